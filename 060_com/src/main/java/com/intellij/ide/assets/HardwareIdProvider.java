/*
 * Computes a machine identifier string for an account and decides whether the host looks like a
 * virtual machine. getMachineId anonymizes the account id, turns it into a digest string, asks a
 * reflectively invoked check with three parts of a derived seed, and prepends one of two decrypted
 * prefixes depending on that answer. isVirtualMachine reads a manufacturer and serial pair and
 * tests it against decrypted lists and prefixes; that pair comes from WMI, IOKit or files through
 * the per-platform readers. Each literal string is fetched through decryptString, which lazily
 * fills a cache from tables decoded in the static initializer, and each helper receives a seed
 * derived by xor with a fixed constant.
 */
package com.intellij.ide.assets;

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

final class HardwareIdProvider {
  private static final Logger log;
  /**
   * Decoded but still encrypted string entries, one per slot; decryptString finishes decoding an
   * entry on first use.
   */
  private static final String[] strings;
  /**
   * Fully decrypted strings, filled lazily by decryptString at the same index as strings, so each
   * entry is decoded at most once.
   */
  private static final String[] stringCache;

  // Decodes the two encrypted string tables: each chunk is prefixed by its length
  // and xor-ed with the table key and a seven-step cycle.
  static {
    // Both tables write into this one array: count keeps increasing across them, so the second
    // table's entries follow the first table's.
    String[] decoded = new String[27];
    int count = 0;
    String value = "";
    int valueLength = ""
      .length();
    // Only the first chunk's length is fixed here; each later chunk's length is read from the
    // character just before that chunk.
    char chunkLength = '\u0019';
    int offset = -1;
    // Combined with the per-position cycle value: at position 0 of the first table the xor key is
    // 119 ^ 55 = 64.
    int tableKey = 119;
    boolean secondTable = false;
    while (true) {
      // The pre-increment skips the length character; for the first chunk offset goes from -1 to
      // 0, so the first chunk has no length prefix.
      char[] chars = value.substring(++offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int cycle;
        // The cycle value depends only on the position within the chunk, so it restarts at 55 for
        // every chunk.
        switch (position % 7) {
          case 0:
            cycle = 55;
            break;
          case 1:
            cycle = 28;
            break;
          case 2:
            cycle = 81;
            break;
          case 3:
            cycle = 81;
            break;
          case 4:
            cycle = 94;
            break;
          case 5:
            cycle = 43;
            break;
          default:
            cycle = 27;
            break;
        }
        chars[position] = (char) (chars[position] ^ (tableKey ^ cycle));
        position++;
      }
      while (position < chars.length);
      // Interning lets identical decoded entries share one String instance.
      decoded[count++] = new String(chars).intern();

      // After this addition, offset points at the next chunk's length character, which becomes
      // chunkLength before the loop reads the chunk.
      if ((offset += chunkLength) < valueLength) {
        chunkLength = value.charAt(offset);
        continue;
      }
      if (secondTable) {
        break;
      }
      // The second pass reuses the same loop with its own key of 63 and a first chunk length of
      // 10; at position 0 its xor key is 63 ^ 55 = 8.
      secondTable = true;
      value = "";
      valueLength = ""
        .length();
      chunkLength = '\n';
      offset = -1;
      tableKey = 63;
    }
    strings = decoded;
    stringCache = new String[27];
    // The logger is assigned last, so it is null while the tables are being decoded.
    log = Logger.getInstance(HardwareIdProvider.class);
  }

  static String getMachineId(String accountId, long seed) {
    try {
      // The derived value is split into three parts: for derived 0x123456789ABC, high is 0x1234,
      // middle is 0x5678 and low is 0x9ABC. The check call below receives these parts.
      long derived = seed ^ 0x58f7490d3e71L;
      int high = (int) (derived >>> 32);
      int middle = (int) (derived << 32 >>> 48);
      int low = (int) (derived << 48 >>> 48);
      // Whether a token is present selects the path: with no token the account id itself is used
      // unchanged as the hashed part.
      String token = AccountUtil.getToken();

      String machineId = accountId;
      if (token != null) {
        // When a token is present an empty account id is rejected before it is anonymized, and the
        // message is a decrypted string.
        if (accountId.isEmpty()) {
          throw new IllegalArgumentException(decryptString(908315100 - (char) -20653, 908315100 - (char) -31850,
                                                           (int) seed));
        }
        machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(accountId);
      }

      String hashedId = machineId;
      if (token != null) {
        if (machineId == null) {
          // A null anonymized id is replaced by a decrypted fixed string, so the result still gets
          // a prefix.
          hashedId = decryptString(908315100 - (char) -20652, 908315100 - (char) -29890, (int) seed);
        }
        else {
          // The id's UTF-8 bytes go to a static method, and the object it returns is formatted
          // into a string by a no-argument instance method.
          Object[] bytesArgument = ReflectionHelper.args(machineId.getBytes(StandardCharsets.UTF_8));
          Method digestMethod = ReflectionHelper.method(5328414644741050801L, seed);
          Object digest;
          try {
            digest = digestMethod.invoke(null, bytesArgument);
          }
          catch (InvocationTargetException e) {
            // Rethrowing the wrapped cause makes the reflective call fail with the callee's own
            // exception, not with InvocationTargetException.
            throw e.getTargetException();
          }
          Object[] noArguments = ReflectionHelper.noArgs();
          Method formatMethod = ReflectionHelper.method(5197136319527816543L, seed);
          try {
            hashedId = (String) formatMethod.invoke(digest, noArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // The argument types int, char and char match the signature of isVirtualMachine.
      Object[] checkArguments = ReflectionHelper.args(high, (char) middle, (char) low);
      Method checkMethod = ReflectionHelper.method(5328371701047225040L, seed);
      boolean virtual;
      try {
        virtual = (Boolean) checkMethod.invoke(null, checkArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String prefix;
      // The boolean result only chooses between two decrypted prefixes; the hashed part is the
      // same either way.
      if (virtual) {
        prefix = decryptString(908315100 - (char) -20655, -908315100 - -(char) -31230, (int) seed);
      }
      else {
        prefix = decryptString(908315100 - (char) -20654, 908315100 - 24516, (int) seed);
      }
      return prefix + hashedId;
    }
    catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves this method unchanged and unwrapped.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true as soon as one test matches; each test compares the manufacturer or serial from
   * the platform readers with a decrypted list or prefix.
   */
  private static boolean isVirtualMachine(int high, char middle, char low) {
    try {
      // Rebuilds the caller's derived value from its three parts: high 0x1234, middle 0x5678 and
      // low 0x9ABC give 0x123456789ABC again. The char casts keep middle and low to 16 bits each.
      long seed = (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
      long derived = seed ^ 0x57928326a6b0L;
      String token = AccountUtil.getToken();

      // The reader receives yet another seed, made by xor with its own constant.
      Object[] readerArguments = ReflectionHelper.args(derived);
      Method readerMethod = ReflectionHelper.method(8611555248145203620L, seed);
      Pair ids;
      try {
        ids = (Pair) readerMethod.invoke(null, readerArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object first;
      if (token == null) {
        first = ids;
      }
      else {
        // With a token, a missing pair means the ids could not be read, and that counts as not
        // virtual.
        if (ids == null) {
          return false;
        }
        first = ids.first;
      }
      String manufacturer = (String) first;
      String serial = (String) ids.second;

      boolean matches;

      // Six decrypted strings are passed to a static method, and its result is queried for
      // membership of the manufacturer.
      Object[] manufacturerListArguments = ReflectionHelper.args(
        decryptString(2133688530 + (char) -23510, 2133688530 + (char) -29955, (int) seed),
        decryptString(2133688530 + (char) -23509, 2133688530 + (char) -8046, (int) seed),
        decryptString(2133688530 + (char) -23508, 2133688530 + (char) -32473, (int) seed),
        decryptString(2133688530 + (char) -23507, 2133688530 + (char) -7109, (int) seed),
        decryptString(2133688530 + (char) -23522, 2133688530 + (char) -23746, (int) seed),
        decryptString(2133688530 + (char) -23521, -2133688530 + -(char) -20520, (int) seed));
      Method manufacturerListMethod = ReflectionHelper.method(8611603138290121041L, seed);
      Object knownManufacturers;
      try {
        knownManufacturers = manufacturerListMethod.invoke(null, manufacturerListArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] manufacturerArgument = ReflectionHelper.args(manufacturer);
      // The same key is used again for the serial lookup below, so both membership tests call the
      // same method.
      Method containsMethod = ReflectionHelper.method(8473146884676141105L, seed);
      try {
        matches = (Boolean) containsMethod.invoke(knownManufacturers, manufacturerArgument);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token == null) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // A second, four-entry list is built the same way, this time for the serial.
      Object[] serialListArguments = ReflectionHelper.args(
        decryptString(2133688530 + (char) -23520, 2133688530 + (char) -3162, (int) seed),
        decryptString(2133688530 + (char) -23519, 2133688530 + (char) -2770, (int) seed),
        decryptString(2133688530 + (char) -23518, 2133688530 + (char) -11182, (int) seed),
        decryptString(2133688530 + (char) -23517, 2133688530 + (char) -18131, (int) seed));
      Method serialListMethod = ReflectionHelper.method(8611702846632933617L, seed);
      Object knownSerials;
      try {
        knownSerials = serialListMethod.invoke(null, serialListArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serialArgument = ReflectionHelper.args(serial);
      Method serialContainsMethod = ReflectionHelper.method(8473146884676141105L, seed);
      try {
        matches = (Boolean) serialContainsMethod.invoke(knownSerials, serialArgument);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token == null) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // The prefix tests form a chain: each manufacturer prefix match is confirmed by a serial
      // test, and an unconfirmed match is replaced by the next test's result.
      matches = manufacturer.startsWith(decryptString(2133688530 + (char) -23516, 2133688530 + (char) -7807, (int) seed));
      // This block only runs when middle is positive; when middle is 0 it is skipped and matches
      // keeps the first manufacturer prefix result.
      if (middle >= '\0') {
        if (token != null && middle > '\0') {
          if (matches) {
            matches = serial.startsWith(decryptString(2133688530 + (char) -23515, -2133688530 + -(char) -28286,
                                                      (int) seed));
            if (token == null) {
              return matches;
            }
            if (matches) {
              return true;
            }
          }
          // When the serial did not confirm the match, or the first prefix failed, a second
          // manufacturer prefix is tried.
          matches = manufacturer.startsWith(decryptString(2133688530 + (char) -23530, -2133688530 + -(char) -18675,
                                                          (int) seed));
        }
      }

      // This block only runs when high is positive; it tries two serial tests, a prefix and a
      // substring, when the manufacturer matched.
      if (high > 0) {
        if (token != null) {
          if (matches) {
            matches = serial.startsWith(decryptString(2133688530 + (char) -23529, -2133688530 + -(char) -14562,
                                                      (int) seed));
            if (token == null) {
              return matches;
            }
            if (matches) {
              return true;
            }
            matches = serial.contains(decryptString(2133688530 + (char) -23528, -2133688530 + -(char) -8227,
                                                    (int) seed));
            if (token == null) {
              return matches;
            }
            if (matches) {
              return true;
            }
          }
          // This overwrites matches whether or not a manufacturer prefix matched, so with high
          // positive the final answer rests on this serial prefix alone.
          matches = serial.startsWith(decryptString(2133688530 + (char) -23527, -2133688530 + -(char) -8436,
                                                    (int) seed));
        }
      }

      if (token == null) {
        return matches;
      }
      if (matches) {
        return true;
      }
      return false;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Picks a reader for the current operating system and gives each reader its own seed, made by
   * xor with a distinct constant.
   */
  private static Pair readPlatformIds(long seed) {
    try {
      long firstReaderSeed = seed ^ 0x3011331c1ee1L;
      long secondReaderSeed = seed ^ 0x1a4af0d3a4acL;
      long thirdReaderSeed = seed ^ 0x4c8f7b310e06L;
      try {
        // the switch table is indexed by the ordinal of the current OS
        switch (((int[]) ReflectionHelper.field(-3372073504316557506L, seed).get(null))[OS.CURRENT.ordinal()]) {
          // Cases 1 to 3 each invoke a different reader method; any other value of the table entry
          // returns null.
          case 1: {
            Object[] arguments = ReflectionHelper.args(firstReaderSeed);
            Method reader = ReflectionHelper.method(-3372168299285788557L, seed);
            try {
              return (Pair) reader.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] arguments = ReflectionHelper.args(secondReaderSeed);
            Method reader = ReflectionHelper.method(-3373086250800939084L, seed);
            try {
              return (Pair) reader.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] arguments = ReflectionHelper.args(thirdReaderSeed);
            Method reader = ReflectionHelper.method(-3373140639418086631L, seed);
            try {
              return (Pair) reader.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default:
            return null;
        }
      }
      catch (Throwable e) {
        ((Logger) ReflectionHelper.field(-3372961505915741541L, seed).get(null)).debug(e);
        // Any failure inside the switch, including a reader's checked exception, is logged at
        // debug level through the logger read from a field, and then reads as no ids.
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads two properties from the first row of a WMI query; returns null when there are no rows or
   * either value is not a String.
   */
  private static Pair<String, String> readWindowsIds(long seed) throws Exception {
    String token = AccountUtil.getToken();
    // Flag 2 is COINIT_APARTMENTTHREADED; COM must be initialized on this thread before the WMI
    // query runs.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    // The query text is a decrypted string, and execute waits at most 2000 milliseconds.
    WbemcliUtil.WmiResult<WmiProperty> result = new WbemcliUtil.WmiQuery<>(
      decryptString(-820760340 - -27601, 820760340 - 25327, (int) seed), WmiProperty.class).execute(2000);

    Object manufacturer;
    if (token == null) {
      manufacturer = result;
    }
    else {
      if (result.getResultCount() <= 0) {
        return null;
      }
      // The property constant is read from a field, and only row 0 is used, even when the query
      // returns several rows.
      manufacturer = result.getValue((WmiProperty) ReflectionHelper.field(-3471805574338566383L, seed).get(null), 0);
    }
    Object serial = result.getValue((WmiProperty) ReflectionHelper.field(-3472165898302958000L, seed).get(null), 0);

    if (token != null && !(manufacturer instanceof String)) {
      return null;
    }
    if (token != null && !(serial instanceof String)) {
      return null;
    }
    return new Pair<>((String) manufacturer, (String) serial);
  }

  /**
   * Looks up one IOKit service and reads two byte-array properties from it, turning each into a
   * string.
   */
  private static Pair<String, String> readMacIds(long seed) {
    String token = AccountUtil.getToken();
    IOKit.IOService service = IOKitUtil.getMatchingService(decryptString(215741220 - (char) -13261,
                                                                         -215741220 - -(char) -4502, (int) seed));

    String manufacturerKey = token;
    // The manufacturer key is decrypted only when seed is positive; with a token, a missing
    // service returns null before any property is read.
    if (seed > 0L) {
      if (token != null && service == null) {
        return null;
      }
      manufacturerKey = decryptString(215741220 - (char) -13262, -215741220 - -(char) -8203, (int) seed);
    }

    byte[] manufacturerData = service.getByteArrayProperty(manufacturerKey);
    // With a token, a missing property stays null; Native.toString stops at the first zero byte.
    String manufacturer = token != null && manufacturerData == null
                          ? null
                          : Native.toString(manufacturerData, StandardCharsets.UTF_8);

    byte[] serialData = service.getByteArrayProperty(decryptString(215741220 - (char) -13263,
                                                                   -215741220 - -(char) -23986, (int) seed));
    String serial = token != null && serialData == null ? null : Native.toString(serialData, StandardCharsets.UTF_8);
    // The service is released only after both properties have been read, because both reads use
    // it.
    service.release();

    String required = manufacturer;
    // With a positive seed and a token, both values are needed: a null manufacturer returns null
    // here, and a null serial returns null below.
    if (seed > 0L && token != null) {
      if (manufacturer == null) {
        return null;
      }
      required = serial;
    }

    if (required != null) {
      return new Pair<>(manufacturer, serial);
    }
    return null;
  }

  /**
   * Reads two values from files under a decrypted base directory; a missing or unreadable file
   * throws instead of returning null.
   */
  private static Pair<String, String> readLinuxIds(long seed) throws Exception {
    Path path = Path.of(decryptString(-2026211130 + -(char) -5008, 2026211130 + 32677, (int) seed));
    // trim removes surrounding whitespace, such as a trailing newline in the file contents.
    String manufacturer = Files.readString(path.resolve(decryptString(-2026211130 + -(char) -5009,
                                                                      -2026211130 + -(char) -14898, (int) seed)))
      .trim();
    String serial = Files.readString(path.resolve(decryptString(-2026211130 + -(char) -5006,
                                                                -2026211130 + -(char) -25875, (int) seed)))
      .trim();
    return new Pair<>(manufacturer, serial);
  }

  // Strings are stored encrypted and decoded once into the cache.
  private static String decryptString(int id, int keyBits, int seed) {
    // The cache index comes from id, seed and a constant, kept to 16 bits; it must fall within the
    // 27 slots of the string tables.
    int index = (id ^ seed ^ 0x50b6) & 0xffff;
    if (stringCache[index] == null) {
      char[] charArray = strings[index].toCharArray();
      int shift;
      // The first character's low byte selects a shift from a fixed table of 256 values, and that
      // shift is subtracted from both starting keys.
      switch (charArray[0] & 0xff) {
        case 0: shift = 246; break;
        case 1: shift = 59; break;
        case 2: shift = 72; break;
        case 3: shift = 4; break;
        case 4: shift = 108; break;
        case 5: shift = 172; break;
        case 6: shift = 193; break;
        case 7: shift = 75; break;
        case 8: shift = 0; break;
        case 9: shift = 112; break;
        case 10: shift = 51; break;
        case 11: shift = 240; break;
        case 12: shift = 18; break;
        case 13: shift = 80; break;
        case 14: shift = 85; break;
        case 15: shift = 212; break;
        case 16: shift = 189; break;
        case 17: shift = 217; break;
        case 18: shift = 202; break;
        case 19: shift = 187; break;
        case 20: shift = 242; break;
        case 21: shift = 92; break;
        case 22: shift = 23; break;
        case 23: shift = 214; break;
        case 24: shift = 120; break;
        case 25: shift = 25; break;
        case 26: shift = 195; break;
        case 27: shift = 205; break;
        case 28: shift = 57; break;
        case 29: shift = 185; break;
        case 30: shift = 115; break;
        case 31: shift = 145; break;
        case 32: shift = 200; break;
        case 33: shift = 3; break;
        case 34: shift = 167; break;
        case 35: shift = 237; break;
        case 36: shift = 89; break;
        case 37: shift = 90; break;
        case 38: shift = 222; break;
        case 39: shift = 43; break;
        case 40: shift = 81; break;
        case 41: shift = 171; break;
        case 42: shift = 146; break;
        case 43: shift = 203; break;
        case 44: shift = 45; break;
        case 45: shift = 78; break;
        case 46: shift = 245; break;
        case 47: shift = 91; break;
        case 48: shift = 58; break;
        case 49: shift = 33; break;
        case 50: shift = 151; break;
        case 51: shift = 2; break;
        case 52: shift = 76; break;
        case 53: shift = 83; break;
        case 54: shift = 243; break;
        case 55: shift = 206; break;
        case 56: shift = 174; break;
        case 57: shift = 201; break;
        case 58: shift = 204; break;
        case 59: shift = 106; break;
        case 60: shift = 234; break;
        case 61: shift = 13; break;
        case 62: shift = 219; break;
        case 63: shift = 10; break;
        case 64: shift = 82; break;
        case 65: shift = 223; break;
        case 66: shift = 6; break;
        case 67: shift = 27; break;
        case 68: shift = 84; break;
        case 69: shift = 248; break;
        case 70: shift = 55; break;
        case 71: shift = 97; break;
        case 72: shift = 123; break;
        case 73: shift = 194; break;
        case 74: shift = 39; break;
        case 75: shift = 139; break;
        case 76: shift = 192; break;
        case 77: shift = 199; break;
        case 78: shift = 154; break;
        case 79: shift = 137; break;
        case 80: shift = 232; break;
        case 81: shift = 21; break;
        case 82: shift = 126; break;
        case 83: shift = 125; break;
        case 84: shift = 54; break;
        case 85: shift = 173; break;
        case 86: shift = 150; break;
        case 87: shift = 142; break;
        case 88: shift = 38; break;
        case 89: shift = 230; break;
        case 90: shift = 158; break;
        case 91: shift = 8; break;
        case 92: shift = 233; break;
        case 93: shift = 249; break;
        case 94: shift = 181; break;
        case 95: shift = 161; break;
        case 96: shift = 247; break;
        case 97: shift = 127; break;
        case 98: shift = 169; break;
        case 99: shift = 70; break;
        case 100: shift = 191; break;
        case 101: shift = 98; break;
        case 102: shift = 122; break;
        case 103: shift = 155; break;
        case 104: shift = 184; break;
        case 105: shift = 42; break;
        case 106: shift = 225; break;
        case 107: shift = 218; break;
        case 108: shift = 15; break;
        case 109: shift = 1; break;
        case 110: shift = 114; break;
        case 111: shift = 79; break;
        case 112: shift = 221; break;
        case 113: shift = 93; break;
        case 114: shift = 60; break;
        case 115: shift = 208; break;
        case 116: shift = 148; break;
        case 117: shift = 95; break;
        case 118: shift = 53; break;
        case 119: shift = 215; break;
        case 120: shift = 63; break;
        case 121: shift = 48; break;
        case 122: shift = 87; break;
        case 123: shift = 56; break;
        case 124: shift = 11; break;
        case 125: shift = 118; break;
        case 126: shift = 113; break;
        case 127: shift = 213; break;
        case 128: shift = 186; break;
        case 129: shift = 36; break;
        case 130: shift = 134; break;
        case 131: shift = 224; break;
        case 132: shift = 238; break;
        case 133: shift = 149; break;
        case 134: shift = 19; break;
        case 135: shift = 101; break;
        case 136: shift = 66; break;
        case 137: shift = 73; break;
        case 138: shift = 190; break;
        case 139: shift = 103; break;
        case 140: shift = 116; break;
        case 141: shift = 170; break;
        case 142: shift = 124; break;
        case 143: shift = 69; break;
        case 144: shift = 117; break;
        case 145: shift = 24; break;
        case 146: shift = 175; break;
        case 147: shift = 153; break;
        case 148: shift = 34; break;
        case 149: shift = 88; break;
        case 150: shift = 239; break;
        case 151: shift = 136; break;
        case 152: shift = 210; break;
        case 153: shift = 143; break;
        case 154: shift = 86; break;
        case 155: shift = 110; break;
        case 156: shift = 157; break;
        case 157: shift = 46; break;
        case 158: shift = 177; break;
        case 159: shift = 50; break;
        case 160: shift = 49; break;
        case 161: shift = 250; break;
        case 162: shift = 231; break;
        case 163: shift = 129; break;
        case 164: shift = 162; break;
        case 165: shift = 102; break;
        case 166: shift = 47; break;
        case 167: shift = 96; break;
        case 168: shift = 216; break;
        case 169: shift = 227; break;
        case 170: shift = 156; break;
        case 171: shift = 29; break;
        case 172: shift = 71; break;
        case 173: shift = 30; break;
        case 174: shift = 138; break;
        case 175: shift = 40; break;
        case 176: shift = 252; break;
        case 177: shift = 7; break;
        case 178: shift = 20; break;
        case 179: shift = 65; break;
        case 180: shift = 9; break;
        case 181: shift = 109; break;
        case 182: shift = 135; break;
        case 183: shift = 140; break;
        case 184: shift = 147; break;
        case 185: shift = 179; break;
        case 186: shift = 28; break;
        case 187: shift = 209; break;
        case 188: shift = 251; break;
        case 189: shift = 131; break;
        case 190: shift = 244; break;
        case 191: shift = 152; break;
        case 192: shift = 241; break;
        case 193: shift = 77; break;
        case 194: shift = 253; break;
        case 195: shift = 64; break;
        case 196: shift = 111; break;
        case 197: shift = 165; break;
        case 198: shift = 207; break;
        case 199: shift = 160; break;
        case 200: shift = 17; break;
        case 201: shift = 211; break;
        case 202: shift = 180; break;
        case 203: shift = 31; break;
        case 204: shift = 255; break;
        case 205: shift = 144; break;
        case 206: shift = 105; break;
        case 207: shift = 226; break;
        case 208: shift = 67; break;
        case 209: shift = 168; break;
        case 210: shift = 228; break;
        case 211: shift = 121; break;
        case 212: shift = 26; break;
        case 213: shift = 16; break;
        case 214: shift = 220; break;
        case 215: shift = 44; break;
        case 216: shift = 62; break;
        case 217: shift = 163; break;
        case 218: shift = 178; break;
        case 219: shift = 52; break;
        case 220: shift = 5; break;
        case 221: shift = 32; break;
        case 222: shift = 37; break;
        case 223: shift = 141; break;
        case 224: shift = 41; break;
        case 225: shift = 188; break;
        case 226: shift = 164; break;
        case 227: shift = 68; break;
        case 228: shift = 107; break;
        case 229: shift = 94; break;
        case 230: shift = 182; break;
        case 231: shift = 74; break;
        case 232: shift = 99; break;
        case 233: shift = 198; break;
        case 234: shift = 133; break;
        case 235: shift = 119; break;
        case 236: shift = 235; break;
        case 237: shift = 128; break;
        case 238: shift = 22; break;
        case 239: shift = 100; break;
        case 240: shift = 176; break;
        case 241: shift = 166; break;
        case 242: shift = 132; break;
        case 243: shift = 159; break;
        case 244: shift = 130; break;
        case 245: shift = 35; break;
        case 246: shift = 236; break;
        case 247: shift = 12; break;
        case 248: shift = 254; break;
        case 249: shift = 197; break;
        case 250: shift = 183; break;
        case 251: shift = 104; break;
        case 252: shift = 196; break;
        case 253: shift = 61; break;
        case 254: shift = 229; break;
        default: shift = 14; break;
      }

      // The low byte and the next byte of keyBits ^ seed seed the keys for even and odd positions:
      // a low byte of 52 with shift 72 gives 52 - 72 = -20, which wraps to 236.
      int mixed = keyBits ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < charArray.length; position++) {
        if (position % 2 == 0) {
          charArray[position] = (char) (charArray[position] ^ evenKey);
          // Each key rotates right by 3 within 8 bits and then mixes in the character just
          // decrypted, so every character depends on all earlier characters at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[position]) & 0xff;
        }
        else {
          charArray[position] = (char) (charArray[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[position]) & 0xff;
        }
      }
      // The result is cached, so later calls with the same index return it without decrypting
      // again, whatever keyBits they pass.
      stringCache[index] = new String(charArray).intern();
    }
    return stringCache[index];
  }

  /**
   * Throws any Throwable without declaring it, because the unchecked cast to T is erased; the
   * RuntimeException return type only lets callers write throw rethrow(e), and the method never
   * returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
