package com.oblatia.translate.utils

import android.content.Context
import android.content.Intent

object ShareUtils {

    /**
     * Plain text naming both languages and holding both texts, for messages and notes.
     */
    fun buildTranslationPackage(
        sourceText: String,
        translatedText: String,
        fromLanguage: String,
        toLanguage: String
    ): String = buildString {
        appendLine("Oblatia Translate")
        appendLine("$fromLanguage → $toLanguage")
        appendLine()
        appendLine("$fromLanguage:")
        appendLine(sourceText)
        appendLine()
        appendLine("$toLanguage:")
        append(translatedText)
    }

    fun shareText(context: Context, title: String, message: String) {
        val sendIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, message)
        }
        context.startActivity(Intent.createChooser(sendIntent, title))
    }
}
