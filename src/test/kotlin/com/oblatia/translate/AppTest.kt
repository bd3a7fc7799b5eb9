package com.oblatia.translate

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.oblatia.translate.data.local.OblatiaTranslateDatabase
import com.oblatia.translate.data.preferences.oblatiaSettingsDataStore
import com.oblatia.translate.host.AndroidKeyStoreStub
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowTextToSpeech
import kotlin.concurrent.thread

/**
 * Starts MainActivity under Robolectric after resetting what outlives a test in this process: the
 * sign-in, the stored settings and the history. The Keystore stand-in is installed first.
 */
abstract class AppTest {
    protected val context: Context get() = ApplicationProvider.getApplicationContext()

    private val reset = object : ExternalResource() {
        override fun before() {
            AndroidKeyStoreStub.install()
            FirebaseAuth.getInstance().signOut()
            runBlocking { context.oblatiaSettingsDataStore.edit { it.clear() } }
            thread { OblatiaTranslateDatabase.getDatabase(context).clearAllTables() }.join()
            setOnline(true)
            beforeStart()
        }
    }

    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(reset).around(compose)

    /** Runs after the reset and before MainActivity starts. */
    protected open fun beforeStart() = Unit

    protected fun setOnline(online: Boolean) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The host's TTS engine finishes starting; until then the app queues what it speaks. */
    protected fun ttsReady() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
    }

    protected val lastSpoken: String?
        get() = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText

    /**
     * Waits for a condition while moving the Compose clock on in large steps, so queued snackbars
     * and animations do not cost real time; real time still passes for background work.
     */
    protected fun waitFor(what: String, timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) {
                val shown = compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
                    .fetchSemanticsNodes().flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }
                throw AssertionError("$what never happened; shown: $shown")
            }
            compose.mainClock.advanceTimeBy(250)
            Thread.sleep(5)
        }
    }

    protected fun waitForText(text: String, substring: Boolean = true, timeoutMillis: Long = 20_000) {
        waitFor("\"$text\"", timeoutMillis) { shown(text, substring) }
    }

    private fun shown(text: String, substring: Boolean) =
        compose.onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    protected fun click(text: String, substring: Boolean = false) {
        // A semantics click: the dock floats over the bottom of every tab.
        compose.onNodeWithText(text, substring).performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** Answers the app's last permission request, which must be for [permission], with a denial. */
    protected fun denyRequested(permission: String) {
        val request = shadowOf(compose.activity).lastRequestedPermission
        assertEquals(permission, request.requestedPermissions.single())
        compose.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
    }

    /** A semantics click on the one matching node. */
    protected fun tap(matcher: SemanticsMatcher, index: Int = 0) {
        compose.onAllNodes(matcher)[index].performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** Opens a dock tab, or a More sheet tool (Offline, Voice, Export, Insights, Settings). */
    protected fun openTab(label: String) {
        if (label in listOf("Offline", "Voice", "Export", "Insights", "Settings")) openTab("More")
        tap(hasText(label) and hasContentDescription(label))
    }

    /** New account from onboarding through verification, the transition and the terms, to Home. */
    protected fun signUpToHome(email: String = "reader${System.nanoTime()}@oblatia.test", password: String = "secret1") {
        click("Skip")
        createAccount(email, password)
        click("I Have Verified", substring = true)
        waitForText("Terms and Conditions")
        click("Accept")
        waitForText("Oblatia AI Translate")
    }

    protected fun createAccount(email: String, password: String) {
        click("Create account")
        compose.onNodeWithText("Email address").performTextInput(email)
        compose.onNodeWithText("Password").performTextInput(password)
        compose.onNodeWithText("Confirm password").performTextInput(password)
        click("Create Verified Account", substring = true)
        waitForText("Account created. Verification email sent.")
    }
}
