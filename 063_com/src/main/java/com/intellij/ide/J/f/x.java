/*
 * Builds an item on top of the parent class E whose construction and refresh both depend on
 * boolean checks run through reflection, with the Method for every check obtained from y7.d using
 * a per-call key. The constructor composes a 64-bit key from three parts, derives sub-keys from it
 * by xor, and uses two checks to decide whether the parent receives the given value or null; it
 * stores the two raw check results in W and V. The override J either hands off to the parent's J
 * or, when a model check built through several reflective steps fails, posts H to the IntelliJ
 * Application instead. Strings passed to the checks come from a lazily decoded table kept in g and
 * h. Every exception from a reflective target is unwrapped and rethrown unchanged.
 */
package com.intellij.ide.J.f;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.NlsContexts;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;

final class x extends E {
    /**
     * Result of the first reflective check on the constructor's value; written once in the
     * constructor.
     */
    private final boolean W;
    /**
     * Result of the second reflective check, the one whose arguments are (value, key); written
     * once in the constructor.
     */
    private final boolean V;
    /**
     * Enclosing owner, set from the first constructor argument before the parent constructor runs.
     */
    final JA this$0;
    /**
     * Table of masked entries filled by the static initializer; c reads an entry by index and
     * unmasks it.
     */
    private static final String[] g;
    /**
     * Per-index cache of entries already decoded by c, the same length as g; a null slot means not
     * decoded yet.
     */
    private static final String[] h;

    static {
        // Two packed blobs, each split into length-prefixed chunks that are xor-masked per position.
        String[] decoded = new String[7];
        // Number of chunks decoded so far, also the next free slot in decoded.
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        // The first chunk's length is given here; each later length is read from the blob
        // character just before that chunk.
        char chunkLength = ')';
        // Starts at -1 so that the pre-increment in the substring call makes the first chunk begin
        // at 0.
        int position = -1;
        int seed = 1;
        boolean lastBlob = false;
        while (true) {
            // The pre-increment skips the length character, so a chunk whose length sits at index
            // p spans p+1 up to p+1+length.
            char[] chars = blob.substring(++position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 25;
                    case 1 -> 125;
                    case 2 -> 114;
                    case 3 -> 60;
                    case 4 -> 86;
                    case 5 -> 104;
                    default -> 94;
                };
                // Each character is xor-ed with the blob's seed combined with a mask chosen by its
                // position modulo 7, so the mask pattern repeats every seven characters.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // After the chunk, position points at the next length character; if that is still
            // inside the blob, another chunk follows.
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            // The second blob is the last, so the loop stops once it runs out of chunks.
            if (lastBlob) {
                break;
            }
            // Switches to the second blob with its own first chunk length and seed, appending its
            // chunks after the first blob's in decoded.
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u0016';
            position = -1;
            seed = 49;
            lastBlob = true;
        }
        // Both blobs together fill the seven slots of decoded.
        g = decoded;
        // The cache starts empty; c fills a slot on first use.
        h = new String[7];
    }

    /**
     * Composes the key from keyHigh, keyMiddle and keyLow, then runs three reflective checks on
     * value: one through k to decide what the parent receives, and two more whose results go into
     * W and V.
     */
    x(JA owner, String text, char keyHigh, com.intellij.ide.J.T target, @NotNull com.intellij.ide.J.w.Jj context,
            @NotNull com.intellij.ide.J.w.@NlsContexts.DetailedDescription C source, int keyMiddle,
            @NlsContexts.DetailedDescription com.intellij.ide.J.z extra, String value, char keyLow) {
        // The three key parts form one 64-bit key.
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        // Every sub-key is the composed key xor a fixed constant, so a change to any key part
        // changes all sub-keys. Example of the composition: keyHigh 1, keyMiddle 2, keyLow 3 give
        // 0x0001000000020003.
        long filterKey = key ^ 0x588e37262b4cL;
        long superKey = key ^ 0x6074a0d9fff9L;
        long matchKey = key ^ 0x7b8bd4ddabe4L;
        // Splits matchKey back into a top 16 bits, a middle 32 bits and a low 16 bits, the reverse
        // of the composition above, so the callee can rebuild the same long.
        int matchHigh = (int) (matchKey >>> 48);
        int matchMiddle = (int) (matchKey << 16 >>> 32);
        int matchLow = (int) (matchKey << 48 >>> 48);
        long excludeKey = key ^ 0x4939b555e352L;
        // A field may be assigned before super in a constructor prologue, which gives this$0 its
        // value before the parent constructor runs.
        this$0 = owner;
        // The parent gets no value when either check matches it.
        super(owner, text, target, context, source, superKey, extra, k(value, filterKey) ? null : value);
        try {
            // The arguments take the (char, int, char, String) form that the static J below
            // accepts.
            Object[] args = y7.a((char) matchHigh, matchMiddle, (char) matchLow, value);
            Method method = y7.d(-3771576666491497622L, key);
            boolean matched;
            try {
                // The call is static (null receiver); the cast assumes the target returns a
                // Boolean, and a null result would throw on unboxing.
                matched = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so callers see the target's own exception.
                throw e.getTargetException();
            }
            // W is final, so it must be assigned on every path that completes normally; the catch
            // below always throws.
            W = matched;
            // The arguments take the (String, long) form that k and H(String, long) accept.
            Object[] excludeArgs = y7.a(value, excludeKey);
            Method excludeMethod = y7.d(-3771410934489372001L, key);
            boolean excluded;
            try {
                excluded = (Boolean) excludeMethod.invoke(null, excludeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            V = excluded;
        } catch (Throwable thrown) {
            // Passes the Throwable on unchanged; the throw keyword only tells the compiler that
            // this branch ends.
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the parent's J directly when flag is true; when flag is false it builds a model and
     * checks it, and only on a failed check schedules H through the Application and skips the
     * parent. Nothing runs at all when JE.r() is false.
     */
    @Override
    public void J(boolean flag, long key) {
        try {
            long fetchKey = key ^ 0x49e59960a8b7L;
            long listKey = key ^ 0x1c5bc51c2c43L;
            long createKey = key ^ 0x5093edaa0a84L;
            long checkKey = key ^ 0x7f752d3f5f24L;
            int checkHigh = (int) (checkKey >>> 48);
            int checkMiddle = (int) (checkKey << 16 >>> 32);
            int checkLow = (int) (checkKey << 48 >>> 48);
            // Xor with zero leaves the key unchanged, so the parent receives the same key this
            // method got.
            long superKey = key ^ 0L;
            boolean ready = JE.r();
            // An early return here skips both the parent call and the deferred work.
            if (!ready) {
                return;
            }
            // Only a false flag goes through the model check; a true flag falls straight through
            // to the parent call at the end.
            if (!flag) {
                Object current = this;
                // With a non-positive key, current stays this and is cast to the item type as it
                // is.
                if (key > 0L) {
                    // Reads two boolean values from this by id; if both are false, the parent's J
                    // handles the call and nothing is fetched.
                    if (ready && key >= 0L && !y7.c(-311016239562145197L, key).getBoolean(current)) {
                        if (key <= 0L) {
                            super.J(ready, superKey);
                            return;
                        }
                        if (!ready || !y7.c(-310926036237732699L, key).getBoolean(this)) {
                            super.J(flag, superKey);
                            return;
                        }
                    }
                    // Reads a value from this and then another from that value; the second one is
                    // the receiver of the fetch call.
                    Object parent = y7.c(-310877821792219044L, key).get(current);
                    Object holder = y7.c(-113118961229243054L, key).get(parent);
                    // The fetch result replaces current and becomes the item.
                    Object[] args = y7.a(fetchKey);
                    Method method = y7.d(-124717691106422379L, key);
                    try {
                        current = method.invoke(holder, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                com.intellij.ide.J.j item = (com.intellij.ide.J.j) current;
                JM model;
                // A null item has no view to work from, so the model comes from a static read
                // (null receiver) instead.
                if (key > 0L && ready && item == null) {
                    model = (JM) y7.c(-114011260211099118L, key).get(null);
                } else {
                    // The view is obtained by a no-argument call on the item, made only when the
                    // key is positive; otherwise the item itself is cast to the view type.
                    Object resolved = item;
                    if (key > 0L) {
                        Object[] args = y7.d();
                        Method method = y7.d(-114763599068116637L, key);
                        try {
                            resolved = method.invoke(resolved, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    com.intellij.J.k.w view = (com.intellij.J.k.w) resolved;
                    // A null view falls back to the same static model read as a null item.
                    if (view != null) {
                        Object parent = y7.c(-310877821792219044L, key).get(this);
                        Object sameParent = y7.c(-310877821792219044L, key).get(this);
                        Object holder = y7.c(-113118961229243054L, key).get(sameParent);
                        // Something is created from the holder with listKey and then passed, with
                        // the item, to a call on the parent that returns the model.
                        Object[] args = y7.a(listKey);
                        Method method = y7.d(-125306446883042691L, key);
                        Object created;
                        try {
                            created = method.invoke(holder, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] modelArgs = y7.a(created, item, createKey);
                        Method modelMethod = y7.d(-110928413523421218L, key);
                        try {
                            model = (JM) modelMethod.invoke(parent, modelArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } else {
                        // Same static model read as the null-item branch above.
                        model = (JM) y7.c(-114011260211099118L, key).get(null);
                    }
                }
                // Starts as true, because ready is always true at this point, so with a
                // non-positive key the check is skipped and the parent's J runs.
                boolean valid = ready;
                if (key > 0L) {
                    if (!valid) {
                        return;
                    }
                    // The check on the model takes the 16/32/16-bit split of checkKey as (char,
                    // int, char).
                    Object[] args = y7.a((char) checkHigh, checkMiddle, (char) checkLow);
                    Method method = y7.d(-112926471724371190L, key);
                    try {
                        valid = (Boolean) method.invoke(model, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!valid) {
                    // Defers the refresh to the application instead of the parent.
                    Application application = ApplicationManager.getApplication();
                    // The Runnable is a method reference to the private H(), so the deferred work
                    // runs later through the Application and the parent is not called on this
                    // path.
                    Object[] args = y7.a((Runnable) this::H);
                    Method method = y7.d(-134354573222011970L, key);
                    try {
                        method.invoke(application, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
            }
            // Reached when flag is true or the model check passed.
            super.J(flag, superKey);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true when either of two reflective checks on value matches, or only the first
     * check's result when JE.r() is false. The constructor uses it to pass null instead of value
     * to the parent.
     */
    private static boolean k(String value, long key) {
        try {
            long matchKey = key ^ 0x2305e3fb80a8L;
            int matchHigh = (int) (matchKey >>> 48);
            int matchMiddle = (int) (matchKey << 16 >>> 32);
            int matchLow = (int) (matchKey << 48 >>> 48);
            long excludeKey = key ^ 0x11b78273c81eL;
            // Read once before any check; both later branches on ready use this same value.
            boolean ready = JE.r();
            Object[] args = y7.a((char) matchHigh, matchMiddle, (char) matchLow, value);
            Method method = y7.d(-2241398918720423898L, key);
            boolean matches;
            try {
                matches = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When not ready, the first result is returned as it is and the second check never
            // runs.
            if (!ready) {
                return matches;
            }
            // Short-circuits: once the first check matches, the second is not run.
            if (matches) {
                return true;
            }
            // The second check takes (value, excludeKey), a different argument form from the
            // first.
            Object[] excludeArgs = y7.a(value, excludeKey);
            Method excludeMethod = y7.d(-2241357534514740781L, key);
            try {
                matches = (Boolean) excludeMethod.invoke(null, excludeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ready cannot have changed since the earlier test, so this returns the second result
            // only when not ready.
            if (!ready) {
                return matches;
            }
            if (matches) {
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the 64-bit key from its 16/32/16-bit parts, decodes a table entry with the low 32
     * bits of that key, and returns the Boolean result of a static reflective call on (entry,
     * value).
     */
    private static boolean J(char keyHigh, int keyMiddle, char keyLow, String value) {
        try {
            // Same composition as in the constructor; a key split into parts by a caller comes
            // back unchanged here.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The casts keep only the low 32 bits of the key for c, while y7.d receives the full
            // key.
            Object[] args = y7.a(c(-884853570 - -7678, -884853570 - -12091, (int) key), value);
            Method method = y7.d(7325986409060777041L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes a table entry with the low 32 bits of key and returns the Boolean result of a static
     * reflective call on (entry, value); its shape matches the (String, long) check the
     * constructor and k make.
     */
    private static boolean H(String value, long key) {
        try {
            // The constant arithmetic gives c its id and seed; the key's low 32 bits decide,
            // together with the id, which table slot is read.
            Object[] args = y7.a(c(-1429580490 - 15147, -1429580490 - 3404, (int) key), value);
            Method method = y7.d(3250775815056553191L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Deferred work posted by J: obtains a target through the parent, a value through the parent's
     * holder, and then makes one call on the target with the value, a false flag, the split
     * flagsKey and a boolean read from this. It uses a fixed key, not one passed in.
     */
    private void H() {
        try {
            // The key is fixed here, so every sub-key below is the same on each run.
            long key = 61983091905907L;
            long targetKey = key ^ 0xfa921b51f5dL;
            long valueKey = key ^ 0x7abf782c2f57L;
            long flagsKey = key ^ 0x11363197216aL;
            int flagsHigh = (int) (flagsKey >>> 48);
            int flagsMiddle = (int) (flagsKey << 16 >>> 32);
            int flagsLow = (int) (flagsKey << 48 >>> 48);
            // The parent value is read twice from this, once here for the target call and once
            // below to reach the holder.
            Object parent = y7.c(-3370507209767044406L, key).get(this);
            Object[] args = y7.a(targetKey);
            Method method = y7.d(-3119487133716536765L, key);
            Object target;
            try {
                target = method.invoke(parent, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object sameParent = y7.c(-3370507209767044406L, key).get(this);
            Object holder = y7.c(-3100700652751816764L, key).get(sameParent);
            Object[] valueArgs = y7.a(valueKey);
            Method valueMethod = y7.d(-3100809457843925992L, key);
            Object value;
            try {
                value = valueMethod.invoke(holder, valueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The last argument is read from this at the moment H runs, not when J scheduled it.
            Object[] applyArgs = y7.a((char) flagsHigh, value, false, flagsMiddle, (char) flagsLow,
                    y7.c(-3370564291276628429L, key).getBoolean(this));
            Method applyMethod = y7.d(-3119545577265244425L, key);
            try {
                applyMethod.invoke(target, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String c(int id, int seed, int key) {
        // Only the low 16 bits select the slot, and the result must land in 0 to 6 for the
        // seven-entry tables; example: when the low 16 bits of id xor key equal 0x36ba xor 2, slot
        // 2 is read.
        int index = (id ^ key ^ 0x36ba) & 0xffff;
        // The cache is keyed by slot alone, so the first decode of a slot fixes the result
        // returned for every later call to that slot, whatever seed those calls pass.
        if (h[index] == null) {
            // Works on a copy of the entry's characters, so the entry stored in g is left
            // unchanged.
            char[] chars = g[index].toCharArray();
            // The low byte of the entry's first character picks an offset from a 256-case table;
            // that first character is itself unmasked by the loop below.
            int offset = switch (chars[0] & 0xff) {
                case 0 -> 89;
                case 1 -> 50;
                case 2 -> 238;
                case 3 -> 72;
                case 4 -> 249;
                case 5 -> 119;
                case 6 -> 99;
                case 7 -> 217;
                case 8 -> 208;
                case 9 -> 17;
                case 10 -> 191;
                case 11 -> 25;
                case 12 -> 161;
                case 13 -> 10;
                case 14 -> 48;
                case 15 -> 206;
                case 16 -> 196;
                case 17 -> 80;
                case 18 -> 126;
                case 19 -> 54;
                case 20 -> 100;
                case 21 -> 242;
                case 22 -> 241;
                case 23 -> 103;
                case 24 -> 205;
                case 25 -> 116;
                case 26 -> 70;
                case 27 -> 90;
                case 28 -> 156;
                case 29 -> 155;
                case 30 -> 127;
                case 31 -> 167;
                case 32 -> 251;
                case 33 -> 58;
                case 34 -> 128;
                case 35 -> 97;
                case 36 -> 41;
                case 37 -> 20;
                case 38 -> 139;
                case 39 -> 65;
                case 40 -> 185;
                case 41 -> 140;
                case 42 -> 53;
                case 43 -> 189;
                case 44 -> 194;
                case 45 -> 5;
                case 46 -> 105;
                case 47 -> 213;
                case 48 -> 197;
                case 49 -> 245;
                case 50 -> 14;
                case 51 -> 52;
                case 52 -> 40;
                case 53 -> 229;
                case 54 -> 143;
                case 55 -> 121;
                case 56 -> 172;
                case 57 -> 30;
                case 58 -> 2;
                case 59 -> 163;
                case 60 -> 26;
                case 61 -> 42;
                case 62 -> 125;
                case 63 -> 158;
                case 64 -> 73;
                case 65 -> 134;
                case 66 -> 91;
                case 67 -> 224;
                case 68 -> 109;
                case 69 -> 136;
                case 70 -> 112;
                case 71 -> 221;
                case 72 -> 219;
                case 73 -> 240;
                case 74 -> 248;
                case 75 -> 95;
                case 76 -> 37;
                case 77 -> 67;
                case 78 -> 227;
                case 79 -> 214;
                case 80 -> 79;
                case 81 -> 63;
                case 82 -> 46;
                case 83 -> 144;
                case 84 -> 207;
                case 85 -> 223;
                case 86 -> 178;
                case 87 -> 183;
                case 88 -> 84;
                case 89 -> 4;
                case 90 -> 87;
                case 91 -> 7;
                case 92 -> 19;
                case 93 -> 225;
                case 94 -> 250;
                case 95 -> 209;
                case 96 -> 162;
                case 97 -> 64;
                case 98 -> 233;
                case 99 -> 76;
                case 100 -> 230;
                case 101 -> 190;
                case 102 -> 78;
                case 103 -> 29;
                case 104 -> 211;
                case 105 -> 253;
                case 106 -> 68;
                case 107 -> 173;
                case 108 -> 57;
                case 109 -> 24;
                case 110 -> 151;
                case 111 -> 133;
                case 112 -> 181;
                case 113 -> 145;
                case 114 -> 12;
                case 115 -> 62;
                case 116 -> 88;
                case 117 -> 146;
                case 118 -> 135;
                case 119 -> 31;
                case 120 -> 231;
                case 121 -> 45;
                case 122 -> 75;
                case 123 -> 164;
                case 124 -> 122;
                case 125 -> 47;
                case 126 -> 15;
                case 127 -> 69;
                case 128 -> 59;
                case 129 -> 177;
                case 130 -> 8;
                case 131 -> 6;
                case 132 -> 252;
                case 133 -> 132;
                case 134 -> 114;
                case 135 -> 0;
                case 136 -> 131;
                case 137 -> 66;
                case 138 -> 247;
                case 139 -> 201;
                case 140 -> 22;
                case 141 -> 96;
                case 142 -> 138;
                case 143 -> 222;
                case 144 -> 98;
                case 145 -> 237;
                case 146 -> 168;
                case 147 -> 243;
                case 148 -> 93;
                case 149 -> 236;
                case 150 -> 77;
                case 151 -> 18;
                case 152 -> 137;
                case 153 -> 226;
                case 154 -> 210;
                case 155 -> 216;
                case 156 -> 21;
                case 157 -> 106;
                case 158 -> 166;
                case 159 -> 200;
                case 160 -> 160;
                case 161 -> 193;
                case 162 -> 239;
                case 163 -> 108;
                case 164 -> 44;
                case 165 -> 129;
                case 166 -> 203;
                case 167 -> 51;
                case 168 -> 49;
                case 169 -> 228;
                case 170 -> 94;
                case 171 -> 184;
                case 172 -> 218;
                case 173 -> 60;
                case 174 -> 1;
                case 175 -> 115;
                case 176 -> 23;
                case 177 -> 179;
                case 178 -> 154;
                case 179 -> 246;
                case 180 -> 117;
                case 181 -> 110;
                case 182 -> 165;
                case 183 -> 101;
                case 184 -> 147;
                case 185 -> 33;
                case 186 -> 244;
                case 187 -> 102;
                case 188 -> 159;
                case 189 -> 104;
                case 190 -> 55;
                case 191 -> 198;
                case 192 -> 28;
                case 193 -> 232;
                case 194 -> 192;
                case 195 -> 120;
                case 196 -> 204;
                case 197 -> 202;
                case 198 -> 36;
                case 199 -> 35;
                case 200 -> 255;
                case 201 -> 235;
                case 202 -> 61;
                case 203 -> 83;
                case 204 -> 38;
                case 205 -> 9;
                case 206 -> 157;
                case 207 -> 11;
                case 208 -> 195;
                case 209 -> 175;
                case 210 -> 186;
                case 211 -> 16;
                case 212 -> 174;
                case 213 -> 199;
                case 214 -> 220;
                case 215 -> 74;
                case 216 -> 152;
                case 217 -> 148;
                case 218 -> 254;
                case 219 -> 187;
                case 220 -> 169;
                case 221 -> 149;
                case 222 -> 71;
                case 223 -> 180;
                case 224 -> 113;
                case 225 -> 130;
                case 226 -> 43;
                case 227 -> 82;
                case 228 -> 3;
                case 229 -> 81;
                case 230 -> 234;
                case 231 -> 13;
                case 232 -> 212;
                case 233 -> 56;
                case 234 -> 150;
                case 235 -> 27;
                case 236 -> 215;
                case 237 -> 171;
                case 238 -> 153;
                case 239 -> 107;
                case 240 -> 142;
                case 241 -> 86;
                case 242 -> 92;
                case 243 -> 85;
                case 244 -> 182;
                case 245 -> 39;
                case 246 -> 123;
                case 247 -> 111;
                case 248 -> 170;
                case 249 -> 176;
                case 250 -> 118;
                case 251 -> 34;
                case 252 -> 124;
                case 253 -> 188;
                case 254 -> 32;
                default -> 141;
            };
            // Even positions use the low byte of seed xor key, odd positions the next byte, each
            // lowered by the offset.
            int mixed = seed ^ key;
            // Wraps into 0 to 255; example: low byte 16 with offset 50 gives -34, plus 256 is 222.
            int evenMask = (mixed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((mixed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Two running masks alternate by position, so even and odd characters form separate
            // chains.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    // After unmasking, the mask is rotated right by 3 within 8 bits and xor-ed
                    // with the just-decoded character, so each mask depends on all earlier
                    // characters of its chain; example: mask 1 rotates to 32 before the xor.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interning lets callers comparing decoded entries by reference see one shared
            // instance.
            h[index] = new String(chars).intern();
        }
        // Returns the cached entry, whether decoded in this call or earlier.
        return h[index];
    }

    // Throws any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave callers that declare none; the method
        // always throws, and its RuntimeException return type only serves the "throw rethrow(...)"
        // form.
        throw (T) thrown;
    }
}
