/*
 * Holds a byte array that is validated when it is built and then compared, hashed and printed as
 * hex. The first byte is treated as a count of unused low bits in the last byte, so hashCode and
 * sameBytes mask those bits off. Most work goes through ReflectionHelper: findMethod and findField
 * resolve a member from a long id plus a key, and Method.invoke runs it. InvocationTargetException
 * is unwrapped so the target's own exception surfaces. Each method catches Throwable and passes it
 * to rethrowUnchecked, and error texts come from decodeString, which needs the static initialiser
 * to have filled stringTable first.
 */
package com.jetbrains.encoding.blob;

import com.intellij.ide.reflect.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract, so instances come only from subclasses that call one of the two package-private
 * constructors below; both of them assign data.
 */
public abstract class ByteBlob extends AbstractValue implements Codec, Keyed {

    /**
     * Built once in the static initialiser from this class, the count 3 and the derived key;
     * nothing else in this class reads it.
     */
    static final Accessor accessor;

    /**
     * Zero-length char array created at class initialisation; it is shared by every instance.
     */
    private static final char[] emptyChars;

    /**
     * Package-private so subclasses can reach it; in the masking logic below, byte 0 is read as
     * the number of unused low bits in the last byte.
     */
    byte[] data;

    /**
     * Encoded message entries produced by the static initialiser; decodeString indexes it with the
     * same small key it uses for decodedCache, so both arrays must have the same length.
     */
    private static final String[] stringTable;
    /**
     * Lazily filled cache of decoded texts, one slot per stringTable entry; a null slot means that
     * entry has not been decoded yet.
     */
    private static final String[] decodedCache;

    static {
        // The xor of two literals is computed once and only handed to MethodLookup below; it is
        // not reused by the instance methods.
        long key = 0x5b77d7f4ee40L ^ 0xe37796e05f4L;
        // Holds at most 8 parts across both packed sources; a ninth part would make count run past
        // the array and fail class initialisation.
        String[] myStrings = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first part, 21 characters; every later part length is read from the packed
        // text itself.
        char partLength = '\u0015';
        // Starts at -1 because the substring call pre-increments it, so the first part begins at
        // index 0.
        int pos = -1;
        // Salt for the first packed source; the second source switches it to 97 further down.
        int salt = 20;
        boolean secondPart = false;
        // the packed strings are split into length-prefixed parts, each xor-ed with a salt and a 7-entry key
        while (true) {
            // Pre-incrementing pos skips the length character that came before this part. With pos
            // = -1 and length 21 this takes indices 0 to 20. After a 21-character part pos becomes
            // 21, charAt(21) gives the next length, and the next part starts at 22.
            String part = packed.substring(++pos, pos + partLength);
            char[] chars = part.toCharArray();
            int i = 0;
            do {
                int keyChar;
                // The per-position key value cycles with period 7, so characters 0, 7, 14 and so
                // on share the same value.
                switch (i % 7) {
                    case 0:
                        keyChar = 123;
                        break;
                    case 1:
                        keyChar = 91;
                        break;
                    case 2:
                        keyChar = 115;
                        break;
                    case 3:
                        keyChar = 68;
                        break;
                    case 4:
                        keyChar = 80;
                        break;
                    case 5:
                        keyChar = 106;
                        break;
                    default:
                        keyChar = 103;
                        break;
                }
                // Salt and key value are combined first, so each character is xor-ed with one
                // byte-sized value; applying the same xor again restores the input.
                chars[i] = (char) (chars[i] ^ (salt ^ keyChar));
                i++;
            } while (i < chars.length);
            // Interned so that equal strings from different parts share one instance.
            myStrings[count++] = new String(chars).intern();
            // Advances past the part just read; if text remains, the character there is the length
            // of the next part.
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            // The second pass ends the loop once its source is exhausted, so exactly two sources
            // are processed.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            // Resets the cursor state for the second source: its first part is 48 characters long
            // ('0'), and pos goes back to -1 for the same pre-increment reason.
            partLength = '0';
            pos = -1;
            salt = 97;
            secondPart = true;
        }
        // Published only after every part is decoded, so decodeString never sees a partly filled
        // table.
        stringTable = myStrings;
        decodedCache = new String[8];
        accessor = new MethodLookup(ByteBlob.class, 3, key);
        emptyChars = new char[]{};
    }

    /**
     * Parameters three, two and five are packed into one 64-bit key: startChar fills the top 32
     * bits, endChar's low 16 bits fill bits 16 to 31, and startChar0's low 16 bits fill bits 0 to
     * 15. For example, 1, 2 and 3 give 0x0000000100020003.
     */
    ByteBlob(byte[] data, int startChar, short endChar, int mask, short startChar0) {
        super();
        try {
            long key = (long) startChar << 32 | (long) endChar << 48 >>> 32 | (long) startChar0 << 48 >>> 48;
            // A second key for the resolved static method, derived from the packed key by a fixed
            // xor.
            long argKey = key ^ 0x4df5b881a161L;
            if (data == null) {
                throw new NullPointerException(decodeString(457172160 + (char) -10395, -457172160 + -(char) -12787,
                        (int) key));
            }
            // An empty array is refused only when startChar0 is negative and mask is non-zero; an
            // empty array with mask 0 passes this check.
            if (data.length == 0 && startChar0 < 0 && mask != 0) {
                throw new IllegalArgumentException(decodeString(457172160 + (char) -10396,
                        -457172160 + -(char) -12467, (int) key));
            }
            // By operator precedence this reads ((startChar > 0 or data empty) and mask > 7) or
            // mask < 0. A negative mask is always refused, while mask 9 is accepted when startChar
            // is 0 and data is non-empty.
            if ((startChar > 0 || data.length == 0) && mask > 7 || mask < 0) {
                throw new IllegalArgumentException(decodeString(457172160 + (char) -10393, 457172160 + (char) -22528,
                        (int) key));
            }
            // mask is narrowed to a byte; the earlier checks do not hold it to 0..255 when
            // startChar is 0 and data is non-empty, so larger values lose their high bits here.
            Object[] args = ReflectionHelper.toArgs(data, (byte) mask, argKey);
            Method mSuper = ReflectionHelper.findMethod(-1244476164028080964L, key);
            try {
                // Invoked with a null receiver, so the resolved method must be static; the array
                // it returns becomes this.data in place of the argument.
                this.data = (byte[]) mSuper.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Rethrows the resolved method's own exception rather than the reflection wrapper,
                // so callers see, for example, its IllegalArgumentException directly.
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // Any Throwable, checked or not, leaves the constructor unchanged and undeclared.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * With copy false the array is stored as given with no checks at all, null included; every
     * rule below applies only when copy is true.
     */
    ByteBlob(byte[] data, long key, boolean copy) {
        super();
        try {
            if (copy) {
                if (data == null) {
                    throw new NullPointerException(decodeString(-1548854190 + -(char) -1302,
                            1548985260 - (char) -21652, (int) key));
                }
                // Defaults to the array length; only a positive key switches n to the count stored
                // in byte 0.
                int n = data.length;
                // Example with key > 0 and data {3, 0x5F}: n = 3, the length is 2 and 3 <= 7, so
                // it is accepted. The same key with {9, 0x5F} is refused because 9 > 7.
                if (key > 0L) {
                    if (data.length < 1) {
                        throw new IllegalArgumentException(decodeString(-1548854190 + -(char) -1309,
                                -1548854190 + -(char) -4743, (int) key));
                    }
                    // Masking with 255 reads byte 0 as unsigned, so (byte) 0xFF gives 255, not -1.
                    n = data[0] & 255;
                }
                if (n > 0) {
                    // With a negative key, n stays the array length, so any array of 1 or 2 bytes
                    // passes and 3 or more bytes are refused.
                    if (key < 0L) {
                        if (data.length > 2) {
                            throw new IllegalArgumentException(decodeString(-1548854190 + -(char) -1307,
                                    -1548985260 - -(char) -8882, (int) key));
                        }
                    } else {
                        // Reached for key >= 0. With key 0, n is the length, so lengths 2 to 7
                        // pass while length 1 or more than 7 bytes are refused; an empty array
                        // skips the checks because n is 0.
                        if (data.length < 2) {
                            throw new IllegalArgumentException(decodeString(-1548854190 + -(char) -1308,
                                    -1548985260 - -(char) -4763, (int) key));
                        }
                        if (n > 7) {
                            throw new IllegalArgumentException(decodeString(-1548854190 + -(char) -1307,
                                    -1548985260 - -(char) -8882, (int) key));
                        }
                    }
                }
            }
            // Stores the caller's array reference itself, so later changes the caller makes to
            // that array show through this instance.
            this.data = data;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public String encodeHex(int newLine, short idx, short h) throws IllegalAccessException {
        try {
            // Packs newLine, idx and h into a 64-bit key with the same layout the first
            // constructor uses.
            long key = (long) newLine << 32 | (long) idx << 48 >>> 32 | (long) h << 48 >>> 48;
            long otk = key ^ 0xCA8379D8E89L;
            long errorKey = key ^ 0x3752bc8c155fL;
            // Splits errorKey back into the int/short/short layout: the top 32 bits, then bits 16
            // to 31, then bits 0 to 15. So 0x0000000100020003 gives 1, 2 and 3.
            int errorHigh = (int) (errorKey >>> 32);
            int errorMid = (int) (errorKey << 32 >>> 48);
            int errorLow = (int) (errorKey << 48 >>> 48);
            byte[] data;
            try {
                Object[] args = ReflectionHelper.toArgs(otk);
                Method method = ReflectionHelper.findMethod(1587070375574348618L, key);
                try {
                    // Invoked on this instance with otk as its only argument; the returned array
                    // is what gets printed, not necessarily this.data.
                    data = (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                // Wraps the IOException with the split error key, a decoded prefix text and the
                // cause's own message; a null message is appended as the text "null".
                throw new TicketRequest(
                    errorHigh, (short) errorMid, (short) errorLow,
                    decodeString(1104657960 - 31119, 1104657960 - 17251, (int) key) + e.getMessage(), e
                );
            }
            // The capacity of one '#' plus two characters per byte fits the full output, so the
            // buffer does not need to grow.
            StringBuffer sb = new StringBuffer(1 + data.length * 2);
            sb.append('#');
            for (int i = 0; i != data.length; ) {
                byte b = data[i];
                // The lookup table is read from a static field on each byte, hence the null
                // receiver passed to get.
                Object x = ReflectionHelper.findField(1587020323061205107L, key).get(null);
                // b is sign-extended to int, but >>> 4 then & 0xF still gives the high nibble. For
                // (byte) 0xAB, that is 0xFFFFFFAB >>> 4 = 0x0FFFFFFA, and & 0xF leaves 0xA.
                sb.append(((char[]) x)[b >>> 4 & 0xF]);
                if (newLine > 0) {
                    // Adds the low nibble as a second table character, so byte 0x3C prints
                    // table[3] then table[12].
                    sb.append(((char[]) ReflectionHelper.findField(1587020323061205107L, key).get(null))[
                        b & 0xF
                        ]);
                    // The index only advances in this branch.
                    i++;
                }
            }
            return sb.toString();
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public String toString() {
        try {
            // Fixed key; neither it nor the derived argKey depends on instance state.
            long key = 77562894423747L;
            long argKey = key ^ 0x1C3F45120529L;
            // argKey is split into int, short and short in the same layout the packing code
            // builds, so a callee that packs them again gets argKey back.
            Object[] args = ReflectionHelper.toArgs((int) (argKey >>> 32), (short) (int) (argKey << 32 >>> 48),
                    (short) (int) (argKey << 48 >>> 48));
            Method method = ReflectionHelper.findMethod(1382544539584257358L, key);
            try {
                // Resolved method is invoked on this instance, and its String result is the whole
                // textual form.
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    public int hashCode() {
        try {
            long key = 53541216241291L;
            long argKey = key ^ 0x6c1ea0e92ab5L;
            // Arrays with fewer than 2 bytes, the empty one included, all hash to 1, so they are
            // never told apart by hash.
            if (((byte[]) ReflectionHelper.findField(-4366267089709454554L, key).get(
                this
            )).length < 2) {
                return 1;
            }
            // The unsigned count in byte 0: a stored 3 gives shift 3.
            int shift = ((byte[]) ReflectionHelper.findField(-4366267089709454554L, key).get(
                this
            ))[0] & 0xFF;
            int last = ((byte[]) ReflectionHelper.findField(-4366267089709454554L, key).get(
                this
            )).length - 1;
            // the last byte only counts with the bits the first byte leaves in use
            byte flags = (byte) (((byte[]) ReflectionHelper.findField(-4366267089709454554L, key).get(
                this
            ))[last] & 255 << shift);
            // Passes the array, argKey, 0 and the last index to the static hashing method; the
            // masked last byte is folded in separately.
            Object[] args = ReflectionHelper.toArgs(
                (byte[]) ReflectionHelper.findField(-4366267089709454554L, key).get(
                    this
                ), argKey, 0, last
            );
            Method method = ReflectionHelper.findMethod(-4366747595498949831L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // flags is a byte, so it is sign-extended before the xor. For example, (byte) 0xF8 =
            // -8 flips the upper bits of hash * 257 as well as the low byte.
            return hash * 0x101 ^ flags;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    boolean sameBytes(AbstractValue that, long key) {
        try {
            // Any other type, null included, is never equal, so the cast below cannot fail.
            if (!(that instanceof ByteBlob)) {
                return false;
            }
            ByteBlob bb = (ByteBlob) that;
            // Reads the array field from both objects through the same resolved field, so both
            // sides are read the same way.
            byte[] thisBytes = (byte[]) ReflectionHelper.findField(212973589244832437L, key).get(
                this
            );
            byte[] thatBytes = (byte[]) ReflectionHelper.findField(212973589244832437L, key).get(
                bb
            );
            int l = thisBytes.length;
            // With a negative key, equal lengths return true at once without comparing any
            // content.
            if (key < 0L) {
                if (thatBytes.length == l) {
                    return true;
                }
            } else {
                // With a key of zero or more, different lengths mean unequal, and two 1-byte
                // arrays count as equal whatever that byte holds.
                if (thatBytes.length != l) {
                    return false;
                }
                if (l == 1) {
                    return true;
                }
            }
            int last = l - 1;
            // Every byte before the last, byte 0 included, must match exactly, so both sides carry
            // the same unused-bit count by the time shift is read.
            for (int i = 0; i < last; i++) {
                if (thisBytes[i] != thatBytes[i]) {
                    return false;
                }
            }
            // the first byte holds the number of unused bits of the last byte
            int shift = thisBytes[0] & 0xFF;
            byte lastByte = thisBytes[last];
            // Only a positive key goes on to the final-byte comparison; with a key of zero or
            // less, reaching here yields false.
            if (key <= 0L) {
                return false;
            }
            // Both sides are masked with the same shift and cast to byte. With shift 2 the mask is
            // 0xFC, so last bytes 0x41 and 0x42 both become 0x40 and compare equal.
            byte endMask = (byte) (lastByte & 255 << shift);
            return endMask == (byte) (thatBytes[last] & 255 << shift);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    AbstractValue asTagged(long key) {
        try {
            // Passes the array reference read from this object's field, with false as the second
            // argument and a key derived by a fixed xor. Whether TaggedBlob copies or checks it
            // depends on its own constructor.
            return new TaggedBlob(
                (byte[]) ReflectionHelper.findField(8075745277271283795L, key).get(
                    this
                ), false, key ^ 0x7BD978CE29F1L
            );
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    @Override
    AbstractValue asRaw(int value, short thread, short operation) {
        try {
            // Same packing as elsewhere: value in the top 32 bits, then the low 16 bits of thread,
            // then the low 16 bits of operation.
            long key = (long) value << 32 | (long) thread << 48 >>> 32 | (long) operation << 48 >>> 48;
            // Passes the xor-derived key first, then the array read from the field, then false.
            return new RawBlob(
                key ^ 0x7B160A070374L, (byte[]) ReflectionHelper.findField(
                789423604478337717L, key
            ).get(this), false
            );
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    private static String decodeString(
        int uniqueId, int size, int connectionCursor
    ) {
        // The index must land in 0..7 because both arrays hold 8 slots; any other combination of
        // uniqueId and connectionCursor throws ArrayIndexOutOfBoundsException. Callers pass values
        // like 457172160 + (char) -10395, where the char cast makes -10395 the unsigned 55141
        // before the addition.
        int realKey = (uniqueId ^ connectionCursor ^ 0x5774) & 0xFFFF;
        // Decoding happens once per slot; later calls return the cached, interned String.
        if (decodedCache[realKey] == null) {
            char[] encoded = stringTable[realKey].toCharArray();
            int charset;
            // The low 8 bits of the still-encoded first character pick a value from a fixed
            // 256-entry substitution table. The read happens before the loop below overwrites
            // encoded[0].
            switch (encoded[0] & 255) {
                case 0:
                    charset = 4;
                    break;
                case 1:
                    charset = 189;
                    break;
                case 2:
                    charset = 140;
                    break;
                case 3:
                    charset = 93;
                    break;
                case 4:
                    charset = 80;
                    break;
                case 5:
                    charset = 207;
                    break;
                case 6:
                    charset = 62;
                    break;
                case 7:
                    charset = 208;
                    break;
                case 8:
                    charset = 222;
                    break;
                case 9:
                    charset = 119;
                    break;
                case 10:
                    charset = 237;
                    break;
                case 11:
                    charset = 248;
                    break;
                case 12:
                    charset = 65;
                    break;
                case 13:
                    charset = 165;
                    break;
                case 14:
                    charset = 239;
                    break;
                case 15:
                    charset = 63;
                    break;
                case 16:
                    charset = 137;
                    break;
                case 17:
                    charset = 188;
                    break;
                case 18:
                    charset = 55;
                    break;
                case 19:
                    charset = 150;
                    break;
                case 20:
                    charset = 168;
                    break;
                case 21:
                    charset = 98;
                    break;
                case 22:
                    charset = 39;
                    break;
                case 23:
                    charset = 203;
                    break;
                case 24:
                    charset = 169;
                    break;
                case 25:
                    charset = 89;
                    break;
                case 26:
                    charset = 85;
                    break;
                case 27:
                    charset = 158;
                    break;
                case 28:
                    charset = 75;
                    break;
                case 29:
                    charset = 101;
                    break;
                case 30:
                    charset = 111;
                    break;
                case 31:
                    charset = 128;
                    break;
                case 32:
                    charset = 71;
                    break;
                case 33:
                    charset = 210;
                    break;
                case 34:
                    charset = 251;
                    break;
                case 35:
                    charset = 163;
                    break;
                case 36:
                    charset = 115;
                    break;
                case 37:
                    charset = 8;
                    break;
                case 38:
                    charset = 181;
                    break;
                case 39:
                    charset = 223;
                    break;
                case 40:
                    charset = 105;
                    break;
                case 41:
                    charset = 109;
                    break;
                case 42:
                    charset = 230;
                    break;
                case 43:
                    charset = 186;
                    break;
                case 44:
                    charset = 190;
                    break;
                case 45:
                    charset = 244;
                    break;
                case 46:
                    charset = 11;
                    break;
                case 47:
                    charset = 184;
                    break;
                case 48:
                    charset = 50;
                    break;
                case 49:
                    charset = 232;
                    break;
                case 50:
                    charset = 116;
                    break;
                case 51:
                    charset = 174;
                    break;
                case 52:
                    charset = 202;
                    break;
                case 53:
                    charset = 33;
                    break;
                case 54:
                    charset = 24;
                    break;
                case 55:
                    charset = 20;
                    break;
                case 56:
                    charset = 110;
                    break;
                case 57:
                    charset = 162;
                    break;
                case 58:
                    charset = 201;
                    break;
                case 59:
                    charset = 127;
                    break;
                case 60:
                    charset = 126;
                    break;
                case 61:
                    charset = 161;
                    break;
                case 62:
                    charset = 45;
                    break;
                case 63:
                    charset = 74;
                    break;
                case 64:
                    charset = 129;
                    break;
                case 65:
                    charset = 103;
                    break;
                case 66:
                    charset = 43;
                    break;
                case 67:
                    charset = 145;
                    break;
                case 68:
                    charset = 21;
                    break;
                case 69:
                    charset = 47;
                    break;
                case 70:
                    charset = 95;
                    break;
                case 71:
                    charset = 255;
                    break;
                case 72:
                    charset = 199;
                    break;
                case 73:
                    charset = 25;
                    break;
                case 74:
                    charset = 224;
                    break;
                case 75:
                    charset = 107;
                    break;
                case 76:
                    charset = 216;
                    break;
                case 77:
                    charset = 245;
                    break;
                case 78:
                    charset = 238;
                    break;
                case 79:
                    charset = 146;
                    break;
                case 80:
                    charset = 27;
                    break;
                case 81:
                    charset = 114;
                    break;
                case 82:
                    charset = 91;
                    break;
                case 83:
                    charset = 252;
                    break;
                case 84:
                    charset = 141;
                    break;
                case 85:
                    charset = 84;
                    break;
                case 86:
                    charset = 132;
                    break;
                case 87:
                    charset = 44;
                    break;
                case 88:
                    charset = 217;
                    break;
                case 89:
                    charset = 225;
                    break;
                case 90:
                    charset = 82;
                    break;
                case 91:
                    charset = 130;
                    break;
                case 92:
                    charset = 97;
                    break;
                case 93:
                    charset = 215;
                    break;
                case 94:
                    charset = 60;
                    break;
                case 95:
                    charset = 67;
                    break;
                case 96:
                    charset = 198;
                    break;
                case 97:
                    charset = 77;
                    break;
                case 98:
                    charset = 17;
                    break;
                case 99:
                    charset = 29;
                    break;
                case 100:
                    charset = 214;
                    break;
                case 101:
                    charset = 118;
                    break;
                case 102:
                    charset = 61;
                    break;
                case 103:
                    charset = 166;
                    break;
                case 104:
                    charset = 46;
                    break;
                case 105:
                    charset = 178;
                    break;
                case 106:
                    charset = 229;
                    break;
                case 107:
                    charset = 66;
                    break;
                case 108:
                    charset = 96;
                    break;
                case 109:
                    charset = 30;
                    break;
                case 110:
                    charset = 73;
                    break;
                case 111:
                    charset = 149;
                    break;
                case 112:
                    charset = 155;
                    break;
                case 113:
                    charset = 152;
                    break;
                case 114:
                    charset = 123;
                    break;
                case 115:
                    charset = 26;
                    break;
                case 116:
                    charset = 191;
                    break;
                case 117:
                    charset = 167;
                    break;
                case 118:
                    charset = 3;
                    break;
                case 119:
                    charset = 16;
                    break;
                case 120:
                    charset = 2;
                    break;
                case 121:
                    charset = 254;
                    break;
                case 122:
                    charset = 88;
                    break;
                case 123:
                    charset = 231;
                    break;
                case 124:
                    charset = 22;
                    break;
                case 125:
                    charset = 40;
                    break;
                case 126:
                    charset = 0;
                    break;
                case 127:
                    charset = 147;
                    break;
                case 128:
                    charset = 187;
                    break;
                case 129:
                    charset = 87;
                    break;
                case 130:
                    charset = 90;
                    break;
                case 131:
                    charset = 1;
                    break;
                case 132:
                    charset = 243;
                    break;
                case 133:
                    charset = 131;
                    break;
                case 134:
                    charset = 235;
                    break;
                case 135:
                    charset = 9;
                    break;
                case 136:
                    charset = 6;
                    break;
                case 137:
                    charset = 193;
                    break;
                case 138:
                    charset = 182;
                    break;
                case 139:
                    charset = 180;
                    break;
                case 140:
                    charset = 200;
                    break;
                case 141:
                    charset = 148;
                    break;
                case 142:
                    charset = 253;
                    break;
                case 143:
                    charset = 138;
                    break;
                case 144:
                    charset = 92;
                    break;
                case 145:
                    charset = 99;
                    break;
                case 146:
                    charset = 175;
                    break;
                case 147:
                    charset = 219;
                    break;
                case 148:
                    charset = 112;
                    break;
                case 149:
                    charset = 37;
                    break;
                case 150:
                    charset = 79;
                    break;
                case 151:
                    charset = 164;
                    break;
                case 152:
                    charset = 32;
                    break;
                case 153:
                    charset = 133;
                    break;
                case 154:
                    charset = 157;
                    break;
                case 155:
                    charset = 100;
                    break;
                case 156:
                    charset = 154;
                    break;
                case 157:
                    charset = 242;
                    break;
                case 158:
                    charset = 76;
                    break;
                case 159:
                    charset = 249;
                    break;
                case 160:
                    charset = 94;
                    break;
                case 161:
                    charset = 172;
                    break;
                case 162:
                    charset = 204;
                    break;
                case 163:
                    charset = 102;
                    break;
                case 164:
                    charset = 124;
                    break;
                case 165:
                    charset = 53;
                    break;
                case 166:
                    charset = 218;
                    break;
                case 167:
                    charset = 34;
                    break;
                case 168:
                    charset = 144;
                    break;
                case 169:
                    charset = 72;
                    break;
                case 170:
                    charset = 35;
                    break;
                case 171:
                    charset = 13;
                    break;
                case 172:
                    charset = 59;
                    break;
                case 173:
                    charset = 173;
                    break;
                case 174:
                    charset = 159;
                    break;
                case 175:
                    charset = 228;
                    break;
                case 176:
                    charset = 52;
                    break;
                case 177:
                    charset = 176;
                    break;
                case 178:
                    charset = 28;
                    break;
                case 179:
                    charset = 23;
                    break;
                case 180:
                    charset = 240;
                    break;
                case 181:
                    charset = 134;
                    break;
                case 182:
                    charset = 247;
                    break;
                case 183:
                    charset = 68;
                    break;
                case 184:
                    charset = 78;
                    break;
                case 185:
                    charset = 227;
                    break;
                case 186:
                    charset = 14;
                    break;
                case 187:
                    charset = 122;
                    break;
                case 188:
                    charset = 170;
                    break;
                case 189:
                    charset = 250;
                    break;
                case 190:
                    charset = 195;
                    break;
                case 191:
                    charset = 15;
                    break;
                case 192:
                    charset = 212;
                    break;
                case 193:
                    charset = 221;
                    break;
                case 194:
                    charset = 246;
                    break;
                case 195:
                    charset = 48;
                    break;
                case 196:
                    charset = 241;
                    break;
                case 197:
                    charset = 18;
                    break;
                case 198:
                    charset = 10;
                    break;
                case 199:
                    charset = 156;
                    break;
                case 200:
                    charset = 160;
                    break;
                case 201:
                    charset = 151;
                    break;
                case 202:
                    charset = 220;
                    break;
                case 203:
                    charset = 12;
                    break;
                case 204:
                    charset = 125;
                    break;
                case 205:
                    charset = 135;
                    break;
                case 206:
                    charset = 120;
                    break;
                case 207:
                    charset = 108;
                    break;
                case 208:
                    charset = 42;
                    break;
                case 209:
                    charset = 139;
                    break;
                case 210:
                    charset = 185;
                    break;
                case 211:
                    charset = 136;
                    break;
                case 212:
                    charset = 36;
                    break;
                case 213:
                    charset = 56;
                    break;
                case 214:
                    charset = 143;
                    break;
                case 215:
                    charset = 196;
                    break;
                case 216:
                    charset = 142;
                    break;
                case 217:
                    charset = 117;
                    break;
                case 218:
                    charset = 38;
                    break;
                case 219:
                    charset = 121;
                    break;
                case 220:
                    charset = 209;
                    break;
                case 221:
                    charset = 41;
                    break;
                case 222:
                    charset = 206;
                    break;
                case 223:
                    charset = 57;
                    break;
                case 224:
                    charset = 49;
                    break;
                case 225:
                    charset = 58;
                    break;
                case 226:
                    charset = 194;
                    break;
                case 227:
                    charset = 211;
                    break;
                case 228:
                    charset = 104;
                    break;
                case 229:
                    charset = 233;
                    break;
                case 230:
                    charset = 177;
                    break;
                case 231:
                    charset = 213;
                    break;
                case 232:
                    charset = 171;
                    break;
                case 233:
                    charset = 205;
                    break;
                case 234:
                    charset = 31;
                    break;
                case 235:
                    charset = 19;
                    break;
                case 236:
                    charset = 192;
                    break;
                case 237:
                    charset = 81;
                    break;
                case 238:
                    charset = 179;
                    break;
                case 239:
                    charset = 64;
                    break;
                case 240:
                    charset = 197;
                    break;
                case 241:
                    charset = 5;
                    break;
                case 242:
                    charset = 69;
                    break;
                case 243:
                    charset = 51;
                    break;
                case 244:
                    charset = 70;
                    break;
                case 245:
                    charset = 183;
                    break;
                case 246:
                    charset = 236;
                    break;
                case 247:
                    charset = 113;
                    break;
                case 248:
                    charset = 83;
                    break;
                case 249:
                    charset = 234;
                    break;
                case 250:
                    charset = 7;
                    break;
                case 251:
                    charset = 226;
                    break;
                case 252:
                    charset = 106;
                    break;
                case 253:
                    charset = 86;
                    break;
                case 254:
                    charset = 153;
                    break;
                default:
                    charset = 54;
                    break;
            }
            int seed;
            // The seed is size ^ connectionCursor, and its low byte minus the table value is the
            // starting key for even positions. For example, a low byte of 16 and a table value of
            // 40 give -24, which wraps to 232.
            int evenKey = ((seed = size ^ connectionCursor) & 0xFF) - charset;
            if (evenKey < 0) {
                evenKey += 0x100;
            }
            // The seed's second byte, bits 8 to 15, gives the starting key for odd positions, with
            // the same wrap into 0..255.
            int oddKey = ((seed & 0xFFFF) >>> 8) - charset;
            if (oddKey < 0) {
                oddKey += 0x100;
            }
            // even and odd positions are decoded with two separate rolling keys
            for (int i = 0; i < encoded.length; i++) {
                if (i % 2 == 0) {
                    encoded[i] ^= evenKey;
                    // Rotates the 8-bit key right by 3, so 0x01 becomes 0x20, and then xors in the
                    // character just decoded. Each even position's key therefore depends on the
                    // plain text before it.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encoded[i]) & 0xFF;
                } else {
                    encoded[i] ^= oddKey;
                    // Same rolling step for odd positions, kept separate from the even chain so
                    // the two sequences do not mix.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encoded[i]) & 0xFF;
                }
            }
            // Interned, so callers that get the same text compare equal by reference too.
            decodedCache[realKey] = new String(encoded).intern();
        }
        return decodedCache[realKey];
    }

    /**
     * T is inferred as RuntimeException at each call site, so the compiler demands no throws
     * clause, while the unchecked cast lets the original Throwable, a checked IOException for
     * example, leave unchanged. It never returns; the RuntimeException return type lets callers
     * write throw rethrowUnchecked(t) and satisfy the compiler's return checks.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
