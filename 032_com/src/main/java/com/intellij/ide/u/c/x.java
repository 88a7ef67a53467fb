/*
 * Runs a family of handler operations off the calling thread and hands back CompletableFuture
 * results. The constructor asks the action handler, through a reflectively resolved method, for a
 * collection of handlers and keeps the first instance of each of four handler types. The public
 * operations read rG.r() and test the handler they need. When that handler is missing they log a
 * decoded message and return a future built from a new B. Otherwise they wrap their work in a
 * ThrowableComputable and hand it to a reflectively resolved run method. Calls go through Method
 * objects from xd.d and values read through xd.c, keyed by the caller's key XORed with constants.
 */
package com.intellij.ide.u.c;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.u.P.Zb;
import com.intellij.ide.u.P.Zp;
import com.intellij.ide.u.P.u6;
import com.intellij.ide.u.P.u7;
import com.intellij.ide.u.P.u9;
import com.intellij.ide.u.P.uH;
import com.intellij.ide.u.P.uM;
import com.intellij.ide.u.P.uU;
import com.intellij.ide.u.P.uY;
import com.intellij.ide.u.P.us;
import com.intellij.ide.u.P.uu;
import com.intellij.ide.u.P.xd;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.r.o.r;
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

public class x {
    /**
     * Logger for error reports. It is assigned inside the static initializer only after the last
     * string-table chunk is decoded, so it exists before any instance can be built; the methods
     * reach it by a static read that passes null as the receiver.
     */
    private static final Logger u;
    /**
     * Shared application executor taken from AppExecutorUtil in the constructor; being final, it
     * is set once per instance and never replaced.
     */
    @NotNull
    private final ExecutorService c;
    /**
     * Dialog owner passed to the constructor and stored as is; the constructor makes no call on
     * it.
     */
    @NotNull
    private final com.intellij.ide.consent2.F Z;
    /**
     * Action handler from the constructor. It is the receiver of the reflective call that yields
     * the handler collection from which the four nullable fields below are picked.
     */
    @NotNull
    private final J l;
    /**
     * Action context from the constructor. It is also packed, together with a derived key, into
     * the argument array of that same handler-collection call.
     */
    @NotNull
    private final com.intellij.ide.u.O r;
    /**
     * First u6 in the handler collection, or null when it holds none, because ContainerUtil.find
     * returns null on no match. The u6-based operations read a u6-typed value and, with a non-null
     * guard, fail with B when it is null.
     */
    @Nullable
    private final u6 o;
    /**
     * First uH in the handler collection, or null when none is present; the uH-based operations
     * log an error and return a B failure when the uH value they read is null.
     */
    @Nullable
    private final uH f;
    /**
     * First uu in the handler collection, or null; the text-sending operation with a Runnable
     * callback is the one that tests a uu-typed value.
     */
    @Nullable
    private final uu k;
    /**
     * First uY in the handler collection, or null; Z(long) tests a uY-typed value and fails with B
     * when it is null.
     */
    @Nullable
    private final uY P;
    /**
     * Encoded string entries, one per chunk decoded by the static initializer. a(int, int, int)
     * only reads entries here and writes its results to b.
     */
    private static final String[] a;
    /**
     * Cache of fully decrypted strings, created with the same length as a. A null slot means that
     * entry has not been requested yet.
     */
    private static final String[] b;

    // Decodes the string table used by a(int, int, int)
    static {
        // Eighteen slots. count advances once per decoded chunk across both data blocks, so the
        // two blocks together may hold at most 18 chunks, or the store throws
        // ArrayIndexOutOfBoundsException during class initialization.
        String[] table = new String[18];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The char is used as a number, so '0' gives a first chunk length of 48. Every later chunk
        // length is read from the data itself, from the single character in front of that chunk.
        char chunkLength = '0';
        // Starts at -1 because each chunk is preceded by a pos++ that steps over its length
        // character; for the first chunk that step lands on index 0.
        int pos = -1;
        chunks: while (true) {
            // XOR seed for chunks of the first data block. The outer loop resets it here for each
            // of those chunks, and the second block uses 107 instead.
            int seed = 91;
            pos++;
            String chunk = data.substring(pos, pos + chunkLength);
            // Phase -1 marks the first data block and sends finished chunks to the default case of
            // the switch below; phase 0 marks the second block and sends them to case 0.
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentSeed = seed;
                int decoding;
                // The flag only chooses whether the bound test comes before the first character. A
                // one-character chunk is decoded at once, while a longer one tests the bound
                // first. Either way each character is XORed exactly once, and an empty chunk would
                // fail on reading chars[0].
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        // Once index reaches the chunk length, the buffer is fully decoded in
                        // place and becomes an interned string stored at table[count].
                        if (limit <= index) {
                            String decoded = new String(buffer).intern();
                            switch (currentPhase) {
                                case 0:
                                    table[count++] = decoded;
                                    // pos now points at the length character of the next chunk.
                                    // While it is still inside the data, that character becomes
                                    // the next chunkLength; otherwise the first block is finished.
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        break;
                                    }
                                    // Reached only after the last chunk of the second block. It
                                    // publishes the table, sizes the cache to match and creates
                                    // the logger, in that order, before leaving the outer loop;
                                    // nothing else in the class assigns these static finals.
                                    a = table;
                                    b = new String[18];
                                    u = Logger.getInstance(x.class);
                                    break chunks;
                                default:
                                    table[count++] = decoded;
                                    if ((pos += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(pos);
                                        // Jumps back to the outer loop, whose pos++ skips the
                                        // length character and whose seed assignment restores 91
                                        // for the next chunk of the first block.
                                        continue chunks;
                                    }
                                    // First block exhausted: switch to the second data block, set
                                    // its first chunk length to 16 and reset pos to -1 so that the
                                    // same pos++ step lands on index 0.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    pos = -1;
                                    break;
                            }
                            // Every chunk of the second block starts here, because case 0 breaks
                            // out of the switch after reading the next length, and the block
                            // switch above does too. The seed becomes 107, pos++ skips the length
                            // character, and the inner loop restarts with phase 0.
                            seed = 107;
                            pos++;
                            chunk = data.substring(pos, pos + chunkLength);
                            phase = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    // Decodes the character at index by XORing it with the seed combined with a
                    // salt that depends on the position.
                    int decodeSeed = currentSeed;
                    char[] target = buffer;
                    int at = index;
                    while (true) {
                        char ch = target[at];
                        int salt;
                        // Seven salts cycle with index mod 7. For example, with seed 91 the
                        // character at index 9 (9 mod 7 is 2, salt 7) is XORed with 91 ^ 7, which
                        // is 92.
                        switch (index % 7) {
                            case 0:
                                salt = 72;
                                break;
                            case 1:
                                salt = 70;
                                break;
                            case 2:
                                salt = 7;
                                break;
                            case 3:
                                salt = 17;
                                break;
                            case 4:
                                salt = 64;
                                break;
                            case 5:
                                salt = 100;
                                break;
                            default:
                                salt = 64;
                                break;
                        }
                        target[at] = (char) (ch ^ (decodeSeed ^ salt));
                        index++;
                        // The seeds are 91 and 107, both nonzero, so this branch is always taken.
                        // One character is decoded per pass, and the bound test runs before the
                        // next.
                        if (currentSeed != 0) {
                            decoding = 1;
                            break;
                        }
                        decodeSeed = currentSeed;
                        target = buffer;
                        at = currentSeed;
                    }
                }
            }
        }
    }

    /**
     * The handler snapshot is built once: the four nullable fields are final, so later changes to
     * the collection the handler returns are not seen by this instance. Any Throwable, checked
     * ones included, leaves through sneakyThrow without being wrapped.
     */
    public x(@NotNull com.intellij.ide.consent2.F dialogOwner, @NotNull J actionHandler, @NotNull long key,
            @NotNull com.intellij.ide.u.O actionContext) {
        try {
            // handlersKey goes into the argument array with the context, while key itself selects
            // the Method. XOR flips exactly the bits set in the constant, so a key of zero yields
            // the constant unchanged.
            long handlersKey = key ^ 0x307349268641L;
            c = AppExecutorUtil.getAppExecutorService();
            Z = dialogOwner;
            l = actionHandler;
            r = actionContext;
            Object[] args = xd.a(actionContext, handlersKey);
            Method method = xd.d(-901327256141465995L, key);
            Collection<com.intellij.ide.u.k> handlers;
            try {
                // Unchecked cast: element types are not verified here. The find calls below only
                // apply instanceof tests, so elements of other types are skipped rather than
                // rejected.
                handlers = (Collection<com.intellij.ide.u.k>) method.invoke(actionHandler, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the caller sees the action handler's own
                // exception instead of InvocationTargetException.
                throw e.getTargetException();
            }
            // Each find keeps the first element of its runtime type in the collection's iteration
            // order. Later duplicates are ignored, and a missing type leaves the field null.
            f = (uH) ContainerUtil.find(handlers, handler -> handler instanceof uH);
            o = (u6) ContainerUtil.find(handlers, handler -> handler instanceof u6);
            k = (uu) ContainerUtil.find(handlers, handler -> handler instanceof uu);
            P = (uY) ContainerUtil.find(handlers, handler -> handler instanceof uY);
        } catch (Throwable thrown) {
            // Because sneakyThrow is declared to return RuntimeException, this can be written as a
            // throw, so the compiler treats the catch path as ending and accepts the final fields
            // as assigned.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the u6 handler on list after two preconditions. A Boolean-returning test on list must
     * yield true, and a state read from a value of this must be the same object as a statically
     * read reference state. A failed precondition returns the future produced by a static failure
     * call given an IllegalStateException with a decoded message, and nothing is submitted.
     */
    public CompletableFuture u(List list, long key) {
        try {
            // Each derived key is key XOR its own constant, giving one distinct value per
            // downstream call from a single caller key.
            long messageKey = key ^ 0x446deddfae78L;
            long stateKey = key ^ 0x3a8b4580ecd1L;
            long contextKey = key ^ 0xaceaf809ea8L;
            long requestKey = key ^ 0xf9bb4a5c62aL;
            long runKey = key ^ 0x53bc0b34652fL;
            // A null result skips all checks and goes straight to the failure path at the end of
            // the method, which returns a future built from a new B.
            String guard = rG.r();
            failed: {
                InvocationTargetException invocationError;
                IllegalStateException stateError;
                invocationFailed: {
                    Object value;
                    checkValue: {
                        present: {
                            IllegalStateException caught;
                            try {
                                if (guard == null) {
                                    break failed;
                                }
                                // Reads a u6-typed value from this. With a non-negative key, a
                                // null value leads to the logged error below, and a non-null one
                                // leads to the list test.
                                value = (u6) xd.c(-218959746633708579L, key).get(this);
                                // A negative key skips both the null test and the list test. The
                                // value read just above then goes straight on to the Boolean
                                // unboxing.
                                if (key < 0L) {
                                    break checkValue;
                                }
                                if (value != null) {
                                    break present;
                                }
                            } catch (IllegalStateException e) {
                                // a(Throwable) returns its argument, so this nested catch rethrows
                                // the same IllegalStateException object unchanged.
                                try {
                                    throw a(e);
                                } catch (IllegalStateException rethrown) {
                                    caught = rethrown;
                                    throw a(caught);
                                }
                            }
                            // Missing handler: logs an IllegalStateException carrying a decoded
                            // message through the static logger, then breaks to the final B
                            // failure path instead of throwing.
                            try {
                                ((Logger) xd.c(-218738833658608312L, key).get(null))
                                        .error(new IllegalStateException(a(-1698929340 - -3594, -1698929340 - -3804,
                                        (int) key)));
                                break failed;
                            } catch (IllegalStateException e) {
                                caught = e;
                            }
                            throw a(caught);
                        }
                        try {
                            // The single argument of the list test is a string from the decoded
                            // table; the code only needs the call to return a Boolean.
                            Object[] checkArgs = xd.a(a(-1698929340 - -3595, -1698929340 - 3896, (int) key));
                            Method checkMethod = xd.d(-135445464359601123L, key);
                            try {
                                value = checkMethod.invoke(list, checkArgs);
                            } catch (InvocationTargetException e) {
                                // An exception from the test is carried out of the block. Below,
                                // its target is rethrown: an IllegalStateException passes through
                                // unchanged, and any other type leaves through the outer
                                // sneakyThrow.
                                invocationError = e;
                                break invocationFailed;
                            }
                        } catch (IllegalStateException e) {
                            stateError = e;
                            throw a(stateError);
                        }
                    }
                    try {
                        // Unboxing a null result would throw NullPointerException. That is not an
                        // IllegalStateException, so it skips the catch below and leaves through
                        // sneakyThrow.
                        boolean accepted = (Boolean) value;
                        if (!accepted) {
                            // The message comes from a static call that takes a decoded string,
                            // messageKey and an empty varargs array. The failure future then
                            // carries the message inside a new IllegalStateException.
                            Object[] messageArgs = xd.a(a(-1698929340 - -3592, -1698929340 - 21065, (int) key),
                                    messageKey, new Object[0]);
                            Method messageMethod = xd.d(-125157453336699015L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] failArgs = xd.a(new IllegalStateException(message));
                            Method failMethod = xd.d(-210559853952441403L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        stateError = e;
                        throw a(stateError);
                    }
                    try {
                        // Asks a value read from this for a state with stateKey. The != test
                        // compares references with a statically read state, so an equal but
                        // distinct instance counts as a mismatch.
                        Object dialogs = xd.c(-218818689061984210L, key).get(this);
                        Object[] stateArgs = xd.a(stateKey);
                        Method stateMethod = xd.d(-192199433148786589L, key);
                        com.intellij.ide.consent2.Y state;
                        try {
                            state = (com.intellij.ide.consent2.Y) stateMethod.invoke(dialogs, stateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (state != (com.intellij.ide.consent2.Y) xd.c(-197740162987582744L, key).get(null)) {
                            // State mismatch gets the same failure construction as a false list
                            // test, with a different decoded message, so the two refusals can be
                            // told apart by their text.
                            Object[] messageArgs = xd.a(a(-1698929340 - -3593, -1698929340 - -4060, (int) key),
                                    messageKey, new Object[0]);
                            Method messageMethod = xd.d(-125157453336699015L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] failArgs = xd.a(new IllegalStateException(message));
                            Method failMethod = xd.d(-210559853952441403L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    // Both checks passed. A y context is fetched from the same value, then packed
                    // into a u7 request together with a statically read Zb and the caller's list.
                    Object dialogs = xd.c(-218818689061984210L, key).get(this);
                    Object[] contextArgs = xd.a(contextKey);
                    Method contextMethod = xd.d(-165566503417512512L, key);
                    y context;
                    try {
                        context = (y) contextMethod.invoke(dialogs, contextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The request is built on the calling thread, so the list is captured as it is
                    // now; the task below uses this same request object later.
                    u7 request = new u7(context, requestKey, (Zb) xd.c(-192294347424655541L, key).get(null), list);
                    // The work runs later on the executor. It submits the request to a handler
                    // read from this, then asks a method of this for an r result given that
                    // handler. Keys inside the lambda are fixed constants, not derived from the
                    // caller's key.
                    Object[] runArgs = xd.a((ThrowableComputable) () -> {
                        long lambdaKey = 32752210376154L;
                        long submitKey = lambdaKey ^ 0x6a9625a04933L;
                        long resultKey = lambdaKey ^ 0x748544341863L;
                        Object handler = xd.c(8568743749819515329L, lambdaKey).get(this);
                        Object[] submitArgs = xd.a(submitKey, request);
                        Method submitMethod = xd.d(8379188498219125393L, lambdaKey);
                        try {
                            submitMethod.invoke(handler, submitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The handler is read a second time for the result call rather than
                        // reusing the earlier reference, and resultKey goes with it.
                        Object[] resultArgs = xd.a(xd.c(8568743749819515329L, lambdaKey).get(this), resultKey);
                        Method resultMethod = xd.d(8571972422844418007L, lambdaKey);
                        try {
                            return (r) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }, runKey);
                    // The run method is invoked on this with the computable and runKey, and its
                    // CompletableFuture is returned unchanged to the caller.
                    Method runMethod = xd.d(-222614085158643061L, key);
                    try {
                        return (CompletableFuture) runMethod.invoke(this, runArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                try {
                    // Rethrows the list test's own exception. An IllegalStateException is caught
                    // and rethrown unchanged, and any other type escapes to the outer handler.
                    throw invocationError.getTargetException();
                } catch (IllegalStateException e) {
                    stateError = e;
                }
                throw a(stateError);
            }
            // Guard-null and missing-handler paths end here. The future comes from a static
            // failure call given a new B, which, with no import of that name, is the B in this
            // file's own package.
            Object[] failArgs = xd.a(new B());
            Method failMethod = xd.d(-210559853952441403L, key);
            try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows without wrapping, so checked exceptions from the reflective
            // calls reach the caller undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the uH handler and then a follow-up step on the executor, returning the handler's r
     * result. The three parameters are one 64-bit key split into parts of 16, 32 and 16 bits.
     */
    public CompletableFuture r(char keyHigh, int keyMid, int keyLow) {
        try {
            // Reassembles the key: keyHigh fills bits 48 to 63, keyMid bits 16 to 47 and keyLow
            // bits 0 to 15. For example, keyHigh 1, keyMid 2 and keyLow 3 give 0x0001000000020003.
            // The shifts drop sign-extension bits, so a negative part cannot spill into another
            // field.
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long runKey = key ^ 0x418b31a6fb91L;
            String guard = rG.r();
            x receiver;
            checks: {
                present: {
                    IllegalStateException caught;
                    try {
                        receiver = this;
                        // A null guard skips the handler test and runs the work anyway, in which
                        // case the handler read inside the task is used whatever its value.
                        if (guard == null) {
                            break checks;
                        }
                        if ((uH) xd.c(7086358574636840708L, key).get(receiver) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException rethrown) {
                            caught = rethrown;
                            throw a(caught);
                        }
                    }
                    // Missing uH: logs the decoded error and returns a failure future built from a
                    // new B, without running anything.
                    try {
                        ((Logger) xd.c(7082174329774971894L, key).get(null))
                                .error(new IllegalStateException(a(-1607573550 - -(char) -29150,
                                -1607573550 - -(char) -28332, (int) key)));
                        Object[] failArgs = xd.a(new B());
                        Method failMethod = xd.d(7182646409200827771L, key);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        caught = e;
                    }
                    throw a(caught);
                }
                receiver = this;
            }
            // Inside the task: read the handler, fetch a context from it, pass that context back
            // to the handler with a split key, compute the r result, then run a second step with
            // the handler. The result is returned only after that step succeeds, so a failure
            // there fails the whole task.
            Object[] args = xd.a((ThrowableComputable) () -> {
                long lambdaKey = 65573438188405L;
                long contextKey = lambdaKey ^ 0x76669c5a8f36L;
                long prepareKey = lambdaKey ^ 0x1c7d36f8142eL;
                // Splits prepareKey back into the 16, 32 and 16-bit parts expected by a char, int,
                // int parameter list; for 0x0001000000020003 this gives 1, 2 and 3.
                int prepareHigh = (int) (prepareKey >>> 48);
                int prepareMid = (int) (prepareKey << 16 >>> 32);
                int prepareLow = (int) (prepareKey << 48 >>> 48);
                long resultKey = lambdaKey ^ 0x52ef729406ccL;
                long browseKey = lambdaKey ^ 0xb5fb626d94bL;
                int browseHigh = (int) (browseKey >>> 48);
                int browseMid = (int) (browseKey << 16 >>> 32);
                int browseLow = (int) (browseKey << 48 >>> 48);
                Object handler = xd.c(7519511123199638793L, lambdaKey).get(this);
                // The same value is read twice. The first copy receives the prepare call and the
                // second the context query.
                Object sameHandler = xd.c(7519511123199638793L, lambdaKey).get(this);
                Object[] contextArgs = xd.a(contextKey);
                Method contextMethod = xd.d(7708891990115193906L, lambdaKey);
                Object handlerContext;
                try {
                    handlerContext = contextMethod.invoke(sameHandler, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] prepareArgs = xd.a((char) prepareHigh, prepareMid, prepareLow, handlerContext);
                Method prepareMethod = xd.d(7708899492603337921L, lambdaKey);
                try {
                    prepareMethod.invoke(handler, prepareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The r result is computed before the second step, so its value reflects the
                // handler after the prepare call and before the step runs.
                Object[] resultArgs = xd.a(xd.c(7519511123199638793L, lambdaKey).get(this), resultKey);
                Method resultMethod = xd.d(7519575323964742008L, lambdaKey);
                r result;
                try {
                    result = (r) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The second step takes the split browseKey and a fresh read of the handler, and
                // is invoked on this.
                Object[] browseArgs = xd.a((char) browseHigh, browseMid, browseLow,
                        xd.c(7519511123199638793L, lambdaKey).get(this));
                Method browseMethod = xd.d(7513375363289646443L, lambdaKey);
                try {
                    browseMethod.invoke(this, browseArgs);
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }, runKey);
            Method runMethod = xd.d(7086149703503201333L, key);
            try {
                // receiver is this on every path that reaches this call, so the run method always
                // executes on the current instance.
                return (CompletableFuture) runMethod.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * For each r derived from the handler, opens a browser on a URL when that r passes a details
     * check. The object returned by a static call on the handler receives a mapping function, that
     * call's result receives a predicate, and the filtered result receives a consumer, in that
     * order.
     */
    private void r(char keyHigh, int keyMid, int keyLow, uH handler) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object[] args = xd.a(handler);
            Method method = xd.d(-5718295276032247270L, key);
            Object source;
            try {
                source = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps each uH to the r returned by one of its no-argument methods. The lambda catches
            // any Throwable and rethrows it through sneakyThrow because Function cannot declare
            // checked exceptions.
            Object[] mapArgs = xd.a((Function<uH, r>) current -> {
                try {
                    long lambdaKey = 48007954335298L;
                    Object[] resultArgs = xd.d();
                    Method resultMethod = xd.d(-8661538937141310623L, lambdaKey);
                    try {
                        return (r) resultMethod.invoke(current, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method mapMethod = xd.d(-5718170900519448968L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(source, mapArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Keeps an r only when it is a G whose details object answers Boolean.TRUE to a check
            // given a new us and checkKey. A null answer or any other answer rejects it.
            Object[] filterArgs = xd.a((Predicate<r>) result -> {
                try {
                    long lambdaKey = 93844398381770L;
                    long detailsKey = lambdaKey ^ 0x4146eebd5d38L;
                    int detailsHigh = (int) (detailsKey >>> 48);
                    int detailsMid = (int) (detailsKey << 16 >>> 32);
                    int detailsLow = (int) (detailsKey << 48 >>> 48);
                    long checkKey = lambdaKey ^ 0x25db2b1f87c9L;
                    String innerGuard = rG.r();
                    boolean matches;
                    rejected: {
                        r candidate;
                        typed: {
                            IllegalStateException caught;
                            try {
                                candidate = result;
                                // With a null guard the instanceof test is skipped, and the
                                // candidate is cast to G directly below.
                                if (innerGuard == null) {
                                    break typed;
                                }
                                // Anything that is not a G jumps to rejected, which sets matches
                                // to false and returns it.
                                if (!(candidate instanceof com.intellij.ide.u.P.G)) {
                                    break rejected;
                                }
                            } catch (IllegalStateException e) {
                                try {
                                    throw a(e);
                                } catch (IllegalStateException rethrown) {
                                    caught = rethrown;
                                    throw a(caught);
                                }
                            }
                            try {
                                candidate = result;
                                break typed;
                            } catch (IllegalStateException e) {
                                caught = e;
                            }
                            throw a(caught);
                        }
                        com.intellij.ide.u.P.G details = (com.intellij.ide.u.P.G) candidate;
                        try {
                            Boolean expected = Boolean.TRUE;
                            // The details query receives detailsKey split into its char, int and
                            // int parts, in the order the public methods reassemble them.
                            Object[] infoArgs = xd.a((char) detailsHigh, detailsMid, detailsLow);
                            Method infoMethod = xd.d(-7248496649407239067L, lambdaKey);
                            Object info;
                            try {
                                info = infoMethod.invoke(details, infoArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] checkArgs = xd.a(new us(), checkKey);
                            Method checkMethod = xd.d(-7248292347468739603L, lambdaKey);
                            Object checked;
                            try {
                                checked = checkMethod.invoke(info, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // Boolean.TRUE.equals accepts a null answer and yields false for it
                            // rather than throwing.
                            matches = expected.equals(checked);
                            // Both branches return the value of matches: a null guard returns it
                            // directly, and a non-null guard returns true or falls through to the
                            // shared false return.
                            if (innerGuard == null) {
                                return matches;
                            }
                            if (matches) {
                                return true;
                            }
                        } catch (IllegalStateException e) {
                            throw a(e);
                        }
                    }
                    matches = false;
                    return matches;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method filterMethod = xd.d(-5718036727314505904L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // For each kept r: an int read from the handler becomes the number text, a string
            // comes from a value read from this, and a builder obtained through a static service
            // call and a provider lookup turns text and number into a URL.
            Object[] actionArgs = xd.a((Consumer<r>) result -> {
                try {
                    long lambdaKey = 105313269705351L;
                    long idKey = lambdaKey ^ 0x15bbafd434d7L;
                    long numberKey = lambdaKey ^ 0x3333e7ecd495L;
                    // numberKey is split the same way the public methods reassemble keys: top 16
                    // bits as a char, middle 32 bits and low 16 bits as ints.
                    int numberHigh = (int) (numberKey >>> 48);
                    int numberMid = (int) (numberKey << 16 >>> 32);
                    int numberLow = (int) (numberKey << 48 >>> 48);
                    long textKey = lambdaKey ^ 0x50ac4d5eeca4L;
                    long serviceKey = lambdaKey ^ 0x74df47563143L;
                    long lookupKey = lambdaKey ^ 0x499190e32cc4L;
                    long builderKey = lambdaKey ^ 0x2f86fcd69313L;
                    int builderHigh = (int) (builderKey >>> 48);
                    int builderMid = (int) (builderKey << 16 >>> 32);
                    int builderLow = (int) (builderKey << 48 >>> 48);
                    long urlKey = lambdaKey ^ 0x57429c920808L;
                    Object[] idArgs = xd.a(idKey);
                    Method idMethod = xd.d(-1690575292135238922L, lambdaKey);
                    Object idHolder;
                    try {
                        idHolder = idMethod.invoke(handler, idArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] numberArgs = xd.a((char) numberHigh, numberMid, numberLow);
                    Method numberMethod = xd.d(-1503720301479147658L, lambdaKey);
                    int number;
                    try {
                        number = (Integer) numberMethod.invoke(idHolder, numberArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Decimal text of the number; for example 42 becomes "42" and -7 becomes "-7".
                    // It is passed as the second URL argument.
                    String numberText = Integer.toString(number);
                    Object context = xd.c(-1606082762226395683L, lambdaKey).get(this);
                    Object[] textArgs = xd.a(textKey);
                    Method textMethod = xd.d(-1510175256922809626L, lambdaKey);
                    String text;
                    try {
                        text = (String) textMethod.invoke(context, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The guard is read again inside the consumer, so the URL null test below
                    // depends on its value at this moment, not on the one read by the enclosing
                    // method.
                    String innerGuard = rG.r();
                    Object[] serviceArgs = xd.a(serviceKey);
                    Method serviceMethod = xd.d(-1478001441072440260L, lambdaKey);
                    Object service;
                    try {
                        service = serviceMethod.invoke(null, serviceArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] lookupArgs = xd.a(lookupKey);
                    Method lookupMethod = xd.d(-1505059030729574070L, lambdaKey);
                    Object provider;
                    try {
                        provider = lookupMethod.invoke(service, lookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The builder comes from the provider through a call given builderKey split
                    // into its three parts.
                    Object[] builderArgs = xd.a((char) builderHigh, builderMid, builderLow);
                    Method builderMethod = xd.d(-1658249525008868082L, lambdaKey);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(provider, builderArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The URL call gets the text, the number text, urlKey and an explicit null as
                    // its last argument.
                    Object[] urlArgs = xd.a(text, numberText, urlKey, null);
                    Method urlMethod = xd.d(-1723922107669504493L, lambdaKey);
                    String url;
                    String guardCopy;
                    try {
                        url = (String) urlMethod.invoke(builder, urlArgs);
                        guardCopy = innerGuard;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    String target;
                    try {
                        target = url;
                        // With a non-null guard, a null URL ends the consumer without browsing.
                        // With a null guard, the URL is passed on whatever its value.
                        if (guardCopy != null) {
                            if (target == null) {
                                return;
                            }
                            target = url;
                        }
                    } catch (IllegalStateException e) {
                        throw a(e);
                    }
                    // BrowserUtil.browse hands the URL to the browser the IDE is set up to use.
                    BrowserUtil.browse(target);
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method actionMethod = xd.d(-5718139545317749341L, key);
            try {
                // The consumer runs for each r the predicate kept; after that this method simply
                // returns.
                actionMethod.invoke(filtered, actionArgs);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same flow as u(List, long) without the list test and the state check. When the u6 value is
     * present, it builds a u7 request for list and runs it on the executor.
     */
    public CompletableFuture r(char keyHigh, int keyMid, int keyLow, List list) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long contextKey = key ^ 0x72a311f4cc4dL;
            long requestKey = key ^ 0x77f60ad194cfL;
            long runKey = key ^ 0x2bd1b54037caL;
            String guard = rG.r();
            failed: {
                present: {
                    IllegalStateException caught;
                    try {
                        // A null guard goes straight to the B failure future, and the handler is
                        // never consulted.
                        if (guard == null) {
                            break failed;
                        }
                        if ((u6) xd.c(-5903267857835386568L, key).get(this) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException rethrown) {
                            caught = rethrown;
                            throw a(caught);
                        }
                    }
                    // Missing handler: logs the decoded error, then breaks to the shared B failure
                    // path at the end.
                    try {
                        ((Logger) xd.c(-5903204961536813139L, key).get(null))
                                .error(new IllegalStateException(a(617077560 + 18039, 617077560 + 25157, (int) key)));
                        break failed;
                    } catch (IllegalStateException e) {
                        caught = e;
                    }
                    throw a(caught);
                }
                // Context and request are built on the calling thread before submission; only the
                // handler call and the result lookup run on the executor.
                Object dialogs = xd.c(-5903126323789153589L, key).get(this);
                Object[] contextArgs = xd.a(contextKey);
                Method contextMethod = xd.d(-5812262238992715995L, key);
                y context;
                try {
                    context = (y) contextMethod.invoke(dialogs, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                u7 request = new u7(context, requestKey, (Zb) xd.c(-6002888775958619902L, key).get(null), list);
                // The computable submits the request with submitKey, then resolves the r result
                // from a method of this given the handler.
                Object[] runArgs = xd.a((ThrowableComputable) () -> {
                    long lambdaKey = 105882395302851L;
                    long submitKey = lambdaKey ^ 0x171338f2672aL;
                    long resultKey = lambdaKey ^ 0x9005966367aL;
                    Object handler = xd.c(6409526684869291992L, lambdaKey).get(this);
                    Object[] submitArgs = xd.a(submitKey, request);
                    Method submitMethod = xd.d(6508165516848391304L, lambdaKey);
                    try {
                        submitMethod.invoke(handler, submitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = xd.a(xd.c(6409526684869291992L, lambdaKey).get(this), resultKey);
                    Method resultMethod = xd.d(6407705300761323982L, lambdaKey);
                    try {
                        return (r) resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }, runKey);
                Method runMethod = xd.d(-5905233106110347154L, key);
                try {
                    return (CompletableFuture) runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached on a null guard and after a missing handler has been logged.
            Object[] failArgs = xd.a(new B());
            Method failMethod = xd.d(-5767272189141143264L, key);
            try {
                return (CompletableFuture) failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resubmits a caller-supplied uM record to the u6 handler on the executor and returns a future
     * of the uM that results.
     */
    public CompletableFuture r(@NotNull uM cachedRecord, long key) {
        try {
            long runKey = key ^ 0x4a0acee5072L;
            String guard = rG.r();
            Object outcome;
            completed: {
                run: {
                    present: {
                        IllegalStateException caught;
                        try {
                            outcome = this;
                            // A key of zero or below bypasses the guard, the handler check and the
                            // submission. Control jumps to the final cast with outcome still
                            // holding this.
                            if (key <= 0L) {
                                break completed;
                            }
                            // Null guard: skip the handler check but still run the work.
                            if (guard == null) {
                                break run;
                            }
                            if ((u6) xd.c(-3914949303049388416L, key).get(outcome) != null) {
                                break present;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw a(e);
                            } catch (IllegalStateException rethrown) {
                                caught = rethrown;
                                throw a(caught);
                            }
                        }
                        // Missing handler: logs the decoded error and returns a failure future
                        // built from a new B.
                        try {
                            ((Logger) xd.c(-3914836249564139499L, key).get(null))
                                    .error(new IllegalStateException(a(1030079130 + (char) -31875,
                                    1030079130 + (char) -26581, (int) key)));
                            Object[] failArgs = xd.a(new B());
                            Method failMethod = xd.d(-4013085564228151656L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            caught = e;
                        }
                        throw a(caught);
                    }
                    outcome = this;
                }
                // The task submits the caller's record with submitKey, then casts the value
                // returned by a method of this to uM. A value of any other type fails that cast
                // and therefore the task.
                Object[] args = xd.a((ThrowableComputable) () -> {
                    long lambdaKey = 140537431565680L;
                    long submitKey = lambdaKey ^ 0x74cb9ffc5ae8L;
                    long resultKey = lambdaKey ^ 0x169d9846c8c9L;
                    Object handler = xd.c(-6467123906290019989L, lambdaKey).get(this);
                    Object[] submitArgs = xd.a(submitKey, cachedRecord);
                    Method submitMethod = xd.d(-6572411324031300842L, lambdaKey);
                    try {
                        submitMethod.invoke(handler, submitArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] resultArgs = xd.a(xd.c(-6467123906290019989L, lambdaKey).get(this), resultKey);
                    Method resultMethod = xd.d(-6458265665271441539L, lambdaKey);
                    Object result;
                    try {
                        result = resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return (uM) result;
                }, runKey);
                Method method = xd.d(-3912420022617313322L, key);
                Object receiver = outcome;
                try {
                    // outcome is reassigned to the run method's return value, which the final line
                    // casts to CompletableFuture.
                    outcome = method.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) outcome;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Feeds trimmed text to the uH handler and checks the handler's state. It returns the
     * handler's r result, or fails the task with the V the handler's validation produced.
     */
    public CompletableFuture r(@NotNull char keyHigh, @NotNull String text, int keyMid, int keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long runKey = key ^ 0x513ce539a673L;
            String guard = rG.r();
            Object outcome;
            completed: {
                run: {
                    present: {
                        IllegalStateException caught;
                        try {
                            outcome = this;
                            // Only keyLow, not the assembled key, decides this bypass: keyLow of
                            // zero or below skips everything and reaches the final cast of this.
                            if (keyLow <= 0) {
                                break completed;
                            }
                            if (guard == null) {
                                break run;
                            }
                            if ((uH) xd.c(4590818541004581606L, key).get(outcome) != null) {
                                break present;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw a(e);
                            } catch (IllegalStateException rethrown) {
                                caught = rethrown;
                                throw a(caught);
                            }
                        }
                        // Missing uH: logs the decoded error and returns a failure future built
                        // from a new B.
                        try {
                            ((Logger) xd.c(4587726219084023316L, key).get(null))
                                    .error(new IllegalStateException(a(1957792590 + 9416, 1957792590 + 8566, (int) key)));
                            Object[] failArgs = xd.a(new B());
                            Method failMethod = xd.d(4490073904604848281L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            caught = e;
                        }
                        throw a(caught);
                    }
                    outcome = this;
                }
                // Task steps: pass the text to the handler and read its state. If the state is not
                // an approved G, run the handler's validation as a separate task and wait for it.
                // A returned V is thrown; otherwise the r result is computed.
                Object[] args = xd.a((ThrowableComputable) () -> {
                    long lambdaKey = 61247983432687L;
                    long inputKey = lambdaKey ^ 0x106adfceccb4L;
                    int inputHigh = (int) (inputKey >>> 48);
                    int inputMid = (int) (inputKey << 16 >>> 32);
                    int inputLow = (int) (inputKey << 48 >>> 48);
                    long detailsKey = lambdaKey ^ 0x23ab5cf1741dL;
                    int detailsHigh = (int) (detailsKey >>> 48);
                    int detailsMid = (int) (detailsKey << 16 >>> 32);
                    int detailsLow = (int) (detailsKey << 48 >>> 48);
                    long checkKey = lambdaKey ^ 0x47369953aeecL;
                    long waitKey = lambdaKey ^ 0x2b8e063c2906L;
                    long resultKey = lambdaKey ^ 0x5ef89ba2de56L;
                    String innerGuard = rG.r();
                    Object handler = xd.c(-5710380085490522733L, lambdaKey).get(this);
                    // text.trim() drops leading and trailing whitespace. It runs inside the task,
                    // so a null text throws there rather than at call time.
                    Object[] inputArgs = xd.a((char) inputHigh, inputMid, inputLow, text.trim());
                    Method inputMethod = xd.d(-5593031854602501029L, lambdaKey);
                    String guardCopy;
                    com.intellij.ide.u.V failure;
                    try {
                        inputMethod.invoke(handler, inputArgs);
                        guardCopy = innerGuard;
                        failure = null;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    validated: {
                        // any failure while validating is ignored and leaves no failure recorded
                        try {
                            Object current = xd.c(-5710380085490522733L, lambdaKey).get(this);
                            Object[] stateArgs = xd.d();
                            Method stateMethod = xd.d(-5593167100553101620L, lambdaKey);
                            r state;
                            try {
                                state = (r) stateMethod.invoke(current, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object pending;
                            resolved: {
                                Throwable error;
                                failedCheck: {
                                    notDetails: {
                                        try {
                                            pending = state;
                                            if (guardCopy == null) {
                                                break resolved;
                                            }
                                            // A state that is a G, and whose details check returns
                                            // TRUE, counts as validated and skips the validation
                                            // task. Any other state goes on to the wait below.
                                            if (!(pending instanceof com.intellij.ide.u.P.G)) {
                                                break notDetails;
                                            }
                                        } catch (Throwable e) {
                                            throw a(e);
                                        }
                                        com.intellij.ide.u.P.G details = (com.intellij.ide.u.P.G) state;
                                        try {
                                            pending = Boolean.TRUE;
                                            if (guardCopy == null) {
                                                break resolved;
                                            }
                                            try {
                                                Object[] detailsArgs = xd.a((char) detailsHigh, detailsMid, detailsLow);
                                                Method detailsMethod = xd.d(-5598739192479431360L, lambdaKey);
                                                Object info;
                                                try {
                                                    info = detailsMethod.invoke(details, detailsArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] checkArgs = xd.a(new us(), checkKey);
                                                Method checkMethod = xd.d(-5598670950808837432L, lambdaKey);
                                                Object checked;
                                                try {
                                                    checked = checkMethod.invoke(info, checkArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // pending holds Boolean.TRUE here, so this is the
                                                // same TRUE-equality test as in the URL predicate; a
                                                // null answer is not TRUE.
                                                if (((Boolean) pending).equals(checked)) {
                                                    break validated;
                                                }
                                            } catch (Throwable e) {
                                                error = e;
                                                break failedCheck;
                                            }
                                        } catch (Throwable e) {
                                            try {
                                                throw a(e);
                                            } catch (Throwable rethrown) {
                                                error = rethrown;
                                                break failedCheck;
                                            }
                                        }
                                    }
                                    try {
                                        // The nested computable returns null when validation
                                        // passes, and returns rather than throws a V it catches,
                                        // so the waiting code receives the failure as a value.
                                        Object[] waitArgs = xd.a((ThrowableComputable) () -> {
                                            long nestedKey = 112352306350527L;
                                            long validateKey = nestedKey ^ 0x573c6db4b6ddL;
                                            try {
                                                Object nestedHandler = xd.c(5373064879485460419L, nestedKey).get(this);
                                                Object[] validateArgs = xd.a(validateKey);
                                                Method validateMethod = xd.d(5372111052261907249L, nestedKey);
                                                try {
                                                    validateMethod.invoke(nestedHandler, validateArgs);
                                                    return null;
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                            } catch (com.intellij.ide.u.V validation) {
                                                return validation;
                                            }
                                        }, waitKey);
                                        // The nested task is handed to a method of this together
                                        // with waitKey, and the future it returns is then queried.
                                        Method waitMethod = xd.d(-5710452618475170142L, lambdaKey);
                                        Object future;
                                        try {
                                            future = waitMethod.invoke(this, waitArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // The arguments 5000 and MILLISECONDS bound the wait at
                                        // five seconds. The value returned becomes pending and
                                        // then failure.
                                        Object[] getArgs = xd.a(5000L, TimeUnit.MILLISECONDS);
                                        Method getMethod = xd.d(-5578291500723216016L, lambdaKey);
                                        try {
                                            pending = getMethod.invoke(future, getArgs);
                                            break resolved;
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable e) {
                                        error = e;
                                    }
                                }
                                throw a(error);
                            }
                            // pending holds the V or null returned by the validation task, or,
                            // with a null guard, the state read above.
                            failure = (com.intellij.ide.u.V) pending;
                        } catch (Throwable e) {}
                    }
                    com.intellij.ide.u.V thrownFailure;
                    fail: {
                        try {
                            thrownFailure = failure;
                            if (guardCopy == null) {
                                break fail;
                            }
                            // A recorded failure is thrown from the task instead of computing the
                            // result, so the future fails with the handler's own V.
                            if (thrownFailure != null) {
                                thrownFailure = failure;
                                break fail;
                            }
                        } catch (Throwable e) {
                            throw a(e);
                        }
                        // No failure recorded: the r result is computed from the handler by a
                        // method of this, as in the other uH operation.
                        Object[] resultArgs = xd.a(xd.c(-5710380085490522733L, lambdaKey).get(this), resultKey);
                        Method resultMethod = xd.d(-5710307053470170654L, lambdaKey);
                        try {
                            return (r) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    throw thrownFailure;
                }, runKey);
                Method method = xd.d(4590609667571522007L, key);
                Object receiver = outcome;
                try {
                    outcome = method.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) outcome;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches a list from the u6 handler on the executor. The fetch is bracketed by a begin call
     * that returns a saved uM and a restore call that receives that uM back.
     */
    public CompletableFuture u(long key) {
        try {
            long runKey = key ^ 0x4147debe7fd1L;
            String guard = rG.r();
            x receiver;
            checks: {
                present: {
                    IllegalStateException caught;
                    try {
                        receiver = this;
                        // Null guard: skip the handler test but still run the fetch.
                        if (guard == null) {
                            break checks;
                        }
                        if ((u6) xd.c(-1871232732013276893L, key).get(receiver) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException rethrown) {
                            caught = rethrown;
                            throw a(caught);
                        }
                    }
                    // Missing handler: logs the decoded error and returns a failure future built
                    // from a new B.
                    try {
                        ((Logger) xd.c(-1870980889350496330L, key).get(null))
                                .error(new IllegalStateException(a(1328918730 + (char) -18198,
                                1328918730 + (char) -15204, (int) key)));
                        Object[] failArgs = xd.a(new B());
                        Method failMethod = xd.d(-1734481695324833477L, key);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        caught = e;
                    }
                    throw a(caught);
                }
                receiver = this;
            }
            Object[] args = xd.a((ThrowableComputable) () -> {
                long lambdaKey = 57853758804928L;
                long beginKey = lambdaKey ^ 0x2da970f2c79bL;
                long contextKey = lambdaKey ^ 0x71d6ea7d72aeL;
                long requestKey = lambdaKey ^ 0x1b5280f7f287L;
                long submitKey = lambdaKey ^ 0x43c1b2c32f29L;
                long listKey = lambdaKey ^ 0x66cbe122e38aL;
                long endKey = lambdaKey ^ 0x3f84d4edec58L;
                // The begin call returns a uM snapshot. Each exit path below hands that same
                // snapshot to the restore call exactly once, in the manner of a finally block.
                Object owner = xd.c(1220583650659411931L, lambdaKey).get(this);
                Object[] beginArgs = xd.a(beginKey);
                Method beginMethod = xd.d(1320435283001067936L, lambdaKey);
                uM saved;
                try {
                    saved = (uM) beginMethod.invoke(owner, beginArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                List items;
                listed: {
                    List fallback;
                    try {
                        try {
                            Object target = xd.c(1220583650659411931L, lambdaKey).get(this);
                            Object dialogs = xd.c(1220724639563744296L, lambdaKey).get(this);
                            Object[] contextArgs = xd.a(contextKey);
                            Method contextMethod = xd.d(1276120941573018054L, lambdaKey);
                            y context;
                            try {
                                context = (y) contextMethod.invoke(dialogs, contextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // A new u7 carrying only the context and requestKey is submitted.
                            // Unlike the list-based methods, no list goes into this request.
                            Object[] submitArgs = xd.a(submitKey, new u7(context, requestKey));
                            Method submitMethod = xd.d(1320384670717750411L, lambdaKey);
                            try {
                                submitMethod.invoke(target, submitArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object source = xd.c(1220583650659411931L, lambdaKey).get(this);
                            Object[] listArgs = xd.a(listKey);
                            Method listMethod = xd.d(1274673197390798165L, lambdaKey);
                            try {
                                // The list is read after the submission, so it reflects the
                                // handler's state once the request has been processed.
                                items = (List) listMethod.invoke(source, listArgs);
                                break listed;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (com.intellij.ide.u.B missing) {
                            Object[] emptyArgs = xd.d();
                            Method emptyMethod = xd.d(1325005980085743968L, lambdaKey);
                            try {
                                fallback = (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable e) {
                        // Any other throwable, including one from the fallback call, first
                        // triggers the restore and is then rethrown. An exception from the restore
                        // itself would replace it.
                        Object restoreTarget = xd.c(1220583650659411931L, lambdaKey).get(this);
                        Object[] restoreArgs = xd.a(endKey, saved);
                        Method restoreMethod = xd.d(1331466758360251814L, lambdaKey);
                        try {
                            restoreMethod.invoke(restoreTarget, restoreArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        throw e;
                    }
                    // Fallback path: restore the snapshot, then return the fallback list.
                    Object restoreTarget = xd.c(1220583650659411931L, lambdaKey).get(this);
                    Object[] restoreArgs = xd.a(endKey, saved);
                    Method restoreMethod = xd.d(1331466758360251814L, lambdaKey);
                    try {
                        restoreMethod.invoke(restoreTarget, restoreArgs);
                        return fallback;
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // Normal path: restore the snapshot, then return the fetched list.
                Object restoreTarget = xd.c(1220583650659411931L, lambdaKey).get(this);
                Object[] restoreArgs = xd.a(endKey, saved);
                Method restoreMethod = xd.d(1331466758360251814L, lambdaKey);
                try {
                    restoreMethod.invoke(restoreTarget, restoreArgs);
                    return items;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }, runKey);
            Method runMethod = xd.d(-1867006681807536011L, key);
            try {
                return (CompletableFuture) runMethod.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends text to the uu handler in a uU request and returns a future of its u9 result. runnable
     * is called back when the handler delivers a non-null Zp response.
     */
    public CompletableFuture r(@NotNull String text, @Nullable long key, @Nullable Runnable runnable) {
        try {
            long runKey = key ^ 0x385f808adfbaL;
            String guard = rG.r();
            Object outcome;
            completed: {
                run: {
                    present: {
                        IllegalStateException caught;
                        try {
                            outcome = this;
                            // A key of zero or below skips all checks and the submission and
                            // reaches the final cast with outcome set to this.
                            if (key <= 0L) {
                                break completed;
                            }
                            if (guard == null) {
                                break run;
                            }
                            if ((uu) xd.c(5071348156179018660L, key).get(outcome) != null) {
                                break present;
                            }
                        } catch (IllegalStateException e) {
                            try {
                                throw a(e);
                            } catch (IllegalStateException rethrown) {
                                caught = rethrown;
                                throw a(caught);
                            }
                        }
                        // Missing uu: logs the decoded error and returns a failure future built
                        // from a new B.
                        try {
                            ((Logger) xd.c(5072049145125847005L, key).get(null))
                                    .error(new IllegalStateException(a(285339390 + (char) -9503,
                                    285339390 + (char) -6641, (int) key)));
                            Object[] failArgs = xd.a(new B());
                            Method failMethod = xd.d(5153977308650559824L, key);
                            try {
                                return (CompletableFuture) failMethod.invoke(null, failArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (IllegalStateException e) {
                            caught = e;
                        }
                        throw a(caught);
                    }
                    outcome = this;
                }
                Object[] args = xd.a((ThrowableComputable) () -> {
                    long lambdaKey = 74643198888593L;
                    long startKey = lambdaKey ^ 0x566e3af47ad3L;
                    int startHigh = (int) (startKey >>> 48);
                    int startMid = (int) (startKey << 16 >>> 32);
                    int startLow = (int) (startKey << 48 >>> 48);
                    long requestKey = lambdaKey ^ 0x63ce64a60741L;
                    int requestHigh = (int) (requestKey >>> 48);
                    int requestMid = (int) (requestKey << 16 >>> 32);
                    int requestLow = (int) (requestKey << 48 >>> 48);
                    long submitKey = lambdaKey ^ 0x322646ba68a9L;
                    long resultKey = lambdaKey ^ 0x2aafcab3a728L;
                    long retryKey = lambdaKey ^ 0x1ee67f737385L;
                    int retryHigh = (int) (retryKey >>> 48);
                    int retryMid = (int) (retryKey << 16 >>> 32);
                    int retryLow = (int) (retryKey << 48 >>> 48);
                    long messageKey = lambdaKey ^ 0x769e05a32d2dL;
                    int messageHigh = (int) (messageKey >>> 48);
                    int messageMid = (int) (messageKey << 16 >>> 32);
                    int messageLow = (int) (messageKey << 48 >>> 48);
                    long finishKey = lambdaKey ^ 0x7d96fd4dce48L;
                    String innerGuard = rG.r();
                    try {
                        Object handler = xd.c(-3917168771209986970L, lambdaKey).get(this);
                        // A start call on the handler with the split startKey comes first. The
                        // finish call further down runs only on some failure paths, not after
                        // success.
                        Object[] startArgs = xd.a((char) startHigh, startMid, startLow);
                        Method startMethod = xd.d(-3984655223405210258L, lambdaKey);
                        try {
                            startMethod.invoke(handler, startArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object target = xd.c(-3917168771209986970L, lambdaKey).get(this);
                        Object[] submitArgs = xd.a(new uU((char) requestHigh, requestMid, text, requestLow,
                                (Consumer<Zp>) response -> {
                            try {
                                String consumerGuard = rG.r();
                                Runnable callback;
                                notify: {
                                    IllegalStateException caught;
                                    try {
                                        if (response == null) {
                                            return;
                                        }
                                        callback = runnable;
                                        if (consumerGuard == null) {
                                            break notify;
                                        }
                                    } catch (IllegalStateException e) {
                                        try {
                                            throw a(e);
                                        } catch (IllegalStateException rethrown) {
                                            caught = rethrown;
                                            throw a(caught);
                                        }
                                    }
                                    try {
                                        if (callback == null) {
                                            return;
                                        }
                                        callback = runnable;
                                        break notify;
                                    } catch (IllegalStateException e) {
                                        caught = e;
                                    }
                                    throw a(caught);
                                }
                                callback.run();
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }), submitKey);
                        Method submitMethod = xd.d(-3983541659934780122L, lambdaKey);
                        try {
                            submitMethod.invoke(target, submitArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The handler is read again for the result call, which pairs it with
                        // resultKey.
                        Object[] resultArgs = xd.a(xd.c(-3917168771209986970L, lambdaKey).get(this), resultKey);
                        Method resultMethod = xd.d(-3909514072662361956L, lambdaKey);
                        Object result;
                        try {
                            result = resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // The value from a method of this is cast to u9; a value of another type
                        // fails the task.
                        return (u9) result;
                    } catch (com.intellij.ide.u.p problem) {
                        com.intellij.ide.u.p rethrown;
                        raise: {
                            finish: {
                                com.intellij.ide.u.p caught;
                                cleanup: {
                                    checkMessage: {
                                        com.intellij.ide.u.p failure;
                                        try {
                                            rethrown = problem;
                                            if (innerGuard == null) {
                                                break checkMessage;
                                            }
                                            Object[] retryArgs = xd.a((char) retryHigh, retryMid, retryLow);
                                            Method retryMethod = xd.d(-4034803710501328724L, lambdaKey);
                                            com.intellij.ide.u.p source = rethrown;
                                            boolean retry;
                                            try {
                                                retry = (Boolean) retryMethod.invoke(source, retryArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                            // A true answer skips the message check and goes
                                            // straight to the finish call.
                                            if (retry) {
                                                break cleanup;
                                            }
                                        } catch (com.intellij.ide.u.p e) {
                                            try {
                                                throw a(e);
                                            } catch (com.intellij.ide.u.p again) {
                                                failure = again;
                                                throw a(failure);
                                            }
                                        }
                                        rethrown = problem;
                                    }
                                    try {
                                        if (innerGuard == null) {
                                            break raise;
                                        }
                                        Object[] messageArgs = xd.a((char) messageHigh, messageMid, messageLow);
                                        Method messageMethod = xd.d(-4034916641617954740L, lambdaKey);
                                        com.intellij.ide.u.p source = rethrown;
                                        String message;
                                        try {
                                            message = (String) messageMethod.invoke(source, messageArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        // A non-null message skips the finish call; the same p is
                                        // rethrown either way.
                                        if (message != null) {
                                            break finish;
                                        }
                                    } catch (com.intellij.ide.u.p e) {
                                        try {
                                            throw a(e);
                                        } catch (com.intellij.ide.u.p again) {
                                            caught = again;
                                            throw a(caught);
                                        }
                                    }
                                }
                                try {
                                    Object handler = xd.c(-3917168771209986970L, lambdaKey).get(this);
                                    Object[] finishArgs = xd.a(finishKey);
                                    Method finishMethod = xd.d(-4034713908018452870L, lambdaKey);
                                    try {
                                        finishMethod.invoke(handler, finishArgs);
                                        break finish;
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (com.intellij.ide.u.p e) {
                                    caught = e;
                                }
                                throw a(caught);
                            }
                            rethrown = problem;
                        }
                        // This throw is not caught by the catch clause below, because sibling
                        // catch clauses do not cover each other, so the p leaves the task without
                        // a second finish call.
                        throw rethrown;
                    } catch (Throwable e) {
                        // Any other throwable from the start, submit or result steps calls finish
                        // and is then rethrown. An exception from finish itself would replace it.
                        Object handler = xd.c(-3917168771209986970L, lambdaKey).get(this);
                        Object[] finishArgs = xd.a(finishKey);
                        Method finishMethod = xd.d(-4034713908018452870L, lambdaKey);
                        try {
                            finishMethod.invoke(handler, finishArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                        throw e;
                    }
                }, runKey);
                Method method = xd.d(5079064534860193822L, key);
                Object receiver = outcome;
                try {
                    outcome = method.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (CompletableFuture) outcome;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Computes the r result for the uY handler on the executor; no call is made on the handler
     * before that.
     */
    public CompletableFuture Z(long key) {
        try {
            long runKey = key ^ 0x5b41947abbbdL;
            String guard = rG.r();
            x receiver;
            checks: {
                present: {
                    IllegalStateException caught;
                    try {
                        receiver = this;
                        // Null guard: skip the handler test but still run the task.
                        if (guard == null) {
                            break checks;
                        }
                        if ((uY) xd.c(2478927283766477283L, key).get(receiver) != null) {
                            break present;
                        }
                    } catch (IllegalStateException e) {
                        try {
                            throw a(e);
                        } catch (IllegalStateException rethrown) {
                            caught = rethrown;
                            throw a(caught);
                        }
                    }
                    // Missing uY: logs the decoded error and returns a failure future built from a
                    // new B.
                    try {
                        ((Logger) xd.c(2478363861392874458L, key).get(null))
                                .error(new IllegalStateException(a(99744270 + (char) -19509, 99744270 + (char) -9055,
                                (int) key)));
                        Object[] failArgs = xd.a(new B());
                        Method failMethod = xd.d(2558598811773189463L, key);
                        try {
                            return (CompletableFuture) failMethod.invoke(null, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (IllegalStateException e) {
                        caught = e;
                    }
                    throw a(caught);
                }
                receiver = this;
            }
            // The task's only step passes the handler and a derived key to a method of this that
            // returns r.
            Object[] args = xd.a((ThrowableComputable) () -> {
                long lambdaKey = 81226330381635L;
                Object[] resultArgs = xd.a(xd.c(-7029585072077373964L, lambdaKey).get(this),
                        lambdaKey ^ 0x20930978f0faL);
                Method resultMethod = xd.d(-7031078244151791794L, lambdaKey);
                try {
                    return (r) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }, runKey);
            Method runMethod = xd.d(2484603082215785497L, key);
            try {
                return (CompletableFuture) runMethod.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Calls a prepare method on a value read from this, with prepareKey, a second value read from
     * this, and the handler. It then looks up an L by that same second value and returns the r
     * obtained from it, or null.
     */
    @Nullable
    private r r(com.intellij.ide.u.k handler, long key) throws Exception {
        try {
            long prepareKey = key ^ 0x2c5bdfff6a95L;
            long findKey = key ^ 0x62395560c532L;
            long resultKey = key ^ 0x615967da86e8L;
            String guard = rG.r();
            Object context = xd.c(7964714140959691503L, key).get(this);
            Object[] prepareArgs = xd.a(prepareKey, xd.c(7964680504805987043L, key).get(this), handler);
            Method prepareMethod = xd.d(7782674626600284478L, key);
            try {
                prepareMethod.invoke(context, prepareArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The first value is read again for the lookup, so the lookup sees whatever the
            // prepare call left in it.
            Object source = xd.c(7964714140959691503L, key).get(this);
            Object[] findArgs = xd.a(findKey, xd.c(7964680504805987043L, key).get(this));
            Method findMethod = xd.d(8060769524271134134L, key);
            com.intellij.ide.u.L found;
            String guardCopy;
            try {
                // found may be null. With a non-null guard and a non-negative key, that case
                // returns null.
                found = (com.intellij.ide.u.L) findMethod.invoke(source, findArgs);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object outcome;
            completed: {
                run: {
                    present: {
                        Exception caught;
                        try {
                            outcome = found;
                            // A negative key returns found itself through the final cast, without
                            // making the result call.
                            if (key < 0L) {
                                break completed;
                            }
                            // A null guard skips the null test, and the result call is then made
                            // on found whatever its value.
                            if (guardCopy == null) {
                                break run;
                            }
                            if (outcome != null) {
                                break present;
                            }
                        } catch (Exception e) {
                            try {
                                throw a(e);
                            } catch (Exception rethrown) {
                                caught = rethrown;
                                throw a(caught);
                            }
                        }
                        return null;
                    }
                    outcome = found;
                }
                // The result call on found takes only resultKey.
                Object[] resultArgs = xd.a(resultKey);
                Method resultMethod = xd.d(7788647995541075991L, key);
                Object receiver = outcome;
                try {
                    outcome = resultMethod.invoke(receiver, resultArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return (r) outcome;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs computable on an executor read from this and returns a new future at once. The
     * submitted runnable completes the future with the computed value or fails it with the thrown
     * exception.
     */
    private CompletableFuture r(ThrowableComputable computable, long key) {
        try {
            // Created on the caller's thread and returned before the task runs, so the caller may
            // see it still pending.
            CompletableFuture future = new CompletableFuture<>();
            Object executor = xd.c(-7360849472947109850L, key).get(this);
            Object[] args = xd.a((Runnable) () -> {
                try {
                    long lambdaKey = 102642470228456L;
                    long resetKey = lambdaKey ^ 0x5147eb51081dL;
                    try {
                        // compute() and the completion call share one try, so an exception from
                        // either one fails the future.
                        Object[] completeArgs = xd.a(computable.compute());
                        Method completeMethod = xd.d(1156594317746861110L, lambdaKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (com.intellij.ide.u.M failure) {
                        Object dialogs = xd.c(1357988480051283456L, lambdaKey).get(this);
                        Object[] resetArgs = xd.a(resetKey);
                        Method resetMethod = xd.d(1404512031249510326L, lambdaKey);
                        try {
                            resetMethod.invoke(dialogs, resetArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] failArgs = xd.a(failure);
                        Method failMethod = xd.d(1358358780498995182L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable e) {
                        // Any other throwable fails the future without the reset.
                        Object[] failArgs = xd.a(e);
                        Method failMethod = xd.d(1358358780498995182L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException inner) {
                            throw inner.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    // Reached only when a completion or failure call itself throws; the exception
                    // then escapes the runnable to the executor.
                    throw sneakyThrow(thrown);
                }
            });
            Method executeMethod = xd.d(-7233971103172983165L, key);
            try {
                // Submission happens before the return. If the executor rejects the task, the
                // exception leaves through sneakyThrow and no future is returned.
                executeMethod.invoke(executor, args);
                return future;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Throwable a(Throwable e) {
        // Returns its argument unchanged, so throw a(e) behaves exactly like throw e and keeps the
        // original exception object and stack trace.
        return e;
    }

    // Decrypts a string table entry on first use and caches it
    private static String a(int id, int mask, int key) {
        // The slot is the low 16 bits of id ^ key ^ a fixed constant. It must fall in 0 to 17, the
        // length of both arrays, or the lookup throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ key ^ 0xffff8c88) & 0xffff;
        // A miss decrypts and stores. Later calls that hit the same slot return the cached string
        // even if mask or key differ then.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int offset;
            // The low byte of the first character selects a per-string offset from a fixed table
            // of 256 entries.
            switch (chars[0] & 0xff) {
                case 0:
                    offset = 230;
                    break;
                case 1:
                    offset = 127;
                    break;
                case 2:
                    offset = 86;
                    break;
                case 3:
                    offset = 162;
                    break;
                case 4:
                    offset = 125;
                    break;
                case 5:
                    offset = 203;
                    break;
                case 6:
                    offset = 43;
                    break;
                case 7:
                    offset = 9;
                    break;
                case 8:
                    offset = 180;
                    break;
                case 9:
                    offset = 208;
                    break;
                case 10:
                    offset = 31;
                    break;
                case 11:
                    offset = 184;
                    break;
                case 12:
                    offset = 174;
                    break;
                case 13:
                    offset = 58;
                    break;
                case 14:
                    offset = 177;
                    break;
                case 15:
                    offset = 231;
                    break;
                case 16:
                    offset = 77;
                    break;
                case 17:
                    offset = 20;
                    break;
                case 18:
                    offset = 41;
                    break;
                case 19:
                    offset = 42;
                    break;
                case 20:
                    offset = 117;
                    break;
                case 21:
                    offset = 62;
                    break;
                case 22:
                    offset = 233;
                    break;
                case 23:
                    offset = 188;
                    break;
                case 24:
                    offset = 143;
                    break;
                case 25:
                    offset = 50;
                    break;
                case 26:
                    offset = 39;
                    break;
                case 27:
                    offset = 226;
                    break;
                case 28:
                    offset = 241;
                    break;
                case 29:
                    offset = 68;
                    break;
                case 30:
                    offset = 57;
                    break;
                case 31:
                    offset = 217;
                    break;
                case 32:
                    offset = 123;
                    break;
                case 33:
                    offset = 255;
                    break;
                case 34:
                    offset = 213;
                    break;
                case 35:
                    offset = 101;
                    break;
                case 36:
                    offset = 250;
                    break;
                case 37:
                    offset = 183;
                    break;
                case 38:
                    offset = 175;
                    break;
                case 39:
                    offset = 1;
                    break;
                case 40:
                    offset = 8;
                    break;
                case 41:
                    offset = 83;
                    break;
                case 42:
                    offset = 103;
                    break;
                case 43:
                    offset = 238;
                    break;
                case 44:
                    offset = 159;
                    break;
                case 45:
                    offset = 254;
                    break;
                case 46:
                    offset = 66;
                    break;
                case 47:
                    offset = 26;
                    break;
                case 48:
                    offset = 247;
                    break;
                case 49:
                    offset = 60;
                    break;
                case 50:
                    offset = 151;
                    break;
                case 51:
                    offset = 27;
                    break;
                case 52:
                    offset = 7;
                    break;
                case 53:
                    offset = 169;
                    break;
                case 54:
                    offset = 227;
                    break;
                case 55:
                    offset = 219;
                    break;
                case 56:
                    offset = 114;
                    break;
                case 57:
                    offset = 152;
                    break;
                case 58:
                    offset = 40;
                    break;
                case 59:
                    offset = 252;
                    break;
                case 60:
                    offset = 89;
                    break;
                case 61:
                    offset = 144;
                    break;
                case 62:
                    offset = 167;
                    break;
                case 63:
                    offset = 87;
                    break;
                case 64:
                    offset = 2;
                    break;
                case 65:
                    offset = 113;
                    break;
                case 66:
                    offset = 193;
                    break;
                case 67:
                    offset = 156;
                    break;
                case 68:
                    offset = 136;
                    break;
                case 69:
                    offset = 76;
                    break;
                case 70:
                    offset = 84;
                    break;
                case 71:
                    offset = 149;
                    break;
                case 72:
                    offset = 70;
                    break;
                case 73:
                    offset = 4;
                    break;
                case 74:
                    offset = 234;
                    break;
                case 75:
                    offset = 23;
                    break;
                case 76:
                    offset = 239;
                    break;
                case 77:
                    offset = 165;
                    break;
                case 78:
                    offset = 3;
                    break;
                case 79:
                    offset = 209;
                    break;
                case 80:
                    offset = 211;
                    break;
                case 81:
                    offset = 246;
                    break;
                case 82:
                    offset = 61;
                    break;
                case 83:
                    offset = 46;
                    break;
                case 84:
                    offset = 94;
                    break;
                case 85:
                    offset = 95;
                    break;
                case 86:
                    offset = 38;
                    break;
                case 87:
                    offset = 128;
                    break;
                case 88:
                    offset = 134;
                    break;
                case 89:
                    offset = 235;
                    break;
                case 90:
                    offset = 189;
                    break;
                case 91:
                    offset = 24;
                    break;
                case 92:
                    offset = 14;
                    break;
                case 93:
                    offset = 69;
                    break;
                case 94:
                    offset = 116;
                    break;
                case 95:
                    offset = 141;
                    break;
                case 96:
                    offset = 148;
                    break;
                case 97:
                    offset = 33;
                    break;
                case 98:
                    offset = 212;
                    break;
                case 99:
                    offset = 200;
                    break;
                case 100:
                    offset = 161;
                    break;
                case 101:
                    offset = 202;
                    break;
                case 102:
                    offset = 45;
                    break;
                case 103:
                    offset = 131;
                    break;
                case 104:
                    offset = 206;
                    break;
                case 105:
                    offset = 196;
                    break;
                case 106:
                    offset = 63;
                    break;
                case 107:
                    offset = 135;
                    break;
                case 108:
                    offset = 110;
                    break;
                case 109:
                    offset = 187;
                    break;
                case 110:
                    offset = 160;
                    break;
                case 111:
                    offset = 168;
                    break;
                case 112:
                    offset = 109;
                    break;
                case 113:
                    offset = 232;
                    break;
                case 114:
                    offset = 47;
                    break;
                case 115:
                    offset = 248;
                    break;
                case 116:
                    offset = 51;
                    break;
                case 117:
                    offset = 22;
                    break;
                case 118:
                    offset = 158;
                    break;
                case 119:
                    offset = 236;
                    break;
                case 120:
                    offset = 74;
                    break;
                case 121:
                    offset = 138;
                    break;
                case 122:
                    offset = 139;
                    break;
                case 123:
                    offset = 192;
                    break;
                case 124:
                    offset = 242;
                    break;
                case 125:
                    offset = 244;
                    break;
                case 126:
                    offset = 25;
                    break;
                case 127:
                    offset = 225;
                    break;
                case 128:
                    offset = 178;
                    break;
                case 129:
                    offset = 251;
                    break;
                case 130:
                    offset = 48;
                    break;
                case 131:
                    offset = 140;
                    break;
                case 132:
                    offset = 96;
                    break;
                case 133:
                    offset = 221;
                    break;
                case 134:
                    offset = 55;
                    break;
                case 135:
                    offset = 15;
                    break;
                case 136:
                    offset = 72;
                    break;
                case 137:
                    offset = 153;
                    break;
                case 138:
                    offset = 207;
                    break;
                case 139:
                    offset = 81;
                    break;
                case 140:
                    offset = 37;
                    break;
                case 141:
                    offset = 142;
                    break;
                case 142:
                    offset = 115;
                    break;
                case 143:
                    offset = 90;
                    break;
                case 144:
                    offset = 137;
                    break;
                case 145:
                    offset = 155;
                    break;
                case 146:
                    offset = 13;
                    break;
                case 147:
                    offset = 65;
                    break;
                case 148:
                    offset = 120;
                    break;
                case 149:
                    offset = 249;
                    break;
                case 150:
                    offset = 104;
                    break;
                case 151:
                    offset = 100;
                    break;
                case 152:
                    offset = 170;
                    break;
                case 153:
                    offset = 118;
                    break;
                case 154:
                    offset = 88;
                    break;
                case 155:
                    offset = 35;
                    break;
                case 156:
                    offset = 108;
                    break;
                case 157:
                    offset = 29;
                    break;
                case 158:
                    offset = 214;
                    break;
                case 159:
                    offset = 126;
                    break;
                case 160:
                    offset = 195;
                    break;
                case 161:
                    offset = 171;
                    break;
                case 162:
                    offset = 215;
                    break;
                case 163:
                    offset = 204;
                    break;
                case 164:
                    offset = 71;
                    break;
                case 165:
                    offset = 18;
                    break;
                case 166:
                    offset = 121;
                    break;
                case 167:
                    offset = 130;
                    break;
                case 168:
                    offset = 49;
                    break;
                case 169:
                    offset = 237;
                    break;
                case 170:
                    offset = 105;
                    break;
                case 171:
                    offset = 157;
                    break;
                case 172:
                    offset = 98;
                    break;
                case 173:
                    offset = 228;
                    break;
                case 174:
                    offset = 191;
                    break;
                case 175:
                    offset = 28;
                    break;
                case 176:
                    offset = 173;
                    break;
                case 177:
                    offset = 52;
                    break;
                case 178:
                    offset = 197;
                    break;
                case 179:
                    offset = 85;
                    break;
                case 180:
                    offset = 222;
                    break;
                case 181:
                    offset = 198;
                    break;
                case 182:
                    offset = 194;
                    break;
                case 183:
                    offset = 199;
                    break;
                case 184:
                    offset = 11;
                    break;
                case 185:
                    offset = 17;
                    break;
                case 186:
                    offset = 240;
                    break;
                case 187:
                    offset = 30;
                    break;
                case 188:
                    offset = 224;
                    break;
                case 189:
                    offset = 6;
                    break;
                case 190:
                    offset = 54;
                    break;
                case 191:
                    offset = 111;
                    break;
                case 192:
                    offset = 201;
                    break;
                case 193:
                    offset = 172;
                    break;
                case 194:
                    offset = 243;
                    break;
                case 195:
                    offset = 181;
                    break;
                case 196:
                    offset = 82;
                    break;
                case 197:
                    offset = 145;
                    break;
                case 198:
                    offset = 56;
                    break;
                case 199:
                    offset = 75;
                    break;
                case 200:
                    offset = 36;
                    break;
                case 201:
                    offset = 245;
                    break;
                case 202:
                    offset = 182;
                    break;
                case 203:
                    offset = 53;
                    break;
                case 204:
                    offset = 176;
                    break;
                case 205:
                    offset = 119;
                    break;
                case 206:
                    offset = 124;
                    break;
                case 207:
                    offset = 147;
                    break;
                case 208:
                    offset = 146;
                    break;
                case 209:
                    offset = 129;
                    break;
                case 210:
                    offset = 59;
                    break;
                case 211:
                    offset = 97;
                    break;
                case 212:
                    offset = 253;
                    break;
                case 213:
                    offset = 112;
                    break;
                case 214:
                    offset = 92;
                    break;
                case 215:
                    offset = 21;
                    break;
                case 216:
                    offset = 80;
                    break;
                case 217:
                    offset = 166;
                    break;
                case 218:
                    offset = 91;
                    break;
                case 219:
                    offset = 0;
                    break;
                case 220:
                    offset = 133;
                    break;
                case 221:
                    offset = 64;
                    break;
                case 222:
                    offset = 79;
                    break;
                case 223:
                    offset = 99;
                    break;
                case 224:
                    offset = 164;
                    break;
                case 225:
                    offset = 93;
                    break;
                case 226:
                    offset = 229;
                    break;
                case 227:
                    offset = 122;
                    break;
                case 228:
                    offset = 190;
                    break;
                case 229:
                    offset = 154;
                    break;
                case 230:
                    offset = 186;
                    break;
                case 231:
                    offset = 102;
                    break;
                case 232:
                    offset = 185;
                    break;
                case 233:
                    offset = 216;
                    break;
                case 234:
                    offset = 73;
                    break;
                case 235:
                    offset = 44;
                    break;
                case 236:
                    offset = 5;
                    break;
                case 237:
                    offset = 132;
                    break;
                case 238:
                    offset = 12;
                    break;
                case 239:
                    offset = 107;
                    break;
                case 240:
                    offset = 106;
                    break;
                case 241:
                    offset = 210;
                    break;
                case 242:
                    offset = 19;
                    break;
                case 243:
                    offset = 218;
                    break;
                case 244:
                    offset = 34;
                    break;
                case 245:
                    offset = 150;
                    break;
                case 246:
                    offset = 163;
                    break;
                case 247:
                    offset = 16;
                    break;
                case 248:
                    offset = 179;
                    break;
                case 249:
                    offset = 10;
                    break;
                case 250:
                    offset = 78;
                    break;
                case 251:
                    offset = 205;
                    break;
                case 252:
                    offset = 67;
                    break;
                case 253:
                    offset = 32;
                    break;
                case 254:
                    offset = 223;
                    break;
                // The cases cover 0 to 254, so only a low byte of 255 lands here.
                default:
                    offset = 220;
                    break;
            }
            int mixed;
            // even starts as the low byte of mask ^ key minus the offset, wrapped into 0 to 255.
            // For example, a low byte of 10 with offset 20 gives -10, corrected to 246.
            int even = ((mixed = mask ^ key) & 0xff) - offset;
            if (even < 0) {
                even += 256;
            }
            // odd does the same with the second byte of mask ^ key, so the two running keys
            // normally start from different values.
            int odd = ((mixed & 0xffff) >>> 8) - offset;
            if (odd < 0) {
                odd += 256;
            }
            // Characters at even and odd positions use separate running keys, so each stream
            // depends only on earlier characters of its own parity.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                char current = chars[pos];
                if (parity == 0) {
                    chars[pos] = (char) (current ^ even);
                    // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so
                    // each output depends on all earlier ones of its parity. For example, key 1
                    // rotates to 32 before the XOR.
                    even = ((even >>> 3 | even << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (current ^ odd);
                    odd = ((odd >>> 3 | odd << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned so repeated lookups share one instance. Concurrent first calls for a slot
            // may each decode it and store equal strings.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is. The
        // declared RuntimeException return lets callers write throw sneakyThrow(t) to end a path.
        throw (T) thrown;
    }
}
