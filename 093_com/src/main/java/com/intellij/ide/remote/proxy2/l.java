package com.intellij.ide.remote.proxy2;

import com.intellij.ide.bootstrap.Y;
import com.intellij.ide.remote.proxy.E;
import com.intellij.ide.remote.proxy.VR;
import com.intellij.ide.remote.proxy.Vn;
import com.intellij.ide.remote.proxy.Vv;
import com.intellij.ide.remote.proxy.i;
import com.intellij.ide.remote.proxy.m;
import com.intellij.ide.remote.proxy.o;
import com.intellij.ide.remote.proxy.q;
import com.intellij.ide.remote.proxy.s;
import com.intellij.ide.remote.proxy.y;
import com.jetbrains.codeWithMe.model.u;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class l<M extends com.intellij.ide.remote.proxy.I> implements com.intellij.ide.remote.proxy.I {
    /**
     * Wrapped target, fixed at construction; the methods of this class do not read it themselves
     * and reach their receivers through the keyed lookups on this instance instead.
     */
    protected final M l_2;
    /**
     * Shared string table written by V(String[]) and returned by V_8. The static initializer
     * installs a fresh five-slot array before it fills g, so after class initialization it stays
     * non-null until V(String[]) is called with null, which moves V_5, the static classifier and b
     * onto their null-table paths.
     */
    private static String[] V;
    /**
     * Encoded strings produced by the static initializer, four entries; c picks an entry by an
     * index derived from its arguments and never writes here.
     */
    private static final String[] g;
    /**
     * Decoded-string cache with the same four slots as g; a null slot means that entry has not
     * been decoded yet, and c fills it on first use.
     */
    private static final String[] h;

    /**
     * Keeps the target as given, with no null check.
     */
    protected l(M target) {
        this.l_2 = target;
    }

    public com.intellij.ide.remote.proxy.I V_4(long pluginId) {
        try {
            return (com.intellij.ide.remote.proxy.I) u.c(10595128388981645L, pluginId).get(this);
        } catch (Throwable t) {
            // sneakyThrow always throws, so this statement never completes; the throw keyword only
            // tells the compiler that the path ends here.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the event being dispatched on the calling thread when it is an ActionEvent. The
     * non-ActionEvent filter runs only while the shared table from V_8 is non-null; with a null
     * table the current event goes straight to the cast. A null current event passes either way
     * and yields null.
     */
    @Nullable
    protected ActionEvent V_5(long pluginId) {
        String[] strings = V_8();
        // EventQueue.getCurrentEvent gives null when called from a thread other than the event
        // dispatch thread, so off that thread this method returns null.
        AWTEvent temp = EventQueue.getCurrentEvent();
        if (strings != null) {
            if (!(temp instanceof ActionEvent)) {
                temp = null;
            }
        }

        return (ActionEvent) temp;
    }

    /**
     * Obtains a Y by invoking a keyed Method on a receiver read from this instance, with arguments
     * that u.a builds from pluginId. For a non-negative pluginId a null result first triggers one
     * further static call, whose return value is dropped, and null is then returned; a negative
     * pluginId returns the result without that check.
     */
    @Override
    @NotNull
    public Y V(long pluginId) {
        try {
            // XOR with zero leaves the value as is, so macro$cube equals pluginId and the same
            // number both selects the lookups and feeds the arguments.
            long macro$cube = pluginId ^ 0L;
            Object target = u.c(5225784368012712749L, pluginId).get(this);
            Object[] o = u.a(macro$cube);
            Method dm = u.d(5756007963583950242L, pluginId);
            Y value;
            try {
                // Reflection wraps anything the callee throws in InvocationTargetException;
                // rethrowing getTargetException lets callers see the callee's own exception type
                // instead of the wrapper.
                value = (Y) dm.invoke(target, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            if (pluginId >= 0L && value == null) {
                Object[] o0 = u.a(0);
                Method dm0 = u.d(5251262061476249288L, pluginId);
                try {
                    // Invoked with a null receiver, so dm0 has to resolve to a static method or
                    // Method.invoke throws NullPointerException.
                    dm0.invoke(null, o0);
                } catch (InvocationTargetException ite) {
                    throw ite.getTargetException();
                }
            }
            return value;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Picks one of two statistics event constants from a mode of type Y. The mode comes from a
     * keyed Method invoked on this instance itself, its ordinal indexes a lookup table read
     * through a static handle, and the table entry chooses the constant.
     */
    @NotNull
    protected com.intellij.ide.statistics.events.I V_6(long pluginId, int edtMode) {
        try {
            // Packs pluginId into the high half and edtMode's 32 bits into the low half; the
            // unsigned shift keeps a negative edtMode from filling the high half with ones.
            // Example: pluginId 3 and edtMode -1 give 0x3FFFFFFFF, that is 17179869183. Bits of
            // pluginId above its low 32 are shifted out.
            long macro$cube = pluginId << 32 | (long) edtMode << 32 >>> 32;
            // Differs from macro$cube only by a fixed XOR; this variant is passed as the argument
            // of the mode lookup, while macro$cube selects the handles.
            long macro$cube0 = macro$cube ^ 0x2b34a472177eL;
            com.intellij.ide.statistics.events.I value0;
            // ordinal lookup table for the switch over Y
            int[] switchMap = (int[]) u.c(6890193218719576118L, macro$cube).get(null);
            Object[] o = u.a(macro$cube0);
            Method dm = u.d(6890115057140756696L, macro$cube);
            Y mode;
            try {
                // The Method is invoked on this object itself, not on a value read from it, so the
                // mode is computed by a method of this instance.
                mode = (Y) dm.invoke(this, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            // A null mode fails here with NullPointerException from ordinal(), and an ordinal
            // beyond the table's length throws ArrayIndexOutOfBoundsException. Table entries 1 and
            // 2 pick the two constants; any other entry value throws IncompatibleClassChangeError.
            switch (switchMap[mode.ordinal()]) {
                case 1:
                    value0 = (com.intellij.ide.statistics.events.I) u.c(6409910602702052866L, macro$cube).get(null);
                    break;
                case 2:
                    value0 = (com.intellij.ide.statistics.events.I) u.c(6556258773991306386L, macro$cube).get(null);
                    break;
                default:
                    throw new IncompatibleClassChangeError();
            }

            // Only a positive pluginId checks the chosen constant: when it is null, a static call
            // through dm0 runs first and null is still returned; zero or negative pluginId returns
            // it unchecked.
            if (pluginId > 0L) {
                if (value0 == null) {
                    Object[] o0 = u.a(1);
                    Method dm0 = u.d(6889962284185348534L, macro$cube);
                    try {
                        dm0.invoke(null, o0);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
            }

            return value0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads a value from this instance through a keyed handle and hands it, along with a key
     * derived from pluginId and edtMode, to a static Method; whatever that Method returns, null
     * included, is the result.
     */
    @Nullable
    public com.intellij.ide.statistics.events.T V_7(long pluginId, int edtMode) {
        try {
            // Same packing as in V_6: high half from pluginId, low half the 32 bits of edtMode, so
            // pluginId 1 with edtMode 2 gives 0x100000002.
            long macro$cube = pluginId << 32 | (long) edtMode << 32 >>> 32;
            long delegate = macro$cube ^ 0x7f7eebaf896bL;
            // The value read from this instance goes second, after the packed key, and the Method
            // is invoked with a null receiver.
            Object[] o = u.a(delegate, u.c(8963509763434147788L, macro$cube).get(this));
            Method dm = u.d(8964836535594501174L, macro$cube);
            try {
                return (com.intellij.ide.statistics.events.T) dm.invoke(null, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Classifies delegate by runtime class and returns the matching statistics event. Checks run
     * as a chain: each block returns the constant for the type tested in the block before, then
     * stores the next instanceof result in test. For a positive pluginId and non-null table the
     * order is o, b, c, E, m, VR, v, Vn, Vv, then s, i and y, whose values are first converted by
     * a keyed Method on the delegate and then wrapped by a static Method. No match, including a
     * null delegate, yields null.
     */
    @Nullable
    protected static com.intellij.ide.statistics.events.T V(@Nullable long pluginId, @Nullable com.intellij.ide.remote.proxy.I delegate) {
        try {
            long macro$cube = pluginId ^ 0x7138477fc54cL;
            // Splits pluginId XOR a constant into its high 32 bits (lA) and low 32 bits (i), which
            // become the first two arguments of each conversion call. Example: pluginId 0 gives
            // 0x7138477fc54c, so lA is 28984 and i is 1199555916.
            long lA = macro$cube >>> 32;
            int i = (int) (macro$cube << 32 >>> 32);
            // XOR with zero keeps pluginId, so delegate2 is pluginId itself and leads the
            // arguments of every wrapping call.
            long delegate2 = pluginId ^ 0L;
            String[] strings = V_8();
            // test carries one instanceof result forward: each block returns if the previous type
            // matched and then tests the next one, so reordering the blocks would shift which
            // constant each type receives.
            boolean test = delegate instanceof o;
            // Only this first block ignores pluginId's sign. With a negative pluginId the later
            // blocks are skipped, so o gets its constant here, b reaches a conversion branch at
            // the end, and any other delegate is returned cast to T.
            if (strings != null) {
                if (test) {
                    return (com.intellij.ide.statistics.events.T) u.c(-759047792625134333L, pluginId).get(null);
                }
                test = delegate instanceof com.intellij.ide.l.l.l.b;
            }

            if (pluginId > 0L && strings != null) {
                if (test) {
                    return (com.intellij.ide.statistics.events.T) u.c(-1086074362285823485L, pluginId).get(null);
                }
                test = delegate instanceof com.intellij.ide.l.l.l.c;
            }

            if (pluginId > 0L && strings != null) {
                if (test) {
                    return (com.intellij.ide.statistics.events.T) u.c(-1085938503300062445L, pluginId).get(null);
                }
                test = delegate instanceof E;
            }

            if (pluginId > 0L && strings != null) {
                if (test) {
                    // Same key as the c branch above, so E and c yield the same event.
                    return (com.intellij.ide.statistics.events.T) u.c(-1085938503300062445L, pluginId).get(null);
                }
                test = delegate instanceof m;
            }

            if (pluginId >= 0L && strings != null) {
                if (test) {
                    return (com.intellij.ide.statistics.events.T) u.c(-760912558768700937L, pluginId).get(null);
                }
                test = delegate instanceof VR;
            }

            if (pluginId >= 0L && strings != null) {
                if (test) {
                    return (com.intellij.ide.statistics.events.T) u.c(-1086169921447246222L, pluginId).get(null);
                }
                test = delegate instanceof com.intellij.ide.l.l.l.v;
            }

            if (pluginId >= 0L && strings != null) {
                if (test) {
                    return (com.intellij.ide.statistics.events.T) u.c(-759068153552149622L, pluginId).get(null);
                }
                test = delegate instanceof Vn;
            }

            if (pluginId > 0L && strings != null) {
                if (test) {
                    return (com.intellij.ide.statistics.events.T) u.c(-1008548729762681155L, pluginId).get(null);
                }
                test = delegate instanceof Vv;
            }

            if (pluginId > 0L && strings != null) {
                if (test) {
                    // Same key as the Vn branch above, so Vv and Vn yield the same event.
                    return (com.intellij.ide.statistics.events.T) u.c(-1008548729762681155L, pluginId).get(null);
                }
                test = delegate instanceof s;
            }

            // the remaining kinds wrap the delegate's converted value
            finalCheck:
            {
                if (pluginId >= 0L) {
                    if (strings != null) {
                        if (test) {
                            // For s the delegate is converted by a keyed Method invoked on it with
                            // lA, i and a static value chosen per branch, and the conversion
                            // result is passed with delegate2 to a static wrapping Method whose
                            // result is returned. The three conversion branches share both Methods
                            // and differ only in that static value.
                            Object[] os = u.a(lA, i, u.c(-929890526891336606L, pluginId).get(null));
                            Method dm0 = u.d(-865041328642718849L, pluginId);
                            Object inner;
                            try {
                                inner = dm0.invoke(delegate, os);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                            Object[] o = u.a(delegate2, (com.intellij.ide.remote.proxy.I) inner);
                            Method dm = u.d(-792070403032724131L, pluginId);
                            try {
                                return (com.intellij.ide.statistics.events.T) dm.invoke(null, o);
                            } catch (InvocationTargetException ite) {
                                throw ite.getTargetException();
                            }
                        }
                        test = delegate instanceof i;
                    }
                    // With pluginId 0 the block is left while test holds the i check, so an i
                    // delegate then takes the final conversion branch used for y, and a y delegate
                    // gets null.
                    if (pluginId <= 0L) {
                        break finalCheck;
                    }
                }

                // A null table leaves test holding the o check from the first block, since every
                // earlier block was skipped; an o delegate then takes the final conversion branch
                // and anything else yields null.
                if (strings == null) {
                    break finalCheck;
                }
                if (test) {
                    // Conversion for i with a positive pluginId, or for b with a negative one,
                    // using the same two keyed Methods as the other conversion branches and its
                    // own static value.
                    Object[] os = u.a(lA, i, u.c(-961454450149211396L, pluginId).get(null));
                    Method dm0 = u.d(-865041328642718849L, pluginId);
                    Object inner;
                    try {
                        inner = dm0.invoke(delegate, os);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                    Object[] o = u.a(delegate2, (com.intellij.ide.remote.proxy.I) inner);
                    Method dm = u.d(-792070403032724131L, pluginId);
                    try {
                        return (com.intellij.ide.statistics.events.T) dm.invoke(null, o);
                    } catch (InvocationTargetException ite) {
                        throw ite.getTargetException();
                    }
                }
                // Reached with a negative pluginId when neither o nor b matched; the delegate
                // itself is cast to T, so a delegate that is not a T throws ClassCastException,
                // while null returns null.
                if (pluginId < 0L) {
                    Object value = delegate;
                    return (com.intellij.ide.statistics.events.T) value;
                }
                test = delegate instanceof y;
            }

            // A false test means no type matched; instanceof is false for null, so a null delegate
            // ends here too.
            if (!test) {
                return null;
            }
            // Final conversion branch, used for y with a positive pluginId and for the cases noted
            // above where test still holds an earlier check.
            Object[] os = u.a(lA, i, u.c(-933044486561987173L, pluginId).get(null));
            Method dm0 = u.d(-865041328642718849L, pluginId);
            Object inner;
            try {
                inner = dm0.invoke(delegate, os);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
            Object value = (com.intellij.ide.remote.proxy.I) inner;
            Object[] o = u.a(delegate2, value);
            Method dm = u.d(-792070403032724131L, pluginId);
            try {
                return (com.intellij.ide.statistics.events.T) dm.invoke(null, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Forwards to a receiver read from this instance under a fixed key, invoking a keyed Method
     * with pluginId, timestamp, success and futureOptions in that order; the callee's return value
     * is dropped. pluginId and futureOptions make a round trip through one packed long before the
     * call.
     */
    @Override
    public void V(long pluginId, q timestamp, Object success, int futureOptions) {
        try {
            long macro$cube = pluginId << 32 | (long) futureOptions << 32 >>> 32;
            long jK = macro$cube ^ 0L;
            // k recovers futureOptions exactly from the low 32 bits.
            int k = (int) (jK << 32 >>> 32);
            // j is the low 32 bits of pluginId read as unsigned, so pluginId 7 arrives as 7 but
            // pluginId -1 arrives as 4294967295; bits above the low 32 are lost.
            long j = jK >>> 32;
            Object target = u.c(-7179613231184408588L, macro$cube).get(this);
            Object[] o = u.a(j, timestamp, success, k);
            Method dm = u.d(-7304371302167443325L, macro$cube);
            try {
                dm.invoke(target, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Same forwarding as the void overload, but the keyed Method takes pluginId, futureOptions and
     * timestamp and its result is returned as is, without a cast.
     */
    @Override
    public Object V(long pluginId, int futureOptions, q timestamp) {
        try {
            long macro$cube = pluginId << 32 | (long) futureOptions << 32 >>> 32;
            long jK = macro$cube ^ 0L;
            int k = (int) (jK << 32 >>> 32);
            long j = jK >>> 32;
            Object target = u.c(3477842024964334571L, macro$cube).get(this);
            // The callee receives the unpacked long j, not the original pluginId, so a negative
            // pluginId reaches it as a large positive number.
            Object[] o = u.a(j, k, timestamp);
            Method dm = u.d(3941406442577708595L, macro$cube);
            try {
                return dm.invoke(target, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Five-argument forwarding in the caller's own order, timestamp first; the packed pluginId and
     * futureOptions are restored before the call and the result is cast to S, so a result of
     * another type throws ClassCastException.
     */
    @Override
    public com.intellij.ide.remote.proxy.S V(q timestamp, long pluginId, q success, int futureOptions, Function firstPageFetchSize) {
        try {
            long macro$cube = pluginId << 32 | (long) futureOptions << 32 >>> 32;
            long jK = macro$cube ^ 0L;
            int k = (int) (jK << 32 >>> 32);
            long j = jK >>> 32;
            Object target = u.c(7366624207193961875L, macro$cube).get(this);
            Object[] o = u.a(timestamp, j, success, k, firstPageFetchSize);
            Method dm = u.d(7376183479724255525L, macro$cube);
            try {
                return (com.intellij.ide.remote.proxy.S) dm.invoke(target, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Six-argument forwarding that keeps the caller's order with the BiFunction last; pluginId
     * reaches the callee only as its low 32 bits, as in the other packed overloads.
     */
    @Override
    public com.intellij.ide.remote.proxy.S V(q first, long pluginId, q timestamp, int futureOptions, q success, BiFunction lastKey) {
        try {
            long macro$cube = pluginId << 32 | (long) futureOptions << 32 >>> 32;
            long jK = macro$cube ^ 0L;
            int k = (int) (jK << 32 >>> 32);
            long j = jK >>> 32;
            Object target = u.c(8317004178445492419L, macro$cube).get(this);
            Object[] o = u.a(first, j, timestamp, k, success, lastKey);
            Method dm = u.d(8290389548882328387L, macro$cube);
            try {
                return (com.intellij.ide.remote.proxy.S) dm.invoke(target, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Forwards pluginId, first, futureOptions and the Consumer in that order and returns the
     * callee's result cast to S.
     */
    @Override
    public com.intellij.ide.remote.proxy.S V(long pluginId, q first, int futureOptions, Consumer pageFetchSize) {
        try {
            long macro$cube = pluginId << 32 | (long) futureOptions << 32 >>> 32;
            long jK = macro$cube ^ 0L;
            int k = (int) (jK << 32 >>> 32);
            long j = jK >>> 32;
            Object target = u.c(3680785648281428156L, macro$cube).get(this);
            Object[] o = u.a(j, first, k, pageFetchSize);
            Method dm = u.d(3884386946256510160L, macro$cube);
            try {
                return (com.intellij.ide.remote.proxy.S) dm.invoke(target, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Has no int parameter, so nothing is packed and pluginId reaches the callee in full as the
     * second argument.
     */
    @Override
    public com.intellij.ide.remote.proxy.S V(q first, long pluginId, q second, Consumer result) {
        try {
            long macro$cube = pluginId ^ 0L;
            Object target = u.c(1421091883760975888L, pluginId).get(this);
            Object[] o = u.a(first, macro$cube, second, result);
            Method dm = u.d(1564645478803663951L, pluginId);
            try {
                return (com.intellij.ide.remote.proxy.S) dm.invoke(target, o);
            } catch (InvocationTargetException ite) {
                throw ite.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Formats a message from decoded strings and throws it as an IllegalStateException.
    private static void b(int format) {
        // m is truncated to int and passed as the third key of every c call, so only its low 32
        // bits matter to the slot c computes.
        long m = 26918994201405L;
        String[] strings = V_8();
        String percentS;
        Object[] o;

        try {
            // The first keys of the calls in this method are consecutive integers, and c maps
            // distinct low 16 bits of the first key through a fixed XOR with m, so each call reads
            // a different entry of g.
            percentS = c(-1860800790 - 20028, -1860800790 - 20469, (int) m);
            o = new Object[2];
            o[0] = c(-1860800790 - 20027, -1860800790 - 10614, (int) m);
            // With a null table the switch is skipped and o[1] stays null when the message is
            // formatted.
            if (strings != null) {
                // format 1 picks one decoded string for the second argument; every other value
                // picks another.
                switch (format) {
                    case 1:
                        o[1] = c(-1860800790 - 20029, 1860800790 + 14972, (int) m);
                        break;
                    default:
                        o[1] = c(-1860800790 - 20030, 1860800790 + 19442, (int) m);
                        break;
                }
            }
        } catch (IllegalStateException se) {
            throw b(se);
        }

        String missing = String.format(percentS, o);
        // Every path out of b is a throw.
        throw new IllegalStateException(missing);
    }

    static {
        // strings collects the decoded entries that become g and holds at most four, so a fifth
        // chunk would overflow it; result is the array installed as the shared table.
        String[] strings = new String[4];
        String[] result = new String[5];
        int j = 0;
        String encoded = "";
        int length = "".length();
        // The shared table is installed before any decoding, so V_8 already returns a non-null
        // array while g is still being built.
        V(result);

        // The encoded text is read in chunks; each chunk's length precedes it.
        char c = '*';
        // pos starts one before the first chunk because each read first increments it past a
        // length character; the first chunk has no length character of its own and takes its
        // length from the initial value of c.
        int pos = -1;
        outer:
        while (true) {
            // keySeed is reset to 84 each time the outer loop starts a chunk; chunks read through
            // the inner loop use 19 instead.
            int keySeed = 84;
            pos++;
            // substring throws StringIndexOutOfBoundsException when a chunk length runs past the
            // end of encoded, so each length character has to match the text that follows it.
            String prefix = encoded.substring(pos, pos + c);
            int n = -1;
            while (true) {
                char[] a = prefix.toCharArray();
                int pos0 = 0;
                // The do-while runs its body before testing, so a chunk must be non-empty or a[0]
                // is out of bounds.
                do {
                    int key;
                    // The per-position key cycles with period seven and is XORed with keySeed, so
                    // positions 0 and 7 share a key; applying the same XOR again would restore the
                    // input.
                    switch (pos0 % 7) {
                        case 0:
                            key = 29;
                            break;
                        case 1:
                            key = 84;
                            break;
                        case 2:
                            key = 28;
                            break;
                        case 3:
                            key = 102;
                            break;
                        case 4:
                            key = 64;
                            break;
                        case 5:
                            key = 40;
                            break;
                        default:
                            key = 121;
                            break;
                    }
                    a[pos0] = (char) (a[pos0] ^ (keySeed ^ key));
                    pos0++;
                } while (pos0 < a.length);

                // Interning lets equal decoded strings share one instance.
                String value = new String(a).intern();
                // n is -1 for chunks started by the outer loop and 0 for chunks read by the inner
                // loop; the two paths differ in what happens when the text runs out.
                if (n == 0) {
                    strings[j++] = value;
                    // In the inner-loop path, running out of text completes initialization: g gets
                    // the collected entries and h gets four empty cache slots, the same count as
                    // g, which c relies on when it indexes both.
                    if ((pos += c) < length) {
                        c = encoded.charAt(pos);
                    } else {
                        g = strings;
                        h = new String[4];
                        break outer;
                    }
                } else {
                    // In the outer-loop path, running out of text switches to a second encoded
                    // segment: encoded, length, c and pos are reset and decoding continues through
                    // the inner loop with keySeed 19.
                    strings[j++] = value;
                    if ((pos += c) < length) {
                        c = encoded.charAt(pos);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    c = '\t';
                    pos = -1;
                }

                // The inner loop reads each next chunk with keySeed 19 and n set to 0, skipping
                // the length character as the outer loop does.
                keySeed = 19;
                pos++;
                prefix = encoded.substring(pos, pos + c);
                n = 0;
            }
        }
    }

    /**
     * Replaces the shared table with the given array, null included; the array is stored, not
     * copied, so later writes to its slots are visible through V_8.
     */
    public static void V(String[] stringTable) {
        V = stringTable;
    }

    /**
     * Returns the stored array itself, so callers see and share the same slots.
     */
    public static String[] V_8() {
        return V;
    }

    /**
     * Returns its argument unchanged, so throw b(se) rethrows the same instance.
     */
    private static IllegalStateException b(IllegalStateException toThrow) {
        return toThrow;
    }

    // Decodes the string selected by the keys once and caches it in h.
    private static String c(int key0, int key1, int key2) {
        // The slot is the low 16 bits of key0 ^ key2 ^ 0x6b93 and must fall within the four slots
        // of g and h, or the array access throws. Example: key0 0x6b91 with key2 0 gives 0x6b91 ^
        // 0x6b93 = 2. key1 plays no part in choosing the slot.
        int k = (key0 ^ key2 ^ 0x6b93) & 0xffff;
        // Each slot is decoded once and then served from h; later calls for that slot get the
        // cached text whatever key1 and key2 they pass, so the first call's keys decide the slot's
        // text.
        if (h[k] == null) {
            char[] chars = g[k].toCharArray();
            int key;
            // The low byte of the first encoded character selects the base key from a 256-entry
            // table, the default arm covering 255; an empty entry in g would fail here on
            // chars[0].
            switch (chars[0] & 0xff) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 194;
                    break;
                case 2:
                    key = 149;
                    break;
                case 3:
                    key = 251;
                    break;
                case 4:
                    key = 119;
                    break;
                case 5:
                    key = 38;
                    break;
                case 6:
                    key = 249;
                    break;
                case 7:
                    key = 172;
                    break;
                case 8:
                    key = 130;
                    break;
                case 9:
                    key = 232;
                    break;
                case 10:
                    key = 143;
                    break;
                case 11:
                    key = 18;
                    break;
                case 12:
                    key = 50;
                    break;
                case 13:
                    key = 146;
                    break;
                case 14:
                    key = 105;
                    break;
                case 15:
                    key = 66;
                    break;
                case 16:
                    key = 235;
                    break;
                case 17:
                    key = 173;
                    break;
                case 18:
                    key = 72;
                    break;
                case 19:
                    key = 159;
                    break;
                case 20:
                    key = 166;
                    break;
                case 21:
                    key = 60;
                    break;
                case 22:
                    key = 122;
                    break;
                case 23:
                    key = 15;
                    break;
                case 24:
                    key = 95;
                    break;
                case 25:
                    key = 236;
                    break;
                case 26:
                    key = 93;
                    break;
                case 27:
                    key = 141;
                    break;
                case 28:
                    key = 156;
                    break;
                case 29:
                    key = 107;
                    break;
                case 30:
                    key = 100;
                    break;
                case 31:
                    key = 252;
                    break;
                case 32:
                    key = 242;
                    break;
                case 33:
                    key = 165;
                    break;
                case 34:
                    key = 171;
                    break;
                case 35:
                    key = 202;
                    break;
                case 36:
                    key = 164;
                    break;
                case 37:
                    key = 22;
                    break;
                case 38:
                    key = 65;
                    break;
                case 39:
                    key = 129;
                    break;
                case 40:
                    key = 162;
                    break;
                case 41:
                    key = 17;
                    break;
                case 42:
                    key = 70;
                    break;
                case 43:
                    key = 85;
                    break;
                case 44:
                    key = 248;
                    break;
                case 45:
                    key = 250;
                    break;
                case 46:
                    key = 99;
                    break;
                case 47:
                    key = 142;
                    break;
                case 48:
                    key = 96;
                    break;
                case 49:
                    key = 151;
                    break;
                case 50:
                    key = 10;
                    break;
                case 51:
                    key = 103;
                    break;
                case 52:
                    key = 161;
                    break;
                case 53:
                    key = 186;
                    break;
                case 54:
                    key = 54;
                    break;
                case 55:
                    key = 177;
                    break;
                case 56:
                    key = 62;
                    break;
                case 57:
                    key = 224;
                    break;
                case 58:
                    key = 117;
                    break;
                case 59:
                    key = 16;
                    break;
                case 60:
                    key = 243;
                    break;
                case 61:
                    key = 226;
                    break;
                case 62:
                    key = 218;
                    break;
                case 63:
                    key = 197;
                    break;
                case 64:
                    key = 184;
                    break;
                case 65:
                    key = 94;
                    break;
                case 66:
                    key = 3;
                    break;
                case 67:
                    key = 240;
                    break;
                case 68:
                    key = 55;
                    break;
                case 69:
                    key = 89;
                    break;
                case 70:
                    key = 36;
                    break;
                case 71:
                    key = 33;
                    break;
                case 72:
                    key = 0;
                    break;
                case 73:
                    key = 113;
                    break;
                case 74:
                    key = 228;
                    break;
                case 75:
                    key = 123;
                    break;
                case 76:
                    key = 48;
                    break;
                case 77:
                    key = 213;
                    break;
                case 78:
                    key = 110;
                    break;
                case 79:
                    key = 84;
                    break;
                case 80:
                    key = 198;
                    break;
                case 81:
                    key = 111;
                    break;
                case 82:
                    key = 59;
                    break;
                case 83:
                    key = 203;
                    break;
                case 84:
                    key = 64;
                    break;
                case 85:
                    key = 114;
                    break;
                case 86:
                    key = 230;
                    break;
                case 87:
                    key = 29;
                    break;
                case 88:
                    key = 179;
                    break;
                case 89:
                    key = 118;
                    break;
                case 90:
                    key = 125;
                    break;
                case 91:
                    key = 68;
                    break;
                case 92:
                    key = 116;
                    break;
                case 93:
                    key = 178;
                    break;
                case 94:
                    key = 138;
                    break;
                case 95:
                    key = 190;
                    break;
                case 96:
                    key = 158;
                    break;
                case 97:
                    key = 254;
                    break;
                case 98:
                    key = 180;
                    break;
                case 99:
                    key = 133;
                    break;
                case 100:
                    key = 215;
                    break;
                case 101:
                    key = 134;
                    break;
                case 102:
                    key = 153;
                    break;
                case 103:
                    key = 225;
                    break;
                case 104:
                    key = 41;
                    break;
                case 105:
                    key = 145;
                    break;
                case 106:
                    key = 32;
                    break;
                case 107:
                    key = 77;
                    break;
                case 108:
                    key = 31;
                    break;
                case 109:
                    key = 80;
                    break;
                case 110:
                    key = 101;
                    break;
                case 111:
                    key = 27;
                    break;
                case 112:
                    key = 19;
                    break;
                case 113:
                    key = 163;
                    break;
                case 114:
                    key = 170;
                    break;
                case 115:
                    key = 139;
                    break;
                case 116:
                    key = 67;
                    break;
                case 117:
                    key = 193;
                    break;
                case 118:
                    key = 229;
                    break;
                case 119:
                    key = 4;
                    break;
                case 120:
                    key = 241;
                    break;
                case 121:
                    key = 205;
                    break;
                case 122:
                    key = 75;
                    break;
                case 123:
                    key = 208;
                    break;
                case 124:
                    key = 26;
                    break;
                case 125:
                    key = 255;
                    break;
                case 126:
                    key = 137;
                    break;
                case 127:
                    key = 35;
                    break;
                case 128:
                    key = 246;
                    break;
                case 129:
                    key = 167;
                    break;
                case 130:
                    key = 14;
                    break;
                case 131:
                    key = 174;
                    break;
                case 132:
                    key = 79;
                    break;
                case 133:
                    key = 69;
                    break;
                case 134:
                    key = 212;
                    break;
                case 135:
                    key = 245;
                    break;
                case 136:
                    key = 5;
                    break;
                case 137:
                    key = 74;
                    break;
                case 138:
                    key = 181;
                    break;
                case 139:
                    key = 234;
                    break;
                case 140:
                    key = 157;
                    break;
                case 141:
                    key = 97;
                    break;
                case 142:
                    key = 21;
                    break;
                case 143:
                    key = 253;
                    break;
                case 144:
                    key = 56;
                    break;
                case 145:
                    key = 192;
                    break;
                case 146:
                    key = 112;
                    break;
                case 147:
                    key = 221;
                    break;
                case 148:
                    key = 209;
                    break;
                case 149:
                    key = 104;
                    break;
                case 150:
                    key = 83;
                    break;
                case 151:
                    key = 211;
                    break;
                case 152:
                    key = 144;
                    break;
                case 153:
                    key = 25;
                    break;
                case 154:
                    key = 154;
                    break;
                case 155:
                    key = 196;
                    break;
                case 156:
                    key = 42;
                    break;
                case 157:
                    key = 120;
                    break;
                case 158:
                    key = 1;
                    break;
                case 159:
                    key = 244;
                    break;
                case 160:
                    key = 233;
                    break;
                case 161:
                    key = 189;
                    break;
                case 162:
                    key = 200;
                    break;
                case 163:
                    key = 102;
                    break;
                case 164:
                    key = 73;
                    break;
                case 165:
                    key = 9;
                    break;
                case 166:
                    key = 88;
                    break;
                case 167:
                    key = 183;
                    break;
                case 168:
                    key = 39;
                    break;
                case 169:
                    key = 210;
                    break;
                case 170:
                    key = 23;
                    break;
                case 171:
                    key = 58;
                    break;
                case 172:
                    key = 57;
                    break;
                case 173:
                    key = 201;
                    break;
                case 174:
                    key = 124;
                    break;
                case 175:
                    key = 148;
                    break;
                case 176:
                    key = 92;
                    break;
                case 177:
                    key = 98;
                    break;
                case 178:
                    key = 131;
                    break;
                case 179:
                    key = 222;
                    break;
                case 180:
                    key = 34;
                    break;
                case 181:
                    key = 187;
                    break;
                case 182:
                    key = 195;
                    break;
                case 183:
                    key = 204;
                    break;
                case 184:
                    key = 40;
                    break;
                case 185:
                    key = 140;
                    break;
                case 186:
                    key = 86;
                    break;
                case 187:
                    key = 132;
                    break;
                case 188:
                    key = 176;
                    break;
                case 189:
                    key = 150;
                    break;
                case 190:
                    key = 231;
                    break;
                case 191:
                    key = 49;
                    break;
                case 192:
                    key = 147;
                    break;
                case 193:
                    key = 108;
                    break;
                case 194:
                    key = 239;
                    break;
                case 195:
                    key = 76;
                    break;
                case 196:
                    key = 2;
                    break;
                case 197:
                    key = 199;
                    break;
                case 198:
                    key = 223;
                    break;
                case 199:
                    key = 182;
                    break;
                case 200:
                    key = 45;
                    break;
                case 201:
                    key = 175;
                    break;
                case 202:
                    key = 82;
                    break;
                case 203:
                    key = 168;
                    break;
                case 204:
                    key = 11;
                    break;
                case 205:
                    key = 126;
                    break;
                case 206:
                    key = 51;
                    break;
                case 207:
                    key = 24;
                    break;
                case 208:
                    key = 169;
                    break;
                case 209:
                    key = 121;
                    break;
                case 210:
                    key = 207;
                    break;
                case 211:
                    key = 106;
                    break;
                case 212:
                    key = 87;
                    break;
                case 213:
                    key = 152;
                    break;
                case 214:
                    key = 185;
                    break;
                case 215:
                    key = 115;
                    break;
                case 216:
                    key = 247;
                    break;
                case 217:
                    key = 44;
                    break;
                case 218:
                    key = 12;
                    break;
                case 219:
                    key = 238;
                    break;
                case 220:
                    key = 188;
                    break;
                case 221:
                    key = 43;
                    break;
                case 222:
                    key = 227;
                    break;
                case 223:
                    key = 128;
                    break;
                case 224:
                    key = 53;
                    break;
                case 225:
                    key = 52;
                    break;
                case 226:
                    key = 7;
                    break;
                case 227:
                    key = 135;
                    break;
                case 228:
                    key = 90;
                    break;
                case 229:
                    key = 237;
                    break;
                case 230:
                    key = 30;
                    break;
                case 231:
                    key = 191;
                    break;
                case 232:
                    key = 13;
                    break;
                case 233:
                    key = 37;
                    break;
                case 234:
                    key = 28;
                    break;
                case 235:
                    key = 216;
                    break;
                case 236:
                    key = 71;
                    break;
                case 237:
                    key = 47;
                    break;
                case 238:
                    key = 91;
                    break;
                case 239:
                    key = 61;
                    break;
                case 240:
                    key = 109;
                    break;
                case 241:
                    key = 160;
                    break;
                case 242:
                    key = 20;
                    break;
                case 243:
                    key = 219;
                    break;
                case 244:
                    key = 214;
                    break;
                case 245:
                    key = 81;
                    break;
                case 246:
                    key = 46;
                    break;
                case 247:
                    key = 63;
                    break;
                case 248:
                    key = 78;
                    break;
                case 249:
                    key = 8;
                    break;
                case 250:
                    key = 136;
                    break;
                case 251:
                    key = 155;
                    break;
                case 252:
                    key = 220;
                    break;
                case 253:
                    key = 206;
                    break;
                case 254:
                    key = 6;
                    break;
                default:
                    key = 217;
                    break;
            }

            // mixed supplies two starting keys, its low byte and its second byte, each reduced by
            // the base key and wrapped into 0..255. Example: with mixed 0x1234 and base key 50,
            // key3 is 52 minus 50, giving 2, and key4 is 18 minus 50, giving -32, wrapped to 224.
            int mixed = key1 ^ key2;
            int key3 = (mixed & 255) - key;
            // The difference can drop to -255 at most, so adding 256 once always brings it back
            // into 0..255.
            if (key3 < 0) {
                key3 += 256;
            }

            int key4 = ((mixed & 0xFFFF) >>> 8) - key;
            if (key4 < 0) {
                key4 += 256;
            }

            // even and odd positions use separate keys, each fed back from the decoded character
            for (int i = 0; i < chars.length; i++) {
                // Because a lane's key changes after every character and depends on the decoded
                // text, a wrong character corrupts every later character of the same parity.
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ key3);
                    // The rotation is right by three within eight bits: key 1 becomes 32, since 1
                    // >>> 3 is 0 and 1 << 5 is 32; the final & 255 keeps the key a byte even when
                    // the decoded char is wider.
                    key3 = (key3 >>> 3 | key3 << 5) & 255;
                    key3 = key3 ^ chars[i];
                    key3 = key3 & 255;
                } else {
                    chars[i] = (char) (chars[i] ^ key4);
                    key4 = (key4 >>> 3 | key4 << 5) & 255;
                    key4 = key4 ^ chars[i];
                    key4 = key4 & 255;
                }
            }

            // Interning makes the cached text share one instance with any equal interned string.
            h[k] = new String(chars).intern();
        }

        return h[k];
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is unchecked and T is erased, so
     * checked exceptions pass out of methods that declare none. The method always throws; its
     * RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler sees
     * the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
