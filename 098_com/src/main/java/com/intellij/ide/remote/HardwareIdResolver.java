/*
 * Builds a machine identifier string by joining a prefix, picked by an environment check, with a
 * hashed and formatted form of an anonymized machine id. buildId turns its three numeric arguments
 * into a 64-bit seed, and XORs that seed with constants to make the tokens it passes to methods
 * looked up and invoked through reflection. The private readers fetch two hardware strings per
 * platform: WMI on Windows, IOKit on macOS, and two files under one directory elsewhere.
 * queryPlatformInfo picks one of three readers through a per-OS table, and isVirtualEnvironment
 * matches the resulting pair against groups of known strings. All literal text comes from
 * decodeString, which decodes entries of the table built by the static initializer on first use
 * and caches them. Exceptions from reflective calls are unwrapped and passed on unchecked through
 * rethrow.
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
 * Stateless apart from static fields: the encoded string table and its decode cache are set up
 * once in the static initializer and shared by every caller. The cache is filled lazily and
 * without locking.
 */
final class HardwareIdResolver {
  /**
   * Assigned as the last step of the static initializer, after the string tables exist.
   */
  private static final Logger LOG;

  static String buildId(char modifiers, int prefix, int identifier, String machineId) {
    try {
      // Packs the arguments into disjoint bit ranges. modifiers fills bits 48 to 63. All 32 bits
      // of prefix land in bits 16 to 47, because of the left shift by 32 and then the unsigned
      // right shift by 16. Only the low 16 bits of identifier are kept, in bits 0 to 15. Example:
      // modifiers 1, prefix 2 and identifier 0x10003 give 0x0001000000020003; the high bit of
      // identifier is dropped.
      long seed = (long) modifiers << 48 | (long) prefix << 32 >>> 16 | (long) identifier << 48 >>> 48;
      // Token handed to the detection method further down. Only the seed varies, so equal
      // arguments always give the same token.
      long detectionToken = seed ^ 0x7f055e7a476aL;
      // An empty machineId is rejected with a decoded message. A null machineId fails earlier,
      // with a NullPointerException from isEmpty.
      if (machineId.isEmpty()) {
        throw new IllegalArgumentException(decodeString(570285570 - 2684, 570285570 - 2910, (int) seed));
      }
      String resolvedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);
      if (resolvedId == null) {
        // When anonymization yields null, a decoded fallback string is used as the identifier
        // without hashing or formatting.
        resolvedId = decodeString(570285570 - 2683, 570285570 - 4853, (int) seed);
      }
      else {
        // The UTF-8 bytes are the single argument of a static method that is looked up with a
        // constant and the seed. Its result then becomes the receiver of a second, no-argument
        // method, whose String result replaces resolvedId.
        Object[] digestArgs = com.jetbrains.codeWithMe.model.u.a(resolvedId.getBytes(StandardCharsets.UTF_8));
        Method digestMethod = com.jetbrains.codeWithMe.model.u.d(-7908220865978471499L, seed);
        Object digest;
        try {
          digest = digestMethod.invoke(null, digestArgs);
        }
        catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so that the exception thrown inside the target method
          // is the one that propagates. The outer catch then passes it on unchanged through
          // rethrow.
          throw e.getTargetException();
        }
        Object[] formatArgs = com.jetbrains.codeWithMe.model.u.d();
        Method formatMethod = com.jetbrains.codeWithMe.model.u.d(-7973442046097215017L, seed);
        try {
          resolvedId = (String) formatMethod.invoke(digest, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String hardwareIdentifier = resolvedId;
      Object[] detectionArgs = com.jetbrains.codeWithMe.model.u.a(detectionToken);
      Method detectionMethod = com.jetbrains.codeWithMe.model.u.d(-7908125907097443753L, seed);
      boolean detected;
      try {
        // The result is cast to Boolean and unboxed, so a null return here would raise a
        // NullPointerException that reaches the caller through rethrow.
        detected = (Boolean) detectionMethod.invoke(null, detectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The detection outcome selects one of two decoded prefixes. The two branches differ only in
      // the table entry and key passed to decodeString.
      String containerPrefix = detected
        ? decodeString(570285570 - 2686, -570285570 - -12730, (int) seed)
        : decodeString(570285570 - 2685, -570285570 - 4906, (int) seed);
      // The prefix is prepended unchanged, so callers can read the detection outcome from the
      // start of the returned string.
      return containerPrefix + hardwareIdentifier;
    }
    catch (Throwable undeclared) {
      // Catches everything, checked exceptions included, and throws it again without wrapping.
      // buildId therefore declares no checked exceptions, yet can still throw them.
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns true as soon as one of five rules on the pair matches, and false when the pair is null
   * or no rule matches. The pair comes from a reflective call made with a token derived from the
   * seed.
   */
  private static boolean isVirtualEnvironment(long seed) {
    try {
      long detectorToken = seed ^ 0x69b9bb6a0cc7L;
      Object[] tokenArgs = com.jetbrains.codeWithMe.model.u.a(detectorToken);
      Method tokenMethod = com.jetbrains.codeWithMe.model.u.d(-3086218999627084100L, seed);
      Pair<String, String> vmTokens;
      try {
        // The result is cast unchecked to a pair of strings. A wrong element type would surface
        // only later, when an element is used as a String.
        vmTokens = (Pair<String, String>) tokenMethod.invoke(null, tokenArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (vmTokens == null) return false;

      // The first element is called baseboardVendor and the second biosVendor here, whichever
      // reader produced the pair.
      String baseboardVendor = vmTokens.first;
      String biosVendor = vmTokens.second;

      // first value against a reflectively built collection of known values
      Object[] firstCandidateArgs = com.jetbrains.codeWithMe.model.u.a(
        decodeString(2139586680 + 5232, -2139586680 - 18740, (int) seed),
        decodeString(2139586680 + 5233, 2139586680 + 302, (int) seed),
        decodeString(2139586680 + 5234, -2139586680 - 10444, (int) seed),
        decodeString(2139586680 + 5235, -2139586680 - 24070, (int) seed),
        decodeString(2139586680 + 5228, -2139586680 - 8083, (int) seed),
        decodeString(2139586680 + 5229, -2139586680 - 30596, (int) seed));
      Method firstCandidatesMethod = com.jetbrains.codeWithMe.model.u.d(-3086562639753994221L, seed);
      Object firstCandidates;
      try {
        firstCandidates = firstCandidatesMethod.invoke(null, firstCandidateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstMatchArgs = com.jetbrains.codeWithMe.model.u.a(baseboardVendor);
      // The same method constant is used for the second check, so both lookups run the same
      // operation on different candidate groups.
      Method firstMatchMethod = com.jetbrains.codeWithMe.model.u.d(-3069078032154794155L, seed);
      boolean matched;
      try {
        // Called on the object built from the six decoded strings, with the first pair element as
        // its argument. The Boolean result is unboxed.
        matched = (Boolean) firstMatchMethod.invoke(firstCandidates, firstMatchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matched) {
        return true;
      }

      // second value against another collection of known values
      Object[] secondCandidateArgs = com.jetbrains.codeWithMe.model.u.a(
        decodeString(2139586680 + 5230, -2139586680 - 11285, (int) seed),
        decodeString(2139586680 + 5231, -2139586680 - 14436, (int) seed),
        decodeString(2139586680 + 5224, 2139586680 + 14817, (int) seed),
        decodeString(2139586680 + 5225, 2139586680 + 19865, (int) seed));
      Method secondCandidatesMethod = com.jetbrains.codeWithMe.model.u.d(-2999639257627707993L, seed);
      Object secondCandidates;
      try {
        secondCandidates = secondCandidatesMethod.invoke(null, secondCandidateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondMatchArgs = com.jetbrains.codeWithMe.model.u.a(biosVendor);
      // Same constant as the first match method: the same check runs against the four-string group
      // and the second element.
      Method secondMatchMethod = com.jetbrains.codeWithMe.model.u.d(-3069078032154794155L, seed);
      try {
        matched = (Boolean) secondMatchMethod.invoke(secondCandidates, secondMatchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matched) {
        return true;
      }

      // Both elements must start with their respective decoded prefixes; one matching prefix alone
      // is not enough.
      if (baseboardVendor.startsWith(decodeString(2139586680 + 5226, -2139586680 - 14246, (int) seed)) &&
          biosVendor.startsWith(decodeString(2139586680 + 5227, -2139586680 - 4990, (int) seed))) {
        return true;
      }

      // Here the first element must have its prefix, and the second may either start with one
      // string or merely contain another.
      if (baseboardVendor.startsWith(decodeString(2139586680 + 5252, -2139586680 - 23482, (int) seed)) &&
          (biosVendor.startsWith(decodeString(2139586680 + 5253, 2139586680 - 27, (int) seed)) ||
           biosVendor.contains(decodeString(2139586680 + 5254, 2139586680 + 16285, (int) seed)))) {
        return true;
      }

      // The last rule looks only at the second element's prefix, and its outcome is the method's
      // result.
      return biosVendor.startsWith(decodeString(2139586680 + 5255, -2139586680 - 18762, (int) seed));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static Pair<String, String> queryPlatformInfo(long seed) {
    try {
      // Three tokens are derived from the seed with fixed XOR constants, one for each reader
      // branch below. Only the chosen branch uses its token.
      long baseboardKey = seed ^ 0x3090e3385d6L;
      long biosKey = seed ^ 0xb1babbb2e0eL;
      long macIdKey = seed ^ 0x543d9599485bL;
      try {
        // dispatches on the current OS through a reflectively loaded switch table
        switch (((int[]) com.jetbrains.codeWithMe.model.u.c(-2743311297859152051L, seed).get(null))[OS.CURRENT.ordinal()]) {
          case 1 -> {
            Object[] args = com.jetbrains.codeWithMe.model.u.a(baseboardKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(-2744350719316646848L, seed);
            try {
              // Each branch invokes its own static method with its own token and returns the pair
              // unchecked; a null pair passes straight through.
              return (Pair<String, String>) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2 -> {
            Object[] args = com.jetbrains.codeWithMe.model.u.a(biosKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(-2744299942690081710L, seed);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3 -> {
            Object[] args = com.jetbrains.codeWithMe.model.u.a(macIdKey);
            Method method = com.jetbrains.codeWithMe.model.u.d(-2744238247310024179L, seed);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default -> {
            return null;
          }
        }
      }
      catch (Throwable t) {
        ((Logger) com.jetbrains.codeWithMe.model.u.c(-2744132986301384667L, seed).get(null))
          .debug(t);
        return null;
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static Pair<String, String> queryWindowsInfo(long seed) throws Exception {
    // Initializes COM on the calling thread in apartment-threaded mode before the WMI query; the
    // returned status is not checked.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    WbemcliUtil.WmiResult<WmiBoardInfo> props =
      new WbemcliUtil.WmiQuery<>(decodeString(-891407070 - 5945, 891407070 + 11835, (int) seed), WmiBoardInfo.class).execute(2000);
    // No rows means no pair.
    if (props.getResultCount() <= 0) {
      return null;
    }

    // Both values are read from row 0 only. The enum constants naming the two properties are
    // obtained reflectively from static fields.
    Object serialValue = props.getValue((WmiBoardInfo) com.jetbrains.codeWithMe.model.u.c(6646535447567319925L, seed).get(null), 0);
    Object modelValue = props.getValue((WmiBoardInfo) com.jetbrains.codeWithMe.model.u.c(6646607219655553609L, seed).get(null), 0);
    // Pattern matching both checks the type and binds the value; a null or non-String value ends
    // the method with null.
    if (!(serialValue instanceof String serialNumber)) {
      return null;
    }
    if (!(modelValue instanceof String model)) {
      return null;
    }

    // The element order is serial number first, then model.
    return new Pair<>(serialNumber, model);
  }

  private static Pair<String, String> queryMacInfo(long seed) {
    IOKit.IOService service = IOKitUtil.getMatchingService(
      decodeString(1868009640 - (char) -9608, -1868009640 - -(char) -25221, (int) seed));
    if (service == null) {
      return null;
    }
    byte[] modelBytes = service.getByteArrayProperty(decodeString(1868009640 - (char) -9611, 1867878570 + (char) -379, (int) seed));
    // Native.toString stops at the first NUL byte, so trailing padding in the property bytes is
    // dropped.
    String modelNumber = modelBytes == null ? null : Native.toString(modelBytes, StandardCharsets.UTF_8);
    byte[] serialBytes = service.getByteArrayProperty(decodeString(1868009640 - (char) -9610, 1868009640 - (char) -13716, (int) seed));
    String mlbSerialNumber = serialBytes == null ? null : Native.toString(serialBytes, StandardCharsets.UTF_8);
    // The service is released after both reads and before the null checks, so it is freed even
    // when a property is missing.
    service.release();
    // A pair is returned only if both properties were present; otherwise the result is null.
    return modelNumber != null && mlbSerialNumber != null ? new Pair<>(modelNumber, mlbSerialNumber) : null;
  }

  private static Pair<String, String> readLinuxInfo(long seed) throws Exception {
    // Both files are resolved against this decoded base directory.
    Path basePath = Path.of(decodeString(1366666890 - (char) -8670, -1366666890 - -(char) -6149, (int) seed));
    // Reads the whole file and trims it, which removes the trailing newline. A missing file
    // throws, and the exception propagates to the caller.
    String systemVendor = Files.readString(basePath.resolve(decodeString(1366666890 - (char) -8671, -1366535820 + -(char) -7381, (int) seed))).trim();
    String boardModel = Files.readString(basePath.resolve(decodeString(1366666890 - (char) -8672, -1366666890 - -(char) -29, (int) seed))).trim();
    return new Pair<>(systemVendor, boardModel);
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int id1, int id2, int seed) {
    // Only the low 16 bits of id1 ^ seed ^ 17165 choose the slot, and the slot indexes both
    // strings and decodedCache, so it must be below 27. For example, a combined value of
    // 0x12340005 gives slot 5.
    int cacheSlot = (id1 ^ seed ^ 17165) & 65535;
    // The decoded text is stored on first use only; later calls with the same slot return the
    // cached string without looking at id2.
    if (decodedCache[cacheSlot] == null) {
      char[] encoded = strings[cacheSlot].toCharArray();
      int prime = 0;
      // The low byte of the first encoded char picks the starting value from a fixed 256-entry
      // lookup, and byte 255 takes the default branch. For example, 5 selects 77. The increment of
      // prime is overwritten by each branch. The first char is still decoded by the loop below,
      // which starts at index 0.
      switch (encoded[prime++] & 255) {
        case 0: {
          prime = 136; break;
        }
        case 1: {
          prime = 217; break;
        }
        case 2: {
          prime = 189; break;
        }
        case 3: {
          prime = 228; break;
        }
        case 4: {
          prime = 132; break;
        }
        case 5: {
          prime = 77; break;
        }
        case 6: {
          prime = 13; break;
        }
        case 7: {
          prime = 251; break;
        }
        case 8: {
          prime = 35; break;
        }
        case 9: {
          prime = 111; break;
        }
        case 10: {
          prime = 205; break;
        }
        case 11: {
          prime = 160; break;
        }
        case 12: {
          prime = 246; break;
        }
        case 13: {
          prime = 114; break;
        }
        case 14: {
          prime = 227; break;
        }
        case 15: {
          prime = 78; break;
        }
        case 16: {
          prime = 192; break;
        }
        case 17: {
          prime = 171; break;
        }
        case 18: {
          prime = 53; break;
        }
        case 19: {
          prime = 233; break;
        }
        case 20: {
          prime = 195; break;
        }
        case 21: {
          prime = 106; break;
        }
        case 22: {
          prime = 224; break;
        }
        case 23: {
          prime = 252; break;
        }
        case 24: {
          prime = 105; break;
        }
        case 25: {
          prime = 151; break;
        }
        case 26: {
          prime = 131; break;
        }
        case 27: {
          prime = 140; break;
        }
        case 28: {
          prime = 117; break;
        }
        case 29: {
          prime = 187; break;
        }
        case 30: {
          prime = 191; break;
        }
        case 31: {
          prime = 18; break;
        }
        case 32: {
          prime = 235; break;
        }
        case 33: {
          prime = 82; break;
        }
        case 34: {
          prime = 141; break;
        }
        case 35: {
          prime = 163; break;
        }
        case 36: {
          prime = 10; break;
        }
        case 37: {
          prime = 254; break;
        }
        case 38: {
          prime = 113; break;
        }
        case 39: {
          prime = 142; break;
        }
        case 40: {
          prime = 118; break;
        }
        case 41: {
          prime = 164; break;
        }
        case 42: {
          prime = 36; break;
        }
        case 43: {
          prime = 129; break;
        }
        case 44: {
          prime = 239; break;
        }
        case 45: {
          prime = 9; break;
        }
        case 46: {
          prime = 14; break;
        }
        case 47: {
          prime = 76; break;
        }
        case 48: {
          prime = 169; break;
        }
        case 49: {
          prime = 157; break;
        }
        case 50: {
          prime = 4; break;
        }
        case 51: {
          prime = 115; break;
        }
        case 52: {
          prime = 49; break;
        }
        case 53: {
          prime = 23; break;
        }
        case 54: {
          prime = 162; break;
        }
        case 55: {
          prime = 70; break;
        }
        case 56: {
          prime = 126; break;
        }
        case 57: {
          prime = 89; break;
        }
        case 58: {
          prime = 184; break;
        }
        case 59: {
          prime = 226; break;
        }
        case 60: {
          prime = 198; break;
        }
        case 61: {
          prime = 27; break;
        }
        case 62: {
          prime = 193; break;
        }
        case 63: {
          prime = 101; break;
        }
        case 64: {
          prime = 0; break;
        }
        case 65: {
          prime = 100; break;
        }
        case 66: {
          prime = 202; break;
        }
        case 67: {
          prime = 167; break;
        }
        case 68: {
          prime = 62; break;
        }
        case 69: {
          prime = 231; break;
        }
        case 70: {
          prime = 237; break;
        }
        case 71: {
          prime = 232; break;
        }
        case 72: {
          prime = 247; break;
        }
        case 73: {
          prime = 61; break;
        }
        case 74: {
          prime = 87; break;
        }
        case 75: {
          prime = 210; break;
        }
        case 76: {
          prime = 180; break;
        }
        case 77: {
          prime = 24; break;
        }
        case 78: {
          prime = 127; break;
        }
        case 79: {
          prime = 179; break;
        }
        case 80: {
          prime = 92; break;
        }
        case 81: {
          prime = 80; break;
        }
        case 82: {
          prime = 208; break;
        }
        case 83: {
          prime = 69; break;
        }
        case 84: {
          prime = 221; break;
        }
        case 85: {
          prime = 72; break;
        }
        case 86: {
          prime = 47; break;
        }
        case 87: {
          prime = 181; break;
        }
        case 88: {
          prime = 225; break;
        }
        case 89: {
          prime = 220; break;
        }
        case 90: {
          prime = 59; break;
        }
        case 91: {
          prime = 5; break;
        }
        case 92: {
          prime = 209; break;
        }
        case 93: {
          prime = 124; break;
        }
        case 94: {
          prime = 135; break;
        }
        case 95: {
          prime = 215; break;
        }
        case 96: {
          prime = 206; break;
        }
        case 97: {
          prime = 112; break;
        }
        case 98: {
          prime = 1; break;
        }
        case 99: {
          prime = 150; break;
        }
        case 100: {
          prime = 243; break;
        }
        case 101: {
          prime = 240; break;
        }
        case 102: {
          prime = 119; break;
        }
        case 103: {
          prime = 11; break;
        }
        case 104: {
          prime = 245; break;
        }
        case 105: {
          prime = 98; break;
        }
        case 106: {
          prime = 25; break;
        }
        case 107: {
          prime = 200; break;
        }
        case 108: {
          prime = 8; break;
        }
        case 109: {
          prime = 54; break;
        }
        case 110: {
          prime = 39; break;
        }
        case 111: {
          prime = 203; break;
        }
        case 112: {
          prime = 244; break;
        }
        case 113: {
          prime = 223; break;
        }
        case 114: {
          prime = 146; break;
        }
        case 115: {
          prime = 166; break;
        }
        case 116: {
          prime = 152; break;
        }
        case 117: {
          prime = 182; break;
        }
        case 118: {
          prime = 242; break;
        }
        case 119: {
          prime = 153; break;
        }
        case 120: {
          prime = 74; break;
        }
        case 121: {
          prime = 79; break;
        }
        case 122: {
          prime = 63; break;
        }
        case 123: {
          prime = 64; break;
        }
        case 124: {
          prime = 196; break;
        }
        case 125: {
          prime = 158; break;
        }
        case 126: {
          prime = 42; break;
        }
        case 127: {
          prime = 57; break;
        }
        case 128: {
          prime = 15; break;
        }
        case 129: {
          prime = 154; break;
        }
        case 130: {
          prime = 43; break;
        }
        case 131: {
          prime = 21; break;
        }
        case 132: {
          prime = 183; break;
        }
        case 133: {
          prime = 110; break;
        }
        case 134: {
          prime = 236; break;
        }
        case 135: {
          prime = 30; break;
        }
        case 136: {
          prime = 58; break;
        }
        case 137: {
          prime = 216; break;
        }
        case 138: {
          prime = 26; break;
        }
        case 139: {
          prime = 68; break;
        }
        case 140: {
          prime = 83; break;
        }
        case 141: {
          prime = 238; break;
        }
        case 142: {
          prime = 144; break;
        }
        case 143: {
          prime = 121; break;
        }
        case 144: {
          prime = 156; break;
        }
        case 145: {
          prime = 230; break;
        }
        case 146: {
          prime = 7; break;
        }
        case 147: {
          prime = 2; break;
        }
        case 148: {
          prime = 51; break;
        }
        case 149: {
          prime = 3; break;
        }
        case 150: {
          prime = 40; break;
        }
        case 151: {
          prime = 177; break;
        }
        case 152: {
          prime = 60; break;
        }
        case 153: {
          prime = 71; break;
        }
        case 154: {
          prime = 103; break;
        }
        case 155: {
          prime = 94; break;
        }
        case 156: {
          prime = 65; break;
        }
        case 157: {
          prime = 20; break;
        }
        case 158: {
          prime = 123; break;
        }
        case 159: {
          prime = 207; break;
        }
        case 160: {
          prime = 6; break;
        }
        case 161: {
          prime = 213; break;
        }
        case 162: {
          prime = 90; break;
        }
        case 163: {
          prime = 75; break;
        }
        case 164: {
          prime = 234; break;
        }
        case 165: {
          prime = 81; break;
        }
        case 166: {
          prime = 197; break;
        }
        case 167: {
          prime = 211; break;
        }
        case 168: {
          prime = 37; break;
        }
        case 169: {
          prime = 137; break;
        }
        case 170: {
          prime = 175; break;
        }
        case 171: {
          prime = 16; break;
        }
        case 172: {
          prime = 194; break;
        }
        case 173: {
          prime = 159; break;
        }
        case 174: {
          prime = 107; break;
        }
        case 175: {
          prime = 190; break;
        }
        case 176: {
          prime = 96; break;
        }
        case 177: {
          prime = 86; break;
        }
        case 178: {
          prime = 199; break;
        }
        case 179: {
          prime = 102; break;
        }
        case 180: {
          prime = 93; break;
        }
        case 181: {
          prime = 148; break;
        }
        case 182: {
          prime = 34; break;
        }
        case 183: {
          prime = 45; break;
        }
        case 184: {
          prime = 56; break;
        }
        case 185: {
          prime = 91; break;
        }
        case 186: {
          prime = 168; break;
        }
        case 187: {
          prime = 174; break;
        }
        case 188: {
          prime = 147; break;
        }
        case 189: {
          prime = 165; break;
        }
        case 190: {
          prime = 128; break;
        }
        case 191: {
          prime = 248; break;
        }
        case 192: {
          prime = 161; break;
        }
        case 193: {
          prime = 41; break;
        }
        case 194: {
          prime = 122; break;
        }
        case 195: {
          prime = 172; break;
        }
        case 196: {
          prime = 186; break;
        }
        case 197: {
          prime = 97; break;
        }
        case 198: {
          prime = 33; break;
        }
        case 199: {
          prime = 50; break;
        }
        case 200: {
          prime = 109; break;
        }
        case 201: {
          prime = 38; break;
        }
        case 202: {
          prime = 99; break;
        }
        case 203: {
          prime = 120; break;
        }
        case 204: {
          prime = 133; break;
        }
        case 205: {
          prime = 178; break;
        }
        case 206: {
          prime = 173; break;
        }
        case 207: {
          prime = 28; break;
        }
        case 208: {
          prime = 130; break;
        }
        case 209: {
          prime = 229; break;
        }
        case 210: {
          prime = 250; break;
        }
        case 211: {
          prime = 73; break;
        }
        case 212: {
          prime = 155; break;
        }
        case 213: {
          prime = 188; break;
        }
        case 214: {
          prime = 138; break;
        }
        case 215: {
          prime = 143; break;
        }
        case 216: {
          prime = 241; break;
        }
        case 217: {
          prime = 204; break;
        }
        case 218: {
          prime = 212; break;
        }
        case 219: {
          prime = 145; break;
        }
        case 220: {
          prime = 55; break;
        }
        case 221: {
          prime = 139; break;
        }
        case 222: {
          prime = 52; break;
        }
        case 223: {
          prime = 255; break;
        }
        case 224: {
          prime = 125; break;
        }
        case 225: {
          prime = 22; break;
        }
        case 226: {
          prime = 185; break;
        }
        case 227: {
          prime = 222; break;
        }
        case 228: {
          prime = 134; break;
        }
        case 229: {
          prime = 214; break;
        }
        case 230: {
          prime = 170; break;
        }
        case 231: {
          prime = 108; break;
        }
        case 232: {
          prime = 218; break;
        }
        case 233: {
          prime = 19; break;
        }
        case 234: {
          prime = 95; break;
        }
        case 235: {
          prime = 17; break;
        }
        case 236: {
          prime = 84; break;
        }
        case 237: {
          prime = 201; break;
        }
        case 238: {
          prime = 88; break;
        }
        case 239: {
          prime = 104; break;
        }
        case 240: {
          prime = 31; break;
        }
        case 241: {
          prime = 249; break;
        }
        case 242: {
          prime = 67; break;
        }
        case 243: {
          prime = 149; break;
        }
        case 244: {
          prime = 85; break;
        }
        case 245: {
          prime = 12; break;
        }
        case 246: {
          prime = 48; break;
        }
        case 247: {
          prime = 176; break;
        }
        case 248: {
          prime = 46; break;
        }
        case 249: {
          prime = 116; break;
        }
        case 250: {
          prime = 32; break;
        }
        case 251: {
          prime = 219; break;
        }
        case 252: {
          prime = 44; break;
        }
        case 253: {
          prime = 29; break;
        }
        case 254: {
          prime = 253; break;
        }
        default: {
          prime = 66; break;
        }
      }
      // keyA is the low byte of id2 ^ seed minus prime, wrapped into 0 to 255. For example, a low
      // byte of 16 with prime 77 gives 16 - 77 = -61, and -61 + 256 = 195.
      int keyA = (id2 ^ seed) & 255;
      keyA -= prime;
      if (keyA < 0) keyA += 256;
      // keyB is built the same way from the second byte of id2 ^ seed.
      int keyB = ((id2 ^ seed) & 65535) >>> 8;
      keyB -= prime;
      if (keyB < 0) keyB += 256;
      // Even positions use keyA and odd positions use keyB. After each char its key is rotated
      // right by 3 within 8 bits, then XORed with the char just decoded. The chars must therefore
      // be processed in order. Example: 195 (0xC3) rotates to 0x78 = 120 before the XOR.
      for (int offset = 0; offset < encoded.length; ++offset) {
        if (offset % 2 == 0) {
          encoded[offset] = (char) (encoded[offset] ^ keyA);
          keyA = (keyA >>> 3 | keyA << 5) & 255;
          keyA ^= encoded[offset] & 255;
        } else {
          encoded[offset] = (char) (encoded[offset] ^ keyB);
          keyB = (keyB >>> 3 | keyB << 5) & 255;
          keyB ^= encoded[offset] & 255;
        }
      }
      // The result is interned, so equal decoded strings share one instance, and it is cached for
      // later calls.
      decodedCache[cacheSlot] = new String(encoded).intern();
    }
    return decodedCache[cacheSlot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T is erased at run time, so any throwable, checked or not, leaves this
    // method unchanged. The RuntimeException return type lets callers write throw rethrow(e),
    // although the method never returns normally.
    throw (T) thrown;
  }

  /**
   * Encoded entries, one per slot, filled by the static initializer; decodeString copies an
   * entry's chars and never changes the array.
   */
  private static final String[] strings;
  /**
   * Parallel to strings and of the same length; a null entry means that slot has not been decoded
   * yet.
   */
  private static final String[] decodedCache;

  // Builds the string table from two encoded blocks of length-prefixed segments.
  static {
    // Room for 27 entries; x counts entries written, across both blocks.
    String[] table = new String[27];
    int x = 0;
    String text = "";
    int length = text.length();
    // The first segment's length is fixed here. Each later segment's length is read from the char
    // just before it.
    int keyLength = 25;
    // Starting at -1 lets the increment at the top of the loop land on index 0 for the first
    // segment. For later segments the same increment skips the length char.
    int offset = -1;
    int r = 42;
    boolean secondBlock = false;
    while (true) {
      offset += 1;
      String key = text.substring(offset, offset + keyLength);
      char[] chars = key.toCharArray();
      int keyLetter = 0;
      do {
        int mask;
        // The per-char mask cycles through seven values by position and is XORed with r. Example
        // with r 42: position 8 gives 8 % 7 = 1, so mask 113, and 42 ^ 113 = 91.
        switch (keyLetter % 7) {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 113;
            break;
          case 2:
            mask = 107;
            break;
          case 3:
            mask = 44;
            break;
          case 4:
            mask = 114;
            break;
          case 5:
            mask = 20;
            break;
          default:
            mask = 69;
        }
        chars[keyLetter] = (char) (chars[keyLetter] ^ (r ^ mask));
        ++keyLetter;
      } while (keyLetter < chars.length);

      table[x++] = new String(chars).intern();
      // When more text follows, the char at offset gives the next segment's length, and the loop
      // continues with the same block.
      if ((offset += keyLength) < length) {
        keyLength = text.charAt(offset);
        continue;
      }
      // When the first block is used up, the second block is loaded once with its own first length
      // (10) and r value (84). When the second block ends, the loop stops.
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      text = "";
      length = text.length();
      keyLength = 10;
      offset = -1;
      r = 84;
    }
    // Published only after both blocks are processed, so decodeString sees the complete table.
    strings = table;
    // Created empty with the same length as the table, so every valid slot starts undecoded.
    decodedCache = new String[27];
    LOG = Logger.getInstance(HardwareIdResolver.class);
  }
}
