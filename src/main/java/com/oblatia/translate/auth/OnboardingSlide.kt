/*
 * Immutable data for one onboarding slide: title, subtitle and vector icon.
 */
package com.oblatia.translate.auth

import androidx.compose.ui.graphics.vector.ImageVector

data class OnboardingSlide(
    val title: String,
    val subtitle: String,
    val icon: ImageVector
)
