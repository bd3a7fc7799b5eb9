/*
 * Card that lets the user pick a refine mode for the current translation and shows the result. It
 * reads and writes only through TranslateState: a chip tap calls refineTranslation with that mode,
 * and the selection mark and the refined text come back through selectedRefineMode and refinedText
 * on recomposition.
 */
package com.oblatia.translate.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.state.RefineMode
import com.oblatia.translate.ui.state.TranslateState

/**
 * One chip per RefineMode; the chosen one is marked and the refined text shows below.
 */
@Composable
fun AiRefineStudio(state: TranslateState) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("AI Refine Studio", style = MaterialTheme.typography.titleMedium)
            Text(
                "Polish the translation's tone, length and clarity.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Chips follow RefineMode's declaration order, so a new enum entry shows up here
                // with no change to this code.
                RefineMode.entries.forEach { mode ->
                    FilterChip(
                        selected = state.selectedRefineMode == mode,
                        onClick = { state.refineTranslation(mode) },
                        label = { Text(mode.title) }
                    )
                }
            }
            // While refinedText is blank, the result line is left out entirely rather than drawn
            // empty.
            if (state.refinedText.isNotBlank()) {
                Text(state.refinedText, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}
