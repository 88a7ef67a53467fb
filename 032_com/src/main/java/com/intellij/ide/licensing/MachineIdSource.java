/*
 * Builds a machine identifier string from a caller-supplied id and marks it according to whether
 * the host looks like a virtual machine. The id is passed through MachineIdManager's anonymizer
 * and then through two reflectively resolved calls that yield a string; if the anonymizer returns
 * null, a fixed decoded value is used instead. The virtual-machine check reads two platform
 * identifiers: through WMI via JNA on Windows, from IOKit service properties on macOS, and from
 * two files on Linux. It then tests them against decoded exact values and prefixes. Every literal
 * string comes from decodeString, which needs the low 32 bits of a long key built in
 * buildMachineId; that key is XORed with a fixed constant at each step down to the platform
 * readers, and decoded strings are cached after first use.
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
 * Has only static members; no instance is ever created by the shown code.
 */
final class MachineIdSource {
  /**
   * Used only to log, at debug level, failures while reading platform identifiers.
   */
  private static final Logger LOG = Logger.getInstance(MachineIdSource.class);

  /**
   * The three numeric arguments together form the key that every decodeString and ReflectiveAccess
   * call in this class depends on. Wrong values therefore yield wrong strings and wrong reflective
   * targets rather than a clear error.
   */
  static String buildMachineId(char c0, int intKey, String delegatedMachineId, int shortKey) {
    try {
      // Combines the three key parts into one 64-bit key.
      long l = ((long)c0 << 48) | ((long)intKey << 32) >>> 16 | ((long)shortKey << 48) >>> 48;
      // A separate key for the virtual-machine check. isVirtualMachine and getOsMachineIds each
      // XOR in further constants, so this value must be passed unchanged.
      long vmKey = l ^ 0x38282e4a130bL;
      // An empty id is rejected before any lookup. The exception passes through the catch below
      // and reaches the caller unchanged via sneakyThrow.
      if (delegatedMachineId.isEmpty()) {
        throw new IllegalArgumentException(decodeString(-1173993990 + -(char) -29864, 1173993990 + 22484, (int)l));
      }
      // A null result is a normal case, handled by the else branch rather than treated as an
      // error.
      String anonymizeIfRequired = MachineIdManager.INSTANCE.getAnonymizedMachineId(delegatedMachineId);
      String machineHash;
      if (anonymizeIfRequired != null) {
        // The UTF-8 bytes of the anonymized id become the arguments of a method resolved from a
        // numeric id and the key l.
        Object[] hashArgs = ReflectiveAccess.args(anonymizeIfRequired.getBytes(StandardCharsets.UTF_8));
        Method hashMethod = ReflectiveAccess.method(-8791020901541510534L, l);
        Object digest;
        try {
          // A null receiver means the resolved method is invoked as a static method.
          digest = hashMethod.invoke(null, hashArgs);
        }
        catch (InvocationTargetException e) {
          // Unwrapping the reflection wrapper makes callers see the exception the target itself
          // threw, not InvocationTargetException.
          throw e.getTargetException();
        }
        Object[] formatArgs = ReflectiveAccess.noArgs();
        Method formatMethod = ReflectiveAccess.method(-8652112887608113828L, l);
        try {
          // The first call's result is the receiver here; the second method takes no arguments and
          // its result is cast to String.
          machineHash = (String)formatMethod.invoke(digest, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // Fallback used when the anonymizer returns null, so machineHash is never left unset.
        machineHash = decodeString(-1173993990 + -(char) -29865, -1173993990 + -(char) -31539, (int)l);
      }

      // The check returns false when no identifiers can be read, so hosts with unreadable
      // identifiers get the non-virtual prefix.
      boolean random = isVirtualMachine(vmKey);
      // Only the prefix depends on the check; machineHash is appended unchanged in both cases.
      return (random
              ? decodeString(-1173993990 + -(char) -29862, 1173993990 + 32537, (int)l)
              : decodeString(-1173993990 + -(char) -29863, 1173993990 + 28057, (int)l))
             + machineHash;
    }
    catch (Throwable t) {
      // Rethrows any failure, checked or not, without wrapping it, even though the method declares
      // no checked exceptions.
      throw sneakyThrow(t);
    }
  }

  /**
   * Dispatches on the current OS, giving each reader its own XOR of the key. Any other OS falls
   * through to null. Any throwable from a reader is logged and also turned into null, so callers
   * see failure only as a missing pair.
   */
  private static Pair<String, String> getOsMachineIds(long l) {
    try {
      switch (OS.CURRENT) {
        case Windows:
          return getWindowsMachineIds(l ^ 0x7ada46c32e42L);
        case macOS:
          return getMacMachineIds(l ^ 0x7e0cbadc50ebL);
        case Linux:
          return getLinuxMachineIds(l ^ 0x44020be3fca6L);
      }
    }
    catch (Throwable e) {
      LOG.debug(e);
    }
    return null;
  }

  /**
   * Returns null when the query yields no rows or either property is not a String; other failures
   * propagate as exceptions.
   */
  private static Pair<String, String> getWindowsMachineIds(long l) throws Exception {
    // COM must be set up on the calling thread before the WMI query below can run; the return
    // value is not examined.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    WbemcliUtil.WmiQuery<WmiMachineRecord> query =
      new WbemcliUtil.WmiQuery<>(decodeString(-905038350 - 5008, 905038350 + 6468, (int)l), WmiMachineRecord.class);
    // The argument is the query timeout, which the JNA WMI helper takes in milliseconds.
    WbemcliUtil.WmiResult<WmiMachineRecord> execute = query.execute(2000);
    // Only the first row is read below, so an empty result must stop here.
    if (execute.getResultCount() <= 0) return null;
    // The record's properties are resolved reflectively.
    final Object rawMachineInfoMessageGuid =
      execute.getValue((WmiMachineRecord)ReflectiveAccess.field(2222504100279578032L, l).get(null), 0);
    final Object rawMachineInfoMessageId =
      execute.getValue((WmiMachineRecord)ReflectiveAccess.field(2222010443640779972L, l).get(null), 0);
    // instanceof is false for null, so a missing property also produces null.
    if (!(rawMachineInfoMessageGuid instanceof String)) return null;
    if (!(rawMachineInfoMessageId instanceof String)) return null;
    final String guid = (String)rawMachineInfoMessageGuid;
    final String guid2 = (String)rawMachineInfoMessageId;

    return new Pair<>(guid, guid2);
  }

  /**
   * Reads two byte-array properties from one IOKit service and returns null if the service or
   * either property is missing.
   */
  private static Pair<String, String> getMacMachineIds(long l) {
    IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(907135470 - 27940, -907135470 - -(char) -14914, (int)l));
    if (service == null) return null;
    final byte[] byteArrayProperty = service.getByteArrayProperty(decodeString(907135470 - 27941, 907135470 - (char) -23466, (int)l));
    // Native.toString decodes the bytes as UTF-8, ending at the first zero byte if one is present.
    final String guid = byteArrayProperty == null ? null : Native.toString(byteArrayProperty, StandardCharsets.UTF_8);
    final byte[] rawProductProperty = service.getByteArrayProperty(decodeString(907135470 - 27942, -907135470 - -(char) -31884, (int)l));
    final String productId = rawProductProperty == null ? null : Native.toString(rawProductProperty, StandardCharsets.UTF_8);
    // The service handle is released before the null check, so the early return below does not
    // skip the release.
    service.release();
    if (guid == null || productId == null) return null;

    return new Pair<>(guid, productId);
  }

  /**
   * Both files are read whole and trimmed. A missing or unreadable file throws here, and
   * getOsMachineIds turns that into null.
   */
  private static Pair<String, String> getLinuxMachineIds(long l) throws Exception {
    Path path = Path.of(decodeString(-2026997550 - -30648, -2026997550 - -32763, (int)l));
    String guid = Files.readString(path.resolve(decodeString(-2026997550 - -30649, 2026997550 - 8264, (int)l))).trim();
    String productId = Files.readString(path.resolve(decodeString(-2026997550 - -30646, 2026997550 - 11530, (int)l))).trim();
    return new Pair<>(guid, productId);
  }

  /**
   * Returns true on the first rule that matches, checked in this order: six exact values for the
   * first identifier, four for the second, two prefix pairs, then one prefix on the second
   * identifier alone.
   */
  private static boolean isVirtualMachine(long l) {
    try {
      final Pair<String, String> pair = getOsMachineIds(l ^ 0x678b1882a59dL);
      // Without identifiers the host is treated as not virtual.
      if (pair == null) return false;
      String guid = pair.first;
      String productId = pair.second;

      // Exact matches on the first value.
      Object[] firstValues = ReflectiveAccess.args(
        decodeString(-1806668880 + -(char) -15869, -1806668880 + -(char) -17975, (int)l),
        decodeString(-1806668880 + -(char) -15868, -1806668880 + -(char) -27287, (int)l),
        decodeString(-1806668880 + -(char) -15871, -1806668880 + -(char) -17267, (int)l),
        decodeString(-1806668880 + -(char) -15870, 1806668880 + (char) -11189, (int)l),
        decodeString(-1806668880 + -(char) -15857, 1806668880 + (char) -15087, (int)l),
        decodeString(-1806668880 + -(char) -15856, 1806668880 + (char) -26196, (int)l));
      // A factory method, resolved from a numeric id, builds a collection from the six decoded
      // values; it is invoked statically.
      Method collectionFactory = ReflectiveAccess.method(-7707153753557850585L, l);
      Object firstCollection;
      try {
        firstCollection = collectionFactory.invoke(null, firstValues);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] guidArgs = ReflectiveAccess.args(guid);
      // The same method id is used for the membership test at 172; its Boolean result is unboxed
      // into matches.
      Method containsMethod = ReflectiveAccess.method(-7557448468623256291L, l);
      boolean matches;
      try {
        matches = (Boolean)containsMethod.invoke(firstCollection, guidArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) return true;

      // Exact matches on the second value.
      Object[] secondValues = ReflectiveAccess.args(
        decodeString(-1806668880 + -(char) -15859, -1806668880 + -(char) -18916, (int)l),
        decodeString(-1806668880 + -(char) -15858, 1806668880 + (char) -25593, (int)l),
        decodeString(-1806668880 + -(char) -15861, 1806668880 + (char) -14531, (int)l),
        decodeString(-1806668880 + -(char) -15860, -1806668880 + -(char) -31203, (int)l));
      // A factory resolved from a different id than the one at 138, applied to four values instead
      // of six.
      Method secondFactory = ReflectiveAccess.method(-7707130711003798420L, l);
      Object secondCollection;
      try {
        secondCollection = secondFactory.invoke(null, secondValues);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second identifier is tested against the second collection, reusing matches.
      Object[] productArgs = ReflectiveAccess.args(productId);
      Method secondContains = ReflectiveAccess.method(-7557448468623256291L, l);
      try {
        matches = (Boolean)secondContains.invoke(secondCollection, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (matches) return true;

      // Both prefixes must hold; one alone does not count.
      if (guid.startsWith(decodeString(-1806668880 + -(char) -15863, 1806668880 + (char) -24986, (int)l))
          && productId.startsWith(decodeString(-1806668880 + -(char) -15862, -1806668880 - 31634, (int)l))) {
        return true;
      }
      // Needs the first prefix plus either a prefix or a substring anywhere in the second
      // identifier.
      if (guid.startsWith(decodeString(-1806668880 + -(char) -15881, 1806668880 + (char) -11654, (int)l))
          && (productId.startsWith(decodeString(-1806668880 + -(char) -15880, 1806668880 + (char) -29095, (int)l))
              || productId.contains(decodeString(-1806668880 + -(char) -15883, -1806668880 + -(char) -11944, (int)l)))) {
        return true;
      }
      // Last rule; its result is the answer when no earlier rule returned true.
      return productId.startsWith(decodeString(-1806668880 + -(char) -15882, -1806668880 + -(char) -19919, (int)l));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Filled once by the static block; decodeString reads entries from it by index and never changes
   * them.
   */
  private static final String[] encodedStrings;

  // Unpacks the encrypted string table.
  static {
    // Sized to match decodedStrings, which is indexed by the same seed.
    String[] unpacked = new String[27];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk. Each later chunk's length is stored as the char just before that
    // chunk.
    char chunkLength = '\u0019';
    // Starts at -1 because the loop moves pos forward by one before each chunk, to step past the
    // length char.
    int pos = -1;
    int key = 114;
    boolean secondPart = false;
    while (true) {
      pos++;
      char[] chunk = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, so for key 114 position 0 is XORed
        // with 114^6=116, and position 7 uses the same mask again.
        switch (j % 7) {
          case 0 -> mask = 6;
          case 1 -> mask = 10;
          case 2 -> mask = 36;
          case 3 -> mask = 33;
          case 4 -> mask = 18;
          case 5 -> mask = 29;
          default -> mask = 13;
        }
        chunk[j] = (char)(chunk[j] ^ (key ^ mask));
        j++;
      }
      while (j < chunk.length);
      unpacked[count++] = new String(chunk).intern();
      // pos now points at the next chunk's length char; the loop's pos++ then steps past it.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // After the second packed string is used up, the table is complete.
      if (secondPart) {
        break;
      }
      // Switches to the second packed string, which has its own first chunk length (10) and key
      // (56).
      packed = "";
      packedLength = packed.length();
      chunkLength = '\n';
      pos = -1;
      key = 56;
      secondPart = true;
    }
    encodedStrings = unpacked;
  }

  /**
   * Per-index cache of decoded results, so each entry is decoded at most once.
   */
  private static final String[] decodedStrings = new String[27];

  private static String decodeString(int arg0, int arg1, int arg2) {
    // Only the low 16 bits are kept, and the result is used directly as an index into the 27-entry
    // tables.
    int seed = (arg0 ^ arg2 ^ 16239) & 65535;
    if (decodedStrings[seed] == null) {
      char[] input = encodedStrings[seed].toCharArray();
      int seedValue;
      // The low byte of the first encoded char selects a per-string offset from this table. That
      // char is itself decoded in the loop below.
      switch (input[0] & 255) {
        case 0 -> seedValue = 175;
        case 1 -> seedValue = 217;
        case 2 -> seedValue = 82;
        case 3 -> seedValue = 245;
        case 4 -> seedValue = 215;
        case 5 -> seedValue = 227;
        case 6 -> seedValue = 59;
        case 7 -> seedValue = 100;
        case 8 -> seedValue = 133;
        case 9 -> seedValue = 144;
        case 10 -> seedValue = 40;
        case 11 -> seedValue = 176;
        case 12 -> seedValue = 61;
        case 13 -> seedValue = 113;
        case 14 -> seedValue = 109;
        case 15 -> seedValue = 243;
        case 16 -> seedValue = 108;
        case 17 -> seedValue = 119;
        case 18 -> seedValue = 19;
        case 19 -> seedValue = 180;
        case 20 -> seedValue = 150;
        case 21 -> seedValue = 56;
        case 22 -> seedValue = 213;
        case 23 -> seedValue = 77;
        case 24 -> seedValue = 70;
        case 25 -> seedValue = 212;
        case 26 -> seedValue = 43;
        case 27 -> seedValue = 179;
        case 28 -> seedValue = 207;
        case 29 -> seedValue = 11;
        case 30 -> seedValue = 1;
        case 31 -> seedValue = 211;
        case 32 -> seedValue = 206;
        case 33 -> seedValue = 78;
        case 34 -> seedValue = 12;
        case 35 -> seedValue = 134;
        case 36 -> seedValue = 237;
        case 37 -> seedValue = 201;
        case 38 -> seedValue = 121;
        case 39 -> seedValue = 242;
        case 40 -> seedValue = 191;
        case 41 -> seedValue = 164;
        case 42 -> seedValue = 143;
        case 43 -> seedValue = 231;
        case 44 -> seedValue = 205;
        case 45 -> seedValue = 214;
        case 46 -> seedValue = 165;
        case 47 -> seedValue = 146;
        case 48 -> seedValue = 234;
        case 49 -> seedValue = 34;
        case 50 -> seedValue = 250;
        case 51 -> seedValue = 9;
        case 52 -> seedValue = 210;
        case 53 -> seedValue = 72;
        case 54 -> seedValue = 15;
        case 55 -> seedValue = 127;
        case 56 -> seedValue = 67;
        case 57 -> seedValue = 172;
        case 58 -> seedValue = 63;
        case 59 -> seedValue = 184;
        case 60 -> seedValue = 140;
        case 61 -> seedValue = 124;
        case 62 -> seedValue = 156;
        case 63 -> seedValue = 177;
        case 64 -> seedValue = 183;
        case 65 -> seedValue = 148;
        case 66 -> seedValue = 209;
        case 67 -> seedValue = 38;
        case 68 -> seedValue = 173;
        case 69 -> seedValue = 236;
        case 70 -> seedValue = 44;
        case 71 -> seedValue = 73;
        case 72 -> seedValue = 28;
        case 73 -> seedValue = 95;
        case 74 -> seedValue = 248;
        case 75 -> seedValue = 233;
        case 76 -> seedValue = 92;
        case 77 -> seedValue = 110;
        case 78 -> seedValue = 137;
        case 79 -> seedValue = 18;
        case 80 -> seedValue = 235;
        case 81 -> seedValue = 60;
        case 82 -> seedValue = 239;
        case 83 -> seedValue = 249;
        case 84 -> seedValue = 136;
        case 85 -> seedValue = 240;
        case 86 -> seedValue = 200;
        case 87 -> seedValue = 194;
        case 88 -> seedValue = 158;
        case 89 -> seedValue = 130;
        case 90 -> seedValue = 228;
        case 91 -> seedValue = 66;
        case 92 -> seedValue = 98;
        case 93 -> seedValue = 195;
        case 94 -> seedValue = 13;
        case 95 -> seedValue = 83;
        case 96 -> seedValue = 223;
        case 97 -> seedValue = 104;
        case 98 -> seedValue = 112;
        case 99 -> seedValue = 91;
        case 100 -> seedValue = 51;
        case 101 -> seedValue = 241;
        case 102 -> seedValue = 204;
        case 103 -> seedValue = 126;
        case 104 -> seedValue = 174;
        case 105 -> seedValue = 196;
        case 106 -> seedValue = 2;
        case 107 -> seedValue = 41;
        case 108 -> seedValue = 87;
        case 109 -> seedValue = 115;
        case 110 -> seedValue = 88;
        case 111 -> seedValue = 168;
        case 112 -> seedValue = 187;
        case 113 -> seedValue = 16;
        case 114 -> seedValue = 48;
        case 115 -> seedValue = 85;
        case 116 -> seedValue = 142;
        case 117 -> seedValue = 30;
        case 118 -> seedValue = 193;
        case 119 -> seedValue = 14;
        case 120 -> seedValue = 0;
        case 121 -> seedValue = 90;
        case 122 -> seedValue = 53;
        case 123 -> seedValue = 147;
        case 124 -> seedValue = 57;
        case 125 -> seedValue = 222;
        case 126 -> seedValue = 94;
        case 127 -> seedValue = 105;
        case 128 -> seedValue = 27;
        case 129 -> seedValue = 29;
        case 130 -> seedValue = 178;
        case 131 -> seedValue = 96;
        case 132 -> seedValue = 116;
        case 133 -> seedValue = 192;
        case 134 -> seedValue = 111;
        case 135 -> seedValue = 219;
        case 136 -> seedValue = 159;
        case 137 -> seedValue = 84;
        case 138 -> seedValue = 244;
        case 139 -> seedValue = 155;
        case 140 -> seedValue = 221;
        case 141 -> seedValue = 81;
        case 142 -> seedValue = 128;
        case 143 -> seedValue = 79;
        case 144 -> seedValue = 163;
        case 145 -> seedValue = 69;
        case 146 -> seedValue = 8;
        case 147 -> seedValue = 25;
        case 148 -> seedValue = 189;
        case 149 -> seedValue = 246;
        case 150 -> seedValue = 188;
        case 151 -> seedValue = 99;
        case 152 -> seedValue = 160;
        case 153 -> seedValue = 152;
        case 154 -> seedValue = 54;
        case 155 -> seedValue = 131;
        case 156 -> seedValue = 93;
        case 157 -> seedValue = 202;
        case 158 -> seedValue = 125;
        case 159 -> seedValue = 42;
        case 160 -> seedValue = 75;
        case 161 -> seedValue = 35;
        case 162 -> seedValue = 167;
        case 163 -> seedValue = 171;
        case 164 -> seedValue = 101;
        case 165 -> seedValue = 47;
        case 166 -> seedValue = 253;
        case 167 -> seedValue = 254;
        case 168 -> seedValue = 226;
        case 169 -> seedValue = 247;
        case 170 -> seedValue = 153;
        case 171 -> seedValue = 26;
        case 172 -> seedValue = 186;
        case 173 -> seedValue = 10;
        case 174 -> seedValue = 224;
        case 175 -> seedValue = 122;
        case 176 -> seedValue = 37;
        case 177 -> seedValue = 251;
        case 178 -> seedValue = 23;
        case 179 -> seedValue = 52;
        case 180 -> seedValue = 64;
        case 181 -> seedValue = 74;
        case 182 -> seedValue = 68;
        case 183 -> seedValue = 157;
        case 184 -> seedValue = 32;
        case 185 -> seedValue = 103;
        case 186 -> seedValue = 71;
        case 187 -> seedValue = 6;
        case 188 -> seedValue = 232;
        case 189 -> seedValue = 76;
        case 190 -> seedValue = 169;
        case 191 -> seedValue = 151;
        case 192 -> seedValue = 166;
        case 193 -> seedValue = 218;
        case 194 -> seedValue = 220;
        case 195 -> seedValue = 161;
        case 196 -> seedValue = 203;
        case 197 -> seedValue = 4;
        case 198 -> seedValue = 3;
        case 199 -> seedValue = 170;
        case 200 -> seedValue = 154;
        case 201 -> seedValue = 255;
        case 202 -> seedValue = 229;
        case 203 -> seedValue = 33;
        case 204 -> seedValue = 117;
        case 205 -> seedValue = 238;
        case 206 -> seedValue = 139;
        case 207 -> seedValue = 89;
        case 208 -> seedValue = 50;
        case 209 -> seedValue = 49;
        case 210 -> seedValue = 46;
        case 211 -> seedValue = 17;
        case 212 -> seedValue = 39;
        case 213 -> seedValue = 55;
        case 214 -> seedValue = 208;
        case 215 -> seedValue = 114;
        case 216 -> seedValue = 149;
        case 217 -> seedValue = 80;
        case 218 -> seedValue = 135;
        case 219 -> seedValue = 62;
        case 220 -> seedValue = 20;
        case 221 -> seedValue = 120;
        case 222 -> seedValue = 7;
        case 223 -> seedValue = 252;
        case 224 -> seedValue = 132;
        case 225 -> seedValue = 102;
        case 226 -> seedValue = 199;
        case 227 -> seedValue = 129;
        case 228 -> seedValue = 225;
        case 229 -> seedValue = 58;
        case 230 -> seedValue = 123;
        case 231 -> seedValue = 182;
        case 232 -> seedValue = 216;
        case 233 -> seedValue = 106;
        case 234 -> seedValue = 65;
        case 235 -> seedValue = 107;
        case 236 -> seedValue = 45;
        case 237 -> seedValue = 185;
        case 238 -> seedValue = 21;
        case 239 -> seedValue = 22;
        case 240 -> seedValue = 198;
        case 241 -> seedValue = 145;
        case 242 -> seedValue = 162;
        case 243 -> seedValue = 230;
        case 244 -> seedValue = 86;
        case 245 -> seedValue = 181;
        case 246 -> seedValue = 31;
        case 247 -> seedValue = 141;
        case 248 -> seedValue = 138;
        case 249 -> seedValue = 97;
        case 250 -> seedValue = 197;
        case 251 -> seedValue = 5;
        case 252 -> seedValue = 118;
        case 253 -> seedValue = 24;
        case 254 -> seedValue = 190;
        default -> seedValue = 36;
      }
      int i = seedValue;
      // Starts from the low byte of arg1^arg2 minus the offset, wrapped into 0-255. For example, a
      // low byte of 5 with offset 175 gives -170, and adding 256 gives 86.
      int key1 = ((arg1 ^ arg2) & 255) - i;
      if (key1 < 0) key1 += 256;
      // Same method for the second byte of arg1^arg2. key1 handles even positions and key2 handles
      // odd ones.
      int key2 = (((arg1 ^ arg2) & 65535) >>> 8) - i;
      if (key2 < 0) key2 += 256;
      for (int j = 0; j < input.length; j++) {
        if (j % 2 == 0) {
          input[j] ^= key1;
          // Rotates the 8-bit key right by 3 (so 1 becomes 32) and mixes in the char just decoded.
          // Each char therefore depends on all earlier chars at the same parity.
          key1 = ((key1 >>> 3 | key1 << 5) ^ input[j]) & 255;
        } else {
          input[j] ^= key2;
          key2 = ((key2 >>> 3 | key2 << 5) ^ input[j]) & 255;
        }
      }
      // Interned and cached, so repeated calls with the same seed return the same String instance.
      decodedStrings[seed] = new String(input).intern();
    }
    return decodedStrings[seed];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
