/*
 * Produces a machine identifier made of a prefix plus a digest of the anonymized machine id. The
 * prefix depends on whether the manufacturer and model read from the hardware match built-in
 * virtual machine patterns. All literal text comes from decodeString, which picks an entry of a
 * table built once in the static initializer, unmasks it with a key derived from the caller's
 * salt, and caches the result. The salt given to buildAnonymizedId is XORed with a fixed constant
 * at each call level, so each helper gets its own key, and MethodLookup resolves method and field
 * targets from the same keys. Failures while reading hardware data are logged at debug level and
 * make the check answer false.
 */
package com.intellij.ide.cache;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.MethodLookup;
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
 * Builds an anonymized machine identifier whose prefix tells whether the hardware
 * description looks like a virtual machine.
 * <p>
 * The hardware description is read per OS: WMI on Windows, IOKit on macOS and
 * files on Linux.
 */
final class MachineIdHelper {
  private static final Logger LOG = Logger.getInstance(MachineIdHelper.class);
  /**
   * Table of encoded strings filled once by registerStrings; decodeString selects an entry by a
   * 16-bit index, so every derived index must fall below its 27 entries.
   */
  private static final String[] STRINGS;
  /**
   * Lazily filled decoded strings, one slot per STRINGS entry; once a slot is set it is returned
   * for any later call, whatever key that call passes.
   */
  private static final String[] DECODED_CACHE;
  /**
   * Has 256 entries, so indexing with the low byte of a string's first character is always in
   * range; the value found is subtracted from both key bytes in decodeString.
   */
  private static final int[] CHR = {
    27, 117, 193, 233, 210, 18, 104, 206, 195, 159,
    16, 219, 143, 80, 214, 231, 148, 24, 92, 161,
    26, 123, 150, 204, 53, 180, 62, 35, 73, 94,
    248, 6, 252, 134, 135, 9, 100, 205, 138, 116,
    229, 12, 202, 112, 160, 253, 128, 67, 168, 208,
    63, 109, 144, 119, 37, 82, 218, 191, 85, 171,
    181, 28, 247, 197, 43, 198, 183, 254, 91, 136,
    114, 246, 146, 187, 140, 188, 55, 158, 232, 96,
    36, 163, 169, 137, 132, 68, 196, 38, 75, 81,
    5, 126, 236, 173, 44, 145, 45, 103, 34, 93,
    64, 23, 200, 50, 97, 7, 155, 240, 51, 213,
    209, 71, 172, 190, 131, 4, 98, 177, 107, 20,
    235, 29, 216, 234, 70, 192, 182, 113, 176, 121,
    33, 72, 111, 221, 47, 201, 79, 230, 245, 30,
    8, 1, 84, 175, 124, 162, 46, 61, 87, 32,
    21, 153, 0, 115, 3, 185, 154, 83, 89, 237,
    243, 118, 122, 228, 102, 151, 165, 90, 11, 166,
    108, 199, 194, 58, 42, 15, 178, 52, 179, 174,
    147, 22, 251, 54, 106, 57, 170, 129, 127, 76,
    141, 167, 149, 60, 223, 238, 212, 152, 249, 242,
    14, 95, 74, 244, 225, 101, 184, 69, 78, 19,
    66, 222, 215, 48, 86, 255, 156, 39, 88, 211,
    56, 2, 125, 164, 217, 17, 49, 142, 189, 10,
    239, 250, 130, 186, 203, 226, 40, 207, 13, 220,
    59, 133, 31, 227, 157, 241, 224, 120, 105, 65,
    139, 99, 41, 110, 77, 25
  };

  static {
    // Runs when the class initializes, before any static method can run, so decodeString never
    // sees a null table.
    STRINGS = registerStrings();
    DECODED_CACHE = new String[27];
  }

  /**
   * @param machineId value passed to {@link MachineIdManager#getAnonymizedMachineId}; must not be empty
   * @param salt      key used to decode this class's strings and to look up methods
   * @return the anonymized id with a prefix that depends on the virtual machine check
   */
  static String buildAnonymizedId(String machineId, long salt) {
    // Each level XORs its salt with its own constant to derive the key for the next; the strings
    // in this method use the low 32 bits of the raw salt.
    long virtualKey = salt ^ 0x75a5e1a544abL;
    if (machineId.isEmpty()) {
      // An empty id is rejected with a decoded message before any lookup.
      throw new IllegalArgumentException(decodeString(-419555070 - -18957, -419555070 - -20105, (int)salt));
    }
    String anonymized = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
    String id;
    if (anonymized == null) {
      // With no anonymized id, a fixed decoded string becomes the id part, and the prefix is still
      // added.
      id = decodeString(-419555070 - -18956, 419555070 - 12388, (int)salt);
    }
    else {
      // the digest is computed through methods resolved at runtime
      Object[] digestArgs = MethodLookup.arguments(anonymized.getBytes(StandardCharsets.UTF_8));
      // The first resolved method is called with a null target, so it is used as a static method
      // on the UTF-8 bytes; the second is called on its result with no arguments and must return a
      // String, or the cast fails.
      Object digest = invoke(MethodLookup.findMethod(-3361042568822732179L, salt), null, digestArgs);
      Object[] noArgs = MethodLookup.noArguments();
      id = (String)invoke(MethodLookup.findMethod(-3295535957823014799L, salt), digest, noArgs);
    }
    // The prefix is one of two decoded strings; the result is always prefix followed by id.
    String prefix = isVirtualEnvironment(virtualKey)
                    ? decodeString(-419555070 - -18955, 419555070 - 11459, (int)salt)
                    : decodeString(-419555070 - -18954, -419555070 - 3479, (int)salt);
    return prefix + id;
  }

  private static boolean isVirtualEnvironment(long salt) {
    // A null pair means not virtual; it comes from an unsupported OS, a missing value or any
    // caught failure.
    Pair<String, String> pair = queryOsSpecificPair(salt ^ 0x6dc87c531999L);
    if (pair == null) {
      return false;
    }

    String manufacturer = pair.first;
    String model = pair.second;

    // known values are held in collections created through methods resolved at runtime
    Object[] manufacturerArgs = MethodLookup.arguments(
      decodeString(123467940 - (char)-12028, -123467940 - -(char)-30701, (int)salt),
      decodeString(123467940 - (char)-12029, 123467940 - (char)-9118, (int)salt),
      decodeString(123467940 - (char)-12030, -123467940 - -31939, (int)salt),
      decodeString(123467940 - (char)-12031, -123467940 - -(char)-10678, (int)salt),
      decodeString(123467940 - (char)-12040, 123467940 - (char)-13235, (int)salt),
      decodeString(123467940 - (char)-12041, -123467940 - -(char)-32632, (int)salt));
    // Six decoded values form the manufacturer set. One resolved method then tests membership for
    // both sets, and its result is unboxed, so it must return a Boolean.
    Object knownManufacturers = invoke(MethodLookup.findMethod(-7642564025921124636L, salt), null, manufacturerArgs);
    Object[] manufacturerQuery = MethodLookup.arguments(manufacturer);
    if ((Boolean)invoke(MethodLookup.findMethod(-7660015496834957854L, salt), knownManufacturers, manufacturerQuery)) {
      return true;
    }

    // The model set has four decoded values and is checked only after the manufacturer test fails.
    Object[] modelArgs = MethodLookup.arguments(
      decodeString(123467940 - (char)-12042, 123467940 - 31981, (int)salt),
      decodeString(123467940 - (char)-12043, -123467940 - -(char)-21124, (int)salt),
      decodeString(123467940 - (char)-12036, -123467940 - -(char)-18567, (int)salt),
      decodeString(123467940 - (char)-12037, -123467940 - -(char)-10893, (int)salt));
    Object knownModels = invoke(MethodLookup.findMethod(-7600575732305825708L, salt), null, modelArgs);
    Object[] modelQuery = MethodLookup.arguments(model);
    if ((Boolean)invoke(MethodLookup.findMethod(-7660015496834957854L, salt), knownModels, modelQuery)) {
      return true;
    }

    // The remaining tests are prefix and substring matches that need both fields to agree, except
    // the last, which looks at the model alone.
    if (manufacturer.startsWith(decodeString(123467940 - (char)-12038, 123467940 - (char)-14546, (int)salt))
        && model.startsWith(decodeString(123467940 - (char)-12039, 123467940 - (char)-21988, (int)salt))) {
      return true;
    }
    if (manufacturer.startsWith(decodeString(123467940 - (char)-12048, -123467940 - -(char)-21435, (int)salt))
        && (model.startsWith(decodeString(123467940 - (char)-12049, 123467940 - (char)-28644, (int)salt))
            || model.contains(decodeString(123467940 - (char)-12050, 123467940 - (char)-24302, (int)salt)))) {
      return true;
    }
    return model.startsWith(decodeString(123467940 - (char)-12051, 123467940 - (char)-22956, (int)salt));
  }

  private static Pair<String, String> queryOsSpecificPair(long salt) {
    // Each OS helper gets its own key XORed from this salt; only the branch for the current OS
    // runs.
    long windowsKey = salt ^ 0xc9ffe5c4884L;
    // The Windows key is split into its top 16 bits and its low 48 bits and rejoined in
    // queryWmiPair; for example 0x0001000000000002 splits into 1 and 2 and rejoins to the same
    // value.
    char windowsKeyHigh = (char)(int)(windowsKey >>> 48);
    long windowsKeyLow = windowsKey << 16 >>> 16;
    long macKey = salt ^ 0x38431e00c93aL;
    long linuxKey = salt ^ 0x47ba1857bd32L;
    try {
      switch (OS.CURRENT) {
        case Windows: return queryWmiPair(windowsKeyHigh, windowsKeyLow);
        case macOS:   return queryMacIoKitPair(macKey);
        case Linux:   return readLinuxIdFiles(linuxKey);
        default:      return null;
      }
    }
    catch (Throwable e) {
      // Catching Throwable means native loading errors, as well as I/O and COM failures, end as
      // null and are logged at debug level only.
      LOG.debug(e);
      return null;
    }
  }

  private static Pair<String, String> queryWmiPair(char systemKey, long salt) throws Exception {
    // Rebuilds the key the caller split: the char supplies bits 48 to 63, and salt supplies the
    // low 48 bits.
    long queryKey = ((long)systemKey << 48) | (salt << 16 >>> 16);

    Ole32 ole32 = Ole32.INSTANCE;
    // 2 = apartment-threaded
    ole32.CoInitializeEx(null, 2);
    WbemcliUtil.WmiResult<ComputerSystemProperty> wmi =
      new WbemcliUtil.WmiQuery<>(decodeString(-2058061140 - 1023, -2058061140 - 22282, (int)queryKey),
                                 ComputerSystemProperty.class).execute(2000);
    if (wmi.getResultCount() <= 0) {
      return null;
    }
    // Only the first result row is read. The property keys are static field values resolved at
    // runtime, and both values must be Strings or null is returned.
    Object mfr = wmi.getValue((ComputerSystemProperty)MethodLookup.findField(-4257181285098862350L, queryKey).get(null), 0);
    Object solution = wmi.getValue((ComputerSystemProperty)MethodLookup.findField(-4257273015045421755L, queryKey).get(null), 0);
    if (mfr instanceof String && solution instanceof String) {
      return new Pair<>((String)mfr, (String)solution);
    }
    return null;
  }

  private static Pair<String, String> queryMacIoKitPair(long salt) {
    // Returns null when no matching IOKit service exists.
    IOKit.IOService ioService = IOKitUtil.getMatchingService(decodeString(1695128310 - (char)-23580, 1695128310 - (char)-19046, (int)salt));
    if (ioService == null) {
      return null;
    }
    byte[] bytes = ioService.getByteArrayProperty(decodeString(1695128310 - (char)-23579, 1695128310 - (char)-5433, (int)salt));
    // Native.toString stops at the first zero byte, so a trailing terminator is not kept in the
    // string.
    String mfr = bytes == null ? null : Native.toString(bytes, StandardCharsets.UTF_8);
    bytes = ioService.getByteArrayProperty(decodeString(1695128310 - (char)-23578, 1695128310 - (char)-18857, (int)salt));
    String solution = bytes == null ? null : Native.toString(bytes, StandardCharsets.UTF_8);
    // The service is released after both reads, whatever they returned.
    ioService.release();
    return mfr == null || solution == null ? null : new Pair<>(mfr, solution);
  }

  private static Pair<String, String> readLinuxIdFiles(long salt) throws Exception {
    // Both files are read under one decoded directory, and a missing file throws, which the caller
    // turns into null; trim strips surrounding whitespace such as a final newline.
    java.nio.file.Path root = Path.of(decodeString(1667210400 - 6537, -1667210400 - -3642, (int)salt));
    String mfr = Files.readString(root.resolve(decodeString(1667210400 - 6538, 1667210400 + 6634, (int)salt))).trim();
    String solution = Files.readString(root.resolve(decodeString(1667210400 - 6539, -1667210400 - 17452, (int)salt))).trim();
    return new Pair<>(mfr, solution);
  }

  private static Object invoke(Method method, Object target, Object[] arguments) {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwraps the exception thrown by the called method, so callers see it directly rather than
      // wrapped.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // The cast is erased at runtime, so checked exceptions pass through undeclared; the
    // RuntimeException return type only lets callers write throw, since the method never returns
    // normally.
    throw (E)thrown;
  }

  /**
   * Decodes the encoded string table: segments of the first source use key 15,
   * those of the second source key 60.
   */
  private static String[] registerStrings() {
    // Decodes segments in order: the first is 25 characters long, and after each segment the next
    // character of the source gives the next segment's length.
    String[] segments = new String[27];
    int segmentCount = 0;
    String source = "";
    int sourceLen = "".length();
    char segmentLen = '\u0019';
    int segmentShift = -1;
    int obfKey = 15;
    boolean lastSource = false;
    while (true) {
      segmentShift++;
      char[] characters = source.substring(segmentShift, segmentShift + segmentLen).toCharArray();
      int length = characters.length;
      // the first character is decoded before the length is checked
      int i = 0;
      // Each character is XORed with obfKey ^ a mask cycling through seven values by position; for
      // i = 8, i % 7 is 1, so the mask is 89 and with obfKey 15 the XOR value is 15 ^ 89 = 86.
      do {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 119;
            break;
          case 1:
            mask = 89;
            break;
          case 2:
            mask = 60;
            break;
          case 3:
            mask = 45;
            break;
          case 4:
            mask = 57;
            break;
          case 5:
            mask = 62;
            break;
          default:
            mask = 91;
            break;
        }
        characters[i] = (char)(characters[i] ^ (obfKey ^ mask));
        i++;
      }
      while (i < length);
      segments[segmentCount++] = new String(characters).intern();
      // Moves past the segment just decoded; the length character read here belongs to no segment.
      if ((segmentShift += segmentLen) < sourceLen) {
        segmentLen = source.charAt(segmentShift);
        continue;
      }
      if (lastSource) {
        return segments;
      }
      // After the first source, the loop switches to a second one with a first segment length of
      // 10 and key 60, and returns when that one is used up.
      source = "";
      sourceLen = "".length();
      segmentLen = '\n';
      segmentShift = -1;
      obfKey = 60;
      lastSource = true;
    }
  }

  private static String decodeString(int index, int obfuscated, int timestamp) {
    // The cache and table index is the low 16 bits of index XOR timestamp XOR a constant; only the
    // low 32 bits of the salt ever reach here.
    int key = (index ^ timestamp ^ 0xffffb09f) & 0xffff;
    if (DECODED_CACHE[key] == null) {
      char[] chars = STRINGS[key].toCharArray();
      // Each string's first character picks its key byte from CHR.
      int obfKey = CHR[chars[0] & 0xFF];
      int mixed = obfuscated ^ timestamp;
      int lo = (mixed & 0xFF) - obfKey;
      if (lo < 0) {
        lo += 0x100;
      }
      int hi = ((mixed & 0xFFFF) >>> 8) - obfKey;
      if (hi < 0) {
        hi += 0x100;
      }
      // Even positions use lo and odd ones hi, and each key byte advances from the character just
      // decoded, so one wrong character changes every later one in its half.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ lo);
          lo = crc32(chars, i, lo) & 0xFF;
        }
        else {
          chars[i] = (char)(chars[i] ^ hi);
          hi = crc32(chars, i, hi) & 0xFF;
        }
      }
      DECODED_CACHE[key] = new String(chars).intern();
    }

    return DECODED_CACHE[key];
  }

  private static int crc32(char[] arr, int index, int crc) {
    // Combined with the caller's & 0xFF, this is an 8-bit rotate right by 3 XOR the character: crc
    // 0x81 gives 0x10 | 0x1020 = 0x1030, whose low byte 0x30 is 0x81 rotated right by 3.
    crc = (crc >>> 3 | crc << 5) ^ arr[index];
    return crc;
  }
}
