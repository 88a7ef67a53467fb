/*
 * Collects a pair of system identifiers for the current platform and turns a fallback id into a
 * prefixed machine id string. The platform reader is chosen from an int table indexed by
 * OS.CURRENT.ordinal(): codes 1 and 3 pass one derived long, and code 2 passes a long plus a char,
 * the same parameter shapes the three reader methods below declare. Any other code, or any
 * failure, gives null. Calls between steps go through ReflectionHelper lookups keyed by long
 * constants and run reflectively, with InvocationTargetException unwrapped so the callee's own
 * exception surfaces. Every literal string comes from decrypt, which reads the table the static
 * initializer builds once and caches each decoded entry.
 */
package com.intellij.ide.proxy;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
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
 * Reads platform-specific identifiers and derives an anonymized machine id from them.
 *
 * <p>Platform probing is best-effort: on failure the probe returns {@code null}.
 */
final class MachineIdProbe {
  // Obfuscated string table. Decoded lazily; see {@link #decrypt}.
  private static final Logger LOGGER;
  /**
   * Holds the 27 entries decoded by the static initializer; decrypt picks one by its bucket index
   * and never writes here.
   */
  private static final String[] STRINGS;
  /**
   * Same length as STRINGS; a null slot means that entry has not been through decrypt yet, and
   * once set it is returned for every later call with the same bucket.
   */
  private static final String[] STRING_CACHE;

  static {
    // Builds the 27-entry table from two encoded sources. Each source is a run of chunks where the
    // char after a chunk gives the next chunk's length. The first source starts with length 25 and
    // width 19, the second with length 10 and width 56.
    String[] decoded = new String[27];
    int count = 0;

    String source = "";
    int sourceLength = ""
      .length();
    char step = 25;
    int pos = -1;

    outer:
    while (true) {
      int width = 19;
      pos++;
      String chunk = source.substring(pos, pos + step);

      // state -1 marks the first source and becomes 0 once the second source begins, which is what
      // phase tests below.
      int state = -1;

      while (true) {
        int phase = state;
        int phaseCopy = state;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int idx0 = 0;
        int limit = charCount;

        char[] chars1 = chars;
        int mask = width;
        int needLoop;
        // A one-char chunk skips the bounds check and goes straight to the XOR step; longer chunks
        // first compare idx0 with limit.
        if (charCount <= 1) {
          needLoop = 0;
        } else {
          needLoop = 1;
        }

        while (true) {
          if (needLoop != 0) {
            int limit2 = limit;
            char[] chars2 = chars1;
            int idx2 = mask;
            limit = limit2;
            // While characters remain, needLoop is cleared so the XOR loop below handles the next
            // one; once idx0 reaches limit the chunk is complete.
            if (limit2 > idx0) {
              needLoop = 0;
              continue;
            }
            String str = new String(chars1).intern();
            int limitCopy = limit;

            // Phase 0 (second source) finishes the table when its chunks run out. Any other phase
            // (first source) moves on to its next chunk or, when exhausted, switches to the second
            // source.
            switch (phase) {
              case 0:
                decoded[count++] = str;
                if ((pos += step) < sourceLength) {
                  step = source.charAt(pos);
                  break;
                }

                // Set only after both sources are decoded, so decrypt can rely on STRINGS and
                // STRING_CACHE being assigned; the logger is created last.
                STRINGS = decoded;
                STRING_CACHE = new String[27];
                LOGGER = Logger.getInstance(MachineIdProbe.class);
                break outer;

              default:
                decoded[count++] = str;
                if ((pos += step) < sourceLength) {
                  step = source.charAt(pos);
                  continue outer;
                }

                // Resets position and step for the second source; pos is -1 so the pos++ below
                // lands on its first chunk.
                source = "";
                sourceLength = ""
                  .length();
                step = 10;
                pos = -1;
                break;
            }
            width = 56;
            pos++;
            chunk = source.substring(pos, pos + step);

            state = 0;
            break;
          }

          int mask2 = mask;
          char[] chars4 = chars1;
          int idx4 = idx0;

          while (true) {
            char[] chars3 = chars4;
            int idx3 = idx4;
            int mask3 = mask2;

            char cur = chars4[idx4];
            int keyByte;

            // Each char is XORed with width ^ keyByte, where keyByte cycles through seven values
            // by position. For example, the first char of a first-source chunk uses 19 ^ 15 = 28,
            // and of a second-source chunk 56 ^ 15 = 55.
            switch (idx0 % 7) {
              case 0:
                keyByte = 15;
                break;

              case 1:
                keyByte = 41;
                break;

              case 2:
                keyByte = 124;
                break;

              case 3:
                keyByte = 21;
                break;

              case 4:
                keyByte = 123;
                break;

              case 5:
                keyByte = 31;
                break;

              default:
                keyByte = 37;
                break;
            }

            chars3[idx3] = (char)(cur ^ (mask3 ^ keyByte));
            idx0++;

            // width is only ever 19 or 56, so this returns to the bounds check after every single
            // char.
            if (mask != 0) {
              needLoop = 1;
              break;
            }

            mask2 = mask;
            chars4 = chars1;
            idx4 = mask;
          }
        }
      }
    }
  }

  /**
   * Turns __fallbackId into prefix plus encoded id. The session key is XORed with a constant and
   * split into its upper bits (key >>> 16) and low 16 bits. For example, a 48-bit key
   * 0x123456789ABC gives __hi48 0x12345678 and __lo16 0x9ABC, the split that matchesKnownIds and
   * readMacIds rejoin with key << 16 | lo16.
   */
  static String buildMachineId(long __sessionKey, String __fallbackId) {
    try {
      long __key = __sessionKey ^ 0x67370b0c82b1L;
      long __hi48 = __key >>> 16;
      int __lo16 = (int)(__key << 48 >>> 48);
      int[] __table = ObfuscationTable.getTable();
      String machineId = __fallbackId;
      // With no table the fallback must be non-empty: an empty one throws IllegalArgumentException
      // and a null one throws NullPointerException from isEmpty, both passed on by rethrow.
      // Otherwise MachineIdManager anonymizes it.
      if (__table == null) {
        if (machineId.isEmpty()) {
          throw new IllegalArgumentException(decrypt(-2110095930 - 1817, 2110095930 + 13368, (int)__sessionKey));
        }
        machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(__fallbackId);
      }

      String anonymized = machineId;
      String encodedId;
      // With a table the id is used as is. Otherwise its UTF-8 bytes go to a static reflective
      // call, whose result supplies the String through a no-arg instance call. A null id falls
      // back to a fixed decrypted string.
      if (__table != null) {
        encodedId = anonymized;
      } else if (anonymized != null) {
        Object[] args = ReflectionHelper.bytesArgs(anonymized.getBytes(StandardCharsets.UTF_8));
        Method method = ReflectionHelper.findMethod(-2528851392226472940L, __sessionKey);
        Object converted;
        try {
          converted = method.invoke(null, args);
        } catch (InvocationTargetException itex) {
          throw itex.getTargetException();
        }
        args = ReflectionHelper.noArgs();
        method = ReflectionHelper.findMethod(-2585411414849199188L, __sessionKey);
        try {
          encodedId = (String)method.invoke(converted, args);
        } catch (InvocationTargetException il) {
          throw il.getTargetException();
        }
      } else {
        encodedId = decrypt(-2110095930 - 1818, -2110095930 - 21643, (int)__sessionKey);
      }

      // The boolean from this lookup picks which of two decrypted prefixes goes in front of the
      // encoded id.
      Object[] args = ReflectionHelper.longCharArgs(__hi48, (char)__lo16);
      Method method = ReflectionHelper.findMethod(-2528786163531040227L, __sessionKey);
      boolean matched;
      try {
        matched = (Boolean)method.invoke(null, args);
      } catch (InvocationTargetException il) {
        throw il.getTargetException();
      }

      String prefix;
      if (matched) {
        prefix = decrypt(-2110095930 - 1815, -2110095930 - 968, (int)__sessionKey);
      } else {
        prefix = decrypt(-2110095930 - 1816, -2110095930 - 1228, (int)__sessionKey);
      }

      return prefix + encodedId;
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Fetches the id pair through a reflective call and reports whether it matches known values. It
   * first checks two lookups built from decrypted string lists, then falls back to prefix and
   * substring tests.
   */
  private static boolean matchesKnownIds(long __sessionKey, char __lo16) {
    try {
      // Rejoins a key split as in buildMachineId: the upper bits shift back by 16 and the char's
      // 16 bits fill the low end.
      long __key = __sessionKey << 16 | (long)__lo16 << 48 >>> 48;
      long __platformKey = __key ^ 0x7fb159a836aaL;
      int[] __table = ObfuscationTable.getTable();
      Object[] args = ReflectionHelper.longArgs(__platformKey);
      Method method = ReflectionHelper.findMethod(6797745193637527416L, __key);
      Pair<String, String> ids;
      try {
        ids = (Pair<String, String>)method.invoke(null, args);
      } catch (InvocationTargetException itex) {
        throw itex.getTargetException();
      }

      Object firstObj;
      // Without a table, a missing pair means no match.
      if (__table != null) {
        firstObj = ids;
      } else if (ids == null) {
        return false;
      } else {
        firstObj = ids.first;
      }
      String firstId = (String)firstObj;
      String secondId = ids.second;

      // Six decrypted strings go to one static call, and four go to another below. Each returned
      // object is asked, through the same method key, about firstId and secondId respectively. A
      // true from either ends the method, and with a table present the first check's result is
      // returned directly.
      Object[] args2 = ReflectionHelper.stringArgs(
        decrypt(-1992919350 - -32078, 1992919350 - 27607, (int)__key),
        decrypt(-1992919350 - -32079, -1992919350 - -13794, (int)__key),
        decrypt(-1992919350 - -32080, -1992919350 - -18719, (int)__key),
        decrypt(-1992919350 - -32081, -1992919350 - -25194, (int)__key),
        decrypt(-1992919350 - -32074, 1992919350 - (char)-32473, (int)__key),
        decrypt(-1992919350 - -32075, -1992919350 - -27986, (int)__key));
      Method method2 = ReflectionHelper.findMethod(6797677578149471659L, __key);
      Object firstKnown;
      try {
        firstKnown = method2.invoke(null, args2);
      } catch (InvocationTargetException itex) {
        throw itex.getTargetException();
      }

      Object[] args3 = ReflectionHelper.stringArgs(firstId);
      Method method3 = ReflectionHelper.findMethod(6782336493395597834L, __key);
      boolean matched;
      try {
        matched = (Boolean)method3.invoke(firstKnown, args3);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }

      if (__table != null || matched) {
        return matched;
      }

      Object[] args4 = ReflectionHelper.stringArgs(
        decrypt(-1992919350 - -32076, 1992919350 - 4906, (int)__key),
        decrypt(-1992919350 - -32077, 1992919350 - 21131, (int)__key),
        decrypt(-1992919350 - -32070, 1992919350 - (char)-31558, (int)__key),
        decrypt(-1992919350 - -32071, -1992919350 - -10972, (int)__key));
      Method method4 = ReflectionHelper.findMethod(6824460083553884543L, __key);
      Object secondKnown;
      try {
        secondKnown = method4.invoke(null, args4);
      } catch (InvocationTargetException itex) {
        throw itex.getTargetException();
      }

      Object[] args5 = ReflectionHelper.stringArgs(secondId);
      Method method5 = ReflectionHelper.findMethod(6782336493395597834L, __key);
      try {
        matched = (Boolean)method5.invoke(secondKnown, args5);
      } catch (InvocationTargetException iex) {
        throw iex.getTargetException();
      }

      if (__table != null || matched) {
        return matched;
      }

      // These are the fallback prefix tests. If __lo16 is zero or a table is present, the result
      // is only whether firstId starts with this prefix. The extra branches need a table-free call
      // with nonzero __lo16, and the first of them also needs a non-negative __sessionKey.
      matched = firstId.startsWith(decrypt(-1992919350 - -32072, 1992919350 - 15721, (int)__key));
      if (__sessionKey >= 0L && __table == null && __lo16 > '\0') {
        if (matched
          && secondId.startsWith(decrypt(-1992919350 - -32073, -1992919350 - -2493, (int)__key))) {
          return true;
        }
        matched = firstId.startsWith(decrypt(-1992919350 - -32066, 1992919350 - 18981, (int)__key));
      }

      if (__lo16 > '\0' && __table == null) {
        if (matched) {
          if (secondId.startsWith(decrypt(-1992919350 - -32067, 1992919350 - 32683, (int)__key))) {
            return true;
          }
          if (secondId.contains(decrypt(-1992919350 - -32068, -1992919350 - -24130, (int)__key))) {
            return true;
          }
        }
        // When nothing above returned true, the answer rests on this prefix test of secondId
        // alone.
        matched = secondId.startsWith(decrypt(-1992919350 - -32069, -1992919350 - -7626, (int)__key));
      }

      return matched;
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Picks a platform reader and returns its id pair, or null. Three keys are derived by XOR with
   * distinct constants, and the second is split into __hi48 and __lo16 as in buildMachineId.
   */
  private static Pair<String, String> readPlatformIds(long __sessionKey) {
    try {
      long __key = __sessionKey ^ 0x308e0846ec9bL;
      long __key2 = __sessionKey ^ 0x36c93ef4b8aeL;
      long __hi48 = __key2 >>> 16;
      int __lo16 = (int)(__key2 << 48 >>> 48);
      long __key3 = __sessionKey ^ 0x1c7995047a1fL;
      // Platform probing is best-effort: failures are logged at debug level and yield null.
      try {
        int platform;
        try {
          // The platform code comes from an int array field indexed by OS.CURRENT.ordinal().
          // passThrough hands any failure here to the catch below, so it too is logged and yields
          // null.
          platform = ((int[])ReflectionHelper.findField(7565785291105480849L, __sessionKey).get(null))[OS.CURRENT.ordinal()];
        } catch (Throwable t) {
          throw passThrough(t);
        }
        // Each case passes arguments in the shape its target takes: one long, or a long plus a
        // char.
        switch (platform) {
          case 1: {
            Object[] largs = ReflectionHelper.longArgs(__key);
            Method m = ReflectionHelper.findMethod(7565842193537194049L, __sessionKey);
            try { return (Pair<String, String>)m.invoke(null, largs); } catch (InvocationTargetException ite) { throw ite.getTargetException(); }
          }
          case 2: {
            Object[] largs2 = ReflectionHelper.longCharArgs(__hi48, (char)__lo16);
            Method m2 = ReflectionHelper.findMethod(7565934478742088490L, __sessionKey);
            try { return (Pair<String, String>)m2.invoke(null, largs2); } catch (InvocationTargetException ite2) { throw ite2.getTargetException(); }
          }
          case 3: {
            Object[] largs3 = ReflectionHelper.longArgs(__key3);
            Method m3 = ReflectionHelper.findMethod(7565984231666962238L, __sessionKey);
            try { return (Pair<String, String>)m3.invoke(null, largs3); } catch (InvocationTargetException ite3) { throw ite3.getTargetException(); }
          }
          // Platforms whose code is not 1, 2 or 3 get null.
          default:
            return null;
        }
      } catch (Throwable t) {
        ((Logger)ReflectionHelper.findField(7565531045607063062L, __sessionKey).get(null)).debug(t);
        // The debug log uses a Logger read from a field; only a failure in this logging path
        // reaches the outer catch and escapes through rethrow.
        return null;
      }
    } catch (Throwable t) { throw rethrow(t); }
  }

  /**
   * Reads two string properties from the first row of a WMI query. Without a table, zero rows or a
   * value that is not a String (null included) gives null.
   */
  private static Pair<String, String> readWindowsIds(long key) throws Exception {
    int[] __table = ObfuscationTable.getTable();
    // COM must be initialized on the calling thread before the query runs; flag 2 selects
    // apartment-threaded mode.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    WbemcliUtil.WmiQuery<WmiRecord> query = new WbemcliUtil.WmiQuery<>(decrypt(-656922840 - -1809, 656922840 - 20233, (int)key), WmiRecord.class);
    // Waits up to 2000 ms for the query result.
    WbemcliUtil.WmiResult<WmiRecord> result = query.execute(2000);
    Object firstObj;
    if (__table != null) {
      firstObj = result;
    } else if (result.getResultCount() <= 0) {
      return null;
    } else {
      // The property to read is an enum constant fetched reflectively; index 0 is the first result
      // row.
      firstObj = result.getValue((WmiRecord) ReflectionHelper.findField(-8906576596007146745L, key).get(null), 0);
    }
    Object secondObj = result.getValue((WmiRecord) ReflectionHelper.findField(-8906561854495444218L, key).get(null), 0);

    if (__table == null && !(firstObj instanceof String)) {
      return null;
    }
    String firstId = (String)firstObj;
    if (__table == null && !(secondObj instanceof String)) {
      return null;
    }
    String secondId = (String)secondObj;
    return new Pair<>(firstId, secondId);
  }

  /**
   * Reads two byte-array properties of an IOKit service named by a decrypted string and returns
   * them as a pair.
   */
  private static Pair<String, String> readMacIds(long key, char __lo16) {
    long __key = key << 16 | (long)__lo16 << 48 >>> 48;
    int[] __table = ObfuscationTable.getTable();
    IOKit.IOService ioService = IOKitUtil.getMatchingService(decrypt(-295038570 - -26743, -295038570 - 547, (int)__key));
    if (__table == null && ioService == null) {
      return null;
    }

    // Native.toString stops at the first zero byte, so a NUL-terminated property value becomes a
    // plain string. A null array leaves the id null.
    byte[] firstData = ioService.getByteArrayProperty(decrypt(-295038570 - -26744, -295038570 - -1425, (int)__key));
    String firstId = null;
    if (__table != null || firstData != null) {
      firstId = Native.toString(firstData, StandardCharsets.UTF_8);
    }

    byte[] secondData = ioService.getByteArrayProperty(decrypt(-295038570 - -26745, 295038570 - 16249, (int)__key));
    String secondId = null;
    if (__table != null || secondData != null) {
      secondId = Native.toString(secondData, StandardCharsets.UTF_8);
    }

    // The service is released once both properties are read; the ids are Java strings by then, so
    // they outlive it.
    ioService.release();
    String required = firstId;
    // A non-negative key with no table requires both ids, so a first id "x" with a null second id
    // gives null. A negative key or a present table requires only firstId.
    if (key >= 0L && __table == null) {
      if (required == null) {
        return null;
      }
      required = secondId;
    }
    return required != null ? new Pair<>(firstId, secondId) : null;
  }

  /**
   * Reads two files under a decrypted base directory and returns their trimmed contents; a missing
   * or unreadable file throws an IOException out to the caller.
   */
  private static Pair<String, String> readIdFiles(long key) throws Exception {
    Path baseDir = Path.of(decrypt(1167702630 + (char)-437, -1167702630 + -(char)-5174, (int)key));
    String firstId = Files.readString(baseDir.resolve(decrypt(1167702630 + (char)-438, 1167833700 - (char)-15025, (int)key))).trim();
    String secondId = Files.readString(baseDir.resolve(decrypt(1167702630 + (char)-435, 1167833700 - (char)-9554, (int)key))).trim();
    return new Pair<>(firstId, secondId);
  }

  /**
   * Returns its argument unchanged so the caller's throw statement rethrows the same Throwable.
   */
  private static Throwable passThrough(Throwable __t) {
    return __t;
  }

  /**
   * Decodes one table entry on first use. The bucket (a ^ c ^ 0xffffa8af) & 0xFFFF selects the
   * entry, so the same a and c always reach the same cached string, and b is read only on the
   * first decode of that bucket.
   */
  private static String decrypt(int a, int b, int c) {
    int bucket = (a ^ c ^ 0xffffa8af) & 0xFFFF;
    if (STRING_CACHE[bucket] == null) {
      char[] chars = STRINGS[bucket].toCharArray();
      // Only the low byte of the first char matters; higher bits are masked off before the lookup.
      int k = chars[0] & 0xFF;
      // Key byte chosen by the first character of the encoded string
      int key1 = switch (k) {
        case 0   -> 48;
        case 1   -> 217;
        case 2   -> 33;
        case 3   -> 236;
        case 4   -> 99;
        case 5   -> 72;
        case 6   -> 102;
        case 7   -> 117;
        case 8   -> 206;
        case 9   -> 92;
        case 10  -> 193;
        case 11  -> 136;
        case 12  -> 148;
        case 13  -> 22;
        case 14  -> 169;
        case 15  -> 241;
        case 16  -> 65;
        case 17  -> 182;
        case 18  -> 75;
        case 19  -> 122;
        case 20  -> 78;
        case 21  -> 5;
        case 22  -> 43;
        case 23  -> 253;
        case 24  -> 71;
        case 25  -> 156;
        case 26  -> 12;
        case 27  -> 174;
        case 28  -> 59;
        case 29  -> 203;
        case 30  -> 66;
        case 31  -> 104;
        case 32  -> 61;
        case 33  -> 128;
        case 34  -> 106;
        case 35  -> 35;
        case 36  -> 142;
        case 37  -> 189;
        case 38  -> 175;
        case 39  -> 154;
        case 40  -> 248;
        case 41  -> 167;
        case 42  -> 207;
        case 43  -> 42;
        case 44  -> 21;
        case 45  -> 36;
        case 46  -> 124;
        case 47  -> 64;
        case 48  -> 30;
        case 49  -> 123;
        case 50  -> 225;
        case 51  -> 13;
        case 52  -> 29;
        case 53  -> 39;
        case 54  -> 192;
        case 55  -> 111;
        case 56  -> 70;
        case 57  -> 251;
        case 58  -> 252;
        case 59  -> 129;
        case 60  -> 143;
        case 61  -> 58;
        case 62  -> 221;
        case 63  -> 60;
        case 64  -> 19;
        case 65  -> 247;
        case 66  -> 14;
        case 67  -> 147;
        case 68  -> 191;
        case 69  -> 219;
        case 70  -> 74;
        case 71  -> 83;
        case 72  -> 101;
        case 73  -> 214;
        case 74  -> 0;
        case 75  -> 202;
        case 76  -> 96;
        case 77  -> 116;
        case 78  -> 255;
        case 79  -> 140;
        case 80  -> 47;
        case 81  -> 82;
        case 82  -> 52;
        case 83  -> 113;
        case 84  -> 179;
        case 85  -> 150;
        case 86  -> 18;
        case 87  -> 17;
        case 88  -> 135;
        case 89  -> 152;
        case 90  -> 224;
        case 91  -> 134;
        case 92  -> 32;
        case 93  -> 173;
        case 94  -> 108;
        case 95  -> 114;
        case 96  -> 177;
        case 97  -> 153;
        case 98  -> 157;
        case 99  -> 94;
        case 100 -> 57;
        case 101 -> 105;
        case 102 -> 118;
        case 103 -> 188;
        case 104 -> 232;
        case 105 -> 205;
        case 106 -> 38;
        case 107 -> 162;
        case 108 -> 222;
        case 109 -> 250;
        case 110 -> 249;
        case 111 -> 230;
        case 112 -> 98;
        case 113 -> 125;
        case 114 -> 144;
        case 115 -> 213;
        case 116 -> 155;
        case 117 -> 239;
        case 118 -> 130;
        case 119 -> 234;
        case 120 -> 186;
        case 121 -> 85;
        case 122 -> 34;
        case 123 -> 93;
        case 124 -> 137;
        case 125 -> 176;
        case 126 -> 187;
        case 127 -> 8;
        case 128 -> 238;
        case 129 -> 120;
        case 130 -> 163;
        case 131 -> 1;
        case 132 -> 141;
        case 133 -> 166;
        case 134 -> 235;
        case 135 -> 178;
        case 136 -> 9;
        case 137 -> 41;
        case 138 -> 158;
        case 139 -> 110;
        case 140 -> 220;
        case 141 -> 27;
        case 142 -> 26;
        case 143 -> 198;
        case 144 -> 45;
        case 145 -> 215;
        case 146 -> 6;
        case 147 -> 243;
        case 148 -> 40;
        case 149 -> 44;
        case 150 -> 161;
        case 151 -> 209;
        case 152 -> 28;
        case 153 -> 133;
        case 154 -> 223;
        case 155 -> 68;
        case 156 -> 84;
        case 157 -> 237;
        case 158 -> 23;
        case 159 -> 15;
        case 160 -> 131;
        case 161 -> 171;
        case 162 -> 119;
        case 163 -> 67;
        case 164 -> 170;
        case 165 -> 109;
        case 166 -> 132;
        case 167 -> 201;
        case 168 -> 115;
        case 169 -> 242;
        case 170 -> 254;
        case 171 -> 159;
        case 172 -> 90;
        case 173 -> 138;
        case 174 -> 73;
        case 175 -> 216;
        case 176 -> 151;
        case 177 -> 121;
        case 178 -> 53;
        case 179 -> 196;
        case 180 -> 228;
        case 181 -> 226;
        case 182 -> 10;
        case 183 -> 87;
        case 184 -> 100;
        case 185 -> 4;
        case 186 -> 20;
        case 187 -> 146;
        case 188 -> 11;
        case 189 -> 51;
        case 190 -> 160;
        case 191 -> 195;
        case 192 -> 56;
        case 193 -> 76;
        case 194 -> 79;
        case 195 -> 25;
        case 196 -> 231;
        case 197 -> 245;
        case 198 -> 240;
        case 199 -> 86;
        case 200 -> 185;
        case 201 -> 31;
        case 202 -> 54;
        case 203 -> 46;
        case 204 -> 81;
        case 205 -> 7;
        case 206 -> 194;
        case 207 -> 208;
        case 208 -> 91;
        case 209 -> 88;
        case 210 -> 218;
        case 211 -> 180;
        case 212 -> 183;
        case 213 -> 165;
        case 214 -> 37;
        case 215 -> 97;
        case 216 -> 172;
        case 217 -> 63;
        case 218 -> 164;
        case 219 -> 184;
        case 220 -> 211;
        case 221 -> 107;
        case 222 -> 16;
        case 223 -> 24;
        case 224 -> 126;
        case 225 -> 181;
        case 226 -> 227;
        case 227 -> 197;
        case 228 -> 95;
        case 229 -> 204;
        case 230 -> 190;
        case 231 -> 229;
        case 232 -> 127;
        case 233 -> 210;
        case 234 -> 103;
        case 235 -> 246;
        case 236 -> 3;
        case 237 -> 233;
        case 238 -> 69;
        case 239 -> 149;
        case 240 -> 77;
        case 241 -> 168;
        case 242 -> 244;
        case 243 -> 212;
        case 244 -> 145;
        case 245 -> 2;
        case 246 -> 139;
        case 247 -> 200;
        case 248 -> 112;
        case 249 -> 50;
        case 250 -> 62;
        case 251 -> 199;
        case 252 -> 80;
        case 253 -> 89;
        case 254 -> 55;
        default  -> 49;
      };
      // The two running keys come from b ^ c minus key1, modulo 256: k2 from the low byte and k1
      // from the next byte. For example, low bits 0x1234 with key1 48 give k2 = 0x34 - 48 = 4 and
      // k1 = 0x12 - 48 + 256 = 226.
      int k2 = ((b ^ c) & 0xFF) - key1;
      if (k2 < 0) { k2 += 256; }
      int k1 = (((b ^ c) & 0xFFFF) >>> 8) - key1;
      if (k1 < 0) { k1 += 256; }

      // Even positions use k2 and odd ones use k1. After each char the key rotates left by 5
      // within 8 bits and is XORed with the decoded char, so each key depends on every earlier
      // char of its parity; a k2 of 4 rotates to 128 before that XOR. Index 0, which chose key1,
      // is decoded too.
      for (int idx = 0; idx < chars.length; idx++) {
        if (idx % 2 == 0) {
          chars[idx] ^= k2;
          k2 = ((k2 << 5 | (k2 >>> 3)) ^ chars[idx]) & 0xFF;
        } else {
          chars[idx] ^= k1;
          k1 = ((k1 << 5 | (k1 >>> 3)) ^ chars[idx]) & 0xFF;
        }
      }
      // Interned and cached so that later calls for this bucket skip decoding.
      STRING_CACHE[bucket] = new String(chars).intern();
    }
    return STRING_CACHE[bucket];
  }
  /**
   * The cast to the erased T is unchecked, so t leaves unchanged even when it is a checked
   * exception. The RuntimeException return type lets callers write throw rethrow(t), so the
   * compiler sees the method end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
