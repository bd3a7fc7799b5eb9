package com.oblatia.translate

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.oblatia.translate.data.local.OblatiaTranslateDatabase
import com.oblatia.translate.data.preferences.oblatiaSettingsDataStore
import com.oblatia.translate.host.AndroidKeyStoreStub
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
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

    protected fun waitForText(text: String, substring: Boolean = true, timeoutMillis: Long = 20_000) {
        try {
            compose.waitUntil(timeoutMillis) {
                compose.onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
            }
        } catch (e: ComposeTimeoutException) {
            val shown = compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }
            throw AssertionError("\"$text\" never appeared; shown: $shown", e)
        }
    }

    protected fun click(text: String, substring: Boolean = false) {
        val node = compose.onNodeWithText(text, substring)
        runCatching { node.performScrollTo() }
        node.performClick()
        compose.waitForIdle()
    }

    /** Scrolls the first scrollable list or column until the matching node is composed. */
    protected fun scrollTo(matcher: SemanticsMatcher) {
        compose.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(matcher)
    }

    /** New account from onboarding through verification, the transition and the terms, to Home. */
    protected fun signUpToHome(email: String = "reader@oblatia.test", password: String = "secret1") {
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
