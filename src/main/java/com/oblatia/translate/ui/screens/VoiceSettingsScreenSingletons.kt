/*
 * Holds two reusable Compose content lambdas for a voice settings screen: a header block with an
 * icon, title and description, and the icon-and-label content for a preview button.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal val voiceSettingsContent: @Composable (() -> Unit) = { Column(
    verticalArrangement = Arrangement.spacedBy(12.dp),
    horizontalAlignment = Alignment.Start
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // With contentDescription set to null, accessibility services skip this icon and read only
        // the title beside it.
        Icon(
            imageVector = Icons.Rounded.RecordVoiceOver,
            contentDescription = null
        )
        Text(
            text = "Voice Settings",
            style = MaterialTheme.typography.titleLarge
        )
    }

    // The onSurfaceVariant color marks this description as secondary to the title above it.
    Text(
        text = "Control translated voice speed, pitch, and automatic speaking.",
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
} }

/**
 * The RowScope receiver matches the content slot of Material buttons, so the icon and label sit
 * side by side; the two leading spaces in the label make the gap after the icon, with no Spacer.
 */
internal val previewVoiceButtonContent: @Composable (RowScope.() -> Unit) = {
                                Icon(
                                    imageVector = Icons.Rounded.PlayArrow,
                                    contentDescription = null
                                )
                                Text("  Preview Voice")
                            }
