/*
 * Builds an identifier for a product code by joining a prefix to a string derived from the
 * machine's anonymized id, where the prefix is chosen by a virtual-machine check that compares
 * hardware manufacturer and model strings. Those strings are read through platform calls: WMI on
 * Windows, IOKit on macOS, and two files on Linux. Calls between steps go through Method and Field
 * objects that ReflectionHelper resolves from long keys combined with the seed, so each seed value
 * must be passed on unchanged. Every literal comes from decodeString, which decodes an entry of
 * decodedStrings on first use and keeps it in stringCache.
 */
package com.intellij.ide.account;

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

final class HardwareIdentifier {
  /**
   * Assigned last in the static initializer, after both string tables exist.
   */
  private static final Logger logger;
  /**
   * Holds the 27 encoded entries built by the static initializer; decodeString reads them and
   * never writes them.
   */
  private static final String[] decodedStrings;
  /**
   * Same length as decodedStrings so the two share indexes; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] stringCache;


  /**
   * Throws IllegalArgumentException for an empty product code, and otherwise returns the chosen
   * prefix followed by the derived identifier; any failure is rethrown unchanged through
   * sneakyThrow.
   */
  static String buildId(String productCode, long seed) {
    try {
      // The salt is the single long argument of the check call below; the seed itself is still
      // what every lookup and decode in this method receives.
      long salt = seed ^ 0x5c3ed47b150bL;
      // Rejected before MachineIdManager is queried; a null code throws NullPointerException here,
      // and the outer catch rethrows it as is.
      if (productCode.isEmpty()) {
        throw new IllegalArgumentException(
                decodeString(382593330 - 6406, -382593330 - -25421, (int) seed)
        );
      }
      String anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(productCode);
      String extendedIdentifier;
      // With no anonymized id, a fixed decoded string takes the place of the derived identifier,
      // and the prefix is still added.
      if (anonymizedId == null) {
        extendedIdentifier = decodeString(382593330 - 6405, 382593330 - 20636, (int) seed);
      }
      else {
        // The id's UTF-8 bytes are the only argument to the static method resolved on the next
        // line; the object it returns is then the receiver of the no-argument method resolved
        // below, whose String result becomes the identifier.
        Object[] transformArgs = ReflectionHelper.args(anonymizedId.getBytes(StandardCharsets.UTF_8));
        Method transform = ReflectionHelper.findMethod(9054276842467873922L, seed);
        Object transformed;
        try {
          transformed = transform.invoke(null, transformArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping means callers see the exception the invoked method threw rather than the
          // reflection wrapper; every reflective call in this class follows this pattern.
          throw e.getTargetException();
        }
        Object[] asStringArgs = ReflectionHelper.noArgs();
        Method asString = ReflectionHelper.findMethod(8956229383841742317L, seed);
        try {
          extendedIdentifier = (String) asString.invoke(transformed, asStringArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] checkArgs = ReflectionHelper.args(salt);
      Method check = ReflectionHelper.findMethod(9054242737240918532L, seed);
      boolean virtualMachine;
      try {
        // The Boolean result is unboxed, so a null return would raise NullPointerException, which
        // the outer catch passes on.
        virtualMachine = (Boolean) check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // the prefix depends on the result of the check above
      String prefix;
      if (virtualMachine) {
        prefix = decodeString(382593330 - 6404, 382593330 - 20875, (int) seed);
      }
      else {
        prefix = decodeString(382593330 - 6403, 382593330 - 8810, (int) seed);
      }
      // The prefix always comes first, so one identifier differs from another with the same id
      // only in its leading part.
      return prefix + extendedIdentifier;
    }
    catch (Throwable thrown) {
      // sneakyThrow never returns; its declared return type only lets this line be written as a
      // throw statement.
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static boolean isVirtualMachine(long seed) {
    try {
      // XOR with a constant that fits in 48 bits leaves the top 16 bits of the seed unchanged.
      long platformKey = seed ^ 0x2cb9e8b8a987L;
      // The key is split into three pieces so it fits a (char, char, int) parameter list; for a
      // key of 0x0001000200000003 this gives high 1, middle 2 and low 3.
      int high = (int) (platformKey >>> 48);
      // Shifting left by 16 drops the top 16 bits, and the unsigned shift right by 48 then leaves
      // only bits 32 to 47.
      int middle = (int) (platformKey << 16 >>> 48);
      // Shifting left and then right by 32 keeps the low 32 bits, which the int cast then holds
      // exactly.
      int low = (int) (platformKey << 32 >>> 32);
      Object[] infoArgs = ReflectionHelper.args((char) high, (char) middle, low);
      Method detect = ReflectionHelper.findMethod(7542813565096513582L, seed);
      Pair<String, String> info;
      try {
        info = (Pair<String, String>) detect.invoke(null, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A null pair (unsupported OS, or a failed or empty query) counts as not virtual, so no list
      // is built.
      if (info == null) {
        return false;
      }
      String manufacturer = info.first;
      String model = info.second;

      // Six decoded strings go to the static method resolved below; the object it returns is the
      // receiver of the membership test, which takes the manufacturer as its only argument.
      Object[] manufacturerListArgs = ReflectionHelper.args(
              decodeString(-1028244150 - -(char) -30759, -1028244150 - -19592, (int) seed),
              decodeString(-1028244150 - -(char) -30760, 1028244150 - (char) -23123, (int) seed),
              decodeString(-1028244150 - -(char) -30761, 1028244150 - 28199, (int) seed),
              decodeString(-1028244150 - -(char) -30762, 1028244150 - (char) -26134, (int) seed),
              decodeString(-1028244150 - -(char) -30747, -1028244150 - -(char) -19341, (int) seed),
              decodeString(-1028244150 - -(char) -30748, 1028244150 - (char) -28480, (int) seed));
      Method manufacturerList = ReflectionHelper.findMethod(7542872890795583643L, seed);
      Object manufacturers;
      try {
        manufacturers = manufacturerList.invoke(null, manufacturerListArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] manufacturerLookupArgs = ReflectionHelper.args(manufacturer);
      // The same key resolves the lookup used for the model further down, so both tests run the
      // same method on different list objects.
      Method manufacturerLookup = ReflectionHelper.findMethod(7690351153518772020L, seed);
      boolean found;
      try {
        found = (Boolean) manufacturerLookup.invoke(manufacturers, manufacturerLookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A manufacturer match ends the check without building the model list.
      if (found) {
        return true;
      }

      // The model list is built only when the manufacturer test fails, from four decoded strings.
      Object[] modelListArgs = ReflectionHelper.args(
              decodeString(-1028244150 - -(char) -30749, -1028244150 - -29898, (int) seed),
              decodeString(-1028244150 - -(char) -30750, -1028244150 - -29192, (int) seed),
              decodeString(-1028244150 - -(char) -30751, 1028244150 - (char) -27489, (int) seed),
              decodeString(-1028244150 - -(char) -30752, 1028244150 - 22670, (int) seed));
      Method modelList = ReflectionHelper.findMethod(7542924721274054560L, seed);
      Object models;
      try {
        models = modelList.invoke(null, modelListArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] modelLookupArgs = ReflectionHelper.args(model);
      Method modelLookup = ReflectionHelper.findMethod(7690351153518772020L, seed);
      try {
        found = (Boolean) modelLookup.invoke(models, modelLookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (found) {
        return true;
      }

      // Both fields must start with their own decoded prefix; a match on only one of them falls
      // through to the next test.
      if (manufacturer.startsWith(decodeString(-1028244150 - -(char) -30753, 1028244150 - (char) -21917, (int) seed))
          && model.startsWith(decodeString(-1028244150 - -(char) -30754, 1028244150 - 25322, (int) seed))) {
        return true;
      }
      // The manufacturer prefix is required, and the model may then match either by prefix or
      // anywhere inside it.
      if (manufacturer.startsWith(decodeString(-1028244150 - -(char) -30739, 1028244150 - (char) -32735, (int) seed))
          && (model.startsWith(decodeString(-1028244150 - -(char) -30740, 1028244150 - 29897, (int) seed))
              || model.contains(decodeString(-1028244150 - -(char) -30741, 1028244150 - (char) -25759, (int) seed)))) {
        return true;
      }
      // The last test looks at the model alone, so the result here no longer depends on the
      // manufacturer.
      return model.startsWith(decodeString(-1028244150 - -(char) -30742, 1028244150 - 17428, (int) seed));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // get OS specific platform information
  @SuppressWarnings("unchecked")
  private static Pair<String, String> detectPlatformInfo(char x, char tag, int misc) {
    // Returns a pair of strings from the query chosen for the current OS, or null when the OS has
    // no entry or anything inside the switch throws.
    try {
      // Rebuilds a 64-bit seed: x fills bits 48 to 63, tag bits 32 to 47, and misc bits 0 to 31;
      // the shift pair zero-extends misc, so x=1, tag=2, misc=-1 gives 0x00010002FFFFFFFF rather
      // than a value with all high bits set.
      long seed = (long) x << 48 | (long) tag << 48 >>> 16 | (long) misc << 32 >>> 32;
      // One key per branch: the first and third are passed as single longs, the parameter shape of
      // queryWindowsInfo and queryLinuxInfo, while the second is split into (char, char, int) like
      // the arguments queryMacInfo takes.
      long firstKey = seed ^ 0x49d40368abf0L;
      long secondKey = seed ^ 0x593ef6a31e35L;
      // The split uses the same shifts as in isVirtualMachine, so the callee can rebuild the
      // second key exactly.
      int high = (int) (secondKey >>> 48);
      int middle = (int) (secondKey << 16 >>> 48);
      int low = (int) (secondKey << 32 >>> 32);
      long thirdKey = seed ^ 0x7105bc87c03aL;

      try {
        // the looked-up table maps the current OS to the branch that queries it
        switch (((int[]) ReflectionHelper.findField(-4527356055908078117L, seed).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            Object[] queryArgs = ReflectionHelper.args(firstKey);
            Method query = ReflectionHelper.findMethod(-4527246596374899082L, seed);
            try {
              return (Pair<String, String>) query.invoke(null, queryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] queryArgs = ReflectionHelper.args((char) high, (char) middle, low);
            Method query = ReflectionHelper.findMethod(-4528363609651453657L, seed);
            try {
              return (Pair<String, String>) query.invoke(null, queryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] queryArgs = ReflectionHelper.args(thirdKey);
            Method query = ReflectionHelper.findMethod(-4528279929609502708L, seed);
            try {
              return (Pair<String, String>) query.invoke(null, queryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default:
            // An OS whose table entry is not 1 to 3 gets null, the same as a failed query.
            return null;
        }
      }
      catch (Throwable t) {
        ((Logger) ReflectionHelper.findField(-4528211006077637775L, seed).get(null)).debug(t);
        // Any throwable inside the switch is logged at debug level and turned into null, so a
        // query failure looks the same to callers as an unsupported OS.
        return null;
      }
    }
    catch (Throwable thrown) {
      // Because the inner catch takes every Throwable, this one sees only failures from computing
      // the keys or from the logging in that catch.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs a WMI query for a decoded query string and returns two values from the first row, or null
   * if there are no rows or either value is not a String.
   */
  private static Pair<String, String> queryWindowsInfo(long salt) throws Exception {
    // COM is initialized as apartment-threaded on the calling thread before WMI is used; the
    // returned status is not checked.
    Ole32.INSTANCE.CoInitializeEx(null, Ole32.COINIT_APARTMENTTHREADED);

    WbemcliUtil.WmiQuery<WmiRecord> query = new WbemcliUtil.WmiQuery<>(
            decodeString(694539930 + (char) -3926, 694539930 + (char) -11952, (int) salt),
            WmiRecord.class
    );
    // Waits at most 2000 milliseconds for the query to finish.
    WbemcliUtil.WmiResult<WmiRecord> result = query.execute(2000);
    if (result.getResultCount() <= 0) {
      return null;
    }
    // The two properties are WmiRecord constants read from static fields; index 0 selects the
    // first row, so any later rows are ignored.
    Object versionRef = result.getValue((WmiRecord) ReflectionHelper.findField(7699072583623641930L, salt).get(null), 0);
    Object addressRef = result.getValue((WmiRecord) ReflectionHelper.findField(7699310214522057542L, salt).get(null), 0);

    // instanceof also fails for null, so a missing value returns null instead of throwing.
    if (!(versionRef instanceof String)) {
      return null;
    }
    String version = (String) versionRef;
    if (!(addressRef instanceof String)) {
      return null;
    }
    String address = (String) addressRef;
    return new Pair<>(version, address);
  }

  /**
   * Rebuilds the seed from its three parts with the same shifts as detectPlatformInfo, then uses
   * its low 32 bits as the decode seed for every string here.
   */
  private static Pair<String, String> queryMacInfo(char cry, char what, int glance) {
    long seed = (long) cry << 48 | (long) what << 48 >>> 16 | (long) glance << 32 >>> 32;

    // Takes the first IOKit service matching a decoded name; null means no match and nothing to
    // release.
    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-592567470 + -(char) -20270, -592698540 - -(char) -2690, (int) seed));
    if (service == null) {
      return null;
    }
    byte[] nameBytes = service.getByteArrayProperty(decodeString(-592567470 + -(char) -20273, 592698540 - (char) -7416, (int) seed));
    String name = null;
    if (nameBytes != null) {
      // Native.toString reads the bytes as UTF-8 and stops at the first NUL byte, so a trailing
      // terminator is not part of the string.
      name = Native.toString(nameBytes, StandardCharsets.UTF_8);
    }
    byte[] versionBytes = service.getByteArrayProperty(decodeString(-592567470 + -(char) -20272, 592698540 - (char) -8760, (int) seed));
    String version = null;
    if (versionBytes != null) {
      version = Native.toString(versionBytes, StandardCharsets.UTF_8);
    }

    // The release comes after both reads and before the null test, so the service is released
    // whether or not the properties were found.
    service.release();

    // Both properties must be present; one alone is not enough to build a pair.
    if (name == null || version == null) {
      return null;
    }
    return new Pair<>(name, version);
  }

  /**
   * Reads two files from one decoded directory and returns their trimmed contents; a missing or
   * unreadable file throws instead of returning null.
   */
  private static Pair<String, String> queryLinuxInfo(long watch) throws Exception {
    Path directory = Path.of(decodeString(-1769313930 + -(char) -17164, -1769313930 + -(char) -27356, (int) watch));

    // trim removes the trailing newline and spaces, so the startsWith and contains tests compare
    // only the text.
    String vendor = Files.readString(directory.resolve(decodeString(-1769313930 + -(char) -17165, -1769313930 + -(char) -8984, (int) watch))).trim();
    String productName = Files.readString(directory.resolve(decodeString(-1769313930 + -(char) -17162, 1769313930 + 28829, (int) watch))).trim();

    return new Pair<>(vendor, productName);
  }


  static {
    // Fills the 27-entry table from two blocks of data, each cut into chunks that are XOR-decoded
    // one after another; the first chunk length of each block is fixed, and each later length is
    // the char that follows the chunk before it.
    String[] encrypted = new String[27];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0019';
    // Starts at -1 because the loop adds one before it reads; later, that same increment steps
    // over the length char that ends each chunk.
    int index = -1;
    // Each block has its own key, combined with a mask that changes with the position inside the
    // chunk.
    int key = 47;
    boolean lastBlock = false;

    while (true) {
      index++;
      // With index 0 and the first chunk length, this reads chars 0 to chunkLength-1; after the
      // jump below, index points at the length char, and the next increment starts the chunk just
      // after it.
      char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles through seven values, so chars 0 and 7 of a chunk use the same mask.
        switch (pos % 7) {
          case 0: mask = 104;
                  break;
          case 1: mask = 76;
                  break;
          case 2: mask = 24;
                  break;
          case 3: mask = 11;
                  break;
          case 4: mask = 43;
                  break;
          case 5: mask = 18;
                  break;
          default: mask = 19;
                  break;
        }
        // XOR with key ^ mask is its own inverse, so each char is changed in place with no lookup
        // of earlier chars.
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);

      // Entries are stored in the order they are decoded, and decodeString depends on this order
      // for its indexes.
      encrypted[count++] = new String(chars).intern();
      // If a char remains after the chunk, it gives the next chunk's length; otherwise the current
      // block is done.
      if ((index += chunkLength) < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      // The flag is set only when moving to the second block, so the loop ends after exactly two
      // blocks.
      if (lastBlock) {
        break;
      }
      // the second block has its own first chunk length and key
      data = "";
      dataLength = "".length();
      chunkLength = '\n';
      index = -1;
      key = 21;
      lastBlock = true;
    }
    // The final fields are set only after both blocks are done, and stringCache is sized to match
    // so indexes line up.
    decodedStrings = encrypted;
    stringCache = new String[27];
    logger = Logger.getInstance(HardwareIdentifier.class);
  }

  // rethrows checked exceptions of reflective calls without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased at run time, so the original throwable, checked or not, leaves
    // unchanged and is never wrapped.
    throw (T) thrown;
  }

  // cache decoded strings
  private static String decodeString(int id, int key, int seed) {
    // The caller's id and seed, along with a constant, are combined and reduced to 16 bits to pick
    // the slot, so a literal resolves to the intended entry only with the seed its caller
    // received.
    int index = (id ^ seed ^ 0xffffae46) & 0xffff;
    // Each slot is decoded once; later calls with the same index return the cached string.
    if (HardwareIdentifier.stringCache[index] == null) {
      char[] dataChar = HardwareIdentifier.decodedStrings[index].toCharArray();
      int modifier;
      // The low byte of the entry's first char picks a modifier from a fixed table of 256 cases,
      // and that modifier offsets both running keys.
      switch (dataChar[0] & 0xFF) {
        case 0: modifier = 165;
                break;
        case 1: modifier = 37;
                break;
        case 2: modifier = 12;
                break;
        case 3: modifier = 214;
                break;
        case 4: modifier = 29;
                break;
        case 5: modifier = 108;
                break;
        case 6: modifier = 137;
                break;
        case 7: modifier = 3;
                break;
        case 8: modifier = 131;
                break;
        case 9: modifier = 163;
                break;
        case 10: modifier = 104;
                 break;
        case 11: modifier = 60;
                 break;
        case 12: modifier = 44;
                 break;
        case 13: modifier = 164;
                 break;
        case 14: modifier = 72;
                 break;
        case 15: modifier = 23;
                 break;
        case 16: modifier = 134;
                 break;
        case 17: modifier = 69;
                 break;
        case 18: modifier = 155;
                 break;
        case 19: modifier = 85;
                 break;
        case 20: modifier = 175;
                 break;
        case 21: modifier = 48;
                 break;
        case 22: modifier = 43;
                 break;
        case 23: modifier = 151;
                 break;
        case 24: modifier = 146;
                 break;
        case 25: modifier = 224;
                 break;
        case 26: modifier = 193;
                 break;
        case 27: modifier = 209;
                 break;
        case 28: modifier = 15;
                 break;
        case 29: modifier = 173;
                 break;
        case 30: modifier = 26;
                 break;
        case 31: modifier = 166;
                 break;
        case 32: modifier = 16;
                 break;
        case 33: modifier = 199;
                 break;
        case 34: modifier = 183;
                 break;
        case 35: modifier = 47;
                 break;
        case 36: modifier = 185;
                 break;
        case 37: modifier = 117;
                 break;
        case 38: modifier = 190;
                 break;
        case 39: modifier = 246;
                 break;
        case 40: modifier = 36;
                 break;
        case 41: modifier = 252;
                 break;
        case 42: modifier = 17;
                 break;
        case 43: modifier = 110;
                 break;
        case 44: modifier = 230;
                 break;
        case 45: modifier = 9;
                 break;
        case 46: modifier = 52;
                 break;
        case 47: modifier = 13;
                 break;
        case 48: modifier = 138;
                 break;
        case 49: modifier = 240;
                 break;
        case 50: modifier = 66;
                 break;
        case 51: modifier = 156;
                 break;
        case 52: modifier = 180;
                 break;
        case 53: modifier = 25;
                 break;
        case 54: modifier = 57;
                 break;
        case 55: modifier = 197;
                 break;
        case 56: modifier = 194;
                 break;
        case 57: modifier = 154;
                 break;
        case 58: modifier = 198;
                 break;
        case 59: modifier = 160;
                 break;
        case 60: modifier = 249;
                 break;
        case 61: modifier = 200;
                 break;
        case 62: modifier = 71;
                 break;
        case 63: modifier = 51;
                 break;
        case 64: modifier = 18;
                 break;
        case 65: modifier = 114;
                 break;
        case 66: modifier = 254;
                 break;
        case 67: modifier = 184;
                 break;
        case 68: modifier = 130;
                 break;
        case 69: modifier = 78;
                 break;
        case 70: modifier = 221;
                 break;
        case 71: modifier = 212;
                 break;
        case 72: modifier = 41;
                 break;
        case 73: modifier = 35;
                 break;
        case 74: modifier = 1;
                 break;
        case 75: modifier = 42;
                 break;
        case 76: modifier = 7;
                 break;
        case 77: modifier = 106;
                 break;
        case 78: modifier = 233;
                 break;
        case 79: modifier = 123;
                 break;
        case 80: modifier = 22;
                 break;
        case 81: modifier = 28;
                 break;
        case 82: modifier = 31;
                 break;
        case 83: modifier = 112;
                 break;
        case 84: modifier = 142;
                 break;
        case 85: modifier = 186;
                 break;
        case 86: modifier = 83;
                 break;
        case 87: modifier = 172;
                 break;
        case 88: modifier = 87;
                 break;
        case 89: modifier = 116;
                 break;
        case 90: modifier = 93;
                 break;
        case 91: modifier = 53;
                 break;
        case 92: modifier = 113;
                 break;
        case 93: modifier = 253;
                 break;
        case 94: modifier = 50;
                 break;
        case 95: modifier = 161;
                 break;
        case 96: modifier = 122;
                 break;
        case 97: modifier = 206;
                 break;
        case 98: modifier = 216;
                 break;
        case 99: modifier = 210;
                 break;
        case 100: modifier = 170;
                  break;
        case 101: modifier = 202;
                  break;
        case 102: modifier = 153;
                  break;
        case 103: modifier = 125;
                  break;
        case 104: modifier = 219;
                  break;
        case 105: modifier = 4;
                  break;
        case 106: modifier = 227;
                  break;
        case 107: modifier = 58;
                  break;
        case 108: modifier = 102;
                  break;
        case 109: modifier = 135;
                  break;
        case 110: modifier = 162;
                  break;
        case 111: modifier = 244;
                  break;
        case 112: modifier = 144;
                  break;
        case 113: modifier = 70;
                  break;
        case 114: modifier = 242;
                  break;
        case 115: modifier = 234;
                  break;
        case 116: modifier = 103;
                  break;
        case 117: modifier = 109;
                  break;
        case 118: modifier = 236;
                  break;
        case 119: modifier = 99;
                  break;
        case 120: modifier = 127;
                  break;
        case 121: modifier = 126;
                  break;
        case 122: modifier = 68;
                  break;
        case 123: modifier = 132;
                  break;
        case 124: modifier = 21;
                  break;
        case 125: modifier = 217;
                  break;
        case 126: modifier = 213;
                  break;
        case 127: modifier = 247;
                  break;
        case 128: modifier = 5;
                  break;
        case 129: modifier = 96;
                  break;
        case 130: modifier = 38;
                  break;
        case 131: modifier = 228;
                  break;
        case 132: modifier = 182;
                  break;
        case 133: modifier = 149;
                  break;
        case 134: modifier = 139;
                  break;
        case 135: modifier = 88;
                  break;
        case 136: modifier = 82;
                  break;
        case 137: modifier = 75;
                  break;
        case 138: modifier = 128;
                  break;
        case 139: modifier = 231;
                  break;
        case 140: modifier = 195;
                  break;
        case 141: modifier = 119;
                  break;
        case 142: modifier = 105;
                  break;
        case 143: modifier = 222;
                  break;
        case 144: modifier = 225;
                  break;
        case 145: modifier = 176;
                  break;
        case 146: modifier = 118;
                  break;
        case 147: modifier = 45;
                  break;
        case 148: modifier = 204;
                  break;
        case 149: modifier = 0;
                  break;
        case 150: modifier = 171;
                  break;
        case 151: modifier = 196;
                  break;
        case 152: modifier = 79;
                  break;
        case 153: modifier = 61;
                  break;
        case 154: modifier = 237;
                  break;
        case 155: modifier = 136;
                  break;
        case 156: modifier = 64;
                  break;
        case 157: modifier = 215;
                  break;
        case 158: modifier = 189;
                  break;
        case 159: modifier = 168;
                  break;
        case 160: modifier = 248;
                  break;
        case 161: modifier = 121;
                  break;
        case 162: modifier = 177;
                  break;
        case 163: modifier = 143;
                  break;
        case 164: modifier = 77;
                  break;
        case 165: modifier = 80;
                  break;
        case 166: modifier = 54;
                  break;
        case 167: modifier = 158;
                  break;
        case 168: modifier = 243;
                  break;
        case 169: modifier = 34;
                  break;
        case 170: modifier = 188;
                  break;
        case 171: modifier = 14;
                  break;
        case 172: modifier = 49;
                  break;
        case 173: modifier = 152;
                  break;
        case 174: modifier = 8;
                  break;
        case 175: modifier = 40;
                  break;
        case 176: modifier = 111;
                  break;
        case 177: modifier = 6;
                  break;
        case 178: modifier = 232;
                  break;
        case 179: modifier = 27;
                  break;
        case 180: modifier = 201;
                  break;
        case 181: modifier = 62;
                  break;
        case 182: modifier = 94;
                  break;
        case 183: modifier = 245;
                  break;
        case 184: modifier = 251;
                  break;
        case 185: modifier = 159;
                  break;
        case 186: modifier = 203;
                  break;
        case 187: modifier = 20;
                  break;
        case 188: modifier = 115;
                  break;
        case 189: modifier = 150;
                  break;
        case 190: modifier = 241;
                  break;
        case 191: modifier = 2;
                  break;
        case 192: modifier = 74;
                  break;
        case 193: modifier = 192;
                  break;
        case 194: modifier = 140;
                  break;
        case 195: modifier = 11;
                  break;
        case 196: modifier = 148;
                  break;
        case 197: modifier = 98;
                  break;
        case 198: modifier = 101;
                  break;
        case 199: modifier = 218;
                  break;
        case 200: modifier = 238;
                  break;
        case 201: modifier = 67;
                  break;
        case 202: modifier = 76;
                  break;
        case 203: modifier = 81;
                  break;
        case 204: modifier = 95;
                  break;
        case 205: modifier = 174;
                  break;
        case 206: modifier = 235;
                  break;
        case 207: modifier = 107;
                  break;
        case 208: modifier = 86;
                  break;
        case 209: modifier = 250;
                  break;
        case 210: modifier = 187;
                  break;
        case 211: modifier = 73;
                  break;
        case 212: modifier = 169;
                  break;
        case 213: modifier = 208;
                  break;
        case 214: modifier = 19;
                  break;
        case 215: modifier = 89;
                  break;
        case 216: modifier = 141;
                  break;
        case 217: modifier = 24;
                  break;
        case 218: modifier = 167;
                  break;
        case 219: modifier = 239;
                  break;
        case 220: modifier = 220;
                  break;
        case 221: modifier = 133;
                  break;
        case 222: modifier = 92;
                  break;
        case 223: modifier = 120;
                  break;
        case 224: modifier = 147;
                  break;
        case 225: modifier = 223;
                  break;
        case 226: modifier = 145;
                  break;
        case 227: modifier = 65;
                  break;
        case 228: modifier = 91;
                  break;
        case 229: modifier = 46;
                  break;
        case 230: modifier = 55;
                  break;
        case 231: modifier = 30;
                  break;
        case 232: modifier = 97;
                  break;
        case 233: modifier = 226;
                  break;
        case 234: modifier = 178;
                  break;
        case 235: modifier = 157;
                  break;
        case 236: modifier = 32;
                  break;
        case 237: modifier = 84;
                  break;
        case 238: modifier = 129;
                  break;
        case 239: modifier = 63;
                  break;
        case 240: modifier = 124;
                  break;
        case 241: modifier = 90;
                  break;
        case 242: modifier = 39;
                  break;
        case 243: modifier = 205;
                  break;
        case 244: modifier = 56;
                  break;
        case 245: modifier = 179;
                  break;
        case 246: modifier = 59;
                  break;
        case 247: modifier = 100;
                  break;
        case 248: modifier = 211;
                  break;
        case 249: modifier = 181;
                  break;
        case 250: modifier = 10;
                  break;
        case 251: modifier = 191;
                  break;
        case 252: modifier = 229;
                  break;
        case 253: modifier = 207;
                  break;
        case 254: modifier = 255;
                  break;
        default: modifier = 33;
                 break;
      }
      // mixed combines the caller's key with the seed; its low byte starts the key for even
      // positions and its second byte the key for odd positions.
      int mixed = key ^ seed;
      // Subtracting the modifier wraps into 0 to 255; a low byte of 16 with modifier 37 gives -21,
      // which becomes 235.
      int m = (mixed & 0xff) - modifier;
      if (m < 0) {
        m += 256;
      }
      int m2 = ((mixed & 0xffff) >>> 8) - modifier;
      if (m2 < 0) {
        m2 += 256;
      }
      // Even and odd positions each use their own running key, which after every char is rotated
      // right by 3 within 8 bits and XORed with the decoded char; m=1 rotates to 32. Since each
      // key depends on the chars before it, the chars must be decoded in order.
      for (int i = 0; i < dataChar.length; i++) {
        if (i % 2 == 0) { //even
          dataChar[i] = (char) (dataChar[i] ^ m);
          m = ((m >>> 3 | m << 5) ^ dataChar[i]) & 0xff;
        } else {
          dataChar[i] = (char) (dataChar[i] ^ m2);
          m2 = ((m2 >>> 3 | m2 << 5) ^ dataChar[i]) & 0xff;
        }
      }
      // Interning makes repeated literals share one String instance, so they match by reference as
      // well as by equals.
      HardwareIdentifier.stringCache[index] = new String(dataChar).intern();
    }
    return HardwareIdentifier.stringCache[index];
  }

}
