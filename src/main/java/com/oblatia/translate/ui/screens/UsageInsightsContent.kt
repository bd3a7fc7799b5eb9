/*
 * Two parameterless composables render static text for a usage insights screen: a header with an
 * icon, title and subtitle, and a privacy note with an icon beside a heading and body. Neither
 * holds state, and all colors and text styles come from the current MaterialTheme.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material.icons.rounded.PrivacyTip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * The title row sits 10dp above the subtitle; Top alignment keeps the icon level with the first
 * line if the title wraps.
 */
@Composable
internal fun UsageInsightsHeader() {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Null description: the title next to it is what gets read aloud.
            Icon(Icons.Rounded.Analytics, contentDescription = null)
            Text("Usage Insights", style = MaterialTheme.typography.titleLarge)
        }
        Text(
            text = "Private on-device insights based on your local translation history.",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
internal fun UsageInsightsPrivacyRow() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The icon has no label, as in the header; the "Local-first privacy" heading beside it
        // names the row.
        Icon(Icons.Rounded.PrivacyTip, contentDescription = null)
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Local-first privacy", style = MaterialTheme.typography.titleMedium)
            // The body text uses onSurfaceVariant, like the header's subtitle, so both read as
            // supporting text.
            Text(
                text = "Your history and insights are stored on this device through local Room storage.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
