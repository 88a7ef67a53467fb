/*
 * Builds a machine fingerprint string: one of two decoded prefixes, chosen by a Boolean from a
 * resolved method, followed by text derived from the anonymized machine id. The private readers
 * each return a pair of strings: from a WMI query, from two properties of an IOKit service, or
 * from two files in one directory. readDeviceLevelInfo picks one of three resolved methods from a
 * per-OS int table and turns any failure into a debug log entry and a null result. No method here
 * calls another directly: calls go through Method objects that ReflectionBridge resolves from a
 * numeric id and the caller's key. All literal text comes from decode, which decrypts entries of
 * the table unpacked by the static initializer and caches them in DECODED.
 */
package com.intellij.ide.remote;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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
 * A set of utility methods for gathering hardware-related data.
 */
final class HardwareId {

  private static final Logger LOG;
  /**
   * The 27 encrypted strings unpacked by the static initializer, in the order their chunks appear
   * in the two blobs; decode reads them by slot.
   */
  private static final String[] ENCODED;
  /**
   * Lazily filled cache parallel to ENCODED; a null entry means decode has not yet produced that
   * slot's text.
   */
  private static final String[] DECODED;

  static {
    // Unpacks the string table: each blob holds chunks whose length is stored in the char before them,
    // and every chunk is XOR-ed with the blob's key and a repeating 7-value mask.
    String[] table = new String[27];
    // Next free slot in table; each unpacked chunk takes exactly one slot, so the blobs together
    // must hold 27 chunks.
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Length of the first chunk of the first blob, 25. That chunk has no length char before it;
    // the lengths of all later chunks are read from the blob itself.
    char chunkLength = '\u0019';
    // Starts at -1 because the loop pre-increments it: the first chunk starts at 0, and each later
    // chunk starts one past its length char. For example, a first chunk spans 0..24, its
    // successor's length sits at 25 and the successor starts at 26.
    int position = -1;
    // Per-blob key, 49 for the first blob and 22 for the second, XOR-ed into every mask value.
    int blobKey = 49;
    // Set when the loop moves to the second blob, so exhausting that blob ends the loop instead of
    // starting over.
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends only on the char's position within its chunk and repeats with period 7,
        // so index 7 uses 52 again, like index 0.
        switch (index % 7) {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 102;
            break;
          case 2:
            mask = 14;
            break;
          case 3:
            mask = 122;
            break;
          case 4:
            mask = 24;
            break;
          case 5:
            mask = 100;
            break;
          default:
            mask = 127;
            break;
        }
        // Each char is XOR-ed with blobKey ^ mask; for index 0 of the first blob that is 49 ^ 52 =
        // 5.
        chars[index] = (char)(chars[index] ^ (blobKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal decoded strings share one instance; the slot order here fixes the
      // indexes decode must compute.
      table[count++] = new String(chars).intern();
      // Skips past the chunk just read; if the blob has more, the char now at position holds the
      // next chunk's length.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // Switches to the second blob: its first chunk is 10 chars long, and position is reset to -1
      // for the same pre-increment reason as above.
      blob = "";
      blobLength = blob.length();
      chunkLength = '\n';
      position = -1;
      blobKey = 22;
      lastBlob = true;
    }
    // The fields are assigned only after both blobs are unpacked.
    ENCODED = table;
    // Same size as ENCODED, so every slot decode can reach has a cache entry.
    DECODED = new String[27];
    // Created last, after the tables.
    LOG = Logger.getInstance(HardwareId.class);
  }

  /**
   * Combines a hardware-dependent prefix with a transformed form of the anonymized machine id.
   */
  static String buildMachineFingerprint(long key, String machineId) {
    try {
      // The key is XOR-ed with a constant and split into three parts: keyHigh holds bits 32..63,
      // keyMiddle bits 16..31 and keyLow bits 0..15. For example, 0x0000_1234_5678_9ABC gives
      // keyHigh 0, keyMiddle 0x5678 and keyLow 0x9ABC.
      long derivedKey = key ^ 0x453a27c9744aL;
      int keyHigh = (int)(derivedKey >>> 32);
      int keyMiddle = (int)(derivedKey << 32 >>> 48);
      int keyLow = (int)(derivedKey << 48 >>> 48);
      // flow flag of the obfuscated code; zero skips the guarded steps
      int flag = FlowFlags.current();
      // With a zero flag the machine id passes through unchanged. Otherwise an empty id is
      // rejected and a non-empty one is replaced by MachineIdManager's anonymized form.
      String anonymizedId = machineId;
      if (flag != 0) {
        if (machineId.isEmpty()) {
          throw new IllegalArgumentException(decode(1014612870 - 12147, -1014612870 - -11873, (int)key));
        }
        anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
      }
      String machineIdHash = anonymizedId;
      if (flag != 0) {
        if (anonymizedId == null) {
          // A null anonymized id becomes a fixed decoded string, so the concatenation below never
          // yields the text "null".
          machineIdHash = decode(1014612870 - 12148, 1014612870 + 5693, (int)key);
        }
        else {
          // The UTF-8 bytes of the anonymized id go to a resolved static method, and a resolved
          // no-argument method called on its result supplies the text that ends the fingerprint.
          Object[] hashArgs = ReflectionBridge.packArgs(anonymizedId.getBytes(StandardCharsets.UTF_8));
          Method hashMethod = ReflectionBridge.resolveMethod(-8489662161826464632L, key);
          Object hashed;
          try {
            hashed = hashMethod.invoke(null, hashArgs);
          }
          catch (InvocationTargetException e) {
            // Unwrapping the reflective wrapper lets the outer catch rethrow the exception the
            // invoked method actually raised; every reflective call below follows the same
            // pattern.
            throw e.getTargetException();
          }
          Object[] textArgs = ReflectionBridge.noArgs();
          Method textMethod = ReflectionBridge.resolveMethod(-8442464864442572104L, key);
          try {
            machineIdHash = (String)textMethod.invoke(hashed, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The three parts are packed as int, short and int, the same shape as matchesKnownHardware's
      // parameters, whose first line rebuilds the long from them.
      Object[] matchArgs = ReflectionBridge.packArgs(keyHigh, (short)keyMiddle, keyLow);
      Method matchMethod = ReflectionBridge.resolveMethod(-8490027447412678894L, key);
      boolean matched;
      try {
        // Unboxing the Boolean result turns a null return into a NullPointerException, which the
        // outer catch rethrows.
        matched = (Boolean)matchMethod.invoke(null, matchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String hwFingerprint;
      if (matched) {
        hwFingerprint = decode(1014612870 - 12149, 1014612870 + 11390, (int)key);
      }
      else {
        hwFingerprint = decode(1014612870 - 12150, 1014612870 + 7957, (int)key);
      }
      // The result is the chosen prefix followed directly by the id text, with no separator.
      return hwFingerprint + machineIdHash;
    }
    catch (Throwable t) {
      // sneakyThrow never returns; the throw keyword only lets the method compile without a return
      // value on this path.
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static boolean matchesKnownHardware(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // Rebuilds the 64-bit key: shifting the short left by 48 drops its sign extension, and the
      // shift right by 32 puts it back at bits 16..31. keyLow keeps only its low 16 bits, so the
      // split in buildMachineFingerprint round-trips exactly.
      long key = (long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long infoKey = key ^ 0x28733d88102bL;
      int flag = FlowFlags.current();
      // A single derived long is the only argument of the resolved static method that supplies the
      // pair of hardware strings.
      Object[] infoArgs = ReflectionBridge.packArgs(infoKey);
      Method infoMethod = ReflectionBridge.resolveMethod(-115865571811510249L, key);
      Pair<String, String> hardwareInfo;
      try {
        hardwareInfo = (Pair<String, String>)infoMethod.invoke(null, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object firstValue = hardwareInfo;
      if (flag != 0) {
        // With a non-zero flag, missing hardware info counts as no match rather than an error.
        if (hardwareInfo == null) return false;
        firstValue = hardwareInfo.first;
      }
      String first = (String)firstValue;
      String second = hardwareInfo.second;

      // Six decoded strings build an object, and a resolved method called on it with first returns
      // a Boolean, the first of the checks below.
      Object[] firstSetArgs = ReflectionBridge.packArgs(decode(464512080 + (char)-1011, -464512080 + -(char)-7482, (int)key),
                                                        decode(464512080 + (char)-1012, -464512080 + -(char)-1438, (int)key),
                                                        decode(464512080 + (char)-1009, 464643150 - (char)-4124, (int)key),
                                                        decode(464512080 + (char)-1010, -464512080 + -(char)-2166, (int)key),
                                                        decode(464512080 + (char)-1023, 464512080 + (char)-19576, (int)key),
                                                        decode(464512080 + (char)-1024, 464512080 + (char)-23298, (int)key));
      Method firstSetMethod = ReflectionBridge.resolveMethod(-115762762237197253L, key);
      Object firstSet;
      try {
        firstSet = firstSetMethod.invoke(null, firstSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstContainsArgs = ReflectionBridge.packArgs(first);
      Method firstContainsMethod = ReflectionBridge.resolveMethod(-131669212993535643L, key);
      boolean matched;
      try {
        matched = (Boolean)firstContainsMethod.invoke(firstSet, firstContainsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a zero flag the first check alone decides. Otherwise a hit returns true at once, and
      // a miss falls through to the check on second.
      if (flag == 0) return matched;
      if (matched) return true;

      // Four decoded strings build a second object, and the same resolved method id tests second
      // against it.
      Object[] secondSetArgs = ReflectionBridge.packArgs(decode(464512080 + (char)-1021, 464512080 + (char)-21098, (int)key),
                                                         decode(464512080 + (char)-1022, 464643150 - (char)-4307, (int)key),
                                                         decode(464512080 + (char)-1019, 464643150 - (char)-1911, (int)key),
                                                         decode(464512080 + (char)-1020, 464512080 + (char)-14756, (int)key));
      Method secondSetMethod = ReflectionBridge.resolveMethod(-106004072467841902L, key);
      Object secondSet;
      try {
        secondSet = secondSetMethod.invoke(null, secondSetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondContainsArgs = ReflectionBridge.packArgs(second);
      Method secondContainsMethod = ReflectionBridge.resolveMethod(-131669212993535643L, key);
      try {
        matched = (Boolean)secondContainsMethod.invoke(secondSet, secondContainsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) return matched;
      if (matched) return true;

      // The prefix tests run only when the key parts' signs allow them. A negative keyMiddle skips
      // both blocks, so the result is just this first test on first.
      matched = first.startsWith(decode(464512080 + (char)-1017, -464512080 + -(char)-5160, (int)key));
      // When keyHigh and keyMiddle are both positive, first and second having their expected
      // prefixes means a match. Otherwise matched becomes a prefix test of first against another
      // string.
      if (keyHigh > 0 && flag != 0 && keyMiddle > 0) {
        if (matched) {
          matched = second.startsWith(decode(464512080 + (char)-1018, -464643150 - -(char)-6587, (int)key));
          if (matched) return true;
        }
        matched = first.startsWith(decode(464512080 + (char)-1031, -464512080 + -(char)-694, (int)key));
      }
      // When this block runs, matched from above gates two tests on second, a prefix and a
      // substring. If neither hits, the result is decided only by second's last prefix test,
      // whatever matched was before.
      if (keyMiddle >= 0 && flag != 0) {
        if (matched) {
          matched = second.startsWith(decode(464512080 + (char)-1032, -464643150 - -(char)-1515, (int)key));
          if (matched) return true;
          matched = second.contains(decode(464512080 + (char)-1029, -464512080 + -(char)-10625, (int)key));
          if (matched) return true;
        }
        matched = second.startsWith(decode(464512080 + (char)-1030, 464512080 + (char)-19611, (int)key));
      }
      return matched;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static Pair<String, String> readDeviceLevelInfo(long key) {
    try {
      // One derived key per reader branch, so each reader gets a different argument for the same
      // input key.
      long firstSourceKey = key ^ 0x11413becfcc6L;
      long secondSourceKey = key ^ 0x2505dab8dc1cL;
      long thirdSourceKey = key ^ 0x6565335d0724L;
      try {
        Object[] args;
        Method method;
        // An int table from a resolved static field, indexed by the ordinal of the current OS,
        // maps the platform to case 1, 2 or 3.
        switch (((int[])ReflectionBridge.resolveField(-1275573800929626849L, key).get(null))[OS.CURRENT.ordinal()]) {
          case 1:
            args = ReflectionBridge.packArgs(firstSourceKey);
            method = ReflectionBridge.resolveMethod(-1275463493193206655L, key);
            break;
          case 2:
            args = ReflectionBridge.packArgs(secondSourceKey);
            method = ReflectionBridge.resolveMethod(-1275395815005195119L, key);
            break;
          case 3:
            args = ReflectionBridge.packArgs(thirdSourceKey);
            method = ReflectionBridge.resolveMethod(-1275294755477332404L, key);
            break;
          default:
            // Any other table value means there is no reader for this platform, reported as null
            // rather than as an error.
            return null;
        }
        try {
          return (Pair<String, String>)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable e) {
        ((Logger)ReflectionBridge.resolveField(-1275257538847593504L, key).get(null)).debug(e);
        return null;
      }
    }
    catch (Throwable t) {
      // Reached only if the debug logging step itself fails.
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs a WMI query and returns two property values of its first row.
   */
  private static Pair<String, String> queryWmiSystemInfo(long key) throws Exception {
    // COM must be initialized on the calling thread before a WMI query runs; the returned status
    // is not checked.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    // Unlike the other methods, the guarded checks here run when the flag is zero.
    int flag = FlowFlags.alternate();
    WbemcliUtil.WmiQuery<WmiRecord> query = new WbemcliUtil.WmiQuery<>(
      decode(500425260 + 10868, -500425260 - 20964, (int)key), WmiRecord.class);
    // Waits up to 2000 milliseconds for the query to finish.
    WbemcliUtil.WmiResult<WmiRecord> result = query.execute(2000);
    Object first = result;
    if (flag == 0) {
      // An empty result yields null. Otherwise both properties are read from row 0, each named by
      // an enum constant read from a resolved static field.
      if (result.getResultCount() <= 0) return null;
      first = result.getValue((WmiRecord)ReflectionBridge.resolveField(1336327643050528006L, key).get(null), 0);
    }
    Object second = result.getValue((WmiRecord)ReflectionBridge.resolveField(1336379564369781991L, key).get(null), 0);
    // A property that is missing or not text fails the instanceof test, null included, so the
    // method returns null instead of throwing a ClassCastException.
    if (flag == 0 && !(first instanceof String)) return null;
    if (flag == 0 && !(second instanceof String)) return null;
    return new Pair<>((String)first, (String)second);
  }

  /**
   * Reads two byte-array properties of a matching IOKit service.
   */
  private static Pair<String, String> readMacIoKitInfo(long key) {
    int flag = FlowFlags.current();
    // Looks up the first IOKit service matching a decoded name.
    IOKit.IOService service = IOKitUtil.getMatchingService(decode(-58719360 - -10491, 58719360 - 4379, (int)key));
    int propertyIndex = flag;
    // The decode index for the first property comes from this branch. With a positive key and a
    // non-zero flag, a missing service gives null.
    if (key > 0L) {
      if (flag != 0 && service == null) return null;
      propertyIndex = -58719360 - -10488;
    }
    byte[] firstData = service.getByteArrayProperty(decode(propertyIndex, 58719360 - 30383, (int)key));
    // Native.toString reads the bytes up to the first NUL as UTF-8. With a non-zero flag a missing
    // property becomes null instead of being converted.
    String firstValue = flag != 0 && firstData == null ? null : Native.toString(firstData, StandardCharsets.UTF_8);
    byte[] secondData = service.getByteArrayProperty(decode(-58719360 - -10489, -58719360 - -8885, (int)key));
    String secondValue = flag != 0 && secondData == null ? null : Native.toString(secondData, StandardCharsets.UTF_8);
    // The service is released as soon as both properties are read, before the null checks below,
    // so their early returns do not keep it.
    service.release();

    String checked = firstValue;
    // With a positive key and a non-zero flag, the pair is returned only when both values are
    // present. Otherwise only the value in checked is tested.
    if (key > 0L && flag != 0) {
      if (firstValue == null) return null;
      checked = secondValue;
    }
    return checked == null ? null : new Pair<>(firstValue, secondValue);
  }

  /**
   * Reads two files from one directory and returns their trimmed contents.
   */
  private static Pair<String, String> readIdFiles(long key) throws Exception {
    // Both file names resolve against one decoded directory. A missing or unreadable file throws,
    // and the exception propagates to the caller.
    Path path = Path.of(decode(359000730 + 3252, 359000730 - 5152, (int)key));
    // Files.readString decodes the whole file as UTF-8; trim removes surrounding whitespace such
    // as a trailing newline.
    String first = Files.readString(path.resolve(decode(359000730 + 3253, 359000730 - 22065, (int)key))).trim();
    String second = Files.readString(path.resolve(decode(359000730 + 3250, 359000730 - 16215, (int)key))).trim();
    return new Pair<>(first, second);
  }

  private static String decode(int index, int seed, int key) {
    // The slot comes from XOR-ing index with key and a constant; for example index ^ key equal to
    // 0x1cda gives slot 2. The result must fall within 0..26, or the array access throws.
    int slot = (index ^ key ^ 0x1cd8) & 0xffff;
    if (DECODED[slot] == null) {
      char[] chars = ENCODED[slot].toCharArray();
      int offset;
      // The offset is chosen by the low byte of the first encrypted char, before that char is
      // decrypted. Values 0..254 have their own cases, and 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 9;
          break;
        case 1:
          offset = 124;
          break;
        case 2:
          offset = 236;
          break;
        case 3:
          offset = 167;
          break;
        case 4:
          offset = 91;
          break;
        case 5:
          offset = 68;
          break;
        case 6:
          offset = 45;
          break;
        case 7:
          offset = 198;
          break;
        case 8:
          offset = 253;
          break;
        case 9:
          offset = 37;
          break;
        case 10:
          offset = 123;
          break;
        case 11:
          offset = 210;
          break;
        case 12:
          offset = 212;
          break;
        case 13:
          offset = 36;
          break;
        case 14:
          offset = 62;
          break;
        case 15:
          offset = 168;
          break;
        case 16:
          offset = 3;
          break;
        case 17:
          offset = 186;
          break;
        case 18:
          offset = 231;
          break;
        case 19:
          offset = 41;
          break;
        case 20:
          offset = 73;
          break;
        case 21:
          offset = 237;
          break;
        case 22:
          offset = 207;
          break;
        case 23:
          offset = 102;
          break;
        case 24:
          offset = 161;
          break;
        case 25:
          offset = 85;
          break;
        case 26:
          offset = 177;
          break;
        case 27:
          offset = 241;
          break;
        case 28:
          offset = 56;
          break;
        case 29:
          offset = 142;
          break;
        case 30:
          offset = 194;
          break;
        case 31:
          offset = 60;
          break;
        case 32:
          offset = 59;
          break;
        case 33:
          offset = 199;
          break;
        case 34:
          offset = 64;
          break;
        case 35:
          offset = 94;
          break;
        case 36:
          offset = 92;
          break;
        case 37:
          offset = 156;
          break;
        case 38:
          offset = 105;
          break;
        case 39:
          offset = 20;
          break;
        case 40:
          offset = 38;
          break;
        case 41:
          offset = 239;
          break;
        case 42:
          offset = 88;
          break;
        case 43:
          offset = 222;
          break;
        case 44:
          offset = 224;
          break;
        case 45:
          offset = 15;
          break;
        case 46:
          offset = 171;
          break;
        case 47:
          offset = 115;
          break;
        case 48:
          offset = 202;
          break;
        case 49:
          offset = 75;
          break;
        case 50:
          offset = 118;
          break;
        case 51:
          offset = 49;
          break;
        case 52:
          offset = 213;
          break;
        case 53:
          offset = 242;
          break;
        case 54:
          offset = 57;
          break;
        case 55:
          offset = 174;
          break;
        case 56:
          offset = 204;
          break;
        case 57:
          offset = 19;
          break;
        case 58:
          offset = 96;
          break;
        case 59:
          offset = 172;
          break;
        case 60:
          offset = 180;
          break;
        case 61:
          offset = 173;
          break;
        case 62:
          offset = 215;
          break;
        case 63:
          offset = 158;
          break;
        case 64:
          offset = 228;
          break;
        case 65:
          offset = 255;
          break;
        case 66:
          offset = 30;
          break;
        case 67:
          offset = 1;
          break;
        case 68:
          offset = 63;
          break;
        case 69:
          offset = 53;
          break;
        case 70:
          offset = 130;
          break;
        case 71:
          offset = 245;
          break;
        case 72:
          offset = 52;
          break;
        case 73:
          offset = 187;
          break;
        case 74:
          offset = 86;
          break;
        case 75:
          offset = 188;
          break;
        case 76:
          offset = 221;
          break;
        case 77:
          offset = 50;
          break;
        case 78:
          offset = 138;
          break;
        case 79:
          offset = 117;
          break;
        case 80:
          offset = 232;
          break;
        case 81:
          offset = 32;
          break;
        case 82:
          offset = 141;
          break;
        case 83:
          offset = 175;
          break;
        case 84:
          offset = 87;
          break;
        case 85:
          offset = 82;
          break;
        case 86:
          offset = 79;
          break;
        case 87:
          offset = 29;
          break;
        case 88:
          offset = 178;
          break;
        case 89:
          offset = 112;
          break;
        case 90:
          offset = 229;
          break;
        case 91:
          offset = 220;
          break;
        case 92:
          offset = 21;
          break;
        case 93:
          offset = 99;
          break;
        case 94:
          offset = 195;
          break;
        case 95:
          offset = 81;
          break;
        case 96:
          offset = 22;
          break;
        case 97:
          offset = 145;
          break;
        case 98:
          offset = 148;
          break;
        case 99:
          offset = 40;
          break;
        case 100:
          offset = 78;
          break;
        case 101:
          offset = 26;
          break;
        case 102:
          offset = 98;
          break;
        case 103:
          offset = 211;
          break;
        case 104:
          offset = 144;
          break;
        case 105:
          offset = 252;
          break;
        case 106:
          offset = 185;
          break;
        case 107:
          offset = 122;
          break;
        case 108:
          offset = 243;
          break;
        case 109:
          offset = 120;
          break;
        case 110:
          offset = 72;
          break;
        case 111:
          offset = 183;
          break;
        case 112:
          offset = 154;
          break;
        case 113:
          offset = 31;
          break;
        case 114:
          offset = 160;
          break;
        case 115:
          offset = 97;
          break;
        case 116:
          offset = 11;
          break;
        case 117:
          offset = 27;
          break;
        case 118:
          offset = 162;
          break;
        case 119:
          offset = 58;
          break;
        case 120:
          offset = 24;
          break;
        case 121:
          offset = 113;
          break;
        case 122:
          offset = 23;
          break;
        case 123:
          offset = 205;
          break;
        case 124:
          offset = 157;
          break;
        case 125:
          offset = 10;
          break;
        case 126:
          offset = 197;
          break;
        case 127:
          offset = 43;
          break;
        case 128:
          offset = 28;
          break;
        case 129:
          offset = 42;
          break;
        case 130:
          offset = 76;
          break;
        case 131:
          offset = 71;
          break;
        case 132:
          offset = 147;
          break;
        case 133:
          offset = 4;
          break;
        case 134:
          offset = 166;
          break;
        case 135:
          offset = 218;
          break;
        case 136:
          offset = 95;
          break;
        case 137:
          offset = 151;
          break;
        case 138:
          offset = 191;
          break;
        case 139:
          offset = 39;
          break;
        case 140:
          offset = 6;
          break;
        case 141:
          offset = 89;
          break;
        case 142:
          offset = 134;
          break;
        case 143:
          offset = 90;
          break;
        case 144:
          offset = 140;
          break;
        case 145:
          offset = 8;
          break;
        case 146:
          offset = 61;
          break;
        case 147:
          offset = 176;
          break;
        case 148:
          offset = 233;
          break;
        case 149:
          offset = 100;
          break;
        case 150:
          offset = 170;
          break;
        case 151:
          offset = 17;
          break;
        case 152:
          offset = 114;
          break;
        case 153:
          offset = 247;
          break;
        case 154:
          offset = 101;
          break;
        case 155:
          offset = 223;
          break;
        case 156:
          offset = 146;
          break;
        case 157:
          offset = 163;
          break;
        case 158:
          offset = 244;
          break;
        case 159:
          offset = 74;
          break;
        case 160:
          offset = 135;
          break;
        case 161:
          offset = 238;
          break;
        case 162:
          offset = 139;
          break;
        case 163:
          offset = 66;
          break;
        case 164:
          offset = 155;
          break;
        case 165:
          offset = 0;
          break;
        case 166:
          offset = 200;
          break;
        case 167:
          offset = 119;
          break;
        case 168:
          offset = 128;
          break;
        case 169:
          offset = 83;
          break;
        case 170:
          offset = 84;
          break;
        case 171:
          offset = 214;
          break;
        case 172:
          offset = 184;
          break;
        case 173:
          offset = 18;
          break;
        case 174:
          offset = 192;
          break;
        case 175:
          offset = 208;
          break;
        case 176:
          offset = 131;
          break;
        case 177:
          offset = 12;
          break;
        case 178:
          offset = 47;
          break;
        case 179:
          offset = 51;
          break;
        case 180:
          offset = 33;
          break;
        case 181:
          offset = 230;
          break;
        case 182:
          offset = 46;
          break;
        case 183:
          offset = 240;
          break;
        case 184:
          offset = 2;
          break;
        case 185:
          offset = 190;
          break;
        case 186:
          offset = 250;
          break;
        case 187:
          offset = 137;
          break;
        case 188:
          offset = 246;
          break;
        case 189:
          offset = 126;
          break;
        case 190:
          offset = 189;
          break;
        case 191:
          offset = 103;
          break;
        case 192:
          offset = 203;
          break;
        case 193:
          offset = 34;
          break;
        case 194:
          offset = 7;
          break;
        case 195:
          offset = 65;
          break;
        case 196:
          offset = 127;
          break;
        case 197:
          offset = 226;
          break;
        case 198:
          offset = 152;
          break;
        case 199:
          offset = 181;
          break;
        case 200:
          offset = 254;
          break;
        case 201:
          offset = 234;
          break;
        case 202:
          offset = 69;
          break;
        case 203:
          offset = 169;
          break;
        case 204:
          offset = 150;
          break;
        case 205:
          offset = 111;
          break;
        case 206:
          offset = 13;
          break;
        case 207:
          offset = 5;
          break;
        case 208:
          offset = 182;
          break;
        case 209:
          offset = 44;
          break;
        case 210:
          offset = 201;
          break;
        case 211:
          offset = 129;
          break;
        case 212:
          offset = 196;
          break;
        case 213:
          offset = 136;
          break;
        case 214:
          offset = 55;
          break;
        case 215:
          offset = 108;
          break;
        case 216:
          offset = 249;
          break;
        case 217:
          offset = 209;
          break;
        case 218:
          offset = 227;
          break;
        case 219:
          offset = 225;
          break;
        case 220:
          offset = 149;
          break;
        case 221:
          offset = 143;
          break;
        case 222:
          offset = 109;
          break;
        case 223:
          offset = 248;
          break;
        case 224:
          offset = 110;
          break;
        case 225:
          offset = 70;
          break;
        case 226:
          offset = 164;
          break;
        case 227:
          offset = 125;
          break;
        case 228:
          offset = 107;
          break;
        case 229:
          offset = 93;
          break;
        case 230:
          offset = 216;
          break;
        case 231:
          offset = 179;
          break;
        case 232:
          offset = 48;
          break;
        case 233:
          offset = 16;
          break;
        case 234:
          offset = 206;
          break;
        case 235:
          offset = 132;
          break;
        case 236:
          offset = 217;
          break;
        case 237:
          offset = 159;
          break;
        case 238:
          offset = 35;
          break;
        case 239:
          offset = 106;
          break;
        case 240:
          offset = 14;
          break;
        case 241:
          offset = 77;
          break;
        case 242:
          offset = 67;
          break;
        case 243:
          offset = 251;
          break;
        case 244:
          offset = 219;
          break;
        case 245:
          offset = 116;
          break;
        case 246:
          offset = 193;
          break;
        case 247:
          offset = 25;
          break;
        case 248:
          offset = 54;
          break;
        case 249:
          offset = 104;
          break;
        case 250:
          offset = 153;
          break;
        case 251:
          offset = 133;
          break;
        case 252:
          offset = 80;
          break;
        case 253:
          offset = 165;
          break;
        case 254:
          offset = 235;
          break;
        default:
          offset = 121;
          break;
      }
      // The two starting masks come from the low and second bytes of seed ^ key, each minus the
      // offset and wrapped into 0..255. For example, a low byte of 16 with offset 37 gives -21,
      // which wraps to 235.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) evenMask += 256;
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) oddMask += 256;
      // Even and odd positions use separate masks. After each char is decrypted, its mask is
      // rotated right by 3 within 8 bits and XOR-ed with the decrypted char, so every char depends
      // on the earlier chars of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Once a slot is cached, later calls return it regardless of seed or key, so the first
      // successful call fixes the text for that slot.
      DECODED[slot] = new String(chars).intern();
    }
    return DECODED[slot];
  }

  /**
   * Rethrows any throwable without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generics are erased, so this cast does not check anything at run time, and checked
    // exceptions leave callers without a throws clause.
    throw (T)thrown;
  }
}
