/*
 * Keeps a current value and a list of listeners for each key, and lets callers subscribe to one
 * key, to a pair of keys, or make one key follow one or two others. Writes go through the
 * four-argument setter: it stores a fresh ig, compares the old and new content, then hands the
 * value to each listener it looks up for that key. Derived subscriptions feed mapped or combined
 * results back through that same setter, and each subscription returns an R whose body undoes what
 * it registered. Instance calls go through accessors from vj.c and Methods from vj.d, chosen by a
 * constant and a long token, and exceptions from them are unwrapped and rethrown as they are. A
 * static decoder fills the string tables that the error-message builder reads.
 */
package com.intellij.ide.o.u.o;

import com.intellij.ide.asset.vj;
import com.intellij.openapi.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Implements h, so the public instance methods below are its overrides; they also call one another
 * through Methods invoked on this rather than by direct calls.
 */
public class D implements h {
    /**
     * Context given to the constructor; a null argument makes construction throw before any field
     * is assigned, so a built instance always holds a non-null one.
     */
    @NotNull
    private final com.intellij.ide.bootstrap.B u;
    /**
     * Listeners for each key, as the declared type shows: one list of consumers per iv.
     */
    private final Map<iv<?>, List<Consumer<?>>> w;
    /**
     * Holder for each key; every write builds a new ig rather than changing the one already
     * stored.
     */
    private final Map<iv<?>, ig<?>> i;
    /**
     * Shared static array written and read by the two static i methods; the static initializer
     * sets it to a fresh two-element array.
     */
    private static String[] o;
    /**
     * Encoded entries left by the static initializer; c reads an entry only the first time its
     * slot is requested.
     */
    private static final String[] f;
    /**
     * Cache of decoded entries, the same length as the encoded table; a null slot means that entry
     * has not been decoded yet.
     */
    private static final String[] g;

    // Decodes the string table of this class.
    static {
        // Both decoding passes store into these seven slots through one shared count, so together
        // they must yield at most seven chunks or the next store throws
        // ArrayIndexOutOfBoundsException.
        String[] strings = new String[7];
        int count = 0;
        String encoded = "";
        // Decoding of the current text stops once the running position reaches this length.
        int encodedLength = ""
                .length();
        String[] initial = new String[2];
        // Length of the first chunk only; each later length is the char that sits just before its
        // chunk in the encoded text.
        char chunkLength = '>';
        // Installs a fresh two-slot array as the shared o before any decoding starts.
        i(initial);
        int position = -1;
        outer: while (true) {
            // Key for the first pass; the second pass uses 39.
            int key = 28;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                // The chunk's chars are decoded in place in this array, which then becomes the
                // stored string.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int offset = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int pending;
                // With more than one char the loop starts at the completion check, otherwise it
                // decodes the first char at once; after that each pass decodes one char and
                // rechecks whether offset has reached the chunk length.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int remaining = limit;
                        char[] bufferCopy = buffer;
                        int keyValue = keyCopy;
                        limit = remaining;
                        // Once every char of the chunk is decoded, the string is interned and
                        // stored, and the position moves past the chunk onto the next length char.
                        if (remaining <= offset) {
                            String decodedString = new String(buffer).intern();
                            int limitCopy = limit;
                            // currentStage tells which pass is running: -1 for the first encoded
                            // text and 0 for the second; only the end of the second pass publishes
                            // the tables.
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decodedString;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    // The filled array becomes f, an empty cache of the same size
                                    // becomes g, and the initializer ends, so c can only run after
                                    // both exist.
                                    f = strings;
                                    g = new String[7];
                                    break outer;
                                default:
                                    strings[count++] = decodedString;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    // When the first text runs out, decoding moves to the second
                                    // text with start length 9 and key 39, and the stage becomes
                                    // 0; count is not reset, so its strings go into the slots
                                    // after the first pass's.
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '\t';
                                    position = -1;
                                    break;
                            }
                            key = 39;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int xorKey = keyCopy;
                    char[] target = buffer;
                    int charIndex = offset;
                    while (true) {
                        char[] targetCopy = target;
                        int indexCopy = charIndex;
                        int xorCopy = xorKey;
                        char current = target[charIndex];
                        int mask;
                        // The mask cycles through seven values by position in the chunk; the char
                        // at offset 8 uses 8 % 7 = 1, mask 87, and is XORed with key ^ 87.
                        switch (offset % 7) {
                            case 0:
                                mask = 123;
                                break;
                            case 1:
                                mask = 87;
                                break;
                            case 2:
                                mask = 46;
                                break;
                            case 3:
                                mask = 22;
                                break;
                            case 4:
                                mask = 65;
                                break;
                            case 5:
                                mask = 77;
                                break;
                            default:
                                mask = 117;
                                break;
                        }
                        // XOR is its own inverse, so each char is restored by the same key and
                        // mask that produced it.
                        targetCopy[indexCopy] = (char) (current ^ (xorCopy ^ mask));
                        offset++;
                        // Both pass keys, 28 and 39, are nonzero, so this always breaks after one
                        // char and sends control back to the completion check.
                        if (keyCopy != 0) {
                            pending = 1;
                            break;
                        }
                        xorKey = keyCopy;
                        target = buffer;
                        charIndex = keyCopy;
                    }
                }
            }
        }
    }

    public D(@NotNull short prefix, long suffix, @NotNull com.intellij.ide.bootstrap.B context) {
        long token = (long) prefix << 48 | suffix << 16 >>> 16;
        // w never returns normally, so a null context stops construction here and no maps are
        // created.
        if (context == null) {
            w(0);
        }
        // Both maps start empty, so until a key is written the subscribe path finds no holder for
        // it and does not call a new listener at once.
        this.w = new HashMap<>();
        this.i = new HashMap<>();
        this.u = context;
    }

    /**
     * Returns a value read from this through the accessor vj.c supplies. With a positive token and
     * a null result, a static Method is first invoked with the single argument 1, and any
     * exception from it takes the place of the return.
     */
    @NotNull
    @Override
    public com.intellij.ide.bootstrap.B i(long token) {
        try {
            try {
                com.intellij.ide.bootstrap.B context = (com.intellij.ide.bootstrap.B) vj.c(-8974829220381267473L, token).get(this);
                if (token > 0L && context == null) {
                    Object[] reportArgs = vj.a(1);
                    Method reportMethod = vj.d(-8974701126503410067L, token);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper so the caller sees the exception the
                        // invoked method threw, not InvocationTargetException.
                        throw e.getTargetException();
                    }
                }
                return context;
            } catch (IllegalArgumentException e) {
                // f returns its argument, so this rethrows the same IllegalArgumentException; the
                // outer catch then passes it through rethrow, which also leaves it unchanged.
                throw f(e);
            }
        } catch (Throwable thrown) {
            // rethrow lets checked Throwables leave a method that declares none; the throw in
            // front tells the compiler control ends here.
            throw rethrow(thrown);
        }
    }

    /**
     * Registers listener under key and returns an R that removes it. The listener is added to its
     * list before the stored content is read, so it is already registered when it receives that
     * content.
     */
    @Override
    public R i(iv key, long token, Consumer listener) {
        try {
            Object subscribers = vj.c(-4779461023233343128L, token).get(this);
            // The key goes in with a function that builds a new CopyOnWriteArrayList; the List
            // cast from the result is the one the listener joins, and iterating such a list is not
            // disturbed by removals made during the loop.
            Object[] computeArgs = vj.a(key, (Function<iv, List>) absent -> new CopyOnWriteArrayList<>());
            Method computeMethod = vj.d(-4779735244719168057L, token);
            Object computed;
            try {
                computed = computeMethod.invoke(subscribers, computeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            List listeners = (List) computed;
            Object[] addArgs = vj.a(listener);
            Method addMethod = vj.d(-4676526806545085508L, token);
            try {
                addMethod.invoke(listeners, addArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Reads the key's current holder; with no holder the new listener is not called here.
            Object values = vj.c(-4779570074184202655L, token).get(this);
            Object[] getArgs = vj.a(key);
            Method getMethod = vj.d(-4656541320851918886L, token);
            Object current;
            try {
                current = getMethod.invoke(values, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ig holder = (ig) current;
            try {
                // Only a non-negative token lets the new listener get the stored content at once;
                // with a negative token it waits for the next write.
                if (token >= 0L && holder != null) {
                    Object[] acceptArgs = vj.a(vj.c(-4779898545021115046L, token).get(holder));
                    Method acceptMethod = vj.d(-4661933703495440402L, token);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw f(e);
            }
            // The returned R captures the same list instance the listener was added to, so removal
            // acts on that list with no second lookup by key; its token is fixed rather than taken
            // from the caller.
            return () -> {
                try {
                    long removeToken = 37528773863140L;
                    Object[] removeArgs = vj.a(listener);
                    Method removeMethod = vj.d(2827532889285404736L, removeToken);
                    try {
                        removeMethod.invoke(listeners, removeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Subscribes to two keys and reports both as a Pair when either changes. The Pair always holds
     * the first key's value on the left and the second's on the right, whichever key fired.
     */
    @Override
    public R i(iv first, long token, iv second, Consumer listener) {
        try {
            // Both inner subscriptions receive this same derived token.
            long subscribeToken = token ^ 0x51447c58b0c2L;
            Consumer firstListener = value -> {
                try {
                    long lambdaToken = 92540080929313L;
                    // The other key's value is fetched when the change arrives, through a method
                    // of this called with a derived token and the second key, so the new value is
                    // paired with what is stored at that moment.
                    Object[] fetchArgs = vj.a(lambdaToken ^ 0x3e59efe1f896L, second);
                    Method fetchMethod = vj.d(-5137914938668036117L, lambdaToken);
                    Object other;
                    try {
                        other = fetchMethod.invoke(this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The changed first key goes on the left.
                    Object[] acceptArgs = vj.a(new Pair(value, other));
                    Method acceptMethod = vj.d(-4910239307980430472L, lambdaToken);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            Consumer secondListener = value -> {
                try {
                    long lambdaToken = 52656105877881L;
                    Object[] fetchArgs = vj.a(lambdaToken ^ 0x4590313b33ceL, first);
                    Method fetchMethod = vj.d(8352504247553492147L, lambdaToken);
                    Object other;
                    try {
                        other = fetchMethod.invoke(this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The changed second key goes on the right, keeping the same order as the
                    // first listener.
                    Object[] acceptArgs = vj.a(new Pair(other, value));
                    Method acceptMethod = vj.d(8107368373327783968L, lambdaToken);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            Object[] firstArgs = vj.a(first, subscribeToken, firstListener);
            // This Method is resolved twice with the same arguments; each invocation registers one
            // of the two listeners on this.
            Method firstSubscribe = vj.d(934811441684506223L, token);
            R firstHandle;
            try {
                firstHandle = (R) firstSubscribe.invoke(this, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            R firstRegistration = firstHandle;
            Object[] secondArgs = vj.a(second, subscribeToken, secondListener);
            Method secondSubscribe = vj.d(934811441684506223L, token);
            R secondRegistration;
            try {
                secondRegistration = (R) secondSubscribe.invoke(this, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Disposal calls the first registration before the second; if the first call throws,
            // the second is never invoked.
            return () -> {
                try {
                    long disposeToken = 122457614083930L;
                    Object[] firstDisposeArgs = vj.d();
                    Method firstDispose = vj.d(7225174852175937961L, disposeToken);
                    try {
                        firstDispose.invoke(firstRegistration, firstDisposeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] secondDisposeArgs = vj.d();
                    Method secondDispose = vj.d(7225174852175937961L, disposeToken);
                    try {
                        secondDispose.invoke(secondRegistration, secondDisposeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Stores value under key and notifies that key's listeners. The prefix and suffix are the two
     * halves of one 64-bit token.
     */
    @Override
    public void i(short prefix, iv key, Object value, long suffix) {
        try {
            // Rebuilds the token: prefix 2 and suffix 7 give (2L << 48) | 7 = 0x0002000000000007,
            // and a suffix of -1 adds only its low 48 bits, 0x0000FFFFFFFFFFFF, because the left
            // then unsigned right shift by 16 clears its top 16 bits.
            long token = (long) prefix << 48 | suffix << 16 >>> 16;
            // flags comes from the static iv.i(); the comparison and listener lookup below run
            // only when it is null.
            com.intellij.ide.o.K[] flags = iv.i();
            Object values = vj.c(-3743956124151072832L, token).get(this);
            // The new value is stored first, in a fresh ig, and the call's result, cast to ig, is
            // taken as the earlier holder; so even an equal value replaces the holder object.
            Object[] putArgs = vj.a(key, new ig(value));
            Method putMethod = vj.d(-3571534768935012850L, token);
            Object previousObject;
            try {
                previousObject = putMethod.invoke(values, putArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ig previous = (ig) previousObject;
            Object found;
            resolve: {
                try {
                    found = previous;
                    if (flags != null) {
                        break resolve;
                    }
                    // With no earlier holder there is nothing to compare, so the listener lookup
                    // follows at once.
                    if (previous != null) {
                        found = vj.c(-3743856386209590021L, token).get(previous);
                        if (flags != null) {
                            break resolve;
                        }
                        // The earlier content and the new value go to a static two-argument
                        // method, and its Boolean result decides whether to stop here.
                        Object[] equalsArgs = vj.a(found, value);
                        Method equalsMethod = vj.d(-3550134900898351656L, token);
                        boolean unchanged;
                        try {
                            unchanged = (Boolean) equalsMethod.invoke(null, equalsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Listeners are only notified when the value actually changes.
                        if (unchanged) {
                            return;
                        }
                    }
                    Object subscribers = vj.c(-3743981749959364407L, token).get(this);
                    // The lookup is given the key and a fallback built by a static no-argument
                    // method; whatever it returns is iterated below as a list of listeners.
                    Object[] emptyArgs = vj.d();
                    Method emptyMethod = vj.d(-3551784358882362634L, token);
                    Object fallback;
                    try {
                        fallback = emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] lookupArgs = vj.a(key, fallback);
                    Method lookupMethod = vj.d(-3743826679388694451L, token);
                    try {
                        found = lookupMethod.invoke(subscribers, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (IllegalArgumentException e) {
                    throw f(e);
                }
            }
            ((List) found).forEach((Consumer<Consumer>) listener -> {
                try {
                    long notifyToken = 807589575065L;
                    Object[] acceptArgs = vj.a(value);
                    Method acceptMethod = vj.d(-548586159822151488L, notifyToken);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the stored content for key through three chained calls: a static call given the
     * holder, a mapping call given ig::i, and a last call given null. Nothing is cached, so each
     * call reads the map again.
     */
    @Override
    public Object i(long token, iv key) {
        try {
            Object values = vj.c(4732043700599339617L, token).get(this);
            Object[] getArgs = vj.a(key);
            Method getMethod = vj.d(4855076853167264730L, token);
            Object holder;
            try {
                holder = getMethod.invoke(values, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] wrapArgs = vj.a((ig) holder);
            Method wrapMethod = vj.d(4624507470009200987L, token);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ig::i is passed as a Function from an ig to its content, so the caller gets the
            // content rather than the holder.
            Object[] mapArgs = vj.a((Function<ig<Object>, Object>) ig::i);
            Method mapMethod = vj.d(4624200361580626724L, token);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] fallbackArgs = vj.a(null);
            Method fallbackMethod = vj.d(4642448137137069767L, token);
            try {
                return fallbackMethod.invoke(mapped, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Keeps target following source: each value seen on source goes through mapper and is written
     * to target by the four-argument setter. Only source is watched, so a direct write to target
     * stands until source next changes.
     */
    @Override
    public R i(iv target, iv source, long token, Function mapper) {
        try {
            Object[] subscribeArgs = vj.a(source, token ^ 0x5f7ce6c1058cL, (Consumer<Object>) value -> {
                try {
                    long lambdaToken = 44517858353268L;
                    // Splits a packed token into the setter's halves: the top 16 bits become the
                    // short prefix and the low 48 bits the long suffix, so 0x0002000000000007
                    // yields prefix 2 and suffix 7.
                    long packed = lambdaToken ^ 0x111f8cefef62L;
                    int high = (int) (packed >>> 48);
                    long low = packed << 16 >>> 16;
                    short prefixPart = (short) high;
                    Object[] applyArgs = vj.a(value);
                    Method applyMethod = vj.d(2380768150730722456L, lambdaToken);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(mapper, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The mapped value goes through the full setter, so target's listeners are
                    // reached by the same path as for a direct write.
                    Object[] setArgs = vj.a(prefixPart, target, mapped, low);
                    Method setMethod = vj.d(2468487306436139087L, lambdaToken);
                    try {
                        setMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method subscribeMethod = vj.d(-5064561435279174879L, token);
            try {
                // The source subscription's R is returned as it is, with no wrapper around it.
                return (R) subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Keeps target equal to combiner applied to the left and right values, recomputed when either
     * source changes; combiner always receives the left value first and the right value second.
     */
    @Override
    public R i(short prefix, iv target, iv left, iv right, BiFunction combiner, long suffix) {
        try {
            long token = (long) prefix << 48 | suffix << 16 >>> 16;
            long subscribeToken = token ^ 0x28d6897a202bL;
            Consumer leftListener = value -> {
                try {
                    long lambdaToken = 69790555806052L;
                    long fetchToken = lambdaToken ^ 0x550aa40edbd3L;
                    long packed = lambdaToken ^ 0x61bf2845672L;
                    int high = (int) (packed >>> 48);
                    long low = packed << 16 >>> 16;
                    // Reads right's current value at the moment left changes, so the result pairs
                    // the new left value with whatever right holds then.
                    Object[] fetchArgs = vj.a(fetchToken, right);
                    Method fetchMethod = vj.d(-7208258840659497810L, lambdaToken);
                    Object fetched;
                    try {
                        fetched = fetchMethod.invoke(this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object other = fetched;
                    short prefixPart = (short) high;
                    Object[] applyArgs = vj.a(value, other);
                    Method applyMethod = vj.d(-7315558035215240819L, lambdaToken);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The packed halves computed above become the setter's prefix and suffix,
                    // around target and the combined value.
                    Object[] setArgs = vj.a(prefixPart, target, combined, low);
                    Method setMethod = vj.d(-7254802964948950689L, lambdaToken);
                    try {
                        setMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            Consumer rightListener = value -> {
                try {
                    long lambdaToken = 136852668703864L;
                    long fetchToken = lambdaToken ^ 0x1604bbf326cfL;
                    long packed = lambdaToken ^ 0x4515ed79ab6eL;
                    int high = (int) (packed >>> 48);
                    long low = packed << 16 >>> 16;
                    Object[] fetchArgs = vj.a(fetchToken, left);
                    Method fetchMethod = vj.d(7416124327631131058L, lambdaToken);
                    Object fetched;
                    try {
                        fetched = fetchMethod.invoke(this, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object other = fetched;
                    short prefixPart = (short) high;
                    // The argument order is swapped here so combiner still sees (left, right) when
                    // right is the key that changed.
                    Object[] applyArgs = vj.a(other, value);
                    Method applyMethod = vj.d(7450547765869825169L, lambdaToken);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(combiner, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] setArgs = vj.a(prefixPart, target, combined, low);
                    Method setMethod = vj.d(7371689083107122243L, lambdaToken);
                    try {
                        setMethod.invoke(this, setArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
            Object[] leftArgs = vj.a(left, subscribeToken, leftListener);
            Method leftSubscribe = vj.d(-7201141870012795258L, token);
            R leftHandle;
            try {
                leftHandle = (R) leftSubscribe.invoke(this, leftArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            R leftRegistration = leftHandle;
            Object[] rightArgs = vj.a(right, subscribeToken, rightListener);
            Method rightSubscribe = vj.d(-7201141870012795258L, token);
            R rightRegistration;
            try {
                rightRegistration = (R) rightSubscribe.invoke(this, rightArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Disposes left then right; an exception from the left call leaves the right call
            // uninvoked.
            return () -> {
                try {
                    long disposeToken = 102464635899605L;
                    Object[] leftDisposeArgs = vj.d();
                    Method leftDispose = vj.d(-8229263646779791322L, disposeToken);
                    try {
                        leftDispose.invoke(leftRegistration, leftDisposeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] rightDisposeArgs = vj.d();
                    Method rightDispose = vj.d(-8229263646779791322L, disposeToken);
                    try {
                        rightDispose.invoke(rightRegistration, rightDisposeArgs);
                        return;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws the exception describing a null argument or result.
    private static void w(int index) {
        // The low 32 bits of this key, (int) key, are the salt for every c lookup in this method,
        // so the entries differ only by their start and length values.
        long key = 19821500045717L;
        com.intellij.ide.o.K[] flags = iv.i();
        String format;
        try {
            switch (index) {
                case 1:
                    // In each c call the first argument picks the table slot after XOR with the
                    // salt and 32304, and the second feeds that entry's two byte keys.
                    format = c(225964680 + 29980, -225964680 - 22986, (int) key);
                    break;
                default:
                    format = c(225964680 + 29981, -225964680 + -(char) -29956, (int) key);
                    break;
            }
        } catch (IllegalArgumentException e) {
            throw f(e);
        }

        int size;
        try {
            size = index;
            // With flags null the argument count is 2 for index 1 and 3 otherwise, matching the
            // slots filled below: args[0] always, args[1] always, and args[2] only when index is
            // not 1.
            if (flags == null) {
                size = index == 1 ? 2 : 3;
            }
        } catch (IllegalArgumentException e) {
            throw f(e);
        }

        Object[] args;
        try {
            args = new Object[size];
            if (flags == null) {
                switch (index) {
                    case 1:
                        args[0] = c(225964680 + 29982, -225964680 - 19399, (int) key);
                        break;
                    default:
                        args[0] = c(225964680 + 29983, -225964680 - 4546, (int) key);
                        break;
                }
            }
        } catch (IllegalArgumentException e) {
            throw f(e);
        }

        // For index 1 only the later assignment sets args[1]; for other indexes with flags null
        // only the first one does.
        try {
            if (index != 1) {
                args[1] = c(225964680 + 29977, 225964680 + 29517, (int) key);
            }
            if (index == 1 || flags != null) {
                args[1] = c(225964680 + 29976, 225964680 + (char) -32717, (int) key);
            }
        } catch (IllegalArgumentException e) {
            throw f(e);
        }

        try {
            if (index != 1) {
                args[2] = c(225964680 + 29979, 225964680 + 28965, (int) key);
            }
        } catch (IllegalArgumentException e) {
            throw f(e);
        }

        RuntimeException exception;
        try {
            // String.format fills the decoded format with the decoded arguments; the format
            // decides how many of them appear in the message.
            String message = String.format(format, args);
            switch (index) {
                case 1:
                    exception = new IllegalStateException(message);
                    break;
                default:
                    exception = new IllegalArgumentException(message);
                    break;
            }
        } catch (IllegalArgumentException e) {
            throw f(e);
        }
        // The exception is thrown after its try block, so the handler above does not see it.
        throw exception;
    }

    /**
     * Stores the caller's array itself, so later changes to that array are visible through i().
     */
    public static void i(String[] strings) {
        D.o = strings;
    }

    /**
     * Returns the shared array itself; a caller that changes it changes what every other caller
     * sees.
     */
    public static String[] i() {
        return o;
    }

    /**
     * Returns the exception it receives, so each throw f(e) rethrows the one just caught.
     */
    private static IllegalArgumentException f(IllegalArgumentException wrapped) {
        return wrapped;
    }

    // Decodes an entry of the string table once and caches it.
    private static String c(int encodedStart, int stringLength, int salt) {
        // Maps the start value and salt to a slot by XOR with 32304 and keeping the low 16 bits;
        // the result must be a valid index into f and g, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int maskedIndex = (encodedStart ^ salt ^ 32304) & 65535;
        // Decoding runs only on the first request for a slot; later requests return the cached
        // interned string.
        if (g[maskedIndex] == null) {
            char[] encodedChars = f[maskedIndex].toCharArray();
            int shiftAmount;
            // The low byte of the entry's first char picks the starting shift; bytes 0 to 254 each
            // have their own case and 255 takes the default.
            switch (encodedChars[0] & 0xff) {
                case 0: shiftAmount = 99; break;
                case 1: shiftAmount = 105; break;
                case 2: shiftAmount = 144; break;
                case 3: shiftAmount = 199; break;
                case 4: shiftAmount = 147; break;
                case 5: shiftAmount = 178; break;
                case 6: shiftAmount = 234; break;
                case 7: shiftAmount = 41; break;
                case 8: shiftAmount = 243; break;
                case 9: shiftAmount = 136; break;
                case 10: shiftAmount = 79; break;
                case 11: shiftAmount = 73; break;
                case 12: shiftAmount = 237; break;
                case 13: shiftAmount = 39; break;
                case 14: shiftAmount = 45; break;
                case 15: shiftAmount = 205; break;
                case 16: shiftAmount = 97; break;
                case 17: shiftAmount = 174; break;
                case 18: shiftAmount = 189; break;
                case 19: shiftAmount = 7; break;
                case 20: shiftAmount = 112; break;
                case 21: shiftAmount = 124; break;
                case 22: shiftAmount = 120; break;
                case 23: shiftAmount = 101; break;
                case 24: shiftAmount = 172; break;
                case 25: shiftAmount = 82; break;
                case 26: shiftAmount = 27; break;
                case 27: shiftAmount = 164; break;
                case 28: shiftAmount = 133; break;
                case 29: shiftAmount = 137; break;
                case 30: shiftAmount = 74; break;
                case 31: shiftAmount = 78; break;
                case 32: shiftAmount = 218; break;
                case 33: shiftAmount = 135; break;
                case 34: shiftAmount = 191; break;
                case 35: shiftAmount = 36; break;
                case 36: shiftAmount = 228; break;
                case 37: shiftAmount = 222; break;
                case 38: shiftAmount = 123; break;
                case 39: shiftAmount = 151; break;
                case 40: shiftAmount = 57; break;
                case 41: shiftAmount = 111; break;
                case 42: shiftAmount = 152; break;
                case 43: shiftAmount = 80; break;
                case 44: shiftAmount = 165; break;
                case 45: shiftAmount = 255; break;
                case 46: shiftAmount = 149; break;
                case 47: shiftAmount = 175; break;
                case 48: shiftAmount = 249; break;
                case 49: shiftAmount = 42; break;
                case 50: shiftAmount = 15; break;
                case 51: shiftAmount = 98; break;
                case 52: shiftAmount = 50; break;
                case 53: shiftAmount = 129; break;
                case 54: shiftAmount = 161; break;
                case 55: shiftAmount = 70; break;
                case 56: shiftAmount = 53; break;
                case 57: shiftAmount = 95; break;
                case 58: shiftAmount = 1; break;
                case 59: shiftAmount = 49; break;
                case 60: shiftAmount = 40; break;
                case 61: shiftAmount = 118; break;
                case 62: shiftAmount = 90; break;
                case 63: shiftAmount = 85; break;
                case 64: shiftAmount = 52; break;
                case 65: shiftAmount = 195; break;
                case 66: shiftAmount = 114; break;
                case 67: shiftAmount = 180; break;
                case 68: shiftAmount = 146; break;
                case 69: shiftAmount = 26; break;
                case 70: shiftAmount = 56; break;
                case 71: shiftAmount = 215; break;
                case 72: shiftAmount = 176; break;
                case 73: shiftAmount = 16; break;
                case 74: shiftAmount = 186; break;
                case 75: shiftAmount = 252; break;
                case 76: shiftAmount = 190; break;
                case 77: shiftAmount = 244; break;
                case 78: shiftAmount = 196; break;
                case 79: shiftAmount = 35; break;
                case 80: shiftAmount = 209; break;
                case 81: shiftAmount = 246; break;
                case 82: shiftAmount = 163; break;
                case 83: shiftAmount = 54; break;
                case 84: shiftAmount = 107; break;
                case 85: shiftAmount = 156; break;
                case 86: shiftAmount = 125; break;
                case 87: shiftAmount = 153; break;
                case 88: shiftAmount = 173; break;
                case 89: shiftAmount = 93; break;
                case 90: shiftAmount = 139; break;
                case 91: shiftAmount = 46; break;
                case 92: shiftAmount = 182; break;
                case 93: shiftAmount = 106; break;
                case 94: shiftAmount = 6; break;
                case 95: shiftAmount = 145; break;
                case 96: shiftAmount = 221; break;
                case 97: shiftAmount = 100; break;
                case 98: shiftAmount = 88; break;
                case 99: shiftAmount = 92; break;
                case 100: shiftAmount = 181; break;
                case 101: shiftAmount = 169; break;
                case 102: shiftAmount = 75; break;
                case 103: shiftAmount = 247; break;
                case 104: shiftAmount = 113; break;
                case 105: shiftAmount = 229; break;
                case 106: shiftAmount = 227; break;
                case 107: shiftAmount = 122; break;
                case 108: shiftAmount = 13; break;
                case 109: shiftAmount = 154; break;
                case 110: shiftAmount = 157; break;
                case 111: shiftAmount = 150; break;
                case 112: shiftAmount = 211; break;
                case 113: shiftAmount = 210; break;
                case 114: shiftAmount = 25; break;
                case 115: shiftAmount = 69; break;
                case 116: shiftAmount = 116; break;
                case 117: shiftAmount = 72; break;
                case 118: shiftAmount = 162; break;
                case 119: shiftAmount = 12; break;
                case 120: shiftAmount = 38; break;
                case 121: shiftAmount = 166; break;
                case 122: shiftAmount = 76; break;
                case 123: shiftAmount = 89; break;
                case 124: shiftAmount = 68; break;
                case 125: shiftAmount = 213; break;
                case 126: shiftAmount = 142; break;
                case 127: shiftAmount = 29; break;
                case 128: shiftAmount = 245; break;
                case 129: shiftAmount = 11; break;
                case 130: shiftAmount = 127; break;
                case 131: shiftAmount = 71; break;
                case 132: shiftAmount = 65; break;
                case 133: shiftAmount = 30; break;
                case 134: shiftAmount = 14; break;
                case 135: shiftAmount = 131; break;
                case 136: shiftAmount = 77; break;
                case 137: shiftAmount = 204; break;
                case 138: shiftAmount = 63; break;
                case 139: shiftAmount = 24; break;
                case 140: shiftAmount = 3; break;
                case 141: shiftAmount = 198; break;
                case 142: shiftAmount = 206; break;
                case 143: shiftAmount = 110; break;
                case 144: shiftAmount = 232; break;
                case 145: shiftAmount = 66; break;
                case 146: shiftAmount = 219; break;
                case 147: shiftAmount = 87; break;
                case 148: shiftAmount = 91; break;
                case 149: shiftAmount = 200; break;
                case 150: shiftAmount = 214; break;
                case 151: shiftAmount = 130; break;
                case 152: shiftAmount = 248; break;
                case 153: shiftAmount = 171; break;
                case 154: shiftAmount = 104; break;
                case 155: shiftAmount = 233; break;
                case 156: shiftAmount = 32; break;
                case 157: shiftAmount = 223; break;
                case 158: shiftAmount = 253; break;
                case 159: shiftAmount = 22; break;
                case 160: shiftAmount = 238; break;
                case 161: shiftAmount = 9; break;
                case 162: shiftAmount = 220; break;
                case 163: shiftAmount = 177; break;
                case 164: shiftAmount = 81; break;
                case 165: shiftAmount = 67; break;
                case 166: shiftAmount = 141; break;
                case 167: shiftAmount = 192; break;
                case 168: shiftAmount = 254; break;
                case 169: shiftAmount = 240; break;
                case 170: shiftAmount = 225; break;
                case 171: shiftAmount = 148; break;
                case 172: shiftAmount = 86; break;
                case 173: shiftAmount = 208; break;
                case 174: shiftAmount = 8; break;
                case 175: shiftAmount = 0; break;
                case 176: shiftAmount = 158; break;
                case 177: shiftAmount = 183; break;
                case 178: shiftAmount = 28; break;
                case 179: shiftAmount = 160; break;
                case 180: shiftAmount = 188; break;
                case 181: shiftAmount = 226; break;
                case 182: shiftAmount = 187; break;
                case 183: shiftAmount = 43; break;
                case 184: shiftAmount = 84; break;
                case 185: shiftAmount = 61; break;
                case 186: shiftAmount = 236; break;
                case 187: shiftAmount = 202; break;
                case 188: shiftAmount = 216; break;
                case 189: shiftAmount = 96; break;
                case 190: shiftAmount = 51; break;
                case 191: shiftAmount = 37; break;
                case 192: shiftAmount = 17; break;
                case 193: shiftAmount = 201; break;
                case 194: shiftAmount = 203; break;
                case 195: shiftAmount = 242; break;
                case 196: shiftAmount = 2; break;
                case 197: shiftAmount = 140; break;
                case 198: shiftAmount = 18; break;
                case 199: shiftAmount = 138; break;
                case 200: shiftAmount = 231; break;
                case 201: shiftAmount = 94; break;
                case 202: shiftAmount = 44; break;
                case 203: shiftAmount = 239; break;
                case 204: shiftAmount = 132; break;
                case 205: shiftAmount = 121; break;
                case 206: shiftAmount = 134; break;
                case 207: shiftAmount = 207; break;
                case 208: shiftAmount = 185; break;
                case 209: shiftAmount = 193; break;
                case 210: shiftAmount = 251; break;
                case 211: shiftAmount = 119; break;
                case 212: shiftAmount = 224; break;
                case 213: shiftAmount = 47; break;
                case 214: shiftAmount = 126; break;
                case 215: shiftAmount = 5; break;
                case 216: shiftAmount = 194; break;
                case 217: shiftAmount = 83; break;
                case 218: shiftAmount = 235; break;
                case 219: shiftAmount = 241; break;
                case 220: shiftAmount = 33; break;
                case 221: shiftAmount = 31; break;
                case 222: shiftAmount = 21; break;
                case 223: shiftAmount = 103; break;
                case 224: shiftAmount = 55; break;
                case 225: shiftAmount = 179; break;
                case 226: shiftAmount = 34; break;
                case 227: shiftAmount = 212; break;
                case 228: shiftAmount = 20; break;
                case 229: shiftAmount = 109; break;
                case 230: shiftAmount = 230; break;
                case 231: shiftAmount = 168; break;
                case 232: shiftAmount = 108; break;
                case 233: shiftAmount = 102; break;
                case 234: shiftAmount = 159; break;
                case 235: shiftAmount = 23; break;
                case 236: shiftAmount = 62; break;
                case 237: shiftAmount = 19; break;
                case 238: shiftAmount = 155; break;
                case 239: shiftAmount = 167; break;
                case 240: shiftAmount = 4; break;
                case 241: shiftAmount = 184; break;
                case 242: shiftAmount = 115; break;
                case 243: shiftAmount = 117; break;
                case 244: shiftAmount = 48; break;
                case 245: shiftAmount = 60; break;
                case 246: shiftAmount = 10; break;
                case 247: shiftAmount = 59; break;
                case 248: shiftAmount = 143; break;
                case 249: shiftAmount = 197; break;
                case 250: shiftAmount = 170; break;
                case 251: shiftAmount = 217; break;
                case 252: shiftAmount = 250; break;
                case 253: shiftAmount = 58; break;
                case 254: shiftAmount = 128; break;
                default: shiftAmount = 64;
            }

            // Two keys come from the low and high bytes of stringLength ^ salt, each reduced by
            // the shift and wrapped into 0 to 255; a low byte of 10 with a shift of 20 gives k1 =
            // 10 - 20 + 256 = 246.
            int base = stringLength ^ salt;
            int k1 = (base & 255) - shiftAmount;
            if (k1 < 0) k1 += 256;
            int k2 = ((base & 65535) >>> 8) - shiftAmount;
            if (k2 < 0) k2 += 256;

            // Even positions use k1 and odd positions k2, starting with the first char itself.
            // After each char its key is rotated right by 3 within 8 bits and XORed with the
            // decoded char: for k1 = 1 the rotation gives 32, so a decoded 'A' (65) makes the next
            // k1 = 32 ^ 65 = 97.
            for (int i = 0; i < encodedChars.length; ) {
                if (i % 2 == 0) {
                    encodedChars[i] = (char) (encodedChars[i] ^ k1);
                    k1 = ((k1 >>> 3) | (k1 << 5)) ^ encodedChars[i];
                    k1 &= 255;
                } else {
                    encodedChars[i] = (char) (encodedChars[i] ^ k2);
                    k2 = ((k2 >>> 3) | (k2 << 5)) ^ encodedChars[i];
                    k2 &= 255;
                }
                i++;
            }

            // Interning lets equal decoded strings share one instance, and the cached value is
            // what every later call for this slot returns.
            g[maskedIndex] = new String(encodedChars).intern();
        }
        return g[maskedIndex];
    }

    /**
     * Throws its argument unchanged; the cast to T is erased at runtime, so a checked Throwable
     * passes without wrapping, and the declared RuntimeException is never returned but lets
     * callers write throw rethrow(x).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
