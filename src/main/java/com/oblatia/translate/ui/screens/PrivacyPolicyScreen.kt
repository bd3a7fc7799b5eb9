/*
 * Draws a fixed, scrollable privacy policy page in Compose. A header card comes first, holding a
 * title row, a summary line, three chips and one button. Below it are fifteen cards, each built by
 * PrivacyPolicyPoint from an icon, a title and a body. All of the text is hard-coded.
 * TranslateState is never read while drawing. It is touched only in the button's click handler,
 * which writes two of its fields, so any change of page depends on whatever observes them.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.DeleteSweep
import androidx.compose.material.icons.rounded.Key
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.NetworkCheck
import androidx.compose.material.icons.rounded.NotificationsActive
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.PrivacyTip
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Storage
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material.icons.rounded.Warning
import androidx.compose.material.icons.rounded.WifiOff
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState

/**
 * The caller's modifier is applied first, then this screen's fill, padding and scroll are chained
 * onto it. A caller's size limits or offsets therefore wrap the whole scrolling column. The state
 * parameter is used only by the header button.
 */
@Composable
fun PrivacyPolicyScreen(state: TranslateState, modifier: Modifier = Modifier) {
    // Padding comes before verticalScroll, so the 16dp side inset stays fixed and only the content
    // inside it scrolls. rememberScrollState keeps the scroll offset across recompositions.
    // spacedBy(16.dp) puts gaps only between children, never before the first or after the last.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // spacedBy adds nothing above the first child, so this spacer sets the top gap. The header
        // card starts 12 + 16 = 28dp below the top: this spacer plus one between-child gap.
        Spacer(Modifier.height(12.dp))

        PremiumGlassCard(Modifier.fillMaxWidth()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Top alignment keeps the icon level with the first line of the title if the title
                // ever wraps to more lines.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A null contentDescription makes the icon decorative, so accessibility
                    // services skip it and read only the title text beside it.
                    Icon(
                        Icons.Rounded.PrivacyTip,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary
                    )

                    Text(
                        "Privacy Policy",
                        style = MaterialTheme.typography.titleLarge
                    )
                }

                Text(
                    "Oblatia Translate is built around local-first privacy, encrypted saved history, controlled permissions, and transparent user choice.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )

                // The three chips repeat, in short form, the topics of the second, third and
                // fourth cards below, in the same order.
                AssistChip(
                    onClick = { },
                    label = { Text("AES-256-GCM protected saved history", style = MaterialTheme.typography.labelLarge) },
                    leadingIcon = { Icon(Icons.Rounded.Lock, contentDescription = null, modifier = Modifier.size(16.dp)) }
                )

                AssistChip(
                    onClick = { },
                    label = { Text("Android Keystore secured encryption", style = MaterialTheme.typography.labelLarge) },
                    leadingIcon = { Icon(Icons.Rounded.Key, contentDescription = null, modifier = Modifier.size(16.dp)) }
                )

                AssistChip(
                    onClick = { },
                    label = { Text("Oblatia NSR network protection", style = MaterialTheme.typography.labelLarge) },
                    leadingIcon = { Icon(Icons.Rounded.NetworkCheck, contentDescription = null, modifier = Modifier.size(16.dp)) }
                )

                // The button writes two fields on the shared state: selectedTab becomes 8 and
                // lastActionMessage gets a fixed string. Nothing here changes what is on screen
                // directly. Whatever reads selectedTab decides what shows next. Both writes happen
                // in the same click, so an observer may see either field change first.
                OutlinedButton(
                    onClick = {
                        state.selectedTab = 8
                        state.lastActionMessage = "Returned to settings"
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // OutlinedButton lays out its content in a row. The 18dp icon, 8dp spacer and
                    // label therefore sit side by side, centred in the full-width button.
                    Icon(Icons.Rounded.Settings, contentDescription = null, modifier = Modifier.size(18.dp))

                    Spacer(Modifier.width(8.dp))

                    Text("You Own Your Data", style = MaterialTheme.typography.labelLarge)
                }
            }
        }

        // Each point is a separate, stateless card, and the order of these calls is the order on
        // screen. A section is added, moved or removed by changing one call, with no other
        // bookkeeping.
        PrivacyPolicyPoint(
            Icons.Rounded.Security,
            "Local-first privacy architecture",
            "Oblatia Translate is designed so your translations, favorites, settings, usage insights, and offline preferences remain under your control on your device whenever local features are used."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.Lock,
            "AES-256-GCM protected saved history",
            "Saved translation input, output, source language, and target language are protected using AES-256-GCM field encryption before being stored in local translation history."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.Key,
            "Android Keystore protection",
            "Encryption keys are generated through Android Keystore with a 256-bit AES key, randomized encryption, GCM mode, and integrity protection."
        )

        // Titles and bodies are plain string literals passed positionally. The second argument is
        // always the heading and the third the paragraph, so swapping them swaps the text styles.
        PrivacyPolicyPoint(
            Icons.Rounded.NetworkCheck,
            "Oblatia NSR privacy",
            "Oblatia NSR — Network System Recognition — monitors whether internet connectivity is available, disconnected, restored, or in offline mode. It does not collect, upload, sell, or store your personal data, translations, voice content, camera content, or account content."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.WifiOff,
            "Network status only",
            "Oblatia NSR uses Android network state signals only to show connection alerts, enable retry, offer offline mode, and automatically dismiss the popup when the internet returns."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.Translate,
            "Translation processing",
            "Text translation uses the translation engine configured inside the app. Offline language packs may work directly on your device when available. Some model downloads, account authentication, or setup actions may require internet access."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.AutoAwesome,
            "AI refine tools",
            "AI refine features such as formal tone, casual tone, grammar improvement, text expansion, and clarity enhancement are designed to improve your translated text inside the app experience."
        )

        // The body strings are rendered as given with no truncation, so a long body just makes its
        // card taller and the column longer to scroll.
        PrivacyPolicyPoint(
            Icons.Rounded.VerifiedUser,
            "Oblatia account authentication",
            "Firebase Authentication is used for email login, account creation, email verification, and password reset. Authentication is used only to verify user access and maintain account security."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.Mic,
            "Microphone permission",
            "Microphone access is used only for voice input and conversation translation features when you choose to use those tools."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.CameraAlt,
            "Camera permission",
            "Camera access is used only for camera translation and AI Translate Lens features. The camera is activated only when you open camera-based translation tools."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.NotificationsActive,
            "Notifications",
            "Notification permission is used for premium reminders and app re-engagement alerts. You can control notification behavior from Settings."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.PictureAsPdf,
            "PDF export and sharing",
            "PDF sharing uses Android FileProvider with temporary access for the selected receiving app. Exported content is created only when you choose to generate or share it."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.Storage,
            "Offline packs and storage",
            "Offline language packs, cached resources, encrypted history, settings, and preferences may use local device storage. Storage tools inside the app help you review and manage local usage."
        )

        PrivacyPolicyPoint(
            Icons.Rounded.DeleteSweep,
            "User control",
            "You can clear history, disable history saving, manage reminders, change preferences, use offline mode, and sign out anytime."
        )

        // This is the last card. The column's 16dp spacing still applies between it and the
        // trailing spacer.
        PrivacyPolicyPoint(
            Icons.Rounded.Warning,
            "Responsible use",
            "Do not use Oblatia Translate for harmful, illegal, abusive, misleading, fraudulent, or unsafe activities. Important legal, medical, financial, or official translations should be verified by a qualified person."
        )

        // A 150dp blank area ends the scrolling content, so the last card can be scrolled that far
        // up past the bottom edge of the column. Combined with the 16dp gap before it, there is
        // 166dp of space below the last card.
        Spacer(Modifier.height(150.dp))
    }
}

/**
 * Draws one policy card whose output depends only on its three arguments and the current
 * MaterialTheme. It reads no state, so recomposing with the same values gives the same card. It
 * mirrors the header card's layout with one step smaller: titleMedium instead of titleLarge, and
 * 8dp instead of 12dp spacing between rows.
 */
@Composable
private fun PrivacyPolicyPoint(
    icon: ImageVector,
    title: String,
    body: String
) {
    // Full width makes every point card match the header card's width inside the screen's 16dp
    // side padding.
    PremiumGlassCard(Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The icon is tinted with the theme's primary colour like the header icon, so all
                // section icons follow a theme change together.
                Icon(
                    icon,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )

                // The title sits in the same row as the icon with a 10dp gap. A long title wraps
                // beside the icon rather than under it.
                Text(title, style = MaterialTheme.typography.titleMedium)
            }

            // The body uses onSurfaceVariant, the same colour as the header summary, so it reads
            // as secondary to the title. It wraps to the card's width.
            Text(
                body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
