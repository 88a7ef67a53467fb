/*
 * Routes consent decisions made at startup through methods and static fields found by reflection,
 * each looked up by a numeric id plus a 48-bit key, while its string literals sit in an encoded
 * table decoded on first use. Public entry points take the key either as one long or split into
 * int, char and short parts. They derive per-call sub-keys by XOR and pass them on, and values
 * from FlowFlags choose which branches run. The static initializer must finish first: it fills
 * encodedStrings, allocates decodedStrings and only then creates consent, because that call
 * already decodes strings. Every failure is rethrown unchecked through rethrow.
 */
package com.intellij.ide.auth;

import com.intellij.consent.details.ConsentDetails;
import com.intellij.ide.consent.ConsentRecord;
import com.intellij.ide.consent.ConsentScope;
import com.intellij.ide.consent.ConsentSettings;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.statistics.eventLog.writer.ConsentSource;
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

public final class ConsentStartupHelper {
    /**
     * Assigned once in the static initializer from a reflective static call that receives a
     * derived key and two decoded strings.
     */
    @NotNull
    public static final ConsentSettings consent;
    /**
     * Holds the 26 strings unmasked by the static initializer, still encoded; decodeString indexes
     * into it.
     */
    private static final String[] encodedStrings;
    /**
     * A lazily filled cache with the same 26 slots as encodedStrings; a null slot means that entry
     * has not been decoded yet.
     */
    private static final String[] decodedStrings;

    /**
     * Runs a bracketed action: a preparatory static call, then an apply step on a handler chosen
     * by comparing two group strings, and always a finishing call on an instance fetched with the
     * same method id and key.
     */
    public static void runConsentAction(ConsentHolder consentHolder, int keyHigh, char keyMid, short keyLow) {
      try {
        // Packs the parts into 48 bits: keyHigh goes to bits 32 and up, keyMid to bits 16 to 31,
        // and the low 16 bits of keyLow to bits 0 to 15; for example 1, 2, 3 gives 0x000100020003.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long instanceKey = key ^ 0xc52e0d36044L;
        long applyKey = key ^ 0x6aef7655f1e5L;
        long finishKey = key ^ 0x7e252cdd0ae8L;
        invoke(null, ReflectionHelper.args(instanceKey), -5009560473343817707L, key);
        try {
          String productGroup = decodeString(-1582145970 + -(char) -918, 1582277040 - (char) -18918, (int) key);
          String currentGroup = (String) invoke(null,
            ReflectionHelper.args(decodeString(-1582145970 + -(char) -919, -1582277040 - -(char) -12557, (int) key)),
            -4998162612240082490L, key);
          // If currentGroup is null, equalsIgnoreCase returns false, so a missing value selects
          // FallbackConsentHandler.
          Object handler = productGroup.equalsIgnoreCase(currentGroup) ? new DefaultConsentHandler() : new FallbackConsentHandler();
          invoke(handler, ReflectionHelper.args(applyKey, consentHolder), -5154778706351788868L, key);
        }
        finally {
          // The same method id and key as the preparatory call are resolved again, and this time
          // the result is kept as the target for the finishing call.
          Object instance = invoke(null, ReflectionHelper.args(instanceKey), -5009560473343817707L, key);
          invoke(instance, ReflectionHelper.args(finishKey), -5009544667805427143L, key);
        }
      }
      catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    }

  /**
   * Scans every AWT window for a visible Frame, but only when key is positive and
   * FlowFlags.inverted() is zero; an empty window list or a non-positive key gives false.
   */
  public static boolean isAnyWindowVisible(long key) {
    int inverted = FlowFlags.inverted();
    Window[] windows = Window.getWindows();
    int i = 0;
    while (i < windows.length) {
      Window window = windows[i];
      if (key > 0L && inverted == 0) {
        if (window instanceof Frame && window.isVisible()) return true;
      }
      i++;
      // When the inverted flag is set, the loop stops after the first window without having tested
      // any window, so the result is false.
      if (inverted != 0) break;
    }
    return false;
  }

  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean isDefaultSettings(@NotNull ConsentSettings settings, long key) {
    try {
      // Compares by reference (==), so an equal but distinct ConsentSettings object does not count
      // as the default one.
      return settings == (ConsentSettings) readStatic(-4913697299553637363L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true at once when a decoded expected string matches, ignoring case, the string
   * returned by a reflective lookup; otherwise, if FlowFlags.active() is nonzero, it defers to a
   * reflected static check.
   */
  public static boolean hasMatchingConsent(@NotNull ConsentSettings consentSettings, @NotNull ConsentHolder consentHolder, long key) {
    try {
      long key_ = key ^ 0x640cf41242d7L;
      // Splits the derived key back into int, char and short parts, the inverse of the packing in
      // runConsentAction, so the delegate can receive a key in split form.
      int keyHigh = (int) (key_ >>> 32);
      int keyMid = (int) (key_ << 32 >>> 48);
      int keyLow = (int) (key_ << 48 >>> 48);
      int active = FlowFlags.active();
      String expected = decodeString(-1460644080 - 29993, 1460644080 + (char) -26686, (int) key);
      String actual = (String) invoke(null,
        ReflectionHelper.args(decodeString(-1460644080 - 29994, 1460644080 + (char) -25713, (int) key)),
        4225367578309302727L, key);
      boolean matches = expected.equalsIgnoreCase(actual);
      // With the active flag at zero, a mismatch returns false without calling the delegate.
      if (active == 0 || matches) {
        return matches;
      }
      // The arguments follow the parameter shape of isConsentDifferent: settings, holder, then the
      // int, char and short key parts.
      return (Boolean) invoke(null, ReflectionHelper.args(consentSettings, consentHolder, keyHigh, (char) keyMid, (short) keyLow),
        4127416232356137751L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Reports whether the holder's current settings differ from consents, first by equals and then,
   * if that fails, by a second reflective comparison on the holder.
   */
  public static boolean isConsentDifferent(@NotNull ConsentSettings consents, @NotNull ConsentHolder consentHolder, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long fetchKey = key ^ 0x1e63b80c4e02L;
      long compareKey = key ^ 0x298829c808cL;
      int inverted = FlowFlags.inverted();
      ConsentSettings fetched = (ConsentSettings) invoke(consentHolder, ReflectionHelper.args(fetchKey), 8890440452953248319L, key);
      boolean same = consents.equals(fetched);
      // A negative keyLow or a set inverted flag skips the second comparison, so the plain equals
      // result decides alone.
      if (keyLow >= 0 && inverted == 0) {
        if (same) return false;
        same = (Boolean) invoke(consentHolder, ReflectionHelper.args(compareKey, consents), 8802222303144582142L, key);
      }
      // With inverted at zero the answer is the negation: equal settings, or a second comparison
      // returning true, give false. A set inverted flag returns the raw comparison result instead.
      return inverted != 0 ? same : !same;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Looks up the holder's ConsentRecord for the given settings and returns that record's applied
   * flag; a missing record gives false while the inverted flag is zero.
   */
  public static boolean checkConsentApplied(@NotNull long key, @NotNull ConsentSettings settings, @NotNull ConsentHolder consentHolder) {
    try {
      long recordKey = key ^ 0x62afadd43d5fL;
      long appliedKey = key ^ 0x23e803c39cbeL;
      int inverted = FlowFlags.inverted();
      Object result = consentHolder;
      // Only a positive key performs the record lookup, and only a non-negative key reaches the
      // null check and the flag read below.
      if (key > 0L) {
        result = invoke(consentHolder, ReflectionHelper.args(settings, recordKey), 4770923278707351563L, key);
      }
      ConsentRecord consentRecord = (ConsentRecord) result;
      Object applied = consentRecord;
      if (key >= 0L) {
        if (inverted == 0 && consentRecord == null) return false;
        applied = invoke(consentRecord, ReflectionHelper.args(appliedKey), 4778692546806958386L, key);
      }
      return (Boolean) applied;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  @NotNull
  static ConsentSource resolveConsentSource(@NotNull int keyHigh, @NotNull ConsentHolder consentHolder, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each check gets its own sub-key from a distinct XOR constant; key_6 is split again because
      // its target method takes the key in int, char and short form.
      long key_1 = key ^ 0x5db2122f223fL;
      long key_2 = key ^ 0x560d2b1a6837L;
      long key_3 = key ^ 0x6c936631950L;
      long key_4 = key ^ 0x3e0e0e7c4a80L;
      long key_5 = key ^ 0x7ea05ff33ce4L;
      long key_6 = key ^ 0x1e66daecd34cL;
      int partHigh = (int) (key_6 >>> 32);
      int partMid = (int) (key_6 << 32 >>> 48);
      int partLow = (int) (key_6 << 48 >>> 48);
      long key_7 = key ^ 0x5dc3550fd0bdL;
      long key_8 = key ^ 0x4bf4f1c38b58L;
      long key_9 = key ^ 0x288cde936feaL;
      int active = FlowFlags.active();
      ConsentSettings fetched = (ConsentSettings) invoke(consentHolder, ReflectionHelper.args(key_1), 1683347546206502402L, key);
      Object record = fetched;
      if (keyLow > 0) {
        // Missing settings, a missing record and missing details all return the same static field,
        // so they are indistinguishable to the caller.
        if (fetched == null) {
          return (ConsentSource) readStatic(1629916366307784582L, key);
        }
        record = invoke(consentHolder, ReflectionHelper.args(fetched, key_2), 1683657774345500003L, key);
      }
      ConsentRecord consentRecord = (ConsentRecord) record;
      if (keyMid > 0 && active != 0 && consentRecord == null) {
        return (ConsentSource) readStatic(1629916366307784582L, key);
      }
      // A true result from this record check returns its own source before any details are
      // fetched.
      if (active != 0 && (Boolean) invoke(consentRecord, ReflectionHelper.args(key_3), 1674764329219062595L, key)) {
        return (ConsentSource) readStatic(1629991775891303115L, key);
      }
      ConsentDetails details = (ConsentDetails) invoke(consentRecord, ReflectionHelper.args(key_4), 1483912623800899218L, key);
      Object state = details;
      if (keyLow > 0) {
        if (active != 0 && details == null) {
          return (ConsentSource) readStatic(1629916366307784582L, key);
        }
        state = invoke(details, ReflectionHelper.args(key_5), 1505279945906444104L, key);
      }
      boolean matched = (Boolean) state;
      // From here each block returns its field if the previous check matched; otherwise it runs
      // the next check on details, so only the last check's result reaches the final branch.
      if (keyLow >= 0 && active != 0) {
        if (matched) return (ConsentSource) readStatic(1630084651217806634L, key);
        matched = (Boolean) invoke(details, ReflectionHelper.args(partHigh, (char) partMid, (short) partLow), 1686275229685676032L, key);
      }
      if (keyHigh >= 0 && active != 0) {
        if (matched) return (ConsentSource) readStatic(1630270407555628827L, key);
        matched = (Boolean) invoke(details, ReflectionHelper.args(key_7), 1686359741029707372L, key);
      }
      if (keyHigh > 0 && active != 0) {
        if (matched) return (ConsentSource) readStatic(1630214442268721267L, key);
        matched = (Boolean) invoke(details, ReflectionHelper.args(key_8), 1685755571717284502L, key);
      }
      if (active != 0 && (keyHigh <= 0 || keyLow >= 0)) {
        if (matched) return (ConsentSource) readStatic(1625805708504594150L, key);
        matched = (Boolean) invoke(details, ReflectionHelper.args(key_9), 1686448741698738706L, key);
      }
      if (matched) {
        return (ConsentSource) readStatic(1625926854237177590L, key);
      }
      // Reached when no check in the chain matched.
      return (ConsentSource) readStatic(1630158461640540949L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Reads a boolean from the Application through a reflected no-argument method. If the active
   * flag is zero, that boolean is returned directly; if it is false, the method returns true;
   * otherwise a reflected static int decides, with any nonzero value meaning true.
   */
  public static boolean isConsentRequiredFlag(long key) {
    try {
      long key_ = key ^ 0x7874334c07c7L;
      int active = FlowFlags.active();
      Application application = ApplicationManager.getApplication();
      boolean state = (Boolean) invoke(application, ReflectionHelper.noArgs(), -5153571559218402286L, key);
      if (active == 0) return state;
      if (!state) return true;
      int value = (Integer) invoke(null, ReflectionHelper.args(key_), -5010732896502711684L, key);
      return value != 0;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Fetches a provider object from one reflective static call, then passes it, a second sub-key
   * and defaultSource to another static call whose boolean is the result.
   */
  public static boolean acceptsConsentSettings(@NotNull long key, @NotNull ConsentSettings defaultSource) {
    try {
      long key_ = key ^ 0x17119d137733L;
      long key_2 = key ^ 0x73356733c612L;
      Object provider = invoke(null, ReflectionHelper.args(key_), 5099728062521099214L, key);
      return (Boolean) invoke(null, ReflectionHelper.args(provider, key_2, defaultSource), 5039258282806961444L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  /**
   * Returns false when defaultSource does not report the requirement. When the active flag is set,
   * it returns the negation of the scope's own check; a null scope with a positive key returns
   * false.
   */
  public static boolean shouldApplySettings(@Nullable ConsentScope scope, @NotNull long key, @NotNull ConsentSettings defaultSource) {
    try {
      long key_ = key ^ 0x21fa79d3ed41L;
      long key_2 = key ^ 0x15577684308cL;
      int ka = (int) (key_2 >>> 32);
      int km = (int) (key_2 << 32 >>> 48);
      int kz = (int) (key_2 << 48 >>> 48);
      int active = FlowFlags.active();
      boolean required = (Boolean) invoke(defaultSource, ReflectionHelper.args(key_), -9041989723674303522L, key);
      if (active == 0 || !required) {
        return required;
      }
      // For a positive key, the high key part comes from key_2. Otherwise the active flag value
      // itself is passed as the high part.
      int high = active;
      if (key > 0L) {
        if (scope == null) return false;
        high = ka;
      }
      boolean consented = (Boolean) invoke(scope, ReflectionHelper.args(high, (char) km, (short) kz), -9176540990110457829L, key);
      return !consented;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a localized title from the holder's product title, or the application version name as
   * fallback, and inserts it into a decoded message pattern through a reflected formatting call
   * that takes the key in split form.
   */
  static @Nls @NotNull String buildVersionTitle(@NotNull ConsentHolder consentHolder, long longOne) {
    try {
      long longTwo = longOne ^ 0x44fdab65aeeL;
      long threePlusU = longOne ^ 0x6561c707eb0dL;
      int high = (int) (threePlusU >>> 32);
      int mid = (int) (threePlusU << 32 >>> 48);
      int low = (int) (threePlusU << 48 >>> 48);
      int active = FlowFlags.active();
      Object title = consentHolder;
      if (active != 0) {
        Object productTitle = invoke(consentHolder, ReflectionHelper.args(longTwo), 8038127439012988627L, longOne);
        Object wrapped = invoke(null, ReflectionHelper.args(productTitle), 8030516806290636669L, longOne);
        // The mapping function turns settings into a string through the holder, using a fixed key
        // of its own rather than one derived from longOne.
        Object mapped = invoke(wrapped, ReflectionHelper.args((Function<ConsentSettings, String>) settings -> {
          try {
            long lambdaKey = 105834226068755L;
            return (String) invoke(consentHolder, ReflectionHelper.args(settings), 3416841021450223280L, lambdaKey);
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }), 8030731100216863012L, longOne);
        // The supplier yields ApplicationInfoImpl's version name, so a fallback value is available
        // when mapping yields none.
        title = invoke(mapped, ReflectionHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()),
          7948597742022253947L, longOne);
      }
      String name = (String) title;
      boolean empty = StringUtil.isEmptyOrSpaces(name);
      // measure and limit first hold the title length check, then the keys of the message pattern
      int measure = empty ? 1 : 0;
      int limit = active;
      if (longOne > 0L) {
        // A blank title makes the method return a separate decoded message, formatted with no
        // arguments.
        if (active != 0 && empty) {
          String message = decodeString(1044890040 - 2526, -1044890040 - -2745, (int) longOne);
          return (String) invoke(null, ReflectionHelper.args(high, (char) mid, message, (short) low, new Object[0]),
            7812638751202394719L, longOne);
        }
        if (active != 0) {
          measure = name.length();
        }
        // Titles of up to 25 characters stay whole. A 30-character title becomes its first 24
        // characters plus the decoded suffix.
        limit = 25;
      }
      if (longOne >= 0L) {
        // long titles are cut to 24 characters and get a suffix
        if (measure > limit) {
          name = name.substring(0, 24) + decodeString(1044890040 - 2525, -1044890040 - 8681, (int) longOne);
        }
        // These two values are the decodeString key pair for the final pattern, which replaces
        // their earlier role as length and limit.
        measure = 1044890040 - 2528;
        limit = 1044890040 + 14852;
      }
      String pattern = decodeString(measure, limit, (int) longOne);
      // A negative key or a zero active flag returns the pattern unformatted, without the title
      // inserted.
      if (longOne < 0L || active == 0) {
        return pattern;
      }
      return (String) invoke(null, ReflectionHelper.args(high, (char) mid, pattern, (short) low, new Object[]{name}),
        7812638751202394719L, longOne);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }
  static {
    try {
      // the string table is stored as two blocks of length-prefixed chunks, each chunk xor-masked
      String[] table = new String[26];
      int count = 0;
      String blob = "";
      int blobLength = blob.length();
      int chunkLength = 4;
      int mask = 125;
      int position = -1;
      boolean lastBlob = false;
      while (true) {
        position++;
        // Each pass takes chunkLength characters after position; the character at position itself
        // is the chunk's length prefix, except for the first chunk of each block, whose length is
        // fixed (4, then 24).
        char[] chars = blob.substring(position, position + chunkLength).toCharArray();
        int i = 0;
        do {
          // The per-character value cycles with period 7 and is XORed with the block's mask. For
          // the first block, index 0 uses 125 ^ 39 = 90, and index 3 uses 125 ^ 125 = 0, so that
          // position stays unchanged.
          int shift = switch (i % 7) {
            case 0 -> 39;
            case 1 -> 16;
            case 2 -> 38;
            case 3 -> 125;
            case 4 -> 13;
            case 5 -> 31;
            default -> 94;
          };
          chars[i] = (char) (chars[i] ^ (mask ^ shift));
          i++;
        } while (i < chars.length);
        table[count++] = new String(chars).intern();
        position += chunkLength;
        // The next length prefix is read only while position is still inside the block; otherwise
        // the loop switches to the second block or ends.
        if (position < blobLength) {
          chunkLength = blob.charAt(position);
          continue;
        }
        if (lastBlob) {
          break;
        }
        // Resetting position to -1 lets the increment at the loop's top land on index 0 of the new
        // block.
        blob = "";
        blobLength = blob.length();
        chunkLength = 24;
        position = -1;
        mask = 5;
        lastBlob = true;
      }
      // encodedStrings must be assigned before the decodeString calls below, since decodeString
      // reads both arrays.
      encodedStrings = table;
      decodedStrings = new String[26];
      long key = 62829272368120L;
      long settingsKey = key ^ 0x70adb2856eb4L;
      consent = (ConsentSettings) invoke(null, ReflectionHelper.args(settingsKey,
          decodeString(1804178550 + 17746, -1804178550 - -2683, (int) key),
          decodeString(1804178550 + 17745, -1804178550 - 11655, (int) key)),
        22763614198790426L, key);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * With inverted at zero, keeps only disabled plugins that declare a product code; with inverted
   * set, keeps every plugin that has a product code.
   */
  public static @NotNull @Unmodifiable List getProductPlugins(long key) {
    List filter = (List) ContainerUtil.filter(PluginManager.getPlugins(),
                         descriptor -> {
            long key0 = 28235214577172L;
            int inverted = FlowFlags.inverted();
            IdeaPluginDescriptor plugin = (IdeaPluginDescriptor) descriptor;
            if (inverted == 0 && plugin.isEnabled()) {
              return false;
            }
            return plugin.getProductCode() != null;
        });
    return filter;
  }

  /**
   * Grants the non-commercial trace data permission in LocalConsentOptions when the trace consent
   * manager allows collection; it never clears the permission.
   */
  public static void enableTraceDataCollection(long quake) {
    int active = FlowFlags.active();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    // A null manager returns early only when quake is positive and the active flag is set.
    if (quake > 0L && active != 0 && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

    // Resolves a method by its id and key and invokes it, unwrapping the target exception.
    private static Object invoke(Object target, Object[] args, long methodId, long key) throws Throwable {
        Method method = ReflectionHelper.findMethod(methodId, key);
        try {
            // A failure raised inside the target method arrives wrapped in
            // InvocationTargetException; rethrowing its cause lets callers see the original
            // throwable.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    // Resolves a static field by its id and key and reads its value.
    private static Object readStatic(long fieldId, long key) throws Throwable {
        // Passing null to get works only for static fields, so each id here must name a static
        // field.
        return ReflectionHelper.findField(fieldId, key).get(null);
    }

    /**
     * Returns the cached string for the slot selected by key1 and salt, decoding it on first
     * request; key2 and salt supply the two starting bytes.
     */
    private static String decodeString(int key1, int key2, int salt) {
        // Only the low 16 bits are kept, and the result indexes 26-entry arrays, so callers'
        // arguments must yield 0 to 25.
        int hash = (key1 ^ salt ^ 0xffffda37) & 0xffff;

        if (ConsentStartupHelper.decodedStrings[hash] == null) {
            char[] chars = ConsentStartupHelper.encodedStrings[hash].toCharArray();
            // The low byte of the first encoded character picks a table seed, and that seed is
            // subtracted from both starting bytes.
            int seed = ConsentStartupHelper.seedFor(chars[0] & 0xff);
            int xorResult = key2 ^ salt;

            // The subtraction wraps modulo 256. For example, a low byte of 16 with seed 20 gives
            // -4, which becomes 252.
            int seed1 = (xorResult & 0xff) - seed;
            if (seed1 < 0) {
                seed1 += 256;
            }
            int seed2 = ((xorResult & 0xffff) >>> 8) - seed;
            if (seed2 < 0) {
                seed2 += 256;
            }
            int i = 0;

            // Even positions use seed1 and odd positions use seed2, so each of the two interleaved
            // streams advances independently.
            while (i < chars.length) {
              if (i % 2 == 0) {
                chars[i] = (char) (chars[i] ^ seed1);
                // After each character, the seed is rotated right by 3 within 8 bits and XORed
                // with the decoded character; a seed of 1, for example, becomes 32 before the XOR,
                // so each output depends on the outputs before it in its stream.
                seed1 = ((seed1 >>> 3 | seed1 << 5) ^ chars[i]) & 0xff;
              }
              else {
                chars[i] = (char) (chars[i] ^ seed2);
                seed2 = ((seed2 >>> 3 | seed2 << 5) ^ chars[i]) & 0xff;
              }
                ++i;
            }

            // Interning makes repeated requests for the same slot return the same String instance.
            ConsentStartupHelper.decodedStrings[hash] = new String(chars).intern();
        }

        return ConsentStartupHelper.decodedStrings[hash];
    }

  /**
   * Maps a byte value to a seed. Cases cover 0 to 254, so with the 0xff-masked argument from
   * decodeString only 255 falls to the default of 10.
   */
  private static int seedFor(int i) {
    return switch (i) {
    case 254 -> 49;
    case 253 -> 157;
    case 252 -> 152;
    case 251 -> 128;
    case 250 -> 31;
    case 249 -> 215;
    case 248 -> 12;
    case 247 -> 202;
    case 246 -> 158;
    case 245 -> 61;
    case 244 -> 95;
    case 243 -> 119;
    case 242 -> 206;
    case 241 -> 156;
    case 240 -> 201;
    case 239 -> 2;
    case 238 -> 120;
    case 237 -> 38;
    case 236 -> 117;
    case 235 -> 147;
    case 234 -> 106;
    case 233 -> 69;
    case 232 -> 168;
    case 231 -> 208;
    case 230 -> 132;
    case 229 -> 22;
    case 228 -> 189;
    case 227 -> 221;
    case 226 -> 210;
    case 225 -> 212;
    case 224 -> 155;
    case 223 -> 39;
    case 222 -> 148;
    case 221 -> 203;
    case 220 -> 199;
    case 219 -> 41;
    case 218 -> 178;
    case 217 -> 27;
    case 216 -> 4;
    case 215 -> 218;
    case 214 -> 114;
    case 213 -> 131;
    case 212 -> 176;
    case 211 -> 66;
    case 210 -> 159;
    case 209 -> 37;
    case 208 -> 51;
    case 207 -> 16;
    case 206 -> 101;
    case 205 -> 244;
    case 204 -> 135;
    case 203 -> 197;
    case 202 -> 242;
    case 201 -> 116;
    case 200 -> 239;
    case 199 -> 146;
    case 198 -> 252;
    case 197 -> 207;
    case 196 -> 112;
    case 195 -> 170;
    case 194 -> 28;
    case 193 -> 230;
    case 192 -> 137;
    case 191 -> 171;
    case 190 -> 216;
    case 189 -> 78;
    case 188 -> 233;
    case 187 -> 67;
    case 186 -> 56;
    case 185 -> 140;
    case 184 -> 1;
    case 183 -> 118;
    case 182 -> 225;
    case 181 -> 89;
    case 180 -> 185;
    case 179 -> 126;
    case 178 -> 26;
    case 177 -> 96;
    case 176 -> 73;
    case 175 -> 52;
    case 174 -> 211;
    case 173 -> 163;
    case 172 -> 29;
    case 171 -> 82;
    case 170 -> 248;
    case 169 -> 177;
    case 168 -> 219;
    case 167 -> 139;
    case 166 -> 20;
    case 165 -> 63;
    case 164 -> 71;
    case 163 -> 94;
    case 162 -> 113;
    case 161 -> 85;
    case 160 -> 30;
    case 159 -> 204;
    case 158 -> 99;
    case 157 -> 90;
    case 156 -> 40;
    case 155 -> 193;
    case 154 -> 236;
    case 153 -> 60;
    case 152 -> 214;
    case 151 -> 194;
    case 150 -> 53;
    case 149 -> 246;
    case 148 -> 32;
    case 147 -> 54;
    case 146 -> 57;
    case 145 -> 14;
    case 144 -> 129;
    case 143 -> 144;
    case 142 -> 231;
    case 141 -> 121;
    case 140 -> 87;
    case 139 -> 33;
    case 138 -> 104;
    case 137 -> 161;
    case 136 -> 175;
    case 135 -> 46;
    case 134 -> 234;
    case 133 -> 253;
    case 132 -> 59;
    case 131 -> 93;
    case 130 -> 143;
    case 129 -> 55;
    case 128 -> 6;
    case 127 -> 123;
    case 126 -> 136;
    case 125 -> 84;
    case 124 -> 187;
    case 123 -> 21;
    case 122 -> 122;
    case 121 -> 15;
    case 120 -> 195;
    case 119 -> 235;
    case 118 -> 154;
    case 117 -> 111;
    case 116 -> 240;
    case 115 -> 166;
    case 114 -> 25;
    case 113 -> 44;
    case 112 -> 188;
    case 111 -> 107;
    case 110 -> 48;
    case 109 -> 115;
    case 108 -> 220;
    case 107 -> 174;
    case 106 -> 58;
    case 105 -> 36;
    case 104 -> 217;
    case 103 -> 79;
    case 102 -> 5;
    case 101 -> 109;
    case 100 -> 142;
    case 99 -> 160;
    case 98 -> 209;
    case 97 -> 151;
    case 96 -> 75;
    case 95 -> 150;
    case 94 -> 35;
    case 93 -> 9;
    case 92 -> 11;
    case 91 -> 74;
    case 90 -> 145;
    case 89 -> 8;
    case 88 -> 7;
    case 87 -> 110;
    case 86 -> 80;
    case 85 -> 228;
    case 84 -> 124;
    case 83 -> 250;
    case 82 -> 205;
    case 81 -> 190;
    case 80 -> 97;
    case 79 -> 88;
    case 78 -> 17;
    case 77 -> 172;
    case 76 -> 100;
    case 75 -> 81;
    case 74 -> 34;
    case 73 -> 149;
    case 72 -> 133;
    case 71 -> 125;
    case 70 -> 47;
    case 69 -> 226;
    case 68 -> 169;
    case 67 -> 173;
    case 66 -> 3;
    case 65 -> 251;
    case 64 -> 153;
    case 63 -> 165;
    case 62 -> 24;
    case 61 -> 184;
    case 60 -> 23;
    case 59 -> 105;
    case 58 -> 102;
    case 57 -> 196;
    case 56 -> 222;
    case 55 -> 223;
    case 54 -> 183;
    case 53 -> 86;
    case 52 -> 19;
    case 51 -> 64;
    case 50 -> 70;
    case 49 -> 141;
    case 48 -> 247;
    case 47 -> 213;
    case 46 -> 229;
    case 45 -> 130;
    case 44 -> 108;
    case 43 -> 245;
    case 42 -> 134;
    case 41 -> 232;
    case 40 -> 76;
    case 39 -> 65;
    case 38 -> 191;
    case 37 -> 167;
    case 36 -> 186;
    case 35 -> 241;
    case 34 -> 179;
    case 33 -> 18;
    case 32 -> 62;
    case 31 -> 68;
    case 30 -> 13;
    case 29 -> 162;
    case 28 -> 192;
    case 27 -> 127;
    case 26 -> 255;
    case 25 -> 0;
    case 24 -> 237;
    case 23 -> 72;
    case 22 -> 43;
    case 21 -> 138;
    case 20 -> 45;
    case 19 -> 238;
    case 18 -> 77;
    case 17 -> 98;
    case 16 -> 103;
    case 15 -> 182;
    case 14 -> 83;
    case 13 -> 254;
    case 12 -> 200;
    case 11 -> 198;
    case 10 -> 42;
    case 9 -> 164;
    case 8 -> 227;
    case 7 -> 249;
    case 6 -> 243;
    case 5 -> 224;
    case 4 -> 181;
    case 3 -> 50;
    case 2 -> 92;
    case 1 -> 180;
    case 0 -> 91;
    default -> 10;
    };
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast lets any throwable, checked or not, leave without a throws clause. The
    // RuntimeException return type lets callers write throw rethrow(...) so the compiler treats
    // the catch block as ending.
    throw (T) thrown;
  }
}
