/*
 * Builds a prefixed machine identifier from a platform id and tests a serial/uuid pair against
 * fixed string lists and prefix rules, with readers for that pair that use WMI, IOKit or plain
 * files. Most calls go through invoke, which resolves a Method from a numeric id plus the caller's
 * long key, and most constants come from decodeString, which decodes one entry of the strings
 * table on first use and caches it. Each method passes its key down, and derived keys are made by
 * XOR with fixed constants. The static initializer must fill strings and stringCache before any
 * decodeString call can succeed.
 */
package com.intellij.ide.model;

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

final class HardwareIds {
  /**
   * Assigned at the end of the static initializer, after the string tables are built.
   */
  private static final Logger log;

  /**
   * Picks the id text, encodes it, then prepends one of two decoded prefixes. When
   * FeatureFlags.isStrict() is false, rawPlatformId is used unchanged and no reflective encoding
   * happens. Every Throwable, checked or not, leaves through rethrow unwrapped.
   */
  static String buildMachineId(long key, String rawPlatformId) {
    try {
      // checkKey is used only as the argument to the reflective call that chooses the prefix.
      long checkKey = key ^ 0x2f40f393c4f0L;
      boolean anonymize = FeatureFlags.isStrict();
      String machineId;
      if (!anonymize) {
        machineId = rawPlatformId;
      } else if (rawPlatformId.isEmpty()) {
        throw new IllegalArgumentException(decodeString(414675157, 414654256, (int) key));
      } else {
        machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(rawPlatformId);
      }

      String encoded;
      if (!anonymize) {
        encoded = machineId;
      } else if (machineId != null) {
        // The UTF-8 bytes of the anonymized id go to one static reflective call, and its result is
        // the target of a second call whose String result becomes the encoded part.
        Object digest = invoke(6000619194555122792L, key, null,
                               ReflectionHelper.args(machineId.getBytes(StandardCharsets.UTF_8)));
        encoded = (String) invoke(5957084248622586489L, key, digest, ReflectionHelper.emptyArgs());
      } else {
        // A null anonymized id falls back to a fixed decoded string instead of failing.
        encoded = decodeString(414675156, -414663778, (int) key);
      }

      String prefix;
      if ((Boolean) invoke(6000633899259142993L, key, null, ReflectionHelper.args(checkKey))) {
        prefix = decodeString(414675159, 414655825, (int) key);
      } else {
        prefix = decodeString(414675158, -414654963, (int) key);
      }
      return prefix + encoded;
    } catch (Throwable t) {
      // rethrow always throws, so its return type only lets this throw statement compile.
      throw rethrow(t);
    }
  }

  /**
   * Returns true if the pair's first value exactly matches one of six decoded strings, the second
   * matches one of four, or the prefix and substring rules below hold. When
   * FeatureFlags.isBypassed() is true, the result of the first exact-match test is returned
   * directly.
   */
  private static boolean isVirtualEnvironment(long key) {
    try {
      long platformKey = key ^ 0x76611d3852faL;
      boolean bypass = FeatureFlags.isBypassed();
      Pair<String, String> p = (Pair<String, String>) invoke(-7514368324966860855L, key, null,
                                                             ReflectionHelper.args(platformKey));
      Object first;
      if (bypass) {
        first = p;
      } else if (p == null) {
        return false;
      } else {
        first = p.first;
      }

      String id = (String) first;
      String extra = p.second;

      // Exact matches against the known values first.
      Object knownIds = invoke(-7514274605231489048L, key, null, ReflectionHelper.args(
        decodeString(-349916127, 349922753, (int) key),
        decodeString(-349916128, -349912823, (int) key),
        decodeString(-349916125, 349905069, (int) key),
        decodeString(-349916126, 349926526, (int) key),
        decodeString(-349916115, -349914458, (int) key),
        decodeString(-349916116, -349896895, (int) key)));
      // The list object is the call target and id the argument; the same method id is reused for
      // the second list.
      boolean result = (Boolean) invoke(-7664056048552286102L, key, knownIds, ReflectionHelper.args(id));
      if (bypass) {
        return result;
      }
      // A match ends the method early, so later rules only run for ids that matched nothing exact.
      if (result) {
        return true;
      }

      // Second list, built like the first and tested against the pair's second value.
      Object knownExtras = invoke(-7514753476418884898L, key, null, ReflectionHelper.args(
        decodeString(-349916113, 349929146, (int) key),
        decodeString(-349916114, -349907608, (int) key),
        decodeString(-349916119, -349928212, (int) key),
        decodeString(-349916120, -349903483, (int) key)));
      result = (Boolean) invoke(-7664056048552286102L, key, knownExtras, ReflectionHelper.args(extra));
      if (bypass) {
        return result;
      }
      if (result) {
        return true;
      }

      // Then prefix and substring matches.
      result = id.startsWith(decodeString(-349916117, -349900125, (int) key));
      // For key <= 0 this block is skipped, so result keeps the first prefix test on id. For
      // example key 0 skips this block but enters the next one, while a negative key skips both
      // and returns that first prefix test.
      if (key > 0L && !bypass) {
        // Both prefixes matching is a hit; otherwise result is replaced by a test of a second id
        // prefix.
        if (result && extra.startsWith(decodeString(-349916118, 349914895, (int) key))) {
          return true;
        }
        result = id.startsWith(decodeString(-349916107, 349926937, (int) key));
      }

      if (key >= 0L && !bypass) {
        // If the id test held, the second value is checked for a prefix and then for a substring,
        // and either one returns true.
        if (result) {
          if (extra.startsWith(decodeString(-349916108, -349918144, (int) key))) {
            return true;
          }
          if (extra.contains(decodeString(-349916105, 349914300, (int) key))) {
            return true;
          }
        }
        // This last prefix test on the second value alone becomes the returned result.
        result = extra.startsWith(decodeString(-349916106, -349896708, (int) key));
      }

      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Three derived keys, one for each OS branch, are computed before dispatch. The inner try turns
   * any failure in the lookup or the platform read into a debug log entry and a null result. The
   * outer catch only sees failures raised while handling that first failure.
   */
  private static Pair<String, String> getPlatformIdPair(long key) {
    try {
      long key1 = key ^ 0x54f1cd9e823L;
      long key2 = key ^ 0x2bf0048cd4b2L;
      long key3 = key ^ 0x7febdb0c9078L;
      try {
        // Dispatches on the current OS through its ordinal mapping.
        return switch (((int[]) ReflectionHelper.field(-4229812611728746749L, key).get(null))[OS.CURRENT.ordinal()]) {
          // The case value comes from a static int array, fetched by field id and indexed by
          // OS.CURRENT.ordinal(). Any value other than 1, 2 or 3 gives null.
          case 1 -> (Pair<String, String>) invoke(-4229083901324761598L, key, null, ReflectionHelper.args(key1));
          case 3 -> (Pair<String, String>) invoke(-4228905197612386861L, key, null, ReflectionHelper.args(key3));
          case 2 -> (Pair<String, String>) invoke(-4229116191454607991L, key, null, ReflectionHelper.args(key2));
          default -> null;
        };
      } catch (Throwable t) {
        ((Logger) ReflectionHelper.field(-4228986190617336532L, key).get(null)).debug(t);
        // A failed read yields null, the same as an unmatched OS, so callers cannot tell the two
        // apart.
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads one WMI row and returns its two property values as a pair, or null if there are no rows
   * or either value is not a String. Only row 0 is used.
   */
  private static Pair<String, String> readWindowsIds(long key) throws Exception {
    // The flag 2 is COINIT_APARTMENTTHREADED, so COM is set up in apartment-threaded mode before
    // the query.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    boolean bypass = FeatureFlags.isBypassed();

    // execute takes a timeout in milliseconds, so the query waits at most two seconds.
    WbemcliUtil.WmiResult<WmiProperties> result =
      new WbemcliUtil.WmiQuery<>(decodeString(-356184344, 356160107, (int) key), WmiProperties.class).execute(2000);

    Object serial;
    if (bypass) {
      serial = result;
    } else if (result.getResultCount() <= 0) {
      return null;
    } else {
      // The property enum constants are fetched from static fields by id rather than referenced
      // directly.
      serial = result.getValue((WmiProperties) ReflectionHelper.field(3273377644308517228L, key).get(null), 0);
    }

    Object uuid = result.getValue((WmiProperties) ReflectionHelper.field(3273275878053307568L, key).get(null), 0);

    // The instanceof checks also reject null, since null is never an instance.
    if (!bypass && !(serial instanceof String)) {
      return null;
    }
    String serialText = (String) serial;

    if (!bypass && !(uuid instanceof String)) {
      return null;
    }
    String uuidText = (String) uuid;
    return new Pair<>(serialText, uuidText);
  }

  /**
   * Reads two byte-array properties from one matched IOKit service and releases the service
   * afterwards. The null checks depend on both the strict flag and the sign of key.
   */
  private static Pair<String, String> readMacIds(long key) {
    boolean checkNulls = FeatureFlags.isStrict();

    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-225430920, 225442980, (int) key));
    // The serial property id is only set for non-negative keys; otherwise the flag value is used.
    int serialId = checkNulls ? 1 : 0;
    if (key >= 0L) {
      // The null-service guard applies only in strict mode with key >= 0. In every other case a
      // missing service fails at the property read below.
      if (checkNulls && service == null) {
        return null;
      }
      serialId = -225430917;
    }

    // Native.toString stops at the first NUL byte, so trailing padding in the property is dropped.
    byte[] serialData = service.getByteArrayProperty(decodeString(serialId, 225441445, (int) key));

    String serial;
    if (checkNulls && serialData == null) {
      serial = null;
    } else {
      serial = Native.toString(serialData, StandardCharsets.UTF_8);
    }

    byte[] uuidData = service.getByteArrayProperty(decodeString(-225430918, -225436800, (int) key));
    String uuid;
    if (checkNulls && uuidData == null) {
      uuid = null;
    } else {
      uuid = Native.toString(uuidData, StandardCharsets.UTF_8);
    }

    // Both properties are read before release, because the service handle is not used after this.
    service.release();

    String required = serial;
    // In strict mode with key >= 0, a null serial returns null and the uuid becomes the required
    // value. Otherwise the serial is the required value.
    if (key >= 0L && checkNulls) {
      if (serial == null) {
        return null;
      }
      required = uuid;
    }

    if (required == null) {
      return null;
    }
    return new Pair<>(serial, uuid);
  }

  /**
   * Reads two files under a decoded base directory and trims surrounding whitespace. I/O errors
   * propagate to the caller, and this method never returns null.
   */
  private static Pair<String, String> readLinuxIds(long key) throws Exception {
    Path base = Path.of(decodeString(756053695, -756035530, (int) key));
    String serial = Files.readString(base.resolve(decodeString(756053694, -756055434, (int) key))).trim();
    String uuid = Files.readString(base.resolve(decodeString(756053693, 756037425, (int) key))).trim();
    return new Pair<>(serial, uuid);
  }

  // Calls a resolved method, unwrapping exceptions thrown by the target.
  private static Object invoke(long methodId, long key, Object target, Object[] args) throws Throwable {
    // Resolution takes both the id and the key, so the same id can resolve differently under
    // another key.
    Method method = ReflectionHelper.method(methodId, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Rethrowing the target exception lets callers' catch blocks see, for example, an
      // IOException from a reader instead of InvocationTargetException.
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so checked exceptions escape without a throws clause or
    // wrapping.
    throw (T) thrown;
  }

  /**
   * The slot is (id ^ seed ^ 0x205e) & 0xffff and indexes both tables, so it must fall below 27.
   * The first call for a slot decodes and interns the entry, and later calls return the cached
   * String. The cache is not locked, so concurrent first calls may each decode the same entry.
   */
  private static String decodeString(int id, int key, int seed) {
    int slot = (id ^ seed ^ 0x205e) & 0xffff;
    if (stringCache[slot] == null) {
      char[] arr = strings[slot].toCharArray();
      // The low byte of the first stored char selects a rotation from a fixed table, with 152 for
      // byte value 255.
      int rot = switch (arr[0] & 0xff) {
        case 0 -> 41;
        case 1 -> 25;
        case 2 -> 7;
        case 3 -> 69;
        case 4 -> 44;
        case 5 -> 136;
        case 6 -> 135;
        case 7 -> 140;
        case 8 -> 228;
        case 9 -> 125;
        case 10 -> 54;
        case 11 -> 192;
        case 12 -> 253;
        case 13 -> 63;
        case 14 -> 223;
        case 15 -> 133;
        case 16 -> 4;
        case 17 -> 110;
        case 18 -> 115;
        case 19 -> 11;
        case 20 -> 74;
        case 21 -> 47;
        case 22 -> 221;
        case 23 -> 204;
        case 24 -> 132;
        case 25 -> 161;
        case 26 -> 72;
        case 27 -> 124;
        case 28 -> 203;
        case 29 -> 37;
        case 30 -> 35;
        case 31 -> 224;
        case 32 -> 196;
        case 33 -> 127;
        case 34 -> 121;
        case 35 -> 114;
        case 36 -> 137;
        case 37 -> 174;
        case 38 -> 231;
        case 39 -> 172;
        case 40 -> 143;
        case 41 -> 243;
        case 42 -> 153;
        case 43 -> 151;
        case 44 -> 141;
        case 45 -> 88;
        case 46 -> 156;
        case 47 -> 206;
        case 48 -> 101;
        case 49 -> 130;
        case 50 -> 91;
        case 51 -> 147;
        case 52 -> 241;
        case 53 -> 29;
        case 54 -> 22;
        case 55 -> 10;
        case 56 -> 34;
        case 57 -> 95;
        case 58 -> 32;
        case 59 -> 144;
        case 60 -> 71;
        case 61 -> 189;
        case 62 -> 199;
        case 63 -> 86;
        case 64 -> 20;
        case 65 -> 109;
        case 66 -> 21;
        case 67 -> 198;
        case 68 -> 100;
        case 69 -> 236;
        case 70 -> 173;
        case 71 -> 42;
        case 72 -> 50;
        case 73 -> 166;
        case 74 -> 30;
        case 75 -> 216;
        case 76 -> 107;
        case 77 -> 75;
        case 78 -> 188;
        case 79 -> 14;
        case 80 -> 219;
        case 81 -> 227;
        case 82 -> 210;
        case 83 -> 197;
        case 84 -> 118;
        case 85 -> 84;
        case 86 -> 49;
        case 87 -> 176;
        case 88 -> 247;
        case 89 -> 78;
        case 90 -> 52;
        case 91 -> 112;
        case 92 -> 53;
        case 93 -> 163;
        case 94 -> 142;
        case 95 -> 38;
        case 96 -> 180;
        case 97 -> 200;
        case 98 -> 207;
        case 99 -> 181;
        case 100 -> 9;
        case 101 -> 150;
        case 102 -> 191;
        case 103 -> 97;
        case 104 -> 230;
        case 105 -> 162;
        case 106 -> 2;
        case 107 -> 85;
        case 108 -> 65;
        case 109 -> 167;
        case 110 -> 60;
        case 111 -> 229;
        case 112 -> 18;
        case 113 -> 212;
        case 114 -> 117;
        case 115 -> 77;
        case 116 -> 87;
        case 117 -> 157;
        case 118 -> 57;
        case 119 -> 59;
        case 120 -> 208;
        case 121 -> 102;
        case 122 -> 104;
        case 123 -> 148;
        case 124 -> 108;
        case 125 -> 103;
        case 126 -> 245;
        case 127 -> 234;
        case 128 -> 220;
        case 129 -> 90;
        case 130 -> 158;
        case 131 -> 131;
        case 132 -> 80;
        case 133 -> 122;
        case 134 -> 183;
        case 135 -> 6;
        case 136 -> 182;
        case 137 -> 48;
        case 138 -> 146;
        case 139 -> 96;
        case 140 -> 175;
        case 141 -> 202;
        case 142 -> 164;
        case 143 -> 66;
        case 144 -> 55;
        case 145 -> 73;
        case 146 -> 170;
        case 147 -> 186;
        case 148 -> 81;
        case 149 -> 190;
        case 150 -> 194;
        case 151 -> 242;
        case 152 -> 145;
        case 153 -> 248;
        case 154 -> 119;
        case 155 -> 225;
        case 156 -> 46;
        case 157 -> 83;
        case 158 -> 168;
        case 159 -> 193;
        case 160 -> 33;
        case 161 -> 255;
        case 162 -> 222;
        case 163 -> 58;
        case 164 -> 5;
        case 165 -> 26;
        case 166 -> 178;
        case 167 -> 13;
        case 168 -> 238;
        case 169 -> 76;
        case 170 -> 19;
        case 171 -> 134;
        case 172 -> 155;
        case 173 -> 215;
        case 174 -> 149;
        case 175 -> 89;
        case 176 -> 214;
        case 177 -> 128;
        case 178 -> 120;
        case 179 -> 211;
        case 180 -> 205;
        case 181 -> 239;
        case 182 -> 12;
        case 183 -> 43;
        case 184 -> 187;
        case 185 -> 17;
        case 186 -> 251;
        case 187 -> 116;
        case 188 -> 24;
        case 189 -> 171;
        case 190 -> 177;
        case 191 -> 23;
        case 192 -> 129;
        case 193 -> 246;
        case 194 -> 39;
        case 195 -> 233;
        case 196 -> 185;
        case 197 -> 113;
        case 198 -> 139;
        case 199 -> 105;
        case 200 -> 232;
        case 201 -> 240;
        case 202 -> 249;
        case 203 -> 123;
        case 204 -> 218;
        case 205 -> 82;
        case 206 -> 165;
        case 207 -> 56;
        case 208 -> 106;
        case 209 -> 99;
        case 210 -> 68;
        case 211 -> 154;
        case 212 -> 138;
        case 213 -> 252;
        case 214 -> 15;
        case 215 -> 111;
        case 216 -> 1;
        case 217 -> 64;
        case 218 -> 159;
        case 219 -> 160;
        case 220 -> 250;
        case 221 -> 213;
        case 222 -> 70;
        case 223 -> 31;
        case 224 -> 45;
        case 225 -> 62;
        case 226 -> 27;
        case 227 -> 61;
        case 228 -> 184;
        case 229 -> 235;
        case 230 -> 3;
        case 231 -> 94;
        case 232 -> 237;
        case 233 -> 169;
        case 234 -> 36;
        case 235 -> 40;
        case 236 -> 28;
        case 237 -> 51;
        case 238 -> 226;
        case 239 -> 92;
        case 240 -> 126;
        case 241 -> 254;
        case 242 -> 67;
        case 243 -> 244;
        case 244 -> 8;
        case 245 -> 195;
        case 246 -> 93;
        case 247 -> 98;
        case 248 -> 209;
        case 249 -> 0;
        case 250 -> 79;
        case 251 -> 16;
        case 252 -> 179;
        case 253 -> 201;
        case 254 -> 217;
        default -> 152;
      };
      // Two running keys come from the low and second bytes of key ^ seed, minus the rotation and
      // wrapped into 0..255. For example, with key ^ seed = 0x1234 and rotation 41, k1 = 52 - 41 =
      // 11 and k2 = 18 - 41 + 256 = 233.
      int mixed = key ^ seed;
      int k1 = (mixed & 0xff) - rot;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((mixed & 0xffff) >>> 8) - rot;
      if (k2 < 0) {
        k2 += 256;
      }
      for (int i = 0; i < arr.length; i++) {
        // Even positions use k1 and odd positions use k2. After each char, its key is rotated
        // right by 3 within 8 bits and XORed with the decoded char, so each output depends on
        // every earlier char at that parity.
        if ((i % 2) == 0) {
          arr[i] ^= k1;
          k1 = ((k1 >>> 3 | k1 << 5) ^ arr[i]) & 0xff;
        } else {
          arr[i] ^= k2;
          k2 = ((k2 >>> 3 | k2 << 5) ^ arr[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(arr).intern();
    }
    return stringCache[slot];
  }

  /**
   * Stored entries, in the order the static initializer unpacks them.
   */
  private static final String[] strings;
  /**
   * Parallel to strings and filled lazily by decodeString, one interned value per slot.
   */
  private static final String[] stringCache;

  // Unpacks the two packed string tables.
  static {
    // Unpacks two packed sources into 27 entries. Each segment is XORed with the source's mask
    // combined with one of seven constants cycling on j % 7. The first segment's length is fixed
    // per source, and each later length is read from the char that follows a segment.
    String[] parts = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int seg = 25;
    int mask = 98;
    boolean secondPart = false;
    int idx = -1;
    while (true) {
      // idx starts one before a segment and is incremented here, which skips the length char read
      // at the end of the previous round.
      idx++;
      char[] chars = packed.substring(idx, idx + seg).toCharArray();
      int j = 0;
      do {
        chars[j] ^= (mask ^ (j % 7 == 0 ? 69 : j % 7 == 1 ? 27 : j % 7 == 2 ? 83 : j % 7 == 3 ? 113 : j % 7 == 4 ? 109 : j % 7 == 5 ? 4 : 98));
      } while (++j < chars.length);
      parts[count++] = new String(chars).intern();
      idx += seg;
      if (idx < packedLength) {
        seg = packed.charAt(idx);
      } else if (!secondPart) {
        packed = "";
        packedLength = packed.length();
        seg = 10;
        mask = 85;
        idx = -1;
        secondPart = true;
      } else {
        break;
      }
    }
    strings = parts;
    stringCache = new String[27];
    // log is final with no initializer, so it must be assigned in this block.
    log = Logger.getInstance(HardwareIds.class);
  }
}
