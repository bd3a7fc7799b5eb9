/*
 * Holds the storage analysis screen's fixed composable content as lambdas on a singleton object,
 * so each field is built once and every caller gets that same instance. The content covers two
 * icon-and-label bodies for buttons laid out in a row, a security status card body, and single
 * icons or labels. None of the lambdas reads state, so they always render the same content.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

object StorageAnalysisScreenSingletons {
    /**
     * The RowScope receiver lets this run inside a content slot that lays children out in a row.
     * The leading spaces in the text are the only gap between the icon and the label.
     */
    internal val clearHistoryButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.DeleteSweep, null)
        Text("  Clear encrypted history")
    }

    // Security status card content: header row, description and info chip
    internal val securityStatusSection: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Top alignment keeps the icon level with the top of the title.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // The icon has a null content description because the title beside it carries the
                // meaning for accessibility services.
                Icon(Icons.Rounded.Security, null)
                Text("Security status", style = MaterialTheme.typography.titleMedium)
            }
            Text(
                text = "AES-GCM encryption is active for saved translation history. Data is decrypted only in memory for display.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The empty onClick means tapping the chip does nothing.
            AssistChip(
                onClick = {},
                label = { Text("Local-first encrypted storage") },
                leadingIcon = { Icon(Icons.Rounded.VerifiedUser, null) }
            )
        }
    }

    /**
     * This is the same icon and label pair the chip uses, exposed as separate lambdas.
     */
    internal val verifiedUserIcon: @Composable () -> Unit = { Icon(Icons.Rounded.VerifiedUser, null) }

    internal val localEncryptedStorageLabel: @Composable () -> Unit = { Text("Local-first encrypted storage") }

    /**
     * Unlike the other icons, this one has a description because it stands alone without a text
     * label.
     */
    internal val backIcon: @Composable () -> Unit = { Icon(Icons.Rounded.ArrowBack, "Back") }

    internal val refreshButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Rounded.Refresh, null)
        Text("  Refresh storage analysis")
    }
}
