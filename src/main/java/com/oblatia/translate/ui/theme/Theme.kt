/*
 * Builds the Material theme from the user's theme mode, accent name, dynamic-color flag and font
 * mode. Theme mode resolves to dark or light; with dynamic color on Android 12 or later the
 * device's dynamic scheme is used, otherwise the dark or light accent scheme for the accent name.
 * Font mode becomes a font scale supplied through LocalDensity, so sp text inside content scales
 * with it.
 */
package com.oblatia.translate.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * Accent names must match exactly, including case. Any other string, the default "Oblatia Blue"
 * among them, falls back to the neon accent roles.
 */
private fun darkScheme(accent: String): ColorScheme = darkColorScheme(

    primary = when (accent) {
        "Aurora Purple" -> Color(0xFF9B7CFF)
        "Emerald Glass" -> Color(0xFF34D399)
        else -> AccentPrimary
    },

    secondary = when (accent) {
        "Aurora Purple" -> Color(0xFFC4B5FD)
        "Emerald Glass" -> Color(0xFF6EE7B7)
        else -> AccentSecondary
    },

    tertiary = when (accent) {
        "Aurora Purple" -> Color(0xFFF472B6)
        "Emerald Glass" -> NeonCyan
        else -> AccentTertiary
    },

    onPrimary = Color.White,

    primaryContainer = Color(0xFF18233A),

    onPrimaryContainer = Color(0xFFEAF1FF),

    background = Color(0xFF08090B),

    surface = Color(0xFF101114),

    onBackground = Color(0xFFF4F6FA),

    onSurface = Color(0xFFF4F6FA),

    surfaceVariant = Color(0xFF181A20),

    onSurfaceVariant = Color(0xFFB6BBC7)
)

/**
 * Same accent mapping as darkScheme; colors not set here, such as primaryContainer, keep
 * lightColorScheme's defaults.
 */
private fun lightScheme(accent: String): ColorScheme = lightColorScheme(

    primary = when (accent) {
        "Aurora Purple" -> Color(0xFF9B7CFF)
        "Emerald Glass" -> Color(0xFF34D399)
        else -> AccentPrimary
    },

    secondary = when (accent) {
        "Aurora Purple" -> Color(0xFFC4B5FD)
        "Emerald Glass" -> Color(0xFF6EE7B7)
        else -> AccentSecondary
    },

    tertiary = when (accent) {
        "Aurora Purple" -> Color(0xFFF472B6)
        "Emerald Glass" -> NeonCyan
        else -> AccentTertiary
    },

    onPrimary = Color.White,

    background = SoftWhite,

    surface = PureWhite,

    onBackground = TextPrimaryLight,

    onSurface = TextPrimaryLight,

    surfaceVariant = LightGray,

    onSurfaceVariant = TextSecondaryLight
)

/**
 * All string arguments are matched exactly; unknown values give the light theme, the fallback
 * accent and a font scale of 1.0.
 */
@Composable
fun OblatiaTranslateTheme(
    themeMode: String = "System",
    accentTheme: String = "Oblatia Blue",
    dynamicColor: Boolean = true,
    fontMode: String = "Default",
    content: @Composable () -> Unit
) {
    // "System" follows the device; any other mode but "Dark" is light.
    val darkTheme = when (themeMode) {
        "Dark" -> true
        "System" -> isSystemInDarkTheme()
        else -> false
    }
    val context = LocalContext.current

    // Material's dynamic schemes exist from Android 12 (S); older devices keep the accent schemes.
    val colorScheme = when {
        // When this branch is taken, accentTheme has no effect.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        darkTheme -> darkScheme(accentTheme)
        else -> lightScheme(accentTheme)
    }

    // For example, "Large" gives 1.15, so 16.sp text is drawn at the size 18.4.sp would have at
    // scale 1.0.
    val fontScale = when (fontMode) {
        "Small" -> 0.9f
        "Large" -> 1.15f
        else -> 1.0f
    }

    val density = LocalDensity.current

    // The new Density keeps the pixel density but sets fontScale outright, so the device's own
    // font-size setting is replaced rather than multiplied.
    CompositionLocalProvider(
        LocalDensity provides Density(
            density = density.density,
            fontScale = fontScale
        )
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            typography = OblatiaTypography,
            content = content
        )
    }
}
