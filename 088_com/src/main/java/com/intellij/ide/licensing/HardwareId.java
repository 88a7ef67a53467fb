/*
 * Computes a machine identifier string: a prefix chosen by whether the host's reported hardware
 * vendor and model match known virtual-machine patterns, followed by a hashed form of a given id.
 * getMachineId hashes the id and then calls isVirtualMachine. isVirtualMachine obtains a (vendor,
 * model) pair through a method found by reflective lookup. getPlatformPair picks one of three pair
 * readers by the current OS, and queryWmiPair, readMacIoKitPair and readLinuxDmiPair read that
 * pair from WMI, IOKit and files respectively. Every literal comes from decryptString, which
 * lazily decodes entries that the static initializer unpacked into shared tables, and methods and
 * fields are located through ReflectionHelper with keys derived from the caller's long argument
 * and run through invokeChecked.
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

/**
 * All members are static, and getMachineId is the only method that is not private.
 */
final class HardwareId {
  private static final Logger log;
  /**
   * Holds the 27 strings unpacked by the static initializer, still in their per-string encoded
   * form; decryptString reads entry i only while decodedCache[i] is empty.
   */
  private static final String[] encodedStrings;
  /**
   * Parallel to encodedStrings and filled lazily: once slot i holds a value, decryptString returns
   * it without looking at its key arguments again, so the first call for an index fixes that
   * string for the life of the class.
   */
  private static final String[] decodedCache;

  // Unpacks the length-prefixed, XOR-masked string blocks; the first block uses key 72, the second key 123.
  static {
    // Room for exactly 27 chunks across both blocks; a further chunk would fail with
    // ArrayIndexOutOfBoundsException at the store below.
    String[] strings = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is given here rather than read from the data; every later chunk
    // length is the character that follows the previous chunk.
    char chunkLength = '\u0019';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at index
    // 0 and each later chunk begins one past its length character.
    int position = -1;
    int xorKey = 72;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int positionKey;
        // The mask for a character is xorKey XOR a value that cycles every 7 positions; with key
        // 72, position 0 uses 72 ^ 60 = 116, and position 7 uses that mask again.
        switch (j % 7) {
          case 0:
            positionKey = 60;
            break;
          case 1:
            positionKey = 62;
            break;
          case 2:
            positionKey = 77;
            break;
          case 3:
            positionKey = 33;
            break;
          case 4:
            positionKey = 16;
            break;
          case 5:
            positionKey = 85;
            break;
          default:
            positionKey = 32;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ positionKey));
        j++;
      }
      while (j < chars.length);
      // Interned so that identical unpacked text shares one instance.
      strings[count++] = new String(chars).intern();
      // Now points at the length character of the next chunk; after the 25-character first chunk
      // at 0..24 it is 25, charAt(25) gives the next length, and the increment at the loop top
      // moves the next start to 26.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Reached when a block is exhausted: the first time, the loop switches to the second block,
      // and the second time it stops.
      if (lastBlock) {
        break;
      }
      // The second block starts with an initial chunk length of 10 and key 123, and resets
      // position the same way as the first.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\n';
      position = -1;
      xorKey = 123;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedCache = new String[27];
    log = Logger.getInstance(HardwareId.class);
  }

  /**
   * Returns the prefix selected by the platform check followed by the hashed machine id.
   */
  static String getMachineId(long propertyId, String currentMachineId) {
    // XORing with a fixed constant and then slicing gives the three parts that isVirtualMachine
    // takes: the top 16 bits as a char, bits 32..47 as a short and the low 32 bits as an int;
    // 0x0001_0002_0000_0003 splits into 1, 2 and 3, and isVirtualMachine reassembles the same
    // long.
    long keyTypeProp = propertyId ^ 0x3f8200dd91c0L;
    char vmFirst = (char) (keyTypeProp >>> 48);
    short vmSecond = (short) (keyTypeProp << 16 >>> 48);
    int vmThird = (int) (keyTypeProp << 32 >>> 32);
    // Its nullness selects the path below: when it is null, the given id is validated, anonymized
    // and hashed.
    String registryKey = CacheEntry.value();

    String candidateId = currentMachineId;
    if (registryKey == null) {
      // An empty id is rejected before anonymization, so callers must pass a non-empty
      // currentMachineId on this path.
      if (currentMachineId.isEmpty()) {
        throw new IllegalArgumentException(decryptString(-460842120 + -(char) -6676, 460842120 + (char) -8231, (int) propertyId));
      }
      candidateId = MachineIdManager.INSTANCE.getAnonymizedMachineId(currentMachineId);
    }

    // When CacheEntry.value() is non-null, this keeps currentMachineId unchanged, so it becomes
    // the suffix as given and is never checked for emptiness.
    String hashedMachineIdCandidate = candidateId;
    if (registryKey == null) {
      // If anonymization yields null, a fixed decoded string replaces the hash.
      if (candidateId == null) {
        hashedMachineIdCandidate = decryptString(-460842120 + -(char) -6677, -460842120 + -(char) -2627, (int) propertyId);
      }
      else {
        // Hashing takes two reflective calls: a static method receives the UTF-8 bytes of the
        // anonymized id, and a no-argument method called on its result yields the string that
        // becomes the suffix.
        Object[] hashArgs = ReflectionHelper.args(candidateId.getBytes(StandardCharsets.UTF_8));
        Method hashMethod = ReflectionHelper.findMethod(-7898479789353360824L, propertyId);
        Object sha256 = invokeChecked(hashMethod, null, hashArgs);

        Object[] asHexArgs = ReflectionHelper.noArgs();
        Method asHexMethod = ReflectionHelper.findMethod(-7814272350113147648L, propertyId);
        hashedMachineIdCandidate = (String) invokeChecked(asHexMethod, sha256, asHexArgs);
      }
    }

    Object[] vmArgs = ReflectionHelper.args(vmFirst, vmSecond, vmThird);
    Method isVirtualMachineMethod = ReflectionHelper.findMethod(-7898978597804791940L, propertyId);
    // The Boolean is unboxed directly, so the looked-up method must return a non-null Boolean.
    boolean vmStatus = (Boolean) invokeChecked(isVirtualMachineMethod, null, vmArgs);

    String vmStrictMode;
    // The verdict picks one of two decoded prefixes; the return value is that prefix immediately
    // followed by the hashed id, with no separator.
    if (vmStatus) {
      vmStrictMode = decryptString(-460842120 + -(char) -6678, -460973190 - -(char) -3057, (int) propertyId);
    }
    else {
      vmStrictMode = decryptString(-460842120 + -(char) -6679, -460973190 - -(char) -4175, (int) propertyId);
    }

    String ifStatement = vmStrictMode + hashedMachineIdCandidate;

    return ifStatement;
  }

  @SuppressWarnings("unchecked")
  private static boolean isVirtualMachine(char systemIdOne, short systemIdTwo, int systemIdThree) {
    // Rebuilds the long that getMachineId split: the short is sign-extended, but shifting it to
    // the top and then logically right by 16 leaves only its 16 bits in positions 32..47, and the
    // int's shifts drop its sign extension.
    long systemKey = (long) systemIdOne << 48 | (long) systemIdTwo << 48 >>> 16 | (long) systemIdThree << 32 >>> 32;
    // systemKey keys every lookup and decode below, while keyUri, a further XOR of it, is the
    // argument given to the pair-returning method.
    long keyUri = systemKey ^ 0x4daef31f1552L;

    String registryKey = CacheEntry.value();
    Object[] pairArgs = ReflectionHelper.args(keyUri);
    Method machineIdMethod = ReflectionHelper.findMethod(261812904341607968L, systemKey);
    Pair<String, String> pair = (Pair<String, String>) invokeChecked(machineIdMethod, null, pairArgs);
    Object vendorValue = pair;
    // With CacheEntry.value() null, a missing pair means no vendor or model could be read, and the
    // check answers false.
    if (registryKey == null) {
      if (pair == null) {
        return false;
      }
      vendorValue = pair.first;
    }

    String vendor = (String) vendorValue;
    String modelId = pair.second;

    // First test: six decoded vendor names go to a static method, and a second method, called on
    // that result with the vendor, reports whether the vendor is among them.
    Object[] vendorListArgs = ReflectionHelper.args(
      decryptString(-463856730 - -(char) -30558, 463856730 - (char) -7276, (int) systemKey),
      decryptString(-463856730 - -(char) -30557, -463856730 - -(char) -22897, (int) systemKey),
      decryptString(-463856730 - -(char) -30556, -463856730 - -28573, (int) systemKey),
      decryptString(-463856730 - -(char) -30555, 463856730 - (char) -14349, (int) systemKey),
      decryptString(-463856730 - -(char) -30562, 463856730 - (char) -24617, (int) systemKey),
      decryptString(-463856730 - -(char) -30561, -463856730 - -30221, (int) systemKey));
    Method querySystemMethod = ReflectionHelper.findMethod(261882652227232955L, systemKey);
    Object onlyPair = invokeChecked(querySystemMethod, null, vendorListArgs);
    Object[] vendorArgs = ReflectionHelper.args(vendor);
    Method relevantProductMethod = ReflectionHelper.findMethod(123338900983475620L, systemKey);
    boolean matches = (Boolean) invokeChecked(relevantProductMethod, onlyPair, vendorArgs);
    // When CacheEntry.value() is non-null, the vendor list test alone decides the result.
    if (registryKey != null) {
      return matches;
    }
    if (matches) {
      return true;
    }

    // The second test mirrors the first, using four decoded model names and the model string; the
    // same membership method is looked up again with the same constant.
    Object[] modelListArgs = ReflectionHelper.args(
      decryptString(-463856730 - -(char) -30560, -463856730 - -(char) -24645, (int) systemKey),
      decryptString(-463856730 - -(char) -30559, 463856730 - (char) -26832, (int) systemKey),
      decryptString(-463856730 - -(char) -30566, -463856730 - -(char) -30874, (int) systemKey),
      decryptString(-463856730 - -(char) -30565, -463856730 - -31238, (int) systemKey));
    querySystemMethod = ReflectionHelper.findMethod(261975861092491766L, systemKey);
    onlyPair = invokeChecked(querySystemMethod, null, modelListArgs);
    Object[] modelArgs = ReflectionHelper.args(modelId);
    relevantProductMethod = ReflectionHelper.findMethod(123338900983475620L, systemKey);
    matches = (Boolean) invokeChecked(relevantProductMethod, onlyPair, modelArgs);
    if (registryKey != null) {
      return matches;
    }
    if (matches) {
      return true;
    }

    // The remaining tests are prefix and substring checks; a vendor prefix match paired with a
    // model prefix match returns true, and otherwise matches is recomputed against a second vendor
    // prefix.
    matches = vendor.startsWith(decryptString(-463856730 - -(char) -30564, 463856730 - (char) -12438, (int) systemKey));
    if (registryKey == null) {
      if (matches) {
        matches = modelId.startsWith(decryptString(-463856730 - -(char) -30563, 463856730 - (char) -19439, (int) systemKey));
        if (matches) {
          return true;
        }
      }
      matches = vendor.startsWith(decryptString(-463856730 - -(char) -30538, 463856730 - (char) -11828, (int) systemKey));
    }

    // Runs only when the low 32 bits of systemKey read as a non-negative int; otherwise the result
    // is whatever the last vendor prefix test left in matches.
    if (systemIdThree >= 0 && registryKey == null) {
      if (matches) {
        matches = modelId.startsWith(decryptString(-463856730 - -(char) -30537, -463856730 - -(char) -20204, (int) systemKey));
        if (matches) {
          return true;
        }
        matches = modelId.contains(decryptString(-463856730 - -(char) -30536, -463856730 - -(char) -19358, (int) systemKey));
        if (matches) {
          return true;
        }
      }
      // Last fallback: the result becomes a model prefix test alone, whatever the earlier vendor
      // test gave.
      matches = modelId.startsWith(decryptString(-463856730 - -(char) -30535, -463856730 - -(char) -27978, (int) systemKey));
    }

    return matches;
  }

  @SuppressWarnings("unchecked")
  private static Pair<String, String> getPlatformPair(long systemIdentifier) {
    // Three keys are derived from one argument: the first is split into char, short and int the
    // way getMachineId splits its key, and the other two are passed whole.
    long systemIdentifierOne = systemIdentifier ^ 0x125d583280b3L;
    char identifierOne = (char) (systemIdentifierOne >>> 48);
    short identifierTwo = (short) (systemIdentifierOne << 16 >>> 48);
    int identifierThree = (int) (systemIdentifierOne << 32 >>> 32);
    long systemIdentifier2 = systemIdentifier ^ 0x554cd612aa97L;
    long systemIdentifier3 = systemIdentifier ^ 0x24f7c259a955L;
    // Any Throwable raised inside lands in the catch below and turns into a null pair, including
    // reader exceptions rethrown unwrapped by invokeChecked and errors from the reflective
    // lookups.
    try {
      // maps OS ordinals to the cases below
      int[] orChainFor = (int[]) ReflectionHelper.findField(1653731300330280364L, systemIdentifier).get(null);

      // The mapped value, not the ordinal itself, picks the reader; an OS whose mapped value is
      // not 1, 2 or 3 gets null.
      switch (orChainFor[OS.CURRENT.ordinal()]) {
        case 1: {
          Object[] args = ReflectionHelper.args(identifierOne, identifierTwo, identifierThree);
          Method method = ReflectionHelper.findMethod(1653909831322105435L, systemIdentifier);
          return (Pair<String, String>) invokeChecked(method, null, args);
        }
        case 2: {
          Object[] args = ReflectionHelper.args(systemIdentifier2);
          Method method = ReflectionHelper.findMethod(1653809339190241828L, systemIdentifier);
          return (Pair<String, String>) invokeChecked(method, null, args);
        }
        case 3: {
          Object[] args = ReflectionHelper.args(systemIdentifier3);
          Method method = ReflectionHelper.findMethod(1653514885033386353L, systemIdentifier);
          return (Pair<String, String>) invokeChecked(method, null, args);
        }
        default: {
          return null;
        }
      }
    }
    catch (Throwable t) {
      // The failure is logged at debug level through a Logger read from a static field; only an
      // IllegalAccessException from that read escapes, rethrown unchecked.
      try {
        ((Logger) ReflectionHelper.findField(1653425140061402836L, systemIdentifier).get(null)).debug(t);
      }
      catch (IllegalAccessException e) {
        throw sneakyThrow(e);
      }
      // Callers see null for every failure, just as for an unmatched OS.
      return null;
    }
  }

  private static Pair<String, String> queryWmiPair(char systemIdOne, short systemIdTwo, int systemIdThree) throws Exception {
    // Reassembles the long key from its three parts, the same way isVirtualMachine does.
    long systemIdentifier = (long) systemIdOne << 48 | (long) systemIdTwo << 48 >>> 16 | (long) systemIdThree << 32 >>> 32;
    String registryKey = CacheEntry.value();
    // COM is initialized on this thread in apartment-threaded mode (flag 2) before the WMI query
    // is built; the returned status is not checked.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    String url = decryptString(1333244040 - 32463, 1333244040 - (char) -23054, (int) systemIdentifier);
    WbemcliUtil.WmiQuery<Win32Properties> query = new WbemcliUtil.WmiQuery<>(url, Win32Properties.class);
    // The query waits at most 2000 milliseconds.
    WbemcliUtil.WmiResult<Win32Properties> result = query.execute(2000);

    Object vendor = result;
    if (registryKey == null) {
      // No rows gives null; otherwise only row 0 is read, for two properties named by enum
      // constants read from static fields.
      if (result.getResultCount() <= 0) {
        return null;
      }
      vendor = result.getValue((Win32Properties) ReflectionHelper.findField(-7619592133194590721L, systemIdentifier).get(null), 0);
    }
    Object modelId = result.getValue((Win32Properties) ReflectionHelper.findField(-7619633965820622112L, systemIdentifier).get(null), 0);

    // A value that is not a String, including a null one, yields null; the returned pair holds the
    // value fetched into vendor first, then the one fetched into modelId.
    if (registryKey == null && !(vendor instanceof String)) {
      return null;
    }
    String modelPair = (String) vendor;

    if (registryKey == null && !(modelId instanceof String)) {
      return null;
    }
    String vendorPair = (String) modelId;

    return new Pair<>(modelPair, vendorPair);
  }

  private static Pair<String, String> readMacIoKitPair(long systemIdentifier) {
    String registryKey = CacheEntry.value();
    // Finds the first registry service that matches a decoded service name; IOKitUtil returns null
    // when none matches.
    IOKit.IOService ioService = IOKitUtil.getMatchingService(decryptString(-1051312470 - -(char) -8974, -1051181400 + -(char) -16574,
                                                                           (int) systemIdentifier));
    String vendorPropStr = registryKey;
    // The vendor property name is decoded only for a positive key; a zero or negative key leaves
    // vendorPropStr as CacheEntry.value().
    if (systemIdentifier > 0L) {
      if (registryKey == null && ioService == null) {
        return null;
      }
      vendorPropStr = decryptString(-1051312470 - -(char) -8971, 1051181400 + (char) -8648, (int) systemIdentifier);
    }

    // Each byte array is converted with Native.toString, which stops at the first NUL byte.
    byte[] vendorProp = ioService.getByteArrayProperty(vendorPropStr);
    String vendorStr;
    if (registryKey == null && vendorProp == null) {
      vendorStr = null;
    }
    else {
      vendorStr = Native.toString(vendorProp, StandardCharsets.UTF_8);
    }

    byte[] modelProp = ioService.getByteArrayProperty(decryptString(-1051312470 - -(char) -8972, -1051181400 + -(char) -10881,
                                                                    (int) systemIdentifier));
    String modelStr;
    if (registryKey == null && modelProp == null) {
      modelStr = null;
    }
    else {
      modelStr = Native.toString(modelProp, StandardCharsets.UTF_8);
    }

    // The service handle is released once both properties have been read and is not used
    // afterwards.
    ioService.release();
    String vendorPropStr2 = vendorStr;
    // For a positive key with CacheEntry.value() null, the pair needs both strings: a missing
    // vendor returns null here, and a missing model returns null in the final check; on other
    // paths only the vendor is checked.
    if (systemIdentifier > 0L && registryKey == null) {
      if (vendorPropStr2 == null) {
        return null;
      }
      vendorPropStr2 = modelStr;
    }
    return vendorPropStr2 != null ? new Pair<>(vendorStr, modelStr) : null;
  }

  private static Pair<String, String> readLinuxDmiPair(long systemIdentifier) throws Exception {
    // Both file names are resolved against one decoded directory; each file is read whole and
    // trimmed, so a trailing newline is dropped.
    Path path = Path.of(decryptString(-719574300 - 4753, -719574300 - 4649, (int) systemIdentifier));
    String sysVendorStr = decryptString(-719574300 - 4754, 719574300 - 468, (int) systemIdentifier);
    // A missing or unreadable file throws here with no fallback, so the exception goes to the
    // caller.
    String vendor = Files.readString(path.resolve(sysVendorStr)).trim();
    String sysModelStr = decryptString(-719574300 - 4755, 719574300 + 4143, (int) systemIdentifier);
    String model = Files.readString(path.resolve(sysModelStr)).trim();
    return new Pair<>(vendor, model);
  }

  /**
   * Invokes the method and rethrows whatever it throws, unwrapped from {@link InvocationTargetException}.
   */
  private static Object invokeChecked(Method method, Object target, Object[] args) {
    try {
      // Target is null for static methods; only the list membership calls and the hex conversion
      // pass a target object.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping makes callers see the invoked method's own exception, such as an IOException,
      // instead of the reflective wrapper.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown without a
    // throws clause; the RuntimeException return type never yields a value and only lets callers
    // write throw sneakyThrow(e) so the compiler sees the branch end.
    throw (T) thrown;
  }

  /**
   * Decrypts the string at the index derived from the arguments and caches the result.
   */
  private static String decryptString(int keyValue, int machineValue, int keyBase) {
    // offset supplies the two seed bytes: its low byte seeds the even indexes and its second byte
    // seeds the odd indexes.
    int offset = machineValue ^ keyBase;

    // The 16-bit result must land in 0..26, the size of both tables; any other value fails with
    // ArrayIndexOutOfBoundsException.
    int cacheIndex = (keyValue ^ keyBase ^ 0xffffa423) & 0xFFFF;
    if (decodedCache[cacheIndex] == null) {
      char[] array = encodedStrings[cacheIndex].toCharArray();

      int machineOffset;
      // The encoded first character's low byte, read before any decoding, picks a byte value from
      // a fixed 256-entry table, and that value shifts both seeds.
      switch (array[0] & 0xFF) {
        case 0:
          machineOffset = 186;
          break;
        case 1:
          machineOffset = 206;
          break;
        case 2:
          machineOffset = 60;
          break;
        case 3:
          machineOffset = 22;
          break;
        case 4:
          machineOffset = 101;
          break;
        case 5:
          machineOffset = 66;
          break;
        case 6:
          machineOffset = 136;
          break;
        case 7:
          machineOffset = 192;
          break;
        case 8:
          machineOffset = 89;
          break;
        case 9:
          machineOffset = 107;
          break;
        case 10:
          machineOffset = 244;
          break;
        case 11:
          machineOffset = 151;
          break;
        case 12:
          machineOffset = 204;
          break;
        case 13:
          machineOffset = 56;
          break;
        case 14:
          machineOffset = 247;
          break;
        case 15:
          machineOffset = 105;
          break;
        case 16:
          machineOffset = 232;
          break;
        case 17:
          machineOffset = 212;
          break;
        case 18:
          machineOffset = 211;
          break;
        case 19:
          machineOffset = 5;
          break;
        case 20:
          machineOffset = 243;
          break;
        case 21:
          machineOffset = 197;
          break;
        case 22:
          machineOffset = 228;
          break;
        case 23:
          machineOffset = 253;
          break;
        case 24:
          machineOffset = 181;
          break;
        case 25:
          machineOffset = 4;
          break;
        case 26:
          machineOffset = 214;
          break;
        case 27:
          machineOffset = 167;
          break;
        case 28:
          machineOffset = 242;
          break;
        case 29:
          machineOffset = 236;
          break;
        case 30:
          machineOffset = 254;
          break;
        case 31:
          machineOffset = 122;
          break;
        case 32:
          machineOffset = 59;
          break;
        case 33:
          machineOffset = 121;
          break;
        case 34:
          machineOffset = 69;
          break;
        case 35:
          machineOffset = 7;
          break;
        case 36:
          machineOffset = 58;
          break;
        case 37:
          machineOffset = 238;
          break;
        case 38:
          machineOffset = 103;
          break;
        case 39:
          machineOffset = 113;
          break;
        case 40:
          machineOffset = 129;
          break;
        case 41:
          machineOffset = 158;
          break;
        case 42:
          machineOffset = 145;
          break;
        case 43:
          machineOffset = 6;
          break;
        case 44:
          machineOffset = 8;
          break;
        case 45:
          machineOffset = 16;
          break;
        case 46:
          machineOffset = 2;
          break;
        case 47:
          machineOffset = 21;
          break;
        case 48:
          machineOffset = 138;
          break;
        case 49:
          machineOffset = 15;
          break;
        case 50:
          machineOffset = 85;
          break;
        case 51:
          machineOffset = 240;
          break;
        case 52:
          machineOffset = 29;
          break;
        case 53:
          machineOffset = 106;
          break;
        case 54:
          machineOffset = 14;
          break;
        case 55:
          machineOffset = 147;
          break;
        case 56:
          machineOffset = 75;
          break;
        case 57:
          machineOffset = 153;
          break;
        case 58:
          machineOffset = 161;
          break;
        case 59:
          machineOffset = 220;
          break;
        case 60:
          machineOffset = 162;
          break;
        case 61:
          machineOffset = 140;
          break;
        case 62:
          machineOffset = 237;
          break;
        case 63:
          machineOffset = 12;
          break;
        case 64:
          machineOffset = 61;
          break;
        case 65:
          machineOffset = 226;
          break;
        case 66:
          machineOffset = 180;
          break;
        case 67:
          machineOffset = 131;
          break;
        case 68:
          machineOffset = 174;
          break;
        case 69:
          machineOffset = 221;
          break;
        case 70:
          machineOffset = 26;
          break;
        case 71:
          machineOffset = 163;
          break;
        case 72:
          machineOffset = 127;
          break;
        case 73:
          machineOffset = 209;
          break;
        case 74:
          machineOffset = 196;
          break;
        case 75:
          machineOffset = 111;
          break;
        case 76:
          machineOffset = 224;
          break;
        case 77:
          machineOffset = 118;
          break;
        case 78:
          machineOffset = 110;
          break;
        case 79:
          machineOffset = 123;
          break;
        case 80:
          machineOffset = 91;
          break;
        case 81:
          machineOffset = 154;
          break;
        case 82:
          machineOffset = 194;
          break;
        case 83:
          machineOffset = 115;
          break;
        case 84:
          machineOffset = 64;
          break;
        case 85:
          machineOffset = 165;
          break;
        case 86:
          machineOffset = 144;
          break;
        case 87:
          machineOffset = 255;
          break;
        case 88:
          machineOffset = 234;
          break;
        case 89:
          machineOffset = 137;
          break;
        case 90:
          machineOffset = 30;
          break;
        case 91:
          machineOffset = 74;
          break;
        case 92:
          machineOffset = 139;
          break;
        case 93:
          machineOffset = 27;
          break;
        case 94:
          machineOffset = 40;
          break;
        case 95:
          machineOffset = 20;
          break;
        case 96:
          machineOffset = 97;
          break;
        case 97:
          machineOffset = 245;
          break;
        case 98:
          machineOffset = 124;
          break;
        case 99:
          machineOffset = 133;
          break;
        case 100:
          machineOffset = 38;
          break;
        case 101:
          machineOffset = 170;
          break;
        case 102:
          machineOffset = 150;
          break;
        case 103:
          machineOffset = 219;
          break;
        case 104:
          machineOffset = 168;
          break;
        case 105:
          machineOffset = 246;
          break;
        case 106:
          machineOffset = 183;
          break;
        case 107:
          machineOffset = 42;
          break;
        case 108:
          machineOffset = 108;
          break;
        case 109:
          machineOffset = 178;
          break;
        case 110:
          machineOffset = 95;
          break;
        case 111:
          machineOffset = 80;
          break;
        case 112:
          machineOffset = 114;
          break;
        case 113:
          machineOffset = 189;
          break;
        case 114:
          machineOffset = 169;
          break;
        case 115:
          machineOffset = 79;
          break;
        case 116:
          machineOffset = 208;
          break;
        case 117:
          machineOffset = 35;
          break;
        case 118:
          machineOffset = 119;
          break;
        case 119:
          machineOffset = 146;
          break;
        case 120:
          machineOffset = 88;
          break;
        case 121:
          machineOffset = 90;
          break;
        case 122:
          machineOffset = 84;
          break;
        case 123:
          machineOffset = 177;
          break;
        case 124:
          machineOffset = 19;
          break;
        case 125:
          machineOffset = 223;
          break;
        case 126:
          machineOffset = 230;
          break;
        case 127:
          machineOffset = 175;
          break;
        case 128:
          machineOffset = 217;
          break;
        case 129:
          machineOffset = 149;
          break;
        case 130:
          machineOffset = 82;
          break;
        case 131:
          machineOffset = 18;
          break;
        case 132:
          machineOffset = 102;
          break;
        case 133:
          machineOffset = 23;
          break;
        case 134:
          machineOffset = 179;
          break;
        case 135:
          machineOffset = 112;
          break;
        case 136:
          machineOffset = 55;
          break;
        case 137:
          machineOffset = 200;
          break;
        case 138:
          machineOffset = 0;
          break;
        case 139:
          machineOffset = 100;
          break;
        case 140:
          machineOffset = 198;
          break;
        case 141:
          machineOffset = 132;
          break;
        case 142:
          machineOffset = 130;
          break;
        case 143:
          machineOffset = 9;
          break;
        case 144:
          machineOffset = 159;
          break;
        case 145:
          machineOffset = 53;
          break;
        case 146:
          machineOffset = 117;
          break;
        case 147:
          machineOffset = 11;
          break;
        case 148:
          machineOffset = 104;
          break;
        case 149:
          machineOffset = 164;
          break;
        case 150:
          machineOffset = 50;
          break;
        case 151:
          machineOffset = 83;
          break;
        case 152:
          machineOffset = 43;
          break;
        case 153:
          machineOffset = 73;
          break;
        case 154:
          machineOffset = 70;
          break;
        case 155:
          machineOffset = 185;
          break;
        case 156:
          machineOffset = 241;
          break;
        case 157:
          machineOffset = 201;
          break;
        case 158:
          machineOffset = 93;
          break;
        case 159:
          machineOffset = 52;
          break;
        case 160:
          machineOffset = 68;
          break;
        case 161:
          machineOffset = 128;
          break;
        case 162:
          machineOffset = 46;
          break;
        case 163:
          machineOffset = 248;
          break;
        case 164:
          machineOffset = 135;
          break;
        case 165:
          machineOffset = 72;
          break;
        case 166:
          machineOffset = 1;
          break;
        case 167:
          machineOffset = 148;
          break;
        case 168:
          machineOffset = 187;
          break;
        case 169:
          machineOffset = 216;
          break;
        case 170:
          machineOffset = 96;
          break;
        case 171:
          machineOffset = 250;
          break;
        case 172:
          machineOffset = 225;
          break;
        case 173:
          machineOffset = 190;
          break;
        case 174:
          machineOffset = 166;
          break;
        case 175:
          machineOffset = 251;
          break;
        case 176:
          machineOffset = 182;
          break;
        case 177:
          machineOffset = 125;
          break;
        case 178:
          machineOffset = 143;
          break;
        case 179:
          machineOffset = 31;
          break;
        case 180:
          machineOffset = 215;
          break;
        case 181:
          machineOffset = 191;
          break;
        case 182:
          machineOffset = 210;
          break;
        case 183:
          machineOffset = 156;
          break;
        case 184:
          machineOffset = 173;
          break;
        case 185:
          machineOffset = 36;
          break;
        case 186:
          machineOffset = 63;
          break;
        case 187:
          machineOffset = 203;
          break;
        case 188:
          machineOffset = 222;
          break;
        case 189:
          machineOffset = 28;
          break;
        case 190:
          machineOffset = 249;
          break;
        case 191:
          machineOffset = 45;
          break;
        case 192:
          machineOffset = 71;
          break;
        case 193:
          machineOffset = 86;
          break;
        case 194:
          machineOffset = 3;
          break;
        case 195:
          machineOffset = 152;
          break;
        case 196:
          machineOffset = 98;
          break;
        case 197:
          machineOffset = 213;
          break;
        case 198:
          machineOffset = 207;
          break;
        case 199:
          machineOffset = 81;
          break;
        case 200:
          machineOffset = 235;
          break;
        case 201:
          machineOffset = 24;
          break;
        case 202:
          machineOffset = 231;
          break;
        case 203:
          machineOffset = 41;
          break;
        case 204:
          machineOffset = 48;
          break;
        case 205:
          machineOffset = 76;
          break;
        case 206:
          machineOffset = 54;
          break;
        case 207:
          machineOffset = 252;
          break;
        case 208:
          machineOffset = 47;
          break;
        case 209:
          machineOffset = 99;
          break;
        case 210:
          machineOffset = 87;
          break;
        case 211:
          machineOffset = 171;
          break;
        case 212:
          machineOffset = 109;
          break;
        case 213:
          machineOffset = 172;
          break;
        case 214:
          machineOffset = 120;
          break;
        case 215:
          machineOffset = 44;
          break;
        case 216:
          machineOffset = 78;
          break;
        case 217:
          machineOffset = 134;
          break;
        case 218:
          machineOffset = 57;
          break;
        case 219:
          machineOffset = 65;
          break;
        case 220:
          machineOffset = 160;
          break;
        case 221:
          machineOffset = 39;
          break;
        case 222:
          machineOffset = 94;
          break;
        case 223:
          machineOffset = 188;
          break;
        case 224:
          machineOffset = 77;
          break;
        case 225:
          machineOffset = 62;
          break;
        case 226:
          machineOffset = 33;
          break;
        case 227:
          machineOffset = 49;
          break;
        case 228:
          machineOffset = 176;
          break;
        case 229:
          machineOffset = 199;
          break;
        case 230:
          machineOffset = 37;
          break;
        case 231:
          machineOffset = 92;
          break;
        case 232:
          machineOffset = 51;
          break;
        case 233:
          machineOffset = 193;
          break;
        case 234:
          machineOffset = 227;
          break;
        case 235:
          machineOffset = 17;
          break;
        case 236:
          machineOffset = 195;
          break;
        case 237:
          machineOffset = 116;
          break;
        case 238:
          machineOffset = 141;
          break;
        case 239:
          machineOffset = 155;
          break;
        case 240:
          machineOffset = 229;
          break;
        case 241:
          machineOffset = 25;
          break;
        case 242:
          machineOffset = 157;
          break;
        case 243:
          machineOffset = 142;
          break;
        case 244:
          machineOffset = 67;
          break;
        case 245:
          machineOffset = 13;
          break;
        case 246:
          machineOffset = 239;
          break;
        case 247:
          machineOffset = 32;
          break;
        case 248:
          machineOffset = 233;
          break;
        case 249:
          machineOffset = 205;
          break;
        case 250:
          machineOffset = 34;
          break;
        case 251:
          machineOffset = 184;
          break;
        case 252:
          machineOffset = 10;
          break;
        case 253:
          machineOffset = 218;
          break;
        case 254:
          machineOffset = 126;
          break;
        default:
          machineOffset = 202;
      }

      int machineVersionIndex = machineOffset;
      // Each seed is its offset byte minus the table value, wrapped into 0..255; a low byte of 16
      // with a table value of 20 gives 16 - 20 = -4, then 252.
      int odd = (offset & 0xFF) - machineVersionIndex;
      if (odd < 0) odd += 256;
      int even = ((offset & 0xFFFF) >>> 8) - machineVersionIndex;
      if (even < 0) even += 256;

      // Indexes 0, 2, 4 and so on use the first key, and 1, 3, 5 and so on use the second; after
      // each char, its key is rotated left by 5 within 8 bits and XORed with the just-decoded
      // char, so a key of 0x81 becomes 0x30 before that XOR. Because each key depends on every
      // earlier decoded char of the same parity, a string can only be decoded from its start.
      for (int i = 0; i < array.length; i++) {
        if (i % 2 == 0) {
          array[i] ^= odd;
          odd = ((odd << 5 | odd >>> 3) ^ array[i]) & 0xFF;
        }
        else {
          array[i] ^= even;
          even = ((even << 5 | even >>> 3) ^ array[i]) & 0xFF;
        }
      }

      // Interned and cached so that later calls with this index skip decoding.
      decodedCache[cacheIndex] = new String(array).intern();
    }

    return decodedCache[cacheIndex];
  }
}
