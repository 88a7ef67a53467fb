/*
 * Holds the per-array state used while JSON input is parsed and exposes it through the JsonTarget
 * callbacks. Its constructor sizes an object array of slots from a handler array. invokeSlot fills
 * those slots by asking each handler whether it accepts a name, getSlots returns one slot or the
 * whole array, and clearSlots empties them. acquire, release and tryAcquire raise and lower
 * integer counters when a name matches a string from the table that the static block unpacks and
 * decodeString decodes. Fields are reached through ReflectionHelper by numeric id and key, and
 * each entry point checks ParseFlags at its start, so a change to a flag alters the branch taken
 * on the next call.
 */
package com.intellij.ide.remote.parsing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

/**
 * Every callback below wraps its body in a try block and passes any Throwable to sneakyThrow, so
 * reflection failures and checked exceptions reach the caller unchanged instead of being wrapped.
 */
class ArrayHandlerContext implements JsonTarget {
    /**
     * Handler array given at construction; only the reference is kept.
     */
    final JsonHandler[] properties;
    final JsonHandler productCode;
    private boolean claimed;
    private int count;
    private int depth;
    /**
     * Final, so its length is fixed once the constructor has read the handler array below.
     */
    private final Object[] slots;

    /**
     * The key passed here is forwarded to ReflectionHelper to pick the field whose handler array
     * sets the slot count.
     */
    ArrayHandlerContext(long key, JsonHandler[] properties, JsonHandler productCode) {
        try {
            // Both handler references are assigned before the reflective read below, so if that
            // read reaches one of them it sees the value and not null.
            this.properties = properties;
            this.productCode = productCode;
            // The slot array gets one entry per element of the handler array read from this
            // instance. For example, three handlers give three null slots.
            this.slots = new Object[((JsonHandler[]) ReflectionHelper.getField(5777516517442978176L, key)
                .get(this)).length];
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that the
            // constructor ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null, a single unwrapped slot value, or the whole slot array, depending on the flag,
     * the key's sign and a boolean field read through ReflectionHelper.
     */
    Object getSlots(long key) {
        try {
            boolean enabled = ParseFlags.isEnabled();
            // The boolean field is turned into 0 or 1 so that it can be compared with expected
            // below.
            int state = ReflectionHelper.getField(3111059136142972896L, key).getBoolean(this) ? 1 : 0;
            int expected = enabled ? 1 : 0;
            // For a non-negative key, expected is forced to 1 below, so the test that follows no
            // longer depends on the enabled flag.
            if (key >= 0L) {
                if (enabled) {
                    // When the flag is on and the boolean field is false, no slot is returned at
                    // all.
                    if (state == 0) {
                        return null;
                    }
                    if (key <= 0L) {
                        return (Object[]) (Object) this;
                    }
                    // From here on state holds the array length, so the test below becomes a check
                    // for exactly one slot. For example, a length of 1 returns element 0, and a
                    // length of 3 returns the array.
                    state = ((Object[]) ReflectionHelper.getField(3110660428704956208L, key).get(this)).length;
                }
                // When the flag is off and the key is not negative, state is still the boolean, so
                // a true field returns element 0 and a false one returns the array.
                expected = 1;
            }
            // a single slot is handed out unwrapped
            if (state == expected) {
                // With a negative key, expected keeps the flag value, so the element is returned
                // when the boolean field equals the flag.
                return ((Object[]) ReflectionHelper.getField(3110660428704956208L, key).get(this))[0];
            }
            // The array itself is returned, not a copy, so writes made by the caller change the
            // stored slots.
            return (Object[]) ReflectionHelper.getField(3110660428704956208L, key).get(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes one name and value pair to this context and returns whether parsing should go on. It
     * returns early from two integer states read through ReflectionHelper, and otherwise runs the
     * accept method on each handler and stores the value where it returns true.
     */
    @Override
    public boolean invokeSlot(long key, String name, String value) {
        try {
            boolean enabled = ParseFlags.isEnabled();
            // This first state gates everything else; its low bit is the answer whenever the flag
            // is off and the key is positive.
            int state = ReflectionHelper.getField(-2511512520564367556L, key).getInt(this);
            if (key > 0L && !enabled) {
                return (state & 1) != 0;
            }
            // A null name, or a state that differs from the flag value (1 when on, 0 when off),
            // ends the call with true and leaves the slots untouched.
            if (state != (enabled ? 1 : 0) || name == null) {
                return true;
            }
            // A second integer state is read; with the flag off its low bit is returned, so for
            // example 3 gives true and 2 gives false.
            state = ReflectionHelper.getField(-2511392594876006135L, key).getInt(this);
            if (!enabled) {
                return (state & 1) != 0;
            }
            // Only state 2 goes on to compare the name and fill the slots; any other value returns
            // true.
            if (state != 2) {
                return true;
            }
            // The name is compared with the table string picked by these two constants and the
            // key, which decodeString decodes once and then serves from its cache.
            if (name.equals(decodeString(1096924830 - 20423, -1096924830 - -28457, (int) key))) {
                Object target = ReflectionHelper.getField(-2511354556820588598L, key).get(this);
                // The raw value becomes the argument list for the reflective call, and the target
                // object comes from a field of this instance.
                Object[] args = ReflectionHelper.toArgs(value);
                Method method = ReflectionHelper.getMethod(-2735181947216319386L, key);
                boolean accepted;
                try {
                    // The method is expected to return a Boolean; its result decides whether the
                    // boolean field below is set.
                    accepted = ((Boolean) method.invoke(target, args)).booleanValue();
                } catch (InvocationTargetException e) {
                    // The exception thrown inside the invoked method is unwrapped, so the caller
                    // sees it rather than an InvocationTargetException.
                    throw e.getTargetException();
                }
                // Only an accepting result sets the field to true; a rejecting one leaves any
                // earlier true value in place.
                if (accepted) {
                    ReflectionHelper.getField(-2512176189964492306L, key).setBoolean(this, true);
                }
            }
            // store the value in every slot whose handler accepts the name
            for (int index = 0; index < ((JsonHandler[]) ReflectionHelper.getField(-2512286438001242993L, key)
                .get(this)).length; index++) {
                // The handler array is read again on each pass, so each pass reads the field's
                // value at that moment.
                Object result = (JsonHandler[]) ReflectionHelper.getField(-2512286438001242993L, key).get(this);
                // A non-negative key replaces the array with the Boolean returned by the handler
                // at this index when it is called with the name.
                if (key >= 0L) {
                    JsonHandler handler = ((JsonHandler[]) result)[index];
                    Object[] args = ReflectionHelper.toArgs(name);
                    Method method = ReflectionHelper.getMethod(-2735181947216319386L, key);
                    try {
                        result = method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A true answer stores the value at the same index in the object array, so handler
                // i controls slot i and a later accepted value overwrites an earlier one.
                if (((Boolean) result).booleanValue()) {
                    ((Object[]) ReflectionHelper.getField(-2511583691992250050L, key).get(this))[index] = value;
                }
            }
            // Once past the early checks the call reports true whether or not any slot was
            // written.
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Raises a counter by one when the name equals a string decoded from the table, and returns
     * whether it matched.
     */
    @Override
    public boolean acquire(String name, long key) {
        try {
            boolean bypassed = ParseFlags.isBypassed();
            // The match is worked out before the flag is tested, so both branches compare against
            // the same decoded string.
            boolean matches = decodeString(705287670 + 15832, -705287670 - 24613, (int) key).equals(name);
            // With the bypass flag set, only the result of the comparison is returned and the
            // counter is not changed.
            if (bypassed) {
                return matches;
            }
            // A name that does not match returns false and leaves the counter as it was.
            if (!matches) {
                return false;
            }
            // Read, add one, then write back in two separate reflective steps; no lock is taken,
            // so concurrent callers could lose an increment.
            int incremented = ReflectionHelper.getField(-6900255192596618716L, key).getInt(this) + 1;
            ReflectionHelper.getField(-6900255192596618716L, key).setInt(this, incremented);
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Lowers a counter by one when the name equals a decoded table string; it mirrors acquire, but
     * a mismatch returns true instead of false.
     */
    @Override
    public boolean release(String name, long key) {
        try {
            boolean bypassed = ParseFlags.isBypassed();
            boolean matches = decodeString(532144200 + (char) -21146, 532275270 - (char) -3039, (int) key)
                .equals(name);
            if (bypassed) {
                return matches;
            }
            // A name that does not match still reports true, so the caller keeps going without a
            // decrement.
            if (!matches) {
                return true;
            }
            // No lower bound is checked, so repeated matches can drive the counter below zero.
            int decremented = ReflectionHelper.getField(4494091819948801095L, key).getInt(this) - 1;
            ReflectionHelper.getField(4494091819948801095L, key).setInt(this, decremented);
            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds a 64-bit key from three parts, raises a counter when the flag is on, and reports
     * whether a state field and that counter are still within their limits.
     */
    @Override
    public boolean tryAcquire(String name, short keyHigh, int keyMiddle, int keyLow) {
        try {
            // keyHigh fills bits 48 to 63, keyMiddle fills bits 16 to 47 after the left and right
            // shifts, and only the low 16 bits of keyLow are kept in bits 0 to 15. For example,
            // keyHigh 1, keyMiddle 2 and keyLow 3 give 0x0001000000020003.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            boolean enabled = ParseFlags.isEnabled();
            // With the flag on, the counter is raised on each call, including the ones that return
            // false right after.
            if (enabled) {
                int incremented = ReflectionHelper.getField(2708829016473172411L, key).getInt(this) + 1;
                ReflectionHelper.getField(2708829016473172411L, key).setInt(this, incremented);
                // A non-null name returns false once the counter has been raised; only a null name
                // goes on to the checks below.
                if (name != null) {
                    return false;
                }
            }
            // This state is read after the increment, and with the flag off it alone decides the
            // answer.
            int state = ReflectionHelper.getField(2708735635831220110L, key).getInt(this);
            // With the flag off, states 0 and 1 (and any negative value) return true, and 2 or
            // more return false.
            if (!enabled) {
                return state <= 1;
            }
            if (state > 1) {
                return false;
            }
            // The counter reads 2 or less only for the first calls. For example, starting at 0,
            // the counter becomes 1 and then 2 (both true), and the third call makes it 3, which
            // returns false.
            return ReflectionHelper.getField(2708829016473172411L, key).getInt(this) <= 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Clears the slots when the name is null and the states allow it, then lowers a counter by one
     * on the way out, including when an exception is thrown.
     */
    @Override
    public boolean clearSlots(@Nullable long key, @Nullable String name) {
        try {
            boolean enabled = ParseFlags.isEnabled();
            // Starts at true, so a non-null name, or a state that fits none of the branches, only
            // lowers the counter and returns true.
            boolean result = true;
            try {
                // Only a null name leads to any clearing; the decrement below runs for any name.
                if (name == null) {
                    int state = ReflectionHelper.getField(4960195251165136591L, key).getInt(this);
                    // With the flag off, the low bit of the state is the result. With the flag on,
                    // clearing needs state 1 together with a counter of exactly 2.
                    if (!enabled) {
                        result = (state & 1) != 0;
                    } else if (state == 1
                        && ReflectionHelper.getField(4960374527932045562L, key).getInt(this) == 2) {
                        // A set boolean field blocks the clearing and makes the call return false,
                        // while the counter is still lowered.
                        if (ReflectionHelper.getField(4958888662204905501L, key).getBoolean(this)) {
                            result = false;
                        } else {
                            // Each slot is set to null in index order, and the array is read
                            // through ReflectionHelper again on each pass.
                            for (int index = 0; index < ((Object[]) ReflectionHelper.getField(4960284083393712333L,
                                key).get(this)).length; index++) {
                                ((Object[]) ReflectionHelper.getField(4960284083393712333L, key).get(this))[index] = null;
                                if (key <= 0L) {
                                    // leaves without lowering the counter
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // On any exception the counter is lowered before the exception is rethrown, so a
                // failure inside the block leaves the counter in the same place as a normal exit.
                int decremented = ReflectionHelper.getField(4960374527932045562L, key).getInt(this) - 1;
                ReflectionHelper.getField(4960374527932045562L, key).setInt(this, decremented);
                throw e;
            }
            // The normal exit lowers the same counter that the conditions above compared with 2.
            int decremented = ReflectionHelper.getField(4960374527932045562L, key).getInt(this) - 1;
            ReflectionHelper.getField(4960374527932045562L, key).setInt(this, decremented);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // decrypts the table entry selected by the keys once and caches it
    private static String decodeString(int key1, int key2, int pos) {
        // The slot index is key1 xor pos xor a fixed constant, masked to 16 bits; the table must
        // hold that index, or the array access throws.
        int index = (key1 ^ pos ^ -18434) & '\uffff';
        // A non-null cache entry skips all the work, so each index is decoded at most once per
        // class load.
        if (decodedStrings[index] == null) {
            // toCharArray gives a fresh copy, so the loop below can change it without touching the
            // packed table entry.
            char[] chars = strings[index].toCharArray();
            int gamma = 0;
            // The low byte of the first character selects a seed from this fixed table of 256
            // cases; case 39 leaves the seed at 0 and default covers 255.
            switch (chars[0] & 255) {
                case 0:
                    gamma = 36;
                    break;
                case 1:
                    gamma = 123;
                    break;
                case 2:
                    gamma = 16;
                    break;
                case 3:
                    gamma = 168;
                    break;
                case 4:
                    gamma = 43;
                    break;
                case 5:
                    gamma = 33;
                    break;
                case 6:
                    gamma = 180;
                    break;
                case 7:
                    gamma = 2;
                    break;
                case 8:
                    gamma = 9;
                    break;
                case 9:
                    gamma = 30;
                    break;
                case 10:
                    gamma = 213;
                    break;
                case 11:
                    gamma = 10;
                    break;
                case 12:
                    gamma = 169;
                    break;
                case 13:
                    gamma = 87;
                    break;
                case 14:
                    gamma = 125;
                    break;
                case 15:
                    gamma = 232;
                    break;
                case 16:
                    gamma = 116;
                    break;
                case 17:
                    gamma = 19;
                    break;
                case 18:
                    gamma = 159;
                    break;
                case 19:
                    gamma = 189;
                    break;
                case 20:
                    gamma = 119;
                    break;
                case 21:
                    gamma = 105;
                    break;
                case 22:
                    gamma = 211;
                    break;
                case 23:
                    gamma = 100;
                    break;
                case 24:
                    gamma = 198;
                    break;
                case 25:
                    gamma = 141;
                    break;
                case 26:
                    gamma = 22;
                    break;
                case 27:
                    gamma = 120;
                    break;
                case 28:
                    gamma = 61;
                    break;
                case 29:
                    gamma = 134;
                    break;
                case 30:
                    gamma = 74;
                    break;
                case 31:
                    gamma = 78;
                    break;
                case 32:
                    gamma = 94;
                    break;
                case 33:
                    gamma = 1;
                    break;
                case 34:
                    gamma = 64;
                    break;
                case 35:
                    gamma = 196;
                    break;
                case 36:
                    gamma = 129;
                    break;
                case 37:
                    gamma = 149;
                    break;
                case 38:
                    gamma = 50;
                    break;
                case 39:
                    break;
                case 40:
                    gamma = 191;
                    break;
                case 41:
                    gamma = 167;
                    break;
                case 42:
                    gamma = 44;
                    break;
                case 43:
                    gamma = 195;
                    break;
                case 44:
                    gamma = 15;
                    break;
                case 45:
                    gamma = 102;
                    break;
                case 46:
                    gamma = 108;
                    break;
                case 47:
                    gamma = 121;
                    break;
                case 48:
                    gamma = 182;
                    break;
                case 49:
                    gamma = 160;
                    break;
                case 50:
                    gamma = 45;
                    break;
                case 51:
                    gamma = 241;
                    break;
                case 52:
                    gamma = 130;
                    break;
                case 53:
                    gamma = 35;
                    break;
                case 54:
                    gamma = 109;
                    break;
                case 55:
                    gamma = 18;
                    break;
                case 56:
                    gamma = 20;
                    break;
                case 57:
                    gamma = 194;
                    break;
                case 58:
                    gamma = 99;
                    break;
                case 59:
                    gamma = 49;
                    break;
                case 60:
                    gamma = 203;
                    break;
                case 61:
                    gamma = 131;
                    break;
                case 62:
                    gamma = 26;
                    break;
                case 63:
                    gamma = 7;
                    break;
                case 64:
                    gamma = 34;
                    break;
                case 65:
                    gamma = 23;
                    break;
                case 66:
                    gamma = 178;
                    break;
                case 67:
                    gamma = 69;
                    break;
                case 68:
                    gamma = 117;
                    break;
                case 69:
                    gamma = 66;
                    break;
                case 70:
                    gamma = 68;
                    break;
                case 71:
                    gamma = 219;
                    break;
                case 72:
                    gamma = 138;
                    break;
                case 73:
                    gamma = 115;
                    break;
                case 74:
                    gamma = 132;
                    break;
                case 75:
                    gamma = 239;
                    break;
                case 76:
                    gamma = 62;
                    break;
                case 77:
                    gamma = 11;
                    break;
                case 78:
                    gamma = 152;
                    break;
                case 79:
                    gamma = 238;
                    break;
                case 80:
                    gamma = 145;
                    break;
                case 81:
                    gamma = 154;
                    break;
                case 82:
                    gamma = 220;
                    break;
                case 83:
                    gamma = 70;
                    break;
                case 84:
                    gamma = 201;
                    break;
                case 85:
                    gamma = 24;
                    break;
                case 86:
                    gamma = 139;
                    break;
                case 87:
                    gamma = 192;
                    break;
                case 88:
                    gamma = 91;
                    break;
                case 89:
                    gamma = 135;
                    break;
                case 90:
                    gamma = 243;
                    break;
                case 91:
                    gamma = 248;
                    break;
                case 92:
                    gamma = 252;
                    break;
                case 93:
                    gamma = 172;
                    break;
                case 94:
                    gamma = 112;
                    break;
                case 95:
                    gamma = 118;
                    break;
                case 96:
                    gamma = 208;
                    break;
                case 97:
                    gamma = 171;
                    break;
                case 98:
                    gamma = 95;
                    break;
                case 99:
                    gamma = 250;
                    break;
                case 100:
                    gamma = 244;
                    break;
                case 101:
                    gamma = 37;
                    break;
                case 102:
                    gamma = 67;
                    break;
                case 103:
                    gamma = 147;
                    break;
                case 104:
                    gamma = 177;
                    break;
                case 105:
                    gamma = 150;
                    break;
                case 106:
                    gamma = 48;
                    break;
                case 107:
                    gamma = 155;
                    break;
                case 108:
                    gamma = 137;
                    break;
                case 109:
                    gamma = 47;
                    break;
                case 110:
                    gamma = 4;
                    break;
                case 111:
                    gamma = 227;
                    break;
                case 112:
                    gamma = 234;
                    break;
                case 113:
                    gamma = 235;
                    break;
                case 114:
                    gamma = 251;
                    break;
                case 115:
                    gamma = 179;
                    break;
                case 116:
                    gamma = 84;
                    break;
                case 117:
                    gamma = 190;
                    break;
                case 118:
                    gamma = 89;
                    break;
                case 119:
                    gamma = 200;
                    break;
                case 120:
                    gamma = 246;
                    break;
                case 121:
                    gamma = 170;
                    break;
                case 122:
                    gamma = 185;
                    break;
                case 123:
                    gamma = 85;
                    break;
                case 124:
                    gamma = 206;
                    break;
                case 125:
                    gamma = 28;
                    break;
                case 126:
                    gamma = 27;
                    break;
                case 127:
                    gamma = 63;
                    break;
                case 128:
                    gamma = 247;
                    break;
                case 129:
                    gamma = 209;
                    break;
                case 130:
                    gamma = 75;
                    break;
                case 131:
                    gamma = 113;
                    break;
                case 132:
                    gamma = 233;
                    break;
                case 133:
                    gamma = 12;
                    break;
                case 134:
                    gamma = 204;
                    break;
                case 135:
                    gamma = 188;
                    break;
                case 136:
                    gamma = 83;
                    break;
                case 137:
                    gamma = 221;
                    break;
                case 138:
                    gamma = 60;
                    break;
                case 139:
                    gamma = 73;
                    break;
                case 140:
                    gamma = 199;
                    break;
                case 141:
                    gamma = 162;
                    break;
                case 142:
                    gamma = 184;
                    break;
                case 143:
                    gamma = 97;
                    break;
                case 144:
                    gamma = 236;
                    break;
                case 145:
                    gamma = 146;
                    break;
                case 146:
                    gamma = 5;
                    break;
                case 147:
                    gamma = 148;
                    break;
                case 148:
                    gamma = 111;
                    break;
                case 149:
                    gamma = 8;
                    break;
                case 150:
                    gamma = 176;
                    break;
                case 151:
                    gamma = 51;
                    break;
                case 152:
                    gamma = 144;
                    break;
                case 153:
                    gamma = 32;
                    break;
                case 154:
                    gamma = 106;
                    break;
                case 155:
                    gamma = 136;
                    break;
                case 156:
                    gamma = 133;
                    break;
                case 157:
                    gamma = 42;
                    break;
                case 158:
                    gamma = 17;
                    break;
                case 159:
                    gamma = 253;
                    break;
                case 160:
                    gamma = 153;
                    break;
                case 161:
                    gamma = 31;
                    break;
                case 162:
                    gamma = 110;
                    break;
                case 163:
                    gamma = 226;
                    break;
                case 164:
                    gamma = 254;
                    break;
                case 165:
                    gamma = 58;
                    break;
                case 166:
                    gamma = 157;
                    break;
                case 167:
                    gamma = 224;
                    break;
                case 168:
                    gamma = 215;
                    break;
                case 169:
                    gamma = 122;
                    break;
                case 170:
                    gamma = 127;
                    break;
                case 171:
                    gamma = 242;
                    break;
                case 172:
                    gamma = 210;
                    break;
                case 173:
                    gamma = 218;
                    break;
                case 174:
                    gamma = 175;
                    break;
                case 175:
                    gamma = 228;
                    break;
                case 176:
                    gamma = 81;
                    break;
                case 177:
                    gamma = 197;
                    break;
                case 178:
                    gamma = 231;
                    break;
                case 179:
                    gamma = 124;
                    break;
                case 180:
                    gamma = 76;
                    break;
                case 181:
                    gamma = 92;
                    break;
                case 182:
                    gamma = 38;
                    break;
                case 183:
                    gamma = 72;
                    break;
                case 184:
                    gamma = 214;
                    break;
                case 185:
                    gamma = 101;
                    break;
                case 186:
                    gamma = 114;
                    break;
                case 187:
                    gamma = 52;
                    break;
                case 188:
                    gamma = 128;
                    break;
                case 189:
                    gamma = 103;
                    break;
                case 190:
                    gamma = 151;
                    break;
                case 191:
                    gamma = 96;
                    break;
                case 192:
                    gamma = 225;
                    break;
                case 193:
                    gamma = 79;
                    break;
                case 194:
                    gamma = 186;
                    break;
                case 195:
                    gamma = 3;
                    break;
                case 196:
                    gamma = 142;
                    break;
                case 197:
                    gamma = 104;
                    break;
                case 198:
                    gamma = 21;
                    break;
                case 199:
                    gamma = 140;
                    break;
                case 200:
                    gamma = 77;
                    break;
                case 201:
                    gamma = 255;
                    break;
                case 202:
                    gamma = 216;
                    break;
                case 203:
                    gamma = 205;
                    break;
                case 204:
                    gamma = 55;
                    break;
                case 205:
                    gamma = 187;
                    break;
                case 206:
                    gamma = 86;
                    break;
                case 207:
                    gamma = 56;
                    break;
                case 208:
                    gamma = 90;
                    break;
                case 209:
                    gamma = 217;
                    break;
                case 210:
                    gamma = 14;
                    break;
                case 211:
                    gamma = 82;
                    break;
                case 212:
                    gamma = 98;
                    break;
                case 213:
                    gamma = 25;
                    break;
                case 214:
                    gamma = 71;
                    break;
                case 215:
                    gamma = 143;
                    break;
                case 216:
                    gamma = 249;
                    break;
                case 217:
                    gamma = 88;
                    break;
                case 218:
                    gamma = 65;
                    break;
                case 219:
                    gamma = 237;
                    break;
                case 220:
                    gamma = 245;
                    break;
                case 221:
                    gamma = 163;
                    break;
                case 222:
                    gamma = 212;
                    break;
                case 223:
                    gamma = 39;
                    break;
                case 224:
                    gamma = 229;
                    break;
                case 225:
                    gamma = 40;
                    break;
                case 226:
                    gamma = 202;
                    break;
                case 227:
                    gamma = 80;
                    break;
                case 228:
                    gamma = 165;
                    break;
                case 229:
                    gamma = 207;
                    break;
                case 230:
                    gamma = 54;
                    break;
                case 231:
                    gamma = 161;
                    break;
                case 232:
                    gamma = 59;
                    break;
                case 233:
                    gamma = 93;
                    break;
                case 234:
                    gamma = 158;
                    break;
                case 235:
                    gamma = 126;
                    break;
                case 236:
                    gamma = 41;
                    break;
                case 237:
                    gamma = 183;
                    break;
                case 238:
                    gamma = 230;
                    break;
                case 239:
                    gamma = 166;
                    break;
                case 240:
                    gamma = 223;
                    break;
                case 241:
                    gamma = 240;
                    break;
                case 242:
                    gamma = 174;
                    break;
                case 243:
                    gamma = 193;
                    break;
                case 244:
                    gamma = 6;
                    break;
                case 245:
                    gamma = 156;
                    break;
                case 246:
                    gamma = 107;
                    break;
                case 247:
                    gamma = 164;
                    break;
                case 248:
                    gamma = 222;
                    break;
                case 249:
                    gamma = 53;
                    break;
                case 250:
                    gamma = 57;
                    break;
                case 251:
                    gamma = 29;
                    break;
                case 252:
                    gamma = 46;
                    break;
                case 253:
                    gamma = 13;
                    break;
                case 254:
                    gamma = 181;
                    break;
                default:
                    gamma = 173;
            }

            // pos is xored into key2 here as well, so the same table entry decodes differently for
            // different call sites.
            key2 ^= pos;
            // Each running byte is a byte of key2 minus the seed, wrapped into 0 to 255. For
            // example, a low byte of 10 with seed 36 gives -26, which becomes 230.
            int g0Index = (key2 & 255) - gamma;
            int g0 = g0Index < 0 ? g0Index + 256 : g0Index;
            // The second byte of key2 gives the seed for odd positions, so even and odd characters
            // are decoded by two separate running values.
            int g1Index = ((key2 & '\uffff') >>> 8) - gamma;
            int g1 = g1Index < 0 ? g1Index + 256 : g1Index;

            // The first character is decoded too, even though it also chose the seed.
            for (int j = 0; j < chars.length; ++j) {
                char current = chars[j];
                // Each running value is xored with its character and then updated from the decoded
                // result, so a wrong character changes every later character at the same parity.
                if (j % 2 == 0) {
                    chars[j] = (char) (current ^ g0);
                    // (g0 >>> 3 | g0 << 5) & 255 rotates the 8-bit value right by three bits; for
                    // example, 1 becomes 32 before being xored with the decoded character.
                    g0 = ((g0 >>> 3 | g0 << 5) ^ chars[j]) & 255;
                } else {
                    chars[j] = (char) (current ^ g1);
                    g1 = ((g1 >>> 3 | g1 << 5) ^ chars[j]) & 255;
                }
            }

            // Interning lets the equals checks in acquire, release and invokeSlot compare against
            // one shared instance for each index.
            decodedStrings[index] = new String(chars).intern();
        }

        return decodedStrings[index];
    }

    /**
     * The unchecked cast to T is erased, so the original Throwable is thrown as it is, checked or
     * not. The RuntimeException return type lets callers write throw sneakyThrow(x), which
     * satisfies the compiler's check that the method ends.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Packed entries produced by the static block; decodeString reads them by index and never
     * writes to them.
     */
    private static final String[] strings;
    /**
     * Cache parallel to strings; an entry stays null until decodeString first decodes that index.
     */
    private static final String[] decodedStrings;

    // unpacks the length-prefixed, xor-masked string table
    static {
        // Room for three entries; the packed data must not hold more chunks than that, or the
        // store below throws.
        String[] unpacked = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk has an implied length of 4; each later chunk's length is read from the
        // character that comes before it.
        int chunkLength = 4;
        // It starts at -1 so that the increment at the top of the loop lands on 0 for the first
        // chunk and, on later passes, steps past the length character.
        int offset = -1;
        while (true) {
            offset++;
            // For example, a first chunk covers characters 0 to 3. If character 4 holds n, the
            // next pass starts at 5 and takes n characters.
            char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask cycles through seven values by the position inside the chunk,
                // restarting at 0 for each chunk.
                switch (position % 7) {
                    case 0:
                        mask = 117;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 125;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 107;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                // Each character is xored with 64 xor the mask, and since xor reverses itself,
                // applying the same step again gives back the packed form.
                chunk[position] = (char) (chunk[position] ^ (64 ^ mask));
                position++;
            } while (position < chunk.length);
            // Unpacked entries still need decodeString before use; interning here only shares
            // equal packed entries.
            unpacked[count++] = new String(chunk).intern();
            // The offset moves past the chunk just read; if that is still inside the packed
            // string, the character there gives the next chunk's length.
            if ((offset += chunkLength) < packedLength) {
                // The length is the character's numeric value, so a single character can describe
                // chunks up to 65535 characters long.
                chunkLength = packed.charAt(offset);
            } else {
                break;
            }
        }
        // The arrays are assigned only after the whole loop, so decodeString reads a fully
        // unpacked table.
        strings = unpacked;
        // Sized to match the three packed entries, and filled lazily by decodeString.
        decodedStrings = new String[3];
    }
}
