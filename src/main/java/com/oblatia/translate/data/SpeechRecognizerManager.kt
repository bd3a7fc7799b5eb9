/*
 * Turns a platform speech recognition session into string callbacks: startListening sends a
 * free-form request for the chosen language, and the listener passes on either the top result or
 * an error text. Results never come back as return values; callers get text only through the two
 * constructor callbacks.
 */
package com.oblatia.translate.data

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer

/**
 * Wraps the platform speech recognizer. The best result goes to onResult and a recognizer error to
 * onError as a readable message; call destroy when done.
 */
class SpeechRecognizerManager(
    context: Context,
    private val onResult: (String) -> Unit,
    private val onError: (String) -> Unit
) {
    /**
     * Created once and reused for every startListening call; it cannot be used again after
     * destroy.
     */
    private val recognizer = SpeechRecognizer.createSpeechRecognizer(context)

    init {
        recognizer.setRecognitionListener(object : RecognitionListener {
            override fun onResults(results: Bundle?) {
                // EXTRA_MAX_RESULTS of 1 below asks for one candidate; the safe calls and
                // firstOrNull still cover a missing bundle or an empty list.
                val best = results
                    ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                    ?.firstOrNull()

                // A blank result is reported with the same text as ERROR_NO_MATCH, so callers see
                // one message for both cases.
                if (best.isNullOrBlank()) onError("No speech recognized") else onResult(best)
            }

            override fun onError(error: Int) {
                // Inside the listener this call resolves to the manager's onError callback,
                // because the listener's own onError takes an Int, not a String.
                onError(errorMessage(error))
            }

            // Progress, audio-level and partial-result events are not used.
            override fun onReadyForSpeech(params: Bundle?) = Unit
            override fun onBeginningOfSpeech() = Unit
            override fun onRmsChanged(rmsdB: Float) = Unit
            override fun onBufferReceived(buffer: ByteArray?) = Unit
            override fun onEndOfSpeech() = Unit
            override fun onPartialResults(partialResults: Bundle?) = Unit
            override fun onEvent(eventType: Int, params: Bundle?) = Unit
        })
    }

    fun startListening(language: String) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // toLanguageTag turns the locale from mapLanguageToLocale into the BCP 47 text form
            // that EXTRA_LANGUAGE takes.
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, mapLanguageToLocale(language).toLanguageTag())
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
        }
        recognizer.startListening(intent)
    }

    fun stop() {
        recognizer.stopListening()
    }

    fun destroy() {
        recognizer.destroy()
    }

    /**
     * Both network errors share one message, and any code not listed keeps its raw number in the
     * fallback text.
     */
    private fun errorMessage(error: Int): String = when (error) {
        SpeechRecognizer.ERROR_NO_MATCH -> "No speech recognized"
        SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "No speech heard"
        SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "Microphone permission denied"
        SpeechRecognizer.ERROR_NETWORK, SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "Network error during voice input"
        SpeechRecognizer.ERROR_AUDIO -> "Microphone audio error"
        SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "Voice recognizer is busy"
        else -> "Voice input failed (error $error)"
    }
}
