/*
 * Holds the label inset and formats epoch-millisecond times as hour, minute and AM/PM in the
 * system time zone.
 */
@file:JvmName("TimestampActionKt")

package com.intellij.air.frontend.session.view.gui.ui.actions

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

internal const val TIME_LABEL_HORIZONTAL_INSET: Int = 4

private val MESSAGE_TIME_FORMATTER: DateTimeFormatter =
  DateTimeFormatter.ofPattern("h:mm a", Locale.getDefault())

internal fun formatMessageTime(updatedAt: Long): String? {
  // Zero or negative times yield null, which hides the label.
  if (updatedAt <= 0L) return null
  return MESSAGE_TIME_FORMATTER.format(Instant.ofEpochMilli(updatedAt).atZone(ZoneId.systemDefault()))
}
