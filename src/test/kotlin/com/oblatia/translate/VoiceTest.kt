/*
 * Drives the app's voice features under Robolectric. Each test first grants or withholds the
 * microphone permission and reaches the home screen through the AppTest helpers. It then feeds
 * speech-recognizer results or errors in by hand, or reads back what the text-to-speech shadow
 * recorded. Results and errors go to the SpeechRecognizer the app created most recently, so a test
 * may only push them once the screen shows the app is listening. The expected "[hi] ..." strings
 * match the format Translator.translate returns.
 */
package com.oblatia.translate

import android.Manifest
import android.os.Bundle
import android.speech.SpeechRecognizer
import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.util.ReflectionHelpers

@RunWith(AndroidJUnit4::class)
class VoiceTest : AppTest() {

    /**
     * Granted on the application shadow before the UI runs, so tapping Voice starts listening at
     * once; the permission-request test leaves this call out.
     */
    private fun grantMicrophone() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Wraps the latest recognizer, so the app must already have begun listening or there is
     * nothing to drive.
     */
    private fun recognizer() = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())

    /**
     * Delivers one hypothesis as the only entry of the RESULTS_RECOGNITION list in the results
     * bundle.
     */
    private fun hear(text: String) {
        recognizer().triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text))
        })
    }

    @Test
    fun voiceInputIsRecognizedAndTranslated() {
        grantMicrophone()
        signUpToHome()
        click("Voice")
        // Waiting for the listening label first makes sure the recognizer exists before results
        // are pushed into it.
        waitForText("Listening...")
        hear("good night")
        // The heard text must land in the editable input field, not merely appear somewhere on
        // screen.
        compose.onNode(hasSetTextAction() and hasText("good night")).assertExists()
        waitForText("[hi] good night")
        // The button label going back to Voice after the translation shows that listening has
        // ended.
        waitForText("Voice")
    }

    @Test
    fun aRecognizerErrorIsShownAndListeningStops() {
        grantMicrophone()
        signUpToHome()
        click("Voice")
        waitForText("Stop")
        // A no-match error must both show the message below and end the listening state, so Stop
        // disappears.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH)
        waitForText("No speech recognized")
        compose.onNodeWithText("Voice").assertExists()
        compose.onNodeWithText("Stop").assertDoesNotExist()
    }

    @Test
    fun withoutTheMicrophonePermissionTheTapAsksForIt() {
        signUpToHome()
        click("Voice")
        // Without a grant the tap must request RECORD_AUDIO, and denying that request must produce
        // the denial message.
        denyRequested(Manifest.permission.RECORD_AUDIO)
        waitForText("Microphone permission denied")
    }

    @Test
    fun conversationSpeaksForPersonAAndRepliesWithSwappedLanguages() {
        grantMicrophone()
        signUpToHome()
        openTab("Talk")
        // The leading spaces are part of the button texts as this test matches them.
        click("  Speak")
        waitForText("Person A listening...")
        click("  Reply")
        waitForText("Person B listening...")
        // During Person B's reply the labels show the pair swapped, A on Hindi and B on English;
        // speaking as A again swaps them back.
        compose.onNodeWithText("Person A (Hindi)").assertExists()
        compose.onNodeWithText("Person B (English)").assertExists()

        click("  Speak")
        waitForText("Person A (English)")
        compose.onNodeWithText("Person B (Hindi)").assertExists()
    }

    @Test
    fun voiceSettingsChangeRateAndAutoSpeakAndPreviewTheTargetVoice() {
        signUpToHome()
        ttsReady()
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
        openTab("Voice")
        // The first node carrying range info is taken as the speed slider; setting it to 1.5 must
        // show "1.5x".
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(1.5f) }
        waitForText("Speech Speed: 1.5x")
        // mParams is the engine's private parameter bundle, read by reflection; a speed of 1.5
        // must be stored there as 150, the float times 100.
        val params: Bundle = ReflectionHelpers.getField(tts, "mParams")
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE))

        click("Preview voice")
        // The preview must speak the Hindi preview sentence for the target language used by these
        // tests.
        assertEquals("यह सिंटिया ट्रांसलेट की वॉइस प्रीव्यू है", shadowOf(tts).lastSpokenText)

        // The toggle on this tab is taken as auto-speak; switching it must stop a translation from
        // being spoken.
        tap(isToggleable())
        waitForText("Voice settings updated")
        // Cleared so that the null check below proves the translation spoke nothing, instead of
        // still seeing the preview text.
        shadowOf(tts).clearLastSpokenText()
        openTab("Home")
        compose.onNode(hasSetTextAction()).performTextReplacement("Good morning")
        click("Translate with Oblatia")
        waitForText("[hi] Good morning")
        assertNull(shadowOf(tts).lastSpokenText)
    }
}
