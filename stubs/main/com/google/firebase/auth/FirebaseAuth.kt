/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served): a sign-in
 * service, so a plain in-memory account list for this process, with only the members the app calls.
 * Failures carry the messages that OblatiaAuthState.cleanFirebaseMessage maps. New accounts start
 * unverified; once a verification mail was sent, the next reload() finds the account verified.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface AuthResult {
    val user: FirebaseUser?
}

class FirebaseUser internal constructor(
    val email: String,
    internal val password: String
) {
    private var verificationSent = false

    var isEmailVerified: Boolean = false
        private set

    fun sendEmailVerification(): Task<Void> {
        verificationSent = true
        return Tasks.forResult(null)
    }

    fun reload(): Task<Void> {
        if (verificationSent) isEmailVerified = true
        return Tasks.forResult(null)
    }
}

class FirebaseAuth private constructor() {
    private val accounts = mutableMapOf<String, FirebaseUser>()

    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (accounts.containsKey(email)) {
            return Tasks.forException(Exception("The email address is already in use by another account."))
        }
        val user = FirebaseUser(email, password)
        accounts[email] = user
        return signedIn(user)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val user = accounts[email] ?: return Tasks.forException(noUser())
        if (user.password != password) {
            return Tasks.forException(Exception("The password is invalid or the user does not have a password."))
        }
        return signedIn(user)
    }

    fun sendPasswordResetEmail(email: String): Task<Void> {
        return if (accounts.containsKey(email)) Tasks.forResult(null) else Tasks.forException(noUser())
    }

    fun signOut() {
        currentUser = null
    }

    private fun signedIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        return Tasks.forResult(object : AuthResult {
            override val user = user
        })
    }

    private fun noUser() = Exception("There is no user record corresponding to this identifier.")

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
