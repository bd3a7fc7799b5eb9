/*
 * Holds the translator screen's state as Compose snapshot state and routes user actions to the
 * translation, detection, speech, offline pack, refine, history and settings helpers. The history,
 * settings, text-to-speech and speech recognition helpers start as null and are created by their
 * init methods, which need a Context; until then calls through them are skipped by the safe calls.
 * Asynchronous work runs in coroutines on the main dispatcher, so results are written straight
 * into the observable fields and lists, with lastActionMessage carrying a status line for the UI.
 * History, notification flags and font mode flow in from their stores through collectors started
 * at init, so writes go to the store and come back through those collectors.
 * rememberTranslateState ties one instance to a composition and calls release when it leaves.
 */
package com.oblatia.translate.ui.state

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.oblatia.translate.data.AiRefineManager
import com.oblatia.translate.data.LanguageDetectionManager
import com.oblatia.translate.data.MlKitTranslatorManager
import com.oblatia.translate.data.OfflinePackManager
import com.oblatia.translate.data.SpeechRecognizerManager
import com.oblatia.translate.data.TextToSpeechManager
import com.oblatia.translate.data.TranslationRepository
import com.oblatia.translate.data.local.OblatiaTranslateDatabase
import com.oblatia.translate.data.local.TranslationEntity
import com.oblatia.translate.data.preferences.AppSettingsStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class TranslateState {
    private val translatorManager = MlKitTranslatorManager()
    private val languageDetectionManager = LanguageDetectionManager()
    private val offlinePackManager = OfflinePackManager()
    private val aiRefineManager = AiRefineManager()

    /**
     * Set by initDatabase and initSettingsStore; both return early when these are already set, so
     * a second init call keeps the first instance.
     */
    private var repository: TranslationRepository? = null
    private var settingsStore: AppSettingsStore? = null

    /**
     * Set by initTTS and initSpeech; release puts them back to null so those init methods can
     * build them again.
     */
    private var ttsManager: TextToSpeechManager? = null
    private var speechManager: SpeechRecognizerManager? = null

    /**
     * The main dispatcher means coroutine bodies resume on the main thread when they write Compose
     * state and the state lists.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    var inputText by mutableStateOf("")
    var translatedText by mutableStateOf("")
    var refinedText by mutableStateOf("")

    /**
     * Language names from languages; with autoDetectLanguage on, translate may overwrite
     * fromLanguage with the detected name.
     */
    var fromLanguage by mutableStateOf("English")
    var toLanguage by mutableStateOf("Hindi")
    var detectedLanguage by mutableStateOf("")
    var autoDetectLanguage by mutableStateOf(true)
    var selectedRefineMode by mutableStateOf<RefineMode?>(null)

    /**
     * Assigning these fields directly does not reach the speech engine; only initTTS and
     * updateVoiceSettings pass them to ttsManager.
     */
    var ttsSpeed by mutableStateOf(1.0f)
    var ttsPitch by mutableStateOf(1.0f)
    var autoSpeakEnabled by mutableStateOf(true)

    var hapticsEnabled by mutableStateOf(true)
    var premiumMotionEnabled by mutableStateOf(true)
    var cameraAutoTranslateEnabled by mutableStateOf(true)
    /**
     * Read by translate to decide whether a result is sent to the repository.
     */
    var saveHistoryEnabled by mutableStateOf(true)
    var compactModeEnabled by mutableStateOf(false)
    var developerModeEnabled by mutableStateOf(false)

    /**
     * Set through updateThemeSettings and resetPremiumSettings; nothing in this class writes them
     * to settingsStore.
     */
    var themeMode by mutableStateOf("Light")
    var accentTheme by mutableStateOf("Oblatia Blue")
    var glassIntensity by mutableStateOf(0.55f)
    var glowIntensity by mutableStateOf(0.65f)
    var dynamicColorsEnabled by mutableStateOf(true)

    /**
     * Loaded from settingsStore by initSettingsStore and saved by updateFontMode; the theme turns
     * it into a font scale.
     */
    var fontMode by mutableStateOf("Default")

    var isVoiceMode by mutableStateOf(false)
    var isCameraMode by mutableStateOf(false)
    var isFavorite by mutableStateOf(false)
    var isListening by mutableStateOf(false)
    var isTranslating by mutableStateOf(false)

    var selectedTab by mutableIntStateOf(0)
    var lastActionMessage by mutableStateOf("")

    /**
     * Filled by the settingsStore collector; edits here are written back only when
     * saveNotificationSettings runs.
     */
    var notificationsEnabled by mutableStateOf(true)
    var reminder12HoursEnabled by mutableStateOf(true)
    var reminder24HoursEnabled by mutableStateOf(true)
    var reminder48HoursEnabled by mutableStateOf(true)

    /**
     * Mirrors the repository's history flow; delete, clear and favorite calls change the database,
     * and this list follows through the collector started in initDatabase.
     */
    val history = mutableStateListOf<TranslationEntity>()
    val languagePacks = mutableStateListOf<LanguagePackState>()

    /**
     * translate ignores any detected language that is not in this list.
     */
    val languages = listOf(
        "English",
        "Hindi",
        "Odia",
        "Spanish",
        "French",
        "German",
        "Japanese",
        "Korean",
        "Arabic",
        "Chinese",
        "Italian",
        "Portuguese",
        "Russian",
        "Bengali",
        "Tamil",
        "Telugu"
    )

    /**
     * Each emission from the history flow replaces the whole list (clear, then addAll), so the
     * list matches the latest emitted contents.
     */
    fun initDatabase(context: Context) {
        if (repository != null) return

        val dao = OblatiaTranslateDatabase.getDatabase(context).translationDao()
        repository = TranslationRepository(dao)

        scope.launch {
            repository?.history?.collectLatest { items ->
                history.clear()
                history.addAll(items)
            }
        }
    }

    /**
     * Passes the current voice fields to the new manager, so values changed before init still
     * apply.
     */
    fun initTTS(context: Context) {
        if (ttsManager == null) {
            ttsManager = TextToSpeechManager(context)
            ttsManager?.updateSettings(
                speed = ttsSpeed,
                pitchValue = ttsPitch,
                autoSpeak = autoSpeakEnabled
            )
        }
    }

    /**
     * A recognized phrase replaces inputText and starts translate, whose finally block clears
     * isListening; on an error the callback clears it here instead.
     */
    fun initSpeech(context: Context) {
        if (speechManager == null) {
            speechManager = SpeechRecognizerManager(
                context = context,
                onResult = { recognizedText ->
                    inputText = recognizedText
                    lastActionMessage = "Voice captured"
                    translate()
                },
                onError = { message ->
                    lastActionMessage = message
                    isListening = false
                }
            )
        }
    }

    /**
     * Two collectors keep the notification flags and fontMode in step with the store, so each
     * stored value it emits overwrites what is in memory.
     */
    fun initSettingsStore(context: Context) {
        if (settingsStore != null) return

        val appContext = context.applicationContext
        settingsStore = AppSettingsStore(appContext)

        scope.launch {
            settingsStore?.notificationSettings?.collectLatest { notificationSettings ->
                notificationsEnabled = notificationSettings.notificationsEnabled
                reminder12HoursEnabled = notificationSettings.reminder12HoursEnabled
                reminder24HoursEnabled = notificationSettings.reminder24HoursEnabled
                reminder48HoursEnabled = notificationSettings.reminder48HoursEnabled
            }
        }

        scope.launch {
            settingsStore?.fontMode?.collectLatest { savedMode ->
                fontMode = savedMode
            }
        }
    }

    /**
     * Writes the four notification fields as they stand when the coroutine body runs; the call is
     * skipped if initSettingsStore has not run.
     */
    fun saveNotificationSettings() {
        scope.launch {
            settingsStore?.saveNotificationSettings(
                notificationsEnabled = notificationsEnabled,
                reminder12HoursEnabled = reminder12HoursEnabled,
                reminder24HoursEnabled = reminder24HoursEnabled,
                reminder48HoursEnabled = reminder48HoursEnabled
            )
        }
    }

    /**
     * Each parameter defaults to the current value, so a caller names only what changes, e.g.
     * updateThemeSettings(glow = 0.8f) keeps mode, accent, glass and dynamic as they are.
     */
    fun updateThemeSettings(
        mode: String = themeMode,
        accent: String = accentTheme,
        glass: Float = glassIntensity,
        glow: Float = glowIntensity,
        dynamic: Boolean = dynamicColorsEnabled
    ) {
        themeMode = mode
        accentTheme = accent
        glassIntensity = glass
        glowIntensity = glow
        dynamicColorsEnabled = dynamic
        lastActionMessage = "Theme updated"
    }

    /**
     * The field changes at once for the UI; the store write follows in a coroutine.
     */
    fun updateFontMode(mode: String) {
        fontMode = mode
        lastActionMessage = "Font mode updated"

        scope.launch {
            settingsStore?.saveFontMode(mode)
        }
    }

    /**
     * Refines synchronously in the target language; refinedText sits beside translatedText and is
     * cleared again by translate, swapLanguages and clear.
     */
    fun refineTranslation(mode: RefineMode) {
        if (translatedText.isBlank()) {
            lastActionMessage = "Translate something first"
            return
        }

        selectedRefineMode = mode
        refinedText = aiRefineManager.refine(
            text = translatedText,
            mode = mode,
            language = toLanguage
        )
        lastActionMessage = mode.title + " refine ready"
    }

    /**
     * Same default-to-current pattern as updateThemeSettings; the new values are also passed to
     * ttsManager when it exists.
     */
    fun updateVoiceSettings(
        speed: Float = ttsSpeed,
        pitch: Float = ttsPitch,
        autoSpeak: Boolean = autoSpeakEnabled
    ) {
        ttsSpeed = speed
        ttsPitch = pitch
        autoSpeakEnabled = autoSpeak

        ttsManager?.updateSettings(
            speed = ttsSpeed,
            pitchValue = ttsPitch,
            autoSpeak = autoSpeakEnabled
        )

        lastActionMessage = "Voice settings updated"
    }

    /**
     * Uses toLanguage, the same language that translations are spoken in.
     */
    fun previewVoice() {
        ttsManager?.previewVoice(toLanguage)
        lastActionMessage = "Voice preview"
    }

    /**
     * getLanguagePacks runs before the list is cleared, so if it throws the old list stays and
     * only the message changes.
     */
    fun refreshOfflinePacks() {
        scope.launch {
            try {
                val packs = offlinePackManager.getLanguagePacks()
                languagePacks.clear()
                languagePacks.addAll(packs)
                lastActionMessage = "Offline packs updated"
            } catch (e: Exception) {
                lastActionMessage = "Pack error: ${e.message}"
            }
        }
    }

    /**
     * downloadPack is awaited here, but refreshOfflinePacks launches a separate coroutine that
     * runs after this one ends, so its own status message is set after the one written here.
     */
    fun downloadOfflinePack(code: String) {
        scope.launch {
            try {
                // Mark every matching pack as downloading before the download starts
                languagePacks.replaceAll {
                    if (it.code == code) it.copy(downloading = true) else it
                }

                offlinePackManager.downloadPack(code)

                refreshOfflinePacks()
                lastActionMessage = "Language pack installed"
            } catch (e: Exception) {
                lastActionMessage = "Download failed: ${e.message}"
                // Reloading after a failure replaces the downloading marks set above with the
                // manager's current list.
                refreshOfflinePacks()
            }
        }
    }

    /**
     * Same sequence as downloadOfflinePack without the downloading flag; a failure leaves the list
     * as it was.
     */
    fun deleteOfflinePack(code: String) {
        scope.launch {
            try {
                offlinePackManager.deletePack(code)
                refreshOfflinePacks()
                lastActionMessage = "Language pack deleted"
            } catch (e: Exception) {
                lastActionMessage = "Delete failed: ${e.message}"
            }
        }
    }

    /**
     * isListening is set even when initSpeech has not run; the speech callbacks or translate clear
     * it later.
     */
    fun startVoiceInput() {
        speechManager?.startListening(fromLanguage)
        isListening = true
        lastActionMessage = "Listening..."
    }

    fun stopVoiceInput() {
        speechManager?.stop()
        isListening = false
        lastActionMessage = "Voice stopped"
    }

    /**
     * isTranslating is set before the coroutine starts so the UI can react at once; the finally
     * block clears it on success and failure alike.
     */
    fun translate() {
        if (inputText.isBlank()) {
            lastActionMessage = "Enter text first"
            return
        }

        isTranslating = true
        lastActionMessage = "Translating..."

        scope.launch {
            try {
                if (autoDetectLanguage) {
                    val detected = languageDetectionManager.detectLanguageName(inputText)

                    // Only a non-blank name found in languages replaces fromLanguage: a detected
                    // "Tamil" switches the source to Tamil, while a null or unlisted result keeps
                    // the current fromLanguage.
                    if (!detected.isNullOrBlank() && languages.contains(detected)) {
                        fromLanguage = detected
                        detectedLanguage = detected
                        lastActionMessage = "Detected: $detected"
                    }
                }

                translatedText = translatorManager.translate(
                    text = inputText,
                    fromLanguage = fromLanguage,
                    toLanguage = toLanguage
                )

                // A refinement belongs to the previous translation, so a new result clears it.
                refinedText = ""
                selectedRefineMode = null

                if (saveHistoryEnabled) {
                    repository?.save(
                        input = inputText,
                        output = translatedText,
                        fromLanguage = fromLanguage,
                        toLanguage = toLanguage
                    )
                    lastActionMessage = "Translation saved"
                } else {
                    lastActionMessage = "Translation ready"
                }

                if (autoSpeakEnabled) {
                    ttsManager?.speak(translatedText, toLanguage)
                }
            } catch (e: Exception) {
                // On failure the output is blanked so no earlier translation stays beside the new
                // input.
                translatedText = ""
                lastActionMessage = "Error: ${e.message}"
            } finally {
                isTranslating = false
                // Also ends the listening state for translations started from voice input.
                isListening = false
            }
        }
    }

    fun deleteHistoryItem(item: TranslationEntity) {
        scope.launch {
            repository?.delete(item)
            lastActionMessage = "Deleted"
        }
    }

    fun clearHistory() {
        scope.launch {
            repository?.clearAll()
            lastActionMessage = "History cleared"
        }
    }

    fun toggleFavorite(item: TranslationEntity) {
        scope.launch {
            // The new flag and the message both come from the item as passed in, so they agree
            // even though history refreshes separately through the flow.
            repository?.setFavorite(item.id, !item.isFavorite)
            lastActionMessage = if (!item.isFavorite) {
                "Saved to favorites"
            } else {
                "Removed from favorites"
            }
        }
    }

    fun speak() {
        if (translatedText.isBlank()) {
            lastActionMessage = "Nothing to speak"
            return
        }

        // Unlike the auto-speak in translate, this speaks whether or not autoSpeakEnabled is set.
        ttsManager?.speakNow(translatedText, toLanguage)
        lastActionMessage = "Speaking translation..."
    }

    fun stopSpeaking() {
        ttsManager?.stop()
        lastActionMessage = "Stopped"
    }

    /**
     * translatedText is kept; only detection and refinement, which depended on the old direction,
     * are cleared.
     */
    fun swapLanguages() {
        val oldFrom = fromLanguage
        fromLanguage = toLanguage
        toLanguage = oldFrom
        detectedLanguage = ""
        refinedText = ""
        selectedRefineMode = null
        lastActionMessage = "Languages swapped"
    }

    fun clear() {
        inputText = ""
        translatedText = ""
        refinedText = ""
        detectedLanguage = ""
        selectedRefineMode = null
        isFavorite = false
        lastActionMessage = "Cleared"
    }

    /**
     * Restores defaults in memory only; themeMode becomes "System" so the theme follows the
     * device, and since nothing here writes to settingsStore a later store emission can overwrite
     * fontMode and the notification flags.
     */
    fun resetPremiumSettings() {
        hapticsEnabled = true
        premiumMotionEnabled = true
        cameraAutoTranslateEnabled = true
        saveHistoryEnabled = true
        compactModeEnabled = false
        developerModeEnabled = false
        notificationsEnabled = true
        reminder12HoursEnabled = true
        reminder24HoursEnabled = true
        reminder48HoursEnabled = true
        autoDetectLanguage = true
        themeMode = "System"
        accentTheme = "Oblatia Blue"
        glassIntensity = 0.55f
        glowIntensity = 0.65f
        dynamicColorsEnabled = true
        fontMode = "Default"
        // Routed through updateVoiceSettings so the reset also reaches ttsManager; the message it
        // sets is replaced on the next line.
        updateVoiceSettings(speed = 1.0f, pitch = 1.0f, autoSpeak = true)
        lastActionMessage = "Settings reset"
    }

    /**
     * After this the init methods see null again and will build fresh helpers if called.
     */
    fun release() {
        ttsManager?.shutdown()
        speechManager?.destroy()
        languageDetectionManager.close()

        ttsManager = null
        speechManager = null
        repository = null
        settingsStore = null
    }
}

@Composable
fun rememberTranslateState(): TranslateState {
    // Keeps one state per composition and releases it when it leaves the composition.
    val state = remember { TranslateState() }
    // Keyed on Unit so recomposition does not restart it; the init methods are not called here, so
    // callers still pass a Context to them.
    DisposableEffect(Unit) {
        onDispose { state.release() }
    }
    return state
}
