/*
 * Drives the sign-in path through the UI: onboarding slides to the account screen, then sign-up
 * with terms acceptance that survives an activity restart, then a terms rejection that signs the
 * user out. Each test begins on the onboarding slides.
 */
package com.oblatia.translate

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AuthFlowTest : AppTest() {

    @Test
    fun onboardingPagesThroughTheSlidesToSignIn() {
        // Three Next taps pass two slides in between. The waits check the second slide and the
        // last one before Get started.
        click("Next")
        waitForText("Speak and converse")
        click("Next")
        click("Next")
        waitForText("Private by design")
        click("Get started")
        waitForText("Oblatia Account")
    }

    @Test
    fun signUpVerifyAndAcceptTermsReachesHomeAndARestartSkipsTheTerms() {
        signUpToHome(email = "a@b.co", password = "secret1")

        // recreate() rebuilds the activity. The home title appearing with no terms dialog and no
        // onboarding Skip shows that both steps were stored.
        compose.activityRule.scenario.recreate()
        waitForText("Oblatia AI Translate")
        compose.onNodeWithText("Terms and Conditions").assertDoesNotExist()
        compose.onNodeWithText("Skip").assertDoesNotExist()
    }

    @Test
    fun rejectingTheTermsSignsOutToTheAuthScreen() {
        click("Skip")
        // The nanoTime suffix gives each run a new address, so account creation never meets an
        // address already used.
        createAccount("fresh${System.nanoTime()}@oblatia.test", "secret1")
        click("I Have Verified", substring = true)
        waitForText("Terms and Conditions")
        click("Reject")
        waitForText("Oblatia Account")
        // Reject must end the FirebaseAuth session, not only change the screen.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
