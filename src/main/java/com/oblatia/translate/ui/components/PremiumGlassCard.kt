/*
 * Wraps caller content in a Material 3 Surface with a fixed 28dp rounded shape, a border and
 * elevation, taking every color from the current theme so it follows light and dark schemes.
 */
package com.oblatia.translate.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The translucent rounded surface every screen builds on. Children stack in a Column inside the
 * padding.
 */
@Composable
fun PremiumGlassCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(18.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    // The fill is the theme surface at 72% opacity and the border is onSurface at 8%, so the
    // background shows through and the edge stays faint; the caller's modifier sizes the Surface,
    // not the inner Column.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.72f),
        contentColor = MaterialTheme.colorScheme.onSurface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.onSurface.copy(alpha = 0.08f)),
        tonalElevation = 2.dp,
        shadowElevation = 6.dp
    ) {
        // contentPadding defaults to 18dp on every side, and content runs in the Column's scope so
        // callers can use weight and align.
        Column(modifier = Modifier.padding(contentPadding), content = content)
    }
}
