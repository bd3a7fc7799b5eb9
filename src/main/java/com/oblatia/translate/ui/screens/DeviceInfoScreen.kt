/*
 * Renders a scrolling, read-only report of the device, Android system, app build and feature
 * status, grouped into cards. DeviceInfoScreen builds each card's label/value pairs and hands them
 * to InfoCard, which lays them out as two equal columns under an icon and a title. Values come
 * from three places: static Build fields, the package manager through rememberPackageInfo, and
 * fields of the shared TranslateState such as languagePacks and the theme settings; the remaining
 * rows are fixed text. The header's close button writes selectedTab and lastActionMessage on that
 * same state, and that is the screen's only write.
 */
package com.oblatia.translate.ui.screens

import android.os.Build
import android.content.Context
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
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material.icons.rounded.Apps
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.NetworkCheck
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.Smartphone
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

@Composable
fun DeviceInfoScreen(
    state: TranslateState,
    modifier: Modifier = Modifier
) {
    // The context serves both the package manager lookup below and the package name shown in the
    // App Details card.
    val context = LocalContext.current
    // The pair holds the version name first and the version code second, and both are used in App
    // Details.
    val packageInfo = rememberPackageInfo(context)

    // Padding comes before verticalScroll in the chain, so the 16dp side margins stay fixed while
    // the content scrolls between them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // This spacer gives a gap above the first card, because spacedBy only puts space between
        // children and not before the first one.
        Spacer(Modifier.height(12.dp))

        PremiumGlassCard(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(Icons.Rounded.PhoneAndroid, contentDescription = null)
                        Text("Device Info", style = MaterialTheme.typography.titleLarge)
                    }
                    // Returns to the settings tab
                    IconButton(onClick = {
                        state.selectedTab = 8
                        state.lastActionMessage = "Back to settings"
                    }) {
                        Icon(Icons.Rounded.Close, contentDescription = null)
                    }
                }
                Text(
                    "Premium device capability report for Oblatia Translate, local AI support, encryption, Oblatia NSR, Android system, and app build details.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        InfoCard(
            icon = Icons.Rounded.Smartphone,
            title = "Device",
            rows = listOf(
                "Brand" to Build.BRAND,
                "Manufacturer" to Build.MANUFACTURER,
                "Model" to Build.MODEL,
                "Device" to Build.DEVICE,
                "Hardware" to Build.HARDWARE
            )
        )

        // SDK_INT is an Int and must be turned into a String to fit the List<Pair<String, String>>
        // that InfoCard expects.
        InfoCard(
            icon = Icons.Rounded.Android,
            title = "Android System",
            rows = listOf(
                "Android version" to Build.VERSION.RELEASE,
                "SDK level" to Build.VERSION.SDK_INT.toString(),
                "Security patch" to (Build.VERSION.SECURITY_PATCH ?: "Unknown"),
                "Build ID" to Build.ID
            )
        )

        // Every value in this card and in the NSR card is literal text, so the rows show the same
        // thing on every device and are not read from a runtime check.
        InfoCard(
            icon = Icons.Rounded.Security,
            title = "Oblatia Secure Layer",
            rows = listOf(
                "History encryption" to "AES-256-GCM active",
                "Key protection" to "Android Keystore",
                "Integrity protection" to "GCM authentication tag",
                "Secure PDF share" to "FileProvider enabled",
                "Local-first protection" to "Enabled"
            )
        )

        InfoCard(
            icon = Icons.Rounded.NetworkCheck,
            title = "Oblatia NSR",
            rows = listOf(
                "Network System Recognition" to "Supported",
                "Real-time monitoring" to "Enabled",
                "Disconnect detection" to "Supported",
                "Offline mode prompt" to "Supported",
                "Auto restore online" to "Supported"
            )
        )

        // Only packs whose installed flag is true are counted. For example, three packs with two
        // of them installed show "2 installed", and an empty list shows "0 installed".
        val offlinePacks = state.languagePacks.count { it.installed }
        InfoCard(
            icon = Icons.Rounded.AutoAwesome,
            title = "Oblatia AI Support",
            rows = listOf(
                "On-device translation" to "Supported",
                "AI refine studio" to "Supported",
                "Voice input" to "Supported",
                "Voice output" to "Supported",
                "Camera text scan" to "Supported",
                "Offline packs" to "$offlinePacks installed",
                "Local-first mode" to "Enabled"
            )
        )

        // Theme, accent and font values are read straight from TranslateState, so they change on
        // screen when the state changes and this screen recomposes.
        InfoCard(
            icon = Icons.Rounded.Apps,
            title = "App Details",
            rows = listOf(
                "App" to "Oblatia Translate",
                "Version name" to packageInfo.first,
                "Version code" to packageInfo.second,
                "Package" to context.packageName,
                "Theme" to state.themeMode,
                "Accent" to state.accentTheme,
                "Font mode" to state.fontMode
            )
        )

        PremiumGlassCard(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The compatibility content comes from DeviceInfoScreenSingletons and is placed in
                // its own card with the same 10dp row spacing as the header card.
                DeviceInfoScreenSingletons.compatibilitySection()
            }
        }

        // The 150dp spacer adds scrollable space below the last card, so the final rows can be
        // scrolled up past the bottom edge.
        Spacer(Modifier.height(150.dp))
    }
}

/**
 * Draws one glass card with a tinted icon and a title, then one row for each label/value pair, in
 * the order the list gives. An empty rows list leaves only the header. Labels and values each get
 * weight 1f, so they split the row width evenly and long text wraps inside its own half without
 * pushing the other column.
 */
@Composable
private fun InfoCard(
    icon: ImageVector,
    title: String,
    rows: List<Pair<String, String>>
) {
    PremiumGlassCard(
        modifier = Modifier.fillMaxWidth()
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                Text(title, style = MaterialTheme.typography.titleMedium)
            }
            // Each Pair is destructured into label and value. SpaceBetween has no visible effect
            // here because the two weighted Texts fill the whole row.
            rows.forEach { (label, value) ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        label,
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Text(
                        value,
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    }
}

// Reads the app's version name and code, falling back to defaults if the lookup fails
@Composable
private fun rememberPackageInfo(context: Context): Pair<String, String> {
    return try {
        // Flags 0 asks for basic package data only. A NameNotFoundException or any other exception
        // from the lookup falls through to the catch below.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // versionName can be null, for example when the manifest sets none, so "1.0" is used in
        // that case.
        val versionName = info.versionName ?: "1.0"
        // longVersionCode joins versionCodeMajor in the upper 32 bits with versionCode in the
        // lower bits. For example, versionCode 42 with major 0 gives "42".
        val versionCode = info.longVersionCode.toString()
        versionName to versionCode
    } catch (_: Exception) {
        "1.0" to "Unknown"
    }
}
