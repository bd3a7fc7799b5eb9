/*
 * Stand-in for ML Kit on-device translation (com.google.mlkit:translate is not served), with only
 * the members the app calls. No translation model can be had: downloadModelIfNeeded records both
 * languages' models with RemoteModelManager, and translate() fails while a model is missing, else
 * returns the text tagged with the target language, e.g. "[hi] Good morning".
 */
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModel
import com.google.mlkit.common.model.RemoteModelManager
import java.io.Closeable

object TranslateLanguage {
    const val ARABIC = "ar"
    const val BENGALI = "bn"
    const val CHINESE = "zh"
    const val ENGLISH = "en"
    const val FRENCH = "fr"
    const val GERMAN = "de"
    const val HINDI = "hi"
    const val ITALIAN = "it"
    const val JAPANESE = "ja"
    const val KOREAN = "ko"
    const val PORTUGUESE = "pt"
    const val RUSSIAN = "ru"
    const val SPANISH = "es"
    const val TAMIL = "ta"
    const val TELUGU = "te"
}

class TranslateRemoteModel private constructor(val language: String) : RemoteModel() {
    override fun equals(other: Any?) = other is TranslateRemoteModel && other.language == language
    override fun hashCode() = language.hashCode()

    class Builder(private val language: String) {
        fun build() = TranslateRemoteModel(language)
    }
}

class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var source = TranslateLanguage.ENGLISH
        private var target = TranslateLanguage.ENGLISH

        fun setSourceLanguage(language: String) = apply { source = language }
        fun setTargetLanguage(language: String) = apply { target = language }
        fun build() = TranslatorOptions(source, target)
    }
}

object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions): Translator = Translator(options)
}

class Translator internal constructor(private val options: TranslatorOptions) : Closeable {
    private val modelManager = RemoteModelManager.getInstance()
    private val models = listOf(options.sourceLanguage, options.targetLanguage)
        .map { TranslateRemoteModel.Builder(it).build() }

    /**
     * Unlike ML Kit, which downloads the models in the background and honours the download
     * conditions, this stub records both models at once and checks no conditions.
     */
    fun downloadModelIfNeeded(conditions: DownloadConditions): Task<Void> {
        models.forEach { modelManager.download(it, conditions) }
        return Tasks.forResult(null)
    }

    fun translate(text: String): Task<String> {
        val missing = models.filter { modelManager.isModelDownloaded(it).result != true }
        if (missing.isNotEmpty()) {
            return Tasks.forException(
                IllegalStateException("Translation model not downloaded: ${missing.joinToString { it.language }}")
            )
        }
        // Unlike ML Kit, which returns the text translated into the target language, this stub
        // returns the input unchanged behind the target code in brackets: "Good night" into "hi"
        // gives "[hi] Good night".
        return Tasks.forResult("[${options.targetLanguage}] $text")
    }

    override fun close() = Unit
}
