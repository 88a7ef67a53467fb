/*
 * Runs a modal dialog flow for a ZK context in which many steps are reflective calls: each target
 * method is looked up from a numeric id and a seed, and its arguments are built from seeds derived
 * by XOR-ing the caller's seed with fixed constants. The entry point Z(ZK, long) first asks a
 * holder object whether to go on. Depending on that answer and a static fallback check, it may
 * drive a second dialog and read its result, then resolve a value from the context and may show a
 * message built from it. Z_3 and Z_4 build and size dialogs of the same Zs and i types that the
 * entry point gets from its factories. The remaining static helpers wrap single reflective calls,
 * ask a two-button question through MessageDialogBuilder, or throw an IllegalStateException with a
 * formatted message. Display strings come from a table filled once by the static initializer and
 * decoded a second time, per slot and on demand, by a(int, int, int).
 */
package com.intellij.ide.z.v;

import com.intellij.ide.z.I.ms;
import com.intellij.ide.z.Z.Z;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

// Most calls in this class go through method handles that ms resolves from a numeric id and a seed.
@Deprecated(since = "2024.3", forRemoval = true)
public class ZH implements Z0 {
    /**
     * Strings produced by the static initializer, one per chunk read from the two source strings;
     * a(int, int, int) selects an entry by slot and decodes it again before returning it.
     */
    private static final String[] a;
    /**
     * Per-slot cache for a(int, int, int), allocated with the same nine slots as the decoded
     * table; a slot stays null until first requested.
     */
    private static final String[] b;

    // Decodes the packed string table into a; b caches the strings decoded on demand.
    static {
        // Collects up to nine decoded chunks in reading order; decodedCount is the next free index
        // and is shared by both sources, so the two sources together must hold no more than nine
        // chunks.
        String[] decoded = new String[9];
        int decodedCount = 0;
        // First source string; its chunks are read with stage -1 before the second source is
        // switched in.
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk's length is fixed here; every later chunk length is read from the
        // char that sits just before that chunk in the source.
        char chunkLength = '\u0015';
        // Starts at -1 because the chunk loop increments it before each substring, so the first
        // chunk begins at index 0.
        int offset = -1;
        chunks: while (true) {
            // Base key for every chunk of the first source; chunks of the second source use 6
            // instead, set before their first chunk is read.
            int seedKey = 95;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            // -1 marks chunks of the first source and 0 those of the second; the switch at the end
            // of a chunk picks the follow-up action from this value.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                // Each pass decodes the current chunk in place in its own char array, walking
                // index from 0 up to the chunk length.
                char[] chunkChars = chunk.toCharArray();
                int charCount = chunkChars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chunkChars;
                int key = seedKey;
                int checkLimit;
                // checkLimit chooses between the end-of-chunk test and the XOR step; a chunk of at
                // most one char goes straight to the XOR step so that its single char is decoded
                // before the end test runs.
                if (charCount <= 1) {
                    checkLimit = 0;
                } else {
                    checkLimit = 1;
                }
                while (true) {
                    if (checkLimit != 0) {
                        int limitCopy = limit;
                        char[] bufferAlias = buffer;
                        int keyAlias = key;
                        limit = limitCopy;
                        // The chunk is finished once index reaches its length; the decoded chars
                        // are then turned into an interned string.
                        if (limitCopy <= index) {
                            String text = new String(buffer).intern();
                            int limitAlias = limit;
                            switch (currentStage) {
                                // Second-source chunk: after storing it, either the next length
                                // char is read and the loop repeats with stage 0, or, with the
                                // source exhausted, the table is published to a, b is allocated
                                // and the initializer ends.
                                case 0:
                                    decoded[decodedCount++] = text;
                                    // offset plus chunkLength lands on the char that holds the
                                    // next chunk's length. Example: a 21-char chunk at 0..20 puts
                                    // the length char at 21, and after the increment the next
                                    // chunk starts at 22.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    // a is assigned only here, after the last chunk of the second
                                    // source, so the table is complete before any static method of
                                    // the class can read it.
                                    a = decoded;
                                    b = new String[9];
                                    break chunks;
                                default:
                                    // First-source chunk: after storing it, the next chunk of the
                                    // same source is read through the outer loop, which resets the
                                    // key to 95.
                                    decoded[decodedCount++] = text;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue chunks;
                                    }
                                    // First source exhausted: switch to the second source with a
                                    // fixed first-chunk length of 19, again starting from offset
                                    // -1 so that its first chunk begins at 0.
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0013';
                                    offset = -1;
                                    break;
                            }
                            // Reached for every second-source chunk, the first one included: the
                            // key becomes 6, offset steps past the length char, and stage 0 sends
                            // the next finished chunk to the second-source branch.
                            seedKey = 6;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            stage = 0;
                            // Leaves only the step loop; the enclosing loop then rereads chunk,
                            // stage and key for the next chunk.
                            break;
                        }
                        // Not at the end yet, so one XOR step runs next.
                        checkLimit = 0;
                        continue;
                    }
                    int keyValue = key;
                    char[] view = buffer;
                    int cursor = index;
                    while (true) {
                        char[] target = view;
                        int slot = cursor;
                        int mask = keyValue;
                        char current = view[cursor];
                        int roundKey;
                        // The extra key cycles through seven fixed values by position: chars 0, 7,
                        // 14 and so on share one value, chars 1, 8, 15 and so on the next.
                        switch (index % 7) {
                            case 0:
                                roundKey = 29;
                                break;
                            case 1:
                                roundKey = 82;
                                break;
                            case 2:
                                roundKey = 49;
                                break;
                            case 3:
                                roundKey = 100;
                                break;
                            case 4:
                                roundKey = 7;
                                break;
                            case 5:
                                roundKey = 86;
                                break;
                            default:
                                roundKey = 18;
                                break;
                        }
                        // Each char is XORed with the chunk key and the positional value together.
                        // Example: with key 95 at position 1, the char is XORed with 95 ^ 82 = 13.
                        target[slot] = (char) (current ^ (mask ^ roundKey));
                        index++;
                        // With a nonzero key, as both base keys are, control goes back to the
                        // end-of-chunk test after every char.
                        if (key != 0) {
                            checkLimit = 1;
                            break;
                        }
                        keyValue = key;
                        view = buffer;
                        cursor = key;
                    }
                }
            }
        }
    }

    /**
     * Entry point of the flow. A holder object from a static reflective call decides first: when
     * it agrees and Zg.Z() gave a non-null array, the first dialog gets its follow-up call and the
     * method returns. Otherwise a static fallback check decides whether the second dialog runs.
     * Unless that path returns early, a value is taken from the context, a message may be shown
     * for it, and the first dialog gets the same follow-up call before returning. Any throwable,
     * checked or not, is rethrown unchanged through rethrow.
     */
    @Override
    public void Z(ZK context, long seed) {
        try {
            // Each derived seed is the caller's seed XORed with its own constant, so each
            // reflective call gets a different value. packedKey is split into its upper and lower
            // 32 bits; Z(ZK, long, int) performs the reverse join. Example: 0x0000000500000007
            // splits into keyHigh 5 and keyLow 7.
            long packedKey = seed ^ 0x79e93bf36a23L;
            long keyHigh = packedKey >>> 32;
            int keyLow = (int) (packedKey << 32 >>> 32);
            long dialogSeed = seed ^ 0x599b122c3591L;
            long holderSeed = seed ^ 0x4f96d70bbd6bL;
            long dialogCallSeed = seed ^ 0x3d7853815339L;
            long secondarySeed = seed ^ 0x2a8055052d9fL;
            long secondaryCallSeed = seed ^ 0x69176b7338f1L;
            long contextCheckSeed = seed ^ 0x6a460a0aaefeL;
            long resultSeed = seed ^ 0x15e1d709d801L;
            long contextValueSeed = seed ^ 0x3e0dfb4691b5L;
            long valueCheckSeed = seed ^ 0x174804848262L;
            long messageSeed = seed ^ 0x7a41de4760deL;
            // The holder comes from a static method, so invoke gets a null receiver; the argument
            // array carries the split key.
            Object[] holderArgs = ms.a(keyHigh, keyLow);
            Method holderMethod = ms.d(988965587935773431L, seed);
            com.intellij.ide.z.F holderResult;
            try {
                holderResult = (com.intellij.ide.z.F) holderMethod.invoke(null, holderArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            com.intellij.ide.z.F holder = holderResult;
            // Only the nullness of this array is tested later. It steers branches at several
            // points, and in one path it is passed as the argument array of a reflective call.
            com.intellij.ide.z.F[] guard = Zg.Z();
            Object[] dialogArgs = ms.a(context, dialogSeed);
            Method dialogFactory = ms.d(1132411868451909509L, seed);
            i dialog;
            com.intellij.ide.z.F[] activeGuard;
            try {
                // The first dialog, of type i, comes from a static factory given the context and
                // its own derived seed; every later follow-up call, and the mapping Function in
                // the per-item work, act on this instance.
                dialog = (i) dialogFactory.invoke(null, dialogArgs);
                activeGuard = guard;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            boolean accepted;
            // The labeled blocks stand in for nested conditionals: break acceptance keeps the
            // current answer, break fallbackCheck runs the static fallback, and each
            // IllegalStateException path rethrows the same exception object through
            // a(IllegalStateException).
            acceptance: {
                IllegalStateException pending;
                fallbackCheck: {
                    IllegalStateException failure;
                    holderFailure: {
                        try {
                            Object[] holderCheckArgs = ms.a(holderSeed);
                            Method holderCheckMethod = ms.d(993544346644868067L, seed);
                            try {
                                accepted = (Boolean) holderCheckMethod.invoke(holder, holderCheckArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                            // With a null array the holder's answer becomes the final acceptance
                            // directly, and both the follow-up call and the fallback are skipped.
                            if (activeGuard == null) {
                                break acceptance;
                            }
                            // A false answer from the holder sends control to the static fallback
                            // check.
                            if (!accepted) {
                                break fallbackCheck;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                throw a(caught);
                            } catch (IllegalStateException rethrown) {
                                failure = rethrown;
                                break holderFailure;
                            }
                        }
                        // Holder agreed: the follow-up call is made on the first dialog. With a
                        // non-null array the method returns here, so neither the second dialog nor
                        // the notification runs.
                        try {
                            try {
                                Object[] dialogCallArgs = ms.a(dialogCallSeed);
                                Method dialogCallMethod = ms.d(1132482826851606025L, seed);
                                try {
                                    dialogCallMethod.invoke(dialog, dialogCallArgs);
                                } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                }
                                // With a null array, control goes on to the fallback check even
                                // after the follow-up call.
                                if (activeGuard == null) {
                                    break fallbackCheck;
                                }
                                return;
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                        } catch (IllegalStateException caught) {
                            pending = caught;
                            throw a(pending);
                        }
                    }
                    // Each failure captured in the block above is thrown from here as the same
                    // object.
                    try {
                        throw a(failure);
                    } catch (IllegalStateException caught) {
                        pending = caught;
                        throw a(pending);
                    }
                }
                // Fallback decision from a static call whose argument array comes from ms.d(); its
                // answer replaces accepted before the acceptance block is left.
                try {
                    Object[] fallbackArgs = ms.d();
                    Method fallbackMethod = ms.d(974711910445920954L, seed);
                    try {
                        accepted = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
                        break acceptance;
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                } catch (IllegalStateException caught) {
                    pending = caught;
                }
                throw a(pending);
            }
            Object value;
            InvocationTargetException invocationFailure;
            resolveValue: {
                // Accepted: a second dialog of type Zs is created from the context and driven
                // before its result is examined. Not accepted skips directly to reading the value
                // from the context.
                if (accepted) {
                    Object[] secondaryArgs = ms.a(secondarySeed, context);
                    Method secondaryFactory = ms.d(1132525637230890918L, seed);
                    Zs secondaryDialog;
                    try {
                        secondaryDialog = (Zs) secondaryFactory.invoke(null, secondaryArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    Zs resultSource;
                    Object[] resultArgs;
                    // Outcomes of this nest: return at once when a true context check meets a
                    // non-null array, or when the exit code is 3. A negative seed jumps to
                    // resultReady with the array as call arguments. Otherwise control reaches
                    // needsResult, which builds a fresh argument array.
                    resultReady: {
                        needsResult: {
                            IllegalStateException failure;
                            finished: {
                                int status;
                                statusKnown: {
                                    IllegalStateException stepFailure;
                                    IllegalStateException stepPending;
                                    statusFailure: {
                                        try {
                                            Object[] stepArgs = ms.a(secondaryCallSeed);
                                            Method stepMethod = ms.d(1132618722970334906L, seed);
                                            try {
                                                // The step call on the second dialog runs first; the
                                                // static context check that follows takes the same
                                                // context object.
                                                stepMethod.invoke(secondaryDialog, stepArgs);
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            Object[] checkArgs = ms.a(contextCheckSeed, context);
                                            Method checkMethod = ms.d(1132155632032217038L, seed);
                                            try {
                                                // The check result is mapped to 1 or 0 so that it
                                                // can share the status variable with the dialog's
                                                // exit code.
                                                status = ((Boolean) checkMethod.invoke(null, checkArgs)).booleanValue() ? 1
                                                        : 0;
                                            } catch (InvocationTargetException invocation) {
                                                throw invocation.getTargetException();
                                            }
                                            // A null array skips the exit code and keeps this 0 or
                                            // 1 status, which is never 3, so that path always goes
                                            // on to the result call.
                                            if (activeGuard == null) {
                                                break statusKnown;
                                            }
                                            if (status != 0) {
                                                break finished;
                                            }
                                        } catch (IllegalStateException caught) {
                                            try {
                                                throw a(caught);
                                            } catch (IllegalStateException rethrown) {
                                                stepFailure = rethrown;
                                                break statusFailure;
                                            }
                                        }
                                        try {
                                            try {
                                                resultSource = secondaryDialog;
                                                resultArgs = activeGuard;
                                                // For a negative seed, the array itself is passed as
                                                // the argument list of the result call and the exit
                                                // code is not read.
                                                if (seed < 0L) {
                                                    break resultReady;
                                                }
                                                if (resultArgs == null) {
                                                    break needsResult;
                                                }
                                            } catch (IllegalStateException caught) {
                                                stepFailure = caught;
                                                break statusFailure;
                                            }
                                            // Exit code of the second dialog after its step call;
                                            // only the value 3 is treated apart below.
                                            status = resultSource.getExitCode();
                                            break statusKnown;
                                        } catch (IllegalStateException caught) {
                                            stepPending = caught;
                                            throw a(stepPending);
                                        }
                                    }
                                    try {
                                        throw a(stepFailure);
                                    } catch (IllegalStateException caught) {
                                        stepPending = caught;
                                    }
                                    throw a(stepPending);
                                }
                                try {
                                    // Exit code 3 falls through to the return below. Every other
                                    // code, including a 0 or 1 status from the null-array path,
                                    // goes on to fetch the result from the second dialog.
                                    if (status != 3) {
                                        resultSource = secondaryDialog;
                                        break needsResult;
                                    }
                                } catch (IllegalStateException caught) {
                                    failure = caught;
                                    throw a(failure);
                                }
                            }
                            try {
                                return;
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw a(failure);
                        }
                        // Normal path: the result call gets its own argument array derived from
                        // resultSeed.
                        resultArgs = ms.a(resultSeed);
                    }
                    Method resultMethod = ms.d(1132167386160257001L, seed);
                    Zs resultTarget = resultSource;
                    Object[] resultCallArgs = resultArgs;
                    t outcome;
                    try {
                        // The outcome, of type t, is what the per-item Consumer later hands to
                        // each mapped item.
                        outcome = (t) resultMethod.invoke(resultTarget, resultCallArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    valueAssigned: {
                        dialogCall: {
                            outcomeHandled: {
                                IllegalStateException failure;
                                try {
                                    // value first holds the array. For a seed of zero or less, the
                                    // per-item work and this follow-up call are skipped: a
                                    // negative seed then leaves the block with the array as value,
                                    // and seed 0 returns when the array is non-null.
                                    value = activeGuard;
                                    if (seed <= 0L) {
                                        break valueAssigned;
                                    }
                                    // A null array skips both the per-item work and the follow-up
                                    // call that comes after it. A null outcome skips only the
                                    // per-item work, so the follow-up call still runs.
                                    if (value == null || seed <= 0L) {
                                        break dialogCall;
                                    }
                                    if (outcome == null) {
                                        break outcomeHandled;
                                    }
                                } catch (IllegalStateException caught) {
                                    try {
                                        throw a(caught);
                                    } catch (IllegalStateException rethrown) {
                                        failure = rethrown;
                                        throw a(failure);
                                    }
                                }
                                try {
                                    // Per-item work: a value read from the context is wrapped by a
                                    // static call. The wrapper receives a Function that maps each
                                    // L entry through a call on the first dialog, and the mapped
                                    // result receives a Consumer that hands the outcome to each v
                                    // item.
                                    Object[] valueArgs = ms.a(contextValueSeed);
                                    Method valueMethod = ms.d(1019787958148727968L, seed);
                                    Object contextValue;
                                    try {
                                        contextValue = valueMethod.invoke(context, valueArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    Object[] sourceArgs = ms.a(contextValue);
                                    Method sourceMethod = ms.d(1069653206102800260L, seed);
                                    Object source;
                                    try {
                                        source = sourceMethod.invoke(null, sourceArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    // The lambda cannot throw checked exceptions, so it routes any
                                    // throwable through rethrow. Its seed is a constant rather
                                    // than derived from the method's seed, and its key is split
                                    // into high and low halves like packedKey.
                                    Object[] mapArgs = ms.a((Function<com.intellij.ide.z.L, v>) entry -> {
                                        try {
                                            long lambdaSeed = 40272113841520L;
                                            long lambdaKey = lambdaSeed ^ 0x6974d44bfde5L;
                                            Object[] lambdaArgs = ms.a(entry, lambdaKey >>> 32, (int) (lambdaKey << 32 >>> 32));
                                            Method lambdaMethod = ms.d(3928786340268103696L, lambdaSeed);
                                            try {
                                                return (v) lambdaMethod.invoke(dialog, lambdaArgs);
                                            } catch (InvocationTargetException lambdaError) {
                                                throw lambdaError.getTargetException();
                                            }
                                        } catch (Throwable lambdaThrown) {
                                            throw rethrow(lambdaThrown);
                                        }
                                    });
                                    Method mapMethod = ms.d(1069744136941593894L, seed);
                                    Object mapped;
                                    try {
                                        mapped = mapMethod.invoke(source, mapArgs);
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                    // The Consumer captures outcome, which Java allows only
                                    // because outcome is assigned exactly once; a null outcome
                                    // cannot reach this point because of the earlier test.
                                    Object[] forEachArgs = ms.a((Consumer<v>) item -> {
                                        try {
                                            long lambdaSeed = 80951916299622L;
                                            Object[] lambdaArgs = ms.a(lambdaSeed ^ 0x61aa42b58ac3L, outcome);
                                            Method lambdaMethod = ms.d(473971745835541375L, lambdaSeed);
                                            try {
                                                lambdaMethod.invoke(item, lambdaArgs);
                                                return;
                                            } catch (InvocationTargetException lambdaError) {
                                                throw lambdaError.getTargetException();
                                            }
                                        } catch (Throwable lambdaThrown) {
                                            throw rethrow(lambdaThrown);
                                        }
                                    });
                                    Method forEachMethod = ms.d(1069813055267948109L, seed);
                                    try {
                                        forEachMethod.invoke(mapped, forEachArgs);
                                        break outcomeHandled;
                                    } catch (InvocationTargetException invocation) {
                                        throw invocation.getTargetException();
                                    }
                                } catch (IllegalStateException caught) {
                                    failure = caught;
                                }
                                throw a(failure);
                            }
                            // Follow-up call on the first dialog, made after the per-item work or
                            // directly when the outcome was null.
                            Object[] dialogCallArgs = ms.a(dialogCallSeed);
                            Method dialogCallMethod = ms.d(1132482826851606025L, seed);
                            try {
                                dialogCallMethod.invoke(dialog, dialogCallArgs);
                            } catch (InvocationTargetException invocation) {
                                throw invocation.getTargetException();
                            }
                        }
                        // Reset to the array: a negative seed leaves with it, a non-null array
                        // returns, and only a null array falls through to reading the value from
                        // the context.
                        value = activeGuard;
                    }
                    if (seed < 0L) {
                        break resolveValue;
                    }
                    if (value != null) {
                        return;
                    }
                }
                // Reached when the fallback rejected, or when the second-dialog path ended without
                // returning; the value then comes from an instance call on the context.
                Object[] valueArgs = ms.a(contextValueSeed);
                Method valueMethod = ms.d(1019787958148727968L, seed);
                try {
                    value = valueMethod.invoke(context, valueArgs);
                } catch (InvocationTargetException invocation) {
                    invocationFailure = invocation;
                    throw invocationFailure.getTargetException();
                }
            }
            com.intellij.ide.z.L resolved;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                // This cast is the single point where value becomes an L, so every path reaching
                // it must have stored an L or null.
                resolved = (com.intellij.ide.z.L) value;
            } catch (InvocationTargetException invocation) {
                invocationFailure = invocation;
                throw invocationFailure.getTargetException();
            }
            // Notification decision: the static context check runs first. With a non-null array, a
            // true check skips the message and a false check defers to a static test on the
            // resolved value.
            notification: {
                boolean shouldNotify;
                checkDone: {
                    IllegalStateException failure;
                    try {
                        Object[] checkArgs = ms.a(contextCheckSeed, context);
                        Method checkMethod = ms.d(1132155632032217038L, seed);
                        try {
                            shouldNotify = (Boolean) checkMethod.invoke(null, checkArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        // With a null array, the context check result itself is the decision, so
                        // on this path a true check shows the message.
                        if (activeGuard == null) {
                            break checkDone;
                        }
                        if (shouldNotify) {
                            break notification;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            throw a(failure);
                        }
                    }
                    try {
                        // Second test, on the resolved value; its Boolean becomes the decision.
                        Object[] valueCheckArgs = ms.a(valueCheckSeed, resolved);
                        Method valueCheckMethod = ms.d(1126780054560503671L, seed);
                        Boolean checked;
                        try {
                            checked = (Boolean) valueCheckMethod.invoke(null, valueCheckArgs);
                        } catch (InvocationTargetException invocation) {
                            throw invocation.getTargetException();
                        }
                        shouldNotify = checked;
                        break checkDone;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                // The message text comes from an instance call on the context that takes the
                // resolved value, and show() is called on an m built from that text and its own
                // derived seed.
                if (shouldNotify) {
                    Object[] messageArgs = ms.a(resolved);
                    Method messageMethod = ms.d(1025440040539745638L, seed);
                    String message;
                    try {
                        message = (String) messageMethod.invoke(context, messageArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                    new m(message, messageSeed).show();
                }
            }
            // Final follow-up call on the first dialog, reached after the notification step
            // whether or not a message was shown; it uses the same id and seed as the earlier
            // follow-up calls.
            Object[] dialogCallArgs = ms.a(dialogCallSeed);
            Method dialogCallMethod = ms.d(1132482826851606025L, seed);
            try {
                dialogCallMethod.invoke(dialog, dialogCallArgs);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Answers a yes/no question about the context through a chain of reflective calls. A value
     * read from the context is wrapped by a static call. Then the same resolved method, whose id
     * is identical in all three places, is applied three times with Functions: one looks up an A
     * for each L entry through the context, one takes a v from each A, and one turns each v into a
     * Boolean. The last call receives false, and its result is unboxed as the answer.
     */
    private static boolean Z(long seed, ZK context) {
        try {
            Object[] sourceArgs = ms.a(seed ^ 0x544bf14c3f4bL);
            Method sourceMethod = ms.d(-6856332441042834850L, seed);
            Object sourceValue;
            try {
                sourceValue = sourceMethod.invoke(context, sourceArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] streamArgs = ms.a(sourceValue);
            Method streamMethod = ms.d(-6906760778035504774L, seed);
            Object stream;
            try {
                stream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // The lambda seeds are constants rather than values derived from seed, so the targets
            // resolved inside the Functions do not change with the caller's seed.
            Object[] lookupArgs = ms.a((Function<com.intellij.ide.z.L, com.intellij.ide.z.A>) entry -> {
                try {
                    long lambdaSeed = 110381568435357L;
                    long lambdaKey = lambdaSeed ^ 0x7adcb861cbf3L;
                    Object[] lambdaArgs = ms.a(entry, lambdaKey >>> 32, (int) (lambdaKey << 32 >>> 32));
                    Method lambdaMethod = ms.d(2808026628164788141L, lambdaSeed);
                    try {
                        return (com.intellij.ide.z.A) lambdaMethod.invoke(context, lambdaArgs);
                    } catch (InvocationTargetException lambdaError) {
                        throw lambdaError.getTargetException();
                    }
                } catch (Throwable lambdaThrown) {
                    throw rethrow(lambdaThrown);
                }
            });
            Method lookupMethod = ms.d(-6906810052108137512L, seed);
            Object lookedUp;
            try {
                // Each stage's result is the receiver of the next reflective call, so the chain
                // runs strictly in order: wrapper, lookup, extract, filter, final call.
                lookedUp = lookupMethod.invoke(stream, lookupArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            Object[] extractArgs = ms.a((Function<com.intellij.ide.z.A, com.intellij.Z.Z.v>) element -> {
                try {
                    long lambdaSeed = 111988616584656L;
                    Object[] lambdaArgs = ms.a(lambdaSeed ^ 0x71f289689e0fL);
                    Method lambdaMethod = ms.d(-2558046224098839373L, lambdaSeed);
                    try {
                        return (com.intellij.Z.Z.v) lambdaMethod.invoke(element, lambdaArgs);
                    } catch (InvocationTargetException lambdaError) {
                        throw lambdaError.getTargetException();
                    }
                } catch (Throwable lambdaThrown) {
                    throw rethrow(lambdaThrown);
                }
            });
            Method extractMethod = ms.d(-6906810052108137512L, seed);
            Object extracted;
            try {
                extracted = extractMethod.invoke(lookedUp, extractArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Each candidate's Boolean is its own reflective answer, inverted whenever Zg.Z()
            // returns a non-null array inside the lambda; that array is fetched anew for every
            // candidate.
            Object[] filterArgs = ms.a((Function<com.intellij.Z.Z.v, Boolean>) candidate -> {
                try {
                    long lambdaSeed = 99969503443638L;
                    long lambdaKey = lambdaSeed ^ 0x286e15faa317L;
                    long lambdaHigh = lambdaKey >>> 32;
                    int lambdaLow = (int) (lambdaKey << 32 >>> 32);
                    com.intellij.ide.z.F[] lambdaGuard = Zg.Z();
                    boolean matches;
                    try {
                        Object[] lambdaArgs = ms.a(lambdaHigh, lambdaLow);
                        Method lambdaMethod = ms.d(-4970276466420427628L, lambdaSeed);
                        try {
                            matches = (Boolean) lambdaMethod.invoke(candidate, lambdaArgs);
                        } catch (InvocationTargetException lambdaError) {
                            throw lambdaError.getTargetException();
                        }
                        if (lambdaGuard != null) {
                            matches = !matches;
                        }
                    } catch (IllegalStateException lambdaState) {
                        throw a(lambdaState);
                    }
                    return matches;
                } catch (Throwable lambdaThrown) {
                    throw rethrow(lambdaThrown);
                }
            });
            Method filterMethod = ms.d(-6906810052108137512L, seed);
            Object filtered;
            try {
                filtered = filterMethod.invoke(extracted, filterArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // Final call with Boolean false as its only argument; its result is cast to Boolean
            // and unboxed for the return.
            Object[] defaultArgs = ms.a(Boolean.valueOf(false));
            Method defaultMethod = ms.d(-6888481001148236982L, seed);
            Object outcome;
            try {
                outcome = defaultMethod.invoke(filtered, defaultArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            return (Boolean) outcome;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a dialog of the second kind. It is packed to its preferred size, widened to at least
     * 670 pixels while keeping the packed height, made modal and fixed in size. pack() has to run
     * before getSize(), because the width floor is applied to the packed size. Example: a packed
     * 520 by 300 becomes 670 by 300, and 900 by 300 stays as is.
     */
    private static Zs Z_3(long seed, ZK context) {
        Zs dialog = new Zs(seed ^ 0x62b6b56642bdL, context);
        dialog.pack();
        Dimension size = dialog.getSize();
        dialog.setSize(Math.max(size.width, 670), size.height);
        dialog.setModal(true);
        dialog.setResizable(false);
        return dialog;
    }

    /**
     * Builds a dialog of the first kind. It is made modal, titled with a string from a static
     * reflective call that takes a decoded table entry, packed, and given a preferred size of at
     * least 800 by 540 after JBUI scaling. For a positive seed with a non-null array, it is
     * resized to that size, given a minimum window size and returned. A seed of zero or less
     * returns it without resizing.
     */
    @NotNull
    private static i Z_4(ZK context, long seed) {
        try {
            long dialogSeed = seed ^ 0x4cd07a22c14cL;
            long titleKey = seed ^ 0x42d313e2cf3eL;
            long titleHigh = titleKey >>> 32;
            int titleLow = (int) (titleKey << 32 >>> 32);
            com.intellij.ide.z.F[] guard = Zg.Z();
            i dialog = new i(dialogSeed, context);
            com.intellij.ide.z.F[] activeGuard = guard;
            dialog.setModal(true);
            // The title key is split into high and low halves placed around the decoded entry; the
            // trailing empty array supplies no extra arguments.
            Object[] titleArgs = ms.a(titleHigh, a(1501537920 - (char) -12678, 1501537920 - (char) -18946, (int) seed), titleLow,
                    new Object[0]);
            Method titleMethod = ms.d(4059826782754275779L, seed);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            dialog.setTitle(title);
            dialog.pack();
            // The preferred size is read after pack, and its fields are raised in place; the same
            // Dimension then supplies the size applied below.
            Dimension preferredSize = dialog.getPreferredSize();
            i result;
            int width;
            sizeApplied: {
                IllegalStateException pending;
                try {
                    // JBUI.scale converts the 800 and 540 floors to the current UI scale before
                    // comparing them. Example at scale 1: 700 by 600 becomes 800 by 600.
                    preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
                    preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
                    result = dialog;
                    if (seed <= 0L) {
                        return result;
                    }
                    width = preferredSize.width;
                    // A null array skips the resize and returns through the static call below,
                    // which receives the unresized preferred width.
                    if (activeGuard == null) {
                        break sizeApplied;
                    }
                    result.setSize(width, preferredSize.height);
                    // The 800 by 540 minimum is set on the dialog's window, separately from the
                    // size just applied to the dialog.
                    dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
                    result = dialog;
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalStateException caught) {
                    try {
                        throw a(caught);
                    } catch (IllegalStateException rethrown) {
                        pending = rethrown;
                        throw a(pending);
                    }
                }
                try {
                    // When the check above finds no dialog, width 0 is what the static call
                    // receives.
                    width = 0;
                    break sizeApplied;
                } catch (IllegalStateException caught) {
                    pending = caught;
                }
                throw a(pending);
            }
            Object[] widthArgs = ms.a(width);
            Method widthMethod = ms.d(4188792208584796719L, seed);
            try {
                widthMethod.invoke(null, widthArgs);
                return result;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a text for the context from a static reflective call. For a seed of zero or more, a
     * null text triggers a further static call with the argument 1 before the text is returned. A
     * negative seed returns whatever came back, null included.
     */
    @Nls
    @NotNull
    static String Z_5(long seed, ZK context) {
        try {
            long textSeed = seed ^ 0x4d343ba2a2eaL;
            try {
                Object[] textArgs = ms.a(context, textSeed);
                Method textMethod = ms.d(295191477073586368L, seed);
                String text;
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException invocation) {
                    throw invocation.getTargetException();
                }
                if (seed >= 0L && text == null) {
                    Object[] failArgs = ms.a(1);
                    Method failMethod = ms.d(381937729804686658L, seed);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                    }
                }
                return text;
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Shows a two-button message dialog parented to the given component and returns true only when
     * the second button's label comes back. The message, the title and both button labels come
     * from one static reflective method called four times with different decoded entries. The
     * buttons are listed as first then second.
     */
    private static boolean Z(long seed, Component component) {
        try {
            long promptKey = seed ^ 0x48a21f47f332L;
            // The same high/low split of the prompt key is shared by all four string lookups.
            long keyHigh = promptKey >>> 32;
            int keyLow = (int) (promptKey << 32 >>> 32);
            // Read once and passed only to the title lookup, as its single extra argument.
            String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            Object[] messageArgs = ms.a(keyHigh, a(1440459300 + 14823, 1440459300 + 18828, (int) seed), keyLow, new Object[0]);
            Method messageMethod = ms.d(313963913207791055L, seed);
            String messageResult;
            try {
                messageResult = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            String message = messageResult;
            Object[] titleArgs = ms.a(keyHigh, a(1440459300 + 14820, 1440459300 - 10472, (int) seed), keyLow,
                    new Object[]{fullProductName});
            Method titleMethod = ms.d(313963913207791055L, seed);
            String titleResult;
            try {
                titleResult = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            String title = titleResult;
            Object[] secondArgs = ms.a(keyHigh, a(1440459300 + 14821, -1440459300 - 15058, (int) seed), keyLow, new Object[0]);
            Method secondMethod = ms.d(313963913207791055L, seed);
            String secondResult;
            try {
                secondResult = (String) secondMethod.invoke(null, secondArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            String secondButton = secondResult;
            Object[] firstArgs = ms.a(keyHigh, a(1440459300 + 14826, -1440459300 - 16723, (int) seed), keyLow, new Object[0]);
            Method firstMethod = ms.d(313963913207791055L, seed);
            String firstButton;
            try {
                firstButton = (String) firstMethod.invoke(null, firstArgs);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
            // show is called with a null project and the component as parent; equals is called on
            // the label, so a null result from show yields false.
            return secondButton.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{firstButton, secondButton})
                    .show(null, component));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Obtains a Z for the context from a static reflective factory, after rejoining the seed and
     * lowBits into one long.
     */
    static Z Z(ZK context, long seed, int lowBits) {
        try {
            // seed moves into the upper 32 bits, and lowBits is zero-extended by the shift pair.
            // Example: -1 becomes 0xFFFFFFFF, so seed 1 with lowBits -1 gives 0x1FFFFFFFF, which
            // is also the value the target is looked up with.
            long combinedSeed = seed << 32 | (long) lowBits << 32 >>> 32;
            Object[] args = ms.a(context, combinedSeed ^ 0xf7592892a97L);
            Method factory = ms.d(-8524401467755142786L, combinedSeed);
            try {
                return (Z) factory.invoke(null, args);
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Passes the context and a seed derived by XOR to a static reflective method chosen by id;
     * exceptions from the target surface unchanged.
     */
    static void o(ZK context, long seed) {
        try {
            Object[] args = ms.a(context, seed ^ 0x7889835dbe2eL);
            Method target = ms.d(-812450946456760518L, seed);
            try {
                target.invoke(null, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Like o, except that the derived key is split into high and low halves placed before the
     * context in the argument list.
     */
    static void z(ZK context, long seed) {
        try {
            long callKey = seed ^ 0x554a3d76eba0L;
            Object[] args = ms.a(callKey >>> 32, (int) (callKey << 32 >>> 32), context);
            Method target = ms.d(-7552003268569408038L, seed);
            try {
                target.invoke(null, args);
                return;
            } catch (InvocationTargetException invocation) {
                throw invocation.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a message from a decoded format string and two decoded arguments and throws it as an
     * IllegalStateException; every path ends in a throw. Code 1 selects one second argument and
     * any other code another. When Zg.Z() returns null, the second argument stays null, which
     * String.format prints as the text null.
     */
    private static void Z(int code) {
        long seed = 134729792136928L;
        com.intellij.ide.z.F[] guard = Zg.Z();
        String format;
        Object[] formatArgs;
        formatted: {
            IllegalStateException pending;
            alternateArgument: {
                IllegalStateException failure;
                failed: {
                    try {
                        // The fixed local seed is narrowed to its low 32 bits and used as the key
                        // for each decoded entry, so these lookups do not depend on any caller.
                        format = a(-962971290 + -(char) -3531, 962971290 + (char) -15087, (int) seed);
                        formatArgs = new Object[2];
                        formatArgs[0] = a(-962971290 + -(char) -3532, 962971290 + (char) -13069, (int) seed);
                        // With a null array, the message is formatted while the second argument is
                        // still null.
                        if (guard == null) {
                            break formatted;
                        }
                        // Only code 1 takes the alternate second argument; the switch has no other
                        // case.
                        switch (code) {
                            case 1:
                                break alternateArgument;
                            default:
                                break;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            failure = rethrown;
                            break failed;
                        }
                    }
                    try {
                        try {
                            // Default second argument, used for any code other than 1.
                            formatArgs[1] = a(-962971290 + -(char) -3533, 963102360 - (char) -14013, (int) seed);
                            if (guard == null) {
                                break alternateArgument;
                            }
                            break formatted;
                        } catch (IllegalStateException caught) {
                            failure = caught;
                        }
                    } catch (IllegalStateException caught) {
                        pending = caught;
                        throw a(pending);
                    }
                }
                try {
                    throw a(failure);
                } catch (IllegalStateException caught) {
                    pending = caught;
                    throw a(pending);
                }
            }
            try {
                // Second argument used for code 1.
                formatArgs[1] = a(-962971290 + -(char) -3542, 963102360 - (char) -2351, (int) seed);
                break formatted;
            } catch (IllegalStateException caught) {
                pending = caught;
            }
            throw a(pending);
        }
        // The format string and the chosen pair become the message of the exception thrown next.
        String message = String.format(format, formatArgs);
        throw new IllegalStateException(message);
    }

    /**
     * Returns the exception unchanged; call sites write throw a(e), so the many catch-and-rethrow
     * paths keep throwing the original IllegalStateException object.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    // Decodes the string-table entry selected by id and key, caching the result in b.
    private static String a(int id, int salt, int key) {
        // The slot mixes id and key with a fixed mask and keeps the low 16 bits; callers must pick
        // values that land inside the nine-entry table, because a and b are indexed directly with
        // it.
        int slot = (id ^ key ^ 0xffffe1d4) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The low byte of the entry's first char selects a base value from a fixed table with
            // one result for each of the 256 byte values; that base offsets both starting keys
            // below.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 153;
                    break;
                case 1:
                    shift = 119;
                    break;
                case 2:
                    shift = 64;
                    break;
                case 3:
                    shift = 170;
                    break;
                case 4:
                    shift = 142;
                    break;
                case 5:
                    shift = 179;
                    break;
                case 6:
                    shift = 106;
                    break;
                case 7:
                    shift = 49;
                    break;
                case 8:
                    shift = 211;
                    break;
                case 9:
                    shift = 212;
                    break;
                case 10:
                    shift = 91;
                    break;
                case 11:
                    shift = 151;
                    break;
                case 12:
                    shift = 134;
                    break;
                case 13:
                    shift = 102;
                    break;
                case 14:
                    shift = 122;
                    break;
                case 15:
                    shift = 165;
                    break;
                case 16:
                    shift = 2;
                    break;
                case 17:
                    shift = 87;
                    break;
                case 18:
                    shift = 107;
                    break;
                case 19:
                    shift = 240;
                    break;
                case 20:
                    shift = 101;
                    break;
                case 21:
                    shift = 10;
                    break;
                case 22:
                    shift = 192;
                    break;
                case 23:
                    shift = 128;
                    break;
                case 24:
                    shift = 201;
                    break;
                case 25:
                    shift = 71;
                    break;
                case 26:
                    shift = 59;
                    break;
                case 27:
                    shift = 158;
                    break;
                case 28:
                    shift = 172;
                    break;
                case 29:
                    shift = 238;
                    break;
                case 30:
                    shift = 173;
                    break;
                case 31:
                    shift = 20;
                    break;
                case 32:
                    shift = 13;
                    break;
                case 33:
                    shift = 230;
                    break;
                case 34:
                    shift = 61;
                    break;
                case 35:
                    shift = 25;
                    break;
                case 36:
                    shift = 146;
                    break;
                case 37:
                    shift = 66;
                    break;
                case 38:
                    shift = 171;
                    break;
                case 39:
                    shift = 152;
                    break;
                case 40:
                    shift = 160;
                    break;
                case 41:
                    shift = 217;
                    break;
                case 42:
                    shift = 79;
                    break;
                case 43:
                    shift = 95;
                    break;
                case 44:
                    shift = 232;
                    break;
                case 45:
                    shift = 166;
                    break;
                case 46:
                    shift = 182;
                    break;
                case 47:
                    shift = 111;
                    break;
                case 48:
                    shift = 124;
                    break;
                case 49:
                    shift = 199;
                    break;
                case 50:
                    shift = 213;
                    break;
                case 51:
                    shift = 228;
                    break;
                case 52:
                    shift = 244;
                    break;
                case 53:
                    shift = 62;
                    break;
                case 54:
                    shift = 227;
                    break;
                case 55:
                    shift = 188;
                    break;
                case 56:
                    shift = 246;
                    break;
                case 57:
                    shift = 157;
                    break;
                case 58:
                    shift = 131;
                    break;
                case 59:
                    shift = 15;
                    break;
                case 60:
                    shift = 19;
                    break;
                case 61:
                    shift = 147;
                    break;
                case 62:
                    shift = 218;
                    break;
                case 63:
                    shift = 130;
                    break;
                case 64:
                    shift = 80;
                    break;
                case 65:
                    shift = 221;
                    break;
                case 66:
                    shift = 132;
                    break;
                case 67:
                    shift = 250;
                    break;
                case 68:
                    shift = 184;
                    break;
                case 69:
                    shift = 65;
                    break;
                case 70:
                    shift = 6;
                    break;
                case 71:
                    shift = 241;
                    break;
                case 72:
                    shift = 12;
                    break;
                case 73:
                    shift = 255;
                    break;
                case 74:
                    shift = 249;
                    break;
                case 75:
                    shift = 133;
                    break;
                case 76:
                    shift = 123;
                    break;
                case 77:
                    shift = 26;
                    break;
                case 78:
                    shift = 68;
                    break;
                case 79:
                    shift = 135;
                    break;
                case 80:
                    shift = 254;
                    break;
                case 81:
                    shift = 77;
                    break;
                case 82:
                    shift = 41;
                    break;
                case 83:
                    shift = 193;
                    break;
                case 84:
                    shift = 178;
                    break;
                case 85:
                    shift = 75;
                    break;
                case 86:
                    shift = 210;
                    break;
                case 87:
                    shift = 138;
                    break;
                case 88:
                    shift = 236;
                    break;
                case 89:
                    shift = 58;
                    break;
                case 90:
                    shift = 56;
                    break;
                case 91:
                    shift = 225;
                    break;
                case 92:
                    shift = 94;
                    break;
                case 93:
                    shift = 245;
                    break;
                case 94:
                    shift = 150;
                    break;
                case 95:
                    shift = 73;
                    break;
                case 96:
                    shift = 195;
                    break;
                case 97:
                    shift = 23;
                    break;
                case 98:
                    shift = 105;
                    break;
                case 99:
                    shift = 183;
                    break;
                case 100:
                    shift = 125;
                    break;
                case 101:
                    shift = 113;
                    break;
                case 102:
                    shift = 72;
                    break;
                case 103:
                    shift = 206;
                    break;
                case 104:
                    shift = 149;
                    break;
                case 105:
                    shift = 242;
                    break;
                case 106:
                    shift = 78;
                    break;
                case 107:
                    shift = 219;
                    break;
                case 108:
                    shift = 215;
                    break;
                case 109:
                    shift = 42;
                    break;
                case 110:
                    shift = 233;
                    break;
                case 111:
                    shift = 226;
                    break;
                case 112:
                    shift = 235;
                    break;
                case 113:
                    shift = 216;
                    break;
                case 114:
                    shift = 17;
                    break;
                case 115:
                    shift = 141;
                    break;
                case 116:
                    shift = 40;
                    break;
                case 117:
                    shift = 114;
                    break;
                case 118:
                    shift = 208;
                    break;
                case 119:
                    shift = 110;
                    break;
                case 120:
                    shift = 181;
                    break;
                case 121:
                    shift = 203;
                    break;
                case 122:
                    shift = 137;
                    break;
                case 123:
                    shift = 8;
                    break;
                case 124:
                    shift = 97;
                    break;
                case 125:
                    shift = 92;
                    break;
                case 126:
                    shift = 100;
                    break;
                case 127:
                    shift = 104;
                    break;
                case 128:
                    shift = 44;
                    break;
                case 129:
                    shift = 143;
                    break;
                case 130:
                    shift = 167;
                    break;
                case 131:
                    shift = 3;
                    break;
                case 132:
                    shift = 200;
                    break;
                case 133:
                    shift = 252;
                    break;
                case 134:
                    shift = 116;
                    break;
                case 135:
                    shift = 109;
                    break;
                case 136:
                    shift = 202;
                    break;
                case 137:
                    shift = 37;
                    break;
                case 138:
                    shift = 247;
                    break;
                case 139:
                    shift = 180;
                    break;
                case 140:
                    shift = 16;
                    break;
                case 141:
                    shift = 85;
                    break;
                case 142:
                    shift = 21;
                    break;
                case 143:
                    shift = 161;
                    break;
                case 144:
                    shift = 156;
                    break;
                case 145:
                    shift = 55;
                    break;
                case 146:
                    shift = 253;
                    break;
                case 147:
                    shift = 96;
                    break;
                case 148:
                    shift = 83;
                    break;
                case 149:
                    shift = 84;
                    break;
                case 150:
                    shift = 129;
                    break;
                case 151:
                    shift = 81;
                    break;
                case 152:
                    shift = 136;
                    break;
                case 153:
                    shift = 237;
                    break;
                case 154:
                    shift = 112;
                    break;
                case 155:
                    shift = 198;
                    break;
                case 156:
                    shift = 36;
                    break;
                case 157:
                    shift = 76;
                    break;
                case 158:
                    shift = 70;
                    break;
                case 159:
                    shift = 204;
                    break;
                case 160:
                    shift = 24;
                    break;
                case 161:
                    shift = 103;
                    break;
                case 162:
                    shift = 154;
                    break;
                case 163:
                    shift = 177;
                    break;
                case 164:
                    shift = 82;
                    break;
                case 165:
                    shift = 185;
                    break;
                case 166:
                    shift = 74;
                    break;
                case 167:
                    shift = 0;
                    break;
                case 168:
                    shift = 54;
                    break;
                case 169:
                    shift = 86;
                    break;
                case 170:
                    shift = 118;
                    break;
                case 171:
                    shift = 7;
                    break;
                case 172:
                    shift = 63;
                    break;
                case 173:
                    shift = 224;
                    break;
                case 174:
                    shift = 248;
                    break;
                case 175:
                    shift = 120;
                    break;
                case 176:
                    shift = 196;
                    break;
                case 177:
                    shift = 174;
                    break;
                case 178:
                    shift = 34;
                    break;
                case 179:
                    shift = 190;
                    break;
                case 180:
                    shift = 51;
                    break;
                case 181:
                    shift = 39;
                    break;
                case 182:
                    shift = 43;
                    break;
                case 183:
                    shift = 243;
                    break;
                case 184:
                    shift = 222;
                    break;
                case 185:
                    shift = 69;
                    break;
                case 186:
                    shift = 14;
                    break;
                case 187:
                    shift = 175;
                    break;
                case 188:
                    shift = 5;
                    break;
                case 189:
                    shift = 176;
                    break;
                case 190:
                    shift = 127;
                    break;
                case 191:
                    shift = 121;
                    break;
                case 192:
                    shift = 9;
                    break;
                case 193:
                    shift = 191;
                    break;
                case 194:
                    shift = 205;
                    break;
                case 195:
                    shift = 159;
                    break;
                case 196:
                    shift = 18;
                    break;
                case 197:
                    shift = 32;
                    break;
                case 198:
                    shift = 98;
                    break;
                case 199:
                    shift = 1;
                    break;
                case 200:
                    shift = 57;
                    break;
                case 201:
                    shift = 47;
                    break;
                case 202:
                    shift = 46;
                    break;
                case 203:
                    shift = 168;
                    break;
                case 204:
                    shift = 89;
                    break;
                case 205:
                    shift = 207;
                    break;
                case 206:
                    shift = 148;
                    break;
                case 207:
                    shift = 251;
                    break;
                case 208:
                    shift = 90;
                    break;
                case 209:
                    shift = 229;
                    break;
                case 210:
                    shift = 60;
                    break;
                case 211:
                    shift = 189;
                    break;
                case 212:
                    shift = 45;
                    break;
                case 213:
                    shift = 169;
                    break;
                case 214:
                    shift = 186;
                    break;
                case 215:
                    shift = 145;
                    break;
                case 216:
                    shift = 155;
                    break;
                case 217:
                    shift = 214;
                    break;
                case 218:
                    shift = 50;
                    break;
                case 219:
                    shift = 163;
                    break;
                case 220:
                    shift = 52;
                    break;
                case 221:
                    shift = 126;
                    break;
                case 222:
                    shift = 93;
                    break;
                case 223:
                    shift = 231;
                    break;
                case 224:
                    shift = 27;
                    break;
                case 225:
                    shift = 28;
                    break;
                case 226:
                    shift = 209;
                    break;
                case 227:
                    shift = 48;
                    break;
                case 228:
                    shift = 162;
                    break;
                case 229:
                    shift = 38;
                    break;
                case 230:
                    shift = 223;
                    break;
                case 231:
                    shift = 99;
                    break;
                case 232:
                    shift = 29;
                    break;
                case 233:
                    shift = 108;
                    break;
                case 234:
                    shift = 117;
                    break;
                case 235:
                    shift = 30;
                    break;
                case 236:
                    shift = 220;
                    break;
                case 237:
                    shift = 11;
                    break;
                case 238:
                    shift = 140;
                    break;
                case 239:
                    shift = 234;
                    break;
                case 240:
                    shift = 33;
                    break;
                case 241:
                    shift = 187;
                    break;
                case 242:
                    shift = 88;
                    break;
                case 243:
                    shift = 35;
                    break;
                case 244:
                    shift = 4;
                    break;
                case 245:
                    shift = 67;
                    break;
                case 246:
                    shift = 31;
                    break;
                case 247:
                    shift = 22;
                    break;
                case 248:
                    shift = 197;
                    break;
                case 249:
                    shift = 144;
                    break;
                case 250:
                    shift = 239;
                    break;
                case 251:
                    shift = 53;
                    break;
                case 252:
                    shift = 164;
                    break;
                case 253:
                    shift = 139;
                    break;
                case 254:
                    shift = 115;
                    break;
                default:
                    shift = 194;
                    break;
            }
            int base = shift;
            int mixed;
            // Both starting keys come from mixed = salt ^ key: the even key from its low byte and
            // the odd key from its second byte, each minus base and wrapped into 0..255. Example:
            // mixed 0x1234 with base 64 gives 0x34 - 64 = -12, wrapped to 244, and 0x12 - 64 =
            // -46, wrapped to 210.
            int evenKey = ((mixed = salt ^ key) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use the even key and odd positions the odd key. After each char, its
            // key is rotated right by 3 within 8 bits and XORed with the char just decoded, so
            // each output char feeds the key for the next char of the same parity. Example: 244
            // rotated right by 3 is 158.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interned and stored in its slot, so later calls for the same slot skip decoding and
            // return this string whatever salt they pass.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as is; the
        // RuntimeException return type lets callers write throw rethrow(x), so the compiler treats
        // each such path as ending.
        throw (T) thrown;
    }
}
