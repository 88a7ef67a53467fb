/*
 * Runs a repeated randomized round test on a BigInteger candidate and returns a ProbablePrime.
 * Each arithmetic step, comparison and result constructor is reached through invoke, on a Method
 * that ReflectionHelper resolves from a numeric id plus the caller's key l. generatePrime
 * validates its inputs, returns early for a size of 2 or a false low-bit result, then runs up to
 * times rounds; each round either passes and moves on, or returns a result that may carry a
 * BigInteger computed from the candidate. Error messages come from decodeString, which unpacks
 * entries of a small string table on first use and caches them. The static initializer must finish
 * before any of this, since it fills that table and builds ONE, TWO and THREE, and it rethrows any
 * failure unchanged.
 */
package com.jetbrains.crypto.prime;

import com.intellij.ide.internal.reflect.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class PrimeGenerator {
    /**
     * Built in the static initializer from the long 1, by the same resolved static method that
     * builds TWO and THREE.
     */
    private static final BigInteger ONE;

    /**
     * Built from the long 2 by that same method, after the string table has been set.
     */
    private static final BigInteger TWO;

    /**
     * Built from the long 3 by that same method.
     */
    private static final BigInteger THREE;

    /**
     * Tests bigInteger for up to times rounds using secureRandom. l selects every resolved method
     * and field and seeds the two derived keys, so callers must pass the value those ids were
     * built for. Exceptions from resolved calls reach the caller unwrapped through invoke.
     */
    public static ProbablePrime generatePrime(BigInteger bigInteger, long l, SecureRandom secureRandom, int times) throws Throwable {
        // Both keys are l XORed with a fixed constant, so each bit of l flips the same bit in each
        // key; with l of 0 they equal the constants. checkKey goes only to the first call, and
        // randomKey only to the per-round draw.
        long checkKey = l ^ 0x9b9c955bb42L;
        long randomKey = l ^ 0x71dffc1e1409L;
        // This call runs before the null and count checks, so a failure it raises on the candidate
        // wins over those. It receives the candidate, a decoded message and checkKey.
        invoke(null, ReflectionHelper.args(bigInteger,
                        decodeString(785240370 - (char) -27496, -785240370 - -(char) -22511, (int) l), checkKey),
                ReflectionHelper.method(12106020685941264L, l));
        // Rejected before any round, because each round passes secureRandom to the draw at the top
        // of the loop.
        if (secureRandom == null) {
            throw new IllegalArgumentException(decodeString(785240370 - (char) -27497, -785240370 - -(char) -19477, (int) l));
        }
        // Requiring at least one round guarantees the loop runs, so zero or negative counts throw
        // instead of falling through to the result at the end.
        if (times < 1) {
            throw new IllegalArgumentException(decodeString(785240370 - (char) -27494, -785240370 - -(char) -22980, (int) l));
        }
        // A size of exactly 2 goes straight to the no-arg factory that also closes the method when
        // all rounds pass, so no random base is drawn.
        int size = (Integer) invoke(bigInteger, ReflectionHelper.noArgs(), ReflectionHelper.method(498479732896776226L, l));
        if (size == 2) {
            return (ProbablePrime) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(12345346011958739L, l));
        }

        // Called with argument 0. A false result returns at once, wrapping field 12311460628099618
        // in the same single-argument factory that wraps found values below.
        boolean lowBit = (Boolean) invoke(bigInteger, ReflectionHelper.args(0), ReflectionHelper.method(498677419512065418L, l));
        if (!lowBit) {
            return (ProbablePrime) invoke(null, ReflectionHelper.args(ReflectionHelper.field(12311460628099618L, l).get(null)),
                    ReflectionHelper.method(11928979636480294L, l));
        }

        // candidate is the same reference as bigInteger; it is passed as the last argument of the
        // round calls.
        BigInteger candidate = bigInteger;
        // candidateMinusOne and candidateMinusTwo come from the same two-argument method, applied
        // with fields 11869049943746008 and 12311460628099618 respectively; these two fields recur
        // throughout the rounds.
        BigInteger candidateMinusOne = (BigInteger) invoke(bigInteger,
                ReflectionHelper.args(ReflectionHelper.field(11869049943746008L, l).get(null)),
                ReflectionHelper.method(72824636074358976L, l));
        BigInteger candidateMinusTwo = (BigInteger) invoke(bigInteger,
                ReflectionHelper.args(ReflectionHelper.field(12311460628099618L, l).get(null)),
                ReflectionHelper.method(72824636074358976L, l));
        // shift is read from candidateMinusOne and then applied back to it to give exponent. shift
        // also caps the inner loop below at shift - 1 extra steps.
        int shift = (Integer) invoke(candidateMinusOne, ReflectionHelper.noArgs(), ReflectionHelper.method(12084085085784737L, l));
        BigInteger exponent = (BigInteger) invoke(candidateMinusOne, ReflectionHelper.args(shift),
                ReflectionHelper.method(498268835272218475L, l));
        // Each round either continues, meaning it passed, or returns. No round that reaches the
        // checks after the inner loop falls through to the next one.
        for (int i = 0; i < times; i++) {
            // A fresh base is drawn each round from field 12311460628099618, candidateMinusTwo,
            // secureRandom and randomKey, so rounds differ only through what secureRandom yields.
            BigInteger base = (BigInteger) invoke(null,
                    ReflectionHelper.args(ReflectionHelper.field(12311460628099618L, l).get(null), candidateMinusTwo, secureRandom, randomKey),
                    ReflectionHelper.method(73560264402554495L, l));
            // divisor is base combined with candidate. When it compares above field
            // 11869049943746008, the round returns it wrapped, skipping the power steps.
            BigInteger divisor = (BigInteger) invoke(base, ReflectionHelper.args(candidate),
                    ReflectionHelper.method(11971463584024650L, l));
            if ((Integer) invoke(divisor, ReflectionHelper.args(ReflectionHelper.field(11869049943746008L, l).get(null)),
                    ReflectionHelper.method(498727285995809627L, l)) > 0) {
                return (ProbablePrime) invoke(null, ReflectionHelper.args(divisor), ReflectionHelper.method(11928979636480294L, l));
            }

            // power comes from the three-argument method with exponent and candidate. A result
            // equal to field 11869049943746008 or to candidateMinusOne ends the round as passed.
            BigInteger power = (BigInteger) invoke(base, ReflectionHelper.args(exponent, candidate),
                    ReflectionHelper.method(499158753098388287L, l));
            if ((Boolean) invoke(power, ReflectionHelper.args(ReflectionHelper.field(11869049943746008L, l).get(null)),
                    ReflectionHelper.method(497819972337125820L, l))
                    || (Boolean) invoke(power, ReflectionHelper.args(candidateMinusOne),
                    ReflectionHelper.method(497819972337125820L, l))) {
                continue;
            }

            // previous trails power by one step, so when a step lands on field 11869049943746008
            // it still holds the value just before. With shift of 3, j takes 1 and 2, so at most
            // two steps run here; with shift of 1 or less, none run.
            boolean reachedMinusOne = false;
            BigInteger previous = power;
            for (int j = 1; j < shift; j++) {
                power = (BigInteger) invoke(power,
                        ReflectionHelper.args(ReflectionHelper.field(12311460628099618L, l).get(null), candidate),
                        ReflectionHelper.method(499158753098388287L, l));
                // Reaching candidateMinusOne marks the round as passed and skips the
                // result-building code below.
                if ((Boolean) invoke(power, ReflectionHelper.args(candidateMinusOne),
                        ReflectionHelper.method(497819972337125820L, l))) {
                    reachedMinusOne = true;
                    break;
                }
                // Reaching field 11869049943746008 stops the loop with previous left at the prior
                // value, which the code after the loop turns into factor.
                if ((Boolean) invoke(power, ReflectionHelper.args(ReflectionHelper.field(11869049943746008L, l).get(null)),
                        ReflectionHelper.method(497819972337125820L, l))) {
                    break;
                }
                previous = power;
            }

            // A round that reached candidateMinusOne moves on to the next round without building a
            // result.
            if (reachedMinusOne) {
                continue;
            }

            // This block runs only when the loop ended without reaching field 11869049943746008.
            // It takes one more step, and previous keeps the newest value not equal to that field:
            // either power itself or the squared value after it.
            if (!(Boolean) invoke(power, ReflectionHelper.args(ReflectionHelper.field(11869049943746008L, l).get(null)),
                    ReflectionHelper.method(497819972337125820L, l))) {
                previous = power;
                BigInteger squared = (BigInteger) invoke(power,
                        ReflectionHelper.args(ReflectionHelper.field(12311460628099618L, l).get(null), candidate),
                        ReflectionHelper.method(499158753098388287L, l));
                if (!(Boolean) invoke(squared, ReflectionHelper.args(ReflectionHelper.field(11869049943746008L, l).get(null)),
                        ReflectionHelper.method(497819972337125820L, l))) {
                    previous = squared;
                }
            }

            // reduced comes from previous and field 11869049943746008 through the method that
            // produced candidateMinusOne. factor then combines reduced with candidate through the
            // method that produced divisor.
            Object reduced = invoke(previous, ReflectionHelper.args(ReflectionHelper.field(11869049943746008L, l).get(null)),
                    ReflectionHelper.method(72824636074358976L, l));
            BigInteger factor = (BigInteger) invoke(reduced, ReflectionHelper.args(candidate),
                    ReflectionHelper.method(11971463584024650L, l));
            // A factor at or below field 11869049943746008 yields the no-arg result from factory
            // 12750519598845878, which differs from the one used for size 2 and for all rounds
            // passing. Otherwise factor is wrapped and returned.
            if ((Integer) invoke(factor, ReflectionHelper.args(ReflectionHelper.field(11869049943746008L, l).get(null)),
                    ReflectionHelper.method(498727285995809627L, l)) <= 0) {
                return (ProbablePrime) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(12750519598845878L, l));
            }
            return (ProbablePrime) invoke(null, ReflectionHelper.args(factor), ReflectionHelper.method(11928979636480294L, l));
        }

        // Reached only when every one of the times rounds continued.
        return (ProbablePrime) invoke(null, ReflectionHelper.noArgs(), ReflectionHelper.method(12345346011958739L, l));
    }

    /**
     * Throws IllegalArgumentException when bigInteger is null, when the first resolved no-arg call
     * returns below 1, or when the second returns below 2. The null test comes first, so no call
     * is made on null. The message is s followed by a decoded suffix.
     */
    private static void checkRange(BigInteger bigInteger, String s, long l) throws Throwable {
        if (bigInteger == null
                || (Integer) invoke(bigInteger, ReflectionHelper.noArgs(), ReflectionHelper.method(-5025646958555173874L, l)) < 1
                || (Integer) invoke(bigInteger, ReflectionHelper.noArgs(), ReflectionHelper.method(-4780292738784494752L, l)) < 2) {
            throw new IllegalArgumentException(s + decodeString(-409462680 - -28531, 409462680 - (char) -31447, (int) l));
        }
    }

    // Invokes the method and rethrows the exception raised inside it instead of the reflective wrapper.
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
        try {
            // A null target serves the static methods resolved above; for instance methods the
            // target is the receiver.
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    /**
     * Filled once by the static initializer. decodeString decodes a char copy of an entry, leaving
     * the entry itself unchanged.
     */
    private static final String[] encryptedStrings;
    /**
     * A cache with the same length as encryptedStrings; a null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    // Decodes the string table entry selected by idx and caches the result.
    private static String decodeString(int idx, int prefix, int postfix) {
        // idx and postfix are mixed with a fixed value and cut to 16 bits. The result must fall
        // inside the four-entry table, or the array access throws.
        final int index = (idx ^ postfix ^ 0x3903) & 0xFFFF;
        if (decodedStrings[index] == null) {
            final char[] chars = encryptedStrings[index].toCharArray();
            int key;
            // The key comes from the low byte of the first char, read before the loop changes it.
            // The cases cover 0 to 254, and the default covers only 255, since the byte is masked.
            switch (chars[0] & 0xFF) {
                case 0:
                    key = 204;break;
                case 1:
                    key = 65;break;
                case 2:
                    key = 220;break;
                case 3:
                    key = 192;break;
                case 4:
                    key = 189;break;
                case 5:
                    key = 108;break;
                case 6:
                    key = 64;break;
                case 7:
                    key = 13;break;
                case 8:
                    key = 15;break;
                case 9:
                    key = 75;break;
                case 10:
                    key = 94;break;
                case 11:
                    key = 238;break;
                case 12:
                    key = 243;break;
                case 13:
                    key = 200;break;
                case 14:
                    key = 160;break;
                case 15:
                    key = 70;break;
                case 16:
                    key = 188;break;
                case 17:
                    key = 100;break;
                case 18:
                    key = 25;break;
                case 19:
                    key = 43;break;
                case 20:
                    key = 164;break;
                case 21:
                    key = 248;break;
                case 22:
                    key = 6;break;
                case 23:
                    key = 161;break;
                case 24:
                    key = 54;break;
                case 25:
                    key = 206;break;
                case 26:
                    key = 26;break;
                case 27:
                    key = 239;break;
                case 28:
                    key = 193;break;
                case 29:
                    key = 185;break;
                case 30:
                    key = 87;break;
                case 31:
                    key = 79;break;
                case 32:
                    key = 253;break;
                case 33:
                    key = 18;break;
                case 34:
                    key = 63;break;
                case 35:
                    key = 156;break;
                case 36:
                    key = 174;break;
                case 37:
                    key = 83;break;
                case 38:
                    key = 125;break;
                case 39:
                    key = 158;break;
                case 40:
                    key = 165;break;
                case 41:
                    key = 4;break;
                case 42:
                    key = 110;break;
                case 43:
                    key = 31;break;
                case 44:
                    key = 218;break;
                case 45:
                    key = 201;break;
                case 46:
                    key = 146;break;
                case 47:
                    key = 217;break;
                case 48:
                    key = 82;break;
                case 49:
                    key = 131;break;
                case 50:
                    key = 166;break;
                case 51:
                    key = 12;break;
                case 52:
                    key = 39;break;
                case 53:
                    key = 114;break;
                case 54:
                    key = 191;break;
                case 55:
                    key = 71;break;
                case 56:
                    key = 183;break;
                case 57:
                    key = 171;break;
                case 58:
                    key = 141;break;
                case 59:
                    key = 222;break;
                case 60:
                    key = 163;break;
                case 61:
                    key = 152;break;
                case 62:
                    key = 36;break;
                case 63:
                    key = 40;break;
                case 64:
                    key = 153;break;
                case 65:
                    key = 74;break;
                case 66:
                    key = 33;break;
                case 67:
                    key = 214;break;
                case 68:
                    key = 1;break;
                case 69:
                    key = 135;break;
                case 70:
                    key = 32;break;
                case 71:
                    key = 247;break;
                case 72:
                    key = 237;break;
                case 73:
                    key = 16;break;
                case 74:
                    key = 28;break;
                case 75:
                    key = 124;break;
                case 76:
                    key = 211;break;
                case 77:
                    key = 14;break;
                case 78:
                    key = 120;break;
                case 79:
                    key = 10;break;
                case 80:
                    key = 86;break;
                case 81:
                    key = 84;break;
                case 82:
                    key = 91;break;
                case 83:
                    key = 209;break;
                case 84:
                    key = 96;break;
                case 85:
                    key = 187;break;
                case 86:
                    key = 29;break;
                case 87:
                    key = 101;break;
                case 88:
                    key = 116;break;
                case 89:
                    key = 144;break;
                case 90:
                    key = 85;break;
                case 91:
                    key = 7;break;
                case 92:
                    key = 69;break;
                case 93:
                    key = 93;break;
                case 94:
                    key = 60;break;
                case 95:
                    key = 42;break;
                case 96:
                    key = 53;break;
                case 97:
                    key = 67;break;
                case 98:
                    key = 62;break;
                case 99:
                    key = 232;break;
                case 100:
                    key = 80;break;
                case 101:
                    key = 119;break;
                case 102:
                    key = 215;break;
                case 103:
                    key = 246;break;
                case 104:
                    key = 21;break;
                case 105:
                    key = 179;break;
                case 106:
                    key = 172;break;
                case 107:
                    key = 11;break;
                case 108:
                    key = 115;break;
                case 109:
                    key = 168;break;
                case 110:
                    key = 149;break;
                case 111:
                    key = 88;break;
                case 112:
                    key = 8;break;
                case 113:
                    key = 199;break;
                case 114:
                    key = 226;break;
                case 115:
                    key = 77;break;
                case 116:
                    key = 190;break;
                case 117:
                    key = 249;break;
                case 118:
                    key = 19;break;
                case 119:
                    key = 128;break;
                case 120:
                    key = 208;break;
                case 121:
                    key = 173;break;
                case 122:
                    key = 207;break;
                case 123:
                    key = 109;break;
                case 124:
                    key = 104;break;
                case 125:
                    key = 255;break;
                case 126:
                    key = 72;break;
                case 127:
                    key = 123;break;
                case 128:
                    key = 150;break;
                case 129:
                    key = 0;break;
                case 130:
                    key = 34;break;
                case 131:
                    key = 170;break;
                case 132:
                    key = 59;break;
                case 133:
                    key = 122;break;
                case 134:
                    key = 2;break;
                case 135:
                    key = 219;break;
                case 136:
                    key = 186;break;
                case 137:
                    key = 58;break;
                case 138:
                    key = 137;break;
                case 139:
                    key = 76;break;
                case 140:
                    key = 3;break;
                case 141:
                    key = 41;break;
                case 142:
                    key = 212;break;
                case 143:
                    key = 182;break;
                case 144:
                    key = 20;break;
                case 145:
                    key = 38;break;
                case 146:
                    key = 233;break;
                case 147:
                    key = 234;break;
                case 148:
                    key = 210;break;
                case 149:
                    key = 24;break;
                case 150:
                    key = 176;break;
                case 151:
                    key = 66;break;
                case 152:
                    key = 121;break;
                case 153:
                    key = 203;break;
                case 154:
                    key = 35;break;
                case 155:
                    key = 136;break;
                case 156:
                    key = 23;break;
                case 157:
                    key = 236;break;
                case 158:
                    key = 216;break;
                case 159:
                    key = 241;break;
                case 160:
                    key = 227;break;
                case 161:
                    key = 175;break;
                case 162:
                    key = 98;break;
                case 163:
                    key = 145;break;
                case 164:
                    key = 46;break;
                case 165:
                    key = 169;break;
                case 166:
                    key = 143;break;
                case 167:
                    key = 231;break;
                case 168:
                    key = 167;break;
                case 169:
                    key = 49;break;
                case 170:
                    key = 95;break;
                case 171:
                    key = 132;break;
                case 172:
                    key = 97;break;
                case 173:
                    key = 103;break;
                case 174:
                    key = 130;break;
                case 175:
                    key = 229;break;
                case 176:
                    key = 194;break;
                case 177:
                    key = 27;break;
                case 178:
                    key = 195;break;
                case 179:
                    key = 148;break;
                case 180:
                    key = 111;break;
                case 181:
                    key = 162;break;
                case 182:
                    key = 205;break;
                case 183:
                    key = 184;break;
                case 184:
                    key = 81;break;
                case 185:
                    key = 92;break;
                case 186:
                    key = 117;break;
                case 187:
                    key = 61;break;
                case 188:
                    key = 230;break;
                case 189:
                    key = 68;break;
                case 190:
                    key = 129;break;
                case 191:
                    key = 112;break;
                case 192:
                    key = 178;break;
                case 193:
                    key = 140;break;
                case 194:
                    key = 113;break;
                case 195:
                    key = 55;break;
                case 196:
                    key = 235;break;
                case 197:
                    key = 151;break;
                case 198:
                    key = 228;break;
                case 199:
                    key = 50;break;
                case 200:
                    key = 5;break;
                case 201:
                    key = 245;break;
                case 202:
                    key = 242;break;
                case 203:
                    key = 52;break;
                case 204:
                    key = 159;break;
                case 205:
                    key = 89;break;
                case 206:
                    key = 202;break;
                case 207:
                    key = 224;break;
                case 208:
                    key = 17;break;
                case 209:
                    key = 254;break;
                case 210:
                    key = 181;break;
                case 211:
                    key = 73;break;
                case 212:
                    key = 105;break;
                case 213:
                    key = 139;break;
                case 214:
                    key = 44;break;
                case 215:
                    key = 9;break;
                case 216:
                    key = 133;break;
                case 217:
                    key = 221;break;
                case 218:
                    key = 138;break;
                case 219:
                    key = 102;break;
                case 220:
                    key = 22;break;
                case 221:
                    key = 154;break;
                case 222:
                    key = 147;break;
                case 223:
                    key = 126;break;
                case 224:
                    key = 225;break;
                case 225:
                    key = 99;break;
                case 226:
                    key = 197;break;
                case 227:
                    key = 118;break;
                case 228:
                    key = 198;break;
                case 229:
                    key = 252;break;
                case 230:
                    key = 180;break;
                case 231:
                    key = 78;break;
                case 232:
                    key = 106;break;
                case 233:
                    key = 51;break;
                case 234:
                    key = 134;break;
                case 235:
                    key = 223;break;
                case 236:
                    key = 107;break;
                case 237:
                    key = 90;break;
                case 238:
                    key = 37;break;
                case 239:
                    key = 196;break;
                case 240:
                    key = 157;break;
                case 241:
                    key = 251;break;
                case 242:
                    key = 30;break;
                case 243:
                    key = 240;break;
                case 244:
                    key = 177;break;
                case 245:
                    key = 244;break;
                case 246:
                    key = 45;break;
                case 247:
                    key = 127;break;
                case 248:
                    key = 250;break;
                case 249:
                    key = 47;break;
                case 250:
                    key = 48;break;
                case 251:
                    key = 213;break;
                case 252:
                    key = 56;break;
                case 253:
                    key = 142;break;
                case 254:
                    key = 155;break;
                default:
                    key = 57;break;
            }
            // The low byte of seed feeds even positions and the next byte feeds odd positions,
            // each minus key and wrapped into 0 to 255. A low byte of 10 with key 204 gives 10 -
            // 204 = -194, plus 256 = 62.
            int seed = prefix ^ postfix;
            int left = (seed & 0xFF) - key;
            if (left < 0) {
                left += 256;
            }
            int right = ((seed & 0xFFFF) >>> 8) - key;
            if (right < 0) {
                right += 256;
            }
            // Each running key is rotated right by 3 within 8 bits and mixed with the char just
            // decoded, so every char depends on all earlier chars of the same parity and decoding
            // must go front to back. For example, a left of 1 rotates to 32 before that XOR.
            for (int i = 0; i < chars.length; ++i) {
                if ((i % 2) == 0) {
                    chars[i] ^= left;
                    left = ((left >>> 3 | left << 5) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] ^= right;
                    right = ((right >>> 3 | right << 5) ^ chars[i]) & 0xFF;
                }
            }
            // The result is interned and stored, so later calls with the same index return the
            // same String without decoding again.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    /**
     * Casting to the inferred type parameter lets a checked Throwable leave a context that cannot
     * declare it. The method never returns; its RuntimeException return type only lets callers
     * write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the length-prefixed string table, then resolves the numeric constants.
    static {
        try {
            // lookupKey plays the role of l for the three constant lookups at the end of the
            // block.
            long lookupKey = 35203837879695L;
            // Holds up to four unpacked entries, matching the size of the decode cache set below.
            String[] strings = new String[4];
            int count = 0;
            String packed = "";
            int packedLength = packed.length();
            // The first segment length is the char value 9; later lengths are read from the char
            // right after each segment.
            int segmentLength = '\t';
            // Starting at -1 lets the increment at the top land on 0. After a segment, position
            // points at its length char, which the next increment steps over. With a first length
            // of 9, the segment covers 0 to 8, the next length sits at 9 and the next segment
            // starts at 10.
            int position = -1;
            int xorKey = 82;
            boolean lastPart = false;
            while (true) {
                position++;
                char[] cArr = packed.substring(position, position + segmentLength).toCharArray();
                int i = 0;
                do {
                    // The mask cycles through seven values by i % 7 and is XORed with xorKey;
                    // position 8, for example, uses the same mask as position 1.
                    int mask = i % 7 == 0 ? 0x1d : i % 7 == 1 ? 0x5a : i % 7 == 2 ? 0x2 : i % 7 == 3 ? 0x11 : i % 7 == 4 ? 0x3d : i % 7 == 5 ? 0x63 : 'h';
                    cArr[i] = (char) (cArr[i] ^ (xorKey ^ mask));
                    i++;
                } while (i < cArr.length);
                strings[count++] = new String(cArr).intern();
                // More data follows in this pass, so the next length is read and unpacking
                // continues.
                if ((position += segmentLength) < packedLength) {
                    segmentLength = packed.charAt(position);
                    continue;
                }
                // Two passes run. The first ends by switching to a second source with first length
                // 24 and xorKey 77, and lastPart stops the loop after that pass.
                if (lastPart) {
                    break;
                }
                packed = "";
                packedLength = packed.length();
                segmentLength = '\u0018';
                position = -1;
                xorKey = 77;
                lastPart = true;
            }
            // The table is published only after both passes. The cache gets the same length, so
            // decodeString can index both alike.
            encryptedStrings = strings;
            decodedStrings = new String[4];
            // Resolved after the table is set; all three come from the same resolved static method
            // with a long argument.
            ONE = (BigInteger) invoke(null, ReflectionHelper.args(1L), ReflectionHelper.method(6995151311276685655L, lookupKey));
            TWO = (BigInteger) invoke(null, ReflectionHelper.args(2L), ReflectionHelper.method(6995151311276685655L, lookupKey));
            THREE = (BigInteger) invoke(null, ReflectionHelper.args(3L), ReflectionHelper.method(6995151311276685655L, lookupKey));
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the initializer as the original Throwable, so
            // the class fails to initialize.
            throw rethrow(thrown);
        }
    }
}
