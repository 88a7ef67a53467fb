/*
 * Runs a set of operations for an owner object in the background and reports each result through a
 * CompletableFuture. The constructor calls the handler through a Method returned by jl.d and gets
 * back a collection. From it, it keeps the first element of each of four types in fields, and any
 * of these may stay null. Each public method checks that the element it needs is present. If it is
 * missing, the method logs an error and returns the future built from a new m. Otherwise it wraps
 * its work in a ThrowableComputable and passes it to the private K(ThrowableComputable, long),
 * which returns a future at once and completes it on the executor. Every reflective lookup gets a
 * long key made by XORing the caller's key with a constant. Text comes from a string table decoded
 * when the class loads and again, per entry, on demand.
 */
package com.intellij.ide.h.V;

import com.intellij.K.G.K;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.h.K.Kx;
import com.intellij.ide.h.K.h5;
import com.intellij.ide.h.K.h6;
import com.intellij.ide.h.K.hG;
import com.intellij.ide.h.K.hK;
import com.intellij.ide.h.K.hL;
import com.intellij.ide.h.K.hg;
import com.intellij.ide.h.K.hl;
import com.intellij.ide.h.K.jl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class F {
    /**
     * Logger created as the very last step of class initialization, after both string tables
     * exist. The error paths below read a Logger through a jl.c accessor with get(null), that is,
     * from a static field, and call error on it.
     */
    private static final Logger h;
    @NotNull
    private final ExecutorService A;
    @NotNull
    private final com.intellij.ide.h.G.y V;
    @NotNull
    private final Ku G;
    @NotNull
    private final com.intellij.ide.h.D b;
    @Nullable
    private final hl K;
    @Nullable
    private final hL X;
    @Nullable
    private final h6 a;
    @Nullable
    private final hK O;
    /**
     * Encoded entries of the 18-slot string table, filled once by the static initializer. a(int,
     * int, int) decodes one entry further when it is first asked for it.
     */
    private static final String[] c;
    /**
     * Cache parallel to c. Slot i holds the fully decoded, interned form of c[i] after its first
     * lookup and stays null until then.
     */
    private static final String[] d;

    // Decodes the packed string table.
    static {
        // Eighteen slots, and count rises by one per decoded segment. The packed text must
        // therefore hold at most eighteen segments in total, or the store throws
        // ArrayIndexOutOfBoundsException.
        String[] table = new String[18];
        int count = 0;
        // First of two packed sources. Segments are cut from it until its length is used up, and
        // then the loop switches to the second source assigned in the default branch below.
        String packed = "";
        // Cached length of the current source. Every advance of offset is compared with it to
        // decide whether another segment follows.
        int packedLength = ""
                .length();
        // The char is used as a number: the length of the first segment. Each later length is read
        // from the char that sits just before its segment.
        char segmentLength = '0';
        // Starts at -1 because the offset++ at the top of each pass steps over the length char
        // before the substring is taken.
        int offset = -1;
        segments: while (true) {
            // XOR salt for segments of the first source. The reset code after the switch uses 18
            // for the second source.
            int salt = 122;
            offset++;
            // Cuts exactly segmentLength chars after the length char. A length running past the
            // end of the source would throw StringIndexOutOfBoundsException.
            String segment = packed.substring(offset, offset + segmentLength);
            // pass -1 marks the first source and sends the switch to its default branch. Pass 0,
            // set by the reset code, selects case 0 for the second source.
            int pass = -1;
            while (true) {
                int currentPass = pass;
                char[] chars = segment.toCharArray();
                int charCount = chars.length;
                // position walks the segment's chars, and end is the stop mark checked whenever
                // checkEnd is set. The buffer is decoded in place.
                int position = 0;
                int end = charCount;
                char[] buffer = chars;
                int mask = salt;
                int checkEnd;
                // With more than one char, the end test runs before the first decode. With a
                // single char, the first char is decoded straight away.
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        // Every char decoded: the buffer is turned into an interned string, stored
                        // in the next slot, and the offset moves past this segment.
                        if (end <= position) {
                            String decoded = new String(buffer).intern();
                            switch (currentPass) {
                                // Second source: store the entry, then either read the next length
                                // and fall through to the reset code below, or leave the whole
                                // decode through break segments when the source is exhausted.
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += segmentLength) < packedLength) {
                                        segmentLength = packed.charAt(offset);
                                        break;
                                    }
                                    break segments;
                                // First source: store the entry, then restart the outer loop for
                                // the next segment with salt 122. When the source is exhausted,
                                // load the second source with an initial length of 16 and fall
                                // through to the reset code.
                                default:
                                    table[count++] = decoded;
                                    if ((offset += segmentLength) < packedLength) {
                                        segmentLength = packed.charAt(offset);
                                        continue segments;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    segmentLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Prepares the next segment of the second source. It sets salt 18,
                            // steps past the length char, takes the substring and sets pass 0 so
                            // the switch takes case 0 next time.
                            salt = 18;
                            offset++;
                            segment = packed.substring(offset, offset + segmentLength);
                            pass = 0;
                            break;
                        }
                        // Clears the flag so the next iteration decodes one char before testing
                        // the end again.
                        checkEnd = 0;
                        continue;
                    }
                    // Each pass of this loop decodes the char at position in place and then
                    // advances position.
                    int maskValue = mask;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int currentMask = maskValue;
                        char current = target[targetIndex];
                        int shift;
                        // Each char is XORed with salt ^ a constant chosen by position % 7, so the
                        // key stream repeats every seven chars. Example with salt 122: position 0
                        // uses 122 ^ 127 = 5, and position 7 uses the same 5.
                        switch (position % 7) {
                            case 0:
                                shift = 127;
                                break;
                            case 1:
                                shift = 105;
                                break;
                            case 2:
                                shift = 95;
                                break;
                            case 3:
                                shift = 71;
                                break;
                            case 4:
                                shift = 31;
                                break;
                            case 5:
                                shift = 83;
                                break;
                            default:
                                shift = 21;
                                break;
                        }
                        // XOR is its own inverse, so applying the same key sequence again would
                        // restore the encoded char.
                        output[outputIndex] = (char) (current ^ (currentMask ^ shift));
                        position++;
                        // mask holds the salt, which is 122 or 18 and never zero. After one char
                        // the loop therefore exits with checkEnd set, and the end test runs before
                        // the next char.
                        if (mask != 0) {
                            checkEnd = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        targetIndex = mask;
                    }
                }
            }
        }
        // Publishes the decoded table. d receives an empty cache with the same 18 slots for a(int,
        // int, int) to fill lazily.
        c = table;
        d = new String[18];
        // Last step, so the logger field is assigned only after the string tables are complete.
        h = Logger.getInstance(F.class);
    }

    public F(@NotNull com.intellij.ide.h.G.y listener, @NotNull long key, @NotNull Ku handler,
            @NotNull com.intellij.ide.h.D owner) {
        // The whole body sits in a try, so any throwable, checked or not, leaves through
        // sneakyThrow unchanged rather than wrapped.
        try {
            // Splits key ^ constant into 16-, 32- and 16-bit parts, the form the handler call
            // takes as (char, owner, int, char). Example: 0x0001_2345_6789_ABCD gives high 0x0001,
            // middle 0x23456789 and low 0xABCD. The methods below rebuild the long with shifts, so
            // splitting and joining round-trip.
            long ownerKey = key ^ 0xab0551782d3L;
            int high = (int) (ownerKey >>> 48);
            int middle = (int) (ownerKey << 16 >>> 32);
            int low = (int) (ownerKey << 48 >>> 48);
            // All final fields are assigned inside this try. If the handler call or a cast throws,
            // construction fails and no half-built instance is returned.
            A = AppExecutorUtil.getAppExecutorService();
            V = listener;
            G = handler;
            b = owner;
            // Calls the handler reflectively with the split key around the owner. The result must
            // be a Collection, or the cast throws ClassCastException.
            Object[] args = jl.a((char) high, owner, middle, (char) low);
            Method method = jl.d(9139100185723842331L, key);
            Collection collection;
            try {
                collection = (Collection) method.invoke(handler, args);
            } catch (InvocationTargetException e) {
                // Unwraps InvocationTargetException so the handler's own exception reaches the
                // caller instead of the reflective wrapper. The same unwrapping follows every
                // reflective invoke in this class.
                throw e.getTargetException();
            }
            Collection elements = collection;
            // Each field keeps the first element of its type in iteration order, and later
            // elements of the same type are ignored. A type that is absent leaves its field null,
            // which later methods treat as a logged error; an empty collection leaves all four
            // null.
            X = (hL) ContainerUtil.find(elements, element -> element instanceof hL);
            K = (hl) ContainerUtil.find(elements, element -> element instanceof hl);
            a = (h6) ContainerUtil.find(elements, element -> element instanceof h6);
            O = (hK) ContainerUtil.find(elements, element -> element instanceof hK);
        } catch (Throwable thrown) {
            // Rethrows without wrapping, so a checked exception from the handler propagates even
            // though the constructor declares none.
            throw sneakyThrow(thrown);
        }
    }

    public CompletableFuture h(char keyHigh, int keyMiddle, List list, char keyLow) {
        try {
            // Rebuilds the 64-bit key from its parts. keyHigh fills bits 48 to 63, keyMiddle fills
            // bits 16 to 47 (the <<32 then >>>16 drops the int's sign extension), and keyLow fills
            // bits 0 to 15. Example: 0x0001, 0x23456789 and 0xABCD give 0x0001_2345_6789_ABCD.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // Each derived key is the caller's key XORed with its own constant. One caller key
            // thus yields distinct keys for the message lookup, state query, fetch, request and
            // asynchronous hand-off.
            long messageKey = key ^ 0x344fe104f384L;
            long stateKey = key ^ 0x6f74d7293d69L;
            long fetchKey = key ^ 0x3e4f98e6c67L;
            long requestKey = key ^ 0x3c735d54ea01L;
            long asyncKey = key ^ 0x60acbdc355bbL;
            // A non-null result from z.K() skips every check and goes to the failed-future return
            // at the end of this method. A null result runs the checks in order.
            String guard = z.K();
            // Labelled blocks stand in for if/else. Breaking unavailable goes to the failed-future
            // return, present to the list call, checked to the Boolean test, and invoked to the
            // unwrapping of a reflective failure.
            unavailable: {
                InvocationTargetException invocationFailure;
                IllegalStateException stateFailure;
                invoked: {
                    Object result;
                    checked: {
                        present: {
                            IllegalStateException rethrown;
                            try {
                                if (guard != null) {
                                    break unavailable;
                                }
                                // Reads an hl-typed field of this through a jl.c accessor. A null
                                // value means the constructor found no hl element.
                                result = (hl) jl.c(-6124793430904271151L, key).get(this);
                                if (keyHigh < '\0') {
                                    break checked;
                                }
                                // Element present: continue to the list call. Otherwise fall
                                // through to logging and the failed future.
                                if (result != null) {
                                    break present;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalStateException again) {
                                    rethrown = again;
                                    throw a(rethrown);
                                }
                            }
                            // Missing element: log an IllegalStateException with a decoded message
                            // through the static Logger field, then return the failed future
                            // instead of throwing to the caller.
                            try {
                                ((Logger) jl.c(-6124724694435383331L, key).get(null))
                                        .error(new IllegalStateException(a(-938067990 - -(char) -13108,
                                        937936920 + (char) -11340, (int) key)));
                                break unavailable;
                            } catch (IllegalStateException caught) {
                                rethrown = caught;
                            }
                            throw a(rethrown);
                        }
                        try {
                            // Invokes a method on the caller's list with one decoded string
                            // argument. Its result is cast to Boolean further down, so the call
                            // must return a boolean value.
                            Object[] args = jl.a(a(-938067990 - -(char) -13107, 938067990 - (char) -10059, (int) key));
                            Method method = jl.d(-6203564299718287893L, key);
                            try {
                                result = method.invoke(list, args);
                            } catch (InvocationTargetException caught) {
                                // A failure inside the list call is kept and unwrapped after the
                                // invoked block. There an IllegalStateException is caught and
                                // rethrown through a(), and anything else is thrown as it is.
                                invocationFailure = caught;
                                break invoked;
                            }
                        } catch (IllegalStateException caught) {
                            stateFailure = caught;
                            throw a(stateFailure);
                        }
                    }
                    try {
                        boolean booleanValue;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            // Unboxes the list call's result. A null result throws
                            // NullPointerException here, which leaves through sneakyThrow.
                            booleanValue = (Boolean) result;
                        } catch (InvocationTargetException caught) {
                            invocationFailure = caught;
                            break invoked;
                        }
                        // A false answer ends the call without scheduling work. A message is built
                        // from messageKey, a decoded key and an empty argument array, and the
                        // returned future comes from an IllegalStateException carrying it.
                        if (!booleanValue) {
                            Object[] args = jl.a(messageKey, a(-938067990 - -(char) -13110, 937936920 + (char) -13168,
                                    (int) key), new Object[0]);
                            Method method = jl.d(-6218015860569615614L, key);
                            String message;
                            try {
                                message = (String) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] failArgs = jl.a(new IllegalStateException(message));
                            Method failMethod = jl.d(-6132353871248891853L, key);
                            try {
                                // The failed future is produced by a static method given the
                                // exception, not by throwing, so the caller gets a future in every
                                // case.
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        }
                    } catch (IllegalStateException caught) {
                        stateFailure = caught;
                        throw a(stateFailure);
                    }
                    try {
                        // Reads a service field and asks it for a state using stateKey.
                        Object service = jl.c(-6124619190264393009L, key).get(this);
                        Object[] args = jl.a(stateKey);
                        Method method = jl.d(-6150937765387143099L, key);
                        com.intellij.ide.h.G.s state;
                        try {
                            state = (com.intellij.ide.h.G.s) method.invoke(service, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        // Compared with != against a static value, so object identity, not equals,
                        // decides whether the state is accepted.
                        if (state != (com.intellij.ide.h.G.s) jl.c(-6145439153498369710L, key).get(null)) {
                            // Unaccepted state: same failure shape as the false list answer, with
                            // a different decoded message.
                            Object[] messageArgs = jl.a(messageKey, a(-938067990 - -(char) -13109,
                                    938067990 - (char) -2671, (int) key), new Object[0]);
                            Method messageMethod = jl.d(-6218015860569615614L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] failArgs = jl.a(new IllegalStateException(message));
                            Method failMethod = jl.d(-6132353871248891853L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        }
                    } catch (IllegalStateException caught) {
                        throw a(caught);
                    }
                    // All checks passed. Fetch an f from the service, then bundle it with a static
                    // hg value, the caller's list and requestKey into an hG request.
                    Object service = jl.c(-6124619190264393009L, key).get(this);
                    Object[] args = jl.a(fetchKey);
                    Method method = jl.d(-6177335331301393302L, key);
                    f fetched;
                    try {
                        fetched = (f) method.invoke(service, args);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                    hG request = new hG(fetched, (hg) jl.c(-6151147219846013405L, key).get(null), list, requestKey);
                    // Work run later on the executor thread. It applies the request to a holder
                    // field, then calls a method on this with the holder and a split key. That
                    // (object, char, int, char) shape matches the private K that stores an element
                    // and reads back a K. The lambda builds its keys from its own fixed seed, not
                    // from the caller's key.
                    Object[] asyncArgs = jl.a((ThrowableComputable) () -> {
                        long seed = 140711791179204L;
                        long applyKey = seed ^ 0x7924bab12ab0L;
                        long resolveKey = seed ^ 0x697ae51e0ebcL;
                        int high = (int) (resolveKey >>> 48);
                        int middle = (int) (resolveKey << 16 >>> 32);
                        int low = (int) (resolveKey << 48 >>> 48);
                        Object holder = jl.c(3959813358729990949L, seed).get(this);
                        Object[] applyArgs = jl.a(request, applyKey);
                        Method applyMethod = jl.d(3771411933578429425L, seed);
                        try {
                            // Apply comes before resolve, so the resolve step reads the holder
                            // after the request has been applied to it.
                            applyMethod.invoke(holder, applyArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        Object[] resolveArgs = jl.a(jl.c(3959813358729990949L, seed).get(this), (char) high, middle,
                                (char) low);
                        Method resolveMethod = jl.d(3957459779692896532L, seed);
                        try {
                            return (K) resolveMethod.invoke(this, resolveArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    }, asyncKey);
                    // Invoked on this with (computable, asyncKey), the shape of the private
                    // K(ThrowableComputable, long). That method returns the future at once and
                    // completes it on the executor.
                    Method asyncMethod = jl.d(-6116094924183939475L, key);
                    try {
                        return (CompletableFuture) asyncMethod.invoke(this, asyncArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                }
                try {
                    // Rethrows the original cause of a failed reflective call. An
                    // IllegalStateException is caught and rethrown through a(), which returns its
                    // argument unchanged.
                    throw invocationFailure.getTargetException();
                } catch (IllegalStateException caught) {
                    stateFailure = caught;
                }
                throw a(stateFailure);
            }
            // Shared failure return for a non-null z.K() result and for a missing hl element. A
            // static method is given a new m, and its result is returned as the future.
            Object[] args = jl.a(new m());
            Method method = jl.d(-6132353871248891853L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any throwable from the steps above, including checked ones unwrapped from
            // reflection, leaves the method unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public CompletableFuture h(long key) {
        try {
            long asyncKey = key ^ 0x6eb84cc62cc7L;
            // As in the other entry points, a non-null z.K() result skips the presence check and
            // goes straight to scheduling.
            String guard = z.K();
            F self;
            ready: {
                present: {
                    IllegalStateException rethrown;
                    try {
                        self = this;
                        if (guard != null) {
                            break ready;
                        }
                        // Reads the hL-typed field. Unlike h(char, int, List, char), this method
                        // returns the failed future directly from the logging block instead of
                        // breaking to a shared return.
                        if ((hL) jl.c(-3286621004363124736L, key).get(self) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException again) {
                            rethrown = again;
                            throw a(rethrown);
                        }
                    }
                    // Missing hL: log the decoded message, then return the future built from a new
                    // m.
                    try {
                        ((Logger) jl.c(-3279582310414365023L, key).get(null))
                                .error(new IllegalStateException(a(957466350 + (char) -18720,
                                -957466350 + -(char) -28086, (int) key)));
                        Object[] args = jl.a(new m());
                        Method method = jl.d(-3199369165212051121L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        rethrown = caught;
                    }
                    throw a(rethrown);
                }
                self = this;
            }
            // Background work. It reads a value from the holder field and writes it back through a
            // second method on the same object, then resolves a K with a split key. Next it calls
            // a method on this with (char, int, holder, char), the shape of the private K that
            // opens a browser. The K resolved before that call is the value returned.
            Object[] args = jl.a((ThrowableComputable) () -> {
                long seed = 126423339641617L;
                long readKey = seed ^ 0x4e3e35b5910L;
                long writeKey = seed ^ 0x2898a13e1480L;
                long resolveKey = seed ^ 0x647bdb0a1069L;
                int high = (int) (resolveKey >>> 48);
                int middle = (int) (resolveKey << 16 >>> 32);
                int low = (int) (resolveKey << 48 >>> 48);
                long browseKey = seed ^ 0x3163e91cfe86L;
                int browseHigh = (int) (browseKey >>> 48);
                int browseMiddle = (int) (browseKey << 16 >>> 32);
                int browseLow = (int) (browseKey << 48 >>> 48);
                // holder and source read the same field twice, so the read and the write both
                // target one object.
                Object holder = jl.c(2899993941119388253L, seed).get(this);
                Object source = jl.c(2899993941119388253L, seed).get(this);
                Object[] readArgs = jl.a(readKey);
                Method readMethod = jl.d(3071204739552865897L, seed);
                Object value;
                try {
                    value = readMethod.invoke(source, readArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                // The value read with readKey is passed on unchanged together with writeKey.
                Object[] writeArgs = jl.a(value, writeKey);
                Method writeMethod = jl.d(3071450650886419068L, seed);
                try {
                    writeMethod.invoke(holder, writeArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                // The holder field is read a third time for the resolve. Any change made by the
                // write call is therefore visible to it.
                Object[] resolveArgs = jl.a(jl.c(2899993941119388253L, seed).get(this), (char) high, middle, (char) low);
                Method resolveMethod = jl.d(2899954988386729921L, seed);
                K resolved;
                try {
                    resolved = (K) resolveMethod.invoke(this, resolveArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                K outcome = resolved;
                // The browse call gets the holder field between the middle and low key parts.
                Object[] browseArgs = jl.a((char) browseHigh, browseMiddle, jl.c(2899993941119388253L, seed).get(this),
                        (char) browseLow);
                Method browseMethod = jl.d(2891497217899170355L, seed);
                try {
                    browseMethod.invoke(this, browseArgs);
                    // The return follows the browse call, so a failing browse fails the future
                    // instead of delivering outcome.
                    return outcome;
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }, asyncKey);
            // Scheduled through the (computable, key) method on this, the same hand-off the other
            // entry points use.
            Method method = jl.d(-3286701909821935855L, key);
            F receiver = self;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private void K(char keyHigh, int keyMiddle, hL link, char keyLow) {
        try {
            // Same key rebuild as in h(char, int, List, char).
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // A static method turns link into an object. That object is then mapped, filtered and
            // consumed by three reflective calls taking a Function, a Predicate and a Consumer, in
            // that order. Each call's result is the receiver of the next one.
            Object[] args = jl.a(link);
            Method method = jl.d(-2950452265075477474L, key);
            Object stream;
            try {
                stream = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Mapping step. Each element is asked, through a no-argument method, for its K. The
            // lambda uses a fixed seed and so does not capture the outer key.
            Object[] mapArgs = jl.a((Function<hL, K>) element -> {
                try {
                    long seed = 129476994544437L;
                    Object[] elementArgs = jl.d();
                    Method elementMethod = jl.d(3655641625443104078L, seed);
                    try {
                        return (K) elementMethod.invoke(element, elementArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method mapMethod = jl.d(-2950539895613552703L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(stream, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Filter step. When z.K() returns null, only h5 candidates whose properties flag
            // equals Boolean.TRUE pass. Boolean.TRUE.equals is false for null or non-Boolean
            // flags, so those are dropped. When z.K() returns non-null, the type check is skipped.
            Object[] filterArgs = jl.a((Predicate<K>) candidate -> {
                try {
                    long seed = 100928379931369L;
                    long propertiesKey = seed ^ 0x6379d39d2c2bL;
                    long flagKey = seed ^ 0x3040c22636beL;
                    String guard = z.K();
                    boolean equals;
                    rejected: {
                        K current;
                        matched: {
                            IllegalStateException rethrown;
                            try {
                                current = candidate;
                                if (guard != null) {
                                    break matched;
                                }
                                // Candidates that are not h5 go to rejected and yield false.
                                if (!(current instanceof h5)) {
                                    break rejected;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw a(caught);
                                } catch (IllegalStateException again) {
                                    rethrown = again;
                                    throw a(rethrown);
                                }
                            }
                            try {
                                current = candidate;
                                break matched;
                            } catch (IllegalStateException caught) {
                                rethrown = caught;
                            }
                            throw a(rethrown);
                        }
                        h5 presentable = (h5) current;
                        try {
                            Boolean expected = Boolean.TRUE;
                            // The properties object is read with propertiesKey, then queried for
                            // the flag.
                            Object[] propertiesArgs = jl.a(propertiesKey);
                            Method propertiesMethod = jl.d(-3797913158607420503L, seed);
                            Object properties;
                            try {
                                properties = propertiesMethod.invoke(presentable, propertiesArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            // The flag lookup takes flagKey and a fresh KK instance for each
                            // candidate.
                            Object[] flagArgs = jl.a(flagKey, new com.intellij.ide.h.K.KK());
                            Method flagMethod = jl.d(-3797705766413917568L, seed);
                            Object flag;
                            try {
                                flag = flagMethod.invoke(properties, flagArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            equals = expected.equals(flag);
                            // With a non-null guard the comparison result is returned as computed.
                            // With a null guard, true returns here and false falls through to the
                            // shared false below.
                            if (guard != null) {
                                return equals;
                            }
                            if (equals) {
                                return true;
                            }
                        } catch (IllegalStateException caught) {
                            throw a(caught);
                        }
                    }
                    // Reached for candidates that are not h5 and for h5 candidates whose flag is
                    // not Boolean.TRUE.
                    equals = false;
                    return equals;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method filterMethod = jl.d(-2950928760963278695L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Action step, run once for each candidate that passed the filter. It takes a server
            // object from link and reads its port, reads a host string from a settings field, and
            // gets a template through a static factory and a builder. Their output builds an
            // address that BrowserUtil.browse opens. The address depends only on link and the
            // settings field, so every passing candidate opens the same one.
            Object[] actionArgs = jl.a((Consumer<K>) item -> {
                try {
                    long seed = 56305636459376L;
                    // Five split keys, one for each reflective call in the chain. Each is seed ^
                    // constant cut into 16, 32 and 16 bits.
                    long serverKey = seed ^ 0x35a7f2561d67L;
                    int serverHigh = (int) (serverKey >>> 48);
                    int serverMiddle = (int) (serverKey << 16 >>> 32);
                    int serverLow = (int) (serverKey << 48 >>> 48);
                    long portKey = seed ^ 0x3cd4e956e14fL;
                    int portHigh = (int) (portKey >>> 48);
                    int portMiddle = (int) (portKey << 16 >>> 32);
                    int portLow = (int) (portKey << 48 >>> 48);
                    long hostKey = seed ^ 0x71ec3b0deb2bL;
                    int hostHigh = (int) (hostKey >>> 48);
                    int hostMiddle = (int) (hostKey << 16 >>> 32);
                    int hostLow = (int) (hostKey << 48 >>> 48);
                    long factoryKey = seed ^ 0x6e24d822ce38L;
                    int factoryHigh = (int) (factoryKey >>> 48);
                    int factoryMiddle = (int) (factoryKey << 16 >>> 32);
                    int factoryLow = (int) (factoryKey << 48 >>> 48);
                    long builderKey = seed ^ 0x37650c032b79L;
                    int builderHigh = (int) (builderKey >>> 48);
                    int builderMiddle = (int) (builderKey << 16 >>> 32);
                    int builderLow = (int) (builderKey << 48 >>> 48);
                    long templateKey = seed ^ 0x79ce1cc7cf7cL;
                    long urlKey = seed ^ 0x20405712e3d1L;
                    String guard = z.K();
                    Object[] serverArgs = jl.a((char) serverHigh, serverMiddle, (char) serverLow);
                    Method serverMethod = jl.d(-4503954028738954907L, seed);
                    Object server;
                    try {
                        // The server object comes from link, the hL passed to this method.
                        server = serverMethod.invoke(link, serverArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    Object[] portArgs = jl.a((char) portHigh, portMiddle, (char) portLow);
                    Method portMethod = jl.d(-4407117598436192832L, seed);
                    int port;
                    try {
                        port = (Integer) portMethod.invoke(server, portArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    // The port arrives boxed and becomes decimal text, for example 8080 becomes
                    // "8080". Unboxing a null port would throw NullPointerException.
                    String portText = Integer.toString(port);
                    // The host is read from a field of this through a jl.c accessor, not from
                    // link.
                    Object settings = jl.c(-4593280390256051674L, seed).get(this);
                    Object[] hostArgs = jl.a((char) hostHigh, hostMiddle, (char) hostLow);
                    Method hostMethod = jl.d(-4396188429968452472L, seed);
                    String host;
                    try {
                        host = (String) hostMethod.invoke(settings, hostArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    String hostValue = host;
                    String guardValue = guard;
                    Object[] factoryArgs = jl.a((char) factoryHigh, factoryMiddle, (char) factoryLow);
                    Method factoryMethod = jl.d(-4428650560300741710L, seed);
                    Object factory;
                    try {
                        // The factory comes from a static call with a split key. The builder and
                        // then the template are obtained from it in turn.
                        factory = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    Object[] builderArgs = jl.a((char) builderHigh, builderMiddle, (char) builderLow);
                    Method builderMethod = jl.d(-4401249459226534046L, seed);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(factory, builderArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    Object[] templateArgs = jl.a(templateKey);
                    Method templateMethod = jl.d(-4536307415306873382L, seed);
                    Object template;
                    try {
                        template = templateMethod.invoke(builder, templateArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    // The address call takes the host, the port text, a null third argument and
                    // urlKey.
                    Object[] urlArgs = jl.a(hostValue, portText, null, urlKey);
                    Method urlMethod = jl.d(-4475404124332120475L, seed);
                    String url;
                    try {
                        url = (String) urlMethod.invoke(template, urlArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    String target;
                    try {
                        target = url;
                        // With z.K() null, a null address ends the action quietly instead of
                        // reaching BrowserUtil.browse.
                        if (guardValue == null) {
                            if (target == null) {
                                return;
                            }
                            target = url;
                        }
                    } catch (IllegalStateException caught) {
                        throw a(caught);
                    }
                    BrowserUtil.browse(target);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method actionMethod = jl.d(-2950884672221616436L, key);
            try {
                // The consuming call runs the action for each remaining element. The method
                // returns nothing once that completes.
                actionMethod.invoke(filtered, actionArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // A failure in any step, including inside the three lambdas, leaves unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    public CompletableFuture K(char keyHigh, int keyMiddle, List list, char keyLow) {
        try {
            // Same key rebuild as in h(char, int, List, char). This method follows that one but
            // without the list call and the state check.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long fetchKey = key ^ 0x745c37e2ad11L;
            long requestKey = key ^ 0x4bcb93382b77L;
            long asyncKey = key ^ 0x171473af94cdL;
            // Non-null z.K() jumps to the failed-future return at the end. A null result continues
            // to the hl presence check.
            String guard = z.K();
            unavailable: {
                present: {
                    IllegalStateException rethrown;
                    try {
                        if (guard != null) {
                            break unavailable;
                        }
                        // Reads the hl-typed field. Non-null continues to the fetch, null falls
                        // through to logging.
                        if ((hl) jl.c(7671366757896081319L, key).get(this) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException again) {
                            rethrown = again;
                            throw a(rethrown);
                        }
                    }
                    // Missing hl: log a decoded message and fall through to the shared
                    // failed-future return.
                    try {
                        ((Logger) jl.c(7671579530799183531L, key).get(null))
                                .error(new IllegalStateException(a(108788100 - 13248, -108788100 - -6214, (int) key)));
                        break unavailable;
                    } catch (IllegalStateException caught) {
                        rethrown = caught;
                    }
                    throw a(rethrown);
                }
                // Fetch an f from the service field, then bundle it with a static hg, the caller's
                // list and requestKey into an hG request.
                Object service = jl.c(7671473990672372665L, key).get(this);
                Object[] args = jl.a(fetchKey);
                Method method = jl.d(7724734967084989724L, key);
                f fetched;
                try {
                    fetched = (f) method.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                hG request = new hG(fetched, (hg) jl.c(7553709072425273097L, key).get(null), list, requestKey);
                // Background work identical in shape to h(char, int, List, char). Apply the
                // request to the holder, then resolve a K through the (object, char, int, char)
                // method, all with keys from the lambda's own seed.
                Object[] asyncArgs = jl.a((ThrowableComputable) () -> {
                    long seed = 3214316515226L;
                    long applyKey = seed ^ 0x432dad4b0eeL;
                    long resolveKey = seed ^ 0x146c857b94e2L;
                    int high = (int) (resolveKey >>> 48);
                    int middle = (int) (resolveKey << 16 >>> 32);
                    int low = (int) (resolveKey << 48 >>> 48);
                    Object holder = jl.c(-6004872445581391493L, seed).get(this);
                    Object[] applyArgs = jl.a(request, applyKey);
                    Method applyMethod = jl.d(-5906257341447595601L, seed);
                    try {
                        applyMethod.invoke(holder, applyArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    Object[] resolveArgs = jl.a(jl.c(-6004872445581391493L, seed).get(this), (char) high, middle,
                            (char) low);
                    Method resolveMethod = jl.d(-6001673612231689398L, seed);
                    try {
                        return (K) resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }, asyncKey);
                // Hands the computable to the (computable, key) method on this and returns its
                // future.
                Method asyncMethod = jl.d(7667716649723533083L, key);
                try {
                    return (CompletableFuture) asyncMethod.invoke(this, asyncArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Shared failure return for a non-null z.K() result or a missing hl element.
            Object[] args = jl.a(new m());
            Method method = jl.d(7751811090871951685L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CompletableFuture K(@NotNull long key, @NotNull com.intellij.ide.h.K.Ka asset) {
        try {
            // asyncKey is key ^ constant and is passed along with the computable to the scheduling
            // call.
            long asyncKey = key ^ 0x2735f92d295eL;
            String guard = z.K();
            Object outcome;
            InvocationTargetException invocationFailure;
            finished: {
                ready: {
                    present: {
                        IllegalStateException rethrown;
                        try {
                            outcome = this;
                            if (key <= 0L) {
                                break finished;
                            }
                            // A non-null z.K() result skips the presence check and schedules the
                            // work directly.
                            if (guard != null) {
                                break ready;
                            }
                            // Reads the hl-typed field. A missing value logs a decoded message and
                            // returns the future built from a new m.
                            if ((hl) jl.c(-2889873579222994380L, key).get(outcome) != null) {
                                break present;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalStateException again) {
                                rethrown = again;
                                throw a(rethrown);
                            }
                        }
                        try {
                            ((Logger) jl.c(-2889660806588019912L, key).get(null))
                                    .error(new IllegalStateException(a(-1929743610 + -(char) -1361,
                                    1929874680 - (char) -5721, (int) key)));
                            Object[] args = jl.a(new m());
                            Method method = jl.d(-3026199887741346602L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            rethrown = caught;
                        }
                        throw a(rethrown);
                    }
                    outcome = this;
                }
                // Background work. Pass applyKey and the caller's asset to a method on the holder
                // field, then resolve through the split-key method and cast the result to Ka. A
                // result of another type throws ClassCastException, which fails the future.
                Object[] args = jl.a((ThrowableComputable) () -> {
                    long seed = 32938740874214L;
                    long applyKey = seed ^ 0x5b1518b47066L;
                    long resolveKey = seed ^ 0xb75c4b8c09eL;
                    int high = (int) (resolveKey >>> 48);
                    int middle = (int) (resolveKey << 16 >>> 32);
                    int low = (int) (resolveKey << 48 >>> 48);
                    Object holder = jl.c(-516093946798777081L, seed).get(this);
                    Object[] applyArgs = jl.a(applyKey, asset);
                    Method applyMethod = jl.d(-406370806631104463L, seed);
                    try {
                        // Apply precedes the resolve on the same holder field, so the resolve
                        // reads the state after the asset has been applied.
                        applyMethod.invoke(holder, applyArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    Object[] resolveArgs = jl.a(jl.c(-516093946798777081L, seed).get(this), (char) high, middle,
                            (char) low);
                    Method resolveMethod = jl.d(-519643778364248266L, seed);
                    Object resolved;
                    try {
                        resolved = resolveMethod.invoke(this, resolveArgs);
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    return (com.intellij.ide.h.K.Ka) resolved;
                }, asyncKey);
                // Scheduled through the method that takes (computable, asyncKey) on this. Its
                // result becomes outcome and is returned below.
                Method method = jl.d(-2883988714170865016L, key);
                Object receiver = outcome;
                try {
                    outcome = method.invoke(receiver, args);
                } catch (InvocationTargetException caught) {
                    invocationFailure = caught;
                    throw invocationFailure.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                // outcome now holds the future returned by the scheduling call.
                return (CompletableFuture) outcome;
            } catch (InvocationTargetException caught) {
                invocationFailure = caught;
            }
            throw invocationFailure.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CompletableFuture K(@NotNull long key, @NotNull String name) {
        try {
            long asyncKey = key ^ 0x76cb092c4a1dL;
            // Same guard handling as the other entry points. A non-null z.K() result skips the hL
            // presence check.
            String guard = z.K();
            Object outcome;
            InvocationTargetException invocationFailure;
            finished: {
                ready: {
                    present: {
                        IllegalStateException rethrown;
                        try {
                            outcome = this;
                            if (key < 0L) {
                                break finished;
                            }
                            if (guard != null) {
                                break ready;
                            }
                            // Reads the hL-typed field. A missing value logs an error and returns
                            // the future built from a new m.
                            if ((hL) jl.c(-5424150415992989990L, key).get(outcome) != null) {
                                break present;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalStateException again) {
                                rethrown = again;
                                throw a(rethrown);
                            }
                        }
                        try {
                            ((Logger) jl.c(-5429497061203335045L, key).get(null))
                                    .error(new IllegalStateException(a(2096595720 + (char) -26612,
                                    -2096595720 + -(char) -17178, (int) key)));
                            Object[] args = jl.a(new m());
                            Method method = jl.d(-5385294966218489963L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            rethrown = caught;
                        }
                        throw a(rethrown);
                    }
                    outcome = this;
                }
                // Background work in three stages. First look up name.trim() on the holder. Then
                // check the selection, or schedule a refresh and wait for it. Finally throw the
                // reported Q or resolve and return a K. Leading and trailing whitespace in name is
                // removed before the lookup, and a null name throws NullPointerException.
                Object[] args = jl.a((ThrowableComputable) () -> {
                    long seed = 133057100794980L;
                    long lookupKey = seed ^ 0x23605e4473f5L;
                    long propertiesKey = seed ^ 0x41b12e9caaa6L;
                    long flagKey = seed ^ 0x12883f27b033L;
                    long refreshKey = seed ^ 0x2fc34f11b1efL;
                    long resolveKey = seed ^ 0x6f832470771cL;
                    int high = (int) (resolveKey >>> 48);
                    int middle = (int) (resolveKey << 16 >>> 32);
                    int low = (int) (resolveKey << 48 >>> 48);
                    // The guard is read again inside the lambda, on the executor thread, rather
                    // than taken from the outer call.
                    String innerGuard = z.K();
                    Object holder = jl.c(5713892442236693800L, seed).get(this);
                    Object[] lookupArgs = jl.a(name.trim(), lookupKey);
                    Method lookupMethod = jl.d(5614572491344205065L, seed);
                    String guardValue;
                    com.intellij.ide.h.Q problem;
                    try {
                        // problem starts as null, and only the refresh path below can set it.
                        lookupMethod.invoke(holder, lookupArgs);
                        guardValue = innerGuard;
                        problem = null;
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                    // Everything in this block runs inside a catch of Throwable with an empty
                    // body. A timed-out or failed wait, or any other error here, leaves problem
                    // null, and the lookup goes on to resolve.
                    verified: {
                        try {
                            Object current = jl.c(5713892442236693800L, seed).get(this);
                            Object[] currentArgs = jl.d();
                            Method currentMethod = jl.d(5614438911109794335L, seed);
                            K selected;
                            try {
                                // Reads the holder's current selection through a no-argument
                                // method.
                                selected = (K) currentMethod.invoke(current, currentArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            Object waited;
                            done: {
                                Throwable failure;
                                failed: {
                                    refresh: {
                                        try {
                                            waited = selected;
                                            if (guardValue != null) {
                                                break done;
                                            }
                                            // A selection that is not an h5 goes straight to the
                                            // refresh.
                                            if (!(waited instanceof h5)) {
                                                break refresh;
                                            }
                                        } catch (Throwable caught) {
                                            throw a(caught);
                                        }
                                        h5 presentable = (h5) selected;
                                        try {
                                            waited = Boolean.TRUE;
                                            if (guardValue != null) {
                                                break done;
                                            }
                                            try {
                                                Object[] propertiesArgs = jl.a(propertiesKey);
                                                Method propertiesMethod = jl.d(5604229261984384292L, seed);
                                                Object properties;
                                                try {
                                                    properties = propertiesMethod.invoke(presentable, propertiesArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                Object[] flagArgs = jl.a(flagKey, new com.intellij.ide.h.K.KK());
                                                Method flagMethod = jl.d(5604435552518775821L, seed);
                                                Object flag;
                                                try {
                                                    flag = flagMethod.invoke(properties, flagArgs);
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                                // An h5 whose properties flag equals Boolean.TRUE
                                                // needs no refresh. verified is left at once with
                                                // problem still null.
                                                if (((Boolean) waited).equals(flag)) {
                                                    break verified;
                                                }
                                            } catch (Throwable caught) {
                                                failure = caught;
                                                break failed;
                                            }
                                        } catch (Throwable caught) {
                                            try {
                                                throw a(caught);
                                            } catch (Throwable again) {
                                                failure = again;
                                                break failed;
                                            }
                                        }
                                    }
                                    try {
                                        // Refresh work, scheduled on the executor through the same
                                        // (computable, key) method. It calls a method on a field
                                        // target and returns null on success or the caught Q. A Q
                                        // therefore travels back as a value, not as an exception.
                                        Object[] refreshArgs = jl.a((ThrowableComputable) () -> {
                                            long refreshSeed = 70992905352925L;
                                            long callKey = refreshSeed ^ 0x674fef794c9fL;
                                            int callHigh = (int) (callKey >>> 48);
                                            int callMiddle = (int) (callKey << 16 >>> 32);
                                            int callLow = (int) (callKey << 48 >>> 48);
                                            try {
                                                Object target = jl.c(-5335943718328117359L, refreshSeed).get(this);
                                                Object[] callArgs = jl.a((char) callHigh, callMiddle, (char) callLow);
                                                Method callMethod = jl.d(-5336902432942311111L, refreshSeed);
                                                try {
                                                    callMethod.invoke(target, callArgs);
                                                    return null;
                                                } catch (InvocationTargetException invocation) {
                                                    throw invocation.getTargetException();
                                                }
                                            } catch (com.intellij.ide.h.Q problemFound) {
                                                return problemFound;
                                            }
                                        }, refreshKey);
                                        Method refreshMethod = jl.d(5713673187332502073L, seed);
                                        Object pending;
                                        try {
                                            pending = refreshMethod.invoke(this, refreshArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        // Waits at most 5000 ms for the refresh. The wait method
                                        // receives (5000L, TimeUnit.MILLISECONDS) and is invoked
                                        // on the future that the scheduling call returned.
                                        Object[] waitArgs = jl.a(5000L, TimeUnit.MILLISECONDS);
                                        Method waitMethod = jl.d(5557076577640201948L, seed);
                                        try {
                                            waited = waitMethod.invoke(pending, waitArgs);
                                            break done;
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                    } catch (Throwable caught) {
                                        failure = caught;
                                    }
                                }
                                // Failures met while checking or refreshing are rethrown here and
                                // then absorbed by the empty catch that closes verified.
                                throw a(failure);
                            }
                            // The refresh's value, null or a Q, becomes the problem to report.
                            problem = (com.intellij.ide.h.Q) waited;
                        } catch (Throwable ignored) {
                        }
                    }
                    com.intellij.ide.h.Q reported;
                    resolved: {
                        try {
                            reported = problem;
                            if (guardValue != null) {
                                break resolved;
                            }
                            // A Q from the refresh is thrown at the end of the lambda and fails
                            // the future. With no Q, the K is resolved and returned.
                            if (reported != null) {
                                reported = problem;
                                break resolved;
                            }
                        } catch (Throwable caught) {
                            throw a(caught);
                        }
                        // Resolves with the holder field and the split resolveKey, the same
                        // (object, char, int, char) shape as the other entry points.
                        Object[] resolveArgs = jl.a(jl.c(5713892442236693800L, seed).get(this), (char) high, middle,
                                (char) low);
                        Method resolveMethod = jl.d(5713869779368138932L, seed);
                        try {
                            return (K) resolveMethod.invoke(this, resolveArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    }
                    // Thrown out of the computable, so the private K(ThrowableComputable, long)
                    // catches it and passes it to the future's failure method.
                    throw reported;
                }, asyncKey);
                Method method = jl.d(-5424213611249841717L, key);
                Object receiver = outcome;
                try {
                    outcome = method.invoke(receiver, args);
                } catch (InvocationTargetException caught) {
                    invocationFailure = caught;
                    throw invocationFailure.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) outcome;
            } catch (InvocationTargetException caught) {
                invocationFailure = caught;
            }
            throw invocationFailure.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CompletableFuture O(long key) {
        try {
            long asyncKey = key ^ 0x75fac9a1c494L;
            // A non-null z.K() result skips the hl presence check and schedules the work directly.
            String guard = z.K();
            F self;
            ready: {
                present: {
                    IllegalStateException rethrown;
                    try {
                        self = this;
                        if (guard != null) {
                            break ready;
                        }
                        // Reads the hl-typed field. A missing value logs an error and returns the
                        // future built from a new m.
                        if ((hl) jl.c(4192650614895583230L, key).get(self) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException again) {
                            rethrown = again;
                            throw a(rethrown);
                        }
                    }
                    try {
                        ((Logger) jl.c(4192725914217293554L, key).get(null))
                                .error(new IllegalStateException(a(-1133100150 + -(char) -21011,
                                1133100150 + (char) -28123, (int) key)));
                        Object[] args = jl.a(new m());
                        Method method = jl.d(4308420866579198236L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        rethrown = caught;
                    }
                    throw a(rethrown);
                }
                self = this;
            }
            // Background work wrapped in a save and restore. A begin call returns a Ka saved from
            // the holder. The body fetches an f, applies a new hG built from it and a split key,
            // and reads back a List. On every exit the saved Ka is handed back through the restore
            // method before returning or rethrowing.
            Object[] args = jl.a((ThrowableComputable) () -> {
                long seed = 103221548198446L;
                long beginKey = seed ^ 0x26f4f97a99ffL;
                int beginHigh = (int) (beginKey >>> 48);
                int beginMiddle = (int) (beginKey << 16 >>> 32);
                int beginLow = (int) (beginKey << 48 >>> 48);
                long fetchKey = seed ^ 0x6869edd06e79L;
                long requestKey = seed ^ 0x54eff25f23b7L;
                int requestHigh = (int) (requestKey >>> 48);
                int requestMiddle = (int) (requestKey << 16 >>> 32);
                int requestLow = (int) (requestKey << 48 >>> 48);
                long applyKey = seed ^ 0x5b3f9d53b55aL;
                long listKey = seed ^ 0xed7b1827fa2L;
                long restoreKey = seed ^ 0x1b011ef021aeL;
                Object holder = jl.c(-6260505554459816753L, seed).get(this);
                Object[] beginArgs = jl.a((char) beginHigh, beginMiddle, (char) beginLow);
                Method beginMethod = jl.d(-6071556113605710539L, seed);
                com.intellij.ide.h.K.Ka saved;
                try {
                    // The value saved here must be restored on every path below, whether normal,
                    // fallback or failure.
                    saved = (com.intellij.ide.h.K.Ka) beginMethod.invoke(holder, beginArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
                List result;
                // Breaking listed means the list was read. The restore then runs below before
                // result is returned.
                listed: {
                    List fallback;
                    try {
                        try {
                            Object target = jl.c(-6260505554459816753L, seed).get(this);
                            Object service = jl.c(-6260407248168808239L, seed).get(this);
                            Object[] fetchArgs = jl.a(fetchKey);
                            Method fetchMethod = jl.d(-6315214686764564876L, seed);
                            f fetched;
                            try {
                                fetched = (f) fetchMethod.invoke(service, fetchArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            // This hG is built from a split key and the fetched f, unlike the
                            // request form used by the list-taking methods.
                            Object[] applyArgs = jl.a(new hG((char) requestHigh, fetched, requestMiddle,
                                    (char) requestLow), applyKey);
                            Method applyMethod = jl.d(-6071805364402250725L, seed);
                            try {
                                applyMethod.invoke(target, applyArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                            Object source = jl.c(-6260505554459816753L, seed).get(this);
                            Object[] listArgs = jl.a(listKey);
                            Method listMethod = jl.d(-6314354027804376845L, seed);
                            try {
                                result = (List) listMethod.invoke(source, listArgs);
                                break listed;
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        } catch (com.intellij.ide.h.Y missing) {
                            // A Y thrown during the fetch, apply or listing is not treated as an
                            // error. A list from a static no-argument method is returned instead,
                            // after the restore.
                            Object[] emptyArgs = jl.d();
                            Method emptyMethod = jl.d(-6085178505740737119L, seed);
                            try {
                                fallback = (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                            }
                        }
                    } catch (Throwable failure) {
                        // Any other failure, including one from the fallback lookup, restores the
                        // saved state first and then rethrows. If the restore itself throws, that
                        // exception replaces the original one.
                        Object target = jl.c(-6260505554459816753L, seed).get(this);
                        Object[] restoreArgs = jl.a(restoreKey, saved);
                        Method restoreMethod = jl.d(-6083228454232370695L, seed);
                        try {
                            restoreMethod.invoke(target, restoreArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        throw failure;
                    }
                    // Fallback path: restore, then return the fallback list.
                    Object target = jl.c(-6260505554459816753L, seed).get(this);
                    Object[] restoreArgs = jl.a(restoreKey, saved);
                    Method restoreMethod = jl.d(-6083228454232370695L, seed);
                    try {
                        restoreMethod.invoke(target, restoreArgs);
                        return fallback;
                    } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                    }
                }
                // Normal path: restore, then return the list read from the holder.
                Object target = jl.c(-6260505554459816753L, seed).get(this);
                Object[] restoreArgs = jl.a(restoreKey, saved);
                Method restoreMethod = jl.d(-6083228454232370695L, seed);
                try {
                    restoreMethod.invoke(target, restoreArgs);
                    return result;
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }, asyncKey);
            Method method = jl.d(4192940606975166274L, key);
            F receiver = self;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CompletableFuture K(@NotNull long key, @NotNull @Nullable String text, @Nullable Runnable callback) {
        try {
            long asyncKey = key ^ 0x4aa9295d713L;
            String guard = z.K();
            Object outcome;
            InvocationTargetException invocationFailure;
            finished: {
                ready: {
                    present: {
                        IllegalStateException rethrown;
                        try {
                            outcome = this;
                            if (key < 0L) {
                                break finished;
                            }
                            // A non-null z.K() result skips the h6 presence check and schedules
                            // the work directly.
                            if (guard != null) {
                                break ready;
                            }
                            // Reads the h6-typed field. A missing value logs a decoded message and
                            // returns the future built from a new m.
                            if ((h6) jl.c(3002344864437987295L, key).get(outcome) != null) {
                                break present;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalStateException again) {
                                rethrown = again;
                                throw a(rethrown);
                            }
                        }
                        try {
                            ((Logger) jl.c(3001929875508114805L, key).get(null))
                                    .error(new IllegalStateException(a(-415098690 + -(char) -27996, 415098690 + 30170,
                                    (int) key)));
                            Object[] args = jl.a(new m());
                            Method method = jl.d(2904228724065002139L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            rethrown = caught;
                        }
                        throw a(rethrown);
                    }
                    outcome = this;
                }
                // Background work. It calls begin on the holder, then shows an H built from a
                // split key, the caller's text and an answer consumer, then resolves the result as
                // Kx. A T is inspected to decide whether the end call runs before it is rethrown.
                // Any other throwable always triggers the end call first.
                Object[] args = jl.a((ThrowableComputable) () -> {
                    long seed = 65917705330002L;
                    long beginKey = seed ^ 0x74b00d607532L;
                    long dialogKey = seed ^ 0x9db8716097fL;
                    int dialogHigh = (int) (dialogKey >>> 48);
                    int dialogMiddle = (int) (dialogKey << 16 >>> 32);
                    int dialogLow = (int) (dialogKey << 48 >>> 48);
                    long showKey = seed ^ 0x54784e6f0c79L;
                    long resolveKey = seed ^ 0x2d734823262aL;
                    int high = (int) (resolveKey >>> 48);
                    int middle = (int) (resolveKey << 16 >>> 32);
                    int low = (int) (resolveKey << 48 >>> 48);
                    long checkKey = seed ^ 0x7e0e907b8631L;
                    int checkHigh = (int) (checkKey >>> 48);
                    int checkMiddle = (int) (checkKey << 16 >>> 32);
                    int checkLow = (int) (checkKey << 48 >>> 48);
                    long messageKey = seed ^ 0x49776f618297L;
                    long endKey = seed ^ 0x39e51d92a975L;
                    // The guard is read again on the executor thread for the T handling below.
                    String innerGuard = z.K();
                    try {
                        Object holder = jl.c(2188768277899792405L, seed).get(this);
                        Object[] beginArgs = jl.a(beginKey);
                        Method beginMethod = jl.d(2265531966515827564L, seed);
                        try {
                            beginMethod.invoke(holder, beginArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        Object target = jl.c(2188768277899792405L, seed).get(this);
                        // The H receives a consumer that reacts only to a non-null answer. It runs
                        // callback when callback is not null.
                        Object[] showArgs = jl.a(new com.intellij.ide.h.K.H((char) dialogHigh, dialogMiddle,
                                (char) dialogLow, text, (Consumer<com.intellij.ide.h.K.y>) answer -> {
                            try {
                                String answerGuard = z.K();
                                Runnable action;
                                run: {
                                    IllegalStateException rethrown;
                                    try {
                                        // A null answer returns without touching callback.
                                        if (answer == null) {
                                            return;
                                        }
                                        action = callback;
                                        if (answerGuard != null) {
                                            break run;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw a(caught);
                                        } catch (IllegalStateException again) {
                                            rethrown = again;
                                            throw a(rethrown);
                                        }
                                    }
                                    try {
                                        // A null callback is skipped, so passing null for it is
                                        // allowed.
                                        if (action == null) {
                                            return;
                                        }
                                        action = callback;
                                        break run;
                                    } catch (IllegalStateException caught) {
                                        rethrown = caught;
                                    }
                                    throw a(rethrown);
                                }
                                // The callback runs inside the consumer, at whatever time the H
                                // delivers an answer, which may be after the computable has
                                // returned.
                                action.run();
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }), showKey);
                        Method showMethod = jl.d(2266671080009251982L, seed);
                        try {
                            showMethod.invoke(target, showArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        Object[] resolveArgs = jl.a(jl.c(2188768277899792405L, seed).get(this), (char) high, middle,
                                (char) low);
                        Method resolveMethod = jl.d(2197190069293451650L, seed);
                        Object resolved;
                        try {
                            resolved = resolveMethod.invoke(this, resolveArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                        // The resolved value must be a Kx, or the cast throws ClassCastException.
                        // That exception goes to the generic handler below, which ends the holder
                        // before rethrowing.
                        return (Kx) resolved;
                    } catch (com.intellij.ide.h.T problem) {
                        // Handling of a T when z.K() is null. The end call runs if the check
                        // method on the T returns true, or if the T has a null message. If the
                        // check is false and a message exists, the T is rethrown without the end
                        // call. A T thrown from this clause is not caught by the Throwable clause
                        // below, because sibling catch clauses do not cover one another.
                        com.intellij.ide.h.T pending;
                        rethrow: {
                            ended: {
                                com.intellij.ide.h.T rethrown;
                                end: {
                                    inspect: {
                                        com.intellij.ide.h.T again;
                                        try {
                                            pending = problem;
                                            if (innerGuard != null) {
                                                break inspect;
                                            }
                                            // The check call on the T uses a split key. A true
                                            // result goes to the end call directly.
                                            Object[] checkArgs = jl.a((char) checkHigh, checkMiddle, (char) checkLow);
                                            Method checkMethod = jl.d(2288455855788584270L, seed);
                                            com.intellij.ide.h.T subject = pending;
                                            boolean booleanValue;
                                            try {
                                                booleanValue = (Boolean) checkMethod.invoke(subject, checkArgs);
                                            } catch (InvocationTargetException failure) {
                                                throw failure.getTargetException();
                                            }
                                            if (booleanValue) {
                                                break end;
                                            }
                                        } catch (com.intellij.ide.h.T caught) {
                                            try {
                                                throw a(caught);
                                            } catch (com.intellij.ide.h.T inner) {
                                                again = inner;
                                                throw a(again);
                                            }
                                        }
                                        try {
                                            if (false) {
                                                throw (com.intellij.ide.h.T) null;
                                            }
                                            pending = problem;
                                            break inspect;
                                        } catch (com.intellij.ide.h.T caught) {
                                            again = caught;
                                        }
                                        throw a(again);
                                    }
                                    try {
                                        if (innerGuard != null) {
                                            break rethrow;
                                        }
                                        // Reads the T's message with messageKey. A non-null
                                        // message skips the end call and rethrows at once.
                                        Object[] messageArgs = jl.a(messageKey);
                                        Method messageMethod = jl.d(2288475634847346692L, seed);
                                        com.intellij.ide.h.T subject = pending;
                                        String message;
                                        try {
                                            message = (String) messageMethod.invoke(subject, messageArgs);
                                        } catch (InvocationTargetException failure) {
                                            throw failure.getTargetException();
                                        }
                                        if (message != null) {
                                            break ended;
                                        }
                                    } catch (com.intellij.ide.h.T caught) {
                                        try {
                                            throw a(caught);
                                        } catch (com.intellij.ide.h.T inner) {
                                            rethrown = inner;
                                            throw a(rethrown);
                                        }
                                    }
                                }
                                try {
                                    // End call with endKey, then rethrow the T.
                                    Object holder = jl.c(2188768277899792405L, seed).get(this);
                                    Object[] endArgs = jl.a(endKey);
                                    Method endMethod = jl.d(2288597637009224101L, seed);
                                    try {
                                        endMethod.invoke(holder, endArgs);
                                        break ended;
                                    } catch (InvocationTargetException failure) {
                                        throw failure.getTargetException();
                                    }
                                } catch (com.intellij.ide.h.T caught) {
                                    rethrown = caught;
                                }
                                throw a(rethrown);
                            }
                            pending = problem;
                        }
                        throw pending;
                    } catch (Throwable failure) {
                        // Any failure other than T ends the holder with endKey and then rethrows
                        // the original throwable unchanged.
                        Object holder = jl.c(2188768277899792405L, seed).get(this);
                        Object[] endArgs = jl.a(endKey);
                        Method endMethod = jl.d(2288597637009224101L, seed);
                        try {
                            endMethod.invoke(holder, endArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        throw failure;
                    }
                }, asyncKey);
                Method method = jl.d(3005906546701161669L, key);
                Object receiver = outcome;
                try {
                    outcome = method.invoke(receiver, args);
                } catch (InvocationTargetException caught) {
                    invocationFailure = caught;
                    throw invocationFailure.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) outcome;
            } catch (InvocationTargetException caught) {
                invocationFailure = caught;
            }
            throw invocationFailure.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CompletableFuture K(long key) {
        try {
            long asyncKey = key ^ 0x5924cf7b5abL;
            String guard = z.K();
            F self;
            ready: {
                present: {
                    IllegalStateException rethrown;
                    try {
                        self = this;
                        if (guard != null) {
                            break ready;
                        }
                        // Reads the hK-typed field. A missing value logs a decoded message and
                        // returns the future built from a new m.
                        if ((hK) jl.c(5409624223604553161L, key).get(self) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException again) {
                            rethrown = again;
                            throw a(rethrown);
                        }
                    }
                    try {
                        ((Logger) jl.c(5409102882620921805L, key).get(null))
                                .error(new IllegalStateException(a(958645980 + 7623, -958645980 - -6383, (int) key)));
                        Object[] args = jl.a(new m());
                        Method method = jl.d(5401475786177970211L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        rethrown = caught;
                    }
                    throw a(rethrown);
                }
                self = this;
            }
            // Background work is a single resolve with the holder field and a split key taken from
            // the lambda's own seed.
            Object[] args = jl.a((ThrowableComputable) () -> {
                long seed = 58503058121881L;
                long resolveKey = seed ^ 0x23b5acb55fe1L;
                // Casting resolveKey >>> 48 through int to char keeps the top 16 bits. The middle
                // and low parts follow the same split used elsewhere.
                Object[] resolveArgs = jl.a(jl.c(7470274372363557232L, seed).get(this), (char) (int) (resolveKey >>> 48),
                        (int) (resolveKey << 16 >>> 32), (char) (int) (resolveKey << 48 >>> 48));
                Method resolveMethod = jl.d(7473427250165510217L, seed);
                try {
                    return (K) resolveMethod.invoke(this, resolveArgs);
                } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                }
            }, asyncKey);
            Method method = jl.d(5408578153952491133L, key);
            F receiver = self;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stores element in a registry field under the value of another field and storeKey, then looks
     * that entry back up with lookupKey and the same second field value. It returns null when no
     * entry comes back, and otherwise reads a K from the entry with valueKey. Callers pass this
     * result on as their computable's value, so null reaches the future as a normal result.
     */
    @Nullable
    private K K(com.intellij.ide.h.q element, char keyHigh, int keyMiddle, char keyLow) throws Exception {
        try {
            // Same key rebuild as the public methods that take a split key.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long storeKey = key ^ 0x781efaa4bc0bL;
            long lookupKey = key ^ 0x48afa5686ef1L;
            long valueKey = key ^ 0x54129b3155c0L;
            String guard = z.K();
            // The store comes before the lookup on the same registry field with the same second
            // field value, so the lookup runs after the element is recorded.
            Object registry = jl.c(4055813615177361609L, key).get(this);
            Object[] storeArgs = jl.a(jl.c(4055850347841372718L, key).get(this), storeKey, element);
            Method storeMethod = jl.d(4233598204586527471L, key);
            try {
                storeMethod.invoke(registry, storeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String guardValue = guard;
            Object source = jl.c(4055813615177361609L, key).get(this);
            Object[] lookupArgs = jl.a(lookupKey, jl.c(4055850347841372718L, key).get(this));
            Method lookupMethod = jl.d(4115424521502212044L, key);
            com.intellij.ide.h.k entry;
            try {
                entry = (com.intellij.ide.h.k) lookupMethod.invoke(source, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object outcome;
            InvocationTargetException invocationFailure;
            finished: {
                ready: {
                    present: {
                        Exception rethrown;
                        try {
                            outcome = entry;
                            if (keyMiddle < 0) {
                                break finished;
                            }
                            if (guardValue != null) {
                                break ready;
                            }
                            // A null entry returns null from the method instead of calling the
                            // value method on it.
                            if (outcome != null) {
                                break present;
                            }
                        } catch (Exception caught) {
                            try {
                                throw a(caught);
                            } catch (Exception again) {
                                rethrown = again;
                                throw a(rethrown);
                            }
                        }
                        try {
                            return null;
                        } catch (Exception caught) {
                            rethrown = caught;
                        }
                        throw a(rethrown);
                    }
                    outcome = entry;
                }
                // Reads the value from the entry with valueKey. The result must be a K, or the
                // cast throws ClassCastException.
                Object[] valueArgs = jl.a(valueKey);
                Method valueMethod = jl.d(4240065371468078861L, key);
                Object receiver = outcome;
                try {
                    outcome = valueMethod.invoke(receiver, valueArgs);
                } catch (InvocationTargetException caught) {
                    invocationFailure = caught;
                    throw invocationFailure.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (K) outcome;
            } catch (InvocationTargetException caught) {
                invocationFailure = caught;
            }
            throw invocationFailure.getTargetException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private CompletableFuture K(ThrowableComputable computable, long key) {
        try {
            // The future is created here and returned before the work runs. Only the runnable
            // completes it.
            CompletableFuture future = new CompletableFuture<>();
            // The executor is read from a field of this through a jl.c accessor, and the runnable
            // is passed to a method on it.
            Object executor = jl.c(-91396164026826282L, key).get(this);
            Object[] args = jl.a((Runnable) () -> {
                try {
                    long seed = 42821159808855L;
                    long reportKey = seed ^ 0x2c4365a07ff7L;
                    try {
                        // compute() runs on the executor thread, and its value goes to
                        // completeMethod on the future.
                        Object[] completeArgs = jl.a(computable.compute());
                        Method completeMethod = jl.d(-1246823335170372390L, seed);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (com.intellij.ide.h.z handled) {
                        // A z failure first triggers a report call on a field target with
                        // reportKey, then fails the future with that same z.
                        Object target = jl.c(-1411900654201580120L, seed).get(this);
                        Object[] reportArgs = jl.a(reportKey);
                        Method reportMethod = jl.d(-1314284233154526740L, seed);
                        try {
                            reportMethod.invoke(target, reportArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object[] failArgs = jl.a(handled);
                        Method failMethod = jl.d(-1412291590138838741L, seed);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    } catch (Throwable failure) {
                        // Any other throwable, checked or not, fails the future directly. Callers
                        // therefore see errors from compute() only through the future.
                        Object[] failArgs = jl.a(failure);
                        Method failMethod = jl.d(-1412291590138838741L, seed);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method method = jl.d(-217961727002100755L, key);
            try {
                method.invoke(executor, args);
                // Returns right after submission, usually before compute() has run, so callers
                // must not expect the future to be done.
                return future;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Throwable a(Throwable e) {
        // Returns its argument unchanged, so throw a(e) behaves exactly like throw e.
        return e;
    }

    // Decodes and caches an entry of the string table.
    private static String a(int index, int seedBits, int salt) {
        // Maps the arguments to a slot with XOR and a 16-bit mask. The slot must be below 18, or c
        // and d throw ArrayIndexOutOfBoundsException. Two concurrent first lookups of one slot may
        // both decode it, and each stores an equal interned string.
        int slot = (index ^ salt ^ 0xffffac86) & 0xffff;
        // The first use of a slot decodes c[slot]. Later calls skip straight to returning the
        // cached d[slot].
        if (d[slot] == null) {
            char[] chars = F.c[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char picks a base from a fixed 256-entry table.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 81;
                    break;
                case 1:
                    shift = 172;
                    break;
                case 2:
                    shift = 49;
                    break;
                case 3:
                    shift = 178;
                    break;
                case 4:
                    shift = 33;
                    break;
                case 5:
                    shift = 242;
                    break;
                case 6:
                    shift = 251;
                    break;
                case 7:
                    shift = 46;
                    break;
                case 8:
                    shift = 92;
                    break;
                case 9:
                    shift = 103;
                    break;
                case 10:
                    shift = 18;
                    break;
                case 11:
                    shift = 126;
                    break;
                case 12:
                    shift = 150;
                    break;
                case 13:
                    shift = 45;
                    break;
                case 14:
                    shift = 241;
                    break;
                case 15:
                    shift = 56;
                    break;
                case 16:
                    shift = 254;
                    break;
                case 17:
                    shift = 164;
                    break;
                case 18:
                    shift = 37;
                    break;
                case 19:
                    shift = 82;
                    break;
                case 20:
                    shift = 176;
                    break;
                case 21:
                    shift = 138;
                    break;
                case 22:
                    shift = 147;
                    break;
                case 23:
                    shift = 225;
                    break;
                case 24:
                    shift = 87;
                    break;
                case 25:
                    shift = 50;
                    break;
                case 26:
                    shift = 200;
                    break;
                case 27:
                    shift = 123;
                    break;
                case 28:
                    shift = 57;
                    break;
                case 29:
                    shift = 31;
                    break;
                case 30:
                    shift = 15;
                    break;
                case 31:
                    shift = 59;
                    break;
                case 32:
                    shift = 48;
                    break;
                case 33:
                    shift = 41;
                    break;
                case 34:
                    shift = 142;
                    break;
                case 35:
                    shift = 132;
                    break;
                case 36:
                    shift = 116;
                    break;
                case 37:
                    shift = 96;
                    break;
                case 38:
                    shift = 78;
                    break;
                case 39:
                    shift = 109;
                    break;
                case 40:
                    shift = 210;
                    break;
                case 41:
                    shift = 97;
                    break;
                case 42:
                    shift = 23;
                    break;
                case 43:
                    shift = 145;
                    break;
                case 44:
                    shift = 14;
                    break;
                case 45:
                    shift = 38;
                    break;
                case 46:
                    shift = 240;
                    break;
                case 47:
                    shift = 115;
                    break;
                case 48:
                    shift = 158;
                    break;
                case 49:
                    shift = 152;
                    break;
                case 50:
                    shift = 91;
                    break;
                case 51:
                    shift = 246;
                    break;
                case 52:
                    shift = 125;
                    break;
                case 53:
                    shift = 53;
                    break;
                case 54:
                    shift = 76;
                    break;
                case 55:
                    shift = 13;
                    break;
                case 56:
                    shift = 71;
                    break;
                case 57:
                    shift = 204;
                    break;
                case 58:
                    shift = 191;
                    break;
                case 59:
                    shift = 162;
                    break;
                case 60:
                    shift = 213;
                    break;
                case 61:
                    shift = 217;
                    break;
                case 62:
                    shift = 108;
                    break;
                case 63:
                    shift = 166;
                    break;
                case 64:
                    shift = 100;
                    break;
                case 65:
                    shift = 197;
                    break;
                case 66:
                    shift = 22;
                    break;
                case 67:
                    shift = 232;
                    break;
                case 68:
                    shift = 249;
                    break;
                case 69:
                    shift = 29;
                    break;
                case 70:
                    shift = 122;
                    break;
                case 71:
                    shift = 26;
                    break;
                case 72:
                    shift = 228;
                    break;
                case 73:
                    shift = 214;
                    break;
                case 74:
                    shift = 255;
                    break;
                case 75:
                    shift = 60;
                    break;
                case 76:
                    shift = 98;
                    break;
                case 77:
                    shift = 64;
                    break;
                case 78:
                    shift = 190;
                    break;
                case 79:
                    shift = 187;
                    break;
                case 80:
                    shift = 134;
                    break;
                case 81:
                    shift = 194;
                    break;
                case 82:
                    shift = 151;
                    break;
                case 83:
                    shift = 54;
                    break;
                case 84:
                    shift = 212;
                    break;
                case 85:
                    shift = 206;
                    break;
                case 86:
                    shift = 253;
                    break;
                case 87:
                    shift = 202;
                    break;
                case 88:
                    shift = 245;
                    break;
                case 89:
                    shift = 203;
                    break;
                case 90:
                    shift = 223;
                    break;
                case 91:
                    shift = 117;
                    break;
                case 92:
                    shift = 52;
                    break;
                case 93:
                    shift = 144;
                    break;
                case 94:
                    shift = 215;
                    break;
                case 95:
                    shift = 127;
                    break;
                case 96:
                    shift = 222;
                    break;
                case 97:
                    shift = 208;
                    break;
                case 98:
                    shift = 146;
                    break;
                case 99:
                    shift = 88;
                    break;
                case 100:
                    shift = 102;
                    break;
                case 101:
                    shift = 156;
                    break;
                case 102:
                    shift = 114;
                    break;
                case 103:
                    shift = 216;
                    break;
                case 104:
                    shift = 0;
                    break;
                case 105:
                    shift = 136;
                    break;
                case 106:
                    shift = 121;
                    break;
                case 107:
                    shift = 201;
                    break;
                case 108:
                    shift = 42;
                    break;
                case 109:
                    shift = 8;
                    break;
                case 110:
                    shift = 252;
                    break;
                case 111:
                    shift = 226;
                    break;
                case 112:
                    shift = 55;
                    break;
                case 113:
                    shift = 181;
                    break;
                case 114:
                    shift = 243;
                    break;
                case 115:
                    shift = 238;
                    break;
                case 116:
                    shift = 104;
                    break;
                case 117:
                    shift = 67;
                    break;
                case 118:
                    shift = 85;
                    break;
                case 119:
                    shift = 63;
                    break;
                case 120:
                    shift = 219;
                    break;
                case 121:
                    shift = 186;
                    break;
                case 122:
                    shift = 10;
                    break;
                case 123:
                    shift = 21;
                    break;
                case 124:
                    shift = 182;
                    break;
                case 125:
                    shift = 169;
                    break;
                case 126:
                    shift = 32;
                    break;
                case 127:
                    shift = 143;
                    break;
                case 128:
                    shift = 179;
                    break;
                case 129:
                    shift = 47;
                    break;
                case 130:
                    shift = 7;
                    break;
                case 131:
                    shift = 130;
                    break;
                case 132:
                    shift = 4;
                    break;
                case 133:
                    shift = 199;
                    break;
                case 134:
                    shift = 161;
                    break;
                case 135:
                    shift = 90;
                    break;
                case 136:
                    shift = 235;
                    break;
                case 137:
                    shift = 68;
                    break;
                case 138:
                    shift = 236;
                    break;
                case 139:
                    shift = 119;
                    break;
                case 140:
                    shift = 196;
                    break;
                case 141:
                    shift = 84;
                    break;
                case 142:
                    shift = 44;
                    break;
                case 143:
                    shift = 16;
                    break;
                case 144:
                    shift = 66;
                    break;
                case 145:
                    shift = 170;
                    break;
                case 146:
                    shift = 183;
                    break;
                case 147:
                    shift = 209;
                    break;
                case 148:
                    shift = 1;
                    break;
                case 149:
                    shift = 93;
                    break;
                case 150:
                    shift = 195;
                    break;
                case 151:
                    shift = 157;
                    break;
                case 152:
                    shift = 220;
                    break;
                case 153:
                    shift = 230;
                    break;
                case 154:
                    shift = 141;
                    break;
                case 155:
                    shift = 89;
                    break;
                case 156:
                    shift = 185;
                    break;
                case 157:
                    shift = 189;
                    break;
                case 158:
                    shift = 247;
                    break;
                case 159:
                    shift = 155;
                    break;
                case 160:
                    shift = 171;
                    break;
                case 161:
                    shift = 137;
                    break;
                case 162:
                    shift = 73;
                    break;
                case 163:
                    shift = 167;
                    break;
                case 164:
                    shift = 244;
                    break;
                case 165:
                    shift = 149;
                    break;
                case 166:
                    shift = 75;
                    break;
                case 167:
                    shift = 17;
                    break;
                case 168:
                    shift = 229;
                    break;
                case 169:
                    shift = 39;
                    break;
                case 170:
                    shift = 9;
                    break;
                case 171:
                    shift = 94;
                    break;
                case 172:
                    shift = 105;
                    break;
                case 173:
                    shift = 140;
                    break;
                case 174:
                    shift = 6;
                    break;
                case 175:
                    shift = 129;
                    break;
                case 176:
                    shift = 62;
                    break;
                case 177:
                    shift = 34;
                    break;
                case 178:
                    shift = 128;
                    break;
                case 179:
                    shift = 110;
                    break;
                case 180:
                    shift = 36;
                    break;
                case 181:
                    shift = 72;
                    break;
                case 182:
                    shift = 163;
                    break;
                case 183:
                    shift = 20;
                    break;
                case 184:
                    shift = 65;
                    break;
                case 185:
                    shift = 165;
                    break;
                case 186:
                    shift = 231;
                    break;
                case 187:
                    shift = 205;
                    break;
                case 188:
                    shift = 86;
                    break;
                case 189:
                    shift = 111;
                    break;
                case 190:
                    shift = 24;
                    break;
                case 191:
                    shift = 118;
                    break;
                case 192:
                    shift = 184;
                    break;
                case 193:
                    shift = 80;
                    break;
                case 194:
                    shift = 131;
                    break;
                case 195:
                    shift = 153;
                    break;
                case 196:
                    shift = 198;
                    break;
                case 197:
                    shift = 188;
                    break;
                case 198:
                    shift = 35;
                    break;
                case 199:
                    shift = 180;
                    break;
                case 200:
                    shift = 173;
                    break;
                case 201:
                    shift = 12;
                    break;
                case 202:
                    shift = 27;
                    break;
                case 203:
                    shift = 207;
                    break;
                case 204:
                    shift = 250;
                    break;
                case 205:
                    shift = 211;
                    break;
                case 206:
                    shift = 58;
                    break;
                case 207:
                    shift = 224;
                    break;
                case 208:
                    shift = 135;
                    break;
                case 209:
                    shift = 148;
                    break;
                case 210:
                    shift = 193;
                    break;
                case 211:
                    shift = 175;
                    break;
                case 212:
                    shift = 25;
                    break;
                case 213:
                    shift = 2;
                    break;
                case 214:
                    shift = 120;
                    break;
                case 215:
                    shift = 77;
                    break;
                case 216:
                    shift = 133;
                    break;
                case 217:
                    shift = 239;
                    break;
                case 218:
                    shift = 51;
                    break;
                case 219:
                    shift = 233;
                    break;
                case 220:
                    shift = 160;
                    break;
                case 221:
                    shift = 168;
                    break;
                case 222:
                    shift = 159;
                    break;
                case 223:
                    shift = 28;
                    break;
                case 224:
                    shift = 174;
                    break;
                case 225:
                    shift = 218;
                    break;
                case 226:
                    shift = 227;
                    break;
                case 227:
                    shift = 30;
                    break;
                case 228:
                    shift = 237;
                    break;
                case 229:
                    shift = 139;
                    break;
                case 230:
                    shift = 101;
                    break;
                case 231:
                    shift = 192;
                    break;
                case 232:
                    shift = 112;
                    break;
                case 233:
                    shift = 248;
                    break;
                case 234:
                    shift = 234;
                    break;
                case 235:
                    shift = 74;
                    break;
                case 236:
                    shift = 19;
                    break;
                case 237:
                    shift = 107;
                    break;
                case 238:
                    shift = 106;
                    break;
                case 239:
                    shift = 83;
                    break;
                case 240:
                    shift = 79;
                    break;
                case 241:
                    shift = 154;
                    break;
                case 242:
                    shift = 61;
                    break;
                case 243:
                    shift = 95;
                    break;
                case 244:
                    shift = 177;
                    break;
                case 245:
                    shift = 221;
                    break;
                case 246:
                    shift = 124;
                    break;
                case 247:
                    shift = 43;
                    break;
                case 248:
                    shift = 11;
                    break;
                case 249:
                    shift = 69;
                    break;
                case 250:
                    shift = 3;
                    break;
                case 251:
                    shift = 5;
                    break;
                case 252:
                    shift = 70;
                    break;
                case 253:
                    shift = 40;
                    break;
                case 254:
                    shift = 99;
                    break;
                default:
                    shift = 113;
                    break;
            }
            int base = shift;
            int mixed;
            // Two 8-bit keys come from seedBits ^ salt. The even key uses its low byte and the odd
            // key its next byte, each minus base and wrapped into 0 to 255. Example: a low byte of
            // 5 with base 20 gives -15, which wraps to 241.
            int evenKey = ((mixed = seedBits ^ salt) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions are XORed with separate keys. After each char, its key is
            // rotated right by 3 within 8 bits and mixed with the newly decoded char, so every
            // output char depends on all earlier chars of the same parity. Example: key 0x10
            // rotates to 0x02 before the mix.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned, so repeated lookups of the same slot return one shared instance.
            d[slot] = new String(chars).intern();
        }
        return d[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at run time, so the throwable passes out unchanged
        // even when it is checked. The RuntimeException return type lets callers write throw
        // sneakyThrow(x), so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
