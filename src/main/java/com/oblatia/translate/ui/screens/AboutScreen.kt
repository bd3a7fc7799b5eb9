/*
 * Renders a scrolling About page made of fixed text: a header card with the installed version and
 * build, eight feature cards built by AboutInfoCard, and a status card of FeatureDotText lines.
 * AboutScreen reads the version pair once per composition through rememberAboutPackageInfo, which
 * falls back to placeholder strings when the package lookup fails. The only state it writes is the
 * shared TranslateState, from the back button. Every other element only displays text, and no card
 * body is read from app state.
 */
package com.oblatia.translate.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.CloudOff
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.NetworkCheck
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState

/**
 * Lays out the About page top to bottom in one scrolling column. Navigation happens only through
 * the state object passed in, and the modifier is applied first, so the caller can add its own
 * padding or constraints before the fill, padding and scroll set here.
 */
@Composable
fun AboutScreen(state: TranslateState, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Destructures the Pair as (name, code). Both are already Strings, so the chip label below
    // needs no further formatting or null checks.
    val (appVersion, versionCode) = rememberAboutPackageInfo(context)

    // fillMaxSize comes before verticalScroll, so the column is bounded by the screen while its
    // content scrolls. spacedBy(16.dp) also places a gap around the Spacer children, not just
    // between the cards.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // With the 16dp spacing, the first card starts 28dp below the top: 12dp from this spacer
        // plus the 16dp gap after it.
        Spacer(Modifier.height(12.dp))

        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // SpaceBetween keeps the icon and title at the start and pushes the back button to
                // the far end. Alignment.Top keeps the button level with the first line if the
                // title wraps.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The icon is decorative and has a null description, so screen readers
                        // announce only the title text beside it.
                        Icon(
                            imageVector = Icons.Rounded.Info,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary,
                        )
                        Text(
                            text = "About Oblatia Translate",
                            style = MaterialTheme.typography.titleLarge,
                        )
                    }

                    // Back does not navigate directly. It sets the shared selectedTab to 8 and
                    // stores the "Back to settings" message, so that index must stay in step with
                    // the tab that the host of this screen treats as settings.
                    IconButton(
                        onClick = {
                            state.selectedTab = 8
                            state.lastActionMessage = "Back to settings"
                        },
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.ArrowBack,
                            contentDescription = "Back",
                        )
                    }
                }

                Text(
                    text = "A premium Oblatia Secure translation workspace built for AI translation, voice, camera lens, offline packs, encrypted history, Oblatia NSR, and beautifully controlled productivity.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )

                // Both chips have an empty onClick, so they act as labels only. For example,
                // versionName "2.3" with longVersionCode 17 shows "Version 2.3 • Build 17", and a
                // failed lookup shows "Version 1.0 • Build Unknown".
                AssistChip(
                    onClick = {},
                    label = {
                        Text("Version $appVersion • Build $versionCode")
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.Info,
                            contentDescription = null,
                        )
                    },
                )

                AssistChip(
                    onClick = {},
                    label = {
                        Text("Oblatia Secure + Oblatia NSR")
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Rounded.Shield,
                            contentDescription = null,
                        )
                    },
                )
            }
        }

        // Each card's title and body are literal strings passed to the shared card layout. Editing
        // a description means editing these arguments, and adding a card means adding another call
        // in the order it should appear.
        AboutInfoCard(
            icon = Icons.Rounded.AutoAwesome,
            title = "Oblatia AI Experience",
            body = "Oblatia Translate brings together AI refinement, tone control, grammar enhancement, camera lens translation, voice tools, smart history, usage insights, export sharing, and premium interface control.",
        )

        AboutInfoCard(
            icon = Icons.Rounded.Security,
            title = "Oblatia Secure Protection",
            body = "Saved translation history is protected with AES-256-GCM field encryption before storage. Android Keystore protects the encryption key, while GCM authentication helps verify encrypted record integrity.",
        )

        AboutInfoCard(
            icon = Icons.Rounded.NetworkCheck,
            title = "Oblatia NSR",
            body = "Oblatia NSR — Network System Recognition — detects sudden internet disconnection, shows a premium network alert, provides Retry and Offline Mode, and automatically restores online behavior when the connection returns.",
        )

        AboutInfoCard(
            icon = Icons.Rounded.Lock,
            title = "Local-first privacy",
            body = "Translations, favorites, usage insights, settings, and offline preferences are designed to remain under user control. Oblatia NSR only checks network availability and does not collect personal data.",
        )

        AboutInfoCard(
            icon = Icons.Rounded.Translate,
            title = "Core translation features",
            body = "Text translation, AI Translate Lens, conversation translation, voice input, voice output, offline language packs, favorites, encrypted history, PDF export, and share tools are included in one refined workspace.",
        )

        AboutInfoCard(
            icon = Icons.Rounded.CloudOff,
            title = "Offline readiness",
            body = "Offline packs and available local tools help users continue translation workflows when internet access is unavailable, supported by Oblatia NSR offline mode awareness.",
        )

        AboutInfoCard(
            icon = Icons.Rounded.PictureAsPdf,
            title = "Premium export system",
            body = "Translations can be copied, shared, or exported into clean PDF output using Android FileProvider with temporary secure read access for the selected receiving app.",
        )

        AboutInfoCard(
            icon = Icons.Rounded.Palette,
            title = "Premium interface",
            body = "The app includes a cinematic glass UI, Theme Studio, accent controls, glow and glass depth tuning, stable font settings, premium navigation, smooth motion, and a polished Oblatia experience.",
        )

        // The closing status card uses the same glass container as the feature cards but a tighter
        // 10dp spacing. Its header row is centred vertically because the title is a single line.
        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Rounded.CheckCircle,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Text(
                        text = "Current Oblatia status",
                        style = MaterialTheme.typography.titleMedium,
                    )
                }

                // Each call adds one dotted line in the order written. The texts are fixed, so
                // this list does not reflect runtime state.
                FeatureDotText("AI translation, tone, voice, camera lens, grammar, uncertain check, Magic Enhance, and interface control")
                FeatureDotText("AES-256-GCM field encryption for saved translation history")
                FeatureDotText("Android Keystore protected Oblatia Secure encryption key")
                FeatureDotText("AES-GCM integrity checking for encrypted records")
                FeatureDotText("Oblatia NSR network-drop detection and recovery")
                FeatureDotText("Retry and Offline Mode handling")
                FeatureDotText("Offline packs and offline-capable tools")
                FeatureDotText("Favorites, usage insights, PDF export, and clean sharing")
                FeatureDotText("Premium glass UI and advanced theme controls")
            }
        }

        // Leaves 150dp of empty scroll room after the status card, plus the 16dp column gap before
        // it, so the last card can be scrolled well above the bottom edge.
        Spacer(Modifier.height(150.dp))
    }
}

/**
 * Shared layout for the eight feature cards: a primary-tinted icon and a title on one row, with
 * the body text below in the muted onSurfaceVariant colour. It is private because only AboutScreen
 * builds these cards.
 */
@Composable
private fun AboutInfoCard(icon: ImageVector, title: String, body: String) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Top alignment keeps the icon beside the first line of the title when a long title
            // wraps to two lines.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                )
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                )
            }

            Text(
                text = body,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * One status line: a small primary dot, then the text.
 */
@Composable
fun FeatureDotText(text: String) {
    // Alignment.Top together with the dot's fixed top padding keeps the dot beside the first line
    // of text. When the text wraps, later lines start under the text, not under the dot.
    Row(
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Padding comes before size and background, so the Box is 13dp tall but only the lower 6dp
        // circle is painted. That puts the dot's centre 10dp from the top, near the middle of a
        // bodyMedium first line.
        Box(
            modifier = Modifier
                .padding(top = 7.dp)
                .size(6.dp)
                .background(MaterialTheme.colorScheme.primary, CircleShape),
        )
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Reads the installed versionName and version code from the package manager for this app's own
 * package. Despite its name, nothing is stored with remember, so the lookup runs again each time
 * AboutScreen recomposes. Any exception during the lookup returns the pair "1.0" and "Unknown".
 */
@Composable
private fun rememberAboutPackageInfo(context: Context): Pair<String, String> {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName can be null in PackageInfo, and the elvis operator replaces that case with
        // "1.0". A successful lookup with a missing name still keeps its real build code.
        val versionName = packageInfo.versionName ?: "1.0"
        // longVersionCode is a Long that combines the major and minor version code fields. It is
        // turned into a String so that both halves of the returned pair share one type.
        val versionCode = packageInfo.longVersionCode.toString()
        versionName to versionCode
    } catch (_: Exception) {
        "1.0" to "Unknown"
    }
}
