package com.jetbrains.config.xml;

import com.jetbrains.codeWithMe.model.Reflect;
import com.jetbrains.config.xml.vendor.security.crypto.Digest;
import com.jetbrains.config.xml.vendor.security.crypto.digests.SessionA;
import com.jetbrains.config.xml.vendor.security.crypto.digests.SessionB;
import com.jetbrains.config.xml.vendor.security.crypto.digests.SessionC;
import com.jetbrains.config.xml.vendor.security.crypto.digests.SessionD;
import com.jetbrains.config.xml.vendor.security.crypto.digests.SessionE;
import com.jetbrains.config.xml.vendor.security.crypto.engines.ByteSource;
import com.jetbrains.thinclient.padding.PaddedTransform;
import com.jetbrains.config.xml.vendor.security.crypto.params.RsaKeyParams;
import com.jetbrains.codeWithMe.bits.Context;
import com.jetbrains.config.xml.vendor.security.encoding.EncodableValue;
import com.jetbrains.config.xml.vendor.security.encoding.structures.AlgorithmDescriptor;
import com.jetbrains.config.xml.vendor.security.encoding.structures.DigestRecord;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class CipherBase {
    
    public static CipherBase legacyHandler;
    public static CipherBase fallbackHandler;
    public static CipherBase tokenHandler;
    public static CipherBase ioHandler;
    public static CipherBase defaultHandler;
    private static volatile String cachedKey;


    public static void setCachedKey(long arg, String param) {
        try {
            Reflect.field(-5518811834806641524L, arg).set(null, param);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static final String[] decodedStrings;
    private static final String[] decodedCache;

    // Unpacks the length-prefixed, xor-masked string table and installs the handler instances.
    static {
        try {
            long key = 130673157927538L;
            String[] table = new String[7];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            char chunkLength = '!';
            int position = -1;
            int seed = 47;
            boolean lastBlock = false;
            while (true) {
                position++;
                char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 81;
                            break;
                        case 1:
                            mask = 72;
                            break;
                        case 2:
                            mask = 26;
                            break;
                        case 3:
                            mask = 99;
                            break;
                        case 4:
                            mask = 69;
                            break;
                        case 5:
                            mask = 99;
                            break;
                        default:
                            mask = 114;
                            break;
                    }
                    chunk[index] = (char) (chunk[index] ^ (seed ^ mask));
                    index++;
                } while (index < chunk.length);
                table[count++] = new String(chunk).intern();
                if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue;
                }
                if (lastBlock) {
                    break;
                }
                packed = "";
                packedLength = "".length();
                chunkLength = '\r';
                position = -1;
                seed = 21;
                lastBlock = true;
            }
            decodedStrings = table;
            decodedCache = new String[7];
            PrimaryCipher primary = new PrimaryCipher();
            Reflect.field(-1145166588271794860L, key).set(null, primary);
            SecondaryCipher secondary = new SecondaryCipher();
            Reflect.field(-1101553579613892806L, key).set(null, secondary);
            TertiaryCipher tertiary = new TertiaryCipher();
            Reflect.field(-916947129464388584L, key).set(null, tertiary);
            QuaternaryCipher quaternary = new QuaternaryCipher();
            Reflect.field(-1101778901354856786L, key).set(null, quaternary);
            QuinaryCipher quinary = new QuinaryCipher();
            Reflect.field(-1059624986908896130L, key).set(null, quinary);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    CipherBase() {
    }

    public abstract CertStore createSession(long arg, String param, String param1) throws AgreementException;

    private static byte[] parseHex(char keyHigh, int keyMiddle, String hex, int keyLow) throws AgreementException {
        try {
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long digitKey = key ^ 0x227cb408045dL;
            byte[] result = new byte[hex.length() / 2];
            int pair = 0;
            String[] stringArray = AgreementException.flowMarkers();
            int i = 0;
            String[] stringArray2 = stringArray;
            pairs:
            while (i < result.length) {
                Object[] highArgs = Reflect.args(digitKey, hex.charAt(pair++));
                Method highDigit = Reflect.method(8897950573220799594L, key);
                int hi;
                try {
                    hi = (Integer) highDigit.invoke(null, highArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                do {
                    Object[] lowArgs = Reflect.args(digitKey, hex.charAt(pair++));
                    Method lowDigit = Reflect.method(8897950573220799594L, key);
                    int lo;
                    try {
                        lo = (Integer) lowDigit.invoke(null, lowArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (keyMiddle > 0) {
                        if (stringArray2 == null) {
                            return result;
                        }
                        result[i] = (byte) ((hi << 4) + lo);
                        i++;
                    }
                    if (stringArray2 != null) {
                        continue pairs;
                    }
                } while (keyLow < 0);
                break;
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static int hexDigitValue(long arg, char ch) throws AgreementException {
        String[] stringArray = AgreementException.flowMarkers();
        int left;
        int right;
        String[] check;
        digits:
        {
            afterDigits:
            {
                notDigit:
                {
                    left = '0';
                    right = ch;
                    if (stringArray == null) {
                        break afterDigits;
                    }
                    if (left > right) {
                        break notDigit;
                    }
                    left = ch;
                    right = '9';
                    check = stringArray;
                    if (arg < 0L) {
                        break digits;
                    }
                    if (check == null) {
                        break afterDigits;
                    }
                    if (left > right) {
                        break notDigit;
                    }
                    return ch - '0';
                }
                left = 'A';
                right = ch;
            }
            check = stringArray;
        }
        String[] lowerCheck;
        upperDone:
        {
            afterUpper:
            {
                notUpper:
                {
                    if (check == null) {
                        break afterUpper;
                    }
                    if (left > right) {
                        break notUpper;
                    }
                    left = ch;
                    right = 'F';
                    lowerCheck = stringArray;
                    if (arg < 0L) {
                        break upperDone;
                    }
                    if (lowerCheck == null) {
                        break afterUpper;
                    }
                    if (left > right) {
                        break notUpper;
                    }
                    return ch - 'A' + 10;
                }
                left = 'a';
                right = ch;
            }
            lowerCheck = stringArray;
        }
        invalid:
        {
            afterLowerBound:
            {
                lowerBound:
                {
                    if (arg < 0L) {
                        break afterLowerBound;
                    }
                    if (lowerCheck == null) {
                        break lowerBound;
                    }
                    if (left > right) {
                        break invalid;
                    }
                    left = ch;
                    right = 'f';
                }
                lowerCheck = stringArray;
            }
            noCheck:
            {
                if (lowerCheck == null) {
                    break noCheck;
                }
                if (left > right) {
                    break invalid;
                }
                left = ch - 'a';
                right = '\n';
            }
            return left + right;
        }
        throw new AgreementException(decodeString(-1021690650 - -15053, 1021690650 - 2447, (int) arg));
    }

    public static boolean verifyTag(CertStore certStore, long arg, RsaKeyParams params, byte[] rawData, byte[] tag) {
        long startKey = arg ^ 0x2bcd9e8aad3aL;
        long feedKey = arg ^ 0x7dd77e8d5d2dL;
        long paddingKey = arg ^ 0x423c1feaa2f2L;
        int paddingKeyHigh = (int) (paddingKey >>> 48);
        int paddingKeyMiddle = (int) (paddingKey << 16 >>> 32);
        int paddingKeyLow = (int) (paddingKey << 48 >>> 48);
        long initKey = arg ^ 0x1a63c63ef126L;
        long finishKey = arg ^ 0x747664ebb61fL;
        int finishKeyHigh = (int) (finishKey >>> 48);
        int finishKeyMiddle = (int) (finishKey << 16 >>> 32);
        int finishKeyLow = (int) (finishKey << 48 >>> 48);
        long processKey = arg ^ 0x582bcb4ef6L;
        long descriptorKey = arg ^ 0x6c72fc72a712L;
        long recordKey = arg ^ 0x5e09003b795L;
        long encodeKey = arg ^ 0x1ccd40a897c8L;
        long compareKey = arg ^ 0x39eb5be70073L;
        String[] markers = AgreementException.flowMarkers();
        try {
            Digest digest = (Digest) Reflect.field(4038631416878781892L, arg).get(certStore);
            Object[] startArgs = Reflect.args(startKey);
            Method start = Reflect.method(4211977560321240102L, arg);
            try {
                start.invoke(digest, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] feedArgs = Reflect.args(rawData, 0, feedKey, rawData.length);
            Method feed = Reflect.method(4211459390929190568L, arg);
            try {
                feed.invoke(digest, feedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            PaddedTransform padding = new PaddedTransform((char) paddingKeyHigh, paddingKeyMiddle, paddingKeyLow, new ByteSource());
            Object[] initArgs = Reflect.args(false, initKey, params);
            Method init = Reflect.method(4211561353157070695L, arg);
            try {
                init.invoke(padding, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sizeArgs = Reflect.emptyArgs();
            Method sizeOf = Reflect.method(4211588471621835183L, arg);
            int digestSize;
            try {
                digestSize = (Integer) sizeOf.invoke(digest, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] digestValue = new byte[digestSize];
            Object[] finishArgs = Reflect.args((char) finishKeyHigh, finishKeyMiddle, finishKeyLow, digestValue, 0);
            Method finish = Reflect.method(4211668802380873829L, arg);
            try {
                finish.invoke(digest, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] decoded;
            byte[] encoded;
            try {
                Object[] processArgs = Reflect.args(tag, 0, processKey, tag.length);
                Method process = Reflect.method(4214584712574159911L, arg);
                try {
                    decoded = (byte[]) process.invoke(padding, processArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                DigestRecord record = new DigestRecord(recordKey,
                        new AlgorithmDescriptor((Context) Reflect.field(4038682056725478234L, arg).get(certStore), descriptorKey,
                                (EncodableValue) Reflect.field(4214663380923520403L, arg).get(null)), digestValue);
                Object[] encodeArgs = Reflect.args(encodeKey,
                        decodeString(1203222600 - (char) -31392, -1203222600 - -(char) -27551, (int) arg));
                Method encode = Reflect.method(4214717021978338455L, arg);
                try {
                    encoded = (byte[]) encode.invoke(record, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception var11fallback) {
                return false;
            }
            int decodedLength;
            int encodedLength;
            lengthsRead:
            {
                mismatch:
                {
                    decodedLength = decoded.length;
                    encodedLength = encoded.length;
                    if (markers == null) {
                        break lengthsRead;
                    }
                    if (decodedLength != encodedLength) {
                        break mismatch;
                    }
                    Object[] compareArgs = Reflect.args(decoded, compareKey, encoded);
                    Method compare = Reflect.method(4214775113749207315L, arg);
                    try {
                        return (Boolean) compare.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                decodedLength = decoded.length;
                if (markers == null) {
                    return (decodedLength & 1) != 0;
                }
                encodedLength = encoded.length - 2;
            }
            // The encoding may be two bytes longer: adjust its lengths and compare around the extra bytes.
            if (decodedLength == encodedLength) {
                encoded[1] -= 2;
                encoded[3] -= 2;
                int headerLength = 4 + encoded[3];
                int encodedOffset = headerLength + 2;
                int difference = 0;
                int index = 0;
                int current = 0;
                boolean currentReady;
                tail:
                while (true) {
                    if (index < encoded.length - encodedOffset) {
                        current = difference | decoded[headerLength + index] ^ encoded[encodedOffset + index];
                        if (arg >= 0L) {
                            difference = current;
                            index++;
                            if (markers == null) {
                                currentReady = false;
                                break tail;
                            }
                            continue tail;
                        }
                        currentReady = true;
                        break;
                    }
                    index = 0;
                    currentReady = false;
                    break;
                }
                while (true) {
                    if (currentReady) {
                        if (arg >= 0L) {
                            if (current < headerLength) {
                                difference |= decoded[index] ^ encoded[index];
                                index++;
                                String[] check = markers;
                                if (arg > 0L) {
                                    if (check == null) {
                                        return false;
                                    }
                                    check = markers;
                                }
                                if (check != null) {
                                    currentReady = false;
                                    continue;
                                }
                            }
                            current = difference;
                        }
                        if (markers == null) {
                            return (current & 1) != 0;
                        }
                        if (current != 0) {
                            return false;
                        }
                        return true;
                    }
                    current = index;
                    currentReady = true;
                }
            }
            return false;
        } catch (Throwable var15ex) {
            return false;
        }
    }

    public static CertStore forName(long arg, String name) {
        try {
            String[] markers = AgreementException.flowMarkers();
            boolean matches;
            String[] check;
            firstDone:
            {
                firstRefresh:
                {
                    firstMiss:
                    {
                        matches = decodeString(-844877220 - 19299, 844877220 + 20735, (int) arg).equals(name);
                        check = markers;
                        if (arg <= 0L) {
                            break firstDone;
                        }
                        if (check == null) {
                            break firstRefresh;
                        }
                        if (!matches) {
                            break firstMiss;
                        }
                        return new CertStore<SessionA>(new SessionA(), (Context) Reflect.field(-1265856964909492309L, arg).get(null));
                    }
                    matches = decodeString(-844877220 - 19300, 844877220 + (char) -19989, (int) arg).equals(name);
                }
                check = markers;
            }

            secondDone:
            {
                secondRefresh:
                {
                    secondMiss:
                    {
                        if (arg <= 0L) {
                            break secondDone;
                        }
                        if (check == null) {
                            break secondRefresh;
                        }
                        if (!matches) {
                            break secondMiss;
                        }
                        return new CertStore<SessionB>(new SessionB(), (Context) Reflect.field(-1266308857040262125L, arg).get(null));
                    }
                    matches = decodeString(-844877220 - 19293, -844877220 + -(char) -29349, (int) arg).equals(name);
                }
                check = markers;
            }

            last:
            {
                fourthCheck:
                {
                    thirdRefresh:
                    {
                        thirdMiss:
                        {
                            if (arg < 0L) {
                                break fourthCheck;
                            }
                            if (check == null) {
                                break thirdRefresh;
                            }
                            if (!matches) {
                                break thirdMiss;
                            }
                            return new CertStore<SessionC>(new SessionC(), (Context) Reflect.field(-1266235703327485683L, arg).get(null));
                        }
                        matches = decodeString(-844877220 - 19294, -844877220 + -(char) -27466, (int) arg).equals(name);
                    }
                    if (arg < 0L) {
                        break last;
                    }
                    check = markers;
                }
                fourthMiss:
                {
                    if (check == null) {
                        break last;
                    }
                    if (!matches) {
                        break fourthMiss;
                    }
                    return new CertStore<SessionD>(new SessionD(), (Context) Reflect.field(-1266187138746763602L, arg).get(null));
                }
                matches = decodeString(-844877220 - 19295, -844877220 - 22478, (int) arg).equals(name);
            }

            if (matches) {
                return new CertStore<SessionE>(new SessionE(), (Context) Reflect.field(-1266122802060883371L, arg).get(null));
            }

            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    private static String decodeString(int slotKey, int seedKey, int callKey) {
        int slot = (slotKey ^ callKey ^ 0xbac) & 0xffff;
        if (decodedCache[slot] == null) {
            char[] charArray = decodedStrings[slot].toCharArray();
            int index = 0;
            byte key1;
            switch (charArray[0] & 0xFF) {
                case 0: { key1 = 0x5f; break; }
                case 1: { key1 = 0x61; break; }
                case 2: { key1 = 0x55; break; }
                case 3: { key1 = (byte) 0xcd; break; }
                case 4: { key1 = 0x17; break; }
                case 5: { key1 = 0x37; break; }
                case 6: { key1 = 0x48; break; }
                case 7: { key1 = 0x7f; break; }
                case 8: { key1 = (byte) 0x95; break; }
                case 9: { key1 = 0x53; break; }
                case 10: { key1 = 0x69; break; }
                case 11: { key1 = 0x54; break; }
                case 12: { key1 = 0x1e; break; }
                case 13: { key1 = (byte) 0xea; break; }
                case 14: { key1 = (byte) 0xaa; break; }
                case 15: { key1 = (byte) 0x86; break; }
                case 16: { key1 = 0x2a; break; }
                case 17: { key1 = 0x1d; break; }
                case 18: { key1 = (byte) 0xeb; break; }
                case 19: { key1 = 0x50; break; }
                case 20: { key1 = (byte) 0xed; break; }
                case 21: { key1 = (byte) 0xe2; break; }
                case 22: { key1 = 0x11; break; }
                case 23: { key1 = (byte) 0xbb; break; }
                case 24: { key1 = (byte) 0xff; break; }
                case 25: { key1 = (byte) 0xc5; break; }
                case 26: { key1 = (byte) 0x92; break; }
                case 27: { key1 = (byte) 0xe0; break; }
                case 28: { key1 = 0x3b; break; }
                case 29: { key1 = 0x0d; break; }
                case 30: { key1 = (byte) 0x83; break; }
                case 31: { key1 = 0x41; break; }
                case 32: { key1 = (byte) 0xd9; break; }
                case 33: { key1 = (byte) 0xce; break; }
                case 34: { key1 = (byte) 0xc8; break; }
                case 35: { key1 = 0x46; break; }
                case 36: { key1 = 0x2b; break; }
                case 37: { key1 = (byte) 0xd3; break; }
                case 38: { key1 = 0x78; break; }
                case 39: { key1 = (byte) 0xdc; break; }
                case 40: { key1 = 0x10; break; }
                case 41: { key1 = 0x33; break; }
                case 42: { key1 = 0x7c; break; }
                case 43: { key1 = (byte) 0xf8; break; }
                case 44: { key1 = 0x5a; break; }
                case 45: { key1 = (byte) 0x9d; break; }
                case 46: { key1 = (byte) 0xbc; break; }
                case 47: { key1 = 0x35; break; }
                case 48: { key1 = 0x1a; break; }
                case 49: { key1 = (byte) 0xca; break; }
                case 50: { key1 = 0x03; break; }
                case 51: { key1 = (byte) 0xd8; break; }
                case 52: { key1 = (byte) 0xb0; break; }
                case 53: { key1 = 0x2c; break; }
                case 54: { key1 = (byte) 0xb4; break; }
                case 55: { key1 = (byte) 0xbd; break; }
                case 56: { key1 = (byte) 0xfa; break; }
                case 57: { key1 = (byte) 0xa9; break; }
                case 58: { key1 = (byte) 0x9e; break; }
                case 59: { key1 = (byte) 0xb1; break; }
                case 60: { key1 = 0x74; break; }
                case 61: { key1 = (byte) 0xf4; break; }
                case 62: { key1 = 0x08; break; }
                case 63: { key1 = (byte) 0x82; break; }
                case 64: { key1 = (byte) 0x90; break; }
                case 65: { key1 = (byte) 0xd1; break; }
                case 66: { key1 = (byte) 0xbf; break; }
                case 67: { key1 = 0x23; break; }
                case 68: { key1 = 0x36; break; }
                case 69: { key1 = (byte) 0xae; break; }
                case 70: { key1 = 0x07; break; }
                case 71: { key1 = (byte) 0xe7; break; }
                case 72: { key1 = 0x42; break; }
                case 73: { key1 = (byte) 0xbe; break; }
                case 74: { key1 = (byte) 0x94; break; }
                case 75: { key1 = (byte) 0xa8; break; }
                case 76: { key1 = (byte) 0xf5; break; }
                case 77: { key1 = 0x5e; break; }
                case 78: { key1 = (byte) 0xd0; break; }
                case 79: { key1 = 0x72; break; }
                case 80: { key1 = (byte) 0xf1; break; }
                case 81: { key1 = 0x79; break; }
                case 82: { key1 = 0x4f; break; }
                case 83: { key1 = (byte) 0xcc; break; }
                case 84: { key1 = 0x43; break; }
                case 85: { key1 = 0x6c; break; }
                case 86: { key1 = (byte) 0xc6; break; }
                case 87: { key1 = (byte) 0xad; break; }
                case 88: { key1 = 0x30; break; }
                case 89: { key1 = (byte) 0xb8; break; }
                case 90: { key1 = 0x59; break; }
                case 91: { key1 = 0x27; break; }
                case 92: { key1 = 0x64; break; }
                case 93: { key1 = (byte) 0x98; break; }
                case 94: { key1 = (byte) 0xc1; break; }
                case 95: { key1 = 0x7e; break; }
                case 96: { key1 = (byte) 0x8a; break; }
                case 97: { key1 = (byte) 0xa3; break; }
                case 98: { key1 = (byte) 0xe6; break; }
                case 99: { key1 = 0x2d; break; }
                case 100: { key1 = (byte) 0xec; break; }
                case 101: { key1 = 0x12; break; }
                case 102: { key1 = (byte) 0xc7; break; }
                case 103: { key1 = 0x1f; break; }
                case 104: { key1 = 0x29; break; }
                case 105: { key1 = (byte) 0xe5; break; }
                case 106: { key1 = 0x47; break; }
                case 107: { key1 = 0x21; break; }
                case 108: { key1 = (byte) 0xdf; break; }
                case 109: { key1 = (byte) 0xc9; break; }
                case 110: { key1 = (byte) 0xcf; break; }
                case 111: { key1 = 0x65; break; }
                case 112: { key1 = 0x6f; break; }
                case 113: { key1 = (byte) 0xe1; break; }
                case 114: { key1 = 0x4c; break; }
                case 115: { key1 = (byte) 0x81; break; }
                case 116: { key1 = (byte) 0xf2; break; }
                case 117: { key1 = 0x68; break; }
                case 118: { key1 = 0x32; break; }
                case 119: { key1 = 0x3f; break; }
                case 120: { key1 = (byte) 0xa6; break; }
                case 121: { key1 = (byte) 0xc0; break; }
                case 122: { key1 = 0x4b; break; }
                case 123: { key1 = 0x3e; break; }
                case 124: { key1 = 0x20; break; }
                case 125: { key1 = (byte) 0xfe; break; }
                case 126: { key1 = (byte) 0xd7; break; }
                case 127: { key1 = 0x24; break; }
                case 128: { key1 = (byte) 0xd4; break; }
                case 129: { key1 = 0x3d; break; }
                case 130: { key1 = 0x60; break; }
                case 131: { key1 = 0x45; break; }
                case 132: { key1 = (byte) 0xcb; break; }
                case 133: { key1 = (byte) 0xee; break; }
                case 134: { key1 = (byte) 0x89; break; }
                case 135: { key1 = (byte) 0xd5; break; }
                case 136: { key1 = (byte) 0xa0; break; }
                case 137: { key1 = 0x40; break; }
                case 138: { key1 = (byte) 0xf9; break; }
                case 139: { key1 = (byte) 0xab; break; }
                case 140: { key1 = 0x00; break; }
                case 141: { key1 = (byte) 0xf0; break; }
                case 142: { key1 = 0x73; break; }
                case 143: { key1 = 0x71; break; }
                case 144: { key1 = (byte) 0xaf; break; }
                case 145: { key1 = 0x19; break; }
                case 146: { key1 = (byte) 0xd2; break; }
                case 147: { key1 = (byte) 0x80; break; }
                case 148: { key1 = 0x2f; break; }
                case 149: { key1 = (byte) 0xfb; break; }
                case 150: { key1 = (byte) 0xfc; break; }
                case 151: { key1 = 0x4e; break; }
                case 152: { key1 = 0x2e; break; }
                case 153: { key1 = 0x34; break; }
                case 154: { key1 = 0x62; break; }
                case 155: { key1 = (byte) 0x8d; break; }
                case 156: { key1 = 0x13; break; }
                case 157: { key1 = (byte) 0xb7; break; }
                case 158: { key1 = (byte) 0x8f; break; }
                case 159: { key1 = 0x6a; break; }
                case 160: { key1 = 0x57; break; }
                case 161: { key1 = 0x09; break; }
                case 162: { key1 = 0x0c; break; }
                case 163: { key1 = (byte) 0x8e; break; }
                case 164: { key1 = (byte) 0x9b; break; }
                case 165: { key1 = 0x4d; break; }
                case 166: { key1 = 0x3c; break; }
                case 167: { key1 = (byte) 0xa4; break; }
                case 168: { key1 = 0x02; break; }
                case 169: { key1 = 0x7d; break; }
                case 170: { key1 = (byte) 0xc2; break; }
                case 171: { key1 = 0x04; break; }
                case 172: { key1 = (byte) 0x91; break; }
                case 173: { key1 = (byte) 0x9c; break; }
                case 174: { key1 = 0x38; break; }
                case 175: { key1 = 0x0e; break; }
                case 176: { key1 = 0x1b; break; }
                case 177: { key1 = 0x70; break; }
                case 178: { key1 = 0x51; break; }
                case 179: { key1 = 0x52; break; }
                case 180: { key1 = (byte) 0x93; break; }
                case 181: { key1 = (byte) 0xdb; break; }
                case 182: { key1 = (byte) 0xe8; break; }
                case 183: { key1 = (byte) 0xa5; break; }
                case 184: { key1 = 0x25; break; }
                case 185: { key1 = 0x0a; break; }
                case 186: { key1 = (byte) 0x96; break; }
                case 187: { key1 = (byte) 0xe3; break; }
                case 188: { key1 = (byte) 0x88; break; }
                case 189: { key1 = (byte) 0xda; break; }
                case 190: { key1 = (byte) 0xd6; break; }
                case 191: { key1 = (byte) 0xb5; break; }
                case 192: { key1 = 0x63; break; }
                case 193: { key1 = 0x6b; break; }
                case 194: { key1 = (byte) 0xc3; break; }
                case 195: { key1 = (byte) 0xb9; break; }
                case 196: { key1 = (byte) 0xb3; break; }
                case 197: { key1 = 0x5c; break; }
                case 198: { key1 = 0x44; break; }
                case 199: { key1 = 0x18; break; }
                case 200: { key1 = 0x56; break; }
                case 201: { key1 = 0x1c; break; }
                case 202: { key1 = 0x67; break; }
                case 203: { key1 = (byte) 0x85; break; }
                case 204: { key1 = (byte) 0xc4; break; }
                case 205: { key1 = 0x28; break; }
                case 206: { key1 = 0x4a; break; }
                case 207: { key1 = (byte) 0x87; break; }
                case 208: { key1 = 0x01; break; }
                case 209: { key1 = (byte) 0xa2; break; }
                case 210: { key1 = (byte) 0xba; break; }
                case 211: { key1 = 0x15; break; }
                case 212: { key1 = (byte) 0xa1; break; }
                case 213: { key1 = 0x6d; break; }
                case 214: { key1 = 0x7a; break; }
                case 215: { key1 = (byte) 0xb6; break; }
                case 216: { key1 = 0x76; break; }
                case 217: { key1 = (byte) 0x9f; break; }
                case 218: { key1 = 0x0f; break; }
                case 219: { key1 = 0x6e; break; }
                case 220: { key1 = (byte) 0xfd; break; }
                case 221: { key1 = (byte) 0x84; break; }
                case 222: { key1 = (byte) 0xf7; break; }
                case 223: { key1 = 0x0b; break; }
                case 224: { key1 = 0x66; break; }
                case 225: { key1 = (byte) 0xe4; break; }
                case 226: { key1 = 0x58; break; }
                case 227: { key1 = (byte) 0x9a; break; }
                case 228: { key1 = (byte) 0x8c; break; }
                case 229: { key1 = (byte) 0xf6; break; }
                case 230: { key1 = 0x16; break; }
                case 231: { key1 = 0x06; break; }
                case 232: { key1 = 0x22; break; }
                case 233: { key1 = (byte) 0xe9; break; }
                case 234: { key1 = 0x31; break; }
                case 235: { key1 = (byte) 0x8b; break; }
                case 236: { key1 = (byte) 0xb2; break; }
                case 237: { key1 = (byte) 0xde; break; }
                case 238: { key1 = (byte) 0xdd; break; }
                case 239: { key1 = 0x49; break; }
                case 240: { key1 = (byte) 0xf3; break; }
                case 241: { key1 = 0x5d; break; }
                case 242: { key1 = (byte) 0xef; break; }
                case 243: { key1 = 0x5b; break; }
                case 244: { key1 = (byte) 0xac; break; }
                case 245: { key1 = 0x75; break; }
                case 246: { key1 = 0x39; break; }
                case 247: { key1 = (byte) 0x97; break; }
                case 248: { key1 = 0x3a; break; }
                case 249: { key1 = 0x7b; break; }
                case 250: { key1 = 0x77; break; }
                case 251: { key1 = 0x14; break; }
                case 252: { key1 = (byte) 0x99; break; }
                case 253: { key1 = (byte) 0xa7; break; }
                case 254: { key1 = 0x05; break; }
                default: { key1 = 0x26; break; }
            }

            int offset = key1 & 0xff;
            int key2 = (seedKey ^ callKey) & 0xff;
            key2 = key2 - offset;
            if (key2 < 0) {
                key2 = 256 + key2;
            }
            int key3 = ((seedKey ^ callKey) & 0xffff) >>> 8;
            key3 = key3 - offset;
            if (key3 < 0) {
                key3 = 256 + key3;
            }
            while (index < charArray.length) {
                if (0 == (index & 1)) {
                    charArray[index] = (char) (charArray[index] ^ key2);
                    key2 = ((((key2 << 5) | (key2 >>> 3)) ^ charArray[index]) & 0xff);
                } else {
                    charArray[index] = (char) (charArray[index] ^ key3);
                    key3 = ((((key3 << 5) | (key3 >>> 3)) ^ charArray[index]) & 0xff);
                }
                index++;
            }
            decodedCache[slot] = new String(charArray).intern();
        }
        return decodedCache[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
