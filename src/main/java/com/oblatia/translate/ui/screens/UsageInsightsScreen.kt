/*
 * Renders a read-only usage summary from the translation history held in TranslateState. All
 * figures are recomputed from state.history each time the composable runs, so they follow whatever
 * history the state currently exposes. The counts and most frequent languages feed InsightStatCard
 * pairs laid out in rows, between two PremiumGlassCard text panels.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.oblatia.translate.ui.components.InsightStatCard
import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState

@Composable
fun UsageInsightsScreen(
    state: TranslateState,
    modifier: Modifier = Modifier
) {
    // Each statistic is derived here without remember, so every recomposition rescans the whole
    // history list; with an empty list the counts are 0 and both language fields fall back to
    // "None".
    val history = state.history
    val totalTranslations = history.size
    val favoriteCount = history.count { it.isFavorite }
    // Tallies entries per fromLanguage, then picks the entry with the highest count. On a tie,
    // maxByOrNull keeps the first maximal entry, which follows first-seen order in the grouped
    // map: sources en, fr, en, fr give en=2 and fr=2, so "en" is shown.
    val topSource = history
        .groupingBy { it.fromLanguage }
        .eachCount()
        .maxByOrNull { it.value }
        ?.key
        ?: "None"
    // Same tally and tie rule as topSource, applied to toLanguage.
    val topTarget = history
        .groupingBy { it.toLanguage }
        .eachCount()
        .maxByOrNull { it.value }
        ?.key
        ?: "None"

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Text("Usage Insights", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                "This analytics space is frontend-only right now. You can expand it later with Room-backed aggregation, session tracking, or premium charts.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }

        // Modifier.weight(1f) on both cards splits the row width equally after the 12.dp gap, so
        // long language names cannot widen one card at the other's expense.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            InsightStatCard(
                title = "Translations",
                value = totalTranslations.toString(),
                subtitle = "Saved locally",
                modifier = Modifier.weight(1f)
            )
            InsightStatCard(
                title = "Favorites",
                value = favoriteCount.toString(),
                subtitle = "Pinned results",
                modifier = Modifier.weight(1f)
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            InsightStatCard(
                title = "Top Source",
                value = topSource,
                subtitle = "Most detected",
                modifier = Modifier.weight(1f)
            )
            InsightStatCard(
                title = "Top Target",
                value = topTarget,
                subtitle = "Most translated",
                modifier = Modifier.weight(1f)
            )
        }

        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Text("Next analytics upgrades", style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(8.dp))
            Text("Session insights, retention charts, weekly usage, pinned language trends, offline readiness, and OCR frequency can wire here once the backend analytics layer is ready.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
