/*
 * Computes a prefixed machine id and checks whether a pair of hardware identifiers matches decoded
 * reference values. buildMachineId hashes the anonymized machine id through reflectively found
 * methods. It then prepends one of two decoded prefixes, chosen by a reflective boolean check.
 * matchesKnownHardware gets the identifier pair from a reflectively found method and tests it
 * against two decoded sets and several decoded prefixes. queryPlatformInfo picks one of three
 * reflective readers by the current OS, and queryWmiInfo, queryMacInfo and readFromFiles each
 * build a pair or return null. Text literals come from decode, which reads the table built by the
 * static initializer and keeps results in decodedCache, so the language guarantees the table
 * exists before any decode call.
 */
package com.intellij.ide.license;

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
 * Builds an anonymized machine id and reads a pair of hardware identifiers
 * through WMI, the I/O Registry or plain files, depending on the current OS.
 * Methods and fields are resolved through {@link CodeWithMeReflection} with the caller's key.
 */
final class HardwareIds {
  /**
   * Shared logger, assigned last in the static initializer.
   */
  private static final Logger log;
  /**
   * Encoded entries, 27 of them, filled once by the static initializer; decode reads an entry by
   * index and copies its chars rather than writing back here.
   */
  private static final String[] strings;
  /**
   * One slot per entry of strings, filled lazily by decode; once a slot is non-null it is returned
   * as is instead of being decoded again.
   */
  private static final String[] decodedCache;

  // Decodes the encrypted string table: each block is a run of length-prefixed parts
  static {
    // Same size as decodedCache, so an index computed by decode addresses both arrays.
    String[] table = new String[27];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first part only; after that, each part's length is read from the character
    // that follows it.
    char partLength = '\u0019';
    int pos = -1;
    // Key for the first block; the second block switches to 19.
    int key = 28;
    boolean lastBlock = false;
    while (true) {
      // pos sits on a length character, or at -1 on entry, so one step lands on the first
      // character of the part.
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles with period seven over positions within a part and restarts for each
        // part, so position 8 uses the same mask as position 1.
        switch (i % 7) {
          case 0: mask = 81; break;
          case 1: mask = 49; break;
          case 2: mask = 110; break;
          case 3: mask = 103; break;
          case 4: mask = 2; break;
          case 5: mask = 83; break;
          default: mask = 72; break;
        }
        // Each char is XORed with key ^ mask; for example with key 28 at position 0 the factor is
        // 28 ^ 81 = 77.
        chars[i] = (char)(chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      // Interned so equal strings share one instance; count keeps growing across both blocks, so
      // their parts land in one sequence.
      table[count++] = new String(chars).intern();
      // Moves pos onto the length character of the next part, if there is one.
      pos += partLength;
      // While the current block has data left, the next length is read and the loop stays in this
      // block.
      if (pos < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      // Once the second block is used up, the table is complete.
      if (lastBlock) {
        break;
      }
      // Switches to the second block, with a first-part length of 10, key 19 and pos reset to -1
      // for the pre-increment.
      data = "";
      dataLength = data.length();
      partLength = '\n';
      pos = -1;
      key = 19;
      lastBlock = true;
    }
    // Publishes the table before allocating the cache with the same 27 slots and creating the
    // logger.
    strings = table;
    decodedCache = new String[27];
    log = Logger.getInstance(HardwareIds.class);
  }

  /**
   * Returns one of two decoded prefixes followed by a text form of the hashed anonymized id, or
   * throws IllegalArgumentException for an empty id. s keys each reflective lookup and decode call
   * here. A null id fails at isEmpty with NullPointerException. Any failure, including exceptions
   * thrown by the invoked methods, reaches the caller unchanged through sneakyThrow, without a
   * checked throws clause.
   */
  static String buildMachineId(String id, long s) {
    try {
      // Derived from s up front; it is the sole argument of the boolean check near the end.
      long checkKey = s ^ 0x74e784d2a146L;
      // Called before the first decode in this method.
      Entry.loadStrings();
      if (id.isEmpty()) {
        throw new IllegalArgumentException(decode(1813222380 + (char)-18605, 1813222380 + (char)-12224, (int)s));
      }
      // May return null; that case uses a decoded constant in place of the hash instead of
      // failing.
      String anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(id);
      String hashedId;
      if (anonymizedId == null) {
        hashedId = decode(1813222380 + (char)-18606, 1813222380 + 31742, (int)s);
      }
      else {
        // The UTF-8 bytes of the anonymized id are the single argument to a static hash factory.
        Object[] hashArgs = CodeWithMeReflection.toArgs(anonymizedId.getBytes(StandardCharsets.UTF_8));
        Method hashFactory = CodeWithMeReflection.findMethod(-3853295269228681416L, s);
        Object hash;
        try {
          hash = hashFactory.invoke(null, hashArgs);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the caller sees the exception the target threw, not
          // InvocationTargetException; the same pattern follows each invoke below.
          throw e.getTargetException();
        }
        Object[] noArgs = CodeWithMeReflection.emptyArgs();
        // Instance method invoked on the hash object with no arguments; its result is cast to
        // String.
        Method toText = CodeWithMeReflection.findMethod(-3816040283867402975L, s);
        try {
          hashedId = (String)toText.invoke(hash, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] checkArgs = CodeWithMeReflection.toArgs(checkKey);
      Method check = CodeWithMeReflection.findMethod(-3853344120400811171L, s);
      boolean matches;
      try {
        // Unboxing the Boolean throws NullPointerException if the invoked method returns null.
        matches = (Boolean)check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The check result only selects the prefix; hashedId is appended unchanged.
      String prefix = matches
                      ? decode(1813222380 + (char)-18607, 1813222380 + (char)-32162, (int)s)
                      : decode(1813222380 + (char)-18608, 1813222380 + (char)-31322, (int)s);
      return prefix + hashedId;
    }
    catch (Throwable t) {
      // sneakyThrow is declared to return RuntimeException so that this throw statement ends the
      // catch block for the compiler; it never actually returns.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true when the identifier pair passes any of five tests, tried in order. First, the
   * first id must be in a six-element set. Second, the second id must be in a four-element set.
   * Third and fourth, a first-id prefix combines with a second-id prefix or substring. Fifth, a
   * prefix is checked on the second id alone. A null pair gives false.
   */
  @SuppressWarnings("unchecked")
  private static boolean matchesKnownHardware(long s) {
    try {
      long platformKey = s ^ 0x58cc7db7c70dL;
      // Splits the 64-bit key into its top 16 bits, middle 32 bits and bottom 16 bits; for example
      // 0x0001000000020003 gives 1, 2 and 3.
      int keyHigh = (int)(platformKey >>> 48);
      int keyMiddle = (int)(platformKey << 16 >>> 32);
      int keyLow = (int)(platformKey << 48 >>> 48);
      Entry.loadStrings();
      // keyHigh is passed as a char, which holds its 16 bits without loss.
      Object[] queryArgs = CodeWithMeReflection.toArgs((char)keyHigh, keyMiddle, keyLow);
      Method query = CodeWithMeReflection.findMethod(7765128374532742369L, s);
      Pair<String, String> pair;
      try {
        pair = (Pair<String, String>)query.invoke(null, queryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null pair counts as no match rather than as an error.
      if (pair == null) {
        return false;
      }
      String firstId = (String)pair.first;
      String secondId = (String)pair.second;

      // The six decoded strings are separate arguments to a static factory, whose result is the
      // collection tested with contains below.
      Object[] firstSetArgs = CodeWithMeReflection.toArgs(decode(-389671110 - -(char)-11453, -389671110 - -(char)-18656, (int)s),
                                                          decode(-389671110 - -(char)-11454, -389671110 - -(char)-6031, (int)s),
                                                          decode(-389671110 - -(char)-11451, -389671110 - -27209, (int)s),
                                                          decode(-389671110 - -(char)-11452, 389671110 - 27876, (int)s),
                                                          decode(-389671110 - -(char)-11465, -389671110 - -(char)-10235, (int)s),
                                                          decode(-389671110 - -(char)-11466, -389671110 - -29438, (int)s));
      Method firstSetFactory = CodeWithMeReflection.findMethod(7765212491488696765L, s);
      Object firstSet;
      try {
        firstSet = firstSetFactory.invoke(null, firstSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstContainsArgs = CodeWithMeReflection.toArgs(firstId);
      // The same lookup key serves both contains calls, once on each set.
      Method contains = CodeWithMeReflection.findMethod(7648497629331461725L, s);
      boolean matches;
      try {
        matches = (Boolean)contains.invoke(firstSet, firstContainsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Early return, so later tests run only for ids the first set did not contain.
      if (matches) {
        return true;
      }

      Object[] secondSetArgs = CodeWithMeReflection.toArgs(decode(-389671110 - -(char)-11463, 389671110 - 30064, (int)s),
                                                           decode(-389671110 - -(char)-11464, -389671110 - -32474, (int)s),
                                                           decode(-389671110 - -(char)-11461, 389671110 - (char)-9507, (int)s),
                                                           decode(-389671110 - -(char)-11462, 389671110 - (char)-16175, (int)s));
      Method secondSetFactory = CodeWithMeReflection.findMethod(7765266103520058145L, s);
      Object secondSet;
      try {
        secondSet = secondSetFactory.invoke(null, secondSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondContainsArgs = CodeWithMeReflection.toArgs(secondId);
      Method secondContains = CodeWithMeReflection.findMethod(7648497629331461725L, s);
      try {
        matches = (Boolean)secondContains.invoke(secondSet, secondContainsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) {
        return true;
      }

      // Both prefixes must hold together; a matching first id alone is not enough.
      if (firstId.startsWith(decode(-389671110 - -(char)-11459, -389671110 - -(char)-22328, (int)s)) &&
          secondId.startsWith(decode(-389671110 - -(char)-11460, -389671110 - -(char)-8948, (int)s))) {
        return true;
      }
      // Here the second id may match either by prefix or by containing a decoded substring.
      if (firstId.startsWith(decode(-389671110 - -(char)-11473, -389671110 - -(char)-28528, (int)s)) &&
          (secondId.startsWith(decode(-389671110 - -(char)-11474, -389671110 - -(char)-30437, (int)s)) ||
           secondId.contains(decode(-389671110 - -(char)-11471, -389671110 - -(char)-29502, (int)s)))) {
        return true;
      }
      // The last test looks at the second id alone, and its result becomes the method's result
      // when nothing earlier matched.
      return secondId.startsWith(decode(-389671110 - -(char)-11472, -389671110 - -28473, (int)s));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rejoins the three parts into s, the exact inverse of the split in matchesKnownHardware. It
   * then calls the reader selected by the current OS and returns that reader's pair. Any failure
   * in that step is logged at debug level and yields null.
   */
  @SuppressWarnings("unchecked")
  private static Pair<String, String> queryPlatformInfo(char keyHigh, int keyMiddle, int keyLow) {
    try {
      // keyMiddle is sign-extended to long, but shifting left 32 and then unsigned right 16 drops
      // the extension and places its bits at 16..47; keyLow's shifts keep only its low 16 bits.
      // Parts 1, 2 and 3 give 0x0001000000020003.
      long s = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      // Each branch gets its own key, derived from s with a distinct constant.
      long firstKey = s ^ 0x78f13a72079bL;
      long secondKey = s ^ 0x33f3db6eeeeL;
      long thirdKey = s ^ 0x66221ac04e12L;
      try {
        // A reflectively found static int array maps the ordinal of OS.CURRENT to a case number;
        // values other than 1, 2 and 3 fall to default and give null.
        switch (((int[])CodeWithMeReflection.findField(-5994914455214787993L, s).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] args = CodeWithMeReflection.toArgs(firstKey);
            Method method = CodeWithMeReflection.findMethod(-5994957008600246680L, s);
            try {
              // The cast is unchecked, so whatever the reflective target returns is passed on as a
              // Pair.
              return (Pair<String, String>)method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] args = CodeWithMeReflection.toArgs(secondKey);
            Method method = CodeWithMeReflection.findMethod(-5995332383577692082L, s);
            try {
              return (Pair<String, String>)method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] args = CodeWithMeReflection.toArgs(thirdKey);
            Method method = CodeWithMeReflection.findMethod(-5995388510492662180L, s);
            try {
              return (Pair<String, String>)method.invoke(null, args);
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
        ((Logger)CodeWithMeReflection.findField(-5995202951245908277L, s).get(null)).debug(e);
        // Reached after the exception was logged at debug level through a Logger read from a
        // reflective static field, so callers cannot tell a failure from an absent result.
        return null;
      }
    }
    catch (Throwable t) {
      // Only failures outside the inner try, such as a failing lookup in the logging path, reach
      // here and are rethrown.
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs one WMI query and returns two properties of its first row as strings. It returns null
   * when the query has no rows or either value is not a String. COM and query errors propagate as
   * exceptions.
   */
  private static Pair<String, String> queryWmiInfo(long s) throws Exception {
    Entry.loadStrings();
    // Initializes COM on the current thread in apartment-threaded mode (0x2), which the JNA WMI
    // helpers require before a query.
    Ole32.INSTANCE.CoInitializeEx(null, 0x2);
    WbemcliUtil.WmiResult<WmiProperty> result =
      new WbemcliUtil.WmiQuery<>(decode(-1358802690 - -(char)-9731, -1358802690 - -(char)-9589, (int)s), WmiProperty.class).execute(2000);
    // With no rows there is nothing to read at index 0, so null is returned early.
    if (result.getResultCount() <= 0) return null;
    // Property constants are fetched reflectively; only row 0 is read, even if more rows came
    // back.
    Object value1 = result.getValue((WmiProperty)CodeWithMeReflection.findField(-6100164462127610351L, s).get(null), 0);
    Object value2 = result.getValue((WmiProperty)CodeWithMeReflection.findField(-6102351589513246224L, s).get(null), 0);
    // instanceof also rejects null, so a missing value yields null.
    if (!(value1 instanceof String)) {
      return null;
    }
    if (!(value2 instanceof String)) {
      return null;
    }
    return new Pair<>((String)value1, (String)value2);
  }

  /**
   * Looks up one I/O Registry service by a decoded name and reads two byte-array properties as
   * UTF-8 text. It returns a pair only when both properties exist; otherwise it returns null.
   */
  private static Pair<String, String> queryMacInfo(long s) {
    Entry.loadStrings();
    IOKit.IOService ioService = IOKitUtil.getMatchingService(decode(-1463265480 + -(char)-27735, -1463265480 + -(char)-15332, (int)s));
    if (ioService == null) return null;
    String firstProperty = null;
    byte[] property1 = ioService.getByteArrayProperty(decode(-1463265480 + -(char)-27732, -1463265480 - 31381, (int)s));
    if (property1 != null){
      // Native.toString stops at the first zero byte, so a trailing NUL in the property is not
      // part of the string.
      firstProperty = Native.toString(property1, StandardCharsets.UTF_8);
    }
    String secondProperty = null;
    byte[] property2 = ioService.getByteArrayProperty(decode(-1463265480 + -(char)-27733, 1463265480 + 28573, (int)s));
    if (property2 != null){
      secondProperty = Native.toString(property2, StandardCharsets.UTF_8);
    }
    // Released before the null check, so the service is freed whether or not a pair is returned.
    ioService.release();
    if (firstProperty == null || secondProperty == null){
      return null;
    }else {
      return new Pair<>(firstProperty, secondProperty);
    }
  }

  /**
   * Reads two files under a decoded base directory and returns their trimmed contents as a pair,
   * without calling Entry.loadStrings. It does not return null; a missing or unreadable file
   * raises an IOException that propagates to the caller.
   */
  private static Pair<String, String> readFromFiles(long s) throws Exception {
    String base = decode(-1884262320 - -(char)-3282, -1884262320 - -(char)-18993, (int)s);
    Path dir = Path.of(base);
    // Files.readString reads the whole file as UTF-8; trim removes surrounding whitespace such as
    // a final newline.
    String firstValue = Files.readString(dir.resolve(decode(-1884262320 - -(char)-3281, -1884262320 - -(char)-20585, (int)s))).trim();
    String secondValue = Files.readString(dir.resolve(decode(-1884262320 - -(char)-3284, -1884262320 - -(char)-25827, (int)s))).trim();
    return new Pair<>(firstValue, secondValue);
  }

  /**
   * Maps a key pair and a seed to one table entry, decodes it on first use and caches the interned
   * result. Callers pass (int)s as the seed, so both the chosen index and the text depend on s.
   */
  private static String decode(int indexKey, int cipherKey, int seed) {
    // Only the low 16 bits count; the result has to lie in 0..26 to address strings and
    // decodedCache.
    int index = (indexKey ^ seed ^ 0xffff821b) & 0xFFFF;
    if (decodedCache[index] != null) return decodedCache[index];
    char[] chars = strings[index].toCharArray();
    int i = 0;
    // The low byte of the first encoded char selects a start value i from this 256-entry table;
    // byte values above 254 reach default.
    switch (chars[0] & 0xFF) {
      case 0: i = 91; break;
      case 1: i = 22; break;
      case 2: i = 152; break;
      case 3: i = 27; break;
      case 4: i = 236; break;
      case 5: i = 36; break;
      case 6: i = 25; break;
      case 7: i = 65; break;
      case 8: i = 131; break;
      case 9: i = 138; break;
      case 10: i = 229; break;
      case 11: i = 175; break;
      case 12: i = 11; break;
      case 13: i = 74; break;
      case 14: i = 12; break;
      case 15: i = 87; break;
      case 16: i = 196; break;
      case 17: i = 55; break;
      case 18: i = 113; break;
      case 19: i = 114; break;
      case 20: i = 17; break;
      case 21: i = 184; break;
      case 22: i = 209; break;
      case 23: i = 167; break;
      case 24: i = 225; break;
      case 25: i = 9; break;
      case 26: i = 202; break;
      case 27: i = 178; break;
      case 28: i = 205; break;
      case 29: i = 31; break;
      case 30: i = 147; break;
      case 31: i = 154; break;
      case 32: i = 83; break;
      case 33: i = 35; break;
      case 34: i = 60; break;
      case 35: i = 214; break;
      case 36: i = 112; break;
      case 37: i = 187; break;
      case 38: i = 247; break;
      case 39: i = 75; break;
      case 40: i = 70; break;
      case 41: i = 182; break;
      case 42: i = 120; break;
      case 43: i = 103; break;
      case 44: i = 56; break;
      case 45: i = 54; break;
      case 46: i = 64; break;
      case 47: i = 206; break;
      case 48: i = 29; break;
      case 49: i = 95; break;
      case 50: i = 34; break;
      case 51: i = 13; break;
      case 52: i = 139; break;
      case 53: i = 162; break;
      case 54: i = 10; break;
      case 55: i = 136; break;
      case 56: i = 92; break;
      case 57: i = 200; break;
      case 58: i = 140; break;
      case 59: i = 101; break;
      case 60: i = 18; break;
      case 61: i = 33; break;
      case 62: i = 6; break;
      case 63: i = 179; break;
      case 64: i = 156; break;
      case 65: i = 85; break;
      case 66: i = 216; break;
      case 67: i = 67; break;
      case 68: i = 235; break;
      case 69: i = 230; break;
      case 70: i = 250; break;
      case 71: i = 69; break;
      case 72: i = 24; break;
      case 73: i = 238; break;
      case 74: i = 241; break;
      case 75: i = 231; break;
      case 76: i = 198; break;
      case 77: i = 245; break;
      case 78: i = 57; break;
      case 79: i = 222; break;
      case 80: i = 1; break;
      case 81: i = 122; break;
      case 82: i = 213; break;
      case 83: i = 7; break;
      case 84: i = 81; break;
      case 85: i = 234; break;
      case 86: i = 127; break;
      case 87: i = 59; break;
      case 88: i = 111; break;
      case 89: i = 38; break;
      case 90: i = 89; break;
      case 91: i = 249; break;
      case 92: i = 218; break;
      case 93: i = 100; break;
      case 94: i = 135; break;
      case 95: i = 0; break;
      case 96: i = 149; break;
      case 97: i = 90; break;
      case 98: i = 240; break;
      case 99: i = 3; break;
      case 100: i = 125; break;
      case 101: i = 251; break;
      case 102: i = 142; break;
      case 103: i = 123; break;
      case 104: i = 58; break;
      case 105: i = 185; break;
      case 106: i = 207; break;
      case 107: i = 105; break;
      case 108: i = 16; break;
      case 109: i = 204; break;
      case 110: i = 153; break;
      case 111: i = 88; break;
      case 112: i = 181; break;
      case 113: i = 211; break;
      case 114: i = 169; break;
      case 115: i = 217; break;
      case 116: i = 189; break;
      case 117: i = 82; break;
      case 118: i = 254; break;
      case 119: i = 21; break;
      case 120: i = 104; break;
      case 121: i = 132; break;
      case 122: i = 106; break;
      case 123: i = 26; break;
      case 124: i = 210; break;
      case 125: i = 133; break;
      case 126: i = 45; break;
      case 127: i = 78; break;
      case 128: i = 173; break;
      case 129: i = 93; break;
      case 130: i = 52; break;
      case 131: i = 72; break;
      case 132: i = 116; break;
      case 133: i = 62; break;
      case 134: i = 19; break;
      case 135: i = 96; break;
      case 136: i = 134; break;
      case 137: i = 228; break;
      case 138: i = 128; break;
      case 139: i = 141; break;
      case 140: i = 144; break;
      case 141: i = 40; break;
      case 142: i = 188; break;
      case 143: i = 158; break;
      case 144: i = 221; break;
      case 145: i = 48; break;
      case 146: i = 183; break;
      case 147: i = 195; break;
      case 148: i = 199; break;
      case 149: i = 193; break;
      case 150: i = 226; break;
      case 151: i = 191; break;
      case 152: i = 137; break;
      case 153: i = 37; break;
      case 154: i = 160; break;
      case 155: i = 197; break;
      case 156: i = 41; break;
      case 157: i = 161; break;
      case 158: i = 43; break;
      case 159: i = 44; break;
      case 160: i = 23; break;
      case 161: i = 212; break;
      case 162: i = 4; break;
      case 163: i = 14; break;
      case 164: i = 117; break;
      case 165: i = 163; break;
      case 166: i = 71; break;
      case 167: i = 201; break;
      case 168: i = 242; break;
      case 169: i = 143; break;
      case 170: i = 148; break;
      case 171: i = 28; break;
      case 172: i = 98; break;
      case 173: i = 42; break;
      case 174: i = 119; break;
      case 175: i = 208; break;
      case 176: i = 68; break;
      case 177: i = 151; break;
      case 178: i = 168; break;
      case 179: i = 102; break;
      case 180: i = 174; break;
      case 181: i = 176; break;
      case 182: i = 253; break;
      case 183: i = 192; break;
      case 184: i = 146; break;
      case 185: i = 51; break;
      case 186: i = 8; break;
      case 187: i = 80; break;
      case 188: i = 77; break;
      case 189: i = 126; break;
      case 190: i = 244; break;
      case 191: i = 94; break;
      case 192: i = 145; break;
      case 193: i = 110; break;
      case 194: i = 115; break;
      case 195: i = 157; break;
      case 196: i = 252; break;
      case 197: i = 186; break;
      case 198: i = 190; break;
      case 199: i = 5; break;
      case 200: i = 46; break;
      case 201: i = 2; break;
      case 202: i = 79; break;
      case 203: i = 155; break;
      case 204: i = 194; break;
      case 205: i = 20; break;
      case 206: i = 150; break;
      case 207: i = 118; break;
      case 208: i = 248; break;
      case 209: i = 233; break;
      case 210: i = 180; break;
      case 211: i = 124; break;
      case 212: i = 239; break;
      case 213: i = 159; break;
      case 214: i = 107; break;
      case 215: i = 237; break;
      case 216: i = 232; break;
      case 217: i = 108; break;
      case 218: i = 63; break;
      case 219: i = 170; break;
      case 220: i = 255; break;
      case 221: i = 224; break;
      case 222: i = 165; break;
      case 223: i = 30; break;
      case 224: i = 49; break;
      case 225: i = 215; break;
      case 226: i = 86; break;
      case 227: i = 172; break;
      case 228: i = 219; break;
      case 229: i = 243; break;
      case 230: i = 15; break;
      case 231: i = 53; break;
      case 232: i = 246; break;
      case 233: i = 61; break;
      case 234: i = 76; break;
      case 235: i = 227; break;
      case 236: i = 109; break;
      case 237: i = 203; break;
      case 238: i = 121; break;
      case 239: i = 39; break;
      case 240: i = 164; break;
      case 241: i = 50; break;
      case 242: i = 223; break;
      case 243: i = 73; break;
      case 244: i = 66; break;
      case 245: i = 99; break;
      case 246: i = 171; break;
      case 247: i = 47; break;
      case 248: i = 97; break;
      case 249: i = 129; break;
      case 250: i = 32; break;
      case 251: i = 130; break;
      case 252: i = 177; break;
      case 253: i = 84; break;
      case 254: i = 220; break;
      default: i = 166; break;
    }
    // gamma0 and gamma come from the low and second bytes of cipherKey ^ seed minus i, wrapped
    // into 0..255; a low byte of 64 with i = 91 gives 64 - 91 + 256 = 229.
    int mixedKey = cipherKey ^ seed;
    int gamma0 = (mixedKey & 0xFF) - i;
    int gamma = ((mixedKey & 0xFFFF) >>> 8) - i;
    if (gamma0 < 0) gamma0 += 256;
    if (gamma < 0) gamma += 256;
    // Even positions use gamma0 and odd positions use gamma, so the two streams advance
    // independently.
    for (i = 0; i < chars.length; i++) {
      if ((i & 1) == 0) {
        chars[i] = (char)(chars[i] ^ gamma0);
        // Next stream value: rotate right by 3 within 8 bits, XOR with the just-decoded char and
        // mask back to one byte; for example 0x01 rotates to 0x20. Each step therefore depends on
        // the decoded text before it.
        gamma0 = ((gamma0 >>> 3) | (gamma0 << 5)) ^ chars[i];
        gamma0 &= 0xFF;
      } else {
        chars[i] = (char)(chars[i] ^ gamma);
        gamma = ((gamma >>> 3) | (gamma << 5)) ^ chars[i];
        gamma &= 0xFF;
      }
    }
    // Interned and stored before returning, so later calls for this index return the same
    // instance.
    decodedCache[index] = new String(chars).intern();
    return decodedCache[index];
  }

  // Rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the given throwable, checked or not, is thrown as is; at call
    // sites T is inferred as RuntimeException.
    throw (T)thrown;
  }
}
