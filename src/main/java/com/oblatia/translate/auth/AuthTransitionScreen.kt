/*
 * Plays a one-shot fade-and-grow welcome, then hands control back through onFinished about 1.5
 * seconds after first composition: 900ms of animation followed by a 600ms hold. One Animatable
 * drives both the alpha and the scale of the whole column.
 */
package com.oblatia.translate.auth

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.components.GlassBackground
import kotlinx.coroutines.delay

/**
 * A short animated welcome after sign-in, then onFinished.
 */
@Composable
fun AuthTransitionScreen(onFinished: () -> Unit) {
    // Starting at 0 makes the first frame fully transparent and drawn at 90% size.
    val progress = remember { Animatable(0f) }

    // Keyed on Unit, the effect runs once per entry into composition; if the screen leaves
    // composition first, the coroutine is cancelled and onFinished is not called.
    LaunchedEffect(Unit) {
        progress.animateTo(1f, tween(durationMillis = 900))
        delay(600)
        onFinished()
    }

    GlassBackground {
        // Scale is 0.9 + 0.1 × progress: 0.9 at the start, 0.95 halfway and 1.0 at the end, so the
        // content grows by a tenth while it fades in.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .alpha(progress.value)
                .scale(0.9f + 0.1f * progress.value),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                Icons.Rounded.VerifiedUser,
                contentDescription = null,
                modifier = Modifier.size(72.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Text("Welcome to Oblatia Translate", style = MaterialTheme.typography.headlineSmall)
            Text(
                "Preparing your secure workspace...",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}
