package com.jetbrains.asn;

import com.intellij.ide.licensing.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ObjectIdentifier extends Asn1Primitive {
    // Registered for the ASN.1 OBJECT IDENTIFIER tag (6).
    static final Holder FACTORY;

    // Shared cache for interned OIDs, keyed by their encoded bytes.
    private static final ConcurrentMap<OidKey, ObjectIdentifier> interned;

    // The DER encoded form of the OID: the first two arcs combined into one value,
    // followed by a base-128 (7 bits per byte) encoding of each remaining arc.
    private final byte[] encoded;

    private String text;

    private static final String[] strings;
    private static final String[] decodedCache;

    static {
        long seed = 0x1c5758075ebdL ^ 0x526c753a6949L;
        String[] decoded = new String[5];
        int count = 0;
        // Two encrypted blobs; after each chunk, the next char gives the length of the following chunk.
        String blob = "";
        int blobLength = "".length();
        int chunkLength = '"';
        int blobKey = 42;
        boolean lastBlob = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 62;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 23;
                        break;
                    case 4:
                        mask = 18;
                        break;
                    case 5:
                        mask = 101;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u0007';
            blobKey = 43;
            pos = -1;
            lastBlob = true;
        }
        strings = decoded;
        decodedCache = new String[5];
        FACTORY = new LookupBridgeImpl(ObjectIdentifier.class, 6, seed);
        interned = new ConcurrentHashMap<>();
    }

    public ObjectIdentifier(String text, long key) {
        checkOid(text, key ^ 0x108529560855L);
        byte[] bytes = encodeDotted(text, key ^ 0xc151ccf4c3fL);
        checkLength(bytes.length, key ^ 0xa7a4649bfaeL);
        encoded = bytes;
        this.text = text;
    }

    // Wraps already verified OID bytes without re running the dotted string
    // validation.
    private ObjectIdentifier(byte[] encoded, long key, String text) {
        this.encoded = encoded;
        this.text = text;
    }

    public ObjectIdentifier append(long key, String arc) {
        try {
            long checkKey = key ^ 0x645b0bad0faaL;
            long encodeKey = key ^ 0x35d3d8f1dea0L;
            long lengthKey = key ^ 0x6ac9eafee528L;
            long concatKey = key ^ 0x4f2af44ba30dL;
            int concatKeyHigh = (int) (concatKey >>> 48);
            int concatKeyMid = (int) (concatKey << 16 >>> 32);
            int concatKeyLow = (int) (concatKey << 48 >>> 48);
            long textKey = key ^ 0x2e419706ed09L;
            long createKey = key ^ 0x15cde7c17677L;
            Object[] checkArgs = ReflectionHelper.args(checkKey, arc);
            Method checkMethod = ReflectionHelper.method(8703463894196313353L, key);
            try {
                checkMethod.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodeArgs = ReflectionHelper.args(encodeKey, arc);
            Method encodeMethod = ReflectionHelper.method(8703392891569420259L, key);
            byte[] arcBytes;
            try {
                arcBytes = (byte[]) encodeMethod.invoke(null, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checkLength(encoded.length + arcBytes.length, lengthKey);
            Object[] concatArgs = ReflectionHelper.args(encoded, (char) concatKeyHigh, arcBytes, concatKeyMid, concatKeyLow);
            Method concatMethod = ReflectionHelper.method(8703593966768702517L, key);
            byte[] combined;
            try {
                combined = (byte[]) concatMethod.invoke(null, concatArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            StringBuilder builder = new StringBuilder();
            String prefix = getText(textKey);
            String combinedText = builder.append(prefix).append("").append(arc).toString();
            return new ObjectIdentifier(combined, createKey, combinedText);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public synchronized String getText(long key) {
        if (this.text == null) {
            this.text = decodeBytes(this.encoded, key ^ 0x3b9886942248L);
        }
        return this.text;
    }

    @Override
    int encodedLength(boolean constructed, long key) {
        try {
            Object[] args = ReflectionHelper.args(constructed, key ^ 0x7a7e042f5fabL, encoded.length);
            Method method = ReflectionHelper.method(-4613017427870649116L, key);
            try {
                return (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    void encode(long key, DerOutput target, boolean constructed) throws IOException {
        try {
            Object[] args = ReflectionHelper.args(constructed, 6, key ^ 0xc5f12d9cc62L, encoded);
            Method method = ReflectionHelper.method(5212271705370606861L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 70064656048883L;
            long hashKey = key ^ 0x2e6fd81a7fbfL;
            Object[] args = ReflectionHelper.args(encoded, (char) (int) (hashKey >>> 48),
                    (int) (hashKey << 16 >>> 32), (int) (hashKey << 48 >>> 48));
            Method method = ReflectionHelper.method(7444140657402489847L, key);
            try {
                return (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    boolean sameEncoding(Asn1Primitive other, long key) {
        try {
            boolean flag = Checks.isSet();
            Asn1Primitive candidate = this;
            if (key >= 0L && !flag) {
                if (candidate == other) {
                    return true;
                }
                candidate = other;
            }
            if (!flag) {
                if (!(candidate instanceof ObjectIdentifier)) {
                    return false;
                }
                candidate = other;
            }
            ObjectIdentifier that = (ObjectIdentifier) candidate;
            Object[] args = ReflectionHelper.args(encoded, that.encoded);
            Method method = ReflectionHelper.method(2785215164185333605L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String toString() {
        long key = 81307645700505L;
        return getText(key ^ 0x115e0efd7992L);
    }

    static void checkLength(int length, long key) {
        if (length > 4096) {
            throw new IllegalArgumentException(lookupString(1705744980 + (char) -26631, -1705744980 + -(char) -17161, (int) key));
        }
    }

    static void checkOid(String text, long key) {
        long validKey = key ^ 0x741def736c8aL;
        if (text == null) {
            throw new NullPointerException(lookupString(179565900 - 28565, 179565900 - 11687, (int) key));
        }
        boolean valid;
        if (key < 0L) {
            valid = text.length() != 0;
        } else {
            if (text.length() > 16385) {
                throw new IllegalArgumentException(lookupString(179565900 - 28568, -179565900 - -22583, (int) key));
            }
            valid = isValidDotted(text, validKey);
        }
        if (!valid) {
            throw new IllegalArgumentException(lookupString(179565900 - 28567, -179565900 - -8184, (int) key) + text
                    + lookupString(179565900 - 28570, 179565900 + 959, (int) key));
        }
    }

    private static boolean isValidDotted(String text, long key) {
        try {
            long restKey = key ^ 0x31557ae539c4L;
            if (text.length() < 3) {
                return false;
            }
            char first;
            if (key < 0L) {
                first = text.charAt(1);
            } else {
                if (text.charAt(1) != '.') {
                    return false;
                }
                first = text.charAt(0);
            }
            if (key <= 0L) {
                return (first & 1) != 0;
            }
            if (first < '0' || first > '2') {
                return false;
            }
            Object[] args = ReflectionHelper.args(text, restKey, 2);
            Method method = ReflectionHelper.method(5108551413765570707L, key);
            boolean restValid;
            try {
                restValid = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (!restValid) {
                return false;
            }
            // First arc 2 allows any second arc; arcs 0 and 1 need a second arc below 40.
            if (first == '2') {
                return true;
            }
            if (text.length() == 3 || text.charAt(3) == '.') {
                return true;
            }
            if (text.length() != 4 && text.charAt(4) != '.') {
                return false;
            }
            return text.charAt(2) < '4';
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String decodeBytes(byte[] encoded, long key) {
        StringBuilder builder = new StringBuilder();
        long value = 0L;
        BigInteger bigValue = null;
        boolean firstArc = true;
        int index = 0;
        while (index != encoded.length) {
            int current = encoded[index] & 0xff;
            if (value > 72057594037927808L) {
                // Another 7-bit shift would overflow a long, continue with BigInteger.
                if (bigValue == null) {
                    bigValue = BigInteger.valueOf(value);
                }
                BigInteger arc = bigValue.or(BigInteger.valueOf((long) (current & 0x7f)));
                if ((current & 0x80) != 0) {
                    bigValue = arc.shiftLeft(7);
                } else {
                    if (firstArc) {
                        builder.append('2');
                        arc = arc.subtract(BigInteger.valueOf(80L));
                        firstArc = false;
                    }
                    builder.append('.');
                    builder.append(arc);
                    bigValue = null;
                    value = 0L;
                }
            } else {
                value += (long) (current & 0x7f);
                if ((current & 0x80) != 0) {
                    value <<= 7;
                } else {
                    if (firstArc) {
                        if (value < 40L) {
                            builder.append('0');
                        } else if (value < 80L) {
                            builder.append('1');
                            value -= 40L;
                        } else {
                            builder.append('2');
                            value -= 80L;
                        }
                        firstArc = false;
                    }
                    builder.append('.');
                    builder.append(value);
                    value = 0L;
                }
            }
            index++;
            if (key <= 0L) {
                break;
            }
        }
        return builder.toString();
    }

    private static byte[] encodeDotted(String text, long key) {
        try {
            long cursorKey = key ^ 0x6efe6438542fL;
            int cursorKeyHigh = (int) (cursorKey >>> 48);
            int cursorKeyMid = (int) (cursorKey << 16 >>> 32);
            int cursorKeyLow = (int) (cursorKey << 48 >>> 48);
            long nextKey = key ^ 0x132660680f51L;
            long writeKey = key ^ 0x6d548c7711dbL;
            int writeKeyHigh = (int) (writeKey >>> 48);
            int writeKeyMid = (int) (writeKey << 16 >>> 32);
            int writeKeyLow = (int) (writeKey << 48 >>> 48);
            long writeBigKey = key ^ 0x30224eb3ccdfL;
            long hasNextKey = key ^ 0x7064dea0bceaL;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            OidCursor cursor = new OidCursor((char) cursorKeyHigh, text, cursorKeyMid, cursorKeyLow);
            Object[] firstArgs = ReflectionHelper.args(nextKey);
            Method firstNext = ReflectionHelper.method(7927894321615148655L, key);
            String firstArc;
            try {
                firstArc = (String) firstNext.invoke(cursor, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int firstArcs = Integer.parseInt(firstArc) * 40;
            Object[] secondArgs = ReflectionHelper.args(nextKey);
            Method secondNext = ReflectionHelper.method(7927894321615148655L, key);
            String secondArc;
            try {
                secondArc = (String) secondNext.invoke(cursor, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int arcLength = secondArc.length();
            int keyMid = 18;
            if (key >= 0L && arcLength > 18) {
                BigInteger arcValue = new BigInteger(secondArc);
                BigInteger combined = arcValue.add(BigInteger.valueOf((long) firstArcs));
                Object[] writeArgs = ReflectionHelper.args(writeBigKey, stream, combined);
                Method writeBig = ReflectionHelper.method(7927502777667441495L, key);
                try {
                    writeBig.invoke(null, writeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                if (key >= 0L) {
                    arcLength = (char) writeKeyHigh;
                    keyMid = writeKeyMid;
                }
                Object[] writeArgs = ReflectionHelper.args((char) arcLength, keyMid, stream, writeKeyLow, firstArcs + Long.parseLong(secondArc));
                Method writeLong = ReflectionHelper.method(7927958153295495864L, key);
                try {
                    writeLong.invoke(null, writeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            while (true) {
                Object[] hasNextArgs = ReflectionHelper.args(hasNextKey);
                Method hasNext = ReflectionHelper.method(7927532718405325503L, key);
                boolean more;
                try {
                    more = (Boolean) hasNext.invoke(cursor, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!more) {
                    break;
                }
                Object[] nextArgs = ReflectionHelper.args(nextKey);
                Method next = ReflectionHelper.method(7927894321615148655L, key);
                String arc;
                try {
                    arc = (String) next.invoke(cursor, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L) {
                    if (arc.length() <= 18) {
                        Object[] writeArgs = ReflectionHelper.args((char) writeKeyHigh, writeKeyMid, stream, writeKeyLow, Long.parseLong(arc));
                        Method writeLong = ReflectionHelper.method(7927958153295495864L, key);
                        try {
                            writeLong.invoke(null, writeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        Object[] writeArgs = ReflectionHelper.args(writeBigKey, stream, new BigInteger(arc));
                        Method writeBig = ReflectionHelper.method(7927502777667441495L, key);
                        try {
                            writeBig.invoke(null, writeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                if (key <= 0L) {
                    break;
                }
            }
            return stream.toByteArray();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public ObjectIdentifier intern(long key) {
        OidKey cacheKey = new OidKey(key ^ 0x7f73368612acL, encoded);
        ObjectIdentifier existing = interned.get(cacheKey);
        if (existing != null) {
            return existing;
        }
        synchronized (interned) {
            if (key > 0L && !interned.containsKey(cacheKey)) {
                interned.put(cacheKey, this);
                return this;
            }
            return interned.get(cacheKey);
        }
    }

    // Decodes an encrypted literal on first use: the key is derived from callerSeed ^ friendSeed,
    // then a rolling XOR alternating by index parity recovers the original chars.
    private static String lookupString(int immuniaLiteral, int callerSeed, int friendSeed) {
        int immuniaLiteralSlot = (immuniaLiteral ^ friendSeed ^ 0xffffaa67) & 0xFFFF;
        if (decodedCache[immuniaLiteralSlot] == null) {
            char[] chars = strings[immuniaLiteralSlot].toCharArray();
            int obfuscatedSeed = chars[0] & 0xFF;
            int originalSeed = 0;
            switch (obfuscatedSeed) {
                case 0:
                    originalSeed = 198;
                    break;
                case 1:
                    originalSeed = 2;
                    break;
                case 2:
                    originalSeed = 50;
                    break;
                case 3:
                    originalSeed = 231;
                    break;
                case 4:
                    originalSeed = 86;
                    break;
                case 5:
                    originalSeed = 82;
                    break;
                case 6:
                    originalSeed = 239;
                    break;
                case 7:
                    originalSeed = 80;
                    break;
                case 8:
                    originalSeed = 98;
                    break;
                case 9:
                    originalSeed = 14;
                    break;
                case 10:
                    originalSeed = 186;
                    break;
                case 11:
                    originalSeed = 71;
                    break;
                case 12:
                    originalSeed = 24;
                    break;
                case 13:
                    originalSeed = 104;
                    break;
                case 14:
                    originalSeed = 234;
                    break;
                case 15:
                    originalSeed = 141;
                    break;
                case 16:
                    originalSeed = 199;
                    break;
                case 17:
                    originalSeed = 18;
                    break;
                case 18:
                    originalSeed = 105;
                    break;
                case 19:
                    originalSeed = 175;
                    break;
                case 20:
                    originalSeed = 218;
                    break;
                case 21:
                    originalSeed = 206;
                    break;
                case 22:
                    originalSeed = 88;
                    break;
                case 23:
                    originalSeed = 154;
                    break;
                case 24:
                    originalSeed = 6;
                    break;
                case 25:
                    originalSeed = 156;
                    break;
                case 26:
                    originalSeed = 97;
                    break;
                case 27:
                    originalSeed = 151;
                    break;
                case 28:
                    originalSeed = 110;
                    break;
                case 29:
                    originalSeed = 177;
                    break;
                case 30:
                    originalSeed = 136;
                    break;
                case 31:
                    originalSeed = 120;
                    break;
                case 32:
                    originalSeed = 108;
                    break;
                case 33:
                    originalSeed = 49;
                    break;
                case 34:
                    originalSeed = 66;
                    break;
                case 35:
                    originalSeed = 209;
                    break;
                case 36:
                    originalSeed = 38;
                    break;
                case 37:
                    originalSeed = 145;
                    break;
                case 38:
                    originalSeed = 162;
                    break;
                case 39:
                    originalSeed = 42;
                    break;
                case 40:
                    originalSeed = 128;
                    break;
                case 41:
                    originalSeed = 204;
                    break;
                case 42:
                    originalSeed = 185;
                    break;
                case 43:
                    originalSeed = 4;
                    break;
                case 44:
                    originalSeed = 17;
                    break;
                case 45:
                    originalSeed = 248;
                    break;
                case 46:
                    originalSeed = 8;
                    break;
                case 47:
                    originalSeed = 200;
                    break;
                case 48:
                    originalSeed = 236;
                    break;
                case 49:
                    originalSeed = 165;
                    break;
                case 50:
                    originalSeed = 47;
                    break;
                case 51:
                    originalSeed = 155;
                    break;
                case 52:
                    originalSeed = 233;
                    break;
                case 53:
                    originalSeed = 192;
                    break;
                case 54:
                    originalSeed = 255;
                    break;
                case 55:
                    originalSeed = 179;
                    break;
                case 56:
                    originalSeed = 83;
                    break;
                case 57:
                    originalSeed = 23;
                    break;
                case 58:
                    originalSeed = 3;
                    break;
                case 59:
                    originalSeed = 56;
                    break;
                case 60:
                    originalSeed = 238;
                    break;
                case 61:
                    originalSeed = 169;
                    break;
                case 62:
                    originalSeed = 193;
                    break;
                case 63:
                    originalSeed = 159;
                    break;
                case 64:
                    originalSeed = 125;
                    break;
                case 65:
                    originalSeed = 29;
                    break;
                case 66:
                    originalSeed = 22;
                    break;
                case 67:
                    originalSeed = 95;
                    break;
                case 68:
                    originalSeed = 74;
                    break;
                case 69:
                    originalSeed = 250;
                    break;
                case 70:
                    originalSeed = 139;
                    break;
                case 71:
                    originalSeed = 41;
                    break;
                case 72:
                    originalSeed = 140;
                    break;
                case 73:
                    originalSeed = 182;
                    break;
                case 74:
                    originalSeed = 173;
                    break;
                case 75:
                    originalSeed = 235;
                    break;
                case 76:
                    originalSeed = 143;
                    break;
                case 77:
                    originalSeed = 148;
                    break;
                case 78:
                    originalSeed = 137;
                    break;
                case 79:
                    originalSeed = 201;
                    break;
                case 80:
                    originalSeed = 20;
                    break;
                case 81:
                    originalSeed = 115;
                    break;
                case 82:
                    originalSeed = 27;
                    break;
                case 83:
                    originalSeed = 89;
                    break;
                case 84:
                    originalSeed = 112;
                    break;
                case 85:
                    originalSeed = 224;
                    break;
                case 86:
                    originalSeed = 16;
                    break;
                case 87:
                    originalSeed = 35;
                    break;
                case 88:
                    originalSeed = 106;
                    break;
                case 89:
                    originalSeed = 220;
                    break;
                case 90:
                    originalSeed = 40;
                    break;
                case 91:
                    originalSeed = 15;
                    break;
                case 92:
                    originalSeed = 144;
                    break;
                case 93:
                    originalSeed = 46;
                    break;
                case 94:
                    originalSeed = 84;
                    break;
                case 95:
                    originalSeed = 203;
                    break;
                case 96:
                    originalSeed = 96;
                    break;
                case 97:
                    originalSeed = 172;
                    break;
                case 98:
                    originalSeed = 7;
                    break;
                case 99:
                    originalSeed = 135;
                    break;
                case 100:
                    originalSeed = 244;
                    break;
                case 101:
                    originalSeed = 152;
                    break;
                case 102:
                    originalSeed = 127;
                    break;
                case 103:
                    originalSeed = 99;
                    break;
                case 104:
                    originalSeed = 228;
                    break;
                case 105:
                    originalSeed = 142;
                    break;
                case 106:
                    originalSeed = 129;
                    break;
                case 107:
                    originalSeed = 21;
                    break;
                case 108:
                    originalSeed = 9;
                    break;
                case 109:
                    originalSeed = 75;
                    break;
                case 110:
                    originalSeed = 122;
                    break;
                case 111:
                    originalSeed = 170;
                    break;
                case 112:
                    originalSeed = 85;
                    break;
                case 113:
                    originalSeed = 189;
                    break;
                case 114:
                    originalSeed = 237;
                    break;
                case 115:
                    originalSeed = 227;
                    break;
                case 116:
                    originalSeed = 54;
                    break;
                case 117:
                    originalSeed = 221;
                    break;
                case 118:
                    originalSeed = 30;
                    break;
                case 119:
                    originalSeed = 73;
                    break;
                case 120:
                    originalSeed = 69;
                    break;
                case 121:
                    originalSeed = 226;
                    break;
                case 122:
                    originalSeed = 10;
                    break;
                case 123:
                    originalSeed = 55;
                    break;
                case 124:
                    originalSeed = 113;
                    break;
                case 125:
                    originalSeed = 91;
                    break;
                case 126:
                    originalSeed = 124;
                    break;
                case 127:
                    originalSeed = 232;
                    break;
                case 128:
                    originalSeed = 59;
                    break;
                case 129:
                    originalSeed = 102;
                    break;
                case 130:
                    originalSeed = 57;
                    break;
                case 131:
                    originalSeed = 116;
                    break;
                case 132:
                    originalSeed = 196;
                    break;
                case 133:
                    originalSeed = 191;
                    break;
                case 134:
                    originalSeed = 77;
                    break;
                case 135:
                    originalSeed = 36;
                    break;
                case 136:
                    originalSeed = 178;
                    break;
                case 137:
                    originalSeed = 183;
                    break;
                case 138:
                    originalSeed = 219;
                    break;
                case 139:
                    originalSeed = 81;
                    break;
                case 140:
                    originalSeed = 188;
                    break;
                case 141:
                    originalSeed = 230;
                    break;
                case 142:
                    originalSeed = 92;
                    break;
                case 143:
                    originalSeed = 39;
                    break;
                case 144:
                    originalSeed = 61;
                    break;
                case 145:
                    originalSeed = 33;
                    break;
                case 146:
                    originalSeed = 150;
                    break;
                case 147:
                    originalSeed = 65;
                    break;
                case 148:
                    originalSeed = 34;
                    break;
                case 149:
                    originalSeed = 242;
                    break;
                case 150:
                    originalSeed = 63;
                    break;
                case 151:
                    originalSeed = 52;
                    break;
                case 152:
                    originalSeed = 195;
                    break;
                case 153:
                    originalSeed = 58;
                    break;
                case 154:
                    originalSeed = 118;
                    break;
                case 155:
                    originalSeed = 48;
                    break;
                case 156:
                    originalSeed = 53;
                    break;
                case 157:
                    originalSeed = 210;
                    break;
                case 158:
                    originalSeed = 205;
                    break;
                case 159:
                    originalSeed = 123;
                    break;
                case 160:
                    originalSeed = 247;
                    break;
                case 161:
                    originalSeed = 45;
                    break;
                case 162:
                    originalSeed = 62;
                    break;
                case 163:
                    originalSeed = 25;
                    break;
                case 164:
                    originalSeed = 216;
                    break;
                case 165:
                    originalSeed = 243;
                    break;
                case 166:
                    originalSeed = 0;
                    break;
                case 167:
                    originalSeed = 160;
                    break;
                case 168:
                    originalSeed = 246;
                    break;
                case 169:
                    originalSeed = 37;
                    break;
                case 170:
                    originalSeed = 87;
                    break;
                case 171:
                    originalSeed = 161;
                    break;
                case 172:
                    originalSeed = 166;
                    break;
                case 173:
                    originalSeed = 229;
                    break;
                case 174:
                    originalSeed = 217;
                    break;
                case 175:
                    originalSeed = 197;
                    break;
                case 176:
                    originalSeed = 31;
                    break;
                case 177:
                    originalSeed = 101;
                    break;
                case 178:
                    originalSeed = 130;
                    break;
                case 179:
                    originalSeed = 131;
                    break;
                case 180:
                    originalSeed = 72;
                    break;
                case 181:
                    originalSeed = 117;
                    break;
                case 182:
                    originalSeed = 240;
                    break;
                case 183:
                    originalSeed = 241;
                    break;
                case 184:
                    originalSeed = 164;
                    break;
                case 185:
                    originalSeed = 90;
                    break;
                case 186:
                    originalSeed = 225;
                    break;
                case 187:
                    originalSeed = 5;
                    break;
                case 188:
                    originalSeed = 114;
                    break;
                case 189:
                    originalSeed = 153;
                    break;
                case 190:
                    originalSeed = 60;
                    break;
                case 191:
                    originalSeed = 157;
                    break;
                case 192:
                    originalSeed = 147;
                    break;
                case 193:
                    originalSeed = 119;
                    break;
                case 194:
                    originalSeed = 133;
                    break;
                case 195:
                    originalSeed = 1;
                    break;
                case 196:
                    originalSeed = 167;
                    break;
                case 197:
                    originalSeed = 253;
                    break;
                case 198:
                    originalSeed = 78;
                    break;
                case 199:
                    originalSeed = 132;
                    break;
                case 200:
                    originalSeed = 79;
                    break;
                case 201:
                    originalSeed = 171;
                    break;
                case 202:
                    originalSeed = 222;
                    break;
                case 203:
                    originalSeed = 254;
                    break;
                case 204:
                    originalSeed = 67;
                    break;
                case 205:
                    originalSeed = 180;
                    break;
                case 206:
                    originalSeed = 68;
                    break;
                case 207:
                    originalSeed = 43;
                    break;
                case 208:
                    originalSeed = 19;
                    break;
                case 209:
                    originalSeed = 100;
                    break;
                case 210:
                    originalSeed = 121;
                    break;
                case 211:
                    originalSeed = 245;
                    break;
                case 212:
                    originalSeed = 107;
                    break;
                case 213:
                    originalSeed = 111;
                    break;
                case 214:
                    originalSeed = 64;
                    break;
                case 215:
                    originalSeed = 138;
                    break;
                case 216:
                    originalSeed = 207;
                    break;
                case 217:
                    originalSeed = 126;
                    break;
                case 218:
                    originalSeed = 149;
                    break;
                case 219:
                    originalSeed = 103;
                    break;
                case 220:
                    originalSeed = 194;
                    break;
                case 221:
                    originalSeed = 44;
                    break;
                case 222:
                    originalSeed = 252;
                    break;
                case 223:
                    originalSeed = 11;
                    break;
                case 224:
                    originalSeed = 109;
                    break;
                case 225:
                    originalSeed = 146;
                    break;
                case 226:
                    originalSeed = 134;
                    break;
                case 227:
                    originalSeed = 12;
                    break;
                case 228:
                    originalSeed = 251;
                    break;
                case 229:
                    originalSeed = 208;
                    break;
                case 230:
                    originalSeed = 163;
                    break;
                case 231:
                    originalSeed = 51;
                    break;
                case 232:
                    originalSeed = 213;
                    break;
                case 233:
                    originalSeed = 202;
                    break;
                case 234:
                    originalSeed = 211;
                    break;
                case 235:
                    originalSeed = 176;
                    break;
                case 236:
                    originalSeed = 13;
                    break;
                case 237:
                    originalSeed = 249;
                    break;
                case 238:
                    originalSeed = 184;
                    break;
                case 239:
                    originalSeed = 70;
                    break;
                case 240:
                    originalSeed = 26;
                    break;
                case 241:
                    originalSeed = 168;
                    break;
                case 242:
                    originalSeed = 181;
                    break;
                case 243:
                    originalSeed = 174;
                    break;
                case 244:
                    originalSeed = 94;
                    break;
                case 245:
                    originalSeed = 32;
                    break;
                case 246:
                    originalSeed = 214;
                    break;
                case 247:
                    originalSeed = 93;
                    break;
                case 248:
                    originalSeed = 187;
                    break;
                case 249:
                    originalSeed = 212;
                    break;
                case 250:
                    originalSeed = 76;
                    break;
                case 251:
                    originalSeed = 190;
                    break;
                case 252:
                    originalSeed = 28;
                    break;
                case 253:
                    originalSeed = 215;
                    break;
                case 254:
                    originalSeed = 223;
                    break;
                case 255:
                    originalSeed = 158;
                    break;
            }
            int subKey = callerSeed ^ friendSeed;
            int originalHighKey = (subKey & 0xFF) - originalSeed;
            if (originalHighKey < 0) {
                originalHighKey += 256;
            }
            int originalLowKey = ((subKey & 0xFFFF) >>> 8) - originalSeed;
            if (originalLowKey < 0) {
                originalLowKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ originalHighKey);
                    originalHighKey = (((originalHighKey >>> 3) | (originalHighKey << 5)) ^ chars[i]) & 0xFF;
                } else {
                    chars[i] = (char) (chars[i] ^ originalLowKey);
                    originalLowKey = (((originalLowKey >>> 3) | (originalLowKey << 5)) ^ chars[i]) & 0xFF;
                }
            }
            decodedCache[immuniaLiteralSlot] = new String(chars).intern();
        }
        return decodedCache[immuniaLiteralSlot];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
