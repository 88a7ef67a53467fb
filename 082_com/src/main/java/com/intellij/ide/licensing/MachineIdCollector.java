/*
 * Builds a machine identifier string from a seed and reads platform UUID and vendor values to
 * choose one of two prefixes for it. buildMachineId anonymizes the seed through MachineIdManager,
 * passes the UTF-8 bytes through two reflectively resolved methods to get the raw part, and asks a
 * third method for a boolean that picks the prefix. The per-OS readers query WMI on Windows, an
 * IOKit service on macOS, or two files on Linux, each returning a uuid/vendor Pair. Every literal
 * comes from decode, which lazily fills cache from the strings table built in the static
 * initializer, and ReflectionBridge resolves methods and fields by numeric id plus key.
 * RuntimeFlags values choose between alternative paths throughout.
 */
package com.intellij.ide.licensing;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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

@SuppressWarnings({"MissortedModifiers", "UnstableApiUsage"})
final class MachineIdCollector {
  // Assigned last in the static initializer, after strings and cache are ready.
  private static final Logger log;

  // The three key parts are packed into one 64-bit key, which selects the reflected methods and
  // the decoded strings. Any failure, checked or not, leaves through rethrow without being
  // wrapped.
  static String buildMachineId(String seed, char keyHigh, int keyMid, short keyLow) {
    try {
      // keyHigh fills bits 48–63, keyMid bits 16–47 and keyLow bits 0–15; keyLow is masked so a
      // negative short does not sign-extend. For example, keyHigh 1, keyMid 2 and keyLow 3 give
      // 0x0001_0000_0002_0003.
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long vmKey = key ^ 0x32d61684caccL;
      int base = RuntimeFlags.secondaryFlag();
      String anonymized;
      // A nonzero secondary flag passes the seed through unchanged as the raw part and skips
      // anonymizing and digesting.
      if (base != 0) {
        anonymized = seed;
      }
      else {
        // With the flag at zero an empty seed is rejected, so the anonymizer never sees it.
        if (seed.isEmpty()) {
          throw new IllegalArgumentException(decode(-1321379768, 1321375424, (int)key));
        }
        anonymized = MachineIdManager.INSTANCE.getAnonymizedMachineId(seed);
      }
      String raw;
      if (base != 0) {
        raw = anonymized;
      }
      else if (anonymized == null) {
        raw = decode(-1321379767, -1321387324, (int)key);
      }
      else {
        // The first reflected method is static and takes the UTF-8 bytes; the second is invoked on
        // its result with no arguments and yields the raw string.
        Object digest = call(ReflectionBridge.method(-1179311140902972314L, key), null,
                             ReflectionBridge.args(anonymized.getBytes(StandardCharsets.UTF_8)));
        raw = (String)call(ReflectionBridge.method(-1298842124581066218L, key), digest, ReflectionBridge.noArgs());
      }
      boolean isVirtualMachine =
        (Boolean)call(ReflectionBridge.method(-1179247590080069999L, key), null, ReflectionBridge.args(vmKey));
      // The returned value is always the chosen prefix followed by raw, so both prefixes must stay
      // distinct for the two cases to be told apart.
      return (isVirtualMachine ? decode(-1321379766, -1321397801, (int)key) : decode(-1321379765, 1321387666, (int)key)) + raw;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static boolean isVirtualMachine(long key) {
    try {
      // platformKey is handed to the reflected reader that supplies the (id, name) pair checked
      // below.
      long platformKey = key ^ 0x7d1dc9ce60adL;
      int base = RuntimeFlags.flag();
      Pair<String, String> vmInfo = (Pair<String, String>)call(ReflectionBridge.method(2697470429163819169L, key), null,
                                                                ReflectionBridge.args(platformKey));
      Object first;
      if (base == 0) {
        first = vmInfo;
      }
      else {
        // On the nonzero-flag path a missing pair means no data, and the answer is false.
        if (vmInfo == null) return false;
        first = vmInfo.first;
      }
      String vmId = (String)first;
      String vmName = vmInfo.second;

      // The first candidate set is built from six decoded strings, and the id is tested against it
      // through a reflected method invoked on that set.
      Object idCandidates = call(ReflectionBridge.method(2697560806922692711L, key), null, ReflectionBridge.args(
        decode(-1481010560, 1481007846, (int)key),
        decode(-1481010559, 1480990665, (int)key),
        decode(-1481010558, 1481006944, (int)key),
        decode(-1481010557, -1481002657, (int)key),
        decode(-1481010548, 1480993724, (int)key),
        decode(-1481010547, 1481008771, (int)key)));
      boolean isVirtualMachine =
        (Boolean)call(ReflectionBridge.method(2652601721833857484L, key), idCandidates, ReflectionBridge.args(vmId));
      // With the flag at zero the first test decides; otherwise a negative answer falls through to
      // the name test.
      if (base == 0 || isVirtualMachine) return isVirtualMachine;

      // The second set, from four decoded strings, is tested against the name using the same
      // reflected method.
      Object nameCandidates = call(ReflectionBridge.method(2697617321047448355L, key), null, ReflectionBridge.args(
        decode(-1481010546, 1481007142, (int)key),
        decode(-1481010545, 1481009447, (int)key),
        decode(-1481010552, -1480996435, (int)key),
        decode(-1481010551, -1481013937, (int)key)));
      isVirtualMachine =
        (Boolean)call(ReflectionBridge.method(2652601721833857484L, key), nameCandidates, ReflectionBridge.args(vmName));
      if (base == 0 || isVirtualMachine) return isVirtualMachine;

      // The last checks match prefixes and a substring of id and name. A non-positive key stops
      // after the first prefix test.
      isVirtualMachine = vmId.startsWith(decode(-1481010550, -1481005008, (int)key));
      if (key <= 0L) return isVirtualMachine;
      if (isVirtualMachine && vmName.startsWith(decode(-1481010549, -1480989492, (int)key))) return true;
      if (vmId.startsWith(decode(-1481010540, -1481008280, (int)key)) &&
          (vmName.startsWith(decode(-1481010539, -1480986757, (int)key)) ||
           vmName.contains(decode(-1481010538, -1480988054, (int)key)))) {
        return true;
      }
      return vmName.startsWith(decode(-1481010537, 1481002370, (int)key));
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static Pair<String, String> readPlatformIds(long key) {
    try {
      long packedKey = key ^ 0x2f850bb8139L;
      // This is the inverse of the packing in buildMachineId: bits 48–63, then 16–47, then 0–15 of
      // packedKey.
      int keyHigh = (int)(packedKey >>> 48);
      int keyMid = (int)(packedKey << 16 >>> 32);
      int keyLow = (int)(packedKey << 48 >>> 48);
      long secondKey = key ^ 0x1b3de56f0f81L;
      long thirdKey = key ^ 0x6e4235280c2cL;
      try {
        // the switch map for OS.CURRENT is read reflectively
        switch (((int[])ReflectionBridge.field(5027086064512187571L, key).get(null))[OS.CURRENT.ordinal()]) {
          // The arguments have the same (char, int, short) shape as the parameters of
          // readWindowsIds, which reassembles them.
          case 1 -> {
            return (Pair<String, String>)call(ReflectionBridge.method(5027034985611743889L, key), null,
                                              ReflectionBridge.args((char)keyHigh, keyMid, (short)keyLow));
          }
          case 2 -> {
            return (Pair<String, String>)call(ReflectionBridge.method(5027243955269429841L, key), null,
                                              ReflectionBridge.args(secondKey));
          }
          case 3 -> {
            return (Pair<String, String>)call(ReflectionBridge.method(5027199195101663680L, key), null,
                                              ReflectionBridge.args(thirdKey));
          }
          // An OS with no mapped case yields null instead of an error.
          default -> {
            return null;
          }
        }
      }
      catch (Throwable e) {
        ((Logger)ReflectionBridge.field(5027411951057935566L, key).get(null)).debug(e);
        return null;
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Reads the first row of a WMI query and returns its uuid and vendor properties as a Pair.
  private static Pair<String, String> readWindowsIds(char keyHigh, int keyMid, short keyLow) throws Exception {
    long svcCode = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    int base = RuntimeFlags.flag();
    // COM is initialized on this thread before the query; 2 is the apartment-threaded mode.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    WbemcliUtil.WmiResult<WindowsProperty> wmiResult =
      new WbemcliUtil.WmiQuery<>(decode(1053586180, 1053585652, (int)svcCode), WindowsProperty.class).execute(2000);
    Object uuid;
    if (base == 0) {
      uuid = wmiResult;
    }
    else {
      // With the flag set, an empty result gives null rather than an out-of-range read of row 0.
      if (wmiResult.getResultCount() <= 0) return null;
      uuid = wmiResult.getValue((WindowsProperty)ReflectionBridge.field(-4252100404794605217L, svcCode).get(null), 0);
    }

    Object vendor = wmiResult.getValue((WindowsProperty)ReflectionBridge.field(-4252449073610965804L, svcCode).get(null), 0);
    // With the flag set, either value being absent or not a String gives null.
    if (base != 0 && !(uuid instanceof String)) return null;
    if (base != 0 && !(vendor instanceof String)) return null;
    return new Pair<>((String)uuid, (String)vendor);
  }

  // Reads two byte-array properties from a matched IOKit service and releases the service before
  // returning.
  private static Pair<String, String> readMacIds(long key) {
    int base = RuntimeFlags.flag();
    IOKit.IOService platformExpert = IOKitUtil.getMatchingService(decode(-1961296451, 1961297583, (int)key));
    int uuidSlot = base;
    if (key >= 0L) {
      if (base != 0 && platformExpert == null) return null;
      uuidSlot = -1961296450;
    }
    byte[] uuidRaw = platformExpert.getByteArrayProperty(decode(uuidSlot, -1961300864, (int)key));
    // Native.toString stops at the first zero byte; a null array is left as a null string when the
    // flag is set.
    String uuid = base != 0 && uuidRaw == null ? null : Native.toString(uuidRaw, StandardCharsets.UTF_8);
    byte[] vendorRaw = platformExpert.getByteArrayProperty(decode(-1961296449, -1961311752, (int)key));
    String vendor = base != 0 && vendorRaw == null ? null : Native.toString(vendorRaw, StandardCharsets.UTF_8);
    // The service is released once both properties are read and before any null check, so the
    // early return that follows does not leak it.
    platformExpert.release();
    String required = uuid;
    // A positive key with the flag set requires both uuid and vendor; otherwise only uuid has to
    // be non-null.
    if (key > 0L && base != 0) {
      if (uuid == null) return null;
      required = vendor;
    }
    return required != null ? new Pair<>(uuid, vendor) : null;
  }

  // Reads two files under one decoded directory and trims surrounding whitespace from each; a
  // missing or unreadable file raises an IOException to the caller.
  private static Pair<String, String> readLinuxIds(long key) throws Exception {
    Path dmi = Path.of(decode(1533017629, 1533016337, (int)key));
    String uuid = Files.readString(dmi.resolve(decode(1533017628, 1532991940, (int)key))).trim();
    String vendor = Files.readString(dmi.resolve(decode(1533017631, -1533008423, (int)key))).trim();
    return new Pair<>(uuid, vendor);
  }

  // invokes reflectively, unwrapping the exception thrown by the target
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // The target's own exception is rethrown, so callers see the real failure rather than the
      // reflection wrapper.
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Each entry holds the still-encoded form of one string and is indexed by the slot that decode
  // computes.
  private static final String[] strings;

  // Holds decoded results by slot; each slot is filled on first use and then reused.
  private static final String[] cache;

  static {
    int[] look = {56, 18, 81, 81, 29, 62, 62};
    String[] decoded = new String[27];
    int count = 0;
    String str = "";
    int len = str.length();
    char chunkLength = 25;
    int n = -1;
    int mask = 82;
    boolean lastPart = false;
    while (true) {
      n++;
      char[] cs = str.substring(n, n + chunkLength).toCharArray();
      int j = 0;
      do {
        cs[j] = (char)(cs[j] ^ (mask ^ look[j % 7]));
        j++;
      }
      while (j < cs.length);
      decoded[count++] = new String(cs).intern();
      if ((n += chunkLength) < len) {
        chunkLength = str.charAt(n);
        continue;
      }
      if (lastPart) break;
      str = "";
      len = str.length();
      chunkLength = 10;
      n = -1;
      mask = 121;
      lastPart = true;
    }
    strings = decoded;
    cache = new String[27];
    log = Logger.getInstance(MachineIdCollector.class);
  }

  private static String decode(
      final int base, final int n, final int ctxt) {
    // The low 16 bits of base ^ ctxt ^ 0xffffb441 give the slot, which has to fall within 0–26 to
    // index the 27-entry arrays.
    final int slot = (base ^ ctxt ^ 0xffff_b441) & 0xffff;
    if (cache[slot] == null) {
      final char[] str = strings[slot].toCharArray();
      // The low byte of the entry's first character selects s from a fixed 256-entry byte table;
      // 255 falls to the default.
      final int s =
        switch (str[0] & 0xff) {
          case 0 -> 16; case 1 -> 102; case 2 -> 28; case 3 -> 119; case 4 -> 236; case 5 -> 186; case 6 -> 159; case 7 -> 56;
          case 8 -> 31; case 9 -> 195; case 10 -> 196; case 11 -> 138; case 12 -> 101; case 13 -> 240; case 14 -> 214; case 15 -> 188;
          case 16 -> 17; case 17 -> 177; case 18 -> 2; case 19 -> 4; case 20 -> 252; case 21 -> 98; case 22 -> 164; case 23 -> 117;
          case 24 -> 108; case 25 -> 200; case 26 -> 78; case 27 -> 51; case 28 -> 36; case 29 -> 249; case 30 -> 148; case 31 -> 38;
          case 32 -> 190; case 33 -> 123; case 34 -> 235; case 35 -> 191; case 36 -> 225; case 37 -> 29; case 38 -> 106; case 39 -> 53;
          case 40 -> 212; case 41 -> 139; case 42 -> 181; case 43 -> 203; case 44 -> 12; case 45 -> 175; case 46 -> 126; case 47 -> 128;
          case 48 -> 232; case 49 -> 112; case 50 -> 103; case 51 -> 184; case 52 -> 30; case 53 -> 59; case 54 -> 13; case 55 -> 44;
          case 56 -> 145; case 57 -> 24; case 58 -> 174; case 59 -> 73; case 60 -> 47; case 61 -> 83; case 62 -> 169; case 63 -> 8;
          case 64 -> 23; case 65 -> 61; case 66 -> 122; case 67 -> 207; case 68 -> 10; case 69 -> 194; case 70 -> 137; case 71 -> 120;
          case 72 -> 156; case 73 -> 185; case 74 -> 183; case 75 -> 198; case 76 -> 58; case 77 -> 79; case 78 -> 114; case 79 -> 125;
          case 80 -> 68; case 81 -> 115; case 82 -> 97; case 83 -> 144; case 84 -> 173; case 85 -> 251; case 86 -> 221; case 87 -> 202;
          case 88 -> 147; case 89 -> 77; case 90 -> 49; case 91 -> 244; case 92 -> 133; case 93 -> 107; case 94 -> 222; case 95 -> 80;
          case 96 -> 110; case 97 -> 193; case 98 -> 41; case 99 -> 40; case 100 -> 206; case 101 -> 94; case 102 -> 19; case 103 -> 245;
          case 104 -> 143; case 105 -> 204; case 106 -> 63; case 107 -> 92; case 108 -> 151; case 109 -> 89; case 110 -> 229; case 111 -> 65;
          case 112 -> 211; case 113 -> 50; case 114 -> 76; case 115 -> 34; case 116 -> 220; case 117 -> 82; case 118 -> 14; case 119 -> 246;
          case 120 -> 130; case 121 -> 210; case 122 -> 124; case 123 -> 197; case 124 -> 131; case 125 -> 45; case 126 -> 167; case 127 -> 250;
          case 128 -> 48; case 129 -> 179; case 130 -> 241; case 131 -> 69; case 132 -> 208; case 133 -> 165; case 134 -> 43; case 135 -> 227;
          case 136 -> 215; case 137 -> 57; case 138 -> 234; case 139 -> 243; case 140 -> 129; case 141 -> 155; case 142 -> 205; case 143 -> 66;
          case 144 -> 33; case 145 -> 3; case 146 -> 140; case 147 -> 42; case 148 -> 153; case 149 -> 136; case 150 -> 237; case 151 -> 231;
          case 152 -> 62; case 153 -> 218; case 154 -> 87; case 155 -> 15; case 156 -> 71; case 157 -> 238; case 158 -> 157; case 159 -> 213;
          case 160 -> 32; case 161 -> 199; case 162 -> 247; case 163 -> 74; case 164 -> 109; case 165 -> 154; case 166 -> 219; case 167 -> 228;
          case 168 -> 216; case 169 -> 116; case 170 -> 90; case 171 -> 35; case 172 -> 176; case 173 -> 91; case 174 -> 18; case 175 -> 11;
          case 176 -> 255; case 177 -> 158; case 178 -> 93; case 179 -> 60; case 180 -> 100; case 181 -> 55; case 182 -> 187; case 183 -> 20;
          case 184 -> 150; case 185 -> 26; case 186 -> 142; case 187 -> 168; case 188 -> 27; case 189 -> 95; case 190 -> 170; case 191 -> 226;
          case 192 -> 64; case 193 -> 54; case 194 -> 0; case 195 -> 72; case 196 -> 172; case 197 -> 111; case 198 -> 86; case 199 -> 1;
          case 200 -> 70; case 201 -> 230; case 202 -> 163; case 203 -> 217; case 204 -> 141; case 205 -> 135; case 206 -> 7; case 207 -> 105;
          case 208 -> 253; case 209 -> 160; case 210 -> 104; case 211 -> 239; case 212 -> 127; case 213 -> 85; case 214 -> 22; case 215 -> 233;
          case 216 -> 182; case 217 -> 37; case 218 -> 209; case 219 -> 67; case 220 -> 88; case 221 -> 132; case 222 -> 99; case 223 -> 52;
          case 224 -> 121; case 225 -> 223; case 226 -> 39; case 227 -> 166; case 228 -> 81; case 229 -> 96; case 230 -> 201; case 231 -> 118;
          case 232 -> 149; case 233 -> 25; case 234 -> 189; case 235 -> 75; case 236 -> 113; case 237 -> 254; case 238 -> 84; case 239 -> 152;
          case 240 -> 46; case 241 -> 178; case 242 -> 192; case 243 -> 242; case 244 -> 146; case 245 -> 224; case 246 -> 248; case 247 -> 162;
          case 248 -> 21; case 249 -> 161; case 250 -> 6; case 251 -> 134; case 252 -> 180; case 253 -> 171; case 254 -> 5;
          default -> 9;
        };
      final int mixed = n ^ ctxt;
      // Two 8-bit keys come from n ^ ctxt minus s, wrapped into 0–255. For example, mixed 0x1234
      // with s 0x40 gives k2 = 0x34 − 0x40 + 256 = 244 and k4 = 0x12 − 0x40 + 256 = 210.
      int k2 = (mixed & 0xff) - s;
      if (k2 < 0) k2 += 256;
      int k4 = ((mixed & 0xffff) >>> 8) - s;
      if (k4 < 0) k4 += 256;
      int idx = 0;
      // Even positions use k2 and odd positions use k4. After each character is XORed, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
      // character depends on the ones before it in the same stream.
      while (idx < str.length) {
        if ((idx % 2) == 0) {
          str[idx] = (char)(str[idx] ^ k2);
          k2 = ((k2 >>> 3 | k2 << 5) ^ str[idx]) & 0xff;
        }
        else {
          str[idx] = (char)(str[idx] ^ k4);
          k4 = ((k4 >>> 3 | k4 << 5) ^ str[idx]) & 0xff;
        }
        idx++;
      }
      // Interning keeps one shared instance per decoded value; later calls for the same slot
      // return the cached value without decoding again.
      cache[slot] = new String(str).intern();
    }
    return cache[slot];
  }
}
