/*
 * Computes a prefixed machine identifier, and decides a boolean from platform-reported hardware id
 * and vendor strings. computeAnonymizedId anonymizes a machine id through MachineIdManager and
 * converts its UTF-8 bytes through methods resolved at run time. It then puts one of two decoded
 * prefixes in front of the result, chosen by a boolean check. isVirtualMachine obtains an (id,
 * vendor) pair and tests it against matchers and prefix rules. queryPlatformIds gets such pairs by
 * choosing, by current OS, one of three resolved query methods; this class holds a WMI query, an
 * IOKit lookup and a two-file read of that shape. All literal text comes from decodeString, which
 * decodes lazily from tables built in the static initializer and caches the results.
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
 * Has only static members, so every caller shares the string cache filled by decodeString and the
 * Logger created in the static initializer. Being package-private and final, only code in this
 * package reaches computeAnonymizedId, the one non-private method.
 */
final class HardwareIds {
  /**
   * Assigned as the last step of the static initializer, after the string tables, so it is
   * non-null once class initialization has finished.
   */
  private static final Logger LOG;

  /**
   * Returns a decoded prefix followed by an encoded form of the anonymized machine id. The key
   * argument selects which cached strings decodeString yields and which methods ReflectionTable
   * resolves. A different key picks other table entries or other methods. Any exception raised on
   * the way, checked or not, leaves the method unchanged through rethrowUnchecked.
   */
  static String computeAnonymizedId(String machineId, long key) {
    try {
      // The check method gets its own key, derived by XOR with a fixed constant rather than the
      // caller's key. For key 0 it would receive 0x41bb49e71999, and changing the constant changes
      // what that callee resolves.
      long derivedKey = key ^ 0x41bb49e71999L;
      // A non-null state skips both the empty-id check and the anonymize-and-convert step, so the
      // raw machineId is what gets prefixed. Only the null path does the full work.
      int[] flowState = FlowGuard.state();
      String anonymized = machineId;
      if (flowState == null) {
        // An empty id is rejected before it reaches MachineIdManager. The IllegalArgumentException
        // carries a decoded message and passes through the outer catch as the same object.
        if (machineId.isEmpty()) {
          throw new IllegalArgumentException(decodeString(764662380 - (char) -22417, -764662380 - -(char) -16229, (int) key));
        }
        // The anonymized value may come back null, which the next branch handles by substituting a
        // decoded fallback instead of converting it.
        anonymized = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
      }
      String encoded = anonymized;
      if (flowState == null) {
        if (anonymized == null) {
          // A null anonymized id is replaced by a fixed decoded string, so the converter below
          // never receives null and the caller still gets a prefixed result.
          encoded = decodeString(764662380 - (char) -22416, -764662380 - -(char) -15654, (int) key);
        }
        else {
          // methods are resolved by key at run time
          Object[] convertArgs = ReflectionTable.args(anonymized.getBytes(StandardCharsets.UTF_8));
          // Invoked with a null receiver, so it must resolve to a static method. Its result
          // becomes the receiver of the render call below.
          Method convert = ReflectionTable.method(4284534110016015906L, key);
          Object converted;
          try {
            converted = convert.invoke(null, convertArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] noArgs = ReflectionTable.noArgs();
          // Resolved as an instance method on the converted object, taking no arguments. Its
          // result is cast to String, so any other return type surfaces as ClassCastException.
          Method render = ReflectionTable.method(4222398388674369552L, key);
          try {
            encoded = (String) render.invoke(converted, noArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The check receives derivedKey as its single argument. Its Boolean result is unboxed, so a
      // null return would raise NullPointerException.
      Object[] checkArgs = ReflectionTable.args(derivedKey);
      Method check = ReflectionTable.method(4284557423602870945L, key);
      boolean flag;
      try {
        flag = (Boolean) check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The boolean only chooses between two decoded prefixes. The encoded body is the same either
      // way, so two results for one id differ only in the leading part.
      String prefix = flag
                      ? decodeString(764662380 - (char) -22419, -764662380 - -(char) -28454, (int) key)
                      : decodeString(764662380 - (char) -22418, 764662380 - (char) -26433, (int) key);
      // Plain concatenation: the result length is the prefix length plus the encoded length, with
      // nothing separating the two parts.
      return prefix + encoded;
    }
    catch (Throwable t) {
      // rethrowUnchecked never returns. The throw keyword only tells the compiler that this path
      // ends, and the caught throwable escapes unchanged, checked ones included.
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Returns true as soon as one test matches the platform id or vendor, and false when the query
   * yields no pair. The tests run in order: a matcher built from six strings on the id, then one
   * built from four strings on the vendor. Last come prefix and substring rules, and only a
   * positive key with no flow state runs the full set of those rules.
   */
  private static boolean isVirtualMachine(long key) {
    try {
      // derivedKey becomes the single argument of the query method resolved below, which yields
      // the (id, vendor) pair.
      long derivedKey = key ^ 0x799f4b96b690L;
      int[] flowState = FlowGuard.state();
      Object[] queryArgs = ReflectionTable.args(derivedKey);
      Method query = ReflectionTable.method(2516865700807485007L, key);
      Pair<String, String> pair;
      try {
        // Only the Pair type is checked by this cast. The String element types are checked when
        // first and second are read below.
        pair = (Pair<String, String>) query.invoke(null, queryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object first;
      if (flowState != null) {
        first = pair;
      }
      else {
        // With no pair there is no platform data, and the method answers false without building
        // any matcher.
        if (pair == null) return false;
        first = pair.first;
      }
      String id = (String) first;
      String vendor = pair.second;

      // Six decoded strings feed a static factory resolved by key. The object it returns is then
      // asked, through a second resolved method, whether the id matches.
      Object[] idMatcherArgs = ReflectionTable.args(decodeString(1685298060 + (char) -27436, -1685298060 - 25756, (int) key),
                                                    decodeString(1685298060 + (char) -27435, -1685298060 + -(char) -23396, (int) key),
                                                    decodeString(1685298060 + (char) -27434, 1685298060 + (char) -25707, (int) key),
                                                    decodeString(1685298060 + (char) -27433, -1685298060 - 25937, (int) key),
                                                    decodeString(1685298060 + (char) -27424, -1685298060 + -(char) -29969, (int) key),
                                                    decodeString(1685298060 + (char) -27423, 1685298060 + (char) -28902, (int) key));
      Method idMatcherFactory = ReflectionTable.method(2516517043574794638L, key);
      Object idMatcher;
      try {
        idMatcher = idMatcherFactory.invoke(null, idMatcherArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] idArgs = ReflectionTable.args(id);
      // The same method key is used here and for the vendor test below. Both matcher objects must
      // therefore expose the method it resolves.
      Method matches = ReflectionTable.method(2376113058667795305L, key);
      boolean match;
      try {
        match = (Boolean) matches.invoke(idMatcher, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With flow state present, the id test alone decides the result, and the vendor and prefix
      // checks never run.
      if (flowState != null) return match;
      // A match on the id ends the search early, so the vendor matcher is only built when the id
      // did not match.
      if (match) return true;

      // The vendor matcher is built from four different decoded strings by another factory
      // resolved by key.
      Object[] vendorMatcherArgs = ReflectionTable.args(decodeString(1685298060 + (char) -27422, 1685298060 + (char) -12383, (int) key),
                                                        decodeString(1685298060 + (char) -27421, 1685298060 + (char) -16948, (int) key),
                                                        decodeString(1685298060 + (char) -27428, -1685298060 + -(char) -26884, (int) key),
                                                        decodeString(1685298060 + (char) -27427, 1685298060 + (char) -8641, (int) key));
      Method vendorMatcherFactory = ReflectionTable.method(2516410295062957211L, key);
      Object vendorMatcher;
      try {
        vendorMatcher = vendorMatcherFactory.invoke(null, vendorMatcherArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] vendorArgs = ReflectionTable.args(vendor);
      Method vendorMatches = ReflectionTable.method(2376113058667795305L, key);
      try {
        match = (Boolean) vendorMatches.invoke(vendorMatcher, vendorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // As with the id test, flow state makes the vendor test final. Without it, only a failed
      // vendor test falls through to the prefix rules.
      if (flowState != null) return match;
      if (match) return true;

      // Computed for every remaining call. It is the final answer only when key is not positive or
      // flow state is present; otherwise the branch below overwrites it.
      match = id.startsWith(decodeString(1685298060 + (char) -27426, 1685298060 + (char) -12715, (int) key));
      // Trace for a positive key: if the id starts with the first prefix and the vendor with the
      // second, the result is true. Otherwise, if the id starts with the third prefix and the
      // vendor starts with the fourth or contains the fifth, the result is true. Failing both, the
      // result is only whether the vendor starts with the sixth prefix.
      if (key > 0 && flowState == null) {
        if (match) {
          match = vendor.startsWith(decodeString(1685298060 + (char) -27425, -1685298060 + -(char) -32089, (int) key));
          if (match) return true;
        }
        match = id.startsWith(decodeString(1685298060 + (char) -27416, 1685298060 + (char) -23356, (int) key));
        if (match) {
          match = vendor.startsWith(decodeString(1685298060 + (char) -27415, 1685298060 + (char) -14998, (int) key));
          if (match) return true;
          match = vendor.contains(decodeString(1685298060 + (char) -27414, -1685298060 + -(char) -26125, (int) key));
          if (match) return true;
        }
        match = vendor.startsWith(decodeString(1685298060 + (char) -27413, -1685298060 + -(char) -32747, (int) key));
      }
      return match;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Picks one of three resolved query methods by the current OS and returns its pair, or null when
   * the OS maps to no query. Each candidate gets its own key, split into three parts that the
   * query rebuilds. Any throwable from the lookup or the query is logged at debug level and
   * becomes null, so callers see null both for no data and for a failed query.
   */
  private static Pair<String, String> queryPlatformIds(long key) {
    try {
      // Worked example of the split: a key of 0x0000123456789ABC gives high 0x00001234, the upper
      // 32 bits. Mid is 0x5678, bits 16 to 31, taken by shifting left 32 then unsigned right 48.
      // Low is 0x9ABC, the lowest 16 bits.
      long firstKey = key ^ 0x4b5b73acb9bbL;
      int firstHigh = (int) (firstKey >>> 32);
      int firstMid = (int) (firstKey << 32 >>> 48);
      int firstLow = (int) (firstKey << 48 >>> 48);
      long secondKey = key ^ 0x2cbd953b93bdL;
      int secondHigh = (int) (secondKey >>> 32);
      int secondMid = (int) (secondKey << 32 >>> 48);
      int secondLow = (int) (secondKey << 48 >>> 48);
      long thirdKey = key ^ 0x7fd78939890bL;
      int thirdHigh = (int) (thirdKey >>> 32);
      int thirdMid = (int) (thirdKey << 32 >>> 48);
      int thirdLow = (int) (thirdKey << 48 >>> 48);
      try {
        try {
          // the branch index comes from a switch table looked up by key
          switch (((int[]) ReflectionTable.field(-7746440744174723072L, key).get(null))[OS.CURRENT.ordinal()]) {
            case 1: {
              // Mid is passed as char to fit the query's middle parameter. A char holds exactly 16
              // unsigned bits, so no bit of mid is lost.
              Object[] args = ReflectionTable.args(firstHigh, (char) firstMid, firstLow);
              Method query = ReflectionTable.method(-7746349151264972265L, key);
              try {
                return (Pair<String, String>) query.invoke(null, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            case 2: {
              Object[] args = ReflectionTable.args(secondHigh, (char) secondMid, secondLow);
              Method query = ReflectionTable.method(-7746265261671107752L, key);
              try {
                return (Pair<String, String>) query.invoke(null, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            case 3: {
              Object[] args = ReflectionTable.args(thirdHigh, (char) thirdMid, thirdLow);
              Method query = ReflectionTable.method(-7746234926132429902L, key);
              try {
                return (Pair<String, String>) query.invoke(null, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            default:
              return null;
          }
        }
        catch (Throwable t) {
          // castThrowable returns its argument, so the same throwable is rethrown and reaches the
          // enclosing handler.
          throw castThrowable(t);
        }
      }
      catch (Throwable t) {
        ((Logger) ReflectionTable.field(-7746752042263617836L, key).get(null)).debug(t);
        // Failures end here after a debug log through a Logger field resolved by key. Only a
        // failure inside this handler itself reaches the outermost catch.
        return null;
      }
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Runs a WMI query through JNA and returns the first row's two property values as (id, vendor).
   * It returns null when there is no row or, without flow state, when either value is not a
   * String. The rebuilt key decodes the query text and resolves the two WmiRecord property
   * constants.
   */
  private static Pair<String, String> queryWmiProperties(int keyHigh, char keyMid, int keyLow) throws Exception {
    try {
      // Reassembles the 64-bit key. High goes to the upper 32 bits, the 16-bit mid is shifted to
      // bits 16 to 31, and low is cut to its lowest 16 bits. With high 0x1234, mid 0x5678 and low
      // 0x9ABC this gives 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int[] flowState = FlowGuard.state();
      // COM must be initialized on the calling thread before WMI is used; the flag value 2
      // requests apartment-threaded mode.
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      // The query text is decoded with this method's key, and execute waits at most 2000
      // milliseconds for results.
      WbemcliUtil.WmiResult<WmiRecord> result =
        new WbemcliUtil.WmiQuery<>(decodeString(1548592050 + (char) -25687, -1548592050 - 28274, (int) key), WmiRecord.class).execute(2000);

      Object id;
      if (flowState != null) {
        id = result;
      }
      else {
        // An empty result set gives null before any value is read, since reading row 0 needs at
        // least one row.
        if (result.getResultCount() <= 0) {
          return null;
        }
        // The property constant comes from a WmiRecord field resolved by key, and row 0 is the
        // first returned instance.
        id = result.getValue((WmiRecord) ReflectionTable.field(3298052831553366709L, key).get(null), 0);
      }
      Object vendor = result.getValue((WmiRecord) ReflectionTable.field(3298289048074368654L, key).get(null), 0);

      // Values of other types, including null for a missing property, are rejected. Without flow
      // state, a returned pair therefore holds two Strings.
      if (flowState == null && !(id instanceof String)) return null;
      String idValue = (String) id;
      if (flowState == null && !(vendor instanceof String)) return null;

      return new Pair<>(idValue, (String) vendor);
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Reads two byte-array properties from an IOKit service found by a decoded matching name and
   * returns them as UTF-8 strings. It returns null when the service or a required property is
   * missing.
   */
  private static Pair<String, String> queryMacIoKitIds(int keyHigh, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int[] flowState = FlowGuard.state();
      // A null service means no match. The method returns before any property read, so nothing
      // needs releasing on that path.
      IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-1160231640 - -(char) -12236, 1160100570 + (char) -13533, (int) key));
      if (flowState == null && service == null) return null;
      // Native.toString decodes the bytes as UTF-8 up to the first zero byte, so a trailing NUL
      // terminator does not end up in the string.
      byte[] buffer = service.getByteArrayProperty(decodeString(-1160231640 - -(char) -12233, -1160100570 + -(char) -2279, (int) key));
      String id = flowState == null && buffer == null ? null : Native.toString(buffer, StandardCharsets.UTF_8);
      buffer = service.getByteArrayProperty(decodeString(-1160231640 - -(char) -12234, -1160100570 + -(char) -5146, (int) key));
      String vendor = flowState == null && buffer == null ? null : Native.toString(buffer, StandardCharsets.UTF_8);
      // Released once both properties are read. The service is not used after this point.
      service.release();
      String required = id;
      // The sign of keyHigh sets which values must be present. With keyHigh non-negative and no
      // flow state, both id and vendor must be non-null; otherwise only id is checked. For
      // example, an id with a null vendor gives null in the first case and a pair with a null
      // vendor in the second.
      if (keyHigh >= 0 && flowState == null) {
        if (id == null) return null;
        required = vendor;
      }
      if (required != null) return new Pair<>(id, vendor);
      return null;
    }
    catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Reads the id and the vendor as UTF-8 from two files resolved against a decoded directory path.
   * It has no catch of its own, so an IOException from a missing or unreadable file goes to the
   * caller.
   */
  private static Pair<String, String> readLinuxIds(int keyHigh, char keyMid, int keyLow) throws Exception {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    Path dir = Path.of(decodeString(-1495639770 - -(char) -18751, -1495508700 + -(char) -3904, (int) key));
    // trim drops surrounding whitespace such as a trailing newline, so the text compares cleanly
    // against the prefixes used in isVirtualMachine.
    var id = Files.readString(dir.resolve(decodeString(-1495639770 - -(char) -18752, -1495639770 - -(char) -20724, (int) key))).trim();
    var vendor = Files.readString(dir.resolve(decodeString(-1495639770 - -(char) -18753, 1495639770 - (char) -4383, (int) key))).trim();
    return new Pair<>(id, vendor);
  }


    /* Encrypted strings: */

    private static Throwable castThrowable(Throwable result) {
        // Returns its argument unchanged. Callers throw the result, so the original throwable and
        // its stack trace are kept.
        return result;
    }

    /**
     * Decodes one string from decodedStrings on first use and caches the interned result in
     * internedStrings, returning the cached instance afterwards. The slot is id XOR seed XOR
     * 0x1145, masked to 16 bits. Both tables have 27 entries, so only slots 0 to 26 are valid; any
     * other slot throws ArrayIndexOutOfBoundsException. For example, id XOR seed equal to 0x1146
     * gives slot 3.
     */
    private static String decodeString(int id, int index, int seed) {
        int realIndex = (id ^ seed ^ 0x1145) & 65535;
        // A null slot means not decoded yet. The encoded text is copied into a fresh char array,
        // so the table entry itself is never changed.
        if (HardwareIds.internedStrings[realIndex] == null) {
            char[] ref = HardwareIds.decodedStrings[realIndex].toCharArray();
            int xorMask;

            // The low byte of the first encoded char selects xorMask from a fixed 256-way table.
            // Every value in the table lies between 0 and 255, and byte 255 falls to the default.
            switch (ref[0] & 255) {
                case 0:
                    xorMask = 177;
                    break;
                case 1:
                    xorMask = 120;
                    break;
                case 2:
                    xorMask = 36;
                    break;
                case 3:
                    xorMask = 205;
                    break;
                case 4:
                    xorMask = 133;
                    break;
                case 5:
                    xorMask = 83;
                    break;
                case 6:
                    xorMask = 136;
                    break;
                case 7:
                    xorMask = 228;
                    break;
                case 8:
                    xorMask = 148;
                    break;
                case 9:
                    xorMask = 40;
                    break;
                case 10:
                    xorMask = 23;
                    break;
                case 11:
                    xorMask = 204;
                    break;
                case 12:
                    xorMask = 6;
                    break;
                case 13:
                    xorMask = 91;
                    break;
                case 14:
                    xorMask = 58;
                    break;
                case 15:
                    xorMask = 122;
                    break;
                case 16:
                    xorMask = 18;
                    break;
                case 17:
                    xorMask = 102;
                    break;
                case 18:
                    xorMask = 235;
                    break;
                case 19:
                    xorMask = 33;
                    break;
                case 20:
                    xorMask = 106;
                    break;
                case 21:
                    xorMask = 187;
                    break;
                case 22:
                    xorMask = 46;
                    break;
                case 23:
                    xorMask = 15;
                    break;
                case 24:
                    xorMask = 144;
                    break;
                case 25:
                    xorMask = 20;
                    break;
                case 26:
                    xorMask = 141;
                    break;
                case 27:
                    xorMask = 211;
                    break;
                case 28:
                    xorMask = 179;
                    break;
                case 29:
                    xorMask = 97;
                    break;
                case 30:
                    xorMask = 69;
                    break;
                case 31:
                    xorMask = 195;
                    break;
                case 32:
                    xorMask = 242;
                    break;
                case 33:
                    xorMask = 222;
                    break;
                case 34:
                    xorMask = 119;
                    break;
                case 35:
                    xorMask = 100;
                    break;
                case 36:
                    xorMask = 230;
                    break;
                case 37:
                    xorMask = 2;
                    break;
                case 38:
                    xorMask = 112;
                    break;
                case 39:
                    xorMask = 247;
                    break;
                case 40:
                    xorMask = 125;
                    break;
                case 41:
                    xorMask = 88;
                    break;
                case 42:
                    xorMask = 245;
                    break;
                case 43:
                    xorMask = 170;
                    break;
                case 44:
                    xorMask = 75;
                    break;
                case 45:
                    xorMask = 92;
                    break;
                case 46:
                    xorMask = 163;
                    break;
                case 47:
                    xorMask = 65;
                    break;
                case 48:
                    xorMask = 9;
                    break;
                case 49:
                    xorMask = 231;
                    break;
                case 50:
                    xorMask = 149;
                    break;
                case 51:
                    xorMask = 81;
                    break;
                case 52:
                    xorMask = 191;
                    break;
                case 53:
                    xorMask = 145;
                    break;
                case 54:
                    xorMask = 233;
                    break;
                case 55:
                    xorMask = 74;
                    break;
                case 56:
                    xorMask = 217;
                    break;
                case 57:
                    xorMask = 51;
                    break;
                case 58:
                    xorMask = 66;
                    break;
                case 59:
                    xorMask = 21;
                    break;
                case 60:
                    xorMask = 196;
                    break;
                case 61:
                    xorMask = 173;
                    break;
                case 62:
                    xorMask = 41;
                    break;
                case 63:
                    xorMask = 68;
                    break;
                case 64:
                    xorMask = 138;
                    break;
                case 65:
                    xorMask = 237;
                    break;
                case 66:
                    xorMask = 55;
                    break;
                case 67:
                    xorMask = 114;
                    break;
                case 68:
                    xorMask = 123;
                    break;
                case 69:
                    xorMask = 19;
                    break;
                case 70:
                    xorMask = 61;
                    break;
                case 71:
                    xorMask = 44;
                    break;
                case 72:
                    xorMask = 180;
                    break;
                case 73:
                    xorMask = 140;
                    break;
                case 74:
                    xorMask = 234;
                    break;
                case 75:
                    xorMask = 63;
                    break;
                case 76:
                    xorMask = 199;
                    break;
                case 77:
                    xorMask = 225;
                    break;
                case 78:
                    xorMask = 134;
                    break;
                case 79:
                    xorMask = 32;
                    break;
                case 80:
                    xorMask = 250;
                    break;
                case 81:
                    xorMask = 26;
                    break;
                case 82:
                    xorMask = 200;
                    break;
                case 83:
                    xorMask = 201;
                    break;
                case 84:
                    xorMask = 203;
                    break;
                case 85:
                    xorMask = 60;
                    break;
                case 86:
                    xorMask = 232;
                    break;
                case 87:
                    xorMask = 142;
                    break;
                case 88:
                    xorMask = 90;
                    break;
                case 89:
                    xorMask = 49;
                    break;
                case 90:
                    xorMask = 152;
                    break;
                case 91:
                    xorMask = 53;
                    break;
                case 92:
                    xorMask = 194;
                    break;
                case 93:
                    xorMask = 1;
                    break;
                case 94:
                    xorMask = 129;
                    break;
                case 95:
                    xorMask = 57;
                    break;
                case 96:
                    xorMask = 254;
                    break;
                case 97:
                    xorMask = 105;
                    break;
                case 98:
                    xorMask = 96;
                    break;
                case 99:
                    xorMask = 67;
                    break;
                case 100:
                    xorMask = 153;
                    break;
                case 101:
                    xorMask = 99;
                    break;
                case 102:
                    xorMask = 202;
                    break;
                case 103:
                    xorMask = 160;
                    break;
                case 104:
                    xorMask = 221;
                    break;
                case 105:
                    xorMask = 127;
                    break;
                case 106:
                    xorMask = 190;
                    break;
                case 107:
                    xorMask = 71;
                    break;
                case 108:
                    xorMask = 155;
                    break;
                case 109:
                    xorMask = 197;
                    break;
                case 110:
                    xorMask = 93;
                    break;
                case 111:
                    xorMask = 104;
                    break;
                case 112:
                    xorMask = 10;
                    break;
                case 113:
                    xorMask = 227;
                    break;
                case 114:
                    xorMask = 110;
                    break;
                case 115:
                    xorMask = 162;
                    break;
                case 116:
                    xorMask = 128;
                    break;
                case 117:
                    xorMask = 86;
                    break;
                case 118:
                    xorMask = 117;
                    break;
                case 119:
                    xorMask = 206;
                    break;
                case 120:
                    xorMask = 24;
                    break;
                case 121:
                    xorMask = 12;
                    break;
                case 122:
                    xorMask = 165;
                    break;
                case 123:
                    xorMask = 73;
                    break;
                case 124:
                    xorMask = 64;
                    break;
                case 125:
                    xorMask = 109;
                    break;
                case 126:
                    xorMask = 84;
                    break;
                case 127:
                    xorMask = 47;
                    break;
                case 128:
                    xorMask = 226;
                    break;
                case 129:
                    xorMask = 107;
                    break;
                case 130:
                    xorMask = 82;
                    break;
                case 131:
                    xorMask = 186;
                    break;
                case 132:
                    xorMask = 34;
                    break;
                case 133:
                    xorMask = 253;
                    break;
                case 134:
                    xorMask = 208;
                    break;
                case 135:
                    xorMask = 3;
                    break;
                case 136:
                    xorMask = 147;
                    break;
                case 137:
                    xorMask = 220;
                    break;
                case 138:
                    xorMask = 178;
                    break;
                case 139:
                    xorMask = 175;
                    break;
                case 140:
                    xorMask = 121;
                    break;
                case 141:
                    xorMask = 255;
                    break;
                case 142:
                    xorMask = 22;
                    break;
                case 143:
                    xorMask = 116;
                    break;
                case 144:
                    xorMask = 29;
                    break;
                case 145:
                    xorMask = 137;
                    break;
                case 146:
                    xorMask = 35;
                    break;
                case 147:
                    xorMask = 48;
                    break;
                case 148:
                    xorMask = 95;
                    break;
                case 149:
                    xorMask = 215;
                    break;
                case 150:
                    xorMask = 240;
                    break;
                case 151:
                    xorMask = 224;
                    break;
                case 152:
                    xorMask = 207;
                    break;
                case 153:
                    xorMask = 248;
                    break;
                case 154:
                    xorMask = 154;
                    break;
                case 155:
                    xorMask = 181;
                    break;
                case 156:
                    xorMask = 238;
                    break;
                case 157:
                    xorMask = 168;
                    break;
                case 158:
                    xorMask = 39;
                    break;
                case 159:
                    xorMask = 8;
                    break;
                case 160:
                    xorMask = 101;
                    break;
                case 161:
                    xorMask = 185;
                    break;
                case 162:
                    xorMask = 56;
                    break;
                case 163:
                    xorMask = 42;
                    break;
                case 164:
                    xorMask = 184;
                    break;
                case 165:
                    xorMask = 5;
                    break;
                case 166:
                    xorMask = 77;
                    break;
                case 167:
                    xorMask = 244;
                    break;
                case 168:
                    xorMask = 164;
                    break;
                case 169:
                    xorMask = 38;
                    break;
                case 170:
                    xorMask = 192;
                    break;
                case 171:
                    xorMask = 146;
                    break;
                case 172:
                    xorMask = 139;
                    break;
                case 173:
                    xorMask = 52;
                    break;
                case 174:
                    xorMask = 45;
                    break;
                case 175:
                    xorMask = 0;
                    break;
                case 176:
                    xorMask = 189;
                    break;
                case 177:
                    xorMask = 171;
                    break;
                case 178:
                    xorMask = 241;
                    break;
                case 179:
                    xorMask = 80;
                    break;
                case 180:
                    xorMask = 176;
                    break;
                case 181:
                    xorMask = 169;
                    break;
                case 182:
                    xorMask = 213;
                    break;
                case 183:
                    xorMask = 229;
                    break;
                case 184:
                    xorMask = 167;
                    break;
                case 185:
                    xorMask = 94;
                    break;
                case 186:
                    xorMask = 243;
                    break;
                case 187:
                    xorMask = 14;
                    break;
                case 188:
                    xorMask = 118;
                    break;
                case 189:
                    xorMask = 236;
                    break;
                case 190:
                    xorMask = 78;
                    break;
                case 191:
                    xorMask = 166;
                    break;
                case 192:
                    xorMask = 182;
                    break;
                case 193:
                    xorMask = 150;
                    break;
                case 194:
                    xorMask = 219;
                    break;
                case 195:
                    xorMask = 172;
                    break;
                case 196:
                    xorMask = 135;
                    break;
                case 197:
                    xorMask = 161;
                    break;
                case 198:
                    xorMask = 103;
                    break;
                case 199:
                    xorMask = 210;
                    break;
                case 200:
                    xorMask = 113;
                    break;
                case 201:
                    xorMask = 198;
                    break;
                case 202:
                    xorMask = 59;
                    break;
                case 203:
                    xorMask = 209;
                    break;
                case 204:
                    xorMask = 158;
                    break;
                case 205:
                    xorMask = 108;
                    break;
                case 206:
                    xorMask = 43;
                    break;
                case 207:
                    xorMask = 183;
                    break;
                case 208:
                    xorMask = 151;
                    break;
                case 209:
                    xorMask = 11;
                    break;
                case 210:
                    xorMask = 31;
                    break;
                case 211:
                    xorMask = 131;
                    break;
                case 212:
                    xorMask = 143;
                    break;
                case 213:
                    xorMask = 216;
                    break;
                case 214:
                    xorMask = 251;
                    break;
                case 215:
                    xorMask = 17;
                    break;
                case 216:
                    xorMask = 76;
                    break;
                case 217:
                    xorMask = 30;
                    break;
                case 218:
                    xorMask = 223;
                    break;
                case 219:
                    xorMask = 249;
                    break;
                case 220:
                    xorMask = 115;
                    break;
                case 221:
                    xorMask = 159;
                    break;
                case 222:
                    xorMask = 124;
                    break;
                case 223:
                    xorMask = 111;
                    break;
                case 224:
                    xorMask = 214;
                    break;
                case 225:
                    xorMask = 218;
                    break;
                case 226:
                    xorMask = 54;
                    break;
                case 227:
                    xorMask = 4;
                    break;
                case 228:
                    xorMask = 7;
                    break;
                case 229:
                    xorMask = 72;
                    break;
                case 230:
                    xorMask = 25;
                    break;
                case 231:
                    xorMask = 212;
                    break;
                case 232:
                    xorMask = 188;
                    break;
                case 233:
                    xorMask = 28;
                    break;
                case 234:
                    xorMask = 89;
                    break;
                case 235:
                    xorMask = 62;
                    break;
                case 236:
                    xorMask = 157;
                    break;
                case 237:
                    xorMask = 79;
                    break;
                case 238:
                    xorMask = 239;
                    break;
                case 239:
                    xorMask = 87;
                    break;
                case 240:
                    xorMask = 70;
                    break;
                case 241:
                    xorMask = 193;
                    break;
                case 242:
                    xorMask = 246;
                    break;
                case 243:
                    xorMask = 126;
                    break;
                case 244:
                    xorMask = 50;
                    break;
                case 245:
                    xorMask = 132;
                    break;
                case 246:
                    xorMask = 16;
                    break;
                case 247:
                    xorMask = 130;
                    break;
                case 248:
                    xorMask = 174;
                    break;
                case 249:
                    xorMask = 252;
                    break;
                case 250:
                    xorMask = 27;
                    break;
                case 251:
                    xorMask = 98;
                    break;
                case 252:
                    xorMask = 13;
                    break;
                case 253:
                    xorMask = 37;
                    break;
                case 254:
                    xorMask = 85;
                    break;
                default:
                    xorMask = 156;
                    break;
            }

            // Worked example: with seed XOR index equal to 0x0310 and xorMask 0x20, the low stream
            // starts at 0x10 - 0x20 = -16, wrapped to 240. The high stream starts at 0x03 - 0x20 =
            // -29, wrapped to 227. The wrap keeps both streams in 0 to 255.
            int mixed = seed ^ index;
            int keystreamLow = (mixed & 255) - xorMask;
            if (keystreamLow < 0) {
                keystreamLow += 256;
            }
            // Only bits 8 to 15 of mixed feed the high stream; bits from 16 up are ignored.
            int keystreamHigh = ((mixed & 65535) >>> 8) - xorMask;
            if (keystreamHigh < 0) {
                keystreamHigh += 256;
            }

            // Even positions use the low stream and odd positions the high stream. The first char,
            // which chose xorMask, is decoded too. Each char feeds the stream of its parity, so it
            // depends on all earlier chars at that parity and decoding must run front to back.
            for (int idx = 0; idx < ref.length; idx++) {
                switch (idx % 2) {
                    case 0:
                        ref[idx] = (char) (ref[idx] ^ keystreamLow);
                        // Rotation left by 5 within 8 bits. For example, 0x81 becomes 0x30: 0x81
                        // shifted left 5 and masked keeps 0x20, and 0x81 shifted right 3 gives
                        // 0x10.
                        keystreamLow = (keystreamLow << 5 | keystreamLow >>> 3) & 255;
                        // Mixes in the already decoded char, so the stream follows the plain text
                        // rather than the encoded text.
                        keystreamLow = (keystreamLow ^ ref[idx]) & 255;
                        break;
                    default:
                        ref[idx] = (char) (ref[idx] ^ keystreamHigh);
                        keystreamHigh = (keystreamHigh << 5 | keystreamHigh >>> 3) & 255;
                        keystreamHigh = (keystreamHigh ^ ref[idx]) & 255;
                }
            }
            // Interning makes every decode of the same text yield one shared instance. Two threads
            // decoding one slot at once compute the same text from the same inputs.
            HardwareIds.internedStrings[realIndex] = new String(ref).intern();
        }
        return HardwareIds.internedStrings[realIndex];
    }

    /**
     * Encoded source texts, one per slot, filled by the static initializer. decodeString reads
     * them but never writes them.
     */
    private static final String[] decodedStrings;
    /**
     * Decoded results by slot. An entry stays null until decodeString first decodes it, and is
     * never cleared afterwards.
     */
    private static final String[] internedStrings;

    static {
        // Holds 27 slots to match internedStrings. The two blocks together must produce exactly
        // this many chunks, or data overflows or leaves null slots that decodeString cannot
        // decode.
        String[] data = new String[27];
        int dataIndex = 0;

        // two packed blocks of length-prefixed chunks, each with its own key
        String content = "";
        int contentLength = ""
                .length();
        // Length of the first chunk in the first block; each later length is read from the content
        // itself.
        char chunkLength = '\u0019';
        // Starts at -1 because the loop increments position before each read. The same increment
        // also steps past the length char that precedes every later chunk.
        int position = -1;
        // Per-block key; every char of a chunk is XORed with key XOR mask.
        int key = 119;
        boolean secondBlock = false;

        while (true) {
            position++;
            char[] chunk = content.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            // the first character is always processed, even for an empty chunk
            do {
                int mask;
                // The mask cycles with period 7 over the char position in the chunk. For the first
                // block (key 119), position 0 uses 119 XOR 43 = 92 and position 8 uses 119 XOR 77
                // = 58.
                switch (charIndex % 7) {
                    case 0:
                        mask = 43;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 39;
                        break;
                    case 3:
                        mask = 111;
                        break;
                    case 4:
                        mask = 21;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chunk[charIndex] = (char) (chunk[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chunk.length);
            // Chunks fill data in order across both blocks, so the slot of a string is its chunk's
            // position in the combined sequence.
            data[dataIndex++] = new String(chunk).intern();

            // Moves position onto the length char of the next chunk. While that char lies inside
            // the content, it becomes the next chunk length and the loop repeats.
            if ((position += chunkLength) < contentLength) {
                chunkLength = content.charAt(position);
                continue;
            }
            // The second time content runs out, both blocks are done and the loop ends.
            if (secondBlock) {
                break;
            }
            // Switches to the second block: new content, an initial chunk length of 10, position
            // reset to -1 and key 7.
            secondBlock = true;
            content = "";
            contentLength = ""
                    .length();
            chunkLength = '\n';
            position = -1;
            key = 7;
        }

        // Both tables are assigned only after all chunks are decoded. decodeString needs both, so
        // it cannot run before this point in class initialization.
        decodedStrings = data;
        internedStrings = new String[27];
        LOG = Logger.getInstance(HardwareIds.class);
    }

    /**
     * The type parameter T is inferred as RuntimeException at each call site, so the compiler
     * accepts throwing any Throwable here. The cast is erased at run time, so the original
     * throwable, checked or not, is thrown unchanged. The RuntimeException return type is never
     * produced; it only lets callers write throw rethrowUnchecked(t).
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // Suppresses the "unchecked throw" compiler error
        throw (T) throwable;
    }
}
