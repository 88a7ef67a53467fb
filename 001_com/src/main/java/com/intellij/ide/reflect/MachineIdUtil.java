/*
 * Builds a machine identifier string from a seed and tells virtual hardware apart from physical
 * hardware using platform id strings. getMachineId turns the seed into an anonymized id, runs it
 * through two reflectively resolved methods to get a digest, and prepends one of two decoded
 * prefixes picked by a Boolean check that receives the key split into a byte and two ints.
 * isVirtualHardware takes that same split, rebuilds the key, fetches a pair of id strings and
 * compares them with decoded values, prefixes and a substring. Per-OS readers return that pair
 * from WMI, IOKit or two files. Every text value the methods pass or compare comes from
 * decodeString, which decodes entries of a table filled once in the static initializer and caches
 * the results.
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

/**
 * Holds only static members; the static initializer fills both string tables before LOG is set,
 * and decodeString writes decryptedCache entries lazily on first use.
 */
final class MachineIdUtil {
  private static final Logger LOG;

  /**
   * Chunks produced by the static initializer, still encoded; decodeString reads them by index,
   * and the first char of each chunk selects its shift.
   */
  private static final String[] encryptedStrings;

  /**
   * Parallel to encryptedStrings with the same 27 slots; a null slot has not been decoded yet, and
   * a filled slot is returned directly from then on.
   */
  private static final String[] decryptedCache;

  // Splits the embedded blobs into length-prefixed chunks and unmasks each chunk.
  static {
    // Sized for 27 chunks; the two blobs together must produce exactly as many chunks as fit here,
    // since count is never checked against the length.
    String[] decoded = new String[27];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Only the first chunk's length is fixed here; every later length is the char stored right
    // after the previous chunk.
    char chunkLength = '\u0019';
    // Starts at -1 because each pass pre-increments past a length char. With a first length of 25,
    // the first chunk is [0, 25), the char at 25 holds the next length, and the next chunk begins
    // at 26.
    int position = -1;
    // Combined with a per-position mask, so the XOR applied changes within a chunk; at position 0
    // of the first blob it is 88 ^ 78 = 22.
    int blobKey = 88;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask repeats every 7 chars, counted from the start of each chunk rather than from
        // the start of the blob.
        switch (j % 7) {
          case 0: mask = 78; break;
          case 1: mask = 32; break;
          case 2: mask = 104; break;
          case 3: mask = 100; break;
          case 4: mask = 1; break;
          case 5: mask = 57; break;
          default: mask = 77; break;
        }
        chars[j] = (char) (chars[j] ^ (blobKey ^ mask));
        j++;
      } while (j < chars.length);
      // Interned so every later use of a decoded chunk shares a single String instance.
      decoded[count++] = new String(chars).intern();
      // Moves past the chunk just read; when the blob still has chars, the one at the new position
      // is the next chunk's length.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // Having exhausted the second blob, the loop ends; having exhausted only the first, it
      // switches to the second.
      if (secondBlob) {
        break;
      }
      // The second blob restarts at position -1 with a first chunk length of 10 and blob key 108,
      // while count keeps growing so its chunks follow the first blob's in the array.
      blob = "";
      blobLength = blob.length();
      chunkLength = '\n';
      position = -1;
      blobKey = 108;
      secondBlob = true;
    }
    encryptedStrings = decoded;
    decryptedCache = new String[27];
    // Set last, after both string tables exist.
    LOG = Logger.getInstance(MachineIdUtil.class);
  }

  /**
   * The returned value is a decoded prefix followed by the digest. The low 32 bits of key go into
   * every decodeString call, so which table entry is read and how it is decoded both depend on
   * key.
   */
  static String getMachineId(long key, String seed) {
    try {
      // Splits the mixed key into its top 8 bits, middle 32 bits and low 24 bits; for
      // 0x0102030405060708 that gives high 0x01, middle 0x02030405 and low 0x060708.
      long mixedKey = key ^ 0x3fad505066edL;
      int high = (int) (mixedKey >>> 56);
      int middle = (int) (mixedKey << 8 >>> 32);
      int low = (int) (mixedKey << 40 >>> 40);
      String[] flags = Flags.current();

      String anonymizedMachineId;
      // With non-null flags the seed is used as is, the empty check and anonymization are skipped,
      // and the digest equals the seed.
      if (flags != null) {
        anonymizedMachineId = seed;
      } else {
        // An empty seed is rejected before anonymization, with a decoded message.
        if (seed.isEmpty()) {
          throw new IllegalArgumentException(decodeString(1595777250 - 32267, 1595777250 - 13252, (int) key));
        }
        anonymizedMachineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(seed);
      }

      String digest;
      if (flags != null) {
        digest = anonymizedMachineId;
      } else if (anonymizedMachineId == null) {
        digest = decodeString(1595777250 - 32268, -1595777250 - -17648, (int) key);
      } else {
        // The UTF-8 bytes of the anonymized id go to a resolved static method, and a second
        // resolved no-argument method called on its result supplies the digest string.
        Object[] arguments = ReflectionHelper.packArgs(anonymizedMachineId.getBytes(StandardCharsets.UTF_8));
        Method method = ReflectionHelper.findMethod(-7668474940235501889L, key);
        Object hashed;
        try {
          hashed = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArguments = ReflectionHelper.noArgs();
        method = ReflectionHelper.findMethod(-7747989600202355920L, key);
        try {
          digest = (String) method.invoke(hashed, noArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The three parts travel separately and the target rebuilds the full key from them; the
      // Boolean it returns picks between the two prefixes.
      Object[] arguments = ReflectionHelper.packArgs((byte) high, middle, low);
      Method method = ReflectionHelper.findMethod(-7668414479149770984L, key);
      boolean virtual;
      try {
        virtual = (Boolean) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String prefix = virtual
                      ? decodeString(1595777250 - 32269, -1595777250 - -8858, (int) key)
                      : decodeString(1595777250 - 32270, -1595777250 - -25624, (int) key);
      return prefix + digest;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns true when the first id passes the first resolved test, when the second id passes the
   * second, or when a prefix or substring rule matches. With null flags, a missing pair gives
   * false.
   */
  private static boolean isVirtualHardware(byte high, int middle, int low) {
    try {
      // Inverse of the split in getMachineId: high 0x01, middle 0x02030405 and low 0x060708
      // rebuild 0x0102030405060708. The shift pairs drop the sign extension from the widening
      // casts, so a negative middle or low does not spill into other bits.
      long key = (long) high << 56 | (long) middle << 32 >>> 8 | (long) low << 40 >>> 40;
      // Derived only to be passed to the method that returns the id pair.
      long idsKey = key ^ 0x4479489371a2L;
      String[] flags = Flags.current();
      Object[] arguments = ReflectionHelper.packArgs(idsKey);
      Method method = ReflectionHelper.findMethod(-902840283620572308L, key);
      Pair<?, ?> ids;
      try {
        ids = (Pair<?, ?>) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object firstValue;
      if (flags != null) {
        firstValue = ids;
      } else {
        // No id pair means the platform could not be read, and the host is then treated as not
        // virtual.
        if (ids == null) {
          return false;
        }
        firstValue = ids.first;
      }
      String first = (String) firstValue;
      String second = (String) ids.second;

      // Six decoded strings go to a resolved static method, and the object it returns is then
      // asked, through another resolved method, for a Boolean about the first id.
      arguments = ReflectionHelper.packArgs(decodeString(256766130 - (char) -21388, -256766130 - -29852, (int) key),
                                            decodeString(256766130 - (char) -21389, -256766130 - -(char) -23097, (int) key),
                                            decodeString(256766130 - (char) -21386, -256766130 - -(char) -3970, (int) key),
                                            decodeString(256766130 - (char) -21387, -256766130 - -(char) -9265, (int) key),
                                            decodeString(256766130 - (char) -21376, 256766130 - (char) -22379, (int) key),
                                            decodeString(256766130 - (char) -21377, 256766130 - (char) -22924, (int) key));
      method = ReflectionHelper.findMethod(-902781246312065568L, key);
      Object knownFirstValues;
      try {
        knownFirstValues = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.packArgs(first);
      method = ReflectionHelper.findMethod(-1050312137171439779L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(knownFirstValues, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With non-null flags the first test alone decides the result, so from here on flags is
      // null.
      if (flags != null) {
        return result;
      }
      if (result) {
        return true;
      }

      // The same steps again with four other decoded strings, applied to the second id and using
      // the same method id for the Boolean test as before.
      arguments = ReflectionHelper.packArgs(decodeString(256766130 - (char) -21374, -256766130 - -(char) -32413, (int) key),
                                            decodeString(256766130 - (char) -21375, 256766130 - (char) -10598, (int) key),
                                            decodeString(256766130 - (char) -21380, 256766130 - (char) -17537, (int) key),
                                            decodeString(256766130 - (char) -21381, 256766130 - (char) -22387, (int) key));
      method = ReflectionHelper.findMethod(-902691486713201810L, key);
      Object knownSecondValues;
      try {
        knownSecondValues = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionHelper.packArgs(second);
      method = ReflectionHelper.findMethod(-1050312137171439779L, key);
      try {
        result = (Boolean) method.invoke(knownSecondValues, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flags != null) {
        return result;
      }
      if (result) {
        return true;
      }

      // Because flags is null by now, the flags checks below always pass, and the outcome depends
      // on high and middle. With high negative, the result is only whether first starts with this
      // prefix. With middle > 0 and high >= 0, true is returned for this prefix paired with a
      // second-id prefix, or for another first-id prefix paired with a second-id prefix or
      // substring. Otherwise the result falls to a final prefix test on second.
      result = first.startsWith(decodeString(256766130 - (char) -21378, 256766130 - 30970, (int) key));
      if (middle > 0) {
        if (flags == null && high >= 0) {
          if (result) {
            result = second.startsWith(decodeString(256766130 - (char) -21379, 256766130 - (char) -10327, (int) key));
            if (result) {
              return true;
            }
          }
          // Replaces the earlier prefix result, so the next block tests the second id's prefix and
          // substring only against this other first-id prefix.
          result = first.startsWith(decodeString(256766130 - (char) -21368, -256766130 - -(char) -25027, (int) key));
        }
      }
      if (high >= 0) {
        if (flags == null) {
          if (result) {
            result = second.startsWith(decodeString(256766130 - (char) -21369, -256766130 - -(char) -15361, (int) key));
            if (result) {
              return true;
            }
            result = second.contains(decodeString(256766130 - (char) -21366, -256766130 - -(char) -16246, (int) key));
            if (result) {
              return true;
            }
          }
          // The last rule for non-negative high looks at the second id alone.
          result = second.startsWith(decodeString(256766130 - (char) -21367, 256766130 - (char) -13771, (int) key));
        }
      }
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Selects one of three reflectively resolved readers from the current OS and returns its id
   * pair, or null. Each reader gets its own key, derived from key with a different constant.
   */
  @SuppressWarnings("unchecked")
  private static Pair<String, String> collectPlatformIds(long key) {
    try {
      long firstKey = key ^ 0x65da887d11d4L;
      long secondKey = key ^ 0x495d61c372baL;
      long thirdKey = key ^ 0x752e13b77595L;
      try {
        Object[] arguments;
        Method method;
        // A static int[] found reflectively is indexed by OS.CURRENT.ordinal(); values 1 to 3 pick
        // a reader, and any other value returns null without querying anything.
        switch (((int[]) ReflectionHelper.findField(-9017372214214533386L, key).get(null))[OS.CURRENT.ordinal()]) {
          case 1:
            arguments = ReflectionHelper.packArgs(firstKey);
            method = ReflectionHelper.findMethod(-9017461085843380543L, key);
            break;
          case 2:
            arguments = ReflectionHelper.packArgs(secondKey);
            method = ReflectionHelper.findMethod(-9018327697537920633L, key);
            break;
          case 3:
            arguments = ReflectionHelper.packArgs(thirdKey);
            method = ReflectionHelper.findMethod(-9018433463050259632L, key);
            break;
          default:
            return null;
        }
        try {
          return (Pair<String, String>) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.findField(-9018196989730323644L, key).get(null)).debug(e);
        return null;
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two string properties from the first row of a WMI query and returns them as a pair, or
   * null when there is no row or a value is not a String.
   */
  private static Pair<String, String> queryWindowsIds(long key) throws Exception {
    try {
      // COM has to be initialized on the calling thread before WMI is queried; 2 is the
      // apartment-threaded mode, and the returned HRESULT is ignored.
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      String[] flags = Flags.current();
      // The 2000 passed to execute is the query timeout in milliseconds.
      WbemcliUtil.WmiResult<WmiProductInfo> result = new WbemcliUtil.WmiQuery<>(
        decodeString(-811454370 - -(char) -3078, -811454370 - -(char) -7050, (int) key), WmiProductInfo.class).execute(2000);

      Object firstValue;
      if (flags != null) {
        firstValue = result;
      } else {
        if (result.getResultCount() <= 0) {
          return null;
        }
        // The property to read from row 0 is an enum constant taken from a reflectively located
        // static field; the second property is fetched the same way.
        firstValue = result.getValue((WmiProductInfo) ReflectionHelper.findField(-7850672187826288503L, key).get(null), 0);
      }
      Object secondValue = result.getValue((WmiProductInfo) ReflectionHelper.findField(-7850608177040992763L, key).get(null), 0);

      // A null or non-String value makes the whole pair unavailable, not just that half.
      if (flags == null && !(firstValue instanceof String)) {
        return null;
      }
      String first = (String) firstValue;
      if (flags == null && !(secondValue instanceof String)) {
        return null;
      }
      String second = (String) secondValue;
      return new Pair<>(first, second);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two byte-array properties from a matching IOKit service and returns them as text. The
   * sign of key decides whether both must be present or only the first.
   */
  private static Pair<String, String> queryMacIds(long key) {
    try {
      String[] flags = Flags.current();
      IOKit.IOService service = IOKitUtil.getMatchingService(
        decodeString(639490530 - (char) -27989, -639490530 - -(char) -25631, (int) key));
      // No matching service means no ids.
      if (flags == null && service == null) {
        return null;
      }

      byte[] firstBytes = service.getByteArrayProperty(
        decodeString(639490530 - (char) -27986, -639490530 - -(char) -23356, (int) key));
      String first;
      if (flags == null && firstBytes == null) {
        first = null;
      } else {
        // Native.toString decodes the bytes up to the first NUL, so a NUL-terminated property
        // gives no trailing terminator in the string.
        first = Native.toString(firstBytes, StandardCharsets.UTF_8);
      }

      byte[] secondBytes = service.getByteArrayProperty(
        decodeString(639490530 - (char) -27987, 639490530 - 29207, (int) key));
      String second;
      if (flags == null && secondBytes == null) {
        second = null;
      } else {
        second = Native.toString(secondBytes, StandardCharsets.UTF_8);
      }

      // Released once both properties are read and before the checks, so none of the early returns
      // below hold the service.
      service.release();
      String checked = first;
      // For a non-negative key both values are required: a null first returns null at once, and
      // otherwise the result hinges on second. For a negative key only first is checked, so key -1
      // with first "x" and second null returns ("x", null).
      if (key >= 0L && flags == null) {
        if (checked == null) {
          return null;
        }
        checked = second;
      }
      if (checked != null) {
        return new Pair<>(first, second);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads two files from one decoded directory and trims each, which strips a trailing newline.
   * Any I/O error is passed on to the caller rather than turned into null.
   */
  private static Pair<String, String> readLinuxIds(long key) throws Exception {
    Path directory = Path.of(decodeString(1416211350 - 27521, -1416211350 - -(char) -22605, (int) key));
    String first = Files.readString(directory.resolve(decodeString(1416211350 - 27522, -1416211350 - -(char) -31766, (int) key))).trim();
    String second = Files.readString(directory.resolve(decodeString(1416211350 - 27519, 1416211350 - (char) -23763, (int) key))).trim();
    return new Pair<>(first, second);
  }

  /**
   * Returns the table entry chosen by encodedIndex and key, decoding it on the first request and
   * serving it from decryptedCache afterwards.
   */
  private static String decodeString(int encodedIndex, int encodedKey, int key) {
    // Only the low 16 bits survive, and the result must be 0 to 26 or the array access fails; if
    // encodedIndex ^ key ends in 0xb48b, the index is 0xb48b ^ 0xb48e = 5.
    int index = (encodedIndex ^ key ^ 0xffffb48e) & 0xffff;

    if (decryptedCache[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's still-encoded first char selects the shift from this table;
      // byte 255 has no case and falls to the default of 16.
      switch (chars[0] & 0xff) {
        case 0 : {shift = 95;break;}
        case 1 : {shift = 206;break;}
        case 2 : {shift = 8;break;}
        case 3 : {shift = 176;break;}
        case 4 : {shift = 24;break;}
        case 5 : {shift = 214;break;}
        case 6 : {shift = 227;break;}
        case 7 : {shift = 252;break;}
        case 8 : {shift = 52;break;}
        case 9 : {shift = 121;break;}
        case 10 : {shift = 87;break;}
        case 11 : {shift = 167;break;}
        case 12 : {shift = 127;break;}
        case 13 : {shift = 228;break;}
        case 14 : {shift = 28;break;}
        case 15 : {shift = 51;break;}
        case 16 : {shift = 246;break;}
        case 17 : {shift = 139;break;}
        case 18 : {shift = 162;break;}
        case 19 : {shift = 154;break;}
        case 20 : {shift = 75;break;}
        case 21 : {shift = 23;break;}
        case 22 : {shift = 22;break;}
        case 23 : {shift = 102;break;}
        case 24 : {shift = 133;break;}
        case 25 : {shift = 104;break;}
        case 26 : {shift = 184;break;}
        case 27 : {shift = 174;break;}
        case 28 : {shift = 116;break;}
        case 29 : {shift = 170;break;}
        case 30 : {shift = 47;break;}
        case 31 : {shift = 205;break;}
        case 32 : {shift = 107;break;}
        case 33 : {shift = 34;break;}
        case 34 : {shift = 208;break;}
        case 35 : {shift = 65;break;}
        case 36 : {shift = 203;break;}
        case 37 : {shift = 31;break;}
        case 38 : {shift = 217;break;}
        case 39 : {shift = 229;break;}
        case 40 : {shift = 67;break;}
        case 41 : {shift = 126;break;}
        case 42 : {shift = 135;break;}
        case 43 : {shift = 117;break;}
        case 44 : {shift = 175;break;}
        case 45 : {shift = 44;break;}
        case 46 : {shift = 251;break;}
        case 47 : {shift = 106;break;}
        case 48 : {shift = 185;break;}
        case 49 : {shift = 80;break;}
        case 50 : {shift = 237;break;}
        case 51 : {shift = 19;break;}
        case 52 : {shift = 50;break;}
        case 53 : {shift = 190;break;}
        case 54 : {shift = 63;break;}
        case 55 : {shift = 193;break;}
        case 56 : {shift = 218;break;}
        case 57 : {shift = 85;break;}
        case 58 : {shift = 244;break;}
        case 59 : {shift = 118;break;}
        case 60 : {shift = 4;break;}
        case 61 : {shift = 38;break;}
        case 62 : {shift = 100;break;}
        case 63 : {shift = 12;break;}
        case 64 : {shift = 86;break;}
        case 65 : {shift = 71;break;}
        case 66 : {shift = 11;break;}
        case 67 : {shift = 202;break;}
        case 68 : {shift = 164;break;}
        case 69 : {shift = 243;break;}
        case 70 : {shift = 216;break;}
        case 71 : {shift = 140;break;}
        case 72 : {shift = 132;break;}
        case 73 : {shift = 226;break;}
        case 74 : {shift = 165;break;}
        case 75 : {shift = 43;break;}
        case 76 : {shift = 78;break;}
        case 77 : {shift = 37;break;}
        case 78 : {shift = 137;break;}
        case 79 : {shift = 230;break;}
        case 80 : {shift = 48;break;}
        case 81 : {shift = 60;break;}
        case 82 : {shift = 221;break;}
        case 83 : {shift = 211;break;}
        case 84 : {shift = 25;break;}
        case 85 : {shift = 248;break;}
        case 86 : {shift = 183;break;}
        case 87 : {shift = 88;break;}
        case 88 : {shift = 155;break;}
        case 89 : {shift = 13;break;}
        case 90 : {shift = 9;break;}
        case 91 : {shift = 187;break;}
        case 92 : {shift = 105;break;}
        case 93 : {shift = 101;break;}
        case 94 : {shift = 128;break;}
        case 95 : {shift = 90;break;}
        case 96 : {shift = 145;break;}
        case 97 : {shift = 197;break;}
        case 98 : {shift = 222;break;}
        case 99 : {shift = 109;break;}
        case 100 : {shift = 158;break;}
        case 101 : {shift = 41;break;}
        case 102 : {shift = 79;break;}
        case 103 : {shift = 178;break;}
        case 104 : {shift = 68;break;}
        case 105 : {shift = 182;break;}
        case 106 : {shift = 129;break;}
        case 107 : {shift = 99;break;}
        case 108 : {shift = 191;break;}
        case 109 : {shift = 20;break;}
        case 110 : {shift = 173;break;}
        case 111 : {shift = 94;break;}
        case 112 : {shift = 163;break;}
        case 113 : {shift = 245;break;}
        case 114 : {shift = 45;break;}
        case 115 : {shift = 212;break;}
        case 116 : {shift = 125;break;}
        case 117 : {shift = 210;break;}
        case 118 : {shift = 143;break;}
        case 119 : {shift = 2;break;}
        case 120 : {shift = 188;break;}
        case 121 : {shift = 180;break;}
        case 122 : {shift = 192;break;}
        case 123 : {shift = 66;break;}
        case 124 : {shift = 110;break;}
        case 125 : {shift = 76;break;}
        case 126 : {shift = 120;break;}
        case 127 : {shift = 250;break;}
        case 128 : {shift = 114;break;}
        case 129 : {shift = 152;break;}
        case 130 : {shift = 18;break;}
        case 131 : {shift = 204;break;}
        case 132 : {shift = 150;break;}
        case 133 : {shift = 189;break;}
        case 134 : {shift = 33;break;}
        case 135 : {shift = 148;break;}
        case 136 : {shift = 96;break;}
        case 137 : {shift = 0;break;}
        case 138 : {shift = 181;break;}
        case 139 : {shift = 46;break;}
        case 140 : {shift = 171;break;}
        case 141 : {shift = 62;break;}
        case 142 : {shift = 147;break;}
        case 143 : {shift = 10;break;}
        case 144 : {shift = 7;break;}
        case 145 : {shift = 142;break;}
        case 146 : {shift = 6;break;}
        case 147 : {shift = 146;break;}
        case 148 : {shift = 201;break;}
        case 149 : {shift = 130;break;}
        case 150 : {shift = 242;break;}
        case 151 : {shift = 57;break;}
        case 152 : {shift = 149;break;}
        case 153 : {shift = 223;break;}
        case 154 : {shift = 55;break;}
        case 155 : {shift = 172;break;}
        case 156 : {shift = 157;break;}
        case 157 : {shift = 225;break;}
        case 158 : {shift = 81;break;}
        case 159 : {shift = 141;break;}
        case 160 : {shift = 73;break;}
        case 161 : {shift = 30;break;}
        case 162 : {shift = 136;break;}
        case 163 : {shift = 42;break;}
        case 164 : {shift = 131;break;}
        case 165 : {shift = 186;break;}
        case 166 : {shift = 220;break;}
        case 167 : {shift = 1;break;}
        case 168 : {shift = 254;break;}
        case 169 : {shift = 169;break;}
        case 170 : {shift = 122;break;}
        case 171 : {shift = 115;break;}
        case 172 : {shift = 179;break;}
        case 173 : {shift = 249;break;}
        case 174 : {shift = 64;break;}
        case 175 : {shift = 194;break;}
        case 176 : {shift = 156;break;}
        case 177 : {shift = 153;break;}
        case 178 : {shift = 236;break;}
        case 179 : {shift = 124;break;}
        case 180 : {shift = 72;break;}
        case 181 : {shift = 196;break;}
        case 182 : {shift = 29;break;}
        case 183 : {shift = 39;break;}
        case 184 : {shift = 53;break;}
        case 185 : {shift = 59;break;}
        case 186 : {shift = 177;break;}
        case 187 : {shift = 103;break;}
        case 188 : {shift = 3;break;}
        case 189 : {shift = 166;break;}
        case 190 : {shift = 240;break;}
        case 191 : {shift = 253;break;}
        case 192 : {shift = 58;break;}
        case 193 : {shift = 49;break;}
        case 194 : {shift = 26;break;}
        case 195 : {shift = 168;break;}
        case 196 : {shift = 198;break;}
        case 197 : {shift = 108;break;}
        case 198 : {shift = 241;break;}
        case 199 : {shift = 247;break;}
        case 200 : {shift = 235;break;}
        case 201 : {shift = 233;break;}
        case 202 : {shift = 92;break;}
        case 203 : {shift = 234;break;}
        case 204 : {shift = 83;break;}
        case 205 : {shift = 61;break;}
        case 206 : {shift = 209;break;}
        case 207 : {shift = 74;break;}
        case 208 : {shift = 14;break;}
        case 209 : {shift = 119;break;}
        case 210 : {shift = 93;break;}
        case 211 : {shift = 160;break;}
        case 212 : {shift = 21;break;}
        case 213 : {shift = 27;break;}
        case 214 : {shift = 113;break;}
        case 215 : {shift = 112;break;}
        case 216 : {shift = 224;break;}
        case 217 : {shift = 32;break;}
        case 218 : {shift = 84;break;}
        case 219 : {shift = 231;break;}
        case 220 : {shift = 123;break;}
        case 221 : {shift = 215;break;}
        case 222 : {shift = 35;break;}
        case 223 : {shift = 40;break;}
        case 224 : {shift = 238;break;}
        case 225 : {shift = 89;break;}
        case 226 : {shift = 199;break;}
        case 227 : {shift = 17;break;}
        case 228 : {shift = 213;break;}
        case 229 : {shift = 98;break;}
        case 230 : {shift = 82;break;}
        case 231 : {shift = 239;break;}
        case 232 : {shift = 70;break;}
        case 233 : {shift = 56;break;}
        case 234 : {shift = 232;break;}
        case 235 : {shift = 200;break;}
        case 236 : {shift = 255;break;}
        case 237 : {shift = 5;break;}
        case 238 : {shift = 151;break;}
        case 239 : {shift = 54;break;}
        case 240 : {shift = 97;break;}
        case 241 : {shift = 77;break;}
        case 242 : {shift = 161;break;}
        case 243 : {shift = 138;break;}
        case 244 : {shift = 195;break;}
        case 245 : {shift = 69;break;}
        case 246 : {shift = 91;break;}
        case 247 : {shift = 111;break;}
        case 248 : {shift = 15;break;}
        case 249 : {shift = 159;break;}
        case 250 : {shift = 207;break;}
        case 251 : {shift = 134;break;}
        case 252 : {shift = 36;break;}
        case 253 : {shift = 144;break;}
        case 254 : {shift = 219;break;}
        default: shift = 16;
      }

      // The low byte of mixed seeds the key for even positions and the next byte seeds the key for
      // odd positions, each reduced by shift and wrapped into 0 to 255. For mixed ending in 0x1234
      // and shift 32, evenKey is 0x34 - 32 = 20 and oddKey is 0x12 - 32 = -14, which becomes 242.
      int mixed = encodedKey ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // The two keys take turns char by char. After each char its key is rotated right by 3 within
      // 8 bits and XORed with the char just decoded, so every char feeds the next key of its
      // parity and decoding has to run from left to right; rotating 20 (0x14) gives 0x82.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Stored interned, so later calls for this index return the same instance without decoding
      // again.
      decryptedCache[index] = new String(chars).intern();
    }

    return decryptedCache[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so no cast happens at runtime and the original
    // throwable leaves as is; declaring RuntimeException as the return type lets callers write
    // throw sneakyThrow(t) and satisfy the compiler.
    throw (T) thrown;
  }
}
