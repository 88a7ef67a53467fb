/*
 * Builds a machine identifier string by joining a prefix chosen by a hardware check with a value
 * derived from the IDE's anonymized machine id. Text constants sit in an encoded table that the
 * static initializer fills; decodeString decodes each entry on first use and caches it. Most calls
 * go through methods and fields that ReflectionHelper resolves from a numeric id plus a 64-bit
 * key, with invoke unwrapping their exceptions. The per-platform readers use WMI on Windows, IOKit
 * on macOS and two files on Linux, and each returns a pair of strings or null. isVirtualMachine
 * tests such a pair against sets and prefixes of decoded names.
 */
package com.intellij.ide.P.security;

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
 * Holds only static members. The two string arrays have 27 slots each, so every index that
 * decodeString computes must fall in 0..26.
 */
final class HardwareIds {
  /**
   * Assigned last in the static block, after both string arrays exist.
   */
  private static final Logger logger;
  /**
   * Raw table entries, still masked by the per-character key that decodeString removes.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache that parallels encodedStrings: a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: two packed blocks of length-prefixed parts, each part XOR-masked.
  static {
    // The table is filled in order across both blocks, so the two blocks together must yield at
    // most 27 parts.
    String[] strings = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first part. Each later part's length is read from the char just before it.
    char partLength = '\u0019';
    // Starts at -1 because the loop increments before reading, which puts the first part at offset
    // 0 and later skips each length char.
    int position = -1;
    int partKey = 45;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int charIdx = 0;
      do {
        int mask;
        // The mask repeats every 7 characters and is combined with the block's partKey, so the
        // same raw char decodes differently by position and by block.
        switch (charIdx % 7) {
          case 0: mask = 49; break;
          case 1: mask = 46; break;
          case 2: mask = 105; break;
          case 3: mask = 112; break;
          case 4: mask = 31; break;
          case 5: mask = 30; break;
          default: mask = 66; break;
        }
        chars[charIdx] = (char) (chars[charIdx] ^ (partKey ^ mask));
        charIdx++;
      } while (charIdx < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves past the part just read. If text remains, the char now under position is the next
      // part's length, and the next iteration's increment steps over it.
      if ((position += partLength) < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      // When the first block is exhausted, the loop reloads with the second block's text, key and
      // first length. When the second block is exhausted, it stops.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = '\n';
      position = -1;
      partKey = 98;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[27];
    logger = Logger.getInstance(HardwareIds.class);
  }

  /**
   * The key is split into three arguments, and every call to decodeString and ReflectionHelper
   * below depends on it being rebuilt exactly.
   */
  static String getMachineId(int keyHigh, String source, short keyMiddle, int keyLow) {
    try {
      // the three parts are packed into one 64-bit key
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // A second key derived by XOR, passed to the Boolean check below rather than the raw key.
      long vmKey = key ^ 0x2d0bb943cb3L;

      // An empty source is rejected before MachineIdManager is consulted. The message text comes
      // from the table.
      if (source.isEmpty()) throw new IllegalArgumentException(decodeString(-838192650 - -6249, 838192650 - 8628, (int) key));
      // May return null, which the else branch handles with a fixed decoded string.
      String anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(source);
      String hashedId;
      if (anonymizedId != null) {
        // Two chained resolved calls. The first, a static call, takes the id's UTF-8 bytes. The
        // second is called on its result with no arguments and must return a String.
        Object transformed = invoke(ReflectionHelper.method(-5539372879352459644L, key), null,
          ReflectionHelper.args(anonymizedId.getBytes(StandardCharsets.UTF_8)));
        hashedId = (String) invoke(ReflectionHelper.method(-5562636676024871531L, key), transformed, ReflectionHelper.noArgs());
      }
      else {
        hashedId = decodeString(-838192650 - -6248, 838192650 - 15937, (int) key);
      }

      // A resolved static call that takes vmKey. Its Boolean result is unboxed, so a null result
      // would throw and be rethrown below.
      boolean isVirtualMachine = (Boolean) invoke(ReflectionHelper.method(-5539184316471223909L, key), null, ReflectionHelper.args(vmKey));
      String prefix = isVirtualMachine
                      ? decodeString(-838192650 - -6247, -838192650 - 2446, (int) key)
                      : decodeString(-838192650 - -6246, 838192650 + 11015, (int) key);

      // The result is always the prefix directly followed by hashedId, with no separator.
      return prefix + hashedId;
    } catch (Throwable e) {
      // exceptionOrInlineThrow always throws, so this throw is never reached. It only tells the
      // compiler that the path ends here.
      throw exceptionOrInlineThrow(e);
    }
  }

  private static boolean isVirtualMachine(long key) {
    try {
      // Derives the key passed to the resolved call that supplies the pair of strings to test.
      long key2 = 0x46456ab673f1L ^ key;

      var id = (Pair<String, String>) invoke(ReflectionHelper.method(-8101183310252515861L, key), null, ReflectionHelper.args(key2));
      // No pair means the readings could not be obtained, and that is treated as not matching.
      if (id == null) {
        return false;
      }
      String first = id.first;
      String second = id.second;

      // Builds, through a resolved static call, an object holding six decoded strings. A resolved
      // Boolean method on that object then tests first against it.
      Object firstValues = invoke(ReflectionHelper.method(-8101204117963391941L, key), null, ReflectionHelper.args(
        decodeString(1973258850 + (char) -4986, -1973258850 + -(char) -17624, (int) key),
        decodeString(1973258850 + (char) -4985, -1973258850 + -(char) -31532, (int) key),
        decodeString(1973258850 + (char) -4984, 1973258850 + (char) -26597, (int) key),
        decodeString(1973258850 + (char) -4983, 1973258850 + 30256, (int) key),
        decodeString(1973258850 + (char) -4990, 1973258850 + (char) -5165, (int) key),
        decodeString(1973258850 + (char) -4989, 1973258850 + (char) -25199, (int) key)));
      if ((Boolean) invoke(ReflectionHelper.method(-8248719338105372187L, key), firstValues, ReflectionHelper.args(first))) {
        return true;
      }

      // Same pattern with four decoded strings, tested against second. The prefix rules below run
      // only when neither test returned true.
      Object secondValues = invoke(ReflectionHelper.method(-8100997627529809920L, key), null, ReflectionHelper.args(
        decodeString(1973258850 + (char) -4988, -1973258850 + -(char) -3607, (int) key),
        decodeString(1973258850 + (char) -4987, -1973258850 + -(char) -9497, (int) key),
        decodeString(1973258850 + (char) -4994, 1973258850 + (char) -28510, (int) key),
        decodeString(1973258850 + (char) -4993, 1973258850 + (char) -32348, (int) key)));
      if ((Boolean) invoke(ReflectionHelper.method(-8248719338105372187L, key), secondValues, ReflectionHelper.args(second))) {
        return true;
      }

      // A match here needs both strings to carry their expected prefixes. A prefix on only one of
      // them falls through.
      if (first.startsWith(decodeString(1973258850 + (char) -4992, 1973258850 + (char) -11098, (int) key)) &&
          second.startsWith(decodeString(1973258850 + (char) -4991, -1973258850 + -(char) -9357, (int) key))) {
        return true;
      }
      // For this first-string prefix, second is checked first by prefix and then by substring.
      // Either one is enough.
      if (first.startsWith(decodeString(1973258850 + (char) -4966, 1973258850 + (char) -26674, (int) key))) {
        if (second.startsWith(decodeString(1973258850 + (char) -4965, -1973258850 + -(char) -20897, (int) key))) {
          return true;
        }
        if (second.contains(decodeString(1973258850 + (char) -4964, -1973258850 + -(char) -30031, (int) key))) {
          return true;
        }
      }
      // The last rule looks only at second. If nothing has matched by now, this prefix test is the
      // whole result.
      return second.startsWith(decodeString(1973258850 + (char) -4963, -1973258850 + -(char) -30610, (int) key));
    } catch (Throwable e) {
      throw exceptionOrInlineThrow(e);
    }
  }

  private static Pair<String, String> queryPlatformIds(long key) {
    try {
      long key2 = 0x72dc0a53ac0fL ^ key;
      // Splits key2 into the same three parts that getMachineId and queryWmiIds pack back
      // together: the high 32 bits, then bits 16 to 31, then bits 0 to 15. For example,
      // 0x0000000100020003 gives 1, 2 and 3.
      int platform_key = (int) (key2 >>> 32);
      int instance_key = (int) ((key2 << 32) >>> 48);
      int application_key = (int) ((key2 << 48) >>> 48);
      // The macOS and Linux branches each take their own key, derived by XOR with a different
      // constant.
      long mac_key = 0x2e9156fcd5e5L ^ key;
      long linux_key = 0x1faa0f29ed3L ^ key;
      try {
        // A resolved static int array maps OS.CURRENT's ordinal to a selector. Selector 1 passes
        // the three split parts, 2 passes mac_key and 3 passes linux_key. Any other value returns
        // null.
        return switch (((int[]) ReflectionHelper.field(-260386716392380862L, key).get(null))[OS.CURRENT.ordinal()]) {
          case 1  -> (Pair<String, String>) invoke(ReflectionHelper.method(-260857292355260573L, key), null,
                                                   ReflectionHelper.args(platform_key, (short) instance_key, application_key));
          case 2  -> (Pair<String, String>) invoke(ReflectionHelper.method(-260834923250026241L, key), null, ReflectionHelper.args(mac_key));
          case 3  -> (Pair<String, String>) invoke(ReflectionHelper.method(-260772349189731503L, key), null, ReflectionHelper.args(linux_key));
          default -> null;
        };
      } catch (Throwable t) {
        ((Logger) ReflectionHelper.field(-260677100348908540L, key).get(null)).debug(t);
      }
    } catch (Throwable e) {
      throw exceptionOrInlineThrow(e);
    }
    // Reached only after the inner catch has logged a failure.
    return null;
  }

  private static Pair<String, String> queryWmiIds(int wmi_part1, short wmi_part2, int wmi_part3) throws Exception {
    try {
      // Rebuilds the 64-bit key from its three parts with the same layout used in getMachineId.
      long key = (long) wmi_part1 << 32 | (long) wmi_part2 << 48 >>> 32 | (long) wmi_part3 << 48 >>> 48;

      // Initializes COM on this thread in apartment-threaded mode before WMI is queried. Its
      // return code is not checked.
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      // Queries a decoded WMI class into WmiProperties columns. execute waits at most 2000
      // milliseconds.
      WbemcliUtil.WmiResult<WmiProperties> wmiResult = new WbemcliUtil.WmiQuery<>(
        decodeString(360442500 - 16766, -360442500 - -9102, (int) key),
        WmiProperties.class
      ).execute(2000);

      if (wmiResult.getResultCount() <= 0) {
        return null;
      }
      // Both values come from row 0 only. The column constants are resolved as static fields.
      Object first = wmiResult.getValue((WmiProperties) ReflectionHelper.field(5795962142276105416L, key).get(null), 0);
      Object second = wmiResult.getValue((WmiProperties) ReflectionHelper.field(5795875069261560816L, key).get(null), 0);
      // A value that is missing or not a String, including null, makes the whole result null
      // rather than a partial pair.
      if (!(first instanceof String)) {
        return null;
      }
      if (!(second instanceof String)) {
        return null;
      }
      return new Pair<>((String) first, (String) second);
    } catch (Throwable e) {
      throw exceptionOrInlineThrow(e);
    }
  }

  private static Pair<String, String> queryMacIds(long key) {
    try {
      // Looks up a decoded IOKit service. Null means no matching service exists.
      IOKit.IOService ioService = IOKitUtil.getMatchingService(decodeString(1238742570 - (char) -6851, -1238742570 - -(char) -12420, (int) key));
      if (ioService == null) {
        return null;
      }
      byte[] firstBytes = ioService.getByteArrayProperty(decodeString(1238742570 - (char) -6852, 1238742570 - (char) -2853, (int) key));
      // Native.toString stops at the first NUL byte, so a trailing terminator in the property
      // bytes is dropped.
      String first = (firstBytes == null ? null : Native.toString(firstBytes, StandardCharsets.UTF_8));
      byte[] secondBytes = ioService.getByteArrayProperty(decodeString(1238742570 - (char) -6853, -1238742570 - -(char) -5394, (int) key));
      String second = (secondBytes == null ? null : Native.toString(secondBytes, StandardCharsets.UTF_8));
      // Releases the service once both properties are read, before the null checks, so both return
      // paths below have released it.
      ioService.release();
      // Both properties must be present. A missing one yields null.
      if (first != null && second != null) {
        return new Pair<>(first, second);
      }
      return null;
    } catch (Throwable e) {
      throw exceptionOrInlineThrow(e);
    }
  }

  private static Pair<String, String> queryLinuxIds(long key) throws Exception {
    // Reads two files from one decoded directory. A missing or unreadable file throws IOException
    // to the caller, because nothing here catches it.
    Path folder = Path.of(decodeString(-1076215770 - -23472, 1076215770 - 27959, (int) key));
    // trim removes surrounding whitespace such as a trailing newline from each file's contents.
    String first = Files.readString(folder.resolve(decodeString(-1076215770 - -23473, 1076215770 - 24270, (int) key))).trim();
    String second = Files.readString(folder.resolve(decodeString(-1076215770 - -23470, -1076215770 - -(char) -21256, (int) key))).trim();
    return new Pair<>(first, second);
  }

  // Invokes reflectively and rethrows the target's own exception.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // Exceptions other than InvocationTargetException, such as access errors, pass through
      // unchanged.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      // Unwraps the exception so callers see the target method's own exception instead of the
      // reflection wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Each result is cached, so the decoding below runs once per index and later calls return the
   * same interned String.
   */
  private static String decodeString(int indexKey, int stateKey, int magicKey)
  {
    final int
            idx = (indexKey ^ magicKey ^ 0xfffffab2) & 0xffff; //retrieve index
    if (decodedStrings[idx] == null) { //if string was not previously decoded - do it.
      char[] chars = encodedStrings[idx].toCharArray(); //get chars for decoding
      int initial;

      // initial state picked by the first char
      switch (chars[0] & 0xff) {
        case 0: initial = 46; break;
        case 1: initial = 150; break;
        case 2: initial = 54; break;
        case 3: initial = 141; break;
        case 4: initial = 117; break;
        case 5: initial = 142; break;
        case 6: initial = 34; break;
        case 7: initial = 232; break;
        case 8: initial = 95; break;
        case 9: initial = 154; break;
        case 10: initial = 207; break;
        case 11: initial = 20; break;
        case 12: initial = 236; break;
        case 13: initial = 45; break;
        case 14: initial = 222; break;
        case 15: initial = 220; break;
        case 16: initial = 253; break;
        case 17: initial = 108; break;
        case 18: initial = 17; break;
        case 19: initial = 190; break;
        case 20: initial = 105; break;
        case 21: initial = 125; break;
        case 22: initial = 134; break;
        case 23: initial = 94; break;
        case 24: initial = 85; break;
        case 25: initial = 171; break;
        case 26: initial = 208; break;
        case 27: initial = 224; break;
        case 28: initial = 195; break;
        case 29: initial = 71; break;
        case 30: initial = 225; break;
        case 31: initial = 0; break;
        case 32: initial = 155; break;
        case 33: initial = 189; break;
        case 34: initial = 202; break;
        case 35: initial = 55; break;
        case 36: initial = 241; break;
        case 37: initial = 200; break;
        case 38: initial = 81; break;
        case 39: initial = 169; break;
        case 40: initial = 32; break;
        case 41: initial = 112; break;
        case 42: initial = 59; break;
        case 43: initial = 104; break;
        case 44: initial = 251; break;
        case 45: initial = 127; break;
        case 46: initial = 237; break;
        case 47: initial = 210; break;
        case 48: initial = 211; break;
        case 49: initial = 250; break;
        case 50: initial = 52; break;
        case 51: initial = 38; break;
        case 52: initial = 116; break;
        case 53: initial = 246; break;
        case 54: initial = 23; break;
        case 55: initial = 128; break;
        case 56: initial = 133; break;
        case 57: initial = 101; break;
        case 58: initial = 153; break;
        case 59: initial = 213; break;
        case 60: initial = 206; break;
        case 61: initial = 239; break;
        case 62: initial = 188; break;
        case 63: initial = 84; break;
        case 64: initial = 180; break;
        case 65: initial = 233; break;
        case 66: initial = 172; break;
        case 67: initial = 66; break;
        case 68: initial = 147; break;
        case 69: initial = 8; break;
        case 70: initial = 76; break;
        case 71: initial = 212; break;
        case 72: initial = 196; break;
        case 73: initial = 244; break;
        case 74: initial = 119; break;
        case 75: initial = 163; break;
        case 76: initial = 68; break;
        case 77: initial = 21; break;
        case 78: initial = 199; break;
        case 79: initial = 229; break;
        case 80: initial = 204; break;
        case 81: initial = 182; break;
        case 82: initial = 160; break;
        case 83: initial = 186; break;
        case 84: initial = 64; break;
        case 85: initial = 120; break;
        case 86: initial = 144; break;
        case 87: initial = 3; break;
        case 88: initial = 97; break;
        case 89: initial = 226; break;
        case 90: initial = 161; break;
        case 91: initial = 63; break;
        case 92: initial = 26; break;
        case 93: initial = 80; break;
        case 94: initial = 158; break;
        case 95: initial = 25; break;
        case 96: initial = 42; break;
        case 97: initial = 132; break;
        case 98: initial = 16; break;
        case 99: initial = 254; break;
        case 100: initial = 9; break;
        case 101: initial = 129; break;
        case 102: initial = 53; break;
        case 103: initial = 103; break;
        case 104: initial = 137; break;
        case 105: initial = 130; break;
        case 106: initial = 131; break;
        case 107: initial = 90; break;
        case 108: initial = 235; break;
        case 109: initial = 89; break;
        case 110: initial = 177; break;
        case 111: initial = 35; break;
        case 112: initial = 175; break;
        case 113: initial = 214; break;
        case 114: initial = 13; break;
        case 115: initial = 67; break;
        case 116: initial = 31; break;
        case 117: initial = 168; break;
        case 118: initial = 181; break;
        case 119: initial = 14; break;
        case 120: initial = 255; break;
        case 121: initial = 124; break;
        case 122: initial = 145; break;
        case 123: initial = 187; break;
        case 124: initial = 28; break;
        case 125: initial = 98; break;
        case 126: initial = 36; break;
        case 127: initial = 82; break;
        case 128: initial = 164; break;
        case 129: initial = 79; break;
        case 130: initial = 183; break;
        case 131: initial = 110; break;
        case 132: initial = 83; break;
        case 133: initial = 227; break;
        case 134: initial = 72; break;
        case 135: initial = 15; break;
        case 136: initial = 243; break;
        case 137: initial = 135; break;
        case 138: initial = 57; break;
        case 139: initial = 228; break;
        case 140: initial = 118; break;
        case 141: initial = 238; break;
        case 142: initial = 197; break;
        case 143: initial = 7; break;
        case 144: initial = 37; break;
        case 145: initial = 24; break;
        case 146: initial = 194; break;
        case 147: initial = 4; break;
        case 148: initial = 201; break;
        case 149: initial = 2; break;
        case 150: initial = 223; break;
        case 151: initial = 87; break;
        case 152: initial = 184; break;
        case 153: initial = 198; break;
        case 154: initial = 86; break;
        case 155: initial = 240; break;
        case 156: initial = 140; break;
        case 157: initial = 40; break;
        case 158: initial = 100; break;
        case 159: initial = 10; break;
        case 160: initial = 39; break;
        case 161: initial = 191; break;
        case 162: initial = 159; break;
        case 163: initial = 74; break;
        case 164: initial = 123; break;
        case 165: initial = 65; break;
        case 166: initial = 107; break;
        case 167: initial = 217; break;
        case 168: initial = 109; break;
        case 169: initial = 205; break;
        case 170: initial = 49; break;
        case 171: initial = 234; break;
        case 172: initial = 99; break;
        case 173: initial = 174; break;
        case 174: initial = 22; break;
        case 175: initial = 221; break;
        case 176: initial = 91; break;
        case 177: initial = 41; break;
        case 178: initial = 203; break;
        case 179: initial = 18; break;
        case 180: initial = 122; break;
        case 181: initial = 136; break;
        case 182: initial = 219; break;
        case 183: initial = 185; break;
        case 184: initial = 151; break;
        case 185: initial = 11; break;
        case 186: initial = 193; break;
        case 187: initial = 146; break;
        case 188: initial = 173; break;
        case 189: initial = 73; break;
        case 190: initial = 249; break;
        case 191: initial = 162; break;
        case 192: initial = 102; break;
        case 193: initial = 96; break;
        case 194: initial = 51; break;
        case 195: initial = 29; break;
        case 196: initial = 167; break;
        case 197: initial = 6; break;
        case 198: initial = 93; break;
        case 199: initial = 242; break;
        case 200: initial = 248; break;
        case 201: initial = 218; break;
        case 202: initial = 1; break;
        case 203: initial = 138; break;
        case 204: initial = 165; break;
        case 205: initial = 19; break;
        case 206: initial = 216; break;
        case 207: initial = 176; break;
        case 208: initial = 114; break;
        case 209: initial = 209; break;
        case 210: initial = 192; break;
        case 211: initial = 215; break;
        case 212: initial = 143; break;
        case 213: initial = 78; break;
        case 214: initial = 245; break;
        case 215: initial = 77; break;
        case 216: initial = 115; break;
        case 217: initial = 44; break;
        case 218: initial = 111; break;
        case 219: initial = 113; break;
        case 220: initial = 157; break;
        case 221: initial = 179; break;
        case 222: initial = 126; break;
        case 223: initial = 50; break;
        case 224: initial = 69; break;
        case 225: initial = 148; break;
        case 226: initial = 166; break;
        case 227: initial = 56; break;
        case 228: initial = 88; break;
        case 229: initial = 75; break;
        case 230: initial = 47; break;
        case 231: initial = 27; break;
        case 232: initial = 60; break;
        case 233: initial = 231; break;
        case 234: initial = 156; break;
        case 235: initial = 62; break;
        case 236: initial = 5; break;
        case 237: initial = 139; break;
        case 238: initial = 247; break;
        case 239: initial = 252; break;
        case 240: initial = 30; break;
        case 241: initial = 70; break;
        case 242: initial = 121; break;
        case 243: initial = 106; break;
        case 244: initial = 48; break;
        case 245: initial = 149; break;
        case 246: initial = 170; break;
        case 247: initial = 33; break;
        case 248: initial = 230; break;
        case 249: initial = 58; break;
        case 250: initial = 152; break;
        case 251: initial = 12; break;
        case 252: initial = 61; break;
        case 253: initial = 43; break;
        case 254: initial = 92; break;
        default:
          initial = 178;
          break;
      }

      //start decode
      int hash = stateKey ^ magicKey;
      // Subtracts the starting offset modulo 256. For example, a low byte of 16 with initial 46
      // gives -30, which becomes 226.
      int lowByte = (hash & 0xff) - initial;
      if (lowByte < 0) lowByte += 256;

      // Takes bits 8 to 15 of hash with the same modulo-256 subtraction, giving the state for odd
      // positions.
      int highByte = ((hash & 0xffff) >>> 8) - initial;
      if (highByte < 0) highByte += 256;

      for (int charIdx = 0; charIdx < chars.length; charIdx++) {
        // Even and odd positions keep separate states. Each state is rotated right by 3 within 8
        // bits and then XORed with the char just decoded, so each char depends on the earlier ones
        // at the same parity. For example, rotating 0x01 gives 0x20.
        if (charIdx % 2 == 0) {
            chars[charIdx] = (char) (chars[charIdx] ^ lowByte);
            lowByte = ((lowByte >>> 3) | (lowByte << 5)) & 0xff;
            lowByte = (lowByte ^ chars[charIdx]) & 0xff;
        }else {
            chars[charIdx] = (char) (chars[charIdx] ^ highByte);
            highByte = ((highByte >>> 3) | (highByte << 5)) & 0xff;
            highByte = (highByte ^ chars[charIdx]) & 0xff;
        }
      }
      //and save it to decoded array
      decodedStrings[idx] = new String(chars).intern();
    }
    // A second call with the same index returns this cached value without decoding again.
    return decodedStrings[idx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException exceptionOrInlineThrow(Throwable exception) throws T {
    // Generics are erased, so this cast is unchecked and checked exceptions escape without a
    // throws clause. The RuntimeException return type only lets callers write throw in front of
    // the call.
    throw (T) exception;
  }
}
