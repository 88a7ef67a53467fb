/*
 * Builds a launcher that registers a one-item or empty action group and a context with a
 * reflective store, and provides static helpers for the focused dialog, for creating runnable IDE
 * actions and for finding a project data context. Most calls go through ReflectionHelper, which
 * finds methods and fields from a fixed constant plus a long key; argument keys are derived from
 * that key by XOR. Strings come from a table that the static initializer fills, and decodeString
 * decodes each entry on first use. The constructor stores the group and the context before the
 * host and a title function are registered.
 */
package com.intellij.ide.aiterms;

import com.intellij.ide.DataManager;
import com.intellij.ide.core.Context;
import com.intellij.ide.confirm.ActionHost2;
import com.intellij.ide.confirm.ConfirmDialog;
import com.intellij.ide.core.confirm.StoreDescriptor;
import com.intellij.ide.license.ReflectionHelper;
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
 * Inherits the store from ReflectiveStore and fills it in the constructor; every helper below
 * catches Throwable and rethrows it unchanged through sneakyThrow.
 */
class ActionLauncher extends ReflectiveStore implements ActionRunner {
    /**
     * The key selects the descriptor, the reflective members and the string-table slots, so every
     * key-derived value below depends on it.
     */
    ActionLauncher(@NotNull long key, @NotNull Context context, @NotNull ActionHost2 host) {
        // The descriptor is read through staticValue rather than inside the try block, because the
        // super call must be the first statement and cannot be wrapped.
        super((StoreDescriptor) staticValue(ReflectionHelper.findField(-2859642402176688735L, key)), key ^ 0x7ed8dddd078L);
        try {
            // Each sub-key is the constructor key XORed with its own constant, so one key yields
            // four distinct sub-keys that stay the same for that key.
            long runnableKey = key ^ 0x603a700dfa8L;
            long titleKey = key ^ 0x3c6ad28a8263L;
            long storeKey = key ^ 0x7af2a278bcebL;
            long registerKey = key ^ 0x2ee10d0f4a73L;
            // Split keys are passed as the high byte (key >>> 56 cast to byte) and the low 56 bits
            // (key << 8 >>> 8); the receiving helpers put them back together, as
            // closeFocusedDialog shows.
            Runnable runnable = (Runnable) invokeUnwrapped(null, ReflectionHelper.buildArgs((byte) (runnableKey >>> 56), runnableKey << 8 >>> 8, decodeString(-654825720 - -1706, 654825720 + 4331, (int) key)), ReflectionHelper.findMethod(-2422586197502286373L, key));
            ActionItem loginItem = null;
            // A null runnable leaves loginItem null, so the group is built with no items rather
            // than with an item that cannot run.
            if (runnable != null) {
                // The item title comes from a reflective call with a decoded string, titleKey and
                // an empty argument array; the handler ignores its parameter p.
                loginItem = new ActionItem((String) invokeUnwrapped(null, ReflectionHelper.buildArgs(decodeString(-654825720 - -1707, -654825720 - -17650, (int) key), titleKey, new Object[0]), ReflectionHelper.findMethod(-2602185859596360069L, key)), p -> {
                    try {
                        // This key comes from a literal, not from the constructor key, and the
                        // method lookup on the next line uses the same literal, so the pre-run
                        // call does not depend on how the launcher was built.
                        long actionKey = 25509992460956L ^ 0x32a46a6b0379L;
                        invokeUnwrapped(null, ReflectionHelper.buildArgs((byte) (actionKey >>> 56), actionKey << 8 >>> 8), ReflectionHelper.findMethod(-678676552066616719L, 25509992460956L));
                        // The reflective call above completes first; if it throws, sneakyThrow
                        // rethrows the exception and the runnable does not run.
                        runnable.run();
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                });
            }
            // The array holds either the login item alone or nothing; there is no other case.
            ActionItem[] items;
            if (loginItem != null) {
                items = new ActionItem[] { loginItem };
            } else {
                items = new ActionItem[0];
            }
            // The group title comes from the same reflective method as the item title, with a
            // different decoded string; false is passed as the second argument.
            ActionGroup group = new ActionGroup((String) invokeUnwrapped(null, ReflectionHelper.buildArgs(decodeString(-654825720 - -1704, 654825720 - 1523, (int) key), titleKey, new Object[0]), ReflectionHelper.findMethod(-2602185859596360069L, key)), false, items);
            // This call and the next use the same reflective method and the same split storeKey,
            // and differ only in the key read from a static field and in the value stored (the
            // group, then the context).
            invokeUnwrapped(this, ReflectionHelper.buildArgs((byte) (storeKey >>> 56), ReflectionHelper.findField(-2822952519970054374L, key).get(null), storeKey << 8 >>> 8, group), ReflectionHelper.findMethod(-2858797174651896917L, key));
            invokeUnwrapped(this, ReflectionHelper.buildArgs((byte) (storeKey >>> 56), ReflectionHelper.findField(-2821411874137031405L, key).get(null), storeKey << 8 >>> 8, context), ReflectionHelper.findMethod(-2858797174651896917L, key));
            // contextField is read from the same field that served as the key when the context was
            // stored above, so the registration below uses that same key object.
            Object registry = ReflectionHelper.findField(-2828958262384457003L, key).get(null);
            Object contextField = ReflectionHelper.findField(-2821411874137031405L, key).get(null);
            // The host is passed alone to a static reflective method after both values are stored.
            invokeUnwrapped(null, ReflectionHelper.buildArgs(host), ReflectionHelper.findMethod(-2861861124765660178L, key));
            // The function calls host.getTitle each time it is applied, with the context given at
            // that moment, so the title is not fixed at construction.
            invokeUnwrapped(this, ReflectionHelper.buildArgs(registry, registerKey, contextField, ((Function<Context, String>) c -> {
                return host.getTitle(c);
            })), ReflectionHelper.findMethod(-2832640063136943496L, key));
        } catch (Throwable t) {
            // Checked exceptions from reflection or from the invoked bodies leave the constructor
            // without being declared or wrapped.
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns null when the flag is off and the focused dialog is not a ConfirmDialog; otherwise
     * returns the Boolean result of a reflective method on that dialog, so callers must tell null
     * apart from false.
     */
    @Nullable
    private static Boolean checkFocusedDialog(long key) {
        try {
            boolean bl = FeatureFlags.isEnabled();
            DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
            // instanceof is false for a null dialog, so with the flag off and no focused dialog
            // the method returns null.
            if (bl || dialog instanceof ConfirmDialog) {
                // The reflective result is unboxed into a boolean and boxed again on return.
                boolean result = (Boolean) invokeUnwrapped((ConfirmDialog) dialog, ReflectionHelper.buildArgs(key ^ 0x30209f211408L), ReflectionHelper.findMethod(-3511600030964203436L, key));
                return result;
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Takes its key as a high byte and low 56 bits, the same split form the constructor produces,
     * and closes the focused DialogWrapper unless a reflective check returns FALSE.
     */
    private static void closeFocusedDialog(byte keyHigh, long keyLow) {
        try {
            // The cast to long sign-extends the byte, but shifting left by 56 discards the extra
            // bits; for example high byte 0x01 and low part 0x23456789ABCDEF give
            // 0x0123456789ABCDEF again.
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            boolean bl = FeatureFlags.isActive();
            // In DialogWrapper, exit code 0 is OK_EXIT_CODE and 1 is CANCEL_EXIT_CODE.
            int exitCode = bl ? 1 : 0;
            // Only an explicit Boolean.FALSE stops here; a null result does not equal FALSE, so
            // execution continues.
            if (Boolean.FALSE.equals((Boolean) invokeUnwrapped(null, ReflectionHelper.buildArgs(key ^ 0x32bba26e3aa6L), ReflectionHelper.findMethod(-728873763614492880L, key)))) {
                return;
            }
            DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
            // keyHigh is the sign of the rebuilt key, so a non-negative key resets the exit code
            // to 0 before closing.
            if (keyHigh >= 0) {
                if (exitCode != 0 && dialog == null) {
                    return;
                }
                exitCode = 0;
            }
            // The second argument is passed to DialogWrapper.close as its isOk flag, together with
            // the chosen exit code.
            dialog.close(exitCode, true);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rebuilds the split key and asks a reflective factory for a Runnable for actionId; failures
     * become a logged error and a null return.
     */
    @Nullable
    private static Runnable createActionRunnable(@NotNull byte keyHigh, long keyLow, @NotNull String actionId) {
        try {
            long key = (long) keyHigh << 56 | keyLow << 8 >>> 8;
            try {
                // invokeUnwrapped rethrows the body's own exception, so the catch below sees the
                // real Exception and not an InvocationTargetException.
                return (Runnable) invokeUnwrapped(null, ReflectionHelper.buildArgs(key ^ 0xe8c038b57c9L, actionId), ReflectionHelper.findMethod(127890181701654465L, key));
            } catch (Exception e) {
                ((Logger) ReflectionHelper.findField(127939606092271078L, key).get(null)).error(e);
                // Only Exception subclasses are logged and turned into null; an Error reaches the
                // outer catch and is rethrown.
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Resolves actionId through ActionManager, builds an event for it and returns a Runnable that
     * performs the action, or null when a gate, the lookup, the data context or the presentation
     * check rules it out.
     */
    @Nullable
    private static Runnable createActionTask(@NotNull long key, @NotNull String actionId) {
        try {
            long l = key ^ 0x1cc6c9809944L;
            long m = key ^ 0x5ce0f2c5ef99L;
            boolean bl = FeatureFlags.isEnabled();
            // For a non-negative key, a missing Application ends the method before ActionManager
            // is used.
            if (key >= 0L && ApplicationManager.getApplication() == null) {
                return null;
            }
            // In every path that reaches the check below, skip still holds this value or the
            // method has already returned null, so a JetBrains Client build always gets null.
            boolean skip = PlatformUtils.isJetBrainsClient();
            // With a non-negative key and the flag off, a reflective check runs; only an explicit
            // FALSE result sets skip.
            if (key >= 0L && !bl) {
                if (skip) {
                    return null;
                }
                skip = Boolean.FALSE.equals((Boolean) invokeUnwrapped(null, ReflectionHelper.buildArgs(l), ReflectionHelper.findMethod(6197141451949298898L, key)));
            }
            if (skip) {
                return null;
            }
            // getAction returns null for an unknown id; with a positive key that null returns at
            // once.
            AnAction action = ActionManager.getInstance().getAction(actionId);
            Object found = action;
            // With a positive key, the data context comes from a reflective call keyed by m
            // instead of from the action.
            if (key > 0L) {
                if (action == null) {
                    return null;
                }
                found = invokeUnwrapped(null, ReflectionHelper.buildArgs(m), ReflectionHelper.findMethod(6201231793522052901L, key));
            }
            DataContext dc = (DataContext) found;
            if (dc == null) {
                return null;
            }
            // The place string is decoded from the table; ActionUiKind.NONE marks the event as not
            // coming from a visible UI component.
            AnActionEvent e = AnActionEvent.createEvent(action, dc, null, decodeString(2087945100 + 8772, 2087945100 + 3642, (int) key), ActionUiKind.NONE, null);
            // The presentation is checked when the key is negative or the flag is off;
            // updateAction runs only for a non-negative key, so a negative key checks the
            // presentation as first created.
            if (key < 0L || !bl) {
                if (key >= 0L) {
                    ActionUtil.updateAction(action, e);
                }
                // The action is dropped when the update leaves it disabled or hidden.
                if (!e.getPresentation().isEnabledAndVisible()) {
                    return null;
                }
            }
            AnAction anAction = action;
            AnActionEvent anActionEvent = e;
            // The event is captured when the Runnable is created, so running it later uses that
            // data context and presentation without updating again.
            return () -> {
                ActionUtil.performAction(anAction, anActionEvent);
            };
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * With the flag active and a positive key, returns the project context of the most recently
     * focused window's project, else of the first open project; returns null if there is no
     * project or it is disposed.
     */
    @Nullable
    private static DataContext getProjectDataContext(long key) {
        boolean bl = FeatureFlags.isActive();
        Project project = null;
        // getMostRecentFocusedWindow may return null, in which case the focused-window lookup is
        // skipped when the flag is active.
        Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
        if (!bl || window != null) {
            Object found = window;
            // The project is read from the window's data context through CommonDataKeys.PROJECT.
            if (bl) {
                found = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
            }
            Project focused = (Project) found;
            if (!bl || focused != null) {
                project = focused;
            }
        }
        // The fallback to open projects runs only when the flag is active, the key is non-negative
        // and no focused project was found.
        if (key >= 0L && bl && project == null) {
            Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
            int index = 1;
            // A positive key checks for an empty array and then takes index 0, the first open
            // project.
            if (key > 0L) {
                if (openProjects.length == 0) {
                    return null;
                }
                index = 0;
            }
            project = openProjects[index];
        }
        // The disposed check runs only when the flag is active, so a disposed project never yields
        // a context on that path.
        if (bl && project.isDisposed()) {
            return null;
        }
        // Builds a data context that carries the project.
        return SimpleDataContext.getProjectContext(project);
    }

    // Decodes an entry of the string table once and caches it.
    private static String decodeString(int i, int i2, int i3) {
        // The low 16 bits of the XORed arguments select the slot, so i, the constant and the
        // caller's key must together land inside the 12-entry table.
        int index = (i ^ i3 ^ 0xfffff7d4) & 0xffff;
        String cached = DECODED_CACHE[index];
        // A hit returns the interned string without decoding again.
        if (cached != null) {
            return cached;
        }
        String encoded = ENCODED_STRINGS[index];
        char[] chars = encoded.toCharArray();
        // The low byte of the first encoded char selects the starting value k; the first char is
        // itself decoded in the loop below.
        int n = chars[0] & 255;
        int k;
        switch (n) {
        case 0:
            k = 122;
            break;
        case 1:
            k = 194;
            break;
        case 2:
            k = 104;
            break;
        case 3:
            k = 255;
            break;
        case 4:
            k = 94;
            break;
        case 5:
            k = 247;
            break;
        case 6:
            k = 96;
            break;
        case 7:
            k = 182;
            break;
        case 8:
            k = 67;
            break;
        case 9:
            k = 70;
            break;
        case 10:
            k = 76;
            break;
        case 11:
            k = 121;
            break;
        case 12:
            k = 123;
            break;
        case 13:
            k = 167;
            break;
        case 14:
            k = 85;
            break;
        case 15:
            k = 137;
            break;
        case 16:
            k = 175;
            break;
        case 17:
            k = 238;
            break;
        case 18:
            k = 15;
            break;
        case 19:
            k = 101;
            break;
        case 20:
            k = 41;
            break;
        case 21:
            k = 14;
            break;
        case 22:
            k = 44;
            break;
        case 23:
            k = 186;
            break;
        case 24:
            k = 231;
            break;
        case 25:
            k = 40;
            break;
        case 26:
            k = 29;
            break;
        case 27:
            k = 192;
            break;
        case 28:
            k = 1;
            break;
        case 29:
            k = 84;
            break;
        case 30:
            k = 99;
            break;
        case 31:
            k = 58;
            break;
        case 32:
            k = 66;
            break;
        case 33:
            k = 145;
            break;
        case 34:
            k = 237;
            break;
        case 35:
            k = 188;
            break;
        case 36:
            k = 111;
            break;
        case 37:
            k = 113;
            break;
        case 38:
            k = 126;
            break;
        case 39:
            k = 97;
            break;
        case 40:
            k = 28;
            break;
        case 41:
            k = 119;
            break;
        case 42:
            k = 225;
            break;
        case 43:
            k = 26;
            break;
        case 44:
            k = 6;
            break;
        case 45:
            k = 47;
            break;
        case 46:
            k = 132;
            break;
        case 47:
            k = 135;
            break;
        case 48:
            k = 183;
            break;
        case 49:
            k = 164;
            break;
        case 50:
            k = 215;
            break;
        case 51:
            k = 9;
            break;
        case 52:
            k = 77;
            break;
        case 53:
            k = 211;
            break;
        case 54:
            k = 190;
            break;
        case 55:
            k = 98;
            break;
        case 56:
            k = 144;
            break;
        case 57:
            k = 46;
            break;
        case 58:
            k = 157;
            break;
        case 59:
            k = 251;
            break;
        case 60:
            k = 227;
            break;
        case 61:
            k = 22;
            break;
        case 62:
            k = 180;
            break;
        case 63:
            k = 249;
            break;
        case 64:
            k = 13;
            break;
        case 65:
            k = 105;
            break;
        case 66:
            k = 71;
            break;
        case 67:
            k = 87;
            break;
        case 68:
            k = 8;
            break;
        case 69:
            k = 19;
            break;
        case 70:
            k = 244;
            break;
        case 71:
            k = 17;
            break;
        case 72:
            k = 196;
            break;
        case 73:
            k = 173;
            break;
        case 74:
            k = 133;
            break;
        case 75:
            k = 52;
            break;
        case 76:
            k = 171;
            break;
        case 77:
            k = 35;
            break;
        case 78:
            k = 184;
            break;
        case 79:
            k = 185;
            break;
        case 80:
            k = 245;
            break;
        case 81:
            k = 138;
            break;
        case 82:
            k = 236;
            break;
        case 83:
            k = 176;
            break;
        case 84:
            k = 197;
            break;
        case 85:
            k = 252;
            break;
        case 86:
            k = 43;
            break;
        case 87:
            k = 45;
            break;
        case 88:
            k = 141;
            break;
        case 89:
            k = 193;
            break;
        case 90:
            k = 160;
            break;
        case 91:
            k = 80;
            break;
        case 92:
            k = 202;
            break;
        case 93:
            k = 128;
            break;
        case 94:
            k = 3;
            break;
        case 95:
            k = 32;
            break;
        case 96:
            k = 235;
            break;
        case 97:
            k = 39;
            break;
        case 98:
            k = 189;
            break;
        case 99:
            k = 169;
            break;
        case 100:
            k = 240;
            break;
        case 101:
            k = 150;
            break;
        case 102:
            k = 149;
            break;
        case 103:
            k = 178;
            break;
        case 104:
            k = 56;
            break;
        case 105:
            k = 124;
            break;
        case 106:
            k = 243;
            break;
        case 107:
            k = 12;
            break;
        case 108:
            k = 165;
            break;
        case 109:
            k = 161;
            break;
        case 110:
            k = 221;
            break;
        case 111:
            k = 57;
            break;
        case 112:
            k = 83;
            break;
        case 113:
            k = 107;
            break;
        case 114:
            k = 142;
            break;
        case 115:
            k = 152;
            break;
        case 116:
            k = 7;
            break;
        case 117:
            k = 210;
            break;
        case 118:
            k = 86;
            break;
        case 119:
            k = 248;
            break;
        case 120:
            k = 103;
            break;
        case 121:
            k = 239;
            break;
        case 122:
            k = 81;
            break;
        case 123:
            k = 134;
            break;
        case 124:
            k = 72;
            break;
        case 125:
            k = 102;
            break;
        case 126:
            k = 209;
            break;
        case 127:
            k = 179;
            break;
        case 128:
            k = 153;
            break;
        case 129:
            k = 110;
            break;
        case 130:
            k = 147;
            break;
        case 131:
            k = 65;
            break;
        case 132:
            k = 62;
            break;
        case 133:
            k = 64;
            break;
        case 134:
            k = 38;
            break;
        case 135:
            k = 222;
            break;
        case 136:
            k = 207;
            break;
        case 137:
            k = 109;
            break;
        case 138:
            k = 230;
            break;
        case 139:
            k = 212;
            break;
        case 140:
            k = 229;
            break;
        case 141:
            k = 82;
            break;
        case 142:
            k = 125;
            break;
        case 143:
            k = 42;
            break;
        case 144:
            k = 241;
            break;
        case 145:
            k = 92;
            break;
        case 146:
            k = 158;
            break;
        case 147:
            k = 108;
            break;
        case 148:
            k = 146;
            break;
        case 149:
            k = 116;
            break;
        case 150:
            k = 61;
            break;
        case 151:
            k = 219;
            break;
        case 152:
            k = 90;
            break;
        case 153:
            k = 33;
            break;
        case 154:
            k = 174;
            break;
        case 155:
            k = 36;
            break;
        case 156:
            k = 156;
            break;
        case 157:
            k = 34;
            break;
        case 158:
            k = 213;
            break;
        case 159:
            k = 100;
            break;
        case 160:
            k = 20;
            break;
        case 161:
            k = 74;
            break;
        case 162:
            k = 151;
            break;
        case 163:
            k = 242;
            break;
        case 164:
            k = 198;
            break;
        case 165:
            k = 117;
            break;
        case 166:
            k = 48;
            break;
        case 167:
            k = 218;
            break;
        case 168:
            k = 232;
            break;
        case 169:
            k = 54;
            break;
        case 170:
            k = 73;
            break;
        case 171:
            k = 106;
            break;
        case 172:
            k = 154;
            break;
        case 173:
            k = 195;
            break;
        case 174:
            k = 224;
            break;
        case 175:
            k = 93;
            break;
        case 176:
            k = 254;
            break;
        case 177:
            k = 23;
            break;
        case 178:
            k = 27;
            break;
        case 179:
            k = 159;
            break;
        case 180:
            k = 143;
            break;
        case 181:
            k = 91;
            break;
        case 182:
            k = 11;
            break;
        case 183:
            k = 191;
            break;
        case 184:
            k = 233;
            break;
        case 185:
            k = 214;
            break;
        case 186:
            k = 205;
            break;
        case 187:
            k = 69;
            break;
        case 188:
            k = 130;
            break;
        case 189:
            k = 250;
            break;
        case 190:
            k = 223;
            break;
        case 191:
            k = 203;
            break;
        case 192:
            k = 68;
            break;
        case 193:
            k = 220;
            break;
        case 194:
            k = 129;
            break;
        case 195:
            k = 50;
            break;
        case 196:
            k = 55;
            break;
        case 197:
            k = 187;
            break;
        case 198:
            k = 118;
            break;
        case 199:
            k = 88;
            break;
        case 200:
            k = 4;
            break;
        case 201:
            k = 2;
            break;
        case 202:
            k = 226;
            break;
        case 203:
            k = 217;
            break;
        case 204:
            k = 170;
            break;
        case 205:
            k = 166;
            break;
        case 206:
            k = 63;
            break;
        case 207:
            k = 31;
            break;
        case 208:
            k = 199;
            break;
        case 209:
            k = 112;
            break;
        case 210:
            k = 148;
            break;
        case 211:
            k = 30;
            break;
        case 212:
            k = 155;
            break;
        case 213:
            k = 163;
            break;
        case 214:
            k = 206;
            break;
        case 215:
            k = 16;
            break;
        case 216:
            k = 177;
            break;
        case 217:
            k = 5;
            break;
        case 218:
            k = 79;
            break;
        case 219:
            k = 181;
            break;
        case 220:
            k = 216;
            break;
        case 221:
            k = 201;
            break;
        case 222:
            k = 253;
            break;
        case 223:
            k = 75;
            break;
        case 224:
            k = 18;
            break;
        case 225:
            k = 60;
            break;
        case 226:
            k = 200;
            break;
        case 227:
            k = 115;
            break;
        case 228:
            k = 127;
            break;
        case 229:
            k = 168;
            break;
        case 230:
            k = 131;
            break;
        case 231:
            k = 136;
            break;
        case 232:
            k = 89;
            break;
        case 233:
            k = 24;
            break;
        case 234:
            k = 246;
            break;
        case 235:
            k = 21;
            break;
        case 236:
            k = 139;
            break;
        case 237:
            k = 37;
            break;
        case 238:
            k = 228;
            break;
        case 239:
            k = 140;
            break;
        case 240:
            k = 172;
            break;
        case 241:
            k = 162;
            break;
        case 242:
            k = 10;
            break;
        case 243:
            k = 78;
            break;
        case 244:
            k = 53;
            break;
        case 245:
            k = 25;
            break;
        case 246:
            k = 234;
            break;
        case 247:
            k = 49;
            break;
        case 248:
            k = 120;
            break;
        case 249:
            k = 114;
            break;
        case 250:
            k = 95;
            break;
        case 251:
            k = 0;
            break;
        case 252:
            k = 208;
            break;
        case 253:
            k = 204;
            break;
        case 254:
            k = 59;
            break;
        default:
            k = 51;
            break;
        }
        int j = k;
        // i2 XORed with the caller's key gives two seed bytes: bits 0 to 7 for even positions and
        // bits 8 to 15 for odd positions.
        int xor = i2 ^ i3;
        // Each seed is its byte minus k, wrapped into 0 to 255; for example a difference of -10
        // becomes 246.
        int a = (xor & 255) - j;
        if (a < 0) {
            a += 256;
        }
        int b = ((xor & 65535) >>> 8) - j;
        if (b < 0) {
            b += 256;
        }
        // Even and odd positions each keep their own running state, so each decoded char depends
        // on every earlier char in the same parity stream.
        for (int j2 = 0; j2 < chars.length; j2++) {
            switch (j2 % 2) {
            case 0:
                chars[j2] ^= a;
                // The state is rotated right by 3 within a byte, XORed with the char just decoded
                // and masked back to 8 bits, so chars above 255 cannot grow it.
                a = (a >>> 3 | a << 5) ^ chars[j2];
                a = a & 255;
                break;
            default:
                chars[j2] ^= b;
                b = (b >>> 3 | b << 5) ^ chars[j2];
                b = b & 255;
                break;
            }
        }
        // Interning lets later calls for the same slot share one String instance.
        DECODED_CACHE[index] = new String(chars).intern();
        return DECODED_CACHE[index];
    }

    // Invokes the method and rethrows whatever its body threw.
    private static Object invokeUnwrapped(Object target, Object[] args, Method method) throws Throwable {
        try {
            // A null target is allowed for static methods; the constructor passes this for
            // instance calls on itself.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Callers then catch the original exception type instead of the reflection wrapper.
            throw e.getTargetException();
        }
    }

    // Reads a static field without declaring the reflective exception.
    private static Object staticValue(Field field) {
        // Passing null as the instance reads a static field.
        try {
            return field.get(null);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * T is inferred as RuntimeException at each throw site, so checked exceptions pass through
     * without being declared; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no cast runs and the original exception object is
        // thrown as it is.
        throw (T) thrown;
    }

    /**
     * Filled once by the static initializer; each entry is still encoded and is read only through
     * decodeString.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Same length as ENCODED_STRINGS; a null entry means the slot has not been decoded yet.
     */
    private static final String[] DECODED_CACHE;
    private static final Logger LOG;

    // Unpacks the encoded string table.
    static {
        // Twelve entries, matching the number of slots both tables expect.
        String[] decoded = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The length of the first chunk is given here; each later chunk's length is stored as the
        // char that follows the previous chunk.
        char chunkLength = '\u001a';
        int offset = -1;
        int mask = 12;
        boolean lastPart = false;
        while (true) {
            offset++;
            // offset is incremented first, so each chunk starts one past the length char it
            // follows.
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int j = 0;
            do {
                int k;
                // A seven-value cycle indexed by position is XORed with the current part's mask,
                // so equal chars at different positions encode differently.
                switch (j % 7) {
                case 0:
                    k = 74;
                    break;
                case 1:
                    k = 50;
                    break;
                case 2:
                    k = 79;
                    break;
                case 3:
                    k = 106;
                    break;
                case 4:
                    k = 122;
                    break;
                case 5:
                    k = 78;
                    break;
                default:
                    k = 51;
                    break;
                }
                // XOR is its own inverse, so applying the same key to a char restores it.
                chars[j] = (char) (chars[j] ^ (mask ^ k));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // While data remains, the char at the new offset gives the next chunk length and the
            // loop continues in the same part.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The second part sets lastPart, so the loop ends after two parts.
            if (lastPart) {
                break;
            }
            // The second part resets the offset and uses its own first chunk length and mask.
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0015';
            offset = -1;
            mask = 119;
            lastPart = true;
        }
        ENCODED_STRINGS = decoded;
        // The cache starts empty, so each string is decoded on its first request.
        DECODED_CACHE = new String[12];
        LOG = Logger.getInstance(ActionLauncher.class);
    }
}
