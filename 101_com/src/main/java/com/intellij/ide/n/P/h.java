/*
 * Runs asynchronous operations against handler objects that the constructor picks, by runtime
 * type, out of a collection it fetches reflectively from the delegate. Each public method derives
 * sub-keys from its long key by XOR and, when its check runs, reads a handler typed n4, nH, nE or
 * nZ. If that handler is null, it logs an IllegalStateException and returns the CompletableFuture
 * a static method gives for a new k; otherwise it wraps the work in a ThrowableComputable and
 * returns the future from a method called on this instance with that computable and a derived key.
 * Every call goes through a Method taken from ji.d, with InvocationTargetException unwrapped so
 * the callee's own exception escapes, and rethrow lets checked throwables out undeclared. Message
 * texts come from decodeString, which reads an 18-entry table unpacked by the static initializer
 * and caches each decoded entry.
 */
package com.intellij.ide.n.P;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.consent.dialog.u;
import com.intellij.ide.licensing.Pi;
import com.intellij.ide.licensing.Pp;
import com.intellij.ide.licensing.ji;
import com.intellij.ide.licensing.n4;
import com.intellij.ide.licensing.nE;
import com.intellij.ide.licensing.nH;
import com.intellij.ide.licensing.nZ;
import com.intellij.ide.licensing.u4;
import com.intellij.ide.licensing.uf;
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

/**
 * Instance state is limited to final fields assigned once in the constructor. The only static
 * state that changes after class initialization is decodedCache, which decodeString fills slot by
 * slot.
 */
public class h {
    /**
     * Logger for this class, assigned as the last step of the static initializer once both
     * unpacking passes have finished.
     */
    private static final Logger P;
    /**
     * Application-wide executor service fetched from AppExecutorUtil once in the constructor.
     * Being final, it is shared by every call made through this instance for the instance's whole
     * life.
     */
    @NotNull
    private final ExecutorService i;
    /**
     * The owner argument, stored only after its null check has passed. A null owner makes n(0)
     * throw IllegalArgumentException before any field is assigned.
     */
    @NotNull
    private final u l;
    /**
     * Delegate on which the constructor makes one reflective call to get the collection that the
     * four nullable handler fields are searched from. A null delegate is rejected through n(1).
     */
    @NotNull
    private final nt d;
    /**
     * Context object passed, together with the derived argsKey, into that single call on the
     * delegate. A null context is rejected through n(2).
     */
    @NotNull
    private final com.intellij.ide.n.b s;
    /**
     * First n4 element of the delegate's collection, or null when it holds none. Being final, a
     * null here stays null for the life of the instance, so each call that checks for an n4 takes
     * its logged-error branch every time.
     */
    @Nullable
    private final n4 u;
    /**
     * First nH element of the delegate's collection, or null when there is none. The methods that
     * check for an nH log an error and fall back to the k future while it is null.
     */
    @Nullable
    private final nH R;
    /**
     * First nE element of the delegate's collection, or null. The text-and-Runnable method checks
     * for it before submitting and falls back to the k future when it is missing.
     */
    @Nullable
    private final nE n;
    /**
     * First nZ element of the delegate's collection, or null. The three-part-key method u checks
     * for it before submitting its conversion.
     */
    @Nullable
    private final nZ y;
    /**
     * Packed entries written by the static initializer, one per chunk, at most 18. decodeString
     * indexes it by slot and only reads it.
     */
    private static final String[] decodedStrings;
    /**
     * Decoded text per slot, the same length as decodedStrings. A null entry means that slot has
     * not been decoded yet, and decodeString fills it on first use.
     */
    private static final String[] decodedCache;

    // Unpacks the string table used by decodeString and creates the logger.
    static {
        // Both unpacking passes append to this one table through count, so together they can store
        // at most 18 chunks. A nineteenth chunk would index past the array, and class
        // initialization would fail with an ArrayIndexOutOfBoundsException.
        String[] table = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // A single char whose numeric code is the chunk's length in chars precedes each chunk.
        // chunkLength holds that code for the chunk about to be read, and after each chunk it is
        // reloaded from the char that follows it.
        char chunkLength = '0';
        // Starting at -1 lets the offset++ at the top of each round step over the length char, so
        // each chunk is read from the position just after its length char.
        int offset = -1;
        unpack: while (true) {
            // XOR salt for the first pass. The second pass switches it to 36 before reading its
            // first chunk, so the same packed char decodes differently in the two passes.
            int salt = 21;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // Stage -1 sends a finished chunk to the default branch of the switch below, which is
            // the first pass. Stage 0 sends it to case 0, which is the second pass.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int remaining = charCount;
                char[] buffer = chars;
                int currentSalt = salt;
                int decoding;
                // A chunk of at most one char starts in XOR mode. A longer chunk starts in check
                // mode, which finds position 0 below the length and flips to XOR mode. For any
                // chunk of one or more chars, each char is transformed once before the chunk is
                // stored.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                // The loop alternates between two modes. Check mode tests whether the whole chunk
                // is done, and XOR mode transforms the char at position and advances it.
                while (true) {
                    if (decoding != 0) {
                        int limit = remaining;
                        char[] view = buffer;
                        int saltCopy = currentSalt;
                        remaining = limit;
                        // Check mode: once position has reached the chunk length, every char has
                        // been transformed, and the buffer is turned into the stored string.
                        if (limit <= position) {
                            // Interning makes equal decoded chunks share one String instance
                            // across the table.
                            String decoded = new String(buffer).intern();
                            int finalLimit = remaining;
                            // The stage decides whether unpacking continues in the current pass,
                            // moves on to the second packed data, or finishes and publishes the
                            // static fields.
                            switch (currentStage) {
                                // Second pass: store the chunk, step over it, and read the next
                                // length char while chunks remain. Breaking out of the switch then
                                // reaches the shared re-read steps below, which keep salt 36 and
                                // stage 0.
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // The static finals are assigned only here, after the second
                                    // pass ends. The cache gets the same 18 slots as the table, so
                                    // one slot number computed in decodeString indexes both
                                    // arrays.
                                    decodedStrings = table;
                                    decodedCache = new String[18];
                                    P = Logger.getInstance(h.class);
                                    break unpack;
                                // First pass: store the chunk and, while chunks remain, continue
                                // the outer loop, which resets the salt to 21 and steps past the
                                // length char. When the first packed data runs out, the locals are
                                // pointed at the second packed data, and the shared steps below
                                // start the second pass.
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue unpack;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    // This char literal has code 16, which becomes the length of
                                    // the first chunk of the second packed data. offset goes back
                                    // to -1 so the increment below lands on index 0.
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // Shared re-read for the second pass: set salt 36, step over the
                            // length char, take the next chunk and mark stage 0. Breaking the
                            // check loop restarts the per-chunk setup with these values.
                            salt = 36;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorSalt = currentSalt;
                    char[] source = buffer;
                    int at = position;
                    while (true) {
                        char[] target = source;
                        int targetIndex = at;
                        int saltValue = xorSalt;
                        char original = source[at];
                        int mask;
                        // The mask repeats every seven positions. For example, position 9 gives 9
                        // % 7 = 2 and so mask 86. The value XORed in is the pass salt combined
                        // with that mask, so equal chars at different positions, or in different
                        // passes, come out different.
                        switch (position % 7) {
                            case 0:
                                mask = 119;
                                break;
                            case 1:
                                mask = 59;
                                break;
                            case 2:
                                mask = 86;
                                break;
                            case 3:
                                mask = 99;
                                break;
                            case 4:
                                mask = 1;
                                break;
                            case 5:
                                mask = 91;
                                break;
                            default:
                                mask = 3;
                                break;
                        }
                        // XOR is its own inverse, so applying salt ^ mask again at the same
                        // position with the same salt would give back the packed char.
                        target[targetIndex] = (char) (original ^ (saltValue ^ mask));
                        position++;
                        // Both salts used here are non-zero, so after each transformed char
                        // control returns to check mode. Check mode either finishes the chunk or
                        // flips back to transform the next char.
                        if (currentSalt != 0) {
                            decoding = 1;
                            break;
                        }
                        xorSalt = currentSalt;
                        source = buffer;
                        at = currentSalt;
                    }
                }
            }
        }
    }

    /**
     * Validates the three required arguments, keeps them, and fills the four handler fields by
     * type searches over one collection fetched reflectively from the delegate. The
     * short/int/short triple is packed into one 64-bit key, and the key for that fetch is derived
     * from it.
     */
    public h(@NotNull u owner, @NotNull nt delegate, @NotNull short keyHigh, int keyMid, short keyLow,
            @NotNull com.intellij.ide.n.b context) {
        try {
            // Packs keyHigh into bits 48 to 63, the low 32 bits of keyMid into bits 16 to 47, and
            // keyLow into bits 0 to 15, with the shifts discarding sign extension. For keyHigh 1,
            // keyMid 2 and keyLow -1: 1 << 48 gives 0x0001000000000000, 2 << 32 >>> 16 gives
            // 0x20000, and -1 << 48 >>> 48 gives 0xFFFF, so the key is 0x000100000002FFFF. Methods
            // that take a long undo this split with >>> 48, << 16 >>> 32 and << 48 >>> 48.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // The fetch key is the packed key XORed with a fixed constant, so each packed key
            // gives its own fetch key.
            long argsKey = key ^ 0x4237e1a178a4L;
            // The null checks run before any assignment, and n(int) ends by throwing
            // IllegalArgumentException. A null argument therefore stops construction with nothing
            // stored. Positions 0, 1 and 2 pick different first format arguments inside n(int).
            if (owner == null) {
                n(0);
            }
            if (delegate == null) {
                n(1);
            }
            if (context == null) {
                n(2);
            }
            this.i = AppExecutorUtil.getAppExecutorService();
            this.l = owner;
            d = delegate;
            this.s = context;
            // The delegate is called with the context and the derived key. An
            // InvocationTargetException from that call is unwrapped, so the delegate's own
            // exception leaves the constructor through rethrow instead of the reflection wrapper.
            Object[] args = ji.a(context, argsKey);
            Method method = ji.d(1817327356385194925L, key);
            Collection contents;
            try {
                contents = (Collection) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The raw Collection is viewed as holding com.intellij.ide.n.z elements. The elements
            // are only tested with instanceof below, so no element is cast to z in this
            // constructor.
            Collection<com.intellij.ide.n.z> collection = contents;
            // ContainerUtil.find returns the first element matching the predicate, or null. With
            // two nH elements only the earlier one in iteration order is kept, and a collection
            // without an nH leaves R null. The same holds for u, n and y.
            R = (nH) ContainerUtil.find(collection, given -> given instanceof nH);
            u = (n4) ContainerUtil.find(collection, given -> given instanceof n4);
            n = (nE) ContainerUtil.find(collection, given -> given instanceof nE);
            y = (nZ) ContainerUtil.find(collection, given -> given instanceof nZ);
        } catch (Throwable t) {
            // Any throwable, checked ones included, leaves the constructor unchanged through
            // rethrow. This is why the constructor needs no throws clause.
            throw rethrow(t);
        }
    }

    /**
     * Gates a list through two checks and, when both pass, schedules work on it; a refusal yields
     * an already-decided future instead of an exception. With the b.n() flag set, it reads the n4
     * handler, asks the list for a Boolean through a reflective call with a decoded string, and
     * compares a state read through a handler field with a static value. It then creates an n5
     * session, wraps session, a static uf value and the list into a Y, and submits a computable
     * that runs the Y and converts a field value into the result.
     */
    public CompletableFuture n(long key, List list) {
        try {
            // Each derived key is the caller's key XORed with its own constant. One caller key
            // thus fans out into separate keys for formatting, state lookup, session creation, the
            // Y item and submission.
            long formatKey = key ^ 0x299904c75d9dL;
            // The format key is split into 16, 32 and 16-bit parts, the layout the constructor
            // packs. A format key of 0x000100000002FFFF yields formatHigh 1, formatMid 2 and
            // formatLow 0xFFFF, which becomes (short) -1 when it is passed on.
            int formatHigh = (int) (formatKey >>> 48);
            int formatMid = (int) (formatKey << 16 >>> 32);
            int formatLow = (int) (formatKey << 48 >>> 48);
            long stateKey = key ^ 0x23ef1ddd6a87L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long createKey = key ^ 0xf3b99070dc2L;
            long itemKey = key ^ 0x7e1cb7c0fc75L;
            long submitKey = key ^ 0x1138d70b1823L;
            // When the b.n() flag is false, none of the checks below run, and the method returns
            // the future made for a new k.
            boolean flag = b.n();
            failed: {
                InvocationTargetException invocationError;
                IllegalStateException stateError;
                invokeFailed: {
                    Object value;
                    checkResult: {
                        present: {
                            IllegalStateException pending;
                            try {
                                if (!flag) {
                                    break failed;
                                }
                                // The handler comes from the object that ji.c returns, whose get
                                // is given this, and is cast to n4. A null result means the
                                // delegate's collection had no n4.
                                value = (n4) ji.c(-1650225979821185903L, key).get(this);
                                if (key < 0L) {
                                    break checkResult;
                                }
                                if (value != null) {
                                    break present;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    pending = rethrown;
                                    throw passThrough(pending);
                                }
                            }
                            // A missing handler is reported through a Logger read from a static
                            // field, as an error carrying an IllegalStateException with decoded
                            // text. The call then breaks to the k fallback instead of throwing, so
                            // the caller still gets a future.
                            try {
                                ((Logger) ji.c(-1650183731793313064L, key).get(null))
                                        .error(new IllegalStateException(decodeString(-1399827600 - -31452,
                                        -1399827600 - -(char) -26756, (int) key)));
                                break failed;
                            } catch (IllegalStateException caught) {
                                pending = caught;
                            }
                            throw passThrough(pending);
                        }
                        try {
                            // The list receives a decoded string through a reflective call, and
                            // the answer is unboxed to a boolean below. If that call fails, the
                            // InvocationTargetException is kept and unwrapped at the end of the
                            // method.
                            Object[] args = ji.a(decodeString(-1399827600 - -31453, 1399827600 - 14748, (int) key));
                            Method method = ji.d(-1445314294604375741L, key);
                            try {
                                value = method.invoke(list, args);
                            } catch (InvocationTargetException caught) {
                                invocationError = caught;
                                break invokeFailed;
                            }
                        } catch (IllegalStateException caught) {
                            stateError = caught;
                            throw passThrough(stateError);
                        }
                    }
                    try {
                        boolean accepted;
                        try {
                            if (false) {
                                throw (InvocationTargetException) null;
                            }
                            accepted = (Boolean) value;
                        } catch (InvocationTargetException caught) {
                            invocationError = caught;
                            break invokeFailed;
                        }
                        // A false answer does not throw. A static method formats a message from a
                        // decoded format, the split format key and an empty varargs array. Another
                        // static method, given an IllegalStateException with that message,
                        // supplies the CompletableFuture returned here, so the caller sees the
                        // refusal only through that future.
                        if (!accepted) {
                            Object[] messageArgs = ji.a(decodeString(-1399827600 - -31454, 1399827600 - (char) -30123,
                                    (int) key), (short) formatHigh, formatMid, (short) formatLow, new Object[0]);
                            Method messageMethod = ji.d(-1464376115958986069L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] failArgs = ji.a(new IllegalStateException(message));
                            Method failMethod = ji.d(-1657808180267342828L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        }
                    } catch (IllegalStateException caught) {
                        stateError = caught;
                        throw passThrough(stateError);
                    }
                    try {
                        // Second gate: a state object obtained through a field with the split
                        // state key must be the same instance as a value read from a static field,
                        // compared with != rather than equals. Any other state produces the same
                        // kind of message-carrying future as a refused list.
                        Object owner = ji.c(-1650127529245498326L, key).get(this);
                        Object[] args = ji.a((short) stateHigh, stateMid, (short) stateLow);
                        Method method = ji.d(-1676432896564066556L, key);
                        com.intellij.ide.n.l.z state;
                        try {
                            state = (com.intellij.ide.n.l.z) method.invoke(owner, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        if (state != (com.intellij.ide.n.l.z) ji.c(-1679901347458170517L, key).get(null)) {
                            Object[] messageArgs = ji.a(decodeString(-1399827600 - -31455, 1399827600 - (char) -30732,
                                    (int) key), (short) formatHigh, formatMid, (short) formatLow, new Object[0]);
                            Method messageMethod = ji.d(-1464376115958986069L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] failArgs = ji.a(new IllegalStateException(message));
                            Method failMethod = ji.d(-1657808180267342828L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        }
                    } catch (IllegalStateException caught) {
                        throw passThrough(caught);
                    }
                    // Past both gates, the session is created and wrapped into a new Y before
                    // anything is submitted. A failure while building them therefore reaches the
                    // caller synchronously through rethrow, not through a future.
                    Object owner = ji.c(-1650127529245498326L, key).get(this);
                    Object[] args = ji.a(createKey);
                    Method method = ji.d(-1702826605788070104L, key);
                    n5 session;
                    try {
                        session = (n5) method.invoke(owner, args);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                    com.intellij.ide.licensing.Y item = new com.intellij.ide.licensing.Y(session, itemKey,
                            (uf) ji.c(-1676660813759650451L, key).get(null), list);
                    // When it runs, the computable first passes runKey and the Y to a method of a
                    // field value. It then calls a method on this with that field's current value
                    // and resultKey, and returns the com.intellij.n.u.P it gets. The field is read
                    // again at that moment, not captured at submit time.
                    Object[] submitArgs = ji.a((ThrowableComputable) () -> {
                        // The lambda uses a fixed key of its own rather than the caller's key, so
                        // its reflective targets do not depend on the method argument.
                        long lambdaKey = 138360880220526L;
                        long runKey = lambdaKey ^ 0x33588e81780eL;
                        long resultKey = lambdaKey ^ 0x34437e2f68c6L;
                        Object target = ji.c(-3864232271591634985L, lambdaKey).get(this);
                        Object[] runArgs = ji.a(runKey, item);
                        Method runMethod = ji.d(-3963897550330028881L, lambdaKey);
                        try {
                            runMethod.invoke(target, runArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] resultArgs = ji.a(ji.c(-3864232271591634985L, lambdaKey).get(this), resultKey);
                        Method resultMethod = ji.d(-3864410365028939720L, lambdaKey);
                        try {
                            return (com.intellij.n.u.P) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }, submitKey);
                    // The computable and submitKey go to a method of this instance, and the
                    // CompletableFuture it returns is handed back unchanged.
                    Method submitMethod = ji.d(-1650519965421791854L, key);
                    try {
                        return (CompletableFuture) submitMethod.invoke(this, submitArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                }
                // Reached only when the reflective call on the list failed: its target exception
                // is thrown. passThrough returns its argument unchanged, so catching and
                // rethrowing an IllegalStateException here has the same effect as throwing it
                // directly.
                try {
                    throw invocationError.getTargetException();
                } catch (IllegalStateException caught) {
                    stateError = caught;
                }
                throw passThrough(stateError);
            }
            // Reached when the flag is false or the n4 handler was missing. The result is whatever
            // CompletableFuture a static method returns for a new k.
            Object[] args = ji.a(new k());
            Method method = ji.d(-1657808180267342828L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
        } catch (Throwable t) {
            // Every throwable from the steps above, checked or not, is rethrown as is. The caller
            // therefore gets exceptions from synchronous steps directly, and only the submitted
            // work reports through the future.
            throw rethrow(t);
        }
    }

    /**
     * Checks, when the b.n() flag is set, that an nH handler exists, then submits a computable
     * working on one field value. The computable calls a method of that value, passes the returned
     * object with the split load key to another method of the same value, and converts the value
     * into a result through a method on this. It then makes a follow-up call before returning that
     * result. A missing handler logs an error and returns the k future; with the flag false, the
     * check is skipped and the work is submitted directly.
     */
    public CompletableFuture n(long key) {
        try {
            // Only the submit key is derived at this level. The lambda below works from its own
            // fixed key, so the caller's key affects only which submit target is used.
            long submitKey = key ^ 0x4359de2a9ebdL;
            boolean flag = b.n();
            h self;
            skip: {
                present: {
                    IllegalStateException pending;
                    try {
                        // self is set to this on each path that reaches the submit, so the
                        // receiver of the final reflective call is this whichever branch ran.
                        self = this;
                        if (!flag) {
                            break skip;
                        }
                        if ((nH) ji.c(8036146165901679757L, key).get(self) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            pending = rethrown;
                            throw passThrough(pending);
                        }
                    }
                    // Unlike n(long, List), a missing handler returns from inside the logging
                    // branch rather than breaking to a shared fallback, but the caller sees the
                    // same kind of k future.
                    try {
                        ((Logger) ji.c(8036406090070836294L, key).get(null))
                                .error(new IllegalStateException(decodeString(-1515169200 - -(char) -4474,
                                1515038130 + (char) -1135, (int) key)));
                        Object[] args = ji.a(new k());
                        Method method = ji.d(7953385938809004682L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        pending = caught;
                    }
                    throw passThrough(pending);
                }
                self = this;
            }
            // The computable is built now but does nothing until the submit target runs it, so the
            // field reads inside it see the field's contents at run time.
            Object[] args = ji.a((ThrowableComputable) () -> {
                long lambdaKey = 125340335980449L;
                long listKey = lambdaKey ^ 0x4c48ce50d3c8L;
                long loadKey = lambdaKey ^ 0x51d18fe67349L;
                // loadKey is split into high, middle and low parts, which are passed around the
                // loaded object with high and low narrowed to short. The same split as in the
                // constructor applies: 0x000100000002FFFF would give 1, 2 and -1.
                int loadHigh = (int) (loadKey >>> 48);
                int loadMid = (int) (loadKey << 16 >>> 32);
                int loadLow = (int) (loadKey << 48 >>> 48);
                long resultKey = lambdaKey ^ 0x386acb011e09L;
                long followKey = lambdaKey ^ 0x5f80a677ae9bL;
                // target and source come through the same ji.c key from this, so they are values
                // of one field. Reading it twice means both see whatever that field holds when the
                // computable runs.
                Object target = ji.c(-4859037535903608934L, lambdaKey).get(this);
                Object source = ji.c(-4859037535903608934L, lambdaKey).get(this);
                Object[] sourceArgs = ji.a(listKey);
                Method sourceMethod = ji.d(-4742303000092833512L, lambdaKey);
                Object loaded;
                try {
                    loaded = sourceMethod.invoke(source, sourceArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                Object[] loadArgs = ji.a((short) loadHigh, loaded, loadMid, (short) loadLow);
                Method loadMethod = ji.d(-4742382915805257954L, lambdaKey);
                try {
                    loadMethod.invoke(target, loadArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                // The result is taken before the follow-up call. If the follow-up throws, the
                // computed outcome is discarded, and the exception leaves the computable in its
                // place.
                Object[] resultArgs = ji.a(ji.c(-4859037535903608934L, lambdaKey).get(this), resultKey);
                Method resultMethod = ji.d(-4858866029520830729L, lambdaKey);
                com.intellij.n.u.P result;
                try {
                    result = (com.intellij.n.u.P) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                com.intellij.n.u.P outcome = result;
                Object[] followArgs = ji.a(ji.c(-4859037535903608934L, lambdaKey).get(this), followKey);
                Method followMethod = ji.d(-4858323934116437934L, lambdaKey);
                try {
                    followMethod.invoke(this, followArgs);
                    return outcome;
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }, submitKey);
            // The computable and submit key go to a method invoked on self, and its
            // CompletableFuture is returned unchanged.
            Method method = ji.d(8036249910061404940L, key);
            h receiver = self;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls BrowserUtil.browse for elements derived from the given nH that pass a Boolean option
     * check. A static method given urlService produces a source. A Function, a Predicate and a
     * Consumer are then handed in turn to methods of the previous result, in the shape of a map,
     * filter and consume chain. Nothing is returned, and all effects happen in the Consumer.
     */
    private void n(nH urlService, long key) {
        try {
            // urlService is used twice: here as the argument of the static call that yields the
            // source, and later inside the Consumer, which reads an id from it for the URL.
            Object[] args = ji.a(urlService);
            Method method = ji.d(1414531016764847566L, key);
            Object source;
            try {
                source = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each element is turned into a com.intellij.n.u.P by a reflective call on it with the
            // arguments ji.d() supplies. Any failure from that call leaves the lambda through
            // rethrow, since a Function cannot declare checked exceptions.
            Object[] mapArgs = ji.a((Function<nH, com.intellij.n.u.P>) service -> {
                try {
                    long lambdaKey = 20222804545916L;
                    Object[] resultArgs = ji.d();
                    Method resultMethod = ji.d(-3390525443425627467L, lambdaKey);
                    try {
                        return (com.intellij.n.u.P) resultMethod.invoke(service, resultArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method mapMethod = ji.d(1414562232534050250L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(source, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Predicate keeps only elements whose option value is Boolean.TRUE. A rejection is
            // an ordinary false return rather than an exception, so one rejected element does not
            // stop the chain.
            Object[] filterArgs = ji.a((Predicate<com.intellij.n.u.P>) candidate -> {
                try {
                    long lambdaKey = 29995810856733L;
                    long optionKey = lambdaKey ^ 0x525901037658L;
                    int optionHigh = (int) (optionKey >>> 48);
                    int optionMid = (int) (optionKey << 16 >>> 32);
                    int optionLow = (int) (optionKey << 48 >>> 48);
                    long valueKey = lambdaKey ^ 0x30defdfa219eL;
                    // When the b.u() flag is set, the instanceof test is skipped, the element is
                    // cast to n2 directly, and the Boolean match is returned as computed.
                    boolean flag = b.u();
                    boolean matches;
                    rejected: {
                        com.intellij.n.u.P current;
                        matched: {
                            IllegalStateException pending;
                            try {
                                current = candidate;
                                if (flag) {
                                    break matched;
                                }
                                // Without the flag, an element that is not an n2 is rejected and
                                // reaches the false return at the end.
                                if (!(current instanceof com.intellij.ide.n.s.n2)) {
                                    break rejected;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw passThrough(caught);
                                } catch (IllegalStateException rethrown) {
                                    pending = rethrown;
                                    throw passThrough(pending);
                                }
                            }
                            try {
                                current = candidate;
                                break matched;
                            } catch (IllegalStateException caught) {
                                pending = caught;
                            }
                            throw passThrough(pending);
                        }
                        com.intellij.ide.n.s.n2 typed = (com.intellij.ide.n.s.n2) current;
                        try {
                            Boolean expected = Boolean.TRUE;
                            // The option is taken from the n2 with the split option key, and its
                            // value is read with valueKey and a fresh nx.
                            // Boolean.TRUE.equals(optionValue) accepts only a Boolean true, so a
                            // null, false or non-Boolean value rejects the element.
                            Object[] optionArgs = ji.a((short) optionHigh, optionMid, (short) optionLow);
                            Method optionMethod = ji.d(-7007711184588898398L, lambdaKey);
                            Object option;
                            try {
                                option = optionMethod.invoke(typed, optionArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] valueArgs = ji.a(valueKey, new com.intellij.ide.n.s.nx());
                            Method valueMethod = ji.d(-7007611450507352033L, lambdaKey);
                            Object optionValue;
                            try {
                                optionValue = valueMethod.invoke(option, valueArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            matches = expected.equals(optionValue);
                            if (flag) {
                                return matches;
                            }
                            if (matches) {
                                return true;
                            }
                        } catch (IllegalStateException caught) {
                            throw passThrough(caught);
                        }
                    }
                    matches = false;
                    return matches;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method filterMethod = ji.d(1415854327813221231L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The Consumer ignores its element. It builds the URL from urlService and a field
            // value each time, so every element that passes the filter triggers the same steps and
            // one browse call.
            Object[] consumeArgs = ji.a((Consumer<com.intellij.n.u.P>) ignored -> {
                try {
                    long lambdaKey = 77094718053297L;
                    long idKey = lambdaKey ^ 0x76298aabb9bbL;
                    long numberKey = lambdaKey ^ 0x2c51b515ea73L;
                    long nameKey = lambdaKey ^ 0x4a1277de13f1L;
                    int nameHigh = (int) (nameKey >>> 48);
                    int nameMid = (int) (nameKey << 16 >>> 32);
                    int nameLow = (int) (nameKey << 48 >>> 48);
                    long factoryKey = lambdaKey ^ 0x60ea39813cdeL;
                    long providerKey = lambdaKey ^ 0x21e396f15270L;
                    long builderKey = lambdaKey ^ 0xbeeac1ceb2eL;
                    long urlKey = lambdaKey ^ 0x48f92b61c2baL;
                    // An id object is read from urlService, and a number read from that id is
                    // turned into text with Integer.toString. For example, 42 becomes the text 42,
                    // which is the second argument given to the URL builder.
                    Object[] idArgs = ji.a(idKey);
                    Method idMethod = ji.d(-7368342704050496293L, lambdaKey);
                    Object id;
                    try {
                        id = idMethod.invoke(urlService, idArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] numberArgs = ji.a(numberKey);
                    Method numberMethod = ji.d(-7343544877121269030L, lambdaKey);
                    int number;
                    try {
                        number = (Integer) numberMethod.invoke(id, numberArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    String numberText = Integer.toString(number);
                    // The name comes from a field value queried with the split name key. Together
                    // with the number text, it is the part of the URL input that does not come
                    // from the factory chain.
                    Object holder = ji.c(-7456992184082781786L, lambdaKey).get(this);
                    Object[] nameArgs = ji.a((short) nameHigh, nameMid, (short) nameLow);
                    Method nameMethod = ji.d(-7332793943553963783L, lambdaKey);
                    String name;
                    try {
                        name = (String) nameMethod.invoke(holder, nameArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    String nameCopy = name;
                    boolean flag = b.u();
                    // A static call yields a factory, the factory yields a provider, and the
                    // provider yields a builder, each call with its own derived key. The builder
                    // then receives the name, the number text, urlKey and null, and returns the
                    // URL string.
                    Object[] factoryArgs = ji.a(factoryKey);
                    Method factoryMethod = ji.d(-7328574194545245234L, lambdaKey);
                    Object factory;
                    try {
                        factory = factoryMethod.invoke(null, factoryArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] providerArgs = ji.a(providerKey);
                    Method providerMethod = ji.d(-7337885752980828828L, lambdaKey);
                    Object provider;
                    try {
                        provider = providerMethod.invoke(factory, providerArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] builderArgs = ji.a(builderKey);
                    Method builderMethod = ji.d(-7363970968782143332L, lambdaKey);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(provider, builderArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] urlArgs = ji.a(nameCopy, numberText, urlKey, null);
                    Method urlMethod = ji.d(-7411324985417229941L, lambdaKey);
                    String url;
                    // With the b.u() flag false, a null URL returns without browsing. With the
                    // flag true, the null check is skipped, and BrowserUtil.browse receives the
                    // URL as built.
                    boolean skipCheck;
                    try {
                        url = (String) urlMethod.invoke(builder, urlArgs);
                        skipCheck = flag;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    String target;
                    try {
                        target = url;
                        if (!skipCheck) {
                            if (target == null) {
                                return;
                            }
                            target = url;
                        }
                    } catch (IllegalStateException caught) {
                        throw passThrough(caught);
                    }
                    // BrowserUtil.browse is reached only after every reflective step above has
                    // returned, so a failure in the id, name or builder chain prevents the browse
                    // for that element.
                    BrowserUtil.browse(target);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // The Consumer is handed to a method of the filtered result, and the method returns
            // once that call completes. Failures from the call or from any of the three lambdas
            // leave through rethrow.
            Method consumeMethod = ji.d(1414623639357884128L, key);
            try {
                consumeMethod.invoke(filtered, consumeArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Submits a Y built from a new session and the given list, without the list and state gates of
     * n(long, List). With the b.n() flag false, or when the n4 handler is missing, which is logged
     * as an error, the k future is returned instead.
     */
    public CompletableFuture u(List list, long key) {
        try {
            // Three keys are derived, for session creation, the Y item and submission. They use
            // different constants from n(long, List), so the same caller key gives different
            // derived keys in the two methods.
            long createKey = key ^ 0x53d332ec818aL;
            long itemKey = key ^ 0x22f41c2b703dL;
            long submitKey = key ^ 0x4dd07ce0946bL;
            boolean flag = b.n();
            failed: {
                present: {
                    IllegalStateException pending;
                    try {
                        if (!flag) {
                            break failed;
                        }
                        // The handler is read through ji.c with this as target and cast to n4.
                        // Non-null means present, and only then is any session created.
                        if ((n4) ji.c(7300727377104513241L, key).get(this) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            pending = rethrown;
                            throw passThrough(pending);
                        }
                    }
                    try {
                        ((Logger) ji.c(7300618993159589520L, key).get(null))
                                .error(new IllegalStateException(decodeString(125565060 - (char) -18812,
                                -125565060 - -(char) -23527, (int) key)));
                        break failed;
                    } catch (IllegalStateException caught) {
                        pending = caught;
                    }
                    throw passThrough(pending);
                }
                // The session and item are built synchronously, so a failure here reaches the
                // caller through rethrow rather than through the returned future.
                Object owner = ji.c(7300842050861213794L, key).get(this);
                Object[] args = ji.a(createKey);
                Method method = ji.d(7211957153203057504L, key);
                n5 session;
                try {
                    session = (n5) method.invoke(owner, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                com.intellij.ide.licensing.Y item = new com.intellij.ide.licensing.Y(session, itemKey,
                        (uf) ji.c(7490303701357936812L, key).get(null), list);
                // When run, the computable passes runKey and the Y to a method of a field value.
                // It then converts that field's current value with resultKey through a method on
                // this.
                Object[] submitArgs = ji.a((ThrowableComputable) () -> {
                    long lambdaKey = 93480030656962L;
                    long runKey = lambdaKey ^ 0x1b8b2d99e8a2L;
                    long resultKey = lambdaKey ^ 0x1c90dd37f86aL;
                    Object target = ji.c(6553676352056629115L, lambdaKey).get(this);
                    Object[] runArgs = ji.a(runKey, item);
                    Method runMethod = ji.d(6363939209619770371L, lambdaKey);
                    try {
                        runMethod.invoke(target, runArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] resultArgs = ji.a(ji.c(6553676352056629115L, lambdaKey).get(this), resultKey);
                    Method resultMethod = ji.d(6553568606960244884L, lambdaKey);
                    try {
                        return (com.intellij.n.u.P) resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }, submitKey);
                Method submitMethod = ji.d(7300458410740521434L, key);
                try {
                    return (CompletableFuture) submitMethod.invoke(this, submitArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Fallback for a false flag or a missing handler: the future a static method returns
            // for a new k.
            Object[] args = ji.a(new k());
            Method method = ji.d(7257010763179894876L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Submits a computable that feeds the given Pp to a field value and then converts that value
     * into a Pp result. A null pp is reported through a static call with argument 3 before
     * anything else. When the b.u() flag is false, a missing n4 handler logs an error and returns
     * the k future.
     */
    public CompletableFuture n(@NotNull Pp pp, long key) {
        try {
            long submitKey = key ^ 0x3b7152c812d6L;
            boolean flag = b.u();
            try {
                // The null check passes 3 to a static method through a reflective call. The rest
                // of the method runs only if that call returns normally.
                if (pp == null) {
                    Object[] args = ji.a(3);
                    Method method = ji.d(-2022657064669224640L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                submit: {
                    present: {
                        IllegalStateException pending;
                        try {
                            result = this;
                            if (key <= 0L) {
                                break done;
                            }
                            // With the b.u() flag set, the handler check is skipped and the work
                            // is submitted directly.
                            if (flag) {
                                break submit;
                            }
                            if ((n4) ji.c(-2023221793973588380L, key).get(result) != null) {
                                break present;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                pending = rethrown;
                                throw passThrough(pending);
                            }
                        }
                        try {
                            ((Logger) ji.c(-2023113583929866195L, key).get(null))
                                    .error(new IllegalStateException(decodeString(693360300 - 4591, -693360300 - -980,
                                    (int) key)));
                            Object[] args = ji.a(new k());
                            Method method = ji.d(-2158523329652281631L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            pending = caught;
                        }
                        throw passThrough(pending);
                    }
                    result = this;
                }
                // The computable captures pp, so the Pp handed in is the one used when the task
                // runs. It passes pp and runKey to a method of a field value, then reads a result
                // from this with that field value and resultKey and casts it to Pp.
                Object[] args = ji.a((ThrowableComputable) () -> {
                    long lambdaKey = 134028505826154L;
                    long runKey = lambdaKey ^ 0x3781e11d0a19L;
                    long resultKey = lambdaKey ^ 0x3070284862c2L;
                    Object target = ji.c(-4585938704504648237L, lambdaKey).get(this);
                    Object[] runArgs = ji.a(pp, runKey);
                    Method runMethod = ji.d(-4408781478000675610L, lambdaKey);
                    try {
                        runMethod.invoke(target, runArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    Object[] resultArgs = ji.a(ji.c(-4585938704504648237L, lambdaKey).get(this), resultKey);
                    Method resultMethod = ji.d(-4586108027748498884L, lambdaKey);
                    Object value;
                    try {
                        value = resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    return (Pp) value;
                }, submitKey);
                // The computable and submit key go to a method on this. The returned object is
                // stored in result and cast to CompletableFuture below.
                Method method = ji.d(-2022953375173501081L, key);
                Object receiver = result;
                try {
                    result = method.invoke(receiver, args);
                } catch (InvocationTargetException caught) {
                    invocationError = caught;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) result;
            } catch (InvocationTargetException caught) {
                invocationError = caught;
            }
            throw invocationError.getTargetException();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Submits a computable that sends the trimmed text to a field value, reads a state back, and
     * runs an extra check unless the state already carries a true option. It then either throws
     * the com.intellij.ide.n.O that check produced or returns a converted result. A null text is
     * reported through a static call with argument 4, and a missing nH handler logs an error and
     * returns the k future.
     */
    public CompletableFuture n(@NotNull String text, long key) {
        try {
            // Only the submit key comes from the caller's key. Every key inside the computable
            // derives from its own fixed value.
            long submitKey = key ^ 0x3f86253c5535L;
            boolean flag = b.u();
            try {
                if (text == null) {
                    Object[] args = ji.a(4);
                    Method method = ji.d(-6625620876194699613L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                submit: {
                    present: {
                        IllegalStateException pending;
                        try {
                            result = this;
                            if (key < 0L) {
                                break done;
                            }
                            if (flag) {
                                break submit;
                            }
                            if ((nH) ji.c(-6625256281039366395L, key).get(result) != null) {
                                break present;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                pending = rethrown;
                                throw passThrough(pending);
                            }
                        }
                        try {
                            ((Logger) ji.c(-6624953255264546866L, key).get(null))
                                    .error(new IllegalStateException(decodeString(1588044120 - 7674, -1588044120 - -3107,
                                    (int) key)));
                            Object[] args = ji.a(new k());
                            Method method = ji.d(-6491826160104969982L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            pending = caught;
                        }
                        throw passThrough(pending);
                    }
                    result = this;
                }
                // The computable is built here and run later by the submit target. text is
                // captured and was already checked for null above.
                Object[] args = ji.a((ThrowableComputable) () -> {
                    long lambdaKey = 53891064487837L;
                    long queryKey = lambdaKey ^ 0x112de0149375L;
                    int queryHigh = (int) (queryKey >>> 48);
                    int queryMid = (int) (queryKey << 16 >>> 32);
                    int queryLow = (int) (queryKey << 48 >>> 48);
                    long optionKey = lambdaKey ^ 0x781d8d64b6d8L;
                    int optionHigh = (int) (optionKey >>> 48);
                    int optionMid = (int) (optionKey << 16 >>> 32);
                    int optionLow = (int) (optionKey << 48 >>> 48);
                    long valueKey = lambdaKey ^ 0x1a9a719de11eL;
                    long waitKey = lambdaKey ^ 0x18e3065aad96L;
                    long resultKey = lambdaKey ^ 0x7896a4f3fe35L;
                    boolean innerFlag = b.u();
                    Object target = ji.c(6678130052747489190L, lambdaKey).get(this);
                    // The text is trimmed before use, so leading and trailing whitespace never
                    // reaches the query. The split query key wraps it, with high and low narrowed
                    // to short.
                    Object[] queryArgs = ji.a((short) queryHigh, text.trim(), queryMid, (short) queryLow);
                    Method queryMethod = ji.d(6779020391852097314L, lambdaKey);
                    com.intellij.ide.n.O error;
                    boolean skip;
                    try {
                        queryMethod.invoke(target, queryArgs);
                        error = null;
                        skip = innerFlag;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    // Everything in this block is guarded by the catch at its end, which drops any
                    // throwable. A failing state read, option check, submit or wait leaves error
                    // null, and the computable continues to the result step.
                    checked: {
                        try {
                            Object current = ji.c(6678130052747489190L, lambdaKey).get(this);
                            Object[] currentArgs = ji.d();
                            Method currentMethod = ji.d(6778845932443442260L, lambdaKey);
                            com.intellij.n.u.P state;
                            try {
                                state = (com.intellij.n.u.P) currentMethod.invoke(current, currentArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object outcome;
                            resolved: {
                                Throwable failure;
                                failedCheck: {
                                    waitFor: {
                                        try {
                                            outcome = state;
                                            if (skip) {
                                                break resolved;
                                            }
                                            // A state that is not an n2 goes straight to the
                                            // waiting step.
                                            if (!(outcome instanceof com.intellij.ide.n.s.n2)) {
                                                break waitFor;
                                            }
                                        } catch (Throwable ex) {
                                            throw passThrough(ex);
                                        }
                                        com.intellij.ide.n.s.n2 typed = (com.intellij.ide.n.s.n2) state;
                                        try {
                                            // For an n2 state, an option whose value equals
                                            // Boolean.TRUE ends the block with error still null
                                            // and skips the wait. Any other value, null included,
                                            // falls through to the waiting step.
                                            outcome = Boolean.TRUE;
                                            if (skip) {
                                                break resolved;
                                            }
                                            try {
                                                Object[] optionArgs = ji.a((short) optionHigh, optionMid, (short) optionLow);
                                                Method optionMethod = ji.d(6791341972959018786L, lambdaKey);
                                                Object option;
                                                try {
                                                    option = optionMethod.invoke(typed, optionArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                Object[] valueArgs = ji.a(valueKey, new com.intellij.ide.n.s.nx());
                                                Method valueMethod = ji.d(6791389510571354271L, lambdaKey);
                                                Object optionValue;
                                                try {
                                                    optionValue = valueMethod.invoke(option, valueArgs);
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                                if (((Boolean) outcome).equals(optionValue)) {
                                                    break checked;
                                                }
                                            } catch (Throwable ex) {
                                                failure = ex;
                                                break failedCheck;
                                            }
                                        } catch (Throwable ex) {
                                            try {
                                                throw passThrough(ex);
                                            } catch (Throwable rethrown) {
                                                failure = rethrown;
                                                break failedCheck;
                                            }
                                        }
                                    }
                                    try {
                                        // The inner computable runs a check on a field value. It
                                        // returns null when the check completes and returns a
                                        // thrown com.intellij.ide.n.O as its value, so the outer
                                        // code receives that error as data. Other throwables
                                        // propagate out of the inner computable.
                                        Object[] waitArgs = ji.a((ThrowableComputable) () -> {
                                            long innerKey = 138783889229716L;
                                            long checkKey = innerKey ^ 0x7f9bc00cf573L;
                                            int checkHigh = (int) (checkKey >>> 48);
                                            int checkMid = (int) (checkKey << 16 >>> 32);
                                            int checkLow = (int) (checkKey << 48 >>> 48);
                                            try {
                                                Object checker = ji.c(334450395259975599L, innerKey).get(this);
                                                Object[] checkArgs = ji.a((short) checkHigh, checkMid, (short) checkLow);
                                                Method checkMethod = ji.d(335517932020768942L, innerKey);
                                                try {
                                                    checkMethod.invoke(checker, checkArgs);
                                                    return null;
                                                } catch (InvocationTargetException ex) {
                                                    throw ex.getTargetException();
                                                }
                                            } catch (com.intellij.ide.n.O thrown) {
                                                return thrown;
                                            }
                                        }, waitKey);
                                        Method waitMethod = ji.d(6678034563564412967L, lambdaKey);
                                        Object pendingFuture;
                                        try {
                                            pendingFuture = waitMethod.invoke(this, waitArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        // The future from the submit is given 5000 and
                                        // TimeUnit.MILLISECONDS, the argument shape of a timed
                                        // get. Its value, null or an O, becomes the outcome. A
                                        // timeout or any other failure is dropped by the catch at
                                        // the end of the block.
                                        Object[] getArgs = ji.a(5000L, TimeUnit.MILLISECONDS);
                                        Method getMethod = ji.d(6838206775058760391L, lambdaKey);
                                        try {
                                            outcome = getMethod.invoke(pendingFuture, getArgs);
                                            break resolved;
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                    } catch (Throwable ex) {
                                        failure = ex;
                                    }
                                }
                                throw passThrough(failure);
                            }
                            // The outcome is cast to O, so a null outcome leaves error null and
                            // leads to the result step.
                            error = (com.intellij.ide.n.O) outcome;
                        } catch (Throwable ignored) {}
                    }
                    com.intellij.ide.n.O pendingError;
                    raise: {
                        try {
                            pendingError = error;
                            if (skip) {
                                break raise;
                            }
                            // A non-null error is thrown instead of computing the result, so the
                            // computable ends with the error the check produced.
                            if (pendingError != null) {
                                pendingError = error;
                                break raise;
                            }
                        } catch (Throwable ex) {
                            throw passThrough(ex);
                        }
                        // With no error, the result is computed by a method on this from the
                        // field's current value and resultKey.
                        Object[] resultArgs = ji.a(ji.c(6678130052747489190L, lambdaKey).get(this), resultKey);
                        Method resultMethod = ji.d(6678160855965654731L, lambdaKey);
                        try {
                            return (com.intellij.n.u.P) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                    throw pendingError;
                }, submitKey);
                // The computable and submit key go to a method on this, and its return value
                // becomes result, which is cast below.
                Method method = ji.d(-6625355352283064188L, key);
                Object receiver = result;
                try {
                    result = method.invoke(receiver, args);
                } catch (InvocationTargetException caught) {
                    invocationError = caught;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) result;
            } catch (InvocationTargetException caught) {
                invocationError = caught;
            }
            throw invocationError.getTargetException();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Submits a computable that opens a token on a field value, runs a Y built from a new session,
     * and reads a list. It closes the token on each way out after it was opened and returns the
     * list. When a com.intellij.ide.n.w is thrown, it returns instead a list from a static call.
     * When the b.u() flag is false, a missing n4 handler logs an error and returns the k future.
     */
    public CompletableFuture P(short keyHigh, int keyMid, short keyLow) {
        try {
            // Packs the three parts as the constructor does: keyHigh 1, keyMid 2 and keyLow -1
            // give 0x000100000002FFFF.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long submitKey = key ^ 0x17eb39e6a05cL;
            boolean flag = b.u();
            h self;
            skip: {
                present: {
                    IllegalStateException pending;
                    try {
                        self = this;
                        // Here the check is skipped when the b.u() flag is true. n(long) and
                        // u(List, long) test b.n() instead and skip their check when it is false.
                        if (flag) {
                            break skip;
                        }
                        if ((n4) ji.c(5865444718490328302L, key).get(self) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            pending = rethrown;
                            throw passThrough(pending);
                        }
                    }
                    try {
                        ((Logger) ji.c(5865472804815207079L, key).get(null))
                                .error(new IllegalStateException(decodeString(1115536770 - 18251, -1115536770 - -23844,
                                (int) key)));
                        Object[] args = ji.a(new k());
                        Method method = ji.d(5801004577989860459L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        pending = caught;
                    }
                    throw passThrough(pending);
                }
                self = this;
            }
            // All work happens inside the computable, so the token, session and list reads take
            // place when the submit target runs it, not during this call.
            Object[] args = ji.a((ThrowableComputable) () -> {
                long lambdaKey = 114714342699402L;
                long beginKey = lambdaKey ^ 0x39a3c421b1e1L;
                int beginHigh = (int) (beginKey >>> 48);
                int beginMid = (int) (beginKey << 16 >>> 32);
                int beginLow = (int) (beginKey << 48 >>> 48);
                long createKey = lambdaKey ^ 0x5fb636325660L;
                long itemKey = lambdaKey ^ 0x46ad37b1b03aL;
                long runKey = lambdaKey ^ 0x26db2a3900eaL;
                long listKey = lambdaKey ^ 0x10130bd2f00cL;
                long endKey = lambdaKey ^ 0x263113c278f9L;
                // beginKey is split into three parts and passed to a method of a field value. The
                // Pp it returns is the token later handed to the end call together with endKey.
                Object target = ji.c(-5567741360358392013L, lambdaKey).get(this);
                Object[] beginArgs = ji.a((short) beginHigh, beginMid, (short) beginLow);
                Method beginMethod = ji.d(-5757526428833569035L, lambdaKey);
                Pp token;
                try {
                    token = (Pp) beginMethod.invoke(target, beginArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                List items;
                loaded: {
                    List fallback;
                    try {
                        try {
                            // runner, owner and source are field values read at run time. The
                            // session comes from owner with createKey. The Y here is built from
                            // itemKey and the session only, unlike the four-argument Y of n(long,
                            // List).
                            Object runner = ji.c(-5567741360358392013L, lambdaKey).get(this);
                            Object owner = ji.c(-5567643978157785208L, lambdaKey).get(this);
                            Object[] createArgs = ji.a(createKey);
                            Method createMethod = ji.d(-5477493473426824054L, lambdaKey);
                            n5 session;
                            try {
                                session = (n5) createMethod.invoke(owner, createArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object[] runArgs = ji.a(runKey, new com.intellij.ide.licensing.Y(itemKey, session));
                            Method runMethod = ji.d(-5757432460758358965L, lambdaKey);
                            try {
                                runMethod.invoke(runner, runArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            Object source = ji.c(-5567741360358392013L, lambdaKey).get(this);
                            Object[] listArgs = ji.a(listKey);
                            Method listMethod = ji.d(-5477714550090430050L, lambdaKey);
                            try {
                                items = (List) listMethod.invoke(source, listArgs);
                                break loaded;
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        } catch (com.intellij.ide.n.w missing) {
                            Object[] emptyArgs = ji.d();
                            Method emptyMethod = ji.d(-5752847492091191783L, lambdaKey);
                            try {
                                fallback = (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                        }
                    } catch (Throwable ex) {
                        Object closer = ji.c(-5567741360358392013L, lambdaKey).get(this);
                        Object[] endArgs = ji.a(token, endKey);
                        Method endMethod = ji.d(-5750871142576568826L, lambdaKey);
                        try {
                            endMethod.invoke(closer, endArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        throw ex;
                    }
                    Object closer = ji.c(-5567741360358392013L, lambdaKey).get(this);
                    Object[] endArgs = ji.a(token, endKey);
                    Method endMethod = ji.d(-5750871142576568826L, lambdaKey);
                    try {
                        endMethod.invoke(closer, endArgs);
                        return fallback;
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                }
                // Successful path: the token is closed before the items are returned, so a failure
                // in the end call turns a loaded list into an error.
                Object closer = ji.c(-5567741360358392013L, lambdaKey).get(this);
                Object[] endArgs = ji.a(token, endKey);
                Method endMethod = ji.d(-5750871142576568826L, lambdaKey);
                try {
                    endMethod.invoke(closer, endArgs);
                    return items;
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }, submitKey);
            // The computable and submit key go to a method invoked on self, and that method's
            // CompletableFuture is returned unchanged.
            Method method = ji.d(5865703244809219565L, key);
            h receiver = self;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Submits a computable that starts an operation on a field value, sends it an nn carrying the
     * text and a callback, and returns a Pi result. The callback runs runnable, when one was
     * given, for each non-null u4 update. A null text is reported through a static call with
     * argument 5, and a missing nE handler logs an error and returns the k future.
     */
    public CompletableFuture n(@NotNull String text, @Nullable long key, @Nullable Runnable runnable) {
        try {
            long submitKey = key ^ 0x228db6b6686eL;
            boolean flag = b.u();
            try {
                if (text == null) {
                    Object[] args = ji.a(5);
                    Method method = ji.d(-7397710076388402184L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                submit: {
                    present: {
                        IllegalStateException pending;
                        try {
                            result = this;
                            if (key <= 0L) {
                                break done;
                            }
                            if (flag) {
                                break submit;
                            }
                            if ((nE) ji.c(-7397206140056160201L, key).get(result) != null) {
                                break present;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw passThrough(caught);
                            } catch (IllegalStateException rethrown) {
                                pending = rethrown;
                                throw passThrough(pending);
                            }
                        }
                        try {
                            ((Logger) ji.c(-7398168342480440683L, key).get(null))
                                    .error(new IllegalStateException(decodeString(-852610350 - 29901,
                                    852610350 + (char) -30110, (int) key)));
                            Object[] args = ji.a(new k());
                            Method method = ji.d(-7443469921296526247L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            pending = caught;
                        }
                        throw passThrough(pending);
                    }
                    result = this;
                }
                // The computable captures text and runnable. The start, send and result steps all
                // target values of one field, read afresh for each step.
                Object[] args = ji.a((ThrowableComputable) () -> {
                    long lambdaKey = 32680728482847L;
                    long startKey = lambdaKey ^ 0xf2b157b649fL;
                    long consumerKey = lambdaKey ^ 0x621562f2728L;
                    long sendKey = lambdaKey ^ 0x7a3e80c9648fL;
                    long resultKey = lambdaKey ^ 0x542cca04f5b7L;
                    long checkKey = lambdaKey ^ 0x57bc9cdeb4a8L;
                    long messageKey = lambdaKey ^ 0x78451d62306dL;
                    long finishKey = lambdaKey ^ 0x7867ac7d210dL;
                    boolean innerFlag = b.u();
                    try {
                        Object target = ji.c(6281904525133936205L, lambdaKey).get(this);
                        Object[] startArgs = ji.a(startKey);
                        Method startMethod = ji.d(6213928764598666054L, lambdaKey);
                        try {
                            startMethod.invoke(target, startArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object sender = ji.c(6281904525133936205L, lambdaKey).get(this);
                        // The callback looks only at whether the update is null. A null update is
                        // dropped and any other one triggers runnable.run(). With the b.n() flag
                        // set, a null runnable makes the callback return without doing anything.
                        Object[] sendArgs = ji.a(new com.intellij.ide.n.s.nn(text, (Consumer<u4>) update -> {
                            try {
                                long seed = 63875270980544L;
                                boolean enabled = b.n();
                                Runnable action;
                                run: {
                                    IllegalStateException pending;
                                    try {
                                        // A null update returns before the flag is consulted, so
                                        // it never reaches the runnable.
                                        if (update == null) {
                                            return;
                                        }
                                        action = runnable;
                                        if (!enabled) {
                                            break run;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (IllegalStateException rethrown) {
                                            pending = rethrown;
                                            throw passThrough(pending);
                                        }
                                    }
                                    try {
                                        if (action == null) {
                                            return;
                                        }
                                        action = runnable;
                                        break run;
                                    } catch (IllegalStateException caught) {
                                        pending = caught;
                                    }
                                    throw passThrough(pending);
                                }
                                action.run();
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        }, consumerKey), sendKey);
                        Method sendMethod = ji.d(6212856299116478073L, lambdaKey);
                        try {
                            sendMethod.invoke(sender, sendArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        // After start and send have returned, the result is read from this with
                        // the field's current value and resultKey, then cast to Pi.
                        Object[] resultArgs = ji.a(ji.c(6281904525133936205L, lambdaKey).get(this), resultKey);
                        Method resultMethod = ji.d(6282445961406403913L, lambdaKey);
                        Object value;
                        try {
                            value = resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        return (Pi) value;
                    } catch (com.intellij.ide.n.C failure) {
                        com.intellij.ide.n.C toThrow;
                        raise: {
                            finish: {
                                com.intellij.ide.n.C pendingMessage;
                                cleanup: {
                                    examine: {
                                        com.intellij.ide.n.C pendingCheck;
                                        try {
                                            toThrow = failure;
                                            if (innerFlag) {
                                                break examine;
                                            }
                                            Object[] checkArgs = ji.a(checkKey);
                                            Method checkMethod = ji.d(6237426724383970587L, lambdaKey);
                                            com.intellij.ide.n.C checked = toThrow;
                                            boolean handled;
                                            try {
                                                handled = (Boolean) checkMethod.invoke(checked, checkArgs);
                                            } catch (InvocationTargetException ex) {
                                                throw ex.getTargetException();
                                            }
                                            if (handled) {
                                                break cleanup;
                                            }
                                        } catch (com.intellij.ide.n.C caught) {
                                            try {
                                                throw passThrough(caught);
                                            } catch (com.intellij.ide.n.C rethrown) {
                                                pendingCheck = rethrown;
                                                throw passThrough(pendingCheck);
                                            }
                                        }
                                        try {
                                            if (false) {
                                                throw (com.intellij.ide.n.C) null;
                                            }
                                            toThrow = failure;
                                            break examine;
                                        } catch (com.intellij.ide.n.C caught) {
                                            pendingCheck = caught;
                                        }
                                        throw passThrough(pendingCheck);
                                    }
                                    try {
                                        if (innerFlag) {
                                            break raise;
                                        }
                                        Object[] messageArgs = ji.a(messageKey);
                                        Method messageMethod = ji.d(6236966820162396751L, lambdaKey);
                                        com.intellij.ide.n.C source = toThrow;
                                        String message;
                                        try {
                                            message = (String) messageMethod.invoke(source, messageArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        if (message != null) {
                                            break finish;
                                        }
                                    } catch (com.intellij.ide.n.C caught) {
                                        try {
                                            throw passThrough(caught);
                                        } catch (com.intellij.ide.n.C rethrown) {
                                            pendingMessage = rethrown;
                                            throw passThrough(pendingMessage);
                                        }
                                    }
                                }
                                try {
                                    Object finisher = ji.c(6281904525133936205L, lambdaKey).get(this);
                                    Object[] finishArgs = ji.a(finishKey);
                                    Method finishMethod = ji.d(6237022484443525630L, lambdaKey);
                                    try {
                                        finishMethod.invoke(finisher, finishArgs);
                                        break finish;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                } catch (com.intellij.ide.n.C caught) {
                                    pendingMessage = caught;
                                }
                                throw passThrough(pendingMessage);
                            }
                            toThrow = failure;
                        }
                        throw toThrow;
                    } catch (Throwable ex) {
                        Object finisher = ji.c(6281904525133936205L, lambdaKey).get(this);
                        Object[] finishArgs = ji.a(finishKey);
                        Method finishMethod = ji.d(6237022484443525630L, lambdaKey);
                        try {
                            finishMethod.invoke(finisher, finishArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        throw ex;
                    }
                }, submitKey);
                // The computable and submit key go to a method on this. The returned object
                // becomes result and is cast to CompletableFuture below.
                Method method = ji.d(-7397972300812425761L, key);
                Object receiver = result;
                try {
                    result = method.invoke(receiver, args);
                } catch (InvocationTargetException caught) {
                    invocationError = caught;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (CompletableFuture) result;
            } catch (InvocationTargetException caught) {
                invocationError = caught;
            }
            throw invocationError.getTargetException();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Submits a computable that only converts a field value through a method on this, with no work
     * before the conversion. The key is packed as in the constructor. When the b.u() flag is
     * false, a missing nZ handler logs an error and returns the k future.
     */
    public CompletableFuture u(short keyHigh, int keyMid, short keyLow) {
        try {
            // keyHigh 1, keyMid 2 and keyLow -1 pack to 0x000100000002FFFF. The submit key is that
            // value XORed with this method's constant.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long submitKey = key ^ 0x1efb9e6dc202L;
            boolean flag = b.u();
            h self;
            skip: {
                present: {
                    IllegalStateException pending;
                    try {
                        self = this;
                        if (flag) {
                            break skip;
                        }
                        // The handler is read through ji.c with this as target and cast to nZ. A
                        // null value sends the call to the logged-error branch.
                        if ((nZ) ji.c(3691343935293148331L, key).get(self) != null) {
                            break present;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw passThrough(caught);
                        } catch (IllegalStateException rethrown) {
                            pending = rethrown;
                            throw passThrough(pending);
                        }
                    }
                    try {
                        ((Logger) ji.c(3690789371099879673L, key).get(null))
                                .error(new IllegalStateException(decodeString(-436856310 - 1442, 436856310 + 3480,
                                (int) key)));
                        Object[] args = ji.a(new k());
                        Method method = ji.d(3665727774125686325L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        pending = caught;
                    }
                    throw passThrough(pending);
                }
                self = this;
            }
            // The computable holds no captured state besides this, so every run reads the field
            // afresh.
            Object[] args = ji.a((ThrowableComputable) () -> {
                long lambdaKey = 93140603673067L;
                // The conversion key is the lambda's fixed key XORed inline with a constant, and
                // the field is read when the computable runs.
                Object[] resultArgs = ji.a(ji.c(-7289029342823291575L, lambdaKey).get(this), lambdaKey ^ 0x1d2025aa3843L);
                Method resultMethod = ji.d(-7287965094924150595L, lambdaKey);
                try {
                    return (com.intellij.n.u.P) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }, submitKey);
            Method method = ji.d(3691019944306069427L, key);
            h receiver = self;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Registers entry with a field value, looks up a com.intellij.ide.n.d from that same field
     * value, and converts what it finds into a com.intellij.n.u.P. Both calls also receive the
     * value of a second field, read separately each time. When the b.n() flag is set, a null
     * lookup result makes the method return null without converting.
     */
    @Nullable
    private com.intellij.n.u.P n(com.intellij.ide.n.z entry, long key) throws Exception {
        try {
            long registerKey = key ^ 0x7809909c7699L;
            long lookupKey = key ^ 0x10b0a53ba519L;
            long resultKey = key ^ 0x49335306cddfL;
            boolean flag = b.n();
            Object owner = ji.c(-6730169693607869999L, key).get(this);
            // Registration comes first and passes registerKey, the second field's value and entry.
            // The lookup that follows uses the same two field values and runs only after
            // registration has returned.
            Object[] args = ji.a(registerKey, ji.c(-6729927511169592385L, key).get(this), entry);
            Method method = ji.d(-6912657179239018014L, key);
            try {
                method.invoke(owner, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean enabled = flag;
            // The lookup owner is read again rather than reused from the registration step, so it
            // sees the field's contents after registration.
            Object lookupOwner = ji.c(-6730169693607869999L, key).get(this);
            Object[] lookupArgs = ji.a(lookupKey, ji.c(-6729927511169592385L, key).get(this));
            Method lookupMethod = ji.d(-6643416415062342175L, key);
            com.intellij.ide.n.d found;
            try {
                found = (com.intellij.ide.n.d) lookupMethod.invoke(lookupOwner, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                convert: {
                    present: {
                        Exception pending;
                        try {
                            result = found;
                            if (key < 0L) {
                                break done;
                            }
                            // With the b.n() flag clear, the null test is skipped and the found
                            // value goes straight to conversion.
                            if (!enabled) {
                                break convert;
                            }
                            if (result != null) {
                                break present;
                            }
                        } catch (Exception caught) {
                            try {
                                throw passThrough(caught);
                            } catch (Exception rethrown) {
                                pending = rethrown;
                                throw passThrough(pending);
                            }
                        }
                        try {
                            return null;
                        } catch (Exception caught) {
                            pending = caught;
                        }
                        throw passThrough(pending);
                    }
                    result = found;
                }
                // The found value is converted by a method called on it with resultKey. An
                // exception from that call is unwrapped and leaves through rethrow.
                Object[] resultArgs = ji.a(resultKey);
                Method resultMethod = ji.d(-6915378046105806228L, key);
                Object receiver = result;
                try {
                    result = resultMethod.invoke(receiver, resultArgs);
                } catch (InvocationTargetException caught) {
                    invocationError = caught;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (com.intellij.n.u.P) result;
            } catch (InvocationTargetException caught) {
                invocationError = caught;
            }
            throw invocationError.getTargetException();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Runs the computation on the executor and completes the returned future with its value or failure.
    private CompletableFuture n(ThrowableComputable computable, long key) {
        try {
            // The future is created here and returned as soon as the Runnable has been handed
            // over, so the caller gets it before the computation has run.
            CompletableFuture future = new CompletableFuture<>();
            Object executor = ji.c(-1064028470887458152L, key).get(this);
            Object[] args = ji.a((Runnable) () -> {
                try {
                    long lambdaKey = 118603704774561L;
                    long reportKey = lambdaKey ^ 0x697f702420bbL;
                    try {
                        // compute() runs inside the try, so a throwable from it, or from the
                        // completing call itself, goes to the catches below and is used to fail
                        // the future.
                        Object[] completeArgs = ji.a(computable.compute());
                        Method completeMethod = ji.d(3333980626970630268L, lambdaKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (com.intellij.ide.n.L failure) {
                        Object reporter = ji.c(3211280696385167779L, lambdaKey).get(this);
                        Object[] reportArgs = ji.a(reportKey);
                        Method reportMethod = ji.d(3258099513988107995L, lambdaKey);
                        try {
                            reportMethod.invoke(reporter, reportArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        Object[] failArgs = ji.a(failure);
                        Method failMethod = ji.d(3211914672784006486L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    } catch (Throwable failure) {
                        Object[] failArgs = ji.a(failure);
                        Method failMethod = ji.d(3211914672784006486L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            // The Runnable is passed to a method of the value read from a field with key. If that
            // method throws, the exception is unwrapped and rethrown, and no future is returned.
            Method method = ji.d(-902962573536850633L, key);
            try {
                method.invoke(executor, args);
                return future;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Throws IllegalArgumentException describing the null argument at the given position.
    private static void n(int index) {
        try {
            long key = 133767933447502L;
            // When the b.u() flag is set, the switches are bypassed: the first and third format
            // arguments stay null and only the second is filled.
            boolean flag = b.u();
            String format;
            Object[] formatArgs;
            resolved: {
                IllegalStateException lastError;
                toCase5: {
                    IllegalStateException fifthError;
                    failed4: {
                        toCase4: {
                            IllegalStateException fourthError;
                            failed3: {
                                toCase3: {
                                    IllegalStateException thirdError;
                                    failed2: {
                                        toCase2: {
                                            IllegalStateException secondError;
                                            failed1: {
                                                toCase1: {
                                                    IllegalStateException firstError;
                                                    failed0: {
                                                        try {
                                                            // The format and the second format argument are the
                                                            // same for every index; only the first and third
                                                            // arguments depend on index.
                                                            format = decodeString(1177008600 + 12116, 1177008600 + 11421, (int) key);
                                                            formatArgs = new Object[3];
                                                            if (flag) {
                                                                break resolved;
                                                            }
                                                            // Index 1 to 5 jump to their own labelled blocks.
                                                            // Index 0 and any unlisted value take the default
                                                            // branch and use the text assigned at the next step.
                                                            // Each case assigns formatArgs[0] once and leaves
                                                            // through break resolved.
                                                            switch (index) {
                                                                case 1:
                                                                    break toCase1;
                                                                case 2:
                                                                    break toCase2;
                                                                case 3:
                                                                    break toCase3;
                                                                case 4:
                                                                    break toCase4;
                                                                case 5:
                                                                    break toCase5;
                                                                default:
                                                                    break;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            try {
                                                                throw passThrough(caught);
                                                            } catch (IllegalStateException rethrown) {
                                                                firstError = rethrown;
                                                                break failed0;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                formatArgs[0] = decodeString(1177008600 + 12117, -1177008600 - 4141,
                                                                        (int) key);
                                                                if (flag) {
                                                                    break toCase1;
                                                                }
                                                                break resolved;
                                                            } catch (IllegalStateException caught) {
                                                                firstError = caught;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            secondError = caught;
                                                            break failed1;
                                                        }
                                                    }
                                                    try {
                                                        throw passThrough(firstError);
                                                    } catch (IllegalStateException caught) {
                                                        secondError = caught;
                                                        break failed1;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        formatArgs[0] = decodeString(1177008600 + 12106, -1177008600 - 16320, (int) key);
                                                        if (flag) {
                                                            break toCase2;
                                                        }
                                                        break resolved;
                                                    } catch (IllegalStateException caught) {
                                                        secondError = caught;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    thirdError = caught;
                                                    break failed2;
                                                }
                                            }
                                            try {
                                                throw passThrough(secondError);
                                            } catch (IllegalStateException caught) {
                                                thirdError = caught;
                                                break failed2;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[0] = decodeString(1177008600 + 12107, 1177008600 + 7187, (int) key);
                                                if (flag) {
                                                    break toCase3;
                                                }
                                                break resolved;
                                            } catch (IllegalStateException caught) {
                                                thirdError = caught;
                                            }
                                        } catch (IllegalStateException caught) {
                                            fourthError = caught;
                                            break failed3;
                                        }
                                    }
                                    try {
                                        throw passThrough(thirdError);
                                    } catch (IllegalStateException caught) {
                                        fourthError = caught;
                                        break failed3;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = decodeString(1177008600 + 12104, 1177008600 + 15785, (int) key);
                                        if (flag) {
                                            break toCase4;
                                        }
                                        break resolved;
                                    } catch (IllegalStateException caught) {
                                        fourthError = caught;
                                    }
                                } catch (IllegalStateException caught) {
                                    fifthError = caught;
                                    break failed4;
                                }
                            }
                            try {
                                throw passThrough(fourthError);
                            } catch (IllegalStateException caught) {
                                fifthError = caught;
                                break failed4;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = decodeString(1177008600 + 12105, -1177008600 - -9328, (int) key);
                                if (flag) {
                                    break toCase5;
                                }
                                break resolved;
                            } catch (IllegalStateException caught) {
                                fifthError = caught;
                            }
                        } catch (IllegalStateException caught) {
                            lastError = caught;
                            throw passThrough(lastError);
                        }
                    }
                    try {
                        throw passThrough(fifthError);
                    } catch (IllegalStateException caught) {
                        lastError = caught;
                        throw passThrough(lastError);
                    }
                }
                try {
                    formatArgs[0] = decodeString(1177008600 + 12110, -1177008600 - -522, (int) key);
                    break resolved;
                } catch (IllegalStateException caught) {
                    lastError = caught;
                }
                throw passThrough(lastError);
            }
            described: {
                IllegalStateException lastError;
                toKind5: {
                    IllegalStateException thirdError;
                    kindFailed2: {
                        toKind4: {
                            IllegalStateException secondError;
                            kindFailed1: {
                                toKind3: {
                                    IllegalStateException firstError;
                                    kindFailed0: {
                                        try {
                                            formatArgs[1] = decodeString(1177008600 + 12111, -1177008600 - 15046, (int) key);
                                            if (flag) {
                                                break described;
                                            }
                                            // The third argument has one shared text for index 0,
                                            // 1, 2 and any unlisted value, and a separate text for
                                            // each of 3, 4 and 5.
                                            switch (index) {
                                                case 3:
                                                    break toKind3;
                                                case 4:
                                                    break toKind4;
                                                case 5:
                                                    break toKind5;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalStateException caught) {
                                            try {
                                                throw passThrough(caught);
                                            } catch (IllegalStateException rethrown) {
                                                firstError = rethrown;
                                                break kindFailed0;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[2] = decodeString(1177008600 + 12108, 1177008600 - 11223, (int) key);
                                                if (flag) {
                                                    break toKind3;
                                                }
                                                break described;
                                            } catch (IllegalStateException caught) {
                                                firstError = caught;
                                            }
                                        } catch (IllegalStateException caught) {
                                            secondError = caught;
                                            break kindFailed1;
                                        }
                                    }
                                    try {
                                        throw passThrough(firstError);
                                    } catch (IllegalStateException caught) {
                                        secondError = caught;
                                        break kindFailed1;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[2] = decodeString(1177008600 + 12109, 1177008600 + 10497, (int) key);
                                        if (flag) {
                                            break toKind4;
                                        }
                                        break described;
                                    } catch (IllegalStateException caught) {
                                        secondError = caught;
                                    }
                                } catch (IllegalStateException caught) {
                                    thirdError = caught;
                                    break kindFailed2;
                                }
                            }
                            try {
                                throw passThrough(secondError);
                            } catch (IllegalStateException caught) {
                                thirdError = caught;
                                break kindFailed2;
                            }
                        }
                        try {
                            try {
                                formatArgs[2] = decodeString(1177008600 + 12130, -1177008600 - 6798, (int) key);
                                if (flag) {
                                    break toKind5;
                                }
                                break described;
                            } catch (IllegalStateException caught) {
                                thirdError = caught;
                            }
                        } catch (IllegalStateException caught) {
                            lastError = caught;
                            throw passThrough(lastError);
                        }
                    }
                    try {
                        throw passThrough(thirdError);
                    } catch (IllegalStateException caught) {
                        lastError = caught;
                        throw passThrough(lastError);
                    }
                }
                try {
                    formatArgs[2] = decodeString(1177008600 + 12131, 1177008600 + 2115, (int) key);
                    break described;
                } catch (IllegalStateException caught) {
                    lastError = caught;
                }
                throw passThrough(lastError);
            }
            // String.format ignores surplus arguments and prints null for a null argument. The
            // method then throws unconditionally, so a call to it never returns normally.
            String message = String.format(format, formatArgs);
            throw new IllegalArgumentException(message);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns its argument unchanged. The labelled blocks use throw passThrough(x) where throw x
     * would do the same, so it alters neither the exception nor the control flow.
     */
    private static Throwable passThrough(Throwable thr) {
        return thr;
    }

    // Decodes the table entry selected by the arguments once and caches it.
    private static String decodeString(int hi, int lo, int n) {
        // The slot is hi XOR n XOR a constant, kept to its low 16 bits. It must land in 0 to 17 to
        // index the 18-entry tables, or an ArrayIndexOutOfBoundsException follows. Callers pass
        // their key as n, so a given hi selects a slot only together with the matching key.
        int slot = (hi ^ n ^ 0x2464) & 0xffff;
        // Each slot is decoded once. A later call that finds a filled slot returns the cached text
        // without looking at lo, so two calls with different lo and the same slot both get the
        // first call's result.
        if (decodedCache[slot] == null) {
            char[] array = decodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the stored first char picks an offset from the table below. Byte 255
            // takes the default value. The first char is also decoded later with the other chars,
            // so it serves both as selector and as data.
            switch (array[0] & 0xff) {
                case 0: {
                    shift = 76;
                    break;
                }
                case 1: {
                    shift = 204;
                    break;
                }
                case 2: {
                    shift = 44;
                    break;
                }
                case 3: {
                    shift = 185;
                    break;
                }
                case 4: {
                    shift = 24;
                    break;
                }
                case 5: {
                    shift = 160;
                    break;
                }
                case 6: {
                    shift = 71;
                    break;
                }
                case 7: {
                    shift = 182;
                    break;
                }
                case 8: {
                    shift = 131;
                    break;
                }
                case 9: {
                    shift = 226;
                    break;
                }
                case 10: {
                    shift = 146;
                    break;
                }
                case 11: {
                    shift = 190;
                    break;
                }
                case 12: {
                    shift = 244;
                    break;
                }
                case 13: {
                    shift = 123;
                    break;
                }
                case 14: {
                    shift = 195;
                    break;
                }
                case 15: {
                    shift = 237;
                    break;
                }
                case 16: {
                    shift = 30;
                    break;
                }
                case 17: {
                    shift = 95;
                    break;
                }
                case 18: {
                    shift = 166;
                    break;
                }
                case 19: {
                    shift = 32;
                    break;
                }
                case 20: {
                    shift = 50;
                    break;
                }
                case 21: {
                    shift = 105;
                    break;
                }
                case 22: {
                    shift = 6;
                    break;
                }
                case 23: {
                    shift = 84;
                    break;
                }
                case 24: {
                    shift = 107;
                    break;
                }
                case 25: {
                    shift = 91;
                    break;
                }
                case 26: {
                    shift = 108;
                    break;
                }
                case 27: {
                    shift = 155;
                    break;
                }
                case 28: {
                    shift = 251;
                    break;
                }
                case 29: {
                    shift = 245;
                    break;
                }
                case 30: {
                    shift = 156;
                    break;
                }
                case 31: {
                    shift = 175;
                    break;
                }
                case 32: {
                    shift = 85;
                    break;
                }
                case 33: {
                    shift = 57;
                    break;
                }
                case 34: {
                    shift = 144;
                    break;
                }
                case 35: {
                    shift = 46;
                    break;
                }
                case 36: {
                    shift = 106;
                    break;
                }
                case 37: {
                    shift = 197;
                    break;
                }
                case 38: {
                    shift = 177;
                    break;
                }
                case 39: {
                    shift = 149;
                    break;
                }
                case 40: {
                    shift = 127;
                    break;
                }
                case 41: {
                    shift = 158;
                    break;
                }
                case 42: {
                    shift = 125;
                    break;
                }
                case 43: {
                    shift = 255;
                    break;
                }
                case 44: {
                    shift = 100;
                    break;
                }
                case 45: {
                    shift = 126;
                    break;
                }
                case 46: {
                    shift = 229;
                    break;
                }
                case 47: {
                    shift = 37;
                    break;
                }
                case 48: {
                    shift = 4;
                    break;
                }
                case 49: {
                    shift = 58;
                    break;
                }
                case 50: {
                    shift = 101;
                    break;
                }
                case 51: {
                    shift = 86;
                    break;
                }
                case 52: {
                    shift = 215;
                    break;
                }
                case 53: {
                    shift = 133;
                    break;
                }
                case 54: {
                    shift = 231;
                    break;
                }
                case 55: {
                    shift = 213;
                    break;
                }
                case 56: {
                    shift = 214;
                    break;
                }
                case 57: {
                    shift = 47;
                    break;
                }
                case 58: {
                    shift = 82;
                    break;
                }
                case 59: {
                    shift = 51;
                    break;
                }
                case 60: {
                    shift = 28;
                    break;
                }
                case 61: {
                    shift = 230;
                    break;
                }
                case 62: {
                    shift = 98;
                    break;
                }
                case 63: {
                    shift = 234;
                    break;
                }
                case 64: {
                    shift = 42;
                    break;
                }
                case 65: {
                    shift = 53;
                    break;
                }
                case 66: {
                    shift = 113;
                    break;
                }
                case 67: {
                    shift = 69;
                    break;
                }
                case 68: {
                    shift = 116;
                    break;
                }
                case 69: {
                    shift = 212;
                    break;
                }
                case 70: {
                    shift = 14;
                    break;
                }
                case 71: {
                    shift = 43;
                    break;
                }
                case 72: {
                    shift = 5;
                    break;
                }
                case 73: {
                    shift = 122;
                    break;
                }
                case 74: {
                    shift = 83;
                    break;
                }
                case 75: {
                    shift = 7;
                    break;
                }
                case 76: {
                    shift = 60;
                    break;
                }
                case 77: {
                    shift = 225;
                    break;
                }
                case 78: {
                    shift = 136;
                    break;
                }
                case 79: {
                    shift = 151;
                    break;
                }
                case 80: {
                    shift = 124;
                    break;
                }
                case 81: {
                    shift = 103;
                    break;
                }
                case 82: {
                    shift = 13;
                    break;
                }
                case 83: {
                    shift = 179;
                    break;
                }
                case 84: {
                    shift = 68;
                    break;
                }
                case 85: {
                    shift = 114;
                    break;
                }
                case 86: {
                    shift = 236;
                    break;
                }
                case 87: {
                    shift = 17;
                    break;
                }
                case 88: {
                    shift = 120;
                    break;
                }
                case 89: {
                    shift = 49;
                    break;
                }
                case 90: {
                    shift = 81;
                    break;
                }
                case 91: {
                    shift = 10;
                    break;
                }
                case 92: {
                    shift = 128;
                    break;
                }
                case 93: {
                    shift = 223;
                    break;
                }
                case 94: {
                    shift = 25;
                    break;
                }
                case 95: {
                    shift = 134;
                    break;
                }
                case 96: {
                    shift = 11;
                    break;
                }
                case 97: {
                    shift = 29;
                    break;
                }
                case 98: {
                    shift = 164;
                    break;
                }
                case 99: {
                    shift = 218;
                    break;
                }
                case 100: {
                    shift = 247;
                    break;
                }
                case 101: {
                    shift = 54;
                    break;
                }
                case 102: {
                    shift = 97;
                    break;
                }
                case 103: {
                    shift = 176;
                    break;
                }
                case 104: {
                    shift = 238;
                    break;
                }
                case 105: {
                    shift = 159;
                    break;
                }
                case 106: {
                    shift = 78;
                    break;
                }
                case 107: {
                    shift = 63;
                    break;
                }
                case 108: {
                    shift = 112;
                    break;
                }
                case 109: {
                    shift = 139;
                    break;
                }
                case 110: {
                    shift = 59;
                    break;
                }
                case 111: {
                    shift = 87;
                    break;
                }
                case 112: {
                    shift = 243;
                    break;
                }
                case 113: {
                    shift = 22;
                    break;
                }
                case 114: {
                    shift = 174;
                    break;
                }
                case 115: {
                    shift = 170;
                    break;
                }
                case 116: {
                    shift = 75;
                    break;
                }
                case 117: {
                    shift = 184;
                    break;
                }
                case 118: {
                    shift = 0;
                    break;
                }
                case 119: {
                    shift = 35;
                    break;
                }
                case 120: {
                    shift = 192;
                    break;
                }
                case 121: {
                    shift = 169;
                    break;
                }
                case 122: {
                    shift = 79;
                    break;
                }
                case 123: {
                    shift = 188;
                    break;
                }
                case 124: {
                    shift = 187;
                    break;
                }
                case 125: {
                    shift = 27;
                    break;
                }
                case 126: {
                    shift = 88;
                    break;
                }
                case 127: {
                    shift = 110;
                    break;
                }
                case 128: {
                    shift = 145;
                    break;
                }
                case 129: {
                    shift = 211;
                    break;
                }
                case 130: {
                    shift = 222;
                    break;
                }
                case 131: {
                    shift = 129;
                    break;
                }
                case 132: {
                    shift = 16;
                    break;
                }
                case 133: {
                    shift = 38;
                    break;
                }
                case 134: {
                    shift = 89;
                    break;
                }
                case 135: {
                    shift = 235;
                    break;
                }
                case 136: {
                    shift = 201;
                    break;
                }
                case 137: {
                    shift = 232;
                    break;
                }
                case 138: {
                    shift = 66;
                    break;
                }
                case 139: {
                    shift = 102;
                    break;
                }
                case 140: {
                    shift = 2;
                    break;
                }
                case 141: {
                    shift = 227;
                    break;
                }
                case 142: {
                    shift = 8;
                    break;
                }
                case 143: {
                    shift = 92;
                    break;
                }
                case 144: {
                    shift = 3;
                    break;
                }
                case 145: {
                    shift = 217;
                    break;
                }
                case 146: {
                    shift = 209;
                    break;
                }
                case 147: {
                    shift = 70;
                    break;
                }
                case 148: {
                    shift = 186;
                    break;
                }
                case 149: {
                    shift = 207;
                    break;
                }
                case 150: {
                    shift = 241;
                    break;
                }
                case 151: {
                    shift = 239;
                    break;
                }
                case 152: {
                    shift = 41;
                    break;
                }
                case 153: {
                    shift = 21;
                    break;
                }
                case 154: {
                    shift = 45;
                    break;
                }
                case 155: {
                    shift = 39;
                    break;
                }
                case 156: {
                    shift = 189;
                    break;
                }
                case 157: {
                    shift = 130;
                    break;
                }
                case 158: {
                    shift = 143;
                    break;
                }
                case 159: {
                    shift = 138;
                    break;
                }
                case 160: {
                    shift = 219;
                    break;
                }
                case 161: {
                    shift = 19;
                    break;
                }
                case 162: {
                    shift = 141;
                    break;
                }
                case 163: {
                    shift = 26;
                    break;
                }
                case 164: {
                    shift = 135;
                    break;
                }
                case 165: {
                    shift = 80;
                    break;
                }
                case 166: {
                    shift = 228;
                    break;
                }
                case 167: {
                    shift = 165;
                    break;
                }
                case 168: {
                    shift = 250;
                    break;
                }
                case 169: {
                    shift = 12;
                    break;
                }
                case 170: {
                    shift = 178;
                    break;
                }
                case 171: {
                    shift = 96;
                    break;
                }
                case 172: {
                    shift = 196;
                    break;
                }
                case 173: {
                    shift = 242;
                    break;
                }
                case 174: {
                    shift = 154;
                    break;
                }
                case 175: {
                    shift = 163;
                    break;
                }
                case 176: {
                    shift = 157;
                    break;
                }
                case 177: {
                    shift = 36;
                    break;
                }
                case 178: {
                    shift = 111;
                    break;
                }
                case 179: {
                    shift = 168;
                    break;
                }
                case 180: {
                    shift = 181;
                    break;
                }
                case 181: {
                    shift = 142;
                    break;
                }
                case 182: {
                    shift = 254;
                    break;
                }
                case 183: {
                    shift = 74;
                    break;
                }
                case 184: {
                    shift = 206;
                    break;
                }
                case 185: {
                    shift = 67;
                    break;
                }
                case 186: {
                    shift = 62;
                    break;
                }
                case 187: {
                    shift = 77;
                    break;
                }
                case 188: {
                    shift = 200;
                    break;
                }
                case 189: {
                    shift = 198;
                    break;
                }
                case 190: {
                    shift = 137;
                    break;
                }
                case 191: {
                    shift = 193;
                    break;
                }
                case 192: {
                    shift = 153;
                    break;
                }
                case 193: {
                    shift = 233;
                    break;
                }
                case 194: {
                    shift = 64;
                    break;
                }
                case 195: {
                    shift = 119;
                    break;
                }
                case 196: {
                    shift = 109;
                    break;
                }
                case 197: {
                    shift = 72;
                    break;
                }
                case 198: {
                    shift = 172;
                    break;
                }
                case 199: {
                    shift = 140;
                    break;
                }
                case 200: {
                    shift = 94;
                    break;
                }
                case 201: {
                    shift = 20;
                    break;
                }
                case 202: {
                    shift = 73;
                    break;
                }
                case 203: {
                    shift = 173;
                    break;
                }
                case 204: {
                    shift = 191;
                    break;
                }
                case 205: {
                    shift = 180;
                    break;
                }
                case 206: {
                    shift = 18;
                    break;
                }
                case 207: {
                    shift = 9;
                    break;
                }
                case 208: {
                    shift = 183;
                    break;
                }
                case 209: {
                    shift = 248;
                    break;
                }
                case 210: {
                    shift = 34;
                    break;
                }
                case 211: {
                    shift = 253;
                    break;
                }
                case 212: {
                    shift = 216;
                    break;
                }
                case 213: {
                    shift = 150;
                    break;
                }
                case 214: {
                    shift = 55;
                    break;
                }
                case 215: {
                    shift = 152;
                    break;
                }
                case 216: {
                    shift = 118;
                    break;
                }
                case 217: {
                    shift = 121;
                    break;
                }
                case 218: {
                    shift = 65;
                    break;
                }
                case 219: {
                    shift = 252;
                    break;
                }
                case 220: {
                    shift = 93;
                    break;
                }
                case 221: {
                    shift = 117;
                    break;
                }
                case 222: {
                    shift = 205;
                    break;
                }
                case 223: {
                    shift = 221;
                    break;
                }
                case 224: {
                    shift = 132;
                    break;
                }
                case 225: {
                    shift = 115;
                    break;
                }
                case 226: {
                    shift = 210;
                    break;
                }
                case 227: {
                    shift = 147;
                    break;
                }
                case 228: {
                    shift = 99;
                    break;
                }
                case 229: {
                    shift = 52;
                    break;
                }
                case 230: {
                    shift = 40;
                    break;
                }
                case 231: {
                    shift = 199;
                    break;
                }
                case 232: {
                    shift = 48;
                    break;
                }
                case 233: {
                    shift = 220;
                    break;
                }
                case 234: {
                    shift = 23;
                    break;
                }
                case 235: {
                    shift = 249;
                    break;
                }
                case 236: {
                    shift = 171;
                    break;
                }
                case 237: {
                    shift = 1;
                    break;
                }
                case 238: {
                    shift = 90;
                    break;
                }
                case 239: {
                    shift = 246;
                    break;
                }
                case 240: {
                    shift = 33;
                    break;
                }
                case 241: {
                    shift = 240;
                    break;
                }
                case 242: {
                    shift = 15;
                    break;
                }
                case 243: {
                    shift = 56;
                    break;
                }
                case 244: {
                    shift = 161;
                    break;
                }
                case 245: {
                    shift = 203;
                    break;
                }
                case 246: {
                    shift = 202;
                    break;
                }
                case 247: {
                    shift = 167;
                    break;
                }
                case 248: {
                    shift = 224;
                    break;
                }
                case 249: {
                    shift = 61;
                    break;
                }
                case 250: {
                    shift = 162;
                    break;
                }
                case 251: {
                    shift = 148;
                    break;
                }
                case 252: {
                    shift = 208;
                    break;
                }
                case 253: {
                    shift = 31;
                    break;
                }
                case 254: {
                    shift = 104;
                    break;
                }
                default:
                    shift = 194;
            }

            int mixed;
            // lo XOR n gives the seed. Its low byte minus the offset is the even-position key, and
            // its second byte minus the offset is the odd-position key, each wrapped into 0 to
            // 255. With lo ^ n = 0x1234 and offset 100, key1 = 52 - 100 = -48, wrapped to 208, and
            // key2 = 18 - 100 = -82, wrapped to 174.
            int key1 = ((mixed = lo ^ n) & 0xff) - shift;

            // A single addition of 256 always brings the key back into range, because both the
            // byte and the offset lie in 0 to 255, so the difference is at least -255.
            if (key1 < 0) {
                key1 += 256;
            }

            int key2 = ((mixed & 0xffff) >>> 8) - shift;

            if (key2 < 0) {
                key2 += 256;
            }

            // Chars alternate between the two keys, with even indices using key1 and odd ones
            // key2. Each key advances after use, so the same stored char decodes differently at
            // different positions.
            int i = 0;
            while (i < array.length) {
                int parity = i % 2;
                if (parity > 0) {
                    array[i] = (char) (array[i] ^ key2);
                    // The key is rotated right by three bits within a byte and then mixed with the
                    // char just decoded. Key 9 (00001001) rotates to 33 (00100001) before the XOR.
                    // Because the decoded char feeds the next key, an error in one char changes
                    // every later char with the same parity.
                    key2 = ((key2 >>> 3 | key2 << 5) ^ array[i]) & 255;
                } else {
                    array[i] = (char) (array[i] ^ key1);
                    key1 = ((key1 >>> 3 | key1 << 5) ^ array[i]) & 255;
                }
                ++i;
            }

            // The text is interned so that equal texts share one instance. The slot keeps it for
            // every later call.
            decodedCache[slot] = new String(array).intern();
        }

        return decodedCache[slot];
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time. Callers write
        // throw rethrow(t), where T is inferred as RuntimeException. That tells the compiler the
        // statement ends the path, although rethrow itself always throws t.
        throw (T) t;
    }
}
