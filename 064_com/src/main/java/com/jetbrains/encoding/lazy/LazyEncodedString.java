package com.jetbrains.encoding.lazy;

import com.intellij.ide.licensing.ReflectionHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class LazyEncodedString extends AbstractEncodedName {
    static final Registry2 registry;
    private static final ConcurrentMap<CacheKey, LazyEncodedString> instances;
    private byte[] data;
    private String cachedValue;
    private static final String[] encodedTable;
    private static final String[] decodedTable;

    static {
        long registryKey = 0x6c31eb8dca5cL ^ 0x68a753f4cae3L;
        String[] table = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\u001b';
        int offset = -1;
        outer:
        while (true) {
            int xorKey = 43;
            offset++;
            String segment = packed.substring(offset, offset + segmentLength);
            int phase = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                int pos = 0;
                do {
                    int mask;
                    switch (pos % 7) {
                        case 0:
                            mask = 110;
                            break;
                        case 1:
                            mask = 30;
                            break;
                        case 2:
                            mask = 37;
                            break;
                        case 3:
                            mask = 79;
                            break;
                        case 4:
                            mask = 94;
                            break;
                        case 5:
                            mask = 59;
                            break;
                        default:
                            mask = 47;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (xorKey ^ mask));
                    pos++;
                } while (pos < chars.length);
                String decoded = new String(chars).intern();
                switch (phase) {
                    case 0:
                        table[count++] = decoded;
                        if ((offset += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(offset);
                            break;
                        }
                        encodedTable = table;
                        decodedTable = new String[4];
                        registry = new RegistryEntry(registryKey, LazyEncodedString.class, 13);
                        instances = new ConcurrentHashMap<>();
                        break outer;
                    default:
                        table[count++] = decoded;
                        if ((offset += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        segmentLength = '\u0007';
                        offset = -1;
                        break;
                }
                // second table uses a different key
                xorKey = 39;
                offset++;
                segment = packed.substring(offset, offset + segmentLength);
                phase = 0;
            }
        }
    }

    public synchronized String resolveString(long key) {
        try {
            long mixed = key ^ 0x5852b32fba9bL;
            long high = mixed >>> 32;
            int low = (int) (mixed << 32 >>> 32);
            String guard = FlowGuard.current();
            String value = (String) ReflectionHelper.field(6080474431853488681L, key).get(this);
            if (guard != null) {
                return value;
            }
            if (value == null) {
                // decode lazily and cache the result
                Object[] args = ReflectionHelper.pack((byte[]) ReflectionHelper.field(6061803649646429206L, key).get(this), high, low);
                Method method = ReflectionHelper.method(6080525289174982212L, key);
                Object result;
                try {
                    result = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                ReflectionHelper.field(6080474431853488681L, key).set(this, result);
            }
            value = (String) ReflectionHelper.field(6080474431853488681L, key).get(this);
            return value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 58613480123220L;
            long mixed = key ^ 0x34c7b70b04d7L;
            Object[] args = ReflectionHelper.pack(mixed >>> 32, (byte[]) ReflectionHelper.field(7992188373744074464L, key).get(this), (int) (mixed << 32 >>> 32));
            Method method = ReflectionHelper.method(7992323547508013927L, key);
            try {
                return (Integer) method.invoke(null, args);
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
            long key = 48156321417103L;
            Object[] args = ReflectionHelper.pack(key ^ 0x30357795d62dL);
            Method method = ReflectionHelper.method(-9056844148287882029L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    boolean isEqualTo(AbstractEncodedName other, long key) {
        try {
            String guard = FlowGuard.current();
            AbstractEncodedName candidate = this;
            if (key >= 0L && guard == null) {
                if (candidate == other) {
                    return true;
                }
                candidate = other;
            }
            if (guard == null) {
                if (!(candidate instanceof LazyEncodedString)) {
                    return false;
                }
                candidate = other;
            }
            LazyEncodedString that = (LazyEncodedString) candidate;
            Object[] args = ReflectionHelper.pack((byte[]) ReflectionHelper.field(-6799125574358961747L, key).get(this),
                    (byte[]) ReflectionHelper.field(-6799125574358961747L, key).get(that));
            Method method = ReflectionHelper.method(-6798226591477410122L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    int getLength(long key, boolean flag) {
        try {
            Object[] args = ReflectionHelper.pack(flag, ((byte[]) ReflectionHelper.field(-1395048083347850070L, key).get(this)).length, key ^ 0x103a9648f46bL);
            Method method = ReflectionHelper.method(-1395127114254736079L, key);
            try {
                return (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    void writeTo(long key, OutputSink sink, boolean flag) throws IOException {
        try {
            Object[] args = ReflectionHelper.pack(flag, 13, key ^ 0x58ef18f489e9L, (byte[]) ReflectionHelper.field(7357918043165275669L, key).get(this));
            Method method = ReflectionHelper.method(7358684140674125854L, key);
            try {
                method.invoke(sink, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static void validate(String value, long key) {
        try {
            long checkKey = key ^ 0x5d61359179e9L;
            if (value == null) {
                throw new NullPointerException(decodeString(21495480 + (char) -14459, 21495480 + (char) -23781, (int) key));
            }
            int state;
            checked: {
                state = value.length();
                if (key <= 0L) {
                    break checked;
                }
                if (state > 16383) {
                    throw new IllegalArgumentException(decodeString(21495480 + (char) -14460, 21495480 + (char) -29193,
                            (int) key));
                }
                Object[] args = ReflectionHelper.pack(value, checkKey, 0);
                Method method = ReflectionHelper.method(-9100773538754730060L, key);
                try {
                    state = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (state == 0) {
                throw new IllegalArgumentException(decodeString(21495480 + (char) -14457, -21495480 + -(char) -29007, (int) key)
                        + value + decodeString(21495480 + (char) -14458, -21495480 + -(char) -27507, (int) key));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Scans backwards: only digits and dots, no empty component, no leading zero in a multi-digit component.
    static boolean isWellFormed(String value, long key, int start) {
        int digits = 0;
        int pos = value.length();
        while (--pos >= start) {
            char ch = value.charAt(pos);
            if (key <= 0L) {
                return false;
            }
            if (ch == '.') {
                if (digits == 0) {
                    return false;
                }
                if (digits > 1 && value.charAt(pos + 1) == '0') {
                    return false;
                }
                digits = 0;
            } else {
                if ('0' > ch) {
                    return false;
                }
                if (ch > '9') {
                    return false;
                }
                digits++;
            }
        }
        if (key <= 0L || digits == 0) {
            return false;
        }
        if (digits <= 1) {
            return true;
        }
        return value.charAt(pos + 1) != '0';
    }

    // Turns base-128 components back into dot-separated numbers, switching to BigInteger on overflow.
    static String decode(byte[] bytes, long key, int keyLow) {
        try {
            long mixedKey = key << 32 | (long) keyLow << 32 >>> 32;
            StringBuffer buffer = new StringBuffer();
            String guard = FlowGuard.current();
            long acc = 0L;
            BigInteger big = null;
            int firstComponent = 1;
            int index = 0;
            while (index != bytes.length) {
                int current = bytes[index] & 0xff;
                String flag;
                step: {
                    nextByte: {
                        bigValue: {
                            shifted: {
                                accumulated: {
                                    int state;
                                    compare: {
                                        state = acc < 72057594037927808L ? -1 : acc == 72057594037927808L ? 0 : 1;
                                        if (keyLow > 0 || guard != null) {
                                            break compare;
                                        }
                                        if (state > 0) {
                                            break bigValue;
                                        }
                                        acc += (long) (current & 0x7f);
                                        flag = guard;
                                        if (key <= 0L) {
                                            break shifted;
                                        }
                                        if (flag != null) {
                                            break accumulated;
                                        }
                                        state = current & 0x80;
                                    }
                                    continuation: {
                                        skip: {
                                            emit: {
                                                dot: {
                                                    leading: {
                                                        if (key > 0L) {
                                                            if (state != 0) {
                                                                break continuation;
                                                            }
                                                            state = firstComponent;
                                                        }
                                                        if (guard != null) {
                                                            break leading;
                                                        }
                                                        if (state == 0) {
                                                            break dot;
                                                        }
                                                        state = 0;
                                                    }
                                                    firstComponent = state;
                                                    flag = guard;
                                                    if (key < 0L) {
                                                        break skip;
                                                    }
                                                    if (flag == null) {
                                                        break emit;
                                                    }
                                                }
                                                buffer.append('.');
                                            }
                                            buffer.append(acc);
                                            acc = 0L;
                                            flag = guard;
                                        }
                                        if (key < 0L) {
                                            break step;
                                        }
                                        if (flag == null) {
                                            break nextByte;
                                        }
                                    }
                                    acc <<= 7;
                                }
                                flag = guard;
                            }
                            if (key <= 0L) {
                                break step;
                            }
                            if (flag == null) {
                                break nextByte;
                            }
                        }
                        BigInteger next;
                        String check;
                        applied: {
                            combined: {
                                started: {
                                    next = big;
                                    check = guard;
                                    if (keyLow > 0) {
                                        break applied;
                                    }
                                    if (check != null) {
                                        break combined;
                                    }
                                    if (next != null) {
                                        break started;
                                    }
                                    Object[] args = ReflectionHelper.pack(acc);
                                    Method method = ReflectionHelper.method(-1178337180623798268L, mixedKey);
                                    try {
                                        big = (BigInteger) method.invoke(null, args);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                BigInteger base = big;
                                Object[] args = ReflectionHelper.pack((long) (current & 0x7f));
                                Method method = ReflectionHelper.method(-1178337180623798268L, mixedKey);
                                Object part;
                                try {
                                    part = method.invoke(null, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] combineArgs = ReflectionHelper.pack(part);
                                Method combiner = ReflectionHelper.method(-1259796665863594409L, mixedKey);
                                try {
                                    next = (BigInteger) combiner.invoke(base, combineArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            check = guard;
                        }
                        if (check == null) {
                            BigInteger value = next;
                            shift: {
                                reset: {
                                    emitBig: {
                                        dotBig: {
                                            int state;
                                            leadingBig: {
                                                state = current & 0x80;
                                                if (key >= 0L) {
                                                    if (state != 0) {
                                                        break shift;
                                                    }
                                                    state = firstComponent;
                                                }
                                                if (guard != null) {
                                                    break leadingBig;
                                                }
                                                if (state == 0) {
                                                    break dotBig;
                                                }
                                                state = 0;
                                            }
                                            firstComponent = state;
                                            if (keyLow >= 0) {
                                                break reset;
                                            }
                                            if (guard == null) {
                                                break emitBig;
                                            }
                                        }
                                        buffer.append('.');
                                    }
                                    buffer.append(value);
                                }
                                big = null;
                                acc = 0L;
                                break nextByte;
                            }
                            Object[] args = ReflectionHelper.pack(7);
                            Method method = ReflectionHelper.method(-1259843658418381339L, mixedKey);
                            try {
                                next = (BigInteger) method.invoke(value, args);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        big = next;
                    }
                    index++;
                    flag = guard;
                }
                if (flag != null) {
                    break;
                }
            }
            return buffer.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    static byte[] encodeVarints(String value, long key, int keyLow) {
        try {
            long mixedKey = key << 32 | (long) keyLow << 32 >>> 32;
            long tokenizerKey = mixedKey ^ 0x17685cb2cd5L;
            long hasNextKey = mixedKey ^ 0x23962b1a736eL;
            long nextKey = mixedKey ^ 0x38102b98a2a3L;
            long longKey = mixedKey ^ 0x32d24b9c50f7L;
            long bigKey = mixedKey ^ 0x2247994799f7L;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Tokenizer tokenizer = new Tokenizer(value, tokenizerKey);
            while (true) {
                Object[] args = ReflectionHelper.pack(hasNextKey);
                Method method = ReflectionHelper.method(-969131876100547945L, mixedKey);
                boolean hasMore;
                try {
                    hasMore = (Boolean) method.invoke(tokenizer, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (hasMore) {
                    Object[] nextArgs = ReflectionHelper.pack(nextKey);
                    Method nextMethod = ReflectionHelper.method(-969371101184039836L, mixedKey);
                    String token;
                    try {
                        token = (String) nextMethod.invoke(tokenizer, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    write: {
                        if (keyLow < 0) {
                            break write;
                        }
                        // tokens of up to 18 digits always fit in a long
                        if (token.length() <= 18) {
                            Object[] writeArgs = ReflectionHelper.pack(stream, Long.parseLong(token), longKey);
                            Method writeMethod = ReflectionHelper.method(-969304197118499341L, mixedKey);
                            try {
                                writeMethod.invoke(null, writeArgs);
                                break write;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        Object[] writeArgs = ReflectionHelper.pack(stream, bigKey, new BigInteger(token));
                        Method writeMethod = ReflectionHelper.method(-969213265409556684L, mixedKey);
                        try {
                            writeMethod.invoke(null, writeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (key > 0L) {
                        continue;
                    }
                }
                return stream.toByteArray();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Writes the value as a big-endian base-128 varint.
    static void writeVarint(ByteArrayOutputStream stream, long value, long key) {
        byte[] bytes = new byte[9];
        int pos = 8;
        bytes[pos] = (byte) ((int) value & 0x7f);
        while (value >= 128L) {
            value >>= 7;
            pos--;
            bytes[pos] = (byte) ((int) value | 0x80);
            if (key < 0L) {
                return;
            }
            if (key < 0L) {
                break;
            }
        }
        stream.write(bytes, pos, 9 - pos);
    }

    // Writes a BigInteger as a big-endian base-128 varint.
    static void writeBigVarint(ByteArrayOutputStream stream, long key, BigInteger value) {
        try {
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(7905955485470278237L, key);
            int bitCount;
            try {
                bitCount = (Integer) method.invoke(value, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int count = (bitCount + 6) / 7;
            if (key <= 0L) {
                return;
            }
            if (count == 0) {
                stream.write(0);
                return;
            }
            BigInteger remaining = value;
            byte[] bytes = new byte[count];
            int pos = count - 1;
            byte[] target;
            int slot;
            int digit;
            while (true) {
                if (pos >= 0) {
                    target = bytes;
                    slot = pos;
                    BigInteger source = remaining;
                    Object[] valueArgs = ReflectionHelper.noArgs();
                    Method valueMethod = ReflectionHelper.method(7653946554427950457L, key);
                    try {
                        digit = (Integer) valueMethod.invoke(source, valueArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (key < 0L) {
                        break;
                    }
                    target[slot] = (byte) (digit | 0x80);
                    BigInteger toShift = remaining;
                    Object[] shiftArgs = ReflectionHelper.pack(7);
                    Method shiftMethod = ReflectionHelper.method(7905901520096022377L, key);
                    BigInteger shifted;
                    try {
                        shifted = (BigInteger) shiftMethod.invoke(toShift, shiftArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    remaining = shifted;
                    pos--;
                    if (key >= 0L) {
                        continue;
                    }
                }
                // the last byte carries no continuation bit
                target = bytes;
                slot = count - 1;
                digit = (byte) (target[slot] & 0x7f);
                break;
            }
            target[slot] = (byte) digit;
            stream.write(bytes, 0, bytes.length);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeString(int id, int salt, int key) {
        int index = (id ^ key ^ 0x4230) & 0xffff;
        if (decodedTable[index] == null) {
            char[] chars = encodedTable[index].toCharArray();
            int offset;
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 161;
                    break;
                case 1:
                    offset = 195;
                    break;
                case 2:
                    offset = 184;
                    break;
                case 3:
                    offset = 113;
                    break;
                case 4:
                    offset = 46;
                    break;
                case 5:
                    offset = 131;
                    break;
                case 6:
                    offset = 89;
                    break;
                case 7:
                    offset = 49;
                    break;
                case 8:
                    offset = 105;
                    break;
                case 9:
                    offset = 22;
                    break;
                case 10:
                    offset = 62;
                    break;
                case 11:
                    offset = 126;
                    break;
                case 12:
                    offset = 194;
                    break;
                case 13:
                    offset = 151;
                    break;
                case 14:
                    offset = 101;
                    break;
                case 15:
                    offset = 56;
                    break;
                case 16:
                    offset = 155;
                    break;
                case 17:
                    offset = 17;
                    break;
                case 18:
                    offset = 29;
                    break;
                case 19:
                    offset = 241;
                    break;
                case 20:
                    offset = 102;
                    break;
                case 21:
                    offset = 37;
                    break;
                case 22:
                    offset = 136;
                    break;
                case 23:
                    offset = 153;
                    break;
                case 24:
                    offset = 36;
                    break;
                case 25:
                    offset = 59;
                    break;
                case 26:
                    offset = 173;
                    break;
                case 27:
                    offset = 112;
                    break;
                case 28:
                    offset = 80;
                    break;
                case 29:
                    offset = 109;
                    break;
                case 30:
                    offset = 97;
                    break;
                case 31:
                    offset = 106;
                    break;
                case 32:
                    offset = 144;
                    break;
                case 33:
                    offset = 191;
                    break;
                case 34:
                    offset = 47;
                    break;
                case 35:
                    offset = 134;
                    break;
                case 36:
                    offset = 2;
                    break;
                case 37:
                    offset = 82;
                    break;
                case 38:
                    offset = 10;
                    break;
                case 39:
                    offset = 114;
                    break;
                case 40:
                    offset = 207;
                    break;
                case 41:
                    offset = 51;
                    break;
                case 42:
                    offset = 176;
                    break;
                case 43:
                    offset = 118;
                    break;
                case 44:
                    offset = 238;
                    break;
                case 45:
                    offset = 77;
                    break;
                case 46:
                    offset = 222;
                    break;
                case 47:
                    offset = 243;
                    break;
                case 48:
                    offset = 95;
                    break;
                case 49:
                    offset = 38;
                    break;
                case 50:
                    offset = 192;
                    break;
                case 51:
                    offset = 24;
                    break;
                case 52:
                    offset = 94;
                    break;
                case 53:
                    offset = 48;
                    break;
                case 54:
                    offset = 138;
                    break;
                case 55:
                    offset = 133;
                    break;
                case 56:
                    offset = 55;
                    break;
                case 57:
                    offset = 145;
                    break;
                case 58:
                    offset = 190;
                    break;
                case 59:
                    offset = 34;
                    break;
                case 60:
                    offset = 181;
                    break;
                case 61:
                    offset = 239;
                    break;
                case 62:
                    offset = 30;
                    break;
                case 63:
                    offset = 88;
                    break;
                case 64:
                    offset = 115;
                    break;
                case 65:
                    offset = 147;
                    break;
                case 66:
                    offset = 188;
                    break;
                case 67:
                    offset = 81;
                    break;
                case 68:
                    offset = 87;
                    break;
                case 69:
                    offset = 85;
                    break;
                case 70:
                    offset = 63;
                    break;
                case 71:
                    offset = 26;
                    break;
                case 72:
                    offset = 148;
                    break;
                case 73:
                    offset = 193;
                    break;
                case 74:
                    offset = 69;
                    break;
                case 75:
                    offset = 12;
                    break;
                case 76:
                    offset = 9;
                    break;
                case 77:
                    offset = 150;
                    break;
                case 78:
                    offset = 249;
                    break;
                case 79:
                    offset = 73;
                    break;
                case 80:
                    offset = 141;
                    break;
                case 81:
                    offset = 208;
                    break;
                case 82:
                    offset = 120;
                    break;
                case 83:
                    offset = 20;
                    break;
                case 84:
                    offset = 110;
                    break;
                case 85:
                    offset = 154;
                    break;
                case 86:
                    offset = 53;
                    break;
                case 87:
                    offset = 16;
                    break;
                case 88:
                    offset = 149;
                    break;
                case 89:
                    offset = 198;
                    break;
                case 90:
                    offset = 18;
                    break;
                case 91:
                    offset = 98;
                    break;
                case 92:
                    offset = 123;
                    break;
                case 93:
                    offset = 174;
                    break;
                case 94:
                    offset = 157;
                    break;
                case 95:
                    offset = 215;
                    break;
                case 96:
                    offset = 86;
                    break;
                case 97:
                    offset = 67;
                    break;
                case 98:
                    offset = 160;
                    break;
                case 99:
                    offset = 186;
                    break;
                case 100:
                    offset = 247;
                    break;
                case 101:
                    offset = 57;
                    break;
                case 102:
                    offset = 139;
                    break;
                case 103:
                    offset = 183;
                    break;
                case 104:
                    offset = 74;
                    break;
                case 105:
                    offset = 178;
                    break;
                case 106:
                    offset = 52;
                    break;
                case 107:
                    offset = 236;
                    break;
                case 108:
                    offset = 224;
                    break;
                case 109:
                    offset = 203;
                    break;
                case 110:
                    offset = 165;
                    break;
                case 111:
                    offset = 15;
                    break;
                case 112:
                    offset = 197;
                    break;
                case 113:
                    offset = 91;
                    break;
                case 114:
                    offset = 35;
                    break;
                case 115:
                    offset = 225;
                    break;
                case 116:
                    offset = 223;
                    break;
                case 117:
                    offset = 130;
                    break;
                case 118:
                    offset = 146;
                    break;
                case 119:
                    offset = 42;
                    break;
                case 120:
                    offset = 19;
                    break;
                case 121:
                    offset = 227;
                    break;
                case 122:
                    offset = 127;
                    break;
                case 123:
                    offset = 163;
                    break;
                case 124:
                    offset = 233;
                    break;
                case 125:
                    offset = 140;
                    break;
                case 126:
                    offset = 108;
                    break;
                case 127:
                    offset = 235;
                    break;
                case 128:
                    offset = 246;
                    break;
                case 129:
                    offset = 5;
                    break;
                case 130:
                    offset = 3;
                    break;
                case 131:
                    offset = 31;
                    break;
                case 132:
                    offset = 252;
                    break;
                case 133:
                    offset = 234;
                    break;
                case 134:
                    offset = 78;
                    break;
                case 135:
                    offset = 64;
                    break;
                case 136:
                    offset = 170;
                    break;
                case 137:
                    offset = 200;
                    break;
                case 138:
                    offset = 84;
                    break;
                case 139:
                    offset = 121;
                    break;
                case 140:
                    offset = 209;
                    break;
                case 141:
                    offset = 27;
                    break;
                case 142:
                    offset = 221;
                    break;
                case 143:
                    offset = 213;
                    break;
                case 144:
                    offset = 14;
                    break;
                case 145:
                    offset = 237;
                    break;
                case 146:
                    offset = 226;
                    break;
                case 147:
                    offset = 143;
                    break;
                case 148:
                    offset = 202;
                    break;
                case 149:
                    offset = 116;
                    break;
                case 150:
                    offset = 180;
                    break;
                case 151:
                    offset = 255;
                    break;
                case 152:
                    offset = 162;
                    break;
                case 153:
                    offset = 196;
                    break;
                case 154:
                    offset = 158;
                    break;
                case 155:
                    offset = 90;
                    break;
                case 156:
                    offset = 58;
                    break;
                case 157:
                    offset = 152;
                    break;
                case 158:
                    offset = 228;
                    break;
                case 159:
                    offset = 251;
                    break;
                case 160:
                    offset = 103;
                    break;
                case 161:
                    offset = 4;
                    break;
                case 162:
                    offset = 111;
                    break;
                case 163:
                    offset = 28;
                    break;
                case 164:
                    offset = 212;
                    break;
                case 165:
                    offset = 54;
                    break;
                case 166:
                    offset = 7;
                    break;
                case 167:
                    offset = 166;
                    break;
                case 168:
                    offset = 217;
                    break;
                case 169:
                    offset = 104;
                    break;
                case 170:
                    offset = 187;
                    break;
                case 171:
                    offset = 216;
                    break;
                case 172:
                    offset = 117;
                    break;
                case 173:
                    offset = 206;
                    break;
                case 174:
                    offset = 124;
                    break;
                case 175:
                    offset = 142;
                    break;
                case 176:
                    offset = 177;
                    break;
                case 177:
                    offset = 96;
                    break;
                case 178:
                    offset = 229;
                    break;
                case 179:
                    offset = 201;
                    break;
                case 180:
                    offset = 199;
                    break;
                case 181:
                    offset = 169;
                    break;
                case 182:
                    offset = 219;
                    break;
                case 183:
                    offset = 129;
                    break;
                case 184:
                    offset = 1;
                    break;
                case 185:
                    offset = 242;
                    break;
                case 186:
                    offset = 132;
                    break;
                case 187:
                    offset = 107;
                    break;
                case 188:
                    offset = 250;
                    break;
                case 189:
                    offset = 25;
                    break;
                case 190:
                    offset = 0;
                    break;
                case 191:
                    offset = 21;
                    break;
                case 192:
                    offset = 83;
                    break;
                case 193:
                    offset = 254;
                    break;
                case 194:
                    offset = 92;
                    break;
                case 195:
                    offset = 211;
                    break;
                case 196:
                    offset = 167;
                    break;
                case 197:
                    offset = 244;
                    break;
                case 198:
                    offset = 93;
                    break;
                case 199:
                    offset = 171;
                    break;
                case 200:
                    offset = 13;
                    break;
                case 201:
                    offset = 79;
                    break;
                case 202:
                    offset = 231;
                    break;
                case 203:
                    offset = 185;
                    break;
                case 204:
                    offset = 66;
                    break;
                case 205:
                    offset = 204;
                    break;
                case 206:
                    offset = 168;
                    break;
                case 207:
                    offset = 210;
                    break;
                case 208:
                    offset = 179;
                    break;
                case 209:
                    offset = 41;
                    break;
                case 210:
                    offset = 32;
                    break;
                case 211:
                    offset = 75;
                    break;
                case 212:
                    offset = 33;
                    break;
                case 213:
                    offset = 39;
                    break;
                case 214:
                    offset = 68;
                    break;
                case 215:
                    offset = 71;
                    break;
                case 216:
                    offset = 72;
                    break;
                case 217:
                    offset = 99;
                    break;
                case 218:
                    offset = 6;
                    break;
                case 219:
                    offset = 43;
                    break;
                case 220:
                    offset = 189;
                    break;
                case 221:
                    offset = 100;
                    break;
                case 222:
                    offset = 172;
                    break;
                case 223:
                    offset = 128;
                    break;
                case 224:
                    offset = 8;
                    break;
                case 225:
                    offset = 253;
                    break;
                case 226:
                    offset = 156;
                    break;
                case 227:
                    offset = 175;
                    break;
                case 228:
                    offset = 11;
                    break;
                case 229:
                    offset = 182;
                    break;
                case 230:
                    offset = 50;
                    break;
                case 231:
                    offset = 125;
                    break;
                case 232:
                    offset = 205;
                    break;
                case 233:
                    offset = 135;
                    break;
                case 234:
                    offset = 70;
                    break;
                case 235:
                    offset = 44;
                    break;
                case 236:
                    offset = 230;
                    break;
                case 237:
                    offset = 119;
                    break;
                case 238:
                    offset = 61;
                    break;
                case 239:
                    offset = 240;
                    break;
                case 240:
                    offset = 248;
                    break;
                case 241:
                    offset = 214;
                    break;
                case 242:
                    offset = 137;
                    break;
                case 243:
                    offset = 60;
                    break;
                case 244:
                    offset = 164;
                    break;
                case 245:
                    offset = 220;
                    break;
                case 246:
                    offset = 76;
                    break;
                case 247:
                    offset = 159;
                    break;
                case 248:
                    offset = 232;
                    break;
                case 249:
                    offset = 65;
                    break;
                case 250:
                    offset = 218;
                    break;
                case 251:
                    offset = 122;
                    break;
                case 252:
                    offset = 45;
                    break;
                case 253:
                    offset = 23;
                    break;
                case 254:
                    offset = 245;
                    break;
                default:
                    offset = 40;
                    break;
            }
            int seed;
            int evenKey = ((seed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((seed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // even and odd positions use separate rolling keys
            for (int pos = 0; pos < chars.length; pos++) {
                char ch = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            decodedTable[index] = new String(chars).intern();
        }
        return decodedTable[index];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
