/*
 * Wraps the Android text-to-speech engine so that callers can speak text in a named language, with
 * a speech rate, pitch and auto-speak switch set by the user. Every request goes through
 * speakInternal. It trims and filters the text and stores the latest request while the engine is
 * still starting. Otherwise it maps the language name to a Locale, falling back to US English if
 * the engine can't use it. It then reapplies rate, pitch and audio attributes and cuts off
 * anything already playing. The init callback replays the stored request once the engine reports
 * success, and after shutdown, requests are only stored.
 */
package com.oblatia.translate.data

import android.content.Context
import android.media.AudioAttributes
import android.os.Bundle
import android.speech.tts.TextToSpeech
import java.util.Locale
import java.util.UUID

class TextToSpeechManager(context: Context) {
    private var tts: TextToSpeech? = null
    /**
     * This is set only by the init callback's status, so it stays false until the engine starts
     * and again after shutdown.
     */
    private var isReady = false
    /**
     * Only one request is held, so a later call made before the engine is ready overwrites the
     * earlier one, and only the newest is replayed.
     */
    private var pendingText: String? = null
    private var pendingLanguage: String = "English"
    private var pendingForce = false

    var speechRate: Float = 1.0f
        private set

    var pitch: Float = 1.0f
        private set

    /**
     * This gates speak only, because speakNow and previewVoice pass force = true.
     */
    var autoSpeakEnabled: Boolean = true
        private set

    init {
        tts = TextToSpeech(context.applicationContext) { status ->
            isReady = status == TextToSpeech.SUCCESS

            if (isReady) {
                configureEngine()

                // The replay passes the stored force flag, so auto-speak is checked again, and a
                // non-forced request is dropped if auto-speak was turned off in the meantime.
                pendingText?.let { text ->
                    speakInternal(text, pendingLanguage, pendingForce)
                    pendingText = null
                }
            }
        }
    }

    fun speak(text: String, language: String) {
        speakInternal(text, language, force = false)
    }

    fun speakNow(text: String, language: String) {
        speakInternal(text, language, force = true)
    }

    /**
     * The call ignores auto-speak, and a language with no sample sentence, such as Italian, gets
     * the English sentence but is still spoken with its own mapped locale.
     */
    fun previewVoice(language: String) {
        val sampleText = when (language) {
            "Korean" -> "이것은 신티아 번역 음성 미리보기입니다"
            "Telugu" -> "\u0c07\u0c26\u0c3f \u0c38\u0c3f\u0c02\u0c1f\u0c3f\u0c2f\u0c3e \u0c1f\u0c4d\u0c30\u0c3e\u0c28\u0c4d\u0c38\u0c4d\u200c\u0c32\u0c47\u0c1f\u0c4d \u0c35\u0c3e\u0c2f\u0c3f\u0c38\u0c4d \u0c2a\u0c4d\u0c30\u0c3f\u0c35\u0c4d\u0c2f\u0c42"
            "Japanese" -> "これはシンティア翻訳の音声プレビューです"
            "Spanish" -> "Esta es una vista previa de voz de Oblatia Translate"
            "Hindi" -> "यह सिंटिया ट्रांसलेट की वॉइस प्रीव्यू है"
            "Tamil" -> "இது சின்டியா டிரான்ஸ்லேட் குரல் முன்னோட்டம்"
            "Bengali" -> "\u098f\u099f\u09bf \u09b8\u09bf\u09a8\u09cd\u099f\u09bf\u09af\u09bc\u09be \u099f\u09cd\u09b0\u09be\u09a8\u09cd\u09b8\u09b2\u09c7\u099f\u09c7\u09b0 \u09ad\u09af\u09bc\u09c7\u09b8 \u09aa\u09cd\u09b0\u09bf\u09ad\u09bf\u0989"
            "Arabic" -> "هذه معاينة صوتية من سينتيا ترانسليت"
            "French" -> "Ceci est un aperçu vocal de Oblatia Translate"
            "German" -> "Dies ist eine Sprachvorschau von Oblatia Translate"
            else -> "This is a Oblatia Translate voice preview"
        }

        speakInternal(sampleText, language, force = true)
    }

    fun updateSettings(
        speed: Float,
        pitchValue: Float,
        autoSpeak: Boolean
    ) {
        // Both values are clamped to 0.5–2.0, so 3.0 becomes 2.0 and 0.2 becomes 0.5. If the
        // engine isn't ready yet, the init callback applies them through configureEngine.
        speechRate = speed.coerceIn(0.5f, 2.0f)
        pitch = pitchValue.coerceIn(0.5f, 2.0f)
        autoSpeakEnabled = autoSpeak

        if (isReady) {
            configureEngine()
        }
    }

    fun stop() {
        tts?.stop()
    }

    fun shutdown() {
        // The pending text is cleared first so that a late init callback has nothing to replay on
        // a released engine.
        pendingText = null
        tts?.stop()
        tts?.shutdown()
        tts = null
        isReady = false
    }

    private fun speakInternal(
        text: String,
        language: String,
        force: Boolean
    ) {
        val cleanText = text.trim()

        // The text is trimmed before this check, so whitespace-only input returns without touching
        // the engine or the pending slot.
        if (cleanText.isBlank()) return
        if (!force && !autoSpeakEnabled) return

        if (!isReady || tts == null) {
            pendingText = cleanText
            pendingLanguage = language
            pendingForce = force
            return
        }

        val locale = resolveSupportedLocale(language)

        tts?.language = locale
        configureEngine()

        val params = Bundle().apply {
            putString(
                TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                "SYN_TTS_${UUID.randomUUID()}"
            )
        }

        // Calling stop and then speaking with QUEUE_FLUSH makes each request replace the current
        // speech instead of waiting behind it.
        tts?.stop()

        tts?.speak(
            cleanText,
            TextToSpeech.QUEUE_FLUSH,
            params,
            "SYN_TTS_${UUID.randomUUID()}"
        )
    }

    /**
     * This runs before every utterance and after each settings change, so the engine always uses
     * the current rate and pitch fields.
     */
    private fun configureEngine() {
        tts?.setSpeechRate(speechRate)
        tts?.setPitch(pitch)

        tts?.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
    }

    // Falls back to US English when the engine lacks data for or doesn't support the requested locale.
    private fun resolveSupportedLocale(language: String): Locale {
        val requested = mapLanguageToLocale(language)
        val result = tts?.setLanguage(requested)

        return if (
            result == TextToSpeech.LANG_MISSING_DATA ||
            result == TextToSpeech.LANG_NOT_SUPPORTED
        ) {
            Locale.US
        } else {
            requested
        }
    }
}

/**
 * Any name not listed, including a misspelled or differently cased one, maps to US English,
 * because the when matches exact strings.
 */
internal fun mapLanguageToLocale(language: String): Locale {
    return when (language) {
        "Korean" -> Locale.KOREA
        "Japanese" -> Locale.JAPAN
        "Spanish" -> Locale("es", "ES")
        "French" -> Locale.FRANCE
        "German" -> Locale.GERMANY
        "Italian" -> Locale.ITALY
        "Portuguese" -> Locale("pt", "PT")
        "Russian" -> Locale("ru", "RU")
        "Chinese" -> Locale.CHINA
        "Hindi" -> Locale("hi", "IN")
        "Tamil" -> Locale("ta", "IN")
        "Telugu" -> Locale("te", "IN")
        "Bengali" -> Locale("bn", "IN")
        "Odia" -> Locale("or", "IN")
        "Arabic" -> Locale("ar")
        else -> Locale.US
    }
}
