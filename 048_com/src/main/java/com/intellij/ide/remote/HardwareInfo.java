/*
 * Gathers hardware identifiers of the running machine and turns them into a prefixed machine key
 * and a yes/no virtual-machine check. The three query methods each build a Pair of two identifiers
 * for one platform: WMI on Windows, an IOKit service on macOS, and two files on Linux.
 * getPlatformIds reads an int table indexed by the OS ordinal and, for values 1 to 3, calls a
 * reflectively found method. Many steps run through ReflectionHelper lookups keyed by long
 * constants and the caller's key j, and invokeUnwrapped executes them so that callee exceptions
 * surface unwrapped. The methods get their text constants from decodeString, which decrypts
 * STRINGS entries built once by the static initializer and memoizes them in cipherCache.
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads hardware identifiers of the current machine and derives a machine key from them.
 */
final class HardwareInfo {
  /**
   * Created last in the static initializer, after both string arrays are set.
   */
  private static final Logger LOG;
  /**
   * Encrypted string table of 27 entries, filled once in the static initializer; decodeString
   * reads one entry per slot index and never writes to it.
   */
  private static final String[] STRINGS;
  /**
   * Decrypted form of each STRINGS slot, null until decodeString first fills it; a slot index of
   * 27 or more throws ArrayIndexOutOfBoundsException.
   */
  private static final String[] cipherCache;

  // Unpacks the encrypted string table: two packed literals, each a run of length-prefixed chunks.
  static {
    // The size 27 matches cipherCache, and count advances by one for each unpacked chunk, so the
    // two packed literals together must hold no more than 27 chunks.
    String[] table = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Only the first chunk's length is fixed here; each later length is read from the character
    // just before that chunk.
    int chunkLength = 25;
    // Starts at -1 so that the pos++ at the top of the loop lands on 0 for the first chunk, and on
    // the character after the length prefix for each later chunk.
    int pos = -1;
    // XORed into every character together with the position key; the second literal switches this
    // to 59.
    int base = 91;
    boolean lastPart = false;
    while (true) {
      pos++;
      char[] chunk = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The position key cycles through seven values by index within the chunk, for example
        // index 8 gives 8 % 7 = 1, key 12, and with base 91 that character is XORed with 91 ^ 12 =
        // 87.
        switch (index % 7) {
          case 0:
            key = 19;
            break;
          case 1:
            key = 12;
            break;
          case 2:
            key = 21;
            break;
          case 3:
            key = 83;
            break;
          case 4:
            key = 106;
            break;
          case 5:
            key = 102;
            break;
          default:
            key = 31;
            break;
        }
        chunk[index] ^= base ^ key;
        index++;
      } while (index < chunk.length);
      // Interned so that equal decoded entries share one String instance.
      table[count++] = new String(chunk).intern();
      // Skips past the current chunk; if characters remain, the one at pos is the next chunk's
      // length, and the following pos++ steps over it.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // The second literal has been consumed, so the table is complete.
      if (lastPart) {
        break;
      }
      // Restarts the loop on the second literal with its own first-chunk length and base, and
      // marks it as the last part.
      packed = "";
      packedLength = packed.length();
      chunkLength = 10;
      pos = -1;
      base = 59;
      lastPart = true;
    }
    STRINGS = table;
    cipherCache = new String[27];
    // Uses the class literal, so the logger name is the fully qualified class name.
    LOG = Logger.getInstance(HardwareInfo.class);
  }

  /**
   * The long key j selects the reflective targets and decrypts the strings, so the same j must be
   * passed to every lookup in this method for them to agree.
   */
  static String composeMachineKey(String machineIdFromParams, long j) {
    String str;
    String str2;
    long j2;
    // Derived key handed only to the prefix-choosing predicate further down.
    j2 = j ^ 0x4bd892372bb6L;
    // Read once, so every branch below sees the same setting; when it is off, the identifier
    // passes through unchanged with no empty check and no anonymization.
    boolean enabled = ControlFlags.isEnabled();
    String anonymizedMachineId = machineIdFromParams;
    if (enabled) {
      // Rejects an empty identifier before anonymizing; the exception message comes from a
      // decrypted table entry.
      if (machineIdFromParams.isEmpty()) {
        throw new IllegalArgumentException(decodeString(-118182113, 118166178, (int) j));
      }
      anonymizedMachineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineIdFromParams);
    }
    if (!enabled) {
      str = anonymizedMachineId;
    } else if (anonymizedMachineId == null) {
      str = decodeString(-118182114, 118187471, (int) j);
    } else {
      // The first reflective call is static (null target) and gets the UTF-8 bytes of the
      // anonymized identifier; the next line calls a no-argument method on the object it returns
      // and casts the result to String.
      Object digest = invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(7679213068749038380L, j), null, com.jetbrains.codeWithMe.model.ReflectionHelper.args(anonymizedMachineId.getBytes(StandardCharsets.UTF_8)));
      str = (String) invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(7604924715136510940L, j), digest, com.jetbrains.codeWithMe.model.ReflectionHelper.noArgs());
    }
    String str3 = str;
    // A static reflective predicate on the derived key picks which of two decrypted prefixes heads
    // the result.
    if ((Boolean) invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(7679323404877928866L, j), null, com.jetbrains.codeWithMe.model.ReflectionHelper.args(j2))) {
      str2 = decodeString(-118182115, -118169430, (int) j);
    } else {
      str2 = decodeString(-118182116, -118186065, (int) j);
    }
    // The result is always prefix followed by the identifier part computed above.
    return str2 + str3;
  }

  /**
   * Returns true when either identifier in the platform pair matches a set of decrypted markers;
   * with the flag on, a missing pair yields false.
   */
  private static boolean isVirtualMachine(long j) {
    boolean z;
    boolean z2;
    // Derived key passed to the reflective call that fetches the identifier pair.
    long j2 = j ^ 0x6fffefa57547L;
    boolean enabled = ControlFlags.isEnabled();
    Pair pair = (Pair) invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(4693821216565664844L, j), null, com.jetbrains.codeWithMe.model.ReflectionHelper.args(j2));
    Object first = pair;
    // With the flag on, a null pair means no identifiers could be read, and the machine is then
    // reported as not virtual.
    if (enabled) {
      if (pair == null) {
        return false;
      }
      first = pair.first;
    }
    String str = (String) first;
    String str2 = (String) pair.second;
    // Builds an object from six decrypted strings through a static reflective call; the next line
    // asks it, through a boolean instance method, whether it accepts the first identifier.
    Object invoke = invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(4693763472514005406L, j), null, com.jetbrains.codeWithMe.model.ReflectionHelper.args(decodeString(1791198381, 1791215336, (int) j), decodeString(1791198380, -1791221260, (int) j), decodeString(1791198383, -1791206259, (int) j), decodeString(1791198382, 1791198343, (int) j), decodeString(1791198369, -1791202501, (int) j), decodeString(1791198368, -1791202068, (int) j)));
    z = (Boolean) invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(4711403063454771229L, j), invoke, com.jetbrains.codeWithMe.model.ReflectionHelper.args(str));
    // Returns right away on a match, or when the flag is off, so the second identifier is only
    // checked after the first one fails.
    if (!enabled || z) {
      return z;
    }
    // Same check as above, but against a second set of four decrypted strings and the second
    // identifier.
    Object invoke2 = invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(4780165218710820566L, j), null, com.jetbrains.codeWithMe.model.ReflectionHelper.args(decodeString(1791198371, -1791219118, (int) j), decodeString(1791198370, -1791208624, (int) j), decodeString(1791198373, 1791210797, (int) j), decodeString(1791198372, -1791223325, (int) j)));
    z2 = (Boolean) invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(4711403063454771229L, j), invoke2, com.jetbrains.codeWithMe.model.ReflectionHelper.args(str2));
    if (z2) {
      return true;
    }
    // For a key of zero or below, only a prefix test on the first identifier decides the result.
    if (j <= 0) {
      return str.startsWith(decodeString(1791198375, 1791214505, (int) j));
    }
    // For a positive key, the first identifier's prefix must be paired with a matching prefix on
    // the second.
    if (str.startsWith(decodeString(1791198375, 1791214505, (int) j)) && str2.startsWith(decodeString(1791198374, -1791204082, (int) j))) {
      return true;
    }
    // The second identifier can match here either by prefix or by containing a decrypted substring
    // anywhere.
    if (str.startsWith(decodeString(1791198393, 1791229284, (int) j))
        && (str2.startsWith(decodeString(1791198392, -1791198055, (int) j)) || str2.contains(decodeString(1791198395, -1791205255, (int) j)))) {
      return true;
    }
    // The last rule looks only at the second identifier's prefix.
    return str2.startsWith(decodeString(1791198394, 1791222837, (int) j));
  }

  private static Pair getPlatformIds(long j) {
    // Three keys derived from j, one for each platform branch below.
    long j2 = j ^ 0x74b321894af2L;
    long j3 = j ^ 0x2805ae832a7eL;
    long j4 = j ^ 0x2a54a766fc19L;
    try {
      // Reads a static int array through a field lookup and indexes it by OS.CURRENT.ordinal();
      // values 1 to 3 pick a branch, and any other value gives null.
      switch (((int[]) com.jetbrains.codeWithMe.model.ReflectionHelper.findField(3775023799861949533L, j).get(null))[OS.CURRENT.ordinal()]) {
        case 1:
          return (Pair) invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(3775138944347096980L, j), null, com.jetbrains.codeWithMe.model.ReflectionHelper.args(j2));
        case 2:
          return (Pair) invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(3774591918597341839L, j), null, com.jetbrains.codeWithMe.model.ReflectionHelper.args(j3));
        case 3:
          return (Pair) invokeUnwrapped(com.jetbrains.codeWithMe.model.ReflectionHelper.findMethod(3774683351428243465L, j), null, com.jetbrains.codeWithMe.model.ReflectionHelper.args(j4));
        default:
          return null;
      }
    } catch (Throwable th) {
      try {
        ((Logger) com.jetbrains.codeWithMe.model.ReflectionHelper.findField(3774734061017238674L, j).get(null)).debug(th);
      } catch (IllegalAccessException e) {
        // If the logger field itself cannot be read, that access error is rethrown unwrapped
        // instead of being swallowed.
        throw sneakyThrow(e);
      }
      return null;
    }
  }

  /**
   * Reads the first row of a WMI query and pairs two of its properties; with the flag on, an empty
   * result or a non-string value gives null.
   */
  private static Pair queryWmiIds(long j) throws Exception {
    // COM has to be initialized on this thread before the WMI query; 2 is
    // COINIT_APARTMENTTHREADED, and the returned HRESULT is not checked.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    boolean enabled = ControlFlags.isEnabled();
    // The decrypted string is the WMI class name, StringPool supplies the property names, and the
    // query may wait up to 2000 milliseconds.
    WbemcliUtil.WmiResult execute = new WbemcliUtil.WmiQuery(decodeString(-1527792888, 1527802424, (int) j), StringPool.class).execute(2000);
    Object value = execute;
    if (enabled) {
      // With no rows, the getValue calls below would have no index 0 to read.
      if (execute.getResultCount() <= 0) {
        return null;
      }
      // The property enum constants are fetched through reflective static field lookups, and both
      // values come from row 0.
      value = execute.getValue((StringPool) com.jetbrains.codeWithMe.model.ReflectionHelper.findField(9119960094364700509L, j).get(null), 0);
    }
    Object value2 = execute.getValue((StringPool) com.jetbrains.codeWithMe.model.ReflectionHelper.findField(9120744207341691848L, j).get(null), 0);
    // Both values must be Strings, so a missing or non-text WMI property gives null.
    if (enabled && !(value instanceof String)) {
      return null;
    }
    String str = (String) value;
    if (enabled && !(value2 instanceof String)) {
      return null;
    }
    return new Pair(str, (String) value2);
  }

  /**
   * Reads two byte-array properties from one IOKit service and returns them as a Pair of UTF-8
   * strings.
   */
  private static Pair queryMacIds(long j) {
    boolean enabled = ControlFlags.isEnabled();
    // Looks up the IOKit service by a decrypted class name; the result is null when nothing
    // matches.
    IOKit.IOService matchingService = IOKitUtil.getMatchingService(decodeString(736484229, -736484547, (int) j));
    // For a negative key the flag value itself is used as the table index.
    int keyIndex = enabled ? 1 : 0;
    // For a key of zero or above, a missing service ends the call, and the first property is read
    // through a fixed table slot.
    if (j >= 0) {
      if (enabled && matchingService == null) {
        return null;
      }
      keyIndex = 736484230;
    }
    // Native.toString stops at the first NUL byte, so any trailing zero padding in the property is
    // dropped.
    byte[] byteArrayProperty = matchingService.getByteArrayProperty(decodeString(keyIndex, 736474266, (int) j));
    String str = enabled && byteArrayProperty == null ? null : Native.toString(byteArrayProperty, StandardCharsets.UTF_8);
    byte[] byteArrayProperty2 = matchingService.getByteArrayProperty(decodeString(736484231, -736466913, (int) j));
    String str2 = enabled && byteArrayProperty2 == null ? null : Native.toString(byteArrayProperty2, StandardCharsets.UTF_8);
    // Frees the service only after both properties have been read; the only return before this
    // point happens when the service is null.
    matchingService.release();
    String required = str;
    // For a key of zero or above with the flag on, the first identifier must be present, and then
    // the second one decides whether a pair is returned.
    if (j >= 0 && enabled) {
      if (str == null) {
        return null;
      }
      required = str2;
    }
    // Otherwise the first identifier alone decides, so the pair may still hold a null second
    // value.
    if (required != null) {
      return new Pair(str, str2);
    }
    return null;
  }

  /**
   * Reads two files from one decrypted directory and pairs their trimmed contents; any I/O error
   * goes to the caller.
   */
  private static Pair readLinuxIds(long j) throws Exception {
    Path of = Path.of(decodeString(570428911, 570428077, (int) j), new String[0]);
    // trim() strips the trailing newline such files usually end with, so the identifiers compare
    // exactly.
    return new Pair(Files.readString(of.resolve(decodeString(570428910, 570450857, (int) j))).trim(), Files.readString(of.resolve(decodeString(570428909, 570430781, (int) j))).trim());
  }

  // Calls a method reflectively and rethrows the callee's own exception unchanged.
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) {
    // Unwrapping lets callers, such as the catch in getPlatformIds, see the callee's own exception
    // type and not the reflection wrapper.
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    } catch (IllegalAccessException e) {
      // Access errors are rethrown as they are, without a checked-exception declaration.
      throw sneakyThrow(e);
    }
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked throwables get past the
   * compiler; the cast is erased, so the original object is thrown, and the return type lets
   * callers write throw sneakyThrow(e).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decrypts an entry of the string table and caches the result.
  private static String decodeString(int i, int i2, int i3) {
    String str;
    // Slot is the low 16 bits of i ^ i3 ^ -14527, for example -14527 & 0xFFFF is 51009, so when i
    // ^ i3 has low bits 51012 the slot is 51012 ^ 51009 = 5.
    int i4 = (i ^ i3 ^ -14527) & 65535;
    String str2 = cipherCache[i4];
    if (str2 == null) {
      char[] charArray = STRINGS[i4].toCharArray();
      // The low byte of the still-encrypted first character goes through switchKey, and the result
      // is subtracted from both running keys.
      int switchKey = switchKey(charArray[0] & 255);

      // keyA comes from the low byte and keyB from the second byte of i2 ^ i3, each reduced mod
      // 256; for i2 ^ i3 = 0x1234 and offset 82 that gives keyA = 52 - 82 + 256 = 226 and keyB =
      // 18 - 82 + 256 = 192.
      int keyA = (((i2 ^ i3)) & 255) - switchKey;
      if (keyA < 0) keyA += 256;
      int keyB = (((((i2 ^ i3)) & 65535) >>> 8)) - switchKey;
      if (keyB < 0) keyB += 256;

      // Even positions use keyA and odd positions keyB, and each key then changes according to the
      // character just decrypted, so decryption has to run front to back.
      for (int index = 0; index < charArray.length; index++) {
        int parity = index % 2;
        if (parity == 0) {
          charArray[index] = (char)((charArray[index]) ^ keyA);
          // Rotates the 8-bit key left by 5 and XORs in the decrypted character; for keyA 226,
          // (226 << 5 | 226 >>> 3) & 255 is 64 | 28 = 92 before that XOR.
          keyA = (keyA << 5 | keyA >>> 3) ^ charArray[index];
          keyA &= 255;
        }
        else {
          charArray[index] = (char)((charArray[index]) ^ keyB);
          keyB = (keyB << 5 | keyB >>> 3) ^ charArray[index];
          keyB &= 255;
        }
      }
      // Stored interned, and no lock guards the write; a second concurrent decode of the same slot
      // simply overwrites it.
      cipherCache[i4] = new String(charArray).intern();
      str = cipherCache[i4];
    }
    else {
      str = str2;
    }
    return str;
  }

  /**
   * Maps one byte value to the offset that decodeString subtracts from its keys.
   */
  private static int switchKey(int defaultValue) {
    int returnValue = 0;
    // Called only with charArray[0] & 255, so the input always lies in 0 to 255.
    switch (defaultValue) {
      case 0:
        returnValue = 82;
        break;
      case 1:
        returnValue = 230;
        break;
      case 2:
        returnValue = 175;
        break;
      case 3:
        returnValue = 168;
        break;
      case 4:
        returnValue = 164;
        break;
      case 5:
        returnValue = 226;
        break;
      case 6:
        returnValue = 79;
        break;
      case 7:
        returnValue = 19;
        break;
      case 8:
        returnValue = 60;
        break;
      case 9:
        returnValue = 30;
        break;
      case 10:
        returnValue = 207;
        break;
      case 11:
        returnValue = 38;
        break;
      case 12:
        returnValue = 8;
        break;
      case 13:
        returnValue = 23;
        break;
      case 14:
        returnValue = 218;
        break;
      case 15:
        returnValue = 15;
        break;
      case 16:
        returnValue = 56;
        break;
      case 17:
        returnValue = 113;
        break;
      case 18:
        returnValue = 33;
        break;
      case 19:
        returnValue = 231;
        break;
      case 20:
        returnValue = 142;
        break;
      case 21:
        returnValue = 80;
        break;
      case 22:
        returnValue = 39;
        break;
      case 23:
        returnValue = 29;
        break;
      case 24:
        returnValue = 133;
        break;
      case 25:
        returnValue = 179;
        break;
      case 26:
        returnValue = 37;
        break;
      case 27:
        returnValue = 107;
        break;
      case 28:
        returnValue = 177;
        break;
      case 29:
        returnValue = 155;
        break;
      case 30:
        returnValue = 247;
        break;
      case 31:
        returnValue = 132;
        break;
      case 32:
        returnValue = 22;
        break;
      case 33:
        returnValue = 127;
        break;
      case 34:
        returnValue = 210;
        break;
      case 35:
        returnValue = 176;
        break;
      case 36:
        returnValue = 173;
        break;
      case 37:
        returnValue = 163;
        break;
      case 38:
        returnValue = 117;
        break;
      case 39:
        returnValue = 203;
        break;
      case 40:
        returnValue = 31;
        break;
      case 41:
        returnValue = 147;
        break;
      case 42:
        returnValue = 141;
        break;
      case 43:
        returnValue = 92;
        break;
      case 44:
        returnValue = 72;
        break;
      case 45:
        returnValue = 220;
        break;
      case 46:
        returnValue = 196;
        break;
      case 47:
        returnValue = 21;
        break;
      case 48:
        returnValue = 153;
        break;
      case 49:
        returnValue = 233;
        break;
      case 50:
        returnValue = 63;
        break;
      case 51:
        returnValue = 158;
        break;
      case 52:
        returnValue = 184;
        break;
      case 53:
        returnValue = 188;
        break;
      case 54:
        returnValue = 50;
        break;
      case 55:
        returnValue = 51;
        break;
      case 56:
        returnValue = 122;
        break;
      case 57:
        returnValue = 154;
        break;
      case 58:
        returnValue = 12;
        break;
      case 59:
        returnValue = 41;
        break;
      case 60:
        returnValue = 170;
        break;
      case 61:
        returnValue = 86;
        break;
      case 62:
        returnValue = 124;
        break;
      case 63:
        returnValue = 245;
        break;
      case 64:
        returnValue = 111;
        break;
      case 65:
        returnValue = 211;
        break;
      case 66:
        returnValue = 202;
        break;
      case 67:
        returnValue = 227;
        break;
      case 68:
        returnValue = 214;
        break;
      case 69:
        returnValue = 13;
        break;
      case 70:
        returnValue = 18;
        break;
      case 71:
        returnValue = 198;
        break;
      case 72:
        returnValue = 67;
        break;
      case 73:
        returnValue = 194;
        break;
      case 74:
        returnValue = 246;
        break;
      case 75:
        returnValue = 169;
        break;
      case 76:
        returnValue = 52;
        break;
      case 77:
        returnValue = 20;
        break;
      case 78:
        returnValue = 204;
        break;
      case 79:
        returnValue = 125;
        break;
      case 80:
        returnValue = 118;
        break;
      case 81:
        returnValue = 121;
        break;
      case 82:
        returnValue = 143;
        break;
      case 83:
        returnValue = 53;
        break;
      case 84:
        returnValue = 249;
        break;
      case 85:
        returnValue = 241;
        break;
      case 86:
        returnValue = 252;
        break;
      case 87:
        returnValue = 187;
        break;
      case 88:
        returnValue = 139;
        break;
      case 89:
        returnValue = 98;
        break;
      case 90:
        returnValue = 17;
        break;
      case 91:
        returnValue = 213;
        break;
      case 92:
        returnValue = 25;
        break;
      case 93:
        returnValue = 62;
        break;
      case 94:
        returnValue = 70;
        break;
      case 95:
        returnValue = 149;
        break;
      case 96:
        returnValue = 78;
        break;
      case 97:
        returnValue = 238;
        break;
      case 98:
        returnValue = 209;
        break;
      case 99:
        returnValue = 101;
        break;
      case 100:
        returnValue = 195;
        break;
      case 101:
        returnValue = 150;
        break;
      case 102:
        returnValue = 206;
        break;
      case 103:
        returnValue = 137;
        break;
      case 104:
        returnValue = 161;
        break;
      case 105:
        returnValue = 225;
        break;
      case 106:
        returnValue = 2;
        break;
      case 107:
        returnValue = 130;
        break;
      case 108:
        returnValue = 103;
        break;
      case 109:
        returnValue = 99;
        break;
      case 110:
        returnValue = 105;
        break;
      case 111:
        returnValue = 110;
        break;
      case 112:
        returnValue = 185;
        break;
      case 113:
        returnValue = 136;
        break;
      case 114:
        returnValue = 128;
        break;
      case 115:
        returnValue = 224;
        break;
      case 116:
        returnValue = 58;
        break;
      case 117:
        returnValue = 217;
        break;
      case 118:
        returnValue = 26;
        break;
      case 119:
        returnValue = 254;
        break;
      case 120:
        returnValue = 174;
        break;
      case 121:
        returnValue = 35;
        break;
      case 122:
        returnValue = 160;
        break;
      case 123:
        returnValue = 10;
        break;
      case 124:
        returnValue = 9;
        break;
      case 125:
        returnValue = 219;
        break;
      case 126:
        returnValue = 167;
        break;
      case 127:
        returnValue = 34;
        break;
      case 128:
        returnValue = 197;
        break;
      case 129:
        returnValue = 95;
        break;
      case 130:
        returnValue = 91;
        break;
      case 131:
        returnValue = 71;
        break;
      case 132:
        returnValue = 248;
        break;
      case 133:
        returnValue = 145;
        break;
      case 134:
        returnValue = 94;
        break;
      case 135:
        returnValue = 229;
        break;
      case 136:
        returnValue = 235;
        break;
      case 137:
        returnValue = 146;
        break;
      case 138:
        returnValue = 172;
        break;
      case 139:
        returnValue = 180;
        break;
      case 140:
        returnValue = 151;
        break;
      case 141:
        returnValue = 77;
        break;
      case 142:
        returnValue = 156;
        break;
      case 143:
        returnValue = 74;
        break;
      case 144:
        returnValue = 223;
        break;
      case 145:
        returnValue = 199;
        break;
      case 146:
        returnValue = 64;
        break;
      case 147:
        returnValue = 28;
        break;
      case 148:
        returnValue = 59;
        break;
      case 149:
        returnValue = 83;
        break;
      case 150:
        returnValue = 239;
        break;
      case 151:
        returnValue = 46;
        break;
      case 152:
        returnValue = 244;
        break;
      case 153:
        returnValue = 81;
        break;
      case 154:
        returnValue = 57;
        break;
      case 155:
        returnValue = 16;
        break;
      case 156:
        returnValue = 193;
        break;
      case 157:
        returnValue = 119;
        break;
      case 158:
        returnValue = 126;
        break;
      case 159:
        returnValue = 3;
        break;
      case 160:
        returnValue = 112;
        break;
      case 161:
        returnValue = 96;
        break;
      case 162:
        returnValue = 166;
        break;
      case 163:
        returnValue = 93;
        break;
      case 164:
        returnValue = 186;
        break;
      case 165:
        returnValue = 114;
        break;
      case 166:
        returnValue = 212;
        break;
      case 167:
        returnValue = 159;
        break;
      case 168:
        returnValue = 102;
        break;
      case 169:
        returnValue = 42;
        break;
      case 170:
        returnValue = 192;
        break;
      case 171:
        returnValue = 191;
        break;
      case 172:
        returnValue = 205;
        break;
      case 173:
        returnValue = 0;
        break;
      case 174:
        returnValue = 76;
        break;
      case 175:
        returnValue = 87;
        break;
      case 176:
        returnValue = 65;
        break;
      case 177:
        returnValue = 181;
        break;
      case 178:
        returnValue = 120;
        break;
      case 179:
        returnValue = 189;
        break;
      case 180:
        returnValue = 232;
        break;
      case 181:
        returnValue = 148;
        break;
      case 182:
        returnValue = 47;
        break;
      case 183:
        returnValue = 85;
        break;
      case 184:
        returnValue = 106;
        break;
      case 185:
        returnValue = 255;
        break;
      case 186:
        returnValue = 73;
        break;
      case 187:
        returnValue = 208;
        break;
      case 188:
        returnValue = 234;
        break;
      case 189:
        returnValue = 5;
        break;
      case 190:
        returnValue = 45;
        break;
      case 191:
        returnValue = 242;
        break;
      case 192:
        returnValue = 84;
        break;
      case 193:
        returnValue = 237;
        break;
      case 194:
        returnValue = 89;
        break;
      case 195:
        returnValue = 7;
        break;
      case 196:
        returnValue = 171;
        break;
      case 197:
        returnValue = 116;
        break;
      case 198:
        returnValue = 138;
        break;
      case 199:
        returnValue = 140;
        break;
      case 200:
        returnValue = 200;
        break;
      case 201:
        returnValue = 69;
        break;
      case 202:
        returnValue = 178;
        break;
      case 203:
        returnValue = 201;
        break;
      case 204:
        returnValue = 183;
        break;
      case 205:
        returnValue = 97;
        break;
      case 206:
        returnValue = 162;
        break;
      case 207:
        returnValue = 236;
        break;
      case 208:
        returnValue = 49;
        break;
      case 209:
        returnValue = 109;
        break;
      case 210:
        returnValue = 215;
        break;
      case 211:
        returnValue = 165;
        break;
      case 212:
        returnValue = 251;
        break;
      case 213:
        returnValue = 216;
        break;
      case 214:
        returnValue = 1;
        break;
      case 215:
        returnValue = 55;
        break;
      case 216:
        returnValue = 14;
        break;
      case 217:
        returnValue = 182;
        break;
      case 218:
        returnValue = 104;
        break;
      case 219:
        returnValue = 129;
        break;
      case 220:
        returnValue = 32;
        break;
      case 221:
        returnValue = 88;
        break;
      case 222:
        returnValue = 6;
        break;
      case 223:
        returnValue = 43;
        break;
      case 224:
        returnValue = 27;
        break;
      case 225:
        returnValue = 243;
        break;
      case 226:
        returnValue = 100;
        break;
      case 227:
        returnValue = 68;
        break;
      case 228:
        returnValue = 115;
        break;
      case 229:
        returnValue = 157;
        break;
      case 230:
        returnValue = 4;
        break;
      case 231:
        returnValue = 90;
        break;
      case 232:
        returnValue = 108;
        break;
      case 233:
        returnValue = 221;
        break;
      case 234:
        returnValue = 36;
        break;
      case 235:
        returnValue = 40;
        break;
      case 236:
        returnValue = 240;
        break;
      case 237:
        returnValue = 123;
        break;
      case 238:
        returnValue = 222;
        break;
      case 239:
        returnValue = 144;
        break;
      case 240:
        returnValue = 48;
        break;
      case 241:
        returnValue = 135;
        break;
      case 242:
        returnValue = 253;
        break;
      case 243:
        returnValue = 152;
        break;
      case 244:
        returnValue = 228;
        break;
      case 245:
        returnValue = 250;
        break;
      case 246:
        returnValue = 11;
        break;
      case 247:
        returnValue = 24;
        break;
      case 248:
        returnValue = 54;
        break;
      case 249:
        returnValue = 61;
        break;
      case 250:
        returnValue = 44;
        break;
      case 251:
        returnValue = 131;
        break;
      case 252:
        returnValue = 190;
        break;
      case 253:
        returnValue = 66;
        break;
      case 254:
        returnValue = 134;
        break;
      // Reached only for 255 within that range, and for any other value outside the listed cases.
      default:
        returnValue = 75;
        break;
    }
    return returnValue;
  }
}
