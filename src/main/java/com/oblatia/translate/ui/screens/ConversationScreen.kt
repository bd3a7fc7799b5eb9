/*
 * Lays out a two-person conversation screen: a top card for Person A shows the input text, a
 * bottom card for Person B shows the translation, and each card has a toggle button. Both buttons
 * drive voice input through the shared TranslateState and write a status into lastActionMessage.
 * Two remembered flags track which side is listening. Person B's button reverses the language pair
 * before toggling, and A's button restores the pair when it takes over from B.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState

@Composable
fun ConversationScreen(state: TranslateState) {
    // These flags live only in this composition, not in TranslateState, so they reset to false
    // whenever the screen leaves composition. Each click clears the other side's flag, so at most
    // one is true after any click.
    var isListeningA by remember { mutableStateOf(false) }
    var isListeningB by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Person A - source language (top)
        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    text = "Person A (${state.fromLanguage})",
                    style = MaterialTheme.typography.titleMedium
                )
                // ifBlank also treats whitespace-only input as empty and shows the placeholder
                // instead.
                Text(
                    text = state.inputText.ifBlank { "Speak..." },
                    style = MaterialTheme.typography.bodyLarge
                )
                // Pressing A while B is listening swaps the languages back and calls
                // startVoiceInput. B's flag is then cleared without a stopVoiceInput call, and the
                // same holds the other way round.
                Button(
                    onClick = {
                        if (isListeningB) state.swapLanguages()
                        if (isListeningA) {
                            // The branch reads the old value of isListeningA because the flag is
                            // only flipped after this if/else, so a listening side gets
                            // stopVoiceInput and an idle side gets startVoiceInput.
                            state.stopVoiceInput()
                            state.lastActionMessage = "Person A stopped"
                        } else {
                            state.startVoiceInput()
                            state.lastActionMessage = "Person A listening..."
                        }
                        isListeningA = !isListeningA
                        isListeningB = false
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The icon has no content description; the button's text label beside it names
                    // the action.
                    Icon(
                        imageVector = if (isListeningA) Icons.Rounded.Stop else Icons.Rounded.Mic,
                        contentDescription = null
                    )
                    // The leading spaces in the label separate it from the icon.
                    Text(if (isListeningA) "  Stop" else "  Speak")
                }
            }
        }

        HorizontalDivider()

        // Person B - target language (bottom)
        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    text = "Person B (${state.toLanguage})",
                    style = MaterialTheme.typography.titleMedium
                )
                Text(
                    text = state.translatedText.ifBlank { "Translation..." },
                    style = MaterialTheme.typography.bodyLarge
                )
                // Every press swaps the languages, whether it starts or stops listening, so
                // fromLanguage and toLanguage trade places each time. Both card headers follow the
                // swap, and Person A's button swaps them back while B is listening.
                Button(
                    onClick = {
                        state.swapLanguages()
                        if (isListeningB) {
                            // Starting from X→Y, the first press swaps to Y→X and starts
                            // listening, and the second press swaps back to X→Y and then stops, so
                            // a full start/stop cycle leaves the pair as it was.
                            state.stopVoiceInput()
                            state.lastActionMessage = "Person B stopped"
                        } else {
                            state.startVoiceInput()
                            state.lastActionMessage = "Person B listening..."
                        }
                        isListeningB = !isListeningB
                        isListeningA = false
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Icon(
                        imageVector = if (isListeningB) Icons.Rounded.Stop else Icons.Rounded.Mic,
                        contentDescription = null
                    )
                    // B's idle label reads Reply rather than Speak, while the stop/start logic
                    // mirrors Person A's button apart from the unconditional swap.
                    Text(if (isListeningB) "  Stop" else "  Reply")
                }
            }
        }
    }
}
