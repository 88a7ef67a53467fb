/*
 * Builds a handler around an action target and a choice model, and supplies static helpers that
 * find IDE actions, check or close the focused dialog and pick a project data context. Most calls
 * go through ReflectionHelper: a 64-bit key is XORed with a constant for each call, and the result
 * is passed as an argument to methods and static fields fetched by numeric id rather than by name.
 * When a key has to cross a method boundary, it is split into a char, an int and a short and
 * rebuilt on the other side. Strings passed to these calls come from a small table that the static
 * initializer unpacks and decode decrypts lazily into a cache. Reflection wrappers are unwrapped,
 * and caught Throwables are rethrown unchecked through sneakyRethrow.
 */
package com.intellij.ide.support.dialogs.actions;

import com.intellij.ide.DataManager;
import com.intellij.ide.support.ActionTarget;
import com.intellij.ide.support.dialogs.ChoiceModel;
import com.intellij.ide.support.dialogs.DialogKind;
import com.intellij.ide.dialogs.OptionsDialog;
import com.intellij.ide.support.reflect.ReflectionHelper;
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
 * The constructor assembles an action group with either one item or none, then passes it, the
 * target and a label function to methods on this instance that are resolved by id. Several static
 * methods below have parameter shapes that match the argument arrays built there.
 */
class Sentinel extends ReflectiveBridge implements ActionHandler {
    /**
     * Logger for this class, assigned at the end of the static initializer after both string
     * tables.
     */
    private static final Logger LOG;

    /**
     * If any reflective lookup or invoked method throws, that original exception escapes the
     * constructor and construction fails.
     */
    Sentinel(@NotNull ActionTarget target, @NotNull ChoiceModel model, long key) {
        // The superclass gets a DialogKind read from a static field resolved by id. It also gets
        // the key XORed with a constant and split three ways: the top 16 bits as a char, bits 16
        // to 47 as an int and the low 16 bits as a short, so the receiver can rebuild the same
        // 64-bit value.
        super((DialogKind) ReflectionHelper.fieldOf(6216007623769548339L, key).get(null),
                (char) ((key ^ 0x4dd698fe8620L) >>> 48),
                (int) ((key ^ 0x4dd698fe8620L) << 16 >>> 32),
                (short) ((key ^ 0x4dd698fe8620L) << 48 >>> 48));
        // Each derived key is the incoming key XORed with its own constant: modC feeds the
        // Runnable lookup, modE both text lookups, modF the two registration calls and modG the
        // label listener.
        long modC = key ^ 0x4e1b94158dd6L;
        long modE = key ^ 0x6dd4d436efa3L;
        long modF = key ^ 0x7407cf4f2f45L;
        long modG = key ^ 0xf321b1fe0b5L;
        try {
            // Packs modC, split into a char, an int and a short, plus a decoded name. This
            // argument shape matches tryCreateRunnable, which rebuilds the 64-bit value from the
            // three parts.
            Object[] runnableArgs = ReflectionHelper.args((char) (modC >>> 48), (int) (modC << 16 >>> 32), (short) (modC << 48 >>> 48),
                    decode(-512614770 - -6010, -512614770 - 1027, (int) key));
            // Static method resolved by numeric id. It may return null, and a null result means no
            // menu item is offered.
            Method runnableMethod = ReflectionHelper.methodOf(5796705338532879961L, key);
            Runnable act;
            try {
                act = (Runnable) runnableMethod.invoke(null, runnableArgs);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so that the outer catch rethrows the invoked
                // method's own exception instead of InvocationTargetException. The same pattern
                // follows each invoke below.
                throw e.getTargetException();
            }
            MenuItem checkItem;
            // Only a non-null Runnable yields a menu item, so the group below ends up with exactly
            // one item or none.
            if (act != null) {
                // The text lookup takes modE, a decoded string and an empty Object array. The same
                // method id is used again later for the group title.
                Object[] itemTextArgs = ReflectionHelper.args(modE, decode(-512614770 - -6011, -512614770 - -18514, (int) key), new Object[0]);
                Method itemTextMethod = ReflectionHelper.methodOf(6192462302676142857L, key);
                String itemText;
                try {
                    itemText = (String) itemTextMethod.invoke(null, itemTextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When the item is chosen, a reflective static call runs first and the Runnable
                // runs only after it returns normally. If that call throws, act.run() is skipped.
                checkItem = new MenuItem(itemText, (s) -> {
                    try {
                        // The lambda uses its own fixed key instead of the constructor's key, so
                        // the lookup it performs is the same for every instance.
                        long lambdaKey = 30552276869521L;
                        long modL = lambdaKey ^ 0x11df06c070adL;
                        // modL, split into a char, an int and a short, matches the parameter list
                        // of closeFocusedDialog.
                        Object[] closeArgs = ReflectionHelper.args((char) (modL >>> 48), (int) (modL << 16 >>> 32), (short) (modL << 48 >>> 48));
                        Method closeMethod = ReflectionHelper.methodOf(2708962519673919996L, lambdaKey);
                        try {
                            closeMethod.invoke(null, closeArgs);
                        } catch (InvocationTargetException closeError) {
                            throw closeError.getTargetException();
                        }
                        act.run();
                    } catch (Throwable thrown) {
                        // Checked exceptions cannot leave the menu callback directly, so they are
                        // rethrown unchecked here without wrapping.
                        throw sneakyRethrow(thrown);
                    }
                });
            } else {
                checkItem = null;
            }
            // Uses a zero-length array when no Runnable was found, so ActionGroup never receives a
            // null element.
            MenuItem[] items = checkItem != null ? new MenuItem[]{checkItem} : new MenuItem[0];
            // Same text method as the item label but with a different decoded string, so the group
            // gets its own title even when it has no item.
            Object[] groupTextArgs = ReflectionHelper.args(modE, decode(-512614770 - -6012, 512614770 - 8358, (int) key), new Object[0]);
            Method groupTextMethod = ReflectionHelper.methodOf(6192462302676142857L, key);
            String groupText;
            try {
                groupText = (String) groupTextMethod.invoke(null, groupTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The group is built, and registered below, even when it holds no items.
            ActionGroup group = new ActionGroup(groupText, false, items);
            // Both registration calls use the same instance method id, invoked on this with a
            // static field value first and modF last. They differ only in which field is read and
            // in passing the group versus the target.
            Object[] groupArgs = ReflectionHelper.args(ReflectionHelper.fieldOf(6251103224650900983L, key).get(null), group, modF);
            Method groupMethod = ReflectionHelper.methodOf(6215130681141718204L, key);
            try {
                groupMethod.invoke(this, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] targetArgs = ReflectionHelper.args(ReflectionHelper.fieldOf(6254370494568527012L, key).get(null), target, modF);
            Method targetMethod = ReflectionHelper.methodOf(6215130681141718204L, key);
            try {
                targetMethod.invoke(this, targetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Both slots are read before the static model call. targetSlot comes from the same
            // static field id used for the target registration above.
            Object modelSlot = ReflectionHelper.fieldOf(6246121207702155428L, key).get(null);
            Object targetSlot = ReflectionHelper.fieldOf(6254370494568527012L, key).get(null);
            Object[] modelArgs = ReflectionHelper.args(model);
            // Static call that receives only the model. It runs after both registrations and
            // before the listener is attached.
            Method modelMethod = ReflectionHelper.methodOf(6222733881642788759L, key);
            try {
                modelMethod.invoke(null, modelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Passes the two field values, modG and a function that asks the model for a target's
            // label each time it is applied. Labels therefore follow the model's current state
            // rather than a value captured here.
            Object[] listenerArgs = ReflectionHelper.args(modelSlot, modG, targetSlot,
                    (Function<ActionTarget, String>) given -> model.labelOf(given));
            Method listenerMethod = ReflectionHelper.methodOf(6243059681450108327L, key);
            try {
                listenerMethod.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Any Throwable from the steps above, checked or not, leaves the constructor with its
            // own type through sneakyRethrow.
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Returns one of three answers. It gives null when no dialog has focus or the focused one is
     * not an OptionsDialog; otherwise it gives the Boolean from an instance method on that dialog,
     * resolved by id and called with the key XORed with a constant. Its long parameter and Boolean
     * result fit the state lookup made in closeFocusedDialog.
     */
    @Nullable
    private static Boolean isFocusedDialogOfType(long key) {
        try {
            long modA = key ^ 0x2c72688532e4L;
            DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
            // findInstanceFromFocus may return null, and instanceof is false for null, so both
            // cases end at the null return.
            if (!(wrapper instanceof OptionsDialog)) {
                return null;
            }
            OptionsDialog dialog = (OptionsDialog) wrapper;
            Object[] args = ReflectionHelper.args(modA);
            // Instance method resolved by id and invoked on the dialog itself with modA as its
            // only argument.
            Method method = ReflectionHelper.methodOf(-3006252845754824724L, key);
            boolean result;
            try {
                result = (Boolean) method.invoke(dialog, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Closes whatever DialogWrapper has focus unless a reflective state check returns exactly
     * FALSE. A null or TRUE state both let the close go ahead.
     */
    private static void closeFocusedDialog(char keyHigh, int keyMiddle, short keyLow) {
        try {
            // Rebuilds the key that the caller split. For a char 0x0001, an int 0x00020003 and a
            // short 0x0004 the result is 0x0001000200030004. The int is shifted up and back with
            // >>> to clear its sign bits, and the short is reduced to 16 bits the same way.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long modA = key ^ 0x26013eb5837cL;
            Object[] args = ReflectionHelper.args(modA);
            Method method = ReflectionHelper.methodOf(6141719450777860405L, key);
            Boolean state;
            try {
                state = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Boolean.FALSE.equals is null-safe, so only a definite false stops here.
            if (Boolean.FALSE.equals(state)) {
                return;
            }
            DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
            // With no focused dialog there is nothing to close, and the call ends without effect.
            if (wrapper == null) {
                return;
            }
            // Closes with exit code 0, which is DialogWrapper's OK code, and with isOk set to
            // true.
            wrapper.close(0, true);
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Wraps a reflective static call that takes the name and a derived key and returns a Runnable
     * or null; its String and long argument shape matches createRunnableByName. Exceptions from
     * that call are logged through a Logger read from a static field and become a null result,
     * while Errors still propagate.
     */
    @Nullable
    private static Runnable tryCreateRunnable(char keyHigh, int keyMiddle, short keyLow, @NotNull String name) {
        try {
            // Same reassembly as in closeFocusedDialog: the top 16 bits come from the char, the
            // next 32 from the int and the low 16 from the short.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long modA = key ^ 0x523d4caec9d9L;
            try {
                Object[] args = ReflectionHelper.args(name, modA);
                Method method = ReflectionHelper.methodOf(-2473692452578292597L, key);
                try {
                    return (Runnable) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                ((Logger) ReflectionHelper.fieldOf(-2473653234861124082L, key).get(null)).error(e);
                // Returning null tells the caller that no action is available, and in the
                // constructor this means the menu gets no item.
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Looks up an action by id and returns a Runnable that performs it with an event prepared now.
     * It returns null when the application is absent, the client check blocks, the action or its
     * context is missing, or the presentation is not enabled and visible. The sign of key decides
     * which of these checks run.
     */
    @Nullable
    private static Runnable createRunnableByName(@NotNull String name, long key) {
        try {
            long modA = key ^ 0x7e508020c23aL;
            long modB = key ^ 0x4e2a4e40a634L;
            // For a key of zero or more, a missing Application ends the lookup; negative keys skip
            // this check.
            if (key >= 0L && ApplicationManager.getApplication() == null) {
                return null;
            }
            // blocked starts as the platform's JetBrains Client check. For a key above zero it is
            // replaced below by a state lookup; for zero or negative keys it stays as set here.
            boolean blocked = PlatformUtils.isJetBrainsClient();
            if (key > 0L) {
                if (blocked) {
                    return null;
                }
                // A key above zero on a non-client platform reaches this reflective state lookup,
                // whose long argument and Boolean result match isFocusedDialogOfType.
                Object[] stateArgs = ReflectionHelper.args(modA);
                Method stateMethod = ReflectionHelper.methodOf(1476509002390960243L, key);
                Boolean state;
                try {
                    state = (Boolean) stateMethod.invoke(null, stateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Only a definite FALSE blocks. For example, key 5 on a desktop IDE whose state
                // lookup returns null gives blocked = false, while key 0 on the same IDE skips the
                // lookup and is also unblocked.
                blocked = Boolean.FALSE.equals(state);
            }
            if (blocked) {
                return null;
            }
            // ActionManager returns null for an unknown id, and each later path then ends in a
            // null result.
            AnAction action = ActionManager.getInstance().getAction(name);
            Object contextSource = action;
            // For a key of zero or more, the DataContext comes from a reflective static call with
            // modB. Its long parameter and nullable DataContext result match
            // getFocusedProjectContext.
            if (key >= 0L) {
                if (action == null) {
                    return null;
                }
                Object[] contextArgs = ReflectionHelper.args(modB);
                Method contextMethod = ReflectionHelper.methodOf(1473291870990742986L, key);
                try {
                    contextSource = contextMethod.invoke(null, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            DataContext data = (DataContext) contextSource;
            // A null context ends the lookup before any event is created.
            if (data == null) {
                return null;
            }
            // Builds the event with no presentation and no input event, a decoded place string and
            // ActionUiKind.NONE.
            AnActionEvent event = AnActionEvent.createEvent(action, data, null,
                    decode(969524790 - 21554, -969524790 - -(char) -17849, (int) key), ActionUiKind.NONE, null);
            // Only keys of zero or more run the action's update, so the enabled-and-visible test
            // below reflects update() for them. Negative keys test the presentation exactly as
            // created.
            if (key >= 0L) {
                ActionUtil.updateAction(action, event);
            }
            if (!event.getPresentation().isEnabledAndVisible()) {
                return null;
            }
            // The Runnable captures this action and event, so running it later performs the action
            // with the context and presentation gathered now, without checking them again.
            return () -> ActionUtil.performAction(action, event);
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Takes the project from the most recently focused window's data context. For a key above zero
     * it falls back to the first open project and returns null when no project is open. It also
     * returns null when the chosen project is disposed.
     */
    @Nullable
    private static DataContext getFocusedProjectContext(long key) {
        Project project = null;
        Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
        if (window != null) {
            // The window's DataContext may carry no project, which leaves project null.
            project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
        }

        if (key > 0L && project == null) {
            Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
            if (openProjects.length == 0) {
                return null;
            }

            // Takes the first entry of getOpenProjects; the array is non-empty here because the
            // empty case already returned.
            project = openProjects[0];
        }

        if (project.isDisposed()) {
            return null;
        }
        // The returned DataContext is built from the project alone.
        return SimpleDataContext.getProjectContext(project);
    }

    /**
     * Rethrows any Throwable without declaring it: the cast to T is unchecked and erased, so a
     * checked exception passes through unchanged. It never returns normally; the RuntimeException
     * return type only lets callers write throw sneakyRethrow(t) so the compiler treats the branch
     * as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decrypts a string from the table on first use and caches it.
    private static String decode(int index, int seed, int key) {
        // The slot is the low 16 bits of index XOR key XOR a constant. It has to fall inside the
        // 12-entry tables, so each call site pairs its index with the key it is given. A later
        // call that hits the same slot returns the cached string without decrypting again.
        int slot = (index ^ key ^ 0x627d) & 0xffff;
        if (decodedStrings2[slot] == null) {
            // The encoded entry is copied into a char array, so decrypting leaves the encoded
            // table unchanged.
            char[] chars = encodedStrings2[slot].toCharArray();
            int shift;
            // The low byte of the first encoded character, taken before any decryption, selects
            // one of 256 shift values. Cases 0 to 254 are listed and 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0:
                    shift = 75;
                    break;
                case 1:
                    shift = 34;
                    break;
                case 2:
                    shift = 185;
                    break;
                case 3:
                    shift = 174;
                    break;
                case 4:
                    shift = 225;
                    break;
                case 5:
                    shift = 247;
                    break;
                case 6:
                    shift = 240;
                    break;
                case 7:
                    shift = 107;
                    break;
                case 8:
                    shift = 139;
                    break;
                case 9:
                    shift = 41;
                    break;
                case 10:
                    shift = 67;
                    break;
                case 11:
                    shift = 248;
                    break;
                case 12:
                    shift = 24;
                    break;
                case 13:
                    shift = 146;
                    break;
                case 14:
                    shift = 147;
                    break;
                case 15:
                    shift = 169;
                    break;
                case 16:
                    shift = 69;
                    break;
                case 17:
                    shift = 121;
                    break;
                case 18:
                    shift = 224;
                    break;
                case 19:
                    shift = 98;
                    break;
                case 20:
                    shift = 187;
                    break;
                case 21:
                    shift = 161;
                    break;
                case 22:
                    shift = 165;
                    break;
                case 23:
                    shift = 88;
                    break;
                case 24:
                    shift = 57;
                    break;
                case 25:
                    shift = 29;
                    break;
                case 26:
                    shift = 145;
                    break;
                case 27:
                    shift = 123;
                    break;
                case 28:
                    shift = 180;
                    break;
                case 29:
                    shift = 55;
                    break;
                case 30:
                    shift = 133;
                    break;
                case 31:
                    shift = 125;
                    break;
                case 32:
                    shift = 184;
                    break;
                case 33:
                    shift = 52;
                    break;
                case 34:
                    shift = 119;
                    break;
                case 35:
                    shift = 63;
                    break;
                case 36:
                    shift = 221;
                    break;
                case 37:
                    shift = 254;
                    break;
                case 38:
                    shift = 222;
                    break;
                case 39:
                    shift = 217;
                    break;
                case 40:
                    shift = 108;
                    break;
                case 41:
                    shift = 215;
                    break;
                case 42:
                    shift = 207;
                    break;
                case 43:
                    shift = 50;
                    break;
                case 44:
                    shift = 138;
                    break;
                case 45:
                    shift = 5;
                    break;
                case 46:
                    shift = 78;
                    break;
                case 47:
                    shift = 89;
                    break;
                case 48:
                    shift = 190;
                    break;
                case 49:
                    shift = 156;
                    break;
                case 50:
                    shift = 91;
                    break;
                case 51:
                    shift = 200;
                    break;
                case 52:
                    shift = 94;
                    break;
                case 53:
                    shift = 186;
                    break;
                case 54:
                    shift = 12;
                    break;
                case 55:
                    shift = 230;
                    break;
                case 56:
                    shift = 114;
                    break;
                case 57:
                    shift = 226;
                    break;
                case 58:
                    shift = 76;
                    break;
                case 59:
                    shift = 23;
                    break;
                case 60:
                    shift = 116;
                    break;
                case 61:
                    shift = 129;
                    break;
                case 62:
                    shift = 0;
                    break;
                case 63:
                    shift = 26;
                    break;
                case 64:
                    shift = 33;
                    break;
                case 65:
                    shift = 162;
                    break;
                case 66:
                    shift = 244;
                    break;
                case 67:
                    shift = 167;
                    break;
                case 68:
                    shift = 164;
                    break;
                case 69:
                    shift = 192;
                    break;
                case 70:
                    shift = 144;
                    break;
                case 71:
                    shift = 242;
                    break;
                case 72:
                    shift = 159;
                    break;
                case 73:
                    shift = 60;
                    break;
                case 74:
                    shift = 14;
                    break;
                case 75:
                    shift = 212;
                    break;
                case 76:
                    shift = 202;
                    break;
                case 77:
                    shift = 239;
                    break;
                case 78:
                    shift = 103;
                    break;
                case 79:
                    shift = 92;
                    break;
                case 80:
                    shift = 47;
                    break;
                case 81:
                    shift = 64;
                    break;
                case 82:
                    shift = 143;
                    break;
                case 83:
                    shift = 56;
                    break;
                case 84:
                    shift = 25;
                    break;
                case 85:
                    shift = 245;
                    break;
                case 86:
                    shift = 238;
                    break;
                case 87:
                    shift = 250;
                    break;
                case 88:
                    shift = 44;
                    break;
                case 89:
                    shift = 237;
                    break;
                case 90:
                    shift = 58;
                    break;
                case 91:
                    shift = 122;
                    break;
                case 92:
                    shift = 62;
                    break;
                case 93:
                    shift = 43;
                    break;
                case 94:
                    shift = 30;
                    break;
                case 95:
                    shift = 251;
                    break;
                case 96:
                    shift = 214;
                    break;
                case 97:
                    shift = 203;
                    break;
                case 98:
                    shift = 40;
                    break;
                case 99:
                    shift = 148;
                    break;
                case 100:
                    shift = 235;
                    break;
                case 101:
                    shift = 120;
                    break;
                case 102:
                    shift = 74;
                    break;
                case 103:
                    shift = 234;
                    break;
                case 104:
                    shift = 127;
                    break;
                case 105:
                    shift = 48;
                    break;
                case 106:
                    shift = 191;
                    break;
                case 107:
                    shift = 227;
                    break;
                case 108:
                    shift = 206;
                    break;
                case 109:
                    shift = 70;
                    break;
                case 110:
                    shift = 198;
                    break;
                case 111:
                    shift = 252;
                    break;
                case 112:
                    shift = 112;
                    break;
                case 113:
                    shift = 193;
                    break;
                case 114:
                    shift = 204;
                    break;
                case 115:
                    shift = 32;
                    break;
                case 116:
                    shift = 205;
                    break;
                case 117:
                    shift = 220;
                    break;
                case 118:
                    shift = 243;
                    break;
                case 119:
                    shift = 7;
                    break;
                case 120:
                    shift = 28;
                    break;
                case 121:
                    shift = 231;
                    break;
                case 122:
                    shift = 188;
                    break;
                case 123:
                    shift = 141;
                    break;
                case 124:
                    shift = 140;
                    break;
                case 125:
                    shift = 49;
                    break;
                case 126:
                    shift = 195;
                    break;
                case 127:
                    shift = 189;
                    break;
                case 128:
                    shift = 82;
                    break;
                case 129:
                    shift = 72;
                    break;
                case 130:
                    shift = 166;
                    break;
                case 131:
                    shift = 124;
                    break;
                case 132:
                    shift = 1;
                    break;
                case 133:
                    shift = 101;
                    break;
                case 134:
                    shift = 151;
                    break;
                case 135:
                    shift = 173;
                    break;
                case 136:
                    shift = 104;
                    break;
                case 137:
                    shift = 142;
                    break;
                case 138:
                    shift = 17;
                    break;
                case 139:
                    shift = 175;
                    break;
                case 140:
                    shift = 135;
                    break;
                case 141:
                    shift = 182;
                    break;
                case 142:
                    shift = 152;
                    break;
                case 143:
                    shift = 210;
                    break;
                case 144:
                    shift = 36;
                    break;
                case 145:
                    shift = 177;
                    break;
                case 146:
                    shift = 213;
                    break;
                case 147:
                    shift = 228;
                    break;
                case 148:
                    shift = 4;
                    break;
                case 149:
                    shift = 80;
                    break;
                case 150:
                    shift = 149;
                    break;
                case 151:
                    shift = 65;
                    break;
                case 152:
                    shift = 8;
                    break;
                case 153:
                    shift = 197;
                    break;
                case 154:
                    shift = 85;
                    break;
                case 155:
                    shift = 131;
                    break;
                case 156:
                    shift = 232;
                    break;
                case 157:
                    shift = 99;
                    break;
                case 158:
                    shift = 194;
                    break;
                case 159:
                    shift = 22;
                    break;
                case 160:
                    shift = 172;
                    break;
                case 161:
                    shift = 38;
                    break;
                case 162:
                    shift = 171;
                    break;
                case 163:
                    shift = 18;
                    break;
                case 164:
                    shift = 196;
                    break;
                case 165:
                    shift = 59;
                    break;
                case 166:
                    shift = 31;
                    break;
                case 167:
                    shift = 249;
                    break;
                case 168:
                    shift = 102;
                    break;
                case 169:
                    shift = 53;
                    break;
                case 170:
                    shift = 19;
                    break;
                case 171:
                    shift = 95;
                    break;
                case 172:
                    shift = 199;
                    break;
                case 173:
                    shift = 35;
                    break;
                case 174:
                    shift = 253;
                    break;
                case 175:
                    shift = 158;
                    break;
                case 176:
                    shift = 170;
                    break;
                case 177:
                    shift = 27;
                    break;
                case 178:
                    shift = 73;
                    break;
                case 179:
                    shift = 11;
                    break;
                case 180:
                    shift = 211;
                    break;
                case 181:
                    shift = 208;
                    break;
                case 182:
                    shift = 42;
                    break;
                case 183:
                    shift = 130;
                    break;
                case 184:
                    shift = 178;
                    break;
                case 185:
                    shift = 93;
                    break;
                case 186:
                    shift = 150;
                    break;
                case 187:
                    shift = 86;
                    break;
                case 188:
                    shift = 3;
                    break;
                case 189:
                    shift = 61;
                    break;
                case 190:
                    shift = 163;
                    break;
                case 191:
                    shift = 84;
                    break;
                case 192:
                    shift = 10;
                    break;
                case 193:
                    shift = 233;
                    break;
                case 194:
                    shift = 113;
                    break;
                case 195:
                    shift = 13;
                    break;
                case 196:
                    shift = 241;
                    break;
                case 197:
                    shift = 255;
                    break;
                case 198:
                    shift = 160;
                    break;
                case 199:
                    shift = 223;
                    break;
                case 200:
                    shift = 179;
                    break;
                case 201:
                    shift = 154;
                    break;
                case 202:
                    shift = 246;
                    break;
                case 203:
                    shift = 6;
                    break;
                case 204:
                    shift = 229;
                    break;
                case 205:
                    shift = 51;
                    break;
                case 206:
                    shift = 96;
                    break;
                case 207:
                    shift = 118;
                    break;
                case 208:
                    shift = 181;
                    break;
                case 209:
                    shift = 110;
                    break;
                case 210:
                    shift = 106;
                    break;
                case 211:
                    shift = 201;
                    break;
                case 212:
                    shift = 136;
                    break;
                case 213:
                    shift = 81;
                    break;
                case 214:
                    shift = 236;
                    break;
                case 215:
                    shift = 134;
                    break;
                case 216:
                    shift = 157;
                    break;
                case 217:
                    shift = 71;
                    break;
                case 218:
                    shift = 111;
                    break;
                case 219:
                    shift = 39;
                    break;
                case 220:
                    shift = 128;
                    break;
                case 221:
                    shift = 176;
                    break;
                case 222:
                    shift = 155;
                    break;
                case 223:
                    shift = 132;
                    break;
                case 224:
                    shift = 66;
                    break;
                case 225:
                    shift = 105;
                    break;
                case 226:
                    shift = 109;
                    break;
                case 227:
                    shift = 153;
                    break;
                case 228:
                    shift = 16;
                    break;
                case 229:
                    shift = 37;
                    break;
                case 230:
                    shift = 87;
                    break;
                case 231:
                    shift = 216;
                    break;
                case 232:
                    shift = 2;
                    break;
                case 233:
                    shift = 45;
                    break;
                case 234:
                    shift = 21;
                    break;
                case 235:
                    shift = 209;
                    break;
                case 236:
                    shift = 68;
                    break;
                case 237:
                    shift = 168;
                    break;
                case 238:
                    shift = 115;
                    break;
                case 239:
                    shift = 77;
                    break;
                case 240:
                    shift = 54;
                    break;
                case 241:
                    shift = 9;
                    break;
                case 242:
                    shift = 126;
                    break;
                case 243:
                    shift = 46;
                    break;
                case 244:
                    shift = 79;
                    break;
                case 245:
                    shift = 117;
                    break;
                case 246:
                    shift = 90;
                    break;
                case 247:
                    shift = 97;
                    break;
                case 248:
                    shift = 219;
                    break;
                case 249:
                    shift = 137;
                    break;
                case 250:
                    shift = 218;
                    break;
                case 251:
                    shift = 183;
                    break;
                case 252:
                    shift = 15;
                    break;
                case 253:
                    shift = 100;
                    break;
                case 254:
                    shift = 20;
                    break;
                default:
                    shift = 83;
                    break;
            }

            // Both starting masks come from seed XOR key: one from the low byte, one from the
            // second byte, each reduced by shift modulo 256. For instance, a low byte of 16 with
            // shift 75 gives 16 - 75 = -59, and adding 256 yields 197.
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }

            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }

            // Even and odd positions use separate masks that advance independently, so characters
            // at positions 0, 2, 4 and so on never affect the odd chain, and the reverse.
            for (int i = 0; i < chars.length; i++) {
                int parity = i % 2;
                if (parity == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    // After the XOR, the mask is rotated right by three within eight bits and
                    // mixed with the decoded character; rotating 1 this way gives 32. Each step
                    // depends on the previous output, so characters must be decoded in order from
                    // index 0.
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }

            // Interned so that equal decoded strings share one instance.
            decodedStrings2[slot] = new String(chars).intern();
        }

        return decodedStrings2[slot];
    }

    /**
     * Encoded entries produced by the static initializer, indexed by the slot computed in decode.
     */
    private static final String[] encodedStrings2;
    /**
     * Lazy cache of decoded entries, the same length as the encoded table. A null element means
     * that slot has not been decoded yet.
     */
    private static final String[] decodedStrings2;

    // Decrypts the packed string table in two passes with different seeds.
    static {
        // Holds the 12 entries, with count as the next free index, so the two packed strings
        // together must yield no more than 12 chunks.
        String[] strs = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk. Each later chunk length is read from the character just after
        // the previous chunk.
        char chunkLength = '\u001a';
        // offset starts at -1 because it is incremented before each read, which also steps past
        // the length character between chunks. After a 26-character first chunk at positions 0 to
        // 25, the length sits at 26 and the next chunk starts at 27.
        int offset = -1;
        int seed = 120;
        boolean secondPart = false;

        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask for each position repeats every seven characters and is XORed with
                // seed. With seed 120, the first character is XORed with 120 ^ 3 = 123, and the
                // eighth uses that value again.
                switch (pos % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 105;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 117;
                        break;
                    case 5:
                        mask = 29;
                        break;
                    default:
                        mask = 23;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
                pos++;
            } while (pos < chars.length);

            strs[count++] = new String(chars).intern();
            // Moving offset past the chunk either finds another length character, which continues
            // the same packed string, or reaches its end.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }

            // Finishing the second packed string ends the loop; finishing the first only switches
            // state below.
            if (secondPart) {
                break;
            }

            // Switches to the second packed string with its own first chunk length and seed 108,
            // and resets offset so the next pass starts at index 0.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0015';
            offset = -1;
            seed = 108;
            secondPart = true;
        }

        // The tables and the logger are assigned only after both passes finish.
        encodedStrings2 = strs;
        decodedStrings2 = new String[12];
        LOG = Logger.getInstance(Sentinel.class);
    }

}
