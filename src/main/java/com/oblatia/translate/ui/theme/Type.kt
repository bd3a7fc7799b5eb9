package com.oblatia.translate.ui.theme

import androidx.compose.material3.Typography

/**
 * Material 3's type scale; OblatiaTranslateTheme scales it with the font mode through LocalDensity.
 */
val OblatiaTypography = Typography()
