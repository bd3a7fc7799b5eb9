/*
 * Renders a row of 18 rounded bars whose heights rise and fall to look like a voice level. All
 * bars share one infinite transition, but each has its own target height and period, so they drift
 * out of step. The active flag switches only heights and opacity and reads no audio.
 */
package com.oblatia.translate.ui.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun VoiceWaveform(active: Boolean, modifier: Modifier = Modifier) {
    val transition = rememberInfiniteTransition(label = "waveform")

    Row(
        modifier = modifier.height(42.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without the caller's modifier, the row needs 18 × 5 dp bars plus 17 × 6 dp gaps, which
        // is 192 dp.
        repeat(18) { index ->
            val barHeight by transition.animateFloat(
                initialValue = if (active) 10f else 8f,
                targetValue = if (active) (18 + index % 5 * 5).toFloat() else 8f,
                animationSpec = infiniteRepeatable(
                    tween(500 + index * 35, easing = FastOutSlowInEasing),
                    RepeatMode.Reverse
                ),
                label = "bar$index"
            )

            // The 99 dp corner radius is more than half the 5 dp width, so each bar is drawn as a
            // pill.
            Box(
                modifier = Modifier
                    .width(5.dp)
                    .height(barHeight.dp)
                    .background(
                        MaterialTheme.colorScheme.primary.copy(
                            alpha = if (active) 0.9f else 0.25f
                        ),
                        RoundedCornerShape(99.dp)
                    )
            )
        }
    }
}
