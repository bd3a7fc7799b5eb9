/*
 * Owns the reminder channel and the three inactivity alarms that wake InactivityReminderReceiver.
 * Each alarm is a broadcast PendingIntent told apart by its request code, and it carries the level
 * name as an extra. applyReminderSettings is the path that schedules: it cancels all three alarms
 * first, then sets the enabled ones relative to the current time, so calling it again restarts the
 * timers. scheduleInactivityReminders and resetPremiumReminderSystem both go through it, and the
 * receiver calls scheduleInactivityReminders after each notification it posts.
 */
package com.oblatia.translate.notifications

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import java.util.concurrent.TimeUnit

object NotificationScheduler {

    /**
     * The receiver's NotificationCompat.Builder uses this same ID. Changing it registers a new
     * channel, and the old one stays until it is deleted.
     */
    const val NOTIFICATION_CHANNEL_ID = "oblatia_translate_premium_reminders"

    /**
     * Delays in milliseconds. For example, 12 hours is 12 × 3,600,000 = 43,200,000 ms.
     */
    private val HOURS_12 = TimeUnit.HOURS.toMillis(12)
    private val HOURS_24 = TimeUnit.HOURS.toMillis(24)
    private val HOURS_48 = TimeUnit.HOURS.toMillis(48)

    /**
     * The three broadcast intents differ only in their extras, which PendingIntent matching
     * ignores, so these codes are what keep the alarms apart. cancelReminder depends on the same
     * codes.
     */
    private const val REQUEST_12_HOUR = 1201
    private const val REQUEST_24_HOUR = 2401
    private const val REQUEST_48_HOUR = 4801

    /**
     * The runtime POST_NOTIFICATIONS permission exists only from API 33. The answer arrives in the
     * activity's permission callback under request code 9001, and this method does not wait for
     * it.
     */
    fun requestNotificationPermissionIfNeeded(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED

            if (!granted) {
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    9001
                )
            }
        }
    }

    fun createNotificationChannel(context: Context) {
        val notificationManager = context.getSystemService(NotificationManager::class.java)

        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            "Oblatia Premium Reminders",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Premium reminders powered by Oblatia NSR for translation, voice, AI Lens, offline packs, secure history and AI tools."
            enableLights(true)
            enableVibration(true)
            // Times alternate off and on in ms: no delay, buzz 120, pause 80, buzz 120, pause 120,
            // buzz 180.
            vibrationPattern = longArrayOf(0, 120, 80, 120, 120, 180)
        }

        // If getSystemService returns null, the ?. skips channel creation without an error.
        notificationManager?.createNotificationChannel(channel)
    }

    fun applyReminderSettings(
        context: Context,
        notificationsEnabled: Boolean,
        reminder12HoursEnabled: Boolean,
        reminder24HoursEnabled: Boolean,
        reminder48HoursEnabled: Boolean
    ) {
        // Cancelling first means a level that is switched off loses its pending alarm, and enabled
        // levels restart from now instead of keeping older trigger times.
        cancelAllReminders(context)

        // With notifications off, all three alarms stay cancelled and no channel is created.
        if (!notificationsEnabled) return

        createNotificationChannel(context)

        if (reminder12HoursEnabled) {
            scheduleReminder(
                context = context,
                requestCode = REQUEST_12_HOUR,
                delayMillis = HOURS_12,
                reminderLevel = ReminderLevel.TWELVE_HOURS
            )
        }

        if (reminder24HoursEnabled) {
            scheduleReminder(
                context = context,
                requestCode = REQUEST_24_HOUR,
                delayMillis = HOURS_24,
                reminderLevel = ReminderLevel.TWENTY_FOUR_HOURS
            )
        }

        if (reminder48HoursEnabled) {
            scheduleReminder(
                context = context,
                requestCode = REQUEST_48_HOUR,
                delayMillis = HOURS_48,
                reminderLevel = ReminderLevel.FORTY_EIGHT_HOURS
            )
        }
    }

    /**
     * Schedules all three inactivity reminders.
     */
    fun scheduleInactivityReminders(context: Context) {
        // Because applyReminderSettings cancels first, each call turns on every level and moves
        // the trigger times to now plus 12, 24 and 48 hours.
        applyReminderSettings(
            context = context,
            notificationsEnabled = true,
            reminder12HoursEnabled = true,
            reminder24HoursEnabled = true,
            reminder48HoursEnabled = true
        )
    }

    private fun scheduleReminder(
        context: Context,
        requestCode: Int,
        delayMillis: Long,
        reminderLevel: ReminderLevel
    ) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val intent = Intent(context, InactivityReminderReceiver::class.java).apply {
            putExtra(InactivityReminderReceiver.EXTRA_REMINDER_LEVEL, reminderLevel.name)
        }

        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // This is a wall-clock time, so with RTC_WAKEUP a change to the device clock shifts when
        // the alarm fires.
        val triggerAt = System.currentTimeMillis() + delayMillis

        // setAndAllowWhileIdle can fire during Doze but is inexact, so the reminder may arrive
        // after triggerAt. RTC_WAKEUP wakes the device when it fires.
        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            triggerAt,
            pendingIntent
        )
    }

    fun cancelAllReminders(context: Context) {
        cancelReminder(context, REQUEST_12_HOUR)
        cancelReminder(context, REQUEST_24_HOUR)
        cancelReminder(context, REQUEST_48_HOUR)
    }

    private fun cancelReminder(context: Context, requestCode: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // No extra is needed to match. PendingIntent equality compares the component and request
        // code but not extras, so this finds the alarm that scheduleReminder set.
        val intent = Intent(context, InactivityReminderReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        alarmManager.cancel(pendingIntent)
    }

    /**
     * Called with only a context, this acts like scheduleInactivityReminders. The flags let a
     * caller choose which levels to set or turn notifications off.
     */
    fun resetPremiumReminderSystem(
        context: Context,
        notificationsEnabled: Boolean = true,
        reminder12HoursEnabled: Boolean = true,
        reminder24HoursEnabled: Boolean = true,
        reminder48HoursEnabled: Boolean = true
    ) {
        applyReminderSettings(
            context = context,
            notificationsEnabled = notificationsEnabled,
            reminder12HoursEnabled = reminder12HoursEnabled,
            reminder24HoursEnabled = reminder24HoursEnabled,
            reminder48HoursEnabled = reminder48HoursEnabled
        )
    }
}
