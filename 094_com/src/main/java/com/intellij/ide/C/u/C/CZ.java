/*
 * Sets up a component whose constructor passes a title, an optional single item, a component
 * context and an action builder through methods looked up by numeric id and invoked by reflection.
 * It also holds static helpers that read a flag from the focused dialog, close the focused dialog,
 * fetch or build a Runnable for a registered action, and build a project data context. Each
 * reflective step takes a Method from il.d with an id and a key derived from the caller's long
 * argument by XOR. It unwraps InvocationTargetException so the invoked method's own exception
 * propagates. Text comes from a string table that the static block fills once and a(int, int, int)
 * decodes lazily into b.
 */
package com.intellij.ide.C.u.C;

import com.intellij.ide.C.q.il;
import com.intellij.ide.DataManager;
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

class CZ extends CN implements B {
  /**
   * Logger for this class; the static block assigns it last, after both string arrays are ready.
   */
  private static final Logger q;
  /**
   * Encoded entries filled by the static block; a(int, int, int) reads entries from here and never
   * writes them.
   */
  private static final String[] a;
  /**
   * Decoded cache with the same indexes as a; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] b;

  // Unpacks the encoded string table used by a(int, int, int).
  static {
    // Twelve slots in all; count advances once per decoded chunk across both packed sources.
    String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk; the length of each later chunk is read from the char that follows
    // the previous chunk.
    char chunkLength = '\u001a';
    int offset = -1;
    // Combined with the position mask for every char of the current source; the second source uses
    // a different value.
    int cipherKey = 7;
    // The loop walks two packed sources in turn and stops only after the second is exhausted.
    boolean lastPart = false;
    while (true) {
      // Offset starts at -1 and otherwise points at a length char, so the increment steps onto the
      // chunk's first char; with a first length of 26 the chunk spans 0 to 25, the next length
      // sits at 26 and that chunk starts at 27.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask repeats with a period of seven positions, so positions 0 and 7 get the same
        // mask.
        switch (position % 7) {
          case 0: mask = 3; break;
          case 1: mask = 124; break;
          case 2: mask = 14; break;
          case 3: mask = 89; break;
          case 4: mask = 53; break;
          case 5: mask = 34; break;
          default: mask = 90; break;
        }
        // Each char is XORed with the source key and the position mask together.
        chars[position] = (char) (chars[position] ^ (cipherKey ^ mask));
        position++;
      } while (position < chars.length);
      // Interning lets equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Steps past the chunk; if more data remains, the char now at offset gives the next chunk
      // length and the loop continues.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Switches to the second source with its own first length and key, resetting offset to -1 so
      // the same increment logic applies.
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      cipherKey = 62;
      lastPart = true;
    }
    a = decoded;
    b = new String[12];
    q = Logger.getInstance(CZ.class);
  }

  CZ(@NotNull com.intellij.ide.C.F componentContext, @NotNull com.intellij.ide.C.u.C8 actionBuilder, long access) {
    // A super call must be the first statement and cannot sit inside a try block, so the static
    // field read goes through staticValue, which converts failures.
    super((com.intellij.ide.C.u.CQ) staticValue(8816283835075233807L, access),
      (int) ((access ^ 0x2e1f6f4a1e76L) >>> 32),
      (char) (int) ((access ^ 0x2e1f6f4a1e76L) << 32 >>> 48),
      (int) ((access ^ 0x2e1f6f4a1e76L) << 48 >>> 48));
    // C(int) always throws IllegalArgumentException, so nothing below runs with a null argument.
    if (componentContext == null) {
      C(0);
    }
    if (actionBuilder == null) {
      C(1);
    }
    // Four keys are derived from access, one for each group of reflective calls below.
    long runnableKey = access ^ 0x6cd66049b600L;
    long textKey = access ^ 0x33a4af55d5faL;
    long registerKey = access ^ 0x6fc1eeb2a13cL;
    long layoutKey = access ^ 0x55e6586464cdL;
    // Splits layoutKey the same way as the super arguments: bits 63 to 32 give an int, bits 31 to
    // 16 a char-sized value and bits 15 to 0 the rest; for 0x0000000100020003 that yields 1, 2 and
    // 3.
    int layoutHigh = (int) (layoutKey >>> 32);
    int layoutMiddle = (int) (layoutKey << 32 >>> 48);
    int layoutLow = (int) (layoutKey << 48 >>> 48);
    try {
      // The reflective result may be null; in that case no item is built and the items array stays
      // empty.
      Object[] runnableArgs = il.a(runnableKey, a(560717460 + 5965, -560717460 - -15431, (int) access));
      Method runnableMethod = il.d(8964689049377946268L, access);
      Runnable runnable;
      try {
        runnable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception means callers see the invoked method's exception instead
        // of the reflection wrapper; every reflective call here follows this pattern.
        throw e.getTargetException();
      }
      I item;
      if (runnable != null) {
        Object[] labelArgs = il.a(textKey, a(560717460 + 5964, 560717460 + 5538, (int) access), new Object[0]);
        Method labelMethod = il.d(8784928917544699204L, access);
        String label;
        try {
          label = (String) labelMethod.invoke(null, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The item's handler first makes a static reflective call with a fixed key and only then
        // runs the runnable, so that call always comes before the runnable's work.
        item = new I(label, source -> {
          try {
            long lambdaKey = 71429475516735L;
            Object[] closeArgs = il.a(lambdaKey ^ 0x18367fd66746L);
            Method closeMethod = il.d(-4236134341420383954L, lambdaKey);
            try {
              closeMethod.invoke(null, closeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            runnable.run();
          } catch (Throwable thrown) {
            // Lambdas cannot throw checked exceptions, so any Throwable is rethrown unchecked.
            throw rethrow(thrown);
          }
        });
      } else {
        item = null;
      }
      // Holds one item when a runnable was found and none otherwise.
      I[] items = item != null ? new I[]{item} : new I[0];
      Object[] titleArgs = il.a(textKey, a(560717460 + 5967, -560717460 - 4999, (int) access), new Object[0]);
      Method titleMethod = il.d(8784928917544699204L, access);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      r descriptor = new r(title, false, items);
      // The same method id is invoked on this twice with registerKey, first with the descriptor
      // and then with the component context; the order of these calls is kept as written.
      Object[] descriptorArgs = il.a(il.c(8852431593521498564L, access).get(null), descriptor, registerKey);
      Method descriptorMethod = il.d(8816533096733085457L, access);
      try {
        descriptorMethod.invoke(this, descriptorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = il.a(il.c(8850051250787823229L, access).get(null), componentContext, registerKey);
      Method contextMethod = il.d(8816533096733085457L, access);
      try {
        contextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second value is read from the same static field id that supplied the first argument of
      // the context call above.
      Object firstValue = il.c(8841488583409870254L, access).get(null);
      Object secondValue = il.c(8850051250787823229L, access).get(null);
      // The static call with the action builder runs before the layout call that receives a
      // function delegating to actionBuilder.C.
      Object[] builderArgs = il.a(actionBuilder);
      Method builderMethod = il.d(8809476127266336726L, access);
      try {
        builderMethod.invoke(null, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each target is mapped to a string by actionBuilder.C; the split parts of layoutKey
      // surround the other arguments.
      Object[] layoutArgs = il.a(layoutHigh, firstValue, secondValue, (char) layoutMiddle,
        (Function<com.intellij.ide.C.F, String>) target -> actionBuilder.C(target), layoutLow);
      Method layoutMethod = il.d(8843251136484842035L, access);
      try {
        layoutMethod.invoke(this, layoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Reflection throws checked exceptions and getTargetException returns a Throwable, so
      // everything is rethrown unchecked.
      throw rethrow(thrown);
    }
  }

  private static Object staticValue(long id, long access) {
    try {
      // Any failure, including a missing field, is rethrown unchecked so the constructor's super
      // call needs no try block.
      return il.c(id, access).get(null);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static Boolean C_3(long seed) {
    try {
      // Derives the key passed to the reflective call on the dialog.
      long key = seed ^ 0x4ff809086464L;
      int[] flags = c.C();
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      // With flags null, a focused dialog that is null or not of type g ends the method with null,
      // because instanceof is false for null.
      if (flags == null) {
        if (!(dialogWrapper instanceof com.intellij.ide.C.u.g))
          return null;
      }
      com.intellij.ide.C.u.g dialog = (com.intellij.ide.C.u.g) dialogWrapper;
      Object[] args = il.a(key);
      Method method = il.d(-8928409989338178873L, seed);
      boolean flagged;
      try {
        // The reflective result is unboxed and returned boxed, so this path yields TRUE or FALSE
        // instead of null.
        flagged = (Boolean) method.invoke(dialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return flagged;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void C_4(long seed) {
    try {
      long key = seed ^ 0x5f674c552669L;
      int[] flags = c.C();
      Object[] args = il.a(key);
      Method method = il.d(-6741518529304294673L, seed);
      Boolean flagged;
      try {
        // A static reflective call decides whether to go on; only an explicit FALSE stops, while
        // TRUE or null continue.
        flagged = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (Boolean.FALSE.equals(flagged)) {
        return;
      }
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      // With flags null and no focused dialog the method returns without closing anything.
      if (flags == null) {
        if (dialogWrapper == null) {
          return;
        }
      }
      // Closes the focused dialog with exit code 0, which DialogWrapper treats as OK, and passes
      // true for the isOk flag.
      dialogWrapper.close(0, true);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static Runnable C(@NotNull long seed, @NotNull String id) {
    try {
      long key = seed ^ 0xc13dd410c91L;
      int[] flags = c.C();
      // With flags null, a null id first triggers a reflective call with argument 2 before the
      // lookup runs.
      if (flags == null) {
        if (id == null) {
          Object[] args = il.a(2);
          Method method = il.d(-3862010782313278965L, seed);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      try {
        // The Runnable comes from a static reflective call with the derived key and the id.
        Object[] args = il.a(key, id);
        Method method = il.d(-3861872606522485118L, seed);
        try {
          return (Runnable) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception exception) {
        ((Logger) il.c(-3862354147053211382L, seed).get(null)).error(exception);
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static Runnable u(@NotNull long seed, @NotNull String actionId) {
    try {
      long key = seed ^ 0x6faa89c42eeL;
      long contextKey = seed ^ 0x1ebcadaac8f8L;
      int[] flags = c.C();
      // A null action id triggers a reflective call with argument 3 before anything else runs.
      if (actionId == null) {
        Object[] args = il.a(3);
        Method method = il.d(-4109976989593756006L, seed);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For a non-negative seed, no running application means there is nothing to perform, so null
      // is returned.
      if (seed >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      // Running as the JetBrains Client starts the skip flag as true.
      boolean skip = PlatformUtils.isJetBrainsClient();
      // With a positive seed and flags null, the client case returns at once; otherwise a
      // reflective check decides, and only an explicit FALSE marks the action as skipped.
      if (seed > 0L && flags == null) {
        if (skip) {
          return null;
        }
        Object[] args = il.a(key);
        Method method = il.d(-4110087712263639448L, seed);
        Boolean flagged;
        try {
          flagged = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        skip = Boolean.FALSE.equals(flagged);
      }
      if (skip) {
        return null;
      }
      // Looks up the action registered under actionId; the result is null if none is registered.
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      // For a positive seed a missing action returns null, and the data context comes from a
      // static reflective call with contextKey.
      if (seed > 0L) {
        if (action == null) {
          return null;
        }
        Object[] args = il.a(contextKey);
        Method method = il.d(-4109946060739393589L, seed);
        try {
          contextSource = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) contextSource;
      // A null context gives no runnable.
      if (dataContext == null) {
        return null;
      }
      // The event has no input event and uses a place string from the table with
      // ActionUiKind.NONE; the same event object is reused each time the returned runnable runs.
      AnActionEvent anActionEvent = AnActionEvent.createEvent(
        action, dataContext, null,
        a(-1671273570 - -(char) -5163, -1671273570 - -(char) -5391, (int) seed), ActionUiKind.NONE, null
      );
      // The enabled-and-visible check runs when seed is negative or flags is null, and
      // updateAction refreshes the presentation first only for a non-negative seed; for example
      // seed 5 with flags null updates then checks.
      if (seed < 0L || flags == null) {
        if (seed >= 0L) {
          ActionUtil.updateAction(action, anActionEvent);
        }
        if (!anActionEvent.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // The action is not performed here; it runs only when the caller invokes the returned
      // Runnable.
      return () -> ActionUtil.performAction(action, anActionEvent);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private static DataContext C_5(long key) {
    Project project = null;
    int[] flags = c.C();
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    // With flags null the project comes from the data context of the most recently focused window,
    // if there is one.
    if (flags == null) {
      if (window != null) {
        project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(
          window));
      }
    } else {
      project = (Project) window;
    }
    // For a positive key with flags null and no project found, the first open project is used, and
    // with no open projects the result is null.
    if (key > 0L && flags == null && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      project = openProjects[0];
    }
    // A disposed project gives no context.
    if (flags == null && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  // Throws an IllegalArgumentException whose message is built for the given argument index.
  private static void C(int index) {
    long key = 73849894404199L;
    int[] flags = c.C();
    // Every message uses the same format with three values; only the first and third depend on
    // index.
    String format = a(2068284600 - (char) -2357, 2068284600 - (char) -15030, (int) key);
    Object[] values = new Object[3];
    if (flags == null) {
      // Index 1 has its own first value, indexes 2 and 3 share one, and 0 or any other index gets
      // the default; with flags non-null values[0] stays null.
      switch (index) {
        case 1:
          values[0] = a(2068284600 - (char) -2359, -2068284600 - -(char) -28603, (int) key);
          break;
        case 2:
        case 3:
          values[0] = a(2068284600 - (char) -2358, -2068284600 - -(char) -18285, (int) key);
          break;
        default:
          values[0] = a(2068284600 - (char) -2356, 2068284600 - (char) -14514, (int) key);
          break;
      }
    }
    // The second value is the same for every index.
    values[1] = a(2068284600 - (char) -2345, 2068284600 - (char) -8865, (int) key);
    if (flags == null) {
      // Indexes 2 and 3 each have their own third value and every other index gets the default, so
      // index 2 combines the shared 2/3 first value with its own third value.
      switch (index) {
        case 2:
          values[2] = a(2068284600 - (char) -2347, 2068284600 - (char) -20145, (int) key);
          break;
        case 3:
          values[2] = a(2068284600 - (char) -2346, -2068284600 - -(char) -2172, (int) key);
          break;
        default:
          values[2] = a(2068284600 - (char) -2344, 2068153530 + (char) -508, (int) key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, values));
  }

  private static Exception a(Exception exception) {
    // Returns its argument unchanged.
    return exception;
  }

  // Decodes an entry of the string table once and caches it.
  private static String a(int slotSeed, int charSeed, int key) {
    // The slot is the 16-bit result of XORing slotSeed, key and a constant, and must land in 0 to
    // 11 to index a and b.
    int slot = (slotSeed ^ key ^ 0xffff8d8e) & 0xffff;
    // Decoding happens only on the first request for a slot; later calls return the cached string.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift from 0 to 255 that is subtracted
      // from both key bytes.
      switch (chars[0] & 0xff) {
        case 0: shift = 28; break;
        case 1: shift = 127; break;
        case 2: shift = 54; break;
        case 3: shift = 23; break;
        case 4: shift = 29; break;
        case 5: shift = 85; break;
        case 6: shift = 1; break;
        case 7: shift = 121; break;
        case 8: shift = 148; break;
        case 9: shift = 131; break;
        case 10: shift = 91; break;
        case 11: shift = 78; break;
        case 12: shift = 198; break;
        case 13: shift = 15; break;
        case 14: shift = 170; break;
        case 15: shift = 97; break;
        case 16: shift = 149; break;
        case 17: shift = 84; break;
        case 18: shift = 219; break;
        case 19: shift = 51; break;
        case 20: shift = 160; break;
        case 21: shift = 25; break;
        case 22: shift = 224; break;
        case 23: shift = 179; break;
        case 24: shift = 107; break;
        case 25: shift = 86; break;
        case 26: shift = 116; break;
        case 27: shift = 18; break;
        case 28: shift = 65; break;
        case 29: shift = 221; break;
        case 30: shift = 62; break;
        case 31: shift = 152; break;
        case 32: shift = 184; break;
        case 33: shift = 242; break;
        case 34: shift = 238; break;
        case 35: shift = 41; break;
        case 36: shift = 33; break;
        case 37: shift = 40; break;
        case 38: shift = 5; break;
        case 39: shift = 205; break;
        case 40: shift = 225; break;
        case 41: shift = 115; break;
        case 42: shift = 7; break;
        case 43: shift = 69; break;
        case 44: shift = 247; break;
        case 45: shift = 137; break;
        case 46: shift = 227; break;
        case 47: shift = 103; break;
        case 48: shift = 53; break;
        case 49: shift = 232; break;
        case 50: shift = 187; break;
        case 51: shift = 143; break;
        case 52: shift = 130; break;
        case 53: shift = 122; break;
        case 54: shift = 63; break;
        case 55: shift = 190; break;
        case 56: shift = 93; break;
        case 57: shift = 83; break;
        case 58: shift = 135; break;
        case 59: shift = 183; break;
        case 60: shift = 79; break;
        case 61: shift = 43; break;
        case 62: shift = 196; break;
        case 63: shift = 67; break;
        case 64: shift = 90; break;
        case 65: shift = 14; break;
        case 66: shift = 189; break;
        case 67: shift = 27; break;
        case 68: shift = 125; break;
        case 69: shift = 120; break;
        case 70: shift = 139; break;
        case 71: shift = 24; break;
        case 72: shift = 6; break;
        case 73: shift = 223; break;
        case 74: shift = 3; break;
        case 75: shift = 214; break;
        case 76: shift = 146; break;
        case 77: shift = 81; break;
        case 78: shift = 245; break;
        case 79: shift = 168; break;
        case 80: shift = 124; break;
        case 81: shift = 17; break;
        case 82: shift = 10; break;
        case 83: shift = 136; break;
        case 84: shift = 99; break;
        case 85: shift = 222; break;
        case 86: shift = 109; break;
        case 87: shift = 118; break;
        case 88: shift = 173; break;
        case 89: shift = 101; break;
        case 90: shift = 158; break;
        case 91: shift = 105; break;
        case 92: shift = 34; break;
        case 93: shift = 11; break;
        case 94: shift = 49; break;
        case 95: shift = 71; break;
        case 96: shift = 161; break;
        case 97: shift = 194; break;
        case 98: shift = 217; break;
        case 99: shift = 42; break;
        case 100: shift = 36; break;
        case 101: shift = 233; break;
        case 102: shift = 150; break;
        case 103: shift = 209; break;
        case 104: shift = 8; break;
        case 105: shift = 106; break;
        case 106: shift = 248; break;
        case 107: shift = 94; break;
        case 108: shift = 87; break;
        case 109: shift = 72; break;
        case 110: shift = 218; break;
        case 111: shift = 82; break;
        case 112: shift = 220; break;
        case 113: shift = 206; break;
        case 114: shift = 166; break;
        case 115: shift = 212; break;
        case 116: shift = 59; break;
        case 117: shift = 12; break;
        case 118: shift = 16; break;
        case 119: shift = 32; break;
        case 120: shift = 102; break;
        case 121: shift = 44; break;
        case 122: shift = 123; break;
        case 123: shift = 9; break;
        case 124: shift = 163; break;
        case 125: shift = 134; break;
        case 126: shift = 169; break;
        case 127: shift = 185; break;
        case 128: shift = 46; break;
        case 129: shift = 4; break;
        case 130: shift = 114; break;
        case 131: shift = 193; break;
        case 132: shift = 191; break;
        case 133: shift = 246; break;
        case 134: shift = 177; break;
        case 135: shift = 126; break;
        case 136: shift = 180; break;
        case 137: shift = 199; break;
        case 138: shift = 176; break;
        case 139: shift = 26; break;
        case 140: shift = 110; break;
        case 141: shift = 108; break;
        case 142: shift = 75; break;
        case 143: shift = 207; break;
        case 144: shift = 45; break;
        case 145: shift = 204; break;
        case 146: shift = 142; break;
        case 147: shift = 95; break;
        case 148: shift = 140; break;
        case 149: shift = 112; break;
        case 150: shift = 89; break;
        case 151: shift = 155; break;
        case 152: shift = 236; break;
        case 153: shift = 30; break;
        case 154: shift = 167; break;
        case 155: shift = 213; break;
        case 156: shift = 255; break;
        case 157: shift = 19; break;
        case 158: shift = 147; break;
        case 159: shift = 211; break;
        case 160: shift = 50; break;
        case 161: shift = 2; break;
        case 162: shift = 239; break;
        case 163: shift = 241; break;
        case 164: shift = 249; break;
        case 165: shift = 154; break;
        case 166: shift = 38; break;
        case 167: shift = 119; break;
        case 168: shift = 68; break;
        case 169: shift = 133; break;
        case 170: shift = 141; break;
        case 171: shift = 228; break;
        case 172: shift = 156; break;
        case 173: shift = 104; break;
        case 174: shift = 113; break;
        case 175: shift = 98; break;
        case 176: shift = 13; break;
        case 177: shift = 73; break;
        case 178: shift = 174; break;
        case 179: shift = 234; break;
        case 180: shift = 138; break;
        case 181: shift = 197; break;
        case 182: shift = 251; break;
        case 183: shift = 230; break;
        case 184: shift = 250; break;
        case 185: shift = 60; break;
        case 186: shift = 243; break;
        case 187: shift = 55; break;
        case 188: shift = 144; break;
        case 189: shift = 164; break;
        case 190: shift = 159; break;
        case 191: shift = 192; break;
        case 192: shift = 20; break;
        case 193: shift = 202; break;
        case 194: shift = 162; break;
        case 195: shift = 235; break;
        case 196: shift = 231; break;
        case 197: shift = 117; break;
        case 198: shift = 74; break;
        case 199: shift = 70; break;
        case 200: shift = 165; break;
        case 201: shift = 0; break;
        case 202: shift = 208; break;
        case 203: shift = 186; break;
        case 204: shift = 240; break;
        case 205: shift = 35; break;
        case 206: shift = 215; break;
        case 207: shift = 216; break;
        case 208: shift = 132; break;
        case 209: shift = 178; break;
        case 210: shift = 182; break;
        case 211: shift = 254; break;
        case 212: shift = 253; break;
        case 213: shift = 76; break;
        case 214: shift = 203; break;
        case 215: shift = 64; break;
        case 216: shift = 188; break;
        case 217: shift = 100; break;
        case 218: shift = 111; break;
        case 219: shift = 145; break;
        case 220: shift = 252; break;
        case 221: shift = 128; break;
        case 222: shift = 129; break;
        case 223: shift = 175; break;
        case 224: shift = 210; break;
        case 225: shift = 66; break;
        case 226: shift = 37; break;
        case 227: shift = 61; break;
        case 228: shift = 47; break;
        case 229: shift = 229; break;
        case 230: shift = 96; break;
        case 231: shift = 39; break;
        case 232: shift = 237; break;
        case 233: shift = 244; break;
        case 234: shift = 22; break;
        case 235: shift = 31; break;
        case 236: shift = 171; break;
        case 237: shift = 226; break;
        case 238: shift = 195; break;
        case 239: shift = 151; break;
        case 240: shift = 88; break;
        case 241: shift = 56; break;
        case 242: shift = 153; break;
        case 243: shift = 181; break;
        case 244: shift = 201; break;
        case 245: shift = 52; break;
        case 246: shift = 157; break;
        case 247: shift = 57; break;
        case 248: shift = 21; break;
        case 249: shift = 48; break;
        case 250: shift = 200; break;
        case 251: shift = 172; break;
        case 252: shift = 92; break;
        case 253: shift = 58; break;
        case 254: shift = 77; break;
        default: shift = 80; break;
      }
      // The low byte of charSeed XOR key feeds evenKey and the next byte feeds oddKey.
      int mixed = charSeed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      // Wraps the subtraction back into 0 to 255; a low byte of 10 with shift 28 gives -18, which
      // becomes 238.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each decoded char depends on all
      // earlier chars of the same parity.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // Rotates the 8-bit key right by three, then mixes in the decoded char; the mask drops
          // the bits that << 5 pushes past eight, so a key of 1 becomes 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning and caching mean repeated calls for the same slot return the same instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Callers write throw rethrow(x), so T is inferred as RuntimeException and checked exceptions
    // pass without a throws clause, while the throw keyword tells the compiler the path ends
    // there.
    throw (T) thrown;
  }
}
