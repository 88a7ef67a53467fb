/*
 * Builds a store of Jr entries from a source read off the outer G when the object is created, and
 * answers per-node questions from it: a node's B state and name, a boolean test, its children, u
 * results, and a two-pass walk over a node's child B items. Nearly every step is a Method or
 * accessor got from rd with a long key, and each key is either XORed with a per-call constant or
 * split into an int plus two shorts that the callee rebuilds. Most methods also read a String[]
 * guard from G.J_19() and choose their branch by whether it is null. J(long, boolean) passes a
 * Runnable that calls h(boolean) to the application executor; h starts the object it gets from the
 * outer G, filters handles with the static predicate J(h) and calls a completion method on the
 * outer object. Exceptions from the reflective calls are unwrapped and rethrown unchecked through
 * sneakyThrow, and broken null contracts end in h(int), which always throws.
 */
package com.intellij.ide.J.a;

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
 * Extends Jz, which gets the same outer G and text first, and implements JN; the overrides below
 * are the public entry points, and the private static helpers h(int), a, b, J(h) and sneakyThrow
 * are shared by all of them.
 */
final class JT extends Jz implements com.intellij.ide.J.m.JN {
    /**
     * Assigned once in the constructor, after the null check on a; being final it never changes
     * for the life of the object.
     */
    private final com.intellij.ide.J.y m;
    @NotNull
    private final com.intellij.ide.J.m.g a;
    private final com.intellij.ide.J.S e;
    /**
     * As a HashMap it holds at most one Jr for each y under equals and hashCode, so a second put
     * with an equal node replaces the first; it starts empty for each new object.
     */
    private final Map<com.intellij.ide.J.y, Jr> D = new HashMap<>();
    /**
     * Enclosing G from the constructor's first argument, set right after the super call and never
     * reassigned.
     */
    final G this$0;
    // encoded string table
    private static final String[] b;
    // decoded string cache, filled lazily by b(int, int, int)
    private static final String[] f;

    // unpacks the encoded string table
    static {
        // Eight slots, the same size as the cache f created at the end, so each decoded entry has
        // a cache cell at the same index.
        String[] decoded = new String[8];
        int count = 0;
        // Two packed streams are read in turn, this one first and then the one installed when it
        // runs out; after each chunk comes one char that gives the length of the next chunk.
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk's length comes from a char literal; every later length is read from
        // the stream itself.
        char chunkLength = '>';
        int offset = -1;
        // Each pass of outer moves past the length char and cuts the next chunk; chunks of the
        // first stream are keyed with seed 43.
        outer: while (true) {
            int seed = 43;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // mode -1 marks the first stream and takes the default case below; mode 0 marks the
            // second stream, and the end of that stream is what installs b and f.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int checkEnd;
                // A chunk of at most one char starts by decoding position 0 instead of checking
                // the end first.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                // Alternates between an end check and decoding one char: checkEnd is set after
                // each decoded char, so index is compared with the chunk length once per char.
                while (true) {
                    if (checkEnd != 0) {
                        int limitRef = limit;
                        char[] bufferRef = buffer;
                        int seedRef = seedCopy;
                        limit = limitRef;
                        // When every char of the chunk is decoded, the buffer becomes an interned
                        // String stored in the next free slot of decoded.
                        if (limitRef <= index) {
                            String value = new String(buffer).intern();
                            int limitRef2 = limit;
                            // Case 0, the second stream, either reads the next length and goes on,
                            // or at the end of the stream publishes decoded as b, creates an empty
                            // f and leaves the initializer.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    b = decoded;
                                    f = new String[8];
                                    break outer;
                                // For the first stream, remaining data loops back through outer;
                                // when it runs out, the second stream and its first length are
                                // installed and the code after the switch starts it with seed 51
                                // and mode 0.
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    // Set to -1 so that the offset++ below lands on index 0 of the
                                    // new stream, the same way the first pass started.
                                    offset = -1;
                                    break;
                            }
                            seed = 51;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        // The chunk is not finished, so the flag is cleared and the next pass
                        // decodes the char at index.
                        checkEnd = 0;
                        continue;
                    }
                    int keySeed = seedCopy;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetRef = target;
                        int positionRef = position;
                        int keySeedRef = keySeed;
                        char original = target[position];
                        int mask;
                        // The mask goes through seven constants by position, so position 7 reuses
                        // position 0's mask and position 8 reuses position 1's; each char is XORed
                        // with seed ^ mask.
                        switch (index % 7) {
                            case 0:
                                mask = 96;
                                break;
                            case 1:
                                mask = 25;
                                break;
                            case 2:
                                mask = 55;
                                break;
                            case 3:
                                mask = 15;
                                break;
                            case 4:
                                mask = 21;
                                break;
                            case 5:
                                mask = 101;
                                break;
                            default:
                                mask = 16;
                                break;
                        }
                        // XOR undoes itself, so applying the same seed ^ mask to a decoded char
                        // would give back the packed one.
                        targetRef[positionRef] = (char) (original ^ (keySeedRef ^ mask));
                        index++;
                        // The only seeds used are 43 and 51, both non-zero, so this branch is
                        // taken after every char and control goes back to the end check.
                        if (seedCopy != 0) {
                            checkEnd = 1;
                            break;
                        }
                        keySeed = seedCopy;
                        target = buffer;
                        position = seedCopy;
                    }
                }
            }
        }
    }

    /**
     * Stores m, a and e, then fills a store on this from a source read off outer. It walks an
     * Iterator got from that source and casts each element to Jr. For each element it calls a
     * method on the entry with key1 split into three parts, and puts the result and the entry into
     * the object read off this with a two-argument call.
     */
    JT(G outer, @NotNull com.intellij.ide.J.y m, long key, com.intellij.ide.J.m.@NlsContexts.DetailedDescription g a,
            @NlsContexts.DetailedDescription com.intellij.ide.J.S e, String text) {
        // Jz gets the same outer and text before any field of this class is set.
        super(outer, text);
        this$0 = outer;
        // key1 is the caller's key XORed with a fixed constant, then split into a high int, a
        // middle 16 bits and a low 16 bits; for example key1 = 0x0000_1234_ABCD_5678 gives high
        // 0x1234, middle 0xABCD (the short -21555) and low 0x5678 (22136).
        long key1 = key ^ 0x4e419a3ed759L;
        int key1High = (int) (key1 >>> 32);
        int key1Mid = (int) (key1 << 32 >>> 48);
        int key1Low = (int) (key1 << 48 >>> 48);
        String[] guard = G.J_19();
        // The check runs before the try block, so a null a throws from h(0) before any field is
        // assigned or any entry is copied.
        if (a == null) {
            h(0);
        }
        try {
            this.m = m;
            this.a = a;
            this.e = e;
            // Entries are copied only here, during construction; later changes to the source are
            // not copied by this constructor.
            Object source = rd.c(8607287166963396537L, key).get(outer);
            Object[] iteratorArgs = rd.d();
            Method iteratorMethod = rd.d(8614420609443258450L, key);
            Iterator iterator;
            try {
                // Method.invoke wraps whatever the callee throws in InvocationTargetException;
                // every call site in this class unwraps it with getTargetException, so callers see
                // the callee's own exception and not the wrapper.
                iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The real exit is the return when the iterator is exhausted; the while (guard !=
            // null) condition also ends the loop after one element when G.J_19() returned null.
            do {
                Object[] hasNextArgs = rd.d();
                Method hasNextMethod = rd.d(8615434917821428829L, key);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (!hasNext) {
                    return;
                }
                Object[] nextArgs = rd.d();
                Method nextMethod = rd.d(8615522630162251922L, key);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // An element of any other type fails this cast with ClassCastException, which ends
                // construction through sneakyThrow.
                Jr entry = (Jr) next;
                // The target store is read again for each element rather than once before the
                // loop.
                Object entries = rd.c(8409198192587745739L, key).get(this);
                Object[] keyArgs = rd.a(key1High, (short) key1Mid, (short) key1Low);
                Method keyMethod = rd.d(8610828821970170240L, key);
                Object entryKey;
                try {
                    // The entry computes its own key from key1's three parts, so the constructor
                    // never picks the keys itself.
                    entryKey = keyMethod.invoke(entry, keyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] putArgs = rd.a(entryKey, entry);
                Method putMethod = rd.d(8611585773447418709L, key);
                try {
                    putMethod.invoke(entries, putArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            } while (guard != null);
        } catch (Throwable thrown) {
            // Rethrows through sneakyThrow, so checked exceptions unwrapped from the reflective
            // calls leave the constructor even though it declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a y read from this if that value is non-null; if it is null, it invokes a method on
     * this with key1 split into three parts and returns that result. With a null guard the read
     * value is returned even when it is null, and the second call is skipped.
     */
    @Override
    public com.intellij.ide.J.y J_5(long key) {
        try {
            long key1 = key ^ 0x32e1345783ccL;
            int key1High = (int) (key1 >>> 32);
            int key1Mid = (int) (key1 << 32 >>> 48);
            int key1Low = (int) (key1 << 48 >>> 48);
            String[] guard = G.J_19();
            com.intellij.ide.J.y cached = (com.intellij.ide.J.y) rd.c(147532184813145650L, key).get(this);
            String[] guardCopy = guard;
            com.intellij.ide.J.y result;
            try {
                result = cached;
                if (guardCopy == null) {
                    return result;
                }
                if (result != null) {
                    return cached;
                }
            } catch (IllegalArgumentException ex) {
                // a returns its argument unchanged, so this throws the same
                // IllegalArgumentException that was caught.
                throw a(ex);
            }
            Object[] resolveArgs = rd.a(key1High, (short) key1Mid, (short) key1Low);
            Method resolveMethod = rd.d(147565990600663887L, key);
            try {
                result = (com.intellij.ide.J.y) resolveMethod.invoke(this, resolveArgs);
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the 64-bit key from its three parts and reads the g value from this. If that value
     * is null it invokes a static method with the code 1 and then returns the value, null
     * included, if that call returns normally.
     */
    @Override
    @NotNull
    public com.intellij.ide.J.m.g J_6(int keyHigh, short keyMid, short keyLow) {
        try {
            // Reverses the caller's split: keyHigh 0x1234, keyMid -21555 (0xABCD) and keyLow
            // 0x5678 rebuild 0x0000_1234_ABCD_5678. Shifting each short left by 48 and then right
            // by 32 or 48 with >>> removes its sign extension, and the shift by 32 pushes out the
            // high int's sign bits.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            try {
                com.intellij.ide.J.m.g value = (com.intellij.ide.J.m.g) rd.c(-8985381204490251456L, key).get(this);
                if (value == null) {
                    Object[] reportArgs = rd.a(1);
                    Method reportMethod = rd.d(-8985111999539898746L, key);
                    try {
                        // A null receiver is how Method.invoke calls a static method; a method
                        // that is not static would throw NullPointerException here.
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return value;
            } catch (IllegalArgumentException ex) {
                throw a(ex);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns null for every key; nothing is looked up or read.
     */
    @Override
    public com.intellij.ide.J.y h(int keyHigh, short keyMid, short keyLow) {
        return null;
    }

    /**
     * Reads the store from this, calls a no-argument method on it, and returns what a static
     * method builds from that result. Callers get the static method's Collection, not the store
     * object.
     */
    @Override
    public Collection J(int keyHigh, short keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            Object entries = rd.c(-356898507029469580L, key).get(this);
            Object[] valuesArgs = rd.d();
            Method valuesMethod = rd.d(-532090934832284970L, key);
            Object values;
            try {
                values = valuesMethod.invoke(entries, valuesArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] copyArgs = rd.a(values);
            Method copyMethod = rd.d(-521815881855945337L, key);
            try {
                return (Collection) copyMethod.invoke(null, copyArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks the node up in the store and returns null if there is no entry. Otherwise it builds a
     * u from the node, the entry's B state, key4, the constant true, and a boolean read from a
     * second object that the entry returns. Each of the three reads on the entry and its second
     * object uses its own key, made by XORing the caller's key with a different constant.
     */
    @Override
    public com.intellij.ide.J.u J_7(com.intellij.ide.J.y node, long key) {
        try {
            long key1 = key ^ 0xaf4cf296a98L;
            long key2 = key ^ 0xea776e8a6c4L;
            long key3 = key ^ 0x5b495b15428bL;
            long key4 = key ^ 0x1d4cf0abf74eL;
            Object entries = rd.c(3603802771220393851L, key).get(this);
            Object[] lookupArgs = rd.a(node);
            Method lookupMethod = rd.d(3574984657305421604L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // A null lookup result passes this cast and leads to the null return below.
            Jr entry = (Jr) found;
            try {
                if (entry != null) {
                    Object[] stateArgs = rd.a(key1);
                    Method stateMethod = rd.d(3596460053695394054L, key);
                    com.intellij.ide.J.B state;
                    try {
                        state = (com.intellij.ide.J.B) stateMethod.invoke(entry, stateArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] infoArgs = rd.a(key2);
                    Method infoMethod = rd.d(3595354037518862443L, key);
                    Object info;
                    try {
                        info = infoMethod.invoke(entry, infoArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] flagArgs = rd.a(key3);
                    Method flagMethod = rd.d(3601573443452091367L, key);
                    boolean flag;
                    try {
                        // The boolean comes from the object in info, not from the entry itself, so
                        // two reflective calls are chained to get it.
                        flag = (Boolean) flagMethod.invoke(info, flagArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The fourth argument is true for every u built here; only the last argument
                    // changes, and it comes from the chained call above.
                    return new com.intellij.ide.J.u(node, state, key4, true, flag);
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
     * Answers a yes/no question about a node's entry. With a positive key and a non-null guard, a
     * node with no entry gives false without any further call. Otherwise the entry's boolean
     * method is invoked with key1 split into three parts, and its answer is returned unchanged.
     */
    @Override
    public boolean J_8(long key, com.intellij.ide.J.y node) {
        try {
            long key1 = key ^ 0x37dab2d50c1aL;
            int key1High = (int) (key1 >>> 32);
            int key1Mid = (int) (key1 << 32 >>> 48);
            int key1Low = (int) (key1 << 48 >>> 48);
            String[] guard = G.J_19();
            Object entries = rd.c(-2628112710722582785L, key).get(this);
            Object[] lookupArgs = rd.a(node);
            Method lookupMethod = rd.d(-2875351042878296416L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Jr entry = (Jr) found;
            String[] guardCopy = guard;
            Jr target;
            Object[] callArgs;
            boolean result;
            IllegalArgumentException failure;
            prepared: {
                try {
                    target = entry;
                    callArgs = guardCopy;
                    // A key of zero or less skips the missing-entry test below.
                    if (key <= 0L) {
                        break prepared;
                    }
                    if (callArgs != null) {
                        // With a positive key and a non-null guard, a missing entry returns false
                        // here, so the invoke below never gets a null receiver on that route.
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
                    callArgs = rd.a(key1High, (short) key1Mid, (short) key1Low);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw a(failure);
                }
            }
            try {
                Method checkMethod = rd.d(-2849885345293090387L, key);
                Jr receiver = target;
                Object[] args = callArgs;
                try {
                    result = (Boolean) checkMethod.invoke(receiver, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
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
     * Returns the collection that a node's JE entry gives when a method is invoked on it with
     * key1. With a non-negative key and a non-null guard, a node without an entry gets the List
     * from a static no-argument method instead. On a non-negative key, a null result from either
     * route is reported with code 2 before it is returned.
     */
    @Override
    @NotNull
    public Collection J(com.intellij.ide.J.y node, long key) {
        try {
            long key1 = key ^ 0x7034d3e7877L;
            String[] guard = G.J_19();
            Object entries = rd.c(4756763981799268219L, key).get(this);
            Object[] lookupArgs = rd.a(node);
            Method lookupMethod = rd.d(4727875533499873060L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // This lookup casts to JE, while the others cast to Jr, so an entry found here must be
            // a JE or the cast throws ClassCastException.
            JE entry = (JE) found;
            String[] guardCopy = guard;
            Collection collection;
            resolved: {
                JE target;
                Object[] callArgs;
                callChildren: {
                    loadArgs: {
                        try {
                            target = entry;
                            callArgs = guardCopy;
                            if (key < 0L) {
                                break callChildren;
                            }
                            if (callArgs == null) {
                                break loadArgs;
                            }
                            if (target != null) {
                                target = entry;
                                break loadArgs;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        // Route for a node with no entry: a static call with no arguments supplies
                        // the collection, so no method is invoked on a null entry.
                        Object[] emptyArgs = rd.d();
                        Method emptyMethod = rd.d(4749197069341574486L, key);
                        try {
                            collection = (List) emptyMethod.invoke(null, emptyArgs);
                            break resolved;
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    callArgs = rd.a(key1);
                }
                Method childrenMethod = rd.d(4745575733925688779L, key);
                JE receiver = target;
                Object[] args = callArgs;
                try {
                    collection = (Collection) childrenMethod.invoke(receiver, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            try {
                // The null report runs only for non-negative keys; with a negative key a null
                // collection is returned without a report.
                if (key >= 0L && collection == null) {
                    Object[] reportArgs = rd.a(2);
                    Method reportMethod = rd.d(4756459851534817226L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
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
     * Finds a string for a node. It first tries the name held by the state of the node's entry; if
     * that is missing, it uses the string a method on the node itself returns with key3. The
     * signature has no key, so a fixed constant serves as one, and each derived key is an XOR of
     * it.
     */
    @Override
    public String J(com.intellij.ide.J.y node) {
        try {
            long key = 57201648542413L;
            long key1 = key ^ 0x320f276ab442L;
            long key2 = key ^ 0x7386f9508887L;
            int key2High = (int) (key2 >>> 32);
            int key2Mid = (int) (key2 << 32 >>> 48);
            int key2Low = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x249d62b1a497L;
            String name = null;
            String[] guard = G.J_19();
            Object entries = rd.c(2343414620807167485L, key).get(this);
            Object[] lookupArgs = rd.a(node);
            Method lookupMethod = rd.d(2529572951669036450L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Jr entry = (Jr) found;
            String[] guardCopy = guard;
            lookupName: {
                Jr target;
                try {
                    target = entry;
                    // With a non-null guard, a node without an entry leaves name null and goes
                    // straight to the fallback on the node.
                    if (guardCopy != null) {
                        if (target == null) {
                            break lookupName;
                        }
                        target = entry;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                // Two calls are chained: the entry gives a state object with key1, and that object
                // gives the name with key2 split into three parts.
                Object[] stateArgs = rd.a(key1);
                Method stateMethod = rd.d(2550022392220359405L, key);
                Jr receiver = target;
                Object state;
                try {
                    state = stateMethod.invoke(receiver, stateArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] nameArgs = rd.a(key2High, (short) key2Mid, (short) key2Low);
                Method nameMethod = rd.d(2555835000730596715L, key);
                try {
                    name = (String) nameMethod.invoke(state, nameArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            String result;
            try {
                // With a null guard the name is returned as it is, even null; otherwise only a
                // non-null name is returned, and null falls through to the node's own string.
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
            Object[] fallbackArgs = rd.a(key3);
            Method fallbackMethod = rd.d(2542551925059943501L, key);
            try {
                // The fallback is invoked on the node argument, not on an entry, so it also works
                // for nodes that never entered the store.
                result = (String) fallbackMethod.invoke(node, fallbackArgs);
                return result;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Applies item to a node's entry and returns a u for the node. When an entry exists, keyLow is
     * negative and the guard is non-null, item is bound to the entry through an object read from
     * this. Only if that binding reports a change is the entry marked with item, and the same
     * object is then asked to notify and to refresh. The route with no entry and the binding route
     * both end by invoking a method on this with the node and key6 and returning its u.
     */
    @Override
    public com.intellij.ide.J.u J(int keyHigh, short keyMid, com.intellij.ide.J.y node, com.intellij.ide.J.B item, short keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long key1 = key ^ 0x6286c632c260L;
            int key1High = (int) (key1 >>> 32);
            int key1Mid = (int) (key1 << 32 >>> 48);
            int key1Low = (int) (key1 << 48 >>> 48);
            long key2 = key ^ 0x5b9ce4afb069L;
            long key3 = key ^ 0x5d59b79e4a06L;
            long key4 = key ^ 0x24cf46bc7bc8L;
            long key5 = key ^ 0x544d4ca5316dL;
            long key6 = key ^ 0x48473bacd395L;
            String[] guard = G.J_19();
            Object entries = rd.c(-2191546843165082386L, key).get(this);
            Object[] lookupArgs = rd.a(node);
            Method lookupMethod = rd.d(-2159003377696664399L, key);
            Object found;
            try {
                found = lookupMethod.invoke(entries, lookupArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Jr entry = (Jr) found;
            String[] guardCopy = guard;
            JT self;
            Object[] callArgs;
            ready: {
                loadArgs: {
                    apply: {
                        try {
                            if (entry == null) {
                                break apply;
                            }
                            self = this;
                            callArgs = guardCopy;
                            // keyLow is the low 16 bits of the key as a signed short, so its sign
                            // is bit 15 of the full key: for example a low part of 0x8000 or
                            // higher is negative and takes the binding route, while 0x7FFF is not.
                            if (keyLow >= 0) {
                                break ready;
                            }
                            if (callArgs == null) {
                                break loadArgs;
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                        Object store = rd.c(-2191293368118908244L, key).get(self);
                        // The bind call gets the entry, item, key1's high int and middle short, a
                        // null, and key1's low short, in that order.
                        Object[] bindArgs = rd.a(entry, item, key1High, (short) key1Mid, null, (short) key1Low);
                        Method bindMethod = rd.d(-2130564260063124227L, key);
                        N outcome;
                        try {
                            outcome = (N) bindMethod.invoke(store, bindArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        try {
                            Object[] changedArgs = rd.a(key2);
                            Method changedMethod = rd.d(-2138544593948872733L, key);
                            boolean changed;
                            try {
                                changed = (Boolean) changedMethod.invoke(outcome, changedArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // Marking, notifying and refreshing run only when the bind reports a
                            // change, so an unchanged bind leaves the entry unmarked and makes no
                            // further calls.
                            if (changed) {
                                Object[] markArgs = rd.a(key3, item, true);
                                Method markMethod = rd.d(-2129841116151409227L, key);
                                try {
                                    markMethod.invoke(entry, markArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // The notify and refresh targets are read with the same lookup id
                                // as the bind target, each read again rather than kept in a
                                // variable.
                                Object notifier = rd.c(-2191293368118908244L, key).get(this);
                                Object[] notifyArgs = rd.a(true, null, key4);
                                Method notifyMethod = rd.d(-2135481910201815237L, key);
                                try {
                                    notifyMethod.invoke(notifier, notifyArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object refresher = rd.c(-2191293368118908244L, key).get(this);
                                Object[] refreshArgs = rd.a(key5);
                                Method refreshMethod = rd.d(-2130475647741512239L, key);
                                try {
                                    refreshMethod.invoke(refresher, refreshArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                        } catch (IllegalArgumentException ex) {
                            throw a(ex);
                        }
                    }
                    self = this;
                }
                // Both routes meet here; the u comes from a method on this, while J_7 builds its u
                // directly.
                callArgs = rd.a(node, key6);
            }
            Method createMethod = rd.d(-2191025057700815947L, key);
            JT receiver = self;
            Object[] args = callArgs;
            try {
                return (com.intellij.ide.J.u) createMethod.invoke(receiver, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Walks the node's children twice. The first pass calls a preparing method on each B and
     * ignores anything it throws. The second pass resets each item, takes its handle and checks
     * it. With a positive key and a non-null guard, the second pass stops at the first item whose
     * check returns false, after calling a method on this with the node and that item; items with
     * a null handle are skipped. A release method on a value read from this runs after the walk
     * and also when the walk throws.
     */
    @Override
    public void J(long key, com.intellij.ide.J.y node) {
        try {
            long key1 = key ^ 0x6b1b72a53b38L;
            long key2 = key ^ 0x6db764808efeL;
            int key2High = (int) (key2 >>> 32);
            int key2Mid = (int) (key2 << 32 >>> 48);
            int key2Low = (int) (key2 << 48 >>> 48);
            long key3 = key ^ 0x60f8debc61d6L;
            int key3High = (int) (key3 >>> 32);
            int key3Low = (int) (key3 << 32 >>> 32);
            long key4 = key ^ 0x6db9c963b32cL;
            long key5 = key ^ 0xf790da598adL;
            int key5High = (int) (key5 >>> 32);
            int key5Mid = (int) (key5 << 32 >>> 48);
            int key5Low = (int) (key5 << 48 >>> 48);
            long key6 = key ^ 0x5b344100a9c0L;
            String[] guard = G.J_19();
            // node and key1 are passed in the same order as the parameters of J(y, long), the
            // children method above.
            Object[] childArgs = rd.a(node, key1);
            Method childrenMethod = rd.d(8735722866927302140L, key);
            Collection children;
            String[] guardCopy;
            try {
                children = (Collection) childrenMethod.invoke(this, childArgs);
                guardCopy = guard;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            iterate: {
                try {
                    Object[] iteratorArgs = rd.d();
                    Method iteratorMethod = rd.d(8858874964995439364L, key);
                    Object iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    while (true) {
                        Object iteratorRef = iterator;
                        Object[] hasNextArgs = rd.d();
                        Method hasNextMethod = rd.d(8797876302965324245L, key);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iteratorRef, hasNextArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object current = null;
                        int phase;
                        // phase 0 means an item is ready for the first pass; phase 1 means the
                        // first pass is exhausted and the second pass must start.
                        if (hasNext) {
                            Object source = iterator;
                            Object[] nextArgs = rd.d();
                            Method nextMethod = rd.d(8797788075259596058L, key);
                            try {
                                current = nextMethod.invoke(source, nextArgs);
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
                                    com.intellij.ide.J.B item = (com.intellij.ide.J.B) current;
                                    validate: {
                                        try {
                                            Object[] prepareArgs = rd.a(key2High, (short) key2Mid, (short) key2Low);
                                            Method prepareMethod = rd.d(8837937365957915167L, key);
                                            try {
                                                prepareMethod.invoke(item, prepareArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                        } catch (Throwable ex) {
                                            break validate;
                                        }
                                        pending = guardCopy;
                                        if (key <= 0L) {
                                            step = 1;
                                            break advance;
                                        }
                                        if (pending == null) {
                                            step = 0;
                                            break advance;
                                        }
                                    }
                                    // With a non-null guard, control goes back to the outer loop
                                    // to fetch the next item; with a null guard it starts the
                                    // second pass right after the first item.
                                    if (guardCopy == null) {
                                        phase = 1;
                                        continue;
                                    }
                                    break;
                                }
                                // The second pass takes a new iterator from the same children
                                // collection, so it sees every child again, including those whose
                                // preparation failed.
                                Object[] restartArgs = rd.d();
                                Method restartMethod = rd.d(8858874964995439364L, key);
                                try {
                                    current = (Iterator) restartMethod.invoke(children, restartArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                if (key < 0L) {
                                    phase = 0;
                                    continue;
                                }
                                iterator = current;
                                step = 0;
                            }
                            // step 0 asks the iterator for hasNext and keeps the answer in
                            // pending; step 1 takes one item if pending is true, or else ends the
                            // pass.
                            while (true) {
                                InvocationTargetException invocationFailure;
                                if (step != 0) {
                                    boolean proceed = (Boolean) pending;
                                    if (proceed) {
                                        Object source = iterator;
                                        Object[] nextArgs = rd.d();
                                        Method nextMethod = rd.d(8797788075259596058L, key);
                                        Object next;
                                        try {
                                            next = nextMethod.invoke(source, nextArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        com.intellij.ide.J.B item = (com.intellij.ide.J.B) next;
                                        // reset gets key3 split into two ints, not the three-part
                                        // split used elsewhere; for example 0x0000_1234_ABCD_5678
                                        // gives 0x1234 and the negative int 0xABCD5678.
                                        Object[] resetArgs = rd.a(key3High, key3Low);
                                        Method resetMethod = rd.d(8855072568592675809L, key);
                                        try {
                                            resetMethod.invoke(item, resetArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Object[] handleArgs = rd.d();
                                        Method handleMethod = rd.d(8862766443634381086L, key);
                                        com.intellij.J.J.h handle;
                                        try {
                                            handle = (com.intellij.J.J.h) handleMethod.invoke(item, handleArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        Throwable failure;
                                        failed: {
                                            proceedNext: {
                                                Throwable error;
                                                rethrow: {
                                                    com.intellij.J.J.h checked;
                                                    Object[] checkArgs;
                                                    check: {
                                                        loadArgs: {
                                                            useHandle: {
                                                                Throwable cause;
                                                                try {
                                                                    if (guardCopy == null) {
                                                                        return;
                                                                    }
                                                                    try {
                                                                        checked = handle;
                                                                        checkArgs = guardCopy;
                                                                        if (key > 0L) {
                                                                            if (checkArgs != null) {
                                                                                // A null handle skips the check and goes on to the
                                                                                // next item.
                                                                                if (checked != null) {
                                                                                    break useHandle;
                                                                                }
                                                                                break proceedNext;
                                                                            }
                                                                            break loadArgs;
                                                                        }
                                                                        break check;
                                                                    } catch (Throwable inner) {
                                                                        cause = inner;
                                                                    }
                                                                } catch (Throwable outerFailure) {
                                                                    try {
                                                                        throw a(outerFailure);
                                                                    } catch (Throwable wrapped) {
                                                                        cause = wrapped;
                                                                    }
                                                                }
                                                                throw a(cause);
                                                            }
                                                            checked = handle;
                                                        }
                                                        try {
                                                            // The check gets key4 as its only argument; it is
                                                            // computed only on the route where a non-null handle
                                                            // will be checked.
                                                            checkArgs = rd.a(key4);
                                                        } catch (Throwable ex) {
                                                            error = ex;
                                                            break rethrow;
                                                        }
                                                    }
                                                    try {
                                                        Method checkMethod = rd.d(8846173808316897713L, key);
                                                        com.intellij.J.J.h receiver = checked;
                                                        Object[] args = checkArgs;
                                                        boolean valid;
                                                        try {
                                                            valid = (Boolean) checkMethod.invoke(receiver, args);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        // A failed check leads to a call on this with key5's
                                                        // high int and middle short, then node and item,
                                                        // then key5's low short, the same order as the
                                                        // parameters of the five-argument J overload.
                                                        if (!valid) {
                                                            try {
                                                                Object[] detachArgs = rd.a(key5High, (short) key5Mid, node, item, (short) key5Low);
                                                                Method detachMethod = rd.d(8735366193857424383L, key);
                                                                try {
                                                                    detachMethod.invoke(this, detachArgs);
                                                                } catch (InvocationTargetException ex) {
                                                                    throw ex.getTargetException();
                                                                }
                                                                // After that call, a non-negative key with a
                                                                // non-null guard leaves the step loop, which ends
                                                                // the second pass, so at most one item gets this
                                                                // call in each run on that route.
                                                                if (key >= 0L) {
                                                                    if (guardCopy == null) {
                                                                        break proceedNext;
                                                                    }
                                                                    break;
                                                                }
                                                                return;
                                                            } catch (Throwable ex) {
                                                                failure = ex;
                                                                break failed;
                                                            }
                                                        }
                                                        // A passing check goes back to step 0 to ask for the
                                                        // next item.
                                                        break proceedNext;
                                                    } catch (Throwable ex) {
                                                        error = ex;
                                                    }
                                                }
                                                try {
                                                    throw a(error);
                                                } catch (Throwable ex) {
                                                    failure = ex;
                                                    break failed;
                                                }
                                            }
                                            try {
                                                if (guardCopy == null) {
                                                    break;
                                                }
                                                step = 0;
                                                continue;
                                            } catch (Throwable ex) {
                                                failure = ex;
                                            }
                                        }
                                        throw a(failure);
                                    }
                                    // pending was false, so the iterator is exhausted; leaving the
                                    // step loop leads to the break out of iterate and to the
                                    // release call.
                                    break;
                                }
                                Object probe = iterator;
                                Object[] probeArgs = rd.d();
                                Method probeMethod = rd.d(8797876302965324245L, key);
                                try {
                                    pending = probeMethod.invoke(probe, probeArgs);
                                    step = 1;
                                    continue;
                                } catch (InvocationTargetException ex) {
                                    invocationFailure = ex;
                                }
                                throw invocationFailure.getTargetException();
                            }
                            break iterate;
                        }
                    }
                } catch (Throwable ex) {
                    // On any Throwable from the walk, release is called with key6 and then the
                    // same Throwable is rethrown, matching the release on normal completion.
                    Object listener = rd.c(8735849902459843073L, key).get(this);
                    Object[] releaseArgs = rd.a(key6);
                    Method releaseMethod = rd.d(8845642336145419644L, key);
                    try {
                        releaseMethod.invoke(listener, releaseArgs);
                    } catch (InvocationTargetException inner) {
                        throw inner.getTargetException();
                    }
                    throw ex;
                }
            }
            // The release on the normal route uses the same lookup id and key6 as the one in the
            // catch above.
            Object listener = rd.c(8735849902459843073L, key).get(this);
            Object[] releaseArgs = rd.a(key6);
            Method releaseMethod = rd.d(8845642336145419644L, key);
            try {
                releaseMethod.invoke(listener, releaseArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes a Runnable that calls h(flag) to the shared application ExecutorService from
     * AppExecutorUtil, by invoking a Method on that service; the long key only chooses that
     * Method, and h runs whenever the service runs the Runnable.
     */
    @Override
    public void J(long key, boolean flag) {
        try {
            ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
            // The lambda captures only this and flag; the cast makes the single argument a
            // Runnable.
            Object[] submitArgs = rd.a((Runnable) () -> h(flag));
            Method submitMethod = rd.d(-8488074829494147470L, key);
            try {
                submitMethod.invoke(appExecutorService, submitArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the work scheduled by J(long, boolean). It gets an object from the outer object and
     * starts it. When flag is true it forces an update; when flag is false it filters handles with
     * the static predicate J(h), checks the filtered result through the outer object, and updates
     * when that check returns false. The completion call runs after the check route and also,
     * before the rethrow, when that route throws; with flag true and a non-null guard the method
     * returns right after the forcing call, without the completion call.
     */
    private void h(boolean flag) {
        try {
            long key = 73601064218621L;
            long key1 = key ^ 0x2f02d29108c5L;
            int key1High = (int) (key1 >>> 32);
            int key1Mid = (int) (key1 << 32 >>> 48);
            int key1Low = (int) (key1 << 48 >>> 48);
            long key2 = key ^ 0x52febf0442a2L;
            long key3 = key ^ 0x2bb2b2a8cbf4L;
            long key4 = key ^ 0x26d6f22a37ebL;
            long key5 = key ^ 0x7c17c4968700L;
            long key6 = key ^ 0x37ca7edb1b5fL;
            int key6High = (int) (key6 >>> 32);
            int key6Mid = (int) (key6 << 32 >>> 48);
            int key6Low = (int) (key6 << 48 >>> 48);
            long key7 = key ^ 0x5da582c3f3daL;
            int key7High = (int) (key7 >>> 32);
            int key7Mid = (int) (key7 << 32 >>> 48);
            int key7Low = (int) (key7 << 48 >>> 48);
            String[] guard = G.J_19();
            // All reads of the outer object in this method use the same lookup id, and the read at
            // the target assignment casts it to G.
            Object outerRef = rd.c(-5929564696539814257L, key).get(this);
            Object[] progressArgs = rd.a(key1High, (short) key1Mid, (short) key1Low);
            Method progressMethod = rd.d(-5890467110486787873L, key);
            Object progress;
            try {
                progress = progressMethod.invoke(outerRef, progressArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] startArgs = rd.a(key2);
            Method startMethod = rd.d(-5890541492822060423L, key);
            String[] guardCopy;
            try {
                // The object in progress is started with key2 before any branch is taken, so it is
                // started on every route, including the early return after forcing.
                startMethod.invoke(progress, startArgs);
                guardCopy = guard;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            G target;
            JT self;
            finish: {
                Throwable failure;
                failed: {
                    boolean current;
                    evaluate: {
                        refresh: {
                            IllegalArgumentException error;
                            try {
                                current = flag;
                                // With a null guard the force and filter steps are skipped, and
                                // flag alone decides whether the update below runs: false runs it,
                                // true skips it.
                                if (guardCopy == null) {
                                    break evaluate;
                                }
                                try {
                                    if (current) {
                                        Object forced = rd.c(-5929564696539814257L, key).get(this);
                                        Object[] forceArgs = rd.a(key3);
                                        Method forceMethod = rd.d(-5881536134541682360L, key);
                                        try {
                                            forceMethod.invoke(forced, forceArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (guardCopy != null) {
                                            return;
                                        }
                                    }
                                    break refresh;
                                } catch (IllegalArgumentException ex) {
                                    error = ex;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw a(ex);
                                } catch (IllegalArgumentException wrapped) {
                                    error = wrapped;
                                }
                            }
                            throw a(error);
                        }
                        try {
                            try {
                                target = (G) rd.c(-5929564696539814257L, key).get(this);
                                self = this;
                                if (guardCopy == null) {
                                    break finish;
                                }
                                Object registry = rd.c(-5929564696539814257L, key).get(self);
                                // The arguments are false, the predicate JT::J and key4; the
                                // method reference resolves to the static J(h) below, which, with
                                // a non-null guard, keeps every handle that is not an hV and each
                                // hV whose own check returns true.
                                Object[] filterArgs = rd.a(false, (Predicate<com.intellij.J.J.h>) JT::J, key4);
                                Method filterMethod = rd.d(-5873190215233592552L, key);
                                Object filtered;
                                try {
                                    filtered = filterMethod.invoke(registry, filterArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] checkArgs = rd.a(key5, filtered);
                                Method checkMethod = rd.d(-5882523081213726628L, key);
                                G receiver = target;
                                Object checked;
                                try {
                                    checked = checkMethod.invoke(receiver, checkArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                Object[] resultArgs = rd.d();
                                Method resultMethod = rd.d(-5894680309075647154L, key);
                                try {
                                    // current is overwritten with the check's answer, so from here
                                    // on it no longer holds flag.
                                    current = (Boolean) resultMethod.invoke(checked, resultArgs);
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
                            // The update runs only when that answer, or flag on the null-guard
                            // route, is false.
                            if (!current) {
                                Object registry = rd.c(-5929564696539814257L, key).get(this);
                                Object[] updateArgs = rd.a(key6High, (short) key6Mid, (short) key6Low);
                                Method updateMethod = rd.d(-5894757154594772591L, key);
                                try {
                                    updateMethod.invoke(registry, updateArgs);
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
                    target = (G) rd.c(-5929564696539814257L, key).get(this);
                    self = this;
                    break finish;
                }
                // Failure route: the completion method still runs, with key7's parts around a
                // value read from this, before the saved Throwable is rethrown.
                Object registry = rd.c(-5929564696539814257L, key).get(this);
                Object[] doneArgs = rd.a(key7High, (short) key7Mid, rd.c(-5929966410589790437L, key).get(this), (short) key7Low);
                Method doneMethod = rd.d(-5873059014621777408L, key);
                try {
                    doneMethod.invoke(registry, doneArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                throw failure;
            }
            // Normal route: completion runs on target, the G read just before, with the same
            // arguments as on the failure route.
            Object[] doneArgs = rd.a(key7High, (short) key7Mid, rd.c(-5929966410589790437L, key).get(self), (short) key7Low);
            Method doneMethod = rd.d(-5873059014621777408L, key);
            G receiver = target;
            try {
                doneMethod.invoke(receiver, doneArgs);
                return;
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Predicate used by h(boolean)'s filter. With a non-null guard, a handle that is not an hV
     * passes, a null handle included, since instanceof is false for null; an hV passes only if its
     * own boolean method, invoked with key1, returns true. With a null guard the answer is simply
     * whether the handle is an hV.
     */
    private static boolean J(com.intellij.J.J.h handle) {
        try {
            long key = 97126553965638L;
            long key1 = key ^ 0x78ff1496b5b5L;
            String[] guard = G.J_19();
            IllegalArgumentException failure;
            IllegalArgumentException error;
            check: {
                boolean result;
                try {
                    result = handle instanceof hV;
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
                    } catch (IllegalArgumentException wrapped) {
                        failure = wrapped;
                        break check;
                    }
                }
                try {
                    try {
                        hV record = (hV) handle;
                        Object[] args = rd.a(key1);
                        Method method = rd.d(6184470785835486359L, key);
                        try {
                            result = (Boolean) method.invoke(record, args);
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
                    error = ex;
                    throw a(error);
                }
            }
            try {
                throw a(failure);
            } catch (IllegalArgumentException ex) {
                error = ex;
            }
            throw a(error);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // reports a null argument or return value
    private static void h(int code) {
        // Codes 1 and 2 pick one message from the table and throw IllegalStateException with two
        // format arguments; any other code, such as 0 from the constructor, picks another message
        // and throws IllegalArgumentException with three. On every route the method ends by
        // throwing, so callers never continue past it.
        try {
            long key = 122428955179897L;
            String[] guard = G.J_19();
            String message;
            messageChosen: {
                try {
                    switch (code) {
                        case 1:
                        case 2:
                            break;
                        default:
                            // Every table string here comes from b with the same mixKey, the low
                            // int of key, and a different id and salt for each message or
                            // argument.
                            message = b(912378270 + 23313, 912378270 + (char) -29224, (int) key);
                            break messageChosen;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                message = b(912378270 + 23312, 912378270 + 15682, (int) key);
            }
            int argCount;
            countChosen: {
                IllegalArgumentException failure;
                try {
                    argCount = code;
                    if (guard == null) {
                        break countChosen;
                    }
                    // With a non-null guard: two arguments for codes 1 and 2, three for the rest,
                    // matching the array slots filled below.
                    switch (argCount) {
                        case 1:
                        case 2:
                            argCount = 2;
                            break countChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException ex) {
                    try {
                        throw a(ex);
                    } catch (IllegalArgumentException wrapped) {
                        failure = wrapped;
                        throw a(failure);
                    }
                }
                try {
                    argCount = 3;
                    break countChosen;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            Object[] args;
            firstArgDone: {
                IllegalArgumentException failure;
                firstArgAlt: {
                    IllegalArgumentException error;
                    firstArgError: {
                        try {
                            args = new Object[argCount];
                            if (guard == null) {
                                break firstArgDone;
                            }
                            // Codes 1 and 2 take a different first argument from the other codes,
                            // filled in at the alternative block below.
                            switch (code) {
                                case 1:
                                case 2:
                                    break firstArgAlt;
                                default:
                                    break;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException wrapped) {
                                error = wrapped;
                                break firstArgError;
                            }
                        }
                        try {
                            try {
                                args[0] = b(912378270 + 23311, 912378270 + 14424, (int) key);
                                if (guard == null) {
                                    break firstArgAlt;
                                }
                                break firstArgDone;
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
                    args[0] = b(912378270 + 23310, -912378270 - 30323, (int) key);
                    break firstArgDone;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            secondArgDone: {
                IllegalArgumentException failure;
                secondArgAlt: {
                    IllegalArgumentException error;
                    secondArgError: {
                        try {
                            // Code 2 gets its own second argument, and code 1 gets the one filled
                            // after this switch; other codes get a third choice, set in the
                            // default case.
                            switch (code) {
                                case 1:
                                    break;
                                case 2:
                                    break secondArgAlt;
                                default:
                                    args[1] = b(912378270 + 23309, 912378270 + 18727, (int) key);
                                    if (guard == null) {
                                        break;
                                    }
                                    break secondArgDone;
                            }
                        } catch (IllegalArgumentException ex) {
                            try {
                                throw a(ex);
                            } catch (IllegalArgumentException wrapped) {
                                error = wrapped;
                                break secondArgError;
                            }
                        }
                        try {
                            try {
                                args[1] = b(912378270 + 23308, -912378270 + -(char) -28018, (int) key);
                                if (guard == null) {
                                    break secondArgAlt;
                                }
                                break secondArgDone;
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
                    args[1] = b(912378270 + 23307, 912378270 + (char) -20396, (int) key);
                    break secondArgDone;
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw a(failure);
            }
            try {
                // Only codes other than 1 and 2 have a third slot, so only they fill args[2].
                switch (code) {
                    case 1:
                    case 2:
                        break;
                    default:
                        args[2] = b(912378270 + 23306, -912378270 + -(char) -26258, (int) key);
                        break;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw a(ex);
                } catch (IllegalArgumentException wrapped) {
                    throw a(wrapped);
                }
            }
            RuntimeException exception;
            exceptionChosen: {
                String text;
                try {
                    // String.format takes the array as its varargs, so each slot fills one format
                    // specifier in message; extra arguments are ignored by the Formatter.
                    text = String.format(message, args);
                    switch (code) {
                        case 1:
                        case 2:
                            break;
                        default:
                            exception = new IllegalArgumentException(text);
                            break exceptionChosen;
                    }
                } catch (IllegalArgumentException ex) {
                    throw a(ex);
                }
                // Codes 1 and 2 are the ones used for null return values, in J_6 and J(y, long),
                // and they get IllegalStateException; code 0, for the null constructor argument,
                // gets IllegalArgumentException.
                exception = new IllegalStateException(text);
            }
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // returns the given throwable unchanged
    private static Throwable a(Throwable e) {
        // Because it returns its argument, each throw a(ex) throws the very exception that was
        // caught, with its type and stack trace unchanged.
        return e;
    }

    // decodes and caches an entry of the string table
    private static String b(int id, int salt, int mixKey) {
        // slot = (id ^ mixKey ^ 0x1fd6) & 0xffff picks both the packed entry in b and its cell in
        // f, so calls with the same id and mixKey share one decoded string; a slot outside 0 to 7
        // throws ArrayIndexOutOfBoundsException, since both arrays have eight cells.
        int slot = (id ^ mixKey ^ 0x1fd6) & 0xffff;
        // Each slot is decoded only on its first use; later calls return the cached interned
        // String straight away.
        if (f[slot] == null) {
            char[] chars = b[slot].toCharArray();
            int shift;
            // The low byte of the first char picks a base from a 256-way table; every value from 0
            // to 254 has its own case, and 255 reaches default. The first char is then decoded
            // like the others.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 235;
                    break;
                case 1:
                    shift = 189;
                    break;
                case 2:
                    shift = 15;
                    break;
                case 3:
                    shift = 237;
                    break;
                case 4:
                    shift = 2;
                    break;
                case 5:
                    shift = 112;
                    break;
                case 6:
                    shift = 174;
                    break;
                case 7:
                    shift = 166;
                    break;
                case 8:
                    shift = 225;
                    break;
                case 9:
                    shift = 92;
                    break;
                case 10:
                    shift = 117;
                    break;
                case 11:
                    shift = 234;
                    break;
                case 12:
                    shift = 145;
                    break;
                case 13:
                    shift = 28;
                    break;
                case 14:
                    shift = 14;
                    break;
                case 15:
                    shift = 127;
                    break;
                case 16:
                    shift = 216;
                    break;
                case 17:
                    shift = 16;
                    break;
                case 18:
                    shift = 161;
                    break;
                case 19:
                    shift = 51;
                    break;
                case 20:
                    shift = 69;
                    break;
                case 21:
                    shift = 93;
                    break;
                case 22:
                    shift = 32;
                    break;
                case 23:
                    shift = 229;
                    break;
                case 24:
                    shift = 118;
                    break;
                case 25:
                    shift = 228;
                    break;
                case 26:
                    shift = 124;
                    break;
                case 27:
                    shift = 212;
                    break;
                case 28:
                    shift = 241;
                    break;
                case 29:
                    shift = 138;
                    break;
                case 30:
                    shift = 1;
                    break;
                case 31:
                    shift = 224;
                    break;
                case 32:
                    shift = 49;
                    break;
                case 33:
                    shift = 206;
                    break;
                case 34:
                    shift = 62;
                    break;
                case 35:
                    shift = 33;
                    break;
                case 36:
                    shift = 219;
                    break;
                case 37:
                    shift = 71;
                    break;
                case 38:
                    shift = 119;
                    break;
                case 39:
                    shift = 158;
                    break;
                case 40:
                    shift = 156;
                    break;
                case 41:
                    shift = 201;
                    break;
                case 42:
                    shift = 72;
                    break;
                case 43:
                    shift = 41;
                    break;
                case 44:
                    shift = 236;
                    break;
                case 45:
                    shift = 113;
                    break;
                case 46:
                    shift = 79;
                    break;
                case 47:
                    shift = 50;
                    break;
                case 48:
                    shift = 250;
                    break;
                case 49:
                    shift = 111;
                    break;
                case 50:
                    shift = 5;
                    break;
                case 51:
                    shift = 12;
                    break;
                case 52:
                    shift = 8;
                    break;
                case 53:
                    shift = 46;
                    break;
                case 54:
                    shift = 81;
                    break;
                case 55:
                    shift = 183;
                    break;
                case 56:
                    shift = 173;
                    break;
                case 57:
                    shift = 20;
                    break;
                case 58:
                    shift = 182;
                    break;
                case 59:
                    shift = 82;
                    break;
                case 60:
                    shift = 63;
                    break;
                case 61:
                    shift = 146;
                    break;
                case 62:
                    shift = 40;
                    break;
                case 63:
                    shift = 188;
                    break;
                case 64:
                    shift = 192;
                    break;
                case 65:
                    shift = 179;
                    break;
                case 66:
                    shift = 204;
                    break;
                case 67:
                    shift = 200;
                    break;
                case 68:
                    shift = 238;
                    break;
                case 69:
                    shift = 134;
                    break;
                case 70:
                    shift = 140;
                    break;
                case 71:
                    shift = 247;
                    break;
                case 72:
                    shift = 25;
                    break;
                case 73:
                    shift = 162;
                    break;
                case 74:
                    shift = 218;
                    break;
                case 75:
                    shift = 31;
                    break;
                case 76:
                    shift = 143;
                    break;
                case 77:
                    shift = 99;
                    break;
                case 78:
                    shift = 207;
                    break;
                case 79:
                    shift = 90;
                    break;
                case 80:
                    shift = 245;
                    break;
                case 81:
                    shift = 246;
                    break;
                case 82:
                    shift = 80;
                    break;
                case 83:
                    shift = 185;
                    break;
                case 84:
                    shift = 184;
                    break;
                case 85:
                    shift = 243;
                    break;
                case 86:
                    shift = 244;
                    break;
                case 87:
                    shift = 57;
                    break;
                case 88:
                    shift = 120;
                    break;
                case 89:
                    shift = 157;
                    break;
                case 90:
                    shift = 47;
                    break;
                case 91:
                    shift = 29;
                    break;
                case 92:
                    shift = 59;
                    break;
                case 93:
                    shift = 126;
                    break;
                case 94:
                    shift = 125;
                    break;
                case 95:
                    shift = 135;
                    break;
                case 96:
                    shift = 30;
                    break;
                case 97:
                    shift = 231;
                    break;
                case 98:
                    shift = 45;
                    break;
                case 99:
                    shift = 142;
                    break;
                case 100:
                    shift = 242;
                    break;
                case 101:
                    shift = 147;
                    break;
                case 102:
                    shift = 13;
                    break;
                case 103:
                    shift = 11;
                    break;
                case 104:
                    shift = 136;
                    break;
                case 105:
                    shift = 39;
                    break;
                case 106:
                    shift = 131;
                    break;
                case 107:
                    shift = 160;
                    break;
                case 108:
                    shift = 220;
                    break;
                case 109:
                    shift = 133;
                    break;
                case 110:
                    shift = 66;
                    break;
                case 111:
                    shift = 102;
                    break;
                case 112:
                    shift = 175;
                    break;
                case 113:
                    shift = 249;
                    break;
                case 114:
                    shift = 121;
                    break;
                case 115:
                    shift = 221;
                    break;
                case 116:
                    shift = 101;
                    break;
                case 117:
                    shift = 149;
                    break;
                case 118:
                    shift = 255;
                    break;
                case 119:
                    shift = 7;
                    break;
                case 120:
                    shift = 77;
                    break;
                case 121:
                    shift = 123;
                    break;
                case 122:
                    shift = 97;
                    break;
                case 123:
                    shift = 35;
                    break;
                case 124:
                    shift = 65;
                    break;
                case 125:
                    shift = 42;
                    break;
                case 126:
                    shift = 165;
                    break;
                case 127:
                    shift = 251;
                    break;
                case 128:
                    shift = 151;
                    break;
                case 129:
                    shift = 203;
                    break;
                case 130:
                    shift = 195;
                    break;
                case 131:
                    shift = 98;
                    break;
                case 132:
                    shift = 199;
                    break;
                case 133:
                    shift = 187;
                    break;
                case 134:
                    shift = 214;
                    break;
                case 135:
                    shift = 86;
                    break;
                case 136:
                    shift = 48;
                    break;
                case 137:
                    shift = 103;
                    break;
                case 138:
                    shift = 154;
                    break;
                case 139:
                    shift = 226;
                    break;
                case 140:
                    shift = 254;
                    break;
                case 141:
                    shift = 27;
                    break;
                case 142:
                    shift = 100;
                    break;
                case 143:
                    shift = 181;
                    break;
                case 144:
                    shift = 148;
                    break;
                case 145:
                    shift = 110;
                    break;
                case 146:
                    shift = 177;
                    break;
                case 147:
                    shift = 208;
                    break;
                case 148:
                    shift = 54;
                    break;
                case 149:
                    shift = 52;
                    break;
                case 150:
                    shift = 210;
                    break;
                case 151:
                    shift = 230;
                    break;
                case 152:
                    shift = 55;
                    break;
                case 153:
                    shift = 109;
                    break;
                case 154:
                    shift = 215;
                    break;
                case 155:
                    shift = 209;
                    break;
                case 156:
                    shift = 202;
                    break;
                case 157:
                    shift = 253;
                    break;
                case 158:
                    shift = 87;
                    break;
                case 159:
                    shift = 180;
                    break;
                case 160:
                    shift = 9;
                    break;
                case 161:
                    shift = 3;
                    break;
                case 162:
                    shift = 44;
                    break;
                case 163:
                    shift = 22;
                    break;
                case 164:
                    shift = 68;
                    break;
                case 165:
                    shift = 137;
                    break;
                case 166:
                    shift = 83;
                    break;
                case 167:
                    shift = 115;
                    break;
                case 168:
                    shift = 152;
                    break;
                case 169:
                    shift = 6;
                    break;
                case 170:
                    shift = 67;
                    break;
                case 171:
                    shift = 24;
                    break;
                case 172:
                    shift = 26;
                    break;
                case 173:
                    shift = 36;
                    break;
                case 174:
                    shift = 176;
                    break;
                case 175:
                    shift = 60;
                    break;
                case 176:
                    shift = 37;
                    break;
                case 177:
                    shift = 23;
                    break;
                case 178:
                    shift = 89;
                    break;
                case 179:
                    shift = 213;
                    break;
                case 180:
                    shift = 223;
                    break;
                case 181:
                    shift = 252;
                    break;
                case 182:
                    shift = 196;
                    break;
                case 183:
                    shift = 108;
                    break;
                case 184:
                    shift = 168;
                    break;
                case 185:
                    shift = 170;
                    break;
                case 186:
                    shift = 186;
                    break;
                case 187:
                    shift = 205;
                    break;
                case 188:
                    shift = 167;
                    break;
                case 189:
                    shift = 193;
                    break;
                case 190:
                    shift = 38;
                    break;
                case 191:
                    shift = 150;
                    break;
                case 192:
                    shift = 73;
                    break;
                case 193:
                    shift = 130;
                    break;
                case 194:
                    shift = 70;
                    break;
                case 195:
                    shift = 163;
                    break;
                case 196:
                    shift = 85;
                    break;
                case 197:
                    shift = 18;
                    break;
                case 198:
                    shift = 144;
                    break;
                case 199:
                    shift = 78;
                    break;
                case 200:
                    shift = 84;
                    break;
                case 201:
                    shift = 17;
                    break;
                case 202:
                    shift = 74;
                    break;
                case 203:
                    shift = 153;
                    break;
                case 204:
                    shift = 159;
                    break;
                case 205:
                    shift = 172;
                    break;
                case 206:
                    shift = 61;
                    break;
                case 207:
                    shift = 240;
                    break;
                case 208:
                    shift = 53;
                    break;
                case 209:
                    shift = 107;
                    break;
                case 210:
                    shift = 114;
                    break;
                case 211:
                    shift = 34;
                    break;
                case 212:
                    shift = 43;
                    break;
                case 213:
                    shift = 239;
                    break;
                case 214:
                    shift = 96;
                    break;
                case 215:
                    shift = 139;
                    break;
                case 216:
                    shift = 141;
                    break;
                case 217:
                    shift = 64;
                    break;
                case 218:
                    shift = 10;
                    break;
                case 219:
                    shift = 91;
                    break;
                case 220:
                    shift = 191;
                    break;
                case 221:
                    shift = 105;
                    break;
                case 222:
                    shift = 217;
                    break;
                case 223:
                    shift = 106;
                    break;
                case 224:
                    shift = 132;
                    break;
                case 225:
                    shift = 227;
                    break;
                case 226:
                    shift = 155;
                    break;
                case 227:
                    shift = 128;
                    break;
                case 228:
                    shift = 95;
                    break;
                case 229:
                    shift = 222;
                    break;
                case 230:
                    shift = 58;
                    break;
                case 231:
                    shift = 4;
                    break;
                case 232:
                    shift = 129;
                    break;
                case 233:
                    shift = 197;
                    break;
                case 234:
                    shift = 75;
                    break;
                case 235:
                    shift = 21;
                    break;
                case 236:
                    shift = 56;
                    break;
                case 237:
                    shift = 211;
                    break;
                case 238:
                    shift = 0;
                    break;
                case 239:
                    shift = 198;
                    break;
                case 240:
                    shift = 19;
                    break;
                case 241:
                    shift = 190;
                    break;
                case 242:
                    shift = 233;
                    break;
                case 243:
                    shift = 178;
                    break;
                case 244:
                    shift = 122;
                    break;
                case 245:
                    shift = 104;
                    break;
                case 246:
                    shift = 248;
                    break;
                case 247:
                    shift = 194;
                    break;
                case 248:
                    shift = 116;
                    break;
                case 249:
                    shift = 171;
                    break;
                case 250:
                    shift = 232;
                    break;
                case 251:
                    shift = 88;
                    break;
                case 252:
                    shift = 169;
                    break;
                case 253:
                    shift = 164;
                    break;
                case 254:
                    shift = 94;
                    break;
                default:
                    shift = 76;
                    break;
            }
            int base = shift;
            int mixed;
            // base is subtracted, modulo 256, from the low byte of salt ^ mixKey to seed the even
            // key; for example a low byte 0x10 with base 0x20 gives 0x10 - 0x20 = -16, corrected
            // to 240.
            int evenKey = ((mixed = salt ^ mixKey) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd key uses bits 8 to 15 of salt ^ mixKey; & 0xffff drops the higher bits
            // before the shift, and the same modulo-256 correction applies.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each char is XORed, its key
            // is rotated right by 3 within 8 bits and XORed with the decoded char, so each char
            // depends on all earlier chars of the same parity; for example key 240 (0xF0) rotates
            // to 0x1E before that XOR.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning makes the cached value the canonical String for its text, and the cell is
            // filled only after the whole array is decoded.
            f[slot] = new String(chars).intern();
        }
        return f[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so this throws thrown as it is, checked or not, with no
        // ClassCastException; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...), and no value is ever returned.
        throw (T) thrown;
    }
}
