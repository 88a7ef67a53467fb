/*
 * Keeps a set of s1 items for an outer qD and answers per-session queries against containers read
 * from this instance: each query looks up a Y session and builds a K, a boolean, a String or a
 * Collection from the s1 or sn it finds. Field reads and calls on these objects go through m
 * lookups, each keyed by a fixed 64-bit constant plus a long key. Callers pass that key whole or
 * split into an int, a byte and an int, and some methods fix it as a constant. The void q overload
 * makes two passes over a session's N entries and then makes a release call. q(boolean, long)
 * hands s(boolean) to the application executor, and s(boolean) works between a call on a state
 * object and a release call on the qD it reads. Exceptions raised inside reflective calls are
 * unwrapped to their cause and rethrown unchecked through rethrow$, and s(int) builds and throws
 * an IllegalArgumentException or IllegalStateException by kind, which the constructor uses for a
 * null handle.
 */
package com.intellij.ide.q.I;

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
 * Instances are bound to a qD through this$0 and pass the same outer and a project id to q5; I, x,
 * U and M are final, so they are set once at construction and not reassigned in this class.
 */
final class qf extends q5 implements com.intellij.ide.q.q.qw {
    private final com.intellij.ide.q.Y I;
    /**
     * The constructor enforces this annotation itself: a null handle argument makes it call s(0),
     * which throws, before the superclass constructor runs.
     */
    @NotNull
    private final com.intellij.ide.q.q.q8 x;
    private final com.intellij.ide.q.a U;
    /**
     * Created empty for each instance; as a HashMap it allows a null key and returns null for an
     * absent one, so a lookup with a Y that was never stored yields null rather than an exception.
     */
    private final Map<com.intellij.ide.q.Y, s1> M = new HashMap<>();
    /**
     * Outer qD, assigned in the constructor before super(...) is invoked with that same outer
     * instance.
     */
    final qD this$0;
    /**
     * Filled once by the static initializer; b reads c[slot] only while d[slot] is still null, so
     * after a slot's first use its raw entry in c is not read again.
     */
    private static final String[] c;
    /**
     * Allocated with 8 slots, the same size as the table built for c, so a slot index that is
     * valid for one array is valid for the other.
     */
    private static final String[] d;

    // unpacks the encrypted string table into c; d caches decoded entries
    static {
        // A capacity of 8 bounds the number of chunks: each decoded chunk takes the next free slot
        // through count++, and a ninth chunk would raise ArrayIndexOutOfBoundsException.
        String[] table = new String[8];
        int count = 0;
        // First packed source; packedLength is measured from the same literal and bounds the chunk
        // walk, which stops once offset reaches or passes that length.
        String packed = "";
        int packedLength = ""
                .length();
        // Length of the first chunk, which carries no length prefix; after each chunk, the char at
        // the next offset gives the length of the following chunk. Example: with a first length of
        // 3, the chunk spans offsets 0 to 2, the char at offset 3 is the next length, and that
        // chunk starts at offset 4.
        char chunkLength = '>';
        // Starts at -1 because each chunk setup increments offset before calling substring, so the
        // first chunk begins at 0.
        int offset = -1;
        unpack: while (true) {
            // XOR seed for chunks of the first source; chunks of the second source use 71, which
            // is set before the restart further down.
            int seed = 70;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // Stage -1 marks the first source and reaches the switch below as mode, where it
            // selects the default branch; stage 0 marks the second source and selects case 0, the
            // only branch that publishes the table.
            int stage = -1;
            while (true) {
                int mode = stage;
                int modeCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int ready;
                // A chunk longer than one char starts with ready set, so control passes once
                // through the end-of-chunk test, which fails while index is 0, before the first
                // char is decoded.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    // With ready set, the code tests whether index has reached the chunk length;
                    // if not, it clears ready and falls through to decode one more char, so test
                    // and decode alternate until the chunk is done.
                    if (ready != 0) {
                        int limitBefore = limit;
                        char[] bufferBefore = buffer;
                        int keyBefore = key;
                        limit = limitBefore;
                        if (limitBefore <= index) {
                            // The decoded chunk is interned, so equal strings that come from
                            // different chunks share one instance.
                            String decoded = new String(buffer).intern();
                            int limitAfter = limit;
                            switch (mode) {
                                case 0:
                                    // Second-source branch: store the chunk, and if chars remain,
                                    // read the next length and leave the switch to set up that
                                    // chunk with seed 71.
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // Publishing happens only here, after the last chunk of the
                                    // second source, so c and d keep their default null until the
                                    // whole table is built.
                                    c = table;
                                    d = new String[8];
                                    break unpack;
                                default:
                                    // First-source branch: store the chunk, and while chars
                                    // remain, restart the outer loop, which applies seed 70 and
                                    // stage -1 again to the next chunk.
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue unpack;
                                    }
                                    // First source exhausted: switch to the second source and its
                                    // own length, with a first chunk of 26 chars and offset reset
                                    // to -1 so the increment below lands on 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            // Setup for the next chunk of the second source; stage 0 makes the
                            // restarted decode loop take case 0 of the switch.
                            seed = 71;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            // Leaves the innermost loop so the middle loop rebuilds chars, index
                            // and key from the new chunk.
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    // Decodes chars[index] in place: the char is XOR'd with the seed combined with
                    // a salt chosen by index % 7, and index then advances.
                    int mask = key;
                    char[] source = buffer;
                    int position = index;
                    while (true) {
                        char[] target = source;
                        int slot = position;
                        int maskValue = mask;
                        char current = source[position];
                        int salt;
                        // The salt cycles with period 7 over chunk positions. Example: at index 9,
                        // 9 % 7 is 2, so the salt is 45, and with seed 70 the char is XOR'd with
                        // 70 ^ 45, which is 107.
                        switch (index % 7) {
                            case 0:
                                salt = 77;
                                break;
                            case 1:
                                salt = 83;
                                break;
                            case 2:
                                salt = 45;
                                break;
                            case 3:
                                salt = 55;
                                break;
                            case 4:
                                salt = 25;
                                break;
                            case 5:
                                salt = 120;
                                break;
                            default:
                                salt = 125;
                                break;
                        }
                        target[slot] = (char) (current ^ (maskValue ^ salt));
                        index++;
                        // A non-zero seed sends control back to the end-of-chunk test after each
                        // decoded char.
                        if (key != 0) {
                            ready = 1;
                            break;
                        }
                        mask = key;
                        source = buffer;
                        position = key;
                    }
                }
            }
        }
    }

    // members are reached through keyed reflective lookups in com.jetbrains.codeWithMe.model.m
    qf(qD outer, @NotNull com.intellij.ide.q.Y session, com.intellij.ide.q.q.q8 handle,
            @NlsContexts.DetailedDescription com.intellij.ide.q.a callback, String projectId, long key) {
        // Derived once from the caller's key by a fixed XOR and reused as the sole argument of the
        // id call made on each item.
        long itemKey = key ^ 0x1b2e49d09c96L;
        // The loop below repeats only while this guard array is non-null; with a null guard, at
        // most one item is processed before the constructor returns.
        int[] guard = qD.q_19();
        // The null check runs before super(...), so with a null handle s(0) throws and no
        // superclass construction takes place.
        if (handle == null) {
            s(0);
        }
        // Set before the superclass constructor receives the same outer instance together with
        // projectId.
        this$0 = outer;
        super(outer, projectId);
        try {
            I = session;
            x = handle;
            U = callback;
            // This object is read from the outer qD, not from this; an Iterator is then obtained
            // from it through a no-argument reflective call.
            Object existing = com.jetbrains.codeWithMe.model.m.c(7686474190492867462L, key).get(outer);
            Object[] noArgs = com.jetbrains.codeWithMe.model.m.d();
            Method iteratorMethod = com.jetbrains.codeWithMe.model.m.d(7666615418963135174L, key);
            Iterator iterator;
            // Each reflective call unwraps InvocationTargetException and rethrows its target, so
            // the exception raised inside the invoked method, not the reflection wrapper, reaches
            // the final catch and leaves through rethrow$.
            try {
                iterator = (Iterator) iteratorMethod.invoke(existing, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Iterates until hasNext reports false; that return ends the constructor with the
            // instance fully initialized.
            do {
                Object[] hasNextArgs = com.jetbrains.codeWithMe.model.m.d();
                Method hasNextMethod = com.jetbrains.codeWithMe.model.m.d(7667004177950623878L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = com.jetbrains.codeWithMe.model.m.d();
                Method nextMethod = com.jetbrains.codeWithMe.model.m.d(7667085940181238353L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each element is cast to s1, and its id comes from a call on the item itself with
                // itemKey.
                s1 item = (s1) next;
                // The storage target is read from this, not from the outer object, and it is read
                // again for each item.
                Object target = com.jetbrains.codeWithMe.model.m.c(7701253828646570338L, key).get(this);
                Object[] keyArgs = com.jetbrains.codeWithMe.model.m.a(itemKey);
                Method keyMethod = com.jetbrains.codeWithMe.model.m.d(7685204541073506745L, key);
                Object itemId;
                try {
                    itemId = keyMethod.invoke(item, keyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The id and the item are passed together as the two arguments of the storing call
                // on the target.
                Object[] putArgs = com.jetbrains.codeWithMe.model.m.a(itemId, item);
                Method putMethod = com.jetbrains.codeWithMe.model.m.d(7666705837555575523L, key);
                try {
                    putMethod.invoke(target, putArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } while (guard != null);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the Y held by this instance, read through the m lookup for the reassembled key. When
     * that value is null and the guard is non-null, the method instead returns the result of a
     * reflective call on this that receives the fallback key parts. With a null guard the stored
     * value is returned as is, null included.
     */
    @Override
    public com.intellij.ide.q.Y s(int keyHigh, byte keyMid, int keyLow) {
        try {
            // Reassembles a 64-bit key: keyHigh fills bits 32 to 63, the byte keyMid fills bits 24
            // to 31, and the low 24 bits of keyLow fill bits 0 to 23, so the top 8 bits of keyLow
            // are dropped. Example: parts 1, 2 and 3 give 0x102000003.
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // The fallback key is split back into the same layout: bits 32 to 63, bits 24 to 31,
            // and bits 0 to 23. Splitting 0x102000003 this way yields 1, 2 and 3, the inverse of
            // the assembly above.
            long fallbackKey = key ^ 0xb04e6aa1cd4L;
            int fallbackHigh = (int) (fallbackKey >>> 32);
            int fallbackMid = (int) (fallbackKey << 32 >>> 56);
            int fallbackLow = (int) (fallbackKey << 40 >>> 40);
            // The guard decides below whether a null stored value is returned directly or replaced
            // by the fallback call.
            int[] guard = qD.q_19();
            com.intellij.ide.q.Y current = (com.intellij.ide.q.Y) com.jetbrains.codeWithMe.model.m.c(3148702014008629767L, key)
                    .get(this);
            int[] guardCopy = guard;
            com.intellij.ide.q.Y result;
            try {
                result = current;
                // A null guard skips the null test and returns the stored value, even when it is
                // null.
                if (guardCopy == null) {
                    return result;
                }
                if (result != null) {
                    return current;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // The byte cast keeps the low 8 bits of fallbackMid, which matches the byte parameter
            // position that the three-part layout expects.
            Object[] fallbackArgs = com.jetbrains.codeWithMe.model.m.a(fallbackHigh, (byte) fallbackMid, fallbackLow);
            Method fallbackMethod = com.jetbrains.codeWithMe.model.m.d(3148592112043515118L, key);
            try {
                result = (com.intellij.ide.q.Y) fallbackMethod.invoke(this, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Every failure on this path, reflective or not, leaves through rethrow$ unchanged.
            throw rethrow$(thrown);
        }
    }

    @Override
    @NotNull
    public com.intellij.ide.q.q.q8 q_3(int keyHigh, byte keyMid, int keyLow) {
        try {
            // Same three-part key layout as in s(int, byte, int).
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            try {
                com.intellij.ide.q.q.q8 handle = (com.intellij.ide.q.q.q8) com.jetbrains.codeWithMe.model.m.c(3081294312699487327L,
                        key).get(this);
                if (handle == null) {
                    Object[] failArgs = com.jetbrains.codeWithMe.model.m.a(1);
                    Method failMethod = com.jetbrains.codeWithMe.model.m.d(3081335940041620262L, key);
                    try {
                        // Invoked with a null receiver, so the looked-up method has to be static;
                        // Method.invoke throws NullPointerException for an instance method called
                        // on null.
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return handle;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Ignores all three key parts and returns null for every input, so callers get no Y from this
     * implementation.
     */
    @Override
    public com.intellij.ide.q.Y q_5(int keyHigh, byte keyMid, int keyLow) {
        return null;
    }

    /**
     * Reads a container from this, calls a no-argument method on it, and passes that result to a
     * static method whose return value is cast to a raw Collection; the key selects all three
     * lookups.
     */
    @Override
    public Collection q_6(long key) {
        try {
            Object entries = com.jetbrains.codeWithMe.model.m.c(-8898481167945865472L, key).get(this);
            Object[] noArgs = com.jetbrains.codeWithMe.model.m.d();
            Method valuesMethod = com.jetbrains.codeWithMe.model.m.d(-8863802720380963269L, key);
            Object values;
            try {
                values = valuesMethod.invoke(entries, noArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The intermediate result is the only argument of the static call, whose receiver is
            // null.
            Object[] wrapArgs = com.jetbrains.codeWithMe.model.m.a(values);
            Method wrapMethod = com.jetbrains.codeWithMe.model.m.d(-8863914004842277949L, key);
            try {
                return (Collection) wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Finds the s1 registered for the session and builds a K from it, or returns null when the
     * lookup yields null. The K receives the session, a long derived from the key, an N entry
     * obtained from the item, the literal true, and a boolean read from a state object that the
     * item returns.
     */
    @Override
    public com.intellij.ide.q.K q(int keyHigh, byte keyMid, com.intellij.ide.q.Y session, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Four values come from one key by fixed XORs: one is split into three parts for the
            // entry call, two are passed whole to the state and flag calls, and the last goes
            // unchanged into the K constructor.
            long entryKey = key ^ 0x11cb3bfa273aL;
            int entryHigh = (int) (entryKey >>> 32);
            int entryMid = (int) (entryKey << 32 >>> 56);
            int entryLow = (int) (entryKey << 40 >>> 40);
            long stateKey = key ^ 0x2a6802525cf1L;
            long flagKey = key ^ 0x3174f1b9894fL;
            long connectionKey = key ^ 0x7edf58c28801L;
            Object entries = com.jetbrains.codeWithMe.model.m.c(-2458562892121031069L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.m.a(session);
            Method lookupMethod = com.jetbrains.codeWithMe.model.m.d(-2499173716865921946L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The lookup result is cast to s1, so it has to be an s1 or null.
            s1 item = (s1) found;
            try {
                // A null lookup result ends the method with null, before any call on an item.
                if (item != null) {
                    Object[] entryArgs = com.jetbrains.codeWithMe.model.m.a(entryHigh, (byte) entryMid, entryLow);
                    Method entryMethod = com.jetbrains.codeWithMe.model.m.d(-2481382076988003300L, key);
                    com.intellij.ide.q.N entry;
                    try {
                        // The entry comes from a call on the item with the entry key parts, made
                        // before the state call.
                        entry = (com.intellij.ide.q.N) entryMethod.invoke(item, entryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] stateArgs = com.jetbrains.codeWithMe.model.m.a(stateKey);
                    Method stateMethod = com.jetbrains.codeWithMe.model.m.d(-2479109262100588522L, key);
                    Object state;
                    try {
                        // The flag is read from the object returned by the state call, not from
                        // the item, so both calls have to succeed before the K can be built.
                        state = stateMethod.invoke(item, stateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] flagArgs = com.jetbrains.codeWithMe.model.m.a(flagKey);
                    Method flagMethod = com.jetbrains.codeWithMe.model.m.d(-2478113876653803334L, key);
                    boolean flag;
                    try {
                        flag = (Boolean) flagMethod.invoke(state, flagArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The fourth argument is the literal true on the only path that builds a K.
                    return new com.intellij.ide.q.K(session, connectionKey, entry, true, flag);
                }
                return null;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Answers whether the session's s1 reports a flag: it looks the item up, returns false when
     * the lookup yields null and the guard is non-null, and otherwise returns the Boolean produced
     * by a call on the item with flagKey.
     */
    @Override
    public boolean q_7(com.intellij.ide.q.Y session, long key) {
        try {
            // flagKey is the only derived value, and it is the sole argument of the flag call.
            long flagKey = key ^ 0xa635b4e5308L;
            int[] guard = qD.q_19();
            Object entries = com.jetbrains.codeWithMe.model.m.c(-1865854645556476519L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.m.a(session);
            Method lookupMethod = com.jetbrains.codeWithMe.model.m.d(-1825242386527815780L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            s1 item = (s1) found;
            int[] guardCopy = guard;
            InvocationTargetException invocationFailure;
            IllegalArgumentException argumentFailure;
            failed: {
                Object value;
                boolean result;
                convert: {
                    try {
                        value = item;
                        if (key < 0L) {
                            break convert;
                        }
                        // With a non-null guard, a missing item ends the method with false before
                        // any call is made on it.
                        if (guardCopy != null) {
                            if (value == null) {
                                result = false;
                                return result;
                            }
                            value = item;
                        }
                    } catch (IllegalArgumentException e) {
                        throw a(e);
                    }
                    try {
                        Object[] flagArgs = com.jetbrains.codeWithMe.model.m.a(flagKey);
                        Method flagMethod = com.jetbrains.codeWithMe.model.m.d(-1845638647507793856L, key);
                        Object receiver = value;
                        try {
                            value = flagMethod.invoke(receiver, flagArgs);
                        } catch (InvocationTargetException e) {
                            invocationFailure = e;
                            break failed;
                        }
                    } catch (IllegalArgumentException e) {
                        argumentFailure = e;
                        throw a(argumentFailure);
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        result = (Boolean) value;
                    } catch (InvocationTargetException e) {
                        invocationFailure = e;
                        break failed;
                    }
                    // A null guard returns the Boolean as is; otherwise the two branches return
                    // the same value, false or true.
                    if (guardCopy == null) {
                        return result;
                    }
                    if (!result) {
                        result = false;
                        return result;
                    }
                    return true;
                } catch (IllegalArgumentException e) {
                    argumentFailure = e;
                    throw a(argumentFailure);
                }
            }
            // A failure captured from the flag call is unwrapped here and rethrown as the
            // exception the invoked method raised.
            try {
                throw invocationFailure.getTargetException();
            } catch (IllegalArgumentException e) {
                argumentFailure = e;
            }
            throw a(argumentFailure);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns the collection tied to the session: it looks up an sn for the session and asks it
     * for its list with the derived key parts, and when no sn is found it takes a list from a
     * static no-argument method. With a positive key, a null result then leads to the static
     * failure call with 2.
     */
    @Override
    @NotNull
    public Collection q(com.intellij.ide.q.Y session, long key) {
        try {
            // listKey is split into the three-part layout for the call on the sn.
            long listKey = key ^ 0x712f235b16a2L;
            int listHigh = (int) (listKey >>> 32);
            int listMid = (int) (listKey << 32 >>> 56);
            int listLow = (int) (listKey << 40 >>> 40);
            int[] guard = qD.q_19();
            // Unlike the other queries, this lookup is expected to yield an sn rather than an s1,
            // as the cast below shows.
            Object routes = com.jetbrains.codeWithMe.model.m.c(-800994864853477536L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.m.a(session);
            Method lookupMethod = com.jetbrains.codeWithMe.model.m.d(-841606024071551643L, key);
            Object found;
            try {
                found = lookupMethod.invoke(routes, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            sn router = (sn) found;
            int[] guardCopy = guard;
            Collection collection;
            resolved: {
                Object value;
                InvocationTargetException failure;
                convert: {
                    query: {
                        try {
                            value = router;
                            if (key <= 0L) {
                                break convert;
                            }
                            // With a null guard, the query call is made on the router whether or
                            // not it was found; with a non-null guard, only a found router is
                            // queried.
                            if (guardCopy == null) {
                                break query;
                            }
                            if (value != null) {
                                value = router;
                                break query;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        // No sn for the session: the result comes from a static method, and the
                        // code casts it to List.
                        Object[] emptyArgs = com.jetbrains.codeWithMe.model.m.d();
                        Method emptyMethod = com.jetbrains.codeWithMe.model.m.d(-823520073072355454L, key);
                        try {
                            collection = (List) emptyMethod.invoke(null, emptyArgs);
                            break resolved;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // The query on the sn receives only the three list key parts; the session is
                    // not passed again.
                    Object[] queryArgs = com.jetbrains.codeWithMe.model.m.a(listHigh, (byte) listMid, listLow);
                    Method queryMethod = com.jetbrains.codeWithMe.model.m.d(-810744893838960663L, key);
                    Object receiver = value;
                    try {
                        value = queryMethod.invoke(receiver, queryArgs);
                    } catch (InvocationTargetException e) {
                        failure = e;
                        throw failure.getTargetException();
                    }
                }
                try {
                    if (false) {
                        throw (InvocationTargetException) null;
                    }
                    collection = (Collection) value;
                    break resolved;
                } catch (InvocationTargetException e) {
                    failure = e;
                }
                throw failure.getTargetException();
            }
            try {
                // Only a positive key enables this null check; the static call with 2 is made
                // before a null result would be returned from a method marked @NotNull.
                if (key > 0L && collection == null) {
                    Object[] failArgs = com.jetbrains.codeWithMe.model.m.a(2);
                    Method failMethod = com.jetbrains.codeWithMe.model.m.d(-800124616533809920L, key);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return collection;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns a String for the session: the name obtained from the session's s1 through a details
     * object when one is available, otherwise the result of a call on the session itself with
     * fallbackKey.
     */
    @Override
    public String q(com.intellij.ide.q.Y session) {
        try {
            // Fixed key, so the three derived keys below have the same values on every call.
            long key = 107799937493841L;
            long detailsKey = key ^ 0x7ab69737ab92L;
            long nameKey = key ^ 0x6deaa8fd7dfdL;
            long fallbackKey = key ^ 0x26b0424fb2b4L;
            int[] guard = qD.q_19();
            // Stays null when no item is found, which sends control to the fallback.
            String name = null;
            Object entries = com.jetbrains.codeWithMe.model.m.c(3063079750115182848L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.m.a(session);
            Method lookupMethod = com.jetbrains.codeWithMe.model.m.d(3040622855052278533L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            s1 item = (s1) found;
            int[] guardCopy = guard;
            lookup: {
                s1 candidate;
                try {
                    candidate = item;
                    // With a non-null guard, a missing item skips the details and name calls; with
                    // a null guard those calls are made on the item regardless.
                    if (guardCopy != null) {
                        if (candidate == null) {
                            break lookup;
                        }
                        candidate = item;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                Object[] detailsArgs = com.jetbrains.codeWithMe.model.m.a(detailsKey);
                Method detailsMethod = com.jetbrains.codeWithMe.model.m.d(3097139109143572341L, key);
                s1 receiver = candidate;
                Object details;
                try {
                    details = detailsMethod.invoke(receiver, detailsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] nameArgs = com.jetbrains.codeWithMe.model.m.a(nameKey);
                Method nameMethod = com.jetbrains.codeWithMe.model.m.d(3097050611962175385L, key);
                try {
                    // The name is read from the object returned by the details call, not from the
                    // item itself.
                    name = (String) nameMethod.invoke(details, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            String result;
            try {
                result = name;
                // A null guard returns the name directly, null included; otherwise a non-null name
                // is returned and only a null one reaches the fallback.
                if (guardCopy == null) {
                    return result;
                }
                if (result != null) {
                    return name;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            Object[] fallbackArgs = com.jetbrains.codeWithMe.model.m.a(fallbackKey);
            Method fallbackMethod = com.jetbrains.codeWithMe.model.m.d(3085711200025291670L, key);
            try {
                // The fallback is invoked on the session, not on this, so its result does not
                // depend on any registered item.
                result = (String) fallbackMethod.invoke(session, fallbackArgs);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Applies an N entry to the session's s1 and returns a K built by a create call on this. With
     * a registered item, a positive key and a non-null guard, the entry first goes through an
     * update call on an object read from this; if the resulting M reports a change, the item is
     * flagged with the entry, and a refresh call and a notify call follow on that same object.
     * Without an item, the method goes straight to the create call with the session and the create
     * key parts.
     */
    @Override
    public com.intellij.ide.q.K q(com.intellij.ide.q.Y session, long key, com.intellij.ide.q.N entry) {
        try {
            // Six values come from one key: updateKey, checkKey, flagKey and refreshKey go whole
            // into their calls, while notifyKey and createKey are split into the three-part
            // layout.
            long updateKey = key ^ 0x22b86b596400L;
            long checkKey = key ^ 0x4336bea82e0dL;
            long flagKey = key ^ 0x3562972dba7bL;
            long refreshKey = key ^ 0x66a733465303L;
            long notifyKey = key ^ 0x5dc26915098aL;
            int notifyHigh = (int) (notifyKey >>> 32);
            int notifyMid = (int) (notifyKey << 32 >>> 56);
            int notifyLow = (int) (notifyKey << 40 >>> 40);
            long createKey = key ^ 0x63962fa8e6cfL;
            int createHigh = (int) (createKey >>> 32);
            int createMid = (int) (createKey << 32 >>> 56);
            int createLow = (int) (createKey << 40 >>> 40);
            int[] guard = qD.q_19();
            // The session's item is looked up in a container read from this, just as in the other
            // query methods.
            Object entries = com.jetbrains.codeWithMe.model.m.c(4264360763969493164L, key).get(this);
            Object[] lookupArgs = com.jetbrains.codeWithMe.model.m.a(session);
            Method lookupMethod = com.jetbrains.codeWithMe.model.m.d(4295947136041626281L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            s1 item = (s1) found;
            int[] guardCopy = guard;
            Object value;
            InvocationTargetException failure;
            convert: {
                create: {
                    update: {
                        try {
                            // A missing item skips the update block and goes straight to the
                            // create call.
                            if (item == null) {
                                break update;
                            }
                            value = this;
                            if (key <= 0L) {
                                break convert;
                            }
                            // A null guard skips the update work but still reaches the create
                            // call.
                            if (guardCopy == null) {
                                break create;
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                        Object host = com.jetbrains.codeWithMe.model.m.c(4264565281344562088L, key).get(value);
                        // The update call receives the item, the entry, a null third argument and
                        // updateKey.
                        Object[] updateArgs = com.jetbrains.codeWithMe.model.m.a(item, entry, null, updateKey);
                        Method updateMethod = com.jetbrains.codeWithMe.model.m.d(4275694226929001799L, key);
                        M outcome;
                        try {
                            // The update result is cast to M, and the check call on it with
                            // checkKey decides whether anything changed.
                            outcome = (M) updateMethod.invoke(host, updateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        try {
                            Object[] checkArgs = com.jetbrains.codeWithMe.model.m.a(checkKey);
                            Method checkMethod = com.jetbrains.codeWithMe.model.m.d(4284909809224261639L, key);
                            boolean changed;
                            try {
                                changed = (Boolean) checkMethod.invoke(outcome, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Only a changed outcome triggers the three follow-up calls; an
                            // unchanged outcome goes straight to the create call.
                            if (changed) {
                                Object[] flagArgs = com.jetbrains.codeWithMe.model.m.a(flagKey, entry, true);
                                Method flagMethod = com.jetbrains.codeWithMe.model.m.d(4269064072690770145L, key);
                                try {
                                    // The item receives flagKey, the entry and the literal true.
                                    flagMethod.invoke(item, flagArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The object under the same constant is read from this again for
                                // each follow-up call instead of reusing host.
                                Object refreshTarget = com.jetbrains.codeWithMe.model.m.c(4264565281344562088L, key).get(this);
                                // The refresh call receives true and null ahead of its derived
                                // key.
                                Object[] refreshArgs = com.jetbrains.codeWithMe.model.m.a(true, null, refreshKey);
                                Method refreshMethod = com.jetbrains.codeWithMe.model.m.d(4279689290515861288L, key);
                                try {
                                    refreshMethod.invoke(refreshTarget, refreshArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object notifyTarget = com.jetbrains.codeWithMe.model.m.c(4264565281344562088L, key).get(this);
                                Object[] notifyArgs = com.jetbrains.codeWithMe.model.m.a(notifyHigh, (byte) notifyMid, notifyLow);
                                Method notifyMethod = com.jetbrains.codeWithMe.model.m.d(4275579036845168548L, key);
                                try {
                                    notifyMethod.invoke(notifyTarget, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                    }
                    // value is reset to this, so the create call runs on this instance on every
                    // path that reaches it.
                    value = this;
                }
                Object[] createArgs = com.jetbrains.codeWithMe.model.m.a(createHigh, (byte) createMid, session, createLow);
                Method createMethod = com.jetbrains.codeWithMe.model.m.d(4263190438736541090L, key);
                Object receiver = value;
                try {
                    value = createMethod.invoke(receiver, createArgs);
                } catch (InvocationTargetException e) {
                    failure = e;
                    throw failure.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                // The created object is cast to K; an object of another type fails here with
                // ClassCastException.
                return (com.intellij.ide.q.K) value;
            } catch (InvocationTargetException e) {
                failure = e;
            }
            throw failure.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Makes two passes over the session's N entries and then a release call. With a non-null guard
     * and a non-negative keyLow, the first pass calls a prepare method on each entry and ignores
     * any Throwable it raises. The second pass uses a fresh iterator: it calls a begin method on
     * each entry, skips entries whose x target is null or whose check on it returns true, and for
     * the first remaining entry makes an update call on this with the session and the entry. A
     * Throwable from the iteration still triggers the release call before it is rethrown.
     */
    @Override
    public void q(int keyHigh, byte keyMid, int keyLow, com.intellij.ide.q.Y session) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            // Six derived values: listKey, prepareKey, beginKey, checkKey and updateKey go whole
            // into their calls, and releaseKey is split into the three-part layout for the release
            // call.
            long listKey = key ^ 0xe5e52daec72L;
            long prepareKey = key ^ 0x56974b290809L;
            long beginKey = key ^ 0x445842df484eL;
            long checkKey = key ^ 0x2c2874aa01c3L;
            long updateKey = key ^ 0x48b12d2623beL;
            long releaseKey = key ^ 0x157344332a34L;
            int releaseHigh = (int) (releaseKey >>> 32);
            int releaseMid = (int) (releaseKey << 32 >>> 56);
            int releaseLow = (int) (releaseKey << 40 >>> 40);
            int[] guard = qD.q_19();
            Object[] listArgs = com.jetbrains.codeWithMe.model.m.a(session, listKey);
            Method listMethod = com.jetbrains.codeWithMe.model.m.d(1770135167852106177L, key);
            Collection collection;
            int[] guardCopy;
            try {
                // The entries come from a reflective call on this with the session and listKey,
                // not from a field read.
                collection = (Collection) listMethod.invoke(this, listArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            iteration: {
                try {
                    Object[] iteratorArgs = com.jetbrains.codeWithMe.model.m.d();
                    Method iteratorMethod = com.jetbrains.codeWithMe.model.m.d(1737401144725405572L, key);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object receiver = iterator;
                        Object[] hasNextArgs = com.jetbrains.codeWithMe.model.m.d();
                        Method hasNextMethod = com.jetbrains.codeWithMe.model.m.d(1735776003530406646L, key);
                        boolean hasMore;
                        try {
                            hasMore = (Boolean) hasNextMethod.invoke(receiver, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // phase 0 means an element was fetched and belongs to the first pass;
                        // phase 1 means the first iterator is exhausted and the second pass
                        // begins.
                        Object element = null;
                        int phase;
                        if (hasMore) {
                            Object source = iterator;
                            Object[] nextArgs = com.jetbrains.codeWithMe.model.m.d();
                            Method nextMethod = com.jetbrains.codeWithMe.model.m.d(1735832764757340193L, key);
                            try {
                                element = nextMethod.invoke(source, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            phase = 0;
                        } else {
                            phase = 1;
                        }
                        while (true) {
                            Object pending = null;
                            int step;
                            prepared: {
                                if (phase == 0) {
                                    com.intellij.ide.q.N entry = (com.intellij.ide.q.N) element;
                                    skipped: {
                                        // A failing prepare call is caught as Throwable and
                                        // abandons only that entry, so one failing entry does not
                                        // stop the pass.
                                        try {
                                            Object[] prepareArgs = com.jetbrains.codeWithMe.model.m.a(prepareKey);
                                            Method prepareMethod = com.jetbrains.codeWithMe.model.m.d(1795369827100921455L, key);
                                            try {
                                                prepareMethod.invoke(entry, prepareArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable e) {
                                            break skipped;
                                        }
                                        pending = guardCopy;
                                        if (keyLow < 0) {
                                            step = 1;
                                            break prepared;
                                        }
                                        if (pending == null) {
                                            step = 0;
                                            break prepared;
                                        }
                                    }
                                    // A null guard ends the first pass early by switching to phase
                                    // 1; otherwise the break returns to the outer loop to fetch
                                    // the next element.
                                    if (guardCopy == null) {
                                        phase = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // Second pass: a new iterator is taken from the same collection
                                // through the same method constant used for the first one.
                                Object[] restartArgs = com.jetbrains.codeWithMe.model.m.d();
                                Method restartMethod = com.jetbrains.codeWithMe.model.m.d(1737401144725405572L, key);
                                try {
                                    element = (Iterator) restartMethod.invoke(collection, restartArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (keyHigh <= 0) {
                                    phase = 0;
                                    continue;
                                }
                                // The new iterator replaces the first one, and step 0 makes the
                                // loop below probe hasNext before fetching an element.
                                iterator = element;
                                step = 0;
                            }
                            while (true) {
                                InvocationTargetException failure;
                                // step 1 means pending holds the Boolean from the last hasNext
                                // probe; step 0 means a probe is needed first.
                                if (step != 0) {
                                    boolean hasNext;
                                    try {
                                        if (false) {
                                            throw (InvocationTargetException) null;
                                        }
                                        hasNext = (Boolean) pending;
                                    } catch (InvocationTargetException e) {
                                        failure = e;
                                        throw failure.getTargetException();
                                    }
                                    if (hasNext) {
                                        Object source = iterator;
                                        Object[] nextArgs = com.jetbrains.codeWithMe.model.m.d();
                                        Method nextMethod = com.jetbrains.codeWithMe.model.m.d(1735832764757340193L, key);
                                        Object next;
                                        try {
                                            next = nextMethod.invoke(source, nextArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // Each entry receives the begin call and then yields its x
                                        // target, before any test is made on that target.
                                        com.intellij.ide.q.N entry = (com.intellij.ide.q.N) next;
                                        Object[] beginArgs = com.jetbrains.codeWithMe.model.m.a(beginKey);
                                        Method beginMethod = com.jetbrains.codeWithMe.model.m.d(1787352607078360573L, key);
                                        try {
                                            beginMethod.invoke(entry, beginArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] targetArgs = com.jetbrains.codeWithMe.model.m.d();
                                        Method targetMethod = com.jetbrains.codeWithMe.model.m.d(1787653250924181399L, key);
                                        com.intellij.account.I.x target;
                                        try {
                                            target = (com.intellij.account.I.x) targetMethod.invoke(entry, targetArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Throwable problem;
                                        raised: {
                                            advance: {
                                                Throwable error;
                                                wrap: {
                                                    InvocationTargetException callFailure;
                                                    unwrapCall: {
                                                        Object state;
                                                        test: {
                                                            query: {
                                                                present: {
                                                                    Throwable caught;
                                                                    try {
                                                                        // A null guard returns right after the begin call,
                                                                        // without testing the target.
                                                                        if (guardCopy == null) {
                                                                            return;
                                                                        }
                                                                        try {
                                                                            state = target;
                                                                            if (keyHigh > 0) {
                                                                                if (guardCopy != null) {
                                                                                    // A non-null target goes on to the check call; a
                                                                                    // null one moves on to the next entry.
                                                                                    if (state != null) {
                                                                                        break present;
                                                                                    }
                                                                                    break advance;
                                                                                }
                                                                                break query;
                                                                            }
                                                                            break test;
                                                                        } catch (Throwable e) {
                                                                            caught = e;
                                                                        }
                                                                    } catch (Throwable e) {
                                                                        try {
                                                                            throw a(e);
                                                                        } catch (Throwable inner) {
                                                                            caught = inner;
                                                                        }
                                                                    }
                                                                    throw a(caught);
                                                                }
                                                                state = target;
                                                            }
                                                            try {
                                                                Object[] checkArgs = com.jetbrains.codeWithMe.model.m.a(checkKey);
                                                                Method checkMethod = com.jetbrains.codeWithMe.model.m.d(1745640033537207694L,
                                                                        key);
                                                                Object checked = state;
                                                                try {
                                                                    state = checkMethod.invoke(checked, checkArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    callFailure = e;
                                                                    break unwrapCall;
                                                                }
                                                            } catch (Throwable e) {
                                                                error = e;
                                                                break wrap;
                                                            }
                                                        }
                                                        try {
                                                            boolean done;
                                                            try {
                                                                if (false) {
                                                                    throw (InvocationTargetException) null;
                                                                }
                                                                done = (Boolean) state;
                                                            } catch (InvocationTargetException e) {
                                                                callFailure = e;
                                                                break unwrapCall;
                                                            }
                                                            // A false check result selects this entry: the
                                                            // update call runs on this with the session,
                                                            // updateKey and the entry.
                                                            if (!done) {
                                                                try {
                                                                    Object[] updateArgs = com.jetbrains.codeWithMe.model.m.a(session,
                                                                            updateKey, entry);
                                                                    Method updateMethod = com.jetbrains.codeWithMe.model.m.d(1771924491705141567L,
                                                                            key);
                                                                    try {
                                                                        updateMethod.invoke(this, updateArgs);
                                                                    } catch (InvocationTargetException e) {
                                                                        throw e.getTargetException();
                                                                    }
                                                                    // A negative keyMid leaves the loop so that the
                                                                    // release call after the iteration block runs;
                                                                    // otherwise the method returns here at once.
                                                                    if (keyMid < 0) {
                                                                        if (guardCopy == null) {
                                                                            break advance;
                                                                        }
                                                                        break;
                                                                    }
                                                                    return;
                                                                } catch (Throwable e) {
                                                                    problem = e;
                                                                    break raised;
                                                                }
                                                            }
                                                            // A true check result moves on to the next entry
                                                            // without an update call.
                                                            break advance;
                                                        } catch (Throwable e) {
                                                            error = e;
                                                            break wrap;
                                                        }
                                                    }
                                                    try {
                                                        throw callFailure.getTargetException();
                                                    } catch (Throwable e) {
                                                        error = e;
                                                    }
                                                }
                                                try {
                                                    throw a(error);
                                                } catch (Throwable e) {
                                                    problem = e;
                                                    break raised;
                                                }
                                            }
                                            try {
                                                // With a non-null guard, step 0 sends the loop back
                                                // to probe hasNext for the next entry.
                                                if (guardCopy == null) {
                                                    break;
                                                }
                                                step = 0;
                                                continue;
                                            } catch (Throwable e) {
                                                problem = e;
                                            }
                                        }
                                        // A failure collected in the second pass is rethrown from
                                        // here, which leads to the catch that makes the release
                                        // call.
                                        throw a(problem);
                                    }
                                    // hasNext false: the second pass found no entry to update, and
                                    // control leaves the loop for the release call.
                                    break;
                                }
                                Object source = iterator;
                                Object[] probeArgs = com.jetbrains.codeWithMe.model.m.d();
                                Method probeMethod = com.jetbrains.codeWithMe.model.m.d(1735776003530406646L, key);
                                try {
                                    // The probe result is held as an Object in pending and cast to
                                    // Boolean at the top of the loop.
                                    pending = probeMethod.invoke(source, probeArgs);
                                    step = 1;
                                    continue;
                                } catch (InvocationTargetException e) {
                                    failure = e;
                                }
                                throw failure.getTargetException();
                            }
                            break iteration;
                        }
                    }
                } catch (Throwable loopError) {
                    // Release on failure: the same call as on the normal path is made before the
                    // original Throwable is rethrown, which gives the error path the effect of a
                    // finally block.
                    Object releaseTarget = com.jetbrains.codeWithMe.model.m.c(1770072117546024982L, key).get(this);
                    Object[] releaseArgs = com.jetbrains.codeWithMe.model.m.a(releaseHigh, (byte) releaseMid, releaseLow);
                    Method releaseMethod = com.jetbrains.codeWithMe.model.m.d(1795705666038756378L, key);
                    try {
                        releaseMethod.invoke(releaseTarget, releaseArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    throw loopError;
                }
            }
            // Normal-path release: the object read from this under the same constant receives the
            // three release key parts.
            Object releaseTarget = com.jetbrains.codeWithMe.model.m.c(1770072117546024982L, key).get(this);
            Object[] releaseArgs = com.jetbrains.codeWithMe.model.m.a(releaseHigh, (byte) releaseMid, releaseLow);
            Method releaseMethod = com.jetbrains.codeWithMe.model.m.d(1795705666038756378L, key);
            try {
                releaseMethod.invoke(releaseTarget, releaseArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Passes a Runnable that captures immediate and calls s(immediate) as the single argument of a
     * reflective call on the executor service from AppExecutorUtil; what happens to s then depends
     * on that executor call.
     */
    @Override
    public void q(boolean immediate, long key) {
        try {
            // The executor service is fetched from AppExecutorUtil on each call, which gives the
            // platform's shared application pool.
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The cast to Runnable gives the lambda its target type, which it needs because the
            // argument array holds plain Objects.
            Object[] taskArgs = com.jetbrains.codeWithMe.model.m.a((Runnable) () -> s(immediate));
            Method executeMethod = com.jetbrains.codeWithMe.model.m.d(-6743855838169815980L, key);
            try {
                executeMethod.invoke(appExecutorService, taskArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Body of the task queued by q(boolean, long). It reads an object from this, gets a state
     * object from it, and calls that state with lockKey. When immediate is true it then makes a
     * stop call and returns. Otherwise it filters handlers with the static predicate q, schedules
     * the filtered result on the qD, starts the returned job, and makes a fallback call if
     * starting reports false. That path ends with a release call on the qD that carries a value
     * read from this, and a step that fails also triggers that call.
     */
    private void s(boolean immediate) {
        try {
            // Fixed key, so each derived key and split below has the same value on every run.
            long key = 133124964683609L;
            long stateKey = key ^ 0x288700d90a9cL;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 56);
            int stateLow = (int) (stateKey << 40 >>> 40);
            long lockKey = key ^ 0x69952fd1c1bfL;
            long stopKey = key ^ 0x3437a48b8553L;
            long filterKey = key ^ 0x4ef73b4b66a7L;
            long scheduleKey = key ^ 0x25895ac8be7eL;
            long fallbackKey = key ^ 0x28766163d951L;
            long releaseKey = key ^ 0x6b3507dc987bL;
            int releaseHigh = (int) (releaseKey >>> 32);
            int releaseMid = (int) (releaseKey << 32 >>> 56);
            int releaseLow = (int) (releaseKey << 40 >>> 40);
            int[] guard = qD.q_19();
            // The object under 1047913571424179724L is read from this several times below, and it
            // is cast to qD for the schedule and release calls.
            Object host = com.jetbrains.codeWithMe.model.m.c(1047913571424179724L, key).get(this);
            Object[] stateArgs = com.jetbrains.codeWithMe.model.m.a(stateHigh, (byte) stateMid, stateLow);
            Method stateMethod = com.jetbrains.codeWithMe.model.m.d(1077931976231500180L, key);
            Object state;
            try {
                state = stateMethod.invoke(host, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] lockArgs = com.jetbrains.codeWithMe.model.m.a(lockKey);
            Method lockMethod = com.jetbrains.codeWithMe.model.m.d(1077580399726612483L, key);
            int[] guardCopy;
            try {
                // Made before the branch on immediate, so both paths run after this call on the
                // state.
                lockMethod.invoke(state, lockArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            qD owner;
            qf self;
            release: {
                Throwable failure;
                failed: {
                    boolean outcome;
                    check: {
                        schedule: {
                            IllegalArgumentException argumentFailure;
                            try {
                                outcome = immediate;
                                // A null guard skips both branches and goes to the outcome test
                                // with outcome equal to immediate.
                                if (guardCopy == null) {
                                    break check;
                                }
                                try {
                                    // Immediate path: one stop call on the object read from this,
                                    // then, with a non-null guard, a return that does not reach
                                    // the release calls at the end.
                                    if (outcome) {
                                        Object stopTarget = com.jetbrains.codeWithMe.model.m.c(1047913571424179724L, key)
                                                .get(this);
                                        Object[] stopArgs = com.jetbrains.codeWithMe.model.m.a(stopKey);
                                        Method stopMethod = com.jetbrains.codeWithMe.model.m.d(1020009868841252107L, key);
                                        try {
                                            stopMethod.invoke(stopTarget, stopArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (guardCopy != null) {
                                            return;
                                        }
                                    }
                                    break schedule;
                                } catch (IllegalArgumentException e) {
                                    argumentFailure = e;
                                }
                            } catch (IllegalArgumentException e) {
                                try {
                                    throw a(e);
                                } catch (IllegalArgumentException inner) {
                                    argumentFailure = inner;
                                }
                            }
                            throw a(argumentFailure);
                        }
                        try {
                            try {
                                // The cast to qD requires the object read under this constant to
                                // be a qD; the same reference becomes the receiver of the schedule
                                // call.
                                owner = (qD) com.jetbrains.codeWithMe.model.m.c(1047913571424179724L, key).get(this);
                                self = this;
                                if (guardCopy == null) {
                                    break release;
                                }
                                Object filterTarget = com.jetbrains.codeWithMe.model.m.c(1047913571424179724L, key).get(self);
                                // The filter call receives false, the predicate qf::q and
                                // filterKey; what the predicate returns for each handler is
                                // decided by q(x) below.
                                Object[] filterArgs = com.jetbrains.codeWithMe.model.m.a(false,
                                        (Predicate<com.intellij.account.I.x>) qf::q, filterKey);
                                Method filterMethod = com.jetbrains.codeWithMe.model.m.d(1063037443423402636L, key);
                                Object filtered;
                                try {
                                    filtered = filterMethod.invoke(filterTarget, filterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The schedule call receives scheduleKey and the filtered result
                                // and runs on the qD; its return value is the job whose start call
                                // sets outcome.
                                Object[] scheduleArgs = com.jetbrains.codeWithMe.model.m.a(scheduleKey, filtered);
                                Method scheduleMethod = com.jetbrains.codeWithMe.model.m.d(1079036956314735317L, key);
                                qD ownerRef = owner;
                                Object job;
                                try {
                                    job = scheduleMethod.invoke(ownerRef, scheduleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] startArgs = com.jetbrains.codeWithMe.model.m.d();
                                Method startMethod = com.jetbrains.codeWithMe.model.m.d(1019880883224666445L, key);
                                try {
                                    // From here on, outcome reflects the start call rather than
                                    // immediate.
                                    outcome = (Boolean) startMethod.invoke(job, startArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (IllegalArgumentException e) {
                                throw a(e);
                            }
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // A false outcome triggers the fallback call on the object read from
                            // this; on the null-guard path outcome is still immediate, so the
                            // fallback runs when immediate is false.
                            if (!outcome) {
                                Object fallbackTarget = com.jetbrains.codeWithMe.model.m.c(1047913571424179724L, key).get(this);
                                Object[] fallbackArgs = com.jetbrains.codeWithMe.model.m.a(fallbackKey);
                                Method fallbackMethod = com.jetbrains.codeWithMe.model.m.d(1077706994897038906L, key);
                                try {
                                    fallbackMethod.invoke(fallbackTarget, fallbackArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException e) {
                            throw a(e);
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    // Success path: owner and self are set for the release call that follows the
                    // release block.
                    owner = (qD) com.jetbrains.codeWithMe.model.m.c(1047913571424179724L, key).get(this);
                    self = this;
                    break release;
                }
                // Failure path: the release call runs on the same object, with the same parts and
                // the same extra value as on the success path, and the original failure is then
                // rethrown.
                Object releaseTarget = com.jetbrains.codeWithMe.model.m.c(1047913571424179724L, key).get(this);
                Object[] releaseArgs = com.jetbrains.codeWithMe.model.m.a(releaseHigh, (byte) releaseMid, releaseLow,
                        com.jetbrains.codeWithMe.model.m.c(1048667026910486948L, key).get(this));
                Method releaseMethod = com.jetbrains.codeWithMe.model.m.d(1049868917630490609L, key);
                try {
                    releaseMethod.invoke(releaseTarget, releaseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                throw failure;
            }
            // The fourth release argument is read from this under its own constant, after all
            // other work is done.
            Object[] releaseArgs = com.jetbrains.codeWithMe.model.m.a(releaseHigh, (byte) releaseMid, releaseLow,
                    com.jetbrains.codeWithMe.model.m.c(1048667026910486948L, key).get(self));
            Method releaseMethod = com.jetbrains.codeWithMe.model.m.d(1049868917630490609L, key);
            qD ownerRef = owner;
            try {
                releaseMethod.invoke(ownerRef, releaseArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Predicate passed to the filter call in s(boolean). With a non-null guard, a handler that is
     * not a qh, null included, yields true, and a qh yields the Boolean returned by its flag call
     * with flagKey. With a null guard the instanceof result itself is returned, so a handler that
     * is not a qh yields false on that path.
     */
    private static boolean q(com.intellij.account.I.x handler) {
        try {
            long key = 130754585100700L;
            long flagKey = key ^ 0x5a1fe2ffc149L;
            int[] guard = qD.q_19();
            IllegalArgumentException failure;
            IllegalArgumentException rethrown;
            failed: {
                boolean result;
                try {
                    // The instanceof test comes first, so the cast to qh below runs only for real
                    // qh instances.
                    result = handler instanceof qh;
                    if (guard == null) {
                        return result;
                    }
                    if (!result) {
                        result = true;
                        return result;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw a(e);
                    } catch (IllegalArgumentException inner) {
                        failure = inner;
                        break failed;
                    }
                }
                try {
                    try {
                        qh candidate = (qh) handler;
                        Object[] flagArgs = com.jetbrains.codeWithMe.model.m.a(flagKey);
                        // The flag call's only argument is flagKey, which comes from the fixed key
                        // above, so it is the same on every call.
                        Method flagMethod = com.jetbrains.codeWithMe.model.m.d(4406819243326359L, key);
                        try {
                            result = (Boolean) flagMethod.invoke(candidate, flagArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (guard == null) {
                            return result;
                        }
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        break failed;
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
            throw rethrow$(thrown);
        }
    }

    // throws the failure for a null argument (0) or a null result (1, 2)
    private static void s(int kind) {
        // Builds the message and exception for the given kind. Kinds 1 and 2 share a format and a
        // two-element argument array and lead to IllegalStateException; any other kind uses a
        // different format, a three-element array and IllegalArgumentException. Kinds 1 and 2
        // differ only in the string placed in args[1].
        try {
            long key = 23941344165206L;
            int[] guard = qD.q_19();
            String format;
            chosen: {
                try {
                    // Cases 1 and 2 leave the switch and take the shared format below; any other
                    // kind, 0 included, takes the first format.
                    switch (kind) {
                        case 1:
                        case 2:
                            break;
                        default:
                            format = b(-1196406960 - 23945, 1196406960 + (char) -20066, (int) key);
                            break chosen;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                format = b(-1196406960 - 23946, 1196406960 + 23498, (int) key);
            }
            int size;
            sized: {
                IllegalArgumentException failure;
                try {
                    size = kind;
                    if (guard == null) {
                        break sized;
                    }
                    // The array size follows the format: two arguments for kinds 1 and 2, three
                    // for every other kind.
                    switch (size) {
                        case 1:
                        case 2:
                            size = 2;
                            break sized;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException e) {
                    try {
                        throw a(e);
                    } catch (IllegalArgumentException inner) {
                        failure = inner;
                        throw a(failure);
                    }
                }
                try {
                    size = 3;
                    break sized;
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw a(failure);
            }
            Object[] args;
            first: {
                IllegalArgumentException failure;
                alternateFirst: {
                    IllegalArgumentException pending;
                    firstFailed: {
                        try {
                            args = new Object[size];
                            if (guard == null) {
                                break first;
                            }
                            // args[0] depends only on whether kind is 1 or 2: those two share one
                            // string, and other kinds get another.
                            switch (kind) {
                                case 1:
                                case 2:
                                    break alternateFirst;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw a(e);
                            } catch (IllegalArgumentException inner) {
                                pending = inner;
                                break firstFailed;
                            }
                        }
                        try {
                            try {
                                args[0] = b(-1196406960 - 23947, -1196406960 + -(char) -22828, (int) key);
                                if (guard == null) {
                                    break alternateFirst;
                                }
                                break first;
                            } catch (IllegalArgumentException e) {
                                pending = e;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(pending);
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    args[0] = b(-1196406960 - 23948, -1196406960 + -(char) -16343, (int) key);
                    break first;
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw a(failure);
            }
            second: {
                IllegalArgumentException failure;
                alternateSecond: {
                    IllegalArgumentException pending;
                    secondFailed: {
                        try {
                            // args[1] is the one slot where kinds 1 and 2 differ: kind 1 falls
                            // through to one string, kind 2 jumps to another, and other kinds get
                            // a third.
                            switch (kind) {
                                case 1:
                                    break;
                                case 2:
                                    break alternateSecond;
                                default:
                                    args[1] = b(-1196406960 - 23949, -1196406960 + -(char) -30008, (int) key);
                                    if (guard == null) {
                                        break;
                                    }
                                    break second;
                            }
                        } catch (IllegalArgumentException e) {
                            try {
                                throw a(e);
                            } catch (IllegalArgumentException inner) {
                                pending = inner;
                                break secondFailed;
                            }
                        }
                        try {
                            try {
                                args[1] = b(-1196406960 - 23950, 1196406960 + 18799, (int) key);
                                if (guard == null) {
                                    break alternateSecond;
                                }
                                break second;
                            } catch (IllegalArgumentException e) {
                                pending = e;
                            }
                        } catch (IllegalArgumentException e) {
                            failure = e;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(pending);
                    } catch (IllegalArgumentException e) {
                        failure = e;
                        throw a(failure);
                    }
                }
                try {
                    args[1] = b(-1196406960 - 23951, -1196406960 + -(char) -21035, (int) key);
                    break second;
                } catch (IllegalArgumentException e) {
                    failure = e;
                }
                throw a(failure);
            }
            try {
                // Only the three-element array built for kinds other than 1 and 2 gets an args[2].
                switch (kind) {
                    case 1:
                    case 2:
                        break;
                    default:
                        args[2] = b(-1196406960 - 23952, 1196406960 + 22685, (int) key);
                        break;
                }
            } catch (IllegalArgumentException e) {
                try {
                    throw a(e);
                } catch (IllegalArgumentException inner) {
                    throw a(inner);
                }
            }
            RuntimeException exception;
            built: {
                String message;
                try {
                    // String.format ignores surplus arguments; a format that needs more arguments
                    // than supplied raises an IllegalFormatException, which is an
                    // IllegalArgumentException and is rethrown as the same object by the catch
                    // below.
                    message = String.format(format, args);
                    switch (kind) {
                        case 1:
                        case 2:
                            break;
                        default:
                            exception = new IllegalArgumentException(message);
                            break built;
                    }
                } catch (IllegalArgumentException e) {
                    throw a(e);
                }
                exception = new IllegalStateException(message);
            }
            // The method does not return normally: it ends with this throw or with a rethrow of an
            // exception raised while the message was being built.
            throw exception;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // identity hook wrapped around rethrown exceptions
    private static Throwable a(Throwable e) {
        // Returning the same instance keeps the exception's type and stack trace at each throw
        // a(e) site.
        return e;
    }

    // decrypts one entry of the string table and caches it in d
    private static String b(int index, int seedHigh, int seedLow) {
        // Slot index: the call's index is XOR'd with seedLow and a fixed mask, and only the low 16
        // bits are kept. The call sites pass consecutive index values with the same seedLow, so
        // each of them maps to its own slot.
        int slot = (index ^ seedLow ^ 0xffff9491) & 0xffff;
        // A cached slot returns the interned string from an earlier call, so a slot is decoded on
        // its first use and reused after that.
        if (d[slot] != null) return d[slot];
        char[] chars = c[slot].toCharArray();
        int shift;
        // The low byte of the entry's first char selects a base value from this 256-way table; the
        // default case covers 255, the only byte value without its own case.
        switch (chars[0] & 0xff) {
            case 0: {
                shift = 22;
                break;
            }
            case 1: {
                shift = 133;
                break;
            }
            case 2: {
                shift = 197;
                break;
            }
            case 3: {
                shift = 46;
                break;
            }
            case 4: {
                shift = 140;
                break;
            }
            case 5: {
                shift = 53;
                break;
            }
            case 6: {
                shift = 67;
                break;
            }
            case 7: {
                shift = 83;
                break;
            }
            case 8: {
                shift = 107;
                break;
            }
            case 9: {
                shift = 115;
                break;
            }
            case 10: {
                shift = 193;
                break;
            }
            case 11: {
                shift = 54;
                break;
            }
            case 12: {
                shift = 121;
                break;
            }
            case 13: {
                shift = 48;
                break;
            }
            case 14: {
                shift = 11;
                break;
            }
            case 15: {
                shift = 149;
                break;
            }
            case 16: {
                shift = 151;
                break;
            }
            case 17: {
                shift = 205;
                break;
            }
            case 18: {
                shift = 179;
                break;
            }
            case 19: {
                shift = 202;
                break;
            }
            case 20: {
                shift = 248;
                break;
            }
            case 21: {
                shift = 80;
                break;
            }
            case 22: {
                shift = 113;
                break;
            }
            case 23: {
                shift = 131;
                break;
            }
            case 24: {
                shift = 110;
                break;
            }
            case 25: {
                shift = 244;
                break;
            }
            case 26: {
                shift = 178;
                break;
            }
            case 27: {
                shift = 106;
                break;
            }
            case 28: {
                shift = 229;
                break;
            }
            case 29: {
                shift = 86;
                break;
            }
            case 30: {
                shift = 119;
                break;
            }
            case 31: {
                shift = 108;
                break;
            }
            case 32: {
                shift = 29;
                break;
            }
            case 33: {
                shift = 12;
                break;
            }
            case 34: {
                shift = 213;
                break;
            }
            case 35: {
                shift = 0;
                break;
            }
            case 36: {
                shift = 93;
                break;
            }
            case 37: {
                shift = 85;
                break;
            }
            case 38: {
                shift = 153;
                break;
            }
            case 39: {
                shift = 23;
                break;
            }
            case 40: {
                shift = 250;
                break;
            }
            case 41: {
                shift = 186;
                break;
            }
            case 42: {
                shift = 237;
                break;
            }
            case 43: {
                shift = 120;
                break;
            }
            case 44: {
                shift = 166;
                break;
            }
            case 45: {
                shift = 239;
                break;
            }
            case 46: {
                shift = 190;
                break;
            }
            case 47: {
                shift = 14;
                break;
            }
            case 48: {
                shift = 181;
                break;
            }
            case 49: {
                shift = 138;
                break;
            }
            case 50: {
                shift = 26;
                break;
            }
            case 51: {
                shift = 243;
                break;
            }
            case 52: {
                shift = 114;
                break;
            }
            case 53: {
                shift = 136;
                break;
            }
            case 54: {
                shift = 42;
                break;
            }
            case 55: {
                shift = 185;
                break;
            }
            case 56: {
                shift = 122;
                break;
            }
            case 57: {
                shift = 223;
                break;
            }
            case 58: {
                shift = 52;
                break;
            }
            case 59: {
                shift = 78;
                break;
            }
            case 60: {
                shift = 55;
                break;
            }
            case 61: {
                shift = 207;
                break;
            }
            case 62: {
                shift = 254;
                break;
            }
            case 63: {
                shift = 101;
                break;
            }
            case 64: {
                shift = 171;
                break;
            }
            case 65: {
                shift = 150;
                break;
            }
            case 66: {
                shift = 172;
                break;
            }
            case 67: {
                shift = 118;
                break;
            }
            case 68: {
                shift = 226;
                break;
            }
            case 69: {
                shift = 163;
                break;
            }
            case 70: {
                shift = 145;
                break;
            }
            case 71: {
                shift = 247;
                break;
            }
            case 72: {
                shift = 17;
                break;
            }
            case 73: {
                shift = 199;
                break;
            }
            case 74: {
                shift = 1;
                break;
            }
            case 75: {
                shift = 43;
                break;
            }
            case 76: {
                shift = 123;
                break;
            }
            case 77: {
                shift = 45;
                break;
            }
            case 78: {
                shift = 156;
                break;
            }
            case 79: {
                shift = 61;
                break;
            }
            case 80: {
                shift = 168;
                break;
            }
            case 81: {
                shift = 89;
                break;
            }
            case 82: {
                shift = 37;
                break;
            }
            case 83: {
                shift = 158;
                break;
            }
            case 84: {
                shift = 154;
                break;
            }
            case 85: {
                shift = 4;
                break;
            }
            case 86: {
                shift = 201;
                break;
            }
            case 87: {
                shift = 242;
                break;
            }
            case 88: {
                shift = 127;
                break;
            }
            case 89: {
                shift = 69;
                break;
            }
            case 90: {
                shift = 215;
                break;
            }
            case 91: {
                shift = 180;
                break;
            }
            case 92: {
                shift = 81;
                break;
            }
            case 93: {
                shift = 65;
                break;
            }
            case 94: {
                shift = 146;
                break;
            }
            case 95: {
                shift = 191;
                break;
            }
            case 96: {
                shift = 84;
                break;
            }
            case 97: {
                shift = 255;
                break;
            }
            case 98: {
                shift = 91;
                break;
            }
            case 99: {
                shift = 44;
                break;
            }
            case 100: {
                shift = 18;
                break;
            }
            case 101: {
                shift = 220;
                break;
            }
            case 102: {
                shift = 104;
                break;
            }
            case 103: {
                shift = 79;
                break;
            }
            case 104: {
                shift = 164;
                break;
            }
            case 105: {
                shift = 56;
                break;
            }
            case 106: {
                shift = 188;
                break;
            }
            case 107: {
                shift = 230;
                break;
            }
            case 108: {
                shift = 10;
                break;
            }
            case 109: {
                shift = 236;
                break;
            }
            case 110: {
                shift = 124;
                break;
            }
            case 111: {
                shift = 117;
                break;
            }
            case 112: {
                shift = 39;
                break;
            }
            case 113: {
                shift = 196;
                break;
            }
            case 114: {
                shift = 76;
                break;
            }
            case 115: {
                shift = 19;
                break;
            }
            case 116: {
                shift = 169;
                break;
            }
            case 117: {
                shift = 96;
                break;
            }
            case 118: {
                shift = 159;
                break;
            }
            case 119: {
                shift = 27;
                break;
            }
            case 120: {
                shift = 170;
                break;
            }
            case 121: {
                shift = 231;
                break;
            }
            case 122: {
                shift = 252;
                break;
            }
            case 123: {
                shift = 174;
                break;
            }
            case 124: {
                shift = 235;
                break;
            }
            case 125: {
                shift = 87;
                break;
            }
            case 126: {
                shift = 105;
                break;
            }
            case 127: {
                shift = 95;
                break;
            }
            case 128: {
                shift = 142;
                break;
            }
            case 129: {
                shift = 103;
                break;
            }
            case 130: {
                shift = 212;
                break;
            }
            case 131: {
                shift = 38;
                break;
            }
            case 132: {
                shift = 50;
                break;
            }
            case 133: {
                shift = 240;
                break;
            }
            case 134: {
                shift = 28;
                break;
            }
            case 135: {
                shift = 90;
                break;
            }
            case 136: {
                shift = 222;
                break;
            }
            case 137: {
                shift = 129;
                break;
            }
            case 138: {
                shift = 217;
                break;
            }
            case 139: {
                shift = 16;
                break;
            }
            case 140: {
                shift = 102;
                break;
            }
            case 141: {
                shift = 9;
                break;
            }
            case 142: {
                shift = 137;
                break;
            }
            case 143: {
                shift = 216;
                break;
            }
            case 144: {
                shift = 99;
                break;
            }
            case 145: {
                shift = 40;
                break;
            }
            case 146: {
                shift = 112;
                break;
            }
            case 147: {
                shift = 70;
                break;
            }
            case 148: {
                shift = 57;
                break;
            }
            case 149: {
                shift = 155;
                break;
            }
            case 150: {
                shift = 221;
                break;
            }
            case 151: {
                shift = 21;
                break;
            }
            case 152: {
                shift = 20;
                break;
            }
            case 153: {
                shift = 13;
                break;
            }
            case 154: {
                shift = 5;
                break;
            }
            case 155: {
                shift = 253;
                break;
            }
            case 156: {
                shift = 183;
                break;
            }
            case 157: {
                shift = 33;
                break;
            }
            case 158: {
                shift = 160;
                break;
            }
            case 159: {
                shift = 143;
                break;
            }
            case 160: {
                shift = 71;
                break;
            }
            case 161: {
                shift = 189;
                break;
            }
            case 162: {
                shift = 167;
                break;
            }
            case 163: {
                shift = 94;
                break;
            }
            case 164: {
                shift = 111;
                break;
            }
            case 165: {
                shift = 24;
                break;
            }
            case 166: {
                shift = 162;
                break;
            }
            case 167: {
                shift = 195;
                break;
            }
            case 168: {
                shift = 41;
                break;
            }
            case 169: {
                shift = 47;
                break;
            }
            case 170: {
                shift = 210;
                break;
            }
            case 171: {
                shift = 97;
                break;
            }
            case 172: {
                shift = 72;
                break;
            }
            case 173: {
                shift = 148;
                break;
            }
            case 174: {
                shift = 25;
                break;
            }
            case 175: {
                shift = 2;
                break;
            }
            case 176: {
                shift = 7;
                break;
            }
            case 177: {
                shift = 175;
                break;
            }
            case 178: {
                shift = 58;
                break;
            }
            case 179: {
                shift = 88;
                break;
            }
            case 180: {
                shift = 234;
                break;
            }
            case 181: {
                shift = 49;
                break;
            }
            case 182: {
                shift = 219;
                break;
            }
            case 183: {
                shift = 34;
                break;
            }
            case 184: {
                shift = 63;
                break;
            }
            case 185: {
                shift = 238;
                break;
            }
            case 186: {
                shift = 64;
                break;
            }
            case 187: {
                shift = 130;
                break;
            }
            case 188: {
                shift = 75;
                break;
            }
            case 189: {
                shift = 206;
                break;
            }
            case 190: {
                shift = 77;
                break;
            }
            case 191: {
                shift = 74;
                break;
            }
            case 192: {
                shift = 241;
                break;
            }
            case 193: {
                shift = 30;
                break;
            }
            case 194: {
                shift = 214;
                break;
            }
            case 195: {
                shift = 82;
                break;
            }
            case 196: {
                shift = 203;
                break;
            }
            case 197: {
                shift = 73;
                break;
            }
            case 198: {
                shift = 165;
                break;
            }
            case 199: {
                shift = 200;
                break;
            }
            case 200: {
                shift = 139;
                break;
            }
            case 201: {
                shift = 60;
                break;
            }
            case 202: {
                shift = 62;
                break;
            }
            case 203: {
                shift = 245;
                break;
            }
            case 204: {
                shift = 157;
                break;
            }
            case 205: {
                shift = 98;
                break;
            }
            case 206: {
                shift = 125;
                break;
            }
            case 207: {
                shift = 184;
                break;
            }
            case 208: {
                shift = 32;
                break;
            }
            case 209: {
                shift = 132;
                break;
            }
            case 210: {
                shift = 109;
                break;
            }
            case 211: {
                shift = 182;
                break;
            }
            case 212: {
                shift = 173;
                break;
            }
            case 213: {
                shift = 126;
                break;
            }
            case 214: {
                shift = 141;
                break;
            }
            case 215: {
                shift = 6;
                break;
            }
            case 216: {
                shift = 228;
                break;
            }
            case 217: {
                shift = 251;
                break;
            }
            case 218: {
                shift = 144;
                break;
            }
            case 219: {
                shift = 68;
                break;
            }
            case 220: {
                shift = 211;
                break;
            }
            case 221: {
                shift = 128;
                break;
            }
            case 222: {
                shift = 187;
                break;
            }
            case 223: {
                shift = 59;
                break;
            }
            case 224: {
                shift = 218;
                break;
            }
            case 225: {
                shift = 232;
                break;
            }
            case 226: {
                shift = 100;
                break;
            }
            case 227: {
                shift = 92;
                break;
            }
            case 228: {
                shift = 224;
                break;
            }
            case 229: {
                shift = 8;
                break;
            }
            case 230: {
                shift = 249;
                break;
            }
            case 231: {
                shift = 246;
                break;
            }
            case 232: {
                shift = 198;
                break;
            }
            case 233: {
                shift = 227;
                break;
            }
            case 234: {
                shift = 147;
                break;
            }
            case 235: {
                shift = 152;
                break;
            }
            case 236: {
                shift = 233;
                break;
            }
            case 237: {
                shift = 3;
                break;
            }
            case 238: {
                shift = 176;
                break;
            }
            case 239: {
                shift = 194;
                break;
            }
            case 240: {
                shift = 161;
                break;
            }
            case 241: {
                shift = 51;
                break;
            }
            case 242: {
                shift = 116;
                break;
            }
            case 243: {
                shift = 15;
                break;
            }
            case 244: {
                shift = 204;
                break;
            }
            case 245: {
                shift = 134;
                break;
            }
            case 246: {
                shift = 177;
                break;
            }
            case 247: {
                shift = 36;
                break;
            }
            case 248: {
                shift = 225;
                break;
            }
            case 249: {
                shift = 31;
                break;
            }
            case 250: {
                shift = 35;
                break;
            }
            case 251: {
                shift = 208;
                break;
            }
            case 252: {
                shift = 209;
                break;
            }
            case 253: {
                shift = 192;
                break;
            }
            case 254: {
                shift = 66;
                break;
            }
            // Reached only for 255, because the selector is masked to the range 0 to 255 and every
            // smaller value has its own case.
            default: {
                shift = 135;
            }
        }
        int base = shift;
        int mixed;
        // Two 8-bit starting keys come from seedHigh ^ seedLow minus the base, wrapped into 0 to
        // 255: evenKey from bits 0 to 7 and oddKey from bits 8 to 15. Example: with a low byte of
        // 0x05 and a base of 22, 5 - 22 is -17, and adding 256 gives 239.
        int evenKey = ((mixed = seedHigh ^ seedLow) & 0xff) - base;
        if (evenKey < 0) {
            evenKey += 256;
        }
        int oddKey = ((mixed & 0xffff) >>> 8) - base;
        if (oddKey < 0) {
            oddKey += 256;
        }
        // Even and odd positions use separate running keys. Each char is XOR'd with its key, and
        // that key then becomes its 8-bit right rotation by 3 XOR'd with the char just produced.
        // Example: key 0x10 rotates to 0x02, and after producing 0x41 the next key for that parity
        // is 0x43.
        for (int pos = 0; pos < chars.length; pos++) {
            int parity = pos % 2;
            int at = pos;
            char ch = chars[at];
            if (parity == 0) {
                chars[at] = (char) (ch ^ evenKey);
                // The new key is taken from the output char just written, so any error in one char
                // changes every later char of the same parity.
                evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
                chars[at] = (char) (ch ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
        }
        // The result is interned before it is cached, so repeated calls for the slot return the
        // identical String instance.
        d[slot] = new String(chars).intern();
        return d[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and any
        // Throwable, checked ones included, leaves here unchanged; the RuntimeException return
        // type lets callers write throw rethrow$(e) so that Java's flow analysis treats the path
        // as ending.
        throw (T) thrown;
    }
}
