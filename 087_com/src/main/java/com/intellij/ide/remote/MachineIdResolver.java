/*
 * Builds a machine identifier by anonymizing a given id, passing it through methods looked up by
 * numeric keys in ReflectionHandles, and putting one of two stored strings in front of it, chosen
 * by a reflected Boolean check. Hardware details are gathered per operating system: queryOsPair
 * dispatches to a WMI query, an IOKit service lookup or two file reads, each giving a Pair of two
 * strings, and isVirtualMachine compares such a pair against stored string lists and prefixes. The
 * strings the methods use come from decodeString, which deciphers entries of the STRINGS table
 * filled by the static initializer on first use and caches them. A long seed runs through every
 * call and selects both table entries and reflection targets.
 */
package com.intellij.ide.remote;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionHandles;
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
  private static final Logger LOG = Logger.getInstance(MachineIdResolver.class);
  /**
   * Holds the first-stage output of the static initializer, an array of 27 entries; decodeString
   * applies a second, seed-keyed stage to these before any caller sees them.
   */
  private static final String[] STRINGS;
  /**
   * Parallel to STRINGS and of the same length; a slot is filled the first time decodeString
   * deciphers that index and is returned unchanged on later calls.
   */
  private static final String[] STRING_CACHE;

  static {
    // Unpacks the encoded string table read by decodeString
    String[] decoded = new String[27];
    // Next free slot in decoded; each processed segment adds one entry, so the packed blocks
    // together must hold at most 27 segments.
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first segment only; each later length is read from the char just before its
    // segment. With 25 here, offset goes from -1 to 0, chars 0 to 24 are copied, offset becomes
    // 25, charAt(25) gives the next length, and the loop's offset++ starts the next segment at 26.
    char partLength = '\u0019';
    int offset = -1;
    int xorKey = 110;
    // Two packed blocks are processed in turn; when the first runs out, lastBlock is set and the
    // second is loaded with its own first length and xorKey.
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int position = 0;
      do {
        int rotation;
        // The key for each char is xorKey XORed with one of seven constants chosen by position
        // modulo 7, so positions 0 and 7 use the same key.
        switch (position % 7) {
          case 0:
            rotation = 79;
            break;
          case 1:
            rotation = 56;
            break;
          case 2:
            rotation = 37;
            break;
          case 3:
            rotation = 44;
            break;
          case 4:
            rotation = 125;
            break;
          case 5:
            rotation = 89;
            break;
          default:
            rotation = 111;
            break;
        }
        chars[position] = (char) (chars[position] ^ (xorKey ^ rotation));
        position++;
      } while (position < chars.length);
      // Interning makes equal entries share one String instance.
      decoded[count++] = new String(chars).intern();
      // Advancing past the segment lands on the next length char; once the end of the current
      // block is reached, control falls through to the block switch below.
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      packed = "";
      packedLength = ""
          .length();
      partLength = '\n';
      offset = -1;
      xorKey = 114;
    }
    STRINGS = decoded;
    STRING_CACHE = new String[27];
  }

  static String buildMachineId(long seed, String machineId) {
    try {
      // vmSeed is passed only to the reflected check further down; seed itself picks the table
      // entries and the reflection targets.
      long vmSeed = seed ^ 0x2c4e040f277bL;
      // When bypassed, the given id goes through unchanged: no empty check, no anonymization and
      // no reflected hashing step run, and the result is the prefix plus the raw id.
      boolean bypassed = FeatureFlags.isBypassed();
      String anonymized = machineId;
      if (!bypassed) {
        // An empty id is rejected before MachineIdManager sees it, with a message taken from the
        // string table.
        if (anonymized.isEmpty()) {
          throw new IllegalArgumentException(decodeString(1401269370 - 7031, -1401269370 - 13990, (int) seed));
        }
        anonymized = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
      }
      String jm = anonymized;
      if (!bypassed) {
        // A null anonymized id is replaced below by a stored constant instead of being hashed.
        if (jm != null) {
          // Hashes the anonymized id through methods resolved by the reflection index
          Object[] digestArgs = ReflectionHandles.args(anonymized.getBytes(StandardCharsets.UTF_8));
          // The first resolved method is invoked statically on the UTF-8 bytes, and its result
          // becomes the receiver of the second, which must return a String.
          Method digestMethod = ReflectionHandles.method(-3629895671271301212L, seed);
          Object digest;
          try {
            digest = digestMethod.invoke(null, digestArgs);
          } catch (InvocationTargetException e) {
            // Unwrapping rethrows the exception the target method raised, not the reflection
            // wrapper, so the outer catch passes on the real cause.
            throw e.getTargetException();
          }
          Object[] formatArgs = ReflectionHandles.noArgs();
          Method formatMethod = ReflectionHandles.method(-3459932670108247527L, seed);
          try {
            jm = (String) formatMethod.invoke(digest, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          jm = decodeString(1401269370 - 7032, -1401269370 - 1802, (int) seed);
        }
      }
      Object[] vmArgs = ReflectionHandles.args(vmSeed);
      Method vmCheck = ReflectionHandles.method(-3629673827874601509L, seed);
      boolean virtual;
      try {
        // The result is unboxed, so a null Boolean would throw NullPointerException, which the
        // outer catch rethrows.
        virtual = (Boolean) vmCheck.invoke(null, vmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String preamble;
      if (virtual) {
        preamble = decodeString(1401269370 - 7033, -1401269370 - 19875, (int) seed);
      } else {
        preamble = decodeString(1401269370 - 7034, -1401269370 - 19785, (int) seed);
      }
      return preamble + jm;
    } catch (Throwable t) {
      // Every failure, checked or not, leaves through sneakyThrow unchanged, so the method needs
      // no throws clause.
      throw sneakyThrow(t);
    }
  }

  private static boolean isVirtualMachine(long seed) {
    try {
      long pairSeed = seed ^ 0x7a36cf3c61d7L;
      boolean strict = FeatureFlags.isStrict();
      Object[] pairArgs = ReflectionHandles.args(pairSeed);
      // The Pair comes from a static method resolved with pairSeed; its first element is read as
      // the product name and its second as the identifying number.
      Method queryPair = ReflectionHandles.method(-1523640406322659162L, seed);
      Pair pair;
      try {
        pair = (Pair) queryPair.invoke(null, pairArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object productValue = pair;
      // In strict mode a null pair means no data, and the method answers false instead of failing
      // later on the casts.
      if (strict) {
        if (productValue == null) {
          return false;
        }
        productValue = pair.first;
      }
      String productName = (String) productValue;
      String identifyingNumber = (String) pair.second;

      // Six stored strings are turned into a collection by a reflected static method; the
      // membership test below is a reflected instance method invoked on that collection.
      Object[] productListArgs = ReflectionHandles.args(
          decodeString(1468770420 - (char) -3592, -1468639350 + -(char) -7852, (int) seed),
          decodeString(1468770420 - (char) -3593, -1468770420 - -(char) -16124, (int) seed),
          decodeString(1468770420 - (char) -3594, 1468770420 - (char) -554, (int) seed),
          decodeString(1468770420 - (char) -3595, 1468770420 - (char) -6793, (int) seed),
          decodeString(1468770420 - (char) -3580, -1468770420 - -(char) -992, (int) seed),
          decodeString(1468770420 - (char) -3581, 1468770420 - (char) -14188, (int) seed));
      Method productList = ReflectionHandles.method(-1523730025303643752L, seed);
      Object knownProducts;
      try {
        knownProducts = productList.invoke(null, productListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productArgs = ReflectionHandles.args(productName);
      Method contains = ReflectionHandles.method(-1478672541072485704L, seed);
      boolean result;
      try {
        result = (Boolean) contains.invoke(knownProducts, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Outside strict mode the first lookup is the whole answer; strict mode goes on to further
      // checks only when the product name was not found.
      if (!strict || result) {
        return result;
      }

      // The second list holds four stored strings and is tested against the identifying number
      // with the same membership method key as above.
      Object[] numberListArgs = ReflectionHandles.args(
          decodeString(1468770420 - (char) -3582, 1468770420 - (char) -6429, (int) seed),
          decodeString(1468770420 - (char) -3583, -1468770420 - -(char) -6151, (int) seed),
          decodeString(1468770420 - (char) -3584, 1468639350 + (char) -1895, (int) seed),
          decodeString(1468770420 - (char) -3585, -1468770420 - -(char) -17796, (int) seed));
      Method numberList = ReflectionHandles.method(-1523530395785594926L, seed);
      Object knownNumbers;
      try {
        knownNumbers = numberList.invoke(null, numberListArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] numberArgs = ReflectionHandles.args(identifyingNumber);
      Method numberContains = ReflectionHandles.method(-1478672541072485704L, seed);
      try {
        result = (Boolean) numberContains.invoke(knownNumbers, numberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (result) {
        return true;
      }

      // Prefix checks on the product name and identifying number act as a fallback for values not
      // listed exactly.
      result = productName.startsWith(decodeString(1468770420 - (char) -3586, -1468770420 - -(char) -21836, (int) seed));
      // With a seed of zero or less, only the first prefix test on the product name decides the
      // result.
      if (seed > 0L) {
        if (result && identifyingNumber.startsWith(decodeString(1468770420 - (char) -3587, 1468770420 - (char) -15798, (int) seed))) {
          return true;
        }
        result = productName.startsWith(decodeString(1468770420 - (char) -3572, -1468770420 - -(char) -1641, (int) seed));
        if (result) {
          if (identifyingNumber.startsWith(decodeString(1468770420 - (char) -3573, 1468770420 - (char) -4141, (int) seed))) {
            return true;
          }
          if (identifyingNumber.contains(decodeString(1468770420 - (char) -3574, 1468770420 - (char) -2237, (int) seed))) {
            return true;
          }
        }
        // The last test overwrites result, so the method answers by this prefix when none of the
        // combined checks above returned true.
        result = identifyingNumber.startsWith(decodeString(1468770420 - (char) -3575, -1468639350 + -(char) -516, (int) seed));
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair queryOsPair(long seed) {
    try {
      long wmiSeed = seed ^ 0x4276ef532d6L;
      // The derived seed is split into three parts passed to the WMI reader, which joins them
      // again. For 0x0000_0001_0002_0003, a is 1 (top 32 bits), b is 2 (bits 16 to 31) and c is 3
      // (low 16 bits).
      int a = (int) (wmiSeed >>> 32);
      int b = (int) (wmiSeed << 32 >>> 48);
      int c = (int) (wmiSeed << 48 >>> 48);
      // h and i are the separate seeds handed to the second and third branches.
      long h = seed ^ 0x1b45303bc3a2L;
      long i = seed ^ 0x7a5f795f3336L;
      try {
        // Switch over OS.CURRENT through the enum's switch map
        switch (((int[]) ReflectionHandles.field(-8427102641088942707L, seed).get(null))[OS.CURRENT.ordinal()]) {
          // Switch-map values 1 to 3 each select one reader resolved from the index; any other
          // value returns null without probing.
          case 1: {
            Object[] wmiArgs = ReflectionHandles.args(a, (short) b, c);
            Method readWmi = ReflectionHandles.method(-8427577744846174510L, seed);
            try {
              return (Pair) readWmi.invoke(null, wmiArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] readArgs = ReflectionHandles.args(h);
            Method read = ReflectionHandles.method(-8427547537261492417L, seed);
            try {
              return (Pair) read.invoke(null, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] readArgs = ReflectionHandles.args(i);
            Method read = ReflectionHandles.method(-8427457032987727827L, seed);
            try {
              return (Pair) read.invoke(null, readArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default:
            return null;
        }
      } catch (Throwable t) {
        ((Logger) ReflectionHandles.field(-8427362586064530396L, seed).get(null)).debug(t);
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair readWmiPair(int high, short mid, int low) throws Exception {
    try {
      // Joins the three parts back into the 64-bit seed; the shift pair on mid drops the sign bits
      // widening added. For mid (short) 0x8000, the long 0xFFFF_FFFF_FFFF_8000 shifted left 48 and
      // then right 32 gives 0x8000_0000, bits 16 to 31 only.
      long seed = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      boolean bypassed = FeatureFlags.isBypassed();
      // 2 = COINIT_APARTMENTTHREADED
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      // The stored query is run against ProductProperty with a 2000 ms timeout, and only the first
      // result row is read.
      WbemcliUtil.WmiResult rs = new WbemcliUtil.WmiQuery(decodeString(-163313220 - 9295, 163313220 + 17258, (int) seed),
          ProductProperty.class).execute(2000);
      Object objOne = rs;
      if (!bypassed) {
        // An empty result set gives null before any value is read.
        if (rs.getResultCount() <= 0) {
          return null;
        }
        // The two property constants are read from reflected static fields, so which column
        // becomes first and which second depends on the index.
        objOne = rs.getValue((ProductProperty) ReflectionHandles.field(-5054101265945887199L, seed).get(null), 0);
      }
      Object objTwo = rs.getValue((ProductProperty) ReflectionHandles.field(-5054030725817030484L, seed).get(null), 0);
      // Any value that is not a String, null included, makes the method return null instead of a
      // partial pair.
      if (!bypassed && !(objOne instanceof String)) {
        return null;
      }
      String first = (String) objOne;
      if (!bypassed && !(objTwo instanceof String)) {
        return null;
      }
      String second = (String) objTwo;

      return new Pair(first, second);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair readMacPair(long seed) {
    try {
      boolean active = FeatureFlags.isStrict();

      // Looks up one IOKit service by a stored matching name; both properties below are read from
      // that one object.
      IOKit.IOService platformExpert = IOKitUtil.getMatchingService(decodeString(-1467197580 - -(char) -17244,
          -1467066510 + -(char) -3345, (int) seed));
      int propertyKey = active ? 1 : 0;
      if (seed > 0L) {
        if (active && platformExpert == null) {
          return null;
        }
        propertyKey = -1467197580 - -(char) -17241;
      }
      byte[] serial = platformExpert.getByteArrayProperty(decodeString(propertyKey, -1467066510 + -(char) -897, (int) seed));
      // Native.toString reads the bytes up to the first NUL as UTF-8; in strict mode a missing
      // property gives null instead.
      String productSerial = active && serial == null ? null : Native.toString(serial, StandardCharsets.UTF_8);

      byte[] uuid = platformExpert.getByteArrayProperty(decodeString(-1467197580 - -(char) -17242,
          -1467197580 - -(char) -15269, (int) seed));
      String productUuid = active && uuid == null ? null : Native.toString(uuid, StandardCharsets.UTF_8);

      // The IOKit object is released only after both properties are read; it must not be used
      // after this line.
      platformExpert.release();

      String present = productSerial;
      if (seed > 0L && active) {
        if (present == null) {
          return null;
        }
        present = productUuid;
      }
      // A pair is returned only when the checked value is present; otherwise null, as from the
      // other readers.
      if (present != null) {
        return new Pair(productSerial, productUuid);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair readFilePair(long seed) throws Exception {
    // Reads two files under one stored directory and trims each, which removes surrounding
    // whitespace such as a trailing newline; a missing or unreadable file throws IOException to
    // the caller.
    Path prPath = Path.of(decodeString(-504750570 - 14741, -504750570 - 26495, (int) seed));
    String serialFromFile = Files.readString(prPath.resolve(decodeString(-504750570 - 14742, -504750570 + -(char) -30599, (int) seed))).trim();
    String uuidFromFile = Files.readString(prPath.resolve(decodeString(-504750570 - 14739, 504750570 + 9929, (int) seed))).trim();
    return new Pair(serialFromFile, uuidFromFile);
  }

  private static String decodeString(int slot, int key, int seed) {
    // Only the low 16 bits of slot ^ seed ^ 0x5f08 are kept, so callers pick slot for their seed
    // to land in 0 to 26; for example a combined value of 0x1234_0005 gives index 5. Anything past
    // 26 throws ArrayIndexOutOfBoundsException.
    int index = (slot ^ seed ^ 0x5f08) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] source = STRINGS[index].toCharArray();
      int base;
      // The low byte of the entry's first char picks a base from a 256-case table, with 255 taking
      // the default; the base is taken away from both key halves.
      switch (source[0] & 0xff) {
        case 0: base = 49; break;
        case 1: base = 28; break;
        case 2: base = 224; break;
        case 3: base = 188; break;
        case 4: base = 167; break;
        case 5: base = 98; break;
        case 6: base = 61; break;
        case 7: base = 5; break;
        case 8: base = 92; break;
        case 9: base = 228; break;
        case 10: base = 69; break;
        case 11: base = 54; break;
        case 12: base = 247; break;
        case 13: base = 23; break;
        case 14: base = 0; break;
        case 15: base = 39; break;
        case 16: base = 162; break;
        case 17: base = 130; break;
        case 18: base = 145; break;
        case 19: base = 53; break;
        case 20: base = 218; break;
        case 21: base = 131; break;
        case 22: base = 205; break;
        case 23: base = 33; break;
        case 24: base = 171; break;
        case 25: base = 78; break;
        case 26: base = 151; break;
        case 27: base = 65; break;
        case 28: base = 255; break;
        case 29: base = 243; break;
        case 30: base = 223; break;
        case 31: base = 174; break;
        case 32: base = 103; break;
        case 33: base = 209; break;
        case 34: base = 19; break;
        case 35: base = 52; break;
        case 36: base = 25; break;
        case 37: base = 40; break;
        case 38: base = 165; break;
        case 39: base = 109; break;
        case 40: base = 252; break;
        case 41: base = 219; break;
        case 42: base = 132; break;
        case 43: base = 27; break;
        case 44: base = 227; break;
        case 45: base = 160; break;
        case 46: base = 234; break;
        case 47: base = 57; break;
        case 48: base = 198; break;
        case 49: base = 44; break;
        case 50: base = 147; break;
        case 51: base = 221; break;
        case 52: base = 254; break;
        case 53: base = 239; break;
        case 54: base = 72; break;
        case 55: base = 212; break;
        case 56: base = 236; break;
        case 57: base = 196; break;
        case 58: base = 86; break;
        case 59: base = 175; break;
        case 60: base = 82; break;
        case 61: base = 20; break;
        case 62: base = 55; break;
        case 63: base = 7; break;
        case 64: base = 76; break;
        case 65: base = 11; break;
        case 66: base = 240; break;
        case 67: base = 46; break;
        case 68: base = 138; break;
        case 69: base = 116; break;
        case 70: base = 241; break;
        case 71: base = 214; break;
        case 72: base = 215; break;
        case 73: base = 107; break;
        case 74: base = 206; break;
        case 75: base = 178; break;
        case 76: base = 9; break;
        case 77: base = 139; break;
        case 78: base = 195; break;
        case 79: base = 108; break;
        case 80: base = 113; break;
        case 81: base = 79; break;
        case 82: base = 250; break;
        case 83: base = 201; break;
        case 84: base = 95; break;
        case 85: base = 202; break;
        case 86: base = 213; break;
        case 87: base = 242; break;
        case 88: base = 135; break;
        case 89: base = 253; break;
        case 90: base = 180; break;
        case 91: base = 85; break;
        case 92: base = 217; break;
        case 93: base = 164; break;
        case 94: base = 183; break;
        case 95: base = 229; break;
        case 96: base = 207; break;
        case 97: base = 150; break;
        case 98: base = 80; break;
        case 99: base = 22; break;
        case 100: base = 158; break;
        case 101: base = 41; break;
        case 102: base = 117; break;
        case 103: base = 104; break;
        case 104: base = 68; break;
        case 105: base = 17; break;
        case 106: base = 64; break;
        case 107: base = 129; break;
        case 108: base = 102; break;
        case 109: base = 126; break;
        case 110: base = 43; break;
        case 111: base = 18; break;
        case 112: base = 36; break;
        case 113: base = 51; break;
        case 114: base = 200; break;
        case 115: base = 6; break;
        case 116: base = 3; break;
        case 117: base = 71; break;
        case 118: base = 134; break;
        case 119: base = 93; break;
        case 120: base = 163; break;
        case 121: base = 105; break;
        case 122: base = 89; break;
        case 123: base = 156; break;
        case 124: base = 230; break;
        case 125: base = 161; break;
        case 126: base = 190; break;
        case 127: base = 182; break;
        case 128: base = 99; break;
        case 129: base = 176; break;
        case 130: base = 251; break;
        case 131: base = 199; break;
        case 132: base = 73; break;
        case 133: base = 96; break;
        case 134: base = 191; break;
        case 135: base = 110; break;
        case 136: base = 121; break;
        case 137: base = 122; break;
        case 138: base = 127; break;
        case 139: base = 210; break;
        case 140: base = 21; break;
        case 141: base = 226; break;
        case 142: base = 233; break;
        case 143: base = 225; break;
        case 144: base = 48; break;
        case 145: base = 42; break;
        case 146: base = 1; break;
        case 147: base = 58; break;
        case 148: base = 194; break;
        case 149: base = 91; break;
        case 150: base = 60; break;
        case 151: base = 177; break;
        case 152: base = 2; break;
        case 153: base = 184; break;
        case 154: base = 100; break;
        case 155: base = 77; break;
        case 156: base = 119; break;
        case 157: base = 204; break;
        case 158: base = 37; break;
        case 159: base = 120; break;
        case 160: base = 118; break;
        case 161: base = 70; break;
        case 162: base = 47; break;
        case 163: base = 146; break;
        case 164: base = 246; break;
        case 165: base = 237; break;
        case 166: base = 245; break;
        case 167: base = 4; break;
        case 168: base = 231; break;
        case 169: base = 83; break;
        case 170: base = 90; break;
        case 171: base = 166; break;
        case 172: base = 26; break;
        case 173: base = 38; break;
        case 174: base = 45; break;
        case 175: base = 248; break;
        case 176: base = 152; break;
        case 177: base = 173; break;
        case 178: base = 88; break;
        case 179: base = 149; break;
        case 180: base = 34; break;
        case 181: base = 148; break;
        case 182: base = 50; break;
        case 183: base = 112; break;
        case 184: base = 153; break;
        case 185: base = 220; break;
        case 186: base = 29; break;
        case 187: base = 141; break;
        case 188: base = 232; break;
        case 189: base = 10; break;
        case 190: base = 203; break;
        case 191: base = 144; break;
        case 192: base = 208; break;
        case 193: base = 193; break;
        case 194: base = 155; break;
        case 195: base = 179; break;
        case 196: base = 15; break;
        case 197: base = 111; break;
        case 198: base = 238; break;
        case 199: base = 106; break;
        case 200: base = 97; break;
        case 201: base = 185; break;
        case 202: base = 66; break;
        case 203: base = 143; break;
        case 204: base = 124; break;
        case 205: base = 84; break;
        case 206: base = 133; break;
        case 207: base = 186; break;
        case 208: base = 235; break;
        case 209: base = 211; break;
        case 210: base = 244; break;
        case 211: base = 74; break;
        case 212: base = 197; break;
        case 213: base = 14; break;
        case 214: base = 172; break;
        case 215: base = 24; break;
        case 216: base = 67; break;
        case 217: base = 16; break;
        case 218: base = 181; break;
        case 219: base = 94; break;
        case 220: base = 142; break;
        case 221: base = 222; break;
        case 222: base = 187; break;
        case 223: base = 13; break;
        case 224: base = 81; break;
        case 225: base = 192; break;
        case 226: base = 137; break;
        case 227: base = 87; break;
        case 228: base = 63; break;
        case 229: base = 125; break;
        case 230: base = 169; break;
        case 231: base = 123; break;
        case 232: base = 115; break;
        case 233: base = 8; break;
        case 234: base = 62; break;
        case 235: base = 75; break;
        case 236: base = 59; break;
        case 237: base = 56; break;
        case 238: base = 128; break;
        case 239: base = 216; break;
        case 240: base = 140; break;
        case 241: base = 12; break;
        case 242: base = 157; break;
        case 243: base = 114; break;
        case 244: base = 154; break;
        case 245: base = 189; break;
        case 246: base = 30; break;
        case 247: base = 170; break;
        case 248: base = 159; break;
        case 249: base = 32; break;
        case 250: base = 35; break;
        case 251: base = 168; break;
        case 252: base = 101; break;
        case 253: base = 249; break;
        case 254: base = 31; break;
        default: base = 136; break;
      }
      // The low byte of key ^ seed gives the key for even positions and the next byte the key for
      // odd positions, each reduced by base and wrapped into 0 to 255. A low byte of 16 with base
      // 49 gives -33, wrapped to 223.
      int mixed = key ^ seed;
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char is deciphered, its half's key rotates right by 3 within one byte and is
      // XORed with that deciphered char, so each key depends on all earlier chars of the same
      // parity. A key of 1 rotates to 32 before the XOR.
      for (int position = 0; position < source.length; position++) {
        if (position % 2 == 0) {
          source[position] = (char) (source[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ source[position]) & 0xff;
        } else {
          source[position] = (char) (source[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ source[position]) & 0xff;
        }
      }
      // The interned result is cached, so later calls for this index return it without reading key
      // or seed again.
      STRING_CACHE[index] = new String(source).intern();
    }
    return STRING_CACHE[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked, so the original throwable is thrown as it is; the RuntimeException
    // return type lets callers write throw sneakyThrow(t), so the compiler sees the branch end
    // without a return.
    throw (T) thrown;
  }
}
