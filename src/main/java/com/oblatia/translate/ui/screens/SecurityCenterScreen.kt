/*
 * Builds a scrollable security screen: a header card with a back action, a status card, a live
 * network panel and a run of fixed information cards. Network data flows one way: an
 * OblatiaNSRMonitor exposes networkState, the screen collects it as Compose state, and plain
 * fields from it are passed down into the panel. User actions flow back up as lambdas that call
 * the monitor and write a message into the shared TranslateState. Only two TranslateState fields
 * are touched here, selectedTab and lastActionMessage, and only from button callbacks, never
 * during composition.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.NetworkCheck
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.Storage
import androidx.compose.material.icons.rounded.Verified
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material.icons.rounded.WifiOff
import androidx.compose.material3.AssistChip
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblatia.translate.network.OblatiaNSRMonitor
import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState

/**
 * Entry composable; it owns the monitor and is the only place that mutates the TranslateState
 * passed in.
 */
@Composable
fun SecurityCenterScreen(
    state: TranslateState,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // With no remember keys, one monitor is kept for as long as this screen stays in composition,
    // and a new one is built each time the screen re-enters. The application context is passed so
    // the monitor does not keep a reference to the Activity.
    val nsrMonitor = remember { OblatiaNSRMonitor(context.applicationContext) }
    // collectAsState with no initial value needs a StateFlow. Each emission recomposes only the
    // readers of nsrState, which here is the panel's arguments.
    val nsrState by nsrMonitor.networkState.collectAsState()

    // Because of verticalScroll the column gets unbounded height, so children cannot use vertical
    // weight or fillMaxHeight. Spacing between children comes from spacedBy and not from per-child
    // padding.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Together with the 16dp spacedBy gap, this puts 28dp above the hero card.
        Spacer(Modifier.height(12.dp))

        // Both writes happen in a click handler. Switching screens depends entirely on whatever
        // observes selectedTab.
        SecurityHeroCard(
            onBack = {
                // Tab 8 is the settings screen
                state.selectedTab = 8
                state.lastActionMessage = "Returned to settings"
            },
        )

        // Takes no parameters, so it does not react to nsrState or TranslateState.
        PremiumSecurityStatusCard()

        // The panel receives plain values and callbacks rather than the monitor itself. Only this
        // screen talks to OblatiaNSRMonitor.
        OblatiaNSRControlPanel(
            isConnected = nsrState.isConnected,
            offlineModeEnabled = nsrState.offlineModeEnabled,
            statusTitle = nsrState.statusTitle,
            statusMessage = nsrState.statusMessage,
            onRetry = {
                nsrMonitor.retryCheck()
                state.lastActionMessage = "Oblatia NSR retry check started"
            },
            onOfflineMode = {
                nsrMonitor.enableOfflineMode()
                state.lastActionMessage = "Oblatia NSR offline mode enabled"
            },
        )

        // These eight cards show literal strings. Nothing in this file checks that the described
        // behaviour exists, so any change to storage or permissions code must be matched by hand
        // here.
        SecurityPoint(
            icon = Icons.Rounded.Lock,
            title = "AES-256-GCM Field Encryption",
            body = "Saved translation input, output, source language, and target language are protected using AES-256-GCM authenticated encryption before being written to local history.",
        )

        SecurityPoint(
            icon = Icons.Rounded.Key,
            title = "Android Keystore Key Protection",
            body = "Encryption keys are generated with Android Keystore using a 256-bit AES key, GCM block mode, randomized encryption, and no padding.",
        )

        SecurityPoint(
            icon = Icons.Rounded.VerifiedUser,
            title = "GCM Integrity Verification",
            body = "Each encrypted record includes a random IV and authentication tag. If encrypted content is modified or corrupted, GCM integrity validation helps prevent trusted decryption.",
        )

        SecurityPoint(
            icon = Icons.Rounded.Storage,
            title = "Local-First Secure Storage",
            body = "Sensitive translation history is encrypted at the field level. The app keeps user-controlled history, preferences, and offline resources locally on the device.",
        )

        SecurityPoint(
            icon = Icons.Rounded.PictureAsPdf,
            title = "Secure PDF Sharing",
            body = "PDF export uses Android FileProvider with temporary read permission, allowing the selected receiving app to access only the shared PDF.",
        )

        SecurityPoint(
            icon = Icons.Rounded.Mic,
            title = "Microphone Permission Control",
            body = "Microphone access is used only when voice input or conversation tools are opened by the user.",
        )

        SecurityPoint(
            icon = Icons.Rounded.CameraAlt,
            title = "Camera Permission Control",
            body = "Camera access is used only for AI Translate Lens and camera translation features.",
        )

        SecurityPoint(
            icon = Icons.Rounded.DeleteSweep,
            title = "User-Controlled Data",
            body = "Users can clear translation history, disable history saving, control notifications, switch offline mode, and sign out anytime.",
        )

        // Extra blank space after the last card, so the final card can scroll well clear of the
        // bottom edge.
        Spacer(Modifier.height(150.dp))
    }
}

/**
 * The card itself has no navigation logic. What "back" does is decided entirely by the lambda the
 * caller passes.
 */
@Composable
private fun SecurityHeroCard(
    onBack: () -> Unit,
) {
    // Same glass frame as every other card on the screen, so all cards share one look.
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Icon(Icons.Rounded.Security, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Column {
                    Text("Security Center", style = MaterialTheme.typography.titleLarge)
                    Text(
                        "Oblatia Secure protection layer",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            Text(
                "Encryption, network recognition, secure export, permission control, and local-first privacy are brought together in one premium protection hub.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )

            // The button spans the card width and simply invokes onBack.
            OutlinedButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
                Text("Back to settings")
            }
        }
    }
}

@Composable
private fun PremiumSecurityStatusCard() {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        // The card supplies only the frame. Everything shown inside comes from the
        // securityStatusSection call.
        StorageAnalysisScreenSingletons.securityStatusSection()
    }
}

/**
 * Stateless aside from its animation: every value it shows and every action it takes comes from
 * parameters, so it can be previewed or reused without a monitor.
 */
@Composable
private fun OblatiaNSRControlPanel(
    isConnected: Boolean,
    offlineModeEnabled: Boolean,
    statusTitle: String,
    statusMessage: String,
    onRetry: () -> Unit,
    onOfflineMode: () -> Unit,
) {
    // The transition runs for as long as the panel is composed, whether connected or not.
    val pulse = rememberInfiniteTransition(label = "nsrSecurityPulse")
    // Scale goes from 0.96 to 1.06 over 1300 ms, then reverses, so one full in-and-out pulse takes
    // 2600 ms.
    val scale by pulse.animateFloat(
        initialValue = 0.96f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(
            animation = tween(1_300, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "nsrPulse",
    )

    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 54dp circle is drawn between about 51.8dp and 57.2dp (54 × 0.96 and 54 ×
                // 1.06). Modifier.scale affects only drawing, so the row's layout does not shift
                // as it pulses.
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .scale(scale)
                        .background(
                            Brush.radialGradient(
                                listOf(
                                    if (isConnected) Color(0xFF16A34A).copy(alpha = 0.30f) else MaterialTheme.colorScheme.error.copy(alpha = 0.30f),
                                    Color.Transparent,
                                ),
                            ),
                            CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The icon and its tint use the same isConnected test as the halo, so they
                    // always agree.
                    Icon(
                        imageVector = if (isConnected) Icons.Rounded.NetworkCheck else Icons.Rounded.WifiOff,
                        contentDescription = null,
                        tint = if (isConnected) Color(0xFF16A34A) else MaterialTheme.colorScheme.error,
                    )
                }
                // weight(1f) takes all leftover row width, which pushes the chip to the end.
                Column(modifier = Modifier.weight(1f)) {
                    Text("Oblatia NSR", style = MaterialTheme.typography.titleLarge)
                    Text(
                        "Network System Recognition",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // The chip's onClick is empty. The label checks isConnected first: with
                // isConnected and offlineModeEnabled both true it reads "Online", and only a
                // disconnected state can show "Offline Mode".
                AssistChip(
                    onClick = {},
                    label = { Text(if (isConnected) "Online" else if (offlineModeEnabled) "Offline Mode" else "Disconnected") },
                    leadingIcon = {
                        Icon(
                            imageVector = when {
                                isConnected -> Icons.Rounded.Verified
                                offlineModeEnabled -> Icons.Rounded.CloudOff
                                else -> Icons.Rounded.Warning
                            },
                            contentDescription = null,
                        )
                    },
                )
            }

            // The colour has just two cases, so the error colour is also used when offline mode is
            // on.
            Text(
                text = statusTitle,
                color = if (isConnected) Color(0xFF16A34A) else MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = statusMessage,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )

            PremiumGlassCard(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(14.dp),
            ) {
            }

            // Both buttons take weight(1f) and split the row evenly, with a 10dp gap between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Enabled only while disconnected and not already offline. For example,
                // isConnected false and offlineModeEnabled false enables it; once the monitor
                // reports offline mode on, it disables itself.
                OutlinedButton(
                    onClick = onOfflineMode,
                    modifier = Modifier.weight(1f),
                    enabled = !isConnected && !offlineModeEnabled,
                ) {
                    Text("Offline mode")
                }
                // Retry has no enabled condition, so it can be pressed even while online. Its
                // fixed green matches the connected colour used above.
                Button(
                    onClick = onRetry,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF16A34A),
                        contentColor = Color.White,
                    ),
                ) {
                    Text("Retry")
                }
            }
        }
    }
}

/**
 * A generic card: an icon and title in a row, with the body text underneath.
 */
@Composable
private fun SecurityPoint(
    icon: ImageVector,
    title: String,
    body: String,
) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services read only the title and body text.
                Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Text(title, style = MaterialTheme.typography.titleMedium)
            }
            Text(
                body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
