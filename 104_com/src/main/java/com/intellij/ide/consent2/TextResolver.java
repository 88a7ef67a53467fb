/*
 * Produces display strings (formatted labels, optional texts, date-range messages, tooltips,
 * display names and mnemonic texts) from a ProductInfo or an ActionCallback2 plus a long or packed
 * key. Every public method follows the same path. It derives per-call keys by XORing its long
 * argument with fixed constants. It finds the methods and fields it needs through
 * ReflectionHelper, using a constant and that key, then invokes them and formats the result. Fixed
 * text comes from decodeString, which decodes entries of the static table built by the static
 * initializer and memoises them in cache. Null inputs or results trigger a reflective report call
 * carrying a small kind number, and every failure is unwrapped and passed on unchanged through
 * rethrow.
 */
package com.intellij.ide.consent2;

import com.intellij.BundleBase;
import com.intellij.account.callback.ActionCallback2;
import com.intellij.ide.consent.ProductInfo;
import com.intellij.ide.reflect.DateFieldSpec;
import com.intellij.ide.reflect.DateFormatOptions;
import com.intellij.ide.reflect.Matcher;
import com.intellij.ide.reflect.Presentable;
import com.intellij.ide.consent.reflect.PropertyBag;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.reflect.TextOptions;
import com.intellij.ide.reflect.TimeFormatOptions;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextResolver implements ActionHandler {
  /**
   * Assigned once in the constructor and never reassigned; a null value is rejected before the
   * assignment runs.
   */
  @NotNull private final ActionHandler2 context;
  /**
   * Written only by the static initializer, which fills it with 33 entries; decodeString reads
   * entries by index and never changes them.
   */
  private static final String[] strings;
  /**
   * Same length as strings; an entry stays null until decodeString first decodes that index, and
   * later calls return the stored String.
   */
  private static final String[] cache;

  // Unpacks the string table that decodeString reads from.
  static {
    // Sized for exactly 33 segments; count must not pass 32, or the store into decoded throws
    // ArrayIndexOutOfBoundsException.
    String[] decoded = new String[33];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u0018';
    // Starts at -1 because the loop increments position before slicing, so the first slice starts
    // at index 0.
    int position = -1;
    int seed = 112;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so index 7 uses the same mask as index 0.
        switch (i % 7) {
          case 0:
            mask = 95; break;
          case 1:
            mask = 117; break;
          case 2:
            mask = 61; break;
          case 3:
            mask = 83; break;
          case 4:
            mask = 21; break;
          case 5:
            mask = 103; break;
          default:
            mask = 82;
        }
        // Each char is XORed with seed ^ mask; for the first part, index 0 uses 112 ^ 95 = 0x70 ^
        // 0x5F = 0x2F = 47.
        chars[i] = (char) (chars[i] ^ (seed ^ mask));
        i++;
      } while (i < chars.length);
      // Interning means equal decoded texts share one String instance.
      decoded[count++] = new String(chars).intern();
      // After a segment, position points at its length char; if that lies inside data, its value
      // becomes the next segment length and the loop goes on.
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // The loop ends only once the data of the second part is used up; after the first part it
      // switches to the second.
      if (lastPart) {
        break;
      }
      // Sets up the second part with a first segment length of 12 ('\f') and seed 126, so every
      // char there is XORed with 126 ^ mask.
      data = "";
      dataLength = "".length();
      partLength = '\f';
      position = -1;
      seed = 126;
      lastPart = true;
    }
    strings = decoded;
    // Every cache slot starts null, so decodeString decodes each index on first use.
    cache = new String[33];
  }

  /**
   * validateKind ends in a throw on every path, so a null context makes construction fail before
   * the field is set; the callback value is not stored.
   */
  public TextResolver(@NotNull long callback, @NotNull ActionHandler2 context) {
    if (context == null) validateKind(0);
    this.context = context;
  }

  @NlsSafe
  @Override
  @NotNull
  public String formatText(@NotNull long key, @NotNull ProductInfo product) {
    // Any Throwable from inside, including checked ones unwrapped from reflection, leaves through
    // rethrow unchanged.
    try {
      Object value = product;
      // A negative key skips both the null check and the formatting call, so value is still
      // product when it is cast to String.
      if (key >= 0L) {
        if (value == null) {
          // Kind 1 here, and kinds 2 to 16 elsewhere, are the same numbers that validateKind
          // switches on.
          Object[] args = ReflectionHelper.arguments(1);
          Method report = ReflectionHelper.method(856149509723083136L, key);
          try {
            // The null target means the resolved method is invoked as a static method.
            report.invoke(null, args);
          } catch (InvocationTargetException e) {
            // Unwrapping gives callers the exception the invoked method threw, not the reflection
            // wrapper.
            throw e.getTargetException();
          }
        }
        try {
          // Reads a field from this instance; the object it holds becomes the receiver of the
          // formatting call below.
          Object target = ReflectionHelper.field(855448562161193244L, key).get(this);
          Object[] args = ReflectionHelper.arguments(product);
          Method format = ReflectionHelper.method(723303427514585815L, key);
          try {
            value = format.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          // wrapArgumentError returns its argument, so the same IllegalArgumentException is thrown
          // again.
          throw wrapArgumentError(e);
        }
      }
      String text = (String) value;
      // A null text is reported as kind 2 only for a strictly positive key; with key 0 a null
      // result is returned without a report.
      if (key > 0L && text == null) {
        Object[] args = ReflectionHelper.arguments(2);
        Method report = ReflectionHelper.method(856149509723083136L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @Nullable
  public String lookupLabel(@NotNull ProductInfo caption, char prefix, int zoneOffset, char suffix) {
    try {
      // Packs two chars and an int into one long: bits 48 to 63 hold prefix, bits 16 to 47 hold
      // zoneOffset, and bits 0 to 15 hold suffix. Example: prefix 1, zoneOffset 2, suffix 3 give
      // 0x0001_0000_0002_0003. The shift by 32 and back by 16 drops the sign bits, so zoneOffset
      // -1 fills only bits 16 to 47.
      long key = (long) prefix << 48 | (long) zoneOffset << 32 >>> 16 | (long) suffix << 48 >>> 48;
      // labelKey goes to the lookup call as an argument, while key only selects the field and
      // methods.
      long labelKey = key ^ 0x7c07e76b5d3L;
      try {
        // Only the report call sits inside the IllegalArgumentException handler; the field read
        // and the lookup call below are outside it.
        if (caption == null) {
          Object[] args = ReflectionHelper.arguments(3);
          Method report = ReflectionHelper.method(-6914718626900673944L, key);
          try {
            report.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw wrapArgumentError(e);
      }
      // Reads a field from this instance; its value is the receiver of the lookup call.
      Object target = ReflectionHelper.field(-6901921918180836620L, key).get(this);
      Object[] args = ReflectionHelper.arguments(labelKey, caption);
      Method lookup = ReflectionHelper.method(-6902039659411257362L, key);
      try {
        return (String) lookup.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @Nullable
  public String getOptionalText(@NotNull long longValue, @NotNull ActionCallback2 cb2) {
    try {
      // Each check gets its own derived key; formatKey is shared by both format calls below.
      long enabledKey = longValue ^ 0xd19e417d1c9L;
      long selectedKey = longValue ^ 0x47a7ced3962fL;
      long formatKey = longValue ^ 0x21cb48b33bd0L;
      long customizableKey = longValue ^ 0x78106120807dL;
      String lookupKey = NotificationSupport.getLookupKey();
      // The report runs only when cb2 is null and the lookup key is null as well.
      if (lookupKey == null && cb2 == null) {
        Object[] args = ReflectionHelper.arguments(4);
        Method report = ReflectionHelper.method(7204492768184842650L, longValue);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] enabledArgs = ReflectionHelper.arguments(cb2, enabledKey);
      Method enabled = ReflectionHelper.method(7189006118483858670L, longValue);
      boolean matches;
      try {
        // Unboxing the result means a null Boolean throws NullPointerException, which rethrow
        // passes on.
        matches = (Boolean) enabled.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean mainText = false;
      // The second check runs only for a non-negative longValue when the lookup key is null and
      // the first check failed.
      if (longValue >= 0L && lookupKey == null) {
        if (matches) {
          mainText = true;
        } else {
          Object[] selectedArgs = ReflectionHelper.arguments(cb2, selectedKey);
          Method selected = ReflectionHelper.method(7189062804476334563L, longValue);
          try {
            matches = (Boolean) selected.invoke(null, selectedArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // With a null lookup key, a true result from either earlier check selects the first text;
      // otherwise the third check decides. Example: first false, second false, third true leaves
      // mainText false and matches true, so the second text is returned.
      if (!mainText && lookupKey == null) {
        if (matches) {
          mainText = true;
        } else {
          Object[] customizableArgs = ReflectionHelper.arguments(cb2, customizableKey);
          Method customizable = ReflectionHelper.method(7189112525979881490L, longValue);
          try {
            matches = (Boolean) customizable.invoke(null, customizableArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached with mainText true only when the lookup key is null and the first or second check
      // succeeded.
      if (mainText) {
        Object[] args = ReflectionHelper.arguments(formatKey, decodeString(-1637981790 - -(char) -5706, -1637981790 - -(char) -4238, (int) longValue),
            new Object[0]);
        Method format = ReflectionHelper.method(7052986662346234710L, longValue);
        try {
          return (String) format.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Here matches holds the result of the last check that ran. With a non-null lookup key both
      // blocks above are skipped, so it is the first check's result.
      if (matches) {
        Object[] args = ReflectionHelper.arguments(formatKey, decodeString(-1637981790 - -(char) -5705, 1637981790 - (char) -23560, (int) longValue),
            new Object[0]);
        Method format = ReflectionHelper.method(7052986662346234710L, longValue);
        try {
          return (String) format.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Every check that ran returned false.
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isEnabled(@NotNull ActionCallback2 cb3, long forPackage) {
    try {
      // Only this derived key goes to the invoked method; forPackage selects which method is used.
      long enabledKey = forPackage ^ 0x92bbfa07cdL;
      String lookupKey = NotificationSupport.getLookupKey();
      // Reports kind 5 for a null callback; the invocation below still uses cb3 as its receiver.
      if (lookupKey == null && cb3 == null) {
        Object[] args = ReflectionHelper.arguments(5);
        Method report = ReflectionHelper.method(-5606263445217286061L, forPackage);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.arguments(enabledKey);
      Method check = ReflectionHelper.method(-5731320322869375829L, forPackage);
      try {
        // Invoked on cb3 itself; a null Boolean result throws NullPointerException on unboxing.
        return (Boolean) check.invoke(cb3, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isSelected(@NotNull ActionCallback2 cb4, long fetchCallback) {
    try {
      // Derived key passed to the method on cb4; fetchCallback itself selects the method.
      long selectedKey = fetchCallback ^ 0x1c9a4036d55bL;
      String lookupKey = NotificationSupport.getLookupKey();
      if (lookupKey == null && cb4 == null) {
        Object[] args = ReflectionHelper.arguments(6);
        Method report = ReflectionHelper.method(-732741316524068939L, fetchCallback);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.arguments(selectedKey);
      Method check = ReflectionHelper.method(-858505959740396110L, fetchCallback);
      try {
        // Same pattern as isEnabled, reporting kind 6; the Boolean is unboxed, so a null result
        // throws NullPointerException.
        return (Boolean) check.invoke(cb4, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isCustomizable(@NotNull ActionCallback2 cb6, long ckey) {
    try {
      // optionsKey is for fetching the options object, and valueKey is for reading a value from
      // it.
      long optionsKey = ckey ^ 0x634a14d906dbL;
      long valueKey = ckey ^ 0x307305621c4eL;
      String lookupKey = NotificationSupport.getLookupKey();
      if (lookupKey == null && cb6 == null) {
        Object[] args = ReflectionHelper.arguments(7);
        Method report = ReflectionHelper.method(-2051679832421975577L, ckey);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a null lookup key, a null cb6 also fails instanceof, so the method returns false once
      // the kind-7 report returns normally.
      if (lookupKey == null && !(cb6 instanceof Presentable)) {
        return false;
      }
      // Reached with a non-Presentable only when the lookup key is non-null, in which case the
      // cast throws ClassCastException.
      Presentable presentable = (Presentable) cb6;
      try {
        Object[] optionsArgs = ReflectionHelper.arguments(optionsKey);
        Method getOptions = ReflectionHelper.method(-2181120829085423271L, ckey);
        Object options;
        try {
          options = getOptions.invoke(presentable, optionsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A fresh Matcher is passed with the key to the value lookup on the options object.
        Object[] valueArgs = ReflectionHelper.arguments(valueKey, new Matcher());
        Method getValue = ReflectionHelper.method(-2180913705393977232L, ckey);
        Object value;
        try {
          value = getValue.invoke(options, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only Boolean.TRUE counts as true; a null or any other value gives false.
        return Boolean.TRUE.equals(value);
      } catch (IllegalArgumentException e) {
        throw wrapArgumentError(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NlsSafe
  @Override
  @NotNull
  public String formatWithSuffix(@NotNull char suffixType, @NotNull ActionCallback2 cb, int matchesActionKind, char fallback) {
    try {
      // Packed the same way as in lookupLabel: suffixType in the top 16 bits, matchesActionKind in
      // the middle 32, fallback in the low 16. The four XORed keys below are derived from it.
      long key = (long) suffixType << 48 | (long) matchesActionKind << 32 >>> 16 | (long) fallback << 48 >>> 48;
      long optionsKey = key ^ 0x9573ceabd82L;
      long valueKey = key ^ 0x5a6e2d51a717L;
      long textKey = key ^ 0x26831bb9a0aaL;
      long formatKey = key ^ 0x33c601a000f4L;
      String lookupKey = NotificationSupport.getLookupKey();
      // Reports kind 8 for a null callback; this uses the same report method constant as the
      // kind-1 and kind-9 reports at the end.
      if (lookupKey == null && cb == null) {
        Object[] args = ReflectionHelper.arguments(8);
        Method report = ReflectionHelper.method(6403997780273267390L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String detailedMessage;
      String pattern;
      // The detailed date-and-time path needs a positive kind, a null lookup key and a Presentable
      // callback; otherwise the plain text path below is used.
      if (matchesActionKind > 0 && lookupKey == null && cb instanceof Presentable) {
        Presentable presentable = (Presentable) cb;
        Object[] optionsArgs = ReflectionHelper.arguments(optionsKey);
        Method getOptions = ReflectionHelper.method(6548920178168287744L, key);
        PropertyBag options;
        try {
          options = (PropertyBag) getOptions.invoke(presentable, optionsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The date and the time are read through the same method constant and the same valueKey,
        // and differ only in the options object passed.
        Object[] dateArgs = ReflectionHelper.arguments(valueKey, new DateFormatOptions());
        Method getDate = ReflectionHelper.method(6549004165145015081L, key);
        Object dateValue;
        try {
          dateValue = getDate.invoke(options, dateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns a null result into "null", so the isEmpty check below is true only
        // for an empty string.
        String dateText = String.valueOf(dateValue);
        Object[] timeArgs = ReflectionHelper.arguments(valueKey, new TimeFormatOptions());
        Method getTime = ReflectionHelper.method(6549004165145015081L, key);
        Object timeValue;
        try {
          timeValue = getTime.invoke(options, timeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String timeText = String.valueOf(timeValue);
        // The decoded separator and the date are appended only when the date text is non-empty.
        // For example, time "10:00" with an empty date yields just "10:00".
        String suffix = StringUtil.isEmpty(dateText) ? "" : decodeString(-682874700 - -18378, 682874700 + 8032, (int) key) + dateText;
        detailedMessage = timeText + suffix;
        pattern = suffixType < '\0' ? lookupKey : decodeString(-682874700 - -18379, 682874700 - 11693, (int) key);
      } else {
        Object value = cb;
        // For a kind of 0 or below, no text call is made and value stays the callback object
        // itself.
        if (matchesActionKind > 0) {
          Object[] textArgs = ReflectionHelper.arguments(textKey);
          Method getText = ReflectionHelper.method(6547478029618330542L, key);
          try {
            value = getText.invoke(cb, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        detailedMessage = (String) value;
        // The plain path always uses this decoded pattern.
        pattern = decodeString(-682874700 - -18379, 682874700 - 11693, (int) key);
      }

      if (fallback < '\0') {
        return pattern;
      }
      // Kind 1 stays in effect when the lookup key is non-null, so the formatting step is skipped
      // and that kind is reported.
      int kind = 1;
      if (lookupKey == null) {
        // detailedMessage is the only format argument.
        Object[] formatArgs = ReflectionHelper.arguments(formatKey, pattern, new Object[]{detailedMessage});
        Method format = ReflectionHelper.method(6540682468434124914L, key);
        try {
          pattern = (String) format.invoke(null, formatArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A non-null formatted result returns at once; a null result is reported as kind 9.
        if (pattern != null) {
          return pattern;
        }
        kind = 9;
      }
      Object[] args = ReflectionHelper.arguments(kind);
      Method report = ReflectionHelper.method(6403997780273267390L, key);
      try {
        report.invoke(null, args);
        // Returns after the report call returns normally; in the kind-9 case pattern is null at
        // this point.
        return pattern;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NlsSafe
  @Override
  @Nullable
  public String formatDateRange(@NotNull long callback, @NotNull ActionCallback2 form) {
    try {
      // Each derived key is split into its top 16 bits, middle 32 bits and low 16 bits. For
      // example, 0x0001_0000_0002_0003 splits into 1, 2 and 3. These are passed as char, int,
      // char.
      long beginKey = callback ^ 0x6cde24a95b46L;
      int beginHigh = (int) (beginKey >>> 48);
      int beginMiddle = (int) (beginKey << 16 >>> 32);
      int beginLow = (int) (beginKey << 48 >>> 48);
      long endKey = callback ^ 0x2e9474ce27eaL;
      int endHigh = (int) (endKey >>> 48);
      int endMiddle = (int) (endKey << 16 >>> 32);
      int endLow = (int) (endKey << 48 >>> 48);
      long formatKey = callback ^ 0x78c8225267dL;
      String lookupKey = NotificationSupport.getLookupKey();
      // Reports kind 10 for a null form; form is still passed to both date readers.
      if (lookupKey == null && form == null) {
        Object[] args = ReflectionHelper.arguments(10);
        Method report = ReflectionHelper.method(9103646523334403127L, callback);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Argument order is char, int, callback, char, matching the packed-key order used by the
      // other methods.
      Object[] beginArgs = ReflectionHelper.arguments((char) beginHigh, beginMiddle, form, (char) beginLow);
      Method readBegin = ReflectionHelper.method(9103721874423753625L, callback);
      Date begin;
      try {
        begin = (Date) readBegin.invoke(null, beginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] endArgs = ReflectionHelper.arguments((char) endHigh, endMiddle, form, (char) endLow);
      Method readEnd = ReflectionHelper.method(9108855066243229874L, callback);
      Date end;
      try {
        end = (Date) readEnd.invoke(null, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object target = begin;
      // With a positive callback and a null lookup key, a null begin returns null; otherwise the
      // end date moves into target for the next null test.
      if (callback > 0L && lookupKey == null) {
        if (target == null) {
          return null;
        }
        target = end;
      }
      // With a null lookup key, a null target returns null. Otherwise target becomes the current
      // time, so the comparison below is made between now and end.
      if (lookupKey == null) {
        if (target == null) {
          return null;
        }
        target = new Date();
      }
      Object[] compareArgs = ReflectionHelper.arguments(end);
      Method compare = ReflectionHelper.method(8986959705102877353L, callback);
      Object compared;
      try {
        // The comparison method is called on target with end as its argument and must return a
        // Boolean.
        compared = compare.invoke(target, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean matches = (Boolean) compared;
      // If the comparison is true, the message is formatted with the begin date; otherwise it uses
      // a different decoded pattern with the end date.
      if (matches) {
        Object[] args = ReflectionHelper.arguments(formatKey, decodeString(1422502710 - 21573, 1422502710 - 23971, (int) callback),
            new Object[]{DateFormatUtil.formatDate(begin)});
        Method format = ReflectionHelper.method(8956560454505793275L, callback);
        try {
          return (String) format.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.arguments(formatKey, decodeString(1422502710 - 21574, 1422502710 - (char) -23995, (int) callback),
          new Object[]{DateFormatUtil.formatDate(end)});
      Method format = ReflectionHelper.method(8956560454505793275L, callback);
      try {
        return (String) format.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Date parseDate(@NotNull char preferredVersions, int version, @NotNull ActionCallback2 td, char stringVersion) {
    try {
      // Packs the three arguments as in the other methods, then derives fieldKey and splits it
      // back into char, int and char for the read call.
      long key = (long) preferredVersions << 48 | (long) version << 32 >>> 16 | (long) stringVersion << 48 >>> 48;
      long fieldKey = key ^ 0x7f22000f0eadL;
      int fieldHigh = (int) (fieldKey >>> 48);
      int fieldMiddle = (int) (fieldKey << 16 >>> 32);
      int fieldLow = (int) (fieldKey << 48 >>> 48);
      String lookupKey = NotificationSupport.getLookupKey();
      // Reports kind 11 for a null callback.
      if (lookupKey == null && td == null) {
        Object[] args = ReflectionHelper.arguments(11);
        Method report = ReflectionHelper.method(2670857339736194929L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.arguments((char) fieldHigh, fieldMiddle, (char) fieldLow);
      Method readDate = ReflectionHelper.method(2654845182769653366L, key);
      try {
        // td is the receiver, so the Date comes from the callback object itself.
        return (Date) readDate.invoke(td, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Date getDateValue(@NotNull char index, int items, @NotNull ActionCallback2 o_O, char isActionCallback) {
    try {
      // Four derived keys: one for the options object, one for the name, one for the
      // DateFieldSpec, and one for reading the value.
      long key = (long) index << 48 | (long) items << 32 >>> 16 | (long) isActionCallback << 48 >>> 48;
      long optionsKey = key ^ 0x1389cba1bce1L;
      long nameKey = key ^ 0x4c78a280f1deL;
      long specKey = key ^ 0x24919f0aa16L;
      long valueKey = key ^ 0x40b0da1aa674L;
      String lookupKey = NotificationSupport.getLookupKey();
      // Unlike the other methods, this reports kind 12 for a null callback whatever the lookup key
      // is.
      if (o_O == null) {
        Object[] args = ReflectionHelper.arguments(12);
        Method report = ReflectionHelper.method(6466193608388051933L, key);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A callback that is not Presentable yields null when the lookup key is null.
      if (lookupKey == null && !(o_O instanceof Presentable)) {
        return null;
      }

      Presentable presentable = (Presentable) o_O;
      Object[] optionsArgs = ReflectionHelper.arguments(optionsKey);
      Method getOptions = ReflectionHelper.method(6593668885475545955L, key);
      PropertyBag options;
      try {
        options = (PropertyBag) getOptions.invoke(presentable, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] nameArgs = ReflectionHelper.arguments(nameKey);
      Method getName = ReflectionHelper.method(6350347013148991605L, key);
      String name;
      try {
        // The callback's name and specKey form the DateFieldSpec used to look up the value in the
        // options.
        name = (String) getName.invoke(presentable, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] valueArgs = ReflectionHelper.arguments(valueKey, new DateFieldSpec(specKey, name));
      Method getValue = ReflectionHelper.method(6593734165790634570L, key);
      Object dateSpec;
      try {
        dateSpec = getValue.invoke(options, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The looked-up value must be a Date or null; any other type throws ClassCastException.
      return (Date) dateSpec;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NlsSafe
  @Nullable
  @Override
  public String getDisplayName(@NotNull ActionCallback2 tp, long niceName) {
    try {
      // The derived name key is the only argument; niceName selects the method.
      long nameKey = niceName ^ 0x4423cb89ae7L;
      String lookupKey = NotificationSupport.getLookupKey();
      if (lookupKey == null && tp == null) {
        Object[] args = ReflectionHelper.arguments(13);
        Method report = ReflectionHelper.method(-7858632475289859951L, niceName);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectionHelper.arguments(nameKey);
      Method getName = ReflectionHelper.method(-7847256309936362561L, niceName);
      try {
        // The name comes from a method invoked on tp; a null result is returned as is.
        return (String) getName.invoke(tp, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NlsSafe
  @Nullable
  @Override
  public String getTooltip(@NotNull ActionCallback2 hint, long tooltypeCallback) {
    try {
      // optionsKey and valueKey read the text value; formatKey is used for the final formatting
      // call.
      long optionsKey = tooltypeCallback ^ 0x774b5f3864e2L;
      long valueKey = tooltypeCallback ^ 0x24724e837e77L;
      long formatKey = tooltypeCallback ^ 0x4dda6272d994L;
      String lookupKey = NotificationSupport.getLookupKey();
      if (lookupKey == null && hint == null) {
        Object[] args = ReflectionHelper.arguments(14);
        Method report = ReflectionHelper.method(-9097293163428127778L, tooltypeCallback);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      String result;
      // A callback that is not Presentable, with a null lookup key, leaves both text and result
      // null.
      if (lookupKey == null && !(hint instanceof Presentable)) {
        text = null;
        result = null;
      } else {
        Presentable presentable = (Presentable) hint;
        Object[] optionsArgs = ReflectionHelper.arguments(optionsKey);
        Method getOptions = ReflectionHelper.method(-8970591941971866784L, tooltypeCallback);
        PropertyBag options;
        try {
          options = (PropertyBag) getOptions.invoke(presentable, optionsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A fresh TextOptions is passed with valueKey to the value lookup.
        Object[] valueArgs = ReflectionHelper.arguments(valueKey, new TextOptions());
        Method getValue = ReflectionHelper.method(-8970393603568866743L, tooltypeCallback);
        Object value;
        try {
          value = getValue.invoke(options, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a null lookup key, a null value gives null text; otherwise the value's toString is
        // used.
        text = lookupKey == null && value == null ? null : value.toString();
        result = lookupKey;
        // For a positive callback, result becomes the text, which is forced to null when the
        // lookup key was non-null. For zero or negative, result stays the lookup key.
        if (tooltypeCallback > 0L) {
          if (result != null) {
            text = null;
          }
          result = text;
        }
      }
      // A negative callback returns result without formatting; with a null lookup key that result
      // is null.
      if (tooltypeCallback < 0L) {
        return result;
      }
      // With a null lookup key, only a non-null result continues, and the decoded pattern replaces
      // it. In practice that means a positive callback and a non-null value.
      if (lookupKey == null) {
        if (result == null) {
          return null;
        }
        result = decodeString(-1264694430 - -23992, 1264694430 - 18218, (int) tooltypeCallback);
      }
      // result is the pattern, and text is its sole argument.
      Object[] formatArgs = ReflectionHelper.arguments(formatKey, result, new Object[]{text});
      Method format = ReflectionHelper.method(-8960665648796075758L, tooltypeCallback);
      try {
        return (String) format.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  @Override
  public String getMnemonicText(@NotNull ActionCallback2 callback, @NotNull ProductInfo localUUIDCallback, long aCallback) {
    try {
      // The source and resolve keys are split into char, int and char triples, like the keys in
      // formatDateRange.
      long checkKey = aCallback ^ 0x6555036c29a6L;
      long sourceKey = aCallback ^ 0x5c0b26b7d2a5L;
      int sourceHigh = (int) (sourceKey >>> 48);
      int sourceMiddle = (int) (sourceKey << 16 >>> 32);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long resolveKey = aCallback ^ 0x54af29637e4L;
      int resolveHigh = (int) (resolveKey >>> 48);
      int resolveMiddle = (int) (resolveKey << 16 >>> 32);
      int resolveLow = (int) (resolveKey << 48 >>> 48);
      long textKey = aCallback ^ 0x687f6a8d9938L;
      long formatKey = aCallback ^ 0x339850c8459L;
      // Reports kind 15 for a null callback.
      if (callback == null) {
        Object[] args = ReflectionHelper.arguments(15);
        Method report = ReflectionHelper.method(-2561806074949106157L, aCallback);
        try {
          report.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object value = localUUIDCallback;
      // For a positive aCallback, a null product is reported as kind 16 and the Boolean comes from
      // a static check on the callback. Otherwise value stays the product and is cast to Boolean
      // below.
      if (aCallback > 0L) {
        if (value == null) {
          Object[] args = ReflectionHelper.arguments(16);
          Method report = ReflectionHelper.method(-2561806074949106157L, aCallback);
          try {
            report.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] checkArgs = ReflectionHelper.arguments(callback, checkKey);
        Method check = ReflectionHelper.method(-2572245353231896982L, aCallback);
        try {
          value = check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Unboxing: a null value throws NullPointerException.
      boolean matches = (Boolean) value;
      if (matches) {
        // A static method builds the source object from the split key; that object is the receiver
        // of the resolve call.
        Object[] sourceArgs = ReflectionHelper.arguments((char) sourceHigh, sourceMiddle, (char) sourceLow);
        Method getSource = ReflectionHelper.method(-2443352432489162961L, aCallback);
        Object source;
        try {
          source = getSource.invoke(null, sourceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] resolveArgs = ReflectionHelper.arguments((char) resolveHigh, resolveMiddle, (char) resolveLow);
        Method resolve = ReflectionHelper.method(-2416554207382797313L, aCallback);
        Object resolved;
        try {
          resolved = resolve.invoke(source, resolveArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The product, false and textKey are passed to the resolved object to get the text.
        Object[] textArgs = ReflectionHelper.arguments(localUUIDCallback, false, textKey);
        Method getText = ReflectionHelper.method(-2455836753363656568L, aCallback);
        String text;
        try {
          text = (String) getText.invoke(resolved, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] formatArgs = ReflectionHelper.arguments(formatKey, decodeString(1407298590 - (char) -18616, 1407298590 - (char) -3172, (int) aCallback),
            new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
        Method format = ReflectionHelper.method(-2420652971671378721L, aCallback);
        try {
          return (String) format.invoke(null, formatArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The check was false, so there is no mnemonic text.
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Kinds 2 and 9 are raised for a null result, all others for a null argument.
  private static void validateKind(int arg) {
    // A fixed key is used for every decode in this method, so the chosen texts depend only on the
    // kind and the lookup key.
    long key = 38541779836952L;
    String lookupKey = NotificationSupport.getLookupKey();
    String text;
    switch (arg) {
      case 2:
      case 9:
        text = decodeString(-1256699160 - -16453, -1256699160 - -19868, (int) key);
        break;
      default:
        text = decodeString(-1256699160 - -16452, 1256699160 - 26907, (int) key);
    }

    // With a null lookup key the array has 2 slots for kinds 2 and 9 and 3 slots otherwise. With a
    // non-null key, the kind number itself sets the length.
    int size = arg;
    if (lookupKey == null) {
      switch (arg) {
        case 2:
        case 9:
          size = 2;
          break;
        default:
          size = 3;
      }
    }
    Object[] args = new Object[size];

    // The first slot is filled only when the lookup key is null, with one decoded text per group
    // of kinds.
    if (lookupKey == null) {
      switch (arg) {
        case 1:
        case 3:
          args[0] = decodeString(-1256699160 - -16455, 1256699160 - 31066, (int) key);
          break;
        case 2:
        case 9:
          args[0] = decodeString(-1256699160 - -16448, -1256699160 - -23979, (int) key);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          args[0] = decodeString(-1256699160 - -16449, 1256699160 - (char) -30402, (int) key);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          args[0] = decodeString(-1256699160 - -16450, -1256699160 - -(char) -19536, (int) key);
          break;
        case 16:
          args[0] = decodeString(-1256699160 - -16451, -1256699160 - -(char) -19950, (int) key);
          break;
        default:
          args[0] = decodeString(-1256699160 - -16454, 1256699160 - 24206, (int) key);
      }
    }

    // The second slot separates kind 2, kind 9 and all other kinds.
    switch (arg) {
      case 2:
        args[1] = decodeString(-1256699160 - -16461, 1256699160 - 13946, (int) key);
        break;
      case 9:
        args[1] = decodeString(-1256699160 - -16462, -1256699160 - -25003, (int) key);
        break;
      default:
        args[1] = decodeString(-1256699160 - -16460, -1256699160 - -(char) -27477, (int) key);
    }
    // With a non-null lookup key, the second slot always takes the kind-9 text.
    if (lookupKey != null) {
      args[1] = decodeString(-1256699160 - -16462, -1256699160 - -25003, (int) key);
    }

    // Kinds 2 and 9 leave the third slot unset, which is why their array has only two slots.
    switch (arg) {
      case 1:
        args[2] = decodeString(-1256699160 - -16456, -1256699160 - -14627, (int) key);
        break;
      case 2:
      case 9:
        break;
      case 3:
        args[2] = decodeString(-1256699160 - -16457, 1256699160 - 17270, (int) key);
        break;
      case 4:
        args[2] = decodeString(-1256699160 - -16458, 1256699160 - 28862, (int) key);
        break;
      case 5:
        args[2] = decodeString(-1256699160 - -16459, 1256699160 - 19832, (int) key);
        break;
      case 6:
        args[2] = decodeString(-1256699160 - -16468, 1256699160 - 25066, (int) key);
        break;
      case 7:
        args[2] = decodeString(-1256699160 - -16469, 1256699160 - 29899, (int) key);
        break;
      case 8:
        args[2] = decodeString(-1256699160 - -16470, -1256699160 - -19813, (int) key);
        break;
      case 10:
        args[2] = decodeString(-1256699160 - -16471, 1256699160 - 22753, (int) key);
        break;
      case 11:
        args[2] = decodeString(-1256699160 - -16464, 1256699160 - 18308, (int) key);
        break;
      case 12:
        args[2] = decodeString(-1256699160 - -16465, 1256699160 - 20728, (int) key);
        break;
      case 13:
        args[2] = decodeString(-1256699160 - -16466, 1256699160 - 14908, (int) key);
        break;
      case 14:
        args[2] = decodeString(-1256699160 - -16467, -1256699160 - -(char) -23496, (int) key);
        break;
      case 15:
      case 16:
        args[2] = decodeString(-1256699160 - -16412, -1256699160 - -25295, (int) key);
        break;
      default:
        args[2] = decodeString(-1256699160 - -16463, -1256699160 - -14427, (int) key);
    }
    // With a non-null lookup key, the third slot always takes the text used for kinds 15 and 16.
    if (lookupKey != null) {
      args[2] = decodeString(-1256699160 - -16412, -1256699160 - -25295, (int) key);
    }

    // The decoded text chosen above is the format pattern, and args fills its placeholders.
    String s = String.format(text, args);
    // There is no return path: both branches throw the formatted message.
    switch (arg) {
      case 2:
      case 9:
        throw new IllegalStateException(s);
      default:
        throw new IllegalArgumentException(s);
    }
  }

  private static IllegalArgumentException wrapArgumentError(IllegalArgumentException t) {
    // Returns the exception unchanged, so the catch sites rethrow the original object with its
    // stack trace.
    return t;
  }

  private static String decodeString(int byte1, int byte2, int byte3) {
    // XORs the first and third arguments with 0x2b3c and keeps 16 bits. For example, if byte1 ^
    // byte3 is 0x2b3d, the index is 1. The index must be 0 to 32, since both arrays have 33 slots.
    int index = (byte1 ^ byte3 ^ 0x2b3c) & 0xffff;
    // Decoding happens only on the first request for an index; later calls skip straight to the
    // cached value.
    if (cache[index] == null) {
      char[] ch = strings[index].toCharArray();
      int k0;
      // The low byte of the stored first char selects one of 256 outcomes: cases 0 to 254, with
      // 255 falling to default. This gives the base key k0.
      switch (ch[0] & 255) {
        case 0:
          k0 = 189; break;
        case 1:
          k0 = 160; break;
        case 2:
          k0 = 52; break;
        case 3:
          k0 = 222; break;
        case 4:
          k0 = 238; break;
        case 5:
          k0 = 229; break;
        case 6:
          k0 = 227; break;
        case 7:
          k0 = 68; break;
        case 8:
          k0 = 148; break;
        case 9:
          k0 = 49; break;
        case 10:
          k0 = 77; break;
        case 11:
          k0 = 35; break;
        case 12:
          k0 = 225; break;
        case 13:
          k0 = 125; break;
        case 14:
          k0 = 240; break;
        case 15:
          k0 = 178; break;
        case 16:
          k0 = 159; break;
        case 17:
          k0 = 103; break;
        case 18:
          k0 = 196; break;
        case 19:
          k0 = 106; break;
        case 20:
          k0 = 203; break;
        case 21:
          k0 = 207; break;
        case 22:
          k0 = 15; break;
        case 23:
          k0 = 157; break;
        case 24:
          k0 = 209; break;
        case 25:
          k0 = 8; break;
        case 26:
          k0 = 98; break;
        case 27:
          k0 = 158; break;
        case 28:
          k0 = 211; break;
        case 29:
          k0 = 143; break;
        case 30:
          k0 = 244; break;
        case 31:
          k0 = 137; break;
        case 32:
          k0 = 136; break;
        case 33:
          k0 = 239; break;
        case 34:
          k0 = 116; break;
        case 35:
          k0 = 126; break;
        case 36:
          k0 = 59; break;
        case 37:
          k0 = 74; break;
        case 38:
          k0 = 18; break;
        case 39:
          k0 = 33; break;
        case 40:
          k0 = 117; break;
        case 41:
          k0 = 210; break;
        case 42:
          k0 = 200; break;
        case 43:
          k0 = 176; break;
        case 44:
          k0 = 153; break;
        case 45:
          k0 = 108; break;
        case 46:
          k0 = 204; break;
        case 47:
          k0 = 84; break;
        case 48:
          k0 = 221; break;
        case 49:
          k0 = 41; break;
        case 50:
          k0 = 17; break;
        case 51:
          k0 = 26; break;
        case 52:
          k0 = 254; break;
        case 53:
          k0 = 128; break;
        case 54:
          k0 = 144; break;
        case 55:
          k0 = 234; break;
        case 56:
          k0 = 65; break;
        case 57:
          k0 = 141; break;
        case 58:
          k0 = 55; break;
        case 59:
          k0 = 231; break;
        case 60:
          k0 = 166; break;
        case 61:
          k0 = 172; break;
        case 62:
          k0 = 42; break;
        case 63:
          k0 = 199; break;
        case 64:
          k0 = 154; break;
        case 65:
          k0 = 139; break;
        case 66:
          k0 = 150; break;
        case 67:
          k0 = 118; break;
        case 68:
          k0 = 131; break;
        case 69:
          k0 = 10; break;
        case 70:
          k0 = 213; break;
        case 71:
          k0 = 110; break;
        case 72:
          k0 = 21; break;
        case 73:
          k0 = 197; break;
        case 74:
          k0 = 58; break;
        case 75:
          k0 = 230; break;
        case 76:
          k0 = 151; break;
        case 77:
          k0 = 228; break;
        case 78:
          k0 = 95; break;
        case 79:
          k0 = 249; break;
        case 80:
          k0 = 174; break;
        case 81:
          k0 = 4; break;
        case 82:
          k0 = 205; break;
        case 83:
          k0 = 60; break;
        case 84:
          k0 = 56; break;
        case 85:
          k0 = 79; break;
        case 86:
          k0 = 37; break;
        case 87:
          k0 = 63; break;
        case 88:
          k0 = 145; break;
        case 89:
          k0 = 75; break;
        case 90:
          k0 = 25; break;
        case 91:
          k0 = 46; break;
        case 92:
          k0 = 32; break;
        case 93:
          k0 = 9; break;
        case 94:
          k0 = 43; break;
        case 95:
          k0 = 109; break;
        case 96:
          k0 = 216; break;
        case 97:
          k0 = 76; break;
        case 98:
          k0 = 195; break;
        case 99:
          k0 = 90; break;
        case 100:
          k0 = 132; break;
        case 101:
          k0 = 47; break;
        case 102:
          k0 = 30; break;
        case 103:
          k0 = 62; break;
        case 104:
          k0 = 69; break;
        case 105:
          k0 = 212; break;
        case 106:
          k0 = 3; break;
        case 107:
          k0 = 165; break;
        case 108:
          k0 = 72; break;
        case 109:
          k0 = 215; break;
        case 110:
          k0 = 91; break;
        case 111:
          k0 = 100; break;
        case 112:
          k0 = 39; break;
        case 113:
          k0 = 187; break;
        case 114:
          k0 = 193; break;
        case 115:
          k0 = 119; break;
        case 116:
          k0 = 78; break;
        case 117:
          k0 = 188; break;
        case 118:
          k0 = 138; break;
        case 119:
          k0 = 134; break;
        case 120:
          k0 = 64; break;
        case 121:
          k0 = 155; break;
        case 122:
          k0 = 107; break;
        case 123:
          k0 = 99; break;
        case 124:
          k0 = 130; break;
        case 125:
          k0 = 44; break;
        case 126:
          k0 = 192; break;
        case 127:
          k0 = 161; break;
        case 128:
          k0 = 66; break;
        case 129:
          k0 = 170; break;
        case 130:
          k0 = 250; break;
        case 131:
          k0 = 92; break;
        case 132:
          k0 = 96; break;
        case 133:
          k0 = 236; break;
        case 134:
          k0 = 182; break;
        case 135:
          k0 = 45; break;
        case 136:
          k0 = 167; break;
        case 137:
          k0 = 180; break;
        case 138:
          k0 = 206; break;
        case 139:
          k0 = 112; break;
        case 140:
          k0 = 24; break;
        case 141:
          k0 = 183; break;
        case 142:
          k0 = 31; break;
        case 143:
          k0 = 202; break;
        case 144:
          k0 = 156; break;
        case 145:
          k0 = 61; break;
        case 146:
          k0 = 169; break;
        case 147:
          k0 = 114; break;
        case 148:
          k0 = 127; break;
        case 149:
          k0 = 177; break;
        case 150:
          k0 = 115; break;
        case 151:
          k0 = 191; break;
        case 152:
          k0 = 16; break;
        case 153:
          k0 = 232; break;
        case 154:
          k0 = 124; break;
        case 155:
          k0 = 175; break;
        case 156:
          k0 = 242; break;
        case 157:
          k0 = 247; break;
        case 158:
          k0 = 142; break;
        case 159:
          k0 = 71; break;
        case 160:
          k0 = 147; break;
        case 161:
          k0 = 1; break;
        case 162:
          k0 = 162; break;
        case 163:
          k0 = 7; break;
        case 164:
          k0 = 168; break;
        case 165:
          k0 = 2; break;
        case 166:
          k0 = 251; break;
        case 167:
          k0 = 23; break;
        case 168:
          k0 = 219; break;
        case 169:
          k0 = 28; break;
        case 170:
          k0 = 245; break;
        case 171:
          k0 = 218; break;
        case 172:
          k0 = 163; break;
        case 173:
          k0 = 241; break;
        case 174:
          k0 = 97; break;
        case 175:
          k0 = 121; break;
        case 176:
          k0 = 217; break;
        case 177:
          k0 = 208; break;
        case 178:
          k0 = 248; break;
        case 179:
          k0 = 123; break;
        case 180:
          k0 = 185; break;
        case 181:
          k0 = 83; break;
        case 182:
          k0 = 73; break;
        case 183:
          k0 = 104; break;
        case 184:
          k0 = 6; break;
        case 185:
          k0 = 54; break;
        case 186:
          k0 = 179; break;
        case 187:
          k0 = 82; break;
        case 188:
          k0 = 5; break;
        case 189:
          k0 = 50; break;
        case 190:
          k0 = 14; break;
        case 191:
          k0 = 152; break;
        case 192:
          k0 = 19; break;
        case 193:
          k0 = 105; break;
        case 194:
          k0 = 22; break;
        case 195:
          k0 = 135; break;
        case 196:
          k0 = 27; break;
        case 197:
          k0 = 224; break;
        case 198:
          k0 = 214; break;
        case 199:
          k0 = 0; break;
        case 200:
          k0 = 67; break;
        case 201:
          k0 = 233; break;
        case 202:
          k0 = 198; break;
        case 203:
          k0 = 85; break;
        case 204:
          k0 = 93; break;
        case 205:
          k0 = 89; break;
        case 206:
          k0 = 70; break;
        case 207:
          k0 = 223; break;
        case 208:
          k0 = 190; break;
        case 209:
          k0 = 120; break;
        case 210:
          k0 = 186; break;
        case 211:
          k0 = 237; break;
        case 212:
          k0 = 164; break;
        case 213:
          k0 = 194; break;
        case 214:
          k0 = 20; break;
        case 215:
          k0 = 255; break;
        case 216:
          k0 = 133; break;
        case 217:
          k0 = 36; break;
        case 218:
          k0 = 11; break;
        case 219:
          k0 = 34; break;
        case 220:
          k0 = 29; break;
        case 221:
          k0 = 246; break;
        case 222:
          k0 = 111; break;
        case 223:
          k0 = 253; break;
        case 224:
          k0 = 80; break;
        case 225:
          k0 = 149; break;
        case 226:
          k0 = 87; break;
        case 227:
          k0 = 81; break;
        case 228:
          k0 = 48; break;
        case 229:
          k0 = 140; break;
        case 230:
          k0 = 201; break;
        case 231:
          k0 = 220; break;
        case 232:
          k0 = 57; break;
        case 233:
          k0 = 252; break;
        case 234:
          k0 = 243; break;
        case 235:
          k0 = 113; break;
        case 236:
          k0 = 53; break;
        case 237:
          k0 = 94; break;
        case 238:
          k0 = 101; break;
        case 239:
          k0 = 86; break;
        case 240:
          k0 = 38; break;
        case 241:
          k0 = 226; break;
        case 242:
          k0 = 40; break;
        case 243:
          k0 = 181; break;
        case 244:
          k0 = 129; break;
        case 245:
          k0 = 171; break;
        case 246:
          k0 = 146; break;
        case 247:
          k0 = 122; break;
        case 248:
          k0 = 51; break;
        case 249:
          k0 = 173; break;
        case 250:
          k0 = 102; break;
        case 251:
          k0 = 184; break;
        case 252:
          k0 = 88; break;
        case 253:
          k0 = 235; break;
        case 254:
          k0 = 12; break;
        default:
          k0 = 13;
      }

      int key = k0;
      // The second and third arguments are XORed; the low byte seeds key1 and the next byte seeds
      // key2.
      int arg2 = byte2 ^ byte3;
      // Subtracts k0 and wraps into 0 to 255. For example, a low byte of 16 with k0 40 gives -24,
      // which becomes 232.
      int key1 = (arg2 & 255) - key;
      if (key1 < 0) {
        key1 = 256 + key1;
      }

      // Shifting the 16-bit value right by 8 takes its high byte; the same subtract-and-wrap step
      // applies.
      int key2 = ((arg2 & 65535) >>> 8) - key;
      if (key2 < 0) {
        key2 = 256 + key2;
      }

      // Even indexes use key1 and odd indexes use key2, so the two key streams alternate.
      for (int i = 0; i < ch.length; i++) {
        if (i % 2 == 0) {
          ch[i] = (char) (ch[i] ^ key1);
          // Rotates the 8-bit key right by 3, then mixes in the decoded char. For example, key 9
          // (00001001) becomes 289, which the mask cuts to 33 (00100001) before the XOR. Each key
          // therefore depends on every earlier char in its stream.
          key1 = (key1 >>> 3 | key1 << 5) ^ ch[i];
          key1 &= 255;
        } else {
          ch[i] = (char) (ch[i] ^ key2);
          key2 = (key2 >>> 3 | key2 << 5) ^ ch[i];
          key2 &= 255;
        }
      }

      // The decoded string is interned and stored, so later calls with the same index return the
      // same instance.
      cache[index] = (new String(ch)).intern();
    }

    return cache[index];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so it never throws ClassCastException and checked
    // exceptions pass undeclared. The RuntimeException return type lets callers write throw
    // rethrow(t), which keeps the compiler's flow checks satisfied.
    throw (T) thrown;
  }
}
