/*
 * Builds an instance whose superclass arguments, child items and bindings all come from reflective
 * calls, and provides static helpers that query or close the focused DialogWrapper, wrap a
 * registered action as a Runnable, and pick a project DataContext. Nearly every value the code
 * uses is derived from a long the caller passes in. That long is XORed with constants to form
 * per-call keys, and its low 32 bits also select entries of a string table. The table is decoded
 * in two stages: all entries together in the static initializer, then each entry on first use by
 * a(int, int, int). Each reflective call unwraps InvocationTargetException so the callee's own
 * exception surfaces, and rethrow$ passes any Throwable on unchanged.
 */
package com.intellij.ide.h.h.h;

import com.intellij.ide.DataManager;
import com.intellij.ide.h.W.qz;
import com.intellij.ide.dialogs.hF;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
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
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends hV and implements T; all per-instance setup happens in the constructor, and every other
 * member is static.
 */
class he extends hV implements T {
    /**
     * Logger for this class, assigned at the end of the static initializer after both string
     * tables.
     */
    private static final Logger F;
    /**
     * Strings after the first decoding stage, in part order; each entry still needs the second
     * stage in a(int, int, int) before use.
     */
    private static final String[] a;
    /**
     * Lazily filled cache of fully decoded strings, the same length as a and indexed the same way;
     * a null slot means that entry has not been decoded yet.
     */
    private static final String[] b;

    // Decodes the string table used by a(int, int, int).
    static {
        // Fixed capacity of twelve; the loop stores one entry per part and never grows the array.
        String[] decrypted = new String[12];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first part; each later part length is read from the data itself, from the
        // character just after the previous part.
        char partLength = '\u001a';
        // Starts at -1 because each pass increments before reading, and that same increment steps
        // over the length character that follows the previous part.
        int position = -1;
        // Key for the first segment; the second segment switches to 69.
        int key = 89;
        boolean lastPart = false;
        while (true) {
            position++;
            // Each part is copied into its own char array, so the mask position restarts at zero
            // for every part.
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            // the first character is always decoded, even for an empty part
            do {
                // The value XORed into each character is key ^ mask, with the mask cycling through
                // seven values by position, so position 7 reuses the mask of position 0 and
                // position 8 that of position 1.
                int mask = switch (index % 7) {
                    case 0 -> 1;
                    case 1 -> 100;
                    case 2 -> 112;
                    case 3 -> 4;
                    case 4 -> 15;
                    case 5 -> 38;
                    default -> 30;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded strings share one instance.
            decrypted[count++] = new String(chars).intern();
            // Moves position onto the character after the part, which holds the next part's length
            // when more data remains in this segment.
            position += partLength;
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            // Reached when the current segment is used up: after the first segment the loop
            // switches to the second, and after the second it stops.
            if (lastPart) {
                break;
            }
            // Second segment, with its own first-part length of 21 and its own key.
            data = "";
            dataLength = data.length();
            partLength = '\u0015';
            position = -1;
            key = 69;
            lastPart = true;
        }
        a = decrypted;
        // The second-stage cache starts with every slot null and is filled on demand.
        b = new String[12];
        F = Logger.getInstance(he.class);
    }

    /**
     * Precondition: timestamp must be the value this class is built for, because every key,
     * string-table index and reflective target below is derived from it, and a different value
     * reaches other entries or other targets. Order matters: the optional H is built first, then
     * wrapped in an L, then registered on this together with host, then state goes to a static
     * call, and only then is the final binding made on this.
     */
    he(@NotNull com.intellij.ide.h.r host, @NotNull hF state, long timestamp) {
        // the superclass arguments are unpacked from the key and read before super() runs
        super((char) ((timestamp ^ 0x2b40ad587239L) >>> 48),
                (short) ((timestamp ^ 0x2b40ad587239L) << 16 >>> 48),
                (com.intellij.ide.dialogs.X) ((Supplier<Object>) () -> {
                    // The lambda lets a try block run inside the super() argument list; any
                    // Throwable from the lookup leaves through rethrow$.
                    try {
                        return qz.c(-3277192995527394460L, timestamp).get(null);
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                }).get(),
                (int) ((timestamp ^ 0x2b40ad587239L) << 32 >>> 32));
        try {
            // Each key is timestamp XORed with its own constant, so the keys differ from one
            // another while all depending on the same caller-supplied value.
            long runnableKey = timestamp ^ 0x4c37a111b10aL;
            long textKey = timestamp ^ 0x1e72bc3af4L;
            long registerKey = timestamp ^ 0x2128d47579c3L;
            long bindKey = timestamp ^ 0xe92da23f944L;
            // The table index comes from the first argument and (int) timestamp, so the timestamp
            // decides which entry these fixed literals reach.
            var runnableArg = qz.a(a(-1939311720 - -1216, -1939311720 - 1678, (int) timestamp), runnableKey);
            var method1 = qz.d(-3119371957115160033L, timestamp);
            Runnable runnable;
            try {
                // The callee may return null; then no H is created and the group built below has
                // no children.
                runnable = (Runnable) method1.invoke(null, runnableArg);
            } catch (InvocationTargetException e) {
                // Unwrapping rethrows the callee's own exception rather than the reflection
                // wrapper; the outer catch then passes it on unchanged.
                throw e.getTargetException();
            }

            H main;
            if (runnable != null) {
                var nameArg = qz.a(a(-1939311720 - -1217, -1939311720 - 6993, (int) timestamp), textKey, new Object[0]);
                var method2 = qz.d(-3371141643336792478L, timestamp);
                String name;
                try {
                    name = (String) method2.invoke(null, nameArg);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The callback ignores its argument, first makes a fixed reflective call, and runs
                // runnable only if that call returns normally.
                main = new H(name, ignored -> {
                    try {
                        // This key is a constant, not derived from timestamp, so the callback
                        // captures only runnable from the constructor.
                        long sideKey = 33391845154570L;
                        long packed = sideKey ^ 0x745b3e579016L;
                        // Splits packed into a char, a short and an int in the same bit layout as
                        // the super() arguments.
                        var closeArg = qz.a((char) (packed >>> 48), (short) (packed << 16 >>> 48),
                                (int) (packed << 32 >>> 32));
                        var closeMethod = qz.d(-7276793275751406922L, sideKey);
                        try {
                            closeMethod.invoke(null, closeArg);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        runnable.run();
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                });
            } else {
                main = null;
            }
            // Zero or one child, depending on whether a Runnable was obtained above.
            var subs = main != null ? new H[]{main} : new H[0];
            var placeArg = qz.a(a(-1939311720 - -1218, -1939311720 - 4575, (int) timestamp), textKey, new Object[0]);
            // Same target id as method2, called with a different table entry to produce the place
            // string.
            var method3 = qz.d(-3371141643336792478L, timestamp);
            String place;
            try {
                place = (String) method3.invoke(null, placeArg);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            var group = new L(place, false, subs);
            // The same instance target is invoked twice with registerKey, first to bind group and
            // then host, each paired with a static value read through qz.c.
            var ctxArg2 = qz.a(qz.c(-3312486739202842614L, timestamp).get(null), group, registerKey);
            var method4 = qz.d(-3277460339291873240L, timestamp);
            try {
                method4.invoke(this, ctxArg2);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            var ctxArg3 = qz.a(qz.c(-3310948089219112292L, timestamp).get(null), host, registerKey);
            // Same id as method4, so this is the second call to that target.
            var method5 = qz.d(-3277460339291873240L, timestamp);
            try {
                method5.invoke(this, ctxArg3);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            var dc = qz.c(-3283569099730652823L, timestamp).get(null);
            var hst = qz.c(-3310948089219112292L, timestamp).get(null);
            // state goes to a static call before the final binding, which then captures it in the
            // lambda below.
            var captureArg = qz.a(state);
            var method6 = qz.d(-3270434702844008130L, timestamp);
            try {
                method6.invoke(null, captureArg);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The function hands each value to state.z at call time, so lookups through this
            // binding reflect state as it is when they run rather than a snapshot.
            var finalArg = qz.a(dc, bindKey, hst, (Function<com.intellij.ide.h.r, String>) value -> state.z(value));
            var method = qz.d(-3286177891203527554L, timestamp);
            try {
                method.invoke(this, finalArg);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Returns null when N.h() gave null and the focused DialogWrapper is not a dialogs.F.
     * Otherwise it asks that dialog for a Boolean through a reflective instance call keyed by
     * dialogKey, and returns the answer.
     */
    @Nullable
    private static Boolean h(long timestamp) {
        try {
            long dialogKey = timestamp ^ 0x7bba6c1a024cL;
            com.intellij.ide.h.C[] guard = N.h();
            var dialog = DialogWrapper.findInstanceFromFocus();
            // Both conditions must hold for the early return; the instanceof test is also false
            // when no dialog has focus.
            if (guard == null && !(dialog instanceof com.intellij.ide.dialogs.F)) {
                return null;
            }
            var rd = (com.intellij.ide.dialogs.F) dialog;

            var reflectiveArg = qz.a(dialogKey);
            var method2 = qz.d(7542816167623588433L, timestamp);
            boolean isDI;
            try {
                isDI = (Boolean) method2.invoke(rd, reflectiveArg);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return isDI;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Rebuilds a 64-bit token from its three parts and runs a reflective check. It then closes the
     * focused DialogWrapper, unless the check returned FALSE or, while N.h() is null, no dialog
     * has focus.
     */
    private static void h_3(char keyHigh, short keyMiddle, int keyLow) {
        try {
            // keyHigh fills bits 48 to 63. keyMiddle is shifted to the top and back down, which
            // clears its sign extension and lands it in bits 32 to 47. keyLow is zero-extended
            // into bits 0 to 31. For example, 0x0001, 0x0002 and 0x00000003 give
            // 0x0001000200000003, and a keyMiddle of -1 becomes 0xFFFF in bits 32 to 47 only.
            long token = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
            long checkKey = token ^ 0xe8235d663b9L;
            com.intellij.ide.h.C[] guard = N.h();
            // The reflective target is resolved with the reassembled token, while its argument is
            // built from checkKey, derived from the same token.
            var replacementArg = qz.a(checkKey);
            var method = qz.d(798272332429645671L, token);
            Boolean isCurr;
            try {
                isCurr = (Boolean) method.invoke(null, replacementArg);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only an explicit FALSE stops here; a null result falls through just like TRUE.
            if (Boolean.FALSE.equals(isCurr)) {
                return;
            }

            var dw = DialogWrapper.findInstanceFromFocus();
            if (guard == null && dw == null) {
                return;
            }
            // Exit code 0 with isOk true closes the dialog as a confirmed close.
            dw.close(0, true);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Obtains a Runnable for name from a static reflective call keyed by wrapKey. Any Exception on
     * the way, including one unwrapped from the callee, is logged as an error through a Logger
     * read via qz.c and turns into null. Other Throwables such as Errors skip that handler and
     * leave through rethrow$.
     */
    @Nullable
    private static Runnable z(@NotNull String name, long timestamp) {
        try {
            long wrapKey = timestamp ^ 0x149bedeb15a6L;
            try {
                var arg = qz.a(wrapKey, name);
                var method = qz.d(7327770318524843037L, timestamp);
                try {
                    return (Runnable) method.invoke(null, arg);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                ((Logger) qz.c(7327691503780123104L, timestamp).get(null)).error(e);
                return null;
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Looks up the action registered under id and returns a Runnable that performs it with a
     * prepared event, or null when a check fails. A negative next skips the application check, the
     * reflective target check, the null-action check, the reflective context lookup and the update
     * call. The JetBrains Client check and the enabled-and-visible check still apply.
     */
    @Nullable
    private static Runnable h(@NotNull long next, @NotNull String id) {
        try {
            // Two keys from next: one for the target check and one for the context lookup.
            long clientKey = next ^ 0x346e91fd18bbL;
            long contextKey = next ^ 0x3c44286fc7e4L;
            com.intellij.ide.h.C[] guard = N.h();
            // Without a running application there is nothing to look up, so the result is null.
            if (next >= 0L && ApplicationManager.getApplication() == null) {
                return null;
            }

            // Under JetBrains Client every path here ends with null, since mia is reassigned only
            // after the client case has already returned.
            var mia = PlatformUtils.isJetBrainsClient();
            if (next >= 0L && guard == null) {
                if (mia) {
                    return null;
                }
                var targetArg = qz.a(clientKey);
                var method3 = qz.d(8076698611701165157L, next);
                Boolean isTarget;
                try {
                    isTarget = (Boolean) method3.invoke(null, targetArg);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // From here on, mia is true only when the reflective check returned FALSE; TRUE or
                // null let the lookup continue.
                mia = Boolean.FALSE.equals(isTarget);
            }
            if (mia) {
                return null;
            }

            var action = ActionManager.getInstance().getAction(id);
            Object wrappedObj = action;
            if (next >= 0L) {
                if (action == null) {
                    return null;
                }
                var contextArg = qz.a(contextKey);
                var method5 = qz.d(8076841884476284245L, next);
                try {
                    // For non-negative next the DataContext comes from this reflective static
                    // call; a null result ends with null just below.
                    wrappedObj = method5.invoke(null, contextArg);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            var context = (DataContext) wrappedObj;
            if (context == null) {
                return null;
            }

            // The place string comes from the string table, selected by the low 32 bits of next;
            // null is passed for the presentation and for the input event.
            var event = AnActionEvent.createEvent(action, context, null,
                    a(-1064157330 - -(char) -25207, -1064157330 - -26263, (int) next), ActionUiKind.NONE, null);

            // The enabled-and-visible check is skipped only when next is non-negative and N.h()
            // gave non-null. Updating first lets the action refresh its presentation from this
            // event before the check reads it.
            if (next < 0L || guard == null) {
                if (next >= 0L) {
                    ActionUtil.updateAction(action, event);
                }
                if (!event.getPresentation().isEnabledAndVisible()) {
                    return null;
                }
            }

            // The event is built once here and reused by every run of the returned Runnable, so
            // each run uses the context captured at this moment.
            return () -> ActionUtil.performAction(action, event);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * Chooses a project and returns a DataContext for it. When N.h() is null, that is the project
     * of the most recently focused window, or otherwise, for non-negative cache, the first open
     * project. The result is null when no project is open or the chosen one is disposed.
     */
    @Nullable
    private static DataContext h_4(long cache) {
        com.intellij.ide.h.C[] guard = N.h();
        Project prj = null;
        Window focused = WindowManager.getInstance().getMostRecentFocusedWindow();
        if (guard != null) {
            prj = (Project) focused;
        } else if (focused != null) {
            // getData may return null for this window, which leads to the open-project fallback
            // below.
            prj = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focused));
        }

        if (cache >= 0L && guard == null && prj == null) {
            var prjList = ProjectManager.getInstance().getOpenProjects();
            if (prjList.length == 0) {
                return null;
            }
            // Takes the first entry of getOpenProjects as returned, with no ordering or selection
            // of its own.
            prj = prjList[0];
        }

        if (guard == null && prj.isDisposed()) {
            return null;
        }

        // The returned context is built around prj by SimpleDataContext.getProjectContext.
        return SimpleDataContext.getProjectContext(prj);
    }

    // Decodes and caches one entry of the string table.
    private static String a(int param_b, int param_c, int param_seed) {
        // Only the low 16 bits of param_b ^ param_seed ^ 0xffffa8ea form the index, so callers
        // must pair their first argument with the matching seed to reach an entry.
        int index = (param_b ^ param_seed ^ 0xffffa8ea) & 0xffff;
        // Each slot is decoded at most once; later calls return the cached string directly.
        if (b[index] == null) {
            var encoded = a[index].toCharArray();
            // The low byte of the still-encoded first character picks a shift from this fixed
            // 256-way table; that first character is then decoded along with the rest.
            int shift = switch (encoded[0] & 0xff) {
                case 0 -> 98;
                case 1 -> 214;
                case 2 -> 239;
                case 3 -> 84;
                case 4 -> 45;
                case 5 -> 170;
                case 6 -> 118;
                case 7 -> 56;
                case 8 -> 5;
                case 9 -> 96;
                case 10 -> 108;
                case 11 -> 2;
                case 12 -> 146;
                case 13 -> 188;
                case 14 -> 189;
                case 15 -> 74;
                case 16 -> 34;
                case 17 -> 121;
                case 18 -> 196;
                case 19 -> 163;
                case 20 -> 101;
                case 21 -> 122;
                case 22 -> 115;
                case 23 -> 245;
                case 24 -> 63;
                case 25 -> 210;
                case 26 -> 26;
                case 27 -> 228;
                case 28 -> 75;
                case 29 -> 217;
                case 30 -> 199;
                case 31 -> 205;
                case 32 -> 66;
                case 33 -> 88;
                case 34 -> 234;
                case 35 -> 169;
                case 36 -> 97;
                case 37 -> 65;
                case 38 -> 131;
                case 39 -> 198;
                case 40 -> 117;
                case 41 -> 21;
                case 42 -> 213;
                case 43 -> 165;
                case 44 -> 51;
                case 45 -> 100;
                case 46 -> 43;
                case 47 -> 192;
                case 48 -> 145;
                case 49 -> 39;
                case 50 -> 94;
                case 51 -> 129;
                case 52 -> 15;
                case 53 -> 79;
                case 54 -> 197;
                case 55 -> 81;
                case 56 -> 112;
                case 57 -> 53;
                case 58 -> 139;
                case 59 -> 201;
                case 60 -> 184;
                case 61 -> 154;
                case 62 -> 18;
                case 63 -> 254;
                case 64 -> 171;
                case 65 -> 58;
                case 66 -> 3;
                case 67 -> 195;
                case 68 -> 156;
                case 69 -> 44;
                case 70 -> 138;
                case 71 -> 123;
                case 72 -> 113;
                case 73 -> 242;
                case 74 -> 6;
                case 75 -> 8;
                case 76 -> 233;
                case 77 -> 57;
                case 78 -> 24;
                case 79 -> 244;
                case 80 -> 221;
                case 81 -> 59;
                case 82 -> 35;
                case 83 -> 30;
                case 84 -> 142;
                case 85 -> 211;
                case 86 -> 13;
                case 87 -> 68;
                case 88 -> 11;
                case 89 -> 206;
                case 90 -> 251;
                case 91 -> 246;
                case 92 -> 231;
                case 93 -> 212;
                case 94 -> 48;
                case 95 -> 151;
                case 96 -> 229;
                case 97 -> 209;
                case 98 -> 120;
                case 99 -> 83;
                case 100 -> 157;
                case 101 -> 134;
                case 102 -> 235;
                case 103 -> 49;
                case 104 -> 23;
                case 105 -> 222;
                case 106 -> 168;
                case 107 -> 32;
                case 108 -> 215;
                case 109 -> 193;
                case 110 -> 86;
                case 111 -> 155;
                case 112 -> 124;
                case 113 -> 181;
                case 114 -> 150;
                case 115 -> 186;
                case 116 -> 232;
                case 117 -> 52;
                case 118 -> 1;
                case 119 -> 29;
                case 120 -> 76;
                case 121 -> 249;
                case 122 -> 227;
                case 123 -> 114;
                case 124 -> 19;
                case 125 -> 60;
                case 126 -> 237;
                case 127 -> 77;
                case 128 -> 162;
                case 129 -> 136;
                case 130 -> 135;
                case 131 -> 64;
                case 132 -> 40;
                case 133 -> 82;
                case 134 -> 28;
                case 135 -> 47;
                case 136 -> 147;
                case 137 -> 202;
                case 138 -> 203;
                case 139 -> 37;
                case 140 -> 128;
                case 141 -> 158;
                case 142 -> 238;
                case 143 -> 132;
                case 144 -> 105;
                case 145 -> 144;
                case 146 -> 92;
                case 147 -> 240;
                case 148 -> 111;
                case 149 -> 143;
                case 150 -> 55;
                case 151 -> 127;
                case 152 -> 153;
                case 153 -> 69;
                case 154 -> 137;
                case 155 -> 208;
                case 156 -> 219;
                case 157 -> 149;
                case 158 -> 9;
                case 159 -> 152;
                case 160 -> 207;
                case 161 -> 226;
                case 162 -> 161;
                case 163 -> 4;
                case 164 -> 27;
                case 165 -> 12;
                case 166 -> 106;
                case 167 -> 140;
                case 168 -> 104;
                case 169 -> 167;
                case 170 -> 230;
                case 171 -> 62;
                case 172 -> 67;
                case 173 -> 25;
                case 174 -> 224;
                case 175 -> 73;
                case 176 -> 87;
                case 177 -> 185;
                case 178 -> 70;
                case 179 -> 95;
                case 180 -> 10;
                case 181 -> 200;
                case 182 -> 177;
                case 183 -> 182;
                case 184 -> 243;
                case 185 -> 250;
                case 186 -> 241;
                case 187 -> 90;
                case 188 -> 99;
                case 189 -> 31;
                case 190 -> 72;
                case 191 -> 78;
                case 192 -> 174;
                case 193 -> 125;
                case 194 -> 187;
                case 195 -> 223;
                case 196 -> 216;
                case 197 -> 17;
                case 198 -> 204;
                case 199 -> 116;
                case 200 -> 20;
                case 201 -> 103;
                case 202 -> 183;
                case 203 -> 166;
                case 204 -> 225;
                case 205 -> 41;
                case 206 -> 172;
                case 207 -> 175;
                case 208 -> 54;
                case 209 -> 107;
                case 210 -> 71;
                case 211 -> 133;
                case 212 -> 220;
                case 213 -> 178;
                case 214 -> 16;
                case 215 -> 255;
                case 216 -> 0;
                case 217 -> 61;
                case 218 -> 190;
                case 219 -> 160;
                case 220 -> 85;
                case 221 -> 191;
                case 222 -> 194;
                case 223 -> 180;
                case 224 -> 119;
                case 225 -> 93;
                case 226 -> 110;
                case 227 -> 148;
                case 228 -> 33;
                case 229 -> 109;
                case 230 -> 159;
                case 231 -> 36;
                case 232 -> 218;
                case 233 -> 80;
                case 234 -> 247;
                case 235 -> 176;
                case 236 -> 252;
                case 237 -> 50;
                case 238 -> 126;
                case 239 -> 164;
                case 240 -> 14;
                case 241 -> 130;
                case 242 -> 248;
                case 243 -> 141;
                case 244 -> 89;
                case 245 -> 102;
                case 246 -> 91;
                case 247 -> 236;
                case 248 -> 42;
                case 249 -> 173;
                case 250 -> 7;
                case 251 -> 253;
                case 252 -> 38;
                case 253 -> 22;
                case 254 -> 179;
                default -> 46;
            };
            // param_c ^ param_seed supplies two starting keys: its low byte for even positions and
            // its second byte for odd ones, each reduced by shift modulo 256. For example, a low
            // byte of 16 with a shift of 100 gives 16 - 100 = -84, and adding 256 yields 172.
            int keys = param_c ^ param_seed;
            int evenKey = (keys & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((keys & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Characters alternate between the two keys. After each one, its key is rotated right
            // by three bits within eight and XORed with the character just decoded, so each output
            // depends on the earlier ones of the same parity. For example, 172 (10101100) rotates
            // to 149 (10010101) before that XOR.
            for (int i = 0; i < encoded.length; i++) {
                if (i % 2 == 0) {
                    encoded[i] = (char) (encoded[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encoded[i]) & 0xff;
                } else {
                    encoded[i] = (char) (encoded[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encoded[i]) & 0xff;
                }
            }
            // Interned before caching, as in the static initializer.
            b[index] = new String(encoded).intern();
        }
        return b[index];
    }

    /**
     * Throws thrown unchanged and unwrapped. The cast to T is erased at run time, so checked
     * exceptions pass through without being declared or wrapped. The RuntimeException return type
     * is never produced; it lets callers write throw rethrow$(t), so the compiler treats that path
     * as ending.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
