/*
 * Stand-in for ML Kit's InputImage (the served ML Kit vision libraries ship only Android-native
 * code, which cannot run here), with only the members the app calls.
 */
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(val bitmap: Bitmap, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, rotationDegrees)
    }
}
