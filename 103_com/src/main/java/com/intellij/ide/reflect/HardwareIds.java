/*
 * Builds an identifier string from a machine id and reads two platform-reported strings that a
 * check compares against lists of decoded names. buildMachineId either passes the id through or
 * anonymizes and transforms it with two reflective calls, then adds one of two decoded prefixes
 * chosen by a reflective Boolean call. Every string literal comes from decodeString, which
 * decrypts an entry of STRING_TABLE on first use and caches it in STRING_CACHE. Most calls go
 * through ReflectionHelper lookups keyed by a long constant and the caller's r. Checked throwables
 * leave each method unchecked through rethrow.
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

final class HardwareIds {
  /**
   * Assigned at the end of the static initializer, after both string arrays are set up.
   */
  private static final Logger LOG;

  /**
   * The result is a decoded prefix followed by the id part. With checks skipped, the id part is
   * mId unchanged. Otherwise an empty mId is rejected, and a null anonymized id becomes a fixed
   * decoded string. Any other id is passed through two reflective calls: a static call on its
   * bytes, then a no-argument call on the returned object.
   */
  static String buildMachineId(long r, String mId) {
    try {
      // The long derived here is the only argument of the Boolean-returning reflective call below,
      // so the check it controls depends on r.
      long task = r ^ 0x11527b76d956L;
      boolean skip = Environment.skipChecks();
      String machineId;
      if (skip) {
        machineId = mId;
      }
      else {
        // An empty id is rejected only when checks run; with checks skipped it passes straight
        // into the result.
        if (mId.isEmpty()) {
          throw new IllegalArgumentException(decodeString(1276359660 + 27681, 1276359660 + (char) -23231, (int) r));
        }
        machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(mId);
      }
      String ids;
      if (skip) {
        ids = machineId;
      }
      else if (machineId == null) {
        ids = decodeString(1276359660 + 27680, -1276359660 + -(char) -27309, (int) r);
      }
      else {
        // Encoding as UTF-8 gives the same bytes for the same id whatever the platform's default
        // charset is.
        Object[] bytes = ReflectionHelper.args(machineId.getBytes(StandardCharsets.UTF_8));
        Method method = ReflectionHelper.method(7920528144475707750L, r);
        Object digest;
        try {
          digest = method.invoke(null, bytes);
        }
        catch (InvocationTargetException e) {
          // Unwrapping makes the caller see the invoked method's own exception rather than the
          // reflection wrapper; the outer catch then rethrows it unchecked.
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionHelper.noArgs();
        method = ReflectionHelper.method(7784134084512730447L, r);
        try {
          ids = (String)method.invoke(digest, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean virtual;
      {
        Object[] bytes = ReflectionHelper.args(task);
        Method method = ReflectionHelper.method(7920471755108953608L, r);
        try {
          virtual = (Boolean)method.invoke(null, bytes);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The two decodeString calls differ by one in their first argument, so they read adjacent
      // cache slots and yield two different prefixes.
      String prefix = virtual
                      ? decodeString(1276359660 + 27683, -1276359660 - 31729, (int) r)
                      : decodeString(1276359660 + 27682, -1276359660 - 22453, (int) r);
      return prefix + ids;
    }
    catch (Throwable undeclared) {
      // Any Throwable, checked or not, leaves the method unchanged in type; rethrow only bypasses
      // the compiler's checked-exception rule.
      throw rethrow(undeclared);
    }
  }

  @SuppressWarnings("unchecked")
  private static boolean isVirtualMachine(long r) {
    try {
      // The key is split into 32, 8 and 24 bits. For platformKey 0x0123456789ABCDEF the parts are
      // high 0x01234567, middle 0x89 and low 0xABCDEF; the receiving method reassembles them
      // exactly.
      long platformKey = r ^ 0x43477a2c758aL;
      int keyHigh = (int) (platformKey >>> 32);
      // Shifting left by 32 and then right by 56 isolates bits 24 to 31. Cast to byte, values of
      // 0x80 and above become negative.
      int keyMiddle = (int) (platformKey << 32 >>> 56);
      int keyLow = (int) (platformKey << 40 >>> 40);
      boolean skip = Environment.skipChecks();
      Object[] keyArgs = ReflectionHelper.args(keyHigh, (byte) keyMiddle, keyLow);
      Method method = ReflectionHelper.method(-5423434431143852746L, r);
      Pair<String, String> ids;
      try {
        ids = (Pair<String, String>)method.invoke(null, keyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object firstValue;
      if (skip) {
        firstValue = ids;
      }
      else {
        if (ids == null) {
          return false;
        }
        firstValue = ids.first;
      }
      String vmVendor = (String)firstValue;
      String manufacturer = ids.second;

      boolean matches;
      {
        // The six decoded names are passed to a static factory, and its result's contains method
        // tests the first pair value. The same contains method id is reused for the second set
        // below.
        Object[] names = ReflectionHelper.args(decodeString(929286300 - (char) -12483, -929286300 - -(char) -1084, (int) r),
                                               decodeString(929286300 - (char) -12482, 929286300 - (char) -5264, (int) r),
                                               decodeString(929286300 - (char) -12481, -929155230 + -(char) -5617, (int) r),
                                               decodeString(929286300 - (char) -12480, -929155230 + -(char) -14445, (int) r),
                                               decodeString(929286300 - (char) -12471, 929286300 - (char) -11993, (int) r),
                                               decodeString(929286300 - (char) -12470, -929155230 + -(char) -10531, (int) r));
        Method factory = ReflectionHelper.method(-5423229607148234047L, r);
        Object knownVendors;
        try {
          knownVendors = factory.invoke(null, names);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] vendorArgs = ReflectionHelper.args(vmVendor);
        Method contains = ReflectionHelper.method(-5284713573341256597L, r);
        try {
          matches = (Boolean)contains.invoke(knownVendors, vendorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With checks skipped, only this first membership test decides the result.
        if (skip) return matches;
        if (matches) return true;
      }
      {
        // The second set has four decoded names and is tested against the second pair value.
        Object[] names = ReflectionHelper.args(decodeString(929286300 - (char) -12469, 929155230 + (char) -5484, (int) r),
                                               decodeString(929286300 - (char) -12468, -929155230 + -(char) -2976, (int) r),
                                               decodeString(929286300 - (char) -12475, 929286300 - (char) -2535, (int) r),
                                               decodeString(929286300 - (char) -12474, 929155230 + (char) -16433, (int) r));
        Method factory = ReflectionHelper.method(-5423263345131215624L, r);
        Object knownManufacturers;
        try {
          knownManufacturers = factory.invoke(null, names);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] manufacturerArgs = ReflectionHelper.args(manufacturer);
        Method contains = ReflectionHelper.method(-5284713573341256597L, r);
        try {
          matches = (Boolean)contains.invoke(knownManufacturers, manufacturerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (matches) return true;
      }

      // This prefix test is the whole remaining result when r is zero or negative, or when checks
      // are skipped. The further tests run only for positive r with checks on.
      matches = vmVendor.startsWith(decodeString(929286300 - (char) -12473, -929155230 + -(char) -15007, (int) r));
      if (r > 0L && !skip) {
        // Both values must match here: the first value's prefix, which was tested above, and a
        // prefix of the second value.
        if (matches && manufacturer.startsWith(decodeString(929286300 - (char) -12472, -929155230 + -(char) -5317, (int) r))) {
          return true;
        }
        matches = vmVendor.startsWith(decodeString(929286300 - (char) -12463, 929286300 - (char) -1197, (int) r));
        if (matches) {
          if (manufacturer.startsWith(decodeString(929286300 - (char) -12462, 929155230 + (char) -17039, (int) r))) {
            return true;
          }
          if (manufacturer.contains(decodeString(929286300 - (char) -12461, -929155230 + -(char) -9832, (int) r))) {
            return true;
          }
        }
        // The last test looks only at the second value's prefix, so its result alone is returned
        // when none of the earlier tests matched.
        matches = manufacturer.startsWith(decodeString(929286300 - (char) -12460, -929286300 - -(char) -8550, (int) r));
      }
      return matches;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @SuppressWarnings("unchecked")
  private static Pair<String, String> queryPlatformIds(int high, byte middle, int low) {
    try {
      // the three parts together form one long key
      long r = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
      long windowsKey = r ^ 0x628f374cb8aL;
      long macKey = r ^ 0xd5b08ecfbebL;
      int macHigh = (int) (macKey >>> 32);
      int macMiddle = (int) (macKey << 32 >>> 56);
      int macLow = (int) (macKey << 40 >>> 40);
      long linuxKey = r ^ 0x438229bc69f3L;
      try {
        int[] osCases = (int[]) ReflectionHelper.field(-4523966788109023763L, r).get(null);
        switch (osCases[OS.CURRENT.ordinal()]) {
          case 1 -> {
            Object[] bytes = ReflectionHelper.args(windowsKey);
            Method method = ReflectionHelper.method(-4523917735421018127L, r);
            try {
              return (Pair<String, String>)method.invoke(null, bytes);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2 -> {
            Object[] bytes = ReflectionHelper.args(macHigh, (byte) macMiddle, macLow);
            Method method = ReflectionHelper.method(-4524950562990472025L, r);
            try {
              return (Pair<String, String>)method.invoke(null, bytes);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3 -> {
            Object[] bytes = ReflectionHelper.args(linuxKey);
            Method method = ReflectionHelper.method(-4524851592655833505L, r);
            try {
              return (Pair<String, String>)method.invoke(null, bytes);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default -> {
            return null;
          }
        }
      } catch (Throwable e) {
        ((Logger) ReflectionHelper.field(-4524808447168847430L, r).get(null)).debug(e);
        return null;
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Runs a WMI query and returns the two properties of the first result row as strings. When
   * checks run, an empty result or a non-String value gives null.
   */
  private static Pair<String, String> queryWindowsIds(long r) throws Exception {
    boolean checked = Environment.runChecks();
    // Flag 2 is COINIT_APARTMENTTHREADED. The returned HRESULT is not examined.
    Ole32.INSTANCE.CoInitializeEx(null, 2);

    WbemcliUtil.WmiQuery<WmiProperty> query = new WbemcliUtil.WmiQuery<>(
      decodeString(-1103478330 - -1417, 1103478330 - 4019, (int) r),
      WmiProperty.class
    );

    // The timeout is in milliseconds, so the query waits at most two seconds.
    WbemcliUtil.WmiResult<WmiProperty> result = query.execute(2000);
    Object model;
    if (checked) {
      if (result.getResultCount() <= 0) return null;
      // Row 0 is read only after the count check, so an empty result returns null before any
      // lookup.
      model = result.getValue((WmiProperty) ReflectionHelper.field(774325600491444522L, r).get(null), 0);
    }
    else {
      model = result;
    }
    Object vendor = result.getValue((WmiProperty) ReflectionHelper.field(774397240373622576L, r).get(null), 0);
    if (checked && !(model instanceof String)) {
      return null;
    }
    if (checked && !(vendor instanceof String)) {
      return null;
    }
    return new Pair<>((String)model, (String)vendor);
  }

  /**
   * Rebuilds r from its three parts in the same way as queryPlatformIds.
   */
  private static Pair<String, String> queryMacIds(int high, byte middle, int low) {
    long r = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;

    boolean skip = Environment.skipChecks();
    IOKit.IOService ioService = IOKitUtil.getMatchingService(decodeString(1168226910 + (char) -17199, 1168226910 + (char) -21210, (int) r));
    if (!skip && ioService == null) {
      return null;
    }
    byte[] ba1, ba2;

    // Native.toString stops at the first NUL byte, so a property holding a zero-terminated buffer
    // yields only the text before the terminator.
    ba1 = ioService.getByteArrayProperty(decodeString(1168226910 + (char) -17202, 1168226910 + 26039, (int) r));
    String model = (!skip && ba1 == null) ? null : Native.toString(ba1, StandardCharsets.UTF_8);
    ba2 = ioService.getByteArrayProperty(decodeString(1168226910 + (char) -17201, 1168226910 + (char) -19231, (int) r));
    String vendor = (!skip && ba2 == null) ? null : Native.toString(ba2, StandardCharsets.UTF_8);
    // The service is released only after both properties have been read; it must not be used after
    // this call.
    ioService.release();
    String present = model;
    // Bit 31 of r, carried in middle, decides what must be present. If the bit is clear, a null
    // model returns null and the vendor must also be non-null. If it is set, for example with
    // middle (byte)0x89, a non-null model is enough and the vendor may be null.
    if (middle >= 0 && !skip) {
      if (model == null) {
        return null;
      }
      present = vendor;
    }
    return present != null ? new Pair<>(model, vendor) : null;
  }

  /**
   * Reads two files in one decoded directory and trims each value, which drops a trailing newline.
   * A missing or unreadable file throws to the caller rather than yielding null.
   */
  private static Pair<String, String> readLinuxIds(long r) throws Exception {
    {
      Path path = Path.of(decodeString(1693686540 - (char) -18990, -1693686540 - -(char) -10878, (int) r));
      return new Pair<>(
        Files.readString(path.resolve(decodeString(1693686540 - (char) -18991, -1693686540 - -(char) -16873, (int) r))).trim(),
        Files.readString(path.resolve(decodeString(1693686540 - (char) -18988, 1693686540 - (char) -20768, (int) r))).trim());
    }
  }
  /**
   * Holds the 27 still-encrypted strings unpacked by the static initializer. decodeString indexes
   * it directly and never modifies it.
   */
  private static final String[] STRING_TABLE;
  /**
   * Lazily filled with decrypted strings, one slot per STRING_TABLE entry.
   */
  private static final String[] STRING_CACHE;

  // Unpacks the encoded string table: chunks are length-prefixed and XOR-masked per position.
  static {
    String[] array = new String[27];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0019';
    int i = -1;
    int mask = 1;
    boolean lastPart = false;

    // Each pass reads chunks from its data string. The first chunk length is preset, and every
    // later length is the character that follows the previous chunk.
    while (true) {
      i++;
      char[] chars = data.substring(i, i + chunkLength).toCharArray();
      int pos = 0;
      do {
        // The seven-value key cycles by position within the chunk and is combined with the pass's
        // mask, so the same character decodes differently at different positions and in different
        // passes.
        int key = switch (pos % 7) {
          case 0 -> 85;
          case 1 -> 82;
          case 2 -> 89;
          case 3 -> 82;
          case 4 -> 18;
          case 5 -> 38;
          default -> 26;
        };
        chars[pos] = (char) (chars[pos] ^ (mask ^ key));
        pos++;
      }
      while (pos < chars.length);
      array[count++] = new String(chars).intern();

      // The index steps past the chunk. If data remains, the next character is taken as the
      // following chunk's length, and the loop's increment then skips over it.
      if ((i += chunkLength) < dataLength) {
        chunkLength = data.charAt(i);
        continue;
      }
      if (lastPart) {
        break;
      }
      // A second pass starts with its own data, a mask of 10 and an initial length of 10; the loop
      // stops after that pass is exhausted.
      lastPart = true;
      mask = 10;
      data = "";
      dataLength = "".length();
      chunkLength = '\n';
      i = -1;
    }

    STRING_TABLE = array;
    STRING_CACHE = new String[27];
    LOG = Logger.getInstance(HardwareIds.class);
  }

  /**
   * The slot is (arg1 ^ arg3 ^ 0x4e2b) & 0xFFFF, so it depends on the low 32 bits of r passed as
   * arg3. The cache is keyed only by slot, so the first call for a slot fixes its string, and
   * later calls with a different arg2 get that same string. The check-then-store is not
   * synchronized, but racing threads compute the same value for the same arguments.
   */
  private static String decodeString(int arg1, int arg2, int arg3) {
    int hashResult = arg1 ^ arg3 ^ 0x4e2b;

    int cacheIndex = hashResult & 0xFFFF;


    if (STRING_CACHE[cacheIndex] == null) {
      String foundString = STRING_TABLE[cacheIndex];

      char[] chars = foundString.toCharArray();

      // The low byte of the entry's first character is mapped through a fixed byte substitution;
      // the result is subtracted from both starting keys.
      int keyResult = switch (chars[0] & 0xff) {
        case 0 -> 160;
        case 1 -> 137;
        case 2 -> 60;
        case 3 -> 53;
        case 4 -> 41;
        case 5 -> 30;
        case 6 -> 175;
        case 7 -> 233;
        case 8 -> 40;
        case 9 -> 49;
        case 10 -> 58;
        case 11 -> 1;
        case 12 -> 4;
        case 13 -> 106;
        case 14 -> 203;
        case 15 -> 201;
        case 16 -> 176;
        case 17 -> 148;
        case 18 -> 172;
        case 19 -> 110;
        case 20 -> 180;
        case 21 -> 221;
        case 22 -> 252;
        case 23 -> 146;
        case 24 -> 51;
        case 25 -> 120;
        case 26 -> 156;
        case 27 -> 227;
        case 28 -> 232;
        case 29 -> 250;
        case 30 -> 236;
        case 31 -> 209;
        case 32 -> 244;
        case 33 -> 132;
        case 34 -> 183;
        case 35 -> 193;
        case 36 -> 87;
        case 37 -> 100;
        case 38 -> 212;
        case 39 -> 83;
        case 40 -> 70;
        case 41 -> 14;
        case 42 -> 72;
        case 43 -> 93;
        case 44 -> 119;
        case 45 -> 224;
        case 46 -> 46;
        case 47 -> 0;
        case 48 -> 23;
        case 49 -> 151;
        case 50 -> 67;
        case 51 -> 249;
        case 52 -> 158;
        case 53 -> 136;
        case 54 -> 247;
        case 55 -> 96;
        case 56 -> 50;
        case 57 -> 248;
        case 58 -> 22;
        case 59 -> 111;
        case 60 -> 235;
        case 61 -> 230;
        case 62 -> 103;
        case 63 -> 36;
        case 64 -> 141;
        case 65 -> 189;
        case 66 -> 174;
        case 67 -> 122;
        case 68 -> 11;
        case 69 -> 64;
        case 70 -> 184;
        case 71 -> 204;
        case 72 -> 191;
        case 73 -> 196;
        case 74 -> 162;
        case 75 -> 130;
        case 76 -> 164;
        case 77 -> 26;
        case 78 -> 56;
        case 79 -> 55;
        case 80 -> 167;
        case 81 -> 144;
        case 82 -> 231;
        case 83 -> 152;
        case 84 -> 115;
        case 85 -> 225;
        case 86 -> 6;
        case 87 -> 39;
        case 88 -> 89;
        case 89 -> 253;
        case 90 -> 107;
        case 91 -> 194;
        case 92 -> 112;
        case 93 -> 222;
        case 94 -> 105;
        case 95 -> 228;
        case 96 -> 18;
        case 97 -> 59;
        case 98 -> 45;
        case 99 -> 16;
        case 100 -> 44;
        case 101 -> 138;
        case 102 -> 15;
        case 103 -> 243;
        case 104 -> 81;
        case 105 -> 2;
        case 106 -> 131;
        case 107 -> 234;
        case 108 -> 21;
        case 109 -> 198;
        case 110 -> 239;
        case 111 -> 10;
        case 112 -> 192;
        case 113 -> 94;
        case 114 -> 52;
        case 115 -> 90;
        case 116 -> 171;
        case 117 -> 92;
        case 118 -> 80;
        case 119 -> 169;
        case 120 -> 116;
        case 121 -> 128;
        case 122 -> 202;
        case 123 -> 147;
        case 124 -> 165;
        case 125 -> 161;
        case 126 -> 229;
        case 127 -> 47;
        case 128 -> 215;
        case 129 -> 155;
        case 130 -> 245;
        case 131 -> 159;
        case 132 -> 143;
        case 133 -> 109;
        case 134 -> 166;
        case 135 -> 12;
        case 136 -> 129;
        case 137 -> 217;
        case 138 -> 188;
        case 139 -> 187;
        case 140 -> 33;
        case 141 -> 118;
        case 142 -> 97;
        case 143 -> 35;
        case 144 -> 205;
        case 145 -> 71;
        case 146 -> 25;
        case 147 -> 223;
        case 148 -> 240;
        case 149 -> 157;
        case 150 -> 65;
        case 151 -> 69;
        case 152 -> 251;
        case 153 -> 216;
        case 154 -> 91;
        case 155 -> 219;
        case 156 -> 114;
        case 157 -> 145;
        case 158 -> 246;
        case 159 -> 242;
        case 160 -> 254;
        case 161 -> 28;
        case 162 -> 74;
        case 163 -> 125;
        case 164 -> 88;
        case 165 -> 135;
        case 166 -> 199;
        case 167 -> 207;
        case 168 -> 121;
        case 169 -> 149;
        case 170 -> 61;
        case 171 -> 113;
        case 172 -> 168;
        case 173 -> 24;
        case 174 -> 9;
        case 175 -> 32;
        case 176 -> 197;
        case 177 -> 154;
        case 178 -> 195;
        case 179 -> 218;
        case 180 -> 220;
        case 181 -> 237;
        case 182 -> 82;
        case 183 -> 208;
        case 184 -> 178;
        case 185 -> 34;
        case 186 -> 42;
        case 187 -> 48;
        case 188 -> 86;
        case 189 -> 134;
        case 190 -> 213;
        case 191 -> 126;
        case 192 -> 77;
        case 193 -> 170;
        case 194 -> 238;
        case 195 -> 117;
        case 196 -> 20;
        case 197 -> 255;
        case 198 -> 27;
        case 199 -> 163;
        case 200 -> 31;
        case 201 -> 38;
        case 202 -> 17;
        case 203 -> 37;
        case 204 -> 54;
        case 205 -> 7;
        case 206 -> 123;
        case 207 -> 108;
        case 208 -> 133;
        case 209 -> 73;
        case 210 -> 153;
        case 211 -> 186;
        case 212 -> 68;
        case 213 -> 101;
        case 214 -> 181;
        case 215 -> 210;
        case 216 -> 226;
        case 217 -> 124;
        case 218 -> 104;
        case 219 -> 3;
        case 220 -> 99;
        case 221 -> 8;
        case 222 -> 139;
        case 223 -> 84;
        case 224 -> 29;
        case 225 -> 76;
        case 226 -> 79;
        case 227 -> 214;
        case 228 -> 142;
        case 229 -> 185;
        case 230 -> 173;
        case 231 -> 78;
        case 232 -> 127;
        case 233 -> 13;
        case 234 -> 95;
        case 235 -> 85;
        case 236 -> 63;
        case 237 -> 57;
        case 238 -> 190;
        case 239 -> 66;
        case 240 -> 5;
        case 241 -> 182;
        case 242 -> 102;
        case 243 -> 179;
        case 244 -> 211;
        case 245 -> 150;
        case 246 -> 62;
        case 247 -> 98;
        case 248 -> 19;
        case 249 -> 200;
        case 250 -> 75;
        case 251 -> 43;
        case 252 -> 206;
        case 253 -> 177;
        case 254 -> 241;
        default -> 140;
      };

      int seed = arg2 ^ arg3;
      // Subtraction is taken modulo 256. For example, a seed low byte of 16 with keyResult 40
      // gives -24, which becomes 232.
      int evenKey = (seed & 0xff) - keyResult;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses the seed's second byte, so even and odd characters start from
      // independent keys.
      int oddKey = ((seed & 0xffff) >>> 8) - keyResult;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int charIndex = 0; charIndex < chars.length; charIndex++) {
        char ch = chars[charIndex];
        if (charIndex % 2 == 0) {
          chars[charIndex] = (char) (ch ^ evenKey);
          // After each character the key for that parity is rotated right by three bits within a
          // byte, so 0x01 becomes 0x20. It is then XORed with the decoded character, which makes
          // every later character depend on all the earlier ones of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[charIndex]) & 0xff;
        }
        else {
          chars[charIndex] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[charIndex]) & 0xff;
        }
      }

      STRING_CACHE[cacheIndex] = new String(chars).intern();
    }

    return STRING_CACHE[cacheIndex];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }
}
