/*
 * Runs, as the rJ entry point r(char, rp, int, short), a chain of modal dialogs and checks whose
 * steps are nearly all dispatched by reflection. Each step gets its argument array from h3.a and
 * its Method from h3.d, using a numeric id and a key derived from the caller's 48-bit key. It then
 * invokes the method and unwraps InvocationTargetException so the original exception surfaces. The
 * static helpers below do four things: build and size dialogs (rk to at least 800×540 scaled, Y to
 * at least 670 wide), ask a two-button confirmation through MessageDialogBuilder, fold the items
 * of an rp into one Boolean, and wrap single reflective calls. Texts come from a string table that
 * the static initializer fills and that a(int, int, int) decodes one entry at a time into a cache.
 * Whether r0.r() returns null or not selects among branches throughout, and checked exceptions
 * escape undeclared through sneakyThrow.
 */
package com.intellij.ide.r.J;

import com.intellij.ide.reflect.h3;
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

@Deprecated(since = "2024.3", forRemoval = true)
public class r5 implements rJ {
    // encoded string table and the cache of its decoded entries
    private static final String[] a;
    /**
     * b has the same length as a and starts with every slot null; a(int, int, int) fills a slot on
     * first use and returns the cached string afterwards, so each entry is decoded at most once.
     */
    private static final String[] b;

    // fills the encoded string table
    static {
        // table has room for exactly nine entries; count is the next free slot and grows by one
        // per decoded part, across both source strings.
        String[] table = new String[9];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // partLength is the length of the first part; every later length is read from the single
        // char that follows the previous part (position += partLength, then charAt), and
        // position++ at the loop top skips over that length char.
        char partLength = '\u0015';
        int position = -1;
        parts: while (true) {
            // Parts of the first source are decoded with seed 45; parts of the second source use
            // seed 104 (set further down).
            int seed = 45;
            position++;
            String part = source.substring(position, position + partLength);
            // nextMode -1 marks parts of the first source, which take the default branch of the
            // switch below; 0 marks parts of the second source.
            int nextMode = -1;
            while (true) {
                int mode = nextMode;
                char[] chars = part.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int partSeed = seed;
                int decoding;
                // decoding alternates between two steps: nonzero means test whether every char of
                // the part is done, zero means XOR the char at index. A part of one char is XORed
                // before the first test; a longer part is tested first.
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            String decoded = new String(buffer).intern();
                            // mode picks what happens once a whole part is decoded: store it, then
                            // either read the next length or move on to the next source.
                            switch (mode) {
                                case 0:
                                    // Second source: store the entry; when the source is
                                    // exhausted, publish the filled table as a, allocate the
                                    // nine-slot cache b and leave the outer loop.
                                    table[count++] = decoded;
                                    if ((position += partLength) < sourceLength) {
                                        partLength = source.charAt(position);
                                        break;
                                    }
                                    a = table;
                                    b = new String[9];
                                    break parts;
                                default:
                                    // First source: store the entry and continue with its next
                                    // part; when it is exhausted, fall through to switch to the
                                    // second source with a first part length of 19.
                                    table[count++] = decoded;
                                    if ((position += partLength) < sourceLength) {
                                        partLength = source.charAt(position);
                                        continue parts;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    partLength = '\u0013';
                                    // position restarts at -1 because the position++ below moves
                                    // it onto the first char of the new source.
                                    position = -1;
                                    break;
                            }
                            // The first part of the second source is set up here, outside the
                            // outer loop's top, so its seed and mode 0 take effect without
                            // re-running the seed 45 line.
                            seed = 104;
                            position++;
                            part = source.substring(position, position + partLength);
                            nextMode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorSeed = partSeed;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char ch = target[slot];
                        int mask;
                        // The mask cycles with period seven by position in the part, so for
                        // example chars 2 and 9 share the mask of case 2; it is combined with the
                        // part's seed before the XOR.
                        switch (index % 7) {
                            case 0:
                                mask = 65;
                                break;
                            case 1:
                                mask = 71;
                                break;
                            case 2:
                                mask = 89;
                                break;
                            case 3:
                                mask = 15;
                                break;
                            case 4:
                                mask = 2;
                                break;
                            case 5:
                                mask = 117;
                                break;
                            default:
                                mask = 91;
                                break;
                        }
                        target[slot] = (char) (ch ^ (xorSeed ^ mask));
                        index++;
                        // A nonzero seed leaves after a single char, so each pass XORs one char
                        // and then returns to the end-of-part test.
                        if (partSeed != 0) {
                            decoding = 1;
                            break;
                        }
                        xorSeed = partSeed;
                        target = buffer;
                        slot = partSeed;
                    }
                }
            }
        }
    }

    /**
     * Entry point of rJ. It checks a state object, optionally shows a choice dialog and applies
     * its result to the items of choices, optionally shows a page built from a selected item, and
     * ends with a finish call on the rk dialog on most paths.
     */
    @Override
    public void r(char keyHigh, rp choices, int keyMid, short keyLow) {
        try {
            // the three key parts form one 48-bit key; every call below is dispatched through h3 with a key derived from it
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            // key puts keyHigh in bits 48–63, keyMid in bits 16–47 and keyLow in bits 0–15. For
            // example keyHigh 1, keyMid 2, keyLow 3 give 0x0001000000020003, and the <<48>>>48
            // masking keeps a negative keyLow such as -1 at 0xFFFF instead of sign-extending it.
            // Each sub-key below XORs this key with its own constant.
            long stateKey = key ^ 0x6cf5197144ffL;
            long dialogKey = key ^ 0x2e3c8fc2615aL;
            long checkKey = key ^ 0x4c8a2b4d6432L;
            long finishKey = key ^ 0x6c0a9a91c25dL;
            long choiceKey = key ^ 0x730cdaa1178cL;
            // Splitting a sub-key reverses the composition above: the top 16 bits go to the char
            // part, bits 16–47 to the int part and the low 16 bits to the short part, so the
            // callee can rebuild the same 48-bit value.
            int choiceHigh = (int) (choiceKey >>> 48);
            int choiceMid = (int) (choiceKey << 16 >>> 32);
            int choiceLow = (int) (choiceKey << 48 >>> 48);
            long showKey = key ^ 0x5b6ef773bcf8L;
            long conditionKey = key ^ 0x74c60fa19662L;
            long resultKey = key ^ 0x1f712e8b743L;
            long itemsKey = key ^ 0x5d7676808acdL;
            int itemsHigh = (int) (itemsKey >>> 48);
            int itemsMid = (int) (itemsKey << 16 >>> 32);
            int itemsLow = (int) (itemsKey << 48 >>> 48);
            long itemCheckKey = key ^ 0x5112f000fafbL;
            long pageKey = key ^ 0x376aebfcd5ffL;
            // Only whether flags is null is ever tested below; a non-null value sends several
            // decisions down different branches than a null one.
            com.intellij.ide.r.Y[] flags = r0.r();
            // Pattern used by every reflective call here: h3.a builds the argument array, h3.d
            // resolves the Method for an id under key, invoke with a null target means a static
            // method, and the cause of an InvocationTargetException is rethrown as is.
            Object[] stateArgs = h3.a(stateKey);
            Method stateMethod = h3.d(-7962401240719959725L, key);
            com.intellij.ide.r.Y state;
            try {
                state = (com.intellij.ide.r.Y) stateMethod.invoke(null, stateArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            // The rk dialog obtained here is kept for the whole method: the finish calls run on it
            // and the mapping lambda below calls into it.
            Object[] dialogArgs = h3.a(dialogKey, choices);
            Method dialogMethod = h3.d(-7820897188699355730L, key);
            rk dialog;
            try {
                dialog = (rk) dialogMethod.invoke(null, dialogArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            boolean shouldShow;
            // Decides shouldShow. The first value comes from a check on state. If flags is null
            // and the check is false, a no-argument static call gives the final value instead. If
            // flags is null and the check is true, the rk dialog gets its finish call and the
            // method returns. If flags is non-null, the check result is used directly.
            decided: {
                IllegalStateException failure;
                fallback: {
                    IllegalStateException pending;
                    failed: {
                        try {
                            Object[] checkArgs = h3.a(checkKey);
                            Method checkMethod = h3.d(-7994368518791532050L, key);
                            try {
                                shouldShow = (Boolean) checkMethod.invoke(state, checkArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                            if (flags != null) {
                                break decided;
                            }
                            if (!shouldShow) {
                                break fallback;
                            }
                        } catch (IllegalStateException caught) {
                            try {
                                // a(IllegalStateException) returns its argument unchanged, so this
                                // throw hands the same exception to the catch, which stores it and
                                // rethrows it after the failed block.
                                throw a(caught);
                            } catch (IllegalStateException rethrown) {
                                pending = rethrown;
                                break failed;
                            }
                        }
                        // Reached only when the check was true: the dialog is finished here, and
                        // the method returns immediately unless flags is non-null, in which case
                        // the fallback call below still runs.
                        try {
                            try {
                                Object[] finishArgs = h3.a(finishKey);
                                Method finishMethod = h3.d(-7822353333840644551L, key);
                                try {
                                    finishMethod.invoke(dialog, finishArgs);
                                } catch (InvocationTargetException invocationError) {
                                    throw invocationError.getTargetException();
                                }
                                if (flags != null) {
                                    break fallback;
                                }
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
                // Fallback source for shouldShow; its result replaces whatever the check produced
                // before.
                try {
                    Object[] noArgs = h3.d();
                    Method fallbackMethod = h3.d(-7980202086176413326L, key);
                    try {
                        shouldShow = (Boolean) fallbackMethod.invoke(null, noArgs);
                        break decided;
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object itemSource;
            resolved: {
                // With shouldShow true, a choice dialog is shown and its outcome applied; with
                // false, control goes straight to the item lookup after this if.
                if (shouldShow) {
                    // The choice dialog receives choiceKey split into its three parts, in the same
                    // char, int, short order the other key-taking methods use.
                    Object[] choiceArgs = h3.a((char) choiceHigh, choices, choiceMid, (short) choiceLow);
                    Method choiceMethod = h3.d(-7822442428634980317L, key);
                    Y choiceDialog;
                    try {
                        choiceDialog = (Y) choiceMethod.invoke(null, choiceArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    Y resultDialog;
                    Object[] resultArgs;
                    resultReady: {
                        needsResult: {
                            IllegalStateException failure;
                            finished: {
                                int decision;
                                decisionMade: {
                                    IllegalStateException pending;
                                    IllegalStateException rethrownFailure;
                                    failed: {
                                        try {
                                            Object[] showArgs = h3.a(showKey);
                                            Method showMethod = h3.d(-7822194315292724205L, key);
                                            try {
                                                showMethod.invoke(choiceDialog, showArgs);
                                            } catch (InvocationTargetException invocationError) {
                                                throw invocationError.getTargetException();
                                            }
                                            // decision is 1 when the condition on choices holds.
                                            // If flags is null and decision is 1, the method
                                            // returns without reading any result; a non-null flags
                                            // skips straight to the exit-code test with decision
                                            // still 0 or 1.
                                            Object[] conditionArgs = h3.a(choices, conditionKey);
                                            Method conditionMethod = h3.d(-7822299086471154848L, key);
                                            try {
                                                decision = ((Boolean) conditionMethod.invoke(null, conditionArgs)).booleanValue() ? 1
                                                        : 0;
                                            } catch (InvocationTargetException invocationError) {
                                                throw invocationError.getTargetException();
                                            }
                                            if (flags != null) {
                                                break decisionMade;
                                            }
                                            if (decision != 0) {
                                                break finished;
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
                                                // Result setup: resultDialog is the choice dialog
                                                // and resultArgs starts as flags. With keyMid at or
                                                // below zero the result call runs at once with these
                                                // arguments. With flags non-null it goes to
                                                // needsResult, where resultArgs is rebuilt from
                                                // resultKey.
                                                resultDialog = choiceDialog;
                                                resultArgs = flags;
                                                if (keyMid <= 0) {
                                                    break resultReady;
                                                }
                                                if (resultArgs != null) {
                                                    break needsResult;
                                                }
                                            } catch (IllegalStateException caught) {
                                                pending = caught;
                                                break failed;
                                            }
                                            // The choice dialog's exit code becomes the decision.
                                            // Code 3 reaches the return in the finished block and
                                            // ends the method. Any other code, for example 0,
                                            // leads on to the result call.
                                            decision = resultDialog.getExitCode();
                                            break decisionMade;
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
                                    if (decision != 3) {
                                        resultDialog = choiceDialog;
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
                        // Only the needsResult path rebuilds resultArgs from resultKey; the
                        // resultReady path keeps the value set above.
                        resultArgs = h3.a(resultKey);
                    }
                    Method resultMethod = h3.d(-7822647095538027651L, key);
                    rj result;
                    try {
                        result = (rj) resultMethod.invoke(resultDialog, resultArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    // Routes the result. keyMid below zero skips both applying and finishing. A
                    // non-null flags or a positive keyLow skips both as well. A null result skips
                    // applying but still finishes. Otherwise the result is applied to every item,
                    // and then the dialog is finished.
                    skipped: {
                        finishing: {
                            applied: {
                                IllegalStateException failure;
                                try {
                                    itemSource = flags;
                                    if (keyMid < 0) {
                                        break skipped;
                                    }
                                    if (itemSource != null || keyLow > 0) {
                                        break finishing;
                                    }
                                    if (result == null) {
                                        break applied;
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
                                    // Applying the result: items come from choices, are wrapped by
                                    // a static call, each item is mapped to an rf through the rk
                                    // dialog, and each rf is then handed the result.
                                    Object[] itemsArgs = h3.a((char) itemsHigh, itemsMid, (short) itemsLow);
                                    Method itemsMethod = h3.d(-7861426705193490899L, key);
                                    Object items;
                                    try {
                                        items = itemsMethod.invoke(choices, itemsArgs);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                    Object[] wrapArgs = h3.a(items);
                                    Method wrapMethod = h3.d(-7917460392224843476L, key);
                                    Object wrapped;
                                    try {
                                        wrapped = wrapMethod.invoke(null, wrapArgs);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                    Object[] mapArgs = h3.a((Function<com.intellij.ide.r.o, rf>) item -> {
                                        try {
                                            // Lambdas use their own fixed keys rather than the
                                            // caller's, so their dispatch does not depend on the
                                            // arguments of r.
                                            long lambdaKey = 87046657039209L;
                                            Object[] lambdaArgs = h3.a(lambdaKey ^ 0x20ce9012e381L, item);
                                            Method lambdaMethod = h3.d(6385207025413368111L, lambdaKey);
                                            try {
                                                return (rf) lambdaMethod.invoke(dialog, lambdaArgs);
                                            } catch (InvocationTargetException lambdaError) {
                                                throw lambdaError.getTargetException();
                                            }
                                        } catch (Throwable thrown) {
                                            throw sneakyThrow(thrown);
                                        }
                                    });
                                    Method mapMethod = h3.d(-7917756458319003663L, key);
                                    Object mapped;
                                    try {
                                        mapped = mapMethod.invoke(wrapped, mapArgs);
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                    Object[] eachArgs = h3.a((Consumer<rf>) section -> {
                                        try {
                                            long lambdaKey = 84078846051409L;
                                            Object[] lambdaArgs = h3.a(result, lambdaKey ^ 0x76928748b41eL);
                                            Method lambdaMethod = h3.d(-8672767539116498081L, lambdaKey);
                                            try {
                                                lambdaMethod.invoke(section, lambdaArgs);
                                                return;
                                            } catch (InvocationTargetException lambdaError) {
                                                throw lambdaError.getTargetException();
                                            }
                                        } catch (Throwable thrown) {
                                            throw sneakyThrow(thrown);
                                        }
                                    });
                                    Method eachMethod = h3.d(-7917867615108540402L, key);
                                    try {
                                        eachMethod.invoke(mapped, eachArgs);
                                        break applied;
                                    } catch (InvocationTargetException invocationError) {
                                        throw invocationError.getTargetException();
                                    }
                                } catch (IllegalStateException caught) {
                                    failure = caught;
                                }
                                throw a(failure);
                            }
                            // Finish call for the paths that reached applied, whether or not
                            // anything was applied.
                            Object[] finishArgs = h3.a(finishKey);
                            Method finishMethod = h3.d(-7822353333840644551L, key);
                            try {
                                finishMethod.invoke(dialog, finishArgs);
                            } catch (InvocationTargetException invocationError) {
                                throw invocationError.getTargetException();
                            }
                        }
                        // itemSource takes flags, so after a finished result the method returns
                        // when flags is null and looks up an item when it is not.
                        itemSource = flags;
                    }
                    if (keyHigh < '\0') {
                        break resolved;
                    }
                    if (itemSource == null) {
                        return;
                    }
                }
                // Reached when shouldShow was false, or after the choice dialog with flags
                // non-null: the selected item is fetched from choices with the split itemsKey.
                Object[] itemsArgs = h3.a((char) itemsHigh, itemsMid, (short) itemsLow);
                Method itemsMethod = h3.d(-7861426705193490899L, key);
                try {
                    itemSource = itemsMethod.invoke(choices, itemsArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
            }
            // The cast throws ClassCastException if the lookup returned something other than an o.
            com.intellij.ide.r.o selectedItem = (com.intellij.ide.r.o) itemSource;
            pageShown: {
                boolean showPage;
                // Decides showPage. The first value comes from the condition on choices. If flags
                // is non-null, that value is kept. If flags is null and the condition holds, the
                // page is skipped. If flags is null and the condition fails, a check on the
                // selected item decides.
                decided: {
                    IllegalStateException failure;
                    try {
                        Object[] conditionArgs = h3.a(choices, conditionKey);
                        Method conditionMethod = h3.d(-7822299086471154848L, key);
                        try {
                            showPage = (Boolean) conditionMethod.invoke(null, conditionArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        if (flags != null) {
                            break decided;
                        }
                        if (showPage) {
                            break pageShown;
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
                        Object[] itemCheckArgs = h3.a(selectedItem, itemCheckKey);
                        Method itemCheckMethod = h3.d(-7828799266578708028L, key);
                        Boolean itemCheck;
                        try {
                            itemCheck = (Boolean) itemCheckMethod.invoke(null, itemCheckArgs);
                        } catch (InvocationTargetException invocationError) {
                            throw invocationError.getTargetException();
                        }
                        showPage = itemCheck;
                        break decided;
                    } catch (IllegalStateException caught) {
                        failure = caught;
                    }
                    throw a(failure);
                }
                if (showPage) {
                    // The page text is obtained from choices for the selected item and shown in a
                    // w built with pageKey.
                    Object[] textArgs = h3.a(selectedItem);
                    Method textMethod = h3.d(-7858037614582928607L, key);
                    String text;
                    try {
                        text = (String) textMethod.invoke(choices, textArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                    new w(pageKey, text).show();
                }
            }
            // Final finish call on the rk dialog, reached whether or not a page was shown.
            Object[] finishArgs = h3.a(finishKey);
            Method finishMethod = h3.d(-7822353333840644551L, key);
            try {
                finishMethod.invoke(dialog, finishArgs);
                return;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Folds the items of choices into one boolean by passing them through a wrapper and three
     * mapping steps: item to b through choices, b to g through the session, and g to Boolean
     * through a check. The same dispatch id 323149446172289427L is used for every mapping step, so
     * the same method is applied at each stage.
     */
    private static boolean r(rp choices, long key) {
        try {
            long itemsKey = key ^ 0x29b079211cafL;
            // itemsKey is split into its char, int and short parts, the same way r(char, rp, int,
            // short) splits its sub-keys.
            Object[] itemsArgs = h3.a((char) (int) (itemsKey >>> 48), (int) (itemsKey << 16 >>> 32),
                    (short) (int) (itemsKey << 48 >>> 48));
            Method itemsMethod = h3.d(325647677017403471L, key);
            Object items;
            try {
                items = itemsMethod.invoke(choices, itemsArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] wrapArgs = h3.a(items);
            Method wrapMethod = h3.d(323682474114092878L, key);
            Object wrapped;
            try {
                wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] sessionArgs = h3.a((Function<com.intellij.ide.r.o, com.intellij.ide.r.b>) item -> {
                try {
                    long lambdaKey = 33563560191642L;
                    long partsKey = lambdaKey ^ 0x2581abd6a31L;
                    Object[] lambdaArgs = h3.a(item, (char) (int) (partsKey >>> 48), (int) (partsKey << 16 >>> 32),
                            (short) (int) (partsKey << 48 >>> 48));
                    Method lambdaMethod = h3.d(2665853624953939450L, lambdaKey);
                    try {
                        return (com.intellij.ide.r.b) lambdaMethod.invoke(choices, lambdaArgs);
                    } catch (InvocationTargetException lambdaError) {
                        throw lambdaError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method sessionMapMethod = h3.d(323149446172289427L, key);
            Object sessions;
            try {
                sessions = sessionMapMethod.invoke(wrapped, sessionArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] resultArgs = h3.a((Function<com.intellij.ide.r.b, com.intellij.jbaccount.L.g>) session -> {
                try {
                    long lambdaKey = 136322090828261L;
                    Object[] lambdaArgs = h3.a(lambdaKey ^ 0x3554e3c74882L);
                    Method lambdaMethod = h3.d(-9202339545716249544L, lambdaKey);
                    try {
                        return (com.intellij.jbaccount.L.g) lambdaMethod.invoke(session, lambdaArgs);
                    } catch (InvocationTargetException lambdaError) {
                        throw lambdaError.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method resultMapMethod = h3.d(323149446172289427L, key);
            Object results;
            try {
                results = resultMapMethod.invoke(sessions, resultArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] flagArgs = h3.a((Function<com.intellij.jbaccount.L.g, Boolean>) result -> {
                try {
                    long lambdaKey = 70760097892802L;
                    long flagKey = lambdaKey ^ 0x121b23f7d3f4L;
                    // flags is read on every evaluation of this lambda, not once per call of the
                    // enclosing method.
                    com.intellij.ide.r.Y[] flags = r0.r();
                    boolean value;
                    try {
                        Object[] lambdaArgs = h3.a(flagKey);
                        Method lambdaMethod = h3.d(-4002893651009895046L, lambdaKey);
                        try {
                            value = (Boolean) lambdaMethod.invoke(result, lambdaArgs);
                        } catch (InvocationTargetException lambdaError) {
                            throw lambdaError.getTargetException();
                        }
                        // With flags null the check result is negated; with flags non-null it is
                        // passed through unchanged.
                        if (flags == null) {
                            value = !value;
                        }
                    } catch (IllegalStateException caught) {
                        throw a(caught);
                    }
                    return value;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method flagMapMethod = h3.d(323149446172289427L, key);
            Object flagValues;
            try {
                flagValues = flagMapMethod.invoke(results, flagArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            // The last step receives Boolean false as its only argument. Its Boolean result is
            // unboxed on return, so a null outcome would raise NullPointerException.
            Object[] defaultArgs = h3.a(Boolean.valueOf(false));
            Method defaultMethod = h3.d(305406726704134583L, key);
            Object outcome;
            try {
                outcome = defaultMethod.invoke(flagValues, defaultArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            return (Boolean) outcome;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a Y dialog for choices, lets pack compute its natural size, then widens it to at
     * least 670 pixels while keeping the packed height; for example a packed width of 500 becomes
     * 670, while 800 stays 800. The dialog is made modal and non-resizable.
     */
    private static Y r_3(char keyHigh, rp choices, int keyMid, short keyLow) {
        Y dialog = new Y(choices, ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x65404e8ad2e4L);
        dialog.pack();
        Dimension size = dialog.getSize();
        dialog.setSize(Math.max(size.width, 670), size.height);
        dialog.setModal(true);
        dialog.setResizable(false);
        return dialog;
    }

    /**
     * Builds the modal rk dialog for choices, titled with a string-table entry, and sizes it to at
     * least 800×540 scaled pixels. With key at or below zero it returns right after computing the
     * size, without applying it.
     */
    @NotNull
    private static rk r(long key, rp choices) {
        try {
            // dialogKey is split into three parts to match rk's char, int, short constructor.
            long dialogKey = key ^ 0x6401ebaf7482L;
            int dialogHigh = (int) (dialogKey >>> 48);
            int dialogMid = (int) (dialogKey << 16 >>> 32);
            int dialogLow = (int) (dialogKey << 48 >>> 48);
            long titleKey = key ^ 0x67bcdfec4a09L;
            rk dialog = new rk((char) dialogHigh, choices, dialogMid, (short) dialogLow);
            dialog.setModal(true);
            com.intellij.ide.r.Y[] flags = r0.r();
            // The title comes from one string-table entry passed with titleKey and an empty
            // format-argument array.
            Object[] titleArgs = h3.a(titleKey, a(-358083240 - -(char) -19202, 358083240 - (char) -18990, (int) key), new Object[0]);
            Method titleMethod = h3.d(-1127586765048582493L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            dialog.setTitle(title);
            dialog.pack();
            Dimension preferredSize = dialog.getPreferredSize();
            rk sized;
            int width;
            resized: {
                IllegalStateException failure;
                try {
                    // JBUI.scale multiplies by the UI scale factor, so at a factor of 2 the
                    // minimum becomes 1600×1080 real pixels; the preferred size only grows here,
                    // never shrinks.
                    preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
                    preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
                    sized = dialog;
                    if (key <= 0L) {
                        return sized;
                    }
                    width = preferredSize.width;
                    // With flags non-null, the size is not applied; the width is instead passed to
                    // a static call below and the dialog is returned.
                    if (flags != null) {
                        break resized;
                    }
                    sized.setSize(width, preferredSize.height);
                    // JBDimension scales its values like JBUI.scale, so the window minimum matches
                    // the scaled size set just above.
                    dialog.getWindow().setMinimumSize(new JBDimension(800, 540));
                    sized = dialog;
                    if (sized != null) {
                        return sized;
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
                    break resized;
                } catch (IllegalStateException caught) {
                    failure = caught;
                }
                throw a(failure);
            }
            Object[] widthArgs = h3.a(width);
            Method widthMethod = h3.d(-996178332652977774L, key);
            try {
                widthMethod.invoke(null, widthArgs);
                return sized;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns a text for choices obtained by one static call keyed from the three key parts.
     */
    @Nls
    @NotNull
    static String r(rp choices, char keyHigh, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long textKey = key ^ 0x71bff73927e4L;
            try {
                Object[] textArgs = h3.a(textKey, choices);
                Method textMethod = h3.d(634167518427165286L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getTargetException();
                }
                // When keyLow is positive and the text is null, a static call is made with the
                // argument 1; in every case the text is returned as obtained.
                if (keyLow > 0 && text == null) {
                    Object[] reportArgs = h3.a(1);
                    Method reportMethod = h3.d(691819231373343271L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getTargetException();
                    }
                }
                return text;
            } catch (IllegalStateException caught) {
                throw a(caught);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Asks a two-button question over component. The message, title and both button labels come
     * from string-table entries, and the title is formatted with the full product name. Returns
     * true only when the dialog reports the confirm label.
     */
    private static boolean r(Component component, long key) {
        try {
            long messageKey = key ^ 0x115ede55efabL;
            String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            Object[] messageArgs = h3.a(messageKey, a(-351136530 + -(char) -23303, 351136530 + (char) -4677, (int) key), new Object[0]);
            Method messageMethod = h3.d(6194832325665180417L, key);
            String message;
            try {
                message = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            // Only the title request carries the product name as a format argument; the other
            // three pass an empty array.
            Object[] titleArgs = h3.a(messageKey, a(-351136530 + -(char) -23304, 351136530 + (char) -15685, (int) key),
                    new Object[]{fullProductName});
            Method titleMethod = h3.d(6194832325665180417L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] confirmArgs = h3.a(messageKey, a(-351136530 + -(char) -23305, 351136530 + (char) -17768, (int) key), new Object[0]);
            Method confirmMethod = h3.d(6194832325665180417L, key);
            String confirmText;
            try {
                confirmText = (String) confirmMethod.invoke(null, confirmArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            Object[] otherArgs = h3.a(messageKey, a(-351136530 + -(char) -23298, -351136530 + -(char) -20044, (int) key), new Object[0]);
            Method otherMethod = h3.d(6194832325665180417L, key);
            String otherText;
            try {
                otherText = (String) otherMethod.invoke(null, otherArgs);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
            // Buttons are listed with otherText first and confirmText second; the call passes null
            // as the project and component as the parent. Calling equals on confirmText makes a
            // null result count as false.
            return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{otherText, confirmText})
                    .show(null, component));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the g produced by one static call on choices with a key derived from the argument.
     */
    static com.intellij.ide.r.r.g r_4(long key, rp choices) {
        try {
            Object[] args = h3.a(choices, key ^ 0x7730de943a5L);
            Method method = h3.d(-338042874285577344L, key);
            try {
                return (com.intellij.ide.r.r.g) method.invoke(null, args);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs one static call with a derived key and choices; its result, if any, is ignored.
     */
    static void g(rp choices, long key) {
        try {
            Object[] args = h3.a(key ^ 0x7918f6be100bL, choices);
            Method method = h3.d(4261846096897281273L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the 48-bit key from its three parts, as r(char, rp, int, short) does, then runs one
     * static call with a derived key and choices.
     */
    static void J(char keyHigh, int keyMid, rp choices, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object[] args = h3.a(key ^ 0x543668c85463L, choices);
            Method method = h3.d(-1333967902365548175L, key);
            try {
                method.invoke(null, args);
                return;
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // throws an IllegalStateException whose message is built from the string table
    private static void r(int index) {
        // The method uses a fixed key of its own, so the table entries it reads do not depend on
        // any caller.
        long key = 109122921499881L;
        com.intellij.ide.r.Y[] flags = r0.r();
        String format;
        Object[] formatArgs;
        built: {
            IllegalStateException failure;
            second: {
                IllegalStateException pending;
                failed: {
                    try {
                        // format and its first argument come from the string table. The second
                        // argument depends on index: 1 selects one entry, and any other value
                        // selects another.
                        format = a(687462150 - (char) -24671, -687462150 - -(char) -21103, (int) key);
                        formatArgs = new Object[2];
                        formatArgs[0] = a(687462150 - (char) -24672, -687462150 - -(char) -21563, (int) key);
                        // With flags non-null, formatting starts after the first argument only,
                        // leaving the second null, which String.format renders as "null".
                        if (flags != null) {
                            break built;
                        }
                        switch (index) {
                            case 1:
                                break second;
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
                            formatArgs[1] = a(687462150 - (char) -24673, 687462150 - (char) -17843, (int) key);
                            if (flags != null) {
                                break second;
                            }
                            break built;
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
                formatArgs[1] = a(687462150 - (char) -24674, 687462150 - (char) -12809, (int) key);
                break built;
            } catch (IllegalStateException caught) {
                failure = caught;
            }
            throw a(failure);
        }
        // The method never returns normally: it formats the message and throws it as an
        // IllegalStateException.
        String message = String.format(format, formatArgs);
        throw new IllegalStateException(message);
    }

    /**
     * Returns its argument unchanged; throw sites use it as throw a(e), so the exception and its
     * stack trace stay the same.
     */
    private static IllegalStateException a(IllegalStateException exception) {
        return exception;
    }

    // decodes one entry of the string table and caches it
    private static String a(int id, int keyBits, int salt) {
        // slot is the 16-bit XOR of id, salt and 0x3b89. Callers must choose arguments that land
        // in 0–8, the size of both tables, or the lookup throws ArrayIndexOutOfBoundsException.
        int slot = (id ^ salt ^ 0x3b89) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int seed;
            // The seed is looked up from the low byte of the first encoded char in a fixed
            // 256-case table; cases 0 to 254 are listed and default covers 255.
            switch (chars[0] & 0xff) {
                case 0: seed = 148; break;
                case 1: seed = 251; break;
                case 2: seed = 36; break;
                case 3: seed = 219; break;
                case 4: seed = 133; break;
                case 5: seed = 0; break;
                case 6: seed = 139; break;
                case 7: seed = 93; break;
                case 8: seed = 98; break;
                case 9: seed = 225; break;
                case 10: seed = 155; break;
                case 11: seed = 180; break;
                case 12: seed = 112; break;
                case 13: seed = 231; break;
                case 14: seed = 40; break;
                case 15: seed = 241; break;
                case 16: seed = 211; break;
                case 17: seed = 141; break;
                case 18: seed = 246; break;
                case 19: seed = 205; break;
                case 20: seed = 84; break;
                case 21: seed = 131; break;
                case 22: seed = 135; break;
                case 23: seed = 245; break;
                case 24: seed = 172; break;
                case 25: seed = 157; break;
                case 26: seed = 13; break;
                case 27: seed = 96; break;
                case 28: seed = 95; break;
                case 29: seed = 47; break;
                case 30: seed = 228; break;
                case 31: seed = 57; break;
                case 32: seed = 136; break;
                case 33: seed = 1; break;
                case 34: seed = 79; break;
                case 35: seed = 244; break;
                case 36: seed = 89; break;
                case 37: seed = 111; break;
                case 38: seed = 21; break;
                case 39: seed = 48; break;
                case 40: seed = 249; break;
                case 41: seed = 176; break;
                case 42: seed = 22; break;
                case 43: seed = 184; break;
                case 44: seed = 35; break;
                case 45: seed = 105; break;
                case 46: seed = 92; break;
                case 47: seed = 31; break;
                case 48: seed = 206; break;
                case 49: seed = 125; break;
                case 50: seed = 38; break;
                case 51: seed = 129; break;
                case 52: seed = 217; break;
                case 53: seed = 170; break;
                case 54: seed = 161; break;
                case 55: seed = 191; break;
                case 56: seed = 199; break;
                case 57: seed = 120; break;
                case 58: seed = 204; break;
                case 59: seed = 45; break;
                case 60: seed = 114; break;
                case 61: seed = 87; break;
                case 62: seed = 207; break;
                case 63: seed = 6; break;
                case 64: seed = 202; break;
                case 65: seed = 90; break;
                case 66: seed = 54; break;
                case 67: seed = 49; break;
                case 68: seed = 208; break;
                case 69: seed = 156; break;
                case 70: seed = 215; break;
                case 71: seed = 171; break;
                case 72: seed = 50; break;
                case 73: seed = 106; break;
                case 74: seed = 195; break;
                case 75: seed = 130; break;
                case 76: seed = 238; break;
                case 77: seed = 188; break;
                case 78: seed = 178; break;
                case 79: seed = 80; break;
                case 80: seed = 214; break;
                case 81: seed = 154; break;
                case 82: seed = 223; break;
                case 83: seed = 104; break;
                case 84: seed = 149; break;
                case 85: seed = 14; break;
                case 86: seed = 210; break;
                case 87: seed = 216; break;
                case 88: seed = 5; break;
                case 89: seed = 3; break;
                case 90: seed = 27; break;
                case 91: seed = 163; break;
                case 92: seed = 127; break;
                case 93: seed = 25; break;
                case 94: seed = 187; break;
                case 95: seed = 182; break;
                case 96: seed = 81; break;
                case 97: seed = 44; break;
                case 98: seed = 20; break;
                case 99: seed = 235; break;
                case 100: seed = 137; break;
                case 101: seed = 28; break;
                case 102: seed = 11; break;
                case 103: seed = 146; break;
                case 104: seed = 175; break;
                case 105: seed = 97; break;
                case 106: seed = 169; break;
                case 107: seed = 193; break;
                case 108: seed = 138; break;
                case 109: seed = 222; break;
                case 110: seed = 190; break;
                case 111: seed = 132; break;
                case 112: seed = 85; break;
                case 113: seed = 240; break;
                case 114: seed = 26; break;
                case 115: seed = 250; break;
                case 116: seed = 43; break;
                case 117: seed = 76; break;
                case 118: seed = 110; break;
                case 119: seed = 166; break;
                case 120: seed = 189; break;
                case 121: seed = 239; break;
                case 122: seed = 194; break;
                case 123: seed = 66; break;
                case 124: seed = 53; break;
                case 125: seed = 82; break;
                case 126: seed = 162; break;
                case 127: seed = 158; break;
                case 128: seed = 34; break;
                case 129: seed = 153; break;
                case 130: seed = 2; break;
                case 131: seed = 70; break;
                case 132: seed = 72; break;
                case 133: seed = 115; break;
                case 134: seed = 134; break;
                case 135: seed = 234; break;
                case 136: seed = 61; break;
                case 137: seed = 147; break;
                case 138: seed = 186; break;
                case 139: seed = 56; break;
                case 140: seed = 41; break;
                case 141: seed = 30; break;
                case 142: seed = 51; break;
                case 143: seed = 23; break;
                case 144: seed = 78; break;
                case 145: seed = 100; break;
                case 146: seed = 7; break;
                case 147: seed = 102; break;
                case 148: seed = 243; break;
                case 149: seed = 142; break;
                case 150: seed = 58; break;
                case 151: seed = 229; break;
                case 152: seed = 10; break;
                case 153: seed = 227; break;
                case 154: seed = 160; break;
                case 155: seed = 103; break;
                case 156: seed = 71; break;
                case 157: seed = 221; break;
                case 158: seed = 60; break;
                case 159: seed = 74; break;
                case 160: seed = 99; break;
                case 161: seed = 198; break;
                case 162: seed = 144; break;
                case 163: seed = 32; break;
                case 164: seed = 73; break;
                case 165: seed = 94; break;
                case 166: seed = 75; break;
                case 167: seed = 174; break;
                case 168: seed = 226; break;
                case 169: seed = 55; break;
                case 170: seed = 218; break;
                case 171: seed = 122; break;
                case 172: seed = 128; break;
                case 173: seed = 69; break;
                case 174: seed = 255; break;
                case 175: seed = 230; break;
                case 176: seed = 65; break;
                case 177: seed = 121; break;
                case 178: seed = 67; break;
                case 179: seed = 196; break;
                case 180: seed = 183; break;
                case 181: seed = 91; break;
                case 182: seed = 17; break;
                case 183: seed = 42; break;
                case 184: seed = 168; break;
                case 185: seed = 224; break;
                case 186: seed = 253; break;
                case 187: seed = 4; break;
                case 188: seed = 213; break;
                case 189: seed = 254; break;
                case 190: seed = 236; break;
                case 191: seed = 12; break;
                case 192: seed = 109; break;
                case 193: seed = 68; break;
                case 194: seed = 173; break;
                case 195: seed = 24; break;
                case 196: seed = 177; break;
                case 197: seed = 15; break;
                case 198: seed = 101; break;
                case 199: seed = 203; break;
                case 200: seed = 39; break;
                case 201: seed = 232; break;
                case 202: seed = 126; break;
                case 203: seed = 181; break;
                case 204: seed = 140; break;
                case 205: seed = 19; break;
                case 206: seed = 233; break;
                case 207: seed = 237; break;
                case 208: seed = 124; break;
                case 209: seed = 18; break;
                case 210: seed = 8; break;
                case 211: seed = 247; break;
                case 212: seed = 201; break;
                case 213: seed = 185; break;
                case 214: seed = 107; break;
                case 215: seed = 77; break;
                case 216: seed = 63; break;
                case 217: seed = 118; break;
                case 218: seed = 152; break;
                case 219: seed = 52; break;
                case 220: seed = 33; break;
                case 221: seed = 113; break;
                case 222: seed = 143; break;
                case 223: seed = 150; break;
                case 224: seed = 165; break;
                case 225: seed = 9; break;
                case 226: seed = 16; break;
                case 227: seed = 59; break;
                case 228: seed = 83; break;
                case 229: seed = 86; break;
                case 230: seed = 108; break;
                case 231: seed = 159; break;
                case 232: seed = 164; break;
                case 233: seed = 248; break;
                case 234: seed = 212; break;
                case 235: seed = 209; break;
                case 236: seed = 116; break;
                case 237: seed = 252; break;
                case 238: seed = 242; break;
                case 239: seed = 29; break;
                case 240: seed = 64; break;
                case 241: seed = 119; break;
                case 242: seed = 88; break;
                case 243: seed = 62; break;
                case 244: seed = 46; break;
                case 245: seed = 192; break;
                case 246: seed = 117; break;
                case 247: seed = 145; break;
                case 248: seed = 197; break;
                case 249: seed = 220; break;
                case 250: seed = 123; break;
                case 251: seed = 167; break;
                case 252: seed = 37; break;
                case 253: seed = 200; break;
                case 254: seed = 179; break;
                default: seed = 151; break;
            }
            // The two starting keys are the low and the second byte of keyBits ^ salt, each minus
            // the seed modulo 256; for example a low byte of 5 with seed 32 gives -27, which is
            // corrected to 229.
            int bits = keyBits ^ salt;
            int evenKey = (bits & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((bits & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions use oddKey, so the two halves of the
            // string decode as independent streams.
            for (int pos = 0; pos < chars.length; pos++) {
                char ch = chars[pos];
                if (pos % 2 == 0) {
                    chars[pos] = (char) (ch ^ evenKey);
                    // After each char its key is rotated right by three within eight bits and
                    // XORed with the decoded char; for example 0x01 becomes 0x20 and 0x10 becomes
                    // 0x02 before that XOR. Because of this feedback, an entry can only be decoded
                    // from its first char onwards.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[pos] = (char) (ch ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning makes repeated lookups of one entry return the same String instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time. T is inferred as
        // RuntimeException at each call site, which lets checked exceptions leave without a throws
        // clause. The declared return type lets callers write throw sneakyThrow(...), so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
