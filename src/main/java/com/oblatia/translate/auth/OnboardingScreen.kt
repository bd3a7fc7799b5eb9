/*
 * Walks a first-time user through a fixed list of feature slides, one card at a time, and reports
 * completion through onFinished. The only state is the current page index, and the card, the dot
 * row and the button label are all worked out from it on each recomposition. Skip and the last
 * page's button both end onboarding through the same callback, so the caller cannot tell them
 * apart.
 */
package com.oblatia.translate.auth

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.PhotoCamera
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.components.GlassBackground
import com.oblatia.translate.ui.components.PremiumGlassCard

/**
 * List order is paging order; the dot row and the last-page check both follow the list's size, so
 * adding or removing a slide needs no other change.
 */
private val onboardingSlides = listOf(
    OnboardingSlide(
        title = "Translate anything instantly",
        subtitle = "Type in any language and Oblatia detects it, translates it and reads it aloud.",
        icon = Icons.Rounded.Translate
    ),
    OnboardingSlide(
        title = "Speak and converse",
        subtitle = "Use your voice or a live two-person conversation mode.",
        icon = Icons.Rounded.RecordVoiceOver
    ),
    OnboardingSlide(
        title = "Translate what you see",
        subtitle = "Point the camera at printed text and Oblatia reads and translates it.",
        icon = Icons.Rounded.PhotoCamera
    ),
    OnboardingSlide(
        title = "Private by design",
        subtitle = "Your history is encrypted on this device, and offline packs keep you going without internet.",
        icon = Icons.Rounded.Lock
    )
)

/**
 * Pages through the slides; Skip, or Get started on the last one, calls onFinished.
 */
@Composable
fun OnboardingScreen(onFinished: () -> Unit) {
    // Held with remember only, so the page returns to 0 if the screen leaves composition or the
    // activity is recreated.
    var page by remember { mutableIntStateOf(0) }
    // With four slides lastIndex is 3, so pages 0 to 2 show Next and page 3 shows Get started.
    val isLast = page == onboardingSlides.lastIndex

    GlassBackground {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp, vertical = 48.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = onFinished) { Text("Skip") }
            }
            // This spacer and the one below share the leftover height equally, which centres the
            // card and dots between the Skip row and the bottom button.
            Spacer(Modifier.weight(1f))
            // When page changes the target slide, AnimatedContent swaps the cards with its default
            // transition.
            AnimatedContent(targetState = onboardingSlides[page], label = "onboardingSlide") { slide ->
                PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
                    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        Icon(
                            slide.icon,
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                        Text(slide.title, style = MaterialTheme.typography.headlineMedium)
                        Text(
                            slide.subtitle,
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)
            ) {
                // The current page's dot is 12dp at full opacity; the others are 8dp at 30%.
                onboardingSlides.indices.forEach { index ->
                    Box(
                        Modifier
                            .size(if (index == page) 12.dp else 8.dp)
                            .background(
                                MaterialTheme.colorScheme.primary.copy(alpha = if (index == page) 1f else 0.3f),
                                CircleShape
                            )
                    )
                }
            }
            Spacer(Modifier.weight(1f))
            // page++ never runs on the last page, so page stays within 0..lastIndex and the
            // onboardingSlides[page] lookup cannot go out of range.
            Button(
                onClick = { if (isLast) onFinished() else page++ },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(if (isLast) "Get started" else "Next")
            }
        }
    }
}
