/*
 * Top-level composable lambdas supply the icon and text slots for an about screen, so each is
 * built once when the file's class loads rather than on every recomposition. promiseSection
 * consumes most of them, passing each label and icon lambda into an AssistChip's label and
 * leadingIcon slots. The remaining lambdas are standalone slot content for other callers.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Apps
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.NetworkCheck
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.PhoneAndroid
import androidx.compose.material.icons.rounded.VerifiedUser
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

/**
 * The "Back" content description lets screen readers announce this icon, while the other icons
 * pass null and are treated as decorative.
 */
internal val backIcon: @Composable () -> Unit = {
            Icon(Icons.Rounded.ArrowBack,"Back")
}

internal val appsIcon: @Composable () -> Unit = {
            Icon(Icons.Rounded.Apps, null)
}

internal val oblatiaSecureText: @Composable () -> Unit = {
        Text("Oblatia Secure")
}

internal val verifiedUserIcon: @Composable () -> Unit = {
                    Icon(Icons.Rounded.VerifiedUser, null)
}

/**
 * Each label lambda below is paired in promiseSection with the icon lambda declared directly after
 * it, for example this label with lockIcon.
 */
internal val protectedHistoryLabel: @Composable () -> Unit = {
                    Text("AES-256-GCM protected history")
}

internal val lockIcon: @Composable () -> Unit = {
                    Icon(Icons.Rounded.Lock, null)
}

internal val nsrSupportedLabel: @Composable () -> Unit = {
                    Text("Oblatia NSR supported")
}

internal val networkCheckIcon: @Composable () -> Unit = {
                    Icon(Icons.Rounded.NetworkCheck, null)
}

internal val localFirstLabel: @Composable () -> Unit = {
                    Text("Local-first privacy")
}

internal val phoneAndroidIcon: @Composable () -> Unit = {
                    Icon(Icons.Rounded.PhoneAndroid, null)
}

internal val materialUiLabel: @Composable () -> Unit = {
                    Text("Premium Material UI")
}

internal val paletteIcon: @Composable () -> Unit = {
                    Icon(Icons.Rounded.Palette, null)
}

// Header row followed by one non-interactive chip per promise
internal val promiseSection: @Composable () -> Unit = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ){
                    // Top alignment keeps the icon level with the first line of the title if the
                    // text wraps.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ){
                        // The description is null because the adjacent title text already conveys
                        // the meaning to accessibility services.
                        Icon(Icons.Rounded.VerifiedUser,contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                        Text("Oblatia promise",style = MaterialTheme.typography.titleMedium)
                    }

                    // AssistChip requires an onClick, and the empty lambda leaves the chip
                    // enabled, so a tap shows feedback but runs no action.
                    AssistChip(onClick = {}, label = protectedHistoryLabel, leadingIcon = lockIcon)

                    // The call order sets the top-to-bottom order of the chips, and the Column
                    // places 12 dp between each chip and the previous child.
                    AssistChip(onClick = {}, label = nsrSupportedLabel, leadingIcon = networkCheckIcon)
                    AssistChip(onClick = {}, label = localFirstLabel, leadingIcon = phoneAndroidIcon)
                    AssistChip(onClick = {}, label = materialUiLabel, leadingIcon = paletteIcon)

                }
}
