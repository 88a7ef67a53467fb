/*
 * Holds static helpers for a consent flow around dialogs and plugins. Most methods pack a (short,
 * int, short) triple into one 64-bit key, XOR it with fixed constants to get per-step keys, and do
 * their real work through reflective calls that ReflectionHelper resolves and invokeUnwrapped
 * runs. Literal strings come from decryptString, which derives each one on first use from the
 * encryptedStrings table built in the static initializer and caches it in decryptedStrings. That
 * initializer must therefore finish before any string is read. Which path a method takes depends
 * on whether KeyTable.keys() returns null and on the sign of the key.
 */
package com.intellij.ide.dialogs;

import com.intellij.account.common.ActionResult;
import com.intellij.ide.consent.ActionEventSource;
import com.intellij.ide.consent.ActionExecutionHandler;
import com.intellij.ide.consent.CacheResult;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.eventlog.ConsentState;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.InitialConfigImportState;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Final class with only static members and no instance state; all shared state is the three static
 * fields, each assigned exactly once in the static initializer.
 */
public final class ConsentHelper {
  /**
   * Assigned once from the result of a reflective static call made at class initialization; a
   * failure there propagates out of initialization, so the class cannot be used without it.
   */
  @NotNull
  public static final ActionEventSource consentService;

  /**
   * Filled by the initializer loop in order of count; decryptString only reads it, indexed by the
   * slot it computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache parallel to encryptedStrings: a null slot means the string has not been
   * derived yet, and decryptString returns the cached interned value on every later call for that
   * slot.
   */
  private static final String[] decryptedStrings;

  static {
    // Any throwable is rethrown unchanged through sneakyThrow; the language wraps exceptions other
    // than Errors from a static initializer in ExceptionInInitializerError.
    try {
      long seed = 105397413253480L;
      // The same split recurs throughout the class: bits 63..48 become high, bits 47..16 become
      // middle, bits 15..0 become low. For mixed 0x0001000000020003 that gives high 1, middle 2,
      // low 3, which is the inverse of the key packing the public methods do.
      long mixed = seed ^ 0x239546843d43L;
      int high = (int) (mixed >>> 48);
      int middle = (int) (mixed << 16 >>> 32);
      int low = (int) (mixed << 48 >>> 48);
      // Sized to match decryptedStrings; count is the next free slot and grows by one per chunk.
      String[] strings = new String[26];
      int count = 0;
      // Two packed blocks; every chunk after the first one is preceded by a char holding its length.
      for (int block = 0; block < 2; block++) {
        String packed = "";
        int length = packed.length();
        // Only the first chunk of each block has a fixed length and XOR key; later lengths are
        // read from the packed data inside the loop.
        int chunkLength = block == 0 ? 4 : 24;
        int xorKey = block == 0 ? 99 : 73;
        // Starts at -1 because each pass increments position first; for the first chunk this lands
        // on 0, and for later chunks it steps over the length char read at the end of the previous
        // pass.
        int position = -1;
        while (true) {
          position++;
          char[] chars = packed.substring(position, position + chunkLength).toCharArray();
          int index = 0;
          do {
            // The per-char mask is the block key XORed with a salt that cycles through seven
            // values by index mod 7, so the same source char gives different results at different
            // positions.
            int salt = switch (index % 7) {
              case 0 -> 67;
              case 1 -> 49;
              case 2 -> 69;
              case 3 -> 56;
              case 4 -> 67;
              case 5 -> 32;
              default -> 112;
            };
            chars[index] = (char) (chars[index] ^ (xorKey ^ salt));
            index++;
          } while (index < chars.length);
          // Interning makes equal results share one instance, and decryptString interns its output
          // the same way.
          strings[count++] = new String(chars).intern();
          // Advances past the chunk just processed; reaching or passing the end of packed ends
          // this block, otherwise the char at the new position becomes the next chunk length.
          if ((position += chunkLength) >= length) {
            break;
          }
          chunkLength = packed.charAt(position);
        }
      }
      // The final fields are set only after the loop completes, so a failure inside the loop
      // leaves them unassigned and aborts initialization.
      encryptedStrings = strings;
      decryptedStrings = new String[26];
      // The two decryptString calls read encryptedStrings, so they depend on the assignment above;
      // high and low are passed as shorts and middle as an int, in that interleaved order.
      Object[] args = ReflectionHelper.args((short) high,
          decryptString(1084211040 - 29370, -1084211040 - -24983, (int) seed), middle,
          decryptString(1084211040 - 29367, 1084211040 - 22921, (int) seed), (short) low);
      // A null target means a static method is invoked; the result is cast to ActionEventSource
      // and stored as the service for the lifetime of the class.
      consentService = (ActionEventSource) invokeUnwrapped(args, ReflectionHelper.method(-7872089949050272434L, seed), null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Picks a flow object by comparing two table strings case-insensitively, one returned directly
   * and one produced by a reflective static call, and runs that flow with the handler and the
   * split flowKey. A MatchingConsentFlow is used on a match, otherwise a DefaultConsentFlow. A
   * reflective call with startKey runs before the flow and again in finally, and its second result
   * becomes the target of the finishKey call, so that closing step runs even when the flow throws.
   */
  public static void runConsentFlow(short s, int i, ActionHandler handler, short s1) {
    try {
      // Packs s into bits 63..48, i into bits 47..16 and the low 16 bits of s1 into bits 15..0;
      // for s=1, i=2, s1=3 the key is 0x0001000000020003. A negative s makes the whole key
      // negative.
      long key = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
      // Each derived key is the packed key XORed with its own constant, so one caller value yields
      // distinct keys for the start, flow and finish calls.
      long startKey = key ^ 0x550f0b51556dL;
      long flowKey = key ^ 0x1abf469119f6L;
      int flowHigh = (int) (flowKey >>> 48);
      int flowMiddle = (int) (flowKey << 16 >>> 32);
      int flowLow = (int) (flowKey << 48 >>> 48);
      long finishKey = key ^ 0x2beda2100d98L;
      invokeUnwrapped(ReflectionHelper.args(startKey), ReflectionHelper.method(-3100363300092515906L, key), null);
      try {
        String expected = decryptString(98826780 + 3709, 98826780 + 11130, (int) key);
        String actual = (String) invokeUnwrapped(
            ReflectionHelper.args(decryptString(98826780 + 3708, -98826780 - 26744, (int) key)),
            ReflectionHelper.method(-3160991028699004589L, key), null);
        // equalsIgnoreCase returns false for a null argument, so a null result from the reflective
        // call selects DefaultConsentFlow.
        Object flow = expected.equalsIgnoreCase(actual) ? new MatchingConsentFlow() : new DefaultConsentFlow();
        // The chosen flow is the invocation target, so the resolved method runs on that instance
        // with the handler between the split key parts.
        invokeUnwrapped(ReflectionHelper.args((short) flowHigh, handler, flowMiddle, (short) flowLow),
            ReflectionHelper.method(-2957304617422662835L, key), flow);
      } finally {
        // Calls the same method with startKey again and keeps its result as the target for the
        // finishKey call below.
        Object tracker = invokeUnwrapped(ReflectionHelper.args(startKey), ReflectionHelper.method(-3100363300092515906L, key), null);
        invokeUnwrapped(ReflectionHelper.args(finishKey), ReflectionHelper.method(-3100282621067092665L, key), tracker);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns true at the first visible Frame, but only while key is positive and KeyTable.keys() is
   * non-null. A null keys array stops the scan at once and yields false. With non-null keys and a
   * key of zero or below, every window is walked and the result is false, as it is when no windows
   * exist.
   */
  public static boolean isAnyWindowVisible(long key) {
    int[] keys = KeyTable.keys();
    // Window.getWindows returns a snapshot array, so windows opened during the scan are not seen;
    // keys is also read once before the loop.
    Window[] windows = Window.getWindows();
    int i = 0;
    while (i < windows.length) {
      Window window = windows[i];
      if (key > 0L && keys != null) {
        boolean frame = window instanceof Frame;
        if (frame && window.isVisible()) {
          return true;
        }
      } else if (keys == null) {
        break;
      }
      i++;
    }
    return false;
  }

  /**
   * Plain delegation with no key or null checks, unlike the other public methods.
   */
  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  /**
   * Compares service by reference identity, not equals, against a static field read reflectively
   * for the key when key is positive.
   */
  public static boolean isSameService(@NotNull long key, @NotNull ActionEventSource service) {
    try {
      int[] keys = KeyTable.keys();
      Object expected = keys;
      if (key > 0L) {
        // A null service with non-null keys triggers the reporting call with index 0 before the
        // field is read; if that call returns normally, the comparison still runs.
        if (keys != null && service == null) {
          invokeUnwrapped(ReflectionHelper.args(0), ReflectionHelper.method(8456205626631727645L, key), null);
        }
        // get(null) reads a static field, so no instance is needed.
        expected = ReflectionHelper.field(8454689750981005074L, key).get(null);
      }
      return service == (ActionEventSource) expected;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns true when two table strings match case-insensitively, the second produced by a
   * reflective static call; otherwise a reflective static call given service, handler and checkKey
   * decides. With a null keys array only the string match counts and the fallback call is skipped.
   */
  public static boolean checkConsentState(@NotNull short s, @NotNull int i, @NotNull ActionEventSource service, short s1,
                                          @NotNull ActionHandler handler) {
    try {
      long key = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
      long checkKey = key ^ 0x19e5f94a60dfL;
      int[] keys = KeyTable.keys();
      if (service == null) {
        // Null service reports with index 1 and null handler with index 2; the handler check runs
        // only when s is non-negative, which is when the packed key is non-negative.
        invokeUnwrapped(ReflectionHelper.args(1), ReflectionHelper.method(-2201030385707270605L, key), null);
      }
      if (s >= 0 && handler == null) {
        invokeUnwrapped(ReflectionHelper.args(2), ReflectionHelper.method(-2201030385707270605L, key), null);
      }
      String expected = decryptString(-1338224700 - 4267, 1338224700 - 4821, (int) key);
      String actual = (String) invokeUnwrapped(
          ReflectionHelper.args(decryptString(-1338224700 - 4268, 1338224700 - 6958, (int) key)),
          ReflectionHelper.method(-2043529107791464751L, key), null);
      // As in runConsentFlow, a null string from the reflective call counts as no match.
      boolean matches = expected.equalsIgnoreCase(actual);
      if (keys == null) {
        return matches;
      }
      if (matches) {
        return true;
      }
      return (Boolean) invokeUnwrapped(ReflectionHelper.args(service, handler, checkKey),
          ReflectionHelper.method(-2285646804089980970L, key), null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * First obtains the current ActionEventSource from a reflective call on handler and tests it
   * with service.equals. With a positive key and non-null keys, equality returns false at once;
   * otherwise a second reflective comparison on handler decides and its result is negated. With
   * non-null keys and a key of zero or below, the result is simply the negated equals test. With a
   * null keys array the equals result is returned unchanged.
   */
  public static boolean isConsentEqual(@NotNull ActionEventSource service, @NotNull ActionHandler handler, long key) {
    try {
      long currentKey = key ^ 0x36243483f2a3L;
      long compareKey = key ^ 0x7f447578505cL;
      int[] keys = KeyTable.keys();
      // Null service reports with index 3; null handler reports with index 4, and only when key is
      // non-negative.
      if (service == null) {
        invokeUnwrapped(ReflectionHelper.args(3), ReflectionHelper.method(-9103103729638711572L, key), null);
      }
      if (key >= 0L && handler == null) {
        invokeUnwrapped(ReflectionHelper.args(4), ReflectionHelper.method(-9103103729638711572L, key), null);
      }
      ActionEventSource current = (ActionEventSource) invokeUnwrapped(ReflectionHelper.args(currentKey),
          ReflectionHelper.method(-9193801840217257548L, key), handler);
      boolean same = service.equals(current);
      if (key > 0L && keys != null) {
        if (same) {
          return false;
        }
        same = (Boolean) invokeUnwrapped(ReflectionHelper.args(compareKey, service),
            ReflectionHelper.method(-9137813200038773381L, key), handler);
      }
      if (keys == null) {
        return same;
      }
      return !same;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * For a non-negative key, obtains a CacheResult by a reflective call on handler that takes
   * service and the split resultKey. For a positive key, a reflective call on that CacheResult
   * with the split checkKey supplies the Boolean result. With non-null keys and a positive key, a
   * null CacheResult returns false instead of making that second call.
   */
  public static boolean shouldShowConsent(@NotNull ActionEventSource service, @NotNull long key, @NotNull ActionHandler handler) {
    try {
      long resultKey = key ^ 0x51c9140e516aL;
      // Each derived key is split into short, int and short parts the same way the initializer
      // does, because the reflective targets take that three-part form.
      int resultHigh = (int) (resultKey >>> 48);
      int resultMiddle = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long checkKey = key ^ 0x435ebb2f1a80L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMiddle = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      int[] keys = KeyTable.keys();
      // Null service reports with index 5; null handler reports with index 6 only for a
      // non-negative key with non-null keys.
      if (service == null) {
        invokeUnwrapped(ReflectionHelper.args(5), ReflectionHelper.method(1348371971573239281L, key), null);
      }
      Object result = handler;
      if (key >= 0L) {
        if (keys != null && handler == null) {
          invokeUnwrapped(ReflectionHelper.args(6), ReflectionHelper.method(1348371971573239281L, key), null);
        }
        result = invokeUnwrapped(ReflectionHelper.args(service, (short) resultHigh, resultMiddle, (short) resultLow),
            ReflectionHelper.method(1402293364175527909L, key), handler);
      }
      CacheResult cacheResult = (CacheResult) result;
      Object value = cacheResult;
      if (key > 0L) {
        if (keys != null && cacheResult == null) {
          return false;
        }
        value = invokeUnwrapped(ReflectionHelper.args((short) checkHigh, checkMiddle, (short) checkLow),
            ReflectionHelper.method(1373880756528578023L, key), cacheResult);
      }
      return (Boolean) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Walks a chain: an ActionEventSource from handler, a CacheResult from that source, a cached
   * flag, an ActionResult from the CacheResult, then up to five Boolean checks on that
   * ActionResult in a fixed order. The first true check returns its own ConsentState through
   * requireState with indexes 10 and 12 to 16. Null links return the state read through field key
   * 8585137977611201213L with index 8, 9 or 11. When no check fires, a default state field is
   * returned, and a null one is reported with index 17.
   */
  @NotNull
  static ConsentState resolveConsentState(@NotNull ActionHandler handler, long key) {
    try {
      long sourceKey = key ^ 0x487e572a042cL;
      long resultKey = key ^ 0x9da104934f8L;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMiddle = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      long cachedKey = key ^ 0x6d999fb68080L;
      int cachedHigh = (int) (cachedKey >>> 48);
      int cachedMiddle = (int) (cachedKey << 16 >>> 32);
      int cachedLow = (int) (cachedKey << 48 >>> 48);
      long accountKey = key ^ 0x52e1572e12e1L;
      long firstFlagKey = key ^ 0x1cec3513bb94L;
      long secondFlagKey = key ^ 0x66fd61981d86L;
      long thirdFlagKey = key ^ 0x10563cc0df68L;
      int thirdHigh = (int) (thirdFlagKey >>> 48);
      int thirdMiddle = (int) (thirdFlagKey << 16 >>> 32);
      int thirdLow = (int) (thirdFlagKey << 48 >>> 48);
      long fourthFlagKey = key ^ 0x20e0658ffb5dL;
      long fifthFlagKey = key ^ 0x2fe3a503e9dfL;
      int[] keys = KeyTable.keys();
      // Null handler reports with index 7 only when keys is non-null; the lookup below still runs
      // on it.
      if (keys != null && handler == null) {
        invokeUnwrapped(ReflectionHelper.args(7), ReflectionHelper.method(8585049706700220515L, key), null);
      }
      ActionEventSource service = (ActionEventSource) invokeUnwrapped(ReflectionHelper.args(sourceKey),
          ReflectionHelper.method(8567662564646682427L, key), handler);
      Object result = service;
      if (key >= 0L) {
        if (service == null) {
          return requireState(8585137977611201213L, 8, key);
        }
        result = invokeUnwrapped(ReflectionHelper.args(service, (short) resultHigh, resultMiddle, (short) resultLow),
            ReflectionHelper.method(8568004220934339191L, key), handler);
      }
      CacheResult cacheResult = (CacheResult) result;
      if (key >= 0L && keys != null && cacheResult == null) {
        return requireState(8585137977611201213L, 9, key);
      }
      // The cached-flag check runs only with non-null keys; a true flag returns the state for
      // index 10 before the account is fetched.
      if (keys != null) {
        boolean cached = (Boolean) invokeUnwrapped(ReflectionHelper.args((short) cachedHigh, cachedMiddle, (short) cachedLow),
            ReflectionHelper.method(8541013729183105155L, key), cacheResult);
        if (cached) {
          return requireState(8585211744698850479L, 10, key);
        }
      }
      ActionResult account = (ActionResult) invokeUnwrapped(ReflectionHelper.args(accountKey),
          ReflectionHelper.method(8443665780446379141L, key), cacheResult);
      Object value = account;
      if (key > 0L) {
        if (keys != null && account == null) {
          return requireState(8585137977611201213L, 11, key);
        }
        value = invokeUnwrapped(ReflectionHelper.args(firstFlagKey), ReflectionHelper.method(8456028350164688731L, key), account);
      }
      // With a null keys array, only this first flag is read, because each later block needs
      // non-null keys. A true value then skips to the final test and returns the state for index
      // 16, not index 12.
      boolean flag = (Boolean) value;
      // Each later block returns if the previous flag was true and otherwise reads the next flag
      // into the same variable, so the order of these blocks fixes which state wins when several
      // flags would be true.
      if (key >= 0L && keys != null) {
        if (flag) {
          return requireState(8585288082155539703L, 12, key);
        }
        flag = (Boolean) invokeUnwrapped(ReflectionHelper.args(secondFlagKey),
            ReflectionHelper.method(8564947058769096323L, key), account);
      }
      if (key > 0L && keys != null) {
        if (flag) {
          return requireState(8585488794905524534L, 13, key);
        }
        flag = (Boolean) invokeUnwrapped(ReflectionHelper.args((short) thirdHigh, thirdMiddle, (short) thirdLow),
            ReflectionHelper.method(8565058061599947965L, key), account);
      }
      if (key > 0L && keys != null) {
        if (flag) {
          return requireState(8585413297542613376L, 14, key);
        }
        flag = (Boolean) invokeUnwrapped(ReflectionHelper.args(fourthFlagKey),
            ReflectionHelper.method(8565626066966439018L, key), account);
      }
      if (keys != null) {
        if (flag) {
          return requireState(8586720141958046980L, 15, key);
        }
        flag = (Boolean) invokeUnwrapped(ReflectionHelper.args(fifthFlagKey),
            ReflectionHelper.method(8565137265302691118L, key), account);
      }
      if (flag) {
        return requireState(8586813910402518453L, 16, key);
      }
      // Reached only when every flag read was false; the field read here is separate from the ones
      // used by requireState.
      ConsentState state = (ConsentState) ReflectionHelper.field(8585344383370992185L, key).get(null);
      if (key > 0L && state == null) {
        invokeUnwrapped(ReflectionHelper.args(17), ReflectionHelper.method(8585049706700220515L, key), null);
      }
      return state;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads a Boolean through a no-argument reflective call on the running Application. With a null
   * keys array that value is returned as is. Otherwise a false value returns true, and a true
   * value defers to a reflective static call that returns a count, with any non-zero count giving
   * true. For example, enabled true and count 0 give false.
   */
  public static boolean isHeadlessMode(short s, int i, short s1) {
    try {
      long key = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
      long countKey = key ^ 0x150df2db7a3bL;
      int[] keys = KeyTable.keys();
      Application application = ApplicationManager.getApplication();
      boolean enabled = (Boolean) invokeUnwrapped(ReflectionHelper.noArgs(),
          ReflectionHelper.method(4649914653115445658L, key), application);
      if (keys == null) {
        return enabled;
      }
      if (!enabled) {
        return true;
      }
      int count = (Integer) invokeUnwrapped(ReflectionHelper.args(countKey),
          ReflectionHelper.method(4795050344698878984L, key), null);
      return count != 0;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Fetches a source object through one static reflective call, then returns the Boolean from a
   * second static call given the source, the service and checkKey. A null service reports with
   * index 18 first.
   */
  public static boolean isConsentRequired(@NotNull short s, @NotNull ActionEventSource service, int i, short s1) {
    try {
      long key = (long) s << 48 | (long) i << 32 >>> 16 | (long) s1 << 48 >>> 48;
      long sourceKey = key ^ 0x30adb8dac1bL;
      long checkKey = key ^ 0x3594a6d23df6L;
      if (service == null) {
        invokeUnwrapped(ReflectionHelper.args(18), ReflectionHelper.method(-4816290531387841938L, key), null);
      }
      Object source = invokeUnwrapped(ReflectionHelper.args(sourceKey), ReflectionHelper.method(-4650587267160600843L, key), null);
      return (Boolean) invokeUnwrapped(ReflectionHelper.args(source, service, checkKey),
          ReflectionHelper.method(-4873106428858906337L, key), null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns true only when a reflective check on service reports true and, for a positive key,
   * handler is non-null and its own reflective check returns false. A null handler with a positive
   * key returns false. With a null keys array only the service check decides and handler is not
   * consulted.
   */
  public static boolean isConsentGranted(@Nullable ActionExecutionHandler handler, @NotNull ActionEventSource service, long key) {
    try {
      long grantedKey = key ^ 0x36f36108a2fL;
      long handlerKey = key ^ 0x4133557ec61dL;
      int[] keys = KeyTable.keys();
      // The null-service report with index 19 happens only when keys is non-null.
      if (keys != null && service == null) {
        invokeUnwrapped(ReflectionHelper.args(19), ReflectionHelper.method(-9160553831570940008L, key), null);
      }
      boolean granted = (Boolean) invokeUnwrapped(ReflectionHelper.args(grantedKey),
          ReflectionHelper.method(-9164762128064818968L, key), service);
      if (keys == null) {
        return granted;
      }
      if (!granted) {
        return false;
      }
      Object value = handler;
      if (key > 0L) {
        if (handler == null) {
          return false;
        }
        value = invokeUnwrapped(ReflectionHelper.args(handlerKey), ReflectionHelper.method(-9011137482739674436L, key), handler);
      }
      return !(Boolean) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * With non-null keys, builds a version string in four reflective steps: a source from handler, a
   * collection from that source, a mapping of each ActionEventSource to a String through the
   * lambda below, and a final step given a Supplier of the application version name. An empty or
   * blank result uses a table string instead, formatted with no arguments when key is positive. A
   * non-blank result longer than 25 chars is cut to 24 chars plus a suffix string and placed into
   * a table format string as its single argument. Null format results report with index 21 or 22.
   */
  @Nls
  @NotNull
  static String getVersionString(@NotNull long key, @NotNull ActionHandler handler) {
    try {
      long sourceKey = key ^ 0x60a6a34f9897L;
      long formatKey = key ^ 0x5ec10f878a16L;
      int formatHigh = (int) (formatKey >>> 48);
      int formatMiddle = (int) (formatKey << 16 >>> 32);
      int formatLow = (int) (formatKey << 48 >>> 48);
      int[] keys = KeyTable.keys();
      Object value = handler;
      if (keys != null) {
        if (handler == null) {
          invokeUnwrapped(ReflectionHelper.args(20), ReflectionHelper.method(-1468435291297172264L, key), null);
        }
        Object source = invokeUnwrapped(ReflectionHelper.args(sourceKey), ReflectionHelper.method(-1558989370188831872L, key), handler);
        Object names = invokeUnwrapped(ReflectionHelper.args(source), ReflectionHelper.method(-1539555521462767587L, key), null);
        Object mapped = invokeUnwrapped(ReflectionHelper.args((Function<ActionEventSource, String>) service -> {
          try {
            // The lambda resolves its method with a fixed key rather than the caller's key and
            // invokes it on the captured handler; sneakyThrow lets checked exceptions out of
            // Function.apply.
            long lambdaKey = 106541074870860L;
            return (String) invokeUnwrapped(ReflectionHelper.args(service),
                ReflectionHelper.method(-1138221668452764423L, lambdaKey), handler);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }), ReflectionHelper.method(-1539494925134807412L, key), names);
        value = invokeUnwrapped(
            ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()),
            ReflectionHelper.method(-1468381019975348101L, key), mapped);
      }
      String version = (String) value;
      // StringUtil.isEmptyOrSpaces is true for null, empty and whitespace-only strings, so a null
      // version also takes the fallback branch.
      boolean empty = StringUtil.isEmptyOrSpaces(version);
      if (keys != null && empty) {
        String fallback = decryptString(-558227130 - -5294, 558227130 - 7655, (int) key);
        // A key of zero or below returns the raw table string without the formatting call.
        if (key <= 0L) {
          return fallback;
        }
        fallback = (String) invokeUnwrapped(
            ReflectionHelper.args((short) formatHigh, fallback, formatMiddle, (short) formatLow, new Object[0]),
            ReflectionHelper.method(-1604291099834993129L, key), null);
        if (fallback != null) {
          return fallback;
        }
        invokeUnwrapped(ReflectionHelper.args(21), ReflectionHelper.method(-1468435291297172264L, key), null);
        return fallback;
      }
      if (keys != null && key <= 0L) {
        return version;
      }
      // With non-null keys, first holds the version length for the truncation test below; its slot
      // meaning is replaced as soon as key is positive.
      int first = keys == null ? (empty ? 1 : 0) : version.length();
      int second = 25;
      if (key > 0L) {
        // For example, a 30-char version becomes its first 24 chars plus the suffix string, while
        // a 25-char version is kept whole because the test is strictly greater than 25.
        if (first > second) {
          version = version.substring(0, 24) + decryptString(-558227130 - -5295, 558227130 - 19730, (int) key);
        }
        // For a positive key, first and second are reset to the fixed arguments that select the
        // message template, regardless of the version length.
        first = -558227130 - -5296;
        second = -558227130 - -11121;
      }
      String message = decryptString(first, second, (int) key);
      if (key <= 0L) {
        return message;
      }
      if (keys == null) {
        invokeUnwrapped(ReflectionHelper.args(1), ReflectionHelper.method(-1468435291297172264L, key), null);
        return message;
      }
      // The formatting call receives the template together with the split formatKey parts and an
      // Object array holding the version as its only argument.
      message = (String) invokeUnwrapped(
          ReflectionHelper.args((short) formatHigh, message, formatMiddle, (short) formatLow, new Object[]{version}),
          ReflectionHelper.method(-1604291099834993129L, key), null);
      if (message != null) {
        return message;
      }
      invokeUnwrapped(ReflectionHelper.args(22), ReflectionHelper.method(-1468435291297172264L, key), null);
      return message;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Filters the installed plugins and keeps those with a non-null product code. With non-null
   * keys, enabled plugins are dropped first; with a null keys array, enabled plugins pass the
   * filter too. A null list reports with index 23 when key is non-negative.
   */
  @NotNull
  public static @Unmodifiable List getDisabledProductPlugins(long key) {
    try {
      List list = ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> {
        // KeyTable.keys() is read again for each descriptor, inside the filter predicate.
        int[] keys = KeyTable.keys();
        if (keys != null && descriptor.isEnabled()) {
          return false;
        }
        return descriptor.getProductCode() != null;
      });
      if (key >= 0L && list == null) {
        invokeUnwrapped(ReflectionHelper.args(23), ReflectionHelper.method(3392473628672946259L, key), null);
      }
      return list;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets the trace data collection permission in LocalConsentOptions to true when
   * TraceConsentManager reports that trace consent can be collected. It never sets the permission
   * to false, and it returns early on a null manager only when keys is non-null.
   */
  public static void updateTraceConsent(short s, int i, short s1) {
    int[] keys = KeyTable.keys();
    TraceConsentManager instance = TraceConsentManager.getInstance();
    if (keys != null && instance == null) {
      return;
    }
    if (instance.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  /**
   * Builds a message from one of two table format strings and throws it, so it never returns
   * normally. Indexes 8 to 17 and 21 to 23 use the first format and a two-element argument array
   * and raise IllegalStateException. Every other index uses the second format and a three-element
   * array and raises IllegalArgumentException. The seed is fixed, so the slots read do not depend
   * on any caller key.
   */
  private static void noMatchFound(int index) {
    long seed = 35086238949702L;
    int[] keys = KeyTable.keys();

    String decryptedString = switch (index) {
      case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 ->
          decryptString(-651155760 - -(char) -10827, -651155760 - -29074, (int) seed);
      default -> decryptString(-651155760 - -(char) -10826, 651155760 - (char) -10750, (int) seed);
    };
    int size;
    if (keys == null) {
      size = index;
    } else {
      size = switch (index) {
        case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 -> 2;
        default -> 3;
      };
    }
    Object[] objArr = new Object[size];
    if (keys != null) {
      switch (index) {
        // The first argument is picked by index group: 2, 4, 6, 7 and 20 share one string, the
        // state indexes share another, 18 and 19 share a third, and all others use the default.
        case 2, 4, 6, 7, 20 -> objArr[0] = decryptString(-651155760 - -(char) -10829, 651155760 - 23275, (int) seed);
        case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 ->
            objArr[0] = decryptString(-651155760 - -(char) -10830, -651155760 - -(char) -15414, (int) seed);
        case 18, 19 -> objArr[0] = decryptString(-651155760 - -(char) -10831, -651155760 - -27231, (int) seed);
        default -> objArr[0] = decryptString(-651155760 - -(char) -10828, -651155760 - -(char) -12847, (int) seed);
      }
    }
    // Without keys every later branch is taken in turn, the last assignment wins.
    switch (index) {
      // With keys present, each case breaks after its own assignment, so an index outside the
      // listed groups keeps this default string.
      default:
        objArr[1] = decryptString(-651155760 - -(char) -10832, -651155760 - -(char) -23808, (int) seed);
        if (keys != null) break;
      case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17:
        objArr[1] = decryptString(-651155760 - -(char) -10801, -651155760 - -(char) -27211, (int) seed);
        if (keys != null) break;
      case 21, 22:
        objArr[1] = decryptString(-651155760 - -(char) -10802, 651155760 - 27406, (int) seed);
        if (keys != null) break;
      case 23:
        objArr[1] = decryptString(-651155760 - -(char) -10803, 651155760 - (char) -28811, (int) seed);
    }
    switch (index) {
      default:
        objArr[2] = decryptString(-651155760 - -(char) -10804, 651155760 - 28079, (int) seed);
        if (keys != null) break;
      case 1, 2:
        objArr[2] = decryptString(-651155760 - -(char) -10805, -651155760 - -(char) -10773, (int) seed);
        if (keys != null) break;
      case 3, 4:
        objArr[2] = decryptString(-651155760 - -(char) -10806, 651155760 - 23800, (int) seed);
        if (keys != null) break;
      case 5, 6:
        objArr[2] = decryptString(-651155760 - -(char) -10807, 651155760 - (char) -16724, (int) seed);
        if (keys != null) break;
      case 7:
        objArr[2] = decryptString(-651155760 - -(char) -10808, 651155760 - (char) -18132, (int) seed);
        if (keys != null) break;
      // With keys present, the state indexes break here without writing objArr[2], which their
      // two-element array could not hold.
      case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23:
        if (keys != null) break;
      case 18, 19:
        objArr[2] = decryptString(-651155760 - -(char) -10809, 651155760 - 24476, (int) seed);
        if (keys != null) break;
      case 20:
        objArr[2] = decryptString(-651155760 - -(char) -10810, 651155760 - 29552, (int) seed);
    }
    // objArr is passed as the varargs array itself, so its elements fill the format placeholders
    // in order.
    String format = String.format(decryptedString, objArr);

    RuntimeException ex = switch (index) {
      case 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 21, 22, 23 -> new IllegalStateException(format);
      default -> new IllegalArgumentException(format);
    };

    throw ex;
  }

  // Reads a state constant and reports a null one through the error reporter.
  private static ConsentState requireState(long fieldKey, int index, long key) throws Throwable {
    // get(null) reads a static ConsentState field selected by fieldKey and the caller's key.
    ConsentState state = (ConsentState) ReflectionHelper.field(fieldKey, key).get(null);
    if (state != null) {
      return state;
    }
    // Reached only when the field holds null. The index matches the number passed by the calling
    // site, and if the reporting call returns normally, the null state goes back to the caller.
    invokeUnwrapped(ReflectionHelper.args(index), ReflectionHelper.method(8585049706700220515L, key), null);
    return state;
  }

  /**
   * Invokes the method and rethrows the cause of any InvocationTargetException, so callers and
   * their sneakyThrow handlers see the exception the target threw rather than the reflection
   * wrapper. A null target is used for static methods.
   */
  private static Object invokeUnwrapped(Object[] args, Method method, Object target) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decryptString(int slotKey, int xorKey, int seed) {
    // The slot comes from the low 16 bits of slotKey ^ seed ^ a fixed mask; callers must pass
    // pairs that land in 0..25, the size of both tables.
    int slot = (slotKey ^ seed ^ 0xffffddc9) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      // The low byte of the first stored char picks an offset from a 256-entry table; the char is
      // read before it is transformed below.
      int offset = switch (chars[0] & 0xff) {
        case 0 -> 247;
        case 1 -> 139;
        case 2 -> 217;
        case 3 -> 224;
        case 4 -> 196;
        case 5 -> 159;
        case 6 -> 238;
        case 7 -> 135;
        case 8 -> 192;
        case 9 -> 37;
        case 10 -> 39;
        case 11 -> 41;
        case 12 -> 141;
        case 13 -> 33;
        case 14 -> 183;
        case 15 -> 102;
        case 16 -> 29;
        case 17 -> 36;
        case 18 -> 241;
        case 19 -> 206;
        case 20 -> 252;
        case 21 -> 123;
        case 22 -> 105;
        case 23 -> 57;
        case 24 -> 190;
        case 25 -> 73;
        case 26 -> 88;
        case 27 -> 207;
        case 28 -> 100;
        case 29 -> 69;
        case 30 -> 95;
        case 31 -> 58;
        case 32 -> 237;
        case 33 -> 5;
        case 34 -> 180;
        case 35 -> 2;
        case 36 -> 158;
        case 37 -> 62;
        case 38 -> 1;
        case 39 -> 89;
        case 40 -> 106;
        case 41 -> 153;
        case 42 -> 208;
        case 43 -> 34;
        case 44 -> 233;
        case 45 -> 236;
        case 46 -> 90;
        case 47 -> 116;
        case 48 -> 250;
        case 49 -> 4;
        case 50 -> 198;
        case 51 -> 205;
        case 52 -> 11;
        case 53 -> 22;
        case 54 -> 189;
        case 55 -> 251;
        case 56 -> 144;
        case 57 -> 253;
        case 58 -> 42;
        case 59 -> 176;
        case 60 -> 240;
        case 61 -> 0;
        case 62 -> 15;
        case 63 -> 128;
        case 64 -> 66;
        case 65 -> 169;
        case 66 -> 136;
        case 67 -> 81;
        case 68 -> 92;
        case 69 -> 228;
        case 70 -> 204;
        case 71 -> 134;
        case 72 -> 177;
        case 73 -> 56;
        case 74 -> 143;
        case 75 -> 140;
        case 76 -> 142;
        case 77 -> 255;
        case 78 -> 54;
        case 79 -> 149;
        case 80 -> 235;
        case 81 -> 75;
        case 82 -> 157;
        case 83 -> 201;
        case 84 -> 65;
        case 85 -> 202;
        case 86 -> 111;
        case 87 -> 243;
        case 88 -> 8;
        case 89 -> 72;
        case 90 -> 43;
        case 91 -> 122;
        case 92 -> 239;
        case 93 -> 70;
        case 94 -> 101;
        case 95 -> 155;
        case 96 -> 220;
        case 97 -> 96;
        case 98 -> 51;
        case 99 -> 160;
        case 100 -> 97;
        case 101 -> 230;
        case 102 -> 254;
        case 103 -> 14;
        case 104 -> 67;
        case 105 -> 193;
        case 106 -> 76;
        case 107 -> 17;
        case 108 -> 64;
        case 109 -> 166;
        case 110 -> 99;
        case 111 -> 127;
        case 112 -> 74;
        case 113 -> 78;
        case 114 -> 32;
        case 115 -> 79;
        case 116 -> 13;
        case 117 -> 121;
        case 118 -> 107;
        case 119 -> 40;
        case 120 -> 195;
        case 121 -> 93;
        case 122 -> 91;
        case 123 -> 110;
        case 124 -> 148;
        case 125 -> 194;
        case 126 -> 152;
        case 127 -> 151;
        case 128 -> 234;
        case 129 -> 25;
        case 130 -> 213;
        case 131 -> 163;
        case 132 -> 46;
        case 133 -> 146;
        case 134 -> 31;
        case 135 -> 38;
        case 136 -> 28;
        case 137 -> 120;
        case 138 -> 80;
        case 139 -> 221;
        case 140 -> 24;
        case 141 -> 227;
        case 142 -> 171;
        case 143 -> 59;
        case 144 -> 103;
        case 145 -> 216;
        case 146 -> 133;
        case 147 -> 94;
        case 148 -> 197;
        case 149 -> 214;
        case 150 -> 187;
        case 151 -> 245;
        case 152 -> 109;
        case 153 -> 60;
        case 154 -> 246;
        case 155 -> 77;
        case 156 -> 137;
        case 157 -> 200;
        case 158 -> 50;
        case 159 -> 184;
        case 160 -> 10;
        case 161 -> 26;
        case 162 -> 225;
        case 163 -> 212;
        case 164 -> 21;
        case 165 -> 9;
        case 166 -> 125;
        case 167 -> 83;
        case 168 -> 215;
        case 169 -> 150;
        case 170 -> 211;
        case 171 -> 84;
        case 172 -> 175;
        case 173 -> 55;
        case 174 -> 124;
        case 175 -> 226;
        case 176 -> 44;
        case 177 -> 172;
        case 178 -> 186;
        case 179 -> 248;
        case 180 -> 118;
        case 181 -> 53;
        case 182 -> 126;
        case 183 -> 45;
        case 184 -> 68;
        case 185 -> 179;
        case 186 -> 174;
        case 187 -> 138;
        case 188 -> 49;
        case 189 -> 18;
        case 190 -> 16;
        case 191 -> 71;
        case 192 -> 82;
        case 193 -> 231;
        case 194 -> 147;
        case 195 -> 188;
        case 196 -> 242;
        case 197 -> 114;
        case 198 -> 35;
        case 199 -> 185;
        case 200 -> 47;
        case 201 -> 61;
        case 202 -> 164;
        case 203 -> 173;
        case 204 -> 156;
        case 205 -> 244;
        case 206 -> 219;
        case 207 -> 115;
        case 208 -> 161;
        case 209 -> 165;
        case 210 -> 48;
        case 211 -> 6;
        case 212 -> 119;
        case 213 -> 3;
        case 214 -> 154;
        case 215 -> 104;
        case 216 -> 218;
        case 217 -> 112;
        case 218 -> 129;
        case 219 -> 7;
        case 220 -> 132;
        case 221 -> 117;
        case 222 -> 85;
        case 223 -> 52;
        case 224 -> 20;
        case 225 -> 222;
        case 226 -> 181;
        case 227 -> 108;
        case 228 -> 98;
        case 229 -> 203;
        case 230 -> 223;
        case 231 -> 12;
        case 232 -> 178;
        case 233 -> 162;
        case 234 -> 229;
        case 235 -> 113;
        case 236 -> 131;
        case 237 -> 167;
        case 238 -> 27;
        case 239 -> 210;
        case 240 -> 170;
        case 241 -> 232;
        case 242 -> 249;
        case 243 -> 30;
        case 244 -> 86;
        case 245 -> 209;
        case 246 -> 19;
        case 247 -> 87;
        case 248 -> 63;
        case 249 -> 182;
        case 250 -> 145;
        case 251 -> 168;
        case 252 -> 130;
        case 253 -> 191;
        case 254 -> 199;
        default -> 23;
      };
      int mixed = xorKey ^ seed;
      // The low and second bytes of xorKey ^ seed, each reduced by the offset and wrapped into
      // 0..255, seed two independent keys. For example, a low byte of 10 and an offset of 40 give
      // -30 + 256 = 226.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Chars at even positions use evenKey and chars at odd positions use oddKey. After each
      // char, its key is rotated right by 3 within 8 bits and XORed with the resulting char, so
      // every char depends on all earlier ones of the same parity; a key of 1 rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= (char) evenKey;
          evenKey = ((evenKey >>> 3) | (evenKey << 5)) ^ chars[i];
          evenKey &= 0xff;
        } else {
          chars[i] ^= (char) oddKey;
          oddKey = ((oddKey >>> 3) | (oddKey << 5)) ^ chars[i];
          oddKey &= 0xff;
        }
      }
      // The result is cached and interned, so later calls for the same slot skip the work and
      // return the same instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * The cast to T is unchecked and erased, so the compiler treats the throw as unchecked while the
   * original throwable propagates unchanged. The RuntimeException return type lets callers write
   * throw sneakyThrow(e) so the compiler sees that branch end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
