/*
 * Stand-in for ML Kit text recognition (served only with Android-native libraries, which cannot run
 * here), with only the members the app calls. The OCR itself is handed on to Debian's `tesseract`
 * command: the picture is written as a PNG and what tesseract reads comes back as the Text.
 */
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.Closeable
import java.io.File

class Text internal constructor(val text: String)

object TextRecognition {
    @JvmStatic
    fun getClient(options: TextRecognizerOptions): TextRecognizer = TextRecognizer()
}

class TextRecognizer internal constructor() : Closeable {

    fun process(image: InputImage): Task<Text> {
        val png = File.createTempFile("ocr", ".png")
        return try {
            png.outputStream().use { image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val process = ProcessBuilder("tesseract", png.path, "stdout")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .start()
            val output = process.inputStream.bufferedReader().readText()
            if (process.waitFor() != 0) error("tesseract failed with exit code ${process.exitValue()}")
            Tasks.forResult(Text(output.trim()))
        } catch (e: Exception) {
            Tasks.forException(e)
        } finally {
            png.delete()
        }
    }

    override fun close() = Unit
}
