/*
 * Fills its space with a slowly shifting diagonal color gradient and places caller content on top
 * of it, anchored top-left. An infinite transition animates one float, and only the primary
 * color's alpha reads it. The tint breathes while the gradient's direction and color order stay
 * fixed.
 */
package com.oblatia.translate.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

@Composable
fun GlassBackground(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val transition = rememberInfiniteTransition(label = "glassBackground")
    // Climbs linearly from 0 to 1 over 9 s, then falls back, an 18 s round trip.
    val shift by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 9000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "gradientShift"
    )
    // The primary stop's alpha spans 0.16 at shift 0 to 0.24 at shift 1. Background color at both
    // ends lets the gradient's edges blend into the theme.
    val colors = listOf(
        MaterialTheme.colorScheme.background,
        MaterialTheme.colorScheme.primary.copy(alpha = 0.16f + (shift * 0.08f)),
        MaterialTheme.colorScheme.tertiary.copy(alpha = 0.10f),
        MaterialTheme.colorScheme.background
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Brush.linearGradient(colors)),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
