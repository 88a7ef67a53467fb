/*
 * Builds a hardware identifier string and decides whether the host looks like a virtual machine,
 * working from a serial number and UUID pair read from the platform: through WMI, IOKit or two
 * files, depending on the reader. Most calls go through ReflectionHelper, which resolves a Method
 * or Field from a long id plus the shared fmtKey, so every method threads fmtKey through and
 * derives its own keys from it by XOR with fixed constants. String literals come from
 * decodeString, which picks an entry of the table built by the static initializer and caches the
 * decoded result. Environment.mode() being non-null switches several methods onto a branch that
 * skips their null, empty and type checks. Any Throwable caught at a method's outer level leaves
 * through rethrow with its original type.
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
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class HardwareInfo {
  /**
   * Assigned as the last step of the static initializer, after both string tables exist.
   */
  private static final Logger LOG;

  /**
   * Holds the 27 encoded entries unpacked by the static initializer, addressed by the slot that
   * decodeString computes.
   */
  private static final String[] decodedStrings;
  /**
   * Runs parallel to decodedStrings: a slot stays null until its first decode, and every later
   * call for that slot returns the same interned string.
   */
  private static final String[] decodedCache;

  /**
   * Returns a prefix chosen by a boolean check followed directly by an id derived from
   * platformUuid. An empty platformUuid throws IllegalArgumentException unless mode is set, and
   * every failure, reflective or not, leaves through rethrow.
   */
  static String getHardwareId(long fmtKey, String platformUuid) {
    try {
      // XOR with a constant gives this call its own key while fmtKey itself stays available for
      // the ReflectionHelper lookups below.
      long checksumKey = fmtKey ^ 0x694db2868c7L;

      String mode = Environment.mode();
      String machineId;
      // With mode set, the raw platformUuid becomes the id as is, skipping both the anonymizing
      // step and the reflective formatting.
      if (mode != null) {
        machineId = platformUuid;
      }
      else if (!platformUuid.isEmpty()) {
        // The anonymized result may be null, which the branch below replaces with a fixed decoded
        // string.
        machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(platformUuid);
      }
      else {
        throw new IllegalArgumentException(decodeString(-1451075970 - -12548, 1451075970 - (char) -23586, (int) fmtKey));
      }

      String id;
      if (mode != null) {
        id = machineId;
      }
      else if (machineId == null) {
        id = decodeString(-1451075970 - -12549, -1451075970 - -(char) -26046, (int) fmtKey);
      }
      else {
        // The id takes two reflective steps: a static method receives the UTF-8 bytes of the
        // machine id, then a no-argument instance method on its result must return a String, or
        // the cast throws ClassCastException.
        Object[] idArgs = ReflectionHelper.args(machineId.getBytes(StandardCharsets.UTF_8));
        Method idMethod = ReflectionHelper.method(-3812717567965754020L, fmtKey);
        Object idValue;
        try {
          idValue = idMethod.invoke(null, idArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping InvocationTargetException lets the callee's own exception reach the outer
          // catch instead of the reflection wrapper; every reflective call in this class repeats
          // this pattern.
          throw e.getTargetException();
        }
        Object[] formatArgs = ReflectionHelper.noArgs();
        Method formatMethod = ReflectionHelper.method(-3820225791280132429L, fmtKey);
        try {
          id = (String) formatMethod.invoke(idValue, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] checkArgs = ReflectionHelper.args(checksumKey);
      Method checkMethod = ReflectionHelper.method(-3812592756067182032L, fmtKey);
      boolean checked;
      try {
        // The cast unboxes the returned Boolean, so a null result throws NullPointerException,
        // which the outer catch passes on.
        checked = (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The check's result only selects one of two decoded prefixes; it never stops the id from
      // being returned.
      String checksum =
        checked
        ? decodeString(-1451075970 - -12546, 1451075970 - 17639, (int) fmtKey)
        : decodeString(-1451075970 - -12547, -1451075970 - -22150, (int) fmtKey);

      // No separator is inserted, so a caller that splits the value must know the prefix length.
      return checksum + id;
    }
    catch (Throwable t) {
      // rethrow itself throws; the throw keyword only tells the compiler that this path ends here.
      throw rethrow(t);
    }
  }

  /**
   * Answers true as soon as any one of several tests on the serial number or UUID matches, and
   * false when no pair can be read. The tests run in a fixed order, and a negative fmtKey ends the
   * run after the first prefix test.
   */
  private static boolean isVirtualMachine(long fmtKey) {
    try {
      long readKey = fmtKey ^ 0x2198a8cc02cdL;
      // The derived key is passed as two ints and reassembled in readPlatformUuid; the
      // left-then-unsigned-right shift keeps only the low half. Example: readKey
      // 0x0000000100000002 gives keyHigh 1 and keyLow 2.
      int keyHigh = (int) (readKey >>> 32);
      int keyLow = (int) (readKey << 32 >>> 32);

      String mode = Environment.mode();
      Object[] readArgs = ReflectionHelper.args(keyHigh, keyLow);
      Method readMethod = ReflectionHelper.method(-6642546275506100455L, fmtKey);
      Pair<String, String> ids;
      try {
        // The cast is unchecked, so a wrong element type would only fail later, where first and
        // second are used as String.
        ids = (Pair<String, String>) readMethod.invoke(null, readArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object first;
      if (mode != null) {
        first = ids;
      }
      else if (ids == null) {
        // A null pair from the reader, which readPlatformUuid returns on any failure, counts as
        // not virtual.
        return false;
      }
      else {
        first = ids.first;
      }
      String serialNumber = (String) first;
      String uuid = ids.second;

      // Six decoded strings go to a static factory whose result is then queried with the serial
      // number; the same lookup id at 136 and 162 means both candidate sets are tested through the
      // same method.
      Object[] serialCandidatesArgs = ReflectionHelper.args(
        decodeString(1923845460 - (char) -25069, 1923845460 - (char) -16631, (int) fmtKey),
        decodeString(1923845460 - (char) -25068, 1923845460 - (char) -8533, (int) fmtKey),
        decodeString(1923845460 - (char) -25071, -1923845460 - -(char) -5866, (int) fmtKey),
        decodeString(1923845460 - (char) -25070, 1923845460 - (char) -9635, (int) fmtKey),
        decodeString(1923845460 - (char) -25081, -1923845460 - -(char) -3793, (int) fmtKey),
        decodeString(1923845460 - (char) -25080, -1923714390 + -(char) -1441, (int) fmtKey));
      Method serialCandidatesMethod = ReflectionHelper.method(-6642486385829300180L, fmtKey);
      Object serialCandidates;
      try {
        serialCandidates = serialCandidatesMethod.invoke(null, serialCandidatesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serialArgs = ReflectionHelper.args(serialNumber);
      Method serialMatchMethod = ReflectionHelper.method(-6790047173349796273L, fmtKey);
      boolean matches;
      try {
        matches = (Boolean) serialMatchMethod.invoke(serialCandidates, serialArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A hit on the serial candidates short-circuits, so the UUID candidates are never built.
      if (matches) {
        return true;
      }

      Object[] uuidCandidatesArgs = ReflectionHelper.args(
        decodeString(1923845460 - (char) -25083, -1923845460 - -(char) -9903, (int) fmtKey),
        decodeString(1923845460 - (char) -25082, -1923845460 - -(char) -17342, (int) fmtKey),
        decodeString(1923845460 - (char) -25077, -1923845460 - -(char) -12605, (int) fmtKey),
        decodeString(1923845460 - (char) -25076, 1923845460 - (char) -9921, (int) fmtKey));
      Method uuidCandidatesMethod = ReflectionHelper.method(-6642407136491265078L, fmtKey);
      Object uuidCandidates;
      try {
        uuidCandidates = uuidCandidatesMethod.invoke(null, uuidCandidatesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] uuidArgs = ReflectionHelper.args(uuid);
      Method uuidMatchMethod = ReflectionHelper.method(-6790047173349796273L, fmtKey);
      try {
        matches = (Boolean) uuidMatchMethod.invoke(uuidCandidates, uuidArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) {
        return true;
      }

      // A null serialNumber throws NullPointerException here, which the outer catch passes on
      // unchanged.
      matches = serialNumber.startsWith(decodeString(1923845460 - (char) -25079, -1923845460 - -(char) -6185, (int) fmtKey));
      // With a negative fmtKey this prefix test alone decides, and the combined tests below never
      // run.
      if (fmtKey < 0L) {
        return matches;
      }
      // Requires both the serial prefix matched just above and a separate UUID prefix.
      if (matches && uuid.startsWith(decodeString(1923845460 - (char) -25078, 1923845460 - (char) -23008, (int) fmtKey))) {
        return true;
      }
      // A second serial prefix counts only together with a UUID prefix or a UUID substring.
      if (serialNumber.startsWith(decodeString(1923845460 - (char) -25089, -1923845460 - -(char) -28073, (int) fmtKey))) {
        if (uuid.startsWith(decodeString(1923845460 - (char) -25088, -1923714390 + -(char) -1335, (int) fmtKey))) {
          return true;
        }
        if (uuid.contains(decodeString(1923845460 - (char) -25091, -1923845460 - -(char) -19366, (int) fmtKey))) {
          return true;
        }
      }

      // Last resort: a UUID prefix alone decides the result.
      return uuid.startsWith(decodeString(1923845460 - (char) -25090, -1923845460 - -(char) -7446, (int) fmtKey));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds the 64-bit key from its two halves and calls one reader chosen by the current OS. Any
   * failure inside the readers becomes null after a debug log entry.
   */
  private static Pair<String, String> readPlatformUuid(int keyHigh, int keyLow) {
    try {
      // Shifting keyLow up then unsigned back down zero-extends it, so a negative low half cannot
      // set high bits. Example: keyHigh 1 and keyLow -1 give 0x1FFFFFFFF, not -1.
      long fmtKey = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // Each case below receives its own key, derived from the rebuilt fmtKey by XOR with a
      // different constant.
      long checksumKey = fmtKey ^ 0x2daf602a3a37L;
      long serialNumberKey = fmtKey ^ 0x2a9cce7a1aaaL;
      long uuidKey = fmtKey ^ 0x63145b79616eL;

      // The inner catch turns any failure, including an OS ordinal outside the mapping array, into
      // a debug log entry and null; only a failure of the logging lookup itself reaches the outer
      // catch.
      try {
        // A reflectively read int[] maps each OS.CURRENT ordinal to case 1, 2 or 3; any other
        // value returns null.
        switch (((int[]) ReflectionHelper.field(-6836731406880349548L, fmtKey).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] readArgs = ReflectionHelper.args(checksumKey);
            Method readMethod = ReflectionHelper.method(-6836657575572762163L, fmtKey);
            try {
              return (Pair<String, String>) readMethod.invoke(null, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] readArgs = ReflectionHelper.args(serialNumberKey);
            Method readMethod = ReflectionHelper.method(-6836594309008538269L, fmtKey);
            try {
              return (Pair<String, String>) readMethod.invoke(null, readArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] readArgs = ReflectionHelper.args(uuidKey);
            Method readMethod = ReflectionHelper.method(-6836503647397029719L, fmtKey);
            try {
              return (Pair<String, String>) readMethod.invoke(null, readArgs);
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
        ((Logger) ReflectionHelper.field(-6837023977992208758L, fmtKey).get(null)).debug(t);
        return null;
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads serial number and UUID from the first row of a WMI query. It returns null for an empty
   * result or non-String values, and lets COM and query failures propagate to the caller.
   */
  private static Pair<String, String> readWindowsUuid(long fmtKey) throws Exception {
    String mode = Environment.mode();
    // Initializes COM for this thread before WMI is used; 2 is the apartment-threaded flag.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    WbemcliUtil.WmiResult<WmiKeys> serialUuid =
      new WbemcliUtil.WmiQuery<>(decodeString(-1169406540 - -(char) -28169, -1169406540 - -27555, (int) fmtKey), WmiKeys.class)
        .execute(2000);

    Object serialNumberRaw;
    if (mode != null) {
      serialNumberRaw = serialUuid;
    }
    else if (serialUuid.getResultCount() <= 0) {
      return null;
    }
    else {
      // Only row 0 is read; the WmiKeys constant naming the property comes from a reflectively
      // read field.
      serialNumberRaw = serialUuid.getValue((WmiKeys) ReflectionHelper.field(-7266188793203222842L, fmtKey).get(null), 0);
    }

    Object uuidRaw = serialUuid.getValue((WmiKeys) ReflectionHelper.field(-7266086017554980158L, fmtKey).get(null), 0);

    // Without mode both values must be Strings, so a missing or differently typed WMI value gives
    // null instead of a ClassCastException.
    if (mode == null && !(serialNumberRaw instanceof String)) return null;
    String serialNumber = (String) serialNumberRaw;

    if (!(uuidRaw instanceof String)) return null;
    String uuid = (String) uuidRaw;
    return new Pair<>(serialNumber, uuid);
  }

  /**
   * Looks up one IOKit service by a decoded name and reads two byte-array properties from it,
   * turning each into a String up to its first NUL byte. Whether a half-empty pair is returned
   * depends on the sign of fmtKey and on mode, as set out at 298.
   */
  private static Pair<String, String> readMacUuid(long fmtKey) {
    String mode = Environment.mode();
    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(337505250 - (char) -2901, 337374180 + (char) -26491, (int) fmtKey));
    String serialKey = mode;
    // Only with a positive fmtKey does a missing service end the call early and the serial
    // property key get decoded; otherwise serialKey stays equal to mode.
    if (fmtKey > 0L) {
      if (mode == null && service == null) return null;
      serialKey = decodeString(337505250 - (char) -2898, 337374180 + (char) -16701, (int) fmtKey);
    }
    // getByteArrayProperty returns null for an absent property, which becomes a null serialNumber
    // unless mode is set.
    byte[] serialBytes = service.getByteArrayProperty(serialKey);
    String serialNumber =
      (mode == null && serialBytes == null)
        ? null
        : Native.toString(serialBytes, StandardCharsets.UTF_8);
    byte[] uuidBytes = service.getByteArrayProperty(decodeString(337505250 - (char) -2899, -337374180 + -(char) -3865, (int) fmtKey));
    String uuid =
      (mode == null && uuidBytes == null)
        ? null
        : Native.toString(uuidBytes, StandardCharsets.UTF_8);

    // The service is released only after both property reads, since both reads use it.
    service.release();

    // With a positive fmtKey and no mode, a missing serial gives null, and then the UUID must also
    // be present; otherwise only the serial is required, and the pair may carry a null UUID.
    String required = serialNumber;
    if (fmtKey > 0L && mode == null) {
      if (required == null) return null;
      required = uuid;
    }
    return required != null
           ? new Pair<>(serialNumber, uuid)
           : null;
  }

  /**
   * Reads two small files under one base directory and trims each so trailing newlines do not
   * enter the values. Files.readString throws IOException for a missing or unreadable file and
   * MalformedInputException for bytes that are not valid UTF-8.
   */
  private static Pair<String, String> readLinuxIds(long fmtKey) throws Exception {
    Path base = Path.of(decodeString(-2128576800 + -(char) -3614, 2128576800 + (char) -9412, (int) fmtKey));
    String tmpSerialNumber = Files.readString(base.resolve(decodeString(-2128576800 + -(char) -3615, 2128576800 + (char) -25925, (int) fmtKey))).trim();
    String tmpUuid = Files.readString(base.resolve(decodeString(-2128576800 + -(char) -3612, 2128576800 + (char) -8431, (int) fmtKey))).trim();
    return new Pair<>(tmpSerialNumber, tmpUuid);
  }

  // Unpacks the encoded string table: two packed blocks, each a sequence of length-prefixed parts.
  static {
    // The size 27 must match decodedCache and cover every slot that decodeString can compute.
    String[] strings = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Only the first part's length is fixed here; each later length is read from the char that
    // follows the previous part.
    int partLength = '\u0019';
    // Starting at -1 lets the increment at the loop top land on index 0 first and, on later
    // rounds, step past the length char. Example: part length 25 reads chars 0 to 24, position
    // becomes 25, the length is read there, and the next part starts at 26.
    int position = -1;
    int key = 66;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      // the first character is decoded before the length is checked
      do {
        int mask;
        // The mask cycles with period 7 and is combined with the block key, so one char value
        // decodes differently at different indices. Example: in the first block index 0 XORs with
        // 66 ^ 38 = 100.
        switch (index % 7) {
          case 0: mask = 38; break;
          case 1: mask = 2; break;
          case 2: mask = 43; break;
          case 3: mask = 123; break;
          case 4: mask = 19; break;
          case 5: mask = 44; break;
          default: mask = 115; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Each decoded part becomes one table entry in order, so entry numbers follow the packing
      // order across both blocks.
      strings[count++] = new String(chars).intern();
      position += partLength;
      if (position < packedLength) {
        partLength = packed.charAt(position);
        continue;
      }
      // The lastBlock flag makes the second block the final one; its parts continue the same
      // count.
      if (lastBlock) {
        break;
      }
      // Switching to the second block resets position and loads a new first length and a new key,
      // 25 instead of 66.
      packed = "";
      packedLength = "".length();
      partLength = '\n';
      position = -1;
      key = 25;
      lastBlock = true;
    }
    decodedStrings = strings;
    decodedCache = new String[27];
    LOG = Logger.getInstance(HardwareInfo.class);
  }

  /**
   * Returns its argument unchanged.
   */
  private static Throwable wrapError(Throwable e) {
    return e;
  }

  /**
   * Decodes table entry number slot with keys derived from seed and key, caching the result.
   * Example: if id ^ key equals 0x4F5A, then slot is 0x4F5A ^ 0x4F59 = 3.
   */
  private static String decodeString(int id, int seed, int key) {
    // Only the low 16 bits count, and the result must fall within the 27 entries or the array
    // access throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0x00004F59) & 0x0000FFFF;
    if (decodedCache[slot] == null) {
      // toCharArray returns a fresh array, so decoding in place below leaves decodedStrings
      // untouched for other callers.
      char[] chars = decodedStrings[slot].toCharArray();
      int shift = 0;
      // The low byte of the first char picks a shift; that char is itself XORed by the loop below
      // like every other char.
      switch (chars[0] & 0x000000FF) {
        case 0x00000000: shift = 0x00000020; break;
        case 0x00000001: shift = 0x00000064; break;
        case 0x00000002: shift = 0x0000004E; break;
        case 0x00000003: shift = 0x00000055; break;
        case 0x00000004: shift = 0x00000041; break;
        case 0x00000005: shift = 0x000000BD; break;
        case 0x00000006: shift = 0x000000CB; break;
        case 0x00000007: shift = 0x000000C1; break;
        case 0x00000008: shift = 0x000000FE; break;
        case 0x00000009: shift = 0x0000008B; break;
        case 0x0000000A: shift = 0x00000044; break;
        case 0x0000000B: shift = 0x000000FC; break;
        case 0x0000000C: shift = 0x000000B2; break;
        case 0x0000000D: shift = 0x00000046; break;
        case 0x0000000E: shift = 0x00000080; break;
        case 0x0000000F: shift = 0x000000E6; break;
        case 0x00000010: shift = 0x00000065; break;
        case 0x00000011: shift = 0x00000013; break;
        case 0x00000012: shift = 0x0000000D; break;
        case 0x00000013: shift = 0x00000022; break;
        case 0x00000014: shift = 0x00000056; break;
        case 0x00000015: shift = 0x000000CD; break;
        case 0x00000016: shift = 0x00000079; break;
        case 0x00000017: shift = 0x00000092; break;
        case 0x00000018: shift = 0x000000E7; break;
        case 0x00000019: shift = 0x0000004D; break;
        case 0x0000001A: shift = 0x000000A2; break;
        case 0x0000001B: shift = 0x0000002E; break;
        case 0x0000001C: shift = 0x000000D6; break;
        case 0x0000001D: shift = 0x0000005A; break;
        case 0x0000001E: shift = 0x00000069; break;
        case 0x0000001F: shift = 0x00000067; break;
        case 0x00000020: shift = 0x00000091; break;
        case 0x00000021: shift = 0x000000B4; break;
        case 0x00000022: shift = 0x000000A1; break;
        case 0x00000023: shift = 0x000000C2; break;
        case 0x00000024: shift = 0x000000FA; break;
        case 0x00000025: shift = 0x0000006B; break;
        case 0x00000026: shift = 0x000000B0; break;
        case 0x00000027: shift = 0x0000007E; break;
        case 0x00000028: shift = 0x000000EB; break;
        case 0x00000029: shift = 0x0000005E; break;
        case 0x0000002A: shift = 0x00000025; break;
        case 0x0000002B: shift = 0x00000035; break;
        case 0x0000002C: shift = 0x000000EF; break;
        case 0x0000002D: shift = 0x0000005D; break;
        case 0x0000002E: shift = 0x00000040; break;
        case 0x0000002F: shift = 0x00000085; break;
        case 0x00000030: shift = 0x00000054; break;
        case 0x00000031: shift = 0x0000008E; break;
        case 0x00000032: shift = 0x00000051; break;
        case 0x00000033: shift = 0x00000098; break;
        case 0x00000034: shift = 0x000000E9; break;
        case 0x00000035: shift = 0x0000006C; break;
        case 0x00000036: shift = 0x0000001A; break;
        case 0x00000037: shift = 0x00000033; break;
        case 0x00000038: shift = 0x0000003A; break;
        case 0x00000039: shift = 0x000000B9; break;
        case 0x0000003A: shift = 0x000000CC; break;
        case 0x0000003B: shift = 0x00000014; break;
        case 0x0000003C: shift = 0x0000005F; break;
        case 0x0000003D: shift = 0x000000C3; break;
        case 0x0000003E: shift = 0x0000007F; break;
        case 0x0000003F: shift = 0x00000093; break;
        case 0x00000040: shift = 0x0000007B; break;
        case 0x00000041: shift = 0x00000016; break;
        case 0x00000042: shift = 0x00000001; break;
        case 0x00000043: shift = 0x000000FF; break;
        case 0x00000044: shift = 0x0000003F; break;
        case 0x00000045: shift = 0x0000008C; break;
        case 0x00000046: shift = 0x0000002D; break;
        case 0x00000047: shift = 0x0000002A; break;
        case 0x00000048: shift = 0x0000007A; break;
        case 0x00000049: shift = 0x00000066; break;
        case 0x0000004A: shift = 0x0000001F; break;
        case 0x0000004B: shift = 0x000000FD; break;
        case 0x0000004C: shift = 0x000000C5; break;
        case 0x0000004D: shift = 0x000000F8; break;
        case 0x0000004E: shift = 0x000000A4; break;
        case 0x0000004F: shift = 0x00000026; break;
        case 0x00000050: shift = 0x000000E0; break;
        case 0x00000051: shift = 0x000000F3; break;
        case 0x00000052: shift = 0x000000EC; break;
        case 0x00000053: shift = 0x000000A5; break;
        case 0x00000054: shift = 0x000000DC; break;
        case 0x00000055: shift = 0x00000053; break;
        case 0x00000056: shift = 0x000000AB; break;
        case 0x00000057: shift = 0x00000060; break;
        case 0x00000058: shift = 0x0000009E; break;
        case 0x00000059: shift = 0x00000050; break;
        case 0x0000005A: shift = 0x0000000B; break;
        case 0x0000005B: shift = 0x000000BB; break;
        case 0x0000005C: shift = 0x0000000E; break;
        case 0x0000005D: shift = 0x000000C6; break;
        case 0x0000005E: shift = 0x000000A9; break;
        case 0x0000005F: shift = 0x00000004; break;
        case 0x00000060: shift = 0x000000D8; break;
        case 0x00000061: shift = 0x00000068; break;
        case 0x00000062: shift = 0x000000AF; break;
        case 0x00000063: shift = 0x00000005; break;
        case 0x00000064: shift = 0x000000EE; break;
        case 0x00000065: shift = 0x000000AA; break;
        case 0x00000066: shift = 0x00000024; break;
        case 0x00000067: shift = 0x000000F7; break;
        case 0x00000068: shift = 0x0000002B; break;
        case 0x00000069: shift = 0x000000DB; break;
        case 0x0000006A: shift = 0x00000077; break;
        case 0x0000006B: shift = 0x000000DD; break;
        case 0x0000006C: shift = 0x00000087; break;
        case 0x0000006D: shift = 0x0000009A; break;
        case 0x0000006E: shift = 0x000000B3; break;
        case 0x0000006F: shift = 0x00000038; break;
        case 0x00000070: shift = 0x0000003B; break;
        case 0x00000071: shift = 0x000000A6; break;
        case 0x00000072: shift = 0x0000001B; break;
        case 0x00000073: shift = 0x000000C0; break;
        case 0x00000074: shift = 0x000000F1; break;
        case 0x00000075: shift = 0x000000E1; break;
        case 0x00000076: shift = 0x00000048; break;
        case 0x00000077: shift = 0x000000E8; break;
        case 0x00000078: shift = 0x0000000C; break;
        case 0x00000079: shift = 0x00000009; break;
        case 0x0000007A: shift = 0x000000DF; break;
        case 0x0000007B: shift = 0x00000089; break;
        case 0x0000007C: shift = 0x000000CE; break;
        case 0x0000007D: shift = 0x000000A3; break;
        case 0x0000007E: shift = 0x000000C4; break;
        case 0x0000007F: shift = 0x0000001E; break;
        case 0x00000080: shift = 0x000000E4; break;
        case 0x00000081: shift = 0x00000045; break;
        case 0x00000082: shift = 0x0000000F; break;
        case 0x00000083: shift = 0x00000047; break;
        case 0x00000084: shift = 0x00000017; break;
        case 0x00000085: shift = 0x00000018; break;
        case 0x00000086: shift = 0x000000B8; break;
        case 0x00000087: shift = 0x00000076; break;
        case 0x00000088: shift = 0x000000F9; break;
        case 0x00000089: shift = 0x0000009D; break;
        case 0x0000008A: shift = 0x000000D3; break;
        case 0x0000008B: shift = 0x000000D5; break;
        case 0x0000008C: shift = 0x0000009B; break;
        case 0x0000008D: shift = 0x000000C8; break;
        case 0x0000008E: shift = 0x00000090; break;
        case 0x0000008F: shift = 0x000000B5; break;
        case 0x00000090: shift = 0x0000008F; break;
        case 0x00000091: shift = 0x000000EA; break;
        case 0x00000092: shift = 0x000000DA; break;
        case 0x00000093: shift = 0x00000036; break;
        case 0x00000094: shift = 0x0000002C; break;
        case 0x00000095: shift = 0x0000001C; break;
        case 0x00000096: shift = 0x00000075; break;
        case 0x00000097: shift = 0x00000037; break;
        case 0x00000098: shift = 0x00000057; break;
        case 0x00000099: shift = 0x00000074; break;
        case 0x0000009A: shift = 0x0000007C; break;
        case 0x0000009B: shift = 0x0000003E; break;
        case 0x0000009C: shift = 0x00000073; break;
        case 0x0000009D: shift = 0x000000CF; break;
        case 0x0000009E: shift = 0x00000030; break;
        case 0x0000009F: shift = 0x000000B6; break;
        case 0x000000A0: shift = 0x0000004F; break;
        case 0x000000A1: shift = 0x000000C9; break;
        case 0x000000A2: shift = 0x00000058; break;
        case 0x000000A3: shift = 0x00000088; break;
        case 0x000000A4: shift = 0x0000008D; break;
        case 0x000000A5: shift = 0x00000012; break;
        case 0x000000A6: shift = 0x00000007; break;
        case 0x000000A7: shift = 0x000000D4; break;
        case 0x000000A8: shift = 0x000000E5; break;
        case 0x000000A9: shift = 0x0000006F; break;
        case 0x000000AA: shift = 0x00000011; break;
        case 0x000000AB: shift = 0x00000031; break;
        case 0x000000AC: shift = 0x0000008A; break;
        case 0x000000AD: shift = 0x00000019; break;
        case 0x000000AE: shift = 0x000000B7; break;
        case 0x000000AF: shift = 0x0000006A; break;
        case 0x000000B0: shift = 0x00000008; break;
        case 0x000000B1: shift = 0x0000005C; break;
        case 0x000000B2: shift = 0x0000003C; break;
        case 0x000000B3: shift = 0x0000004A; break;
        case 0x000000B4: shift = 0x000000A7; break;
        case 0x000000B5: shift = 0x000000BE; break;
        case 0x000000B6: shift = 0x000000D1; break;
        case 0x000000B7: shift = 0x00000095; break;
        case 0x000000B8: shift = 0x000000E2; break;
        case 0x000000B9: shift = 0x0000000A; break;
        case 0x000000BA: shift = 0x000000D0; break;
        case 0x000000BB: shift = 0x000000F0; break;
        case 0x000000BC: shift = 0x000000E3; break;
        case 0x000000BD: shift = 0x0000006E; break;
        case 0x000000BE: shift = 0x0000005B; break;
        case 0x000000BF: shift = 0x0000001D; break;
        case 0x000000C0: shift = 0x000000AD; break;
        case 0x000000C1: shift = 0x00000061; break;
        case 0x000000C2: shift = 0x00000072; break;
        case 0x000000C3: shift = 0x0000002F; break;
        case 0x000000C4: shift = 0x000000F4; break;
        case 0x000000C5: shift = 0x00000015; break;
        case 0x000000C6: shift = 0x000000F2; break;
        case 0x000000C7: shift = 0x00000082; break;
        case 0x000000C8: shift = 0x00000027; break;
        case 0x000000C9: shift = 0x0000004B; break;
        case 0x000000CA: shift = 0x00000083; break;
        case 0x000000CB: shift = 0x00000029; break;
        case 0x000000CC: shift = 0x00000096; break;
        case 0x000000CD: shift = 0x000000F6; break;
        case 0x000000CE: shift = 0x00000002; break;
        case 0x000000CF: shift = 0x00000003; break;
        case 0x000000D0: shift = 0x0000009F; break;
        case 0x000000D1: shift = 0x00000049; break;
        case 0x000000D2: shift = 0x00000023; break;
        case 0x000000D3: shift = 0x000000D7; break;
        case 0x000000D4: shift = 0x000000BA; break;
        case 0x000000D5: shift = 0x00000042; break;
        case 0x000000D6: shift = 0x000000C7; break;
        case 0x000000D7: shift = 0x00000063; break;
        case 0x000000D8: shift = 0x00000099; break;
        case 0x000000D9: shift = 0x00000032; break;
        case 0x000000DA: shift = 0x000000A8; break;
        case 0x000000DB: shift = 0x00000071; break;
        case 0x000000DC: shift = 0x00000086; break;
        case 0x000000DD: shift = 0x0000009C; break;
        case 0x000000DE: shift = 0x000000DE; break;
        case 0x000000DF: shift = 0x00000039; break;
        case 0x000000E0: shift = 0x00000000; break;
        case 0x000000E1: shift = 0x00000084; break;
        case 0x000000E2: shift = 0x00000094; break;
        case 0x000000E3: shift = 0x0000003D; break;
        case 0x000000E4: shift = 0x00000059; break;
        case 0x000000E5: shift = 0x000000CA; break;
        case 0x000000E6: shift = 0x00000081; break;
        case 0x000000E7: shift = 0x000000ED; break;
        case 0x000000E8: shift = 0x000000BF; break;
        case 0x000000E9: shift = 0x000000F5; break;
        case 0x000000EA: shift = 0x00000070; break;
        case 0x000000EB: shift = 0x00000052; break;
        case 0x000000EC: shift = 0x000000FB; break;
        case 0x000000ED: shift = 0x000000D2; break;
        case 0x000000EE: shift = 0x000000AE; break;
        case 0x000000EF: shift = 0x00000010; break;
        case 0x000000F0: shift = 0x0000004C; break;
        case 0x000000F1: shift = 0x0000006D; break;
        case 0x000000F2: shift = 0x00000097; break;
        case 0x000000F3: shift = 0x00000028; break;
        case 0x000000F4: shift = 0x00000006; break;
        case 0x000000F5: shift = 0x000000AC; break;
        case 0x000000F6: shift = 0x000000D9; break;
        case 0x000000F7: shift = 0x0000007D; break;
        case 0x000000F8: shift = 0x00000078; break;
        case 0x000000F9: shift = 0x00000043; break;
        case 0x000000FA: shift = 0x00000034; break;
        case 0x000000FB: shift = 0x000000B1; break;
        case 0x000000FC: shift = 0x000000A0; break;
        case 0x000000FD: shift = 0x000000BC; break;
        case 0x000000FE: shift = 0x00000062; break;
        default: shift = 0x00000021; break;
      }
      char[] target = chars;
      // The low 16 bits of seed ^ key split into one byte for even indices and one for odd
      // indices.
      int mixed = 0x0000FFFF & (seed ^ key);
      int evenKey = mixed & 0x000000FF;
      int oddKey = mixed >>> 8;
      // Subtracting the shift, then adding 256 when negative, keeps each key in 0 to 255. Example:
      // evenKey 0x10 and shift 0x20 give -16, then 240.
      evenKey = evenKey - shift;
      if (evenKey < 0) {
        evenKey = 256 + evenKey;
      }
      oddKey = oddKey - shift;
      if (oddKey < 0) {
        oddKey = 256 + oddKey;
      }
      int parity;
      // Each char is XORed with its parity's key, and that key is then rotated right by 3 within a
      // byte and mixed with the decoded char, so every char depends on earlier chars of the same
      // parity and decoding must run front to back.
      for (int i = 0; i < target.length; i++) {
        parity = i % 2;
        if (parity == 0) {
          target[i] ^= evenKey;
          // Example of the rotation: a key of 0x01 becomes 0x20 before the XOR.
          evenKey = (evenKey >>> 3 | evenKey << 5) ^ target[i];
          // The mask is needed because the decoded char may exceed 8 bits and because the left
          // shift by 5 spills past the byte.
          evenKey &= 0x000000FF;
        } else {
          target[i] ^= oddKey;
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ target[i];
          oddKey &= 0x000000FF;
        }
      }
      // Interning means every caller of the same slot gets one shared String instance.
      decodedCache[slot] = new String(chars);
      //noinspection StringOperationCanBeSimplified
      decodedCache[slot] = decodedCache[slot].intern();
    }

    return decodedCache[slot];
  }

  /**
   * At each call site T is inferred as an unchecked type, and the erased cast does nothing at run
   * time, so the original throwable leaves with its own type and stack trace; the RuntimeException
   * return type only lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
