/*
 * Produces a text label for a machine id and a yes/no verdict on a pair of platform strings, with
 * the pair read from a WMI query, an IOKit service or two text files depending on the OS.
 * queryPlatformPair picks the reader through a table indexed by the current OS ordinal, and
 * isVirtualEnvironment matches the pair against groups of decoded values and prefixes. Methods are
 * reached through CodeWithMeReflection lookups keyed by numeric ids plus the caller's k, and
 * invoke and sneakyThrow pass any failure through unchanged. Every string literal comes from
 * decodeString, which decodes entries built by the static initializer once and caches them per
 * slot.
 */
package com.intellij.ide.licensing;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads platform identifiers of the current machine through WMI, IOKit or sysfs
 * and builds an anonymized machine label.
 */
final class MachineIdentity {
  /**
   * Assigned last in the static initializer, after both string tables exist.
   */
  private static final Logger LOG;

  /**
   * Builds a label from the anonymized form of the given machine id, prefixed with one of
   * two markers chosen by a reflective check.
   */
  static String describeMachineId(long k, String s) {
    try {
      // passKey is only used as the argument of the final check, so a different k gives that check
      // a different key.
      long passKey = k ^ 0x5a9fd98a9277L;
      boolean enabled = CacheFlags.isEnabled();

      // When CacheFlags.isEnabled() is true, an empty s is rejected and a non-empty one is
      // anonymized through MachineIdManager; otherwise s passes through untouched.
      String pseudonymizedId = s;
      if (enabled) {
        if (s.isEmpty()) {
          // decodeString gets (int) k as its seed here, so the slot lands inside the 27-entry
          // table only when k is the value these ids were derived for.
          throw new IllegalArgumentException(decodeString(1543611390 + (char) -14380, -1543611390 + -(char) -11283, (int) k));
        }
        pseudonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(s);
      }

      String deviceId = pseudonymizedId;
      if (enabled) {
        // A null anonymized id is replaced by a fixed decoded string instead of failing.
        if (pseudonymizedId == null) {
          deviceId = decodeString(1543611390 + (char) -14379, -1543611390 + -(char) -24114, (int) k);
        }
        else {
          // The anonymized id goes in as its UTF-8 bytes to a static method found by id; a second,
          // no-argument lookup on the returned object yields the String appended to the label.
          Object[] digestArgs = CodeWithMeReflection.packArgs(pseudonymizedId.getBytes(StandardCharsets.UTF_8));
          Object digest = invoke(CodeWithMeReflection.findMethod(7975164009096546766L, k), null, digestArgs);
          Object[] noArgs = CodeWithMeReflection.noArgs();
          deviceId = (String) invoke(CodeWithMeReflection.findMethod(7851484826421284780L, k), digest, noArgs);
        }
      }

      // The Boolean from a static check on passKey picks which of two decoded prefixes leads the
      // label, and the result is that prefix followed by deviceId.
      Object[] checkArgs = CodeWithMeReflection.packArgs(passKey);
      boolean checked = (Boolean) invoke(CodeWithMeReflection.findMethod(7975079146807395058L, k), null, checkArgs);
      String mgrLabel = checked
        ? decodeString(1543611390 + (char) -14382, -1543611390 + -(char) -13812, (int) k)
        : decodeString(1543611390 + (char) -14381, -1543611390 + -(char) -21290, (int) k);
      return mgrLabel + deviceId;
    }
    catch (Throwable t) {
      // Checked and unchecked failures alike are rethrown unchanged, so callers see the original
      // exception type.
      throw sneakyThrow(t);
    }
  }

  /** Compares the platform identifier pair against known values and prefixes. */
  private static boolean isVirtualEnvironment(long k) {
    try {
      // q is the sole argument of the lookup that returns the string pair, while k itself keys
      // every lookup.
      long q = k ^ 0x5f14f455dddcL;
      boolean bypass = CacheFlags.isBypassed();

      Object[] infoArgs = CodeWithMeReflection.packArgs(q);
      Pair<?, ?> info = (Pair<?, ?>) invoke(CodeWithMeReflection.findMethod(-226498035553937982L, k), null, infoArgs);
      Object first = info;
      // When not bypassed, a null pair means no data and yields false; first then holds the pair's
      // first string.
      if (!bypass) {
        if (info == null) return false;
        first = info.first;
      }
      String machineSerial = (String) first;
      String biosVendor = (String) info.second;

      // Six decoded values go to a static factory found by id; the same instance method id is
      // later applied to the vendor group, so both membership tests run the same way.
      Object[] serialValues = CodeWithMeReflection.packArgs(
        decodeString(-2054653320 - -32553, 2054653320 - 5079, (int) k),
        decodeString(-2054653320 - -32552, 2054653320 - 16472, (int) k),
        decodeString(-2054653320 - -32555, 2054653320 - 17621, (int) k),
        decodeString(-2054653320 - -32554, -2054653320 - -16035, (int) k),
        decodeString(-2054653320 - -32565, 2054653320 - 27568, (int) k),
        decodeString(-2054653320 - -32564, 2054653320 - 14357, (int) k));
      Object knownSerials = invoke(CodeWithMeReflection.findMethod(-226395018405703920L, k), null, serialValues);
      Object[] serialArgs = CodeWithMeReflection.packArgs(machineSerial);
      boolean matched = (Boolean) invoke(CodeWithMeReflection.findMethod(-181391601969491817L, k), knownSerials, serialArgs);
      // With bypass set, the serial test alone decides the result; otherwise a serial hit ends
      // early with true.
      if (bypass || matched) return matched;

      Object[] vendorValues = CodeWithMeReflection.packArgs(
        decodeString(-2054653320 - -32567, -2054653320 - -21881, (int) k),
        decodeString(-2054653320 - -32566, -2054653320 - -22114, (int) k),
        decodeString(-2054653320 - -32561, -2054653320 - -2330, (int) k),
        decodeString(-2054653320 - -32560, 2054653320 - 3509, (int) k));
      Object knownVendors = invoke(CodeWithMeReflection.findMethod(-226356173933665271L, k), null, vendorValues);
      Object[] vendorArgs = CodeWithMeReflection.packArgs(biosVendor);
      matched = (Boolean) invoke(CodeWithMeReflection.findMethod(-181391601969491817L, k), knownVendors, vendorArgs);
      if (matched) return true;

      // When k is zero or negative this serial prefix result is what gets returned, because the
      // paired checks below run only for positive k.
      matched = machineSerial.startsWith(decodeString(-2054653320 - -32563, -2054653320 - -30312, (int) k));
      // For positive k, two serial prefixes are each paired with vendor tests: the first needs a
      // vendor prefix, the second accepts a vendor prefix or a vendor substring; if neither pair
      // hits, a last vendor prefix alone decides.
      if (k > 0L && !bypass) {
        if (matched) {
          matched = biosVendor.startsWith(decodeString(-2054653320 - -32562, 2054653320 - 23772, (int) k));
          if (matched) return true;
        }
        matched = machineSerial.startsWith(decodeString(-2054653320 - -32573, -2054653320 - -28002, (int) k));
        if (matched) {
          matched = biosVendor.startsWith(decodeString(-2054653320 - -32572, 2054653320 - 24294, (int) k));
          if (matched) return true;
          matched = biosVendor.contains(decodeString(-2054653320 - -32575, -2054653320 - -(char) -31978, (int) k));
          if (matched) return true;
        }
        matched = biosVendor.startsWith(decodeString(-2054653320 - -32574, 2054653320 - (char) -31669, (int) k));
      }
      return matched;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings({"DuplicatedCode", "unchecked"})
  private static Pair<String, String> queryPlatformPair(long k) {
    try {
      // Each key is split for the readers. Example: firstKey 0x0001_0002_0003_0004L gives n1 =
      // 0x00010002 (top 32 bits), n2 = 0x0003 (bits 16 to 31) and n3 = 0x0004 (low 16 bits); the
      // reassembly in queryWmiPair and queryMacPair turns such a triple back into the same long.
      long firstKey = k ^ 0x3f34e5f9a4e2L;
      int n1 = (int) (firstKey >>> 32);
      int n2 = (int) (firstKey << 32 >>> 48);
      int n3 = (int) (firstKey << 48 >>> 48);
      long secondKey = k ^ 0x161e6a4edb7cL;
      int w1 = (int) (secondKey >>> 32);
      int w2 = (int) (secondKey << 32 >>> 48);
      int w3 = (int) (secondKey << 48 >>> 48);
      long thirdKey = k ^ 0x12c4975f2cfcL;
      try {
        // A table read from a static field maps OS.CURRENT.ordinal() to a case number; cases 1 and
        // 2 pass an (int, int, char) triple, case 3 passes a long, and any other value means no
        // pair for this OS.
        switch (((int[]) CodeWithMeReflection.findField(2379821185948389193L, k).get(null))[OS.CURRENT.ordinal()]) {
          case 1 -> {
            Object[] args = CodeWithMeReflection.packArgs(n1, n2, (char) n3);
            return (Pair<String, String>) invoke(CodeWithMeReflection.findMethod(2379732406252543427L, k), null, args);
          }
          case 2 -> {
            Object[] args = CodeWithMeReflection.packArgs(w1, w2, (char) w3);
            return (Pair<String, String>) invoke(CodeWithMeReflection.findMethod(2378315684869829356L, k), null, args);
          }
          case 3 -> {
            Object[] args = CodeWithMeReflection.packArgs(thirdKey);
            return (Pair<String, String>) invoke(CodeWithMeReflection.findMethod(2378230112066307264L, k), null, args);
          }
          default -> {
            return null;
          }
        }
      }
      catch (Throwable t) {
        ((Logger) CodeWithMeReflection.findField(2378406732522674860L, k).get(null)).debug(t);
        // Failures in the chosen reader are logged at debug through a Logger taken from a
        // looked-up static field and turned into null, so a failing source reads as no data; the
        // outer catch only sees failures of that logging step.
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair<String, String> queryWmiPair(int m1, int m2, char t) throws Exception {
    // Rebuilds k: m1 fills the top 32 bits, m2 is cut to its low 16 bits and placed at bits 16 to
    // 31, and t fills the low 16 bits; shifting left by 48 first drops any high bits of m2.
    long k = ((long) m1 << 32)
             | ((long) m2 << 48 >>> 32)
             | ((long) t << 48 >>> 48);
    boolean enabled = CacheFlags.isEnabled();

    // COM must be initialized on the calling thread, here apartment-threaded, before WbemcliUtil
    // can run the query.
    Ole32.INSTANCE.CoInitializeEx(null, 2 /* COINIT_APARTMENTTHREADED */);
    var query = new WbemcliUtil.WmiQuery<>(decodeString(-1809552420 - -5299, 1809552420 - 21025, (int) k), WmiProperty.class);
    // Waits up to 2000 ms for the query; values are then read by WmiProperty column and row index.
    WbemcliUtil.WmiResult<WmiProperty> result = query.execute(2000 /* timeoutInMSec */
    );

    Object rawSerial = result;
    if (enabled) {
      // When enabled, an empty result set gives null; both values are taken from row 0.
      if (result.getResultCount() <= 0) {
        return null;
      }
      rawSerial = result.getValue((WmiProperty) CodeWithMeReflection.findField(-8799034779545653221L, k).get(null), 0);
    }
    Object rawVendor = result.getValue((WmiProperty) CodeWithMeReflection.findField(-8799394110111386215L, k).get(null), 0);

    // When enabled, a non-String value in either column gives null rather than a
    // ClassCastException on the casts below.
    if (enabled && !(rawSerial instanceof String)) {
      return null;
    }
    String serial = (String) rawSerial;
    if (enabled && !(rawVendor instanceof String)) {
      return null;
    }
    String biosVendor = (String) rawVendor;

    return new Pair<>(serial, biosVendor);
  }

  private static Pair<String, String> queryMacPair(int m1, int m2, char t) {
    long k = ((long) m1 << 32)
             | ((long) m2 << 48 >>> 32)
             | ((long) t << 48 >>> 48);
    boolean enabled = CacheFlags.isEnabled();

    // Looks up the IOKit service matching a decoded name; when enabled, no match returns null.
    IOKit.IOService expert = IOKitUtil.getMatchingService(decodeString(462677100 + 6820, -462677100 - -7415, (int) k));
    if (enabled && expert == null) {
      return null;
    }
    byte[] rawSerial = expert.getByteArrayProperty(decodeString(462677100 + 6823, 462677100 - 23413, (int) k));
    // Native.toString reads the bytes up to the first zero byte as UTF-8, so a NUL-terminated
    // property loses its terminator; when enabled, a missing property stays null.
    String modelNumber = enabled && rawSerial == null ? null : Native.toString(rawSerial, StandardCharsets.UTF_8);
    byte[] rawVendor = expert.getByteArrayProperty(decodeString(462677100 + 6822, 462677100 + 2037, (int) k));
    String bootRomVersion = enabled && rawVendor == null ? null : Native.toString(rawVendor, StandardCharsets.UTF_8);
    // The service is released once both properties are read and before any of the returns below.
    expert.release();

    String required = modelNumber;
    // When m2 > 0 and enabled, both strings must be present; otherwise only the first decides, so
    // the pair may carry a null second value.
    if (m2 > 0 && enabled) {
      if (modelNumber == null) {
        return null;
      }
      required = bootRomVersion;
    }
    if (required != null) {
      return new Pair<>(modelNumber, bootRomVersion);
    }
    return null;
  }

  private static Pair<String, String> readFilePair(long k) throws Exception {
    // Reads two files under one decoded directory and trims each, removing surrounding whitespace
    // such as a trailing newline; an absent or unreadable file throws IOException to the caller.
    Path dmiDir = Path.of (decodeString(-427681410 - 4321, 427681410 + 4168, (int) k));
    String name = Files.readString(dmiDir.resolve(decodeString(-427681410 - 4322, 427681410 - 19235, (int) k))).trim();
    String vendor = Files.readString(dmiDir.resolve(decodeString(-427681410 - 4319, -427681410 - -2978, (int) k))).trim();
    return new Pair<>(name, vendor);
  }

  /** Invokes a looked-up method, rethrowing whatever the target itself threw. */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // IllegalAccessException and IllegalArgumentException from reflection itself pass through as
      // they are.
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast lets T be inferred as RuntimeException at each call site, so checked
    // exceptions leave without a throws clause; the declared return type lets callers write throw
    // sneakyThrow(t), and the method never returns normally.
    throw (T) thrown;
  }

  /**
   * XORed into every slot computation in decodeString together with the id and the seed.
   */
  private static final int OBF_SEED = 0x6d4;

  /**
   * The 27 entries built by the static initializer, still encoded; decodeString reads one per
   * slot.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded strings, filled the first time each slot is requested.
   */
  private static final String[] decodedStrings;

  static {
    // Fills the 27 slots from two blocks of chunks; each char is XORed with key ^ mask, where mask
    // cycles with position modulo 7 and positions 5 and 6 both use 28.
    String[] strings = new String[27];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 25;
    int pos = -1;
    int key = 109;
    boolean lastBlock = false;
    while (true) {
      // ++pos runs before pos + chunkLength is evaluated, so the chunk starts just past the
      // current position, skipping the length char in front of it.
      String chunk = data.substring(++pos, pos + chunkLength);
      char[] chars = chunk.toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 32; break;
          case 1: mask = 39; break;
          case 2: mask = 58; break;
          case 3: mask = 80; break;
          case 4: mask = 93; break;
          default: mask = 28; break;
        }
        chars[j] ^= key ^ mask;
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      // After this advance pos sits on the length char of the next chunk, or at or past the end of
      // the block.
      if ((pos += chunkLength) < dataLength) {
        // each following chunk length is stored as the char in front of the chunk
        chunkLength = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      // the second block uses its own key and starts with a chunk of 10 chars
      data = "";
      dataLength = data.length();
      chunkLength = 10;
      pos = -1;
      key = 38;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[27];
    LOG = Logger.getInstance(MachineIdentity.class);
  }

  private static String decodeString(int id, int salt, int seed) {
    // The slot mixes id, seed and OBF_SEED; a result outside 0 to 26 throws
    // ArrayIndexOutOfBoundsException, so each id must be paired with the seed it was derived for.
    int slot = (id ^ seed ^ OBF_SEED) & 0xFFFF;
    String cached = decodedStrings[slot];
    if (cached == null) {
      // Only the first call for a slot decodes; later calls return the cached interned string.
      char[] buf = encodedStrings[slot].toCharArray();
      int base;
      // The low byte of the entry's first char selects a base from a fixed table, with a low byte
      // of 0 falling to the default; the base lowers both starting keys.
      switch (buf[0] & 0xFF) {
        case  1: base = 27; break;
        case  2: base = 7; break;
        case  3: base = 222; break;
        case  4: base = 69; break;
        case  5: base = 66; break;
        case  6: base = 187; break;
        case  7: base = 0; break;
        case  8: base = 167; break;
        case  9: base = 52; break;
        case 10: base = 149; break;
        case 11: base = 108; break;
        case 12: base = 229; break;
        case 13: base = 251; break;
        case 14: base = 128; break;
        case 15: base = 20; break;
        case 16: base = 146; break;
        case 17: base = 34; break;
        case 18: base = 53; break;
        case 19: base = 15; break;
        case 20: base = 16; break;
        case 21: base = 217; break;
        case 22: base = 238; break;
        case 23: base = 101; break;
        case 24: base = 221; break;
        case 25: base = 233; break;
        case 26: base = 160; break;
        case 27: base = 225; break;
        case 28: base = 6; break;
        case 29: base = 250; break;
        case 30: base = 178; break;
        case 31: base = 148; break;
        case 32: base = 161; break;
        case 33: base = 33; break;
        case 34: base = 131; break;
        case 35: base = 103; break;
        case 36: base = 86; break;
        case 37: base = 181; break;
        case 38: base = 184; break;
        case 39: base = 220; break;
        case 40: base = 94; break;
        case 41: base = 42; break;
        case 42: base = 219; break;
        case 43: base = 70; break;
        case 44: base = 145; break;
        case 45: base = 138; break;
        case 46: base = 242; break;
        case 47: base = 91; break;
        case 48: base = 210; break;
        case 49: base = 120; break;
        case 50: base = 68; break;
        case 51: base = 29; break;
        case 52: base = 156; break;
        case 53: base = 197; break;
        case 54: base = 117; break;
        case 55: base = 255; break;
        case 56: base = 195; break;
        case 57: base = 40; break;
        case 58: base = 30; break;
        case 59: base = 104; break;
        case 60: base = 237; break;
        case 61: base = 21; break;
        case 62: base = 60; break;
        case 63: base = 152; break;
        case 64: base = 192; break;
        case 65: base = 106; break;
        case 66: base = 87; break;
        case 67: base = 200; break;
        case 68: base = 224; break;
        case 69: base = 248; break;
        case 70: base = 63; break;
        case 71: base = 12; break;
        case 72: base = 57; break;
        case 73: base = 125; break;
        case 74: base = 72; break;
        case 75: base = 3; break;
        case 76: base = 8; break;
        case 77: base = 144; break;
        case 78: base = 83; break;
        case 79: base = 116; break;
        case 80: base = 205; break;
        case 81: base = 141; break;
        case 82: base = 177; break;
        case 83: base = 209; break;
        case 84: base = 49; break;
        case 85: base = 122; break;
        case 86: base = 59; break;
        case 87: base = 47; break;
        case 88: base = 41; break;
        case 89: base = 50; break;
        case 90: base = 9; break;
        case 91: base = 218; break;
        case 92: base = 246; break;
        case 93: base = 132; break;
        case 94: base = 139; break;
        case 95: base = 18; break;
        case 96: base = 62; break;
        case 97: base = 172; break;
        case 98: base = 235; break;
        case 99: base = 5; break;
        case 100: base = 226; break;
        case 101: base = 39; break;
        case 102: base = 81; break;
        case 103: base = 36; break;
        case 104: base = 169; break;
        case 105: base = 158; break;
        case 106: base = 110; break;
        case 107: base = 213; break;
        case 108: base = 105; break;
        case 109: base = 136; break;
        case 110: base = 22; break;
        case 111: base = 130; break;
        case 112: base = 150; break;
        case 113: base = 201; break;
        case 114: base = 211; break;
        case 115: base = 115; break;
        case 116: base = 194; break;
        case 117: base = 175; break;
        case 118: base = 90; break;
        case 119: base = 142; break;
        case 120: base = 244; break;
        case 121: base = 190; break;
        case 122: base = 193; break;
        case 123: base = 196; break;
        case 124: base = 135; break;
        case 125: base = 109; break;
        case 126: base = 37; break;
        case 127: base = 147; break;
        case 128: base = 180; break;
        case 129: base = 76; break;
        case 130: base = 48; break;
        case 131: base = 82; break;
        case 132: base = 126; break;
        case 133: base = 99; break;
        case 134: base = 204; break;
        case 135: base = 129; break;
        case 136: base = 55; break;
        case 137: base = 19; break;
        case 138: base = 10; break;
        case 139: base = 102; break;
        case 140: base = 164; break;
        case 141: base = 4; break;
        case 142: base = 24; break;
        case 143: base = 176; break;
        case 144: base = 162; break;
        case 145: base = 96; break;
        case 146: base = 114; break;
        case 147: base = 254; break;
        case 148: base = 134; break;
        case 149: base = 78; break;
        case 150: base = 17; break;
        case 151: base = 171; break;
        case 152: base = 124; break;
        case 153: base = 143; break;
        case 154: base = 153; break;
        case 155: base = 77; break;
        case 156: base = 165; break;
        case 157: base = 236; break;
        case 158: base = 216; break;
        case 159: base = 231; break;
        case 160: base = 45; break;
        case 161: base = 157; break;
        case 162: base = 133; break;
        case 163: base = 154; break;
        case 164: base = 35; break;
        case 165: base = 2; break;
        case 166: base = 227; break;
        case 167: base = 23; break;
        case 168: base = 56; break;
        case 169: base = 88; break;
        case 170: base = 249; break;
        case 171: base = 51; break;
        case 172: base = 92; break;
        case 173: base = 137; break;
        case 174: base = 71; break;
        case 175: base = 107; break;
        case 176: base = 140; break;
        case 177: base = 188; break;
        case 178: base = 93; break;
        case 179: base = 31; break;
        case 180: base = 25; break;
        case 181: base = 84; break;
        case 182: base = 174; break;
        case 183: base = 189; break;
        case 184: base = 166; break;
        case 185: base = 182; break;
        case 186: base = 89; break;
        case 187: base = 54; break;
        case 188: base = 223; break;
        case 189: base = 239; break;
        case 190: base = 65; break;
        case 191: base = 170; break;
        case 192: base = 111; break;
        case 193: base = 215; break;
        case 194: base = 28; break;
        case 195: base = 185; break;
        case 196: base = 230; break;
        case 197: base = 247; break;
        case 198: base = 79; break;
        case 199: base = 73; break;
        case 200: base = 253; break;
        case 201: base = 159; break;
        case 202: base = 121; break;
        case 203: base = 202; break;
        case 204: base = 32; break;
        case 205: base = 64; break;
        case 206: base = 11; break;
        case 207: base = 43; break;
        case 208: base = 123; break;
        case 209: base = 212; break;
        case 210: base = 207; break;
        case 211: base = 58; break;
        case 212: base = 100; break;
        case 213: base = 95; break;
        case 214: base = 97; break;
        case 215: base = 67; break;
        case 216: base = 214; break;
        case 217: base = 232; break;
        case 218: base = 208; break;
        case 219: base = 46; break;
        case 220: base = 155; break;
        case 221: base = 168; break;
        case 222: base = 245; break;
        case 223: base = 206; break;
        case 224: base = 173; break;
        case 225: base = 1; break;
        case 226: base = 151; break;
        case 227: base = 252; break;
        case 228: base = 186; break;
        case 229: base = 234; break;
        case 230: base = 228; break;
        case 231: base = 44; break;
        case 232: base = 85; break;
        case 233: base = 113; break;
        case 234: base = 183; break;
        case 235: base = 127; break;
        case 236: base = 13; break;
        case 237: base = 163; break;
        case 238: base = 98; break;
        case 239: base = 240; break;
        case 240: base = 38; break;
        case 241: base = 198; break;
        case 242: base = 80; break;
        case 243: base = 191; break;
        case 244: base = 118; break;
        case 245: base = 61; break;
        case 246: base = 74; break;
        case 247: base = 14; break;
        case 248: base = 243; break;
        case 249: base = 26; break;
        case 250: base = 179; break;
        case 251: base = 199; break;
        case 252: base = 112; break;
        case 253: base = 75; break;
        case 254: base = 203; break;
        case 255: base = 241; break;
        default: base = 119; break;
      }
      // Example: salt ^ seed = 0x1234 with base 7 gives low = 0x34 - 7 = 45 and high = 0x12 - 7 =
      // 11; a byte smaller than the base wraps, so 3 - 7 becomes 252.
      int mix = salt ^ seed;
      int low = (mix & 0xFF) - base; if (low < 0) low += 256;
      int high = ((mix & 0xFFFF) >>> 8) - base; if (high < 0) high += 256;
      // even and odd positions each run their own rolling key
      for (int q = 0; q < buf.length; q++) {
        if ((q & 1) == 0) {
          buf[q] ^= low;
          // The key is rotated right by 3 within 8 bits and mixed with the char just decoded, so
          // each output depends on every earlier one of the same parity; low 45 (0x2D) rotates to
          // 0xA5 before that XOR.
          low = ((low >>> 3 | low << 5) ^ buf[q]) & 0xFF;
        }
        else {
          buf[q] ^= high;
          high = ((high >>> 3 | high << 5) ^ buf[q]) & 0xFF;
        }
      }
      // Reading back from the array returns the same interned instance that later calls will get.
      decodedStrings[slot] = new String(buf).intern();
      cached = decodedStrings[slot];
    }
    return cached;
  }
}
