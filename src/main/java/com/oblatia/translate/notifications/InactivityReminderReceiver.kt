/*
 * Posts an inactivity reminder notification when an alarm broadcast arrives, then arms the alarms
 * again. onReceive makes sure the channel exists and stops if the notification permission is
 * missing on API 33 and later. It then reads the reminder level from the extra that
 * NotificationScheduler.scheduleReminder sets, checks for a validated internet connection, and
 * picks the title and texts for that level and connection state. The notification opens
 * MainActivity when tapped or through its action button. Last, it calls
 * NotificationScheduler.scheduleInactivityReminders, which cancels all three alarms and sets them
 * again from the current time.
 */
package com.oblatia.translate.notifications

import android.Manifest
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.oblatia.translate.MainActivity
import com.oblatia.translate.R

class InactivityReminderReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Key for the level's enum name. NotificationScheduler writes it and onReceive reads it
         * back, so both sides must use this constant.
         */
        const val EXTRA_REMINDER_LEVEL = "extra_reminder_level"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // Runs on every delivery so the channel exists before posting. Creating it again with the
        // same ID keeps the settings the user already changed.
        NotificationScheduler.createNotificationChannel(context)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

            // Without the permission nothing is posted. Returning here also skips the rescheduling
            // at the end of this method, so this delivery sets no new alarms.
            if (!granted) return
        }

        val reminderLevelName = intent?.getStringExtra(EXTRA_REMINDER_LEVEL)
        // If the extra is missing, the fallback name is used. If the name matches no enum
        // constant, valueOf throws and runCatching turns that into TWENTY_FOUR_HOURS.
        val reminderLevel = runCatching {
            ReminderLevel.valueOf(reminderLevelName ?: ReminderLevel.TWENTY_FOUR_HOURS.name)
        }.getOrDefault(ReminderLevel.TWENTY_FOUR_HOURS)

        val networkAvailable = isNetworkAvailable(context)
        val content = premiumContent(reminderLevel, networkAvailable)

        val openAppIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // Request code 8801 is fixed, so every delivery reuses one PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes its intent, and FLAG_IMMUTABLE stops the sender from
        // filling in or changing it.
        val pendingIntent = PendingIntent.getActivity(
            context,
            8801,
            openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The same pendingIntent serves as both the tap target and the action button.
        // setAutoCancel removes the notification on tap, and setOnlyAlertOnce(false) makes a
        // re-post under the same ID sound and vibrate again.
        val notification = NotificationCompat.Builder(
            context,
            NotificationScheduler.NOTIFICATION_CHANNEL_ID
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(content.title)
            .setContentText(content.shortText)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(content.longText)
            )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_REMINDER)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setOnlyAlertOnce(false)
            .setShowWhen(true)
            .setColor(0xFF16A34A.toInt())
            .addAction(
                R.mipmap.ic_launcher,
                "Open Oblatia",
                pendingIntent
            )
            .build()

        // Each level has its own ID (12012, 24024 or 48048). A later reminder of the same level
        // replaces the earlier one, while different levels can show side by side.
        NotificationManagerCompat.from(context)
            .notify(content.notificationId, notification)

        // Keep the three-stage inactivity loop alive for 12, 24, and 48 hours.
        NotificationScheduler.scheduleInactivityReminders(context)
    }

    /**
     * Every longText ends with nsrAccessText, and each shortText switches on networkAvailable. For
     * example, FORTY_EIGHT_HOURS while offline yields ID 48048 with the offline-mode short text
     * and the offline access sentence.
     */
    private fun premiumContent(
        level: ReminderLevel,
        networkAvailable: Boolean
    ): PremiumNotificationContent {
        val nsrAccessText = if (networkAvailable) {
            "Oblatia NSR verified online access for full translation, AI tools, language packs and secure services."
        } else {
            "Oblatia NSR detected offline state. You can still continue with available offline packs and local-first tools."
        }

        return when (level) {
            ReminderLevel.TWELVE_HOURS -> PremiumNotificationContent(
                notificationId = 12012,
                title = "Oblatia Translate is ready",
                shortText = if (networkAvailable) {
                    "AI translate, voice, camera lens and refine tools are ready."
                } else {
                    "Offline-ready tools are available with Oblatia NSR."
                },
                longText = "Your premium translation workspace is ready. Continue with text translation, voice, camera AI Lens, AI refine studio, encrypted history and offline packs. $nsrAccessText"
            )

            ReminderLevel.TWENTY_FOUR_HOURS -> PremiumNotificationContent(
                notificationId = 24024,
                title = "Continue your Oblatia flow",
                shortText = if (networkAvailable) {
                    "Your secure translation workspace is online."
                } else {
                    "Oblatia NSR prepared offline continuity."
                },
                longText = "Return to Oblatia Translate for private translation, encrypted local history, AI refine tools, PDF export, voice input, camera translation and usage insights. $nsrAccessText"
            )

            ReminderLevel.FORTY_EIGHT_HOURS -> PremiumNotificationContent(
                notificationId = 48048,
                title = "Your AI language workspace awaits",
                shortText = if (networkAvailable) {
                    "Premium AI translation intelligence is ready."
                } else {
                    "Offline mode is available through Oblatia NSR."
                },
                longText = "Oblatia Translate is ready to help again with secure AES-256-GCM protected history, local-first controls, AI Translate Lens, voice tools, offline language packs and smart export. $nsrAccessText"
            )
        }
    }

    /**
     * Returns true only when an active network exists and reports both INTERNET and VALIDATED. A
     * missing network or missing capabilities return false, and an unvalidated network, such as
     * one behind a captive portal, counts as offline.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * notificationId is the ID given to notify. shortText is the collapsed line, and longText is
     * the expanded BigTextStyle body.
     */
    data class PremiumNotificationContent(
        val notificationId: Int,
        val title: String,
        val shortText: String,
        val longText: String
    )
}
