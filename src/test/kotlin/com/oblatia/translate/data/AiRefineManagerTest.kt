/*
 * Checks AiRefineManager.refine, which prefixes text with a label for the chosen mode. Odia labels
 * are used only for the exact spelling "Odia" and English ones for any other spelling. Blank input
 * gives an empty result, and Shorten keeps the first twelve words.
 */
package com.oblatia.translate.data

import com.oblatia.translate.ui.state.RefineMode
import org.junit.Assert.assertEquals
import org.junit.Test

class AiRefineManagerTest {
    private val manager = AiRefineManager()

    @Test
    fun odiaTargetsGetOdiaLabelsAndOtherSpellingsTheEnglishOnes() {
        assertEquals("ଔପଚାରିକ ଓଡ଼ିଆ ରୂପ: text", manager.refine("text", RefineMode.Formal, "Odia"))
        assertEquals("ଭ୍ରମଣ ପାଇଁ ଉପଯୋଗୀ ଓଡ଼ିଆ ବାକ୍ୟ: text", manager.refine("text", RefineMode.TravelFriendly, "Odia"))
        assertEquals("Formal version: text", manager.refine("text", RefineMode.Formal, "odia"))
        assertEquals("", manager.refine("  ", RefineMode.Expand, "Hindi"))
    }

    @Test
    fun shortenKeepsTheFirstTwelveWordsOrTheWholeTextWhenThoseAreBlank() {
        val words = (1..15).joinToString(" ") { "w$it" }
        assertEquals((1..12).joinToString(" ") { "w$it" }, manager.refine(words, RefineMode.Shorten, "English"))
        assertEquals((1..12).joinToString(" ") { "w$it" }, manager.refine(words, RefineMode.Shorten, "Odia"))
        // Twelve spaces before two words: split on single spaces, the first twelve pieces are all
        // empty, so the whole padded text must come back unchanged.
        val padded = " ".repeat(12) + "late words"
        assertEquals(padded, manager.refine(padded, RefineMode.Shorten, "English"))
    }
}
