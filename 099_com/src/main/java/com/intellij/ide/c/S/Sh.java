/*
 * Coordinates a set of handlers taken from one collection and runs work on them as background
 * tasks that report through CompletableFuture. The constructor asks the target object for that
 * collection through a reflective call and keeps the first element of each of four handler types.
 * Each public method checks a flag from D and whether the handler it needs is present. When the
 * handler is missing it logs an error and returns the future built from a new U; otherwise it
 * packs its work into a ThrowableComputable that goes, with a derived key, to a method invoked on
 * this object. Nearly every call uses a Method obtained from as.d with a constant and a long key,
 * unwraps its InvocationTargetException so the underlying exception surfaces, and derives each
 * next key by XOR with a fixed constant. Error messages come from an 18-entry string table that
 * the static initializer fills and decodeString decodes lazily into a cache.
 */
package com.intellij.ide.c.S;

import com.intellij.S.J.S;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.c.U.as;
import com.intellij.ide.c.U.cQ;
import com.intellij.ide.c.U.cw;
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

public class Sh {
    /**
     * Logger for this class. It is assigned as the last step of the static initializer, after
     * ENCODED_STRINGS and decodedStrings have both been set.
     */
    private static final Logger LOG;
    /**
     * The platform's shared application executor from AppExecutorUtil, obtained once in the
     * constructor and kept for the object's lifetime; this object creates no threads of its own.
     */
    @NotNull
    private final ExecutorService executor;
    /**
     * Context object given to the constructor. It must be non-null (index 0 in the null checks)
     * and is stored exactly as passed.
     */
    @NotNull
    private final com.intellij.ide.c.J.X context;
    /**
     * Receiver of the constructor's reflective lookup call, whose Collection result supplies the
     * four handler fields. It must be non-null (index 1 in the null checks).
     */
    @NotNull
    private final e target;
    /**
     * Non-null object (index 2 in the null checks) that goes first into the argument array for the
     * constructor's handler lookup.
     */
    @NotNull
    private final com.intellij.ide.c.O host;
    /**
     * First Sf in the handler collection, or null when it holds none. Several public methods read
     * an Sf through as.c and treat null as a missing handler: they log and return early.
     */
    @Nullable
    private final com.intellij.ide.c.U.Sf logicHandler;
    /**
     * First S6 in the handler collection, or null when there is none. loadItem and runCommand
     * refuse to schedule work when the S6 they read through as.c is null, unless their flag skips
     * that check.
     */
    @Nullable
    private final com.intellij.ide.c.U.S6 serviceHandler;
    /**
     * First Su in the handler collection, or null. openUrl logs and returns the U-based future
     * when the Su it reads is null and its flag does not skip the check.
     */
    @Nullable
    private final com.intellij.ide.c.U.Su sourceHandler;
    /**
     * First Sk in the handler collection, or null. fetchRecord checks the Sk it reads through as.c
     * before scheduling its task.
     */
    @Nullable
    private final com.intellij.ide.c.U.Sk sinkHandler;
    /**
     * Table of 18 encoded strings filled by the static initializer. decodeString reads it by index
     * and never writes to it.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Lazy cache of the same size as ENCODED_STRINGS. Slot i stays null until decodeString first
     * decodes entry i; after that the interned result is returned without decoding again.
     */
    private static final String[] decodedStrings;

    // Decodes the string table when the class is loaded.
    static {
        // The initializer unpacks chunks into this array in two passes; count is the next free
        // slot and goes up by one per finished chunk.
        String[] strings = new String[18];
        int count = 0;
        // Chunk layout: the char at offset gives the length of the chunk that follows it. After a
        // chunk, offset moves past it and the next length char is read, until offset reaches
        // sourceLength.
        String source = "";
        int sourceLength = ""
                .length();
        // chunkLength is used as a count, so the length is the char's numeric code, not the digit
        // it looks like.
        char chunkLength = '0';
        int offset = -1;
        outer: while (true) {
            // salt is mixed into every char of the current pass. It is reset each time the outer
            // loop restarts a first-pass chunk and replaced before the second pass begins.
            int salt = 80;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            // stage -1 marks the first pass and 0 the second; the switch below uses it to decide
            // what happens when a chunk is finished.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int previousStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = salt;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                // Inner loop: each turn transforms chars[index] in the array from toCharArray and
                // then tests whether index has reached the chunk length. The String the chunk came
                // from is never modified.
                while (true) {
                    if (checkEnd != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            // Once every char of the chunk is transformed, the buffer becomes an
                            // interned String stored in the next slot.
                            String decoded = new String(buffer).intern();
                            int finalLimit = limit;
                            // At the end of the second pass, the array is published as
                            // ENCODED_STRINGS, an empty cache of 18 slots is created and LOG is
                            // set, which ends the initializer. A first pass with chunks left
                            // restarts the outer loop; a finished first pass resets source,
                            // sourceLength, chunkLength and offset and falls through into stage 0.
                            switch (currentStage) {
                                case 0:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    ENCODED_STRINGS = strings;
                                    decodedStrings = new String[18];
                                    LOG = Logger.getInstance(Sh.class);
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            // The next pass starts here with its own salt and stage 0, reading its
                            // first chunk right away.
                            salt = 127;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int saltCopy = mask;
                    char[] targetBuffer = buffer;
                    int position = index;
                    while (true) {
                        char[] targetChars = targetBuffer;
                        int targetIndex = position;
                        int xorSalt = saltCopy;
                        char original = targetBuffer[position];
                        int shift;
                        // The value mixed in depends on index % 7, so the pattern repeats every
                        // seven chars. Positions with index % 7 equal to 5 or 6 share the same
                        // value.
                        switch (index % 7) {
                            case 0:
                                shift = 51;
                                break;
                            case 1:
                                shift = 66;
                                break;
                            case 2:
                                shift = 105;
                                break;
                            case 3:
                                shift = 19;
                                break;
                            case 4:
                                shift = 4;
                                break;
                            case 5:
                                shift = 62;
                                break;
                            default:
                                shift = 62;
                                break;
                        }
                        // Each char becomes char ^ (salt ^ value). XOR is its own inverse, so
                        // applying the same pair again would give back the input.
                        targetChars[targetIndex] = (char) (original ^ (xorSalt ^ shift));
                        index++;
                        if (mask != 0) {
                            checkEnd = 1;
                            break;
                        }
                        saltCopy = mask;
                        targetBuffer = buffer;
                        position = mask;
                    }
                }
            }
        }
    }

    /**
     * Keeps the four handler kinds found in the collection that the target returns. The long key
     * arrives split across keyHigh, keyMiddle and keyLow and is reassembled first; every later
     * lookup derives from it, so the three parts must come from one key. All of the work sits in
     * one try, so any Throwable, checked or not, leaves through rethrow unchanged.
     */
    public Sh(@NotNull int keyHigh, @NotNull short keyMiddle, @NotNull com.intellij.ide.c.J.X context, @NotNull e target,
            int keyLow, @NotNull com.intellij.ide.c.O host) {
        try {
            // Reassembles the key: keyHigh fills bits 32-63, the low 16 bits of keyMiddle fill
            // bits 16-31 and the low 16 bits of keyLow fill bits 0-15. The shift pairs drop sign
            // extension. For keyHigh 1, keyMiddle 2 and keyLow 3 the key is 0x1_0002_0003, and
            // keyMiddle -1 contributes 0xFFFF0000, not all ones.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // The lookup key is key XOR a fixed constant, split back into three parts with the
            // inverse shifts: top 32 bits, bits 16-31 and bits 0-15. A derived key of
            // 0x1_0002_0003 splits into 1, 2 and 3. The middle part is later narrowed to short, so
            // values from 0x8000 upward arrive negative.
            long handlerKey = key ^ 0x584254c6eeedL;
            int handlerHigh = (int) (handlerKey >>> 32);
            int handlerMiddle = (int) (handlerKey << 32 >>> 48);
            int handlerLow = (int) (handlerKey << 48 >>> 48);
            // The checks run in parameter order, context, target, host, with indexes 0, 1 and 2.
            // throwInvalidArgument always throws, so no field is assigned when any of the three is
            // null.
            if (context == null) {
                throwInvalidArgument(0);
            }
            if (target == null) {
                throwInvalidArgument(1);
            }
            if (host == null) {
                throwInvalidArgument(2);
            }
            executor = AppExecutorUtil.getAppExecutorService();
            this.context = context;
            this.target = target;
            this.host = host;
            // Arguments for the lookup are host followed by the three parts of the derived key,
            // with the middle part narrowed to short as in every other split in this class.
            Object[] args = as.a(host, handlerHigh, (short) handlerMiddle, handlerLow);
            Method method = as.d(2770613820286997485L, key);
            Collection handlers;
            try {
                // The Method from as.d for this constant and key is invoked on target, and a
                // Collection is expected back. An InvocationTargetException is unwrapped so the
                // caller sees what the invoked method threw, not the reflection wrapper.
                handlers = (Collection) method.invoke(target, args);
            } catch (InvocationTargetException error) {
                throw error.getTargetException();
            }
            // ContainerUtil.find returns the first element that passes the predicate, or null.
            // Each field therefore gets the first element of its type in iteration order, later
            // ones of the same type are ignored, and an empty collection leaves all four fields
            // null.
            Collection found = handlers;
            serviceHandler = (com.intellij.ide.c.U.S6) ContainerUtil.find(found,
                    item -> isRootNode((com.intellij.ide.c.j) item));
            logicHandler = (com.intellij.ide.c.U.Sf) ContainerUtil.find(found,
                    item -> isPaidPluginMarker((com.intellij.ide.c.j) item));
            sourceHandler = (com.intellij.ide.c.U.Su) ContainerUtil.find(found,
                    item -> isTicketClient((com.intellij.ide.c.j) item));
            sinkHandler = (com.intellij.ide.c.U.Sk) ContainerUtil.find(found,
                    item -> isSkItem((com.intellij.ide.c.j) item));
        } catch (Throwable thrown) {
            // rethrow passes the Throwable on without wrapping, so callers catch the very
            // exception that occurred, even a checked one.
            throw rethrow(thrown);
        }
    }

    /**
     * Validates the list and this object's state, then schedules a request on a background task.
     * Each refusal comes back as a future, not as an exception: a false D.S() flag, a missing Sf
     * (also logged), a false answer from the list call, or a state other than the expected one.
     * Only when all checks pass is a cQ request built and the computable handed to a method on
     * this object.
     */
    public CompletableFuture invokeWithList(List list, long key) {
        try {
            // Each derived key is the caller's key XOR its own constant, so one input yields a
            // distinct key for every downstream call, and a one-bit change in key changes that bit
            // in all of them.
            long messageKey = key ^ 0x688a80f0e345L;
            long stateKey = key ^ 0x5640e81053b8L;
            long queryKey = key ^ 0x7b70aaf6517cL;
            long requestKey = key ^ 0x1320907b9f3bL;
            long taskKey = key ^ 0x585b98d4b2e9L;
            // With the D.S() flag false, control jumps to the final return of the U-based future
            // and none of the checks below run.
            boolean flag = D.S();
            unavailable: {
                InvocationTargetException invocationError;
                IllegalStateException stateError;
                invocationFailed: {
                    Object value;
                    checked: {
                        handlerPresent: {
                            IllegalStateException failure;
                            try {
                                if (!flag) {
                                    break unavailable;
                                }
                                // Reads the Sf value through as.c for this object. Null leads to
                                // the logging branch below; a non-null value leads on to the list
                                // call.
                                value = (com.intellij.ide.c.U.Sf) as.c(-8653853228594260911L, key).get(this);
                                if (key < 0L) {
                                    break checked;
                                }
                                if (value != null) {
                                    break handlerPresent;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw unwrap(caught);
                                } catch (IllegalStateException rethrown) {
                                    failure = rethrown;
                                    throw unwrap(failure);
                                }
                            }
                            // Missing handler: the error is logged with a message from
                            // decodeString, whose table index depends on the low 32 bits of key.
                            // Control then moves to the U-based return instead of throwing.
                            try {
                                ((Logger) as.c(-8653904932396738680L, key).get(null))
                                        .error(new IllegalStateException(decodeString(-159774330 - -16991, -159774330 - 2311,
                                        (int) key)));
                                break unavailable;
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw unwrap(failure);
                        }
                        try {
                            // The list call takes one decoded string as its argument. Its result
                            // is unboxed as a Boolean below, so it must be a non-null Boolean.
                            Object[] args = as.a(decodeString(-159774330 - -16990, 159774330 - 3120, (int) key));
                            Method method = as.d(-8858759003298948011L, key);
                            try {
                                value = method.invoke(list, args);
                            } catch (InvocationTargetException caught) {
                                // A failure inside the list call is stored and rethrown at the end
                                // of the enclosing block as its original target exception.
                                invocationError = caught;
                                break invocationFailed;
                            }
                        } catch (IllegalStateException caught) {
                            stateError = caught;
                            throw unwrap(stateError);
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
                            break invocationFailed;
                        }
                        // A false answer builds a message with a static call from a decoded
                        // string, messageKey and an empty argument array. It then returns the
                        // future that a static method builds from a new IllegalStateException
                        // holding that message.
                        if (!accepted) {
                            Object[] args = as.a(decodeString(-159774330 - -16993, -159774330 - -11345, (int) key), messageKey, new Object[0]);
                            Method method = as.d(-8839651931841846805L, key);
                            String message;
                            try {
                                message = (String) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] failedArgs = as.a(new IllegalStateException(message));
                            Method failedMethod = as.d(-8790957681295039393L, key);
                            try {
                                return (CompletableFuture) failedMethod.invoke(null, failedArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        }
                    } catch (IllegalStateException caught) {
                        stateError = caught;
                        throw unwrap(stateError);
                    }
                    try {
                        // Second gate: a value read through as.c is asked for its state with
                        // stateKey, and the answer is compared by reference with a statically read
                        // value. Anything but that exact instance returns a future built the same
                        // way as above, from a different decoded message.
                        Object settings = as.c(-8653670755612705789L, key).get(this);
                        Object[] args = as.a(stateKey);
                        Method method = as.d(-8772356786022944352L, key);
                        com.intellij.ide.c.J.N state;
                        try {
                            state = (com.intellij.ide.c.J.N) method.invoke(settings, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                        if (state != (com.intellij.ide.c.J.N) as.c(-8768035047239482247L, key).get(null)) {
                            Object[] messageArgs = as.a(decodeString(-159774330 - -16992, 159774330 - 12570, (int) key), messageKey, new Object[0]);
                            Method messageMethod = as.d(-8839651931841846805L, key);
                            String message;
                            try {
                                message = (String) messageMethod.invoke(null, messageArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                            Object[] failedArgs = as.a(new IllegalStateException(message));
                            Method failedMethod = as.d(-8790957681295039393L, key);
                            try {
                                return (CompletableFuture) failedMethod.invoke(null, failedArgs);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        }
                    } catch (IllegalStateException caught) {
                        throw unwrap(caught);
                    }
                    // All checks passed: the query fetched with queryKey, requestKey, a statically
                    // read SC value and the caller's list are combined into one cQ request.
                    Object source = as.c(-8653670755612705789L, key).get(this);
                    Object[] args = as.a(queryKey);
                    Method method = as.d(-8745935435243377663L, key);
                    Q query;
                    try {
                        query = (Q) method.invoke(source, args);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                    cQ request = new cQ(query, requestKey, (com.intellij.ide.c.U.SC) as.c(-8771536444140458134L, key).get(null), list);
                    // The computable does nothing until it is run. When run, it submits the
                    // captured request to the handler read through as.c, then returns the S that
                    // an instance method produces for that handler. Its keys come from a fixed
                    // lambdaKey, so they are the same on every call whatever key was passed in.
                    Object[] taskArgs = as.a(taskKey, (ThrowableComputable) () -> {
                        long lambdaKey = 70883658628642L;
                        long submitKey = lambdaKey ^ 0x1ac5c8500e46L;
                        long resultKey = lambdaKey ^ 0x459c7ff32df7L;
                        Object handler = as.c(-210719172872966491L, lambdaKey).get(this);
                        Object[] submitArgs = as.a(request, submitKey);
                        Method submitMethod = as.d(-22116451650552176L, lambdaKey);
                        try {
                            submitMethod.invoke(handler, submitArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        Object[] resultArgs = as.a(resultKey, as.c(-210719172872966491L, lambdaKey).get(this));
                        Method resultMethod = as.d(-210882790671155578L, lambdaKey);
                        try {
                            return (S) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    });
                    // The computable and taskKey go to an instance method of this object, and that
                    // method's CompletableFuture is what this call returns.
                    Method taskMethod = as.d(-8654106900413657400L, key);
                    try {
                        return (CompletableFuture) taskMethod.invoke(this, taskArgs);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                }
                try {
                    // Reached only from a failure of the list call: that failure's target
                    // exception is rethrown, and the IllegalStateException catch passes it through
                    // unwrap unchanged.
                    throw invocationError.getTargetException();
                } catch (IllegalStateException caught) {
                    stateError = caught;
                }
                throw unwrap(stateError);
            }
            // Common exit for the flag-false and missing-handler cases: a new U goes to a static
            // method, and the future it returns is handed back, so callers see these cases only
            // through that future.
            Object[] args = as.a(new U());
            Method method = as.d(-8790957681295039393L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Schedules a task that reads a current value, applies it to the handler, collects an S result
     * and runs a final step before returning that result. A false D.S() flag skips the S6 check
     * and schedules the task anyway. With the flag true, a null S6 is logged and answered with the
     * future built from a new U.
     */
    public CompletableFuture loadItem(long key) {
        try {
            // Only one derived key is needed at this level; the computable derives its own keys
            // from a fixed lambdaKey.
            long taskKey = key ^ 0x1c21263b7f65L;
            boolean flag = D.S();
            Sh self;
            submit: {
                handlerPresent: {
                    IllegalStateException failure;
                    try {
                        self = this;
                        if (!flag) {
                            break submit;
                        }
                        // A non-null S6 read through as.c leaves the check block and goes on to
                        // scheduling; null falls through to the logging branch.
                        if ((com.intellij.ide.c.U.S6) as.c(5362205699159570547L, key).get(self) != null) {
                            break handlerPresent;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw unwrap(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw unwrap(failure);
                        }
                    }
                    // Missing S6: the decoded message is logged and the U-based future is returned
                    // directly from here, so the task below is never created.
                    try {
                        ((Logger) as.c(5362488816685947396L, key).get(null))
                                .error(new IllegalStateException(decodeString(1217771370 - 12541, 1217771370 - 13903, (int) key)));
                        Object[] args = as.a(new U());
                        Method method = as.d(5443861195092470227L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw unwrap(failure);
                }
                self = this;
            }
            // Task body: handler and source come from the same as.c lookup. The value read from
            // source with readKey is applied to the handler with applyKey, and the S result is
            // taken before the final call with openKey. If that final call throws, the result is
            // discarded and the exception leaves the computable.
            Object[] args = as.a(taskKey, (ThrowableComputable) () -> {
                long lambdaKey = 92725653392984L;
                long readKey = lambdaKey ^ 0x2ad9b1cf1686L;
                long applyKey = lambdaKey ^ 0x1f2b22714a88L;
                long resultKey = lambdaKey ^ 0x51bec3181d8dL;
                long openKey = lambdaKey ^ 0x270ef3fab4cL;
                Object handler = as.c(-3645655489914552463L, lambdaKey).get(this);
                Object source = as.c(-3645655489914552463L, lambdaKey).get(this);
                Object[] readArgs = as.a(readKey);
                Method readMethod = as.d(-3470334678785793089L, lambdaKey);
                Object current;
                try {
                    current = readMethod.invoke(source, readArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object[] applyArgs = as.a(current, applyKey);
                Method applyMethod = as.d(-3470424562998059956L, lambdaKey);
                try {
                    applyMethod.invoke(handler, applyArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                Object[] resultArgs = as.a(resultKey, as.c(-3645655489914552463L, lambdaKey).get(this));
                Method resultMethod = as.d(-3645418592907407620L, lambdaKey);
                S result;
                try {
                    result = (S) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                S outcome = result;
                Object[] openArgs = as.a(as.c(-3645655489914552463L, lambdaKey).get(this), openKey);
                Method openMethod = as.d(-3644820546776187673L, lambdaKey);
                try {
                    openMethod.invoke(this, openArgs);
                    return outcome;
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            });
            // The computable goes with taskKey to an instance method on this object. self refers
            // to this on both paths, so the receiver does not depend on which branch ran.
            Method method = as.d(5362146524299625284L, key);
            Sh receiver = self;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Opens a URL for action when the state derived from it qualifies. Four reflective calls form
     * a chain: the first wraps action, the second maps it through a Function to its S state, the
     * third filters that with a Predicate, and the last hands over a Consumer that builds and
     * opens the URL. Each lambda catches every Throwable and passes it through rethrow, so a
     * checked exception from a reflective call leaves the functional interface unwrapped.
     */
    private void openBrowser(com.intellij.ide.c.U.S6 action, long key) {
        try {
            Object[] optionalArgs = as.a(action);
            Method optionalMethod = as.d(7462227837845532479L, key);
            Object optional;
            try {
                optional = optionalMethod.invoke(null, optionalArgs);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
            // The Function calls a no-argument method on the handler it receives and returns the S
            // result. Its lookup key is a fixed constant, not key.
            Object[] mapArgs = as.a((Function<com.intellij.ide.c.U.S6, S>) handler -> {
                try {
                    long lambdaKey = 62597061763276L;
                    Object[] stateArgs = as.d();
                    Method stateMethod = as.d(7008237523587504719L, lambdaKey);
                    try {
                        return (S) stateMethod.invoke(handler, stateArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method mapMethod = as.d(7462433368883498672L, key);
            Object mapped;
            try {
                mapped = mapMethod.invoke(optional, mapArgs);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
            // The Predicate accepts only a cw whose value lookup, with valueKey and a fresh s,
            // equals Boolean.TRUE. With the D.S() flag true, a state that is not a cw is rejected
            // before any cast. With the flag false, the cast runs without the instanceof test and
            // the equality result is returned directly.
            Object[] filterArgs = as.a((Predicate<S>) state -> {
                try {
                    long lambdaKey = 21828753419781L;
                    long propertiesKey = lambdaKey ^ 0x1876ea8d3e51L;
                    long valueKey = lambdaKey ^ 0x41308b46d4f3L;
                    boolean flag = D.S();
                    boolean matches;
                    rejected: {
                        S candidate;
                        castable: {
                            IllegalStateException failure;
                            try {
                                candidate = state;
                                if (!flag) {
                                    break castable;
                                }
                                if (!(candidate instanceof cw)) {
                                    break rejected;
                                }
                            } catch (IllegalStateException caught) {
                                try {
                                    throw unwrap(caught);
                                } catch (IllegalStateException rethrown) {
                                    failure = rethrown;
                                    throw unwrap(failure);
                                }
                            }
                            try {
                                candidate = state;
                                break castable;
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw unwrap(failure);
                        }
                        cw browsable = (cw) candidate;
                        try {
                            Boolean expected = Boolean.TRUE;
                            Object[] propertiesArgs = as.a(propertiesKey);
                            Method propertiesMethod = as.d(-1177825192031861342L, lambdaKey);
                            Object properties;
                            try {
                                properties = propertiesMethod.invoke(browsable, propertiesArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            Object[] valueArgs = as.a(valueKey, new com.intellij.ide.c.U.s());
                            Method valueMethod = as.d(-1177753131847127076L, lambdaKey);
                            Object actual;
                            try {
                                actual = valueMethod.invoke(properties, valueArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            // Boolean.TRUE.equals treats a null or non-Boolean value as false
                            // rather than throwing.
                            matches = expected.equals(actual);
                            if (!flag) {
                                return matches;
                            }
                            if (matches) {
                                return true;
                            }
                        } catch (IllegalStateException error) {
                            throw unwrap(error);
                        }
                    }
                    // Every rejected case ends here with false, including a cw whose value is not
                    // TRUE while the flag is on.
                    matches = false;
                    return matches;
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method filterMethod = as.d(7460290268520817003L, key);
            Object filtered;
            try {
                filtered = filterMethod.invoke(mapped, filterArgs);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
            // The Consumer builds the URL from action, captured from the enclosing call, not from
            // the state it receives; that state only decides, through the filter, whether this
            // runs. The numeric id from action's info object becomes text, a prefix comes from a
            // value read through as.c, and a factory reached through a provider and a builder
            // combines the two.
            Object[] browseArgs = as.a((Consumer<S>) state -> {
                try {
                    long lambdaKey = 124538510552639L;
                    long infoKey = lambdaKey ^ 0x5ab0841ed5e9L;
                    long idKey = lambdaKey ^ 0x3329fa721aecL;
                    long prefixKey = lambdaKey ^ 0x4429c1f9f26cL;
                    long providerKey = lambdaKey ^ 0x597b83791495L;
                    long builderKey = lambdaKey ^ 0x5013e0cd9bc1L;
                    // The builder key is split into bits 32-63, 16-31 and 0-15 and passed as three
                    // arguments, the middle one narrowed to short; 0x1_0002_0003 gives 1, 2 and 3.
                    // The URL key just below is split the same way.
                    int builderHigh = (int) (builderKey >>> 32);
                    int builderMiddle = (int) (builderKey << 32 >>> 48);
                    int builderLow = (int) (builderKey << 48 >>> 48);
                    long factoryKey = lambdaKey ^ 0x49775825681dL;
                    long urlKey = lambdaKey ^ 0x1302597d6813L;
                    int urlHigh = (int) (urlKey >>> 32);
                    int urlMiddle = (int) (urlKey << 32 >>> 48);
                    int urlLow = (int) (urlKey << 48 >>> 48);
                    boolean flag = D.S();
                    Object[] infoArgs = as.a(infoKey);
                    Method infoMethod = as.d(-6039228472126434298L, lambdaKey);
                    Object info;
                    try {
                        info = infoMethod.invoke(action, infoArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] idArgs = as.a(idKey);
                    Method idMethod = as.d(-5793806531818494928L, lambdaKey);
                    int id;
                    try {
                        // The id is unboxed from an Integer, so a null id throws
                        // NullPointerException here, before any URL is built.
                        id = (Integer) idMethod.invoke(info, idArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    // Integer.toString gives plain decimal text, so an id of 42 becomes "42" and a
                    // negative id keeps its minus sign.
                    String idText = Integer.toString(id);
                    Object settings = as.c(-5976985631990074426L, lambdaKey).get(this);
                    Object[] prefixArgs = as.a(prefixKey);
                    Method prefixMethod = as.d(-5786392223411270525L, lambdaKey);
                    String prefixResult;
                    try {
                        prefixResult = (String) prefixMethod.invoke(settings, prefixArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    String prefix = prefixResult;
                    Object[] providerArgs = as.a(providerKey);
                    Method providerMethod = as.d(-5781068281423538573L, lambdaKey);
                    Object provider;
                    try {
                        provider = providerMethod.invoke(null, providerArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] builderArgs = as.a(builderHigh, (short) builderMiddle, builderLow);
                    Method builderMethod = as.d(-5790338494442919337L, lambdaKey);
                    Object builder;
                    try {
                        builder = builderMethod.invoke(provider, builderArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] factoryArgs = as.a(factoryKey);
                    Method factoryMethod = as.d(-6033739985967408947L, lambdaKey);
                    Object factory;
                    try {
                        factory = factoryMethod.invoke(builder, factoryArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    // The factory receives prefix, idText, the three URL key parts and a trailing
                    // null argument, in that order.
                    Object[] urlArgs = as.a(prefix, idText, urlHigh, (short) urlMiddle, urlLow, null);
                    Method urlMethod = as.d(-6004538659608652927L, lambdaKey);
                    String urlResult;
                    boolean checkNull;
                    try {
                        urlResult = (String) urlMethod.invoke(factory, urlArgs);
                        checkNull = flag;
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    String url;
                    try {
                        url = urlResult;
                        // With the D.S() flag true, a null URL ends the consumer quietly and
                        // nothing is opened. With the flag false, the value goes to
                        // BrowserUtil.browse as it is.
                        if (checkNull) {
                            if (url == null) {
                                return;
                            }
                            url = urlResult;
                        }
                    } catch (IllegalStateException error) {
                        throw unwrap(error);
                    }
                    BrowserUtil.browse(url);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // The last call hands the Consumer to the filtered result. openBrowser returns
            // nothing, so its only visible effects are the browser opening or an exception.
            Method browseMethod = as.d(7462354782471038179L, key);
            try {
                browseMethod.invoke(filtered, browseArgs);
                return;
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Follows the tail of invokeWithList without its list and state checks. A false D.S() flag, or
     * a missing Sf after logging, returns the future built from a new U; otherwise a cQ request
     * carrying the caller's list is submitted on a background task whose future is returned. The
     * key arrives in three parts interleaved with the list and is reassembled as in the
     * constructor.
     */
    public CompletableFuture scheduleTask(int keyHigh, List list, short keyMiddle, int keyLow) {
        try {
            // Same reassembly as the constructor: keyHigh 0, keyMiddle -1 and keyLow 5 give
            // 0xFFFF0005, because only the low 16 bits of the short survive the shift pair.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long queryKey = key ^ 0x59566a5b1977L;
            long requestKey = key ^ 0x310650d6d730L;
            long taskKey = key ^ 0x7a7d5879fae2L;
            boolean flag = D.S();
            unavailable: {
                handlerPresent: {
                    IllegalStateException failure;
                    try {
                        if (!flag) {
                            break unavailable;
                        }
                        if ((com.intellij.ide.c.U.Sf) as.c(-3464265987024954278L, key).get(this) != null) {
                            break handlerPresent;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw unwrap(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw unwrap(failure);
                        }
                    }
                    // Missing Sf: after logging, control jumps to the common exit below instead of
                    // returning here, so both refusal paths share one return.
                    try {
                        ((Logger) as.c(-3464388005889794173L, key).get(null))
                                .error(new IllegalStateException(decodeString(920111400 - (char) -15042, 920111400 - (char) -15220,
                                (int) key)));
                        break unavailable;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw unwrap(failure);
                }
                Object source = as.c(-3464149463282879480L, key).get(this);
                Object[] args = as.a(queryKey);
                Method method = as.d(-3554729710426758134L, key);
                Q query;
                try {
                    query = (Q) method.invoke(source, args);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
                // The request combines the query fetched with queryKey, requestKey, a statically
                // read SC value and the caller's list.
                cQ request = new cQ(query, requestKey, (com.intellij.ide.c.U.SC) as.c(-3652461875333909343L, key).get(null), list);
                // Task body: submit the request to the handler read through as.c, then return the
                // S an instance method produces for that handler, with keys derived from the
                // task's own fixed constant.
                Object[] taskArgs = as.a(taskKey, (ThrowableComputable) () -> {
                    long lambdaKey = 6681473374140L;
                    long submitKey = lambdaKey ^ 0x5ca18dc227d8L;
                    long resultKey = lambdaKey ^ 0x3f83a610469L;
                    Object handler = as.c(-3130803958837622981L, lambdaKey).get(this);
                    Object[] submitArgs = as.a(request, submitKey);
                    Method submitMethod = as.d(-3013142002716961010L, lambdaKey);
                    try {
                        submitMethod.invoke(handler, submitArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] resultArgs = as.a(resultKey, as.c(-3130803958837622981L, lambdaKey).get(this));
                    Method resultMethod = as.d(-3130972213153409256L, lambdaKey);
                    try {
                        return (S) resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                });
                Method taskMethod = as.d(-3464027296695122237L, key);
                try {
                    return (CompletableFuture) taskMethod.invoke(this, taskArgs);
                } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                }
            }
            // Common exit for refusals: the future that a static method returns for a new U.
            Object[] args = as.a(new U());
            Method method = as.d(-3599751907091436460L, key);
            try {
                return (CompletableFuture) method.invoke(null, args);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Schedules a task that applies visitor to the handler and then returns the V produced. A null
     * visitor is reported through a static call with index 3 before anything else. A false D.S()
     * flag skips the Sf check and schedules directly; otherwise a null Sf is logged and answered
     * with the future built from a new U.
     */
    public CompletableFuture handleVisitor(@NotNull com.intellij.ide.c.U.V visitor, long key) {
        try {
            long taskKey = key ^ 0x725e3ce35149L;
            boolean flag = D.S();
            try {
                // Annotations alone do not stop a null. The index 3 passed here, 4 in runCommand
                // and 5 in openUrl are the same values throwInvalidArgument handles beyond the
                // constructor's 0 to 2.
                if (visitor == null) {
                    Object[] args = as.a(3);
                    Method method = as.d(7225318127816340322L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw unwrap(caught);
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                submit: {
                    handlerPresent: {
                        IllegalStateException failure;
                        try {
                            result = this;
                            if (key <= 0L) {
                                break done;
                            }
                            if (!flag) {
                                break submit;
                            }
                            // A non-null Sf read through as.c moves on to scheduling; null goes to
                            // the logging branch, which returns early.
                            if ((com.intellij.ide.c.U.Sf) as.c(7225880823456757745L, key).get(result) != null) {
                                break handlerPresent;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw unwrap(caught);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                throw unwrap(failure);
                            }
                        }
                        try {
                            ((Logger) as.c(7225758789558481960L, key).get(null))
                                    .error(new IllegalStateException(decodeString(1380822450 - 1393, 1380822450 + 389, (int) key)));
                            Object[] args = as.a(new U());
                            Method method = as.d(7322875624804911103L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                        }
                        throw unwrap(failure);
                    }
                    result = this;
                }
                // Task body: the captured visitor is passed to the handler with applyKey, and the
                // result method's value for that handler is returned cast to V.
                Object[] args = as.a(taskKey, (ThrowableComputable) () -> {
                    long lambdaKey = 3406316706484L;
                    long applyKey = lambdaKey ^ 0x13ffefd86df6L;
                    long resultKey = lambdaKey ^ 0x6f284f5c961L;
                    Object handler = as.c(1838914959456340531L, lambdaKey).get(this);
                    Object[] applyArgs = as.a(applyKey, visitor);
                    Method applyMethod = as.d(1949695437312522175L, lambdaKey);
                    try {
                        applyMethod.invoke(handler, applyArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    Object[] resultArgs = as.a(resultKey, as.c(1838914959456340531L, lambdaKey).get(this));
                    Method resultMethod = as.d(1838744454711450128L, lambdaKey);
                    Object value;
                    try {
                        value = resultMethod.invoke(this, resultArgs);
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    return (com.intellij.ide.c.U.V) value;
                });
                // The computable goes with taskKey to an instance method on this object, and the
                // CompletableFuture it returns is passed back below.
                Method method = as.d(7225539229359648104L, key);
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
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends a trimmed command to the handler on a background task, waits for the handler to
     * settle, and returns the task's future. Here the D.c() flag means skip: when it is true the
     * S6 check is bypassed. A null command is reported with index 4, and a null S6 is logged and
     * answered with the future built from a new U.
     */
    public CompletableFuture runCommand(@NotNull String command, long key) {
        try {
            long taskKey = key ^ 0x1e52ea0b9c4eL;
            boolean skip = D.c();
            try {
                if (command == null) {
                    Object[] args = as.a(4);
                    Method method = as.d(-6250415179699962267L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw unwrap(caught);
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                submit: {
                    handlerPresent: {
                        IllegalStateException failure;
                        try {
                            result = this;
                            if (key <= 0L) {
                                break done;
                            }
                            // skip comes from D.c(), so its sense is inverted compared with the
                            // D.S() flag: true bypasses the handler check rather than refusing.
                            if (skip) {
                                break submit;
                            }
                            if ((com.intellij.ide.c.U.S6) as.c(-6250604995787629736L, key).get(result) != null) {
                                break handlerPresent;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw unwrap(caught);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                throw unwrap(failure);
                            }
                        }
                        try {
                            ((Logger) as.c(-6250889247731812049L, key).get(null))
                                    .error(new IllegalStateException(decodeString(-2069595300 - -(char) -5654,
                                    -2069595300 - -(char) -6444, (int) key)));
                            Object[] args = as.a(new U());
                            Method method = as.d(-6293929352342680840L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                        }
                        throw unwrap(failure);
                    }
                    result = this;
                }
                // Task body: the command goes to the handler trimmed, so "  ls " arrives as "ls".
                // The handler's state then decides what happens next: a cw whose value equals TRUE
                // is accepted at once, and any other state leads to a timed wait that may yield a
                // value of type com.intellij.ide.c.a.
                Object[] args = as.a(taskKey, (ThrowableComputable) () -> {
                    long lambdaKey = 40654803553624L;
                    long commandKey = lambdaKey ^ 0x6f87d2cf4988L;
                    long propertiesKey = lambdaKey ^ 0x2f5522851d0cL;
                    long valueKey = lambdaKey ^ 0x7613434ef7aeL;
                    long waitKey = lambdaKey ^ 0xa843e4efb67L;
                    long resultKey = lambdaKey ^ 0x211233a61e8dL;
                    boolean flag = D.S();
                    Object handler = as.c(-3573475422462100367L, lambdaKey).get(this);
                    // trim runs when the task runs, not when runCommand is called, so command is
                    // dereferenced only inside the task.
                    Object[] commandArgs = as.a(command.trim(), commandKey);
                    Method commandMethod = as.d(-3686509020999590068L, lambdaKey);
                    com.intellij.ide.c.a rejection;
                    boolean checked;
                    try {
                        commandMethod.invoke(handler, commandArgs);
                        // rejection starts as null and changes only if the wait below yields a
                        // value; checked copies the D.S() flag read inside the task.
                        rejection = null;
                        checked = flag;
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                    accepted: {
                        try {
                            Object stateSource = as.c(-3573475422462100367L, lambdaKey).get(this);
                            Object[] stateArgs = as.d();
                            Method stateMethod = as.d(-3686654850101037093L, lambdaKey);
                            S state;
                            try {
                                state = (S) stateMethod.invoke(stateSource, stateArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            Object outcome;
                            resolved: {
                                Throwable problem;
                                failed: {
                                    await: {
                                        try {
                                            outcome = state;
                                            if (!checked) {
                                                break resolved;
                                            }
                                            // A state that is not a cw skips the value test and
                                            // goes straight to the wait.
                                            if (!(outcome instanceof cw)) {
                                                break await;
                                            }
                                        } catch (Throwable error) {
                                            throw unwrap(error);
                                        }
                                        cw browsable = (cw) state;
                                        try {
                                            outcome = Boolean.TRUE;
                                            if (!checked) {
                                                break resolved;
                                            }
                                            try {
                                                Object[] propertiesArgs = as.a(propertiesKey);
                                                Method propertiesMethod = as.d(-3676431422087272705L, lambdaKey);
                                                Object properties;
                                                try {
                                                    properties = propertiesMethod.invoke(browsable, propertiesArgs);
                                                } catch (InvocationTargetException error) {
                                                    throw error.getTargetException();
                                                }
                                                Object[] valueArgs = as.a(valueKey, new com.intellij.ide.c.U.s());
                                                Method valueMethod = as.d(-3676361266719503231L, lambdaKey);
                                                Object actual;
                                                try {
                                                    actual = valueMethod.invoke(properties, valueArgs);
                                                } catch (InvocationTargetException error) {
                                                    throw error.getTargetException();
                                                }
                                                // A value equal to TRUE leaves the whole block with
                                                // rejection still null, so no wait happens; any
                                                // other value, null included, goes on to the wait.
                                                if (((Boolean) outcome).equals(actual)) {
                                                    break accepted;
                                                }
                                            } catch (Throwable error) {
                                                problem = error;
                                                break failed;
                                            }
                                        } catch (Throwable error) {
                                            try {
                                                throw unwrap(error);
                                            } catch (Throwable rethrown) {
                                                problem = rethrown;
                                                break failed;
                                            }
                                        }
                                    }
                                    try {
                                        // The inner computable runs one check on a value read
                                        // through as.c and returns the outcome as a value: null
                                        // when the check returns normally, or the caught
                                        // com.intellij.ide.c.a itself. A refusal therefore travels
                                        // as a result, not as a failure of the wait.
                                        Object[] pollArgs = as.a(waitKey, (ThrowableComputable) () -> {
                                            long innerKey = 84392433832923L;
                                            long checkKey = innerKey ^ 0x47c4e44c1cc9L;
                                            try {
                                                Object checker = as.c(5830788441173598962L, innerKey).get(this);
                                                Object[] checkArgs = as.a(checkKey);
                                                Method checkMethod = as.d(5830153511689435498L, innerKey);
                                                try {
                                                    checkMethod.invoke(checker, checkArgs);
                                                    return null;
                                                } catch (InvocationTargetException inner) {
                                                    throw inner.getTargetException();
                                                }
                                            } catch (com.intellij.ide.c.a refused) {
                                                return refused;
                                            }
                                        });
                                        Method pollMethod = as.d(-3573538686399412410L, lambdaKey);
                                        Object pending;
                                        try {
                                            pending = pollMethod.invoke(this, pollArgs);
                                        } catch (InvocationTargetException error) {
                                            throw error.getTargetException();
                                        }
                                        // The pending object's method is called with 5000 and
                                        // TimeUnit.MILLISECONDS, a span of five seconds, and its
                                        // result becomes rejection.
                                        Object[] getArgs = as.a(5000L, TimeUnit.MILLISECONDS);
                                        Method getMethod = as.d(-3737117297188583036L, lambdaKey);
                                        try {
                                            outcome = (Object) getMethod.invoke(pending, getArgs);
                                            break resolved;
                                        } catch (InvocationTargetException error) {
                                            throw error.getTargetException();
                                        }
                                    } catch (Throwable error) {
                                        // Any Throwable from the polling or the wait is kept in
                                        // problem and rethrown, then dropped by the empty catch
                                        // that closes the block. In that case rejection stays null
                                        // and the task goes on to return its result.
                                        problem = error;
                                    }
                                }
                                throw unwrap(problem);
                            }
                            rejection = (com.intellij.ide.c.a) outcome;
                        } catch (Throwable ignored) {}
                    }
                    com.intellij.ide.c.a pendingRejection;
                    finish: {
                        try {
                            pendingRejection = rejection;
                            if (!checked) {
                                break finish;
                            }
                            // With checked true, a non-null rejection is thrown from the task, so
                            // it becomes the failure seen through the task's future. With
                            // rejection null, the result method's S for the handler is returned.
                            if (pendingRejection != null) {
                                pendingRejection = rejection;
                                break finish;
                            }
                        } catch (Throwable error) {
                            throw unwrap(error);
                        }
                        Object[] resultArgs = as.a(resultKey, as.c(-3573475422462100367L, lambdaKey).get(this));
                        Method resultMethod = as.d(-3573413106747421188L, lambdaKey);
                        try {
                            return (S) resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    }
                    throw pendingRejection;
                });
                // The computable goes with taskKey to an instance method on this object, and that
                // method's result is what runCommand returns.
                Method method = as.d(-6250669000606785425L, key);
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
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Schedules a task that saves the handler's state, runs a fresh query, reads the resulting
     * list and restores the saved state before returning. When the D.c() flag is true the Sf check
     * is skipped. Otherwise a null Sf is logged and answered with the future built from a new U.
     */
    public CompletableFuture refreshState(long key) {
        try {
            long taskKey = key ^ 0x7a9b1557c616L;
            boolean skip = D.c();
            Sh self;
            submit: {
                handlerPresent: {
                    IllegalStateException failure;
                    try {
                        self = this;
                        if (skip) {
                            break submit;
                        }
                        // A non-null Sf goes on to scheduling; null is logged with a decoded
                        // message and answered right away from the branch below.
                        if ((com.intellij.ide.c.U.Sf) as.c(-929865134404869970L, key).get(self) != null) {
                            break handlerPresent;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw unwrap(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        ((Logger) as.c(-929987202891472009L, key).get(null))
                                .error(new IllegalStateException(decodeString(2079949830 - 17640, 2079949830 - 19358, (int) key)));
                        Object[] args = as.a(new U());
                        Method method = as.d(-936999066617147232L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw unwrap(failure);
                }
                self = this;
            }
            Object[] args = as.a(taskKey, (ThrowableComputable) () -> {
                long lambdaKey = 63890372150493L;
                long beginKey = lambdaKey ^ 0x33d474303948L;
                long queryKey = lambdaKey ^ 0x374d019c1177L;
                long requestKey = lambdaKey ^ 0x4c9d009b6150L;
                long submitKey = lambdaKey ^ 0x60a989f534b9L;
                long listKey = lambdaKey ^ 0x6daded3a7440L;
                long restoreKey = lambdaKey ^ 0x2afd557bb39fL;
                // The begin call returns a V snapshot. Every exit of this task passes that
                // snapshot to the restore call, whatever happens in between.
                Object handler = as.c(-4040825718388566950L, lambdaKey).get(this);
                Object[] beginArgs = as.a(beginKey);
                Method beginMethod = as.d(-4229354922012888299L, lambdaKey);
                com.intellij.ide.c.U.V saved;
                try {
                    saved = (com.intellij.ide.c.U.V) beginMethod.invoke(handler, beginArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
                List items;
                loaded: {
                    List fallbackItems;
                    try {
                        try {
                            // target, source and every restore receiver are read through the same
                            // as.c constant as handler; only the query comes from a second value.
                            Object target = as.c(-4040825718388566950L, lambdaKey).get(this);
                            Object settings = as.c(-4040660763395818488L, lambdaKey).get(this);
                            Object[] queryArgs = as.a(queryKey);
                            Method queryMethod = as.d(-4131069476030682102L, lambdaKey);
                            Q query;
                            try {
                                query = (Q) queryMethod.invoke(settings, queryArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            // This request is a cQ built from requestKey and the query alone, with
                            // no list, unlike the requests in invokeWithList and scheduleTask.
                            Object[] submitArgs = as.a(new cQ(requestKey, query), submitKey);
                            Method submitMethod = as.d(-4229417333027240849L, lambdaKey);
                            try {
                                submitMethod.invoke(target, submitArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                            Object source = as.c(-4040825718388566950L, lambdaKey).get(this);
                            Object[] listArgs = as.a(listKey);
                            Method listMethod = as.d(-4130832486085250162L, lambdaKey);
                            try {
                                items = (List) listMethod.invoke(source, listArgs);
                                break loaded;
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                        } catch (com.intellij.ide.c.X notFound) {
                            Object[] emptyArgs = as.d();
                            Method emptyMethod = as.d(-4215789295299037901L, lambdaKey);
                            try {
                                fallbackItems = (List) emptyMethod.invoke(null, emptyArgs);
                            } catch (InvocationTargetException error) {
                                throw error.getTargetException();
                            }
                        }
                    } catch (Throwable error) {
                        Object target = as.c(-4040825718388566950L, lambdaKey).get(this);
                        Object[] restoreArgs = as.a(restoreKey, saved);
                        Method restoreMethod = as.d(-4222251467562178090L, lambdaKey);
                        try {
                            restoreMethod.invoke(target, restoreArgs);
                        } catch (InvocationTargetException restoreError) {
                            throw restoreError.getTargetException();
                        }
                        throw error;
                    }
                    // Fallback path: the saved V is restored, then the substitute list is
                    // returned.
                    Object target = as.c(-4040825718388566950L, lambdaKey).get(this);
                    Object[] restoreArgs = as.a(restoreKey, saved);
                    Method restoreMethod = as.d(-4222251467562178090L, lambdaKey);
                    try {
                        restoreMethod.invoke(target, restoreArgs);
                        return fallbackItems;
                    } catch (InvocationTargetException error) {
                        throw error.getTargetException();
                    }
                }
                // Normal path: the list is read before the saved V is put back, then returned.
                Object target = as.c(-4040825718388566950L, lambdaKey).get(this);
                Object[] restoreArgs = as.a(restoreKey, saved);
                Method restoreMethod = as.d(-4222251467562178090L, lambdaKey);
                try {
                    restoreMethod.invoke(target, restoreArgs);
                    return items;
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            });
            Method method = as.d(-929626770459248073L, key);
            Sh receiver = self;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Submits url with an optional callback to the Su handler on a background task and returns
     * that task's future. A null url is reported with index 5. The D.c() flag skips the Su check
     * when true; otherwise a null Su is logged and answered with the future built from a new U.
     * runnable may be null.
     */
    public CompletableFuture openUrl(@NotNull long key, @NotNull @Nullable String url, @Nullable Runnable runnable) {
        try {
            long taskKey = key ^ 0x12eda99b6174L;
            boolean skip = D.c();
            try {
                if (url == null) {
                    Object[] args = as.a(5);
                    Method method = as.d(6086645948347761503L, key);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                    }
                }
            } catch (IllegalStateException caught) {
                throw unwrap(caught);
            }
            Object result;
            InvocationTargetException invocationError;
            done: {
                submit: {
                    handlerPresent: {
                        IllegalStateException failure;
                        try {
                            result = this;
                            if (key < 0L) {
                                break done;
                            }
                            if (skip) {
                                break submit;
                            }
                            if ((com.intellij.ide.c.U.Su) as.c(6087123852335604702L, key).get(result) != null) {
                                break handlerPresent;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw unwrap(caught);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                throw unwrap(failure);
                            }
                        }
                        try {
                            ((Logger) as.c(6087298682182566933L, key).get(null))
                                    .error(new IllegalStateException(decodeString(-952747830 + -(char) -24498,
                                    -952747830 + -(char) -26176, (int) key)));
                            Object[] args = as.a(new U());
                            Method method = as.d(6169214773467887554L, key);
                            try {
                                return (CompletableFuture) method.invoke(null, args);
                            } catch (InvocationTargetException caught) {
                                throw caught.getTargetException();
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                        }
                        throw unwrap(failure);
                    }
                    result = this;
                }
                // Task body: reset the handler, submit an Sz built from requestKey, url and a
                // response consumer, then return the result method's value as an m. Failures split
                // two ways: a com.intellij.ide.c.F goes through the retry and message checks
                // below, and every other Throwable runs the cleanup call and is rethrown.
                Object[] args = as.a(taskKey, (ThrowableComputable) () -> {
                    long lambdaKey = 63238227580187L;
                    long resetKey = lambdaKey ^ 0x3af0ce6f844fL;
                    long requestKey = lambdaKey ^ 0x564c8c9d8e00L;
                    long submitKey = lambdaKey ^ 0x48f91551e9c3L;
                    long resultKey = lambdaKey ^ 0x3c6850ae86ceL;
                    long retryKey = lambdaKey ^ 0x333d53c81068L;
                    long messageKey = lambdaKey ^ 0x7b4108376848L;
                    long cleanupKey = lambdaKey ^ 0x4d917f76c881L;
                    boolean flag = D.S();
                    try {
                        // The reset call comes before the submit. If it throws, nothing is
                        // submitted and the failure is handled below like any other.
                        Object handler = as.c(6208717825148215694L, lambdaKey).get(this);
                        Object[] resetArgs = as.a(resetKey);
                        Method resetMethod = as.d(6284893888405650185L, lambdaKey);
                        try {
                            resetMethod.invoke(handler, resetArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        Object submitTarget = as.c(6208717825148215694L, lambdaKey).get(this);
                        Object[] submitArgs = as.a(new com.intellij.ide.c.U.Sz(requestKey, url,
                                (Consumer<com.intellij.ide.c.U.Sc>) response -> {
                            try {
                                long callbackKey = 111868511029428L;
                                boolean skipCheck = D.c();
                                Runnable callback;
                                run: {
                                    IllegalStateException callbackFailure;
                                    try {
                                        if (response == null) {
                                            return;
                                        }
                                        callback = runnable;
                                        if (skipCheck) {
                                            break run;
                                        }
                                    } catch (IllegalStateException caught) {
                                        try {
                                            throw unwrap(caught);
                                        } catch (IllegalStateException rethrown) {
                                            callbackFailure = rethrown;
                                            throw unwrap(callbackFailure);
                                        }
                                    }
                                    try {
                                        if (callback == null) {
                                            return;
                                        }
                                        callback = runnable;
                                        break run;
                                    } catch (IllegalStateException caught) {
                                        callbackFailure = caught;
                                    }
                                    throw unwrap(callbackFailure);
                                }
                                callback.run();
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }), submitKey);
                        Method submitMethod = as.d(6285977835702771666L, lambdaKey);
                        try {
                            submitMethod.invoke(submitTarget, submitArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        // The result method receives resultKey and the handler read through as.c,
                        // and its value is returned cast to m.
                        Object[] resultArgs = as.a(resultKey, as.c(6208717825148215694L, lambdaKey).get(this));
                        Method resultMethod = as.d(6209253101368563135L, lambdaKey);
                        Object value;
                        try {
                            value = resultMethod.invoke(this, resultArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        return (com.intellij.ide.c.U.m) value;
                    } catch (com.intellij.ide.c.F failed) {
                        com.intellij.ide.c.F current;
                        raise: {
                            restore: {
                                com.intellij.ide.c.F cleanupFailure;
                                retryable: {
                                    checkMessage: {
                                        com.intellij.ide.c.F retryFailure;
                                        try {
                                            current = failed;
                                            if (!flag) {
                                                break checkMessage;
                                            }
                                            // The retry answer is unboxed from a Boolean, so a
                                            // null answer would throw NullPointerException instead
                                            // of choosing a branch.
                                            Object[] retryArgs = as.a(retryKey);
                                            Method retryMethod = as.d(6308365031164710885L, lambdaKey);
                                            com.intellij.ide.c.F subject = current;
                                            boolean retry;
                                            try {
                                                retry = (Boolean) retryMethod.invoke(subject, retryArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            if (retry) {
                                                break retryable;
                                            }
                                        } catch (com.intellij.ide.c.F caught) {
                                            try {
                                                throw unwrap(caught);
                                            } catch (com.intellij.ide.c.F rethrown) {
                                                retryFailure = rethrown;
                                                throw unwrap(retryFailure);
                                            }
                                        }
                                        try {
                                            if (false) {
                                                throw (com.intellij.ide.c.F) null;
                                            }
                                            current = failed;
                                            break checkMessage;
                                        } catch (com.intellij.ide.c.F caught) {
                                            retryFailure = caught;
                                        }
                                        throw unwrap(retryFailure);
                                    }
                                    try {
                                        if (!flag) {
                                            break raise;
                                        }
                                        Object[] messageArgs = as.a(messageKey);
                                        Method messageMethod = as.d(6307878712620957782L, lambdaKey);
                                        com.intellij.ide.c.F subject = current;
                                        String message;
                                        try {
                                            message = (String) messageMethod.invoke(subject, messageArgs);
                                        } catch (InvocationTargetException invocation) {
                                            throw invocation.getTargetException();
                                        }
                                        if (message != null) {
                                            break restore;
                                        }
                                    } catch (com.intellij.ide.c.F caught) {
                                        try {
                                            throw unwrap(caught);
                                        } catch (com.intellij.ide.c.F rethrown) {
                                            cleanupFailure = rethrown;
                                            throw unwrap(cleanupFailure);
                                        }
                                    }
                                }
                                try {
                                    Object cleanupTarget = as.c(6208717825148215694L, lambdaKey).get(this);
                                    Object[] cleanupArgs = as.a(cleanupKey);
                                    Method cleanupMethod = as.d(6307983744375076220L, lambdaKey);
                                    try {
                                        cleanupMethod.invoke(cleanupTarget, cleanupArgs);
                                        break restore;
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                } catch (com.intellij.ide.c.F caught) {
                                    cleanupFailure = caught;
                                }
                                throw unwrap(cleanupFailure);
                            }
                            current = failed;
                        }
                        throw current;
                    } catch (Throwable other) {
                        Object cleanupTarget = as.c(6208717825148215694L, lambdaKey).get(this);
                        Object[] cleanupArgs = as.a(cleanupKey);
                        Method cleanupMethod = as.d(6307983744375076220L, lambdaKey);
                        try {
                            cleanupMethod.invoke(cleanupTarget, cleanupArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        throw other;
                    }
                });
                Method method = as.d(6087500098040339797L, key);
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
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Schedules a task that returns the S an instance method produces for the Sk handler. When the
     * D.c() flag is true the Sk check is skipped. Otherwise a null Sk is logged and answered with
     * the future built from a new U.
     */
    public CompletableFuture fetchRecord(long key) {
        try {
            long taskKey = key ^ 0x7dc58508371fL;
            boolean skip = D.c();
            Sh self;
            submit: {
                handlerPresent: {
                    IllegalStateException failure;
                    try {
                        self = this;
                        if (skip) {
                            break submit;
                        }
                        // A non-null Sk read through as.c moves on to scheduling; null goes to the
                        // logging branch.
                        if ((com.intellij.ide.c.U.Sk) as.c(149464637550184285L, key).get(self) != null) {
                            break handlerPresent;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw unwrap(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw unwrap(failure);
                        }
                    }
                    try {
                        ((Logger) as.c(148903348171526782L, key).get(null))
                                .error(new IllegalStateException(decodeString(-341437350 - -(char) -17988,
                                -341437350 - -(char) -18931, (int) key)));
                        Object[] args = as.a(new U());
                        Method method = as.d(285445376133456297L, key);
                        try {
                            return (CompletableFuture) method.invoke(null, args);
                        } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw unwrap(failure);
                }
                self = this;
            }
            Object[] args = as.a(taskKey, (ThrowableComputable) () -> {
                long lambdaKey = 15439501313648L;
                // The one call takes a key derived from the fixed lambdaKey and the value read
                // through as.c, so its arguments do not depend on the key passed to fetchRecord.
                Object[] resultArgs = as.a(lambdaKey ^ 0xbe1554415a5L, as.c(-4232436999777320947L, lambdaKey).get(this));
                Method resultMethod = as.d(-4233237117415045420L, lambdaKey);
                try {
                    return (S) resultMethod.invoke(this, resultArgs);
                } catch (InvocationTargetException error) {
                    throw error.getTargetException();
                }
            });
            Method method = as.d(148700418879966014L, key);
            Sh receiver = self;
            try {
                return (CompletableFuture) method.invoke(receiver, args);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Loads item through a manager object and returns the state of the response, or null. The load
     * call gets the three parts of loadKey, a value read through as.c, and the item. The response
     * of type Z is then fetched with that same value and resultKey. With the D.c() flag false a
     * null response returns null; with it true the state method is called without that test.
     */
    @Nullable
    private S findResult(long key, com.intellij.ide.c.j item) throws Exception {
        try {
            long loadKey = key ^ 0x32182a8eb305L;
            // loadKey is split into bits 32-63, 16-31 and 0-15. The middle part is narrowed to
            // short when passed, so 0xFFFF arrives as -1.
            int loadHigh = (int) (loadKey >>> 32);
            int loadMiddle = (int) (loadKey << 32 >>> 48);
            int loadLow = (int) (loadKey << 48 >>> 48);
            long resultKey = key ^ 0x1b5e7ac1b5bdL;
            long stateKey = key ^ 0x9efd96d1c02L;
            boolean skip = D.c();
            // manager and source are read through the same as.c constant, so the load and the
            // response call go to the same object, and both receive the second value read through
            // as.c.
            Object manager = as.c(-3394363167317939029L, key).get(this);
            Object[] loadArgs = as.a(loadHigh, (short) loadMiddle, as.c(-3393726666734219732L, key).get(this), item, loadLow);
            Method loadMethod = as.d(-3284203374521709718L, key);
            try {
                loadMethod.invoke(manager, loadArgs);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
            boolean skipCheck = skip;
            Object source = as.c(-3394363167317939029L, key).get(this);
            Object[] resultArgs = as.a(as.c(-3393726666734219732L, key).get(this), resultKey);
            Method resultMethod = as.d(-3336996155848423897L, key);
            com.intellij.ide.c.Z response;
            try {
                response = (com.intellij.ide.c.Z) resultMethod.invoke(source, resultArgs);
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
            Object value;
            InvocationTargetException invocationError;
            done: {
                convert: {
                    present: {
                        Exception failure;
                        try {
                            value = response;
                            if (key <= 0L) {
                                break done;
                            }
                            if (skipCheck) {
                                break convert;
                            }
                            // A null response returns null here when the D.c() flag is false,
                            // which is the path behind the @Nullable return.
                            if (value != null) {
                                break present;
                            }
                        } catch (Exception caught) {
                            try {
                                throw unwrap(caught);
                            } catch (Exception rethrown) {
                                failure = rethrown;
                                throw unwrap(failure);
                            }
                        }
                        try {
                            return null;
                        } catch (Exception caught) {
                            failure = caught;
                        }
                        throw unwrap(failure);
                    }
                    value = response;
                }
                // The state method is called on the response with stateKey, and its result is
                // returned cast to S.
                Object[] stateArgs = as.a(stateKey);
                Method stateMethod = as.d(-3280047283812408185L, key);
                Object receiver = value;
                try {
                    value = stateMethod.invoke(receiver, stateArgs);
                } catch (InvocationTargetException caught) {
                    invocationError = caught;
                    throw invocationError.getTargetException();
                }
            }
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                return (S) value;
            } catch (InvocationTargetException caught) {
                invocationError = caught;
            }
            throw invocationError.getTargetException();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Runs the computation on the executor and completes the returned future with its outcome.
    private CompletableFuture runAsync(long key, ThrowableComputable computable) {
        try {
            // The future is created before submission and returned as soon as the Runnable is
            // handed off, so the caller gets it while the work may still be pending.
            CompletableFuture future = new CompletableFuture<>();
            Object service = as.c(3823519818683902537L, key).get(this);
            // The Runnable passes the computable's value to a method on the future. A
            // com.intellij.ide.c.z from the work first triggers a call on a value read through
            // as.c, then goes to a second method on the future. Any other Throwable, including one
            // from the first call on the future, goes straight to that second method.
            Object[] args = as.a((Runnable) () -> {
                try {
                    long lambdaKey = 45423399493361L;
                    long cancelKey = lambdaKey ^ 0x59249e9fa7deL;
                    try {
                        Object[] completeArgs = as.a(computable.compute());
                        Method completeMethod = as.d(6851317958156474860L, lambdaKey);
                        try {
                            completeMethod.invoke(future, completeArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    } catch (com.intellij.ide.c.z cancelled) {
                        Object target = as.c(6755578824602576420L, lambdaKey).get(this);
                        Object[] cancelArgs = as.a(cancelKey);
                        Method cancelMethod = as.d(6658417262044571018L, lambdaKey);
                        try {
                            cancelMethod.invoke(target, cancelArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                        Object[] failArgs = as.a(cancelled);
                        Method failMethod = as.d(6756324194105440350L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException error) {
                            throw error.getTargetException();
                        }
                    } catch (Throwable error) {
                        Object[] failArgs = as.a(error);
                        Method failMethod = as.d(6756324194105440350L, lambdaKey);
                        try {
                            failMethod.invoke(future, failArgs);
                        } catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                        }
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            // Submission is a call on the service read through as.c with the Runnable as its only
            // argument. If the call throws, the future is never handed out.
            Method method = as.d(3984590963230957114L, key);
            try {
                method.invoke(service, args);
                return future;
            } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Predicate the constructor uses to fill sinkHandler: true for an Sk, false otherwise, null
     * included, since instanceof rejects null.
     */
    private static boolean isSkItem(com.intellij.ide.c.j item) {
        return item instanceof com.intellij.ide.c.U.Sk;
    }

    /**
     * Predicate the constructor uses to fill sourceHandler: true only for an Su, false for null or
     * any other type.
     */
    private static boolean isTicketClient(com.intellij.ide.c.j item) {
        return item instanceof com.intellij.ide.c.U.Su;
    }

    /**
     * Predicate the constructor uses to fill logicHandler: true only for an Sf, false for null or
     * any other type.
     */
    private static boolean isPaidPluginMarker(com.intellij.ide.c.j item) {
        return item instanceof com.intellij.ide.c.U.Sf;
    }

    /**
     * Predicate the constructor uses to fill serviceHandler: true only for an S6, false for null
     * or any other type.
     */
    private static boolean isRootNode(com.intellij.ide.c.j item) {
        return item instanceof com.intellij.ide.c.U.S6;
    }

    // Reports a null argument passed for a @NotNull parameter.
    private static void throwInvalidArgument(int index) {
        try {
            long key = 67370399085864L;
            // The D.S() flag chooses between filling the message arguments by index and leaving
            // them unset. When it is false, both switches are skipped: formatArgs[0] and
            // formatArgs[2] stay null, while formatArgs[1] is still set.
            boolean flag = D.S();
            String format;
            Object[] formatArgs;
            firstDone: {
                IllegalStateException case5Error;
                case5: {
                    IllegalStateException case4Error;
                    case4Failed: {
                        case4: {
                            IllegalStateException case3Error;
                            case3Failed: {
                                case3: {
                                    IllegalStateException case2Error;
                                    case2Failed: {
                                        case2: {
                                            IllegalStateException case1Error;
                                            case1Failed: {
                                                case1: {
                                                    IllegalStateException defaultError;
                                                    defaultFailed: {
                                                        try {
                                                            // format is the same decoded string for every index;
                                                            // only the arguments differ.
                                                            format = decodeString(457958580 - 27287, 457958580 - (char) -20138,
                                                                    (int) key);
                                                            formatArgs = new Object[3];
                                                            if (!flag) {
                                                                break firstDone;
                                                            }
                                                            // The labelled blocks act as a switch: breaking out
                                                            // of caseN lands on the assignment that follows that
                                                            // block. Index 0 or any unlisted value takes the
                                                            // default assignment, 1 to 4 each take the next one
                                                            // in order, and 5 jumps to the last. Each index from
                                                            // 0 to 5 thus gives formatArgs[0] its own table
                                                            // entry.
                                                            switch (index) {
                                                                case 1:
                                                                    break case1;
                                                                case 2:
                                                                    break case2;
                                                                case 3:
                                                                    break case3;
                                                                case 4:
                                                                    break case4;
                                                                case 5:
                                                                    break case5;
                                                                default:
                                                                    break;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            try {
                                                                throw unwrap(caught);
                                                            } catch (IllegalStateException rethrown) {
                                                                defaultError = rethrown;
                                                                break defaultFailed;
                                                            }
                                                        }
                                                        try {
                                                            try {
                                                                formatArgs[0] = decodeString(457958580 - 27288, 457958580 - (char) -21249,
                                                                        (int) key);
                                                                if (!flag) {
                                                                    break case1;
                                                                }
                                                                break firstDone;
                                                            } catch (IllegalStateException caught) {
                                                                defaultError = caught;
                                                            }
                                                        } catch (IllegalStateException caught) {
                                                            case1Error = caught;
                                                            break case1Failed;
                                                        }
                                                    }
                                                    try {
                                                        throw unwrap(defaultError);
                                                    } catch (IllegalStateException caught) {
                                                        case1Error = caught;
                                                        break case1Failed;
                                                    }
                                                }
                                                try {
                                                    try {
                                                        formatArgs[0] = decodeString(457958580 - 27297, 457958580 - (char) -21204, (int) key);
                                                        if (!flag) {
                                                            break case2;
                                                        }
                                                        break firstDone;
                                                    } catch (IllegalStateException caught) {
                                                        case1Error = caught;
                                                    }
                                                } catch (IllegalStateException caught) {
                                                    case2Error = caught;
                                                    break case2Failed;
                                                }
                                            }
                                            try {
                                                throw unwrap(case1Error);
                                            } catch (IllegalStateException caught) {
                                                case2Error = caught;
                                                break case2Failed;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[0] = decodeString(457958580 - 27298, -457958580 - -30049, (int) key);
                                                if (!flag) {
                                                    break case3;
                                                }
                                                break firstDone;
                                            } catch (IllegalStateException caught) {
                                                case2Error = caught;
                                            }
                                        } catch (IllegalStateException caught) {
                                            case3Error = caught;
                                            break case3Failed;
                                        }
                                    }
                                    try {
                                        throw unwrap(case2Error);
                                    } catch (IllegalStateException caught) {
                                        case3Error = caught;
                                        break case3Failed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[0] = decodeString(457958580 - 27299, 457958580 - 27417, (int) key);
                                        if (!flag) {
                                            break case4;
                                        }
                                        break firstDone;
                                    } catch (IllegalStateException caught) {
                                        case3Error = caught;
                                    }
                                } catch (IllegalStateException caught) {
                                    case4Error = caught;
                                    break case4Failed;
                                }
                            }
                            try {
                                throw unwrap(case3Error);
                            } catch (IllegalStateException caught) {
                                case4Error = caught;
                                break case4Failed;
                            }
                        }
                        try {
                            try {
                                formatArgs[0] = decodeString(457958580 - 27300, 457958580 - (char) -14181, (int) key);
                                if (!flag) {
                                    break case5;
                                }
                                break firstDone;
                            } catch (IllegalStateException caught) {
                                case4Error = caught;
                            }
                        } catch (IllegalStateException caught) {
                            case5Error = caught;
                            throw unwrap(case5Error);
                        }
                    }
                    try {
                        throw unwrap(case4Error);
                    } catch (IllegalStateException caught) {
                        case5Error = caught;
                        throw unwrap(case5Error);
                    }
                }
                try {
                    formatArgs[0] = decodeString(457958580 - 27293, -457958580 - -(char) -32486, (int) key);
                    break firstDone;
                } catch (IllegalStateException caught) {
                    case5Error = caught;
                }
                throw unwrap(case5Error);
            }
            secondDone: {
                IllegalStateException thirdCase5Error;
                thirdCase5: {
                    IllegalStateException thirdCase4Error;
                    thirdCase4Failed: {
                        thirdCase4: {
                            IllegalStateException thirdCase3Error;
                            thirdCase3Failed: {
                                thirdCase3: {
                                    IllegalStateException thirdDefaultError;
                                    thirdDefaultFailed: {
                                        try {
                                            // formatArgs[1] is the same decoded string for every
                                            // index.
                                            formatArgs[1] = decodeString(457958580 - 27294, -457958580 - -(char) -21356, (int) key);
                                            if (!flag) {
                                                break secondDone;
                                            }
                                            // Second switch, for formatArgs[2]: indexes 3, 4 and 5
                                            // each select their own string, while 0, 1, 2 and any
                                            // other value share the default one at the first
                                            // assignment.
                                            switch (index) {
                                                case 3:
                                                    break thirdCase3;
                                                case 4:
                                                    break thirdCase4;
                                                case 5:
                                                    break thirdCase5;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalStateException caught) {
                                            try {
                                                throw unwrap(caught);
                                            } catch (IllegalStateException rethrown) {
                                                thirdDefaultError = rethrown;
                                                break thirdDefaultFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                formatArgs[2] = decodeString(457958580 - 27295, 457958580 - (char) -11186, (int) key);
                                                if (!flag) {
                                                    break thirdCase3;
                                                }
                                                break secondDone;
                                            } catch (IllegalStateException caught) {
                                                thirdDefaultError = caught;
                                            }
                                        } catch (IllegalStateException caught) {
                                            thirdCase3Error = caught;
                                            break thirdCase3Failed;
                                        }
                                    }
                                    try {
                                        throw unwrap(thirdDefaultError);
                                    } catch (IllegalStateException caught) {
                                        thirdCase3Error = caught;
                                        break thirdCase3Failed;
                                    }
                                }
                                try {
                                    try {
                                        formatArgs[2] = decodeString(457958580 - 27296, -457958580 - -(char) -9447, (int) key);
                                        if (!flag) {
                                            break thirdCase4;
                                        }
                                        break secondDone;
                                    } catch (IllegalStateException caught) {
                                        thirdCase3Error = caught;
                                    }
                                } catch (IllegalStateException caught) {
                                    thirdCase4Error = caught;
                                    break thirdCase4Failed;
                                }
                            }
                            try {
                                throw unwrap(thirdCase3Error);
                            } catch (IllegalStateException caught) {
                                thirdCase4Error = caught;
                                break thirdCase4Failed;
                            }
                        }
                        try {
                            try {
                                formatArgs[2] = decodeString(457958580 - 27305, 457958580 - 31120, (int) key);
                                if (!flag) {
                                    break thirdCase5;
                                }
                                break secondDone;
                            } catch (IllegalStateException caught) {
                                thirdCase4Error = caught;
                            }
                        } catch (IllegalStateException caught) {
                            thirdCase5Error = caught;
                            throw unwrap(thirdCase5Error);
                        }
                    }
                    try {
                        throw unwrap(thirdCase4Error);
                    } catch (IllegalStateException caught) {
                        thirdCase5Error = caught;
                        throw unwrap(thirdCase5Error);
                    }
                }
                try {
                    formatArgs[2] = decodeString(457958580 - 27306, 457958580 - (char) -27697, (int) key);
                    break secondDone;
                } catch (IllegalStateException caught) {
                    thirdCase5Error = caught;
                }
                throw unwrap(thirdCase5Error);
            }
            // String.format fills the format from the three arguments. The result becomes the
            // message of the IllegalArgumentException, which leaves through rethrow unchanged.
            String formattedMessage = String.format(format, formatArgs);
            throw new IllegalArgumentException(formattedMessage);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Identity: returns its argument, so throw unwrap(x) throws x itself, and the static type it
     * declares decides which surrounding catch clauses apply.
     */
    private static Throwable unwrap(Throwable throwable) {
        return throwable;
    }

    // Decodes an entry of the string table and caches the result.
    private static String decodeString(int scramble1, int scramble2, int hash) {
        // The table index is the low 16 bits of scramble1 ^ hash ^ 0xffffcf33. Callers here pass
        // (int) key as hash, so one scramble1 reaches different entries for different keys. The
        // index must fall in 0 to 17, the size of both tables, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        int index = (scramble1 ^ hash ^ 0xffffcf33) & 0xffff;
        // Decoding happens on the first request for an index only. Later calls return the cached
        // string without using their own scramble2 or hash.
        if (decodedStrings[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            int seed;
            // The low byte of the first encoded char selects a seed from a 256-way switch; byte
            // 255 takes the default.
            switch (chars[0] & 0xff) {
                case 0:
                    seed = 179;
                    break;
                case 1:
                    seed = 31;
                    break;
                case 2:
                    seed = 120;
                    break;
                case 3:
                    seed = 116;
                    break;
                case 4:
                    seed = 191;
                    break;
                case 5:
                    seed = 38;
                    break;
                case 6:
                    seed = 56;
                    break;
                case 7:
                    seed = 103;
                    break;
                case 8:
                    seed = 199;
                    break;
                case 9:
                    seed = 69;
                    break;
                case 10:
                    seed = 192;
                    break;
                case 11:
                    seed = 70;
                    break;
                case 12:
                    seed = 152;
                    break;
                case 13:
                    seed = 186;
                    break;
                case 14:
                    seed = 143;
                    break;
                case 15:
                    seed = 41;
                    break;
                case 16:
                    seed = 73;
                    break;
                case 17:
                    seed = 86;
                    break;
                case 18:
                    seed = 171;
                    break;
                case 19:
                    seed = 23;
                    break;
                case 20:
                    seed = 61;
                    break;
                case 21:
                    seed = 18;
                    break;
                case 22:
                    seed = 128;
                    break;
                case 23:
                    seed = 163;
                    break;
                case 24:
                    seed = 243;
                    break;
                case 25:
                    seed = 93;
                    break;
                case 26:
                    seed = 216;
                    break;
                case 27:
                    seed = 27;
                    break;
                case 28:
                    seed = 52;
                    break;
                case 29:
                    seed = 45;
                    break;
                case 30:
                    seed = 11;
                    break;
                case 31:
                    seed = 96;
                    break;
                case 32:
                    seed = 33;
                    break;
                case 33:
                    seed = 150;
                    break;
                case 34:
                    seed = 149;
                    break;
                case 35:
                    seed = 253;
                    break;
                case 36:
                    seed = 183;
                    break;
                case 37:
                    seed = 229;
                    break;
                case 38:
                    seed = 238;
                    break;
                case 39:
                    seed = 7;
                    break;
                case 40:
                    seed = 4;
                    break;
                case 41:
                    seed = 115;
                    break;
                case 42:
                    seed = 147;
                    break;
                case 43:
                    seed = 223;
                    break;
                case 44:
                    seed = 239;
                    break;
                case 45:
                    seed = 25;
                    break;
                case 46:
                    seed = 9;
                    break;
                case 47:
                    seed = 225;
                    break;
                case 48:
                    seed = 215;
                    break;
                case 49:
                    seed = 95;
                    break;
                case 50:
                    seed = 204;
                    break;
                case 51:
                    seed = 218;
                    break;
                case 52:
                    seed = 124;
                    break;
                case 53:
                    seed = 90;
                    break;
                case 54:
                    seed = 139;
                    break;
                case 55:
                    seed = 175;
                    break;
                case 56:
                    seed = 151;
                    break;
                case 57:
                    seed = 35;
                    break;
                case 58:
                    seed = 132;
                    break;
                case 59:
                    seed = 77;
                    break;
                case 60:
                    seed = 1;
                    break;
                case 61:
                    seed = 166;
                    break;
                case 62:
                    seed = 169;
                    break;
                case 63:
                    seed = 5;
                    break;
                case 64:
                    seed = 123;
                    break;
                case 65:
                    seed = 34;
                    break;
                case 66:
                    seed = 195;
                    break;
                case 67:
                    seed = 49;
                    break;
                case 68:
                    seed = 118;
                    break;
                case 69:
                    seed = 136;
                    break;
                case 70:
                    seed = 55;
                    break;
                case 71:
                    seed = 255;
                    break;
                case 72:
                    seed = 19;
                    break;
                case 73:
                    seed = 164;
                    break;
                case 74:
                    seed = 178;
                    break;
                case 75:
                    seed = 14;
                    break;
                case 76:
                    seed = 235;
                    break;
                case 77:
                    seed = 174;
                    break;
                case 78:
                    seed = 182;
                    break;
                case 79:
                    seed = 76;
                    break;
                case 80:
                    seed = 234;
                    break;
                case 81:
                    seed = 141;
                    break;
                case 82:
                    seed = 142;
                    break;
                case 83:
                    seed = 53;
                    break;
                case 84:
                    seed = 188;
                    break;
                case 85:
                    seed = 214;
                    break;
                case 86:
                    seed = 227;
                    break;
                case 87:
                    seed = 6;
                    break;
                case 88:
                    seed = 129;
                    break;
                case 89:
                    seed = 3;
                    break;
                case 90:
                    seed = 224;
                    break;
                case 91:
                    seed = 81;
                    break;
                case 92:
                    seed = 50;
                    break;
                case 93:
                    seed = 12;
                    break;
                case 94:
                    seed = 184;
                    break;
                case 95:
                    seed = 232;
                    break;
                case 96:
                    seed = 94;
                    break;
                case 97:
                    seed = 146;
                    break;
                case 98:
                    seed = 145;
                    break;
                case 99:
                    seed = 250;
                    break;
                case 100:
                    seed = 17;
                    break;
                case 101:
                    seed = 138;
                    break;
                case 102:
                    seed = 154;
                    break;
                case 103:
                    seed = 80;
                    break;
                case 104:
                    seed = 99;
                    break;
                case 105:
                    seed = 39;
                    break;
                case 106:
                    seed = 221;
                    break;
                case 107:
                    seed = 249;
                    break;
                case 108:
                    seed = 158;
                    break;
                case 109:
                    seed = 242;
                    break;
                case 110:
                    seed = 245;
                    break;
                case 111:
                    seed = 172;
                    break;
                case 112:
                    seed = 209;
                    break;
                case 113:
                    seed = 79;
                    break;
                case 114:
                    seed = 122;
                    break;
                case 115:
                    seed = 219;
                    break;
                case 116:
                    seed = 117;
                    break;
                case 117:
                    seed = 113;
                    break;
                case 118:
                    seed = 176;
                    break;
                case 119:
                    seed = 16;
                    break;
                case 120:
                    seed = 208;
                    break;
                case 121:
                    seed = 13;
                    break;
                case 122:
                    seed = 68;
                    break;
                case 123:
                    seed = 217;
                    break;
                case 124:
                    seed = 44;
                    break;
                case 125:
                    seed = 180;
                    break;
                case 126:
                    seed = 237;
                    break;
                case 127:
                    seed = 134;
                    break;
                case 128:
                    seed = 87;
                    break;
                case 129:
                    seed = 236;
                    break;
                case 130:
                    seed = 130;
                    break;
                case 131:
                    seed = 47;
                    break;
                case 132:
                    seed = 203;
                    break;
                case 133:
                    seed = 40;
                    break;
                case 134:
                    seed = 135;
                    break;
                case 135:
                    seed = 78;
                    break;
                case 136:
                    seed = 220;
                    break;
                case 137:
                    seed = 65;
                    break;
                case 138:
                    seed = 75;
                    break;
                case 139:
                    seed = 109;
                    break;
                case 140:
                    seed = 170;
                    break;
                case 141:
                    seed = 114;
                    break;
                case 142:
                    seed = 254;
                    break;
                case 143:
                    seed = 133;
                    break;
                case 144:
                    seed = 82;
                    break;
                case 145:
                    seed = 181;
                    break;
                case 146:
                    seed = 83;
                    break;
                case 147:
                    seed = 26;
                    break;
                case 148:
                    seed = 153;
                    break;
                case 149:
                    seed = 2;
                    break;
                case 150:
                    seed = 202;
                    break;
                case 151:
                    seed = 157;
                    break;
                case 152:
                    seed = 241;
                    break;
                case 153:
                    seed = 226;
                    break;
                case 154:
                    seed = 42;
                    break;
                case 155:
                    seed = 125;
                    break;
                case 156:
                    seed = 24;
                    break;
                case 157:
                    seed = 126;
                    break;
                case 158:
                    seed = 85;
                    break;
                case 159:
                    seed = 162;
                    break;
                case 160:
                    seed = 148;
                    break;
                case 161:
                    seed = 197;
                    break;
                case 162:
                    seed = 246;
                    break;
                case 163:
                    seed = 88;
                    break;
                case 164:
                    seed = 252;
                    break;
                case 165:
                    seed = 21;
                    break;
                case 166:
                    seed = 62;
                    break;
                case 167:
                    seed = 173;
                    break;
                case 168:
                    seed = 121;
                    break;
                case 169:
                    seed = 48;
                    break;
                case 170:
                    seed = 140;
                    break;
                case 171:
                    seed = 60;
                    break;
                case 172:
                    seed = 29;
                    break;
                case 173:
                    seed = 190;
                    break;
                case 174:
                    seed = 187;
                    break;
                case 175:
                    seed = 212;
                    break;
                case 176:
                    seed = 37;
                    break;
                case 177:
                    seed = 10;
                    break;
                case 178:
                    seed = 222;
                    break;
                case 179:
                    seed = 91;
                    break;
                case 180:
                    seed = 54;
                    break;
                case 181:
                    seed = 15;
                    break;
                case 182:
                    seed = 64;
                    break;
                case 183:
                    seed = 247;
                    break;
                case 184:
                    seed = 20;
                    break;
                case 185:
                    seed = 185;
                    break;
                case 186:
                    seed = 106;
                    break;
                case 187:
                    seed = 240;
                    break;
                case 188:
                    seed = 105;
                    break;
                case 189:
                    seed = 28;
                    break;
                case 190:
                    seed = 213;
                    break;
                case 191:
                    seed = 89;
                    break;
                case 192:
                    seed = 104;
                    break;
                case 193:
                    seed = 67;
                    break;
                case 194:
                    seed = 119;
                    break;
                case 195:
                    seed = 97;
                    break;
                case 196:
                    seed = 72;
                    break;
                case 197:
                    seed = 228;
                    break;
                case 198:
                    seed = 100;
                    break;
                case 199:
                    seed = 36;
                    break;
                case 200:
                    seed = 111;
                    break;
                case 201:
                    seed = 59;
                    break;
                case 202:
                    seed = 206;
                    break;
                case 203:
                    seed = 159;
                    break;
                case 204:
                    seed = 137;
                    break;
                case 205:
                    seed = 66;
                    break;
                case 206:
                    seed = 43;
                    break;
                case 207:
                    seed = 112;
                    break;
                case 208:
                    seed = 131;
                    break;
                case 209:
                    seed = 193;
                    break;
                case 210:
                    seed = 248;
                    break;
                case 211:
                    seed = 230;
                    break;
                case 212:
                    seed = 231;
                    break;
                case 213:
                    seed = 46;
                    break;
                case 214:
                    seed = 198;
                    break;
                case 215:
                    seed = 108;
                    break;
                case 216:
                    seed = 101;
                    break;
                case 217:
                    seed = 196;
                    break;
                case 218:
                    seed = 207;
                    break;
                case 219:
                    seed = 30;
                    break;
                case 220:
                    seed = 168;
                    break;
                case 221:
                    seed = 144;
                    break;
                case 222:
                    seed = 92;
                    break;
                case 223:
                    seed = 127;
                    break;
                case 224:
                    seed = 0;
                    break;
                case 225:
                    seed = 8;
                    break;
                case 226:
                    seed = 63;
                    break;
                case 227:
                    seed = 22;
                    break;
                case 228:
                    seed = 161;
                    break;
                case 229:
                    seed = 167;
                    break;
                case 230:
                    seed = 233;
                    break;
                case 231:
                    seed = 51;
                    break;
                case 232:
                    seed = 189;
                    break;
                case 233:
                    seed = 98;
                    break;
                case 234:
                    seed = 194;
                    break;
                case 235:
                    seed = 251;
                    break;
                case 236:
                    seed = 58;
                    break;
                case 237:
                    seed = 165;
                    break;
                case 238:
                    seed = 210;
                    break;
                case 239:
                    seed = 74;
                    break;
                case 240:
                    seed = 200;
                    break;
                case 241:
                    seed = 102;
                    break;
                case 242:
                    seed = 107;
                    break;
                case 243:
                    seed = 32;
                    break;
                case 244:
                    seed = 84;
                    break;
                case 245:
                    seed = 201;
                    break;
                case 246:
                    seed = 57;
                    break;
                case 247:
                    seed = 244;
                    break;
                case 248:
                    seed = 160;
                    break;
                case 249:
                    seed = 156;
                    break;
                case 250:
                    seed = 211;
                    break;
                case 251:
                    seed = 177;
                    break;
                case 252:
                    seed = 110;
                    break;
                case 253:
                    seed = 71;
                    break;
                case 254:
                    seed = 205;
                    break;
                default:
                    seed = 155;
                    break;
            }
            int base = seed;
            int mixed;
            // Two running keys come from mixed = scramble2 ^ hash: the even key from its low byte
            // and the odd key from its second byte. The seed is subtracted from each and the
            // result wrapped into 0-255, so a low byte of 10 with a seed of 20 gives -10, which
            // becomes 246.
            int evenKey = ((mixed = scramble2 ^ hash) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use the even key and odd positions the odd key. After each char is
            // XORed, its key is rotated right by three bits within eight and mixed with the newly
            // decoded char, so each output depends on all earlier chars of the same parity. A key
            // of 200 (11001000) rotates to 25 (00011001) before that XOR.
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
            // intern makes equal decoded strings share one instance, and the cache then returns
            // that instance on later calls.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked ones included, is
        // thrown unchanged with no throws clause needed at the call site. The RuntimeException
        // return type lets callers write throw rethrow(t) to satisfy the compiler, though the
        // method never returns.
        throw (T) thrown;
    }
}
