/*
 * Answers consent questions for the IDE and runs the consent action, mostly by invoking methods
 * and reading fields that ReflectionHelper resolves from a numeric id plus a long key supplied by
 * the caller. Methods derive sub-keys by XORing their key with fixed constants, and some split a
 * key into a high int, a 24-bit middle int and a low byte that the receiving method joins back
 * together. Text comes from decodeString, which reads the table filled by the static initializer,
 * so that initializer must finish before any other method runs. Null checks on arguments and
 * results pass a small integer code to a resolved static method. Methods wrapped in try rethrow
 * any failure unchanged through sneakyThrow.
 */
package com.intellij.ide.consent;

import com.intellij.account.model.ActionContext;
import com.intellij.ide.consent.ComponentInfo;
import com.intellij.ide.consent.Consent;
import com.intellij.ide.consent.Node2;
import com.intellij.ide.consent.reflection.ReflectionHelper;
import com.intellij.ide.statistics.ConsentStatus;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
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

public final class ConsentGate {
  /**
   * Set once at class load from the value returned by a static call that is resolved by reflection
   * and built from derivedSeed and two decoded strings. The cast at the assignment fails with
   * ClassCastException if that call returns another type.
   */
  @NotNull
  public static final Node2 consent;
  /**
   * Encoded entries, 26 in all, filled by the static initializer. decodeString reads an entry by
   * index and never writes to this array.
   */
  private static final String[] __strings;
  /**
   * Per-index cache of decoded text, the same size as __strings. An entry stays null until
   * decodeString first decodes that index, and the cached text is then reused for every later call
   * that reaches that index.
   */
  private static final String[] __strCache;

  static {
    // The whole initializer sits in one try, so any Throwable, including the unwrapped cause of a
    // failed reflective call, leaves through sneakyThrow and fails class initialization.
    try {
      long seed = 35486279048943L;
      // derivedSeed is the seed XOR a fixed constant and is passed to the reflective call below.
      // The raw seed, truncated to int, is the extra argument given to decodeString.
      long derivedSeed = seed ^ 0x5EDB62AAABC5L;
      String[] __strTable = new String[26];
      int index = 0;
      // the table is packed as length-prefixed segments in two parts
      String data = "";
      int length = data.length();
      // Holds the length of the segment about to be read. After the first segment, each length is
      // read from the char that sits just before its segment in data.
      char segmentLength = 4;
      int position = -1;
      // magic is XORed with a cycle of seven constants chosen by i % 7, so position 7 in a segment
      // gets the same mask as position 0.
      int magic = 66;
      boolean lastPart = false;
      while (true) {
        // Starting from -1, the increment puts the first segment at offset 0. On later passes it
        // steps past the length char that was just read.
        position++;
        char[] chars = data.substring(position, position + segmentLength).toCharArray();
        int i = 0;
        do {
          // The mask for index i is magic ^ c, where c is one of the seven constants picked by i %
          // 7. For i = 9 the cycle position is 2, so the third constant is used.
          chars[i] ^= (char) (magic ^ (
                          (i % 7) == 0 ? 97 :
                          (i % 7) == 1 ? 50 :
                          (i % 7) == 2 ? 72 :
                          (i % 7) == 3 ? 122 :
                          (i % 7) == 4 ? 95 :
                          (i % 7) == 5 ? 88 :
                          33
                      ));
          i++;
        } while (i < chars.length);
        // Entries are stored in read order and interned. index keeps counting across both parts,
        // so entries from the second part follow those from the first in __strTable.
        __strTable[index++] = new String(chars).intern();
        position += segmentLength;
        // More data remains in this part, so the char at position gives the length of the next
        // segment.
        if (position < length) {
          segmentLength = data.charAt(position);
          continue;
        }
        // When both parts are used up the loop stops. Otherwise it switches to the second part,
        // which restarts at offset 0 with its own first length (0x18) and its own magic (97).
        if (lastPart) {
          break;
        }
        lastPart = true;
        data = "";
        length = data.length();
        segmentLength = 0x18;
        position = -1;
        magic = 97;
      }
      // The table is published and the cache allocated before decodeString is first called just
      // below, because decodeString indexes both arrays.
      __strings = __strTable;
      __strCache = new String[26];
      // The two decoded strings and derivedSeed become the arguments of a static method resolved
      // from a fixed id and the seed. invoke gets a null receiver because the method is static.
      Object[] args = ReflectionHelper.args(derivedSeed, decodeString(1259320560 - (char)-18033, -1259320560 - -(char)-4056, (int)seed), decodeString(1259320560 - (char)-18046, -1259320560 - -(char)-4329, (int)seed));
      Method __m = ReflectionHelper.method(-7113691296083475344L, seed);
      Object tmpConsent;
      try {
        tmpConsent = __m.invoke(null, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      consent = (Node2)tmpConsent;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Runs one of two action objects for the context inside a begin and finish pair. A static call
   * with holderKey comes first. In the finally block the same static call is made again to fetch a
   * holder, whose finish method receives finishKey, so the finish step runs even when the action
   * throws.
   */
  public static void runConsentAction(long __key, Owner __context) {
    try {
      long holderKey = __key ^ 0x2426141C77A0L;
      long actionKey = __key ^ 0x37BBDDC9B962L;
      // The key is split for a callee that takes it in three parts: bits 32 to 63 as an int, bits
      // 8 to 31 as a 24-bit int, and bits 0 to 7 as a byte. For 0x123456789ABC this gives 0x1234,
      // 0x56789A and 0xBC, and the last is passed as the byte -68.
      int actionKeyHigh = (int)(actionKey >>> 32);
      int actionKeyMid = (int)(actionKey << 32 >>> 40);
      int actionKeyLow = (int)(actionKey << 56 >>> 56);
      long finishKey = __key ^ 0x7129D613B147L;
      Object[] args = ReflectionHelper.args(holderKey);
      Method __m = ReflectionHelper.method(-533215508421175729L, __key);
      try {
        // The result is ignored. This call is made for its effect before the action runs, and it
        // lies outside the try, so if it throws the finish step is skipped.
        __m.invoke(null, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      try {
        String expected = decodeString(-1577820660 + -(char)-16044, -1577820660 + -(char)-12084, (int)__key);
        args = ReflectionHelper.args(decodeString(-1577820660 + -(char)-16045, -1577820660 + -(char)-25754, (int)__key));
        __m = ReflectionHelper.method(-558434510249390449L, __key);
        String actual;
        try {
          actual = (String)__m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
        // The looked-up value is compared with expected, ignoring case. A match picks
        // ProductDialogs; anything else, including a null result, picks ConsentAction because
        // equalsIgnoreCase(null) is false.
        Object action = expected.equalsIgnoreCase(actual) ? new ProductDialogs() : new ConsentAction();
        // The resolved method is invoked on whichever instance was chosen, with the split
        // actionKey and the caller's context, so it must be callable on both action types.
        args = ReflectionHelper.args(actionKeyHigh, actionKeyMid, (byte)actionKeyLow, __context);
        __m = ReflectionHelper.method(-390600143683540128L, __key);
        try {
          __m.invoke(action, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      } finally {
        // Runs on both normal and exceptional exit from the action lookup and invocation. The
        // holder is fetched again here rather than kept from the first call.
        args = ReflectionHelper.args(holderKey);
        __m = ReflectionHelper.method(-533215508421175729L, __key);
        Object holder;
        try {
          holder = __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
        args = ReflectionHelper.args(finishKey);
        // The finish method is an instance call on the returned holder. A null holder would make
        // invoke throw NullPointerException.
        __m = ReflectionHelper.method(-533432044327882149L, __key);
        try {
          __m.invoke(holder, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Reports whether any visible Frame exists among the JVM's windows. A match counts only when key
   * is non-negative and NotificationHelper.getStates() returns null. A negative key or an empty
   * window list gives false. A non-null states array stops the loop after the first window and
   * gives false.
   */
  public static boolean hasVisibleWindow(long key) {
    Consent[] states = NotificationHelper.getStates();
    Window[] windows = Window.getWindows();
    int index = 0;
    while (index < windows.length) {
      Window window = windows[index];
      if (key >= 0L && states == null) {
        // Only Frame instances count, so a visible dialog or another kind of Window on its own
        // does not make the result true.
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
      }
      index++;
      if (states != null) {
        break;
      }
    }
    return false;
  }

  /**
   * Delegates directly, with no key and no reflective lookup.
   */
  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  /**
   * Compares the given consent with the value of a static field resolved from an id and the key.
   * The comparison uses reference identity, not equals, so an equal but distinct Node2 gives
   * false.
   */
  public static boolean isCurrentConsent(@NotNull Node2 consent, long __key) {
    try {
      Consent[] states = NotificationHelper.getStates();
      Object current = states;
      if (__key >= 0L) {
        // This null guard passes code 0, which falls under the default cases of every switch in
        // throwConsentError.
        if (states == null && consent == null) {
          Object[] args = ReflectionHelper.args(0);
          Method __m = ReflectionHelper.method(692259303530018877L, __key);
          try {
            __m.invoke(null, args);
          } catch (InvocationTargetException __e) {
            throw __e.getTargetException();
          }
        }
        // field(...).get(null) reads a static field, so no receiver is needed. A negative key
        // skips both the guard and this read.
        current = ReflectionHelper.field(690890120561544790L, __key).get(null);
      }
      return consent == (Node2)current;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * First compares a looked-up value with a decoded expected string, ignoring case, and returns
   * true on a match. Otherwise it defers to a static method that receives the split matchKey, node
   * and info in the same order as hasOtherConsent's parameters.
   */
  public static boolean isMatchingConsent(@NotNull Node2 node, @NotNull long version, @NotNull Owner info) {
    try {
      long matchKey = version ^ 0x33BEC755CFF9L;
      int matchKeyHigh = (int)(matchKey >>> 32);
      int matchKeyMid = (int)(matchKey << 32 >>> 40);
      int matchKeyLow = (int)(matchKey << 56 >>> 56);
      Consent[] states = NotificationHelper.getStates();
      Object[] args;
      Method __m;
      // The null guards use code 1 for node and code 2 for info. The info guard runs only when
      // version is positive, so a zero or negative version skips it.
      if (node == null) {
        args = ReflectionHelper.args(1);
        __m = ReflectionHelper.method(-6141499274046661789L, version);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      if (version > 0L && info == null) {
        args = ReflectionHelper.args(2);
        __m = ReflectionHelper.method(-6141499274046661789L, version);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      String expected = decodeString(-2027783970 + -(char)-21517, -2027783970 + -(char)-24977, (int)version);
      args = ReflectionHelper.args(decodeString(-2027783970 + -(char)-21516, 2027783970 + (char)-10281, (int)version));
      __m = ReflectionHelper.method(-6336243890297348386L, version);
      String actual;
      try {
        actual = (String)__m.invoke(null, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      boolean matches = expected.equalsIgnoreCase(actual);
      // A match returns true at once and skips the second check. A non-null states array returns
      // the comparison result, whatever it is.
      if (states != null || matches) {
        return matches;
      }
      // The argument order is high int, middle int, node, low byte, info. The low part is cast to
      // byte, so a value of 0x80 or more arrives as a negative number.
      args = ReflectionHelper.args(matchKeyHigh, matchKeyMid, node, (byte)matchKeyLow, info);
      __m = ReflectionHelper.method(-6056018159726776722L, version);
      try {
        matches = (Boolean)__m.invoke(null, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      return matches;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  public static boolean hasOtherConsent(@NotNull int keyHigh, @NotNull int keyMid, @NotNull Node2 consent, byte keyLow, @NotNull Owner info) {
    try {
      // Reverses the three-part split. For 0x1234, 0x56789A and (byte)0xBC the shifts give
      // 0x123400000000, 0x56789A00 and 0xBC, which OR together to 0x123456789ABC. The middle shift
      // keeps only the low 24 bits, and the low shift masks the sign-extended byte back to 0..255.
      long key = (long)keyHigh << 32 | (long)keyMid << 40 >>> 32 | (long)keyLow << 56 >>> 56;
      long currentKey = key ^ 0x6E1F7A040CC7L;
      int currentKeyHigh = (int)(currentKey >>> 32);
      int currentKeyMid = (int)(currentKey << 32 >>> 40);
      int currentKeyLow = (int)(currentKey << 56 >>> 56);
      long compareKey = key ^ 0x43CB986FB7DEL;
      Consent[] states = NotificationHelper.getStates();
      Object[] args;
      Method __m;
      if (consent == null) {
        args = ReflectionHelper.args(3);
        __m = ReflectionHelper.method(7294759706461263002L, key);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      // A middle part produced by the split has at most 24 bits and is never negative, so for
      // split callers this info guard (code 4) always runs. Code 3 covers a null consent.
      if (keyMid >= 0 && info == null) {
        args = ReflectionHelper.args(4);
        __m = ReflectionHelper.method(7294759706461263002L, key);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      args = ReflectionHelper.args(currentKeyHigh, currentKeyMid, (byte)currentKeyLow);
      __m = ReflectionHelper.method(7276342536641894564L, key);
      Node2 current;
      try {
        // Both lookups in this method are instance calls on info. The current consent is fetched
        // through the split currentKey.
        current = (Node2)__m.invoke(info, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      // equals is called on the argument, so the test follows Node2's equals rather than identity,
      // unlike isCurrentConsent.
      boolean same = consent.equals(current);
      // keyLow is negative only when bit 7 of the original low byte was set. In that case an equal
      // current consent returns false at once, and an unequal one is checked again by asking info
      // about consent with compareKey.
      if (keyLow < 0 && states == null) {
        if (same) {
          return false;
        }
        args = ReflectionHelper.args(consent, compareKey);
        __m = ReflectionHelper.method(7329758860835490542L, key);
        try {
          same = (Boolean)__m.invoke(info, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      // With states null the result is inverted. The method returns true when the consents are
      // unequal and, where the second check ran, that check returned false. For example, with
      // keyLow 0x10 and a different current consent, equals is false, so the method returns true.
      if (states != null) {
        return same;
      }
      return !same;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Looks up a ComponentInfo for def through info and returns a Boolean check made on it. A
   * missing component gives false rather than an error.
   */
  public static boolean needsConsentUpdate(@NotNull Node2 def, @NotNull Owner info, long key) {
    try {
      long infoKey = key ^ 0x33F68E1E8063L;
      long checkKey = key ^ 0x359AF80F0251L;
      Consent[] states = NotificationHelper.getStates();
      Object[] args;
      Method __m;
      // The null guards use code 5 for def and code 6 for info. The info guard also needs a
      // non-negative key.
      if (def == null) {
        args = ReflectionHelper.args(5);
        __m = ReflectionHelper.method(-4377721346749140327L, key);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      Object[] infoArgs = states;
      if (key >= 0L) {
        if (states == null && info == null) {
          args = ReflectionHelper.args(6);
          __m = ReflectionHelper.method(-4377721346749140327L, key);
          try {
            __m.invoke(null, args);
          } catch (InvocationTargetException __e) {
            throw __e.getTargetException();
          }
        }
        // The lookup receives infoKey and def, in that order, and is invoked on info.
        infoArgs = ReflectionHelper.args(infoKey, def);
      }
      __m = ReflectionHelper.method(-4395904652818084600L, key);
      ComponentInfo component;
      try {
        component = (ComponentInfo)__m.invoke(info, infoArgs);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      Object[] checkArgs = states;
      if (key >= 0L) {
        // With no component for this definition the answer is false, and the check method is never
        // called.
        if (states == null && component == null) {
          return false;
        }
        checkArgs = ReflectionHelper.args(checkKey);
      }
      // The check runs on the component with checkKey, and its Boolean is unboxed as the result.
      __m = ReflectionHelper.method(-4424082720232391992L, key);
      boolean result;
      try {
        result = (Boolean)__m.invoke(component, checkArgs);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      return result;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Walks from the context to its current consent, then to that consent's ComponentInfo, then to
   * an ActionContext. The first condition that holds is mapped to a ConsentStatus read from a
   * static field. The three cases with a missing object share one fallback field. The info flag
   * and the five context flags each have their own field and are tested in a fixed order, so an
   * earlier true flag wins. When none holds, a last field is returned.
   */
  @NotNull
  static ConsentStatus getConsentStatus(@NotNull Owner __context, long __key) {
    try {
      long consentKey = __key ^ 0x36CAD78EA040L;
      int consentKeyHigh = (int)(consentKey >>> 32);
      int consentKeyMid = (int)(consentKey << 32 >>> 40);
      int consentKeyLow = (int)(consentKey << 56 >>> 56);
      // Each derived key is __key XOR its own constant, so one caller key yields a distinct key
      // for each reflective call. Only consentKey and fifthFlagKey are split into three parts.
      long infoKey = __key ^ 0x6FCFFBBF8AE7L;
      long infoCheckKey = __key ^ 0x1FB5CA2FED6EL;
      long contextKey = __key ^ 0x615AA0F720EL;
      long firstFlagKey = __key ^ 0x3F1EAF6BE358L;
      long secondFlagKey = __key ^ 0x2CF8F66080D0L;
      long thirdFlagKey = __key ^ 0x67E0CF87BA58L;
      long fourthFlagKey = __key ^ 0x5592CFB0EC80L;
      long fifthFlagKey = __key ^ 0xC72155B9C53L;
      int fifthFlagKeyHigh = (int)(fifthFlagKey >>> 32);
      int fifthFlagKeyMid = (int)(fifthFlagKey << 32 >>> 40);
      int fifthFlagKeyLow = (int)(fifthFlagKey << 56 >>> 56);
      Consent[] states = NotificationHelper.getStates();
      Object[] args;
      Method __m;
      ConsentStatus status;
      // Code 7 reports a null context before the context is used as a receiver.
      if (states == null && __context == null) {
        args = ReflectionHelper.args(7);
        __m = ReflectionHelper.method(-3910415748056582115L, __key);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      args = ReflectionHelper.args(consentKeyHigh, consentKeyMid, (byte)consentKeyLow);
      __m = ReflectionHelper.method(-3999871389173517277L, __key);
      Node2 current;
      try {
        current = (Node2)__m.invoke(__context, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      Object infoObject = current;
      if (__key >= 0L) {
        // With no current consent, the shared fallback status is returned. If that field holds
        // null, code 8 is passed to the reporting call, and the method then returns status as it
        // was read. Codes 8 to 17 all belong to throwConsentError's IllegalStateException group.
        if (current == null) {
          status = (ConsentStatus)ReflectionHelper.field(-3910257876934250756L, __key).get(null);
          if (status == null) {
            args = ReflectionHelper.args(8);
            __m = ReflectionHelper.method(-3910415748056582115L, __key);
            try {
              __m.invoke(null, args);
            } catch (InvocationTargetException __e) {
              throw __e.getTargetException();
            }
          }
          return status;
        }
        // The ComponentInfo for the current consent is fetched from the context with infoKey and
        // that consent.
        args = ReflectionHelper.args(infoKey, current);
        __m = ReflectionHelper.method(-4000673958055934068L, __key);
        try {
          infoObject = __m.invoke(__context, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      ComponentInfo info = (ComponentInfo)infoObject;
      // A missing component uses the same fallback field as a missing consent, with code 9 if the
      // field is null.
      if (__key >= 0L && states == null && info == null) {
        status = (ConsentStatus)ReflectionHelper.field(-3910257876934250756L, __key).get(null);
        if (status == null) {
          args = ReflectionHelper.args(9);
          __m = ReflectionHelper.method(-3910415748056582115L, __key);
          try {
            __m.invoke(null, args);
          } catch (InvocationTargetException __e) {
            throw __e.getTargetException();
          }
        }
        return status;
      }
      Object[] contextArgs = states;
      // The info flag step needs a strictly positive key. A true flag on the component returns its
      // own status field (code 10 if that field is null) before the ActionContext is fetched.
      if (__key > 0L) {
        if (states == null) {
          args = ReflectionHelper.args(infoCheckKey);
          __m = ReflectionHelper.method(-4027515672866651993L, __key);
          boolean infoFlag;
          try {
            infoFlag = (Boolean)__m.invoke(info, args);
          } catch (InvocationTargetException __e) {
            throw __e.getTargetException();
          }
          if (infoFlag) {
            status = (ConsentStatus)ReflectionHelper.field(-3911329812598585804L, __key).get(null);
            if (status == null) {
              args = ReflectionHelper.args(10);
              __m = ReflectionHelper.method(-3910415748056582115L, __key);
              try {
                __m.invoke(null, args);
              } catch (InvocationTargetException __e) {
                throw __e.getTargetException();
              }
            }
            return status;
          }
        }
        contextArgs = ReflectionHelper.args(contextKey);
      }
      __m = ReflectionHelper.method(-3769084409901703927L, __key);
      ActionContext context;
      try {
        context = (ActionContext)__m.invoke(info, contextArgs);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      Object[] flagArgs = states;
      if (__key > 0L) {
        // A null ActionContext returns the shared fallback status, with code 11 if the field is
        // null.
        if (states == null && context == null) {
          status = (ConsentStatus)ReflectionHelper.field(-3910257876934250756L, __key).get(null);
          if (status == null) {
            args = ReflectionHelper.args(11);
            __m = ReflectionHelper.method(-3910415748056582115L, __key);
            try {
              __m.invoke(null, args);
            } catch (InvocationTargetException __e) {
              throw __e.getTargetException();
            }
          }
          return status;
        }
        flagArgs = ReflectionHelper.args(firstFlagKey);
      }
      __m = ReflectionHelper.method(-3763517221920254604L, __key);
      boolean flag;
      try {
        flag = (Boolean)__m.invoke(context, flagArgs);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      // Five flags on the ActionContext are tried in turn, each returning its own status field,
      // with codes 12 to 16 for a null field. The first true flag decides, so reordering these
      // blocks changes which status wins when several flags are true.
      if (__key > 0L && states == null) {
        if (flag) {
          status = (ConsentStatus)ReflectionHelper.field(-3911297262704592701L, __key).get(null);
          if (status == null) {
            args = ReflectionHelper.args(12);
            __m = ReflectionHelper.method(-3910415748056582115L, __key);
            try {
              __m.invoke(null, args);
            } catch (InvocationTargetException __e) {
              throw __e.getTargetException();
            }
          }
          return status;
        }
        // Each flag query is resolved afresh from its own id and derived key. Its result
        // overwrites flag, which the next block tests.
        args = ReflectionHelper.args(secondFlagKey);
        __m = ReflectionHelper.method(-4017153284799051969L, __key);
        try {
          flag = (Boolean)__m.invoke(context, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      if (__key > 0L && states == null) {
        if (flag) {
          status = (ConsentStatus)ReflectionHelper.field(-3911075893914266095L, __key).get(null);
          if (status == null) {
            args = ReflectionHelper.args(13);
            __m = ReflectionHelper.method(-3910415748056582115L, __key);
            try {
              __m.invoke(null, args);
            } catch (InvocationTargetException __e) {
              throw __e.getTargetException();
            }
          }
          return status;
        }
        args = ReflectionHelper.args(thirdFlagKey);
        __m = ReflectionHelper.method(-4017132343970269308L, __key);
        try {
          flag = (Boolean)__m.invoke(context, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      if (__key >= 0L && states == null) {
        if (flag) {
          status = (ConsentStatus)ReflectionHelper.field(-3911150834264417177L, __key).get(null);
          if (status == null) {
            args = ReflectionHelper.args(14);
            __m = ReflectionHelper.method(-3910415748056582115L, __key);
            try {
              __m.invoke(null, args);
            } catch (InvocationTargetException __e) {
              throw __e.getTargetException();
            }
          }
          return status;
        }
        args = ReflectionHelper.args(fourthFlagKey);
        __m = ReflectionHelper.method(-4016573925939143711L, __key);
        try {
          flag = (Boolean)__m.invoke(context, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      if (__key != 0L && states == null) {
        if (flag) {
          status = (ConsentStatus)ReflectionHelper.field(-3910956567083235642L, __key).get(null);
          if (status == null) {
            args = ReflectionHelper.args(15);
            __m = ReflectionHelper.method(-3910415748056582115L, __key);
            try {
              __m.invoke(null, args);
            } catch (InvocationTargetException __e) {
              throw __e.getTargetException();
            }
          }
          return status;
        }
        // Only the fifth flag query takes a split key, so it is passed three arguments instead of
        // one.
        args = ReflectionHelper.args(fifthFlagKeyHigh, fifthFlagKeyMid, (byte)fifthFlagKeyLow);
        __m = ReflectionHelper.method(-4017017780859987981L, __key);
        try {
          flag = (Boolean)__m.invoke(context, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      if (flag) {
        status = (ConsentStatus)ReflectionHelper.field(-3910912233452054093L, __key).get(null);
        if (status == null) {
          args = ReflectionHelper.args(16);
          __m = ReflectionHelper.method(-3910415748056582115L, __key);
          try {
            __m.invoke(null, args);
          } catch (InvocationTargetException __e) {
            throw __e.getTargetException();
          }
        }
        return status;
      }
      // When no flag held, the last status field is returned, with code 17 if it is null.
      status = (ConsentStatus)ReflectionHelper.field(-3911170857397595978L, __key).get(null);
      if (__key >= 0L && status == null) {
        args = ReflectionHelper.args(17);
        __m = ReflectionHelper.method(-3910415748056582115L, __key);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      return status;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Queries a method with no parameters on the Application, and a false answer there means
   * enabled. When that answer is true, the result depends on a static count: any non-zero count
   * gives true, and zero gives false.
   */
  public static boolean isEnabledForApplication(long key) {
    try {
      long countKey = key ^ 0x3763B398ED2BL;
      Consent[] states = NotificationHelper.getStates();
      Application application = ApplicationManager.getApplication();
      // noArgs supplies the argument array for a method that takes no parameters.
      Object[] args = ReflectionHelper.noArgs();
      Method __m = ReflectionHelper.method(3017937224972770180L, key);
      boolean flag;
      try {
        flag = ((Boolean)__m.invoke(application, args)).booleanValue();
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      if (states != null) {
        return flag;
      }
      if (!flag) {
        return true;
      }
      args = ReflectionHelper.args(countKey);
      __m = ReflectionHelper.method(3163179258689596727L, key);
      int count;
      try {
        // The count is unboxed from Integer. Only zero is rejected, so a negative count also gives
        // true.
        count = (Integer)__m.invoke(null, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      return count != 0;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Fetches a storage object from a static call with storageKey. It then passes storage, acceptKey
   * and consent to a second static call and returns that call's Boolean. Code 18 reports a null
   * consent first.
   */
  public static boolean isConsentAccepted(@NotNull Node2 consent, long __key) {
    try {
      long storageKey = __key ^ 0x503672F55F20L;
      long acceptKey = __key ^ 0x4559DB8A711BL;
      Object[] args;
      Method __m;
      if (consent == null) {
        args = ReflectionHelper.args(18);
        __m = ReflectionHelper.method(-1584692481110352988L, __key);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      args = ReflectionHelper.args(storageKey);
      __m = ReflectionHelper.method(-1703183148681798401L, __key);
      Object storage;
      try {
        storage = __m.invoke(null, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      args = ReflectionHelper.args(storage, acceptKey, consent);
      __m = ReflectionHelper.method(-1483919648568508889L, __key);
      try {
        return (Boolean)__m.invoke(null, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Returns true only when all three hold: consent reports enabled through consentKey,
   * pluginConsentInfo is present, and pluginConsentInfo's query with pluginKey returns false. Code
   * 19 reports a null consent.
   */
  public static boolean isPluginConsent(@Nullable Consent pluginConsentInfo, @NotNull long roles, @NotNull Node2 consent) {
    try {
      long consentKey = roles ^ 0x58DA94B38007L;
      long pluginKey = roles ^ 0x730E91F2EB3FL;
      Consent[] states = NotificationHelper.getStates();
      Object[] args;
      Method __m;
      if (states == null && consent == null) {
        args = ReflectionHelper.args(19);
        __m = ReflectionHelper.method(-7270692383763387713L, roles);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      args = ReflectionHelper.args(consentKey);
      __m = ReflectionHelper.method(-7272058954487470553L, roles);
      boolean enabled;
      try {
        enabled = (Boolean)__m.invoke(consent, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      if (states != null) {
        return enabled;
      }
      if (!enabled) {
        return false;
      }
      Object[] pluginArgs = states;
      // The null test on pluginConsentInfo sits inside the positive-roles branch, so it is reached
      // only for roles above zero, and then a null gives false.
      if (roles > 0L) {
        if (pluginConsentInfo == null) {
          return false;
        }
        pluginArgs = ReflectionHelper.args(pluginKey);
      }
      __m = ReflectionHelper.method(-7406485340649259507L, roles);
      boolean granted;
      try {
        granted = (Boolean)__m.invoke(pluginConsentInfo, pluginArgs);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      // The result is the negation of the plugin query, so a true answer there makes this method
      // return false.
      return !granted;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Produces a display title around a version label. It maps the owner's consents to label text
   * and passes a Supplier of the product version name to a method on the mapped result. It
   * shortens labels over 25 chars, then passes a decoded template with the label to a static call
   * whose String result is returned. An empty or blank label takes a separate decoded title passed
   * with no arguments.
   */
  @Nls
  @NotNull
  static String buildVersionLabel(@NotNull Owner ourConsent, int keyHigh, int keyMid, byte keyLow) {
    try {
      // Uses the same reassembly as hasOtherConsent. keyHigh, keyMid and keyLow are also tested
      // directly below, so their signs steer which result is returned.
      long key = (long)keyHigh << 32 | (long)keyMid << 40 >>> 32 | (long)keyLow << 56 >>> 56;
      long consentsKey = key ^ 0x484AB4E7ED7BL;
      int consentsKeyHigh = (int)(consentsKey >>> 32);
      int consentsKeyMid = (int)(consentsKey << 32 >>> 40);
      int consentsKeyLow = (int)(consentsKey << 56 >>> 56);
      long messageKey = key ^ 0x1639E0545544L;
      int messageKeyHigh = (int)(messageKey >>> 32);
      int messageKeyMid = (int)(messageKey << 32 >>> 40);
      int messageKeyLow = (int)(messageKey << 56 >>> 56);
      Consent[] states = NotificationHelper.getStates();
      Object[] args;
      Method __m;
      Object versionLabel = ourConsent;
      if (states == null) {
        if (ourConsent == null) {
          args = ReflectionHelper.args(20);
          __m = ReflectionHelper.method(-8899087471575878362L, key);
          try {
            __m.invoke(null, args);
          } catch (InvocationTargetException __e) {
            throw __e.getTargetException();
          }
        }
        // The consents come from an instance call on ourConsent with the split consentsKey. A
        // static call then turns them into the source object that the mapping step is invoked on.
        args = ReflectionHelper.args(consentsKeyHigh, consentsKeyMid, (byte)consentsKeyLow);
        __m = ReflectionHelper.method(-8843129401404475112L, key);
        Object consents;
        try {
          consents = __m.invoke(ourConsent, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
        args = ReflectionHelper.args(consents);
        __m = ReflectionHelper.method(-8809080772902362928L, key);
        Object source;
        try {
          source = __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
        // Each Node2 item is turned into text by a call on ourConsent. The lambda uses its own
        // fixed key rather than the outer key, so its lookup does not vary with the caller's key.
        args = ReflectionHelper.args((Function<Node2, String>) item -> {
          try {
            long lambdaKey = 1361915522591L;
            Object[] itemArgs = ReflectionHelper.args(item);
            Method labelMethod = ReflectionHelper.method(-6023389005287590426L, lambdaKey);
            try {
              return (String)labelMethod.invoke(ourConsent, itemArgs);
            } catch (InvocationTargetException __e) {
              throw __e.getTargetException();
            }
          } catch (Throwable __t) {
            throw sneakyThrow(__t);
          }
        });
        __m = ReflectionHelper.method(-8809158503671766730L, key);
        Object mapped;
        try {
          mapped = __m.invoke(source, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
        // The Supplier reads the version name from ApplicationInfoImpl's shadow instance only when
        // it is invoked. It is handed to a method on the mapped result, and that method's value
        // becomes versionLabel.
        args = ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName());
        __m = ReflectionHelper.method(-8898832720056222812L, key);
        try {
          versionLabel = __m.invoke(mapped, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      String label = (String)versionLabel;
      // isEmptyOrSpaces treats null, empty and whitespace-only labels alike, so all of them take
      // the title path below.
      boolean empty = StringUtil.isEmptyOrSpaces(label);
      // both values below are reused as decodeString arguments
      int labelLength;
      if (states == null) {
        // For a blank label, a non-positive keyLow returns the decoded title as it is. Otherwise
        // the title goes, with an empty argument array, to the static call with the split
        // messageKey, and code 21 reports a null result.
        if (empty) {
          String title = decodeString(-1902612120 + -(char)-28992, -1902612120 + -(char)-4602, (int)key);
          if (keyLow <= 0) {
            return title;
          }
          args = ReflectionHelper.args(messageKeyHigh, messageKeyMid, (byte)messageKeyLow, title, new Object[0]);
          __m = ReflectionHelper.method(-8745888146026562674L, key);
          try {
            title = (String)__m.invoke(null, args);
          } catch (InvocationTargetException __e) {
            throw __e.getTargetException();
          }
          if (title == null) {
            args = ReflectionHelper.args(21);
            __m = ReflectionHelper.method(-8899087471575878362L, key);
            try {
              __m.invoke(null, args);
            } catch (InvocationTargetException __e) {
              throw __e.getTargetException();
            }
          }
          return title;
        }
        // A non-positive keyMid returns the label itself, with no truncation and no title.
        if (keyMid <= 0) {
          return label;
        }
        labelLength = label.length();
      } else {
        labelLength = empty ? 1 : 0;
      }
      // Labels longer than 25 chars keep their first 24 and get a decoded suffix. A 30-char label
      // becomes 24 chars plus the suffix, while one of exactly 25 chars is kept whole.
      int maxLength = 25;
      if (keyHigh > 0) {
        if (labelLength > maxLength) {
          label = label.substring(0, 24) + decodeString(-1902612120 + -(char)-28993, 1902612120 + (char)-20868, (int)key);
        }
        // The overwrite comes after the length test, so the truncation above uses the label's real
        // length.
        labelLength = -1902612120 + -(char)-28994;
        maxLength = -1902612120 + -(char)-23174;
      }
      String title = decodeString(labelLength, maxLength, (int)key);
      // A negative keyLow returns the template without inserting the label.
      if (keyLow < 0) {
        return title;
      }
      if (states != null) {
        args = ReflectionHelper.args(1);
        __m = ReflectionHelper.method(-8899087471575878362L, key);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
        return title;
      }
      // The label is passed as the single element of the argument array, and code 22 reports a
      // null result.
      args = ReflectionHelper.args(messageKeyHigh, messageKeyMid, (byte)messageKeyLow, title, new Object[]{label});
      __m = ReflectionHelper.method(-8745888146026562674L, key);
      try {
        title = (String)__m.invoke(null, args);
      } catch (InvocationTargetException __e) {
        throw __e.getTargetException();
      }
      if (title == null) {
        args = ReflectionHelper.args(22);
        __m = ReflectionHelper.method(-8899087471575878362L, key);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      return title;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Filters every plugin from PluginManager, keeping those with a product code. With states null,
   * enabled plugins are dropped first, so the list holds the disabled plugins that have a product
   * code.
   */
  @NotNull
  public static @Unmodifiable List<IdeaPluginDescriptor> getPluginsWithProductCode(long key) {
    try {
      List<IdeaPluginDescriptor> list = ContainerUtil.filter(PluginManager.getPlugins(), descriptor -> {
        long filterKey = 45579293740627L;
        Consent[] states = NotificationHelper.getStates();
        if (states == null && descriptor.isEnabled()) {
          return false;
        }
        return descriptor.getProductCode() != null;
      });
      // Code 23, from throwConsentError's IllegalStateException group, is passed only when the key
      // is non-negative and the filter result is null.
      if (key >= 0L && list == null) {
        Object[] args = ReflectionHelper.args(23);
        Method __m = ReflectionHelper.method(9028095902176431340L, key);
        try {
          __m.invoke(null, args);
        } catch (InvocationTargetException __e) {
          throw __e.getTargetException();
        }
      }
      return list;
    } catch (Throwable __t) {
      throw sneakyThrow(__t);
    }
  }

  /**
   * Grants the local non-commercial trace data permission when the TraceConsentManager reports
   * that it can collect trace consent. The method only ever sets the permission to true and never
   * clears it.
   */
  public static void updateTraceConsent(int keyHigh, int keyMid, byte consent) {
    long key = (long)keyHigh << 32 | (long)keyMid << 40 >>> 32 | (long)consent << 56 >>> 56;
    Consent[] states = NotificationHelper.getStates();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    // With states null, a missing manager returns without any change.
    if (states == null && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  // builds and throws the error for an argument or result that was null
  private static void throwConsentError(int arg) {
    // Codes 8 to 17 and 21 to 23 produce an IllegalStateException from a template with two values.
    // Every other code produces an IllegalArgumentException from a template with three values.
    long key = 42489423314306L;
    Consent[] states = NotificationHelper.getStates();
    String format;
    switch (arg) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        format = decodeString(-688117500 - 20739, 688117500 + 23413, (int)key);
        break;
      default:
        format = decodeString(-688117500 - 20738, -688117500 - 18111, (int)key);
        break;
    }
    // With states null, the array size follows the template: two slots for state errors and three
    // otherwise, so the switch that fills the third slot must skip state-error codes.
    int size;
    if (states != null) {
      size = arg;
    } else {
      switch (arg) {
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] values = new Object[size];
    if (states == null) {
      // The first value is picked by code group. For instance, codes 18 and 19 share one entry,
      // and codes 2, 4, 6, 7 and 20 share another.
      switch (arg) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          values[0] = decodeString(-688117500 - 20733, -688117500 - 12466, (int)key);
          break;
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          values[0] = decodeString(-688117500 - 20734, 688117500 + 20945, (int)key);
          break;
        case 18:
        case 19:
          values[0] = decodeString(-688117500 - 20735, -688117500 + -(char)-24201, (int)key);
          break;
        default:
          values[0] = decodeString(-688117500 - 20740, 688117500 + 26712, (int)key);
          break;
      }
    }
    // with states present every later assignment runs as well
    switch (arg) {
      // For the second value, codes 8 to 17 share one entry, codes 21 and 22 share another, and
      // code 23 has its own. All other codes use the default.
      default:
        values[1] = decodeString(-688117500 - 20736, -688117500 - 18179, (int)key);
        if (states == null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        values[1] = decodeString(-688117500 - 20713, -688117500 - 32281, (int)key);
        if (states == null) {
          break;
        }
      case 21:
      case 22:
        values[1] = decodeString(-688117500 - 20714, -688117500 - 14422, (int)key);
        if (states == null) {
          break;
        }
      case 23:
        values[1] = decodeString(-688117500 - 20715, 688117500 + (char)-22945, (int)key);
        break;
    }
    // For the third value, codes 1 and 2, 3 and 4, and 5 and 6 share entries, 7 and 20 each have
    // their own, and 18 and 19 share one. Code 0 and any other unlisted code use the default.
    switch (arg) {
      default:
        values[2] = decodeString(-688117500 - 20716, 688117500 + 19446, (int)key);
        if (states == null) {
          break;
        }
      case 1:
      case 2:
        values[2] = decodeString(-688117500 - 20709, -688117500 - 16394, (int)key);
        if (states == null) {
          break;
        }
      case 3:
      case 4:
        values[2] = decodeString(-688117500 - 20710, 688117500 + 13600, (int)key);
        if (states == null) {
          break;
        }
      case 5:
      case 6:
        values[2] = decodeString(-688117500 - 20711, 688117500 + (char)-30747, (int)key);
        if (states == null) {
          break;
        }
      case 7:
        values[2] = decodeString(-688117500 - 20712, -688117500 - 24263, (int)key);
        if (states == null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        // State-error codes leave the third slot unset because their array has only two slots.
        if (states == null) {
          break;
        }
      case 18:
      case 19:
        values[2] = decodeString(-688117500 - 20721, 688117500 + (char)-26196, (int)key);
        if (states == null) {
          break;
        }
      case 20:
        values[2] = decodeString(-688117500 - 20722, 688117500 + 12266, (int)key);
        break;
    }
    // String.format fills the template with the chosen values, and Formatter ignores any values
    // beyond the template's placeholders.
    String message = String.format(format, values);
    RuntimeException error;
    switch (arg) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    // The exception is always thrown, so this method never returns normally to its callers.
    throw error;
  }

  // String decryption method
  private static String decodeString(int ctl1, int ctl2, int extra) {
    // The table index is ctl1 XOR extra XOR a constant, kept to 16 bits. The cache is keyed by
    // that index alone, so a later call that reaches the same index with a different ctl2 gets the
    // text cached by the first call.
    int key = (ctl1 ^ extra ^ 26505) & 65535;
    if (__strCache[key] == null) {
        int magic;
        char[] cipher = __strings[key].toCharArray();
        // The low byte of the first char selects a value from a fixed 256-case table, and that
        // value seeds both running keys.
        switch (cipher[0] & 0xFF) {
      case 0: magic = 214; break;
      case 1: magic = 40; break;
      case 2: magic = 55; break;
      case 3: magic = 158; break;
      case 4: magic = 151; break;
      case 5: magic = 231; break;
      case 6: magic = 123; break;
      case 7: magic = 42; break;
      case 8: magic = 200; break;
      case 9: magic = 238; break;
      case 10: magic = 230; break;
      case 11: magic = 225; break;
      case 12: magic = 71; break;
      case 13: magic = 10; break;
      case 14: magic = 23; break;
      case 15: magic = 36; break;
      case 16: magic = 96; break;
      case 17: magic = 19; break;
      case 18: magic = 121; break;
      case 19: magic = 113; break;
      case 20: magic = 159; break;
      case 21: magic = 179; break;
      case 22: magic = 60; break;
      case 23: magic = 136; break;
      case 24: magic = 217; break;
      case 25: magic = 236; break;
      case 26: magic = 17; break;
      case 27: magic = 67; break;
      case 28: magic = 111; break;
      case 29: magic = 54; break;
      case 30: magic = 43; break;
      case 31: magic = 108; break;
      case 32: magic = 31; break;
      case 33: magic = 205; break;
      case 34: magic = 12; break;
      case 35: magic = 92; break;
      case 36: magic = 130; break;
      case 37: magic = 173; break;
      case 38: magic = 202; break;
      case 39: magic = 247; break;
      case 40: magic = 90; break;
      case 41: magic = 147; break;
      case 42: magic = 77; break;
      case 43: magic = 176; break;
      case 44: magic = 153; break;
      case 45: magic = 1; break;
      case 46: magic = 104; break;
      case 47: magic = 143; break;
      case 48: magic = 30; break;
      case 49: magic = 144; break;
      case 50: magic = 132; break;
      case 51: magic = 110; break;
      case 52: magic = 242; break;
      case 53: magic = 246; break;
      case 54: magic = 241; break;
      case 55: magic = 85; break;
      case 56: magic = 14; break;
      case 57: magic = 9; break;
      case 58: magic = 13; break;
      case 59: magic = 211; break;
      case 60: magic = 32; break;
      case 61: magic = 97; break;
      case 62: magic = 11; break;
      case 63: magic = 218; break;
      case 64: magic = 39; break;
      case 65: magic = 34; break;
      case 66: magic = 107; break;
      case 67: magic = 216; break;
      case 68: magic = 47; break;
      case 69: magic = 228; break;
      case 70: magic = 68; break;
      case 71: magic = 115; break;
      case 72: magic = 239; break;
      case 73: magic = 232; break;
      case 74: magic = 50; break;
      case 75: magic = 124; break;
      case 76: magic = 122; break;
      case 77: magic = 188; break;
      case 78: magic = 163; break;
      case 79: magic = 102; break;
      case 80: magic = 56; break;
      case 81: magic = 203; break;
      case 82: magic = 199; break;
      case 83: magic = 114; break;
      case 84: magic = 57; break;
      case 85: magic = 58; break;
      case 86: magic = 149; break;
      case 87: magic = 172; break;
      case 88: magic = 73; break;
      case 89: magic = 162; break;
      case 90: magic = 44; break;
      case 91: magic = 93; break;
      case 92: magic = 21; break;
      case 93: magic = 109; break;
      case 94: magic = 213; break;
      case 95: magic = 152; break;
      case 96: magic = 224; break;
      case 97: magic = 185; break;
      case 98: magic = 192; break;
      case 99: magic = 81; break;
      case 100: magic = 138; break;
      case 101: magic = 248; break;
      case 102: magic = 98; break;
      case 103: magic = 180; break;
      case 104: magic = 168; break;
      case 105: magic = 196; break;
      case 106: magic = 251; break;
      case 107: magic = 166; break;
      case 108: magic = 84; break;
      case 109: magic = 29; break;
      case 110: magic = 133; break;
      case 111: magic = 78; break;
      case 112: magic = 65; break;
      case 113: magic = 134; break;
      case 114: magic = 89; break;
      case 115: magic = 72; break;
      case 116: magic = 142; break;
      case 117: magic = 48; break;
      case 118: magic = 155; break;
      case 119: magic = 112; break;
      case 120: magic = 51; break;
      case 121: magic = 240; break;
      case 122: magic = 145; break;
      case 123: magic = 52; break;
      case 124: magic = 125; break;
      case 125: magic = 182; break;
      case 126: magic = 99; break;
      case 127: magic = 237; break;
      case 128: magic = 16; break;
      case 129: magic = 35; break;
      case 130: magic = 167; break;
      case 131: magic = 76; break;
      case 132: magic = 131; break;
      case 133: magic = 26; break;
      case 134: magic = 139; break;
      case 135: magic = 252; break;
      case 136: magic = 101; break;
      case 137: magic = 118; break;
      case 138: magic = 80; break;
      case 139: magic = 177; break;
      case 140: magic = 170; break;
      case 141: magic = 127; break;
      case 142: magic = 171; break;
      case 143: magic = 146; break;
      case 144: magic = 5; break;
      case 145: magic = 193; break;
      case 146: magic = 229; break;
      case 147: magic = 62; break;
      case 148: magic = 41; break;
      case 149: magic = 245; break;
      case 150: magic = 165; break;
      case 151: magic = 174; break;
      case 152: magic = 2; break;
      case 153: magic = 66; break;
      case 154: magic = 210; break;
      case 155: magic = 64; break;
      case 156: magic = 195; break;
      case 157: magic = 106; break;
      case 158: magic = 100; break;
      case 159: magic = 183; break;
      case 160: magic = 160; break;
      case 161: magic = 186; break;
      case 162: magic = 24; break;
      case 163: magic = 27; break;
      case 164: magic = 161; break;
      case 165: magic = 126; break;
      case 166: magic = 169; break;
      case 167: magic = 191; break;
      case 168: magic = 33; break;
      case 169: magic = 129; break;
      case 170: magic = 15; break;
      case 171: magic = 253; break;
      case 172: magic = 204; break;
      case 173: magic = 69; break;
      case 174: magic = 244; break;
      case 175: magic = 105; break;
      case 176: magic = 178; break;
      case 177: magic = 207; break;
      case 178: magic = 137; break;
      case 179: magic = 117; break;
      case 180: magic = 74; break;
      case 181: magic = 181; break;
      case 182: magic = 197; break;
      case 183: magic = 128; break;
      case 184: magic = 45; break;
      case 185: magic = 83; break;
      case 186: magic = 70; break;
      case 187: magic = 61; break;
      case 188: magic = 206; break;
      case 189: magic = 53; break;
      case 190: magic = 18; break;
      case 191: magic = 198; break;
      case 192: magic = 87; break;
      case 193: magic = 63; break;
      case 194: magic = 227; break;
      case 195: magic = 94; break;
      case 196: magic = 37; break;
      case 197: magic = 25; break;
      case 198: magic = 154; break;
      case 199: magic = 141; break;
      case 200: magic = 243; break;
      case 201: magic = 7; break;
      case 202: magic = 157; break;
      case 203: magic = 135; break;
      case 204: magic = 184; break;
      case 205: magic = 59; break;
      case 206: magic = 221; break;
      case 207: magic = 91; break;
      case 208: magic = 86; break;
      case 209: magic = 75; break;
      case 210: magic = 148; break;
      case 211: magic = 254; break;
      case 212: magic = 208; break;
      case 213: magic = 0; break;
      case 214: magic = 79; break;
      case 215: magic = 140; break;
      case 216: magic = 187; break;
      case 217: magic = 234; break;
      case 218: magic = 116; break;
      case 219: magic = 194; break;
      case 220: magic = 175; break;
      case 221: magic = 190; break;
      case 222: magic = 150; break;
      case 223: magic = 22; break;
      case 224: magic = 3; break;
      case 225: magic = 6; break;
      case 226: magic = 219; break;
      case 227: magic = 20; break;
      case 228: magic = 223; break;
      case 229: magic = 4; break;
      case 230: magic = 46; break;
      case 231: magic = 233; break;
      case 232: magic = 235; break;
      case 233: magic = 222; break;
      case 234: magic = 189; break;
      case 235: magic = 103; break;
      case 236: magic = 226; break;
      case 237: magic = 255; break;
      case 238: magic = 28; break;
      case 239: magic = 164; break;
      case 240: magic = 95; break;
      case 241: magic = 220; break;
      case 242: magic = 49; break;
      case 243: magic = 209; break;
      case 244: magic = 82; break;
      case 245: magic = 88; break;
      case 246: magic = 215; break;
      case 247: magic = 249; break;
      case 248: magic = 119; break;
      case 249: magic = 156; break;
      case 250: magic = 201; break;
      case 251: magic = 120; break;
      case 252: magic = 250; break;
      case 253: magic = 212; break;
      case 254: magic = 38; break;
      default: magic = 8; break;
        }
        // Both running keys come from mixed: the even key from its low byte and the odd key from
        // its second byte, each minus magic and wrapped into 0..255. For mixed 0x1234 and magic
        // 0x40, 0x34 - 0x40 = -12 wraps to 244, and 0x12 - 0x40 = -46 wraps to 210.
        int mixed = ctl2 ^ extra;
        int evenKey = (mixed & 0xFF) - magic;
        if (evenKey < 0) {
            evenKey += 256;
        }
        int oddKey = ((mixed & 0xFFFF) >>> 8) - magic;
        if (oddKey < 0) {
            oddKey += 256;
        }
        // Chars at even and odd positions use separate keys. After each char, its key is rotated
        // right by 3 within 8 bits and XORed with the char just produced, so each output depends
        // on every earlier char of the same parity. For example, 244 rotates to 158 before that
        // XOR.
        for (int i = 0; i < cipher.length; ++i) {
            if (i % 2 == 0) {
                cipher[i] = (char) (cipher[i] ^ evenKey);
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cipher[i]) & 0xFF;
            } else {
                cipher[i] = (char) (cipher[i] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cipher[i]) & 0xFF;
            }
        }
        // The result is interned and cached, so the work above runs once per index.
        __strCache[key] = new String(cipher).intern();
    }
    return __strCache[key];
  }

  /**
   * The cast to T is erased, so any Throwable, checked or not, is rethrown as it is without a
   * throws clause. The RuntimeException return type only lets callers write throw sneakyThrow(t),
   * so the compiler sees that branch end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
