/*
 * Opens each information screen from Settings and leaves it by that screen's own back control.
 * After each return, the Theme Studio text confirms that Settings is showing again. Each screen is
 * checked for its title and a few facts: the SDK level, the version, the network status and the
 * camera permission.
 */
package com.oblatia.translate

import android.Manifest
import android.app.Application
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class InfoScreensTest : AppTest() {

    /**
     * The value is matched as a substring next to its label. So " installed" passes whatever count
     * comes before it.
     */
    private fun row(label: String, value: String) =
        compose.onNode(hasText(value, substring = true) and hasAnySibling(hasText(label))).assertExists()

    private fun openFromSettings(link: String, title: String) {
        click(link)
        waitForText(title)
    }

    private fun backToSettings() = waitForText("Theme Studio")

    @Test
    fun eachInfoScreenOpensFromSettingsAndGoesBack() {
        // Granted first, so Permission Center can report the camera as Granted.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        signUpToHome()
        openTab("Settings")

        openFromSettings("Device info", "Device Info")
        row("SDK level", "35")
        row("Offline packs", " installed")
        compose.onNodeWithText("Compatibility Status").assertExists()
        // Device Info's back control is the clickable sibling of its title.
        tap(hasClickAction() and hasAnySibling(hasText("Device Info")))
        backToSettings()

        openFromSettings("About", "About Oblatia Translate")
        waitForText("Version 1.0 • Build 1")
        compose.onNodeWithText("Retry and Offline Mode handling").assertExists()
        tap(hasContentDescription("Back"))
        backToSettings()

        openFromSettings("Privacy policy", "Privacy Policy")
        // Privacy Policy returns to Settings through its You Own Your Data button.
        click("You Own Your Data")
        backToSettings()

        openFromSettings("Legal policy", "Legal Policy")
        click("Back to settings")
        backToSettings()

        openFromSettings("Security center", "Security Center")
        compose.onNodeWithText("Online").assertExists()
        click("Back to settings")
        backToSettings()

        openFromSettings("Permission center", "Permission Center")
        row("Camera Permission", "Granted")
        click("Back to Settings")
        backToSettings()
    }
}
