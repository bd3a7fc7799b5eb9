/*
 * Stand-in for ML Kit's Latin text recognizer options (see TextRecognition.kt in the stand-in).
 */
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
