/*
 * Wraps consent, environment and licensing checks around reflective calls to methods and static
 * fields that ReflectionHelper resolves from numeric ids and a key. Each method derives per-call
 * keys by XORing its long key with constants, or first packs three small arguments (short, int,
 * short) into that key. It then passes those keys with its arguments to the resolved methods and
 * casts the results. Strings are held in a 26-slot table built once at class load and decoded
 * lazily by decryptString into a shared cache. The shared instance is the last thing the static
 * initializer sets, because it needs both tables. Exceptions from reflected calls reach callers
 * unwrapped and unchecked.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.licensing.Environment;
import com.intellij.ide.licensing.EnvironmentCondition;
import com.intellij.ide.licensing.EnvironmentState;
import com.intellij.ide.licensing.events.EventLogEntry;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.licensing.model.Result;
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

public final class PluginConsentHelper {
  /**
   * Shared Environment, created once at class load by a reflected call whose arguments include two
   * decoded table strings.
   */
  public static final @NotNull Environment instance;
  /**
   * Encoded string table, one entry per slot; decryptString picks its slot from the low 16 bits of
   * its first argument.
   */
  private static final String[] strings;
  /**
   * Cache parallel to strings: a slot stays null until decryptString first decodes it, and later
   * lookups return the cached value.
   */
  private static final String[] decodedStrings;

  static {
    // Seed for every key used at class load; decryptString receives only its low 32 bits, (int)
    // key.
    long key = 136671337744634L;
    long environmentKey = key ^ 0x14723962684fL;
    // Unpacks the encoded string table; entries are decrypted on demand by decryptString.
    String[] packed = new String[26];
    // Number of table slots filled so far; it can never exceed the 26 slots of packed.
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = 4;
    int offset = -1;
    int blobKey = 77;
    boolean lastBlob = false;
    // Each pass decodes one chunk. offset first steps past the length char, and starts at -1 so
    // the first chunk begins at index 0. The chunk's chars are XORed and the interned result goes
    // into the next slot.
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        int chunkKey;
        // The per-position key cycles through seven values; for example, j = 0 with blobKey 77
        // XORs the char with 77 ^ 69 = 8.
        switch (j % 7) {
          case 0: chunkKey = 69; break;
          case 1: chunkKey = 39; break;
          case 2: chunkKey = 68; break;
          case 3: chunkKey = 6; break;
          case 4: chunkKey = 81; break;
          case 5: chunkKey = 122; break;
          default: chunkKey = 41;
        }
        chars[j] = (char) (chars[j] ^ (blobKey ^ chunkKey));
        j++;
      } while (j < chars.length);
      packed[count++] = new String(chars).intern();
      offset += chunkLength;
      // While data remains, the char at the new offset holds the next chunk's length, and the loop
      // reads the next chunk right after it.
      if (offset < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // After the first blob the loop switches once to a second blob, which has its own first
      // chunk length of 24 and blob key 101. Finishing the second blob ends the loop.
      if (lastBlob) break;
      blob = "";
      blobLength = blob.length();
      chunkLength = 24;
      offset = -1;
      blobKey = 101;
      lastBlob = true;
    }
    // Both tables must be assigned before the first decryptString call below, which is why
    // instance is created last.
    strings = packed;
    decodedStrings = new String[26];
    instance = (Environment) invoke(null, ReflectionHelper.args(
        decryptString(-1183431030 - -5760, 1183431030 + 7536, (int) key),
        decryptString(-1183431030 - -5755, -1183431030 - 11175, (int) key), environmentKey),
      -8407462853397388739L, key);
  }

  /**
   * Runs a start call, applies a handler to host, and then runs a closing call in finally, so the
   * closing steps happen even if the handler throws.
   */
  public static void applyConsent(ComponentHost host, long key) {
    long startKey = key ^ 0xb06be22f029L;
    long applyKey = key ^ 0x85a06961799L;
    long finishKey = key ^ 0x2b42dd2a55c4L;
    invoke(null, ReflectionHelper.args(startKey), -2108421118796386957L, key);
    try {
      // equalsIgnoreCase returns false for a null actual value, so a null result from the
      // reflected call selects ConsentDocumentListener.
      String expected = decryptString(-1717672350 - -(char) -12159, -1717541280 + -(char) -727, (int) key);
      String actual = (String) invoke(null, ReflectionHelper.args(
          decryptString(-1717672350 - -(char) -12160, -1717672350 - -(char) -16035, (int) key)),
        -2133065120558551888L, key);
      Object handler = expected.equalsIgnoreCase(actual) ? new ConsentPanelRefresher() : new ConsentDocumentListener();
      invoke(handler, ReflectionHelper.args(host, applyKey), -2255845307157084428L, key);
    }
    finally {
      // The same reflected call that began the sequence is repeated here to get the object on
      // which the finishing call is made.
      Object target = invoke(null, ReflectionHelper.args(startKey), -2108421118796386957L, key);
      invoke(target, ReflectionHelper.args(finishKey), -2108361785745575382L, key);
    }
  }

  /**
   * Returns true at the first window that is both a Frame and visible; dialogs and other non-Frame
   * windows never count.
   */
  public static boolean hasVisibleFrame(long key) {
    for (Window window : Window.getWindows()) {
      if (window instanceof Frame && window.isVisible()) {
        return true;
      }
    }
    return false;
  }

  public static boolean isNewUser() {
    return InitialConfigImportState.isNewUser();
  }

  public static boolean isPresetEnvironment(@NotNull Environment environment, long key) {
    // Compares by reference, not with equals, against the value of a static field resolved from
    // the id.
    return environment == (Environment) readStatic(-5561654882424600628L, key);
  }

  /**
   * Returns true early when a decoded string matches the reflected result, ignoring case.
   * Otherwise returns the reflected check on e and host; a null Boolean there would throw on
   * unboxing.
   */
  public static boolean isAllowed(@NotNull Environment e, @NotNull long code, @NotNull ComponentHost host) {
    long checkKey = code ^ 0x66752e253e04L;
    String expected = decryptString(-1486858080 - -12257, 1486858080 - (char) -30279, (int) code);
    String actual = (String) invoke(null, ReflectionHelper.args(
        decryptString(-1486858080 - -12256, 1486858080 - (char) -24128, (int) code)),
      6630953868411491024L, code);
    if (expected.equalsIgnoreCase(actual)) {
      return true;
    }
    return (Boolean) invoke(null, ReflectionHelper.args(checkKey, e, host), 6909079366606001617L, code);
  }

  /**
   * Returns false when host yields an Environment equal to expected; otherwise returns the
   * negation of host's reflected check against expected.
   */
  public static boolean isMatching(@NotNull long key, @NotNull Environment expected, @NotNull ComponentHost host) {
    long scrambledKey = key ^ 0x2f3147ccb931L;
    long maskedKey = key ^ 0x252ac21f8411L;
    // The scrambled key is split back into short, int and short parts, which are the high 16,
    // middle 32 and low 16 bits.
    Environment actual = (Environment) invoke(host, ReflectionHelper.args((short) (scrambledKey >>> 48),
        (int) (scrambledKey << 16 >>> 32), (short) (scrambledKey << 48 >>> 48)), 6995355478398256147L, key);
    if (expected.equals(actual)) {
      return false;
    }
    boolean matched = (Boolean) invoke(host, ReflectionHelper.args(expected, maskedKey), 6940786696869072863L, key);
    return !matched;
  }

  public static boolean shouldShow(@NotNull short appState, @NotNull int pluginsVersion, @NotNull Environment env,
    short userConsent, @NotNull ComponentHost host) {
    // Packs the parts into one long: appState in bits 48 to 63, pluginsVersion in bits 16 to 47
    // and userConsent in bits 0 to 15. The shifts drop sign extension, so (1, 2, 3) gives
    // 0x0001000000020003 and userConsent = -1 fills only the low 16 bits with 0xFFFF.
    long key = (long) appState << 48 | (long) pluginsVersion << 32 >>> 16 | (long) userConsent << 48 >>> 48;
    long stateKey = key ^ 0x7d973d6b5e40L;
    long checkKey = key ^ 0x3c44560f9aa1L;
    EnvironmentState state =
      (EnvironmentState) invoke(host, ReflectionHelper.args(stateKey, env), 6382932041471966904L, key);
    // A missing state for env means the answer is no, and the final check is skipped.
    if (state == null) {
      return false;
    }
    return (Boolean) invoke(state, ReflectionHelper.args((short) (checkKey >>> 48), (int) (checkKey << 16 >>> 32),
      (short) (checkKey << 48 >>> 48)), 6408748403545714378L, key);
  }

  /**
   * Maps host's state to one of several EventLogEntry constants read from static fields. The
   * checks run in a fixed order and the first that applies wins. A missing environment, state or
   * result always gives the same entry.
   */
  @NotNull
  static EventLogEntry resolveR(@NotNull short appState, int pluginsVersion, short userConsent,
    @NotNull ComponentHost host) {
    long code = (long) appState << 48 | (long) pluginsVersion << 32 >>> 16 | (long) userConsent << 48 >>> 48;
    long environmentKey = code ^ 0x2e0fecf38d4bL;
    long stateKey = code ^ 0x762ba18c53bbL;
    long stateCheckKey = code ^ 0x7e82ddd5313fL;
    long resultKey = code ^ 0x2fa857b13b7dL;
    long firstCheckKey = code ^ 0x18fa3cee66b4L;
    long secondCheckKey = code ^ 0x7c510d808b53L;
    long thirdCheckKey = code ^ 0x77f47b178c10L;
    long fourthCheckKey = code ^ 0x7580e390ebdbL;
    long fifthCheckKey = code ^ 0x22820e0caa25L;

    Environment environment = (Environment) invoke(host, ReflectionHelper.args((short) (environmentKey >>> 48),
      (int) (environmentKey << 16 >>> 32), (short) (environmentKey << 48 >>> 48)), 6155997929279451241L, code);
    if (environment == null) {
      return (EventLogEntry) readStatic(6101451619942920974L, code);
    }
    EnvironmentState state =
      (EnvironmentState) invoke(host, ReflectionHelper.args(stateKey, environment), 6156334254423946051L, code);
    if (state == null) {
      return (EventLogEntry) readStatic(6101451619942920974L, code);
    }
    // A true state check returns its own entry before any result is fetched.
    if ((Boolean) invoke(state, ReflectionHelper.args(stateCheckKey), 6129391985306927549L, code)) {
      return (EventLogEntry) readStatic(6101512366788790088L, code);
    }
    Result result = (Result) invoke(state, ReflectionHelper.args(resultKey), 6243610680363314382L, code);
    if (result == null) {
      return (EventLogEntry) readStatic(6101451619942920974L, code);
    }
    // These five result checks are tried in order, and each one has its own entry; reordering them
    // changes which entry wins when several are true.
    if ((Boolean) invoke(result, ReflectionHelper.args(firstCheckKey), 6256024926402523361L, code)) {
      return (EventLogEntry) readStatic(6101586040574859235L, code);
    }
    if ((Boolean) invoke(result, ReflectionHelper.args(secondCheckKey), 6148820649643340957L, code)) {
      return (EventLogEntry) readStatic(6101756766907589772L, code);
    }
    if ((Boolean) invoke(result, ReflectionHelper.args(thirdCheckKey), 6148860084790755715L, code)) {
      return (EventLogEntry) readStatic(6101710947106100706L, code);
    }
    if ((Boolean) invoke(result, ReflectionHelper.args((short) (fourthCheckKey >>> 48),
      (int) (fourthCheckKey << 16 >>> 32), (short) (fourthCheckKey << 48 >>> 48)), 6149419642035627353L, code)) {
      return (EventLogEntry) readStatic(6098470892669222480L, code);
    }
    if ((Boolean) invoke(result, ReflectionHelper.args((short) (fifthCheckKey >>> 48),
      (int) (fifthCheckKey << 16 >>> 32), (short) (fifthCheckKey << 48 >>> 48)), 6148929665718887435L, code)) {
      return (EventLogEntry) readStatic(6098545897606678230L, code);
    }
    // Reached only when every check above is false.
    return (EventLogEntry) readStatic(6101619392656167491L, code);
  }

  /**
   * Returns true when the no-argument reflected call on the Application answers false. Otherwise
   * it returns true only if the reflected state call gives a non-zero int.
   */
  public static boolean isAppReady(short appState, int pluginsVersion, short userConsent) {
    long code = (long) appState << 48 | (long) pluginsVersion << 32 >>> 16 | (long) userConsent << 48 >>> 48;
    long stateKey = code ^ 0x607ebbf7ebd3L;
    Application application = ApplicationManager.getApplication();
    boolean flag = (Boolean) invoke(application, ReflectionHelper.noArgs(), 1049772259459990386L, code);
    if (!flag) {
      return true;
    }
    int state = (Integer) invoke(null, ReflectionHelper.args(stateKey), 908906375570104149L, code);
    return state != 0;
  }

  /**
   * Fetches a source object with one derived key, then passes it and environment to a reflected
   * boolean check. Its arguments are, in order, the high short, the middle int, source,
   * environment and the low short.
   */
  public static boolean checkEnvironment(@NotNull Environment environment, short appState, int pluginsVersion,
    short userConsent) {
    long code = (long) appState << 48 | (long) pluginsVersion << 32 >>> 16 | (long) userConsent << 48 >>> 48;
    long sourceKey = code ^ 0x345a9b7e491aL;
    long checkKey = code ^ 0xcbfb8192cbdL;
    Object source = invoke(null, ReflectionHelper.args(sourceKey), -1184455319397976566L, code);
    return (Boolean) invoke(null, ReflectionHelper.args((short) (checkKey >>> 48), (int) (checkKey << 16 >>> 32),
      source, environment, (short) (checkKey << 48 >>> 48)), -1394680078113965409L, code);
  }

  /**
   * Returns false when the environment check fails or condition is null. Otherwise it returns the
   * negation of the condition's reflected check, so a true check there gives false.
   */
  public static boolean isApplicable(@Nullable short appState, @NotNull int pluginsVersion,
    @Nullable EnvironmentCondition condition, @NotNull Environment environment, short userConsent) {
    long code = (long) appState << 48 | (long) pluginsVersion << 32 >>> 16 | (long) userConsent << 48 >>> 48;
    long environmentKey = code ^ 0x7868bf905739L;
    long conditionKey = code ^ 0x3c7dc86fea11L;
    if (!(Boolean) invoke(environment, ReflectionHelper.args(environmentKey), -4512296435366442658L, code)) {
      return false;
    }
    if (condition == null) {
      return false;
    }
    boolean matched = (Boolean) invoke(condition, ReflectionHelper.args(conditionKey), -4376611129515508173L, code);
    return !matched;
  }

  /**
   * Builds a message that carries a version string; a blank or missing version falls back to the
   * message with no arguments.
   */
  @Nls
  @NotNull
  static String getVersionLabel(@NotNull ComponentHost host, long code) {
    long nameKey = code ^ 0x76591c7dfaebL;
    long messageKey = code ^ 0x6619855c971fL;
    // messageKey is split into high 16, middle 32 and low 16 bits; the two 16-bit parts are cast
    // to short where they are passed.
    int messageHigh = (int) (messageKey >>> 48);
    int messageMiddle = (int) (messageKey << 16 >>> 32);
    int messageLow = (int) (messageKey << 48 >>> 48);

    Object source = invoke(host, ReflectionHelper.args((short) (nameKey >>> 48), (int) (nameKey << 16 >>> 32),
      (short) (nameKey << 48 >>> 48)), 2507985845860141001L, code);
    Object wrapped = invoke(null, ReflectionHelper.args(source), 2463809091064382558L, code);
    // The mapping function calls host for each Environment with a fixed key rather than code.
    Object mapped = invoke(wrapped, ReflectionHelper.args((Function<Environment, String>) environment ->
      (String) invoke(host, ReflectionHelper.args(environment), 6879038517413466690L, 43350529170703L)),
      2463981353820951642L, code);
    // The supplier supplies the application's own version name from
    // ApplicationInfoImpl.getShadowInstance() as the fallback value.
    String version = (String) invoke(mapped, ReflectionHelper.args(
      (Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance().getVersionName()), 2525417055735540133L, code);

    if (StringUtil.isEmptyOrSpaces(version)) {
      return (String) invoke(null, ReflectionHelper.args(
          decryptString(-755749620 - -(char) -14259, -755749620 - -(char) -25151, (int) code),
          (short) messageHigh, messageMiddle, (short) messageLow, new Object[0]),
        2391185104050913321L, code);
    }
    // Long versions are cut to 24 characters plus a suffix.
    if (version.length() > 25) {
      // A version of exactly 25 characters is kept whole; a 30-character version becomes its first
      // 24 characters plus the decoded suffix.
      version = version.substring(0, 24)
                + decryptString(-755749620 - -(char) -14260, -755749620 - -(char) -24684, (int) code);
    }
    return (String) invoke(null, ReflectionHelper.args(
        decryptString(-755749620 - -(char) -14257, 755749620 - 29154, (int) code),
        (short) messageHigh, messageMiddle, (short) messageLow, new Object[]{version}),
      2391185104050913321L, code);
  }

  // Disabled plugins that carry a product code.
  @NotNull
  public static @Unmodifiable List getProductPlugins(long code) {
    // ContainerUtil.filter builds the result from PluginManager.getPlugins(); callers must copy
    // the list before changing it.
    return ContainerUtil.filter(PluginManager.getPlugins(),
      plugin -> !plugin.isEnabled() && plugin.getProductCode() != null);
  }

  /**
   * Only ever turns the permission on, never off. Nothing changes when no TraceConsentManager
   * exists or it cannot collect trace consent.
   */
  public static void enableTraceConsent(long code) {
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  // Calls the method resolved for methodId and rethrows whatever the call throws.
  private static Object invoke(Object target, Object[] args, long methodId, long key) {
    // Failures to resolve or access the method reach the same catch and are rethrown as they are.
    try {
      Method method = ReflectionHelper.method(methodId, key);
      try {
        return method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        // Unwrapping means callers see the invoked method's own exception, not
        // InvocationTargetException.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a static field resolved from fieldId and key by passing null as the target; any failure
   * is rethrown unchecked.
   */
  private static Object readStatic(long fieldId, long key) {
    try {
      return ReflectionHelper.field(fieldId, key).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decodes table slot index and caches it, so each slot is decoded at most once. The low 16 bits
   * of enc0 ^ hashcode ^ 0xffffd5f7 must fall in 0 to 25, or the array access throws.
   */
  private static String decryptString(int enc0, int enc1, int hashcode) {
    int index = (enc0 ^ hashcode ^ 0xffffd5f7) & 0xffff;
    if (decodedStrings[index] != null) return decodedStrings[index];
    char[] encChars = strings[index].toCharArray();
    int mask;
    // The low byte of the first encoded char selects a base mask from this table.
    switch (encChars[0] & 0xFF) {
      case 0: mask = 0x5b; break;
      case 1: mask = 0x73; break;
      case 2: mask = 0xdd; break;
      case 3: mask = 0x7f; break;
      case 4: mask = 0x38; break;
      case 5: mask = 0x40; break;
      case 6: mask = 0x69; break;
      case 7: mask = 0xa0; break;
      case 8: mask = 0x4d; break;
      case 9: mask = 0xbb; break;
      case 10: mask = 0x3d; break;
      case 11: mask = 0x33; break;
      case 12: mask = 0x51; break;
      case 13: mask = 0x44; break;
      case 14: mask = 0xec; break;
      case 15: mask = 0xd3; break;
      case 16: mask = 0xef; break;
      case 17: mask = 0x1e; break;
      case 18: mask = 0xbf; break;
      case 19: mask = 0x8b; break;
      case 20: mask = 0x3b; break;
      case 21: mask = 0x36; break;
      case 22: mask = 0xda; break;
      case 23: mask = 0x5f; break;
      case 24: mask = 0x1c; break;
      case 25: mask = 0x93; break;
      case 26: mask = 0xd9; break;
      case 27: mask = 0xb2; break;
      case 28: mask = 0x0a; break;
      case 29: mask = 0x39; break;
      case 30: mask = 0x29; break;
      case 31: mask = 0x0e; break;
      case 32: mask = 0xc8; break;
      case 33: mask = 0x50; break;
      case 34: mask = 0x78; break;
      case 35: mask = 0x85; break;
      case 36: mask = 0xcd; break;
      case 37: mask = 0x07; break;
      case 38: mask = 0xb8; break;
      case 39: mask = 0xa5; break;
      case 40: mask = 0x26; break;
      case 41: mask = 0xaf; break;
      case 42: mask = 0x57; break;
      case 43: mask = 0x7d; break;
      case 44: mask = 0x59; break;
      case 45: mask = 0x83; break;
      case 46: mask = 0xcb; break;
      case 47: mask = 0xf9; break;
      case 48: mask = 0x54; break;
      case 49: mask = 0x81; break;
      case 50: mask = 0x67; break;
      case 51: mask = 0xd6; break;
      case 52: mask = 0x1a; break;
      case 53: mask = 0xf3; break;
      case 54: mask = 0x08; break;
      case 55: mask = 0xe0; break;
      case 56: mask = 0xde; break;
      case 57: mask = 0x65; break;
      case 58: mask = 0xdc; break;
      case 59: mask = 0x6a; break;
      case 60: mask = 0x2d; break;
      case 61: mask = 0x3e; break;
      case 62: mask = 0xc1; break;
      case 63: mask = 0x70; break;
      case 64: mask = 0x25; break;
      case 65: mask = 0xd8; break;
      case 66: mask = 0x62; break;
      case 67: mask = 0xcc; break;
      case 68: mask = 0x16; break;
      case 69: mask = 0x6d; break;
      case 70: mask = 0x11; break;
      case 71: mask = 0x5c; break;
      case 72: mask = 0xfa; break;
      case 73: mask = 0x18; break;
      case 74: mask = 0x87; break;
      case 75: mask = 0x82; break;
      case 76: mask = 0xb9; break;
      case 77: mask = 0x9b; break;
      case 78: mask = 0x43; break;
      case 79: mask = 0x6b; break;
      case 80: mask = 0x63; break;
      case 81: mask = 0xb5; break;
      case 82: mask = 0x0b; break;
      case 83: mask = 0x84; break;
      case 84: mask = 0xee; break;
      case 85: mask = 0x03; break;
      case 86: mask = 0xd1; break;
      case 87: mask = 0xd4; break;
      case 88: mask = 0xbd; break;
      case 89: mask = 0xc6; break;
      case 90: mask = 0xf2; break;
      case 91: mask = 0xc3; break;
      case 92: mask = 0x0c; break;
      case 93: mask = 0x56; break;
      case 94: mask = 0x06; break;
      case 95: mask = 0xe5; break;
      case 96: mask = 0x89; break;
      case 97: mask = 0x98; break;
      case 98: mask = 0xd0; break;
      case 99: mask = 0x1b; break;
      case 100: mask = 0xf0; break;
      case 101: mask = 0x6c; break;
      case 102: mask = 0x3c; break;
      case 103: mask = 0xba; break;
      case 104: mask = 0xf7; break;
      case 105: mask = 0x9a; break;
      case 106: mask = 0xe9; break;
      case 107: mask = 0x7c; break;
      case 108: mask = 0x4e; break;
      case 109: mask = 0x94; break;
      case 110: mask = 0xc5; break;
      case 111: mask = 0x5a; break;
      case 112: mask = 0x71; break;
      case 113: mask = 0xae; break;
      case 114: mask = 0x1d; break;
      case 115: mask = 0xb4; break;
      case 116: mask = 0x42; break;
      case 117: mask = 0xd7; break;
      case 118: mask = 0xe4; break;
      case 119: mask = 0x8d; break;
      case 120: mask = 0x97; break;
      case 121: mask = 0x91; break;
      case 122: mask = 0xa3; break;
      case 123: mask = 0x86; break;
      case 124: mask = 0xc0; break;
      case 125: mask = 0xa2; break;
      case 126: mask = 0x7a; break;
      case 127: mask = 0x31; break;
      case 128: mask = 0xbe; break;
      case 129: mask = 0xb1; break;
      case 130: mask = 0x0f; break;
      case 131: mask = 0x49; break;
      case 132: mask = 0x4c; break;
      case 133: mask = 0x61; break;
      case 134: mask = 0x6f; break;
      case 135: mask = 0xaa; break;
      case 136: mask = 0xf1; break;
      case 137: mask = 0x09; break;
      case 138: mask = 0x77; break;
      case 139: mask = 0x01; break;
      case 140: mask = 0x4b; break;
      case 141: mask = 0x47; break;
      case 142: mask = 0xac; break;
      case 143: mask = 0xa6; break;
      case 144: mask = 0x58; break;
      case 145: mask = 0x60; break;
      case 146: mask = 0xa4; break;
      case 147: mask = 0x53; break;
      case 148: mask = 0x24; break;
      case 149: mask = 0xce; break;
      case 150: mask = 0x15; break;
      case 151: mask = 0xbc; break;
      case 152: mask = 0x10; break;
      case 153: mask = 0x68; break;
      case 154: mask = 0xdf; break;
      case 155: mask = 0x41; break;
      case 156: mask = 0xe7; break;
      case 157: mask = 0x90; break;
      case 158: mask = 0xcf; break;
      case 159: mask = 0xad; break;
      case 160: mask = 0x34; break;
      case 161: mask = 0x2f; break;
      case 162: mask = 0xe2; break;
      case 163: mask = 0x22; break;
      case 164: mask = 0xf6; break;
      case 165: mask = 0x32; break;
      case 166: mask = 0x04; break;
      case 167: mask = 0x05; break;
      case 168: mask = 0xe3; break;
      case 169: mask = 0x9c; break;
      case 170: mask = 0x76; break;
      case 171: mask = 0x8e; break;
      case 172: mask = 0x88; break;
      case 173: mask = 0xa1; break;
      case 174: mask = 0xeb; break;
      case 175: mask = 0xed; break;
      case 176: mask = 0x20; break;
      case 177: mask = 0xb3; break;
      case 178: mask = 0xfc; break;
      case 179: mask = 0x7b; break;
      case 180: mask = 0x35; break;
      case 181: mask = 0xc7; break;
      case 182: mask = 0x5d; break;
      case 183: mask = 0x95; break;
      case 184: mask = 0xfd; break;
      case 185: mask = 0xdb; break;
      case 186: mask = 0x12; break;
      case 187: mask = 0x1f; break;
      case 188: mask = 0x7e; break;
      case 189: mask = 0xc2; break;
      case 190: mask = 0x19; break;
      case 191: mask = 0x92; break;
      case 192: mask = 0x8a; break;
      case 193: mask = 0x4a; break;
      case 194: mask = 0x2a; break;
      case 195: mask = 0xa7; break;
      case 196: mask = 0xc9; break;
      case 197: mask = 0xea; break;
      case 198: mask = 0x0d; break;
      case 199: mask = 0xe8; break;
      case 200: mask = 0xe1; break;
      case 201: mask = 0x8f; break;
      case 202: mask = 0x02; break;
      case 203: mask = 0xf5; break;
      case 204: mask = 0xa9; break;
      case 205: mask = 0xff; break;
      case 206: mask = 0x14; break;
      case 207: mask = 0x48; break;
      case 208: mask = 0xb7; break;
      case 209: mask = 0x2e; break;
      case 210: mask = 0xe6; break;
      case 211: mask = 0x4f; break;
      case 212: mask = 0x46; break;
      case 213: mask = 0xab; break;
      case 214: mask = 0x30; break;
      case 215: mask = 0x00; break;
      case 216: mask = 0x8c; break;
      case 217: mask = 0xfe; break;
      case 218: mask = 0xc4; break;
      case 219: mask = 0x52; break;
      case 220: mask = 0x21; break;
      case 221: mask = 0x5e; break;
      case 222: mask = 0x13; break;
      case 223: mask = 0x80; break;
      case 224: mask = 0x3f; break;
      case 225: mask = 0x27; break;
      case 226: mask = 0x79; break;
      case 227: mask = 0x37; break;
      case 228: mask = 0x72; break;
      case 229: mask = 0xd2; break;
      case 230: mask = 0xb6; break;
      case 231: mask = 0xfb; break;
      case 232: mask = 0xd5; break;
      case 233: mask = 0x74; break;
      case 234: mask = 0x23; break;
      case 235: mask = 0x66; break;
      case 236: mask = 0x28; break;
      case 237: mask = 0x9f; break;
      case 238: mask = 0xf8; break;
      case 239: mask = 0x3a; break;
      case 240: mask = 0x2c; break;
      case 241: mask = 0xca; break;
      case 242: mask = 0x55; break;
      case 243: mask = 0x6e; break;
      case 244: mask = 0x9d; break;
      case 245: mask = 0xf4; break;
      case 246: mask = 0x99; break;
      case 247: mask = 0x75; break;
      case 248: mask = 0x45; break;
      case 249: mask = 0xa8; break;
      case 250: mask = 0xb0; break;
      case 251: mask = 0x64; break;
      case 252: mask = 0x9e; break;
      case 253: mask = 0x96; break;
      case 254: mask = 0x17; break;
      default: mask = 0x2b;
    }
    // shift0 must capture the table mask before mask is reused for enc1 ^ hashcode on the next
    // line.
    int shift0 = mask;
    // The two low bytes of enc1 ^ hashcode, minus the base mask modulo 256, seed the even and odd
    // positions. For example, a low byte of 0x10 with mask 0x5b gives 16 - 91 = -75, which wraps
    // to 181.
    int shift1 = ((mask = enc1 ^ hashcode) & 0xFF) - shift0;
    if (shift1 < 0) shift1 += 256;
    int shift2 = ((mask & 0xFFFF) >>> 8) - shift0;
    if (shift2 < 0) shift2 += 256;
    for (int j = 0; j < encChars.length; j++) {
      switch (j % 2) {
        case 0:
          encChars[j] = (char) (encChars[j] ^ shift1);
          // After each char, its key rotates right by 3 within 8 bits and is XORed with the
          // decoded char, so every output char depends on the ones before it at the same parity.
          shift1 = ((shift1 >>> 3 | shift1 << 5) ^ encChars[j]) & 0xFF;
          break;
        case 1:
          encChars[j] = (char) (encChars[j] ^ shift2);
          shift2 = ((shift2 >>> 3 | shift2 << 5) ^ encChars[j]) & 0xFF;
          break;
      }
    }
    decodedStrings[index] = (new String(encChars)).intern();
    return decodedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
