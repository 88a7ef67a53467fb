/*
 * Builds the display strings a dialog shows for an Item or an ActionResult: titles, descriptions,
 * labels, date ranges and checked labels. Each public method receives a 64-bit seed, either as a
 * long or split into an int and two chars that it joins back together. From that seed it derives
 * per-step seeds by XOR with fixed constants and passes them to methods that ReflectionBridge
 * resolves from numeric keys and the seed. Every reflective call unwraps InvocationTargetException
 * to its cause, and any Throwable leaves through rethrow unchanged. Fixed texts come from
 * decodeString, which decodes the string table that the static initializer fills once per class
 * load and caches each result.
 */
package com.intellij.ide.dialogs;

import com.intellij.BundleBase;
import com.intellij.ide.core.Item;
import com.intellij.ide.assets.DataStore;
import com.intellij.ide.core.assets.DetailKey;
import com.intellij.ide.core.assets.DetailedActionResult;
import com.intellij.ide.core.assets.FlagKey;
import com.intellij.ide.assets.KeyEntry;
import com.intellij.ide.core.assets.LabelKey;
import com.intellij.ide.core.assets.NameKey;
import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.jba.actions.ActionResult;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.text.DateFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements Descriptor. Each instance holds only a ConsentCallback; the string tables are static
 * and shared by all instances.
 */
public final class ReflectiveTextProvider implements Descriptor {
  /**
   * Final and assigned only in the constructor. Code in this class never reads it by name; fields
   * are read only through ReflectionBridge.field.
   */
  private final @NotNull ConsentCallback callback;

  /**
   * The seed argument is neither stored nor used, so two providers built with different seeds but
   * the same callback behave the same.
   */
  public ReflectiveTextProvider(@NotNull long seed, @NotNull ConsentCallback consentCallback) {
    this.callback = consentCallback;
  }

  @Override
  @NlsSafe
  public @NotNull String resolveText(@NotNull Item item, long seed) {
    // The try/catch Throwable used here and in every other method sends checked exceptions from
    // reflection out through rethrow without wrapping them.
    try {
      // With a seed of zero or below, no reflective call is made and the Item itself is cast to
      // String. That cast only succeeds if the Item object is a String.
      Object resolved = item;
      if (seed > 0L) {
        // Reads a field of this instance, chosen by the key and the seed, to get the object the
        // resolved method is invoked on.
        Object target = ReflectionBridge.field(-4769014972113263278L, seed).get(this);
        Object[] arguments = ReflectionBridge.args(item);
        Method method = ReflectionBridge.method(-4897768738022910335L, seed);
        try {
          resolved = method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
          // Throws the exception raised inside the invoked method instead of the reflective
          // wrapper, so callers see the real cause.
          throw e.getTargetException();
        }
      }
      return (String) resolved;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @Nullable String lookupLabel(@NotNull int seedHigh, char seedMid, @NotNull Item item, char seedLow) {
    try {
      // Joins the parts back into one long: seedHigh fills bits 32 to 63, seedMid bits 16 to 31
      // and seedLow bits 0 to 15. For example, seedHigh 1, seedMid 2 and seedLow 3 give
      // 0x0000000100020003. The shifts of the chars by 48 and then 32 or 48 keep only their 16
      // bits.
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      // The callee gets its own derived seed, not the joined one. The XOR constant is fixed per
      // call site.
      long callbackSeed = seed ^ 0x13276bd5473dL;
      Object target = ReflectionBridge.field(-4319696872047633266L, seed).get(this);
      Object[] arguments = ReflectionBridge.args(callbackSeed, item);
      Method method = ReflectionBridge.method(-4319754620887858129L, seed);
      try {
        // The method is invoked on the object read from this instance's field, with the derived
        // seed and the item as arguments. A non-String result fails the cast.
        return (String) method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @Nullable String buildTitle(@NotNull int seedHigh, @NotNull ActionResult result, char seedMid, char seedLow) {
    try {
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      // Each of the four reflective steps below gets its own seed, derived from the joined seed by
      // XOR with a distinct constant.
      long enabledSeed = seed ^ 0x28930ed2818bL;
      long selectableSeed = seed ^ 0x11ebc17acab9L;
      long titleSeed = seed ^ 0x478ec73ad2b3L;
      long defaultSeed = seed ^ 0xf9c208632f5L;
      // A zero state enables the whole check-and-fallback chain below. Any other value skips it,
      // so only the first check counts.
      int state = NotificationUtil.getState();
      Object[] enabledArgs = ReflectionBridge.args(result, enabledSeed);
      Method enabledCheck = ReflectionBridge.method(-8304534562576191305L, seed);
      int matched;
      try {
        // A static call (null target) that returns a Boolean for the result. Its outcome is kept
        // as 1 or 0 in matched, which later also serves as decodeString's selector seed.
        matched = ((Boolean) enabledCheck.invoke(null, enabledArgs)).booleanValue() ? 1 : 0;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (state == 0) {
        if (matched == 0) {
          // This second check runs only when the first one failed, so matched becomes the OR of
          // the two checks.
          Object[] selectableArgs = ReflectionBridge.args(selectableSeed, result);
          Method selectableCheck = ReflectionBridge.method(-8304433663721373792L, seed);
          try {
            matched = ((Boolean) selectableCheck.invoke(null, selectableArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (matched != 0) {
          // When either check passed, the title comes from a fixed decoded pattern formatted with
          // no values, and the method returns early.
          Object[] titleArgs = ReflectionBridge.args(
              decodeString(1458546960 + (char) -27876, 1458546960 + (char) -30623, (int) seed), titleSeed,
              new Object[0]);
          Method format = ReflectionBridge.method(-8150058464388162860L, seed);
          try {
            return (String) format.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // This last check replaces matched outright, so in the zero-state path only this check
        // decides the fallback title below.
        Object[] defaultArgs = ReflectionBridge.args(result, defaultSeed);
        Method defaultCheck = ReflectionBridge.method(-8304367368802510625L, seed);
        try {
          matched = ((Boolean) defaultCheck.invoke(null, defaultArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A nonzero seedLow turns a failed check into a null title. A passing check is swapped for a
      // fixed selector value, so the pattern chosen no longer depends on the 0/1 outcome.
      if (seedLow > '\0') {
        if (matched == 0) {
          return null;
        }
        matched = 1458546960 + (char) -27875;
      }
      // With seedLow zero, matched is still 0 or 1 here. That picks one of two patterns through
      // decodeString, since the selector is derived from this first argument.
      Object[] titleArgs = ReflectionBridge.args(decodeString(matched, 1458546960 + (char) -19642, (int) seed),
          titleSeed, new Object[0]);
      Method format = ReflectionBridge.method(-8150058464388162860L, seed);
      try {
        return (String) format.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks the result itself, through a reflectively resolved instance method, whether it is
   * enabled. The result's own seed is derived by XOR.
   */
  private static boolean isEnabled(@NotNull ActionResult result, long seed) {
    try {
      long checkSeed = seed ^ 0x241497accc3eL;
      Object[] arguments = ReflectionBridge.args(checkSeed);
      Method method = ReflectionBridge.method(1094453150081105915L, seed);
      try {
        // Unboxes the returned Boolean. A null return would throw NullPointerException, which
        // leaves through the outer catch.
        return (Boolean) method.invoke(result, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same shape as isEnabled, but the seed comes first and a different method key and XOR constant
   * are used.
   */
  private static boolean isSelectable(@NotNull long seed, @NotNull ActionResult result) {
    try {
      long checkSeed = seed ^ 0x30884e060dcaL;
      Object[] arguments = ReflectionBridge.args(checkSeed);
      Method method = ReflectionBridge.method(5154298802087633141L, seed);
      try {
        return (Boolean) method.invoke(result, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up a flag in the result's data store. Only a stored value equal to Boolean.TRUE counts
   * as default.
   */
  private static boolean isDefaultItem(@NotNull ActionResult result, long seed) {
    try {
      long storeSeed = seed ^ 0x4ba72da3cc08L;
      long keySeed = seed ^ 0x75210dcfe560L;
      // Splits the derived key seed into an int and two 16-bit parts, the reverse of the join used
      // by public methods. For example, 0x0000000100020003 splits into 1, 2 and 3, which the store
      // getter joins again.
      int keyHigh = (int) (keySeed >>> 32);
      int keyMid = (int) (keySeed << 32 >>> 48);
      int keyLow = (int) (keySeed << 48 >>> 48);
      int state = NotificationUtil.getState();
      // With a zero state, only DetailedActionResult instances reach the store lookup, and any
      // other result returns false. With a nonzero state the cast below is attempted for every
      // result.
      if (state != 0 || result instanceof DetailedActionResult) {
        DetailedActionResult detailed = (DetailedActionResult) result;
        Boolean expected = Boolean.TRUE;
        Object[] storeArgs = ReflectionBridge.args(storeSeed);
        Method storeGetter = ReflectionBridge.method(-4884326761987352002L, seed);
        Object store;
        try {
          store = storeGetter.invoke(detailed, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A fresh FlagKey instance is passed with the split seed parts, so the store lookup has to
        // match keys by something other than identity.
        Object[] flagArgs = ReflectionBridge.args(new FlagKey(), keyHigh, (char) keyMid, (char) keyLow);
        Method flagGetter = ReflectionBridge.method(-4884251998333844964L, seed);
        Object flag;
        try {
          flag = flagGetter.invoke(store, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Compares with equals on TRUE, so a null flag, FALSE or any non-Boolean value gives false
        // without an exception.
        return expected.equals(flag);
      }
      return false;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  public @NotNull String formatDescription(@NotNull ActionResult result, long seed) {
    try {
      // Four derived seeds: the store getter, the store key, the plain-text fallback and the final
      // format. The key and text seeds are split into three parts because their callees take an
      // int and two chars.
      long storeSeed = seed ^ 0x1713e096f7eaL;
      long keySeed = seed ^ 0x2995c0fade82L;
      int keyHigh = (int) (keySeed >>> 32);
      int keyMid = (int) (keySeed << 32 >>> 48);
      int keyLow = (int) (keySeed << 48 >>> 48);
      long textSeed = seed ^ 0x67967239596cL;
      int textHigh = (int) (textSeed >>> 32);
      int textMid = (int) (textSeed << 32 >>> 48);
      int textLow = (int) (textSeed << 48 >>> 48);
      long formatSeed = seed ^ 0x14a62a89dba4L;
      int state = NotificationUtil.getState();
      String description;
      // The structured branch runs only for a positive seed, a zero state and a
      // DetailedActionResult. Every other combination falls back to asking the result for its text
      // directly.
      if (seed > 0L && state == 0 && result instanceof DetailedActionResult) {
        DetailedActionResult detailed = (DetailedActionResult) result;
        Object[] storeArgs = ReflectionBridge.args(storeSeed);
        Method storeGetter = ReflectionBridge.method(-8658946517388074532L, seed);
        DataStore store;
        try {
          store = (DataStore) storeGetter.invoke(detailed, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The detail and name lookups below resolve the same method key and pass the same split
        // seed parts. They differ only in the key object, DetailKey or NameKey.
        Object[] detailArgs = ReflectionBridge.args(new DetailKey(), keyHigh, (char) keyMid, (char) keyLow);
        Method detailGetter = ReflectionBridge.method(-8658739711576835586L, seed);
        Object detailValue;
        try {
          detailValue = detailGetter.invoke(store, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // String.valueOf turns a null stored value into the text "null". So the emptiness check
        // below is true only for a stored empty string.
        String detail = String.valueOf(detailValue);
        Object[] nameArgs = ReflectionBridge.args(new NameKey(), keyHigh, (char) keyMid, (char) keyLow);
        Method nameGetter = ReflectionBridge.method(-8658739711576835586L, seed);
        Object nameValue;
        try {
          nameValue = nameGetter.invoke(store, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String name = String.valueOf(nameValue);
        String suffix;
        // An empty detail adds nothing. Otherwise a decoded separator goes between the name and
        // the detail, giving name + separator + detail.
        if (StringUtil.isEmpty(detail)) {
          suffix = "";
        } else {
          suffix = decodeString(-1153284930 - -(char) -3973, 1153284930 - (char) -11736, (int) seed) + detail;
        }
        description = name + suffix;
      } else {
        // For a seed of zero or below, the state value takes the place of the high part of the
        // text seed. The two char parts still come from the derived text seed.
        int textKey = seed <= 0L ? state : textHigh;
        Object[] textArgs = ReflectionBridge.args(textKey, (char) textMid, (char) textLow);
        Method textGetter = ReflectionBridge.method(-8653035705953161879L, seed);
        try {
          description = (String) textGetter.invoke(result, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The decoded pattern is the final text. It is returned unformatted for a negative seed and
      // formatted with the description only when the state is zero.
      String text = decodeString(-1153284930 - -(char) -3974, -1153284930 - -(char) -13803, (int) seed);
      // A negative seed returns the pattern before any formatting, so the computed description is
      // dropped. A seed of exactly zero still goes on to the state check.
      if (seed < 0L) {
        return text;
      }
      if (state == 0) {
        Object[] formatValues = new Object[1];
        formatValues[0] = description;
        // The description is passed as the only value in a one-element array, for a pattern that
        // expects one argument.
        Object[] formatArgs = ReflectionBridge.args(text, formatSeed, formatValues);
        Method format = ReflectionBridge.method(-8650713219552685117L, seed);
        try {
          text = (String) format.invoke(null, formatArgs);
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
  @NlsSafe
  public @Nullable String formatDateRange(@NotNull ActionResult result, int seedHigh, char seedMid, char seedLow) {
    try {
      // Joins the three parts into a seed, as in lookupLabel. The sign of seedHigh alone also
      // steers the branch below.
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long startSeed = seed ^ 0xc8c97987971L;
      long endSeed = seed ^ 0x2c90b1a9c9acL;
      long formatSeed = seed ^ 0x23479d9079dfL;
      // Unlike buildTitle and formatDescription, this method reads getCheckValue, not getState.
      int state = NotificationUtil.getCheckValue();
      Object[] startArgs = ReflectionBridge.args(result, startSeed);
      Method startGetter = ReflectionBridge.method(2851794516512687523L, seed);
      Date dateValue;
      try {
        // Both dates come from static calls that take the result and a derived seed. Either may be
        // null.
        dateValue = (Date) startGetter.invoke(null, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] endArgs = ReflectionBridge.args(result, endSeed);
      Method endGetter = ReflectionBridge.method(2858787724564581572L, seed);
      Date dueValue;
      try {
        dueValue = (Date) endGetter.invoke(null, endArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The comparison target is the start date unless the nonzero-state branch replaces it.
      Object target = dateValue;
      // With a nonzero state, a null start date returns null. If seedHigh is positive, a null due
      // date also returns null. Once those checks pass, the target becomes the current time, so
      // the comparison is between now and the due date.
      if (state != 0) {
        if (seedHigh > 0) {
          if (target == null) {
            return null;
          }
          target = dueValue;
        }
        if (target == null) {
          return null;
        }
        target = new Date();
      }
      Object[] compareArgs = ReflectionBridge.args(dueValue);
      Method compare = ReflectionBridge.method(2701417703750265778L, seed);
      Object compared;
      try {
        // The reflectively resolved method is called on the target with the due date as its only
        // argument and must return a Boolean. A null target here makes invoke throw
        // NullPointerException.
        compared = compare.invoke(target, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int passed = ((Boolean) compared).booleanValue() ? 1 : 0;
      // A nonzero seedLow with a passed comparison formats a pattern with the start date. A failed
      // comparison switches to a fixed selector value, so the pattern chosen no longer depends on
      // the comparison.
      if (seedLow > '\0') {
        if (passed != 0) {
          Object[] formatArgs = ReflectionBridge.args(
              decodeString(207221670 + (char) -23650, -207221670 + -(char) -25376, (int) seed), formatSeed,
              new Object[]{DateFormatUtil.formatDate(dateValue)});
          Method format = ReflectionBridge.method(2704774177538240952L, seed);
          try {
            return (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        passed = 207221670 + (char) -23649;
      }
      // Here passed (0, 1 or the fixed value) selects the pattern through decodeString, and the
      // due date is the value formatted.
      Object[] formatArgs = ReflectionBridge.args(decodeString(passed, 207221670 + (char) -24876, (int) seed),
          formatSeed, new Object[]{DateFormatUtil.formatDate(dueValue)});
      Method format = ReflectionBridge.method(2704774177538240952L, seed);
      try {
        return (String) format.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks the result for a date through an instance method that takes the split parts of a derived
   * seed, and returns it unchanged. A null return stays null.
   */
  private static @Nullable Date getModificationDate(@NotNull ActionResult result, long seed) {
    try {
      long keySeed = seed ^ 0x309ba2260fd4L;
      int keyHigh = (int) (keySeed >>> 32);
      int keyMid = (int) (keySeed << 32 >>> 48);
      int keyLow = (int) (keySeed << 48 >>> 48);
      Object[] arguments = ReflectionBridge.args(keyHigh, (char) keyMid, (char) keyLow);
      Method method = ReflectionBridge.method(6856113631745960113L, seed);
      try {
        return (Date) method.invoke(result, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a Date from a detailed result's data store. The key is built from the result's own id
   * string, so each result reads its own entry.
   */
  private static @Nullable Date getDateValue(@NotNull ActionResult result, long seed) {
    try {
      long storeSeed = seed ^ 0xc62e6269c3dL;
      long idSeed = seed ^ 0x1591062b4c5cL;
      long entrySeed = seed ^ 0x6bda6e3bb116L;
      long keySeed = seed ^ 0x32e4c64ab555L;
      int keyHigh = (int) (keySeed >>> 32);
      int keyMid = (int) (keySeed << 32 >>> 48);
      int keyLow = (int) (keySeed << 48 >>> 48);
      int state = NotificationUtil.getCheckValue();
      // Only a nonzero check value together with a non-detailed result gives an early null. With a
      // zero check value the cast below is attempted for every result.
      if (state != 0 && !(result instanceof DetailedActionResult)) {
        return null;
      }
      DetailedActionResult detailed = (DetailedActionResult) result;
      Object[] storeArgs = ReflectionBridge.args(storeSeed);
      Method storeGetter = ReflectionBridge.method(-1440547742147802613L, seed);
      DataStore store;
      try {
        store = (DataStore) storeGetter.invoke(detailed, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] idArgs = ReflectionBridge.args(idSeed);
      Method idGetter = ReflectionBridge.method(-1178903189473528973L, seed);
      String id;
      try {
        id = (String) idGetter.invoke(detailed, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The store key pairs a derived seed with the id. The split key seed is passed separately
      // for the getter's own use.
      Object[] valueArgs = ReflectionBridge.args(new KeyEntry(entrySeed, id), keyHigh, (char) keyMid, (char) keyLow);
      Method valueGetter = ReflectionBridge.method(-1440341082229140951L, seed);
      Object value;
      try {
        value = valueGetter.invoke(store, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Whatever the store holds is cast to Date, so a value of another type throws
      // ClassCastException, which leaves through the outer catch.
      return (Date) value;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  public @Nullable String getResultText(@NotNull int seedHigh, char seedMid, @NotNull ActionResult result, char seedLow) {
    try {
      // Joins the seed, then asks the result itself for its text with one derived seed. The
      // returned value is passed through unchanged, null included.
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long textSeed = seed ^ 0x4f67c9b6378fL;
      Object[] arguments = ReflectionBridge.args(textSeed);
      Method method = ReflectionBridge.method(-2749254531614068812L, seed);
      try {
        return (String) method.invoke(result, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NlsSafe
  public @Nullable String formatLabel(@NotNull ActionResult result, long seed) {
    try {
      long storeSeed = seed ^ 0x391cf8334d41L;
      long keySeed = seed ^ 0x79ad85f6429L;
      int keyHigh = (int) (keySeed >>> 32);
      int keyMid = (int) (keySeed << 32 >>> 48);
      int keyLow = (int) (keySeed << 48 >>> 48);
      long formatSeed = seed ^ 0x3aa9322c610fL;
      // The check value decides both whether non-detailed results are accepted and how the pattern
      // and value count are chosen below.
      int state = NotificationUtil.getCheckValue();
      String label;
      if (state != 0 && !(result instanceof DetailedActionResult)) {
        label = null;
      } else {
        DetailedActionResult detailed = (DetailedActionResult) result;
        Object[] storeArgs = ReflectionBridge.args(storeSeed);
        Method storeGetter = ReflectionBridge.method(4430996726658095991L, seed);
        DataStore store;
        try {
          store = (DataStore) storeGetter.invoke(detailed, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] labelArgs = ReflectionBridge.args(new LabelKey(), keyHigh, (char) keyMid, (char) keyLow);
        Method labelGetter = ReflectionBridge.method(4431212268432212821L, seed);
        Object value;
        try {
          value = labelGetter.invoke(store, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String text;
        // A null stored value becomes a null label only when the check value is nonzero. With a
        // zero check value, toString is called on it directly.
        if (state != 0 && value == null) {
          text = null;
        } else {
          text = value.toString();
        }
        label = text;
        // A positive seed with a zero check value discards the stored label, leaving null.
        if (seed > 0L && state == 0) {
          label = null;
        }
      }
      String pattern = label;
      int valueCount = state;
      // With a positive seed, exactly one value is passed. With a nonzero check value, a null
      // label returns null and otherwise a fixed decoded pattern replaces the label as the
      // pattern. For a seed of zero or below, the label itself is the pattern and the check value
      // sets the array length.
      if (seed > 0L) {
        if (state != 0) {
          if (pattern == null) {
            return null;
          }
          pattern = decodeString(-1545184230 - -13180, 1545184230 - 14247, (int) seed);
        }
        valueCount = 1;
      }
      Object[] values = new Object[valueCount];
      // The first slot always receives the label, so the array needs at least one element.
      values[0] = label;
      Object[] formatArgs = ReflectionBridge.args(pattern, formatSeed, values);
      Method format = ReflectionBridge.method(4420652633890285928L, seed);
      try {
        return (String) format.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @Nullable String getCheckedLabel(@NotNull long seed, @NotNull ActionResult result, @NotNull Item item) {
    try {
      long checkSeed = seed ^ 0x7f071cfddcfL;
      long lookupSeed = seed ^ 0x3ff87cd68228L;
      int lookupHigh = (int) (lookupSeed >>> 32);
      int lookupMid = (int) (lookupSeed << 32 >>> 48);
      int lookupLow = (int) (lookupSeed << 48 >>> 48);
      long serviceSeed = seed ^ 0x730ecba81d7eL;
      long textSeed = seed ^ 0x9fe29457beaL;
      long formatSeed = seed ^ 0x5195778fc5c5L;
      // For a seed of zero or below, the item itself is unboxed as the enabled flag. For a
      // positive seed, a static check on the result gives the flag.
      Object checked = item;
      if (seed > 0L) {
        Object[] checkArgs = ReflectionBridge.args(checkSeed, result);
        Method check = ReflectionBridge.method(-7226395521917490986L, seed);
        try {
          checked = check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean enabled = (Boolean) checked;
      if (enabled) {
        // A static lookup, given the split parts of the lookup seed, returns a provider. The
        // provider returns the service that renders the item's text.
        Object[] lookupArgs = ReflectionBridge.args(lookupHigh, (char) lookupMid, (char) lookupLow);
        Method lookup = ReflectionBridge.method(-7355428256609458124L, seed);
        Object provider;
        try {
          provider = lookup.invoke(null, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] serviceArgs = ReflectionBridge.args(serviceSeed);
        Method serviceGetter = ReflectionBridge.method(-7382039772269805399L, seed);
        Object service;
        try {
          service = serviceGetter.invoke(provider, serviceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The item is passed with a false flag and the text seed. The returned text then goes
        // through BundleBase.replaceMnemonicAmpersand before it fills the decoded pattern.
        Object[] textArgs = ReflectionBridge.args(item, false, textSeed);
        Method textGetter = ReflectionBridge.method(-7345337466116906552L, seed);
        String text;
        try {
          text = (String) textGetter.invoke(service, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] formatArgs = ReflectionBridge.args(
            decodeString(-431613510 + -(char) -4515, 431613510 + (char) -8689, (int) seed), formatSeed,
            new Object[]{BundleBase.replaceMnemonicAmpersand(text)});
        Method format = ReflectionBridge.method(-7380490379934610014L, seed);
        try {
          return (String) format.invoke(null, formatArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A false flag returns null with no lookup or service call.
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Holds the masked chunks produced by the static initializer, one per slot in order.
   */
  private static final java.lang.String[] encryptedStrings;
  /**
   * Lazily filled cache of decoded strings, indexed the same way as encryptedStrings. A null slot
   * means it has not been decoded yet.
   */
  private static final java.lang.String[] decryptedStrings;

  // Unpacks the two packed string blocks; each block is split into length-prefixed chunks
  // that are XOR-masked with the block's key.
  static {
    String[] segments = new String[33];
    int position = 0;
    String source = "";
    int sourceLength = source.length();
    // Each chunk is preceded by a char giving its length, except the first in a block, whose
    // length is set here. For example, with a length of 24 and cursor at -1, the first chunk
    // covers positions 0 to 23. Position 24 holds the next length n, and the next chunk covers 25
    // to 24+n.
    char nextChunk = '\u0018';
    int cursor = -1;
    int phase = 45;
    boolean secondBlock = false;
    while (true) {
      cursor++;
      String chunk = source.substring(cursor, cursor + nextChunk);
      char[] buffer = chunk.toCharArray();
      int round = 0;
      do {
        // The mask cycles through seven values by position within the chunk. Position 7 reuses the
        // mask of position 0.
        int mask = switch (round % 7) {
          case 0 -> 30;
          case 1 -> 42;
          case 2 -> 58;
          case 3 -> 111;
          case 4 -> 107;
          case 5 -> 9;
          default -> 103;
        };
        // Each char is XORed with the block's phase combined with the cycling mask. Both blocks
        // use the same mask cycle and differ only in phase and initial length.
        buffer[round] = (char) (buffer[round] ^ (phase ^ mask));
        round++;
      } while (round < buffer.length);
      // Chunks from both blocks go into the shared array in order, so the second block's entries
      // follow the first block's. Together they must not exceed 33 entries.
      segments[position++] = new String(buffer).intern();
      if ((cursor += nextChunk) < sourceLength) {
        nextChunk = source.charAt(cursor);
        continue;
      }
      // After the second block is used up, the loop ends. The first time the end of a block is
      // reached, the state is reset to read the next block instead.
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      source = "";
      sourceLength = source.length();
      // The second block starts with its own first-chunk length and phase, and the cursor is reset
      // so the first read starts at position 0.
      nextChunk = '\f';
      cursor = -1;
      phase = 57;
    }
    encryptedStrings = segments;
    // Same size as the chunk array, so any slot index valid for one is valid for the other.
    decryptedStrings = new String[33];
  }

  private static java.lang.String decodeString(int seed, int xor, int index) {
    //1. select encrypted string
    //2. get encrypted data
    //3. get first symbol, select base code, set it to base
    //4. calc keys
    //5. decrypt

    int selector = (seed ^ index ^ 0xffffb34c) & 0xffff;								//1.
    // An entry is decoded at most once per slot by a single caller. Later calls return the cached
    // interned string.
    if (decryptedStrings[selector] == null) 
    {
      char[] data_1 = (encryptedStrings[selector].toCharArray());				//2.
      // Only the low byte of the first char picks the base, so chars that differ only above bit 7
      // give the same base.
      int base = (data_1[0]) & 0xff;											//3.
      {
        switch(base) {
          case 0: {base = 0x84; break;}
          case 1: {base = 0x8e; break;}
          case 2: {base = 0x9e; break;}
          case 3: {base = 0xac; break;}
          case 4: {base = 0xda; break;}
          case 5: {base = 0x32; break;}
          case 6: {base = 1; break;}
          case 7: {base = 0xb8; break;}
          case 8: {base = 0x59; break;}
          case 9: {base = 0x44; break;}
          case 10: {base = 0xe4; break;}
          case 11: {base = 0xb5; break;}
          case 12: {base = 4; break;}
          case 13: {base = 0xf4; break;}
          case 14: {base = 0x35; break;}
          case 15: {base = 0x69; break;}
          case 16: {base = 0xa3; break;}
          case 17: {base = 0x7e; break;}
          case 18: {base = 0x91; break;}
          case 19: {base = 0x85; break;}
          case 20: {base = 0x51; break;}
          case 21: {base = 0x7a; break;}
          case 22: {base = 0x18; break;}
          case 23: {base = 0xfa; break;}
          case 24: {base = 0xa6; break;}
          case 25: {base = 0x11; break;}
          case 26: {base = 0x3b; break;}
          case 27: {base = 0xb4; break;}
          case 28: {base = 0x45; break;}
          case 29: {base = 0x19; break;}
          case 30: {base = 0x17; break;}
          case 31: {base = 0x99; break;}
          case 32: {base = 0x7b; break;}
          case 33: {base = 0x52; break;}
          case 34: {base = 8; break;}
          case 35: {base = 0xc9; break;}
          case 36: {base = 0xb2; break;}
          case 37: {base = 0x7c; break;}
          case 38: {base = 0xf6; break;}
          case 39: {base = 0x4b; break;}
          case 40: {base = 0x22; break;}
          case 41: {base = 0x61; break;}
          case 42: {base = 0x62; break;}
          case 43: {base = 0x23; break;}
          case 44: {base = 0x83; break;}
          case 45: {base = 0xe0; break;}
          case 46: {base = 0xd6; break;}
          case 47: {base = 0xd4; break;}
          case 48: {base = 0x29; break;}
          case 49: {base = 0xc7; break;}
          case 50: {base = 0xbf; break;}
          case 51: {base = 0x36; break;}
          case 52: {base = 0xd3; break;}
          case 53: {base = 0x97; break;}
          case 54: {base = 0xaa; break;}
          case 55: {base = 0x87; break;}
          case 56: {base = 0x2b; break;}
          case 57: {base = 0xaf; break;}
          case 58: {base = 0x25; break;}
          case 59: {base = 0x57; break;}
          case 60: {base = 0x14; break;}
          case 61: {base = 0xf0; break;}
          case 62: {base = 0; break;}
          case 63: {base = 0x80; break;}
          case 64: {base = 0x6b; break;}
          case 65: {base = 0x31; break;}
          case 66: {base = 0xa1; break;}
          case 67: {base = 0xa8; break;}
          case 68: {base = 0xe7; break;}
          case 69: {base = 0x40; break;}
          case 70: {base = 0x10; break;}
          case 71: {base = 0x60; break;}
          case 72: {base = 0x66; break;}
          case 73: {base = 7; break;}
          case 74: {base = 0xdc; break;}
          case 75: {base = 0xd0; break;}
          case 76: {base = 0x7f; break;}
          case 77: {base = 0xe3; break;}
          case 78: {base = 0x6e; break;}
          case 79: {base = 0x74; break;}
          case 80: {base = 0x4e; break;}
          case 81: {base = 0x67; break;}
          case 82: {base = 0xd8; break;}
          case 83: {base = 0x94; break;}
          case 84: {base = 0x8c; break;}
          case 85: {base = 0xa2; break;}
          case 86: {base = 0x2a; break;}
          case 87: {base = 0xcb; break;}
          case 88: {base = 0x71; break;}
          case 89: {base = 0xe1; break;}
          case 90: {base = 0xfe; break;}
          case 91: {base = 0xcd; break;}
          case 92: {base = 0xd7; break;}
          case 93: {base = 0xc5; break;}
          case 94: {base = 0xdf; break;}
          case 95: {base = 0x8b; break;}
          case 96: {base = 0x53; break;}
          case 97: {base = 0xfb; break;}
          case 98: {base = 0x28; break;}
          case 99: {base = 0x54; break;}
          case 100: {base = 0x2e; break;}
          case 101: {base = 0x55; break;}
          case 102: {base = 0x86; break;}
          case 103: {base = 0x5c; break;}
          case 104: {base = 0x56; break;}
          case 105: {base = 0x88; break;}
          case 106: {base = 0xf2; break;}
          case 107: {base = 0x6f; break;}
          case 108: {base = 0x33; break;}
          case 109: {base = 0xeb; break;}
          case 110: {base = 0x98; break;}
          case 111: {base = 0xe6; break;}
          case 112: {base = 0x50; break;}
          case 113: {base = 0x6c; break;}
          case 114: {base = 0x4f; break;}
          case 115: {base = 0x34; break;}
          case 116: {base = 6; break;}
          case 117: {base = 0xbd; break;}
          case 118: {base = 0xec; break;}
          case 119: {base = 0x5b; break;}
          case 120: {base = 0xb1; break;}
          case 121: {base = 0x93; break;}
          case 122: {base = 0xc6; break;}
          case 123: {base = 0xc1; break;}
          case 124: {base = 0x37; break;}
          case 125: {base = 0xf5; break;}
          case 126: {base = 0x63; break;}
          case 127: {base = 0xd; break;}
          case 128: {base = 0x4d; break;}
          case 129: {base = 0x70; break;}
          case 130: {base = 10; break;}
          case 131: {base = 0x47; break;}
          case 132: {base = 0xf3; break;}
          case 133: {base = 0x6a; break;}
          case 134: {base = 0xdb; break;}
          case 135: {base = 0x2d; break;}
          case 136: {base = 0x95; break;}
          case 137: {base = 0xa4; break;}
          case 138: {base = 0x26; break;}
          case 139: {base = 0x38; break;}
          case 140: {base = 0x75; break;}
          case 141: {base = 0xfc; break;}
          case 142: {base = 0x5e; break;}
          case 143: {base = 0xcf; break;}
          case 144: {base = 0xf7; break;}
          case 145: {base = 0xc8; break;}
          case 146: {base = 0xed; break;}
          case 147: {base = 0xb9; break;}
          case 148: {base = 0xde; break;}
          case 149: {base = 0x43; break;}
          case 150: {base = 0x78; break;}
          case 151: {base = 9; break;}
          case 152: {base = 0x1d; break;}
          case 153: {base = 0xc4; break;}
          case 154: {base = 0x6d; break;}
          case 155: {base = 0xf1; break;}
          case 156: {base = 0xb3; break;}
          case 157: {base = 0xd9; break;}
          case 158: {base = 2; break;}
          case 159: {base = 0x12; break;}
          case 160: {base = 0xd2; break;}
          case 161: {base = 0xb; break;}
          case 162: {base = 0xf9; break;}
          case 163: {base = 0x3c; break;}
          case 164: {base = 0xee; break;}
          case 165: {base = 0xd1; break;}
          case 166: {base = 0x20; break;}
          case 167: {base = 0x8f; break;}
          case 168: {base = 0xb6; break;}
          case 169: {base = 0xa5; break;}
          case 170: {base = 0x89; break;}
          case 171: {base = 190; break;}
          case 172: {base = 0x68; break;}
          case 173: {base = 0x1b; break;}
          case 174: {base = 0x76; break;}
          case 175: {base = 0x72; break;}
          case 176: {base = 0xff; break;}
          case 177: {base = 0xd5; break;}
          case 178: {base = 0xae; break;}
          case 179: {base = 0xe; break;}
          case 180: {base = 0x96; break;}
          case 181: {base = 0xc; break;}
          case 182: {base = 0x42; break;}
          case 183: {base = 0xb7; break;}
          case 184: {base = 0xdd; break;}
          case 185: {base = 0x77; break;}
          case 186: {base = 0xce; break;}
          case 187: {base = 0x48; break;}
          case 188: {base = 0x15; break;}
          case 189: {base = 0xba; break;}
          case 190: {base = 0x3a; break;}
          case 191: {base = 0xc3; break;}
          case 192: {base = 0xea; break;}
          case 193: {base = 0x49; break;}
          case 194: {base = 0x27; break;}
          case 195: {base = 0xab; break;}
          case 196: {base = 0xca; break;}
          case 197: {base = 0x13; break;}
          case 198: {base = 0xc2; break;}
          case 199: {base = 0x1f; break;}
          case 200: {base = 0x1c; break;}
          case 201: {base = 0x1e; break;}
          case 202: {base = 0x2c; break;}
          case 203: {base = 0x39; break;}
          case 204: {base = 0x81; break;}
          case 205: {base = 0x9a; break;}
          case 206: {base = 0x1a; break;}
          case 207: {base = 0x24; break;}
          case 208: {base = 0xf; break;}
          case 209: {base = 0xbb; break;}
          case 210: {base = 0xb0; break;}
          case 211: {base = 0x64; break;}
          case 212: {base = 0x4c; break;}
          case 213: {base = 0x8d; break;}
          case 214: {base = 0x30; break;}
          case 215: {base = 0x3f; break;}
          case 216: {base = 0x2f; break;}
          case 217: {base = 0xfd; break;}
          case 218: {base = 0x92; break;}
          case 219: {base = 0x3d; break;}
          case 220: {base = 0x7d; break;}
          case 221: {base = 0x58; break;}
          case 222: {base = 0x21; break;}
          case 223: {base = 0x65; break;}
          case 224: {base = 0x8a; break;}
          case 225: {base = 0xe9; break;}
          case 226: {base = 0x9b; break;}
          case 227: {base = 0xc0; break;}
          case 228: {base = 0xa9; break;}
          case 229: {base = 0x82; break;}
          case 230: {base = 0x5f; break;}
          case 231: {base = 0xa7; break;}
          case 232: {base = 0x5d; break;}
          case 233: {base = 0xe5; break;}
          case 234: {base = 0x90; break;}
          case 235: {base = 0xa0; break;}
          case 236: {base = 0xf8; break;}
          case 237: {base = 0x9d; break;}
          case 238: {base = 0x9c; break;}
          case 239: {base = 0x16; break;}
          case 240: {base = 0xef; break;}
          case 241: {base = 0xe8; break;}
          case 242: {base = 3; break;}
          case 243: {base = 0x4a; break;}
          case 244: {base = 0x73; break;}
          case 245: {base = 0x79; break;}
          case 246: {base = 0x5a; break;}
          case 247: {base = 0x9f; break;}
          case 248: {base = 0xe2; break;}
          case 249: {base = 0xbc; break;}
          case 250: {base = 0x41; break;}
          case 251: {base = 0x46; break;}
          case 252: {base = 0xcc; break;}
          case 253: {base = 5; break;}
          case 254: {base = 0x3e; break;}
          default: base = 0xad;
        }
      }
      // Both keys come from the low 16 bits of xor XOR index, minus the base: k1 from the low byte
      // and k2 from the next byte. For example, 0x1234 with base 0x20 gives k1 = 0x34 - 0x20 =
      // 0x14 and k2 = 0x12 - 0x20 = -14.
      int k1 = ((xor ^ index) & 0xff) - base, k2 = (((xor ^ index) & 0xffff) >>> 8) - base;		//4.
      {
        // Negative keys are wrapped into 0 to 255. In the example, k2 = -14 becomes 242.
        if (k1 < 0) k1 += 256;
        if (k2 < 0) k2 += 256;
      }
      // Even positions use k1 and odd positions use k2, so the two keys run as independent
      // interleaved streams.
      for (int i = 0; i < data_1.length; i++) {								//5.
        if(i % 2 == 0) {
          // The key is at most 0xff, so only the low byte of each char changes and the high byte
          // is kept.
          data_1[i] =  (char) (((int) data_1[i]) ^ k1);
          // After each char, the key is rotated right by 3 within 8 bits, then XORed with the char
          // just decoded. For example, k1 = 0x14 rotates to 0x82. Each later key depends on every
          // earlier decoded char in its stream, so decoding has to run from the start.
          k1 = (k1 >>> 3 | k1 << 5) ^ ((int) data_1[i]);
          k1&= 0xff;
        } else {
          data_1[i] =  (char) (((int) data_1[i]) ^ k2);
          k2 = (k2 >>> 3 | k2 << 5) ^ ((int) data_1[i]);
          k2&= 0xff;
        }
      }
      // Interning gives repeat calls the same String instance as equal literals elsewhere.
      decryptedStrings[selector] = new String(data_1).intern();
    }
    return decryptedStrings[selector];
  }

  /**
   * T is inferred as an unchecked type at each call site, and the cast is erased, so the original
   * Throwable is thrown as it is, checked or not. The RuntimeException return type lets callers
   * write throw rethrow(t), so the compiler accepts that the method ends there, though nothing is
   * ever returned.
   */
  private static  <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
