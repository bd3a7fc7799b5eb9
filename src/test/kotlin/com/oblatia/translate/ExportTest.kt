/*
 * Checks the Export tab's three actions against one translation. All three are disabled until
 * something is translated. After that, the share chooser must carry the package text, the
 * clipboard copy must equal that text, and the PDF must go out through a content URI with one file
 * written under the cache exports folder. The order matters: the copied package is compared with
 * the text shared just before it.
 */
package com.oblatia.translate

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportTest : AppTest() {

    /**
     * Takes the next started activity, checks it is a chooser, and returns the intent inside it.
     * Successive calls consume the share chooser and then the PDF chooser, in order.
     */
    private fun chosen(): Intent {
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    }

    @Test
    fun translationIsSharedCopiedAndExportedAsPdf() {
        signUpToHome()
        openTab("Export")
        listOf("Share Translation", "Copy Package", "Export PDF").forEach {
            // With no translation yet, every export action is disabled.
            compose.onNodeWithText(it).assertIsNotEnabled()
        }

        openTab("Home")
        compose.onNode(hasSetTextAction()).performTextReplacement("Good morning")
        click("Translate with Oblatia")
        waitForText("[hi] Good morning")
        openTab("Export")

        click("Share Translation")
        val shared = chosen().getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared package must contain the source text, the result and both language names.
        listOf("Good morning", "[hi] Good morning", "English", "Hindi").forEach { assertTrue(it in shared) }

        click("Copy Package")
        waitForText("Translation package copied")
        val clipboard = context.getSystemService(ClipboardManager::class.java)!!
        assertEquals(shared, clipboard.primaryClip!!.getItemAt(0).text.toString())

        click("Export PDF")
        waitForText("PDF exported")
        val pdf = chosen()
        assertEquals("application/pdf", pdf.type)
        // The read-URI grant flag lets the receiving app open the file.
        assertTrue(pdf.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = pdf.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.oblatia.translate.fileprovider", uri.authority)

        // listFiles() is null if the folder is missing, which fails the !!. single() fails on zero
        // files or on more than one.
        val file = File(context.cacheDir, "exports").listFiles()!!.single()
        assertTrue(file.name.endsWith(".pdf"))
        // Only the first eight bytes are decoded, and they must begin with the %PDF- header.
        assertTrue(file.readBytes().decodeToString(endIndex = 8).startsWith("%PDF-"))
    }
}
