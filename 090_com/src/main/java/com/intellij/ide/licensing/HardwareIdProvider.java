/*
 * Builds a machine identifier string from a MAC address, and keeps the text it needs in a packed
 * string table. getMachineId passes the MAC address to MachineIdManager, runs the anonymized
 * result through two reflectively resolved calls, and prefixes it with one of two table strings
 * chosen by a reflectively resolved boolean check. The static initializer unpacks the table into
 * ENCODED_STRINGS at class load. decode then turns an entry into text on first use and caches it
 * in decodedCache. getPlatformPair chooses a model/manufacturer source per OS: WMI through JNA on
 * Windows, IOKit on macOS, or two files read from a directory. Every method either returns null on
 * missing data or rethrows failures unchanged through sneakyThrow.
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
 * Provides unique hardware identifier.
 */
final class HardwareIdProvider {

  /**
   * Assigned last in the static initializer, after both string arrays exist.
   */
  private static final Logger LOG;
  /**
   * Packed table of 27 entries filled by the static initializer; decode reads an entry only the
   * first time its index is requested.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Parallel to ENCODED_STRINGS with the same 27 slots; an entry stays null until decode first
   * fills it, and later calls return it directly.
   */
  private static final String[] decodedCache;

  // Unpacks the encrypted string table: two blobs of length-prefixed chunks, each chunk xor-ed with its own key.
  static {
    // Sized for exactly 27 chunks across both blobs; a 28th chunk would throw
    // ArrayIndexOutOfBoundsException at the store below.
    String[] strings = new String[27];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    int chunkLength = 25;
    // Starts at -1 because the loop increments before slicing, so the first chunk begins at 0 and
    // later increments step past the length character.
    int position = -1;
    int key = 66;
    boolean lastBlob = false;
    while (true) {
      position++;
      // Copies one chunk of chunkLength characters starting just after the current position.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters, so each character is xor-ed with key ^ mask; with
        // key 66, index 0 uses 66 ^ 120 = 58 and index 1 uses 66 ^ 2 = 64.
        switch (index % 7) {
          case 0:
            mask = 120;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 63;
            break;
          case 3:
            mask = 84;
            break;
          case 4:
            mask = 76;
            break;
          case 5:
            mask = 33;
            break;
          default:
            mask = 116;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Entries are stored in the order their chunks appear, so decode's index refers to this
      // order.
      strings[count++] = new String(chars).intern();
      // After this step position points at the character right after the chunk, which holds the
      // next chunk's length.
      position += chunkLength;
      if (position < blobLength) {
        // The length character itself is used as a number, so a chunk can be at most 65535
        // characters long.
        chunkLength = blob.charAt(position);
        continue;
      }
      // The first blob running out switches to the second blob; the second blob running out ends
      // the loop.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      // The second blob restarts with its own first chunk length of 10 and key 20, so index 0
      // there is xor-ed with 20 ^ 120 = 108.
      chunkLength = 10;
      position = -1;
      key = 20;
      lastBlob = true;
    }
    ENCODED_STRINGS = strings;
    // Left all null here; decode fills it lazily.
    decodedCache = new String[27];
    LOG = Logger.getInstance(HardwareIdProvider.class);
  }

  /**
   * Requires a non-empty macAddr; a null one throws NullPointerException at isEmpty. The low 32
   * bits of randomNumber serve as the decode key for every table string read here.
   */
  static String getMachineId(long randomNumber, final String macAddr) {
    try {
      // Derived key passed as the only argument to the boolean check further down.
      long vmCheckKey = randomNumber ^ 0x1953e89aa56bL;
      if (macAddr.isEmpty()) {
        // The exception message is a table string; the outer catch rethrows this exception
        // unchanged.
        throw new IllegalArgumentException(decode(-778162590 - 29158, -778162590 + -(char) -29255, (int) randomNumber));
      }
      String result = MachineIdManager.INSTANCE.getAnonymizedMachineId(macAddr);

      // A non-null id is encoded as UTF-8 and passed to a static method; a no-arg method is then
      // called on the returned object, and its String replaces result.
      if (result != null) {
        Object[] convertArgs = ReflectionTable.args(result.getBytes(StandardCharsets.UTF_8));
        Method convertMethod = ReflectionTable.method(8267135680995316408L, randomNumber);
        Object converted;
        try {
          // A null receiver marks a static call; the reflective lookup depends on randomNumber as
          // well as the constant id.
          converted = convertMethod.invoke(null, convertArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping the reflective wrapper lets callers see the real exception type instead of
          // InvocationTargetException.
          throw e.getTargetException();
        }
        Object[] renderArgs = ReflectionTable.noArgs();
        Method renderMethod = ReflectionTable.method(8310858270682994992L, randomNumber);
        try {
          result = (String)renderMethod.invoke(converted, renderArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // Without an anonymized id, a fixed table string stands in for the body of the identifier.
        result = decode(-778162590 - 29157, 778162590 + 19176, (int) randomNumber);
      }

      Object[] vmArgs = ReflectionTable.args(vmCheckKey);
      Method vmMethod = ReflectionTable.method(8266705709605960670L, randomNumber);
      boolean virtual;
      try {
        // Unboxing a null result here would throw NullPointerException, which then escapes through
        // the outer catch.
        virtual = (Boolean)vmMethod.invoke(null, vmArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the prefix depends on the check; the rest of the identifier is the same either way.
      String prefix = virtual
                      ? decode(-778162590 - 29156, 778162590 + (char) -26730, (int) randomNumber)
                      : decode(-778162590 - 29155, -778162590 - 21381, (int) randomNumber);
      return prefix + result;
    }
    catch (Throwable throwable) {
      // Catching Throwable covers both the unwrapped reflective exceptions and runtime errors, and
      // all of them leave the method unchanged.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns false when no model/manufacturer pair is available. Otherwise it returns true on the
   * first match among: model membership in a six-string lookup, manufacturer membership in a
   * four-string lookup, two prefix/substring combinations, and finally a manufacturer prefix
   * alone.
   */
  private static boolean isVirtualMachine(long randomNumber) {
    try {
      // The derived key is the single argument of the reflective call that produces the pair.
      long platformKey = randomNumber ^ 0xe71193cd35fL;
      Object[] platformArgs = ReflectionTable.args(platformKey);
      Method platformMethod = ReflectionTable.method(-2895496465263962176L, randomNumber);
      Pair pair;
      try {
        pair = (Pair)platformMethod.invoke(null, platformArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (pair == null) {
        // A missing pair counts as a negative result, not an error.
        return false;
      }
      // Both elements are cast to String; a null element would make the later startsWith calls
      // throw NullPointerException.
      String model = (String)pair.first;
      String manufacturer = (String)pair.second;

      // Six table strings are passed as arguments to a static factory, and its result serves as
      // the lookup object for the model.
      Object[] modelLookupArgs = ReflectionTable.args(decode(956811000 - (char) -21019, -956811000 - -28885, (int) randomNumber),
                                                      decode(956811000 - (char) -21018, -956811000 - -(char) -21370, (int) randomNumber),
                                                      decode(956811000 - (char) -21017, -956811000 - -(char) -31272, (int) randomNumber),
                                                      decode(956811000 - (char) -21016, -956811000 - -(char) -31824, (int) randomNumber),
                                                      decode(956811000 - (char) -21031, 956811000 - (char) -18301, (int) randomNumber),
                                                      decode(956811000 - (char) -21030, -956811000 - -(char) -24169, (int) randomNumber));
      Method modelLookupFactory = ReflectionTable.method(-2895413537265907547L, randomNumber);
      Object modelLookup;
      try {
        modelLookup = modelLookupFactory.invoke(null, modelLookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelArgs = ReflectionTable.args(model);
      // The same method id is resolved again for the manufacturer lookup below, so both membership
      // tests use the same method on different lookup objects.
      Method lookupMethod = ReflectionTable.method(-3043000589858643545L, randomNumber);
      boolean found;
      try {
        found = (Boolean)lookupMethod.invoke(modelLookup, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A model match alone is enough; the manufacturer checks run only when it fails.
      if (found) {
        return true;
      }

      // A second factory call with four other table strings builds the manufacturer's lookup
      // object.
      Object[] manufacturerLookupArgs = ReflectionTable.args(decode(956811000 - (char) -21029, 956811000 - 31078, (int) randomNumber),
                                                             decode(956811000 - (char) -21028, -956811000 - -(char) -28963, (int) randomNumber),
                                                             decode(956811000 - (char) -21027, -956811000 - -20691, (int) randomNumber),
                                                             decode(956811000 - (char) -21026, 956811000 - 19237, (int) randomNumber));
      Method manufacturerLookupFactory = ReflectionTable.method(-2895326304915539261L, randomNumber);
      Object manufacturerLookup;
      try {
        manufacturerLookup = manufacturerLookupFactory.invoke(null, manufacturerLookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] manufacturerArgs = ReflectionTable.args(manufacturer);
      lookupMethod = ReflectionTable.method(-3043000589858643545L, randomNumber);
      try {
        found = (Boolean)lookupMethod.invoke(manufacturerLookup, manufacturerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (found) {
        return true;
      }

      // Both prefixes must match together here; a matching model prefix with any other
      // manufacturer falls through to the next test.
      if (model.startsWith(decode(956811000 - (char) -21025, -956811000 - -(char) -27909, (int) randomNumber)) &&
          manufacturer.startsWith(decode(956811000 - (char) -21024, -956811000 - -(char) -26168, (int) randomNumber))) {
        return true;
      }

      // Here the manufacturer may match either by prefix or by containing a table string anywhere.
      if (model.startsWith(decode(956811000 - (char) -21007, -956811000 - -(char) -32102, (int) randomNumber)) &&
          (manufacturer.startsWith(decode(956811000 - (char) -21006, -956811000 - -23598, (int) randomNumber)) ||
           manufacturer.contains(decode(956811000 - (char) -21005, -956811000 - -31669, (int) randomNumber)))) {
        return true;
      }

      // Last test: the manufacturer prefix alone decides the result.
      return manufacturer.startsWith(decode(956811000 - (char) -21004, 956811000 - (char) -17945, (int) randomNumber));
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns a model/manufacturer pair for the current OS, or null when the OS has no mapped branch
   * or when any step fails. Failures are logged at debug level instead of being thrown.
   */
  @SuppressWarnings("DuplicateExpressions")
  private static Pair getPlatformPair(long randomNumber) {
    try {
      // Three derived keys, one for each OS branch; only the branch taken uses its key.
      long randomNumber2 = randomNumber ^ 0x1e86fcb925b3L;
      long randomNumber3 = randomNumber ^ 0x680010204aecL;
      long randomNumber4 = randomNumber ^ 0x7fdfb470683aL;
      try {
        // A static int[] fetched reflectively is indexed by OS.CURRENT.ordinal(); a value of 1, 2
        // or 3 picks the method and key, and any other value returns null right away.
        Object[] platformArgs;
        Method platformMethod;
        //noinspection EnhancedSwitchMigration
        switch (((int[])ReflectionTable.field(328058508118392151L, randomNumber).get(null))[OS.CURRENT.ordinal()]) {
          case 1:
            platformArgs = ReflectionTable.args(randomNumber2);
            platformMethod = ReflectionTable.method(328111940664638529L, randomNumber);
            break;
          case 2:
            platformArgs = ReflectionTable.args(randomNumber3);
            platformMethod = ReflectionTable.method(328170603097841236L, randomNumber);
            break;
          case 3:
            platformArgs = ReflectionTable.args(randomNumber4);
            platformMethod = ReflectionTable.method(327701923251433225L, randomNumber);
            break;
          default:
            return null;
        }
        try {
          // The chosen method is static, so the receiver is null.
          return (Pair)platformMethod.invoke(null, platformArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping sends the platform call's own exception to the catch below, where it is
          // logged rather than thrown.
          throw e.getTargetException();
        }
      }
      catch (Throwable throwable) {
        ((Logger)ReflectionTable.field(327742727654782228L, randomNumber).get(null)).debug(throwable);
        // Only exceptions raised outside this inner block reach sneakyThrow; that includes a
        // failure to fetch the Logger inside the catch.
        return null;
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Reads the first row of a WMI query and returns its model and manufacturer only when both
   * values are Strings; an empty result also gives null.
   */
  @SuppressWarnings("unused")
  private static Pair queryWindowsInfo(long randomNumber) throws Exception {
    // COM has to be initialized on this thread before the WMI query runs; the flag asks for an
    // apartment-threaded model, and the returned status is not checked.
    Ole32.INSTANCE.CoInitializeEx(null, 2 /* COINIT_APARTMENTTHREADED */);
    // WmiQuery needs an enum class naming the properties to fetch; execute takes a timeout in
    // milliseconds, here 2000.
    WbemcliUtil.WmiResult result = new WbemcliUtil.WmiQuery(
      decode(-595451010 - -(char) -13199, -595451010 - -(char) -21199, (int) randomNumber), WmiProperties.class).execute(2000);
    if (result.getResultCount() <= 0) {
      return null;
    }
    // The enum constants are fetched reflectively, and the value is read from row 0, the first
    // result.
    Object model = result.getValue((WmiProperties)ReflectionTable.field(2395792483802023707L, randomNumber).get(null), 0);
    Object manufacturer = result.getValue((WmiProperties)ReflectionTable.field(2395853123128582237L, randomNumber).get(null), 0);
    //noinspection DuplicatedCode
    if (!(model instanceof String) || !(manufacturer instanceof String)) {
      // A missing property can come back null or as another type; both cases give null instead of
      // a partial pair.
      return null;
    }
    return new Pair<>((String)model, (String)manufacturer);
  }

  /**
   * Asks IOKit for a matching service whose name is a table string, reads two byte-array
   * properties from it, and returns a pair only when both are present.
   */
  @SuppressWarnings("unused")
  private static Pair queryMacInfo(long randomNumber) {
    IOKit.IOService service = IOKitUtil.getMatchingService(decode(807129060 - 20275, -807129060 - -20380, (int) randomNumber));
    if (service == null) {
      return null;
    }
    String model = null;
    String manufacturer = null;
    byte[] model$Data = service.getByteArrayProperty(decode(807129060 - 20274, -807129060 - 6047, (int) randomNumber));
    if (model$Data != null) {
      // Native.toString stops at the first NUL byte, so trailing terminators in the property data
      // are dropped.
      model = Native.toString(model$Data, StandardCharsets.UTF_8);
    }
    byte[] manufacturer$Data = service.getByteArrayProperty(decode(807129060 - 20273, -807129060 - -13410, (int) randomNumber));
    if (manufacturer$Data != null) {
      manufacturer = Native.toString(manufacturer$Data, StandardCharsets.UTF_8);
    }
    // The service is released once both properties are read and before the result is built.
    service.release();
    // A single missing property discards the other one as well.
    if (model != null && manufacturer != null) {
      return new Pair<>(model, manufacturer);
    }
    return null;
  }

  /**
   * Reads two files from a directory given by table strings and trims surrounding whitespace. A
   * missing file or unreadable content throws, since this method catches nothing.
   */
  @SuppressWarnings("SpellCheckingInspection")
  private static Pair readLinuxInfo(long randomNumber) throws Exception {
    // Every file path here comes from the string table and depends on the key passed in.
    final Path dir = Path.of(decode(-1806931020 + -(char) -14006, -1806931020 + -(char) -28930, (int) randomNumber));
    // Files.readString decodes as UTF-8 and throws on malformed input.
    final String model = Files.readString(dir.resolve(decode(-1806931020 + -(char) -14007, 1806931020 + (char) -9308, (int) randomNumber)))
      .trim();
    final String manufacturer = Files.readString(dir.resolve(decode(-1806931020 + -(char) -14004, -1806931020 + -(char) -7660, (int) randomNumber)))
      .trim();

    return new Pair<>(model, manufacturer);
  }

  // Decodes a string of the table on first use and caches it.
  private static String decode(int id, int seed, int key) {
    // The table index comes from the id, the caller's key and a fixed constant, and only its low
    // 16 bits count. If id ^ key equals 0xffffcd0b ^ 5, the index is 5. Anything at or above 27
    // throws ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xffffcd0b) & 0xffff;
    if (decodedCache[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      // The low byte of the first stored character picks a value from a fixed 256-entry table;
      // every byte value maps to its own shift.
      switch (chars[0] & 0xff) {
        case 0: shift = 131; break;
        case 1: shift = 33; break;
        case 2: shift = 128; break;
        case 3: shift = 160; break;
        case 4: shift = 130; break;
        case 5: shift = 191; break;
        case 6: shift = 65; break;
        case 7: shift = 86; break;
        case 8: shift = 44; break;
        case 9: shift = 161; break;
        case 10: shift = 43; break;
        case 11: shift = 64; break;
        case 12: shift = 222; break;
        case 13: shift = 170; break;
        case 14: shift = 174; break;
        case 15: shift = 148; break;
        case 16: shift = 229; break;
        case 17: shift = 254; break;
        case 18: shift = 23; break;
        case 19: shift = 57; break;
        case 20: shift = 249; break;
        case 21: shift = 167; break;
        case 22: shift = 84; break;
        case 23: shift = 111; break;
        case 24: shift = 245; break;
        case 25: shift = 63; break;
        case 26: shift = 133; break;
        case 27: shift = 26; break;
        case 28: shift = 212; break;
        case 29: shift = 168; break;
        case 30: shift = 28; break;
        case 31: shift = 124; break;
        case 32: shift = 59; break;
        case 33: shift = 112; break;
        case 34: shift = 220; break;
        case 35: shift = 190; break;
        case 36: shift = 60; break;
        case 37: shift = 137; break;
        case 38: shift = 219; break;
        case 39: shift = 169; break;
        case 40: shift = 189; break;
        case 41: shift = 154; break;
        case 42: shift = 143; break;
        case 43: shift = 157; break;
        case 44: shift = 192; break;
        case 45: shift = 12; break;
        case 46: shift = 248; break;
        case 47: shift = 30; break;
        case 48: shift = 196; break;
        case 49: shift = 146; break;
        case 50: shift = 6; break;
        case 51: shift = 217; break;
        case 52: shift = 201; break;
        case 53: shift = 67; break;
        case 54: shift = 227; break;
        case 55: shift = 115; break;
        case 56: shift = 49; break;
        case 57: shift = 243; break;
        case 58: shift = 205; break;
        case 59: shift = 48; break;
        case 60: shift = 108; break;
        case 61: shift = 50; break;
        case 62: shift = 156; break;
        case 63: shift = 69; break;
        case 64: shift = 186; break;
        case 65: shift = 17; break;
        case 66: shift = 74; break;
        case 67: shift = 132; break;
        case 68: shift = 173; break;
        case 69: shift = 194; break;
        case 70: shift = 166; break;
        case 71: shift = 38; break;
        case 72: shift = 164; break;
        case 73: shift = 52; break;
        case 74: shift = 35; break;
        case 75: shift = 7; break;
        case 76: shift = 163; break;
        case 77: shift = 135; break;
        case 78: shift = 213; break;
        case 79: shift = 55; break;
        case 80: shift = 228; break;
        case 81: shift = 100; break;
        case 82: shift = 1; break;
        case 83: shift = 177; break;
        case 84: shift = 193; break;
        case 85: shift = 203; break;
        case 86: shift = 175; break;
        case 87: shift = 46; break;
        case 88: shift = 92; break;
        case 89: shift = 178; break;
        case 90: shift = 68; break;
        case 91: shift = 97; break;
        case 92: shift = 10; break;
        case 93: shift = 80; break;
        case 94: shift = 110; break;
        case 95: shift = 138; break;
        case 96: shift = 83; break;
        case 97: shift = 250; break;
        case 98: shift = 231; break;
        case 99: shift = 82; break;
        case 100: shift = 101; break;
        case 101: shift = 247; break;
        case 102: shift = 2; break;
        case 103: shift = 70; break;
        case 104: shift = 136; break;
        case 105: shift = 232; break;
        case 106: shift = 216; break;
        case 107: shift = 235; break;
        case 108: shift = 134; break;
        case 109: shift = 150; break;
        case 110: shift = 22; break;
        case 111: shift = 114; break;
        case 112: shift = 153; break;
        case 113: shift = 21; break;
        case 114: shift = 14; break;
        case 115: shift = 13; break;
        case 116: shift = 252; break;
        case 117: shift = 180; break;
        case 118: shift = 41; break;
        case 119: shift = 199; break;
        case 120: shift = 224; break;
        case 121: shift = 31; break;
        case 122: shift = 76; break;
        case 123: shift = 120; break;
        case 124: shift = 61; break;
        case 125: shift = 122; break;
        case 126: shift = 102; break;
        case 127: shift = 39; break;
        case 128: shift = 158; break;
        case 129: shift = 89; break;
        case 130: shift = 20; break;
        case 131: shift = 4; break;
        case 132: shift = 36; break;
        case 133: shift = 15; break;
        case 134: shift = 3; break;
        case 135: shift = 90; break;
        case 136: shift = 179; break;
        case 137: shift = 32; break;
        case 138: shift = 53; break;
        case 139: shift = 95; break;
        case 140: shift = 145; break;
        case 141: shift = 242; break;
        case 142: shift = 71; break;
        case 143: shift = 81; break;
        case 144: shift = 106; break;
        case 145: shift = 116; break;
        case 146: shift = 104; break;
        case 147: shift = 18; break;
        case 148: shift = 62; break;
        case 149: shift = 187; break;
        case 150: shift = 162; break;
        case 151: shift = 208; break;
        case 152: shift = 85; break;
        case 153: shift = 207; break;
        case 154: shift = 215; break;
        case 155: shift = 185; break;
        case 156: shift = 184; break;
        case 157: shift = 98; break;
        case 158: shift = 171; break;
        case 159: shift = 255; break;
        case 160: shift = 183; break;
        case 161: shift = 210; break;
        case 162: shift = 151; break;
        case 163: shift = 147; break;
        case 164: shift = 58; break;
        case 165: shift = 88; break;
        case 166: shift = 149; break;
        case 167: shift = 78; break;
        case 168: shift = 234; break;
        case 169: shift = 73; break;
        case 170: shift = 40; break;
        case 171: shift = 226; break;
        case 172: shift = 253; break;
        case 173: shift = 251; break;
        case 174: shift = 105; break;
        case 175: shift = 202; break;
        case 176: shift = 123; break;
        case 177: shift = 91; break;
        case 178: shift = 172; break;
        case 179: shift = 236; break;
        case 180: shift = 221; break;
        case 181: shift = 233; break;
        case 182: shift = 155; break;
        case 183: shift = 51; break;
        case 184: shift = 238; break;
        case 185: shift = 9; break;
        case 186: shift = 109; break;
        case 187: shift = 8; break;
        case 188: shift = 230; break;
        case 189: shift = 140; break;
        case 190: shift = 139; break;
        case 191: shift = 209; break;
        case 192: shift = 117; break;
        case 193: shift = 96; break;
        case 194: shift = 107; break;
        case 195: shift = 141; break;
        case 196: shift = 113; break;
        case 197: shift = 188; break;
        case 198: shift = 142; break;
        case 199: shift = 5; break;
        case 200: shift = 119; break;
        case 201: shift = 29; break;
        case 202: shift = 42; break;
        case 203: shift = 200; break;
        case 204: shift = 126; break;
        case 205: shift = 37; break;
        case 206: shift = 75; break;
        case 207: shift = 197; break;
        case 208: shift = 125; break;
        case 209: shift = 99; break;
        case 210: shift = 87; break;
        case 211: shift = 127; break;
        case 212: shift = 72; break;
        case 213: shift = 103; break;
        case 214: shift = 241; break;
        case 215: shift = 11; break;
        case 216: shift = 181; break;
        case 217: shift = 144; break;
        case 218: shift = 47; break;
        case 219: shift = 77; break;
        case 220: shift = 237; break;
        case 221: shift = 159; break;
        case 222: shift = 24; break;
        case 223: shift = 79; break;
        case 224: shift = 66; break;
        case 225: shift = 56; break;
        case 226: shift = 34; break;
        case 227: shift = 225; break;
        case 228: shift = 129; break;
        case 229: shift = 54; break;
        case 230: shift = 165; break;
        case 231: shift = 204; break;
        case 232: shift = 195; break;
        case 233: shift = 239; break;
        case 234: shift = 0; break;
        case 235: shift = 198; break;
        case 236: shift = 93; break;
        case 237: shift = 118; break;
        case 238: shift = 214; break;
        case 239: shift = 176; break;
        case 240: shift = 218; break;
        case 241: shift = 25; break;
        case 242: shift = 244; break;
        case 243: shift = 94; break;
        case 244: shift = 240; break;
        case 245: shift = 45; break;
        case 246: shift = 152; break;
        case 247: shift = 121; break;
        case 248: shift = 27; break;
        case 249: shift = 16; break;
        case 250: shift = 223; break;
        case 251: shift = 182; break;
        case 252: shift = 19; break;
        case 253: shift = 211; break;
        case 254: shift = 206; break;
        default: shift = 246; break;
      }
      // Two starting keys come from the seed mixed with the caller's key: the low byte for even
      // positions and the next byte for odd positions.
      int mixed = seed ^ key;
      // Subtraction wraps into 0..255; a low byte of 10 with shift 131 gives -121, which becomes
      // 135.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key, so each character depends on the
      // characters decoded before it at the same parity, and decoding must run left to right.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // Rotates the 8-bit key right by 3 and then xors it with the character just decoded; key
          // 1 rotates to 32 before that xor.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes repeated decodes of the same index return the same String instance.
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is rethrown unchanged and
    // no checked exception has to be declared. The RuntimeException return type lets callers write
    // throw sneakyThrow(...) so the compiler treats that path as ending.
    throw (T)thrown;
  }
}
