package com.oblatia.translate.ui.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

@Composable
fun rememberTranslateState(): TranslateState {
    // Keeps one state per composition and releases it when it leaves the composition.
    val state = remember { TranslateState() }
    // Keyed on Unit, so release runs once, when this call leaves the composition.
    DisposableEffect(Unit) {
        onDispose { state.release() }
    }
    return state
}
