/*
 * Presents the terms in a modal dialog with fixed inline text; its two buttons only report the
 * user's choice through callbacks, and acting on either choice is left to the caller.
 */
package com.oblatia.translate.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shown on the first entry to Main; the user must accept or reject, tapping outside does nothing.
 */
@Composable
fun TermsAndConditionsDialog(
    onAccept: () -> Unit,
    onReject: () -> Unit
) {
    // The empty onDismissRequest also ignores the back press, so the dialog stays until a button
    // callback leads the caller to stop composing it.
    AlertDialog(
        onDismissRequest = {},
        title = { Text("Terms and Conditions") },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 360.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The enclosing Column caps the body at 360dp and scrolls past that, so the
                // buttons stay visible with long text or large fonts; each Text is one paragraph,
                // 8dp apart.
                Text("Please review these terms before using Oblatia Translate.")
                Text("• Translations and AI refinements are automatic and may be inaccurate. Check important text before relying on it.")
                Text("• Saved history stays on this device, encrypted with AES-256-GCM. You can clear it or turn saving off in Settings.")
                Text("• Camera and microphone are used only when you start camera or voice translation.")
                Text("• Use the app lawfully and do not translate content you have no right to use.")
                Text("Rejecting signs you out.")
            }
        },
        confirmButton = { Button(onClick = onAccept) { Text("Accept") } },
        dismissButton = { TextButton(onClick = onReject) { Text("Reject") } }
    )
}
