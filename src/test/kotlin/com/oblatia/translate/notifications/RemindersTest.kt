/*
 * Tests NotificationScheduler and InactivityReminderReceiver through Robolectric's alarm and
 * notification shadows. Alarms are identified by their PendingIntent request codes: 1201, 2401 and
 * 4801 for the 12, 24 and 48 hour levels. Applying settings arms one alarm per enabled level, and
 * a fired alarm posts a notification and re-arms all three levels. Without POST_NOTIFICATIONS the
 * receiver neither posts nor re-arms.
 */
package com.oblatia.translate.notifications

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlin.math.abs

@RunWith(AndroidJUnit4::class)
class RemindersTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    /** Hours ahead of now of each scheduled alarm, by request code. */
    private fun alarmsHoursAhead(): Map<Int, Long> = alarmManager.scheduledAlarms.associate {
        // The extra minute absorbs the time between scheduling and this read, since toHours
        // truncates: an alarm 12 h ahead read 5 ms later is 11 h 59 m 59.995 s away, and adding 60
        // s yields 12.
        shadowOf(it.operation).requestCode to
            TimeUnit.MILLISECONDS.toHours(it.triggerAtTime - System.currentTimeMillis() + 60_000)
    }

    @Test
    fun eachEnabledLevelIsScheduledAheadAndNotificationsOffCancelsAll() {
        // The results below show that the first flag switches notifications as a whole and the
        // next three enable the 12, 24 and 48 hour levels.
        NotificationScheduler.applyReminderSettings(context, true, true, true, true)
        assertEquals(mapOf(1201 to 12L, 2401 to 24L, 4801 to 48L), alarmsHoursAhead())

        // Re-applying leaves only the enabled level, so alarms from the earlier call are cancelled
        // rather than kept.
        NotificationScheduler.applyReminderSettings(context, true, false, true, false)
        assertEquals(mapOf(2401 to 24L), alarmsHoursAhead())

        NotificationScheduler.applyReminderSettings(context, false, true, true, true)
        assertTrue(alarmsHoursAhead().isEmpty())
    }

    @Test
    fun aFiredAlarmPostsItsLevelsNotificationAndReArmsAllThree() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Only the 12 hour level is on, so exactly one alarm exists to fire.
        NotificationScheduler.applyReminderSettings(context, true, true, false, false)
        val alarm = alarmManager.scheduledAlarms.single()

        // Sends the PendingIntent's saved intent as the alarm would, then idles the looper so the
        // receiver runs.
        context.sendBroadcast(shadowOf(alarm.operation).savedIntent)
        shadowOf(Looper.getMainLooper()).idle()

        // The 12 hour level's notification is looked up by id 12012.
        val notification = notifications.getNotification(12012)
        assertEquals("Oblatia Translate is ready", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        // Although only the 12 hour level was enabled, firing arms all three alarms again.
        assertEquals(mapOf(1201 to 12L, 2401 to 24L, 4801 to 48L), alarmsHoursAhead())
    }

    @Test
    fun withoutThePermissionNothingIsPostedOrReArmed() {
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Calls the receiver directly with the 48 hour level, with no alarm involved.
        InactivityReminderReceiver().onReceive(
            context,
            Intent().putExtra(InactivityReminderReceiver.EXTRA_REMINDER_LEVEL, "FORTY_EIGHT_HOURS")
        )
        assertNull(notifications.getNotification(48048))
        assertTrue(alarmManager.scheduledAlarms.isEmpty())
    }

    @Test
    fun anUnknownLevelFallsBackToTheDayReminder() {
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // "WEEKLY" names no level, so the receiver must use the 24 hour reminder, posted under id
        // 24024.
        InactivityReminderReceiver().onReceive(
            context,
            Intent().putExtra(InactivityReminderReceiver.EXTRA_REMINDER_LEVEL, "WEEKLY")
        )
        assertEquals(
            "Continue your Oblatia flow",
            notifications.getNotification(24024).extras.getString(NotificationCompat.EXTRA_TITLE)
        )
    }
}
