/*
 * Checks text capture on the camera tab. Robolectric holds the image-capture intent the app
 * starts, and the test answers it with a drawn bitmap or with a cancellation. The screen must then
 * show the recognized text, its translation and the save, or the matching status. cameraReturns
 * must run after the tap that starts a capture, because it takes the pending request from the
 * activity's shadow. Native graphics mode makes the bitmap really hold drawn text that recognition
 * can read.
 */
package com.oblatia.translate

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.provider.MediaStore
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest : AppTest() {
    /**
     * Used to grant permissions through Robolectric before the screen asks for them.
     */
    private val application get() = ApplicationProvider.getApplicationContext<Application>()

    /** The camera app's answer: a photo of printed text, or a cancelled capture. */
    private fun cameraReturns(text: String?) {
        // Takes the next request the activity started for a result. The assert fails if the
        // capture did not use ACTION_IMAGE_CAPTURE.
        val request = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val data = text?.let {
            // The text is drawn in black at 64 px on a white 640 by 160 image. A baseline at y 104
            // keeps the line inside the image.
            val photo = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(photo)
            canvas.drawColor(Color.WHITE)
            canvas.drawText(it, 24f, 104f, Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 64f })
            // The bitmap goes under the "data" extra, the key a camera uses to return a thumbnail
            // for ACTION_IMAGE_CAPTURE.
            Intent().putExtra("data", photo)
        }
        // Null text gives no intent and RESULT_CANCELED. Any text gives RESULT_OK with the photo.
        shadowOf(compose.activity).receiveResult(
            request.intent, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data
        )
    }

    @Test
    fun capturedTextIsReadIntoTheInputAndTranslated() {
        // Granted before the Camera tab opens, so no permission request stops the capture.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        signUpToHome()
        openTab("Camera")
        click("Capture text", substring = true)
        cameraReturns("GOOD MORNING")
        // The long timeout leaves room for text recognition on the host.
        waitForText("[hi] GOOD MORNING", timeoutMillis = 60_000)
        compose.onNodeWithText("Recognized text").assertExists()
        waitForText("Translation saved")

        // A second capture, this time cancelled, checks the cancel message.
        click("Capture text", substring = true)
        cameraReturns(null)
        waitForText("Capture cancelled")
    }

    @Test
    fun withAutoTranslateOffTheTextOnlyFillsTheInput() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA)
        signUpToHome()
        openTab("Settings")
        // With this switch turned off, a capture only fills the input. The checks below confirm
        // that no Translation appears and that the Home field holds the text.
        tap(isToggleable() and hasText("Camera auto-translate"))
        openTab("Camera")
        click("Capture text", substring = true)
        cameraReturns("THANK YOU")
        waitForText("Text captured", timeoutMillis = 60_000)
        compose.onNodeWithText("THANK YOU").assertExists()
        compose.onNodeWithText("Translation").assertDoesNotExist()
        openTab("Home")
        compose.onNode(hasSetTextAction() and hasText("THANK YOU")).assertExists()
    }

    @Test
    fun deniedCameraPermissionReturnsHome() {
        signUpToHome()
        openTab("Camera")
        // Nothing is granted here, so the tab asks for permission and denyRequested refuses. The
        // Home translate button then shows the app went back.
        denyRequested(Manifest.permission.CAMERA)
        waitForText("Camera permission denied")
        compose.onNodeWithText("Translate with Oblatia").assertExists()
    }
}
