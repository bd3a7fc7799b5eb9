package com.oblatia.translate.data

import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions
import kotlinx.coroutines.tasks.await

/**
 * The app's language names with their ML Kit codes. Odia has no ML Kit model, so it is not listed.
 */
internal val mlKitLanguageCodes = mapOf(
    "English" to TranslateLanguage.ENGLISH,
    "Hindi" to TranslateLanguage.HINDI,
    "Spanish" to TranslateLanguage.SPANISH,
    "French" to TranslateLanguage.FRENCH,
    "German" to TranslateLanguage.GERMAN,
    "Japanese" to TranslateLanguage.JAPANESE,
    "Korean" to TranslateLanguage.KOREAN,
    "Arabic" to TranslateLanguage.ARABIC,
    "Chinese" to TranslateLanguage.CHINESE,
    "Italian" to TranslateLanguage.ITALIAN,
    "Portuguese" to TranslateLanguage.PORTUGUESE,
    "Russian" to TranslateLanguage.RUSSIAN,
    "Bengali" to TranslateLanguage.BENGALI,
    "Tamil" to TranslateLanguage.TAMIL,
    "Telugu" to TranslateLanguage.TELUGU
)

/**
 * On-device translation with ML Kit. Each call opens a translator for the pair, downloads its
 * models when they are missing and closes the translator afterwards.
 */
class MlKitTranslatorManager {

    suspend fun translate(
        text: String,
        fromLanguage: String,
        toLanguage: String
    ): String {
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(languageCode(fromLanguage))
            .setTargetLanguage(languageCode(toLanguage))
            .build()
        val translator = Translation.getClient(options)

        return try {
            translator.downloadModelIfNeeded(DownloadConditions.Builder().build()).await()
            translator.translate(text).await()
        } finally {
            translator.close()
        }
    }

    private fun languageCode(language: String): String {
        return mlKitLanguageCodes[language]
            ?: throw IllegalArgumentException("$language is not available for on-device translation")
    }
}
