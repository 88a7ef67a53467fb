/*
 * Holds a byte array whose first byte, in the checking paths, counts the unused low bits of the
 * last byte, and derives hex text, a hash and content equality from it. The first constructor
 * validates a caller's array and stores it as is; the second validates a pad-bit count and keeps
 * whatever array a reflectively located static method builds from the data. Most methods reach
 * their helpers and the byte field through ReflectionHelper lookups keyed by long ids and a key,
 * and many branches turn on whether Guard.tag() returns null and on the key's sign. Error texts
 * come from decryptString, which lazily decodes the table the static initializer fills, and most
 * methods send failures through rethrow so checked exceptions escape undeclared.
 */
package com.jetbrains.util.codec;

import com.intellij.ide.cache.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Abstract holder of bytes; copy hands them to a MutableBytes and asView to a BytesSlice.
 */
public abstract class SealedBytes extends ByteView implements Hexable, Printable {
    /**
     * Sixteen uppercase hexadecimal characters, assigned at the end of the static initializer, so
     * a nibble value 0 to 15 indexes it directly.
     */
    private static final char[] HEX_DIGITS;

    /**
     * Shared by all instances; built in the static initializer from this class, the value 3 and
     * the seed computed there.
     */
    static final Accessor accessor;
    /**
     * Backing bytes: the caller's array itself from the first constructor, or the array returned
     * by the builder in the second.
     */
    byte[] data;
    /**
     * Encoded message texts in eight slots, filled once by the static initializer and read only
     * through decryptString.
     */
    private static final String[] strings;
    /**
     * Cache parallel to strings; a slot is written the first time decryptString decodes it and
     * returned directly on every later call for that slot.
     */
    private static final String[] decodedCache;

    /**
     * With strict false, no checks run. Under strict, a positive key reads the pad count from
     * data[0]; a nonzero count then needs at least two bytes and a value of 0 to 7, so {3, (byte)
     * 0xF8} and {0} pass while {9, 0} fails. A negative key takes the length as the count and
     * rejects arrays longer than two bytes. A zero key also takes the length as the count, so
     * arrays of length 1 or longer than 7 are rejected and an empty one passes.
     */
    SealedBytes(byte[] data, boolean strict, long key) {
        super();
        String tag = Guard.tag();
        // When Guard.tag() returns null, every check and the store are skipped, leaving data null.
        if (tag != null) {
            if (strict) {
                if (null == data) {
                    // The slot decryptString reads depends on the key's low 16 bits, so the same
                    // id pair can select different messages under different keys.
                    throw new NullPointerException(decryptString(-1035453000 - 12114, -1035453000 - -9622, (int) key));
                }

                int length = data.length;
                int padBits;
                if (key <= 0L) {
                    padBits = length;
                } else {
                    if (length < 1) {
                        throw new IllegalArgumentException(decryptString(-1035453000 - 12119, -1035453000 - 13002,
                                (int) key));
                    }
                    // & 255 reads the first byte as unsigned, so (byte) 0xF8 counts as 248 and
                    // fails the upper bound below instead of passing as a negative number.
                    padBits = data[0] & 255;
                }

                if (padBits > 0) {
                    if (key < 0L) {
                        // Here the count is the length, so arrays of one or two bytes pass and
                        // three or more fail.
                        if (length > 2) {
                            throw new IllegalArgumentException(decryptString(-1035453000 - 12117, -1035453000 - 15148,
                                    (int) key));
                        }
                    } else {
                        // A nonzero count needs the count byte plus at least one content byte
                        // whose low bits it can mark unused.
                        if (length < 2) {
                            throw new IllegalArgumentException(decryptString(-1035453000 - 12120, -1035453000 - -8087,
                                    (int) key));
                        }
                        if (padBits > 7) {
                            throw new IllegalArgumentException(decryptString(-1035453000 - 12117, -1035453000 - 15148,
                                    (int) key));
                        }
                    }
                }
            }

            // Stored without copying, so later writes by the caller change the contents seen
            // through this field.
            this.data = data;
        }
    }

    /**
     * Checks padBits against the data when Guard.tag() is non-null, then hands contentKey, the
     * array and the count narrowed to a byte to a static method found through ReflectionHelper,
     * keeping the array it returns. Empty data under a positive key requires padBits 0, and
     * negative counts are always rejected. InvocationTargetException is unwrapped so the builder's
     * own exception reaches the caller, and rethrow passes any throwable on unchecked.
     */
    SealedBytes(byte[] data, long key, int padBits) {
        super();
        try {
            // The builder receives this mixed key, while the method lookup below uses the raw key.
            long contentKey = key ^ 0x446779ef728L;
            String tag = Guard.tag();
            if (tag != null) {
                if (data == null) {
                    throw new NullPointerException(decryptString(757846740 - (char) -29852,
                            -757846740 - -(char) -30938, (int) key));
                }
            }

            // Read even when Guard.tag() is null, in which case a null array ends here with the
            // JVM's own NullPointerException.
            int length = data.length;
            // With Guard.tag() null no range checks run and padBits reaches the builder as given.
            if (tag != null) {
                if (length == 0 && key > 0L && padBits != 0) {
                    throw new IllegalArgumentException(decryptString(757846740 - (char) -29853, -757846740 - -25127,
                            (int) key));
                }
                // the upper bound is skipped only for non-empty data under a negative key
                if ((length == 0 || key >= 0L) && padBits > 7) {
                    throw new IllegalArgumentException(decryptString(757846740 - (char) -29854, -757846740 - -26699,
                            (int) key));
                }
                if (padBits < 0) {
                    throw new IllegalArgumentException(decryptString(757846740 - (char) -29854, -757846740 - -26699,
                            (int) key));
                }
            }

            // (byte) padBits keeps only the low eight bits; counts that passed the checks fit,
            // while an unchecked 300 would arrive as 44.
            Object[] arguments = ReflectionHelper.packArguments(contentKey, data, (byte) padBits);
            Method method = ReflectionHelper.findMethod(3913409332228263529L, key);
            byte[] contents;
            try {
                contents = (byte[]) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping keeps the builder's original exception type rather than the
                // reflective wrapper.
                throw e.getTargetException();
            }
            this.data = contents;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Gets encoded bytes by invoking a reflectively found instance method with encodeKey, then
     * renders them as '#' followed by two characters per byte from a char table fetched by field
     * lookup, high nibble first. With a positive key and a non-null Guard.tag(), bytes {0x3C,
     * 0x05} produce '#' plus the table entries at indices 3, 12, 0 and 5, five characters in all,
     * matching the 1 + 2n capacity. An IOException from encoding becomes a CodecException carrying
     * a decoded prefix, the original message, exceptionKey and the IOException as cause.
     */
    @Override
    public String toHexString(long key) throws IllegalAccessException {
        try {
            long encodeKey = key ^ 0x1055b2f7125eL;
            long exceptionKey = key ^ 0x3ef174cf0fa6L;
            String tag = Guard.tag();
            byte[] encoded;
            try {
                Object[] arguments = ReflectionHelper.packArguments(encodeKey);
                Method method = ReflectionHelper.findMethod(8310706518387544286L, key);
                try {
                    encoded = (byte[]) method.invoke(this, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                throw new CodecException(decryptString(1449372060 + 22737, -1449372060 + -(char) -13723, (int) key)
                        + e.getMessage(), exceptionKey, e);
            }

            StringBuffer buffer = new StringBuffer(1 + encoded.length * 2);
            buffer.append('#');
            int i = 0;
            bytes:
            while (i != encoded.length) {
                byte b = encoded[i];
                // b is a signed byte, so b >>> 4 works on its sign-extended int; & 15 still yields
                // the high nibble, e.g. (byte) 0xF0 is -16, shifts to 0x0FFFFFFF and masks to 15.
                buffer.append(((char[]) ReflectionHelper.findField(8310797288639849736L, key).get(null))[b >>> 4 & 15]);
                while (true) {
                    // Only a positive key appends the low nibble and advances i; a non-null
                    // Guard.tag() then returns to the outer loop for the next byte.
                    if (key > 0L) {
                        buffer.append(((char[]) ReflectionHelper.findField(8310797288639849736L, key).get(null))[b & 15]);
                        // With Guard.tag() null the output stops after the first byte's two
                        // characters.
                        if (tag == null) {
                            break bytes;
                        }
                        ++i;
                    }
                    if (tag != null) {
                        continue bytes;
                    }
                    if (key > 0L) {
                        break bytes;
                    }
                }
            }

            return buffer.toString();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Delegates to an instance method found by id under a fixed key, passing that key mixed with a
     * constant, and returns its String unchanged.
     */
    @Override
    public String toString() {
        try {
            long key = 20250521101934L;
            Object[] arguments = ReflectionHelper.packArguments(key ^ 0x2a04a77990d7L);
            Method method = ReflectionHelper.findMethod(-2052765533397766926L, key);
            try {
                return (String) method.invoke(this, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Combines a hash from a reflectively found static helper over the byte field with the last
     * byte after its unused low bits are cleared. With Guard.tag() non-null, arrays shorter than
     * two bytes hash to 1 and the pad count comes from the first byte; the helper receives the
     * array, 0, hashKey and the last index.
     */
    @Override
    public int hashCode() {
        try {
            long key = 85613469980981L;
            long hashKey = key ^ 0x729d85a1f8adL;
            String tag = Guard.tag();
            int value = ((byte[]) ReflectionHelper.findField(6690161360005348172L, key).get(this)).length;
            // Used only when Guard.tag() is null, making the count length & 2, so 0 or 2; a length
            // of 6 gives 2.
            int mask = 2;
            if (tag != null) {
                if (value < 2) {
                    return 1;
                }

                value = ((byte[]) ReflectionHelper.findField(6690161360005348172L, key).get(this))[0];
                mask = 255;
            }

            int padBits = value & mask;
            int last = ((byte[]) ReflectionHelper.findField(6690161360005348172L, key).get(this)).length - 1;
            // 255 << padBits clears the low padBits bits; with a count of 3 the mask is 0x7F8, so
            // a last byte 0xFF becomes 0xF8, which is -8 as a byte.
            byte lastByte = (byte) (((byte[]) ReflectionHelper.findField(6690161360005348172L, key).get(this))[last]
                    & 255 << padBits);
            Object[] arguments = ReflectionHelper.packArguments(
                    (byte[]) ReflectionHelper.findField(6690161360005348172L, key).get(this), 0, hashKey, last);
            Method method = ReflectionHelper.findMethod(6690348953850024681L, key);
            int hash;
            try {
                hash = (Integer) method.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // lastByte is sign-extended in the XOR, so -8 (0xFFFFFFF8) flips bits 3 to 31 of hash
            // * 257; arrays differing only in unused bits give the same value from this term.
            return hash * 257 ^ lastByte;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Compares this holder's byte field with another SealedBytes' field, ignoring the unused low
     * bits of the last byte. With a positive key and non-null Guard.tag(), lengths must match, a
     * one-byte array matches at once, every byte before the last must be equal, and the last bytes
     * must agree under 255 << padBits. Example: {3, (byte) 0xA8} and {3, (byte) 0xAF} both mask
     * with 0xF8 to 0xA8 and compare equal.
     */
    @Override
    boolean sameContent(ByteView byteView, long key) {
        try {
            String tag = Guard.tag();
            // Arguments of another type are turned away here only when Guard.tag() is non-null.
            if (tag != null && !(byteView instanceof SealedBytes)) {
                return false;
            }

            SealedBytes other = (SealedBytes) byteView;
            // Both arrays come from the same field lookup, one read from this and one from other.
            byte[] bytes = (byte[]) ReflectionHelper.findField(-6037588023277237342L, key).get(this);
            byte[] otherBytes = (byte[]) ReflectionHelper.findField(-6037588023277237342L, key).get(other);
            int length = bytes.length;
            int left = otherBytes.length;
            int right = length;
            // left and right are reused: first as the two lengths, then as length and 1, so that
            // last below becomes length - 1.
            if (key > 0L && tag != null) {
                if (left != right) {
                    return false;
                }
                left = length;
                right = 1;
            }
            if (tag != null) {
                // After a positive-key length match this tests length == 1, accepting single-byte
                // arrays; otherwise it compares the two lengths, so equal lengths under a
                // non-positive key return true here.
                if (left == right) {
                    return true;
                }
                left = length;
                right = 1;
            }

            // Index of the last byte; the loop compares each byte before it exactly, the count
            // byte at index 0 included.
            int last = left - right;
            int index = 0;
            while (index < last) {
                byte current = bytes[index];
                // With Guard.tag() null the loop ends on its first pass, returning the low bit of
                // the first byte.
                if (tag == null) {
                    return (current & 1) != 0;
                }
                if (current != otherBytes[index]) {
                    return false;
                }
                index++;
            }

            // the first byte holds the number of unused bits in the last byte
            int padBits = bytes[0] & 0xff;
            byte lastByte = bytes[last];
            int mask = 255;
            if (key < 0L) {
                if (tag != null && lastByte != mask) {
                    return false;
                }
            } else {
                // With a count of 3, 255 << 3 is 0x7F8, and only its low byte 0xF8 survives the
                // byte cast below, so the three unused bits drop out.
                mask <<= padBits;
            }

            byte masked = (byte) (lastByte & mask);
            // The other side is always masked with 255 << padBits, using this array's count,
            // whatever the key's sign.
            byte otherMasked = (byte) (otherBytes[last] & 255 << padBits);
            byte result = masked;
            if (tag != null) {
                // Reduced to 1 or 0 so bit 0 below reports equality; with Guard.tag() null the
                // result is the masked byte's own low bit.
                result = masked == otherMasked ? (byte) 1 : (byte) 0;
            }
            return (result & 1) != 0;
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Builds a MutableBytes over the byte field, splitting packed into bits 63 to 48 as a short,
     * bits 47 to 16 as an int and bits 15 to 0 as a short; packed 0x0001000000020003L yields 1, 2
     * and 3. The short casts keep 16 bits, so a top part of 0x8000 arrives as -32768.
     */
    @Override
    ByteView copy(long key) {
        try {
            long packed = key ^ 0x672cc883e08fL;
            return new MutableBytes((byte[]) ReflectionHelper.findField(21994030087530458L, key).get(this),
                    (short) (int) (packed >>> 48), (int) (packed << 16 >>> 32), false,
                    (short) (int) (packed << 48 >>> 48));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Wraps the byte field in a BytesSlice, passing the key mixed with a constant and false; this
     * code passes the array by reference.
     */
    @Override
    ByteView asView(long key) {
        try {
            return new BytesSlice(key ^ 0x3013cc894caL,
                    (byte[]) ReflectionHelper.findField(2471098106386499039L, key).get(this), false);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns its argument unchanged, typed as Exception.
     */
    private static Exception passThrough(Exception e) {
        return e;
    }

    /**
     * Maps id to a slot of strings by XORing it with the key and a constant and keeping the low 16
     * bits, and returns the cached text when present. Otherwise the low byte of the first encoded
     * char selects a shift from the fixed mapping below, and seed ^ key supplies two starting
     * keys, its low byte and its second byte, each reduced by the shift modulo 256. Because the
     * cache is checked by slot only, later calls for a decoded slot return it whatever seed they
     * pass.
     */
    private static String decryptString(int id, int seed, int key) {
        id = (id ^ key ^ '\u74d3') & '\uffff';
        if (decodedCache[id] == null) {
            char[] chars = strings[id].toCharArray();
            int shift;
            switch (chars[0] & 255) {
                case 0:
                    shift = 7;
                    break;
                case 1:
                    shift = 120;
                    break;
                case 2:
                    shift = 245;
                    break;
                case 3:
                    shift = 204;
                    break;
                case 4:
                    shift = 32;
                    break;
                case 5:
                    shift = 246;
                    break;
                case 6:
                    shift = 138;
                    break;
                case 7:
                    shift = 191;
                    break;
                case 8:
                    shift = 186;
                    break;
                case 9:
                    shift = 66;
                    break;
                case 10:
                    shift = 110;
                    break;
                case 11:
                    shift = 15;
                    break;
                case 12:
                    shift = 39;
                    break;
                case 13:
                    shift = 2;
                    break;
                case 14:
                    shift = 79;
                    break;
                case 15:
                    shift = 35;
                    break;
                case 16:
                    shift = 67;
                    break;
                case 17:
                    shift = 77;
                    break;
                case 18:
                    shift = 72;
                    break;
                case 19:
                    shift = 141;
                    break;
                case 20:
                    shift = 71;
                    break;
                case 21:
                    shift = 139;
                    break;
                case 22:
                    shift = 157;
                    break;
                case 23:
                    shift = 190;
                    break;
                case 24:
                    shift = 223;
                    break;
                case 25:
                    shift = 107;
                    break;
                case 26:
                    shift = 244;
                    break;
                case 27:
                    shift = 95;
                    break;
                case 28:
                    shift = 122;
                    break;
                case 29:
                    shift = 130;
                    break;
                case 30:
                    shift = 146;
                    break;
                case 31:
                    shift = 176;
                    break;
                case 32:
                    shift = 174;
                    break;
                case 33:
                    shift = 206;
                    break;
                case 34:
                    shift = 99;
                    break;
                case 35:
                    shift = 84;
                    break;
                case 36:
                    shift = 30;
                    break;
                case 37:
                    shift = 192;
                    break;
                case 38:
                    shift = 127;
                    break;
                case 39:
                    shift = 53;
                    break;
                case 40:
                    shift = 33;
                    break;
                case 41:
                    shift = 134;
                    break;
                case 42:
                    shift = 235;
                    break;
                case 43:
                    shift = 94;
                    break;
                case 44:
                    shift = 216;
                    break;
                case 45:
                    shift = 70;
                    break;
                case 46:
                    shift = 243;
                    break;
                case 47:
                    shift = 100;
                    break;
                case 48:
                    shift = 9;
                    break;
                case 49:
                    shift = 21;
                    break;
                case 50:
                    shift = 86;
                    break;
                case 51:
                    shift = 115;
                    break;
                case 52:
                    shift = 43;
                    break;
                case 53:
                    shift = 201;
                    break;
                case 54:
                    shift = 249;
                    break;
                case 55:
                    shift = 85;
                    break;
                case 56:
                    shift = 210;
                    break;
                case 57:
                    shift = 17;
                    break;
                case 58:
                    shift = 91;
                    break;
                case 59:
                    shift = 148;
                    break;
                case 60:
                    shift = 119;
                    break;
                case 61:
                    shift = 118;
                    break;
                case 62:
                    shift = 183;
                    break;
                case 63:
                    shift = 63;
                    break;
                case 64:
                    shift = 140;
                    break;
                case 65:
                    shift = 1;
                    break;
                case 66:
                    shift = 238;
                    break;
                case 67:
                    shift = 253;
                    break;
                case 68:
                    shift = 59;
                    break;
                case 69:
                    shift = 12;
                    break;
                case 70:
                    shift = 113;
                    break;
                case 71:
                    shift = 215;
                    break;
                case 72:
                    shift = 136;
                    break;
                case 73:
                    shift = 68;
                    break;
                case 74:
                    shift = 137;
                    break;
                case 75:
                    shift = 55;
                    break;
                case 76:
                    shift = 108;
                    break;
                case 77:
                    shift = 155;
                    break;
                case 78:
                    shift = 255;
                    break;
                case 79:
                    shift = 131;
                    break;
                case 80:
                    shift = 31;
                    break;
                case 81:
                    shift = 165;
                    break;
                case 82:
                    shift = 213;
                    break;
                case 83:
                    shift = 233;
                    break;
                case 84:
                    shift = 169;
                    break;
                case 85:
                    shift = 193;
                    break;
                case 86:
                    shift = 98;
                    break;
                case 87:
                    shift = 18;
                    break;
                case 88:
                    shift = 103;
                    break;
                case 89:
                    shift = 116;
                    break;
                case 90:
                    shift = 160;
                    break;
                case 91:
                    shift = 150;
                    break;
                case 92:
                    shift = 45;
                    break;
                case 93:
                    shift = 248;
                    break;
                case 94:
                    shift = 60;
                    break;
                case 95:
                    shift = 151;
                    break;
                case 96:
                    shift = 199;
                    break;
                case 97:
                    shift = 153;
                    break;
                case 98:
                    shift = 19;
                    break;
                case 99:
                    shift = 80;
                    break;
                case 100:
                    shift = 227;
                    break;
                case 101:
                    shift = 96;
                    break;
                case 102:
                    shift = 171;
                    break;
                case 103:
                    shift = 251;
                    break;
                case 104:
                    shift = 241;
                    break;
                case 105:
                    shift = 101;
                    break;
                case 106:
                    shift = 208;
                    break;
                case 107:
                    shift = 195;
                    break;
                case 108:
                    shift = 158;
                    break;
                case 109:
                    shift = 73;
                    break;
                case 110:
                    shift = 16;
                    break;
                case 111:
                    shift = 161;
                    break;
                case 112:
                    shift = 219;
                    break;
                case 113:
                    shift = 168;
                    break;
                case 114:
                    shift = 42;
                    break;
                case 115:
                    shift = 10;
                    break;
                case 116:
                    shift = 44;
                    break;
                case 117:
                    shift = 36;
                    break;
                case 118:
                    shift = 175;
                    break;
                case 119:
                    shift = 74;
                    break;
                case 120:
                    shift = 54;
                    break;
                case 121:
                    shift = 50;
                    break;
                case 122:
                    shift = 147;
                    break;
                case 123:
                    shift = 222;
                    break;
                case 124:
                    shift = 209;
                    break;
                case 125:
                    shift = 57;
                    break;
                case 126:
                    shift = 8;
                    break;
                case 127:
                    shift = 109;
                    break;
                case 128:
                    shift = 29;
                    break;
                case 129:
                    shift = 242;
                    break;
                case 130:
                    shift = 231;
                    break;
                case 131:
                    shift = 56;
                    break;
                case 132:
                    shift = 23;
                    break;
                case 133:
                    shift = 178;
                    break;
                case 134:
                    shift = 254;
                    break;
                case 135:
                    shift = 47;
                    break;
                case 136:
                    shift = 182;
                    break;
                case 137:
                    shift = 194;
                    break;
                case 138:
                    shift = 46;
                    break;
                case 139:
                    shift = 135;
                    break;
                case 140:
                    shift = 3;
                    break;
                case 141:
                    shift = 104;
                    break;
                case 142:
                    shift = 124;
                    break;
                case 143:
                    shift = 76;
                    break;
                case 144:
                    shift = 200;
                    break;
                case 145:
                    shift = 89;
                    break;
                case 146:
                    shift = 14;
                    break;
                case 147:
                    shift = 149;
                    break;
                case 148:
                    shift = 143;
                    break;
                case 149:
                    shift = 51;
                    break;
                case 150:
                    shift = 202;
                    break;
                case 151:
                    shift = 20;
                    break;
                case 152:
                    shift = 225;
                    break;
                case 153:
                    shift = 129;
                    break;
                case 154:
                    shift = 163;
                    break;
                case 155:
                    shift = 117;
                    break;
                case 156:
                    shift = 164;
                    break;
                case 157:
                    shift = 0;
                    break;
                case 158:
                    shift = 214;
                    break;
                case 159:
                    shift = 34;
                    break;
                case 160:
                    shift = 48;
                    break;
                case 161:
                    shift = 187;
                    break;
                case 162:
                    shift = 142;
                    break;
                case 163:
                    shift = 83;
                    break;
                case 164:
                    shift = 52;
                    break;
                case 165:
                    shift = 173;
                    break;
                case 166:
                    shift = 156;
                    break;
                case 167:
                    shift = 237;
                    break;
                case 168:
                    shift = 5;
                    break;
                case 169:
                    shift = 132;
                    break;
                case 170:
                    shift = 37;
                    break;
                case 171:
                    shift = 170;
                    break;
                case 172:
                    shift = 102;
                    break;
                case 173:
                    shift = 22;
                    break;
                case 174:
                    shift = 212;
                    break;
                case 175:
                    shift = 181;
                    break;
                case 176:
                    shift = 203;
                    break;
                case 177:
                    shift = 172;
                    break;
                case 178:
                    shift = 145;
                    break;
                case 179:
                    shift = 11;
                    break;
                case 180:
                    shift = 166;
                    break;
                case 181:
                    shift = 217;
                    break;
                case 182:
                    shift = 198;
                    break;
                case 183:
                    shift = 62;
                    break;
                case 184:
                    shift = 105;
                    break;
                case 185:
                    shift = 97;
                    break;
                case 186:
                    shift = 162;
                    break;
                case 187:
                    shift = 159;
                    break;
                case 188:
                    shift = 40;
                    break;
                case 189:
                    shift = 61;
                    break;
                case 190:
                    shift = 4;
                    break;
                case 191:
                    shift = 226;
                    break;
                case 192:
                    shift = 24;
                    break;
                case 193:
                    shift = 220;
                    break;
                case 194:
                    shift = 189;
                    break;
                case 195:
                    shift = 232;
                    break;
                case 196:
                    shift = 58;
                    break;
                case 197:
                    shift = 82;
                    break;
                case 198:
                    shift = 106;
                    break;
                case 199:
                    shift = 13;
                    break;
                case 200:
                    shift = 49;
                    break;
                case 201:
                    shift = 121;
                    break;
                case 202:
                    shift = 152;
                    break;
                case 203:
                    shift = 221;
                    break;
                case 204:
                    shift = 247;
                    break;
                case 205:
                    shift = 128;
                    break;
                case 206:
                    shift = 207;
                    break;
                case 207:
                    shift = 230;
                    break;
                case 208:
                    shift = 133;
                    break;
                case 209:
                    shift = 144;
                    break;
                case 210:
                    shift = 239;
                    break;
                case 211:
                    shift = 218;
                    break;
                case 212:
                    shift = 211;
                    break;
                case 213:
                    shift = 228;
                    break;
                case 214:
                    shift = 197;
                    break;
                case 215:
                    shift = 154;
                    break;
                case 216:
                    shift = 196;
                    break;
                case 217:
                    shift = 185;
                    break;
                case 218:
                    shift = 179;
                    break;
                case 219:
                    shift = 65;
                    break;
                case 220:
                    shift = 93;
                    break;
                case 221:
                    shift = 205;
                    break;
                case 222:
                    shift = 92;
                    break;
                case 223:
                    shift = 184;
                    break;
                case 224:
                    shift = 180;
                    break;
                case 225:
                    shift = 28;
                    break;
                case 226:
                    shift = 38;
                    break;
                case 227:
                    shift = 87;
                    break;
                case 228:
                    shift = 188;
                    break;
                case 229:
                    shift = 240;
                    break;
                case 230:
                    shift = 111;
                    break;
                case 231:
                    shift = 75;
                    break;
                case 232:
                    shift = 81;
                    break;
                case 233:
                    shift = 250;
                    break;
                case 234:
                    shift = 125;
                    break;
                case 235:
                    shift = 41;
                    break;
                case 236:
                    shift = 236;
                    break;
                case 237:
                    shift = 88;
                    break;
                case 238:
                    shift = 27;
                    break;
                case 239:
                    shift = 224;
                    break;
                case 240:
                    shift = 112;
                    break;
                case 241:
                    shift = 123;
                    break;
                case 242:
                    shift = 26;
                    break;
                case 243:
                    shift = 25;
                    break;
                case 244:
                    shift = 126;
                    break;
                case 245:
                    shift = 90;
                    break;
                case 246:
                    shift = 78;
                    break;
                case 247:
                    shift = 229;
                    break;
                case 248:
                    shift = 114;
                    break;
                case 249:
                    shift = 6;
                    break;
                case 250:
                    shift = 69;
                    break;
                case 251:
                    shift = 167;
                    break;
                case 252:
                    shift = 177;
                    break;
                case 253:
                    shift = 64;
                    break;
                case 254:
                    shift = 234;
                    break;
                default:
                    shift = 252;
            }

            // Example: a low byte of 0x10 with a shift of 0x30 gives 16 - 48 = -32, which wraps to
            // 224.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // even and odd positions use separate rolling keys fed by the decoded chars
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by 3, e.g. 0x01
                    // becomes 0x20, before the decoded char is mixed in; only each char's low byte
                    // is changed and only that byte reaches the next key.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }

            // Interned so equal texts share one instance; once stored, this slot is never decoded
            // again.
            decodedCache[id] = (new String(chars)).intern();
        }

        return decodedCache[id];
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Decodes the string table from two packed texts, then builds the shared accessor and the
        // hex digit table; the seed, the XOR of two constants, goes to ClassAccessor.
        long seed = 0x130ad236d567L ^ 0x3753d179382L;
        String[] decoded = new String[8];
        int count = 0;
        // each packed chunk is followed by the length of the next one
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk, which has no length char in front of it.
        char chunkLength = '\u0015';
        // Starts at -1 because each pass first steps over one char, which for every chunk after
        // the first is its length char.
        int position = -1;
        // Mixed into each char of the first text; the second text switches to 115.
        int key = 28;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period seven over char positions and restarts with each
                // chunk, since index begins at 0 per chunk.
                switch (index % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 120;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 95;
                        break;
                    default:
                        mask = 46;
                }
                // Each char is XORed with key ^ mask; with key 28 at position 0 that is 28 ^ 97 =
                // 125.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // count is shared by both texts, so the second text's chunks take the slots after the
            // first's.
            decoded[count++] = new String(chars).intern();

            // Moves past the chunk; any char there is the next length, and the position++ at the
            // loop top skips it.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Stops once both texts are used up; otherwise resets text, length, position and key
            // for the second one.
            if (lastPart) {
                break;
            }

            packed = "";
            packedLength = "".length();
            chunkLength = '0';
            position = -1;
            key = 115;
            lastPart = true;
        }

        // Assigned only after both texts are decoded, so decryptString sees the complete table.
        strings = decoded;
        // Same eight slots as strings, all null until decryptString first fills them.
        decodedCache = new String[8];
        accessor = new ClassAccessor(SealedBytes.class, 3, seed);
        HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    }
}
