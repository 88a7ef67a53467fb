/*
 * Builds a machine identifier string and a boolean host check (isVirtualMachine) from
 * platform-reported values. computeMachineId anonymizes a caller-supplied salt through
 * MachineIdManager, turns it into a string through two reflectively looked-up methods, and
 * prepends one of two decoded prefixes picked by a reflective boolean check. That check compares a
 * pair of platform strings with decoded literal values; the readers here produce such pairs from a
 * WMI query, IOKit properties or two files in one directory. Every literal comes from enc, which
 * reads the table filled by the static initializer, so that initializer must finish first. Each
 * method takes or derives a long key that picks literals and reflective targets, and failures are
 * rethrown unchecked.
 */
package com.intellij.ide.reflect;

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

final class MachineIdentifier {
  /**
   * Assigned last in the static initializer, after the literal tables are built.
   */
  private static final Logger logger;

  /**
   * Raw literal entries produced by the static initializer; enc decodes an entry on first use, so
   * these are never used directly as text.
   */
  private static final String[] strings;

  /**
   * Holds decoded strings at the same indexes as strings; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedCache;

  static {
    // Up to 27 entries, the same size as decodedCache, because enc indexes both arrays with the
    // same slot number.
    String[] decoded = new String[27];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Only the first chunk of each blob has a fixed length; every later chunk takes its length
    // from the character that precedes it.
    char chunkLength = '\u0019';
    // Starts at -1 because the loop increments first, so the first chunk begins at index 0.
    int position = -1;
    // XOR-ed with the per-position mask below, so the effective mask changes when the second blob
    // starts with a different key.
    int xorKey = 38;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7, for example index 8 gives 8 % 7 = 1, mask 105, and with
        // xorKey 38 each char is XOR-ed with 38 ^ 105 = 79.
        switch (index % 7) {
          case 0 -> mask = 67;
          case 1 -> mask = 105;
          case 2 -> mask = 9;
          case 3 -> mask = 122;
          case 4 -> mask = 11;
          case 5 -> mask = 30;
          default -> mask = 46;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Leaves position on the length character of the next chunk; the increment at the top of the
      // loop then skips past it.
      position += chunkLength;
      if (position < blobLength) {
        // each following chunk is prefixed by its length
        chunkLength = blob.charAt(position);
        continue;
      }
      // Both blobs feed the same decoded array and count, so entries from the second blob follow
      // those of the first.
      if (secondBlob) {
        break;
      }
      // Switching to the second blob resets the position and sets its own first chunk length and
      // XOR key.
      blob = "";
      blobLength = "".length();
      chunkLength = '\n';
      position = -1;
      xorKey = 16;
      secondBlob = true;
    }
    strings = decoded;
    // Filled lazily by enc.
    decodedCache = new String[27];
    logger = Logger.getInstance(MachineIdentifier.class);
  }

  /**
   * Returns a decoded prefix followed by the formatted value derived from salt. An empty salt is
   * rejected before anything is computed when the state is non-null, and any failure, including
   * those thrown inside reflective calls, is rethrown unchecked through rethrow.
   */
  static String computeMachineId(long key, String salt) {
    try {
      // The XOR-ed key is split into 16, 32 and 16 bit parts so it can be passed as (char, int,
      // short), the form isVirtualMachine and queryPlatformIds rebuild into a long; for example
      // 0x0001_00000002_0003 gives high 1, middle 2, low 3.
      long mixed = key ^ 0x62d769522f76L;
      int high = (int) (mixed >>> 48);
      int middle = (int) (mixed << 16 >>> 32);
      int low = (int) (mixed << 48 >>> 48);
      // a null state skips the checks and the hashing below
      String[] flags = PluginHost.state();
      String machineId = salt;
      if (flags != null) {
        if (salt.isEmpty()) {
          throw new IllegalArgumentException(enc(312995160 + (char) -3740, -312995160 + -(char) -13508, (int) key));
        }
        // The anonymized id may be null; the else branch below then substitutes a fixed decoded
        // string instead of hashing.
        machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(salt);
      }
      String hashed = machineId;
      if (flags != null) {
        if (machineId != null) {
          // The UTF-8 bytes are passed to a static method (null receiver), and the object it
          // returns becomes the receiver of the no-argument call that produces the string.
          Object[] hashArguments = ReflectionHelper.arguments(machineId.getBytes(StandardCharsets.UTF_8));
          Method hashMethod = ReflectionHelper.method(-2391088798060065745L, key);
          Object digest;
          try {
            digest = hashMethod.invoke(null, hashArguments);
          }
          catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException lets the exception thrown by the invoked method
            // propagate, not the reflection wrapper.
            throw e.getTargetException();
          }
          Object[] noArguments = ReflectionHelper.noArguments();
          Method formatMethod = ReflectionHelper.method(-2360844770752025502L, key);
          try {
            hashed = (String) formatMethod.invoke(digest, noArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          hashed = enc(312995160 + (char) -3739, -313126230 - -(char) -466, (int) key);
        }
      }
      // The same key parts built above are passed here, so the boolean method rebuilds exactly the
      // XOR-ed key.
      Object[] vmArguments = ReflectionHelper.arguments((char) high, middle, (short) low);
      Method vmCheck = ReflectionHelper.method(-2390891505470552991L, key);
      boolean virtualMachine;
      try {
        virtualMachine = (Boolean) vmCheck.invoke(null, vmArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the boolean result picks the prefix; the hashed part is the same either way.
      String prefix = virtualMachine
                      ? enc(312995160 + (char) -3738, 312995160 + (char) -8106, (int) key)
                      : enc(312995160 + (char) -3737, 312995160 + (char) -23754, (int) key);
      return prefix + hashed;
    }
    catch (Throwable t) {
      // rethrow never returns normally; the throw keyword lets the compiler treat this path as
      // ending the method.
      throw rethrow(t);
    }
  }

  /**
   * Returns true when the first string of the platform pair is in one decoded set or the second
   * string is in another, or when one of several decoded prefix or substring tests matches; which
   * prefix tests run depends on the signs of keyMiddle and keyLow. With a non-null state a missing
   * pair returns false; with a null state only the first set test decides the result.
   */
  @SuppressWarnings("unchecked")
  private static boolean isVirtualMachine(char keyHigh, int keyMiddle, short keyLow) {
    try {
      // Rebuilds a long from its three parts: keyMiddle is shifted into bits 16 to 47 and keyLow
      // keeps only its low 16 bits, which undoes sign extension, so parts 1, 2, 3 give
      // 0x0001_00000002_0003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long mixed = key ^ 0x82a38f71e9fL;
      int high = (int) (mixed >>> 48);
      int middle = (int) (mixed << 16 >>> 32);
      int low = (int) (mixed << 48 >>> 48);
      String[] flags = PluginHost.state();
      // The pair is fetched reflectively with a key that differs from the incoming one by a fixed
      // XOR constant.
      Object[] idArguments = ReflectionHelper.arguments((char) high, middle, (short) low);
      Method idQuery = ReflectionHelper.method(-1033954542712154065L, key);
      Pair<String, String> ids;
      try {
        ids = (Pair<String, String>) idQuery.invoke(null, idArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object firstValue = ids;
      if (flags != null) {
        if (ids == null) {
          return false;
        }
        firstValue = ids.first;
      }
      String first = (String) firstValue;
      String second = ids.second;

      // Six decoded strings are passed to a static factory, and the object it builds is queried
      // with the first platform string.
      Object[] firstSetArguments = ReflectionHelper.arguments(
        enc(2080080900 - (char) -28106, -2079949830 + -(char) -480, (int) key),
        enc(2080080900 - (char) -28107, -2080080900 - -(char) -29689, (int) key),
        enc(2080080900 - (char) -28104, -2080080900 - -(char) -9940, (int) key),
        enc(2080080900 - (char) -28105, 2080080900 - (char) -31547, (int) key),
        enc(2080080900 - (char) -28094, 2080080900 - (char) -6623, (int) key),
        enc(2080080900 - (char) -28095, 2080080900 - (char) -3175, (int) key));
      Method firstSetFactory = ReflectionHelper.method(-1033862483551136741L, key);
      Object firstSet;
      try {
        firstSet = firstSetFactory.invoke(null, firstSetArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstLookup = ReflectionHelper.arguments(first);
      Method firstContains = ReflectionHelper.method(-886408446875857621L, key);
      boolean matched;
      try {
        matched = (Boolean) firstContains.invoke(firstSet, firstLookup);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a null state the remaining tests are skipped and the first test alone is returned.
      if (flags == null) {
        return matched;
      }
      if (matched) {
        return true;
      }

      // The second object is built from four decoded strings and queried with the second platform
      // string through the same method as the first.
      Object[] secondSetArguments = ReflectionHelper.arguments(
        enc(2080080900 - (char) -28092, -2080080900 - -(char) -1636, (int) key),
        enc(2080080900 - (char) -28093, 2080080900 - (char) -12797, (int) key),
        enc(2080080900 - (char) -28098, -2080080900 - -(char) -9032, (int) key),
        enc(2080080900 - (char) -28099, -2079949830 + -(char) -939, (int) key));
      Method secondSetFactory = ReflectionHelper.method(-1033853369804425568L, key);
      Object secondSet;
      try {
        secondSet = secondSetFactory.invoke(null, secondSetArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondLookup = ReflectionHelper.arguments(second);
      Method secondContains = ReflectionHelper.method(-886408446875857621L, key);
      try {
        matched = (Boolean) secondContains.invoke(secondSet, secondLookup);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matched) {
        return true;
      }

      // From here matched carries the result of the last prefix test into the next block and
      // finally into the return value.
      matched = first.startsWith(enc(2080080900 - (char) -28096, 2080080900 - (char) -9185, (int) key));
      // Runs only for a positive keyMiddle and non-positive keyLow; a match needs both strings to
      // start with their decoded prefixes.
      if (keyMiddle > 0 && keyLow <= 0) {
        if (matched) {
          matched = second.startsWith(enc(2080080900 - (char) -28097, -2080080900 - -(char) -12996, (int) key));
          if (matched) {
            return true;
          }
        }
        matched = first.startsWith(enc(2080080900 - (char) -28118, 2080080900 - (char) -26078, (int) key));
      }
      // For a negative keyLow, a matching first prefix (or the result carried from above) lets the
      // second string match by prefix or by substring; otherwise a second-string prefix test
      // decides.
      if (keyLow < 0) {
        if (matched) {
          matched = second.startsWith(enc(2080080900 - (char) -28119, 2080080900 - (char) -28054, (int) key));
          if (matched) {
            return true;
          }
          matched = second.contains(enc(2080080900 - (char) -28116, 2080080900 - (char) -27163, (int) key));
          if (matched) {
            return true;
          }
        }
        matched = second.startsWith(enc(2080080900 - (char) -28117, 2080080900 - (char) -20822, (int) key));
      }
      return matched;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a pair of platform strings or null. A table read reflectively maps the current OS
   * ordinal to case 1, 2 or 3, and each case calls a different static method with the key XOR-ed
   * by its own constant; any other mapped value returns null.
   */
  @SuppressWarnings("unchecked")
  private static Pair<String, String> queryPlatformIds(char keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // The three derived keys are computed up front although only one is used by the selected
      // case.
      long firstKey = key ^ 0x47c6cb1c8c64L;
      long secondKey = key ^ 0x70961306cb73L;
      long thirdKey = key ^ 0x1b33ca921123L;
      try {
        // Indexing the table with the ordinal throws if the table is shorter than the enum; the
        // inner catch then turns that into null like any other failure.
        switch (((int[]) ReflectionHelper.field(-1208976598788121014L, key).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] arguments = ReflectionHelper.arguments(firstKey);
            Method query = ReflectionHelper.method(-1208305935761786366L, key);
            try {
              return (Pair<String, String>) query.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] arguments = ReflectionHelper.arguments(secondKey);
            Method query = ReflectionHelper.method(-1208258072881805741L, key);
            try {
              return (Pair<String, String>) query.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] arguments = ReflectionHelper.arguments(thirdKey);
            Method query = ReflectionHelper.method(-1208189855317649030L, key);
            try {
              return (Pair<String, String>) query.invoke(null, arguments);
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
        ((Logger) ReflectionHelper.field(-1208105028891159194L, key).get(null)).debug(e);
        return null;
      }
    }
    catch (Throwable t) {
      // Reached only when the logging step itself fails, for example if the reflective field
      // lookup throws.
      throw rethrow(t);
    }
  }

  /**
   * Reads two properties from the first row of a WMI query, waiting up to 2000 ms. With a non-null
   * state it returns null when there are no rows or when either value is not a String.
   */
  private static Pair<String, String> queryWindowsIds(long key) throws Exception {
    try {
      String[] flags = PluginHost.state();
      // 2 = apartment-threaded COM
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      WbemcliUtil.WmiResult<WmiProperty> result =
        new WbemcliUtil.WmiQuery<>(enc(-2012186640 - -(char) -5323, 2012186640 - (char) -21323, (int) key), WmiProperty.class)
          .execute(2000);
      Object firstValue = result;
      if (flags != null) {
        if (result.getResultCount() <= 0) {
          return null;
        }
        // Only row 0 is read; the two properties are named by constants read reflectively.
        firstValue = result.getValue((WmiProperty) ReflectionHelper.field(7160238057070815704L, key).get(null), 0);
      }
      Object secondValue = result.getValue((WmiProperty) ReflectionHelper.field(7160208703939925362L, key).get(null), 0);
      if (flags != null && !(firstValue instanceof String)) {
        return null;
      }
      String first = (String) firstValue;
      if (flags != null && !(secondValue instanceof String)) {
        return null;
      }
      String second = (String) secondValue;
      return new Pair<>(first, second);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads two byte-array properties from the first matching IOKit service and converts each with
   * Native.toString, which stops at the first zero byte. With a non-null state and a non-negative
   * key, both values must be present; otherwise only the first decides whether a pair or null is
   * returned.
   */
  private static Pair<String, String> queryMacIds(long key) {
    try {
      String[] flags = PluginHost.state();
      IOKit.IOService service =
        IOKitUtil.getMatchingService(enc(1342943220 - (char) -29759, 1342943220 - (char) -30322, (int) key));
      // Without this early return, reading a property from a null service would throw before
      // release.
      if (flags != null && service == null) {
        return null;
      }
      byte[] firstBytes = service.getByteArrayProperty(enc(1342943220 - (char) -29756, 1342943220 - 14335, (int) key));
      String first;
      if (flags != null && firstBytes == null) {
        first = null;
      }
      else {
        first = Native.toString(firstBytes, StandardCharsets.UTF_8);
      }
      byte[] secondBytes = service.getByteArrayProperty(enc(1342943220 - (char) -29757, -1342943220 - -24017, (int) key));
      String second;
      if (flags != null && secondBytes == null) {
        second = null;
      }
      else {
        second = Native.toString(secondBytes, StandardCharsets.UTF_8);
      }
      // Called after both reads because the properties are read from the service object.
      service.release();
      String required = first;
      // For example key 5 with a non-null state returns null if the second value is missing, while
      // key -5 returns the pair as long as the first value exists.
      if (key >= 0L && flags != null) {
        if (required == null) {
          return null;
        }
        required = second;
      }
      if (required != null) {
        return new Pair<>(first, second);
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads two files in one directory as UTF-8 text and trims surrounding whitespace such as a
   * trailing newline. A missing or unreadable file throws an IOException to the caller; no null is
   * returned.
   */
  private static Pair<String, String> linux(long key) throws Exception {
    Path directory = Path.of(enc(-1985972640 - 30706, 1985972640 + (char) -29835, (int) key));
    String first = Files.readString(directory.resolve(enc(-1985972640 - 30705, 1985972640 + (char) -22780, (int) key))).trim();
    String second = Files.readString(directory.resolve(enc(-1985972640 - 30708, 1985972640 + (char) -29908, (int) key))).trim();
    return new Pair<>(first, second);
  }

  /**
   * Returns the decoded literal for the slot picked by (slotKey ^ key ^ 0x3a0) & 0xffff, decoding
   * it on first request and caching it in decodedCache. The slot must be below the table size, or
   * the array access throws.
   */
  private static String enc(int slotKey, int seedKey, int key) {
    int slot = (slotKey ^ key ^ 0x3a0) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char picks one value from a fixed 256-entry table; that
      // value is subtracted from both starting keys below.
      switch (chars[0] & 0xff) {
        case 0 -> shift = 178;
        case 1 -> shift = 43;
        case 2 -> shift = 27;
        case 3 -> shift = 151;
        case 4 -> shift = 248;
        case 5 -> shift = 68;
        case 6 -> shift = 211;
        case 7 -> shift = 141;
        case 8 -> shift = 22;
        case 9 -> shift = 203;
        case 10 -> shift = 157;
        case 11 -> shift = 219;
        case 12 -> shift = 24;
        case 13 -> shift = 169;
        case 14 -> shift = 91;
        case 15 -> shift = 223;
        case 16 -> shift = 23;
        case 17 -> shift = 142;
        case 18 -> shift = 173;
        case 19 -> shift = 108;
        case 20 -> shift = 225;
        case 21 -> shift = 172;
        case 22 -> shift = 216;
        case 23 -> shift = 92;
        case 24 -> shift = 83;
        case 25 -> shift = 107;
        case 26 -> shift = 104;
        case 27 -> shift = 201;
        case 28 -> shift = 170;
        case 29 -> shift = 243;
        case 30 -> shift = 0;
        case 31 -> shift = 57;
        case 32 -> shift = 47;
        case 33 -> shift = 102;
        case 34 -> shift = 77;
        case 35 -> shift = 246;
        case 36 -> shift = 123;
        case 37 -> shift = 125;
        case 38 -> shift = 93;
        case 39 -> shift = 81;
        case 40 -> shift = 163;
        case 41 -> shift = 218;
        case 42 -> shift = 49;
        case 43 -> shift = 37;
        case 44 -> shift = 59;
        case 45 -> shift = 98;
        case 46 -> shift = 117;
        case 47 -> shift = 42;
        case 48 -> shift = 234;
        case 49 -> shift = 195;
        case 50 -> shift = 175;
        case 51 -> shift = 192;
        case 52 -> shift = 148;
        case 53 -> shift = 252;
        case 54 -> shift = 224;
        case 55 -> shift = 67;
        case 56 -> shift = 52;
        case 57 -> shift = 64;
        case 58 -> shift = 155;
        case 59 -> shift = 87;
        case 60 -> shift = 200;
        case 61 -> shift = 20;
        case 62 -> shift = 202;
        case 63 -> shift = 149;
        case 64 -> shift = 51;
        case 65 -> shift = 101;
        case 66 -> shift = 32;
        case 67 -> shift = 152;
        case 68 -> shift = 120;
        case 69 -> shift = 180;
        case 70 -> shift = 48;
        case 71 -> shift = 208;
        case 72 -> shift = 26;
        case 73 -> shift = 153;
        case 74 -> shift = 210;
        case 75 -> shift = 227;
        case 76 -> shift = 138;
        case 77 -> shift = 15;
        case 78 -> shift = 133;
        case 79 -> shift = 228;
        case 80 -> shift = 222;
        case 81 -> shift = 13;
        case 82 -> shift = 25;
        case 83 -> shift = 233;
        case 84 -> shift = 245;
        case 85 -> shift = 46;
        case 86 -> shift = 162;
        case 87 -> shift = 176;
        case 88 -> shift = 28;
        case 89 -> shift = 111;
        case 90 -> shift = 174;
        case 91 -> shift = 164;
        case 92 -> shift = 85;
        case 93 -> shift = 78;
        case 94 -> shift = 143;
        case 95 -> shift = 69;
        case 96 -> shift = 29;
        case 97 -> shift = 197;
        case 98 -> shift = 185;
        case 99 -> shift = 171;
        case 100 -> shift = 188;
        case 101 -> shift = 124;
        case 102 -> shift = 75;
        case 103 -> shift = 213;
        case 104 -> shift = 135;
        case 105 -> shift = 58;
        case 106 -> shift = 212;
        case 107 -> shift = 239;
        case 108 -> shift = 97;
        case 109 -> shift = 161;
        case 110 -> shift = 82;
        case 111 -> shift = 53;
        case 112 -> shift = 241;
        case 113 -> shift = 165;
        case 114 -> shift = 154;
        case 115 -> shift = 18;
        case 116 -> shift = 187;
        case 117 -> shift = 254;
        case 118 -> shift = 159;
        case 119 -> shift = 96;
        case 120 -> shift = 119;
        case 121 -> shift = 112;
        case 122 -> shift = 198;
        case 123 -> shift = 199;
        case 124 -> shift = 74;
        case 125 -> shift = 207;
        case 126 -> shift = 63;
        case 127 -> shift = 183;
        case 128 -> shift = 72;
        case 129 -> shift = 33;
        case 130 -> shift = 136;
        case 131 -> shift = 150;
        case 132 -> shift = 56;
        case 133 -> shift = 106;
        case 134 -> shift = 100;
        case 135 -> shift = 205;
        case 136 -> shift = 237;
        case 137 -> shift = 84;
        case 138 -> shift = 129;
        case 139 -> shift = 79;
        case 140 -> shift = 30;
        case 141 -> shift = 128;
        case 142 -> shift = 61;
        case 143 -> shift = 230;
        case 144 -> shift = 3;
        case 145 -> shift = 88;
        case 146 -> shift = 184;
        case 147 -> shift = 4;
        case 148 -> shift = 34;
        case 149 -> shift = 103;
        case 150 -> shift = 86;
        case 151 -> shift = 206;
        case 152 -> shift = 232;
        case 153 -> shift = 196;
        case 154 -> shift = 251;
        case 155 -> shift = 1;
        case 156 -> shift = 62;
        case 157 -> shift = 250;
        case 158 -> shift = 139;
        case 159 -> shift = 130;
        case 160 -> shift = 235;
        case 161 -> shift = 55;
        case 162 -> shift = 209;
        case 163 -> shift = 221;
        case 164 -> shift = 116;
        case 165 -> shift = 194;
        case 166 -> shift = 71;
        case 167 -> shift = 113;
        case 168 -> shift = 9;
        case 169 -> shift = 105;
        case 170 -> shift = 115;
        case 171 -> shift = 238;
        case 172 -> shift = 145;
        case 173 -> shift = 177;
        case 174 -> shift = 146;
        case 175 -> shift = 89;
        case 176 -> shift = 11;
        case 177 -> shift = 10;
        case 178 -> shift = 36;
        case 179 -> shift = 131;
        case 180 -> shift = 126;
        case 181 -> shift = 189;
        case 182 -> shift = 156;
        case 183 -> shift = 247;
        case 184 -> shift = 193;
        case 185 -> shift = 160;
        case 186 -> shift = 186;
        case 187 -> shift = 8;
        case 188 -> shift = 127;
        case 189 -> shift = 14;
        case 190 -> shift = 190;
        case 191 -> shift = 137;
        case 192 -> shift = 158;
        case 193 -> shift = 144;
        case 194 -> shift = 191;
        case 195 -> shift = 215;
        case 196 -> shift = 217;
        case 197 -> shift = 132;
        case 198 -> shift = 35;
        case 199 -> shift = 110;
        case 200 -> shift = 17;
        case 201 -> shift = 7;
        case 202 -> shift = 244;
        case 203 -> shift = 181;
        case 204 -> shift = 122;
        case 205 -> shift = 253;
        case 206 -> shift = 166;
        case 207 -> shift = 121;
        case 208 -> shift = 5;
        case 209 -> shift = 90;
        case 210 -> shift = 167;
        case 211 -> shift = 21;
        case 212 -> shift = 44;
        case 213 -> shift = 60;
        case 214 -> shift = 38;
        case 215 -> shift = 65;
        case 216 -> shift = 134;
        case 217 -> shift = 204;
        case 218 -> shift = 140;
        case 219 -> shift = 229;
        case 220 -> shift = 2;
        case 221 -> shift = 168;
        case 222 -> shift = 240;
        case 223 -> shift = 16;
        case 224 -> shift = 39;
        case 225 -> shift = 220;
        case 226 -> shift = 95;
        case 227 -> shift = 231;
        case 228 -> shift = 73;
        case 229 -> shift = 45;
        case 230 -> shift = 242;
        case 231 -> shift = 147;
        case 232 -> shift = 179;
        case 233 -> shift = 66;
        case 234 -> shift = 109;
        case 235 -> shift = 118;
        case 236 -> shift = 99;
        case 237 -> shift = 50;
        case 238 -> shift = 226;
        case 239 -> shift = 214;
        case 240 -> shift = 80;
        case 241 -> shift = 41;
        case 242 -> shift = 76;
        case 243 -> shift = 12;
        case 244 -> shift = 236;
        case 245 -> shift = 255;
        case 246 -> shift = 70;
        case 247 -> shift = 19;
        case 248 -> shift = 6;
        case 249 -> shift = 54;
        case 250 -> shift = 40;
        case 251 -> shift = 114;
        case 252 -> shift = 249;
        case 253 -> shift = 31;
        case 254 -> shift = 94;
        default -> shift = 182;
      }
      // The low byte of seed starts the key for even positions and the next byte starts the key
      // for odd positions.
      int seed = seedKey ^ key;
      // Wraps the subtraction into 0..255, for example low byte 16 with shift 43 gives 16 - 43 =
      // -27, then +256 = 229.
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each have their own running key.
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and mixed with the char just decoded, so
          // each char depends on all earlier chars at the same parity and decoding must run front
          // to back; for example key 5 rotates to 160, and with decoded char 97 becomes 160 ^ 97 =
          // 193.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        }
        else {
          chars[k] = (char) (chars[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // Interned so that repeated decodes of a slot yield the same String instance.
      decodedCache[slot] = new String(chars).intern();
    }
    return decodedCache[slot];
  }

  /**
   * Throws any Throwable without declaring it, because the unchecked cast to T is erased at run
   * time. The RuntimeException return type only lets callers write throw rethrow(t); the method
   * never returns normally.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
