/*
 * Renders a voice settings page that reads speech speed, pitch and the auto-speak flag from a
 * shared TranslateState and sends each change back through its updateVoiceSettings method, naming
 * only the argument that changed. The composable keeps no state of its own, so the sliders and
 * switch show new values only once TranslateState exposes them and recomposition runs. The last
 * button hands off to the state's previewVoice method.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState

@Composable
fun VoiceSettingsScreen(state: TranslateState, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxSize().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        PremiumGlassCard(Modifier.fillMaxWidth()) { Text("Voice Settings", style = MaterialTheme.typography.headlineSmall) }
        PremiumGlassCard(Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // A null contentDescription marks the icon as decorative for accessibility,
                    // leaving the text beside it to carry the meaning.
                    Icon(Icons.Rounded.Speed, contentDescription = null)
                    // The one-decimal format rounds the shown value, so a speed of 1.25 reads as
                    // 1.3x, and it follows the default locale, so the separator may be a comma.
                    Text("Speech Speed: ${"%.1f".format(state.ttsSpeed)}x")
                }
                // The slider is controlled: its thumb sits wherever state.ttsSpeed is, so if the
                // update does not change that field the thumb snaps back after each drag.
                Slider(value = state.ttsSpeed, valueRange = 0.5f..1.8f, onValueChange = { state.updateVoiceSettings(speed = it) })
            }
        }
        PremiumGlassCard(Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Icon(Icons.Rounded.GraphicEq, contentDescription = null)
                    Text("Pitch: ${"%.1f".format(state.ttsPitch)}x")
                }
                // Shares the 0.5 to 1.8 range with speed and passes only pitch in this call.
                Slider(value = state.ttsPitch, valueRange = 0.5f..1.8f, onValueChange = { state.updateVoiceSettings(pitch = it) })
            }
        }
        PremiumGlassCard(Modifier.fillMaxWidth()) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Column { Text("Auto speak translation", style = MaterialTheme.typography.titleMedium); Text("Speak translated result automatically.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                // Like the sliders, the switch shows state.autoSpeakEnabled rather than its own
                // toggled value.
                Switch(checked = state.autoSpeakEnabled, onCheckedChange = { state.updateVoiceSettings(autoSpeak = it) })
            }
        }
        Button(onClick = { state.previewVoice() }, modifier = Modifier.fillMaxWidth()) { Text("Preview voice") }
    }
}
