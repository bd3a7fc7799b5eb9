/*
 * Shows a modal alert whose title and message come from an OblatiaNSRState and reports the two
 * button taps through callbacks; it holds no state, so the caller hides it by no longer composing
 * it.
 */
package com.oblatia.translate.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.WifiOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.oblatia.translate.network.OblatiaNSRState

/**
 * The network alert. It cannot be dismissed by tapping outside: the user retries or goes offline.
 */
@Composable
fun OblatiaNSRDialog(
    state: OblatiaNSRState,
    onRetry: () -> Unit,
    onEnableOffline: () -> Unit
) {
    // Retry is the confirm button and offline mode the dismiss button; the empty onDismissRequest
    // also ignores the back press.
    AlertDialog(
        onDismissRequest = {},
        icon = { Icon(Icons.Rounded.WifiOff, contentDescription = null) },
        title = { Text(state.statusTitle) },
        text = { Text(state.statusMessage) },
        confirmButton = { Button(onClick = onRetry) { Text("Retry") } },
        dismissButton = { TextButton(onClick = onEnableOffline) { Text("Enable offline mode") } }
    )
}
