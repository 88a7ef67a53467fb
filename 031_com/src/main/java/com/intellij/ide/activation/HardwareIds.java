/*
 * Builds a hardware key string from the anonymized machine id, prefixed by one of two fixed
 * strings depending on whether the machine's manufacturer and model match a set of virtual-machine
 * signatures. Every string literal used (error text, query, paths, property names, signature
 * values) sits masked in a 27-entry table and is unmasked on demand by decode, which combines
 * per-call seeds with the low 32 bits of a long key. getHardwareKey is the entry point: it calls
 * isVirtualMachine, which calls getPlatformIds, which picks a reader by OS (WMI on Windows, IOKit
 * on macOS, two files on Linux). Each hop derives the next key by XOR with a constant, so the
 * caller's key governs every decoded value. Any platform failure becomes null, which counts as not
 * virtual.
 */
package com.intellij.ide.activation;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

final class HardwareIds {

  /**
   * Assigned last in the static block, after both string tables exist.
   */
  private static final Logger LOGGER;
  /**
   * Masked entries filled by the static block; decode reads an entry only the first time its slot
   * is requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot stays null until decode first unmasks that index, and
   * later calls return the stored interned string.
   */
  private static final String[] decodedStrings;

  static {
     // The string table is stored as two packed blobs of length-prefixed chunks, each XOR-masked with its own key.
     final String[] strings = new String[27];
     // Next free slot in strings, advanced once per chunk.
     int count = 0;
     String packed = "";
     int packedLength = packed.length();
     // Only the first chunk of a blob uses this preset length; every later length is read from the
     // char that follows the previous chunk.
     int chunkLength = 25;
     // Starts at -1 because the loop increments before cutting, which also steps over the length
     // char sitting in front of each later chunk.
     int offset = -1;
     // Blob-wide mask; the first blob uses this value and the second switches to its own.
     int mask = 114;
     boolean secondBlob = false;

     while (true) {
        offset++;
        final char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
        int i = 0;

        do {
           int k2;
           // Second key byte cycles with period 7 over the position inside the chunk, so the same
           // char at positions 0 and 7 gets the same mask.
           switch (i % 7) {
              case 0:
                 k2 = 21;
                 break;
              case 1:
                 k2 = 121;
                 break;
              case 2:
                 k2 = 43;
                 break;
              case 3:
                 k2 = 114;
                 break;
              case 4:
                 k2 = 42;
                 break;
              case 5:
                 k2 = 56;
                 break;
              default:
                 k2 = 71;
                 break;
           }

           // Each char is XORed with mask ^ k2; for example mask 114 at position 0 gives 114 ^ 21
           // = 103.
           chunk[i] = (char) (chunk[i] ^ (mask ^ k2));
           i++;
        } while (i < chunk.length);

        // Interning lets later comparisons and Set lookups share one instance per distinct value.
        strings[count++] = new String(chunk).intern();
        // Moves offset to the char just after the chunk, which is the next chunk's length if the
        // blob has more data.
        offset += chunkLength;

        // A length char is read only while offset is still inside the current blob.
        if (offset < packedLength) {
           chunkLength = packed.charAt(offset);
           continue;
        }

        // Ends after the second blob is consumed; both blobs write into the same strings array,
        // continuing at count.
        if (secondBlob) {
           break;
        }

        // Resets the cursor state for the second blob, with first chunk length 10 and mask 76,
        // then goes round the loop again.
        secondBlob = true;
        packed = "";
        packedLength = packed.length();
        chunkLength = 10;
        offset = -1;
        mask = 76;
     }

     encodedStrings = strings;
     // Same size as encodedStrings so an index valid for one is valid for the other.
     decodedStrings = new String[27];
     LOGGER = Logger.getInstance(HardwareIds.class);
  }

  /**
   * Decodes the table entry selected by {@code seed1} and {@code key}, caching the result.
   */
  private static final String decode(final int seed1, final int seed2, final int key) {
     // The index is not stored but derived from seed1 and the caller's key; the pair must land in
     // 0..26, otherwise the array access throws ArrayIndexOutOfBoundsException, so each call
     // site's seed1 is tied to the key it is passed.
     final int idx = (seed1 ^ key ^ 0x6DDD) & 0xFFFF;

     // Unmasking happens once per index; repeated calls with the same index return the cached
     // string without reading the seeds again.
     if (decodedStrings[idx] == null) {
        final char[] s = encodedStrings[idx].toCharArray();
        int k = 0;

        // The low byte of the entry's first char selects k from this 256-way table; k++ also moves
        // past that char, though k is overwritten by the chosen value before any further use.
        switch (s[k++] & 0xFF) {
           case 0:
              k = 224;
              break;
           case 1:
              k = 62;
              break;
           case 2:
              k = 104;
              break;
           case 3:
              k = 140;
              break;
           case 4:
              k = 9;
              break;
           case 5:
              k = 27;
              break;
           case 6:
              k = 255;
              break;
           case 7:
              k = 149;
              break;
           case 8:
              k = 181;
              break;
           case 9:
              k = 145;
              break;
           case 10:
              k = 12;
              break;
           case 11:
              k = 82;
              break;
           case 12:
              k = 167;
              break;
           case 13:
              k = 1;
              break;
           case 14:
              k = 23;
              break;
           case 15:
              k = 203;
              break;
           case 16:
              k = 71;
              break;
           case 17:
              k = 207;
              break;
           case 18:
              k = 177;
              break;
           case 19:
              k = 138;
              break;
           case 20:
              k = 46;
              break;
           case 21:
              k = 15;
              break;
           case 22:
              k = 7;
              break;
           case 23:
              k = 2;
              break;
           case 24:
              k = 219;
              break;
           case 25:
              k = 120;
              break;
           case 26:
              k = 204;
              break;
           case 27:
              k = 119;
              break;
           case 28:
              k = 40;
              break;
           case 29:
              k = 223;
              break;
           case 30:
              k = 185;
              break;
           case 31:
              k = 96;
              break;
           case 32:
              k = 20;
              break;
           case 33:
              k = 228;
              break;
           case 34:
              k = 69;
              break;
           case 35:
              k = 25;
              break;
           case 36:
              k = 173;
              break;
           case 37:
              k = 251;
              break;
           case 38:
              k = 227;
              break;
           case 39:
              k = 19;
              break;
           case 40:
              k = 36;
              break;
           case 41:
              k = 45;
              break;
           case 42:
              k = 60;
              break;
           case 43:
              k = 80;
              break;
           case 44:
              k = 135;
              break;
           case 45:
              k = 86;
              break;
           case 46:
              k = 249;
              break;
           case 47:
              k = 91;
              break;
           case 48:
              k = 73;
              break;
           case 49:
              k = 237;
              break;
           case 50:
              k = 231;
              break;
           case 51:
              k = 252;
              break;
           case 52:
              k = 225;
              break;
           case 53:
              k = 109;
              break;
           case 54:
              k = 11;
              break;
           case 55:
              k = 232;
              break;
           case 56:
              k = 187;
              break;
           case 57:
              k = 229;
              break;
           case 58:
              k = 210;
              break;
           case 59:
              k = 206;
              break;
           case 60:
              k = 97;
              break;
           case 61:
              k = 216;
              break;
           case 62:
              k = 122;
              break;
           case 63:
              k = 123;
              break;
           case 64:
              k = 244;
              break;
           case 65:
              k = 77;
              break;
           case 66:
              k = 113;
              break;
           case 67:
              k = 68;
              break;
           case 68:
              k = 33;
              break;
           case 69:
              k = 175;
              break;
           case 70:
              k = 234;
              break;
           case 71:
              k = 128;
              break;
           case 72:
              k = 151;
              break;
           case 73:
              k = 245;
              break;
           case 74:
              k = 217;
              break;
           case 75:
              k = 8;
              break;
           case 76:
              k = 253;
              break;
           case 77:
              k = 212;
              break;
           case 78:
              k = 248;
              break;
           case 79:
              k = 193;
              break;
           case 80:
              k = 236;
              break;
           case 81:
              k = 34;
              break;
           case 82:
              k = 37;
              break;
           case 83:
              k = 116;
              break;
           case 84:
              k = 170;
              break;
           case 85:
              k = 17;
              break;
           case 86:
              k = 67;
              break;
           case 87:
              k = 0;
              break;
           case 88:
              k = 218;
              break;
           case 89:
              k = 182;
              break;
           case 90:
              k = 72;
              break;
           case 91:
              k = 129;
              break;
           case 92:
              k = 141;
              break;
           case 93:
              k = 155;
              break;
           case 94:
              k = 179;
              break;
           case 95:
              k = 63;
              break;
           case 96:
              k = 222;
              break;
           case 97:
              k = 108;
              break;
           case 98:
              k = 53;
              break;
           case 99:
              k = 43;
              break;
           case 100:
              k = 107;
              break;
           case 101:
              k = 66;
              break;
           case 102:
              k = 42;
              break;
           case 103:
              k = 114;
              break;
           case 104:
              k = 190;
              break;
           case 105:
              k = 247;
              break;
           case 106:
              k = 28;
              break;
           case 107:
              k = 184;
              break;
           case 108:
              k = 35;
              break;
           case 109:
              k = 100;
              break;
           case 110:
              k = 56;
              break;
           case 111:
              k = 94;
              break;
           case 112:
              k = 169;
              break;
           case 113:
              k = 188;
              break;
           case 114:
              k = 215;
              break;
           case 115:
              k = 196;
              break;
           case 116:
              k = 238;
              break;
           case 117:
              k = 65;
              break;
           case 118:
              k = 254;
              break;
           case 119:
              k = 4;
              break;
           case 120:
              k = 199;
              break;
           case 121:
              k = 126;
              break;
           case 122:
              k = 139;
              break;
           case 123:
              k = 161;
              break;
           case 124:
              k = 132;
              break;
           case 125:
              k = 143;
              break;
           case 126:
              k = 233;
              break;
           case 127:
              k = 164;
              break;
           case 128:
              k = 5;
              break;
           case 129:
              k = 166;
              break;
           case 130:
              k = 156;
              break;
           case 131:
              k = 21;
              break;
           case 132:
              k = 29;
              break;
           case 133:
              k = 158;
              break;
           case 134:
              k = 22;
              break;
           case 135:
              k = 88;
              break;
           case 136:
              k = 243;
              break;
           case 137:
              k = 125;
              break;
           case 138:
              k = 70;
              break;
           case 139:
              k = 152;
              break;
           case 140:
              k = 153;
              break;
           case 141:
              k = 180;
              break;
           case 142:
              k = 85;
              break;
           case 143:
              k = 47;
              break;
           case 144:
              k = 242;
              break;
           case 145:
              k = 201;
              break;
           case 146:
              k = 101;
              break;
           case 147:
              k = 133;
              break;
           case 148:
              k = 50;
              break;
           case 149:
              k = 41;
              break;
           case 150:
              k = 226;
              break;
           case 151:
              k = 87;
              break;
           case 152:
              k = 134;
              break;
           case 153:
              k = 241;
              break;
           case 154:
              k = 16;
              break;
           case 155:
              k = 10;
              break;
           case 156:
              k = 112;
              break;
           case 157:
              k = 136;
              break;
           case 158:
              k = 54;
              break;
           case 159:
              k = 117;
              break;
           case 160:
              k = 49;
              break;
           case 161:
              k = 121;
              break;
           case 162:
              k = 55;
              break;
           case 163:
              k = 48;
              break;
           case 164:
              k = 239;
              break;
           case 165:
              k = 209;
              break;
           case 166:
              k = 39;
              break;
           case 167:
              k = 58;
              break;
           case 168:
              k = 81;
              break;
           case 169:
              k = 44;
              break;
           case 170:
              k = 57;
              break;
           case 171:
              k = 198;
              break;
           case 172:
              k = 26;
              break;
           case 173:
              k = 105;
              break;
           case 174:
              k = 90;
              break;
           case 175:
              k = 186;
              break;
           case 176:
              k = 84;
              break;
           case 177:
              k = 171;
              break;
           case 178:
              k = 76;
              break;
           case 179:
              k = 89;
              break;
           case 180:
              k = 230;
              break;
           case 181:
              k = 240;
              break;
           case 182:
              k = 137;
              break;
           case 183:
              k = 75;
              break;
           case 184:
              k = 178;
              break;
           case 185:
              k = 111;
              break;
           case 186:
              k = 160;
              break;
           case 187:
              k = 3;
              break;
           case 188:
              k = 220;
              break;
           case 189:
              k = 78;
              break;
           case 190:
              k = 110;
              break;
           case 191:
              k = 106;
              break;
           case 192:
              k = 159;
              break;
           case 193:
              k = 250;
              break;
           case 194:
              k = 32;
              break;
           case 195:
              k = 31;
              break;
           case 196:
              k = 74;
              break;
           case 197:
              k = 194;
              break;
           case 198:
              k = 162;
              break;
           case 199:
              k = 92;
              break;
           case 200:
              k = 13;
              break;
           case 201:
              k = 197;
              break;
           case 202:
              k = 200;
              break;
           case 203:
              k = 99;
              break;
           case 204:
              k = 61;
              break;
           case 205:
              k = 130;
              break;
           case 206:
              k = 30;
              break;
           case 207:
              k = 124;
              break;
           case 208:
              k = 83;
              break;
           case 209:
              k = 214;
              break;
           case 210:
              k = 211;
              break;
           case 211:
              k = 93;
              break;
           case 212:
              k = 98;
              break;
           case 213:
              k = 163;
              break;
           case 214:
              k = 154;
              break;
           case 215:
              k = 150;
              break;
           case 216:
              k = 165;
              break;
           case 217:
              k = 157;
              break;
           case 218:
              k = 144;
              break;
           case 219:
              k = 191;
              break;
           case 220:
              k = 168;
              break;
           case 221:
              k = 176;
              break;
           case 222:
              k = 205;
              break;
           case 223:
              k = 246;
              break;
           case 224:
              k = 183;
              break;
           case 225:
              k = 51;
              break;
           case 226:
              k = 148;
              break;
           case 227:
              k = 24;
              break;
           case 228:
              k = 172;
              break;
           case 229:
              k = 235;
              break;
           case 230:
              k = 131;
              break;
           case 231:
              k = 195;
              break;
           case 232:
              k = 115;
              break;
           case 233:
              k = 18;
              break;
           case 234:
              k = 202;
              break;
           case 235:
              k = 213;
              break;
           case 236:
              k = 52;
              break;
           case 237:
              k = 103;
              break;
           case 238:
              k = 174;
              break;
           case 239:
              k = 95;
              break;
           case 240:
              k = 142;
              break;
           case 241:
              k = 189;
              break;
           case 242:
              k = 208;
              break;
           case 243:
              k = 6;
              break;
           case 244:
              k = 146;
              break;
           case 245:
              k = 221;
              break;
           case 246:
              k = 192;
              break;
           case 247:
              k = 147;
              break;
           case 248:
              k = 38;
              break;
           case 249:
              k = 14;
              break;
           case 250:
              k = 79;
              break;
           case 251:
              k = 59;
              break;
           case 252:
              k = 64;
              break;
           case 253:
              k = 102;
              break;
           case 254:
              k = 127;
              break;
           // Reached only for 255, since the selector is masked to 0..255 and every lower value
           // has its own case.
           default:
              k = 118;
              break;
        }

        // Only bits 0..15 of v are used below: the low byte seeds even positions and the next byte
        // seeds odd positions.
        int v = seed2 ^ key;
        // Subtraction wraps into 0..255; for example a low byte of 10 with k 27 gives -17,
        // corrected to 239.
        int a = (v & 0xFF) - k;

        if (a < 0) a += 256;

        // Unsigned shift of the 16-bit part extracts bits 8..15 before subtracting k and wrapping
        // the same way as a.
        int b = ((v & 0xFFFF) >>> 8) - k;

        if (b < 0) b += 256;

        // The loop starts at 0, so the selector char is transformed too and stays part of the
        // result; even and odd positions each keep their own running state.
        for (int i = 0; i < s.length; ++i) {
           switch (i % 2) {
              case 0:
                 s[i] ^= a;
                 // The state is rotated right by 3 within 8 bits and mixed with the just-unmasked
                 // char, so each output depends on every earlier char of the same parity; for
                 // example a = 1 rotates to 32 before the XOR, and the final & 0xFF drops the
                 // char's high byte from the state.
                 a = (((a >>> 3) | (a << 5)) ^ s[i]) & 0xFF;
                 break;
              case 1:
                 s[i] ^= b;
                 b = (((b >>> 3) | (b << 5)) ^ s[i]) & 0xFF;
                 break;
           }
        }

        // Interned before caching so identical decoded strings share one instance.
        decodedStrings[idx] = new String(s).intern();
     }

     return decodedStrings[idx];
  }

  /**
   * Builds a key from a prefix that tells whether the machine looks virtual and an id derived from the
   * anonymized machine id for the given purpose (or a fixed fallback when no machine id is available).
   */
  static String getHardwareKey(long key, String purpose) {
     // Only isVirtualMachine uses this derived key; the decode calls here use the low 32 bits of
     // the original key.
     long vmCheckKey = key ^ 0x286505c84d24L;
     if (purpose.isEmpty()) {
        // An empty purpose is rejected with a decoded message; a null purpose fails earlier with
        // NullPointerException from isEmpty.
        throw new IllegalArgumentException(decode(797429880 - (char) -20881, -797429880 - -(char) -12558, (int) key));
     }

     // Returns null when no anonymized id is available, which selects the fixed fallback below.
     String machineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(purpose);
     // nameUUIDFromBytes produces a name-based (MD5, version 3) UUID, so the same machine id and
     // purpose always yield the same 36-character text.
     String id = machineId != null
           ? UUID.nameUUIDFromBytes(machineId.getBytes(StandardCharsets.UTF_8)).toString()
           : decode(797429880 - (char) -20880, 797429880 - (char) -26189, (int) key);
     // Only the prefix depends on the platform check; the id part comes solely from the machine id
     // or the fallback.
     String prefix = isVirtualMachine(vmCheckKey)
           ? decode(797429880 - (char) -20883, 797429880 - (char) -21096, (int) key)
           : decode(797429880 - (char) -20882, 797429880 - (char) -28657, (int) key);

     // Joined with no separator, so the prefix length is what divides the two parts.
     return prefix + id;
  }

  /**
   * Returns true when the manufacturer or model matches an exact entry, or one of the prefix and
   * substring rules below; returns false when the platform ids cannot be read.
   */
  private static boolean isVirtualMachine(long key) {
     Pair<String, String> ids = getPlatformIds(key ^ 0x4d9d9407d3f2L);
     // Null means unsupported OS, missing data, or a caught failure, and all of these are reported
     // as not virtual.
     if (ids == null) {
        return false;
     }

     String manufacturer = ids.first;
     String model = ids.second;
     // Set.of throws IllegalArgumentException on duplicate elements, so the six decoded
     // manufacturer values must be distinct, as must the four model values below.
     if (Set.of(decode(709875120 - 26247, 709875120 - (char) -14378, (int) key),
           decode(709875120 - 26248, 709875120 - 30946, (int) key),
           decode(709875120 - 26245, 709875120 - 28438, (int) key),
           decode(709875120 - 26246, -709875120 - -(char) -12996, (int) key),
           decode(709875120 - 26251, 709875120 - (char) -17258, (int) key),
           decode(709875120 - 26252, -709875120 - -(char) -21813, (int) key)).contains(manufacturer)) {
        return true;
     }

     // Exact model matches are tested only after the manufacturer set fails to match.
     if (Set.of(decode(709875120 - 26249, 709875120 - 29586, (int) key),
           decode(709875120 - 26250, 709875120 - (char) -30784, (int) key),
           decode(709875120 - 26255, -709875120 - -28034, (int) key),
           decode(709875120 - 26256, 709875120 - (char) -24134, (int) key)).contains(model)) {
        return true;
     }

     // Because && binds tighter than ||, this reads as three alternatives: manufacturer prefix
     // with model prefix; a second manufacturer prefix with either a model prefix or a model
     // substring; or a model prefix alone regardless of manufacturer.
     return manufacturer.startsWith(decode(709875120 - 26253, -709875120 - -24663, (int) key))
           && model.startsWith(decode(709875120 - 26254, -709875120 - -(char) -23051, (int) key))
           || manufacturer.startsWith(decode(709875120 - 26227, -709875120 - -(char) -16574, (int) key))
           && (model.startsWith(decode(709875120 - 26228, 709875120 - (char) -26127, (int) key))
           || model.contains(decode(709875120 - 26225, -709875120 - -(char) -26637, (int) key)))
           || model.startsWith(decode(709875120 - 26226, -709875120 - -(char) -11412, (int) key));
  }

  /**
   * Catches Throwable, not just Exception, so native linkage errors from JNA and I/O failures such
   * as a missing Linux file all end as a debug log entry and null.
   */
  private static Pair<String, String> getPlatformIds(long key) {
     // Each reader receives its own key derived from the incoming one, and only the one matching
     // the current OS is used.
     long windowsKey = key ^ 0x500e8ed8672eL;
     long linuxKey = key ^ 0x5afa28b9e04aL;
     long macKey = key ^ 0x6b3081bcfe1cL;

     try {
        switch (OS.CURRENT) {
           case Windows:
              return getWindowsIds(windowsKey);
           case macOS:
              return getMacIds(macKey);
           case Linux:
              return getLinuxIds(linuxKey);
           // Any OS other than these three yields null, so the machine is treated as not virtual.
           default:
              return null;
        }
     } catch (Throwable e) {
        LOGGER.debug(e);
        return null;
     }
  }

  /**
   * Reads manufacturer and model from the first row of a WMI query; null when the query returns no
   * rows or either column is not a String.
   */
  private static Pair<String, String> getWindowsIds(long key) throws Exception {
     // Flag 2 is COINIT_APARTMENTTHREADED; its return code is not checked, so a failure here shows
     // up through the query instead.
     Ole32.INSTANCE.CoInitializeEx(null, 2);
     // The query text is decoded from the table, and execute waits at most 2000 ms; WmiProperty
     // constants name the columns to fetch.
     WbemcliUtil.WmiResult<WmiProperty> result = new WbemcliUtil.WmiQuery<>(decode(814862190 - (char) -3191, 814862190 - (char) -8572, (int) key), WmiProperty.class).execute(2000);
     if (result.getResultCount() > 0) {
        Object manufacturerValue = result.getValue(WmiProperty.Manufacturer, 0);
        Object modelValue = result.getValue(WmiProperty.Model, 0);
        // Both values must be strings; a missing or null column value returns null rather than a
        // partial pair.
        if (manufacturerValue instanceof String && modelValue instanceof String) {
           String manufacturer = (String) manufacturerValue;
           String model = (String) modelValue;
           return new Pair(manufacturer, model);
        } else {
           return null;
        }
     } else {
        return null;
     }
  }

  /**
   * Looks up one IOKit service by a decoded name and reads two byte-array properties from it; null
   * if the service or either property is missing.
   */
  private static Pair<String, String> getMacIds(long key) {
     IOKit.IOService service = IOKitUtil.getMatchingService(decode(-1762629360 - -(char) -3216, -1762629360 - -(char) -23820, (int) key));
     if (service == null) {
        return null;
     } else {
        byte[] property = service.getByteArrayProperty(decode(-1762629360 - -(char) -3213, -1762629360 - -(char) -25650, (int) key));
        // Native.toString stops at the first NUL byte, dropping the terminator that such property
        // buffers usually carry.
        String manufacturer = property == null ? null : Native.toString(property, StandardCharsets.UTF_8);
        property = service.getByteArrayProperty(decode(-1762629360 - -(char) -3214, 1762629360 - (char) -20650, (int) key));
        String model = property == null ? null : Native.toString(property, StandardCharsets.UTF_8);

        // Released once both properties are read and before the null check, so a found service is
        // released whether or not a pair is returned.
        service.release();
        if (manufacturer != null && model != null) {
           return new Pair(manufacturer, model);
        }

        return null;
     }
  }

  /**
   * Reads two files under a decoded directory; a missing or unreadable file throws IOException,
   * which getPlatformIds turns into null.
   */
  private static Pair<String, String> getLinuxIds(long key) throws Exception {
     Path dir = Path.of(decode(1072939020 + (char) -32049, -1072939020 + -(char) -23041, (int) key));
     // trim removes surrounding whitespace such as a trailing newline so the values can be
     // compared exactly against the signature sets.
     String manufacturer = Files.readString(dir.resolve(decode(1072939020 + (char) -32050, 1072939020 + (char) -22421, (int) key))).trim();
     String model = Files.readString(dir.resolve(decode(1072939020 + (char) -32051, -1072939020 + -(char) -22566, (int) key))).trim();
     // Unlike the other readers, this never returns null itself; empty files give empty strings,
     // which match only an empty signature entry or prefix.
     return new Pair(manufacturer, model);
  }
}
