/*
 * Starts the app's Compose UI. On creation it enables edge-to-edge drawing, calls
 * NotificationScheduler's permission and premium-reminder helpers in that order, and then sets
 * OblatiaTranslateApp as the content.
 */
package com.oblatia.translate

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.oblatia.translate.notifications.NotificationScheduler
import com.oblatia.translate.ui.OblatiaTranslateApp

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        NotificationScheduler.requestNotificationPermissionIfNeeded(this)
        NotificationScheduler.resetPremiumReminderSystem(this)

        setContent {
            OblatiaTranslateApp()
        }
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, not only after onCreate, so the reminder reset repeats each
        // time the activity returns to the foreground.
        NotificationScheduler.resetPremiumReminderSystem(this)
    }
}
