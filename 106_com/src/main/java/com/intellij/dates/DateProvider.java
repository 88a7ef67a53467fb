/*
 * Declares date operations of two kinds. Some take a year, month and day; the rest take one long
 * value. Implementations may return null from toDate and getLabel.
 */
package com.intellij.dates;

import com.intellij.openapi.util.NlsContexts;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

public interface DateProvider {

  /**
   * Takes the same year, month and day form as isValidDate and isHoliday.
   */
  String formatDate(int year, int month, short day);

  boolean isValidDate(int year, int month, short day);

  @Nullable
  Date toDate(long hashCode);

  String formatTime(long hashCode);

  boolean isValidTime(long hashCode);

  boolean hasEvent(long hashCode);

  boolean isHoliday(int year, int month, short day);

  boolean isExpired(long hashCode);

  boolean isPending(long hashCode);

  boolean isLocked(long hashCode);

  int getYear(long hashCode);

  Date toCalendarDate(long hashCode);

  @NlsContexts.Label
  @Nullable String getLabel(long hashCode);
}
