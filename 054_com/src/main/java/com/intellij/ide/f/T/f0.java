/*
 * Shows one of two dialogs for an f7 context and then writes a boolean result back into that
 * context. The entry point f(f7, long) reads a settings object and its flag, picks one
 * dialog-building path, may first show an f5 notice, and at the end computes the boolean through a
 * static check and stores it on the context. Nearly every call goes through a
 * java.lang.reflect.Method looked up by r.d(id, key), with arguments packed by r.a, so each
 * caller's long key and the constants XORed into it must be passed on unchanged. Strings come from
 * a 15-entry table that a(int, int, int) decodes on first use and caches in b. Checked exceptions
 * from reflective calls are unwrapped to their target and rethrown unchecked through rethrow.
 */
package com.intellij.ide.f.T;

import com.intellij.ide.f.L.f;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class f0 implements O {
    /**
     * Constant 860 by 580 size, assigned once in the static initializer.
     */
    private static final Dimension U;
    /**
     * Executor that hands each Runnable to SwingUtilities.invokeLater, so the work runs later on
     * the Swing event dispatch thread and never inline on the calling thread.
     */
    private static final Executor t;
    /**
     * Helper of type w, created in the constructor from an Executor that is read from a static
     * field found by r.c(id, key); it is final, so each f0 instance has exactly one.
     */
    private final com.intellij.ide.f.T.f.w f;
    /**
     * Table of 15 encoded strings filled by the static initializer; a(int, int, int) reads an
     * entry from here by index and decodes it.
     */
    private static final String[] a;
    /**
     * Decode cache with the same 15 slots as a; a slot stays null until a(int, int, int) first
     * decodes that index, and later calls return the cached instance.
     */
    private static final String[] b;

    // Loads the encoded string table; the static fields are assigned once the table is read.
    static {
        // Fifteen slots, one per table entry; count is the index of the next free slot and grows
        // by one for each chunk stored.
        String[] decoded = new String[15];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        // Length of the first chunk; after a chunk is consumed, the char just past it is read as
        // the length of the next one.
        char chunkLength = '!';
        int offset = -1;
        l1: while (true) {
            // Seed for the first source; the second source switches it to 98 further down.
            int seed = 113;
            offset++;
            // offset was advanced past the length char, so the chunk starts on the first char
            // after it and runs for chunkLength chars.
            String chunk = source.substring(offset, offset + chunkLength);
            // mode -1 marks the first source; it becomes 0 once the loop moves to the second
            // source, and that value picks the branch taken when a chunk is finished.
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int modeCopy = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int pending;
                // Both branches reach the per-char transform for position 0 first; for a longer
                // chunk pending is 1, the done-test fails since limit > 0, pending drops to 0 and
                // the transform runs.
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int seedValue = seedCopy;
                        limit = limitCopy;
                        // All chars of the chunk have been transformed once position reaches the
                        // chunk length, so the result is interned and stored in the next slot.
                        if (limitCopy <= position) {
                            String value = new String(buffer).intern();
                            int limitValue = limit;
                            // In mode 0 the whole loop ends when the second source runs out; in
                            // the default mode, running out of the first source switches to the
                            // second source with a chunk length of 25 and restarts at offset -1.
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    // offset jumps over the chunk just stored; when it is still
                                    // inside the source, the char there becomes the next chunk
                                    // length and the loop continues with that chunk.
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    break l1;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue l1;
                                    }
                                    source = "";
                                    sourceLength = ""
                                            .length();
                                    chunkLength = '\u0019';
                                    offset = -1;
                                    break;
                            }
                            // Second-source setup: seed 98, offset moved past the length char,
                            // first chunk cut, and mode set to 0 so the case 0 branch handles its
                            // end.
                            seed = 98;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int keyValue = seedCopy;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char[] out = target;
                        int outIndex = index;
                        int mask = keyValue;
                        // Each char is XORed with seed ^ salt, where salt depends on position % 7;
                        // with seed 113 and position 9, 9 % 7 = 2 gives salt 88 and a mask of 113
                        // ^ 88 = 41.
                        char current = target[index];
                        int salt;
                        switch (position % 7) {
                            case 0:
                                salt = 63;
                                break;
                            case 1:
                                salt = 40;
                                break;
                            case 2:
                                salt = 88;
                                break;
                            case 3:
                                salt = 91;
                                break;
                            case 4:
                                salt = 5;
                                break;
                            case 5:
                                salt = 110;
                                break;
                            default:
                                salt = 81;
                                break;
                        }
                        out[outIndex] = (char) (current ^ (mask ^ salt));
                        position++;
                        // seedCopy is only ever 113 or 98 here, so after every char control goes
                        // back to the outer loop, which tests whether the chunk is complete before
                        // the next char.
                        if (seedCopy != 0) {
                            pending = 1;
                            break;
                        }
                        keyValue = seedCopy;
                        target = buffer;
                        index = seedCopy;
                    }
                }
            }
        }
        // Publishes the filled table; b has the same length so any index valid for a is also valid
        // for the cache.
        a = decoded;
        b = new String[15];
        U = new Dimension(860, 580);
        // Posting through invokeLater keeps Swing work off the caller's thread; the lambda only
        // forwards the Runnable.
        t = runnable -> SwingUtilities.invokeLater(runnable);
    }

    /**
     * Reads a static Executor through r.c(5105663199511035647L, key).get(null) and wraps it in w;
     * any failure, checked or not, leaves the constructor unchanged through rethrow.
     */
    public f0() {
        try {
            long key = 27237296129089L;
            f = new com.intellij.ide.f.T.f.w((Executor) com.jetbrains.codeWithMe.model.r.c(5105663199511035647L, key)
                    .get(null));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Decides which dialog to show for context, shows it, and stores a boolean result on context.
     * The settings flag, the guard from f3.f(), the sign of key and several reflected checks pick
     * the path; every path that finishes normally ends by running the check keyed by promptKey,
     * negating its answer when the guard is non-null, and invoking a setter on context with
     * resultKey and that boolean.
     */
    @Override
    public void f(f7 context, long key) {
        try {
            // Each derived key is key XOR a fixed constant and is passed to exactly one reflected
            // call below, so changing key or any constant changes which member that call reaches.
            long settingsKey = key ^ 0x13ab731490d5L;
            long stateKey = key ^ 0x55c7753a3b29L;
            long modalKey = key ^ 0x406354e6ee1bL;
            long promptKey = key ^ 0x122023f4e57cL;
            // promptKey is split into its top 32 bits, the next 16 bits and the low 16 bits for a
            // static (int, short, int, f7) helper that joins them again; for promptKey
            // 0x123456789ABC this gives 0x1234, 0x5678 and 0x9ABC.
            int promptHigh = (int) (promptKey >>> 32);
            int promptMid = (int) (promptKey << 32 >>> 48);
            int promptLow = (int) (promptKey << 48 >>> 48);
            long resultKey = key ^ 0x4fd9e106967L;
            long fallbackKey = key ^ 0x1b5296445d28L;
            long checkKey = key ^ 0x13ee480d01a2L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long panelKey = key ^ 0x683e179c845aL;
            long entryKey = key ^ 0x72f9981e6c2L;
            long entryCheckKey = key ^ 0x3f385b1c6d0fL;
            long noticeKey = key ^ 0x588ab5fcb907L;
            // guard is fetched once and tested at many branches below; where it is null, several
            // steps are skipped and the computed boolean is stored without being negated.
            int[] guard = f3.f();
            // The settings object comes from a static reflected method (invoked with a null
            // receiver), so nothing from context is needed to obtain it.
            Object[] os = com.jetbrains.codeWithMe.model.r.a(settingsKey);
            Method method = com.jetbrains.codeWithMe.model.r.d(-8766913579519372695L, key);
            com.intellij.ide.f.W settings;
            int[] guardCopy;
            try {
                // Reflective calls throw InvocationTargetException around the real failure;
                // unwrapping here makes callers see the original exception, not the wrapper.
                settings = (com.intellij.ide.f.W) method.invoke(null, os);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            l1: {
                l2: {
                    InvocationTargetException e;
                    IllegalArgumentException e1;
                    l3: {
                        f7 contextRef;
                        Object outcome;
                        l4: {
                            l5: {
                                try {
                                    N n = new N();
                                    IllegalArgumentException e2;
                                    l6: {
                                        IllegalArgumentException e3;
                                        l7: {
                                            boolean booleanValue;
                                            int[] guardCheck;
                                            l8: {
                                                l9: {
                                                    l10: {
                                                        try {
                                                            Object[] os1 = com.jetbrains.codeWithMe.model.r.a(stateKey);
                                                            Method method1 = com.jetbrains.codeWithMe.model.r.d(-8737137483292200792L,
                                                                    key);
                                                            try {
                                                                // Flag read from the settings object; it decides
                                                                // between the immediate dialog below and the
                                                                // remaining checks.
                                                                booleanValue = (Boolean) method1.invoke(settings, os1);
                                                            } catch (InvocationTargetException e4) {
                                                                throw e4.getTargetException();
                                                            }
                                                            guardCheck = guardCopy;
                                                            // Only a non-negative key together with a non-null
                                                            // guard and a true flag shows the dialog right here;
                                                            // a negative key or a null guard skips the fallback
                                                            // read and keeps the settings flag, while a false
                                                            // flag goes to the fallback read.
                                                            if (key < 0L) {
                                                                break l8;
                                                            }
                                                            if (guardCheck == null) {
                                                                break l9;
                                                            }
                                                            if (!booleanValue) {
                                                                break l10;
                                                            }
                                                        } catch (IllegalArgumentException e4) {
                                                            // a(e4) returns e4 itself, so this rethrows the same
                                                            // IllegalArgumentException without wrapping it.
                                                            throw a(e4);
                                                        }
                                                        // Arguments (context, n, modalKey) match the
                                                        // parameter order of f(f7, N, long), and the method
                                                        // is invoked on this.
                                                        Object[] os1 = com.jetbrains.codeWithMe.model.r.a(context, n, modalKey);
                                                        Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816567729635854980L,
                                                                key);
                                                        DialogWrapper wrapper;
                                                        try {
                                                            wrapper = (DialogWrapper) method1.invoke(this, os1);
                                                        } catch (InvocationTargetException e4) {
                                                            throw e4.getTargetException();
                                                        }
                                                        // The result is stored only after show() returns,
                                                        // through the jump to the final block at the end of
                                                        // the method.
                                                        wrapper.show();
                                                        break l1;
                                                    }
                                                    // Fallback flag from another static reflected
                                                    // method; it replaces the false settings flag and
                                                    // then goes through the same guard tests as the
                                                    // settings flag.
                                                    Object[] os1 = com.jetbrains.codeWithMe.model.r.a(fallbackKey);
                                                    Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816195890206114577L,
                                                            key);
                                                    try {
                                                        booleanValue = (Boolean) method1.invoke(null, os1);
                                                    } catch (InvocationTargetException e4) {
                                                        throw e4.getTargetException();
                                                    }
                                                }
                                                try {
                                                    guardCheck = guardCopy;
                                                } catch (IllegalArgumentException e4) {
                                                    e3 = e4;
                                                    break l7;
                                                }
                                            }
                                            Object target;
                                            InvocationTargetException e4;
                                            l11: {
                                                l12: {
                                                    l13: {
                                                        l14: {
                                                            try {
                                                                // With a null guard the flag goes straight to the
                                                                // test below that opens the panel dialog when false;
                                                                // with a guard, a false flag skips the extra check
                                                                // and goes directly to reading the entry.
                                                                if (guardCheck == null) {
                                                                    break l14;
                                                                }
                                                                try {
                                                                    if (!booleanValue) {
                                                                        break l13;
                                                                    }
                                                                    target = context;
                                                                    // A negative key here skips reading the entry from
                                                                    // context and uses target as it stands; a null guard
                                                                    // skips the extra check but still reads the entry.
                                                                    if (key < 0L) {
                                                                        break l11;
                                                                    }
                                                                    if (guardCopy == null) {
                                                                        break l12;
                                                                    }
                                                                } catch (IllegalArgumentException e5) {
                                                                    e2 = e5;
                                                                    break l6;
                                                                }
                                                            } catch (IllegalArgumentException e5) {
                                                                e3 = e5;
                                                                break l7;
                                                            }
                                                            Object receiver = target;
                                                            // Static check built from the three parts of
                                                            // checkKey plus context; its answer replaces the
                                                            // flag, and a false answer opens the panel dialog
                                                            // instead of reading the entry.
                                                            Object[] os1 = com.jetbrains.codeWithMe.model.r.a(checkHigh,
                                                                    (short) checkMid, checkLow, receiver);
                                                            Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816404297462906868L,
                                                                    key);
                                                            try {
                                                                booleanValue = (Boolean) method1.invoke(null, os1);
                                                            } catch (InvocationTargetException e5) {
                                                                throw e5.getTargetException();
                                                            }
                                                        }
                                                        if (!booleanValue) {
                                                            // Arguments (panelKey, context, n) match the
                                                            // parameter order of U(long, f7, N); the dialog from
                                                            // this path is shown and then the result is stored
                                                            // at the end of the method.
                                                            Object[] os1 = com.jetbrains.codeWithMe.model.r.a(panelKey, context, n);
                                                            Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816891061084361234L,
                                                                    key);
                                                            DialogWrapper wrapper;
                                                            try {
                                                                wrapper = (DialogWrapper) method1.invoke(this, os1);
                                                            } catch (InvocationTargetException e5) {
                                                                throw e5.getTargetException();
                                                            }
                                                            wrapper.show();
                                                            break l2;
                                                        }
                                                    }
                                                    target = context;
                                                }
                                                // Entry object read from context, which target holds
                                                // on every path that reaches this call; it is cast
                                                // to J just below and used for the notice.
                                                Object[] os1 = com.jetbrains.codeWithMe.model.r.a(entryKey);
                                                Method method1 = com.jetbrains.codeWithMe.model.r.d(-8767477461448204242L,
                                                        key);
                                                Object receiver = target;
                                                try {
                                                    target = method1.invoke(receiver, os1);
                                                } catch (InvocationTargetException e5) {
                                                    e4 = e5;
                                                    throw e4.getTargetException();
                                                }
                                            }
                                            com.intellij.ide.f.J entry;
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                entry = (com.intellij.ide.f.J) target;
                                            } catch (InvocationTargetException e5) {
                                                e4 = e5;
                                                throw e4.getTargetException();
                                            }
                                            com.intellij.ide.f.J entryRef = entry;
                                            contextRef = context;
                                            outcome = guardCopy;
                                            // The notice and the main dialog are shown only for a
                                            // positive key; with a null guard both are skipped and
                                            // the method goes directly to storing the result.
                                            if (key > 0L) {
                                                if (outcome != null) {
                                                    f7 contextArg = contextRef;
                                                    l15: {
                                                        try {
                                                            // Prompt check on context; when it returns true, the
                                                            // notice is skipped and only the main dialog below
                                                            // is shown.
                                                            Object[] os1 = com.jetbrains.codeWithMe.model.r.a(promptHigh,
                                                                    (short) promptMid, promptLow, contextArg);
                                                            Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816482882421751890L,
                                                                    key);
                                                            boolean checked;
                                                            try {
                                                                checked = (Boolean) method1.invoke(null, os1);
                                                            } catch (InvocationTargetException e5) {
                                                                throw e5.getTargetException();
                                                            }
                                                            if (checked) {
                                                                break l15;
                                                            }
                                                            // Second check on the entry, keyed by entryCheckKey;
                                                            // the notice appears only when this returns true,
                                                            // for example prompt check false and entry check
                                                            // true shows f5 before the main dialog.
                                                            Object[] os2 = com.jetbrains.codeWithMe.model.r.a(entryRef, entryCheckKey);
                                                            Method method2 = com.jetbrains.codeWithMe.model.r.d(-8816106276618117349L,
                                                                    key);
                                                            Boolean accepted;
                                                            try {
                                                                accepted = (Boolean) method2.invoke(null, os2);
                                                            } catch (InvocationTargetException e5) {
                                                                throw e5.getTargetException();
                                                            }
                                                            if (!accepted) {
                                                                break l15;
                                                            }
                                                        } catch (IllegalArgumentException e5) {
                                                            throw a(e5);
                                                        }
                                                        // Text for the notice is produced by a reflected
                                                        // method on context from the entry; f5 receives it
                                                        // with noticeKey and is shown before the main dialog
                                                        // opens.
                                                        Object[] os1 = com.jetbrains.codeWithMe.model.r.a(entryRef);
                                                        Method method1 = com.jetbrains.codeWithMe.model.r.d(-8833697733199123946L,
                                                                key);
                                                        String text;
                                                        try {
                                                            text = (String) method1.invoke(context, os1);
                                                        } catch (InvocationTargetException e5) {
                                                            throw e5.getTargetException();
                                                        }
                                                        new f5(text, noticeKey).show();
                                                    }
                                                    // Same dialog call as the early branch, with the
                                                    // same (context, n, modalKey) arguments, so both
                                                    // branches open the same kind of dialog.
                                                    Object[] os1 = com.jetbrains.codeWithMe.model.r.a(context, n, modalKey);
                                                    Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816567729635854980L,
                                                            key);
                                                    DialogWrapper wrapper;
                                                    try {
                                                        wrapper = (DialogWrapper) method1.invoke(this, os1);
                                                    } catch (InvocationTargetException e5) {
                                                        throw e5.getTargetException();
                                                    }
                                                    wrapper.show();
                                                    contextRef = context;
                                                }
                                                break l5;
                                            }
                                            break l4;
                                        }
                                        try {
                                            throw a(e3);
                                        } catch (IllegalArgumentException e4) {
                                            e2 = e4;
                                        }
                                    }
                                    throw a(e2);
                                } catch (Throwable e2) {
                                    boolean booleanValue;
                                    try {
                                        Object[] os1 = com.jetbrains.codeWithMe.model.r.a(promptHigh, (short) promptMid,
                                                promptLow, context);
                                        Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816482882421751890L, key);
                                        try {
                                            booleanValue = (Boolean) method1.invoke(null, os1);
                                        } catch (InvocationTargetException e3) {
                                            throw e3.getTargetException();
                                        }
                                        // A non-null guard inverts the check's answer before it is
                                        // stored; for example a check returning true with a guard
                                        // present stores false.
                                        if (guardCopy != null) {
                                            booleanValue = !booleanValue;
                                        }
                                    } catch (IllegalArgumentException e3) {
                                        throw a(e3);
                                    }
                                    Object[] os1 = com.jetbrains.codeWithMe.model.r.a(resultKey, booleanValue);
                                    Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816587264509207488L, key);
                                    try {
                                        method1.invoke(context, os1);
                                    } catch (InvocationTargetException e3) {
                                        throw e3.getTargetException();
                                    }
                                    throw e2;
                                }
                            }
                            // Reached after the notice and dialog path; outcome holds the prompt
                            // check's raw Boolean until it is unboxed and possibly negated below.
                            try {
                                Object[] os1 = com.jetbrains.codeWithMe.model.r.a(promptHigh, (short) promptMid,
                                        promptLow, context);
                                Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816482882421751890L, key);
                                try {
                                    outcome = method1.invoke(null, os1);
                                } catch (InvocationTargetException e2) {
                                    e = e2;
                                    break l3;
                                }
                            } catch (IllegalArgumentException e2) {
                                e1 = e2;
                                throw a(e1);
                            }
                        }
                        boolean booleanValue;
                        try {
                            try {
                                if (false) {
                                    throw (InvocationTargetException) null;
                                }
                                booleanValue = (Boolean) outcome;
                            } catch (InvocationTargetException e2) {
                                e = e2;
                                break l3;
                            }
                            // Same inversion rule as the other result paths: negate when the guard
                            // is non-null.
                            if (guardCopy != null) {
                                booleanValue = !booleanValue;
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                            throw a(e1);
                        }
                        // The setter on context gets resultKey and the final boolean; returning
                        // right after it keeps control from reaching the fallback result blocks
                        // further down.
                        Object[] os1 = com.jetbrains.codeWithMe.model.r.a(resultKey, booleanValue);
                        Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816587264509207488L, key);
                        f7 contextArg = contextRef;
                        try {
                            method1.invoke(contextArg, os1);
                            return;
                        } catch (InvocationTargetException e2) {
                            throw e2.getTargetException();
                        }
                    }
                    try {
                        // Unwraps a reflective failure caught above so the target exception
                        // propagates, with IllegalArgumentException passing back through a
                        // unchanged.
                        throw e.getTargetException();
                    } catch (IllegalArgumentException e2) {
                        e1 = e2;
                    }
                    throw a(e1);
                }
                // Reached after the panel dialog from U(long, f7, N) has been shown; computes and
                // stores the result with the same prompt check and guard inversion.
                Object[] os1 = com.jetbrains.codeWithMe.model.r.a(promptHigh, (short) promptMid, promptLow, context);
                Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816482882421751890L, key);
                boolean booleanValue;
                try {
                    booleanValue = (Boolean) method1.invoke(null, os1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (guardCopy != null) {
                    booleanValue = !booleanValue;
                }
                Object[] os2 = com.jetbrains.codeWithMe.model.r.a(resultKey, booleanValue);
                Method method2 = com.jetbrains.codeWithMe.model.r.d(-8816587264509207488L, key);
                try {
                    method2.invoke(context, os2);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reached after the first dialog branch near the top; stores the result exactly as the
            // other paths do.
            Object[] os1 = com.jetbrains.codeWithMe.model.r.a(promptHigh, (short) promptMid, promptLow, context);
            Method method1 = com.jetbrains.codeWithMe.model.r.d(-8816482882421751890L, key);
            boolean booleanValue;
            try {
                booleanValue = (Boolean) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (guardCopy != null) {
                booleanValue = !booleanValue;
            }
            Object[] os2 = com.jetbrains.codeWithMe.model.r.a(resultKey, booleanValue);
            Method method2 = com.jetbrains.codeWithMe.model.r.d(-8816587264509207488L, key);
            try {
                method2.invoke(context, os2);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves the method unchanged because rethrow throws
            // its argument without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the dialog for the panel path: checks n, gets a factory from an instance field of
     * this, asks context for a source value, lets the factory create an s panel from (createKey,
     * context, source), binds a static value and n into the panel, and wraps it in an ff dialog.
     * Resizing depends on key and the guard.
     */
    @NotNull
    private DialogWrapper U(long key, @NotNull f7 context, @NotNull N n) {
        try {
            long sourceKey = key ^ 0x6f118e1d6298L;
            long createKey = key ^ 0x5b6aca99b41L;
            long bindKey = key ^ 0x31aaef1058dL;
            long dialogKey = key ^ 0x39efd59b4f03L;
            int[] guard = f3.f();
            try {
                // With n null, a static reflected method whose single int argument matches f(int)
                // is called with 0; the method continues afterwards only if that call returns
                // normally.
                if (n == null) {
                    Object[] os = com.jetbrains.codeWithMe.model.r.a(0);
                    Method method = com.jetbrains.codeWithMe.model.r.d(143549406565846790L, key);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // get(this) reads an instance field, so the factory belongs to this f0 object, unlike
            // the static fields read elsewhere with get(null).
            Object factory = com.jetbrains.codeWithMe.model.r.c(143428151448493804L, key).get(this);
            Object[] os = com.jetbrains.codeWithMe.model.r.a(sourceKey);
            Method method = com.jetbrains.codeWithMe.model.r.d(146861276243321972L, key);
            Object source;
            try {
                source = method.invoke(context, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Factory call takes (createKey, context, source), with source being the value just
            // obtained from context.
            Object[] os1 = com.jetbrains.codeWithMe.model.r.a(createKey, context, source);
            Method method1 = com.jetbrains.codeWithMe.model.r.d(143575283381930112L, key);
            com.intellij.ide.f.T.f.s panel;
            try {
                panel = (com.intellij.ide.f.T.f.s) method1.invoke(factory, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.f.T.f.s panelRef = panel;
            // Binds n and a value read from a static field into the panel before the dialog wraps
            // it, so the panel is set up by the time ff is constructed.
            Object[] os2 = com.jetbrains.codeWithMe.model.r.a(bindKey,
                    com.jetbrains.codeWithMe.model.r.c(86778462117406597L, key).get(null), n);
            Method method2 = com.jetbrains.codeWithMe.model.r.d(87463005179398759L, key);
            try {
                method2.invoke(panelRef, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ff dialog = new ff(panelRef, dialogKey, context);
            ff result;
            int scale;
            l1: {
                IllegalArgumentException e;
                try {
                    result = dialog;
                    // A key of zero or below returns the dialog at its default size.
                    if (key <= 0L) {
                        return result;
                    }
                    // JBUI.scale adjusts the pixel count to the current UI scale, so 720 by 562
                    // stays the same visual size on HiDPI screens; with a non-null guard the
                    // dialog is resized to that and returned.
                    scale = JBUI.scale(720);
                    if (guard == null) {
                        break l1;
                    }
                    result.setSize(scale, JBUI.scale(562));
                    result = dialog;
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    scale = 1;
                    break l1;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            // Reached only when the guard is null; the scaled width is passed to the same static
            // int method used for the null-n check above.
            Object[] os3 = com.jetbrains.codeWithMe.model.r.a(scale);
            Method method3 = com.jetbrains.codeWithMe.model.r.d(143549406565846790L, key);
            try {
                method3.invoke(null, os3);
                return result;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the dialog for the entry path: checks n, collects values from context into a list,
     * has a factory from an instance field create an h panel from (context, entries, createKey),
     * binds a static value and n, then wraps the panel in an x dialog that is packed, enlarged to
     * a minimum size and, with a guard, made modal.
     */
    @NotNull
    private DialogWrapper f(f7 context, @NotNull N n, long key) {
        try {
            long entryKey = key ^ 0x474ccd6708d9L;
            long extraKey = key ^ 0x6a25848cea15L;
            long createKey = key ^ 0x7c84c92d6265L;
            long bindKey = key ^ 0x2b47ed8b6fccL;
            long dialogKey = key ^ 0x59b33d8cf77eL;
            int[] guard = f3.f();
            try {
                // With n null, the static int method matching f(int) is called with 2.
                if (n == null) {
                    Object[] os = com.jetbrains.codeWithMe.model.r.a(2);
                    Method method = com.jetbrains.codeWithMe.model.r.d(7763314268294423879L, key);
                    try {
                        method.invoke(null, os);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            // Raw ArrayList that the reflected calls below receive as their receiver; with a null
            // guard nothing is passed to it and the factory gets it empty.
            ArrayList entries = new ArrayList<>();
            Object[] os = com.jetbrains.codeWithMe.model.r.a(entryKey);
            Method method = com.jetbrains.codeWithMe.model.r.d(7514513058816069173L, key);
            com.intellij.ide.f.J entry;
            try {
                entry = (com.intellij.ide.f.J) method.invoke(context, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object created;
            InvocationTargetException e;
            l1: {
                l2: {
                    l3: {
                        IllegalArgumentException e1;
                        try {
                            created = guard;
                            // A negative key skips list building and the factory call altogether;
                            // a null guard skips list building but still calls the factory.
                            if (key < 0L) {
                                break l1;
                            }
                            if (created == null) {
                                break l2;
                            }
                            // A null entry skips the first list call, so only the extra value from
                            // context is handed to the list.
                            if (entry == null) {
                                break l3;
                            }
                        } catch (IllegalArgumentException e2) {
                            try {
                                throw a(e2);
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                throw a(e1);
                            }
                        }
                        try {
                            // Called on entries with the entry as its argument, then control falls
                            // to the extra value, so with a guard and an entry both values reach
                            // the list in that order.
                            Object[] os1 = com.jetbrains.codeWithMe.model.r.a(entry);
                            Method method1 = com.jetbrains.codeWithMe.model.r.d(7529607256164546056L, key);
                            try {
                                method1.invoke(entries, os1);
                                break l3;
                            } catch (InvocationTargetException e2) {
                                throw e2.getTargetException();
                            }
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                        throw a(e1);
                    }
                    // Extra value from context, passed to entries through a different reflected
                    // method than the entry used.
                    Object[] os1 = com.jetbrains.codeWithMe.model.r.a(extraKey);
                    Method method1 = com.jetbrains.codeWithMe.model.r.d(7737193674062834945L, key);
                    Object extra;
                    try {
                        extra = method1.invoke(context, os1);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                    Object[] os2 = com.jetbrains.codeWithMe.model.r.a(extra);
                    Method method2 = com.jetbrains.codeWithMe.model.r.d(7725805184295224202L, key);
                    try {
                        method2.invoke(entries, os2);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                }
                Object factory = com.jetbrains.codeWithMe.model.r.c(7763263998272386221L, key).get(this);
                // Factory receives context, the list built above and createKey, in that order.
                Object[] os1 = com.jetbrains.codeWithMe.model.r.a(context, entries, createKey);
                Method method1 = com.jetbrains.codeWithMe.model.r.d(7763466113734960880L, key);
                try {
                    created = method1.invoke(factory, os1);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.f.T.f.h panel;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                panel = (com.intellij.ide.f.T.f.h) created;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            com.intellij.ide.f.T.f.h panelRef = panel;
            // Binds n and a value read from a static field into the panel, as U(long, f7, N) does
            // for its panel.
            Object[] os1 = com.jetbrains.codeWithMe.model.r.a(bindKey,
                    com.jetbrains.codeWithMe.model.r.c(7743205980792671684L, key).get(null), n);
            Method method1 = com.jetbrains.codeWithMe.model.r.d(7743820255974039590L, key);
            try {
                method1.invoke(panelRef, os1);
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
            x dialog = new x(panelRef, dialogKey, context);
            // pack() sets the preferred size first so the max below only ever grows it.
            dialog.pack();
            Dimension size = dialog.getSize();
            x result;
            int modalFlag;
            l4: {
                IllegalArgumentException e1;
                try {
                    // Each side becomes the larger of the packed size and a Dimension read from a
                    // static field; packed 700 by 600 against 860 by 580 gives 860 by 600.
                    dialog.setSize(Math.max(size.width,
                            ((Dimension) com.jetbrains.codeWithMe.model.r.c(7763375200634447741L, key).get(null)).width),
                            Math.max(size.height,
                            ((Dimension) com.jetbrains.codeWithMe.model.r.c(7763375200634447741L, key).get(null)).height));
                    result = dialog;
                    // A negative key returns the sized dialog without setting modality.
                    if (key < 0L) {
                        return result;
                    }
                    modalFlag = 1;
                    if (guard == null) {
                        break l4;
                    }
                    // modalFlag is 1 on this path, so setModal(true) runs when the guard is
                    // non-null.
                    result.setModal(modalFlag != 0);
                    result = dialog;
                    if (result != null) {
                        return result;
                    }
                } catch (IllegalArgumentException e2) {
                    try {
                        throw a(e2);
                    } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        throw a(e1);
                    }
                }
                try {
                    modalFlag = 3;
                    break l4;
                } catch (IllegalArgumentException e2) {
                    e1 = e2;
                }
                throw a(e1);
            }
            // Reached only with a null guard; passes modalFlag 1 to the same static int method
            // used for the null-n check.
            Object[] os2 = com.jetbrains.codeWithMe.model.r.a(modalFlag);
            Method method2 = com.jetbrains.codeWithMe.model.r.d(7763314268294423879L, key);
            try {
                method2.invoke(null, os2);
                return result;
            } catch (InvocationTargetException e1) {
                throw e1.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Answers a yes/no check for context through a chain: entry from context, then a record of
     * type r for that entry, then a token of type t from the record, then a Boolean from the
     * token. A missing entry or record gives true, a missing token gives false, and otherwise the
     * token's Boolean is returned, inverted when the guard is non-null.
     */
    private static boolean f(int high, short mid, int low, f7 context) {
        try {
            // Rejoins the three parts into one 48-bit key; mid's sign bits are shifted out by <<
            // 48 >>> 32, so (0x1234, 0x5678, 0x9ABC) gives 0x123456789ABC.
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long entryKey = key ^ 0x150fba7503beL;
            long recordKey = key ^ 0xed68c28aa9eL;
            long tokenKey = key ^ 0x1b9841394f5dL;
            long stateKey = key ^ 0x7e7221659f82L;
            int[] guard = f3.f();
            Object[] os = com.jetbrains.codeWithMe.model.r.a(entryKey);
            Method method = com.jetbrains.codeWithMe.model.r.d(7147137375000724818L, key);
            com.intellij.ide.f.J entry;
            int[] guardCopy;
            try {
                entry = (com.intellij.ide.f.J) method.invoke(context, os);
                guardCopy = guard;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object lookup;
            InvocationTargetException e;
            l1: {
                try {
                    lookup = entry;
                    // low is the caller's low 16 bits and is never negative here since << 48 >>>
                    // 48 leaves it in 0..65535; then a null entry returns true at once.
                    if (low < 0) {
                        break l1;
                    }
                    if (lookup == null) {
                        return true;
                    }
                } catch (IllegalArgumentException e1) {
                    throw a(e1);
                }
                // Record lookup is a reflected method on context taking recordKey and the entry.
                Object[] os1 = com.jetbrains.codeWithMe.model.r.a(recordKey, entry);
                Method method1 = com.jetbrains.codeWithMe.model.r.d(7188605280161630933L, key);
                try {
                    lookup = method1.invoke(context, os1);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            com.intellij.ide.f.r record;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                record = (com.intellij.ide.f.r) lookup;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            Object tokenValue;
            InvocationTargetException e1;
            l2: {
                try {
                    tokenValue = record;
                    // Same for high; with a guard, a missing record also returns true without
                    // looking further.
                    if (high < 0) {
                        break l2;
                    }
                    if (guardCopy != null) {
                        if (tokenValue == null) {
                            return true;
                        }
                        tokenValue = record;
                    }
                } catch (IllegalArgumentException e2) {
                    throw a(e2);
                }
                // Token read from the record through a reflected method keyed by tokenKey.
                Object[] os1 = com.jetbrains.codeWithMe.model.r.a(tokenKey);
                Method method1 = com.jetbrains.codeWithMe.model.r.d(7188463708767571674L, key);
                Object receiver = tokenValue;
                try {
                    tokenValue = method1.invoke(receiver, os1);
                } catch (InvocationTargetException e2) {
                    e1 = e2;
                    throw e1.getTargetException();
                }
            }
            com.intellij.account.U.t token;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                token = (com.intellij.account.U.t) tokenValue;
            } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
            }
            InvocationTargetException e2;
            IllegalArgumentException e3;
            l3: {
                Object state;
                boolean result;
                l4: {
                    try {
                        state = token;
                        // With high positive and a guard, a missing token returns false, unlike
                        // the missing entry and record cases above.
                        if (high <= 0) {
                            break l4;
                        }
                        if (guardCopy != null) {
                            if (state == null) {
                                result = false;
                                return result;
                            }
                            state = token;
                        }
                    } catch (IllegalArgumentException e4) {
                        throw a(e4);
                    }
                    try {
                        // The token's state is a Boolean read through a reflected method keyed by
                        // stateKey.
                        Object[] os1 = com.jetbrains.codeWithMe.model.r.a(stateKey);
                        Method method1 = com.jetbrains.codeWithMe.model.r.d(7151586892274475488L, key);
                        Object receiver = state;
                        try {
                            state = method1.invoke(receiver, os1);
                        } catch (InvocationTargetException e4) {
                            e2 = e4;
                            break l3;
                        }
                    } catch (IllegalArgumentException e4) {
                        e3 = e4;
                        throw a(e3);
                    }
                }
                try {
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        result = (Boolean) state;
                    } catch (InvocationTargetException e4) {
                        e2 = e4;
                        break l3;
                    }
                    // Without a guard the state is returned as is; with a guard it is inverted, so
                    // a true state gives false.
                    if (guardCopy == null) {
                        return result;
                    }
                    if (result) {
                        result = false;
                        return result;
                    }
                    return true;
                } catch (IllegalArgumentException e4) {
                    e3 = e4;
                    throw a(e3);
                }
            }
            try {
                throw e2.getTargetException();
            } catch (IllegalArgumentException e4) {
                e3 = e4;
            }
            throw a(e3);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reports whether a token can be found for context: with a guard, a null context first
     * triggers the static int method with 4. It then reads the entry from context, returns false
     * for a missing entry when the guard is non-null, and otherwise asks a static reflected method
     * for a t token, returning true exactly when it is non-null.
     */
    private static boolean U(@NotNull int high, short mid, int low, @NotNull f7 context) {
        try {
            // Same 48-bit key reassembly as in f(int, short, int, f7).
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long entryKey = key ^ 0x14c1d18ce760L;
            long lookupKey = key ^ 0x6327ea38ed77L;
            // lookupKey is split like promptKey in f(f7, long), for a static helper that takes the
            // parts with the entry and context between them.
            int lookupHigh = (int) (lookupKey >>> 32);
            int lookupMid = (int) (lookupKey << 32 >>> 48);
            int lookupLow = (int) (lookupKey << 48 >>> 48);
            int[] guard = f3.f();
            f7 current;
            l1: {
                l2: {
                    IllegalArgumentException e;
                    try {
                        current = context;
                        // A null guard skips the null check on context and goes straight to
                        // reading the entry.
                        if (guard == null) {
                            break l1;
                        }
                        if (current != null) {
                            break l2;
                        }
                    } catch (IllegalArgumentException e1) {
                        try {
                            throw a(e1);
                        } catch (IllegalArgumentException e2) {
                            e = e2;
                            throw a(e);
                        }
                    }
                    try {
                        // 4 is the code passed to the static int method matching f(int) for a null
                        // context.
                        Object[] os = com.jetbrains.codeWithMe.model.r.a(4);
                        Method method = com.jetbrains.codeWithMe.model.r.d(-8933586139956983042L, key);
                        try {
                            method.invoke(null, os);
                            break l2;
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                    } catch (IllegalArgumentException e1) {
                        e = e1;
                    }
                    throw a(e);
                }
                current = context;
            }
            Object[] os = com.jetbrains.codeWithMe.model.r.a(entryKey);
            Method method = com.jetbrains.codeWithMe.model.r.d(-8650928499966615156L, key);
            f7 receiver = current;
            com.intellij.ide.f.J entry;
            try {
                entry = (com.intellij.ide.f.J) method.invoke(receiver, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            com.intellij.ide.f.J entryRef;
            try {
                entryRef = entry;
                if (guard != null) {
                    if (entryRef == null) {
                        return false;
                    }
                    entryRef = entry;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            f7 contextArg = context;
            com.intellij.ide.f.J entryArg = entryRef;
            try {
                // Argument order is (high, mid, entry, context, low), which differs from the other
                // split-key helpers, so the parts and objects must stay in these positions.
                Object[] os1 = com.jetbrains.codeWithMe.model.r.a(lookupHigh, (short) lookupMid, entryArg, contextArg,
                        lookupLow);
                Method method1 = com.jetbrains.codeWithMe.model.r.d(-8933248103621277399L, key);
                com.intellij.account.U.t token;
                try {
                    token = (com.intellij.account.U.t) method1.invoke(null, os1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (token != null) {
                    return true;
                }
                return false;
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Asks the user for confirmation unless context already answers yes: a reflected boolean on
     * context is returned directly when the guard is null and short-circuits to true when set;
     * otherwise four texts are fetched from the string table and a message dialog with two buttons
     * is shown over component.
     */
    private static boolean f(long key, f7 context, Component component) {
        try {
            long bundleKey = key ^ 0x71f32e97c3d1L;
            int[] guard = f3.f();
            try {
                // r.d() with no arguments supplies the argument array for this call, which takes
                // no parameters.
                Object[] os = com.jetbrains.codeWithMe.model.r.d();
                Method method = com.jetbrains.codeWithMe.model.r.d(2272333043892381893L, key);
                boolean booleanValue;
                try {
                    booleanValue = (Boolean) method.invoke(context, os);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (guard == null) {
                    return booleanValue;
                }
                if (booleanValue) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            // Each text comes from a static reflected method given a decoded table string,
            // bundleKey and an empty argument array; the four calls produce the message, title,
            // confirm and cancel labels in that order.
            Object[] os = com.jetbrains.codeWithMe.model.r.a(a(-683136840 - 28070, 683136840 + 13987, (int) key),
                    bundleKey, new Object[]{});
            Method method = com.jetbrains.codeWithMe.model.r.d(2062144120415792045L, key);
            String messageValue;
            try {
                messageValue = (String) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String message = messageValue;
            Object[] os1 = com.jetbrains.codeWithMe.model.r.a(a(-683136840 - 28069, 683136840 + 20241, (int) key),
                    bundleKey, new Object[0]);
            Method method1 = com.jetbrains.codeWithMe.model.r.d(2062144120415792045L, key);
            String titleValue;
            try {
                titleValue = (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String title = titleValue;
            Object[] os2 = com.jetbrains.codeWithMe.model.r.a(a(-683136840 - 28072, 683136840 + 27434, (int) key),
                    bundleKey, new Object[0]);
            Method method2 = com.jetbrains.codeWithMe.model.r.d(2062144120415792045L, key);
            String confirmValue;
            try {
                confirmValue = (String) method2.invoke(null, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String confirm = confirmValue;
            Object[] os3 = com.jetbrains.codeWithMe.model.r.a(a(-683136840 - 28071, -683136840 - 25195, (int) key),
                    bundleKey, new Object[0]);
            Method method3 = com.jetbrains.codeWithMe.model.r.d(2062144120415792045L, key);
            String cancelValue;
            try {
                cancelValue = (String) method3.invoke(null, os3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String cancel = cancelValue;
            // show returns the text of the button pressed; Cancel is the default button, so only
            // an explicit press on the confirm button returns true, and closing the dialog another
            // way returns false.
            return confirm.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{confirm, cancel})
                    .defaultButton(cancel).show(null, component));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the f value held by an item of type f.t through a reflected getter; with a guard,
     * any item that is not an f.t gives null.
     */
    @Nullable
    private static f f(long key, com.intellij.ide.f.T.f.Y item) {
        try {
            long toolKey = key ^ 0x94ab83226c8L;
            int[] guard = f3.f();
            com.intellij.ide.f.T.f.Y candidate;
            l1: {
                IllegalArgumentException e;
                try {
                    candidate = item;
                    if (guard == null) {
                        break l1;
                    }
                    if (!(candidate instanceof com.intellij.ide.f.T.f.f.t)) {
                        return null;
                    }
                } catch (IllegalArgumentException e1) {
                    try {
                        throw a(e1);
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    candidate = item;
                    break l1;
                } catch (IllegalArgumentException e1) {
                    e = e1;
                }
                throw a(e);
            }
            // The cast is reached with a guard only after the instanceof test, so with a guard it
            // cannot fail for an item that passed.
            com.intellij.ide.f.T.f.f.t typed = (com.intellij.ide.f.T.f.f.t) candidate;
            Object[] os = com.jetbrains.codeWithMe.model.r.a(toolKey);
            Method method = com.jetbrains.codeWithMe.model.r.d(5822366674468797536L, key);
            try {
                return (f) method.invoke(typed, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds and throws the exception for a failed argument or return value check.
    private static void f(int kind) {
        // Fixed key for the table lookups below; every message part for this method is decoded
        // with it.
        long key = 135082924046311L;
        int[] guard = f3.f();
        String format;
        l1: {
            try {
                // Kinds 1 and 3 take one format string and an IllegalStateException; every other
                // kind takes the other format and an IllegalArgumentException.
                switch (kind) {
                    case 1:
                    case 3:
                        break;
                    default:
                        format = a(-1907592780 - 8318, -1907592780 - 24900, (int) key);
                        break l1;
                }
            } catch (IllegalArgumentException e) {
                throw a(e);
            }
            format = a(-1907592780 - 8317, 1907592780 + 20492, (int) key);
        }
        int argCount;
        l3: {
            IllegalArgumentException e;
            try {
                argCount = kind;
                if (guard == null) {
                    break l3;
                }
                // With a guard, kinds 1 and 3 format two arguments and all other kinds format
                // three.
                switch (argCount) {
                    case 1:
                    case 3:
                        argCount = 2;
                        break l3;
                    default:
                        break;
                }
            } catch (IllegalArgumentException e1) {
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                argCount = 3;
                break l3;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        Object[] args;
        l5: {
            IllegalArgumentException e;
            l6: {
                IllegalArgumentException e1;
                l7: {
                    l8: {
                        IllegalArgumentException e2;
                        l9: {
                            try {
                                args = new Object[argCount];
                                if (guard == null) {
                                    break l5;
                                }
                                // First argument: kinds 1 and 3 share one string, kind 4 has its
                                // own, and any other kind such as 0 or 2 uses a third.
                                switch (kind) {
                                    case 1:
                                    case 3:
                                        break l8;
                                    case 4:
                                        break l6;
                                    default:
                                        break;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l9;
                                }
                            }
                            try {
                                try {
                                    args[0] = a(-1907592780 - 8320, 1907592780 + 20937, (int) key);
                                    if (guard == null) {
                                        break l8;
                                    }
                                    break l5;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l7;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l7;
                        }
                    }
                    try {
                        try {
                            args[0] = a(-1907592780 - 8319, -1907592780 - 19744, (int) key);
                            if (guard == null) {
                                break l6;
                            }
                            break l5;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[0] = a(-1907592780 - 8314, 1907592780 + 23411, (int) key);
                break l5;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        l11: {
            IllegalArgumentException e;
            l12: {
                IllegalArgumentException e1;
                l13: {
                    try {
                        // Second argument: kind 1, kind 3 and the remaining kinds each get a
                        // different string.
                        switch (kind) {
                            case 1:
                                break;
                            case 3:
                                break l12;
                            default:
                                args[1] = a(-1907592780 - 8313, -1907592780 - 10714, (int) key);
                                if (guard == null) {
                                    break;
                                }
                                break l11;
                        }
                    } catch (IllegalArgumentException e2) {
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l13;
                        }
                    }
                    try {
                        try {
                            args[1] = a(-1907592780 - 8316, -1907592780 - -882, (int) key);
                            if (guard == null) {
                                break l12;
                            }
                            break l11;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[1] = a(-1907592780 - 8315, 1907592780 + 22718, (int) key);
                break l11;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        l15: {
            IllegalArgumentException e;
            l16: {
                IllegalArgumentException e1;
                l17: {
                    l18: {
                        IllegalArgumentException e2;
                        l19: {
                            try {
                                // Third argument is skipped for kinds 1 and 3 since their array
                                // has two slots; kind 2, kind 4 and the rest each get their own
                                // string. Kind 2, for example, fills slots 0, 1 and 2 and ends in
                                // an IllegalArgumentException.
                                switch (kind) {
                                    case 1:
                                    case 3:
                                        break;
                                    case 2:
                                        break l18;
                                    case 4:
                                        break l16;
                                    default:
                                        args[2] = a(-1907592780 - 8310, -1907592780 - 16023, (int) key);
                                        if (guard == null) {
                                            break;
                                        }
                                        break l15;
                                }
                            } catch (IllegalArgumentException e3) {
                                try {
                                    throw a(e3);
                                } catch (IllegalArgumentException e4) {
                                    e2 = e4;
                                    break l19;
                                }
                            }
                            try {
                                try {
                                    if (guard == null) {
                                        break l18;
                                    }
                                    break l15;
                                } catch (IllegalArgumentException e3) {
                                    e2 = e3;
                                }
                            } catch (IllegalArgumentException e3) {
                                e1 = e3;
                                break l17;
                            }
                        }
                        try {
                            throw a(e2);
                        } catch (IllegalArgumentException e3) {
                            e1 = e3;
                            break l17;
                        }
                    }
                    try {
                        try {
                            args[2] = a(-1907592780 - 8309, -1907592780 - 841, (int) key);
                            if (guard == null) {
                                break l16;
                            }
                            break l15;
                        } catch (IllegalArgumentException e2) {
                            e1 = e2;
                        }
                    } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                    }
                }
                try {
                    throw a(e1);
                } catch (IllegalArgumentException e2) {
                    e = e2;
                    throw a(e);
                }
            }
            try {
                args[2] = a(-1907592780 - 8312, -1907592780 - 25918, (int) key);
                break l15;
            } catch (IllegalArgumentException e1) {
                e = e1;
            }
            throw a(e);
        }
        RuntimeException error;
        l21: {
            String message;
            try {
                // String.format fills the format with the collected arguments; the message is
                // built before the exception type is chosen.
                message = String.format(format, args);
                switch (kind) {
                    case 1:
                    case 3:
                        break;
                    default:
                        error = new IllegalArgumentException(message);
                        break l21;
                }
            } catch (IllegalArgumentException e1) {
                throw a(e1);
            }
            error = new IllegalStateException(message);
        }
        throw error;
    }

    /**
     * Returns its argument unchanged, so throw a(e) rethrows the same exception object with its
     * stack trace intact.
     */
    private static IllegalArgumentException a(IllegalArgumentException e) {
        return e;
    }

    // Decodes and caches one entry of the string table.
    private static String a(int id, int salt, int seed) {
        // Only the low 16 bits of id ^ seed ^ 0xffffa6d5 are kept and must land in 0..14; if they
        // equal 0x0003, entry 3 is used.
        int index = (id ^ seed ^ 0xffffa6d5) & 0xffff;
        if (b[index] == null) {
            // Decoding works on a copy of the chars, so the encoded entry in a is left intact.
            char[] chars = a[index].toCharArray();
            int shift;
            // The low byte of the entry's first char selects the base subtracted below from both
            // starting keys.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 112;
                    break;
                case 1:
                    shift = 68;
                    break;
                case 2:
                    shift = 155;
                    break;
                case 3:
                    shift = 174;
                    break;
                case 4:
                    shift = 6;
                    break;
                case 5:
                    shift = 198;
                    break;
                case 6:
                    shift = 2;
                    break;
                case 7:
                    shift = 180;
                    break;
                case 8:
                    shift = 168;
                    break;
                case 9:
                    shift = 97;
                    break;
                case 10:
                    shift = 106;
                    break;
                case 11:
                    shift = 3;
                    break;
                case 12:
                    shift = 184;
                    break;
                case 13:
                    shift = 166;
                    break;
                case 14:
                    shift = 42;
                    break;
                case 15:
                    shift = 246;
                    break;
                case 16:
                    shift = 242;
                    break;
                case 17:
                    shift = 196;
                    break;
                case 18:
                    shift = 252;
                    break;
                case 19:
                    shift = 46;
                    break;
                case 20:
                    shift = 120;
                    break;
                case 21:
                    shift = 177;
                    break;
                case 22:
                    shift = 70;
                    break;
                case 23:
                    shift = 82;
                    break;
                case 24:
                    shift = 251;
                    break;
                case 25:
                    shift = 224;
                    break;
                case 26:
                    shift = 72;
                    break;
                case 27:
                    shift = 78;
                    break;
                case 28:
                    shift = 139;
                    break;
                case 29:
                    shift = 100;
                    break;
                case 30:
                    shift = 57;
                    break;
                case 31:
                    shift = 201;
                    break;
                case 32:
                    shift = 26;
                    break;
                case 33:
                    shift = 200;
                    break;
                case 34:
                    shift = 95;
                    break;
                case 35:
                    shift = 162;
                    break;
                case 36:
                    shift = 187;
                    break;
                case 37:
                    shift = 157;
                    break;
                case 38:
                    shift = 105;
                    break;
                case 39:
                    shift = 62;
                    break;
                case 40:
                    shift = 65;
                    break;
                case 41:
                    shift = 25;
                    break;
                case 42:
                    shift = 254;
                    break;
                case 43:
                    shift = 172;
                    break;
                case 44:
                    shift = 119;
                    break;
                case 45:
                    shift = 159;
                    break;
                case 46:
                    shift = 77;
                    break;
                case 47:
                    shift = 161;
                    break;
                case 48:
                    shift = 117;
                    break;
                case 49:
                    shift = 58;
                    break;
                case 50:
                    shift = 126;
                    break;
                case 51:
                    shift = 253;
                    break;
                case 52:
                    shift = 194;
                    break;
                case 53:
                    shift = 178;
                    break;
                case 54:
                    shift = 75;
                    break;
                case 55:
                    shift = 10;
                    break;
                case 56:
                    shift = 79;
                    break;
                case 57:
                    shift = 127;
                    break;
                case 58:
                    shift = 255;
                    break;
                case 59:
                    shift = 234;
                    break;
                case 60:
                    shift = 128;
                    break;
                case 61:
                    shift = 197;
                    break;
                case 62:
                    shift = 13;
                    break;
                case 63:
                    shift = 216;
                    break;
                case 64:
                    shift = 171;
                    break;
                case 65:
                    shift = 107;
                    break;
                case 66:
                    shift = 130;
                    break;
                case 67:
                    shift = 204;
                    break;
                case 68:
                    shift = 21;
                    break;
                case 69:
                    shift = 102;
                    break;
                case 70:
                    shift = 135;
                    break;
                case 71:
                    shift = 110;
                    break;
                case 72:
                    shift = 0;
                    break;
                case 73:
                    shift = 156;
                    break;
                case 74:
                    shift = 40;
                    break;
                case 75:
                    shift = 53;
                    break;
                case 76:
                    shift = 14;
                    break;
                case 77:
                    shift = 223;
                    break;
                case 78:
                    shift = 56;
                    break;
                case 79:
                    shift = 247;
                    break;
                case 80:
                    shift = 30;
                    break;
                case 81:
                    shift = 239;
                    break;
                case 82:
                    shift = 143;
                    break;
                case 83:
                    shift = 202;
                    break;
                case 84:
                    shift = 244;
                    break;
                case 85:
                    shift = 213;
                    break;
                case 86:
                    shift = 11;
                    break;
                case 87:
                    shift = 34;
                    break;
                case 88:
                    shift = 86;
                    break;
                case 89:
                    shift = 76;
                    break;
                case 90:
                    shift = 74;
                    break;
                case 91:
                    shift = 206;
                    break;
                case 92:
                    shift = 233;
                    break;
                case 93:
                    shift = 182;
                    break;
                case 94:
                    shift = 92;
                    break;
                case 95:
                    shift = 118;
                    break;
                case 96:
                    shift = 232;
                    break;
                case 97:
                    shift = 210;
                    break;
                case 98:
                    shift = 181;
                    break;
                case 99:
                    shift = 226;
                    break;
                case 100:
                    shift = 111;
                    break;
                case 101:
                    shift = 147;
                    break;
                case 102:
                    shift = 5;
                    break;
                case 103:
                    shift = 67;
                    break;
                case 104:
                    shift = 45;
                    break;
                case 105:
                    shift = 103;
                    break;
                case 106:
                    shift = 208;
                    break;
                case 107:
                    shift = 235;
                    break;
                case 108:
                    shift = 4;
                    break;
                case 109:
                    shift = 44;
                    break;
                case 110:
                    shift = 113;
                    break;
                case 111:
                    shift = 163;
                    break;
                case 112:
                    shift = 219;
                    break;
                case 113:
                    shift = 87;
                    break;
                case 114:
                    shift = 220;
                    break;
                case 115:
                    shift = 125;
                    break;
                case 116:
                    shift = 66;
                    break;
                case 117:
                    shift = 158;
                    break;
                case 118:
                    shift = 245;
                    break;
                case 119:
                    shift = 183;
                    break;
                case 120:
                    shift = 207;
                    break;
                case 121:
                    shift = 134;
                    break;
                case 122:
                    shift = 214;
                    break;
                case 123:
                    shift = 33;
                    break;
                case 124:
                    shift = 148;
                    break;
                case 125:
                    shift = 55;
                    break;
                case 126:
                    shift = 142;
                    break;
                case 127:
                    shift = 164;
                    break;
                case 128:
                    shift = 144;
                    break;
                case 129:
                    shift = 16;
                    break;
                case 130:
                    shift = 51;
                    break;
                case 131:
                    shift = 20;
                    break;
                case 132:
                    shift = 23;
                    break;
                case 133:
                    shift = 94;
                    break;
                case 134:
                    shift = 60;
                    break;
                case 135:
                    shift = 185;
                    break;
                case 136:
                    shift = 199;
                    break;
                case 137:
                    shift = 115;
                    break;
                case 138:
                    shift = 36;
                    break;
                case 139:
                    shift = 88;
                    break;
                case 140:
                    shift = 160;
                    break;
                case 141:
                    shift = 96;
                    break;
                case 142:
                    shift = 63;
                    break;
                case 143:
                    shift = 179;
                    break;
                case 144:
                    shift = 19;
                    break;
                case 145:
                    shift = 141;
                    break;
                case 146:
                    shift = 240;
                    break;
                case 147:
                    shift = 90;
                    break;
                case 148:
                    shift = 192;
                    break;
                case 149:
                    shift = 137;
                    break;
                case 150:
                    shift = 209;
                    break;
                case 151:
                    shift = 35;
                    break;
                case 152:
                    shift = 101;
                    break;
                case 153:
                    shift = 191;
                    break;
                case 154:
                    shift = 173;
                    break;
                case 155:
                    shift = 230;
                    break;
                case 156:
                    shift = 146;
                    break;
                case 157:
                    shift = 38;
                    break;
                case 158:
                    shift = 218;
                    break;
                case 159:
                    shift = 231;
                    break;
                case 160:
                    shift = 228;
                    break;
                case 161:
                    shift = 27;
                    break;
                case 162:
                    shift = 122;
                    break;
                case 163:
                    shift = 59;
                    break;
                case 164:
                    shift = 15;
                    break;
                case 165:
                    shift = 132;
                    break;
                case 166:
                    shift = 80;
                    break;
                case 167:
                    shift = 153;
                    break;
                case 168:
                    shift = 7;
                    break;
                case 169:
                    shift = 189;
                    break;
                case 170:
                    shift = 54;
                    break;
                case 171:
                    shift = 140;
                    break;
                case 172:
                    shift = 84;
                    break;
                case 173:
                    shift = 129;
                    break;
                case 174:
                    shift = 81;
                    break;
                case 175:
                    shift = 22;
                    break;
                case 176:
                    shift = 175;
                    break;
                case 177:
                    shift = 71;
                    break;
                case 178:
                    shift = 104;
                    break;
                case 179:
                    shift = 83;
                    break;
                case 180:
                    shift = 73;
                    break;
                case 181:
                    shift = 170;
                    break;
                case 182:
                    shift = 229;
                    break;
                case 183:
                    shift = 52;
                    break;
                case 184:
                    shift = 145;
                    break;
                case 185:
                    shift = 108;
                    break;
                case 186:
                    shift = 136;
                    break;
                case 187:
                    shift = 93;
                    break;
                case 188:
                    shift = 9;
                    break;
                case 189:
                    shift = 61;
                    break;
                case 190:
                    shift = 89;
                    break;
                case 191:
                    shift = 123;
                    break;
                case 192:
                    shift = 8;
                    break;
                case 193:
                    shift = 1;
                    break;
                case 194:
                    shift = 41;
                    break;
                case 195:
                    shift = 248;
                    break;
                case 196:
                    shift = 69;
                    break;
                case 197:
                    shift = 249;
                    break;
                case 198:
                    shift = 121;
                    break;
                case 199:
                    shift = 205;
                    break;
                case 200:
                    shift = 37;
                    break;
                case 201:
                    shift = 203;
                    break;
                case 202:
                    shift = 250;
                    break;
                case 203:
                    shift = 212;
                    break;
                case 204:
                    shift = 39;
                    break;
                case 205:
                    shift = 85;
                    break;
                case 206:
                    shift = 17;
                    break;
                case 207:
                    shift = 32;
                    break;
                case 208:
                    shift = 225;
                    break;
                case 209:
                    shift = 114;
                    break;
                case 210:
                    shift = 99;
                    break;
                case 211:
                    shift = 43;
                    break;
                case 212:
                    shift = 48;
                    break;
                case 213:
                    shift = 215;
                    break;
                case 214:
                    shift = 188;
                    break;
                case 215:
                    shift = 195;
                    break;
                case 216:
                    shift = 186;
                    break;
                case 217:
                    shift = 154;
                    break;
                case 218:
                    shift = 176;
                    break;
                case 219:
                    shift = 109;
                    break;
                case 220:
                    shift = 152;
                    break;
                case 221:
                    shift = 64;
                    break;
                case 222:
                    shift = 24;
                    break;
                case 223:
                    shift = 150;
                    break;
                case 224:
                    shift = 190;
                    break;
                case 225:
                    shift = 241;
                    break;
                case 226:
                    shift = 29;
                    break;
                case 227:
                    shift = 138;
                    break;
                case 228:
                    shift = 236;
                    break;
                case 229:
                    shift = 31;
                    break;
                case 230:
                    shift = 50;
                    break;
                case 231:
                    shift = 165;
                    break;
                case 232:
                    shift = 221;
                    break;
                case 233:
                    shift = 124;
                    break;
                case 234:
                    shift = 98;
                    break;
                case 235:
                    shift = 211;
                    break;
                case 236:
                    shift = 28;
                    break;
                case 237:
                    shift = 12;
                    break;
                case 238:
                    shift = 149;
                    break;
                case 239:
                    shift = 237;
                    break;
                case 240:
                    shift = 133;
                    break;
                case 241:
                    shift = 47;
                    break;
                case 242:
                    shift = 167;
                    break;
                case 243:
                    shift = 193;
                    break;
                case 244:
                    shift = 238;
                    break;
                case 245:
                    shift = 131;
                    break;
                case 246:
                    shift = 217;
                    break;
                case 247:
                    shift = 116;
                    break;
                case 248:
                    shift = 227;
                    break;
                case 249:
                    shift = 18;
                    break;
                case 250:
                    shift = 243;
                    break;
                case 251:
                    shift = 222;
                    break;
                case 252:
                    shift = 169;
                    break;
                case 253:
                    shift = 151;
                    break;
                case 254:
                    shift = 49;
                    break;
                default:
                    shift = 91;
                    break;
            }
            int base = shift;
            int mixed;
            // Low byte of salt ^ seed minus base, wrapped into 0..255; with mixed = 0x1234 and
            // base 0x40, evenKey is 0x34 - 0x40 = -12, which becomes 244.
            int evenKey = ((mixed = salt ^ seed) & 0xff) - base;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Second byte of the same value minus base; for mixed = 0x1234 and base 0x40 that is
            // 0x12 - 0x40 = -46, which becomes 210.
            int oddKey = ((mixed & 0xffff) >>> 8) - base;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even positions use evenKey and odd positions oddKey; after each char its key is
            // rotated right by 3 within 8 bits and XORed with the char just decoded, so 244 (0xF4)
            // becomes 0x9E ^ char.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char current = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (current ^ evenKey);
                    // chars[pos] already holds the decoded char here, so each next key depends on
                    // the text decoded so far, and positions must be processed in order.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
                }
            }
            // Interning and caching mean later calls with the same index return the same String
            // without decoding again.
            b[index] = new String(chars).intern();
        }
        return b[index];
    }

    /**
     * Throws any Throwable without wrapping; T is inferred as an unchecked type at call sites, so
     * checked exceptions pass without a throws clause, and the RuntimeException return type lets
     * callers write throw rethrow(t) so the compiler treats that line as the end of the method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
