/*
 * Builds a banner whose optional single action runs a task obtained at construction, then
 * registers that banner, the environment and a host-backed text function on the instance. Each
 * reflective method call here works the same way: an argument array comes from ji.a, the Method is
 * resolved by ji.d from a numeric id and the key, and an InvocationTargetException is unwrapped so
 * the callee's own exception surfaces, which rethrow then passes on unchecked. Static helpers read
 * a flag from a focused n2 dialog, close the focused dialog, build a Runnable for an id or for a
 * registered IDE action, and pick a project data context. Text comes from decodeString3, which
 * unmasks entries of encodedValues on first use and caches them in decodedValues. The static
 * initializer fills encodedValues before any of this runs.
 */
package com.intellij.ide.n.P.n;

import com.intellij.ide.DataManager;
import com.intellij.ide.n.P.n2;
import com.intellij.ide.licensing.ji;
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
 * Declares only static fields (the string tables and a logger); per-instance state is set through
 * the reflective store and bind calls made by the constructor.
 */
class nv extends h implements W {
  /**
   * Steps run in a fixed order: obtain the task, build the optional action and the message, build
   * the banner, store the banner, store the environment, pass host to a static call, and finally
   * bind the text function. The banner must be complete before it is stored, because the store
   * call receives the finished object.
   */
  nv(@NotNull long key, @NotNull com.intellij.ide.n.b environment, @NotNull com.intellij.ide.n.P.nt host) {
    // The superclass gets a key derived by XOR and a value read from a static field; fieldValue is
    // used because the super call must come first and cannot sit inside this try block.
    super(key ^ 0x7b6287a95ebL, (com.intellij.ide.n.P.m) fieldValue(-1907740391104425835L, key));
    long runnableKey = key ^ 0x3c1680118784L;
    long packedKey = key ^ 0x726483425004L;
    // The packed key is split into three parts: the top 16 bits, the middle 32 bits and the bottom
    // 16 bits. For example, 0x0001_00000002_0003 gives high 1, middle 2 and low 3.
    int high = (int) (packedKey >>> 48);
    // Shifting left by 16 drops the top 16 bits, and the unsigned shift right by 32 then keeps the
    // bits that were at positions 16 to 47.
    int middle = (int) (packedKey << 16 >>> 32);
    int low = (int) (packedKey << 48 >>> 48);
    long storeKey = key ^ 0x692e0e70854aL;
    long bindKey = key ^ 0x4e303da6d0a6L;

    try {
      // The static call receives a derived key and a decoded string; a null result means the
      // banner gets no action.
      Object[] runnableArgs = ji.a(runnableKey, decodeString3(-722851050 - -11445, -722851050 - 808, (int) key));
      Method runnableMethod = ji.d(-2038264233103837266L, key);

      Runnable runnable;
      try {
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      v action;
      if (runnable != null) {
        // The three key parts are cast back to their short and int widths, and an empty Object
        // array is passed as the last argument.
        Object[] textArgs = ji.a(
          decodeString3(-722851050 - -11444, -722851050 - -21634, (int) key),
          (short) high, middle, (short) low, new Object[0]
        );

        Method textMethod = ji.d(-1858818604628719822L, key);

        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        action = new v(
          text,
          ignored -> {
            try {
              // This key is a fixed constant rather than being derived from the constructor key,
              // so the lookup inside the callback does not depend on which key built the instance.
              long callbackKey = 84587574760392L;
              Object[] beforeRunArgs = ji.a(callbackKey ^ 0x2e271a599201L);
              Method beforeRun = ji.d(-7511485591966439203L, callbackKey);

              try {
                beforeRun.invoke(null, beforeRunArgs);
              } catch (InvocationTargetException targetError) {
                throw targetError.getTargetException();
              }

              runnable.run();
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }
        );
      }
      else {
        action = null;
      }

      // The array holds one action when a task was found and is empty otherwise, so the banner can
      // be built in either case.
      v[] actions = action != null ? new v[]{action} : new v[0];

      // This uses the same method id as the action text and differs only in the decoded string
      // argument, so one lookup yields both the label and the message.
      Object[] messageArgs = ji.a(decodeString3(-722851050 - -11443, -722851050 - -3300, (int) key),
          (short) high, middle, (short) low, new Object[0]);
      Method messageMethod = ji.d(-1858818604628719822L, key);

      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The banner is built after the actions array because it receives the finished array.
      O banner = new O(message, false, actions);

      {
        // The first store passes a value read from a static field, the banner, and storeKey to an
        // instance method on this.
        Object[] storeArgs = ji.a(ji.c(-1944169953796369909L, key).get(null),
            banner,
            storeKey
        );

        Method storeMethod = ji.d(-1907447995755758681L, key);

        try {
          storeMethod.invoke(this, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      {
        // The second store uses the same method and storeKey but pairs the environment with a
        // different static field value.
        Object[] storeArgs = ji.a(ji.c(-1941532992034372538L, key).get(null),
                environment,
                storeKey
        );

        Method storeMethod = ji.d(-1907447995755758681L, key);

        try {
          storeMethod.invoke(this, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      {
        Object first = ji.c(-1914837236070358122L, key).get(null);
        // This is read from the same field id that was paired with the environment in the second
        // store, so the bind call below receives that value again.
        Object second = ji.c(-1941532992034372538L, key).get(null);

        Object[] hostArgs = ji.a(host);
        Method hostMethod = ji.d(-1900952854694244160L, key);

        try {
          // The host is handed to a static method before the bind call runs.
          hostMethod.invoke(null, hostArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The function captures host, and each later application delegates to host.n with whatever
        // b it is given.
        Object[] bindArgs = ji.a(bindKey, first, second,
            (Function<com.intellij.ide.n.b, String>) given -> host.n(given));
        Method bindMethod = ji.d(-1916723430786212778L, key);

        try {
            bindMethod.invoke(this, bindArgs);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      // Any failure, including ones already unwrapped above, leaves the constructor unchecked
      // through rethrow, so callers see the callee's original exception type.
      throw rethrow(thrown);
    }
  }

  // Reads a static field resolved through the reflection table; used where no try block is allowed.
  private static Object fieldValue(long id, long key) {
    try {
      return ji.c(id, key).get(null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static Boolean getFocusedDialogFlag(long key) {
    try {
      long callKey = key ^ 0xb762480d5c1L;

      // findInstanceFromFocus can return null. The instanceof test below is false for null, so a
      // missing dialog and a dialog of another type both yield null.
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();

      if (!(wrapper instanceof n2)) {
        return null;
      }

      n2 dialog = (n2) wrapper;
      Object[] args = ji.a(callKey);

      Method method = ji.d(-8462787010457460508L, key);

      boolean flag;
      try {
        // The resolved method is invoked on the dialog instance rather than statically, so the
        // dialog is passed as the receiver.
        flag = (Boolean) method.invoke(dialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A focused n2 dialog always yields a non-null result; null means there was no such dialog.
      return flag;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void closeFocusedDialog(long key) {
    try {
      long callKey = key ^ 0x66db961f8f4fL;

      Object[] args = ji.a(callKey);

      Method method = ji.d(414631980190846273L, key);

      Boolean allowed;
      try {
        // The static check gates the close. Only an explicit FALSE stops it, so both TRUE and null
        // let it continue.
        allowed = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (Boolean.FALSE.equals(allowed)) {
        return;
      }

      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();

      if (wrapper == null) {
        return;
      }

      // The dialog that currently has focus is closed with the OK exit code and marked as an OK
      // close.
      wrapper.close(DialogWrapper.OK_EXIT_CODE, true);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static Runnable createRunnable(@NotNull long key, @NotNull String id) {
    try {
      long callKey = key ^ 0x7d0f23e49a12L;

      try {
        Object[] args = ji.a(callKey, id);
        Method method = ji.d(7222726000754999663L, key);

        try {
          // The result is cast to Runnable, so a callee returning another type fails here and is
          // handled by the catch below.
          return (Runnable) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        // The logger is read from a static field resolved through ji.c, not from LOG.
        Logger logger = (Logger) ji.c(7222715272735538462L, key).get(null);
        logger.error(e);
      }

      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static Runnable createActionPerformer(@NotNull long key, @NotNull String actionId) {
    try {
      long checkKey = key ^ 0x262e90fe74a1L;
      long packedKey = key ^ 0x8072d09c363L;
      int high = (int) (packedKey >>> 48);
      int middle = (int) (packedKey << 16 >>> 32);
      int low = (int) (packedKey << 48 >>> 48);

      // The sign of key decides which checks run. A positive key runs the application check, the
      // gate call and the presentation update; zero runs only the gate call; a negative key skips
      // all three.
      if (key > 0L) {
        if (ApplicationManager.getApplication() == null) {
          return null;
        }
      }

      // On a JetBrains Client platform no performer is built, whatever the key.
      if (PlatformUtils.isJetBrainsClient()) {
        return null;
      }

      if (key >= 0L) {
        Object[] checkArgs = ji.a(checkKey);

        Method checkMethod = ji.d(-130796374950463825L, key);

        Boolean allowed;
        try {
          allowed = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // Only an explicit FALSE from the gate returns null; TRUE or null continue to the action
        // lookup.
        if (Boolean.FALSE.equals(allowed)) {
          return null;
        }
      }

      AnAction action = ActionManager.getInstance().getAction(actionId);

      // An id that is not registered with ActionManager yields null rather than an error.
      if (action == null) {
        return null;
      }

      // The data context comes from a static call given the three parts of the packed key; a null
      // context ends the attempt with null.
      Object[] contextArgs = ji.a((short) high, middle, (short) low);
      Method contextMethod = ji.d(-130632220597754524L, key);

      DataContext context;
      try {
        context = (DataContext) contextMethod.invoke(null, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (context == null) {
        return null;
      }

      // The event is created without an input event, using a decoded place string and
      // ActionUiKind.NONE.
      AnActionEvent event = AnActionEvent.createEvent(
          action, context, null,
          decodeString3(1998555360 - 16002, 1998555360 - 11008, (int) key),
          ActionUiKind.NONE, null
      );

      if (key > 0L) {
        // updateAction lets the action set its presentation for this context before the
        // enabled-and-visible check below reads it.
        ActionUtil.updateAction(action, event);
      }

      // A performer is returned only when the presentation is both enabled and visible.
      if (!event.getPresentation().isEnabledAndVisible()) {
        return null;
      }

      // Performing the action is deferred until the caller runs the returned Runnable, and the
      // event built here is reused at that time.
      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static DataContext getProjectDataContext(short high, int middle, short low) {
    try {
      Project project = null;

      // The project of the most recently focused window is preferred. That window's data context
      // is asked for PROJECT.
      Window recentWindow = WindowManager.getInstance().getMostRecentFocusedWindow();

      if (recentWindow != null) {
        project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(recentWindow));
      }

      if (project == null) {
        // If no window gave a project, the first open project is used; with no open projects there
        // is no context.
        Project[] openProjects = ProjectManager.getInstance().getOpenProjects();

        if (openProjects.length == 0) {
          return null;
        }

        project = openProjects[0];
      }

      // The disposed check covers a project from either source, so a closing project never yields
      // a context.
      if (project.isDisposed()) {
        return null;
      }

      return SimpleDataContext.getProjectContext(project);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the decoded string for a slot, decoding and caching it on the first call. Calls that
   * compute the same slot return the same interned instance.
   */
  private static String decodeString3(int selector, int mask, int localKey) {
    // The slot is the low 16 bits of selector XOR localKey XOR a fixed mask. For example, if
    // selector XOR localKey has 0xb07a in its low 16 bits, the slot is 0.
    int slot = (selector ^ localKey ^ 0xffffb07a) & 0xffff;

    // A slot is decoded at most once per cached entry; later calls return the cached string
    // without touching encodedValues.
    if (decodedValues[slot] == null) {
      char[] decodedChars = encodedValues[slot].toCharArray();
      int constant;
      // The low byte of the first encoded char selects a constant from this table. The table
      // covers every value from 0 to 254 explicitly, and 255 falls through to default.
      switch (decodedChars[0] & 255) {
        case 0:
          constant = 83;
          break;
        case 1:
          constant = 182;
          break;
        case 2:
          constant = 138;
          break;
        case 3:
          constant = 100;
          break;
        case 4:
          constant = 116;
          break;
        case 5:
          constant = 110;
          break;
        case 6:
          constant = 249;
          break;
        case 7:
          constant = 132;
          break;
        case 8:
          constant = 124;
          break;
        case 9:
          constant = 161;
          break;
        case 10:
          constant = 233;
          break;
        case 11:
          constant = 203;
          break;
        case 12:
          constant = 245;
          break;
        case 13:
          constant = 95;
          break;
        case 14:
          constant = 189;
          break;
        case 15:
          constant = 150;
          break;
        case 16:
          constant = 0;
          break;
        case 17:
          constant = 74;
          break;
        case 18:
          constant = 62;
          break;
        case 19:
          constant = 106;
          break;
        case 20:
          constant = 108;
          break;
        case 21:
          constant = 114;
          break;
        case 22:
          constant = 236;
          break;
        case 23:
          constant = 219;
          break;
        case 24:
          constant = 158;
          break;
        case 25:
          constant = 8;
          break;
        case 26:
          constant = 65;
          break;
        case 27:
          constant = 188;
          break;
        case 28:
          constant = 130;
          break;
        case 29:
          constant = 246;
          break;
        case 30:
          constant = 174;
          break;
        case 31:
          constant = 145;
          break;
        case 32:
          constant = 162;
          break;
        case 33:
          constant = 12;
          break;
        case 34:
          constant = 98;
          break;
        case 35:
          constant = 252;
          break;
        case 36:
          constant = 177;
          break;
        case 37:
          constant = 3;
          break;
        case 38:
          constant = 105;
          break;
        case 39:
          constant = 31;
          break;
        case 40:
          constant = 121;
          break;
        case 41:
          constant = 89;
          break;
        case 42:
          constant = 118;
          break;
        case 43:
          constant = 120;
          break;
        case 44:
          constant = 42;
          break;
        case 45:
          constant = 123;
          break;
        case 46:
          constant = 166;
          break;
        case 47:
          constant = 176;
          break;
        case 48:
          constant = 68;
          break;
        case 49:
          constant = 47;
          break;
        case 50:
          constant = 208;
          break;
        case 51:
          constant = 139;
          break;
        case 52:
          constant = 204;
          break;
        case 53:
          constant = 34;
          break;
        case 54:
          constant = 173;
          break;
        case 55:
          constant = 247;
          break;
        case 56:
          constant = 213;
          break;
        case 57:
          constant = 235;
          break;
        case 58:
          constant = 141;
          break;
        case 59:
          constant = 133;
          break;
        case 60:
          constant = 107;
          break;
        case 61:
          constant = 63;
          break;
        case 62:
          constant = 76;
          break;
        case 63:
          constant = 241;
          break;
        case 64:
          constant = 30;
          break;
        case 65:
          constant = 250;
          break;
        case 66:
          constant = 180;
          break;
        case 67:
          constant = 111;
          break;
        case 68:
          constant = 86;
          break;
        case 69:
          constant = 125;
          break;
        case 70:
          constant = 15;
          break;
        case 71:
          constant = 7;
          break;
        case 72:
          constant = 67;
          break;
        case 73:
          constant = 29;
          break;
        case 74:
          constant = 88;
          break;
        case 75:
          constant = 221;
          break;
        case 76:
          constant = 186;
          break;
        case 77:
          constant = 46;
          break;
        case 78:
          constant = 254;
          break;
        case 79:
          constant = 28;
          break;
        case 80:
          constant = 39;
          break;
        case 81:
          constant = 147;
          break;
        case 82:
          constant = 80;
          break;
        case 83:
          constant = 18;
          break;
        case 84:
          constant = 228;
          break;
        case 85:
          constant = 49;
          break;
        case 86:
          constant = 209;
          break;
        case 87:
          constant = 51;
          break;
        case 88:
          constant = 232;
          break;
        case 89:
          constant = 218;
          break;
        case 90:
          constant = 153;
          break;
        case 91:
          constant = 131;
          break;
        case 92:
          constant = 202;
          break;
        case 93:
          constant = 122;
          break;
        case 94:
          constant = 187;
          break;
        case 95:
          constant = 61;
          break;
        case 96:
          constant = 53;
          break;
        case 97:
          constant = 134;
          break;
        case 98:
          constant = 226;
          break;
        case 99:
          constant = 14;
          break;
        case 100:
          constant = 82;
          break;
        case 101:
          constant = 55;
          break;
        case 102:
          constant = 109;
          break;
        case 103:
          constant = 78;
          break;
        case 104:
          constant = 178;
          break;
        case 105:
          constant = 191;
          break;
        case 106:
          constant = 157;
          break;
        case 107:
          constant = 70;
          break;
        case 108:
          constant = 52;
          break;
        case 109:
          constant = 239;
          break;
        case 110:
          constant = 40;
          break;
        case 111:
          constant = 210;
          break;
        case 112:
          constant = 57;
          break;
        case 113:
          constant = 85;
          break;
        case 114:
          constant = 244;
          break;
        case 115:
          constant = 222;
          break;
        case 116:
          constant = 167;
          break;
        case 117:
          constant = 115;
          break;
        case 118:
          constant = 255;
          break;
        case 119:
          constant = 229;
          break;
        case 120:
          constant = 77;
          break;
        case 121:
          constant = 142;
          break;
        case 122:
          constant = 128;
          break;
        case 123:
          constant = 192;
          break;
        case 124:
          constant = 25;
          break;
        case 125:
          constant = 35;
          break;
        case 126:
          constant = 1;
          break;
        case 127:
          constant = 159;
          break;
        case 128:
          constant = 16;
          break;
        case 129:
          constant = 205;
          break;
        case 130:
          constant = 91;
          break;
        case 131:
          constant = 149;
          break;
        case 132:
          constant = 117;
          break;
        case 133:
          constant = 190;
          break;
        case 134:
          constant = 56;
          break;
        case 135:
          constant = 211;
          break;
        case 136:
          constant = 184;
          break;
        case 137:
          constant = 201;
          break;
        case 138:
          constant = 248;
          break;
        case 139:
          constant = 96;
          break;
        case 140:
          constant = 155;
          break;
        case 141:
          constant = 227;
          break;
        case 142:
          constant = 194;
          break;
        case 143:
          constant = 216;
          break;
        case 144:
          constant = 136;
          break;
        case 145:
          constant = 207;
          break;
        case 146:
          constant = 223;
          break;
        case 147:
          constant = 20;
          break;
        case 148:
          constant = 195;
          break;
        case 149:
          constant = 200;
          break;
        case 150:
          constant = 175;
          break;
        case 151:
          constant = 79;
          break;
        case 152:
          constant = 11;
          break;
        case 153:
          constant = 181;
          break;
        case 154:
          constant = 22;
          break;
        case 155:
          constant = 198;
          break;
        case 156:
          constant = 193;
          break;
        case 157:
          constant = 33;
          break;
        case 158:
          constant = 215;
          break;
        case 159:
          constant = 129;
          break;
        case 160:
          constant = 127;
          break;
        case 161:
          constant = 220;
          break;
        case 162:
          constant = 224;
          break;
        case 163:
          constant = 60;
          break;
        case 164:
          constant = 71;
          break;
        case 165:
          constant = 99;
          break;
        case 166:
          constant = 137;
          break;
        case 167:
          constant = 90;
          break;
        case 168:
          constant = 251;
          break;
        case 169:
          constant = 97;
          break;
        case 170:
          constant = 253;
          break;
        case 171:
          constant = 238;
          break;
        case 172:
          constant = 231;
          break;
        case 173:
          constant = 163;
          break;
        case 174:
          constant = 172;
          break;
        case 175:
          constant = 104;
          break;
        case 176:
          constant = 10;
          break;
        case 177:
          constant = 206;
          break;
        case 178:
          constant = 119;
          break;
        case 179:
          constant = 37;
          break;
        case 180:
          constant = 5;
          break;
        case 181:
          constant = 4;
          break;
        case 182:
          constant = 183;
          break;
        case 183:
          constant = 50;
          break;
        case 184:
          constant = 45;
          break;
        case 185:
          constant = 17;
          break;
        case 186:
          constant = 73;
          break;
        case 187:
          constant = 84;
          break;
        case 188:
          constant = 2;
          break;
        case 189:
          constant = 94;
          break;
        case 190:
          constant = 93;
          break;
        case 191:
          constant = 234;
          break;
        case 192:
          constant = 217;
          break;
        case 193:
          constant = 26;
          break;
        case 194:
          constant = 32;
          break;
        case 195:
          constant = 243;
          break;
        case 196:
          constant = 81;
          break;
        case 197:
          constant = 92;
          break;
        case 198:
          constant = 165;
          break;
        case 199:
          constant = 87;
          break;
        case 200:
          constant = 75;
          break;
        case 201:
          constant = 171;
          break;
        case 202:
          constant = 154;
          break;
        case 203:
          constant = 41;
          break;
        case 204:
          constant = 64;
          break;
        case 205:
          constant = 135;
          break;
        case 206:
          constant = 9;
          break;
        case 207:
          constant = 43;
          break;
        case 208:
          constant = 148;
          break;
        case 209:
          constant = 169;
          break;
        case 210:
          constant = 144;
          break;
        case 211:
          constant = 48;
          break;
        case 212:
          constant = 237;
          break;
        case 213:
          constant = 69;
          break;
        case 214:
          constant = 21;
          break;
        case 215:
          constant = 103;
          break;
        case 216:
          constant = 199;
          break;
        case 217:
          constant = 38;
          break;
        case 218:
          constant = 164;
          break;
        case 219:
          constant = 58;
          break;
        case 220:
          constant = 140;
          break;
        case 221:
          constant = 66;
          break;
        case 222:
          constant = 230;
          break;
        case 223:
          constant = 54;
          break;
        case 224:
          constant = 143;
          break;
        case 225:
          constant = 156;
          break;
        case 226:
          constant = 214;
          break;
        case 227:
          constant = 13;
          break;
        case 228:
          constant = 197;
          break;
        case 229:
          constant = 160;
          break;
        case 230:
          constant = 36;
          break;
        case 231:
          constant = 59;
          break;
        case 232:
          constant = 72;
          break;
        case 233:
          constant = 113;
          break;
        case 234:
          constant = 19;
          break;
        case 235:
          constant = 112;
          break;
        case 236:
          constant = 146;
          break;
        case 237:
          constant = 27;
          break;
        case 238:
          constant = 185;
          break;
        case 239:
          constant = 44;
          break;
        case 240:
          constant = 168;
          break;
        case 241:
          constant = 225;
          break;
        case 242:
          constant = 179;
          break;
        case 243:
          constant = 101;
          break;
        case 244:
          constant = 151;
          break;
        case 245:
          constant = 102;
          break;
        case 246:
          constant = 126;
          break;
        case 247:
          constant = 170;
          break;
        case 248:
          constant = 6;
          break;
        case 249:
          constant = 242;
          break;
        case 250:
          constant = 196;
          break;
        case 251:
          constant = 24;
          break;
        case 252:
          constant = 152;
          break;
        case 253:
          constant = 212;
          break;
        case 254:
          constant = 23;
          break;
        default:
          constant = 240;
      }
      int xorOperand;
      // Two starting keys come from the low byte and the next byte of localKey XOR mask, each
      // reduced by the selected constant.
      int firstBlock = (xorOperand = localKey ^ mask) & 255;
      int i = firstBlock - constant;
      // Subtraction is kept in the range 0 to 255 by adding 256. For example, a block of 10 with a
      // constant of 20 gives minus 10, which becomes 246.
      if (i < 0) {
        i += 256;
      }
      int secondBlock = (xorOperand >>> 8) & 255;
      int j = secondBlock - constant;
      if (j < 0) {
        j += 256;
      }
      // Chars at even positions are unmasked with key i and chars at odd positions with key j. The
      // first char is unmasked too, even though its low byte already chose the constant.
      for (int position = 0; position < decodedChars.length; position++) {
        if (position % 2 == 0) {
          decodedChars[position] ^= i;
          // The key is rotated right by 3 within 8 bits and then XORed with the char just
          // unmasked, so each key depends on the decoded text so far. For example, i of 1 rotates
          // to 32.
          i = ((i >>> 3 | i << 5) ^ decodedChars[position]) & 255;
        } else {
          decodedChars[position] ^= j;
          j = ((j >>> 3 | j << 5) ^ decodedChars[position]) & 255;
        }
      }
      // The decoded text is interned and stored in the cache slot that was checked above.
      decodedValues[slot] = new String(decodedChars).intern();
    }
    return decodedValues[slot];
  }

  // Lets checked exceptions from reflective calls pass through unchanged.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast makes the compiler treat the throw as unchecked. The RuntimeException
    // return type lets callers write throw rethrow(x), so the compiler sees that the statement
    // ends the path, although the method never returns.
    throw (T) thrown;
  }

  /**
   * This is assigned last in the static initializer.
   */
  private static final Logger LOG;

  /**
   * Holds the unmasked entries from both packed tables, filled in order by the static initializer;
   * decodeString3 applies a second, key-dependent unmasking to them.
   */
  private static final String[] encodedValues;
  /**
   * A cache with the same 12-entry size as encodedValues, filled slot by slot by decodeString3.
   */
  private static final String[] decodedValues;

  // Splits the two packed string tables into length-prefixed segments and unmasks each segment.
  static {
    // Both tables write into this one array through the shared count, so its 12 entries hold the
    // first table's segments followed by the second's.
    String[] values = new String[12];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first segment's length is given here. Every later segment's length is read from the char
    // just before it.
    char segmentLength = '\u001a';
    // position starts at minus 1 because it is incremented before each read. This step also skips
    // the length char that precedes each later segment.
    int position = -1;
    int seed = 90;
    boolean secondTable = false;

    while (true) {
      position++;
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int step;
        // The step cycles through seven values by index, so index 8 uses the same step as index 1.
        switch (index % 7) {
          case 0:
            step = 25;
            break;
          case 1:
            step = 60;
            break;
          case 2:
            step = 90;
            break;
          case 3:
            step = 21;
            break;
          case 4:
            step = 115;
            break;
          case 5:
            step = 67;
            break;
          default:
            step = 106;
            break;
        }
        // Each char is XORed with seed XOR step; applying the same mask again would restore the
        // input.
        chars[index] = (char) (chars[index] ^ (seed ^ step));
        index++;
      } while (index < chars.length);
      values[count++] = new String(chars).intern();

      // After a segment, position points at the next length char. If it is still inside data, that
      // char becomes the next length and reading continues.
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }

      // The loop ends only when the second table runs out; running out of the first switches to
      // the second table.
      if (secondTable) {
        break;
      }

      // The second table starts over with its own first-segment length and its own seed, and the
      // flag ensures that its end stops the loop.
      data = "";
      dataLength = data.length();
      segmentLength = '\u0015';
      position = -1;
      seed = 109;
      secondTable = true;
    }

    // The filled array is published as encodedValues; the decode cache is sized to match, and the
    // logger is created for this class.
    encodedValues = values;
    decodedValues = new String[12];
    LOG = Logger.getInstance(nv.class);
  }
}
