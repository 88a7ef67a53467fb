package com.jetbrains.codec.version;

import com.intellij.ide.P.security.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class VersionString extends Expression {

    static final Bootstrap bootstrap;

    private static final ConcurrentMap<CacheKey, VersionString> instances;

    private byte[] bytes;
    private String cachedString;

    private static final String[] strings;
    private static final String[] decodedStrings;

    /**
     * Returns the cached string, decoding and storing it on first use.
     */
    public synchronized String lazyString(long key) {
        try {
            long derived = key ^ 0x2450d2c12e8bL;
            int high = (int) (derived >>> 32);
            int middle = (int) (derived << 32 >>> 48);
            int low = (int) (derived << 48 >>> 48);
            boolean flag = Environment.isFlagged();
            String str = (String) ReflectionHelper.field(653251098759515598L, key).get(this);
            if (flag) {
                return str;
            }
            if (str == null) {
                Object[] arguments = ReflectionHelper.args(high, (short) middle,
                        (byte[]) ReflectionHelper.field(653792370853053820L, key).get(this), low);
                Method method = ReflectionHelper.method(679795779527824951L, key);
                Object result;
                try {
                    result = method.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReflectionHelper.field(653251098759515598L, key).set(this, result);
            }
            return (String) ReflectionHelper.field(653251098759515598L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 124354515516330L;
            Object[] arguments = ReflectionHelper.args(
                    (byte[]) ReflectionHelper.field(4474295560470246009L, key).get(this), key ^ 0x45a0f7ebed14L);
            Method method = ReflectionHelper.method(4473317671475805577L, key);
            try {
                return (Integer) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        try {
            long key = 17410564956904L;
            Object[] arguments = ReflectionHelper.args(key ^ 0x266584522e47L);
            Method method = ReflectionHelper.method(2821613407205824043L, key);
            try {
                return (String) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    boolean equalsExpression(long key, Expression other) {
        try {
            boolean flag = Environment.isChecked();
            Expression candidate = this;
            if (key >= 0L && flag) {
                if (candidate == other) {
                    return true;
                }
                candidate = other;
            }
            if (flag) {
                if (!(candidate instanceof VersionString)) {
                    return false;
                }
                candidate = other;
            }
            VersionString that = (VersionString) candidate;
            Object[] arguments = ReflectionHelper.args(
                    (byte[]) ReflectionHelper.field(7260850951328164013L, key).get(this),
                    (byte[]) ReflectionHelper.field(7260850951328164013L, key).get(that));
            Method method = ReflectionHelper.method(7259928912793752652L, key);
            try {
                return (Boolean) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    int encodedLength(long key, boolean flag) {
        try {
            long derived = key ^ 0x621fce70b4eaL;
            Object[] arguments = ReflectionHelper.args((int) (derived >>> 32), flag, (short) (int) (derived << 32 >>> 48),
                    ((byte[]) ReflectionHelper.field(-695587643999225290L, key).get(this)).length,
                    (int) (derived << 48 >>> 48));
            Method method = ReflectionHelper.method(-695751887442446152L, key);
            try {
                return (Integer) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void encode(CodedOutput output, boolean flag, long key) throws IOException {
        try {
            Object[] arguments = ReflectionHelper.args(key ^ 0x2388a3c9f8feL, flag, 13,
                    (byte[]) ReflectionHelper.field(-5406899552463144808L, key).get(this));
            Method method = ReflectionHelper.method(-5406993234111766612L, key);
            try {
                method.invoke(output, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void validateName(int keyHigh, short keyMiddle, String identifier, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long branchKey = key ^ 0x39b2f88ace72L;
            if (identifier == null) {
                throw new NullPointerException(decodeString(1573233210 + 26380, 1573233210 + (char) -21721, (int) key));
            }
            // holds the length first, then whether the identifier passed the branch check
            int length = identifier.length();
            if (keyHigh > 0) {
                if (length > 16383) {
                    throw new IllegalArgumentException(
                            decodeString(1573233210 + 26381, 1573233210 + (char) -31053, (int) key));
                }
                Object[] arguments = ReflectionHelper.args(identifier, 0, branchKey);
                Method method = ReflectionHelper.method(-5332296099010003374L, key);
                try {
                    length = ((Boolean) method.invoke(null, arguments)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (length == 0) {
                throw new IllegalArgumentException(
                        decodeString(1573233210 + 26378, -1573233210 + -(char) -17750, (int) key) + identifier
                                + decodeString(1573233210 + 26379, -1573233210 + -(char) -14935, (int) key));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks, from the end down to {@code start}, that the string is made of digit groups separated by dots
     * with no empty groups and no leading zeros.
     */
    static boolean isNumericVersion(String value, int start, long key) {
        int digits = 0;
        int index = value.length();
        int current;
        int expected;
        while (true) {
            if (--index >= start) {
                char character = value.charAt(index);
                if (key <= 0L) {
                    current = character;
                    expected = '.';
                    break;
                }
                if (character == '.') {
                    if (digits == 0) {
                        return false;
                    }
                    if (digits > 1 && value.charAt(index + 1) == '0') {
                        return false;
                    }
                    digits = 0;
                } else {
                    if ('0' > character) {
                        return false;
                    }
                    if (character > '9') {
                        return false;
                    }
                    digits++;
                }
                continue;
            }
            if (key <= 0L) {
                return false;
            }
            current = '\0';
            expected = digits;
            break;
        }
        if (current == expected) {
            return false;
        }
        if (key < 0L) {
            return (digits & 1) != 0;
        }
        if (digits <= 1) {
            return true;
        }
        int next = value.charAt(index + 1);
        if (key < 0L) {
            return (next & 1) != 0;
        }
        return next != '0';
    }

    /**
     * Decodes base-128 components (high bit set on continuation bytes) into a dot-separated string.
     */
    static String decodeVersion(int keyHigh, short keyMiddle, byte[] encoded, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            StringBuffer buffer = new StringBuffer();
            int flag = Environment.isFlagged() ? 1 : 0;
            long value = 0L;
            BigInteger bigValue = null;
            int first = 1;
            int index = 0;
            while (index != encoded.length) {
                int current = encoded[index] & 0xff;
                int state;
                skipAdvance:
                {
                    advance:
                    {
                        bigPath:
                        {
                            shifted:
                            {
                                afterShift:
                                {
                                    smallPath:
                                    {
                                        state = value < 72057594037927808L ? -1 : value == 72057594037927808L ? 0 : 1;
                                        if (keyLow < 0 || flag != 0) {
                                            break smallPath;
                                        }
                                        if (state > 0) {
                                            break bigPath;
                                        }
                                        value += (long) (current & 0x7f);
                                        state = flag;
                                        if (keyHigh < 0) {
                                            break shifted;
                                        }
                                        if (state != 0) {
                                            break afterShift;
                                        }
                                        state = current & 0x80;
                                    }
                                    continued:
                                    {
                                        appended:
                                        {
                                            appendValue:
                                            {
                                                appendDot:
                                                {
                                                    afterFirst:
                                                    {
                                                        firstHandled:
                                                        {
                                                            if (keyHigh > 0) {
                                                                if (state != 0) {
                                                                    break continued;
                                                                }
                                                                state = first;
                                                            }
                                                            if (keyMiddle > 0) {
                                                                break afterFirst;
                                                            }
                                                            if (flag != 0) {
                                                                break firstHandled;
                                                            }
                                                            if (state == 0) {
                                                                break appendDot;
                                                            }
                                                            state = 0;
                                                        }
                                                        first = state;
                                                        state = flag;
                                                    }
                                                    if (keyMiddle >= 0) {
                                                        break appended;
                                                    }
                                                    if (state == 0) {
                                                        break appendValue;
                                                    }
                                                }
                                                buffer.append('.');
                                            }
                                            buffer.append(value);
                                            value = 0L;
                                            state = flag;
                                        }
                                        if (keyMiddle > 0) {
                                            break skipAdvance;
                                        }
                                        if (state == 0) {
                                            break advance;
                                        }
                                    }
                                    value <<= 7;
                                }
                                state = flag;
                            }
                            if (keyMiddle >= 0) {
                                break skipAdvance;
                            }
                            if (state == 0) {
                                break advance;
                            }
                        }
                        // component too large for a long: continue in BigInteger
                        BigInteger nextBig;
                        int pending;
                        pendingDone:
                        {
                            combined:
                            {
                                started:
                                {
                                    nextBig = bigValue;
                                    pending = flag;
                                    if (keyLow <= 0) {
                                        break pendingDone;
                                    }
                                    if (pending != 0) {
                                        break combined;
                                    }
                                    if (nextBig != null) {
                                        break started;
                                    }
                                    Object[] arguments = ReflectionHelper.args(value);
                                    Method method = ReflectionHelper.method(2790163632696497329L, key);
                                    try {
                                        bigValue = (BigInteger) method.invoke(null, arguments);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                BigInteger base = bigValue;
                                Object[] arguments = ReflectionHelper.args((long) (current & 0x7f));
                                Method method = ReflectionHelper.method(2790163632696497329L, key);
                                Object low;
                                try {
                                    low = method.invoke(null, arguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] orArguments = ReflectionHelper.args(low);
                                Method orMethod = ReflectionHelper.method(2853306049357957922L, key);
                                try {
                                    nextBig = (BigInteger) orMethod.invoke(base, orArguments);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            pending = flag;
                        }
                        if (pending == 0) {
                            BigInteger base = nextBig;
                            shiftBig:
                            {
                                reset:
                                {
                                    appendBig:
                                    {
                                        appendBigDot:
                                        {
                                            int marker;
                                            markerDone:
                                            {
                                                firstDone:
                                                {
                                                    marker = current & 0x80;
                                                    if (keyLow > 0) {
                                                        if (marker != 0) {
                                                            break shiftBig;
                                                        }
                                                        marker = first;
                                                    }
                                                    if (keyLow <= 0) {
                                                        break markerDone;
                                                    }
                                                    if (flag != 0) {
                                                        break firstDone;
                                                    }
                                                    if (marker == 0) {
                                                        break appendBigDot;
                                                    }
                                                    marker = 0;
                                                }
                                                first = marker;
                                                if (keyLow < 0) {
                                                    break reset;
                                                }
                                                marker = flag;
                                            }
                                            if (marker == 0) {
                                                break appendBig;
                                            }
                                        }
                                        buffer.append('.');
                                    }
                                    buffer.append(base);
                                }
                                bigValue = null;
                                value = 0L;
                                break advance;
                            }
                            Object[] arguments = ReflectionHelper.args(7);
                            Method method = ReflectionHelper.method(2853373714241694436L, key);
                            try {
                                nextBig = (BigInteger) method.invoke(base, arguments);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        bigValue = nextBig;
                    }
                    index++;
                    state = flag;
                }
                if (state != 0) {
                    break;
                }
            }
            return buffer.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static byte[] encodeVersion(int keyHigh, short keyMiddle, String identifier, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long scannerKey = key ^ 0x672241792a39L;
            long hasNextKey = key ^ 0x4823ea6c1a22L;
            int hasNextHigh = (int) (hasNextKey >>> 32);
            int hasNextMiddle = (int) (hasNextKey << 32 >>> 48);
            int hasNextLow = (int) (hasNextKey << 48 >>> 48);
            long nextKey = key ^ 0x1e759316b8fbL;
            long varintKey = key ^ 0x3b469f8b7171L;
            int varintHigh = (int) (varintKey >>> 32);
            int varintMiddle = (int) (varintKey << 32 >>> 48);
            int varintLow = (int) (varintKey << 48 >>> 48);
            long bigKey = key ^ 0x36a43c0326c5L;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Scanner scanner = new Scanner(scannerKey, identifier);
            while (true) {
                Object[] arguments = ReflectionHelper.args(hasNextHigh, (short) hasNextMiddle, hasNextLow);
                Method method = ReflectionHelper.method(7662757486411063793L, key);
                boolean hasMore;
                try {
                    hasMore = (Boolean) method.invoke(scanner, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasMore) {
                    Object[] nextArguments = ReflectionHelper.args(nextKey);
                    Method nextMethod = ReflectionHelper.method(7662529084158426593L, key);
                    String token;
                    try {
                        token = (String) nextMethod.invoke(scanner, nextArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    written:
                    {
                        if (keyMiddle > 0) {
                            break written;
                        }
                        // components of up to 18 digits fit in a long
                        if (token.length() <= 18) {
                            Object[] writeArguments = ReflectionHelper.args(byteArrayOutputStream, varintHigh,
                                    Long.parseLong(token), (short) varintMiddle, varintLow);
                            Method writeMethod = ReflectionHelper.method(7662654320447659436L, key);
                            try {
                                writeMethod.invoke(null, writeArguments);
                                break written;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] writeArguments = ReflectionHelper.args(byteArrayOutputStream, new BigInteger(token), bigKey);
                        Method writeMethod = ReflectionHelper.method(7662669637476572225L, key);
                        try {
                            writeMethod.invoke(null, writeArguments);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (keyMiddle <= 0) {
                        continue;
                    }
                }
                return byteArrayOutputStream.toByteArray();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void writeVarint(ByteArrayOutputStream byteArrayOutputStream, int keyHigh, long value, short keyMiddle,
            int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        byte[] array = new byte[9];
        int position = 8;
        array[position] = (byte) ((int) value & 0x7f);
        while (value >= 128L) {
            value >>= 7;
            position--;
            array[position] = (byte) ((int) value | 0x80);
            if (keyMiddle < 0) {
                return;
            }
            if (keyHigh <= 0) {
                break;
            }
        }
        byteArrayOutputStream.write(array, position, 9 - position);
    }

    static void writeBigInteger(ByteArrayOutputStream byteArrayOutputStream, BigInteger bigInteger, long key) {
        try {
            Object[] arguments = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.method(5358806236560581753L, key);
            int bitLength;
            try {
                bitLength = (Integer) method.invoke(bigInteger, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int count = (bitLength + 6) / 7;
            if (key <= 0L) {
                return;
            }
            if (count == 0) {
                byteArrayOutputStream.write(0);
                return;
            }
            BigInteger remaining = bigInteger;
            byte[] array = new byte[count];
            int position = count - 1;
            byte[] target;
            int slot;
            int byteValue;
            while (true) {
                if (position >= 0) {
                    target = array;
                    slot = position;
                    Object[] valueArguments = ReflectionHelper.emptyArgs();
                    Method valueMethod = ReflectionHelper.method(5607277172075718315L, key);
                    try {
                        byteValue = (Integer) valueMethod.invoke(remaining, valueArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key < 0L) {
                        break;
                    }
                    target[slot] = (byte) (byteValue | 0x80);
                    Object[] shiftArguments = ReflectionHelper.args(7);
                    Method shiftMethod = ReflectionHelper.method(5358737768273318916L, key);
                    try {
                        remaining = (BigInteger) shiftMethod.invoke(remaining, shiftArguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    position--;
                    if (key >= 0L) {
                        continue;
                    }
                }
                // the last byte carries no continuation bit
                target = array;
                slot = count - 1;
                byteValue = (byte) (target[slot] & 0x7f);
                break;
            }
            target[slot] = (byte) byteValue;
            byteArrayOutputStream.write(array, 0, array.length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static NullPointerException wrapNpe(NullPointerException exception) {
        return exception;
    }

    private static String decodeString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0xffffb907) & '\uffff';
        if (decodedStrings[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            int offset;
            switch (chars[0] & 255) {
                case 0:
                    offset = 49;
                    break;
                case 1:
                    offset = 9;
                    break;
                case 2:
                    offset = 172;
                    break;
                case 3:
                    offset = 253;
                    break;
                case 4:
                    offset = 73;
                    break;
                case 5:
                    offset = 145;
                    break;
                case 6:
                    offset = 107;
                    break;
                case 7:
                    offset = 69;
                    break;
                case 8:
                    offset = 208;
                    break;
                case 9:
                    offset = 197;
                    break;
                case 10:
                    offset = 204;
                    break;
                case 11:
                    offset = 98;
                    break;
                case 12:
                    offset = 130;
                    break;
                case 13:
                    offset = 32;
                    break;
                case 14:
                    offset = 245;
                    break;
                case 15:
                    offset = 95;
                    break;
                case 16:
                    offset = 199;
                    break;
                case 17:
                    offset = 80;
                    break;
                case 18:
                    offset = 8;
                    break;
                case 19:
                    offset = 177;
                    break;
                case 20:
                    offset = 227;
                    break;
                case 21:
                    offset = 176;
                    break;
                case 22:
                    offset = 94;
                    break;
                case 23:
                    offset = 15;
                    break;
                case 24:
                    offset = 147;
                    break;
                case 25:
                    offset = 187;
                    break;
                case 26:
                    offset = 174;
                    break;
                case 27:
                    offset = 232;
                    break;
                case 28:
                    offset = 206;
                    break;
                case 29:
                    offset = 188;
                    break;
                case 30:
                    offset = 196;
                    break;
                case 31:
                    offset = 99;
                    break;
                case 32:
                    offset = 222;
                    break;
                case 33:
                    offset = 31;
                    break;
                case 34:
                    offset = 122;
                    break;
                case 35:
                    offset = 60;
                    break;
                case 36:
                    offset = 234;
                    break;
                case 37:
                    offset = 40;
                    break;
                case 38:
                    offset = 235;
                    break;
                case 39:
                    offset = 201;
                    break;
                case 40:
                    offset = 111;
                    break;
                case 41:
                    offset = 184;
                    break;
                case 42:
                    offset = 249;
                    break;
                case 43:
                    offset = 0;
                    break;
                case 44:
                    offset = 165;
                    break;
                case 45:
                    offset = 36;
                    break;
                case 46:
                    offset = 200;
                    break;
                case 47:
                    offset = 77;
                    break;
                case 48:
                    offset = 20;
                    break;
                case 49:
                    offset = 247;
                    break;
                case 50:
                    offset = 108;
                    break;
                case 51:
                    offset = 68;
                    break;
                case 52:
                    offset = 19;
                    break;
                case 53:
                    offset = 132;
                    break;
                case 54:
                    offset = 82;
                    break;
                case 55:
                    offset = 236;
                    break;
                case 56:
                    offset = 242;
                    break;
                case 57:
                    offset = 57;
                    break;
                case 58:
                    offset = 129;
                    break;
                case 59:
                    offset = 29;
                    break;
                case 60:
                    offset = 2;
                    break;
                case 61:
                    offset = 191;
                    break;
                case 62:
                    offset = 39;
                    break;
                case 63:
                    offset = 146;
                    break;
                case 64:
                    offset = 195;
                    break;
                case 65:
                    offset = 211;
                    break;
                case 66:
                    offset = 106;
                    break;
                case 67:
                    offset = 148;
                    break;
                case 68:
                    offset = 93;
                    break;
                case 69:
                    offset = 56;
                    break;
                case 70:
                    offset = 155;
                    break;
                case 71:
                    offset = 114;
                    break;
                case 72:
                    offset = 221;
                    break;
                case 73:
                    offset = 152;
                    break;
                case 74:
                    offset = 124;
                    break;
                case 75:
                    offset = 14;
                    break;
                case 76:
                    offset = 233;
                    break;
                case 77:
                    offset = 218;
                    break;
                case 78:
                    offset = 33;
                    break;
                case 79:
                    offset = 84;
                    break;
                case 80:
                    offset = 90;
                    break;
                case 81:
                    offset = 115;
                    break;
                case 82:
                    offset = 101;
                    break;
                case 83:
                    offset = 66;
                    break;
                case 84:
                    offset = 239;
                    break;
                case 85:
                    offset = 43;
                    break;
                case 86:
                    offset = 23;
                    break;
                case 87:
                    offset = 255;
                    break;
                case 88:
                    offset = 225;
                    break;
                case 89:
                    offset = 238;
                    break;
                case 90:
                    offset = 10;
                    break;
                case 91:
                    offset = 131;
                    break;
                case 92:
                    offset = 180;
                    break;
                case 93:
                    offset = 133;
                    break;
                case 94:
                    offset = 154;
                    break;
                case 95:
                    offset = 138;
                    break;
                case 96:
                    offset = 53;
                    break;
                case 97:
                    offset = 12;
                    break;
                case 98:
                    offset = 1;
                    break;
                case 99:
                    offset = 141;
                    break;
                case 100:
                    offset = 158;
                    break;
                case 101:
                    offset = 219;
                    break;
                case 102:
                    offset = 105;
                    break;
                case 103:
                    offset = 63;
                    break;
                case 104:
                    offset = 103;
                    break;
                case 105:
                    offset = 104;
                    break;
                case 106:
                    offset = 3;
                    break;
                case 107:
                    offset = 137;
                    break;
                case 108:
                    offset = 54;
                    break;
                case 109:
                    offset = 151;
                    break;
                case 110:
                    offset = 143;
                    break;
                case 111:
                    offset = 128;
                    break;
                case 112:
                    offset = 75;
                    break;
                case 113:
                    offset = 169;
                    break;
                case 114:
                    offset = 217;
                    break;
                case 115:
                    offset = 150;
                    break;
                case 116:
                    offset = 97;
                    break;
                case 117:
                    offset = 160;
                    break;
                case 118:
                    offset = 142;
                    break;
                case 119:
                    offset = 166;
                    break;
                case 120:
                    offset = 110;
                    break;
                case 121:
                    offset = 140;
                    break;
                case 122:
                    offset = 254;
                    break;
                case 123:
                    offset = 212;
                    break;
                case 124:
                    offset = 87;
                    break;
                case 125:
                    offset = 120;
                    break;
                case 126:
                    offset = 126;
                    break;
                case 127:
                    offset = 35;
                    break;
                case 128:
                    offset = 243;
                    break;
                case 129:
                    offset = 116;
                    break;
                case 130:
                    offset = 89;
                    break;
                case 131:
                    offset = 167;
                    break;
                case 132:
                    offset = 70;
                    break;
                case 133:
                    offset = 21;
                    break;
                case 134:
                    offset = 228;
                    break;
                case 135:
                    offset = 156;
                    break;
                case 136:
                    offset = 58;
                    break;
                case 137:
                    offset = 252;
                    break;
                case 138:
                    offset = 30;
                    break;
                case 139:
                    offset = 189;
                    break;
                case 140:
                    offset = 27;
                    break;
                case 141:
                    offset = 37;
                    break;
                case 142:
                    offset = 16;
                    break;
                case 143:
                    offset = 185;
                    break;
                case 144:
                    offset = 25;
                    break;
                case 145:
                    offset = 62;
                    break;
                case 146:
                    offset = 59;
                    break;
                case 147:
                    offset = 157;
                    break;
                case 148:
                    offset = 24;
                    break;
                case 149:
                    offset = 38;
                    break;
                case 150:
                    offset = 159;
                    break;
                case 151:
                    offset = 224;
                    break;
                case 152:
                    offset = 18;
                    break;
                case 153:
                    offset = 88;
                    break;
                case 154:
                    offset = 231;
                    break;
                case 155:
                    offset = 118;
                    break;
                case 156:
                    offset = 134;
                    break;
                case 157:
                    offset = 183;
                    break;
                case 158:
                    offset = 45;
                    break;
                case 159:
                    offset = 175;
                    break;
                case 160:
                    offset = 190;
                    break;
                case 161:
                    offset = 136;
                    break;
                case 162:
                    offset = 216;
                    break;
                case 163:
                    offset = 26;
                    break;
                case 164:
                    offset = 181;
                    break;
                case 165:
                    offset = 163;
                    break;
                case 166:
                    offset = 210;
                    break;
                case 167:
                    offset = 86;
                    break;
                case 168:
                    offset = 240;
                    break;
                case 169:
                    offset = 149;
                    break;
                case 170:
                    offset = 173;
                    break;
                case 171:
                    offset = 78;
                    break;
                case 172:
                    offset = 214;
                    break;
                case 173:
                    offset = 67;
                    break;
                case 174:
                    offset = 41;
                    break;
                case 175:
                    offset = 170;
                    break;
                case 176:
                    offset = 250;
                    break;
                case 177:
                    offset = 76;
                    break;
                case 178:
                    offset = 251;
                    break;
                case 179:
                    offset = 11;
                    break;
                case 180:
                    offset = 153;
                    break;
                case 181:
                    offset = 182;
                    break;
                case 182:
                    offset = 127;
                    break;
                case 183:
                    offset = 22;
                    break;
                case 184:
                    offset = 17;
                    break;
                case 185:
                    offset = 144;
                    break;
                case 186:
                    offset = 193;
                    break;
                case 187:
                    offset = 121;
                    break;
                case 188:
                    offset = 186;
                    break;
                case 189:
                    offset = 109;
                    break;
                case 190:
                    offset = 229;
                    break;
                case 191:
                    offset = 42;
                    break;
                case 192:
                    offset = 83;
                    break;
                case 193:
                    offset = 171;
                    break;
                case 194:
                    offset = 102;
                    break;
                case 195:
                    offset = 162;
                    break;
                case 196:
                    offset = 74;
                    break;
                case 197:
                    offset = 55;
                    break;
                case 198:
                    offset = 48;
                    break;
                case 199:
                    offset = 50;
                    break;
                case 200:
                    offset = 209;
                    break;
                case 201:
                    offset = 123;
                    break;
                case 202:
                    offset = 119;
                    break;
                case 203:
                    offset = 117;
                    break;
                case 204:
                    offset = 226;
                    break;
                case 205:
                    offset = 5;
                    break;
                case 206:
                    offset = 92;
                    break;
                case 207:
                    offset = 178;
                    break;
                case 208:
                    offset = 164;
                    break;
                case 209:
                    offset = 220;
                    break;
                case 210:
                    offset = 179;
                    break;
                case 211:
                    offset = 65;
                    break;
                case 212:
                    offset = 207;
                    break;
                case 213:
                    offset = 192;
                    break;
                case 214:
                    offset = 198;
                    break;
                case 215:
                    offset = 81;
                    break;
                case 216:
                    offset = 79;
                    break;
                case 217:
                    offset = 139;
                    break;
                case 218:
                    offset = 100;
                    break;
                case 219:
                    offset = 72;
                    break;
                case 220:
                    offset = 202;
                    break;
                case 221:
                    offset = 13;
                    break;
                case 222:
                    offset = 71;
                    break;
                case 223:
                    offset = 230;
                    break;
                case 224:
                    offset = 244;
                    break;
                case 225:
                    offset = 215;
                    break;
                case 226:
                    offset = 7;
                    break;
                case 227:
                    offset = 85;
                    break;
                case 228:
                    offset = 161;
                    break;
                case 229:
                    offset = 51;
                    break;
                case 230:
                    offset = 112;
                    break;
                case 231:
                    offset = 96;
                    break;
                case 232:
                    offset = 61;
                    break;
                case 233:
                    offset = 246;
                    break;
                case 234:
                    offset = 194;
                    break;
                case 235:
                    offset = 237;
                    break;
                case 236:
                    offset = 44;
                    break;
                case 237:
                    offset = 135;
                    break;
                case 238:
                    offset = 213;
                    break;
                case 239:
                    offset = 47;
                    break;
                case 240:
                    offset = 248;
                    break;
                case 241:
                    offset = 203;
                    break;
                case 242:
                    offset = 241;
                    break;
                case 243:
                    offset = 52;
                    break;
                case 244:
                    offset = 205;
                    break;
                case 245:
                    offset = 91;
                    break;
                case 246:
                    offset = 223;
                    break;
                case 247:
                    offset = 4;
                    break;
                case 248:
                    offset = 46;
                    break;
                case 249:
                    offset = 168;
                    break;
                case 250:
                    offset = 125;
                    break;
                case 251:
                    offset = 64;
                    break;
                case 252:
                    offset = 34;
                    break;
                case 253:
                    offset = 113;
                    break;
                case 254:
                    offset = 6;
                    break;
                default:
                    offset = 28;
            }

            int combined = seed ^ key;
            int evenKey = (combined & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }

            int oddKey = ((combined & '\uffff') >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }

            for (int position = 0; position < chars.length; ++position) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    evenKey = (chars[position] ^ (evenKey >>> 3 | evenKey << 5)) & 255;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    oddKey = (chars[position] ^ (oddKey >>> 3 | oddKey << 5)) & 255;
                }
            }

            decodedStrings[slot] = (new String(chars)).intern();
        }

        return decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        long seed = 0x4554f795ddf9L ^ 0x328beb4d7d32L;
        String[] decoded = new String[4];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u001b';
        int offset = -1;

        outer:
        while (true) {
            int xorKey = 53;
            offset++;
            String chunk = blob.substring(offset, offset + chunkLength);
            int mode = -1;

            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int key = xorKey;
                boolean checkEnd = charCount > 1;

                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < blobLength) {
                                        chunkLength = blob.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < blobLength) {
                                        chunkLength = blob.charAt(offset);
                                        continue outer;
                                    }
                                    blob = "";
                                    blobLength = "".length();
                                    chunkLength = '\u0007';
                                    offset = -1;
                                    break;
                            }
                            xorKey = 121;
                            offset++;
                            chunk = blob.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }

                    int xorValue = key;
                    int position = index;
                    while (true) {
                        char current = chars[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 72;
                                break;
                            case 1:
                                mask = 102;
                                break;
                            case 2:
                                mask = 119;
                                break;
                            case 3:
                                mask = 101;
                                break;
                            case 4:
                                mask = 57;
                                break;
                            case 5:
                                mask = 118;
                                break;
                            default:
                                mask = 40;
                        }
                        chars[position] = (char) (current ^ (xorValue ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        xorValue = key;
                        position = key;
                    }
                }
            }
        }

        strings = decoded;
        decodedStrings = new String[4];
        bootstrap = new VersionStringBootstrap(VersionString.class, seed, 13);
        instances = new ConcurrentHashMap<>();
    }
}
