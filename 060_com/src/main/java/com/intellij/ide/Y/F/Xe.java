/*
 * Runs a modal, multi-step dialog flow for an Xk context through the p entry point X(long, Xk).
 * Helper methods build the two dialogs, reduce the context's items to one boolean and ask a
 * two-button question. Nearly every call is made by reflection: tp.a packs the arguments, tp.d(id,
 * key) resolves a Method, and an InvocationTargetException is unwrapped so the target's own
 * exception surfaces. Each method derives per-call keys by XORing the long key it receives with
 * fixed constants, and branches are chosen by the key's sign and by guard values from a.X() and
 * a.Y(). Text comes from a(int, int, int), which decodes entries of a_2 on first request and
 * caches them in b.
 */
package com.intellij.ide.Y.F;

import com.intellij.ide.Y.X.tp;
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

/**
 * Implements p through its single instance method X(long, Xk). The class has no instance fields,
 * so one instance can serve any number of calls; the only shared state is the pair of static
 * string tables.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class Xe implements p {
    /**
     * Per-slot encoded strings produced by the static initializer. a(int, int, int) copies a slot,
     * XORs its chars with keys derived from its arguments and stores the result in b. The length
     * of 9 bounds the slots a() may use.
     */
    private static final String[] a_2;
    /**
     * Cache of fully decoded strings, parallel to a_2 and also 9 long. A null entry means the slot
     * has not been requested yet.
     */
    private static final String[] b;

    static {
        // Decodes the packed string table; entries are decrypted lazily by a(int, int, int).
        String[] decoded = new String[9];
        // Number of strings stored so far, which is also the next free index in decoded. The
        // source data must therefore yield at most 9 strings.
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // Length of the first chunk. Each later chunk length is read from the char that follows
        // the previous payload, so after the first chunk the data alternates a length char and its
        // payload chars.
        char chunkLength = '\u0015';
        // Starts at -1 because each pass increments offset before cutting a chunk, so the first
        // payload begins at index 0.
        int offset = -1;
        outer: while (true) {
            // The first pass XORs with seed 81. The seed is reset here on every continue outer, so
            // every chunk of the first source uses 81.
            int seed = 81;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            // Mode -1 marks the first source and is handled by the default branch of the switch
            // below. Mode 0 marks the second source, which is decoded with seed 19.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] target = chars;
                int chunkSeed = seed;
                int pending;
                // With two or more chars, the loop starts with the end-of-chunk test. A single
                // char skips that test and is decoded at once, after which the test sees position
                // 1 and finishes. Either way each char is XORed exactly once.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int currentLimit = limit;
                        limit = currentLimit;
                        // The chunk is finished once position reaches its length; its chars become
                        // an interned String stored at the next index.
                        if (currentLimit <= position) {
                            String value = new String(target).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    // Second source: offset moves past the payload and, if data
                                    // remains, the next char gives the following chunk's length
                                    // and the loop repeats with seed 19. When the data runs out,
                                    // both static tables are published and the initializer ends.
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    // a_2 receives the whole array, including any unused trailing
                                    // null slots. b starts all-null so that a() decodes on demand.
                                    a_2 = decoded;
                                    b = new String[9];
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    // First source: the same advance-and-read-length step, but
                                    // continue outer restarts at the top, where the seed goes back
                                    // to 81.
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    // First source exhausted: switch to the second source, whose
                                    // first chunk length is 19, then fall through to the code
                                    // below that cuts that chunk and enters mode 0.
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0013';
                                    offset = -1;
                                    break;
                            }
                            // Seed for every chunk of the second source. Setting mode 0 and
                            // breaking re-enters the chunk loop above without passing the seed
                            // reset at the top of outer.
                            seed = 19;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mask = chunkSeed;
                    char[] buffer = target;
                    int index = position;
                    while (true) {
                        char[] current = buffer;
                        int currentIndex = index;
                        int currentMask = mask;
                        char original = buffer[index];
                        int salt;
                        // The XOR mask is the pass seed combined with one of seven salts chosen by
                        // position modulo 7, so the pattern repeats every seven chars. For
                        // example, with seed 81 the char at position 3 is XORed with 81 ^ 29 = 76,
                        // and position 10 uses the same mask.
                        switch (position % 7) {
                            case 0:
                                salt = 9;
                                break;
                            case 1:
                                salt = 127;
                                break;
                            case 2:
                                salt = 65;
                                break;
                            case 3:
                                salt = 29;
                                break;
                            case 4:
                                salt = 124;
                                break;
                            case 5:
                                salt = 52;
                                break;
                            default:
                                salt = 84;
                                break;
                        }
                        current[currentIndex] = (char) (original ^ (currentMask ^ salt));
                        position++;
                        // chunkSeed is only ever 81 or 19, so this test leaves after each char and
                        // returns to the end-of-chunk check with pending set.
                        if (chunkSeed != 0) {
                            pending = 1;
                            break;
                        }
                        mask = chunkSeed;
                        buffer = target;
                        index = chunkSeed;
                    }
                }
            }
        }
    }

    /**
     * Entry point of the flow. It loads a state object, builds the main X_ dialog, then decides
     * from a boolean on that state, or from a user answer, whether to run the settings step. That
     * step can end the call, or map the context's items through the dialog and apply the settings
     * result to each. Paths that do not return early read the context's selection, may show an X7
     * notice, and finish by invoking on dialog the lookup with id 6669797203703396454L.
     */
    @Override
    public void X(long key, Xk context) {
        try {
            // Each derived key is split into a 32-bit high part, a 16-bit middle and a 16-bit low
            // part. For example, 0x123456789ABC gives high 0x1234, mid 0x5678 and low 0x9ABC.
            // X(int, char, Xk, char) below rebuilds such a triple into the long.
            long stateKey = key ^ 0x1ec2afb74542L;
            int stateHigh = (int) (stateKey >>> 32);
            int stateMid = (int) (stateKey << 32 >>> 48);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long dialogKey = key ^ 0x47114b2dc671L;
            int dialogHigh = (int) (dialogKey >>> 32);
            int dialogMid = (int) (dialogKey << 32 >>> 48);
            int dialogLow = (int) (dialogKey << 48 >>> 48);
            long checkKey = key ^ 0x163d97770422L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            // These keys are passed whole as a single long argument, so they are not split.
            long showKey = key ^ 0x7ff5e81fbd3bL;
            long askKey = key ^ 0x2af3e79f7e76L;
            long settingsKey = key ^ 0x7db0bf91d667L;
            long settingsShowKey = key ^ 0x72f7f61efc7dL;
            long consentKey = key ^ 0x7bce6d007bfaL;
            long resultKey = key ^ 0x53c7007fd1fcL;
            int resultHigh = (int) (resultKey >>> 32);
            int resultMid = (int) (resultKey << 32 >>> 48);
            int resultLow = (int) (resultKey << 48 >>> 48);
            long itemsKey = key ^ 0x7f2ae70a4efeL;
            long itemKey = key ^ 0x14e4694b55a8L;
            long noticeKey = key ^ 0x4ae26ba559caL;
            // Static call (null receiver) that yields the state object queried below. The three
            // key parts are its only arguments.
            Object[] stateArgs = tp.a(stateHigh, (char) stateMid, (char) stateLow);
            // Each lookup passes the caller's key to tp.d together with a fixed id.
            Method stateMethod = tp.d(6811243372398636894L, key);
            com.intellij.ide.Y.Q loadedState;
            try {
                // Unwrapping InvocationTargetException lets the called method's own exception
                // reach the outer catch, which rethrows it unchanged through sneakyThrow. Every
                // reflective call in this file follows this pattern.
                loadedState = (com.intellij.ide.Y.Q) stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            com.intellij.ide.Y.Q state = loadedState;
            // a.X() is read once per call and copied into branchGuard; every later branch test in
            // this method uses that copy.
            int guard = a.X();
            // The argument order high, mid, context, low and their types match X(int, char, Xk,
            // char) below, which builds an X_ dialog.
            Object[] dialogArgs = tp.a(dialogHigh, (char) dialogMid, context, (char) dialogLow);
            Method dialogMethod = tp.d(6669711641639303396L, key);
            X_ dialog;
            int branchGuard;
            try {
                dialog = (X_) dialogMethod.invoke(null, dialogArgs);
                branchGuard = guard;
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            // The checked block settles confirmed. With branchGuard nonzero, the state's answer is
            // taken as is. With it zero, a false answer leads to the question at askUser, while a
            // true answer shows dialog and returns without the settings step.
            boolean confirmed;
            checked: {
                IllegalStateException failure;
                askUser: {
                    IllegalStateException pending;
                    checkFailed: {
                        try {
                            Object[] checkArgs = tp.a(checkHigh, (char) checkMid, (char) checkLow);
                            Method checkMethod = tp.d(6842921720159371846L, key);
                            try {
                                // Instance call on state; its Boolean result is unboxed into
                                // confirmed.
                                confirmed = (Boolean) checkMethod.invoke(state, checkArgs);
                            } catch (InvocationTargetException invocationFailure) {
                                throw invocationFailure.getTargetException();
                            }
                            // branchGuard is tested before confirmed, so with a nonzero guard the
                            // state's answer goes straight to the settings decision.
                            if (branchGuard != 0) {
                                break checked;
                            }
                            // Reached only with branchGuard zero.
                            if (!confirmed) {
                                break askUser;
                            }
                        } catch (IllegalStateException caught) {
                            // Every IllegalStateException caught in this method is passed through
                            // a(IllegalStateException), which returns it unchanged. The same
                            // object is therefore rethrown with its original stack trace.
                            try {
                                throw a(caught);
                            } catch (IllegalStateException rethrown) {
                                pending = rethrown;
                                break checkFailed;
                            }
                        }
                        try {
                            try {
                                Object[] showArgs = tp.a(showKey);
                                Method showMethod = tp.d(6669797203703396454L, key);
                                try {
                                    // Invokes on dialog the lookup with id 6669797203703396454L
                                    // and showKey. The same id and key are used again after the
                                    // settings step and at the end of the method.
                                    showMethod.invoke(dialog, showArgs);
                                } catch (InvocationTargetException invocationFailure) {
                                    throw invocationFailure.getTargetException();
                                }
                                if (branchGuard != 0) {
                                    break askUser;
                                }
                                // Ends the flow when the state check passed with a zero guard: no
                                // settings dialog and no notice.
                                return;
                            } catch (IllegalStateException caught) {
                                pending = caught;
                            }
                        } catch (IllegalStateException caught) {
                            failure = caught;
                            throw a(failure);
                        }
                    }
                    try {
                        throw a(pending);
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        throw a(failure);
                    }
                }
                try {
                    Object[] askArgs = tp.a(askKey);
                    Method askMethod = tp.d(6825685365119886778L, key);
                    try {
                        // Static call with only askKey; its Boolean replaces the state's answer in
                        // confirmed.
                        confirmed = (Boolean) askMethod.invoke(null, askArgs);
                        break checked;
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                    }
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            // A true confirmed runs the settings step. A false one skips straight to the selection
            // and notice step after this block.
            if (confirmed) {
                // The argument types (long, Xk) and the Xd result match X_4 below, which builds a
                // modal, non-resizable Xd at least 670 pixels wide.
                Object[] settingsArgs = tp.a(settingsKey, context);
                Method settingsMethod = tp.d(6667647881811539781L, key);
                Xd settingsDialog;
                try {
                    settingsDialog = (Xd) settingsMethod.invoke(null, settingsArgs);
                } catch (InvocationTargetException invocationFailure) {
                    throw invocationFailure.getTargetException();
                }
                // The labelled blocks below choose one of three outcomes. The call either returns
                // at done, or calls the result lookup on resultSource with resultArg set to
                // resultHigh (useResultKey) or left as branchGuard (keyChosen).
                Xd resultSource;
                int resultArg;
                keyChosen: {
                    useResultKey: {
                        IllegalStateException failure;
                        done: {
                            int exitCode;
                            int expectedCode;
                            compareExit: {
                                exitCodeRead: {
                                    IllegalStateException pending;
                                    IllegalStateException rethrownFailure;
                                    settingsFailed: {
                                        try {
                                            Object[] settingsShowArgs = tp.a(settingsShowKey);
                                            Method settingsShowMethod = tp.d(6667711752439723606L, key);
                                            try {
                                                // The settings dialog call runs first; the consent
                                                // lookup is invoked only after it returns.
                                                settingsShowMethod.invoke(settingsDialog, settingsShowArgs);
                                            } catch (InvocationTargetException invocationFailure) {
                                                throw invocationFailure.getTargetException();
                                            }
                                            Object[] consentArgs = tp.a(consentKey, context);
                                            Method consentMethod = tp.d(6667752345567488515L, key);
                                            try {
                                                // The Boolean from the (consentKey, context) lookup,
                                                // whose argument types match X_3 below, becomes
                                                // exitCode 1 for true and 0 for false.
                                                exitCode = ((Boolean) consentMethod.invoke(null, consentArgs)).booleanValue() ? 1
                                                        : 0;
                                            } catch (InvocationTargetException invocationFailure) {
                                                throw invocationFailure.getTargetException();
                                            }
                                            // expectedCode starts as branchGuard. It is compared
                                            // with exitCode as is only on the negative-key path.
                                            expectedCode = branchGuard;
                                            // A negative key skips every other test and compares
                                            // the consent code with branchGuard. A mismatch
                                            // fetches the result with resultHigh, while a match
                                            // returns. For example, with branchGuard 0 and consent
                                            // true, 1 != 0, so the result is fetched.
                                            if (key < 0L) {
                                                break compareExit;
                                            }
                                            // A nonzero branchGuard jumps to exitCodeRead, where
                                            // expectedCode becomes 3. The consent code, only 0 or
                                            // 1, then always differs, so the result is fetched
                                            // with resultHigh.
                                            if (expectedCode != 0) {
                                                break exitCodeRead;
                                            }
                                            // With branchGuard zero and a non-negative key, a true
                                            // consent ends the call here.
                                            if (exitCode != 0) {
                                                break done;
                                            }
                                        } catch (IllegalStateException caught) {
                                            try {
                                                throw a(caught);
                                            } catch (IllegalStateException rethrown) {
                                                pending = rethrown;
                                                break settingsFailed;
                                            }
                                        }
                                        try {
                                            try {
                                                // Consent was false here. The settings dialog
                                                // becomes the result source, and resultArg starts as
                                                // branchGuard, which is zero on this path.
                                                resultSource = settingsDialog;
                                                resultArg = branchGuard;
                                                // Negative keys left earlier, so only key 0 passes
                                                // this test. It goes straight to the result call
                                                // with resultArg 0 instead of resultHigh.
                                                if (key <= 0L) {
                                                    break keyChosen;
                                                }
                                                if (resultArg != 0) {
                                                    break useResultKey;
                                                }
                                            } catch (IllegalStateException caught) {
                                                pending = caught;
                                                break settingsFailed;
                                            }
                                            // For positive keys, the settings dialog's own exit
                                            // code replaces the consent code and is compared with
                                            // 3 below. Any exit code other than 3 fetches the
                                            // result, while 3 ends the call. For example, exit
                                            // code 0 differs from 3, so the result is fetched.
                                            exitCode = resultSource.getExitCode();
                                            break exitCodeRead;
                                        } catch (IllegalStateException caught) {
                                            rethrownFailure = caught;
                                            throw a(rethrownFailure);
                                        }
                                    }
                                    try {
                                        throw a(pending);
                                    } catch (IllegalStateException caught) {
                                        rethrownFailure = caught;
                                    }
                                    throw a(rethrownFailure);
                                }
                                try {
                                    // Reached both from the nonzero-guard test and from the
                                    // exit-code read; both paths compare against 3.
                                    expectedCode = 3;
                                } catch (IllegalStateException caught) {
                                    failure = caught;
                                    throw a(failure);
                                }
                            }
                            try {
                                // resultSource is set here because the negative-key path reaches
                                // this point without passing the assignment above.
                                if (exitCode != expectedCode) {
                                    resultSource = settingsDialog;
                                    break useResultKey;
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
                    // Every path through useResultKey passes the high part of resultKey; only the
                    // keyChosen path keeps resultArg as branchGuard.
                    resultArg = resultHigh;
                }
                // Same high, mid, low shape as the other split keys; only the high part may be
                // swapped for branchGuard, as chosen above.
                Object[] resultArgs = tp.a(resultArg, (char) resultMid, (char) resultLow);
                Method resultMethod = tp.d(6667805667518725552L, key);
                Xd resultDialog = resultSource;
                XE result;
                try {
                    // Instance call on the settings dialog that yields an XE. The result may be
                    // null, which the next block checks.
                    result = (XE) resultMethod.invoke(resultDialog, resultArgs);
                } catch (InvocationTargetException invocationFailure) {
                    throw invocationFailure.getTargetException();
                }
                int finalGuard;
                guardRead: {
                    resetGuard: {
                        showDialog: {
                            IllegalStateException failure;
                            try {
                                // finalGuard decides at the end whether to return or go on to the
                                // selection step. A negative key, a nonzero guard or key 0 skips
                                // both the item update and the dialog call. Otherwise, a null
                                // result skips only the item update, and a non-null one runs the
                                // update and then the dialog call.
                                finalGuard = branchGuard;
                                if (key < 0L) {
                                    break guardRead;
                                }
                                if (finalGuard != 0 || key <= 0L) {
                                    break resetGuard;
                                }
                                if (result == null) {
                                    break showDialog;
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
                                // Same items lookup on context as the selection read after this
                                // block; its value feeds the static stream lookup.
                                Object[] itemsArgs = tp.a(itemsKey);
                                Method itemsMethod = tp.d(6710242036924972368L, key);
                                Object items;
                                try {
                                    items = itemsMethod.invoke(context, itemsArgs);
                                } catch (InvocationTargetException invocationFailure) {
                                    throw invocationFailure.getTargetException();
                                }
                                Object[] streamArgs = tp.a(items);
                                Method streamMethod = tp.d(6766283648971234974L, key);
                                Object itemStream;
                                try {
                                    itemStream = streamMethod.invoke(null, streamArgs);
                                } catch (InvocationTargetException invocationFailure) {
                                    throw invocationFailure.getTargetException();
                                }
                                // Each m entry becomes an Xw through a lookup invoked on dialog.
                                // Throwables escape the Function through sneakyThrow.
                                Object[] mapArgs = tp.a((Function<com.intellij.ide.Y.m, Xw>) entry -> {
                                    try {
                                        // lambdaKey is a constant, so splitKey and its three parts
                                        // are the same on every run and do not depend on the
                                        // caller's key.
                                        long lambdaKey = 78396709002422L;
                                        long splitKey = lambdaKey ^ 0x7ee950901198L;
                                        Object[] entryArgs = tp.a((int) (splitKey >>> 32), (char) (int) (splitKey << 32 >>> 48),
                                                (char) (int) (splitKey << 48 >>> 48), entry);
                                        Method entryMethod = tp.d(-2358980131775551663L, lambdaKey);
                                        try {
                                            return (Xw) entryMethod.invoke(dialog, entryArgs);
                                        } catch (InvocationTargetException invocationFailure) {
                                            throw invocationFailure.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                });
                                Method mapMethod = tp.d(6766330940892204683L, key);
                                Object mapped;
                                try {
                                    mapped = mapMethod.invoke(itemStream, mapArgs);
                                } catch (InvocationTargetException invocationFailure) {
                                    throw invocationFailure.getTargetException();
                                }
                                // Each Xw produced above receives result through a lookup invoked
                                // on it. result is captured here, which requires it to stay
                                // effectively final.
                                Object[] applyArgs = tp.a((Consumer<Xw>) target -> {
                                    try {
                                        long lambdaKey = 71084654411493L;
                                        // Passes a derived long and the captured result. The
                                        // Consumer returns nothing, so only the call's side effect
                                        // matters.
                                        Object[] targetArgs = tp.a(lambdaKey ^ 0x377982c8bc0eL, result);
                                        Method targetMethod = tp.d(4400152352354885993L, lambdaKey);
                                        try {
                                            targetMethod.invoke(target, targetArgs);
                                            return;
                                        } catch (InvocationTargetException invocationFailure) {
                                            throw invocationFailure.getTargetException();
                                        }
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                });
                                Method applyMethod = tp.d(6766419244257464423L, key);
                                try {
                                    // Invokes the lookup on the mapped value with the Consumer,
                                    // then continues at the dialog call after showDialog.
                                    applyMethod.invoke(mapped, applyArgs);
                                    break showDialog;
                                } catch (InvocationTargetException invocationFailure) {
                                    throw invocationFailure.getTargetException();
                                }
                            } catch (IllegalStateException caught) {
                                failure = caught;
                            }
                            throw a(failure);
                        }
                        // Reached after the item update, or when a null result skipped it. It
                        // invokes on dialog the same lookup as the early return above.
                        Object[] finishArgs = tp.a(showKey);
                        Method finishMethod = tp.d(6669797203703396454L, key);
                        try {
                            finishMethod.invoke(dialog, finishArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                    }
                    // The resetGuard path lands here, skipping the dialog call as well as the item
                    // update. The guardRead path has already set finalGuard.
                    finalGuard = branchGuard;
                }
                // finalGuard equals branchGuard on every path. Zero ends the call; nonzero falls
                // out of the settings block into the selection step shared with the unconfirmed
                // path.
                if (finalGuard == 0) {
                    return;
                }
            }
            // The items lookup again, this time cast to m. Both the unconfirmed path and a nonzero
            // guard after the settings step arrive here.
            Object[] selectionArgs = tp.a(itemsKey);
            Method selectionMethod = tp.d(6710242036924972368L, key);
            com.intellij.ide.Y.m selection;
            try {
                selection = (com.intellij.ide.Y.m) selectionMethod.invoke(context, selectionArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            noticeHandled: {
                // showNotice decides whether an X7 notice is built. With branchGuard nonzero, it
                // is the consent value itself. With it zero, a true consent means no notice, and a
                // false one defers to the static (selection, itemKey) check.
                boolean showNotice;
                consentRead: {
                    IllegalStateException failure;
                    try {
                        // Same id and arguments as the consent call in the settings step. It runs
                        // again here because that step is skipped when confirmed is false.
                        Object[] consentCheckArgs = tp.a(consentKey, context);
                        Method consentCheckMethod = tp.d(6667752345567488515L, key);
                        try {
                            showNotice = (Boolean) consentCheckMethod.invoke(null, consentCheckArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                        if (branchGuard != 0) {
                            break consentRead;
                        }
                        if (showNotice) {
                            break noticeHandled;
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
                        // Reached only with branchGuard zero and a false consent.
                        Object[] itemCheckArgs = tp.a(selection, itemKey);
                        Method itemCheckMethod = tp.d(6675360479571010826L, key);
                        Boolean itemFlag;
                        try {
                            itemFlag = (Boolean) itemCheckMethod.invoke(null, itemCheckArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                        showNotice = itemFlag;
                        break consentRead;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                if (showNotice) {
                    // The notice text comes from a lookup on context with the selection.
                    Object[] textArgs = tp.a(selection);
                    Method textMethod = tp.d(6704604938096048013L, key);
                    String noticeText;
                    try {
                        noticeText = (String) textMethod.invoke(context, textArgs);
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                    }
                    // X7 receives the text and noticeKey and is shown in one statement; no
                    // reference to it is kept.
                    new X7(noticeText, noticeKey).show();
                }
            }
            // Final dialog call on every path that reaches this point, whether or not a notice was
            // shown.
            Object[] completeArgs = tp.a(showKey);
            Method completeMethod = tp.d(6669797203703396454L, key);
            try {
                completeMethod.invoke(dialog, completeArgs);
                return;
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reduces the context's items to one boolean. A static lookup turns the items into a stream.
     * Then three calls with the same lookup id apply Functions in turn: m to S through context, S
     * to f, and f to Boolean. A final lookup receives Boolean.FALSE, and its result is unboxed and
     * returned.
     */
    private static boolean X_3(long key, Xk context) {
        try {
            // Items are read from context with a key derived by XOR; the lookup id differs from
            // the items lookup used in X.
            Object[] itemsArgs = tp.a(key ^ 0x4e48a0a3504L);
            Method itemsMethod = tp.d(2802904019315328682L, key);
            Object items;
            try {
                items = itemsMethod.invoke(context, itemsArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            Object[] streamArgs = tp.a(items);
            Method streamMethod = tp.d(2746299599038096740L, key);
            Object itemStream;
            try {
                itemStream = streamMethod.invoke(null, streamArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            // Maps each m entry to an S through a lookup on the captured context, using its own
            // fixed key.
            Object[] settingArgs = tp.a((Function<com.intellij.ide.Y.m, com.intellij.ide.Y.S>) entry -> {
                try {
                    long lambdaKey = 140153671788284L;
                    Object[] entryArgs = tp.a(lambdaKey ^ 0x246bd4b34eb2L, entry);
                    Method entryMethod = tp.d(2637020740949472817L, lambdaKey);
                    try {
                        return (com.intellij.ide.Y.S) entryMethod.invoke(context, entryArgs);
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method settingMethod = tp.d(2746261094558152049L, key);
            Object settings;
            try {
                settings = settingMethod.invoke(itemStream, settingArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            // Maps each S to an f through a lookup invoked on the setting itself.
            Object[] optionArgs = tp.a((Function<com.intellij.ide.Y.S, com.intellij.X.O.f>) setting -> {
                try {
                    long lambdaKey = 67617909652910L;
                    Object[] valueArgs = tp.a(lambdaKey ^ 0x487a612e579L);
                    Method valueMethod = tp.d(4323943712495863002L, lambdaKey);
                    try {
                        return (com.intellij.X.O.f) valueMethod.invoke(setting, valueArgs);
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method optionMethod = tp.d(2746261094558152049L, key);
            Object options;
            try {
                options = optionMethod.invoke(settings, optionArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            // Maps each f to a Boolean through a lookup on the option. When a.X() returns zero,
            // the option's answer is inverted, so a true check yields false; with a nonzero guard
            // the answer passes through unchanged.
            Object[] filterArgs = tp.a((Function<com.intellij.X.O.f, Boolean>) option -> {
                try {
                    long lambdaKey = 35815353864717L;
                    long splitKey = lambdaKey ^ 0x3f1b90ef10e8L;
                    int high = (int) (splitKey >>> 32);
                    int mid = (int) (splitKey << 32 >>> 48);
                    int low = (int) (splitKey << 48 >>> 48);
                    // Read inside the Function, so a.X() is queried each time the Function runs
                    // rather than once per call of X_3.
                    int guard = a.X();
                    boolean enabled;
                    try {
                        Object[] checkArgs = tp.a(high, (char) mid, (char) low);
                        Method checkMethod = tp.d(-3189262515645883245L, lambdaKey);
                        try {
                            enabled = (Boolean) checkMethod.invoke(option, checkArgs);
                        } catch (InvocationTargetException invocationFailure) {
                            throw invocationFailure.getTargetException();
                        }
                        if (guard == 0) {
                            enabled = !enabled;
                        }
                    } catch (IllegalStateException caught) {
                        throw a(caught);
                    }
                    return enabled;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method filterMethod = tp.d(2746261094558152049L, key);
            Object flags;
            try {
                flags = filterMethod.invoke(options, filterArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            // Boolean.FALSE is the only argument of the last lookup; its return value, cast to
            // Boolean, is what this method returns.
            Object[] fallbackArgs = tp.a(Boolean.valueOf(false));
            Method fallbackMethod = tp.d(2765114537737178767L, key);
            Object value;
            try {
                value = fallbackMethod.invoke(flags, fallbackArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            return (Boolean) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds the settings dialog. The packed width is raised to at least 670 pixels and the height
     * is kept. For example, a packed 520 by 400 dialog becomes 670 by 400, while one packed 900
     * wide keeps 900. Unlike the 800 by 540 floor in X(int, char, Xk, char), this width is not
     * passed through JBUI.scale.
     */
    private static Xd X_4(long key, Xk context) {
        Xd dialog = new Xd(key ^ 0x5f8c63f82c49L, context);
        // pack must run first, so that getSize returns the laid-out size rather than the size
        // before layout.
        dialog.pack();
        Dimension size = dialog.getSize();
        dialog.setSize(Math.max(size.width, 670), size.height);
        dialog.setModal(true);
        dialog.setResizable(false);
        return dialog;
    }

    /**
     * Builds the main modal X_ dialog from a key passed as three parts. Its title comes from a
     * static lookup given a decoded string, titleKey and no format arguments.
     */
    @NotNull
    private static X_ X(int high, char mid, Xk context, char low) {
        try {
            // Reassembles the 48-bit key. high goes to bits 32 and up; mid is shifted left 48,
            // then unsigned right 32, into bits 16 to 31; and low lands in bits 0 to 15. For
            // example, (0x1234, 0x5678, 0x9ABC) gives 0x123456789ABC.
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long dialogKey = key ^ 0x1db9080b6e33L;
            long titleKey = key ^ 0x37beefc3c4deL;
            int guard = a.X();
            // The dialog key and title key are both derived from the rebuilt key, so a caller that
            // splits the key differently changes every derived value.
            X_ dialog = new X_(dialogKey, context);
            dialog.setModal(true);
            // The third argument to a() is the low 32 bits of key, so which slot is read, and how
            // it decodes, depend on the caller's key.
            Object[] titleArgs = tp.a(a(2114552310 - 4143, 2114552310 - 28938, (int) key), titleKey, new Object[0]);
            Method titleMethod = tp.d(-7455606714796913479L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            dialog.setTitle(title);
            int branchGuard = guard;
            // pack runs before getPreferredSize so that the preferred size reflects the laid-out
            // content.
            dialog.pack();
            Dimension preferredSize = dialog.getPreferredSize();
            X_ result;
            int width;
            sized: {
                IllegalStateException failure;
                try {
                    // Each dimension is raised to at least the scaled 800 by 540 floor and never
                    // reduced. For example, at scale 1 a preferred 640 by 600 becomes 800 by 600.
                    preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
                    preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
                    result = dialog;
                    if (mid < '\0') {
                        return result;
                    }
                    width = preferredSize.width;
                    // With branchGuard nonzero, the size is not applied. The width goes to the
                    // static report lookup instead, and the dialog is returned as packed.
                    if (branchGuard != 0) {
                        break sized;
                    }
                    // The clamped preferred size is applied, and the window's minimum is set to
                    // 800 by 540, so the user cannot shrink it below that.
                    result.setSize(width, preferredSize.height);
                    dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
                    result = dialog;
                    if (result != null) {
                        return result;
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
                    width = 0;
                    break sized;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            // Static lookup taking a single int, the width chosen above. On the nonzero-guard
            // path, the dialog is returned after this call.
            Object[] reportArgs = tp.a(width);
            Method reportMethod = tp.d(-7278319941296619296L, key);
            try {
                reportMethod.invoke(null, reportArgs);
                return result;
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the String from a static lookup given context and a key derived by XOR.
     * IllegalStateException passes through a() unchanged.
     */
    @Nls
    @NotNull
    static String X_5(long key, Xk context) {
        try {
            long titleKey = key ^ 0x669b5ac682c0L;
            try {
                Object[] titleArgs = tp.a(context, titleKey);
                Method titleMethod = tp.d(-7348902766838420689L, key);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException invocationFailure) {
                    throw invocationFailure.getTargetException();
                }
                // The report lookup, called with 1, runs only for a non-negative key with a null
                // result. A negative key returns the null without it.
                if (key >= 0L && title == null) {
                    Object[] reportArgs = tp.a(1);
                    Method reportMethod = tp.d(-7253317618571116215L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocationFailure) {
                        throw invocationFailure.getTargetException();
                    }
                }
                return title;
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks a two-button question anchored at component and returns true only when the accept
     * button was chosen. The message, title, accept and decline texts all come from one lookup id,
     * given a decoded string and messageKey. Buttons are passed in the order decline, accept.
     */
    private static boolean X(long key, Component component) {
        try {
            long messageKey = key ^ 0x233cbbe0f466L;
            // Full product name from ApplicationNamesInfo, used only as the format argument of the
            // title text.
            String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            Object[] messageArgs = tp.a(a(707384790 + 27560, -707384790 - 21678, (int) key), messageKey, new Object[0]);
            Method messageMethod = tp.d(-6327476440763696127L, key);
            String loadedMessage;
            try {
                loadedMessage = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            String message = loadedMessage;
            Object[] titleArgs = tp.a(a(707384790 + 27559, -707384790 - 24832, (int) key), messageKey, new Object[]{fullProductName});
            Method titleMethod = tp.d(-6327476440763696127L, key);
            String loadedTitle;
            try {
                loadedTitle = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            String title = loadedTitle;
            Object[] acceptArgs = tp.a(a(707384790 + 27558, -707384790 + -(char) -24772, (int) key), messageKey, new Object[0]);
            Method acceptMethod = tp.d(-6327476440763696127L, key);
            String loadedAccept;
            try {
                loadedAccept = (String) acceptMethod.invoke(null, acceptArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            String accept = loadedAccept;
            Object[] declineArgs = tp.a(a(707384790 + 27557, -707384790 - 31421, (int) key), messageKey, new Object[0]);
            Method declineMethod = tp.d(-6327476440763696127L, key);
            String decline;
            try {
                decline = (String) declineMethod.invoke(null, declineArgs);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
            // show returns the chosen button's text. Calling equals on accept means a null or
            // decline result gives false. The null project argument leaves the dialog placed
            // relative to component.
            return accept.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{decline, accept})
                    .show(null, component));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the Z.F produced by a static lookup given context and a key derived by XOR;
     * exceptions from the target surface unwrapped.
     */
    static com.intellij.ide.Y.Z.F X(Xk context, long key) {
        try {
            Object[] args = tp.a(context, key ^ 0x2d3a7ee5e9c9L);
            Method method = tp.d(-7556595900156028189L, key);
            try {
                return (com.intellij.ide.Y.Z.F) method.invoke(null, args);
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Splits a derived key into high, mid and low parts, in the same shape as the lookups in X,
     * and invokes a static lookup with them followed by context.
     */
    static void f(long key, Xk context) {
        try {
            long splitKey = key ^ 0x41083fcbf2efL;
            Object[] args = tp.a((int) (splitKey >>> 32), (char) (int) (splitKey << 32 >>> 48), (char) (int) (splitKey << 48 >>> 48), context);
            Method method = tp.d(-2808819936745969521L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Invokes a static lookup with context and a key derived by XOR, for its side effect only.
     */
    static void Y(Xk context, long key) {
        try {
            Object[] args = tp.a(context, key ^ 0x2fa7cfb6c440L);
            Method method = tp.d(1313450310261208317L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException invocationFailure) {
                throw invocationFailure.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always ends by throwing an IllegalStateException whose message is String.format of a decoded
     * format string with two parameters. The first parameter is fixed. The second depends on a.Y()
     * and index: a zero guard leaves it null, index 1 uses one decoded string, and any other index
     * uses another. The key is a constant, so the texts do not depend on a caller's key.
     */
    private static void X(int index) {
        long key = 35314486449694L;
        int guard = a.Y();
        String format;
        Object[] params;
        formatted: {
            IllegalStateException failure;
            secondParam: {
                IllegalStateException pending;
                failed: {
                    try {
                        format = a(-1265349780 - -13157, -1265349780 - 7637, (int) key);
                        params = new Object[2];
                        params[0] = a(-1265349780 - -13158, -1265349780 - -2094, (int) key);
                        if (guard == 0) {
                            break formatted;
                        }
                        switch (index) {
                            case 1:
                                break secondParam;
                            default:
                                break;
                        }
                    } catch (IllegalStateException caught) {
                        try {
                            throw a(caught);
                        } catch (IllegalStateException rethrown) {
                            pending = rethrown;
                            break failed;
                        }
                    }
                    try {
                        try {
                            params[1] = a(-1265349780 - -13159, 1265349780 + 12243, (int) key);
                            if (guard == 0) {
                                break secondParam;
                            }
                            break formatted;
                        } catch (IllegalStateException caught) {
                            pending = caught;
                        }
                    } catch (IllegalStateException caught) {
                        failure = caught;
                        throw a(failure);
                    }
                }
                try {
                    throw a(pending);
                } catch (IllegalStateException caught) {
                    failure = caught;
                    throw a(failure);
                }
            }
            try {
                params[1] = a(-1265349780 - -13168, 1265349780 + 15175, (int) key);
                break formatted;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        // String.format receives both slots, even when the second is still null.
        String message = String.format(format, params);
        throw new IllegalStateException(message);
    }

    /**
     * Returns its argument unchanged, so every throw a(e) in this file rethrows the same exception
     * object.
     */
    private static IllegalStateException a(IllegalStateException e) {
        return e;
    }

    /**
     * Returns the decoded string for a slot, decoding it on the first request. The slot is the low
     * 16 bits of id ^ salt ^ 0xffffe8ca and must fall in 0 to 8, the length of both tables. A
     * cached entry is returned regardless of mask, so mask and salt shape the text only on a
     * slot's first request.
     */
    private static String a(int id, int mask, int salt) {
        int slot = (id ^ salt ^ 0xffffe8ca) & 0xffff;
        // A null entry in b means the slot is not yet decoded. Decoding works on the copy returned
        // by toCharArray, so a_2 keeps its content.
        if (b[slot] == null) {
            char[] chars = a_2[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char picks base from a fixed 256-entry table.
            // chars[0] itself is then decoded like the rest in the loop below.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 152;
                    break;
                case 1:
                    shift = 159;
                    break;
                case 2:
                    shift = 35;
                    break;
                case 3:
                    shift = 227;
                    break;
                case 4:
                    shift = 87;
                    break;
                case 5:
                    shift = 66;
                    break;
                case 6:
                    shift = 163;
                    break;
                case 7:
                    shift = 219;
                    break;
                case 8:
                    shift = 111;
                    break;
                case 9:
                    shift = 161;
                    break;
                case 10:
                    shift = 126;
                    break;
                case 11:
                    shift = 249;
                    break;
                case 12:
                    shift = 237;
                    break;
                case 13:
                    shift = 41;
                    break;
                case 14:
                    shift = 97;
                    break;
                case 15:
                    shift = 72;
                    break;
                case 16:
                    shift = 102;
                    break;
                case 17:
                    shift = 12;
                    break;
                case 18:
                    shift = 153;
                    break;
                case 19:
                    shift = 119;
                    break;
                case 20:
                    shift = 10;
                    break;
                case 21:
                    shift = 15;
                    break;
                case 22:
                    shift = 62;
                    break;
                case 23:
                    shift = 121;
                    break;
                case 24:
                    shift = 68;
                    break;
                case 25:
                    shift = 22;
                    break;
                case 26:
                    shift = 40;
                    break;
                case 27:
                    shift = 8;
                    break;
                case 28:
                    shift = 4;
                    break;
                case 29:
                    shift = 235;
                    break;
                case 30:
                    shift = 164;
                    break;
                case 31:
                    shift = 84;
                    break;
                case 32:
                    shift = 82;
                    break;
                case 33:
                    shift = 80;
                    break;
                case 34:
                    shift = 196;
                    break;
                case 35:
                    shift = 108;
                    break;
                case 36:
                    shift = 224;
                    break;
                case 37:
                    shift = 134;
                    break;
                case 38:
                    shift = 255;
                    break;
                case 39:
                    shift = 116;
                    break;
                case 40:
                    shift = 162;
                    break;
                case 41:
                    shift = 14;
                    break;
                case 42:
                    shift = 212;
                    break;
                case 43:
                    shift = 78;
                    break;
                case 44:
                    shift = 32;
                    break;
                case 45:
                    shift = 222;
                    break;
                case 46:
                    shift = 204;
                    break;
                case 47:
                    shift = 56;
                    break;
                case 48:
                    shift = 207;
                    break;
                case 49:
                    shift = 208;
                    break;
                case 50:
                    shift = 90;
                    break;
                case 51:
                    shift = 77;
                    break;
                case 52:
                    shift = 234;
                    break;
                case 53:
                    shift = 140;
                    break;
                case 54:
                    shift = 128;
                    break;
                case 55:
                    shift = 199;
                    break;
                case 56:
                    shift = 39;
                    break;
                case 57:
                    shift = 170;
                    break;
                case 58:
                    shift = 191;
                    break;
                case 59:
                    shift = 209;
                    break;
                case 60:
                    shift = 16;
                    break;
                case 61:
                    shift = 245;
                    break;
                case 62:
                    shift = 201;
                    break;
                case 63:
                    shift = 113;
                    break;
                case 64:
                    shift = 247;
                    break;
                case 65:
                    shift = 205;
                    break;
                case 66:
                    shift = 178;
                    break;
                case 67:
                    shift = 139;
                    break;
                case 68:
                    shift = 101;
                    break;
                case 69:
                    shift = 132;
                    break;
                case 70:
                    shift = 129;
                    break;
                case 71:
                    shift = 28;
                    break;
                case 72:
                    shift = 99;
                    break;
                case 73:
                    shift = 193;
                    break;
                case 74:
                    shift = 168;
                    break;
                case 75:
                    shift = 31;
                    break;
                case 76:
                    shift = 71;
                    break;
                case 77:
                    shift = 210;
                    break;
                case 78:
                    shift = 202;
                    break;
                case 79:
                    shift = 109;
                    break;
                case 80:
                    shift = 251;
                    break;
                case 81:
                    shift = 239;
                    break;
                case 82:
                    shift = 230;
                    break;
                case 83:
                    shift = 160;
                    break;
                case 84:
                    shift = 105;
                    break;
                case 85:
                    shift = 177;
                    break;
                case 86:
                    shift = 142;
                    break;
                case 87:
                    shift = 133;
                    break;
                case 88:
                    shift = 100;
                    break;
                case 89:
                    shift = 64;
                    break;
                case 90:
                    shift = 169;
                    break;
                case 91:
                    shift = 145;
                    break;
                case 92:
                    shift = 85;
                    break;
                case 93:
                    shift = 79;
                    break;
                case 94:
                    shift = 61;
                    break;
                case 95:
                    shift = 211;
                    break;
                case 96:
                    shift = 157;
                    break;
                case 97:
                    shift = 21;
                    break;
                case 98:
                    shift = 186;
                    break;
                case 99:
                    shift = 218;
                    break;
                case 100:
                    shift = 7;
                    break;
                case 101:
                    shift = 81;
                    break;
                case 102:
                    shift = 37;
                    break;
                case 103:
                    shift = 50;
                    break;
                case 104:
                    shift = 38;
                    break;
                case 105:
                    shift = 42;
                    break;
                case 106:
                    shift = 127;
                    break;
                case 107:
                    shift = 112;
                    break;
                case 108:
                    shift = 118;
                    break;
                case 109:
                    shift = 182;
                    break;
                case 110:
                    shift = 215;
                    break;
                case 111:
                    shift = 54;
                    break;
                case 112:
                    shift = 141;
                    break;
                case 113:
                    shift = 174;
                    break;
                case 114:
                    shift = 176;
                    break;
                case 115:
                    shift = 175;
                    break;
                case 116:
                    shift = 0;
                    break;
                case 117:
                    shift = 17;
                    break;
                case 118:
                    shift = 124;
                    break;
                case 119:
                    shift = 150;
                    break;
                case 120:
                    shift = 104;
                    break;
                case 121:
                    shift = 190;
                    break;
                case 122:
                    shift = 216;
                    break;
                case 123:
                    shift = 27;
                    break;
                case 124:
                    shift = 189;
                    break;
                case 125:
                    shift = 155;
                    break;
                case 126:
                    shift = 148;
                    break;
                case 127:
                    shift = 147;
                    break;
                case 128:
                    shift = 92;
                    break;
                case 129:
                    shift = 130;
                    break;
                case 130:
                    shift = 229;
                    break;
                case 131:
                    shift = 33;
                    break;
                case 132:
                    shift = 221;
                    break;
                case 133:
                    shift = 48;
                    break;
                case 134:
                    shift = 233;
                    break;
                case 135:
                    shift = 5;
                    break;
                case 136:
                    shift = 52;
                    break;
                case 137:
                    shift = 83;
                    break;
                case 138:
                    shift = 3;
                    break;
                case 139:
                    shift = 183;
                    break;
                case 140:
                    shift = 243;
                    break;
                case 141:
                    shift = 58;
                    break;
                case 142:
                    shift = 236;
                    break;
                case 143:
                    shift = 46;
                    break;
                case 144:
                    shift = 228;
                    break;
                case 145:
                    shift = 55;
                    break;
                case 146:
                    shift = 136;
                    break;
                case 147:
                    shift = 30;
                    break;
                case 148:
                    shift = 158;
                    break;
                case 149:
                    shift = 120;
                    break;
                case 150:
                    shift = 214;
                    break;
                case 151:
                    shift = 110;
                    break;
                case 152:
                    shift = 88;
                    break;
                case 153:
                    shift = 103;
                    break;
                case 154:
                    shift = 192;
                    break;
                case 155:
                    shift = 70;
                    break;
                case 156:
                    shift = 149;
                    break;
                case 157:
                    shift = 89;
                    break;
                case 158:
                    shift = 69;
                    break;
                case 159:
                    shift = 206;
                    break;
                case 160:
                    shift = 171;
                    break;
                case 161:
                    shift = 106;
                    break;
                case 162:
                    shift = 51;
                    break;
                case 163:
                    shift = 76;
                    break;
                case 164:
                    shift = 156;
                    break;
                case 165:
                    shift = 65;
                    break;
                case 166:
                    shift = 146;
                    break;
                case 167:
                    shift = 138;
                    break;
                case 168:
                    shift = 34;
                    break;
                case 169:
                    shift = 143;
                    break;
                case 170:
                    shift = 187;
                    break;
                case 171:
                    shift = 107;
                    break;
                case 172:
                    shift = 167;
                    break;
                case 173:
                    shift = 67;
                    break;
                case 174:
                    shift = 63;
                    break;
                case 175:
                    shift = 151;
                    break;
                case 176:
                    shift = 115;
                    break;
                case 177:
                    shift = 93;
                    break;
                case 178:
                    shift = 194;
                    break;
                case 179:
                    shift = 2;
                    break;
                case 180:
                    shift = 57;
                    break;
                case 181:
                    shift = 95;
                    break;
                case 182:
                    shift = 18;
                    break;
                case 183:
                    shift = 246;
                    break;
                case 184:
                    shift = 213;
                    break;
                case 185:
                    shift = 45;
                    break;
                case 186:
                    shift = 53;
                    break;
                case 187:
                    shift = 242;
                    break;
                case 188:
                    shift = 179;
                    break;
                case 189:
                    shift = 217;
                    break;
                case 190:
                    shift = 241;
                    break;
                case 191:
                    shift = 154;
                    break;
                case 192:
                    shift = 47;
                    break;
                case 193:
                    shift = 49;
                    break;
                case 194:
                    shift = 231;
                    break;
                case 195:
                    shift = 173;
                    break;
                case 196:
                    shift = 135;
                    break;
                case 197:
                    shift = 244;
                    break;
                case 198:
                    shift = 25;
                    break;
                case 199:
                    shift = 248;
                    break;
                case 200:
                    shift = 1;
                    break;
                case 201:
                    shift = 43;
                    break;
                case 202:
                    shift = 223;
                    break;
                case 203:
                    shift = 225;
                    break;
                case 204:
                    shift = 220;
                    break;
                case 205:
                    shift = 59;
                    break;
                case 206:
                    shift = 188;
                    break;
                case 207:
                    shift = 44;
                    break;
                case 208:
                    shift = 36;
                    break;
                case 209:
                    shift = 253;
                    break;
                case 210:
                    shift = 181;
                    break;
                case 211:
                    shift = 19;
                    break;
                case 212:
                    shift = 252;
                    break;
                case 213:
                    shift = 232;
                    break;
                case 214:
                    shift = 73;
                    break;
                case 215:
                    shift = 203;
                    break;
                case 216:
                    shift = 123;
                    break;
                case 217:
                    shift = 250;
                    break;
                case 218:
                    shift = 240;
                    break;
                case 219:
                    shift = 238;
                    break;
                case 220:
                    shift = 198;
                    break;
                case 221:
                    shift = 23;
                    break;
                case 222:
                    shift = 114;
                    break;
                case 223:
                    shift = 13;
                    break;
                case 224:
                    shift = 96;
                    break;
                case 225:
                    shift = 86;
                    break;
                case 226:
                    shift = 131;
                    break;
                case 227:
                    shift = 172;
                    break;
                case 228:
                    shift = 197;
                    break;
                case 229:
                    shift = 137;
                    break;
                case 230:
                    shift = 29;
                    break;
                case 231:
                    shift = 98;
                    break;
                case 232:
                    shift = 94;
                    break;
                case 233:
                    shift = 20;
                    break;
                case 234:
                    shift = 11;
                    break;
                case 235:
                    shift = 6;
                    break;
                case 236:
                    shift = 166;
                    break;
                case 237:
                    shift = 180;
                    break;
                case 238:
                    shift = 226;
                    break;
                case 239:
                    shift = 75;
                    break;
                case 240:
                    shift = 117;
                    break;
                case 241:
                    shift = 9;
                    break;
                case 242:
                    shift = 200;
                    break;
                case 243:
                    shift = 144;
                    break;
                case 244:
                    shift = 254;
                    break;
                case 245:
                    shift = 185;
                    break;
                case 246:
                    shift = 122;
                    break;
                case 247:
                    shift = 195;
                    break;
                case 248:
                    shift = 125;
                    break;
                case 249:
                    shift = 26;
                    break;
                case 250:
                    shift = 184;
                    break;
                case 251:
                    shift = 24;
                    break;
                case 252:
                    shift = 91;
                    break;
                case 253:
                    shift = 74;
                    break;
                case 254:
                    shift = 60;
                    break;
                default:
                    shift = 165;
                    break;
            }
            int base = shift;
            int mixed;
            // Two 8-bit keys come from mask ^ salt: its low byte and its second byte, each reduced
            // by base and wrapped into 0 to 255. For example, a low byte of 16 with base 40 gives
            // 16 - 40 + 256 = 232.
            int evenKey = ((mixed = mask ^ salt) & 0xff) - base;
            // base can be as large as 255, so the subtraction can go negative; adding 256 brings
            // it back into range.
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey. After each char is XORed,
            // its key is rotated right by 3 bits within a byte and mixed with the just-decoded
            // char, so each key depends on every earlier char of the same parity. For example, key
            // 1 rotates to 32 before the XOR with that char.
            for (int position = 0; position < chars.length; position++) {
                int parity = position % 2;
                int at = position;
                char ch = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (ch ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                } else {
                    chars[at] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interning and caching make later requests for this slot a single array read.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * Throws thrown as is. T is inferred as RuntimeException at each call site, so the compiler
     * accepts checked exceptions without a throws clause. The RuntimeException return type only
     * lets callers write throw sneakyThrow(t); the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
