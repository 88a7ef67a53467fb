package com.intellij.ide.Y.Y.Y;

import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.s;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Calls to other members go through reflective handles that are looked up by numeric key.
public class s9 extends ss implements s2 {
    /**
     * Assigned once in the constructor from the map returned by the reflective call whose
     * arguments (key, items) match s(long, List), so it holds at most one item per type searched
     * there, keyed by static values.
     */
    private final Map<com.intellij.ide.Y.Y.C, V> J;
    /**
     * Assigned once in the constructor: the result of the type search for g is passed, with an
     * IllegalStateException supplier, to a reflective method, and that method's result is cast to
     * g and stored here.
     */
    private final g I;
    /**
     * The only boolean field declared here; booleans of this are touched only through reflective
     * field handles (set false in the constructor, read and then set true in Y(long, V)).
     */
    private boolean k;
    /**
     * Filled by the static initializer with one entry per table slot; a(int, int, int) reads an
     * entry by slot and does not write this array.
     */
    private static final String[] b;
    /**
     * Cache with the same 22 slots as the table, created only after the table is complete; a(int,
     * int, int) fills a slot the first time it is asked for and returns the cached string
     * afterwards.
     */
    private static final String[] c;

    // Decodes the string table used by a(int, int, int).
    static {
        // Holds up to 22 entries; count advances once per finished chunk across both passes, so
        // more than 22 chunks would overflow the array.
        String[] decoded = new String[22];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk; each later length is read from the character that follows the
        // previous chunk.
        char chunkLength = '\u0012';
        int position = -1;
        outer: while (true) {
            // XOR key for the first pass; the second pass below switches it to 67 for its whole
            // data block.
            int key = 77;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = chunk.toCharArray();
                int total = chars.length;
                int index = 0;
                int chunkKey = key;
                // ready gates the length test: when set, the code checks whether every character
                // of the chunk has been mixed before storing it.
                boolean ready = total > 1;
                while (true) {
                    if (ready) {
                        // Once index has reached the chunk length, every character has been mixed,
                        // so the chunk becomes an interned string and is stored.
                        if (total <= index) {
                            String value = new String(chars).intern();
                            // pass starts at -1, so the first pass runs through default; after its
                            // last chunk pass becomes 0, and the second pass stores into the same
                            // array and ends by publishing b and c.
                            switch (currentPass) {
                                case 0:
                                    decoded[count++] = value;
                                    // Steps past the finished chunk; if data remains, the
                                    // character at the new position gives the next chunk's length
                                    // and the loop carries on with that chunk.
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    // The table and cache are published only after the last chunk
                                    // of the second pass, and static initialization completes
                                    // before any static call, so a(int, int, int) always sees both
                                    // arrays set.
                                    b = decoded;
                                    c = new String[22];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    // End of the first block: position, data and length are reset
                                    // for the second block, whose first chunk length is 10 (the
                                    // char value of a newline).
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\n';
                                    position = -1;
                                    break;
                            }
                            key = 67;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        ready = false;
                        continue;
                    }
                    int mixKey = chunkKey;
                    int charIndex = index;
                    while (true) {
                        // The per-character mask cycles through seven values by index modulo 7, so
                        // position 7 reuses the mask of position 0 and position 8 that of position
                        // 1.
                        int mask = switch (index % 7) {
                            case 0, 1 -> 15;
                            case 2 -> 46;
                            case 3 -> 65;
                            case 4 -> 74;
                            case 5 -> 1;
                            default -> 98;
                        };
                        // Each character is XORed with both the pass key and the position mask;
                        // XOR is its own inverse, so applying the same step twice restores the
                        // input.
                        chars[charIndex] = (char) (chars[charIndex] ^ (mixKey ^ mask));
                        index++;
                        // chunkKey holds the pass key, 77 or 67, so this test exits after one
                        // character and hands control back to the ready check, which loops until
                        // the chunk is done.
                        if (chunkKey != 0) {
                            ready = true;
                            break;
                        }
                        mixKey = chunkKey;
                        charIndex = chunkKey;
                    }
                }
            }
        }
    }

    public s9(@NotNull long key, @NotNull com.intellij.ide.Y.p host, @NotNull com.intellij.ide.Y.q kind,
            @NotNull com.intellij.ide.Y.Y.sV config, @NotNull List items) throws IllegalAccessException {
        // Each derived key is the key parameter XORed with a fixed constant; subscribeKey and
        // itemSubscribeKey use the same constant and are therefore equal.
        long superKey = key ^ 0x3d6d510c4ac1L;
        long validateKey = key ^ 0xd0e4c297080L;
        // Splits validateKey into three pieces: bits 32 and up, bits 16 to 31, and bits 0 to 15.
        // For 0x123456789ABC that gives 0x1234, 0x5678 and 0x9ABC, which s(int, int, List, char)
        // rebuilds into the same long.
        int validateHigh = (int) (validateKey >>> 32);
        int validateMiddle = (int) (validateKey << 32 >>> 48);
        int validateLow = (int) (validateKey << 48 >>> 48);
        long mapKey = key ^ 0x6fdbe425454bL;
        long findKey = key ^ 0x3f05e7f86b65L;
        long setupKey = key ^ 0x2663e1251065L;
        long subscribeKey = key ^ 0x351ebf364543L;
        long itemSubscribeKey = key ^ 0x351ebf364543L;
        // Only compared with null: together with the sign of key it decides whether the item loop
        // below stops after the first element or returns from the constructor early.
        String[] flowTokens = r.s();
        // Null arguments are rejected before super runs: s(int) with indices 0 to 3 throws
        // IllegalArgumentException, so the later code never sees a null host, kind, config or
        // items.
        if (host == null) {
            s(0);
        }
        if (kind == null) {
            s(1);
        }
        if (config == null) {
            s(2);
        }
        if (items == null) {
            s(3);
        }
        // The fourth super argument is a static field read through a reflective handle and cast to
        // A; superKey passes a derived key on to the superclass.
        super(host, kind, config, (com.intellij.ide.Y.Y.A) s.c(-6422480322933282974L, key).get(null), superKey);
        try {
            // Sets a boolean field of this to false through a reflective field handle before any
            // subscription below is registered.
            s.c(-6428055361953269261L, key).setBoolean(this, false);
            Object[] checkArgs = s.a(validateHigh, validateMiddle, items, (char) validateLow);
            Method checkMethod = s.d(-6427443032037130137L, key);
            try {
                // InvocationTargetException is unwrapped so the caller gets the exception thrown
                // by the invoked code itself, and the outer catch passes it on unchanged through
                // rethrow$; every reflective call below follows the same pattern.
                checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] mapArgs = s.a(mapKey, items);
            Method mapMethod = s.d(-6427364866478616889L, key);
            Map map;
            try {
                map = (Map) mapMethod.invoke(this, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            J = map;
            // Arguments (items, key, g.class) match s(List, long, Class), which searches for the
            // first item whose runtime class is g or a subtype of it.
            Object[] findArgs = s.a(items, findKey, g.class);
            Method findMethod = s.d(-6427283062298470769L, key);
            Object found;
            try {
                found = findMethod.invoke(this, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplier only builds the exception, with String.valueOf(kind) between two table
            // strings; whether it is thrown is decided by the method invoked on found.
            Object[] orElseArgs = s.a((Supplier<IllegalStateException>) () -> {
                long messageKey = 24876796798590L;
                String kindText = String.valueOf(kind);
                return new IllegalStateException(a(346286940 - (char) -441, -346155870 + -(char) -22179, (int) messageKey)
                        + kindText + a(346286940 - (char) -443, -346155870 + -(char) -54, (int) messageKey));
            });
            Method orElseMethod = s.d(-6427243288967943698L, key);
            Object handler;
            try {
                // This call is made on found, not on this; its result is cast to g and becomes I,
                // so it must be a g or null, or a ClassCastException ends construction.
                handler = orElseMethod.invoke(found, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            I = (g) handler;
            Object[] setupArgs = s.a(kind, config, setupKey);
            Method setupMethod = s.d(-6427726614888789851L, key);
            try {
                setupMethod.invoke(this, setupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The consumer forwards each V it receives to a method of this with arguments (long,
            // item), the shape taken by Y(long, V), and is registered on this with subscribeKey.
            Object[] listenArgs = s.a(s.c(-6427679770658946391L, key).get(null), (Consumer<V>) item -> {
                try {
                    long innerKey = 45400962083016L;
                    // innerKey is a fixed literal, so the key the callback passes on does not
                    // depend on the constructor's key.
                    Object[] innerArgs = s.a(innerKey ^ 0x55fc21d11f95L, item);
                    Method innerMethod = s.d(-6174429374747337342L, innerKey);
                    try {
                        innerMethod.invoke(this, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    throw rethrow$(innerThrown);
                }
            }, subscribeKey);
            Method listenMethod = s.d(-6480210332309293880L, key);
            try {
                listenMethod.invoke(this, listenArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The iterator is obtained and advanced only through reflective handles; the handles
            // used for the continue test and for the next element are looked up again on every
            // pass.
            Object[] iteratorArgs = s.d();
            Method iteratorMethod = s.d(-6552933849644426133L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = s.d();
                Method hasNextMethod = s.d(-6553688001485628619L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = s.d();
                Method nextMethod = s.d(-6553582193807982850L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                V element = (V) next;
                // Each element gets its own subscription: a consumer of s.Y updates, registered on
                // the element, that forwards every update to a method of this with a static value
                // and a key derived from a literal.
                Object[] elementArgs = s.a(s.c(-6468180983690979041L, key).get(null),
                        (Consumer<com.intellij.ide.Y.s.Y>) update -> {
                    try {
                        long innerKey = 106893634869592L;
                        Object[] innerArgs = s.a(s.c(-7260616984339176418L, innerKey).get(null),
                                innerKey ^ 0x337a108d91e5L, update);
                        Method innerMethod = s.d(-7248490540092435334L, innerKey);
                        try {
                            innerMethod.invoke(this, innerArgs);
                            return;
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                    } catch (Throwable innerThrown) {
                        throw rethrow$(innerThrown);
                    }
                }, itemSubscribeKey);
                Method elementMethod = s.d(-6467714709191543635L, key);
                try {
                    elementMethod.invoke(element, elementArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a non-negative key and null flowTokens the constructor returns here after
                // the first element, so the change subscription below is not registered; with a
                // negative key and null flowTokens the loop stops after one element and the change
                // subscription still follows.
                if (key >= 0L && flowTokens == null) {
                    return;
                }
                if (flowTokens == null) {
                    break;
                }
            }
            // The change consumer fans each sY change out to every item in list order through a
            // method invoked on each item; an exception from one item stops delivery to the items
            // after it.
            Object[] changeArgs = s.a(s.c(-6468033261282020090L, key).get(null),
                    (Consumer<com.intellij.ide.Y.Y.sY>) change -> items.forEach((Consumer<V>) item -> {
                try {
                    long innerKey = 131044236949719L;
                    Object[] innerArgs = s.a(s.c(8841275167153744264L, innerKey).get(null), innerKey ^ 0x256d109e706aL,
                            change);
                    Method innerMethod = s.d(8845031628563926533L, innerKey);
                    try {
                        innerMethod.invoke(item, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    throw rethrow$(innerThrown);
                }
            }), subscribeKey);
            // Same handle id and key as the earlier listen call on this, so both subscriptions go
            // through the same method, with different arguments.
            Method changeMethod = s.d(-6480210332309293880L, key);
            try {
                changeMethod.invoke(this, changeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Checks the items list against the kind resolved from this; each failed check throws
     * IllegalStateException with the kind's text in the message.
     */
    private void s(@NotNull int keyHigh, int keyMiddle, @NotNull List items, char keyLow) {
        try {
            // Rebuilds the key: keyHigh moves to bits 32 and up, the low 16 bits of keyMiddle go
            // to bits 16 to 31, and keyLow fills bits 0 to 15. For 0x1234, 0x5678 and 0x9ABC the
            // result is 0x123456789ABC.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long kindKey = key ^ 0x3f8f54a1081bL;
            String[] flowTokens = r.s();
            Object resolved = items;
            // The null check on items (index 4) and the kind lookup on this run only when
            // flowTokens is non-null.
            if (flowTokens != null) {
                if (resolved == null) {
                    Object[] reportArgs = s.a(4);
                    Method reportMethod = s.d(-3004776118077995868L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] kindArgs = s.a(kindKey, s.c(-2981127857029355152L, key).get(null));
                Method kindMethod = s.d(-2984194643779394202L, key);
                try {
                    resolved = kindMethod.invoke(this, kindArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.Y.q kind = (com.intellij.ide.Y.q) resolved;
            boolean result;
            checks: {
                Object[] emptyArgs = s.d();
                Method emptyMethod = s.d(-3078886650836017644L, key);
                try {
                    // result first holds the Boolean returned by a no-argument method called on
                    // items.
                    result = (Boolean) emptyMethod.invoke(items, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A char is never negative, so this block is entered for every keyLow.
                if (keyLow >= '\0') {
                    // With flowTokens non-null, a true result from the items call throws at once,
                    // and result then becomes whether any item is a g.
                    if (flowTokens != null) {
                        if (result) {
                            String kindText = String.valueOf(kind);
                            throw new IllegalStateException(a(728355990 + 2848, 728355990 + 7619, (int) key) + kindText
                                    + a(728355990 + 2849, 728355990 + 1996, (int) key));
                        }
                        result = ContainerUtil.exists(items, candidate -> lambda$made$8((V) candidate));
                    }
                    // When keyLow is 0 the checks stop here, so the final throw enforces only the
                    // g test and the s_ test is skipped.
                    if (keyLow <= '\0') {
                        break checks;
                    }
                }
                // With flowTokens null, result is still the items call result, and the final throw
                // fires when it is false.
                if (flowTokens == null) {
                    break checks;
                }
                // Reached with flowTokens non-null and keyLow non-zero: a list without a g throws
                // here, otherwise result becomes whether any item is an s_. A list with one g and
                // no s_ passes here and fails at the final throw.
                if (!result) {
                    String kindText = String.valueOf(kind);
                    throw new IllegalStateException(a(728355990 + 2846, 728355990 - 15025, (int) key) + kindText
                            + a(728355990 + 2847, 728355990 + 6683, (int) key));
                }
                result = ContainerUtil.exists(items, candidate -> lambda$made$7((V) candidate));
            }
            if (!result) {
                String kindText = String.valueOf(kind);
                throw new IllegalStateException(a(728355990 + 2844, -728355990 - -11896, (int) key) + kindText
                        + a(728355990 + 2845, 728355990 - 21014, (int) key));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Registers a lookup function (positive key only), registers the key list taken from a field
     * of this plus a second fixed registration, and, when config reports the same kind, wires
     * two-way forwarding between this and each target.
     */
    private void s(@NotNull com.intellij.ide.Y.q kind, @NotNull com.intellij.ide.Y.Y.sV config, long key) {
        try {
            // Derived keys; itemListenKey and selfListenKey use the same constant and are
            // therefore equal.
            long bindKey = key ^ 0x719490927e7L;
            long registerKey = key ^ 0x69e18bcabc81L;
            long kindKey = key ^ 0x7828024f9356L;
            long nameKey = key ^ 0x3274a37a56bdL;
            long namedKey = key ^ 0x1769f7639192L;
            long listKey = key ^ 0x74f6663daff2L;
            long itemListenKey = key ^ 0x137d5e135526L;
            long selfListenKey = key ^ 0x137d5e135526L;
            String[] flowTokens = r.s();
            // A null kind is reported with index 5 and a null config with index 6, both as
            // IllegalArgumentException through s(int); the config check runs only for a positive
            // key.
            if (kind == null) {
                Object[] reportArgs = s.a(5);
                Method reportMethod = s.d(-5284464643074546623L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (key > 0L) {
                if (config == null) {
                    Object[] reportArgs = s.a(6);
                    Method reportMethod = s.d(-5284464643074546623L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] bindArgs = s.a(s.c(-5284572642688511284L, key).get(null), bindKey,
                        s.c(-5308693207691201033L, key).get(null), s.c(-5284382077908390245L, key).get(null),
                        (BiFunction<F, com.intellij.ide.Y.Y.C, V>) (entry, id) -> {
                    try {
                        long innerKey = 119383664827233L;
                        // Packed the same way as in the constructor, high, middle and low 16-bit
                        // pieces, from a literal, so it is independent of the outer key.
                        long packedKey = innerKey ^ 0x12a27ff4fe2fL;
                        int packedHigh = (int) (packedKey >>> 32);
                        int packedMiddle = (int) (packedKey << 32 >>> 48);
                        int packedLow = (int) (packedKey << 48 >>> 48);
                        String[] innerTokens = r.s();
                        Object value;
                        Object[] innerArgs = s.a(packedHigh, packedMiddle, (char) packedLow);
                        Method innerMethod = s.d(1805568143887382948L, innerKey);
                        try {
                            value = innerMethod.invoke(entry, innerArgs);
                        } catch (InvocationTargetException innerError) {
                            throw innerError.getTargetException();
                        }
                        // With flowTokens null, the entry's own answer is returned as the result,
                        // null included.
                        if (innerTokens != null) {
                            if (value != null) {
                                return (g) s.c(1870786103775670770L, innerKey).get(this);
                            }
                            Object source = s.c(1871195165505915186L, innerKey).get(this);
                            Object[] lookupArgs = s.a(id);
                            Method lookupMethod = s.d(1874178863242187766L, innerKey);
                            try {
                                value = lookupMethod.invoke(source, lookupArgs);
                            } catch (InvocationTargetException innerError) {
                                throw innerError.getTargetException();
                            }
                        }
                        return (V) value;
                    } catch (Throwable innerThrown) {
                        throw rethrow$(innerThrown);
                    }
                });
                Method bindMethod = s.d(-5284533551904066520L, key);
                try {
                    bindMethod.invoke(this, bindArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object keyOwner = s.c(-5284310620021145049L, key).get(null);
            Object entries = s.c(-5284264834309675409L, key).get(this);
            Object[] keySetArgs = s.d();
            Method keySetMethod = s.d(-5363749588241117032L, key);
            Set keys;
            try {
                // The Set returned by a no-argument call on a field of this is copied into a new
                // ArrayList, so later changes to that set do not show in the registered list.
                keys = (Set) keySetMethod.invoke(entries, keySetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerArgs = s.a(keyOwner, registerKey, new ArrayList(keys));
            Method registerMethod = s.d(-5328766776374855394L, key);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second registration through the same method handle, this time with two static values
            // instead of the key list.
            Object[] extraArgs = s.a(s.c(-5284382077908390245L, key).get(null), registerKey,
                    s.c(-5351951451265261570L, key).get(null));
            Method extraMethod = s.d(-5328766776374855394L, key);
            try {
                extraMethod.invoke(this, extraArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] kindArgs = s.a(kindKey);
            Method kindMethod = s.d(-5322489365404780758L, key);
            com.intellij.ide.Y.q currentKind;
            try {
                // The kind comes from config; the comparison below is by reference, so an equal
                // but distinct q object skips the wiring.
                currentKind = (com.intellij.ide.Y.q) kindMethod.invoke(config, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (kind == currentKind) {
                Object[] nameArgs = s.a(nameKey);
                Method nameMethod = s.d(-5324311088072822577L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(config, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object targets = name;
                // With a non-negative key, a non-null name is passed to a call on this together
                // with an empty f array, and targets is then replaced by the result of a call
                // shaped (long), as taken by s_7(long).
                if (key >= 0L) {
                    if (targets != null) {
                        Object[] namedArgs = s.a(s.c(-5280513536281002171L, key).get(null), namedKey, name, new f[0]);
                        Method namedMethod = s.d(-5310953508391904709L, key);
                        try {
                            namedMethod.invoke(this, namedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] listArgs = s.a(listKey);
                    Method listMethod = s.d(-5284187113048021904L, key);
                    try {
                        targets = listMethod.invoke(this, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] iteratorArgs = s.d();
                Method iteratorMethod = s.d(-5374365548603077618L, key);
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(targets, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each target gets two subscriptions: one on this that forwards O values to the
                // element, and one on the element that forwards O values back to this. An empty
                // target list returns at once; with flowTokens null only the first element is
                // wired.
                do {
                    Object[] hasNextArgs = s.d();
                    Method hasNextMethod = s.d(-5374561134549365936L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        return;
                    }
                    Object[] nextArgs = s.d();
                    Method nextMethod = s.d(-5374525173810925925L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    V element = (V) next;
                    // element is a fresh local on each pass, so each consumer captures its own
                    // element rather than the last one.
                    Object[] elementListenArgs = s.a(s.c(-5280513536281002171L, key).get(null), (Consumer<O>) value -> {
                        try {
                            long innerKey = 118410485997379L;
                            Object[] innerArgs = s.a(s.c(-7077256213149969350L, innerKey).get(null),
                                    innerKey ^ 0x39f39b5b97feL, value);
                            Method innerMethod = s.d(-7121385107404871279L, innerKey);
                            try {
                                innerMethod.invoke(element, innerArgs);
                                return;
                            } catch (InvocationTargetException innerError) {
                                throw innerError.getTargetException();
                            }
                        } catch (Throwable innerThrown) {
                            throw rethrow$(innerThrown);
                        }
                    }, itemListenKey);
                    Method elementListenMethod = s.d(-5299455372119612243L, key);
                    try {
                        elementListenMethod.invoke(this, elementListenArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] selfListenArgs = s.a(s.c(-5280513536281002171L, key).get(null), (Consumer<O>) value -> {
                        try {
                            long innerKey = 42453805537635L;
                            Object[] innerArgs = s.a(s.c(-7212297282269605350L, innerKey).get(null),
                                    innerKey ^ 0x74de865091deL, value);
                            Method innerMethod = s.d(-7254322742372084671L, innerKey);
                            try {
                                innerMethod.invoke(this, innerArgs);
                                return;
                            } catch (InvocationTargetException innerError) {
                                throw innerError.getTargetException();
                            }
                        } catch (Throwable innerThrown) {
                            throw rethrow$(innerThrown);
                        }
                    }, selfListenKey);
                    Method selfListenMethod = s.d(-5306601699594165048L, key);
                    try {
                        selfListenMethod.invoke(element, selfListenArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } while (flowTokens != null);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a new list: a value read from one field of this goes first, followed by the result of
     * a no-argument call on a second field; the caller gets a fresh list each time.
     */
    @NotNull
    private List s_7(long key) {
        try {
            Object entries = s.c(1826475554717534621L, key).get(this);
            Object[] countArgs = s.d();
            Method countMethod = s.d(1880182986656588447L, key);
            int count;
            try {
                count = (Integer) countMethod.invoke(entries, countArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Capacity is one more than the Integer from the size call on the field, room for the
            // leading value plus that many others; a count of 3 gives capacity 4.
            ArrayList list = new ArrayList<>(count + 1);
            Object[] firstArgs = s.a(s.c(1826629444958040413L, key).get(this));
            Method firstMethod = s.d(1868949632959090429L, key);
            try {
                firstMethod.invoke(list, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The field is read again through the same handle rather than reusing entries; with no
            // write in between, both reads see the same object.
            Object current = s.c(1826475554717534621L, key).get(this);
            Object[] valuesArgs = s.d();
            Method valuesMethod = s.d(1914471272430626600L, key);
            Object values;
            try {
                values = valuesMethod.invoke(current, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] restArgs = s.a(values);
            Method restMethod = s.d(1826710577678109429L, key);
            try {
                restMethod.invoke(list, restArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (key >= 0L && list == null) {
                Object[] reportArgs = s.a(7);
                Method reportMethod = s.d(1827260308215008179L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return list;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Resolves a kind from this; only with flowTokens non-null and a non-null kind does it collect
     * data for that kind and push it with a static target and a derived key, otherwise it returns
     * doing nothing.
     */
    @Override
    public void c(long key) {
        try {
            long kindKey = key ^ 0x2c310c14c05aL;
            long pushKey = key ^ 0x51327e731425L;
            String[] flowTokens = r.s();
            Object[] kindArgs = s.a(kindKey, s.c(2225336477431865649L, key).get(null));
            Method kindMethod = s.d(2222264139975372071L, key);
            Object resolved;
            try {
                resolved = kindMethod.invoke(this, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.Y.q kind = (com.intellij.ide.Y.q) resolved;
            if (flowTokens == null) {
                return;
            }
            // A null kind is a silent no-op, not an error.
            if (kind == null) {
                return;
            }
            Object target = s.c(2231396676968439123L, key).get(null);
            Object[] collectArgs = s.a(kind);
            Method collectMethod = s.d(2166181333372996815L, key);
            Object collected;
            try {
                collected = collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] pushArgs = s.a(target, pushKey, collected);
            Method pushMethod = s.d(2209105821856190906L, key);
            try {
                pushMethod.invoke(this, pushArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Acts only on an s_ item whose state matches a fixed static value and that passes the
     * acceptance, skip and readiness checks; it then finishes the item and sets the boolean so
     * later calls return at once.
     */
    private void Y(long key, V item) {
        try {
            long stateKey = key ^ 0x53f7e22e6b9fL;
            long acceptKey = key ^ 0x2064cb350cccL;
            long skipKey = key ^ 0x7795b0873ef9L;
            long packedKey = key ^ 0x280cefd5213L;
            int packedHigh = (int) (packedKey >>> 32);
            int packedMiddle = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            long finishKey = key ^ 0x576aa25b9920L;
            String[] flowTokens = r.s();
            // Read through the same handle id and key that the end of this method writes true, so
            // after one item is finished, later calls with the same key and flowTokens non-null
            // return at this check.
            boolean proceed = s.c(-5346172145210955017L, key).getBoolean(this);
            if (flowTokens != null) {
                if (proceed) {
                    return;
                }
                // Items that are not s_ are ignored.
                proceed = item instanceof s_;
            }
            if (!proceed) {
                return;
            }
            s_ holder = (s_) item;
            Object[] stateArgs = s.a(stateKey, s.c(-5392920369353450744L, key).get(null));
            Method stateMethod = s.d(-5387997427898570921L, key);
            Object state;
            try {
                state = stateMethod.invoke(item, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Compared by reference with a static sy value: any other state, null included,
            // returns without doing anything.
            if (state != (sy) s.c(-5391761454552647296L, key).get(null)) {
                return;
            }
            Object resolved = holder;
            if (flowTokens != null) {
                // A static method called with (holder, key), the shape taken by s(h, long); a
                // false result stops processing of this item.
                Object[] acceptArgs = s.a(resolved, acceptKey);
                Method acceptMethod = s.d(-5347430444500636532L, key);
                boolean accepted;
                try {
                    accepted = (Boolean) acceptMethod.invoke(null, acceptArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!accepted) {
                    return;
                }
                // The same state method, called with a different static value, now yields the F
                // source used below.
                Object[] resolveArgs = s.a(stateKey, s.c(-5393056236918572522L, key).get(null));
                Method resolveMethod = s.d(-5387997427898570921L, key);
                try {
                    resolved = resolveMethod.invoke(item, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            F source = (F) resolved;
            Object value = source;
            // Only for a positive key: a true skip flag on the source stops processing, otherwise
            // value becomes the list from a call with the packed three-part key.
            if (key > 0L && flowTokens != null) {
                Object[] skipArgs = s.a(skipKey);
                Method skipMethod = s.d(-5391660345548857671L, key);
                boolean skip;
                try {
                    skip = (Boolean) skipMethod.invoke(value, skipArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (skip) {
                    return;
                }
                Object[] listArgs = s.a(packedHigh, packedMiddle, (char) packedLow);
                Method listMethod = s.d(-5390040694974671464L, key);
                try {
                    value = listMethod.invoke(source, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            finish: {
                if (flowTokens != null) {
                    // A null value skips the readiness test and goes straight to finishing the
                    // item; a non-null value makes the list be fetched again, even if it was
                    // fetched above.
                    if (value == null) {
                        break finish;
                    }
                    Object[] listArgs = s.a(packedHigh, packedMiddle, (char) packedLow);
                    Method listMethod = s.d(-5390040694974671464L, key);
                    try {
                        value = listMethod.invoke(source, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                List list = (List) value;
                Object[] checkArgs = s.d();
                Method checkMethod = s.d(-5277668320542884464L, key);
                Object outcome;
                try {
                    outcome = checkMethod.invoke(list, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A false result from the no-argument call on the list leaves the item unfinished,
                // and since the flag is still false a later call can try it again.
                boolean ready = (Boolean) outcome;
                if (!ready) {
                    return;
                }
            }
            Object[] finishArgs = s.a(finishKey);
            Method finishMethod = s.d(-5342978121262800815L, key);
            try {
                finishMethod.invoke(holder, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Set only after the finish call returns normally; if that call throws, the flag stays
            // false.
            s.c(-5346172145210955017L, key).setBoolean(this, true);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns true only when the value reached from owner is the same object as a static O value;
     * a null source under a positive key or a set skip flag gives false.
     */
    private static boolean s(@NotNull h owner, long key) {
        try {
            long resolveKey = key ^ 0x7393291b6753L;
            long skipKey = key ^ 0x57f17bb23235L;
            long packedKey = key ^ 0x22e405c85edfL;
            int packedHigh = (int) (packedKey >>> 32);
            int packedMiddle = (int) (packedKey << 32 >>> 48);
            int packedLow = (int) (packedKey << 48 >>> 48);
            String[] flowTokens = r.s();
            Object resolved = owner;
            // A null owner is reported with index 8 only when flowTokens is non-null.
            if (flowTokens != null) {
                if (resolved == null) {
                    Object[] reportArgs = s.a(8);
                    Method reportMethod = s.d(-5114778463909696532L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] resolveArgs = s.a(resolveKey, s.c(-5049462116270532172L, key).get(null));
                Method resolveMethod = s.d(-5046885339040961637L, key);
                try {
                    resolved = resolveMethod.invoke(owner, resolveArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            F source = (F) resolved;
            Object value = source;
            // A null source under a positive key returns false before the skip check could
            // dereference it.
            if (key > 0L && flowTokens != null && value == null) {
                return false;
            }
            Object expected = flowTokens;
            if (key >= 0L) {
                if (flowTokens != null) {
                    Object[] skipArgs = s.a(skipKey);
                    Method skipMethod = s.d(-5052800051903655307L, key);
                    boolean skip;
                    try {
                        skip = (Boolean) skipMethod.invoke(value, skipArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (skip) {
                        return false;
                    }
                    Object[] stateArgs = s.a(packedHigh, packedMiddle, (char) packedLow);
                    Method stateMethod = s.d(-5044424179708356268L, key);
                    try {
                        value = stateMethod.invoke(source, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // expected is replaced by the static O value only for a non-negative key.
                expected = s.c(-5055926128919379230L, key).get(null);
            }
            // Identity comparison: a distinct but equal O object does not match.
            return value == (com.intellij.ide.Y.S.O) expected;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * For A, s_ and T in that order, the first item assignable to the type is put into the map
     * under a static key value; a type with no matching item adds nothing, and one item matching
     * several types is stored once for each.
     */
    private Map s(@NotNull long key, @NotNull List items) {
        try {
            long findKey = key ^ 0x50de03dd2e2eL;
            // A null list is reported with index 9 as IllegalArgumentException.
            if (items == null) {
                Object[] reportArgs = s.a(9);
                Method reportMethod = s.d(-2051522809478352529L, key);
                try {
                    reportMethod.invoke(null, reportArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // LinkedHashMap keeps insertion order, so iteration yields the A entry before the s_
            // entry before the T entry.
            LinkedHashMap map = new LinkedHashMap<>();
            Object[] firstArgs = s.a(items, findKey, A.class);
            Method firstMethod = s.d(-2051710961249299516L, key);
            Object first;
            try {
                first = firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The consumer is handed to a method on the search result; each call it receives runs
            // a method on map with a static value and the item as arguments.
            Object[] firstPutArgs = s.a((Consumer<V>) item -> {
                try {
                    long innerKey = 5739675077918L;
                    Object[] innerArgs = s.a(s.c(5514780042567113411L, innerKey).get(null), item);
                    Method innerMethod = s.d(5496805851838431536L, innerKey);
                    try {
                        innerMethod.invoke(map, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    throw rethrow$(innerThrown);
                }
            });
            Method firstPutMethod = s.d(-2070006514678248137L, key);
            try {
                firstPutMethod.invoke(first, firstPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = s.a(items, findKey, s_.class);
            Method secondMethod = s.d(-2051710961249299516L, key);
            Object second;
            try {
                second = secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondPutArgs = s.a((Consumer<V>) item -> {
                try {
                    long innerKey = 38702043093599L;
                    Object[] innerArgs = s.a(s.c(-2605028840576061027L, innerKey).get(null), item);
                    Method innerMethod = s.d(-2663397834605013391L, innerKey);
                    try {
                        innerMethod.invoke(map, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    throw rethrow$(innerThrown);
                }
            });
            Method secondPutMethod = s.d(-2070006514678248137L, key);
            try {
                secondPutMethod.invoke(second, secondPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdArgs = s.a(items, findKey, T.class);
            Method thirdMethod = s.d(-2051710961249299516L, key);
            Object third;
            try {
                third = thirdMethod.invoke(this, thirdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdPutArgs = s.a((Consumer<V>) item -> {
                try {
                    long innerKey = 2195219091229L;
                    Object[] innerArgs = s.a(s.c(1068289704621880143L, innerKey).get(null), item);
                    Method innerMethod = s.d(1030083016574370611L, innerKey);
                    try {
                        innerMethod.invoke(map, innerArgs);
                        return;
                    } catch (InvocationTargetException innerError) {
                        throw innerError.getTargetException();
                    }
                } catch (Throwable innerThrown) {
                    throw rethrow$(innerThrown);
                }
            });
            Method thirdPutMethod = s.d(-2070006514678248137L, key);
            try {
                thirdPutMethod.invoke(third, thirdPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return map;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private Optional s(List items, long key, Class type) {
        try {
            // ContainerUtil.find returns the first element that matches, or null when none does;
            // matching goes through lambda$made$0, so subclasses of type match too.
            Object[] args = s.a((V) ContainerUtil.find(items, candidate -> lambda$made$0(type, (V) candidate)));
            Method method = s.d(-3644785861264655428L, key);
            try {
                // The match, possibly null, goes to a static method looked up by key, and its
                // result is returned as the Optional.
                return (Optional) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static boolean lambda$made$0(Class type, V item) {
        // True when the item's runtime class is type or a subtype; with Object as type every item
        // matches, and a null item throws NullPointerException.
        return type.isAssignableFrom(item.getClass());
    }

    private static boolean lambda$made$7(V item) {
        // Used by the list checks to find an s_ item.
        return item instanceof s_;
    }

    private static boolean lambda$made$8(V item) {
        // Used by the list checks to find a g item.
        return item instanceof g;
    }

    // Builds and throws the error for a null argument or return value.
    private static void s(int index) {
        // index names what was found null: 0 to 3 for the constructor's host, kind, config and
        // items, 4 and 9 for items in the later checks, 5 and 6 for kind and config in setup, 7
        // for a returned list, 8 for owner. Only index 7 uses the other format.
        long key = 59338945036411L;
        String[] flowTokens = r.s();
        String format;
        if (index == 7) {
            format = a(-323087550 + -(char) -30682, -323087550 - 9498, (int) key);
        } else {
            format = a(-323087550 + -(char) -30673, -323087550 - 10197, (int) key);
        }
        int size = index;
        // With flowTokens non-null, the array has two slots for index 7 and three for the others,
        // matching the arguments filled below.
        if (flowTokens != null) {
            size = index == 7 ? 2 : 3;
        }
        Object[] args = new Object[size];
        if (flowTokens != null) {
            // args[0] is shared by indices that report the same parameter: 1 and 5 for kind, 2 and
            // 6 for config, and 3, 4 and 9 for items.
            switch (index) {
                case 1:
                case 5:
                    args[0] = a(-323087550 + -(char) -30684, 323087550 + (char) -31980, (int) key);
                    break;
                case 2:
                case 6:
                    args[0] = a(-323087550 + -(char) -30685, 323087550 + 25105, (int) key);
                    break;
                case 3:
                case 4:
                case 9:
                    args[0] = a(-323087550 + -(char) -30678, -323087550 - 5911, (int) key);
                    break;
                case 7:
                    args[0] = a(-323087550 + -(char) -30679, 323087550 + 28485, (int) key);
                    break;
                case 8:
                    args[0] = a(-323087550 + -(char) -30680, -323087550 - 12039, (int) key);
                    break;
                default:
                    args[0] = a(-323087550 + -(char) -30683, -323087550 - 21977, (int) key);
                    break;
            }
        }
        // With flowTokens non-null, args[1] is one table string for index 7 and another for every
        // other index.
        switch (index) {
            default:
                args[1] = a(-323087550 + -(char) -30681, -323087550 - 27847, (int) key);
                if (flowTokens != null) {
                    break;
                }
            case 7:
                args[1] = a(-323087550 + -(char) -30658, -323087550 - 22773, (int) key);
        }
        // With flowTokens non-null, index 7 gets no third argument, having only two slots; the
        // other indices are grouped by the method that reported them: 0 to 3, 4, 5 and 6, 8 and 9.
        switch (index) {
            default:
                args[2] = a(-323087550 + -(char) -30659, 323087550 + 12019, (int) key);
                if (flowTokens != null) {
                    break;
                }
            case 4:
                args[2] = a(-323087550 + -(char) -30660, 323087550 + 21443, (int) key);
                if (flowTokens != null) {
                    break;
                }
            case 5:
            case 6:
                args[2] = a(-323087550 + -(char) -30661, -323087550 - 10463, (int) key);
                if (flowTokens != null) {
                    break;
                }
            case 7:
                if (flowTokens != null) {
                    break;
                }
            case 8:
                args[2] = a(-323087550 + -(char) -30654, 323087550 + 15889, (int) key);
                if (flowTokens != null) {
                    break;
                }
            case 9:
                args[2] = a(-323087550 + -(char) -30655, -323087550 + -(char) -31215, (int) key);
        }
        String message = String.format(format, args);
        RuntimeException failure;
        // A null return value, index 7, becomes IllegalStateException; null arguments become
        // IllegalArgumentException.
        if (index == 7) {
            failure = new IllegalStateException(message);
        } else {
            failure = new IllegalArgumentException(message);
        }
        throw failure;
    }

    // Decodes one table entry on first use and caches it.
    private static String a(int index, int seed, int key) {
        // The slot mixes index and key with a constant and keeps 16 bits; it must land in 0 to 21,
        // the size of both arrays, or the array access throws.
        int slot = (index ^ key ^ 0xb6f) & 0xffff;
        // Once a slot is decoded, later calls return the cached string whatever seed and key they
        // pass, so every call site for a slot must expect the same value.
        if (s9.c[slot] == null) {
            char[] chars = b[slot].toCharArray();
            // The shift is chosen by the low byte of the first stored character through a fixed
            // 256-way table, read before the loop overwrites that character.
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 165; case 1 -> 147; case 2 -> 100; case 3 -> 8; case 4 -> 142;
                case 5 -> 15; case 6 -> 61; case 7 -> 54; case 8 -> 204; case 9 -> 251;
                case 10 -> 233; case 11 -> 130; case 12 -> 171; case 13 -> 196; case 14 -> 43;
                case 15 -> 190; case 16 -> 17; case 17 -> 55; case 18 -> 239; case 19 -> 82;
                case 20 -> 137; case 21 -> 91; case 22 -> 148; case 23 -> 65; case 24 -> 90;
                case 25 -> 235; case 26 -> 87; case 27 -> 113; case 28 -> 152; case 29 -> 216;
                case 30 -> 201; case 31 -> 97; case 32 -> 232; case 33 -> 255; case 34 -> 117;
                case 35 -> 37; case 36 -> 146; case 37 -> 74; case 38 -> 159; case 39 -> 242;
                case 40 -> 79; case 41 -> 115; case 42 -> 20; case 43 -> 186; case 44 -> 47;
                case 45 -> 49; case 46 -> 156; case 47 -> 51; case 48 -> 191; case 49 -> 35;
                case 50 -> 119; case 51 -> 103; case 52 -> 99; case 53 -> 254; case 54 -> 121;
                case 55 -> 86; case 56 -> 150; case 57 -> 107; case 58 -> 158; case 59 -> 230;
                case 60 -> 214; case 61 -> 81; case 62 -> 213; case 63 -> 125; case 64 -> 12;
                case 65 -> 253; case 66 -> 177; case 67 -> 161; case 68 -> 175; case 69 -> 93;
                case 70 -> 209; case 71 -> 88; case 72 -> 157; case 73 -> 211; case 74 -> 28;
                case 75 -> 151; case 76 -> 188; case 77 -> 67; case 78 -> 112; case 79 -> 89;
                case 80 -> 110; case 81 -> 73; case 82 -> 4; case 83 -> 245; case 84 -> 234;
                case 85 -> 202; case 86 -> 129; case 87 -> 38; case 88 -> 62; case 89 -> 212;
                case 90 -> 153; case 91 -> 160; case 92 -> 140; case 93 -> 60; case 94 -> 219;
                case 95 -> 133; case 96 -> 30; case 97 -> 200; case 98 -> 154; case 99 -> 7;
                case 100 -> 57; case 101 -> 42; case 102 -> 6; case 103 -> 206; case 104 -> 5;
                case 105 -> 128; case 106 -> 109; case 107 -> 149; case 108 -> 45; case 109 -> 108;
                case 110 -> 227; case 111 -> 217; case 112 -> 231; case 113 -> 162; case 114 -> 19;
                case 115 -> 34; case 116 -> 168; case 117 -> 249; case 118 -> 144; case 119 -> 236;
                case 120 -> 32; case 121 -> 166; case 122 -> 183; case 123 -> 143; case 124 -> 210;
                case 125 -> 50; case 126 -> 18; case 127 -> 220; case 128 -> 53; case 129 -> 223;
                case 130 -> 26; case 131 -> 84; case 132 -> 127; case 133 -> 48; case 134 -> 221;
                case 135 -> 170; case 136 -> 207; case 137 -> 155; case 138 -> 10; case 139 -> 44;
                case 140 -> 24; case 141 -> 80; case 142 -> 132; case 143 -> 75; case 144 -> 78;
                case 145 -> 122; case 146 -> 14; case 147 -> 126; case 148 -> 131; case 149 -> 179;
                case 150 -> 63; case 151 -> 243; case 152 -> 98; case 153 -> 83; case 154 -> 64;
                case 155 -> 229; case 156 -> 9; case 157 -> 237; case 158 -> 77; case 159 -> 145;
                case 160 -> 66; case 161 -> 31; case 162 -> 187; case 163 -> 101; case 164 -> 250;
                case 165 -> 2; case 166 -> 193; case 167 -> 69; case 168 -> 106; case 169 -> 138;
                case 170 -> 139; case 171 -> 114; case 172 -> 1; case 173 -> 252; case 174 -> 41;
                case 175 -> 52; case 176 -> 222; case 177 -> 95; case 178 -> 29; case 179 -> 172;
                case 180 -> 199; case 181 -> 244; case 182 -> 194; case 183 -> 72; case 184 -> 123;
                case 185 -> 27; case 186 -> 208; case 187 -> 104; case 188 -> 203; case 189 -> 85;
                case 190 -> 56; case 191 -> 105; case 192 -> 120; case 193 -> 59; case 194 -> 92;
                case 195 -> 205; case 196 -> 22; case 197 -> 40; case 198 -> 36; case 199 -> 76;
                case 200 -> 181; case 201 -> 248; case 202 -> 16; case 203 -> 33; case 204 -> 218;
                case 205 -> 197; case 206 -> 94; case 207 -> 21; case 208 -> 135; case 209 -> 111;
                case 210 -> 189; case 211 -> 102; case 212 -> 215; case 213 -> 225; case 214 -> 198;
                case 215 -> 39; case 216 -> 241; case 217 -> 96; case 218 -> 124; case 219 -> 3;
                case 220 -> 195; case 221 -> 118; case 222 -> 184; case 223 -> 0; case 224 -> 70;
                case 225 -> 23; case 226 -> 228; case 227 -> 176; case 228 -> 163; case 229 -> 238;
                case 230 -> 169; case 231 -> 134; case 232 -> 180; case 233 -> 164; case 234 -> 226;
                case 235 -> 240; case 236 -> 11; case 237 -> 58; case 238 -> 173; case 239 -> 141;
                case 240 -> 68; case 241 -> 71; case 242 -> 192; case 243 -> 46; case 244 -> 224;
                case 245 -> 167; case 246 -> 178; case 247 -> 247; case 248 -> 25; case 249 -> 13;
                case 250 -> 182; case 251 -> 116; case 252 -> 185; case 253 -> 246; case 254 -> 136;
                default -> 174;
            };
            int mixed;
            // Both running keys come from seed ^ key: the even key from bits 0 to 7, the odd key
            // from bits 8 to 15, each minus shift and wrapped into 0 to 255. A low byte of 10 with
            // shift 165 gives 10 - 165 + 256 = 101.
            int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys; after each step the key is rotated
            // right by 3 within 8 bits and mixed with the character just produced, so each output
            // depends on every earlier one at the same parity. Key 1 rotates to 32 before that
            // mix.
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning makes equal results from different slots share one String instance.
            s9.c[slot] = new String(chars).intern();
        }
        // A cache hit skips decoding entirely, so the cost is paid once per slot.
        return s9.c[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable, checked or not, is
        // thrown unchanged without wrapping; the RuntimeException return type lets callers write
        // throw rethrow$(e) so the compiler sees that path end, and the method never returns.
        throw (T) thrown;
    }
}
