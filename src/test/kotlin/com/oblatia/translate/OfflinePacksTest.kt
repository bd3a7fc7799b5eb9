/*
 * Covers offline language packs in two ways. The first is the Offline tab, where each language row
 * shows Installed or Not installed and has Download and Delete buttons. The second is
 * OfflinePackManager called directly, following one pack through a download and a delete.
 */
package com.oblatia.translate

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblatia.translate.data.OfflinePackManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class OfflinePacksTest : AppTest() {

    /**
     * Polls until a node with the status text sits beside the language name.
     */
    private fun packShows(language: String, text: String) = waitFor("$language: $text") {
        compose.onAllNodes(hasText(text) and hasAnySibling(hasText(language))).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun packsAreListedDownloadedAndDeleted() {
        signUpToHome()
        compose.onNode(hasSetTextAction()).performTextReplacement("Good morning")
        click("Translate with Oblatia")
        // The English to Hindi translation runs before the tab opens. The checks below expect both
        // languages listed as installed.
        waitForText("[hi] Good morning")

        openTab("Offline")
        waitForText("Offline language packs")
        packShows("English", "Installed")
        packShows("Hindi", "Installed")
        packShows("Korean", "Not installed")

        // The pack list's own refresh reports last ("Offline packs updated"), after the download's
        // or delete's message.
        tap(hasText("Download") and hasAnySibling(hasText("Korean")))
        packShows("Korean", "Installed")
        waitForText("Offline packs updated")

        tap(hasText("Delete") and hasAnySibling(hasText("Korean")))
        packShows("Korean", "Not installed")
    }

    @Test
    fun managerListsEveryModelLanguageAndFollowsDownloadsAndDeletes() = runBlocking {
        // A new manager, used outside the UI. installed() looks up the te pack again each time it
        // is called.
        val manager = OfflinePackManager()
        // A local fun is not suspend, so it needs its own runBlocking to call getLanguagePacks.
        fun installed() = runBlocking { manager.getLanguagePacks().single { it.code == "te" }.installed }

        val packs = manager.getLanguagePacks()
        // Fifteen packs and none for Odia, which the translation test also finds unavailable on
        // device.
        assertEquals(15, packs.size)
        assertFalse(packs.any { it.language == "Odia" })

        manager.downloadPack("te")
        assertTrue(installed())
        manager.deletePack("te")
        assertFalse(installed())
    }
}
