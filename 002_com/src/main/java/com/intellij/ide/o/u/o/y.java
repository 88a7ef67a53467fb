/*
 * Builds, through its D superclass, an object whose p content carries a title and an array of zero
 * or one ii entries, then ties that object to an action request and an application target. The
 * constructor resolves a Runnable for the entry, registers content and request, and binds a
 * function that forwards requests to the target. Static helpers turn an IDE action id into a
 * Runnable that performs the action against a project data context, query or close the focused
 * dialog, and throw IllegalArgumentException for null arguments. Most steps call methods and
 * fields that vj looks up from long keys. Strings come from table a, filled once in the static
 * initializer and decoded lazily into cache b.
 */
package com.intellij.ide.o.u.o;

import com.intellij.ide.DataManager;
import com.intellij.ide.asset.vj;
import com.intellij.ide.bootstrap.ix;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every method except the constructor is static, so the constructor is the only per-instance
 * behaviour; everything else is shared helpers reached by keyed lookups.
 */
class y
extends D
implements ia {
    /**
     * Logger for this class, created at the end of the static initializer after both string arrays
     * are set.
     */
    private static final Logger j;
    /**
     * Table of raw entries produced by the static initializer; a(int, int, int) reads it by slot
     * and never writes it.
     */
    private static final String[] a;
    /**
     * Cache with the same size and slots as a; a slot stays null until its first decode and then
     * holds the interned result.
     */
    private static final String[] b;

    // Decodes the encrypted string table.
    static {
        // Entries are stored in the order they are produced, so count is both the next slot and
        // the number filled so far, and it must stay within the 12 slots.
        String[] strings = new String[12];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk length comes from this constant; every later length is read from the
        // data itself.
        char chunkLength = '\u001a';
        int position = -1;
        // Each pass has its own base key, and each character is XORed with it combined with a mask
        // that cycles by index; at index 8, 8 % 7 is 1, giving mask 123 and a combined value of 31
        // ^ 123 = 100.
        int xorKey = 31;
        boolean lastBlock = false;
        while (true) {
            // Pre-increment skips the length character that the previous chunk pointed at, so that
            // character is never decoded as text.
            ++position;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 120;
                    case 1 -> 123;
                    case 2 -> 65;
                    case 3 -> 46;
                    case 4 -> 83;
                    case 5 -> 87;
                    default -> 116;
                };
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                ++index;
            } while (index < chars.length);
            // Interning lets equal entries share one instance.
            strings[count++] = new String(chars).intern();
            // After a chunk, position lands on the character that holds the next chunk length;
            // only when the source runs out does control fall through to the pass switch.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The loop ends after the second source is used up, so exactly two passes run.
            if (lastBlock) {
                break;
            }
            // The second pass starts with a chunk length of 21 and base key 79, with position
            // reset so the first read starts at index 0.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            xorKey = 79;
            lastBlock = true;
        }
        // b is created with the same size as a and left empty, so a(int, int, int) can fill it
        // lazily.
        a = strings;
        b = new String[12];
        j = Logger.getInstance(y.class);
    }

    y(@NotNull com.intellij.ide.o.t actionRequest, @NotNull long key, @NotNull com.intellij.ide.o.u.iv applicationTarget) {
        // The superclass gets the top 16 bits of key ^ 0x795ecaeff0a9L as a short and the low 48
        // bits as a long; for a mixed value 0x0003000000000007 those are 3 and 7. The third
        // argument is read from a static field that vj finds.
        super((short) ((key ^ 0x795ecaeff0a9L) >>> 48), (key ^ 0x795ecaeff0a9L) << 16 >>> 16,
                (com.intellij.ide.bootstrap.B) vj.c(-3435479215883898389L, key).get(null));
        // Each reflective call gets its own key, the constructor key XORed with a fixed constant,
        // so one caller value yields distinct keys for every step.
        long runnableKey = key ^ 0x350cf193118L;
        long textKey = key ^ 0x5e2632b6dfc7L;
        long registerKey = key ^ 0x4cc2c8861d72L;
        // registerKey is split the same way as the super arguments, a short from the top 16 bits
        // and a long from the low 48, because the registration method takes both parts.
        int registerKeyHigh = (int) (registerKey >>> 48);
        long registerKeyLow = registerKey << 16 >>> 16;
        long bindingKey = key ^ 0x5654de3d695fL;
        // Both null checks run before any keyed call; i(int) always throws, so nothing below runs
        // with a null argument.
        if (actionRequest == null) {
            y.i(0);
        }
        if (applicationTarget == null) {
            y.i(1);
        }
        try {
            // The method from vj.d is invoked with a null receiver, so it is static. Its result is
            // cast to Runnable and may be null, which decides whether any entry is built.
            Object[] runnableArgs = vj.a(y.a(1531684020 + 10066, -1531684020 - 8330, (int) key), runnableKey);
            Method runnableMethod = vj.d(-2998543580929857360L, key);
            Runnable runnable;
            try {
                runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping the InvocationTargetException passes the original exception to the
                // outer catch, which rethrows it unchanged; every reflective call below follows
                // the same pattern.
                throw e.getTargetException();
            }
            ii actionButton;
            // Text is fetched only when a runnable exists; without one no ii is made and the entry
            // array is empty.
            if (runnable != null) {
                Object[] textArgs = vj.a(y.a(1531684020 + 10067, -1531684020 - 8224, (int) key), textKey, new Object[0]);
                Method textMethod = vj.d(-3179252799481272317L, key);
                String text;
                try {
                    text = (String) textMethod.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The handler ignores its argument. It first makes a keyed static call with a key
                // fixed inside the lambda, then runs the runnable. Failures are rethrown unchecked
                // because the lambda cannot declare checked exceptions.
                actionButton = new ii(text, button -> {
                    try {
                        long lambdaKey = 116442164359176L;
                        Object[] callArgs = vj.a(lambdaKey ^ 0x3c7a425fa672L);
                        Method callMethod = vj.d(-864309393363873930L, lambdaKey);
                        try {
                            callMethod.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        runnable.run();
                    } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                    }
                });
            } else {
                actionButton = null;
            }
            // An empty array rather than null is passed on when no runnable was found.
            ii[] buttons = actionButton != null ? new ii[]{actionButton} : new ii[0];
            // The title uses the same textKey and method key as the entry text; only the table
            // string it starts from differs.
            Object[] titleArgs = vj.a(y.a(1531684020 + 10064, 1531684020 + 11242, (int) key), textKey, new Object[0]);
            Method titleMethod = vj.d(-3179252799481272317L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The title, false and the entry array are the only inputs to the content.
            p content = new p(title, false, buttons);
            // The same instance method is invoked twice on this with the same split registerKey,
            // first with the content and then with actionRequest, each paired with a different
            // static field. The content is registered before the request.
            Object[] contentArgs = vj.a((short) registerKeyHigh, vj.c(-3399799375664846645L, key).get(null), content, registerKeyLow);
            Method contentMethod = vj.d(-3435813320236062113L, key);
            try {
                contentMethod.invoke(this, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] requestArgs = vj.a((short) registerKeyHigh, vj.c(-3397123173300471872L, key).get(null), actionRequest, registerKeyLow);
            Method requestMethod = vj.d(-3435813320236062113L, key);
            try {
                requestMethod.invoke(this, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both slot fields are read before the static call that receives applicationTarget,
            // and are later passed to the binding call in the same order.
            Object targetSlot = vj.c(-3404827991570083317L, key).get(null);
            Object requestSlot = vj.c(-3397123173300471872L, key).get(null);
            Object[] targetArgs = vj.a(applicationTarget);
            Method targetMethod = vj.d(-3437755551692442182L, key);
            try {
                targetMethod.invoke(null, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] bindingArgs = vj.a(targetSlot, requestSlot, bindingKey,
                    (Function<com.intellij.ide.o.t, String>) request -> applicationTarget.o(request));
            Method bindingMethod = vj.d(-3408384751683828254L, key);
            try {
                bindingMethod.invoke(this, bindingArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Returns null when flags is null and the focused dialog is not an ix, which includes no
     * focused dialog. Otherwise it casts the dialog to ix and returns the Boolean from an instance
     * method invoked on it.
     */
    @Nullable
    private static Boolean i_3(long key) {
        try {
            long argumentKey = key ^ 0x40df2bca9745L;
            com.intellij.ide.o.K[] flags = iv.i();
            DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
            if (flags == null && !(dialog instanceof ix)) {
                return null;
            }
            ix focusedDialog = (ix) dialog;
            Object[] args = vj.a(argumentKey);
            Method method = vj.d(-8336802234168099864L, key);
            boolean result;
            try {
                result = (Boolean) method.invoke(focusedDialog, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Closes the focused dialog with exit code 0 and isOk true, unless the keyed check returns
     * FALSE or, with flags null, no dialog has focus. A null result from the check counts as
     * permission to go on.
     */
    private static void i_4(long key) {
        try {
            long argumentKey = key ^ 0x7034bd0ede30L;
            com.intellij.ide.o.K[] flags = iv.i();
            Object[] args = vj.a(argumentKey);
            Method method = vj.d(5944049635923084734L, key);
            Boolean result;
            try {
                result = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (Boolean.FALSE.equals(result)) {
                return;
            }
            DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
            if (flags == null && dialog == null) {
                return;
            }
            dialog.close(0, true);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * When flags and actionId are both null, it first makes a static call with argument 2. It then
     * hands the split key and actionId to another keyed method. Any Exception from that step is
     * logged through a Logger read from a vj field and turns into null. Errors are not caught
     * there and reach the outer rethrow.
     */
    @Nullable
    private static Runnable o(@NotNull String actionId, long key) {
        try {
            long runnableKey = key ^ 0x18a11254131fL;
            // The key is split into a 16-bit high part and a 48-bit low part because the delegate
            // takes them separately and rebuilds the key itself.
            int keyHigh = (int) (runnableKey >>> 48);
            long keyLow = runnableKey << 16 >>> 16;
            com.intellij.ide.o.K[] flags = iv.i();
            if (flags == null && actionId == null) {
                Object[] args = vj.a(2);
                Method method = vj.d(-1768710244751490093L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            try {
                Object[] args = vj.a((short) keyHigh, keyLow, actionId);
                Method method = vj.d(-1768553000626439121L, key);
                try {
                    return (Runnable) method.invoke(null, args);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getTargetException();
                }
            } catch (Exception exception) {
                ((Logger) vj.c(-1768602122884724350L, key).get(null)).error(exception);
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Rebuilds the key by shifting keyHigh into the top 16 bits and keeping only keyLow's low 48
     * bits, so keyHigh 2 and keyLow 5 give 0x0002000000000005. The sign of each raw part, not of
     * the rebuilt key, chooses the branches below.
     */
    @Nullable
    private static Runnable i(@NotNull short keyHigh, long keyLow, @NotNull String actionId) {
        try {
            long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
            long dialogKey = key ^ 0x4bf834807829L;
            long contextKey = key ^ 0x625d1b5318bcL;
            com.intellij.ide.o.K[] flags = iv.i();
            if (actionId == null) {
                // A null actionId triggers a static call with argument 3 before anything else
                // runs.
                Object[] args = vj.a(3);
                Method method = vj.d(-834468000518483764L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // With a non-negative keyHigh, a missing Application gives null before ActionManager
            // is touched.
            if (keyHigh >= 0 && ApplicationManager.getApplication() == null) {
                return null;
            }
            // skip starts as whether this is a JetBrains Client. With keyLow non-negative and
            // flags null, a client returns null at once; otherwise skip becomes true only when the
            // keyed check returns FALSE, and a null result leaves it false.
            boolean skip = PlatformUtils.isJetBrainsClient();
            if (keyLow >= 0L && flags == null) {
                if (skip) {
                    return null;
                }
                Object[] args = vj.a(dialogKey);
                Method method = vj.d(-836338665583877209L, key);
                Boolean result;
                try {
                    result = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                skip = Boolean.FALSE.equals(result);
            }
            if (skip) {
                return null;
            }
            // A null action ends in null only on the non-negative keyLow path. There, the data
            // context comes from a keyed static call instead of from the action.
            AnAction action = ActionManager.getInstance().getAction(actionId);
            Object contextSource = action;
            if (keyLow >= 0L) {
                if (action == null) {
                    return null;
                }
                Object[] args = vj.a(contextKey);
                Method method = vj.d(-834532732683289218L, key);
                try {
                    contextSource = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DataContext context = (DataContext) contextSource;
            // A null context returns null, so no event is built without one.
            if (context == null) {
                return null;
            }
            // The event has no input event and ActionUiKind.NONE, and its place string comes from
            // the table.
            AnActionEvent event = AnActionEvent.createEvent(action, context, null,
                    y.a(-2046395910 - -29704, -2046395910 - -(char) -32538, (int) key), ActionUiKind.NONE, null);
            // When keyHigh is negative or flags is null, the presentation gates the result. It is
            // refreshed with updateAction only for a non-negative keyHigh, and a disabled or
            // hidden presentation gives null.
            if (keyHigh < 0 || flags == null) {
                if (keyHigh >= 0) {
                    ActionUtil.updateAction(action, event);
                }
                if (!event.getPresentation().isEnabledAndVisible()) {
                    return null;
                }
            }
            // The Runnable performs the action with the event built here, so the state updated
            // above is what the action sees when the Runnable runs later.
            return () -> ActionUtil.performAction(action, event);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Builds a project DataContext, preferring the project of the most recently focused window and
     * otherwise the first open project. It returns null when no project is open or the chosen one
     * is disposed.
     */
    @Nullable
    private static DataContext i_5(long key) {
        try {
            com.intellij.ide.o.K[] flags = iv.i();
            Project project = null;
            Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
            if (flags != null || window != null) {
                Object found = window;
                if (flags == null) {
                    // The project is read with CommonDataKeys.PROJECT from the focused window's
                    // data context; a window without a project leaves project null, so the
                    // fallback below applies.
                    found = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
                }
                project = (Project) found;
            }
            // Falls back to the first open project when no project is focused.
            if (key >= 0L && flags == null && project == null) {
                Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
                if (openProjects.length == 0) {
                    return null;
                }
                project = openProjects[0];
            }
            // A disposed project gives null instead of a context around a dead project; otherwise
            // getProjectContext wraps the project.
            if (flags == null && project.isDisposed()) {
                return null;
            }
            return SimpleDataContext.getProjectContext(project);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Throws an IllegalArgumentException describing a null argument.
    private static void i(int parameterIndex) {
        // The message is built from three table strings chosen by parameterIndex. The first
        // argument has cases 1, 2 or 3 shared, and any other value; the second is fixed; the third
        // has cases 2, 3, and any other value. For index 0, used for the constructor's first
        // argument, both variable parts take their default strings.
        try {
            long key = 55842498514580L;
            com.intellij.ide.o.K[] flags = iv.i();
            // The format string is decoded with the same fixed key as every argument, so all four
            // table lookups share one key.
            String format = y.a(-666228810 + -(char) -26940, -666228810 - 12126, (int) key);
            Object[] args = new Object[3];
            if (flags == null) {
                switch (parameterIndex) {
                    case 1: {
                        args[0] = y.a(-666228810 + -(char) -26938, -666228810 - 19729, (int) key);
                        break;
                    }
                    case 2:
                    case 3: {
                        args[0] = y.a(-666228810 + -(char) -26939, 666228810 + 12758, (int) key);
                        break;
                    }
                    default: {
                        args[0] = y.a(-666228810 + -(char) -26941, 666228810 + 28160, (int) key);
                        break;
                    }
                }
            }
            args[1] = y.a(-666228810 + -(char) -26952, -666228810 - 24504, (int) key);
            if (flags == null) {
                switch (parameterIndex) {
                    case 2: {
                        args[2] = y.a(-666228810 + -(char) -26950, -666228810 + -(char) -29429, (int) key);
                        break;
                    }
                    case 3: {
                        args[2] = y.a(-666228810 + -(char) -26951, 666228810 + 22342, (int) key);
                        break;
                    }
                    default: {
                        args[2] = y.a(-666228810 + -(char) -26953, -666228810 + -(char) -27406, (int) key);
                        break;
                    }
                }
            }
            String message = String.format(format, args);
            // The IllegalArgumentException is caught by the surrounding catch and rethrown
            // unchanged, so every call to this method ends by throwing it.
            throw new IllegalArgumentException(message);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Decodes and caches an entry of the string table.
    private static String a(int index, int seed, int key) {
        // The slot is (index ^ key ^ 0x1e62) & 0xffff, and callers must pass values that land in 0
        // to 11, the size of both tables.
        int slot = (index ^ key ^ 0x1e62) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            // The shift is chosen by the low byte of the entry's first character, and it offsets
            // both running keys below.
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 238;
                case 1 -> 174;
                case 2 -> 195;
                case 3 -> 57;
                case 4 -> 234;
                case 5 -> 3;
                case 6 -> 38;
                case 7 -> 167;
                case 8 -> 188;
                case 9 -> 246;
                case 10 -> 134;
                case 11 -> 91;
                case 12 -> 62;
                case 13 -> 190;
                case 14 -> 144;
                case 15 -> 51;
                case 16 -> 7;
                case 17 -> 86;
                case 18 -> 16;
                case 19 -> 215;
                case 20 -> 205;
                case 21 -> 180;
                case 22 -> 185;
                case 23 -> 11;
                case 24 -> 169;
                case 25 -> 229;
                case 26 -> 105;
                case 27 -> 198;
                case 28 -> 235;
                case 29 -> 50;
                case 30 -> 15;
                case 31 -> 154;
                case 32 -> 127;
                case 33 -> 192;
                case 34 -> 194;
                case 35 -> 45;
                case 36 -> 183;
                case 37 -> 112;
                case 38 -> 160;
                case 39 -> 163;
                case 40 -> 17;
                case 41 -> 199;
                case 42 -> 137;
                case 43 -> 239;
                case 44 -> 214;
                case 45 -> 85;
                case 46 -> 177;
                case 47 -> 209;
                case 48 -> 110;
                case 49 -> 90;
                case 50 -> 162;
                case 51 -> 25;
                case 52 -> 106;
                case 53 -> 216;
                case 54 -> 145;
                case 55 -> 41;
                case 56 -> 122;
                case 57 -> 100;
                case 58 -> 179;
                case 59 -> 58;
                case 60 -> 116;
                case 61 -> 20;
                case 62 -> 108;
                case 63 -> 76;
                case 64 -> 189;
                case 65 -> 107;
                case 66 -> 252;
                case 67 -> 29;
                case 68 -> 75;
                case 69 -> 103;
                case 70 -> 77;
                case 71 -> 73;
                case 72 -> 236;
                case 73 -> 171;
                case 74 -> 99;
                case 75 -> 83;
                case 76 -> 247;
                case 77 -> 223;
                case 78 -> 98;
                case 79 -> 248;
                case 80 -> 139;
                case 81 -> 173;
                case 82 -> 39;
                case 83 -> 102;
                case 84 -> 166;
                case 85 -> 220;
                case 86 -> 21;
                case 87 -> 184;
                case 88 -> 150;
                case 89 -> 96;
                case 90 -> 240;
                case 91 -> 156;
                case 92 -> 72;
                case 93 -> 1;
                case 94 -> 63;
                case 95 -> 254;
                case 96 -> 27;
                case 97 -> 53;
                case 98 -> 228;
                case 99 -> 5;
                case 100 -> 32;
                case 101 -> 113;
                case 102 -> 4;
                case 103 -> 64;
                case 104 -> 143;
                case 105 -> 81;
                case 106 -> 161;
                case 107 -> 9;
                case 108 -> 206;
                case 109 -> 31;
                case 110 -> 23;
                case 111 -> 6;
                case 112 -> 2;
                case 113 -> 54;
                case 114 -> 193;
                case 115 -> 152;
                case 116 -> 233;
                case 117 -> 141;
                case 118 -> 93;
                case 119 -> 12;
                case 120 -> 140;
                case 121 -> 33;
                case 122 -> 36;
                case 123 -> 82;
                case 124 -> 68;
                case 125 -> 242;
                case 126 -> 117;
                case 127 -> 44;
                case 128 -> 142;
                case 129 -> 155;
                case 130 -> 18;
                case 131 -> 115;
                case 132 -> 97;
                case 133 -> 52;
                case 134 -> 218;
                case 135 -> 71;
                case 136 -> 153;
                case 137 -> 175;
                case 138 -> 181;
                case 139 -> 231;
                case 140 -> 121;
                case 141 -> 222;
                case 142 -> 66;
                case 143 -> 212;
                case 144 -> 224;
                case 145 -> 182;
                case 146 -> 187;
                case 147 -> 40;
                case 148 -> 196;
                case 149 -> 95;
                case 150 -> 136;
                case 151 -> 230;
                case 152 -> 191;
                case 153 -> 147;
                case 154 -> 129;
                case 155 -> 78;
                case 156 -> 138;
                case 157 -> 37;
                case 158 -> 243;
                case 159 -> 168;
                case 160 -> 43;
                case 161 -> 70;
                case 162 -> 59;
                case 163 -> 87;
                case 164 -> 210;
                case 165 -> 151;
                case 166 -> 131;
                case 167 -> 30;
                case 168 -> 94;
                case 169 -> 178;
                case 170 -> 101;
                case 171 -> 60;
                case 172 -> 170;
                case 173 -> 125;
                case 174 -> 14;
                case 175 -> 114;
                case 176 -> 118;
                case 177 -> 46;
                case 178 -> 47;
                case 179 -> 111;
                case 180 -> 157;
                case 181 -> 213;
                case 182 -> 207;
                case 183 -> 92;
                case 184 -> 109;
                case 185 -> 0;
                case 186 -> 221;
                case 187 -> 197;
                case 188 -> 80;
                case 189 -> 250;
                case 190 -> 133;
                case 191 -> 201;
                case 192 -> 10;
                case 193 -> 8;
                case 194 -> 28;
                case 195 -> 89;
                case 196 -> 74;
                case 197 -> 237;
                case 198 -> 123;
                case 199 -> 219;
                case 200 -> 124;
                case 201 -> 119;
                case 202 -> 42;
                case 203 -> 225;
                case 204 -> 126;
                case 205 -> 172;
                case 206 -> 88;
                case 207 -> 128;
                case 208 -> 200;
                case 209 -> 35;
                case 210 -> 19;
                case 211 -> 186;
                case 212 -> 67;
                case 213 -> 255;
                case 214 -> 202;
                case 215 -> 65;
                case 216 -> 61;
                case 217 -> 245;
                case 218 -> 79;
                case 219 -> 120;
                case 220 -> 226;
                case 221 -> 159;
                case 222 -> 48;
                case 223 -> 69;
                case 224 -> 227;
                case 225 -> 148;
                case 226 -> 135;
                case 227 -> 149;
                case 228 -> 55;
                case 229 -> 204;
                case 230 -> 49;
                case 231 -> 253;
                case 232 -> 158;
                case 233 -> 164;
                case 234 -> 208;
                case 235 -> 244;
                case 236 -> 251;
                case 237 -> 232;
                case 238 -> 249;
                case 239 -> 217;
                case 240 -> 241;
                case 241 -> 146;
                case 242 -> 24;
                case 243 -> 26;
                case 244 -> 104;
                case 245 -> 176;
                case 246 -> 203;
                case 247 -> 130;
                case 248 -> 211;
                case 249 -> 13;
                case 250 -> 22;
                case 251 -> 165;
                case 252 -> 84;
                case 253 -> 34;
                case 254 -> 56;
                default -> 132;
            };
            // Both starting keys come from seed ^ key: the even key from its low byte and the odd
            // key from its second byte, each minus shift and wrapped into 0 to 255. A low byte of
            // 10 with shift 40 gives 10 - 40 = -30, then 226.
            int mixed = seed ^ key;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by 3 within 8 bits (1 becomes 32) and XORed with the character just decoded,
            // so each key depends on every earlier character of the same parity.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                    continue;
                }
                chars[i] = (char) (chars[i] ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
            // The decoded string is interned and cached, so later calls with the same slot skip
            // decoding.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked ones included, is thrown
     * without a throws clause. The method never returns normally, and its RuntimeException return
     * type lets callers write throw rethrow$(thrown) so the compiler sees that branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
