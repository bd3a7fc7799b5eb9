/*
 * Wraps an ML Kit language identifier to turn text into an English language name.
 * detectLanguageName suspends on identifyLanguage and then maps the returned code through a fixed
 * table of fifteen names. Blank text, an undetermined result or any code outside the table gives
 * null. close releases the identifier client.
 */
package com.oblatia.translate.data

import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import kotlinx.coroutines.tasks.await

class LanguageDetectionManager {

    private val identifier: LanguageIdentifier = LanguageIdentification.getClient()

    suspend fun detectLanguageName(
        text: String
    ): String? {
        // Returns before any ML Kit call, so blank input does no work.
        if (text.isBlank()) return null

        // await turns the Task into a suspend call. A failed identification is thrown to the
        // caller, since nothing here catches it.
        val languageCode = identifier.identifyLanguage(text).await()

        // "und" means the language could not be determined
        if (languageCode == "und") {
            return null
        }

        // Codes outside this table, such as 'nl', also give null, so callers cannot tell them
        // apart from 'und'.
        return when (languageCode) {
            "ar" -> "Arabic"
            "bn" -> "Bengali"
            "de" -> "German"
            "en" -> "English"
            "es" -> "Spanish"
            "fr" -> "French"
            "hi" -> "Hindi"
            "it" -> "Italian"
            "ja" -> "Japanese"
            "ko" -> "Korean"
            "pt" -> "Portuguese"
            "ru" -> "Russian"
            "ta" -> "Tamil"
            "te" -> "Telugu"
            "zh" -> "Chinese"
            else -> null
        }
    }

    fun close() {
        identifier.close()
    }
}
