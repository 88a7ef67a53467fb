/*
 * Builds a machine identifier string and reads pairs of hardware identification values for the
 * current operating system. buildMachineId anonymizes the given id through MachineIdManager,
 * unless FeedbackUtil reports a bypass. It passes the result through calls that ReflectionBridge
 * resolves, then prefixes it with one of two decoded strings picked by a reflective boolean check.
 * isVirtualMachine tests a pair from a reflective call against decoded value sets and prefixes,
 * and getPlatformPair dispatches on OS.CURRENT to one of three reflective pair queries. All
 * literal text comes from decodeString, which reads the table unpacked by the static initializer
 * and caches each result.
 */
package com.intellij.ide.dynamicplugins;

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
 * Provides PII (Personally Identifiable Information) anonymized machine-ID
 */
final class MachineIdProvider {
  /**
   * Assigned last in the static initializer, after the string table is ready.
   */
  private static final Logger logger;
  /**
   * Packed string table filled once by the static initializer; decodeString reads an entry by
   * index and further decodes it.
   */
  private static final String[] strings;
  /**
   * Per-index cache of finished strings, sized like the table, so each entry is decoded at most
   * once; a computed index of 27 or more would fall outside both arrays.
   */
  private static final String[] decodedCache;

  // Unpacks the encoded string table; each chunk is prefixed by its length
  static {
    // The table has room for 27 entries; count advances once per decoded chunk.
    String[] decoded = new String[27];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = 25;
    int position = -1;
    // The XOR key for the first segment; the second segment switches to 62 below.
    int key = 95;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        // Each character is XORed with key ^ mask, where the mask cycles through seven values by
        // position; for example key 95 at index 0 uses 95 ^ 127 = 32.
        int mask = switch (index % 7) {
          case 0 -> 127;
          case 1 -> 54;
          case 2 -> 109;
          case 3 -> 100;
          case 4 -> 67;
          case 5 -> 97;
          default -> 12;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // After a chunk, position lands on the length character of the next one; the position++ at
      // the top of the loop then steps past it to the chunk's first character.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The first segment is exhausted, so decoding restarts on a second segment with its own
      // initial chunk length and key; lastPart makes the loop stop after that segment.
      data = "";
      dataLength = data.length();
      chunkLength = 10;
      position = -1;
      key = 62;
      lastPart = true;
    }
    strings = decoded;
    decodedCache = new String[27];
    logger = Logger.getInstance(MachineIdProvider.class);
  }

  /**
   * Everything inside is wrapped so that any Throwable, including unwrapped reflective target
   * exceptions, leaves through sneakyThrow unchanged rather than being declared.
   */
  static String buildMachineId(String pluginId, long key) {
    try {
      // Only the boolean check below receives this derived value; the original key still drives
      // string decoding and method lookup.
      long derivedKey = key ^ 0x222029723c17L;
      boolean bypass = FeedbackUtil.isBypassed();
      String anonId;
      // In bypass mode the plugin id is used as-is, skipping both the empty-id check and the
      // anonymizing conversion.
      if (bypass) {
        anonId = pluginId;
      }
      else {
        // An empty id is rejected before MachineIdManager is asked, with a decoded message.
        if (pluginId.isEmpty()) {
          throw new IllegalArgumentException(decodeString(2108523090 - (char) -9231, -2108523090 - -(char) -3088, (int) key));
        }
        anonId = MachineIdManager.INSTANCE.getAnonymizedMachineId(pluginId);
      }
      if (!bypass) {
        if (anonId != null) {
          // converts the anonymized id's UTF-8 bytes into the final string form through resolved calls
          Object[] bytesArgs = ReflectionBridge.args(anonId.getBytes(StandardCharsets.UTF_8));
          // The conversion is a static call on the id's UTF-8 bytes, followed by a no-argument
          // instance call on its result that must return a String.
          Method convert = ReflectionBridge.method(4652435875107971079L, key);
          Object converted;
          try {
            converted = convert.invoke(null, bytesArgs);
          }
          catch (InvocationTargetException e) {
            // The reflective wrapper is peeled off so callers see the exception thrown by the
            // target itself.
            throw e.getTargetException();
          }
          Object[] noArgs = ReflectionBridge.noArgs();
          Method asString = ReflectionBridge.method(4718687185210234809L, key);
          try {
            anonId = (String) asString.invoke(converted, noArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // fixed fallback value
          anonId = decodeString(2108523090 - (char) -9230, -2108523090 - -(char) -14707, (int) key);
        }
      }

      // A static reflective call on derivedKey returns the Boolean that picks which of two decoded
      // prefixes goes in front of the id.
      Object[] checkArgs = ReflectionBridge.args(derivedKey);
      Method check = ReflectionBridge.method(4653072325561963719L, key);
      boolean flag;
      try {
        flag = (Boolean) check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String prefix = flag
                      ? decodeString(2108523090 - (char) -9233, 2108523090 - (char) -7206, (int) key)
                      : decodeString(2108523090 - (char) -9232, 2108523090 - (char) -701, (int) key);
      return prefix + anonId;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Matches the platform pair against decoded value sets and prefixes.
   */
  @SuppressWarnings("unchecked")
  private static boolean isVirtualMachine(long key) {
    // In non-strict mode only the first value is tested against the six-value set. In strict mode
    // a null pair gives false, and the checks run in order: the first value against the six-value
    // set, the second value against the four-value set, then the prefix tests. The first match
    // returns true.
    try {
      long derivedKey = key ^ 0x312d6e039c43L;
      boolean strict = FeedbackUtil.isStrict();
      Object[] pairArgs = ReflectionBridge.args(derivedKey);
      Method pairMethod = ReflectionBridge.method(8973161713024027221L, key);
      Pair<String, String> pair;
      try {
        pair = (Pair<String, String>) pairMethod.invoke(null, pairArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The null check applies only in strict mode.
      if (strict && pair == null) {
        return false;
      }
      String first = (String) (strict ? pair.first : pair);
      String second = pair.second;

      // Builds the first set from six decoded strings through a static reflective factory;
      // membership is then tested with a reflective contains-style call on that set.
      Object[] firstSetArgs = ReflectionBridge.args(
        decodeString(1423813410 + (char) -4272, -1423813410 + -(char) -2686, (int) key),
        decodeString(1423813410 + (char) -4271, 1423944480 - (char) -10543, (int) key),
        decodeString(1423813410 + (char) -4274, -1423944480 - -(char) -13568, (int) key),
        decodeString(1423813410 + (char) -4273, 1423813410 + (char) -1696, (int) key),
        decodeString(1423813410 + (char) -4260, -1423944480 - -(char) -16623, (int) key),
        decodeString(1423813410 + (char) -4259, -1423944480 - -(char) -12098, (int) key));
      Method firstSetMethod = ReflectionBridge.method(8973247743347449212L, key);
      Object firstSet;
      try {
        firstSet = firstSetMethod.invoke(null, firstSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstContainsArgs = ReflectionBridge.args(first);
      Method firstContains = ReflectionBridge.method(9120688742684539437L, key);
      boolean matches;
      try {
        matches = (Boolean) firstContains.invoke(firstSet, firstContainsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Outside strict mode the answer rests on the first set alone.
      if (!strict) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // The second set has four decoded members and is checked against the pair's second value.
      Object[] secondSetArgs = ReflectionBridge.args(
        decodeString(1423813410 + (char) -4262, 1423813410 + (char) -2528, (int) key),
        decodeString(1423813410 + (char) -4261, -1423944480 - -(char) -4748, (int) key),
        decodeString(1423813410 + (char) -4264, 1423813410 + (char) -6782, (int) key),
        decodeString(1423813410 + (char) -4263, 1423813410 + (char) -3644, (int) key));
      Method secondSetMethod = ReflectionBridge.method(8973298574473370841L, key);
      Object secondSet;
      try {
        secondSet = secondSetMethod.invoke(null, secondSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondContainsArgs = ReflectionBridge.args(second);
      Method secondContains = ReflectionBridge.method(9120688742684539437L, key);
      try {
        matches = (Boolean) secondContains.invoke(secondSet, secondContainsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) {
        return true;
      }

      // This first prefix test is the result when key is zero or negative, since the remaining
      // tests run only for a positive key.
      matches = first.startsWith(decodeString(1423813410 + (char) -4266, 1423944480 - (char) -7866, (int) key));
      // For a positive key, a first-value prefix is paired with a second-value test, tried for two
      // first-value prefixes in turn. If neither pair matches, a final prefix test on the second
      // value alone decides.
      if (key > 0L) {
        if (matches) {
          matches = second.startsWith(decodeString(1423813410 + (char) -4265, -1423944480 - -(char) -5567, (int) key));
          if (matches) {
            return true;
          }
        }
        matches = first.startsWith(decodeString(1423813410 + (char) -4284, 1423944480 - (char) -11332, (int) key));
        if (matches) {
          matches = second.startsWith(decodeString(1423813410 + (char) -4283, -1423944480 - -(char) -2855, (int) key));
          if (matches) {
            return true;
          }
          matches = second.contains(decodeString(1423813410 + (char) -4286, -1423944480 - -(char) -12707, (int) key));
          if (matches) {
            return true;
          }
        }
        matches = second.startsWith(decodeString(1423813410 + (char) -4285, -1423813410 + -(char) -6091, (int) key));
      }
      // Reaching here means no earlier test returned true, so matches holds the last test
      // performed.
      return matches;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null when the OS has no case or when a query throws; the query's exception is logged
   * at debug level, not propagated.
   */
  @SuppressWarnings("unchecked")
  private static Pair<String, String> getPlatformPair(long key) {
    try {
      // Each branch gets its own derived key; macKey is split into 16-bit high, 16-bit middle and
      // 32-bit low parts to fit a char, short, int parameter list.
      long firstKey = key ^ 0x4c523b1353b0L;
      long macKey = key ^ 0x25c44feaefa5L;
      // Worked split: macKey 0x0001000200000003 gives macHigh 1, macMiddle 2 and macLow 3;
      // queryMacPair reassembles the same long.
      int macHigh = (int) (macKey >>> 48);
      int macMiddle = (int) (macKey << 16 >>> 48);
      int macLow = (int) (macKey << 32 >>> 32);
      long thirdKey = key ^ 0x336533b4136bL;
      try {
        // A reflectively read int[] indexed by the current OS ordinal maps the platform to case 1,
        // 2 or 3; any other value falls to default.
        switch (((int[]) ReflectionBridge.field(-2249727473770041915L, key).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] callArgs = ReflectionBridge.args(firstKey);
            Method method = ReflectionBridge.method(-2249670319027493256L, key);
            try {
              return (Pair<String, String>) method.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            // This argument shape matches queryMacPair's char, short, int parameters.
            Object[] callArgs = ReflectionBridge.args((char) macHigh, (short) macMiddle, macLow);
            Method method = ReflectionBridge.method(-2249556401895976027L, key);
            try {
              return (Pair<String, String>) method.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] callArgs = ReflectionBridge.args(thirdKey);
            Method method = ReflectionBridge.method(-2250069791787524296L, key);
            try {
              return (Pair<String, String>) method.invoke(null, callArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Platforms with no mapped case produce no pair.
          default:
            return null;
        }
      }
      catch (Throwable e) {
        ((Logger) ReflectionBridge.field(-2250024594279043966L, key).get(null)).debug(e);
        // The Logger comes from a reflectively read static field; a failure while logging escapes
        // to the outer catch and is rethrown.
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs a WMI query whose text is decoded from the key and reads two properties from the first
   * row; checked failures from COM, WMI or reflection propagate to the caller.
   */
  private static Pair<String, String> queryWindowsPair(long key) throws Exception {
    boolean strict = FeedbackUtil.isStrict();
    // COM must be initialized on the calling thread before the WMI query; 2 is the
    // apartment-threaded mode.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    // The query waits at most 2000 milliseconds for results.
    WbemcliUtil.WmiResult<WmiProperty> result =
      new WbemcliUtil.WmiQuery<>(decodeString(30277170 + 22367, 30277170 + 2522, (int) key), WmiProperty.class).execute(2000);
    Object first;
    // In strict mode an empty result set yields null before any row is read.
    if (strict) {
      if (result.getResultCount() <= 0) {
        return null;
      }
      // The property to read is an enum constant taken from a reflectively read static field.
      first = result.getValue((WmiProperty) ReflectionBridge.field(-5515006240647712685L, key).get(null), 0);
    }
    else {
      first = result;
    }
    Object second = result.getValue((WmiProperty) ReflectionBridge.field(-5515023312066089124L, key).get(null), 0);
    // In strict mode both values must be Strings, otherwise there is no pair.
    if (strict && !(first instanceof String)) {
      return null;
    }
    if (strict && !(second instanceof String)) {
      return null;
    }
    return new Pair<>((String) first, (String) second);
  }

  /**
   * Takes the key split into three parts and rebuilds it before decoding the service and property
   * names.
   */
  private static Pair<String, String> queryMacPair(char keyHigh, short keyMiddle, int keyLow) {
    // The shifts clear sign extension: keyMiddle is placed in bits 32 to 47 and keyLow is masked
    // to its low 32 bits, so the original long is restored exactly.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    boolean bypass = FeedbackUtil.isBypassed();
    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(1966574280 + 24253, 1966574280 + 9798, (int) key));
    // Without bypass, a missing service ends the lookup with null.
    if (!bypass && service == null) {
      return null;
    }
    byte[] firstBytes = service.getByteArrayProperty(decodeString(1966574280 + 24254, 1966574280 + 7237, (int) key));
    // Without bypass, a missing property becomes null; otherwise the bytes are read as a
    // zero-terminated UTF-8 string by Native.toString.
    String first = !bypass && firstBytes == null ? null : Native.toString(firstBytes, StandardCharsets.UTF_8);
    byte[] secondBytes = service.getByteArrayProperty(decodeString(1966574280 + 24255, -1966574280 - 12927, (int) key));
    String second = !bypass && secondBytes == null ? null : Native.toString(secondBytes, StandardCharsets.UTF_8);
    // The service handle is released once both properties have been read, before the checks that
    // may return null.
    service.release();
    String checked = first;
    // For a non-negative middle key part without bypass, the first value must exist and the second
    // value is the one checked. Otherwise the first value alone decides whether a pair is
    // returned.
    if (keyMiddle >= 0 && !bypass) {
      if (first == null) {
        return null;
      }
      checked = second;
    }
    return checked != null ? new Pair<>(first, second) : null;
  }

  /**
   * Reads two files from a decoded directory and trims surrounding whitespace; an unreadable or
   * missing file throws to the caller.
   */
  private static Pair<String, String> readLinuxPair(long key) throws Exception {
    Path directory = Path.of(decodeString(157939350 - (char) -7856, -157939350 - -(char) -3964, (int) key));
    String first = Files.readString(directory.resolve(decodeString(157939350 - (char) -7857, -157939350 - -(char) -25453, (int) key)))
      .trim();
    String second = Files.readString(directory.resolve(decodeString(157939350 - (char) -7854, -157939350 - -(char) -27434, (int) key)))
      .trim();
    return new Pair<>(first, second);
  }

  /**
   * offset and seed pick the table entry, while key and seed together derive the two starting XOR
   * keys.
   */
  private static String decodeString(int offset, int key, int seed) {
    // The low 16 bits of offset ^ seed ^ 0xFFFFE53C give the entry index.
    int index = (offset ^ seed ^ 0xFFFFE53C) & 0xFFFF;
    // The cache is keyed by index only, so once an entry is decoded, later calls with the same
    // index return that string whatever key is passed.
    if (decodedCache[index] == null) {
      char[] c = strings[index].toCharArray();
      int evenKey = 0;
      // The low byte of the entry's first character selects a starting value from a fixed table
      // that covers every byte value; that first character is itself decoded in the loop below.
      switch (c[0] & 255) {
        case 0 -> evenKey = 50;
        case 1 -> evenKey = 18;
        case 2 -> evenKey = 184;
        case 3 -> evenKey = 54;
        case 4 -> evenKey = 172;
        case 5 -> evenKey = 104;
        case 6 -> evenKey = 158;
        case 7 -> evenKey = 215;
        case 8 -> evenKey = 136;
        case 9 -> evenKey = 179;
        case 10 -> evenKey = 216;
        case 11 -> evenKey = 52;
        case 12 -> evenKey = 67;
        case 13 -> evenKey = 141;
        case 14 -> evenKey = 47;
        case 15 -> evenKey = 24;
        case 16 -> evenKey = 234;
        case 17 -> evenKey = 57;
        case 18 -> evenKey = 112;
        case 19 -> evenKey = 63;
        case 20 -> evenKey = 12;
        case 21 -> evenKey = 168;
        case 22 -> evenKey = 83;
        case 23 -> evenKey = 180;
        case 24 -> evenKey = 254;
        case 25 -> evenKey = 210;
        case 26 -> evenKey = 126;
        case 27 -> evenKey = 151;
        case 28 -> evenKey = 91;
        case 29 -> evenKey = 26;
        case 30 -> evenKey = 194;
        case 31 -> evenKey = 22;
        case 32 -> evenKey = 9;
        case 33 -> evenKey = 170;
        case 34 -> evenKey = 14;
        case 35 -> evenKey = 62;
        case 36 -> evenKey = 148;
        case 37 -> evenKey = 59;
        case 38 -> evenKey = 127;
        case 39 -> evenKey = 138;
        case 40 -> evenKey = 116;
        case 41 -> evenKey = 105;
        case 42 -> evenKey = 233;
        case 43 -> evenKey = 222;
        case 44 -> evenKey = 195;
        case 45 -> evenKey = 225;
        case 46 -> evenKey = 123;
        case 47 -> evenKey = 55;
        case 48 -> evenKey = 113;
        case 49 -> evenKey = 109;
        case 50 -> evenKey = 135;
        case 51 -> evenKey = 232;
        case 52 -> evenKey = 124;
        case 53 -> evenKey = 146;
        case 54 -> evenKey = 181;
        case 55 -> evenKey = 231;
        case 56 -> evenKey = 31;
        case 57 -> evenKey = 49;
        case 58 -> evenKey = 8;
        case 59 -> evenKey = 182;
        case 60 -> evenKey = 70;
        case 61 -> evenKey = 143;
        case 62 -> evenKey = 248;
        case 63 -> evenKey = 68;
        case 64 -> evenKey = 238;
        case 65 -> evenKey = 134;
        case 66 -> evenKey = 212;
        case 67 -> evenKey = 243;
        case 68 -> evenKey = 224;
        case 69 -> evenKey = 162;
        case 70 -> evenKey = 189;
        case 71 -> evenKey = 108;
        case 72 -> evenKey = 205;
        case 73 -> evenKey = 93;
        case 74 -> evenKey = 206;
        case 75 -> evenKey = 197;
        case 76 -> evenKey = 103;
        case 77 -> evenKey = 169;
        case 78 -> evenKey = 198;
        case 79 -> evenKey = 39;
        case 80 -> evenKey = 142;
        case 81 -> evenKey = 1;
        case 82 -> evenKey = 167;
        case 83 -> evenKey = 255;
        case 84 -> evenKey = 176;
        case 85 -> evenKey = 237;
        case 86 -> evenKey = 6;
        case 87 -> evenKey = 145;
        case 88 -> evenKey = 110;
        case 89 -> evenKey = 96;
        case 90 -> evenKey = 71;
        case 91 -> evenKey = 78;
        case 92 -> evenKey = 223;
        case 93 -> evenKey = 204;
        case 94 -> evenKey = 43;
        case 95 -> evenKey = 247;
        case 96 -> evenKey = 157;
        case 97 -> evenKey = 164;
        case 98 -> evenKey = 41;
        case 99 -> evenKey = 81;
        case 100 -> evenKey = 161;
        case 101 -> evenKey = 133;
        case 102 -> evenKey = 213;
        case 103 -> evenKey = 111;
        case 104 -> evenKey = 19;
        case 105 -> evenKey = 139;
        case 106 -> evenKey = 244;
        case 107 -> evenKey = 185;
        case 108 -> evenKey = 90;
        case 109 -> evenKey = 117;
        case 110 -> evenKey = 48;
        case 111 -> evenKey = 122;
        case 112 -> evenKey = 66;
        case 113 -> evenKey = 88;
        case 114 -> evenKey = 191;
        case 115 -> evenKey = 155;
        case 116 -> evenKey = 120;
        case 117 -> evenKey = 192;
        case 118 -> evenKey = 89;
        case 119 -> evenKey = 240;
        case 120 -> evenKey = 30;
        case 121 -> evenKey = 147;
        case 122 -> evenKey = 221;
        case 123 -> evenKey = 154;
        case 124 -> evenKey = 250;
        case 125 -> evenKey = 79;
        case 126 -> evenKey = 46;
        case 127 -> evenKey = 128;
        case 128 -> evenKey = 187;
        case 129 -> evenKey = 115;
        case 130 -> evenKey = 40;
        case 131 -> evenKey = 202;
        case 132 -> evenKey = 171;
        case 133 -> evenKey = 137;
        case 134 -> evenKey = 165;
        case 135 -> evenKey = 114;
        case 136 -> evenKey = 16;
        case 137 -> evenKey = 35;
        case 138 -> evenKey = 60;
        case 139 -> evenKey = 203;
        case 140 -> evenKey = 76;
        case 141 -> evenKey = 156;
        case 142 -> evenKey = 242;
        case 143 -> evenKey = 29;
        case 144 -> evenKey = 166;
        case 145 -> evenKey = 132;
        case 146 -> evenKey = 32;
        case 147 -> evenKey = 61;
        case 148 -> evenKey = 92;
        case 149 -> evenKey = 174;
        case 150 -> evenKey = 85;
        case 151 -> evenKey = 44;
        case 152 -> evenKey = 102;
        case 153 -> evenKey = 27;
        case 154 -> evenKey = 17;
        case 155 -> evenKey = 173;
        case 156 -> evenKey = 0;
        case 157 -> evenKey = 25;
        case 158 -> evenKey = 159;
        case 159 -> evenKey = 218;
        case 160 -> evenKey = 74;
        case 161 -> evenKey = 193;
        case 162 -> evenKey = 230;
        case 163 -> evenKey = 94;
        case 164 -> evenKey = 207;
        case 165 -> evenKey = 95;
        case 166 -> evenKey = 56;
        case 167 -> evenKey = 33;
        case 168 -> evenKey = 183;
        case 169 -> evenKey = 226;
        case 170 -> evenKey = 196;
        case 171 -> evenKey = 188;
        case 172 -> evenKey = 87;
        case 173 -> evenKey = 190;
        case 174 -> evenKey = 37;
        case 175 -> evenKey = 219;
        case 176 -> evenKey = 10;
        case 177 -> evenKey = 125;
        case 178 -> evenKey = 3;
        case 179 -> evenKey = 119;
        case 180 -> evenKey = 220;
        case 181 -> evenKey = 150;
        case 182 -> evenKey = 42;
        case 183 -> evenKey = 153;
        case 184 -> evenKey = 131;
        case 185 -> evenKey = 73;
        case 186 -> evenKey = 64;
        case 187 -> evenKey = 84;
        case 188 -> evenKey = 97;
        case 189 -> evenKey = 101;
        case 190 -> evenKey = 98;
        case 191 -> evenKey = 236;
        case 192 -> evenKey = 28;
        case 193 -> evenKey = 249;
        case 194 -> evenKey = 163;
        case 195 -> evenKey = 152;
        case 196 -> evenKey = 118;
        case 197 -> evenKey = 99;
        case 198 -> evenKey = 239;
        case 199 -> evenKey = 7;
        case 200 -> evenKey = 53;
        case 201 -> evenKey = 175;
        case 202 -> evenKey = 69;
        case 203 -> evenKey = 201;
        case 204 -> evenKey = 160;
        case 205 -> evenKey = 129;
        case 206 -> evenKey = 75;
        case 207 -> evenKey = 199;
        case 208 -> evenKey = 86;
        case 209 -> evenKey = 65;
        case 210 -> evenKey = 178;
        case 211 -> evenKey = 144;
        case 212 -> evenKey = 100;
        case 213 -> evenKey = 36;
        case 214 -> evenKey = 229;
        case 215 -> evenKey = 2;
        case 216 -> evenKey = 214;
        case 217 -> evenKey = 209;
        case 218 -> evenKey = 21;
        case 219 -> evenKey = 217;
        case 220 -> evenKey = 80;
        case 221 -> evenKey = 241;
        case 222 -> evenKey = 227;
        case 223 -> evenKey = 45;
        case 224 -> evenKey = 149;
        case 225 -> evenKey = 186;
        case 226 -> evenKey = 72;
        case 227 -> evenKey = 130;
        case 228 -> evenKey = 38;
        case 229 -> evenKey = 211;
        case 230 -> evenKey = 245;
        case 231 -> evenKey = 15;
        case 232 -> evenKey = 253;
        case 233 -> evenKey = 106;
        case 234 -> evenKey = 51;
        case 235 -> evenKey = 246;
        case 236 -> evenKey = 5;
        case 237 -> evenKey = 82;
        case 238 -> evenKey = 252;
        case 239 -> evenKey = 251;
        case 240 -> evenKey = 23;
        case 241 -> evenKey = 77;
        case 242 -> evenKey = 4;
        case 243 -> evenKey = 200;
        case 244 -> evenKey = 34;
        case 245 -> evenKey = 121;
        case 246 -> evenKey = 13;
        case 247 -> evenKey = 140;
        case 248 -> evenKey = 11;
        case 249 -> evenKey = 228;
        case 250 -> evenKey = 58;
        case 251 -> evenKey = 235;
        case 252 -> evenKey = 177;
        case 253 -> evenKey = 107;
        case 254 -> evenKey = 20;
        default -> evenKey = 208;
      }
      int tableValue = evenKey;
      // The even-position key is the low byte of key ^ seed minus the table value, modulo 256; for
      // example 10 - 50 = -40, which becomes 216.
      evenKey = ((key ^ seed) & 255) - tableValue;
      if (evenKey < 0) evenKey += 256;

      // The odd-position key uses bits 8 to 15 of key ^ seed in the same way.
      int oddKey = (((key ^ seed) & 0xFFFF) >>> 8) - tableValue;
      if (oddKey < 0) oddKey += 256;

      // Even and odd positions use separate key streams that advance independently.
      for (int i = 0; i < c.length; i += 1) {
        if (i % 2 == 0) {
          int k = evenKey;
          c[i] = (char) (c[i] ^ k);
          // After each character, the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character's low byte; for example key 16 rotates to 2. Each key therefore
          // depends on every earlier character in its stream.
          evenKey = ((evenKey >>> 3) | (evenKey << 5)) & 255;
          evenKey ^= c[i] & 255;
        }
        else {
          int k = oddKey;
          c[i] = (char) (c[i] ^ k);
          oddKey = ((oddKey >>> 3) | (oddKey << 5)) & 255;
          oddKey ^= c[i] & 255;
        }
      }
      // Interned before caching so equal results share one instance.
      decodedCache[index] = new String(c).intern();
    }
    return decodedCache[index];
  }

  // rethrows checked exceptions from reflective calls without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original Throwable is thrown unchanged; the
    // RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler sees
    // the path end.
    throw (T) thrown;
  }
}
