/*
 * Keeps an array of CallTarget objects, a second CallTarget, an Object[] sized from a CallTarget[]
 * field, one boolean and two int fields, and after construction its methods reach fields and
 * methods only through ReflectionBridge, which maps a numeric key plus a per-call seed to a Field
 * or Method. invokeOrSet checks int fields and a decoded property name, then calls a resolved
 * method on each target and stores the new value at the index of each target that answers true;
 * getValue returns either element 0 or a whole Object[]. increment and decrement move an int field
 * when the property matches a decoded name, and tryAcquire and release count up and down and can
 * clear stored values. Each method branches on RuntimeFlags.isPrimary or isSecondary, read fresh
 * on every call.
 */
package com.intellij.ide.dynamicplugins;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

/**
 * Every method wraps its body in a catch of Throwable that rethrows through sneakyThrow, so
 * checked reflection exceptions leave unchanged even though no method declares them.
 */
class PropertyBinding implements Accessor {
    /**
     * Stored as given, without a copy or null check, so later writes into the caller's array are
     * visible through this field.
     */
    final CallTarget[] properties;
    final CallTarget productCode;
    // These fields are read and written through ReflectionBridge only.
    private      boolean resolved;
    private      int count;
    private      int state;
    /**
     * Final, so its length is fixed once the constructor sizes it.
     */
    private final Object[] values;

    /**
     * seed is used only to resolve the field that sizes the values array; it is not stored.
     */
    PropertyBinding(CallTarget[] properties, CallTarget productCode, long seed) {
        try {
            this.properties = properties;
            this.productCode = productCode;
            // This read comes after both assignments above, so a CallTarget[] field of this
            // instance is already set when its length is taken; a null array here throws
            // NullPointerException.
            this.values = new Object[((CallTarget[]) ReflectionBridge.field(-1721108794854954912L, seed).get(this)).length];
        } catch (Throwable t) {
            // Any failure leaves the constructor through sneakyThrow, so no partly built instance
            // is handed back.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns null, element 0 of an Object[] field, or that whole array, chosen from the sign of
     * seed, isSecondary, a boolean field and sometimes the array length; the Object return type
     * lets both shapes come back.
     */
    Object getValue(long seed) {
        try {
            boolean secondary = RuntimeFlags.isSecondary();
            // The boolean is folded to 0 or 1 so it can be compared with expected, and the same
            // variable can later hold an array length.
            int flag = ReflectionBridge.field(-2454802548749918716L, seed).getBoolean(this) ? 1 : 0;
            int expected = secondary ? 1 : 0;
            // A non-negative seed forces expected to 1; a negative seed keeps 1 when secondary and
            // 0 otherwise. Example: seed -3, not secondary, boolean false gives flag 0 equal to
            // expected 0, so element 0 is returned.
            if (seed >= 0L) {
                if (!secondary) {
                    // Non-secondary callers with a clear boolean and a non-negative seed get null
                    // before any array is read.
                    if (flag == 0) {
                        return null;
                    }
                    if (seed == 0L) {
                        // always fails with a ClassCastException
                        return (Object[]) (Object) this;
                    }
                    // flag becomes the array length, and with expected 1 a one-element array
                    // yields its single element while any other length yields the array itself;
                    // for example, length 3 returns the array.
                    flag = ((Object[]) ReflectionBridge.field(-2454867776343898945L, seed).get(this)).length;
                }
                expected = 1;
            }
            if (flag == expected) {
                // Needs a non-empty array; an empty one throws ArrayIndexOutOfBoundsException,
                // which leaves through sneakyThrow.
                return ((Object[]) ReflectionBridge.field(-2454867776343898945L, seed).get(this))[0];
            }
            // The cast only checks the type; the array is returned as stored, not copied.
            return (Object[]) ReflectionBridge.field(-2454867776343898945L, seed).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Passes a gate of two int fields and the RuntimeFlags state before doing any work; the early
     * exits for primary callers return true, and only non-primary callers can get false, from the
     * low bit of an int field. Once the gate passes, it may set a boolean field from one
     * reflective call on a stored object, then offers the property to each target and writes
     * newValue into an Object[] at every index whose call answered true.
     */
    @Override
    public boolean invokeOrSet(long value, String property, String newValue) {
        try {
            boolean primary = RuntimeFlags.isPrimary();
            // value serves as the seed for every ReflectionBridge lookup and also supplies the low
            // 32 bits used as the mask when decoding the property name.
            int current = ReflectionBridge.field(-1430605029315653259L, value).getInt(this);
            int expected = primary ? 1 : 0;
            // A non-negative value forces expected to 1; a negative value keeps 1 for primary
            // callers and 0 otherwise.
            if (value >= 0L) {
                if (!primary) {
                    // Non-primary with a non-negative value reports only the low bit: a field
                    // value of 3 gives true, 2 gives false.
                    return (current & 1) != 0;
                }
                expected = 1;
            }
            // A null property returns true here, which is what lets property.equals below run
            // without a null check.
            if (current != expected || property == null) {
                return true;
            }
            current = ReflectionBridge.field(-1430675657056644343L, value).getInt(this);
            // A non-primary caller reaches this only with a negative value and a first field of 0;
            // the answer is the low bit of the second field.
            if (!primary) {
                return (current & 1) != 0;
            }
            // Primary callers continue only when the second int field holds exactly 2; any other
            // value returns true with nothing changed.
            if (current != 2) {
                return true;
            }
            // The constant expressions fold at compile time, and decodeString caches its result,
            // so repeated calls compare against the same interned String.
            if (property.equals(decodeString(428729970 - 524, 428729970 - 3787, (int) (value & 0xFFFF_FFFFL)))) {
                Object target = ReflectionBridge.field(-1430487972858614278L, value).get(this);
                // The stored object's method receives newValue here, whereas the loop below passes
                // property to each target through the same resolved method.
                Object[] arguments = ReflectionBridge.args(newValue);
                Method method = ReflectionBridge.method(-1447017440937257702L, value);
                boolean matched;
                try {
                    // The result is unboxed, so a method returning null throws
                    // NullPointerException at this point.
                    matched = ((Boolean) method.invoke(target, arguments)).booleanValue();
                } catch (InvocationTargetException e) {
                    // Unwrapping InvocationTargetException rethrows the called method's own
                    // exception, which the outer catch passes on unchanged.
                    throw e.getTargetException();
                }
                // This method only ever sets the boolean to true, never back to false.
                if (matched) {
                    ReflectionBridge.field(-1429101412741500992L, value).setBoolean(this, true);
                }
            }
            // The array and its length are read back through ReflectionBridge on every iteration,
            // so the bound follows whatever the field holds at each step.
            for (int i = 0; i < ((CallTarget[]) ReflectionBridge.field(-1429311788169253801L, value).get(this)).length; i++) {
                CallTarget[] targets = (CallTarget[]) ReflectionBridge.field(-1429311788169253801L, value).get(this);
                Object result = targets;
                // Only a non-negative value calls the target; otherwise result keeps the array
                // reference assigned just above.
                if (value >= 0L) {
                    CallTarget target = targets[i];
                    Object[] arguments = ReflectionBridge.args(property);
                    Method method = ReflectionBridge.method(-1447017440937257702L, value);
                    try {
                        result = method.invoke(target, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Example with three targets answering true, false, true: newValue is written at
                // indexes 0 and 2 and index 1 keeps its old entry. The Object[] written must be at
                // least as long as the target array.
                if (((Boolean) result).booleanValue()) {
                    ((Object[]) ReflectionBridge.field(-1429177085695806085L, value).get(this))[i] = newValue;
                }
            }
            // Returns true whether or not any target matched, so the result does not tell callers
            // whether values changed.
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Adds one to an int field when property equals a decoded name and the caller is primary;
     * non-primary callers only learn whether the name matches, and nothing is changed.
     */
    @Override
    public boolean increment(String property, char keyHigh, short keyMiddle, int keyLow) {
        try {
            // Packs three parts into one long: keyHigh fills bits 48 to 63, keyMiddle bits 32 to
            // 47 after the unsigned shift drops its sign extension, and keyLow bits 0 to 31.
            // Example: keyHigh 1, keyMiddle -1, keyLow -1 gives 0x0001FFFFFFFFFFFF.
            long seed = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            boolean primary = RuntimeFlags.isPrimary();
            // Calling equals on the decoded String means a null property simply fails to match.
            boolean equals = decodeString(-1985972640 + 23093, -1985972640 + 34554, (int) (seed & 0xFFFF_FFFFL)).equals(property);
            if (!primary) {
                return equals;
            }
            // A mismatch returns false for primary callers, whereas decrement returns true in the
            // same case.
            if (!equals) {
                return false;
            }
            // The read and the write are two separate reflective calls; adding one to
            // Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
            int updated = ReflectionBridge.field(-2821665031036476025L, seed).getInt(this) + 1;
            ReflectionBridge.field(-2821665031036476025L, seed).setInt(this, updated);
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Follows the same steps as increment with a different decoded name and parameter order,
     * subtracting one instead; a primary caller gets true on a mismatch as well as on a match.
     */
    @Override
    public boolean decrement(char keyHigh, String property, short keyMiddle, int keyLow) {
        try {
            // Same packing as in increment, so the same three parts yield the same seed and mask.
            long seed = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            boolean primary = RuntimeFlags.isPrimary();
            // Only the low 32 bits of seed reach decodeString as the mask; the bits from keyHigh
            // and keyMiddle affect only the ReflectionBridge lookups.
            boolean equals = decodeString(1495770840 - 55877, -1495770840 + 49573, (int) (seed & 0xFFFF_FFFFL)).equals(property);
            if (!primary) {
                return equals;
            }
            if (!equals) {
                return true;
            }
            // No floor at zero is applied; subtracting one from Integer.MIN_VALUE wraps to
            // Integer.MAX_VALUE.
            int updated = ReflectionBridge.field(-4264275307408918142L, seed).getInt(this) - 1;
            ReflectionBridge.field(-4264275307408918142L, seed).setInt(this, updated);
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Counts an attempt for primary callers with a positive seed, then admits the caller only
     * while two int fields stay within small limits: the second field at most 1 and, for primary
     * callers, the counted field at most 2. Non-primary callers only compare the second field with
     * 1 and change nothing.
     */
    @Override
    public boolean tryAcquire(String mode, long seed) {
        try {
            boolean primary = RuntimeFlags.isPrimary();
            // A zero or negative seed skips the count, so the later check reads the counter as it
            // was.
            if (seed > 0L && primary) {
                int updated = ReflectionBridge.field(-924790330993013754L, seed).getInt(this) + 1;
                ReflectionBridge.field(-924790330993013754L, seed).setInt(this, updated);
                // A non-null mode returns false after the count has already been raised; this
                // method does not lower it again.
                if (mode != null) {
                    return false;
                }
            }
            int current = ReflectionBridge.field(-924860492983972230L, seed).getInt(this);
            int limit = 1;
            if (primary) {
                // The second field is checked first, so a value above 1 returns false before the
                // counter is read again.
                if (current > limit) {
                    return false;
                }
                // Example: primary, seed 5, mode null, counter 1 raised to 2 and second field 0; 0
                // is not above 1 and 2 is within 2, so the call returns true, while the next such
                // call raises the counter to 3 and returns false.
                current = ReflectionBridge.field(-924790330993013754L, seed).getInt(this);
                limit = 2;
            }
            return current <= limit;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Works out a result, then lowers one int field by one on both normal and exceptional exits.
     * With mode null and not secondary, the first int field at 1 and the lowered field at 2, it
     * clears each element of an Object[] field unless a boolean field is set.
     */
    @Override
    public boolean release(@Nullable String mode, long seed) {
        try {
            boolean secondary = RuntimeFlags.isSecondary();
            boolean released;
            try {
                if (mode != null) {
                    released = true;
                } else {
                    // The first int field chooses the path; secondary callers get only its low
                    // bit.
                    int current = ReflectionBridge.field(-4050077024302531941L, seed).getInt(this);
                    if (secondary) {
                        released = (current & 1) != 0;
                    } else if (current == 1 && ReflectionBridge.field(-4050006858706044697L, seed).getInt(this) == 2) {
                        // A set boolean blocks the clearing and makes the call return false,
                        // though the field is still lowered afterwards.
                        if (ReflectionBridge.field(-4051959834823523282L, seed).getBoolean(this)) {
                            released = false;
                        } else {
                            // An empty array skips the loop and the call returns true.
                            for (int i = 0; i < ((Object[]) ReflectionBridge.field(-4051885982792802667L, seed).get(this)).length; i++) {
                                ((Object[]) ReflectionBridge.field(-4051885982792802667L, seed).get(this))[i] = null;
                                // With a negative seed only element 0 is cleared before returning
                                // false, and this return bypasses both the catch and the final
                                // update, so the field is not lowered.
                                if (seed < 0L) {
                                    return false;
                                }
                            }
                            released = true;
                        }
                    } else {
                        // Any other combination of the two int fields returns true without
                        // touching the array.
                        released = true;
                    }
                }
            } catch (Throwable e) {
                // The field is lowered before the exception is rethrown, so failing paths subtract
                // one just as the normal path does.
                int updated = ReflectionBridge.field(-4050006858706044697L, seed).getInt(this) - 1;
                ReflectionBridge.field(-4050006858706044697L, seed).setInt(this, updated);
                throw e;
            }
            // Lowering happens after the result is fixed; for example, a field at 2 ends at 1
            // whatever was returned.
            int updated = ReflectionBridge.field(-4050006858706044697L, seed).getInt(this) - 1;
            ReflectionBridge.field(-4050006858706044697L, seed).setInt(this, updated);
            return released;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the cached String for a slot, decoding and caching it on first use. The slot index
     * is ((slotKey ^ mask) & 0xFFFF) ^ 0xceb, so callers must pass keys that land inside the
     * three-entry arrays; other indexes throw ArrayIndexOutOfBoundsException.
     */
    private static String decodeString(int slotKey, int cipherKey, int mask) {
        int offset = 0xceb;
        // offset starts as the fixed XOR constant and is overwritten with the computed slot index
        // inside this condition.
        if (decodedStrings[offset = ((slotKey ^ mask) & 0xFFFF ^ offset)] == null) {
            char[] chars = encodedStrings[offset].toCharArray();
            int lookup;
            // The low byte of the first encoded character picks a base value from a fixed 256-way
            // table; values 0 to 254 have their own case and 255 falls to default.
            switch (chars[0] & 255) {
                case 0:
                    lookup = 249;
                    break;
                case 1:
                    lookup = 218;
                    break;
                case 2:
                    lookup = 159;
                    break;
                case 3:
                    lookup = 57;
                    break;
                case 4:
                    lookup = 48;
                    break;
                case 5:
                    lookup = 172;
                    break;
                case 6:
                    lookup = 175;
                    break;
                case 7:
                    lookup = 137;
                    break;
                case 8:
                    lookup = 251;
                    break;
                case 9:
                    lookup = 39;
                    break;
                case 10:
                    lookup = 92;
                    break;
                case 11:
                    lookup = 167;
                    break;
                case 12:
                    lookup = 139;
                    break;
                case 13:
                    lookup = 207;
                    break;
                case 14:
                    lookup = 77;
                    break;
                case 15:
                    lookup = 132;
                    break;
                case 16:
                    lookup = 91;
                    break;
                case 17:
                    lookup = 10;
                    break;
                case 18:
                    lookup = 177;
                    break;
                case 19:
                    lookup = 60;
                    break;
                case 20:
                    lookup = 0;
                    break;
                case 21:
                    lookup = 221;
                    break;
                case 22:
                    lookup = 25;
                    break;
                case 23:
                    lookup = 115;
                    break;
                case 24:
                    lookup = 183;
                    break;
                case 25:
                    lookup = 178;
                    break;
                case 26:
                    lookup = 40;
                    break;
                case 27:
                    lookup = 45;
                    break;
                case 28:
                    lookup = 123;
                    break;
                case 29:
                    lookup = 9;
                    break;
                case 30:
                    lookup = 149;
                    break;
                case 31:
                    lookup = 185;
                    break;
                case 32:
                    lookup = 105;
                    break;
                case 33:
                    lookup = 68;
                    break;
                case 34:
                    lookup = 212;
                    break;
                case 35:
                    lookup = 53;
                    break;
                case 36:
                    lookup = 136;
                    break;
                case 37:
                    lookup = 46;
                    break;
                case 38:
                    lookup = 14;
                    break;
                case 39:
                    lookup = 171;
                    break;
                case 40:
                    lookup = 200;
                    break;
                case 41:
                    lookup = 202;
                    break;
                case 42:
                    lookup = 97;
                    break;
                case 43:
                    lookup = 88;
                    break;
                case 44:
                    lookup = 72;
                    break;
                case 45:
                    lookup = 146;
                    break;
                case 46:
                    lookup = 163;
                    break;
                case 47:
                    lookup = 61;
                    break;
                case 48:
                    lookup = 100;
                    break;
                case 49:
                    lookup = 24;
                    break;
                case 50:
                    lookup = 248;
                    break;
                case 51:
                    lookup = 116;
                    break;
                case 52:
                    lookup = 181;
                    break;
                case 53:
                    lookup = 225;
                    break;
                case 54:
                    lookup = 166;
                    break;
                case 55:
                    lookup = 101;
                    break;
                case 56:
                    lookup = 255;
                    break;
                case 57:
                    lookup = 253;
                    break;
                case 58:
                    lookup = 180;
                    break;
                case 59:
                    lookup = 120;
                    break;
                case 60:
                    lookup = 32;
                    break;
                case 61:
                    lookup = 145;
                    break;
                case 62:
                    lookup = 131;
                    break;
                case 63:
                    lookup = 205;
                    break;
                case 64:
                    lookup = 206;
                    break;
                case 65:
                    lookup = 125;
                    break;
                case 66:
                    lookup = 161;
                    break;
                case 67:
                    lookup = 154;
                    break;
                case 68:
                    lookup = 190;
                    break;
                case 69:
                    lookup = 89;
                    break;
                case 70:
                    lookup = 232;
                    break;
                case 71:
                    lookup = 138;
                    break;
                case 72:
                    lookup = 51;
                    break;
                case 73:
                    lookup = 126;
                    break;
                case 74:
                    lookup = 20;
                    break;
                case 75:
                    lookup = 69;
                    break;
                case 76:
                    lookup = 235;
                    break;
                case 77:
                    lookup = 110;
                    break;
                case 78:
                    lookup = 134;
                    break;
                case 79:
                    lookup = 144;
                    break;
                case 80:
                    lookup = 133;
                    break;
                case 81:
                    lookup = 33;
                    break;
                case 82:
                    lookup = 250;
                    break;
                case 83:
                    lookup = 56;
                    break;
                case 84:
                    lookup = 36;
                    break;
                case 85:
                    lookup = 78;
                    break;
                case 86:
                    lookup = 231;
                    break;
                case 87:
                    lookup = 58;
                    break;
                case 88:
                    lookup = 11;
                    break;
                case 89:
                    lookup = 151;
                    break;
                case 90:
                    lookup = 44;
                    break;
                case 91:
                    lookup = 2;
                    break;
                case 92:
                    lookup = 119;
                    break;
                case 93:
                    lookup = 240;
                    break;
                case 94:
                    lookup = 196;
                    break;
                case 95:
                    lookup = 29;
                    break;
                case 96:
                    lookup = 75;
                    break;
                case 97:
                    lookup = 54;
                    break;
                case 98:
                    lookup = 27;
                    break;
                case 99:
                    lookup = 64;
                    break;
                case 100:
                    lookup = 5;
                    break;
                case 101:
                    lookup = 203;
                    break;
                case 102:
                    lookup = 42;
                    break;
                case 103:
                    lookup = 35;
                    break;
                case 104:
                    lookup = 117;
                    break;
                case 105:
                    lookup = 66;
                    break;
                case 106:
                    lookup = 168;
                    break;
                case 107:
                    lookup = 252;
                    break;
                case 108:
                    lookup = 226;
                    break;
                case 109:
                    lookup = 142;
                    break;
                case 110:
                    lookup = 17;
                    break;
                case 111:
                    lookup = 233;
                    break;
                case 112:
                    lookup = 224;
                    break;
                case 113:
                    lookup = 217;
                    break;
                case 114:
                    lookup = 147;
                    break;
                case 115:
                    lookup = 135;
                    break;
                case 116:
                    lookup = 229;
                    break;
                case 117:
                    lookup = 152;
                    break;
                case 118:
                    lookup = 204;
                    break;
                case 119:
                    lookup = 122;
                    break;
                case 120:
                    lookup = 28;
                    break;
                case 121:
                    lookup = 236;
                    break;
                case 122:
                    lookup = 198;
                    break;
                case 123:
                    lookup = 80;
                    break;
                case 124:
                    lookup = 109;
                    break;
                case 125:
                    lookup = 247;
                    break;
                case 126:
                    lookup = 81;
                    break;
                case 127:
                    lookup = 150;
                    break;
                case 128:
                    lookup = 65;
                    break;
                case 129:
                    lookup = 118;
                    break;
                case 130:
                    lookup = 153;
                    break;
                case 131:
                    lookup = 70;
                    break;
                case 132:
                    lookup = 86;
                    break;
                case 133:
                    lookup = 16;
                    break;
                case 134:
                    lookup = 174;
                    break;
                case 135:
                    lookup = 104;
                    break;
                case 136:
                    lookup = 141;
                    break;
                case 137:
                    lookup = 59;
                    break;
                case 138:
                    lookup = 1;
                    break;
                case 139:
                    lookup = 121;
                    break;
                case 140:
                    lookup = 245;
                    break;
                case 141:
                    lookup = 82;
                    break;
                case 142:
                    lookup = 209;
                    break;
                case 143:
                    lookup = 169;
                    break;
                case 144:
                    lookup = 215;
                    break;
                case 145:
                    lookup = 94;
                    break;
                case 146:
                    lookup = 192;
                    break;
                case 147:
                    lookup = 31;
                    break;
                case 148:
                    lookup = 98;
                    break;
                case 149:
                    lookup = 67;
                    break;
                case 150:
                    lookup = 230;
                    break;
                case 151:
                    lookup = 219;
                    break;
                case 152:
                    lookup = 47;
                    break;
                case 153:
                    lookup = 6;
                    break;
                case 154:
                    lookup = 155;
                    break;
                case 155:
                    lookup = 176;
                    break;
                case 156:
                    lookup = 130;
                    break;
                case 157:
                    lookup = 76;
                    break;
                case 158:
                    lookup = 243;
                    break;
                case 159:
                    lookup = 211;
                    break;
                case 160:
                    lookup = 148;
                    break;
                case 161:
                    lookup = 227;
                    break;
                case 162:
                    lookup = 96;
                    break;
                case 163:
                    lookup = 83;
                    break;
                case 164:
                    lookup = 4;
                    break;
                case 165:
                    lookup = 182;
                    break;
                case 166:
                    lookup = 22;
                    break;
                case 167:
                    lookup = 107;
                    break;
                case 168:
                    lookup = 222;
                    break;
                case 169:
                    lookup = 186;
                    break;
                case 170:
                    lookup = 129;
                    break;
                case 171:
                    lookup = 213;
                    break;
                case 172:
                    lookup = 84;
                    break;
                case 173:
                    lookup = 18;
                    break;
                case 174:
                    lookup = 37;
                    break;
                case 175:
                    lookup = 113;
                    break;
                case 176:
                    lookup = 95;
                    break;
                case 177:
                    lookup = 74;
                    break;
                case 178:
                    lookup = 128;
                    break;
                case 179:
                    lookup = 242;
                    break;
                case 180:
                    lookup = 234;
                    break;
                case 181:
                    lookup = 71;
                    break;
                case 182:
                    lookup = 241;
                    break;
                case 183:
                    lookup = 21;
                    break;
                case 184:
                    lookup = 41;
                    break;
                case 185:
                    lookup = 208;
                    break;
                case 186:
                    lookup = 13;
                    break;
                case 187:
                    lookup = 7;
                    break;
                case 188:
                    lookup = 162;
                    break;
                case 189:
                    lookup = 102;
                    break;
                case 190:
                    lookup = 239;
                    break;
                case 191:
                    lookup = 216;
                    break;
                case 192:
                    lookup = 73;
                    break;
                case 193:
                    lookup = 164;
                    break;
                case 194:
                    lookup = 194;
                    break;
                case 195:
                    lookup = 184;
                    break;
                case 196:
                    lookup = 156;
                    break;
                case 197:
                    lookup = 193;
                    break;
                case 198:
                    lookup = 158;
                    break;
                case 199:
                    lookup = 34;
                    break;
                case 200:
                    lookup = 191;
                    break;
                case 201:
                    lookup = 197;
                    break;
                case 202:
                    lookup = 85;
                    break;
                case 203:
                    lookup = 179;
                    break;
                case 204:
                    lookup = 15;
                    break;
                case 205:
                    lookup = 30;
                    break;
                case 206:
                    lookup = 201;
                    break;
                case 207:
                    lookup = 79;
                    break;
                case 208:
                    lookup = 210;
                    break;
                case 209:
                    lookup = 43;
                    break;
                case 210:
                    lookup = 26;
                    break;
                case 211:
                    lookup = 127;
                    break;
                case 212:
                    lookup = 223;
                    break;
                case 213:
                    lookup = 111;
                    break;
                case 214:
                    lookup = 220;
                    break;
                case 215:
                    lookup = 103;
                    break;
                case 216:
                    lookup = 93;
                    break;
                case 217:
                    lookup = 112;
                    break;
                case 218:
                    lookup = 49;
                    break;
                case 219:
                    lookup = 99;
                    break;
                case 220:
                    lookup = 170;
                    break;
                case 221:
                    lookup = 50;
                    break;
                case 222:
                    lookup = 52;
                    break;
                case 223:
                    lookup = 114;
                    break;
                case 224:
                    lookup = 228;
                    break;
                case 225:
                    lookup = 254;
                    break;
                case 226:
                    lookup = 12;
                    break;
                case 227:
                    lookup = 238;
                    break;
                case 228:
                    lookup = 237;
                    break;
                case 229:
                    lookup = 195;
                    break;
                case 230:
                    lookup = 160;
                    break;
                case 231:
                    lookup = 8;
                    break;
                case 232:
                    lookup = 108;
                    break;
                case 233:
                    lookup = 187;
                    break;
                case 234:
                    lookup = 189;
                    break;
                case 235:
                    lookup = 244;
                    break;
                case 236:
                    lookup = 140;
                    break;
                case 237:
                    lookup = 63;
                    break;
                case 238:
                    lookup = 124;
                    break;
                case 239:
                    lookup = 246;
                    break;
                case 240:
                    lookup = 55;
                    break;
                case 241:
                    lookup = 90;
                    break;
                case 242:
                    lookup = 106;
                    break;
                case 243:
                    lookup = 62;
                    break;
                case 244:
                    lookup = 157;
                    break;
                case 245:
                    lookup = 143;
                    break;
                case 246:
                    lookup = 3;
                    break;
                case 247:
                    lookup = 199;
                    break;
                case 248:
                    lookup = 165;
                    break;
                case 249:
                    lookup = 23;
                    break;
                case 250:
                    lookup = 87;
                    break;
                case 251:
                    lookup = 19;
                    break;
                case 252:
                    lookup = 173;
                    break;
                case 253:
                    lookup = 188;
                    break;
                case 254:
                    lookup = 214;
                    break;
                default:
                    lookup = 38;
            }
            int base = lookup;
            // Subtracting base and adding 256 when negative keeps each key in 0 to 255. Example:
            // base 38 and a low byte of 10 give 10 - 38 = -28, then 228.
            int evenKey = ((cipherKey ^ mask) & 255) - base;
            if (evenKey < 0)
                evenKey += 256;
            // The odd-position key is derived the same way from bits 8 to 15 of cipherKey ^ mask.
            int oddKey = (((cipherKey ^ mask) & 65535) >>> 8) - base;
            if (oddKey < 0)
                oddKey += 256;
            // Even and odd positions use separate running keys, so each key depends only on
            // characters of its own parity.
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    // After each character the key is rotated right by three within eight bits and
                    // mixed with the character just produced. Example: 228 rotates to 156 before
                    // that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 255;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 255;
                }
            }
            // intern makes repeated decodes of one slot share a single instance, so two threads
            // that both decode the same slot on first use still store equal values.
            decodedStrings[offset] = new String(chars).intern();
        }
        return decodedStrings[offset];
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is unchecked and erased, so
     * checked exceptions pass the compiler. It never returns; the RuntimeException return type
     * only lets callers write throw sneakyThrow(t) so the compiler sees that branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Encoded source strings filled by the static initializer and indexed by the slot decodeString
     * computes.
     */
    private static final String[] encodedStrings;
    /**
     * Same length as encodedStrings and filled lazily by decodeString; a null entry means that
     * slot has not been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // Room for three segments, matching the two arrays assigned when the loop ends.
        String[] decoded = new String[3];
        int i = 0;
        String s = "";
        int len = s.length();
        // The first segment has a fixed length of 4; each later segment's length is read from the
        // character that follows the previous segment.
        int segLen = 4;
        // Starts at -1 because each pass increments j first, which on later passes also steps over
        // the length character.
        int j = -1;
        while (true) {
            j++;
            char[] chars = s.substring(j, j + segLen).toCharArray();
            int k = 0;
            do {
                // Each character is XORed with one of seven fixed values chosen by its position
                // modulo 7, so the pattern repeats every seven characters within a segment.
                if (k % 7 == 0) {
                    chars[k] = (char) (chars[k] ^ (82 ^ 64));
                } else if (k % 7 == 1) {
                    chars[k] = (char) (chars[k] ^ (82 ^ 73));
                } else if (k % 7 == 2) {
                    chars[k] = (char) (chars[k] ^ (82 ^ 20));
                } else if (k % 7 == 3) {
                    chars[k] = (char) (chars[k] ^ (82 ^ 7));
                } else if (k % 7 == 4) {
                    chars[k] = (char) (chars[k] ^ (82 ^ 80));
                } else if (k % 7 == 5) {
                    chars[k] = (char) (chars[k] ^ (82 ^ 111));
                } else {
                    chars[k] = (char) (chars[k] ^ (82 ^ 18));
                }
                k++;
            } while (k < chars.length);
            decoded[i++] = new String(chars).intern();
            // j moves to the length character; once that position reaches the end of the source,
            // every segment is done and the arrays are published.
            if ((j += segLen) < len) {
                // The character's numeric value is the length of the next segment.
                segLen = s.charAt(j);
            } else {
                // Both static finals are assigned only here, once the loop completes, which meets
                // the rule that each is set exactly once.
                encodedStrings = decoded;
                decodedStrings = new String[3];
                break;
            }
        }
    }
}
