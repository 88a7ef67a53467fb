/*
 * Assembles one composite object out of a list of G items. The constructor checks that the list
 * holds an XL item and an M item. It indexes the first Xq, M and d items into a LinkedHashMap and
 * keeps the first XL item as M. It then links this object and every item through Consumer
 * callbacks running both ways, so that changes, payloads and events reach the other side. Nearly
 * every call goes through a java.lang.reflect.Method or a handle chosen by a long id plus a key.
 * Each method receives a long key and derives a separate key for each callee by XORing it with a
 * constant. Message text comes from a table of encoded strings that the static initializer builds
 * and a(int, int, int) decodes on first use.
 */
package com.intellij.ide.X.k.X;

import com.intellij.ide.X.V.gw;
import com.intellij.util.containers.ContainerUtil;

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

public class Xi extends S implements Q {
    /**
     * Filled once, in the constructor, from the Map returned by the static call whose arguments
     * (byte, int, items, int) match X(byte, int, List, int). That method puts at most three
     * entries into a LinkedHashMap, one per type Xq, M and d, so iteration follows that order for
     * the entries present.
     */
    private final Map<com.intellij.ide.X.k.XO, G> l;
    /**
     * Holds the result of the constructor's root lookup, cast to XL. The lookup's argument shape
     * matches X(List, byte, Class, int, int) called with XL.class. The call made on that lookup's
     * result also receives a supplier of an IllegalStateException that names the target.
     */
    @NotNull
    private final XL M;
    private boolean q;
    // encrypted string table and the cache of its decoded entries
    private static final String[] a;
    /**
     * Holds decoded strings by slot and starts all null. a(int, int, int) fills one slot on its
     * first request and returns the stored string afterwards. It is created with 22 slots, the
     * same size as the table the initializer builds.
     */
    private static final String[] b;

    static {
        // Fills a 22-entry table by walking packed text one chunk at a time. Each chunk's chars
        // are XORed in place, interned and stored at the next free slot. When both packed sources
        // are used up, the table is published as a and an empty cache b is created.
        String[] table = new String[22];
        // Index of the next free table slot. It rises by one for each decoded chunk and is shared
        // by both packed sources, so the second source continues where the first stopped.
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk only. Every later length is read from the char just before its
        // chunk. For example, with 18 the first chunk is chars 0 to 17, the char at 18 gives the
        // next length, and the next chunk starts at 19.
        char chunkLength = '\u0012';
        // Starts at -1 because each chunk read begins with offset++. For the first chunk this
        // gives 0; for later chunks the same step moves past the length char.
        int offset = -1;
        outer: while (true) {
            // XOR seed for the first source. The second source uses 94, which is set after the
            // switch below. For every char, the seed is XORed with a mask that depends on the
            // char's position.
            int seed = 123;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks the first packed source and 0 the second. The switch below reads it to
            // decide whether running out of text moves on to the second source or ends the
            // initializer.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int checkLimit;
                // Both start values lead to the same alternation: one limit check, then one XOR
                // step per char. The flag only decides which comes first. A one-char chunk is
                // XORed first and then found complete; a longer chunk is checked first.
                if (charCount <= 1) {
                    checkLimit = 0;
                } else {
                    checkLimit = 1;
                }
                while (true) {
                    if (checkLimit != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedCopy = currentSeed;
                        limit = limitCopy;
                        // The chunk is finished once position reaches limit. Its chars then form a
                        // new interned String, which becomes the next table entry.
                        if (limitCopy <= position) {
                            String decoded = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                // Second source: store the entry. If text remains, read the next
                                // chunk length and fall through to the seed-94 setup. When the
                                // text runs out, publish the table as a, create b, and leave all
                                // loops through the outer label.
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    a = table;
                                    b = new String[22];
                                    break outer;
                                // First source: store the entry. If text remains, read the next
                                // length and restart the outer loop, which resets the seed to 123
                                // and the stage to -1. Otherwise switch to the second source,
                                // whose first chunk is 10 chars long.
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\n';
                                    offset = -1;
                                    break;
                            }
                            // Reached after the first source runs out, or after each chunk of the
                            // second source that leaves text remaining. So every chunk of the
                            // second source is decoded with seed 94 and stage 0.
                            seed = 94;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkLimit = 0;
                        continue;
                    }
                    int xorSeed = currentSeed;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = targetIndex;
                        int outSeed = xorSeed;
                        char original = target[targetIndex];
                        int mask;
                        // The mask repeats every 7 positions within a chunk. For example, position
                        // 9 gives 9 % 7 = 2 and mask 92; with seed 123 that char is XORed with 123
                        // ^ 92 = 39.
                        switch (position % 7) {
                            case 0:
                                mask = 62;
                                break;
                            case 1:
                                mask = 104;
                                break;
                            case 2:
                                mask = 92;
                                break;
                            case 3:
                                mask = 107;
                                break;
                            case 4:
                                mask = 81;
                                break;
                            case 5:
                                mask = 120;
                                break;
                            default:
                                mask = 69;
                                break;
                        }
                        out[outIndex] = (char) (original ^ (outSeed ^ mask));
                        position++;
                        // Both seeds used here, 123 and 94, are nonzero. So each pass XORs exactly
                        // one char, sets the flag, and returns to the limit check.
                        if (currentSeed != 0) {
                            checkLimit = 1;
                            break;
                        }
                        xorSeed = currentSeed;
                        target = buffer;
                        targetIndex = currentSeed;
                    }
                }
            }
        }
    }

    /**
     * Fails fast on null arguments, then calls the S constructor. After that it runs a fixed
     * sequence: validate items, build l, find M, configure against target and action, and attach
     * callbacks to this and to each item. Each reflective call unwraps InvocationTargetException
     * so the callee's own exception surfaces. The outer catch hands any throwable to rethrow$
     * unchanged.
     */
    public Xi(@NotNull com.intellij.ide.X.T actionItem, @NotNull com.intellij.ide.X.H target, @NotNull com.intellij.ide.X.k.XJ action,
            @NotNull long key, @NotNull List items) throws IllegalAccessException {
        // Each callee gets its own key: key XORed with a fixed constant. Keys passed in pieces are
        // split into the top byte, the next 32 bits and the low 24 bits. For example,
        // 0x0102030405060708 splits into 0x01, 0x02030405 and 0x060708, which the callee joins
        // back together.
        long superKey = key ^ 0x475fb2b5b3c8L;
        long validateKey = key ^ 0x273f175578aaL;
        int validateKeyHigh = (int) (validateKey >>> 56);
        int validateKeyMid = (int) (validateKey << 8 >>> 32);
        int validateKeyLow = (int) (validateKey << 40 >>> 40);
        long mapKey = key ^ 0x79bd24919911L;
        int mapKeyHigh = (int) (mapKey >>> 56);
        int mapKeyMid = (int) (mapKey << 8 >>> 32);
        int mapKeyLow = (int) (mapKey << 40 >>> 40);
        long findKey = key ^ 0x208c5c62f0a8L;
        int findKeyHigh = (int) (findKey >>> 56);
        int findKeyMid = (int) (findKey << 8 >>> 32);
        int findKeyLow = (int) (findKey << 40 >>> 40);
        long initKey = key ^ 0x205fe51c62dcL;
        long listenKey = key ^ 0x33b4c612fdc2L;
        int listenKeyHigh = (int) (listenKey >>> 56);
        int listenKeyMid = (int) (listenKey << 8 >>> 32);
        int listenKeyLow = (int) (listenKey << 40 >>> 40);
        // Uses the same constant as listenKey, so both sets of pieces are identical. The per-item
        // subscriptions and the two registrations made on this therefore receive equal keys.
        long itemListenKey = key ^ 0x33b4c612fdc2L;
        int itemListenKeyHigh = (int) (itemListenKey >>> 56);
        int itemListenKeyMid = (int) (itemListenKey << 8 >>> 32);
        int itemListenKeyLow = (int) (itemListenKey << 40 >>> 40);
        // Read once. It matters only in the item loop below, where a null value changes how the
        // loop ends.
        String marker = T.X();
        // Indexes 0 to 3 identify which argument was null. X(int) ends by throwing, with an
        // IllegalArgumentException for these indexes, so a null argument never reaches the super
        // call.
        if (actionItem == null) {
            X(0);
        }
        if (target == null) {
            X(1);
        }
        if (action == null) {
            X(2);
        }
        if (items == null) {
            X(3);
        }
        // The S constructor receives a derived key, the three checked arguments, and a value read
        // from a static handle and cast to J. items is not passed up; it is used only by the steps
        // below.
        super(superKey, actionItem, target, action, (com.intellij.ide.X.k.J) gw.c(8139372263596148015L, key).get(null));
        try {
            // Sets a boolean field of this to false through a reflective handle. This is the first
            // step after the super call, so it happens before any callback is attached.
            gw.c(8076295118071096032L, key).setBoolean(this, false);
            // The argument shape (byte, int, int, List) matches X(byte, int, int, List). The call
            // runs on this and its result is ignored, so it can only affect construction by
            // throwing.
            Object[] validateArgs = gw.a((byte) validateKeyHigh, validateKeyMid, validateKeyLow, items);
            Method validateMethod = gw.d(8076280990605971331L, key);
            try {
                validateMethod.invoke(this, validateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Static call whose argument order (byte, int, items, int) matches X(byte, int, List,
            // int). The Map it returns is stored unchanged as the final field l.
            Object[] mapArgs = gw.a((byte) mapKeyHigh, mapKeyMid, items, mapKeyLow);
            Method mapMethod = gw.d(8076438559375212304L, key);
            Map entries;
            try {
                entries = (Map) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.l = entries;
            // Static call whose argument shape matches X(List, byte, Class, int, int) with
            // XL.class as the type. Its result becomes the receiver of the next call, which must
            // produce the XL root.
            Object[] rootSearchArgs = gw.a(items, (byte) findKeyHigh, XL.class, findKeyMid, findKeyLow);
            Method rootSearchMethod = gw.d(8076367603964421043L, key);
            Object rootMatch;
            try {
                rootMatch = rootSearchMethod.invoke(null, rootSearchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Supplier for the failure when no root is found. It builds an IllegalStateException
            // whose text is String.valueOf(target) between two decoded strings. As a lambda, the
            // exception is created only if the receiving call invokes the supplier.
            Object[] rootArgs = gw.a((Supplier<IllegalStateException>) () -> {
                long stringKey = 81775684502621L;
                String targetText = String.valueOf(target);
                return new IllegalStateException(a(-492823200 - -11833, -492823200 - 2511, (int) stringKey) + targetText
                        + a(-492823200 - -11835, 492823200 - 7160, (int) stringKey));
            });
            Method rootMethod = gw.d(8076583060069164728L, key);
            Object root;
            try {
                root = rootMethod.invoke(rootMatch, rootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The call's result is cast to XL and assigned to the final field M. A result of
            // another type fails here with a ClassCastException.
            M = (XL) root;
            // Arguments (target, action, long) match X(H, XJ, long), invoked on this. It runs
            // after l and M are assigned and before any callback is registered.
            Object[] initArgs = gw.a(target, action, initKey);
            Method initMethod = gw.d(8076539749286896633L, key);
            try {
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Registers on this, under a static value, a Consumer of G. For each G it receives,
            // the consumer calls a method of this with the G and a long, which is the shape of
            // X(G, long).
            Object[] listenerArgs = gw.a((byte) listenKeyHigh, listenKeyMid, listenKeyLow, gw.c(8077846842041652384L, key).get(null), (Consumer<G>) item -> {
                try {
                    // The consumer uses a key fixed inside the lambda, not the constructor's key,
                    // so its calls do not depend on the key the constructor was given.
                    long itemKey = 70666135929182L;
                    Object[] attachArgs = gw.a(item, itemKey ^ 0x58c075b90da0L);
                    Method attachMethod = gw.d(253640358318514363L, itemKey);
                    try {
                        attachMethod.invoke(this, attachArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method listenerMethod = gw.d(8091163640281063326L, key);
            try {
                listenerMethod.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Iterates items by reflection. The iterator comes from a call on items; each hasNext
            // result is cast to Boolean and each next result to G.
            Object[] iteratorArgs = gw.d();
            Method iteratorMethod = gw.d(8337592037660708845L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            while (true) {
                Object[] hasNextArgs = gw.d();
                Method hasNextMethod = gw.d(8334092166809697587L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = gw.d();
                Method nextMethod = gw.d(8334290733860427230L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                G item = (G) next;
                try {
                    // For the current item, registers a Consumer of q on that item, under a static
                    // value. The consumer forwards each change to a method of this, together with
                    // a static value and a long derived from a key fixed inside the lambda.
                    Object[] subscribeArgs = gw.a((byte) itemListenKeyHigh, itemListenKeyMid, itemListenKeyLow, gw.c(8100777158833160785L, key).get(null),
                            (Consumer<com.intellij.ide.X.d.q>) change -> {
                        try {
                            long changeKey = 32072785538732L;
                            Object[] forwardArgs = gw.a(gw.c(3172160830845492799L, changeKey).get(null), change, changeKey ^ 0x3a95560d7134L);
                            Method forwardMethod = gw.d(3213753827186636312L, changeKey);
                            try {
                                forwardMethod.invoke(this, forwardArgs);
                                return;
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    });
                    Method subscribeMethod = gw.d(8100274130137033662L, key);
                    try {
                        subscribeMethod.invoke(item, subscribeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Loop control. With marker non-null, the loop moves on to the next item. With
                    // marker null and key positive, the constructor returns here and skips the
                    // last registration. With marker null and key zero or negative, the loop stops
                    // after this item and the last registration still runs.
                    String current = marker;
                    if (key > 0L) {
                        if (current == null) {
                            return;
                        }
                        current = marker;
                    }
                    if (current != null) {
                        continue;
                    }
                } catch (IllegalStateException e) {
                    // a(IllegalStateException) returns its argument, so this rethrows the very
                    // same exception object.
                    throw a(e);
                }
                break;
            }
            // Registers on this a Consumer of p that sends each payload to every item of the
            // constructor's list. Each item's method receives a static value, the payload and a
            // long. The lambda captures items itself and calls forEach on each payload, so the
            // recipients are whatever the list holds at that moment.
            Object[] broadcastArgs = gw.a((byte) listenKeyHigh, listenKeyMid, listenKeyLow, gw.c(8099786693052792294L, key).get(null),
                    (Consumer<com.intellij.ide.X.k.p>) payload -> items.forEach((Consumer<G>) listener -> {
                try {
                    long payloadKey = 121804543753191L;
                    Object[] deliverArgs = gw.a(gw.c(-482676367838186301L, payloadKey).get(null), payload, payloadKey ^ 0x4979047fa47fL);
                    Method deliverMethod = gw.d(-483433485910517015L, payloadKey);
                    try {
                        deliverMethod.invoke(listener, deliverArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            }));
            Method broadcastMethod = gw.d(8091163640281063326L, key);
            try {
                broadcastMethod.invoke(this, broadcastArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Validates the item list against the current target. On the path where marker is non-null,
     * keyLow is zero or positive and keyMid is positive, four things must hold: items is non-null,
     * a no-argument Boolean query on items returns false, at least one item is an XL, and at least
     * one is an M. Each failed check throws an IllegalStateException built from its own pair of
     * decoded strings around String.valueOf(target).
     */
    private void X(@NotNull byte keyHigh, int keyMid, int keyLow, @NotNull List items) {
        try {
            // Rebuilds the 64-bit key from the three pieces the caller split off. For example,
            // 0x01, 0x02030405 and 0x060708 give 0x0100000000000000 | 0x0002030405000000 |
            // 0x060708 = 0x0102030405060708. The shifts clear any sign extension from the byte and
            // the two ints.
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long lookupKey = key ^ 0x7fb3888b218fL;
            int lookupKeyHigh = (int) (lookupKey >>> 56);
            int lookupKeyMid = (int) (lookupKey << 8 >>> 32);
            int lookupKeyLow = (int) (lookupKey << 40 >>> 40);
            String marker = T.X();
            Object value;
            resolved: {
                checked: {
                    IllegalStateException e;
                    try {
                        value = items;
                        if (marker == null) {
                            break resolved;
                        }
                        if (value != null) {
                            break checked;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    // A null items list passes 4 to a static method fetched with this key. Unless
                    // that call throws, execution continues with the target lookup below.
                    try {
                        Object[] failArgs = gw.a(4);
                        Method failMethod = gw.d(626237481213459724L, key);
                        try {
                            failMethod.invoke(null, failArgs);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                // Fetches the target that the failure messages name. It calls a method of this
                // with the derived key pieces and a static value, then casts the result to H.
                Object[] targetArgs = gw.a((byte) lookupKeyHigh, lookupKeyMid, lookupKeyLow, gw.c(636754955515259783L, key).get(null));
                Method targetMethod = gw.d(646998596904260318L, key);
                try {
                    value = (Object) targetMethod.invoke(this, targetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.X.H target = (com.intellij.ide.X.H) value;
            boolean found;
            decided: {
                IllegalStateException e;
                IllegalStateException e1;
                failed: {
                    String current;
                    secondCheck: {
                        rootChecked: {
                            rootSearch: {
                                IllegalStateException e2;
                                try {
                                    Object[] emptyArgs = gw.d();
                                    // No-argument call on items whose result is cast to Boolean.
                                    // On the main path, a true result leads straight to the first
                                    // failure below.
                                    Method emptyMethod = gw.d(850084128499797590L, key);
                                    try {
                                        found = (Boolean) emptyMethod.invoke(items, emptyArgs);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    current = marker;
                                    // The key pieces and marker decide which checks run. A
                                    // negative keyLow skips ahead to the M check with found still
                                    // holding the query result. A null marker skips the XL search
                                    // and goes to the keyMid test.
                                    if (keyLow < 0) {
                                        break secondCheck;
                                    }
                                    if (current == null) {
                                        break rootChecked;
                                    }
                                    if (!found) {
                                        break rootSearch;
                                    }
                                } catch (IllegalStateException e3) {
                                    try {
                                        throw a(e3);
                                    } catch (IllegalStateException e4) {
                                        e2 = e4;
                                        throw a(e2);
                                    }
                                }
                                // Reached when the query on items returned true. Throws with the
                                // first pair of decoded strings around the target text.
                                try {
                                    String targetText = String.valueOf(target);
                                    throw new IllegalStateException(a(1770362490 - (char) -28462, -1770362490 - -20779,
                                            (int) key) + targetText + a(1770362490 - (char) -28463, 1770362490 - 25961, (int) key));
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                                throw a(e2);
                            }
                            // found is now true only if at least one item is an XL or a subclass
                            // of it. lambda$made$8 is false for null elements.
                            found = ContainerUtil.exists(items, candidate -> lambda$made$8((G) candidate));
                        }
                        try {
                            // A keyMid of zero or less skips the M check and goes straight to the
                            // final test of found.
                            if (keyMid <= 0) {
                                break decided;
                            }
                            current = marker;
                        } catch (IllegalStateException e2) {
                            e = e2;
                            break failed;
                        }
                    }
                    controllerSearch: {
                        try {
                            if (current == null) {
                                break decided;
                            }
                            // When an XL item was found, the code goes on to search for an M.
                            // Otherwise it throws, with the second pair of decoded strings around
                            // the target text.
                            if (found) {
                                break controllerSearch;
                            }
                        } catch (IllegalStateException e2) {
                            e = e2;
                            break failed;
                        }
                        try {
                            String targetText = String.valueOf(target);
                            throw new IllegalStateException(a(1770362490 - (char) -28464, -1770362490 - -(char) -28835,
                                    (int) key) + targetText + a(1770362490 - (char) -28465, -1770362490 - -18688, (int) key));
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                            throw a(e1);
                        }
                    }
                    // found now records whether any item is an M. If none is, the final check
                    // below throws, with the third pair of decoded strings.
                    found = ContainerUtil.exists(items, candidate -> lambda$made$7((G) candidate));
                    break decided;
                }
                try {
                    throw a(e);
                } catch (IllegalStateException e2) {
                    e1 = e2;
                }
                throw a(e1);
            }
            try {
                // Last gate: a false found throws and names the target; a true found returns
                // normally. A failure in any earlier step never reaches this point.
                if (!found) {
                    String targetText = String.valueOf(target);
                    throw new IllegalStateException(a(1770362490 - (char) -28466, 1770362490 - 14550, (int) key) + targetText
                            + a(1770362490 - (char) -28467, 1770362490 - 19919, (int) key));
                }
                return;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Configures this for a target and an action. It rejects null arguments and, when key is
     * positive, registers a resolver from (N, XO) to G. It registers two sets of keys. Then, only
     * if action reports this same target object, it adds the action's name and links each
     * collected item to this both ways.
     */
    private void X(@NotNull com.intellij.ide.X.H target, @NotNull com.intellij.ide.X.k.XJ action, long key) {
        try {
            // Each derived key is key XORed with its own constant. The subscribe and relay keys
            // share one constant, so both produce the same three pieces.
            long resolverKey = key ^ 0x46fc8c54d134L;
            long registerKey = key ^ 0x60554b3c4f86L;
            long targetKey = key ^ 0x215a88ab1db5L;
            long nameKey = key ^ 0x2d952859f89fL;
            long addKey = key ^ 0x536fd4b0e21bL;
            long collectKey = key ^ 0x230fc6b6c41L;
            long subscribeKey = key ^ 0x13eb230e9f1eL;
            int subscribeKeyHigh = (int) (subscribeKey >>> 56);
            int subscribeKeyMid = (int) (subscribeKey << 8 >>> 32);
            int subscribeKeyLow = (int) (subscribeKey << 40 >>> 40);
            long relayKey = key ^ 0x13eb230e9f1eL;
            int relayKeyHigh = (int) (relayKey >>> 56);
            int relayKeyMid = (int) (relayKey << 8 >>> 32);
            int relayKeyLow = (int) (relayKey << 40 >>> 40);
            String marker = T.X();
            try {
                // A null target passes 5 to a static method fetched with this key. A null action
                // passes 6 further down, but that check only runs when key is positive.
                if (target == null) {
                    Object[] failArgs = gw.a(5);
                    Method failMethod = gw.d(1352998309014955898L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            configured: {
                try {
                    // With key zero or negative, both the action check and the resolver
                    // registration are skipped. The key registrations and the target comparison
                    // below still run.
                    if (key <= 0L) {
                        break configured;
                    }
                    if (action == null) {
                        Object[] failArgs = gw.a(6);
                        Method failMethod = gw.d(1352998309014955898L, key);
                        try {
                            failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } catch (IllegalStateException e) {
                    throw a(e);
                }
                // The resolver maps a node and an option to a G. If a call on the node returns
                // non-null, the answer is the XL held in a field of this. Otherwise the option is
                // looked up through a call on a map-holding field of this. If that misses, a chain
                // of calls on the same field gives a fallback. If the fallback is null too, the XL
                // field is returned.
                Object[] resolverArgs = gw.a(gw.c(1352881680494048892L, key).get(null), gw.c(1345005439318728482L, key).get(null),
                        gw.c(1352948586614147412L, key).get(null),
                        (BiFunction<N, com.intellij.ide.X.k.XO, G>) (node, option) -> {
                    try {
                        // The resolver uses a key fixed inside the lambda. Every handle and Method
                        // it uses is therefore chosen independently of the key X(H, XJ, long)
                        // received.
                        long lambdaKey = 74354526967916L;
                        long nodeKey = lambdaKey ^ 0x244b5a18d38eL;
                        String innerMarker = T.X();
                        Object found;
                        lookedUp: {
                            lookupByOption: {
                                IllegalStateException e1;
                                try {
                                    Object[] nodeArgs = gw.a(nodeKey);
                                    Method nodeMethod = gw.d(-2677357510360333681L, lambdaKey);
                                    try {
                                        found = (Object) nodeMethod.invoke(node, nodeArgs);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    if (innerMarker == null) {
                                        break lookedUp;
                                    }
                                    if (found == null) {
                                        break lookupByOption;
                                    }
                                } catch (IllegalStateException e2) {
                                    try {
                                        throw a(e2);
                                    } catch (IllegalStateException e3) {
                                        e1 = e3;
                                        throw a(e1);
                                    }
                                }
                                try {
                                    // A non-null node result means the mapped items are not
                                    // consulted at all; the XL-typed field of this answers
                                    // directly.
                                    return (XL) gw.c(-2686830727933942404L, lambdaKey).get(this);
                                } catch (IllegalStateException e2) {
                                    e1 = e2;
                                }
                                throw a(e1);
                            }
                            // Calls a method on the map-holding field with the option as the only
                            // argument. A null result sends control to the fallback chain below.
                            Object entryMap = gw.c(-2687201303823439012L, lambdaKey).get(this);
                            Object[] getArgs = gw.a(option);
                            Method getMethod = gw.d(-2757342375924190703L, lambdaKey);
                            try {
                                found = (Object) getMethod.invoke(entryMap, getArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        }
                        G mapped = (G) found;
                        G result;
                        chosen: {
                            missing: {
                                IllegalStateException e1;
                                try {
                                    result = mapped;
                                    if (innerMarker == null) {
                                        break chosen;
                                    }
                                    if (result == null) {
                                        break missing;
                                    }
                                } catch (IllegalStateException e2) {
                                    try {
                                        throw a(e2);
                                    } catch (IllegalStateException e3) {
                                        e1 = e3;
                                        throw a(e1);
                                    }
                                }
                                try {
                                    return mapped;
                                } catch (IllegalStateException e2) {
                                    e1 = e2;
                                }
                                throw a(e1);
                            }
                            // Fallback on the same field: three no-argument calls, then one call
                            // given null. The final result is cast to G and may still be null.
                            Object entryMapForValues = gw.c(-2687201303823439012L, lambdaKey).get(this);
                            Object[] valuesArgs = gw.d();
                            Method valuesMethod = gw.d(-2770552274256271099L, lambdaKey);
                            Object values;
                            try {
                                values = valuesMethod.invoke(entryMapForValues, valuesArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] streamArgs = gw.d();
                            Method streamMethod = gw.d(-2729097146159886952L, lambdaKey);
                            Object stream;
                            try {
                                stream = streamMethod.invoke(values, streamArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] firstArgs = gw.d();
                            Method firstMethod = gw.d(-2686918347810663447L, lambdaKey);
                            Object first;
                            try {
                                first = firstMethod.invoke(stream, firstArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            Object[] orElseArgs = gw.a(null);
                            Method orElseMethod = gw.d(-2687091793637119299L, lambdaKey);
                            Object fallback;
                            try {
                                fallback = orElseMethod.invoke(first, orElseArgs);
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                            result = (G) fallback;
                        }
                        G chosenItem = result;
                        try {
                            G candidate = chosenItem;
                            if (innerMarker == null) {
                                return candidate;
                            }
                            if (candidate != null) {
                                return chosenItem;
                            }
                        } catch (IllegalStateException e1) {
                            throw a(e1);
                        }
                        // Both the option lookup and the fallback gave null, so the XL field of
                        // this is the last answer. On this path the resolver returns null only if
                        // that field holds null.
                        return (XL) gw.c(-2686830727933942404L, lambdaKey).get(this);
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                }, resolverKey);
                // Hands the resolver, three static values and resolverKey to a method of this.
                // Only the positive-key branch reaches this registration.
                Method resolverMethod = gw.d(1352797527382856250L, key);
                try {
                    resolverMethod.invoke(this, resolverArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Registers, under a static kind, a new ArrayList built from the Set that a call on a
            // map field of this returns. The ArrayList constructor copies the elements, so later
            // changes to that Set do not alter the registered list.
            Object firstKind = gw.c(1353134687819580270L, key).get(null);
            Object childMap = gw.c(1353086416758104878L, key).get(this);
            Object[] keySetArgs = gw.d();
            Method keySetMethod = gw.d(1281218204206818023L, key);
            Set keys;
            try {
                keys = (Set) keySetMethod.invoke(childMap, keySetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] registerArgs = gw.a(firstKind, new ArrayList(keys), registerKey);
            Method registerMethod = gw.d(1309376323712698538L, key);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second registration, through the same Method id and key as the one above, this time
            // with two static values and the same registerKey.
            Object[] registerRootArgs = gw.a(gw.c(1352948586614147412L, key).get(null), gw.c(1263322685886549861L, key).get(null), registerKey);
            Method registerRootMethod = gw.d(1309376323712698538L, key);
            try {
                registerRootMethod.invoke(this, registerRootArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] targetArgs = gw.a(targetKey);
            Method targetMethod = gw.d(1329761210164288437L, key);
            com.intellij.ide.X.H actionTarget;
            try {
                actionTarget = (com.intellij.ide.X.H) targetMethod.invoke(action, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reference comparison: the name and item links below run only when action returns
            // this very target object, not merely an equal one.
            if (target == actionTarget) {
                Object[] nameArgs = gw.a(nameKey);
                Method nameMethod = gw.d(1329853724912712085L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(action, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object source;
                collected: {
                    try {
                        source = name;
                        if (key < 0L) {
                            break collected;
                        }
                        // A non-null name is added to this along with a static value and an empty
                        // XF array. A null name is skipped, but items are still collected and
                        // linked below.
                        if (source != null) {
                            Object[] addArgs = gw.a(addKey, gw.c(1355800463631268893L, key).get(null), name, new XF[0]);
                            Method addMethod = gw.d(1342721381785847748L, key);
                            try {
                                addMethod.invoke(this, addArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    // source becomes the result of a call on this with collectKey alone. That is
                    // the shape of X(long), which returns a list that starts with a field of this
                    // and continues with a map field's values.
                    Object[] collectArgs = gw.a(collectKey);
                    Method collectMethod = gw.d(1353316993187533831L, key);
                    try {
                        source = collectMethod.invoke(this, collectArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Each element of source is cast to G and linked both ways. A Consumer of R
                // registered on this forwards events to the element, and a Consumer of R
                // registered on the element relays its events back to this.
                Object[] iteratorArgs = gw.d();
                Method iteratorMethod = gw.d(1254590695972810033L, key);
                Object iterable = source;
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(iterable, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                do {
                    Object[] hasNextArgs = gw.d();
                    Method hasNextMethod = gw.d(1257776382085357551L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        return;
                    }
                    Object[] nextArgs = gw.d();
                    Method nextMethod = gw.d(1258044832413710082L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    G item = (G) next;
                    // The consumer captures item, so each registration is tied to its own element.
                    // Its key is fixed inside the lambda, and the element receives a static value,
                    // the event and a long.
                    Object[] subscribeArgs = gw.a((byte) subscribeKeyHigh, subscribeKeyMid, subscribeKeyLow, gw.c(1355800463631268893L, key).get(null), (Consumer<R>) event -> {
                        try {
                            long eventKey = 73296749563565L;
                            Object[] handleArgs = gw.a(gw.c(-8330603690411318610L, eventKey).get(null), event, eventKey ^ 0x65176a48d135L);
                            Method handleMethod = gw.d(-8358588961170313309L, eventKey);
                            try {
                                handleMethod.invoke(item, handleArgs);
                                return;
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    });
                    Method subscribeMethod = gw.d(1339176754167561538L, key);
                    try {
                        subscribeMethod.invoke(this, subscribeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] relayArgs = gw.a((byte) relayKeyHigh, relayKeyMid, relayKeyLow, gw.c(1355800463631268893L, key).get(null),
                            (Consumer<R>) event -> {
                        try {
                            long eventKey = 69652941304697L;
                            Object[] relayEventArgs = gw.a(gw.c(-1029145201537196166L, eventKey).get(null), event, eventKey ^ 0x18e78622ace1L);
                            Method relayEventMethod = gw.d(-1059280055182742579L, eventKey);
                            try {
                                relayEventMethod.invoke(this, relayEventArgs);
                                return;
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw rethrow$(thrown);
                        }
                    });
                    Method relayMethod = gw.d(1348217003051501922L, key);
                    try {
                        relayMethod.invoke(item, relayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } while (marker != null);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a new ArrayList sized for one entry more than a map field of this holds. The list is
     * passed to a one-argument call with another field of this, then to a one-argument call with
     * that map's values, and is then returned.
     */
    @NotNull
    private List X(long key) {
        try {
            Object childMap = gw.c(9117012831079665519L, key).get(this);
            Object[] sizeArgs = gw.d();
            Method sizeMethod = gw.d(9084238348153060263L, key);
            int size;
            try {
                size = (Integer) sizeMethod.invoke(childMap, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Capacity is the map size plus one, so the extra field value and every map value fit
            // without the list growing. For example, a map of 3 entries gives capacity 4.
            ArrayList result = new ArrayList<>(size + 1);
            try {
                Object[] addRootArgs = gw.a(gw.c(9116820337964155215L, key).get(this));
                Method addRootMethod = gw.d(9093659777093022647L, key);
                try {
                    addRootMethod.invoke(result, addRootArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Reads the same map field a second time, through the same handle id and key used
                // for the size, to obtain its values for the second call.
                Object childMapForValues = gw.c(9117012831079665519L, key).get(this);
                Object[] valuesArgs = gw.d();
                Method valuesMethod = gw.d(9060682909744123190L, key);
                Object values;
                try {
                    values = valuesMethod.invoke(childMapForValues, valuesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addAllArgs = gw.a(values);
                Method addAllMethod = gw.d(9116950382424138109L, key);
                try {
                    addAllMethod.invoke(result, addAllArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (key >= 0L && result == null) {
                    Object[] failArgs = gw.a(7);
                    Method failMethod = gw.d(9117487949785664315L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalStateException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Refreshes this for the current target. It fetches the target through a call on this, returns
     * without action when marker or the target is null, and otherwise computes a state value from
     * the target. That state is then applied through a method of this under a static kind.
     */
    @Override
    public void K(long key) {
        try {
            // The lookup key is split into pieces because the target call on this takes them
            // separately. applyKey goes to the apply call whole.
            long lookupKey = key ^ 0x265d46ea2b1cL;
            int lookupKeyHigh = (int) (lookupKey >>> 56);
            int lookupKeyMid = (int) (lookupKey << 8 >>> 32);
            int lookupKeyLow = (int) (lookupKey << 40 >>> 40);
            long applyKey = key ^ 0x3edb77145f63L;
            String marker = T.X();
            Object[] targetArgs = gw.a((byte) lookupKeyHigh, lookupKeyMid, lookupKeyLow, gw.c(163656451386368276L, key).get(null));
            Method targetMethod = gw.d(173881325991139405L, key);
            Object targetValue;
            try {
                targetValue = targetMethod.invoke(this, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.X.H target = (com.intellij.ide.X.H) targetValue;
            String current = marker;
            present: {
                IllegalStateException e;
                try {
                    // A null marker or a null target ends the call quietly: nothing is computed or
                    // applied.
                    if (current == null) {
                        return;
                    }
                    if (target != null) {
                        break present;
                    }
                } catch (IllegalStateException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    return;
                } catch (IllegalStateException e1) {
                    e = e1;
                }
                throw a(e);
            }
            Object kind = gw.c(166410930709041095L, key).get(null);
            Object[] stateArgs = gw.a(target);
            Method stateMethod = gw.d(153190868672412899L, key);
            Object state;
            try {
                state = stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Applies the state computed from the target, together with a static kind and
            // applyKey, through a method of this. The method returns right after.
            Object[] applyArgs = gw.a(kind, state, applyKey);
            Method applyMethod = gw.d(202248953408510031L, key);
            try {
                applyMethod.invoke(this, applyArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Handles one G delivered by the consumer registered in the constructor, and acts at most
     * once. It does nothing once a boolean field of this is true. It ignores items that are not M,
     * or whose property is not the static Xo object. For the rest, if a static check passes, the
     * item's node is not checked and the node's list query is true, it enables the item and sets
     * that field true.
     */
    private void X(G item, long key) {
        try {
            long propertyKey = key ^ 0x27bda9592719L;
            int propertyKeyHigh = (int) (propertyKey >>> 56);
            int propertyKeyMid = (int) (propertyKey << 8 >>> 32);
            int propertyKeyLow = (int) (propertyKey << 40 >>> 40);
            long readyKey = key ^ 0x1eadd9c6bd0aL;
            long checkKey = key ^ 0x7f65074aa1f8L;
            long listKey = key ^ 0x7f6e1165071cL;
            long enableKey = key ^ 0x16f6e3532b68L;
            String marker = T.X();
            G candidate;
            resolved: {
                boolean flag;
                checked: {
                    try {
                        // Reads a boolean field of this through the same handle id and key that
                        // later set it to true. Once that happens, every later call returns at
                        // this step.
                        flag = gw.c(1020272778011352284L, key).getBoolean(this);
                        if (marker == null) {
                            break checked;
                        }
                        if (flag) {
                            return;
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    try {
                        candidate = item;
                        if (marker == null) {
                            break resolved;
                        }
                        // Only M items go on; any other item returns without effect.
                        flag = candidate instanceof M;
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                }
                if (!flag) {
                    return;
                }
                candidate = item;
            }
            M controller = (M) candidate;
            Object value;
            loaded: {
                IllegalStateException e;
                IllegalStateException e1;
                loadFailed: {
                    try {
                        // Reads a property of the item through a call given the key pieces and a
                        // static value. The same Method, with another static value, later supplies
                        // the node.
                        Object[] kindArgs = gw.a((byte) propertyKeyHigh, propertyKeyMid, propertyKeyLow, gw.c(1028935718740386845L, key).get(null));
                        Method kindMethod = gw.d(1033331175254854009L, key);
                        Object kind;
                        try {
                            kind = (Object) kindMethod.invoke(item, kindArgs);
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                        // Reference comparison with a static Xo value. An item whose property is a
                        // different object, even an equal one, is ignored.
                        if (kind != (Xo) gw.c(1029186175053130136L, key).get(null)) {
                            return;
                        }
                        value = controller;
                        if (marker == null) {
                            break loaded;
                        }
                    } catch (IllegalStateException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e3) {
                            e = e3;
                            break loadFailed;
                        }
                    }
                    try {
                        try {
                            // Static call with the controller and readyKey whose result is cast to
                            // Boolean. False ends the call, leaving the boolean field unchanged so
                            // a later item can still be handled.
                            Object[] readyArgs = gw.a(value, readyKey);
                            Method readyMethod = gw.d(1019203583542208585L, key);
                            boolean ready;
                            try {
                                ready = (Boolean) readyMethod.invoke(null, readyArgs);
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                            if (!ready) {
                                return;
                            }
                        } catch (IllegalStateException e2) {
                            e = e2;
                            break loadFailed;
                        }
                        // Calls the same Method as the property read above, with another static
                        // value. The result is cast to N and drives the remaining checks.
                        Object[] nodeArgs = gw.a((byte) propertyKeyHigh, propertyKeyMid, propertyKeyLow, gw.c(1029069819176733305L, key).get(null));
                        Method nodeMethod = gw.d(1033331175254854009L, key);
                        try {
                            value = (Object) nodeMethod.invoke(item, nodeArgs);
                            break loaded;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    } catch (IllegalStateException e2) {
                        e1 = e2;
                        throw a(e1);
                    }
                }
                try {
                    throw a(e);
                } catch (IllegalStateException e2) {
                    e1 = e2;
                }
                throw a(e1);
            }
            N node = (N) value;
            IllegalStateException e;
            enable: {
                InvocationTargetException e1;
                invokeFailed: {
                    Object current;
                    evaluate: {
                        IllegalStateException e2;
                        IllegalStateException e3;
                        checkFailed: {
                            String currentMarker;
                            fetchList: {
                                afterCheck: {
                                    IllegalStateException e4;
                                    try {
                                        // On the main path (key positive, marker non-null), a true
                                        // check result on the node ends the call. Otherwise the
                                        // node's list is fetched with listKey.
                                        current = node;
                                        currentMarker = marker;
                                        if (key < 0L) {
                                            break fetchList;
                                        }
                                        if (currentMarker == null) {
                                            break afterCheck;
                                        }
                                        Object[] checkArgs = gw.a(checkKey);
                                        Method checkMethod = gw.d(1029076503669994639L, key);
                                        Object checkTarget = current;
                                        boolean checked;
                                        try {
                                            checked = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                        if (checked) {
                                            return;
                                        }
                                    } catch (IllegalStateException e5) {
                                        try {
                                            throw a(e5);
                                        } catch (IllegalStateException e6) {
                                            e4 = e6;
                                            throw a(e4);
                                        }
                                    }
                                    try {
                                        Object[] listArgs = gw.a(listKey);
                                        Method listMethod = gw.d(1029713130051229213L, key);
                                        try {
                                            current = (Object) listMethod.invoke(node, listArgs);
                                            break afterCheck;
                                        } catch (InvocationTargetException e5) {
                                            throw e5.getTargetException();
                                        }
                                    } catch (IllegalStateException e5) {
                                        e4 = e5;
                                    }
                                    throw a(e4);
                                }
                                try {
                                    if (key <= 0L) {
                                        break evaluate;
                                    }
                                    currentMarker = marker;
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break checkFailed;
                                }
                            }
                            listFetched: {
                                try {
                                    if (currentMarker == null) {
                                        break listFetched;
                                    }
                                    // A null list enables the controller at once. A non-null list
                                    // is fetched again, and a no-argument call on it, cast to
                                    // Boolean, decides.
                                    if (current == null) {
                                        break enable;
                                    }
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break checkFailed;
                                }
                                try {
                                    Object[] listArgs = gw.a(listKey);
                                    Method listMethod = gw.d(1029713130051229213L, key);
                                    try {
                                        current = (Object) listMethod.invoke(node, listArgs);
                                    } catch (InvocationTargetException e4) {
                                        throw e4.getTargetException();
                                    }
                                } catch (IllegalStateException e4) {
                                    e3 = e4;
                                    throw a(e3);
                                }
                            }
                            try {
                                List list = (List) current;
                                Object[] emptyArgs = gw.d();
                                Method emptyMethod = gw.d(962155193204443328L, key);
                                try {
                                    current = emptyMethod.invoke(list, emptyArgs);
                                    break evaluate;
                                } catch (InvocationTargetException e4) {
                                    e1 = e4;
                                    break invokeFailed;
                                }
                            } catch (IllegalStateException e4) {
                                e = e4;
                                throw a(e);
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e4) {
                            e3 = e4;
                        }
                        throw a(e3);
                    }
                    try {
                        boolean result;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            result = (Boolean) current;
                        } catch (InvocationTargetException e2) {
                            e1 = e2;
                            break invokeFailed;
                        }
                        // True leads to enabling the controller; false returns with no state
                        // changed.
                        if (result) {
                            break enable;
                        }
                        return;
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw e1.getTargetException();
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            // Enables the controller through a call with enableKey, then sets the boolean field
            // through the same handle read at the start. From then on, no further item is handled.
            try {
                Object[] enableArgs = gw.a(enableKey);
                Method enableMethod = gw.d(1024243104794805434L, key);
                try {
                    enableMethod.invoke(controller, enableArgs);
                } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                }
                gw.c(1020272778011352284L, key).setBoolean(this, true);
                return;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Static readiness test on settings. On the main path (key positive, marker non-null) it
     * returns false when the node taken from settings is null or its check call returns true.
     * Otherwise it returns whether the node's state is the very same object as a static u value.
     * Null settings passes 8 to a static method first.
     */
    private static boolean X(@NotNull V settings, long key) {
        try {
            long propertyKey = key ^ 0x3910709f9a13L;
            int propertyKeyHigh = (int) (propertyKey >>> 56);
            int propertyKeyMid = (int) (propertyKey << 8 >>> 32);
            int propertyKeyLow = (int) (propertyKey << 40 >>> 40);
            long checkKey = key ^ 0x61c8de8c1cf2L;
            long stateKey = key ^ 0x61c3c8a3ba16L;
            String marker = T.X();
            Object value;
            resolved: {
                checked: {
                    IllegalStateException e;
                    try {
                        value = settings;
                        if (marker == null) {
                            break resolved;
                        }
                        if (value != null) {
                            break checked;
                        }
                    } catch (IllegalStateException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalStateException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        Object[] failArgs = gw.a(8);
                        Method failMethod = gw.d(-5535890377647077744L, key);
                        try {
                            failMethod.invoke(null, failArgs);
                            break checked;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalStateException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                // Gets the node from settings through a call given the key pieces and a static
                // value; the result is cast to N.
                Object[] nodeArgs = gw.a((byte) propertyKeyHigh, propertyKeyMid, propertyKeyLow, gw.c(-5533129081141211071L, key).get(null));
                Method nodeMethod = gw.d(-5522187648205998989L, key);
                try {
                    value = (Object) nodeMethod.invoke(settings, nodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            N node = (N) value;
            IllegalStateException e;
            IllegalStateException e1;
            failed: {
                Object current;
                Object comparand;
                prepared: {
                    try {
                        current = node;
                        comparand = marker;
                        // The sign of key and the marker choose the path. Zero or negative key
                        // skips the null-node test, and negative key also skips the check and
                        // state calls.
                        if (key <= 0L) {
                            break prepared;
                        }
                        if (comparand != null) {
                            if (current == null) {
                                return false;
                            }
                            current = node;
                        }
                    } catch (IllegalStateException e2) {
                        throw a(e2);
                    }
                    try {
                        comparand = marker;
                    } catch (IllegalStateException e2) {
                        e = e2;
                        break failed;
                    }
                }
                IllegalStateException e2;
                compare: {
                    fetchState: {
                        try {
                            if (key < 0L) {
                                break compare;
                            }
                            if (comparand == null) {
                                break fetchState;
                            }
                            Object[] checkArgs = gw.a(checkKey);
                            Method checkMethod = gw.d(-5529825448936748667L, key);
                            Object checkTarget = current;
                            boolean checked;
                            try {
                                checked = (Boolean) checkMethod.invoke(checkTarget, checkArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                            if (checked) {
                                return false;
                            }
                        } catch (IllegalStateException e3) {
                            e = e3;
                            break failed;
                        }
                        try {
                            // Replaces current with the node's state, obtained by a call on the
                            // node with stateKey. This is the value compared below.
                            Object[] stateArgs = gw.a(stateKey);
                            Method stateMethod = gw.d(-5530323520954504425L, key);
                            try {
                                current = (Object) stateMethod.invoke(node, stateArgs);
                            } catch (InvocationTargetException e3) {
                                throw e3.getTargetException();
                            }
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            throw a(e1);
                        }
                    }
                    try {
                        comparand = gw.c(-5516014611296477277L, key).get(null);
                    } catch (IllegalStateException e3) {
                        e2 = e3;
                        throw a(e2);
                    }
                }
                try {
                    // Identity comparison, not equals: a state that is equal but a distinct object
                    // gives false.
                    if (current == (com.intellij.ide.X.X.u) comparand) {
                        return true;
                    }
                    return false;
                } catch (IllegalStateException e3) {
                    e2 = e3;
                }
                throw a(e2);
            }
            try {
                throw a(e);
            } catch (IllegalStateException e2) {
                e1 = e2;
            }
            throw a(e1);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Indexes the list by type. For Xq, M and d, in that order, it finds the first item assignable
     * to the type. It then passes the lookup's result a Consumer that puts an item under a static
     * key for that type. The returned LinkedHashMap gets at most three puts, and an item
     * assignable to several of the types can appear under several keys.
     */
    private static Map X(@NotNull byte keyHigh, int keyMid, @NotNull List items, int keyLow) {
        try {
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long findKey = key ^ 0x593178f369b9L;
            int findKeyHigh = (int) (findKey >>> 56);
            int findKeyMid = (int) (findKey << 8 >>> 32);
            int findKeyLow = (int) (findKey << 40 >>> 40);
            try {
                if (items == null) {
                    // A null list passes 9 to a static method fetched with this key. Unless that
                    // call throws, the three searches run next.
                    Object[] failArgs = gw.a(9);
                    Method failMethod = gw.d(-1654077625065825097L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            // LinkedHashMap keeps insertion order, so iterating it follows Xq, M, d for whichever
            // entries were put.
            LinkedHashMap entries = new LinkedHashMap<>();
            Object[] firstFindArgs = gw.a(items, (byte) findKeyHigh, Xq.class, findKeyMid, findKeyLow);
            Method firstFindMethod = gw.d(-1656062188486116702L, key);
            Object firstMatch;
            try {
                firstMatch = firstFindMethod.invoke(null, firstFindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each consumer puts the item under its own static key. All three lambdas close over
            // the same entries map, so their puts end up in the map that is returned.
            Object[] firstPutArgs = gw.a((Consumer<G>) item -> {
                try {
                    long putKey = 111917857351561L;
                    Object[] putArgs = gw.a(gw.c(-6480375717202089701L, putKey).get(null), item);
                    Method putMethod = gw.d(-6417491465774145133L, putKey);
                    try {
                        putMethod.invoke(entries, putArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method firstPutMethod = gw.d(-1637014749124371812L, key);
            try {
                firstPutMethod.invoke(firstMatch, firstPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondFindArgs = gw.a(items, (byte) findKeyHigh, M.class, findKeyMid, findKeyLow);
            Method secondFindMethod = gw.d(-1656062188486116702L, key);
            Object secondMatch;
            try {
                secondMatch = secondFindMethod.invoke(null, secondFindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondPutArgs = gw.a((Consumer<G>) item -> {
                try {
                    long putKey = 65091682667897L;
                    Object[] putArgs = gw.a(gw.c(-8291331892013805054L, putKey).get(null), item);
                    Method putMethod = gw.d(-8358641902046655645L, putKey);
                    try {
                        putMethod.invoke(entries, putArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method secondPutMethod = gw.d(-1637014749124371812L, key);
            try {
                secondPutMethod.invoke(secondMatch, secondPutArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdFindArgs = gw.a(items, (byte) findKeyHigh, d.class, findKeyMid, findKeyLow);
            Method thirdFindMethod = gw.d(-1656062188486116702L, key);
            Object thirdMatch;
            try {
                thirdMatch = thirdFindMethod.invoke(null, thirdFindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] thirdPutArgs = gw.a((Consumer<G>) item -> {
                try {
                    long putKey = 3537613837266L;
                    Object[] putArgs = gw.a(gw.c(5938904056603053222L, putKey).get(null), item);
                    Method putMethod = gw.d(5956885156407580104L, putKey);
                    try {
                        putMethod.invoke(entries, putArgs);
                        return;
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method thirdPutMethod = gw.d(-1637014749124371812L, key);
            try {
                thirdPutMethod.invoke(thirdMatch, thirdPutArgs);
                return entries;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Finds, with ContainerUtil.find, the first item whose class is type or a subclass of it, or
     * null when none matches. That item is passed to a static call, and the result is returned
     * cast to Optional.
     */
    private static Optional X(List items, byte keyHigh, Class type, int keyMid, int keyLow) {
        try {
            // Rebuilds the key from its three pieces, in the same way as in X(byte, int, int,
            // List), to choose the Method for the wrapping call.
            long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            Object[] args = gw.a((G) ContainerUtil.find(items, candidate -> lambda$made$0(type, (G) candidate)));
            Method method = gw.d(-9155595735522204671L, key);
            try {
                return (Optional) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Uses isAssignableFrom on the runtime class, so subclasses match. For example, with type M,
     * an item whose class extends M matches.
     */
    private static boolean lambda$made$0(Class type, G item) {
        return type.isAssignableFrom(item.getClass());
    }

    /**
     * instanceof is false for null, so null elements never count as M.
     */
    private static boolean lambda$made$7(G item) {
        return item instanceof M;
    }

    /**
     * instanceof is false for null, so null elements never count as XL.
     */
    private static boolean lambda$made$8(G item) {
        return item instanceof XL;
    }

    // Reports a null parameter; index 7 stands for a null return value.
    private static void X(int index) {
        // Every string this method needs is decoded with this one fixed key.
        long key = 10746491100964L;
        String marker = T.X();
        String format;
        formatChosen: {
            try {
                // There are two format strings: one for index 7 and a shared one for every other
                // index.
                switch (index) {
                    case 7:
                        break;
                    default:
                        format = a(482861880 + (char) -4693, -482861880 + -(char) -21086, (int) key);
                        break formatChosen;
                }
            } catch (IllegalStateException e) {
                throw a(e);
            }
            format = a(482861880 + (char) -4684, -482861880 + -(char) -13971, (int) key);
        }
        int argCount;
        countChosen: {
            IllegalStateException e;
            try {
                // Number of format arguments: 2 for index 7 and 3 for every other index. With
                // marker null, the index itself is used as the array length.
                argCount = index;
                if (marker == null) {
                    break countChosen;
                }
                switch (argCount) {
                    case 7:
                        argCount = 2;
                        break countChosen;
                    default:
                        break;
                }
            } catch (IllegalStateException e1) {
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                argCount = 3;
                break countChosen;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        Object[] formatArgs;
        firstArgSet: {
            IllegalStateException e;
            firstArgForCase8: {
                IllegalStateException e1;
                firstCase7Failed: {
                    firstArgForCase7: {
                        IllegalStateException e2;
                        firstCase3Failed: {
                            firstArgForCase3: {
                                IllegalStateException e3;
                                firstCase2Failed: {
                                    firstArgForCase2: {
                                        IllegalStateException e4;
                                        firstCase1Failed: {
                                            firstArgForCase1: {
                                                IllegalStateException e5;
                                                firstDefaultFailed: {
                                                    try {
                                                        formatArgs = new Object[argCount];
                                                        if (marker == null) {
                                                            break firstArgSet;
                                                        }
                                                        // First argument by index: 1 and 5 share one string,
                                                        // 2 and 6 another, and 3, 4 and 9 a third. 7 and 8
                                                        // get one string each. Any other index, such as 0,
                                                        // takes the string set just below the switch.
                                                        switch (index) {
                                                            case 1:
                                                            case 5:
                                                                break firstArgForCase1;
                                                            case 2:
                                                            case 6:
                                                                break firstArgForCase2;
                                                            case 3:
                                                            case 4:
                                                            case 9:
                                                                break firstArgForCase3;
                                                            case 7:
                                                                break firstArgForCase7;
                                                            case 8:
                                                                break firstArgForCase8;
                                                            default:
                                                                break;
                                                        }
                                                    } catch (IllegalStateException e6) {
                                                        try {
                                                            throw a(e6);
                                                        } catch (IllegalStateException e7) {
                                                            e5 = e7;
                                                            break firstDefaultFailed;
                                                        }
                                                    }
                                                    try {
                                                        try {
                                                            formatArgs[0] = a(482861880 + (char) -4683,
                                                                    -482861880 + -(char) -17080, (int) key);
                                                            if (marker == null) {
                                                                break firstArgForCase1;
                                                            }
                                                            break firstArgSet;
                                                        } catch (IllegalStateException e6) {
                                                            e5 = e6;
                                                        }
                                                    } catch (IllegalStateException e6) {
                                                        e4 = e6;
                                                        break firstCase1Failed;
                                                    }
                                                }
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalStateException e6) {
                                                    e4 = e6;
                                                    break firstCase1Failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[0] = a(482861880 + (char) -4682, -482861880 + -(char) -13284,
                                                            (int) key);
                                                    if (marker == null) {
                                                        break firstArgForCase2;
                                                    }
                                                    break firstArgSet;
                                                } catch (IllegalStateException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalStateException e5) {
                                                e3 = e5;
                                                break firstCase2Failed;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalStateException e5) {
                                            e3 = e5;
                                            break firstCase2Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[0] = a(482861880 + (char) -4681, -482861880 + -(char) -17008, (int) key);
                                            if (marker == null) {
                                                break firstArgForCase3;
                                            }
                                            break firstArgSet;
                                        } catch (IllegalStateException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalStateException e4) {
                                        e2 = e4;
                                        break firstCase3Failed;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break firstCase3Failed;
                                }
                            }
                            try {
                                try {
                                    formatArgs[0] = a(482861880 + (char) -4688, -482861880 + -(char) -17996, (int) key);
                                    if (marker == null) {
                                        break firstArgForCase7;
                                    }
                                    break firstArgSet;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break firstCase7Failed;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break firstCase7Failed;
                        }
                    }
                    try {
                        try {
                            formatArgs[0] = a(482861880 + (char) -4687, -482861880 + -(char) -24498, (int) key);
                            if (marker == null) {
                                break firstArgForCase8;
                            }
                            break firstArgSet;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                formatArgs[0] = a(482861880 + (char) -4686, 482861880 + (char) -22294, (int) key);
                break firstArgSet;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        secondArgSet: {
            IllegalStateException e;
            try {
                // Second argument: index 7 has its own string, and every other index shares one.
                switch (index) {
                    case 7:
                        break;
                    default:
                        formatArgs[1] = a(482861880 + (char) -4685, -482861880 + -(char) -490, (int) key);
                        if (marker == null) {
                            break;
                        }
                        break secondArgSet;
                }
            } catch (IllegalStateException e1) {
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                formatArgs[1] = a(482861880 + (char) -4676, -482861880 + -(char) -5098, (int) key);
                break secondArgSet;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        thirdArgSet: {
            IllegalStateException e;
            thirdArgForCase9: {
                IllegalStateException e1;
                thirdCase8Failed: {
                    thirdArgForCase8: {
                        IllegalStateException e2;
                        thirdCase7Failed: {
                            thirdArgForCase7: {
                                IllegalStateException e3;
                                thirdCase5Failed: {
                                    thirdArgForCase5: {
                                        IllegalStateException e4;
                                        thirdCase4Failed: {
                                            try {
                                                // Third argument: 4 gets one string, 5 and 6 share
                                                // one, and 8 and 9 get one each. 7 gets none, since
                                                // its array has only two slots. 0 to 3 take the
                                                // default string.
                                                switch (index) {
                                                    case 4:
                                                        break;
                                                    case 5:
                                                    case 6:
                                                        break thirdArgForCase5;
                                                    case 7:
                                                        break thirdArgForCase7;
                                                    case 8:
                                                        break thirdArgForCase8;
                                                    case 9:
                                                        break thirdArgForCase9;
                                                    default:
                                                        formatArgs[2] = a(482861880 + (char) -4675, -482861880 + -(char) -15818,
                                                                (int) key);
                                                        if (marker == null) {
                                                            break;
                                                        }
                                                        break thirdArgSet;
                                                }
                                            } catch (IllegalStateException e5) {
                                                try {
                                                    throw a(e5);
                                                } catch (IllegalStateException e6) {
                                                    e4 = e6;
                                                    break thirdCase4Failed;
                                                }
                                            }
                                            try {
                                                try {
                                                    formatArgs[2] = a(482861880 + (char) -4674, -482861880 + -(char) -9963,
                                                            (int) key);
                                                    if (marker == null) {
                                                        break thirdArgForCase5;
                                                    }
                                                    break thirdArgSet;
                                                } catch (IllegalStateException e5) {
                                                    e4 = e5;
                                                }
                                            } catch (IllegalStateException e5) {
                                                e3 = e5;
                                                break thirdCase5Failed;
                                            }
                                        }
                                        try {
                                            throw a(e4);
                                        } catch (IllegalStateException e5) {
                                            e3 = e5;
                                            break thirdCase5Failed;
                                        }
                                    }
                                    try {
                                        try {
                                            formatArgs[2] = a(482861880 + (char) -4673, -482861880 + -(char) -223, (int) key);
                                            if (marker == null) {
                                                break thirdArgForCase7;
                                            }
                                            break thirdArgSet;
                                        } catch (IllegalStateException e4) {
                                            e3 = e4;
                                        }
                                    } catch (IllegalStateException e4) {
                                        e2 = e4;
                                        break thirdCase7Failed;
                                    }
                                }
                                try {
                                    throw a(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break thirdCase7Failed;
                                }
                            }
                            try {
                                try {
                                    if (marker == null) {
                                        break thirdArgForCase8;
                                    }
                                    break thirdArgSet;
                                } catch (IllegalStateException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalStateException e3) {
                                e1 = e3;
                                break thirdCase8Failed;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalStateException e3) {
                            e1 = e3;
                            break thirdCase8Failed;
                        }
                    }
                    try {
                        try {
                            formatArgs[2] = a(482861880 + (char) -4680, 482861880 + (char) -16492, (int) key);
                            if (marker == null) {
                                break thirdArgForCase9;
                            }
                            break thirdArgSet;
                        } catch (IllegalStateException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalStateException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalStateException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                formatArgs[2] = a(482861880 + (char) -4679, 482861880 + (char) -20745, (int) key);
                break thirdArgSet;
            } catch (IllegalStateException e1) {
                e = e1;
            }
            throw a(e);
        }
        RuntimeException error;
        errorChosen: {
            String message;
            try {
                // Fills the chosen format with the arguments. Index 7 produces an
                // IllegalStateException, every other index an IllegalArgumentException, and the
                // method throws it. For example, a null target in the constructor gives index 1:
                // case-1 first argument, the shared second, the default third, and an
                // IllegalArgumentException.
                message = String.format(format, formatArgs);
                switch (index) {
                    case 7:
                        break;
                    default:
                        error = new IllegalArgumentException(message);
                        break errorChosen;
                }
            } catch (IllegalStateException e1) {
                throw a(e1);
            }
            error = new IllegalStateException(message);
        }
        throw error;
    }

    /**
     * Returns its argument unchanged, so every throw a(e) in this class rethrows e itself.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes an entry of the string table once and caches it.
    private static String a(int id, int salt, int key) {
        // The slot is id ^ key ^ 0xfc0, cut to 16 bits. For example, id 0xfc5 with key 0 gives
        // slot 5.
        int slot = (id ^ key ^ 0xfc0) & 0xffff;
        // On the first request for a slot, the entry is decoded and stored; later requests return
        // the stored interned string without decoding again.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the entry's first stored char selects an offset from a fixed switch
            // covering 0 to 254. A low byte of 255 uses the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 102;
                    break;
                case 1:
                    shift = 133;
                    break;
                case 2:
                    shift = 207;
                    break;
                case 3:
                    shift = 34;
                    break;
                case 4:
                    shift = 197;
                    break;
                case 5:
                    shift = 10;
                    break;
                case 6:
                    shift = 137;
                    break;
                case 7:
                    shift = 86;
                    break;
                case 8:
                    shift = 153;
                    break;
                case 9:
                    shift = 46;
                    break;
                case 10:
                    shift = 8;
                    break;
                case 11:
                    shift = 9;
                    break;
                case 12:
                    shift = 40;
                    break;
                case 13:
                    shift = 60;
                    break;
                case 14:
                    shift = 7;
                    break;
                case 15:
                    shift = 241;
                    break;
                case 16:
                    shift = 23;
                    break;
                case 17:
                    shift = 45;
                    break;
                case 18:
                    shift = 129;
                    break;
                case 19:
                    shift = 117;
                    break;
                case 20:
                    shift = 183;
                    break;
                case 21:
                    shift = 235;
                    break;
                case 22:
                    shift = 73;
                    break;
                case 23:
                    shift = 94;
                    break;
                case 24:
                    shift = 18;
                    break;
                case 25:
                    shift = 212;
                    break;
                case 26:
                    shift = 84;
                    break;
                case 27:
                    shift = 159;
                    break;
                case 28:
                    shift = 217;
                    break;
                case 29:
                    shift = 176;
                    break;
                case 30:
                    shift = 70;
                    break;
                case 31:
                    shift = 184;
                    break;
                case 32:
                    shift = 103;
                    break;
                case 33:
                    shift = 239;
                    break;
                case 34:
                    shift = 252;
                    break;
                case 35:
                    shift = 25;
                    break;
                case 36:
                    shift = 234;
                    break;
                case 37:
                    shift = 246;
                    break;
                case 38:
                    shift = 132;
                    break;
                case 39:
                    shift = 50;
                    break;
                case 40:
                    shift = 231;
                    break;
                case 41:
                    shift = 177;
                    break;
                case 42:
                    shift = 16;
                    break;
                case 43:
                    shift = 104;
                    break;
                case 44:
                    shift = 1;
                    break;
                case 45:
                    shift = 111;
                    break;
                case 46:
                    shift = 225;
                    break;
                case 47:
                    shift = 168;
                    break;
                case 48:
                    shift = 248;
                    break;
                case 49:
                    shift = 71;
                    break;
                case 50:
                    shift = 81;
                    break;
                case 51:
                    shift = 35;
                    break;
                case 52:
                    shift = 240;
                    break;
                case 53:
                    shift = 64;
                    break;
                case 54:
                    shift = 101;
                    break;
                case 55:
                    shift = 106;
                    break;
                case 56:
                    shift = 206;
                    break;
                case 57:
                    shift = 49;
                    break;
                case 58:
                    shift = 228;
                    break;
                case 59:
                    shift = 136;
                    break;
                case 60:
                    shift = 152;
                    break;
                case 61:
                    shift = 58;
                    break;
                case 62:
                    shift = 179;
                    break;
                case 63:
                    shift = 53;
                    break;
                case 64:
                    shift = 59;
                    break;
                case 65:
                    shift = 215;
                    break;
                case 66:
                    shift = 11;
                    break;
                case 67:
                    shift = 199;
                    break;
                case 68:
                    shift = 89;
                    break;
                case 69:
                    shift = 143;
                    break;
                case 70:
                    shift = 99;
                    break;
                case 71:
                    shift = 250;
                    break;
                case 72:
                    shift = 193;
                    break;
                case 73:
                    shift = 130;
                    break;
                case 74:
                    shift = 38;
                    break;
                case 75:
                    shift = 116;
                    break;
                case 76:
                    shift = 131;
                    break;
                case 77:
                    shift = 175;
                    break;
                case 78:
                    shift = 134;
                    break;
                case 79:
                    shift = 118;
                    break;
                case 80:
                    shift = 109;
                    break;
                case 81:
                    shift = 219;
                    break;
                case 82:
                    shift = 213;
                    break;
                case 83:
                    shift = 37;
                    break;
                case 84:
                    shift = 157;
                    break;
                case 85:
                    shift = 192;
                    break;
                case 86:
                    shift = 105;
                    break;
                case 87:
                    shift = 127;
                    break;
                case 88:
                    shift = 76;
                    break;
                case 89:
                    shift = 52;
                    break;
                case 90:
                    shift = 185;
                    break;
                case 91:
                    shift = 57;
                    break;
                case 92:
                    shift = 205;
                    break;
                case 93:
                    shift = 87;
                    break;
                case 94:
                    shift = 69;
                    break;
                case 95:
                    shift = 85;
                    break;
                case 96:
                    shift = 204;
                    break;
                case 97:
                    shift = 78;
                    break;
                case 98:
                    shift = 223;
                    break;
                case 99:
                    shift = 165;
                    break;
                case 100:
                    shift = 91;
                    break;
                case 101:
                    shift = 13;
                    break;
                case 102:
                    shift = 150;
                    break;
                case 103:
                    shift = 97;
                    break;
                case 104:
                    shift = 164;
                    break;
                case 105:
                    shift = 172;
                    break;
                case 106:
                    shift = 29;
                    break;
                case 107:
                    shift = 149;
                    break;
                case 108:
                    shift = 146;
                    break;
                case 109:
                    shift = 113;
                    break;
                case 110:
                    shift = 255;
                    break;
                case 111:
                    shift = 80;
                    break;
                case 112:
                    shift = 12;
                    break;
                case 113:
                    shift = 229;
                    break;
                case 114:
                    shift = 145;
                    break;
                case 115:
                    shift = 100;
                    break;
                case 116:
                    shift = 232;
                    break;
                case 117:
                    shift = 88;
                    break;
                case 118:
                    shift = 151;
                    break;
                case 119:
                    shift = 14;
                    break;
                case 120:
                    shift = 209;
                    break;
                case 121:
                    shift = 216;
                    break;
                case 122:
                    shift = 251;
                    break;
                case 123:
                    shift = 163;
                    break;
                case 124:
                    shift = 33;
                    break;
                case 125:
                    shift = 180;
                    break;
                case 126:
                    shift = 61;
                    break;
                case 127:
                    shift = 158;
                    break;
                case 128:
                    shift = 48;
                    break;
                case 129:
                    shift = 182;
                    break;
                case 130:
                    shift = 36;
                    break;
                case 131:
                    shift = 6;
                    break;
                case 132:
                    shift = 120;
                    break;
                case 133:
                    shift = 155;
                    break;
                case 134:
                    shift = 54;
                    break;
                case 135:
                    shift = 173;
                    break;
                case 136:
                    shift = 125;
                    break;
                case 137:
                    shift = 93;
                    break;
                case 138:
                    shift = 121;
                    break;
                case 139:
                    shift = 142;
                    break;
                case 140:
                    shift = 162;
                    break;
                case 141:
                    shift = 189;
                    break;
                case 142:
                    shift = 42;
                    break;
                case 143:
                    shift = 21;
                    break;
                case 144:
                    shift = 65;
                    break;
                case 145:
                    shift = 17;
                    break;
                case 146:
                    shift = 147;
                    break;
                case 147:
                    shift = 238;
                    break;
                case 148:
                    shift = 72;
                    break;
                case 149:
                    shift = 28;
                    break;
                case 150:
                    shift = 156;
                    break;
                case 151:
                    shift = 30;
                    break;
                case 152:
                    shift = 66;
                    break;
                case 153:
                    shift = 24;
                    break;
                case 154:
                    shift = 62;
                    break;
                case 155:
                    shift = 126;
                    break;
                case 156:
                    shift = 108;
                    break;
                case 157:
                    shift = 222;
                    break;
                case 158:
                    shift = 141;
                    break;
                case 159:
                    shift = 67;
                    break;
                case 160:
                    shift = 253;
                    break;
                case 161:
                    shift = 3;
                    break;
                case 162:
                    shift = 39;
                    break;
                case 163:
                    shift = 195;
                    break;
                case 164:
                    shift = 55;
                    break;
                case 165:
                    shift = 191;
                    break;
                case 166:
                    shift = 51;
                    break;
                case 167:
                    shift = 4;
                    break;
                case 168:
                    shift = 20;
                    break;
                case 169:
                    shift = 112;
                    break;
                case 170:
                    shift = 74;
                    break;
                case 171:
                    shift = 210;
                    break;
                case 172:
                    shift = 208;
                    break;
                case 173:
                    shift = 224;
                    break;
                case 174:
                    shift = 138;
                    break;
                case 175:
                    shift = 122;
                    break;
                case 176:
                    shift = 171;
                    break;
                case 177:
                    shift = 63;
                    break;
                case 178:
                    shift = 196;
                    break;
                case 179:
                    shift = 5;
                    break;
                case 180:
                    shift = 211;
                    break;
                case 181:
                    shift = 203;
                    break;
                case 182:
                    shift = 32;
                    break;
                case 183:
                    shift = 96;
                    break;
                case 184:
                    shift = 249;
                    break;
                case 185:
                    shift = 233;
                    break;
                case 186:
                    shift = 26;
                    break;
                case 187:
                    shift = 128;
                    break;
                case 188:
                    shift = 245;
                    break;
                case 189:
                    shift = 202;
                    break;
                case 190:
                    shift = 218;
                    break;
                case 191:
                    shift = 200;
                    break;
                case 192:
                    shift = 214;
                    break;
                case 193:
                    shift = 68;
                    break;
                case 194:
                    shift = 161;
                    break;
                case 195:
                    shift = 75;
                    break;
                case 196:
                    shift = 41;
                    break;
                case 197:
                    shift = 226;
                    break;
                case 198:
                    shift = 92;
                    break;
                case 199:
                    shift = 124;
                    break;
                case 200:
                    shift = 236;
                    break;
                case 201:
                    shift = 187;
                    break;
                case 202:
                    shift = 135;
                    break;
                case 203:
                    shift = 254;
                    break;
                case 204:
                    shift = 166;
                    break;
                case 205:
                    shift = 221;
                    break;
                case 206:
                    shift = 0;
                    break;
                case 207:
                    shift = 27;
                    break;
                case 208:
                    shift = 98;
                    break;
                case 209:
                    shift = 123;
                    break;
                case 210:
                    shift = 188;
                    break;
                case 211:
                    shift = 19;
                    break;
                case 212:
                    shift = 31;
                    break;
                case 213:
                    shift = 56;
                    break;
                case 214:
                    shift = 140;
                    break;
                case 215:
                    shift = 154;
                    break;
                case 216:
                    shift = 186;
                    break;
                case 217:
                    shift = 90;
                    break;
                case 218:
                    shift = 194;
                    break;
                case 219:
                    shift = 227;
                    break;
                case 220:
                    shift = 2;
                    break;
                case 221:
                    shift = 220;
                    break;
                case 222:
                    shift = 170;
                    break;
                case 223:
                    shift = 242;
                    break;
                case 224:
                    shift = 44;
                    break;
                case 225:
                    shift = 43;
                    break;
                case 226:
                    shift = 190;
                    break;
                case 227:
                    shift = 139;
                    break;
                case 228:
                    shift = 181;
                    break;
                case 229:
                    shift = 247;
                    break;
                case 230:
                    shift = 83;
                    break;
                case 231:
                    shift = 178;
                    break;
                case 232:
                    shift = 160;
                    break;
                case 233:
                    shift = 107;
                    break;
                case 234:
                    shift = 174;
                    break;
                case 235:
                    shift = 119;
                    break;
                case 236:
                    shift = 198;
                    break;
                case 237:
                    shift = 95;
                    break;
                case 238:
                    shift = 169;
                    break;
                case 239:
                    shift = 244;
                    break;
                case 240:
                    shift = 144;
                    break;
                case 241:
                    shift = 148;
                    break;
                case 242:
                    shift = 167;
                    break;
                case 243:
                    shift = 79;
                    break;
                case 244:
                    shift = 115;
                    break;
                case 245:
                    shift = 237;
                    break;
                case 246:
                    shift = 82;
                    break;
                case 247:
                    shift = 22;
                    break;
                case 248:
                    shift = 201;
                    break;
                case 249:
                    shift = 47;
                    break;
                case 250:
                    shift = 243;
                    break;
                case 251:
                    shift = 77;
                    break;
                case 252:
                    shift = 114;
                    break;
                case 253:
                    shift = 15;
                    break;
                case 254:
                    shift = 110;
                    break;
                default:
                    shift = 230;
                    break;
            }
            int offset = shift;
            int mixed;
            // evenKey is the low byte of salt ^ key minus the offset, wrapped into 0 to 255. For
            // example, low byte 16 with offset 102 gives -86, which becomes 170.
            int evenKey = ((mixed = salt ^ key) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey does the same with bits 8 to 15 of salt ^ key, minus the same offset, also
            // wrapped into 0 to 255.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions are XORed with evenKey and odd positions with oddKey. After each
            // char, that parity's key is rotated right by 3 within 8 bits and XORed with the char
            // just produced. Each char therefore depends on all earlier chars of its parity. For
            // example, evenKey 0x01 rotates to 0x20.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                int charIndex = i;
                char original = chars[charIndex];
                if (parity == 0) {
                    chars[charIndex] = (char) (original ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[charIndex] = (char) (original ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // Interned like the table entries and stored in the cache slot, so later calls with
            // the same slot return this string without decoding.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Casts the throwable to T, which is erased to Throwable, so any throwable, checked or
        // not, leaves unchanged and undeclared. The RuntimeException return type lets callers
        // write throw rethrow$(t), so the compiler treats that branch as ending.
        throw (T) thrown;
    }
}
