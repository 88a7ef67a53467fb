/*
 * Holds a byte array laid out like an ASN.1 BIT STRING body, where byte 0 gives the count of
 * unused low bits in the last byte, and provides hex encoding, hashing and equality over it. Most
 * of the work goes to methods and fields that ReflectionHelper finds at run time from a numeric id
 * and a long key. Each method derives that key, or its 16/32/16-bit parts, from its arguments and
 * passes any failure unchecked through rethrow. The static initializer builds the encoded message
 * table and the helper state before any instance exists. decryptString lazily turns table entries
 * into exception messages. Which checks run, and which branch is taken, depends on Checks and on
 * the sign of the key.
 */
package com.jetbrains.asn;

import com.intellij.ide.licensing.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract base for the bit-string values; view and transform build RawBytes and ShiftedBytes
 * instances from this object's bytes.
 */
public abstract class ProtectedBytes extends Asn1Primitive implements StringEncodable, Encoding {
    /**
     * Built once, at the end of the static initializer, from this class, the key computed there
     * and the value 3.
     */
    static final Holder resolver;
    /**
     * Sixteen hex digit characters indexed by a nibble value 0..15; assigned only when the second
     * decoding pass finishes.
     */
    private static final char[] hexDigits;
    /**
     * The encoded value: byte 0 is read as the number of unused low bits in the final byte (0..7
     * once validated), and the bytes after it carry the content. hashCode and contentEquals both
     * clear those unused bits before using the last byte.
     */
    byte[] data;
    /**
     * Encoded message table filled by the static initializer; decryptString decodes entry n into
     * slot n of decodedStrings.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache with the same length of 8 as the table; a null slot means that entry has not been
     * decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // Key handed to the SettingsLinkListener that is built once the second pass finishes.
        long l = 0x15163436ad4aL ^ 0xdcca98cfe0bL;
        // Collects the decoded chunks of both passes in order, so first-pass entries take the
        // lower indexes and the second pass continues from where i stopped.
        String[] ss = new String[8];
        int i = 0;
        String s = "";
        int length = s.length();
        // Length of the first chunk; each later chunk's length is read from the character just
        // before it in s.
        char c = '\u0015';
        // Starts at -1 because the loop pre-increments pos, and that increment also steps over
        // each length character after the first chunk.
        int pos = -1;
        // Combined with the seven-step cycle below, so the same position j gets a different mask
        // in each pass.
        int xorKey = 86;
        // -1 selects the first pass (the default branch), and 0 selects the second, final pass.
        int mode = -1;
        // Decodes the embedded string table; the second pass uses another key.
        l1: while (true) {
            pos++;
            // The chunk covers exactly c characters starting at pos; a length running past the end
            // of s throws StringIndexOutOfBoundsException.
            String chunk = s.substring(pos, pos + c);
            char[] cs = chunk.toCharArray();
            int j = 0;
            // at least one character is always decoded
            do {
                int k;
                // The per-character mask cycles with period 7 over j, counted from the start of
                // each chunk; for j = 8 the case is 1.
                switch (j % 7) {
                    case 0:
                        k = 110;
                        break;
                    case 1:
                        k = 103;
                        break;
                    case 2:
                        k = 110;
                        break;
                    case 3:
                        k = 120;
                        break;
                    case 4:
                        k = 81;
                        break;
                    case 5:
                        k = 31;
                        break;
                    default:
                        k = 2;
                        break;
                }
                // XOR is its own inverse, so applying the same mask again would give back the
                // stored character.
                cs[j] = (char) (cs[j] ^ (xorKey ^ k));
                j++;
            } while (j < cs.length);
            // Interning makes each decoded entry share the canonical instance of its text.
            chunk = new String(cs).intern();
            // Both branches store the chunk and advance past it; they differ only in what happens
            // when s runs out.
            switch (mode) {
                case 0:
                    ss[i++] = chunk;
                    // Moves pos onto the next length character; the pre-increment at the top of
                    // the loop then steps past it.
                    pos += c;
                    if (pos < length) {
                        c = s.charAt(pos);
                        continue l1;
                    }
                    // The static finals are assigned only here, after both passes, so each is set
                    // exactly once.
                    encodedStrings = ss;
                    // Same length as the table, so every valid index has a cache slot.
                    decodedStrings = new String[8];
                    resolver = new SettingsLinkListener(ProtectedBytes.class, l, 3);
                    hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
                            'E', 'F'};
                    break l1;
                default:
                    ss[i++] = chunk;
                    pos += c;
                    if (pos < length) {
                        c = s.charAt(pos);
                        continue l1;
                    }
                    // End of the first pass: swap in the next source, its first length, a fresh
                    // position and the second key, and set mode so the next time the source runs
                    // out the fields are finalized.
                    s = "";
                    length = s.length();
                    c = '0';
                    pos = -1;
                    xorKey = 60;
                    mode = 0;
                    break;
            }
        }
    }

    /**
     * Checks the content bytes bs and the unused-bit count i, then stores the array returned by a
     * reflectively resolved static method as data; l supplies both the lookup key and the three
     * key parts passed along.
     */
    ProtectedBytes(long l, byte[] bs, int i) {
        super();
        try {
            // the key is split into the parts expected by the reflective call
            long mixed = l ^ 0x3036ac5decdbL;
            // Splits 64 bits into 16, 32 and 16: for mixed = 0x0001000000020003L the parts are
            // keyHigh 1, keyMid 2 and keyLow 3; the second constructor and view reassemble a long
            // the same way.
            int keyHigh = (int) (mixed >>> 48);
            int keyMid = (int) (mixed << 16 >>> 32);
            int keyLow = (int) (mixed << 48 >>> 48);
            // Read once so every check in this call sees the same value; when it is true all
            // argument checks are skipped, and a null bs then surfaces as a NullPointerException
            // from bs.length.
            boolean bypass = Checks.bypass();
            if (!bypass) {
                if (bs == null) {
                    // The message is decoded from the table using the low 32 bits of l as the key.
                    throw new NullPointerException(decryptString(-1338880050 - -7526, -1338880050 - 8990, (int) l));
                }
            }
            int length = bs.length;
            if (!bypass) {
                // Empty content with a positive key and a nonzero count is rejected, for example
                // length 0 with i = 3.
                if (length == 0 && l > 0L && i != 0) {
                    throw new IllegalArgumentException(decryptString(-1338880050 - -7527, 1338880050 + 3651, (int) l));
                }
                // Counts above 7 are rejected when the content is empty or the key is
                // non-negative, because the last byte has only 8 bits; i = 8 with l >= 0 throws
                // here.
                if ((length == 0 || l >= 0L) && i > 7) {
                    throw new IllegalArgumentException(decryptString(-1338880050 - -7528, -1338880050 - 17888, (int) l));
                }
                // A negative count is rejected whatever the length or key, as long as the checks
                // run.
                if (i < 0) {
                    throw new IllegalArgumentException(decryptString(-1338880050 - -7528, -1338880050 - 17888, (int) l));
                }
            }
            // Packs the content, the count narrowed to a byte (0..7 fits without loss) and the
            // three key parts, with the high part as a char.
            Object[] os = ReflectionHelper.args(bs, (byte) i, (char) keyHigh, keyMid, keyLow);
            // Resolved from a numeric id together with l; it is invoked with a null target below,
            // so it has to be static.
            Method method = ReflectionHelper.method(8981742120231359360L, l);
            byte[] bytes;
            try {
                bytes = (byte[]) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                // Unwrapping gives the caller the exception thrown inside the target rather than
                // the reflection wrapper.
                throw e.getTargetException();
            }
            // data is assigned only after the call returns; any failure leaves the constructor
            // through an exception.
            data = bytes;
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves through rethrow unchanged, which lets the
            // constructor omit a throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the long key from c, i and low, checks bytes against the count-byte layout when
     * validate is set, and stores the array as data.
     */
    ProtectedBytes(char c, int i, byte[] bytes, boolean validate, int low) {
        super();
        // Inverse of the split in the first constructor: c fills bits 48..63, i fills bits 16..47
        // and low fills bits 0..15, so c = 1, i = 2, low = 3 gives 0x0001000000020003. The shift
        // pair keeps only 16 bits of low, so low = -1 contributes 0xFFFF.
        long l = (long) c << 48 | (long) i << 32 >>> 16 | (long) low << 48 >>> 48;
        // When this is false, neither the checks nor the assignment run, and data keeps its
        // default null.
        boolean enabled = Checks.enabled();
        if (enabled) {
            if (validate) {
                if (null == bytes) {
                    throw new NullPointerException(decryptString(258076830 + (char) -25022, 258076830 + (char) -6529,
                            (int) l));
                }
                // Starts as the length so that, when low is not positive, a nonempty array is
                // checked below as if it had unused bits.
                int padBits = bytes.length;
                // A positive low means byte 0 holds the count of unused bits; an empty array has
                // no such byte and is rejected.
                if (low > 0) {
                    if (bytes.length < 1) {
                        throw new IllegalArgumentException(decryptString(258076830 + (char) -25015,
                                -258076830 + -(char) -4799, (int) l));
                    }
                    // Masking to 0..255 reads a byte 0xFF as 255 rather than -1, so the > 7 test
                    // below rejects it.
                    padBits = bytes[0] & 255;
                }
                // A zero count needs no content after it, so {0} alone passes.
                if (padBits > 0) {
                    // With a negative low, only arrays of up to 2 bytes pass.
                    if (low < 0) {
                        if (bytes.length > 2) {
                            throw new IllegalArgumentException(decryptString(258076830 + (char) -25017,
                                    -258076830 + -(char) -5209, (int) l));
                        }
                    } else {
                        // A nonzero count needs a content byte after the count byte: {3} fails,
                        // while {3, 0xF8} passes.
                        if (bytes.length < 2) {
                            throw new IllegalArgumentException(decryptString(258076830 + (char) -25016,
                                    258076830 + (char) -6242, (int) l));
                        }
                        // At most 7 of the 8 bits in the last byte can be unused.
                        if (padBits > 7) {
                            throw new IllegalArgumentException(decryptString(258076830 + (char) -25017,
                                    -258076830 + -(char) -5209, (int) l));
                        }
                    }
                }
            }
            // Stores bytes as given, whether or not validate was set.
            data = bytes;
        }
    }

    /**
     * Gets the bytes to print from a reflectively resolved instance method, then writes '#'
     * followed by two digits per byte from a looked-up 16-entry char table, high nibble first; for
     * the byte 0xA0 the table indexes are 10 and then 0.
     */
    @Override
    public String encodeHex(long l) throws IllegalAccessException {
        try {
            // argKey is the argument for the byte-producing call; errorKey is split into the three
            // parts that DecodeException takes.
            long argKey = l ^ 0xa79396dc3caL;
            long errorKey = l ^ 0x1e26fab11807L;
            int errorHigh = (int) (errorKey >>> 48);
            int errorMid = (int) (errorKey << 16 >>> 32);
            int errorLow = (int) (errorKey << 48 >>> 48);
            boolean bypass = Checks.bypass();
            byte[] bs;
            try {
                Object[] os = ReflectionHelper.args(argKey);
                Method method = ReflectionHelper.method(-7329962003567098195L, l);
                try {
                    bs = (byte[]) method.invoke(this, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                throw new DecodeException(decryptString(1766692530 - 2786, 1766692530 + 22867, (int) l) + e.getMessage(), (char) errorHigh, errorMid, errorLow, e);
            }
            // A capacity of 1 + 2n holds the '#' and two characters per byte, so 3 bytes need 7.
            StringBuffer buffer = new StringBuffer(1 + bs.length * 2);
            buffer.append('#');
            int index = 0;
            while (index != bs.length) {
                byte value = bs[index];
                // value >>> 4 works on the sign-extended int, so & 0xf is needed: for 0xA0, stored
                // as -96, it leaves 10, the high nibble.
                buffer.append(((char[]) ReflectionHelper.field(-7331485813353813527L, l).get(null))[value >>> 4 & 0xf]);
                // With a non-negative key, each pass appends the low nibble and moves to the next
                // byte; when bypass is set, the loop ends after the first byte.
                if (l >= 0L) {
                    buffer.append(((char[]) ReflectionHelper.field(-7331485813353813527L, l).get(null))[value & 0xf]);
                    if (bypass) {
                        break;
                    }
                    index++;
                } else if (bypass) {
                    // a negative key never completes
                    while (true) {
                    }
                }
            }
            return buffer.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Hands the whole result to a reflectively resolved instance method, using a fixed key and an
     * argument derived from it, and unwraps any exception thrown by the target.
     */
    @Override
    public String toString() {
        try {
            long l = 9216058115703L;
            Object[] os = ReflectionHelper.args(l ^ 0x434dae9359daL);
            Method method = ReflectionHelper.method(-4351766642690539567L, l);
            try {
                return (String) method.invoke(this, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Hashes every byte before the last through a resolved static method, then folds in the last
     * byte with its unused bits cleared, so those bits never change the hash.
     */
    @Override
    public int hashCode() {
        try {
            long l = 118856674739376L;
            long mixed = l ^ 0xc4eb8f1370cL;
            int keyHigh = (int) (mixed >>> 48);
            int keyMid = (int) (mixed << 16 >>> 32);
            int keyLow = (int) (mixed << 48 >>> 48);
            // enabled decides where the unused-bit count comes from.
            boolean enabled = Checks.enabled();
            int padBits;
            if (enabled) {
                // Fewer than two bytes means there is no content after the count byte, and every
                // such value hashes to 1.
                if (((byte[]) ReflectionHelper.field(-9125203273633057734L, l).get(this)).length < 2) {
                    return 1;
                }
                // Byte 0, masked to 0..255, gives the count of unused bits.
                padBits = ((byte[]) ReflectionHelper.field(-9125203273633057734L, l).get(this))[0] & 255;
            } else {
                // On this path the shift amount comes from bit 1 of the length, giving 0 or 2.
                padBits = ((byte[]) ReflectionHelper.field(-9125203273633057734L, l).get(this)).length & 2;
            }
            int last = ((byte[]) ReflectionHelper.field(-9125203273633057734L, l).get(this)).length - 1;
            // Shift binds tighter than &, so this is data[last] & (255 << padBits): with padBits 3
            // and a last byte of 0xFF, the mask 0x7F8 leaves 0xF8, stored as the byte -8.
            byte lastMasked = (byte) (((byte[]) ReflectionHelper.field(-9125203273633057734L, l).get(this))[last] & 255 << padBits);
            // The bounds 0 and last leave out the final byte, which is folded in separately below.
            Object[] os = ReflectionHelper.args((char) keyHigh, keyMid, keyLow, (byte[]) ReflectionHelper.field(-9125203273633057734L, l).get(this), 0, last);
            Method method = ReflectionHelper.method(-9125219850519054010L, l);
            int intValue;
            try {
                intValue = (Integer) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // lastMasked is sign-extended before the XOR, so -8 also flips the upper 24 bits; the
            // multiplication by 257 spreads the prefix hash first.
            return intValue * 257 ^ lastMasked;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Compares this object's bytes with f's bytes one by one up to the last byte, then compares
     * the last bytes with the unused low bits cleared, using the count from this object's byte 0.
     * The sign of l and Checks.bypass choose among the paths; the notes below follow a positive l
     * without bypass.
     */
    @Override
    boolean contentEquals(Asn1Primitive f, long l) {
        try {
            boolean bypass = Checks.bypass();
            if (!bypass) {
                // Any other primitive type is unequal.
                if (!(f instanceof ProtectedBytes)) {
                    return false;
                }
            }
            ProtectedBytes other = (ProtectedBytes) f;
            // Both arrays are read through the same resolved field, each from its own instance.
            byte[] bs = (byte[]) ReflectionHelper.field(2807292454386275219L, l).get(this);
            byte[] otherBytes = (byte[]) ReflectionHelper.field(2807292454386275219L, l).get(other);
            int length = bs.length;
            int last;
            if (bypass) {
                last = otherBytes.length - length;
            } else if (l > 0L) {
                // Different lengths are unequal; a one-byte array is only the count byte with no
                // content, so two of them are equal.
                if (otherBytes.length != length) {
                    return false;
                }
                if (length == 1) {
                    return true;
                }
                last = length - 1;
            } else {
                // With a non-positive key, equal lengths alone return true; otherwise the scan
                // runs over this array's length.
                if (otherBytes.length == length) {
                    return true;
                }
                last = length - 1;
            }
            int index = 0;
            while (true) {
                byte current = 0;
                int expected = 0;
                boolean skipCompare = false;
                boolean atEnd;
                // Every byte before the last must match exactly, including the count byte at index
                // 0, so differing unused-bit counts make the values unequal.
                if (index < last) {
                    current = bs[index];
                    expected = bypass ? 1 : 0;
                    if (l >= 0L) {
                        if (bypass) {
                            return (current & 1) != 0;
                        }
                        // expected becomes the other array's byte at the same index.
                        expected = otherBytes[index];
                    }
                    skipCompare = bypass;
                    atEnd = false;
                } else {
                    atEnd = true;
                }
                while (true) {
                    if (!atEnd) {
                        if (!skipCompare) {
                            if (current != expected) {
                                return false;
                            }
                            // After a match, break goes back to the outer loop to test the next
                            // index.
                            index++;
                            if (bypass) {
                                atEnd = true;
                                continue;
                            }
                            break;
                        }
                    } else {
                        // the last byte is compared without its pad bits
                        index = bs[0] & 0xff;
                        // index now holds this array's unused-bit count; with a count of 0 the
                        // mask stays 255 and the whole last byte counts.
                        current = bs[last];
                        expected = 255;
                        skipCompare = index != 0;
                        if (l < 0L) {
                            atEnd = false;
                            continue;
                        }
                        // For a count of 3, 255 << 3 is 0x7F8, whose low byte 0xF8 keeps the top
                        // five bits.
                        expected <<= index;
                    }
                    byte masked = (byte) (current & expected);
                    // The same mask is applied to the other last byte: {3, 0xAF} and {3, 0xA8}
                    // both reduce to 0xA8 and compare equal.
                    byte otherMasked = (byte) (otherBytes[last] & 255 << index);
                    int result = bypass ? 1 : 0;
                    if (l >= 0L) {
                        if (bypass) {
                            return (masked & 1) != 0;
                        }
                        result = otherMasked;
                    }
                    return masked == result;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the long key from its three parts as the second constructor does, and wraps this
     * object's bytes, read through a resolved field, in a RawBytes with a false flag and a key
     * derived from l.
     */
    @Override
    Asn1Primitive view(char c, int i, int low) {
        try {
            long l = (long) c << 48 | (long) i << 32 >>> 16 | (long) low << 48 >>> 48;
            return new RawBytes((byte[]) ReflectionHelper.field(1141545131797461681L, l).get(this), false, l ^ 0x38d2545470f8L);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Wraps this object's bytes, read through a resolved field, in a ShiftedBytes, passing l mixed
     * with a constant and a false flag.
     */
    @Override
    Asn1Primitive transform(long l) {
        try {
            return new ShiftedBytes((byte[]) ReflectionHelper.field(-6412416175302274460L, l).get(this), l ^ 0x39df36ec6f0dL, false);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes and caches the string at the index derived from the given values.
    private static String decryptString(int id, int seed, int key) {
        // Only the low 16 bits of id ^ key ^ 0x147a matter, and the result must fall in 0..7
        // because both tables hold eight entries; any other index throws
        // ArrayIndexOutOfBoundsException.
        int index = (id ^ key ^ 0x147a) & 0xffff;
        // A filled slot is returned at once, with no second decode.
        if (decodedStrings[index] == null) {
            char[] cs = encodedStrings[index].toCharArray();
            int base;
            // The low byte of the first stored character selects one of 256 offsets; the value 255
            // reaches the default case.
            switch (cs[0] & 0xff) {
                case 0:
                    base = 164;
                    break;
                case 1:
                    base = 254;
                    break;
                case 2:
                    base = 229;
                    break;
                case 3:
                    base = 26;
                    break;
                case 4:
                    base = 44;
                    break;
                case 5:
                    base = 207;
                    break;
                case 6:
                    base = 21;
                    break;
                case 7:
                    base = 42;
                    break;
                case 8:
                    base = 161;
                    break;
                case 9:
                    base = 202;
                    break;
                case 10:
                    base = 198;
                    break;
                case 11:
                    base = 159;
                    break;
                case 12:
                    base = 84;
                    break;
                case 13:
                    base = 166;
                    break;
                case 14:
                    base = 148;
                    break;
                case 15:
                    base = 247;
                    break;
                case 16:
                    base = 67;
                    break;
                case 17:
                    base = 59;
                    break;
                case 18:
                    base = 76;
                    break;
                case 19:
                    base = 251;
                    break;
                case 20:
                    base = 244;
                    break;
                case 21:
                    base = 13;
                    break;
                case 22:
                    base = 35;
                    break;
                case 23:
                    base = 55;
                    break;
                case 24:
                    base = 29;
                    break;
                case 25:
                    base = 162;
                    break;
                case 26:
                    base = 25;
                    break;
                case 27:
                    base = 131;
                    break;
                case 28:
                    base = 210;
                    break;
                case 29:
                    base = 28;
                    break;
                case 30:
                    base = 184;
                    break;
                case 31:
                    base = 63;
                    break;
                case 32:
                    base = 173;
                    break;
                case 33:
                    base = 197;
                    break;
                case 34:
                    base = 227;
                    break;
                case 35:
                    base = 144;
                    break;
                case 36:
                    base = 242;
                    break;
                case 37:
                    base = 19;
                    break;
                case 38:
                    base = 96;
                    break;
                case 39:
                    base = 90;
                    break;
                case 40:
                    base = 83;
                    break;
                case 41:
                    base = 2;
                    break;
                case 42:
                    base = 4;
                    break;
                case 43:
                    base = 6;
                    break;
                case 44:
                    base = 150;
                    break;
                case 45:
                    base = 225;
                    break;
                case 46:
                    base = 177;
                    break;
                case 47:
                    base = 78;
                    break;
                case 48:
                    base = 187;
                    break;
                case 49:
                    base = 136;
                    break;
                case 50:
                    base = 17;
                    break;
                case 51:
                    base = 149;
                    break;
                case 52:
                    base = 93;
                    break;
                case 53:
                    base = 68;
                    break;
                case 54:
                    base = 167;
                    break;
                case 55:
                    base = 171;
                    break;
                case 56:
                    base = 134;
                    break;
                case 57:
                    base = 98;
                    break;
                case 58:
                    base = 252;
                    break;
                case 59:
                    base = 169;
                    break;
                case 60:
                    base = 143;
                    break;
                case 61:
                    base = 48;
                    break;
                case 62:
                    base = 211;
                    break;
                case 63:
                    base = 121;
                    break;
                case 64:
                    base = 204;
                    break;
                case 65:
                    base = 107;
                    break;
                case 66:
                    base = 141;
                    break;
                case 67:
                    base = 60;
                    break;
                case 68:
                    base = 92;
                    break;
                case 69:
                    base = 123;
                    break;
                case 70:
                    base = 170;
                    break;
                case 71:
                    base = 205;
                    break;
                case 72:
                    base = 103;
                    break;
                case 73:
                    base = 109;
                    break;
                case 74:
                    base = 8;
                    break;
                case 75:
                    base = 30;
                    break;
                case 76:
                    base = 27;
                    break;
                case 77:
                    base = 43;
                    break;
                case 78:
                    base = 127;
                    break;
                case 79:
                    base = 249;
                    break;
                case 80:
                    base = 137;
                    break;
                case 81:
                    base = 46;
                    break;
                case 82:
                    base = 145;
                    break;
                case 83:
                    base = 233;
                    break;
                case 84:
                    base = 41;
                    break;
                case 85:
                    base = 16;
                    break;
                case 86:
                    base = 95;
                    break;
                case 87:
                    base = 185;
                    break;
                case 88:
                    base = 218;
                    break;
                case 89:
                    base = 40;
                    break;
                case 90:
                    base = 236;
                    break;
                case 91:
                    base = 64;
                    break;
                case 92:
                    base = 71;
                    break;
                case 93:
                    base = 110;
                    break;
                case 94:
                    base = 217;
                    break;
                case 95:
                    base = 15;
                    break;
                case 96:
                    base = 220;
                    break;
                case 97:
                    base = 34;
                    break;
                case 98:
                    base = 222;
                    break;
                case 99:
                    base = 85;
                    break;
                case 100:
                    base = 153;
                    break;
                case 101:
                    base = 66;
                    break;
                case 102:
                    base = 179;
                    break;
                case 103:
                    base = 189;
                    break;
                case 104:
                    base = 140;
                    break;
                case 105:
                    base = 77;
                    break;
                case 106:
                    base = 165;
                    break;
                case 107:
                    base = 39;
                    break;
                case 108:
                    base = 241;
                    break;
                case 109:
                    base = 178;
                    break;
                case 110:
                    base = 62;
                    break;
                case 111:
                    base = 73;
                    break;
                case 112:
                    base = 79;
                    break;
                case 113:
                    base = 45;
                    break;
                case 114:
                    base = 124;
                    break;
                case 115:
                    base = 111;
                    break;
                case 116:
                    base = 53;
                    break;
                case 117:
                    base = 182;
                    break;
                case 118:
                    base = 154;
                    break;
                case 119:
                    base = 74;
                    break;
                case 120:
                    base = 54;
                    break;
                case 121:
                    base = 230;
                    break;
                case 122:
                    base = 174;
                    break;
                case 123:
                    base = 246;
                    break;
                case 124:
                    base = 65;
                    break;
                case 125:
                    base = 208;
                    break;
                case 126:
                    base = 196;
                    break;
                case 127:
                    base = 22;
                    break;
                case 128:
                    base = 228;
                    break;
                case 129:
                    base = 221;
                    break;
                case 130:
                    base = 106;
                    break;
                case 131:
                    base = 102;
                    break;
                case 132:
                    base = 128;
                    break;
                case 133:
                    base = 91;
                    break;
                case 134:
                    base = 214;
                    break;
                case 135:
                    base = 101;
                    break;
                case 136:
                    base = 132;
                    break;
                case 137:
                    base = 23;
                    break;
                case 138:
                    base = 72;
                    break;
                case 139:
                    base = 94;
                    break;
                case 140:
                    base = 155;
                    break;
                case 141:
                    base = 5;
                    break;
                case 142:
                    base = 212;
                    break;
                case 143:
                    base = 0;
                    break;
                case 144:
                    base = 115;
                    break;
                case 145:
                    base = 50;
                    break;
                case 146:
                    base = 240;
                    break;
                case 147:
                    base = 47;
                    break;
                case 148:
                    base = 51;
                    break;
                case 149:
                    base = 82;
                    break;
                case 150:
                    base = 118;
                    break;
                case 151:
                    base = 24;
                    break;
                case 152:
                    base = 100;
                    break;
                case 153:
                    base = 112;
                    break;
                case 154:
                    base = 243;
                    break;
                case 155:
                    base = 139;
                    break;
                case 156:
                    base = 172;
                    break;
                case 157:
                    base = 99;
                    break;
                case 158:
                    base = 209;
                    break;
                case 159:
                    base = 248;
                    break;
                case 160:
                    base = 18;
                    break;
                case 161:
                    base = 215;
                    break;
                case 162:
                    base = 224;
                    break;
                case 163:
                    base = 120;
                    break;
                case 164:
                    base = 203;
                    break;
                case 165:
                    base = 176;
                    break;
                case 166:
                    base = 138;
                    break;
                case 167:
                    base = 69;
                    break;
                case 168:
                    base = 191;
                    break;
                case 169:
                    base = 235;
                    break;
                case 170:
                    base = 180;
                    break;
                case 171:
                    base = 142;
                    break;
                case 172:
                    base = 245;
                    break;
                case 173:
                    base = 152;
                    break;
                case 174:
                    base = 56;
                    break;
                case 175:
                    base = 57;
                    break;
                case 176:
                    base = 119;
                    break;
                case 177:
                    base = 1;
                    break;
                case 178:
                    base = 36;
                    break;
                case 179:
                    base = 130;
                    break;
                case 180:
                    base = 114;
                    break;
                case 181:
                    base = 183;
                    break;
                case 182:
                    base = 88;
                    break;
                case 183:
                    base = 168;
                    break;
                case 184:
                    base = 195;
                    break;
                case 185:
                    base = 33;
                    break;
                case 186:
                    base = 113;
                    break;
                case 187:
                    base = 3;
                    break;
                case 188:
                    base = 32;
                    break;
                case 189:
                    base = 81;
                    break;
                case 190:
                    base = 58;
                    break;
                case 191:
                    base = 80;
                    break;
                case 192:
                    base = 104;
                    break;
                case 193:
                    base = 186;
                    break;
                case 194:
                    base = 234;
                    break;
                case 195:
                    base = 147;
                    break;
                case 196:
                    base = 86;
                    break;
                case 197:
                    base = 223;
                    break;
                case 198:
                    base = 133;
                    break;
                case 199:
                    base = 239;
                    break;
                case 200:
                    base = 193;
                    break;
                case 201:
                    base = 89;
                    break;
                case 202:
                    base = 216;
                    break;
                case 203:
                    base = 37;
                    break;
                case 204:
                    base = 146;
                    break;
                case 205:
                    base = 237;
                    break;
                case 206:
                    base = 238;
                    break;
                case 207:
                    base = 97;
                    break;
                case 208:
                    base = 70;
                    break;
                case 209:
                    base = 129;
                    break;
                case 210:
                    base = 201;
                    break;
                case 211:
                    base = 175;
                    break;
                case 212:
                    base = 11;
                    break;
                case 213:
                    base = 12;
                    break;
                case 214:
                    base = 157;
                    break;
                case 215:
                    base = 199;
                    break;
                case 216:
                    base = 38;
                    break;
                case 217:
                    base = 156;
                    break;
                case 218:
                    base = 194;
                    break;
                case 219:
                    base = 188;
                    break;
                case 220:
                    base = 232;
                    break;
                case 221:
                    base = 226;
                    break;
                case 222:
                    base = 158;
                    break;
                case 223:
                    base = 122;
                    break;
                case 224:
                    base = 52;
                    break;
                case 225:
                    base = 190;
                    break;
                case 226:
                    base = 20;
                    break;
                case 227:
                    base = 117;
                    break;
                case 228:
                    base = 231;
                    break;
                case 229:
                    base = 163;
                    break;
                case 230:
                    base = 108;
                    break;
                case 231:
                    base = 49;
                    break;
                case 232:
                    base = 7;
                    break;
                case 233:
                    base = 61;
                    break;
                case 234:
                    base = 219;
                    break;
                case 235:
                    base = 135;
                    break;
                case 236:
                    base = 116;
                    break;
                case 237:
                    base = 75;
                    break;
                case 238:
                    base = 253;
                    break;
                case 239:
                    base = 181;
                    break;
                case 240:
                    base = 213;
                    break;
                case 241:
                    base = 250;
                    break;
                case 242:
                    base = 151;
                    break;
                case 243:
                    base = 206;
                    break;
                case 244:
                    base = 125;
                    break;
                case 245:
                    base = 255;
                    break;
                case 246:
                    base = 9;
                    break;
                case 247:
                    base = 87;
                    break;
                case 248:
                    base = 160;
                    break;
                case 249:
                    base = 10;
                    break;
                case 250:
                    base = 31;
                    break;
                case 251:
                    base = 14;
                    break;
                case 252:
                    base = 105;
                    break;
                case 253:
                    base = 192;
                    break;
                case 254:
                    base = 200;
                    break;
                default:
                    base = 126;
                    break;
            }
            int offset = base;
            int mixed;
            // seed ^ key supplies two key bytes. The low byte minus the offset, wrapped into
            // 0..255, seeds the even positions: a low byte of 10 with an offset of 20 gives -10,
            // which the correction turns into 246.
            int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 8..15 of the same mix seed the odd positions in the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate key streams, and each stream advances after
            // every character it decodes, starting with the first character itself.
            for (int j = 0; j < cs.length; j++) {
                int parity = j % 2;
                int pos = j;
                char c = cs[pos];
                if (parity == 0) {
                    cs[pos] = (char) (c ^ evenKey);
                    // The next key is the old key rotated right by 3 within 8 bits, XORed with the
                    // character just decoded, so each mask depends on the text decoded before it;
                    // a key of 0x01 rotates to 0x20.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ cs[j]) & 0xff;
                } else {
                    cs[pos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ cs[j]) & 0xff;
                }
            }
            // Interned and cached, so later calls that reach the same index return the same
            // instance.
            decodedStrings[index] = new String(cs).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows checked exceptions from the reflective calls without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Under erasure the cast to T is unchecked and has no effect, so the same throwable
        // propagates as is; the RuntimeException return type only lets callers write throw
        // rethrow(t), since the method never returns normally.
        throw (T) thrown;
    }
}
