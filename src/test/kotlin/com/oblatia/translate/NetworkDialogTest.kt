/*
 * Checks the offline dialog and the Security Center connection state while the test controls
 * connectivity through setOnline. beforeStart cuts the network before launch, so every test begins
 * offline and the dialog shows after sign-up. The dialog stays until offline mode is chosen or
 * Retry finds the network back. A change on a background network must not reopen it.
 */
package com.oblatia.translate

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(AndroidJUnit4::class)
class NetworkDialogTest : AppTest() {

    /**
     * Runs before the activity starts, so the first connectivity check already finds no network.
     */
    override fun beforeStart() = setOnline(false)

    @Test
    fun offlineMainShowsTheDialogUntilOfflineModeIsChosen() {
        signUpToHome()
        waitForText("Still Offline")
        click("Retry")
        waitForText("No active internet connection detected", substring = true)
        // Retry while still offline keeps the dialog open.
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
            // The dialog counts as closed once no node with Retry remains.
            compose.onAllNodes(hasText("Retry")).fetchSemanticsNodes().isEmpty()
        }

        // A background network that loses validation leaves the default network online.
        val background = ShadowNetwork.newInstance(7)
        // These capabilities have internet but not validation.
        val internetOnly = ShadowNetworkCapabilities.newInstance()
        shadowOf(internetOnly).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // Sends the change directly to every registered callback, as the system would report it
        // for that network.
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(background, internetOnly) }
        compose.waitForIdle()
        // The dialog must stay closed.
        compose.onNodeWithText("Retry").assertDoesNotExist()
    }

    @Test
    fun securityCenterRetriesAndOffersOfflineModeOnlyWhileDisconnected() {
        signUpToHome()
        // Closes the dialog so that Settings can be reached.
        click("Enable offline mode")
        openTab("Settings")
        click("Security center")
        waitForText("Security Center")
        waitForText("Disconnected")
        compose.onNodeWithText("Offline mode").assertIsEnabled()

        click("Retry")
        waitForText("Oblatia NSR retry check started")
        // Retry without a network keeps the Still Offline status.
        compose.onNodeWithText("Still Offline").assertExists()

        click("Offline mode")
        waitForText("Offline Mode Enabled")
        // Once offline mode is on, its button is disabled.
        compose.onNodeWithText("Offline mode").assertIsNotEnabled()

        setOnline(true)
        click("Retry")
        waitForText("Connection Restored")
        compose.onNodeWithText("Online").assertExists()
        // After reconnecting, the offline mode button is still disabled.
        compose.onNodeWithText("Offline mode").assertIsNotEnabled()
    }
}
