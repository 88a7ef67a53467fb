/*
 * Builds a machine identifier string by joining a prefix to a hashed or fixed seed, and reads
 * hardware identity strings per operating system to judge whether the host looks virtual.
 * getMachineId takes its seed from FlagTable or, when that yields null, from MachineIdManager,
 * then hashes it through methods that MemberTable resolves at run time from numeric keys mixed
 * with the caller's key k. The per-OS readers (WMI on Windows, IOKit on macOS, files under a DMI
 * directory elsewhere) each return a pair of strings that isVirtualMachine matches against marker
 * sets, though none of these private probes is called by name in the shown code. Every literal
 * comes from decodeString, which lazily decodes and caches entries of a 27-slot table built by the
 * static initializer.
 */
package com.intellij.ide.license;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class MachineIdProbe {
  /**
   * Assigned last in the static initializer; getPlatformIds reads a logger through a MemberTable
   * field lookup rather than naming this field.
   */
  private static final Logger logger;

  /**
   * The caller's key k feeds every decodeString and MemberTable lookup here, so the same k must be
   * passed through unchanged for the lookups to resolve. When FlagTable.readFlags returns
   * non-null, the salt is used verbatim as the hash and no hashing or anonymizing happens.
   */
  static String getMachineId(long k, String salt) {
    var raw = FlagTable.readFlags();
    String seed = salt;
    // Only when no flags are read is the salt required: an empty salt throws here, and a null salt
    // fails on isEmpty with a NullPointerException.
    if (raw == null) {
      if (salt.isEmpty()) {
        throw new IllegalArgumentException(decodeString(-251130120 - -(char) -10645,
                                                        251130120 - (char) -30675, (int)k));
      }
      seed = MachineIdManager.INSTANCE.getAnonymizedMachineId(salt);
    }
    String hash = seed;
    if (raw == null) {
      // A null anonymized id falls back to a fixed decoded string; otherwise the UTF-8 bytes of
      // the seed go to a static factory method, and a no-argument method on its result yields the
      // hash string.
      if (seed != null) {
        // methods and fields are resolved at run time through MemberTable
        Object[] seedArgs = MemberTable.args(seed.getBytes(StandardCharsets.UTF_8));
        Method hashFactory = MemberTable.method(4594239117459572199L, k);
        Object hashValue = invoke(hashFactory, null, seedArgs);
        Object[] noArgs = MemberTable.noArgs();
        Method hashToString = MemberTable.method(4480974510911925396L, k);
        hash = (String) invoke(hashToString, hashValue, noArgs);
      }
      else {
        hash = decodeString(-251130120 - -(char) -10646, 251130120 - (char) -8662, (int)k);
      }
    }
    // The single argument is k XORed with a constant, so the resolved check receives its own
    // derived key rather than k itself.
    Object[] vmArgs = MemberTable.args(k ^ 0x2146fd9f027dL);
    Method vmCheck = MemberTable.method(4594367337307595691L, k);
    String prefix;
    // The Boolean result picks one of two decoded prefixes, so the returned id always begins with
    // one of exactly two strings followed by the hash.
    if ((Boolean) invoke(vmCheck, null, vmArgs)) {
      prefix = decodeString(-251130120 - -(char) -10647, 251130120 - (char) -32411, (int)k);
    }
    else {
      prefix = decodeString(-251130120 - -(char) -10648, -251130120 - -(char) -9486, (int)k);
    }
    // For example, with no flags, salt "s" and a false check, the result is the second prefix
    // followed by the hash of the anonymized id for "s".
    return prefix + hash;
  }

  /**
   * Returns true as soon as any of five tests passes: a marker set matched against the first id, a
   * marker set matched against the second id, two prefix pairs spanning both ids, and a final
   * prefix test on the second id alone. A null pair from the lookup yields false, so failure to
   * read ids never counts as virtual.
   */
  @SuppressWarnings("unchecked")
  private static boolean isVirtualMachine(long k) {
    Object[] idArgs = MemberTable.args(k ^ 0x41caa18ed35eL);
    Method idLookup = MemberTable.method(4449095108754320771L, k);
    Pair<String, String> ids = (Pair<String, String>) invoke(idLookup, null, idArgs);
    if (ids == null) return false;

    // The first element of the pair is treated as the BIOS-side string and the second as the
    // product-side string throughout the checks below.
    String bios = ids.first;
    String product = ids.second;

    // Six decoded strings go to a static factory whose result acts as the marker collection for
    // the first id.
    Object[] biosMarkerArgs = MemberTable.args(
      decodeString(211284840 - 3150, 211284840 - 28538, (int)k),
      decodeString(211284840 - 3149, 211284840 - 2949, (int)k),
      decodeString(211284840 - 3152, 211284840 - 3659, (int)k),
      decodeString(211284840 - 3151, -211284840 - -21777, (int)k),
      decodeString(211284840 - 3154, -211284840 - -18682, (int)k),
      decodeString(211284840 - 3153, -211284840 - -13365, (int)k));
    Method biosMarkerFactory = MemberTable.method(4449154382805346737L, k);
    Object biosMarkers = invoke(biosMarkerFactory, null, biosMarkerArgs);
    Object[] biosArgs = MemberTable.args(bios);
    Method matches = MemberTable.method(4587665873010289335L, k);
    boolean manufacturerCheck = (Boolean) invoke(matches, biosMarkers, biosArgs);
    if (manufacturerCheck) return true;

    Object[] productMarkerArgs = MemberTable.args(
      decodeString(211284840 - 3156, 211284840 - 4458, (int)k),
      decodeString(211284840 - 3155, 211284840 - 12278, (int)k),
      decodeString(211284840 - 3158, 211284840 + 117, (int)k),
      decodeString(211284840 - 3157, -211284840 - -27041, (int)k));
    Method productMarkerFactory = MemberTable.method(4449228209962659730L, k);
    Object productMarkers = invoke(productMarkerFactory, null, productMarkerArgs);
    Object[] productArgs = MemberTable.args(product);
    Method productMatches = MemberTable.method(4587665873010289335L, k);
    boolean virtualCheck = (Boolean) invoke(productMatches, productMarkers, productArgs);
    if (virtualCheck) return true;

    // These prefix pairs need both ids to match together; a match on only one side does not return
    // true here.
    if (bios.startsWith(decodeString(211284840 - 3160, -211284840 - -22924, (int)k)) &&
        product.startsWith(decodeString(211284840 - 3159, -211284840 - -1379, (int)k))) {
      return true;
    }
    // Here the second id may match either by prefix or by containing a decoded substring anywhere.
    if (bios.startsWith(decodeString(211284840 - 3162, 211284840 - 15435, (int)k)) &&
        (product.startsWith(decodeString(211284840 - 3161, -211284840 - -12026, (int)k)) ||
         product.contains(decodeString(211284840 - 3164, 211284840 - 19675, (int)k)))) {
      return true;
    }
    return product.startsWith(decodeString(211284840 - 3163, 211284840 - 20534, (int)k));
  }

  /**
   * Dispatches to one OS-specific reader via a reflective method chosen by a case number, and
   * turns any Throwable from lookup or reading into a debug log entry and a null result, so
   * callers see null both for unsupported systems and for read failures.
   */
  @SuppressWarnings("unchecked")
  private static Pair<String, String> getPlatformIds(long k) {
    try {
      // case numbers come from the OS switch table read below
      int[] osCases = (int[]) MemberTable.field(-1233487547326201754L, k).get(null);
      switch (osCases[OS.CURRENT.ordinal()]) {
        case 1: {
          // Each branch passes k XORed with its own constant as the only argument, mirroring the
          // per-call derived keys used elsewhere.
          Object[] args = MemberTable.args(k ^ 0x79ad33b6a92fL);
          Method method = MemberTable.method(-1233553101277923536L, k);
          return (Pair<String, String>) invoke(method, null, args);
        }
        case 2: {
          Object[] args = MemberTable.args(k ^ 0x709caa9cae0L);
          Method method = MemberTable.method(-1233338866927435246L, k);
          return (Pair<String, String>) invoke(method, null, args);
        }
        case 3: {
          Object[] args = MemberTable.args(k ^ 0x4e42b0290991L);
          Method method = MemberTable.method(-1233356866362909541L, k);
          return (Pair<String, String>) invoke(method, null, args);
        }
        default:
          return null;
      }
    }
    catch (Throwable t) {
      Logger log;
      try {
        // The logger is fetched reflectively; if that fetch itself fails with
        // IllegalAccessException, the exception escapes unchecked instead of the null return.
        log = (Logger) MemberTable.field(-1233160208479586960L, k).get(null);
      }
      catch (IllegalAccessException e) {
        throw sneakyThrow(e);
      }
      log.debug(t);
      return null;
    }
  }

  /**
   * Runs one WMI query and takes two properties from its first row; zero rows or a property that
   * is not a String gives null, and exceptions from the query or field access propagate to the
   * caller.
   */
  private static Pair<String, String> queryWmiIds(long k) throws Exception {
    // Flag value 2 is the standard COINIT_APARTMENTTHREADED mode for initializing COM on the
    // calling thread before the query.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    var query = new WbemcliUtil.WmiQuery<>(decodeString(-1632607920 + -(char) -15403, -1632607920 - 30256, (int)k), WmiRecord.class);
    // The argument is the query timeout in milliseconds, so a query that stalls gives up after two
    // seconds.
    var result = query.execute(2000);
    if (result.getResultCount() > 0) {
      // The property keys are WmiRecord constants obtained through MemberTable field lookups;
      // index 0 selects the first result row.
      var biosVersion = result.getValue((WmiRecord) MemberTable.field(5174009150915124379L, k).get(null), 0);
      var pnpModel = result.getValue((WmiRecord) MemberTable.field(5173536016635994793L, k).get(null), 0);
      if (!(biosVersion instanceof String && pnpModel instanceof String)) return null;
      return new Pair<>((String)biosVersion, (String)pnpModel);
    }
    return null;
  }

  /**
   * Looks up one IOKit service by a decoded matching name and reads two byte-array properties from
   * it, returning null if the service is absent or either property is missing.
   */
  private static Pair<String, String> queryMacIoKitIds(long k) {
    var service = IOKitUtil.getMatchingService(decodeString(1739692110 - (char) -26215, 1739692110 - (char) -11483, (int)k));
    if (service == null) return null;

    var firmware = service.getByteArrayProperty(decodeString(1739692110 - (char) -26216, -1739692110 - -(char) -14917, (int)k));
    // Native.toString stops at the first NUL byte, so trailing padding in the property bytes is
    // dropped.
    var boardVersion = firmware == null ? null : Native.toString(firmware, StandardCharsets.UTF_8);

    var deviceTree = service.getByteArrayProperty(decodeString(1739692110 - (char) -26217, -1739692110 - -(char) -3907, (int)k));
    var platformName = deviceTree == null ? null : Native.toString(deviceTree, StandardCharsets.UTF_8);
    // Released after both reads and before the null check, so returning null for a missing
    // property does not keep the service handle.
    service.release();

    if (boardVersion == null || platformName == null) return null;
    return new Pair<>(boardVersion, platformName);
  }

  /**
   * Reads two files under a decoded base directory and trims each to drop the trailing newline; a
   * missing or unreadable file throws IOException to the caller.
   */
  private static Pair<String, String> readLinuxIds(long k) throws Exception {
    var DMI = Path.of(decodeString(489677520 + 23289, -489677520 - 28276, (int)k));
    var versionFile = DMI.resolve(decodeString(489677520 + 23288, -489677520 - 10633, (int)k));
    var boardVersion = Files.readString(versionFile).trim();
    var productFile = DMI.resolve(decodeString(489677520 + 23291, -489677520 - 13062, (int)k));
    var platformName = Files.readString(productFile).trim();
    return new Pair<>(boardVersion, platformName);
  }

  // Invokes a reflected method and passes on the exception thrown by its body unwrapped.
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      // A null target works for the static methods these callers resolve; instance calls pass the
      // receiver object explicitly.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the exception the invoked body threw, not
      // InvocationTargetException.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Rethrows any Throwable, checked or not, without wrapping: the cast to T is erased, so no cast
   * check runs. It never returns, and the RuntimeException return type only lets callers write
   * throw sneakyThrow(...) so the compiler treats that path as ended.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

    /**
     * Holds the 27 first-layer results from the static initializer; decodeString applies a second
     * layer to one entry on demand.
     */
    private static final String[] decodedStrings;
    /**
     * Same length as decodedStrings; a slot stays null until its entry is first requested.
     */
    private static final String[] decodedCache;

    // Decodes an entry of the string table once and caches the result.
    private static final String decodeString(int k1, int k2, int k3) {
        // The index must fall in 0 to 26; for example k1 XOR k3 equal to 0xFFFFD96C gives index 0.
        int index = ((k1 ^ k3) ^ 0xFFFFD96C) & 0xFFFF;
        // Filling is not synchronized, so two first calls may both decode one slot, but decoding
        // is deterministic and both store equal interned strings.
        if (decodedCache[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();

            int k0;
            // The low byte of the first stored char selects a starting offset k0 from this table.
            switch (chars[0] & 0xFF) {
                case 0x00: k0 = 0x97; break;
                case 0x01: k0 = 0xF8; break;
                case 0x02: k0 = 0xA7; break;
                case 0x03: k0 = 0x34; break;
                case 0x04: k0 = 0x94; break;
                case 0x05: k0 = 0xBC; break;
                case 0x06: k0 = 0xA9; break;
                case 0x07: k0 = 0x01; break;
                case 0x08: k0 = 0xB9; break;
                case 0x09: k0 = 0x80; break;
                case 0x0A: k0 = 0x09; break;
                case 0x0B: k0 = 0x48; break;
                case 0x0C: k0 = 0xF7; break;
                case 0x0D: k0 = 0xF1; break;
                case 0x0E: k0 = 0x6C; break;
                case 0x0F: k0 = 0x54; break;
                case 0x10: k0 = 0xA0; break;
                case 0x11: k0 = 0x17; break;
                case 0x12: k0 = 0x86; break;
                case 0x13: k0 = 0xEA; break;
                case 0x14: k0 = 0x98; break;
                case 0x15: k0 = 0x10; break;
                case 0x16: k0 = 0xCE; break;
                case 0x17: k0 = 0xB5; break;
                case 0x18: k0 = 0x45; break;
                case 0x19: k0 = 0x50; break;
                case 0x1A: k0 = 0x13; break;
                case 0x1B: k0 = 0xAA; break;
                case 0x1C: k0 = 0x0D; break;
                case 0x1D: k0 = 0x55; break;
                case 0x1E: k0 = 0xE8; break;
                case 0x1F: k0 = 0xBF; break;
                case 0x20: k0 = 0x6B; break;
                case 0x21: k0 = 0x32; break;
                case 0x22: k0 = 0x96; break;
                case 0x23: k0 = 0xE7; break;
                case 0x24: k0 = 0x27; break;
                case 0x25: k0 = 0x4E; break;
                case 0x26: k0 = 0xC7; break;
                case 0x27: k0 = 0xB7; break;
                case 0x28: k0 = 0x03; break;
                case 0x29: k0 = 0xC9; break;
                case 0x2A: k0 = 0x58; break;
                case 0x2B: k0 = 0x85; break;
                case 0x2C: k0 = 0x71; break;
                case 0x2D: k0 = 0xF6; break;
                case 0x2E: k0 = 0x4D; break;
                case 0x2F: k0 = 0x89; break;
                case 0x30: k0 = 0xE4; break;
                case 0x31: k0 = 0x0B; break;
                case 0x32: k0 = 0xFA; break;
                case 0x33: k0 = 0x37; break;
                case 0x34: k0 = 0xA2; break;
                case 0x35: k0 = 0x02; break;
                case 0x36: k0 = 0xDF; break;
                case 0x37: k0 = 0x36; break;
                case 0x38: k0 = 0x7C; break;
                case 0x39: k0 = 0xDC; break;
                case 0x3A: k0 = 0x99; break;
                case 0x3B: k0 = 0x77; break;
                case 0x3C: k0 = 0xCD; break;
                case 0x3D: k0 = 0xFE; break;
                case 0x3E: k0 = 0x42; break;
                case 0x3F: k0 = 0xCC; break;
                case 0x40: k0 = 0x70; break;
                case 0x41: k0 = 0x6F; break;
                case 0x42: k0 = 0x4A; break;
                case 0x43: k0 = 0x3D; break;
                case 0x44: k0 = 0x63; break;
                case 0x45: k0 = 0xE1; break;
                case 0x46: k0 = 0xD8; break;
                case 0x47: k0 = 0x9B; break;
                case 0x48: k0 = 0x2F; break;
                case 0x49: k0 = 0xAE; break;
                case 0x4A: k0 = 0x74; break;
                case 0x4B: k0 = 0x69; break;
                case 0x4C: k0 = 0x7F; break;
                case 0x4D: k0 = 0x30; break;
                case 0x4E: k0 = 0x1A; break;
                case 0x4F: k0 = 0xB4; break;
                case 0x50: k0 = 0x1B; break;
                case 0x51: k0 = 0xC0; break;
                case 0x52: k0 = 0xCF; break;
                case 0x53: k0 = 0x15; break;
                case 0x54: k0 = 0x88; break;
                case 0x55: k0 = 0x8D; break;
                case 0x56: k0 = 0xD1; break;
                case 0x57: k0 = 0x66; break;
                case 0x58: k0 = 0x78; break;
                case 0x59: k0 = 0x07; break;
                case 0x5A: k0 = 0xF3; break;
                case 0x5B: k0 = 0xC5; break;
                case 0x5C: k0 = 0xBB; break;
                case 0x5D: k0 = 0xCA; break;
                case 0x5E: k0 = 0xE9; break;
                case 0x5F: k0 = 0xB3; break;
                case 0x60: k0 = 0x5D; break;
                case 0x61: k0 = 0x22; break;
                case 0x62: k0 = 0xDB; break;
                case 0x63: k0 = 0x5A; break;
                case 0x64: k0 = 0x23; break;
                case 0x65: k0 = 0x7E; break;
                case 0x66: k0 = 0xB6; break;
                case 0x67: k0 = 0xAF; break;
                case 0x68: k0 = 0x57; break;
                case 0x69: k0 = 0x8C; break;
                case 0x6A: k0 = 0x61; break;
                case 0x6B: k0 = 0x51; break;
                case 0x6C: k0 = 0x91; break;
                case 0x6D: k0 = 0x08; break;
                case 0x6E: k0 = 0x31; break;
                case 0x6F: k0 = 0xEB; break;
                case 0x70: k0 = 0xF5; break;
                case 0x71: k0 = 0x62; break;
                case 0x72: k0 = 0x24; break;
                case 0x73: k0 = 0x56; break;
                case 0x74: k0 = 0x8A; break;
                case 0x75: k0 = 0x60; break;
                case 0x76: k0 = 0x1C; break;
                case 0x77: k0 = 0x65; break;
                case 0x78: k0 = 0xD9; break;
                case 0x79: k0 = 0xAB; break;
                case 0x7A: k0 = 0xC2; break;
                case 0x7B: k0 = 0x26; break;
                case 0x7C: k0 = 0x82; break;
                case 0x7D: k0 = 0x2C; break;
                case 0x7E: k0 = 0xED; break;
                case 0x7F: k0 = 0x0E; break;
                case 0x80: k0 = 0x84; break;
                case 0x81: k0 = 0x9F; break;
                case 0x82: k0 = 0x5E; break;
                case 0x83: k0 = 0x6A; break;
                case 0x84: k0 = 0xB8; break;
                case 0x85: k0 = 0x3E; break;
                case 0x86: k0 = 0xA6; break;
                case 0x87: k0 = 0xFC; break;
                case 0x88: k0 = 0x68; break;
                case 0x89: k0 = 0x05; break;
                case 0x8A: k0 = 0x44; break;
                case 0x8B: k0 = 0xA3; break;
                case 0x8C: k0 = 0x75; break;
                case 0x8D: k0 = 0x0C; break;
                case 0x8E: k0 = 0xF0; break;
                case 0x8F: k0 = 0x11; break;
                case 0x90: k0 = 0xDA; break;
                case 0x91: k0 = 0x25; break;
                case 0x92: k0 = 0xD3; break;
                case 0x93: k0 = 0xBE; break;
                case 0x94: k0 = 0x39; break;
                case 0x95: k0 = 0xA1; break;
                case 0x96: k0 = 0x67; break;
                case 0x97: k0 = 0x00; break;
                case 0x98: k0 = 0x21; break;
                case 0x99: k0 = 0x79; break;
                case 0x9A: k0 = 0x95; break;
                case 0x9B: k0 = 0x38; break;
                case 0x9C: k0 = 0x6E; break;
                case 0x9D: k0 = 0x64; break;
                case 0x9E: k0 = 0xE3; break;
                case 0x9F: k0 = 0x16; break;
                case 0xA0: k0 = 0xAD; break;
                case 0xA1: k0 = 0xC8; break;
                case 0xA2: k0 = 0xFD; break;
                case 0xA3: k0 = 0x9A; break;
                case 0xA4: k0 = 0xD5; break;
                case 0xA5: k0 = 0xD4; break;
                case 0xA6: k0 = 0xDD; break;
                case 0xA7: k0 = 0x83; break;
                case 0xA8: k0 = 0x2B; break;
                case 0xA9: k0 = 0xDE; break;
                case 0xAA: k0 = 0x9D; break;
                case 0xAB: k0 = 0x41; break;
                case 0xAC: k0 = 0x06; break;
                case 0xAD: k0 = 0xE2; break;
                case 0xAE: k0 = 0x59; break;
                case 0xAF: k0 = 0x8F; break;
                case 0xB0: k0 = 0x53; break;
                case 0xB1: k0 = 0xB2; break;
                case 0xB2: k0 = 0x0F; break;
                case 0xB3: k0 = 0xAC; break;
                case 0xB4: k0 = 0xE6; break;
                case 0xB5: k0 = 0xF2; break;
                case 0xB6: k0 = 0x20; break;
                case 0xB7: k0 = 0x2E; break;
                case 0xB8: k0 = 0xC6; break;
                case 0xB9: k0 = 0xFB; break;
                case 0xBA: k0 = 0xEE; break;
                case 0xBB: k0 = 0x8B; break;
                case 0xBC: k0 = 0x33; break;
                case 0xBD: k0 = 0xE0; break;
                case 0xBE: k0 = 0x40; break;
                case 0xBF: k0 = 0x7D; break;
                case 0xC0: k0 = 0x49; break;
                case 0xC1: k0 = 0xBA; break;
                case 0xC2: k0 = 0xE5; break;
                case 0xC3: k0 = 0x18; break;
                case 0xC4: k0 = 0xEC; break;
                case 0xC5: k0 = 0x28; break;
                case 0xC6: k0 = 0x6D; break;
                case 0xC7: k0 = 0x73; break;
                case 0xC8: k0 = 0x5C; break;
                case 0xC9: k0 = 0xD2; break;
                case 0xCA: k0 = 0xCB; break;
                case 0xCB: k0 = 0x14; break;
                case 0xCC: k0 = 0x5B; break;
                case 0xCD: k0 = 0x4B; break;
                case 0xCE: k0 = 0x87; break;
                case 0xCF: k0 = 0xB1; break;
                case 0xD0: k0 = 0xD7; break;
                case 0xD1: k0 = 0xC4; break;
                case 0xD2: k0 = 0x52; break;
                case 0xD3: k0 = 0x04; break;
                case 0xD4: k0 = 0x8E; break;
                case 0xD5: k0 = 0x76; break;
                case 0xD6: k0 = 0x7A; break;
                case 0xD7: k0 = 0x93; break;
                case 0xD8: k0 = 0x9C; break;
                case 0xD9: k0 = 0x90; break;
                case 0xDA: k0 = 0x35; break;
                case 0xDB: k0 = 0x9E; break;
                case 0xDC: k0 = 0xF9; break;
                case 0xDD: k0 = 0xF4; break;
                case 0xDE: k0 = 0x47; break;
                case 0xDF: k0 = 0x1D; break;
                case 0xE0: k0 = 0x2A; break;
                case 0xE1: k0 = 0x72; break;
                case 0xE2: k0 = 0x81; break;
                case 0xE3: k0 = 0xD6; break;
                case 0xE4: k0 = 0x4F; break;
                case 0xE5: k0 = 0x3C; break;
                case 0xE6: k0 = 0xD0; break;
                case 0xE7: k0 = 0x1F; break;
                case 0xE8: k0 = 0x19; break;
                case 0xE9: k0 = 0xB0; break;
                case 0xEA: k0 = 0x5F; break;
                case 0xEB: k0 = 0xA5; break;
                case 0xEC: k0 = 0x7B; break;
                case 0xED: k0 = 0xFF; break;
                case 0xEE: k0 = 0x29; break;
                case 0xEF: k0 = 0x92; break;
                case 0xF0: k0 = 0xA8; break;
                case 0xF1: k0 = 0xC1; break;
                case 0xF2: k0 = 0xC3; break;
                case 0xF3: k0 = 0x1E; break;
                case 0xF4: k0 = 0xEF; break;
                case 0xF5: k0 = 0x3F; break;
                case 0xF6: k0 = 0x43; break;
                case 0xF7: k0 = 0x0A; break;
                case 0xF8: k0 = 0xBD; break;
                case 0xF9: k0 = 0x3B; break;
                case 0xFA: k0 = 0x46; break;
                case 0xFB: k0 = 0x2D; break;
                case 0xFC: k0 = 0x4C; break;
                case 0xFD: k0 = 0xA4; break;
                case 0xFE: k0 = 0x3A; break;
                default:   k0 = 0x12; break;
            }

            // Two running keys start from the low and high bytes of k2 XOR k3, each reduced by k0
            // modulo 256; for example a low byte of 0x10 and k0 of 0x20 gives 0x10 - 0x20 = -16,
            // corrected to 240.
            int k = (k2 ^ k3) & 0xFF;
            if ((k = (k - k0)) < 0) {
                k += 256;
            }

            int k_ = ((k2 ^ k3) & 0xFFFF) >>> 8;
            if ((k_ = (k_ - k0)) < 0) {
                k_ += 256;
            }

            // Even positions use the first key and odd positions the second; after each char is
            // decoded its key is rotated left by five bits within a byte and XORed with the
            // decoded char, so each output depends on every earlier output at the same parity.
            for (int i = 0; i < chars.length; ++i) {
                if ((i % 2) == 0) {
                    chars[i] = (char)(k ^ chars[i]);
                    k = ((k << 5 | k >>> 3) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char)(k_ ^ chars[i]);
                    k_ = ((k_ << 5 | k_ >>> 3) ^ chars[i]) & 0xFF;
                }
            }

            // Interning lets repeated lookups of one entry return the same String instance.
            decodedCache[index] = new String(chars).intern();
        }
        return (String)decodedCache[index];
    }

    // First decoding layer applied to each chunk of the packed string table.
    private static String decodeChunk(String chunk, int key) {
        // Each char is XORed with the key XORed with a mask cycling through seven values by
        // position; for example at position 8 the mask is 113, and with key 34 the char is XORed
        // with 83. The do-while runs its body once before testing, so an empty chunk throws on
        // chars[0].
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
            int mask;
            switch (pos % 7) {
                case 0: mask = 18; break;
                case 1: mask = 113; break;
                case 2: mask = 47; break;
                case 3: mask = 6; break;
                case 4: mask = 67; break;
                case 5: mask = 78; break;
                default: mask = 87; break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            pos++;
        } while (pos < chars.length);
        return new String(chars).intern();
    }

static {
        // Each of the two passes splits a packed string into chunks, first-layer decodes each with
        // that pass's key, and appends the results to one shared array, so the two passes together
        // must yield no more than 27 chunks.
        String[] strings = new String[27];
        int stringCount = 0;

        // each chunk is preceded by its length; the first chunk length is fixed
        String encodedString = "";
        int n = encodedString.length();
        // Only the first chunk length is given here; each later length is read from the char that
        // immediately follows the previous chunk.
        int chunkLen = '\u0019';
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk
        // and skip over the length char on later rounds.
        int index = -1;
        while (true) {
            index++;
            strings[stringCount++] = decodeChunk(encodedString.substring(index, index + chunkLen), 34);
            // Reaching or passing the end of the packed string after a chunk ends the pass;
            // otherwise the char at the new index is the next chunk length.
            if ((index += chunkLen) >= n) {
                break;
            }
            chunkLen = encodedString.charAt(index);
        }

        encodedString = "";
        n = encodedString.length();
        chunkLen = 10;
        index = -1;
        while (true) {
            index++;
            strings[stringCount++] = decodeChunk(encodedString.substring(index, index + chunkLen), 41);
            if ((index += chunkLen) >= n) {
                break;
            }
            chunkLen = encodedString.charAt(index);
        }

        // Both tables are set before the logger, and decodeString is not called during this
        // initializer, so no lookup can see an unfilled table.
        decodedStrings = strings;
        decodedCache = new String[27];

        logger = Logger.getInstance(MachineIdProbe.class);
        }
}
