/*
 * Draws a centered top app bar, inset from the screen edges with rounded corners, over a diagonal
 * gradient that slowly pulses. One infinite transition drives a single value that changes only the
 * alpha of the primary-color stop, so each frame repaints the gradient while the layout stays the
 * same.
 */
package com.oblatia.translate.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

@Composable
fun PremiumTopBar() {
    // The transition is remembered across recompositions, so the glow keeps running instead of
    // restarting on each recomposition.
    val transition = rememberInfiniteTransition(label = "topbarGlow")
    // Moves linearly from 0 to 1 over 6000 ms and then back again, for a full cycle of 12 seconds.
    val glowShift by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            tween(6000, easing = LinearEasing),
            RepeatMode.Reverse
        ),
        label = "glowShift"
    )

    // The primary stop's alpha runs from 0.12 when glowShift is 0 to 0.20 when it is 1. The
    // container color is fully transparent so the clipped gradient shows instead of the default
    // bar fill.
    CenterAlignedTopAppBar(
        title = { Text("k") },
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(
                Brush.linearGradient(
                    listOf(
                        MaterialTheme.colorScheme.surface.copy(alpha = 0.85f),
                        MaterialTheme.colorScheme.primary.copy(alpha = 0.12f + glowShift * 0.08f),
                        MaterialTheme.colorScheme.tertiary.copy(alpha = 0.08f),
                        MaterialTheme.colorScheme.surface.copy(alpha = 0.85f)
                    )
                )
            ),
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0f)
        )
    )
}
