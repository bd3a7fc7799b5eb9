/*
 * Captures a photo through the system camera app's preview contract, runs ML Kit Latin text
 * recognition on it and writes the result into the shared TranslateState. A tap checks camera
 * permission and launches the capture; the returned bitmap goes to a single-thread executor that
 * starts recognition, and the recognizer's listeners update both local and shared state. isReading
 * spans from the bitmap's arrival to the complete listener, disabling the button and showing
 * progress, while recognizedText keeps the last non-blank result for this screen only.
 */
package com.oblatia.translate.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.material.icons.rounded.CameraAlt
import androidx.compose.material.icons.rounded.DocumentScanner
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState
import com.oblatia.translate.utils.PermissionManager
import java.util.concurrent.Executors

/**
 * Takes a picture with the device's camera app, reads its text on the camera executor and puts it
 * into the input; with camera auto-translate on, it is translated straight away.
 */
@Composable
fun CameraTranslateScreen(state: TranslateState, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // remember keeps one executor across recompositions; the DisposableEffect below hands it to
    // CameraExecutorDisposable, whose dispose runs when the screen leaves composition.
    val cameraExecutor = remember { Executors.newSingleThreadExecutor() }
    // Held with remember, so it is lost when the screen leaves composition, while state.inputText
    // keeps the same text.
    var recognizedText by remember { mutableStateOf("") }
    var isReading by remember { mutableStateOf(false) }

    DisposableEffect(cameraExecutor) { CameraExecutorDisposable(cameraExecutor) }

    // TakePicturePreview returns a small Bitmap without saving a file, or null when the user backs
    // out of the camera.
    val takePicture = rememberLauncherForActivityResult(
        ActivityResultContracts.TakePicturePreview()
    ) { bitmap ->
        if (bitmap == null) {
            // On null only the status message changes; isReading is still false, so the button
            // stays enabled.
            state.lastActionMessage = "Capture cancelled"
            return@rememberLauncherForActivityResult
        }
        // Set before the hand-off so the button is disabled at once and a second capture cannot
        // start while this one is read.
        isReading = true
        cameraExecutor.execute {
            // A new recognizer client is made for each capture and closed in the complete
            // listener, so none outlives its image.
            val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            // The listeners run on the main thread, where the Compose state is written.
            recognizer.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener { result ->
                    val text = result.text.trim()
                    // After trimming, whitespace-only output such as a lone newline counts as no
                    // text, leaving the input and recognizedText unchanged.
                    if (text.isBlank()) {
                        state.lastActionMessage = "No text found in the picture"
                    } else {
                        recognizedText = text
                        // The recognized text replaces the whole translation input rather than
                        // appending to it.
                        state.inputText = text
                        state.lastActionMessage = "Text captured"
                        // The flag is read when the result arrives, so a toggle made during
                        // recognition applies to this capture.
                        if (state.cameraAutoTranslateEnabled) state.translate()
                    }
                }
                .addOnFailureListener { e -> state.lastActionMessage = "Text recognition failed: ${e.message}" }
                .addOnCompleteListener {
                    // The complete listener runs after both success and failure, so neither path
                    // leaves the button disabled or the recognizer open.
                    isReading = false
                    recognizer.close()
                }
        }
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Spacer(Modifier.height(12.dp))

        PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Icon(Icons.Rounded.DocumentScanner, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
                    Text("AI Translate Lens", style = MaterialTheme.typography.titleLarge)
                }
                Text(
                    "Capture printed text and translate it from ${state.fromLanguage} to ${state.toLanguage}.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Button(
                    onClick = {
                        if (PermissionManager.hasCameraPermission(context)) {
                            // The preview contract takes no input, so null is passed; without
                            // permission only a message is set and no permission request is made
                            // here.
                            takePicture.launch(null)
                        } else {
                            state.lastActionMessage = "Camera permission required"
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isReading
                ) {
                    Icon(Icons.Rounded.CameraAlt, contentDescription = null)
                    Text("  Capture text")
                }
                if (isReading) {
                    Text("Reading text...", style = MaterialTheme.typography.bodySmall)
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                }
            }
        }

        // Hidden until a capture yields non-blank text; later blank results leave the previous
        // text on show.
        if (recognizedText.isNotBlank()) {
            PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
                Text("Recognized text", style = MaterialTheme.typography.titleMedium)
                Text(recognizedText, style = MaterialTheme.typography.bodyLarge)
            }
        }

        // Depends only on state.translatedText, so a translation already in the shared state shows
        // here before any capture.
        if (state.translatedText.isNotBlank()) {
            PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
                Text("Translation", style = MaterialTheme.typography.titleMedium)
                Text(state.translatedText, style = MaterialTheme.typography.bodyLarge)
            }
        }

        Spacer(Modifier.height(150.dp))
    }
}
