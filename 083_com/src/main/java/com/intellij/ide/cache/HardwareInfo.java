/*
 * Builds a prefixed identifier string for the current machine and reads a pair of hardware
 * identifier strings from a platform-specific source: a WMI query, an IOKit service, or two files
 * under one directory. getMachineId runs a seed through MachineIdManager's anonymizer, converts it
 * with two reflectively resolved calls, and prepends one of two decoded prefixes picked by a
 * reflectively resolved boolean check. isVirtualMachine gets the id pair through a reflective call
 * and tests both ids against decoded lists and prefixes. Each literal string comes from
 * decodeString, which decrypts entries of STRINGS (filled by the static initializer) on first use
 * and caches them in STRING_CACHE.
 */
package com.intellij.ide.cache;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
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
 * Builds an anonymized machine id and collects a pair of platform specific hardware ids.
 */
final class HardwareInfo {
  /**
   * Assigned last in the static initializer, after STRINGS and STRING_CACHE, and read here only
   * through a reflectively resolved field in queryPlatformIds.
   */
  private static final Logger LOG;

  /**
   * Returns one of two decoded prefixes followed by the converted id; when ControlFlags.current()
   * is null the seed is neither checked, anonymized nor converted, so the result is the prefix
   * plus serialSeed unchanged.
   */
  static String getMachineId(long key, String serialSeed) {
    try {
      // The derived key goes to the reflective boolean check below, which rebuilds its own keys
      // from it, so this constant and the callee's must agree.
      long checkKey = key ^ 0x5241516b6dcbL;
      String[] flags = ControlFlags.current();
      String anonymized = serialSeed;
      if (flags != null) {
        // Only reached with non-null flags: an empty seed throws IllegalArgumentException with a
        // decoded message, and a null seed throws NullPointerException from isEmpty.
        if (anonymized.isEmpty()) {
          throw new IllegalArgumentException(decodeString(-630053490 - -19035, -630053490 - 6189, (int) key));
        }
        anonymized = MachineIdManager.INSTANCE.getAnonymizedMachineId(serialSeed);
      }

      String result = anonymized;
      if (flags != null) {
        // A null anonymized id is replaced by a decoded fallback string instead of being
        // converted, so the second call never runs on null.
        if (result == null) {
          result = decodeString(-630053490 - -19034, 630053490 + 3506, (int) key);
        }
        else {
          // two-step conversion of the anonymized id, both calls resolved reflectively
          Object[] digestArgs = Invocations.args(anonymized.getBytes(StandardCharsets.UTF_8));
          // Resolved from a constant id and the caller's key, then invoked statically on the UTF-8
          // bytes of the anonymized id; its return value becomes the receiver of the second call.
          Method digestMethod = Invocations.method(-2569113953981545059L, key);
          Object digest;
          try {
            digest = digestMethod.invoke(null, digestArgs);
          }
          catch (InvocationTargetException e) {
            // Unwrapping passes the callee's own exception to the outer catch, which rethrows it
            // unchanged through sneakyThrow rather than as an InvocationTargetException.
            throw e.getTargetException();
          }
          Object[] formatArgs = Invocations.noArgs();
          Method formatMethod = Invocations.method(-2471214739046750968L, key);
          try {
            // Instance call on the first result with no arguments; its return value is cast to
            // String and becomes the id part of the result.
            result = (String) formatMethod.invoke(digest, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object[] checkArgs = Invocations.args(checkKey);
      Method checkMethod = Invocations.method(-2568324313759974229L, key);
      boolean flagged;
      try {
        // The boxed result is unboxed, so a null return from the callee would throw
        // NullPointerException here.
        flagged = (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String prefix = flagged
                      ? decodeString(-630053490 - -19037, 630053490 + 5966, (int) key)
                      : decodeString(-630053490 - -19036, 630053490 - 4571, (int) key);
      return prefix + result;
    }
    catch (Throwable t) {
      // Rethrows any Throwable as is, checked ones included, without the method declaring them;
      // the throw keyword only satisfies the compiler.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true as soon as one id test matches; the tail of the method also depends on the sign
   * of key, as traced below.
   */
  private static boolean isVirtualMachine(long key) {
    try {
      // Passed to the reflective query, which rebuilds its own keys from it.
      long queryKey = key ^ 0x32a149f46b9cL;
      String[] flags = ControlFlags.current();
      Object[] queryArgs = Invocations.args(queryKey);
      Method queryMethod = Invocations.method(-5651144441176906215L, key);
      Pair<String, String> platformIds;
      try {
        platformIds = (Pair<String, String>) queryMethod.invoke(null, queryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object first = platformIds;
      // With non-null flags a null pair ends the check with false before any id is read.
      if (flags != null) {
        if (platformIds == null) {
          return false;
        }
        first = platformIds.first;
      }
      String firstId = (String) first;
      String secondId = (String) platformIds.second;

      // Six decoded strings are handed to a static factory; the resulting object is then asked,
      // through a method resolved by the same id as the second list's check, about the first id.
      Object[] knownFirstArgs = Invocations.args(
        decodeString(-1961331480 - -(char) -29378, 1961331480 - (char) -29179, (int) key),
        decodeString(-1961331480 - -(char) -29377, -1961331480 - -(char) -21745, (int) key),
        decodeString(-1961331480 - -(char) -29380, -1961331480 - -(char) -15795, (int) key),
        decodeString(-1961331480 - -(char) -29379, -1961331480 - -(char) -4917, (int) key),
        decodeString(-1961331480 - -(char) -29374, 1961331480 - (char) -26659, (int) key),
        decodeString(-1961331480 - -(char) -29373, -1961331480 - -(char) -19880, (int) key));
      Method knownFirstFactory = Invocations.method(-5651088279280303750L, key);
      Object knownFirstIds;
      try {
        knownFirstIds = knownFirstFactory.invoke(null, knownFirstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstContainsArgs = Invocations.args(firstId);
      Method firstContains = Invocations.method(-5510396724251313002L, key);
      boolean matches;
      try {
        matches = (Boolean) firstContains.invoke(knownFirstIds, firstContainsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A hit on the first id returns true without building or checking the second list.
      if (matches) {
        return true;
      }

      Object[] knownSecondArgs = Invocations.args(
        decodeString(-1961331480 - -(char) -29376, 1961331480 - (char) -3870, (int) key),
        decodeString(-1961331480 - -(char) -29375, 1961331480 - (char) -29302, (int) key),
        decodeString(-1961331480 - -(char) -29370, -1961331480 - -(char) -17319, (int) key),
        decodeString(-1961331480 - -(char) -29369, 1961331480 - (char) -29702, (int) key));
      // Same pattern as the first list, with four decoded strings, applied to the second id.
      Method knownSecondFactory = Invocations.method(-5650965015754726648L, key);
      Object knownSecondIds;
      try {
        knownSecondIds = knownSecondFactory.invoke(null, knownSecondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondContainsArgs = Invocations.args(secondId);
      Method secondContains = Invocations.method(-5510396724251313002L, key);
      try {
        matches = (Boolean) secondContains.invoke(knownSecondIds, secondContainsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) {
        return true;
      }

      // The remaining tests are prefix and substring checks gated by the sign of key: for key < 0
      // the result is just whether firstId starts with the first decoded prefix; for key == 0 it
      // is whether firstId starts with the second first-id prefix; only key > 0 runs the whole
      // chain and ends on a prefix test of secondId.
      matches = firstId.startsWith(decodeString(-1961331480 - -(char) -29372, 1961331480 - (char) -19725, (int) key));
      if (key >= 0L) {
        if (matches && secondId.startsWith(decodeString(-1961331480 - -(char) -29371, -1961331480 - -(char) -21637, (int) key))) {
          return true;
        }
        matches = firstId.startsWith(decodeString(-1961331480 - -(char) -29366, 1961331480 - (char) -14485, (int) key));
      }
      if (key > 0L) {
        if (matches) {
          if (secondId.startsWith(decodeString(-1961331480 - -(char) -29365, -1961331480 - -(char) -10683, (int) key))) {
            return true;
          }
          if (secondId.contains(decodeString(-1961331480 - -(char) -29368, -1961331480 - -(char) -23127, (int) key))) {
            return true;
          }
        }
        matches = secondId.startsWith(decodeString(-1961331480 - -(char) -29367, 1961331480 - (char) -23178, (int) key));
      }
      return matches;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * @param key key for decoding strings and resolving reflective calls
   * @return a pair of platform ids, or null
   */
  private static Pair<String, String> queryPlatformIds(long key) {
    try {
      long firstKey = key ^ 0x44c757bee9deL;
      // Splits firstKey into three pieces: bits 32 and up, bits 16 to 31 and bits 0 to 15; for
      // firstKey 0x1_ABCD_1234 this gives key3 1, key2 0xABCD and key1 0x1234.
      int key3 = (int) (firstKey >>> 32);
      int key2 = (int) (firstKey << 32 >>> 48);
      int key1 = (int) (firstKey << 48 >>> 48);
      // Second three-way split with its own constant, used only by the second platform branch.
      long secondKey = key ^ 0x1b7be9586d9aL;
      int key6 = (int) (secondKey >>> 32);
      int key5 = (int) (secondKey << 32 >>> 48);
      int key4 = (int) (secondKey << 48 >>> 48);
      // Passed whole to the third branch, whose callee takes a single long.
      long thirdKey = key ^ 0x17cdc142b9e6L;

      try {
        // A static int table read reflectively is indexed by OS.CURRENT.ordinal(); values 1, 2 and
        // 3 select a reflectively resolved source and any other value gives null. The argument
        // shapes match the (int, short, int) and long parameter lists of the query methods below.
        switch (((int[]) Invocations.field(-2734725954621869128L, key).get(null))[OS.CURRENT.ordinal()]) {
          case 1 -> {
            Object[] args = Invocations.args(key3, (short) key2, key1);
            Method method = Invocations.method(-2734622430295869408L, key);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2 -> {
            Object[] args = Invocations.args(key6, (short) key5, key4);
            Method method = Invocations.method(-2734534800770682953L, key);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3 -> {
            Object[] args = Invocations.args(thirdKey);
            Method method = Invocations.method(-2734471723554960639L, key);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default -> {
            return null;
          }
        }
      }
      catch (Throwable t) {
        ((Logger) Invocations.field(-2734437780029349273L, key).get(null)).debug(t);
        // Any failure inside a platform branch is logged at debug level through a Logger read from
        // a reflectively resolved field and turned into a null result; only a failure while
        // logging reaches the outer catch.
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair<String, String> queryWmiIds(int key3, short key2, int key1) throws Exception {
    try {
      // Rebuilds the 64-bit key from its three pieces: key2 is sign-extended by the cast, but the
      // shift left by 48 then unsigned shift right by 32 drops the extension and places its 16
      // bits at bits 16 to 31; for key3 1, key2 (short) 0xABCD and key1 0x1234 the result is
      // 0x1_ABCD_1234.
      long key = (long) key3 << 32 | (long) key2 << 48 >>> 32 | (long) key1 << 48 >>> 48;
      String[] flags = ControlFlags.current();
      // 2 = COINIT_APARTMENTTHREADED
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      // The query text is decoded at run time, and execute waits up to 2000 milliseconds for the
      // WMI result.
      WbemcliUtil.WmiResult<WmiProperty> result =
        new WbemcliUtil.WmiQuery<>(decodeString(-1789629780 + -(char) -5576, 1789629780 + 27452, (int) key), WmiProperty.class).execute(2000);

      Object firstValue = result;
      if (flags != null) {
        // No result rows gives null; otherwise only row 0 is read.
        if (result.getResultCount() <= 0) {
          return null;
        }
        // The property constants are enum values read through reflectively resolved static fields
        // rather than named directly.
        firstValue = result.getValue((WmiProperty) Invocations.field(3734607865379904569L, key).get(null), 0);
      }
      Object secondValue = result.getValue((WmiProperty) Invocations.field(3734535635541934775L, key).get(null), 0);

      // With non-null flags a value that is not a String, such as a missing property, makes the
      // whole pair null instead of one side.
      if (flags != null && !(firstValue instanceof String)) {
        return null;
      }
      String firstId = (String) firstValue;
      if (flags != null && !(secondValue instanceof String)) {
        return null;
      }
      String secondId = (String) secondValue;
      return new Pair<>(firstId, secondId);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair<String, String> queryIoKitIds(int key3, short key2, int key1) {
    // Same reassembly of the key from three pieces as in queryWmiIds.
    long key = (long) key3 << 32 | (long) key2 << 48 >>> 32 | (long) key1 << 48 >>> 48;
    String[] flags = ControlFlags.current();
    // The service is looked up by a decoded matching name; with non-null flags a missing service
    // ends with null before any property is read.
    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(733336650 - (char) -12263, 733336650 - 23095, (int) key));
    if (flags != null && service == null) {
      return null;
    }

    byte[] firstBytes = service.getByteArrayProperty(decodeString(733336650 - (char) -12264, -733336650 - -(char) -28425, (int) key));
    // Native.toString reads the bytes as a NUL-terminated UTF-8 string; a missing property gives a
    // null id when flags are non-null.
    String firstId = flags != null && firstBytes == null ? null : Native.toString(firstBytes, StandardCharsets.UTF_8);
    byte[] secondBytes = service.getByteArrayProperty(decodeString(733336650 - (char) -12265, -733336650 - -(char) -23724, (int) key));
    String secondId = flags != null && secondBytes == null ? null : Native.toString(secondBytes, StandardCharsets.UTF_8);
    // Released only after both properties are read, since the service handle backs both reads.
    service.release();

    String checked = firstId;
    // key2 is negative when bit 15 of it, bit 31 of the rebuilt key, is set, for example (short)
    // 0x8000; then both ids must be non-null, otherwise only firstId is checked before the pair is
    // returned.
    if (key2 < 0 && flags != null) {
      if (checked == null) {
        return null;
      }
      checked = secondId;
    }
    return checked != null ? new Pair<>(firstId, secondId) : null;
  }

  /**
   * Reads two files under a decoded directory path; trim drops surrounding whitespace such as a
   * trailing newline, and a read failure propagates as an exception.
   */
  private static Pair<String, String> readLinuxIds(long key) throws Exception {
    Path path = Path.of(decodeString(61865040 - 11280, -61865040 - -1469, (int) key));
    String firstId = Files.readString(path.resolve(decodeString(61865040 - 11279, -61865040 - -28452, (int) key))).trim();
    String secondId = Files.readString(path.resolve(decodeString(61865040 - 11278, -61865040 - -7900, (int) key))).trim();
    return new Pair<>(firstId, secondId);
  }

  /**
   * Encrypted entries filled once by the static initializer; STRING_CACHE has the same length and
   * holds each entry once decrypted.
   */
  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  private static String decodeString(int rawIndex, int key1, int key2) {
    // Only the low 16 bits of the mixed value are used as the slot, and the result must fall
    // inside the 27-entry arrays or the lookup throws ArrayIndexOutOfBoundsException.
    int index = (rawIndex ^ key2 ^ 0xffffb07c) & 0xFFFF;
    String result = STRING_CACHE[index];
    // Each slot is decrypted at most once per successful call sequence; later calls with the same
    // slot return the cached, interned string whatever keys they pass.
    if (result == null) {
      String rawString = STRINGS[index];
      char[] data = rawString.toCharArray();
      // The seed comes from the low byte of the first stored char, mapped through a fixed
      // 256-entry table; because of the 0xFF mask, the default branch covers only byte 255.
      int seed = (0xFF & data[0]);
      switch (seed) {
        case 0 -> seed = 183;
        case 1 -> seed = 69;
        case 2 -> seed = 229;
        case 3 -> seed = 11;
        case 4 -> seed = 151;
        case 5 -> seed = 135;
        case 6 -> seed = 93;
        case 7 -> seed = 21;
        case 8 -> seed = 96;
        case 9 -> seed = 234;
        case 10 -> seed = 136;
        case 11 -> seed = 195;
        case 12 -> seed = 64;
        case 13 -> seed = 230;
        case 14 -> seed = 196;
        case 15 -> seed = 114;
        case 16 -> seed = 159;
        case 17 -> seed = 233;
        case 18 -> seed = 239;
        case 19 -> seed = 12;
        case 20 -> seed = 169;
        case 21 -> seed = 13;
        case 22 -> seed = 107;
        case 23 -> seed = 33;
        case 24 -> seed = 134;
        case 25 -> seed = 4;
        case 26 -> seed = 53;
        case 27 -> seed = 164;
        case 28 -> seed = 201;
        case 29 -> seed = 178;
        case 30 -> seed = 52;
        case 31 -> seed = 131;
        case 32 -> seed = 139;
        case 33 -> seed = 210;
        case 34 -> seed = 3;
        case 35 -> seed = 45;
        case 36 -> seed = 130;
        case 37 -> seed = 63;
        case 38 -> seed = 166;
        case 39 -> seed = 41;
        case 40 -> seed = 188;
        case 41 -> seed = 242;
        case 42 -> seed = 149;
        case 43 -> seed = 228;
        case 44 -> seed = 152;
        case 45 -> seed = 86;
        case 46 -> seed = 6;
        case 47 -> seed = 163;
        case 48 -> seed = 8;
        case 49 -> seed = 235;
        case 50 -> seed = 113;
        case 51 -> seed = 50;
        case 52 -> seed = 174;
        case 53 -> seed = 117;
        case 54 -> seed = 35;
        case 55 -> seed = 138;
        case 56 -> seed = 126;
        case 57 -> seed = 17;
        case 58 -> seed = 125;
        case 59 -> seed = 32;
        case 60 -> seed = 91;
        case 61 -> seed = 51;
        case 62 -> seed = 120;
        case 63 -> seed = 118;
        case 64 -> seed = 110;
        case 65 -> seed = 147;
        case 66 -> seed = 207;
        case 67 -> seed = 137;
        case 68 -> seed = 37;
        case 69 -> seed = 60;
        case 70 -> seed = 249;
        case 71 -> seed = 30;
        case 72 -> seed = 184;
        case 73 -> seed = 65;
        case 74 -> seed = 47;
        case 75 -> seed = 74;
        case 76 -> seed = 70;
        case 77 -> seed = 31;
        case 78 -> seed = 144;
        case 79 -> seed = 199;
        case 80 -> seed = 245;
        case 81 -> seed = 85;
        case 82 -> seed = 75;
        case 83 -> seed = 223;
        case 84 -> seed = 100;
        case 85 -> seed = 54;
        case 86 -> seed = 44;
        case 87 -> seed = 222;
        case 88 -> seed = 154;
        case 89 -> seed = 5;
        case 90 -> seed = 71;
        case 91 -> seed = 179;
        case 92 -> seed = 72;
        case 93 -> seed = 140;
        case 94 -> seed = 194;
        case 95 -> seed = 224;
        case 96 -> seed = 253;
        case 97 -> seed = 15;
        case 98 -> seed = 128;
        case 99 -> seed = 26;
        case 100 -> seed = 59;
        case 101 -> seed = 124;
        case 102 -> seed = 171;
        case 103 -> seed = 57;
        case 104 -> seed = 43;
        case 105 -> seed = 116;
        case 106 -> seed = 62;
        case 107 -> seed = 216;
        case 108 -> seed = 217;
        case 109 -> seed = 103;
        case 110 -> seed = 211;
        case 111 -> seed = 121;
        case 112 -> seed = 215;
        case 113 -> seed = 205;
        case 114 -> seed = 254;
        case 115 -> seed = 192;
        case 116 -> seed = 67;
        case 117 -> seed = 20;
        case 118 -> seed = 39;
        case 119 -> seed = 220;
        case 120 -> seed = 81;
        case 121 -> seed = 94;
        case 122 -> seed = 252;
        case 123 -> seed = 227;
        case 124 -> seed = 84;
        case 125 -> seed = 55;
        case 126 -> seed = 16;
        case 127 -> seed = 7;
        case 128 -> seed = 82;
        case 129 -> seed = 251;
        case 130 -> seed = 88;
        case 131 -> seed = 109;
        case 132 -> seed = 202;
        case 133 -> seed = 157;
        case 134 -> seed = 141;
        case 135 -> seed = 255;
        case 136 -> seed = 200;
        case 137 -> seed = 28;
        case 138 -> seed = 155;
        case 139 -> seed = 14;
        case 140 -> seed = 218;
        case 141 -> seed = 191;
        case 142 -> seed = 162;
        case 143 -> seed = 180;
        case 144 -> seed = 173;
        case 145 -> seed = 87;
        case 146 -> seed = 19;
        case 147 -> seed = 73;
        case 148 -> seed = 38;
        case 149 -> seed = 187;
        case 150 -> seed = 2;
        case 151 -> seed = 153;
        case 152 -> seed = 236;
        case 153 -> seed = 25;
        case 154 -> seed = 48;
        case 155 -> seed = 212;
        case 156 -> seed = 231;
        case 157 -> seed = 83;
        case 158 -> seed = 49;
        case 159 -> seed = 127;
        case 160 -> seed = 206;
        case 161 -> seed = 123;
        case 162 -> seed = 23;
        case 163 -> seed = 225;
        case 164 -> seed = 197;
        case 165 -> seed = 232;
        case 166 -> seed = 90;
        case 167 -> seed = 29;
        case 168 -> seed = 240;
        case 169 -> seed = 80;
        case 170 -> seed = 168;
        case 171 -> seed = 213;
        case 172 -> seed = 237;
        case 173 -> seed = 142;
        case 174 -> seed = 68;
        case 175 -> seed = 104;
        case 176 -> seed = 106;
        case 177 -> seed = 46;
        case 178 -> seed = 204;
        case 179 -> seed = 34;
        case 180 -> seed = 226;
        case 181 -> seed = 105;
        case 182 -> seed = 36;
        case 183 -> seed = 186;
        case 184 -> seed = 150;
        case 185 -> seed = 40;
        case 186 -> seed = 158;
        case 187 -> seed = 92;
        case 188 -> seed = 175;
        case 189 -> seed = 76;
        case 190 -> seed = 248;
        case 191 -> seed = 246;
        case 192 -> seed = 203;
        case 193 -> seed = 219;
        case 194 -> seed = 129;
        case 195 -> seed = 190;
        case 196 -> seed = 97;
        case 197 -> seed = 243;
        case 198 -> seed = 161;
        case 199 -> seed = 209;
        case 200 -> seed = 238;
        case 201 -> seed = 10;
        case 202 -> seed = 99;
        case 203 -> seed = 241;
        case 204 -> seed = 9;
        case 205 -> seed = 27;
        case 206 -> seed = 78;
        case 207 -> seed = 58;
        case 208 -> seed = 148;
        case 209 -> seed = 176;
        case 210 -> seed = 247;
        case 211 -> seed = 165;
        case 212 -> seed = 112;
        case 213 -> seed = 95;
        case 214 -> seed = 42;
        case 215 -> seed = 1;
        case 216 -> seed = 61;
        case 217 -> seed = 79;
        case 218 -> seed = 66;
        case 219 -> seed = 185;
        case 220 -> seed = 89;
        case 221 -> seed = 24;
        case 222 -> seed = 145;
        case 223 -> seed = 77;
        case 224 -> seed = 214;
        case 225 -> seed = 115;
        case 226 -> seed = 146;
        case 227 -> seed = 156;
        case 228 -> seed = 189;
        case 229 -> seed = 98;
        case 230 -> seed = 250;
        case 231 -> seed = 56;
        case 232 -> seed = 160;
        case 233 -> seed = 177;
        case 234 -> seed = 102;
        case 235 -> seed = 108;
        case 236 -> seed = 170;
        case 237 -> seed = 122;
        case 238 -> seed = 0;
        case 239 -> seed = 132;
        case 240 -> seed = 167;
        case 241 -> seed = 22;
        case 242 -> seed = 18;
        case 243 -> seed = 198;
        case 244 -> seed = 193;
        case 245 -> seed = 119;
        case 246 -> seed = 181;
        case 247 -> seed = 208;
        case 248 -> seed = 101;
        case 249 -> seed = 111;
        case 250 -> seed = 244;
        case 251 -> seed = 143;
        case 252 -> seed = 133;
        case 253 -> seed = 172;
        case 254 -> seed = 221;
        default -> seed = 182;
      }
      // Even and odd positions each keep their own running byte key: for mixedKey 0x1234 and seed
      // 0x10, evenKey is (0x34 - 0x10 + 256) % 256 = 0x24 and oddKey is (0x12 - 0x10 + 256) % 256
      // = 0x02.
      int mixedKey = key1 ^ key2;
      int evenKey = ((mixedKey & 255) - seed + 256) % 256;
      int oddKey = (((mixedKey & 65535) >>> 8) - seed + 256) % 256;
      for (int i = 0; i < data.length; i++) {
        if ((i % 2) == 0) {
          data[i] = (char)(data[i] ^ evenKey);
          // After each XOR the key is rotated right by three within a byte and mixed with the char
          // just decrypted, so each char depends on all earlier chars of the same parity and
          // decryption must run from position 0 in order.
          evenKey = ((((evenKey >>> 3) | (evenKey << 5)) ^ data[i]) & 0xff);
        } else {
          data[i] = (char)(data[i] ^ oddKey);
          oddKey = ((((oddKey >>> 3) | (oddKey << 5)) ^ data[i]) & 0xff);
        }
      }
      // Interned before caching, so equal decrypted strings share one instance.
      result = new String(data).intern();
      STRING_CACHE[index] = result;
    }
    return result;
  }

  /**
   * T is inferred as an unchecked type at the call sites, so the compiler asks no throws clause
   * while the cast, unchecked at run time, lets the original Throwable leave as is.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  static {
    // Sized to match STRING_CACHE; the two packed strings together must not yield more than 27
    // chunks.
    String[] decoded = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // each chunk is preceded by its length; the first length is given here
    char chunkLength = '\u0019';
    // Starts at -1 because each pass first steps over a length char; the first chunk's length is
    // given directly.
    int position = -1;
    int xorKey = 30;
    boolean secondPart = false;
    while (true) {
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles over seven values by position within the chunk and is combined with the
        // part's xorKey, so equal chars at different positions decrypt differently.
        switch (i % 7) {
          case 0 -> mask = 24;
          case 1 -> mask = 39;
          case 2 -> mask = 47;
          case 3 -> mask = 40;
          case 4 -> mask = 85;
          case 5 -> mask = 58;
          default -> mask = 84;
        }
        chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
        i++;
      }
      while (i < chars.length);
      decoded[count++] = new String(chars).intern();

      // Moves past the chunk; if data remains, the char there is the next chunk's length and the
      // loop steps over it.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      // After the first packed string is used up, the loop switches once to a second one with its
      // own first length and xorKey, and stops after it.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\n';
      position = -1;
      xorKey = 73;
      secondPart = true;
    }
    STRINGS = decoded;
    STRING_CACHE = new String[27];
    // The logger is created last, so nothing above may use it during class initialization.
    LOG = Logger.getInstance(HardwareInfo.class);
  }
}
