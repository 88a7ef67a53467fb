/*
 * Builds an object from a title value, an optional extra action and an item, and also provides
 * static helpers that act on the focused dialog or turn action ids into runnables. The constructor
 * gets most of its members and fields through yd by numeric id. It unwraps each
 * InvocationTargetException so the real cause propagates, and sends every failure through rethrow.
 * Strings come from a twelve-entry table in a; a(int,int,int) decodes each entry on first use and
 * caches it in c. o checks availability, data context and presentation before handing back a
 * Runnable, and b(char,char,int) builds a project data context from the focused window or the open
 * projects.
 */
package com.intellij.ide.o.i.o;

import com.intellij.ide.DataManager;
import com.intellij.ide.account.yd;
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

class j extends Z implements bT {
  /**
   * Logger for this class, created last in the static block, after both string tables are in
   * place.
   */
  private static final Logger i;
  /**
   * Raw string-table entries filled by the static block; a(int,int,int) reads them by computed
   * index and never writes them.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings, the same length as a; a slot stays null until its entry is first
   * requested.
   */
  private static final String[] c;

  // Decodes the two encrypted blocks of the string table; each chunk is prefixed by its length
  static {
    // Twelve slots match the sizes of a and c; count advances once per decoded chunk across both
    // blocks.
    String[] decoded = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u001a';
    int position = -1;
    // Block key and first chunk length for the first pass; the second pass sets its own values
    // before it starts.
    int key = 106;
    boolean lastBlock = false;
    while (true) {
      position++;
      // position starts at -1 and is incremented before the read, so the first chunk begins at 0
      // and each later chunk begins just after its length character.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The per-character mask repeats every seven positions and is combined with the block key,
        // so positions 0 and 7 of a chunk get the same transform.
        switch (index % 7) {
          case 0:
            mask = 95;
            break;
          case 1:
            mask = 16;
            break;
          case 2:
            mask = 115;
            break;
          case 3:
            mask = 71;
            break;
          case 4:
            mask = 22;
            break;
          case 5:
            mask = 110;
            break;
          default:
            mask = 17;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a chunk is consumed, the character at the new position, if any, gives the length of
      // the next chunk.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second pass ends the loop; after the first pass the state is reset below with a
      // different key and chunk length, and the next pass is marked as last.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      key = 49;
      lastBlock = true;
    }
    a = decoded;
    // Cache starts empty; a(int,int,int) fills its slots lazily.
    c = new String[12];
    i = Logger.getInstance(j.class);
  }

  /**
   * key drives every lookup: it is XORed with fixed constants to derive the per-call keys passed
   * to yd. The superclass receives a field value fetched through yd plus one such derived key,
   * before any setter below runs.
   */
  j(@NotNull com.intellij.ide.o.l item, @NotNull long key, @NotNull com.intellij.ide.dialogs.B textProvider) {
    super((com.intellij.ide.dialogs.C) yd.c(3804639854557868821L, key).get(null), key ^ 0x7f05c4106351L);
    long runnableKey = key ^ 0x12c2830fb601L;
    long textKey = key ^ 0x2176bcea3819L;
    long packed = key ^ 0x638ef9e94492L;
    // The derived long is split into bits 48–63, bits 32–47 and bits 0–31; for 0x0001000200000003
    // this gives high 1, middle 2, low 3. They are passed to the setter calls below as char, char
    // and int.
    int high = (int) (packed >>> 48);
    int middle = (int) (packed << 16 >>> 48);
    int low = (int) (packed << 32 >>> 32);
    long bindKey = key ^ 0x7786285843f8L;
    try {
      // The first reflective call yields an optional Runnable; a null result means no extra action
      // is built.
      Object[] runnableArgs = yd.a(a(1332326550 - (char) -28614, 1332326550 - (char) -30908, (int) key), runnableKey);
      Method runnableMethod = yd.d(3674166585975227446L, key);
      Runnable runnable;
      try {
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception rather than the reflection wrapper lets the outer catch
        // pass the real cause to rethrow.
        throw e.getTargetException();
      }
      J extraAction;
      if (runnable != null) {
        // Label text for the extra action; the title below is fetched through the same method id
        // with a different table entry.
        Object[] textArgs = yd.a(textKey, a(1332326550 - (char) -28615, -1332326550 - -18271, (int) key),
          new Object[0]);
        Method textMethod = yd.d(3999036745357727671L, key);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler first invokes a further static method and only then runs the runnable, so
        // that call's effects come before the action; any failure is rethrown unchecked.
        extraAction = new J(text, ignored -> {
          try {
            long closeKey = 16812341864208L;
            Object[] closeArgs = yd.a(closeKey ^ 0x2a253b2f475aL);
            Method closeMethod = yd.d(2529039327127515417L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });
      } else {
        extraAction = null;
      }
      // The array is either empty or holds exactly one element, so the value built below never
      // receives null for its actions.
      J[] extraActions = extraAction != null ? new J[]{extraAction} : new J[0];
      Object[] titleArgs = yd.a(textKey, a(1332326550 - (char) -28616, 1332326550 - 15491, (int) key), new Object[0]);
      Method titleMethod = yd.d(3999036745357727671L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value carries the title, a false flag and the extra actions.
      v value = new v(title, false, extraActions);
      // The same method id serves for the item call below, so both go through one setter on this
      // object. It takes the three parts of packed around a field and the object to store.
      Object[] valueArgs = yd.a((char) high, yd.c(3769111467283406955L, key).get(null), value, (char) middle, low);
      Method setValueMethod = yd.d(3805477890364018823L, key);
      try {
        setValueMethod.invoke(this, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] itemArgs = yd.a((char) high, yd.c(3766139676156132679L, key).get(null), item, (char) middle, low);
      Method setItemMethod = yd.d(3805477890364018823L, key);
      try {
        setItemMethod.invoke(this, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // itemField is looked up with the same id used when storing the item; valueField uses an id
      // different from the one used when storing the value.
      Object valueField = yd.c(3756548401971369855L, key).get(null);
      Object itemField = yd.c(3766139676156132679L, key).get(null);
      Object[] providerArgs = yd.a(textProvider);
      Method providerMethod = yd.d(3806882690450511448L, key);
      try {
        // The text provider is handed to a static method before the binding call that uses it.
        providerMethod.invoke(null, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The binding receives both fields, a derived key and a function that maps each element to
      // its text through textProvider.o.
      Object[] bindArgs = yd.a(valueField, itemField, bindKey,
        (Function<com.intellij.ide.o.l, String>) element -> textProvider.o(element));
      Method bindMethod = yd.d(3759403742008640206L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Queries the focused dialog for a boolean through a reflective method. When bc.o() is nonzero
   * and the focused DialogWrapper is not a bY, it returns null without calling anything. Otherwise
   * the wrapper is cast to bY and the method's Boolean result is returned.
   */
  @Nullable
  private static Boolean b_3(long key) {
    try {
      long argKey = key ^ 0x69bc42318e71L;
      int flag = bc.o();
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      // instanceof is false for null, so a missing focused dialog also counts as not a bY here.
      if (flag != 0 && !(wrapper instanceof com.intellij.ide.o.i.bY)) {
        return null;
      }
      com.intellij.ide.o.i.bY dialog = (com.intellij.ide.o.i.bY) wrapper;
      Object[] args = yd.a(argKey);
      Method method = yd.d(7171163866404947837L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(dialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Closes the dialog that currently has focus unless a reflective static check returns
   * Boolean.FALSE. A null or TRUE result lets it go on.
   */
  private static void b_4(long key) {
    try {
      long argKey = key ^ 0x4ce7bed407c8L;
      int flag = bc.o();
      Object[] args = yd.a(argKey);
      Method method = yd.d(7227635952375234028L, key);
      Boolean enabled;
      try {
        enabled = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (Boolean.FALSE.equals(enabled)) {
        return;
      }
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      // The exit code is 0 for a non-negative key; for a negative key it is the value returned by
      // bc.o().
      int exitCode = flag;
      // With a non-negative key and a nonzero bc.o(), a missing focused dialog ends the method
      // quietly.
      if (key >= 0L) {
        if (flag != 0) {
          if (wrapper == null) {
            return;
          }
        }
        exitCode = 0;
      }
      wrapper.close(exitCode, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a Runnable for actionId through a reflective static method. Exceptions are logged
   * through a logger fetched via yd and turned into a null result, and this includes the one
   * unwrapped from the invoked method. Errors and other non-Exception throwables reach the outer
   * catch and rethrow.
   */
  @Nullable
  private static Runnable b(@NotNull String actionId, long key) {
    try {
      long runnableKey = key ^ 0x395c10d2094aL;
      try {
        Object[] args = yd.a(runnableKey, actionId);
        Method method = yd.d(-8866725707500346047L, key);
        try {
          return (Runnable) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        ((Logger) yd.c(-8866480016575427036L, key).get(null)).error(e);
        return null;
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Turns an action id into a Runnable that performs the action, or returns null when the action
   * may not run now. The sign of key and the value of bc.o() decide which checks apply. The event
   * is built once here and reused whenever the runnable runs.
   */
  @Nullable
  private static Runnable o(@NotNull long key, @NotNull String actionId) {
    try {
      long checkKey = key ^ 0x2fcc34e5ee33L;
      long packed = key ^ 0x1580dde3d0e1L;
      // Same three-way split as in the constructor: bits 48–63, bits 32–47 and bits 0–31 of the
      // derived long.
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 48);
      int low = (int) (packed << 32 >>> 32);
      int flag = bc.o();
      // With a non-negative key, no running application means null is returned at once.
      if (key >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      // Starts from the platform's client-mode check. With a positive key and nonzero bc.o(),
      // client mode returns null immediately; otherwise a reflective check decides, and only
      // Boolean.FALSE marks the action unavailable.
      boolean unavailable = PlatformUtils.isJetBrainsClient();
      if (key > 0L && flag != 0) {
        if (unavailable) {
          return null;
        }
        Object[] checkArgs = yd.a(checkKey);
        Method checkMethod = yd.d(-8235153313581296617L, key);
        Boolean enabled;
        try {
          enabled = (Boolean) checkMethod.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        unavailable = Boolean.FALSE.equals(enabled);
      }
      if (unavailable) {
        return null;
      }
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      // With a non-negative key, a missing action ends here, and the data context comes from a
      // reflective static call given the three parts of packed.
      if (key >= 0L) {
        if (action == null) {
          return null;
        }
        Object[] contextArgs = yd.a((char) high, (char) middle, low);
        Method contextMethod = yd.d(-8234434000145395049L, key);
        try {
          contextSource = contextMethod.invoke(null, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext context = (DataContext) contextSource;
      if (context == null) {
        return null;
      }
      // The event's place string is a table entry decoded with the low 32 bits of key.
      AnActionEvent event = AnActionEvent.createEvent(action, context, null,
        a(-592174260 - -31688, 592174260 - (char) -26141, (int) key), ActionUiKind.NONE, null);
      // A positive key with nonzero bc.o() updates the action and then checks it. A non-positive
      // key checks the current presentation without updating. A positive key with zero bc.o()
      // skips the check, so key 5 with bc.o() 0 goes straight to the runnable.
      if (key <= 0L || flag != 0) {
        if (key > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // The lambda captures action and event, so every run performs with this same event.
      return () -> ActionUtil.performAction(action, event);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a project data context. When bc.J() returns zero, the project comes from the data
   * context of the most recently focused window. high and low play no part in the result here;
   * only middle does.
   */
  @Nullable
  private static DataContext b(char high, char middle, int low) {
    try {
      int flag = bc.J();
      Project project = null;
      Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
      Object found = window;
      if (flag != 0 || window != null) {
        if (flag == 0) {
          found = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
        }
        Project focused = (Project) found;
        if (flag != 0 || focused != null) {
          project = focused;
        }
      }

      // middle works as a switch: only a value above zero turns on the fallback to the first open
      // project.
      if (middle > '\0' && flag == 0 && project == null) {
        Project[] projects = ProjectManager.getInstance().getOpenProjects();
        // Because middle is a char, the non-negative test always holds, so an empty project list
        // always returns null on this path.
        if (middle >= '\0' && projects.length == 0) {
          return null;
        }
        project = projects[0];
      }

      // A disposed project is rejected, so callers get null rather than a context for it.
      if (flag == 0 && project.isDisposed()) {
        return null;
      }
      return SimpleDataContext.getProjectContext(project);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes one entry of the string table and caches it
  private static String a(int index, int offset, int xorKey) {
    // The table slot mixes index and xorKey under a fixed mask; the result must fall within 0..11,
    // the table size, or the lookups fail. For example, index 0x16a6 with xorKey 0 gives slot 0.
    int key = (index ^ xorKey ^ 0x16a6) & 0xffff;
    if (c[key] != null) {
      return c[key];
    } else {
      char[] chars = a[key].toCharArray();
      int shift;
      // The low byte of the encoded first character picks a base from a fixed 256-entry table;
      // that first character is then decoded along with the rest.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 209;
          break;
        case 1:
          shift = 20;
          break;
        case 2:
          shift = 120;
          break;
        case 3:
          shift = 79;
          break;
        case 4:
          shift = 158;
          break;
        case 5:
          shift = 58;
          break;
        case 6:
          shift = 184;
          break;
        case 7:
          shift = 29;
          break;
        case 8:
          shift = 168;
          break;
        case 9:
          shift = 192;
          break;
        case 10:
          shift = 243;
          break;
        case 11:
          shift = 236;
          break;
        case 12:
          shift = 124;
          break;
        case 13:
          shift = 229;
          break;
        case 14:
          shift = 247;
          break;
        case 15:
          shift = 35;
          break;
        case 16:
          shift = 1;
          break;
        case 17:
          shift = 116;
          break;
        case 18:
          shift = 252;
          break;
        case 19:
          shift = 203;
          break;
        case 20:
          shift = 109;
          break;
        case 21:
          shift = 231;
          break;
        case 22:
          shift = 193;
          break;
        case 23:
          shift = 105;
          break;
        case 24:
          shift = 225;
          break;
        case 25:
          shift = 23;
          break;
        case 26:
          shift = 132;
          break;
        case 27:
          shift = 86;
          break;
        case 28:
          shift = 88;
          break;
        case 29:
          shift = 8;
          break;
        case 30:
          shift = 146;
          break;
        case 31:
          shift = 178;
          break;
        case 32:
          shift = 171;
          break;
        case 33:
          shift = 150;
          break;
        case 34:
          shift = 4;
          break;
        case 35:
          shift = 242;
          break;
        case 36:
          shift = 161;
          break;
        case 37:
          shift = 100;
          break;
        case 38:
          shift = 48;
          break;
        case 39:
          shift = 31;
          break;
        case 40:
          shift = 41;
          break;
        case 41:
          shift = 160;
          break;
        case 42:
          shift = 133;
          break;
        case 43:
          shift = 55;
          break;
        case 44:
          shift = 102;
          break;
        case 45:
          shift = 12;
          break;
        case 46:
          shift = 19;
          break;
        case 47:
          shift = 230;
          break;
        case 48:
          shift = 197;
          break;
        case 49:
          shift = 6;
          break;
        case 50:
          shift = 32;
          break;
        case 51:
          shift = 81;
          break;
        case 52:
          shift = 251;
          break;
        case 53:
          shift = 187;
          break;
        case 54:
          shift = 204;
          break;
        case 55:
          shift = 84;
          break;
        case 56:
          shift = 140;
          break;
        case 57:
          shift = 182;
          break;
        case 58:
          shift = 44;
          break;
        case 59:
          shift = 42;
          break;
        case 60:
          shift = 15;
          break;
        case 61:
          shift = 226;
          break;
        case 62:
          shift = 51;
          break;
        case 63:
          shift = 196;
          break;
        case 64:
          shift = 114;
          break;
        case 65:
          shift = 71;
          break;
        case 66:
          shift = 144;
          break;
        case 67:
          shift = 5;
          break;
        case 68:
          shift = 188;
          break;
        case 69:
          shift = 248;
          break;
        case 70:
          shift = 110;
          break;
        case 71:
          shift = 240;
          break;
        case 72:
          shift = 117;
          break;
        case 73:
          shift = 59;
          break;
        case 74:
          shift = 169;
          break;
        case 75:
          shift = 95;
          break;
        case 76:
          shift = 255;
          break;
        case 77:
          shift = 11;
          break;
        case 78:
          shift = 13;
          break;
        case 79:
          shift = 24;
          break;
        case 80:
          shift = 7;
          break;
        case 81:
          shift = 194;
          break;
        case 82:
          shift = 176;
          break;
        case 83:
          shift = 233;
          break;
        case 84:
          shift = 205;
          break;
        case 85:
          shift = 49;
          break;
        case 86:
          shift = 177;
          break;
        case 87:
          shift = 151;
          break;
        case 88:
          shift = 216;
          break;
        case 89:
          shift = 223;
          break;
        case 90:
          shift = 148;
          break;
        case 91:
          shift = 249;
          break;
        case 92:
          shift = 14;
          break;
        case 93:
          shift = 106;
          break;
        case 94:
          shift = 54;
          break;
        case 95:
          shift = 222;
          break;
        case 96:
          shift = 212;
          break;
        case 97:
          shift = 93;
          break;
        case 98:
          shift = 64;
          break;
        case 99:
          shift = 191;
          break;
        case 100:
          shift = 131;
          break;
        case 101:
          shift = 22;
          break;
        case 102:
          shift = 195;
          break;
        case 103:
          shift = 159;
          break;
        case 104:
          shift = 170;
          break;
        case 105:
          shift = 91;
          break;
        case 106:
          shift = 83;
          break;
        case 107:
          shift = 118;
          break;
        case 108:
          shift = 74;
          break;
        case 109:
          shift = 224;
          break;
        case 110:
          shift = 139;
          break;
        case 111:
          shift = 78;
          break;
        case 112:
          shift = 174;
          break;
        case 113:
          shift = 220;
          break;
        case 114:
          shift = 241;
          break;
        case 115:
          shift = 134;
          break;
        case 116:
          shift = 38;
          break;
        case 117:
          shift = 77;
          break;
        case 118:
          shift = 246;
          break;
        case 119:
          shift = 162;
          break;
        case 120:
          shift = 36;
          break;
        case 121:
          shift = 111;
          break;
        case 122:
          shift = 239;
          break;
        case 123:
          shift = 227;
          break;
        case 124:
          shift = 121;
          break;
        case 125:
          shift = 112;
          break;
        case 126:
          shift = 189;
          break;
        case 127:
          shift = 179;
          break;
        case 128:
          shift = 218;
          break;
        case 129:
          shift = 70;
          break;
        case 130:
          shift = 190;
          break;
        case 131:
          shift = 33;
          break;
        case 132:
          shift = 75;
          break;
        case 133:
          shift = 17;
          break;
        case 134:
          shift = 163;
          break;
        case 135:
          shift = 136;
          break;
        case 136:
          shift = 25;
          break;
        case 137:
          shift = 18;
          break;
        case 138:
          shift = 253;
          break;
        case 139:
          shift = 76;
          break;
        case 140:
          shift = 130;
          break;
        case 141:
          shift = 152;
          break;
        case 142:
          shift = 99;
          break;
        case 143:
          shift = 181;
          break;
        case 144:
          shift = 21;
          break;
        case 145:
          shift = 80;
          break;
        case 146:
          shift = 39;
          break;
        case 147:
          shift = 237;
          break;
        case 148:
          shift = 185;
          break;
        case 149:
          shift = 103;
          break;
        case 150:
          shift = 207;
          break;
        case 151:
          shift = 98;
          break;
        case 152:
          shift = 40;
          break;
        case 153:
          shift = 122;
          break;
        case 154:
          shift = 219;
          break;
        case 155:
          shift = 56;
          break;
        case 156:
          shift = 47;
          break;
        case 157:
          shift = 61;
          break;
        case 158:
          shift = 43;
          break;
        case 159:
          shift = 154;
          break;
        case 160:
          shift = 166;
          break;
        case 161:
          shift = 135;
          break;
        case 162:
          shift = 65;
          break;
        case 163:
          shift = 87;
          break;
        case 164:
          shift = 123;
          break;
        case 165:
          shift = 101;
          break;
        case 166:
          shift = 126;
          break;
        case 167:
          shift = 221;
          break;
        case 168:
          shift = 2;
          break;
        case 169:
          shift = 45;
          break;
        case 170:
          shift = 149;
          break;
        case 171:
          shift = 215;
          break;
        case 172:
          shift = 165;
          break;
        case 173:
          shift = 155;
          break;
        case 174:
          shift = 137;
          break;
        case 175:
          shift = 180;
          break;
        case 176:
          shift = 157;
          break;
        case 177:
          shift = 202;
          break;
        case 178:
          shift = 52;
          break;
        case 179:
          shift = 27;
          break;
        case 180:
          shift = 53;
          break;
        case 181:
          shift = 73;
          break;
        case 182:
          shift = 69;
          break;
        case 183:
          shift = 127;
          break;
        case 184:
          shift = 96;
          break;
        case 185:
          shift = 210;
          break;
        case 186:
          shift = 34;
          break;
        case 187:
          shift = 173;
          break;
        case 188:
          shift = 235;
          break;
        case 189:
          shift = 156;
          break;
        case 190:
          shift = 57;
          break;
        case 191:
          shift = 167;
          break;
        case 192:
          shift = 72;
          break;
        case 193:
          shift = 245;
          break;
        case 194:
          shift = 234;
          break;
        case 195:
          shift = 82;
          break;
        case 196:
          shift = 183;
          break;
        case 197:
          shift = 125;
          break;
        case 198:
          shift = 60;
          break;
        case 199:
          shift = 198;
          break;
        case 200:
          shift = 97;
          break;
        case 201:
          shift = 211;
          break;
        case 202:
          shift = 214;
          break;
        case 203:
          shift = 128;
          break;
        case 204:
          shift = 254;
          break;
        case 205:
          shift = 147;
          break;
        case 206:
          shift = 108;
          break;
        case 207:
          shift = 30;
          break;
        case 208:
          shift = 63;
          break;
        case 209:
          shift = 37;
          break;
        case 210:
          shift = 94;
          break;
        case 211:
          shift = 186;
          break;
        case 212:
          shift = 201;
          break;
        case 213:
          shift = 232;
          break;
        case 214:
          shift = 250;
          break;
        case 215:
          shift = 68;
          break;
        case 216:
          shift = 10;
          break;
        case 217:
          shift = 142;
          break;
        case 218:
          shift = 66;
          break;
        case 219:
          shift = 175;
          break;
        case 220:
          shift = 129;
          break;
        case 221:
          shift = 50;
          break;
        case 222:
          shift = 9;
          break;
        case 223:
          shift = 199;
          break;
        case 224:
          shift = 172;
          break;
        case 225:
          shift = 92;
          break;
        case 226:
          shift = 213;
          break;
        case 227:
          shift = 113;
          break;
        case 228:
          shift = 90;
          break;
        case 229:
          shift = 85;
          break;
        case 230:
          shift = 143;
          break;
        case 231:
          shift = 200;
          break;
        case 232:
          shift = 217;
          break;
        case 233:
          shift = 238;
          break;
        case 234:
          shift = 28;
          break;
        case 235:
          shift = 107;
          break;
        case 236:
          shift = 153;
          break;
        case 237:
          shift = 26;
          break;
        case 238:
          shift = 228;
          break;
        case 239:
          shift = 208;
          break;
        case 240:
          shift = 3;
          break;
        case 241:
          shift = 206;
          break;
        case 242:
          shift = 119;
          break;
        case 243:
          shift = 89;
          break;
        case 244:
          shift = 16;
          break;
        case 245:
          shift = 244;
          break;
        case 246:
          shift = 138;
          break;
        case 247:
          shift = 141;
          break;
        case 248:
          shift = 104;
          break;
        case 249:
          shift = 67;
          break;
        case 250:
          shift = 145;
          break;
        case 251:
          shift = 115;
          break;
        case 252:
          shift = 164;
          break;
        case 253:
          shift = 46;
          break;
        case 254:
          shift = 0;
          break;
        default:
          shift = 62;
          break;
      }

      int base = shift;
      int mix = offset ^ xorKey;
      // Two starting keys come from mix: n from its low byte and h from its second byte, each
      // reduced by base and wrapped into 0..255. For example, low byte 16 with base 20 gives -4,
      // which becomes 252.
      int n = (mix & 0xff) - base;
      if (n < 0) {
        n += 256;
      }

      int h = ((mix & 0xffff) >>> 8) - base;
      if (h < 0) {
        h += 256;
      }

      // Even positions use n and odd positions use h. After each character, its key is rotated
      // right by three bits within a byte and XORed with the decoded character, so each key
      // depends on every earlier decoded character of the same parity. For example, n 252 rotates
      // to 159 before the XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        if (parity == 0) {
          chars[pos] = (char) (chars[pos] ^ n);
          n = ((n >>> 3 | n << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ h);
          h = ((h >>> 3 | h << 5) ^ chars[pos]) & 0xff;
        }
      }

      // Interning the result and storing it in c lets later calls for the same slot return the
      // cached string without decoding again.
      c[key] = new String(chars).intern();
      return c[key];
    }
  }

  // Throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because the type parameter is erased, the cast does nothing at run time and the original
    // throwable, checked or not, is thrown unchanged. The RuntimeException return type only lets
    // callers write throw rethrow(t), so the compiler sees that path end.
    throw (T) thrown;
  }
}
