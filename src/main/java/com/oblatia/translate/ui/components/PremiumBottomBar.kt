/*
 * Draws a floating bottom navigation dock with four direct destinations and a "More" button that
 * opens a modal sheet of five more tools. The caller owns the selected index and receives taps
 * through onSelected; this code only stores whether the sheet is open. PremiumBottomBar builds
 * both item lists and the dock, then hands each item to FloatingDockItem (in the dock) or
 * MoreToolRow (in the sheet). Each of those gets a selected flag computed by comparing the
 * caller's index with the item's index. Colours, alphas and elevations switch between dark and
 * light variants based on the system theme.
 */
package com.oblatia.translate.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.Chat
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.IosShare
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material.icons.rounded.OfflineBolt
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Selection is not stored here: a tap only calls onSelected, so the highlight moves only after the
 * caller recomposes with a new selected value.
 */
@Composable
fun PremiumBottomBar(
    selected: Int,
    onSelected: (Int) -> Unit
) {
    // Kept with remember, so it survives recomposition but not removal of the bar; it is reset
    // both when the sheet is dismissed and after a tool is chosen.
    var showMore by remember { mutableStateOf(false) }
    val isDark = isSystemInDarkTheme()

    // Indexes 0 to 3 map directly to dock buttons; these numbers are what onSelected reports.
    val mainItems = listOf(
        PremiumNavItem(0, "Home", Icons.Rounded.Translate),
        PremiumNavItem(1, "Camera", Icons.Rounded.CameraAlt),
        PremiumNavItem(2, "Talk", Icons.Rounded.Chat),
        PremiumNavItem(3, "History", Icons.Rounded.History)
    )

    // Indexes 4 to 8 must stay in step with the `selected in 4..8` check on the More button.
    // Adding a tool here without widening that range would leave More unhighlighted for it.
    val moreItems = listOf(
        PremiumNavItem(4, "Offline", Icons.Rounded.OfflineBolt),
        PremiumNavItem(5, "Voice", Icons.Rounded.RecordVoiceOver),
        PremiumNavItem(6, "Export", Icons.Rounded.IosShare),
        PremiumNavItem(7, "Insights", Icons.Rounded.Analytics),
        PremiumNavItem(8, "Settings", Icons.Rounded.Settings)
    )

    // dockAlpha is the opacity of the dock surface and dockGlow the opacity of the halo behind it.
    // In dark mode the halo's middle stop is 0.34 × 0.34 ≈ 0.116; in light mode it is 0.22 × 0.34
    // ≈ 0.075.
    val dockAlpha = if (isDark) 0.76f else 0.50f
    val dockGlow = if (isDark) 0.34f else 0.22f

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 24.dp, vertical = 10.dp),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Halo layer: the radial gradient fades from primary to transparent over 780 px. The 3dp
        // padding lets the halo show as a rim around the 44dp-cornered surface inside its
        // 48dp-cornered shape.
        Box(
            modifier = Modifier
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            MaterialTheme.colorScheme.primary.copy(alpha = dockGlow),
                            MaterialTheme.colorScheme.primary.copy(alpha = dockGlow * 0.34f),
                            Color.Transparent
                        ),
                        radius = 780f
                    ),
                    shape = RoundedCornerShape(48.dp)
                )
                .padding(3.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The translucent surface lets the halo and content beneath show through. Shadow and
            // tonal elevation are heavier in light mode, where the surface is more transparent.
            Surface(
                shape = RoundedCornerShape(44.dp),
                color = MaterialTheme.colorScheme.surface.copy(alpha = dockAlpha),
                tonalElevation = if (isDark) 2.dp else 12.dp,
                shadowElevation = if (isDark) 18.dp else 34.dp
            ) {
                // A primary→surface→tertiary tint drawn over the translucent surface and under the
                // buttons.
                Row(
                    modifier = Modifier
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(
                                    MaterialTheme.colorScheme.primary.copy(alpha = if (isDark) 0.20f else 0.24f),
                                    MaterialTheme.colorScheme.surface.copy(alpha = if (isDark) 0.72f else 0.44f),
                                    MaterialTheme.colorScheme.tertiary.copy(alpha = if (isDark) 0.14f else 0.18f)
                                )
                            )
                        )
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The callback is built per item, so each one reports its own index.
                    mainItems.forEach { item ->
                        FloatingDockItem(
                            item = item,
                            selected = selected == item.index,
                            onClick = { onSelected(item.index) }
                        )
                    }

                    // Shown as selected while any of the overflow tools is the current screen
                    FloatingDockItem(
                        item = PremiumNavItem(
                            index = -1,
                            label = "More",
                            icon = Icons.Rounded.MoreHoriz
                        ),
                        selected = selected in 4..8,
                        onClick = { showMore = true }
                    )
                }
            }
        }
    }

    // The sheet is composed only while showMore is true; setting it false removes the sheet
    // entirely.
    if (showMore) {
        // Fully opaque in light mode, slightly translucent in dark mode.
        ModalBottomSheet(
            onDismissRequest = { showMore = false },
            shape = RoundedCornerShape(topStart = 34.dp, topEnd = 34.dp),
            containerColor = MaterialTheme.colorScheme.surface.copy(alpha = if (isDark) 0.96f else 1f)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Text(
                    text = "More Tools",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge
                )

                // Reports the tool's index first, then closes the sheet in the same click.
                moreItems.forEach { item ->
                    MoreToolRow(
                        item = item,
                        selected = selected == item.index,
                        onClick = {
                            onSelected(item.index)
                            showMore = false
                        }
                    )
                }

                // Extra empty space below the last tool row.
                Spacer(Modifier.height(20.dp))
            }
        }
    }
}

/**
 * One dock button. Selection drives three effects: a scale animation on the whole column, an
 * animated tint shared by icon and label, and a looping pulse applied to the icon halo only.
 */
@Composable
private fun FloatingDockItem(
    item: PremiumNavItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    val isDark = isSystemInDarkTheme()

    // Eases from 1 to 1.12 when the item becomes selected, and back when it is deselected.
    val dockScale by animateFloatAsState(
        targetValue = if (selected) 1.12f else 1f,
        label = "dockScale"
    )

    // The colour animates instead of jumping, so the icon and label fade between primary and the
    // dimmer onSurfaceVariant.
    val iconColor by animateColorAsState(
        targetValue = if (selected) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = if (isDark) 0.88f else 0.78f)
        },
        label = "iconColor"
    )

    // The transition is created for every item, but its value is used only when the item is
    // selected.
    val infinite = rememberInfiniteTransition(label = "iconPulse")

    // Loops 0.94 → 1.08 over 1300 ms, then reverses. On top of dockScale, the selected halo peaks
    // at about 1.12 × 1.08 ≈ 1.21 and dips to about 1.05.
    val pulse by infinite.animateFloat(
        initialValue = 0.94f,
        targetValue = 1.08f,
        animationSpec = infiniteRepeatable(
            animation = tween(1300),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse"
    )

    // clickable comes before scale in the chain, so the touch area stays the unscaled 52dp-wide
    // column while the drawing grows.
    Column(
        modifier = Modifier
            .width(52.dp)
            .clickable(onClick = onClick)
            .scale(dockScale),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(3.dp)
    ) {
        // The 42dp halo circle: primary-tinted when selected, faint surfaceVariant otherwise,
        // fading to transparent over 95 px.
        Box(
            modifier = Modifier
                .size(42.dp)
                .scale(if (selected) pulse else 1f)
                .background(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            if (selected) {
                                MaterialTheme.colorScheme.primary.copy(alpha = if (isDark) 0.48f else 0.42f)
                            } else {
                                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = if (isDark) 0.26f else 0.16f)
                            },
                            Color.Transparent
                        ),
                        radius = 95f
                    ),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The inner 34dp disc gains tonal elevation only when selected, which deepens its
            // tint.
            Surface(
                shape = CircleShape,
                color = if (selected) {
                    MaterialTheme.colorScheme.primary.copy(alpha = if (isDark) 0.22f else 0.16f)
                } else {
                    MaterialTheme.colorScheme.surface.copy(alpha = if (isDark) 0.22f else 0.10f)
                },
                tonalElevation = if (selected) 6.dp else 0.dp,
                shadowElevation = 0.dp
            ) {
                Box(
                    modifier = Modifier.size(34.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The label doubles as the content description, so screen readers announce the
                    // same text that is displayed.
                    Icon(
                        imageVector = item.icon,
                        contentDescription = item.label,
                        modifier = Modifier.size(22.dp),
                        tint = iconColor
                    )
                }
            }
        }

        // Uses the same animated iconColor, so text and icon change together. It is limited to one
        // line inside the 52dp width.
        Text(
            text = item.label,
            color = iconColor,
            style = MaterialTheme.typography.labelSmall,
            maxLines = 1
        )
    }
}

/**
 * One row in the More sheet. Unlike the dock buttons, colours switch instantly with no animation.
 */
@Composable
private fun MoreToolRow(
    item: PremiumNavItem,
    selected: Boolean,
    onClick: () -> Unit
) {
    val isDark = isSystemInDarkTheme()

    // The whole rounded row is the click target. Background alpha and tonal elevation rise when
    // the row is the current screen.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(26.dp),
        color = if (selected) {
            MaterialTheme.colorScheme.primary.copy(alpha = if (isDark) 0.22f else 0.16f)
        } else {
            MaterialTheme.colorScheme.surfaceVariant.copy(alpha = if (isDark) 0.34f else 0.42f)
        },
        tonalElevation = if (selected) 6.dp else 1.dp,
        shadowElevation = 0.dp
    ) {
        Row(
            modifier = Modifier.padding(18.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tinted primary only for the current screen; the label text keeps onSurface either
            // way.
            Icon(
                item.icon,
                contentDescription = item.label,
                tint = if (selected) {
                    MaterialTheme.colorScheme.primary
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                }
            )

            Text(
                text = item.label,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
