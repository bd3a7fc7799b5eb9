package com.oblatia.translate

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NetworkDialogTest : AppTest() {

    override fun beforeStart() = setOnline(false)

    @Test
    fun offlineMainShowsTheDialogUntilOfflineModeIsChosen() {
        signUpToHome()
        waitForText("Still Offline")
        click("Retry")
        waitForText("No active internet connection detected", substring = true)
        compose.onNodeWithText("Retry").assertExists()

        click("Enable offline mode")
        waitForText("Oblatia NSR offline mode enabled")
        compose.onNodeWithText("Retry").assertDoesNotExist()
    }

    @Test
    fun retryClosesTheDialogOnceTheNetworkIsBack() {
        signUpToHome()
        waitForText("Still Offline")
        setOnline(true)
        click("Retry")
        waitFor("dialog closed") {
            compose.onAllNodes(androidx.compose.ui.test.hasText("Retry")).fetchSemanticsNodes().isEmpty()
        }
    }
}
