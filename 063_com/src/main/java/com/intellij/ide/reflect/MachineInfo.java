/*
 * Builds a machine identifier string and reads the hardware manufacturer and model to decide which
 * of two decoded prefixes the identifier gets. getMachineId optionally anonymizes the salt with
 * MachineIdManager, hashes its UTF-8 bytes through two methods resolved by ReflectionHelper, and
 * prepends a prefix picked by a reflectively invoked Boolean check on the split key. The hardware
 * pair comes from one of three readers: WMI on Windows, IOKit on macOS, or files under a Linux
 * directory. Text constants come from decodeString, which decrypts entries of a 27-slot table that
 * the static initializer unpacks and caches each result. Reflective calls go through
 * invokeUnwrapped, and caught throwables leave through rethrow unwrapped.
 */
package com.intellij.ide.reflect;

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

final class MachineInfo {
  /**
   * Class logger, created in the static initializer only after both string tables are in place.
   */
  private static final Logger log;
  /**
   * Still-encrypted table entries, indexed by decodeString; the static initializer fills all 27
   * slots from two packed tables.
   */
  private static final String[] strings;
  /**
   * Decrypted strings, parallel to the entry table and filled lazily, so each slot is decrypted at
   * most once.
   */
  private static final String[] decodedCache;

  static {
    // Both packed tables hold length-prefixed entries; each table is masked with its own key.
    String[] unpacked = new String[27];
    // The first table starts writing at slot 0 and returns the next free slot, which becomes the
    // start index for the second table; the two entry counts together must equal 27 or the second
    // call runs past the array.
    int count = unpackStrings("", (char) 25, 80, unpacked, 0);
    unpackStrings("", (char) 10, 27, unpacked, count);
    strings = unpacked;
    decodedCache = new String[27];
    // Assigned last so that a failure while unpacking leaves no half-built logger behind the
    // tables.
    log = Logger.getInstance(MachineInfo.class);
  }

  /**
   * Walks a packed string of length-prefixed entries, unmasks each entry and stores it at
   * target[count++], returning the next free index. The first entry has no length character of its
   * own, which is why its length arrives as firstLength; every later entry is preceded by one
   * character holding its length.
   */
  private static int unpackStrings(String packed, char firstLength, int tableKey, String[] target, int count) {
    int length = packed.length();
    char entryLength = firstLength;
    // Starting at -1 lets the increment at the top of the loop land on 0 for the first entry, and
    // on the character just after a length prefix for every later entry.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + entryLength).toCharArray();
      int position = 0;
      do {
        // The mask combines the per-table key with a position-dependent value that repeats every 7
        // characters and restarts at each entry, so position 9 of an entry uses slot 2.
        chars[position] = (char) (chars[position] ^ (tableKey ^ entryMask(position % 7)));
        position++;
      }
      while (position < chars.length);
      // Interning lets equal strings across both tables share one instance.
      target[count++] = new String(chars).intern();
      // After this step offset points at the length character of the next entry, or past the end
      // when the table is finished.
      offset += entryLength;
      if (offset >= length) {
        return count;
      }
      // The next entry's length is stored as the raw char value, so an entry can be up to 65535
      // characters long.
      entryLength = packed.charAt(offset);
    }
  }

  /**
   * Maps a position modulo 7 to a fixed mask value; slot 6 falls through to the default.
   */
  private static int entryMask(int slot) {
    switch (slot) {
      case 0:
        return 78;
      case 1:
        return 4;
      case 2:
        return 35;
      case 3:
        return 51;
      case 4:
        return 83;
      case 5:
        return 44;
      default:
        return 117;
    }
  }

  static String getMachineId(String salt, long getMachineId) {
    try {
      // The long argument is masked and split into a 16-bit high part (bits 48 to 63), a 32-bit
      // middle part (bits 16 to 47) and a 16-bit low part (bits 0 to 15); for example
      // 0x0001_00000002_0003 gives 1, 2 and 3.
      long keyParts = getMachineId ^ 0x542590e86804L;
      char keyHigh = (char) (keyParts >>> 48);
      int keyMiddle = (int) (keyParts << 16 >>> 32);
      char keyLow = (char) (keyParts << 48 >>> 48);
      // One flag read selects both the salt handling and the hashing below, so the two branches
      // always agree within a call.
      boolean doNotUseIDStrings = Flags.isActive();
      String str;
      if (doNotUseIDStrings) {
        // With the flag set, an empty salt is rejected with a decoded message before any machine
        // data is read.
        if (salt.isEmpty()) {
          throw new IllegalArgumentException(decodeString(-335801340 + -(char) -7122, 335801340 + (char) -2353, (int) getMachineId));
        }
        // The anonymized identifier replaces the salt; without the flag the salt itself is passed
        // through unchanged.
        str = MachineIdManager.INSTANCE.getAnonymizedMachineId(salt);
      }
      else {
        str = salt;
      }
      if (doNotUseIDStrings) {
        // A non-null string is encoded as UTF-8 and handed to a static method (null target)
        // resolved by numeric id; the returned object is then the receiver of a no-argument method
        // whose String result becomes the identifier body.
        if (str != null) {
          byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
          Object digest = invokeUnwrapped(ReflectionHelper.getMethod(-604170034798186040L, getMachineId), null,
                                          ReflectionHelper.toArgs(bytes));
          str = (String) invokeUnwrapped(ReflectionHelper.getMethod(-688831488770998230L, getMachineId), digest,
                                         ReflectionHelper.noArgs());
        }
        else {
          // A null anonymized identifier is replaced by a fixed decoded string, so the result
          // always has a body.
          str = decodeString(-335801340 + -(char) -7123, 335801340 + (char) -5570, (int) getMachineId);
        }
      }

      String type;

      // A static Boolean method receiving the three key parts chooses between two decoded
      // prefixes.
      if ((Boolean) invokeUnwrapped(ReflectionHelper.getMethod(-604064859159041113L, getMachineId), null,
                                    ReflectionHelper.toArgs(keyHigh, keyMiddle, keyLow))) {
        type = decodeString(-335801340 + -(char) -7120, 335932410 - (char) -3208, (int) getMachineId);
      }
      else {
        type = decodeString(-335801340 + -(char) -7121, -335801340 + -(char) -5636, (int) getMachineId);
      }

      // The result is prefix followed by body, with no separator added here.
      return type + str;
    }
    catch (Throwable t) {
      // Any throwable, checked or not, is rethrown as is rather than wrapped.
      throw rethrow(t);
    }
  }

  /**
   * Checks the hardware manufacturer and model against known values.
   */
  private static boolean isVirtualMachine(char keyHigh, int keyMiddle, char keyLow) {
    try {
      // Reassembles the three parts into one long; the middle int is shifted left 32 and then
      // right 16 unsigned to drop its sign extension, so the result equals the long that
      // getMachineId split, for example 1, 2, 3 back to 0x0001_00000002_0003.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // The low 32 bits of every key feed decodeString's table index and seed, so these derived
      // keys must keep their exact values for the right entries to come out.
      long idsKey = key ^ 0x4c9529b256e2L;
      boolean doNotUseIDStrings = Flags.isActive();
      // The static method resolved here takes one long and returns a manufacturer and model pair,
      // the same shape that readHardwareIds produces.
      Pair<?, ?> hwIds = (Pair<?, ?>) invokeUnwrapped(ReflectionHelper.getMethod(-6946636189595219268L, key), null,
                                                      ReflectionHelper.toArgs(idsKey));
      Object first;
      if (doNotUseIDStrings) {
        // Missing hardware data counts as not virtual rather than as an error.
        if (hwIds == null) {
          return false;
        }
        first = hwIds.first;
      }
      else {
        first = hwIds;
      }
      String manufacturer = (String) first;
      String model = (String) hwIds.second;

      // Six decoded manufacturer strings are passed to a static factory; its result is then the
      // receiver of the membership test below.
      Object knownManufacturers = invokeUnwrapped(ReflectionHelper.getMethod(-6946426986499667424L, key), null,
                                                  ReflectionHelper.toArgs(decodeString(2064876780 - 15638, 2064876780 - 18711, (int) key),
                                                                          decodeString(2064876780 - 15637, -2064876780 - -20357, (int) key),
                                                                          decodeString(2064876780 - 15640, -2064876780 - -25186, (int) key),
                                                                          decodeString(2064876780 - 15639, -2064876780 - -14744, (int) key),
                                                                          decodeString(2064876780 - 15634, -2064876780 - -6257, (int) key),
                                                                          decodeString(2064876780 - 15633, -2064876780 - -15266, (int) key)));
      // An instance method resolved by id is invoked on that group with the manufacturer, and its
      // Boolean result is the first match.
      boolean matches = (Boolean) invokeUnwrapped(ReflectionHelper.getMethod(-7094100908790344107L, key), knownManufacturers,
                                                  ReflectionHelper.toArgs(manufacturer));
      if (!doNotUseIDStrings) {
        return matches;
      }
      // A manufacturer match ends the check; otherwise the model is tried against its own group.
      if (matches) {
        return true;
      }

      // Four decoded model strings are grouped the same way as the manufacturers.
      Object knownModels = invokeUnwrapped(ReflectionHelper.getMethod(-6946514265165039055L, key), null,
                                           ReflectionHelper.toArgs(decodeString(2064876780 - 15636, 2064876780 - (char) -32598, (int) key),
                                                                   decodeString(2064876780 - 15635, 2064876780 - 2300, (int) key),
                                                                   decodeString(2064876780 - 15630, 2064876780 - 10507, (int) key),
                                                                   decodeString(2064876780 - 15629, 2064876780 - 14963, (int) key)));
      // The same method id as the manufacturer test is reused, so model and manufacturer are
      // matched by the same rule.
      matches = (Boolean) invokeUnwrapped(ReflectionHelper.getMethod(-7094100908790344107L, key), knownModels,
                                          ReflectionHelper.toArgs(model));
      if (!doNotUseIDStrings) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // From here on, prefix and substring checks run on the raw strings; each model check is
      // reached only after the manufacturer check before it matched.
      matches = manufacturer.startsWith(decodeString(2064876780 - 15632, 2064876780 - 17472, (int) key));
      boolean active = doNotUseIDStrings;
      // keyLow is a char and so never negative, making this test always pass; keyMiddle is an int,
      // and its sign decides whether the later checks run at all.
      if (keyLow >= 0) {
        if (active && keyMiddle >= 0) {
          if (matches) {
            matches = model.startsWith(decodeString(2064876780 - 15631, 2064876780 - 2126, (int) key));
            if (!doNotUseIDStrings) {
              return matches;
            }
            if (matches) {
              return true;
            }
          }
          // A second manufacturer prefix is tested; when keyMiddle is negative this and every
          // later check is skipped, and the result rests on the first manufacturer prefix alone.
          matches = manufacturer.startsWith(decodeString(2064876780 - 15658, -2064876780 - -(char) -31625, (int) key));
        }
        active = doNotUseIDStrings;
      }
      if (keyMiddle >= 0) {
        if (active) {
          if (matches) {
            // A matching manufacturer here is followed by a model prefix test and then a model
            // substring test; either hit returns true.
            matches = model.startsWith(decodeString(2064876780 - 15657, -2064876780 - -7387, (int) key));
            if (!doNotUseIDStrings) {
              return matches;
            }
            if (matches) {
              return true;
            }
            matches = model.contains(decodeString(2064876780 - 15660, 2064876780 - 18121, (int) key));
            if (!doNotUseIDStrings) {
              return matches;
            }
            if (matches) {
              return true;
            }
          }
          // The last model prefix test runs whatever the second manufacturer check gave, and its
          // outcome is the method's result.
          matches = model.startsWith(decodeString(2064876780 - 15659, -2064876780 - -4558, (int) key));
        }
      }
      return matches;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static Pair<String, String> readHardwareIds(long ids) {
    try {
      // The key is split into three parts exactly as in getMachineId; two more single-long keys
      // are derived for the other two cases.
      long keyParts = ids ^ 0x7c11c790bb7L;
      char keyHigh = (char) (keyParts >>> 48);
      int keyMiddle = (int) (keyParts << 16 >>> 32);
      char keyLow = (char) (keyParts << 48 >>> 48);
      long keyForCase2 = ids ^ 0x2c6b97395a3eL;
      long keyForCase3 = ids ^ 0xc3559199bc3L;
      try {
        // A static int array read by reflection is indexed by the ordinal of the current OS,
        // mapping it to case 1, 2 or 3; any other value, including 0, yields null.
        switch (((int[]) ReflectionHelper.getField(-3929325151505353035L, ids).get(null))[OS.CURRENT.ordinal()]) {
          case 1:
            // Case 1 passes the three key parts, the parameter shape of readWindowsIds.
            return (Pair<String, String>) invokeUnwrapped(ReflectionHelper.getMethod(-3929290323103942307L, ids), null,
                                                          ReflectionHelper.toArgs(keyHigh, keyMiddle, keyLow));
          case 2:
            // Cases 2 and 3 each pass one long, the parameter shape of readMacIds and
            // readLinuxIds.
            return (Pair<String, String>) invokeUnwrapped(ReflectionHelper.getMethod(-3929244802190056742L, ids), null,
                                                          ReflectionHelper.toArgs(keyForCase2));
          case 3:
            return (Pair<String, String>) invokeUnwrapped(ReflectionHelper.getMethod(-3929112584171758019L, ids), null,
                                                          ReflectionHelper.toArgs(keyForCase3));
          default:
            return null;
        }
      }
      catch (Throwable t) {
        ((Logger) ReflectionHelper.getField(-3929083434970605239L, ids).get(null)).debug(t);
        return null;
      }
    }
    catch (Throwable t) {
      // Only failures outside the per-OS read, such as in the key derivation or the logging
      // reflection, reach this outer handler.
      throw rethrow(t);
    }
  }

  private static Pair<String, String> readWindowsIds(char keyHigh, int keyMiddle, char keyLow) throws Exception {
    try {
      // Reassembles the split key into the same long, as in isVirtualMachine, for use as
      // decodeString's context.
      long windowsIds = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      boolean doNotUseIDStrings = Flags.isEnabled();
      // COM is initialized for the calling thread with mode 2, the apartment-threaded model; the
      // returned status is not checked.
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      WbemcliUtil.WmiResult<WmiProperties> res =
        new WbemcliUtil.WmiQuery<>(decodeString(1322758440 + 26987, -1322758440 + -(char) -30079, (int) windowsIds),
                                   WmiProperties.class).execute(2000);
      Object man;
      if (doNotUseIDStrings) {
        man = res;
      }
      else {
        // With the flag clear, an empty result set gives null before any row is read.
        if (res.getResultCount() <= 0) {
          return null;
        }
        // The manufacturer column is named by a WmiProperties constant read from a static field,
        // and only the first row, index 0, is used.
        man = res.getValue((WmiProperties) ReflectionHelper.getField(-4409483136537790236L, windowsIds).get(null), 0);
      }
      // The model comes from row 0 as well, through a second WmiProperties constant.
      Object model = res.getValue((WmiProperties) ReflectionHelper.getField(-4409442853858860248L, windowsIds).get(null), 0);
      // Values that are null or not strings give null rather than a pair holding non-text data.
      if (!doNotUseIDStrings && !(man instanceof String)) {
        return null;
      }
      String manufacturer = (String) man;
      if (!doNotUseIDStrings && !(model instanceof String)) {
        return null;
      }
      return new Pair<>(manufacturer, (String) model);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Pair<String, String> readMacIds(long key) {
    boolean doNotUseIDStrings = Flags.isActive();
    // The IOKit service name is decoded from the table, and the returned service must be released
    // after use.
    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-979879320 - -4275, -979879320 - -17426, (int) key));
    int propertyId = doNotUseIDStrings ? 1 : 0;
    // A non-negative key enables the null-service check and replaces the property index with a
    // fixed computed id; a negative key keeps the flag-based 0 or 1.
    if (key >= 0) {
      if (doNotUseIDStrings && service == null) {
        return null;
      }
      propertyId = -979879320 - -4272;
    }
    // Property values come back as raw bytes or null when absent; Native.toString stops at the
    // first NUL byte and decodes the rest as UTF-8.
    byte[] manufacturerBytes = service.getByteArrayProperty(decodeString(propertyId, 979879320 - 3491, (int) key));
    String manufacturer;
    if (doNotUseIDStrings && manufacturerBytes == null) {
      manufacturer = null;
    }
    else {
      manufacturer = Native.toString(manufacturerBytes, StandardCharsets.UTF_8);
    }
    byte[] modelBytes =
      service.getByteArrayProperty(decodeString(-979879320 - -4273, -979879320 - -7924, (int) key));
    String machineModel;
    if (doNotUseIDStrings && modelBytes == null) {
      machineModel = null;
    }
    else {
      machineModel = Native.toString(modelBytes, StandardCharsets.UTF_8);
    }
    // Released only after both properties are read, since both reads go through the same service
    // object.
    service.release();
    String present = manufacturer;
    // For a non-negative key with the flag set, both manufacturer and model must be present;
    // otherwise a present manufacturer is enough.
    if (key >= 0 && doNotUseIDStrings) {
      if (present == null) {
        return null;
      }
      present = machineModel;
    }
    if (present != null) {
      return new Pair<>(manufacturer, machineModel);
    }
    return null;
  }

  private static Pair<String, String> readLinuxIds(long key) throws Exception {
    // The base directory and both file names are decoded; each file's whole content is read and
    // trimmed, dropping the trailing newline.
    Path p = Path.of(decodeString(196605000 + (char) -26973, 196605000 + (char) -3683, (int) key));
    // A missing or unreadable file throws IOException, which this method passes to its caller
    // instead of returning null.
    String manufacturer = Files.readString(p.resolve(decodeString(196605000 + (char) -26974, 196736070 - (char) -1104,
                                                                  (int) key))).trim();
    String model =
      Files.readString(p.resolve(decodeString(196605000 + (char) -26975, 196605000 + (char) -17337, (int) key))).trim();
    return new Pair<>(manufacturer, model);
  }

  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    try {
      // A null target is used for static methods; the argument array is spread to the method's
      // parameters.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers and their rethrow see the exception the invoked method raised,
      // not the reflection wrapper; access and argument errors pass through unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * Decodes an entry of the string table and caches the result.
   */
  private static String decodeString(int id, int seed, int context) {
    // The table index comes from id and context masked to 16 bits; the result must fall in 0 to
    // 26, the table's size.
    int key = (id ^ context ^ 0xffffdb86) & 0xFFFF;
    // Once a slot is cached, later calls return it whatever seed they pass, so the seed only
    // matters on the first call for that slot.
    if (decodedCache[key] == null) {
      char[] array = strings[key].toCharArray();
      int result;
      // The low byte of the first encrypted character selects a value from a fixed 256-entry
      // table; the default branch covers byte 255.
      switch (array[0] & 255) {
        case 0:
          result = 182;
          break;
        case 1:
          result = 217;
          break;
        case 2:
          result = 80;
          break;
        case 3:
          result = 187;
          break;
        case 4:
          result = 123;
          break;
        case 5:
          result = 104;
          break;
        case 6:
          result = 185;
          break;
        case 7:
          result = 159;
          break;
        case 8:
          result = 250;
          break;
        case 9:
          result = 154;
          break;
        case 10:
          result = 218;
          break;
        case 11:
          result = 188;
          break;
        case 12:
          result = 143;
          break;
        case 13:
          result = 141;
          break;
        case 14:
          result = 163;
          break;
        case 15:
          result = 196;
          break;
        case 16:
          result = 167;
          break;
        case 17:
          result = 146;
          break;
        case 18:
          result = 180;
          break;
        case 19:
          result = 246;
          break;
        case 20:
          result = 186;
          break;
        case 21:
          result = 211;
          break;
        case 22:
          result = 85;
          break;
        case 23:
          result = 255;
          break;
        case 24:
          result = 203;
          break;
        case 25:
          result = 17;
          break;
        case 26:
          result = 227;
          break;
        case 27:
          result = 113;
          break;
        case 28:
          result = 137;
          break;
        case 29:
          result = 172;
          break;
        case 30:
          result = 233;
          break;
        case 31:
          result = 42;
          break;
        case 32:
          result = 14;
          break;
        case 33:
          result = 96;
          break;
        case 34:
          result = 131;
          break;
        case 35:
          result = 31;
          break;
        case 36:
          result = 33;
          break;
        case 37:
          result = 170;
          break;
        case 38:
          result = 162;
          break;
        case 39:
          result = 94;
          break;
        case 40:
          result = 58;
          break;
        case 41:
          result = 238;
          break;
        case 42:
          result = 130;
          break;
        case 43:
          result = 38;
          break;
        case 44:
          result = 9;
          break;
        case 45:
          result = 6;
          break;
        case 46:
          result = 125;
          break;
        case 47:
          result = 4;
          break;
        case 48:
          result = 169;
          break;
        case 49:
          result = 237;
          break;
        case 50:
          result = 189;
          break;
        case 51:
          result = 155;
          break;
        case 52:
          result = 242;
          break;
        case 53:
          result = 119;
          break;
        case 54:
          result = 156;
          break;
        case 55:
          result = 244;
          break;
        case 56:
          result = 206;
          break;
        case 57:
          result = 224;
          break;
        case 58:
          result = 176;
          break;
        case 59:
          result = 174;
          break;
        case 60:
          result = 7;
          break;
        case 61:
          result = 71;
          break;
        case 62:
          result = 225;
          break;
        case 63:
          result = 19;
          break;
        case 64:
          result = 219;
          break;
        case 65:
          result = 198;
          break;
        case 66:
          result = 222;
          break;
        case 67:
          result = 229;
          break;
        case 68:
          result = 0;
          break;
        case 69:
          result = 215;
          break;
        case 70:
          result = 212;
          break;
        case 71:
          result = 21;
          break;
        case 72:
          result = 30;
          break;
        case 73:
          result = 78;
          break;
        case 74:
          result = 102;
          break;
        case 75:
          result = 103;
          break;
        case 76:
          result = 158;
          break;
        case 77:
          result = 192;
          break;
        case 78:
          result = 10;
          break;
        case 79:
          result = 11;
          break;
        case 80:
          result = 86;
          break;
        case 81:
          result = 152;
          break;
        case 82:
          result = 254;
          break;
        case 83:
          result = 97;
          break;
        case 84:
          result = 136;
          break;
        case 85:
          result = 36;
          break;
        case 86:
          result = 54;
          break;
        case 87:
          result = 100;
          break;
        case 88:
          result = 98;
          break;
        case 89:
          result = 70;
          break;
        case 90:
          result = 166;
          break;
        case 91:
          result = 3;
          break;
        case 92:
          result = 45;
          break;
        case 93:
          result = 112;
          break;
        case 94:
          result = 116;
          break;
        case 95:
          result = 101;
          break;
        case 96:
          result = 34;
          break;
        case 97:
          result = 253;
          break;
        case 98:
          result = 65;
          break;
        case 99:
          result = 29;
          break;
        case 100:
          result = 77;
          break;
        case 101:
          result = 57;
          break;
        case 102:
          result = 67;
          break;
        case 103:
          result = 118;
          break;
        case 104:
          result = 117;
          break;
        case 105:
          result = 214;
          break;
        case 106:
          result = 161;
          break;
        case 107:
          result = 165;
          break;
        case 108:
          result = 236;
          break;
        case 109:
          result = 95;
          break;
        case 110:
          result = 157;
          break;
        case 111:
          result = 210;
          break;
        case 112:
          result = 8;
          break;
        case 113:
          result = 134;
          break;
        case 114:
          result = 32;
          break;
        case 115:
          result = 247;
          break;
        case 116:
          result = 135;
          break;
        case 117:
          result = 56;
          break;
        case 118:
          result = 27;
          break;
        case 119:
          result = 235;
          break;
        case 120:
          result = 1;
          break;
        case 121:
          result = 241;
          break;
        case 122:
          result = 178;
          break;
        case 123:
          result = 147;
          break;
        case 124:
          result = 109;
          break;
        case 125:
          result = 207;
          break;
        case 126:
          result = 72;
          break;
        case 127:
          result = 90;
          break;
        case 128:
          result = 128;
          break;
        case 129:
          result = 40;
          break;
        case 130:
          result = 62;
          break;
        case 131:
          result = 142;
          break;
        case 132:
          result = 68;
          break;
        case 133:
          result = 145;
          break;
        case 134:
          result = 61;
          break;
        case 135:
          result = 106;
          break;
        case 136:
          result = 194;
          break;
        case 137:
          result = 16;
          break;
        case 138:
          result = 132;
          break;
        case 139:
          result = 66;
          break;
        case 140:
          result = 82;
          break;
        case 141:
          result = 150;
          break;
        case 142:
          result = 26;
          break;
        case 143:
          result = 177;
          break;
        case 144:
          result = 88;
          break;
        case 145:
          result = 221;
          break;
        case 146:
          result = 200;
          break;
        case 147:
          result = 55;
          break;
        case 148:
          result = 46;
          break;
        case 149:
          result = 173;
          break;
        case 150:
          result = 2;
          break;
        case 151:
          result = 191;
          break;
        case 152:
          result = 15;
          break;
        case 153:
          result = 231;
          break;
        case 154:
          result = 99;
          break;
        case 155:
          result = 140;
          break;
        case 156:
          result = 193;
          break;
        case 157:
          result = 129;
          break;
        case 158:
          result = 168;
          break;
        case 159:
          result = 60;
          break;
        case 160:
          result = 110;
          break;
        case 161:
          result = 91;
          break;
        case 162:
          result = 213;
          break;
        case 163:
          result = 87;
          break;
        case 164:
          result = 139;
          break;
        case 165:
          result = 52;
          break;
        case 166:
          result = 199;
          break;
        case 167:
          result = 84;
          break;
        case 168:
          result = 138;
          break;
        case 169:
          result = 226;
          break;
        case 170:
          result = 51;
          break;
        case 171:
          result = 59;
          break;
        case 172:
          result = 144;
          break;
        case 173:
          result = 20;
          break;
        case 174:
          result = 175;
          break;
        case 175:
          result = 37;
          break;
        case 176:
          result = 12;
          break;
        case 177:
          result = 120;
          break;
        case 178:
          result = 204;
          break;
        case 179:
          result = 63;
          break;
        case 180:
          result = 184;
          break;
        case 181:
          result = 23;
          break;
        case 182:
          result = 41;
          break;
        case 183:
          result = 243;
          break;
        case 184:
          result = 133;
          break;
        case 185:
          result = 39;
          break;
        case 186:
          result = 124;
          break;
        case 187:
          result = 76;
          break;
        case 188:
          result = 183;
          break;
        case 189:
          result = 148;
          break;
        case 190:
          result = 209;
          break;
        case 191:
          result = 121;
          break;
        case 192:
          result = 93;
          break;
        case 193:
          result = 228;
          break;
        case 194:
          result = 234;
          break;
        case 195:
          result = 251;
          break;
        case 196:
          result = 47;
          break;
        case 197:
          result = 89;
          break;
        case 198:
          result = 111;
          break;
        case 199:
          result = 127;
          break;
        case 200:
          result = 220;
          break;
        case 201:
          result = 69;
          break;
        case 202:
          result = 44;
          break;
        case 203:
          result = 43;
          break;
        case 204:
          result = 79;
          break;
        case 205:
          result = 245;
          break;
        case 206:
          result = 107;
          break;
        case 207:
          result = 49;
          break;
        case 208:
          result = 160;
          break;
        case 209:
          result = 208;
          break;
        case 210:
          result = 190;
          break;
        case 211:
          result = 50;
          break;
        case 212:
          result = 195;
          break;
        case 213:
          result = 5;
          break;
        case 214:
          result = 216;
          break;
        case 215:
          result = 197;
          break;
        case 216:
          result = 83;
          break;
        case 217:
          result = 13;
          break;
        case 218:
          result = 24;
          break;
        case 219:
          result = 81;
          break;
        case 220:
          result = 153;
          break;
        case 221:
          result = 249;
          break;
        case 222:
          result = 171;
          break;
        case 223:
          result = 164;
          break;
        case 224:
          result = 202;
          break;
        case 225:
          result = 35;
          break;
        case 226:
          result = 92;
          break;
        case 227:
          result = 48;
          break;
        case 228:
          result = 28;
          break;
        case 229:
          result = 205;
          break;
        case 230:
          result = 53;
          break;
        case 231:
          result = 22;
          break;
        case 232:
          result = 201;
          break;
        case 233:
          result = 74;
          break;
        case 234:
          result = 232;
          break;
        case 235:
          result = 64;
          break;
        case 236:
          result = 179;
          break;
        case 237:
          result = 252;
          break;
        case 238:
          result = 105;
          break;
        case 239:
          result = 240;
          break;
        case 240:
          result = 73;
          break;
        case 241:
          result = 223;
          break;
        case 242:
          result = 230;
          break;
        case 243:
          result = 108;
          break;
        case 244:
          result = 149;
          break;
        case 245:
          result = 126;
          break;
        case 246:
          result = 114;
          break;
        case 247:
          result = 25;
          break;
        case 248:
          result = 181;
          break;
        case 249:
          result = 115;
          break;
        case 250:
          result = 151;
          break;
        case 251:
          result = 248;
          break;
        case 252:
          result = 239;
          break;
        case 253:
          result = 75;
          break;
        case 254:
          result = 122;
          break;
        default:
          result = 18;
          break;
      }
      // Seed and context combine into one value whose low byte and second byte start the even and
      // odd keys.
      int hash = seed ^ context;
      // Each start key is the chosen byte minus the table value, wrapped into 0 to 255; a byte of
      // 10 with a table value of 20 gives -10 and then 246.
      int evenKey = (hash & 0xff) - result;
      if (evenKey < 0) {
        evenKey = 256 + evenKey;
      }
      int oddKey = ((hash & 0xffff) >>> 8) - result;
      if (oddKey < 0) {
        oddKey = 256 + oddKey;
      }
      // Even and odd positions keep separate running keys, so decryption must go front to back and
      // each character depends on those of the same parity before it.
      for (int i = 0; i < array.length; i++) {
        if (i % 2 == 0) {
          array[i] = (char) (array[i] ^ evenKey);
          // The next key is the decrypted character XOR the current key rotated left by 5 within a
          // byte; a key of 1 rotates to 32, and a decrypted value of 3 then gives 35.
          evenKey = (array[i] ^ ((evenKey << 5) | evenKey >>> 3)) & 255;
        }
        else {
          array[i] = (char) (array[i] ^ oddKey);
          oddKey = (array[i] ^ ((oddKey << 5) | oddKey >>> 3)) & 255;
        }
      }
      // Interned so repeated decodes across slots share one instance, then cached under the same
      // index.
      decodedCache[key] = new String(array).intern();
    }
    return decodedCache[key];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
