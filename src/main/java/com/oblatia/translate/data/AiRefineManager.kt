/*
 * Produces refined text for a chosen RefineMode using only string rules, with no model or network
 * call. Most modes prefix the input with a fixed label, Shorten cuts it to twelve words, and
 * Expand appends a fixed sentence. refine handles blank input and routes Odia to refineOdia, which
 * uses Odia labels but the same truncation.
 */
package com.oblatia.translate.data

import com.oblatia.translate.ui.state.RefineMode

class AiRefineManager {
    fun refine(
        text: String,
        mode: RefineMode,
        language: String
    ): String {
        // Blank or whitespace-only text returns an empty string for every mode and language,
        // before any label is added.
        if (text.isBlank()) return ""

        // This is an exact, case-sensitive match on the display name. 'odia' falls through to the
        // English labels.
        if (language == "Odia") {
            return refineOdia(text, mode)
        }

        return when (mode) {
            RefineMode.Formal -> {
                "Formal version: $text"
            }

            RefineMode.Casual -> {
                "Casual version: $text"
            }

            RefineMode.Professional -> {
                "Professional version: $text"
            }

            RefineMode.Simple -> {
                "Simple version: $text"
            }

            RefineMode.GrammarFix -> {
                "Corrected version: $text"
            }

            RefineMode.Shorten -> {
                // Keep the first 12 space-separated words; fall back to the input if that is blank
                val words = text.split(" ")
                // The text is split on single spaces, so repeated spaces yield empty pieces: 'a
                // b' splits into 'a', '' and 'b'. A 15-word sentence keeps its first 12 words.
                val shortened = words.take(12)
                    .joinToString(" ")

                // This is blank only when the first twelve pieces are empty. For example, fifteen
                // spaces followed by 'word' gives eleven joined spaces, so the original text is
                // returned.
                if (shortened.isBlank()) {
                    text
                } else {
                    shortened
                }
            }

            RefineMode.Expand -> {
                "Expanded version: $text. " +
                        "This version adds more clarity and context while keeping the original meaning."
            }

            RefineMode.TravelFriendly -> {
                "Travel-friendly phrase: $text"
            }
        }
    }

    private fun refineOdia(
        text: String,
        mode: RefineMode
    ): String {
        // This is reached only from refine after its blank check, so text is never blank here.
        return when (mode) {
            RefineMode.Formal -> {
                "ଔପଚାରିକ ଓଡ଼ିଆ ରୂପ: $text"
            }

            RefineMode.Casual -> {
                "ସହଜ ଓଡ଼ିଆ ରୂପ: $text"
            }

            RefineMode.Professional -> {
                "ପେଶାଦାର ଓଡ଼ିଆ ରୂପ: $text"
            }

            RefineMode.Simple -> {
                "ସରଳ ଓଡ଼ିଆ ରୂପ: $text"
            }

            RefineMode.GrammarFix -> {
                "ଶୁଦ୍ଧ ଓଡ଼ିଆ ରୂପ: $text"
            }

            RefineMode.Shorten -> {
                // Keep the first 12 space-separated words; fall back to the input if that is blank
                val words = text.split(" ")
                // This uses the same single-space split as refine, so runs of spaces cut the kept
                // word count.
                val shortened = words.take(12)
                    .joinToString(" ")

                if (shortened.isBlank()) {
                    text
                } else {
                    shortened
                }
            }

            RefineMode.Expand -> {
                "ବିସ୍ତୃତ ଓଡ଼ିଆ ରୂପ: $text. ଏହାର ଅର୍ଥକୁ ସ୍ପଷ୍ଟ ଏବଂ ସହଜ ଭାବରେ ପ୍ରକାଶ କରାଯାଇଛି।"
            }

            RefineMode.TravelFriendly -> {
                "ଭ୍ରମଣ ପାଇଁ ଉପଯୋଗୀ ଓଡ଼ିଆ ବାକ୍ୟ: $text"
            }
        }
    }
}
