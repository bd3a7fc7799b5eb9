/*
 * Checks how OblatiaTranslateTheme picks a Material color scheme from the mode, the accent and
 * dynamic color. scheme replaces the activity's content with the theme alone and captures the
 * scheme during composition. It then waits for idle before returning the result.
 */
package com.oblatia.translate

import androidx.activity.compose.setContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblatia.translate.ui.theme.OblatiaTranslateTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AndroidJUnit4::class)
class ThemeTest : AppTest() {

    private fun scheme(mode: String, accent: String = "Oblatia Blue", dynamic: Boolean = false): ColorScheme {
        // Set during composition. Reading it before composition has run would throw.
        lateinit var scheme: ColorScheme
        compose.runOnUiThread {
            compose.activity.setContent {
                OblatiaTranslateTheme(themeMode = mode, accentTheme = accent, dynamicColor = dynamic) {
                    scheme = MaterialTheme.colorScheme
                }
            }
        }
        compose.waitForIdle()
        return scheme
    }

    @Test
    fun modeAccentAndDynamicColorPickTheScheme() {
        assertEquals(Color(0xFFF8FAFC), scheme("Light").background)
        assertEquals(Color(0xFF08090B), scheme("Dark").background)
        assertEquals(Color(0xFF34D399), scheme("Dark", accent = "Emerald Glass").primary)
        assertEquals(Color(0xFF9B7CFF), scheme("Light", accent = "Aurora Purple").primary)
        // System follows the device's night mode. Without the night qualifier it gives the light
        // background.
        assertEquals(Color(0xFFF8FAFC), scheme("System").background)

        val dynamicDark = scheme("Dark", dynamic = true)
        // Dynamic color replaces the fixed background, and it differs between light and dark.
        assertNotEquals(Color(0xFF08090B), dynamicDark.background)
        assertNotEquals(scheme("Light", dynamic = true).background, dynamicDark.background)

        // Switches the configuration to night for the rest of this test, so System must now give
        // the dark background.
        RuntimeEnvironment.setQualifiers("+night")
        assertEquals(Color(0xFF08090B), scheme("System").background)
    }
}
