/*
 * Builds a machine identifier string and tests whether the host's manufacturer and product names
 * match fixed lists, reading those names per platform: a WMI query on Windows, an IOKit service on
 * macOS and two files under one directory on Linux. Every method takes its key as an int, short
 * and int triple packed into one 48-bit long, and that long picks both string-table entries for
 * decrypt and the reflective targets resolved through MemberLookup. The static initializer must
 * fill the masked table before any decrypt call, and decoded strings are then cached per slot. Any
 * Throwable is rethrown unchecked through sneakyThrow.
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

final class HardwareIdProvider {
  private static final Logger log;
  /**
   * Masked string table built once by the static initializer and read only by decrypt, which
   * indexes it with the same slot numbers as decrypted.
   */
  private static final String[] encrypted;
  /**
   * Lazy cache parallel to encrypted: a null slot means that string has not been decoded yet, and
   * a filled slot is returned as is on later calls.
   */
  private static final String[] decrypted;

  static {
    // The string table is stored as XOR-masked chunks, each prefixed by its length.
    String[] decoded = new String[27];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk; after that, each chunk's length is read from the char just past
    // the previous chunk.
    char chunkLength = 25;
    int pos = -1;
    int key = 109;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chunk = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        // The mask depends on the char's position modulo 7, so with key 109 the char at position 8
        // is XORed with 109 ^ 82.
        int mix = switch (j % 7) {
          case 0 -> 92;
          case 1 -> 82;
          case 2 -> 57;
          case 3 -> 33;
          case 4 -> 107;
          case 5 -> 6;
          default -> 110;
        };
        chunk[j] ^= key ^ mix;
        j++;
      }
      while (j < chunk.length);
      // Strings are stored in the order they are cut out, so slot numbers used by decrypt follow
      // chunk order across both segments.
      decoded[count++] = new String(chunk).intern();
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // Two segments are processed: the second one uses its own key (79) and first length (10),
      // and the lastBlock flag stops the loop once it is exhausted.
      if (lastBlock) break;
      data = "";
      dataLength = data.length();
      chunkLength = 10;
      pos = -1;
      key = 79;
      lastBlock = true;
    }
    encrypted = decoded;
    decrypted = new String[27];
    log = Logger.getInstance(HardwareIdProvider.class);
  }

  static String getMachineId(int k0, short k1, int k2, String salt) {
    try {
      // Packs k0 into bits 32 to 63, the 16 bits of k1 into bits 16 to 31 and the low 16 bits of
      // k2 into bits 0 to 15; for example, k0=1, k1=2, k2=3 gives 0x0000000100020003.
      var h = (k0 & 0xFFFFFFFFL) << 32 | (k1 & 0xFFFFL) << 48 >>> 32 | (k2 & 0xFFFFFFFFL) << 48 >>> 48;
      // XOR with a fixed constant derives a fresh key, and the next three lines unpack it the same
      // way the triple was packed, producing the key passed to the check call.
      var x = h ^ 0x1B8B92869F79L;
      var k_0 = (int)(x >>> 32);
      var k_1 = (short)((x << 32) >>> 48);
      var k_2 = (int)((x << 48) >>> 48);
      var mode = Environment2.getMode();

      if (mode == 0) {
        // An empty salt is rejected in mode 0 before it reaches the anonymizer. The exception
        // message comes from the string table.
        if (salt.isEmpty()) throw new IllegalArgumentException(decrypt(1390390560 - 4801, 1390390560 + 15570, (int)h));
        salt = MachineIdManager.INSTANCE.getAnonymizedMachineId(salt);
      }

      if (mode == 0) {
        // A null result from the anonymizer is replaced by a fixed table string, and that string
        // bypasses the hashing branch.
        if (salt == null) {
          salt = decrypt(1390390560 - 4802, -1390390560 - 4311, (int)h);
        }
        else {
          // The salt's UTF-8 bytes go to a static method resolved by id, and a no-argument method
          // on its result must return the String that replaces the salt.
          Object[] hashArgs = MemberLookup.args(salt.getBytes(StandardCharsets.UTF_8));
          Method hashMethod = MemberLookup.method(-8290932048898010506L, h);
          Object hash;
          try {
            hash = hashMethod.invoke(null, hashArgs);
          }
          catch (InvocationTargetException e) {
            // Unwrapping the reflective wrapper lets the callee's own exception reach the outer
            // catch, and that catch passes it on unchanged through sneakyThrow.
            throw e.getTargetException();
          }
          Object[] noArgs = MemberLookup.noArgs();
          Method formatMethod = MemberLookup.method(-8278653057322706741L, h);
          try {
            salt = (String)formatMethod.invoke(hash, noArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object[] checkArgs = MemberLookup.args(k_0, k_1, k_2);
      Method checkMethod = MemberLookup.method(-8290206940033069308L, h);
      Object override;
      try {
        override = checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String prefix;
      // The check's Boolean result picks one of two table strings as the prefix placed before the
      // salt.
      if ((Boolean)override) {
        prefix = decrypt(1390390560 - 4803, 1390390560 - 6146, (int)h);
      }
      else {
        prefix = decrypt(1390390560 - 4804, 1390390560 - 6448, (int)h);
      }

      return prefix + salt;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isVirtualEnvironment(int k0, short k1, int k2) {
    try {
      var h = (k0 & 0xFFFFFFFFL) << 32 | (k1 & 0xFFFFL) << 48 >>> 32 | (k2 & 0xFFFFFFFFL) << 48 >>> 48;
      var x = h ^ 0x293D79329FE7L;
      var k_0 = (int)(x >>> 32);
      var k_1 = (short)((x << 32) >>> 48);
      var k_2 = (int)((x << 48) >>> 48);
      // A nonzero count enables the null check on the ids and the later product-name and prefix
      // tests. With zero, the method returns after the first list test.
      var count = Environment2.getCount();

      Object[] idArgs = MemberLookup.args(k_0, k_1, k_2);
      // The manufacturer and product pair is fetched reflectively, using the key triple derived
      // from h.
      Method idMethod = MemberLookup.method(1407761942163944680L, h);
      Pair<String, String> ids;
      try {
        ids = (Pair<String, String>)idMethod.invoke(null, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object first = ids;
      if (count != 0) {
        if (ids == null) {
          return false;
        }
        first = ids.first;
      }
      var manufacturer = (String)first;
      var prodName = ids.second;

      // Membership test of the manufacturer against a known list
      Object[] vendorArgs = MemberLookup.args(
        decrypt(-1067958360 - -(char) -14982, 1067958360 - (char) -14233, (int)h),
        decrypt(-1067958360 - -(char) -14981, -1067827290 + -(char) -7211, (int)h),
        decrypt(-1067958360 - -(char) -14984, 1067827290 + (char) -13283, (int)h),
        decrypt(-1067958360 - -(char) -14983, 1067827290 + (char) -11838, (int)h),
        decrypt(-1067958360 - -(char) -14970, 1067958360 - (char) -6817, (int)h),
        decrypt(-1067958360 - -(char) -14969, 1067958360 - (char) -3069, (int)h));
      // The six decoded strings are passed to a static method resolved by id, and its result
      // serves as the vendor collection for the membership call below.
      Method vendorListMethod = MemberLookup.method(1407717811632210754L, h);
      Object vendors;
      try {
        vendors = vendorListMethod.invoke(null, vendorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] manufacturerArgs = MemberLookup.args(manufacturer);
      // The same method id is used again for the product test, so both membership tests call one
      // method on different collections.
      Method containsMethod = MemberLookup.method(1269256975213791431L, h);
      boolean matched;
      try {
        matched = (Boolean)containsMethod.invoke(vendors, manufacturerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A match returns true at once. Otherwise the search goes on to the product list only when
      // count is nonzero.
      if (count == 0) return matched;
      if (matched) return true;

      // Membership test of the product name against a known list
      Object[] productArgs = MemberLookup.args(
        decrypt(-1067958360 - -(char) -14972, 1067827290 + (char) -13818, (int)h),
        decrypt(-1067958360 - -(char) -14971, -1067958360 - -(char) -5672, (int)h),
        decrypt(-1067958360 - -(char) -14974, 1067827290 + (char) -7861, (int)h),
        decrypt(-1067958360 - -(char) -14973, -1067958360 - -(char) -6394, (int)h));
      Method productListMethod = MemberLookup.method(1407929602701123045L, h);
      Object products;
      try {
        products = productListMethod.invoke(null, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] prodNameArgs = MemberLookup.args(prodName);
      Method productContainsMethod = MemberLookup.method(1269256975213791431L, h);
      try {
        matched = (Boolean)productContainsMethod.invoke(products, prodNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (count == 0) return matched;
      if (matched) return true;

      // The prefix tests below run only when the caller's raw key parts pass the sign checks. If a
      // guard fails, the last computed matched value falls through to the return.
      matched = manufacturer.startsWith(decrypt(-1067958360 - -(char) -14976, 1067827290 + (char) -11787, (int)h));
      // With the guards met, a first manufacturer prefix plus a product prefix returns true.
      // Otherwise matched becomes the result of a second manufacturer prefix test.
      if (k2 >= 0 && count != 0 && k1 <= 0) {
        if (matched) {
          matched = prodName.startsWith(decrypt(-1067958360 - -(char) -14975, 1067958360 - (char) -8220, (int)h));
          if (matched) return true;
        }
        matched = manufacturer.startsWith(decrypt(-1067958360 - -(char) -14962, 1067958360 - (char) -2190, (int)h));
      }
      // When the preceding test matched, a product prefix or product substring returns true.
      // Otherwise the final answer is a further product prefix test.
      if (k0 > 0 && count != 0) {
        if (matched) {
          matched = prodName.startsWith(decrypt(-1067958360 - -(char) -14961, 1067958360 - (char) -8157, (int)h));
          if (matched) return true;
          matched = prodName.contains(decrypt(-1067958360 - -(char) -14964, 1067827290 + (char) -15584, (int)h));
          if (matched) return true;
        }
        matched = prodName.startsWith(decrypt(-1067958360 - -(char) -14963, 1067958360 - (char) -4432, (int)h));
      }

      return matched;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair<String, String> getPlatformIds(int k0, short k1, int k2) {
    try {
      var h = (k0 & 0xFFFFFFFFL) << 32 | (k1 & 0xFFFFL) << 48 >>> 32 | (k2 & 0xFFFFFFFFL) << 48 >>> 48;
      var x = h ^ 0x30DA320C0996L;
      var k_0 = (int)(x >>> 32);
      var k_1 = (short)((x << 32) >>> 48);
      var k_2 = (int)((x << 48) >>> 48);

      // k3 and k4 are separate derived keys for the second and third platform readers, passed as
      // whole longs rather than as triples.
      var k3 = h ^ 0x2C82B27307A6L;
      var k4 = h ^ 0x3EB82D2EC02CL;

      try {
        // Case numbers come from the switch map over OS constants
        int[] osCases = (int[])MemberLookup.field(-8327954991831247917L, h).get(null);
        // Indexing by the ordinal of the current OS maps each platform to a case number, and any
        // case other than 1, 2 or 3 yields null.
        switch (osCases[OS.CURRENT.ordinal()]) {
          case 1 -> {
            Object[] args = MemberLookup.args(k_0, k_1, k_2);
            Method method = MemberLookup.method(-8327749335817300749L, h);
            try {
              return (Pair<String, String>)method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 2 -> {
            Object[] args = MemberLookup.args(k3);
            Method method = MemberLookup.method(-8327793241108288032L, h);
            try {
              return (Pair<String, String>)method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          case 3 -> {
            Object[] args = MemberLookup.args(k4);
            Method method = MemberLookup.method(-8328163002315153035L, h);
            try {
              return (Pair<String, String>)method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          default -> {
            return null;
          }
        }
      }
      catch (Throwable ex) {
        // Failures inside the platform readers are logged at debug level through a Logger fetched
        // by id, and null is returned instead of an exception. Failures in this logging step reach
        // the outer catch.
        var l = (Logger)MemberLookup.field(-8328215365534875096L, h).get(null);
        l.debug(ex);
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair<String, String> readWindowsIds(int k0, short k1, int k2) throws Exception {
    try {
      var h = (k0 & 0xFFFFFFFFL) << 32 | (k1 & 0xFFFFL) << 48 >>> 32 | (k2 & 0xFFFFFFFFL) << 48 >>> 48;
      var mode = Environment2.getMode();

      // COM must be initialized on the calling thread before the WMI query; the value 2 requests
      // apartment-threaded mode.
      Ole32.INSTANCE.CoInitializeEx(null, 2);
      WbemcliUtil.WmiResult<WmiProperty> result =
        new WbemcliUtil.WmiQuery<>(decrypt(-1956088680 + -(char) -7851, 1956088680 + (char) -26961, (int)h), WmiProperty.class)
          .execute(2000);

      Object manufacturer = result;
      if (mode == 0) {
        // In mode 0, an empty result set yields null, and both values are read from row 0.
        if (result.getResultCount() <= 0) {
          return null;
        }
        // The WmiProperty constants that name the columns are read from static fields resolved by
        // id.
        manufacturer = result.getValue((WmiProperty)MemberLookup.field(-8792441544648948252L, h).get(null), 0);
      }
      var prodName = result.getValue((WmiProperty)MemberLookup.field(-8792559500668763176L, h).get(null), 0);

      if (mode == 0) {
        // In mode 0, a value that is not a String, such as an absent or null property, makes the
        // whole result null.
        if (!(manufacturer instanceof String)) return null;
      }
      if (mode == 0) {
        if (!(prodName instanceof String)) return null;
      }
      return new Pair((String)manufacturer, (String)prodName);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Pair<String, String> readMacIds(long h) {
    var count = Environment2.getCount();
    // Gets the matching IOKit registry service by a name from the string table, or null if none
    // matches.
    var service = IOKitUtil.getMatchingService(decrypt(186119400 + (char) -22390, 186119400 + (char) -7897, (int)h));
    IOKit.IOService target = service;
    int index = count;
    // The null checks on the service and the manufacturer run only when h is positive and count is
    // nonzero.
    if (h > 0L) {
      if (count != 0) {
        if (service == null) return null;
        target = service;
      }
      // The slot index for the manufacturer property name is fixed here, and it replaces the count
      // value given to index above.
      index = 186119400 + (char) -22391;
    }
    var manufacturerBuf = target.getByteArrayProperty(decrypt(index, 186119400 + (char) -4692, (int)h));
    // Property bytes are read as a NUL-terminated UTF-8 string; with a nonzero count, a missing
    // property gives null.
    var manufacturer = count != 0 && manufacturerBuf == null ? null : Native.toString(manufacturerBuf, StandardCharsets.UTF_8);
    manufacturerBuf = service.getByteArrayProperty(decrypt(186119400 + (char) -22392, -186119400 + -(char) -26311, (int)h));
    var prodName = count != 0 && manufacturerBuf == null ? null : Native.toString(manufacturerBuf, StandardCharsets.UTF_8);
    // Releases the IOKit object reference returned by getMatchingService once both properties have
    // been read.
    service.release();

    var required = manufacturer;
    if (h > 0L && count != 0) {
      if (required == null) return null;
      required = prodName;
    }
    // Returns a pair only if the manufacturer, or under the guarded branch the product name, is
    // non-null.
    if (required != null) {
      return new Pair(manufacturer, prodName);
    }
    return null;
  }

  private static Pair<String, String> readLinuxIds(long h) throws Exception {
    // Both values are read as files in one directory named by the string table.
    var path = Path.of(decrypt(-1807455300 - -(char) -4295, 1807455300 - (char) -3602, (int)h));
    // Files.readString throws an IOException if a file is missing or unreadable, and trim removes
    // the trailing newline.
    var manufacturer = Files.readString(path.resolve(decrypt(-1807455300 - -(char) -4296, 1807455300 - (char) -9190, (int)h))).trim();
    var prodName = Files.readString(path.resolve(decrypt(-1807455300 - -(char) -4293, 1807455300 - (char) -21125, (int)h))).trim();
    return new Pair(manufacturer, prodName);
  }

  private static String decrypt(int idx, int keyVal, int key) {
    // The slot index is (idx ^ key ^ 0x1562) masked to 16 bits. It must fall within 0 to 26, the
    // size of both tables, or the array access throws.
    int i = ((idx ^ key) ^ 0x1562) & 0xFFFF;
    if (decrypted[i] == null) {
      char[] arr = encrypted[i].toCharArray();
      // Per-string offset picked from a fixed substitution table by the first char
      int shift = switch (arr[0] & 0xFF) {
        case 0 -> 11; case 1 -> 217; case 2 -> 61; case 3 -> 59; case 4 -> 92; case 5 -> 238; case 6 -> 251; case 7 -> 81;
        case 8 -> 198; case 9 -> 51; case 10 -> 157; case 11 -> 91; case 12 -> 62; case 13 -> 71; case 14 -> 82; case 15 -> 193;
        case 16 -> 209; case 17 -> 30; case 18 -> 114; case 19 -> 105; case 20 -> 182; case 21 -> 153; case 22 -> 159; case 23 -> 137;
        case 24 -> 143; case 25 -> 77; case 26 -> 35; case 27 -> 197; case 28 -> 116; case 29 -> 47; case 30 -> 195; case 31 -> 119;
        case 32 -> 87; case 33 -> 210; case 34 -> 16; case 35 -> 121; case 36 -> 54; case 37 -> 161; case 38 -> 6; case 39 -> 43;
        case 40 -> 97; case 41 -> 75; case 42 -> 243; case 43 -> 173; case 44 -> 7; case 45 -> 107; case 46 -> 45; case 47 -> 165;
        case 48 -> 93; case 49 -> 110; case 50 -> 18; case 51 -> 146; case 52 -> 170; case 53 -> 178; case 54 -> 199; case 55 -> 145;
        case 56 -> 149; case 57 -> 13; case 58 -> 234; case 59 -> 2; case 60 -> 224; case 61 -> 60; case 62 -> 190; case 63 -> 158;
        case 64 -> 50; case 65 -> 38; case 66 -> 115; case 67 -> 225; case 68 -> 240; case 69 -> 94; case 70 -> 64; case 71 -> 55;
        case 72 -> 202; case 73 -> 104; case 74 -> 72; case 75 -> 1; case 76 -> 185; case 77 -> 23; case 78 -> 98; case 79 -> 253;
        case 80 -> 15; case 81 -> 227; case 82 -> 123; case 83 -> 214; case 84 -> 85; case 85 -> 27; case 86 -> 96; case 87 -> 39;
        case 88 -> 56; case 89 -> 33; case 90 -> 216; case 91 -> 147; case 92 -> 160; case 93 -> 24; case 94 -> 44; case 95 -> 139;
        case 96 -> 230; case 97 -> 124; case 98 -> 213; case 99 -> 14; case 100 -> 175; case 101 -> 100; case 102 -> 168; case 103 -> 31;
        case 104 -> 247; case 105 -> 188; case 106 -> 148; case 107 -> 215; case 108 -> 17; case 109 -> 65; case 110 -> 29; case 111 -> 120;
        case 112 -> 12; case 113 -> 152; case 114 -> 192; case 115 -> 176; case 116 -> 130; case 117 -> 252; case 118 -> 118; case 119 -> 135;
        case 120 -> 46; case 121 -> 174; case 122 -> 8; case 123 -> 80; case 124 -> 66; case 125 -> 206; case 126 -> 184; case 127 -> 156;
        case 128 -> 70; case 129 -> 254; case 130 -> 239; case 131 -> 95; case 132 -> 53; case 133 -> 155; case 134 -> 131; case 135 -> 246;
        case 136 -> 241; case 137 -> 132; case 138 -> 144; case 139 -> 19; case 140 -> 154; case 141 -> 181; case 142 -> 221; case 143 -> 74;
        case 144 -> 108; case 145 -> 34; case 146 -> 191; case 147 -> 218; case 148 -> 166; case 149 -> 36; case 150 -> 242; case 151 -> 126;
        case 152 -> 79; case 153 -> 245; case 154 -> 88; case 155 -> 228; case 156 -> 136; case 157 -> 138; case 158 -> 140; case 159 -> 102;
        case 160 -> 52; case 161 -> 211; case 162 -> 83; case 163 -> 0; case 164 -> 151; case 165 -> 28; case 166 -> 249; case 167 -> 203;
        case 168 -> 4; case 169 -> 164; case 170 -> 232; case 171 -> 141; case 172 -> 231; case 173 -> 106; case 174 -> 99; case 175 -> 222;
        case 176 -> 40; case 177 -> 180; case 178 -> 163; case 179 -> 21; case 180 -> 5; case 181 -> 117; case 182 -> 226; case 183 -> 127;
        case 184 -> 205; case 185 -> 112; case 186 -> 194; case 187 -> 171; case 188 -> 244; case 189 -> 196; case 190 -> 26; case 191 -> 248;
        case 192 -> 63; case 193 -> 129; case 194 -> 49; case 195 -> 86; case 196 -> 73; case 197 -> 113; case 198 -> 200; case 199 -> 229;
        case 200 -> 103; case 201 -> 237; case 202 -> 183; case 203 -> 235; case 204 -> 207; case 205 -> 22; case 206 -> 169; case 207 -> 101;
        case 208 -> 201; case 209 -> 41; case 210 -> 172; case 211 -> 150; case 212 -> 204; case 213 -> 9; case 214 -> 250; case 215 -> 84;
        case 216 -> 32; case 217 -> 122; case 218 -> 128; case 219 -> 57; case 220 -> 76; case 221 -> 25; case 222 -> 3; case 223 -> 69;
        case 224 -> 37; case 225 -> 68; case 226 -> 212; case 227 -> 111; case 228 -> 67; case 229 -> 186; case 230 -> 10; case 231 -> 162;
        case 232 -> 219; case 233 -> 90; case 234 -> 179; case 235 -> 255; case 236 -> 133; case 237 -> 223; case 238 -> 109; case 239 -> 220;
        case 240 -> 42; case 241 -> 189; case 242 -> 177; case 243 -> 48; case 244 -> 58; case 245 -> 125; case 246 -> 167; case 247 -> 233;
        case 248 -> 142; case 249 -> 89; case 250 -> 134; case 251 -> 20; case 252 -> 208; case 253 -> 236; case 254 -> 78;
        default -> 187;
      };
      // The low and high bytes of keyVal ^ key each have the shift subtracted, wrapped into 0 to
      // 255. For k=0x1234 and shift 11, k1=0x34-11=41 and k2=0x12-11=7. With shift 200,
      // k1=52-200+256=108.
      int k = keyVal ^ key;
      int k1 = (k & 0xFF) - shift;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((k & 0xFFFF) >>> 8) - shift;
      if (k2 < 0) {
        k2 += 256;
      }
      // Even positions use k1 and odd positions use k2. After each char is decoded, its key is
      // replaced by the decoded char XOR the key rotated left by 5 bits within a byte, so each
      // output depends on the chars before it.
      for (int j = 0; j < arr.length; j++) {
        if ((j % 2) == 0) {
          arr[j] ^= k1;
          k1 = (arr[j] ^ ((k1 << 5) | (k1 >>> 3))) & 0xFF;
        }
        else {
          arr[j] ^= k2;
          k2 = (arr[j] ^ ((k2 << 5) | (k2 >>> 3))) & 0xFF;
        }
      }
      // Interning and caching make later lookups of the same slot return the identical String.
      decrypted[i] = String.valueOf(arr).intern();
    }

    return decrypted[i];
  }

  /**
   * The type parameter T is taken to be RuntimeException at each call, so a checked Throwable
   * escapes without being declared. The method never returns, and the throw sneakyThrow(t) form
   * lets each caller end its catch block with a throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
