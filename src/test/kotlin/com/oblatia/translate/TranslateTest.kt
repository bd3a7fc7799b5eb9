/*
 * Checks the Home translation flow: source detection, choosing and swapping languages, the result
 * actions and AI refine. Input goes in through the text field's set-text action. The expected
 * output is the input prefixed with the target code in brackets, such as [hi] for Hindi and [en]
 * for English. Tests that check speech call ttsReady before translating and read the spoken text
 * from Robolectric's TextToSpeech shadow.
 */
package com.oblatia.translate

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(AndroidJUnit4::class)
class TranslateTest : AppTest() {

    /**
     * Replaces the whole field, so earlier input never mixes into the next translation.
     */
    private fun type(text: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
    }

    private fun translate(text: String) {
        type(text)
        click("Translate with Oblatia")
    }

    @Test
    fun typedTextIsDetectedTranslatedSavedAndSpoken() {
        signUpToHome()
        ttsReady()
        translate("Good morning, how are you today?")
        waitForText("[hi] Good morning, how are you today?")
        waitForText("Translation saved")
        // Speaking the result after translation is checked through lastSpoken.
        waitFor("speech") { lastSpoken == "[hi] Good morning, how are you today?" }

        translate("¿Dónde está la estación de tren?")
        // Detection switches the source language to Spanish.
        waitForText("From: Spanish")
        waitForText("Detected: Spanish")
        waitForText("[hi] ¿Dónde está la estación de tren?")

        // "und" keeps the source language as it was.
        translate("12345 !!!")
        waitForText("[hi] 12345 !!!")
        waitForText("From: Spanish")

        type("")
        click("Translate with Oblatia")
        // Empty input gives an error instead of a translation.
        waitForText("Enter text first")
    }

    @Test
    fun languageSelectorSwapsPicksAndTurnsDetectionOff() {
        signUpToHome()
        // Swap exchanges the pair, giving From Hindi and To English.
        tap(hasContentDescription("Swap languages"))
        waitForText("From: Hindi")
        compose.onNodeWithText("To: English").assertExists()

        // The switch beside the label turns detection off. The French text then stays From Hindi
        // and no Detected line appears.
        tap(isToggleable() and hasAnySibling(hasText("Auto-detect source language")))
        translate("Bonjour merci")
        waitForText("[en] Bonjour merci")
        compose.onNodeWithText("From: Hindi").assertExists()
        compose.onNodeWithText("Detected:", substring = true).assertDoesNotExist()

        click("To: English")
        click("Odia")
        click("Translate with Oblatia")
        // With Odia as the target, translation fails and shows an error.
        waitForText("Error: Odia is not available for on-device translation")
        // Only the saved history entry still holds the earlier result.
        waitFor("one copy") {
            compose.onAllNodesWithText("[en] Bonjour merci").fetchSemanticsNodes().size == 1
        }
    }

    @Test
    fun resultActionsCopyPasteFavoriteShareSpeakStopAndClear() {
        signUpToHome()
        ttsReady()
        translate("Thank you")
        waitForText("[hi] Thank you")
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Clears the speech recorded after the translation, so the speak action's text is checked
        // on its own.
        tts.clearLastSpokenText()
        // Speak, stop, copy, favorite and share sit beside the card's title.
        val actions = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Translation result")))

        actions[0].performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Speaking translation...")
        assertEquals("[hi] Thank you", tts.lastSpokenText)
        actions[1].performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Stopped")
        assertTrue(tts.isStopped)

        actions[2].performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Copied translation")
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        assertEquals("[hi] Thank you", clipboard.primaryClip!!.getItemAt(0).text.toString())

        actions[3].performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Saved to favorites")
        // A second tap turns the favorite off again.
        actions[3].performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Removed from favorites")

        actions[4].performSemanticsAction(SemanticsActions.OnClick)
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("[hi] Thank you", sent.getStringExtra(Intent.EXTRA_TEXT))

        // Puts known text on the clipboard for Paste to insert.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "Hello friend"))
        click("Paste")
        compose.onNode(hasSetTextAction() and hasText("Hello friend")).assertExists()
        click("Clear")
        waitForText("Cleared")
        // Clear brings back the empty field's placeholder.
        compose.onNodeWithText("Type or speak in any language").assertExists()
    }

    @Test
    fun aiRefineNeedsATranslationThenRefinesIt() {
        signUpToHome()
        click("Formal")
        // Refine with no result yet is refused.
        waitForText("Translate something first")

        translate("Good morning")
        waitForText("[hi] Good morning")
        click("Formal")
        // The formal result is the translation with a Formal version prefix.
        waitForText("Formal version: [hi] Good morning")
        waitForText("Formal refine ready")
    }
}
