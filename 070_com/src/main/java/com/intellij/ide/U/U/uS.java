/*
 * Extends ug with a constructor that checks its inputs and an override of U(boolean, long) that
 * takes one of several paths. The constructor rejects a null settings or description through
 * X(int). It may pass null instead of subTaskId to the superclass, depending on u(String, long).
 * It then stores two boolean results about subTaskId in m and j. U(boolean, long) either defers to
 * super.U, or reads fields and calls methods reflectively to get a ul node and a Boolean; when
 * that Boolean is false it hands a Runnable for u() to the Application. Reflective calls unwrap
 * InvocationTargetException so the callee's own exception propagates, and rethrow passes it on
 * unchanged; strings come from c, which decodes entries of e into f.
 */
package com.intellij.ide.U.U;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class uS extends ug {
    /**
     * Final; set once in the constructor from the first static boolean method invoked on
     * subTaskId.
     */
    private final boolean m;
    /**
     * Final; set once in the constructor from the second static boolean method invoked on
     * subTaskId, after m.
     */
    private final boolean j;
    /**
     * Holds the seven table entries built by the static initializer; c reads an entry by index and
     * never changes it.
     */
    private static final String[] e;
    /**
     * Cache parallel to e: slot i stays null until c first decodes e[i], then holds the interned
     * result for every later call with the same index.
     */
    private static final String[] f;

    // Builds the encrypted string table used by c(int, int, int).
    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = ')';
        int offset = -1;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int position = 0;
            do {
                int shift;
                switch (position % 7) {
                    case 0 -> shift = 37;
                    case 1 -> shift = 112;
                    case 2 -> shift = 126;
                    case 3 -> shift = 100;
                    case 4 -> shift = 15;
                    case 5 -> shift = 10;
                    default -> shift = 75;
                }
                chars[position] = (char) (chars[position] ^ (63 ^ shift));
                position++;
            } while (position < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0017';
            offset = -1;
            lastPart = true;
        }
        e = decoded;
        f = new String[7];
    }

    uS(D task, String taskId, @NotNull com.intellij.ide.U.T context, @NotNull com.intellij.ide.U.E.y settings, long flags,
            com.intellij.ide.U.E.@NlsContexts.DetailedDescription v description,
            @NlsContexts.DetailedDescription com.intellij.ide.U.D owner, String subTaskId) {
        // Each key is the caller's flags XORed with its own constant, so each callee gets a
        // different key and the same flags always gives the same four keys.
        long subTaskFlags = flags ^ 0x38f6823372c8L;
        long flags1 = flags ^ 0x24523fefc315L;
        long flags2 = flags ^ 0x11851562b92aL;
        long flags3 = flags ^ 0x2dfd92aaf36L;
        // These checks run before super(...), so a null settings or description throws from X(int)
        // before any superclass state exists; X(0) and X(1) pick different first message
        // arguments.
        if (settings == null) {
            X(0);
        }
        if (description == null) {
            X(1);
        }
        // u returns true when either of its two checks matches subTaskId; in that case the
        // superclass gets null in that slot, otherwise subTaskId itself. The superclass receives
        // flags1, not the raw flags.
        super(task, flags1, taskId, context, settings, description, owner, u(subTaskId, subTaskFlags) ? null : subTaskId);
        try {
            // Both boolean calls take subTaskId, but in opposite argument order with different
            // keys (flags2 first, flags3 last), so the argument arrays and method keys must stay
            // paired as written.
            Object[] args = w6.a(flags2, subTaskId);
            Method method = w6.d(5375701773561635921L, flags);
            boolean first;
            try {
                first = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                // Unwrapping makes the invoked method's own exception the one seen here, so a
                // caller never sees the reflection wrapper; the outer catch then passes it to
                // rethrow unchanged.
                throw ex.getTargetException();
            }
            m = first;
            Object[] args1 = w6.a(subTaskId, flags3);
            Method method1 = w6.d(5375646270324508389L, flags);
            boolean second;
            try {
                second = (Boolean) method1.invoke(null, args1);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            j = second;
        } catch (Throwable thrown) {
            // Any failure, checked or not, including those raised before m or j is assigned,
            // leaves the constructor through rethrow without wrapping, so no partly built instance
            // escapes.
            throw rethrow(thrown);
        }
    }

    @Override
    public void U(boolean taskId, long flags) {
        try {
            // packed is split into three parts: high takes bits 63..48, middle bits 47..32, low
            // bits 31..0. For example, packed 0x0001_0002_0000_0003 gives high 1, middle 2 and low
            // 3.
            long packed = flags ^ 0x6493055f56dcL;
            int high = (int) (packed >>> 48);
            int middle = (int) (packed << 16 >>> 48);
            int low = (int) (packed << 32 >>> 32);
            long flags1 = flags ^ 0x11a0830650caL;
            long flags2 = flags ^ 0x71cd75d222acL;
            long flags3 = flags ^ 0x6175f88b75faL;
            // XOR with 0 leaves flags unchanged, so every super.U call below gets the caller's
            // original flags.
            long superFlags = flags ^ 0L;
            String marker = E.u();
            try {
                // When E.u() returns non-null, the method returns at once and does nothing, before
                // even checking taskId.
                if (marker != null) {
                    return;
                }
                // A true taskId skips all the lookups below and defers straight to the superclass.
                if (taskId) {
                    super.U(taskId, superFlags);
                    return;
                }
                Object target = this;
                // Only a positive flags enters this block. Inside it, when the first boolean field
                // of this is false, a true second boolean field continues below; a false one
                // defers to super.U instead.
                if (flags > 0L) {
                    if (marker == null && flags >= 0L && !w6.c(8778172458121115126L, flags).getBoolean(target)) {
                        if (flags <= 0L) {
                            return;
                        }
                        if (marker != null || !w6.c(8778271802618885583L, flags).getBoolean(this)) {
                            super.U(taskId, superFlags);
                            return;
                        }
                    }
                    Object holder = w6.c(8778315596887171830L, flags).get(target);
                    Object owner = w6.c(8940579464904072677L, flags).get(holder);
                    // high and middle are cast to short, so values of 0x8000 and above turn
                    // negative; for example, middle 0xFFFF is passed as -1.
                    Object[] args = w6.a((short) high, (short) middle, low);
                    Method method = w6.d(8951471078115527098L, flags);
                    try {
                        target = method.invoke(owner, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // On the path where flags is not positive, target is still this, so the cast
                // requires this object itself to be a com.intellij.ide.U.J.
                com.intellij.ide.U.J descriptor = (com.intellij.ide.U.J) target;
                Object value = descriptor;
                if (flags >= 0L && (marker != null || value != null)) {
                    Object[] args = w6.d();
                    Method method = w6.d(8941233051483804296L, flags);
                    try {
                        value = method.invoke(value, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                com.intellij.U.K.U asset = (com.intellij.U.K.U) value;
                ul node;
                if (asset != null) {
                    // manager and holder come from the same field of this; holder's owner builds
                    // the first argument from flags1, and manager then creates the node from that
                    // result and the descriptor.
                    Object manager = w6.c(8778315596887171830L, flags).get(this);
                    Object holder = w6.c(8778315596887171830L, flags).get(this);
                    Object owner = w6.c(8940579464904072677L, flags).get(holder);
                    Object[] args = w6.a(flags1);
                    Method method = w6.d(8948701234982721675L, flags);
                    Object created;
                    try {
                        created = method.invoke(owner, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] nodeArgs = w6.a(flags2, created, descriptor);
                    Method nodeMethod = w6.d(8937729451603218655L, flags);
                    try {
                        node = (ul) nodeMethod.invoke(manager, nodeArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } else {
                    // With no asset, the node is the value of a static field, read with a null
                    // target.
                    node = (ul) w6.c(8937404700128261568L, flags).get(null);
                }
                Object result = marker;
                // The node's boolean check takes flags3; its result decides whether the superclass
                // handles the call or u() is scheduled.
                if (flags >= 0L) {
                    if (result != null) {
                        return;
                    }
                    Object[] args = w6.a(flags3);
                    Method method = w6.d(8940779188929978013L, flags);
                    try {
                        result = method.invoke(node, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // A true result lets the superclass handle the call; only a false one reaches the
                // Application call below.
                if ((Boolean) result) {
                    super.U(taskId, superFlags);
                    return;
                }
                Application application = ApplicationManager.getApplication();
                // Passes a Runnable bound to this instance's u() to the reflected method on the
                // Application; when and on which thread u() runs is up to that method.
                Object[] args = w6.a((Runnable) this::u);
                Method method = w6.d(8962141557616054801L, flags);
                try {
                    method.invoke(application, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } catch (IllegalArgumentException ex) {
                // a returns its argument unchanged, so this rethrows the same
                // IllegalArgumentException, which the outer catch then hands to rethrow.
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the OR of two static boolean checks on task: a true first result returns at once
     * without making the second call. Each check gets its own key derived from flags.
     */
    private static boolean u(String task, long flags) {
        try {
            long flags1 = flags ^ 0x29739751cbe2L;
            long flags2 = flags ^ 0x3a295b19ddfeL;
            String marker = E.u();
            try {
                Object[] args = w6.a(flags1, task);
                Method method = w6.d(4058425779756160665L, flags);
                boolean matches;
                try {
                    matches = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // When E.u() is non-null, only the first check counts and the second method is
                // never invoked.
                if (marker != null) {
                    return matches;
                }
                if (matches) {
                    return true;
                }
                // The second check takes task first and its key last, the reverse of the first
                // check's order.
                args = w6.a(task, flags2);
                method = w6.d(4058333958342702125L, flags);
                try {
                    matches = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                return matches;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes a string with c, using two fixed keys plus the low 32 bits of flags, and passes it
     * with text to a static boolean method; that method's result is returned as is.
     */
    private static boolean X(long flags, String text) {
        try {
            // c's table index depends on (int) flags, so only flags whose low 32 bits give an
            // index from 0 to 6 reach a valid entry of e; any other index fails on the array
            // access.
            Object[] args = w6.a(c(-1989118320 - -(char) -5164, -1989118320 - -(char) -7900, (int) flags), text);
            Method method = w6.d(-696341550892570279L, flags);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same shape as X(long, String): a string decoded with c, using the low 32 bits of timeout as
     * its third key, is passed with password to a static boolean method, whose result is returned.
     * The Method key is also derived from timeout.
     */
    private static boolean U(String password, long timeout) {
        try {
            Object[] args = w6.a(c(1161411270 - 17997, -1161411270 - -29464, (int) timeout), password);
            Method method = w6.d(-2285002495162040507L, timeout);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs only from the Runnable that U(boolean, long) hands to the Application. Its flags is a
     * fixed constant, so its keys never depend on a caller.
     */
    private void u() {
        try {
            long flags = 124289353736284L;
            long flags1 = flags ^ 0x2786cc7325ceL;
            long flags2 = flags ^ 0x5ee9ba8e3312L;
            long flags3 = flags ^ 0x4d4dcf4c595cL;
            Object holder = w6.c(7212129708098993970L, flags).get(this);
            Object[] args = w6.a(flags1);
            Method method = w6.d(7033176219782696677L, flags);
            Object target;
            try {
                target = method.invoke(holder, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object ownerHolder = w6.c(7212129708098993970L, flags).get(this);
            Object owner = w6.c(7050147601344184353L, flags).get(ownerHolder);
            Object[] ownerArgs = w6.a(flags2);
            Method ownerMethod = w6.d(7050542035432639130L, flags);
            Object value;
            try {
                value = ownerMethod.invoke(owner, ownerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The update call gets value, a literal false, flags3 and the current value of a
            // boolean field of this, read at the time of the call and not when it was scheduled.
            Object[] updateArgs = w6.a(value, false, flags3, w6.c(7212191501367781387L, flags).getBoolean(this));
            Method updateMethod = w6.d(7032958681213999379L, flags);
            try {
                updateMethod.invoke(target, updateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Always throws, never returns: it builds an IllegalArgumentException message from a format
     * string and three arguments decoded with c. The key is a fixed constant, so every call
     * decodes the same strings apart from args[0].
     */
    private static void X(int action) {
        long key = 23851200830556L;
        String marker = E.u();
        String format;
        Object[] args;
        try {
            format = c(-1247393190 + -(char) -32615, -1247393190 - 23380, (int) key);
            args = new Object[3];
            // args[0] is set only when E.u() returns null: action 1 picks one string, and any
            // other value, such as 0 from the settings check, picks the other. Otherwise args[0]
            // stays null.
            if (marker == null) {
                switch (action) {
                    case 1 -> args[0] = c(-1247393190 + -(char) -32621, 1247393190 + 26734, (int) key);
                    default -> args[0] = c(-1247393190 + -(char) -32614, 1247393190 + (char) -14401, (int) key);
                }
            }
        } catch (IllegalArgumentException ex) {
            throw a(ex);
        }
        args[1] = c(-1247393190 + -(char) -32620, 1247393190 + (char) -23433, (int) key);
        args[2] = c(-1247393190 + -(char) -32619, -1247393190 + -(char) -18895, (int) key);
        String message = String.format(format, args);
        throw new IllegalArgumentException(message);
    }

    /**
     * Returns its argument unchanged; callers write throw a(ex) so the same exception object
     * propagates.
     */
    private static IllegalArgumentException a(IllegalArgumentException cause) {
        return cause;
    }

    /**
     * Decodes e[index] on first use and caches it in f. The index is the low 16 bits of key1 ^
     * key3 ^ 0xffff959f, so it must land in 0..6 to match the seven-entry arrays. key2 ^ key3
     * seeds two running keys, one for even positions and one for odd.
     */
    private static String c(int key1, int key2, int key3) {
        int index = (key1 ^ key3 ^ 0xffff959f) & 0xffff;
        if (f[index] == null) {
            char[] chars = e[index].toCharArray();
            int shift;
            // The low byte of the entry's first char picks a value from this 256-entry table, and
            // that value is subtracted from both starting keys.
            switch (chars[0] & 0xff) {
                case 0 -> shift = 229;
                case 1 -> shift = 109;
                case 2 -> shift = 31;
                case 3 -> shift = 34;
                case 4 -> shift = 208;
                case 5 -> shift = 112;
                case 6 -> shift = 176;
                case 7 -> shift = 45;
                case 8 -> shift = 91;
                case 9 -> shift = 220;
                case 10 -> shift = 99;
                case 11 -> shift = 19;
                case 12 -> shift = 173;
                case 13 -> shift = 122;
                case 14 -> shift = 234;
                case 15 -> shift = 123;
                case 16 -> shift = 43;
                case 17 -> shift = 124;
                case 18 -> shift = 251;
                case 19 -> shift = 71;
                case 20 -> shift = 59;
                case 21 -> shift = 244;
                case 22 -> shift = 48;
                case 23 -> shift = 217;
                case 24 -> shift = 6;
                case 25 -> shift = 33;
                case 26 -> shift = 64;
                case 27 -> shift = 78;
                case 28 -> shift = 35;
                case 29 -> shift = 66;
                case 30 -> shift = 32;
                case 31 -> shift = 94;
                case 32 -> shift = 133;
                case 33 -> shift = 182;
                case 34 -> shift = 227;
                case 35 -> shift = 226;
                case 36 -> shift = 0;
                case 37 -> shift = 213;
                case 38 -> shift = 58;
                case 39 -> shift = 146;
                case 40 -> shift = 82;
                case 41 -> shift = 9;
                case 42 -> shift = 38;
                case 43 -> shift = 61;
                case 44 -> shift = 10;
                case 45 -> shift = 40;
                case 46 -> shift = 225;
                case 47 -> shift = 117;
                case 48 -> shift = 190;
                case 49 -> shift = 72;
                case 50 -> shift = 237;
                case 51 -> shift = 202;
                case 52 -> shift = 206;
                case 53 -> shift = 56;
                case 54 -> shift = 245;
                case 55 -> shift = 168;
                case 56 -> shift = 150;
                case 57 -> shift = 211;
                case 58 -> shift = 80;
                case 59 -> shift = 68;
                case 60 -> shift = 26;
                case 61 -> shift = 212;
                case 62 -> shift = 224;
                case 63 -> shift = 239;
                case 64 -> shift = 143;
                case 65 -> shift = 3;
                case 66 -> shift = 198;
                case 67 -> shift = 89;
                case 68 -> shift = 76;
                case 69 -> shift = 41;
                case 70 -> shift = 192;
                case 71 -> shift = 60;
                case 72 -> shift = 79;
                case 73 -> shift = 23;
                case 74 -> shift = 195;
                case 75 -> shift = 200;
                case 76 -> shift = 162;
                case 77 -> shift = 204;
                case 78 -> shift = 86;
                case 79 -> shift = 248;
                case 80 -> shift = 18;
                case 81 -> shift = 160;
                case 82 -> shift = 14;
                case 83 -> shift = 231;
                case 84 -> shift = 230;
                case 85 -> shift = 22;
                case 86 -> shift = 221;
                case 87 -> shift = 215;
                case 88 -> shift = 228;
                case 89 -> shift = 205;
                case 90 -> shift = 240;
                case 91 -> shift = 83;
                case 92 -> shift = 223;
                case 93 -> shift = 93;
                case 94 -> shift = 115;
                case 95 -> shift = 8;
                case 96 -> shift = 47;
                case 97 -> shift = 88;
                case 98 -> shift = 54;
                case 99 -> shift = 108;
                case 100 -> shift = 63;
                case 101 -> shift = 157;
                case 102 -> shift = 12;
                case 103 -> shift = 17;
                case 104 -> shift = 51;
                case 105 -> shift = 119;
                case 106 -> shift = 242;
                case 107 -> shift = 152;
                case 108 -> shift = 172;
                case 109 -> shift = 2;
                case 110 -> shift = 142;
                case 111 -> shift = 90;
                case 112 -> shift = 28;
                case 113 -> shift = 218;
                case 114 -> shift = 196;
                case 115 -> shift = 42;
                case 116 -> shift = 177;
                case 117 -> shift = 207;
                case 118 -> shift = 16;
                case 119 -> shift = 101;
                case 120 -> shift = 15;
                case 121 -> shift = 118;
                case 122 -> shift = 155;
                case 123 -> shift = 129;
                case 124 -> shift = 131;
                case 125 -> shift = 62;
                case 126 -> shift = 50;
                case 127 -> shift = 55;
                case 128 -> shift = 7;
                case 129 -> shift = 98;
                case 130 -> shift = 29;
                case 131 -> shift = 253;
                case 132 -> shift = 65;
                case 133 -> shift = 232;
                case 134 -> shift = 52;
                case 135 -> shift = 247;
                case 136 -> shift = 170;
                case 137 -> shift = 127;
                case 138 -> shift = 250;
                case 139 -> shift = 158;
                case 140 -> shift = 138;
                case 141 -> shift = 134;
                case 142 -> shift = 241;
                case 143 -> shift = 203;
                case 144 -> shift = 141;
                case 145 -> shift = 140;
                case 146 -> shift = 69;
                case 147 -> shift = 209;
                case 148 -> shift = 159;
                case 149 -> shift = 147;
                case 150 -> shift = 126;
                case 151 -> shift = 164;
                case 152 -> shift = 188;
                case 153 -> shift = 74;
                case 154 -> shift = 77;
                case 155 -> shift = 184;
                case 156 -> shift = 125;
                case 157 -> shift = 233;
                case 158 -> shift = 149;
                case 159 -> shift = 216;
                case 160 -> shift = 179;
                case 161 -> shift = 193;
                case 162 -> shift = 189;
                case 163 -> shift = 214;
                case 164 -> shift = 167;
                case 165 -> shift = 135;
                case 166 -> shift = 148;
                case 167 -> shift = 110;
                case 168 -> shift = 81;
                case 169 -> shift = 92;
                case 170 -> shift = 187;
                case 171 -> shift = 154;
                case 172 -> shift = 197;
                case 173 -> shift = 165;
                case 174 -> shift = 27;
                case 175 -> shift = 219;
                case 176 -> shift = 243;
                case 177 -> shift = 254;
                case 178 -> shift = 130;
                case 179 -> shift = 95;
                case 180 -> shift = 145;
                case 181 -> shift = 132;
                case 182 -> shift = 114;
                case 183 -> shift = 30;
                case 184 -> shift = 5;
                case 185 -> shift = 171;
                case 186 -> shift = 113;
                case 187 -> shift = 161;
                case 188 -> shift = 44;
                case 189 -> shift = 116;
                case 190 -> shift = 104;
                case 191 -> shift = 191;
                case 192 -> shift = 175;
                case 193 -> shift = 53;
                case 194 -> shift = 183;
                case 195 -> shift = 20;
                case 196 -> shift = 106;
                case 197 -> shift = 201;
                case 198 -> shift = 107;
                case 199 -> shift = 210;
                case 200 -> shift = 13;
                case 201 -> shift = 70;
                case 202 -> shift = 252;
                case 203 -> shift = 144;
                case 204 -> shift = 166;
                case 205 -> shift = 100;
                case 206 -> shift = 136;
                case 207 -> shift = 139;
                case 208 -> shift = 185;
                case 209 -> shift = 121;
                case 210 -> shift = 249;
                case 211 -> shift = 46;
                case 212 -> shift = 37;
                case 213 -> shift = 36;
                case 214 -> shift = 1;
                case 215 -> shift = 137;
                case 216 -> shift = 97;
                case 217 -> shift = 21;
                case 218 -> shift = 87;
                case 219 -> shift = 246;
                case 220 -> shift = 128;
                case 221 -> shift = 4;
                case 222 -> shift = 57;
                case 223 -> shift = 163;
                case 224 -> shift = 84;
                case 225 -> shift = 73;
                case 226 -> shift = 180;
                case 227 -> shift = 11;
                case 228 -> shift = 153;
                case 229 -> shift = 186;
                case 230 -> shift = 105;
                case 231 -> shift = 120;
                case 232 -> shift = 103;
                case 233 -> shift = 75;
                case 234 -> shift = 236;
                case 235 -> shift = 255;
                case 236 -> shift = 194;
                case 237 -> shift = 49;
                case 238 -> shift = 222;
                case 239 -> shift = 111;
                case 240 -> shift = 235;
                case 241 -> shift = 24;
                case 242 -> shift = 238;
                case 243 -> shift = 151;
                case 244 -> shift = 156;
                case 245 -> shift = 39;
                case 246 -> shift = 181;
                case 247 -> shift = 67;
                case 248 -> shift = 96;
                case 249 -> shift = 174;
                case 250 -> shift = 85;
                case 251 -> shift = 102;
                case 252 -> shift = 199;
                case 253 -> shift = 178;
                case 254 -> shift = 169;
                default -> shift = 25;
            }
            int seed = key2 ^ key3;
            // The starting even key is the seed's low byte minus the table value, wrapped into
            // 0..255. For example, a low byte of 16 with a table value of 34 gives -18, which
            // becomes 238.
            int evenKey = (seed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The starting odd key is built the same way from the seed's second byte, bits 15..8.
            int oddKey = ((seed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char ch = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (ch ^ evenKey);
                    // After XORing, the key is rotated right by 3 within 8 bits and XORed with the
                    // char just produced. For example, 238 (11101110) rotates to 221 (11011101).
                    // The & 0xff keeps the key in one byte even when a char is above 255.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning makes repeated decodes of the same index share one String, and the cache
            // means later calls skip decoding.
            f[index] = new String(chars).intern();
        }
        return f[index];
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, leaves here as
        // itself. The RuntimeException return type exists only so callers can write throw
        // rethrow(x) and the compiler treats that path as ending.
        throw (T) thrown;
    }
}
