/*
 * Exercises OblatiaAuthState against the FirebaseAuth class in this build, whose accounts live in
 * one process-wide singleton. Each check reads the message an action leaves behind, along with the
 * signed-in and verified flags. Every test starts signed out with a new state object. Accounts
 * made in earlier tests still exist, though, so each test uses its own addresses.
 */
package com.oblatia.translate.auth

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class OblatiaAuthStateTest {
    private lateinit var state: OblatiaAuthState

    @Before
    fun signedOut() {
        FirebaseAuth.getInstance().signOut()
        state = OblatiaAuthState()
    }

    /**
     * Runs the action, then drains the main looper so that listeners on the completed tasks have
     * set the message before it is returned.
     */
    private fun run(action: OblatiaAuthState.() -> Unit): String {
        state.action()
        shadowOf(Looper.getMainLooper()).idle()
        return state.message
    }

    /**
     * The confirmation defaults to the password, so only the mismatch case has to pass it.
     */
    private fun fill(email: String, password: String, confirm: String = password) {
        state.email = email
        state.password = password
        state.confirmPassword = confirm
    }

    @Test
    fun fieldChecksStopBeforeAnyRequest() {
        fill(" ", "secret1")
        assertEquals("Enter a valid email address", run { login() })
        assertEquals("Enter a valid email address", run { createAccount() })
        assertEquals("Enter a valid email address", run { forgotPassword() })
        fill("a@b.c", "secret1")
        assertEquals("Enter a valid email address", run { login() })

        fill("checks@oblatia.test", " ")
        assertEquals("Enter your password", run { login() })
        // Five characters, one short of the six that createAccount requires.
        fill("checks@oblatia.test", "12345")
        assertEquals("Password must be at least 6 characters", run { createAccount() })
        fill("checks@oblatia.test", "secret1", confirm = "secret2")
        assertEquals("Passwords do not match", run { createAccount() })
        // None of these checks reached the sign-in service, so nobody is signed in.
        assertFalse(state.isLoggedIn)
    }

    @Test
    fun createAccountLeavesTheUserSignedInButUnverifiedUntilRefreshed() {
        // The spaces around the address are expected to be trimmed before it is used.
        fill("  new@oblatia.test ", "secret1")
        assertEquals("Account created. Verification email sent.", run { createAccount() })
        assertTrue(state.isLoggedIn)
        assertFalse(state.isEmailVerified)

        // The FirebaseUser reload here marks a user verified only after a verification mail was
        // sent, so this result shows that createAccount sent one.
        assertEquals("Email verified", run { refreshVerificationStatus() })
        assertTrue(state.isEmailVerified)

        assertEquals("Logged out", run { logout() })
        assertFalse(state.isLoggedIn)
        // Logging out must also clear the stored password.
        assertEquals("", state.password)
    }

    @Test
    fun serviceFailuresAreMappedToReadableMessages() {
        // Registers the account first; the messages of these two calls are not checked.
        fill("known@oblatia.test", "secret1")
        run { createAccount() }
        run { logout() }

        fill("known@oblatia.test", "secret1")
        assertEquals("This email is already registered", run { createAccount() })
        fill("known@oblatia.test", "wrong-password")
        assertEquals("Incorrect password", run { login() })
        assertFalse(state.isLoggedIn)
        fill("nobody@oblatia.test", "secret1")
        assertEquals("No account found with this email", run { login() })
        assertEquals("No account found with this email", run { forgotPassword() })
        // The failed logins left no current user, so resending verification must ask for a login.
        assertEquals("Login first to resend verification email", run { sendVerificationEmail() })

        fill("known@oblatia.test", "secret1")
        assertEquals("Password reset email sent", run { forgotPassword() })
        assertEquals("Login successful", run { login() })
        // The account had a verification mail sent when it was created, so a reload during login
        // can find it verified.
        assertTrue(state.isEmailVerified)
    }
}
