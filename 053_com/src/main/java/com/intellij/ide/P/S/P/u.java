/*
 * Keeps a current value and a list of Consumer listeners for each key of type H, and lets callers
 * publish a value, read it, subscribe to it, and derive one key's value from one or two other
 * keys. The constructor creates two HashMaps: u maps a key to an S0 holder, and P maps a key to
 * its listener list. Publishing stores a new holder and then calls the key's listeners, unless an
 * equality check says the value did not change. Subscribing can replay the stored value to the new
 * listener, and each subscription returns an e whose lambda undoes it. The paired and derived
 * forms are built by calling this object reflectively with the argument shapes of the single-key
 * subscribe, read and publish methods; the strings for error messages come from a table that the
 * static initializer fills and c decodes on demand.
 */
package com.intellij.ide.P.S.P;

import com.intellij.ide.P.d.ii;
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
 * Implements t. Each public method takes a long key and hands it, with a fixed constant, to ii.c
 * and ii.d for every field read and method call it makes, so one caller-supplied key reaches all
 * lookups within a call. Every reflective call unwraps InvocationTargetException, so callers see
 * the invoked code's own exception rather than the wrapper.
 */
public class u implements t {
    @NotNull
    private final com.intellij.ide.P.S.Q l;
    /**
     * Listener lists per key, created empty as a HashMap in the constructor. HashMap is not
     * synchronized, so concurrent subscribers on different threads are not coordinated here.
     */
    private final Map<H<?>, List<Consumer<?>>> P;
    /**
     * Current value holders per key, created empty as a HashMap in the constructor. Each entry
     * wraps a value in an S0, so a stored null value can still be told apart from a missing entry.
     */
    private final Map<H<?>, S0<?>> u;
    /**
     * Shared static int array, written through S(int[]) and read through S_4. The static
     * initializer installs a fresh one-element array before any string is decoded.
     */
    private static int[] S;
    /**
     * Table of encoded strings, filled at the end of the static initializer and read by c at the
     * slot it computes.
     */
    private static final String[] g;
    /**
     * Cache of decoded strings with the same seven slots as the table. A slot stays null until c
     * decodes it for the first time.
     */
    private static final String[] i;

    // Decodes the encoded string table into g and prepares the cache i.
    static {
        // Seven slots, the same size later given to the cache i, so a slot index that is valid for
        // one array is valid for the other.
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        int[] keys = new int[1];
        // Chunk lengths are stored as chars. The first length comes from this literal, and each
        // later one is the character that follows the previous chunk in the encoded text.
        char chunkLength = '>';
        S(keys);
        // Starts at -1 so that the increment before each substring puts the first chunk at index 0
        // and steps over each length character after that.
        int position = -1;
        decode: while (true) {
            // The first text is decoded with seed 32. After it runs out, the second text is
            // decoded with seed 89, which is set further down.
            int seed = 32;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                int mode = state;
                int modeCopy = state;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int salt = seed;
                int ready;
                // The ready flag alternates between the end-of-chunk check and the XOR of one
                // character. A chunk longer than one character starts with the check, and a
                // shorter one starts with the XOR.
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int saltCopy = salt;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            // A fully XORed chunk is interned and then stored in the next free
                            // slot of decoded.
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // mode -1 means the first text and mode 0 the second. In the second
                            // text, the last chunk publishes decoded to g, creates the empty cache
                            // i, and leaves the whole loop.
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    // position now lands on the next length character. If that
                                    // index is past the end of the text, the text is finished.
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    g = decoded;
                                    i = new String[7];
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue decode;
                                    }
                                    // When the first text is done, decoding restarts on the second
                                    // text with a first chunk length of 9, and the lines below
                                    // switch the seed to 89 and the mode to 0.
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\t';
                                    position = -1;
                                    break;
                            }
                            // This is also reached after every non-final chunk of the second text,
                            // so the second text keeps seed 89 and mode 0 for all of its chunks.
                            seed = 89;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            state = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int xorSalt = salt;
                    char[] work = buffer;
                    int slot = index;
                    while (true) {
                        char[] target = work;
                        int targetIndex = slot;
                        int targetSalt = xorSalt;
                        char current = work[slot];
                        int mask;
                        // The mask cycles through seven values by character position, so position
                        // 7 reuses the mask of position 0. Each character is XORed with the seed
                        // XORed with that mask, and applying the same XOR again gives back the
                        // input.
                        switch (index % 7) {
                            case 0:
                                mask = 112;
                                break;
                            case 1:
                                mask = 41;
                                break;
                            case 2:
                                mask = 18;
                                break;
                            case 3:
                                mask = 11;
                                break;
                            case 4:
                                mask = 105;
                                break;
                            case 5:
                                mask = 6;
                                break;
                            default:
                                mask = 91;
                                break;
                        }
                        target[targetIndex] = (char) (current ^ (targetSalt ^ mask));
                        index++;
                        // salt holds the seed, which is 32 or 89 and so never zero. Each pass
                        // therefore XORs exactly one character and then returns to the end check.
                        if (salt != 0) {
                            ready = 1;
                            break;
                        }
                        xorSalt = salt;
                        work = buffer;
                        slot = salt;
                    }
                }
            }
        }
    }

    public u(@NotNull int CMD, @NotNull com.intellij.ide.P.S.Q service, short PLATFORM, int HDD) {
        long key = (long) CMD << 32 | (long) PLATFORM << 48 >>> 32 | (long) HDD << 48 >>> 48;
        // u(int) ends in a throw on every path, so a null service stops construction here and no
        // instance ever holds a null service.
        if (service == null) {
            u(0);
        }
        // Both maps start empty. A key has no listener list until its first subscription and no
        // holder until its first publish.
        P = new HashMap<>();
        u = new HashMap<>();
        this.l = service;
    }

    /**
     * Returns the service read through ii.c from this. When key is non-negative and the read gives
     * null, it calls, with no receiver, a method resolved by ii.d with the arguments built by
     * ii.a(1), and that method's own exception propagates. With a negative key, a null read is
     * returned as is.
     */
    @Override
    @NotNull
    public com.intellij.ide.P.S.Q S(long key) {
        try {
            try {
                com.intellij.ide.P.S.Q service = (com.intellij.ide.P.S.Q) ii.c(-4314983794977025884L, key).get(this);
                if (key >= 0L && service == null) {
                    Object[] errorArgs = ii.a(1);
                    Method errorMethod = ii.d(-4314910505000905691L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                return service;
            } catch (IllegalArgumentException ex) {
                // f returns its argument, so this rethrows the same IllegalArgumentException
                // instance.
                throw f(ex);
            }
        } catch (Throwable thrown) {
            // rethrow$ throws the Throwable as it is, including checked exceptions, without
            // wrapping it. It never returns; the throw keyword is here only so that the compiler
            // accepts the method's end.
            throw rethrow$(thrown);
        }
    }

    /**
     * Adds consumer as a listener for type and returns an e that removes it again. It fetches the
     * type's list from the object read through ii.c, creating one if needed, and adds the
     * consumer. Then, if a holder is stored for type and key is positive, it passes the holder's
     * value to the consumer at once. A new subscriber can therefore receive a value during this
     * call, before any later publish.
     */
    @Override
    public e S(long key, H type, Consumer consumer) {
        try {
            Object listenerMap = ii.c(8373269837780162223L, key).get(this);
            // The factory ignores its argument and makes a new CopyOnWriteArrayList. Its forEach
            // walks a snapshot, so listeners added or removed during a notification do not disturb
            // the running iteration.
            Object[] computeArgs = ii.a(type, (Function<H, List>) missing -> new CopyOnWriteArrayList<>());
            Method computeMethod = ii.d(8373007064657249217L, key);
            Object computed;
            try {
                computed = computeMethod.invoke(listenerMap, computeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The returned lambda captures this exact list, so unsubscribing removes the consumer
            // from the list it was added to.
            List list = (List) computed;
            Object[] addArgs = ii.a(consumer);
            Method addMethod = ii.d(8539265390276233591L, key);
            try {
                addMethod.invoke(list, addArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object valueMap = ii.c(8373227745406206163L, key).get(this);
            Object[] getArgs = ii.a(type);
            Method getMethod = ii.d(8572762214234443620L, key);
            Object found;
            try {
                found = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            S0 holder = (S0) found;
            try {
                // Replays the current value to the new listener.
                if (key > 0L && holder != null) {
                    // The holder's value is read through ii.c and passed as the only argument to a
                    // one-argument call on the consumer.
                    Object[] acceptArgs = ii.a(ii.c(8372890213783601166L, key).get(holder));
                    Method acceptMethod = ii.d(8562874014341962184L, key);
                    try {
                        acceptMethod.invoke(consumer, acceptArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            } catch (IllegalArgumentException ex) {
                throw f(ex);
            }
            return () -> {
                try {
                    // The removal uses its own fixed key, not the key passed to the enclosing
                    // call.
                    long lambdaKey = 105175602838702L;
                    Object[] removeArgs = ii.a(consumer);
                    Method removeMethod = ii.d(4429046293438751975L, lambdaKey);
                    try {
                        removeMethod.invoke(list, removeArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Subscribes consumer to two types at once. Each change on either side delivers a Pair whose
     * left element is read for first and whose right element is read for second. Each side's
     * listener reads the other type's current value through a call on this with the argument shape
     * (H, long), the shape of S(H, long), and then passes the Pair on.
     */
    @Override
    public e S(H first, H second, Consumer consumer, long key) {
        try {
            // Both inner subscriptions use this derived key rather than the caller's key.
            long subscribeKey = key ^ 0x40ce615e3b5cL;
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 62782579538487L;
                    Object[] valueArgs = ii.a(second, lambdaKey ^ 0x60dc532dd005L);
                    Method valueMethod = ii.d(-530240918129923282L, lambdaKey);
                    Object otherValue;
                    try {
                        otherValue = (Object) valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // value is first's new value here, so it goes on the left.
                    Object[] pairArgs = ii.a(new Pair(value, otherValue));
                    Method acceptMethod = ii.d(-302545236539337520L, lambdaKey);
                    try {
                        acceptMethod.invoke(consumer, pairArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 74826743550167L;
                    Object[] valueArgs = ii.a(first, lambdaKey ^ 0x1dc8130c3ae5L);
                    Method valueMethod = ii.d(1316257968368173518L, lambdaKey);
                    Object otherValue;
                    try {
                        otherValue = (Object) valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // value is second's new value here, so first's looked-up value goes on the
                    // left. For example, with first at 1 and second at 2, changing second to 3
                    // delivers Pair(1, 3).
                    Object[] pairArgs = ii.a(new Pair(otherValue, value));
                    Method acceptMethod = ii.d(1237744023166778928L, lambdaKey);
                    try {
                        acceptMethod.invoke(consumer, pairArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            // Subscribes on first through a call on this with arguments (long, H, Consumer), the
            // shape of the single-key subscribe. If a value is already stored and the replay
            // condition holds, consumer can be called during this setup.
            Object[] firstArgs = ii.a(subscribeKey, first, firstListener);
            Method firstMethod = ii.d(5692324446582677769L, key);
            e firstResult;
            try {
                firstResult = (e) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            e firstSubscription = firstResult;
            Object[] secondArgs = ii.a(subscribeKey, second, secondListener);
            Method secondMethod = ii.d(5692324446582677769L, key);
            e secondSubscription;
            try {
                secondSubscription = (e) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // Closing the combined e makes a no-argument call on first's subscription and then on
            // second's, in that order.
            return () -> {
                try {
                    long lambdaKey = 137373589553605L;
                    Object[] firstCloseArgs = ii.d();
                    Method firstClose = ii.d(-4405716229517222553L, lambdaKey);
                    try {
                        firstClose.invoke(firstSubscription, firstCloseArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] secondCloseArgs = ii.d();
                    Method secondClose = ii.d(-4405716229517222553L, lambdaKey);
                    try {
                        secondClose.invoke(secondSubscription, secondCloseArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Publishes value under type. It stores a new S0 holder for value, then looks up the type's
     * listeners and calls each one with value. The notification is skipped only when a previous
     * holder existed and the equality call reports that its value matches value. The steps
     * described below are the ones taken when H.S() returns null.
     */
    @Override
    public void S(long key, H type, Object value) {
        try {
            // flags decides which labeled blocks run. The comparison and the listener lookup below
            // are reached only while it is null.
            String[] flags = H.S();
            Object valueMap = ii.c(-2674418435122696702L, key).get(this);
            // The holder is replaced before any comparison or notification, so a listener that
            // reads type during its call already sees the new value.
            Object[] putArgs = ii.a(type, new S0(value));
            Method putMethod = ii.d(-2844266122194933129L, key);
            Object putResult;
            try {
                putResult = putMethod.invoke(valueMap, putArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            S0 previous = (S0) putResult;
            String[] flagsCopy = flags;
            Object target;
            notify: {
                IllegalArgumentException failure;
                lookup: {
                    IllegalArgumentException secondError;
                    rethrowSecond: {
                        IllegalArgumentException firstError;
                        rethrowFirst: {
                            try {
                                // No previous holder means this is the first publish for type. The
                                // comparison is skipped, and the code goes straight to the
                                // listener lookup.
                                target = previous;
                                if (flagsCopy != null) {
                                    break notify;
                                }
                                if (target == null) {
                                    break lookup;
                                }
                            } catch (IllegalArgumentException ex) {
                                try {
                                    throw f(ex);
                                } catch (IllegalArgumentException inner) {
                                    firstError = inner;
                                    break rethrowFirst;
                                }
                            }
                            try {
                                try {
                                    // Reads the previous holder's stored value through ii.c so it
                                    // can be compared with the new one.
                                    target = (Object) ii.c(-2674193051738820897L, key).get(previous);
                                    if (flagsCopy != null) {
                                        break notify;
                                    }
                                } catch (IllegalArgumentException ex) {
                                    firstError = ex;
                                    break rethrowFirst;
                                }
                                // The equality check is a static two-argument call with the old
                                // value first. If it returns true, the method returns with the new
                                // holder already stored but no listener called.
                                Object[] equalsArgs = ii.a(target, value);
                                Method equalsMethod = ii.d(-2858900870618656386L, key);
                                boolean same;
                                try {
                                    same = (Boolean) equalsMethod.invoke(null, equalsArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                                // An unchanged value notifies nobody.
                                if (!same) {
                                    break lookup;
                                }
                                return;
                            } catch (IllegalArgumentException ex) {
                                secondError = ex;
                                break rethrowSecond;
                            }
                        }
                        // These blocks only pass on an IllegalArgumentException raised above. f
                        // returns the same instance, so nothing is wrapped.
                        try {
                            throw f(firstError);
                        } catch (IllegalArgumentException ex) {
                            secondError = ex;
                        }
                    }
                    try {
                        throw f(secondError);
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw f(failure);
                    }
                }
                try {
                    // Looks up type's listeners by passing type and a fallback from a static
                    // no-argument call. The result is then treated as the List to iterate.
                    Object listenerMap = ii.c(-2674306591842256770L, key).get(this);
                    Object[] emptyArgs = ii.d();
                    Method emptyMethod = ii.d(-2855897918027712432L, key);
                    Object emptyList;
                    try {
                        emptyList = emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] lookupArgs = ii.a(type, emptyList);
                    Method lookupMethod = ii.d(-2674246647282117561L, key);
                    try {
                        target = (Object) lookupMethod.invoke(listenerMap, lookupArgs);
                        break notify;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                }
                throw f(failure);
            }
            ((List) target).forEach((Consumer<Consumer>) listener -> {
                try {
                    long lambdaKey = 136798196873551L;
                    Object[] acceptArgs = ii.a(value);
                    Method acceptMethod = ii.d(4086279742844688296L, lambdaKey);
                    try {
                        acceptMethod.invoke(listener, acceptArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Reads the current value for type in four reflective steps. It fetches the holder stored for
     * type, passes it to a static one-argument method, maps that result with S0::S, and finally
     * calls a one-argument method on the mapped result with null. The other methods here reach
     * this one through calls with the argument shape (H, long).
     */
    @Override
    public Object S(H type, long key) {
        try {
            Object valueMap = ii.c(2967479219180576206L, key).get(this);
            Object[] getArgs = ii.a(type);
            Method getMethod = ii.d(3163115964487733881L, key);
            Object holder;
            try {
                holder = getMethod.invoke(valueMap, getArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] wrapArgs = ii.a((S0) holder);
            Method wrapMethod = ii.d(2929783139931232554L, key);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The method reference is cast to a Function so that ii.a receives a concrete
            // functional object for the reflective call.
            Object[] mapArgs = ii.a((Function<S0<Object>, Object>) S0::S);
            Method mapMethod = ii.d(2929961172624388942L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] fallbackArgs = ii.a(null);
            Method fallbackMethod = ii.d(2947708960362927026L, key);
            try {
                return (Object) fallbackMethod.invoke(mapped, fallbackArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Keeps target derived from source. It subscribes to source, and each time source's listener
     * fires it applies function to the value and passes the result to target through a call on
     * this with arguments (long, H, Object), the shape of the publish method. Returns the source
     * subscription, so closing it ends the derivation.
     */
    @Override
    public e S(H target, H source, long key, Function function) {
        try {
            // The subscribe key is the caller's key XORed with a constant. Inside the listener,
            // the apply and dispatch steps use the lambda's own fixed key and a value derived from
            // it.
            Object[] subscribeArgs = ii.a(key ^ 0x43ce9b93587bL, source, (Consumer<Object>) value -> {
                try {
                    long lambdaKey = 27163259559280L;
                    long dispatchKey = lambdaKey ^ 0x554b6e46048eL;
                    Object[] applyArgs = ii.a(value);
                    Method applyMethod = ii.d(-2590068840036815266L, lambdaKey);
                    Object mapped;
                    try {
                        mapped = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] dispatchArgs = ii.a(dispatchKey, target, mapped);
                    Method dispatchMethod = ii.d(-2358255377749164237L, lambdaKey);
                    try {
                        dispatchMethod.invoke(this, dispatchArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            });
            Method subscribeMethod = ii.d(3303445217198752302L, key);
            try {
                // The returned e is the source subscription itself. Closing it stops later
                // updates, but nothing here removes the value already passed to target.
                return (e) subscribeMethod.invoke(this, subscribeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Keeps target equal to function applied to first's and second's values. A change on either
     * side reads the other side's current value, calls function with the value for first as the
     * first argument and the value for second as the second, and passes the result to target.
     * Closing the returned e closes both inner subscriptions.
     */
    @Override
    public e S(H target, H first, H second, BiFunction function, long key) {
        try {
            long subscribeKey = key ^ 0x5ac2f830891eL;
            Consumer firstListener = value -> {
                try {
                    long lambdaKey = 40887289889174L;
                    long valueKey = lambdaKey ^ 0x7cea3617eba4L;
                    long dispatchKey = lambdaKey ^ 0x68d0ce4a1868L;
                    // The other side's value comes from a call on this with the argument shape (H,
                    // long). If second has never been published, function receives whatever that
                    // read yields for a missing holder and must cope with it.
                    Object[] valueArgs = ii.a(second, valueKey);
                    Method valueMethod = ii.d(-4394061297515818865L, lambdaKey);
                    Object otherValue;
                    try {
                        otherValue = (Object) valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] applyArgs = ii.a(value, otherValue);
                    Method applyMethod = ii.d(-4428227492990918651L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] dispatchArgs = ii.a(dispatchKey, target, combined);
                    Method dispatchMethod = ii.d(-4349361640008375339L, lambdaKey);
                    try {
                        dispatchMethod.invoke(this, dispatchArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            Consumer secondListener = value -> {
                try {
                    long lambdaKey = 96729570842750L;
                    long valueKey = lambdaKey ^ 0xe3c7dc1b24cL;
                    long dispatchKey = lambdaKey ^ 0x1a06859c4180L;
                    Object[] valueArgs = ii.a(first, valueKey);
                    Method valueMethod = ii.d(-7283065715973600921L, lambdaKey);
                    Object otherValue;
                    try {
                        otherValue = (Object) valueMethod.invoke(this, valueArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The arguments are swapped back here so function always sees (first, second).
                    // For example, with function subtracting, first at 10 and second at 3 give 7
                    // no matter which side changed.
                    Object[] applyArgs = ii.a(otherValue, value);
                    Method applyMethod = ii.d(-7249752681789638163L, lambdaKey);
                    Object combined;
                    try {
                        combined = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] dispatchArgs = ii.a(dispatchKey, target, combined);
                    Method dispatchMethod = ii.d(-7328618319492056515L, lambdaKey);
                    try {
                        dispatchMethod.invoke(this, dispatchArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
            // Both subscriptions use the same derived key. If a value is already stored and replay
            // applies, function can run and target can be published while this setup is still in
            // progress.
            Object[] firstArgs = ii.a(subscribeKey, first, firstListener);
            Method firstMethod = ii.d(-234986661644364981L, key);
            e firstResult;
            try {
                firstResult = (e) firstMethod.invoke(this, firstArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            e firstSubscription = firstResult;
            Object[] secondArgs = ii.a(subscribeKey, second, secondListener);
            Method secondMethod = ii.d(-234986661644364981L, key);
            e secondSubscription;
            try {
                secondSubscription = (e) secondMethod.invoke(this, secondArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            return () -> {
                try {
                    long lambdaKey = 55211375912978L;
                    Object[] firstCloseArgs = ii.d();
                    Method firstClose = ii.d(-1509674920051673936L, lambdaKey);
                    try {
                        firstClose.invoke(firstSubscription, firstCloseArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] secondCloseArgs = ii.d();
                    Method secondClose = ii.d(-1509674920051673936L, lambdaKey);
                    try {
                        secondClose.invoke(secondSubscription, secondCloseArgs);
                        return;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow$(thrown);
                }
            };
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Builds the error message for the given code and throws it.
    private static void u(int code) {
        // Fixed key whose int truncation is the third argument to c for every string built below.
        long key = 79656090547491L;
        String[] flags = H.S();
        String format;
        pickFormat: {
            try {
                switch (code) {
                    case 1:
                        break;
                    default:
                        // Code 1 selects one format string and every other code selects another.
                        // When H.S() returns null, code 1 ends in an IllegalStateException and any
                        // other code in an IllegalArgumentException.
                        format = c(-1627102980 - -(char) -29830, -1627102980 - -19539, (int) key);
                        break pickFormat;
                }
            } catch (IllegalArgumentException ex) {
                throw f(ex);
            }
            format = c(-1627102980 - -(char) -29829, -1627102980 - -24693, (int) key);
        }
        int argCount;
        pickCount: {
            IllegalArgumentException failure;
            try {
                // When H.S() returns null, code 1 gets two format arguments and any other code
                // gets three. For example, u(0) builds three arguments and u(1) builds two.
                argCount = code;
                if (flags != null) {
                    break pickCount;
                }
                switch (argCount) {
                    case 1:
                        argCount = 2;
                        break pickCount;
                    default:
                        break;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw f(ex);
                } catch (IllegalArgumentException inner) {
                    failure = inner;
                    throw f(failure);
                }
            }
            try {
                argCount = 3;
                break pickCount;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw f(failure);
        }
        Object[] args;
        firstArg: {
            IllegalArgumentException failure;
            stateArg: {
                IllegalArgumentException error;
                rethrow: {
                    try {
                        // args is sized from argCount, so on the null-flags path code 1 never
                        // writes args[2].
                        args = new Object[argCount];
                        if (flags != null) {
                            break firstArg;
                        }
                        switch (code) {
                            case 1:
                                break stateArg;
                            default:
                                break;
                        }
                    } catch (IllegalArgumentException ex) {
                        try {
                            throw f(ex);
                        } catch (IllegalArgumentException inner) {
                            error = inner;
                            break rethrow;
                        }
                    }
                    try {
                        try {
                            // First format argument for codes other than 1.
                            args[0] = c(-1627102980 - -(char) -29832, 1627102980 - (char) -28413, (int) key);
                            if (flags != null) {
                                break stateArg;
                            }
                            break firstArg;
                        } catch (IllegalArgumentException ex) {
                            error = ex;
                        }
                    } catch (IllegalArgumentException ex) {
                        failure = ex;
                        throw f(failure);
                    }
                }
                try {
                    throw f(error);
                } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw f(failure);
                }
            }
            try {
                // First format argument for code 1, chosen by the stateArg block.
                args[0] = c(-1627102980 - -(char) -29831, 1627102980 - (char) -30628, (int) key);
                break firstArg;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw f(failure);
        }
        secondArg: {
            IllegalArgumentException failure;
            try {
                switch (code) {
                    case 1:
                        break;
                    default:
                        // Second format argument for codes other than 1.
                        args[1] = c(-1627102980 - -(char) -29834, 1627102980 - 30313, (int) key);
                        if (flags != null) {
                            break;
                        }
                        break secondArg;
                }
            } catch (IllegalArgumentException ex) {
                try {
                    throw f(ex);
                } catch (IllegalArgumentException inner) {
                    failure = inner;
                    throw f(failure);
                }
            }
            try {
                // Second format argument for code 1.
                args[1] = c(-1627102980 - -(char) -29833, 1627102980 - (char) -31107, (int) key);
                break secondArg;
            } catch (IllegalArgumentException ex) {
                failure = ex;
            }
            throw f(failure);
        }
        try {
            switch (code) {
                case 1:
                    break;
                default:
                    // Only codes other than 1 get a third argument.
                    args[2] = c(-1627102980 - -(char) -29836, -1627102980 - -29208, (int) key);
                    break;
            }
        } catch (IllegalArgumentException ex) {
            try {
                throw f(ex);
            } catch (IllegalArgumentException inner) {
                throw f(inner);
            }
        }
        RuntimeException error;
        build: {
            String message;
            try {
                // String.format ignores surplus arguments. If the format needs more arguments than
                // args holds, it throws a MissingFormatArgumentException, which is an
                // IllegalArgumentException and is rethrown unchanged by the catch below.
                message = String.format(format, args);
                switch (code) {
                    case 1:
                        break;
                    default:
                        error = new IllegalArgumentException(message);
                        break build;
                }
            } catch (IllegalArgumentException ex) {
                throw f(ex);
            }
            // Code 1 ends here with an IllegalStateException carrying the formatted message.
            error = new IllegalStateException(message);
        }
        // Every path through this method ends in a throw, so u never returns normally.
        throw error;
    }

    /**
     * Replaces the shared array S. The static initializer calls this with a fresh int[1].
     */
    public static void S(int[] keys) {
        S = keys;
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller's writes to it are seen by
     * every later reader.
     */
    public static int[] S_4() {
        return S;
    }

    /**
     * Returns the given exception unchanged, so each throw f(...) rethrows the original instance
     * with its original stack trace.
     */
    private static IllegalArgumentException f(IllegalArgumentException exception) {
        return exception;
    }

    // Decodes the string at the derived index once and caches it.
    private static String c(int methodHash, int rootHash, int secondaryHash) {
        // Only the first and third arguments pick the slot. Masking with 0xffff keeps the result
        // in 0..65535, and it must also fall inside the seven-slot tables g and i.
        int currentIndex = (methodHash ^ secondaryHash ^ 0xffffd955) & 0x0ffff;
        // A slot is decoded once, and later calls return the cached interned string without
        // decoding again.
        if (i[currentIndex] == null) {
            final char[] strChar = g[currentIndex].toCharArray();
            int iBytes;
            // The low byte of the encoded first character selects one of 256 table values, and
            // that value is subtracted from both running keys below.
            switch (strChar[0] & 0x000000ff) {
                case 0:
                    iBytes = 0x98;
                    break;
                case 1:
                    iBytes = 0x2b;
                    break;
                case 2:
                    iBytes = 0x36;
                    break;
                case 3:
                    iBytes = 0x22;
                    break;
                case 4:
                    iBytes = 0xed;
                    break;
                case 5:
                    iBytes = 0x1b;
                    break;
                case 6:
                    iBytes = 0x9c;
                    break;
                case 7:
                    iBytes = 0x35;
                    break;
                case 8:
                    iBytes = 0xf8;
                    break;
                case 9:
                    iBytes = 0xb1;
                    break;
                case 10:
                    iBytes = 0x46;
                    break;
                case 11:
                    iBytes = 0x77;
                    break;
                case 12:
                    iBytes = 0x26;
                    break;
                case 13:
                    iBytes = 0xe3;
                    break;
                case 14:
                    iBytes = 0xbc;
                    break;
                case 15:
                    iBytes = 0x0a;
                    break;
                case 16:
                    iBytes = 0xda;
                    break;
                case 17:
                    iBytes = 0x1e;
                    break;
                case 18:
                    iBytes = 0x78;
                    break;
                case 19:
                    iBytes = 0xb7;
                    break;
                case 20:
                    iBytes = 0xa8;
                    break;
                case 21:
                    iBytes = 0xe9;
                    break;
                case 22:
                    iBytes = 0xe0;
                    break;
                case 23:
                    iBytes = 0x05;
                    break;
                case 24:
                    iBytes = 0x85;
                    break;
                case 25:
                    iBytes = 0xcc;
                    break;
                case 26:
                    iBytes = 0xe5;
                    break;
                case 27:
                    iBytes = 0x12;
                    break;
                case 28:
                    iBytes = 0x06;
                    break;
                case 29:
                    iBytes = 0xdf;
                    break;
                case 30:
                    iBytes = 0x15;
                    break;
                case 31:
                    iBytes = 0x65;
                    break;
                case 32:
                    iBytes = 0x31;
                    break;
                case 33:
                    iBytes = 0xc1;
                    break;
                case 34:
                    iBytes = 0x40;
                    break;
                case 35:
                    iBytes = 0x73;
                    break;
                case 36:
                    iBytes = 0xaf;
                    break;
                case 37:
                    iBytes = 0x57;
                    break;
                case 38:
                    iBytes = 0x91;
                    break;
                case 39:
                    iBytes = 0xe4;
                    break;
                case 40:
                    iBytes = 0x4f;
                    break;
                case 41:
                    iBytes = 0xea;
                    break;
                case 42:
                    iBytes = 0x53;
                    break;
                case 43:
                    iBytes = 0xf4;
                    break;
                case 44:
                    iBytes = 0x76;
                    break;
                case 45:
                    iBytes = 0xd7;
                    break;
                case 46:
                    iBytes = 0x6b;
                    break;
                case 47:
                    iBytes = 0xb5;
                    break;
                case 48:
                    iBytes = 0x7e;
                    break;
                case 49:
                    iBytes = 0x7a;
                    break;
                case 50:
                    iBytes = 0xc7;
                    break;
                case 51:
                    iBytes = 0x18;
                    break;
                case 52:
                    iBytes = 0x0e;
                    break;
                case 53:
                    iBytes = 0xa6;
                    break;
                case 54:
                    iBytes = 0x80;
                    break;
                case 55:
                    iBytes = 0x67;
                    break;
                case 56:
                    iBytes = 0x88;
                    break;
                case 57:
                    iBytes = 0xbf;
                    break;
                case 58:
                    iBytes = 0x02;
                    break;
                case 59:
                    iBytes = 0xb0;
                    break;
                case 60:
                    iBytes = 0x6f;
                    break;
                case 61:
                    iBytes = 0x60;
                    break;
                case 62:
                    iBytes = 0xdc;
                    break;
                case 63:
                    iBytes = 0x43;
                    break;
                case 64:
                    iBytes = 0x90;
                    break;
                case 65:
                    iBytes = 0x8a;
                    break;
                case 66:
                    iBytes = 0xcf;
                    break;
                case 67:
                    iBytes = 0x81;
                    break;
                case 68:
                    iBytes = 0x49;
                    break;
                case 69:
                    iBytes = 0x3b;
                    break;
                case 70:
                    iBytes = 0xd6;
                    break;
                case 71:
                    iBytes = 0xff;
                    break;
                case 72:
                    iBytes = 0x7b;
                    break;
                case 73:
                    iBytes = 0x3f;
                    break;
                case 74:
                    iBytes = 0x38;
                    break;
                case 75:
                    iBytes = 0x19;
                    break;
                case 76:
                    iBytes = 0x82;
                    break;
                case 77:
                    iBytes = 0x29;
                    break;
                case 78:
                    iBytes = 0x13;
                    break;
                case 79:
                    iBytes = 0x11;
                    break;
                case 80:
                    iBytes = 0xb8;
                    break;
                case 81:
                    iBytes = 0xab;
                    break;
                case 82:
                    iBytes = 0x6c;
                    break;
                case 83:
                    iBytes = 0xbb;
                    break;
                case 84:
                    iBytes = 0x69;
                    break;
                case 85:
                    iBytes = 0x44;
                    break;
                case 86:
                    iBytes = 0x01;
                    break;
                case 87:
                    iBytes = 0xf7;
                    break;
                case 88:
                    iBytes = 0xbd;
                    break;
                case 89:
                    iBytes = 0x7d;
                    break;
                case 90:
                    iBytes = 0xa5;
                    break;
                case 91:
                    iBytes = 0x5a;
                    break;
                case 92:
                    iBytes = 0xde;
                    break;
                case 93:
                    iBytes = 0x39;
                    break;
                case 94:
                    iBytes = 0x79;
                    break;
                case 95:
                    iBytes = 0x6e;
                    break;
                case 96:
                    iBytes = 0xef;
                    break;
                case 97:
                    iBytes = 0x89;
                    break;
                case 98:
                    iBytes = 0x93;
                    break;
                case 99:
                    iBytes = 0xcb;
                    break;
                case 100:
                    iBytes = 0x3c;
                    break;
                case 101:
                    iBytes = 0x37;
                    break;
                case 102:
                    iBytes = 0x48;
                    break;
                case 103:
                    iBytes = 0x34;
                    break;
                case 104:
                    iBytes = 0x87;
                    break;
                case 105:
                    iBytes = 0x99;
                    break;
                case 106:
                    iBytes = 0x56;
                    break;
                case 107:
                    iBytes = 0x83;
                    break;
                case 108:
                    iBytes = 0x72;
                    break;
                case 109:
                    iBytes = 0xdb;
                    break;
                case 110:
                    iBytes = 0x61;
                    break;
                case 111:
                    iBytes = 0x30;
                    break;
                case 112:
                    iBytes = 0x8e;
                    break;
                case 113:
                    iBytes = 0x5e;
                    break;
                case 114:
                    iBytes = 0xee;
                    break;
                case 115:
                    iBytes = 0x75;
                    break;
                case 116:
                    iBytes = 0x1c;
                    break;
                case 117:
                    iBytes = 0x00;
                    break;
                case 118:
                    iBytes = 0x9b;
                    break;
                case 119:
                    iBytes = 0xad;
                    break;
                case 120:
                    iBytes = 0xa1;
                    break;
                case 121:
                    iBytes = 0xcd;
                    break;
                case 122:
                    iBytes = 0xdd;
                    break;
                case 123:
                    iBytes = 0xd9;
                    break;
                case 124:
                    iBytes = 0x4a;
                    break;
                case 125:
                    iBytes = 0xf3;
                    break;
                case 126:
                    iBytes = 0x0b;
                    break;
                case 127:
                    iBytes = 0x20;
                    break;
                case 128:
                    iBytes = 0x07;
                    break;
                case 129:
                    iBytes = 0xd2;
                    break;
                case 130:
                    iBytes = 0x7f;
                    break;
                case 131:
                    iBytes = 0xa4;
                    break;
                case 132:
                    iBytes = 0x86;
                    break;
                case 133:
                    iBytes = 0xfb;
                    break;
                case 134:
                    iBytes = 0xa7;
                    break;
                case 135:
                    iBytes = 0x28;
                    break;
                case 136:
                    iBytes = 0xe6;
                    break;
                case 137:
                    iBytes = 0xe8;
                    break;
                case 138:
                    iBytes = 0xfd;
                    break;
                case 139:
                    iBytes = 0xc8;
                    break;
                case 140:
                    iBytes = 0x2f;
                    break;
                case 141:
                    iBytes = 0x0f;
                    break;
                case 142:
                    iBytes = 0x9d;
                    break;
                case 143:
                    iBytes = 0x0c;
                    break;
                case 144:
                    iBytes = 0x41;
                    break;
                case 145:
                    iBytes = 0x17;
                    break;
                case 146:
                    iBytes = 0xf2;
                    break;
                case 147:
                    iBytes = 0x84;
                    break;
                case 148:
                    iBytes = 0x04;
                    break;
                case 149:
                    iBytes = 0xc4;
                    break;
                case 150:
                    iBytes = 0x9f;
                    break;
                case 151:
                    iBytes = 0x70;
                    break;
                case 152:
                    iBytes = 0x5f;
                    break;
                case 153:
                    iBytes = 0x51;
                    break;
                case 154:
                    iBytes = 0xae;
                    break;
                case 155:
                    iBytes = 0x2e;
                    break;
                case 156:
                    iBytes = 0xf5;
                    break;
                case 157:
                    iBytes = 0x16;
                    break;
                case 158:
                    iBytes = 0x23;
                    break;
                case 159:
                    iBytes = 0x5b;
                    break;
                case 160:
                    iBytes = 0x95;
                    break;
                case 161:
                    iBytes = 0x55;
                    break;
                case 162:
                    iBytes = 0x71;
                    break;
                case 163:
                    iBytes = 0xc5;
                    break;
                case 164:
                    iBytes = 0xaa;
                    break;
                case 165:
                    iBytes = 0x97;
                    break;
                case 166:
                    iBytes = 0x2d;
                    break;
                case 167:
                    iBytes = 0x63;
                    break;
                case 168:
                    iBytes = 0x8b;
                    break;
                case 169:
                    iBytes = 0x42;
                    break;
                case 170:
                    iBytes = 0x5d;
                    break;
                case 171:
                    iBytes = 0xf0;
                    break;
                case 172:
                    iBytes = 0x50;
                    break;
                case 173:
                    iBytes = 0xce;
                    break;
                case 174:
                    iBytes = 0x68;
                    break;
                case 175:
                    iBytes = 0xb2;
                    break;
                case 176:
                    iBytes = 0xfe;
                    break;
                case 177:
                    iBytes = 0x24;
                    break;
                case 178:
                    iBytes = 0x52;
                    break;
                case 179:
                    iBytes = 0xeb;
                    break;
                case 180:
                    iBytes = 0xc9;
                    break;
                case 181:
                    iBytes = 0x94;
                    break;
                case 182:
                    iBytes = 0xb3;
                    break;
                case 183:
                    iBytes = 0x6a;
                    break;
                case 184:
                    iBytes = 0x8f;
                    break;
                case 185:
                    iBytes = 0x3e;
                    break;
                case 186:
                    iBytes = 0xc2;
                    break;
                case 187:
                    iBytes = 0x8d;
                    break;
                case 188:
                    iBytes = 0xec;
                    break;
                case 189:
                    iBytes = 0xca;
                    break;
                case 190:
                    iBytes = 0xd0;
                    break;
                case 191:
                    iBytes = 0x33;
                    break;
                case 192:
                    iBytes = 0xb4;
                    break;
                case 193:
                    iBytes = 0x47;
                    break;
                case 194:
                    iBytes = 0x66;
                    break;
                case 195:
                    iBytes = 0xd5;
                    break;
                case 196:
                    iBytes = 0x8c;
                    break;
                case 197:
                    iBytes = 0x5c;
                    break;
                case 198:
                    iBytes = 0x1f;
                    break;
                case 199:
                    iBytes = 0xc0;
                    break;
                case 200:
                    iBytes = 0x4e;
                    break;
                case 201:
                    iBytes = 0x3d;
                    break;
                case 202:
                    iBytes = 0xfa;
                    break;
                case 203:
                    iBytes = 0xc3;
                    break;
                case 204:
                    iBytes = 0x2a;
                    break;
                case 205:
                    iBytes = 0x54;
                    break;
                case 206:
                    iBytes = 0xa9;
                    break;
                case 207:
                    iBytes = 0x9e;
                    break;
                case 208:
                    iBytes = 0xba;
                    break;
                case 209:
                    iBytes = 0x62;
                    break;
                case 210:
                    iBytes = 0x45;
                    break;
                case 211:
                    iBytes = 0x03;
                    break;
                case 212:
                    iBytes = 0xbe;
                    break;
                case 213:
                    iBytes = 0xa3;
                    break;
                case 214:
                    iBytes = 0xfc;
                    break;
                case 215:
                    iBytes = 0x6d;
                    break;
                case 216:
                    iBytes = 0x3a;
                    break;
                case 217:
                    iBytes = 0xe1;
                    break;
                case 218:
                    iBytes = 0x9a;
                    break;
                case 219:
                    iBytes = 0x4b;
                    break;
                case 220:
                    iBytes = 0x25;
                    break;
                case 221:
                    iBytes = 0x4d;
                    break;
                case 222:
                    iBytes = 0xd8;
                    break;
                case 223:
                    iBytes = 0xb6;
                    break;
                case 224:
                    iBytes = 0x27;
                    break;
                case 225:
                    iBytes = 0xa2;
                    break;
                case 226:
                    iBytes = 0x74;
                    break;
                case 227:
                    iBytes = 0x08;
                    break;
                case 228:
                    iBytes = 0x58;
                    break;
                case 229:
                    iBytes = 0xe2;
                    break;
                case 230:
                    iBytes = 0x64;
                    break;
                case 231:
                    iBytes = 0xd4;
                    break;
                case 232:
                    iBytes = 0xf9;
                    break;
                case 233:
                    iBytes = 0x92;
                    break;
                case 234:
                    iBytes = 0xf1;
                    break;
                case 235:
                    iBytes = 0xa0;
                    break;
                case 236:
                    iBytes = 0x14;
                    break;
                case 237:
                    iBytes = 0xf6;
                    break;
                case 238:
                    iBytes = 0x7c;
                    break;
                case 239:
                    iBytes = 0x4c;
                    break;
                case 240:
                    iBytes = 0xb9;
                    break;
                case 241:
                    iBytes = 0xe7;
                    break;
                case 242:
                    iBytes = 0x1d;
                    break;
                case 243:
                    iBytes = 0x21;
                    break;
                case 244:
                    iBytes = 0xac;
                    break;
                case 245:
                    iBytes = 0xd1;
                    break;
                case 246:
                    iBytes = 0x2c;
                    break;
                case 247:
                    iBytes = 0x0d;
                    break;
                case 248:
                    iBytes = 0x10;
                    break;
                case 249:
                    iBytes = 0xc6;
                    break;
                case 250:
                    iBytes = 0x32;
                    break;
                case 251:
                    iBytes = 0x96;
                    break;
                case 252:
                    iBytes = 0x09;
                    break;
                case 253:
                    iBytes = 0x1a;
                    break;
                case 254:
                    iBytes = 0x59;
                    break;
                default:
                    iBytes = 0xd3;
                    break;
            }
            // rootHash XOR secondaryHash seeds two byte keys: its low byte for even positions and
            // its next byte for odd positions. Each one has the table value subtracted and is
            // wrapped into 0..255; for example, a byte of 10 and a table value of 200 give 10 -
            // 200 = -190, and adding 256 gives 66.
            int localB = rootHash ^ secondaryHash;
            int tempKey = (localB & 0x000000ff) - iBytes;
            if (tempKey < 0) {
                tempKey += 256;
            }
            int tempKeyo = ((localB & 0x0000ffff) >>> 0x08) - iBytes;
            if (tempKeyo < 0) {
                tempKeyo += 256;
            }
            // The two keys evolve separately. After each use, a key is rotated right by three bits
            // within a byte and XORed with the character just decoded, so every character depends
            // on all earlier characters of the same parity.
            for (int i = 0; i < strChar.length; i++) {
                if ((i % 2) == 0) {
                    strChar[i] = (char) (strChar[i] ^ tempKey);
                    tempKey = ((tempKey >>> 0x03 | tempKey << 0x05)
                            ^ strChar[i]) & 0xff;
                }
                else {
                    strChar[i] = (char) (strChar[i] ^ tempKeyo);
                    tempKeyo = ((tempKeyo >>> 0x03 | tempKeyo << 0x05)
                            ^ strChar[i]) & 0xff;
                }
            }
            // Interned so that equal decoded strings share one instance, and then cached in the
            // slot for later calls.
            i[currentIndex] = new String(strChar).intern();
        }
        return i[currentIndex];
    }

    /**
     * Throws thrown unchanged, whether it is checked or not. The cast to T is erased and the
     * compiler lets callers use this method without declaring checked exceptions. It never
     * returns, and the RuntimeException return type only lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
