/*
 * Routes each call of the T interface either to defaultMessages or to a delegate T chosen per
 * target from a registry read reflectively from owner. findBundle walks the registry's entries in
 * order and casts each to DX. It compares the requested target with the target of the entry's
 * primary item or, in deep mode, of each of its items, and returns the entry's handler on the
 * first match; with a positive key it falls back to defaultMessages. delegateFor wraps findBundle
 * and retries deep when the shallow search yields only the default. Several String methods reject
 * null results through reportError, whose message texts come from an encoded pool that
 * decodeString decodes lazily.
 */
package com.intellij.ide.D.C;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards every call to the handler registered for the given target and
 * falls back to the default messages when no handler matches.
 */
class As implements com.intellij.ide.D.T {
    /**
     * Answers A(int...), C(target, key, flag), D(long) and D(String, long) directly, with no
     * lookup. findBundle also returns it for a null target and, with a positive key, when no
     * registry entry matches.
     */
    final com.intellij.ide.D.D.Dn defaultMessages;

    /**
     * findBundle reads the registry from this object on every lookup, so nothing about the
     * registry is cached between calls.
     */
    final DF owner;

    /**
     * Filled once by the static initializer with eleven packed strings; decodeString maps its
     * arguments to a slot in this array.
     */
    private static final String[] encodedStrings;

    /**
     * Lazily filled cache parallel to encodedStrings and of the same length; a null slot means
     * that string has not been decoded yet.
     */
    private static final String[] decodedStrings;

    static {
        // Unpacks the encoded string pool: two packed parts, each made of length-prefixed chunks.
        String[] pool = new String[11];
        // count is the next free slot in pool; each decoded chunk takes one slot in order, the
        // first part's chunks before the second part's.
        int count = 0;
        String packed = "";
        // packedLength bounds the walk: after each chunk, decoding goes on only while the position
        // still lies inside the current part.
        int packedLength = "".length();
        // The first chunk length of each part is fixed here; every later chunk length is read from
        // the character just before that chunk.
        char chunkLength = '*';
        int position = -1;
        // seed is constant for a part; combined with the seven-step mask below it yields the XOR
        // value for each character.
        int seed = 86;
        // lastPart turns true after the first part, so the loop runs over exactly two parts before
        // it stops.
        boolean lastPart = false;
        while (true) {
            // Steps over the length character, or from -1 to 0 at the start of a part, so the
            // substring begins at the chunk's first character.
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int mask;
                // The mask repeats with period seven, keyed by position inside the chunk:
                // characters 0, 7 and 14 use 26, characters 1 and 8 use 109, and so on.
                switch (index % 7) {
                    case 0:
                        mask = 26;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 89;
                        break;
                    case 3:
                        mask = 19;
                        break;
                    case 4:
                        mask = 123;
                        break;
                    case 5:
                        mask = 10;
                        break;
                    default:
                        mask = 104;
                        break;
                }
                // Each character is XORed with seed ^ mask; for example seed 86 with mask 26 gives
                // an XOR value of 76.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < length);
            // Interning makes every later use of the same text share one instance.
            pool[count++] = new String(chars).intern();
            // Moves past the chunk; if text remains, the character at the new position is the next
            // chunk's length and the loop repeats from the increment above.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Both parts are done: the pool is published and a cache of the same size is created
            // for decodeString.
            if (lastPart) {
                encodedStrings = pool;
                decodedStrings = new String[11];
                break;
            }
            // Resets every cursor for the second part, which uses its own first chunk length and
            // seed.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0014';
            position = -1;
            seed = 56;
            lastPart = true;
        }
    }

    /**
     * Stores both collaborators as given, without null checks.
     */
    As(DF owner, com.intellij.ide.D.D.Dn defaultMessages) {
        this.owner = owner;
        this.defaultMessages = defaultMessages;
    }

    /**
     * Looks up the delegate with findBundle, honouring deep as given, then calls the same method
     * on it with the caller's original key; only the lookup uses the XOR-derived key.
     */
    @Override
    public com.intellij.ide.D.I D(com.intellij.ide.D.c target, boolean deep, boolean flag, long key) {
        return findBundle(key ^ 0x71906f48a843L, target, deep).D(target, deep, flag, key);
    }

    /**
     * Rebuilds one long key from its three split parts and derives the lookup key from it. It then
     * splits the key again for the delegate call, so the delegate sees the parts in normalised
     * form.
     */
    @Override
    public boolean D(com.intellij.ide.D.c target, int keyHigh, int keyMiddle, boolean deep, boolean flag, byte keyLow) {
        // Packing: keyHigh fills bits 32-63, the low 24 bits of keyMiddle fill bits 8-31 and the
        // low 8 bits of keyLow fill bits 0-7. For example keyHigh 1, keyMiddle 2 and keyLow 3 give
        // 0x100000203.
        long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
        long lookupKey = key ^ 0x7c6d92654599L;
        int high = (int) (key >>> 32);
        // middle is read back from bits 8-31 as a non-negative int, so a keyMiddle of -1 reaches
        // the delegate as 16777215. low is cast back to byte and so keeps its sign.
        int middle = (int) (key << 32 >>> 40);
        int low = (int) (key << 56 >>> 56);
        return findBundle(lookupKey, target, deep).D(target, high, middle, deep, flag, (byte) low);
    }

    /**
     * Same shape as the first overload: findBundle with the caller's deep flag, then the call
     * forwarded with the unchanged key.
     */
    @Override
    public void D(com.intellij.ide.D.c target, boolean deep, long key, boolean flag) {
        findBundle(key ^ 0x4289076fc1d1L, target, deep).D(target, deep, key, flag);
    }

    /**
     * This and the next three overloads go through delegateFor, which takes no deep argument. It
     * tries a shallow search and repeats it deep only when the shallow one returned the default.
     */
    @Override
    public void D(long key, com.intellij.ide.D.c target) {
        delegateFor(target, key ^ 0x177094b72812L).D(key, target);
    }

    @Override
    public void D(long key, com.intellij.ide.D.c target, S detail) {
        delegateFor(target, key ^ 0x7bb4adb8fc3dL).D(key, target, detail);
    }

    @Override
    public List D(long key, com.intellij.ide.D.c target, com.intellij.D.X.C context) {
        return delegateFor(target, key ^ 0xd718a65c940L).D(key, target, context);
    }

    @Override
    public String K(com.intellij.ide.D.c target, long key, boolean flag) {
        return delegateFor(target, key ^ 0x3ffb3dd905cfL).K(target, key, flag);
    }

    /**
     * This String lookup and W below use findBundle with the caller's deep flag rather than
     * delegateFor.
     */
    @Override
    public String D(long key, com.intellij.ide.D.c target, boolean deep) {
        return findBundle(key ^ 0x33f5a16b510eL, target, deep).D(key, target, deep);
    }

    @Override
    public String W(long key, com.intellij.ide.D.c target, boolean deep) {
        return findBundle(key ^ 0x55a922e170cbL, target, deep).W(key, target, deep);
    }

    /**
     * No lookup is made here. The key is normalised exactly as in the six-argument D overload and
     * handed straight to defaultMessages, whatever the target.
     */
    @Override
    public String A(int keyHigh, com.intellij.ide.D.c target, int keyMiddle, boolean flag, byte keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
        int high = (int) (key >>> 32);
        int middle = (int) (key << 32 >>> 40);
        int low = (int) (key << 56 >>> 56);
        return this.defaultMessages.A(high, target, middle, flag, (byte) low);
    }

    /**
     * Also bypasses the registry; the key is passed to defaultMessages unchanged.
     */
    @Override
    public String C(com.intellij.ide.D.c target, long key, boolean flag) {
        return this.defaultMessages.C(target, key, flag);
    }

    @Override
    public com.intellij.ide.D.D.Df D(long key) {
        return this.defaultMessages.D(key);
    }

    /**
     * Routes through delegateFor and enforces the declared non-null result: a null result with a
     * positive keyMiddle throws the IllegalStateException built by reportError(0).
     */
    @Override
    @NotNull
    public String C(@Nullable int keyHigh, @Nullable com.intellij.ide.D.c target, int keyMiddle, byte keyLow) {
        long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
        long lookupKey = key ^ 0x5819b76932f9L;
        int high = (int) (key >>> 32);
        int middle = (int) (key << 32 >>> 40);
        int low = (int) (key << 56 >>> 56);
        try {
            String result = delegateFor(target, lookupKey).C(high, target, middle, (byte) low);
            // The check uses the raw keyMiddle parameter, not the normalised middle, so a
            // keyMiddle of zero or below lets a null result through.
            if (keyMiddle > 0 && result == null) {
                reportError(0);
            }
            return result;
        } catch (IllegalStateException e) {
            throw passThrough(e);
        }
    }

    /**
     * Same contract pattern with a single long key: a null result is rejected, via reportError(1),
     * only when key is positive.
     */
    @Override
    @NotNull
    public String A(@Nullable com.intellij.ide.D.c target, long key) {
        try {
            String result = delegateFor(target, key ^ 0x5df5cd8dc310L).A(target, key);
            if (key > 0L && result == null) {
                reportError(1);
            }
            return result;
        } catch (IllegalStateException e) {
            throw passThrough(e);
        }
    }

    /**
     * Same pattern again, but here the null check also fires when keyMiddle is zero, using
     * reportError(2).
     */
    @Override
    @NotNull
    public String W(@Nullable int keyHigh, int keyMiddle, byte keyLow, @Nullable com.intellij.ide.D.c target) {
        long key = (long) keyHigh << 32 | (long) keyMiddle << 40 >>> 32 | (long) keyLow << 56 >>> 56;
        long lookupKey = key ^ 0xa51675abe72L;
        int high = (int) (key >>> 32);
        int middle = (int) (key << 32 >>> 40);
        int low = (int) (key << 56 >>> 56);
        try {
            String result = delegateFor(target, lookupKey).W(high, middle, (byte) low, target);
            if (keyMiddle >= 0 && result == null) {
                reportError(2);
            }
            return result;
        } catch (IllegalStateException e) {
            throw passThrough(e);
        }
    }

    /**
     * The result depends on the int array from DX.D_18(). When that array is null, text must be
     * non-null and the delegate's answer is used; when it is non-null, text is returned as is,
     * with no lookup.
     */
    @Override
    @NotNull
    public String D(@Nullable com.intellij.ide.D.c target, @NotNull long key, @NotNull String text) {
        long lookupKey = key ^ 0x3bf7ac03fdaaL;
        String result;
        try {
            int[] flags = DX.D_18();
            result = text;
            if (flags == null) {
                // A null text reaches reportError(3), which throws IllegalArgumentException; the
                // handler below catches only IllegalStateException, so that exception leaves the
                // method as thrown.
                if (text == null) {
                    reportError(3);
                }
                result = delegateFor(target, lookupKey).D(target, key, text);
            }
            // This check covers both branches: with a key of 0 or more a null result is rejected
            // through reportError(4), while a negative key lets null through.
            if (key >= 0L && result == null) {
                reportError(4);
            }
        } catch (IllegalStateException e) {
            throw passThrough(e);
        }
        return result;
    }

    /**
     * Goes directly to defaultMessages, with the same null-result rule keyed on key >= 0,
     * reporting through reportError(5).
     */
    @Override
    @NotNull
    public String D(String text, long key) {
        try {
            String result = this.defaultMessages.D(text, key);
            if (key >= 0L && result == null) {
                reportError(5);
            }
            return result;
        } catch (IllegalStateException e) {
            throw passThrough(e);
        }
    }

    /**
     * Both searches below share one lookup key derived from key; the deep flag is the only
     * difference between them.
     */
    private com.intellij.ide.D.T delegateFor(com.intellij.ide.D.c target, long key) {
        long lookupKey = key ^ 0x270035396b13L;
        // Read once per call; whether it is null, together with the sign of key, picks which
        // return below applies.
        int[] flags = DX.D_18();
        com.intellij.ide.D.T delegate = findBundle(lookupKey, target, false);
        try {
            Object fallback = flags;
            // Positive key: with a non-null flags array the shallow result is returned at once;
            // otherwise it is compared against defaultMessages.
            if (key > 0L) {
                if (fallback != null) {
                    return delegate;
                }
                fallback = this.defaultMessages;
            }
            // Identity comparison: only the very defaultMessages instance counts as no match and
            // sends the lookup into the deep search below.
            if (delegate != (com.intellij.ide.D.D.Dn) fallback) {
                return delegate;
            }
        } catch (IllegalStateException e) {
            throw passThrough(e);
        }
        // Only the default was found: search again through all items of each entry.
        return findBundle(lookupKey, target, true);
    }

    /**
     * Walks the owner's registry entries in iteration order and returns the handler of the first
     * entry whose target equals the given one, falling back to defaultMessages.
     */
    private com.intellij.ide.D.T findBundle(long key, com.intellij.ide.D.c target, boolean deep) {
        try {
            // Each reflective call gets its own argument values, derived from key by XOR with a
            // fixed constant. The values are split, as in the public overloads, into the high 32
            // bits, bits 8-31 and bits 0-7.
            long itemsKey = key ^ 0x3edcd5091507L;
            long matchKey = key ^ 0x11b61d7ee0f1L;
            int matchHigh = (int) (matchKey >>> 32);
            int matchMiddle = (int) (matchKey << 32 >>> 40);
            int matchLow = (int) (matchKey << 56 >>> 56);
            long handlerKey = key ^ 0x31941e69b250L;
            long primaryKey = key ^ 0x768cb3ea27efL;
            int primaryHigh = (int) (primaryKey >>> 32);
            int primaryMiddle = (int) (primaryKey << 32 >>> 40);
            int primaryLow = (int) (primaryKey << 56 >>> 56);
            int[] flags = DX.D_18();
            // A null target never reaches the registry, so no reflection runs and the default
            // answers. This also keeps target.equals below from ever being called on null.
            if (target == null) {
                return this.defaultMessages;
            }
            // The registry is read from owner anew on each call; its entries and their iterator
            // are then obtained by reflective method calls.
            Object registry = bo.c(-5123556458352736478L, key).get(this.owner);
            Object[] noArgs = bo.d();
            Method entriesMethod = bo.d(-5123466651437036058L, key);
            Object entries;
            try {
                entries = entriesMethod.invoke(registry, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] iteratorArgs = bo.d();
            Method iteratorMethod = bo.d(-4956470350046000795L, key);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each pass of the outer loop takes the next entry; the labelled blocks inside stand
            // in for if/else, and a failed match ends in continue outer, which fetches the next
            // entry.
            outer:
            while (true) {
                boolean matched = iterator.hasNext();
                entryLoop:
                while (true) {
                    Object entry = null;
                    int exhausted;
                    if (matched) {
                        entry = iterator.next();
                        exhausted = 0;
                    } else {
                        exhausted = 1;
                    }
                    checkEntry:
                    while (true) {
                        // No entries left: with a positive key the search ends with
                        // defaultMessages. Because the first match returns, entry order decides
                        // the winner when several entries match.
                        if (exhausted != 0) {
                            entry = this.defaultMessages;
                            if (key > 0L) {
                                return (com.intellij.ide.D.T) entry;
                            }
                            exhausted = 0;
                            continue;
                        }
                        // Each entry must be a DX; any other type fails with ClassCastException,
                        // which the final catch rethrows as is.
                        DX dx = (DX) entry;
                        // matched first carries the deep flag: true means scanning all items of
                        // the entry, false means comparing only its primary item.
                        matched = deep;
                        scan:
                        while (true) {
                            Object candidate = null;
                            afterScan:
                            {
                                flagCheck:
                                {
                                    compare:
                                    {
                                        primary:
                                        {
                                            // For a positive key with a null flags array,
                                            // execution goes on to the deep or primary comparison;
                                            // other combinations skip straight to the check of
                                            // matched.
                                            if (key <= 0L || flags != null) {
                                                break compare;
                                            }
                                            if (!matched) {
                                                break primary;
                                            }
                                            // Deep mode: asks the entry for its items and compares
                                            // each item's target with the requested one.
                                            Object[] itemsArgs = bo.a(itemsKey);
                                            Method itemsMethod = bo.d(-4964703196060977188L, key);
                                            Iterable items;
                                            try {
                                                items = (Iterable) itemsMethod.invoke(dx, itemsArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            Iterator itemIterator = items.iterator();
                                            itemLoop:
                                            while (true) {
                                                boolean more = itemIterator.hasNext();
                                                int done;
                                                if (more) {
                                                    candidate = itemIterator.next();
                                                    done = 0;
                                                } else {
                                                    done = 1;
                                                }
                                                // Inner state loop: done becomes 1 once the items
                                                // run out. With a positive key and null flags it
                                                // then leaves via flagCheck and moves to the next
                                                // entry without consulting the primary item.
                                                while (true) {
                                                    if (done != 0) {
                                                        candidate = flags;
                                                        if (key >= 0L) {
                                                            if (key > 0L) {
                                                                if (candidate != null) {
                                                                    break itemLoop;
                                                                }
                                                                break flagCheck;
                                                            }
                                                            break afterScan;
                                                        }
                                                        done = 0;
                                                        continue;
                                                    }
                                                    com.intellij.ide.D.Y item = (com.intellij.ide.D.Y) candidate;
                                                    Object[] matchArgs = bo.a(matchHigh, matchMiddle, (byte) matchLow);
                                                    Method matchMethod = bo.d(-4965898809539010713L, key);
                                                    com.intellij.ide.D.c itemTarget;
                                                    try {
                                                        itemTarget = (com.intellij.ide.D.c) matchMethod.invoke(item, matchArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // equals is called on the non-null target, so an
                                                    // item whose target is null simply does not match.
                                                    matched = target.equals(itemTarget);
                                                    if (flags != null) {
                                                        continue entryLoop;
                                                    }
                                                    if (key <= 0L) {
                                                        continue scan;
                                                    }
                                                    // The first matching item wins: the entry's handler
                                                    // is fetched reflectively and returned without
                                                    // looking at the remaining items or entries.
                                                    if (matched) {
                                                        Object[] handlerArgs = bo.a(handlerKey);
                                                        Method handlerMethod = bo.d(-4958854307858498440L, key);
                                                        try {
                                                            return (com.intellij.ide.D.T) handlerMethod.invoke(dx, handlerArgs);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                    }
                                                    // No match and null flags: leaves this state loop so
                                                    // itemLoop reads the next item.
                                                    if (flags == null) {
                                                        break;
                                                    }
                                                    done = 1;
                                                }
                                            }
                                        }
                                        // Shallow mode: only the entry's primary item is asked for
                                        // its target, using the same match arguments as the item
                                        // scan.
                                        Object[] primaryArgs = bo.a(primaryHigh, primaryMiddle, (byte) primaryLow);
                                        Method primaryMethod = bo.d(-4964383332923749331L, key);
                                        Object primaryItem;
                                        try {
                                            primaryItem = primaryMethod.invoke(dx, primaryArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] matchArgs = bo.a(matchHigh, matchMiddle, (byte) matchLow);
                                        Method matchMethod = bo.d(-4965898809539010713L, key);
                                        com.intellij.ide.D.c primaryTarget;
                                        try {
                                            primaryTarget = (com.intellij.ide.D.c) matchMethod.invoke(primaryItem, matchArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        matched = target.equals(primaryTarget);
                                    }
                                    // A matching primary item returns the entry's handler in the
                                    // same way as a matching item above.
                                    if (matched) {
                                        Object[] handlerArgs = bo.a(handlerKey);
                                        Method handlerMethod = bo.d(-4958854307858498440L, key);
                                        try {
                                            return (com.intellij.ide.D.T) handlerMethod.invoke(dx, handlerArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                }
                                // No match: with a null flags array candidate stays null, and
                                // control continues with the next entry.
                                candidate = flags;
                            }
                            if (candidate != null) {
                                exhausted = 1;
                                continue checkEntry;
                            }
                            continue outer;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, from reflection or from an invoked method, is
            // rethrown unwrapped through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Builds the message for a violated null contract and throws it.
    private static void reportError(int index) {
        // index picks the case. Indices 0, 1, 2, 4 and 5 report a null result and throw
        // IllegalStateException; index 3 reports a null text argument and throws
        // IllegalArgumentException with one extra format argument.
        long key = 88737376218227L;
        int[] flags = DX.D_18();
        String format;
        if (index == 3) {
            // Index 3 uses its own format string and every other index shares one. Each
            // decodeString call in this method passes a different index with the same key, so each
            // reads its own pool slot.
            format = decodeString(-943048650 - 25773, -943048650 - 24052, (int) key);
        } else {
            format = decodeString(-943048650 - 25774, -943048650 + -(char) -29943, (int) key);
        }
        int size;
        sizing:
        {
            // With a null flags array the argument count is 3 for index 3 and 2 for any other
            // index; for example, index 4 gives a two-element array.
            size = index;
            if (flags != null) {
                break sizing;
            }
            if (size == 3) {
                size = 3;
                break sizing;
            }
            size = 2;
        }
        Object[] arguments;
        firstArgument:
        {
            forArgumentError:
            {
                arguments = new Object[size];
                if (flags != null) {
                    break firstArgument;
                }
                // First argument: index 3 gets its own string, while all other indices share one.
                if (index == 3) {
                    break forArgumentError;
                }
                arguments[0] = decodeString(-943048650 - 25772, 943048650 + (char) -25591, (int) key);
                if (flags != null) {
                    break forArgumentError;
                }
                break firstArgument;
            }
            arguments[0] = decodeString(-943048650 - 25771, 943048650 + 20211, (int) key);
        }
        secondArgument:
        {
            forFive:
            {
                forFour:
                {
                    forThree:
                    {
                        forTwo:
                        {
                            // Second argument by index: index 0 takes the default branch, and
                            // cases 1 to 5 each break out to a different labelled block. For
                            // example, index 2 breaks forTwo and lands on the assignment right
                            // after that block, so each index gets its own string.
                            switch (index) {
                                case 1:
                                    break;
                                case 2:
                                    break forTwo;
                                case 3:
                                    break forThree;
                                case 4:
                                    break forFour;
                                case 5:
                                    break forFive;
                                default:
                                    arguments[1] = decodeString(-943048650 - 25770, -943048650 + -(char) -31442,
                                            (int) key);
                                    if (flags != null) {
                                        break;
                                    }
                                    break secondArgument;
                            }
                            arguments[1] = decodeString(-943048650 - 25769, 943048650 + 15825, (int) key);
                            if (flags != null) {
                                break forTwo;
                            }
                            break secondArgument;
                        }
                        arguments[1] = decodeString(-943048650 - 25768, -943048650 + -(char) -23802, (int) key);
                        if (flags != null) {
                            break forThree;
                        }
                        break secondArgument;
                    }
                    arguments[1] = decodeString(-943048650 - 25767, -943048650 + -(char) -19441, (int) key);
                    if (flags != null) {
                        break forFour;
                    }
                    break secondArgument;
                }
                arguments[1] = decodeString(-943048650 - 25782, -943048650 + -(char) -18735, (int) key);
                if (flags != null) {
                    break forFive;
                }
                break secondArgument;
            }
            arguments[1] = decodeString(-943048650 - 25781, -943048650 + -(char) -28933, (int) key);
        }
        // Only index 3 has a third slot to fill when flags is null.
        if (index == 3 || flags != null) {
            arguments[2] = decodeString(-943048650 - 25780, -943048650 - 25859, (int) key);
        }
        // The format is filled with the two or three decoded arguments; the method then throws in
        // every case and never returns normally.
        String message = String.format(format, arguments);
        RuntimeException error;
        if (index == 3) {
            error = new IllegalArgumentException(message);
        } else {
            error = new IllegalStateException(message);
        }
        throw error;
    }

    /**
     * Returns e untouched, so throw passThrough(e) rethrows the caught exception itself.
     */
    private static IllegalStateException passThrough(IllegalStateException e) {
        return e;
    }

    /**
     * Decodes one pool entry on first request and serves the cached result afterwards. index and
     * key select the slot, while seed and key produce the two starting XOR values.
     */
    private static String decodeString(int index, int seed, int key) {
        // Only the low 16 bits of the XOR choose the slot, and the slot must land inside the
        // 11-entry arrays.
        int slot = (index ^ key ^ 0x7ffb) & 0xffff;
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded character picks shift from a fixed table of 256
            // outcomes.
            switch (chars[0] & 0xff) {
                case 0: shift = 141; break;
                case 1: shift = 54; break;
                case 2: shift = 99; break;
                case 3: shift = 35; break;
                case 4: shift = 86; break;
                case 5: shift = 84; break;
                case 6: shift = 213; break;
                case 7: shift = 178; break;
                case 8: shift = 41; break;
                case 9: shift = 137; break;
                case 10: shift = 9; break;
                case 11: shift = 17; break;
                case 12: shift = 60; break;
                case 13: shift = 173; break;
                case 14: shift = 163; break;
                case 15: shift = 38; break;
                case 16: shift = 216; break;
                case 17: shift = 13; break;
                case 18: shift = 32; break;
                case 19: shift = 251; break;
                case 20: shift = 27; break;
                case 21: shift = 138; break;
                case 22: shift = 199; break;
                case 23: shift = 49; break;
                case 24: shift = 120; break;
                case 25: shift = 202; break;
                case 26: shift = 53; break;
                case 27: shift = 184; break;
                case 28: shift = 144; break;
                case 29: shift = 115; break;
                case 30: shift = 194; break;
                case 31: shift = 201; break;
                case 32: shift = 237; break;
                case 33: shift = 171; break;
                case 34: shift = 82; break;
                case 35: shift = 248; break;
                case 36: shift = 109; break;
                case 37: shift = 74; break;
                case 38: shift = 245; break;
                case 39: shift = 179; break;
                case 40: shift = 223; break;
                case 41: shift = 192; break;
                case 42: shift = 200; break;
                case 43: shift = 3; break;
                case 44: shift = 165; break;
                case 45: shift = 226; break;
                case 46: shift = 218; break;
                case 47: shift = 164; break;
                case 48: shift = 87; break;
                case 49: shift = 224; break;
                case 50: shift = 39; break;
                case 51: shift = 191; break;
                case 52: shift = 93; break;
                case 53: shift = 75; break;
                case 54: shift = 76; break;
                case 55: shift = 10; break;
                case 56: shift = 18; break;
                case 57: shift = 104; break;
                case 58: shift = 117; break;
                case 59: shift = 26; break;
                case 60: shift = 85; break;
                case 61: shift = 161; break;
                case 62: shift = 147; break;
                case 63: shift = 16; break;
                case 64: shift = 105; break;
                case 65: shift = 156; break;
                case 66: shift = 113; break;
                case 67: shift = 193; break;
                case 68: shift = 52; break;
                case 69: shift = 254; break;
                case 70: shift = 44; break;
                case 71: shift = 58; break;
                case 72: shift = 78; break;
                case 73: shift = 151; break;
                case 74: shift = 22; break;
                case 75: shift = 232; break;
                case 76: shift = 71; break;
                case 77: shift = 253; break;
                case 78: shift = 160; break;
                case 79: shift = 127; break;
                case 80: shift = 62; break;
                case 81: shift = 122; break;
                case 82: shift = 197; break;
                case 83: shift = 90; break;
                case 84: shift = 42; break;
                case 85: shift = 48; break;
                case 86: shift = 152; break;
                case 87: shift = 132; break;
                case 88: shift = 133; break;
                case 89: shift = 2; break;
                case 90: shift = 231; break;
                case 91: shift = 239; break;
                case 92: shift = 167; break;
                case 93: shift = 217; break;
                case 94: shift = 0; break;
                case 95: shift = 67; break;
                case 96: shift = 15; break;
                case 97: shift = 154; break;
                case 98: shift = 174; break;
                case 99: shift = 77; break;
                case 100: shift = 101; break;
                case 101: shift = 61; break;
                case 102: shift = 63; break;
                case 103: shift = 1; break;
                case 104: shift = 73; break;
                case 105: shift = 180; break;
                case 106: shift = 188; break;
                case 107: shift = 215; break;
                case 108: shift = 34; break;
                case 109: shift = 118; break;
                case 110: shift = 214; break;
                case 111: shift = 227; break;
                case 112: shift = 146; break;
                case 113: shift = 244; break;
                case 114: shift = 107; break;
                case 115: shift = 103; break;
                case 116: shift = 249; break;
                case 117: shift = 198; break;
                case 118: shift = 89; break;
                case 119: shift = 125; break;
                case 120: shift = 50; break;
                case 121: shift = 135; break;
                case 122: shift = 222; break;
                case 123: shift = 170; break;
                case 124: shift = 168; break;
                case 125: shift = 5; break;
                case 126: shift = 246; break;
                case 127: shift = 36; break;
                case 128: shift = 69; break;
                case 129: shift = 140; break;
                case 130: shift = 14; break;
                case 131: shift = 234; break;
                case 132: shift = 211; break;
                case 133: shift = 4; break;
                case 134: shift = 252; break;
                case 135: shift = 190; break;
                case 136: shift = 106; break;
                case 137: shift = 219; break;
                case 138: shift = 124; break;
                case 139: shift = 207; break;
                case 140: shift = 187; break;
                case 141: shift = 139; break;
                case 142: shift = 159; break;
                case 143: shift = 40; break;
                case 144: shift = 119; break;
                case 145: shift = 29; break;
                case 146: shift = 236; break;
                case 147: shift = 121; break;
                case 148: shift = 7; break;
                case 149: shift = 189; break;
                case 150: shift = 70; break;
                case 151: shift = 43; break;
                case 152: shift = 145; break;
                case 153: shift = 169; break;
                case 154: shift = 47; break;
                case 155: shift = 196; break;
                case 156: shift = 243; break;
                case 157: shift = 203; break;
                case 158: shift = 142; break;
                case 159: shift = 172; break;
                case 160: shift = 11; break;
                case 161: shift = 209; break;
                case 162: shift = 21; break;
                case 163: shift = 123; break;
                case 164: shift = 6; break;
                case 165: shift = 83; break;
                case 166: shift = 28; break;
                case 167: shift = 91; break;
                case 168: shift = 233; break;
                case 169: shift = 182; break;
                case 170: shift = 186; break;
                case 171: shift = 230; break;
                case 172: shift = 45; break;
                case 173: shift = 158; break;
                case 174: shift = 195; break;
                case 175: shift = 37; break;
                case 176: shift = 80; break;
                case 177: shift = 255; break;
                case 178: shift = 55; break;
                case 179: shift = 94; break;
                case 180: shift = 148; break;
                case 181: shift = 112; break;
                case 182: shift = 162; break;
                case 183: shift = 155; break;
                case 184: shift = 175; break;
                case 185: shift = 116; break;
                case 186: shift = 181; break;
                case 187: shift = 238; break;
                case 188: shift = 220; break;
                case 189: shift = 57; break;
                case 190: shift = 208; break;
                case 191: shift = 114; break;
                case 192: shift = 65; break;
                case 193: shift = 111; break;
                case 194: shift = 51; break;
                case 195: shift = 68; break;
                case 196: shift = 204; break;
                case 197: shift = 131; break;
                case 198: shift = 126; break;
                case 199: shift = 183; break;
                case 200: shift = 110; break;
                case 201: shift = 206; break;
                case 202: shift = 185; break;
                case 203: shift = 96; break;
                case 204: shift = 210; break;
                case 205: shift = 242; break;
                case 206: shift = 134; break;
                case 207: shift = 212; break;
                case 208: shift = 176; break;
                case 209: shift = 33; break;
                case 210: shift = 221; break;
                case 211: shift = 46; break;
                case 212: shift = 153; break;
                case 213: shift = 31; break;
                case 214: shift = 8; break;
                case 215: shift = 66; break;
                case 216: shift = 247; break;
                case 217: shift = 166; break;
                case 218: shift = 250; break;
                case 219: shift = 92; break;
                case 220: shift = 129; break;
                case 221: shift = 98; break;
                case 222: shift = 205; break;
                case 223: shift = 157; break;
                case 224: shift = 19; break;
                case 225: shift = 88; break;
                case 226: shift = 56; break;
                case 227: shift = 102; break;
                case 228: shift = 228; break;
                case 229: shift = 108; break;
                case 230: shift = 149; break;
                case 231: shift = 24; break;
                case 232: shift = 136; break;
                case 233: shift = 79; break;
                case 234: shift = 128; break;
                case 235: shift = 72; break;
                case 236: shift = 97; break;
                case 237: shift = 23; break;
                case 238: shift = 150; break;
                case 239: shift = 225; break;
                case 240: shift = 100; break;
                case 241: shift = 177; break;
                case 242: shift = 130; break;
                case 243: shift = 241; break;
                case 244: shift = 25; break;
                case 245: shift = 240; break;
                case 246: shift = 64; break;
                case 247: shift = 235; break;
                case 248: shift = 229; break;
                case 249: shift = 81; break;
                case 250: shift = 143; break;
                case 251: shift = 12; break;
                case 252: shift = 30; break;
                case 253: shift = 59; break;
                case 254: shift = 20; break;
                default: shift = 95; break;
            }
            // Even and odd positions get separate running keys: the low byte and the second byte
            // of seed ^ key, each reduced by shift and wrapped into 0-255. For example, a low byte
            // of 10 with shift 20 gives 246.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int position = 0; position < chars.length; position++) {
                char current = chars[position];
                if (position % 2 == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    // After each character, its key is rotated right by 3 within 8 bits and mixed
                    // with the just-decoded character, so each output depends on all earlier
                    // characters of the same parity. For example, key 9 rotates to 33 before the
                    // XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned and stored so that later calls for the same slot skip decoding; the cache
            // has no locking, so concurrent first calls may each decode the slot.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Relies on generic erasure: the cast to T is unchecked at run time, so the original Throwable
     * is thrown unchanged even when it is checked. Callers write throw sneakyThrow(x) only to
     * satisfy the compiler's flow analysis.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
