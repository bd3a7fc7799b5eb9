/*
 * The three reminder stages; each name travels as the alarm intent's extra.
 */
package com.oblatia.translate.notifications

enum class ReminderLevel {
    TWELVE_HOURS,
    TWENTY_FOUR_HOURS,
    FORTY_EIGHT_HOURS
}
