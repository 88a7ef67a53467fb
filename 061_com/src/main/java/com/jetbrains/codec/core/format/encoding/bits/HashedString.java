/*
 * Stores a bit string as a byte array whose first byte gives the number of unused low bits in the
 * final byte. It validates that layout on construction, renders a hex form, and hashes and
 * compares while ignoring those unused bits. Most steps go through ReflectionHelper, which
 * resolves a Method or Field from a numeric id plus the caller's key, so each public method passes
 * its own key along. Values from Flags and the sign of the key choose branches. Error text comes
 * from decodeString, which reads the tables the static initializer fills, and any failure leaves
 * through rethrow.
 */
package com.jetbrains.codec.core.format.encoding.bits;

import com.intellij.ide.model.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract holder of one byte array, shared by the constructors, hashing, comparison and the two
 * derivation methods. Each method wraps its body in a catch of Throwable and rethrows through
 * rethrow, so checked reflective exceptions reach callers unchanged without being declared.
 */
public abstract class HashedString extends BaseCodec implements Encodable, Keyed {
    /**
     * Set once by a constructor. Per the checks below, index 0 holds the unused-bit count (0..7)
     * and the bytes after it hold the data, with the last byte's low bits ignored by hashCode and
     * sameBytes. The second constructor can leave it null.
     */
    final byte[] bytes;

    /**
     * Builds the contents through a reflectively resolved static method rather than copying data
     * directly. The key both selects that method and supplies three packed parts passed to it.
     * Validation runs only when Flags.primary() is nonzero.
     */
    HashedString(byte[] data, int padBits, long key) {
        super();
        // The mixed key is split into a high 16 bits, a middle 32 bits and a low 16 bits. For
        // mixedKey 0x0001_0000_0002_0003, keyHigh is 1, keyMiddle is 2 and keyLow is 3. derive
        // reassembles the same three parts back into one long.
        long mixedKey = key ^ 0x306599555704L;
        int keyHigh = (int) (mixedKey >>> 48);
        int keyMiddle = (int) (mixedKey << 16 >>> 32);
        int keyLow = (int) (mixedKey << 48 >>> 48);
        // A zero flag skips every argument check in this constructor, so data is then used
        // unchecked.
        int flag = Flags.primary();
        try {
            if (flag != 0 && data == null) {
                // The message index depends on (int) key as well as the constants, so the key
                // passed here must be the one this constructor received.
                throw new NullPointerException(decodeString(1039778310 + (char) -2635, -1039909380 - -(char) -2105, (int) key));
            }
            // With a zero flag and null data, this dereference throws NullPointerException instead
            // of the explicit check above.
            int length = data.length;
            if (flag != 0) {
                // Rejects an empty payload that claims unused bits, but only when the key is
                // positive.
                if (length == 0 && key > 0L && padBits != 0) {
                    throw new IllegalArgumentException(decodeString(1039778310 + (char) -2636, 1039909380 - (char) -135, (int) key));
                }
                // pad bits must lie in 0..7
                if (padBits < 0 || padBits > 7 && (key > 0L || length == 0)) {
                    // Because && binds tighter than ||, a negative padBits is rejected regardless
                    // of key. A value above 7 is rejected only when key > 0 or the data is empty.
                    // For padBits 9, key -5 and length 3, the condition is false and construction
                    // goes on.
                    throw new IllegalArgumentException(decodeString(1039778310 + (char) -2637, 1039778310 + (char) -10034, (int) key));
                }
            }
            // The argument order (char, byte[], int, byte, short) must match the parameter list of
            // the method resolved on the next line, or invoke fails with IllegalArgumentException.
            Object[] args = ReflectionHelper.packBytesAndKey((char) keyHigh, data, keyMiddle, (byte) padBits, (short) keyLow);
            Method method = ReflectionHelper.method(5531238426588531957L, key);
            byte[] contents;
            try {
                // A null receiver means the resolved method must be static; its returned array
                // becomes the stored contents.
                contents = (byte[]) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the outer catch rethrows the exception the
                // target method actually raised.
                throw e.getTargetException();
            }
            bytes = contents;
        } catch (Throwable t) {
            // Every failure, including the checks above, leaves through rethrow, so the
            // throwable's type reaches the caller as is.
            throw rethrow(t);
        }
    }

    /**
     * Stores the given array reference itself, with no copy. Checks run only when the mode is
     * nonzero. For a positive key, a nonzero Flags.secondary() returns early and the check
     * argument decides the mode otherwise. For a key of zero or less, the flag value alone is the
     * mode.
     */
    HashedString(byte[] contents, long key, boolean check) {
        super();
        int flag = Flags.secondary();
        int mode = flag;
        if (key > 0L) {
            if (mode != 0) {
                // the contents stay unset on this path
                bytes = null;
                return;
            }
            // Only reached with a positive key and a zero flag, so check alone decides whether the
            // layout is validated.
            mode = check ? 1 : 0;
        }
        if (mode != 0) {
            if (null == contents) {
                // Message text is chosen by the constants combined with (int) key, as in the other
                // constructor.
                throw new NullPointerException(decodeString(807653340 - (char) -20415, 807653340 - (char) -18620, (int) key));
            }
            if (key > 0L) {
                // A positive key requires at least the header byte; an empty array cannot say how
                // many bits are unused.
                if (contents.length < 1) {
                    throw new IllegalArgumentException(decodeString(807653340 - (char) -20416, -807653340 - -28014, (int) key));
                }
                // the first byte holds the number of unused bits in the last byte
                int padBits = contents[0] & 255;
                // A nonzero unused-bit count needs a data byte to apply to, and must be at most 7.
                // {3, 0xF8} passes, {5} fails the length test, {9, 0} fails the range test, and
                // {0} passes as an empty bit string.
                if (padBits > 0) {
                    if (contents.length < 2) {
                        throw new IllegalArgumentException(decodeString(807653340 - (char) -20417, -807653340 - -(char) -24201, (int) key));
                    }
                    if (padBits > 7) {
                        throw new IllegalArgumentException(decodeString(807653340 - (char) -20418, -807653340 - -30834, (int) key));
                    }
                }
            } else if (flag > 0 && contents.length > 2) {
                throw new IllegalArgumentException(decodeString(807653340 - (char) -20418, -807653340 - -30834, (int) key));
            }
        }

        // Reached after all checks pass or when checking is off; with a null array and the mode
        // off, null is stored.
        this.bytes = contents;
    }

    /**
     * Fetches an encoded byte array from a reflective instance method, then writes '#' followed by
     * two table characters per byte, high nibble first. An IOException from the encoding step
     * becomes a CodecException whose message is a decoded prefix joined with the cause's message.
     */
    @Override
    public String toHexString(long key) throws IllegalAccessException {
        try {
            // Two derived keys: one is handed to the encoding method, the other goes to
            // CodecException if encoding fails.
            long encodingKey = key ^ 0x327cced6ccecL;
            long errorKey = key ^ 0x70f20a8cd3eeL;
            int flag = Flags.secondary();

            byte[] data;
            try {
                Object[] args = ReflectionHelper.packKey(encodingKey);
                Method method = ReflectionHelper.method(-5136517716430632932L, key);
                try {
                    // Invoked on this, so the resolved method must be an instance method able to
                    // accept this object.
                    data = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                String message = decodeString(595451010 + 26444, -595451010 - 27071, (int) key);
                // The original IOException is kept as the cause, so its stack trace survives the
                // wrapping.
                throw new CodecException(message + e.getMessage(), e, errorKey);
            }
            // Sized for the '#' prefix plus two characters per byte, so the buffer does not grow
            // on the normal path.
            StringBuffer buf = new StringBuffer(1 + data.length * 2);
            buf.append('#');
            int index = 0;
            while (index != data.length) {
                final byte b = data[index];
                // The character table is a static field (get with null), resolved again on each
                // lookup. The byte is sign-extended before the shift, and & 0xf keeps the index in
                // 0..15. For (byte) 0xA5 the indexes are 10 for the high nibble and 5 for the low
                // nibble.
                buf.append(((char[]) ReflectionHelper.field(-5136606253923733143L, key).get(null))[b >>> 4 & 0xf]);
                // With a non-negative key and a zero flag, each byte adds two characters and the
                // index advances until it reaches data.length.
                if (key >= 0L) {
                    buf.append(((char[]) ReflectionHelper.field(-5136606253923733143L, key).get(null))[b & 0xf]);
                    if (flag != 0) {
                        break;
                    }
                    index++;
                } else if (flag != 0) {
                    while (true) {
                    }
                }
            }
            return buf.toString();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Delegates to a reflectively resolved instance method on this and returns its String. It uses
     * a fixed key because toString takes no key argument.
     */
    @Override
    public String toString() {
        try {
            long key = 97688030818032L;
            Object[] args = ReflectionHelper.packKey(key ^ 0x14da18e193abL);
            Method method = ReflectionHelper.method(3106571911221612368L, key);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Hashes every byte before the last through a reflectively resolved static method, then mixes
     * in the last byte with its unused low bits cleared. Bit strings that differ only in those
     * bits therefore hash alike, which matches how sameBytes compares them.
     */
    @Override
    public int hashCode() {
        try {
            long key = 137935761092703L;
            long rangeKey = key ^ 0x1a073ab780cdL;
            int flag = Flags.secondary();

            // The byte array field of this object is looked up by id on every access in this
            // method, not cached in a local.
            int headerSize = ((byte[]) ReflectionHelper.field(-5353751107265243430L, key).get(this)).length;
            int headerMask = 2;
            if (flag == 0) {
                // Fewer than two bytes means there is no data byte, so a constant 1 is returned;
                // {0} hashes to 1.
                if (headerSize < 2) {
                    return 1;
                }
                // On this path the header byte, masked to 0..255, is the unused-bit count.
                headerSize = ((byte[]) ReflectionHelper.field(-5353751107265243430L, key).get(this))[0];
                headerMask = 255;
            }
            int padBits = headerSize & headerMask;
            // len is the index of the last byte, and also the length of the range hashed below.
            int len = ((byte[]) ReflectionHelper.field(-5353751107265243430L, key).get(this)).length - 1;
            // Shift binds tighter than &, so the mask is 255 << padBits. For {3, 0x12, 0xFF},
            // padBits is 3 and the result is (byte) 0xF8, which is -8.
            byte maskedLastByte = (byte) (((byte[]) ReflectionHelper.field(-5353751107265243430L, key).get(this))[len] & 255 << padBits);
            // The range starts at 0, so the header byte is part of the hash along with every full
            // data byte.
            Object[] args = ReflectionHelper.packRange((byte[]) ReflectionHelper.field(-5353751107265243430L, key).get(this), 0, len, rangeKey);
            Method method = ReflectionHelper.method(-5354126914407500499L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The byte is sign-extended before the xor, so a masked value such as -8 flips the
            // upper 24 bits of hash * 257 as well.
            return hash * 257 ^ maskedLastByte;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Equality test that compares each byte before the last exactly, including the header at index
     * 0. It then compares the last bytes after clearing as many low bits as this object's header
     * byte gives. It is driven by a labeled state loop in which atEnd selects between a full-byte
     * step and the final masked step.
     */
    @Override
    boolean sameBytes(BaseCodec other, long key) {
        try {
            int flag = Flags.secondary();

            // With a nonzero flag this test is skipped, and a foreign type then fails the cast
            // below with ClassCastException, which is rethrown.
            if (flag == 0 && !(other instanceof HashedString)) {
                return false;
            }

            HashedString that = (HashedString) other;
            // Both arrays are read through the same resolved field, applied to this and to the
            // other object.
            byte[] mine = (byte[]) ReflectionHelper.field(1309854998110892356L, key).get(this);
            byte[] theirs = (byte[]) ReflectionHelper.field(1309854998110892356L, key).get(that);
            int length = mine.length;

            int left = theirs.length;
            int right = length;
            // With a positive key and a zero flag, differing lengths mean the contents differ.
            // Then left and right are reset so that a single-byte array, which is only a header,
            // counts as equal to the other header-only array.
            if (key > 0L && flag == 0) {
                if (left != right) {
                    return false;
                }
                left = length;
                right = 1;
            }
            if (flag == 0 && left == right) {
                return true;
            }

            // last indexes the final byte; the header byte at index 0 takes part in the full-byte
            // comparisons whenever last is above 0.
            int last = length - 1;
            int index = 0;
            byte current = 0;
            int expected = 0;
            int guard = 0;
            boolean atEnd;
            // compares all full bytes, then the last byte without its unused bits
            scan:
            while (true) {
                // Still among the full bytes: load this byte and, for a non-negative key with a
                // zero flag, the other object's byte at the same index.
                if (index < last) {
                    current = mine[index];
                    expected = flag;
                    if (key >= 0L) {
                        if (expected != 0) {
                            return (current & 1) != 0;
                        }
                        expected = theirs[index];
                    }
                    guard = flag;
                    atEnd = false;
                } else {
                    atEnd = true;
                }
                while (true) {
                    tail:
                    {
                        if (!atEnd) {
                            if (guard != 0) {
                                break tail;
                            }
                            // Any mismatch in a full byte ends the comparison with false.
                            if (current != expected) {
                                return false;
                            }
                            index++;
                            if (flag != 0) {
                                atEnd = true;
                                continue;
                            }
                            // Restarts the outer scan to load the next pair of full bytes.
                            continue scan;
                        }
                        // Final step: the unused-bit count comes from this object's header only,
                        // and masking uses 255 shifted left by that count.
                        index = mine[0] & 0xff;
                        current = mine[last];
                        expected = 255;
                        guard = index;
                        if (key < 0L) {
                            atEnd = false;
                            continue;
                        }
                        // For {3, 0x12, 0xF9} against {3, 0x12, 0xFE}, the mask becomes 0x7F8.
                        // Both last bytes reduce to (byte) 0xF8, so the result is true.
                        expected <<= guard;
                    }
                    byte masked = (byte) (current & expected);
                    // The other array's last byte is masked with the same unused-bit count, so
                    // both sides ignore the same bits.
                    byte otherMasked = (byte) (theirs[last] & 255 << index);
                    int compareTo = flag;
                    if (key >= 0L) {
                        if (compareTo != 0) {
                            return (masked & 1) != 0;
                        }
                        compareTo = otherMasked;
                    }
                    // Both sides are bytes widened with sign extension, so equal masked bytes
                    // compare equal as ints.
                    return masked == compareTo;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds the 64-bit key from the three parts, reversing the split done in the first
     * constructor. It then wraps this object's byte array in a new KeyedCodec.
     */
    @Override
    BaseCodec derive(char keyHigh, int keyMiddle, short keyLow) {
        try {
            // keyMiddle << 32 drops its sign bits and >>> 16 moves it to bits 16..47. With parts
            // 1, 2 and 3, this yields 0x0001_0000_0002_0003.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The KeyedCodec receives the array read from this object's field, with false as the
            // third argument.
            return new KeyedCodec(key ^ 0x18401e879531L, (byte[]) ReflectionHelper.field(1552000162181445344L, key).get(this), false);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    @Override
    BaseCodec withKey(long key) {
        try {
            // Wraps the same byte array in a RawCodec under a key derived by xor with a constant.
            return new RawCodec(key ^ 0x40cddb096062L, (byte[]) ReflectionHelper.field(-4329409263099076477L, key).get(this), false);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


    private static Exception unwrap(Exception ex) {
        return ex;
    }

    /**
     * Built once in the static initializer from a combined key, this class, and the count 3.
     */
    static final Resolver lookup;
    /**
     * Empty character array created in the static initializer.
     */
    private static final char[] emptyChars;

    /**
     * Encoded message table filled by the static initializer; decodeString reads from it by index.
     */
    static private final String[] strings;
    /**
     * Same length as strings; slot i holds the decoded, interned text of strings[i] once it has
     * been requested.
     */
    private static final String[] cache;

    // decodes the table entry selected by the first and third argument once and caches it
    private static String decodeString(int i0, int i1, int i2) {
        // The index mixes the first and third arguments, so it must land inside the table or an
        // ArrayIndexOutOfBoundsException follows. Callers pass their key as the third argument to
        // pick the intended entry.
        int i = ((i0 ^ i2) ^ 0xfffffe92) & 0xffff;
        // Each entry is decoded at most once under normal single-threaded use; later calls return
        // the cached String.
        if (cache[i] == null) {
            char[] chars = strings[i].toCharArray();
            // The low byte of the entry's first char selects n through the fixed switch. Every
            // value from 0 to 254 has a case, so the default applies only to 255.
            int ch = chars[0] & 0xff;
            int n;
            switch (ch) {
                case 0:
                    n = 180;
                    break;
                case 1:
                    n = 182;
                    break;
                case 2:
                    n = 154;
                    break;
                case 3:
                    n = 65;
                    break;
                case 4:
                    n = 246;
                    break;
                case 5:
                    n = 220;
                    break;
                case 6:
                    n = 254;
                    break;
                case 7:
                    n = 231;
                    break;
                case 8:
                    n = 78;
                    break;
                case 9:
                    n = 113;
                    break;
                case 10:
                    n = 58;
                    break;
                case 11:
                    n = 210;
                    break;
                case 12:
                    n = 128;
                    break;
                case 13:
                    n = 141;
                    break;
                case 14:
                    n = 2;
                    break;
                case 15:
                    n = 33;
                    break;
                case 16:
                    n = 200;
                    break;
                case 17:
                    n = 34;
                    break;
                case 18:
                    n = 69;
                    break;
                case 19:
                    n = 82;
                    break;
                case 20:
                    n = 55;
                    break;
                case 21:
                    n = 12;
                    break;
                case 22:
                    n = 150;
                    break;
                case 23:
                    n = 149;
                    break;
                case 24:
                    n = 91;
                    break;
                case 25:
                    n = 176;
                    break;
                case 26:
                    n = 226;
                    break;
                case 27:
                    n = 218;
                    break;
                case 28:
                    n = 24;
                    break;
                case 29:
                    n = 237;
                    break;
                case 30:
                    n = 223;
                    break;
                case 31:
                    n = 131;
                    break;
                case 32:
                    n = 120;
                    break;
                case 33:
                    n = 75;
                    break;
                case 34:
                    n = 97;
                    break;
                case 35:
                    n = 30;
                    break;
                case 36:
                    n = 159;
                    break;
                case 37:
                    n = 248;
                    break;
                case 38:
                    n = 203;
                    break;
                case 39:
                    n = 142;
                    break;
                case 40:
                    n = 171;
                    break;
                case 41:
                    n = 143;
                    break;
                case 42:
                    n = 221;
                    break;
                case 43:
                    n = 88;
                    break;
                case 44:
                    n = 161;
                    break;
                case 45:
                    n = 1;
                    break;
                case 46:
                    n = 236;
                    break;
                case 47:
                    n = 169;
                    break;
                case 48:
                    n = 214;
                    break;
                case 49:
                    n = 208;
                    break;
                case 50:
                    n = 51;
                    break;
                case 51:
                    n = 98;
                    break;
                case 52:
                    n = 7;
                    break;
                case 53:
                    n = 15;
                    break;
                case 54:
                    n = 22;
                    break;
                case 55:
                    n = 9;
                    break;
                case 56:
                    n = 38;
                    break;
                case 57:
                    n = 95;
                    break;
                case 58:
                    n = 32;
                    break;
                case 59:
                    n = 72;
                    break;
                case 60:
                    n = 184;
                    break;
                case 61:
                    n = 164;
                    break;
                case 62:
                    n = 61;
                    break;
                case 63:
                    n = 145;
                    break;
                case 64:
                    n = 123;
                    break;
                case 65:
                    n = 39;
                    break;
                case 66:
                    n = 192;
                    break;
                case 67:
                    n = 253;
                    break;
                case 68:
                    n = 53;
                    break;
                case 69:
                    n = 6;
                    break;
                case 70:
                    n = 178;
                    break;
                case 71:
                    n = 212;
                    break;
                case 72:
                    n = 136;
                    break;
                case 73:
                    n = 76;
                    break;
                case 74:
                    n = 46;
                    break;
                case 75:
                    n = 101;
                    break;
                case 76:
                    n = 217;
                    break;
                case 77:
                    n = 36;
                    break;
                case 78:
                    n = 80;
                    break;
                case 79:
                    n = 63;
                    break;
                case 80:
                    n = 90;
                    break;
                case 81:
                    n = 50;
                    break;
                case 82:
                    n = 193;
                    break;
                case 83:
                    n = 135;
                    break;
                case 84:
                    n = 185;
                    break;
                case 85:
                    n = 105;
                    break;
                case 86:
                    n = 4;
                    break;
                case 87:
                    n = 20;
                    break;
                case 88:
                    n = 211;
                    break;
                case 89:
                    n = 87;
                    break;
                case 90:
                    n = 52;
                    break;
                case 91:
                    n = 83;
                    break;
                case 92:
                    n = 138;
                    break;
                case 93:
                    n = 117;
                    break;
                case 94:
                    n = 188;
                    break;
                case 95:
                    n = 229;
                    break;
                case 96:
                    n = 173;
                    break;
                case 97:
                    n = 249;
                    break;
                case 98:
                    n = 233;
                    break;
                case 99:
                    n = 93;
                    break;
                case 100:
                    n = 96;
                    break;
                case 101:
                    n = 110;
                    break;
                case 102:
                    n = 216;
                    break;
                case 103:
                    n = 165;
                    break;
                case 104:
                    n = 73;
                    break;
                case 105:
                    n = 137;
                    break;
                case 106:
                    n = 187;
                    break;
                case 107:
                    n = 191;
                    break;
                case 108:
                    n = 13;
                    break;
                case 109:
                    n = 77;
                    break;
                case 110:
                    n = 84;
                    break;
                case 111:
                    n = 70;
                    break;
                case 112:
                    n = 232;
                    break;
                case 113:
                    n = 116;
                    break;
                case 114:
                    n = 118;
                    break;
                case 115:
                    n = 250;
                    break;
                case 116:
                    n = 175;
                    break;
                case 117:
                    n = 196;
                    break;
                case 118:
                    n = 8;
                    break;
                case 119:
                    n = 31;
                    break;
                case 120:
                    n = 189;
                    break;
                case 121:
                    n = 244;
                    break;
                case 122:
                    n = 186;
                    break;
                case 123:
                    n = 201;
                    break;
                case 124:
                    n = 127;
                    break;
                case 125:
                    n = 14;
                    break;
                case 126:
                    n = 151;
                    break;
                case 127:
                    n = 11;
                    break;
                case 128:
                    n = 103;
                    break;
                case 129:
                    n = 56;
                    break;
                case 130:
                    n = 209;
                    break;
                case 131:
                    n = 130;
                    break;
                case 132:
                    n = 206;
                    break;
                case 133:
                    n = 124;
                    break;
                case 134:
                    n = 60;
                    break;
                case 135:
                    n = 62;
                    break;
                case 136:
                    n = 26;
                    break;
                case 137:
                    n = 158;
                    break;
                case 138:
                    n = 172;
                    break;
                case 139:
                    n = 125;
                    break;
                case 140:
                    n = 183;
                    break;
                case 141:
                    n = 198;
                    break;
                case 142:
                    n = 251;
                    break;
                case 143:
                    n = 243;
                    break;
                case 144:
                    n = 45;
                    break;
                case 145:
                    n = 27;
                    break;
                case 146:
                    n = 213;
                    break;
                case 147:
                    n = 108;
                    break;
                case 148:
                    n = 162;
                    break;
                case 149:
                    n = 0;
                    break;
                case 150:
                    n = 225;
                    break;
                case 151:
                    n = 152;
                    break;
                case 152:
                    n = 140;
                    break;
                case 153:
                    n = 155;
                    break;
                case 154:
                    n = 157;
                    break;
                case 155:
                    n = 234;
                    break;
                case 156:
                    n = 35;
                    break;
                case 157:
                    n = 121;
                    break;
                case 158:
                    n = 59;
                    break;
                case 159:
                    n = 109;
                    break;
                case 160:
                    n = 37;
                    break;
                case 161:
                    n = 18;
                    break;
                case 162:
                    n = 207;
                    break;
                case 163:
                    n = 133;
                    break;
                case 164:
                    n = 107;
                    break;
                case 165:
                    n = 219;
                    break;
                case 166:
                    n = 179;
                    break;
                case 167:
                    n = 71;
                    break;
                case 168:
                    n = 163;
                    break;
                case 169:
                    n = 114;
                    break;
                case 170:
                    n = 19;
                    break;
                case 171:
                    n = 240;
                    break;
                case 172:
                    n = 227;
                    break;
                case 173:
                    n = 10;
                    break;
                case 174:
                    n = 122;
                    break;
                case 175:
                    n = 3;
                    break;
                case 176:
                    n = 147;
                    break;
                case 177:
                    n = 67;
                    break;
                case 178:
                    n = 241;
                    break;
                case 179:
                    n = 112;
                    break;
                case 180:
                    n = 252;
                    break;
                case 181:
                    n = 79;
                    break;
                case 182:
                    n = 156;
                    break;
                case 183:
                    n = 48;
                    break;
                case 184:
                    n = 54;
                    break;
                case 185:
                    n = 134;
                    break;
                case 186:
                    n = 247;
                    break;
                case 187:
                    n = 132;
                    break;
                case 188:
                    n = 40;
                    break;
                case 189:
                    n = 17;
                    break;
                case 190:
                    n = 126;
                    break;
                case 191:
                    n = 222;
                    break;
                case 192:
                    n = 181;
                    break;
                case 193:
                    n = 167;
                    break;
                case 194:
                    n = 238;
                    break;
                case 195:
                    n = 21;
                    break;
                case 196:
                    n = 153;
                    break;
                case 197:
                    n = 228;
                    break;
                case 198:
                    n = 177;
                    break;
                case 199:
                    n = 5;
                    break;
                case 200:
                    n = 139;
                    break;
                case 201:
                    n = 230;
                    break;
                case 202:
                    n = 190;
                    break;
                case 203:
                    n = 44;
                    break;
                case 204:
                    n = 16;
                    break;
                case 205:
                    n = 170;
                    break;
                case 206:
                    n = 144;
                    break;
                case 207:
                    n = 66;
                    break;
                case 208:
                    n = 202;
                    break;
                case 209:
                    n = 195;
                    break;
                case 210:
                    n = 119;
                    break;
                case 211:
                    n = 224;
                    break;
                case 212:
                    n = 42;
                    break;
                case 213:
                    n = 245;
                    break;
                case 214:
                    n = 205;
                    break;
                case 215:
                    n = 166;
                    break;
                case 216:
                    n = 57;
                    break;
                case 217:
                    n = 242;
                    break;
                case 218:
                    n = 81;
                    break;
                case 219:
                    n = 102;
                    break;
                case 220:
                    n = 239;
                    break;
                case 221:
                    n = 74;
                    break;
                case 222:
                    n = 106;
                    break;
                case 223:
                    n = 41;
                    break;
                case 224:
                    n = 199;
                    break;
                case 225:
                    n = 28;
                    break;
                case 226:
                    n = 25;
                    break;
                case 227:
                    n = 86;
                    break;
                case 228:
                    n = 148;
                    break;
                case 229:
                    n = 104;
                    break;
                case 230:
                    n = 197;
                    break;
                case 231:
                    n = 43;
                    break;
                case 232:
                    n = 115;
                    break;
                case 233:
                    n = 111;
                    break;
                case 234:
                    n = 215;
                    break;
                case 235:
                    n = 64;
                    break;
                case 236:
                    n = 174;
                    break;
                case 237:
                    n = 23;
                    break;
                case 238:
                    n = 146;
                    break;
                case 239:
                    n = 160;
                    break;
                case 240:
                    n = 29;
                    break;
                case 241:
                    n = 94;
                    break;
                case 242:
                    n = 168;
                    break;
                case 243:
                    n = 89;
                    break;
                case 244:
                    n = 99;
                    break;
                case 245:
                    n = 49;
                    break;
                case 246:
                    n = 68;
                    break;
                case 247:
                    n = 100;
                    break;
                case 248:
                    n = 204;
                    break;
                case 249:
                    n = 92;
                    break;
                case 250:
                    n = 129;
                    break;
                case 251:
                    n = 47;
                    break;
                case 252:
                    n = 85;
                    break;
                case 253:
                    n = 194;
                    break;
                case 254:
                    n = 235;
                    break;
                default:
                    n = 255;
            }
            int m = n;
            // The starting even-position key is the low byte of i1 ^ i2 minus n, wrapped into
            // 0..255. For a low byte of 16 and n of 32, the result is -16, which becomes 240.
            int k0 = (i1 ^ i2) & 0xff;
            if ((k0 -= m) < 0) k0 = 0x100 + k0;
            // The odd-position key is taken the same way from bits 8..15 of i1 ^ i2.
            int k1 = (((i1 ^ i2) & 0xffff) >>> 8) - m;
            if (k1 < 0) k1 = 0x100 + k1;
            // Even and odd positions each carry their own running key. After each xor, that key
            // becomes the new char xored with the old key rotated right by 3 within a byte, so
            // every char depends on the ones before it at the same parity. Position 0 is
            // transformed too.
            for (int j = 0; j != chars.length; j++) {
                if (j % 2 != 0) {
                    chars[j] ^= k1;
                    k1 = (chars[j] ^ ((k1 >>> 3) | (k1 << 5))) & 0xff;
                } else {
                    chars[j] ^= k0;
                    k0 = (chars[j] ^ ((k0 >>> 3) | (k0 << 5))) & 0xff;
                }
            }
            // Interning lets repeated messages share one String instance across calls.
            cache[i] = new String(chars).intern();
        }
        return cache[i];
    }
    static {
        // Key for the Reflector created at the end of this block.
        long lookupKey = 0x5bd379f93fdeL ^ 0x6b1e94947d2bL;
        // Total slots for both tables together; more than eight chunks would overflow decoded.
        final int n = 8;
        String[] decoded = new String[n];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0015';
        // Starts at -1 because each pass first steps over a length char; the first chunk's length
        // is supplied directly instead of being read.
        int offset = -1;
        int seed = 61;
        boolean lastTable = false;
        // two packed tables of length-prefixed chunks, each char xor-ed with the table seed and a 7-step mask
        while (true) {
            offset++;
            // Takes the next chunkLength chars as one encoded entry; a length running past the end
            // of packed throws StringIndexOutOfBoundsException.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask repeats every seven positions and is combined with the table's seed
                // before the xor.
                switch (pos % 7) {
                    case 0:
                        mask = 84;
                        break;
                    case 1:
                        mask = 15;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 112;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 20;
                        break;
                    default:
                        mask = 97;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                pos++;
            } while (pos < chars.length);
            // Entries are stored in the order they are read, first table then second, so
            // decodeString indexes follow that order.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk; if data remains, the char there gives the next chunk's length
            // and the next pass skips over it.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second table has been read, so decoding ends.
            if (lastTable) {
                break;
            }
            // Switches to the second table with its own seed and initial chunk length, then runs
            // the same loop once more.
            packed = "";
            packedLength = "".length();
            chunkLength = '0';
            offset = -1;
            seed = 58;
            lastTable = true;
        }

        strings = decoded;
        // One cache slot per table entry, all empty until decodeString fills them.
        cache = new String[n];
        // The Reflector is created only after the message tables are in place.
        lookup = new Reflector(lookupKey, HashedString.class, 3);
        emptyChars = new char[]{};
    }

    /**
     * The throws clause is inferred as RuntimeException at call sites and the unchecked cast is
     * erased, so the original throwable, checked or not, propagates unchanged. The
     * RuntimeException return type lets callers write throw rethrow(t), which the compiler treats
     * as ending the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable ex) throws T{
        // Throws on every call and never returns normally.
        throw (T) ex;
    }

}
