/*
 * Stores values per key of type s, each wrapped in an E, beside a per-key list of Consumer
 * listeners, and offers subscribing, setting, reading and two ways of deriving one key's value
 * from other keys. Nearly every step is a reflective call: a field or Method comes from jl using a
 * constant and a long HASH, is invoked, and any InvocationTargetException is unwrapped so the
 * original throwable surfaces, which rethrow$ then throws unchecked. The pair, mapping and
 * combining forms build Consumers and register them by invoking methods on this instance whose
 * argument shapes match the single-key subscribe and the setter. As a result, one set can drive
 * listeners that set further keys. Each registration yields a KB handle, and the two-key forms
 * return one handle that runs both underlying handles in turn.
 */
package com.intellij.ide.h.V.h;

import com.intellij.ide.h.K.jl;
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

public class l implements Y {
    /**
     * Set once by the constructor, which routes a null argument to O(0) before the assignment is
     * reached.
     */
    private final @NotNull com.intellij.ide.h.V.K5 K;
    /**
     * Listener lists per key. The single-key subscribe passes a factory building a
     * CopyOnWriteArrayList, whose iteration walks a snapshot, so a listener added or removed
     * during a notification loop does not disturb that loop.
     */
    private final Map<s<?>, List<Consumer<?>>> A = new HashMap<>();
    /**
     * Current holder per key; each set builds a fresh E around the new value instead of changing
     * an existing holder.
     */
    private final Map<s<?>, E<?>> h = new HashMap<>();
    /**
     * Static int array written by K(int[]) and returned by K(); the static initializer sets it to
     * null before building the string table.
     */
    private static int[] O;
    /**
     * String table filled by the static initializer; c reads one entry per index and decrypts it
     * further.
     */
    private static final String[] i;
    /**
     * Cache with the same length of seven as i; c stores each entry the first time it is decrypted
     * and returns the cached String on later calls.
     */
    private static final String[] j;

    // Decodes the encrypted string table used by c
    static {
        // Seven slots, matching the size of j; count is the next free slot and grows by one for
        // every decoded part.
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Clears the static array O before any string work starts.
        K(null);
        // The data is length-prefixed: one char gives the length of the part that follows it, and
        // partLength starts with the length of the first part.
        char partLength = '>';
        // Starts at -1 because position++ runs before each substring, so the substring begins just
        // after the length char.
        int position = -1;
        outer:
        while (true) {
            // Parts of the first data source use key 37; once that source is used up the loop
            // switches to key 122 for the second source.
            int key = 37;
            position++;
            String part = data.substring(position, position + partLength);
            // Stage -1 marks the first data source and stage 0 the second; the switch below uses
            // it to decide whether running out of data moves to the second source or finishes the
            // table.
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                // every char is xored with the key and a mask repeating every seven chars
                do {
                    // For example, with key 37 the chars at index 0, 7 and 14 get mask 72, so they
                    // are xored with 37 ^ 72 = 109.
                    int mask = switch (index % 7) {
                        case 0 -> 72;
                        case 1 -> 126;
                        case 2 -> 49;
                        case 3 -> 41;
                        case 4 -> 91;
                        case 5 -> 116;
                        default -> 107;
                    };
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning lets equal decoded strings share one instance.
                String value = new String(chars).intern();
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // Steps over the part just read; if data remains, the char found there is
                        // the length of the next part.
                        if ((position += partLength) < dataLength) {
                            partLength = data.charAt(position);
                            break;
                        }
                        // Second source used up: publish the decoded table and allocate the empty
                        // cache of the same size.
                        i = decoded;
                        j = new String[7];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += partLength) < dataLength) {
                            partLength = data.charAt(position);
                            // Continuing the outer loop resets key to 37 and stage to -1, so every
                            // part of the first source is handled the same way.
                            continue outer;
                        }
                        // First source used up: switch to the second source, whose first part has
                        // length 9, then fall through to key 122 and stage 0.
                        data = "";
                        dataLength = "".length();
                        partLength = '\t';
                        position = -1;
                        break;
                }
                // Reached after a stage-0 part when more data remains, or right after switching
                // sources, so key 122 applies to every part of the second source.
                key = 122;
                position++;
                part = data.substring(position, position + partLength);
                stage = 0;
            }
        }
    }

    /**
     * O(0) ends in a throw, so when context is null the assignment below is never reached.
     */
    public l(@NotNull com.intellij.ide.h.V.K5 context, long _TCHstartHash) {
        if (context == null) {
            O(0);
        }
        this.K = context;
    }

    /**
     * Reads an object reflectively from this instance and returns it; when HASH is positive and
     * that object is null, a static method is invoked with the single argument 1 first. An
     * IllegalArgumentException passes through f unchanged, and any other throwable goes through
     * rethrow$.
     */
    @Override
    public @NotNull com.intellij.ide.h.V.K5 K(long HASH) {
        try {
            try {
                com.intellij.ide.h.V.K5 result = (com.intellij.ide.h.V.K5) jl.c(1302653686135856933L, HASH).get(this);
                if (HASH > 0L && result == null) {
                    Object[] args = jl.a(1);
                    Method method = jl.d(1301604571667245541L, HASH);

                    try  {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        // Unwrapping hands on the exception thrown by the invoked method itself
                        // instead of the reflective wrapper; every reflective call in this class
                        // does the same.
                        throw e.getTargetException();
                    }
                }

                return result;
            } catch (IllegalArgumentException e) {
                // f returns its argument, so the same IllegalArgumentException is thrown; the
                // outer catch then passes it on unchanged through rethrow$.
                throw f(e);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Registers listener for key. The first object read from this is called with the key and a
     * list factory, the returned List is given the listener, and the holder for the key is
     * fetched. The KB handed back later calls a method on that same list with the same listener.
     */
    @Override
    public KB K(char timestamp, s key, int hash, char flag, Consumer listener) {
        try {
            // Packs three fields into one long: timestamp in bits 48 to 63, hash in bits 16 to 47,
            // flag in bits 0 to 15. For example, timestamp 1, hash 2 and flag 3 give
            // 0x0001_0000_0002_0003; the shifts on hash drop its sign-extended upper bits.
            long HASH = (long)timestamp << 48 | (long)hash << 32 >>> 16 | (long)flag << 48 >>> 48;
            Object listenerMap = jl.c(-3959789296014503961L, HASH).get(this);
            // The factory ignores its argument and returns a new empty CopyOnWriteArrayList on
            // every call.
            Object[] args = jl.a(key, (Function<s, List>) k -> new CopyOnWriteArrayList<>());
            Method method = jl.d(-3959453061781806813L, HASH);

            Object result;
            try  {
                result = method.invoke(listenerMap, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Captured by the returned handle, which later acts on this very list object.
            List list = (List)result;
            Object[] args1 = jl.a(listener);
            Method method1 = jl.d(-3765338575570118853L, HASH);

            try  {
                method1.invoke(list, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object valueMap = jl.c(-3959570102417176463L, HASH).get(this);
            Object[] args2 = jl.a(key);
            Method method2 = jl.d(-3762782226951943160L, HASH);

            Object result1;
            try  {
                result1 = method2.invoke(valueMap, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            E holder = (E)result1;

            try {
                // a value that is already set goes to the new listener at once
                if (hash >= 0 && holder != null) {
                    // Runs only when the int parameter hash, the middle field of HASH, is
                    // non-negative and a holder came back; the value inside the holder is read
                    // reflectively and becomes the listener's only argument.
                    Object[] args3 = jl.a(jl.c(-3959595573614231336L, HASH).get(holder));
                    Method method3 = jl.d(-3753316892858427740L, HASH);

                    try  {
                        method3.invoke(listener, args3);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e1) {
                throw f(e1);
            }

            // The handle looks up its method with a fixed constant, independent of the parameters
            // this subscribe call received.
            return () -> {
                try {
                    long HASH2 = 135808336928153L;
                    Object[] args4 = jl.a(listener);
                    Method method4 = jl.d(2035754436030725021L, HASH2);

                    try  {
                        method4.invoke(list, args4);
                    } catch (InvocationTargetException e2) {
                        throw e2.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            };
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Registers one listener on two keys: each key gets its own Consumer that reads the other
     * key's current value and passes a Pair to listener, always with k's value first and k2's
     * value second, whichever key changed.
     */
    @Override
    public KB K(s k, s k2, char hash, int classHash, char changeHash, Consumer listener) {
        try {
            long HASH = (long)hash << 48 | (long)classHash << 32 >>> 16 | (long)changeHash << 48 >>> 48;
            // The packed long is xored with a constant and split back into the three fields the
            // single-key subscribe takes. For example, a kHash of 0x0001_0000_0002_0003 gives
            // HASH1 1, HASH2 2 and HASH3 3.
            long kHash = HASH ^ 0x98f1a3b38feL;
            int HASH1 = (int)(kHash >>> 48);
            int HASH2 = (int)(kHash << 16 >>> 32);
            int HASH3 = (int)(kHash << 48 >>> 48);
            // l1 is registered for k, so v1 is k's new value; k2's value is fetched by invoking a
            // method on this with k2 and a derived long.
            Consumer l1 = (v1) -> {
                try {
                    long HASH4 = 2968493993400L;
                    Object[] lookupArgs = jl.a(k2, HASH4 ^ 0x1bc0d4d8dcc1L);
                    Method method = jl.d(-5824588472783002883L, HASH4);

                    Object v2;
                    try  {
                        v2 = method.invoke(this, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] pairArgs = jl.a(new Pair(v1, v2));
                    Method method1 = jl.d(-6034281137329327860L, HASH4);

                    try  {
                        method1.invoke(listener, pairArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            };
            // l2 is registered for k2, so its argument is k2's value, and k's value is looked up
            // to fill the first slot of the Pair.
            Consumer l2 = (v2) -> {
                try {
                    long HASH4 = 132309410660825L;
                    Object[] lookupArgs = jl.a(k, HASH4 ^ 0x612653b330a0L);
                    Method method = jl.d(4849142332123303580L, HASH4);

                    Object v1;
                    try  {
                        v1 = method.invoke(this, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] pairArgs = jl.a(new Pair(v1, v2));
                    Method method1 = jl.d(4620859932370984301L, HASH4);

                    try  {
                        method1.invoke(listener, pairArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            };
            // Both registrations use the same method and the same split fields; only the key and
            // the Consumer differ.
            Object[] args = jl.a((char)HASH1, k, HASH2, (char)HASH3, l1);
            Method method = jl.d(-1124313251833568371L, HASH);

            KB result;
            try  {
                result = (KB)method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            KB sub1 = result;
            Object[] args1 = jl.a((char)HASH1, k2, HASH2, (char)HASH3, l2);
            Method method1 = jl.d(-1124313251833568371L, HASH);

            KB result1;
            try  {
                result1 = (KB)method1.invoke(this, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            KB sub2 = result1;
            // Runs a no-argument method on sub1 and then on sub2; if the call on sub1 throws, sub2
            // is not reached.
            return () -> {
                try {
                    long HASH4 = 120077088487245L;
                    Object[] args2 = jl.d();
                    Method method2 = jl.d(8382049775413642208L, HASH4);

                    try  {
                        method2.invoke(sub1, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] args3 = jl.d();
                    Method method3 = jl.d(8382049775413642208L, HASH4);

                    try  {
                        method3.invoke(sub2, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            };
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Stores a new holder for key and then calls each listener of the key with value. When the
     * array from s.K() is non-null, a previous holder whose value compares equal to the new one
     * ends the call before any listener runs.
     */
    @Override
    public void K(s key, Object value, long HASH) {
        try {
            String[] flags = s.K();
            Object valueMap = jl.c(-1660426633534903927L, HASH).get(this);
            // The fresh holder is stored before the comparison, so even an unchanged value
            // replaces the holder object.
            Object[] args = jl.a(key, new E(value));
            Method method = jl.d(-1544343355892223105L, HASH);

            Object result;
            try  {
                result = method.invoke(valueMap, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            E previous = (E)result;
            Object listeners;
            if (flags == null) {
                listeners = previous;
            } else {
                if (previous != null) {
                    // The previous holder's value is read reflectively and compared with the new
                    // value by a static method returning Boolean.
                    Object previousValue = jl.c(-1660546284988866272L, HASH).get(previous);
                    Object[] args1 = jl.a(previousValue, value);
                    Method method1 = jl.d(-1565762344481670285L, HASH);

                    boolean unchanged;
                    try  {
                        unchanged = (Boolean)method1.invoke(null, args1);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // setting the same value again notifies nobody
                    if (unchanged) {
                        return;
                    }
                }

                // The listener list is fetched with the key and a second argument produced by a
                // no-argument static call.
                Object listenerMap = jl.c(-1660634591715758561L, HASH).get(this);
                Object[] args2 = jl.d();
                Method method2 = jl.d(-1564121937087863705L, HASH);

                Object fallback;
                try  {
                    fallback = method2.invoke(null, args2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                Object[] args3 = jl.a(key, fallback);
                Method method3 = jl.d(-1660311972507033743L, HASH);

                try  {
                    listeners = method3.invoke(listenerMap, args3);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            ((List)listeners).forEach((Consumer<Consumer>) listener -> {
                // Every listener receives the same value object; a throwable from one listener
                // leaves forEach, so later listeners in the list are not called.
                try {
                    long HASH2 = 65632574620366L;
                    Object[] args4 = jl.a(value);
                    Method method4 = jl.d(-4379798721372004742L, HASH2);

                    try  {
                        method4.invoke(listener, args4);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Returns the value stored for key. The holder is fetched, passed to a static call, mapped
     * through E::K and finished with a null argument, so E::K extracts the value and null is the
     * value supplied at the end.
     */
    @Override
    public Object K(s key, long HASH) {
        try {
            Object valueMap = jl.c(8243200669199397656L, HASH).get(this);
            Object[] args = jl.a(key);
            Method method = jl.d(8119591202169223009L, HASH);

            Object holder;
            try  {
                holder = method.invoke(valueMap, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args1 = jl.a((E)holder);
            Method method1 = jl.d(8350722261571752176L, HASH);

            Object optional;
            try  {
                optional = method1.invoke(null, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args2 = jl.a((Function<E<Object>, Object>) E::K);
            Method method2 = jl.d(8350739633421001519L, HASH);

            Object mapped;
            try  {
                mapped = method2.invoke(optional, args2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] args3 = jl.a((Object) null);
            Method method3 = jl.d(8331912680418284724L, HASH);

            try  {
                return method3.invoke(mapped, args3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Keeps key fed from intermediateKey: a Consumer registered for intermediateKey applies
     * mapFunction to each value it receives and stores the result under key. The source is the
     * later parameter intermediateKey, not key. The KB from that registration is returned
     * unchanged.
     */
    @Override
    public KB K(char timestamp, s key, int hash, s intermediateKey, Function mapFunction, char changeHash) {
        try {
            // Same packing as the single-key subscribe, then xored and split again into the three
            // fields that registration needs.
            long HASH = (long)timestamp << 48 | (long)hash << 32 >>> 16 | (long)changeHash << 48 >>> 48;
            long kHash = HASH ^ 0x7e5e39a46457L;
            int HASH1 = (int)(kHash >>> 48);
            int HASH2 = (int)(kHash << 16 >>> 32);
            int HASH3 = (int)(kHash << 48 >>> 48);
            Object[] args = jl.a((char)HASH1, intermediateKey, HASH2, (char)HASH3, (Consumer<Object>)(t) -> {
                try {
                    long HASH4 = 4872082258424L;
                    // Derived from HASH4 and passed as the long of the store call, matching the
                    // setter's (s, Object, long) parameters.
                    long HASH5 = HASH4 ^ 0x5c8e1d0d9210L;
                    Object[] mapArgs = jl.a(t);
                    Method method1 = jl.d(8684564479077886520L, HASH4);

                    Object result;
                    try  {
                        result = method1.invoke(mapFunction, mapArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // Argument order key, mapped result, long matches the setter's parameter
                    // order.
                    Object[] setArgs = jl.a(key, result, HASH5);
                    Method method2 = jl.d(8920982955514899325L, HASH4);

                    try  {
                        method2.invoke(this, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t1) {
                    throw rethrow$(t1);
                }
            });
            Method method = jl.d(-5995182959161934044L, HASH);

            try  {
                return (KB)method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Keeps k1 derived from k2 and k3: c1 is registered for k2 and c2 for k3. Each reads the other
     * key's current value, calls combinator with k2's value first and k3's value second, and
     * stores the result under k1. HASH arrives already packed, so it is only xored and split.
     */
    @Override
    public KB K(long HASH, s k1, s k2, s k3, BiFunction combinator) {
        try {
            long kHash = HASH ^ 0x60d15c42b32bL;
            int HASH1 = (int)(kHash >>> 48);
            int HASH2 = (int)(kHash << 16 >>> 32);
            int HASH3 = (int)(kHash << 48 >>> 48);
            Consumer c1 = (v2) -> {
                try {
                    long HASH4 = 88815406236499L;
                    long HASH5 = HASH4 ^ 0x49b50e62322aL;
                    long HASH6 = HASH4 ^ 0x826b10ba8bbL;
                    // k3's current value is looked up because c1 itself only receives k2's new
                    // value.
                    Object[] lookupArgs = jl.a(k3, HASH5);
                    Method method = jl.d(4738268192329550870L, HASH4);

                    Object v3;
                    try  {
                        v3 = method.invoke(this, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    // k2's value is the first argument here and in c2, so combinator always sees
                    // the two keys in one fixed order.
                    Object[] combineArgs = jl.a(v2, v3);
                    Method method1 = jl.d(4633872773405760761L, HASH4);

                    Object combined;
                    try  {
                        combined = method1.invoke(combinator, combineArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] setArgs = jl.a(k1, combined, HASH6);
                    Method method2 = jl.d(4712707029951680982L, HASH4);

                    try  {
                        method2.invoke(this, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            };
            Consumer c2 = (v3) -> {
                try {
                    long HASH4 = 8680047638935L;
                    long HASH5 = HASH4 ^ 0x1e9707f888eeL;
                    long HASH6 = HASH4 ^ 0x5f04b891127fL;
                    // c2 receives k3's value, so k2's value is fetched to complete the pair.
                    Object[] lookupArgs = jl.a(k2, HASH5);
                    Method method = jl.d(-358631061735901486L, HASH4);

                    Object v2;
                    try  {
                        v2 = method.invoke(this, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] combineArgs = jl.a(v2, v3);
                    Method method3 = jl.d(-393355101765441987L, HASH4);

                    Object combined;
                    try  {
                        combined = method3.invoke(combinator, combineArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] setArgs = jl.a(k1, combined, HASH6);
                    Method method4 = jl.d(-314494199223604462L, HASH4);

                    try  {
                        method4.invoke(this, setArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            };
            // c1 goes on k2 and c2 on k3 through the same method with identical split fields.
            Object[] args = jl.a((char)HASH1, k2, HASH2, (char)HASH3, c1);
            Method method = jl.d(8912846123321501784L, HASH);

            KB result;
            try  {
                result = (KB)method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            KB s1 = result;
            Object[] args1 = jl.a((char)HASH1, k3, HASH2, (char)HASH3, c2);
            Method method5 = jl.d(8912846123321501784L, HASH);

            KB result2;
            try  {
                result2 = (KB)method5.invoke(this, args1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            KB s2 = result2;
            // Runs the no-argument method on s1 first and then on s2, the same order as the
            // registrations.
            return () -> {
                try {
                    long HASH4 = 112814328925251L;
                    Object[] args2 = jl.d();
                    Method method8 = jl.d(5718742990442756334L, HASH4);

                    try  {
                        method8.invoke(s1, args2);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] args3 = jl.d();
                    Method method9 = jl.d(5718742990442756334L, HASH4);

                    try  {
                        method9.invoke(s2, args3);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            };
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Throws for a null argument (index 0) or a null return value (index 1)
    private static void O(int index) {
        // Looks up a format string and two or three arguments in the string table for the given
        // index, formats them, and throws. Index 1 yields IllegalStateException; any other index
        // yields IllegalArgumentException.
        long HASH = 104279436433385L;
        String[] flags = s.K();
        String format = switch (index) {
            case 1 -> c(1925418300 + (char) -18007, -1925418300 + -(char) -9334, (int) HASH);
            default -> c(1925418300 + (char) -18008, 1925418300 + (char) -23912, (int) HASH);
        };
        int argCount = index;
        // With a non-null array from s.K(), index 1 gets two arguments and every other index
        // three.
        if (flags != null) {
            argCount = switch (index) {
                case 1 -> 2;
                default -> 3;
            };
        }
        Object[] args = new Object[argCount];
        if (flags != null) {
            args[0] = switch (index) {
                case 1 -> c(1925418300 + (char) -18005, -1925418300 + -(char) -5565, (int) HASH);
                default -> c(1925418300 + (char) -18006, -1925418300 + -(char) -32524, (int) HASH);
            };
        }
        switch (index) {
            case 1 -> args[1] = c(1925418300 + (char) -18011, -1925418300 + -(char) -6607, (int) HASH);
            default -> {
                args[1] = c(1925418300 + (char) -18012, -1925418300 + -(char) -31923, (int) HASH);
                if (flags == null) {
                    args[1] = c(1925418300 + (char) -18011, -1925418300 + -(char) -6607, (int) HASH);
                }
            }
        }
        switch (index) {
            case 1 -> {
            }
            default -> args[2] = c(1925418300 + (char) -18010, 1925418300 + 32534, (int) HASH);
        }

        // String.format ignores arguments that the format string does not use.
        String message = String.format(format, args);
        throw switch (index) {
            case 1 -> new IllegalStateException(message);
            default -> new IllegalArgumentException(message);
        };
    }

    /**
     * Replaces the static array; the static initializer calls this with null.
     */
    public static void K(int[] flags) {
        O = flags;
    }

    /**
     * Returns whatever array K(int[]) stored last, null after class initialization until it is set
     * again.
     */
    public static int[] K() {
        return O;
    }

    /**
     * Identity function, so callers can write throw f(e) and rethrow the same exception object.
     */
    private static IllegalArgumentException f(IllegalArgumentException t) {
        return t;
    }

    // Decrypts one entry of the string table once and caches it
    private static String c(int hash1, int hash1a, int hash2) {
        // The two hash ints are xored with a constant and masked to 16 bits to form the table
        // index; a non-null j entry means that index has been decrypted before.
        int key = (hash1 ^ hash2 ^ 20749) & 65535;
        if (j[key] == null) {
            char[] chars = i[key].toCharArray();
            // The low byte of the entry's first char selects an offset from the 256-case table;
            // that offset is then subtracted from both key bytes.
            int interval = switch (chars[0] & 255) {
                case 0 -> 19;
                case 1 -> 114;
                case 2 -> 247;
                case 3 -> 80;
                case 4 -> 167;
                case 5 -> 225;
                case 6 -> 212;
                case 7 -> 39;
                case 8 -> 59;
                case 9 -> 182;
                case 10 -> 205;
                case 11 -> 45;
                case 12 -> 173;
                case 13 -> 215;
                case 14 -> 139;
                case 15 -> 1;
                case 16 -> 79;
                case 17 -> 2;
                case 18 -> 32;
                case 19 -> 154;
                case 20 -> 50;
                case 21 -> 70;
                case 22 -> 168;
                case 23 -> 85;
                case 24 -> 61;
                case 25 -> 140;
                case 26 -> 17;
                case 27 -> 186;
                case 28 -> 103;
                case 29 -> 108;
                case 30 -> 62;
                case 31 -> 47;
                case 32 -> 142;
                case 33 -> 226;
                case 34 -> 71;
                case 35 -> 120;
                case 36 -> 77;
                case 37 -> 211;
                case 38 -> 202;
                case 39 -> 229;
                case 40 -> 83;
                case 41 -> 75;
                case 42 -> 105;
                case 43 -> 127;
                case 44 -> 193;
                case 45 -> 190;
                case 46 -> 125;
                case 47 -> 137;
                case 48 -> 101;
                case 49 -> 184;
                case 50 -> 91;
                case 51 -> 99;
                case 52 -> 220;
                case 53 -> 51;
                case 54 -> 178;
                case 55 -> 250;
                case 56 -> 136;
                case 57 -> 81;
                case 58 -> 245;
                case 59 -> 159;
                case 60 -> 6;
                case 61 -> 192;
                case 62 -> 69;
                case 63 -> 43;
                case 64 -> 44;
                case 65 -> 119;
                case 66 -> 26;
                case 67 -> 64;
                case 68 -> 123;
                case 69 -> 228;
                case 70 -> 157;
                case 71 -> 21;
                case 72 -> 116;
                case 73 -> 52;
                case 74 -> 23;
                case 75 -> 183;
                case 76 -> 240;
                case 77 -> 170;
                case 78 -> 230;
                case 79 -> 217;
                case 80 -> 56;
                case 81 -> 161;
                case 82 -> 97;
                case 83 -> 152;
                case 84 -> 185;
                case 85 -> 73;
                case 86 -> 118;
                case 87 -> 156;
                case 88 -> 252;
                case 89 -> 98;
                case 90 -> 0;
                case 91 -> 67;
                case 92 -> 41;
                case 93 -> 29;
                case 94 -> 115;
                case 95 -> 162;
                case 96 -> 179;
                case 97 -> 138;
                case 98 -> 11;
                case 99 -> 149;
                case 100 -> 196;
                case 101 -> 233;
                case 102 -> 24;
                case 103 -> 57;
                case 104 -> 110;
                case 105 -> 72;
                case 106 -> 14;
                case 107 -> 129;
                case 108 -> 153;
                case 109 -> 100;
                case 110 -> 124;
                case 111 -> 28;
                case 112 -> 106;
                case 113 -> 213;
                case 114 -> 36;
                case 115 -> 102;
                case 116 -> 132;
                case 117 -> 86;
                case 118 -> 206;
                case 119 -> 89;
                case 120 -> 155;
                case 121 -> 160;
                case 122 -> 78;
                case 123 -> 126;
                case 124 -> 15;
                case 125 -> 33;
                case 126 -> 68;
                case 127 -> 5;
                case 128 -> 204;
                case 129 -> 177;
                case 130 -> 94;
                case 131 -> 104;
                case 132 -> 42;
                case 133 -> 122;
                case 134 -> 9;
                case 135 -> 222;
                case 136 -> 221;
                case 137 -> 214;
                case 138 -> 165;
                case 139 -> 249;
                case 140 -> 243;
                case 141 -> 158;
                case 142 -> 218;
                case 143 -> 4;
                case 144 -> 90;
                case 145 -> 135;
                case 146 -> 13;
                case 147 -> 74;
                case 148 -> 171;
                case 149 -> 242;
                case 150 -> 189;
                case 151 -> 216;
                case 152 -> 30;
                case 153 -> 208;
                case 154 -> 37;
                case 155 -> 16;
                case 156 -> 84;
                case 157 -> 93;
                case 158 -> 197;
                case 159 -> 244;
                case 160 -> 58;
                case 161 -> 38;
                case 162 -> 223;
                case 163 -> 25;
                case 164 -> 210;
                case 165 -> 40;
                case 166 -> 12;
                case 167 -> 134;
                case 168 -> 174;
                case 169 -> 95;
                case 170 -> 150;
                case 171 -> 199;
                case 172 -> 65;
                case 173 -> 164;
                case 174 -> 172;
                case 175 -> 8;
                case 176 -> 169;
                case 177 -> 163;
                case 178 -> 146;
                case 179 -> 219;
                case 180 -> 87;
                case 181 -> 18;
                case 182 -> 10;
                case 183 -> 176;
                case 184 -> 148;
                case 185 -> 60;
                case 186 -> 109;
                case 187 -> 96;
                case 188 -> 191;
                case 189 -> 234;
                case 190 -> 22;
                case 191 -> 82;
                case 192 -> 92;
                case 193 -> 255;
                case 194 -> 254;
                case 195 -> 201;
                case 196 -> 200;
                case 197 -> 55;
                case 198 -> 251;
                case 199 -> 238;
                case 200 -> 241;
                case 201 -> 143;
                case 202 -> 112;
                case 203 -> 235;
                case 204 -> 3;
                case 205 -> 53;
                case 206 -> 181;
                case 207 -> 194;
                case 208 -> 232;
                case 209 -> 46;
                case 210 -> 253;
                case 211 -> 76;
                case 212 -> 195;
                case 213 -> 187;
                case 214 -> 166;
                case 215 -> 27;
                case 216 -> 107;
                case 217 -> 117;
                case 218 -> 20;
                case 219 -> 35;
                case 220 -> 141;
                case 221 -> 188;
                case 222 -> 54;
                case 223 -> 131;
                case 224 -> 147;
                case 225 -> 49;
                case 226 -> 145;
                case 227 -> 121;
                case 228 -> 31;
                case 229 -> 63;
                case 230 -> 224;
                case 231 -> 130;
                case 232 -> 237;
                case 233 -> 239;
                case 234 -> 227;
                case 235 -> 34;
                case 236 -> 248;
                case 237 -> 48;
                case 238 -> 246;
                case 239 -> 144;
                case 240 -> 133;
                case 241 -> 113;
                case 242 -> 88;
                case 243 -> 111;
                case 244 -> 236;
                case 245 -> 207;
                case 246 -> 209;
                case 247 -> 231;
                case 248 -> 180;
                case 249 -> 66;
                case 250 -> 198;
                case 251 -> 203;
                case 252 -> 128;
                case 253 -> 175;
                case 254 -> 151;
                case 255 -> 7;
                default -> 7;
            };
            int index = interval;
            // hash1a is xored with hash2; its low byte seeds the key for even positions and bits 8
            // to 15 seed the key for odd positions.
            int HASH1 = (hash1a ^= hash2) & 255;
            int HASH1a = HASH1 - index;
            // The subtraction wraps into 0 to 255: a byte of 10 minus an offset of 19 gives -9,
            // which becomes 247.
            if (HASH1a < 0) HASH1a += 256;
            int HASH2 = (hash1a & 65535) >>> 8;
            int HASH2a = HASH2 - index;
            if (HASH2a < 0) HASH2a += 256;
            // Even positions use HASH1a and odd positions HASH2a. After each xor the key rotates
            // right by 3 within 8 bits and mixes in the decrypted char, for example 0x81 rotates
            // to 0x30. Each key therefore depends on the chars before it, and decryption has to
            // run from left to right.
            for (int HASH3 = 0; HASH3 < chars.length; HASH3++) {
                switch (HASH3 % 2) {
                    case 0 -> {
                        chars[HASH3] ^= HASH1a;
                        HASH1a = (HASH1a << (8 - 3) | HASH1a >>> 3) ^ chars[HASH3];
                        HASH1a &= 255;
                    }
                    default -> {
                        chars[HASH3] ^= HASH2a;
                        HASH2a = (HASH2a << (8 - 3) | HASH2a >>> 3) ^ chars[HASH3];
                        HASH2a &= 255;
                    }
                }
            }
            // Interned and cached, so later calls with the same index skip decryption and return
            // the same instance.
            j[key] = new String(chars).intern();
        }
        return j[key];
    }

    /**
     * T is inferred as RuntimeException at each call site, so any throwable, checked or not, is
     * thrown without a throws clause. The RuntimeException return type lets callers write throw
     * rethrow$(t), which tells the compiler the branch ends there.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
