/*
 * Holds a byte array whose first byte gives the number of unused pad bits, 0 to 7, in its last
 * byte, as the validation and masking below show. It renders that array as '#'-prefixed uppercase
 * hex, hashes it and compares it with the pad bits of the last byte masked off. Most methods take
 * a long key and split a key-derived value into a high 32-bit part and two 16-bit parts. These
 * parts are passed to methods and fields that ReflectionHelper resolves from a constant id plus
 * the key. Error messages come from an eight-entry string table filled by the static initializer
 * and decoded lazily by decode. Every failure passes through rethrow, so checked exceptions escape
 * unwrapped.
 */
package com.jetbrains.codec.version;

import com.intellij.ide.P.security.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class HexBytes
extends Expression
implements Encodable,
Convertible {
    /**
     * The stored content: the reflective result in the first constructor, and the caller's array
     * reference as given in the second, whose assignment makes no copy.
     */
    final byte[] data;
    /**
     * Uppercase digit table indexed by a nibble value 0 to 15.
     */
    private static final char[] hexDigits;
    /**
     * Built once in the static initializer from this class, the number 3 and the key computed
     * there.
     */
    static final KeyHolder keyHolder;
    /**
     * Eight table entries after the first unpacking pass; decode applies a second, per-entry pass
     * before use.
     */
    private static final String[] strings;
    /**
     * Same size as strings and filled lazily by decode, so each slot is decoded at most once per
     * stored result.
     */
    private static final String[] stringCache;

    static {
        // Computed once here and kept only for keyHolder at the end of this block.
        long key = 0x5d65a5baaa9fL ^ 0x3fcf00ae5b8eL;
        // One slot per segment; both blobs together must yield at most eight segments, or the
        // store into decoded throws ArrayIndexOutOfBoundsException.
        String[] decoded = new String[8];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Length of the first segment; each later segment's length is read from the single char
        // just before it, so the blob is a run of length-prefixed segments.
        char segmentLength = '\u0015';
        int position = -1;
        int mask = 105;
        boolean secondBlob = false;
        // unpack the length-prefixed segments of both string blobs
        while (true) {
            // Steps past the length char; the initial -1 makes the first segment start at offset
            // 0.
            position++;
            char[] chars = blob.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int salt;
                // The salt cycles with period 7 over the char index inside a segment, and each
                // char is XORed with mask ^ salt; with mask 105, index 0 uses 105 ^ 70 = 47.
                switch (index % 7) {
                    case 0: {
                        salt = 70;
                        break;
                    }
                    case 1: {
                        salt = 89;
                        break;
                    }
                    case 2: {
                        salt = 91;
                        break;
                    }
                    case 3: {
                        salt = 60;
                        break;
                    }
                    case 4: {
                        salt = 76;
                        break;
                    }
                    case 5: {
                        salt = 36;
                        break;
                    }
                    default: {
                        salt = 43;
                    }
                }
                // XOR is its own inverse, so this both packs and unpacks with the same mask and
                // salt sequence.
                chars[index] = (char) (chars[index] ^ (mask ^ salt));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Lands on the length char of the next segment, or at or past the end when this
            // segment was the last.
            position += segmentLength;
            if (position < blobLength) {
                segmentLength = blob.charAt(position);
                continue;
            }
            // The loop runs exactly two passes: first over the first blob, then once more over the
            // second, which has its own settings.
            if (secondBlob) {
                break;
            }
            // Resets all cursor state for the second blob; its first segment length is the char
            // '0', value 48, and its mask is 123 instead of 105.
            blob = "";
            blobLength = "".length();
            segmentLength = '0';
            position = -1;
            mask = 123;
            secondBlob = true;
        }
        // The arrays are published only after both blobs are unpacked, so decode never sees a
        // partly filled table.
        strings = decoded;
        stringCache = new String[8];
        keyHolder = new TypeKey(HexBytes.class, 3, key);
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    HexBytes(long key, byte[] bytes, int padBits) {
        super();
        try {
            // Splits the mixed key into bits 63 to 32, 31 to 16 and 15 to 0; for mixed
            // 0x123456789ABC, keyHigh is 0x1234, keyMid is 0x5678 and keyLow is 0x9ABC.
            long mixed = key ^ 0x428126BD906DL;
            int keyHigh = (int) (mixed >>> 32);
            int keyMid = (int) (mixed << 32 >>> 48);
            int keyLow = (int) (mixed << 48 >>> 48);
            // All argument validation below runs only when Environment reports checks enabled.
            boolean checks = Environment.checksEnabled();
            // With checks disabled, a null array still fails with NullPointerException at
            // bytes.length below, only without the table message.
            if (checks && bytes == null) {
                throw new NullPointerException(HexBytes.decode(-1572971070 - 16219, 1572971070 - 5364, (int) key));
            }
            int length = bytes.length;
            if (checks) {
                // An empty array cannot carry pad bits, so a nonzero padBits is rejected here when
                // key is positive.
                if (length == 0 && key > 0L && padBits != 0) {
                    throw new IllegalArgumentException(HexBytes.decode(-1572971070 - 16220, -1572971070 - 6430, (int) key));
                }
                // By operator precedence, a negative padBits is rejected whenever checks run, and
                // padBits above 7 is rejected when key is positive or the array is empty.
                if ((key > 0L || length == 0) && padBits > 7 || padBits < 0) {
                    throw new IllegalArgumentException(HexBytes.decode(-1572971070 - 16221, 1572971070 + 13298, (int) key));
                }
            }
            // padBits is narrowed to byte and keyMid to short before packing, so the resolved
            // method receives exactly these five values in this order.
            Object[] arguments = ReflectionHelper.packArguments(bytes, keyHigh, (byte) padBits, (short) keyMid, keyLow);
            Method method = ReflectionHelper.resolveMethod(2629526070359529080L, key);
            byte[] contents;
            try {
                // A static invocation with a null target; unwrapping InvocationTargetException
                // lets callers see the callee's own exception and not the reflective wrapper.
                contents = (byte[]) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // data is whatever array the resolved method returns.
            this.data = contents;
        } catch (Throwable thrown) {
            // Routes any Throwable, checked or not, out unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    HexBytes(long key, byte[] contents, boolean check) {
        super();
        // validate starts from the global check flag, and a positive key replaces it with the
        // caller's check argument.
        boolean checks = Environment.checksEnabled();
        boolean validate = checks;
        // With a positive key and checks disabled, the constructor returns at once, so later reads
        // of data see null.
        if (key > 0L) {
            if (!checks) {
                // this flow leaves the contents unset
                this.data = null;
                return;
            }
            validate = check;
        }
        if (validate) {
            if (null == contents) {
                throw new NullPointerException(HexBytes.decode(-777769380 - 4505, 777769380 - 15796, (int) key));
            }
            // A non-negative key demands at least the pad-count byte.
            if (key >= 0L && contents.length < 1) {
                throw new IllegalArgumentException(HexBytes.decode(-777769380 - 4504, 777769380 - 14252, (int) key));
            }
            if (key > 0L) {
                // The pad count is read unsigned; for example {3, (byte) 0xF8} passes, {3} fails
                // because no content byte follows, and {9, 0} fails the range test.
                int padBits = contents[0] & 255;
                if (padBits > 0) {
                    if (contents.length < 2) {
                        throw new IllegalArgumentException(HexBytes.decode(-777769380 - 4503, 777769380 + 8224, (int) key));
                    }
                    if (padBits > 7) {
                        throw new IllegalArgumentException(HexBytes.decode(-777769380 - 4502, 777769380 + 4521, (int) key));
                    }
                }
            } else if (contents.length > 2) {
                throw new IllegalArgumentException(HexBytes.decode(-777769380 - 4502, 777769380 + 4521, (int) key));
            }
        }
        // Reached on every path except the early return, and stores the caller's reference.
        this.data = contents;
    }

    @Override
    public String toHex(long key) throws IllegalAccessException {
        try {
            // Two independent key derivations: one feeds the reflective encoder, the other feeds
            // the EncodingException built on I/O failure.
            long argumentKey = key ^ 0x5942EAD2BCF7L;
            int argumentHigh = (int) (argumentKey >>> 32);
            int argumentMid = (int) (argumentKey << 32 >>> 48);
            int argumentLow = (int) (argumentKey << 48 >>> 48);
            long errorKey = key ^ 0x654C7A3B22DAL;
            int errorHigh = (int) (errorKey >>> 32);
            int errorMid = (int) (errorKey << 32 >>> 48);
            int errorLow = (int) (errorKey << 48 >>> 48);
            boolean checks = Environment.checksEnabled();
            byte[] encoded;
            try {
                // Unlike the constructor, the resolved method is invoked on this instance with
                // three split key parts.
                Object[] arguments = ReflectionHelper.packArguments(argumentHigh, (short) argumentMid, argumentLow);
                Method method = ReflectionHelper.resolveMethod(1311241164332462517L, key);
                try {
                    encoded = (byte[]) method.invoke(this, arguments);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getTargetException();
                }
            } catch (IOException iOException) {
                // Wraps an IOException with a table prefix followed by the original message,
                // keeping the IOException as cause.
                throw new EncodingException(errorHigh, HexBytes.decode(-1752274830 - 16458, -1752274830 - 987, (int) key) + iOException.getMessage(), (short) errorMid, iOException, errorLow);
            }
            // Capacity of one '#' plus two hex chars per byte, so the buffer never grows on the
            // normal path.
            StringBuffer stringBuffer = new StringBuffer(1 + encoded.length * 2);
            stringBuffer.append('#');
            int index = 0;
            // With a positive key and checks enabled, each byte adds high nibble then low nibble;
            // with checks disabled, the loop stops after the first byte.
            while (index != encoded.length) {
                byte value = encoded[index];
                // value is sign-extended before the shift, and masking with 0xF keeps only bits 7
                // to 4; for (byte) 0xA5, (0xFFFFFFA5 >>> 4) & 0xF is 0xA, then 0xA5 & 0xF is 5,
                // giving "A5".
                stringBuffer.append(((char[]) ReflectionHelper.resolveField(1311152001317657168L, key).get(null))[value >>> 4 & 0xF]);
                if (key > 0L) {
                    stringBuffer.append(((char[]) ReflectionHelper.resolveField(1311152001317657168L, key).get(null))[value & 0xF]);
                    if (!checks) {
                        break;
                    }
                    index++;
                }
            }
            return stringBuffer.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String toString() {
        try {
            // toString uses a fixed key and hands the derived value to a method resolved on this
            // instance, returning its string unchanged.
            long key = 45566840948960L;
            Object[] arguments = ReflectionHelper.packArguments(key ^ 0x409dccd05f3eL);
            Method method = ReflectionHelper.resolveMethod(5551964416498867171L, key);
            try {
                return (String) method.invoke(this, arguments);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int hashCode() {
        try {
            // Fixed key, so every call resolves the same field and method and derives the same
            // argumentKey.
            long key = 105716301071723L;
            long argumentKey = key ^ 0x154b12baa077L;
            boolean shortcut = Environment.checksDisabled();
            int padBits;
            // With checks disabled, the array's first byte is not read; padBits becomes length &
            // 2, so it is 0 or 2.
            if (shortcut) {
                padBits = ((byte[]) ReflectionHelper.resolveField(-9185180607086970600L, key).get(this)).length & 2;
            } else {
                // Arrays shorter than two bytes have no content byte after the pad count and all
                // hash to 1.
                if (((byte[]) ReflectionHelper.resolveField(-9185180607086970600L, key).get(this)).length < 2) {
                    return 1;
                }
                padBits = ((byte[]) ReflectionHelper.resolveField(-9185180607086970600L, key).get(this))[0] & 255;
            }
            int last = ((byte[]) ReflectionHelper.resolveField(-9185180607086970600L, key).get(this)).length - 1;
            // Precedence makes this lastByte & (255 << padBits), clearing the low padBits bits;
            // with padBits 3, 0xFF becomes 0xF8, so arrays that differ only in pad bits give the
            // same value here.
            byte lastByte = (byte) (((byte[]) ReflectionHelper.resolveField(-9185180607086970600L, key).get(this))[last] & 255 << padBits);
            // The resolved static method receives the whole array, argumentKey and the index range
            // 0 to last.
            Object[] arguments = ReflectionHelper.packArguments((byte[]) ReflectionHelper.resolveField(-9185180607086970600L, key).get(this), argumentKey, 0, last);
            Method method = ReflectionHelper.resolveMethod(-9185524335570827087L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, arguments);
            } catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
            }
            // Multiplies by 257 and XORs in the masked last byte, which is sign-extended to int
            // first.
            return hash * 257 ^ lastByte;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    boolean contentEquals(long key, Expression expression) {
        try {
            boolean checks = Environment.checksEnabled();
            // Only with checks enabled is a non-HexBytes argument answered false before the cast.
            if (checks && !(expression instanceof HexBytes)) {
                return false;
            }
            HexBytes other = (HexBytes) expression;
            // Both arrays come from the same resolved field, read on this and on the other
            // instance.
            byte[] byArray = (byte[]) ReflectionHelper.resolveField(7247104030797389069L, key).get(this);
            byte[] byArray2 = (byte[]) ReflectionHelper.resolveField(7247104030797389069L, key).get(other);
            int length = byArray.length;
            int otherLength = byArray2.length;
            int limit;
            // With checks disabled, the limit is simply length - 1, and the loop below returns or
            // falls through on shortcut rules.
            if (!checks) {
                limit = length - 1;
            } else if (key > 0L) {
                // The main path for a positive key with checks enabled: lengths must match, and a
                // lone pad-count byte means two equal empty values.
                if (otherLength != length) {
                    return false;
                }
                if (length == 1) {
                    return true;
                }
                limit = length - 1;
            } else {
                // For a non-positive key with checks enabled, equal lengths count as equal at
                // once; otherwise the length difference sets how many leading bytes are scanned.
                if (otherLength == length) {
                    return true;
                }
                limit = otherLength - length;
            }
            // On the main path, bytes 0 to length-2 must match exactly, including the pad count at
            // index 0, so values with different pad counts never compare equal.
            for (int index = 0; index < limit; index++) {
                byte current = byArray[index];
                if (key > 0L) {
                    if (!checks) {
                        // With a positive key and checks disabled, the first byte's lowest bit
                        // alone decides the result.
                        return (current & 1) != 0;
                    }
                    if (current != byArray2[index]) {
                        return false;
                    }
                } else if (checks) {
                    // With a non-positive key and checks enabled, each scanned byte must equal 1.
                    if (current != 1) {
                        return false;
                    }
                } else {
                    // With a non-positive key and checks disabled, the first loop step returns
                    // whether key is negative.
                    return key < 0L;
                }
            }
            int padBits = byArray[0] & 0xFF;
            byte lastByte = byArray[limit];
            // A non-positive key accepts only a zero pad count here.
            if (key <= 0L && padBits != 0) {
                return false;
            }
            // compare the last byte with its padding bits masked off
            byte masked = (byte) (lastByte & 255 << padBits);
            // Masked with this side's pad count; on the main path both counts already matched at
            // index 0.
            byte otherMasked = (byte) (byArray2[limit] & 255 << padBits);
            if (key < 0L) {
                // A negative key compares the masked byte with 1 when checks run, or with 0 when
                // they do not.
                return masked == (checks ? 1 : 0);
            }
            if (!checks) {
                return (masked & 1) != 0;
            }
            // Example for the main path: {3, 0xF8} against {3, 0xFF} matches at index 0, then both
            // last bytes become 0xF8 under mask 0xF8, so the result is true.
            return masked == otherMasked;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    Expression asBytesView(long key) {
        try {
            // Passes the same array reference read from the resolved field, a derived key and
            // false to ByteArrayValue.
            return new ByteArrayValue((byte[]) ReflectionHelper.resolveField(-7047126219165784148L, key).get(this), key ^ 0x1A42E1F06DF9L, false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    Expression asWrapped(long key) {
        try {
            // Like asBytesView, but passes the key first and the array second to LongKeyedValue.
            return new LongKeyedValue(key ^ 0x4F3142BFD78L, (byte[]) ReflectionHelper.resolveField(2131868987888280586L, key).get(this), false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // looks up and caches an entry of the packed string table
    private static String decode(int slot, int seed, int key) {
        // The slot, the key and the constant must combine to an index from 0 to 7, or the table
        // lookup throws ArrayIndexOutOfBoundsException.
        int index = (slot ^ key ^ 0x3ff1) & 0xffff;
        // Decoding is deterministic for a given index, seed and key, so two threads that both miss
        // the cache only store equal interned strings.
        if (stringCache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int offset;
            // The low 8 bits of the still-encoded first char select one of 256 offsets.
            switch (chars[0] & 0xff) {
                case 0: offset = 123; break;
                case 1: offset = 112; break;
                case 2: offset = 86; break;
                case 3: offset = 239; break;
                case 4: offset = 35; break;
                case 5: offset = 216; break;
                case 6: offset = 46; break;
                case 7: offset = 146; break;
                case 8: offset = 38; break;
                case 9: offset = 137; break;
                case 10: offset = 202; break;
                case 11: offset = 85; break;
                case 12: offset = 133; break;
                case 13: offset = 10; break;
                case 14: offset = 50; break;
                case 15: offset = 62; break;
                case 16: offset = 56; break;
                case 17: offset = 234; break;
                case 18: offset = 91; break;
                case 19: offset = 73; break;
                case 20: offset = 49; break;
                case 21: offset = 109; break;
                case 22: offset = 135; break;
                case 23: offset = 108; break;
                case 24: offset = 95; break;
                case 25: offset = 110; break;
                case 26: offset = 159; break;
                case 27: offset = 241; break;
                case 28: offset = 170; break;
                case 29: offset = 53; break;
                case 30: offset = 224; break;
                case 31: offset = 5; break;
                case 32: offset = 148; break;
                case 33: offset = 246; break;
                case 34: offset = 71; break;
                case 35: offset = 72; break;
                case 36: offset = 43; break;
                case 37: offset = 179; break;
                case 38: offset = 22; break;
                case 39: offset = 183; break;
                case 40: offset = 25; break;
                case 41: offset = 68; break;
                case 42: offset = 161; break;
                case 43: offset = 97; break;
                case 44: offset = 7; break;
                case 45: offset = 182; break;
                case 46: offset = 11; break;
                case 47: offset = 236; break;
                case 48: offset = 213; break;
                case 49: offset = 13; break;
                case 50: offset = 122; break;
                case 51: offset = 200; break;
                case 52: offset = 18; break;
                case 53: offset = 149; break;
                case 54: offset = 134; break;
                case 55: offset = 227; break;
                case 56: offset = 84; break;
                case 57: offset = 40; break;
                case 58: offset = 172; break;
                case 59: offset = 107; break;
                case 60: offset = 48; break;
                case 61: offset = 121; break;
                case 62: offset = 184; break;
                case 63: offset = 165; break;
                case 64: offset = 17; break;
                case 65: offset = 104; break;
                case 66: offset = 245; break;
                case 67: offset = 193; break;
                case 68: offset = 176; break;
                case 69: offset = 207; break;
                case 70: offset = 21; break;
                case 71: offset = 205; break;
                case 72: offset = 142; break;
                case 73: offset = 113; break;
                case 74: offset = 222; break;
                case 75: offset = 215; break;
                case 76: offset = 209; break;
                case 77: offset = 130; break;
                case 78: offset = 2; break;
                case 79: offset = 190; break;
                case 80: offset = 199; break;
                case 81: offset = 26; break;
                case 82: offset = 169; break;
                case 83: offset = 187; break;
                case 84: offset = 136; break;
                case 85: offset = 212; break;
                case 86: offset = 191; break;
                case 87: offset = 147; break;
                case 88: offset = 80; break;
                case 89: offset = 76; break;
                case 90: offset = 118; break;
                case 91: offset = 69; break;
                case 92: offset = 206; break;
                case 93: offset = 55; break;
                case 94: offset = 250; break;
                case 95: offset = 139; break;
                case 96: offset = 185; break;
                case 97: offset = 34; break;
                case 98: offset = 208; break;
                case 99: offset = 140; break;
                case 100: offset = 14; break;
                case 101: offset = 120; break;
                case 102: offset = 230; break;
                case 103: offset = 111; break;
                case 104: offset = 36; break;
                case 105: offset = 94; break;
                case 106: offset = 237; break;
                case 107: offset = 105; break;
                case 108: offset = 145; break;
                case 109: offset = 90; break;
                case 110: offset = 157; break;
                case 111: offset = 67; break;
                case 112: offset = 103; break;
                case 113: offset = 154; break;
                case 114: offset = 240; break;
                case 115: offset = 189; break;
                case 116: offset = 96; break;
                case 117: offset = 155; break;
                case 118: offset = 219; break;
                case 119: offset = 64; break;
                case 120: offset = 24; break;
                case 121: offset = 63; break;
                case 122: offset = 12; break;
                case 123: offset = 47; break;
                case 124: offset = 99; break;
                case 125: offset = 141; break;
                case 126: offset = 32; break;
                case 127: offset = 100; break;
                case 128: offset = 28; break;
                case 129: offset = 92; break;
                case 130: offset = 58; break;
                case 131: offset = 82; break;
                case 132: offset = 178; break;
                case 133: offset = 31; break;
                case 134: offset = 74; break;
                case 135: offset = 254; break;
                case 136: offset = 77; break;
                case 137: offset = 180; break;
                case 138: offset = 221; break;
                case 139: offset = 186; break;
                case 140: offset = 45; break;
                case 141: offset = 223; break;
                case 142: offset = 218; break;
                case 143: offset = 196; break;
                case 144: offset = 144; break;
                case 145: offset = 15; break;
                case 146: offset = 174; break;
                case 147: offset = 81; break;
                case 148: offset = 226; break;
                case 149: offset = 238; break;
                case 150: offset = 106; break;
                case 151: offset = 128; break;
                case 152: offset = 195; break;
                case 153: offset = 33; break;
                case 154: offset = 127; break;
                case 155: offset = 177; break;
                case 156: offset = 19; break;
                case 157: offset = 54; break;
                case 158: offset = 60; break;
                case 159: offset = 93; break;
                case 160: offset = 214; break;
                case 161: offset = 75; break;
                case 162: offset = 197; break;
                case 163: offset = 217; break;
                case 164: offset = 61; break;
                case 165: offset = 132; break;
                case 166: offset = 66; break;
                case 167: offset = 231; break;
                case 168: offset = 37; break;
                case 169: offset = 244; break;
                case 170: offset = 4; break;
                case 171: offset = 150; break;
                case 172: offset = 233; break;
                case 173: offset = 162; break;
                case 174: offset = 167; break;
                case 175: offset = 175; break;
                case 176: offset = 204; break;
                case 177: offset = 52; break;
                case 178: offset = 228; break;
                case 179: offset = 0; break;
                case 180: offset = 39; break;
                case 181: offset = 87; break;
                case 182: offset = 232; break;
                case 183: offset = 242; break;
                case 184: offset = 44; break;
                case 185: offset = 83; break;
                case 186: offset = 41; break;
                case 187: offset = 160; break;
                case 188: offset = 42; break;
                case 189: offset = 8; break;
                case 190: offset = 1; break;
                case 191: offset = 220; break;
                case 192: offset = 115; break;
                case 193: offset = 225; break;
                case 194: offset = 163; break;
                case 195: offset = 173; break;
                case 196: offset = 229; break;
                case 197: offset = 27; break;
                case 198: offset = 143; break;
                case 199: offset = 70; break;
                case 200: offset = 51; break;
                case 201: offset = 126; break;
                case 202: offset = 198; break;
                case 203: offset = 171; break;
                case 204: offset = 117; break;
                case 205: offset = 119; break;
                case 206: offset = 201; break;
                case 207: offset = 16; break;
                case 208: offset = 192; break;
                case 209: offset = 79; break;
                case 210: offset = 129; break;
                case 211: offset = 188; break;
                case 212: offset = 59; break;
                case 213: offset = 210; break;
                case 214: offset = 158; break;
                case 215: offset = 124; break;
                case 216: offset = 181; break;
                case 217: offset = 235; break;
                case 218: offset = 9; break;
                case 219: offset = 78; break;
                case 220: offset = 98; break;
                case 221: offset = 168; break;
                case 222: offset = 166; break;
                case 223: offset = 114; break;
                case 224: offset = 252; break;
                case 225: offset = 253; break;
                case 226: offset = 3; break;
                case 227: offset = 247; break;
                case 228: offset = 203; break;
                case 229: offset = 116; break;
                case 230: offset = 88; break;
                case 231: offset = 6; break;
                case 232: offset = 248; break;
                case 233: offset = 102; break;
                case 234: offset = 57; break;
                case 235: offset = 153; break;
                case 236: offset = 89; break;
                case 237: offset = 20; break;
                case 238: offset = 101; break;
                case 239: offset = 249; break;
                case 240: offset = 30; break;
                case 241: offset = 164; break;
                case 242: offset = 29; break;
                case 243: offset = 211; break;
                case 244: offset = 131; break;
                case 245: offset = 152; break;
                case 246: offset = 151; break;
                case 247: offset = 251; break;
                case 248: offset = 156; break;
                case 249: offset = 243; break;
                case 250: offset = 255; break;
                case 251: offset = 23; break;
                case 252: offset = 194; break;
                case 253: offset = 125; break;
                case 254: offset = 65; break;
                default: offset = 138; break;
            }
            // Both starting masks subtract the offset modulo 256 from a byte of seed ^ key; a low
            // byte of 16 with offset 123 gives 16 - 123 + 256 = 149.
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use separate masks, and each mask is rotated right by 3
            // within 8 bits and XORed with the char just decoded, so chars must be processed
            // strictly in order.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
                }
            }
            // The result is cached per index, so later calls return the stored string even if
            // their seed or key differ.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    /**
     * The cast to T is erased, so the original Throwable is thrown without a checked-exception
     * wrapper; the RuntimeException return type only lets callers write throw rethrow(...), and
     * the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
