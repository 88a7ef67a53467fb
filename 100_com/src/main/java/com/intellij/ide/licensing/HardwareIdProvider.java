/*
 * Builds and checks a machine identifier from platform hardware properties. readPlatformInfo picks
 * one of three readers through a reflected switch table: a WMI query over COM, IOKit registry
 * properties, or two files under one directory. Each reader returns a pair of an identifier and a
 * second tag. buildHardwareId turns a salt into an anonymized, encoded tag and prefixes it with
 * one of two texts, chosen by a reflected check. isValidHardwareId reads the platform pair and
 * tests it against two reflected sets and several prefix rules. Text constants come from
 * decodeString, reflected members are looked up by long ids plus a packed key, and any throwable
 * leaves through rethrow unchanged.
 */
package com.intellij.ide.licensing;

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

final class HardwareIdProvider {
  private static final Logger LOG = Logger.getInstance(HardwareIdProvider.class);

  /**
   * Masked text entries filled once by the static initializer and addressed by index from
   * decodeString; unmasked only on demand.
   */
  private static final String[] STRINGS;
  /**
   * Parallel memo to STRINGS with the same 27 slots; a null slot means that entry has not been
   * unmasked yet.
   */
  private static final String[] CACHE;

  static {
    // Receives every chunk of both blocks in order; count advances once per chunk, so the two
    // blocks together must hold at most 27 chunks.
    String[] decoded = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk of the first block; each later chunk's length is the character
    // stored just before it.
    char chunkLength = '\u0019';
    // Starts at -1 so the pre-increment below lands on index 0 for the first chunk and, on later
    // passes, steps over the length character.
    int position = -1;
    int seed = 126;
    boolean lastBlock = false;
    // Two packed blocks of length-prefixed chunks, each chunk masked with the block seed and a seven-step pattern
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        // Mask for position j cycles through seven values and is combined with the block seed; for
        // seed 126 and j = 0 the XOR applied is 126 ^ 56 = 70.
        int mask = switch (j % 7) {
          case 0 -> 56;
          case 1 -> 9;
          case 2 -> 57;
          case 3 -> 12;
          case 4 -> 79;
          case 5 -> 14;
          default -> 55;
        };
        chars[j] = (char)(chars[j] ^ (seed ^ mask));
        j++;
      }
      while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // More data remains in this block: read the next chunk's length at the current position and
      // loop, which moves past that length character.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Both blocks consumed; the second pass sets lastBlock, so the loop ends here after it.
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own first chunk length, seed and a position reset to
      // -1.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\n';
      position = -1;
      seed = 102;
      lastBlock = true;
    }
    STRINGS = decoded;
    CACHE = new String[27];
  }

  static String buildHardwareId(char in16, String machineIdSalt, int in32, short in48) {
    try {
      // Packs the three arguments into one long: in16 in bits 48-63, in32 in bits 16-47 and the
      // low 16 bits of in48 in bits 0-15; for 1, 2, 3 this gives 0x0001_00000002_0003.
      long key = (long)in16 << 48 | (long)in32 << 32 >>> 16 | (long)in48 << 48 >>> 48;
      long hardwareIdDecryptKey = key ^ 0x5e6f5d79f179L;
      // Each branch below that tests flags runs its regular path only when this returns null.
      String[] flags = FlowFlags.current();

      String actualMachineIdSalt = machineIdSalt;
      if (flags == null) {
        // An empty salt is rejected before anonymizing; a null salt is not checked here.
        if (actualMachineIdSalt.isEmpty()) {
          throw new IllegalArgumentException(decodeString(594402450 - (char) -895, -594402450 - -(char) -8693, (int)key));
        }
        // Replaces the raw salt with the anonymized machine id derived from it.
        actualMachineIdSalt = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineIdSalt);
      }

      String saltTag = actualMachineIdSalt;
      if (flags == null) {
        // No anonymized id available, so a fixed decoded text stands in as the tag.
        if (saltTag == null) {
          saltTag = decodeString(594402450 - (char) -894, 594271380 + (char) -23199, (int)key);
        }
        else {
          // Encodes the UTF-8 bytes of the anonymized id through a reflected static method, then
          // turns the encoded object into text through a reflected instance method.
          Object[] encodeArgs = CodeWithMeReflection.args(actualMachineIdSalt.getBytes(StandardCharsets.UTF_8));
          Method encode = CodeWithMeReflection.method(1908676013984218235L, key);
          Object encoded;
          try {
            encoded = encode.invoke(null, encodeArgs);
          }
          catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers see the exception the target method
            // actually threw; the same pattern follows every reflected invoke in this class.
            throw e.getTargetException();
          }
          Object[] noArgs = CodeWithMeReflection.noArgs();
          Method asString = CodeWithMeReflection.method(2008362888520007793L, key);
          try {
            saltTag = (String)asString.invoke(encoded, noArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      String prefix;
      Object[] checkArgs = CodeWithMeReflection.args(hardwareIdDecryptKey);
      // Reflected static check taking the derived key; its boolean selects which of two decoded
      // prefixes starts the result.
      Method check = CodeWithMeReflection.method(1908691806930420873L, key);
      boolean enabled;
      try {
        enabled = (Boolean)check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (enabled) {
        prefix = decodeString(594402450 - (char) -897, 594271380 + (char) -12662, (int)key);
      }
      else {
        prefix = decodeString(594402450 - (char) -896, -594271380 + -(char) -15826, (int)key);
      }
      // With non-null flags, saltTag is still the raw argument, not an encoded one.
      return prefix + saltTag;
    }
    catch (Throwable thrown) {
      // rethrow passes the throwable on unchanged, checked exceptions included, without wrapping.
      throw rethrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static boolean isValidHardwareId(long key) {
    try {
      // Unpacks the same three fields that buildHardwareId packs, so readPlatformInfo repacks them
      // into exactly key ^ 0x2688de362a9fL.
      long addDecryptKey = key ^ 0x2688de362a9fL;
      int in16 = (int)(addDecryptKey >>> 48);
      int machineIdSalt = (int)((addDecryptKey << 16) >>> 32);
      int in32 = (int)((addDecryptKey << 48) >>> 48);
      String[] flags = FlowFlags.current();
      Object[] readArgs = CodeWithMeReflection.args((char)in16, machineIdSalt, (short)in32);
      Method readInfo = CodeWithMeReflection.method(-1511703340204090402L, key);
      Pair<String, String> available;
      try {
        available = (Pair<String, String>)readInfo.invoke(null, readArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object first = available;
      if (flags == null) {
        if (available == null) {
          // No platform information could be read, so the id is not accepted.
          return false;
        }
        first = available.first;
      }
      String hardwareId = (String)first;
      String saltTag = available.second;

      // hardware id against the first known set
      Object[] knownIdArgs = CodeWithMeReflection.args(decodeString(2115338730 - 28798, -2115338730 - -15862, (int)key),
                                                       decodeString(2115338730 - 28797, 2115338730 - 3176, (int)key),
                                                       decodeString(2115338730 - 28796, -2115338730 - -24508, (int)key),
                                                       decodeString(2115338730 - 28795, -2115338730 - -15820, (int)key),
                                                       decodeString(2115338730 - 28810, -2115338730 - -26093, (int)key),
                                                       decodeString(2115338730 - 28809, 2115338730 - 1442, (int)key));
      Method knownIdFactory = CodeWithMeReflection.method(-1511747212997187421L, key);
      Object knownIds;
      try {
        knownIds = knownIdFactory.invoke(null, knownIdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hardwareIdArgs = CodeWithMeReflection.args(hardwareId);
      // The same reflected method id serves as the membership test for both known sets.
      Method containsCheck = CodeWithMeReflection.method(-1531657749734804514L, key);
      boolean matches;
      try {
        matches = (Boolean)containsCheck.invoke(knownIds, hardwareIdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With non-null flags, the first set's answer is final.
      if (flags != null) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // salt tag against the second known set
      Object[] knownTagArgs = CodeWithMeReflection.args(decodeString(2115338730 - 28808, 2115338730 - 11850, (int)key),
                                                        decodeString(2115338730 - 28807, -2115338730 - -14749, (int)key),
                                                        decodeString(2115338730 - 28806, -2115338730 - -24978, (int)key),
                                                        decodeString(2115338730 - 28805, -2115338730 - -4984, (int)key));
      Method knownTagFactory = CodeWithMeReflection.method(-1511573518891744434L, key);
      Object knownTags;
      try {
        knownTags = knownTagFactory.invoke(null, knownTagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] saltTagArgs = CodeWithMeReflection.args(saltTag);
      Method tagContainsCheck = CodeWithMeReflection.method(-1531657749734804514L, key);
      try {
        matches = (Boolean)tagContainsCheck.invoke(knownTags, saltTagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // prefix checks
      matches = hardwareId.startsWith(decodeString(2115338730 - 28804, 2115338730 - 6386, (int)key));
      // Tried in order, the first success returning true: id prefix then tag prefix; a second id
      // prefix then a tag prefix or a tag substring; finally a lone tag prefix becomes the result.
      if (key > 0L && flags == null) {
        if (matches) {
          matches = saltTag.startsWith(decodeString(2115338730 - 28803, 2115338730 - 20471, (int)key));
          if (matches) {
            return true;
          }
        }
        matches = hardwareId.startsWith(decodeString(2115338730 - 28786, -2115338730 - -5269, (int)key));
        if (matches) {
          matches = saltTag.startsWith(decodeString(2115338730 - 28785, -2115338730 - -5733, (int)key));
          if (matches) {
            return true;
          }
          matches = saltTag.contains(decodeString(2115338730 - 28784, -2115338730 - -15072, (int)key));
          if (matches) {
            return true;
          }
        }
        matches = saltTag.startsWith(decodeString(2115338730 - 28783, 2115338730 - 12324, (int)key));
      }
      return matches;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static Pair<String, String> readPlatformInfo(char in16, int machineIdSalt, short in32) {
    try {
      // Same packing as buildHardwareId: char in the top 16 bits, int in the middle 32 and short
      // in the low 16.
      long key = (long)in16 << 48 | (long)machineIdSalt << 32 >>> 16 | (long)in32 << 48 >>> 48;
      long systemDecryptKey = key ^ 0x243ba684a50fL;
      long processorDecryptKey = key ^ 0x55be5705e626L;
      // The third derived key is split into char, int and short parts below to match the
      // three-parameter signature of the third reader.
      long subvariantDecryptKey = key ^ 0x7c00c5519036L;
      int sub16 = (int)(subvariantDecryptKey >>> 48);
      int sub32 = (int)((subvariantDecryptKey << 16) >>> 32);
      int sub48 = (int)((subvariantDecryptKey << 48) >>> 48);
      try {
        // OS switch table, looked up indirectly
        int[] osSwitchMap = (int[])CodeWithMeReflection.field(-4495944450722560187L, key).get(null);
        switch (osSwitchMap[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] arguments = CodeWithMeReflection.args(systemDecryptKey);
            Method reader = CodeWithMeReflection.method(-4495727114273327829L, key);
            try {
              return (Pair<String, String>)reader.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] arguments = CodeWithMeReflection.args(processorDecryptKey);
            Method reader = CodeWithMeReflection.method(-4495854492863329501L, key);
            try {
              return (Pair<String, String>)reader.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] arguments = CodeWithMeReflection.args((char)sub16, sub32, (short)sub48);
            Method reader = CodeWithMeReflection.method(-4496754821578837563L, key);
            try {
              return (Pair<String, String>)reader.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default:
            // Platforms not mapped to a reader produce no pair.
            return null;
        }
      }
      catch (Throwable t) {
        ((Logger)CodeWithMeReflection.field(-4496842372452729479L, key).get(null)).debug(t);
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Pair<String, String> readWindowsWmiInfo(long readWmiInfoDecryptKey) throws Exception {
    // Initializes COM for the calling thread in apartment-threaded mode, as WMI queries through
    // COM require; the returned status is not checked.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    String[] flags = FlowFlags.current();
    WbemcliUtil.WmiQuery<WindowsWmiProperty> query =
      new WbemcliUtil.WmiQuery<>(decodeString(111671640 - 23148, 111671640 - 8044, (int)readWmiInfoDecryptKey),
                                 WindowsWmiProperty.class);

    // Runs the query with a 2000 ms timeout.
    WbemcliUtil.WmiResult<WindowsWmiProperty> result = query.execute(2000);
    Object hardwareId = result;
    if (flags == null) {
      // No rows returned means nothing to report.
      if (result.getResultCount() <= 0) return null;
      // Both values come from row 0, with the property for each column taken from a reflected
      // static field.
      hardwareId = result.getValue((WindowsWmiProperty)CodeWithMeReflection.field(7248530215910923180L, readWmiInfoDecryptKey).get(null), 0);
    }
    Object saltTag = result.getValue((WindowsWmiProperty)CodeWithMeReflection.field(7248464065546213935L, readWmiInfoDecryptKey).get(null), 0);
    if (flags == null) {
      // A missing or non-text value for either column gives null rather than a partial pair.
      if (!(hardwareId instanceof String)) return null;
      if (!(saltTag instanceof String)) return null;
    }
    return new Pair<>((String)hardwareId, (String)saltTag);
  }

  private static Pair<String, String> readMacIoKitInfo(long readMacInfoDecryptKey) {
    String[] flags = FlowFlags.current();
    IOKit.IOService platformExpertDevice = IOKitUtil.getMatchingService(decodeString(-148502310 - -(char) -11030, -148502310 - -(char) -31328, (int)readMacInfoDecryptKey));
    // No matching IOKit service means no pair.
    if (flags == null && platformExpertDevice == null) return null;

    byte[] hardwareIdBytes = platformExpertDevice.getByteArrayProperty(decodeString(-148502310 - -(char) -11027, -148502310 - -(char) -29593, (int)readMacInfoDecryptKey));
    // Native.toString decodes the bytes as UTF-8 and stops at the first NUL byte.
    String hardwareId = flags == null && hardwareIdBytes == null ? null : Native.toString(hardwareIdBytes, StandardCharsets.UTF_8);

    byte[] saltBytes = platformExpertDevice.getByteArrayProperty(decodeString(-148502310 - -(char) -11028, 148502310 - (char) -4262, (int)readMacInfoDecryptKey));
    String saltTag = flags == null && saltBytes == null ? null : Native.toString(saltBytes, StandardCharsets.UTF_8);

    // Releases the IOKit object only after both properties have been read from it.
    platformExpertDevice.release();

    String required = hardwareId;
    // For a non-negative key both values must be present; for a negative key only the hardware id
    // is required.
    if (readMacInfoDecryptKey >= 0L && flags == null) {
      if (hardwareId == null) return null;
      required = saltTag;
    }
    if (required != null) {
      return new Pair<>(hardwareId, saltTag);
    }
    else {
      return null;
    }
  }

  private static Pair<String, String> readLinuxInfo(char in16, int in32, short in48) throws Exception {
    long readLinuxInfoDecryptKey = (long)in16 << 48 | (long)in32 << 32 >>> 16 | (long)in48 << 48 >>> 48;
    // Both files are resolved under this decoded base directory, read whole with Files.readString
    // and trimmed.
    Path baseDir = Path.of(decodeString(1702075020 - (char) -4429, -1702075020 - -(char) -23712, (int)readLinuxInfoDecryptKey));
    String primaryIdPath = decodeString(1702075020 - (char) -4428, 1702075020 - (char) -2628, (int)readLinuxInfoDecryptKey);
    // A missing or unreadable file throws here to the caller; readPlatformInfo catches it, logs it
    // and returns null.
    String hardwareId = Files.readString(baseDir.resolve(primaryIdPath)).trim();
    String secondaryIdPath = decodeString(1702075020 - (char) -4431, 1702075020 - (char) -2468, (int)readLinuxInfoDecryptKey);
    String saltTag = Files.readString(baseDir.resolve(secondaryIdPath)).trim();
    return new Pair<>(hardwareId, saltTag);
  }

  private static String decodeString(int in16, int machineIdSalt, int in32) {
    // Entry index comes from the first and third arguments only, so it must fall below 27; the
    // second argument only shapes the mask.
    int index = (in16 ^ in32 ^ 0xfffff9ed) & 0xFFFF;
    if (CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();

      // The low byte of the still-masked first character picks a substitution value from a
      // 256-entry table, with the last value as the default.
      int key = switch ((int)chars[0] & 0xFF) {
        case 0 -> 74;
        case 1 -> 221;
        case 2 -> 47;
        case 3 -> 52;
        case 4 -> 206;
        case 5 -> 224;
        case 6 -> 225;
        case 7 -> 8;
        case 8 -> 147;
        case 9 -> 109;
        case 10 -> 50;
        case 11 -> 223;
        case 12 -> 205;
        case 13 -> 193;
        case 14 -> 255;
        case 15 -> 123;
        case 16 -> 6;
        case 17 -> 80;
        case 18 -> 38;
        case 19 -> 25;
        case 20 -> 144;
        case 21 -> 98;
        case 22 -> 139;
        case 23 -> 238;
        case 24 -> 142;
        case 25 -> 180;
        case 26 -> 54;
        case 27 -> 153;
        case 28 -> 169;
        case 29 -> 241;
        case 30 -> 13;
        case 31 -> 107;
        case 32 -> 34;
        case 33 -> 249;
        case 34 -> 138;
        case 35 -> 220;
        case 36 -> 83;
        case 37 -> 240;
        case 38 -> 90;
        case 39 -> 130;
        case 40 -> 152;
        case 41 -> 204;
        case 42 -> 210;
        case 43 -> 46;
        case 44 -> 65;
        case 45 -> 198;
        case 46 -> 232;
        case 47 -> 78;
        case 48 -> 89;
        case 49 -> 92;
        case 50 -> 12;
        case 51 -> 24;
        case 52 -> 126;
        case 53 -> 159;
        case 54 -> 146;
        case 55 -> 186;
        case 56 -> 194;
        case 57 -> 104;
        case 58 -> 234;
        case 59 -> 143;
        case 60 -> 217;
        case 61 -> 2;
        case 62 -> 4;
        case 63 -> 113;
        case 64 -> 125;
        case 65 -> 245;
        case 66 -> 216;
        case 67 -> 94;
        case 68 -> 121;
        case 69 -> 254;
        case 70 -> 163;
        case 71 -> 181;
        case 72 -> 41;
        case 73 -> 191;
        case 74 -> 22;
        case 75 -> 111;
        case 76 -> 252;
        case 77 -> 127;
        case 78 -> 131;
        case 79 -> 174;
        case 80 -> 227;
        case 81 -> 166;
        case 82 -> 67;
        case 83 -> 84;
        case 84 -> 66;
        case 85 -> 242;
        case 86 -> 200;
        case 87 -> 231;
        case 88 -> 236;
        case 89 -> 168;
        case 90 -> 133;
        case 91 -> 209;
        case 92 -> 218;
        case 93 -> 53;
        case 94 -> 95;
        case 95 -> 64;
        case 96 -> 61;
        case 97 -> 156;
        case 98 -> 235;
        case 99 -> 72;
        case 100 -> 32;
        case 101 -> 187;
        case 102 -> 178;
        case 103 -> 213;
        case 104 -> 116;
        case 105 -> 51;
        case 106 -> 244;
        case 107 -> 35;
        case 108 -> 195;
        case 109 -> 69;
        case 110 -> 101;
        case 111 -> 27;
        case 112 -> 96;
        case 113 -> 81;
        case 114 -> 75;
        case 115 -> 17;
        case 116 -> 170;
        case 117 -> 201;
        case 118 -> 79;
        case 119 -> 117;
        case 120 -> 59;
        case 121 -> 119;
        case 122 -> 165;
        case 123 -> 219;
        case 124 -> 103;
        case 125 -> 63;
        case 126 -> 3;
        case 127 -> 173;
        case 128 -> 202;
        case 129 -> 26;
        case 130 -> 28;
        case 131 -> 33;
        case 132 -> 177;
        case 133 -> 196;
        case 134 -> 151;
        case 135 -> 11;
        case 136 -> 23;
        case 137 -> 145;
        case 138 -> 112;
        case 139 -> 56;
        case 140 -> 0;
        case 141 -> 115;
        case 142 -> 140;
        case 143 -> 14;
        case 144 -> 149;
        case 145 -> 44;
        case 146 -> 108;
        case 147 -> 171;
        case 148 -> 183;
        case 149 -> 164;
        case 150 -> 190;
        case 151 -> 154;
        case 152 -> 49;
        case 153 -> 18;
        case 154 -> 1;
        case 155 -> 167;
        case 156 -> 93;
        case 157 -> 5;
        case 158 -> 36;
        case 159 -> 172;
        case 160 -> 45;
        case 161 -> 19;
        case 162 -> 246;
        case 163 -> 73;
        case 164 -> 228;
        case 165 -> 148;
        case 166 -> 185;
        case 167 -> 76;
        case 168 -> 85;
        case 169 -> 29;
        case 170 -> 58;
        case 171 -> 68;
        case 172 -> 162;
        case 173 -> 137;
        case 174 -> 21;
        case 175 -> 188;
        case 176 -> 40;
        case 177 -> 253;
        case 178 -> 132;
        case 179 -> 100;
        case 180 -> 128;
        case 181 -> 237;
        case 182 -> 243;
        case 183 -> 102;
        case 184 -> 97;
        case 185 -> 105;
        case 186 -> 211;
        case 187 -> 99;
        case 188 -> 122;
        case 189 -> 215;
        case 190 -> 250;
        case 191 -> 176;
        case 192 -> 31;
        case 193 -> 7;
        case 194 -> 42;
        case 195 -> 207;
        case 196 -> 71;
        case 197 -> 251;
        case 198 -> 141;
        case 199 -> 91;
        case 200 -> 222;
        case 201 -> 184;
        case 202 -> 208;
        case 203 -> 60;
        case 204 -> 199;
        case 205 -> 197;
        case 206 -> 160;
        case 207 -> 203;
        case 208 -> 226;
        case 209 -> 86;
        case 210 -> 233;
        case 211 -> 57;
        case 212 -> 161;
        case 213 -> 229;
        case 214 -> 158;
        case 215 -> 134;
        case 216 -> 118;
        case 217 -> 37;
        case 218 -> 179;
        case 219 -> 9;
        case 220 -> 39;
        case 221 -> 155;
        case 222 -> 248;
        case 223 -> 150;
        case 224 -> 182;
        case 225 -> 192;
        case 226 -> 10;
        case 227 -> 189;
        case 228 -> 120;
        case 229 -> 214;
        case 230 -> 15;
        case 231 -> 124;
        case 232 -> 239;
        case 233 -> 48;
        case 234 -> 62;
        case 235 -> 175;
        case 236 -> 110;
        case 237 -> 135;
        case 238 -> 82;
        case 239 -> 77;
        case 240 -> 16;
        case 241 -> 43;
        case 242 -> 129;
        case 243 -> 70;
        case 244 -> 212;
        case 245 -> 87;
        case 246 -> 157;
        case 247 -> 55;
        case 248 -> 136;
        case 249 -> 106;
        case 250 -> 20;
        case 251 -> 230;
        case 252 -> 114;
        case 253 -> 88;
        case 254 -> 247;
        default -> 30;
      };
      // Start masks come from the low and second bytes of machineIdSalt ^ in32, minus the table
      // value, wrapped into 0-255. A low byte of 10 with a table value of 20 gives x = -10 + 256 =
      // 246.
      int m = (machineIdSalt ^ in32);
      int x = (m & 0xFF) - key; if (x < 0) x += 256;
      int y = ((m & 0xFFFF) >>> 8) - key; if (y < 0) y += 256;
      // even and odd positions use separate rolling masks fed by the decoded characters
      for (int i = 0; i < chars.length; i++) {
        // Even and odd positions each rotate their mask right by three within eight bits and then
        // XOR in the just-unmasked character; for example, 246 rotates to 222.
        if (i % 2 == 0) {
          chars[i] = (char)(((int)chars[i]) ^ x);
          x = (x >>> 3 | x << 5);
          x = (x ^ (int)chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char)(((int)chars[i]) ^ y);
          y = (y >>> 3 | y << 5);
          y = (y ^ (int)chars[i]) & 0xFF;
        }
      }
      // Cached by index alone, so a later call hitting the same index gets this text whatever its
      // other arguments are.
      CACHE[index] = new String(chars).intern();
    }
    return CACHE[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
