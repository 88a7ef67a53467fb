/*
 * Holds a provider, a flag, optional text and a Future slot, and reaches its members and
 * collaborators through keyed reflective lookups, deriving per-call keys by XORing its key
 * argument with constants. i(String, long) cancels an unfinished stored Future, requests a
 * response for the string, stores a new Future built from that response, and reports wA failures
 * instead. The private i(o5, boolean, long) checks a state object, notifies listener collections
 * and can set a boolean member when the check fails. i_3 assembles IdeBundle messages whose keys
 * come from b, which decodes entries of the table built by the static initializer.
 */
package com.intellij.ide.o.j;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.asset.o5;
import com.intellij.ide.asset.oJ;
import com.intellij.ide.asset.vj;
import com.intellij.ide.asset.wA;
import com.intellij.ide.asset.wT;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class k extends d {
    /**
     * Set once from the constructor's provider argument and never reassigned, since the field is
     * final.
     */
    @NotNull
    private final oJ<com.intellij.ide.bootstrap.K> B;
    /**
     * Final copy of the constructor's boolean argument.
     */
    private final boolean e;
    /**
     * Optional text from the constructor; it may be null, so any reader has to handle its absence.
     */
    @Nullable
    private final String U;
    private boolean J;
    /**
     * Future<?> slot; no line here assigns it by name, so any write goes through the keyed member
     * lookups used by the methods below.
     */
    private Future<?> K;
    /**
     * Decoded table from the static initializer, 18 entries, indexed by the slot that b computes.
     */
    private static final String[] c;
    /**
     * Cache parallel to c: b fills a slot on its first request, and later requests for the same
     * slot return the stored, interned string.
     */
    private static final String[] d;

    // Decodes the packed string table; entries are decrypted lazily by b(int, int, int).
    static {
        // Eighteen slots, the same size as d, so every slot that b can address in c also has a
        // cache entry in d.
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        // The length is captured once so the loop below can tell when the chunk cursor has moved
        // past the end of the current table.
        int packedLength = ""
                .length();
        // '$' is char 36, the length of the first chunk; every later chunk length is read from the
        // packed data itself.
        char chunkLength = '$';
        // Starts at -1 because the loop pre-increments it; after the first chunk the same
        // increment also steps over the length character just read at the cursor.
        int pos = -1;
        // Seed for the first table; it is combined with a position-dependent mask for every
        // character.
        int seed = 72;
        // Becomes true once the loop switches to the second table, so the next time the data runs
        // out the loop ends.
        boolean lastTable = false;
        while (true) {
            pos++;
            // Copies the next chunk into a char array so it can be transformed in place.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Seven masks repeat by character position: with seed 72, position 0 uses 72 ^ 39
                // = 111, position 1 uses 72 ^ 53 = 125, and position 7 starts the cycle again with
                // 111.
                switch (index % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 31;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 115;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                // Each character is XORed with seed ^ mask; with the second table's seed 11,
                // position 0 uses 11 ^ 39 = 44.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal decoded strings share one instance; count keeps advancing, so
            // the second table's entries land after the first table's instead of overwriting them.
            decoded[count++] = new String(chars).intern();
            // When data remains, the character at the new cursor is the length of the next chunk,
            // and the pre-increment at the top of the loop skips over it.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // After both tables the loop stops; otherwise it switches to the second table with
            // chunk length 17 and seed 11 and runs the same steps.
            if (lastTable) {
                break;
            }
            packed = "";
            packedLength = ""
                    .length();
            chunkLength = '\u0011';
            pos = -1;
            seed = 11;
            lastTable = true;
        }
        // c keeps the decoded table, while d stays empty until b fills it slot by slot.
        c = decoded;
        d = new String[18];
    }

    /**
     * Stores the provider, the flag and the optional text in the final fields after the parent
     * constructor has run; the key argument is not read here.
     */
    public k(i parent, @NotNull long key, @NotNull oJ provider, @Nullable boolean enabled, @Nullable String title) {
        super(parent);
        B = provider;
        e = enabled;
        U = title;
    }

    /**
     * Reads a member of this object through a keyed lookup and invokes a method on it, returning
     * the String result, which may be null as the annotation allows.
     */
    @Nullable
    public String o(long key) {
        try {
            // The callee receives key ^ 0x8d7a595da6 rather than key itself, while the two lookups
            // on the next lines use the raw key.
            long argKey = key ^ 0x8d7a595da6fL;
            Object target = vj.c(-5126962611003892954L, key).get(this);
            Object[] args = vj.a(argKey);
            Method method = vj.d(-5160520781238198282L, key);
            try {
                return (String) method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            // Because sneakyThrow is declared to return a RuntimeException, writing throw in front
            // of the call satisfies the compiler's return-path check even though the call itself
            // never returns.
            throw sneakyThrow(t);
        }
    }

    /**
     * Forwards state, false and key ^ 0x5e76582ecfd0 to the reflective target, the same argument
     * shape as the private i(o5, boolean, long) below; o(short, long) makes a matching call with
     * true in the middle position.
     */
    @Override
    protected void i(@NotNull long key, @NotNull o5 state) {
        try {
            long applyKey = key ^ 0x5e76582ecfd0L;
            Object[] args = vj.a(state, false, applyKey);
            Method method = vj.d(374588548234687184L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Evaluates a boolean check on state and notifies listener collections depending on that
     * result, the flag from o.i_3() and the sign of key; unless a non-positive key ends it early,
     * a failed check sets a boolean member of this to true.
     */
    private void i(@NotNull o5 state, boolean value, long key) {
        try {
            long stateKey = key ^ 0x9358815bc95L;
            // Read once at entry; it chooses between the listener-notifying branch and the plain
            // check-and-flag path.
            boolean flag = o.i_3();
            Object[] args = vj.a(stateKey);
            Method method = vj.d(-3523439365103291612L, key);
            boolean valid;
            try {
                // valid is the Boolean result of a method invoked on state itself; unboxing a null
                // result here would throw NullPointerException.
                valid = (Boolean) method.invoke(state, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Collection listeners;
            Consumer notifier;
            // With the flag set, listeners are notified before the final check; with it clear,
            // control goes straight to the check at the end.
            if (flag) {
                // Only a failed first check triggers this extra pass over the first collection.
                if (!valid) {
                    ((Collection) vj.c(-3645758891847294031L, key).get(this)).forEach((Consumer<e>) listener -> {
                        try {
                            long lambdaKey = 76944631971330L;
                            long mixedKey = lambdaKey ^ 0x6e09d42e55f9L;
                            // The derived key is split into its top 16 bits and its low 48 bits;
                            // o(short, long) shows the inverse, so the pair round-trips even when
                            // the top part does not fit in a positive short.
                            int high = (int) (mixedKey >>> 48);
                            long low = mixedKey << 16 >>> 16;
                            // Each listener receives a value freshly produced by a method call on
                            // a member of this, so the value is recomputed for every listener
                            // rather than once for the whole loop.
                            Object source = vj.c(-5005856133391473338L, lambdaKey).get(this);
                            Object[] sourceArgs = vj.a((short) high, low);
                            Method sourceMethod = vj.d(-4858878766400954058L, lambdaKey);
                            Object sourceValue;
                            try {
                                sourceValue = sourceMethod.invoke(source, sourceArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // The produced value is passed to the listener as its only argument.
                            Object[] listenerArgs = vj.a(sourceValue);
                            Method listenerMethod = vj.d(-4827496161111663771L, lambdaKey);
                            try {
                                listenerMethod.invoke(listener, listenerArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    });
                }
                // Every listener in this second collection is handed state together with a fixed
                // derived key.
                listeners = (Collection) vj.c(-3645859885201398003L, key).get(this);
                notifier = (Consumer<r>) listener -> {
                    try {
                        long lambdaKey = 8173905842446L;
                        Object[] listenerArgs = vj.a(state, lambdaKey ^ 0x472e5546dceeL);
                        Method listenerMethod = vj.d(1551952783248101767L, lambdaKey);
                        try {
                            listenerMethod.invoke(listener, listenerArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                };
                // A non-positive key ends the work after one notification pass, skipping the
                // re-check and the flag update below.
                if (key <= 0L) {
                    listeners.forEach(notifier);
                    return;
                }
                // With a positive key the listeners are notified first and the state check is then
                // run again, so the decision below reflects state after the listeners ran.
                listeners.forEach(notifier);
                args = vj.a(stateKey);
                method = vj.d(-3523439365103291612L, key);
                try {
                    valid = (Boolean) method.invoke(state, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            // A passing check leaves both the boolean member and the listeners untouched.
            if (valid) {
                return;
            }
            // The failure is marked on this instance before notifying, so a listener that reads
            // that boolean back already sees true.
            vj.c(-3827397329495676363L, key).setBoolean(this, true);
            listeners = (Collection) vj.c(-3645859885201398003L, key).get(this);
            // value is the caller's boolean argument, forwarded unchanged to each listener
            // together with a derived key.
            notifier = (Consumer<r>) listener -> {
                try {
                    long lambdaKey = 79668622449433L;
                    Object[] listenerArgs = vj.a(value, lambdaKey ^ 0x21ad123e9ed6L);
                    Method listenerMethod = vj.d(-2333383084117437595L, lambdaKey);
                    try {
                        listenerMethod.invoke(listener, listenerArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            listeners.forEach(notifier);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds a localized display string from IdeBundle messages; which message is used depends on
     * the sign of key, the flag from o.o(), whether a name is available and a readiness check on
     * this object.
     */
    @NotNull
    @Nls
    public String i_3(long key) {
        try {
            // Two derived keys: one for fetching the name and one for the readiness check further
            // down.
            long nameKey = key ^ 0x629c7eeadfe0L;
            long readyKey = key ^ 0x247bed34ad20L;
            // The flag is kept as 0 or 1 because it doubles as an array length in the first
            // IdeBundle call below.
            int flag = o.o() ? 1 : 0;
            Object[] args = vj.a(nameKey);
            Method method = vj.d(7438615954521930724L, key);
            String name;
            try {
                // name comes from a method invoked on this and may be null; a null name forces the
                // label path even for a non-negative key with the flag clear.
                name = (String) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            String text = null;
            boolean checkReady;
            // Fast path: a non-negative key, a clear flag and a present name skip the label
            // building and go straight to the readiness check.
            if (key >= 0L && flag == 0 && name != null) {
                checkReady = true;
            } else {
                String titleKey = name;
                // Here name is null, since the fast-path condition failed only on it, so the title
                // is read from a member of this instead.
                if (key >= 0L && flag == 0) {
                    titleKey = (String) vj.c(7438580224886662725L, key).get(this);
                }
                String label;
                // For key <= 0 the message arguments are new Object[flag]: an empty array when the
                // flag is clear, and a one-element array holding null when it is set.
                if (key <= 0L) {
                    label = IdeBundle.message(titleKey, new Object[flag]);
                } else if (flag != 0) {
                    label = IdeBundle.message(titleKey, new Object[0]);
                } else if (titleKey != null) {
                    label = (String) vj.c(7438580224886662725L, key).get(this);
                } else {
                    // Each b call passes an index and a seed written as constant arithmetic plus
                    // the low 32 bits of key; here the index is -11372057 and the seed -11378803,
                    // so both the slot and the decode key depend on key.
                    label = IdeBundle.message(b(-11403090 - -31033, -11403090 - -24287, (int) key), new Object[0]);
                }
                // The final text wraps the label in a message whose pattern key and two extra
                // arguments are also b-decoded, with indexes -11372058, -11372059 and -11372060,
                // each one below the previous.
                text = IdeBundle.message(b(-11403090 - -31032, 11403090 - 25144, (int) key),
                        new Object[]{label, b(-11403090 - -31031, 11403090 - 19709, (int) key),
                        b(-11403090 - -31030, 11403090 - 30143, (int) key)});
                // After the label path, the readiness check still runs for a non-negative key with
                // the flag set, and its result replaces the text built above.
                checkReady = key >= 0L && flag != 0;
            }
            if (checkReady) {
                Object[] readyArgs = vj.a(readyKey);
                Method readyMethod = vj.d(7438782496076658748L, key);
                boolean ready;
                try {
                    // The readiness result is unboxed from a Boolean returned by a method invoked
                    // on this.
                    ready = (Boolean) readyMethod.invoke(this, readyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // When ready, the message for index -11372061 receives name; with a positive key
                // and the flag set it is immediately replaced by the index -11372062 message, the
                // same one used when not ready.
                if (ready) {
                    text = IdeBundle.message(b(-11403090 - -31029, -11403090 - -3113, (int) key), new Object[]{name});
                    if (key > 0L && flag != 0) {
                        text = IdeBundle.message(b(-11403090 - -31028, -11403090 - -9170, (int) key), new Object[]{name});
                    }
                } else {
                    // Not ready: this uses the same index and seed as the replacement above, so
                    // both cases yield one message with name as its only argument.
                    text = IdeBundle.message(b(-11403090 - -31028, -11403090 - -9170, (int) key), new Object[]{name});
                }
            }
            // Every branch that reaches this point has assigned text, either in the label path or
            // in the readiness check.
            return text;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Answers a boolean by invoking a method on a member of this, passing the derived key split
     * into a short part and a 48-bit part.
     */
    public boolean w(long key) {
        try {
            long argKey = key ^ 0x2db789959c0fL;
            // For an argKey of 0x0001000000000005 this gives argHigh 1 and argLow 5; the shift
            // pair on argLow clears its top 16 bits.
            int argHigh = (int) (argKey >>> 48);
            long argLow = argKey << 16 >>> 16;
            Object target = vj.c(-7599178148359080587L, key).get(this);
            Object[] args = vj.a((short) argHigh, argLow);
            Method method = vj.d(-7986962071960168971L, key);
            try {
                // A null Boolean from the callee fails on unboxing, and that NullPointerException
                // leaves through the outer catch.
                return (Boolean) method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Starts a new request for s: cancels an unfinished stored Future, asks a provider member for
     * a response, turns that response into a Future stored back on this, and reports a wA failure
     * from either step instead of storing anything.
     */
    public void i(@NotNull String s, long key) {
        try {
            // Four derived keys, one each for the request, the wrap step, the error conversion and
            // the report call; the wrap key is split into a short part and a 48-bit part as in w.
            long requestKey = key ^ 0x2eb3548c8aebL;
            long wrapKey = key ^ 0x78b5ae5a10aaL;
            int wrapHigh = (int) (wrapKey >>> 48);
            long wrapLow = wrapKey << 16 >>> 16;
            long errorKey = key ^ 0x2f45718c9b4cL;
            long reportKey = key ^ 0x5d6bebd1fe3aL;
            boolean flag = o.o();
            wA failure;
            // Two labeled blocks route control: break wrap jumps to the wrap step with response
            // already set, and break handled jumps past it to error reporting with failure set.
            handled:
            {
                Object response;
                wrap:
                {
                    // The cancel step runs when key is non-positive or the o.o() flag is clear;
                    // with a positive key and the flag set, an unfinished previous Future is left
                    // running.
                    if (key <= 0L || !flag) {
                        Object running = this;
                        // For a positive key, running becomes the member read from this; for a
                        // non-positive key it stays this itself.
                        if (key > 0L) {
                            running = vj.c(-357503120807077518L, key).get(running);
                        }
                        if ((Future) running != null) {
                            // A non-positive key skips the request entirely and hands this object
                            // to the wrap step as the response.
                            if (key <= 0L) {
                                response = this;
                                break wrap;
                            }
                            Object current = vj.c(-357503120807077518L, key).get(this);
                            Object[] doneArgs = vj.d();
                            Method isDone = vj.d(-141178221141111385L, key);
                            boolean done;
                            try {
                                done = (Boolean) isDone.invoke(current, doneArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            // When the completion check returns false, the pending Future is sent
                            // the call bound to cancel with argument true before the replacement
                            // below overwrites the slot.
                            if (!done) {
                                Object pending = vj.c(-357503120807077518L, key).get(this);
                                Object[] cancelArgs = vj.a(true);
                                Method cancel = vj.d(-113307113619450183L, key);
                                try {
                                    cancel.invoke(pending, cancelArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                        }
                    }
                    // The provider member is read and called with s and the request key; a wA from
                    // the callee is caught as failure, and any other exception goes on out through
                    // sneakyThrow.
                    Object provider = vj.c(-357634282755188490L, key).get(this);
                    Object[] requestArgs = vj.a(s, requestKey);
                    Method request = vj.d(-140360536531119056L, key);
                    try {
                        response = request.invoke(provider, requestArgs);
                    } catch (InvocationTargetException ex) {
                        Throwable cause = ex.getTargetException();
                        if (cause instanceof wA) {
                            failure = (wA) cause;
                            break handled;
                        }
                        throw cause;
                    }
                }
                try {
                    // Passes the split wrap key and the response; a wA thrown by the callee is
                    // caught just below and reported like a request failure.
                    Object[] wrapArgs = vj.a((short) wrapHigh, wrapLow, (wT) response);
                    Method wrapMethod = vj.d(-357702308225712398L, key);
                    Object future;
                    try {
                        future = wrapMethod.invoke(this, wrapArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // The new Future is written to the same member that the cancel step read, so
                    // the next call can cancel it.
                    vj.c(-357503120807077518L, key).set(this, future);
                    // This return skips error reporting, and it is reached only when both the
                    // request and the wrap step succeeded.
                    return;
                } catch (wA ex) {
                    failure = ex;
                }
            }
            // failure is converted by a static method, invoked with a null target, before
            // reporting; the conversion and the report call each get their own derived key.
            Object[] errorArgs = vj.a(errorKey, failure);
            Method wrapError = vj.d(-240546645910430517L, key);
            Object error;
            try {
                error = wrapError.invoke(null, errorArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            Object[] reportArgs = vj.a(reportKey, error);
            // The converted error goes to a method on this; nothing is stored in the Future member
            // on this path, so it keeps its earlier value, possibly a Future cancelled above.
            Method report = vj.d(-357975755740231477L, key);
            try {
                report.invoke(this, reportArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads a boolean member of this selected by the keyed lookup and touches no other state.
     */
    public boolean o_3(long key) {
        try {
            return vj.c(-3883300142097043941L, key).getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads a boolean member of this through a keyed lookup, using a constant different from the
     * one in o_3.
     */
    @Override
    public boolean i(long key) {
        try {
            return vj.c(6126668339788723665L, key).getBoolean(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rebuilds the full key, cancels an unfinished pending Future when the flag allows, then
     * fetches a state object from a static method and runs the refresh call with it, true and a
     * derived key.
     */
    @Override
    public void o(short keyHigh, long keyLow) {
        try {
            // Inverse of the splits in w and i(String, long): the short is sign-extended, but
            // shifting by 48 pushes the extension bits out, and keyLow << 16 >>> 16 keeps only its
            // low 48 bits; keyHigh -1 with keyLow 5 gives 0xFFFF000000000005.
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long refreshKey = key ^ 0x845e00e144bL;
            boolean flag = o.o();
            // Unlike i(String, long), the cancel step here depends only on the o.o() flag, not on
            // the sign of the key.
            if (!flag) {
                if ((Future) vj.c(-2402406973312959277L, key).get(this) != null) {
                    Object current = vj.c(-2402406973312959277L, key).get(this);
                    Object[] doneArgs = vj.d();
                    Method isDone = vj.d(-2617888258722502650L, key);
                    boolean done;
                    try {
                        done = (Boolean) isDone.invoke(current, doneArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // An unfinished Future gets the cancel call with argument true; a finished or
                    // absent one is left as it is.
                    if (!done) {
                        Object pending = vj.c(-2402406973312959277L, key).get(this);
                        Object[] cancelArgs = vj.a(true);
                        Method cancel = vj.d(-2608577457212542184L, key);
                        try {
                            cancel.invoke(pending, cancelArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                }
            }
            Object[] stateArgs = vj.d();
            Method stateMethod = vj.d(-2809817128693343279L, key);
            Object state;
            try {
                // The state comes from a static method with no arguments, invoked with a null
                // target.
                state = stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            // The arguments state, true and the derived key mirror i(long, o5), which passes false
            // in the same position.
            Object[] refreshArgs = vj.a(state, true, refreshKey);
            Method refresh = vj.d(-2402221253078947509L, key);
            try {
                refresh.invoke(this, refreshArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Notifies every listener in a collection member of this, passing this object and a fixed
     * derived key; the member key is rebuilt inline from its two parts.
     */
    @Override
    void i(short keyHigh, long keyLow) {
        try {
            ((Collection) vj.c(-6803151825872614404L, (long) keyHigh << 48 | keyLow << 16 >>> 16).get(this))
                    .forEach((Consumer<r>) listener -> {
                try {
                    long lambdaKey = 102698311135404L;
                    // The lambda uses a fixed key rather than the caller's, so the listener call
                    // does not depend on the key passed to this method.
                    Object[] args = vj.a(this, lambdaKey ^ 0x7d70a087d6bcL);
                    Method method = vj.d(-5464199662984437246L, lambdaKey);
                    try {
                        method.invoke(listener, args);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the decoded string for a slot of c, decoding it and caching it in d on the first
     * request; slot, shift and XOR keys all depend on the key argument, so the same index and seed
     * give different results for different keys.
     */
    private static String b(int index, int seed, int key) {
        // Only the low 16 bits of index ^ key ^ 0x1a5a form the slot, and the result must fall in
        // 0..17 because c and d have 18 entries; a larger slot throws
        // ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0x1a5a) & 0xffff;
        // A null cache entry means this slot has not been decoded yet.
        if (d[slot] == null) {
            char[] chars = c[slot].toCharArray();
            int shift;
            // The low byte of the first, still-encoded character selects a shift from the table;
            // the cases cover 0 through 254, so default serves only 255.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 151;
                    break;
                case 1:
                    shift = 61;
                    break;
                case 2:
                    shift = 246;
                    break;
                case 3:
                    shift = 62;
                    break;
                case 4:
                    shift = 194;
                    break;
                case 5:
                    shift = 68;
                    break;
                case 6:
                    shift = 55;
                    break;
                case 7:
                    shift = 24;
                    break;
                case 8:
                    shift = 148;
                    break;
                case 9:
                    shift = 136;
                    break;
                case 10:
                    shift = 216;
                    break;
                case 11:
                    shift = 123;
                    break;
                case 12:
                    shift = 56;
                    break;
                case 13:
                    shift = 117;
                    break;
                case 14:
                    shift = 166;
                    break;
                case 15:
                    shift = 159;
                    break;
                case 16:
                    shift = 32;
                    break;
                case 17:
                    shift = 132;
                    break;
                case 18:
                    shift = 227;
                    break;
                case 19:
                    shift = 42;
                    break;
                case 20:
                    shift = 215;
                    break;
                case 21:
                    shift = 155;
                    break;
                case 22:
                    shift = 168;
                    break;
                case 23:
                    shift = 83;
                    break;
                case 24:
                    shift = 17;
                    break;
                case 25:
                    shift = 247;
                    break;
                case 26:
                    shift = 109;
                    break;
                case 27:
                    shift = 77;
                    break;
                case 28:
                    shift = 199;
                    break;
                case 29:
                    shift = 75;
                    break;
                case 30:
                    shift = 251;
                    break;
                case 31:
                    shift = 44;
                    break;
                case 32:
                    shift = 157;
                    break;
                case 33:
                    shift = 253;
                    break;
                case 34:
                    shift = 126;
                    break;
                case 35:
                    shift = 86;
                    break;
                case 36:
                    shift = 70;
                    break;
                case 37:
                    shift = 162;
                    break;
                case 38:
                    shift = 142;
                    break;
                case 39:
                    shift = 160;
                    break;
                case 40:
                    shift = 69;
                    break;
                case 41:
                    shift = 73;
                    break;
                case 42:
                    shift = 138;
                    break;
                case 43:
                    shift = 0;
                    break;
                case 44:
                    shift = 174;
                    break;
                case 45:
                    shift = 8;
                    break;
                case 46:
                    shift = 187;
                    break;
                case 47:
                    shift = 64;
                    break;
                case 48:
                    shift = 5;
                    break;
                case 49:
                    shift = 34;
                    break;
                case 50:
                    shift = 93;
                    break;
                case 51:
                    shift = 232;
                    break;
                case 52:
                    shift = 60;
                    break;
                case 53:
                    shift = 245;
                    break;
                case 54:
                    shift = 188;
                    break;
                case 55:
                    shift = 241;
                    break;
                case 56:
                    shift = 201;
                    break;
                case 57:
                    shift = 173;
                    break;
                case 58:
                    shift = 26;
                    break;
                case 59:
                    shift = 53;
                    break;
                case 60:
                    shift = 66;
                    break;
                case 61:
                    shift = 85;
                    break;
                case 62:
                    shift = 211;
                    break;
                case 63:
                    shift = 94;
                    break;
                case 64:
                    shift = 219;
                    break;
                case 65:
                    shift = 52;
                    break;
                case 66:
                    shift = 20;
                    break;
                case 67:
                    shift = 191;
                    break;
                case 68:
                    shift = 182;
                    break;
                case 69:
                    shift = 186;
                    break;
                case 70:
                    shift = 7;
                    break;
                case 71:
                    shift = 57;
                    break;
                case 72:
                    shift = 161;
                    break;
                case 73:
                    shift = 54;
                    break;
                case 74:
                    shift = 244;
                    break;
                case 75:
                    shift = 134;
                    break;
                case 76:
                    shift = 33;
                    break;
                case 77:
                    shift = 14;
                    break;
                case 78:
                    shift = 79;
                    break;
                case 79:
                    shift = 222;
                    break;
                case 80:
                    shift = 92;
                    break;
                case 81:
                    shift = 36;
                    break;
                case 82:
                    shift = 72;
                    break;
                case 83:
                    shift = 164;
                    break;
                case 84:
                    shift = 2;
                    break;
                case 85:
                    shift = 224;
                    break;
                case 86:
                    shift = 12;
                    break;
                case 87:
                    shift = 144;
                    break;
                case 88:
                    shift = 197;
                    break;
                case 89:
                    shift = 226;
                    break;
                case 90:
                    shift = 190;
                    break;
                case 91:
                    shift = 120;
                    break;
                case 92:
                    shift = 4;
                    break;
                case 93:
                    shift = 18;
                    break;
                case 94:
                    shift = 38;
                    break;
                case 95:
                    shift = 254;
                    break;
                case 96:
                    shift = 102;
                    break;
                case 97:
                    shift = 221;
                    break;
                case 98:
                    shift = 249;
                    break;
                case 99:
                    shift = 76;
                    break;
                case 100:
                    shift = 10;
                    break;
                case 101:
                    shift = 198;
                    break;
                case 102:
                    shift = 210;
                    break;
                case 103:
                    shift = 115;
                    break;
                case 104:
                    shift = 114;
                    break;
                case 105:
                    shift = 181;
                    break;
                case 106:
                    shift = 147;
                    break;
                case 107:
                    shift = 238;
                    break;
                case 108:
                    shift = 196;
                    break;
                case 109:
                    shift = 80;
                    break;
                case 110:
                    shift = 176;
                    break;
                case 111:
                    shift = 243;
                    break;
                case 112:
                    shift = 184;
                    break;
                case 113:
                    shift = 45;
                    break;
                case 114:
                    shift = 49;
                    break;
                case 115:
                    shift = 237;
                    break;
                case 116:
                    shift = 165;
                    break;
                case 117:
                    shift = 234;
                    break;
                case 118:
                    shift = 116;
                    break;
                case 119:
                    shift = 104;
                    break;
                case 120:
                    shift = 48;
                    break;
                case 121:
                    shift = 209;
                    break;
                case 122:
                    shift = 105;
                    break;
                case 123:
                    shift = 81;
                    break;
                case 124:
                    shift = 63;
                    break;
                case 125:
                    shift = 22;
                    break;
                case 126:
                    shift = 37;
                    break;
                case 127:
                    shift = 255;
                    break;
                case 128:
                    shift = 121;
                    break;
                case 129:
                    shift = 78;
                    break;
                case 130:
                    shift = 233;
                    break;
                case 131:
                    shift = 212;
                    break;
                case 132:
                    shift = 107;
                    break;
                case 133:
                    shift = 240;
                    break;
                case 134:
                    shift = 65;
                    break;
                case 135:
                    shift = 145;
                    break;
                case 136:
                    shift = 29;
                    break;
                case 137:
                    shift = 135;
                    break;
                case 138:
                    shift = 98;
                    break;
                case 139:
                    shift = 192;
                    break;
                case 140:
                    shift = 13;
                    break;
                case 141:
                    shift = 223;
                    break;
                case 142:
                    shift = 41;
                    break;
                case 143:
                    shift = 47;
                    break;
                case 144:
                    shift = 158;
                    break;
                case 145:
                    shift = 67;
                    break;
                case 146:
                    shift = 35;
                    break;
                case 147:
                    shift = 129;
                    break;
                case 148:
                    shift = 206;
                    break;
                case 149:
                    shift = 124;
                    break;
                case 150:
                    shift = 119;
                    break;
                case 151:
                    shift = 141;
                    break;
                case 152:
                    shift = 58;
                    break;
                case 153:
                    shift = 97;
                    break;
                case 154:
                    shift = 31;
                    break;
                case 155:
                    shift = 125;
                    break;
                case 156:
                    shift = 25;
                    break;
                case 157:
                    shift = 71;
                    break;
                case 158:
                    shift = 90;
                    break;
                case 159:
                    shift = 252;
                    break;
                case 160:
                    shift = 228;
                    break;
                case 161:
                    shift = 189;
                    break;
                case 162:
                    shift = 11;
                    break;
                case 163:
                    shift = 95;
                    break;
                case 164:
                    shift = 28;
                    break;
                case 165:
                    shift = 16;
                    break;
                case 166:
                    shift = 170;
                    break;
                case 167:
                    shift = 239;
                    break;
                case 168:
                    shift = 156;
                    break;
                case 169:
                    shift = 152;
                    break;
                case 170:
                    shift = 46;
                    break;
                case 171:
                    shift = 106;
                    break;
                case 172:
                    shift = 101;
                    break;
                case 173:
                    shift = 100;
                    break;
                case 174:
                    shift = 21;
                    break;
                case 175:
                    shift = 112;
                    break;
                case 176:
                    shift = 113;
                    break;
                case 177:
                    shift = 1;
                    break;
                case 178:
                    shift = 193;
                    break;
                case 179:
                    shift = 179;
                    break;
                case 180:
                    shift = 231;
                    break;
                case 181:
                    shift = 225;
                    break;
                case 182:
                    shift = 84;
                    break;
                case 183:
                    shift = 59;
                    break;
                case 184:
                    shift = 229;
                    break;
                case 185:
                    shift = 169;
                    break;
                case 186:
                    shift = 146;
                    break;
                case 187:
                    shift = 202;
                    break;
                case 188:
                    shift = 195;
                    break;
                case 189:
                    shift = 40;
                    break;
                case 190:
                    shift = 150;
                    break;
                case 191:
                    shift = 23;
                    break;
                case 192:
                    shift = 122;
                    break;
                case 193:
                    shift = 250;
                    break;
                case 194:
                    shift = 203;
                    break;
                case 195:
                    shift = 6;
                    break;
                case 196:
                    shift = 130;
                    break;
                case 197:
                    shift = 27;
                    break;
                case 198:
                    shift = 131;
                    break;
                case 199:
                    shift = 171;
                    break;
                case 200:
                    shift = 140;
                    break;
                case 201:
                    shift = 177;
                    break;
                case 202:
                    shift = 172;
                    break;
                case 203:
                    shift = 167;
                    break;
                case 204:
                    shift = 108;
                    break;
                case 205:
                    shift = 103;
                    break;
                case 206:
                    shift = 9;
                    break;
                case 207:
                    shift = 217;
                    break;
                case 208:
                    shift = 88;
                    break;
                case 209:
                    shift = 99;
                    break;
                case 210:
                    shift = 127;
                    break;
                case 211:
                    shift = 89;
                    break;
                case 212:
                    shift = 236;
                    break;
                case 213:
                    shift = 110;
                    break;
                case 214:
                    shift = 74;
                    break;
                case 215:
                    shift = 175;
                    break;
                case 216:
                    shift = 111;
                    break;
                case 217:
                    shift = 133;
                    break;
                case 218:
                    shift = 154;
                    break;
                case 219:
                    shift = 118;
                    break;
                case 220:
                    shift = 39;
                    break;
                case 221:
                    shift = 200;
                    break;
                case 222:
                    shift = 204;
                    break;
                case 223:
                    shift = 205;
                    break;
                case 224:
                    shift = 128;
                    break;
                case 225:
                    shift = 213;
                    break;
                case 226:
                    shift = 82;
                    break;
                case 227:
                    shift = 214;
                    break;
                case 228:
                    shift = 139;
                    break;
                case 229:
                    shift = 19;
                    break;
                case 230:
                    shift = 218;
                    break;
                case 231:
                    shift = 30;
                    break;
                case 232:
                    shift = 185;
                    break;
                case 233:
                    shift = 50;
                    break;
                case 234:
                    shift = 242;
                    break;
                case 235:
                    shift = 149;
                    break;
                case 236:
                    shift = 15;
                    break;
                case 237:
                    shift = 143;
                    break;
                case 238:
                    shift = 178;
                    break;
                case 239:
                    shift = 183;
                    break;
                case 240:
                    shift = 43;
                    break;
                case 241:
                    shift = 248;
                    break;
                case 242:
                    shift = 235;
                    break;
                case 243:
                    shift = 51;
                    break;
                case 244:
                    shift = 137;
                    break;
                case 245:
                    shift = 180;
                    break;
                case 246:
                    shift = 3;
                    break;
                case 247:
                    shift = 220;
                    break;
                case 248:
                    shift = 163;
                    break;
                case 249:
                    shift = 87;
                    break;
                case 250:
                    shift = 91;
                    break;
                case 251:
                    shift = 207;
                    break;
                case 252:
                    shift = 230;
                    break;
                case 253:
                    shift = 153;
                    break;
                case 254:
                    shift = 96;
                    break;
                default:
                    shift = 208;
                    break;
            }
            // Only the low 16 bits of seed ^ key are used: the low byte seeds even positions and
            // the next byte seeds odd positions.
            int mixed = seed ^ key;
            // Subtracting the shift wraps into 0..255; with mixed 0x1234 and shift 61, evenKey is
            // 52 - 61 + 256 = 247.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The same applies to the second byte: with mixed 0x1234 and shift 61, oddKey is 18 -
            // 61 + 256 = 213.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each keep their own running key, so a change at one position
            // affects every later position of the same parity.
            for (int pos = 0; pos < chars.length; pos++) {
                if (pos % 2 == 0) {
                    chars[pos] = (char) (chars[pos] ^ evenKey);
                    // The running key is rotated right by 3 within 8 bits and XORed with the
                    // decoded character; for 247 (11110111) the rotation gives 254 (11111110)
                    // before that XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (chars[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The result is interned and cached, so later calls for the same slot skip the
            // decoding and return this instance.
            d[slot] = new String(chars).intern();
        }
        return d[slot];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so checked throwables need no
        // throws clause; the cast is erased at run time, so the original throwable object is
        // thrown unchanged and the method never returns normally.
        throw (T) thrown;
    }
}
