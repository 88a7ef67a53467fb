/*
 * Builds a hardware identifier from an anonymized machine id and a prefix chosen by matching the
 * machine's reported platform values against fixed tables. getHardwareId hashes the machine id
 * into a UUID, then passes a derived seed, split into three parts, to isListedPlatform. That
 * method rebuilds the seed and asks queryPlatformInfo for a pair of strings, read through WMI on
 * Windows, IOKit on macOS or two files on Linux. Every literal used for matching, querying,
 * messages or prefixes comes from decode, which reads the table filled by the static initializer
 * and caches each result. Class initialization runs that initializer before any decode call.
 */
package com.intellij.ide.remote;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

final class HardwareIdProvider {

  /**
   * Used only to record, at debug level, failures thrown while querying the platform.
   */
  private static final Logger LOG = Logger.getInstance(HardwareIdProvider.class);

  /**
   * Returns one of two decoded prefixes followed by a UUID string, so the result depends on both
   * the salt and whether the platform matches a table entry.
   */
  static String getHardwareId(long seed, String userSalt) {
    // the seed is split into three parts for the platform check and rebuilt there
    long platformSeed = seed ^ 0x24f6b1ac9c1cL;
    // seed0 keeps the top 8 bits, seed1 bits 55 to 24 and seed2 the low 24 bits; for
    // 0x0102030405060708 these are 0x01, 0x02030405 and 0x060708.
    byte seed0 = (byte) (platformSeed >>> 56);
    int seed1 = (int) ((platformSeed << 8) >>> 32);
    int seed2 = (int) ((platformSeed << 40) >>> 40);
    String machineId;

    // An empty salt is rejected before any machine id lookup, so callers must always supply a
    // non-empty salt.
    if (userSalt.isEmpty()) {
      throw new IllegalArgumentException(decode(-769643040 - 30572, 769643040 + (char) -30280, (int) seed));
    }

    String rawMachineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(userSalt);
    // nameUUIDFromBytes gives a deterministic name-based UUID, so the same anonymized id always
    // yields the same text; when the manager returns null, a decoded constant takes its place.
    if (rawMachineId != null) machineId = UUID.nameUUIDFromBytes(rawMachineId.getBytes(StandardCharsets.UTF_8)).toString();
    else machineId = decode(-769643040 - 30571, 769643040 + (char) -32228, (int) seed);

    // The prefix is chosen here; the machine id part is the same either way.
    if (isListedPlatform(seed0, seed1, seed2)) {
      return decode(-769643040 - 30570, -769643040 + -(char) -27234, (int) seed) + machineId;
    }

    return decode(-769643040 - 30569, 769643040 + 27509, (int) seed) + machineId;
  }

  private static boolean isListedPlatform(byte seed0,
                                          int seed1,
                                          int seed2) {
    // Reverses the split done by the caller: the byte's sign extension is shifted out past bit 63,
    // seed1 is moved from the top 32 bits down into bits 55 to 24, and seed2 is masked to 24 bits,
    // so 0x01, 0x02030405 and 0x060708 give back 0x0102030405060708.
    long seed = ((long) seed0) << 56
                | ((((long) seed1) << 32) >>> 8)
                | ((((long) seed2) << 40) >>> 40);

    Pair<String, String> platformInfo = queryPlatformInfo(0x725ef1983846L ^ seed);
    // Any failure or unsupported OS ends up here as null and counts as not listed, so errors never
    // change the prefix to the listed one.
    if (platformInfo == null) return false;
    String firstValue = platformInfo.first;
    String secondValue = platformInfo.second;

    // Five independent checks follow and the first match returns true, so their order does not
    // affect the result; here the first value must equal one of six decoded strings exactly.
    if (List.of(decode(1672715340 - 29152, -1672715340 - -30221, (int) seed),
                decode(1672715340 - 29151, -1672715340 - -20238, (int) seed),
                decode(1672715340 - 29150, 1672715340 - 8656, (int) seed),
                decode(1672715340 - 29149, -1672715340 - -21499, (int) seed),
                decode(1672715340 - 29164, 1672715340 - (char) -29467, (int) seed),
                decode(1672715340 - 29163, 1672715340 - 13683, (int) seed)).contains(firstValue)) return true;
    // The second value is compared for exact equality against four decoded strings.
    if (List.of(decode(1672715340 - 29162, -1672715340 - -(char) -29836, (int) seed),
                decode(1672715340 - 29161, -1672715340 - -(char) -32757, (int) seed),
                decode(1672715340 - 29160, -1672715340 - -19467, (int) seed),
                decode(1672715340 - 29159, 1672715340 - 7903, (int) seed)).contains(secondValue)) return true;
    // Both values must start with their own decoded prefix for this rule to match.
    if (firstValue.startsWith(decode(1672715340 - 29158, -1672715340 - -(char) -32706, (int) seed)) &&
        secondValue.startsWith(decode(1672715340 - 29157, 1672715340 - (char) -28049, (int) seed))) return true;
    // Needs the first value's prefix plus either a prefix or a substring match on the second
    // value.
    if (firstValue.startsWith(decode(1672715340 - 29140, -1672715340 - -20464, (int) seed)) &&
        (secondValue.startsWith(decode(1672715340 - 29139, 1672715340 - 32440, (int) seed)) ||
         secondValue.contains(decode(1672715340 - 29138, 1672715340 - 12443, (int) seed)))) return true;
    // A prefix on the second value alone is enough.
    if (secondValue.startsWith(decode(1672715340 - 29137, -1672715340 - -19597, (int) seed))) return true;
    return false;
  }

  /**
   * Derives a separate seed for each OS branch by xoring with a different constant; only the
   * branch for the running OS is used.
   */
  private static Pair<String, String> queryPlatformInfo(long seedV) {
    long windowsSeed = seedV ^ 0x73003253369eL;
    long macSeed = seedV ^ 0x47a7d9221ca0L;
    // The macOS seed is split into the same three parts as in getHardwareId and rebuilt inside
    // queryMacIoKit.
    byte seed0 = (byte) (macSeed >>> 56);
    int seed1 = (int) ((macSeed << 8) >>> 32);
    int seed2 = (int) ((macSeed << 40) >>> 40);
    long linuxSeed = seedV ^ 0x405ad49e45f7L;
    try {
      // Any OS other than Windows, macOS and Linux yields null and therefore no match.
      switch (OS.CURRENT) {
        case Windows:
          return queryWindowsWmi(windowsSeed);
        case macOS:
          return queryMacIoKit(seed0, seed1, seed2);
        case Linux:
          return readSystemFiles(linuxSeed);
        default:
          return null;
      }
    } catch (Throwable ex) {
      LOG.debug(ex);
      return null;
    }
  }

  /**
   * Looks up one IOKit service and reads two byte-array properties from it as UTF-8 text.
   */
  private static Pair<String, String> queryMacIoKit(byte seed0, int seed1, int seed2) {
    // Same rebuild as in isListedPlatform; shifts bind tighter than the ors, so each part is
    // placed before they are combined.
    long seed = ((long) seed0 << 56) | ((long) seed1 << 32) >>> 8 | ((long) seed2 << 40) >>> 40;
    IOKit.IOService service = IOKitUtil.getMatchingService(decode(1258927350 - (char) -22949, -1258927350 - -(char) -30739, (int) seed));
    // No matching service means no data, and nothing has been acquired yet that needs releasing.
    if (service == null) return null;
    byte[] firstBytes = service.getByteArrayProperty(decode(1258927350 - (char) -22946, -1258927350 - -20919, (int) seed));
    // Native.toString stops at the first zero byte, so trailing NUL padding in the property is not
    // part of the string.
    String first = firstBytes == null ? null : Native.toString(firstBytes, StandardCharsets.UTF_8);
    byte[] secondBytes = service.getByteArrayProperty(decode(1258927350 - (char) -22947, 1258927350 - (char) -26525, (int) seed));
    String second = secondBytes == null ? null : Native.toString(secondBytes, StandardCharsets.UTF_8);
    // The service is released before the null checks, so it is freed whether or not both
    // properties were present.
    service.release();
    if (first == null || second == null) return null;
    return new Pair(first, second);
  }

  /**
   * Reads manufacturer and model from the first WMI result row; exceptions propagate to
   * queryPlatformInfo, which turns them into null.
   */
  private static Pair<String, String> queryWindowsWmi(long seed) throws Exception {
    // COM must be initialized on this thread before a WMI query can run; the apartment-threaded
    // model is requested here.
    Ole32.INSTANCE.CoInitializeEx(null, Ole32.COINIT_APARTMENTTHREADED);
    // The query is given 2000 milliseconds to complete.
    WbemcliUtil.WmiResult<WmiFields> result = new WbemcliUtil.WmiQuery<>(decode(-1602723960 - 15076, -1602723960 - 12287, (int) seed), WmiFields.class).execute(2000);
    // An empty result set means no data rather than an error.
    if (result.getResultCount() <= 0) return null;
    Object manufacturerO = result.getValue(WmiFields.CS_MANUFACTURER, 0);
    Object modelO = result.getValue(WmiFields.CS_MODEL, 0);
    // Both columns must hold strings; any other type, including a missing value, gives null
    // instead of a partial pair.
    if (!(manufacturerO instanceof String) || !(modelO instanceof String)) return null;
    String manufacturer = (String)manufacturerO;
    String model = (String)modelO;
    return new Pair<>(manufacturer, model);
  }

  /**
   * Reads two files from one directory and trims surrounding whitespace such as a trailing
   * newline; a missing or unreadable file throws and becomes null in the caller.
   */
  private static Pair<String, String> readSystemFiles(long seed) throws Exception {
    Path directory = Path.of(decode(1186314570 - 24969, 1186314570 - 21544, (int) seed));
    String first = Files.readString(directory.resolve(decode(1186314570 - 24970, -1186314570 - -29603, (int) seed))).trim();
    String second = Files.readString(directory.resolve(decode(1186314570 - 24967, 1186314570 - 15772, (int) seed))).trim();
    return new Pair<>(first, second);
  }

  /**
   * Holds the transformed entries that decode selects by index; its 27 slots cap how many segments
   * the static initializer can store.
   */
  private static final String[] STRINGS = new String[27];
  /**
   * Parallel to STRINGS: slot i caches the decoded form of STRINGS[i], so each entry is decoded at
   * most once.
   */
  private static final String[] CACHE = new String[STRINGS.length];

  static {
    // two blocks of length-prefixed segments, each character xored with the block mask and a position key
    String data = "";
    int dataLength = "".length();
    // Each segment is preceded by a one-character length; this first length is given directly
    // because position starts just before the first data character.
    char segmentLength = '\u0019';
    int position = -1;
    int mask = 56;
    int count = 0;
    boolean secondBlock = false;
    while (true) {
      position++;
      // Incrementing position first skips the length character that was just read, so substring
      // starts at the segment's first data character.
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int key;
        switch (j % 7) {
          case 0: key = 119; break;
          case 1: key = 50; break;
          case 2: key = 28; break;
          case 3: key = 65; break;
          case 4: key = 5; break;
          case 5: key = 14; break;
          default: key = 7; break;
        }
        // Each character is xored with the block mask combined with a key that repeats every 7
        // positions; with mask 56 and j 0, 56 ^ 119 gives 79.
        chars[j] = (char) (chars[j] ^ (mask ^ key));
      }
      // count runs on across both blocks, so second-block entries follow the first block's in
      // STRINGS.
      STRINGS[count++] = new String(chars).intern();
      position += segmentLength;
      // A position still inside the data points at the next length character; otherwise the block
      // is done.
      if (position < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // The second block restarts with its own data, a first length of 10 and mask 43, and after
      // it finishes the loop exits.
      data = "";
      dataLength = "".length();
      segmentLength = '\n';
      position = -1;
      mask = 43;
      secondBlock = true;
    }
  }

    // decrypts the table entry chosen by byte0 and byte2 with a key from byte1 and byte2, caching the result
    private static String decode(int byte0,
                                 int byte1, int byte2) {
        // The table index is byte0 ^ byte2 ^ 0x35D4 kept to 16 bits; callers pick byte0 so this
        // lands inside the 27 entries for their seed's low 32 bits, and any other index throws
        // ArrayIndexOutOfBoundsException.
        int offset = 0x35D4;
        int value = byte0 ^ byte2;
    int index = value ^ offset;
    index = index & 0xFFFF;
    // Cached results are interned strings, so repeated calls return the same instance.
    if (CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int shift;
      // The low byte of the stored first character, read before any decoding, selects a base value
      // from this 256-case table.
      switch (chars[0] & 0xFF) {
          case 0: shift = 85; break;
          case 1: shift = 247; break;
          case 2: shift = 49; break;
          case 3: shift = 159; break;
          case 4: shift = 123; break;
          case 5: shift = 60; break;
          case 6: shift = 228; break;
          case 7: shift = 192; break;
          case 8: shift = 107; break;
          case 9: shift = 59; break;
          case 10: shift = 152; break;
          case 11: shift = 3; break;
          case 12: shift = 249; break;
          case 13: shift = 67; break;
          case 14: shift = 144; break;
          case 15: shift = 110; break;
          case 16: shift = 23; break;
          case 17: shift = 166; break;
          case 18: shift = 113; break;
          case 19: shift = 34; break;
          case 20: shift = 1; break;
          case 21: shift = 202; break;
          case 22: shift = 94; break;
          case 23: shift = 79; break;
          case 24: shift = 138; break;
          case 25: shift = 198; break;
          case 26: shift = 197; break;
          case 27: shift = 69; break;
          case 28: shift = 131; break;
          case 29: shift = 160; break;
          case 30: shift = 36; break;
          case 31: shift = 233; break;
          case 32: shift = 78; break;
          case 33: shift = 203; break;
          case 34: shift = 102; break;
          case 35: shift = 99; break;
          case 36: shift = 14; break;
          case 37: shift = 135; break;
          case 38: shift = 236; break;
          case 39: shift = 186; break;
          case 40: shift = 207; break;
          case 41: shift = 223; break;
          case 42: shift = 52; break;
          case 43: shift = 109; break;
          case 44: shift = 9; break;
          case 45: shift = 199; break;
          case 46: shift = 28; break;
          case 47: shift = 142; break;
          case 48: shift = 226; break;
          case 49: shift = 5; break;
          case 50: shift = 204; break;
          case 51: shift = 252; break;
          case 52: shift = 155; break;
          case 53: shift = 146; break;
          case 54: shift = 248; break;
          case 55: shift = 89; break;
          case 56: shift = 174; break;
          case 57: shift = 147; break;
          case 58: shift = 134; break;
          case 59: shift = 251; break;
          case 60: shift = 182; break;
          case 61: shift = 6; break;
          case 62: shift = 62; break;
          case 63: shift = 7; break;
          case 64: shift = 143; break;
          case 65: shift = 201; break;
          case 66: shift = 237; break;
          case 67: shift = 176; break;
          case 68: shift = 128; break;
          case 69: shift = 120; break;
          case 70: shift = 24; break;
          case 71: shift = 12; break;
          case 72: shift = 196; break;
          case 73: shift = 37; break;
          case 74: shift = 239; break;
          case 75: shift = 163; break;
          case 76: shift = 133; break;
          case 77: shift = 211; break;
          case 78: shift = 127; break;
          case 79: shift = 229; break;
          case 80: shift = 27; break;
          case 81: shift = 38; break;
          case 82: shift = 18; break;
          case 83: shift = 41; break;
          case 84: shift = 208; break;
          case 85: shift = 19; break;
          case 86: shift = 219; break;
          case 87: shift = 162; break;
          case 88: shift = 210; break;
          case 89: shift = 73; break;
          case 90: shift = 167; break;
          case 91: shift = 242; break;
          case 92: shift = 33; break;
          case 93: shift = 88; break;
          case 94: shift = 148; break;
          case 95: shift = 8; break;
          case 96: shift = 76; break;
          case 97: shift = 139; break;
          case 98: shift = 108; break;
          case 99: shift = 245; break;
          case 100: shift = 231; break;
          case 101: shift = 112; break;
          case 102: shift = 63; break;
          case 103: shift = 214; break;
          case 104: shift = 184; break;
          case 105: shift = 212; break;
          case 106: shift = 244; break;
          case 107: shift = 56; break;
          case 108: shift = 39; break;
          case 109: shift = 20; break;
          case 110: shift = 180; break;
          case 111: shift = 29; break;
          case 112: shift = 254; break;
          case 113: shift = 241; break;
          case 114: shift = 161; break;
          case 115: shift = 71; break;
          case 116: shift = 106; break;
          case 117: shift = 150; break;
          case 118: shift = 149; break;
          case 119: shift = 217; break;
          case 120: shift = 130; break;
          case 121: shift = 246; break;
          case 122: shift = 40; break;
          case 123: shift = 97; break;
          case 124: shift = 165; break;
          case 125: shift = 125; break;
          case 126: shift = 157; break;
          case 127: shift = 44; break;
          case 128: shift = 168; break;
          case 129: shift = 72; break;
          case 130: shift = 26; break;
          case 131: shift = 132; break;
          case 132: shift = 145; break;
          case 133: shift = 54; break;
          case 134: shift = 188; break;
          case 135: shift = 11; break;
          case 136: shift = 25; break;
          case 137: shift = 175; break;
          case 138: shift = 47; break;
          case 139: shift = 141; break;
          case 140: shift = 195; break;
          case 141: shift = 93; break;
          case 142: shift = 200; break;
          case 143: shift = 92; break;
          case 144: shift = 213; break;
          case 145: shift = 181; break;
          case 146: shift = 103; break;
          case 147: shift = 156; break;
          case 148: shift = 216; break;
          case 149: shift = 95; break;
          case 150: shift = 190; break;
          case 151: shift = 90; break;
          case 152: shift = 230; break;
          case 153: shift = 253; break;
          case 154: shift = 137; break;
          case 155: shift = 55; break;
          case 156: shift = 50; break;
          case 157: shift = 178; break;
          case 158: shift = 218; break;
          case 159: shift = 250; break;
          case 160: shift = 206; break;
          case 161: shift = 193; break;
          case 162: shift = 126; break;
          case 163: shift = 98; break;
          case 164: shift = 238; break;
          case 165: shift = 104; break;
          case 166: shift = 46; break;
          case 167: shift = 234; break;
          case 168: shift = 68; break;
          case 169: shift = 31; break;
          case 170: shift = 43; break;
          case 171: shift = 0; break;
          case 172: shift = 158; break;
          case 173: shift = 153; break;
          case 174: shift = 77; break;
          case 175: shift = 122; break;
          case 176: shift = 15; break;
          case 177: shift = 224; break;
          case 178: shift = 114; break;
          case 179: shift = 221; break;
          case 180: shift = 183; break;
          case 181: shift = 172; break;
          case 182: shift = 225; break;
          case 183: shift = 129; break;
          case 184: shift = 136; break;
          case 185: shift = 2; break;
          case 186: shift = 13; break;
          case 187: shift = 154; break;
          case 188: shift = 116; break;
          case 189: shift = 66; break;
          case 190: shift = 179; break;
          case 191: shift = 81; break;
          case 192: shift = 232; break;
          case 193: shift = 48; break;
          case 194: shift = 45; break;
          case 195: shift = 227; break;
          case 196: shift = 61; break;
          case 197: shift = 169; break;
          case 198: shift = 177; break;
          case 199: shift = 32; break;
          case 200: shift = 121; break;
          case 201: shift = 119; break;
          case 202: shift = 215; break;
          case 203: shift = 82; break;
          case 204: shift = 235; break;
          case 205: shift = 117; break;
          case 206: shift = 101; break;
          case 207: shift = 194; break;
          case 208: shift = 220; break;
          case 209: shift = 16; break;
          case 210: shift = 70; break;
          case 211: shift = 51; break;
          case 212: shift = 57; break;
          case 213: shift = 22; break;
          case 214: shift = 189; break;
          case 215: shift = 185; break;
          case 216: shift = 74; break;
          case 217: shift = 187; break;
          case 218: shift = 205; break;
          case 219: shift = 42; break;
          case 220: shift = 173; break;
          case 221: shift = 222; break;
          case 222: shift = 243; break;
          case 223: shift = 53; break;
          case 224: shift = 240; break;
          case 225: shift = 105; break;
          case 226: shift = 84; break;
          case 227: shift = 83; break;
          case 228: shift = 65; break;
          case 229: shift = 87; break;
          case 230: shift = 255; break;
          case 231: shift = 171; break;
          case 232: shift = 100; break;
          case 233: shift = 80; break;
          case 234: shift = 140; break;
          case 235: shift = 115; break;
          case 236: shift = 124; break;
          case 237: shift = 30; break;
          case 238: shift = 17; break;
          case 239: shift = 209; break;
          case 240: shift = 191; break;
          case 241: shift = 58; break;
          case 242: shift = 75; break;
          case 243: shift = 64; break;
          case 244: shift = 35; break;
          case 245: shift = 96; break;
          case 246: shift = 151; break;
          case 247: shift = 86; break;
          case 248: shift = 164; break;
          case 249: shift = 21; break;
          case 250: shift = 118; break;
          case 251: shift = 91; break;
          case 252: shift = 111; break;
          case 253: shift = 170; break;
          case 254: shift = 4; break;
          default: shift = 10; break;
      }
      // byte1 ^ byte2 supplies two key bytes: bits 0 to 7 and bits 8 to 15.
      value = byte1;
      value = value ^ byte2;
      // Each key byte is reduced by the table value modulo 256; for a low byte of 16 and a table
      // value of 48, 16 - 48 = -32 becomes 224.
      int shift1 = (value & 0xFF) - shift;
      if (shift1 < 0) {
        shift1 += 256;
      }
      int high = (value & 0xFFFF) >>> 8;
      int shift2 = high - shift;
      if (shift2 < 0) {
        shift2 += 256;
      }
      // Even positions use the first key and odd positions the second; after each character its
      // key is rotated right by 3 within 8 bits and xored with the decoded character, so 1 becomes
      // 32 before that xor.
      for (int j = 0; j < chars.length; j++) {
        int ld = j % 2;
        if (ld == 0) {
          chars[j] = (char)(chars[j] ^ shift1);
          shift1 = ((shift1 >>> 3 | shift1 << 5) ^ chars[j]) & 255;
        } else {
          chars[j] = (char)(chars[j] ^ shift2);
          shift2 = ((shift2 >>> 3 | shift2 << 5) ^ chars[j]) & 255;
        }
      }
      // Only the decoded result is cached; STRINGS keeps the stored form, so the index always maps
      // to the same output.
      CACHE[index] = new String(chars).intern();
    }
    return CACHE[index];
  }

}
