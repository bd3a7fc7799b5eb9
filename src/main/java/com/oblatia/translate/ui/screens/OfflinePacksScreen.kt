/*
 * Lists the offline language packs held in TranslateState and routes refresh, download and delete
 * taps back to that state. The screen keeps no state of its own, so each card's label and control
 * are recomputed from the pack's downloading and installed flags on every recomposition.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.OfflineBolt
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState

/**
 * Draws a header card, then one card per entry of state.languagePacks in list order; with an empty
 * list only the header shows.
 */
@Composable
fun OfflinePacksScreen(state: TranslateState, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Spacer(Modifier.height(12.dp))

        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Icon(Icons.Rounded.OfflineBolt, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Text("Offline language packs", style = MaterialTheme.typography.titleLarge)
                }
                Text(
                    "Installed packs translate on this device without internet.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // Refresh only calls into the state; the cards change once that state updates
                // languagePacks.
                OutlinedButton(onClick = { state.refreshOfflinePacks() }, modifier = Modifier.fillMaxWidth()) {
                    Icon(Icons.Rounded.Refresh, contentDescription = null)
                    Text("  Refresh packs")
                }
            }
        }

        // No key is given, so Compose matches each card to a pack by its position in the list.
        state.languagePacks.forEach { pack ->
            PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) gives the text the width left over, pushing the spinner or button
                    // to the right edge.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(pack.language, style = MaterialTheme.typography.titleMedium)
                        Text(
                            when {
                                // downloading is checked first, so a pack flagged both downloading
                                // and installed shows "Downloading..." in the primary color and a
                                // spinner instead of Delete.
                                pack.downloading -> "Downloading..."
                                pack.installed -> "Installed"
                                else -> "Not installed"
                            },
                            style = MaterialTheme.typography.bodySmall,
                            color = if (pack.installed) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                    when {
                        // While downloading no button is shown, so no second download or delete
                        // can start for that pack from this card.
                        pack.downloading -> CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                        // Both actions pass pack.code; pack.language is used only as the displayed
                        // name.
                        pack.installed -> OutlinedButton(onClick = { state.deleteOfflinePack(pack.code) }) { Text("Delete") }
                        else -> Button(onClick = { state.downloadOfflinePack(pack.code) }) { Text("Download") }
                    }
                }
            }
        }

        // The 150dp spacer lets the last card scroll well above the bottom edge.
        Spacer(Modifier.height(150.dp))
    }
}
