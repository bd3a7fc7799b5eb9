/*
 * Draws a circular primary-colored button that pulses without end and passes taps to onClick. One
 * infinite transition drives a float, and the outer Box applies it as a draw-time scale, so the
 * button's layout slot stays fixed while it grows.
 */
package com.oblatia.translate.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import androidx.compose.animation.core.FastOutSlowInEasing

@Composable
fun AnimatedTranslateButton(onClick: () -> Unit) {
    val transition = rememberInfiniteTransition(label = "translatePulse")
    // Goes from 1 to 1.1 in 900 ms and back again, a 1.8 s pulse in which the 66 dp button is
    // drawn up to 72.6 dp wide.
    val scale by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse"
    )

    // The scale changes only how the button is drawn, so nearby layout is not pushed aside as it
    // grows.
    Box(
        modifier = Modifier.scale(scale)
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.size(66.dp),
            shape = CircleShape,
            containerColor = MaterialTheme.colorScheme.primary,
            contentColor = MaterialTheme.colorScheme.onPrimary
        ) {
            
        }
    }
}
