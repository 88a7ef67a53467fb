/*
 * Gathers hardware identifiers for the current platform and derives machine-level values from
 * them. Three private readers each return a pair of strings or null: one runs a WMI query on
 * Windows, one reads IOKit registry properties on macOS, and one reads two files from a directory.
 * readPlatformIds picks one of three reflectively invoked methods by indexing an int table with
 * the current OS ordinal. isVirtualMachine tests such a pair against decoded product and vendor
 * lists and prefixes. anonymizedMachineKey prepends one of two decoded prefixes to a transformed
 * anonymized id. Every literal comes from decodeString, which needs the static initializer to have
 * filled both string tables first.
 */
package com.intellij.ide.license;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.u;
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

final class PlatformMachineId {

  /**
   * Logger for this class, assigned last in the static initializer.
   */
  private static final Logger LOG;

  /**
   * Raw string table unpacked by the static initializer; decodeString copies an entry with
   * toCharArray before decoding, so the entries themselves are never modified.
   */
  private static final String[] encodedStrings;

  /**
   * Lazily filled cache parallel to encodedStrings: an entry stays null until decodeString first
   * decodes that index, and after that the same interned instance is returned.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table that decodeString reads from.
  static {
    String[] unpacked = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Chunk lengths are stored as chars; this is the first chunk's length, and each later length
    // is read from the char that follows a chunk.
    char chunkLength = '\u0019';
    int offset = -1;
    // Per-source key; XORed with a position mask, it gives the value applied to each char.
    int key = 94;
    // Marks the second packed source; the loop runs over exactly two sources and stops once the
    // second is used up.
    boolean lastPart = false;
    while (true) {
      // offset starts at -1 so this increment lands on the first char of the chunk; on later
      // rounds it steps past the length char just read.
      offset++;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask cycles with period seven over chunk positions, so position 8 uses the same mask
        // as position 1, which is 7.
        switch (pos % 7) {
          case 0:
            mask = 100; break;
          case 1:
            mask = 7; break;
          case 2:
            mask = 56; break;
          case 3:
            mask = 40; break;
          case 4:
            mask = 93; break;
          case 5:
            mask = 17; break;
          default:
            mask = 69; break;
        }
        // Each char is XORed with key^mask; for key 94 at position 0 that is 94^100 = 58.
        chunk[pos] = (char) (chunk[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chunk.length);
      // Interned so identical entries share one instance.
      unpacked[count++] = new String(chunk).intern();
      // After moving past the chunk, any remaining char holds the next chunk's length, and the
      // loop continues from there.
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Once the first source is used up, the second is set up with its own initial length of 10
      // and key 37.
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\n';
      offset = -1;
      key = 37;
      lastPart = true;
    }
    // Both tables must be assigned before any decodeString call; each is sized 27.
    encodedStrings = unpacked;
    decodedStrings = new String[27];
    LOG = Logger.getInstance(PlatformMachineId.class);
  }

  /**
   * Builds a string from a uuid by validating and anonymizing it, then passing the result through
   * two reflectively invoked methods. One of two decoded prefixes is prepended, chosen by a
   * reflective Boolean call. lseed and iseed combine into the seed l, which selects the reflective
   * targets and decodes the literals.
   */
  static String anonymizedMachineKey(String uuid, long lseed, int iseed) {
        try {
            // Places iseed as an unsigned low half under lseed shifted up 32 bits; for example,
            // lseed 1 and iseed -1 give 0x1FFFFFFFF, because the <<32 >>>32 clears the int's sign
            // extension.
            long l = (long)iseed << 32L >>> 32L | lseed << 32L;
            // argSeed is the only argument passed to the mode method below.
            long argSeed = l ^ 0x35fe36f1e8bfL;
            // Non-null flags take an alternate path past the checks below.
            String[] flags = FlowGuard.flags();
            String id = uuid;
            if (flags == null) {
                // An empty uuid is rejected before reaching MachineIdManager, with a message from
                // the string table.
                if (uuid.isEmpty()) {
                    throw new IllegalArgumentException(decodeString(-136837080 + -(char) -31864, 136837080 + 8069, (int) l));
                }
                id = MachineIdManager.INSTANCE.getAnonymizedMachineId(uuid);
            }
            if (flags == null) {
                // On this path a null anonymized id is replaced by a decoded constant rather than
                // failing, so the suffix appended below is not null.
                if (id != null) {
                    // The id's UTF-8 bytes go to a static method; its result becomes the receiver
                    // of a second, no-argument method whose String result replaces id.
                    Object[] digestArgs = u.a(id.getBytes(StandardCharsets.UTF_8));
                    Method digestMethod = u.d(1427145487874000056L, l);
                    Object digest = digestMethod.invoke(null, digestArgs);
                    Object[] noArgs = u.d();
                    Method toStringMethod = u.d(1315837018974010274L, l);
                    id = (String)toStringMethod.invoke(digest, noArgs);
                } else {
                    id = decodeString(-136837080 + -(char) -31865, -136837080 + -(char) -32212, (int) l);
                }
            }

            Object[] modeArgs = u.a(argSeed);
            Method modeMethod = u.d(1427157862686547595L, l);
            // The Boolean result picks which of two decoded prefixes is concatenated in front of
            // id.
            return ((Boolean)modeMethod.invoke(null, modeArgs)
                ? decodeString(-136837080 + -(char) -31866, -136837080 + -(char) -32041, (int) l)
                : decodeString(-136837080 + -(char) -31867, 136837080 + 15499, (int) l)) + id;
        } catch (InvocationTargetException e) {
            // Exceptions thrown inside reflectively invoked methods arrive wrapped; unwrapping
            // them lets callers see the original throwable, rethrown without a checked
            // declaration.
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            // Any other failure, including lookup or cast errors, is rethrown unchanged.
            throw rethrow(e);
        }
    }

    /**
     * Decides from a product/vendor pair, obtained by a reflective call, whether the values match
     * known virtual-machine entries; a null pair yields false. The checks run in order: product
     * membership in a six-entry decoded list, vendor membership in a four-entry list, then prefix
     * and substring tests. The first match returns true.
     */
    private static boolean isVirtualMachine(long lseed) {
        try {
            long argSeed = lseed ^ 0x70c11a0b6009L;
            String[] flags = FlowGuard.flags();
            Object[] tupleArgs = u.a(argSeed);
            Method tupleMethod = u.d(-328105433979407935L, lseed);
            Pair<String, String> tuple = (Pair<String, String>)tupleMethod.invoke(null, tupleArgs);
            Object first = tuple;
            if (flags == null) {
                if (tuple == null) {
                    return false;
                }
                first = tuple.first;
            }
            String product = (String)first;
            String vendor = tuple.second;

            // The six decoded product names go to a static method, and its result is then asked,
            // by a second reflective call, whether it holds product.
            Object[] productListArgs = u.a(
                decodeString(-1054458150 - -11585, 1054458150 - 13608, (int) lseed),
                decodeString(-1054458150 - -11584, -1054458150 - -3352, (int) lseed),
                decodeString(-1054458150 - -11583, 1054458150 - 4314, (int) lseed),
                decodeString(-1054458150 - -11582, -1054458150 - 14088, (int) lseed),
                decodeString(-1054458150 - -11581, 1054458150 - 6387, (int) lseed),
                decodeString(-1054458150 - -11580, 1054458150 + 13295, (int) lseed));
            Method productListMethod = u.d(-327993213827277951L, lseed);
            Object knownProducts = productListMethod.invoke(null, productListArgs);
            Object[] productArgs = u.a(product);
            Method containsMethod = u.d(-390189070094445613L, lseed);
            boolean matches = (Boolean)containsMethod.invoke(knownProducts, productArgs);
            // A product match ends the check early; the vendor tests run only when it fails.
            if (flags != null || matches) {
                return matches;
            }

            Object[] vendorListArgs = u.a(
                decodeString(-1054458150 - -11579, -1054458150 - 494, (int) lseed),
                decodeString(-1054458150 - -11578, -1054458150 - 10037, (int) lseed),
                decodeString(-1054458150 - -11577, -1054458150 - 15423, (int) lseed),
                decodeString(-1054458150 - -11576, 1054458150 - 177, (int) lseed));
            Method vendorListMethod = u.d(-327935286054978248L, lseed);
            Object knownVendors = vendorListMethod.invoke(null, vendorListArgs);
            Object[] vendorArgs = u.a(vendor);
            Method vendorContainsMethod = u.d(-390189070094445613L, lseed);
            matches = (Boolean)vendorContainsMethod.invoke(knownVendors, vendorArgs);
            if (flags != null || matches) {
                return matches;
            }

            // This prefix test is the final answer when lseed is not positive, because the block
            // below is skipped.
            matches = product.startsWith(decodeString(-1054458150 - -11575, 1054458150 + 10783, (int) lseed));
            // Only a positive lseed runs the combined tests; for example, lseed 0 returns just
            // whether product starts with the first prefix.
            if (flags == null && lseed > 0L) {
                // For this combination, both a product prefix and a vendor prefix must match.
                if (matches
                    && vendor.startsWith(decodeString(-1054458150 - -11574, -1054458150 - 306, (int) lseed))) {
                    return true;
                }
                matches = product.startsWith(decodeString(-1054458150 - -11573, 1054458150 - 3590, (int) lseed));
                // For the second product prefix, either a vendor prefix or a vendor substring is
                // enough.
                if (matches) {
                    if (vendor.startsWith(decodeString(-1054458150 - -11572, -1054458150 - 13443, (int) lseed))) {
                        return true;
                    }
                    if (vendor.contains(decodeString(-1054458150 - -11571, -1054458150 - -13121, (int) lseed))) {
                        return true;
                    }
                }
                // Last step: a vendor prefix alone decides, overwriting the earlier product
                // result.
                matches = vendor.startsWith(decodeString(-1054458150 - -11570, 1054458150 + 12561, (int) lseed));
            }
            return matches;
        } catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Reads the machine's identifier pair for the current OS, or returns null. A reflectively
     * fetched int table maps OS.CURRENT.ordinal() to a case; cases 1 to 3 each invoke a different
     * reflective reader with an argument derived from lseed. Any other value, such as 0, yields
     * null.
     */
    private static Pair<String, String> readPlatformIds(long lseed) {
        try {
            // Each reader gets lseed XORed with its own constant, so the three receive different
            // values from one seed.
            long lp1 = lseed ^ 0x5659f8a04164L;
            long lp2 = lseed ^ 0x92de8a16d4L;
            long lp3 = lseed ^ 0x509952058035L;

            try {
                try {
                    switch (((int[])u.c(-7243769543243160483L, lseed).get(null))[OS.CURRENT.ordinal()]) {
                        case 1 -> {
                            Object[] args = u.a(lp1);
                            Method method = u.d(-7243856617660741002L, lseed);
                            return (Pair<String, String>)method.invoke(null, args);
                        }
                        case 2 -> {
                            // Case 2 passes lp2 as a (long, int) pair: the high 32 bits shifted
                            // down, plus the low 32 bits. The recombination in queryMacIds (iseed
                            // unsigned | lseed << 32) rebuilds the same 64-bit value from such a
                            // pair.
                            Object[] args = u.a(lp2 >>> 32, (int)(lp2 << 32 >>> 32));
                            Method method = u.d(-7243632689966369106L, lseed);
                            return (Pair<String, String>)method.invoke(null, args);
                        }
                        case 3 -> {
                            Object[] args = u.a(lp3);
                            Method method = u.d(-7243697838110974909L, lseed);
                            return (Pair<String, String>)method.invoke(null, args);
                        }
                        default -> {
                            return null;
                        }
                    }
                } catch (InvocationTargetException e) {
                    // Unwrapping here lets the catch below log the reader's own exception instead
                    // of the reflective wrapper.
                    throw e.getTargetException();
                }
            } catch (Throwable throwable) {
                ((Logger)u.c(-7243486819173440883L, lseed).get(null)).debug(throwable);
                // Every failure in a reader, including unwrapped ones, is logged at debug level
                // through a reflectively fetched Logger and becomes null, so callers see errors
                // the same way as an unmatched OS.
                return null;
            }
        } catch (Throwable e) {
            // Reached only if fetching the Logger or logging fails; the throwable is rethrown
            // unchecked.
            throw rethrow(e);
        }
    }

    /**
     * Reads two string properties from the first row of a WMI query on Windows. Returns them as a
     * pair, or null when the query has no rows or either value is not a String.
     */
    private static Pair<String, String> queryWindowsIds(long lseed) throws Exception {
        String[] flags = FlowGuard.flags();
        // COM is initialized on this thread with flag 2 (apartment-threaded) before the WMI query
        // runs.
        Ole32.INSTANCE.CoInitializeEx(null, 2);
        WbemcliUtil.WmiResult<WindowsProperty> result = new WbemcliUtil.WmiQuery<>(
            decodeString(596499570 - (char) -28916, 596499570 - (char) -31276, (int) lseed),
            WindowsProperty.class
        ).execute(2000);
        Object proid = result;
        if (flags == null) {
            // With zero rows, null is returned before any value is read.
            if (result.getResultCount() <= 0) {
                return null;
            }
            // Property keys are WindowsProperty constants fetched reflectively; only row 0 is
            // read.
            proid = result.getValue((WindowsProperty)u.c(-2729801925976948483L, lseed).get(null), 0);
        }
        Object sernum = result.getValue((WindowsProperty)u.c(-2730820282199229482L, lseed).get(null), 0);
        // instanceof also rejects null, so a missing property yields null rather than a pair with
        // a null part.
        if (flags == null && !(proid instanceof String)) {
            return null;
        }
        if (flags == null && !(sernum instanceof String)) {
            return null;
        }
        return new Pair<>((String)proid, (String)sernum);
    }

    /**
     * Reads two byte-array properties of a matching IOKit service on macOS and returns them as
     * strings. lseed and iseed are recombined into l, with iseed as the unsigned low half, to
     * decode the service and property names.
     */
    private static Pair<String, String> queryMacIds(long lseed, int iseed) {
        long l = (long)iseed << 32L >>> 32L | lseed << 32L;
        String[] flags = FlowGuard.flags();

        IOKit.IOService platformExpert = IOKitUtil.getMatchingService(decodeString(94894680 - (char) -8319, 94894680 - (char) -9270, (int) l));
        // Without a matching service there is nothing to read.
        if (flags == null && platformExpert == null) {
            return null;
        }

        String uuidHex = null;
        byte[] uuid = platformExpert.getByteArrayProperty(decodeString(94894680 - (char) -8316, 94894680 - (char) -24304, (int) l));
        if (flags != null || uuid != null) {
            // Native.toString reads the bytes as UTF-8 up to the first NUL byte, so a trailing
            // terminator is not kept.
            uuidHex = Native.toString(uuid, StandardCharsets.UTF_8);
        }

        String serialBase64 = null;
        byte[] serial = platformExpert.getByteArrayProperty(decodeString(94894680 - (char) -8317, -94894680 - -(char) -28117, (int) l));
        if (flags != null || serial != null) {
            serialBase64 = Native.toString(serial, StandardCharsets.UTF_8);
        }

        // The service is released once both properties are copied out; the returns below use only
        // the strings.
        platformExpert.release();
        String required = uuidHex;
        // With a positive lseed both values must be present; otherwise only uuidHex must be. For
        // example, lseed 0 with a uuid but no serial returns (uuidHex, null).
        if (lseed > 0L && flags == null) {
            if (uuidHex == null) {
                return null;
            }
            required = serialBase64;
        }
        return required != null ? new Pair<>(uuidHex, serialBase64) : null;
    }

  /**
   * Reads two files from one directory and returns their trimmed contents as a pair. A missing or
   * unreadable file throws to the caller, so no partial result is returned.
   */
  private static Pair<String, String> readLinuxIds(long lseed) throws Exception {
        Path diskDir = Path.of(decodeString(-1993836840 - -5475, 1993836840 - (char) -30852, (int) lseed));
        // trim drops leading and trailing whitespace, such as a final newline.
        String product = Files.readString(diskDir.resolve(decodeString(-1993836840 - -5474, -1993836840 - -(char) -31278, (int) lseed))).trim();
        String serial = Files.readString(diskDir.resolve(decodeString(-1993836840 - -5473, -1993836840 - -8968, (int) lseed))).trim();
        return new Pair(product, serial);
    }

  /**
   * Returns the table string chosen by indexCode, decoding it on first use with a key derived from
   * keyCode and seed, and caching it in decodedStrings. Both the index and the key depend on seed,
   * so a caller must pass the seed that matches its codes.
   */
  private static String decodeString(int indexCode, int keyCode, int seed) {
    // Only the low 16 bits survive after the XOR with seed and 38092; the result must fall within
    // the 27 table entries, or the array access throws.
    int index = (indexCode ^ seed ^ 38092) & 65535;
    if (decodedStrings[index] == null) {
      char[] source = encodedStrings[index].toCharArray();
      int key;
      // The low byte of the first encoded char selects a key byte from a fixed 256-entry
      // substitution table.
      switch (source[0] & 255) {
        case 0:
          key = 186; break;
        case 1:
          key = 101; break;
        case 2:
          key = 87; break;
        case 3:
          key = 174; break;
        case 4:
          key = 97; break;
        case 5:
          key = 106; break;
        case 6:
          key = 182; break;
        case 7:
          key = 154; break;
        case 8:
          key = 226; break;
        case 9:
          key = 250; break;
        case 10:
          key = 61; break;
        case 11:
          key = 66; break;
        case 12:
          key = 89; break;
        case 13:
          key = 84; break;
        case 14:
          key = 9; break;
        case 15:
          key = 206; break;
        case 16:
          key = 131; break;
        case 17:
          key = 118; break;
        case 18:
          key = 105; break;
        case 19:
          key = 203; break;
        case 20:
          key = 151; break;
        case 21:
          key = 160; break;
        case 22:
          key = 47; break;
        case 23:
          key = 210; break;
        case 24:
          key = 173; break;
        case 25:
          key = 21; break;
        case 26:
          key = 221; break;
        case 27:
          key = 208; break;
        case 28:
          key = 93; break;
        case 29:
          key = 139; break;
        case 30:
          key = 231; break;
        case 31:
          key = 104; break;
        case 32:
          key = 33; break;
        case 33:
          key = 94; break;
        case 34:
          key = 153; break;
        case 35:
          key = 88; break;
        case 36:
          key = 80; break;
        case 37:
          key = 192; break;
        case 38:
          key = 43; break;
        case 39:
          key = 120; break;
        case 40:
          key = 65; break;
        case 41:
          key = 3; break;
        case 42:
          key = 196; break;
        case 43:
          key = 141; break;
        case 44:
          key = 200; break;
        case 45:
          key = 62; break;
        case 46:
          key = 142; break;
        case 47:
          key = 2; break;
        case 48:
          key = 183; break;
        case 49:
          key = 236; break;
        case 50:
          key = 235; break;
        case 51:
          key = 178; break;
        case 52:
          key = 244; break;
        case 53:
          key = 34; break;
        case 54:
          key = 239; break;
        case 55:
          key = 37; break;
        case 56:
          key = 145; break;
        case 57:
          key = 96; break;
        case 58:
          key = 90; break;
        case 59:
          key = 5; break;
        case 60:
          key = 41; break;
        case 61:
          key = 115; break;
        case 62:
          key = 49; break;
        case 63:
          key = 230; break;
        case 64:
          key = 169; break;
        case 65:
          key = 232; break;
        case 66:
          key = 202; break;
        case 67:
          key = 107; break;
        case 68:
          key = 193; break;
        case 69:
          key = 255; break;
        case 70:
          key = 215; break;
        case 71:
          key = 213; break;
        case 72:
          key = 35; break;
        case 73:
          key = 241; break;
        case 74:
          key = 23; break;
        case 75:
          key = 22; break;
        case 76:
          key = 143; break;
        case 77:
          key = 189; break;
        case 78:
          key = 69; break;
        case 79:
          key = 31; break;
        case 80:
          key = 15; break;
        case 81:
          key = 222; break;
        case 82:
          key = 237; break;
        case 83:
          key = 82; break;
        case 84:
          key = 171; break;
        case 85:
          key = 68; break;
        case 86:
          key = 27; break;
        case 87:
          key = 40; break;
        case 88:
          key = 156; break;
        case 89:
          key = 180; break;
        case 90:
          key = 45; break;
        case 91:
          key = 12; break;
        case 92:
          key = 209; break;
        case 93:
          key = 238; break;
        case 94:
          key = 234; break;
        case 95:
          key = 140; break;
        case 96:
          key = 147; break;
        case 97:
          key = 212; break;
        case 98:
          key = 157; break;
        case 99:
          key = 102; break;
        case 100:
          key = 56; break;
        case 101:
          key = 86; break;
        case 102:
          key = 166; break;
        case 103:
          key = 4; break;
        case 104:
          key = 64; break;
        case 105:
          key = 137; break;
        case 106:
          key = 29; break;
        case 107:
          key = 224; break;
        case 108:
          key = 1; break;
        case 109:
          key = 60; break;
        case 110:
          key = 149; break;
        case 111:
          key = 211; break;
        case 112:
          key = 228; break;
        case 113:
          key = 172; break;
        case 114:
          key = 54; break;
        case 115:
          key = 6; break;
        case 116:
          key = 190; break;
        case 117:
          key = 254; break;
        case 118:
          key = 99; break;
        case 119:
          key = 248; break;
        case 120:
          key = 108; break;
        case 121:
          key = 194; break;
        case 122:
          key = 162; break;
        case 123:
          key = 79; break;
        case 124:
          key = 91; break;
        case 125:
          key = 117; break;
        case 126:
          key = 53; break;
        case 127:
          key = 11; break;
        case 128:
          key = 158; break;
        case 129:
          key = 159; break;
        case 130:
          key = 42; break;
        case 131:
          key = 184; break;
        case 132:
          key = 175; break;
        case 133:
          key = 46; break;
        case 134:
          key = 109; break;
        case 135:
          key = 130; break;
        case 136:
          key = 18; break;
        case 137:
          key = 17; break;
        case 138:
          key = 30; break;
        case 139:
          key = 204; break;
        case 140:
          key = 73; break;
        case 141:
          key = 75; break;
        case 142:
          key = 252; break;
        case 143:
          key = 225; break;
        case 144:
          key = 116; break;
        case 145:
          key = 113; break;
        case 146:
          key = 146; break;
        case 147:
          key = 167; break;
        case 148:
          key = 121; break;
        case 149:
          key = 135; break;
        case 150:
          key = 181; break;
        case 151:
          key = 111; break;
        case 152:
          key = 103; break;
        case 153:
          key = 51; break;
        case 154:
          key = 71; break;
        case 155:
          key = 201; break;
        case 156:
          key = 191; break;
        case 157:
          key = 83; break;
        case 158:
          key = 242; break;
        case 159:
          key = 233; break;
        case 160:
          key = 63; break;
        case 161:
          key = 58; break;
        case 162:
          key = 144; break;
        case 163:
          key = 134; break;
        case 164:
          key = 251; break;
        case 165:
          key = 98; break;
        case 166:
          key = 217; break;
        case 167:
          key = 188; break;
        case 168:
          key = 48; break;
        case 169:
          key = 25; break;
        case 170:
          key = 161; break;
        case 171:
          key = 197; break;
        case 172:
          key = 72; break;
        case 173:
          key = 16; break;
        case 174:
          key = 100; break;
        case 175:
          key = 123; break;
        case 176:
          key = 74; break;
        case 177:
          key = 85; break;
        case 178:
          key = 92; break;
        case 179:
          key = 38; break;
        case 180:
          key = 50; break;
        case 181:
          key = 246; break;
        case 182:
          key = 207; break;
        case 183:
          key = 138; break;
        case 184:
          key = 36; break;
        case 185:
          key = 0; break;
        case 186:
          key = 7; break;
        case 187:
          key = 128; break;
        case 188:
          key = 32; break;
        case 189:
          key = 114; break;
        case 190:
          key = 20; break;
        case 191:
          key = 177; break;
        case 192:
          key = 199; break;
        case 193:
          key = 136; break;
        case 194:
          key = 240; break;
        case 195:
          key = 148; break;
        case 196:
          key = 76; break;
        case 197:
          key = 155; break;
        case 198:
          key = 126; break;
        case 199:
          key = 187; break;
        case 200:
          key = 52; break;
        case 201:
          key = 125; break;
        case 202:
          key = 249; break;
        case 203:
          key = 70; break;
        case 204:
          key = 26; break;
        case 205:
          key = 39; break;
        case 206:
          key = 220; break;
        case 207:
          key = 77; break;
        case 208:
          key = 168; break;
        case 209:
          key = 219; break;
        case 210:
          key = 163; break;
        case 211:
          key = 205; break;
        case 212:
          key = 95; break;
        case 213:
          key = 110; break;
        case 214:
          key = 185; break;
        case 215:
          key = 176; break;
        case 216:
          key = 198; break;
        case 217:
          key = 24; break;
        case 218:
          key = 214; break;
        case 219:
          key = 10; break;
        case 220:
          key = 122; break;
        case 221:
          key = 8; break;
        case 222:
          key = 28; break;
        case 223:
          key = 253; break;
        case 224:
          key = 152; break;
        case 225:
          key = 55; break;
        case 226:
          key = 245; break;
        case 227:
          key = 164; break;
        case 228:
          key = 19; break;
        case 229:
          key = 133; break;
        case 230:
          key = 218; break;
        case 231:
          key = 150; break;
        case 232:
          key = 170; break;
        case 233:
          key = 195; break;
        case 234:
          key = 129; break;
        case 235:
          key = 227; break;
        case 236:
          key = 44; break;
        case 237:
          key = 179; break;
        case 238:
          key = 243; break;
        case 239:
          key = 124; break;
        case 240:
          key = 78; break;
        case 241:
          key = 223; break;
        case 242:
          key = 67; break;
        case 243:
          key = 165; break;
        case 244:
          key = 229; break;
        case 245:
          key = 216; break;
        case 246:
          key = 57; break;
        case 247:
          key = 132; break;
        case 248:
          key = 59; break;
        case 249:
          key = 14; break;
        case 250:
          key = 112; break;
        case 251:
          key = 13; break;
        case 252:
          key = 119; break;
        case 253:
          key = 247; break;
        case 254:
          key = 81; break;
        default:
          key = 127; break;
      }
      // Two starting keys come from the low and high bytes of keyCode^seed, each minus the table
      // byte modulo 256; for example, a low byte of 10 with table byte 186 gives k = 10 - 186 +
      // 256 = 80.
      int ikey = keyCode ^ seed; int k = (ikey & 255) - key; if (k < 0) k += 256;
      int k2 = ((ikey & 65535) >>> 8) - key; if (k2 < 0) k2 += 256;
      for (int i = 0; i < source.length; i++) {
        int seq = i % 2;
        int index1 = i;
        char val = source[index1];
        // Even positions use k and odd positions use k2, so the two key chains advance
        // independently.
        if (seq == 0) {
          source[index1] = (char) (val ^ k);
          // Each key rotates left by 5 within 8 bits and then mixes in the char just decoded; for
          // example, k = 80 (0b01010000) rotates to 0b00001010 = 10 before the XOR.
          k = ((k << 5 | k >>> 3) ^ source[i]) & 255;
        } else {
          source[index1] = (char) (val ^ k2);
          k2 = ((k2 << 5 | k2 >>> 3) ^ source[i]) & 255;
        }
      }
      // The decoded string is interned and cached, so later calls with the same index return it
      // without decoding again, whatever keyCode they pass.
      decodedStrings[index] = (new String(source)).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable propagates unchanged. The
    // declared RuntimeException return type lets callers write throw rethrow(e), so the compiler
    // sees that branch end.
    throw (T) thrown;
  }
}
