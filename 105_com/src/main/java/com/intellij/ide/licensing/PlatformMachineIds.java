/*
 * Builds a machine identifier string and collects per-platform pairs of hardware strings that are
 * then matched against candidate values. buildMachineId anonymizes its input through
 * MachineIdManager, turns the result into a digest string with reflectively resolved methods, and
 * prefixes it with one of two decoded strings chosen by a reflectively invoked boolean check.
 * readPlatformInfo dispatches on the current OS to a reflectively resolved reader; queryWmiInfo,
 * readMacInfo and readLinuxInfo each produce a pair from WMI, IOKit or two files, and
 * isVirtualMachine matches such a pair against decoded candidates. Every literal goes through
 * decodeString, which reads the STRINGS table built by the static initializer and fills CACHE, so
 * that initializer must finish before any method runs.
 */
package com.intellij.ide.licensing;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionAccess;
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
 * Holds only static members; every method except decodeString, readLinuxInfo and sneakyThrow wraps
 * its body so that any throwable, checked or not, leaves through sneakyThrow.
 */
final class PlatformMachineIds {
  /**
   * Assigned last in the static initializer, after the string table is built, so nothing run
   * during decoding may log through it.
   */
  private static final Logger LOG;
  /**
   * Masked entries, one per chunk of the blobs; decodeString reads them by index and never writes
   * to them.
   */
  private static final String[] STRINGS;
  /**
   * Lazily filled decoded strings, one slot per STRINGS entry; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] CACHE;

  // Unmasks the string table: each chunk is prefixed by its length.
  static {
    // Holds at most 27 chunks across both blobs; more chunks would overflow this array.
    String[] decoded = new String[27];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Length of the first chunk only; each later length is read from the blob itself, one char
    // before its chunk.
    char chunkLength = '\u0019';
    // Starts at -1 because the loop increments it first, so the first chunk begins at index 0 and
    // each later chunk begins just past its length char.
    int offset = -1;
    boolean secondBlob = false;
    while (true) {
      offset++;
      char[] cs = blob.substring(offset, offset + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles with a period of seven over the position within a chunk and restarts at
        // every chunk because i is reset to 0.
        switch (i % 7) {
          case 0: mask = 69; break;
          case 1: mask = 113; break;
          case 2: mask = 79; break;
          case 3: mask = 28; break;
          case 4: mask = 87; break;
          case 5: mask = 14; break;
          default: mask = 79; break;
        }
        // XOR is its own inverse, so applying 93 ^ mask again unmasks the char; at position 0 the
        // effective key is 93 ^ 69 = 24, at position 1 it is 93 ^ 113 = 44.
        cs[i] ^= 93 ^ mask;
        i++;
      } while (i < cs.length);
      decoded[count++] = new String(cs).intern();
      // Moves past the current chunk; if data remains, the char at the new offset is the next
      // chunk's length, and the increment at the top of the loop steps over it.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // Once the first blob is used up the loop switches exactly once to the second blob, whose
      // first chunk length is 10, and stops when that blob is used up as well.
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\n';
      offset = -1;
      secondBlob = true;
    }
    STRINGS = decoded;
    // Sized like the table so each cached slot lines up with its STRINGS index.
    CACHE = new String[27];
    LOG = Logger.getInstance(PlatformMachineIds.class);
  }

  /**
   * Returns a decoded prefix followed by a digest string derived from os. Any throwable from
   * MachineIdManager or the reflective calls reaches the caller with its own type through
   * sneakyThrow, even a checked one.
   */
  static String buildMachineId(final long seed, String os) {
    try {
      // Derived from seed up front and passed to the boolean check below, so changing seed changes
      // that call's argument as well as which strings are decoded.
      long checkKey = seed ^ 0x1db51eec3aebL;
      // Only whether flags is null is ever tested in this class; a null value skips the guards and
      // lookups that depend on it.
      int[] flags = FlowGuard.flags();
      String anonymized = os;
      // With flags null the empty-string guard and the anonymization are skipped, and os itself
      // flows on as the hash.
      if (flags != null) {
        if (os.isEmpty()) {
          // An empty os is rejected before MachineIdManager is called; the exception message is
          // itself a decoded string.
          throw new IllegalArgumentException(decodeString(-21626550 - -31669, 21626550 - 21076, (int) seed));
        }
        anonymized = MachineIdManager.INSTANCE.getAnonymizedMachineId(os);
      }
      String hash = anonymized;
      if (flags != null) {
        // A null anonymized id does not fail; a fixed decoded string is used as the hash instead.
        if (anonymized == null) {
          hash = decodeString(-21626550 - -31668, -21626550 - -22296, (int) seed);
        } else {
          // The bytes are taken as UTF-8 so the digest input does not depend on the platform
          // default charset.
          Object[] digestArgs = ReflectionAccess.args(anonymized.getBytes(StandardCharsets.UTF_8));
          Method digestMethod = ReflectionAccess.method(-5156947848373792006L, seed);
          Object digest;
          try {
            digest = digestMethod.invoke(null, digestArgs);
          } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException makes the invoked method's own exception
            // propagate instead of the reflection wrapper; the same pattern follows every
            // reflective call in this class.
            throw e.getTargetException();
          }
          Object[] formatArgs = ReflectionAccess.noArgs();
          Method formatMethod = ReflectionAccess.method(-5029385289423767243L, seed);
          try {
            // A no-arg method on the digest object supplies the string that becomes the hash.
            hash = (String) formatMethod.invoke(digest, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] checkArgs = ReflectionAccess.args(checkKey);
      Method checkMethod = ReflectionAccess.method(-5157018887215493809L, seed);
      boolean virtual;
      try {
        virtual = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The boolean result picks one of two decoded prefixes; the hash is appended unchanged.
      String prefix = virtual
                      ? decodeString(-21626550 - -31667, -21626550 - -23507, (int) seed)
                      : decodeString(-21626550 - -31666, -21626550 - -24109, (int) seed);
      return prefix + hash;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true when the pair obtained from a reflectively resolved call matches any decoded
   * candidate, first by membership lookups on candidate objects, then by prefix and substring
   * tests; the checks run in order and the first match returns.
   */
  private static boolean isVirtualMachine(final long seed) {
    try {
      long infoKey = seed ^ 0x77a440db6bd7L;
      int[] flags = FlowGuard.flags();
      Object[] infoArgs = ReflectionAccess.args(infoKey);
      Method infoMethod = ReflectionAccess.method(-9041338372210995981L, seed);
      Pair<?, ?> info;
      try {
        info = (Pair<?, ?>) infoMethod.invoke(null, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A missing pair counts as no match rather than an error.
      if (flags != null && info == null) {
        return false;
      }
      // mdp is the first element of the pair and mdpp the second; each of the two lookups below
      // tests one of them against its own candidate object.
      final String mdp = (String) (flags != null ? info.first : info);
      final String mdpp = (String) info.second;

      Object[] firstCandidateArgs = ReflectionAccess.args(decodeString(-530964570 - -9834, -530964570 - -22976, (int) seed),
                                                          decodeString(-530964570 - -9835, 530964570 + 4300, (int) seed),
                                                          decodeString(-530964570 - -9836, -530964570 - -9932, (int) seed),
                                                          decodeString(-530964570 - -9837, -530964570 - 6200, (int) seed),
                                                          decodeString(-530964570 - -9846, 530964570 - 5009, (int) seed),
                                                          decodeString(-530964570 - -9847, -530964570 - 1653, (int) seed));
      // A static factory builds the first candidate object from the six decoded strings above.
      Method firstFactory = ReflectionAccess.method(-9041745793123441643L, seed);
      Object firstCandidates;
      try {
        firstCandidates = firstFactory.invoke(null, firstCandidateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstLookupArgs = ReflectionAccess.args(mdp);
      // Both lookups resolve the same method id, so the first and second candidate objects are
      // queried the same way.
      Method firstLookup = ReflectionAccess.method(-8996746747058309785L, seed);
      boolean matches;
      try {
        matches = (Boolean) firstLookup.invoke(firstCandidates, firstLookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) {
        return true;
      }

      // The second candidate object is built from four decoded strings and is matched against
      // mdpp.
      Object[] secondCandidateArgs = ReflectionAccess.args(decodeString(-530964570 - -9848, 530964570 - 17587, (int) seed),
                                                           decodeString(-530964570 - -9849, 530964570 - 18923, (int) seed),
                                                           decodeString(-530964570 - -9842, 530964570 + 5457, (int) seed),
                                                           decodeString(-530964570 - -9843, -530964570 - -10324, (int) seed));
      Method secondFactory = ReflectionAccess.method(-9041796370967445374L, seed);
      Object secondCandidates;
      try {
        secondCandidates = secondFactory.invoke(null, secondCandidateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondLookupArgs = ReflectionAccess.args(mdpp);
      Method secondLookup = ReflectionAccess.method(-8996746747058309785L, seed);
      try {
        matches = (Boolean) secondLookup.invoke(secondCandidates, secondLookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) {
        return true;
      }

      // From here on the checks are prefix and substring tests, and the sign of seed decides how
      // far they go.
      matches = mdp.startsWith(decodeString(-530964570 - -9844, -530964570 - -12, (int) seed));
      // A negative seed returns just the outcome of this first prefix test on mdp; for seed -1
      // none of the later tests run.
      if (seed < 0L) {
        return matches;
      }
      // For a non-negative seed this match also needs mdpp to carry its own prefix.
      if (matches && mdpp.startsWith(decodeString(-530964570 - -9845, -530964570 - -7685, (int) seed))) {
        return true;
      }
      matches = mdp.startsWith(decodeString(-530964570 - -9822, 530964570 - 22017, (int) seed));
      // Seed 0 passes the negative check above but stops here with only the second mdp prefix
      // test; only positive seeds reach the remaining tests.
      if (seed <= 0L) {
        return matches;
      }
      // When mdp has the second prefix, mdpp may match either by a prefix or by a substring.
      if (matches) {
        if (mdpp.startsWith(decodeString(-530964570 - -9823, -530964570 - -22029, (int) seed))) {
          return true;
        }
        if (mdpp.contains(decodeString(-530964570 - -9824, -530964570 - 2818, (int) seed))) {
          return true;
        }
      }
      // The last test looks at mdpp alone, whatever mdp held.
      return mdpp.startsWith(decodeString(-530964570 - -9825, 530964570 - 2030, (int) seed));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Dispatches on the current OS to one of three reflectively resolved readers and returns its
   * pair, or null for an unmapped OS or when the reader fails.
   */
  @SuppressWarnings("unchecked")
  private static Pair<String, String> readPlatformInfo(final long seed) {
    try {
      long packed = seed ^ 0x12b71031df90L;
      // Splits packed into its upper 32 bits, bits 24 to 31, and the low 24 bits; packed
      // 0x12AB345678 gives mem 0x12, ct 0xAB and yd 0x345678.
      final int mem = (int) (packed >>> 32), ct = (int) (packed << 32 >>> 56), yd = (int) (packed << 40 >>> 40);
      long secondPlatformKey = seed ^ 0x28308e48aec5L;
      long thirdPlatformKey = seed ^ 0x1d2506057007L;
      try {
        // The int array field maps each OS ordinal to a case number; an ordinal mapped to anything
        // other than 1, 2 or 3 falls to the default and yields null.
        switch (((int[]) ReflectionAccess.field(-1633906457809989124L, seed).get(null))[OS.CURRENT.ordinal()]) {
          case 1: {
            // Case 1 passes the three parts of packed, the (int, byte, int) shape of
            // queryWmiInfo's parameters; the other two cases each pass a single derived key.
            Object[] args = ReflectionAccess.args(mem, (byte) ct, yd);
            Method method = ReflectionAccess.method(-1633868348350121374L, seed);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2: {
            Object[] args = ReflectionAccess.args(secondPlatformKey);
            Method method = ReflectionAccess.method(-1633792946228544672L, seed);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3: {
            Object[] args = ReflectionAccess.args(thirdPlatformKey);
            Method method = ReflectionAccess.method(-1633697722258224299L, seed);
            try {
              return (Pair<String, String>) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default:
            return null;
        }
      } catch (Throwable t) {
        ((Logger) ReflectionAccess.field(-1633667076633139658L, seed).get(null)).debug(t);
        // A failure inside a reader is logged at debug level through a reflectively fetched Logger
        // and becomes null, so the caller sees no pair rather than an exception; only a failure
        // while logging reaches sneakyThrow.
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs one WMI query and returns two properties of the first result row as a pair, or null when
   * flags is set and there is no row or either value is not a String.
   */
  private static Pair<String, String> queryWmiInfo(final int mem, final byte ct, final int yd) throws Exception {
    try {
      // Rebuilds the long that readPlatformInfo split: mem supplies the upper 32 bits, ct bits 24
      // to 31 with its sign extension shifted away, and yd the low 24 bits; mem 0x12, ct (byte)
      // 0xAB and yd 0x345678 give back 0x12AB345678.
      long seed = (long) mem << 32 | (long) ct << 56 >>> 32 | (long) yd << 40 >>> 40;
      int[] flags = FlowGuard.flags();
      // COM has to be initialized on the calling thread before WMI is used; the value 2 requests
      // the apartment-threaded model.
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      // The argument to execute is a timeout in milliseconds, so the query waits at most two
      // seconds for results.
      WbemcliUtil.WmiResult<WmiPropertyKey> result =
        new WbemcliUtil.WmiQuery<>(decodeString(-1330622640 - -(char) -23817, 1330622640 - (char) -30466, (int) seed), WmiPropertyKey.class).execute(2_000);
      Object mdp;
      if (flags != null) {
        if (result.getResultCount() <= 0) {
          return null;
        }
        // Index 0 reads the first result row; the property keys are WmiPropertyKey constants
        // fetched reflectively.
        mdp = result.getValue((WmiPropertyKey) ReflectionAccess.field(3946374925745234280L, seed).get(null), 0);
      } else {
        mdp = result;
      }
      Object value = result.getValue((WmiPropertyKey) ReflectionAccess.field(3946434740505781156L, seed).get(null), 0);
      // The type checks run only when flags is non-null, and a non-String value then means there
      // is no usable pair.
      if (flags != null && !(mdp instanceof String)) {
        return null;
      }
      final String mac = (String) mdp;
      if (flags != null && !(value instanceof String)) {
        return null;
      }
      final String platform = (String) value;
      return new Pair<>(mac, platform);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two byte-array properties from one matching IOKit service and returns them as UTF-8
   * strings, or null when the service or a required property is missing.
   */
  private static Pair<String, String> readMacInfo(final long seed) {
    try {
      int[] flags = FlowGuard.flags();
      IOKit.IOService ioRegistry = IOKitUtil.getMatchingService(decodeString(784978230 - 20003, 784978230 + 159, (int) seed));
      if (flags != null && ioRegistry == null) {
        return null;
      }
      byte[] keyBytes = ioRegistry.getByteArrayProperty(decodeString(784978230 - 20006, 784978230 - 846, (int) seed));
      // Native.toString stops at the first zero byte, so a NUL-terminated property converts
      // without its terminator.
      String mdpKey = flags != null && keyBytes == null ? null : Native.toString(keyBytes, StandardCharsets.UTF_8);
      byte[] valueBytes = ioRegistry.getByteArrayProperty(decodeString(784978230 - 20005, 784978230 - 19077, (int) seed));
      String mdpValue = flags != null && valueBytes == null ? null : Native.toString(valueBytes, StandardCharsets.UTF_8);
      // The service is released after both reads and before any of the returns below.
      ioRegistry.release();
      String required = mdpKey;
      // For a positive seed with flags set both properties must be present; otherwise only mdpKey
      // decides. With mdpKey present and mdpValue null, seed 5 yields null while seed -5 yields a
      // pair whose second element is null.
      if (seed > 0L && flags != null) {
        if (mdpKey == null) {
          return null;
        }
        required = mdpValue;
      }
      return required != null ? new Pair<>(mdpKey, mdpValue) : null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two files under one decoded directory and returns their trimmed contents as a pair; a
   * missing or unreadable file throws, and the exception goes to the caller unchanged.
   */
  private static Pair<String, String> readLinuxInfo(final long seed) throws Exception {
    Path root = Path.of(decodeString(-1501275780 - -1120, 1501275780 + 19259, (int) seed));
    // trim removes surrounding whitespace, including a trailing line break at the end of the file.
    String mdp = Files.readString(root.resolve(decodeString(-1501275780 - -1121, -1501275780 - 15785, (int) seed))).trim();
    String mdpp = Files.readString(root.resolve(decodeString(-1501275780 - -1122, 1501275780 + 5831, (int) seed))).trim();
    return new Pair<>(mdp, mdpp);
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String decodeString(int line, int ts, int su) {
    // The index depends only on line and su; every caller passes (int) seed as su, so a different
    // seed selects a different entry, and the index must fall below 27 or the array access throws.
    int idx = (line ^ su ^ 0xffffc73b) & 0xFFFF;
    // Cached values are keyed by idx alone, so a later call that reaches the same idx with a
    // different ts gets the text decoded first.
    String raw = CACHE[idx];
    if (raw == null) {
      char[] cs = STRINGS[idx].toCharArray();
      int seed;
      // The low byte of the first char selects a base value from this 256-way table; the base
      // offsets both keys below.
      switch (cs[0] & 0xFF) {
        case 0: seed = 168; break;
        case 1: seed = 188; break;
        case 2: seed = 231; break;
        case 3: seed = 217; break;
        case 4: seed = 143; break;
        case 5: seed = 52; break;
        case 6: seed = 113; break;
        case 7: seed = 9; break;
        case 8: seed = 134; break;
        case 9: seed = 80; break;
        case 10: seed = 70; break;
        case 11: seed = 45; break;
        case 12: seed = 159; break;
        case 13: seed = 32; break;
        case 14: seed = 186; break;
        case 15: seed = 110; break;
        case 16: seed = 155; break;
        case 17: seed = 10; break;
        case 18: seed = 44; break;
        case 19: seed = 33; break;
        case 20: seed = 61; break;
        case 21: seed = 66; break;
        case 22: seed = 130; break;
        case 23: seed = 235; break;
        case 24: seed = 21; break;
        case 25: seed = 116; break;
        case 26: seed = 60; break;
        case 27: seed = 11; break;
        case 28: seed = 122; break;
        case 29: seed = 7; break;
        case 30: seed = 90; break;
        case 31: seed = 174; break;
        case 32: seed = 170; break;
        case 33: seed = 59; break;
        case 34: seed = 65; break;
        case 35: seed = 253; break;
        case 36: seed = 88; break;
        case 37: seed = 34; break;
        case 38: seed = 175; break;
        case 39: seed = 146; break;
        case 40: seed = 165; break;
        case 41: seed = 29; break;
        case 42: seed = 173; break;
        case 43: seed = 22; break;
        case 44: seed = 47; break;
        case 45: seed = 238; break;
        case 46: seed = 30; break;
        case 47: seed = 5; break;
        case 48: seed = 205; break;
        case 49: seed = 152; break;
        case 50: seed = 37; break;
        case 51: seed = 206; break;
        case 52: seed = 24; break;
        case 53: seed = 121; break;
        case 54: seed = 40; break;
        case 55: seed = 225; break;
        case 56: seed = 228; break;
        case 57: seed = 197; break;
        case 58: seed = 203; break;
        case 59: seed = 221; break;
        case 60: seed = 67; break;
        case 61: seed = 91; break;
        case 62: seed = 211; break;
        case 63: seed = 64; break;
        case 64: seed = 6; break;
        case 65: seed = 229; break;
        case 66: seed = 153; break;
        case 67: seed = 13; break;
        case 68: seed = 71; break;
        case 69: seed = 246; break;
        case 70: seed = 87; break;
        case 71: seed = 84; break;
        case 72: seed = 181; break;
        case 73: seed = 98; break;
        case 74: seed = 226; break;
        case 75: seed = 139; break;
        case 76: seed = 120; break;
        case 77: seed = 192; break;
        case 78: seed = 223; break;
        case 79: seed = 169; break;
        case 80: seed = 117; break;
        case 81: seed = 50; break;
        case 82: seed = 148; break;
        case 83: seed = 74; break;
        case 84: seed = 42; break;
        case 85: seed = 212; break;
        case 86: seed = 156; break;
        case 87: seed = 236; break;
        case 88: seed = 201; break;
        case 89: seed = 107; break;
        case 90: seed = 190; break;
        case 91: seed = 86; break;
        case 92: seed = 1; break;
        case 93: seed = 147; break;
        case 94: seed = 242; break;
        case 95: seed = 108; break;
        case 96: seed = 49; break;
        case 97: seed = 252; break;
        case 98: seed = 100; break;
        case 99: seed = 183; break;
        case 100: seed = 241; break;
        case 101: seed = 245; break;
        case 102: seed = 19; break;
        case 103: seed = 81; break;
        case 104: seed = 48; break;
        case 105: seed = 243; break;
        case 106: seed = 138; break;
        case 107: seed = 53; break;
        case 108: seed = 14; break;
        case 109: seed = 154; break;
        case 110: seed = 38; break;
        case 111: seed = 254; break;
        case 112: seed = 20; break;
        case 113: seed = 149; break;
        case 114: seed = 26; break;
        case 115: seed = 8; break;
        case 116: seed = 166; break;
        case 117: seed = 193; break;
        case 118: seed = 141; break;
        case 119: seed = 63; break;
        case 120: seed = 109; break;
        case 121: seed = 93; break;
        case 122: seed = 54; break;
        case 123: seed = 77; break;
        case 124: seed = 198; break;
        case 125: seed = 69; break;
        case 126: seed = 187; break;
        case 127: seed = 234; break;
        case 128: seed = 39; break;
        case 129: seed = 216; break;
        case 130: seed = 158; break;
        case 131: seed = 239; break;
        case 132: seed = 244; break;
        case 133: seed = 76; break;
        case 134: seed = 57; break;
        case 135: seed = 150; break;
        case 136: seed = 58; break;
        case 137: seed = 94; break;
        case 138: seed = 123; break;
        case 139: seed = 255; break;
        case 140: seed = 220; break;
        case 141: seed = 199; break;
        case 142: seed = 142; break;
        case 143: seed = 124; break;
        case 144: seed = 25; break;
        case 145: seed = 209; break;
        case 146: seed = 31; break;
        case 147: seed = 230; break;
        case 148: seed = 196; break;
        case 149: seed = 82; break;
        case 150: seed = 213; break;
        case 151: seed = 200; break;
        case 152: seed = 92; break;
        case 153: seed = 105; break;
        case 154: seed = 162; break;
        case 155: seed = 179; break;
        case 156: seed = 17; break;
        case 157: seed = 43; break;
        case 158: seed = 2; break;
        case 159: seed = 104; break;
        case 160: seed = 62; break;
        case 161: seed = 89; break;
        case 162: seed = 131; break;
        case 163: seed = 136; break;
        case 164: seed = 125; break;
        case 165: seed = 176; break;
        case 166: seed = 75; break;
        case 167: seed = 79; break;
        case 168: seed = 16; break;
        case 169: seed = 55; break;
        case 170: seed = 36; break;
        case 171: seed = 46; break;
        case 172: seed = 157; break;
        case 173: seed = 248; break;
        case 174: seed = 207; break;
        case 175: seed = 177; break;
        case 176: seed = 172; break;
        case 177: seed = 103; break;
        case 178: seed = 237; break;
        case 179: seed = 4; break;
        case 180: seed = 140; break;
        case 181: seed = 232; break;
        case 182: seed = 161; break;
        case 183: seed = 119; break;
        case 184: seed = 129; break;
        case 185: seed = 18; break;
        case 186: seed = 180; break;
        case 187: seed = 163; break;
        case 188: seed = 127; break;
        case 189: seed = 137; break;
        case 190: seed = 97; break;
        case 191: seed = 250; break;
        case 192: seed = 171; break;
        case 193: seed = 184; break;
        case 194: seed = 35; break;
        case 195: seed = 96; break;
        case 196: seed = 208; break;
        case 197: seed = 133; break;
        case 198: seed = 251; break;
        case 199: seed = 218; break;
        case 200: seed = 114; break;
        case 201: seed = 85; break;
        case 202: seed = 191; break;
        case 203: seed = 233; break;
        case 204: seed = 23; break;
        case 205: seed = 0; break;
        case 206: seed = 164; break;
        case 207: seed = 185; break;
        case 208: seed = 128; break;
        case 209: seed = 144; break;
        case 210: seed = 132; break;
        case 211: seed = 102; break;
        case 212: seed = 204; break;
        case 213: seed = 78; break;
        case 214: seed = 115; break;
        case 215: seed = 227; break;
        case 216: seed = 151; break;
        case 217: seed = 73; break;
        case 218: seed = 182; break;
        case 219: seed = 195; break;
        case 220: seed = 178; break;
        case 221: seed = 41; break;
        case 222: seed = 145; break;
        case 223: seed = 99; break;
        case 224: seed = 219; break;
        case 225: seed = 202; break;
        case 226: seed = 68; break;
        case 227: seed = 56; break;
        case 228: seed = 51; break;
        case 229: seed = 249; break;
        case 230: seed = 167; break;
        case 231: seed = 112; break;
        case 232: seed = 222; break;
        case 233: seed = 12; break;
        case 234: seed = 106; break;
        case 235: seed = 189; break;
        case 236: seed = 215; break;
        case 237: seed = 15; break;
        case 238: seed = 83; break;
        case 239: seed = 28; break;
        case 240: seed = 101; break;
        case 241: seed = 210; break;
        case 242: seed = 72; break;
        case 243: seed = 194; break;
        case 244: seed = 95; break;
        case 245: seed = 118; break;
        case 246: seed = 135; break;
        case 247: seed = 3; break;
        case 248: seed = 214; break;
        case 249: seed = 27; break;
        case 250: seed = 247; break;
        case 251: seed = 240; break;
        case 252: seed = 224; break;
        case 253: seed = 111; break;
        case 254: seed = 126; break;
        default: seed = 160;  break;
      }
      // Both keys come from ts ^ su, key1 from its low byte and key2 from the next byte, each
      // minus the base and wrapped into 0 to 255; a low byte of 16 with base 168 gives 16 - 168 +
      // 256 = 104.
      int mix = ts ^ su;
      int key1 = (mix & 0xFF) - seed;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((mix & 0xFFFF) >>> 8) - seed;
      if (key2 < 0) {
        key2 += 256;
      }
      // Even and odd positions use separate running keys; after each char is unmasked its key is
      // rotated right by three bits within a byte and mixed with that char, so each output char
      // depends on all earlier chars of the same parity. Key 1 rotates to 32 before the mix, and
      // the selector char at index 0 is unmasked and kept in the result too.
      for (int i = 0; i < cs.length; i++) {
        switch (i % 2) {
          case 0: cs[i] ^= key1; key1 = ((key1 >>> 3 | key1 << 5) ^ cs[i]) & 0xFF; break;
          case 1: cs[i] ^= key2; key2 = ((key2 >>> 3 | key2 << 5) ^ cs[i]) & 0xFF; break;
        }
      }
      // Interned before caching so every caller of an entry shares one instance.
      CACHE[idx] = new String(cs).intern();
    }
    return CACHE[idx];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Declared to return RuntimeException so callers can write throw sneakyThrow(t) as a
    // terminating statement; the cast to T is erased, so the original throwable, checked or not,
    // propagates with its own type and stack trace.
    throw (T) thrown;
  }
}
