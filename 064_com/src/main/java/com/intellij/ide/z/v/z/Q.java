/*
 * Builds a descriptor whose optional task closes something and then runs an IDE action, and stores
 * it with a request object on the inherited state. Static helpers turn an action id into a
 * Runnable that performs the action against a project data context, query the focused ZP dialog,
 * and close the focused DialogWrapper. Every cross-class call goes through ms: ms.c resolves a
 * static field and ms.d resolves a Method, each from a numeric id plus a long key, and ms.a packs
 * the argument array. Target exceptions are unwrapped and rethrown, and sneakyThrow rethrows
 * checked ones without declaring them. Literal text comes from a packed table that is unpacked
 * when the class loads and decoded entry by entry on first use.
 */
package com.intellij.ide.z.v.z;

import com.intellij.ide.DataManager;
import com.intellij.ide.z.I.ms;
import com.intellij.ide.startup.ZK;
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
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class Q extends q implements ZQ {
  /**
   * Class logger, assigned last in the static initializer.
   */
  private static final Logger I;
  /**
   * Half-decoded table entries filled by the static initializer. Each entry is finished by a(int,
   * int, int), which indexes this array by slot.
   */
  private static final String[] a;
  /**
   * Cache parallel to a, with 12 slots. A slot stays null until a(int, int, int) decodes that
   * entry, and from then on it holds the interned result.
   */
  private static final String[] b;

  // Unpacks the encoded string table; entries are decoded lazily by a(int, int, int).
  static {
    // Each chunk is read as a length character followed by that many characters. Every character
    // is XORed with key ^ mask, where the mask cycles through seven constants by position. For
    // example, key 108 with the first mask 40 gives 108 ^ 40 = 68 for index 0.
    String[] decoded = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u001a';
    int position = -1;
    int key = 108;
    boolean lastBlock = false;
    while (true) {
      // Position starts at -1, so this increment lands on the first chunk character. After a chunk
      // it steps past the length character that was read at the chunk's end.
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 40; break;
          case 1: mask = 36; break;
          case 2: mask = 65; break;
          case 3: mask = 80; break;
          case 4: mask = 35; break;
          case 5: mask = 82; break;
          default: mask = 3; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Moves to the character after the chunk. If one is left, it gives the next chunk's length.
      // If not, the current block is finished.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // There are two blocks in order. The first uses key 108, and the second is set up below with
      // its own text, a first chunk length of 21 and key 62. Decoding ends after the second block.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      key = 62;
      lastBlock = true;
    }
    a = decoded;
    b = new String[12];
    // The logger is created after both tables exist, so the decode helpers never see a partly
    // built class.
    I = Logger.getInstance(Q.class);
  }

  /**
   * Runs four reflective steps in a fixed order, each on this. It stores the descriptor, then the
   * request, then hands the callback to a static method, then binds the descriptor property to the
   * request property through callback.z. The bind step reads properties the earlier steps set up,
   * so it must come last.
   */
  Q(@NotNull com.intellij.ide.z.L request, @NotNull long bKey, @NotNull ZK callback) {
    // The parent constructor gets a derived key and a ZU read from a static field. The read sits
    // inside a Supplier so its checked reflective exceptions can go through sneakyThrow inside the
    // super(...) argument.
    super(bKey ^ 0x3dfbd159a674L, ((Supplier<com.intellij.ide.startup.ZU>) () -> {
      try {
        return (com.intellij.ide.startup.ZU) ms.c(-2209077488111751483L, bKey).get(null);
      }
      catch (Throwable e) {
        throw sneakyThrow(e);
      }
    }).get());
    long runnableKey = bKey ^ 0x1dbb344f63f8L;
    // Each derived key is split into its high 32 bits and its low 32 bits, as an int. The low half
    // comes from (k << 32 >>> 32), which clears the top bits. The static helper Z(long, String,
    // int) takes the same high-string-low order and rebuilds the key with aKey << 32 | low.
    long runnableKeyHigh = runnableKey >>> 32;
    int runnableKeyLow = (int) (runnableKey << 32 >>> 32);
    long textKey = bKey ^ 0x116ec33f158dL;
    long textKeyHigh = textKey >>> 32;
    int textKeyLow = (int) (textKey << 32 >>> 32);
    // Used whole, not split, as the middle argument of both setter calls below.
    long propertyKey = bKey ^ 0x690f73dce749L;
    long bindKey = bKey ^ 0x78b8990db6e0L;
    long bindKeyHigh = bindKey >>> 32;
    int bindKeyLow = (int) (bindKey << 32 >>> 32);
    try {
      Object[] runnableArguments =
        ms.a(runnableKeyHigh, a(1985710500 + (char) -2464, 1985710500 + (char) -104, (int) bKey), runnableKeyLow);
      Method runnableMethod = ms.d(-1772572985077935334L, bKey);
      Runnable actionRunnable;
      try {
        // A null Runnable means no action could be resolved. In that case the descriptor gets an
        // empty task list instead of a task.
        actionRunnable = (Runnable) runnableMethod.invoke(null, runnableArguments);
      }
      catch (InvocationTargetException e) {
        // Rethrows the reflected method's own exception instead of the InvocationTargetException
        // wrapper. Every reflective call in this class does the same.
        throw e.getTargetException();
      }
      Z8 actionTask;
      try {
        if (actionRunnable != null) {
          Object[] nameArguments =
            ms.a(textKeyHigh, a(1985710500 + (char) -2463, -1985841570 - -(char) -10443, (int) bKey), textKeyLow,
                 new Object[0]);
          Method nameMethod = ms.d(-2097492912434422928L, bKey);
          String taskName;
          try {
            // The task's display text comes from the same reflected method used for the title
            // below, with a different table entry.
            taskName = (String) nameMethod.invoke(null, nameArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When the task fires, it first makes a reflective static call whose argument comes from
          // a fixed local key, then runs the resolved action. Any failure is rethrown unchecked,
          // because the lambda cannot declare checked exceptions.
          actionTask = new Z8(taskName, event -> {
            try {
              long localKey = 66373696659289L;
              Object[] closeArguments = ms.a(localKey ^ 0x59378b76e518L);
              Method closeMethod = ms.d(-7255228239333615390L, localKey);
              try {
                closeMethod.invoke(null, closeArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              actionRunnable.run();
            }
            catch (Throwable e) {
              throw sneakyThrow(e);
            }
          });
        }
        else {
          actionTask = null;
        }
      }
      catch (IllegalArgumentException e) {
        // a(Exception) returns its argument unchanged, so this rethrows the same
        // IllegalArgumentException.
        throw a(e);
      }
      // The array has either one task or none, depending on whether an action Runnable was
      // obtained.
      final Z8[] tasks;
      if (actionTask != null) {
        tasks = new Z8[]{
          actionTask
        };
      }
      else {
        tasks = new Z8[0];
      }
      Object[] titleArguments =
        ms.a(textKeyHigh, a(1985710500 + (char) -2462, -1985841570 - -(char) -12345, (int) bKey), textKeyLow,
             new Object[0]);
      Method titleMethod = ms.d(-2097492912434422928L, bKey);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Descriptor holding the title, a false flag and the task array built above.
      z actionDescriptor = new z(title, false, tasks);
      Object[] descriptorArguments = ms.a(ms.c(-2173991416384745901L, bKey).get(null), propertyKey, actionDescriptor);
      Method descriptorSetter = ms.d(-2209919573435131756L, bKey);
      try {
        // The setter takes a property object read from a static field, the key and the value, and
        // runs on this instance. The same setter is used again just below for the request.
        descriptorSetter.invoke(this, descriptorArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] requestArguments = ms.a(ms.c(-2170752391331563585L, bKey).get(null), propertyKey, request);
      Method requestSetter = ms.d(-2209919573435131756L, bKey);
      try {
        requestSetter.invoke(this, requestArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // These two properties are read now and then passed to the bind call below.
      Object descriptorProperty = ms.c(-2180555190297524907L, bKey).get(null);
      Object requestProperty = ms.c(-2170752391331563585L, bKey).get(null);
      Object[] callbackArguments = ms.a(callback);
      Method callbackMethod = ms.d(-2211280690538671680L, bKey);
      try {
        callbackMethod.invoke(null, callbackArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bindArguments =
        ms.a(descriptorProperty, bindKeyHigh, requestProperty,
             (Function<com.intellij.ide.z.L, String>) value -> callback.z(value), bindKeyLow);
      Method bindMethod = ms.d(-2182048400457449377L, bKey);
      try {
        bindMethod.invoke(this, bindArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Nullable
  private static Boolean Z_3(long longKey) {
    try {
      // Derived key passed to the reflected method. The single-long argument list matches the one
      // the action task builds before it runs the action.
      long argumentKey = longKey ^ 0x1b5733aad59bL;
      int flag = Zu.z();
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      if (flag != 0 && !(wrapper instanceof com.intellij.ide.startup.ZP)) {
        return null;
      }
      com.intellij.ide.startup.ZP dialog = (com.intellij.ide.startup.ZP) wrapper;
      Object[] arguments = ms.a(argumentKey);
      Method method = ms.d(-5480658877169225956L, longKey);
      boolean result;
      try {
        result = (Boolean) method.invoke(dialog, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static void Z_4(long longKey) {
    try {
      long argumentKey = longKey ^ 0x6d66b4bccdb6L;
      int flag = Zu.Z();
      try {
        Boolean b = Boolean.FALSE;
        Object[] arguments = ms.a(argumentKey);
        Method method = ms.d(9099895654852591875L, longKey);
        Boolean focused;
        try {
          // Static reflective boolean check. Only an exact FALSE stops the close, so a null result
          // still goes on to close the dialog.
          focused = (Boolean) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (b.equals(focused)) {
          return;
        }
      }
      catch (IllegalArgumentException e) {
        throw a(e);
      }

      // The dialog is found from keyboard focus at call time, not stored ahead of time.
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      int exitCode = flag;
      // For a non-negative key, the call does nothing when Zu.Z() is zero and no dialog has focus.
      // Otherwise the exit code is forced to 0. For a negative key, the Zu.Z() value itself
      // becomes the exit code.
      if (longKey >= 0L) {
        if (flag == 0 && wrapper == null) {
          return;
        }
        exitCode = 0;
      }
      // DialogWrapper.close with true treats the close as an OK close, using the chosen exit code.
      wrapper.close(exitCode, true);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Nullable
  private static Runnable Z(@NotNull long aKey, @NotNull String actionId, int keyLow) {
    try {
      long key = aKey << 32 | (long) keyLow << 32 >>> 32;
      long lookupKey = key ^ 0x68c3db78b2e6L;
      // Only the call itself matters here. Its return value is discarded.
      Zu.Z();
      try {
        // The argument order, action id then derived long, matches z(String, long) in this class.
        Object[] arguments = ms.a(actionId, lookupKey);
        Method method = ms.d(-8894055411708939007L, key);
        try {
          return (Runnable) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        ((Logger) ms.c(-8894606694171656367L, key).get(null)).error(e);
        return null;
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Nullable
  private static Runnable z(@NotNull String actionId, long aKey) {
    try {
      long checkKey = aKey ^ 0x4fb9723d8588L;
      long contextKey = aKey ^ 0x2c9d4171f583L;
      long contextKeyHigh = contextKey >>> 32;
      int contextKeyLow = (int) (contextKey << 32 >>> 32);
      int flag = Zu.Z();

      // For positive keys, no application means the IDE services used below, such as
      // ActionManager, are not available.
      if (aKey > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }

      // For positive keys when Zu.Z() is zero, a JetBrains client returns at once. Otherwise the
      // reflective check decides, and only an exact FALSE result skips. In all other branches, the
      // skip decision is just the client check.
      boolean skip = PlatformUtils.isJetBrainsClient();
      if (aKey > 0L && flag == 0) {
        if (skip) {
          return null;
        }
        Boolean b = Boolean.FALSE;
        Object[] arguments = ms.a(checkKey);
        Method method = ms.d(3924729008748316989L, aKey);
        Boolean checkResult;
        try {
          checkResult = (Boolean) method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        skip = b.equals(checkResult);
      }
      if (skip) {
        return null;
      }

      // ActionManager returns null for an unknown action id. That null case is handled inside the
      // non-negative branch below.
      final AnAction action = ActionManager.getInstance().getAction(actionId);
      Object contextSource = action;
      if (aKey >= 0L) {
        if (contextSource == null) {
          return null;
        }
        // The context key halves are passed as high then low, which matches the parameter order of
        // Z(long, int) in this class.
        Object[] arguments = ms.a(contextKeyHigh, contextKeyLow);
        Method method = ms.d(3924846989578722235L, aKey);
        try {
          contextSource = method.invoke(null, arguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext context = (DataContext) contextSource;
      if (context == null) {
        return null;
      }

      // The event is created once with a place string from the table and no UI kind. The returned
      // Runnable reuses this same event every time it runs.
      final AnActionEvent event =
        AnActionEvent.createEvent(action, context, null,
                                  a(-1721080170 - -(char) -5501, -1720949100 + -(char) -3069, (int) aKey),
                                  ActionUiKind.NONE, null);

      // Presentation is checked for non-positive keys, or when Zu.Z() is zero.
      // ActionUtil.updateAction refreshes the presentation first, but only for positive keys.
      // Other combinations skip the enabled check and always return a Runnable.
      if (aKey <= 0L || flag == 0) {
        if (aKey > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Nullable
  private static DataContext Z(long bKey, int keyLow) {
    try {
      Project project = null;
      int flag = Zu.Z();
      Window activeFrame = WindowManager.getInstance().getMostRecentFocusedWindow();
      if (flag != 0) {
        // This branch applies when Zu.Z() is nonzero. The focused window reference is cast to
        // Project directly, without a data context lookup.
        project = (Project) activeFrame;
      }
      else if (activeFrame != null) {
        project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(activeFrame));
      }

      if (bKey >= 0L && flag == 0 && project == null) {
        Project[] projects = ProjectManager.getInstance().getOpenProjects();
        if (keyLow < 0 && projects.length == 0) {
          return null;
        }
        // The first entry is whatever order ProjectManager reports. No rule picks among several
        // open projects.
        project = projects[0];
      }

      if (flag == 0 && project.isDisposed()) {
        return null;
      }

      // SimpleDataContext.getProjectContext builds a context that carries this project. That is
      // enough for the action event made in z(String, long).
      return SimpleDataContext.getProjectContext(project);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Identity helper. Callers write throw a(e), so the same exception object is rethrown.
   */
  private static Exception a(Exception throwable) {
    return throwable;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String a(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x6365) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int baseValue;
      // The switch is a fixed byte-to-byte lookup. Each of the 256 possible low-byte values has
      // exactly one case, with 0xFF handled by the default.
      switch (chars[0] & 0xff) {
        case 0x00: baseValue = 178; break;
        case 0x01: baseValue = 149; break;
        case 0x02: baseValue = 251; break;
        case 0x03: baseValue = 227; break;
        case 0x04: baseValue = 135; break;
        case 0x05: baseValue = 215; break;
        case 0x06: baseValue = 160; break;
        case 0x07: baseValue = 159; break;
        case 0x08: baseValue = 58; break;
        case 0x09: baseValue = 24; break;
        case 0x0A: baseValue = 73; break;
        case 0x0B: baseValue = 248; break;
        case 0x0C: baseValue = 13; break;
        case 0x0D: baseValue = 184; break;
        case 0x0E: baseValue = 169; break;
        case 0x0F: baseValue = 147; break;
        case 0x10: baseValue = 157; break;
        case 0x11: baseValue = 172; break;
        case 0x12: baseValue = 181; break;
        case 0x13: baseValue = 51; break;
        case 0x14: baseValue = 28; break;
        case 0x15: baseValue = 228; break;
        case 0x16: baseValue = 216; break;
        case 0x17: baseValue = 82; break;
        case 0x18: baseValue = 189; break;
        case 0x19: baseValue = 20; break;
        case 0x1A: baseValue = 91; break;
        case 0x1B: baseValue = 180; break;
        case 0x1C: baseValue = 101; break;
        case 0x1D: baseValue = 106; break;
        case 0x1E: baseValue = 1; break;
        case 0x1F: baseValue = 15; break;
        case 0x20: baseValue = 230; break;
        case 0x21: baseValue = 100; break;
        case 0x22: baseValue = 68; break;
        case 0x23: baseValue = 151; break;
        case 0x24: baseValue = 52; break;
        case 0x25: baseValue = 16; break;
        case 0x26: baseValue = 119; break;
        case 0x27: baseValue = 124; break;
        case 0x28: baseValue = 199; break;
        case 0x29: baseValue = 179; break;
        case 0x2A: baseValue = 22; break;
        case 0x2B: baseValue = 246; break;
        case 0x2C: baseValue = 127; break;
        case 0x2D: baseValue = 191; break;
        case 0x2E: baseValue = 76; break;
        case 0x2F: baseValue = 165; break;
        case 0x30: baseValue = 138; break;
        case 0x31: baseValue = 36; break;
        case 0x32: baseValue = 188; break;
        case 0x33: baseValue = 234; break;
        case 0x34: baseValue = 77; break;
        case 0x35: baseValue = 194; break;
        case 0x36: baseValue = 6; break;
        case 0x37: baseValue = 183; break;
        case 0x38: baseValue = 64; break;
        case 0x39: baseValue = 44; break;
        case 0x3A: baseValue = 222; break;
        case 0x3B: baseValue = 69; break;
        case 0x3C: baseValue = 140; break;
        case 0x3D: baseValue = 239; break;
        case 0x3E: baseValue = 182; break;
        case 0x3F: baseValue = 132; break;
        case 0x40: baseValue = 12; break;
        case 0x41: baseValue = 223; break;
        case 0x42: baseValue = 84; break;
        case 0x43: baseValue = 130; break;
        case 0x44: baseValue = 78; break;
        case 0x45: baseValue = 61; break;
        case 0x46: baseValue = 103; break;
        case 0x47: baseValue = 166; break;
        case 0x48: baseValue = 90; break;
        case 0x49: baseValue = 195; break;
        case 0x4A: baseValue = 112; break;
        case 0x4B: baseValue = 198; break;
        case 0x4C: baseValue = 74; break;
        case 0x4D: baseValue = 142; break;
        case 0x4E: baseValue = 9; break;
        case 0x4F: baseValue = 209; break;
        case 0x50: baseValue = 233; break;
        case 0x51: baseValue = 67; break;
        case 0x52: baseValue = 56; break;
        case 0x53: baseValue = 49; break;
        case 0x54: baseValue = 221; break;
        case 0x55: baseValue = 146; break;
        case 0x56: baseValue = 87; break;
        case 0x57: baseValue = 205; break;
        case 0x58: baseValue = 7; break;
        case 0x59: baseValue = 95; break;
        case 0x5A: baseValue = 31; break;
        case 0x5B: baseValue = 11; break;
        case 0x5C: baseValue = 137; break;
        case 0x5D: baseValue = 200; break;
        case 0x5E: baseValue = 116; break;
        case 0x5F: baseValue = 29; break;
        case 0x60: baseValue = 121; break;
        case 0x61: baseValue = 187; break;
        case 0x62: baseValue = 185; break;
        case 0x63: baseValue = 123; break;
        case 0x64: baseValue = 42; break;
        case 0x65: baseValue = 133; break;
        case 0x66: baseValue = 8; break;
        case 0x67: baseValue = 167; break;
        case 0x68: baseValue = 202; break;
        case 0x69: baseValue = 70; break;
        case 0x6A: baseValue = 163; break;
        case 0x6B: baseValue = 158; break;
        case 0x6C: baseValue = 201; break;
        case 0x6D: baseValue = 113; break;
        case 0x6E: baseValue = 131; break;
        case 0x6F: baseValue = 174; break;
        case 0x70: baseValue = 17; break;
        case 0x71: baseValue = 225; break;
        case 0x72: baseValue = 81; break;
        case 0x73: baseValue = 47; break;
        case 0x74: baseValue = 148; break;
        case 0x75: baseValue = 232; break;
        case 0x76: baseValue = 32; break;
        case 0x77: baseValue = 204; break;
        case 0x78: baseValue = 139; break;
        case 0x79: baseValue = 206; break;
        case 0x7A: baseValue = 134; break;
        case 0x7B: baseValue = 111; break;
        case 0x7C: baseValue = 18; break;
        case 0x7D: baseValue = 242; break;
        case 0x7E: baseValue = 93; break;
        case 0x7F: baseValue = 3; break;
        case 0x80: baseValue = 212; break;
        case 0x81: baseValue = 254; break;
        case 0x82: baseValue = 255; break;
        case 0x83: baseValue = 154; break;
        case 0x84: baseValue = 249; break;
        case 0x85: baseValue = 14; break;
        case 0x86: baseValue = 75; break;
        case 0x87: baseValue = 128; break;
        case 0x88: baseValue = 5; break;
        case 0x89: baseValue = 211; break;
        case 0x8A: baseValue = 143; break;
        case 0x8B: baseValue = 33; break;
        case 0x8C: baseValue = 79; break;
        case 0x8D: baseValue = 237; break;
        case 0x8E: baseValue = 224; break;
        case 0x8F: baseValue = 21; break;
        case 0x90: baseValue = 210; break;
        case 0x91: baseValue = 218; break;
        case 0x92: baseValue = 99; break;
        case 0x93: baseValue = 217; break;
        case 0x94: baseValue = 50; break;
        case 0x95: baseValue = 26; break;
        case 0x96: baseValue = 114; break;
        case 0x97: baseValue = 220; break;
        case 0x98: baseValue = 252; break;
        case 0x99: baseValue = 86; break;
        case 0x9A: baseValue = 53; break;
        case 0x9B: baseValue = 156; break;
        case 0x9C: baseValue = 190; break;
        case 0x9D: baseValue = 136; break;
        case 0x9E: baseValue = 115; break;
        case 0x9F: baseValue = 219; break;
        case 0xA0: baseValue = 197; break;
        case 0xA1: baseValue = 235; break;
        case 0xA2: baseValue = 144; break;
        case 0xA3: baseValue = 236; break;
        case 0xA4: baseValue = 244; break;
        case 0xA5: baseValue = 59; break;
        case 0xA6: baseValue = 125; break;
        case 0xA7: baseValue = 23; break;
        case 0xA8: baseValue = 110; break;
        case 0xA9: baseValue = 122; break;
        case 0xAA: baseValue = 118; break;
        case 0xAB: baseValue = 34; break;
        case 0xAC: baseValue = 192; break;
        case 0xAD: baseValue = 162; break;
        case 0xAE: baseValue = 250; break;
        case 0xAF: baseValue = 63; break;
        case 0xB0: baseValue = 38; break;
        case 0xB1: baseValue = 39; break;
        case 0xB2: baseValue = 173; break;
        case 0xB3: baseValue = 109; break;
        case 0xB4: baseValue = 2; break;
        case 0xB5: baseValue = 83; break;
        case 0xB6: baseValue = 55; break;
        case 0xB7: baseValue = 41; break;
        case 0xB8: baseValue = 229; break;
        case 0xB9: baseValue = 164; break;
        case 0xBA: baseValue = 43; break;
        case 0xBB: baseValue = 37; break;
        case 0xBC: baseValue = 186; break;
        case 0xBD: baseValue = 152; break;
        case 0xBE: baseValue = 105; break;
        case 0xBF: baseValue = 241; break;
        case 0xC0: baseValue = 0; break;
        case 0xC1: baseValue = 226; break;
        case 0xC2: baseValue = 245; break;
        case 0xC3: baseValue = 25; break;
        case 0xC4: baseValue = 208; break;
        case 0xC5: baseValue = 89; break;
        case 0xC6: baseValue = 253; break;
        case 0xC7: baseValue = 177; break;
        case 0xC8: baseValue = 80; break;
        case 0xC9: baseValue = 231; break;
        case 0xCA: baseValue = 107; break;
        case 0xCB: baseValue = 72; break;
        case 0xCC: baseValue = 203; break;
        case 0xCD: baseValue = 155; break;
        case 0xCE: baseValue = 207; break;
        case 0xCF: baseValue = 238; break;
        case 0xD0: baseValue = 71; break;
        case 0xD1: baseValue = 108; break;
        case 0xD2: baseValue = 94; break;
        case 0xD3: baseValue = 117; break;
        case 0xD4: baseValue = 60; break;
        case 0xD5: baseValue = 57; break;
        case 0xD6: baseValue = 66; break;
        case 0xD7: baseValue = 161; break;
        case 0xD8: baseValue = 65; break;
        case 0xD9: baseValue = 45; break;
        case 0xDA: baseValue = 213; break;
        case 0xDB: baseValue = 243; break;
        case 0xDC: baseValue = 214; break;
        case 0xDD: baseValue = 92; break;
        case 0xDE: baseValue = 168; break;
        case 0xDF: baseValue = 102; break;
        case 0xE0: baseValue = 141; break;
        case 0xE1: baseValue = 97; break;
        case 0xE2: baseValue = 104; break;
        case 0xE3: baseValue = 247; break;
        case 0xE4: baseValue = 27; break;
        case 0xE5: baseValue = 4; break;
        case 0xE6: baseValue = 196; break;
        case 0xE7: baseValue = 170; break;
        case 0xE8: baseValue = 40; break;
        case 0xE9: baseValue = 10; break;
        case 0xEA: baseValue = 175; break;
        case 0xEB: baseValue = 126; break;
        case 0xEC: baseValue = 193; break;
        case 0xED: baseValue = 153; break;
        case 0xEE: baseValue = 96; break;
        case 0xEF: baseValue = 98; break;
        case 0xF0: baseValue = 85; break;
        case 0xF1: baseValue = 46; break;
        case 0xF2: baseValue = 120; break;
        case 0xF3: baseValue = 171; break;
        case 0xF4: baseValue = 30; break;
        case 0xF5: baseValue = 240; break;
        case 0xF6: baseValue = 129; break;
        case 0xF7: baseValue = 62; break;
        case 0xF8: baseValue = 35; break;
        case 0xF9: baseValue = 150; break;
        case 0xFA: baseValue = 19; break;
        case 0xFB: baseValue = 88; break;
        case 0xFC: baseValue = 145; break;
        case 0xFD: baseValue = 54; break;
        case 0xFE: baseValue = 48; break;
        default: baseValue = 176; break;
      }
      int mixed = seed ^ key;
      // Wraps the difference into 0 to 255. For example, a low byte of 5 with base 178 gives 5 -
      // 178 = -173, and -173 + 256 = 83.
      int offseta = (mixed & 0xff) - baseValue;
      if (offseta < 0) {
        offseta += 256;
      }
      int offsetb = ((mixed & 0xffff) >>> 8) - baseValue;
      if (offsetb < 0) {
        offsetb += 256;
      }
      // Even positions use offseta and odd positions use offsetb. After each character, its offset
      // becomes the 8-bit right rotation by 3 of the old offset, XORed with the just-decoded
      // character. Each output therefore depends on every earlier character in the same lane, so
      // entries must be decoded whole from the start.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ offseta);
          offseta = ((offseta >>> 3 | offseta << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ offsetb);
          offsetb = ((offsetb >>> 3 | offsetb << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls with the same slot return the same
      // String without decoding it again.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * Generic erasure turns the cast to T into a no-op, so any Throwable, even a checked one, leaves
   * without being declared. The RuntimeException return type only lets callers write throw
   * sneakyThrow(e). The method never actually returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
