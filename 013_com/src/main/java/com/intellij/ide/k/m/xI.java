/*
 * Keeps a set of xS entries taken from an outer xe instance and answers queries, updates and
 * cleanup requests for a given Q key. Nearly every field read and call goes through Method objects
 * that k.d returns for a constant and a caller-supplied seed. The constructor walks the outer
 * object's entries once, and the query methods pass a Q key to a method on an object read from
 * this instance, casting what comes back. x(Q, E, long) is the only method that takes an E and
 * hands it on to an entry, and x(Q, long) scans a collection of E items and acts on the first one
 * whose node test fails. x(long, boolean) passes k(boolean) to the application executor, and k
 * wraps its filter-and-apply work between calls made before and after it; reflective failures are
 * unwrapped and rethrown unchecked, and k(int) builds its error text from a string table that b
 * fills on demand.
 */
package com.intellij.ide.k.m;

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
 * Subclass of xA implementing xW; the constructor forwards the outer xe and the name to xA and
 * also keeps the outer instance in this$0.
 */
final class xI extends xA implements com.intellij.ide.k.v.xW {
    /**
     * v, m and f keep the constructor's key, descriptor and description as passed. m is assigned
     * only after a null descriptor has been rejected, and that rejection always throws, so a
     * constructed instance never holds null in m.
     */
    private final com.intellij.ide.k.Q v;
    @NotNull
    private final com.intellij.ide.k.v.xb m;
    private final com.intellij.ide.k.C f;
    /**
     * Created by the field initialiser, which runs after the xA constructor and before the rest of
     * the constructor body, so it is already an empty HashMap when the constructor's loop starts.
     */
    private final Map<com.intellij.ide.k.Q, xS> N = new HashMap<>();
    /**
     * The enclosing xe, set from the outer argument. It is assigned after the descriptor check, so
     * it stays unset when that check throws.
     */
    final xe this$0;
    /**
     * The eight strings produced by the static initialiser. b reads c[index] through toCharArray,
     * which copies, so c itself is never changed.
     */
    private static final String[] c;
    /**
     * Cache used by b, the same length as c. Slot i stays null until b first decodes c[i]; after
     * that b returns the stored interned string without decoding again.
     */
    private static final String[] d;

    // Builds the encoded string table used by b(int, int, int).
    static {
        String[] decoded = new String[8];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        char chunkLength = '>';
        int position = -1;
        outer: while (true) {
            int seed = 11;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = key;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            // Once the index has passed every character of the chunk, the
                            // transformed buffer becomes an interned string, and mode (copied from
                            // pass) decides what happens next.
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            // In case 0 the string is stored and, if input remains, the length of
                            // the next chunk is read from the character at the new position. When
                            // the input runs out, decoded is published as c and d is allocated
                            // with the same length of eight.
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    c = decoded;
                                    d = new String[8];
                                    break outer;
                                // Any other mode stores the string and either continues with the
                                // next chunk or, when the input is used up, starts over with seed
                                // 98 and pass 0, so that later chunks are handled by case 0.
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    position = -1;
                                    break;
                            }
                            seed = 98;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = key;
                    char[] target = buffer;
                    int offset = index;
                    while (true) {
                        char[] targetCopy = target;
                        int offsetCopy = offset;
                        int maskCopy = mask;
                        char current = target[offset];
                        int salt;
                        // The value mixed into the key cycles through seven constants by index %
                        // 7, so characters seven positions apart get the same mask.
                        switch (index % 7) {
                            case 0:
                                salt = 98;
                                break;
                            case 1:
                                salt = 21;
                                break;
                            case 2:
                                salt = 102;
                                break;
                            case 3:
                                salt = 39;
                                break;
                            case 4:
                                salt = 61;
                                break;
                            case 5:
                                salt = 89;
                                break;
                            default:
                                salt = 66;
                                break;
                        }
                        // XOR with (key ^ salt) is its own inverse: applying the same step to the
                        // result again restores the original character.
                        targetCopy[offsetCopy] = (char) (current ^ (maskCopy ^ salt));
                        index++;
                        if (key != 0) {
                            pending = 1;
                            break;
                        }
                        mask = key;
                        target = buffer;
                        offset = key;
                    }
                }
            }
        }
    }

    /**
     * Stores key, descriptor and description, then walks the entries of an object read from outer.
     * For each entry it computes a value from the entry and passes that value and the entry to a
     * method on an object read from this. A null descriptor makes k(0) throw an
     * IllegalArgumentException before v, m, f or this$0 is set.
     */
    xI(xe outer, @NotNull com.intellij.ide.k.Q key, com.intellij.ide.k.v.xb descriptor,
            @NlsContexts.DetailedDescription com.intellij.ide.k.C description, String name, long seed) {
        super(outer, name);
        // seed ^ constant gives a 64-bit key that is split in two: the top 16 bits become
        // entryHigh and the low 48 bits entryLow. For example, a key of 0x0003_0000_0000_00FF
        // gives entryHigh 3 and entryLow 0xFF.
        long entryKey = seed ^ 0x25b74c772a98L;
        int entryHigh = (int) (entryKey >>> 48);
        // Shifting left by 16 and then logically right by 16 clears the top 16 bits and leaves
        // only the low 48.
        long entryLow = entryKey << 16 >>> 16;
        com.intellij.ide.k.r[] results = xe.k();
        if (descriptor == null) {
            k(0);
        }
        this$0 = outer;
        try {
            v = key;
            this.m = descriptor;
            this.f = description;
            // The object that is iterated is read from outer rather than from this, so the entries
            // come from the enclosing xe instance.
            Object themes = com.jetbrains.codeWithMe.model.k.c(-353905332487460736L, seed).get(outer);
            Object[] iteratorArgs = com.jetbrains.codeWithMe.model.k.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.k.d(-345172234258629472L, seed);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(themes, iteratorArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps anything the target throws in InvocationTargetException.
                // Rethrowing getTargetException lets the target's own exception reach the caller,
                // and every reflective call in this class handles failures this way.
                throw e.getTargetException();
            }
            do {
                Object[] hasNextArgs = com.jetbrains.codeWithMe.model.k.d();
                Method hasNextMethod = com.jetbrains.codeWithMe.model.k.d(-346723138137641417L, seed);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The constructor returns as soon as the iterator has no further element, so an
                // outer object with no entries leads to no calls on the object read from this.
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
                Method nextMethod = com.jetbrains.codeWithMe.model.k.d(-346704457145204161L, seed);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element is cast to xS, so an element of any other type makes the
                // constructor fail with ClassCastException.
                xS entry = (xS) next;
                Object map = com.jetbrains.codeWithMe.model.k.c(-302935130689144895L, seed).get(this);
                // entryHigh came from an unsigned shift by 48 and fits in 16 bits, so the char
                // cast keeps it intact. The char and the 48-bit long reach the entry as the two
                // halves of the derived key.
                Object[] keyArgs = com.jetbrains.codeWithMe.model.k.a((char) entryHigh, entryLow);
                Method keyMethod = com.jetbrains.codeWithMe.model.k.d(-353177734020144084L, seed);
                Object entryKeyValue;
                try {
                    entryKeyValue = keyMethod.invoke(entry, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The arguments are the value computed from the entry and then the entry itself,
                // in that order.
                Object[] putArgs = com.jetbrains.codeWithMe.model.k.a(entryKeyValue, entry);
                Method putMethod = com.jetbrains.codeWithMe.model.k.d(-345145721108171301L, seed);
                try {
                    putMethod.invoke(map, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (results != null);
        } catch (Throwable thrown) {
            // Any failure, checked or not, leaves the constructor unchanged through sneakyThrow,
            // so callers can see checked exceptions that the signature does not declare.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a Q from this and returns it when it is non-null. Otherwise it calls a method on this
     * with createKey and returns whatever that yields, which may be null. When xe.k() gives null,
     * the stored value is returned as is, null included, and no call is made.
     */
    @Override
    public com.intellij.ide.k.Q x(long seed) {
        try {
            // createKey is the seed XOR a constant, and it is used only when the stored value is
            // null.
            long createKey = seed ^ 0x7c765f800a99L;
            com.intellij.ide.k.r[] results = xe.k();
            com.intellij.ide.k.Q value = (com.intellij.ide.k.Q) com.jetbrains.codeWithMe.model.k.c(-3222650331639692947L, seed)
                    .get(this);
            com.intellij.ide.k.r[] guard = results;
            com.intellij.ide.k.Q current;
            try {
                current = value;
                if (guard == null) {
                    return current;
                }
                if (current != null) {
                    return value;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] args = com.jetbrains.codeWithMe.model.k.a(createKey);
            Method method = com.jetbrains.codeWithMe.model.k.d(-3222728030473447999L, seed);
            try {
                current = (com.intellij.ide.k.Q) method.invoke(this, args);
                return current;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads an xb from this and returns it. If the value is null, a static method is first invoked
     * with the argument 1; the value returned afterwards is still the one that was read.
     */
    @Override
    @NotNull
    public com.intellij.ide.k.v.xb x_6(char line, long seed) {
        try {
            long combined = (long) line << 48 | seed << 16 >>> 16;
            try {
                com.intellij.ide.k.v.xb info = (com.intellij.ide.k.v.xb) com.jetbrains.codeWithMe.model.k.c(-4649629254778565332L,
                        combined).get(this);
                if (info == null) {
                    Object[] args = com.jetbrains.codeWithMe.model.k.a(1);
                    Method method = com.jetbrains.codeWithMe.model.k.d(-4648886327938200659L, combined);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return info;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null for any seed.
     */
    @Override
    public com.intellij.ide.k.Q k(long seed) {
        return null;
    }

    /**
     * Reads an object from this, calls a no-argument method on it, and passes that result as the
     * only argument of a static method. The static method's return value is cast to Collection and
     * returned.
     */
    @Override
    public Collection x(char line, long seed) {
        try {
            long combined = (long) line << 48 | seed << 16 >>> 16;
            Object map = com.jetbrains.codeWithMe.model.k.c(-9169746451531887436L, combined).get(this);
            Object[] valuesArgs = com.jetbrains.codeWithMe.model.k.d();
            Method valuesMethod = com.jetbrains.codeWithMe.model.k.d(-9178995853656889095L, combined);
            Object values;
            try {
                values = valuesMethod.invoke(map, valuesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] args = com.jetbrains.codeWithMe.model.k.a(values);
            Method method = com.jetbrains.codeWithMe.model.k.d(-9192136027000683123L, combined);
            try {
                return (Collection) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes key to a method on an object read from this and casts the result to xS; a null result
     * gives null. Otherwise the xS supplies an E and a second object, that object supplies a
     * boolean, and a new S is built from key, the E, a derived long, true and that boolean.
     */
    @Override
    public com.intellij.ide.k.S x(char line, com.intellij.ide.k.Q key, long seed) {
        try {
            long combined = (long) line << 48 | seed << 16 >>> 16;
            // Each of the four keys is combined XOR its own constant, so a single seed yields
            // separate arguments for the item, state and flag calls and for the long stored in the
            // new S.
            long itemKey = combined ^ 0x282df274d3bdL;
            long stateKey = combined ^ 0x6b78502056eL;
            long flagKey = combined ^ 0x749a1f35aafdL;
            long tokenKey = combined ^ 0xc3a2b7646cdL;
            Object map = com.jetbrains.codeWithMe.model.k.c(2427385301429038501L, combined).get(this);
            Object[] getArgs = com.jetbrains.codeWithMe.model.k.a(key);
            Method getMethod = com.jetbrains.codeWithMe.model.k.d(2403379122497936965L, combined);
            Object found;
            try {
                found = getMethod.invoke(map, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            xS entry = (xS) found;
            try {
                // A key with no xS returns null before any of the following calls is made.
                if (entry != null) {
                    Object[] itemArgs = com.jetbrains.codeWithMe.model.k.a(itemKey);
                    Method itemMethod = com.jetbrains.codeWithMe.model.k.d(2421331464229604983L, combined);
                    com.intellij.ide.k.E item;
                    try {
                        item = (com.intellij.ide.k.E) itemMethod.invoke(entry, itemArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stateArgs = com.jetbrains.codeWithMe.model.k.a(stateKey);
                    Method stateMethod = com.jetbrains.codeWithMe.model.k.d(2414795550424380760L, combined);
                    Object state;
                    try {
                        state = stateMethod.invoke(entry, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = com.jetbrains.codeWithMe.model.k.a(flagKey);
                    Method flagMethod = com.jetbrains.codeWithMe.model.k.d(2414671042281684658L, combined);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(state, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // tokenKey goes straight into the new S as computed above, without first being
                    // passed to any call.
                    return new com.intellij.ide.k.S(key, item, tokenKey, true, flag);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With a positive seed and xe.k() non-null, returns false when no xS is found for key.
     * Otherwise it returns the boolean from a method on that xS, called with a key derived from
     * the seed.
     */
    @Override
    public boolean x_7(com.intellij.ide.k.Q key, long seed) {
        try {
            long checkKey = seed ^ 0x794f087b4af1L;
            com.intellij.ide.k.r[] results = xe.k();
            Object map = com.jetbrains.codeWithMe.model.k.c(-7052436171731168726L, seed).get(this);
            Object[] getArgs = com.jetbrains.codeWithMe.model.k.a(key);
            Method getMethod = com.jetbrains.codeWithMe.model.k.d(-7001412775886724662L, seed);
            Object found;
            try {
                found = getMethod.invoke(map, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            xS entry = (xS) found;
            com.intellij.ide.k.r[] guard = results;
            xS source;
            Object[] args;
            boolean result;
            IllegalArgumentException failure;
            withArgs: {
                try {
                    source = entry;
                    args = guard;
                    if (seed <= 0L) {
                        break withArgs;
                    }
                    if (args != null) {
                        // A missing entry returns false at once, so in this path the check method
                        // is not invoked on null.
                        if (source == null) {
                            result = false;
                            return result;
                        }
                        source = entry;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                try {
                    args = com.jetbrains.codeWithMe.model.k.a(checkKey);
                } catch (IllegalArgumentException e) {
                    failure = e;
                    throw a(failure);
                }
            }
            try {
                Method checkMethod = com.jetbrains.codeWithMe.model.k.d(-7058199191390781626L, seed);
                xS receiver = source;
                Object[] callArgs = args;
                try {
                    result = (Boolean) checkMethod.invoke(receiver, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (guard == null) {
                    return result;
                }
                if (!result) {
                    result = false;
                    return result;
                }
                return true;
            } catch (IllegalArgumentException e) {
                failure = e;
            }
            throw a(failure);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a Collection for key, and unlike the other lookups it casts the value found to xO.
     * The result comes from a method on that xO; when none is found and xe.k() is non-null, a
     * no-argument static method supplies a List instead. For a positive seed, a null result
     * triggers a static call with argument 2 before it is returned.
     */
    @Override
    @NotNull
    public Collection x(com.intellij.ide.k.Q key, char line, long seed) {
        try {
            long combined = (long) line << 48 | seed << 16 >>> 16;
            long listKey = combined ^ 0x2ec2c3841c26L;
            com.intellij.ide.k.r[] results = xe.k();
            Object map = com.jetbrains.codeWithMe.model.k.c(-2056263169076400260L, combined).get(this);
            Object[] getArgs = com.jetbrains.codeWithMe.model.k.a(key);
            Method getMethod = com.jetbrains.codeWithMe.model.k.d(-2052545161224676196L, combined);
            Object found;
            try {
                found = getMethod.invoke(map, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            xO presenter = (xO) found;
            com.intellij.ide.k.r[] guard = results;
            Collection result;
            resolve: {
                xO source;
                Object[] listArgs;
                withArgs: {
                    withSource: {
                        try {
                            source = presenter;
                            listArgs = guard;
                            if (seed < 0L) {
                                break withArgs;
                            }
                            if (listArgs == null) {
                                break withSource;
                            }
                            if (source != null) {
                                source = presenter;
                                break withSource;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        // Reached only when xe.k() is non-null and no xO was found. break resolve
                        // then skips the call on the xO entirely.
                        Object[] emptyArgs = com.jetbrains.codeWithMe.model.k.d();
                        Method emptyMethod = com.jetbrains.codeWithMe.model.k.d(-2042187814415201659L, combined);
                        try {
                            result = (List) emptyMethod.invoke(null, emptyArgs);
                            break resolve;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    listArgs = com.jetbrains.codeWithMe.model.k.a(listKey);
                }
                Method listMethod = com.jetbrains.codeWithMe.model.k.d(-2067918451762743909L, combined);
                xO receiver = source;
                Object[] args = listArgs;
                try {
                    result = (Collection) listMethod.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                // Only a positive seed runs this null check, so with a seed of zero a null result
                // is returned without the extra call.
                if (seed > 0L && result == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.k.a(2);
                    Method reportMethod = com.jetbrains.codeWithMe.model.k.d(-2057697754714237017L, combined);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a name for key. The name is first taken from an object that the found xS returns; if
     * that gives null, it comes from a method called on key itself. When xe.k() gives null, the
     * first result is returned even if it is null, and key is not consulted.
     */
    @Override
    public String x(long seed, com.intellij.ide.k.Q key) {
        try {
            // infoKey feeds the xS call, nameKey is split into a char and a 48-bit long for the
            // name call, and fallbackKey goes to the call on key.
            long infoKey = seed ^ 0x30319fea1c12L;
            long nameKey = seed ^ 0x5541b2303412L;
            int nameHigh = (int) (nameKey >>> 48);
            long nameLow = nameKey << 16 >>> 16;
            long fallbackKey = seed ^ 0x53f82dbdab1fL;
            com.intellij.ide.k.r[] results = xe.k();
            String name = null;
            com.intellij.ide.k.r[] guard = results;
            Object map = com.jetbrains.codeWithMe.model.k.c(4094889801726473433L, seed).get(this);
            Object[] getArgs = com.jetbrains.codeWithMe.model.k.a(key);
            Method getMethod = com.jetbrains.codeWithMe.model.k.d(4046117105953425209L, seed);
            Object found;
            try {
                found = getMethod.invoke(map, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            xS entry = (xS) found;
            resolve: {
                xS source;
                Object[] infoArgs;
                withArgs: {
                    try {
                        source = entry;
                        infoArgs = guard;
                        if (seed < 0L) {
                            break withArgs;
                        }
                        // With xe.k() non-null, a missing xS leaves name null, and control jumps
                        // straight to the fallback on key.
                        if (infoArgs != null) {
                            if (source == null) {
                                break resolve;
                            }
                            source = entry;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    infoArgs = com.jetbrains.codeWithMe.model.k.a(infoKey);
                }
                Method infoMethod = com.jetbrains.codeWithMe.model.k.d(4107042360629996580L, seed);
                xS receiver = source;
                Object[] args = infoArgs;
                Object info;
                try {
                    info = infoMethod.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = com.jetbrains.codeWithMe.model.k.a((char) nameHigh, nameLow);
                Method nameMethod = com.jetbrains.codeWithMe.model.k.d(4102896250604193363L, seed);
                try {
                    name = (String) nameMethod.invoke(info, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                if (guard == null) {
                    return result;
                }
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // The fallback uses key as the receiver, so its result depends only on key and the
            // seed and not on any xS.
            Object[] fallbackArgs = com.jetbrains.codeWithMe.model.k.a(fallbackKey);
            Method fallbackMethod = com.jetbrains.codeWithMe.model.k.d(4036130506696868130L, seed);
            try {
                result = (String) fallbackMethod.invoke(key, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * For a non-negative seed, ends by calling a method on this with key and the halves of
     * stateKey and returns that S. Before that, when an xS is found and xe.k() is non-null, the
     * answer is offered to a manager read from this. If the outcome's boolean method returns true,
     * the answer is stored on the entry and two follow-up calls are made on the manager.
     */
    @Override
    public com.intellij.ide.k.S x(com.intellij.ide.k.Q key, com.intellij.ide.k.E answer, long seed) {
        try {
            // Six keys come from the seed, each XOR its own constant. Four of them (apply, store,
            // notify and state) are split into a char holding the top 16 bits and a 48-bit long,
            // to match calls that take those two halves.
            long applyKey = seed ^ 0x58a46e3ad10aL;
            int applyHigh = (int) (applyKey >>> 48);
            long applyLow = applyKey << 16 >>> 16;
            long acceptKey = seed ^ 0x77fdae79f188L;
            long storeKey = seed ^ 0x414d51ae5b30L;
            int storeHigh = (int) (storeKey >>> 48);
            long storeLow = storeKey << 16 >>> 16;
            long notifyKey = seed ^ 0x660aa71b201dL;
            int notifyHigh = (int) (notifyKey >>> 48);
            long notifyLow = notifyKey << 16 >>> 16;
            long refreshKey = seed ^ 0x57a459df3268L;
            long stateKey = seed ^ 0x51d632f3c4d3L;
            int stateHigh = (int) (stateKey >>> 48);
            long stateLow = stateKey << 16 >>> 16;
            com.intellij.ide.k.r[] results = xe.k();
            Object map = com.jetbrains.codeWithMe.model.k.c(-1910476477441414794L, seed).get(this);
            Object[] getArgs = com.jetbrains.codeWithMe.model.k.a(key);
            Method getMethod = com.jetbrains.codeWithMe.model.k.d(-1906758486765102442L, seed);
            Object found;
            try {
                found = getMethod.invoke(map, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            xS entry = (xS) found;
            com.intellij.ide.k.r[] guard = results;
            xI target;
            Object[] stateArgs;
            build: {
                useThis: {
                    update: {
                        try {
                            // When no xS is found for key, the whole update is skipped and control
                            // goes straight to the final call on this.
                            if (entry == null) {
                                break update;
                            }
                            target = this;
                            stateArgs = guard;
                            if (seed < 0L) {
                                break build;
                            }
                            // With xe.k() null the update is also skipped, but the final call
                            // still runs.
                            if (stateArgs == null) {
                                break useThis;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        // This read and the two reads before the follow-up calls use the same
                        // numeric key, so the apply, notify and refresh calls all go to a value
                        // read from the same place.
                        Object manager = com.jetbrains.codeWithMe.model.k.c(-1910815592020870895L, seed).get(target);
                        // The arguments are the char half, the entry, the answer, the 48-bit half
                        // and a trailing null, in that order, so the two key halves sit on either
                        // side of the entry and answer.
                        Object[] applyArgs = com.jetbrains.codeWithMe.model.k.a((char) applyHigh, entry, answer, applyLow, null);
                        Method applyMethod = com.jetbrains.codeWithMe.model.k.d(-1922880568773840799L, seed);
                        S outcome;
                        try {
                            outcome = (S) applyMethod.invoke(manager, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            Object[] acceptArgs = com.jetbrains.codeWithMe.model.k.a(acceptKey);
                            Method acceptMethod = com.jetbrains.codeWithMe.model.k.d(-1892659104828134975L, seed);
                            boolean accepted;
                            try {
                                accepted = (Boolean) acceptMethod.invoke(outcome, acceptArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Only an accepted outcome leads to the three calls: the store on the
                            // entry with true as its last argument, then a manager call with true
                            // and the notify halves, then one with refreshKey. A rejected outcome
                            // makes none of them, and the final call still runs.
                            if (accepted) {
                                Object[] storeArgs = com.jetbrains.codeWithMe.model.k.a(answer, (char) storeHigh, storeLow, true);
                                Method storeMethod = com.jetbrains.codeWithMe.model.k.d(-1912541095663791603L, seed);
                                try {
                                    storeMethod.invoke(entry, storeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The manager is read again here rather than reused, so if the
                                // store call changed the value held there, the notify call is made
                                // on the current one.
                                Object notifyTarget = com.jetbrains.codeWithMe.model.k.c(-1910815592020870895L, seed).get(this);
                                Object[] notifyArgs = com.jetbrains.codeWithMe.model.k.a(true, (char) notifyHigh, notifyLow, null);
                                Method notifyMethod = com.jetbrains.codeWithMe.model.k.d(-1900357578886140482L, seed);
                                try {
                                    notifyMethod.invoke(notifyTarget, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object refreshTarget = com.jetbrains.codeWithMe.model.k.c(-1910815592020870895L, seed).get(this);
                                Object[] refreshArgs = com.jetbrains.codeWithMe.model.k.a(refreshKey);
                                Method refreshMethod = com.jetbrains.codeWithMe.model.k.d(-1922462663650927844L, seed);
                                try {
                                    refreshMethod.invoke(refreshTarget, refreshArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                    }
                    target = this;
                }
                // Every path that reaches this point uses this as the receiver; the arguments are
                // the char half of stateKey, key and its 48-bit half.
                stateArgs = com.jetbrains.codeWithMe.model.k.a((char) stateHigh, key, stateLow);
            }
            Method stateMethod = com.jetbrains.codeWithMe.model.k.d(-1911082172841934147L, seed);
            xI receiver = target;
            Object[] args = stateArgs;
            try {
                // The S from this call is the method's result whether or not the update ran.
                return (com.intellij.ide.k.S) stateMethod.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Gets a collection of E items from a method on this and makes two passes over it, each with
     * its own iterator. With xe.k() non-null, the first pass calls a check on every item and
     * ignores anything that check throws. The second pass resets each element, takes its node and
     * tests it; on a false test it calls a further method on this with key and the element, and
     * then stops. A release call on an object read from this runs once the scan exits through the
     * body block or by throwing.
     */
    @Override
    public void x(com.intellij.ide.k.Q key, long seed) {
        try {
            long listKey = seed ^ 0x49199ab443cdL;
            int listHigh = (int) (listKey >>> 48);
            long listLow = listKey << 16 >>> 16;
            long checkKey = seed ^ 0x46e65ea770e8L;
            long resetKey = seed ^ 0x5fb391388d0aL;
            int resetHigh = (int) (resetKey >>> 48);
            long resetLow = resetKey << 16 >>> 16;
            long nodeKey = seed ^ 0x6994a370c15L;
            int nodeHigh = (int) (nodeKey >>> 48);
            long nodeLow = nodeKey << 16 >>> 16;
            long removeKey = seed ^ 0x79575a9245c7L;
            long releaseKey = seed ^ 0x2ef3034d77afL;
            com.intellij.ide.k.r[] results = xe.k();
            // items comes from a method on this called with key and the two halves of listKey.
            Object[] listArgs = com.jetbrains.codeWithMe.model.k.a(key, (char) listHigh, listLow);
            Method listMethod = com.jetbrains.codeWithMe.model.k.d(-6864475898979629945L, seed);
            Collection items;
            com.intellij.ide.k.r[] guard;
            try {
                items = (Collection) listMethod.invoke(this, listArgs);
                guard = results;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            body: {
                try {
                    Object[] iteratorArgs = com.jetbrains.codeWithMe.model.k.d();
                    Method iteratorMethod = com.jetbrains.codeWithMe.model.k.d(-6899344673384183738L, seed);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // First pass: the outer loop draws one item at a time and the inner loop
                    // handles it. With xe.k() non-null, the inner loop breaks back out after each
                    // item, so every item is checked before the pass ends.
                    while (true) {
                        Object current = iterator;
                        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.k.d();
                        Method hasNextMethod = com.jetbrains.codeWithMe.model.k.d(-6899490794975791801L, seed);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(current, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object next = null;
                        int exhausted;
                        if (hasNext) {
                            Object source = iterator;
                            Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
                            Method nextMethod = com.jetbrains.codeWithMe.model.k.d(-6899401740943713969L, seed);
                            try {
                                next = nextMethod.invoke(source, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            exhausted = 0;
                        } else {
                            exhausted = 1;
                        }
                        while (true) {
                            Object flag = null;
                            int state;
                            setup: {
                                if (exhausted == 0) {
                                    com.intellij.ide.k.E item = (com.intellij.ide.k.E) next;
                                    check: {
                                        // Whatever the check throws is caught and dropped, so a
                                        // failing item does not stop the first pass.
                                        try {
                                            Object[] checkArgs = com.jetbrains.codeWithMe.model.k.a(checkKey);
                                            Method checkMethod = com.jetbrains.codeWithMe.model.k.d(-6875270121081347150L,
                                                    seed);
                                            try {
                                                checkMethod.invoke(item, checkArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable ignored) {
                                            break check;
                                        }
                                        flag = guard;
                                        if (seed < 0L) {
                                            state = 1;
                                            break setup;
                                        }
                                        if (flag == null) {
                                            state = 0;
                                            break setup;
                                        }
                                    }
                                    if (guard == null) {
                                        exhausted = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // After the first pass runs out, a fresh iterator is taken from
                                // the same collection with the same method key, so the second pass
                                // starts again from the first item.
                                Object[] restartArgs = com.jetbrains.codeWithMe.model.k.d();
                                Method restartMethod = com.jetbrains.codeWithMe.model.k.d(-6899344673384183738L, seed);
                                try {
                                    next = (Iterator) restartMethod.invoke(items, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (seed < 0L) {
                                    exhausted = 0;
                                    continue;
                                }
                                iterator = next;
                                state = 0;
                            }
                            // Second pass: state 0 asks hasNext and stores the answer in flag, and
                            // state 1 acts on it. The loop alternates between the two until the
                            // collection is exhausted or an element leads to the call on this.
                            while (true) {
                                InvocationTargetException invocationError;
                                if (state != 0) {
                                    boolean more;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        more = (Boolean) flag;
                                    } catch (InvocationTargetException e) {
                                        invocationError = e;
                                        throw invocationError.getTargetException();
                                    }
                                    if (more) {
                                        Object source = iterator;
                                        Object[] nextArgs = com.jetbrains.codeWithMe.model.k.d();
                                        Method nextMethod = com.jetbrains.codeWithMe.model.k.d(-6899401740943713969L, seed);
                                        Object value;
                                        try {
                                            value = nextMethod.invoke(source, nextArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        com.intellij.ide.k.E element = (com.intellij.ide.k.E) value;
                                        // Each element is reset with the two halves of resetKey
                                        // before its node is taken, so the test sees the element
                                        // as it is after the reset.
                                        Object[] resetArgs = com.jetbrains.codeWithMe.model.k.a((char) resetHigh, resetLow);
                                        Method resetMethod = com.jetbrains.codeWithMe.model.k.d(-6881395419523201830L, seed);
                                        try {
                                            resetMethod.invoke(element, resetArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] nodeGetArgs = com.jetbrains.codeWithMe.model.k.d();
                                        Method nodeMethod = com.jetbrains.codeWithMe.model.k.d(-6881983174918905823L, seed);
                                        com.intellij.x.x.v node;
                                        try {
                                            node = (com.intellij.x.x.v) nodeMethod.invoke(element, nodeGetArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Throwable failure;
                                        failed: {
                                            proceed: {
                                                Throwable cause;
                                                wrapFailure: {
                                                    com.intellij.x.x.v target;
                                                    Object[] testArgs;
                                                    test: {
                                                        withArgs: {
                                                            withNode: {
                                                                Throwable error;
                                                                try {
                                                                    // With xe.k() null the method returns here, without
                                                                    // reaching the release call.
                                                                    if (guard == null) {
                                                                        return;
                                                                    }
                                                                    try {
                                                                        target = node;
                                                                        testArgs = guard;
                                                                        // The node is tested only for a positive seed with
                                                                        // xe.k() non-null and a non-null node. A null node
                                                                        // moves on to the next element without a test.
                                                                        if (seed > 0L) {
                                                                            if (testArgs != null) {
                                                                                if (target != null) {
                                                                                    break withNode;
                                                                                }
                                                                                break proceed;
                                                                            }
                                                                            break withArgs;
                                                                        }
                                                                        break test;
                                                                    } catch (Throwable t) {
                                                                        error = t;
                                                                    }
                                                                } catch (Throwable t) {
                                                                    try {
                                                                        throw a(t);
                                                                    } catch (Throwable wrapped) {
                                                                        error = wrapped;
                                                                    }
                                                                }
                                                                throw a(error);
                                                            }
                                                            target = node;
                                                        }
                                                        try {
                                                            testArgs = com.jetbrains.codeWithMe.model.k.a((char) nodeHigh, nodeLow);
                                                        } catch (Throwable t) {
                                                            cause = t;
                                                            break wrapFailure;
                                                        }
                                                    }
                                                    try {
                                                        Method testMethod = com.jetbrains.codeWithMe.model.k.d(-6885155741335758688L,
                                                                seed);
                                                        com.intellij.x.x.v testTarget = target;
                                                        Object[] testArgsCopy = testArgs;
                                                        boolean matched;
                                                        try {
                                                            matched = (Boolean) testMethod.invoke(testTarget, testArgsCopy);
                                                        } catch (InvocationTargetException e) {
                                                            throw e.getTargetException();
                                                        }
                                                        // A false test leads to a call on this with key, the
                                                        // element and removeKey. Every path after that call
                                                        // leaves the loop, so one call of this method acts
                                                        // on at most the first element that fails the test.
                                                        if (!matched) {
                                                            try {
                                                                Object[] removeArgs = com.jetbrains.codeWithMe.model.k.a(key, element,
                                                                        removeKey);
                                                                Method removeMethod = com.jetbrains.codeWithMe.model.k.d(-6864422213504402610L,
                                                                        seed);
                                                                try {
                                                                    removeMethod.invoke(this, removeArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                if (seed >= 0L) {
                                                                    if (guard == null) {
                                                                        break proceed;
                                                                    }
                                                                    break;
                                                                }
                                                                return;
                                                            } catch (Throwable t) {
                                                                failure = t;
                                                                break failed;
                                                            }
                                                        }
                                                        break proceed;
                                                    } catch (Throwable t) {
                                                        cause = t;
                                                    }
                                                }
                                                try {
                                                    throw a(cause);
                                                } catch (Throwable t) {
                                                    failure = t;
                                                    break failed;
                                                }
                                            }
                                            // An element that passes, or that was skipped for a
                                            // null node, sets state back to 0, so hasNext is asked
                                            // again before the next element is taken.
                                            try {
                                                if (guard == null) {
                                                    break;
                                                }
                                                state = 0;
                                                continue;
                                            } catch (Throwable t) {
                                                failure = t;
                                            }
                                        }
                                        throw a(failure);
                                    }
                                    break;
                                }
                                Object source = iterator;
                                Object[] probeArgs = com.jetbrains.codeWithMe.model.k.d();
                                Method probeMethod = com.jetbrains.codeWithMe.model.k.d(-6899490794975791801L, seed);
                                try {
                                    flag = probeMethod.invoke(source, probeArgs);
                                    state = 1;
                                    continue;
                                } catch (InvocationTargetException e) {
                                    invocationError = e;
                                }
                                throw invocationError.getTargetException();
                            }
                            break body;
                        }
                    }
                } catch (Throwable e) {
                    Object owner = com.jetbrains.codeWithMe.model.k.c(-6864591938314355498L, seed).get(this);
                    Object[] releaseArgs = com.jetbrains.codeWithMe.model.k.a(releaseKey);
                    Method releaseMethod = com.jetbrains.codeWithMe.model.k.d(-6875462589913964837L, seed);
                    try {
                        releaseMethod.invoke(owner, releaseArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    throw e;
                }
            }
            // Reached through break body when the second pass ends; it uses the same field key and
            // method key as the failure path above.
            Object owner = com.jetbrains.codeWithMe.model.k.c(-6864591938314355498L, seed).get(this);
            Object[] releaseArgs = com.jetbrains.codeWithMe.model.k.a(releaseKey);
            Method releaseMethod = com.jetbrains.codeWithMe.model.k.d(-6875462589913964837L, seed);
            try {
                releaseMethod.invoke(owner, releaseArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes a Runnable that calls k(byAction) to a method obtained for the seed on
     * AppExecutorUtil's shared application executor. The seed is used only to obtain that Method;
     * k derives its keys from its own fixed seed.
     */
    @Override
    public void x(long seed, boolean byAction) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures only byAction and this, so nothing from the seed reaches k.
            Object[] args = com.jetbrains.codeWithMe.model.k.a((Runnable) () -> k(byAction));
            Method method = com.jetbrains.codeWithMe.model.k.d(-567964390608969204L, seed);
            try {
                method.invoke(appExecutorService, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Starts a handle from an owner read from this and begins it. When byAction is true, it
     * cancels through the owner. Otherwise it filters through the owner with the static predicate
     * x, passes the filtered result to the apply call, and makes a fail call on the owner if apply
     * returns false. A closing call with a second value read from this follows the filter path,
     * including when that path throws; the cancel path returns without it.
     */
    private void k(boolean byAction) {
        try {
            // A fixed seed, so each call to this method derives the same keys whoever triggered
            // it.
            long seed = 97777886646713L;
            long startKey = seed ^ 0x39ac83c7ea87L;
            long beginKey = seed ^ 0x6ab2de92dd15L;
            long cancelKey = seed ^ 0x5dfbf199bcf5L;
            long filterKey = seed ^ 0x5fb3a5009563L;
            int filterHigh = (int) (filterKey >>> 48);
            long filterLow = filterKey << 16 >>> 16;
            long applyKey = seed ^ 0x2b58009ff914L;
            long failKey = seed ^ 0x55a17638fc93L;
            long finishKey = seed ^ 0x7e79822a5cfbL;
            com.intellij.ide.k.r[] results = xe.k();
            // Every owner read in this method, including the ones cast to xe, uses this same
            // numeric key. The start, cancel, filter, apply, fail and closing calls are therefore
            // all made on a value read from one place.
            Object owner = com.jetbrains.codeWithMe.model.k.c(5766106083500936303L, seed).get(this);
            Object[] startArgs = com.jetbrains.codeWithMe.model.k.a(startKey);
            Method startMethod = com.jetbrains.codeWithMe.model.k.d(5773657393186975476L, seed);
            Object handle;
            try {
                handle = startMethod.invoke(owner, startArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] beginArgs = com.jetbrains.codeWithMe.model.k.a(beginKey);
            Method beginMethod = com.jetbrains.codeWithMe.model.k.d(5773835157926521597L, seed);
            com.intellij.ide.k.r[] guard;
            try {
                // begin is called on the handle returned by start, not on the owner.
                beginMethod.invoke(handle, beginArgs);
                guard = results;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            xe outerRef;
            xI self;
            finish: {
                Throwable failure;
                failed: {
                    boolean success;
                    evaluate: {
                        update: {
                            IllegalArgumentException error;
                            try {
                                success = byAction;
                                if (guard == null) {
                                    break evaluate;
                                }
                                try {
                                    // When byAction is true and xe.k() is non-null, the cancel
                                    // call is the last step: the method returns right after it, so
                                    // no filter, apply or closing call is made.
                                    if (success) {
                                        Object target = com.jetbrains.codeWithMe.model.k.c(5766106083500936303L, seed)
                                                .get(this);
                                        Object[] cancelArgs = com.jetbrains.codeWithMe.model.k.a(cancelKey);
                                        Method cancelMethod = com.jetbrains.codeWithMe.model.k.d(5822047511219953994L, seed);
                                        try {
                                            cancelMethod.invoke(target, cancelArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (guard != null) {
                                            return;
                                        }
                                    }
                                    break update;
                                } catch (IllegalArgumentException e) {
                                    error = e;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw a(e);
                                } catch (IllegalArgumentException wrapped) {
                                    error = wrapped;
                                }
                            }
                            throw a(error);
                        }
                        try {
                            try {
                                outerRef = (xe) com.jetbrains.codeWithMe.model.k.c(5766106083500936303L, seed).get(this);
                                self = this;
                                if (guard == null) {
                                    break finish;
                                }
                                Object target = com.jetbrains.codeWithMe.model.k.c(5766106083500936303L, seed).get(self);
                                // The filter call receives false, the two halves of filterKey and
                                // the static x as a Predicate over v nodes. Its result goes, with
                                // applyKey, to the apply call, whose boolean becomes success.
                                Object[] filterArgs = com.jetbrains.codeWithMe.model.k.a(false, (char) filterHigh, filterLow,
                                        (Predicate<com.intellij.x.x.v>) xI::x);
                                Method filterMethod = com.jetbrains.codeWithMe.model.k.d(5827283399863081152L, seed);
                                Object filtered;
                                try {
                                    filtered = filterMethod.invoke(target, filterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] applyArgs = com.jetbrains.codeWithMe.model.k.a(filtered, applyKey);
                                Method applyMethod = com.jetbrains.codeWithMe.model.k.d(5779353690160364682L, seed);
                                xe receiver = outerRef;
                                try {
                                    success = (Boolean) applyMethod.invoke(receiver, applyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                throw a(e);
                            }
                        } catch (Throwable t) {
                            // A failure in the filter or apply step is saved in failure so that
                            // the closing call can run before it is rethrown.
                            failure = t;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // A false result from apply leads to a fail call on the owner before
                            // the closing call.
                            if (!success) {
                                Object target = com.jetbrains.codeWithMe.model.k.c(5766106083500936303L, seed).get(this);
                                Object[] failArgs = com.jetbrains.codeWithMe.model.k.a(failKey);
                                Method failMethod = com.jetbrains.codeWithMe.model.k.d(5822125333958129783L, seed);
                                try {
                                    failMethod.invoke(target, failArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                    } catch (Throwable t) {
                        failure = t;
                        break failed;
                    }
                    outerRef = (xe) com.jetbrains.codeWithMe.model.k.c(5766106083500936303L, seed).get(this);
                    self = this;
                    break finish;
                }
                // Failure path: the closing call is made with the second value read from this and
                // finishKey, and then the saved Throwable is rethrown unchanged.
                Object target = com.jetbrains.codeWithMe.model.k.c(5766106083500936303L, seed).get(this);
                Object[] finishArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(5765800807014581831L,
                        seed).get(this), finishKey);
                Method finishMethod = com.jetbrains.codeWithMe.model.k.d(5823497704547182904L, seed);
                try {
                    finishMethod.invoke(target, finishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            // Normal path: the same closing call, made on the xe that was read just before leaving
            // the finish block.
            Object[] finishArgs = com.jetbrains.codeWithMe.model.k.a(com.jetbrains.codeWithMe.model.k.c(5765800807014581831L,
                    seed).get(self), finishKey);
            Method finishMethod = com.jetbrains.codeWithMe.model.k.d(5823497704547182904L, seed);
            xe receiver = outerRef;
            try {
                finishMethod.invoke(receiver, finishArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The predicate handed to the filter call in k(boolean). With xe.k() non-null, a node that is
     * not an xg is accepted. An xg is accepted only if a method on it, called with the two halves
     * of checkKey, returns true. With xe.k() null, the instanceof result itself is returned and
     * that method is not called.
     */
    private static boolean x(com.intellij.x.x.v node) {
        try {
            long seed = 22198402765609L;
            long checkKey = seed ^ 0x4ebbf03e20afL;
            int checkHigh = (int) (checkKey >>> 48);
            long checkLow = checkKey << 16 >>> 16;
            com.intellij.ide.k.r[] results = xe.k();
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            evaluate: {
                boolean result;
                try {
                    // A null node is not an instance of xg, so it takes the non-xg branch.
                    result = node instanceof xg;
                    if (results == null) {
                        return result;
                    }
                    if (!result) {
                        result = true;
                        return result;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw a(e);
                    } catch (IllegalArgumentException wrapped) {
                        failure = wrapped;
                        break evaluate;
                    }
                }
                try {
                    try {
                        // The cast cannot fail here, since only an xg node reaches this point.
                        xg custom = (xg) node;
                        Object[] args = com.jetbrains.codeWithMe.model.k.a((char) checkHigh, checkLow);
                        Method method = com.jetbrains.codeWithMe.model.k.d(5956252714280865464L, seed);
                        try {
                            result = (Boolean) method.invoke(custom, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (results == null) {
                            return result;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        break evaluate;
                    }
                    if (result) {
                        result = true;
                        return result;
                    }
                    return false;
                } catch (IllegalArgumentException e) {
                    rethrown = e;
                    throw a(rethrown);
                }
            }
            try {
                throw a(failure);
            } catch (IllegalArgumentException e) {
                rethrown = e;
            }
            throw a(rethrown);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws for a null value where a non-null one was required.
    private static void k(int argumentIndex) {
        // Builds a message for argumentIndex and throws; no path returns normally, so a call ends
        // the caller's flow. With xe.k() non-null, index 1 or 2 gets one template with two format
        // arguments and an IllegalStateException. Any other index gets another template with three
        // arguments and an IllegalArgumentException.
        try {
            long seed = 114043927929032L;
            com.intellij.ide.k.r[] results = xe.k();
            String template;
            pickTemplate: {
                try {
                    switch (argumentIndex) {
                        case 1:
                        case 2:
                            break;
                        default:
                            // Each string piece comes from b with a fixed pair of constants and,
                            // as salt, the low 32 bits of the fixed seed, so a given index always
                            // gets the same text.
                            template = b(-338684880 - -15479, -338684880 - -8965, (int) seed);
                            break pickTemplate;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                template = b(-338684880 - -15478, -338684880 - -15269, (int) seed);
            }
            int size;
            pickSize: {
                IllegalArgumentException error;
                try {
                    size = argumentIndex;
                    if (results == null) {
                        break pickSize;
                    }
                    switch (size) {
                        case 1:
                        case 2:
                            // The argument array has two slots for index 1 or 2 and three
                            // otherwise. String.format ignores any arguments beyond those the
                            // template uses.
                            size = 2;
                            break pickSize;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw a(e);
                    } catch (IllegalArgumentException wrapped) {
                        error = wrapped;
                        throw a(error);
                    }
                }
                try {
                    size = 3;
                    break pickSize;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw a(error);
            }
            Object[] args;
            firstArg: {
                IllegalArgumentException error;
                otherFirstArg: {
                    IllegalArgumentException cause;
                    wrapFirst: {
                        try {
                            args = new Object[size];
                            if (results == null) {
                                break firstArg;
                            }
                            // Index 1 or 2 takes its first argument from a different b entry than
                            // other indexes do.
                            switch (argumentIndex) {
                                case 1:
                                case 2:
                                    break otherFirstArg;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw a(e);
                            } catch (IllegalArgumentException wrapped) {
                                cause = wrapped;
                                break wrapFirst;
                            }
                        }
                        try {
                            try {
                                args[0] = b(-338684880 - -15477, 338684880 - 14006, (int) seed);
                                if (results == null) {
                                    break otherFirstArg;
                                }
                                break firstArg;
                            } catch (IllegalArgumentException e) {
                                cause = e;
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                            throw a(error);
                        }
                    }
                    try {
                        throw a(cause);
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw a(error);
                    }
                }
                try {
                    args[0] = b(-338684880 - -15476, 338684880 - 18394, (int) seed);
                    break firstArg;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw a(error);
            }
            secondArg: {
                IllegalArgumentException error;
                otherSecondArg: {
                    IllegalArgumentException cause;
                    wrapSecond: {
                        try {
                            // Here indexes 1 and 2 part ways: index 1, index 2 and all other
                            // indexes each take the second argument from their own b entry. Only
                            // the other indexes fill a third slot below.
                            switch (argumentIndex) {
                                case 1:
                                    break;
                                case 2:
                                    break otherSecondArg;
                                default:
                                    args[1] = b(-338684880 - -15475, -338684880 - -11583, (int) seed);
                                    if (results == null) {
                                        break;
                                    }
                                    break secondArg;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw a(e);
                            } catch (IllegalArgumentException wrapped) {
                                cause = wrapped;
                                break wrapSecond;
                            }
                        }
                        try {
                            try {
                                args[1] = b(-338684880 - -15474, 338684880 - 5876, (int) seed);
                                if (results == null) {
                                    break otherSecondArg;
                                }
                                break secondArg;
                            } catch (IllegalArgumentException e) {
                                cause = e;
                            }
                        } catch (IllegalArgumentException e) {
                            error = e;
                            throw a(error);
                        }
                    }
                    try {
                        throw a(cause);
                    } catch (IllegalArgumentException e) {
                        error = e;
                        throw a(error);
                    }
                }
                try {
                    args[1] = b(-338684880 - -15473, -338684880 - -26637, (int) seed);
                    break secondArg;
                } catch (IllegalArgumentException e) {
                    error = e;
                }
                throw a(error);
            }
            try {
                switch (argumentIndex) {
                    case 1:
                    case 2:
                        break;
                    default:
                        args[2] = b(-338684880 - -15472, -338684880 - -3380, (int) seed);
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException wrapped) {
                    throw a(wrapped);
                }
            }
            RuntimeException failure;
            build: {
                String message;
                try {
                    message = String.format(template, args);
                    switch (argumentIndex) {
                        case 1:
                        case 2:
                            break;
                        default:
                            // Other indexes throw IllegalArgumentException. Index 1 or 2 falls
                            // through to the IllegalStateException below, which carries the
                            // message formatted the same way.
                            failure = new IllegalArgumentException(message);
                            break build;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                failure = new IllegalStateException(message);
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Returns the given throwable unchanged.
    private static Throwable a(Throwable e) {
        return e;
    }

    // Decodes and caches one entry of the string table.
    private static String b(int id, int mask, int salt) {
        // The slot is id ^ salt ^ 0x706f cut to 16 bits. mask plays no part in choosing the slot,
        // only in the decoding key, so once a slot is cached, a later call that reaches it with a
        // different mask still gets the text decoded with the first mask.
        int index = (id ^ salt ^ 0x706f) & 0xffff;
        // Decoding happens at most once per slot; every later call returns the cached string.
        if (d[index] == null) {
            char[] chars = xI.c[index].toCharArray();
            int shift;
            // The low byte of the first stored character picks a base value from a fixed 256-way
            // table, and that base is subtracted from both key bytes below.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 86;
                    break;
                case 1:
                    shift = 69;
                    break;
                case 2:
                    shift = 3;
                    break;
                case 3:
                    shift = 218;
                    break;
                case 4:
                    shift = 111;
                    break;
                case 5:
                    shift = 25;
                    break;
                case 6:
                    shift = 22;
                    break;
                case 7:
                    shift = 21;
                    break;
                case 8:
                    shift = 227;
                    break;
                case 9:
                    shift = 145;
                    break;
                case 10:
                    shift = 27;
                    break;
                case 11:
                    shift = 88;
                    break;
                case 12:
                    shift = 148;
                    break;
                case 13:
                    shift = 119;
                    break;
                case 14:
                    shift = 30;
                    break;
                case 15:
                    shift = 33;
                    break;
                case 16:
                    shift = 59;
                    break;
                case 17:
                    shift = 73;
                    break;
                case 18:
                    shift = 139;
                    break;
                case 19:
                    shift = 207;
                    break;
                case 20:
                    shift = 199;
                    break;
                case 21:
                    shift = 161;
                    break;
                case 22:
                    shift = 175;
                    break;
                case 23:
                    shift = 42;
                    break;
                case 24:
                    shift = 105;
                    break;
                case 25:
                    shift = 35;
                    break;
                case 26:
                    shift = 138;
                    break;
                case 27:
                    shift = 16;
                    break;
                case 28:
                    shift = 38;
                    break;
                case 29:
                    shift = 54;
                    break;
                case 30:
                    shift = 23;
                    break;
                case 31:
                    shift = 193;
                    break;
                case 32:
                    shift = 46;
                    break;
                case 33:
                    shift = 165;
                    break;
                case 34:
                    shift = 189;
                    break;
                case 35:
                    shift = 1;
                    break;
                case 36:
                    shift = 252;
                    break;
                case 37:
                    shift = 201;
                    break;
                case 38:
                    shift = 223;
                    break;
                case 39:
                    shift = 220;
                    break;
                case 40:
                    shift = 171;
                    break;
                case 41:
                    shift = 244;
                    break;
                case 42:
                    shift = 32;
                    break;
                case 43:
                    shift = 0;
                    break;
                case 44:
                    shift = 185;
                    break;
                case 45:
                    shift = 9;
                    break;
                case 46:
                    shift = 100;
                    break;
                case 47:
                    shift = 229;
                    break;
                case 48:
                    shift = 113;
                    break;
                case 49:
                    shift = 157;
                    break;
                case 50:
                    shift = 103;
                    break;
                case 51:
                    shift = 232;
                    break;
                case 52:
                    shift = 97;
                    break;
                case 53:
                    shift = 153;
                    break;
                case 54:
                    shift = 117;
                    break;
                case 55:
                    shift = 93;
                    break;
                case 56:
                    shift = 80;
                    break;
                case 57:
                    shift = 240;
                    break;
                case 58:
                    shift = 78;
                    break;
                case 59:
                    shift = 114;
                    break;
                case 60:
                    shift = 52;
                    break;
                case 61:
                    shift = 85;
                    break;
                case 62:
                    shift = 135;
                    break;
                case 63:
                    shift = 187;
                    break;
                case 64:
                    shift = 26;
                    break;
                case 65:
                    shift = 248;
                    break;
                case 66:
                    shift = 19;
                    break;
                case 67:
                    shift = 68;
                    break;
                case 68:
                    shift = 87;
                    break;
                case 69:
                    shift = 125;
                    break;
                case 70:
                    shift = 224;
                    break;
                case 71:
                    shift = 154;
                    break;
                case 72:
                    shift = 177;
                    break;
                case 73:
                    shift = 34;
                    break;
                case 74:
                    shift = 202;
                    break;
                case 75:
                    shift = 149;
                    break;
                case 76:
                    shift = 136;
                    break;
                case 77:
                    shift = 208;
                    break;
                case 78:
                    shift = 76;
                    break;
                case 79:
                    shift = 101;
                    break;
                case 80:
                    shift = 77;
                    break;
                case 81:
                    shift = 144;
                    break;
                case 82:
                    shift = 209;
                    break;
                case 83:
                    shift = 226;
                    break;
                case 84:
                    shift = 233;
                    break;
                case 85:
                    shift = 219;
                    break;
                case 86:
                    shift = 147;
                    break;
                case 87:
                    shift = 131;
                    break;
                case 88:
                    shift = 95;
                    break;
                case 89:
                    shift = 179;
                    break;
                case 90:
                    shift = 174;
                    break;
                case 91:
                    shift = 61;
                    break;
                case 92:
                    shift = 2;
                    break;
                case 93:
                    shift = 81;
                    break;
                case 94:
                    shift = 158;
                    break;
                case 95:
                    shift = 194;
                    break;
                case 96:
                    shift = 151;
                    break;
                case 97:
                    shift = 196;
                    break;
                case 98:
                    shift = 90;
                    break;
                case 99:
                    shift = 184;
                    break;
                case 100:
                    shift = 120;
                    break;
                case 101:
                    shift = 18;
                    break;
                case 102:
                    shift = 74;
                    break;
                case 103:
                    shift = 60;
                    break;
                case 104:
                    shift = 198;
                    break;
                case 105:
                    shift = 188;
                    break;
                case 106:
                    shift = 84;
                    break;
                case 107:
                    shift = 250;
                    break;
                case 108:
                    shift = 53;
                    break;
                case 109:
                    shift = 247;
                    break;
                case 110:
                    shift = 6;
                    break;
                case 111:
                    shift = 29;
                    break;
                case 112:
                    shift = 17;
                    break;
                case 113:
                    shift = 170;
                    break;
                case 114:
                    shift = 14;
                    break;
                case 115:
                    shift = 176;
                    break;
                case 116:
                    shift = 43;
                    break;
                case 117:
                    shift = 230;
                    break;
                case 118:
                    shift = 242;
                    break;
                case 119:
                    shift = 167;
                    break;
                case 120:
                    shift = 156;
                    break;
                case 121:
                    shift = 238;
                    break;
                case 122:
                    shift = 216;
                    break;
                case 123:
                    shift = 133;
                    break;
                case 124:
                    shift = 118;
                    break;
                case 125:
                    shift = 162;
                    break;
                case 126:
                    shift = 254;
                    break;
                case 127:
                    shift = 182;
                    break;
                case 128:
                    shift = 65;
                    break;
                case 129:
                    shift = 200;
                    break;
                case 130:
                    shift = 183;
                    break;
                case 131:
                    shift = 56;
                    break;
                case 132:
                    shift = 63;
                    break;
                case 133:
                    shift = 58;
                    break;
                case 134:
                    shift = 71;
                    break;
                case 135:
                    shift = 134;
                    break;
                case 136:
                    shift = 197;
                    break;
                case 137:
                    shift = 205;
                    break;
                case 138:
                    shift = 246;
                    break;
                case 139:
                    shift = 31;
                    break;
                case 140:
                    shift = 214;
                    break;
                case 141:
                    shift = 251;
                    break;
                case 142:
                    shift = 64;
                    break;
                case 143:
                    shift = 4;
                    break;
                case 144:
                    shift = 228;
                    break;
                case 145:
                    shift = 132;
                    break;
                case 146:
                    shift = 108;
                    break;
                case 147:
                    shift = 110;
                    break;
                case 148:
                    shift = 173;
                    break;
                case 149:
                    shift = 236;
                    break;
                case 150:
                    shift = 98;
                    break;
                case 151:
                    shift = 169;
                    break;
                case 152:
                    shift = 94;
                    break;
                case 153:
                    shift = 115;
                    break;
                case 154:
                    shift = 159;
                    break;
                case 155:
                    shift = 213;
                    break;
                case 156:
                    shift = 44;
                    break;
                case 157:
                    shift = 70;
                    break;
                case 158:
                    shift = 143;
                    break;
                case 159:
                    shift = 79;
                    break;
                case 160:
                    shift = 255;
                    break;
                case 161:
                    shift = 192;
                    break;
                case 162:
                    shift = 41;
                    break;
                case 163:
                    shift = 122;
                    break;
                case 164:
                    shift = 51;
                    break;
                case 165:
                    shift = 221;
                    break;
                case 166:
                    shift = 55;
                    break;
                case 167:
                    shift = 186;
                    break;
                case 168:
                    shift = 10;
                    break;
                case 169:
                    shift = 142;
                    break;
                case 170:
                    shift = 212;
                    break;
                case 171:
                    shift = 104;
                    break;
                case 172:
                    shift = 231;
                    break;
                case 173:
                    shift = 249;
                    break;
                case 174:
                    shift = 253;
                    break;
                case 175:
                    shift = 239;
                    break;
                case 176:
                    shift = 166;
                    break;
                case 177:
                    shift = 112;
                    break;
                case 178:
                    shift = 191;
                    break;
                case 179:
                    shift = 204;
                    break;
                case 180:
                    shift = 47;
                    break;
                case 181:
                    shift = 181;
                    break;
                case 182:
                    shift = 67;
                    break;
                case 183:
                    shift = 178;
                    break;
                case 184:
                    shift = 45;
                    break;
                case 185:
                    shift = 96;
                    break;
                case 186:
                    shift = 163;
                    break;
                case 187:
                    shift = 245;
                    break;
                case 188:
                    shift = 225;
                    break;
                case 189:
                    shift = 241;
                    break;
                case 190:
                    shift = 57;
                    break;
                case 191:
                    shift = 121;
                    break;
                case 192:
                    shift = 128;
                    break;
                case 193:
                    shift = 141;
                    break;
                case 194:
                    shift = 39;
                    break;
                case 195:
                    shift = 243;
                    break;
                case 196:
                    shift = 137;
                    break;
                case 197:
                    shift = 72;
                    break;
                case 198:
                    shift = 150;
                    break;
                case 199:
                    shift = 49;
                    break;
                case 200:
                    shift = 172;
                    break;
                case 201:
                    shift = 237;
                    break;
                case 202:
                    shift = 190;
                    break;
                case 203:
                    shift = 127;
                    break;
                case 204:
                    shift = 211;
                    break;
                case 205:
                    shift = 234;
                    break;
                case 206:
                    shift = 206;
                    break;
                case 207:
                    shift = 130;
                    break;
                case 208:
                    shift = 116;
                    break;
                case 209:
                    shift = 140;
                    break;
                case 210:
                    shift = 50;
                    break;
                case 211:
                    shift = 146;
                    break;
                case 212:
                    shift = 222;
                    break;
                case 213:
                    shift = 235;
                    break;
                case 214:
                    shift = 180;
                    break;
                case 215:
                    shift = 20;
                    break;
                case 216:
                    shift = 28;
                    break;
                case 217:
                    shift = 15;
                    break;
                case 218:
                    shift = 155;
                    break;
                case 219:
                    shift = 40;
                    break;
                case 220:
                    shift = 152;
                    break;
                case 221:
                    shift = 89;
                    break;
                case 222:
                    shift = 160;
                    break;
                case 223:
                    shift = 11;
                    break;
                case 224:
                    shift = 92;
                    break;
                case 225:
                    shift = 124;
                    break;
                case 226:
                    shift = 106;
                    break;
                case 227:
                    shift = 13;
                    break;
                case 228:
                    shift = 75;
                    break;
                case 229:
                    shift = 5;
                    break;
                case 230:
                    shift = 168;
                    break;
                case 231:
                    shift = 82;
                    break;
                case 232:
                    shift = 210;
                    break;
                case 233:
                    shift = 12;
                    break;
                case 234:
                    shift = 217;
                    break;
                case 235:
                    shift = 91;
                    break;
                case 236:
                    shift = 37;
                    break;
                case 237:
                    shift = 164;
                    break;
                case 238:
                    shift = 83;
                    break;
                case 239:
                    shift = 129;
                    break;
                case 240:
                    shift = 102;
                    break;
                case 241:
                    shift = 126;
                    break;
                case 242:
                    shift = 24;
                    break;
                case 243:
                    shift = 62;
                    break;
                case 244:
                    shift = 203;
                    break;
                case 245:
                    shift = 8;
                    break;
                case 246:
                    shift = 123;
                    break;
                case 247:
                    shift = 48;
                    break;
                case 248:
                    shift = 99;
                    break;
                case 249:
                    shift = 109;
                    break;
                case 250:
                    shift = 7;
                    break;
                case 251:
                    shift = 107;
                    break;
                case 252:
                    shift = 66;
                    break;
                case 253:
                    shift = 36;
                    break;
                case 254:
                    shift = 215;
                    break;
                default:
                    shift = 195;
                    break;
            }
            int base = shift;
            int mixed;
            // evenKey is the low byte of mask ^ salt minus base, wrapped into 0..255. For example,
            // with mask ^ salt = 0x1234 and a base of 0x40, evenKey = 0x34 - 0x40 = -12, which
            // becomes 244, and oddKey = 0x12 - 0x40 = -46, which becomes 210.
            int evenKey = ((mixed = mask ^ salt) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // oddKey uses the second byte of mask ^ salt in the same way; the 0xffff mask drops
            // every bit above 16 first.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions are XORed with evenKey and odd positions with oddKey, so the two
            // interleaved halves of the string use separate running keys.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    // After each step the key is rotated right by 3 within 8 bits, XORed with the
                    // character just produced, and kept to 8 bits. For evenKey 0x10 the rotation
                    // gives 0x02, and a produced character 0x41 makes the next key 0x43. Each
                    // position therefore depends on every earlier position of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning makes equal texts share one String instance. Storing the result in d, not
            // c, leaves the stored form in c untouched.
            d[index] = new String(chars).intern();
        }
        return d[index];
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so nothing is checked and the
        // original throwable propagates unchanged. The RuntimeException return type only lets
        // callers write throw sneakyThrow(t); the method never returns normally.
        throw (T) thrown;
    }
}
