/*
 * Chooses between the auth screen and the translate home screen using one local flag. The flag
 * starts true only when Firebase has a signed-in user with a verified email. OblatiaAuthScreen's
 * success callback sets it true, and signing out from the home screen signs out of Firebase and
 * sets it false.
 */
package com.oblatia.translate.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.google.firebase.auth.FirebaseAuth
import com.oblatia.translate.ui.screens.TranslateHomeScreen
import com.oblatia.translate.ui.state.rememberTranslateState

@Composable
fun AuthGate() {
    // The remember has no key, so Firebase is checked once on entry. Later account changes reach
    // this flag only through the two callbacks below.
    var authenticated by remember {
        mutableStateOf(
            FirebaseAuth.getInstance().currentUser?.isEmailVerified == true
        )
    }

    if (authenticated) {
        val translateState = rememberTranslateState()

        TranslateHomeScreen(
            state = translateState,
            onSignedOut = {
                FirebaseAuth.getInstance().signOut()
                authenticated = false
            }
        )
    } else {
        OblatiaAuthScreen(
            onAuthSuccess = {
                authenticated = true
            }
        )
    }
}
