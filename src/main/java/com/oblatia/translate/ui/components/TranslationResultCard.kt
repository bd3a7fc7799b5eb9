/*
 * Shows the current translation with animated text changes and a row of five actions: speak, stop,
 * copy, favorite and share. Everything reads from and writes to one shared TranslateState: the
 * text comes from translatedText, favorite styling from isFavorite, and the copy, favorite and
 * share handlers each put a short status string into lastActionMessage. Each handler ends with
 * haptic feedback; the stop button uses a different feedback type from the other four.
 */
package com.oblatia.translate.ui.components

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.IosShare
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.state.TranslateState

@Composable
fun TranslationResultCard(state: TranslateState) {
    // The clipboard, context and haptic handles are read here during composition because the click
    // lambdas below are not composable and cannot read CompositionLocal values themselves.
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current

    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {

            Text(
                "Translation result",
                style = MaterialTheme.typography.titleMedium
            )

            // The background comes before the padding, so the tinted rounded area includes the
            // 14dp inset around the text.
            Box(modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface.copy(alpha = 0.25f), RoundedCornerShape(22.dp)).padding(14.dp))
            {
                // A new animation runs only when translatedText changes to an unequal string. The
                // incoming text fades in over 250 ms while sliding up from half its own height, so
                // a 40 px line starts 20 px lower. The outgoing text fades out in 150 ms.
                AnimatedContent(
                    targetState = state.translatedText,
                    transitionSpec = {
                        fadeIn(animationSpec = tween(250)).plus(slideInVertically(initialOffsetY = { it / 2 })) togetherWith fadeOut(animationSpec = tween(150))
                    }
                ) { text ->
                    Text(text)
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The state call comes before the vibration, so feedback fires only if speak()
                // returns without throwing.
                PremiumIconButton(
                    icon = Icons.Rounded.VolumeUp,
                ) {
                    state.speak()
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                }

                PremiumIconButton(
                    icon = Icons.Rounded.Stop,
                ) {
                    state.stopSpeaking()
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                }

                PremiumIconButton(
                    icon = Icons.Rounded.ContentCopy,
                ) {
                    // isNotBlank treats whitespace-only text such as "  " as empty, so the
                    // clipboard is left unchanged. A status message is still set and the haptic
                    // still fires in both branches.
                    if (state.translatedText.isNotBlank()) {
                        clipboard.setText(AnnotatedString(state.translatedText))
                        state.lastActionMessage = "Copied translation"
                    } else {
                        state.lastActionMessage = "Nothing to copy"
                    }
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                }

                PremiumIconButton(
                    icon = Icons.Rounded.Favorite,
                    active = state.isFavorite
                ) {
                    // The message is chosen after the flip, so it describes the new value. Going
                    // from false to true shows "Saved to favorites".
                    state.isFavorite = !state.isFavorite
                    state.lastActionMessage = if (state.isFavorite) "Saved to favorites" else "Removed from favorites"
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                }

                PremiumIconButton(
                    icon = Icons.Rounded.IosShare,
                ) {
                    // The same blank rule as copy applies. The chooser wraps the plain-text send
                    // intent, so the user picks the target app and lastActionMessage reports only
                    // that the sheet was opened.
                    if (state.translatedText.isNotBlank()) {
                        val sendIntent = Intent(Intent.ACTION_SEND).apply {
                            type = "text/plain"
                            putExtra(Intent.EXTRA_TEXT, state.translatedText)
                        }
                        context.startActivity(
                            Intent.createChooser(sendIntent, "Share translation")
                        )
                        state.lastActionMessage = "Share opened"
                    } else {
                        state.lastActionMessage = "Nothing to share"
                    }
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                }
            }
        }
    }
}

/**
 * A square button whose background and icon tint both switch to the primary color when active is
 * true. Only the favorite button passes active, so the others keep the default false styling.
 */
@Composable
private fun PremiumIconButton(
    icon: ImageVector,
    active: Boolean = false,
    onClick: () -> Unit
) {
    // size is applied before background, so the rounded 16dp fill covers the full 46dp square.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(46.dp).background(if (active) MaterialTheme.colorScheme.primary.copy(alpha = 0.25f) else MaterialTheme.colorScheme.surface.copy(alpha = 0.18f), RoundedCornerShape(16.dp))
    ) {
        Icon(
            icon, contentDescription = null, tint = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
