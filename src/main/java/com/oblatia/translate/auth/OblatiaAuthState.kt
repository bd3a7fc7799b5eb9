/*
 * Holds the email and password form and the Firebase account status as Compose state, and runs
 * each account action against FirebaseAuth. Every action except logout checks its input first
 * where it needs to, then launches a main-dispatcher coroutine through runSecureAuthTask. That
 * wrapper toggles isLoading, clears message and turns any exception into readable text. After
 * Firebase calls, syncUserState copies the current user's signed-in and verified flags into
 * isLoggedIn and isEmailVerified. message is the single feedback channel, and each action
 * overwrites it.
 */
package com.oblatia.translate.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class OblatiaAuthState {
    private val auth = FirebaseAuth.getInstance()
    /**
     * Launched blocks run on the main dispatcher, so the state writes inside them happen on the
     * main thread. The awaits suspend rather than block it.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    var email by mutableStateOf("")
    var password by mutableStateOf("")
    var confirmPassword by mutableStateOf("")
    var isLoading by mutableStateOf(false)
    /**
     * These flags are read from Firebase once at construction. After that, only syncUserState and
     * createAccount's explicit reset update them.
     */
    var isLoggedIn by mutableStateOf(auth.currentUser != null)
    var isEmailVerified by mutableStateOf(auth.currentUser?.isEmailVerified == true)
    var message by mutableStateOf("")

    fun login() {
        // Only the email is trimmed. The password goes to Firebase exactly as typed, so leading or
        // trailing spaces count.
        val cleanEmail = email.trim()

        if (!isValidEmail(cleanEmail)) {
            message = "Enter a valid email address"
            return
        }

        if (password.isBlank()) {
            message = "Enter your password"
            return
        }

        scope.launch {
            runSecureAuthTask {
                auth.signInWithEmailAndPassword(cleanEmail, password).await()
                // The reload fetches the server's copy of the user, so a verification completed
                // since the last sign-in shows in isEmailVerified.
                auth.currentUser?.reload()?.await()
                syncUserState()

                message = if (isEmailVerified) {
                    "Login successful"
                } else {
                    "Login successful. Please verify your email."
                }
            }
        }
    }

    fun createAccount() {
        val cleanEmail = email.trim()

        if (!isValidEmail(cleanEmail)) {
            message = "Enter a valid email address"
            return
        }

        // The length is checked locally before any network call. For example, 'abc12' is rejected
        // with no Firebase request.
        if (password.length < 6) {
            message = "Password must be at least 6 characters"
            return
        }

        if (password != confirmPassword) {
            message = "Passwords do not match"
            return
        }

        scope.launch {
            runSecureAuthTask {
                auth.createUserWithEmailAndPassword(cleanEmail, password).await()
                // If sending the email throws, the account already exists. The catch in
                // runSecureAuthTask then syncs the state and shows the error instead of the
                // success text.
                auth.currentUser?.sendEmailVerification()?.await()
                syncUserState()
                // This is set false explicitly after the sync, so the flag reads unverified right
                // after sign-up whatever the user object reports.
                isEmailVerified = false
                message = "Account created. Verification email sent."
            }
        }
    }

    fun sendVerificationEmail() {
        scope.launch {
            runSecureAuthTask {
                val user = auth.currentUser

                if (user == null) {
                    message = "Login first to resend verification email"
                } else {
                    user.sendEmailVerification().await()
                    message = "Verification email sent again"
                }
            }
        }
    }

    fun forgotPassword() {
        val cleanEmail = email.trim()

        if (!isValidEmail(cleanEmail)) {
            message = "Enter a valid email address"
            return
        }

        scope.launch {
            runSecureAuthTask {
                auth.sendPasswordResetEmail(cleanEmail).await()
                message = "Password reset email sent"
            }
        }
    }

    fun refreshVerificationStatus() {
        scope.launch {
            runSecureAuthTask {
                auth.currentUser?.reload()?.await()
                syncUserState()
                message = if (isEmailVerified) {
                    "Email verified"
                } else {
                    "Email not verified yet"
                }
            }
        }
    }

    fun logout() {
        // Runs directly rather than through runSecureAuthTask, so it ignores isLoading. It keeps
        // the email and clears only the two password fields.
        auth.signOut()
        syncUserState()
        password = ""
        confirmPassword = ""
        message = "Logged out"
    }

    // Skips the call while another auth task is running; failures become a user-facing message.
    private suspend fun runSecureAuthTask(block: suspend () -> Unit) {
        // The check and the set below run on the main thread with no suspension between them. A
        // second task launched meanwhile returns here and leaves the message unchanged.
        if (isLoading) return

        isLoading = true
        // The old message is cleared before the task starts. Then either the block or the catch
        // sets the next one.
        message = ""

        try {
            block()
        } catch (e: Exception) {
            // State is synced on failure as well, because a later step can fail after sign-in or
            // account creation has already succeeded.
            syncUserState()
            message = cleanFirebaseMessage(e)
        } finally {
            // Because this is in finally, a thrown task still releases the guard.
            isLoading = false
        }
    }

    private fun syncUserState() {
        val user = auth.currentUser
        isLoggedIn = user != null
        isEmailVerified = user?.isEmailVerified == true
    }

    private fun isValidEmail(value: String): Boolean {
        return value.contains("@") && value.contains(".") && value.length >= 6
    }

    private fun cleanFirebaseMessage(e: Exception): String {
        // Patterns are case-insensitive substrings tried from top to bottom, and the first hit
        // wins. Unmatched non-blank text is shown as is, and a null or blank message becomes
        // 'Authentication failed'.
        val raw = e.message.orEmpty()

        return when {
            raw.contains("password is invalid", ignoreCase = true) -> "Incorrect password"
            raw.contains("no user record", ignoreCase = true) -> "No account found with this email"
            raw.contains("email address is badly formatted", ignoreCase = true) -> "Enter a valid email address"
            raw.contains("network error", ignoreCase = true) -> "Network error. Check your internet connection"
            raw.contains("already in use", ignoreCase = true) -> "This email is already registered"
            raw.contains("blocked all requests", ignoreCase = true) -> "Too many attempts. Try again later"
            raw.isNotBlank() -> raw
            else -> "Authentication failed"
        }
    }
}

@Composable
fun rememberOblatiaAuthState(): OblatiaAuthState {
    /**
     * Without keys this keeps one instance across recompositions. Its fields are Compose state, so
     * every change recomposes the screens that read them.
     */
    return remember { OblatiaAuthState() }
}
