/*
 * Turns a millisecond duration into text, in full or compact form, through two shared instances
 * held as interface constants.
 */
package com.intellij.ide.duration;

import org.jetbrains.annotations.Nls;

public interface DurationFormat {
  DurationFormat LONG_FORMAT = new LongDurationFormat();
  DurationFormat SHORT_FORMAT = new ShortDurationFormat();

  @Nls
  String formatDuration(long durationMillis);

  String formatDurationCompact(long durationMillis);
}
