/*
 * Builds a machine identifier string and reads two hardware identifiers per operating system, with
 * every literal kept in a masked string table. The static initializer fills encrypted with masked
 * entries. decodeString unmasks one entry the first time it is asked for and caches the result in
 * decoded, using an index derived from its arguments and the caller's key. composeMachineId and
 * matchesKnownHardware pack two shorts and an int into a 64-bit key, XOR it with a constant, and
 * pass its parts to methods resolved through ReflectionHelper and invoked by call. readWindowsIds
 * dispatches by OS ordinal; readPlatformIds queries WMI, readMacIds reads IOKit properties and
 * readLinuxIds reads two files, and wherever FlowMarker.current() is non-null their null and empty
 * checks are skipped.
 */
package com.intellij.ide.license;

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

final class MachineIdProbe {

  private static final Logger LOG = Logger.getInstance(MachineIdProbe.class);

  /**
   * Holds the 27 entries the static initializer unmasks once; decodeString indexes it with a
   * 16-bit value, so every index a caller produces must fall below 27.
   */
  private static final String[] encrypted = new String[27];
  /**
   * Cache parallel to encrypted: a slot stays null until decodeString first processes the same
   * index, then holds its interned plain text for all later calls.
   */
  private static final String[] decoded = new String[encrypted.length];

  // Splits the packed text into segments and unmasks each one into the string table
  static {
    // Counts filled slots of encrypted; each unmasked piece is stored at encrypted[i++], so pieces
    // land in the order they appear in the packed text.
    int i = 0;
    String s = "";
    int l = s.length();
    // Length of the next piece; after each piece the char that follows it is read as the next
    // length, so the packed text is a run of length-prefixed pieces.
    char segment = '\u0019';
    // Read position, starting at -1 and pre-incremented so the first piece begins at offset 0.
    int level = -1;
    outer:
    while (true) {
      // Round key mixed into every position mask; pieces of the first text use 90, while every
      // piece of the second text uses 28, set further down.
      int e = 90;
      ++level;
      // Takes segment chars starting just after the current position.
      String p = s.substring(level, level + segment);
      int mode = -1;
      while (true) {
        char[] chars = p.toCharArray();
        int j = 0;
        do {
          // Each char is XORed with one of seven constants chosen by its position modulo 7, each
          // combined with e; for j = 8, j % 7 is 1, so with e = 90 that char is XORed with 21 ^
          // 90.
          switch (j % 7) {
            case 0:
              chars[j] ^= 116 ^ e;
              break;
            case 1:
              chars[j] ^= 21 ^ e;
              break;
            case 2:
              chars[j] ^= 107 ^ e;
              break;
            case 3:
              chars[j] ^= 59 ^ e;
              break;
            case 4:
              chars[j] ^= 41 ^ e;
              break;
            case 5:
              chars[j] ^= 65 ^ e;
              break;
            default:
              chars[j] ^= 48 ^ e;
              break;
          }
          j++;
        } while (j < chars.length);

        // Interning lets equal entries share one String instance, matching the interned cache in
        // decoded.
        encrypted[i++] = new String(chars).intern();
        // Jumping by the piece length lands on the next length char; a position at or past l means
        // the current text is used up.
        level += segment;
        if (level < l) {
          segment = s.charAt(level);
          // mode is -1 while reading the first text and 0 while reading the second; in the first
          // text the outer loop restarts so e is reset to 90, while in the second it falls through
          // and keeps e at 28.
          if (mode != 0) {
            continue outer;
          }
        } else if (mode == 0) {
          break outer;
        } else {
          // Running out of the first text switches to the second packed text, whose first piece
          // has length 10, and resets the position to -1.
          s = "";
          l = "".length();
          segment = '\n';
          level = -1;
        }
        // Sets up the next piece of the second text; mode 0 keeps the inner loop from returning to
        // the outer one.
        e = 28;
        ++level;
        p = s.substring(level, level + segment);
        mode = 0;
      }
    }
  }

  /**
   * Returns a prefix picked by a reflective boolean check followed by a suffix derived from appId;
   * any failure, checked or not, leaves unchanged through sneakyThrow.
   */
  static String composeMachineId(String appId, short keyA, short keyB, int keyC) {
    try {
      // Packs keyA into bits 48 to 63, keyB into bits 32 to 47 and keyC into bits 0 to 31, with
      // the shifts dropping sign extension; keyA = 1, keyB = -1, keyC = -1 give
      // 0x0001FFFFFFFFFFFF.
      long key = (((long) keyA) << 48) | (((long) keyB) << 48 >>> 16) | ((((long) keyC) << 32) >>> 32);
      long obfuscationKey = 0x3636525ad1aeL;
      long mixed = key ^ obfuscationKey;
      // Splits mixed back into its top 16 bits, the next 16 bits and the low 32 bits; these become
      // the three arguments of the prefix check.
      int int16_a = (int) (mixed >>> (16 + 16 + 16));
      int int16_b = (int) ((mixed << 16) >>> (16 + 16 + 16));
      int int32_c = (int) ((mixed << 32) >>> 32);
      // With a non-null marker, the empty check and the anonymizing step are skipped and appId
      // itself becomes the suffix.
      String marker = FlowMarker.current();

      String encryptedId = appId;
      if (marker == null) {
        // An empty appId is rejected with an exception whose message comes from the string table.
        if (appId.isEmpty()) {
          throw new IllegalArgumentException(decodeString(64748580 - (char) -26759, -64748580 - -(char) -15706, (int) key));
        }
        encryptedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(appId);
      }

      String suffix;
      if (marker != null) {
        suffix = encryptedId;
      }
      else if (encryptedId == null) {
        suffix = decodeString(64748580 - (char) -26758, 64748580 - (char) -17051, (int) key);
      }
      else {
        // The UTF-8 bytes of the anonymized id go to a static method resolved from this id and
        // key, and a second resolved method, called on that result with no arguments, yields the
        // suffix string.
        Object converted = call(ReflectionHelper.method(-7822604737605649385L, key), null,
                                ReflectionHelper.args(encryptedId.getBytes(StandardCharsets.UTF_8)));
        suffix = (String) call(ReflectionHelper.method(-7882312040433076742L, key), converted, ReflectionHelper.noArgs());
      }

      // Picks one of two table strings by the Boolean that a resolved static method returns for
      // the three fields split from mixed; the casts to short undo the widening done by the
      // unsigned shifts.
      String prefix = (Boolean) call(ReflectionHelper.method(-7821787696374379234L, key), null,
                                     ReflectionHelper.args((short) int16_a, (short) int16_b, int32_c)) ?
                      decodeString(64748580 - (char) -26757, 64748580 - (char) -27683, (int) key) :
                      decodeString(64748580 - (char) -26756, -64748580 - -(char) -21642, (int) key);

      return prefix + suffix;
    }
    catch (Throwable t) {
      // sneakyThrow is declared to return RuntimeException only so this statement reads as a
      // throw; it never returns normally.
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two hardware ids through a resolved reader and reports whether either matches values
   * held in the string table, returning true at the first match.
   */
  private static boolean matchesKnownHardware(short keyA, short keyB, int keyC) {
    try {
      // Same packing as in composeMachineId; (int) key is also the context in every decodeString
      // call below, so a different key selects different table slots.
      long key = (((long) keyA) << 48) | (((long) keyB) << 48 >>> 16) | ((((long) keyC) << 32) >>> 32);
      long obfuscationKey = 0x61d3f7330eb0L;
      long mixed = key ^ obfuscationKey;
      String marker = FlowMarker.current();
      // The resolved reader receives key XORed with the constant; a null Pair ends the check with
      // false unless a marker is set.
      Pair<String, String> rawIds =
        (Pair<String, String>) call(ReflectionHelper.method(4818402058083339743L, key), null, ReflectionHelper.args(mixed));
      Object first;
      if (marker != null) {
        first = rawIds;
      }
      else {
        if (rawIds == null) return false;
        first = rawIds.first;
      }
      String id1 = (String) first;
      String id2 = rawIds.second;

      // Six table strings go to a resolved static method, and another resolved method then
      // evaluates its result against id1 to give a Boolean.
      Object firstKnown = call(ReflectionHelper.method(4818344015236180749L, key), null, ReflectionHelper.args(
        decodeString(1367453310 + 1667, 1367453310 + 6311, (int) key),
        decodeString(1367453310 + 1666, 1367453310 - 754, (int) key),
        decodeString(1367453310 + 1669, 1367453310 - 1188, (int) key),
        decodeString(1367453310 + 1668, -1367453310 - 7377, (int) key),
        decodeString(1367453310 + 1679, -1367453310 - -3161, (int) key),
        decodeString(1367453310 + 1678, 1367453310 + 15937, (int) key)));
      boolean result = (Boolean) call(ReflectionHelper.method(4668669395058930757L, key), firstKnown, ReflectionHelper.args(id1));
      // With a marker set, the first comparison is returned as it stands and the later checks
      // never run.
      if (marker != null) return result;
      if (result) return true;

      // Same step for id2, against a result built from four other table strings.
      Object secondKnown = call(ReflectionHelper.method(4818560824526348644L, key), null, ReflectionHelper.args(
        decodeString(1367453310 + 1681, -1367453310 - 7143, (int) key),
        decodeString(1367453310 + 1680, 1367453310 - 11341, (int) key),
        decodeString(1367453310 + 1675, 1367453310 + 3644, (int) key),
        decodeString(1367453310 + 1674, 1367453310 + 11994, (int) key)));
      result = (Boolean) call(ReflectionHelper.method(4668669395058930757L, key), secondKnown, ReflectionHelper.args(id2));
      if (marker != null) return result;
      if (result) return true;

      // From here the checks are prefix and substring tests; result carries the last test forward,
      // so the order of the branches below decides the value returned.
      result = id1.startsWith(decodeString(1367453310 + 1677, 1367453310 - 8801, (int) key));
      // The extra tests run only when keyC is negative and no marker is set; for keyC = 5 this
      // block is skipped and result keeps the id1 prefix test above.
      if (keyC < 0 && marker == null) {
        if (result) {
          result = id2.startsWith(decodeString(1367453310 + 1676, -1367453310 - 16803, (int) key));
          if (result) return true;
        }
        result = id1.startsWith(decodeString(1367453310 + 1687, 1367453310 + 15368, (int) key));
      }
      // With keyA >= 0 and no marker, a true result first lets two id2 tests return true at once;
      // either way the final id2 prefix test then sets the value returned.
      if (keyA >= 0 && marker == null) {
        if (result) {
          result = id2.startsWith(decodeString(1367453310 + 1686, 1367453310 - 5880, (int) key));
          if (result) return true;
          result = id2.contains(decodeString(1367453310 + 1689, -1367453310 - 15866, (int) key));
          if (result) return true;
        }
        result = id2.startsWith(decodeString(1367453310 + 1688, 1367453310 + 11255, (int) key));
      }
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Selects a reader by an int table indexed with OS.CURRENT.ordinal(); values 1, 2 and 3 each
   * call a different resolved method with key XORed by its own constant, and any other value
   * leaves the result null.
   */
  private static Pair<String, String> readWindowsIds(long key) {
    try {
      final long WINDOWS_OBFUSCATION_KEY = 0x7c58d26fb294L, MAC_OBFUSCATION_KEY = 0xf952cfcff4eL,
        LINUX_OBFUSCATION_KEY = 0x011d70e317206L;
      Pair<String, String> rawIds = null;

      try {
        // The table is a static int array read from a field resolved through ReflectionHelper; an
        // ordinal past its end throws, and that failure is logged at debug level through a Logger
        // from another resolved field before null is returned.
        switch (((int[]) ReflectionHelper.field(5507190980804095662L, key).get(null))[OS.CURRENT.ordinal()]) {
          case 1:
            rawIds = (Pair<String, String>) call(ReflectionHelper.method(5507242817332317484L, key), null,
                                                 ReflectionHelper.args(key ^ WINDOWS_OBFUSCATION_KEY));
            break;
          case 2:
            rawIds = (Pair<String, String>) call(ReflectionHelper.method(5507338130504461699L, key), null,
                                                 ReflectionHelper.args(key ^ MAC_OBFUSCATION_KEY));
            break;
          case 3:
            rawIds = (Pair<String, String>) call(ReflectionHelper.method(5506817621307517977L, key), null,
                                                 ReflectionHelper.args(key ^ LINUX_OBFUSCATION_KEY));
            break;
        }
      }
      catch (Throwable e) {
        ((Logger) ReflectionHelper.field(5506879861967202285L, key).get(null)).debug(e);
      }

      return rawIds;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs one WMI query through JNA and returns two properties of its first row as a Pair, or null
   * when there is no row or either value is not a String.
   */
  private static Pair<String, String> readPlatformIds(long key) throws Exception {
    String marker = FlowMarker.current();
    // COM must be initialized on the calling thread before a WMI query; the value 2 is
    // COINIT_APARTMENTTHREADED.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    // execute(2000) limits the wait for query results to 2000 milliseconds.
    WbemcliUtil.WmiResult<BaseboardProperty> result =
      new WbemcliUtil.WmiQuery<>(decodeString(1960676130 - (char) -32275, -1960676130 - -9984, (int) key),
                                 BaseboardProperty.class).execute(2000);
    Object firstValue;
    if (marker != null) {
      firstValue = result;
    }
    else {
      // An empty result set returns null before any row is read.
      if (result.getResultCount() <= 0) return null;
      // Row 0 is read, with the property enum constant taken from a field resolved through
      // ReflectionHelper.
      firstValue = result.getValue((BaseboardProperty) ReflectionHelper.field(-74073083992304318L, key).get(null), 0);
    }
    Object secondValue = result.getValue((BaseboardProperty) ReflectionHelper.field(-74141548058801784L, key).get(null), 0);
    // Null or non-String values make the method return null unless a marker is set.
    if (marker == null && !(firstValue instanceof String)) return null;
    String first = (String) firstValue;
    if (marker == null && !(secondValue instanceof String)) return null;
    String second = (String) secondValue;

    return new Pair<>(first, second);
  }

  /**
   * Reads two byte-array properties from an IOKit service found by a table-held name, converts
   * them to strings and returns them as a Pair, or null when one is missing.
   */
  private static Pair<String, String> readMacIds(long key) {
    String m = FlowMarker.current();
    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-1974569550 - 12484, -1974569550 - 27734, (int) key));
    String firstProperty = m;
    // For a positive key and no marker, a missing service returns null; the first property name
    // then comes from the string table, while for other keys firstProperty keeps the marker value.
    if (key > 0L) {
      if (m == null && service == null) return null;
      firstProperty = decodeString(-1974569550 - 12485, 1974569550 + 7198, (int) key);
    }
    byte[] firstBytes = service.getByteArrayProperty(firstProperty);
    // Native.toString decodes the bytes as UTF-8 up to the first zero byte.
    String firstId = m == null && firstBytes == null ? null : Native.toString(firstBytes, StandardCharsets.UTF_8);
    byte[] secondBytes = service.getByteArrayProperty(decodeString(-1974569550 - 12486, 1974569550 + 13265, (int) key));
    String secondId = m == null && secondBytes == null ? null : Native.toString(secondBytes, StandardCharsets.UTF_8);
    // Releases the service reference from getMatchingService once both properties are read.
    service.release();
    String checked = firstId;
    // With a non-negative key and no marker, a missing first id returns null and the second id
    // becomes the one checked for null.
    if (key >= 0L && m == null) {
      if (firstId == null) return null;
      checked = secondId;
    }
    return checked == null ? null : new Pair<>(firstId, secondId);
  }

  /**
   * Reads two files under one base directory, trims each and returns them as a Pair; a missing or
   * unreadable file throws IOException to the caller.
   */
  private static Pair<String, String> readLinuxIds(long key) throws Exception {
    Path baseDir = Path.of(decodeString(-1467721860 + -(char) -29231, -1467721860 + -(char) -13332, (int) key));
    Path firstFilePath = baseDir.resolve(decodeString(-1467721860 + -(char) -29230, -1467721860 + -(char) -23989, (int) key));
    // trim removes surrounding whitespace, including a trailing newline.
    String firstValue = Files.readString(firstFilePath).trim();
    Path secondFilePath = baseDir.resolve(decodeString(-1467721860 + -(char) -29229, 1467721860 + 26326, (int) key));
    String secondValue = Files.readString(secondFilePath).trim();
    return new Pair<>(firstValue, secondValue);
  }

  // Reflective call that surfaces the invoked method's own exception instead of the wrapper
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      // IllegalAccessException and IllegalArgumentException raised by invoke itself pass through
      // without unwrapping.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable leaves as it is even when it is a checked
    // exception.
    throw (T) thrown;
  }

  // Decodes one entry of the string table on first use and caches it
  private static String decodeString(int id, int salt, int context) {
    // Index is the low 16 bits of id ^ context ^ 0xfffff416, so the same id maps to different
    // slots under different contexts; id 0x0100 with context 0x0010 gives 0x0110 ^ 0xf416, that is
    // 0xf506.
    int index = (id ^ context ^ 0xfffff416) & 0xFFFF;
    // Only the first call for an index unmasks; later calls return the cached interned string.
    if (decoded[index] == null) {
      char[] chars = encrypted[index].toCharArray();

      int key;
      // The first char's low byte picks a base key from a fixed table covering 0 to 254, with the
      // default serving 255.
      switch (chars[0] & 0xFF) {
        case 0:
          key = 95;
          break;
        case 1:
          key = 21;
          break;
        case 2:
          key = 160;
          break;
        case 3:
          key = 203;
          break;
        case 4:
          key = 213;
          break;
        case 5:
          key = 186;
          break;
        case 6:
          key = 1;
          break;
        case 7:
          key = 207;
          break;
        case 8:
          key = 7;
          break;
        case 9:
          key = 100;
          break;
        case 10:
          key = 184;
          break;
        case 11:
          key = 77;
          break;
        case 12:
          key = 239;
          break;
        case 13:
          key = 71;
          break;
        case 14:
          key = 85;
          break;
        case 15:
          key = 124;
          break;
        case 16:
          key = 188;
          break;
        case 17:
          key = 133;
          break;
        case 18:
          key = 89;
          break;
        case 19:
          key = 30;
          break;
        case 20:
          key = 208;
          break;
        case 21:
          key = 35;
          break;
        case 22:
          key = 235;
          break;
        case 23:
          key = 74;
          break;
        case 24:
          key = 102;
          break;
        case 25:
          key = 87;
          break;
        case 26:
          key = 238;
          break;
        case 27:
          key = 28;
          break;
        case 28:
          key = 241;
          break;
        case 29:
          key = 216;
          break;
        case 30:
          key = 51;
          break;
        case 31:
          key = 2;
          break;
        case 32:
          key = 40;
          break;
        case 33:
          key = 242;
          break;
        case 34:
          key = 226;
          break;
        case 35:
          key = 223;
          break;
        case 36:
          key = 55;
          break;
        case 37:
          key = 105;
          break;
        case 38:
          key = 252;
          break;
        case 39:
          key = 10;
          break;
        case 40:
          key = 15;
          break;
        case 41:
          key = 127;
          break;
        case 42:
          key = 97;
          break;
        case 43:
          key = 151;
          break;
        case 44:
          key = 240;
          break;
        case 45:
          key = 190;
          break;
        case 46:
          key = 131;
          break;
        case 47:
          key = 12;
          break;
        case 48:
          key = 181;
          break;
        case 49:
          key = 57;
          break;
        case 50:
          key = 27;
          break;
        case 51:
          key = 218;
          break;
        case 52:
          key = 214;
          break;
        case 53:
          key = 53;
          break;
        case 54:
          key = 13;
          break;
        case 55:
          key = 225;
          break;
        case 56:
          key = 110;
          break;
        case 57:
          key = 180;
          break;
        case 58:
          key = 103;
          break;
        case 59:
          key = 3;
          break;
        case 60:
          key = 48;
          break;
        case 61:
          key = 233;
          break;
        case 62:
          key = 26;
          break;
        case 63:
          key = 39;
          break;
        case 64:
          key = 75;
          break;
        case 65:
          key = 183;
          break;
        case 66:
          key = 195;
          break;
        case 67:
          key = 153;
          break;
        case 68:
          key = 17;
          break;
        case 69:
          key = 44;
          break;
        case 70:
          key = 65;
          break;
        case 71:
          key = 86;
          break;
        case 72:
          key = 170;
          break;
        case 73:
          key = 6;
          break;
        case 74:
          key = 228;
          break;
        case 75:
          key = 4;
          break;
        case 76:
          key = 245;
          break;
        case 77:
          key = 253;
          break;
        case 78:
          key = 140;
          break;
        case 79:
          key = 249;
          break;
        case 80:
          key = 220;
          break;
        case 81:
          key = 99;
          break;
        case 82:
          key = 222;
          break;
        case 83:
          key = 96;
          break;
        case 84:
          key = 198;
          break;
        case 85:
          key = 62;
          break;
        case 86:
          key = 175;
          break;
        case 87:
          key = 79;
          break;
        case 88:
          key = 47;
          break;
        case 89:
          key = 80;
          break;
        case 90:
          key = 192;
          break;
        case 91:
          key = 219;
          break;
        case 92:
          key = 66;
          break;
        case 93:
          key = 210;
          break;
        case 94:
          key = 141;
          break;
        case 95:
          key = 117;
          break;
        case 96:
          key = 147;
          break;
        case 97:
          key = 168;
          break;
        case 98:
          key = 69;
          break;
        case 99:
          key = 191;
          break;
        case 100:
          key = 135;
          break;
        case 101:
          key = 189;
          break;
        case 102:
          key = 5;
          break;
        case 103:
          key = 136;
          break;
        case 104:
          key = 193;
          break;
        case 105:
          key = 217;
          break;
        case 106:
          key = 116;
          break;
        case 107:
          key = 230;
          break;
        case 108:
          key = 78;
          break;
        case 109:
          key = 38;
          break;
        case 110:
          key = 92;
          break;
        case 111:
          key = 174;
          break;
        case 112:
          key = 122;
          break;
        case 113:
          key = 14;
          break;
        case 114:
          key = 152;
          break;
        case 115:
          key = 42;
          break;
        case 116:
          key = 61;
          break;
        case 117:
          key = 156;
          break;
        case 118:
          key = 205;
          break;
        case 119:
          key = 254;
          break;
        case 120:
          key = 247;
          break;
        case 121:
          key = 50;
          break;
        case 122:
          key = 145;
          break;
        case 123:
          key = 118;
          break;
        case 124:
          key = 106;
          break;
        case 125:
          key = 72;
          break;
        case 126:
          key = 154;
          break;
        case 127:
          key = 128;
          break;
        case 128:
          key = 231;
          break;
        case 129:
          key = 201;
          break;
        case 130:
          key = 146;
          break;
        case 131:
          key = 169;
          break;
        case 132:
          key = 9;
          break;
        case 133:
          key = 129;
          break;
        case 134:
          key = 132;
          break;
        case 135:
          key = 109;
          break;
        case 136:
          key = 163;
          break;
        case 137:
          key = 8;
          break;
        case 138:
          key = 119;
          break;
        case 139:
          key = 173;
          break;
        case 140:
          key = 134;
          break;
        case 141:
          key = 246;
          break;
        case 142:
          key = 234;
          break;
        case 143:
          key = 52;
          break;
        case 144:
          key = 126;
          break;
        case 145:
          key = 11;
          break;
        case 146:
          key = 84;
          break;
        case 147:
          key = 112;
          break;
        case 148:
          key = 43;
          break;
        case 149:
          key = 196;
          break;
        case 150:
          key = 166;
          break;
        case 151:
          key = 76;
          break;
        case 152:
          key = 23;
          break;
        case 153:
          key = 121;
          break;
        case 154:
          key = 0;
          break;
        case 155:
          key = 187;
          break;
        case 156:
          key = 171;
          break;
        case 157:
          key = 251;
          break;
        case 158:
          key = 209;
          break;
        case 159:
          key = 176;
          break;
        case 160:
          key = 250;
          break;
        case 161:
          key = 159;
          break;
        case 162:
          key = 107;
          break;
        case 163:
          key = 64;
          break;
        case 164:
          key = 49;
          break;
        case 165:
          key = 58;
          break;
        case 166:
          key = 108;
          break;
        case 167:
          key = 204;
          break;
        case 168:
          key = 185;
          break;
        case 169:
          key = 155;
          break;
        case 170:
          key = 148;
          break;
        case 171:
          key = 90;
          break;
        case 172:
          key = 54;
          break;
        case 173:
          key = 59;
          break;
        case 174:
          key = 120;
          break;
        case 175:
          key = 32;
          break;
        case 176:
          key = 83;
          break;
        case 177:
          key = 114;
          break;
        case 178:
          key = 93;
          break;
        case 179:
          key = 16;
          break;
        case 180:
          key = 200;
          break;
        case 181:
          key = 25;
          break;
        case 182:
          key = 18;
          break;
        case 183:
          key = 63;
          break;
        case 184:
          key = 139;
          break;
        case 185:
          key = 149;
          break;
        case 186:
          key = 182;
          break;
        case 187:
          key = 137;
          break;
        case 188:
          key = 29;
          break;
        case 189:
          key = 165;
          break;
        case 190:
          key = 243;
          break;
        case 191:
          key = 197;
          break;
        case 192:
          key = 19;
          break;
        case 193:
          key = 104;
          break;
        case 194:
          key = 67;
          break;
        case 195:
          key = 31;
          break;
        case 196:
          key = 144;
          break;
        case 197:
          key = 81;
          break;
        case 198:
          key = 24;
          break;
        case 199:
          key = 111;
          break;
        case 200:
          key = 115;
          break;
        case 201:
          key = 255;
          break;
        case 202:
          key = 237;
          break;
        case 203:
          key = 70;
          break;
        case 204:
          key = 91;
          break;
        case 205:
          key = 199;
          break;
        case 206:
          key = 82;
          break;
        case 207:
          key = 212;
          break;
        case 208:
          key = 33;
          break;
        case 209:
          key = 73;
          break;
        case 210:
          key = 142;
          break;
        case 211:
          key = 101;
          break;
        case 212:
          key = 60;
          break;
        case 213:
          key = 138;
          break;
        case 214:
          key = 98;
          break;
        case 215:
          key = 150;
          break;
        case 216:
          key = 229;
          break;
        case 217:
          key = 34;
          break;
        case 218:
          key = 178;
          break;
        case 219:
          key = 227;
          break;
        case 220:
          key = 179;
          break;
        case 221:
          key = 177;
          break;
        case 222:
          key = 167;
          break;
        case 223:
          key = 22;
          break;
        case 224:
          key = 158;
          break;
        case 225:
          key = 224;
          break;
        case 226:
          key = 211;
          break;
        case 227:
          key = 130;
          break;
        case 228:
          key = 164;
          break;
        case 229:
          key = 68;
          break;
        case 230:
          key = 88;
          break;
        case 231:
          key = 36;
          break;
        case 232:
          key = 37;
          break;
        case 233:
          key = 194;
          break;
        case 234:
          key = 215;
          break;
        case 235:
          key = 46;
          break;
        case 236:
          key = 162;
          break;
        case 237:
          key = 236;
          break;
        case 238:
          key = 143;
          break;
        case 239:
          key = 20;
          break;
        case 240:
          key = 172;
          break;
        case 241:
          key = 94;
          break;
        case 242:
          key = 206;
          break;
        case 243:
          key = 125;
          break;
        case 244:
          key = 232;
          break;
        case 245:
          key = 221;
          break;
        case 246:
          key = 41;
          break;
        case 247:
          key = 157;
          break;
        case 248:
          key = 45;
          break;
        case 249:
          key = 202;
          break;
        case 250:
          key = 123;
          break;
        case 251:
          key = 248;
          break;
        case 252:
          key = 161;
          break;
        case 253:
          key = 244;
          break;
        case 254:
          key = 56;
          break;
        default:
          key = 113;
          break;
      }
      int key1 = key;
      // salt ^ context supplies two bytes; each, minus the base key and wrapped into 0 to 255,
      // seeds one running key, so a low byte of 16 with base key 20 gives 252.
      int m = salt ^ context;
      int m0 = (m & 0xFF) - key1;
      int key2 = m0 < 0 ? m0 + 256 : m0;
      int m1 = ((m & 0xFFFF) >>> 8) - key1;
      int key22 = (m1 < 0 ? m1 + 256 : m1) % 256;
      // Even positions use key2 and odd positions key22; after a char is unmasked its running key
      // is rotated right by 3 within a byte and XORed with that char, so 0x01 rotates to 0x20, and
      // each char depends on all earlier same-parity chars.
      for (int i = 0, n = chars.length; i < n; i++) {
        if (i % 2 == 0) {
          chars[i] ^= key2;
          key2 = ((((key2 >>> 3) | (key2 << 5)) & 0xFF) ^ ((int) chars[i])) & 0xFF;
        } else {
          chars[i] ^= key22;
          key22 = ((((key22 >>> 3) | (key22 << 5)) & 0xFF) ^ ((int) chars[i])) & 0xFF;
        }
      }
      decoded[index] = new String(chars).intern();
    }
    return decoded[index];
  }
}
