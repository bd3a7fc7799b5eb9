/*
 * Checks saved history across the UI and the database. Rows are read straight from the SQLite
 * tables to show the stored text is not plain. The History, Insights and storage analysis screens
 * show the listing, favorites, counts, deletion and clearing. Saves and deletes finish
 * asynchronously, so waitFor polls storedRows until the table reflects them.
 */
package com.oblatia.translate

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.oblatia.translate.data.local.OblatiaTranslateDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HistoryTest : AppTest() {

    private fun translate(text: String) {
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
        click("Translate with Oblatia")
    }

    /**
     * Opens the app's database and returns each row's four columns joined with a bar. The sequence
     * ends when moveToNext returns false, so an empty table gives an empty list.
     */
    private fun storedRows(): List<String> {
        val db = OblatiaTranslateDatabase.getDatabase(context).openHelper.readableDatabase
        return db.query("SELECT input, output, fromLanguage, toLanguage FROM translations").use { cursor ->
            generateSequence { if (cursor.moveToNext()) (0..3).joinToString("|") { cursor.getString(it) } else null }.toList()
        }
    }

    /**
     * The top edge in root coordinates. A smaller value sits higher on the screen.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    /**
     * Matches the value only beside its own title, so the same number under another stat does not
     * count.
     */
    private fun stat(title: String, value: String) =
        compose.onNode(hasText(value) and hasAnySibling(hasText(title))).assertExists()

    @Test
    fun savedHistoryIsEncryptedListedNewestFirstCountedAndManaged() {
        signUpToHome()
        translate("Good morning")
        waitForText("Translation saved")
        translate("Thank you")
        // Waits on the table itself, since the second save may land after the screen has updated.
        waitFor("two saved rows") { storedRows().size == 2 }

        val rows = storedRows()
        // No stored column contains the plain input or a language name, so both are encoded before
        // storage.
        assertTrue(rows.none { it.contains("Good morning") || it.contains("Hindi") })

        openTab("History")
        waitForText("Good morning")
        // Newest first: Thank you, saved second, must sit above Good morning.
        assertTrue(top("Thank you") < top("Good morning"))
        // index 1 is the second match. In the newest-first list that is the Good morning entry.
        tap(hasContentDescription("Add to favorites"), index = 1)
        waitForText("Saved to favorites")

        openTab("Insights")
        waitForText("Usage Insights")
        stat("Translations", "2")
        stat("Favorites", "1")
        stat("Top Source", "English")
        stat("Top Target", "Hindi")

        openTab("History")
        // The first Delete belongs to the top row, Thank you, as the checks below confirm.
        tap(hasContentDescription("Delete"))
        waitFor("one row left") { storedRows().size == 1 }
        waitForText("Deleted")
        compose.onNodeWithText("Thank you").assertDoesNotExist()
        compose.onNodeWithText("Good morning").assertExists()

        click("Clear all")
        waitForText("No saved translations yet.")
        assertEquals(0, storedRows().size)
    }

    @Test
    fun storageAnalysisMeasuresAndClearsTheEncryptedHistory() {
        signUpToHome()
        translate("Good morning")
        waitFor("a saved row") { storedRows().size == 1 }

        openTab("Settings")
        click("Storage analysis")
        waitForText("Storage Analysis")
        waitForText("Encrypted history database")
        // The count is read from the value beside its Saved translations label.
        compose.onNode(hasText("1") and hasAnySibling(hasText("Saved translations"))).assertExists()
        click("Refresh storage analysis", substring = true)
        waitForText("Storage analysis refreshed")

        click("Clear encrypted history", substring = true)
        waitForText("History cleared")
        waitFor("empty table") { storedRows().isEmpty() }
        compose.onNode(hasText("0") and hasAnySibling(hasText("Saved translations"))).assertExists()

        // Clearing the history leaves the analysis screen open.
        compose.onNodeWithText("Storage Analysis").assertExists()
    }

    @Test
    fun withSaveHistoryOffATranslationIsNotSaved() {
        signUpToHome()
        openTab("Settings")
        tap(isToggleable() and hasText("Save history"))
        openTab("Home")
        translate("Good morning")
        waitForText("Translation ready")
        // With Save history off, the table stays empty after the translation is ready.
        assertFalse(storedRows().isNotEmpty())
    }
}
