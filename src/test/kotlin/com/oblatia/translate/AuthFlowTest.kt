package com.oblatia.translate

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AuthFlowTest : AppTest() {

    @Test
    fun signUpVerifyAndAcceptTermsReachesHome() {
        signUpToHome()
        compose.onNodeWithText("Oblatia AI Translate").assertExists()
    }
}
