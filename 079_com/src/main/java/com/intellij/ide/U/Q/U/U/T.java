/*
 * Defines an abstract wrapper around a delegate of type M that itself implements UO, where nearly
 * every interface method is carried out by reflection rather than by direct calls. A forwarding
 * method reads a field from this through aq.c(key, seed).get(this), resolves a Method through
 * aq.d(key, seed), packs arguments with aq.a and invokes it, turning InvocationTargetException
 * back into the original throwable. The static U(long, UO, short) walks a chain of instanceof
 * tests to pick an X value, and for some element types it recurses on an inner element. Readable
 * text comes from a small table built in the static initializer and decoded lazily by c(int, int,
 * int). Static state shared by all instances includes the marker string written by U(String),
 * which several branches require to be non-null.
 */
package com.intellij.ide.U.Q.U.U;

import com.intellij.ide.U.Q.U.N;
import com.intellij.ide.U.Q.U.U2;
import com.intellij.ide.U.Q.U.UA;
import com.intellij.ide.U.Q.U.UO;
import com.intellij.ide.U.Q.U.UR;
import com.intellij.ide.U.Q.U.Ua;
import com.intellij.ide.U.Q.U.Us;
import com.intellij.ide.U.Q.U.Y;
import com.intellij.ide.U.Q.U.d;
import com.intellij.ide.U.Q.U.l;
import com.intellij.ide.U.Q.U.p;
import com.intellij.ide.U.Q.q;
import com.intellij.ide.U.b.aq;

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
 * Subclasses supply the delegate through the constructor; the interface methods here route their
 * work through reflective lookups keyed by the long seed each caller passes in.
 */
public abstract class T<M extends UO> implements UO {
    /**
     * Delegate given to the constructor and fixed for the life of the instance.
     */
    protected final M Q;
    /**
     * Marker shared by all instances and written only through U(String). Branches in U_6, the
     * static U overload and Z behave differently when it is null.
     */
    private static String U;
    /**
     * Encoded strings built once by the static initializer. The entry at a slot is decoded by c
     * and must not be empty, because c reads its first char.
     */
    private static final String[] g;
    /**
     * Cache of decoded strings, parallel to g. A null entry means that slot has not been decoded
     * yet.
     */
    private static final String[] h;

    // Decodes the encoded string table read by c(int, int, int).
    static {
        // Holds at most four decoded segments across both inputs. A fifth segment would overflow
        // the poolIndex++ store below.
        String[] pool = new String[4];
        int poolIndex = 0;
        // Sets the shared marker before any instance exists, so Z_3 returns this value from the
        // start.
        U("");
        String input = "";
        int inputLength = "".length();
        // The first segment length is the char value of '*', which is 42. Later lengths are read
        // from the input itself.
        char segmentLength = '*';
        // Starts at -1 because the loop pre-increments, so the first segment begins at 0. Later
        // passes land one past the length char.
        int index = -1;
        // Per-input key that is mixed with the position mask. The second input switches it to 22.
        int segmentKey = 97;
        // The loop ends only after the second input has also been consumed.
        boolean secondInput = false;
        // Each pass decodes one segment, stores it, then either reads the next segment length or
        // moves on to the second input.
        while (true) {
            index++;
            // Takes segmentLength chars starting at index. The input must hold that many chars
            // past index, or substring throws.
            char[] buffer = input.substring(index, index + segmentLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                // The mask repeats every 7 positions. Chars 0 and 7 of a segment therefore share
                // the same mask.
                switch (charIndex % 7) {
                    case 0:
                        mask = 7;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 24;
                        break;
                    case 4:
                        mask = 120;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                // Each char is XORed with segmentKey ^ mask. For example, with the first input's
                // key 97 at position 0 the mask is 7, and 97 ^ 7 gives 102.
                buffer[charIndex] = (char) (buffer[charIndex] ^ (segmentKey ^ mask));
                charIndex++;
            } while (charIndex < buffer.length);
            // Interning makes equal decoded segments share one String instance.
            pool[poolIndex++] = new String(buffer).intern();
            // Skips past the segment just read. If chars remain, the char at the new index gives
            // the next segment length, and the pre-increment at the top of the loop steps over it.
            if ((index += segmentLength) < inputLength) {
                segmentLength = input.charAt(index);
                continue;
            }
            // Reached when an input runs out of chars. On the first input this falls through to
            // set up the second.
            if (secondInput) {
                break;
            }
            // Resets every cursor for the second input: length 9 (the value of '\t'), index -1 and
            // key 22. Segments keep being appended after those of the first input.
            input = "";
            inputLength = "".length();
            segmentLength = '\t';
            index = -1;
            segmentKey = 22;
            secondInput = true;
        }
        // Published only after both inputs are decoded, so c sees a complete table.
        g = pool;
        // Same length as g so any slot valid for g is also valid for the cache.
        h = new String[4];
    }

    /**
     * Stores the delegate. There is no null check, so a null delegate is kept as given.
     */
    protected T(M delegate) {
        Q = delegate;
    }

    /**
     * Returns the value of a field of this instance picked through aq.c by the fixed key and the
     * caller's seed. The cast fails if that field does not hold a UO.
     */
    public UO U_5(long seed) {
        try {
            return (UO) aq.c(-8536404243085917837L, seed).get(this);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unchanged through rethrow$, so callers see the
            // original exception type.
            throw rethrow$(thrown);
        }
    }

    @Nullable
    protected ActionEvent U_6(long seed) {
        String marker = Z_3();
        AWTEvent event = EventQueue.getCurrentEvent();
        try {
            // With the marker set, any event that is not an ActionEvent yields null. That includes
            // a null event, since instanceof is false for null.
            if (marker != null && !(event instanceof ActionEvent)) {
                return null;
            }
            // Reached when the marker is null or the event is an ActionEvent. A null event casts
            // to null.
            return (ActionEvent) event;
        } catch (MatchException e) {
            // a returns its argument unchanged, so the same MatchException is rethrown.
            throw a(e);
        }
    }

    @Override
    @NotNull
    public q U(long seed) {
        try {
            // XOR with zero leaves the seed unchanged, so the forwarded call receives exactly the
            // caller's seed.
            long innerSeed = seed ^ 0L;
            try {
                Object target = aq.c(-4167647078020264238L, seed).get(this);
                // Builds the argument array for the reflective call from the seed alone.
                Object[] args = aq.a(innerSeed);
                Method method = aq.d(-4514282482124658372L, seed);
                q result;
                try {
                    result = (q) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    // Rethrows the exception thrown inside the invoked method rather than the
                    // reflective wrapper, keeping the callee's failure visible to callers.
                    throw e.getTargetException();
                }
                // Only for a positive seed, a null result triggers a static method resolved from
                // aq.d with aq.a(0). Anything that method throws propagates, and if it returns
                // normally the null result is still returned.
                if (seed > 0L && result == null) {
                    Object[] failureArgs = aq.a(0);
                    Method failure = aq.d(-4158529961946297465L, seed);
                    try {
                        failure.invoke(null, failureArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (MatchException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @NotNull
    protected com.intellij.ide.U.o.b U(long seed, short seedPart) {
        try {
            // Packs seed into the upper 48 bits and seedPart into the low 16 bits. For example,
            // seed 3 and seedPart -2 give 3 << 16 = 196608 OR 0xFFFE = 65534, which is 262142. The
            // unsigned shift keeps a negative short from filling the upper bits.
            long combined = seed << 16 | (long) seedPart << 48 >>> 48;
            // Derived seed for the nested call, so the callee is keyed differently from the
            // lookups in this method.
            long stateSeed = combined ^ 0x193e90049cdeL;
            com.intellij.ide.U.o.b result;
            try {
                // Table read from a static field and indexed by ordinal. An ordinal past its
                // length throws ArrayIndexOutOfBoundsException.
                int[] ordinals = (int[]) aq.c(6527876950039272956L, combined).get(null);
                Object[] args = aq.a(stateSeed);
                Method method = aq.d(6527524579030789351L, combined);
                q state;
                try {
                    // Invoked on this rather than on a field, so it asks this instance for its
                    // current state.
                    state = (q) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Only table entries 1 and 2 are handled. Any other entry throws MatchException,
                // which goes through a and then rethrow$.
                switch (ordinals[state.ordinal()]) {
                    case 1:
                        result = (com.intellij.ide.U.o.b) aq.c(6759420938687994676L, combined).get(null);
                        break;
                    case 2:
                        result = (com.intellij.ide.U.o.b) aq.c(6696844644628478887L, combined).get(null);
                        break;
                    default:
                        throw new MatchException(null, null);
                }
                // Only when seedPart is non-negative, a null result makes a static method resolved
                // from aq.d run with aq.a(1) before null is returned.
                if (seedPart >= 0 && result == null) {
                    Object[] failureArgs = aq.a(1);
                    Method failure = aq.d(6527956900416051033L, combined);
                    try {
                        failure.invoke(null, failureArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (MatchException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    public com.intellij.ide.U.o.X U_7(long seed, short seedPart) {
        try {
            // Packs seed and seedPart the same way as the other two-part overloads, seed in the
            // upper 48 bits and seedPart in the low 16.
            long combined = seed << 16 | (long) seedPart << 48 >>> 48;
            long targetSeed = combined ^ 0x13e7d057ae66L;
            // Splits the derived seed back into a long (upper 48 bits) and a short (low 16 bits)
            // around the field value. This matches the (long, UO, short) shape of the static U
            // overload below.
            Object[] args = aq.a(targetSeed >>> 16, aq.c(651263097682690546L, combined).get(this),
                    (short) (int) (targetSeed << 48 >>> 48));
            Method method = aq.d(652024690640375156L, combined);
            try {
                return (com.intellij.ide.U.o.X) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // The invoked method's own exception is rethrown unwrapped.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Nullable
    protected static com.intellij.ide.U.o.X U(@Nullable long seed, @Nullable UO element, short seedPart) {
        try {
            long combined = seed << 16 | (long) seedPart << 48 >>> 48;
            long accessorSeed = combined ^ 0x2819c747588fL;
            // XOR with zero makes recursionSeed equal to combined. Splitting it again hands the
            // nested call the same pair: seed 3 and seedPart -2 give 262142, whose high part is 3
            // and low 16 bits cast to short are -2.
            long recursionSeed = combined ^ 0L;
            // Only the low 48 bits of the original seed survive the split, and they are
            // zero-extended.
            long recursionHigh = recursionSeed >>> 16;
            int recursionLow = (int) (recursionSeed << 48 >>> 48);
            // A null marker skips every staged block below. In that case only the first instanceof
            // result decides whether the final accessor path runs.
            String marker = Z_3();
            // Each stage answers for the type tested by the stage before it, then tests the next type.
            boolean matches = element instanceof com.intellij.ide.U.Q.U.A;
            // When a stage's guard is false, matches is left as it was, so the previous type test
            // carries on to the next stage that does run.
            if (marker != null) {
                if (matches) {
                    return (com.intellij.ide.U.o.X) aq.c(-6411873703148119788L, combined).get(null);
                }
                matches = element instanceof U2;
            }
            // The guards also depend on the signs of seed and seedPart. Which stages run therefore
            // varies with the caller's seed as well as with element.
            if (seedPart <= 0 && marker != null) {
                if (matches) {
                    return (com.intellij.ide.U.o.X) aq.c(-6804935467298425813L, combined).get(null);
                }
                matches = element instanceof UR;
            }
            if (seed > 0L && marker != null) {
                if (matches) {
                    return (com.intellij.ide.U.o.X) aq.c(-6804729487872007121L, combined).get(null);
                }
                matches = element instanceof com.intellij.ide.U.Q.U.b;
            }
            // This returns the same static field as the previous stage, so both tested types map
            // to one X value when their stages run.
            if (seed >= 0L && marker != null) {
                if (matches) {
                    return (com.intellij.ide.U.o.X) aq.c(-6804729487872007121L, combined).get(null);
                }
                matches = element instanceof N;
            }
            if (seed > 0L && marker != null) {
                if (matches) {
                    return (com.intellij.ide.U.o.X) aq.c(-6411996038004143224L, combined).get(null);
                }
                matches = element instanceof UA;
            }
            if (seedPart < 0 && marker != null) {
                if (matches) {
                    return (com.intellij.ide.U.o.X) aq.c(-6804841041776498023L, combined).get(null);
                }
                matches = element instanceof Y;
            }
            if (seedPart < 0 && marker != null) {
                if (matches) {
                    return (com.intellij.ide.U.o.X) aq.c(-6411847395273910158L, combined).get(null);
                }
                matches = element instanceof p;
            }
            if (seedPart < 0 && marker != null) {
                if (matches) {
                    return (com.intellij.ide.U.o.X) aq.c(-6892811244629109352L, combined).get(null);
                }
                matches = element instanceof Us;
            }
            if (seed >= 0L && marker != null) {
                if (matches) {
                    return (com.intellij.ide.U.o.X) aq.c(-6892811244629109352L, combined).get(null);
                }
                matches = element instanceof d;
            }
            // For this type the X value is not fixed. An accessor is called on element with a
            // static field value, and the returned inner element is resolved instead.
            if (seedPart <= 0 && marker != null) {
                if (matches) {
                    Object[] accessorArgs = aq.a(accessorSeed, aq.c(-6825738932233733524L, combined).get(null));
                    Method accessor = aq.d(-6817076664537793819L, combined);
                    Object inner;
                    try {
                        // The accessor result is cast to UO below. A value of another type fails
                        // with ClassCastException, and a null passes through, giving null from the
                        // nested call unless it handles null differently.
                        inner = accessor.invoke(element, accessorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Passes the same seed pair on, so each level of nesting takes the same route
                    // through the guards.
                    Object[] recursionArgs = aq.a(recursionHigh, (UO) inner, (short) recursionLow);
                    Method recursion = aq.d(-6383176376464121070L, combined);
                    try {
                        return (com.intellij.ide.U.o.X) recursion.invoke(null, recursionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matches = element instanceof com.intellij.ide.U.Q.U.n;
            }
            // Runs when either seed part is positive, unlike the sign-specific guards above.
            if ((seedPart > 0 || seed > 0L) && marker != null) {
                if (matches) {
                    // Same accessor as the previous stage but with a different static field value
                    // as its argument, so each type reads its own inner element.
                    Object[] accessorArgs = aq.a(accessorSeed, aq.c(-6854151542183387225L, combined).get(null));
                    Method accessor = aq.d(-6817076664537793819L, combined);
                    Object inner;
                    try {
                        inner = accessor.invoke(element, accessorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] recursionArgs = aq.a(recursionHigh, (UO) inner, (short) recursionLow);
                    Method recursion = aq.d(-6383176376464121070L, combined);
                    try {
                        return (com.intellij.ide.U.o.X) recursion.invoke(null, recursionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The last type test has no guarded stage of its own. Its result is checked by the
                // unconditional code that follows.
                matches = element instanceof com.intellij.ide.U.Q.U.Z;
            }
            // A null element fails every instanceof test, so it always ends here with null when
            // the staged tests run.
            if (!matches) {
                return null;
            }
            // Handles the last tested type (or whatever test matches last carried) by unwrapping
            // an inner element with a third static field value and resolving it through the same
            // static method.
            Object[] accessorArgs = aq.a(accessorSeed, aq.c(-6830286257686685398L, combined).get(null));
            Method accessor = aq.d(-6817076664537793819L, combined);
            Object inner;
            try {
                inner = accessor.invoke(element, accessorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] recursionArgs = aq.a(recursionHigh, (UO) inner, (short) recursionLow);
            Method recursion = aq.d(-6383176376464121070L, combined);
            try {
                return (com.intellij.ide.U.o.X) recursion.invoke(null, recursionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void U(Ua host, long seed, Object value) {
        try {
            long innerSeed = seed ^ 0L;
            Object target = aq.c(-5154447257901715316L, seed).get(this);
            Object[] args = aq.a(host, innerSeed, value);
            Method method = aq.d(-4721837550743175364L, seed);
            try {
                method.invoke(target, args);
                // Returns explicitly because the reflective call has no useful result for a void
                // method.
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public Object U(long seed, Ua host) {
        try {
            long innerSeed = seed ^ 0L;
            Object target = aq.c(-8730499482487013L, seed).get(this);
            // The seed is passed first, mirroring the order of this method's own parameters.
            Object[] args = aq.a(innerSeed, host);
            Method method = aq.d(-438035547154685334L, seed);
            try {
                return (Object) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public l U(long seed, Ua first, Ua second, Function function) {
        try {
            long innerSeed = seed ^ 0L;
            Object target = aq.c(2584779862090033957L, seed).get(this);
            // Arguments keep this method's order of seed, first, second and function, so the
            // target signature must accept them in that order.
            Object[] args = aq.a(innerSeed, first, second, function);
            Method method = aq.d(2575905699110498615L, seed);
            try {
                return (l) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public l U(Ua first, Ua second, long seed, Ua third, BiFunction function) {
        try {
            long innerSeed = seed ^ 0L;
            Object target = aq.c(-4482908453394626254L, seed).get(this);
            Object[] args = aq.a(first, second, innerSeed, third, function);
            Method method = aq.d(-4492127076692442790L, seed);
            try {
                return (l) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public l U(Ua host, long seed, Consumer consumer) {
        try {
            long innerSeed = seed ^ 0L;
            Object target = aq.c(-6956714630166734961L, seed).get(this);
            Object[] args = aq.a(host, innerSeed, consumer);
            Method method = aq.d(-7387488377359102773L, seed);
            try {
                return (l) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public l U(long seed, Ua first, Ua second, Consumer consumer) {
        try {
            long innerSeed = seed ^ 0L;
            Object target = aq.c(8689951939762188387L, seed).get(this);
            Object[] args = aq.a(innerSeed, first, second, consumer);
            Method method = aq.d(9135197081513046168L, seed);
            try {
                return (l) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Always ends by throwing IllegalStateException whose message is built with String.format from
     * decoded table entries. kind picks which entry fills the second argument.
     */
    private static void Z(int kind) {
        // Shared decode key for every string in this method. Its low 32 bits are passed to c both
        // as part of the slot computation and as part of the char key.
        long decodeSeed = 322391693666L;
        String marker = Z_3();
        // Each c call takes a slot key and a char key. The slot key must resolve to an index from
        // 0 to 3, since g and h hold four entries.
        String format = c(-269086710 + -(char) -9209, -269086710 + -(char) -10179, (int) decodeSeed);
        Object[] args = new Object[2];
        args[0] = c(-269086710 + -(char) -9208, 269086710 + (char) -9160, (int) decodeSeed);
        // With a null marker the second argument stays null, so the format receives null for that
        // position.
        if (marker != null) {
            // Only kind 1 selects the first alternative. Every other value, including 0 and
            // negatives, selects the second.
            switch (kind) {
                case 1:
                    args[1] = c(-269086710 + -(char) -9206, 269086710 + (char) -4641, (int) decodeSeed);
                    break;
                default:
                    args[1] = c(-269086710 + -(char) -9207, -269086710 + -(char) -25797, (int) decodeSeed);
                    break;
            }
        }
        String message = String.format(format, args);
        // There is no normal return: every call ends with this exception.
        throw new IllegalStateException(message);
    }

    /**
     * Sets the marker shared by all instances and read through Z_3. Passing null switches every
     * marker-guarded branch to its null path.
     */
    public static void U(String value) {
        U = value;
    }

    /**
     * Returns the shared marker as last set, or as set by the static initializer if U(String) was
     * never called.
     */
    public static String Z_3() {
        return U;
    }

    /**
     * Returns its argument unchanged, so callers can write throw a(e) and rethrow the same
     * MatchException.
     */
    private static MatchException a(MatchException e) { return e; }

    /**
     * Decodes and caches the string at one table slot. The slot comes from slotKey and seed, and
     * the per-char keys come from charKey, seed and the slot's first char.
     */
    private static String c(int slotKey, int charKey, int seed) {
        // Only the low 16 bits of the mixed value are kept, so the index is never negative. It
        // still has to be below 4 to fit g and h.
        int slot = (slotKey ^ seed ^ 0xffffed61) & '\uffff';
        // The first call for a slot decodes and caches it; later calls return the cached value
        // even if they pass a different charKey.
        if (h[slot] == null) {
            char[] chars = g[slot].toCharArray();
            int offset;
            // The low byte of the first encoded char picks an offset from a fixed 256-entry table.
            // Values 255 and up fall to the default.
            switch (chars[0] & 255) {
                case 0:
                    offset = 105;
                    break;
                case 1:
                    offset = 225;
                    break;
                case 2:
                    offset = 155;
                    break;
                case 3:
                    offset = 228;
                    break;
                case 4:
                    offset = 26;
                    break;
                case 5:
                    offset = 94;
                    break;
                case 6:
                    offset = 158;
                    break;
                case 7:
                    offset = 22;
                    break;
                case 8:
                    offset = 135;
                    break;
                case 9:
                    offset = 33;
                    break;
                case 10:
                    offset = 95;
                    break;
                case 11:
                    offset = 192;
                    break;
                case 12:
                    offset = 129;
                    break;
                case 13:
                    offset = 169;
                    break;
                case 14:
                    offset = 154;
                    break;
                case 15:
                    offset = 48;
                    break;
                case 16:
                    offset = 90;
                    break;
                case 17:
                    offset = 248;
                    break;
                case 18:
                    offset = 60;
                    break;
                case 19:
                    offset = 218;
                    break;
                case 20:
                    offset = 83;
                    break;
                case 21:
                    offset = 246;
                    break;
                case 22:
                    offset = 139;
                    break;
                case 23:
                    offset = 57;
                    break;
                case 24:
                    offset = 221;
                    break;
                case 25:
                    offset = 46;
                    break;
                case 26:
                    offset = 47;
                    break;
                case 27:
                    offset = 100;
                    break;
                case 28:
                    offset = 23;
                    break;
                case 29:
                    offset = 153;
                    break;
                case 30:
                    offset = 11;
                    break;
                case 31:
                    offset = 143;
                    break;
                case 32:
                    offset = 231;
                    break;
                case 33:
                    offset = 190;
                    break;
                case 34:
                    offset = 182;
                    break;
                case 35:
                    offset = 191;
                    break;
                case 36:
                    offset = 189;
                    break;
                case 37:
                    offset = 201;
                    break;
                case 38:
                    offset = 56;
                    break;
                case 39:
                    offset = 9;
                    break;
                case 40:
                    offset = 93;
                    break;
                case 41:
                    offset = 54;
                    break;
                case 42:
                    offset = 96;
                    break;
                case 43:
                    offset = 195;
                    break;
                case 44:
                    offset = 39;
                    break;
                case 45:
                    offset = 24;
                    break;
                case 46:
                    offset = 71;
                    break;
                case 47:
                    offset = 97;
                    break;
                case 48:
                    offset = 200;
                    break;
                case 49:
                    offset = 250;
                    break;
                case 50:
                    offset = 116;
                    break;
                case 51:
                    offset = 16;
                    break;
                case 52:
                    offset = 227;
                    break;
                case 53:
                    offset = 188;
                    break;
                case 54:
                    offset = 146;
                    break;
                case 55:
                    offset = 118;
                    break;
                case 56:
                    offset = 211;
                    break;
                case 57:
                    offset = 50;
                    break;
                case 58:
                    offset = 187;
                    break;
                case 59:
                    offset = 224;
                    break;
                case 60:
                    offset = 52;
                    break;
                case 61:
                    offset = 28;
                    break;
                case 62:
                    offset = 173;
                    break;
                case 63:
                    offset = 163;
                    break;
                case 64:
                    offset = 157;
                    break;
                case 65:
                    offset = 240;
                    break;
                case 66:
                    offset = 177;
                    break;
                case 67:
                    offset = 249;
                    break;
                case 68:
                    offset = 10;
                    break;
                case 69:
                    offset = 8;
                    break;
                case 70:
                    offset = 238;
                    break;
                case 71:
                    offset = 32;
                    break;
                case 72:
                    offset = 212;
                    break;
                case 73:
                    offset = 7;
                    break;
                case 74:
                    offset = 183;
                    break;
                case 75:
                    offset = 1;
                    break;
                case 76:
                    offset = 208;
                    break;
                case 77:
                    offset = 162;
                    break;
                case 78:
                    offset = 4;
                    break;
                case 79:
                    offset = 176;
                    break;
                case 80:
                    offset = 27;
                    break;
                case 81:
                    offset = 199;
                    break;
                case 82:
                    offset = 102;
                    break;
                case 83:
                    offset = 252;
                    break;
                case 84:
                    offset = 132;
                    break;
                case 85:
                    offset = 62;
                    break;
                case 86:
                    offset = 198;
                    break;
                case 87:
                    offset = 149;
                    break;
                case 88:
                    offset = 255;
                    break;
                case 89:
                    offset = 131;
                    break;
                case 90:
                    offset = 53;
                    break;
                case 91:
                    offset = 45;
                    break;
                case 92:
                    offset = 161;
                    break;
                case 93:
                    offset = 18;
                    break;
                case 94:
                    offset = 241;
                    break;
                case 95:
                    offset = 167;
                    break;
                case 96:
                    offset = 35;
                    break;
                case 97:
                    offset = 128;
                    break;
                case 98:
                    offset = 193;
                    break;
                case 99:
                    offset = 145;
                    break;
                case 100:
                    offset = 75;
                    break;
                case 101:
                    offset = 186;
                    break;
                case 102:
                    offset = 197;
                    break;
                case 103:
                    offset = 77;
                    break;
                case 104:
                    offset = 159;
                    break;
                case 105:
                    offset = 210;
                    break;
                case 106:
                    offset = 58;
                    break;
                case 107:
                    offset = 229;
                    break;
                case 108:
                    offset = 180;
                    break;
                case 109:
                    offset = 20;
                    break;
                case 110:
                    offset = 101;
                    break;
                case 111:
                    offset = 109;
                    break;
                case 112:
                    offset = 73;
                    break;
                case 113:
                    offset = 166;
                    break;
                case 114:
                    offset = 86;
                    break;
                case 115:
                    offset = 213;
                    break;
                case 116:
                    offset = 164;
                    break;
                case 117:
                    offset = 119;
                    break;
                case 118:
                    offset = 237;
                    break;
                case 119:
                    offset = 31;
                    break;
                case 120:
                    offset = 114;
                    break;
                case 121:
                    offset = 141;
                    break;
                case 122:
                    offset = 223;
                    break;
                case 123:
                    offset = 113;
                    break;
                case 124:
                    offset = 216;
                    break;
                case 125:
                    offset = 76;
                    break;
                case 126:
                    offset = 61;
                    break;
                case 127:
                    offset = 21;
                    break;
                case 128:
                    offset = 40;
                    break;
                case 129:
                    offset = 14;
                    break;
                case 130:
                    offset = 203;
                    break;
                case 131:
                    offset = 242;
                    break;
                case 132:
                    offset = 124;
                    break;
                case 133:
                    offset = 144;
                    break;
                case 134:
                    offset = 5;
                    break;
                case 135:
                    offset = 170;
                    break;
                case 136:
                    offset = 13;
                    break;
                case 137:
                    offset = 174;
                    break;
                case 138:
                    offset = 152;
                    break;
                case 139:
                    offset = 220;
                    break;
                case 140:
                    offset = 133;
                    break;
                case 141:
                    offset = 87;
                    break;
                case 142:
                    offset = 150;
                    break;
                case 143:
                    offset = 79;
                    break;
                case 144:
                    offset = 120;
                    break;
                case 145:
                    offset = 175;
                    break;
                case 146:
                    offset = 168;
                    break;
                case 147:
                    offset = 232;
                    break;
                case 148:
                    offset = 122;
                    break;
                case 149:
                    offset = 70;
                    break;
                case 150:
                    offset = 207;
                    break;
                case 151:
                    offset = 89;
                    break;
                case 152:
                    offset = 151;
                    break;
                case 153:
                    offset = 38;
                    break;
                case 154:
                    offset = 6;
                    break;
                case 155:
                    offset = 160;
                    break;
                case 156:
                    offset = 12;
                    break;
                case 157:
                    offset = 107;
                    break;
                case 158:
                    offset = 209;
                    break;
                case 159:
                    offset = 17;
                    break;
                case 160:
                    offset = 254;
                    break;
                case 161:
                    offset = 217;
                    break;
                case 162:
                    offset = 243;
                    break;
                case 163:
                    offset = 43;
                    break;
                case 164:
                    offset = 42;
                    break;
                case 165:
                    offset = 165;
                    break;
                case 166:
                    offset = 3;
                    break;
                case 167:
                    offset = 51;
                    break;
                case 168:
                    offset = 82;
                    break;
                case 169:
                    offset = 214;
                    break;
                case 170:
                    offset = 194;
                    break;
                case 171:
                    offset = 91;
                    break;
                case 172:
                    offset = 235;
                    break;
                case 173:
                    offset = 140;
                    break;
                case 174:
                    offset = 72;
                    break;
                case 175:
                    offset = 138;
                    break;
                case 176:
                    offset = 219;
                    break;
                case 177:
                    offset = 202;
                    break;
                case 178:
                    offset = 226;
                    break;
                case 179:
                    offset = 234;
                    break;
                case 180:
                    offset = 233;
                    break;
                case 181:
                    offset = 172;
                    break;
                case 182:
                    offset = 106;
                    break;
                case 183:
                    offset = 205;
                    break;
                case 184:
                    offset = 117;
                    break;
                case 185:
                    offset = 185;
                    break;
                case 186:
                    offset = 125;
                    break;
                case 187:
                    offset = 103;
                    break;
                case 188:
                    offset = 49;
                    break;
                case 189:
                    offset = 171;
                    break;
                case 190:
                    offset = 239;
                    break;
                case 191:
                    offset = 222;
                    break;
                case 192:
                    offset = 59;
                    break;
                case 193:
                    offset = 64;
                    break;
                case 194:
                    offset = 247;
                    break;
                case 195:
                    offset = 215;
                    break;
                case 196:
                    offset = 245;
                    break;
                case 197:
                    offset = 147;
                    break;
                case 198:
                    offset = 115;
                    break;
                case 199:
                    offset = 69;
                    break;
                case 200:
                    offset = 85;
                    break;
                case 201:
                    offset = 148;
                    break;
                case 202:
                    offset = 244;
                    break;
                case 203:
                    offset = 80;
                    break;
                case 204:
                    offset = 55;
                    break;
                case 205:
                    offset = 136;
                    break;
                case 206:
                    offset = 67;
                    break;
                case 207:
                    offset = 204;
                    break;
                case 208:
                    offset = 25;
                    break;
                case 209:
                    offset = 253;
                    break;
                case 210:
                    offset = 251;
                    break;
                case 211:
                    offset = 236;
                    break;
                case 212:
                    offset = 127;
                    break;
                case 213:
                    offset = 230;
                    break;
                case 214:
                    offset = 15;
                    break;
                case 215:
                    offset = 112;
                    break;
                case 216:
                    offset = 178;
                    break;
                case 217:
                    offset = 41;
                    break;
                case 218:
                    offset = 30;
                    break;
                case 219:
                    offset = 74;
                    break;
                case 220:
                    offset = 36;
                    break;
                case 221:
                    offset = 66;
                    break;
                case 222:
                    offset = 121;
                    break;
                case 223:
                    offset = 142;
                    break;
                case 224:
                    offset = 44;
                    break;
                case 225:
                    offset = 81;
                    break;
                case 226:
                    offset = 104;
                    break;
                case 227:
                    offset = 134;
                    break;
                case 228:
                    offset = 29;
                    break;
                case 229:
                    offset = 0;
                    break;
                case 230:
                    offset = 179;
                    break;
                case 231:
                    offset = 126;
                    break;
                case 232:
                    offset = 156;
                    break;
                case 233:
                    offset = 68;
                    break;
                case 234:
                    offset = 130;
                    break;
                case 235:
                    offset = 184;
                    break;
                case 236:
                    offset = 37;
                    break;
                case 237:
                    offset = 2;
                    break;
                case 238:
                    offset = 88;
                    break;
                case 239:
                    offset = 63;
                    break;
                case 240:
                    offset = 137;
                    break;
                case 241:
                    offset = 98;
                    break;
                case 242:
                    offset = 206;
                    break;
                case 243:
                    offset = 34;
                    break;
                case 244:
                    offset = 84;
                    break;
                case 245:
                    offset = 110;
                    break;
                case 246:
                    offset = 99;
                    break;
                case 247:
                    offset = 92;
                    break;
                case 248:
                    offset = 65;
                    break;
                case 249:
                    offset = 111;
                    break;
                case 250:
                    offset = 78;
                    break;
                case 251:
                    offset = 123;
                    break;
                case 252:
                    offset = 108;
                    break;
                case 253:
                    offset = 181;
                    break;
                case 254:
                    offset = 19;
                    break;
                default:
                    offset = 196;
                    break;
            }
            int shift = offset;
            int mixed;
            // The low byte of charKey ^ seed minus the offset, wrapped into 0..255. For example, a
            // low byte of 10 with offset 105 gives -95, and adding 256 gives 161.
            int evenKey = (((mixed = (charKey ^ seed)) & 255) - shift < 0) ? ((mixed & 255) - shift + 256)
                    : ((mixed & 255) - shift);
            // Same wrap rule applied to the second byte of the mixed value.
            int oddKey = (((mixed & 65535) >>> 8) - shift < 0) ? ((((mixed & 65535) >>> 8) - shift) + 256)
                    : (((mixed & 65535) >>> 8) - shift);
            int position = 0;
            // Walks every char, including the first one used above to choose the offset.
            while (position < chars.length) {
                // Even positions use evenKey and odd positions use oddKey, so the two byte streams
                // are decoded independently.
                chars[position] = (char) (chars[position] ^
                        ((position % 2 == 0) ? evenKey : oddKey));
                // Rotates the key right by 3 within 8 bits, then XORs it with the char just
                // decoded. For example, key 161 (10100001) rotates to 52 (00110100). Because each
                // key depends on earlier decoded chars, positions must be processed in order.
                if (position % 2 == 0)
                    evenKey = (((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255);
                else
                    oddKey = (((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255);
                ++position;
            }
            // Caches the interned result so the work runs at most once per slot, unless two
            // threads race on the same empty slot and both decode it.
            h[slot] = new String(chars).intern();
        }
        // Returns the cached string, which is non-null once decoding has finished for this slot.
        return h[slot];
    }

    /**
     * Rethrows any throwable unchanged without declaring it. The unchecked cast to T is erased at
     * run time, so checked exceptions pass through callers that do not declare them. The declared
     * RuntimeException return type lets call sites write throw rethrow$(t), though the method
     * never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T { throw (T) thrown; }
}
