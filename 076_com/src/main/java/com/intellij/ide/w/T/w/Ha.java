/*
 * Registers a group of zero or one task on a new instance, then offers static helpers that query
 * the focused dialog, look up an IDE action and the current project context. The constructor
 * derives several keys from its long argument by XOR and splits some into a seed (upper bits) and
 * a one-byte salt. These go to methods resolved through cq and called by reflection, with
 * InvocationTargetException unwrapped so the original throwable propagates. Display strings come
 * from a small table that a(int,int,int) decodes lazily into b. The static initializer fills that
 * table and creates the logger.
 */
package com.intellij.ide.w.T.w;

import com.intellij.ide.DataManager;
import com.intellij.ide.w.L.cq;
import com.intellij.ide.w.T.H_;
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

class Ha extends b implements U {
    /**
     * Logger for this class, created last in the static initializer.
     */
    private static final Logger s;
    /**
     * Twelve encoded strings produced by the static initializer and read only by a(int,int,int).
     */
    private static final String[] a;
    /**
     * Cache parallel to a, with the same length of 12. A slot stays null until a(int,int,int)
     * first decodes it.
     */
    private static final String[] b;

    /**
     * Each reflective call below receives a key derived from the constructor's key argument, so
     * the same instance set-up depends on that one long value.
     */
    Ha(
            @NotNull
            com.intellij.ide.w.i actionContext,
            @NotNull
            long key,
            @NotNull
            H_ handler
    ) {
        // Each derived key is key XOR a fixed constant. The superclass and registration keys are
        // further split into seed and salt below.
        long superKey = key ^ 0x7224f471debbL;
        long superSeed = superKey >>> 8;
        // Shifting left then unsigned-right by 56 keeps only the low 8 bits. For example, superKey
        // 0x1234 gives seed 0x12 and salt 0x34.
        int superSalt = (int) (superKey << 56 >>> 56);
        long runnableKey = key ^ 0xa64d8a637e4L;
        long nameKey = key ^ 0x471b45314a21L;
        long registerKey = key ^ 0x1221fd7760d2L;
        long registerSeed = registerKey >>> 8;
        int registerSalt = (int) (registerKey << 56 >>> 56);
        long rendererKey = key ^ 0x2fc229c790adL;
        // H(int) never returns normally, so a null argument stops construction here, before any
        // reflective call.
        if (actionContext == null) {
            H(0);
        }
        if (handler == null) {
            H(1);
        }
        com.intellij.ide.w.T.n kind;
        try {
            // The member resolved by cq.c is read with a null receiver, so it is a static value.
            // Any failure is rethrown unchecked.
            kind = (com.intellij.ide.w.T.n) cq.c(-5931819071735704047L, key).get(null);
        } catch (Throwable t) {
            throw rethrow(t);
        }
        // The superclass gets the value read above plus the seed and the salt narrowed to a byte.
        super(kind, superSeed, (byte) superSalt);
        // One try covers all later steps so that any throwable, checked or not, leaves through
        // rethrow.
        try {
            Object[] runnableArgs = cq.a(a(634378800 - 22953, -634378800 - 7448, (int) key), runnableKey);
            Method runnableMethod = cq.d(-6080847132083829848L, key);
            Runnable runnable;
            try {
                // Static invocation. A null result is allowed and means no task is added to the
                // group.
                runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping makes callers see the target's own exception rather than the
                // reflection wrapper. The same pattern repeats after every invoke in this class.
                throw e.getTargetException();
            }
            // Stays null unless a runnable was obtained, which keeps the tasks array at length 0
            // or 1.
            D task = null;
            if (runnable != null) {
                Object[] nameArgs = cq.a(nameKey, a(634378800 - 22954, -634378800 - -2711, (int) key), new Object[0]);
                Method nameMethod = cq.d(-5900187445261840636L, key);
                String name;
                try {
                    // The method here takes nameKey, a decoded string and an empty Object array.
                    // The title at 103 uses the same method, and only the decoded string differs.
                    name = (String) nameMethod.invoke(null, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The lambda ignores its context argument. When it runs, it first makes a
                // fixed-key reflective call and only then runs the captured runnable. If that call
                // throws, the runnable does not run.
                task = new D(name, ctx -> {
                    try {
                        // The key is a literal here rather than taken from the constructor, so the
                        // call does not depend on the instance's key.
                        long taskKey = 116453223595847L;
                        Object[] args = cq.a(taskKey ^ 0x213c602838a2L);
                        Method method = cq.d(8885517827796717886L, taskKey);
                        try {
                            method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        runnable.run();
                    } catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
            }
            // An empty array rather than null is passed when no runnable exists, so X always
            // receives a non-null task list.
            D[] tasks = (task != null) ? new D[]{task} : new D[0];
            Object[] titleArgs = cq.a(nameKey, a(634378800 - 22955, 634378800 - 12032, (int) key), new Object[0]);
            Method titleMethod = cq.d(-5900187445261840636L, key);
            String title;
            try {
                title = (String) titleMethod.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The group is built with the decoded title, false and the tasks.
            X group = new X(title, false, tasks);
            // The same instance method is invoked twice, with the same seed and salt. This first
            // call pairs the group with one static value, and the second pairs the action context
            // with another.
            Object[] groupArgs = cq.a(registerSeed, cq.c(-5967352710065204359L, key).get(null), group, (byte) registerSalt);
            Method groupMethod = cq.d(-5931546576249365089L, key);
            try {
                groupMethod.invoke(this, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contextArgs = cq.a(registerSeed, cq.c(-5970337758116359941L, key).get(null), actionContext, (byte) registerSalt);
            Method contextMethod = cq.d(-5931546576249365089L, key);
            try {
                contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both static values are read before the handler call. secondKey comes from the same
            // member used at 118.
            Object firstKey = cq.c(-5962535604630278659L, key).get(null);
            Object secondKey = cq.c(-5970337758116359941L, key).get(null);
            Object[] handlerArgs = cq.a(handler);
            Method handlerMethod = cq.d(-5929556695742453309L, key);
            try {
                // The handler is passed to a static method before the renderer function is
                // registered.
                handlerMethod.invoke(null, handlerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The function calls handler.w for each context it is given, so the handler is
            // consulted when the function runs, not during construction.
            Object[] rendererArgs = cq.a(
                    firstKey,
                    secondKey,
                    rendererKey,
                    (Function<com.intellij.ide.w.i, String>) ctx -> handler.w(ctx));
            Method rendererMethod = cq.d(-5959083360182380217L, key);
            try {
                rendererMethod.invoke(this, rendererArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns null when the flag from Hi.H() is 0 and the focused dialog is not an Ho. Otherwise
     * it invokes a method on that dialog and returns its Boolean.
     */
    @Nullable
    private static Boolean H(
            long key
    ) {
        try {
            long dialogKey = key ^ 0x1f21353d7d4L;
            long dialogSeed = dialogKey >>> 8;
            int dialogSalt = (int) (dialogKey << 56 >>> 56);
            int flag = Hi.H();
            // DialogWrapper.findInstanceFromFocus returns the wrapper owning the focused
            // component, or null if there is none.
            DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
            if (flag == 0 && !(wrapper instanceof com.intellij.ide.w.T.Ho)) {
                return null;
            }
            com.intellij.ide.w.T.Ho dialog = (com.intellij.ide.w.T.Ho) wrapper;
            // The dialog call takes the seed (dialogKey shifted right 8) and the low byte of
            // dialogKey as its salt.
            Object[] args = cq.a(dialogSeed, (byte) dialogSalt);
            Method method = cq.d(-5362654749991704684L, key);
            boolean ready;
            try {
                ready = (Boolean) method.invoke(dialog, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return ready;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Closes the focused dialog unless a reflective check returns FALSE.
     */
    private static void H_3(
            long key
    ) {
        try {
            long checkKey = key ^ 0x385fd458f676L;
            int flag = Hi.H();
            Object[] args = cq.a(checkKey);
            Method method = cq.d(4891730391479445757L, key);
            Boolean result;
            try {
                result = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Only an explicit FALSE stops the close. A null result is not FALSE, so it proceeds
            // like TRUE.
            if (Boolean.FALSE.equals(result)) {
                return;
            }
            DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
            int exitCode = flag;
            // With a positive key the exit code is forced to 0, which is
            // DialogWrapper.OK_EXIT_CODE. For example, key 5 with a focused dialog gives close(0,
            // true). With a key of zero or less, the flag value becomes the exit code.
            if (key > 0L) {
                if (flag == 0 && wrapper == null) {
                    return;
                }
                exitCode = 0;
            }
            // The second argument true marks the close as an OK close in DialogWrapper.
            wrapper.close(exitCode, true);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Resolves a Runnable for id through a reflective static call, and returns null when that call
     * fails with an Exception.
     */
    @Nullable
    private static Runnable w(@NotNull String id, long key) {
        try {
            long runnableKey = key ^ 0x75edecb271b1L;
            int flag = Hi.H();
            // The null check on id only runs when the flag is 0, and it passes index 2.
            if (flag == 0 && id == null) {
                Object[] args = cq.a(2);
                Method method = cq.d(-7171794293720335730L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The unwrapped target exception is thrown inside this try, so any Exception from the
            // resolved method is logged and turned into null. Errors pass this catch and leave
            // through rethrow.
            try {
                Object[] args = cq.a(runnableKey, id);
                Method method = cq.d(-7172199348881951608L, key);
                try {
                    return (Runnable) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                ((Logger) cq.c(-7171997304028930146L, key).get(null)).error(e);
                return null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a Runnable that performs the IDE action named actionId, or returns null when a gate
     * fails. Trace for a positive key with flag 0, where the check returns TRUE and the action and
     * context exist: the action is updated, then the Runnable is returned only if the action is
     * enabled and visible.
     */
    @Nullable
    private static Runnable H(
            @NotNull
            long key,
            @NotNull
            String actionId
    ) {
        try {
            long checkKey = key ^ 0x4e6244ad585dL;
            long contextKey = key ^ 0x3f225d6278aL;
            int flag = Hi.H();
            // Here the null check always runs, with index 3, unlike w where it depends on the
            // flag.
            if (actionId == null) {
                Object[] args = cq.a(3);
                Method method = cq.d(-1312272644165186753L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // With a positive key, a missing Application ends the lookup early instead of failing
            // inside ActionManager.
            if (key > 0L && ApplicationManager.getApplication() == null) {
                return null;
            }
            // Running as a JetBrains Client starts the disabled state. With a positive key and
            // flag 0 it returns null immediately.
            boolean disabled = PlatformUtils.isJetBrainsClient();
            if (key > 0L && flag == 0) {
                if (disabled) {
                    return null;
                }
                Object[] args = cq.a(checkKey);
                Method method = cq.d(-1312345321087908138L, key);
                Boolean result;
                try {
                    result = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The reflective check can only disable the action, and only by returning FALSE. A
                // null result leaves the action enabled.
                disabled = Boolean.FALSE.equals(result);
            }
            if (disabled) {
                return null;
            }
            // ActionManager.getAction returns null for an unknown id. With a positive key that
            // null ends the lookup at the next check.
            AnAction action = ActionManager.getInstance().getAction(actionId);
            Object context = action;
            if (key > 0L) {
                if (action == null) {
                    return null;
                }
                Object[] args = cq.a(contextKey);
                Method method = cq.d(-1313321640814205011L, key);
                try {
                    // With a positive key, the data context comes from a fixed-key static call
                    // rather than from the action.
                    context = method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DataContext dataContext = (DataContext) context;
            if (dataContext == null) {
                return null;
            }
            // The event uses a decoded place string, ActionUiKind.NONE and no input event.
            AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
                    a(299626020 - 10067, -299626020 - -10105, (int) key), ActionUiKind.NONE, null);
            // The presentation check is skipped only when the key is positive and the flag is
            // non-zero. ActionUtil.updateAction runs only for positive keys, so the action's own
            // update decides enabled and visible first.
            if (key <= 0L || flag == 0) {
                if (key > 0L) {
                    ActionUtil.updateAction(action, event);
                }
                if (!event.getPresentation().isEnabledAndVisible()) {
                    return null;
                }
            }
            // The event is created now and reused when the Runnable runs later, so the action sees
            // the context captured here.
            return () -> ActionUtil.performAction(action, event);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Finds a project from the most recently focused window. With a positive key and no project
     * from the window, it falls back to the first open project. It returns null if no project is
     * open or if the project is disposed, and otherwise returns a project-only DataContext.
     */
    @Nullable
    private static DataContext H_4(
            long key
    ) {
        int flag = Hi.w();
        Project project = null;
        Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
        if (flag == 0) {
            project = (Project) focusedWindow;
        } else if (focusedWindow != null) {
            // The window's DataContext supplies the project through CommonDataKeys.PROJECT. This
            // can be null when the focused window has no project.
            project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
        }
        if (key > 0L && flag != 0 && project == null) {
            Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
            if (openProjects.length == 0) {
                return null;
            }
            // When several projects are open, the first in the array ProjectManager returns is
            // used.
            project = openProjects[0];
        }
        if (flag != 0 && project.isDisposed()) {
            return null;
        }
        // SimpleDataContext.getProjectContext builds a context that carries only the project.
        return SimpleDataContext.getProjectContext(project);
    }

    // Throws for a null @NotNull argument; the index selects the message parts.
    private static void H(int parameterIndex) {
        long key = 15399842048216L;
        int flag = Hi.w();
        // The format string and every argument are decoded with the fixed key above, so the
        // message does not depend on any caller key.
        String format = a(-1910738460 - -(char) -10788, 1910738460 - (char) -3821, (int) key);
        Object[] arguments = new Object[3];
        // When the flag is 0, arguments[0] and arguments[2] stay null, and String.format renders
        // each as "null".
        if (flag != 0) {
            // Index 1 picks one string, indexes 2 and 3 share one, and any other index, such as 0,
            // falls to the default.
            switch (parameterIndex) {
                case 1:
                    arguments[0] = a(-1910738460 - -(char) -10786, -1910738460 - -(char) -24023, (int) key);
                    break;
                case 2:
                case 3:
                    arguments[0] = a(-1910738460 - -(char) -10785, 1910607390 + (char) -833, (int) key);
                    break;
                default:
                    arguments[0] = a(-1910738460 - -(char) -10787, 1910738460 - (char) -27031, (int) key);
                    break;
            }
        }
        // The middle argument is the same for every parameter index.
        arguments[1] = a(-1910738460 - -(char) -10776, -1910738460 - -(char) -13506, (int) key);
        if (flag != 0) {
            switch (parameterIndex) {
                case 2:
                    arguments[2] = a(-1910738460 - -(char) -10774, -1910738460 - -(char) -18026, (int) key);
                    break;
                case 3:
                    arguments[2] = a(-1910738460 - -(char) -10773, 1910738460 - (char) -25581, (int) key);
                    break;
                default:
                    arguments[2] = a(-1910738460 - -(char) -10775, 1910738460 - (char) -24936, (int) key);
                    break;
            }
        }
        String message = String.format(format, arguments);
        // Reached for every index, so no call to this method returns.
        throw new IllegalArgumentException(message);
    }

    private static Exception a(Exception exception) {
        return exception;
    }

    /**
     * T is inferred as RuntimeException at the call sites, so checked throwables escape without a
     * throws clause. The RuntimeException return type lets callers write throw rethrow(t) so the
     * compiler treats the path as ending. The method itself never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    // Decodes a table entry on first use and caches it.
    private static String a(int index, int seed, int key) {
        // The slot must land in 0..11, the size of both tables. Any other value throws
        // ArrayIndexOutOfBoundsException.
        int slot = (index ^ key ^ 0x2f1c) & 0xffff;
        if (b[slot] == null) {
            char[] chars = a[slot].toCharArray();
            // The shift comes from a fixed 256-way mapping on the low byte of the entry's first
            // char.
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 93;
                case 1 -> 250;
                case 2 -> 0;
                case 3 -> 229;
                case 4 -> 160;
                case 5 -> 69;
                case 6 -> 39;
                case 7 -> 249;
                case 8 -> 168;
                case 9 -> 99;
                case 10 -> 60;
                case 11 -> 135;
                case 12 -> 208;
                case 13 -> 18;
                case 14 -> 172;
                case 15 -> 86;
                case 16 -> 243;
                case 17 -> 231;
                case 18 -> 16;
                case 19 -> 131;
                case 20 -> 40;
                case 21 -> 174;
                case 22 -> 186;
                case 23 -> 76;
                case 24 -> 74;
                case 25 -> 27;
                case 26 -> 20;
                case 27 -> 36;
                case 28 -> 245;
                case 29 -> 108;
                case 30 -> 252;
                case 31 -> 130;
                case 32 -> 242;
                case 33 -> 26;
                case 34 -> 107;
                case 35 -> 253;
                case 36 -> 38;
                case 37 -> 226;
                case 38 -> 214;
                case 39 -> 75;
                case 40 -> 104;
                case 41 -> 233;
                case 42 -> 142;
                case 43 -> 11;
                case 44 -> 132;
                case 45 -> 64;
                case 46 -> 8;
                case 47 -> 62;
                case 48 -> 196;
                case 49 -> 48;
                case 50 -> 150;
                case 51 -> 235;
                case 52 -> 129;
                case 53 -> 133;
                case 54 -> 199;
                case 55 -> 241;
                case 56 -> 81;
                case 57 -> 113;
                case 58 -> 146;
                case 59 -> 230;
                case 60 -> 47;
                case 61 -> 79;
                case 62 -> 137;
                case 63 -> 181;
                case 64 -> 203;
                case 65 -> 45;
                case 66 -> 124;
                case 67 -> 158;
                case 68 -> 156;
                case 69 -> 247;
                case 70 -> 114;
                case 71 -> 23;
                case 72 -> 51;
                case 73 -> 19;
                case 74 -> 136;
                case 75 -> 244;
                case 76 -> 185;
                case 77 -> 59;
                case 78 -> 119;
                case 79 -> 194;
                case 80 -> 237;
                case 81 -> 187;
                case 82 -> 84;
                case 83 -> 13;
                case 84 -> 225;
                case 85 -> 164;
                case 86 -> 2;
                case 87 -> 1;
                case 88 -> 37;
                case 89 -> 85;
                case 90 -> 215;
                case 91 -> 224;
                case 92 -> 236;
                case 93 -> 189;
                case 94 -> 46;
                case 95 -> 143;
                case 96 -> 7;
                case 97 -> 109;
                case 98 -> 138;
                case 99 -> 65;
                case 100 -> 152;
                case 101 -> 126;
                case 102 -> 91;
                case 103 -> 52;
                case 104 -> 80;
                case 105 -> 222;
                case 106 -> 5;
                case 107 -> 153;
                case 108 -> 239;
                case 109 -> 50;
                case 110 -> 240;
                case 111 -> 103;
                case 112 -> 24;
                case 113 -> 122;
                case 114 -> 28;
                case 115 -> 176;
                case 116 -> 155;
                case 117 -> 166;
                case 118 -> 78;
                case 119 -> 120;
                case 120 -> 173;
                case 121 -> 210;
                case 122 -> 209;
                case 123 -> 112;
                case 124 -> 4;
                case 125 -> 220;
                case 126 -> 94;
                case 127 -> 117;
                case 128 -> 66;
                case 129 -> 206;
                case 130 -> 216;
                case 131 -> 192;
                case 132 -> 43;
                case 133 -> 202;
                case 134 -> 32;
                case 135 -> 87;
                case 136 -> 190;
                case 137 -> 127;
                case 138 -> 140;
                case 139 -> 179;
                case 140 -> 180;
                case 141 -> 54;
                case 142 -> 121;
                case 143 -> 31;
                case 144 -> 149;
                case 145 -> 161;
                case 146 -> 147;
                case 147 -> 77;
                case 148 -> 217;
                case 149 -> 71;
                case 150 -> 223;
                case 151 -> 6;
                case 152 -> 204;
                case 153 -> 183;
                case 154 -> 218;
                case 155 -> 89;
                case 156 -> 83;
                case 157 -> 205;
                case 158 -> 227;
                case 159 -> 165;
                case 160 -> 201;
                case 161 -> 61;
                case 162 -> 182;
                case 163 -> 90;
                case 164 -> 56;
                case 165 -> 212;
                case 166 -> 44;
                case 167 -> 197;
                case 168 -> 248;
                case 169 -> 167;
                case 170 -> 213;
                case 171 -> 246;
                case 172 -> 159;
                case 173 -> 97;
                case 174 -> 170;
                case 175 -> 198;
                case 176 -> 123;
                case 177 -> 125;
                case 178 -> 200;
                case 179 -> 193;
                case 180 -> 34;
                case 181 -> 21;
                case 182 -> 163;
                case 183 -> 3;
                case 184 -> 49;
                case 185 -> 15;
                case 186 -> 169;
                case 187 -> 221;
                case 188 -> 134;
                case 189 -> 12;
                case 190 -> 141;
                case 191 -> 175;
                case 192 -> 254;
                case 193 -> 116;
                case 194 -> 111;
                case 195 -> 70;
                case 196 -> 184;
                case 197 -> 101;
                case 198 -> 232;
                case 199 -> 177;
                case 200 -> 118;
                case 201 -> 73;
                case 202 -> 30;
                case 203 -> 25;
                case 204 -> 58;
                case 205 -> 191;
                case 206 -> 10;
                case 207 -> 128;
                case 208 -> 92;
                case 209 -> 53;
                case 210 -> 110;
                case 211 -> 115;
                case 212 -> 14;
                case 213 -> 211;
                case 214 -> 207;
                case 215 -> 22;
                case 216 -> 144;
                case 217 -> 139;
                case 218 -> 41;
                case 219 -> 95;
                case 220 -> 154;
                case 221 -> 98;
                case 222 -> 72;
                case 223 -> 188;
                case 224 -> 68;
                case 225 -> 88;
                case 226 -> 42;
                case 227 -> 96;
                case 228 -> 238;
                case 229 -> 67;
                case 230 -> 219;
                case 231 -> 33;
                case 232 -> 9;
                case 233 -> 178;
                case 234 -> 35;
                case 235 -> 57;
                case 236 -> 151;
                case 237 -> 148;
                case 238 -> 171;
                case 239 -> 82;
                case 240 -> 106;
                case 241 -> 157;
                case 242 -> 162;
                case 243 -> 100;
                case 244 -> 251;
                case 245 -> 29;
                case 246 -> 255;
                case 247 -> 145;
                case 248 -> 17;
                case 249 -> 63;
                case 250 -> 234;
                case 251 -> 105;
                case 252 -> 195;
                case 253 -> 55;
                case 254 -> 102;
                default -> 228;
            };
            int mixed = seed ^ key;
            // The even-position key is the low byte of seed^key minus the shift, wrapped into
            // 0..255. For example, a low byte of 0x05 with shift 0x10 gives -11 + 256 = 245.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key uses the second byte of seed^key the same way. For example,
            // mixed 0x1234 with shift 0x10 gives 0x12 - 0x10 = 0x02.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // The key rotates right by 3 within 8 bits and is XORed with the just-decoded
                    // char. Each char's key therefore depends on all earlier decoded chars at the
                    // same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The cache is keyed only by slot. A later call that maps to the same slot gets this
            // string back whatever seed it passes.
            b[slot] = new String(chars).intern();
        }
        return b[slot];
    }

    // Decrypts the string table from two length-prefixed blocks with different keys.
    static {
        // Twelve entries are expected. count indexes the next free entry across both blocks.
        String[] table = new String[12];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\u001a';
        // Starting at -1 lets ++position put the first chunk at offset 0.
        int position = -1;
        int chunkKey = 116;
        boolean secondBlock = false;
        while (true) {
            // After each chunk, position is advanced onto the next length char, and ++position
            // then skips it. For example, with 26 as the length, the first chunk is offsets 0 to
            // 25, the length sits at 26 and the next chunk starts at 27.
            String chunk = data.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask = switch (index % 7) {
                    case 0 -> 119;
                    case 1 -> 109;
                    case 2 -> 43;
                    case 3 -> 57;
                    case 4 -> 12;
                    case 5 -> 37;
                    default -> 127;
                };
                // Each char is XORed with chunkKey XOR a mask cycling through seven values. For
                // example, index 0 in the first block uses 116 ^ 119 = 3.
                chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // A block ends when position reaches its length. The first time, the loop switches to
            // the second block's data, length and key. After the second block it breaks.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0015';
            position = -1;
            chunkKey = 71;
            secondBlock = true;
        }
        a = table;
        // The cache is created empty with the table's size, so a(int,int,int) decodes each slot on
        // first request.
        b = new String[12];
        s = Logger.getInstance(Ha.class);
    }
}
