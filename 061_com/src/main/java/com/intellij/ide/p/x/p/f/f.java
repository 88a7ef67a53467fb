/*
 * Forwards the calls of interface d to targets found by reflection. Each method builds a long key
 * and passes it, with a constant, to vi.c and vi.d. The object vi.c returns is read with get,
 * either against this or statically. vi.d supplies the Method, which is invoked with an argument
 * array from vi.a. InvocationTargetException is unwrapped so callers see the target's own
 * exception. Keys arrive either as one long or as char, int and short parts that are packed into a
 * long and unpacked again. A static string read through x_3 is shared state, and while it is
 * non-null several checks are skipped.
 */
package com.intellij.ide.p.x.p.f;

import com.intellij.ide.model.vi;
import com.intellij.ide.dialog.f9;
import com.intellij.ide.actionrunner.D;
import com.intellij.ide.actionrunner.Q;
import com.intellij.ide.actionrunner.e;
import com.intellij.ide.actionrunner.f2;
import com.intellij.ide.actionrunner.f6;
import com.intellij.ide.actionrunner.fG;
import com.intellij.ide.actionrunner.fP;
import com.intellij.ide.actionrunner.fZ;
import com.intellij.ide.actionrunner.ff;
import com.intellij.ide.actionrunner.fk;
import com.intellij.ide.actionrunner.fq;
import com.intellij.ide.actionrunner.fs;
import com.intellij.ide.actionrunner.h;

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

/**
 * M is bounded by the same interface the class implements, so the held owner and this wrapper
 * share one contract; every interface method here forwards instead of using p directly.
 */
public abstract class f<M extends com.intellij.ide.p.x.p.d> implements com.intellij.ide.p.x.p.d {
    /**
     * Set once by the constructor to the owner it is given; it is final, and being protected it is
     * visible to subclasses.
     */
    protected final M p;
    /**
     * One value shared by every instance and by the static methods. The static initializer sets it
     * to null through f(null), and only f(String) changes it afterwards.
     */
    private static String f_2;
    /**
     * Strings produced by the static initializer, still encoded; c decodes an entry on demand and
     * stores the result in i at the same index.
     */
    private static final String[] d;
    /**
     * Cache of decoded strings; an entry stays null until c first decodes the matching entry of d.
     */
    private static final String[] i;

    // Decodes the packed string table; each chunk is prefixed by its length.
    static {
        // Both passes write into this one array through count, so they may produce at most four
        // chunks in total; a fifth would overflow it.
        String[] decoded = new String[4];
        int count = 0;
        // Puts the shared state at null before any method can read it, so the ordinary checks that
        // depend on a null state are active from the start.
        f(null);
        String data = "";
        int dataLength = "".length();
        // Only the first chunk's length is fixed here. Every later chunk takes its length from the
        // char just before it, and the position++ at the top of the loop steps past that char.
        char chunkLength = '*';
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk.
        int position = -1;
        int key = 115;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // The do-while touches chars[0] before its test, so each chunk must hold at least one
            // char.
            do {
                int salt;
                // The mask for a char is the pass key XOR a salt chosen by index % 7, so the salts
                // repeat every seven chars within a chunk.
                switch (index % 7) {
                    case 0:
                        salt = 125;
                        break;
                    case 1:
                        salt = 10;
                        break;
                    case 2:
                        salt = 34;
                        break;
                    case 3:
                        salt = 86;
                        break;
                    case 4:
                        salt = 46;
                        break;
                    case 5:
                        salt = 27;
                        break;
                    default:
                        salt = 8;
                        break;
                }
                // Example: index 8 gives 8 % 7 = 1, the same salt as index 1, so chars 1, 8 and 15
                // of a chunk are all XORed with key ^ 10.
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            // Interned so that equal decoded strings share one instance with any other interned
            // copy.
            decoded[count++] = new String(chars).intern();
            // The position now sits on the char after the chunk. When it is still inside data,
            // that char is the next chunk's length and the loop continues.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Running out of data the second time ends the loop; the first time instead sets up
            // the second pass below.
            if (lastBlock) {
                break;
            }
            // Second pass: new data, a new first-chunk length and a new key. lastBlock makes the
            // next exhaustion final.
            data = "";
            dataLength = "".length();
            chunkLength = '\t';
            position = -1;
            key = 89;
            lastBlock = true;
        }
        // i gets the same length as d, so c can index both arrays with one computed value.
        d = decoded;
        i = new String[4];
    }

    /**
     * Only stores the owner. All other behaviour comes from targets found through vi at call time.
     */
    protected f(M owner) {
        p = owner;
    }

    /**
     * Reads a value from this through the handle that vi.c returns for the key and casts it to d.
     * Any Throwable, checked or not, leaves through rethrow$ unchanged.
     */
    public com.intellij.ide.p.x.p.d f_5(long key) {
        try {
            return (com.intellij.ide.p.x.p.d) vi.c(9103874516106621149L, key).get(this);
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * Returns the AWT event now being dispatched when it is an ActionEvent, and otherwise null.
     * EventQueue.getCurrentEvent gives null off the event dispatch thread, which also ends in null
     * here.
     */
    @Nullable
    protected ActionEvent f_6(long key) {
        String state = x_3();
        AWTEvent event = EventQueue.getCurrentEvent();

        try {
            // The instanceof guard runs only while the shared state is null. With the state set,
            // whatever event is current goes straight to the cast, and a null event casts to null.
            if (state == null) {
                if (!(event instanceof ActionEvent)) {
                    return null;
                }
            }

            return (ActionEvent) event;
        } catch (MatchException ex) {
            throw a(ex);
        }
    }

    /**
     * Delegating call with a split key. The delegate is read from this, and the resolved Method is
     * invoked on it with the unpacked parts. The delegate's result is returned, subject to the
     * null check below.
     */
    @Override
    @NotNull
    public f9 f(char hi, int mid, short lo) {
        // The three arguments carry one packed 64-bit key.
        long key = (long) hi << 48 | (long) mid << 32 >>> 16 | (long) lo << 48 >>> 48;
        // XOR with 0 leaves the key as is, so the parts forwarded equal the inputs. Packing puts
        // hi in bits 48-63, mid in bits 16-47 and lo in bits 0-15. Example: hi=1, mid=2, lo=3
        // gives 0x0001000000020003, and unpacking yields 1, 2 and 3 again. A negative mid or lo
        // also round-trips, because the casts back to int and short restore the sign.
        long mixed = key ^ 0L;
        char high = (char) (int) (mixed >>> 48);
        int middle = (int) (mixed << 16 >>> 32);
        short low = (short) (int) (mixed << 48 >>> 48);

        try {
            // Both lookups use the packed key, not the parts, so any caller must pass the same
            // three values the lookups expect.
            Object delegate = vi.c(7106703976092019754L, key).get(this);
            Object[] args = vi.a(high, middle, low);
            Method method = vi.d(7067584722877509091L, key);

            f9 result;
            try {
                result = (f9) method.invoke(delegate, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            // Only a positive low part enables the null check. On a null result, a static method
            // resolved with the key is called with the argument 0; f_7 does the same at this point
            // with 1.
            if (lo > 0) {
                if (result == null) {
                    Object[] failArgs = vi.a(0);
                    Method failMethod = vi.d(7133768410299840323L, key);

                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }

            return result;
        } catch (MatchException ex) {
            throw a(ex);
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    @NotNull
    protected com.intellij.ide.p.B.B f_7(char hi, int mid, short lo) {
        long key = (long) hi << 48 | (long) mid << 32 >>> 16 | (long) lo << 48 >>> 48;
        long mixed = key ^ 0x151493e0440fL;
        char high = (char) (int) (mixed >>> 48);
        int middle = (int) (mixed << 16 >>> 32);
        short low = (short) (int) (mixed << 48 >>> 48);

        try {
            // get(null) reads a static value. It is indexed by ordinal, so it needs an entry for
            // each ordinal the call below can return.
            int[] switchMap = (int[]) vi.c(2814734352913488132L, key).get(null);
            Object[] args = vi.a(high, middle, low);
            Method method = vi.d(2814630829764378919L, key);

            f9 kind;
            try {
                // If this call returns null, kind.ordinal() throws NullPointerException, which
                // leaves through rethrow$.
                kind = (f9) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }

            Object value;
            // Example: if the table holds 2 at the returned ordinal, the second static value is
            // chosen; 0 or any other entry falls to the default.
            switch (switchMap[kind.ordinal()]) {
                case 1:
                    value = vi.c(2436525084089721210L, key).get(null);
                    break;
                case 2:
                    value = vi.c(2342555945351623032L, key).get(null);
                    break;
                default:
                    // Any table entry other than 1 or 2 ends in MatchException, which the catch
                    // below passes on through a.
                    throw new MatchException(null, null);
            }

            com.intellij.ide.p.B.B result = (com.intellij.ide.p.B.B) value;
            // Same null-result check as f(char,int,short), gated by a positive low part, but the
            // static method is called with 1.
            if (lo > 0) {
                if (result == null) {
                    Object[] failArgs = vi.a(1);
                    Method failMethod = vi.d(2814513948541547340L, key);

                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
            }

            return result;
        } catch (MatchException ex) {
            throw a(ex);
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    @Nullable
    public com.intellij.ide.p.B.f f_8(long key) {
        try {
            long mixed = key ^ 0x577fbaaa808eL;
            Object[] args = vi.a(vi.c(692835231477942039L, key).get(this), (char) (int) (mixed >>> 48),
                    (int) (mixed << 16 >>> 32), (short) (int) (mixed << 48 >>> 48));
            Method method = vi.d(691806469144060670L, key);

            try {
                return (com.intellij.ide.p.B.f) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    // Maps the option's type to its entry; the checks on the key parts select the path taken.
    @Nullable
    protected static com.intellij.ide.p.B.f f(@Nullable com.intellij.ide.p.x.p.d option, char hi, int mid, short lo) {
        // ownerKey goes to the owner lookups below. The high, middle and low parts come from key
        // XOR 0, so they equal the inputs.
        long key = (long) hi << 48 | (long) mid << 32 >>> 16 | (long) lo << 48 >>> 48;
        long ownerKey = key ^ 0x77e49c0ac295L;
        long mixed = key ^ 0L;
        char high = (char) (int) (mixed >>> 48);
        int middle = (int) (mixed << 16 >>> 32);
        short low = (short) (int) (mixed << 48 >>> 48);
        // A non-null state skips every gated stage below. Only the fq test at the start then
        // reaches the final block.
        String state = x_3();

        try {
            // Each stage first returns the static value tied to the type tested just before it,
            // then tests the next type. When a stage's gate fails, the stage is skipped and the
            // earlier test result carries into the next stage.
            boolean matches = option instanceof fq;
            if (state == null) {
                if (matches) {
                    // Types are tried in order: fq, f6, fZ, fP, e, A, fs, D, h, then fG, f2 and fk
                    // on the paths below. fZ and fP map to one shared value, as do D and h.
                    return (com.intellij.ide.p.B.f) vi.c(-8593337555543053007L, key).get(null);
                }
                matches = option instanceof f6;
            }

            if (lo < 0 && state == null) {
                if (matches) {
                    return (com.intellij.ide.p.B.f) vi.c(-8082585300500774178L, key).get(null);
                }
                matches = option instanceof fZ;
            }

            if (lo < 0 && state == null) {
                if (matches) {
                    return (com.intellij.ide.p.B.f) vi.c(-8082451285298458052L, key).get(null);
                }
                matches = option instanceof fP;
            }

            // hi is a char and never below '\0', so this gate depends only on the state.
            if (hi >= '\0' && state == null) {
                if (matches) {
                    return (com.intellij.ide.p.B.f) vi.c(-8082451285298458052L, key).get(null);
                }
                matches = option instanceof e;
            }

            // This gate also admits a zero low part, unlike the stages gated by lo < 0.
            if (lo <= 0 && state == null) {
                if (matches) {
                    return (com.intellij.ide.p.B.f) vi.c(-8593554973803455489L, key).get(null);
                }
                matches = option instanceof com.intellij.ide.actionrunner.A;
            }

            if (hi >= '\0' && state == null) {
                if (matches) {
                    return (com.intellij.ide.p.B.f) vi.c(-8082679695312934566L, key).get(null);
                }
                matches = option instanceof fs;
            }

            if (hi >= '\0' && state == null) {
                if (matches) {
                    return (com.intellij.ide.p.B.f) vi.c(-8593383906425903638L, key).get(null);
                }
                matches = option instanceof D;
            }

            if (lo < 0 && state == null) {
                if (matches) {
                    return (com.intellij.ide.p.B.f) vi.c(-8184303118977936267L, key).get(null);
                }
                matches = option instanceof h;
            }

            // The only stage gated on the middle part; a non-positive mid skips it and leaves the
            // D or earlier result pending.
            if (mid > 0 && state == null) {
                if (matches) {
                    return (com.intellij.ide.p.B.f) vi.c(-8184303118977936267L, key).get(null);
                }
                matches = option instanceof fG;
            }

            // result starts as the option. On the fk path it is replaced by the looked-up owner,
            // and then by the conversion result.
            Object result = option;
            convert:
            {
                resolve:
                {
                    lookup:
                    {
                        // With a negative low part and a null state, a pending fG match takes the
                        // owner-lookup path with its own static value. Otherwise the f2 test
                        // replaces the pending result.
                        if (lo < 0) {
                            if (state == null) {
                                if (matches) {
                                    Object[] ownerArgs = vi.a(vi.c(-8111288338008573409L, key).get(null), ownerKey);
                                    Method ownerMethod = vi.d(-8142178399970560778L, key);

                                    Object owner;
                                    try {
                                        // The owner lookup is an instance method invoked on the
                                        // option itself. It receives a static value and ownerKey,
                                        // and its result is cast to d and handed to a static
                                        // conversion.
                                        owner = ownerMethod.invoke(option, ownerArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }

                                    Object[] convertArgs = vi.a((com.intellij.ide.p.x.p.d) owner, high, middle, low);
                                    Method convertMethod = vi.d(-8568206941865860496L, key);

                                    try {
                                        return (com.intellij.ide.p.B.f) convertMethod.invoke(null, convertArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                }
                                matches = option instanceof f2;
                            }

                            if (lo > 0) {
                                break lookup;
                            }
                        }

                        // With the state set, control goes straight to the final block. There the
                        // fq result from the start chooses between the owner-and-convert path and
                        // null.
                        if (state != null) {
                            break lookup;
                        }

                        // Reached with the f2 result when the block above ran, or with the last
                        // pending result when it did not. Every owner path resolves the same owner
                        // and conversion methods, and only the static value passed to the owner
                        // lookup differs.
                        if (matches) {
                            Object[] ownerArgs = vi.a(vi.c(-8173188982405361796L, key).get(null), ownerKey);
                            Method ownerMethod = vi.d(-8142178399970560778L, key);

                            Object owner;
                            try {
                                owner = ownerMethod.invoke(option, ownerArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }

                            Object[] convertArgs = vi.a((com.intellij.ide.p.x.p.d) owner, high, middle, low);
                            Method convertMethod = vi.d(-8568206941865860496L, key);

                            try {
                                return (com.intellij.ide.p.B.f) convertMethod.invoke(null, convertArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }

                        if (hi < '\0') {
                            break convert;
                        }

                        if (state != null) {
                            break resolve;
                        }

                        // fk is the last type tried, and no match returns null just below.
                        matches = option instanceof fk;
                    }

                    if (!matches) {
                        return null;
                    }

                    // The same owner lookup as the paths above, but with a third static value.
                    // Here the owner replaces result, and the conversion runs after the labeled
                    // blocks.
                    Object[] ownerArgs = vi.a(vi.c(-8110914109633277356L, key).get(null), ownerKey);
                    Method ownerMethod = vi.d(-8142178399970560778L, key);

                    Object owner;
                    try {
                        owner = ownerMethod.invoke(option, ownerArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }

                    result = (com.intellij.ide.p.x.p.d) owner;
                }

                // The conversion receives the owner together with the unchanged key parts, as on
                // the other paths.
                Object[] convertArgs = vi.a(result, high, middle, low);
                Method convertMethod = vi.d(-8568206941865860496L, key);

                try {
                    result = convertMethod.invoke(null, convertArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }

            return (com.intellij.ide.p.B.f) result;
        } catch (MatchException ex) {
            throw a(ex);
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * Forwards property, value and the key, unchanged by XOR 0, to a method of a delegate read
     * from this. The call returns nothing.
     */
    @Override
    public void f(Q property, Object value, long key) {
        try {
            long mixed = key ^ 0L;
            Object delegate = vi.c(-5894327387674779463L, key).get(this);
            Object[] args = vi.a(property, value, mixed);
            Method method = vi.d(-6330620040621081745L, key);

            try {
                method.invoke(delegate, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * Returns whatever the delegate method gives for the property. The key reaches it unchanged.
     */
    @Override
    public Object f(Q property, long key) {
        try {
            long mixed = key ^ 0L;
            Object delegate = vi.c(5442126688634668300L, key).get(this);
            Object[] args = vi.a(property, mixed);
            Method method = vi.d(5590194222607087203L, key);

            try {
                return method.invoke(delegate, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * Arguments keep the order in which they arrived: key, the two properties, then the function.
     * The delegate's result is cast to ff.
     */
    @Override
    public ff f(long key, Q first, Q second, Function function) {
        try {
            long mixed = key ^ 0L;
            Object delegate = vi.c(8478110317417478946L, key).get(this);
            Object[] args = vi.a(mixed, first, second, function);
            Method method = vi.d(8362914451162546094L, key);

            try {
                return (ff) method.invoke(delegate, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * The key travels in fourth position, between the third property and the BiFunction, as in
     * this method's own parameter list.
     */
    @Override
    public ff f(Q first, Q second, Q third, long key, BiFunction function) {
        try {
            long mixed = key ^ 0L;
            Object delegate = vi.c(-3778223695096609509L, key).get(this);
            Object[] args = vi.a(first, second, third, mixed, function);
            Method method = vi.d(-3875861816695379626L, key);

            try {
                return (ff) method.invoke(delegate, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * Packs and unpacks the key as f(char,int,short) does. The parts are forwarded around the
     * property and consumer in the positions they arrived in.
     */
    @Override
    public ff f(char hi, int mid, Q property, Consumer consumer, short lo) {
        long key = (long) hi << 48 | (long) mid << 32 >>> 16 | (long) lo << 48 >>> 48;
        long mixed = key ^ 0L;
        char high = (char) (int) (mixed >>> 48);
        int middle = (int) (mixed << 16 >>> 32);
        short low = (short) (int) (mixed << 48 >>> 48);

        try {
            Object delegate = vi.c(910885873227022894L, key).get(this);
            Object[] args = vi.a(high, middle, property, consumer, low);
            Method method = vi.d(771390910947536845L, key);

            try {
                return (ff) method.invoke(delegate, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * Same shape as the Function variant above, with a Consumer as the last argument.
     */
    @Override
    public ff f(long key, Q first, Q second, Consumer consumer) {
        try {
            long mixed = key ^ 0L;
            Object delegate = vi.c(1198617712704249384L, key).get(this);
            Object[] args = vi.a(mixed, first, second, consumer);
            Method method = vi.d(1640748040222548082L, key);

            try {
                return (ff) method.invoke(delegate, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable ex) {
            throw rethrow$(ex);
        }
    }

    /**
     * Always ends by throwing IllegalStateException. It formats one decoded format string with two
     * decoded arguments, and kind picks the second one: 1 selects one string, any other value
     * another.
     */
    private static void x(int kind) {
        // (int)key keeps only the low 32 bits, and that value is the lo argument of every c call.
        // c derives the table index from hi and lo, and the decode keys from mid and lo.
        long key = 40919777391612L;
        String state = x_3();

        String format;
        Object[] arguments;
        try {
            format = c(1623957300 + 22118, -1623957300 - 14915, (int) key);
            arguments = new Object[]{c(1623957300 + 22119, 1623957300 + 12729, (int) key), null};
            // While the shared state is set, the switch is skipped and the second argument stays
            // null when it reaches String.format.
            if (state == null) {
                switch (kind) {
                    case 1:
                        arguments[1] = c(1623957300 + 22117, 1623957300 - 5195, (int) key);
                        break;
                    default:
                        arguments[1] = c(1623957300 + 22116, 1623957300 + 23947, (int) key);
                }
            }
        } catch (MatchException ex) {
            throw a(ex);
        }

        // Formatting happens outside the try, so a format error propagates directly instead of
        // through a.
        String message = String.format(format, arguments);
        throw new IllegalStateException(message);
    }

    /**
     * Sets the shared state that x_3 returns. Every instance and every static path here sees the
     * same value.
     */
    public static void f(String value) {
        f.f_2 = value;
    }

    /**
     * Read at the start of most methods; a null result is what enables the ordinary type and key
     * checks.
     */
    public static String x_3() {
        return f_2;
    }

    /**
     * Returns its argument unchanged so callers can write throw a(ex).
     */
    private static MatchException a(MatchException ex) {
        return ex;
    }

    /**
     * Throws the given Throwable unchanged and never returns. T is inferred as RuntimeException at
     * the call sites, so checked exceptions need no throws clause there. The RuntimeException
     * return type lets callers write throw rethrow$(ex), so the statement ends the path.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes a string of the table on first use and caches it.
    private static String c(int hi, int mid, int lo) {
        // Only the low 16 bits of hi ^ lo ^ 0x4666 are kept. The result must fall in 0 to 3, the
        // length of d and i, or the array access fails.
        int index = (hi ^ lo ^ 0x4666) & 0xffff;
        // Decoded once; later calls with the same index return the cached string. Two threads may
        // both decode the entry, and both store the same interned string.
        if (f.i[index] == null) {
            char[] chars = d[index].toCharArray();
            int seed;
            // The low byte of the first encoded char selects a seed from a fixed 256-way table.
            // Cases cover 0 to 254, and the default takes 255.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 57;
                    break;
                case 1:
                    seed = 120;
                    break;
                case 2:
                    seed = 67;
                    break;
                case 3:
                    seed = 250;
                    break;
                case 4:
                    seed = 59;
                    break;
                case 5:
                    seed = 47;
                    break;
                case 6:
                    seed = 104;
                    break;
                case 7:
                    seed = 227;
                    break;
                case 8:
                    seed = 20;
                    break;
                case 9:
                    seed = 213;
                    break;
                case 10:
                    seed = 130;
                    break;
                case 11:
                    seed = 141;
                    break;
                case 12:
                    seed = 162;
                    break;
                case 13:
                    seed = 98;
                    break;
                case 14:
                    seed = 16;
                    break;
                case 15:
                    seed = 204;
                    break;
                case 16:
                    seed = 158;
                    break;
                case 17:
                    seed = 2;
                    break;
                case 18:
                    seed = 136;
                    break;
                case 19:
                    seed = 191;
                    break;
                case 20:
                    seed = 242;
                    break;
                case 21:
                    seed = 200;
                    break;
                case 22:
                    seed = 236;
                    break;
                case 23:
                    seed = 73;
                    break;
                case 24:
                    seed = 144;
                    break;
                case 25:
                    seed = 55;
                    break;
                case 26:
                    seed = 152;
                    break;
                case 27:
                    seed = 151;
                    break;
                case 28:
                    seed = 18;
                    break;
                case 29:
                    seed = 149;
                    break;
                case 30:
                    seed = 41;
                    break;
                case 31:
                    seed = 63;
                    break;
                case 32:
                    seed = 197;
                    break;
                case 33:
                    seed = 100;
                    break;
                case 34:
                    seed = 119;
                    break;
                case 35:
                    seed = 164;
                    break;
                case 36:
                    seed = 147;
                    break;
                case 37:
                    seed = 15;
                    break;
                case 38:
                    seed = 172;
                    break;
                case 39:
                    seed = 71;
                    break;
                case 40:
                    seed = 195;
                    break;
                case 41:
                    seed = 193;
                    break;
                case 42:
                    seed = 220;
                    break;
                case 43:
                    seed = 22;
                    break;
                case 44:
                    seed = 12;
                    break;
                case 45:
                    seed = 74;
                    break;
                case 46:
                    seed = 102;
                    break;
                case 47:
                    seed = 184;
                    break;
                case 48:
                    seed = 231;
                    break;
                case 49:
                    seed = 66;
                    break;
                case 50:
                    seed = 212;
                    break;
                case 51:
                    seed = 0;
                    break;
                case 52:
                    seed = 46;
                    break;
                case 53:
                    seed = 44;
                    break;
                case 54:
                    seed = 72;
                    break;
                case 55:
                    seed = 117;
                    break;
                case 56:
                    seed = 229;
                    break;
                case 57:
                    seed = 64;
                    break;
                case 58:
                    seed = 112;
                    break;
                case 59:
                    seed = 43;
                    break;
                case 60:
                    seed = 54;
                    break;
                case 61:
                    seed = 148;
                    break;
                case 62:
                    seed = 142;
                    break;
                case 63:
                    seed = 145;
                    break;
                case 64:
                    seed = 107;
                    break;
                case 65:
                    seed = 168;
                    break;
                case 66:
                    seed = 25;
                    break;
                case 67:
                    seed = 27;
                    break;
                case 68:
                    seed = 1;
                    break;
                case 69:
                    seed = 29;
                    break;
                case 70:
                    seed = 226;
                    break;
                case 71:
                    seed = 185;
                    break;
                case 72:
                    seed = 3;
                    break;
                case 73:
                    seed = 134;
                    break;
                case 74:
                    seed = 135;
                    break;
                case 75:
                    seed = 230;
                    break;
                case 76:
                    seed = 95;
                    break;
                case 77:
                    seed = 155;
                    break;
                case 78:
                    seed = 99;
                    break;
                case 79:
                    seed = 133;
                    break;
                case 80:
                    seed = 8;
                    break;
                case 81:
                    seed = 170;
                    break;
                case 82:
                    seed = 235;
                    break;
                case 83:
                    seed = 122;
                    break;
                case 84:
                    seed = 238;
                    break;
                case 85:
                    seed = 113;
                    break;
                case 86:
                    seed = 166;
                    break;
                case 87:
                    seed = 206;
                    break;
                case 88:
                    seed = 110;
                    break;
                case 89:
                    seed = 53;
                    break;
                case 90:
                    seed = 167;
                    break;
                case 91:
                    seed = 183;
                    break;
                case 92:
                    seed = 123;
                    break;
                case 93:
                    seed = 223;
                    break;
                case 94:
                    seed = 215;
                    break;
                case 95:
                    seed = 143;
                    break;
                case 96:
                    seed = 214;
                    break;
                case 97:
                    seed = 181;
                    break;
                case 98:
                    seed = 96;
                    break;
                case 99:
                    seed = 10;
                    break;
                case 100:
                    seed = 78;
                    break;
                case 101:
                    seed = 37;
                    break;
                case 102:
                    seed = 224;
                    break;
                case 103:
                    seed = 187;
                    break;
                case 104:
                    seed = 34;
                    break;
                case 105:
                    seed = 228;
                    break;
                case 106:
                    seed = 249;
                    break;
                case 107:
                    seed = 92;
                    break;
                case 108:
                    seed = 247;
                    break;
                case 109:
                    seed = 40;
                    break;
                case 110:
                    seed = 156;
                    break;
                case 111:
                    seed = 83;
                    break;
                case 112:
                    seed = 109;
                    break;
                case 113:
                    seed = 138;
                    break;
                case 114:
                    seed = 251;
                    break;
                case 115:
                    seed = 121;
                    break;
                case 116:
                    seed = 118;
                    break;
                case 117:
                    seed = 48;
                    break;
                case 118:
                    seed = 140;
                    break;
                case 119:
                    seed = 23;
                    break;
                case 120:
                    seed = 124;
                    break;
                case 121:
                    seed = 194;
                    break;
                case 122:
                    seed = 33;
                    break;
                case 123:
                    seed = 173;
                    break;
                case 124:
                    seed = 90;
                    break;
                case 125:
                    seed = 169;
                    break;
                case 126:
                    seed = 103;
                    break;
                case 127:
                    seed = 5;
                    break;
                case 128:
                    seed = 207;
                    break;
                case 129:
                    seed = 116;
                    break;
                case 130:
                    seed = 163;
                    break;
                case 131:
                    seed = 178;
                    break;
                case 132:
                    seed = 21;
                    break;
                case 133:
                    seed = 237;
                    break;
                case 134:
                    seed = 137;
                    break;
                case 135:
                    seed = 93;
                    break;
                case 136:
                    seed = 125;
                    break;
                case 137:
                    seed = 81;
                    break;
                case 138:
                    seed = 7;
                    break;
                case 139:
                    seed = 165;
                    break;
                case 140:
                    seed = 39;
                    break;
                case 141:
                    seed = 248;
                    break;
                case 142:
                    seed = 85;
                    break;
                case 143:
                    seed = 154;
                    break;
                case 144:
                    seed = 77;
                    break;
                case 145:
                    seed = 217;
                    break;
                case 146:
                    seed = 4;
                    break;
                case 147:
                    seed = 202;
                    break;
                case 148:
                    seed = 31;
                    break;
                case 149:
                    seed = 221;
                    break;
                case 150:
                    seed = 106;
                    break;
                case 151:
                    seed = 36;
                    break;
                case 152:
                    seed = 174;
                    break;
                case 153:
                    seed = 182;
                    break;
                case 154:
                    seed = 209;
                    break;
                case 155:
                    seed = 189;
                    break;
                case 156:
                    seed = 114;
                    break;
                case 157:
                    seed = 111;
                    break;
                case 158:
                    seed = 232;
                    break;
                case 159:
                    seed = 245;
                    break;
                case 160:
                    seed = 87;
                    break;
                case 161:
                    seed = 150;
                    break;
                case 162:
                    seed = 11;
                    break;
                case 163:
                    seed = 51;
                    break;
                case 164:
                    seed = 61;
                    break;
                case 165:
                    seed = 80;
                    break;
                case 166:
                    seed = 79;
                    break;
                case 167:
                    seed = 60;
                    break;
                case 168:
                    seed = 175;
                    break;
                case 169:
                    seed = 177;
                    break;
                case 170:
                    seed = 241;
                    break;
                case 171:
                    seed = 62;
                    break;
                case 172:
                    seed = 50;
                    break;
                case 173:
                    seed = 222;
                    break;
                case 174:
                    seed = 17;
                    break;
                case 175:
                    seed = 179;
                    break;
                case 176:
                    seed = 239;
                    break;
                case 177:
                    seed = 198;
                    break;
                case 178:
                    seed = 244;
                    break;
                case 179:
                    seed = 192;
                    break;
                case 180:
                    seed = 42;
                    break;
                case 181:
                    seed = 28;
                    break;
                case 182:
                    seed = 45;
                    break;
                case 183:
                    seed = 199;
                    break;
                case 184:
                    seed = 255;
                    break;
                case 185:
                    seed = 89;
                    break;
                case 186:
                    seed = 186;
                    break;
                case 187:
                    seed = 216;
                    break;
                case 188:
                    seed = 161;
                    break;
                case 189:
                    seed = 108;
                    break;
                case 190:
                    seed = 233;
                    break;
                case 191:
                    seed = 13;
                    break;
                case 192:
                    seed = 246;
                    break;
                case 193:
                    seed = 32;
                    break;
                case 194:
                    seed = 128;
                    break;
                case 195:
                    seed = 132;
                    break;
                case 196:
                    seed = 146;
                    break;
                case 197:
                    seed = 75;
                    break;
                case 198:
                    seed = 188;
                    break;
                case 199:
                    seed = 219;
                    break;
                case 200:
                    seed = 153;
                    break;
                case 201:
                    seed = 126;
                    break;
                case 202:
                    seed = 65;
                    break;
                case 203:
                    seed = 35;
                    break;
                case 204:
                    seed = 234;
                    break;
                case 205:
                    seed = 160;
                    break;
                case 206:
                    seed = 131;
                    break;
                case 207:
                    seed = 26;
                    break;
                case 208:
                    seed = 205;
                    break;
                case 209:
                    seed = 56;
                    break;
                case 210:
                    seed = 91;
                    break;
                case 211:
                    seed = 14;
                    break;
                case 212:
                    seed = 115;
                    break;
                case 213:
                    seed = 225;
                    break;
                case 214:
                    seed = 159;
                    break;
                case 215:
                    seed = 94;
                    break;
                case 216:
                    seed = 252;
                    break;
                case 217:
                    seed = 253;
                    break;
                case 218:
                    seed = 76;
                    break;
                case 219:
                    seed = 24;
                    break;
                case 220:
                    seed = 171;
                    break;
                case 221:
                    seed = 101;
                    break;
                case 222:
                    seed = 180;
                    break;
                case 223:
                    seed = 218;
                    break;
                case 224:
                    seed = 196;
                    break;
                case 225:
                    seed = 19;
                    break;
                case 226:
                    seed = 9;
                    break;
                case 227:
                    seed = 52;
                    break;
                case 228:
                    seed = 127;
                    break;
                case 229:
                    seed = 157;
                    break;
                case 230:
                    seed = 88;
                    break;
                case 231:
                    seed = 240;
                    break;
                case 232:
                    seed = 84;
                    break;
                case 233:
                    seed = 49;
                    break;
                case 234:
                    seed = 129;
                    break;
                case 235:
                    seed = 70;
                    break;
                case 236:
                    seed = 243;
                    break;
                case 237:
                    seed = 105;
                    break;
                case 238:
                    seed = 208;
                    break;
                case 239:
                    seed = 30;
                    break;
                case 240:
                    seed = 68;
                    break;
                case 241:
                    seed = 69;
                    break;
                case 242:
                    seed = 82;
                    break;
                case 243:
                    seed = 254;
                    break;
                case 244:
                    seed = 97;
                    break;
                case 245:
                    seed = 6;
                    break;
                case 246:
                    seed = 190;
                    break;
                case 247:
                    seed = 211;
                    break;
                case 248:
                    seed = 139;
                    break;
                case 249:
                    seed = 38;
                    break;
                case 250:
                    seed = 86;
                    break;
                case 251:
                    seed = 58;
                    break;
                case 252:
                    seed = 201;
                    break;
                case 253:
                    seed = 210;
                    break;
                case 254:
                    seed = 176;
                    break;
                default:
                    seed = 203;
                    break;
            }

            // Starting keys come from bytes of mid ^ lo: the low byte for even positions and bits
            // 8-15 for odd ones. Each has the seed subtracted and is wrapped into 0 to 255.
            // Example: a byte of 16 with seed 200 gives -184, and adding 256 gives 72.
            int mixed = mid ^ lo;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }

            // Position 0 is decoded too, although its encoded value already chose the seed. Even
            // and odd positions keep separate running keys.
            for (int position = 0; position < chars.length; position++) {
                if (position % 2 == 0) {
                    chars[position] = (char) (chars[position] ^ evenKey);
                    // Rotates the even key right by 3 within 8 bits and mixes in the char just
                    // decoded. Each later even char thus depends on the decoded chars before it.
                    // Example: key 0x01 rotates to 0x20 before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[position] = (char) (chars[position] ^ oddKey);
                    // Odd positions get the same rotate-and-mix update using their own key, so the
                    // two parities never influence each other.
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }

            // Interned before caching, so all callers share one instance per decoded string.
            f.i[index] = new String(chars).intern();
        }

        // Returns the cached entry, whether it was decoded now or by an earlier call.
        return f.i[index];
    }
}
