package com.oblatia.translate.utils

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import androidx.core.content.FileProvider
import java.io.File

object PdfExportUtils {
    private const val PAGE_WIDTH = 595
    private const val PAGE_HEIGHT = 842
    private const val MARGIN = 48f

    /**
     * Writes one A4 page with the languages and both texts under the cache dir and shares it as
     * application/pdf through the FileProvider, with a read grant for the receiving app.
     */
    fun exportTranslationPdf(
        context: Context,
        sourceText: String,
        translatedText: String,
        fromLanguage: String,
        toLanguage: String
    ) {
        val document = PdfDocument()
        val page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create())
        val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 22f
            typeface = Typeface.DEFAULT_BOLD
        }
        val headingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = 15f
            typeface = Typeface.DEFAULT_BOLD
        }
        val bodyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 13f }

        var y = MARGIN + titlePaint.textSize
        fun draw(text: String, paint: Paint, gapAfter: Float = 6f) {
            wrap(text, paint, PAGE_WIDTH - 2 * MARGIN).forEach { line ->
                page.canvas.drawText(line, MARGIN, y, paint)
                y += paint.textSize + 6f
            }
            y += gapAfter
        }

        draw("Oblatia Translate", titlePaint, gapAfter = 10f)
        draw("$fromLanguage → $toLanguage", headingPaint, gapAfter = 18f)
        draw("Source ($fromLanguage)", headingPaint)
        draw(sourceText, bodyPaint, gapAfter = 18f)
        draw("Translation ($toLanguage)", headingPaint)
        draw(translatedText, bodyPaint)
        document.finishPage(page)

        val exportDir = File(context.cacheDir, "exports").apply { mkdirs() }
        val file = File(exportDir, "oblatia_translation_${System.currentTimeMillis()}.pdf")
        try {
            file.outputStream().use { document.writeTo(it) }
        } finally {
            document.close()
        }

        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(shareIntent, "Export PDF"))
    }

    // Breaks each paragraph into lines that fit the width; a single over-long word keeps its line.
    private fun wrap(text: String, paint: Paint, width: Float): List<String> {
        return text.lines().flatMap { paragraph ->
            val lines = mutableListOf<String>()
            var line = ""
            paragraph.split(" ").forEach { word ->
                val candidate = if (line.isEmpty()) word else "$line $word"
                if (line.isNotEmpty() && paint.measureText(candidate) > width) {
                    lines += line
                    line = word
                } else {
                    line = candidate
                }
            }
            lines + line
        }
    }
}
