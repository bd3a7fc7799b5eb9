/*
 * Holds the notification switch and 12, 24 and 48 hour reminder flags, all defaulting to on.
 */
package com.oblatia.translate.data.preferences

data class NotificationSettings(
    val notificationsEnabled: Boolean = true,
    val reminder12HoursEnabled: Boolean = true,
    val reminder24HoursEnabled: Boolean = true,
    val reminder48HoursEnabled: Boolean = true
)
