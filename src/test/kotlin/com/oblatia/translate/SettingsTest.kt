/*
 * Checks that settings change the running app. Theme and font size change what is drawn, reset
 * turns switches back on, reminder switches schedule and cancel alarms, and sign-out asks for
 * confirmation first. Alarms are read from Robolectric's AlarmManager shadow by their pending
 * intents' request codes. Brightness comes from a bitmap of the whole window, which needs native
 * graphics mode. A restart through recreate() checks that the reminder switches were stored.
 */
package com.oblatia.translate

import android.app.AlarmManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest : AppTest() {

    /** Request codes of the scheduled reminder alarms (1201, 2401, 4801). */
    private fun alarms(): Set<Int> = shadowOf(context.getSystemService(AlarmManager::class.java))
        .scheduledAlarms.map { shadowOf(it.operation).requestCode }.toSet()

    private fun switch(label: String) = compose.onNode(isToggleable() and hasText(label))

    /**
     * Draws the decor view into a bitmap and averages the red, green and blue of the pixel at (4,
     * 4). A white pixel gives 255 and a black one gives 0.
     */
    private fun cornerBrightness(): Int {
        // Waits for recomposition, so the drawing shows the current theme.
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixel = bitmap.getPixel(4, 4)
        return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3
    }

    private fun openSettings() {
        openTab("Settings")
        waitForText("Theme Studio")
    }

    @Test
    fun themeAndFontSettingsChangeTheScreen() {
        signUpToHome()
        openSettings()
        // The light theme's corner is above 200, and the dark theme's is below 60.
        assertTrue(cornerBrightness() > 200)
        click("Dark")
        waitForText("Theme updated")
        assertTrue(cornerBrightness() < 60)

        // The title's height before the font changes. A larger font must give a taller node.
        val before = compose.onNodeWithText("Theme Studio").fetchSemanticsNode().size.height
        click("Large")
        waitForText("Font mode updated")
        assertTrue(compose.onNodeWithText("Theme Studio").fetchSemanticsNode().size.height > before)

        tap(isToggleable() and hasText("Haptic feedback"))
        switch("Haptic feedback").assertIsOff()
        // Haptic feedback was just turned off, and reset must turn it back on.
        click("Reset settings", substring = true)
        waitForText("Settings reset")
        switch("Haptic feedback").assertIsOn()
    }

    @Test
    fun remindersAreSavedScheduledAndKeptAcrossARestart() {
        signUpToHome()
        openSettings()
        // All three reminder alarms are scheduled by default.
        assertEquals(setOf(1201, 2401, 4801), alarms())

        tap(isToggleable() and hasText("24 hour reminder"))
        waitForText("Reminder settings saved")
        // Turning off the 24 hour reminder cancels only that alarm.
        assertEquals(setOf(1201, 4801), alarms())

        tap(isToggleable() and hasText("Notifications"))
        waitFor("all alarms cancelled") { alarms().isEmpty() }
        tap(isToggleable() and hasText("Notifications"))
        // Turning Notifications back on restores only the reminders still enabled.
        waitFor("two alarms again") { alarms() == setOf(1201, 4801) }

        compose.activityRule.scenario.recreate()
        waitForText("Oblatia AI Translate")
        openSettings()
        // Polled, because the stored switch states appear only after the activity is recreated.
        waitFor("stored switches") {
            runCatching { switch("24 hour reminder").assertIsOff() }.isSuccess
        }
        switch("12 hour reminder").assertIsOn()
        switch("Notifications").assertIsOn()
    }

    @Test
    fun signOutAsksForConfirmationThenReturnsToSignIn() {
        signUpToHome()
        openSettings()
        click("Sign out", substring = true)
        waitForText("Sign out?")
        click("Cancel")
        compose.onNodeWithText("Theme Studio").assertExists()
        click("Sign out", substring = true)
        click("Confirm sign out")
        waitForText("Oblatia Account")
    }
}
