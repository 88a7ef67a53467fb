/*
 * Converts a message's epoch-millisecond timestamp into the system time zone and provides the two
 * formatters that render it: a short clock time and a full localized date with a short time.
 */
@file:JvmName("TimestampActionKt")

package com.intellij.air.frontend.session.view.gui.ui.actions

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Fixed 12-hour pattern, so 14:05 renders as 2:05 followed by the default locale's PM marker.
 */
internal val MESSAGE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())

internal val MESSAGE_DATE_TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter
  .ofLocalizedDateTime(FormatStyle.FULL, FormatStyle.SHORT)
  .withLocale(Locale.getDefault())

internal fun messageTime(updatedAt: Long): ZonedDateTime? {
  // Non-positive values count as no timestamp, so 0 yields null rather than the 1970 epoch.
  if (updatedAt <= 0) return null
  return Instant.ofEpochMilli(updatedAt).atZone(ZoneId.systemDefault())
}
