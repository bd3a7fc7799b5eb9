/*
 * Keeps the home screen's top bar as one composable lambda that calls PremiumTopBar.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.runtime.Composable
import com.oblatia.translate.ui.components.PremiumTopBar

object TranslateHomeScreenSingletons {
    internal val topBar: @Composable () -> Unit = { PremiumTopBar() }
}
