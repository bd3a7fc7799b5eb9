/*
 * Defines the app's fixed palette as top-level Compose colors in groups for accents, dark and
 * light backgrounds, glass, text and status. Theme.kt builds its light scheme from the light
 * foundation and text colors.
 */
package com.oblatia.translate.ui.theme

import androidx.compose.ui.graphics.Color

// Neon accents
val NeonBlue = Color(0xFF3B82F6)
val NeonCyan = Color(0xFF22D3EE)
val RoyalPurple = Color(0xFF8B5CF6)
val PremiumPink = Color(0xFFEC4899)
val UltraOrange = Color(0xFFF97316)

// Premium App Backgrounds
val DeepBlack = Color(0xFF050505)
val GlassBlack = Color(0xFF0E0E10)
val SoftBlack = Color(0xFF151518)

// Light Foundation
val PureWhite = Color(0xFFFFFFFF)
val SoftWhite = Color(0xFFF8FAFC)
val LightGray = Color(0xFFE5E7EB)

// Glass Materials
val GlassWhite = Color(0x33FFFFFF)
val GlassBorder = Color(0x26FFFFFF)

// UI Roles
val AccentPrimary = NeonBlue
val AccentSecondary = NeonCyan
val AccentTertiary = RoyalPurple

// Texts
val TextPrimaryDark = Color(0xFFFFFFFF)
val TextSecondaryDark = Color(0xFFB3B3B3)

val TextPrimaryLight = Color(0xFF111827)
val TextSecondaryLight = Color(0xFF6B7280)

// Status Colors
val Success = Color(0xFF10B981)
val Error = Color(0xFFEF4444)
val Warning = Color(0xFFF59E0B)
