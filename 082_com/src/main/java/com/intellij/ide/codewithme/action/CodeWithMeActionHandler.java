/*
 * Builds a remote action handler whose constructor creates a menu group holding zero or one banner
 * action, stores that group and the action context, registers the handler context and binds a
 * title function, all through methods and fields resolved by ReflectionBridge from numeric ids and
 * a long key. Most reflective calls follow one pattern: XOR the key with a fixed mask, split the
 * result into char, int and short arguments, invoke, unwrap InvocationTargetException, and pass
 * any Throwable on through rethrow. The static helpers handle the surrounding IDE work: querying
 * or closing the focused dialog, finding a project DataContext, and turning an action id into a
 * Runnable that performs it once its presentation is enabled and visible. Literal text comes from
 * a pool that the static initializer fills, and decryptString decrypts each slot when it is first
 * asked for.
 */
package com.intellij.ide.codeWithMe.action;

import com.intellij.ide.DataManager;
import com.intellij.ide.codeWithMe.ActionContext;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.codeWithMe.dialogs.ActionHandlerContext;
import com.intellij.ide.dialogs.RemoteAccessDialog;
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
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends RemoteModelProxy, whose constructor takes a char, an int and a short unpacked from a
 * masked key, plus an ActionHandler read from a static field. Every reflective lookup in the
 * constructor is resolved against the constructor's key, except the banner callback, which uses
 * its own fixed key.
 */
class CodeWithMeActionHandler extends RemoteModelProxy implements RemoteAction {
  /**
   * Logger for this class, assigned last in the static initializer after both string arrays.
   */
  private static final Logger LOG;
  /**
   * Pool filled by the static initializer. decryptString copies one entry into a char array and
   * never modifies this array itself.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot is null until decryptString first decodes it, and
   * after that the interned result is returned without decoding again.
   */
  private static final String[] decodedStrings;

  // The three key parts are packed into one long: high char, middle int, low short.
  @Nullable
  private static Boolean queryFocusedDialog(char keyHigh, int keyMid, short keyLow) {
    try {
      // Example: keyHigh 1, keyMid 2 and keyLow -1 give 0x000100000002FFFF. The left shifts drop
      // the sign-extension bits, so a negative short contributes only its low 16 bits and a
      // negative int only its 32 bits.
      final long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      // The dialog query gets its own sub-key, which is split back into char, int and short below
      // using the same bit layout that built the packed key.
      final long dialogKey = key ^ 0x684ee7731fa9L;
      final String name = Handler.getName();
      final DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();

      // When Handler.getName() is non-null, a focus owner that is not a RemoteAccessDialog,
      // including no dialog at all, yields null before any reflective call.
      if (name != null && !(dialog instanceof RemoteAccessDialog)) {
        return null;
      }
      final RemoteAccessDialog inFocus = (RemoteAccessDialog)dialog;

      Object[] args = ReflectionBridge.arguments((char)(dialogKey >>> 48), (int)(dialogKey << 16 >>> 32),
          (short)(dialogKey << 48 >>> 48));
      // The Method is resolved from a numeric id together with the unmasked key, and it is invoked
      // with the focused dialog as receiver.
      Method method = ReflectionBridge.method(-5752390686336335303L, key);
      boolean result;
      try {
        // InvocationTargetException is unwrapped so that callers see the invoked method's own
        // exception rather than the reflection wrapper. The outer catch then passes it on
        // unchanged through rethrow. Every reflective invoke below repeats this pattern.
        result = (Boolean)method.invoke(inFocus, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Boolean from invoke is unboxed into result, so a null return fails with
      // NullPointerException, which the outer catch passes on.
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Closes the dialog that currently has focus, unless a static reflective query, fed a sub-key
   * split into char, int and short, answers FALSE.
   */
  private static void closeFocusedDialog(long key) {
    try {
      final long queryKey = key ^ 0x40edf71691afL;
      final String name = Handler.getName();
      Object[] args = ReflectionBridge.arguments((char)(queryKey >>> 48), (int)(queryKey << 16 >>> 32),
          (short)(queryKey << 48 >>> 48));
      Method method = ReflectionBridge.method(2415288609260000059L, key);
      Boolean focused;
      try {
        focused = (Boolean)method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops here. TRUE and null both continue to the close step.
      if (Boolean.FALSE.equals(focused)) {
        return;
      }
      final DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // When Handler.getName() is non-null, having no dialog in focus makes this a silent no-op.
      if (name != null && dialog == null) {
        return;
      }
      // Exit code 0 is DialogWrapper's OK exit code, and true marks the close as OK, so the dialog
      // finishes as if it had been confirmed.
      dialog.close(0, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Runnable createRunnable(@NotNull long key, @NotNull String actionId) {
    try {
      // The factory arguments place actionId between the char and the int taken from this sub-key,
      // with the short last.
      final long actionKey = key ^ 0xba4387f3b0aL;
      try {
        Object[] args = ReflectionBridge.arguments((char)(actionKey >>> 48), actionId, (int)(actionKey << 16 >>> 32),
            (short)(actionKey << 48 >>> 48));
        Method method = ReflectionBridge.method(9061926090865271197L, key);
        try {
          return (Runnable)method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        ((Logger)ReflectionBridge.field(9061951227208933147L, key).get(null)).error(e);
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Each derived key below is the constructor key XORed with its own fixed mask, so every
   * reflective call sees a distinct value built from the one input.
   */
  CodeWithMeActionHandler(@NotNull ActionContext actionContext, @NotNull long key, @NotNull ActionHandlerContext actionHandlerContext) {
    // Java requires the super call to be the first statement. For that reason the masked key is
    // recomputed inline for each of the three parts, and the ActionHandler comes from a static
    // helper rather than a local variable.
    super((char)((key ^ 0x54f3183a38cbL) >>> 48),
          (int)((key ^ 0x54f3183a38cbL) << 16 >>> 32),
          (short)((key ^ 0x54f3183a38cbL) << 48 >>> 48),
          (ActionHandler)readStaticField(-3419175019756373748L, key));
    // runnableKey feeds the Runnable factory, messageKey feeds both text lookups, storeKey feeds
    // both store calls, and bindKey feeds the final bind call.
    final long runnableKey = key ^ 0x4917ee9aac39L;
    final long messageKey = key ^ 0x1341e4ec0b8aL;
    final long storeKey = key ^ 0x40fa2b9e36cfL;
    final long bindKey = key ^ 0x4af7732a94cfL;

    try {
      Object[] runnableArgs = ReflectionBridge.arguments(runnableKey,
          decryptString(-1936034970 - -(char)-26124, 1936034970 - (char)-4563, (int)key));
      Method runnableMethod = ReflectionBridge.method(-3322451755095893982L, key);
      Runnable runnable;
      try {
        // A null Runnable means no banner action is created, and the menu group ends up empty.
        runnable = (Runnable)runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BannerAction banner;
      try {
        if (runnable == null) {
          banner = null;
        } else {
          Object[] titleArgs = ReflectionBridge.arguments(
              decryptString(-1936034970 - -(char)-26123, -1936034970 - -(char)-12143, (int)key), messageKey, new Object[0]);
          Method titleMethod = ReflectionBridge.method(-3211293233062365061L, key);
          String title;
          try {
            title = (String)titleMethod.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The callback first makes a separate static reflective call and only then runs the
          // captured runnable. If that first call throws, runnable.run() is skipped and the
          // Throwable propagates through rethrow.
          banner = new BannerAction(title, event -> {
            try {
              // The lambda does not capture the constructor key. It uses this constant both as the
              // lookup key and, masked, as its only argument.
              final long lambdaKey = 11177600386031L;
              Object[] closeArgs = ReflectionBridge.arguments(lambdaKey ^ 0x7f0c2506a184L);
              Method closeMethod = ReflectionBridge.method(-9214424846540055391L, lambdaKey);
              try {
                closeMethod.invoke(null, closeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              runnable.run();
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
        }
      } catch (IllegalArgumentException e) {
        // checked returns its argument unchanged, so the same IllegalArgumentException is thrown
        // here and then passes through the outer catch as is.
        throw checked(e);
      }
      final BannerAction bannerAction3 = banner;
      BannerAction[] bannerActionArray;
      try {
        if (bannerAction3 == null) {
          // The array has zero or one entries: it holds the banner only when a runnable was
          // produced.
          bannerActionArray = new BannerAction[0];
        } else {
          bannerActionArray = new BannerAction[]{bannerAction3};
        }
      } catch (IllegalArgumentException e) {
        throw checked(e);
      }
      final BannerAction[] actionArray = bannerActionArray;
      Object[] nameArgs = ReflectionBridge.arguments(
          decryptString(-1936034970 - -(char)-26126, 1936034970 - (char)-21043, (int)key), messageKey, new Object[0]);
      Method nameMethod = ReflectionBridge.method(-3211293233062365061L, key);
      String name;
      try {
        name = (String)nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The group is built with the decoded name, false as its second argument, and the possibly
      // empty action array.
      MenuGroup menuGroup = new MenuGroup(name, false, actionArray);
      Object[] groupArgs = ReflectionBridge.arguments(
          ReflectionBridge.field(-3424119975753871691L, key).get(null), menuGroup, storeKey);
      Method storeGroupMethod = ReflectionBridge.method(-3441924416722920761L, key);
      try {
        storeGroupMethod.invoke(this, groupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionBridge.arguments(
          ReflectionBridge.field(-3426492354791963733L, key).get(null), actionContext, storeKey);
      Method storeContextMethod = ReflectionBridge.method(-3441924416722920761L, key);
      try {
        storeContextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both slot objects are fetched before the handler registration call runs. contextSlot reads
      // the same static field that the action-context store call used.
      Object boundSlot = ReflectionBridge.field(-3417447506554496780L, key).get(null);
      Object contextSlot = ReflectionBridge.field(-3426492354791963733L, key).get(null);
      Object[] handlerArgs = ReflectionBridge.arguments(actionHandlerContext);
      Method handlerMethod = ReflectionBridge.method(-3419374587576696299L, key);
      try {
        // Registers actionHandlerContext through a static reflective call that has no receiver and
        // receives no key.
        handlerMethod.invoke(null, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The bind call receives a function that asks actionHandlerContext for a title for each
      // ActionContext it is given, so the title is computed whenever the function is applied
      // rather than once here.
      Object[] bindArgs = ReflectionBridge.arguments(boundSlot, contextSlot, bindKey,
          (Function<ActionContext, String>)actionContext1 -> actionHandlerContext.getTitle(actionContext1));
      Method bindMethod = ReflectionBridge.method(-3415736011042284142L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Every Throwable from the steps above leaves the constructor through rethrow, including
      // checked exceptions the constructor does not declare.
      throw rethrow(t);
    }
  }

  // Reads a static field before the super constructor runs.
  private static Object readStaticField(long fieldKey, long key) {
    try {
      return ReflectionBridge.field(fieldKey, key).get(null);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static Runnable createActionRunnable(@NotNull char ch, @NotNull String actionId, int index, short isFlag) {
    try {
      // Same packing as queryFocusedDialog: ch fills the top 16 bits, index the middle 32 bits,
      // and the low 16 bits of isFlag the bottom. queryKey and contextKey are XOR masks of this
      // value.
      final long key = (long)ch << 48 | (long)index << 32 >>> 16 | (long)isFlag << 48 >>> 48;
      final long queryKey = key ^ 0x8180b77f6fcL;
      final long contextKey = key ^ 0x1bc6c231499fL;
      final String name = Handler.getName();
      // With a positive isFlag and no Application instance, null is returned before any action
      // lookup.
      if (isFlag > 0 && ApplicationManager.getApplication() == null) {
        return null;
      }
      // When isJetBrainsClient is true, this method returns null, either inside the block below or
      // at the skip check after it.
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (ch >= '\0' && name != null) {
        if (skip) {
          return null;
        }
        Object[] queryArgs = ReflectionBridge.arguments((char)(queryKey >>> 48), (int)(queryKey << 16 >>> 32),
            (short)(queryKey << 48 >>> 48));
        Method queryMethod = ReflectionBridge.method(5104721070365881448L, key);
        Boolean focused;
        try {
          focused = (Boolean)queryMethod.invoke(null, queryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only an explicit FALSE from the reflective query suppresses the action; null or TRUE
        // lets it continue.
        skip = Boolean.FALSE.equals(focused);
      }
      if (skip) {
        return null;
      }

      // ActionManager returns null for an unregistered id. With a non-negative index, that null
      // ends the method; with a negative index, the action object itself becomes the context
      // candidate.
      final AnAction action = ActionManager.getInstance().getAction(actionId);
      Object context = action;
      if (index >= 0) {
        if (action == null) {
          return null;
        }
        Object[] contextArgs = ReflectionBridge.arguments(contextKey);
        Method contextMethod = ReflectionBridge.method(5100334265301186059L, key);
        try {
          // For a non-negative index, the DataContext comes from a static reflective call that
          // receives contextKey.
          context = contextMethod.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final DataContext dataContext = (DataContext)context;
      // Without a data context no event is built, and null is returned.
      if (dataContext == null) {
        return null;
      }

      // The event is created once here, with a decrypted place string and ActionUiKind.NONE. The
      // returned Runnable reuses this same event instance rather than building a new one.
      final AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
          decryptString(1518183810 + (char)-2840, -1518314880 - -(char)-12148, (int)key), ActionUiKind.NONE, null);
      // There are three cases. A positive isFlag with a null name skips the enablement check
      // entirely. A positive isFlag with a name refreshes the presentation through
      // ActionUtil.updateAction first. An isFlag of zero or less checks the presentation as
      // created, without updating it. In the last two cases, a disabled or hidden action gives
      // null.
      if (!(isFlag > 0 && name == null)) {
        if (isFlag > 0) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // The action is not performed here; it runs only when the caller runs the returned Runnable.
      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nullable
  private static DataContext getProjectDataContext(long key) {
    // Picks a project from the most recently focused window, falls back to the first open project,
    // and wraps the result in a project-only data context.
    final String name = Handler.getName();
    Project project = null;
    final Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (name == null) {
      project = (Project)window;
    }
    else if (window != null) {
      // With a name set, the project comes from the window's DataContext. When no window has
      // focus, project stays null and the fallback below can apply.
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }

    // The fallback applies only for a non-negative key. For example, key 0 with no project from
    // the window takes projects[0], while key -1 skips the fallback entirely.
    if (key >= 0L && name != null && project == null) {
      final Project[] projects = ProjectManager.getInstance().getOpenProjects();
      // An empty list of open projects makes the method return null instead of indexing the array.
      if (projects.length == 0) {
        return null;
      }
      project = projects[0];
    }

    // A disposed project is rejected only when Handler.getName() is non-null.
    if (name != null && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  private static Exception checked(Exception exception) {
    // Returns the same exception object, so catch blocks can write throw checked(e) and rethrow
    // the original exception unchanged.
    return exception;
  }

  private static String decryptString(int id, int seed, int key) {
    // The slot is (id ^ key ^ 57169) masked to 16 bits. Callers must pass values whose result
    // falls in 0 to 11, the size of both arrays.
    int slot = (id ^ key ^ 57169) & '\uffff';
    // A slot that is already decoded is returned straight from the cache, skipping all the work
    // below.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a shift from a fixed mapping. Values 0
      // to 254 each have their own case, and 255 takes the default.
      switch (chars[0] & 255) {
        case 0:
          shift = 59;
          break;
        case 1:
          shift = 15;
          break;
        case 2:
          shift = 186;
          break;
        case 3:
          shift = 184;
          break;
        case 4:
          shift = 131;
          break;
        case 5:
          shift = 12;
          break;
        case 6:
          shift = 93;
          break;
        case 7:
          shift = 37;
          break;
        case 8:
          shift = 140;
          break;
        case 9:
          shift = 125;
          break;
        case 10:
          shift = 159;
          break;
        case 11:
          shift = 224;
          break;
        case 12:
          shift = 42;
          break;
        case 13:
          shift = 3;
          break;
        case 14:
          shift = 151;
          break;
        case 15:
          shift = 29;
          break;
        case 16:
          shift = 212;
          break;
        case 17:
          shift = 39;
          break;
        case 18:
          shift = 17;
          break;
        case 19:
          shift = 108;
          break;
        case 20:
          shift = 104;
          break;
        case 21:
          shift = 60;
          break;
        case 22:
          shift = 205;
          break;
        case 23:
          shift = 91;
          break;
        case 24:
          shift = 99;
          break;
        case 25:
          shift = 197;
          break;
        case 26:
          shift = 147;
          break;
        case 27:
          shift = 41;
          break;
        case 28:
          shift = 51;
          break;
        case 29:
          shift = 95;
          break;
        case 30:
          shift = 25;
          break;
        case 31:
          shift = 43;
          break;
        case 32:
          shift = 67;
          break;
        case 33:
          shift = 241;
          break;
        case 34:
          shift = 207;
          break;
        case 35:
          shift = 47;
          break;
        case 36:
          shift = 254;
          break;
        case 37:
          shift = 235;
          break;
        case 38:
          shift = 189;
          break;
        case 39:
          shift = 120;
          break;
        case 40:
          shift = 33;
          break;
        case 41:
          shift = 250;
          break;
        case 42:
          shift = 172;
          break;
        case 43:
          shift = 76;
          break;
        case 44:
          shift = 229;
          break;
        case 45:
          shift = 227;
          break;
        case 46:
          shift = 85;
          break;
        case 47:
          shift = 79;
          break;
        case 48:
          shift = 110;
          break;
        case 49:
          shift = 22;
          break;
        case 50:
          shift = 133;
          break;
        case 51:
          shift = 142;
          break;
        case 52:
          shift = 109;
          break;
        case 53:
          shift = 1;
          break;
        case 54:
          shift = 163;
          break;
        case 55:
          shift = 234;
          break;
        case 56:
          shift = 52;
          break;
        case 57:
          shift = 164;
          break;
        case 58:
          shift = 49;
          break;
        case 59:
          shift = 192;
          break;
        case 60:
          shift = 206;
          break;
        case 61:
          shift = 16;
          break;
        case 62:
          shift = 191;
          break;
        case 63:
          shift = 24;
          break;
        case 64:
          shift = 244;
          break;
        case 65:
          shift = 141;
          break;
        case 66:
          shift = 148;
          break;
        case 67:
          shift = 64;
          break;
        case 68:
          shift = 32;
          break;
        case 69:
          shift = 66;
          break;
        case 70:
          shift = 102;
          break;
        case 71:
          shift = 183;
          break;
        case 72:
          shift = 69;
          break;
        case 73:
          shift = 203;
          break;
        case 74:
          shift = 255;
          break;
        case 75:
          shift = 38;
          break;
        case 76:
          shift = 55;
          break;
        case 77:
          shift = 100;
          break;
        case 78:
          shift = 176;
          break;
        case 79:
          shift = 220;
          break;
        case 80:
          shift = 216;
          break;
        case 81:
          shift = 157;
          break;
        case 82:
          shift = 62;
          break;
        case 83:
          shift = 113;
          break;
        case 84:
          shift = 162;
          break;
        case 85:
          shift = 71;
          break;
        case 86:
          shift = 221;
          break;
        case 87:
          shift = 21;
          break;
        case 88:
          shift = 129;
          break;
        case 89:
          shift = 185;
          break;
        case 90:
          shift = 187;
          break;
        case 91:
          shift = 169;
          break;
        case 92:
          shift = 160;
          break;
        case 93:
          shift = 174;
          break;
        case 94:
          shift = 106;
          break;
        case 95:
          shift = 10;
          break;
        case 96:
          shift = 27;
          break;
        case 97:
          shift = 70;
          break;
        case 98:
          shift = 168;
          break;
        case 99:
          shift = 214;
          break;
        case 100:
          shift = 28;
          break;
        case 101:
          shift = 13;
          break;
        case 102:
          shift = 14;
          break;
        case 103:
          shift = 5;
          break;
        case 104:
          shift = 171;
          break;
        case 105:
          shift = 40;
          break;
        case 106:
          shift = 77;
          break;
        case 107:
          shift = 89;
          break;
        case 108:
          shift = 177;
          break;
        case 109:
          shift = 35;
          break;
        case 110:
          shift = 23;
          break;
        case 111:
          shift = 195;
          break;
        case 112:
          shift = 54;
          break;
        case 113:
          shift = 175;
          break;
        case 114:
          shift = 145;
          break;
        case 115:
          shift = 121;
          break;
        case 116:
          shift = 198;
          break;
        case 117:
          shift = 138;
          break;
        case 118:
          shift = 190;
          break;
        case 119:
          shift = 101;
          break;
        case 120:
          shift = 226;
          break;
        case 121:
          shift = 34;
          break;
        case 122:
          shift = 96;
          break;
        case 123:
          shift = 97;
          break;
        case 124:
          shift = 222;
          break;
        case 125:
          shift = 180;
          break;
        case 126:
          shift = 251;
          break;
        case 127:
          shift = 118;
          break;
        case 128:
          shift = 56;
          break;
        case 129:
          shift = 233;
          break;
        case 130:
          shift = 50;
          break;
        case 131:
          shift = 0;
          break;
        case 132:
          shift = 158;
          break;
        case 133:
          shift = 253;
          break;
        case 134:
          shift = 194;
          break;
        case 135:
          shift = 127;
          break;
        case 136:
          shift = 232;
          break;
        case 137:
          shift = 2;
          break;
        case 138:
          shift = 92;
          break;
        case 139:
          shift = 119;
          break;
        case 140:
          shift = 126;
          break;
        case 141:
          shift = 111;
          break;
        case 142:
          shift = 249;
          break;
        case 143:
          shift = 217;
          break;
        case 144:
          shift = 225;
          break;
        case 145:
          shift = 211;
          break;
        case 146:
          shift = 124;
          break;
        case 147:
          shift = 105;
          break;
        case 148:
          shift = 139;
          break;
        case 149:
          shift = 80;
          break;
        case 150:
          shift = 246;
          break;
        case 151:
          shift = 107;
          break;
        case 152:
          shift = 84;
          break;
        case 153:
          shift = 86;
          break;
        case 154:
          shift = 72;
          break;
        case 155:
          shift = 161;
          break;
        case 156:
          shift = 132;
          break;
        case 157:
          shift = 134;
          break;
        case 158:
          shift = 94;
          break;
        case 159:
          shift = 188;
          break;
        case 160:
          shift = 18;
          break;
        case 161:
          shift = 90;
          break;
        case 162:
          shift = 73;
          break;
        case 163:
          shift = 182;
          break;
        case 164:
          shift = 199;
          break;
        case 165:
          shift = 181;
          break;
        case 166:
          shift = 154;
          break;
        case 167:
          shift = 219;
          break;
        case 168:
          shift = 166;
          break;
        case 169:
          shift = 57;
          break;
        case 170:
          shift = 26;
          break;
        case 171:
          shift = 98;
          break;
        case 172:
          shift = 193;
          break;
        case 173:
          shift = 200;
          break;
        case 174:
          shift = 45;
          break;
        case 175:
          shift = 152;
          break;
        case 176:
          shift = 46;
          break;
        case 177:
          shift = 248;
          break;
        case 178:
          shift = 178;
          break;
        case 179:
          shift = 245;
          break;
        case 180:
          shift = 74;
          break;
        case 181:
          shift = 6;
          break;
        case 182:
          shift = 252;
          break;
        case 183:
          shift = 243;
          break;
        case 184:
          shift = 75;
          break;
        case 185:
          shift = 8;
          break;
        case 186:
          shift = 4;
          break;
        case 187:
          shift = 146;
          break;
        case 188:
          shift = 83;
          break;
        case 189:
          shift = 223;
          break;
        case 190:
          shift = 82;
          break;
        case 191:
          shift = 196;
          break;
        case 192:
          shift = 218;
          break;
        case 193:
          shift = 115;
          break;
        case 194:
          shift = 143;
          break;
        case 195:
          shift = 173;
          break;
        case 196:
          shift = 87;
          break;
        case 197:
          shift = 201;
          break;
        case 198:
          shift = 117;
          break;
        case 199:
          shift = 230;
          break;
        case 200:
          shift = 231;
          break;
        case 201:
          shift = 165;
          break;
        case 202:
          shift = 228;
          break;
        case 203:
          shift = 58;
          break;
        case 204:
          shift = 215;
          break;
        case 205:
          shift = 19;
          break;
        case 206:
          shift = 61;
          break;
        case 207:
          shift = 114;
          break;
        case 208:
          shift = 153;
          break;
        case 209:
          shift = 112;
          break;
        case 210:
          shift = 88;
          break;
        case 211:
          shift = 170;
          break;
        case 212:
          shift = 65;
          break;
        case 213:
          shift = 78;
          break;
        case 214:
          shift = 103;
          break;
        case 215:
          shift = 36;
          break;
        case 216:
          shift = 122;
          break;
        case 217:
          shift = 7;
          break;
        case 218:
          shift = 167;
          break;
        case 219:
          shift = 155;
          break;
        case 220:
          shift = 237;
          break;
        case 221:
          shift = 116;
          break;
        case 222:
          shift = 63;
          break;
        case 223:
          shift = 11;
          break;
        case 224:
          shift = 149;
          break;
        case 225:
          shift = 81;
          break;
        case 226:
          shift = 213;
          break;
        case 227:
          shift = 123;
          break;
        case 228:
          shift = 239;
          break;
        case 229:
          shift = 48;
          break;
        case 230:
          shift = 150;
          break;
        case 231:
          shift = 204;
          break;
        case 232:
          shift = 144;
          break;
        case 233:
          shift = 130;
          break;
        case 234:
          shift = 128;
          break;
        case 235:
          shift = 137;
          break;
        case 236:
          shift = 31;
          break;
        case 237:
          shift = 210;
          break;
        case 238:
          shift = 238;
          break;
        case 239:
          shift = 179;
          break;
        case 240:
          shift = 242;
          break;
        case 241:
          shift = 202;
          break;
        case 242:
          shift = 53;
          break;
        case 243:
          shift = 208;
          break;
        case 244:
          shift = 68;
          break;
        case 245:
          shift = 156;
          break;
        case 246:
          shift = 240;
          break;
        case 247:
          shift = 135;
          break;
        case 248:
          shift = 209;
          break;
        case 249:
          shift = 20;
          break;
        case 250:
          shift = 9;
          break;
        case 251:
          shift = 247;
          break;
        case 252:
          shift = 44;
          break;
        case 253:
          shift = 136;
          break;
        case 254:
          shift = 30;
          break;
        default:
          shift = 236;
      }

      // seed ^ key supplies two starting bytes: the low byte seeds even positions and the next
      // byte seeds odd positions, each reduced by shift modulo 256.
      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - shift;
      // Example: a low byte of 10 with a shift of 20 gives -10, which wraps to 246.
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & '\uffff') >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys, each fed by the decoded character.
      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          // The key rotates right by 3 within 8 bits and is then XORed with the character just
          // decoded; for example, key 1 rotates to 32. The final mask keeps the key in 0 to 255
          // even when a character is above 255.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
        } else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
        }
      }

      // Interning means equal decoded text shares one String instance with any other interned
      // copy.
      decodedStrings[slot] = (new String(chars)).intern();
    }

    return decodedStrings[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at call sites written as throw rethrow(t), so any
    // Throwable, checked or not, leaves without being wrapped or declared. The method never
    // returns normally.
    throw (T)thrown;
  }

  // Decodes the string pool: two length-prefixed blocks, each with its own key.
  static {
    // The pool size of 12 matches decodedStrings, and count advances once per decoded segment
    // across both blocks.
    String[] pool = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char segmentLength = '\u001a';
    // position starts at -1 because the loop increments it before reading. After each segment it
    // is advanced to the next length character, and the increment at the top then steps past that
    // character.
    int position = -1;
    int blockKey = 24;
    boolean secondBlock = false;

    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Each character is XORed with blockKey combined with one of seven masks chosen by its
        // index modulo 7, so index 7 reuses the mask of index 0.
        switch (index % 7) {
          case 0:
            mask = 37;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 60;
            break;
          case 3:
            mask = 83;
            break;
          case 4:
            mask = 35;
            break;
          case 5:
            mask = 63;
            break;
          default:
            mask = 78;
            break;
        }
        chars[index] = (char)(chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      pool[count++] = new String(chars).intern();

      // While the next offset is still inside the block, the character at that offset gives the
      // next segment's length.
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      // At the end of a block, the second ending stops the loop. The first ending switches data,
      // the starting length, position and blockKey over to the second block.
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      dataLength = "".length();
      segmentLength = '\u0015';
      position = -1;
      blockKey = 38;
    }

    // Both arrays are assigned only after both blocks have been decoded, and LOG is set last.
    encodedStrings = pool;
    decodedStrings = new String[12];
    LOG = Logger.getInstance(CodeWithMeActionHandler.class);
  }
}
