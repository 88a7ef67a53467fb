/*
 * Builds an expiry check whose state is worked out from a consent record and a one-day window. The
 * constructor arguments carry a 48-bit key split into three parts. combineKey joins them, each
 * step XORs the key with a constant to derive sub-keys, and those sub-keys are split back into
 * high, mid and low parts for further calls. Fields and methods are looked up by numeric id
 * through ReflectionHelper and called through invoke, while rethrow lets any Throwable escape
 * unchecked. computeState walks from record entry to dated item, date and instant, and returns an
 * expired, inactive or days-left state.
 */
package com.intellij.ide.action.dialog;

import com.intellij.common.data.DatedValue;
import com.intellij.ide.action.ConsentRecord;
import com.intellij.ide.action.Context;
import com.intellij.ide.action.RecordEntry;
import com.intellij.ide.action.cache.ReflectionHelper;
import com.intellij.ide.action.dialog.CheckKind;
import com.intellij.ide.about.ComponentContext;
import com.intellij.ide.action.dialog.LoadState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

class DayExpiryCache extends AbstractExpiryCheck implements ExpiryCheck {

  DayExpiryCache(@NotNull Context context, int keyHigh, @NotNull ConsentRecord record, short keyMid,
                 @NotNull ComponentContext componentContext, int keyLow) throws IllegalAccessException {
    // The superclass gets the combined key XORed with a constant and a CheckKind read from a
    // static field, so the key is combined here before the local variable exists.
    super(context, combineKey(keyHigh, keyMid, keyLow) ^ 0xbdb839794aaL, record, componentContext,
          (CheckKind) ReflectionHelper.field(186973694424740107L, combineKey(keyHigh, keyMid, keyLow)).get(null));
    long key = combineKey(keyHigh, keyMid, keyLow);
    long expiryKey = key ^ 0x5268791c37e9L;
    int expiryHigh = (int) (expiryKey >>> 32);
    // Shifting left by 32 then unsigned right by 48 keeps bits 16 to 31, and the next line keeps
    // the low 16 bits; for example 0x123456789ABC splits into high 0x1234, mid 0x5678 and low
    // 0x9ABC.
    int expiryMid = (int) (expiryKey << 32 >>> 48);
    int expiryLow = (int) (expiryKey << 48 >>> 48);
    long initKey = key ^ 0x67c752660007L;
    try {
      Object kind = ReflectionHelper.field(224592768326760248L, key).get(null);
      // The state comes from a static call with a null target and is then passed, with the kind
      // and initKey, to an instance call on this, so it must be built first.
      Object state = invoke(ReflectionHelper.method(291715124073945193L, key), null,
                            ReflectionHelper.expiryArgs(expiryHigh, (short) expiryMid, record, expiryLow, componentContext));
      invoke(ReflectionHelper.method(174003677628643661L, key), this,
             ReflectionHelper.initArgs(kind, state, initKey));
    }
    catch (Throwable t) {
      // rethrow never returns normally; the throw only satisfies the compiler's flow analysis.
      throw rethrow(t);
    }
  }

  private static ExpiryState computeState(int keyHigh, short keyMid, @NotNull ConsentRecord record, int keyLow,
                                          @NotNull ComponentContext context) {
    try {
      long key = combineKey(keyHigh, keyMid, keyLow);
      long stateKey = key ^ 0x6cc811cda287L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long entryKey = key ^ 0x4b9d13c808e4L;
      int entryHigh = (int) (entryKey >>> 32);
      int entryMid = (int) (entryKey << 32 >>> 48);
      int entryLow = (int) (entryKey << 48 >>> 48);
      long checkKey = key ^ 0x2810d7cbed4fL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long itemKey = key ^ 0x105808382417L;
      long expiredKey = key ^ 0x12e9f7e87522L;
      long dateKey = key ^ 0x7b158b771b2bL;
      long startKey = key ^ 0x729e1cd81811L;
      // Every early return below requires flag to be nonzero, so with flag 0 the method goes
      // straight to computing the remaining days.
      int flag = AiFlags.isEnabled() ? 1 : 0;

      int entrySelector;
      // A negative low part uses flag as the selector and skips the load-state check; otherwise
      // the check may return expired and entryHigh becomes the selector.
      if (keyLow < 0) {
        entrySelector = flag;
      }
      else {
        if (flag != 0) {
          LoadState state = (LoadState) invoke(ReflectionHelper.method(3847381306020908652L, key), context,
                                               ReflectionHelper.keyArgs(stateHigh, (short) stateMid, stateLow));
          if (state == (LoadState) ReflectionHelper.field(3901082524812712425L, key).get(null)) {
            return new ExpiredState();
          }
        }
        entrySelector = entryHigh;
      }
      RecordEntry entry = (RecordEntry) invoke(ReflectionHelper.method(3877827843429012003L, key), context,
                                               ReflectionHelper.recordArgs(entrySelector, (short) entryMid, record, entryLow));

      Object itemValue = entry;
      if (keyHigh > 0 && flag != 0 && entry == null) {
        return new InactiveState();
      }
      // The entry is checked and replaced by its item unless keyHigh is positive and keyMid
      // negative, in which case the entry itself is cast to DatedValue.
      if (keyHigh <= 0 || keyMid >= 0) {
        if (flag != 0) {
          boolean valid = (Boolean) invoke(ReflectionHelper.method(3868758080056145393L, key), entry,
                                           ReflectionHelper.keyArgs(checkHigh, (short) checkMid, checkLow));
          if (!valid) {
            return new InactiveState();
          }
        }
        itemValue = invoke(ReflectionHelper.method(3898594882643249685L, key), entry, ReflectionHelper.longArgs(itemKey));
      }
      DatedValue item = (DatedValue) itemValue;

      Object dateValue = item;
      if (keyHigh > 0 && flag != 0 && item == null) {
        return new ExpiredState();
      }
      if (keyHigh <= 0 || keyMid > 0) {
        if (flag != 0) {
          boolean expired = (Boolean) invoke(ReflectionHelper.method(3892737965934616480L, key), item,
                                             ReflectionHelper.longArgs(expiredKey));
          if (expired) {
            return new ExpiredState();
          }
        }
        dateValue = invoke(ReflectionHelper.method(3885614615452985633L, key), item, ReflectionHelper.longArgs(dateKey));
      }
      Date date = (Date) dateValue;

      Object startValue = date;
      // Only a positive keyMid converts the date to an Instant; otherwise the earlier value is
      // cast to Instant as it stands.
      if (keyMid > 0) {
        if (flag != 0 && date == null) {
          return new ExpiredState();
        }
        startValue = invoke(ReflectionHelper.method(3809695668968966370L, key), date, ReflectionHelper.noArgs());
      }
      Instant start = (Instant) startValue;

      // The deadline is one day after the stored date.
      Instant deadline = start.plus(1L, ChronoUnit.DAYS);
      Instant now = Instant.now();
      // daysLeft starts as 1 if the deadline has passed and 0 otherwise; with flag set, a passed
      // deadline returns expired, and otherwise daysLeft becomes the whole days until the
      // deadline, which is 0 within the last day.
      int daysLeft = now.isAfter(deadline) ? 1 : 0;
      if (flag != 0) {
        if (daysLeft != 0) {
          return new ExpiredState();
        }
        daysLeft = (int) ChronoUnit.DAYS.between(now, deadline);
      }
      ChronoUnit unit = ChronoUnit.DAYS;
      Object sinceValue = invoke(ReflectionHelper.method(3896237106294922964L, key), item, ReflectionHelper.longArgs(startKey));
      Instant since = (Instant) invoke(ReflectionHelper.method(3809695668968966370L, key), sinceValue, ReflectionHelper.noArgs());
      // The days from since to the deadline are clamped to at least 0 and at most daysLeft + 1;
      // for example, 3 days with daysLeft 0 gives 1, and a since after the deadline gives 0.
      int remaining = Math.min(Math.max((int) unit.between(since, deadline), 0), daysLeft + 1);
      return new DaysLeftState(remaining);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Joins the split key parts back into one 48-bit key.
  private static long combineKey(int high, short mid, int low) {
    // Shifting mid left 48 then unsigned right 32 drops its sign extension, so a negative short
    // still lands only in bits 16 to 31.
    return (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  // Calls the method and rethrows whatever the target itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased and unchecked, so a checked Throwable is thrown as is, and the
    // declared return type lets callers write throw rethrow(t).
    throw (T) thrown;
  }
}
