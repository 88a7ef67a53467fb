/*
 * Builds a machine identifier string from a vendor-supplied id and checks a pair of platform
 * identifier strings against built-in lists and prefixes. buildMachineId packs its three int
 * arguments into a 64-bit value u1. It anonymizes and re-encodes the vendor id, then calls a
 * reflectively resolved method with a seed derived from u1 and uses its Boolean result to pick one
 * of two prefixes. The private helpers read two identifier strings per platform: a WMI query, an
 * IOKit service, or two files under a root path. No method here calls another by name; every
 * cross-call goes through ReflectionHelper lookups keyed by a number and u1 or a seed XORed from
 * it. Every text constant comes from decodeString, which decodes entries of the table built in the
 * static initializer and caches them.
 */
package com.intellij.ide.licensing;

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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * All members are static, and the class keeps no per-instance state; the only shared mutable state
 * is the decodedStrings cache.
 */
final class HardwareIdProvider {
  /**
   * Assigned at the end of the static initializer, after the string tables are built.
   */
  private static final Logger log;

  /**
   * Each of these constants is XORed with u1 to give the seed that one method passes on to the
   * next reflective call, so every helper receives a value tied to the caller's packed arguments.
   */
  private static final long k1 = 0x5d0226204e6aL;
  private static final long k2 = 0x24be06ab13abL;
  private static final long k4 = 0x4a9498b59227L;
  private static final long k5 = 0x3a37611ae6fcL;
  private static final long k6 = 0x667c2b3ef04dL;

  /**
   * Returns one of two decoded prefixes followed by the encoded id; any Throwable, checked or not,
   * leaves through rethrow$ unchanged.
   */
  static String buildMachineId(int v, int m, int b, String vendor) {
    try {
      // Packs v into bits 32 to 63, the low 16 bits of m into bits 16 to 31 and the low 16 bits of
      // b into bits 0 to 15; for example v=1, m=2, b=3 gives 0x0000000100020003. A negative v
      // makes u1 negative, which changes the branches taken later, and (int)u1 keeps only the m
      // and b parts.
      long u1 = (long)v << 32 | (long)m << 48 >>> 32 | (long)b << 48 >>> 48;
      // The seed handed to the Boolean check further down.
      long matchSeed = u1 ^ k1;
      boolean flag = FeatureFlags.enabled();

      String machineId;
      if (flag) {
        machineId = vendor;
      }
      else {
        // An empty vendor string is rejected before anonymizing; the exception is caught by the
        // outer handler and rethrown as is.
        if (vendor.isEmpty()) throw new IllegalArgumentException(decodeString(524280000 + (char)-13552, 524280000 + (char)-9254, (int)u1));
        // MachineIdManager turns the vendor string into an anonymized id, and the code below
        // handles a null result separately.
        machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(vendor);
      }

      String encodedId;
      if (flag) {
        encodedId = machineId;
      }
      else if (machineId != null) {
        Object converted;
        try {
          // Passes the UTF-8 bytes of the anonymized id to a static method found by key; its
          // return value is the receiver for the next call.
          converted = ReflectionHelper.method(4486218309495533510L, u1)
            .invoke(null, ReflectionHelper.args(machineId.getBytes(StandardCharsets.UTF_8)));
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so the caller sees the exception thrown by the invoked
          // method itself; the same pattern follows every reflective call in this class.
          throw e.getTargetException();
        }
        try {
          // Calls a no-argument method on the converted object and casts the result to String;
          // this string becomes the tail of the returned id.
          encodedId = (String)ReflectionHelper.method(4589052506115415791L, u1).invoke(converted, ReflectionHelper.noArgs());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // A null anonymized id is replaced by a fixed decoded string instead of failing.
        encodedId = decodeString(524280000 + (char)-13551, 524280000 + (char)-22295, (int)u1);
      }

      boolean known;
      try {
        // The result is unboxed, so a null return from the invoked method would throw
        // NullPointerException here.
        known = (Boolean)ReflectionHelper.method(4486229361451005144L, u1).invoke(null, ReflectionHelper.args(matchSeed));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String prefix;
      if (known) {
        prefix = decodeString(524280000 + (char)-13550, -524280000 + -(char)-10282, (int)u1);
      }
      else {
        prefix = decodeString(524280000 + (char)-13549, -524280000 + -(char)-12978, (int)u1);
      }
      // The prefix only marks the outcome of the check; the encoded id is appended unchanged in
      // both cases.
      return prefix + encodedId;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Returns false when no identifier pair is available, true when the first id matches the first
   * list or the second id matches the second list, and otherwise falls through to the prefix tests
   * below, whose path depends on the sign of u1.
   */
  private static boolean matchesKnownIdentifiers(long u1) {
    try {
      // Passed on to the reflective call that produces the identifier pair.
      long platformSeed = u1 ^ k2;
      boolean flag = FeatureFlags.enabled();

      Pair<String, String> identifiers;
      try {
        identifiers = (Pair<String, String>)ReflectionHelper.method(8082021719042054994L, u1)
          .invoke(null, ReflectionHelper.args(platformSeed));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object firstValue;
      if (flag) {
        firstValue = identifiers;
      }
      else if (identifiers == null) {
        return false;
      }
      else {
        firstValue = identifiers.first;
      }
      String firstId = (String)firstValue;
      String secondId = identifiers.second;

      // first id against the first list of known values
      Object[] firstNames = ReflectionHelper.args(decodeString(962709150 - (char)-7968, -962709150 - -(char)-7624, (int)u1),
                                                  decodeString(962709150 - (char)-7969, 962578080 + (char)-7161, (int)u1),
                                                  decodeString(962709150 - (char)-7966, -962578080 + -(char)-15624, (int)u1),
                                                  decodeString(962709150 - (char)-7967, -962578080 + -(char)-10086, (int)u1),
                                                  decodeString(962709150 - (char)-7956, -962709150 - -(char)-4483, (int)u1),
                                                  decodeString(962709150 - (char)-7957, 962709150 - (char)-2501, (int)u1));
      Object firstMatcher;
      try {
        // Builds a matcher from the six decoded names through a static method found by key; the
        // same instance method (same key) then tests an id against it, and that method is reused
        // for the second list.
        firstMatcher = ReflectionHelper.method(8082214156400471062L, u1).invoke(null, firstNames);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches;
      try {
        matches = (Boolean)ReflectionHelper.method(8231993388599479217L, u1).invoke(firstMatcher, ReflectionHelper.args(firstId));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag) {
        return matches;
      }
      // A match on the first list ends the check early, so the second list and the prefix tests
      // run only when it fails.
      if (matches) {
        return true;
      }

      // second id against the second list of known values
      Object[] secondNames = ReflectionHelper.args(decodeString(962709150 - (char)-7954, -962578080 + -(char)-17813, (int)u1),
                                                   decodeString(962709150 - (char)-7955, 962578080 + (char)-1858, (int)u1),
                                                   decodeString(962709150 - (char)-7960, 962578080 + (char)-13484, (int)u1),
                                                   decodeString(962709150 - (char)-7961, -962578080 + -(char)-15678, (int)u1));
      Object secondMatcher;
      try {
        // The second matcher is built the same way from four other names, through a different
        // factory key.
        secondMatcher = ReflectionHelper.method(8082150910497859004L, u1).invoke(null, secondNames);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        matches = (Boolean)ReflectionHelper.method(8231993388599479217L, u1).invoke(secondMatcher, ReflectionHelper.args(secondId));
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // The prefix tests run by sign of u1. For u1 < 0 both blocks below are skipped and the
      // result is just this first-id prefix test. For u1 = 0 only the second block runs, using
      // this value as its first condition. For u1 > 0 both blocks run in order, each able to
      // return true early before replacing matches with the next test.
      matches = firstId.startsWith(decodeString(962709150 - (char)-7958, 962578080 + (char)-9852, (int)u1));
      if (!flag && u1 > 0L) {
        if (matches && secondId.startsWith(decodeString(962709150 - (char)-7959, -962578080 + -(char)-7274, (int)u1))) {
          return true;
        }
        matches = firstId.startsWith(decodeString(962709150 - (char)-7948, -962709150 - -(char)-12564, (int)u1));
      }
      // Either the second id starts with one string or contains another; only this alternative
      // uses contains instead of startsWith.
      if (u1 >= 0L && !flag) {
        if (matches && (secondId.startsWith(decodeString(962709150 - (char)-7949, 962578080 + (char)-3544, (int)u1)) ||
                        secondId.contains(decodeString(962709150 - (char)-7946, 962578080 + (char)-2564, (int)u1)))) {
          return true;
        }
        matches = secondId.startsWith(decodeString(962709150 - (char)-7947, -962578080 + -(char)-12759, (int)u1));
      }
      // On the fall-through path the final prefix test on the second id decides the result.
      return matches;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Chooses one of three readers by platform and returns its pair, or null for any other platform
   * or any failure.
   */
  private static Pair<String, String> getPlatformIdentifiers(long u1) {
    try {
      long firstReaderSeed = u1 ^ k4;
      long secondReaderSeed = u1 ^ k5;
      long thirdReaderSeed = u1 ^ k6;
      try {
        // Reads a static int[] by key and indexes it with the current OS ordinal; the stored
        // value, not the ordinal itself, selects the case, so the array decides which reader each
        // OS gets.
        switch (((int[])ReflectionHelper.field(7170841097953084992L, u1).get(null))[OS.CURRENT.ordinal()]) {
          case 1:
            try {
              // Each reader gets its own seed, u1 XORed with k4, k5 or k6.
              return (Pair<String, String>)ReflectionHelper.method(7170726010778719010L, u1).invoke(null, ReflectionHelper.args(firstReaderSeed));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          case 2:
            try {
              return (Pair<String, String>)ReflectionHelper.method(7169842003441699780L, u1).invoke(null, ReflectionHelper.args(secondReaderSeed));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          case 3:
            try {
              return (Pair<String, String>)ReflectionHelper.method(7169775596424494943L, u1).invoke(null, ReflectionHelper.args(thirdReaderSeed));
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          default:
            return null;
        }
      }
      catch (Throwable t) {
        ((Logger)ReflectionHelper.field(7169950771196145005L, u1).get(null)).debug(t);
        // Failures are logged at debug level through a Logger read from a static field, and null
        // is returned, so a reader exception never reaches matchesKnownIdentifiers as an error.
        // That method then returns false.
        return null;
      }
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Runs a WMI query and returns two properties of its first result row, or null when there is no
   * row or either value is not a String.
   */
  private static Pair<String, String> queryWindowsIdentifiers(long seed) throws Exception {
    try {
      boolean flag = FeatureFlags.enabled();

      // COM must be initialized on this thread before WMI is used; the returned status is not
      // checked, so an already-initialized thread goes on to the query.
      Ole32.INSTANCE.CoInitializeEx(null, Ole32.COINIT_APARTMENTTHREADED);

      // execute takes a timeout in milliseconds, here two seconds.
      WbemcliUtil.WmiResult<WmiProperty> result =
        new WbemcliUtil.WmiQuery<>(decodeString(-1484892030 - -2976, -1484892030 - 4980, (int)seed), WmiProperty.class).execute(2000);

      Object firstValue;
      if (flag) {
        firstValue = result;
      }
      else {
        // An empty result set gives null rather than an exception from getValue.
        if (result.getResultCount() <= 0) {
          return null;
        }
        // The property to read is an enum constant fetched from a static field by key, and row 0
        // is the only row used.
        firstValue = result.getValue((WmiProperty)ReflectionHelper.field(-1033641233614956338L, seed).get(null), 0);
      }
      Object secondValue = result.getValue((WmiProperty)ReflectionHelper.field(-1034103216119996583L, seed).get(null), 0);

      // A missing property comes back as a non-String (or null), and the instanceof test rejects
      // both.
      if (!flag && !(firstValue instanceof String)) {
        return null;
      }
      if (!flag && !(secondValue instanceof String)) {
        return null;
      }
      return new Pair<String, String>((String)firstValue, (String)secondValue);
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Looks up an IOKit service by a decoded name, reads two byte-array properties from it, and
   * converts them to strings.
   */
  private static Pair<String, String> readMacIdentifiers(long seed) {
    try {
      int flag = FeatureFlags.enabled() ? 1 : 0;

      // getMatchingService returns null when no service matches, and that case is handled just
      // below for non-negative seeds.
      IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(1590796590 - (char)-28618, 1590796590 - 26371, (int)seed));
      int firstKeyIndex = flag;
      // For a non-negative seed the first property key is the fixed decoded index below; for a
      // negative seed the index is the flag value itself.
      if (seed >= 0L) {
        if (flag == 0 && service == null) {
          return null;
        }
        firstKeyIndex = 1590796590 - (char)-28621;
      }

      byte[] firstProperty = service.getByteArrayProperty(decodeString(firstKeyIndex, -1590796590 - -(char)-29176, (int)seed));
      // Native.toString converts up to the first NUL byte as UTF-8; a null property is kept as
      // null instead of being converted.
      String firstString = flag == 0 && firstProperty == null ? null : Native.toString(firstProperty, StandardCharsets.UTF_8);

      byte[] secondProperty = service.getByteArrayProperty(decodeString(1590796590 - (char)-28620, -1590796590 - -27615, (int)seed));
      String secondString = flag == 0 && secondProperty == null ? null : Native.toString(secondProperty, StandardCharsets.UTF_8);

      // Released after both reads and before the checks, so the early returns below happen after
      // release.
      service.release(); // Free the returned service

      String checked = firstString;
      // With a non-negative seed, both strings must be present: a null first string returns null
      // at once, and otherwise the second string decides. With a negative seed only the first
      // string is checked.
      if (seed >= 0L && flag == 0) {
        if (firstString == null) {
          return null;
        }
        checked = secondString;
      }
      return checked != null ? new Pair<String, String>(firstString, secondString) : null;
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Reads two small files under one root directory and returns their trimmed contents; any I/O
   * error, including a missing file, propagates to the caller.
   */
  private static Pair<String, String> readFileIdentifiers(long seed) throws Exception {
    Path root = Path.of(decodeString(351660810 - (char)-6970, 351660810 - (char)-8603, (int)seed));

    // trim removes surrounding whitespace such as a trailing newline, so the compared values carry
    // no line ending.
    String firstValue = Files.readString(root.resolve(decodeString(351660810 - (char)-6971, 351660810 - (char)-26869, (int)seed))).trim();
    String secondValue = Files.readString(root.resolve(decodeString(351660810 - (char)-6972, 351660810 - (char)-7345, (int)seed))).trim();
    return new Pair<String, String>(firstValue, secondValue);
  }

  // returns the cached string for the given key, decoding it on first use
  private static String decodeString(int i, int j, int k) {
    // The low 16 bits of i XOR k XOR the constant give the table slot. Callers must pass values
    // that land within the 27-entry table, or the array access throws.
    int h = (i ^ k ^ 0xFFFF965f) & 0xFFFF;
    // The cache is keyed by slot only, not by j, so each slot must always be decoded with the same
    // j XOR k. Otherwise later callers get the first caller's text.
    String secret = decodedStrings[h];
    int x0 = 0, x1 = 0;
    // Unsynchronized: two threads decoding the same slot at once each build an equal string, and
    // the second write just replaces the first.
    if (secret == null) {
      char[] b = encodedStrings[h].toCharArray();
      // The low byte of the first encoded char selects a starting byte from this table; the two
      // running keys below are derived from it.
      switch(b[0] & 0xFF){
        case 0:
          x0 = 226;
          break;
        case 1:
          x0 = 75;
          break;
        case 2:
          x0 = 94;
          break;
        case 3:
          x0 = 167;
          break;
        case 4:
          x0 = 134;
          break;
        case 5:
          x0 = 101;
          break;
        case 6:
          x0 = 171;
          break;
        case 7:
          x0 = 141;
          break;
        case 8:
          x0 = 129;
          break;
        case 9:
          x0 = 133;
          break;
        case 10:
          x0 = 114;
          break;
        case 11:
          x0 = 88;
          break;
        case 12:
          x0 = 251;
          break;
        case 13:
          x0 = 49;
          break;
        case 14:
          x0 = 217;
          break;
        case 15:
          x0 = 12;
          break;
        case 16:
          x0 = 115;
          break;
        case 17:
          x0 = 51;
          break;
        case 18:
          x0 = 28;
          break;
        case 19:
          x0 = 169;
          break;
        case 20:
          x0 = 95;
          break;
        case 21:
          x0 = 50;
          break;
        case 22:
          x0 = 243;
          break;
        case 23:
          x0 = 33;
          break;
        case 24:
          x0 = 81;
          break;
        case 25:
          x0 = 197;
          break;
        case 26:
          x0 = 102;
          break;
        case 27:
          x0 = 37;
          break;
        case 28:
          x0 = 174;
          break;
        case 29:
          x0 = 74;
          break;
        case 30:
          x0 = 193;
          break;
        case 31:
          x0 = 127;
          break;
        case 32:
          x0 = 47;
          break;
        case 33:
          x0 = 184;
          break;
        case 34:
          x0 = 59;
          break;
        case 35:
          x0 = 70;
          break;
        case 36:
          x0 = 7;
          break;
        case 37:
          x0 = 202;
          break;
        case 38:
          x0 = 57;
          break;
        case 39:
          x0 = 234;
          break;
        case 40:
          x0 = 56;
          break;
        case 41:
          x0 = 200;
          break;
        case 42:
          x0 = 38;
          break;
        case 43:
          x0 = 108;
          break;
        case 44:
          x0 = 225;
          break;
        case 45:
          x0 = 162;
          break;
        case 46:
          x0 = 221;
          break;
        case 47:
          x0 = 89;
          break;
        case 48:
          x0 = 34;
          break;
        case 49:
          x0 = 130;
          break;
        case 50:
          x0 = 41;
          break;
        case 51:
          x0 = 18;
          break;
        case 52:
          x0 = 39;
          break;
        case 53:
          x0 = 204;
          break;
        case 54:
          x0 = 195;
          break;
        case 55:
          x0 = 239;
          break;
        case 56:
          x0 = 30;
          break;
        case 57:
          x0 = 229;
          break;
        case 58:
          x0 = 52;
          break;
        case 59:
          x0 = 19;
          break;
        case 60:
          x0 = 236;
          break;
        case 61:
          x0 = 48;
          break;
        case 62:
          x0 = 149;
          break;
        case 63:
          x0 = 192;
          break;
        case 64:
          x0 = 80;
          break;
        case 65:
          x0 = 82;
          break;
        case 66:
          x0 = 126;
          break;
        case 67:
          x0 = 142;
          break;
        case 68:
          x0 = 63;
          break;
        case 69:
          x0 = 178;
          break;
        case 70:
          x0 = 78;
          break;
        case 71:
          x0 = 66;
          break;
        case 72:
          x0 = 2;
          break;
        case 73:
          x0 = 45;
          break;
        case 74:
          x0 = 64;
          break;
        case 75:
          x0 = 85;
          break;
        case 76:
          x0 = 183;
          break;
        case 77:
          x0 = 253;
          break;
        case 78:
          x0 = 97;
          break;
        case 79:
          x0 = 104;
          break;
        case 80:
          x0 = 220;
          break;
        case 81:
          x0 = 241;
          break;
        case 82:
          x0 = 35;
          break;
        case 83:
          x0 = 1;
          break;
        case 84:
          x0 = 71;
          break;
        case 85:
          x0 = 23;
          break;
        case 86:
          x0 = 143;
          break;
        case 87:
          x0 = 228;
          break;
        case 88:
          x0 = 5;
          break;
        case 89:
          x0 = 123;
          break;
        case 90:
          x0 = 185;
          break;
        case 91:
          x0 = 199;
          break;
        case 92:
          x0 = 69;
          break;
        case 93:
          x0 = 146;
          break;
        case 94:
          x0 = 168;
          break;
        case 95:
          x0 = 120;
          break;
        case 96:
          x0 = 128;
          break;
        case 97:
          x0 = 161;
          break;
        case 98:
          x0 = 83;
          break;
        case 99:
          x0 = 118;
          break;
        case 100:
          x0 = 182;
          break;
        case 101:
          x0 = 180;
          break;
        case 102:
          x0 = 103;
          break;
        case 103:
          x0 = 232;
          break;
        case 104:
          x0 = 131;
          break;
        case 105:
          x0 = 244;
          break;
        case 106:
          x0 = 152;
          break;
        case 107:
          x0 = 203;
          break;
        case 108:
          x0 = 40;
          break;
        case 109:
          x0 = 90;
          break;
        case 110:
          x0 = 67;
          break;
        case 111:
          x0 = 42;
          break;
        case 112:
          x0 = 147;
          break;
        case 113:
          x0 = 116;
          break;
        case 114:
          x0 = 99;
          break;
        case 115:
          x0 = 22;
          break;
        case 116:
          x0 = 60;
          break;
        case 117:
          x0 = 148;
          break;
        case 118:
          x0 = 77;
          break;
        case 119:
          x0 = 100;
          break;
        case 120:
          x0 = 13;
          break;
        case 121:
          x0 = 231;
          break;
        case 122:
          x0 = 198;
          break;
        case 123:
          x0 = 190;
          break;
        case 124:
          x0 = 137;
          break;
        case 125:
          x0 = 92;
          break;
        case 126:
          x0 = 240;
          break;
        case 127:
          x0 = 210;
          break;
        case 128:
          x0 = 191;
          break;
        case 129:
          x0 = 121;
          break;
        case 130:
          x0 = 44;
          break;
        case 131:
          x0 = 163;
          break;
        case 132:
          x0 = 112;
          break;
        case 133:
          x0 = 156;
          break;
        case 134:
          x0 = 219;
          break;
        case 135:
          x0 = 222;
          break;
        case 136:
          x0 = 254;
          break;
        case 137:
          x0 = 157;
          break;
        case 138:
          x0 = 233;
          break;
        case 139:
          x0 = 252;
          break;
        case 140:
          x0 = 86;
          break;
        case 141:
          x0 = 68;
          break;
        case 142:
          x0 = 26;
          break;
        case 143:
          x0 = 242;
          break;
        case 144:
          x0 = 237;
          break;
        case 145:
          x0 = 117;
          break;
        case 146:
          x0 = 188;
          break;
        case 147:
          x0 = 208;
          break;
        case 148:
          x0 = 54;
          break;
        case 149:
          x0 = 20;
          break;
        case 150:
          x0 = 109;
          break;
        case 151:
          x0 = 139;
          break;
        case 152:
          x0 = 124;
          break;
        case 153:
          x0 = 21;
          break;
        case 154:
          x0 = 0;
          break;
        case 155:
          x0 = 164;
          break;
        case 156:
          x0 = 165;
          break;
        case 157:
          x0 = 17;
          break;
        case 158:
          x0 = 238;
          break;
        case 159:
          x0 = 213;
          break;
        case 160:
          x0 = 84;
          break;
        case 161:
          x0 = 172;
          break;
        case 162:
          x0 = 154;
          break;
        case 163:
          x0 = 201;
          break;
        case 164:
          x0 = 61;
          break;
        case 165:
          x0 = 175;
          break;
        case 166:
          x0 = 206;
          break;
        case 167:
          x0 = 155;
          break;
        case 168:
          x0 = 136;
          break;
        case 169:
          x0 = 209;
          break;
        case 170:
          x0 = 6;
          break;
        case 171:
          x0 = 43;
          break;
        case 172:
          x0 = 62;
          break;
        case 173:
          x0 = 24;
          break;
        case 174:
          x0 = 187;
          break;
        case 175:
          x0 = 138;
          break;
        case 176:
          x0 = 10;
          break;
        case 177:
          x0 = 14;
          break;
        case 178:
          x0 = 96;
          break;
        case 179:
          x0 = 98;
          break;
        case 180:
          x0 = 87;
          break;
        case 181:
          x0 = 65;
          break;
        case 182:
          x0 = 53;
          break;
        case 183:
          x0 = 194;
          break;
        case 184:
          x0 = 211;
          break;
        case 185:
          x0 = 132;
          break;
        case 186:
          x0 = 73;
          break;
        case 187:
          x0 = 216;
          break;
        case 188:
          x0 = 230;
          break;
        case 189:
          x0 = 119;
          break;
        case 190:
          x0 = 76;
          break;
        case 191:
          x0 = 160;
          break;
        case 192:
          x0 = 247;
          break;
        case 193:
          x0 = 110;
          break;
        case 194:
          x0 = 151;
          break;
        case 195:
          x0 = 158;
          break;
        case 196:
          x0 = 31;
          break;
        case 197:
          x0 = 122;
          break;
        case 198:
          x0 = 58;
          break;
        case 199:
          x0 = 93;
          break;
        case 200:
          x0 = 107;
          break;
        case 201:
          x0 = 249;
          break;
        case 202:
          x0 = 205;
          break;
        case 203:
          x0 = 246;
          break;
        case 204:
          x0 = 207;
          break;
        case 205:
          x0 = 186;
          break;
        case 206:
          x0 = 144;
          break;
        case 207:
          x0 = 32;
          break;
        case 208:
          x0 = 224;
          break;
        case 209:
          x0 = 235;
          break;
        case 210:
          x0 = 214;
          break;
        case 211:
          x0 = 113;
          break;
        case 212:
          x0 = 196;
          break;
        case 213:
          x0 = 170;
          break;
        case 214:
          x0 = 159;
          break;
        case 215:
          x0 = 179;
          break;
        case 216:
          x0 = 176;
          break;
        case 217:
          x0 = 11;
          break;
        case 218:
          x0 = 248;
          break;
        case 219:
          x0 = 145;
          break;
        case 220:
          x0 = 173;
          break;
        case 221:
          x0 = 25;
          break;
        case 222:
          x0 = 91;
          break;
        case 223:
          x0 = 29;
          break;
        case 224:
          x0 = 15;
          break;
        case 225:
          x0 = 105;
          break;
        case 226:
          x0 = 27;
          break;
        case 227:
          x0 = 72;
          break;
        case 228:
          x0 = 189;
          break;
        case 229:
          x0 = 135;
          break;
        case 230:
          x0 = 223;
          break;
        case 231:
          x0 = 166;
          break;
        case 232:
          x0 = 9;
          break;
        case 233:
          x0 = 215;
          break;
        case 234:
          x0 = 125;
          break;
        case 235:
          x0 = 36;
          break;
        case 236:
          x0 = 79;
          break;
        case 237:
          x0 = 250;
          break;
        case 238:
          x0 = 3;
          break;
        case 239:
          x0 = 111;
          break;
        case 240:
          x0 = 46;
          break;
        case 241:
          x0 = 153;
          break;
        case 242:
          x0 = 181;
          break;
        case 243:
          x0 = 255;
          break;
        case 244:
          x0 = 245;
          break;
        case 245:
          x0 = 140;
          break;
        case 246:
          x0 = 177;
          break;
        case 247:
          x0 = 4;
          break;
        case 248:
          x0 = 150;
          break;
        case 249:
          x0 = 8;
          break;
        case 250:
          x0 = 227;
          break;
        case 251:
          x0 = 55;
          break;
        case 252:
          x0 = 16;
          break;
        case 253:
          x0 = 218;
          break;
        case 254:
          x0 = 212;
          break;
        default:
          x0 = 106;
      }
      // The even-position key is the low byte of j XOR k minus the table byte, wrapped into 0 to
      // 255; for example 10 - 200 = -190 becomes 66.
      x1 = ((j ^ k) & 0xFF) - x0;
      if (x1 < 0) {
        x1 += 256;
      }
      // The odd-position key uses the second byte of j XOR k in the same way; the wrap keeps both
      // keys within one byte.
      x0 = (((j ^ k) & 0xFFFF) >>> 8) - x0;
      if (x0 < 0) {
        x0 += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the decoded char, so each output depends on all earlier chars
      // at that parity.
      for (int i1 = 0; i1 < b.length; i1++) {
        if (i1 % 2 == 0) {
          b[i1] = (char)(b[i1] ^ x1);
          // Rotation example: a key of 6 becomes (6 >>> 3 | 6 << 5) & 255 = 192 before the XOR
          // with the decoded char.
          x1 = ((x1 >>> 3 | x1 << (8 - 3)) ^ b[i1]) & 255;
        } else {
          b[i1] = (char)(b[i1] ^ x0);
          x0 = ((x0 >>> 3 | x0 << (8 - 3)) ^ b[i1]) & 255;
        }
      }
      // Interning makes repeated decodes of equal text share one String instance.
      decodedStrings[h] = new String(b).intern();
    }
    return decodedStrings[h];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the unchecked cast lets any Throwable,
   * including checked ones, leave a method that declares none. It is never wrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The method never returns normally; its RuntimeException return type only lets callers write
    // throw, so Java's flow analysis treats the catch branch as ending there.
    throw (T)thrown;
  }

  /**
   * Holds the still-encoded text for each slot, filled once in the static initializer and never
   * changed afterwards.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; a null slot means not yet decoded.
   */
  private static final String[] decodedStrings;

  // unpacks the string table from length-prefixed chunks of two packed blobs
  static {
    // One slot per string; the loop below fills them in order through gen, so the two blobs
    // together must hold at most 27 chunks.
    String[] strings = new String[26 + 1];
    int gen = 0;
    String blob = "";
    int blobLength = blob.length();
    // The first chunk's length comes from this constant; each later chunk's length is read from
    // the char that follows the previous chunk.
    int chunkLength = '\u0019';
    int position = -1;
    int key = 15;
    boolean lastBlob = false;
    while (true) {
      ++position;
      // position was advanced past the length char (or from -1 to 0 on the first pass), so the
      // substring starts at the chunk's first data char.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles every seven chars by position within the chunk and is XORed with the
        // blob key; for example j = 8 gives mask 43, and with key 15 the applied value is 15 ^ 43
        // = 36.
        switch (j % 7) {
          case 0:
            mask = 92;
            break;
          case 1:
            mask = 43;
            break;
          case 2:
            mask = 104;
            break;
          case 3:
            mask = 115;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 64;
            break;
          default:
            mask = 125;
            break;
        }
        chars[j] = (char)(chars[j] ^ (key ^ mask));
        j++;
      }
      while (j < chars.length);
      strings[gen++] = new String(chars).intern();
      // Now points at the next chunk's length char, or at or past the end when the blob is
      // exhausted.
      position += chunkLength;
      if (position < blobLength) {
        // Reading the length here and incrementing position at the loop top together skip the
        // length char itself.
        chunkLength = blob.charAt(position);
        continue;
      }
      // Exits only after the second blob has been fully consumed.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob with its own key and first-chunk length; strings from both
      // blobs go into the same table in order.
      blob = "";
      blobLength = blob.length();
      chunkLength = '\n';
      position = -1;
      key = 114;
      lastBlob = true;
    }
    encodedStrings = strings;
    // Same size as the encoded table, so every slot has a cache entry.
    decodedStrings = new String[26 + 1];
    // Created last, after both string tables are assigned.
    log = Logger.getInstance(HardwareIdProvider.class);
  }
}
