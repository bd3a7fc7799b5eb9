/*
 * Builds the source-text card of the translate screen: a text field, a voice waveform, a row of
 * paste, voice and clear chips, and a translate button. Every control reads or writes the one
 * TranslateState passed in, so the field, the chips and the button all act on the same input text.
 * Each click handler first changes that state, then plays a haptic cue. Microphone permission is
 * not requested here; the caller passes the current flag and a callback.
 */
package com.oblatia.translate.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.ContentPaste
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.state.TranslateState

/**
 * Reads state fields directly during composition, so the card only redraws on change if
 * TranslateState exposes them as Compose state; hasMicPermission is checked only when starting
 * voice input, never when stopping it.
 */
@Composable
fun TranslateInputCard(
    state: TranslateState,
    hasMicPermission: Boolean,
    onRequestMicPermission: () -> Unit
) {
    // Both locals are read here in composition because the onClick lambdas below are not
    // composable and cannot read CompositionLocals themselves.
    val clipboard = LocalClipboardManager.current
    val haptic = LocalHapticFeedback.current

    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("Source text", style = MaterialTheme.typography.titleMedium)
            // The field is fully controlled: each edit writes state.inputText and the shown value
            // is read back from it, so paste and clear updates also appear here.
            OutlinedTextField(
                value = state.inputText,
                onValueChange = { state.inputText = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
                shape = RoundedCornerShape(24.dp),
                placeholder = { Text("Type or speak in any language") },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onSurface,
                    unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                    focusedContainerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.26f),
                    unfocusedContainerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.18f),
                    cursorColor = MaterialTheme.colorScheme.primary,
                    focusedBorderColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.65f),
                    unfocusedBorderColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.18f)
                )
            )

            // Its active flag follows state.isListening, which the voice chip below toggles
            // through startVoiceInput and stopVoiceInput.
            VoiceWaveform(
                active = state.isListening,
                modifier = Modifier.fillMaxWidth()
            )

            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                AssistChip(
                    onClick = {
                        val clip = clipboard.getText()?.text
                        if (clip != null) {
                            // Pasting replaces the whole input rather than inserting at the
                            // cursor.
                            state.inputText = clip
                            state.lastActionMessage = "Pasted from clipboard"
                        } else {
                            // Reached only when getText returns null; the haptic cue below still
                            // plays in both branches.
                            state.lastActionMessage = "Clipboard is empty"
                        }
                        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    },
                    label = { Text("Paste") },
                    leadingIcon = { Icon(Icons.Rounded.ContentPaste, contentDescription = null) }
                )

                // Three cases, checked in order: while listening, the chip stops; otherwise it
                // starts if permission is held; otherwise it only asks for permission. Example:
                // with no permission, the first tap calls onRequestMicPermission, sets no message
                // and does not start listening.
                AssistChip(
                    onClick = {
                        if (state.isListening) {
                            state.stopVoiceInput()
                            state.lastActionMessage = "Voice stopped"
                        } else if (hasMicPermission) {
                            state.startVoiceInput()
                            state.lastActionMessage = "Listening..."
                        } else {
                            onRequestMicPermission()
                        }
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    },
                    label = { Text(if (state.isListening) "Stop" else "Voice") },
                    leadingIcon = {
                        Icon(
                            imageVector = if (state.isListening) Icons.Rounded.Stop else Icons.Rounded.Mic,
                            contentDescription = null
                        )
                    }
                )

                // Resetting the input and any other fields is left to state.clear(); unlike paste
                // and voice, no lastActionMessage is set here.
                AssistChip(
                    onClick = {
                        state.clear()
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                    },
                    label = { Text("Clear") },
                    leadingIcon = { Icon(Icons.Rounded.Delete, contentDescription = null) }
                )
            }

            // Calls state.translate() whatever the current input is, so any empty-text check
            // belongs inside translate; the padded Spacer puts an 8dp gap between the icon and the
            // label.
            Button(
                onClick = {
                    state.translate()
                    haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                content = {
                    Icon(Icons.Rounded.AutoAwesome, contentDescription = null)
                    Spacer(modifier = Modifier.padding(start = 8.dp))
                    Text("Translate with Oblatia")
                }
            )
        }
    }
}
