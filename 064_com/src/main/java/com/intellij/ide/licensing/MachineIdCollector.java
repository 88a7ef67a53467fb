/*
 * Builds a machine identifier string from a product code and decides whether the host looks like a
 * virtual machine, using hardware identifiers specific to each platform. getMachineId anonymizes
 * the product code through MachineIdManager and hashes it with a pair of methods resolved by
 * reflection. It then prefixes the hash with one of two table strings, chosen by a reflectively
 * invoked boolean check. isVirtualMachine gets an identifier pair from getPlatformMachineInfo,
 * which picks the WMI, IOKit or file reader for the current OS, and tests that pair against table
 * strings. Every literal string comes from one shared table, decoded in the static initializer and
 * then per entry by decryptString; both arrays are class state. Each method joins its long and int
 * parameters into one 64-bit key that selects table slots and reflected members, so callers must
 * pass halves that belong together.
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

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Builds an anonymized machine identifier and detects virtual machines.
 * Methods and fields are resolved by id through {@link ReflectionHelper}.
 */
final class MachineIdCollector {
  private static final Logger log = Logger.getInstance(MachineIdCollector.class);

  /**
   * scrambleLength is zero-extended before the OR, so a negative length cannot fill the upper
   * half. For example, scrambleKey 1 and scrambleLength -1 give key 0x1_FFFFFFFF, not -1.
   */
  static String getMachineId(String productCode, long scrambleKey, int scrambleLength) {
    // the two halves form one 64-bit key
    long key = scrambleKey << 32 | (long)scrambleLength << 32 >>> 32;
    // The key is XORed with a constant of this method and split into a high long and a low int.
    // That pair becomes the (scrambleKey, scrambleLength) arguments of the callee invoked below.
    long derivedKey = key ^ 0x4608319c1c1eL;
    long derivedHigh = derivedKey >>> 32;
    int derivedLow = (int)(derivedKey << 32 >>> 32);
    // The flag is read once. When it is off, the empty check and anonymization are skipped, and
    // the raw productCode reaches the prefix step unhashed.
    boolean checksEnabled = FeatureFlags.isEnabled();

    String anonymizedCode = productCode;
    if (checksEnabled) {
      // An empty product code is rejected, with the exception message taken from the string table.
      if (anonymizedCode.isEmpty()) {
        throw new IllegalArgumentException(decryptString(1034797650 - 31286, 1034797650 - (char) -25828, (int)key));
      }
      anonymizedCode = MachineIdManager.INSTANCE.getAnonymizedMachineId(productCode);
    }

    String hashedId = anonymizedCode;
    if (checksEnabled) {
      // A null from anonymization is not hashed; a fixed table string takes the place of the hash.
      if (hashedId != null) {
        // Hashing takes two reflective steps. A static method receives the UTF-8 bytes of the
        // anonymized code and returns an object, and a no-argument method called on that object
        // returns the string.
        Object digester = invoke(ReflectionHelper.method(-3188023890113337044L, key), null, ReflectionHelper.args(anonymizedCode.getBytes(StandardCharsets.UTF_8)));
        hashedId = (String)invoke(ReflectionHelper.method(-3302071134843972788L, key), digester, ReflectionHelper.noArgs());
      }
      else {
        hashedId = decryptString(1034797650 - 31285, 1034797650 - 30424, (int)key);
      }
    }

    // The boolean comes from a reflectively resolved static method, which is passed the derived
    // high and low halves as its key pair.
    boolean isVM = (Boolean)invoke(ReflectionHelper.method(-3188061941096158019L, key), null, ReflectionHelper.args(derivedHigh, derivedLow));
    // Only the prefix depends on the check; the hashed part is the same either way.
    String prefix = isVM ? decryptString(1034797650 - 31284, 1034797650 - (char) -32288, (int)key) : decryptString(1034797650 - 31283, 1034797650 - (char) -18635, (int)key);
    return prefix + hashedId;
  }

  /**
   * Returns true as soon as any check matches. With the skip flag set, only the first check is
   * made and its result is returned at once.
   */
  private static boolean isVirtualMachine(long scrambleKey, int scrambleLength) {
    long key = scrambleKey << 32 | (long)scrambleLength << 32 >>> 32;
    long derivedKey = key ^ 0x379c3e677bdeL;
    long derivedHigh = derivedKey >>> 32;
    int derivedLow = (int)(derivedKey << 32 >>> 32);
    boolean skipCheck = FeatureFlags.isCheckSkipped();
    // The identifier pair (system value first, user value second) comes through a reflective call
    // given this method's derived key halves.
    Pair<String, String> machineInfo = (Pair<String, String>)invoke(ReflectionHelper.method(-3468095810847698112L, key), null, ReflectionHelper.args(derivedHigh, derivedLow));
    Object first = machineInfo;
    if (!skipCheck) {
      // When no platform info is available, the answer is false.
      if (machineInfo == null) return false;
      first = machineInfo.first;
    }
    String systemInfo = (String)first;
    String userInfo = machineInfo.second;

    // A static factory turns six table strings into an object. A predicate method called on that
    // object with systemInfo gives the boolean for this first check.
    boolean ok = (Boolean)invoke(ReflectionHelper.method(-3617852342712676341L, key),
                                 invoke(ReflectionHelper.method(-3468029605726559282L, key), null,
                                        ReflectionHelper.args(
                                          decryptString(204600270 - (char) -24632, -204600270 - -(char) -27258, (int)key),
                                          decryptString(204600270 - (char) -24633, 204600270 - (char) -27421, (int)key),
                                          decryptString(204600270 - (char) -24630, -204600270 - -29718, (int)key),
                                          decryptString(204600270 - (char) -24631, -204600270 - -(char) -16481, (int)key),
                                          decryptString(204600270 - (char) -24636, -204600270 - -(char) -30259, (int)key),
                                          decryptString(204600270 - (char) -24637, -204600270 - -(char) -4781, (int)key))),
                                 ReflectionHelper.args(systemInfo));
    // Stops at the first positive match. Under the skip flag it also stops here, so later checks
    // never run.
    if (skipCheck || ok) return ok;

    // The second check calls the same predicate method, on an object that a different factory
    // builds from four strings, and applies it to userInfo.
    ok = (Boolean)invoke(ReflectionHelper.method(-3617852342712676341L, key),
                         invoke(ReflectionHelper.method(-3467970890189310505L, key), null,
                                ReflectionHelper.args(
                                  decryptString(204600270 - (char) -24634, -204600270 - -(char) -19175, (int)key),
                                  decryptString(204600270 - (char) -24635, 204600270 - (char) -17734, (int)key),
                                  decryptString(204600270 - (char) -24640, -204600270 - -(char) -31951, (int)key),
                                  decryptString(204600270 - (char) -24641, -204600270 - -(char) -6309, (int)key))),
                         ReflectionHelper.args(userInfo));
    if (skipCheck || ok) return ok;

    // Without a negative scrambleLength, this prefix test on systemInfo decides the result.
    ok = systemInfo.startsWith(decryptString(204600270 - (char) -24638, 204600270 - (char) -5607, (int)key));
    if (scrambleLength < 0) {
      // This branch runs only for a non-negative scrambleKey. A match on both the system prefix
      // and the user prefix returns true; otherwise ok is replaced by a second system-prefix test.
      if (!skipCheck && scrambleKey >= 0L) {
        if (ok) {
          ok = userInfo.startsWith(decryptString(204600270 - (char) -24639, 204600270 - (char) -17057, (int)key));
          if (ok) return true;
        }
        ok = systemInfo.startsWith(decryptString(204600270 - (char) -24644, 204600270 - (char) -4326, (int)key));
      }

      // If ok holds, a user prefix or a user substring match returns true. Either way, ok then
      // becomes the result of one last user-prefix test.
      if (!skipCheck) {
        if (ok) {
          ok = userInfo.startsWith(decryptString(204600270 - (char) -24645, 204600270 - (char) -6838, (int)key));
          if (ok) return true;

          ok = userInfo.contains(decryptString(204600270 - (char) -24642, 204600270 - (char) -13597, (int)key));
          if (ok) return true;
        }
        ok = userInfo.startsWith(decryptString(204600270 - (char) -24643, -204600270 - -32388, (int)key));
      }
    }

    return ok;
  }

  /**
   * Each platform reader gets its own derived key. The Windows and Linux readers take the full
   * 64-bit value (they use only its low 32 bits), while the macOS reader takes split halves.
   */
  private static Pair<String, String> getPlatformMachineInfo(long scrambleKey, int scrambleLength) {
    long key = scrambleKey << 32 | (long)scrambleLength << 32 >>> 32;
    long windowsKey = key ^ 0x10c573470a72L;
    long macKey = key ^ 0xf110593346aL;
    long macKeyHigh = macKey >>> 32;
    int macKeyLow = (int)(macKey << 32 >>> 32);
    long linuxKey = key ^ 0x52664b9429e1L;
    try {
      // A static int array, read by reflection and indexed by the ordinal of the current OS, maps
      // the OS to case 1, 2 or 3. Any other value falls through and returns null.
      switch (((int[])readStatic(ReflectionHelper.field(-5475780208324496656L, key)))[OS.CURRENT.ordinal()]) {
        case 1 -> {
          return (Pair<String, String>)invoke(ReflectionHelper.method(-5475725439552824787L, key), null, ReflectionHelper.args(windowsKey));
        }
        case 2 -> {
          return (Pair<String, String>)invoke(ReflectionHelper.method(-5475668952133253116L, key), null, ReflectionHelper.args(macKeyHigh, macKeyLow));
        }
        case 3 -> {
          return (Pair<String, String>)invoke(ReflectionHelper.method(-5475556576234417315L, key), null, ReflectionHelper.args(linuxKey));
        }
      }
    }
    catch (Throwable t) {
      ((Logger)readStatic(ReflectionHelper.field(-5475528351222709685L, key))).debug(t);
    }
    return null;
  }

  private static Pair<String, String> queryWindowsWmi(long scrambleKey) throws Exception {
    boolean skipCheck = FeatureFlags.isCheckSkipped();
    // 2 is COINIT_APARTMENTTHREADED. The return code is not checked, so the query runs even if COM
    // was already initialized in another mode.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    // The query text comes from the string table and maps columns through the WmiProperty enum.
    // execute waits up to 2000 milliseconds.
    WbemcliUtil.WmiResult<WmiProperty> result =
      new WbemcliUtil.WmiQuery<>(decryptString(1091682030 - (char) -26316, 1091682030 - 24548, (int)scrambleKey),
                                 WmiProperty.class).execute(2000);

    Object deviceId = result;
    if (!skipCheck) {
      // With no rows, the result is null. Otherwise both values are read from row 0.
      if (result.getResultCount() <= 0) return null;
      deviceId = result.getValue((WmiProperty)readStatic(ReflectionHelper.field(-4723904506583758864L, scrambleKey)), 0);
    }
    Object serialNumber = result.getValue((WmiProperty)readStatic(ReflectionHelper.field(-4723837127653390290L, scrambleKey)), 0);

    // If either value is not a String, for example a null column, the result is null.
    if (!skipCheck && !(deviceId instanceof String)) return null;
    String deviceIdStr = (String)deviceId;

    if (!skipCheck && !(serialNumber instanceof String)) return null;
    String serialNumberStr = (String)serialNumber;
    return new Pair<>(deviceIdStr, serialNumberStr);
  }

  private static Pair<String, String> queryMacIoKit(long scrambleKey, int scrambleLength) {
    long key = scrambleKey << 32 | (long)scrambleLength << 32 >>> 32;
    boolean checksEnabled = FeatureFlags.isEnabled();
    // The service name is a table string. When checks are enabled, a missing service means null.
    IOKit.IOService service = IOKitUtil.getMatchingService(decryptString(935708730 - (char) -21353, 935708730 - 31033, (int)key));
    if (checksEnabled && service == null) return null;

    byte[] bytes1 = service.getByteArrayProperty(decryptString(935708730 - (char) -21350, 935708730 - (char) -15612, (int)key));
    // Native.toString stops at the first zero byte, so trailing NUL padding in the property is
    // dropped.
    String deviceId = (checksEnabled && bytes1 == null) ? null : Native.toString(bytes1, StandardCharsets.UTF_8);
    byte[] bytes2 = service.getByteArrayProperty(decryptString(935708730 - (char) -21351, -935708730 - -(char) -32699, (int)key));
    String serialNumber = (checksEnabled && bytes2 == null) ? null : Native.toString(bytes2, StandardCharsets.UTF_8);
    // The service is released only after both properties have been read from it.
    service.release();

    String checked = deviceId;
    // For a non-negative scrambleKey, both values must be present. Otherwise only deviceId is
    // required, and the pair may hold a null serial number.
    if (scrambleKey >= 0L && checksEnabled) {
      if (deviceId == null) return null;
      checked = serialNumber;
    }
    if (checked != null) {
      return new Pair<>(deviceId, serialNumber);
    }
    return null;
  }

  private static Pair<String, String> readLinuxMachineFiles(long scrambleKey) throws Exception {
    // The root directory and both file names are table strings, and the two files are resolved
    // relative to that root.
    Path machineRoot = Path.of(decryptString(2042725950 + 32743, -2042725950 + -(char) -16018, (int)scrambleKey));
    String machineId;
    String deviceId;
    // Each file is read in full as UTF-8 and trimmed, which removes trailing newlines. A missing
    // or unreadable file throws, and getPlatformMachineInfo catches and logs it.
    machineId = Files.readString(machineRoot.resolve(decryptString(2042725950 + 32742, 2042725950 + (char) -22619, (int)scrambleKey))).trim();
    deviceId = Files.readString(machineRoot.resolve(decryptString(2042725950 + 32745, -2042725950 + -(char) -17443, (int)scrambleKey))).trim();
    return new Pair<>(machineId, deviceId);
  }

  // Invokes the method and rethrows the target's exception unwrapped.
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      // Static methods are called with a null target. Callers pass the argument arrays made by
      // ReflectionHelper.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets the catch in getPlatformMachineInfo, and any callers above, see the
      // original exception type instead of InvocationTargetException.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      // IllegalAccessException is checked, but it passes through undeclared as if it were
      // unchecked.
      throw sneakyThrow(e);
    }
  }

  /**
   * Passing a null receiver means only static fields can be read this way.
   */
  private static Object readStatic(Field field) {
    try {
      return field.get(null);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * T is inferred as RuntimeException at each call site, so the compiler does not require checked
   * exceptions to be declared. The cast is erased at runtime, so the original throwable is thrown
   * unchanged. The return type exists only so callers can write throw sneakyThrow(...) and end
   * control flow; the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Holds the 27 entries after the first decoding stage, indexed by the slot decryptString
   * computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Holds the finished strings, filled lazily; a null slot has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  // Decodes the string table in two passes, each with its own data and key.
  static {
    // Each chunk's length is stored in the character just before it, except the first chunk, whose
    // length is the initial shift. Each character is XORed with key ^ a constant that cycles every
    // 7 positions. For example, with key 65, position 0 uses 65 ^ 80 = 17 and position 1 uses 65 ^
    // 114 = 51. Both passes write to one array through one running index.
    String[] strings = new String[27];
    int index = 0;
    String data = "";
    int length = data.length();
    char shift = '\u0019';
    int position = -1;
    int key = 65;
    boolean secondPass = false;
    while (true) {
      // position starts at -1, so the first chunk starts at 0. Later, position points at a length
      // character and the increment steps past it.
      position++;
      String chunk = data.substring(position, position + shift);
      char[] chars = chunk.toCharArray();
      int i = 0;
      do {
        int keyPart;
        switch (i % 7) {
          case 0 -> keyPart = 80;
          case 1 -> keyPart = 114;
          case 2 -> keyPart = 56;
          case 3 -> keyPart = 18;
          case 4 -> keyPart = 99;
          case 5 -> keyPart = 48;
          default -> keyPart = 36;
        }
        chars[i] = (char)(chars[i] ^ (key ^ keyPart));
        i++;
      }
      while (i < chars.length);
      strings[index++] = new String(chars).intern();
      // After the chunk, position lands on the next length character; reaching the end of the data
      // ends the pass.
      if ((position += shift) < length) {
        shift = data.charAt(position);
        continue;
      }
      // The second pass uses its own data, a first-chunk length of 10 and key 66, then the loop
      // exits after it.
      if (secondPass) {
        break;
      }
      data = "";
      length = data.length();
      shift = '\n';
      position = -1;
      key = 66;
      secondPass = true;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[27];
  }

  // Decodes a table entry on first use and caches it.
  private static String decryptString(int index, int rand, int seed) {
    // Only the low 16 bits of index ^ seed ^ 0xFFFF9810 choose the slot. For example, if index ^
    // seed ends in 0x9812, the slot is 0x9812 ^ 0x9810 = 2. A seed that does not match the
    // caller's constant gives an out-of-range slot and an ArrayIndexOutOfBoundsException.
    int i = (index ^ seed ^ 0xFFFF9810) & 0xFFFF;
    if (decryptedStrings[i] == null) {
      char[] chars = encryptedStrings[i].toCharArray();
      int length = chars.length;
      int shift;
      // The low byte of the still-encoded first character selects a shift value from a 256-entry
      // substitution. The first character is then decoded along with the rest.
      switch (chars[0] & 0xFF) {
        case 0:   shift = 129; break;
        case 1:   shift = 118; break;
        case 2:   shift = 221; break;
        case 3:   shift = 247; break;
        case 4:   shift = 150; break;
        case 5:   shift = 26;  break;
        case 6:   shift = 152; break;
        case 7:   shift = 161; break;
        case 8:   shift = 140; break;
        case 9:   shift = 63;  break;
        case 10:  shift = 117; break;
        case 11:  shift = 163; break;
        case 12:  shift = 213; break;
        case 13:  shift = 105; break;
        case 14:  shift = 236; break;
        case 15:  shift = 64;  break;
        case 16:  shift = 70;  break;
        case 17:  shift = 3;   break;
        case 18:  shift = 205; break;
        case 19:  shift = 170; break;
        case 20:  shift = 74;  break;
        case 21:  shift = 137; break;
        case 22:  shift = 136; break;
        case 23:  shift = 177; break;
        case 24:  shift = 139; break;
        case 25:  shift = 90;  break;
        case 26:  shift = 103; break;
        case 27:  shift = 254; break;
        case 28:  shift = 192; break;
        case 29:  shift = 69;  break;
        case 30:  shift = 108; break;
        case 31:  shift = 127; break;
        case 32:  shift = 229; break;
        case 33:  shift = 31;  break;
        case 34:  shift = 96;  break;
        case 35:  shift = 226; break;
        case 36:  shift = 142; break;
        case 37:  shift = 185; break;
        case 38:  shift = 122; break;
        case 39:  shift = 188; break;
        case 40:  shift = 49;  break;
        case 41:  shift = 67;  break;
        case 42:  shift = 196; break;
        case 43:  shift = 97;  break;
        case 44:  shift = 112; break;
        case 45:  shift = 237; break;
        case 46:  shift = 92;  break;
        case 47:  shift = 233; break;
        case 48:  shift = 204; break;
        case 49:  shift = 202; break;
        case 50:  shift = 238; break;
        case 51:  shift = 20;  break;
        case 52:  shift = 231; break;
        case 53:  shift = 58;  break;
        case 54:  shift = 146; break;
        case 55:  shift = 111; break;
        case 56:  shift = 75;  break;
        case 57:  shift = 133; break;
        case 58:  shift = 148; break;
        case 59:  shift = 18;  break;
        case 60:  shift = 59;  break;
        case 61:  shift = 158; break;
        case 62:  shift = 2;   break;
        case 63:  shift = 164; break;
        case 64:  shift = 239; break;
        case 65:  shift = 168; break;
        case 66:  shift = 187; break;
        case 67:  shift = 199; break;
        case 68:  shift = 126; break;
        case 69:  shift = 174; break;
        case 70:  shift = 17;  break;
        case 71:  shift = 167; break;
        case 72:  shift = 54;  break;
        case 73:  shift = 109; break;
        case 74:  shift = 242; break;
        case 75:  shift = 218; break;
        case 76:  shift = 225; break;
        case 77:  shift = 85;  break;
        case 78:  shift = 156; break;
        case 79:  shift = 135; break;
        case 80:  shift = 46;  break;
        case 81:  shift = 30;  break;
        case 82:  shift = 234; break;
        case 83:  shift = 120; break;
        case 84:  shift = 235; break;
        case 85:  shift = 87;  break;
        case 86:  shift = 79;  break;
        case 87:  shift = 16;  break;
        case 88:  shift = 227; break;
        case 89:  shift = 80;  break;
        case 90:  shift = 48;  break;
        case 91:  shift = 51;  break;
        case 92:  shift = 73;  break;
        case 93:  shift = 34;  break;
        case 94:  shift = 134; break;
        case 95:  shift = 47;  break;
        case 96:  shift = 98;  break;
        case 97:  shift = 102; break;
        case 98:  shift = 57;  break;
        case 99:  shift = 209; break;
        case 100: shift = 183; break;
        case 101: shift = 65;  break;
        case 102: shift = 82;  break;
        case 103: shift = 83;  break;
        case 104: shift = 114; break;
        case 105: shift = 125; break;
        case 106: shift = 11;  break;
        case 107: shift = 179; break;
        case 108: shift = 104; break;
        case 109: shift = 182; break;
        case 110: shift = 32;  break;
        case 111: shift = 39;  break;
        case 112: shift = 41;  break;
        case 113: shift = 66;  break;
        case 114: shift = 176; break;
        case 115: shift = 24;  break;
        case 116: shift = 10;  break;
        case 117: shift = 243; break;
        case 118: shift = 210; break;
        case 119: shift = 240; break;
        case 120: shift = 169; break;
        case 121: shift = 110; break;
        case 122: shift = 206; break;
        case 123: shift = 245; break;
        case 124: shift = 128; break;
        case 125: shift = 5;   break;
        case 126: shift = 144; break;
        case 127: shift = 7;   break;
        case 128: shift = 132; break;
        case 129: shift = 193; break;
        case 130: shift = 35;  break;
        case 131: shift = 6;   break;
        case 132: shift = 61;  break;
        case 133: shift = 42;  break;
        case 134: shift = 255; break;
        case 135: shift = 40;  break;
        case 136: shift = 215; break;
        case 137: shift = 38;  break;
        case 138: shift = 29;  break;
        case 139: shift = 72;  break;
        case 140: shift = 44;  break;
        case 141: shift = 203; break;
        case 142: shift = 180; break;
        case 143: shift = 155; break;
        case 144: shift = 23;  break;
        case 145: shift = 33;  break;
        case 146: shift = 154; break;
        case 147: shift = 214; break;
        case 148: shift = 119; break;
        case 149: shift = 173; break;
        case 150: shift = 76;  break;
        case 151: shift = 165; break;
        case 152: shift = 55;  break;
        case 153: shift = 207; break;
        case 154: shift = 222; break;
        case 155: shift = 197; break;
        case 156: shift = 130; break;
        case 157: shift = 149; break;
        case 158: shift = 200; break;
        case 159: shift = 115; break;
        case 160: shift = 201; break;
        case 161: shift = 52;  break;
        case 162: shift = 12;  break;
        case 163: shift = 141; break;
        case 164: shift = 190; break;
        case 165: shift = 208; break;
        case 166: shift = 56;  break;
        case 167: shift = 232; break;
        case 168: shift = 160; break;
        case 169: shift = 244; break;
        case 170: shift = 175; break;
        case 171: shift = 252; break;
        case 172: shift = 131; break;
        case 173: shift = 89;  break;
        case 174: shift = 216; break;
        case 175: shift = 198; break;
        case 176: shift = 123; break;
        case 177: shift = 138; break;
        case 178: shift = 191; break;
        case 179: shift = 9;   break;
        case 180: shift = 253; break;
        case 181: shift = 223; break;
        case 182: shift = 143; break;
        case 183: shift = 88;  break;
        case 184: shift = 230; break;
        case 185: shift = 145; break;
        case 186: shift = 220; break;
        case 187: shift = 159; break;
        case 188: shift = 37;  break;
        case 189: shift = 178; break;
        case 190: shift = 189; break;
        case 191: shift = 217; break;
        case 192: shift = 43;  break;
        case 193: shift = 147; break;
        case 194: shift = 186; break;
        case 195: shift = 84;  break;
        case 196: shift = 162; break;
        case 197: shift = 116; break;
        case 198: shift = 153; break;
        case 199: shift = 121; break;
        case 200: shift = 93;  break;
        case 201: shift = 166; break;
        case 202: shift = 15;  break;
        case 203: shift = 211; break;
        case 204: shift = 8;   break;
        case 205: shift = 171; break;
        case 206: shift = 78;  break;
        case 207: shift = 249; break;
        case 208: shift = 21;  break;
        case 209: shift = 246; break;
        case 210: shift = 99;  break;
        case 211: shift = 25;  break;
        case 212: shift = 224; break;
        case 213: shift = 14;  break;
        case 214: shift = 91;  break;
        case 215: shift = 36;  break;
        case 216: shift = 13;  break;
        case 217: shift = 94;  break;
        case 218: shift = 50;  break;
        case 219: shift = 124; break;
        case 220: shift = 113; break;
        case 221: shift = 86;  break;
        case 222: shift = 251; break;
        case 223: shift = 212; break;
        case 224: shift = 228; break;
        case 225: shift = 4;   break;
        case 226: shift = 194; break;
        case 227: shift = 101; break;
        case 228: shift = 62;  break;
        case 229: shift = 106; break;
        case 230: shift = 181; break;
        case 231: shift = 77;  break;
        case 232: shift = 100; break;
        case 233: shift = 248; break;
        case 234: shift = 19;  break;
        case 235: shift = 0;   break;
        case 236: shift = 250; break;
        case 237: shift = 107; break;
        case 238: shift = 157; break;
        case 239: shift = 81;  break;
        case 240: shift = 95;  break;
        case 241: shift = 22;  break;
        case 242: shift = 219; break;
        case 243: shift = 28;  break;
        case 244: shift = 1;   break;
        case 245: shift = 241; break;
        case 246: shift = 195; break;
        case 247: shift = 60;  break;
        case 248: shift = 27;  break;
        case 249: shift = 53;  break;
        case 250: shift = 184; break;
        case 251: shift = 71;  break;
        case 252: shift = 151; break;
        case 253: shift = 68;  break;
        case 254: shift = 172; break;
        default: shift = 45; break;
      }
      // rand ^ seed supplies two starting bytes: bits 0–7 for even positions and bits 8–15 for odd
      // ones. Each has the shift subtracted modulo 256; for example, byte 0x10 with shift 0x20
      // gives -16 + 256 = 240.
      int k1 = (rand ^ seed);
      int k2 = (k1 & 0xFF) - shift;
      if (k2 < 0) k2 += 0x100;
      int k3 = ((k1 & 0xFFFF) >>> 8) - shift;
      if (k3 < 0) k3 += 0x100;
      // After each character, its key byte is rotated right by 3 within 8 bits and XORed with the
      // character just decoded. For example, 0x01 rotates to 0x20. Each output therefore depends
      // on every earlier character of the same parity.
      for (int j = 0; j < length; ++j) {
        if (j % 2 == 0) {
          chars[j] ^= k2;
          k2 = (((k2 >>> 3) | (k2 << (8 - 3))) ^ chars[j]) & 0xFF;
        }
        else {
          chars[j] ^= k3;
          k3 = (((k3 >>> 3) | (k3 << (8 - 3))) ^ chars[j]) & 0xFF;
        }
      }

      // The decoded string is interned and cached, so later calls for the same slot skip decoding.
      decryptedStrings[i] = new String(chars).intern();
    }
    return decryptedStrings[i];
  }
}
