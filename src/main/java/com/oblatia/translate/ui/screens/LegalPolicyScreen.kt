/*
 * Shows a scrollable legal policy page made of glass cards: a header card with a back action,
 * followed by fourteen fixed policy sections. Each section is drawn by the private
 * LegalPolicyPoint helper from an icon, a title and a body string. The screen keeps no state of
 * its own. Its only interaction is the back button, which writes to the shared TranslateState
 * passed in, so navigation depends on whatever reads selectedTab.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Copyright
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Extension
import androidx.compose.material.icons.rounded.Gavel
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.SystemUpdate
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material.icons.rounded.Warning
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
 * Stateless apart from the scroll position. All text is hard-coded, so changing wording or adding
 * a section means editing or adding a LegalPolicyPoint call below.
 */
@Composable
fun LegalPolicyScreen(state: TranslateState, modifier: Modifier = Modifier) {
    // The modifier order matters: padding comes before verticalScroll, so the 16dp side margins
    // stay fixed while the content scrolls inside them. rememberScrollState is saveable, so the
    // scroll offset survives recomposition and configuration changes.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Spacers are children of the spaced Column, so they also get the 16dp gaps. The first
        // card therefore starts 12 + 16 = 28dp below the top.
        Spacer(Modifier.height(12.dp))

        PremiumGlassCard(Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Top alignment keeps the icon level with the first line of the title if the title
                // wraps.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // The icon is decorative and has a null description, so screen readers
                    // announce only the title text next to it.
                    Icon(Icons.Rounded.Gavel, contentDescription = null)
                    Text("Legal Policy", style = MaterialTheme.typography.titleLarge)
                }
                Text(
                    "Review the legal terms, responsible-use rules, AI translation disclaimers, licensing notes, and user responsibilities for Oblatia Translate.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The button does not pop a back stack. It switches tabs by setting selectedTab
                // and records a status message, both on the shared state object.
                OutlinedButton(
                    onClick = {
                        // Tab 8 is the settings screen
                        state.selectedTab = 8
                        state.lastActionMessage = "Returned to settings"
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text("Back to settings")
                }
            }
        }

        // The fourteen sections follow one pattern and appear in call order. Each is a separate
        // card, spaced 16dp apart by the parent Column.
        LegalPolicyPoint(
            Icons.Rounded.Description,
            "App license",
            "Oblatia Translate is provided as an app experience for translation, AI refinement, voice tools, camera translation, offline packs, usage insights, and local productivity features. You may use the app for lawful personal or permitted professional purposes.",
        )
        LegalPolicyPoint(
            Icons.Rounded.VerifiedUser,
            "Account responsibility",
            "If Oblatia account login is enabled, you are responsible for keeping your email, password, and verification access secure. Password reset and email verification are handled through Firebase Authentication.",
        )
        LegalPolicyPoint(
            Icons.Rounded.AutoAwesome,
            "AI feature disclaimer",
            "AI refine tools may improve tone, grammar, clarity, expansion, or expression, but results may not always be perfect. You should review important translations before relying on them.",
        )
        LegalPolicyPoint(
            Icons.Rounded.Translate,
            "Translation accuracy",
            "Machine translation may contain errors, omissions, or context differences. Legal, medical, financial, academic, government, immigration, or official translations should be verified by a qualified human professional.",
        )
        LegalPolicyPoint(
            Icons.Rounded.Warning,
            "Acceptable use",
            "Do not use this app for illegal, harmful, abusive, hateful, fraudulent, misleading, exploitative, privacy-invasive, or unsafe activity. You are responsible for how you use translated, refined, exported, or shared content.",
        )
        LegalPolicyPoint(
            Icons.Rounded.CameraAlt,
            "Camera and lens use",
            "Camera translation and AI Translate Lens features are intended for user-controlled scanning and translation. You should not scan private, confidential, or restricted material without proper permission.",
        )
        LegalPolicyPoint(
            Icons.Rounded.Mic,
            "Voice and conversation use",
            "Voice input and conversation translation are intended for consent-based communication. Do not record, process, or translate another person’s speech without appropriate permission where required.",
        )
        LegalPolicyPoint(
            Icons.Rounded.PictureAsPdf,
            "Export and sharing",
            "When exporting translations as text, documents, or PDF-style output, you are responsible for reviewing the final content and ensuring you have the right to share it.",
        )
        // The body text here describes local storage in general terms. This composable only
        // displays the text and reads or clears no data.
        LegalPolicyPoint(
            Icons.Rounded.Lock,
            "Local data control",
            "The app may store history, preferences, settings, offline packs, and usage insights locally. You remain responsible for managing local device access, backups, and clearing data when needed.",
        )
        // Third-party names appear only as display text. Nothing on this screen calls those
        // services.
        LegalPolicyPoint(
            Icons.Rounded.Extension,
            "Third-party services",
            "Some features may rely on third-party technologies such as Firebase Authentication, ML Kit translation, Android Text-to-Speech, camera APIs, or system services. These services may operate under their own terms.",
        )
        LegalPolicyPoint(
            Icons.Rounded.CloudOff,
            "Offline features",
            "Offline translation packs and local tools depend on device support, installed language resources, storage availability, and supported language pairs. Availability may vary by device and language.",
        )
        LegalPolicyPoint(
            Icons.Rounded.Copyright,
            "Intellectual property",
            "The Oblatia Translate design, branding, interface, app structure, and feature presentation belong to their respective owner. You may not copy, redistribute, reverse engineer, or misuse app assets without permission.",
        )
        LegalPolicyPoint(
            Icons.Rounded.SystemUpdate,
            "Updates and changes",
            "Features, screens, policies, wording, supported languages, AI tools, and offline capabilities may change over time to improve quality, security, performance, and compliance.",
        )
        // This is the last section. Any new section added after it should still come before the
        // bottom spacer.
        LegalPolicyPoint(
            Icons.Rounded.Shield,
            "Limitation of liability",
            "Oblatia Translate is provided for convenience and productivity. The app is not responsible for losses, misunderstandings, decisions, or consequences caused by inaccurate translations, misuse, unsupported languages, device issues, or third-party service limitations.",
        )

        // With the 16dp gap, this leaves 150 + 16 = 166dp of empty scroll space below the last
        // card, so that card can be scrolled well up from the bottom edge.
        Spacer(Modifier.height(150.dp))
    }
}

/**
 * Renders one policy section as a full-width card with an icon and title row above a muted body
 * paragraph. It is private to this file and takes all content as parameters, so it has no state or
 * side effects.
 */
@Composable
private fun LegalPolicyPoint(icon: ImageVector, title: String, body: String) {
    // PremiumGlassCard supplies the card surface. The Column inside sets only the 8dp spacing
    // between the title row and the body.
    PremiumGlassCard(Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Unlike the header icon, which keeps the default content colour, section icons
                // are tinted with the theme's primary colour. The null description marks them as
                // decorative.
                Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Text(title, style = MaterialTheme.typography.titleMedium)
            }
            // The body is given no line limit, so long paragraphs wrap in full and make the card
            // taller. The outer scroll absorbs the extra height.
            Text(
                body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
