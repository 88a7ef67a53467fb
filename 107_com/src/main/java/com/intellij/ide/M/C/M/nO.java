/*
 * Constructs an nx whose content is a w group holding at most one r entry. It then binds that
 * group, the given X source and a label function taken from the handler by invoking methods and
 * reading static fields that vp resolves. The entry's callback first invokes a resolved static
 * method and then runs a Runnable obtained the same way; when that lookup yields null the group is
 * built with no entries. Long keys are split into a high short, a middle int and a low short
 * before being passed on. Every failure is rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.M.c.M;

import com.intellij.ide.DataManager;
import com.intellij.ide.M.C.vp;
import com.intellij.ide.M.X;
import com.intellij.ide.M.c.G;
import com.intellij.ide.M.c.d;
import com.intellij.ide.M.c.nR;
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
 * The superclass receives its key-derived parts and a G read from a static field before any of the
 * binding calls in the constructor body run.
 */
class nO extends nx implements Q {
  private static final Logger LOG;
  /**
   * Holds 12 masked strings filled once in the static initializer; slots are addressed by
   * decodeString, never by name.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Parallel cache of unmasked strings: a slot stays null until decodeString first fills it, and
   * later calls return the same interned instance.
   */
  private static final String[] DECRYPTED_STRINGS;

  static {
    // The string table is stored as two length-prefixed blobs, each masked with its own key.
    String[] strings = new String[12];
    // The first blob fills slots from 0 and returns the next free slot, so the second blob
    // continues exactly where the first stopped and neither overwrites the other.
    int count = decodeChunks("", 26, 14, strings, 0);
    decodeChunks("", 21, 2, strings, count);
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[12];
    LOG = Logger.getInstance(nO.class);
  }

  nO(@NotNull X actionSource, @NotNull d handler, long key) {
    // The XOR result is cut into three pieces: bits 63-48 as a short, bits 47-16 as an int, bits
    // 15-0 as a short. For example 0x0001_00000002_0003 gives 1, 2 and 3.
    super((short) ((key ^ 0x69ee802eff5fL) >>> 48), (int) ((key ^ 0x69ee802eff5fL) << 16 >>> 32),
          (G) readStatic(296691081144154911L, key), (short) ((key ^ 0x69ee802eff5fL) << 48 >>> 48));
    try {
      // Each call below needs its own key, so the constructor key is XORed with a different
      // constant for the label lookups, the two bind calls and the provider call.
      long labelKey = key ^ 0x7731bd4b6406L;
      short labelHigh = (short) (labelKey >>> 48);
      int labelMiddle = (int) (labelKey << 16 >>> 32);
      short labelLow = (short) (labelKey << 48 >>> 48);
      long bindKey = key ^ 0x447d599d4e5eL;
      long providerKey = key ^ 0x4f646ee3970eL;

      // Resolves a static method through vp.d and calls it with a decoded string; the result is
      // treated as an optional Runnable and may be null.
      Object[] args = vp.a(key ^ 0x39640e29a210L,
                           decodeString(1819775880 - (char) -23281, -1819775880 - -(char) -11015, (int) key));
      Runnable runnable = (Runnable) invoke(vp.d(157284309243225094L, key), null, args);

      r entry;
      if (runnable != null) {
        // The two label lookups differ only in the decoded string passed; both use the same
        // resolved method and the same three key parts.
        args = vp.a(labelHigh, decodeString(1819775880 - (char) -23280, -1819775880 - -(char) -27590, (int) key),
                    labelMiddle, labelLow, new Object[0]);
        String label = (String) invoke(vp.d(552887558763141127L, key), null, args);
        // The callback ignores its input. It runs a resolved static method under a fixed key,
        // independent of the constructor key, and only then the captured runnable; if the first
        // call throws, the runnable never runs.
        entry = new r(label, input -> {
          try {
            long lambdaKey = 54573958650898L;
            Object[] closeArgs = vp.a(lambdaKey ^ 0x2b49969846c7L);
            invoke(vp.d(6348838754444651510L, lambdaKey), null, closeArgs);
            runnable.run();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      else {
        entry = null;
      }
      // Yields either a one-element or an empty array, so w always receives a non-null entries
      // array.
      r[] entries = entry != null ? new r[]{entry} : new r[0];

      args = vp.a(labelHigh, decodeString(1819775880 - (char) -23283, -1819775880 - -(char) -16885, (int) key),
                  labelMiddle, labelLow, new Object[0]);
      String title = (String) invoke(vp.d(552887558763141127L, key), null, args);
      w group = new w(title, false, entries);

      // The same resolved method is invoked on this twice: first with the group, then with the X
      // source, each paired with a value read from a different static field.
      args = vp.a(readStatic(332320249958132357L, key), bindKey, group);
      invoke(vp.d(296971120289848081L, key), this, args);

      args = vp.a(readStatic(330499134227512280L, key), bindKey, actionSource);
      invoke(vp.d(296971120289848081L, key), this, args);

      // The X source's static field is passed again here together with handler::n, which maps each
      // X to its String.
      args = vp.a((short) (providerKey >>> 48), readStatic(357282877682410897L, key),
                  (int) (providerKey << 16 >>> 32), readStatic(330499134227512280L, key),
                  (short) (providerKey << 48 >>> 48), (Function<X, String>) handler::n);
      invoke(vp.d(359761219344238693L, key), this, args);
    }
    catch (Throwable t) {
      // Checked exceptions from the reflective calls leave the constructor unwrapped, without
      // being declared.
      throw sneakyThrow(t);
    }
  }

  private static @Nullable Boolean isFocusedDialogMatching(short kind, int type, short subclass) {
    try {
      // Reassembles the long from the three parts, the reverse of the split in the constructor:
      // kind 1, type 2, subclass 3 give 0x0001_00000002_0003. The shifts clear sign extension, so
      // negative parts do not spill into the other bits.
      long key = (long) kind << 48 | (long) type << 32 >>> 16 | (long) subclass << 48 >>> 48;
      long queryKey = key ^ 0x4f961ad3134eL;
      int[] flowState = E.n();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // A null result means no focused nR dialog was found, giving callers a third outcome besides
      // true and false.
      if (flowState != null && !(dialog instanceof nR)) {
        return null;
      }
      nR targetDialog = (nR) dialog;
      Object[] args = vp.a(queryKey);
      // The Boolean returned by the resolved instance method is unboxed and then boxed again as
      // the non-null result.
      boolean value = (Boolean) invoke(vp.d(989678660670047531L, key), targetDialog, args);
      return value;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void closeFocusedDialog(long k) {
    try {
      long matchKey = k ^ 0x31ab67e1361L;
      int[] flowState = E.n();
      Object[] args = vp.a((short) (matchKey >>> 48), (int) (matchKey << 16 >>> 32), (short) (matchKey << 48 >>> 48));
      // The resolved check is called with the same short-int-short parameter shape that
      // isFocusedDialogMatching takes.
      Boolean matches = (Boolean) invoke(vp.d(2224018515497061490L, k), null, args);
      // Only an explicit FALSE stops here; a null answer falls through to the focus lookup.
      if (Boolean.FALSE.equals(matches)) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (flowState != null && dialog == null) {
        return;
      }
      // Closes the focused dialog with the OK exit code and true as the dispose flag.
      dialog.close(DialogWrapper.OK_EXIT_CODE, true);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable Runnable createRunnable(@NotNull long key, @NotNull String methodName) {
    try {
      long lookupKey = key ^ 0x64e4003f845bL;
      try {
        // Looks up a Runnable by method name through a resolved static method.
        Object[] args = vp.a(lookupKey, methodName);
        return (Runnable) invoke(vp.d(-6904005713075936788L, key), null, args);
      }
      catch (Exception ex) {
        ((Logger) readStatic(-6903910921466440780L, key)).error(ex);
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable Runnable createActionRunnable(@NotNull long key, @NotNull String actionName) {
    try {
      long checkKey = key ^ 0x4f5dc01229d6L;
      long contextKey = key ^ 0x140b55ad8325L;
      int[] flowState = E.n();

      // The sign of key selects the behaviour throughout this method. With a positive key and no
      // running application there is nothing to look up.
      if (key > 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      // Starts as the JetBrains Client flag, which is the only skip reason unless the next block
      // runs.
      boolean skip = PlatformUtils.isJetBrainsClient();
      // For a positive key with non-null flow state, a client always skips; otherwise skip becomes
      // true only when the resolved check answers FALSE, and null counts as no skip.
      if (key > 0L && flowState != null) {
        if (skip) {
          return null;
        }
        Object[] args = vp.a((short) (checkKey >>> 48), (int) (checkKey << 16 >>> 32), (short) (checkKey << 48 >>> 48));
        Boolean matches = (Boolean) invoke(vp.d(2623911145948591813L, key), null, args);
        skip = Boolean.FALSE.equals(matches);
      }
      if (skip) {
        return null;
      }

      // getAction returns null for an unknown action id.
      AnAction action = ActionManager.getInstance().getAction(actionName);
      // For a negative key the action itself is taken as the data context.
      Object contextValue = action;
      // For a zero or positive key an unknown action ends the lookup here, and the data context
      // comes from a resolved static method instead of the action.
      if (key >= 0L) {
        if (action == null) {
          return null;
        }
        Object[] args = vp.a(contextKey);
        contextValue = invoke(vp.d(2624068792858697498L, key), null, args);
      }
      DataContext dataContext = (DataContext) contextValue;
      if (dataContext == null) {
        return null;
      }

      // The event is built once, here, so the returned runnable later performs the action with
      // this data context rather than a fresh one.
      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null, decodeString(1650564510 - (char) -10899, 1650564510 - (char) -2268, (int) key), ActionUiKind.NONE, null);

      // For a positive key, presentation is checked only when flow state is present, and then
      // after updateAction has refreshed it. For a zero or negative key it is checked as it
      // stands, without an update.
      if (key > 0L) {
        if (flowState != null) {
          ActionUtil.updateAction(action, event);
          if (!event.getPresentation().isEnabledAndVisible()) return null;
        }
      }
      else if (!event.getPresentation().isEnabledAndVisible()) {
        return null;
      }

      // The action is performed only when the returned runnable runs, not during this lookup.
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @Nullable DataContext getProjectDataContext(long k) {
    try {
      int[] flowState = E.n();
      Project project = null;
      // Starts from the most recently focused window.
      Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
      if (flowState == null) {
        project = (Project) (Object) focusedWindow;
      }
      else if (focusedWindow != null) {
        // Asks the window's data context for its project.
        project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow));
      }

      if (flowState != null) {
        // With a non-negative k and no project from focus, the first open project is used; with
        // none open there is no context.
        if (k >= 0L && project == null) {
          // Fall back to the first open project
          Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
          if (openProjects.length == 0) {
            return null;
          }
          project = openProjects[0];
        }
        // A disposed project yields no context instead of a context bound to it.
        if (project.isDisposed()) {
          return null;
        }
      }

      return SimpleDataContext.getProjectContext(project);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Object readStatic(long fieldId, long key) {
    try {
      // vp.c resolves a Field; passing null as the receiver reads it as a static field.
      return vp.c(fieldId, key).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Unwraps InvocationTargetException so callers see the invoked method's own exception rather
   * than the reflection wrapper.
   */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Splits blob into chunks. The first chunk's length is firstLength; every later chunk is
   * preceded by one char holding its length. For example, with firstLength 26, chars 0-25 form the
   * first chunk, char 26 gives the next length L, and chars 27 to 26+L form the second. Each char
   * is XORed with key and a position-dependent mask and stored interned at target[count]. The
   * method returns the index after the last slot written.
   */
  private static int decodeChunks(String blob, int firstLength, int key, String[] target, int count) {
    int offset = 0;
    int length = firstLength;
    while (true) {
      char[] chars = blob.substring(offset, offset + length).toCharArray();
      int position = 0;
      do {
        chars[position] = (char) (chars[position] ^ (key ^ chunkMask(position)));
        position++;
      }
      while (position < chars.length);
      target[count++] = new String(chars).intern();
      offset += length;
      // Stops once the offset reaches the end of blob, so the last chunk carries no trailing
      // length char.
      if (offset >= blob.length()) {
        return count;
      }
      length = blob.charAt(offset);
      offset++;
    }
  }

  private static int chunkMask(int position) {
    // The mask repeats every 7 positions, so position 7 uses the same value as position 0; the
    // position starts at 0 for each chunk.
    switch (position % 7) {
      case 0: return 79;
      case 1: return 25;
      case 2: return 36;
      case 3: return 99;
      case 4: return 17;
      case 5: return 17;
      default: return 35;
    }
  }

  private static String decodeString(int inPixelY, int inPixelX, int outPixelX) {
    // The slot is the low 16 bits of the first and third arguments XORed with a constant, and must
    // land in 0-11 to index the two string arrays.
    int slot = (inPixelY ^ outPixelX ^ 0xffffe850) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      // The first char's low byte selects a mask from byteMask, and that mask is subtracted from
      // both starting masks.
      int mask = byteMask(chars[0] & 0xff);
      int mixed = inPixelX ^ outPixelX;
      // The even mask starts from the low byte of inPixelX XOR outPixelX and the odd mask from its
      // second byte; a negative difference wraps into 0-255, so a byte of 10 minus a mask of 20
      // gives 246.
      int evenMask = (mixed & 0xff) - mask;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - mask;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          // Rotates the 8-bit mask right by 3 and XORs in the char just unmasked, so each char
          // depends on the ones before it at the same parity; a mask of 0x01 rotates to 0x20
          // before the XOR.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  /**
   * Maps each index 0-254 to a fixed byte value; 255 and any other index fall to the default.
   * decodeString only passes values in 0-255.
   */
  private static int byteMask(int index) {
    switch (index) {
      case 0: return 26;
      case 1: return 151;
      case 2: return 254;
      case 3: return 74;
      case 4: return 172;
      case 5: return 143;
      case 6: return 9;
      case 7: return 174;
      case 8: return 197;
      case 9: return 173;
      case 10: return 51;
      case 11: return 247;
      case 12: return 192;
      case 13: return 252;
      case 14: return 18;
      case 15: return 175;
      case 16: return 211;
      case 17: return 227;
      case 18: return 154;
      case 19: return 95;
      case 20: return 23;
      case 21: return 208;
      case 22: return 78;
      case 23: return 108;
      case 24: return 128;
      case 25: return 214;
      case 26: return 84;
      case 27: return 194;
      case 28: return 4;
      case 29: return 178;
      case 30: return 101;
      case 31: return 135;
      case 32: return 61;
      case 33: return 103;
      case 34: return 19;
      case 35: return 140;
      case 36: return 20;
      case 37: return 248;
      case 38: return 224;
      case 39: return 72;
      case 40: return 251;
      case 41: return 150;
      case 42: return 126;
      case 43: return 238;
      case 44: return 68;
      case 45: return 228;
      case 46: return 113;
      case 47: return 65;
      case 48: return 138;
      case 49: return 105;
      case 50: return 233;
      case 51: return 220;
      case 52: return 152;
      case 53: return 118;
      case 54: return 225;
      case 55: return 133;
      case 56: return 223;
      case 57: return 183;
      case 58: return 177;
      case 59: return 146;
      case 60: return 165;
      case 61: return 122;
      case 62: return 80;
      case 63: return 17;
      case 64: return 139;
      case 65: return 86;
      case 66: return 120;
      case 67: return 13;
      case 68: return 147;
      case 69: return 218;
      case 70: return 69;
      case 71: return 5;
      case 72: return 185;
      case 73: return 253;
      case 74: return 123;
      case 75: return 189;
      case 76: return 124;
      case 77: return 98;
      case 78: return 54;
      case 79: return 39;
      case 80: return 97;
      case 81: return 198;
      case 82: return 83;
      case 83: return 213;
      case 84: return 166;
      case 85: return 21;
      case 86: return 30;
      case 87: return 163;
      case 88: return 127;
      case 89: return 29;
      case 90: return 167;
      case 91: return 203;
      case 92: return 149;
      case 93: return 196;
      case 94: return 16;
      case 95: return 187;
      case 96: return 188;
      case 97: return 62;
      case 98: return 229;
      case 99: return 37;
      case 100: return 116;
      case 101: return 112;
      case 102: return 14;
      case 103: return 237;
      case 104: return 52;
      case 105: return 79;
      case 106: return 63;
      case 107: return 230;
      case 108: return 234;
      case 109: return 161;
      case 110: return 180;
      case 111: return 73;
      case 112: return 92;
      case 113: return 156;
      case 114: return 130;
      case 115: return 24;
      case 116: return 44;
      case 117: return 89;
      case 118: return 117;
      case 119: return 204;
      case 120: return 209;
      case 121: return 207;
      case 122: return 199;
      case 123: return 201;
      case 124: return 157;
      case 125: return 11;
      case 126: return 43;
      case 127: return 182;
      case 128: return 100;
      case 129: return 132;
      case 130: return 58;
      case 131: return 245;
      case 132: return 25;
      case 133: return 239;
      case 134: return 158;
      case 135: return 144;
      case 136: return 114;
      case 137: return 42;
      case 138: return 249;
      case 139: return 109;
      case 140: return 15;
      case 141: return 56;
      case 142: return 145;
      case 143: return 115;
      case 144: return 94;
      case 145: return 8;
      case 146: return 240;
      case 147: return 82;
      case 148: return 131;
      case 149: return 236;
      case 150: return 190;
      case 151: return 49;
      case 152: return 22;
      case 153: return 55;
      case 154: return 60;
      case 155: return 38;
      case 156: return 93;
      case 157: return 48;
      case 158: return 75;
      case 159: return 136;
      case 160: return 202;
      case 161: return 10;
      case 162: return 12;
      case 163: return 235;
      case 164: return 242;
      case 165: return 206;
      case 166: return 243;
      case 167: return 121;
      case 168: return 168;
      case 169: return 195;
      case 170: return 70;
      case 171: return 102;
      case 172: return 106;
      case 173: return 53;
      case 174: return 250;
      case 175: return 31;
      case 176: return 41;
      case 177: return 57;
      case 178: return 71;
      case 179: return 64;
      case 180: return 216;
      case 181: return 231;
      case 182: return 34;
      case 183: return 104;
      case 184: return 155;
      case 185: return 99;
      case 186: return 35;
      case 187: return 110;
      case 188: return 219;
      case 189: return 119;
      case 190: return 137;
      case 191: return 170;
      case 192: return 27;
      case 193: return 148;
      case 194: return 107;
      case 195: return 169;
      case 196: return 226;
      case 197: return 205;
      case 198: return 200;
      case 199: return 191;
      case 200: return 181;
      case 201: return 159;
      case 202: return 32;
      case 203: return 160;
      case 204: return 246;
      case 205: return 91;
      case 206: return 36;
      case 207: return 221;
      case 208: return 85;
      case 209: return 6;
      case 210: return 77;
      case 211: return 81;
      case 212: return 244;
      case 213: return 3;
      case 214: return 40;
      case 215: return 184;
      case 216: return 241;
      case 217: return 162;
      case 218: return 28;
      case 219: return 45;
      case 220: return 1;
      case 221: return 186;
      case 222: return 88;
      case 223: return 232;
      case 224: return 125;
      case 225: return 0;
      case 226: return 142;
      case 227: return 2;
      case 228: return 46;
      case 229: return 76;
      case 230: return 215;
      case 231: return 164;
      case 232: return 96;
      case 233: return 33;
      case 234: return 7;
      case 235: return 111;
      case 236: return 66;
      case 237: return 217;
      case 238: return 153;
      case 239: return 47;
      case 240: return 171;
      case 241: return 50;
      case 242: return 193;
      case 243: return 176;
      case 244: return 179;
      case 245: return 87;
      case 246: return 212;
      case 247: return 134;
      case 248: return 90;
      case 249: return 141;
      case 250: return 222;
      case 251: return 67;
      case 252: return 59;
      case 253: return 129;
      case 254: return 255;
      default: return 210;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
