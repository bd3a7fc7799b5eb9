/*
 * Shows the current source and translated text from a shared TranslateState and offers share, copy
 * and PDF export actions on it. One text package is built through ShareUtils on each
 * recomposition, and the share and copy buttons both send that same string. PDF export instead
 * passes the raw fields to PdfExportUtils, so its layout does not follow the package. Each action
 * writes a status string into state.lastActionMessage after its call. All three buttons stay
 * disabled while the translation is blank.
 */
package com.oblatia.translate.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.components.PremiumGlassCard
import com.oblatia.translate.ui.state.TranslateState
import com.oblatia.translate.utils.PdfExportUtils
import com.oblatia.translate.utils.ShareUtils

@Composable
fun ExportShareScreen(
    state: TranslateState,
    modifier: Modifier = Modifier,
) {
    // CompositionLocals can only be read during composition, so the context and clipboard are
    // captured here for later use inside the click callbacks.
    val context: Context = LocalContext.current
    val clipboardManager = LocalClipboardManager.current
    // This is rebuilt from the current state on every recomposition, so the click lambdas always
    // capture the package that matches what the screen is showing.
    val packageText = ShareUtils.buildTranslationPackage(
        sourceText = state.inputText,
        translatedText = state.translatedText,
        fromLanguage = state.fromLanguage,
        toLanguage = state.toLanguage,
    )

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        PremiumGlassCard(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = "Share Studio",
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary,
                )
                Text("Export & share", style = MaterialTheme.typography.titleLarge)
                Text(
                    text = "Package your translation cleanly for messaging, notes, and PDF export.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        PremiumGlassCard(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Current Translation", style = MaterialTheme.typography.titleMedium)
                // ifBlank swaps in a placeholder for empty or whitespace-only text for display
                // only; the state itself stays unchanged.
                Text(
                    text = state.inputText.ifBlank { "No source text yet." },
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = state.translatedText.ifBlank { "No translation yet." },
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }

        // The enabled check only looks at translatedText, so a blank source text can still be
        // shared as part of the package.
        Button(
            onClick = {
                ShareUtils.shareText(
                    context = context,
                    title = "Share Translation",
                    message = packageText,
                )
                state.lastActionMessage = "Share opened"
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = state.translatedText.isNotBlank(),
        ) {
            Text("Share Translation")
        }

        // The clipboard receives the same package string as the share sheet, wrapped as an
        // unstyled AnnotatedString.
        OutlinedButton(
            onClick = {
                clipboardManager.setText(AnnotatedString(packageText))
                state.lastActionMessage = "Translation package copied"
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = state.translatedText.isNotBlank(),
        ) {
            Text("Copy Package")
        }

        // The source and target texts and both languages are passed separately here, so changes to
        // the package format in ShareUtils do not affect the PDF.
        OutlinedButton(
            onClick = {
                PdfExportUtils.exportTranslationPdf(
                    context = context,
                    sourceText = state.inputText,
                    translatedText = state.translatedText,
                    fromLanguage = state.fromLanguage,
                    toLanguage = state.toLanguage,
                )
                state.lastActionMessage = "PDF exported"
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = state.translatedText.isNotBlank(),
        ) {
            Text("Export PDF")
        }
    }
}
