package com.oblatia.translate.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One entry of the dock or its More sheet; index is the tab it opens.
 */
data class PremiumNavItem(
    val index: Int,
    val label: String,
    val icon: ImageVector
)
