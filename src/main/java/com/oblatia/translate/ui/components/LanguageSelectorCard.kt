/*
 * Card for choosing the translation direction. Both pickers read the same state.languages list and
 * write straight into state.fromLanguage and state.toLanguage, so nothing here stops both from
 * holding the same language. The swap button and the auto-detect switch also go to TranslateState,
 * and the detected-language chip appears only when state.detectedLanguage is not blank.
 * LanguagePicker is the private dropdown used twice, each copy with its own open or closed flag.
 */
package com.oblatia.translate.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AutoAwesome
import androidx.compose.material.icons.rounded.SwapHoriz
import androidx.compose.material3.AssistChip
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.oblatia.translate.ui.state.TranslateState

/**
 * From and to pickers over state.languages, the swap between them and the auto-detect switch.
 */
@Composable
fun LanguageSelectorCard(state: TranslateState) {
    PremiumGlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Languages", style = MaterialTheme.typography.titleMedium)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both pickers take weight 1, so they split the width the swap button leaves free.
                LanguagePicker(
                    label = "From",
                    selected = state.fromLanguage,
                    languages = state.languages,
                    onSelected = { state.fromLanguage = it },
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = { state.swapLanguages() }) {
                    Icon(Icons.Rounded.SwapHoriz, contentDescription = "Swap languages")
                }
                LanguagePicker(
                    label = "To",
                    selected = state.toLanguage,
                    languages = state.languages,
                    onSelected = { state.toLanguage = it },
                    modifier = Modifier.weight(1f)
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("Auto-detect source language", style = MaterialTheme.typography.bodyMedium)
                // The switch only stores the flag; the From picker stays active either way.
                Switch(
                    checked = state.autoDetectLanguage,
                    onCheckedChange = { state.autoDetectLanguage = it }
                )
            }
            if (state.detectedLanguage.isNotBlank()) {
                // onClick is empty, so the chip only displays the detected language and does
                // nothing when tapped.
                AssistChip(
                    onClick = {},
                    label = { Text("Detected: ${state.detectedLanguage}") },
                    leadingIcon = { Icon(Icons.Rounded.AutoAwesome, contentDescription = null) }
                )
            }
        }
    }
}

@Composable
private fun LanguagePicker(
    label: String,
    selected: String,
    languages: List<String>,
    onSelected: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each picker remembers its own flag, so opening one menu leaves the other closed.
    var expanded by remember { mutableStateOf(false) }

    Box(modifier = modifier) {
        // maxLines = 1 keeps the button one line tall; with the default overflow, text such as
        // "From: Portuguese" is clipped, not ellipsized, when it does not fit.
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
            Text("$label: $selected", maxLines = 1)
        }
        // Tapping outside or pressing back closes the menu and leaves the selection as it was.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // A tap reports the language first and then closes the menu; picking the language
            // already chosen still calls onSelected.
            languages.forEach { language ->
                DropdownMenuItem(
                    text = { Text(language) },
                    onClick = {
                        onSelected(language)
                        expanded = false
                    }
                )
            }
        }
    }
}
