/*
 * Builds a machine key by hashing an anonymized machine id and prefixing it with one of two
 * encoded strings, picked by whether the hardware's manufacturer and model match known
 * virtual-machine values. buildMachineKey is the entry point: it splits its key into three parts,
 * isVirtualMachine puts them back together, and queryPlatformSerial picks a macOS, Windows or
 * Linux reader to get the manufacturer/model pair. Every literal string comes from decodeString,
 * which decodes entries of the table that the static initializer builds and caches the results in
 * decodedStrings. That is why the initializer must finish before any other method runs.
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

final class MachineIdResolver {
  /**
   * Assigned only as the last step of the static initializer, after both string tables are in
   * place; queryPlatformSerial uses it for debug logging.
   */
  private static final Logger logger;

  /**
   * Holds the 27 still-encoded strings unpacked by the static initializer; decodeString indexes it
   * by its computed cache key.
   */
  private static final String[] encodedStrings;

  /**
   * Lazy cache parallel to encodedStrings: a null slot means the string has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Per-string key offsets, selected by the first character of an encoded string.
  private static final int[] SUBSTITUTION = {
    240, 181, 34, 203, 215, 69, 249, 180, 59, 141, 9, 49, 195, 15, 39, 67,
    48, 179, 134, 140, 227, 156, 21, 118, 182, 160, 60, 199, 196, 84, 95, 178,
    254, 50, 29, 185, 11, 123, 142, 124, 246, 192, 130, 138, 175, 25, 115, 57,
    213, 172, 1, 201, 161, 197, 7, 4, 204, 63, 102, 186, 113, 18, 73, 209,
    70, 155, 243, 51, 188, 242, 111, 104, 228, 88, 183, 253, 164, 8, 58, 94,
    119, 126, 125, 174, 65, 66, 245, 85, 91, 33, 96, 218, 90, 54, 143, 20,
    40, 237, 166, 28, 116, 26, 233, 17, 219, 12, 86, 136, 78, 3, 42, 251,
    23, 238, 139, 24, 98, 152, 173, 74, 176, 92, 169, 210, 216, 137, 31, 202,
    83, 99, 32, 170, 56, 147, 14, 220, 75, 120, 252, 101, 38, 211, 248, 114,
    76, 79, 97, 55, 36, 135, 221, 236, 159, 158, 105, 200, 133, 146, 43, 223,
    82, 193, 163, 212, 10, 222, 121, 27, 208, 189, 127, 37, 144, 241, 2, 80,
    53, 93, 184, 110, 154, 132, 217, 153, 244, 205, 22, 128, 108, 214, 247, 151,
    68, 52, 117, 45, 103, 47, 231, 157, 0, 129, 61, 122, 62, 206, 13, 226,
    198, 194, 6, 190, 112, 187, 89, 224, 77, 148, 64, 145, 167, 109, 230, 177,
    229, 71, 250, 19, 225, 35, 131, 5, 162, 232, 87, 165, 72, 149, 150, 106,
    255, 235, 44, 239, 16, 191, 234, 168, 30, 46, 207, 41, 100, 81, 171, 107
  };

  static {
    // Unpack the encoded string table from two length-prefixed blobs.
    String[] data = new String[27];
    int idx = 0;
    String blob = "";
    int dataCount = blob.length();
    char keySize = 25;
    int i = -1;
    outer:
    while (true) {
      // Each token is XORed with checksum ^ keyByte, where keyByte cycles through seven constants
      // by position; tokens of the first blob use checksum 73 and those of the second use 62.
      int checksum = 73;
      i += 1;
      String token = blob.substring(i, i + keySize);
      int mode = -1;
      while (true) {
        char[] chars = token.toCharArray();
        int pos = 0;
        do {
          int keyByte;
          switch (pos % 7) {
            case 0:
              keyByte = 3;
              break;
            case 1:
              keyByte = 124;
              break;
            case 2:
              keyByte = 34;
              break;
            case 3:
              keyByte = 116;
              break;
            case 4:
              keyByte = 25;
              break;
            case 5:
              keyByte = 31;
              break;
            default:
              keyByte = 46;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (checksum ^ keyByte));
          pos++;
        }
        while (pos < chars.length);
        String decoded = new String(chars).intern();
        data[idx++] = decoded;
        i += keySize;
        // Mode -1 means the first blob is being read and mode 0 the second. After each token, the
        // char at the new position gives the length of the next token.
        if (mode == 0) {
          if (i >= dataCount) {
            encodedStrings = data;
            decodedStrings = new String[27];
            logger = Logger.getInstance(MachineIdResolver.class);
            break outer;
          }
          keySize = blob.charAt(i);
        }
        else {
          if (i < dataCount) {
            keySize = blob.charAt(i);
            continue outer;
          }
          // The first blob is used up, so reading restarts on the second blob with a first token
          // length of 10.
          blob = "";
          dataCount = blob.length();
          keySize = 10;
          i = -1;
        }
        checksum = 62;
        i += 1;
        token = blob.substring(i, i + keySize);
        mode = 0;
      }
    }
  }

  static String buildMachineKey(String salt, long key) {
    try {
      // The mixed key is split into its top 16 bits, the next 16 bits and the low 32 bits. For
      // example, mixed 0x0001000200000003 gives keyHigh 1, keyMid 2 and keyLow 3; isVirtualMachine
      // joins the parts again.
      long mixed = key ^ 0x4cd30bc1c9a3L;
      int keyHigh = (int) (mixed >>> 48);
      int keyMid = (int) (mixed << 16 >>> 48);
      int keyLow = (int) (mixed << 32 >>> 32);
      // An empty salt is rejected before any lookup, with an IllegalArgumentException carrying a
      // decoded message.
      if (salt.isEmpty()) {
        throw new IllegalArgumentException(decodeString(857853150 + 16803, 857853150 + 29820, (int) key));
      }
      String machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(salt);
      String hashedId;
      if (machineId != null) {
        // The machine id is hashed as UTF-8 bytes by a static method that MemberLookup returns. A
        // no-argument method of that same lookup is then called on the result to get the String
        // that becomes hashedId.
        Object[] hashArgs = MemberLookup.args(machineId.getBytes(StandardCharsets.UTF_8));
        Method hashMethod = MemberLookup.method(-8228990034762586339L, key);
        Object hash;
        try {
          hash = hashMethod.invoke(null, hashArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping InvocationTargetException lets the exception thrown by the invoked method
          // reach the caller as itself, not wrapped.
          throw e.getTargetException();
        }
        Object[] formatArgs = MemberLookup.noArgs();
        Method formatMethod = MemberLookup.method(-8349603671283011747L, key);
        try {
          hashedId = (String) formatMethod.invoke(hash, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // When no anonymized machine id is available, a fixed decoded string takes the place of
        // the hash, so a key is still returned.
        hashedId = decodeString(857853150 + 16802, 857853150 + 20907, (int) key);
      }
      String prefix;
      if (isVirtualMachine((char) keyHigh, (short) keyMid, keyLow)) {
        prefix = decodeString(857853150 + 16805, 857853150 + 15134, (int) key);
      }
      else {
        prefix = decodeString(857853150 + 16804, 857853150 + (char) -21094, (int) key);
      }
      return prefix + hashedId;
    }
    catch (Throwable t) {
      // Any Throwable, checked ones included, is rethrown unchanged without being declared.
      throw sneakyThrow(t);
    }
  }

  private static boolean isVirtualMachine(char keyHigh, short keyMid, int keyLow) {
    try {
      // Rebuilds the 64-bit mixed value from buildMachineKey. Shifting keyMid left by 48 and then
      // logically right by 16 drops its sign extension. The shift pair on keyLow likewise clears
      // the upper 32 bits that the widening cast to long sign-extended.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Pair<String, String> info = queryPlatformSerial(key ^ 0x5df129397c7eL);
      // If no platform information is available, the machine is treated as not virtual.
      if (info == null) {
        return false;
      }
      String manufacturer = info.first;
      String model = info.second;

      // Builds a collection of six decoded strings through a static factory and tests the
      // manufacturer for membership. A match ends the check right away.
      Object[] vendorArgs = MemberLookup.args(decodeString(954451740 + 10, -954451740 - -8374, (int) key),
                                              decodeString(954451740 + 11, 954451740 + 4031, (int) key),
                                              decodeString(954451740 + 8, -954451740 - -5255, (int) key),
                                              decodeString(954451740 + 9, 954451740 - 9285, (int) key),
                                              decodeString(954451740 + 14, -954451740 - 4652, (int) key),
                                              decodeString(954451740 + 15, -954451740 - -11236, (int) key));
      Method vendorSetFactory = MemberLookup.method(4931168378248680724L, key);
      Object knownVendors;
      try {
        knownVendors = vendorSetFactory.invoke(null, vendorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] manufacturerArgs = MemberLookup.args(manufacturer);
      Method containsMethod = MemberLookup.method(5078726111178249879L, key);
      boolean matched;
      try {
        matched = (Boolean) containsMethod.invoke(knownVendors, manufacturerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matched) {
        return true;
      }

      // A second collection, of four decoded strings, is tested against the model on its own.
      Object[] modelArgs = MemberLookup.args(decodeString(954451740 + 12, 954451740 - 11786, (int) key),
                                             decodeString(954451740 + 13, -954451740 - 8013, (int) key),
                                             decodeString(954451740 + 18, -954451740 - 13134, (int) key),
                                             decodeString(954451740 + 19, -954451740 - 152, (int) key));
      Method modelSetFactory = MemberLookup.method(4931407966381321816L, key);
      Object knownModels;
      try {
        knownModels = modelSetFactory.invoke(null, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelLookupArgs = MemberLookup.args(model);
      Method modelContainsMethod = MemberLookup.method(5078726111178249879L, key);
      try {
        matched = (Boolean) modelContainsMethod.invoke(knownModels, modelLookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matched) {
        return true;
      }

      // The last tests need a manufacturer prefix together with a model prefix or substring, or,
      // in the final return, a model prefix alone.
      if (manufacturer.startsWith(decodeString(954451740 + 16, 954451740 - 128, (int) key))
          && model.startsWith(decodeString(954451740 + 17, -954451740 - -4028, (int) key))) {
        return true;
      }
      if (manufacturer.startsWith(decodeString(954451740 + 22, 954451740 + 12415, (int) key))
          && (model.startsWith(decodeString(954451740 + 23, -954451740 - -14630, (int) key))
              || model.contains(decodeString(954451740 + 20, -954451740 - 8315, (int) key)))) {
        return true;
      }
      return model.startsWith(decodeString(954451740 + 21, -954451740 - 6729, (int) key));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair<String, String> queryPlatformSerial(long key) {
    // Each platform reader gets its own key, derived by XOR with a different constant, so
    // decodeString computes a different seed for each.
    long macKey = key ^ 0xeb791fbab87L;
    long winKey = key ^ 0x116f2a0fcd08L;
    long linuxKey = key ^ 0x5c06bb68f24L;

    try {
      switch (OS.CURRENT) {
        case macOS:
          return queryMacSerial(macKey);
        case Windows:
          return queryWindowsSerial(winKey);
        case Linux:
          return readLinuxSerial(linuxKey);
        default:
          return null;
      }
    }
    catch (Throwable e) {
      logger.debug(e);
      return null;
    }
  }

  private static Pair<String, String> queryWindowsSerial(long key) throws Exception {
    // Apartment-threaded COM initialization (flag 2) has to come before the WMI query.
    Ole32.INSTANCE.CoInitializeEx(null, 2);

    // Runs the decoded WMI query with a 2000 ms timeout; only the first result row, index 0, is
    // read.
    WbemcliUtil.WmiResult<WmiClassMapping> results = new WbemcliUtil.WmiQuery<>(
      decodeString(-2145353760 - -(char) -28433, -2145353760 - -(char) -6792, (int) key),
      WmiClassMapping.class
    ).execute(2000);
    if (results.getResultCount() <= 0) {
      return null;
    }

    // The WmiClassMapping constants that name the two property columns are read from static fields
    // that MemberLookup returns.
    Object manufacturerObj = results.getValue(
      (WmiClassMapping) MemberLookup.field(-7812473683961696359L, key).get(null), 0);
    Object modelObj = results.getValue(
      (WmiClassMapping) MemberLookup.field(-7812361695455789852L, key).get(null), 0);

    // A value that is missing or not a String makes the whole result null rather than partial.
    if (!(manufacturerObj instanceof String)) {
      return null;
    }
    if (!(modelObj instanceof String)) {
      return null;
    }

    return new Pair<>((String) manufacturerObj, (String) modelObj);
  }

  private static Pair<String, String> queryMacSerial(long key) {
    IOKit.IOService service = IOKitUtil.getMatchingService(
      decodeString(1003865130 - 19945, 1003865130 - (char) -20611, (int) key));
    if (service == null) {
      return null;
    }

    byte[] manufacturerBytes = service.getByteArrayProperty(
      decodeString(1003865130 - 19944, -1003865130 - -(char) -32544, (int) key));
    // Native.toString stops at the first NUL byte, so a trailing terminator in the property bytes
    // is not copied into the string.
    String manufacturer = manufacturerBytes != null ? Native.toString(manufacturerBytes, StandardCharsets.UTF_8) : null;

    byte[] modelBytes = service.getByteArrayProperty(
      decodeString(1003865130 - 19943, -1003865130 - -19252, (int) key));
    String model = modelBytes != null ? Native.toString(modelBytes, StandardCharsets.UTF_8) : null;

    // The service is released after both properties are read and before the null checks, so both
    // null returns below happen after the release.
    service.release();

    // Both properties must be present; if either is missing the result is null.
    if (manufacturer == null) {
      return null;
    }
    return model != null ? new Pair<>(manufacturer, model) : null;
  }

  private static Pair<String, String> readLinuxSerial(long key) throws Exception {
    // Reads two files under a decoded directory and trims surrounding whitespace. Read errors
    // propagate to queryPlatformSerial, which turns them into null.
    Path sysInfo = Path.of(decodeString(2053866900 + (char) -20788, 2053866900 + (char) -3274, (int) key));

    String manufacturer = Files.readString(sysInfo.resolve(
      decodeString(2053866900 + (char) -20787, -2053866900 + -(char) -16588, (int) key))).trim();
    String model = Files.readString(sysInfo.resolve(
      decodeString(2053866900 + (char) -20786, -2053866900 + -(char) -18859, (int) key))).trim();
    return new Pair<>(manufacturer, model);
  }

  private static String decodeString(int index, int mix, int seed) {
    // The cache key must come out between 0 and 26 to index the 27-entry tables.
    int cacheKey = (index ^ seed ^ 0xffff8080) & 0xffff;
    if (decodedStrings[cacheKey] == null) {
      char[] chars = encodedStrings[cacheKey].toCharArray();
      // The first encoded char picks an offset from SUBSTITUTION. That offset is subtracted from
      // each byte of state, modulo 256. For example, state 0x1234 with offset 0x50 gives
      // keystream1 = 0x34 - 0x50 + 256 = 228 and keystream2 = 0x12 - 0x50 + 256 = 194.
      int offset = SUBSTITUTION[chars[0] & 0xff];
      int state = mix ^ seed;
      int keystream1 = (state & 0xff) - offset;
      if (keystream1 < 0) {
        keystream1 += 256;
      }
      int keystream2 = ((state & 0xffff) >>> 8) - offset;
      if (keystream2 < 0) {
        keystream2 += 256;
      }
      // Even and odd positions use separate keystreams. After each char is decoded, its stream is
      // rotated right by 3 bits within a byte and XORed with the decoded char, so each later char
      // depends on the plaintext before it.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keystream1);
          keystream1 = ((keystream1 >>> 3 | keystream1 << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ keystream2);
          keystream2 = ((keystream2 >>> 3 | keystream2 << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[cacheKey] = new String(chars).intern();
    }
    return decodedStrings[cacheKey];
  }

  // Rethrows checked exceptions from reflective calls without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so a checked exception passes through unchecked. Callers write
    // "throw sneakyThrow(t)" only to satisfy the compiler's flow analysis.
    throw (T) thrown;
  }
}
