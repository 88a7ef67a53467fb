package com.jetbrains.codec;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.codec.cipher.impl.crypto.engine.GCMBlockCipher;
import com.jetbrains.remote.reflect.ReflectiveBridge;
import com.jetbrains.codec.cipher.impl.crypto.engine.codecs.AlphaCodec;
import com.jetbrains.codec.cipher.impl.crypto.engine.codecs.BetaCodec;
import com.jetbrains.codec.cipher.impl.crypto.engine.codecs.DeltaCodec;
import com.jetbrains.codec.cipher.impl.crypto.engine.codecs.EpsilonCodec;
import com.jetbrains.codec.cipher.impl.crypto.engine.codecs.GammaCodec;
import com.jetbrains.codec.cipher.impl.crypto.engine.mode.CipherProcessor;
import com.jetbrains.codec.cipher.impl.crypto.engine.params.Handler;
import com.jetbrains.codec.cipher.impl.crypto.keys.KeyConfig;
import com.jetbrains.codec.cipher.impl.crypto.keys.KeyMaterial;
import com.jetbrains.codec.cipher.impl.crypto.keys.derive.KeyContext;
import com.jetbrains.codec.cipher.impl.crypto.keys.derive.MarkerCalculator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class CipherBase {
    public static CipherBase default_;
    public static CipherBase keepSizes;
    public static CipherBase original;
    private volatile static String value;
    public static CipherBase uncompressed;
    public static CipherBase trivial;
    private static int state = 0;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        try {
            long fieldKey = 78944610279278L;
            String[] decoded = new String[7];
            int count = 0;
            String data = "";
            int dataLength = "".length();
            setStateCode(0);
            int chunkLength = '!';
            int position = -1;
            int seed = 49;
            boolean lastBlock = false;
            // unpacks the string table chunk by chunk, first block with seed 49, second with seed 107
            while (true) {
                position++;
                char[] chars = data.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 20;
                            break;
                        case 1:
                            mask = 68;
                            break;
                        case 2:
                            mask = 15;
                            break;
                        case 3:
                            mask = 66;
                            break;
                        case 4:
                            mask = 98;
                            break;
                        case 5:
                            mask = 122;
                            break;
                        default:
                            mask = 7;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (seed ^ mask));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                position += chunkLength;
                if (position < dataLength) {
                    chunkLength = data.charAt(position);
                    continue;
                }
                if (lastBlock) {
                    break;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\r';
                position = -1;
                seed = 107;
                lastBlock = true;
            }
            encodedStrings = decoded;
            decodedStrings = new String[7];
            DefaultCipher defaultCipher = new DefaultCipher();
            ReflectionBridge.field(-2495808702631385828L, fieldKey).set(null, defaultCipher);
            KeepSizesCipher keepSizesCipher = new KeepSizesCipher();
            ReflectionBridge.field(-2454249805658897195L, fieldKey).set(null, keepSizesCipher);
            OriginalCipher originalCipher = new OriginalCipher();
            ReflectionBridge.field(-2423907563367032037L, fieldKey).set(null, originalCipher);
            UncompressedCipher uncompressedCipher = new UncompressedCipher();
            ReflectionBridge.field(-2457777154535467960L, fieldKey).set(null, uncompressedCipher);
            TrivialCipher trivialCipher = new TrivialCipher();
            ReflectionBridge.field(-2483760309669345503L, fieldKey).set(null, trivialCipher);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    CipherBase() {}

    public abstract ApplicationHolder open(long salt, String keyHex, String ivHex) throws ApiException;

    private static byte[] decodeHex(String hexKey, long salt) throws ApiException {
        try {
            long digitSalt = salt ^ 0x3c7c5253a2e5L;
            String token = ApiException.token();
            byte[] key = new byte[hexKey.length() / 2];
            int count = 0;
            int index = 0;
            outer:
            while (index < key.length) {
                Object[] highArgs = ReflectionBridge.args(digitSalt, hexKey.charAt(count++));
                Method highDecode = ReflectionBridge.method(5109078662770133633L, salt);
                int high;
                try {
                    high = (Integer) highDecode.invoke(null, highArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                do {
                    Object[] lowArgs = ReflectionBridge.args(digitSalt, hexKey.charAt(count++));
                    Method lowDecode = ReflectionBridge.method(5109078662770133633L, salt);
                    int low;
                    try {
                        low = (Integer) lowDecode.invoke(null, lowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (salt > 0L) {
                        if (token != null) {
                            return key;
                        }
                        key[index] = (byte) ((high << 4) + low);
                        index++;
                    }
                    if (token == null) {
                        continue outer;
                    }
                } while (salt < 0L);
                break;
            }
            return key;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Value of a hex digit; the token and the sign of the salt choose the path through the ranges.
    private static int decodeDigit(long salt, char digitChar) throws ApiException {
        String token = ApiException.token();
        int low;
        char high;
        String guard;
        digits:
        {
            letters:
            {
                belowDigits:
                {
                    low = 48;
                    high = digitChar;
                    if (token != null) {
                        break letters;
                    }
                    if (low > high) {
                        break belowDigits;
                    }
                    low = digitChar;
                    high = '9';
                    guard = token;
                    if (salt <= 0L) {
                        break digits;
                    }
                    if (guard != null) {
                        break letters;
                    }
                    if (low > high) {
                        break belowDigits;
                    }
                    return digitChar - 48;
                }
                low = 65;
                high = digitChar;
            }
            guard = token;
        }
        String upperGuard;
        upper:
        {
            lowerCase:
            {
                belowUpper:
                {
                    if (guard != null) {
                        break lowerCase;
                    }
                    if (low > high) {
                        break belowUpper;
                    }
                    low = digitChar;
                    high = 'F';
                    upperGuard = token;
                    if (salt < 0L) {
                        break upper;
                    }
                    if (upperGuard != null) {
                        break lowerCase;
                    }
                    if (low > high) {
                        break belowUpper;
                    }
                    return digitChar - 65 + 10;
                }
                low = 97;
                high = digitChar;
            }
            upperGuard = token;
        }
        invalid:
        {
            lowerChecked:
            {
                lowerSkipped:
                {
                    if (salt <= 0L) {
                        break lowerChecked;
                    }
                    if (upperGuard != null) {
                        break lowerSkipped;
                    }
                    if (low > high) {
                        break invalid;
                    }
                    low = digitChar;
                    high = 'f';
                }
                upperGuard = token;
            }
            if (upperGuard == null) {
                if (low > high) {
                    break invalid;
                }
                low = digitChar - 97;
                high = '\n';
            }
            return low + high;
        }
        throw new ApiException(decryptString(-260698230 - -11114, 260698230 - 9434, (int) salt));
    }

    public static boolean verifyMac(ApplicationHolder codec, Handler handler, long key, byte[] iv, byte[] markerData) {
        long salt = key ^ 0x7b8c2bb15c59L;
        long salt2 = key ^ 0x4c265863cdcfL;
        long salt3 = key ^ 0xa943fb85ec7L;
        long aadKeyLong = key ^ 0x23693ba17994L;
        byte aadKeyByte = (byte) (aadKeyLong >>> 56);
        long aadKey = (aadKeyLong << 8) >>> 8;
        long salt4 = key ^ 0x18f90fe87114L;
        long salt5 = key ^ 0x12d3c82b6511L;
        long salt6 = key ^ 0x5cffccac9d63L;
        long salt7 = key ^ 0x12750a04bc7aL;
        byte assocDataKeyByte = (byte) (salt7 >>> 56);
        long assocDataKey = (salt7 << 8) >>> 8;
        long salt8 = key ^ 0x4c8f927d5963L;
        long salt9 = key ^ 0x535bdd38885fL;
        String token = ApiException.token();
        try {
            GCMBlockCipher worker = ((GCMBlockCipher) ReflectionBridge.field(508764822528330117L, key).get(codec));
            ReflectionBridge.method(348779025854561604L, key)
                    .invoke(worker, ReflectionBridge.args(salt));
            ReflectionBridge.method(349002048898729484L, key)
                    .invoke(worker, ReflectionBridge.args(iv, 0, iv.length, salt2));
            CipherProcessor cipher = new CipherProcessor(salt3, new ReflectiveBridge());
            ReflectionBridge.method(348922634677133026L, key)
                    .invoke(cipher, ReflectionBridge.args(aadKeyByte, aadKey, false, handler));
            byte[] correctMarker = new byte[((Integer) ReflectionBridge.method(349132703820522911L, key).invoke(worker, ReflectionBridge.noArgs()))];
            ReflectionBridge.method(349097128414170062L, key)
                    .invoke(worker, ReflectionBridge.args(correctMarker, 0, salt4));
            byte[] testMarker;
            byte[] expectedMarker;
            try {
                Object[] decryptArgs = ReflectionBridge.args(markerData, 0, markerData.length, salt5);
                Method decrypt = ReflectionBridge.method(349292614345834537L, key);
                try {
                    testMarker = (byte[]) decrypt.invoke(cipher, decryptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                MarkerCalculator cryptoData = new MarkerCalculator(new KeyContext((KeyMaterial) ReflectionBridge.field(508633615959153764L, key).get(codec),
                        (KeyConfig) ReflectionBridge.field(349196778752038065L, key).get(null),
                        salt6), assocDataKeyByte, correctMarker, assocDataKey);
                Object[] computeArgs = ReflectionBridge.args(decryptString(1291039500 + 10017, -1291039500 - 3963, (int) key), salt8);
                Method compute = ReflectionBridge.method(349450839640718783L, key);
                try {
                    expectedMarker = (byte[]) compute.invoke(cryptoData, computeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                return false;
            }
            int length = testMarker.length;
            int expectedLength = expectedMarker.length;
            if (token == null) {
                if (length == expectedLength) {
                    return (Boolean) ReflectionBridge.method(349318555655504994L, key)
                            .invoke(null, ReflectionBridge.args(salt9, testMarker, expectedMarker));
                }
                // otherwise an expected marker two bytes longer is accepted after adjusting its header
                expectedLength = expectedMarker.length - 2;
            }
            if (length == expectedLength) {
                expectedMarker[1] -= 2;
                expectedMarker[3] -= 2;
                int headerEnd = 4 + expectedMarker[3];
                int tailStart = headerEnd + 2;
                int diff = 0;
                int position = 0;
                int result = 0;
                boolean comparingHeader;
                // compares the bytes after the header first, then the header, without stopping at a difference
                while (true) {
                    if (position < expectedMarker.length - tailStart) {
                        result = diff | testMarker[headerEnd + position] ^ expectedMarker[tailStart + position];
                        if (key >= 0L) {
                            diff = result;
                            position++;
                            if (token != null) {
                                comparingHeader = false;
                                break;
                            }
                            continue;
                        }
                        comparingHeader = true;
                        break;
                    }
                    position = 0;
                    comparingHeader = false;
                    break;
                }
                while (true) {
                    if (comparingHeader) {
                        if (key >= 0L) {
                            if (result < headerEnd) {
                                diff |= testMarker[position] ^ expectedMarker[position];
                                position++;
                                String guard = token;
                                if (key > 0L) {
                                    if (guard != null) {
                                        return false;
                                    }
                                    guard = token;
                                }
                                if (guard == null) {
                                    comparingHeader = false;
                                    continue;
                                }
                            }
                            result = diff;
                        }
                        if (token != null) {
                            return (result & 1) != 0;
                        }
                        return result == 0;
                    }
                    result = position;
                    comparingHeader = true;
                }
            }
            return false;
        } catch (Throwable ignore) {
            return false;
        }
    }

    public static ApplicationHolder selectCodec(String codecId, long key) {
        try {
            String token = ApiException.token();
            boolean matches;
            String guard;
            first:
            {
                second:
                {
                    matches = decryptString(-419555070 - -26288, -419555070 - -25132, (int) key).equals(codecId);
                    guard = token;
                    if (key <= 0L) {
                        break first;
                    }
                    if (guard != null) {
                        break second;
                    }
                    if (matches) {
                        return new ApplicationHolder<>(new AlphaCodec(),
                                (KeyMaterial) ReflectionBridge.field(-6825676476336815122L, key).get(null));
                    }
                    matches = decryptString(-419555070 - -26289, -419555070 - -23029, (int) key).equals(codecId);
                }
                guard = token;
            }
            third:
            {
                fourth:
                {
                    if (key <= 0L) {
                        break third;
                    }
                    if (guard != null) {
                        break fourth;
                    }
                    if (matches) {
                        return new ApplicationHolder<>(new BetaCodec(),
                                (KeyMaterial) ReflectionBridge.field(-6825618679546839718L, key).get(null));
                    }
                    matches = decryptString(-419555070 - -26290, 419555070 - 704, (int) key).equals(codecId);
                }
                guard = token;
            }
            last:
            {
                fifth:
                {
                    sixth:
                    {
                        if (key <= 0L) {
                            break fifth;
                        }
                        if (guard != null) {
                            break sixth;
                        }
                        if (matches) {
                            return new ApplicationHolder<>(new GammaCodec(),
                                    (KeyMaterial) ReflectionBridge.field(-6825509131824058472L, key).get(null));
                        }
                        matches = decryptString(-419555070 - -26291, 419555070 - 10011, (int) key).equals(codecId);
                    }
                    if (key < 0L) {
                        break last;
                    }
                    guard = token;
                }
                if (guard != null) {
                    break last;
                }
                if (matches) {
                    return new ApplicationHolder<>(new DeltaCodec(),
                            (KeyMaterial) ReflectionBridge.field(-6825472638522542331L, key).get(null));
                }
                matches = decryptString(-419555070 - -26292, 419555070 - 15001, (int) key).equals(codecId);
            }
            if (matches) {
                return new ApplicationHolder<>(new EpsilonCodec(),
                        (KeyMaterial) ReflectionBridge.field(-6825411758042054415L, key).get(null));
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void initValue(String value, long key) {
        try {
            ReflectionBridge.field(-4461706894679488944L, key)
                    .set(null, value);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void setStateCode(int code) {
        state = code;
    }

    public static int getStateCode() {
        return state;
    }

    public static int platformCode() {
        if (getStateCode() == 0) {
            return 17;
        }
        return 0;
    }

    private static String decryptString(int code, int seed, int salt) {
        int slot = (code ^ salt ^ 0xffffdc1c) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();

            int selector = chars[0] & 0xff;
            int shift;

            if (selector == 0) {
                shift = 240;
            } else if (selector == 1) {
                shift = 230;
            } else if (selector == 2) {
                shift = 146;
            } else if (selector == 3) {
                shift = 158;
            } else if (selector == 4) {
                shift = 125;
            } else if (selector == 5) {
                shift = 35;
            } else if (selector == 6) {
                shift = 216;
            } else if (selector == 7) {
                shift = 1;
            } else if (selector == 8) {
                shift = 82;
            } else if (selector == 9) {
                shift = 56;
            } else if (selector == 10) {
                shift = 49;
            } else if (selector == 11) {
                shift = 202;
            } else if (selector == 12) {
                shift = 254;
            } else if (selector == 13) {
                shift = 193;
            } else if (selector == 14) {
                shift = 231;
            } else if (selector == 15) {
                shift = 76;
            } else if (selector == 16) {
                shift = 177;
            } else if (selector == 17) {
                shift = 30;
            } else if (selector == 18) {
                shift = 86;
            } else if (selector == 19) {
                shift = 16;
            } else if (selector == 20) {
                shift = 188;
            } else if (selector == 21) {
                shift = 2;
            } else if (selector == 22) {
                shift = 185;
            } else if (selector == 23) {
                shift = 42;
            } else if (selector == 24) {
                shift = 233;
            } else if (selector == 25) {
                shift = 37;
            } else if (selector == 26) {
                shift = 34;
            } else if (selector == 27) {
                shift = 104;
            } else if (selector == 28) {
                shift = 200;
            } else if (selector == 29) {
                shift = 213;
            } else if (selector == 30) {
                shift = 67;
            } else if (selector == 31) {
                shift = 95;
            } else if (selector == 32) {
                shift = 89;
            } else if (selector == 33) {
                shift = 201;
            } else if (selector == 34) {
                shift = 115;
            } else if (selector == 35) {
                shift = 110;
            } else if (selector == 36) {
                shift = 170;
            } else if (selector == 37) {
                shift = 105;
            } else if (selector == 38) {
                shift = 6;
            } else if (selector == 39) {
                shift = 32;
            } else if (selector == 40) {
                shift = 252;
            } else if (selector == 41) {
                shift = 238;
            } else if (selector == 42) {
                shift = 48;
            } else if (selector == 43) {
                shift = 219;
            } else if (selector == 44) {
                shift = 143;
            } else if (selector == 45) {
                shift = 184;
            } else if (selector == 46) {
                shift = 80;
            } else if (selector == 47) {
                shift = 25;
            } else if (selector == 48) {
                shift = 223;
            } else if (selector == 49) {
                shift = 228;
            } else if (selector == 50) {
                shift = 187;
            } else if (selector == 51) {
                shift = 19;
            } else if (selector == 52) {
                shift = 113;
            } else if (selector == 53) {
                shift = 46;
            } else if (selector == 54) {
                shift = 97;
            } else if (selector == 55) {
                shift = 17;
            } else if (selector == 56) {
                shift = 145;
            } else if (selector == 57) {
                shift = 111;
            } else if (selector == 58) {
                shift = 77;
            } else if (selector == 59) {
                shift = 114;
            } else if (selector == 60) {
                shift = 141;
            } else if (selector == 61) {
                shift = 225;
            } else if (selector == 62) {
                shift = 249;
            } else if (selector == 63) {
                shift = 60;
            } else if (selector == 64) {
                shift = 214;
            } else if (selector == 65) {
                shift = 250;
            } else if (selector == 66) {
                shift = 134;
            } else if (selector == 67) {
                shift = 72;
            } else if (selector == 68) {
                shift = 62;
            } else if (selector == 69) {
                shift = 194;
            } else if (selector == 70) {
                shift = 65;
            } else if (selector == 71) {
                shift = 84;
            } else if (selector == 72) {
                shift = 153;
            } else if (selector == 73) {
                shift = 53;
            } else if (selector == 74) {
                shift = 222;
            } else if (selector == 75) {
                shift = 245;
            } else if (selector == 76) {
                shift = 206;
            } else if (selector == 77) {
                shift = 204;
            } else if (selector == 78) {
                shift = 70;
            } else if (selector == 79) {
                shift = 247;
            } else if (selector == 80) {
                shift = 22;
            } else if (selector == 81) {
                shift = 78;
            } else if (selector == 82) {
                shift = 26;
            } else if (selector == 83) {
                shift = 15;
            } else if (selector == 84) {
                shift = 126;
            } else if (selector == 85) {
                shift = 41;
            } else if (selector == 86) {
                shift = 221;
            } else if (selector == 87) {
                shift = 164;
            } else if (selector == 88) {
                shift = 33;
            } else if (selector == 89) {
                shift = 159;
            } else if (selector == 90) {
                shift = 160;
            } else if (selector == 91) {
                shift = 127;
            } else if (selector == 92) {
                shift = 212;
            } else if (selector == 93) {
                shift = 45;
            } else if (selector == 94) {
                shift = 182;
            } else if (selector == 95) {
                shift = 140;
            } else if (selector == 96) {
                shift = 57;
            } else if (selector == 97) {
                shift = 241;
            } else if (selector == 98) {
                shift = 98;
            } else if (selector == 99) {
                shift = 61;
            } else if (selector == 100) {
                shift = 112;
            } else if (selector == 101) {
                shift = 27;
            } else if (selector == 102) {
                shift = 171;
            } else if (selector == 103) {
                shift = 108;
            } else if (selector == 104) {
                shift = 217;
            } else if (selector == 105) {
                shift = 147;
            } else if (selector == 106) {
                shift = 132;
            } else if (selector == 107) {
                shift = 196;
            } else if (selector == 108) {
                shift = 130;
            } else if (selector == 109) {
                shift = 124;
            } else if (selector == 110) {
                shift = 43;
            } else if (selector == 111) {
                shift = 248;
            } else if (selector == 112) {
                shift = 52;
            } else if (selector == 113) {
                shift = 68;
            } else if (selector == 114) {
                shift = 244;
            } else if (selector == 115) {
                shift = 74;
            } else if (selector == 116) {
                shift = 218;
            } else if (selector == 117) {
                shift = 88;
            } else if (selector == 118) {
                shift = 173;
            } else if (selector == 119) {
                shift = 227;
            } else if (selector == 120) {
                shift = 235;
            } else if (selector == 121) {
                shift = 133;
            } else if (selector == 122) {
                shift = 183;
            } else if (selector == 123) {
                shift = 211;
            } else if (selector == 124) {
                shift = 20;
            } else if (selector == 125) {
                shift = 175;
            } else if (selector == 126) {
                shift = 64;
            } else if (selector == 127) {
                shift = 7;
            } else if (selector == 128) {
                shift = 83;
            } else if (selector == 129) {
                shift = 150;
            } else if (selector == 130) {
                shift = 224;
            } else if (selector == 131) {
                shift = 210;
            } else if (selector == 132) {
                shift = 242;
            } else if (selector == 133) {
                shift = 236;
            } else if (selector == 134) {
                shift = 90;
            } else if (selector == 135) {
                shift = 186;
            } else if (selector == 136) {
                shift = 118;
            } else if (selector == 137) {
                shift = 87;
            } else if (selector == 138) {
                shift = 11;
            } else if (selector == 139) {
                shift = 131;
            } else if (selector == 140) {
                shift = 168;
            } else if (selector == 141) {
                shift = 144;
            } else if (selector == 142) {
                shift = 237;
            } else if (selector == 143) {
                shift = 162;
            } else if (selector == 144) {
                shift = 152;
            } else if (selector == 145) {
                shift = 55;
            } else if (selector == 146) {
                shift = 117;
            } else if (selector == 147) {
                shift = 71;
            } else if (selector == 148) {
                shift = 255;
            } else if (selector == 149) {
                shift = 50;
            } else if (selector == 150) {
                shift = 103;
            } else if (selector == 151) {
                shift = 121;
            } else if (selector == 152) {
                shift = 14;
            } else if (selector == 153) {
                shift = 191;
            } else if (selector == 154) {
                shift = 100;
            } else if (selector == 155) {
                shift = 63;
            } else if (selector == 156) {
                shift = 5;
            } else if (selector == 157) {
                shift = 192;
            } else if (selector == 158) {
                shift = 229;
            } else if (selector == 159) {
                shift = 169;
            } else if (selector == 160) {
                shift = 120;
            } else if (selector == 161) {
                shift = 176;
            } else if (selector == 162) {
                shift = 106;
            } else if (selector == 163) {
                shift = 203;
            } else if (selector == 164) {
                shift = 94;
            } else if (selector == 165) {
                shift = 116;
            } else if (selector == 166) {
                shift = 18;
            } else if (selector == 167) {
                shift = 12;
            } else if (selector == 168) {
                shift = 209;
            } else if (selector == 169) {
                shift = 163;
            } else if (selector == 170) {
                shift = 239;
            } else if (selector == 171) {
                shift = 51;
            } else if (selector == 172) {
                shift = 226;
            } else if (selector == 173) {
                shift = 181;
            } else if (selector == 174) {
                shift = 0;
            } else if (selector == 175) {
                shift = 135;
            } else if (selector == 176) {
                shift = 234;
            } else if (selector == 177) {
                shift = 232;
            } else if (selector == 178) {
                shift = 161;
            } else if (selector == 179) {
                shift = 251;
            } else if (selector == 180) {
                shift = 123;
            } else if (selector == 181) {
                shift = 157;
            } else if (selector == 182) {
                shift = 10;
            } else if (selector == 183) {
                shift = 47;
            } else if (selector == 184) {
                shift = 205;
            } else if (selector == 185) {
                shift = 197;
            } else if (selector == 186) {
                shift = 198;
            } else if (selector == 187) {
                shift = 142;
            } else if (selector == 188) {
                shift = 119;
            } else if (selector == 189) {
                shift = 3;
            } else if (selector == 190) {
                shift = 220;
            } else if (selector == 191) {
                shift = 93;
            } else if (selector == 192) {
                shift = 91;
            } else if (selector == 193) {
                shift = 166;
            } else if (selector == 194) {
                shift = 137;
            } else if (selector == 195) {
                shift = 156;
            } else if (selector == 196) {
                shift = 174;
            } else if (selector == 197) {
                shift = 207;
            } else if (selector == 198) {
                shift = 58;
            } else if (selector == 199) {
                shift = 180;
            } else if (selector == 200) {
                shift = 215;
            } else if (selector == 201) {
                shift = 199;
            } else if (selector == 202) {
                shift = 195;
            } else if (selector == 203) {
                shift = 73;
            } else if (selector == 204) {
                shift = 92;
            } else if (selector == 205) {
                shift = 128;
            } else if (selector == 206) {
                shift = 154;
            } else if (selector == 207) {
                shift = 8;
            } else if (selector == 208) {
                shift = 101;
            } else if (selector == 209) {
                shift = 75;
            } else if (selector == 210) {
                shift = 139;
            } else if (selector == 211) {
                shift = 129;
            } else if (selector == 212) {
                shift = 243;
            } else if (selector == 213) {
                shift = 253;
            } else if (selector == 214) {
                shift = 107;
            } else if (selector == 215) {
                shift = 136;
            } else if (selector == 216) {
                shift = 85;
            } else if (selector == 217) {
                shift = 151;
            } else if (selector == 218) {
                shift = 148;
            } else if (selector == 219) {
                shift = 189;
            } else if (selector == 220) {
                shift = 165;
            } else if (selector == 221) {
                shift = 40;
            } else if (selector == 222) {
                shift = 21;
            } else if (selector == 223) {
                shift = 4;
            } else if (selector == 224) {
                shift = 149;
            } else if (selector == 225) {
                shift = 39;
            } else if (selector == 226) {
                shift = 28;
            } else if (selector == 227) {
                shift = 167;
            } else if (selector == 228) {
                shift = 122;
            } else if (selector == 229) {
                shift = 96;
            } else if (selector == 230) {
                shift = 23;
            } else if (selector == 231) {
                shift = 190;
            } else if (selector == 232) {
                shift = 54;
            } else if (selector == 233) {
                shift = 208;
            } else if (selector == 234) {
                shift = 155;
            } else if (selector == 235) {
                shift = 44;
            } else if (selector == 236) {
                shift = 66;
            } else if (selector == 237) {
                shift = 31;
            } else if (selector == 238) {
                shift = 179;
            } else if (selector == 239) {
                shift = 246;
            } else if (selector == 240) {
                shift = 13;
            } else if (selector == 241) {
                shift = 29;
            } else if (selector == 242) {
                shift = 24;
            } else if (selector == 243) {
                shift = 99;
            } else if (selector == 244) {
                shift = 69;
            } else if (selector == 245) {
                shift = 79;
            } else if (selector == 246) {
                shift = 59;
            } else if (selector == 247) {
                shift = 178;
            } else if (selector == 248) {
                shift = 102;
            } else if (selector == 249) {
                shift = 9;
            } else if (selector == 250) {
                shift = 81;
            } else if (selector == 251) {
                shift = 36;
            } else if (selector == 252) {
                shift = 38;
            } else if (selector == 253) {
                shift = 172;
            } else if (selector == 254) {
                shift = 109;
            } else {
                shift = 138;
            }

            int mixed = seed ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < chars.length; index++) {
                if (index % 2 == 0) {
                    chars[index] = (char) (chars[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[index] = (char) (chars[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
