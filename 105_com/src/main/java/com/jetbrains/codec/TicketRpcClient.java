/*
 * Builds ping, obtain, prolong and release ticket requests, sends them, and checks floating
 * replies. Every computed field and every send goes through a method found by
 * ReflectionAccess.lookupMethod from a numeric id and the per-call long key. Each public method
 * XORs that key with fixed constants to get one seed per step, splits some seeds into a high int,
 * a middle byte and a low 24-bit int, and passes them to the looked-up methods. Exceptions raised
 * inside reflected calls are unwrapped and rethrown unchecked through sneakyThrow. Message and
 * comparison strings come from decodeString, which reads the table built by the static initializer
 * and caches each decoded entry.
 */
package com.jetbrains.codec;

import com.intellij.account.common.errors.ProxyException;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Every member is static, so the class keeps no per-instance state. The only shared mutable state
 * is stringCache, which decodeString fills lazily. Decoding is deterministic and the result is
 * interned, so two threads that decode the same slot at once each store a string with the same
 * characters.
 */
public class TicketRpcClient extends TicketRpcBase {
    // Decodes the string table entry selected by the id and seeds, caching the result.
    private static String decodeString(int curId, int curLen, int seed) {
        char[] chars;
        char[] originalChars;
        int buildUpCount;
        int prevKeyCh;
        char actualCh;
        int byteDecrementor;
        // The slot is the id XOR the seed XOR a fixed mask, cut to 16 bits, and the same slot
        // indexes both stringTable and stringCache. A given (id, seed) pair therefore always
        // reaches the same entry. For example, id 3118 with seed 0 gives 3118 ^ 0 ^ 3118 = 0,
        // which is slot 0.
        byteDecrementor = (curId ^ seed ^ 3118) & 65535;
        // Decoding happens only on the first request for a slot. Later calls skip straight to the
        // return and reuse the cached string without reading stringTable again.
        if (stringCache[byteDecrementor] == null) {
            originalChars = stringTable[byteDecrementor].toCharArray();
            // Only the low byte of the entry's first char is used, so the switch sees a value from
            // 0 to 255. Cases cover 0 through 254, and the default branch is reached only for 255.
            // Whichever branch runs, prevKeyCh ends up holding one substitution byte that seeds
            // both keys below.
            prevKeyCh = originalChars[0] & 255;
            switch (prevKeyCh) {
                case 0: {
                    prevKeyCh = 95;
                    break;
                }
                case 1: {
                    prevKeyCh = 1;
                    break;
                }
                case 2: {
                    prevKeyCh = 79;
                    break;
                }
                case 3: {
                    prevKeyCh = 226;
                    break;
                }
                case 4: {
                    prevKeyCh = 2;
                    break;
                }
                case 5: {
                    prevKeyCh = 53;
                    break;
                }
                case 6: {
                    prevKeyCh = 233;
                    break;
                }
                case 7: {
                    prevKeyCh = 47;
                    break;
                }
                case 8: {
                    prevKeyCh = 3;
                    break;
                }
                case 9: {
                    prevKeyCh = 126;
                    break;
                }
                case 10: {
                    prevKeyCh = 11;
                    break;
                }
                case 11: {
                    prevKeyCh = 62;
                    break;
                }
                case 12: {
                    prevKeyCh = 255;
                    break;
                }
                case 13: {
                    prevKeyCh = 26;
                    break;
                }
                case 14: {
                    prevKeyCh = 93;
                    break;
                }
                case 15: {
                    prevKeyCh = 135;
                    break;
                }
                case 16: {
                    prevKeyCh = 125;
                    break;
                }
                case 17: {
                    prevKeyCh = 198;
                    break;
                }
                case 18: {
                    prevKeyCh = 239;
                    break;
                }
                case 19: {
                    prevKeyCh = 129;
                    break;
                }
                case 20: {
                    prevKeyCh = 90;
                    break;
                }
                case 21: {
                    prevKeyCh = 68;
                    break;
                }
                case 22: {
                    prevKeyCh = 98;
                    break;
                }
                case 23: {
                    prevKeyCh = 15;
                    break;
                }
                case 24: {
                    prevKeyCh = 31;
                    break;
                }
                case 25: {
                    prevKeyCh = 224;
                    break;
                }
                case 26: {
                    prevKeyCh = 85;
                    break;
                }
                case 27: {
                    prevKeyCh = 168;
                    break;
                }
                case 28: {
                    prevKeyCh = 24;
                    break;
                }
                case 29: {
                    prevKeyCh = 228;
                    break;
                }
                case 30: {
                    prevKeyCh = 231;
                    break;
                }
                case 31: {
                    prevKeyCh = 142;
                    break;
                }
                case 32: {
                    prevKeyCh = 78;
                    break;
                }
                case 33: {
                    prevKeyCh = 46;
                    break;
                }
                case 34: {
                    prevKeyCh = 97;
                    break;
                }
                case 35: {
                    prevKeyCh = 110;
                    break;
                }
                case 36: {
                    prevKeyCh = 115;
                    break;
                }
                case 37: {
                    prevKeyCh = 74;
                    break;
                }
                case 38: {
                    prevKeyCh = 192;
                    break;
                }
                case 39: {
                    prevKeyCh = 131;
                    break;
                }
                case 40: {
                    prevKeyCh = 82;
                    break;
                }
                case 41: {
                    prevKeyCh = 237;
                    break;
                }
                case 42: {
                    prevKeyCh = 121;
                    break;
                }
                case 43: {
                    prevKeyCh = 179;
                    break;
                }
                case 44: {
                    prevKeyCh = 145;
                    break;
                }
                case 45: {
                    prevKeyCh = 220;
                    break;
                }
                case 46: {
                    prevKeyCh = 165;
                    break;
                }
                case 47: {
                    prevKeyCh = 238;
                    break;
                }
                case 48: {
                    prevKeyCh = 73;
                    break;
                }
                case 49: {
                    prevKeyCh = 178;
                    break;
                }
                case 50: {
                    prevKeyCh = 6;
                    break;
                }
                case 51: {
                    prevKeyCh = 190;
                    break;
                }
                case 52: {
                    prevKeyCh = 99;
                    break;
                }
                case 53: {
                    prevKeyCh = 54;
                    break;
                }
                case 54: {
                    prevKeyCh = 8;
                    break;
                }
                case 55: {
                    prevKeyCh = 251;
                    break;
                }
                case 56: {
                    prevKeyCh = 197;
                    break;
                }
                case 57: {
                    prevKeyCh = 141;
                    break;
                }
                case 58: {
                    prevKeyCh = 67;
                    break;
                }
                case 59: {
                    prevKeyCh = 196;
                    break;
                }
                case 60: {
                    prevKeyCh = 206;
                    break;
                }
                case 61: {
                    prevKeyCh = 212;
                    break;
                }
                case 62: {
                    prevKeyCh = 139;
                    break;
                }
                case 63: {
                    prevKeyCh = 50;
                    break;
                }
                case 64: {
                    prevKeyCh = 105;
                    break;
                }
                case 65: {
                    prevKeyCh = 75;
                    break;
                }
                case 66: {
                    prevKeyCh = 170;
                    break;
                }
                case 67: {
                    prevKeyCh = 40;
                    break;
                }
                case 68: {
                    prevKeyCh = 167;
                    break;
                }
                case 69: {
                    prevKeyCh = 81;
                    break;
                }
                case 70: {
                    prevKeyCh = 149;
                    break;
                }
                case 71: {
                    prevKeyCh = 223;
                    break;
                }
                case 72: {
                    prevKeyCh = 58;
                    break;
                }
                case 73: {
                    prevKeyCh = 176;
                    break;
                }
                case 74: {
                    prevKeyCh = 216;
                    break;
                }
                case 75: {
                    prevKeyCh = 12;
                    break;
                }
                case 76: {
                    prevKeyCh = 186;
                    break;
                }
                case 77: {
                    prevKeyCh = 244;
                    break;
                }
                case 78: {
                    prevKeyCh = 18;
                    break;
                }
                case 79: {
                    prevKeyCh = 117;
                    break;
                }
                case 80: {
                    prevKeyCh = 254;
                    break;
                }
                case 81: {
                    prevKeyCh = 65;
                    break;
                }
                case 82: {
                    prevKeyCh = 124;
                    break;
                }
                case 83: {
                    prevKeyCh = 49;
                    break;
                }
                case 84: {
                    prevKeyCh = 71;
                    break;
                }
                case 85: {
                    prevKeyCh = 174;
                    break;
                }
                case 86: {
                    prevKeyCh = 180;
                    break;
                }
                case 87: {
                    prevKeyCh = 84;
                    break;
                }
                case 88: {
                    prevKeyCh = 35;
                    break;
                }
                case 89: {
                    prevKeyCh = 175;
                    break;
                }
                case 90: {
                    prevKeyCh = 30;
                    break;
                }
                case 91: {
                    prevKeyCh = 41;
                    break;
                }
                case 92: {
                    prevKeyCh = 27;
                    break;
                }
                case 93: {
                    prevKeyCh = 64;
                    break;
                }
                case 94: {
                    prevKeyCh = 43;
                    break;
                }
                case 95: {
                    prevKeyCh = 23;
                    break;
                }
                case 96: {
                    prevKeyCh = 92;
                    break;
                }
                case 97: {
                    prevKeyCh = 118;
                    break;
                }
                case 98: {
                    prevKeyCh = 28;
                    break;
                }
                case 99: {
                    prevKeyCh = 157;
                    break;
                }
                case 100: {
                    prevKeyCh = 102;
                    break;
                }
                case 101: {
                    prevKeyCh = 243;
                    break;
                }
                case 102: {
                    prevKeyCh = 87;
                    break;
                }
                case 103: {
                    prevKeyCh = 185;
                    break;
                }
                case 104: {
                    prevKeyCh = 210;
                    break;
                }
                case 105: {
                    prevKeyCh = 69;
                    break;
                }
                case 106: {
                    prevKeyCh = 234;
                    break;
                }
                case 107: {
                    prevKeyCh = 66;
                    break;
                }
                case 108: {
                    prevKeyCh = 195;
                    break;
                }
                case 109: {
                    prevKeyCh = 116;
                    break;
                }
                case 110: {
                    prevKeyCh = 217;
                    break;
                }
                case 111: {
                    prevKeyCh = 44;
                    break;
                }
                case 112: {
                    prevKeyCh = 20;
                    break;
                }
                case 113: {
                    prevKeyCh = 133;
                    break;
                }
                case 114: {
                    prevKeyCh = 173;
                    break;
                }
                case 115: {
                    prevKeyCh = 153;
                    break;
                }
                case 116: {
                    prevKeyCh = 55;
                    break;
                }
                case 117: {
                    prevKeyCh = 188;
                    break;
                }
                case 118: {
                    prevKeyCh = 113;
                    break;
                }
                case 119: {
                    prevKeyCh = 138;
                    break;
                }
                case 120: {
                    prevKeyCh = 5;
                    break;
                }
                case 121: {
                    prevKeyCh = 253;
                    break;
                }
                case 122: {
                    prevKeyCh = 33;
                    break;
                }
                case 123: {
                    prevKeyCh = 169;
                    break;
                }
                case 124: {
                    prevKeyCh = 114;
                    break;
                }
                case 125: {
                    prevKeyCh = 194;
                    break;
                }
                case 126: {
                    prevKeyCh = 22;
                    break;
                }
                case 127: {
                    prevKeyCh = 246;
                    break;
                }
                case 128: {
                    prevKeyCh = 207;
                    break;
                }
                case 129: {
                    prevKeyCh = 218;
                    break;
                }
                case 130: {
                    prevKeyCh = 48;
                    break;
                }
                case 131: {
                    prevKeyCh = 77;
                    break;
                }
                case 132: {
                    prevKeyCh = 86;
                    break;
                }
                case 133: {
                    prevKeyCh = 191;
                    break;
                }
                case 134: {
                    prevKeyCh = 61;
                    break;
                }
                case 135: {
                    prevKeyCh = 236;
                    break;
                }
                case 136: {
                    prevKeyCh = 10;
                    break;
                }
                case 137: {
                    prevKeyCh = 209;
                    break;
                }
                case 138: {
                    prevKeyCh = 215;
                    break;
                }
                case 139: {
                    prevKeyCh = 9;
                    break;
                }
                case 140: {
                    prevKeyCh = 154;
                    break;
                }
                case 141: {
                    prevKeyCh = 213;
                    break;
                }
                case 142: {
                    prevKeyCh = 123;
                    break;
                }
                case 143: {
                    prevKeyCh = 59;
                    break;
                }
                case 144: {
                    prevKeyCh = 122;
                    break;
                }
                case 145: {
                    prevKeyCh = 183;
                    break;
                }
                case 146: {
                    prevKeyCh = 200;
                    break;
                }
                case 147: {
                    prevKeyCh = 230;
                    break;
                }
                case 148: {
                    prevKeyCh = 34;
                    break;
                }
                case 149: {
                    prevKeyCh = 222;
                    break;
                }
                case 150: {
                    prevKeyCh = 227;
                    break;
                }
                case 151: {
                    prevKeyCh = 120;
                    break;
                }
                case 152: {
                    prevKeyCh = 104;
                    break;
                }
                case 153: {
                    prevKeyCh = 248;
                    break;
                }
                case 154: {
                    prevKeyCh = 91;
                    break;
                }
                case 155: {
                    prevKeyCh = 225;
                    break;
                }
                case 156: {
                    prevKeyCh = 136;
                    break;
                }
                case 157: {
                    prevKeyCh = 80;
                    break;
                }
                case 158: {
                    prevKeyCh = 158;
                    break;
                }
                case 159: {
                    prevKeyCh = 162;
                    break;
                }
                case 160: {
                    prevKeyCh = 100;
                    break;
                }
                case 161: {
                    prevKeyCh = 159;
                    break;
                }
                case 162: {
                    prevKeyCh = 214;
                    break;
                }
                case 163: {
                    prevKeyCh = 150;
                    break;
                }
                case 164: {
                    prevKeyCh = 94;
                    break;
                }
                case 165: {
                    prevKeyCh = 128;
                    break;
                }
                case 166: {
                    prevKeyCh = 134;
                    break;
                }
                case 167: {
                    prevKeyCh = 177;
                    break;
                }
                case 168: {
                    prevKeyCh = 17;
                    break;
                }
                case 169: {
                    prevKeyCh = 56;
                    break;
                }
                case 170: {
                    prevKeyCh = 57;
                    break;
                }
                case 171: {
                    prevKeyCh = 166;
                    break;
                }
                case 172: {
                    prevKeyCh = 208;
                    break;
                }
                case 173: {
                    prevKeyCh = 199;
                    break;
                }
                case 174: {
                    prevKeyCh = 119;
                    break;
                }
                case 175: {
                    prevKeyCh = 193;
                    break;
                }
                case 176: {
                    prevKeyCh = 204;
                    break;
                }
                case 177: {
                    prevKeyCh = 156;
                    break;
                }
                case 178: {
                    prevKeyCh = 19;
                    break;
                }
                case 179: {
                    prevKeyCh = 112;
                    break;
                }
                case 180: {
                    prevKeyCh = 242;
                    break;
                }
                case 181: {
                    prevKeyCh = 101;
                    break;
                }
                case 182: {
                    prevKeyCh = 241;
                    break;
                }
                case 183: {
                    prevKeyCh = 219;
                    break;
                }
                case 184: {
                    prevKeyCh = 103;
                    break;
                }
                case 185: {
                    prevKeyCh = 229;
                    break;
                }
                case 186: {
                    prevKeyCh = 172;
                    break;
                }
                case 187: {
                    prevKeyCh = 29;
                    break;
                }
                case 188: {
                    prevKeyCh = 247;
                    break;
                }
                case 189: {
                    prevKeyCh = 111;
                    break;
                }
                case 190: {
                    prevKeyCh = 221;
                    break;
                }
                case 191: {
                    prevKeyCh = 39;
                    break;
                }
                case 192: {
                    prevKeyCh = 184;
                    break;
                }
                case 193: {
                    prevKeyCh = 132;
                    break;
                }
                case 194: {
                    prevKeyCh = 38;
                    break;
                }
                case 195: {
                    prevKeyCh = 108;
                    break;
                }
                case 196: {
                    prevKeyCh = 76;
                    break;
                }
                case 197: {
                    prevKeyCh = 140;
                    break;
                }
                case 198: {
                    prevKeyCh = 163;
                    break;
                }
                case 199: {
                    prevKeyCh = 16;
                    break;
                }
                case 200: {
                    prevKeyCh = 160;
                    break;
                }
                case 201: {
                    prevKeyCh = 36;
                    break;
                }
                case 202: {
                    prevKeyCh = 155;
                    break;
                }
                case 203: {
                    prevKeyCh = 144;
                    break;
                }
                case 204: {
                    prevKeyCh = 37;
                    break;
                }
                case 205: {
                    prevKeyCh = 127;
                    break;
                }
                case 206: {
                    prevKeyCh = 146;
                    break;
                }
                case 207: {
                    prevKeyCh = 164;
                    break;
                }
                case 208: {
                    prevKeyCh = 151;
                    break;
                }
                case 209: {
                    prevKeyCh = 25;
                    break;
                }
                case 210: {
                    prevKeyCh = 21;
                    break;
                }
                case 211: {
                    prevKeyCh = 52;
                    break;
                }
                case 212: {
                    prevKeyCh = 14;
                    break;
                }
                case 213: {
                    prevKeyCh = 201;
                    break;
                }
                case 214: {
                    prevKeyCh = 143;
                    break;
                }
                case 215: {
                    prevKeyCh = 109;
                    break;
                }
                case 216: {
                    prevKeyCh = 96;
                    break;
                }
                case 217: {
                    prevKeyCh = 88;
                    break;
                }
                case 218: {
                    prevKeyCh = 235;
                    break;
                }
                case 219: {
                    prevKeyCh = 42;
                    break;
                }
                case 220: {
                    prevKeyCh = 211;
                    break;
                }
                case 221: {
                    prevKeyCh = 252;
                    break;
                }
                case 222: {
                    prevKeyCh = 202;
                    break;
                }
                case 223: {
                    prevKeyCh = 171;
                    break;
                }
                case 224: {
                    prevKeyCh = 147;
                    break;
                }
                case 225: {
                    prevKeyCh = 161;
                    break;
                }
                case 226: {
                    prevKeyCh = 70;
                    break;
                }
                case 227: {
                    prevKeyCh = 250;
                    break;
                }
                case 228: {
                    prevKeyCh = 63;
                    break;
                }
                case 229: {
                    prevKeyCh = 232;
                    break;
                }
                case 230: {
                    prevKeyCh = 152;
                    break;
                }
                case 231: {
                    prevKeyCh = 205;
                    break;
                }
                case 232: {
                    prevKeyCh = 107;
                    break;
                }
                case 233: {
                    prevKeyCh = 249;
                    break;
                }
                case 234: {
                    prevKeyCh = 148;
                    break;
                }
                case 235: {
                    prevKeyCh = 4;
                    break;
                }
                case 236: {
                    prevKeyCh = 51;
                    break;
                }
                case 237: {
                    prevKeyCh = 181;
                    break;
                }
                case 238: {
                    prevKeyCh = 0;
                    break;
                }
                case 239: {
                    prevKeyCh = 72;
                    break;
                }
                case 240: {
                    prevKeyCh = 32;
                    break;
                }
                case 241: {
                    prevKeyCh = 130;
                    break;
                }
                case 242: {
                    prevKeyCh = 45;
                    break;
                }
                case 243: {
                    prevKeyCh = 137;
                    break;
                }
                case 244: {
                    prevKeyCh = 240;
                    break;
                }
                case 245: {
                    prevKeyCh = 189;
                    break;
                }
                case 246: {
                    prevKeyCh = 60;
                    break;
                }
                case 247: {
                    prevKeyCh = 245;
                    break;
                }
                case 248: {
                    prevKeyCh = 182;
                    break;
                }
                case 249: {
                    prevKeyCh = 187;
                    break;
                }
                case 250: {
                    prevKeyCh = 13;
                    break;
                }
                case 251: {
                    prevKeyCh = 83;
                    break;
                }
                case 252: {
                    prevKeyCh = 7;
                    break;
                }
                case 253: {
                    prevKeyCh = 106;
                    break;
                }
                case 254: {
                    prevKeyCh = 89;
                    break;
                }
                default: {
                    prevKeyCh = 203;
                }
            }
            // The substitution byte is saved in buildUpCount because prevKeyCh is reused next to
            // hold curLen ^ seed. The byte is then subtracted from each of that value's two low
            // bytes to form the two starting keys.
            buildUpCount = prevKeyCh;
            prevKeyCh = curLen ^ seed;
            // The first key is the low byte of curLen ^ seed minus the substitution, wrapped back
            // into 0..255. For example, with curLen ^ seed = 0x0305 and substitution 10, curId = 5
            // - 10 = -5, and the wrap makes it 251.
            curId = (prevKeyCh & 255) - buildUpCount;
            if (curId < 0) {
                curId += 256;
            }
            // Masking to 16 bits and shifting right by 8 picks out bits 8 to 15. With the same
            // example, 0x0305 gives 3, so curLen = 3 - 10 = -7, and the wrap makes it 249.
            curLen = ((prevKeyCh & 65535) >>> 8) - buildUpCount;
            if (curLen < 0) {
                curLen += 256;
            }
            // The output has the same length as the stored entry. Position 0, the char whose low
            // byte picked the substitution, is decoded as well, so it becomes part of the result.
            chars = new char[originalChars.length];
            // Even positions use the first key and odd positions the second. After each use, the
            // key is rotated left by five bits within eight bits and XORed with the char just
            // produced. Each output char therefore depends on every earlier char of the same
            // parity. Example: key 0x81 gives 0x1020 | 0x10 = 0x1030, and after the XOR the mask
            // keeps 0x30 ^ c.
            for (prevKeyCh = 0; prevKeyCh < chars.length; prevKeyCh++) {
                actualCh = originalChars[prevKeyCh];
                if (prevKeyCh % 2 == 0) {
                    chars[prevKeyCh] = (char) (actualCh ^ curId);
                    curId = ((curId << 5 | curId >>> 3) ^ chars[prevKeyCh]) & 255;
                } else {
                    chars[prevKeyCh] = (char) (actualCh ^ curLen);
                    curLen = ((curLen << 5 | curLen >>> 3) ^ chars[prevKeyCh]) & 255;
                }
            }
            // Interning lets equal decoded strings share one instance. The result is stored before
            // returning, so the decode loop runs at most once per slot in a single thread.
            stringCache[byteDecrementor] = (new String(chars)).intern();
        }
        return stringCache[byteDecrementor];
    }

    /**
     * The unchecked cast to T is erased at run time, so the original throwable is rethrown
     * unchanged, checked or not, with no wrapping. The RuntimeException return type lets callers
     * write throw sneakyThrow(x), which marks the branch as ending because this method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Returns its argument unchanged. throw passThrough(e) therefore rethrows the very same
     * exception object, with its stack trace untouched.
     */
    private static Exception passThrough(Exception exc) {
        return exc;
    }

    /**
     * Holds the encoded entries built once by the static initializer. decodeString indexes it by
     * the 16-bit slot it computes and never writes to it.
     */
    private static final String[] stringTable;
    /**
     * Parallel to stringTable, with one slot per entry. Each slot is null until decodeString first
     * decodes that entry, and it then holds the interned result.
     */
    private static final String[] stringCache;

    // Unscrambles the packed string table.
    static {
        // The packed source is read as a run of chunks. Each chunk is decoded character by
        // character and stored in order into the next free slot of this three-slot array.
        String[] array = new String[3];
        int index = 0;
        String substr = "";
        int strLen = substr.length();
        // The first chunk's length comes from this char literal. After each chunk, the next char
        // of the packed string gives the following chunk's length. Because offset starts at -1 and
        // is increased at the top of the loop, that length char is skipped before the next chunk
        // is cut.
        int i = 'K';
        int offset = -1;
        while (true) {
            offset += 1;
            String chunk = substr.substring(offset, offset + i);
            char[] keyBytes = chunk.toCharArray();
            int byte_len = keyBytes.length;
            int j = 0;
            do {
                int key;
                // The key cycles through seven values by position mod 7, so chars seven apart
                // share a key. Each char is XORed with 5 ^ key, which means one XOR with the same
                // position-based key restores the original.
                switch (j % 7) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 76;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 104;
                        break;
                    case 4:
                        key = 83;
                        break;
                    case 5:
                        key = 86;
                        break;
                    default:
                        key = 51;
                }
                keyBytes[j] = (char) (keyBytes[j] ^ (5 ^ key));
                ++j;
            } while (j < byte_len);
            // Chunks fill array slots in the order they appear in the packed string. That order is
            // what decodeString's slot numbers refer to.
            array[index++] = (new String(keyBytes)).intern();
            offset = offset + i;
            // The loop ends once the offset just past the current chunk reaches the end of the
            // packed string. No length char is read after the last chunk.
            if (offset >= strLen) {
                break;
            }
            i = substr.charAt(offset);
        }
        // The final fields are assigned only after every chunk is decoded. The cache is created
        // with the same three slots, all null.
        stringTable = array;
        stringCache = new String[3];
    }

    /**
     * Sends a ping. It creates an empty PingRequest, fills its fields one at a time through
     * reflected setters, some with values produced by reflected static methods, and then passes
     * the request to a reflected static send method. The reply is cast to PingResponse. Any
     * exception thrown along the way reaches the caller as the original object, even a checked
     * type not listed in the throws clause.
     */
    public static PingResponse sendPing(String protocolVersion, String appVersion,
                                        long nonce, Map metadata)
            throws AccessGuard, IOException {
        try {
            // Each step gets its own seed, nonce XOR a distinct constant, so every reflected
            // method receives a different value derived from the same nonce. The nonce itself is
            // also the second argument of every lookupMethod call.
            long hashSeed = nonce ^ 0x3dfa8d41a1d2L;
            long packedSeed = nonce ^ 0x1696d961847aL;
            // The seed is split into three parts: the high int is bits 32 to 63, the byte is bits
            // 24 to 31, and the low int is bits 0 to 23. For example, 0x1234ABCDEF01 gives high
            // 0x1234, byte 0xAB and low 0xCDEF01. releaseTicket shows how the three parts rebuild
            // the full long.
            int packedHigh = (int) (packedSeed >>> 32);
            int packedByte = (int) (packedSeed << 32 >>> 56);
            int packedLow = (int) (packedSeed << 40 >>> 40);
            long valueSeed = nonce ^ 0x65653478951cL;
            long buildSeed = nonce ^ 0x48989fff6242L;
            long sendSeed = nonce ^ 0x4ecc696f6158L;
            int sendHigh = (int) (sendSeed >>> 32);
            int sendByte = (int) (sendSeed << 32 >>> 56);
            int sendLow = (int) (sendSeed << 40 >>> 40);
            PingRequest request = new PingRequest();
            // appVersion is passed together with its own seed to a static method. The value that
            // comes back is set on the request by the next reflected setter. The raw appVersion is
            // set separately further down.
            Object[] hashArgs = ReflectionAccess.arguments(appVersion, hashSeed);
            Method hashMethod = ReflectionAccess.lookupMethod(-3234112286429961362L, nonce);
            Object hashed;
            try {
                // A null target means the looked-up method is static. The
                // InvocationTargetException is unwrapped so the target's own exception, not the
                // reflection wrapper, reaches the outer catch, which rethrows it through
                // sneakyThrow.
                hashed = hashMethod.invoke(null, hashArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hashSetterArgs = ReflectionAccess.arguments(hashed);
            Method hashSetter = ReflectionAccess.lookupMethod(-3274789400693848153L, nonce);
            try {
                // Setters are instance methods, so the request is passed as the target. The order
                // of the set calls matches the order of the steps that compute each value.
                hashSetter.invoke(request, hashSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Casting to byte makes the middle part signed. For example, 0xAB becomes -85. The
            // value still carries the same eight bits, which is why the rebuild shifts left by 56
            // before shifting right.
            Object[] packedArgs = ReflectionAccess.arguments(packedHigh, (byte) packedByte, packedLow);
            Method packedMethod = ReflectionAccess.lookupMethod(-3274685122032508466L, nonce);
            Object packedValue;
            try {
                packedValue = packedMethod.invoke(null, packedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] packedSetterArgs = ReflectionAccess.arguments(packedValue);
            Method packedSetter = ReflectionAccess.lookupMethod(-3275239432648583292L, nonce);
            try {
                packedSetter.invoke(request, packedSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueArgs = ReflectionAccess.arguments(valueSeed);
            Method valueMethod = ReflectionAccess.lookupMethod(-3275140292895424372L, nonce);
            Object value;
            try {
                value = valueMethod.invoke(null, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] valueSetterArgs = ReflectionAccess.arguments(value);
            Method valueSetter = ReflectionAccess.lookupMethod(-3275050964209974040L, nonce);
            try {
                valueSetter.invoke(request, valueSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The unmodified appVersion is also stored on the request, in addition to the value
            // computed from it earlier.
            Object[] appVersionArgs = ReflectionAccess.arguments(appVersion);
            Method appVersionSetter = ReflectionAccess.lookupMethod(-3275008095967001578L, nonce);
            try {
                appVersionSetter.invoke(request, appVersionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] buildArgs = ReflectionAccess.arguments(buildSeed);
            Method buildMethod = ReflectionAccess.lookupMethod(-3405380316974454833L, nonce);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The build number comes from a reflected static call, but it is stored with a direct
            // setter call instead of a reflected one.
            request.setBuildNumber(buildNumber);
            Object[] stampArgs = ReflectionAccess.emptyArguments();
            Method stampMethod = ReflectionAccess.lookupMethod(-3421388489283118384L, nonce);
            long stamp;
            try {
                // The Long result is unboxed into a primitive. A null return would throw
                // NullPointerException here, and it would reach the caller through the outer
                // catch.
                stamp = (Long) stampMethod.invoke(null, stampArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] stampSetterArgs = ReflectionAccess.arguments(stamp);
            Method stampSetter = ReflectionAccess.lookupMethod(-3275461865908114414L, nonce);
            try {
                stampSetter.invoke(request, stampSetterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] metadataArgs = ReflectionAccess.arguments(metadata);
            Method metadataSetter = ReflectionAccess.lookupMethod(-3275439690764647566L, nonce);
            try {
                metadataSetter.invoke(request, metadataArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The send method takes the split send seed around two values: the request and
            // protocolVersion. protocolVersion fills the third slot, which the ticket methods fill
            // with spaceUrl or endpoint.
            Object[] sendArgs = ReflectionAccess.arguments(sendHigh, (byte) sendByte, protocolVersion, request, sendLow);
            Method sendMethod = ReflectionAccess.lookupMethod(-3275318246650638941L, nonce);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // If the send method returns an object of another type, this cast throws
            // ClassCastException.
            return (PingResponse) response;
        } catch (Throwable thrown) {
            // Catches everything, checked or not, and rethrows the same object unchanged. Callers
            // therefore see each step's original failure rather than a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Requests a ticket. It first gets a stamp and four strings from reflected static methods,
     * passes them with the caller's arguments to the ObtainTicketRequest constructor, adds a build
     * number and the headers, and sends the request to spaceUrl. Each reflected call uses its own
     * seed derived from nonce, and failures are handled the same way as in sendPing.
     */
    public static ObtainTicketResponse obtainTicket(String spaceUrl,
                                                    String projectName,
                                                    int timeLimit,
                                                    long nonce,
                                                    int proposedPermanentToken,
                                                    boolean audio,
                                                    Map headers)

            throws AccessGuard, IOException {
        try {
            // There is one seed per reflected step: the projectName transform, the two string
            // producers, the build number and the send. The packed and send seeds are then split
            // into three parts each.
            long projectSeed = nonce ^ 0x46c396d7529eL;
            long plainSeed = nonce ^ 0x1e5c2fee6650L;
            long packedSeed = nonce ^ 0x6dafc2f77736L;
            int packedHigh = (int) (packedSeed >>> 32);
            int packedByte = (int) (packedSeed << 32 >>> 56);
            int packedLow = (int) (packedSeed << 40 >>> 40);
            long lookupSeed = nonce ^ 0x7800b58ac493L;
            long buildSeed = nonce ^ 0x33a18469910eL;
            long sendSeed = nonce ^ 0x35f572f99214L;
            int sendHigh = (int) (sendSeed >>> 32);
            int sendByte = (int) (sendSeed << 32 >>> 56);
            int sendLow = (int) (sendSeed << 40 >>> 40);
            // The stamp is fetched before any derived value. It becomes the first constructor
            // argument and takes no seed.
            Object[] stampArgs = ReflectionAccess.emptyArguments();
            Method stampMethod = ReflectionAccess.lookupMethod(2578506992624445852L, nonce);
            long stamp;
            try {
                stamp = (Long) stampMethod.invoke(null, stampArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // projectName is used twice. It goes raw into the constructor, and it goes here with
            // projectSeed to a static method whose string result is also passed to the
            // constructor.
            Object[] projectArgs = ReflectionAccess.arguments(projectName, projectSeed);
            Method projectMethod = ReflectionAccess.lookupMethod(2329024269084479522L, nonce);
            String projectValue;
            try {
                projectValue = (String) projectMethod.invoke(null, projectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This producer takes only its seed and no caller data. Its string becomes the second
            // of the four derived constructor arguments.
            Object[] plainArgs = ReflectionAccess.arguments(plainSeed);
            Method plainMethod = ReflectionAccess.lookupMethod(2431986098167133120L, nonce);
            String seedValue;
            try {
                seedValue = (String) plainMethod.invoke(null, plainArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The packed seed goes in as high int, signed byte and low 24 bits. The string that
            // comes back is the third derived constructor argument.
            Object[] packedArgs = ReflectionAccess.arguments(packedHigh, (byte) packedByte, packedLow);
            Method packedMethod = ReflectionAccess.lookupMethod(2432366021418947202L, nonce);
            String packedValue;
            try {
                packedValue = (String) packedMethod.invoke(null, packedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lookup seed produces the last derived string. It closes the constructor's
            // argument list.
            Object[] lookupArgs = ReflectionAccess.arguments(lookupSeed);
            Method lookupMethod = ReflectionAccess.lookupMethod(2589889451667615863L, nonce);
            String lookupValue;
            try {
                lookupValue = (String) lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The arguments must follow the constructor's order: the stamp, the four caller
            // values, then the four derived strings in the order they were computed. Several of
            // them are Strings, so swapping two would still compile and would put values in the
            // wrong fields.
            ObtainTicketRequest request = new ObtainTicketRequest(stamp, projectName, timeLimit,
                    proposedPermanentToken, audio, projectValue, seedValue, packedValue, lookupValue);
            Object[] buildArgs = ReflectionAccess.arguments(buildSeed);
            Method buildMethod = ReflectionAccess.lookupMethod(2590083936041800835L, nonce);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The build number is set after construction because the constructor does not take it.
            request.setBuildNumber(buildNumber);
            // The caller's headers map is handed to a reflected setter as given. This method does
            // not check or copy it.
            Object[] headersArgs = ReflectionAccess.arguments(headers);
            Method headersSetter = ReflectionAccess.lookupMethod(2433975479763791934L, nonce);
            try {
                headersSetter.invoke(request, headersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same three-part send seed framing as in sendPing surrounds spaceUrl and the
            // finished request.
            Object[] sendArgs = ReflectionAccess.arguments(sendHigh, (byte) sendByte, spaceUrl, request, sendLow);
            Method sendMethod = ReflectionAccess.lookupMethod(2434125579581030127L, nonce);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The reply must be an ObtainTicketResponse. Any other type fails this cast with
            // ClassCastException.
            return (ObtainTicketResponse) response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks to prolong a ticket. The steps follow obtainTicket, but the seeds come from key, and
     * the caller-dependent derived value is computed from serverId instead of projectName. The
     * constructor takes projectName and serverId raw, along with the derived strings. A build
     * number and the headers are then set, and the request is sent to spaceUrl.
     */
    public static ProlongTicketResponse prolongTicket(
            String spaceUrl, String projectName, String serverId,
            Map headers, long key)

            throws AccessGuard, IOException {
        try {
            // serverSeed goes with serverId into the first derived value. The other seeds play the
            // same roles as in obtainTicket, each with its own constant.
            long serverSeed = key ^ 0x5162d8738a1fL;
            long plainSeed = key ^ 0x9fd614abed1L;
            long packedSeed = key ^ 0x7a0e8c53afb7L;
            int packedHigh = (int) (packedSeed >>> 32);
            int packedByte = (int) (packedSeed << 32 >>> 56);
            int packedLow = (int) (packedSeed << 40 >>> 40);
            long lookupSeed = key ^ 0x6fa1fb2e1c12L;
            long buildSeed = key ^ 0x2400cacd498fL;
            long sendSeed = key ^ 0x22543c5d4a95L;
            int sendHigh = (int) (sendSeed >>> 32);
            int sendByte = (int) (sendSeed << 32 >>> 56);
            int sendLow = (int) (sendSeed << 40 >>> 40);
            Object[] stampArgs = ReflectionAccess.emptyArguments();
            Method stampMethod = ReflectionAccess.lookupMethod(-339557968874213091L, key);
            long stamp;
            try {
                stamp = (Long) stampMethod.invoke(null, stampArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // serverId is passed raw to the constructor as well as transformed here, just as
            // projectName is in obtainTicket.
            Object[] serverArgs = ReflectionAccess.arguments(serverId, serverSeed);
            Method serverMethod = ReflectionAccess.lookupMethod(-516985304038537053L, key);
            String serverValue;
            try {
                serverValue = (String) serverMethod.invoke(null, serverArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] plainArgs = ReflectionAccess.arguments(plainSeed);
            Method plainMethod = ReflectionAccess.lookupMethod(-486052473055450303L, key);
            String seedValue;
            try {
                seedValue = (String) plainMethod.invoke(null, plainArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] packedArgs = ReflectionAccess.arguments(packedHigh, (byte) packedByte, packedLow);
            Method packedMethod = ReflectionAccess.lookupMethod(-486222033138693629L, key);
            String packedValue;
            try {
                packedValue = (String) packedMethod.invoke(null, packedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lookupArgs = ReflectionAccess.arguments(lookupSeed);
            Method lookupMethod = ReflectionAccess.lookupMethod(-328704372910774026L, key);
            String lookupValue;
            try {
                lookupValue = (String) lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The constructor order here is stamp, projectName, serverId, then the derived
            // strings. releaseTicket passes serverId before projectName, so the two calls are not
            // interchangeable.
            ProlongTicketRequest request = new ProlongTicketRequest(stamp, projectName, serverId,
                    serverValue, seedValue, packedValue, lookupValue);
            Object[] buildArgs = ReflectionAccess.arguments(buildSeed);
            Method buildMethod = ReflectionAccess.lookupMethod(-328547007657194494L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] headersArgs = ReflectionAccess.arguments(headers);
            Method headersSetter = ReflectionAccess.lookupMethod(-484664258010797889L, key);
            try {
                headersSetter.invoke(request, headersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sendArgs = ReflectionAccess.arguments(sendHigh, (byte) sendByte, spaceUrl, request, sendLow);
            Method sendMethod = ReflectionAccess.lookupMethod(-484462483512580498L, key);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The reply is cast to ProlongTicketResponse. A reply of another type throws
            // ClassCastException, which reaches the caller through sneakyThrow.
            return (ProlongTicketResponse) response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Releases a ticket. The key arrives as a high int, a signed byte and a low int, in the same
     * split form used elsewhere, and is rebuilt into one long first. From there the steps match
     * prolongTicket: stamp, derived strings, constructor, build number, headers and send to
     * spaceUrl.
     */
    public static ReleaseTicketResponse releaseTicket(
            String spaceUrl, String projectName, String serverId, int keyHigh, byte keyByte, int keyLow, Map headers)

            throws AccessGuard, IOException {
        try {
            // The high int is shifted into bits 32 to 63. The byte is shifted left by 56 and then
            // right by 32, which drops its sign bits and lands it in bits 24 to 31. The low int is
            // cut to 24 bits. For example, 0x1234, -85 and 0xCDEF01 rebuild as 0x1234ABCDEF01.
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long serverSeed = key ^ 0x47d11fd348e1L;
            long plainSeed = key ^ 0x1f4ea6ea7c2fL;
            long packedSeed = key ^ 0x6cbd4bf36d49L;
            int packedHigh = (int) (packedSeed >>> 32);
            int packedByte = (int) (packedSeed << 32 >>> 56);
            int packedLow = (int) (packedSeed << 40 >>> 40);
            long lookupSeed = key ^ 0x79123c8edeecL;
            long buildSeed = key ^ 0x32b30d6d8b71L;
            long sendSeed = key ^ 0x34e7fbfd886bL;
            int sendHigh = (int) (sendSeed >>> 32);
            int sendByte = (int) (sendSeed << 32 >>> 56);
            int sendLow = (int) (sendSeed << 40 >>> 40);
            // Every lookup below uses the rebuilt key, so the three parts must carry exactly the
            // bits of the long that the caller split.
            Object[] stampArgs = ReflectionAccess.emptyArguments();
            Method stampMethod = ReflectionAccess.lookupMethod(4158990007060247523L, key);
            long stamp;
            try {
                stamp = (Long) stampMethod.invoke(null, stampArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serverArgs = ReflectionAccess.arguments(serverId, serverSeed);
            Method serverMethod = ReflectionAccess.lookupMethod(4192105960846608989L, key);
            String serverValue;
            try {
                serverValue = (String) serverMethod.invoke(null, serverArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] plainArgs = ReflectionAccess.arguments(plainSeed);
            Method plainMethod = ReflectionAccess.lookupMethod(4305203105528850879L, key);
            String seedValue;
            try {
                seedValue = (String) plainMethod.invoke(null, plainArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] packedArgs = ReflectionAccess.arguments(packedHigh, (byte) packedByte, packedLow);
            Method packedMethod = ReflectionAccess.lookupMethod(4305020203146414333L, key);
            String packedValue;
            try {
                packedValue = (String) packedMethod.invoke(null, packedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lookupArgs = ReflectionAccess.arguments(lookupSeed);
            Method lookupMethod = ReflectionAccess.lookupMethod(4147291539487975944L, key);
            String lookupValue;
            try {
                lookupValue = (String) lookupMethod.invoke(null, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // This constructor takes serverId before projectName, the reverse of
            // ProlongTicketRequest's order. Both are Strings, so a swap would compile and silently
            // exchange the two fields.
            ReleaseTicketRequest request = new ReleaseTicketRequest(stamp, serverId, projectName,
                    serverValue, seedValue, packedValue, lookupValue);
            Object[] buildArgs = ReflectionAccess.arguments(buildSeed);
            Method buildMethod = ReflectionAccess.lookupMethod(4147483820543938300L, key);
            String buildNumber;
            try {
                buildNumber = (String) buildMethod.invoke(null, buildArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            request.setBuildNumber(buildNumber);
            Object[] headersArgs = ReflectionAccess.arguments(headers);
            Method headersSetter = ReflectionAccess.lookupMethod(4303249775866735169L, key);
            try {
                headersSetter.invoke(request, headersArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sendArgs = ReflectionAccess.arguments(sendHigh, (byte) sendByte, spaceUrl, request, sendLow);
            Method sendMethod = ReflectionAccess.lookupMethod(4303401941294802064L, key);
            Object response;
            try {
                response = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The reply is cast to ReleaseTicketResponse, and any other type throws
            // ClassCastException.
            return (ReleaseTicketResponse) response;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends abstractRequest to endpoint and returns the floating response read from the reply.
     * When control flags are present and the code is OK, the reply must also carry a non-null
     * token that passes a reflected verification against the response data. The number before the
     * token's first colon must also be at least a reflected reference value. Any failed check
     * throws AccessGuard. A non-OK code, or absent flags, returns the response without these
     * checks.
     */
    @NotNull
    public static AbstractFloatingResponse parseFloatingResponse(
            int keyHigh, byte keyByte, String endpoint,

            AbstractRequest abstractRequest, int keyLow) throws AccessGuard, IOException {
        try {
            // The key is rebuilt from its three parts exactly as in releaseTicket. The send seed
            // and the verification seed are both derived from it.
            long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long sendSeed = key ^ 0x7d22c5ad8bdL;
            int sendHigh = (int) (sendSeed >>> 32);
            int sendByte = (int) (sendSeed << 32 >>> 56);
            int sendLow = (int) (sendSeed << 40 >>> 40);
            // This seed is used only as the first argument of the verification call further down.
            long verifySeed = key ^ 0x4a408fd7cc25L;
            // The flags are read once, before sending. A null value skips every check after the
            // send, and a non-null value turns the checks on. The value is not otherwise examined.
            int[] controlFlags = AccessGuard.controlFlags();
            // Callers such as the ticket methods pass their split send seed into this same
            // argument layout, so the argument order here must match theirs.
            Object[] sendArgs = ReflectionAccess.arguments(sendHigh, (byte) sendByte, endpoint, abstractRequest, sendLow);
            Method sendMethod = ReflectionAccess.lookupMethod(-5488887336555701445L, key);
            Object reply;
            try {
                reply = sendMethod.invoke(null, sendArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The value returned to the caller is not the send result itself but a field read
            // reflectively from it. If that field holds another type, the cast throws
            // ClassCastException.
            AbstractFloatingResponse response = (AbstractFloatingResponse) ReflectionAccess.lookupField(-5681639708975929721L,
                    key).get(reply);
            int[] activeFlags = controlFlags;
            AbstractFloatingResponse result;
            try {
                if (false) {
                    throw (AccessGuard) null;
                }
                result = response;
                // With no flags, the response is returned as is, even when its code is not OK.
                if (activeFlags == null) {
                    return result;
                }
                // Responses with any code other than OK are returned unchecked, so the caller must
                // inspect getResponseCode. Only OK responses go on to the token checks.
                if (result.getResponseCode() != ResponseCode.OK) {
                    result = response;
                    return result;
                }
            } catch (AccessGuard guard) {
                throw passThrough(guard);
            }
            Object[] tokenArgs = ReflectionAccess.emptyArguments();
            Method tokenMethod = ReflectionAccess.lookupMethod(-5489243075551277127L, key);
            String token;
            try {
                // The token is read by calling a reflected instance method on the response.
                token = (String) tokenMethod.invoke(response, tokenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            AccessGuard failure;
            // The labeled blocks decide where each path goes. break missingToken jumps to the
            // final throw, and break tokenChecked jumps to the issue-number check. Leaving the
            // outer block normally returns the response.
            missingToken: {
                String checkedToken;
                tokenChecked: {
                    AccessGuard verifyFailure;
                    try {
                        if (false) {
                            throw (AccessGuard) null;
                        }
                        checkedToken = token;
                        if (activeFlags == null) {
                            break tokenChecked;
                        }
                        // A null token ends the checks early and leads to the AccessGuard thrown
                        // at the end of the method.
                        if (checkedToken == null) {
                            break missingToken;
                        }
                    } catch (AccessGuard guard) {
                        try {
                            throw passThrough(guard);
                        } catch (AccessGuard rethrown) {
                            verifyFailure = rethrown;
                            throw passThrough(verifyFailure);
                        }
                    }
                    try {
                        // The response data and the token go to a static verification method,
                        // together with the verification seed and an empty GCurrencyValue array. A
                        // normal return counts as success. An AccessGuard it throws is unwrapped,
                        // caught just below and rethrown unchanged. Other exceptions reach the
                        // outer catch.
                        Object[] dataArgs = ReflectionAccess.emptyArguments();
                        Method dataMethod = ReflectionAccess.lookupMethod(-5489283968712050430L, key);
                        Object responseData;
                        try {
                            responseData = dataMethod.invoke(response, dataArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] verifyArgs = ReflectionAccess.arguments(verifySeed, token, responseData,
                                new GCurrencyValue[]{});
                        Method verifyMethod = ReflectionAccess.lookupMethod(-5625915268768073321L, key);
                        try {
                            verifyMethod.invoke(null, verifyArgs);
                            checkedToken = token;
                            break tokenChecked;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (AccessGuard guard) {
                        verifyFailure = guard;
                    }
                    throw passThrough(verifyFailure);
                }
                // The number before ':' must not be below the current reference value.
                long issued = Long.parseLong(token.substring(0, checkedToken.indexOf(58)));
                // The issue number just parsed is the part of the token before its first ':'. A
                // token with no colon makes substring throw StringIndexOutOfBoundsException. A
                // non-numeric prefix throws NumberFormatException. Both reach the caller through
                // sneakyThrow.
                try {
                    Object[] referenceArgs = ReflectionAccess.emptyArguments();
                    Method referenceMethod = ReflectionAccess.lookupMethod(-5630476417263977592L, key);
                    long reference;
                    try {
                        reference = (Long) referenceMethod.invoke(null, referenceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // An equal value passes. For example, a token starting "250:" passes against a
                    // reference of 250 and is rejected against 251. The (int) cast below hands
                    // decodeString only the low 32 bits of the key.
                    if (issued < reference) {
                        throw new AccessGuard(decodeString(-911853990 - 31201, 911853990 + (char) -25511, (int) key));
                    }
                } catch (AccessGuard guard) {
                    throw passThrough(guard);
                }
                try {
                    if (false) {
                        throw (AccessGuard) null;
                    }
                    // The flags cannot be null at this point, because that case already returned
                    // earlier. This branch therefore returns the verified response.
                    if (activeFlags != null) {
                        result = response;
                        return result;
                    }
                } catch (AccessGuard guard) {
                    failure = guard;
                    throw passThrough(failure);
                }
            }
            try {
                // Reached only through break missingToken, that is, when the token was null. The
                // message comes from a different table slot than the stale-token message above.
                throw new AccessGuard(decodeString(-911853990 - 31202, -911853990 - 23900, (int) key));
            } catch (AccessGuard guard) {
                failure = guard;
            }
            throw passThrough(failure);
        } catch (Throwable thrown) {
            // Every failure, including AccessGuard, leaves through the same unchanged rethrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Chooses a string based on code. It decodes a table entry. If the flags are null, that entry
     * is returned directly. If the entry equals normalizedValue, the result of a reflected method
     * called with the split packed seed is returned. Otherwise the result of a reflected fallback
     * method called with its own seed is returned.
     */
    public static String resolveValue(String normalizedValue, long code) {
        try {
            long packedSeed = code ^ 0x1252f01a1bf7L;
            int packedHigh = (int) (packedSeed >>> 32);
            int packedByte = (int) (packedSeed << 32 >>> 56);
            int packedLow = (int) (packedSeed << 40 >>> 40);
            long fallbackSeed = code ^ 0x3c865844b875L;
            // The flags are read once. A null value skips the comparison and both reflected calls.
            int[] controlFlags = AccessGuard.controlFlags();
            String result;
            mismatch: {
                ProxyException failure;
                try {
                    // Only the low 32 bits of code reach decodeString as its seed, so the entry
                    // decoded and the slot it is cached in both depend on code.
                    result = decodeString(764138100 - 21891, -764138100 - -(char) -32159, (int) code);
                    if (controlFlags == null) {
                        return result;
                    }
                    // equals is called on the decoded entry, so a null normalizedValue counts as a
                    // mismatch and does not throw. The comparison is case-sensitive.
                    if (!result.equals(normalizedValue)) {
                        break mismatch;
                    }
                } catch (ProxyException e) {
                    try {
                        throw passThrough(e);
                    } catch (ProxyException rethrown) {
                        failure = rethrown;
                        throw passThrough(failure);
                    }
                }
                try {
                    // On a match, the packed seed goes in as high int, signed byte and low 24
                    // bits, and the method's String result is returned directly.
                    Object[] matchArgs = ReflectionAccess.arguments(packedHigh, (byte) packedByte, packedLow);
                    Method matchMethod = ReflectionAccess.lookupMethod(8311642548331068224L, code);
                    try {
                        return (String) matchMethod.invoke(null, matchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (ProxyException e) {
                    failure = e;
                }
                throw passThrough(failure);
            }
            // Reached only on a mismatch. The fallback method gets a single seed, and its String
            // result is returned.
            Object[] fallbackArgs = ReflectionAccess.arguments(fallbackSeed);
            Method fallbackMethod = ReflectionAccess.lookupMethod(8173001695877619354L, code);
            try {
                result = (String) fallbackMethod.invoke(null, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // As in the other methods, anything thrown, checked or not, is rethrown unchanged to
            // the caller.
            throw sneakyThrow(thrown);
        }
    }


}
