/*
 * Builds a machine identifier string from an anonymized hardware id, prefixed by a flag that says
 * whether this machine's platform identifiers match known values. getMachineId hashes and formats
 * the id, then asks a reflected check for the flag. isVirtualMachine makes that check from the
 * pair returned by readPlatformIds. readPlatformIds picks a Windows WMI query, an IOKit service
 * read or a file read, by an int table indexed with the current OS ordinal. Helper methods are
 * reached through ReflectionCalls handles looked up by numeric key and seed, and each helper gets
 * its own seed made by XOR with a constant. String constants come from decodeString, and most null
 * checks and steps run only while MarkerHolder.get() returns non-null.
 */
package com.intellij.ide.licensing;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.ide.licensing.Marker;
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
 * Holds only static members, so it is used through its static methods.
 */
final class HardwareIdProvider {
  private static final Logger log = Logger.getInstance(HardwareIdProvider.class);

  /**
   * The seed is passed on to every ReflectionCalls lookup and decodeString call, so one caller
   * seed must be used consistently for the lookups and decoded strings to line up.
   */
  static String getMachineId(long seed, String compatHardwareId) {
    try {
      // Derived seed handed to the reflected check below; the constant differs per helper, so each
      // callee sees a distinct value.
      long vmCheckSeed = seed ^ 0x27268b87a42L;
      // the checks and transformations below only run while the guard array is present
      Marker[] guard = MarkerHolder.get();
      String hardwareId = compatHardwareId;
      if (guard != null) {
        // With the marker array present, an empty compat id is rejected with a decoded message
        // before anonymizing.
        if (compatHardwareId.isEmpty()) {
          throw new IllegalArgumentException(decodeString(1335996510 + 29725, -1335996510 - 29683, (int) seed));
        }
        hardwareId = MachineIdManager.INSTANCE.getAnonymizedMachineId(compatHardwareId);
      }

      String md5 = hardwareId;
      if (guard != null) {
        // A null anonymized id is replaced by a fixed decoded string instead of being hashed.
        if (hardwareId == null) {
          md5 = decodeString(1335996510 + 29724, -1335996510 - 29237, (int) seed);
        }
        else {
          // The id is hashed as UTF-8 bytes, so the digest does not depend on the platform default
          // charset.
          Object[] hashArgs = ReflectionCalls.args(hardwareId.getBytes(StandardCharsets.UTF_8));
          Method hashMethod = ReflectionCalls.method(7227473185722367198L, seed);
          Object hash;
          try {
            // A static method resolved by key turns the bytes into a hash object, and the instance
            // method resolved next renders it as a String.
            hash = hashMethod.invoke(null, hashArgs);
          }
          catch (InvocationTargetException e) {
            // Rethrowing the target exception lets the outer catch pass on the real cause instead
            // of the reflection wrapper; each reflected call below does the same.
            throw e.getTargetException();
          }
          Object[] formatArgs = ReflectionCalls.noArgs();
          Method formatMethod = ReflectionCalls.method(7323059726182653794L, seed);
          try {
            md5 = (String) formatMethod.invoke(hash, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object[] vmArgs = ReflectionCalls.args(vmCheckSeed);
      Method vmCheck = ReflectionCalls.method(7227526729106727996L, seed);
      boolean isVm;
      try {
        // The reflected check returns a boxed Boolean; unboxing would throw if it returned null.
        isVm = (Boolean) vmCheck.invoke(null, vmArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The prefix is one of two decoded strings, chosen by the check result.
      String vmFlag = isVm
                      ? decodeString(1335996510 + 29723, 1335996510 + (char) -27934, (int) seed)
                      : decodeString(1335996510 + 29722, -1335996510 - 29001, (int) seed);

      // The result is the flag prefix directly followed by the hash text, with no separator.
      return vmFlag + md5;
    }
    catch (Throwable t) {
      // Every failure, checked or not, leaves the method unchanged, without a throws clause.
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the platform id pair, then tries several match rules in order and returns true at the
   * first one that holds.
   */
  private static boolean isVirtualMachine(long seed) {
    try {
      long platformSeed = seed ^ 0x6dd2c3f23ec5L;
      Marker[] guard = MarkerHolder.get();
      Object[] platformArgs = ReflectionCalls.args(platformSeed);
      Method readIds = ReflectionCalls.method(2165784983196782895L, seed);
      Pair platformIds;
      try {
        // A null pair means no identifiers could be read; with the marker array present this
        // yields false.
        platformIds = (Pair) readIds.invoke(null, platformArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object first = platformIds;
      if (guard != null) {
        if (platformIds == null) return false;
        first = platformIds.first;
      }
      // The first element is taken as one identifier and the second as the other; casts assume
      // both are Strings.
      String firstId = (String) first;
      String secondId = (String) platformIds.second;

      // Six decoded strings are handed to a reflected static method whose result is then asked
      // whether it matches the first id.
      Object[] firstValueArgs = ReflectionCalls.args(decodeString(656005350 + (char) -31401, -656005350 - 25459, (int) seed),
                                                     decodeString(656005350 + (char) -31402, -656005350 - 28771, (int) seed),
                                                     decodeString(656005350 + (char) -31399, -656005350 - 20131, (int) seed),
                                                     decodeString(656005350 + (char) -31400, 656005350 + 27936, (int) seed),
                                                     decodeString(656005350 + (char) -31413, -656005350 + -(char) -24688, (int) seed),
                                                     decodeString(656005350 + (char) -31414, -656005350 - 11213, (int) seed));
      Method collectFirstValues = ReflectionCalls.method(2165863726079267196L, seed);
      Object firstValues;
      try {
        firstValues = collectFirstValues.invoke(null, firstValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstMatchArgs = ReflectionCalls.args(firstId);
      // The same method key is used for both match calls, so one matching routine serves both
      // value sets.
      Method matchFirst = ReflectionCalls.method(2025079242592658680L, seed);
      boolean result;
      try {
        result = (Boolean) matchFirst.invoke(firstValues, firstMatchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Without the marker array the first match result is final.
      if (guard == null) return result;
      if (result) return true;

      // Four decoded strings form the second value set, matched against the second id.
      Object[] secondValueArgs = ReflectionCalls.args(decodeString(656005350 + (char) -31411, 656005350 + (char) -25641, (int) seed),
                                                      decodeString(656005350 + (char) -31412, -656005350 + -(char) -25015, (int) seed),
                                                      decodeString(656005350 + (char) -31409, 656005350 + 11812, (int) seed),
                                                      decodeString(656005350 + (char) -31410, -656005350 - 22565, (int) seed));
      Method collectSecondValues = ReflectionCalls.method(2165928910659070449L, seed);
      Object secondValues;
      try {
        secondValues = collectSecondValues.invoke(null, secondValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondMatchArgs = ReflectionCalls.args(secondId);
      Method matchSecond = ReflectionCalls.method(2025079242592658680L, seed);
      try {
        result = (Boolean) matchSecond.invoke(secondValues, secondMatchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guard == null) return result;
      if (result) return true;

      // the sign of the seed decides which of the prefix checks run
      result = firstId.startsWith(decodeString(656005350 + (char) -31407, -656005350 - 32401, (int) seed));
      // Trace by seed: seed 5 runs both blocks; seed 0 skips this block but runs the next; seed -5
      // skips both and returns the single prefix test on the first id.
      if (seed > 0L) {
        if (guard != null && seed >= 0L) {
          if (result) {
            // The first id's prefix has to be confirmed by a matching prefix on the second id
            // before this rule returns true.
            result = secondId.startsWith(decodeString(656005350 + (char) -31408, -656005350 + -(char) -27896, (int) seed));
            if (result) return true;
          }
          result = firstId.startsWith(decodeString(656005350 + (char) -31421, -656005350 - 25307, (int) seed));
        }
      }
      // When the current result holds, the second id is tested by two more rules, a prefix and a
      // substring, before a final prefix test decides the result.
      if (seed >= 0L && guard != null) {
        if (result) {
          result = secondId.startsWith(decodeString(656005350 + (char) -31422, -656005350 + -(char) -26231, (int) seed));
          if (result) return true;
          result = secondId.contains(decodeString(656005350 + (char) -31419, 656005350 + 14160, (int) seed));
          if (result) return true;
        }
        result = secondId.startsWith(decodeString(656005350 + (char) -31420, -656005350 - 32352, (int) seed));
      }
      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the pair of platform ids for the current OS, or null on an unlisted OS or on any
   * failure.
   */
  private static Pair readPlatformIds(long seed) {
    try {
      long wmiSeed = seed ^ 0x567ee738cea4L;
      // This key is split into three parts to fit the IOKit reader's parameter types and is put
      // back together there.
      long macKey = seed ^ 0x5a2960565610L;
      // The top 8 bits, for example 0x01 from 0x0102030405060708.
      int keyHigh = (int) (macKey >>> 56);
      // Bits 55 to 24, for example 0x02030405 from the same key.
      int keyMiddle = (int) (macKey << 8 >>> 32);
      // The low 24 bits, for example 0x060708.
      int keyLow = (int) (macKey << 40 >>> 40);
      long linuxSeed = seed ^ 0x55b1092094f0L;
      try {
        // The int table maps an OS ordinal to a case number; any value other than 1, 2 or 3
        // returns null.
        switch (((int[]) ReflectionCalls.field(2362975586201736126L, seed).get(null))[OS.CURRENT.ordinal()]) {
          // Case 1 queries WMI, case 2 reads an IOKit service, case 3 reads files.
          case 1: {
            Object[] args = ReflectionCalls.args(wmiSeed);
            Method query = ReflectionCalls.method(2362843469155178721L, seed);
            try {
              return (Pair) query.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            // The high part is passed as a byte, so its sign is kept and restored when the callee
            // shifts it back into the top byte.
            Object[] args = ReflectionCalls.args((byte) keyHigh, keyMiddle, keyLow);
            Method read = ReflectionCalls.method(2362531216063526261L, seed);
            try {
              return (Pair) read.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] args = ReflectionCalls.args(linuxSeed);
            Method read = ReflectionCalls.method(2362429854105842713L, seed);
            try {
              return (Pair) read.invoke(null, args);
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
        ((Logger) ReflectionCalls.field(2362662881427809616L, seed).get(null)).debug(t);
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two string properties from the first row of a WMI query result.
   */
  private static Pair queryWmiIds(long seed) throws Exception {
    Marker[] guard = MarkerHolder.get();
    // Initializes COM for this thread in apartment-threaded mode before the query; a repeated call
    // on the same thread does no harm.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    WbemcliUtil.WmiResult<WmiProperty> result =
      new WbemcliUtil.WmiQuery<>(decodeString(63962160 + (char) -19940, -63962160 + -(char) -17991, (int) seed),
                                 WmiProperty.class)
        .execute(2000);
    Object baseboard = result;
    if (guard != null) {
      // With no rows there is nothing to read, so the method returns null.
      if (result.getResultCount() <= 0) return null;
      // The property keys are enum constants fetched through reflected static fields.
      baseboard = result.getValue((WmiProperty) ReflectionCalls.field(-1266105345754560715L, seed).get(null), 0);
    }
    Object computer = result.getValue((WmiProperty) ReflectionCalls.field(-1266573423399765454L, seed).get(null), 0);
    // A property that is missing or not a String makes the whole result null instead of a pair
    // with a null element.
    if (guard != null && !(baseboard instanceof String)) return null;
    String board = (String) baseboard;
    if (guard != null && !(computer instanceof String)) return null;
    String system = (String) computer;
    return new Pair(board, system);
  }

  /**
   * The three parameters carry a single long key, split by readPlatformIds.
   */
  private static Pair readMacIoKitIds(byte b1, int b2, int b3) {
      // Puts the key back together: b1 into bits 63 to 56, b2 into bits 55 to 24, and the low 24
      // bits of b3; 0x01, 0x02030405 and 0x060708 give 0x0102030405060708.
      long sd = (long) b1 << 56 | (long) b2 << 32 >>> 8 | (long) b3 << 40 >>> 40;
      Marker[] guard = MarkerHolder.get();
      IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-2067891390 - 17481, -2067891390 - 29086, (int) sd));
      // With no matching service the method returns null before any property is read.
      if (guard != null && service == null) return null;

      byte[] uuidBytes = service.getByteArrayProperty(decodeString(-2067891390 - 17480, 2067891390 + 14780, (int) sd));
      // Native.toString reads the bytes up to the first zero byte as UTF-8 text.
      String uuid = guard != null && uuidBytes == null ? null : Native.toString(uuidBytes, StandardCharsets.UTF_8);
      byte[] serialBytes = service.getByteArrayProperty(decodeString(-2067891390 - 17479, -2067891390 - 26703, (int) sd));
      String serialNumber = guard != null && serialBytes == null ? null : Native.toString(serialBytes, StandardCharsets.UTF_8);

      // The service handle is released once both properties are read, on each path after the
      // service lookup.
      service.release();
      String present = uuid;
      // When the low key part is non-zero, both the uuid and the serial must be present; otherwise
      // only the uuid is checked.
      if (b3 > 0 && guard != null) {
        if (present == null) return null;
        present = serialNumber;
      }
      return present == null ? null : new Pair(uuid, serialNumber);
  }

  /**
   * Reads two files under one directory and trims surrounding whitespace, such as a trailing
   * newline.
   */
  private static Pair readLinuxIdFiles(long seed) throws Exception {
    Path idsProviderPath = Path.of(decodeString(-305655240 - -(char) -7716, -305655240 - -(char) -31023, (int) seed));
    // A missing or unreadable file throws here, and readPlatformIds turns that into a logged null.
    String productUuid = Files.readString(idsProviderPath.resolve(decodeString(-305655240 - -(char) -7715, 305655240 - (char) -31498, (int) seed))).trim();
    String productSerial = Files.readString(idsProviderPath.resolve(decodeString(-305655240 - -(char) -7714, 305655240 - (char) -22312, (int) seed))).trim();
    return new Pair(productUuid, productSerial);
  }

  /**
   * Holds the encrypted table entries that decodeString looks up by index.
   */
  private static final String[] strings;
  static {
    // decodes the two encrypted string tables; each chunk is prefixed by its length
    String[] utf = new String[27];
    // Next free slot in the output table; both tables fill it in order.
    int i0 = 0;
    String s0 = "";
    int n = "".length();
    // Length of the first chunk; after each chunk the next length is read from the character that
    // follows it.
    int i3 = '\u0019';
    int i2 = -1;
    // Key mixed into the per-position XOR masks; the second table uses another value.
    int i1 = 21;
    boolean lastTable = false;
    while (true) {
      i2++;
      char[] charray2 = s0.substring(i2, i2 + i3).toCharArray();
      int i5 = 0;
      do {
        // Each character is XORed with a mask chosen by its position modulo 7, each mask being the
        // table key XORed with a fixed byte.
        switch (i5 % 7) {
          case 0:
            charray2[i5] = (char)(charray2[i5] ^ (i1 ^ 0x14));
            break;
          case 1:
            charray2[i5] = (char)(charray2[i5] ^ (i1 ^ 0x76));
            break;
          case 2:
            charray2[i5] = (char)(charray2[i5] ^ (i1 ^ 0x38));
            break;
          case 3:
            charray2[i5] = (char)(charray2[i5] ^ (i1 ^ 0x58));
            break;
          case 4:
            charray2[i5] = (char)(charray2[i5] ^ (i1 ^ 0x2D));
            break;
          case 5:
            charray2[i5] = (char)(charray2[i5] ^ (i1 ^ 0x5A));
            break;
          default:
            charray2[i5] = (char)(charray2[i5] ^ (i1 ^ 0x01));
            break;
        }
        i5++;
      }
      while (i5 < charray2.length);
      // Entries are interned, so equal strings share one instance.
      utf[i0++] = new String(charray2).intern();
      // Skips past the chunk; the character at the new position is the next chunk's length.
      i2 += i3;
      if (i2 < n) {
        i3 = s0.charAt(i2);
        continue;
      }
      // After the first table the state is reset for the second table, and the loop stops after
      // that one.
      if (lastTable) {
        break;
      }
      s0 = "";
      n = "".length();
      i3 = '\n';
      i2 = -1;
      i1 = 57;
      lastTable = true;
    }
    strings = utf;
    // The cache has the same 27 slots as the table and starts empty; decodeString fills it lazily.
    stringCache = new String[27];
  }

  private static final String[] stringCache;

/**
 * Returns the decrypted table entry picked by seed and offset, decoding it on the first request
 * and caching it.
 */
private static String decodeString(int offset, int length, int seed) {
  // The index is the low 16 bits of seed, offset and a constant XORed together; callers have to
  // pick values giving an index below 27.
  int idx = (seed ^ offset ^ 0x43FB) & 0xFFFF;
  if (stringCache[idx] == null) {
    char[] chars = strings[idx].toCharArray();
    int rotation;
    // The first encrypted character's low byte selects a value from a fixed 256-entry permutation;
    // it is read before decryption.
    switch (chars[0] & 0xFF){case 0 :rotation =150;break;case 1 :rotation =101;break;case 2 :rotation =128;break;case 3 :rotation =114;break;case 4 :rotation =76;break;case 5 :rotation =106;break;case 6 :rotation =216;break;case 7 :rotation =38;break;case 8 :rotation =113;break;case 9 :rotation =115;break;case 10 :rotation =234;break;case 11 :rotation =178;break;case 12 :rotation =232;break;case 13 :rotation =249;break;case 14 :rotation =246;break;case 15 :rotation =169;break;case 16 :rotation =66;break;case 17 :rotation =73;break;case 18 :rotation =192;break;case 19 :rotation =251;break;case 20 :rotation =14;break;case 21 :rotation =242;break;case 22 :rotation =56;break;case 23 :rotation =119;break;case 24 :rotation =9;break;case 25 :rotation =190;break;case 26 :rotation =174;break;case 27 :rotation =235;break;case 28 :rotation =51;break;case 29 :rotation =194;break;case 30 :rotation =22;break;case 31 :rotation =77;break;case 32 :rotation =157;break;case 33 :rotation =240;break;case 34 :rotation =137;break;case 35 :rotation =158;break;case 36 :rotation =218;break;case 37 :rotation =134;break;case 38 :rotation =138;break;case 39 :rotation =184;break;case 40 :rotation =52;break;case 41 :rotation =255;break;case 42 :rotation =82;break;case 43 :rotation =39;break;case 44 :rotation =20;break;case 45 :rotation =98;break;case 46 :rotation =88;break;case 47 :rotation =87;break;case 48 :rotation =153;break;case 49 :rotation =35;break;case 50 :rotation =180;break;case 51 :rotation =12;break;case 52 :rotation =96;break;case 53 :rotation =147;break;case 54 :rotation =69;break;case 55 :rotation =229;break;case 56 :rotation =21;break;case 57 :rotation =121;break;case 58 :rotation =53;break;case 59 :rotation =28;break;case 60 :rotation =50;break;case 61 :rotation =165;break;case 62 :rotation =222;break;case 63 :rotation =211;break;case 64 :rotation =152;break;case 65 :rotation =159;break;case 66 :rotation =156;break;case 67 :rotation =116;break;case 68 :rotation =161;break;case 69 :rotation =226;break;case 70 :rotation =213;break;case 71 :rotation =197;break;case 72 :rotation =214;break;case 73 :rotation =177;break;case 74 :rotation =125;break;case 75 :rotation =183;break;case 76 :rotation =62;break;case 77 :rotation =172;break;case 78 :rotation =13;break;case 79 :rotation =109;break;case 80 :rotation =41;break;case 81 :rotation =94;break;case 82 :rotation =46;break;case 83 :rotation =164;break;case 84 :rotation =185;break;case 85 :rotation =67;break;case 86 :rotation =245;break;case 87 :rotation =47;break;case 88 :rotation =135;break;case 89 :rotation =83;break;case 90 :rotation =74;break;case 91 :rotation =86;break;case 92 :rotation =4;break;case 93 :rotation =123;break;case 94 :rotation =49;break;case 95 :rotation =102;break;case 96 :rotation =186;break;case 97 :rotation =243;break;case 98 :rotation =198;break;case 99 :rotation =201;break;case 100 :rotation =151;break;case 101 :rotation =239;break;case 102 :rotation =244;break;case 103 :rotation =188;break;case 104 :rotation =31;break;case 105 :rotation =118;break;case 106 :rotation =44;break;case 107 :rotation =221;break;case 108 :rotation =122;break;case 109 :rotation =163;break;case 110 :rotation =108;break;case 111 :rotation =63;break;case 112 :rotation =110;break;case 113 :rotation =15;break;case 114 :rotation =193;break;case 115 :rotation =248;break;case 116 :rotation =55;break;case 117 :rotation =16;break;case 118 :rotation =95;break;case 119 :rotation =238;break;case 120 :rotation =141;break;case 121 :rotation =191;break;case 122 :rotation =5;break;case 123 :rotation =33;break;case 124 :rotation =252;break;case 125 :rotation =18;break;case 126 :rotation =19;break;case 127 :rotation =207;break;case 128 :rotation =81;break;case 129 :rotation =166;break;case 130 :rotation =43;break;case 131 :rotation =111;break;case 132 :rotation =79;break;case 133 :rotation =160;break;case 134 :rotation =215;break;case 135 :rotation =60;break;case 136 :rotation =61;break;case 137 :rotation =182;break;case 138 :rotation =130;break;case 139 :rotation =220;break;case 140 :rotation =59;break;case 141 :rotation =120;break;case 142 :rotation =203;break;case 143 :rotation =10;break;case 144 :rotation =40;break;case 145 :rotation =78;break;case 146 :rotation =133;break;case 147 :rotation =254;break;case 148 :rotation =179;break;case 149 :rotation =37;break;case 150 :rotation =212;break;case 151 :rotation =70;break;case 152 :rotation =100;break;case 153 :rotation =132;break;case 154 :rotation =189;break;case 155 :rotation =105;break;case 156 :rotation =85;break;case 157 :rotation =34;break;case 158 :rotation =170;break;case 159 :rotation =217;break;case 160 :rotation =92;break;case 161 :rotation =143;break;case 162 :rotation =223;break;case 163 :rotation =173;break;case 164 :rotation =206;break;case 165 :rotation =230;break;case 166 :rotation =224;break;case 167 :rotation =71;break;case 168 :rotation =209;break;case 169 :rotation =32;break;case 170 :rotation =199;break;case 171 :rotation =36;break;case 172 :rotation =80;break;case 173 :rotation =149;break;case 174 :rotation =200;break;case 175 :rotation =2;break;case 176 :rotation =0;break;case 177 :rotation =29;break;case 178 :rotation =117;break;case 179 :rotation =91;break;case 180 :rotation =65;break;case 181 :rotation =27;break;case 182 :rotation =103;break;case 183 :rotation =58;break;case 184 :rotation =3;break;case 185 :rotation =233;break;case 186 :rotation =227;break;case 187 :rotation =154;break;case 188 :rotation =205;break;case 189 :rotation =26;break;case 190 :rotation =181;break;case 191 :rotation =202;break;case 192 :rotation =146;break;case 193 :rotation =8;break;case 194 :rotation =64;break;case 195 :rotation =140;break;case 196 :rotation =112;break;case 197 :rotation =204;break;case 198 :rotation =162;break;case 199 :rotation =228;break;case 200 :rotation =171;break;case 201 :rotation =107;break;case 202 :rotation =75;break;case 203 :rotation =129;break;case 204 :rotation =231;break;case 205 :rotation =253;break;case 206 :rotation =11;break;case 207 :rotation =195;break;case 208 :rotation =54;break;case 209 :rotation =148;break;case 210 :rotation =93;break;case 211 :rotation =210;break;case 212 :rotation =1;break;case 213 :rotation =176;break;case 214 :rotation =97;break;case 215 :rotation =139;break;case 216 :rotation =225;break;case 217 :rotation =24;break;case 218 :rotation =104;break;case 219 :rotation =17;break;case 220 :rotation =127;break;case 221 :rotation =196;break;case 222 :rotation =167;break;case 223 :rotation =124;break;case 224 :rotation =57;break;case 225 :rotation =236;break;case 226 :rotation =42;break;case 227 :rotation =6;break;case 228 :rotation =25;break;case 229 :rotation =168;break;case 230 :rotation =72;break;case 231 :rotation =99;break;case 232 :rotation =30;break;case 233 :rotation =48;break;case 234 :rotation =131;break;case 235 :rotation =208;break;case 236 :rotation =89;break;case 237 :rotation =241;break;case 238 :rotation =144;break;case 239 :rotation =136;break;case 240 :rotation =219;break;case 241 :rotation =68;break;case 242 :rotation =126;break;case 243 :rotation =250;break;case 244 :rotation =155;break;case 245 :rotation =45;break;case 246 :rotation =237;break;case 247 :rotation =187;break;case 248 :rotation =7;break;case 249 :rotation =175;break;case 250 :rotation =23;break;case 251 :rotation =84;break;case 252 :rotation =142;break;case 253 :rotation =90;break;case 254 :rotation =247;break;default :rotation =145;}
    // The length argument, mixed with the seed, supplies the two starting keys.
    int h1 = length ^ seed;
    int h2 = rotation;
    // The low byte minus the table value, wrapped into 0 to 255: a low byte of 16 with a table
    // value of 32 gives -16 + 256 = 240.
    int k1 = (h1 & 0xFF) - h2;
    if (k1 < 0) {
      k1 += 256;
    }
    // The same is done for the second byte of the mixed value.
    int k2 = ((h1 & 0xFFFF) >>> 8) - h2;
    if (k2 < 0) {
      k2 += 256;
    }
    int i0 = 0;
    while (i0 < chars.length) {
      // Even positions use one key and odd positions use the other, so each character depends on
      // the decrypted text before it.
      if ((i0 % (char)2) == 0) {
        chars[i0] = (char)(chars[i0] ^ k1);
        // The key becomes the decrypted character XORed with the old key shifted left by 5 and
        // right by 3, kept to one byte.
        k1 = (chars[i0] ^ (k1 << 5 | k1 >>> 3)) & 0xFF;
      } else {
        chars[i0] = (char)(chars[i0] ^ k2);
        k2 = (chars[i0] ^ (k2 << 5 | k2 >>> 3)) & 0xFF;
      }
      i0++;
    }
    // Later calls with an equal index return the cached string without decoding again.
    stringCache[idx] = new String(chars).intern();
  }
  return stringCache[idx];
}

  /**
   * The unchecked cast is erased at runtime, so any Throwable, checked or not, passes through
   * without being wrapped.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The declared RuntimeException return type lets callers write throw sneakyThrow(t), though
    // the method never returns normally.
    throw (T) thrown;
  }
}
