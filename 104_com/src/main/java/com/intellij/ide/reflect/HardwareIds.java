/*
 * Builds an identifier string for this machine and reads hardware identifiers from the operating
 * system, with most calls resolved through reflection. getMachineId anonymizes the given machine
 * id with MachineIdManager and turns it into a string through two reflective calls. It then puts
 * one of two decoded prefixes in front, picked by a reflective boolean check. getPlatformIds picks
 * a per-OS reader from a table indexed by OS.CURRENT: a WMI query, IOKit service properties, or
 * two files under a decoded directory, each returning a Pair of strings or null.
 * isVirtualEnvironment tests such a pair against decoded lists and prefixes, and all literals come
 * from a table decoded lazily per slot.
 */
package com.intellij.ide.reflect;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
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
   * Assigned last in the static initializer, after the string tables exist.
   */
  private static final Logger LOG;
  /**
   * Encoded string table filled by the static initializer; decodeString reads from it by slot.
   */
  private static final String[] strings;
  /**
   * One decoded-string slot per entry of strings, filled on the first decodeString call for that
   * slot.
   */
  private static final String[] stringCache;

  /**
   * The key is threaded through every decodeString and ReflectionHelper lookup, so callers must
   * pass the key these slot ids were built for. When the runtime flags are inactive, an empty
   * machineId throws IllegalArgumentException.
   */
  static String getMachineId(final String machineId, final long key) {
    try {
      // Derived key handed to the reflective flag check below; it shares the low bits of key with
      // every other derivation.
      final long flagKey = key ^ 0x1660367d6f43L;
      final boolean consts = RuntimeFlags.isActive();
      final String anonMachineId;
      if (consts) {
        anonMachineId = machineId;
      }
      else {
        if (machineId.isEmpty()) {
          throw new IllegalArgumentException(decodeString(423928895, 423927921, (int)key));
        }
        // The anonymized id may be null; that case falls through to the decoded default vendor
        // string.
        anonMachineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
      }

      final String vendor;
      if (consts) {
        vendor = anonMachineId;
      }
      else if (anonMachineId != null) {
        // The first call is static and takes the UTF-8 bytes. Its result is the receiver of the
        // second, no-argument call, which yields the vendor string.
        final Object hash = invoke(ReflectionHelper.method(5620237956050039881L, key), null, ReflectionHelper.args(anonMachineId.getBytes(StandardCharsets.UTF_8)));
        vendor = (String)invoke(ReflectionHelper.method(5481619583297283747L, key), hash, ReflectionHelper.noArgs());
      }
      else {
        vendor = decodeString(423928894, 423946006, (int)key);
      }

      final boolean flagged = (Boolean)invoke(ReflectionHelper.method(5620318630820541441L, key), null, ReflectionHelper.args(flagKey));
      // The boolean only chooses which decoded prefix goes before the vendor string; the vendor
      // part is the same either way.
      return (flagged ? decodeString(423928893, -423921506, (int)key) : decodeString(423928892, -423947596, (int)key)) + vendor;
    }
    catch (Throwable t) {
      // Rethrows the original Throwable unchanged, including checked ones, so callers see the same
      // exception and not a wrapper.
      throw throwException(t);
    }
  }


  /**
   * Returns false when no platform id pair is available. Otherwise a match on the manufacturer
   * list, the product list or any of the prefix rules gives true.
   */
  private static boolean isVirtualEnvironment(final long key) {
    try {
      final boolean consts = RuntimeFlags.isActive();
      // The argument key is derived by XOR, so the callee must apply the matching mask to get key
      // back.
      final Pair ids = (Pair)invoke(ReflectionHelper.method(2503228569163657272L, key), null, ReflectionHelper.args(key ^ 0x774c571f3107L));
      if (!consts && ids == null) {
        return false;
      }
      final String manufacturer = (String)(consts ? ids : ids.first);
      final String productName = (String)ids.second;

      // Builds a reflective collection from six decoded strings; the next line tests the
      // manufacturer for membership in it.
      final Object knownManufacturers = invoke(ReflectionHelper.method(2503300192073275466L, key), null, ReflectionHelper.args(decodeString(792316792, -792329754, (int)key), decodeString(792316793, 792299088, (int)key), decodeString(792316794, 792302693, (int)key), decodeString(792316795, -792317195, (int)key), decodeString(792316788, -792314716, (int)key), decodeString(792316789, -792308813, (int)key)));
      final boolean manufacturerMatches = (Boolean)invoke(ReflectionHelper.method(2353561056918475946L, key), knownManufacturers, ReflectionHelper.args(manufacturer));
      if (consts) return manufacturerMatches;
      if (manufacturerMatches) return true;

      // Second lookup set, four decoded strings, tested against the product name and not the
      // manufacturer.
      final Object knownProducts = invoke(ReflectionHelper.method(2503401260371996046L, key), null, ReflectionHelper.args(decodeString(792316790, 792319295, (int)key), decodeString(792316791, -792312733, (int)key), decodeString(792316784, -792326796, (int)key), decodeString(792316785, 792324130, (int)key)));
      if ((Boolean)invoke(ReflectionHelper.method(2353561056918475946L, key), knownProducts, ReflectionHelper.args(productName))) return true;

      final boolean manufacturerPrefix = manufacturer.startsWith(decodeString(792316786, 792301168, (int)key));
      // With a non-positive key the result is just this prefix test, and the product-name rules
      // below are skipped.
      if (key <= 0L) return manufacturerPrefix;
      if (manufacturerPrefix && productName.startsWith(decodeString(792316787, -792326013, (int)key))) return true;

      // A manufacturer with this prefix matches if the product name starts with one decoded string
      // or contains another.
      if (manufacturer.startsWith(decodeString(792316780, -792314039, (int)key))) {
        if (productName.startsWith(decodeString(792316781, 792309497, (int)key))) return true;
        if (productName.contains(decodeString(792316782, 792317277, (int)key))) return true;
      }
      return productName.startsWith(decodeString(792316783, 792313992, (int)key));
    }
    catch (Throwable t) {
      throw throwException(t);
    }
  }

  /**
   * Splits one derived key into pieces that fit the Linux reader's (char, int, char) signature. It
   * returns whatever Pair the chosen reader produces, or null.
   */
  private static Pair getPlatformIds(final long key) {
    try {
      final long firstKey = key ^ 0x138ab93a5135L;
      final long secondKey = key ^ 0x29eafe88a24dL;
      final long linuxKey = key ^ 0x47134ca88808L;
      // Top 16 bits; for example linuxKey 0x0001000000020003 gives high 1, middle 2 and low 3.
      final int high = (int)(linuxKey >>> 48);
      // Shifting left 16 drops the top 16 bits, then the unsigned shift right 32 leaves bits
      // 47..16 as the middle int.
      final int middle = (int)(linuxKey << 16 >>> 32);
      final int low = (int)(linuxKey << 48 >>> 48);
      try {
        // The table is read by reflection and indexed by the current OS ordinal. Values 1 to 3
        // each dispatch to one reader, and any other value yields null.
        final int osNumber = ((int[])ReflectionHelper.field(1421973784989460648L, key).get(null))[com.intellij.util.system.OS.CURRENT.ordinal()];
        return switch (osNumber) {
          case 1 -> (Pair)invoke(ReflectionHelper.method(1421927418847962618L, key), null, ReflectionHelper.args(firstKey));
          case 2 -> (Pair)invoke(ReflectionHelper.method(1420960140989862934L, key), null, ReflectionHelper.args(secondKey));
          // These argument types match getLinuxPlatformIds, which puts the three pieces back into
          // the full key.
          case 3 -> (Pair)invoke(ReflectionHelper.method(1420904404769195095L, key), null, ReflectionHelper.args((char)high, middle, (char)low));
          default -> null;
        };
      }
      catch (Throwable z) {
        ((Logger)ReflectionHelper.field(1421155515024974120L, key).get(null)).debug(z);
        // Reader failures, such as a missing file or a failed native call, are logged at debug
        // level and become null instead of propagating. The outer catch only sees failures from
        // this logging path.
        return null;
      }
    }
    catch (Throwable t) {
      throw throwException(t);
    }
  }

  /**
   * Returns null when the query finds no rows or either value from row 0 is not a String.
   */
  private static Pair getWindowsPlatformIds(final long key) throws Exception {
    final boolean consts = RuntimeFlags.isActive();
    // Initializes COM for this thread as apartment-threaded (mode 2), which must come before the
    // WMI query runs.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    final WbemcliUtil.WmiQuery<WmiProperty> wmiQuery = new WbemcliUtil.WmiQuery<>(decodeString(-1055085734, 1055091333, (int)key), WmiProperty.class);

    // The query gets a 2000 ms timeout. Only row 0 of the result is used, for both properties.
    final WbemcliUtil.WmiResult<WmiProperty> managerResult = wmiQuery.execute(2000);
    final Object id;
    if (consts) {
      id = managerResult;
    }
    else {
      if (managerResult.getResultCount() <= 0) {
        return null;
      }
      // Both WmiProperty constants are fetched reflectively, so the property names never appear at
      // this call site.
      id = managerResult.getValue((WmiProperty)ReflectionHelper.field(4795700215327193861L, key).get(null), 0);
    }
    final Object uuid = managerResult.getValue((WmiProperty)ReflectionHelper.field(4795321390597796034L, key).get(null), 0);
    if (!consts && !(id instanceof String)) {
      return null;
    }
    final String realId = (String)id;
    if (!consts && !(uuid instanceof String)) {
      return null;
    }
    final String realUUID = (String)uuid;
    return new Pair<>(realId, realUUID);
  }

  /**
   * Reads two byte-array properties from one IOKit service matched by a decoded name and releases
   * the service before returning.
   */
  private static Pair getMacPlatformIds(final long key) {
    final boolean consts = RuntimeFlags.isActive();
    final IOKit.IOService intelService = IOKitUtil.getMatchingService(decodeString(-2035394525, 2035388784, (int)key));

    // With a positive key the slot id below is replaced, so the property name decoded there
    // depends on the sign of the key.
    int propertyId = consts ? 1 : 0;
    if (key > 0L) {
      if (!consts && intelService == null) {
        return null;
      }
      propertyId = -2035394528;
    }
    final byte[] model = intelService.getByteArrayProperty(decodeString(propertyId, -2035388900, (int)key));

    String appleModel = null;
    if (consts || model != null) {
      // Native.toString converts the NUL-terminated bytes to a String using UTF-8.
      appleModel = Native.toString(model, StandardCharsets.UTF_8);
    }

    final byte[] appleAlps = intelService.getByteArrayProperty(decodeString(-2035394527, -2035390840, (int)key));
    String motherBoard = null;

    if (consts || appleAlps != null) {
      motherBoard = Native.toString(appleAlps, StandardCharsets.UTF_8);
    }
    // Frees the IOKit object; it must come after both property reads, which use the same service.
    intelService.release();

    String checked = appleModel;
    // With a positive key both strings must be present. Otherwise only the model string decides
    // whether a Pair is returned.
    if (key > 0L && !consts) {
      if (checked == null) {
        return null;
      }
      checked = motherBoard;
    }
    if (checked != null) {
      return new Pair<>(appleModel, motherBoard);
    }
    return null;
  }

  /**
   * Rebuilds the 64-bit key from its three pieces. Each file is read whole and trimmed, and an
   * IOException goes up to getPlatformIds.
   */
  private static Pair getLinuxPlatformIds(final char one, final int two, final char tri) throws Exception {
    long key = (long)one;
    // The (long)two << 32 step clears any sign extension of the int before >>> 16 moves it to bits
    // 47..16.
    key = key << 48 | (long)two << 32 >>> 16 | (long)tri << 48 >>> 48;
    final Path rootPath = Path.of(decodeString(881750635, 881746933, (int) key));
    final String id = Files.readString(rootPath.resolve(decodeString(881750634, 881728850, (int) key))).trim();
    final String name = Files.readString(rootPath.resolve(decodeString(881750633, 881749496, (int) key))).trim();
    return new Pair<>(id, name);
  }

  // Calls the method and rethrows what the invoked method itself threw
  private static Object invoke(final Method method, final Object target, final Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The unchecked cast to E lets a checked Throwable leave a method without a throws clause. The
   * RuntimeException return type lets callers write throw throwException(t) and need no return
   * after it.
   */
  private static <E extends Throwable> RuntimeException throwException(Throwable throwable) throws E {
    throw (E)throwable;
  }

  /**
   * Decodes one table entry and memoizes it per slot, so repeated calls return the same interned
   * instance.
   */
  private static String decodeString(final int id, int repeatXorValue, final int intKey) {
    int globalXor = 0xffffea0d;
    // The slot is the low 16 bits of id ^ intKey ^ 0xffffea0d, so each caller's id is tied to the
    // key it passes.
    int sid = ((id ^ intKey) ^ globalXor) & 0xffff;

    if (stringCache[sid] != null) {
      return stringCache[sid];
    }

    char[] s = strings[sid].toCharArray();

    // The first encoded char's low byte chooses a base value from a fixed permutation; any value
    // above 254 falls to the default.
    int base = switch (s[0] & 0xFF) {
      case 0 -> 183;
      case 1 -> 21;
      case 2 -> 148;
      case 3 -> 39;
      case 4 -> 228;
      case 5 -> 43;
      case 6 -> 65;
      case 7 -> 31;
      case 8 -> 56;
      case 9 -> 178;
      case 10 -> 167;
      case 11 -> 97;
      case 12 -> 232;
      case 13 -> 102;
      case 14 -> 190;
      case 15 -> 55;
      case 16 -> 234;
      case 17 -> 218;
      case 18 -> 195;
      case 19 -> 114;
      case 20 -> 246;
      case 21 -> 105;
      case 22 -> 69;
      case 23 -> 222;
      case 24 -> 18;
      case 25 -> 41;
      case 26 -> 89;
      case 27 -> 49;
      case 28 -> 107;
      case 29 -> 166;
      case 30 -> 137;
      case 31 -> 177;
      case 32 -> 70;
      case 33 -> 248;
      case 34 -> 251;
      case 35 -> 13;
      case 36 -> 121;
      case 37 -> 217;
      case 38 -> 176;
      case 39 -> 231;
      case 40 -> 106;
      case 41 -> 235;
      case 42 -> 25;
      case 43 -> 130;
      case 44 -> 236;
      case 45 -> 213;
      case 46 -> 24;
      case 47 -> 83;
      case 48 -> 170;
      case 49 -> 103;
      case 50 -> 132;
      case 51 -> 100;
      case 52 -> 150;
      case 53 -> 23;
      case 54 -> 64;
      case 55 -> 168;
      case 56 -> 66;
      case 57 -> 42;
      case 58 -> 147;
      case 59 -> 181;
      case 60 -> 50;
      case 61 -> 101;
      case 62 -> 76;
      case 63 -> 2;
      case 64 -> 189;
      case 65 -> 252;
      case 66 -> 14;
      case 67 -> 182;
      case 68 -> 71;
      case 69 -> 255;
      case 70 -> 191;
      case 71 -> 0;
      case 72 -> 79;
      case 73 -> 58;
      case 74 -> 201;
      case 75 -> 240;
      case 76 -> 75;
      case 77 -> 144;
      case 78 -> 5;
      case 79 -> 254;
      case 80 -> 104;
      case 81 -> 249;
      case 82 -> 34;
      case 83 -> 194;
      case 84 -> 243;
      case 85 -> 72;
      case 86 -> 26;
      case 87 -> 117;
      case 88 -> 210;
      case 89 -> 202;
      case 90 -> 209;
      case 91 -> 157;
      case 92 -> 84;
      case 93 -> 93;
      case 94 -> 136;
      case 95 -> 154;
      case 96 -> 98;
      case 97 -> 27;
      case 98 -> 95;
      case 99 -> 15;
      case 100 -> 108;
      case 101 -> 28;
      case 102 -> 111;
      case 103 -> 141;
      case 104 -> 151;
      case 105 -> 36;
      case 106 -> 140;
      case 107 -> 161;
      case 108 -> 40;
      case 109 -> 233;
      case 110 -> 80;
      case 111 -> 250;
      case 112 -> 204;
      case 113 -> 124;
      case 114 -> 62;
      case 115 -> 44;
      case 116 -> 29;
      case 117 -> 3;
      case 118 -> 53;
      case 119 -> 192;
      case 120 -> 126;
      case 121 -> 172;
      case 122 -> 205;
      case 123 -> 125;
      case 124 -> 7;
      case 125 -> 198;
      case 126 -> 120;
      case 127 -> 156;
      case 128 -> 11;
      case 129 -> 223;
      case 130 -> 152;
      case 131 -> 216;
      case 132 -> 119;
      case 133 -> 149;
      case 134 -> 173;
      case 135 -> 206;
      case 136 -> 6;
      case 137 -> 238;
      case 138 -> 227;
      case 139 -> 22;
      case 140 -> 35;
      case 141 -> 113;
      case 142 -> 99;
      case 143 -> 86;
      case 144 -> 82;
      case 145 -> 169;
      case 146 -> 129;
      case 147 -> 180;
      case 148 -> 155;
      case 149 -> 115;
      case 150 -> 60;
      case 151 -> 207;
      case 152 -> 112;
      case 153 -> 145;
      case 154 -> 153;
      case 155 -> 68;
      case 156 -> 211;
      case 157 -> 163;
      case 158 -> 122;
      case 159 -> 63;
      case 160 -> 219;
      case 161 -> 90;
      case 162 -> 109;
      case 163 -> 134;
      case 164 -> 221;
      case 165 -> 203;
      case 166 -> 193;
      case 167 -> 230;
      case 168 -> 158;
      case 169 -> 179;
      case 170 -> 188;
      case 171 -> 12;
      case 172 -> 16;
      case 173 -> 9;
      case 174 -> 57;
      case 175 -> 184;
      case 176 -> 88;
      case 177 -> 215;
      case 178 -> 242;
      case 179 -> 253;
      case 180 -> 171;
      case 181 -> 30;
      case 182 -> 200;
      case 183 -> 118;
      case 184 -> 131;
      case 185 -> 159;
      case 186 -> 244;
      case 187 -> 128;
      case 188 -> 32;
      case 189 -> 20;
      case 190 -> 199;
      case 191 -> 51;
      case 192 -> 38;
      case 193 -> 77;
      case 194 -> 245;
      case 195 -> 185;
      case 196 -> 133;
      case 197 -> 54;
      case 198 -> 33;
      case 199 -> 214;
      case 200 -> 142;
      case 201 -> 78;
      case 202 -> 59;
      case 203 -> 225;
      case 204 -> 135;
      case 205 -> 8;
      case 206 -> 196;
      case 207 -> 110;
      case 208 -> 241;
      case 209 -> 187;
      case 210 -> 81;
      case 211 -> 52;
      case 212 -> 197;
      case 213 -> 87;
      case 214 -> 46;
      case 215 -> 116;
      case 216 -> 186;
      case 217 -> 146;
      case 218 -> 212;
      case 219 -> 61;
      case 220 -> 175;
      case 221 -> 45;
      case 222 -> 165;
      case 223 -> 19;
      case 224 -> 74;
      case 225 -> 229;
      case 226 -> 139;
      case 227 -> 127;
      case 228 -> 247;
      case 229 -> 37;
      case 230 -> 94;
      case 231 -> 96;
      case 232 -> 123;
      case 233 -> 4;
      case 234 -> 10;
      case 235 -> 92;
      case 236 -> 237;
      case 237 -> 48;
      case 238 -> 143;
      case 239 -> 226;
      case 240 -> 162;
      case 241 -> 224;
      case 242 -> 220;
      case 243 -> 160;
      case 244 -> 47;
      case 245 -> 174;
      case 246 -> 1;
      case 247 -> 138;
      case 248 -> 164;
      case 249 -> 208;
      case 250 -> 91;
      case 251 -> 85;
      case 252 -> 17;
      case 253 -> 73;
      case 254 -> 239;
      default -> 67;
    };

    // factor1 starts from the low byte and factor2 from the second byte of repeatXorValue ^
    // intKey, each minus base.
    int factor1 = ((((repeatXorValue ^ intKey) & 0xFF) - base)), factor2 = (((((repeatXorValue ^ intKey) & 0xFFFF) >>> 8) - base));

    // Wraps negatives back into 0..255; for example a low byte of 10 with base 200 gives -190,
    // which becomes 66.
    factor1 = factor1 < 0 ? factor1 + 256 : factor1;
    factor2 = factor2 < 0 ? factor2 + 256 : factor2;

    for (int i = 0; i < s.length; i++) {
      char c = s[i];
      // Even positions are XORed with factor1 and odd positions with factor2, and the first char
      // is decoded too.
      s[i] = (char)((i % 2 == 0 ? ((c ^ factor1)) : ((c ^ factor2))));

      if (i % 2 == 0) {
        // The masked shift is an 8-bit rotate left by 5 mixed with the decoded char. For example
        // factor 0x81 rotates to 0x30, so every later char depends on all earlier ones.
        factor1 = ((s[i] ^ (factor1 << 5 | factor1 >>> 3)) & 0xFF);
      }
      else {
        factor2 = ((s[i] ^ (factor2 << 5 | factor2 >>> 3)) & 0xFF);
      }
    }
    // Interning makes equal decoded strings share one instance across slots.
    stringCache[sid] = new String(s).intern();
    return stringCache[sid];
  }

  static {
    // Decrypts the string table, stored as length-prefixed chunks in two parts
    final String[] decoded = new String[27];
    // index counts decoded chunks and must end at or below 27, the size of both tables.
    int index = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 25;
    // Starts at -1 because each pass first skips one char, the length prefix; the first chunk has
    // no prefix and uses the initial chunkLength.
    int nextIndex = -1;
    int key = 97;
    boolean lastPart = false;

    while (true) {
      nextIndex++;
      final char[] block = data.substring(nextIndex, nextIndex + chunkLength).toCharArray();
      int position = 0;
      do {
        // The mask cycles through seven values by position and is combined with the part's key.
        final int mask = switch (position % 7) {
          case 0 -> 90;
          case 1 -> 92;
          case 2 -> 83;
          case 3 -> 121;
          case 4 -> 89;
          case 5 -> 29;
          default -> 28;
        };
        block[position] = (char)(block[position] ^ (key ^ mask));
        position++;
      }
      while (position < block.length);

      decoded[index++] = new String(block).intern();
      nextIndex += chunkLength;
      if (nextIndex < dataLength) {
        // The char after a chunk gives the next chunk's length.
        chunkLength = data.charAt(nextIndex);
        continue;
      }
      if (lastPart) {
        break;
      }
      // After the first part runs out, decoding goes on with the second part, its own first-chunk
      // length of 10 and key 2. The break above ends the loop once this second part is used up.
      data = "";
      dataLength = data.length();
      chunkLength = 10;
      nextIndex = -1;
      key = 2;
      lastPart = true;
    }
    strings = decoded;
    stringCache = new String[27];
    LOG = Logger.getInstance(HardwareIds.class);
  }
}
