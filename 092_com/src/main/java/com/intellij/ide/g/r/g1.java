/*
 * Builds, in the constructor, a lookup that pairs each J obtained from the owning g7 with a value
 * that J yields. Public queries first look a K item up in a container obtained from this, then
 * answer with a boolean check, a display String with a fallback computed on the item, a collection
 * for the item, or an m built from the entry. Nearly every step calls a java.lang.reflect.Method
 * returned by an.d for a constant and the caller's seed, and unwraps each
 * InvocationTargetException so callers see the invoked code's own exception. Long seeds pass
 * between methods either whole or split into a byte, a 32-bit int and a 24-bit int, and each split
 * undoes the join used by the three-part overloads. g_11 walks an item's elements in two passes,
 * W(boolean) runs on the application executor through g(byte, boolean, int, int), and
 * null-contract failures go through W(int), whose message parts come from table b and are decoded
 * on demand into e.
 */
package com.intellij.ide.g.r;

import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Every overriding method wraps its body in a try that catches Throwable and rethrows it through
 * sneakyThrow, so checked exceptions raised inside reflectively invoked code escape without being
 * declared, and unchecked ones pass through unchanged. The many catch (IllegalArgumentException)
 * blocks that rethrow a(ex) change nothing, because a returns its argument as is. Keys derived
 * from a seed by XOR with fixed constants are only passed on as call arguments, never interpreted
 * in this class.
 */
final class g1 extends g_ implements com.intellij.ide.g.W.l {
    /**
     * Item given to the constructor and stored once; the field is final, so it is never
     * reassigned.
     */
    private final com.intellij.ide.g.K i;
    /**
     * Non-null by contract: the constructor passes a null state to W(0), which throws an
     * IllegalArgumentException before this field is assigned.
     */
    @NotNull
    private final com.intellij.ide.g.W.gS r;
    /**
     * Description given to the constructor, marked there as a detailed description for display,
     * and stored unchanged.
     */
    private final com.intellij.ide.g.M w;
    /**
     * Created empty along with each instance, so it is not null once construction is finished.
     * HashMap is unsynchronized, so any use from more than one thread needs coordination from
     * outside.
     */
    private final Map<com.intellij.ide.g.K, J> d = new HashMap<>();
    /**
     * Enclosing g7 instance, taken from the constructor's owner argument.
     */
    final g7 this$0;
    /**
     * Encoded strings that the static initializer produces, one per chunk of its packed sources;
     * b(int, int, int) reads a slot from here and decodes it.
     */
    private static final String[] b;
    /**
     * Decoded-string cache that runs parallel to b. A slot stays null until b(int, int, int) first
     * decodes it, and after that the same interned String comes back on every call.
     */
    private static final String[] e;

    // Builds the encoded string table; entries are decoded lazily by b(int, int, int).
    static {
        // Eight slots, so the packed sources together may hold no more than eight chunks; count is
        // the index of the next free slot.
        String[] table = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk. Each later chunk's length is the char that directly follows
        // the previous chunk, so offset first lands on that length char, and the increment at the
        // top of the loop then steps past it.
        char chunkLength = '>';
        // Starts at -1 so that the pre-increment at the top of the decode loop makes the first
        // chunk begin at index 0.
        int offset = -1;
        decode: while (true) {
            // Salt for chunks of the first source. Chunks of the second source use 54, which is
            // set before each of them.
            int salt = 33;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks the first source. The switch below uses the stage to choose between going
            // on with the next chunk of the same source and moving to the second source.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSalt = salt;
                int finished;
                // Both starting states give the same result. A multi-char chunk first goes to the
                // bounds check, which clears finished. A one-char chunk goes straight to the XOR
                // step. Either way each char is XORed exactly once before pos reaches limit.
                if (charCount <= 1) {
                    finished = 0;
                } else {
                    finished = 1;
                }
                while (true) {
                    if (finished != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = currentSalt;
                        limit = limitCopy;
                        // pos has reached the chunk length, so every char is decoded and the chunk
                        // is ready to become a table entry.
                        if (limitCopy <= pos) {
                            // Interned so that equal strings share one instance, the same way
                            // b(int, int, int) interns what it decodes.
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            switch (currentStage) {
                                // Second-source chunk: it is stored, and then either the next
                                // chunk's length is read and decoding goes on with salt 54, or,
                                // when the source is used up, the table and a fresh cache of the
                                // same size are published and the initializer ends.
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // b and e are assigned only here, after every chunk has been
                                    // stored; this is the only exit from the decode loop.
                                    b = table;
                                    e = new String[8];
                                    break decode;
                                // First-source chunk: it is stored, and decoding goes on with the
                                // next chunk under salt 33. Once this source is used up, decoding
                                // switches to the second source, starting with a chunk of length
                                // 26 at offset 0.
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue decode;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            // Reached from both switch arms. It sets up the next second-source
                            // chunk, stepping offset past that chunk's length char, or from -1 to
                            // 0 at the switch-over.
                            salt = 54;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        finished = 0;
                        continue;
                    }
                    int key = currentSalt;
                    char[] target = buffer;
                    int targetPos = pos;
                    while (true) {
                        char[] targetRef = target;
                        int writePos = targetPos;
                        int keyValue = key;
                        char original = target[targetPos];
                        int mask;
                        // The per-char key is salt XOR a mask chosen by position mod 7, so the
                        // mask sequence repeats every seven chars within a chunk. For example,
                        // position 3 of a first-source chunk uses 33 ^ 87 = 118, position 10 uses
                        // the same mask, and position 0 of a second-source chunk uses 54 ^ 60 =
                        // 10.
                        switch (pos % 7) {
                            case 0:
                                mask = 60;
                                break;
                            case 1:
                                mask = 13;
                                break;
                            case 2:
                                mask = 7;
                                break;
                            case 3:
                                mask = 87;
                                break;
                            case 4:
                                mask = 75;
                                break;
                            case 5:
                                mask = 41;
                                break;
                            default:
                                mask = 67;
                                break;
                        }
                        // XOR is its own inverse, so applying the same key sequence a second time
                        // would restore the packed chars.
                        targetRef[writePos] = (char) (original ^ (keyValue ^ mask));
                        pos++;
                        // With a nonzero salt, each trip through this inner loop handles exactly
                        // one char and then returns to the bounds check. Both salts in use, 33 and
                        // 54, are nonzero.
                        if (currentSalt != 0) {
                            finished = 1;
                            break;
                        }
                        key = currentSalt;
                        target = buffer;
                        targetPos = currentSalt;
                    }
                }
            }
        }
    }

    /**
     * Stores the given values and fills a lookup from the owner. It gets an Iterator from a value
     * obtained from owner. For each J element, it calls one method on the element with
     * an.a(entryKey), then passes that result together with the element to a method called on a
     * value obtained from this.
     */
    g1(g7 owner, @NotNull com.intellij.ide.g.K item, com.intellij.ide.g.W.gS state,
            @NlsContexts.DetailedDescription com.intellij.ide.g.M description, long seed, String name) {
        // XOR with a constant of under 48 bits leaves the top 16 bits of seed unchanged. Only this
        // derived key, never the raw seed, goes to the method called on each element.
        long entryKey = seed ^ 0x553f3573cf60L;
        // Read once. Whether it is null decides below whether the loop can run more than once.
        com.intellij.ide.g.I[] guard = g7.g();
        // Checked before the superclass constructor runs. W(0) takes its default branch, so it
        // throws an IllegalArgumentException and construction stops here.
        if (state == null) {
            W(0);
        }
        this$0 = owner;
        // Field initializers, including the HashMap for d, run only after this call returns, so i,
        // r, w and d are still null if g_'s constructor calls back into this object.
        super(owner, name);
        try {
            this.i = item;
            this.r = state;
            this.w = description;
            Object source = an.c(6405188351652855087L, seed).get(owner);
            Object[] iteratorArgs = an.d();
            Method iteratorMethod = an.d(6346512838347367815L, seed);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
            } catch (InvocationTargetException ex) {
                // getTargetException yields the exception thrown inside the invoked method, so
                // callers see that exception rather than the reflective wrapper; the same
                // unwrapping follows every invoke in this class.
                throw ex.getTargetException();
            }
            // Each pass resolves the hasNext and next methods again through an.d rather than once
            // before the loop.
            do {
                Object[] hasNextArgs = an.d();
                Method hasNextMethod = an.d(6345281806770969334L, seed);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // An exhausted iterator, including one over an empty source, ends construction
                // here. With a non-null guard this return is the only normal way out of the loop.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = an.d();
                Method nextMethod = an.d(6345333385408522569L, seed);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Unchecked cast: an element that is not a J fails here with ClassCastException,
                // which also leaves through sneakyThrow.
                J entry = (J) next;
                // The receiver of the second call is obtained from this again on every pass. The
                // first call's result and the element itself are passed to it, in that order.
                Object entries = an.c(6569656021870887927L, seed).get(this);
                Object[] keyArgs = an.a(entryKey);
                Method keyMethod = an.d(6404326282636501023L, seed);
                Object entryItem;
                try {
                    entryItem = keyMethod.invoke(entry, keyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] putArgs = an.a(entryItem, entry);
                Method putMethod = an.d(6349267311670584648L, seed);
                try {
                    putMethod.invoke(entries, putArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } while (guard != null);
        } catch (Throwable thrown) {
            // Any Throwable, including the unwrapped target exceptions above, leaves the
            // constructor unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a K obtained from this. When that value is null and the guard is non-null, it
     * instead returns the K from a method called on this with an.a(fallbackKey). With a null guard
     * the stored value is returned as it is, even when null.
     */
    @Override
    public com.intellij.ide.g.K g_5(long seed) {
        try {
            long fallbackKey = seed ^ 0x4df7912838a9L;
            com.intellij.ide.g.I[] guard = g7.g();
            com.intellij.ide.g.K stored = (com.intellij.ide.g.K) an.c(-4300962232247058151L, seed).get(this);
            com.intellij.ide.g.I[] guardCopy = guard;
            com.intellij.ide.g.K result;
            try {
                result = stored;
                if (guardCopy == null) {
                    return result;
                }
                if (result != null) {
                    return stored;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            // Reached only with a non-null guard and a null stored value; the fallback's result is
            // returned without a further null check.
            Object[] fallbackArgs = an.a(fallbackKey);
            Method fallbackMethod = an.d(-4302018007981394624L, seed);
            try {
                result = (com.intellij.ide.g.K) fallbackMethod.invoke(this, fallbackArgs);
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the state obtained from this. For a positive seed, a null state first triggers a
     * static method called with an.a(1). For a seed of zero or below, no such check is made and
     * whatever value was obtained is returned.
     */
    @Override
    @NotNull
    public com.intellij.ide.g.W.gS g_6(long seed) {
        try {
            try {
                com.intellij.ide.g.W.gS state = (com.intellij.ide.g.W.gS) an.c(4967602739395510633L, seed).get(this);
                if (seed > 0L && state == null) {
                    Object[] errorArgs = an.a(1);
                    Method errorMethod = an.d(4968329845265753269L, seed);
                    try {
                        // Called with a null receiver, so the resolved method must be static. If
                        // it throws, that exception is unwrapped and propagates instead of the
                        // return below.
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return state;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Ignores its seed and always returns null.
     */
    @Override
    public com.intellij.ide.g.K W_3(long seed) {
        return null;
    }

    /**
     * Obtains a value from this and calls a method on it with the array from an.d(). It then
     * passes that result to a static method, and that method's return, cast to a raw Collection,
     * is what callers receive.
     */
    @Override
    public Collection g_10(long seed) {
        try {
            Object entries = an.c(-3703568090982099903L, seed).get(this);
            Object[] valuesArgs = an.d();
            Method valuesMethod = an.d(-3527468287178373123L, seed);
            Object values;
            try {
                values = valuesMethod.invoke(entries, valuesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] wrapArgs = an.a(values);
            Method wrapMethod = an.d(-3507052189172006172L, seed);
            try {
                return (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks item up in a container obtained from this; without a J entry the answer is null.
     * Otherwise it fetches an X element and a second object from the entry, asks that object for a
     * boolean, and builds an m from item, resultKey, the element, a constant true and that
     * boolean.
     */
    @Override
    public com.intellij.ide.g.m g(com.intellij.ide.g.K item, long seed) {
        try {
            // Four keys, each the seed XORed with its own constant, are computed up front, though
            // the null-entry path uses none of them.
            long elementKey = seed ^ 0x67fe80b5de5L;
            long sourceKey = seed ^ 0x2e32dcdbcea0L;
            long flagKey = seed ^ 0x118041ecc166L;
            long resultKey = seed ^ 0x66163af528dbL;
            Object entries = an.c(-8455979744213134723L, seed).get(this);
            Object[] lookupArgs = an.a(item);
            Method lookupMethod = an.d(-8558566741546587318L, seed);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Unchecked cast: a lookup result of another type fails with ClassCastException, while
            // null passes and leads to the null return below.
            J entry = (J) found;
            try {
                if (entry != null) {
                    Object[] elementArgs = an.a(elementKey);
                    Method elementMethod = an.d(-8552419206635981125L, seed);
                    com.intellij.ide.g.X element;
                    try {
                        element = (com.intellij.ide.g.X) elementMethod.invoke(entry, elementArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] sourceArgs = an.a(sourceKey);
                    Method sourceMethod = an.d(-8556766245272998805L, seed);
                    Object source;
                    try {
                        source = sourceMethod.invoke(entry, sourceArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] flagArgs = an.a(flagKey);
                    Method flagMethod = an.d(-8548282086098597343L, seed);
                    boolean flag;
                    try {
                        // The Boolean is unboxed on assignment, so a null result from the invoked
                        // method raises NullPointerException, which leaves through sneakyThrow.
                        flag = (Boolean) flagMethod.invoke(source, flagArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // On this path the fourth argument is always true; only the last one varies
                    // with the entry's data.
                    return new com.intellij.ide.g.m(item, resultKey, element, true, flag);
                }
                return null;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Answers a yes/no question about item. For a non-negative seed with a non-null guard, an item
     * without a J entry gives false. Otherwise the answer is the Boolean returned by a method
     * called on the entry with an.a(checkKey).
     */
    @Override
    public boolean g(long seed, com.intellij.ide.g.K item) {
        try {
            long checkKey = seed ^ 0xf1a5e710408L;
            com.intellij.ide.g.I[] guard = g7.g();
            Object entries = an.c(6846164625378559961L, seed).get(this);
            Object[] lookupArgs = an.a(item);
            Method lookupMethod = an.d(6673764730977091310L, seed);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            J entry = (J) found;
            com.intellij.ide.g.I[] guardCopy = guard;
            J target;
            Object[] checkArgs;
            boolean result;
            IllegalArgumentException failure;
            lookup: {
                try {
                    target = entry;
                    checkArgs = guardCopy;
                    if (seed < 0L) {
                        break lookup;
                    }
                    if (checkArgs != null) {
                        // No entry means there is no receiver for the check, so the answer is
                        // false without any call being made.
                        if (target == null) {
                            result = false;
                            return result;
                        }
                        target = entry;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                try {
                    checkArgs = an.a(checkKey);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                Method checkMethod = an.d(6698635571950576149L, seed);
                J receiver = target;
                Object[] callArgs = checkArgs;
                try {
                    result = (Boolean) checkMethod.invoke(receiver, callArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // Both branches below give back the value in result; the guard only decides which
                // statement returns it.
                if (guardCopy == null) {
                    return result;
                }
                if (!result) {
                    result = false;
                    return result;
                }
                return true;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw a(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the collection for item, rebuilding the long seed from its three parts. When keyLow
     * is positive and item maps to a p group, the group supplies the collection through a method
     * called with an.a(itemsKey). With a non-null guard and no group, a static method called with
     * an.d() supplies a List instead.
     */
    @Override
    @NotNull
    public Collection g(com.intellij.ide.g.K item, byte keyHigh, int keyMiddle, int keyLow) {
        try {
            // Joins the three parts: keyHigh fills bits 56-63, keyMiddle bits 24-55, and the low
            // 24 bits of keyLow fill bits 0-23. For example, 0x01, 0x00000002 and 0x000003 give
            // 0x0100000002000003. The upper 8 bits of keyLow are dropped, so its sign never
            // reaches seed, yet keyLow itself is still tested below.
            long seed = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long itemsKey = seed ^ 0x7af8a2b44542L;
            com.intellij.ide.g.I[] guard = g7.g();
            Object groups = an.c(-4817076719134693891L, seed).get(this);
            Object[] lookupArgs = an.a(item);
            Method lookupMethod = an.d(-4703515153670366006L, seed);
            Object found;
            try {
                found = lookupMethod.invoke(groups, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            p group = (p) found;
            com.intellij.ide.g.I[] guardCopy = guard;
            Collection collection;
            resolved: {
                p target;
                Object[] itemsArgs;
                withArgs: {
                    withKey: {
                        try {
                            target = group;
                            itemsArgs = guardCopy;
                            if (keyLow <= 0) {
                                break withArgs;
                            }
                            if (itemsArgs == null) {
                                break withKey;
                            }
                            if (target != null) {
                                target = group;
                                break withKey;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        // Reached only with a non-null guard and no group for item. The static
                        // method's result is cast to List and becomes the answer without the items
                        // method being called.
                        Object[] emptyArgs = an.d();
                        Method emptyMethod = an.d(-4698073772717919852L, seed);
                        try {
                            collection = (List) emptyMethod.invoke(null, emptyArgs);
                            break resolved;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    itemsArgs = an.a(itemsKey);
                }
                Method itemsMethod = an.d(-4684263566775578343L, seed);
                p receiver = target;
                Object[] callArgs = itemsArgs;
                try {
                    collection = (Collection) itemsMethod.invoke(receiver, callArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            try {
                // For a non-negative keyMiddle, a null collection triggers a static method called
                // with an.a(2) before the return; a negative keyMiddle skips this check.
                if (keyMiddle >= 0 && collection == null) {
                    Object[] errorArgs = an.a(2);
                    Method errorMethod = an.d(-4816801064785568415L, seed);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a String for item: the String obtained from the object that item's J entry returns,
     * or, when the guard is non-null and there is no entry or that String is null, the String from
     * a method called on item itself. With a null guard the entry path's result is returned
     * without the fallback.
     */
    @Override
    public String g(com.intellij.ide.g.K item) {
        try {
            // Fixed seed, so every derived key and every resolved method is the same on each call.
            long seed = 57833067302710L;
            long detailsKey = seed ^ 0x52504fe68978L;
            long nameKey = seed ^ 0x49df2caed2a0L;
            long fallbackKey = seed ^ 0x49f919ccded8L;
            // Splits fallbackKey into bits 56-63 as a byte, bits 24-55 as an int and bits 0-23 as
            // an int, the reverse of the join in g(K, byte, int, int). For example,
            // 0x0100000002000003 splits into 1, 2 and 3.
            int fallbackHigh = (int) (fallbackKey >>> 56);
            int fallbackMiddle = (int) (fallbackKey << 8 >>> 32);
            int fallbackLow = (int) (fallbackKey << 40 >>> 40);
            String name = null;
            com.intellij.ide.g.I[] guard = g7.g();
            Object entries = an.c(-3639419376727599707L, seed).get(this);
            Object[] lookupArgs = an.a(item);
            Method lookupMethod = an.d(-3539371333196845934L, seed);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            J entry = (J) found;
            com.intellij.ide.g.I[] guardCopy = guard;
            lookup: {
                J target;
                try {
                    target = entry;
                    if (guardCopy != null) {
                        // With a non-null guard, a missing entry leaves name null, which sends
                        // control to the fallback below.
                        if (target == null) {
                            break lookup;
                        }
                        target = entry;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                Object[] detailsArgs = an.a(detailsKey);
                Method detailsMethod = an.d(-3560027279489864781L, seed);
                J receiver = target;
                Object details;
                try {
                    details = detailsMethod.invoke(receiver, detailsArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] nameArgs = an.a(nameKey);
                Method nameMethod = an.d(-3566047394245292623L, seed);
                try {
                    name = (String) nameMethod.invoke(details, nameArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                if (guardCopy == null) {
                    return result;
                }
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
            // The fallback receives the split parts of fallbackKey as a byte and two ints, and its
            // String is returned without a further check.
            Object[] fallbackArgs = an.a((byte) fallbackHigh, fallbackMiddle, fallbackLow);
            Method fallbackMethod = an.d(-3552294320664638151L, seed);
            try {
                result = (String) fallbackMethod.invoke(item, fallbackArgs);
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Updates item's J entry with element, then returns an m from a method called on this with
     * an.a(item, entryKey). The update runs only when item has an entry, the guard is non-null and
     * keyMiddle is not negative. A g4 outcome is requested from a container obtained from this,
     * and only if that outcome reports true is element applied to the entry with a true flag,
     * followed by two more calls on the same container.
     */
    @Override
    public com.intellij.ide.g.m g(com.intellij.ide.g.K item, byte keyHigh, int keyMiddle, com.intellij.ide.g.X element, int keyLow) {
        try {
            long seed = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            long dispatchKey = seed ^ 0x2fe5dd1890e9L;
            long successKey = seed ^ 0x56137e551501L;
            long applyKey = seed ^ 0x6a8d7a6b6248L;
            long notifyKey = seed ^ 0x6eac7c90d5acL;
            long refreshKey = seed ^ 0x3286f3bbacb0L;
            // refreshKey is split into byte, 32-bit and 24-bit parts in the layout that the seed
            // join above reverses; the other split keys in this class use the same layout.
            int refreshHigh = (int) (refreshKey >>> 56);
            int refreshMiddle = (int) (refreshKey << 8 >>> 32);
            int refreshLow = (int) (refreshKey << 40 >>> 40);
            long entryKey = seed ^ 0x51f40aeaaa13L;
            com.intellij.ide.g.I[] guard = g7.g();
            Object entries = an.c(2356793061178980462L, seed).get(this);
            Object[] lookupArgs = an.a(item);
            Method lookupMethod = an.d(2533992843518542169L, seed);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            J entry = (J) found;
            com.intellij.ide.g.I[] guardCopy = guard;
            g1 target;
            Object[] resultArgs;
            withArgs: {
                withTarget: {
                    update: {
                        try {
                            // A missing entry skips every update call and goes straight to
                            // computing the result.
                            if (entry == null) {
                                break update;
                            }
                            target = this;
                            resultArgs = guardCopy;
                            if (keyMiddle < 0) {
                                break withArgs;
                            }
                            if (resultArgs == null) {
                                break withTarget;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        // The container is obtained from this again before each of the three calls
                        // on it, rather than being kept in a local.
                        Object container = an.c(2356901352962667702L, seed).get(target);
                        Object[] dispatchArgs = an.a(entry, element, dispatchKey, null);
                        Method dispatchMethod = an.d(2543864024758249688L, seed);
                        g4 outcome;
                        try {
                            outcome = (g4) dispatchMethod.invoke(container, dispatchArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        try {
                            Object[] successArgs = an.a(successKey);
                            Method successMethod = an.d(2555504080858980325L, seed);
                            boolean succeeded;
                            try {
                                succeeded = (Boolean) successMethod.invoke(outcome, successArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // When the outcome reports false, nothing is applied or notified, but
                            // the result call below still runs.
                            if (succeeded) {
                                Object[] applyArgs = an.a(element, true, applyKey);
                                Method applyMethod = an.d(2545652594508775713L, seed);
                                try {
                                    applyMethod.invoke(entry, applyArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // These two calls come after the apply call, so they run only once
                                // the entry has been given element.
                                Object notifyTarget = an.c(2356901352962667702L, seed).get(this);
                                Object[] notifyArgs = an.a(true, null, notifyKey);
                                Method notifyMethod = an.d(2557482915047352187L, seed);
                                try {
                                    notifyMethod.invoke(notifyTarget, notifyArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object refreshTarget = an.c(2356901352962667702L, seed).get(this);
                                Object[] refreshArgs = an.a((byte) refreshHigh, refreshMiddle, refreshLow);
                                Method refreshMethod = an.d(2543475872620271618L, seed);
                                try {
                                    refreshMethod.invoke(refreshTarget, refreshArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                    }
                    target = this;
                }
                // Common tail for the no-entry, null-guard and updated paths: each computes its
                // result from item and entryKey.
                resultArgs = an.a(item, entryKey);
            }
            Method resultMethod = an.d(2356623490209945019L, seed);
            g1 receiver = target;
            Object[] callArgs = resultArgs;
            try {
                return (com.intellij.ide.g.m) resultMethod.invoke(receiver, callArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With a non-null guard and a non-negative seed, walks the X elements returned for item in two
     * passes. The first pass calls a reset method on each element and ignores any Throwable from
     * it. The second pass restarts from a fresh iterator, prepares each element and fetches its
     * descriptor. At the first element whose non-null descriptor answers false to a check, it
     * calls a method on this with item, that element and the split addKey, then ends the pass. A
     * finishing call follows both when the walk completes and when it throws.
     */
    @Override
    public void g_11(com.intellij.ide.g.K item, long seed) {
        try {
            long childrenKey = seed ^ 0x5cde2af7cf2L;
            // Each key needed in three parts is split once here into bits 56-63, 24-55 and 0-23,
            // the reverse of the join in the three-part overloads.
            int childrenHigh = (int) (childrenKey >>> 56);
            int childrenMiddle = (int) (childrenKey << 8 >>> 32);
            int childrenLow = (int) (childrenKey << 40 >>> 40);
            long resetKey = seed ^ 0x6dd0ef22b422L;
            long prepareKey = seed ^ 0x319968800196L;
            int prepareHigh = (int) (prepareKey >>> 56);
            int prepareMiddle = (int) (prepareKey << 8 >>> 32);
            int prepareLow = (int) (prepareKey << 40 >>> 40);
            long checkKey = seed ^ 0x266aa00760e1L;
            long addKey = seed ^ 0x493e722ee161L;
            int addHigh = (int) (addKey >>> 56);
            int addMiddle = (int) (addKey << 8 >>> 32);
            int addLow = (int) (addKey << 40 >>> 40);
            long finishKey = seed ^ 0x7bb881954dd1L;
            int finishHigh = (int) (finishKey >>> 56);
            int finishMiddle = (int) (finishKey << 8 >>> 32);
            int finishLow = (int) (finishKey << 40 >>> 40);
            com.intellij.ide.g.I[] guard = g7.g();
            // The element collection comes from a method called on this with item and the split
            // parts of childrenKey.
            Object[] childrenArgs = an.a(item, (byte) childrenHigh, childrenMiddle, childrenLow);
            Method childrenMethod = an.d(-4479726983151851797L, seed);
            Collection children;
            com.intellij.ide.g.I[] guardCopy;
            try {
                children = (Collection) childrenMethod.invoke(this, childrenArgs);
                guardCopy = guard;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            iterate: {
                try {
                    Object[] iteratorArgs = an.d();
                    Method iteratorMethod = an.d(-4459015473239571362L, seed);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    while (true) {
                        Object iteratorRef = iterator;
                        Object[] hasNextArgs = an.d();
                        Method hasNextMethod = an.d(-4398142701144866802L, seed);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iteratorRef, hasNextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object next = null;
                        int phase;
                        // phase 0 means an element waits in next for the first pass; phase 1 means
                        // the first iterator is exhausted and the second pass must begin.
                        if (hasNext) {
                            Object source = iterator;
                            Object[] nextArgs = an.d();
                            Method nextMethod = an.d(-4397914898606181455L, seed);
                            try {
                                next = nextMethod.invoke(source, nextArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            phase = 0;
                        } else {
                            phase = 1;
                        }
                        while (true) {
                            Object pending = null;
                            int step;
                            advance: {
                                if (phase == 0) {
                                    com.intellij.ide.g.X element = (com.intellij.ide.g.X) next;
                                    reset: {
                                        try {
                                            Object[] resetArgs = an.a(resetKey);
                                            Method resetMethod = an.d(-4446762338289936442L, seed);
                                            try {
                                                resetMethod.invoke(element, resetArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        } catch (Throwable ex) {
                                            break reset;
                                        }
                                        pending = guardCopy;
                                        if (seed < 0L) {
                                            step = 1;
                                            break advance;
                                        }
                                        if (pending == null) {
                                            step = 0;
                                            break advance;
                                        }
                                    }
                                    if (guardCopy == null) {
                                        phase = 1;
                                        continue;
                                    }
                                    // With a non-null guard this unlabeled break leaves the inner
                                    // loop and returns to the outer while, which fetches the next
                                    // element through hasNext and next.
                                    break;
                                }
                                // Uses the same method constant as the first iterator call, so the
                                // second pass starts again at the beginning of children.
                                Object[] restartArgs = an.d();
                                Method restartMethod = an.d(-4459015473239571362L, seed);
                                try {
                                    next = (Iterator) restartMethod.invoke(children, restartArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (seed < 0L) {
                                    phase = 0;
                                    continue;
                                }
                                // From here the second pass works on this fresh iterator: step 0
                                // means hasNext must be asked, and step 1 means its answer is
                                // waiting in pending.
                                iterator = next;
                                step = 0;
                            }
                            while (true) {
                                InvocationTargetException invokeFailure;
                                if (step != 0) {
                                    boolean hasMore;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        hasMore = (Boolean) pending;
                                    } catch (InvocationTargetException ex) {
                                        invokeFailure = ex;
                                        throw invokeFailure.getTargetException();
                                    }
                                    if (hasMore) {
                                        Object source = iterator;
                                        Object[] nextArgs = an.d();
                                        Method nextMethod = an.d(-4397914898606181455L, seed);
                                        Object nextValue;
                                        try {
                                            nextValue = nextMethod.invoke(source, nextArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        com.intellij.ide.g.X element = (com.intellij.ide.g.X) nextValue;
                                        // prepare runs on every element the second pass visits,
                                        // before its descriptor is read, including elements whose
                                        // descriptor is null or passes the check.
                                        Object[] prepareArgs = an.a((byte) prepareHigh, prepareMiddle, prepareLow);
                                        Method prepareMethod = an.d(-4463959830447555887L, seed);
                                        try {
                                            prepareMethod.invoke(element, prepareArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Object[] descriptorArgs = an.d();
                                        Method descriptorMethod = an.d(-4462718630760256050L, seed);
                                        com.intellij.g.g.d descriptor;
                                        try {
                                            descriptor = (com.intellij.g.g.d) descriptorMethod.invoke(element, descriptorArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Throwable error;
                                        failed: {
                                            proceed: {
                                                Throwable cause;
                                                rethrow: {
                                                    com.intellij.g.g.d target;
                                                    Object[] checkArgs;
                                                    invokeCheck: {
                                                        loadArgs: {
                                                            copyTarget: {
                                                                Throwable problem;
                                                                try {
                                                                    if (guardCopy == null) {
                                                                        return;
                                                                    }
                                                                    try {
                                                                        target = descriptor;
                                                                        checkArgs = guardCopy;
                                                                        // With a non-negative seed and a non-null guard, a
                                                                        // null descriptor skips the check and moves on to
                                                                        // the next element, while a non-null one is checked
                                                                        // with an.a(checkKey).
                                                                        if (seed >= 0L) {
                                                                            if (checkArgs != null) {
                                                                                if (target != null) {
                                                                                    break copyTarget;
                                                                                }
                                                                                break proceed;
                                                                            }
                                                                            break loadArgs;
                                                                        }
                                                                        break invokeCheck;
                                                                    } catch (Throwable ex) {
                                                                        problem = ex;
                                                                    }
                                                                } catch (Throwable ex) {
                                                                    try {
                                                                        throw a(ex);
                                                                    } catch (Throwable ex2) {
                                                                        problem = ex2;
                                                                    }
                                                                }
                                                                throw a(problem);
                                                            }
                                                            target = descriptor;
                                                        }
                                                        try {
                                                            checkArgs = an.a(checkKey);
                                                        } catch (Throwable ex) {
                                                            cause = ex;
                                                            break rethrow;
                                                        }
                                                    }
                                                    try {
                                                        Method checkMethod = an.d(-4455131864414265922L, seed);
                                                        com.intellij.g.g.d receiver = target;
                                                        Object[] callArgs = checkArgs;
                                                        boolean present;
                                                        try {
                                                            present = (Boolean) checkMethod.invoke(receiver, callArgs);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        // Only a false check leads to the call on this with
                                                        // item, element and the split addKey parts; a true
                                                        // check moves on to the next element.
                                                        if (!present) {
                                                            try {
                                                                Object[] addArgs = an.a(item, (byte) addHigh, addMiddle, element, addLow);
                                                                Method addMethod = an.d(-4479796701945448831L, seed);
                                                                try {
                                                                    addMethod.invoke(this, addArgs);
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                if (seed >= 0L) {
                                                                    if (guardCopy == null) {
                                                                        break proceed;
                                                                    }
                                                                    // This unlabeled break leaves the second-pass loop,
                                                                    // so at most one element is handed to that call each
                                                                    // time g_11 runs.
                                                                    break;
                                                                }
                                                                return;
                                                            } catch (Throwable ex) {
                                                                error = ex;
                                                                break failed;
                                                            }
                                                        }
                                                        break proceed;
                                                    } catch (Throwable ex) {
                                                        cause = ex;
                                                    }
                                                }
                                                try {
                                                    throw a(cause);
                                                } catch (Throwable ex) {
                                                    error = ex;
                                                    break failed;
                                                }
                                            }
                                            try {
                                                if (guardCopy == null) {
                                                    break;
                                                }
                                                // A passed check or a null descriptor resets step to
                                                // 0, so the next hasNext is asked before another
                                                // element is taken.
                                                step = 0;
                                                continue;
                                            } catch (Throwable ex) {
                                                error = ex;
                                            }
                                        }
                                        throw a(error);
                                    }
                                    break;
                                }
                                // step 0: the iterator is asked whether more elements remain, and
                                // the Boolean is kept in pending for the test above.
                                Object source = iterator;
                                Object[] hasMoreArgs = an.d();
                                Method hasMoreMethod = an.d(-4398142701144866802L, seed);
                                try {
                                    pending = hasMoreMethod.invoke(source, hasMoreArgs);
                                    step = 1;
                                    continue;
                                } catch (InvocationTargetException ex) {
                                    invokeFailure = ex;
                                }
                                throw invokeFailure.getTargetException();
                            }
                            break iterate;
                        }
                    }
                } catch (Throwable ex) {
                    // Makes the same finishing call as the normal exit and then rethrows, so the
                    // finishing step happens whether the walk inside the iterate block completes
                    // or fails.
                    Object finishTarget = an.c(-4479906846226459177L, seed).get(this);
                    Object[] finishArgs = an.a((byte) finishHigh, finishMiddle, finishLow);
                    Method finishMethod = an.d(-4454775903861327517L, seed);
                    try {
                        finishMethod.invoke(finishTarget, finishArgs);
                    } catch (InvocationTargetException ex2) {
                        throw ex2.getTargetException();
                    }
                    throw ex;
                }
            }
            // Normal exit: the finishing call receives the split parts of finishKey. A return from
            // inside the loop above skips this call.
            Object finishTarget = an.c(-4479906846226459177L, seed).get(this);
            Object[] finishArgs = an.a((byte) finishHigh, finishMiddle, finishLow);
            Method finishMethod = an.d(-4454775903861327517L, seed);
            try {
                finishMethod.invoke(finishTarget, finishArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Hands W(current) to the application-wide ExecutorService from AppExecutorUtil instead of
     * calling it directly. The Runnable goes to a method called on that service, so that call
     * decides when and on which thread W runs.
     */
    @Override
    public void g(byte keyHigh, boolean current, int keyMiddle, int keyLow) {
        try {
            // The rebuilt seed serves only to resolve the method called on the executor; current
            // travels inside the Runnable.
            long seed = (long) keyHigh << 56 | (long) keyMiddle << 32 >>> 8 | (long) keyLow << 40 >>> 40;
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The cast gives the lambda its Runnable target type, which it needs because it is
            // passed as a plain Object element.
            Object[] taskArgs = an.a((Runnable) () -> W(current));
            Method submitMethod = an.d(-4166967920516647506L, seed);
            try {
                submitMethod.invoke(appExecutorService, taskArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the sequence that g(byte, boolean, int, int) schedules. It makes a prepare call on a
     * value obtained from this, then a begin call on that result. With a non-null guard, a true
     * current makes one direct call and returns. A false current filters with the Predicate g1::g,
     * checks the filtered result, makes a fallback call when that check yields false, and ends
     * with a complete call, which also runs when the filter or fallback stage throws.
     */
    private void W(boolean current) {
        try {
            // Fixed seed, so the derived keys below are the same on every run.
            long seed = 95432046874293L;
            long prepareKey = seed ^ 0x5dd6ca45ec9fL;
            long beginKey = seed ^ 0x42e18e88fb91L;
            long directKey = seed ^ 0x244a576cc316L;
            int directHigh = (int) (directKey >>> 56);
            int directMiddle = (int) (directKey << 8 >>> 32);
            int directLow = (int) (directKey << 40 >>> 40);
            long filterKey = seed ^ 0x21682b68f9e4L;
            long checkKey = seed ^ 0x6cb1c1f42315L;
            long fallbackKey = seed ^ 0x294a220050e5L;
            long completeKey = seed ^ 0x1cbbf51f0eb9L;
            com.intellij.ide.g.I[] guard = g7.g();
            // The value obtained with this constant is cast to g7 further down. It is obtained
            // again each time, and it receives the prepare, direct, filter, fallback and complete
            // calls.
            Object owner = an.c(935951092808816894L, seed).get(this);
            Object[] prepareArgs = an.a(prepareKey);
            Method prepareMethod = an.d(1083154520890154899L, seed);
            Object prepared;
            try {
                prepared = prepareMethod.invoke(owner, prepareArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] beginArgs = an.a(beginKey);
            Method beginMethod = an.d(1083386575465074765L, seed);
            com.intellij.ide.g.I[] guardCopy;
            try {
                beginMethod.invoke(prepared, beginArgs);
                guardCopy = guard;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            g7 ownerRef;
            g1 self;
            complete: {
                Throwable failure;
                failed: {
                    boolean done;
                    fallback: {
                        filtered: {
                            IllegalArgumentException error;
                            try {
                                done = current;
                                if (guardCopy == null) {
                                    break fallback;
                                }
                                try {
                                    // current is true: one direct call with the split parts of
                                    // directKey is made, and with a non-null guard the method
                                    // returns at once, skipping the filter, fallback and complete
                                    // calls.
                                    if (done) {
                                        Object directTarget = an.c(935951092808816894L, seed).get(this);
                                        Object[] directArgs = an.a((byte) directHigh, directMiddle, directLow);
                                        Method directMethod = an.d(1092336359541434132L, seed);
                                        try {
                                            directMethod.invoke(directTarget, directArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (guardCopy != null) {
                                            return;
                                        }
                                    }
                                    break filtered;
                                } catch (IllegalArgumentException ex) {
                                    error = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw a(ex);
                                } catch (IllegalArgumentException ex2) {
                                    error = ex2;
                                }
                            }
                            throw a(error);
                        }
                        try {
                            try {
                                ownerRef = (g7) an.c(935951092808816894L, seed).get(this);
                                self = this;
                                if (guardCopy == null) {
                                    break complete;
                                }
                                Object filterTarget = an.c(935951092808816894L, seed).get(self);
                                // The filter receives false, the static g(d) as a Predicate, and
                                // filterKey. Its result goes with checkKey to a method on the g7,
                                // and the Boolean taken from what that returns decides done.
                                Object[] filterArgs = an.a(false, (Predicate<com.intellij.g.g.d>) g1::g, filterKey);
                                Method filterMethod = an.d(1096150340895443763L, seed);
                                Object filtered;
                                try {
                                    filtered = filterMethod.invoke(filterTarget, filterArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] checkArgs = an.a(checkKey, filtered);
                                Method checkMethod = an.d(1086873310543315298L, seed);
                                g7 checkTarget = ownerRef;
                                Object checked;
                                try {
                                    checked = checkMethod.invoke(checkTarget, checkArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] resultArgs = an.d();
                                Method resultMethod = an.d(1114954351373944624L, seed);
                                try {
                                    // A null Boolean here unboxes to NullPointerException, which
                                    // the enclosing catch sends to the complete call and then
                                    // rethrows.
                                    done = (Boolean) resultMethod.invoke(checked, resultArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            } catch (IllegalArgumentException ex) {
                                throw a(ex);
                            }
                        } catch (Throwable ex) {
                            failure = ex;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // done is false, either from the check or from a false current under a
                            // null guard, so the fallback call is made with an.a(fallbackKey).
                            if (!done) {
                                Object fallbackTarget = an.c(935951092808816894L, seed).get(this);
                                Object[] fallbackArgs = an.a(fallbackKey);
                                Method fallbackMethod = an.d(1115184436644052008L, seed);
                                try {
                                    fallbackMethod.invoke(fallbackTarget, fallbackArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                    } catch (Throwable ex) {
                        failure = ex;
                        break failed;
                    }
                    ownerRef = (g7) an.c(935951092808816894L, seed).get(this);
                    self = this;
                    break complete;
                }
                // Failure path: complete runs with the same kind of arguments as on success, and
                // then the stored Throwable is rethrown unchanged.
                Object completeTarget = an.c(935951092808816894L, seed).get(this);
                // complete receives a second value obtained from this, plus completeKey.
                Object[] completeArgs = an.a(an.c(935888629955292671L, seed).get(this), completeKey);
                Method completeMethod = an.d(1096291272228953646L, seed);
                try {
                    completeMethod.invoke(completeTarget, completeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                throw failure;
            }
            // Success path: complete is called on the g7 obtained at the end of the fallback
            // stage.
            Object[] completeArgs = an.a(an.c(935888629955292671L, seed).get(self), completeKey);
            Method completeMethod = an.d(1096291272228953646L, seed);
            g7 completeTarget = ownerRef;
            try {
                completeMethod.invoke(completeTarget, completeArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Predicate that W(boolean) passes to its filter call. With a non-null guard, any descriptor
     * that is not a gU, null included, passes, and a gU passes only when a method called on it
     * with an.a(checkKey) returns true. With a null guard the instanceof test alone is the answer.
     */
    private static boolean g(com.intellij.g.g.d descriptor) {
        try {
            long seed = 71583780663398L;
            long checkKey = seed ^ 0x1ddf282d49ebL;
            com.intellij.ide.g.I[] guard = g7.g();
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            check: {
                boolean result;
                try {
                    result = descriptor instanceof gU;
                    if (guard == null) {
                        return result;
                    }
                    if (!result) {
                        result = true;
                        return result;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException ex2) {
                        failure = ex2;
                        break check;
                    }
                }
                try {
                    try {
                        gU typed = (gU) descriptor;
                        Object[] checkArgs = an.a(checkKey);
                        Method checkMethod = an.d(8211156696392884462L, seed);
                        try {
                            result = (Boolean) checkMethod.invoke(typed, checkArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        if (guard == null) {
                            return result;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        break check;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                    return false;
                } catch (IllegalArgumentException ex) {
                    rethrown = ex;
                    throw a(rethrown);
                }
            }
            try {
                throw a(failure);
            } catch (IllegalArgumentException ex) {
                rethrown = ex;
            }
            throw a(rethrown);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Reports an illegal null argument or result.
    private static void W(int index) {
        // Builds and throws the exception for index. The exception type depends on index alone: 1
        // and 2 give an IllegalStateException, and any other index, such as the 0 the constructor
        // uses, gives an IllegalArgumentException. With a non-null guard, indexes 1 and 2 format
        // two arguments and the rest three. Every path ends in a throw, so a caller never
        // continues past a call to this method.
        try {
            long seed = 79479388483609L;
            com.intellij.ide.g.I[] guard = g7.g();
            String format;
            pickFormat: {
                try {
                    switch (index) {
                        case 1:
                        case 2:
                            break;
                        default:
                            // Each table entry is fetched through b(int, int, int) with the same
                            // (int) seed as salt, so the first two arguments of each call select
                            // the slot and the keys.
                            format = b(1018676040 - 12750, -1018676040 - -3482, (int) seed);
                            break pickFormat;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                format = b(1018676040 - 12749, 1018676040 + 1351, (int) seed);
            }
            int size;
            pickSize: {
                IllegalArgumentException failure;
                try {
                    size = index;
                    if (guard == null) {
                        break pickSize;
                    }
                    // Argument count with a non-null guard: 2 for indexes 1 and 2, and 3 for any
                    // other index.
                    switch (size) {
                        case 1:
                        case 2:
                            size = 2;
                            break pickSize;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException ex2) {
                        failure = ex2;
                        throw a(failure);
                    }
                }
                try {
                    size = 3;
                    break pickSize;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            Object[] args;
            firstArg: {
                IllegalArgumentException failure;
                stateArg: {
                    IllegalArgumentException error;
                    rethrow: {
                        try {
                            args = new Object[size];
                            if (guard == null) {
                                break firstArg;
                            }
                            // Indexes 1 and 2 share their first argument; any other index takes a
                            // different table entry.
                            switch (index) {
                                case 1:
                                case 2:
                                    break stateArg;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException ex2) {
                                error = ex2;
                                break rethrow;
                            }
                        }
                        try {
                            try {
                                args[0] = b(1018676040 - 12752, -1018676040 - 7782, (int) seed);
                                if (guard == null) {
                                    break stateArg;
                                }
                                break firstArg;
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(error);
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    args[0] = b(1018676040 - 12751, 1018676040 - 11138, (int) seed);
                    break firstArg;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            secondArg: {
                IllegalArgumentException failure;
                lastChoice: {
                    IllegalArgumentException error;
                    rethrow: {
                        try {
                            // The second argument is the only place where indexes 1 and 2 differ,
                            // since each picks its own table entry; other indexes take a third
                            // one.
                            switch (index) {
                                case 1:
                                    break;
                                case 2:
                                    break lastChoice;
                                default:
                                    args[1] = b(1018676040 - 12746, 1018676040 - 13623, (int) seed);
                                    if (guard == null) {
                                        break;
                                    }
                                    break secondArg;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException ex2) {
                                error = ex2;
                                break rethrow;
                            }
                        }
                        try {
                            try {
                                args[1] = b(1018676040 - 12745, 1018676040 + 15138, (int) seed);
                                if (guard == null) {
                                    break lastChoice;
                                }
                                break secondArg;
                            } catch (IllegalArgumentException ex) {
                                error = ex;
                            }
                        } catch (IllegalArgumentException ex) {
                            failure = ex;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(error);
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw a(failure);
                    }
                }
                try {
                    args[1] = b(1018676040 - 12748, -1018676040 - 12126, (int) seed);
                    break secondArg;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            try {
                switch (index) {
                    case 1:
                    case 2:
                        break;
                    default:
                        // A third argument exists only for indexes other than 1 and 2, matching
                        // the three-slot array built for them.
                        args[2] = b(1018676040 - 12747, -1018676040 - -7240, (int) seed);
                        break;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException ex2) {
                    throw a(ex2);
                }
            }
            RuntimeException exception;
            create: {
                String message;
                try {
                    // Formatting happens before the exception type is chosen. A bad format or
                    // missing argument surfaces as an IllegalFormatException, which is an
                    // IllegalArgumentException, and the catch below rethrows it unchanged.
                    message = String.format(format, args);
                    switch (index) {
                        case 1:
                        case 2:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break create;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                exception = new IllegalStateException(message);
            }
            // Thrown inside the outer try, caught there as Throwable and rethrown unchanged by
            // sneakyThrow.
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Returns the given throwable unchanged.
    private static Throwable a(Throwable throwable) {
        return throwable;
    }

    // Decodes the table entry selected by the given keys and caches the result.
    private static String b(int index, int keyBits, int salt) {
        // The slot is index ^ salt ^ 0x2163 kept to 16 bits. The table has eight entries, so
        // callers must choose index and salt so that the slot falls in 0..7. For example, index ^
        // salt = 0x2165 gives slot 6.
        int slot = (index ^ salt ^ 0x2163) & 0xffff;
        // Decoding happens once per slot, and later calls return the cached interned String. The
        // test and the store are not synchronized, so two threads can both decode one slot; they
        // store equal strings, and interning makes them the same instance.
        if (e[slot] == null) {
            char[] chars = b[slot].toCharArray();
            int shift;
            // The low 8 bits of the first encoded char pick offset from a 256-way table, so every
            // entry needs at least one char.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 19;
                    break;
                case 1:
                    shift = 53;
                    break;
                case 2:
                    shift = 69;
                    break;
                case 3:
                    shift = 197;
                    break;
                case 4:
                    shift = 12;
                    break;
                case 5:
                    shift = 127;
                    break;
                case 6:
                    shift = 189;
                    break;
                case 7:
                    shift = 105;
                    break;
                case 8:
                    shift = 120;
                    break;
                case 9:
                    shift = 55;
                    break;
                case 10:
                    shift = 54;
                    break;
                case 11:
                    shift = 195;
                    break;
                case 12:
                    shift = 236;
                    break;
                case 13:
                    shift = 43;
                    break;
                case 14:
                    shift = 147;
                    break;
                case 15:
                    shift = 143;
                    break;
                case 16:
                    shift = 237;
                    break;
                case 17:
                    shift = 232;
                    break;
                case 18:
                    shift = 245;
                    break;
                case 19:
                    shift = 36;
                    break;
                case 20:
                    shift = 44;
                    break;
                case 21:
                    shift = 129;
                    break;
                case 22:
                    shift = 214;
                    break;
                case 23:
                    shift = 42;
                    break;
                case 24:
                    shift = 8;
                    break;
                case 25:
                    shift = 32;
                    break;
                case 26:
                    shift = 99;
                    break;
                case 27:
                    shift = 114;
                    break;
                case 28:
                    shift = 239;
                    break;
                case 29:
                    shift = 220;
                    break;
                case 30:
                    shift = 84;
                    break;
                case 31:
                    shift = 16;
                    break;
                case 32:
                    shift = 63;
                    break;
                case 33:
                    shift = 216;
                    break;
                case 34:
                    shift = 1;
                    break;
                case 35:
                    shift = 175;
                    break;
                case 36:
                    shift = 22;
                    break;
                case 37:
                    shift = 132;
                    break;
                case 38:
                    shift = 2;
                    break;
                case 39:
                    shift = 146;
                    break;
                case 40:
                    shift = 14;
                    break;
                case 41:
                    shift = 145;
                    break;
                case 42:
                    shift = 124;
                    break;
                case 43:
                    shift = 219;
                    break;
                case 44:
                    shift = 30;
                    break;
                case 45:
                    shift = 157;
                    break;
                case 46:
                    shift = 149;
                    break;
                case 47:
                    shift = 125;
                    break;
                case 48:
                    shift = 254;
                    break;
                case 49:
                    shift = 203;
                    break;
                case 50:
                    shift = 136;
                    break;
                case 51:
                    shift = 118;
                    break;
                case 52:
                    shift = 0;
                    break;
                case 53:
                    shift = 178;
                    break;
                case 54:
                    shift = 199;
                    break;
                case 55:
                    shift = 248;
                    break;
                case 56:
                    shift = 101;
                    break;
                case 57:
                    shift = 78;
                    break;
                case 58:
                    shift = 100;
                    break;
                case 59:
                    shift = 153;
                    break;
                case 60:
                    shift = 241;
                    break;
                case 61:
                    shift = 116;
                    break;
                case 62:
                    shift = 86;
                    break;
                case 63:
                    shift = 228;
                    break;
                case 64:
                    shift = 217;
                    break;
                case 65:
                    shift = 38;
                    break;
                case 66:
                    shift = 244;
                    break;
                case 67:
                    shift = 191;
                    break;
                case 68:
                    shift = 154;
                    break;
                case 69:
                    shift = 81;
                    break;
                case 70:
                    shift = 108;
                    break;
                case 71:
                    shift = 64;
                    break;
                case 72:
                    shift = 33;
                    break;
                case 73:
                    shift = 70;
                    break;
                case 74:
                    shift = 163;
                    break;
                case 75:
                    shift = 180;
                    break;
                case 76:
                    shift = 186;
                    break;
                case 77:
                    shift = 24;
                    break;
                case 78:
                    shift = 235;
                    break;
                case 79:
                    shift = 210;
                    break;
                case 80:
                    shift = 213;
                    break;
                case 81:
                    shift = 215;
                    break;
                case 82:
                    shift = 159;
                    break;
                case 83:
                    shift = 152;
                    break;
                case 84:
                    shift = 233;
                    break;
                case 85:
                    shift = 188;
                    break;
                case 86:
                    shift = 122;
                    break;
                case 87:
                    shift = 67;
                    break;
                case 88:
                    shift = 141;
                    break;
                case 89:
                    shift = 212;
                    break;
                case 90:
                    shift = 224;
                    break;
                case 91:
                    shift = 56;
                    break;
                case 92:
                    shift = 40;
                    break;
                case 93:
                    shift = 47;
                    break;
                case 94:
                    shift = 96;
                    break;
                case 95:
                    shift = 173;
                    break;
                case 96:
                    shift = 82;
                    break;
                case 97:
                    shift = 20;
                    break;
                case 98:
                    shift = 231;
                    break;
                case 99:
                    shift = 144;
                    break;
                case 100:
                    shift = 182;
                    break;
                case 101:
                    shift = 221;
                    break;
                case 102:
                    shift = 177;
                    break;
                case 103:
                    shift = 115;
                    break;
                case 104:
                    shift = 253;
                    break;
                case 105:
                    shift = 206;
                    break;
                case 106:
                    shift = 11;
                    break;
                case 107:
                    shift = 51;
                    break;
                case 108:
                    shift = 71;
                    break;
                case 109:
                    shift = 172;
                    break;
                case 110:
                    shift = 27;
                    break;
                case 111:
                    shift = 223;
                    break;
                case 112:
                    shift = 39;
                    break;
                case 113:
                    shift = 151;
                    break;
                case 114:
                    shift = 83;
                    break;
                case 115:
                    shift = 207;
                    break;
                case 116:
                    shift = 95;
                    break;
                case 117:
                    shift = 183;
                    break;
                case 118:
                    shift = 169;
                    break;
                case 119:
                    shift = 240;
                    break;
                case 120:
                    shift = 103;
                    break;
                case 121:
                    shift = 134;
                    break;
                case 122:
                    shift = 196;
                    break;
                case 123:
                    shift = 126;
                    break;
                case 124:
                    shift = 162;
                    break;
                case 125:
                    shift = 58;
                    break;
                case 126:
                    shift = 15;
                    break;
                case 127:
                    shift = 73;
                    break;
                case 128:
                    shift = 230;
                    break;
                case 129:
                    shift = 194;
                    break;
                case 130:
                    shift = 18;
                    break;
                case 131:
                    shift = 161;
                    break;
                case 132:
                    shift = 61;
                    break;
                case 133:
                    shift = 113;
                    break;
                case 134:
                    shift = 87;
                    break;
                case 135:
                    shift = 238;
                    break;
                case 136:
                    shift = 106;
                    break;
                case 137:
                    shift = 52;
                    break;
                case 138:
                    shift = 150;
                    break;
                case 139:
                    shift = 166;
                    break;
                case 140:
                    shift = 155;
                    break;
                case 141:
                    shift = 242;
                    break;
                case 142:
                    shift = 57;
                    break;
                case 143:
                    shift = 17;
                    break;
                case 144:
                    shift = 92;
                    break;
                case 145:
                    shift = 79;
                    break;
                case 146:
                    shift = 90;
                    break;
                case 147:
                    shift = 25;
                    break;
                case 148:
                    shift = 184;
                    break;
                case 149:
                    shift = 123;
                    break;
                case 150:
                    shift = 45;
                    break;
                case 151:
                    shift = 164;
                    break;
                case 152:
                    shift = 117;
                    break;
                case 153:
                    shift = 167;
                    break;
                case 154:
                    shift = 181;
                    break;
                case 155:
                    shift = 65;
                    break;
                case 156:
                    shift = 142;
                    break;
                case 157:
                    shift = 109;
                    break;
                case 158:
                    shift = 222;
                    break;
                case 159:
                    shift = 3;
                    break;
                case 160:
                    shift = 227;
                    break;
                case 161:
                    shift = 137;
                    break;
                case 162:
                    shift = 6;
                    break;
                case 163:
                    shift = 88;
                    break;
                case 164:
                    shift = 98;
                    break;
                case 165:
                    shift = 131;
                    break;
                case 166:
                    shift = 66;
                    break;
                case 167:
                    shift = 34;
                    break;
                case 168:
                    shift = 48;
                    break;
                case 169:
                    shift = 102;
                    break;
                case 170:
                    shift = 112;
                    break;
                case 171:
                    shift = 193;
                    break;
                case 172:
                    shift = 31;
                    break;
                case 173:
                    shift = 208;
                    break;
                case 174:
                    shift = 140;
                    break;
                case 175:
                    shift = 138;
                    break;
                case 176:
                    shift = 139;
                    break;
                case 177:
                    shift = 148;
                    break;
                case 178:
                    shift = 158;
                    break;
                case 179:
                    shift = 176;
                    break;
                case 180:
                    shift = 255;
                    break;
                case 181:
                    shift = 9;
                    break;
                case 182:
                    shift = 160;
                    break;
                case 183:
                    shift = 94;
                    break;
                case 184:
                    shift = 247;
                    break;
                case 185:
                    shift = 190;
                    break;
                case 186:
                    shift = 170;
                    break;
                case 187:
                    shift = 128;
                    break;
                case 188:
                    shift = 49;
                    break;
                case 189:
                    shift = 205;
                    break;
                case 190:
                    shift = 121;
                    break;
                case 191:
                    shift = 29;
                    break;
                case 192:
                    shift = 23;
                    break;
                case 193:
                    shift = 249;
                    break;
                case 194:
                    shift = 50;
                    break;
                case 195:
                    shift = 174;
                    break;
                case 196:
                    shift = 246;
                    break;
                case 197:
                    shift = 10;
                    break;
                case 198:
                    shift = 204;
                    break;
                case 199:
                    shift = 37;
                    break;
                case 200:
                    shift = 60;
                    break;
                case 201:
                    shift = 200;
                    break;
                case 202:
                    shift = 75;
                    break;
                case 203:
                    shift = 111;
                    break;
                case 204:
                    shift = 28;
                    break;
                case 205:
                    shift = 185;
                    break;
                case 206:
                    shift = 91;
                    break;
                case 207:
                    shift = 80;
                    break;
                case 208:
                    shift = 41;
                    break;
                case 209:
                    shift = 13;
                    break;
                case 210:
                    shift = 218;
                    break;
                case 211:
                    shift = 7;
                    break;
                case 212:
                    shift = 251;
                    break;
                case 213:
                    shift = 209;
                    break;
                case 214:
                    shift = 201;
                    break;
                case 215:
                    shift = 107;
                    break;
                case 216:
                    shift = 225;
                    break;
                case 217:
                    shift = 156;
                    break;
                case 218:
                    shift = 72;
                    break;
                case 219:
                    shift = 5;
                    break;
                case 220:
                    shift = 97;
                    break;
                case 221:
                    shift = 252;
                    break;
                case 222:
                    shift = 229;
                    break;
                case 223:
                    shift = 26;
                    break;
                case 224:
                    shift = 211;
                    break;
                case 225:
                    shift = 4;
                    break;
                case 226:
                    shift = 135;
                    break;
                case 227:
                    shift = 93;
                    break;
                case 228:
                    shift = 133;
                    break;
                case 229:
                    shift = 130;
                    break;
                case 230:
                    shift = 234;
                    break;
                case 231:
                    shift = 62;
                    break;
                case 232:
                    shift = 68;
                    break;
                case 233:
                    shift = 119;
                    break;
                case 234:
                    shift = 59;
                    break;
                case 235:
                    shift = 110;
                    break;
                case 236:
                    shift = 85;
                    break;
                case 237:
                    shift = 202;
                    break;
                case 238:
                    shift = 74;
                    break;
                case 239:
                    shift = 192;
                    break;
                case 240:
                    shift = 35;
                    break;
                case 241:
                    shift = 46;
                    break;
                case 242:
                    shift = 89;
                    break;
                case 243:
                    shift = 104;
                    break;
                case 244:
                    shift = 187;
                    break;
                case 245:
                    shift = 165;
                    break;
                case 246:
                    shift = 179;
                    break;
                case 247:
                    shift = 76;
                    break;
                case 248:
                    shift = 226;
                    break;
                case 249:
                    shift = 77;
                    break;
                case 250:
                    shift = 198;
                    break;
                case 251:
                    shift = 168;
                    break;
                case 252:
                    shift = 250;
                    break;
                case 253:
                    shift = 21;
                    break;
                case 254:
                    shift = 243;
                    break;
                default:
                    shift = 171;
                    break;
            }
            int offset = shift;
            int combined;
            // evenKey is the low byte of keyBits ^ salt minus offset, and oddKey the next byte
            // minus offset, each wrapped into 0..255. For example, keyBits ^ salt = 0x1234 with
            // offset 16 gives evenKey 0x24 and oddKey 0x02, while a low byte of 5 with offset 32
            // gives -27 + 256 = 229.
            int evenKey = ((combined = keyBits ^ salt) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((combined & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Chars at even positions use evenKey and chars at odd positions use oddKey. After
            // each char, its key changes, so each key depends on every earlier char of the same
            // parity and decoding must start at position 0.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int charPos = pos;
                char c = chars[charPos];
                if (parity == 0) {
                    chars[charPos] = (char) (c ^ evenKey);
                    // chars[pos] has just been overwritten, so the decoded value feeds the next
                    // key. The key is first rotated right by 3 within 8 bits (0x24 becomes 0x84),
                    // then XORed with that char, and & 0xff keeps the result in 0..255 even for
                    // chars above that range.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[charPos] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned so that repeated lookups and equal strings share one instance.
            e[slot] = new String(chars).intern();
        }
        return e[slot];
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown
        // exactly as it is. Callers write throw sneakyThrow(x) only to satisfy flow analysis,
        // since this method never returns a value.
        throw (T) thrown;
    }
}
