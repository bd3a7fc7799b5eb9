/*
 * Renders a fixed panel of six feature cards under a "Premium tools" heading. SmartToolsGrid lays
 * the cards out as three rows of two. ToolCard draws each card as an icon, a title and a subtitle
 * inside a PremiumGlassCard. The cards take no click handler and read nothing from the passed
 * state, so the labels and icons shown are fixed in this code. Spacing is 12.dp between the
 * heading and the rows, and between the two cards in each row.
 */
package com.oblatia.translate.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoFixHigh
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.PhotoCamera
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.TextFields
import androidx.compose.material.icons.rounded.TravelExplore
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.state.TranslateState

@Composable
fun SmartToolsGrid(state: TranslateState) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("Premium tools", style = MaterialTheme.typography.titleLarge)
        // Each card in a row gets weight(1f), so the two cards split the width left after the
        // 12.dp gap evenly. Alignment.Top keeps cards of different heights aligned along their top
        // edges.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            ToolCard(
                title = "Camera",
                subtitle = "Image text translate",
                icon = Icons.Rounded.PhotoCamera,
                modifier = Modifier.weight(1f),
            )
            ToolCard(
                title = "Conversation",
                subtitle = "Live bilingual mode",
                icon = Icons.Rounded.RecordVoiceOver,
                modifier = Modifier.weight(1f),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            ToolCard(
                title = "Offline",
                subtitle = "Local packs",
                icon = Icons.Rounded.CloudOff,
                modifier = Modifier.weight(1f),
            )
            ToolCard(
                title = "AI Refine",
                subtitle = "Tone polish",
                icon = Icons.Rounded.AutoFixHigh,
                modifier = Modifier.weight(1f),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            ToolCard(
                title = "Text Lens",
                subtitle = "Extract text",
                icon = Icons.Rounded.TextFields,
                modifier = Modifier.weight(1f),
            )
            ToolCard(
                title = "Travel",
                subtitle = "Quick phrases",
                icon = Icons.Rounded.TravelExplore,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * The modifier is passed to the outer card, so sizing from the caller, such as the row weight,
 * applies to the whole card rather than to the inner column.
 */
@Composable
fun ToolCard(
    title: String,
    subtitle: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
) {
    PremiumGlassCard(modifier = modifier, contentPadding = PaddingValues(14.dp)) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon has no content description, so accessibility services skip it and read only
            // the title and subtitle. The size is set before the background, so the
            // primary-colored circle at 14% alpha fills exactly the 34.dp square behind the
            // primary tint.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier
                    .size(34.dp)
                    .background(color = MaterialTheme.colorScheme.primary.copy(alpha = 0.14f), shape = CircleShape),
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onSurface)
            // The subtitle uses a smaller style and the onSurfaceVariant color, so it reads as
            // secondary to the title.
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
