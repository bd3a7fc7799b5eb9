/*
 * Renders the translate screen's header card inside a full-width PremiumGlassCard. The card stacks
 * an icon-and-title row, a headline, a paragraph and a wrapping row of two chips. The only value
 * read from state is fromLanguage with toLanguage, which fill the first chip's label; all other
 * text is fixed. Nothing here writes to state, so the card just reflects whatever direction the
 * caller passes on each recomposition.
 */
package com.oblatia.translate.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.state.TranslateState

@Composable
fun HeroTranslateCard(
    state: TranslateState,
) {
    // Width comes from this fillMaxWidth modifier, since the composable takes no Modifier
    // parameter from its caller.
    PremiumGlassCard(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // The 14.dp gap separates the title row, headline, paragraph and chip row, and
        // Alignment.Start keeps them left-aligned.
        Column(
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Alignment.Top pins the icon to the first line of the title if the title wraps.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // A null contentDescription makes accessibility services skip this decorative
                // icon, since the title beside it already carries the meaning.
                Icon(
                    imageVector = Icons.Rounded.Translate,
                    contentDescription = null,
                )

                Text(
                    text = "Oblatia AI Translate",
                    style = MaterialTheme.typography.titleLarge,
                )
            }

            Text(
                text = "Instant premium translation workspace",
                style = MaterialTheme.typography.headlineSmall,
            )

            // The onSurfaceVariant colour gives the paragraph less emphasis than the headline
            // above it.
            Text(
                text = "Translate text, voice, camera text, saved phrases, offline packs and smart history with a clean Oblatia Lume experience.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )

            // FlowRow moves the second chip onto a new line when a long direction label leaves no
            // room, and the 8.dp gap applies both across and between lines.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The label shows the current direction, e.g. "English → Spanish". onClick is an
                // empty lambda, so tapping the chip does nothing.
                AssistChip(
                    onClick = { },
                    label = {
                        Text("${state.fromLanguage} → ${state.toLanguage}")
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.Translate,
                            contentDescription = null,
                        )
                    },
                )

                // This chip has a fixed label and an empty onClick, so it is display-only.
                AssistChip(
                    onClick = { },
                    label = { Text("AI + fallback") },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.AutoAwesome,
                            contentDescription = null,
                        )
                    },
                )
            }
        }
    }
}
