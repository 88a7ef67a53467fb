/*
 * Builds a consent dialog for a remote session and wires it to a channel and a consent state. If a
 * consent runnable can be obtained, it adds a single grant action to the dialog. Every member it
 * touches is resolved through reflective calls, chosen by a long id plus a per-instance key that
 * is passed around split into three parts and rebuilt by combineKey. Text comes from a
 * twelve-entry table filled in the static initializer and decoded lazily by decode. The private
 * static helpers take the same split key and turn an IDE action id, the focused dialog or a
 * project into runnables, checks or data contexts.
 */
package com.intellij.ide.remote.session;

import com.intellij.ide.DataManager;
import com.intellij.ide.remote.Channel;
import com.intellij.ide.remote.consent.ArgumentBundle;
import com.intellij.ide.remote.consent.ConsentState;
import com.intellij.ide.consent.Model;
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
import com.jetbrains.codeWithMe.model.ReflectiveCalls;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoteDialogLauncher extends ModelProxy implements RemoteActionProvider {
  private static final Logger LOG;
  /**
   * Holds the twelve strings unpacked by the static block; decode reads an entry and caches its
   * result in DECODED at the same index.
   */
  private static final String[] ENCODED;
  /**
   * Lazy cache parallel to ENCODED; a null entry means that slot has not been decoded yet.
   */
  private static final String[] DECODED;

  // The masked strings are unpacked from two length-prefixed blobs.
  static {
    // Twelve is the combined capacity for both blobs; count carries over from the first loop, so
    // the second blob's strings follow the first blob's.
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Only the first segment's length is given here; each later length is read from the char that
    // follows the previous segment.
    char segmentLength = '\u001a';
    // Starts at -1 because the loop increments before reading, so after each segment the increment
    // steps over that segment's length char.
    int position = -1;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7, so positions 0 and 7 share a mask; each char is XORed
        // with 95 ^ mask, e.g. index 0 gives 95 ^ 122 = 37.
        switch (index % 7) {
          case 0: mask = 122; break;
          case 1: mask = 127; break;
          case 2: mask = 31; break;
          case 3: mask = 37; break;
          case 4: mask = 47; break;
          case 5: mask = 22; break;
          default: mask = 77; break;
        }
        // XOR is its own inverse, so applying the same per-position mask restores the stored text.
        chars[index] = (char) (chars[index] ^ (95 ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      // The loop stops once the cursor reaches the blob's length; otherwise the char at position
      // is the next segment's length.
      if (position >= packedLength) {
        break;
      }
      segmentLength = packed.charAt(position);
    }
    packed = "";
    packedLength = ""
      .length();
    // The second blob uses its own starting segment length and XOR base 89 instead of 95, so index
    // 0 here is masked with 89 ^ 122 = 35.
    segmentLength = '\u0015';
    position = -1;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 122; break;
          case 1: mask = 127; break;
          case 2: mask = 31; break;
          case 3: mask = 37; break;
          case 4: mask = 47; break;
          case 5: mask = 22; break;
          default: mask = 77; break;
        }
        chars[index] = (char) (chars[index] ^ (89 ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position >= packedLength) {
        break;
      }
      segmentLength = packed.charAt(position);
    }
    ENCODED = strings;
    DECODED = new String[12];
    // The logger is assigned last, after both string tables are ready.
    LOG = Logger.getInstance(RemoteDialogLauncher.class);
  }

  /**
   * The constructor rebuilds one long key from its three split parts and derives every per-purpose
   * key from it by XOR with a distinct constant. The superclass receives a key and a Model read
   * from a static field.
   */
  RemoteDialogLauncher(@NotNull int clientDocumentId,
                       @NotNull Channel channel,
                       @NotNull ConsentState state,
                       short hostDocumentId,
                       int keyId) {
    super(combineKey(clientDocumentId, hostDocumentId, keyId) ^ 0xa5d5841cbd7L,
          (Model) staticValue(-8133667095878431208L, combineKey(clientDocumentId, hostDocumentId, keyId)));
    long key = combineKey(clientDocumentId, hostDocumentId, keyId);
    long providerKey = key ^ 0x4aff2ebbc4e0L;
    long messageKey = key ^ 0xfbdb1814663L;
    long registerKey = key ^ 0x1abf1a74f59cL;
    // Splits registerKey into its top 32 bits, bits 16 to 31, and bits 0 to 15; combineKey
    // rebuilds the long from the same three parts.
    int registerHigh = (int) (registerKey >>> 32);
    int registerMiddle = (int) (registerKey << 32 >>> 48);
    int registerLow = (int) (registerKey << 48 >>> 48);
    long bindKey = key ^ 0x489ebc0c2d31L;
    try {
      // A null result here means no grant action is offered, and the dialog is built with an empty
      // action array.
      Runnable runnable = (Runnable) call(
        ReflectiveCalls.args(decode(1933020360 + (char) -21712, 1933020360 + (char) -13375, (int) key), providerKey),
        ReflectiveCalls.method(-8180516768984346038L, key), null);
      ActionEntry actionGrantConsent;
      if (runnable != null) {
        // Uses the same reflective method and messageKey as the dialog title below; only the
        // decoded string argument differs.
        String actionTitle = (String) call(
          ReflectiveCalls.args(decode(1933020360 + (char) -21711, -1933020360 + -(char) -21293, (int) key), messageKey,
                               new Object[0]),
          ReflectiveCalls.method(-8290223309950414827L, key), null);
        // The button handler first makes a reflective call with a fixed closeKey, which is not
        // derived from the instance key, and only then runs the consent runnable, so that call
        // finishes or throws before the runnable starts.
        actionGrantConsent = new ActionEntry(actionTitle, ignored -> {
          try {
            long closeKey = 28879694729566L;
            call(ReflectiveCalls.args(closeKey ^ 0x5845ee5788faL),
                 ReflectiveCalls.method(1346425965946597440L, closeKey), null);
            runnable.run();
          }
          catch (Throwable t) {
            // The lambda's functional interface cannot declare checked exceptions, so any
            // Throwable is rethrown unchecked.
            throw sneakyThrow(t);
          }
        });
      }
      else {
        actionGrantConsent = null;
      }
      // The dialog gets either exactly one action or none.
      ActionEntry[] actions = actionGrantConsent != null ? new ActionEntry[]{actionGrantConsent} : new ActionEntry[0];

      String dialogTitle = (String) call(
        ReflectiveCalls.args(decode(1933020360 + (char) -21710, -1933020360 + -(char) -5635, (int) key), messageKey,
                             new Object[0]),
        ReflectiveCalls.method(-8290223309950414827L, key), null);
      // The dialog is created before either registration because the first registration passes it
      // as an argument.
      ConsentDialog dialog = new ConsentDialog(dialogTitle, false, actions);
      // Two registrations use the same reflective method on this: first the dialog, then the
      // channel. Each takes a static field value as a key, plus the split register key, with the
      // middle part narrowed to short.
      call(ReflectiveCalls.args(staticValue(-8077252239160871947L, key), registerHigh, (short) registerMiddle, dialog,
                                registerLow),
           ReflectiveCalls.method(-8095242516397421520L, key), this);
      call(ReflectiveCalls.args(staticValue(-8075663841222738227L, key), registerHigh, (short) registerMiddle, channel,
                                registerLow),
           ReflectiveCalls.method(-8095242516397421520L, key), this);

      Object bindSource = staticValue(-8138359227484225343L, key);
      // bindTarget reads the same static field id as the channel registration above, so the
      // binding targets the entry the channel was just registered under.
      Object bindTarget = staticValue(-8075663841222738227L, key);
      // The consent state is handed to a static call before the binding that reads text from it is
      // set up.
      call(ReflectiveCalls.args(state), ReflectiveCalls.method(-8135892501660346192L, key), null);
      // The binding maps each channel to its text through state.textFor.
      call(ReflectiveCalls.args(bindKey, bindSource, bindTarget, (Function<Channel, String>) ch -> state.textFor(ch)),
           ReflectiveCalls.method(-8141215854044630630L, key), this);
    }
    catch (Throwable t) {
      // Reflection failures and exceptions from the invoked methods propagate unchanged instead of
      // being wrapped.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null when no marker is set and the focused dialog is not an ArgumentBundle. Otherwise
   * it treats the focused dialog as an ArgumentBundle and returns the Boolean from a reflective
   * call on that bundle, passing the three parts of dialogKey.
   */
  @Nullable
  private static Boolean isFocusedDialogMatch(long key) {
    try {
      long dialogKey = key ^ 0x5fbeedf67728L;
      int dialogHigh = (int) (dialogKey >>> 32);
      int dialogMiddle = (int) (dialogKey << 32 >>> 48);
      int dialogLow = (int) (dialogKey << 48 >>> 48);
      String requiredTypeName = RemoteEnvironment.getMarker();
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      if (requiredTypeName == null && !(wrapper instanceof ArgumentBundle)) {
        return null;
      }
      ArgumentBundle bundle = (ArgumentBundle) wrapper;
      boolean matches = (Boolean) call(ReflectiveCalls.args(dialogHigh, (short) dialogMiddle, dialogLow),
                                       ReflectiveCalls.method(2118880360493122382L, key), bundle);
      return matches;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * A reflective check runs first: only an explicit FALSE stops here, and a null or TRUE result
   * continues. The focused dialog is then closed with the OK exit code.
   */
  private static void closeFocusedDialog(long key) {
    try {
      long execKey = key ^ 0x72dfdc53872cL;
      String requestedTypeName = RemoteEnvironment.getMarker();
      Boolean execResult = (Boolean) call(ReflectiveCalls.args(execKey),
                                          ReflectiveCalls.method(-7326102037100180701L, key), null);
      if (Boolean.FALSE.equals(execResult)) {
        return;
      }
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      // With no marker and no focused dialog, there is nothing to close, so the method returns
      // quietly.
      if (requestedTypeName == null && wrapper == null) {
        return;
      }
      wrapper.close(DialogWrapper.OK_EXIT_CODE, true);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The reflective call passes (int, String, short, int), the same order as buildActionRunnable's
   * parameters, with the split runnableKey around the action text.
   */
  @Nullable
  private static Runnable getActionRunnable(@NotNull String actionText, long key) {
    try {
      long runnableKey = key ^ 0x73af5bba7d7fL;
      int runnableHigh = (int) (runnableKey >>> 32);
      int runnableMiddle = (int) (runnableKey << 32 >>> 48);
      int runnableLow = (int) (runnableKey << 48 >>> 48);
      String requestedTypeName = RemoteEnvironment.getMarker();
      try {
        return (Runnable) call(ReflectiveCalls.args(runnableHigh, actionText, (short) runnableMiddle, runnableLow),
                               ReflectiveCalls.method(5370538825999237643L, key), null);
      }
      catch (Exception e) {
        ((Logger) staticValue(5370038310821379369L, key)).error(e);
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the key from its parts, then uses the sign of keyHigh and keyMiddle to pick checks.
   * The result is null when no application exists (keyHigh > 0), when running as the JetBrains
   * client, when a reflective check answers FALSE, when no data context is found, or when the
   * updated action is not enabled and visible.
   */
  @Nullable
  private static Runnable buildActionRunnable(@NotNull int keyHigh,
                                              @NotNull String requestedActionTypeName,
                                              short keyMiddle,
                                              int keyLow) {
    try {
      long key = combineKey(keyHigh, keyMiddle, keyLow);
      long execKey = key ^ 0x7f3dd8302a80L;
      long contextKey = key ^ 0x2bfcbf63137L;
      int contextHigh = (int) (contextKey >>> 32);
      int contextMiddle = (int) (contextKey << 32 >>> 48);
      int contextLow = (int) (contextKey << 48 >>> 48);
      String requestedTypeName = RemoteEnvironment.getMarker();
      if (keyHigh > 0 && ApplicationManager.getApplication() == null) {
        return null;
      }
      boolean isRemoteDev = PlatformUtils.isJetBrainsClient();
      // The reflective check runs only for a positive keyHigh with no marker. A FALSE answer sets
      // isRemoteDev, so the next test returns null.
      if (keyHigh > 0 && requestedTypeName == null) {
        if (isRemoteDev) {
          return null;
        }
        Boolean execResult = (Boolean) call(ReflectiveCalls.args(execKey),
                                            ReflectiveCalls.method(4033106375113664143L, key), null);
        isRemoteDev = Boolean.FALSE.equals(execResult);
      }
      if (isRemoteDev) {
        return null;
      }
      AnAction action = ActionManager.getInstance().getAction(requestedActionTypeName);
      Object contextSource = action;
      // A negative keyMiddle requires the action to exist, and the context then comes from a
      // reflective call with the split contextKey, whose (int, short, int) order matches
      // findProjectContext's parameters.
      if (keyMiddle < 0) {
        if (contextSource == null) {
          return null;
        }
        contextSource = call(ReflectiveCalls.args(contextHigh, (short) contextMiddle, contextLow),
                             ReflectiveCalls.method(4033252632298032682L, key), null);
      }
      DataContext dataContext = (DataContext) contextSource;
      if (dataContext == null) {
        return null;
      }
      AnActionEvent event = AnActionEvent.createEvent(
        action, dataContext, null, decode(104462790 - 27490, -104462790 - -23175, (int) key), ActionUiKind.NONE, null);
      // With keyMiddle <= 0 and a marker set, the runnable is returned without updating the
      // action. With no marker, the action is updated first so its presentation reflects the
      // current context. With keyMiddle > 0, the presentation is checked without an update.
      if (keyMiddle <= 0) {
        if (requestedTypeName != null) {
          return () -> ActionUtil.performAction(action, event);
        }
        ActionUtil.updateAction(action, event);
      }
      if (!event.getPresentation().isEnabledAndVisible()) {
        return null;
      }
      // The runnable captures the event built here, so it runs against the data context found at
      // build time, not at run time.
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static DataContext findProjectContext(int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = combineKey(keyHigh, keyMiddle, keyLow);
      String requestedTypeName = RemoteEnvironment.getMarker();
      Project project = null;
      Window windowRef = WindowManager.getInstance().getMostRecentFocusedWindow();
      if (requestedTypeName != null || windowRef != null) {
        Object projectData = requestedTypeName != null
                             ? windowRef
                             : CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(windowRef));
        project = (Project) projectData;
      }
      if (keyLow >= 0 && requestedTypeName == null && project == null) {
        Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
        if (openProjects.length == 0) {
          return null;
        }
        // The first entry of getOpenProjects is used, so with several open projects the result
        // depends on that array's order.
        project = openProjects[0];
      }
      if (requestedTypeName == null && project.isDisposed()) {
        return null;
      }
      return SimpleDataContext.getProjectContext(project);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Joins the split key parameters back into a single long.
  private static long combineKey(int high, short middle, int low) {
    // The middle part is shifted left 48 and then right 32 unsigned, which drops the sign
    // extension of a negative short. For example, high 1, middle (short) 0xABCD and low 0x1234
    // give 0x00000001ABCD1234; the shifts on low likewise keep only its 16 low bits.
    return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  private static Object staticValue(long id, long key) {
    try {
      // get(null) reads a static field; the field is chosen by id and key through ReflectiveCalls.
      return ReflectiveCalls.field(id, key).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes the method and rethrows whatever the invoked method threw.
  private static Object call(Object[] arguments, Method method, Object target) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Masked strings are decoded on first use and cached.
  private static String decode(int slot, int seed, int salt) {
    // Only the low 16 bits of slot ^ salt ^ 0xffffba6f select the entry, and the result must fall
    // in 0 to 11 because both tables hold twelve strings; the call sites pair each slot with the
    // instance key as salt.
    int index = (slot ^ salt ^ 0xffffba6f) & 0xffff;
    if (DECODED[index] == null) {
      char[] chars = ENCODED[index].toCharArray();
      int shift;
      // The low byte of the stored string's first char picks a shift from a 256-entry table; any
      // value from 255 upward lands in the default case.
      switch (chars[0] & 0xff) {
        case 0: shift = 51; break;
        case 1: shift = 212; break;
        case 2: shift = 70; break;
        case 3: shift = 235; break;
        case 4: shift = 193; break;
        case 5: shift = 132; break;
        case 6: shift = 142; break;
        case 7: shift = 148; break;
        case 8: shift = 225; break;
        case 9: shift = 158; break;
        case 10: shift = 200; break;
        case 11: shift = 191; break;
        case 12: shift = 150; break;
        case 13: shift = 38; break;
        case 14: shift = 136; break;
        case 15: shift = 181; break;
        case 16: shift = 159; break;
        case 17: shift = 157; break;
        case 18: shift = 152; break;
        case 19: shift = 217; break;
        case 20: shift = 229; break;
        case 21: shift = 171; break;
        case 22: shift = 216; break;
        case 23: shift = 115; break;
        case 24: shift = 246; break;
        case 25: shift = 4; break;
        case 26: shift = 83; break;
        case 27: shift = 108; break;
        case 28: shift = 68; break;
        case 29: shift = 154; break;
        case 30: shift = 156; break;
        case 31: shift = 178; break;
        case 32: shift = 16; break;
        case 33: shift = 27; break;
        case 34: shift = 169; break;
        case 35: shift = 87; break;
        case 36: shift = 251; break;
        case 37: shift = 44; break;
        case 38: shift = 130; break;
        case 39: shift = 253; break;
        case 40: shift = 60; break;
        case 41: shift = 120; break;
        case 42: shift = 10; break;
        case 43: shift = 101; break;
        case 44: shift = 161; break;
        case 45: shift = 114; break;
        case 46: shift = 254; break;
        case 47: shift = 162; break;
        case 48: shift = 46; break;
        case 49: shift = 109; break;
        case 50: shift = 53; break;
        case 51: shift = 199; break;
        case 52: shift = 18; break;
        case 53: shift = 201; break;
        case 54: shift = 112; break;
        case 55: shift = 113; break;
        case 56: shift = 244; break;
        case 57: shift = 85; break;
        case 58: shift = 15; break;
        case 59: shift = 110; break;
        case 60: shift = 75; break;
        case 61: shift = 17; break;
        case 62: shift = 155; break;
        case 63: shift = 63; break;
        case 64: shift = 145; break;
        case 65: shift = 124; break;
        case 66: shift = 80; break;
        case 67: shift = 228; break;
        case 68: shift = 125; break;
        case 69: shift = 189; break;
        case 70: shift = 23; break;
        case 71: shift = 111; break;
        case 72: shift = 128; break;
        case 73: shift = 213; break;
        case 74: shift = 185; break;
        case 75: shift = 146; break;
        case 76: shift = 208; break;
        case 77: shift = 76; break;
        case 78: shift = 166; break;
        case 79: shift = 153; break;
        case 80: shift = 37; break;
        case 81: shift = 151; break;
        case 82: shift = 99; break;
        case 83: shift = 240; break;
        case 84: shift = 20; break;
        case 85: shift = 242; break;
        case 86: shift = 92; break;
        case 87: shift = 188; break;
        case 88: shift = 237; break;
        case 89: shift = 177; break;
        case 90: shift = 39; break;
        case 91: shift = 241; break;
        case 92: shift = 106; break;
        case 93: shift = 172; break;
        case 94: shift = 205; break;
        case 95: shift = 43; break;
        case 96: shift = 5; break;
        case 97: shift = 22; break;
        case 98: shift = 127; break;
        case 99: shift = 227; break;
        case 100: shift = 139; break;
        case 101: shift = 248; break;
        case 102: shift = 9; break;
        case 103: shift = 215; break;
        case 104: shift = 64; break;
        case 105: shift = 180; break;
        case 106: shift = 122; break;
        case 107: shift = 45; break;
        case 108: shift = 220; break;
        case 109: shift = 94; break;
        case 110: shift = 54; break;
        case 111: shift = 29; break;
        case 112: shift = 210; break;
        case 113: shift = 245; break;
        case 114: shift = 198; break;
        case 115: shift = 49; break;
        case 116: shift = 8; break;
        case 117: shift = 81; break;
        case 118: shift = 147; break;
        case 119: shift = 249; break;
        case 120: shift = 57; break;
        case 121: shift = 117; break;
        case 122: shift = 138; break;
        case 123: shift = 89; break;
        case 124: shift = 194; break;
        case 125: shift = 238; break;
        case 126: shift = 170; break;
        case 127: shift = 119; break;
        case 128: shift = 187; break;
        case 129: shift = 47; break;
        case 130: shift = 52; break;
        case 131: shift = 218; break;
        case 132: shift = 35; break;
        case 133: shift = 61; break;
        case 134: shift = 195; break;
        case 135: shift = 183; break;
        case 136: shift = 149; break;
        case 137: shift = 222; break;
        case 138: shift = 232; break;
        case 139: shift = 28; break;
        case 140: shift = 72; break;
        case 141: shift = 41; break;
        case 142: shift = 167; break;
        case 143: shift = 207; break;
        case 144: shift = 102; break;
        case 145: shift = 255; break;
        case 146: shift = 62; break;
        case 147: shift = 165; break;
        case 148: shift = 93; break;
        case 149: shift = 79; break;
        case 150: shift = 186; break;
        case 151: shift = 3; break;
        case 152: shift = 69; break;
        case 153: shift = 32; break;
        case 154: shift = 91; break;
        case 155: shift = 192; break;
        case 156: shift = 33; break;
        case 157: shift = 230; break;
        case 158: shift = 197; break;
        case 159: shift = 236; break;
        case 160: shift = 0; break;
        case 161: shift = 214; break;
        case 162: shift = 19; break;
        case 163: shift = 88; break;
        case 164: shift = 1; break;
        case 165: shift = 176; break;
        case 166: shift = 7; break;
        case 167: shift = 131; break;
        case 168: shift = 121; break;
        case 169: shift = 243; break;
        case 170: shift = 59; break;
        case 171: shift = 204; break;
        case 172: shift = 231; break;
        case 173: shift = 160; break;
        case 174: shift = 6; break;
        case 175: shift = 104; break;
        case 176: shift = 34; break;
        case 177: shift = 133; break;
        case 178: shift = 219; break;
        case 179: shift = 58; break;
        case 180: shift = 118; break;
        case 181: shift = 250; break;
        case 182: shift = 24; break;
        case 183: shift = 206; break;
        case 184: shift = 31; break;
        case 185: shift = 14; break;
        case 186: shift = 196; break;
        case 187: shift = 144; break;
        case 188: shift = 42; break;
        case 189: shift = 190; break;
        case 190: shift = 164; break;
        case 191: shift = 97; break;
        case 192: shift = 184; break;
        case 193: shift = 224; break;
        case 194: shift = 143; break;
        case 195: shift = 233; break;
        case 196: shift = 74; break;
        case 197: shift = 221; break;
        case 198: shift = 100; break;
        case 199: shift = 90; break;
        case 200: shift = 141; break;
        case 201: shift = 211; break;
        case 202: shift = 98; break;
        case 203: shift = 40; break;
        case 204: shift = 173; break;
        case 205: shift = 247; break;
        case 206: shift = 168; break;
        case 207: shift = 174; break;
        case 208: shift = 65; break;
        case 209: shift = 239; break;
        case 210: shift = 103; break;
        case 211: shift = 134; break;
        case 212: shift = 129; break;
        case 213: shift = 2; break;
        case 214: shift = 105; break;
        case 215: shift = 96; break;
        case 216: shift = 175; break;
        case 217: shift = 107; break;
        case 218: shift = 135; break;
        case 219: shift = 56; break;
        case 220: shift = 116; break;
        case 221: shift = 25; break;
        case 222: shift = 82; break;
        case 223: shift = 71; break;
        case 224: shift = 86; break;
        case 225: shift = 50; break;
        case 226: shift = 95; break;
        case 227: shift = 55; break;
        case 228: shift = 12; break;
        case 229: shift = 137; break;
        case 230: shift = 203; break;
        case 231: shift = 26; break;
        case 232: shift = 123; break;
        case 233: shift = 36; break;
        case 234: shift = 179; break;
        case 235: shift = 202; break;
        case 236: shift = 140; break;
        case 237: shift = 30; break;
        case 238: shift = 73; break;
        case 239: shift = 84; break;
        case 240: shift = 182; break;
        case 241: shift = 78; break;
        case 242: shift = 77; break;
        case 243: shift = 66; break;
        case 244: shift = 163; break;
        case 245: shift = 234; break;
        case 246: shift = 209; break;
        case 247: shift = 252; break;
        case 248: shift = 21; break;
        case 249: shift = 13; break;
        case 250: shift = 67; break;
        case 251: shift = 126; break;
        case 252: shift = 48; break;
        case 253: shift = 11; break;
        case 254: shift = 223; break;
        default: shift = 226; break;
      }
      // The two starting keys are the low byte and the second byte of seed ^ salt, each minus the
      // shift and wrapped into 0 to 255. For example, a low byte of 16 with shift 51 gives 16 - 51
      // = -35, and -35 + 256 = 221.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each use a key becomes an 8-bit right
      // rotation by 3 XORed with the char just restored, so each char's key depends on earlier
      // output; for example, 221 rotates to 27 | 160 = 187 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Later calls for the same index return this interned string without decoding again.
      DECODED[index] = new String(chars).intern();
    }
    return DECODED[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic erasure means the cast is not checked, so checked exceptions escape without being
    // declared. The RuntimeException return type lets call sites write throw sneakyThrow(t), so
    // the compiler treats that path as ending.
    throw (T) thrown;
  }
}
