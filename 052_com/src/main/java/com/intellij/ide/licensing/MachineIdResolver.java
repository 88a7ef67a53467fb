/*
 * Builds a machine identifier string and decides whether the host looks virtualized, reading
 * hardware identity through WMI, IOKit or files depending on the branch. getMachineId hashes and
 * formats an anonymized id, or falls back to a fixed string, then adds one of two prefixes chosen
 * by a boolean check. isVirtualized compares an identity pair against fixed string lists and
 * prefixes. Most calls between methods go through ReflectionHelper lookups keyed by long numbers,
 * and the caller's long key is passed along or derived by XOR. Every string constant comes from
 * decodeString, which reads the table that the static initializer must build first and caches each
 * decoded entry.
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
 * Holds only static members and shared static tables; every method either takes a long key or
 * passes one down to decodeString and the reflective lookups.
 */
final class MachineIdResolver {
  /**
   * Static final, so it is assigned in the static initializer, and only after the string tables
   * are built.
   */
  private static final Logger logger;

  /**
   * Returns prefix plus identifier, where the identifier is the anonymized id of machineId hashed
   * and formatted, or a fixed fallback, and the prefix depends on a boolean from a second
   * reflective call. The long argument is used both as the lookup key for reflection and, cast to
   * int, as the key for every decodeString call here. Any failure, checked or not, leaves through
   * rethrow unchanged.
   */
  static String getMachineId(final String machineId, final long _ll) {
    try {
      // Derived key handed to the boolean check below; the raw _ll is still used for the
      // reflective lookups and string decoding.
      final long _l = _ll ^ 0x3fb484f12655L;
      // An empty id is rejected before any lookup. A null machineId would instead fail here with a
      // NullPointerException, which the outer catch rethrows.
      if (machineId.isEmpty()) {
        throw new IllegalArgumentException(decodeString(-1756469070 + -(char) -13752, -1756469070 + -(char) -13419, (int) _ll));
      }
      // A null result from the anonymizer is not an error: it selects the fallback string below
      // instead of the hash-and-format path.
      String anon = MachineIdManager.INSTANCE.getAnonymizedMachineId(machineId);

      String native_;
      if (anon != null) {
        // The anonymized id is hashed as its UTF-8 bytes, so the result depends on the byte
        // encoding and not on the platform charset.
        final Object[] hashArgs = ReflectionHelper.toArgs(anon.getBytes(StandardCharsets.UTF_8));
        final Method hashMethod = ReflectionHelper.findMethod(1036121441536239770L, _ll);
        Object hashed;
        try {
          // Static call, so the receiver is null; the single argument array holds the byte array
          // as one element.
          hashed = hashMethod.invoke(null, hashArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping gives the caller the exception the target method threw rather than the
          // reflection wrapper; the same pattern follows every invoke in this class.
          throw e.getTargetException();
        }
        final Object[] noArgs = ReflectionHelper.noArgs();
        // Instance method invoked on the hashed object with no arguments; its result must be a
        // String or the cast fails with a ClassCastException.
        final Method formatMethod = ReflectionHelper.findMethod(1120469575268631749L, _ll);
        try {
          native_ = (String) formatMethod.invoke(hashed, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // Used only when the anonymizer returned null, so the returned value always ends in either
        // the formatted hash or this constant.
        native_ = decodeString(-1756469070 + -(char) -13753, -1756469070 + -(char) -6119, (int) _ll);
      }

      // The check receives the derived key _l rather than _ll, so the callee can derive its own
      // keys from it.
      final Object[] checkArgs = ReflectionHelper.toArgs(_l);
      final Method checkMethod = ReflectionHelper.findMethod(1036341453104986382L, _ll);
      boolean virtualized;
      try {
        // The invoke result is unboxed to a boolean; a null result would throw a
        // NullPointerException here.
        virtualized = (boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the prefix differs between the two outcomes; the identifier part is the same either
      // way.
      String prefix = virtualized
                      ? decodeString(-1756469070 + -(char) -13750, -1756469070 + -(char) -30792, (int) _ll)
                      : decodeString(-1756469070 + -(char) -13751, 1756469070 + (char) -16367, (int) _ll);
      return prefix + native_;
    }
    catch (Throwable t) {
      // rethrow never returns normally; writing it as a throw lets the compiler see this branch
      // end without a return value.
      throw rethrow(t);
    }
  }

  /**
   * Returns true when the identity pair matches any of several fixed tests, checked in order and
   * stopping at the first hit. A null pair returns false without decoding any of the list strings.
   */
  private static boolean isVirtualized(final long _ll) {
    try {
      // Derived key passed to the method that supplies the identity pair.
      final long _l = _ll ^ 0x343049561760L;
      final Object[] idArgs = ReflectionHelper.toArgs(_l);
      final Method idMethod = ReflectionHelper.findMethod(2897477487276672191L, _ll);
      Pair<String, String> ids;
      try {
        ids = (Pair<String, String>) idMethod.invoke(null, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Null means no pair could be read, which counts as not virtualized rather than as an error.
      if (ids == null) return false;
      // Both parts are used with startsWith below, so a pair with a null part would end in a
      // NullPointerException rethrown to the caller.
      String id1 = ids.first;
      String id2 = ids.second;

      // Six decoded strings become the arguments of one static call whose result is tested against
      // the first id.
      final Object[] vendorArgs = ReflectionHelper.toArgs(decodeString(331082820 + (char) -13321, -331082820 + -(char) -13449, (int) _ll),
                                                          decodeString(331082820 + (char) -13322, -331082820 + -(char) -14594, (int) _ll),
                                                          decodeString(331082820 + (char) -13323, -331082820 + -(char) -22953, (int) _ll),
                                                          decodeString(331082820 + (char) -13324, 331082820 + (char) -22946, (int) _ll),
                                                          decodeString(331082820 + (char) -13325, 331082820 + (char) -4795, (int) _ll),
                                                          decodeString(331082820 + (char) -13326, 331213890 - (char) -4626, (int) _ll));
      // A static method takes the six strings as separate arguments, because toArgs places each
      // one in its own slot of the argument array.
      final Method vendorsMethod = ReflectionHelper.findMethod(2897425629678879586L, _ll);
      Object knownVirtualVendors;
      try {
        knownVirtualVendors = vendorsMethod.invoke(null, vendorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] id1Args = ReflectionHelper.toArgs(id1);
      // The same lookup key is used again for the second test, so both tests apply the same
      // method: first to the object built from the six strings with id1, then to the object built
      // from the four strings with id2.
      final Method vendorContains = ReflectionHelper.findMethod(3035860805900467438L, _ll);
      boolean q;
      try {
        q = (boolean) vendorContains.invoke(knownVirtualVendors, id1Args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // First match wins; later lists and prefixes are not decoded once a match is found.
      if (q) return true;

      // Four decoded strings build the second object, which is tested against the second id rather
      // than the first.
      final Object[] prefixArgs = ReflectionHelper.toArgs(decodeString(331082820 + (char) -13327, 331082820 + (char) -24865, (int) _ll),
                                                          decodeString(331082820 + (char) -13328, -331082820 + -(char) -2720, (int) _ll),
                                                          decodeString(331082820 + (char) -13329, 331082820 + (char) -4293, (int) _ll),
                                                          decodeString(331082820 + (char) -13330, -331082820 + -(char) -20782, (int) _ll));
      final Method prefixesMethod = ReflectionHelper.findMethod(2897013948219810357L, _ll);
      Object knownVirtualPrefixes;
      try {
        knownVirtualPrefixes = prefixesMethod.invoke(null, prefixArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final Object[] id2Args = ReflectionHelper.toArgs(id2);
      final Method prefixContains = ReflectionHelper.findMethod(3035860805900467438L, _ll);
      try {
        q = (boolean) prefixContains.invoke(knownVirtualPrefixes, id2Args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (q) return true;

      // This test needs both conditions: id1 must have one prefix and id2 another, so a match on
      // id1 alone falls through.
      q = id1.startsWith(decodeString(331082820 + (char) -13331, -331082820 + -(char) -22419, (int) _ll));
      if (q && id2.startsWith(decodeString(331082820 + (char) -13332, 331082820 + (char) -7728, (int) _ll))) return true;

      // id2 may match either by prefix or by containing a substring; both are required only
      // together with the id1 prefix.
      q = id1.startsWith(decodeString(331082820 + (char) -13333, 331082820 + (char) -7691, (int) _ll));
      if (q && (id2.startsWith(decodeString(331082820 + (char) -13334, -331082820 + -(char) -26047, (int) _ll)) ||
                id2.contains(decodeString(331082820 + (char) -13335, 331213890 - (char) -81, (int) _ll)))) {
        return true;
      }

      // Last test uses id2 alone, and its result is returned directly, so a miss here is the false
      // result.
      return id2.startsWith(decodeString(331082820 + (char) -13336, -331082820 + -(char) -16874, (int) _ll));
    }
    catch (Throwable t) {
      // Reached for failures in the lookups, invokes and string tests above; the original
      // throwable is rethrown as is.
      throw rethrow(t);
    }
  }

  /**
   * Picks one of three readers from the current operating system and returns its identity pair.
   * Returns null for any other system or when the chosen reader fails in any way, logging the
   * failure at debug level first.
   */
  private static Pair<String, String> getPlatformIds(final long _ll) {
    try {
      // Each branch gets its own key, made by XOR of _ll with a different fixed constant, so no
      // reader sees the raw key.
      final long _lWindows = _ll ^ 0x217c022b4472L;
      final long _lMac = _ll ^ 0x60f627dbc51fL;
      final long _lLinux = _ll ^ 0x10fe14cc9062L;

      try {
        // The OS enum ordinal indexes an int array read from a static field, and that array value,
        // not the ordinal itself, selects the case. Values 1, 2 and 3 each lead to their own
        // reader.
        switch (((int[]) ReflectionHelper.findField(4563428038459819254L, _ll).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            final Object[] args = ReflectionHelper.toArgs(_lWindows);
            // Static invoke with the branch key; whatever the reader throws is unwrapped and then
            // caught by the inner handler below.
            final Method method = ReflectionHelper.findMethod(4564236509346624755L, _ll);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            final Object[] args = ReflectionHelper.toArgs(_lMac);
            final Method method = ReflectionHelper.findMethod(4564166903538134271L, _ll);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            final Object[] args = ReflectionHelper.toArgs(_lLinux);
            final Method method = ReflectionHelper.findMethod(4564392238785676337L, _ll);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Any other array value, including 0, means no reader applies and gives null with
          // nothing logged.
          default:
            return null;
        }
      }
      catch (Throwable t) {
        ((Logger) ReflectionHelper.findField(4564260235496657201L, _ll).get(null)).debug(t);
        // The failure is only logged at debug level through a Logger read from a static field, so
        // reader errors turn into a null pair and isVirtualized then returns false.
        return null;
      }
    }
    catch (Throwable t) {
      // Covers failures inside the inner handler itself, such as the logger field lookup failing.
      throw rethrow(t);
    }
  }

  /**
   * Runs one WMI query and returns two properties of the first row as a pair. Returns null when
   * there are no rows or either value is not a String; other failures propagate to the caller.
   */
  private static Pair<String, String> queryWindowsIds(final long _ll) throws Exception {
    // COM has to be set up on the calling thread before WMI can be queried; 2 is the
    // apartment-threaded flag. The returned status is not checked, so a thread that already set up
    // COM still goes on to the query.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    // The query text is decoded, and WmiSystemRecord names the properties that can be read from
    // each result row.
    final WbemcliUtil.WmiQuery<WmiSystemRecord> query = new WbemcliUtil.WmiQuery<WmiSystemRecord>(decodeString(1489086270 + 17403, -1489086270 - -1708, (int) _ll), WmiSystemRecord.class);
    // The argument is a timeout in milliseconds for the WMI call.
    final WbemcliUtil.WmiResult<WmiSystemRecord> resultSet = query.execute(2000);
    // Only the first row is read, so extra rows are ignored.
    if (resultSet.getResultCount() > 0) {
      // Both property keys are enum constants read from static fields, then used as column
      // selectors for row 0.
      final Object machineId = resultSet.getValue((WmiSystemRecord) ReflectionHelper.findField(8873307322908103233L, _ll).get(null), 0);
      final Object productId = resultSet.getValue((WmiSystemRecord) ReflectionHelper.findField(8873232565203113584L, _ll).get(null), 0);
      // A missing or non-string value in either column gives null rather than a pair with one part
      // missing.
      if (machineId instanceof String && productId instanceof String) return new Pair<String, String>((String) machineId, (String) productId);
    }
    return null;
  }

  /**
   * Reads two byte-array properties from one matched IOKit service and returns them as strings.
   * Returns null if no service matches or either property is absent.
   */
  private static Pair<String, String> queryMacIds(final long _ll) {
    final IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(2100396750 - 6265, 2100396750 - 10958, (int) _ll));
    // No matching service means no ids, and nothing needs releasing.
    if (service == null) return null;
    final byte[] platformUUIDBytes = service.getByteArrayProperty(decodeString(2100396750 - 6264, 2100396750 - 10032, (int) _ll));
    // Native.toString stops at the first NUL byte, so any trailing terminator in the property data
    // is dropped.
    final String platformUUID = platformUUIDBytes == null ? null : Native.toString(platformUUIDBytes, StandardCharsets.UTF_8);
    final byte[] buu = service.getByteArrayProperty(decodeString(2100396750 - 6263, -2100396750 - -22169, (int) _ll));
    final String BIOSUUID = buu == null ? null : Native.toString(buu, StandardCharsets.UTF_8);
    // The service is released after both reads and before the null checks, so it is released
    // whether or not a pair is returned.
    service.release();
    // The platform value becomes the first part of the pair and the other value the second.
    if (platformUUID != null && BIOSUUID != null) return new Pair<String, String>(platformUUID, BIOSUUID);
    return null;
  }

  /**
   * Reads two files from one decoded directory, trims surrounding whitespace and line breaks, and
   * returns their contents as a pair. A missing or unreadable file throws, and the exception
   * propagates to the caller.
   */
  private static Pair<String, String> readLinuxIds(final long _lLinux) throws Exception {
    // Both file names are resolved against this base path, so they are relative names within it.
    Path path = Path.of(decodeString(1311093210 + (char) -29365, 1311093210 + (char) -22477, (int) _lLinux));
    // Files.readString reads the whole file as UTF-8; trim removes the trailing newline such files
    // usually end with.
    String id1 = Files.readString(path.resolve(decodeString(1311093210 + (char) -29366, -1311093210 - 21082, (int) _lLinux))).trim();
    String id2 = Files.readString(path.resolve(decodeString(1311093210 + (char) -29363, -1311093210 - 26151, (int) _lLinux))).trim();
    return new Pair<String, String>(id1, id2);
  }

  /**
   * Encoded entries built by the static initializer, in the order the segments appear in the two
   * blocks.
   */
  private static final String[] strings;
  /**
   * Parallel to strings and filled lazily by decodeString; an entry stays null until its first
   * decode.
   */
  private static final String[] cache;

  /**
   * The unchecked cast to a type parameter is erased, so t is thrown exactly as it is, checked
   * exceptions included, without wrapping or a throws clause. The RuntimeException return type
   * exists only so callers can write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  // Builds the string table from two data blocks of length-prefixed segments, each XOR-encoded.
  static {
    // Holds 27 entries, one for each segment across both blocks.
    String[] res = new String[27];
    int idx = 0;
    String data = "";
    int len = data.length();
    // Length of the first segment of the first block; later lengths are read from the data itself.
    int segLen = 25;
    int pos = -1;
    // Per-block key that is XORed, together with the positional mask, into each character.
    int segKey = 19;
    boolean secondBlock = false;
    while (true) {
      // Pre-increment skips the character at pos, which held this segment's length, so the segment
      // starts right after it; for the very first segment pos moves from -1 to 0.
      String seg = data.substring(++pos, pos + segLen);
      char[] chars = seg.toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles with period seven over character positions within a segment, restarting
        // at each segment, so position 9 uses the same mask as position 2.
        switch (j % 7) {
        case 0:
          mask = 0x3B;
          break;
        case 1:
          mask = 0x49;
          break;
        case 2:
          mask = 0x58;
          break;
        case 3:
          mask = 0x6B;
          break;
        case 4:
          mask = 0x24;
          break;
        case 5:
          mask = 0x4C;
          break;
        default:
          mask = 0x15;
          break;
        }
        // Each character is XORed with the block key and the positional mask together; applying
        // the same XOR twice gives the input back.
        chars[j] ^= segKey ^ mask;
        j++;
      } while (j < chars.length);
      // Entries are stored in reading order, so an entry's index is its segment count across both
      // blocks.
      res[idx++] = new String(chars).intern();

      // After the segment pos points at the next length character; if it is still inside the data,
      // that character becomes the next segment length.
      if ((pos += segLen) < len) {
        segLen = data.charAt(pos);
        continue;
      }
      // The second pass over the data ends the loop; the first pass instead switches to the second
      // block.
      if (secondBlock) break;
      // The second block restarts at pos -1 with its own first segment length and key, while idx
      // keeps counting from where the first block stopped.
      data = "";
      len = data.length();
      segLen = 10;
      pos = -1;
      segKey = 33;
      secondBlock = true;
    }
    // Published only after all entries are built, before anything can call decodeString.
    strings = res;
    cache = new String[27];
    // Assigned after the tables, at the end of the static initializer.
    logger = Logger.getInstance(MachineIdResolver.class);
  }

  /**
   * Decodes an entry of the string table and caches it.
   *
   * @param elementIndex combined with {@code symbolId} to select the table entry
   * @param streamKey combined with {@code symbolId} to seed the two key streams
   * @param symbolId the caller's key
   * @return the decoded string
   */
  private static String decodeString(int elementIndex, int streamKey, int symbolId) {
    // Index into the table, derived from the caller's key.
    int finalIndex = (elementIndex ^ symbolId ^ 0xffff93c6) & 0xFFFF;

    // Check if the string has already been decoded and cached.
    if (cache[finalIndex] == null) {

      // Retrieve the encoded string from the table.
      char[] enc_chars = strings[finalIndex].toCharArray();
      // The low byte of the first encoded character picks the key offset from the table below.
      // That first character is decoded and kept in the result like any other.
      int initialState = enc_chars[0] & 0xFF;

      // Key offset selected by the first character.
      final int computedState;
      // Maps each possible first byte from 0 to 254 to a fixed offset between 0 and 255; because
      // of the 0xFF mask, 255 is the only value left for the default.
      switch (initialState) {
      case 0:
        computedState = 117;
        break;
      case 1:
        computedState = 92;
        break;
      case 2:
        computedState = 43;
        break;
      case 3:
        computedState = 171;
        break;
      case 4:
        computedState = 253;
        break;
      case 5:
        computedState = 114;
        break;
      case 6:
        computedState = 224;
        break;
      case 7:
        computedState = 65;
        break;
      case 8:
        computedState = 6;
        break;
      case 9:
        computedState = 221;
        break;
      case 10:
        computedState = 251;
        break;
      case 11:
        computedState = 220;
        break;
      case 12:
        computedState = 164;
        break;
      case 13:
        computedState = 236;
        break;
      case 14:
        computedState = 109;
        break;
      case 15:
        computedState = 99;
        break;
      case 16:
        computedState = 75;
        break;
      case 17:
        computedState = 72;
        break;
      case 18:
        computedState = 31;
        break;
      case 19:
        computedState = 143;
        break;
      case 20:
        computedState = 77;
        break;
      case 21:
        computedState = 125;
        break;
      case 22:
        computedState = 140;
        break;
      case 23:
        computedState = 170;
        break;
      case 24:
        computedState = 126;
        break;
      case 25:
        computedState = 56;
        break;
      case 26:
        computedState = 156;
        break;
      case 27:
        computedState = 133;
        break;
      case 28:
        computedState = 232;
        break;
      case 29:
        computedState = 228;
        break;
      case 30:
        computedState = 211;
        break;
      case 31:
        computedState = 41;
        break;
      case 32:
        computedState = 19;
        break;
      case 33:
        computedState = 88;
        break;
      case 34:
        computedState = 181;
        break;
      case 35:
        computedState = 177;
        break;
      case 36:
        computedState = 118;
        break;
      case 37:
        computedState = 198;
        break;
      case 38:
        computedState = 141;
        break;
      case 39:
        computedState = 238;
        break;
      case 40:
        computedState = 207;
        break;
      case 41:
        computedState = 68;
        break;
      case 42:
        computedState = 124;
        break;
      case 43:
        computedState = 24;
        break;
      case 44:
        computedState = 127;
        break;
      case 45:
        computedState = 7;
        break;
      case 46:
        computedState = 57;
        break;
      case 47:
        computedState = 53;
        break;
      case 48:
        computedState = 86;
        break;
      case 49:
        computedState = 18;
        break;
      case 50:
        computedState = 44;
        break;
      case 51:
        computedState = 229;
        break;
      case 52:
        computedState = 54;
        break;
      case 53:
        computedState = 25;
        break;
      case 54:
        computedState = 67;
        break;
      case 55:
        computedState = 8;
        break;
      case 56:
        computedState = 36;
        break;
      case 57:
        computedState = 185;
        break;
      case 58:
        computedState = 152;
        break;
      case 59:
        computedState = 66;
        break;
      case 60:
        computedState = 234;
        break;
      case 61:
        computedState = 204;
        break;
      case 62:
        computedState = 39;
        break;
      case 63:
        computedState = 233;
        break;
      case 64:
        computedState = 237;
        break;
      case 65:
        computedState = 242;
        break;
      case 66:
        computedState = 240;
        break;
      case 67:
        computedState = 227;
        break;
      case 68:
        computedState = 205;
        break;
      case 69:
        computedState = 222;
        break;
      case 70:
        computedState = 149;
        break;
      case 71:
        computedState = 195;
        break;
      case 72:
        computedState = 123;
        break;
      case 73:
        computedState = 214;
        break;
      case 74:
        computedState = 178;
        break;
      case 75:
        computedState = 59;
        break;
      case 76:
        computedState = 142;
        break;
      case 77:
        computedState = 248;
        break;
      case 78:
        computedState = 183;
        break;
      case 79:
        computedState = 49;
        break;
      case 80:
        computedState = 94;
        break;
      case 81:
        computedState = 45;
        break;
      case 82:
        computedState = 2;
        break;
      case 83:
        computedState = 129;
        break;
      case 84:
        computedState = 116;
        break;
      case 85:
        computedState = 17;
        break;
      case 86:
        computedState = 22;
        break;
      case 87:
        computedState = 189;
        break;
      case 88:
        computedState = 193;
        break;
      case 89:
        computedState = 230;
        break;
      case 90:
        computedState = 154;
        break;
      case 91:
        computedState = 63;
        break;
      case 92:
        computedState = 87;
        break;
      case 93:
        computedState = 200;
        break;
      case 94:
        computedState = 209;
        break;
      case 95:
        computedState = 73;
        break;
      case 96:
        computedState = 136;
        break;
      case 97:
        computedState = 106;
        break;
      case 98:
        computedState = 138;
        break;
      case 99:
        computedState = 235;
        break;
      case 100:
        computedState = 139;
        break;
      case 101:
        computedState = 191;
        break;
      case 102:
        computedState = 206;
        break;
      case 103:
        computedState = 97;
        break;
      case 104:
        computedState = 243;
        break;
      case 105:
        computedState = 255;
        break;
      case 106:
        computedState = 219;
        break;
      case 107:
        computedState = 76;
        break;
      case 108:
        computedState = 250;
        break;
      case 109:
        computedState = 130;
        break;
      case 110:
        computedState = 112;
        break;
      case 111:
        computedState = 203;
        break;
      case 112:
        computedState = 80;
        break;
      case 113:
        computedState = 122;
        break;
      case 114:
        computedState = 175;
        break;
      case 115:
        computedState = 30;
        break;
      case 116:
        computedState = 166;
        break;
      case 117:
        computedState = 103;
        break;
      case 118:
        computedState = 83;
        break;
      case 119:
        computedState = 182;
        break;
      case 120:
        computedState = 179;
        break;
      case 121:
        computedState = 252;
        break;
      case 122:
        computedState = 199;
        break;
      case 123:
        computedState = 121;
        break;
      case 124:
        computedState = 35;
        break;
      case 125:
        computedState = 0;
        break;
      case 126:
        computedState = 55;
        break;
      case 127:
        computedState = 202;
        break;
      case 128:
        computedState = 148;
        break;
      case 129:
        computedState = 14;
        break;
      case 130:
        computedState = 180;
        break;
      case 131:
        computedState = 187;
        break;
      case 132:
        computedState = 71;
        break;
      case 133:
        computedState = 157;
        break;
      case 134:
        computedState = 102;
        break;
      case 135:
        computedState = 90;
        break;
      case 136:
        computedState = 210;
        break;
      case 137:
        computedState = 192;
        break;
      case 138:
        computedState = 168;
        break;
      case 139:
        computedState = 78;
        break;
      case 140:
        computedState = 145;
        break;
      case 141:
        computedState = 190;
        break;
      case 142:
        computedState = 165;
        break;
      case 143:
        computedState = 33;
        break;
      case 144:
        computedState = 223;
        break;
      case 145:
        computedState = 98;
        break;
      case 146:
        computedState = 46;
        break;
      case 147:
        computedState = 147;
        break;
      case 148:
        computedState = 132;
        break;
      case 149:
        computedState = 160;
        break;
      case 150:
        computedState = 194;
        break;
      case 151:
        computedState = 37;
        break;
      case 152:
        computedState = 162;
        break;
      case 153:
        computedState = 184;
        break;
      case 154:
        computedState = 29;
        break;
      case 155:
        computedState = 172;
        break;
      case 156:
        computedState = 144;
        break;
      case 157:
        computedState = 105;
        break;
      case 158:
        computedState = 169;
        break;
      case 159:
        computedState = 11;
        break;
      case 160:
        computedState = 110;
        break;
      case 161:
        computedState = 23;
        break;
      case 162:
        computedState = 216;
        break;
      case 163:
        computedState = 47;
        break;
      case 164:
        computedState = 48;
        break;
      case 165:
        computedState = 5;
        break;
      case 166:
        computedState = 111;
        break;
      case 167:
        computedState = 247;
        break;
      case 168:
        computedState = 89;
        break;
      case 169:
        computedState = 174;
        break;
      case 170:
        computedState = 70;
        break;
      case 171:
        computedState = 95;
        break;
      case 172:
        computedState = 239;
        break;
      case 173:
        computedState = 212;
        break;
      case 174:
        computedState = 215;
        break;
      case 175:
        computedState = 208;
        break;
      case 176:
        computedState = 113;
        break;
      case 177:
        computedState = 84;
        break;
      case 178:
        computedState = 186;
        break;
      case 179:
        computedState = 85;
        break;
      case 180:
        computedState = 245;
        break;
      case 181:
        computedState = 42;
        break;
      case 182:
        computedState = 153;
        break;
      case 183:
        computedState = 60;
        break;
      case 184:
        computedState = 120;
        break;
      case 185:
        computedState = 10;
        break;
      case 186:
        computedState = 40;
        break;
      case 187:
        computedState = 9;
        break;
      case 188:
        computedState = 225;
        break;
      case 189:
        computedState = 196;
        break;
      case 190:
        computedState = 131;
        break;
      case 191:
        computedState = 52;
        break;
      case 192:
        computedState = 58;
        break;
      case 193:
        computedState = 26;
        break;
      case 194:
        computedState = 38;
        break;
      case 195:
        computedState = 4;
        break;
      case 196:
        computedState = 16;
        break;
      case 197:
        computedState = 150;
        break;
      case 198:
        computedState = 3;
        break;
      case 199:
        computedState = 226;
        break;
      case 200:
        computedState = 201;
        break;
      case 201:
        computedState = 173;
        break;
      case 202:
        computedState = 28;
        break;
      case 203:
        computedState = 101;
        break;
      case 204:
        computedState = 27;
        break;
      case 205:
        computedState = 176;
        break;
      case 206:
        computedState = 107;
        break;
      case 207:
        computedState = 62;
        break;
      case 208:
        computedState = 79;
        break;
      case 209:
        computedState = 115;
        break;
      case 210:
        computedState = 128;
        break;
      case 211:
        computedState = 151;
        break;
      case 212:
        computedState = 167;
        break;
      case 213:
        computedState = 96;
        break;
      case 214:
        computedState = 15;
        break;
      case 215:
        computedState = 254;
        break;
      case 216:
        computedState = 163;
        break;
      case 217:
        computedState = 218;
        break;
      case 218:
        computedState = 34;
        break;
      case 219:
        computedState = 246;
        break;
      case 220:
        computedState = 161;
        break;
      case 221:
        computedState = 20;
        break;
      case 222:
        computedState = 21;
        break;
      case 223:
        computedState = 50;
        break;
      case 224:
        computedState = 188;
        break;
      case 225:
        computedState = 217;
        break;
      case 226:
        computedState = 241;
        break;
      case 227:
        computedState = 108;
        break;
      case 228:
        computedState = 12;
        break;
      case 229:
        computedState = 51;
        break;
      case 230:
        computedState = 93;
        break;
      case 231:
        computedState = 81;
        break;
      case 232:
        computedState = 158;
        break;
      case 233:
        computedState = 213;
        break;
      case 234:
        computedState = 146;
        break;
      case 235:
        computedState = 197;
        break;
      case 236:
        computedState = 1;
        break;
      case 237:
        computedState = 155;
        break;
      case 238:
        computedState = 104;
        break;
      case 239:
        computedState = 119;
        break;
      case 240:
        computedState = 135;
        break;
      case 241:
        computedState = 82;
        break;
      case 242:
        computedState = 134;
        break;
      case 243:
        computedState = 231;
        break;
      case 244:
        computedState = 32;
        break;
      case 245:
        computedState = 64;
        break;
      case 246:
        computedState = 91;
        break;
      case 247:
        computedState = 100;
        break;
      case 248:
        computedState = 159;
        break;
      case 249:
        computedState = 13;
        break;
      case 250:
        computedState = 137;
        break;
      case 251:
        computedState = 249;
        break;
      case 252:
        computedState = 74;
        break;
      case 253:
        computedState = 61;
        break;
      case 254:
        computedState = 69;
        break;
      // Reached only when the first byte is 255.
      default:
        computedState = 244;
        break;
      }
      // Starting point of both key streams; the only thing in the entry that affects the keys
      // before decoding starts is its first character.
      final int initState = computedState;

      // Key material specific to this string.
      int keyInput = streamKey ^ symbolId;

      // Initialize the two 8-bit key streams.
      int k1 = (keyInput & 0xFF) - initState;
      // Keeps k1 in 0 to 255: for example a low key byte of 16 with an offset of 40 gives -24, and
      // adding 256 makes it 232.
      if (k1 < 0) k1 += 256;
      // Uses the second byte of the key input, so the two streams start from different bytes of
      // the same value.
      int k2 = ((keyInput & 0xFFFF) >>> 8) - initState;
      if (k2 < 0) k2 += 256;

      // Decode the characters, alternating between the two key streams.
      for (int z = 0; z < enc_chars.length; z++) {
        // Even positions use k1 and odd positions use k2, so each stream sees every second
        // character. Because each key is updated from the character it just decoded, the output at
        // each position depends on all earlier characters in its stream.
        if (z % 2 == 0) {
          // Even index operate on the first key stream.
          enc_chars[z] ^= k1;
          // Roll the key over for the next element using a rotation and XOR.
          k1 = ((k1 >>> 3) | (k1 << 5)) ^ enc_chars[z];
          // Ensure the key remains an 8-bit integer.
          k1 &= 0xFF;
        } else {
          // Odd index operate on the second key stream.
          enc_chars[z] ^= k2;
          // Roll the key over for the next element using a rotation and XOR.
          k2 = ((k2 >>> 3) | (k2 << 5)) ^ enc_chars[z];
          // XOR with a 16-bit char can set bits above the low byte; masking brings the rotated key
          // back to 8 bits. For example, k2 equal to 1 rotates to 32 before the XOR.
          k2 &= 0xFF;
        }
      }

      // Cache the decoded result for future access.
      cache[finalIndex] = new String(enc_chars).intern();
    }

    // The cache is keyed only by the table index, so once an entry is decoded, later calls that
    // reach the same index get the stored string whatever their streamKey is.
    return cache[finalIndex];
  }
}
