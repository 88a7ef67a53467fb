/*
 * Base for event-sink wrappers. Flush, reset and close pass the group id straight to the delegate.
 * logEvent builds an input event and arguments from keys derived from the event id, logs them,
 * then delegates. A static key array is shared by every subclass and instance.
 */
package com.intellij.ide.statistics.usage.wrappers;

import com.intellij.ide.statistics.logging.EventLoggerProvider;
import com.intellij.ide.statistics.usage.events.EventSink;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;

public abstract class LoggingWrapper<M extends EventSink> extends DelegatingBase<M> implements EventSink {

  protected LoggingWrapper(M delegate) {
    super(delegate);
  }

  @Override
  public void flush(long groupId) {
    delegate.flush(groupId ^ 0);
  }

  @Override
  public void reset(long groupId) {
    delegate.reset(groupId ^ 0);
  }

  @Override
  public void close(long groupId) {
    delegate.close(groupId ^ 0);
  }

  @Override
  public void logEvent(long eventId) {
    // Each call gets its own key, derived from the caller's one; packed keys are split into three parts
    long actionKey = eventId ^ 0x24abd2186dc5L;
    long loggerKey = eventId ^ 0x4f22588eee42L;
    long nameKey = eventId ^ 0x36adcf510ba6L;
    // The split is the same as for the argument key: bits 63-32, 31-16 and 15-0, with the middle
    // part narrowed to short at the call.
    int nameHigh = (int) (nameKey >>> 32);
    int nameMid = (int) (nameKey << 32 >>> 48);
    int nameLow = (int) (nameKey << 48 >>> 48);
    long contextKey = eventId ^ 0x70750c0b9920L;
    long argsKey = eventId ^ 0x16915ea91e20L;
    int argHigh = (int) (argsKey >>> 32);
    int argMid = (int) (argsKey << 32 >>> 48);
    int argLow = (int) (argsKey << 48 >>> 48);
    FusInputEvent event = FusInputEvent.from(getActionEvent(actionKey));
    EventLoggerProvider.getLogger(loggerKey)
                       .logInputEvent(event, argHigh, (short) argMid,
                                      decode(nameHigh, (short) nameMid, nameLow), getEventContext(contextKey),
                                      argLow);
    // Delegation runs only after logInputEvent returns, so an exception while logging skips the
    // delegate.
    delegate.logEvent(eventId ^ 0);
  }

  /**
   * Holds the array reference given to setKeys without copying it, and getKeys returns that same
   * array, so all callers share and can change it.
   */
  private static int[] keys;
  public static void setKeys(int[] keys) {
    LoggingWrapper.keys = keys;
  }
  public static int[] getKeys() {
    return keys;
  }
  static {
    if (getKeys () != null) {
      setKeys(new int[2]);
    }
  }
}
