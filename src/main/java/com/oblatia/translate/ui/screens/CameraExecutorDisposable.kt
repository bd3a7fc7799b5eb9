/*
 * Shuts down the given camera executor when the owning Compose disposable effect leaves
 * composition.
 */
package com.oblatia.translate.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.ExecutorService

class CameraExecutorDisposable(
    private val cameraExecutor: ExecutorService,
) : DisposableEffectResult {
    override fun dispose() {
        cameraExecutor.shutdown()
    }
}
