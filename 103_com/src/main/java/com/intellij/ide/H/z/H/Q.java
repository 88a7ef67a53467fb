/*
 * Builds an action entry from an action session and a tips source, and supplies static helpers
 * that turn an action id into a deferred Runnable or close the focused dialog. The constructor
 * passes its long key to reflective lookups through _m, which yield Field and Method objects, and
 * calls them through invoke. It assembles an Hx descriptor holding zero or one Hq callback, then
 * registers the descriptor, the session and a function backed by the tips source on this. Text
 * values come from the table a, filled once in the static initializer, and are finished lazily
 * into the cache b by a(int, int, int). Every checked exception is turned unchecked by rethrow, so
 * no method declares throws.
 */
package com.intellij.ide.H.z.H;

import com.intellij.ide.DataManager;
import com.intellij.ide.H.x._m;
import com.intellij.ide.H.z.H0;
import com.intellij.ide.H.z.H3;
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
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Members are reached both directly and through reflective Method objects picked by long constants
 * combined with a caller key, so a given key must be passed on unchanged for those lookups to
 * match.
 */
class Q extends l implements H_ {
    /**
     * Assigned last in the static initializer, after both string arrays are in place.
     */
    private static final Logger z;
    /**
     * Twelve partly transformed entries written by the static initializer; a(int, int, int) reads
     * them by slot and never changes them.
     */
    private static final String[] a;
    /**
     * Lazy cache the same length as a; a null slot means that entry has not yet been finished by
     * a(int, int, int).
     */
    private static final String[] b;

    static {
        // Holds the twelve entries in the order they are read; count is the next free index and is
        // shared by both passes of the loop.
        String[] decoded = new String[12];
        int count = 0;
        String data = "";
        int length = data.length();
        // Length of the first chunk; each later length is read from the character that follows the
        // previous chunk.
        int chunkLength = '\u001a';
        // Starts one before the first chunk because the loop increments position before taking the
        // substring.
        int position = -1;
        // Per-pass key that is XORed with the positional mask; the second pass replaces it.
        int xorKey = 126;
        boolean secondBlock = false;
        // each chunk is followed by the length of the next one
        while (true) {
            position++;
            // Takes exactly chunkLength characters from just after the length character, so the
            // chunk lengths stored in the data must add up to the data layout or substring throws.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                // The mask repeats every seven characters, so characters 0, 7, 14 and so on share
                // the same mask within a chunk.
                switch (charIndex % 7) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 15;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 17;
                        break;
                    case 5:
                        mask = 24;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                // XOR with xorKey ^ mask is its own inverse, so applying the same key and position
                // to the result would restore the input.
                chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            // Interned so that equal results share one String instance.
            decoded[count++] = new String(chars).intern();
            // Moves past the chunk so position now points at the length character of the next
            // chunk, if any.
            position += chunkLength;
            // A length character remains only when position is still inside the data; otherwise
            // the current pass is finished.
            if (position < length) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The loop runs at most two passes; after the second pass it exits.
            if (secondBlock) {
                break;
            }
            // Resets position, length, first chunk length and key for the second pass, while count
            // keeps growing into the same array.
            secondBlock = true;
            data = "";
            length = data.length();
            chunkLength = '\u0015';
            position = -1;
            xorKey = 52;
        }
        // Published only after both passes have filled the array.
        a = decoded;
        b = new String[12];
        z = Logger.getInstance(Q.class);
    }

    /**
     * Registers this entry in steps: obtain an optional Runnable, wrap it in an Hq callback when
     * present, build an Hx descriptor from looked-up text, store the descriptor and the session
     * under two static keys, pass the tips source to a static method, then store a function that
     * maps a session to tipsSource.V. Any failure aborts construction through rethrow.
     */
    Q(@NotNull com.intellij.ide.H.v actionSession, @NotNull long key, @NotNull H0 tipsSource) {
        // The superclass value is read from a static Field chosen by the constant and key, and the
        // superclass receives the key XORed with a fixed mask rather than the raw key.
        super((com.intellij.ide.H.z.M) staticValue(_m.c(3579399743026983608L, key)), key ^ 0xe31fd9712c0L);
        try {
            // Arguments pair a text value from the table with a second key derived from the
            // constructor key; (int) key keeps only the low 32 bits for the slot calculation.
            Object[] args = _m.a(a(-701355570 + -(char) -4026, -701355570 + -(char) -678, (int) key),
                    key ^ 0xae181bdb63cL);
            Method method = _m.d(4007428415545711725L, key);
            // A static call (null target) whose result decides whether a callback is added; a null
            // Runnable leaves callbacks empty.
            Runnable runnable = (Runnable) invoke(method, null, args);
            Hq callback = null;
            // Only a present Runnable gets a callback, so the descriptor never holds an Hq that
            // would run null.
            if (runnable != null) {
                args = _m.a(key ^ 0x1d57a8184892L,
                        a(-701355570 + -(char) -4027, -701486640 - -(char) -7422, (int) key), new Object[0]);
                method = _m.d(3611672979951570581L, key);
                // The same Method constant and argument key as the descriptor text lookup below,
                // differing only in the table slot passed.
                String callbackText = (String) invoke(method, null, args);
                // The callback first makes a separate static call and only then runs the Runnable,
                // so that call always comes before the Runnable's work.
                callback = new Hq(callbackText, actionCallback -> {
                    try {
                        long lambdaKey = 45514245373189L;
                        // The lambda has no access to the constructor key, so it uses its own
                        // fixed key and derives a packed value from it.
                        long packedKey = lambdaKey ^ 0x2aac45943c06L;
                        // Splits the packed value into the upper 32 bits, bits 24 to 31 as a byte,
                        // and the low 24 bits, the same shape H(int, byte, int) reassembles; for
                        // 0x1_AB_123456 the parts are 1, 0xAB and 0x123456.
                        Object[] closeArgs = _m.a((int) (packedKey >>> 32), (byte) (int) (packedKey << 32 >>> 56),
                                (int) (packedKey << 40 >>> 40));
                        Method closeMethod = _m.d(8722878293892129410L, lambdaKey);
                        invoke(closeMethod, null, closeArgs);
                        runnable.run();
                    } catch (Throwable thrown) {
                        // Errors from either the static call or runnable.run() leave the callback
                        // unchecked.
                        throw rethrow(thrown);
                    }
                });
            }
            // Either an empty array or a single-element array, never one holding null.
            Hq[] callbacks = callback != null ? new Hq[]{callback} : new Hq[0];
            args = _m.a(key ^ 0x1d57a8184892L,
                    a(-701355570 + -(char) -4028, -701355570 + -(char) -2080, (int) key), new Object[0]);
            method = _m.d(3611672979951570581L, key);
            String descriptorText = (String) invoke(method, null, args);
            // The false flag and the callbacks array are passed straight to Hx.
            Hx descriptor = new Hx(descriptorText, false, callbacks);
            // The first registration call on this pairs a key read from a static Field with the
            // descriptor.
            args = _m.a(key ^ 0x7a1d08eac5dbL, _m.c(3543987694872072626L, key).get(null), descriptor);
            method = _m.d(3580262187334632179L, key);
            invoke(method, this, args);
            // Same Method as the previous call, now pairing a different static key with the
            // session; both calls must use the same constructor key for the lookup to resolve to
            // that Method.
            args = _m.a(key ^ 0x7a1d08eac5dbL, _m.c(3541067786470270878L, key).get(null), actionSession);
            method = _m.d(3580262187334632179L, key);
            invoke(method, this, args);
            // Read again here and passed below with the function, so the function is stored in
            // relation to these two keys.
            Object dataKey = _m.c(3549321160441248649L, key).get(null);
            Object sessionKey = _m.c(3541067786470270878L, key).get(null);
            // This static call receives only the tips source and no key.
            args = _m.a(tipsSource);
            method = _m.d(3581688113631744790L, key);
            invoke(method, null, args);
            args = _m.a(key ^ 0x779b87953377L, dataKey, sessionKey,
                    (Function<com.intellij.ide.H.v, String>) actionSession2 -> tipsSource.V(actionSession2));
            method = _m.d(3552302349618279979L, key);
            invoke(method, this, args);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns null when Ha.H() gives null and the focused dialog is not an H3; otherwise it calls
     * a reflective instance method on the focused dialog and returns its boolean result.
     */
    @Nullable
    private static Boolean H_3(long key) {
        try {
            // Derived from the caller key and passed as the sole argument of the reflective call.
            long argKey = key ^ 0x51b16418698L;
            String marker = Ha.H();
            DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
            // The null result tells callers neither true nor false applies.
            if (marker == null && !(dialog instanceof H3)) {
                return null;
            }
            H3 focusedDialog = (H3) dialog;
            Object[] args = _m.a(argKey);
            Method method = _m.d(-7788948593985249837L, key);
            // The unboxing here means a null result from the reflective call would throw
            // NullPointerException.
            boolean result = (Boolean) invoke(method, focusedDialog, args);
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds a long key from three parts, asks a static reflective method whether to proceed,
     * and closes the focused dialog unless the answer is false or neither a marker nor a dialog is
     * present.
     */
    private static void H(int keyHigh, byte keyMiddle, int keyLow) {
        try {
            // keyHigh fills bits 32 to 63, the byte is shifted to the top and back so its 8 bits
            // land in bits 24 to 31 without sign extension, and the low 24 bits of keyLow fill
            // bits 0 to 23; for parts 1, 0xAB and 0x123456 the key is 0x1_AB_123456.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            long argKey = key ^ 0x79610ec8d6ecL;
            // Read before the reflective call, so the later decision uses its value from that
            // moment.
            String marker = Ha.H();
            Object[] args = _m.a(argKey);
            Method method = _m.d(4973243493646980168L, key);
            Boolean confirmed = (Boolean) invoke(method, null, args);
            // Only an explicit FALSE stops here; a null or TRUE result goes on to close the
            // dialog.
            if (Boolean.FALSE.equals(confirmed)) {
                return;
            }
            // Looked up after the reflective call, so a dialog that gained focus during that call
            // is the one closed.
            DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
            if (marker == null && dialog == null) {
                return;
            }
            // Exit code 0 with isOk true closes the dialog as if confirmed, which is
            // DialogWrapper's OK exit code.
            dialog.close(0, true);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resolves an action id to a Runnable through a static reflective call; an Exception from that
     * call is logged and null is returned, while an Error or other Throwable still propagates.
     */
    @Nullable
    private static Runnable H(@NotNull String actionId, long key) {
        try {
            long argKey = key ^ 0x4c8be16df28cL;
            // Ha.H() is called only for its effect; its result is not used.
            Ha.H();
            try {
                // The argument key and the action id are passed in this order.
                Object[] args = _m.a(argKey, actionId);
                Method method = _m.d(-9102252273392928764L, key);
                return (Runnable) invoke(method, null, args);
            } catch (Exception e) {
                ((Logger) _m.c(-9102183435772215170L, key).get(null)).error(e);
                // Null here means the lookup failed and the failure has already been logged
                // through the Logger read from a static Field.
                return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a Runnable that performs the named action later, or returns null when the application
     * is absent, the confirmation or platform check says skip, the action or its data context
     * cannot be found, or the action is not enabled and visible. The sign of key selects which
     * checks run.
     */
    @Nullable
    private static Runnable V(@NotNull long key, @NotNull String actionId) {
        try {
            // Two separate argument keys: one for the confirmation call and one for the data
            // context call.
            long confirmKey = key ^ 0x186e1d0e0c5L;
            long contextKey = key ^ 0x15144eda31ffL;
            String marker = Ha.H();
            // For a non-negative key, no Application means no ActionManager to ask, so the method
            // stops early.
            if (key >= 0L && ApplicationManager.getApplication() == null) {
                return null;
            }
            // On the JetBrains Client the method returns null before any confirmation when key is
            // positive and the marker is null.
            boolean skip = PlatformUtils.isJetBrainsClient();
            // The confirmation call runs only for a positive key with a null marker; a zero or
            // negative key skips it.
            if (key > 0L && marker == null) {
                if (skip) {
                    return null;
                }
                Object[] args = _m.a(confirmKey);
                Method method = _m.d(8299565099924972129L, key);
                Boolean confirmed = (Boolean) invoke(method, null, args);
                // Only an explicit FALSE sets skip; a null result lets the action go ahead.
                skip = Boolean.FALSE.equals(confirmed);
            }
            if (skip) {
                return null;
            }
            // getAction returns null for an unknown id.
            AnAction action = ActionManager.getInstance().getAction(actionId);
            Object contextSource = action;
            // For a positive key the data context comes from a static reflective call, and a
            // missing action ends the method before that call.
            if (key > 0L) {
                if (action == null) {
                    return null;
                }
                Object[] args = _m.a(contextKey);
                Method method = _m.d(8296310566295874275L, key);
                contextSource = invoke(method, null, args);
            }
            DataContext context = (DataContext) contextSource;
            // A null context, such as no project found by the context lookup, means the action is
            // not run.
            if (context == null) {
                return null;
            }
            // The place string comes from the table; the event has no input event and uses
            // ActionUiKind.NONE.
            AnActionEvent event = AnActionEvent.createEvent(action, context, null,
                    a(-1226684130 + -(char) -13341, -1226684130 + -(char) -12868, (int) key), ActionUiKind.NONE, null);
            // With a non-negative key and null marker the presentation is updated first, so the
            // enabled check reflects the current context; a non-negative key with a marker skips
            // both the update and the check.
            if (key >= 0L) {
                if (marker == null) {
                    ActionUtil.updateAction(action, event);
                    if (!event.getPresentation().isEnabledAndVisible()) {
                        return null;
                    }
                }
            } else if (!event.getPresentation().isEnabledAndVisible()) {
                return null;
            }
            // The event is built now and reused when the Runnable runs, so performAction sees the
            // context captured here, not the one at run time.
            return () -> ActionUtil.performAction(action, event);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Finds a project data context: the project of the most recently focused window, or when that
     * is missing and key is non-negative, the first open project; returns null when no projects
     * are open or the chosen project is disposed.
     */
    @Nullable
    private static DataContext H_4(long key) {
        try {
            String marker = Ha.H();
            // Can be null when no window has had focus.
            Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
            Object projectSource = focusedWindow;
            // The project is read from the window's data context only when the marker is null and
            // a window exists.
            if (marker == null && focusedWindow != null) {
                projectSource = CommonDataKeys.PROJECT.getData(DataManager.getInstance()
                        .getDataContext(focusedWindow));
            }
            Project project = (Project) projectSource;
            // A negative key disables the fallback, so only the focused window's project is used.
            if (key >= 0L && marker == null && project == null) {
                // fall back to the first open project
                Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
                if (openProjects.length == 0) {
                    return null;
                }
                // Takes index 0 of getOpenProjects; which project that is depends on
                // ProjectManager's ordering.
                project = openProjects[0];
            }
            // A disposed project must not supply a data context, so null is returned instead.
            if (marker == null && project.isDisposed()) {
                return null;
            }
            // The context carries only the project, which is what V uses to build its
            // AnActionEvent.
            return SimpleDataContext.getProjectContext(project);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes the string at the given slot once and caches it.
    private static String a(int index, int seed, int key) {
        // XOR of the index, key and a fixed mask, cut to 16 bits, picks the slot; the same index
        // and key always pick the same slot, so a cached result is reused.
        int slot = (index ^ key ^ 0xa12) & 0xffff;
        // Each slot is computed at most once per null check; the result then comes from b.
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            int shift;
            // The first character's low byte selects an offset from the table; every value from 0
            // to 255 maps to one offset, with 255 taken by default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 104;
                    break;
                case 1:
                    shift = 117;
                    break;
                case 2:
                    shift = 226;
                    break;
                case 3:
                    shift = 98;
                    break;
                case 4:
                    shift = 202;
                    break;
                case 5:
                    shift = 185;
                    break;
                case 6:
                    shift = 227;
                    break;
                case 7:
                    shift = 100;
                    break;
                case 8:
                    shift = 157;
                    break;
                case 9:
                    shift = 11;
                    break;
                case 10:
                    shift = 218;
                    break;
                case 11:
                    shift = 237;
                    break;
                case 12:
                    shift = 87;
                    break;
                case 13:
                    shift = 191;
                    break;
                case 14:
                    shift = 208;
                    break;
                case 15:
                    shift = 150;
                    break;
                case 16:
                    shift = 151;
                    break;
                case 17:
                    shift = 239;
                    break;
                case 18:
                    shift = 219;
                    break;
                case 19:
                    shift = 102;
                    break;
                case 20:
                    shift = 248;
                    break;
                case 21:
                    shift = 169;
                    break;
                case 22:
                    shift = 199;
                    break;
                case 23:
                    shift = 242;
                    break;
                case 24:
                    shift = 168;
                    break;
                case 25:
                    shift = 152;
                    break;
                case 26:
                    shift = 90;
                    break;
                case 27:
                    shift = 160;
                    break;
                case 28:
                    shift = 120;
                    break;
                case 29:
                    shift = 58;
                    break;
                case 30:
                    shift = 51;
                    break;
                case 31:
                    shift = 53;
                    break;
                case 32:
                    shift = 246;
                    break;
                case 33:
                    shift = 229;
                    break;
                case 34:
                    shift = 18;
                    break;
                case 35:
                    shift = 45;
                    break;
                case 36:
                    shift = 57;
                    break;
                case 37:
                    shift = 106;
                    break;
                case 38:
                    shift = 83;
                    break;
                case 39:
                    shift = 112;
                    break;
                case 40:
                    shift = 28;
                    break;
                case 41:
                    shift = 5;
                    break;
                case 42:
                    shift = 139;
                    break;
                case 43:
                    shift = 105;
                    break;
                case 44:
                    shift = 76;
                    break;
                case 45:
                    shift = 59;
                    break;
                case 46:
                    shift = 136;
                    break;
                case 47:
                    shift = 232;
                    break;
                case 48:
                    shift = 12;
                    break;
                case 49:
                    shift = 132;
                    break;
                case 50:
                    shift = 143;
                    break;
                case 51:
                    shift = 241;
                    break;
                case 52:
                    shift = 179;
                    break;
                case 53:
                    shift = 71;
                    break;
                case 54:
                    shift = 215;
                    break;
                case 55:
                    shift = 46;
                    break;
                case 56:
                    shift = 107;
                    break;
                case 57:
                    shift = 159;
                    break;
                case 58:
                    shift = 250;
                    break;
                case 59:
                    shift = 16;
                    break;
                case 60:
                    shift = 55;
                    break;
                case 61:
                    shift = 193;
                    break;
                case 62:
                    shift = 142;
                    break;
                case 63:
                    shift = 38;
                    break;
                case 64:
                    shift = 20;
                    break;
                case 65:
                    shift = 80;
                    break;
                case 66:
                    shift = 63;
                    break;
                case 67:
                    shift = 154;
                    break;
                case 68:
                    shift = 54;
                    break;
                case 69:
                    shift = 42;
                    break;
                case 70:
                    shift = 145;
                    break;
                case 71:
                    shift = 84;
                    break;
                case 72:
                    shift = 77;
                    break;
                case 73:
                    shift = 19;
                    break;
                case 74:
                    shift = 252;
                    break;
                case 75:
                    shift = 197;
                    break;
                case 76:
                    shift = 93;
                    break;
                case 77:
                    shift = 40;
                    break;
                case 78:
                    shift = 181;
                    break;
                case 79:
                    shift = 138;
                    break;
                case 80:
                    shift = 62;
                    break;
                case 81:
                    shift = 43;
                    break;
                case 82:
                    shift = 36;
                    break;
                case 83:
                    shift = 213;
                    break;
                case 84:
                    shift = 3;
                    break;
                case 85:
                    shift = 67;
                    break;
                case 86:
                    shift = 27;
                    break;
                case 87:
                    shift = 201;
                    break;
                case 88:
                    shift = 249;
                    break;
                case 89:
                    shift = 9;
                    break;
                case 90:
                    shift = 253;
                    break;
                case 91:
                    shift = 50;
                    break;
                case 92:
                    shift = 44;
                    break;
                case 93:
                    shift = 23;
                    break;
                case 94:
                    shift = 183;
                    break;
                case 95:
                    shift = 8;
                    break;
                case 96:
                    shift = 200;
                    break;
                case 97:
                    shift = 21;
                    break;
                case 98:
                    shift = 47;
                    break;
                case 99:
                    shift = 255;
                    break;
                case 100:
                    shift = 25;
                    break;
                case 101:
                    shift = 24;
                    break;
                case 102:
                    shift = 30;
                    break;
                case 103:
                    shift = 92;
                    break;
                case 104:
                    shift = 180;
                    break;
                case 105:
                    shift = 146;
                    break;
                case 106:
                    shift = 13;
                    break;
                case 107:
                    shift = 94;
                    break;
                case 108:
                    shift = 186;
                    break;
                case 109:
                    shift = 182;
                    break;
                case 110:
                    shift = 89;
                    break;
                case 111:
                    shift = 165;
                    break;
                case 112:
                    shift = 149;
                    break;
                case 113:
                    shift = 174;
                    break;
                case 114:
                    shift = 144;
                    break;
                case 115:
                    shift = 190;
                    break;
                case 116:
                    shift = 210;
                    break;
                case 117:
                    shift = 109;
                    break;
                case 118:
                    shift = 129;
                    break;
                case 119:
                    shift = 153;
                    break;
                case 120:
                    shift = 171;
                    break;
                case 121:
                    shift = 118;
                    break;
                case 122:
                    shift = 4;
                    break;
                case 123:
                    shift = 188;
                    break;
                case 124:
                    shift = 221;
                    break;
                case 125:
                    shift = 189;
                    break;
                case 126:
                    shift = 73;
                    break;
                case 127:
                    shift = 236;
                    break;
                case 128:
                    shift = 173;
                    break;
                case 129:
                    shift = 56;
                    break;
                case 130:
                    shift = 6;
                    break;
                case 131:
                    shift = 254;
                    break;
                case 132:
                    shift = 251;
                    break;
                case 133:
                    shift = 29;
                    break;
                case 134:
                    shift = 52;
                    break;
                case 135:
                    shift = 75;
                    break;
                case 136:
                    shift = 37;
                    break;
                case 137:
                    shift = 194;
                    break;
                case 138:
                    shift = 245;
                    break;
                case 139:
                    shift = 158;
                    break;
                case 140:
                    shift = 110;
                    break;
                case 141:
                    shift = 192;
                    break;
                case 142:
                    shift = 64;
                    break;
                case 143:
                    shift = 135;
                    break;
                case 144:
                    shift = 122;
                    break;
                case 145:
                    shift = 72;
                    break;
                case 146:
                    shift = 97;
                    break;
                case 147:
                    shift = 223;
                    break;
                case 148:
                    shift = 216;
                    break;
                case 149:
                    shift = 141;
                    break;
                case 150:
                    shift = 161;
                    break;
                case 151:
                    shift = 99;
                    break;
                case 152:
                    shift = 35;
                    break;
                case 153:
                    shift = 15;
                    break;
                case 154:
                    shift = 230;
                    break;
                case 155:
                    shift = 81;
                    break;
                case 156:
                    shift = 164;
                    break;
                case 157:
                    shift = 131;
                    break;
                case 158:
                    shift = 166;
                    break;
                case 159:
                    shift = 175;
                    break;
                case 160:
                    shift = 240;
                    break;
                case 161:
                    shift = 124;
                    break;
                case 162:
                    shift = 49;
                    break;
                case 163:
                    shift = 32;
                    break;
                case 164:
                    shift = 70;
                    break;
                case 165:
                    shift = 235;
                    break;
                case 166:
                    shift = 198;
                    break;
                case 167:
                    shift = 155;
                    break;
                case 168:
                    shift = 211;
                    break;
                case 169:
                    shift = 17;
                    break;
                case 170:
                    shift = 101;
                    break;
                case 171:
                    shift = 134;
                    break;
                case 172:
                    shift = 238;
                    break;
                case 173:
                    shift = 86;
                    break;
                case 174:
                    shift = 209;
                    break;
                case 175:
                    shift = 231;
                    break;
                case 176:
                    shift = 203;
                    break;
                case 177:
                    shift = 133;
                    break;
                case 178:
                    shift = 212;
                    break;
                case 179:
                    shift = 114;
                    break;
                case 180:
                    shift = 22;
                    break;
                case 181:
                    shift = 228;
                    break;
                case 182:
                    shift = 224;
                    break;
                case 183:
                    shift = 14;
                    break;
                case 184:
                    shift = 234;
                    break;
                case 185:
                    shift = 126;
                    break;
                case 186:
                    shift = 204;
                    break;
                case 187:
                    shift = 33;
                    break;
                case 188:
                    shift = 137;
                    break;
                case 189:
                    shift = 217;
                    break;
                case 190:
                    shift = 95;
                    break;
                case 191:
                    shift = 184;
                    break;
                case 192:
                    shift = 111;
                    break;
                case 193:
                    shift = 167;
                    break;
                case 194:
                    shift = 163;
                    break;
                case 195:
                    shift = 128;
                    break;
                case 196:
                    shift = 125;
                    break;
                case 197:
                    shift = 247;
                    break;
                case 198:
                    shift = 225;
                    break;
                case 199:
                    shift = 233;
                    break;
                case 200:
                    shift = 41;
                    break;
                case 201:
                    shift = 156;
                    break;
                case 202:
                    shift = 127;
                    break;
                case 203:
                    shift = 68;
                    break;
                case 204:
                    shift = 140;
                    break;
                case 205:
                    shift = 79;
                    break;
                case 206:
                    shift = 2;
                    break;
                case 207:
                    shift = 61;
                    break;
                case 208:
                    shift = 123;
                    break;
                case 209:
                    shift = 195;
                    break;
                case 210:
                    shift = 34;
                    break;
                case 211:
                    shift = 88;
                    break;
                case 212:
                    shift = 113;
                    break;
                case 213:
                    shift = 148;
                    break;
                case 214:
                    shift = 60;
                    break;
                case 215:
                    shift = 222;
                    break;
                case 216:
                    shift = 66;
                    break;
                case 217:
                    shift = 170;
                    break;
                case 218:
                    shift = 207;
                    break;
                case 219:
                    shift = 116;
                    break;
                case 220:
                    shift = 7;
                    break;
                case 221:
                    shift = 91;
                    break;
                case 222:
                    shift = 205;
                    break;
                case 223:
                    shift = 178;
                    break;
                case 224:
                    shift = 176;
                    break;
                case 225:
                    shift = 162;
                    break;
                case 226:
                    shift = 108;
                    break;
                case 227:
                    shift = 130;
                    break;
                case 228:
                    shift = 103;
                    break;
                case 229:
                    shift = 74;
                    break;
                case 230:
                    shift = 172;
                    break;
                case 231:
                    shift = 48;
                    break;
                case 232:
                    shift = 119;
                    break;
                case 233:
                    shift = 121;
                    break;
                case 234:
                    shift = 243;
                    break;
                case 235:
                    shift = 147;
                    break;
                case 236:
                    shift = 65;
                    break;
                case 237:
                    shift = 39;
                    break;
                case 238:
                    shift = 196;
                    break;
                case 239:
                    shift = 187;
                    break;
                case 240:
                    shift = 115;
                    break;
                case 241:
                    shift = 177;
                    break;
                case 242:
                    shift = 0;
                    break;
                case 243:
                    shift = 69;
                    break;
                case 244:
                    shift = 31;
                    break;
                case 245:
                    shift = 206;
                    break;
                case 246:
                    shift = 85;
                    break;
                case 247:
                    shift = 220;
                    break;
                case 248:
                    shift = 1;
                    break;
                case 249:
                    shift = 214;
                    break;
                case 250:
                    shift = 244;
                    break;
                case 251:
                    shift = 82;
                    break;
                case 252:
                    shift = 96;
                    break;
                case 253:
                    shift = 10;
                    break;
                case 254:
                    shift = 78;
                    break;
                default:
                    shift = 26;
                    break;
            }
            // Mixing seed with key means the same slot yields different output for different
            // seeds.
            int mixed = seed ^ key;
            // Low byte of mixed minus the offset, wrapped into 0 to 255; with low byte 10 and
            // offset 30 it is -20, then 236.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The second byte of mixed supplies the key for odd positions, with the same
            // subtraction and wrap.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use two independent running keys.
            for (int charIndex = 0; charIndex < chars.length; charIndex++) {
                if (charIndex % 2 == 0) {
                    chars[charIndex] = (char) (chars[charIndex] ^ evenKey);
                    // The key is rotated right by 3 within 8 bits and XORed with the just-written
                    // character, so each result depends on every earlier character at the same
                    // parity; for a key of 1 the rotation gives 32.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[charIndex]) & 0xff;
                } else {
                    chars[charIndex] = (char) (chars[charIndex] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[charIndex]) & 0xff;
                }
            }
            // Interned before caching so equal results share one instance.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Calls the method and throws the exception raised by the method itself.
    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        // Passing null as target calls a static Method; a non-null target calls an instance
        // Method.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Unwrapping lets callers' catch blocks see the exception the called method itself
            // threw; access and argument errors from reflection still propagate unchanged.
            throw e.getTargetException();
        }
    }

    /**
     * Reads a static field by passing null as the instance, and turns any reflective failure into
     * an unchecked throw.
     */
    private static Object staticValue(Field field) {
        try {
            return field.get(null);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable passes through as it is; the
        // RuntimeException return type exists only so callers can write throw rethrow(t), and the
        // method never returns.
        throw (T) thrown;
    }
}
