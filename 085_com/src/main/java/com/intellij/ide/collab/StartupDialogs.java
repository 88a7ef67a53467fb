/*
 * Drives startup dialogs for a connection model: a confirmation flow that may show a settings
 * dialog, a modal connection window with a scaled minimum size, a yes/no exit prompt, checks on
 * the initial-start state, visible frames and session readiness, and a resolver that picks one of
 * several EventOptions field values. Most methods make their calls through ReflectionBridge, which
 * returns a Method or Field for a numeric id and a long key, and each InvocationTargetException is
 * unwrapped so the target's own exception propagates. Methods derive further long keys from their
 * key argument by XOR with constants; where a byte parameter is given, it first becomes the top
 * eight bits of the key. Branches read NotificationHelper.getTag() once per call and take a
 * shorter path when it is non-null. Text for titles and messages comes from decodeString, which
 * decodes slots of a table built once by the static initializer and caches them.
 */
package com.intellij.ide.collab;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

import com.intellij.ide.remote.AbstractRemoteHandler;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.SessionConfig;
import com.intellij.ide.fusevents.EventOptions;
import com.intellij.remotedev.account.BreakpointHolder;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

/**
 * All members are static; decodeString and the entry points share the two string tables, which
 * class initialization fills before any of these methods can run.
 */
public final class StartupDialogs {
    /**
     * Encoded text, one entry per slot, filled in order by the static initializer; decodeString
     * reads the first char of an entry to choose its key byte.
     */
    private static final String[] encodedStrings;
    /**
     * Decoded text by slot, created with six slots when the initializer finishes; a null slot has
     * not been decoded yet, and a filled slot is returned as it is on every later call for that
     * index.
     */
    private static final String[] decodedStrings;

    // Builds the table of encoded strings that decodeString reads from.
    static {
        // Six slots, the same count as decodedStrings, so at most six chunks can be stored across
        // both sources.
        String[] strings = new String[6];
        // Index of the next free slot; it keeps counting when the second source starts, so those
        // chunks follow the ones from the first source.
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        // The first chunk has no length prefix and uses this length; every later chunk length is
        // read from the char right after the previous chunk. Example: the first chunk spans 0 to
        // 20, the char at 21 gives the next length, and that chunk starts at 22.
        char chunkLen = 21;
        // Starts at -1 because the pos++ before each substring steps over the length char; for the
        // first chunk that step lands on 0.
        int pos = -1;
        outer:
        while (true) {
            // Value XORed into every char key for this source: 1 for the first source, replaced by
            // 79 when the second source is taken up.
            int nextFlag = 1;
            pos++;
            String chunk = source.substring(pos, pos + chunkLen);
            // -1 marks the first source and 0 the second; the switch on it decides whether running
            // out of source moves to the next one or finishes.
            int state = -1;
            while (true) {
                int state1 = state;
                int state2 = state;
                // The chunk is decoded in place in this array, one char per pass, with pos2 as the
                // index.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int pos2 = 0;
                int limit = charCount;
                char[] chars1 = chars;
                int flag = nextFlag;
                int more;
                // more chooses the first action of the loop below: 0 decodes a char at once, 1
                // first tests whether the chunk is complete. Either way, each later pass decodes
                // one char and then tests.
                if (charCount <= 1) {
                    more = 0;
                } else {
                    more = 1;
                }
                while (true) {
                    if (more != 0) {
                        int limit1 = limit;
                        char[] chars2 = chars1;
                        int flag1 = flag;
                        limit = limit1;
                        // When pos2 reaches the chunk length, every char has been rewritten, so
                        // the array is turned into an interned string and stored.
                        if (limit1 <= pos2) {
                            String decoded = new String(chars1).intern();
                            int limit2 = limit;
                            // The two cases differ only in what follows the last chunk of their
                            // source: the second source publishes the tables, the first switches
                            // sources.
                            switch (state1) {
                                case 0:
                                    strings[count++] = decoded;
                                    // Skips over the decoded chunk to the length char of the next
                                    // one; if that position is still inside the source, the next
                                    // length is read and decoding goes on.
                                    if ((pos += chunkLen) < sourceLength) {
                                        chunkLen = source.charAt(pos);
                                        break;
                                    }
                                    // Publishing happens only here, after both sources are
                                    // consumed, so decodeString finds both arrays set.
                                    encodedStrings = strings;
                                    decodedStrings = new String[6];
                                    break outer;
                                default:
                                    strings[count++] = decoded;
                                    // Same advance as in case 0; continuing outer repeats pos++
                                    // and the substring for the next chunk of the first source.
                                    if ((pos += chunkLen) < sourceLength) {
                                        chunkLen = source.charAt(pos);
                                        continue outer;
                                    }
                                    // First source used up: switch to the second, whose first
                                    // chunk again has no length prefix and uses length 22,
                                    // starting at 0 after pos++ from -1.
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLen = 22;
                                    pos = -1;
                                    break;
                            }
                            // The second source uses 79 as its XOR value and state 0, so running
                            // out of it ends initialization through case 0.
                            nextFlag = 79;
                            pos++;
                            chunk = source.substring(pos, pos + chunkLen);
                            state = 0;
                            // Leaves the char loop; the enclosing loop then restarts with the new
                            // chunk, the new state and the new XOR value.
                            break;
                        }
                        more = 0;
                        continue;
                    }
                    int limit3 = flag;
                    char[] chars3 = chars1;
                    int pos3 = pos2;
                    while (true) {
                        char[] chars4 = chars3;
                        int pos4 = pos3;
                        int key = limit3;
                        char c1 = chars3[pos3];
                        int mask;
                        // The key for each char is the source's value XOR a mask chosen by the
                        // char position modulo 7, so the mask pattern repeats every seven chars.
                        // Example: in the first source at position 8, 8 % 7 = 1 picks mask 3,
                        // giving key 1 ^ 3 = 2.
                        switch (pos2 % 7) {
                            case 0:
                                mask = 47;
                                break;
                            case 1:
                                mask = 3;
                                break;
                            case 2:
                                mask = 36;
                                break;
                            case 3:
                                mask = 91;
                                break;
                            case 4:
                                mask = 118;
                                break;
                            case 5:
                                mask = 81;
                                break;
                            default:
                                mask = 22;
                                break;
                        }
                        // Overwrites the char in the shared array; chars4, chars3 and chars1 all
                        // refer to the same array, so the string built later sees the change.
                        chars4[pos4] = (char) (c1 ^ (key ^ mask));
                        pos2++;
                        // Returns to the completion test after each char, so a chunk takes one
                        // pass per char.
                        if (flag != 0) {
                            more = 1;
                            break;
                        }
                        limit3 = flag;
                        chars3 = chars1;
                        pos3 = flag;
                    }
                }
            }
        }
    }

    /**
     * Runs the confirmation flow: it resolves a handler and a view for the model, asks a resolved
     * method whether to proceed, and when the answer is false shows a dialog and passes its
     * outcome to the view. The byte b and key together form the base key, and flag is handed
     * unchanged to the method that builds the view.
     */
    public static void showConfirmDialog(byte b, ConnectionModel model, long key, boolean flag) {
        try {
            // The base key takes its top eight bits from b and its low 56 bits from key. Example:
            // b = 0x12 and key = 0xFF00000000000001 give k1 = 0x1200000000000001, because shifting
            // left and then unsigned right by 8 clears the key's top byte.
            long k1 = (long) b << 56 | key << 8 >>> 8;
            // Each derived key is k1 XOR a fixed constant; for k3, k5 and k8 the top byte is split
            // off as a byte argument and the low 56 bits are kept, the byte-plus-long form that
            // the resolved methods accept.
            long k2 = k1 ^ 0x77416a637cf8L;
            long k3 = k1 ^ 0x56743e75b1e3L;
            int i = (int) (k3 >>> 56);
            long k4 = k3 << 8 >>> 8;
            long k5 = k1 ^ 0x1b25d56468dfL;
            int i1 = (int) (k5 >>> 56);
            long k6 = k5 << 8 >>> 8;
            long k7 = k1 ^ 0x46f79a5a1f20L;
            long k8 = k1 ^ 0x6be32a78e4c4L;
            int i2 = (int) (k8 >>> 56);
            long k9 = k8 << 8 >>> 8;
            long k10 = k1 ^ 0x26b3aaaebfdeL;
            long k11 = k1 ^ 0x7feaa5e463d3L;
            long k12 = k1 ^ 0x1eae5e2c8196L;
            long k13 = k1 ^ 0x2b8bb98d3938L;
            // The tag is read once, and every tag test below uses this value, so the path cannot
            // change partway through the call.
            String tag = NotificationHelper.getTag();
            Object[] os = ReflectionBridge.args(k2);
            // Entry call with k2, whose result is discarded; the same method is called again with
            // k2 in the normal closing sequence and in the failure path, and there its result
            // receives the call with k13.
            Method method = ReflectionBridge.findMethod(6101073467697191955L, k1);
            try {
                method.invoke(null, os);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so that the target's own exception, not
                // InvocationTargetException, reaches the catch clauses.
                throw e.getTargetException();
            }
            Object target;
            block1:
            {
                block2:
                {
                    // Everything up to the closing sequence sits in this try; its catch performs
                    // the k2 and k13 calls before rethrowing, so that pair also runs when the flow
                    // fails.
                    try {
                        Object[] os1 = ReflectionBridge.args((byte) i, k4);
                        Method method1 = ReflectionBridge.findMethod(6071577031228946751L, k1);
                        AbstractRemoteHandler handler;
                        try {
                            // The handler comes from a static method given the byte and 56-bit
                            // parts of k3; it is used only for the second proceed check.
                            handler = (AbstractRemoteHandler) method1.invoke(null, os1);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        AbstractRemoteHandler handler1 = handler;
                        Object[] os2 = ReflectionBridge.args((byte) i1, k6, model, flag);
                        Method method2 = ReflectionBridge.findMethod(6296988973108317324L, k1);
                        ConnectionView view;
                        try {
                            // The view receives the model and flag; it is the receiver of every
                            // k12 call later in the flow.
                            view = (ConnectionView) method2.invoke(null, os2);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        IllegalStateException e;
                        block3:
                        {
                            boolean booleanValue;
                            block4:
                            {
                                IllegalStateException e1;
                                try {
                                    Object[] os3 = ReflectionBridge.args(k7);
                                    Method method3 = ReflectionBridge.findMethod(6296906925789758763L, k1);
                                    try {
                                        // First answer, from a static method given k7.
                                        booleanValue = (Boolean) method3.invoke(null, os3);
                                    } catch (InvocationTargetException e2) {
                                        throw e2.getTargetException();
                                    }
                                    // With a non-null tag, the first answer is kept as it is and
                                    // the handler is not asked.
                                    if (tag != null) {
                                        break block4;
                                    }
                                    try {
                                        // With a null tag, a true first answer is replaced by the
                                        // handler's answer; a false one goes straight to the k12
                                        // call on the view, with no dialog.
                                        if (booleanValue) {
                                            Object[] os4 = ReflectionBridge.args((byte) i2, k9);
                                            Method method4 = ReflectionBridge.findMethod(6062524295799386829L, k1);
                                            try {
                                                booleanValue = (Boolean) method4.invoke(handler1, os4);
                                                break block4;
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                        }
                                        break block3;
                                    } catch (IllegalStateException e2) {
                                        e1 = e2;
                                    }
                                } catch (IllegalStateException e2) {
                                    try {
                                        // passThrough hands back the same exception, so catching
                                        // and rethrowing it here and below does not change what
                                        // propagates.
                                        throw passThrough(e2);
                                    } catch (IllegalStateException e3) {
                                        e1 = e3;
                                    }
                                }
                                throw passThrough(e1);
                            }
                            // Only a false final answer shows the dialog; a true one falls through
                            // to the k12 view call after block3.
                            if (!booleanValue) {
                                Object[] os3 = ReflectionBridge.args(model, k10);
                                Method method3 = ReflectionBridge.findMethod(6297122202250543640L, k1);
                                DialogWrapper wrapper;
                                try {
                                    // The dialog comes from a static method given the model and
                                    // k10.
                                    wrapper = (DialogWrapper) method3.invoke(null, os3);
                                } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                }
                                block5:
                                {
                                    int exitCode;
                                    block6:
                                    {
                                        IllegalStateException e1;
                                        try {
                                            // The dialog is shown before the next query, so the
                                            // answer and the exit code below are read after it.
                                            wrapper.show();
                                            Object[] os4 = ReflectionBridge.args(k11, model);
                                            Method method4 = ReflectionBridge.findMethod(6297082203063227022L, k1);
                                            try {
                                                // A static method given k11 and the model yields a
                                                // boolean, turned into 1 or 0; with a null tag, 1
                                                // skips the view call below and 0 lets the dialog's
                                                // own exit code decide.
                                                exitCode = ((Boolean) method4.invoke(null, os4)).booleanValue() ? 1 : 0;
                                            } catch (InvocationTargetException e2) {
                                                throw e2.getTargetException();
                                            }
                                            // A non-null tag keeps the 0 or 1 as the value tested
                                            // against 3 below, so the view call then always runs.
                                            if (tag != null) {
                                                break block6;
                                            }
                                            try {
                                                if (exitCode == 0) {
                                                    // With a null tag and a 0 answer, the dialog's exit
                                                    // code decides. Example: exit code 0 or 1 leads to
                                                    // the k12 view call, while exit code 3 skips it.
                                                    exitCode = wrapper.getExitCode();
                                                    break block6;
                                                }
                                                break block5;
                                            } catch (IllegalStateException e2) {
                                                e1 = e2;
                                            }
                                        } catch (IllegalStateException e2) {
                                            try {
                                                throw passThrough(e2);
                                            } catch (IllegalStateException e3) {
                                                e1 = e3;
                                            }
                                        }
                                        throw passThrough(e1);
                                    }
                                    try {
                                        // Any code other than 3 sends the view the k12 call.
                                        if (exitCode != 3) {
                                            Object[] os4 = ReflectionBridge.args(k12);
                                            Method method4 = ReflectionBridge.findMethod(6296140020028448379L, k1);
                                            try {
                                                method4.invoke(view, os4);
                                            } catch (InvocationTargetException e1) {
                                                throw e1.getTargetException();
                                            }
                                        }
                                    } catch (IllegalStateException e1) {
                                        throw passThrough(e1);
                                    }
                                }
                                try {
                                    // After the dialog, a negative b goes directly to the closing
                                    // call with the tag as its receiver. Otherwise a null tag goes
                                    // to the normal closing sequence, and a non-null tag first
                                    // repeats the k12 view call.
                                    target = tag;
                                    if (b < 0) {
                                        break block1;
                                    }
                                    if (target == null) {
                                        break block2;
                                    }
                                } catch (IllegalStateException e1) {
                                    e = e1;
                                    throw passThrough(e);
                                }
                            }
                        }
                        try {
                            Object[] os3 = ReflectionBridge.args(k12);
                            Method method3 = ReflectionBridge.findMethod(6296140020028448379L, k1);
                            try {
                                // Reached when the dialog was skipped, or after it with a non-null
                                // tag and a non-negative b; control then moves to the normal
                                // closing sequence.
                                method3.invoke(view, os3);
                                break block2;
                            } catch (InvocationTargetException e1) {
                                throw e1.getTargetException();
                            }
                        } catch (IllegalStateException e1) {
                            e = e1;
                            throw passThrough(e);
                        }
                    } catch (Throwable e) {
                        // Failure path: repeats the entry call with k2, gives its result the k13
                        // call, then rethrows the original throwable.
                        Object[] os1 = ReflectionBridge.args(k2);
                        Method method1 = ReflectionBridge.findMethod(6101073467697191955L, k1);
                        Object o;
                        try {
                            o = method1.invoke(null, os1);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        Object[] os2 = ReflectionBridge.args(k13);
                        Method method2 = ReflectionBridge.findMethod(6101174093043552245L, k1);
                        try {
                            method2.invoke(o, os2);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        throw e;
                    }
                }
                Object[] os1 = ReflectionBridge.args(k2);
                Method method1 = ReflectionBridge.findMethod(6101073467697191955L, k1);
                try {
                    // Normal closing sequence: the entry method, called again with k2, supplies
                    // the receiver for the k13 call below.
                    target = method1.invoke(null, os1);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] os1 = ReflectionBridge.args(k13);
            Method method1 = ReflectionBridge.findMethod(6101174093043552245L, k1);
            Object o = target;
            try {
                method1.invoke(o, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves through rethrowUnchecked, so the method needs
            // no throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Tests StartupUtil.isInitialStart. With a null tag it returns true while the deferred is not
     * yet completed and false once it is, and also false when key is positive and the field is
     * null; with a non-null tag it returns isCompleted() as it is.
     */
    private static boolean isInitialStartPending(long key) {
        String tag = NotificationHelper.getTag();
        // The field is read once, so the null check and the isCompleted() call see the same
        // deferred.
        CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
        String tag1 = tag;
        boolean completed;
        block1:
        {
            CompletableDeferred deferred;
            try {
                deferred = isInitialStart;
                // Only this branch checks for null; a null deferred here ends the method with
                // false.
                if (key > 0L && tag1 == null) {
                    if (deferred == null) {
                        break block1;
                    }
                    deferred = isInitialStart;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            try {
                completed = deferred.isCompleted();
                if (tag1 != null) {
                    // A non-null tag returns the completion state without inverting it.
                    return completed;
                }
                if (!completed) {
                    // Null tag: a deferred that is not yet completed counts as pending.
                    return true;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
        }
        // Reached for a completed deferred with a null tag, or for a null deferred on the checked
        // branch.
        completed = false;
        return completed;
    }

    /**
     * Derives a Boolean from the model through a chain of reflective calls. A value from the model
     * is passed to a static method, mapped to a SessionConfig, then to a BreakpointHolder, then to
     * a Boolean, and a final call given Boolean false yields the result; each call's receiver is
     * the previous call's result.
     */
    private static boolean isSessionReady(long key, ConnectionModel model) {
        try {
            // The first value comes from the model itself, with key XOR a constant as the
            // argument.
            Object[] os = ReflectionBridge.args(key ^ 0x7e6d31253405L);
            Method method = ReflectionBridge.findMethod(3999713258319171610L, key);
            Object o1;
            try {
                o1 = method.invoke(model, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = ReflectionBridge.args(o1);
            Method method1 = ReflectionBridge.findMethod(3974183370304703641L, key);
            Object o2;
            try {
                // A static method takes that value and returns the object that the three mapping
                // calls start from.
                o2 = method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps an ActionContext to a SessionConfig by calling a method on the captured model
            // with the context and a split key.
            Object[] os2 = ReflectionBridge.args((Function<ActionContext, SessionConfig>) context -> {
                try {
                    // The lambdas carry fixed keys of their own rather than the method's key, so
                    // the mapping steps behave the same whichever key the caller passed.
                    long k1 = 116486383758887L;
                    long k2 = k1 ^ 0x363a01b5ff32L;
                    // The byte is the top eight bits of k2 and the long is its low 56 bits, the
                    // same split used elsewhere in the class.
                    Object[] os6 = ReflectionBridge.args(context, (byte) (int) (k2 >>> 56), k2 << 8 >>> 8);
                    Method method6 = ReflectionBridge.findMethod(8065398663558852108L, k1);
                    try {
                        return (SessionConfig) method6.invoke(model, os6);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            // One method id serves all three mapping calls below; each call's result is the
            // receiver of the next.
            Method method2 = ReflectionBridge.findMethod(3974285023194601526L, key);
            Object o3;
            try {
                o3 = method2.invoke(o2, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps a SessionConfig to its BreakpointHolder through a call on the config itself.
            Object[] os3 = ReflectionBridge.args((Function<SessionConfig, BreakpointHolder>) config -> {
                try {
                    long k1 = 71938279716325L;
                    Object[] os6 = ReflectionBridge.args(k1 ^ 0xf0c24ba8456L);
                    Method method6 = ReflectionBridge.findMethod(-5414330371314878366L, k1);
                    try {
                        return (BreakpointHolder) method6.invoke(config, os6);
                    } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            Method method3 = ReflectionBridge.findMethod(3974285023194601526L, key);
            Object o4;
            try {
                o4 = method3.invoke(o3, os3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Maps a BreakpointHolder to a Boolean through a call on the holder.
            Object[] os4 = ReflectionBridge.args((Function<BreakpointHolder, Boolean>) holder -> {
                try {
                    long k1 = 119489048142634L;
                    long k2 = k1 ^ 0x64385f1c33d6L;
                    int i = (int) (k2 >>> 56);
                    long k3 = k2 << 8 >>> 8;
                    String tag = NotificationHelper.getTag();
                    boolean booleanValue;
                    try {
                        Object[] os6 = ReflectionBridge.args((byte) i, k3);
                        Method method6 = ReflectionBridge.findMethod(-2146017066200374363L, k1);
                        try {
                            booleanValue = (Boolean) method6.invoke(holder, os6);
                        } catch (InvocationTargetException e1) {
                            throw e1.getTargetException();
                        }
                        // With a null tag, the holder's answer is inverted. Example: a holder
                        // result of true gives false.
                        if (tag == null) {
                            booleanValue = !booleanValue;
                        }
                    } catch (IllegalStateException e1) {
                        throw passThrough(e1);
                    }
                    return booleanValue;
                } catch (Throwable thrown) {
                    throw rethrowUnchecked(thrown);
                }
            });
            Method method4 = ReflectionBridge.findMethod(3974285023194601526L, key);
            Object o5;
            try {
                o5 = method4.invoke(o4, os4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The final call on the last mapped object receives Boolean false as its only
            // argument; its result, cast to Boolean, is the method's answer.
            Object[] os5 = ReflectionBridge.args(Boolean.valueOf(false));
            Method method5 = ReflectionBridge.findMethod(4013330215692338967L, key);
            Object o6;
            try {
                o6 = method5.invoke(o5, os5);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) o6;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Builds the modal SettingsDialog for the model with a fixed 670 by 520 size that the user
     * cannot change; the dialog receives key XOR a constant, not the key itself.
     */
    private static DialogWrapper createDialog(ConnectionModel model, long key) {
        SettingsDialog dialog = new SettingsDialog(model, key ^ 0x2c3eeed86d51L);
        // The size is fixed before the dialog is returned, so callers show it at this size; with
        // setModal(true), show() waits until the dialog closes.
        dialog.setSize(670, 520);
        dialog.setModal(true);
        dialog.setResizable(false);
        return dialog;
    }

    /**
     * Scans the application's windows for a visible Frame. With a null tag and a non-negative key,
     * it returns true at the first visible Frame and false when none is found; with a non-null tag
     * and a non-negative key, it returns false without testing any window.
     */
    public static boolean hasVisibleFrame(long key) {
        // Window.getWindows() also lists windows that are not showing, so visibility is checked
        // for each window.
        Window[] windows = Window.getWindows();
        int length = windows.length;
        // The tag is read once before the loop, and each window's pass compares against this same
        // value.
        String tag = NotificationHelper.getTag();
        int i = 0;
        String tag1 = tag;
        boolean isFrame;
        while (i < length) {
            Window window = windows[i];
            String tag2;
            block2:
            {
                block3:
                {
                    IllegalStateException e;
                    IllegalStateException e1;
                    block4:
                    {
                        IllegalStateException e2;
                        block5:
                        {
                            try {
                                tag2 = tag1;
                                if (key < 0L) {
                                    break block2;
                                }
                                // A non-null tag ends the loop on the first pass, and the method
                                // returns false.
                                if (tag2 != null) {
                                    break block3;
                                }
                                // Only Frame instances count, so a visible Dialog or JWindow on
                                // its own does not make the result true.
                                isFrame = window instanceof Frame;
                                if (tag1 != null) {
                                    return isFrame;
                                }
                            } catch (IllegalStateException e3) {
                                try {
                                    throw passThrough(e3);
                                } catch (IllegalStateException e4) {
                                    e2 = e4;
                                    break block5;
                                }
                            }
                            block6:
                            {
                                boolean visible;
                                try {
                                    try {
                                        if (!isFrame) {
                                            break block6;
                                        }
                                    } catch (IllegalStateException e3) {
                                        e2 = e3;
                                        break block5;
                                    }
                                    visible = window.isVisible();
                                    if (tag1 != null) {
                                        return visible;
                                    }
                                } catch (IllegalStateException e3) {
                                    e = e3;
                                    break block4;
                                }
                                try {
                                    if (visible) {
                                        // The first visible Frame ends the scan. Example: for a
                                        // visible dialog, then a hidden frame, then a visible
                                        // frame, the third window returns true.
                                        return true;
                                    }
                                } catch (IllegalStateException e3) {
                                    e1 = e3;
                                    throw passThrough(e1);
                                }
                            }
                            // Non-frames and hidden frames move the scan to the next window.
                            i++;
                            break block3;
                        }
                        try {
                            throw passThrough(e2);
                        } catch (IllegalStateException e3) {
                            e = e3;
                        }
                    }
                    try {
                        throw passThrough(e);
                    } catch (IllegalStateException e2) {
                        e1 = e2;
                    }
                    throw passThrough(e1);
                }
                tag2 = tag1;
            }
            if (tag2 != null) {
                break;
            }
        }
        // Reached for an empty window list, when no Frame is visible, or on the first pass with a
        // non-null tag.
        isFrame = false;
        return isFrame;
    }

    /**
     * Creates the modal ConnectionDialog, titles it and enforces a minimum size; it is returned as
     * a ConnectionView, so ConnectionDialog must be a ConnectionView. b and key combine into the
     * base key the same way as in showConfirmDialog.
     */
    @NotNull
    private static ConnectionView createMainWindow(byte b, long key, ConnectionModel model, boolean flag) {
        try {
            // Top eight bits from b, low 56 bits from key.
            long k1 = (long) b << 56 | key << 8 >>> 8;
            long k2 = k1 ^ 0xfb1c1f1a788L;
            int i = (int) (k2 >>> 56);
            long k3 = k2 << 8 >>> 8;
            long k4 = k1 ^ 0x5f921627e11dL;
            int i1 = (int) (k4 >>> 56);
            long k5 = k4 << 8 >>> 8;
            // The dialog gets the byte and 56-bit parts of k2, plus the model and flag.
            ConnectionDialog dialog = new ConnectionDialog(model, (byte) i, k3, flag);
            dialog.setModal(true);
            String tag = NotificationHelper.getTag();
            // The title comes from a static method given the byte part of k4, a table string, the
            // 56-bit part and an empty argument array. The table slot depends on the low 16 bits
            // of k1 through decodeString's salt, so the same constants with a different key read a
            // different slot.
            Object[] os = ReflectionBridge.args((byte) i1, decodeString(1744017420 - 10153, 1744017420 - 26735, (int) k1), k5, new Object[0]);
            Method method = ReflectionBridge.findMethod(4377764419782524115L, k1);
            String title;
            try {
                title = (String) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            dialog.setTitle(title);
            // pack() lays the dialog out first, so the preferred size read next reflects its
            // content.
            dialog.pack();
            Dimension preferredSize = dialog.getPreferredSize();
            String tag1 = tag;
            ConnectionDialog result;
            int width;
            block1:
            {
                IllegalStateException e;
                try {
                    // Raises each dimension to at least the scaled 800 by 480 and keeps larger
                    // values. Example: at scale 1.0, a preferred 700 by 500 becomes 800 by 500; at
                    // scale 2.0, the floor is 1600 by 960.
                    preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
                    preferredSize.height = Math.max(JBUI.scale(480), preferredSize.height);
                    result = dialog;
                    // A non-positive key returns here, so neither the adjusted size nor the
                    // minimum size is applied.
                    if (key <= 0L) {
                        return result;
                    }
                    width = preferredSize.width;
                    // With a non-null tag, the size is not applied to the dialog; instead the
                    // width goes to a static method resolved with k1, and the dialog is returned
                    // after that call.
                    if (tag1 != null) {
                        break block1;
                    }
                    result.setSize(width, preferredSize.height);
                    // JBDimension scales its values, so this minimum matches the floor computed
                    // with JBUI.scale above.
                    dialog.getWindow().setMinimumSize(new JBDimension(800, 480));
                    result = dialog;
                    if (result != null) {
                        // The dialog is non-null here, so this is the return for the null-tag
                        // path.
                        return result;
                    }
                } catch (IllegalStateException e1) {
                    try {
                        throw passThrough(e1);
                    } catch (IllegalStateException e2) {
                        e = e2;
                    }
                    throw passThrough(e);
                }
                try {
                    width = 0;
                    break block1;
                } catch (IllegalStateException e1) {
                    e = e1;
                }
                throw passThrough(e);
            }
            Object[] os1 = ReflectionBridge.args(width);
            Method method1 = ReflectionBridge.findMethod(4589963925070679012L, k1);
            try {
                method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Picks one EventOptions value from static fields by walking from the model to an
     * ActionContext, a SessionConfig and a BreakpointHolder. With a positive key and a null tag, a
     * missing context, config or holder gives one shared field; a true config check gives a
     * second; a true first holder check a third; a true second holder check a fourth; otherwise a
     * fifth.
     */
    private static EventOptions resolveTarget(long key, ConnectionModel model) {
        try {
            // Each key is the argument XOR a fixed constant; k2 is split into a byte and a 56-bit
            // part for the config lookup.
            long k1 = key ^ 0x46001b57a8f3L;
            long k2 = key ^ 0x7154a5323b3aL;
            int i = (int) (k2 >>> 56);
            long k3 = k2 << 8 >>> 8;
            long k4 = key ^ 0x15ca23f34faeL;
            long k5 = key ^ 0x60fe76209b9cL;
            long k6 = key ^ 0x64580e560c62L;
            long k7 = key ^ 0x175ed77809beL;
            // Read once; all later tag tests use tag1, which holds the same value.
            String tag = NotificationHelper.getTag();
            Object[] os = ReflectionBridge.args(k1);
            Method method = ReflectionBridge.findMethod(-6091137834243437332L, key);
            ActionContext context;
            String tag1;
            try {
                // The model supplies the context from a call given k1.
                context = (ActionContext) method.invoke(model, os);
                tag1 = tag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object o1;
            InvocationTargetException e;
            block1:
            {
                try {
                    o1 = context;
                    if (key < 0L) {
                        break block1;
                    }
                    // No context: the shared fallback field is returned without further calls.
                    if (o1 == null) {
                        return (EventOptions) ReflectionBridge.findField(-6320541252496692410L, key).get(null);
                    }
                } catch (IllegalStateException e1) {
                    throw passThrough(e1);
                }
                Object[] os1 = ReflectionBridge.args(context, (byte) i, k3);
                Method method1 = ReflectionBridge.findMethod(-6060074659002308092L, key);
                try {
                    // The model turns the context into the config, given the byte and 56-bit parts
                    // of k2.
                    o1 = method1.invoke(model, os1);
                } catch (InvocationTargetException e1) {
                    e = e1;
                    throw e.getTargetException();
                }
            }
            SessionConfig config;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                config = (SessionConfig) o1;
            } catch (InvocationTargetException e1) {
                e = e1;
                throw e.getTargetException();
            }
            Object o2;
            InvocationTargetException e1;
            block2:
            {
                IllegalStateException e2;
                IllegalStateException e3;
                block3:
                {
                    String tag2;
                    block4:
                    {
                        block5:
                        {
                            block6:
                            {
                                IllegalStateException e4;
                                try {
                                    o2 = config;
                                    tag2 = tag1;
                                    if (key < 0L) {
                                        break block4;
                                    }
                                    if (tag2 != null) {
                                        break block5;
                                    }
                                    // A non-null config continues; a null config returns the
                                    // shared fallback field.
                                    if (o2 != null) {
                                        break block6;
                                    }
                                } catch (IllegalStateException e5) {
                                    try {
                                        throw passThrough(e5);
                                    } catch (IllegalStateException e6) {
                                        e4 = e6;
                                    }
                                    throw passThrough(e4);
                                }
                                try {
                                    return (EventOptions) ReflectionBridge.findField(-6320541252496692410L, key).get(null);
                                } catch (IllegalStateException e5) {
                                    e4 = e5;
                                }
                                throw passThrough(e4);
                            }
                            o2 = config;
                        }
                        try {
                            if (key <= 0L) {
                                break block2;
                            }
                            tag2 = tag1;
                        } catch (IllegalStateException e4) {
                            e2 = e4;
                            break block3;
                        }
                    }
                    block7:
                    {
                        block8:
                        {
                            try {
                                if (tag2 != null) {
                                    break block7;
                                }
                                Object[] os1 = ReflectionBridge.args(k4);
                                Method method1 = ReflectionBridge.findMethod(-6072477657266903245L, key);
                                Object o3 = o2;
                                boolean booleanValue;
                                try {
                                    // A true answer from the config, given k4, selects a field of
                                    // its own and ends the walk.
                                    booleanValue = (Boolean) method1.invoke(o3, os1);
                                } catch (InvocationTargetException e4) {
                                    throw e4.getTargetException();
                                }
                                if (!booleanValue) {
                                    break block8;
                                }
                            } catch (IllegalStateException e4) {
                                e2 = e4;
                                break block3;
                            }
                            try {
                                return (EventOptions) ReflectionBridge.findField(-6321068230327989590L, key).get(null);
                            } catch (IllegalStateException e4) {
                                e3 = e4;
                                throw passThrough(e3);
                            }
                        }
                        o2 = config;
                    }
                    Object[] os1 = ReflectionBridge.args(k5);
                    Method method1 = ReflectionBridge.findMethod(-6118702198102628440L, key);
                    Object o3 = o2;
                    try {
                        // Otherwise the config, given k5, supplies the holder.
                        o2 = method1.invoke(o3, os1);
                        break block2;
                    } catch (InvocationTargetException e4) {
                        e1 = e4;
                        throw e1.getTargetException();
                    }
                }
                try {
                    throw passThrough(e2);
                } catch (IllegalStateException e4) {
                    e3 = e4;
                }
                throw passThrough(e3);
            }
            BreakpointHolder holder;
            try {
                if (false) {
                    throw (InvocationTargetException) null;
                }
                holder = (BreakpointHolder) o2;
            } catch (InvocationTargetException e2) {
                e1 = e2;
                throw e1.getTargetException();
            }
            IllegalStateException e2;
            IllegalStateException e3;
            block9:
            {
                InvocationTargetException e4;
                block10:
                {
                    Object o3;
                    block11:
                    {
                        block12:
                        {
                            block13:
                            {
                                IllegalStateException e5;
                                try {
                                    o3 = holder;
                                    if (key < 0L) {
                                        break block11;
                                    }
                                    if (tag1 != null) {
                                        break block12;
                                    }
                                    // A null holder returns the shared fallback field, the same
                                    // one as for a missing context or config.
                                    if (o3 != null) {
                                        break block13;
                                    }
                                } catch (IllegalStateException e6) {
                                    try {
                                        throw passThrough(e6);
                                    } catch (IllegalStateException e7) {
                                        e5 = e7;
                                    }
                                    throw passThrough(e5);
                                }
                                try {
                                    return (EventOptions) ReflectionBridge.findField(-6320541252496692410L, key).get(null);
                                } catch (IllegalStateException e6) {
                                    e5 = e6;
                                }
                                throw passThrough(e5);
                            }
                            o3 = holder;
                        }
                        try {
                            Object[] os1 = ReflectionBridge.args(k6);
                            Method method1 = ReflectionBridge.findMethod(-6092068568065040922L, key);
                            Object o4 = o3;
                            try {
                                // First holder check, given k6.
                                o3 = method1.invoke(o4, os1);
                            } catch (InvocationTargetException e5) {
                                e4 = e5;
                                break block10;
                            }
                        } catch (IllegalStateException e5) {
                            e2 = e5;
                            break block9;
                        }
                    }
                    boolean booleanValue;
                    block14:
                    {
                        block15:
                        {
                            try {
                                try {
                                    if (false) {
                                        throw (InvocationTargetException) null;
                                    }
                                    booleanValue = (Boolean) o3;
                                } catch (InvocationTargetException e5) {
                                    e4 = e5;
                                    break block10;
                                }
                                // With a non-null tag, this first answer decides directly between
                                // the last two fields.
                                if (tag1 != null) {
                                    break block14;
                                }
                                if (!booleanValue) {
                                    // Null tag: a true first answer returns its own field, and a
                                    // false one asks the holder again.
                                    break block15;
                                }
                            } catch (IllegalStateException e5) {
                                e2 = e5;
                                break block9;
                            }
                            try {
                                return (EventOptions) ReflectionBridge.findField(-6320969143767831322L, key).get(null);
                            } catch (IllegalStateException e5) {
                                e3 = e5;
                                throw passThrough(e3);
                            }
                        }
                        Object[] os1 = ReflectionBridge.args(k7);
                        Method method1 = ReflectionBridge.findMethod(-6092503100439508910L, key);
                        try {
                            // Second holder check, given k7.
                            booleanValue = (Boolean) method1.invoke(holder, os1);
                        } catch (InvocationTargetException e5) {
                            throw e5.getTargetException();
                        }
                    }
                    try {
                        if (booleanValue) {
                            // True picks one field and false the other; both are static fields,
                            // read with get(null).
                            return (EventOptions) ReflectionBridge.findField(-6320866011558094136L, key).get(null);
                        }
                    } catch (IllegalStateException e5) {
                        throw passThrough(e5);
                    }
                    return (EventOptions) ReflectionBridge.findField(-6320934158409578391L, key).get(null);
                }
                try {
                    // Unwraps an exception from the first holder call; whatever its type, the same
                    // throwable leaves the method.
                    throw e4.getTargetException();
                } catch (IllegalStateException e5) {
                    e2 = e5;
                }
            }
            try {
                throw passThrough(e2);
            } catch (IllegalStateException e4) {
                e3 = e4;
            }
            throw passThrough(e3);
        } catch (Throwable thrown) {
            // Any throwable leaves through rethrowUnchecked, checked or not.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Asks a yes/no question that names the product and returns true when the user answers Yes.
     * The title and message text come from the same resolved static method, with different table
     * strings.
     */
    private static boolean askExitConfirmation(Component component, long key) {
        try {
            long k1 = key ^ 0x75c1810587c5L;
            int i = (int) (k1 >>> 56);
            long k2 = k1 << 8 >>> 8;
            // The full product name is the only parameter for the message text.
            String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
            // The message text comes from the method given the byte and 56-bit parts of k1, a
            // table string and the parameter array.
            Object[] os = ReflectionBridge.args((byte) i, decodeString(-254669010 + -(char) -1932, 254669010 + (char) -2510, (int) key), k2, new Object[]{fullProductName});
            Method method = ReflectionBridge.findMethod(6492180583754062347L, key);
            String text;
            try {
                text = (String) method.invoke(null, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            String message = text;
            // The same method, with a different table slot and no parameters, gives the title.
            Object[] os1 = ReflectionBridge.args((byte) i, decodeString(-254669010 + -(char) -1931, 254669010 + (char) -1993, (int) key), k2, new Object[0]);
            Method method1 = ReflectionBridge.findMethod(6492180583754062347L, key);
            String title;
            try {
                title = (String) method1.invoke(null, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // MessageDialogBuilder.yesNo takes the title first and the message second;
            // ask(component) shows the modal prompt over component and returns the answer.
            return MessageDialogBuilder.yesNo(title, message).ask(component);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Collects three booleans about the model and hands them, with k6, to an object from a static
     * method. Each input comes from a separate reflective call with its own derived key.
     */
    private static void applyDialogSettings(long key, ConnectionModel model) {
        try {
            long k1 = key ^ 0x1a468159039dL;
            long k2 = key ^ 0x762c9b9c421fL;
            long k3 = key ^ 0x473bad730ffdL;
            long k4 = key ^ 0x5ff4f6c48d14L;
            long k5 = key ^ 0x31fd53d124d3L;
            long k6 = key ^ 0x6b666a7cadbbL;
            String tag = NotificationHelper.getTag();
            Object[] os = ReflectionBridge.args(k1);
            Method method = ReflectionBridge.findMethod(885477319758569125L, key);
            Object o1;
            try {
                // An object from the model supplies the first boolean through a call given k2.
                o1 = method.invoke(model, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = ReflectionBridge.args(k2);
            Method method1 = ReflectionBridge.findMethod(866989496719671305L, key);
            boolean booleanValue;
            String tag1;
            try {
                booleanValue = (Boolean) method1.invoke(o1, os1);
                tag1 = tag;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean hasContext;
            try {
                Object[] os2 = ReflectionBridge.args(k3);
                Method method2 = ReflectionBridge.findMethod(899012739356093410L, key);
                try {
                    // The second boolean only tests whether the model returns a non-null
                    // ActionContext.
                    hasContext = (ActionContext) method2.invoke(model, os2) != null;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            boolean booleanValue1;
            try {
                Object[] os2 = ReflectionBridge.args(k4);
                Method method2 = ReflectionBridge.findMethod(898505642846985806L, key);
                Object o2;
                try {
                    o2 = method2.invoke(model, os2);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] os3 = ReflectionBridge.noArgs();
                Method method3 = ReflectionBridge.findMethod(879231230222565166L, key);
                try {
                    // The third boolean comes from a no-argument call on another object taken from
                    // the model, and it is inverted when the tag is null. Example: a call result
                    // of false with a null tag gives hasSession true.
                    booleanValue1 = (Boolean) method3.invoke(o2, os3);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (tag1 == null) {
                    booleanValue1 = !booleanValue1;
                }
            } catch (IllegalStateException e) {
                throw passThrough(e);
            }
            boolean hasSession = booleanValue1;
            Object[] os2 = ReflectionBridge.args(k5);
            Method method2 = ReflectionBridge.findMethod(900749897082635320L, key);
            Object o2;
            try {
                // The receiver of the final call comes from a static method given k5.
                o2 = method2.invoke(null, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os3 = ReflectionBridge.args(booleanValue, hasContext, hasSession, k6);
            Method method3 = ReflectionBridge.findMethod(1102053627309918228L, key);
            try {
                // The argument order is fixed: the first boolean, hasContext, hasSession, then k6.
                method3.invoke(o2, os3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Reads a boolean from an object the model supplies, builds a value from the model with a
     * static call, and passes both, with k5, to an object obtained from another static call.
     */
    private static void dispatchEvent(ConnectionModel model, long key) {
        try {
            long k1 = key ^ 0x720b2d8a1c51L;
            long k2 = key ^ 0x1e61374f5dd3L;
            long k3 = key ^ 0x59b0ff023b1fL;
            long k4 = key ^ 0x69761af7b8c2L;
            long k5 = key ^ 0x4176dac6f557L;
            Object[] os = ReflectionBridge.args(k1);
            Method method = ReflectionBridge.findMethod(1406724676508238185L, key);
            Object o1;
            try {
                o1 = method.invoke(model, os);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os1 = ReflectionBridge.args(k2);
            Method method1 = ReflectionBridge.findMethod(1424336049297661893L, key);
            boolean booleanValue;
            try {
                // The boolean comes from the first object, given k2.
                booleanValue = (Boolean) method1.invoke(o1, os1);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean flag = booleanValue;
            Object[] os2 = ReflectionBridge.args(k3);
            Method method2 = ReflectionBridge.findMethod(1390612897033853940L, key);
            Object o2;
            try {
                o2 = method2.invoke(null, os2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os3 = ReflectionBridge.args(k4, model);
            Method method3 = ReflectionBridge.findMethod(1191142804717377927L, key);
            Object o3;
            try {
                // A static method given k4 and the model produces the last argument of the final
                // call.
                o3 = method3.invoke(null, os3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] os4 = ReflectionBridge.args(k5, flag, o3);
            Method method4 = ReflectionBridge.findMethod(1191068620264411896L, key);
            try {
                // The final call receives k5, the boolean and that result, in this order.
                method4.invoke(o2, os4);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Always throws IllegalStateException with a formatted message and never returns.
     */
    private static void failWithError(int code) {
        // A fixed key makes the salt constant, so the same three table slots are read on every
        // call.
        long key = 88285488684372L;
        // The format string and both of its arguments all come from decodeString.
        String message = String.format(decodeString(-1859096880 - -(char) -7663, -1859096880 - -(char) -17811, (int) key), decodeString(-1859096880 - -(char) -7658, 1859096880 - (char) -6602, (int) key), decodeString(-1859096880 - -(char) -7657, 1858965810 + (char) -1599, (int) key));
        throw new IllegalStateException(message);
    }

    // Returns the given exception unchanged.
    private static IllegalStateException passThrough(IllegalStateException e) {
        // Callers write throw passThrough(e), so the same instance is thrown again while the
        // compiler sees a throw statement that ends the path.
        return e;
    }

    // Decodes an entry of the string table once and caches the result.
    private static String decodeString(int seed, int offset, int salt) {
        // The slot comes from seed and salt XOR a constant, masked to 16 bits; only results 0 to 5
        // fall inside the six-slot table. Example: if seed ^ salt is 0x4db4, then 0x4db4 ^ 0x4db6
        // = 0x0002 and slot 2 is used.
        int index = (seed ^ salt ^ 0x4db6) & 0xffff;
        // A slot is decoded only on its first request; later requests return the cached string
        // even if they pass a different offset.
        if (decodedStrings[index] == null) {
            char[] chars = encodedStrings[index].toCharArray();
            int key;
            // The low byte of the first encoded char chooses a key byte; the cases cover every
            // possible value of chars[0] & 0xff, with the default taking 255.
            switch (chars[0] & 0xff) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 222;
                    break;
                case 3:
                    key = 51;
                    break;
                case 4:
                    key = 11;
                    break;
                case 5:
                    key = 71;
                    break;
                case 6:
                    key = 42;
                    break;
                case 7:
                    key = 94;
                    break;
                case 8:
                    key = 202;
                    break;
                case 9:
                    key = 86;
                    break;
                case 10:
                    key = 230;
                    break;
                case 11:
                    key = 105;
                    break;
                case 12:
                    key = 99;
                    break;
                case 13:
                    key = 228;
                    break;
                case 14:
                    key = 10;
                    break;
                case 15:
                    key = 104;
                    break;
                case 16:
                    key = 38;
                    break;
                case 17:
                    key = 56;
                    break;
                case 18:
                    key = 103;
                    break;
                case 19:
                    key = 155;
                    break;
                case 20:
                    key = 175;
                    break;
                case 21:
                    key = 255;
                    break;
                case 22:
                    key = 151;
                    break;
                case 23:
                    key = 156;
                    break;
                case 24:
                    key = 28;
                    break;
                case 25:
                    key = 212;
                    break;
                case 26:
                    key = 235;
                    break;
                case 27:
                    key = 242;
                    break;
                case 28:
                    key = 43;
                    break;
                case 29:
                    key = 2;
                    break;
                case 30:
                    key = 221;
                    break;
                case 31:
                    key = 245;
                    break;
                case 32:
                    key = 217;
                    break;
                case 33:
                    key = 172;
                    break;
                case 34:
                    key = 146;
                    break;
                case 35:
                    key = 160;
                    break;
                case 36:
                    key = 46;
                    break;
                case 37:
                    key = 21;
                    break;
                case 38:
                    key = 101;
                    break;
                case 39:
                    key = 68;
                    break;
                case 40:
                    key = 39;
                    break;
                case 41:
                    key = 201;
                    break;
                case 42:
                    key = 96;
                    break;
                case 43:
                    key = 165;
                    break;
                case 44:
                    key = 119;
                    break;
                case 45:
                    key = 246;
                    break;
                case 46:
                    key = 84;
                    break;
                case 47:
                    key = 162;
                    break;
                case 48:
                    key = 37;
                    break;
                case 49:
                    key = 130;
                    break;
                case 50:
                    key = 97;
                    break;
                case 51:
                    key = 164;
                    break;
                case 52:
                    key = 117;
                    break;
                case 53:
                    key = 78;
                    break;
                case 54:
                    key = 136;
                    break;
                case 55:
                    key = 158;
                    break;
                case 56:
                    key = 131;
                    break;
                case 57:
                    key = 30;
                    break;
                case 58:
                    key = 248;
                    break;
                case 59:
                    key = 33;
                    break;
                case 60:
                    key = 108;
                    break;
                case 61:
                    key = 251;
                    break;
                case 62:
                    key = 236;
                    break;
                case 63:
                    key = 77;
                    break;
                case 64:
                    key = 194;
                    break;
                case 65:
                    key = 174;
                    break;
                case 66:
                    key = 49;
                    break;
                case 67:
                    key = 124;
                    break;
                case 68:
                    key = 185;
                    break;
                case 69:
                    key = 72;
                    break;
                case 70:
                    key = 206;
                    break;
                case 71:
                    key = 45;
                    break;
                case 72:
                    key = 111;
                    break;
                case 73:
                    key = 35;
                    break;
                case 74:
                    key = 132;
                    break;
                case 75:
                    key = 216;
                    break;
                case 76:
                    key = 239;
                    break;
                case 77:
                    key = 120;
                    break;
                case 78:
                    key = 61;
                    break;
                case 79:
                    key = 25;
                    break;
                case 80:
                    key = 187;
                    break;
                case 81:
                    key = 207;
                    break;
                case 82:
                    key = 137;
                    break;
                case 83:
                    key = 85;
                    break;
                case 84:
                    key = 127;
                    break;
                case 85:
                    key = 223;
                    break;
                case 86:
                    key = 135;
                    break;
                case 87:
                    key = 167;
                    break;
                case 88:
                    key = 200;
                    break;
                case 89:
                    key = 93;
                    break;
                case 90:
                    key = 129;
                    break;
                case 91:
                    key = 18;
                    break;
                case 92:
                    key = 60;
                    break;
                case 93:
                    key = 186;
                    break;
                case 94:
                    key = 50;
                    break;
                case 95:
                    key = 159;
                    break;
                case 96:
                    key = 62;
                    break;
                case 97:
                    key = 76;
                    break;
                case 98:
                    key = 107;
                    break;
                case 99:
                    key = 219;
                    break;
                case 100:
                    key = 211;
                    break;
                case 101:
                    key = 177;
                    break;
                case 102:
                    key = 82;
                    break;
                case 103:
                    key = 232;
                    break;
                case 104:
                    key = 199;
                    break;
                case 105:
                    key = 64;
                    break;
                case 106:
                    key = 139;
                    break;
                case 107:
                    key = 241;
                    break;
                case 108:
                    key = 231;
                    break;
                case 109:
                    key = 24;
                    break;
                case 110:
                    key = 81;
                    break;
                case 111:
                    key = 145;
                    break;
                case 112:
                    key = 182;
                    break;
                case 113:
                    key = 23;
                    break;
                case 114:
                    key = 150;
                    break;
                case 115:
                    key = 204;
                    break;
                case 116:
                    key = 180;
                    break;
                case 117:
                    key = 92;
                    break;
                case 118:
                    key = 227;
                    break;
                case 119:
                    key = 116;
                    break;
                case 120:
                    key = 63;
                    break;
                case 121:
                    key = 31;
                    break;
                case 122:
                    key = 102;
                    break;
                case 123:
                    key = 198;
                    break;
                case 124:
                    key = 29;
                    break;
                case 125:
                    key = 4;
                    break;
                case 126:
                    key = 87;
                    break;
                case 127:
                    key = 3;
                    break;
                case 128:
                    key = 83;
                    break;
                case 129:
                    key = 196;
                    break;
                case 130:
                    key = 179;
                    break;
                case 131:
                    key = 6;
                    break;
                case 132:
                    key = 214;
                    break;
                case 133:
                    key = 141;
                    break;
                case 134:
                    key = 166;
                    break;
                case 135:
                    key = 243;
                    break;
                case 136:
                    key = 247;
                    break;
                case 137:
                    key = 152;
                    break;
                case 138:
                    key = 225;
                    break;
                case 139:
                    key = 210;
                    break;
                case 140:
                    key = 153;
                    break;
                case 141:
                    key = 12;
                    break;
                case 142:
                    key = 66;
                    break;
                case 143:
                    key = 114;
                    break;
                case 144:
                    key = 80;
                    break;
                case 145:
                    key = 133;
                    break;
                case 146:
                    key = 142;
                    break;
                case 147:
                    key = 189;
                    break;
                case 148:
                    key = 234;
                    break;
                case 149:
                    key = 36;
                    break;
                case 150:
                    key = 75;
                    break;
                case 151:
                    key = 215;
                    break;
                case 152:
                    key = 184;
                    break;
                case 153:
                    key = 178;
                    break;
                case 154:
                    key = 168;
                    break;
                case 155:
                    key = 252;
                    break;
                case 156:
                    key = 73;
                    break;
                case 157:
                    key = 54;
                    break;
                case 158:
                    key = 208;
                    break;
                case 159:
                    key = 5;
                    break;
                case 160:
                    key = 138;
                    break;
                case 161:
                    key = 226;
                    break;
                case 162:
                    key = 188;
                    break;
                case 163:
                    key = 205;
                    break;
                case 164:
                    key = 121;
                    break;
                case 165:
                    key = 53;
                    break;
                case 166:
                    key = 55;
                    break;
                case 167:
                    key = 100;
                    break;
                case 168:
                    key = 27;
                    break;
                case 169:
                    key = 19;
                    break;
                case 170:
                    key = 70;
                    break;
                case 171:
                    key = 170;
                    break;
                case 172:
                    key = 1;
                    break;
                case 173:
                    key = 209;
                    break;
                case 174:
                    key = 190;
                    break;
                case 175:
                    key = 88;
                    break;
                case 176:
                    key = 59;
                    break;
                case 177:
                    key = 20;
                    break;
                case 178:
                    key = 148;
                    break;
                case 179:
                    key = 112;
                    break;
                case 180:
                    key = 244;
                    break;
                case 181:
                    key = 128;
                    break;
                case 182:
                    key = 176;
                    break;
                case 183:
                    key = 52;
                    break;
                case 184:
                    key = 65;
                    break;
                case 185:
                    key = 110;
                    break;
                case 186:
                    key = 254;
                    break;
                case 187:
                    key = 113;
                    break;
                case 188:
                    key = 13;
                    break;
                case 189:
                    key = 74;
                    break;
                case 190:
                    key = 144;
                    break;
                case 191:
                    key = 22;
                    break;
                case 192:
                    key = 48;
                    break;
                case 193:
                    key = 32;
                    break;
                case 194:
                    key = 224;
                    break;
                case 195:
                    key = 122;
                    break;
                case 196:
                    key = 157;
                    break;
                case 197:
                    key = 218;
                    break;
                case 198:
                    key = 171;
                    break;
                case 199:
                    key = 15;
                    break;
                case 200:
                    key = 140;
                    break;
                case 201:
                    key = 8;
                    break;
                case 202:
                    key = 118;
                    break;
                case 203:
                    key = 126;
                    break;
                case 204:
                    key = 220;
                    break;
                case 205:
                    key = 57;
                    break;
                case 206:
                    key = 191;
                    break;
                case 207:
                    key = 169;
                    break;
                case 208:
                    key = 69;
                    break;
                case 209:
                    key = 229;
                    break;
                case 210:
                    key = 44;
                    break;
                case 211:
                    key = 79;
                    break;
                case 212:
                    key = 197;
                    break;
                case 213:
                    key = 147;
                    break;
                case 214:
                    key = 154;
                    break;
                case 215:
                    key = 233;
                    break;
                case 216:
                    key = 203;
                    break;
                case 217:
                    key = 26;
                    break;
                case 218:
                    key = 181;
                    break;
                case 219:
                    key = 47;
                    break;
                case 220:
                    key = 193;
                    break;
                case 221:
                    key = 91;
                    break;
                case 222:
                    key = 90;
                    break;
                case 223:
                    key = 89;
                    break;
                case 224:
                    key = 250;
                    break;
                case 225:
                    key = 7;
                    break;
                case 226:
                    key = 183;
                    break;
                case 227:
                    key = 134;
                    break;
                case 228:
                    key = 163;
                    break;
                case 229:
                    key = 40;
                    break;
                case 230:
                    key = 0;
                    break;
                case 231:
                    key = 14;
                    break;
                case 232:
                    key = 143;
                    break;
                case 233:
                    key = 95;
                    break;
                case 234:
                    key = 173;
                    break;
                case 235:
                    key = 123;
                    break;
                case 236:
                    key = 192;
                    break;
                case 237:
                    key = 9;
                    break;
                case 238:
                    key = 125;
                    break;
                case 239:
                    key = 161;
                    break;
                case 240:
                    key = 249;
                    break;
                case 241:
                    key = 109;
                    break;
                case 242:
                    key = 58;
                    break;
                case 243:
                    key = 195;
                    break;
                case 244:
                    key = 106;
                    break;
                case 245:
                    key = 98;
                    break;
                case 246:
                    key = 16;
                    break;
                case 247:
                    key = 213;
                    break;
                case 248:
                    key = 41;
                    break;
                case 249:
                    key = 240;
                    break;
                case 250:
                    key = 253;
                    break;
                case 251:
                    key = 238;
                    break;
                case 252:
                    key = 149;
                    break;
                case 253:
                    key = 34;
                    break;
                case 254:
                    key = 67;
                    break;
                default:
                    key = 237;
                    break;
            }
            int keyByte = key;
            int lowSeed;
            // Two starting keys come from offset ^ salt minus the key byte, wrapped into 0 to 255:
            // low from bits 0 to 7, high from bits 8 to 15. Example: offset ^ salt = 0x0305 and
            // key byte 10 give low = 5 - 10 + 256 = 251 and high = 3 - 10 + 256 = 249.
            int low = ((lowSeed = offset ^ salt) & 0xff) - keyByte;
            if (low < 0) {
                low += 256;
            }
            int high = ((lowSeed & 0xffff) >>> 8) - keyByte;
            if (high < 0) {
                high += 256;
            }
            // Even positions use low and odd positions use high, so the two keys advance
            // independently.
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int at = pos;
                char c = chars[at];
                if (parity == 0) {
                    chars[at] = (char) (c ^ low);
                    // The next key is the old key rotated right by three bits within a byte, XOR
                    // the char just decoded. Example: low = 251 rotates to 127 (0x7F), and if the
                    // decoded char is 0x20 the next low is 0x5F. Because each key depends on
                    // earlier output, chars must be decoded in order from position 0.
                    low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
                } else {
                    chars[at] = (char) (c ^ high);
                    high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
                }
            }
            // The string is interned before caching, so the returned string is the canonical
            // instance for its text.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is rethrown unchanged, checked
        // or not. Callers write throw rethrowUnchecked(...), which lets the compiler treat the
        // path as ended; the declared RuntimeException is never actually returned.
        throw (T) thrown;
    }
}
