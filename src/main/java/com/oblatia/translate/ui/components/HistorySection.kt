/*
 * Shows the saved translations held in state.history, with favourite and delete actions on each
 * item and a clear-all button. Every action calls a TranslateState method; this composable keeps
 * no state of its own and redraws only when state.history changes. The cards are drawn with a
 * plain forEach inside a Column, so all of them are composed at once instead of lazily.
 */
package com.oblatia.translate.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.state.TranslateState

/**
 * Saved translations as the repository lists them, newest first.
 */
@Composable
fun HistorySection(state: TranslateState) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("History", style = MaterialTheme.typography.titleLarge)
            // Clear all appears only when there is something to clear.
            if (state.history.isNotEmpty()) {
                TextButton(onClick = { state.clearHistory() }) { Text("Clear all") }
            }
        }

        // With an empty list the loop below draws nothing, so this message is the only thing shown
        // under the header.
        if (state.history.isEmpty()) {
            Text(
                "No saved translations yet.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        // Items have no key, so Compose matches cards by position; after a delete, each card below
        // moves up one slot.
        state.history.forEach { item ->
            PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
                // Only the text column takes weight, so the two buttons keep their size and long
                // text wraps within the column.
                Row(verticalAlignment = Alignment.Top) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        Text(
                            "${item.fromLanguage} → ${item.toLanguage}",
                            style = MaterialTheme.typography.labelLarge,
                            color = MaterialTheme.colorScheme.primary
                        )
                        Text(item.input, style = MaterialTheme.typography.bodyMedium)
                        Text(item.output, style = MaterialTheme.typography.titleMedium)
                    }
                    // The icon follows item.isFavorite as stored and changes only after state
                    // updates history.
                    IconButton(onClick = { state.toggleFavorite(item) }) {
                        Icon(
                            if (item.isFavorite) Icons.Rounded.Favorite else Icons.Rounded.FavoriteBorder,
                            contentDescription = if (item.isFavorite) "Remove from favorites" else "Add to favorites",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                    IconButton(onClick = { state.deleteHistoryItem(item) }) {
                        Icon(Icons.Rounded.Delete, contentDescription = "Delete")
                    }
                }
            }
        }
    }
}
