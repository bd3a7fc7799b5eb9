/*
 * Shows a scrollable screen of cards that explain what each device permission and privacy feature
 * is used for. The camera, microphone and notification statuses come from live permission checks,
 * read each time the screen composes. The remaining cards show fixed status text. The header
 * card's button changes the shared TranslateState to leave the screen. All cards are drawn by the
 * private PermissionPoint helper, so they share one layout.
 */
package com.oblatia.translate.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AdminPanelSettings
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.NetworkCheck
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.Storage
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState

/**
 * Only reads permission state and never requests a permission, so a grant made elsewhere appears
 * here only after this function composes again.
 */
@Composable
fun PermissionCenterScreen(
    state: TranslateState,
    modifier: Modifier = Modifier
) {
    // The current context is needed because ContextCompat.checkSelfPermission asks the platform
    // about this app's own grants through it.
    val context = LocalContext.current

    // Each check compares against PERMISSION_GRANTED, so any other result, including denied,
    // counts as not granted.
    val cameraGranted = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    val microphoneGranted = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED

    // POST_NOTIFICATIONS became a runtime permission in API 33 (TIRAMISU), so only those versions
    // are asked.
    val notificationGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        // Below API 33 apps may post notifications without a runtime grant, so the card shows
        // "Granted" there rather than asking the user for something the system does not offer.
        true
    }

    // verticalScroll is needed because seven cards plus the header can be taller than the screen,
    // and rememberScrollState keeps the scroll position across recompositions.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Spacer(Modifier.height(12.dp))

        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(Icons.Rounded.AdminPanelSettings, contentDescription = null)
                    Text("Permission Center", style = MaterialTheme.typography.titleLarge)
                }

                Text(
                    text = "A premium permission control hub for camera translation, voice input, notifications, Oblatia NSR, Oblatia Secure, offline language packs, and local-first protection.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )

                // Writing selectedTab and lastActionMessage on the shared state is what moves the
                // user away from this screen, since the screen itself holds no navigation.
                OutlinedButton(
                    onClick = {
                        state.selectedTab = 8
                        state.lastActionMessage = "Returned to settings"
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("Back to Settings")
                }
            }
        }

        // Status text is picked from the check above. For example, when cameraGranted is false,
        // the chip reads "Required for AI Translate Lens" instead of "Granted".
        PermissionPoint(
            icon = Icons.Rounded.CameraAlt,
            title = "Camera Permission",
            status = if (cameraGranted) "Granted" else "Required for AI Translate Lens",
            body = "Used only for camera translation and AI Translate Lens. The camera activates only when you open visual translation tools."
        )

        PermissionPoint(
            icon = Icons.Rounded.Mic,
            title = "Microphone Permission",
            status = if (microphoneGranted) "Granted" else "Required for voice tools",
            body = "Used only for voice input and conversation translation. Audio is captured only when you start voice features."
        )

        PermissionPoint(
            icon = Icons.Rounded.NotificationsActive,
            title = "Notification Permission",
            status = if (notificationGranted) "Granted" else "Required on Android 13+",
            body = "Used for premium reminders and Oblatia NSR-aware notification intelligence. You can control reminders from Settings."
        )

        // The status labels from here to the last card are fixed strings and are not derived from
        // any runtime check.
        PermissionPoint(
            icon = Icons.Rounded.NetworkCheck,
            title = "Oblatia NSR",
            status = "Supported",
            body = "Network System Recognition uses internet and network-state access to detect disconnection, offer Retry, enable Offline Mode, and auto-restore online behavior. NSR does not collect personal data."
        )

        PermissionPoint(
            icon = Icons.Rounded.Security,
            title = "Oblatia Secure",
            status = "Active",
            body = "Saved translation history is protected with AES-256-GCM field encryption using Android Keystore-backed key protection."
        )

        PermissionPoint(
            icon = Icons.Rounded.Translate,
            title = "In-App Language Packs",
            status = "Supported",
            body = "The app supports in-app language pack downloads for offline translation availability. Downloads may require internet and local storage."
        )

        PermissionPoint(
            icon = Icons.Rounded.Storage,
            title = "Local Storage",
            status = "Used locally",
            body = "Used for encrypted history, preferences, offline packs, cached resources, and app settings. User data remains under your control."
        )

        // Adds 150 dp of empty scrollable space below the last card.
        Spacer(Modifier.height(150.dp))
    }
}

/**
 * Builds one card with a primary-tinted icon and a title in a row, then a status chip, then the
 * body text. The icon has no contentDescription, so accessibility services read only the title and
 * the text.
 */
@Composable
private fun PermissionPoint(
    icon: ImageVector,
    title: String,
    status: String,
    body: String
) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(title, style = MaterialTheme.typography.titleMedium)
            }

            // The chip only labels the status. Its click handler does nothing, so tapping it
            // changes no state.
            AssistChip(
                onClick = {},
                label = { Text(status) },
                leadingIcon = {}
            )

            Text(
                text = body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
