/*
 * Builds a menu entry that can run an IDE action and registers it through reflective calls, plus
 * static helpers that find actions, dialogs and data contexts. Most members and fields are
 * resolved by ReflectionHelper from a numeric id combined with a per-call long key, and many
 * helpers derive their sub-keys from that key by XOR. The constructor looks up an optional
 * Runnable, wraps it so it first runs a reflected step, then runs, and builds an ActionMenuItem
 * from it. It then passes that item and the Context to this instance, and binds text that is read
 * lazily from ActionRegistry. Reflective failures are unwrapped and rethrown unchecked, and
 * strings come from a decoded table that is cached per index.
 */
package com.intellij.ide.about;

import com.intellij.ide.DataManager;
import com.intellij.ide.support.Context;
import com.intellij.ide.support.asset.ReflectionHelper;
import com.intellij.ide.consent.ActionDialog;
import com.intellij.ide.consent.ActionRegistry;
import com.intellij.ide.support.consent.Kind;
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

class ActionWrapper extends ReflectiveEventBus implements ActionHandler {
  private static final Logger logger = Logger.getInstance(ActionWrapper.class);

  /**
   * Every sub-key is derived from key by a fixed XOR, so the same key always produces the same set
   * of ids, and a different key makes every reflective lookup resolve differently.
   */
  ActionWrapper(@NotNull long key, @NotNull Context context, @NotNull ActionRegistry actionRegistry) {
    long superKey = key ^ 0x730b34295823L;
    long lookupKey = key ^ 0x4c3cb1fbc177L;
    // Splits lookupKey into its upper 32 bits and its low 32 bits as an int, so it can be passed
    // as a (long, int) pair. For example, 0x0000000100000002L gives lookupHigh 1 and lookupLow 2.
    long lookupHigh = lookupKey >>> 32;
    int lookupLow = (int)(lookupKey << 32 >>> 32);
    long textKey = key ^ 0x577fcc52ea31L;
    long propertyKey = key ^ 0x2b99de20e87bL;
    long bindingKey = key ^ 0x4dd3fe898335L;
    // The Kind comes from a static field value, read with get(null), and not from a parameter, so
    // the super call depends on the reflected field.
    super((Kind)ReflectionHelper.field(-6135979450928575089L, key).get(null), superKey);
    try {
      Object[] lookupArgs = ReflectionHelper.args(decode(-1952418720 - -(char)-7686, 1952418720 - (char)-6240, (int)key),
                                                  lookupHigh, lookupLow);
      Method lookupMethod = ReflectionHelper.method(-5987007703537200142L, key);
      Runnable action;
      try {
        // The looked-up method may return null. In that case, no runnable entry is built and the
        // menu item gets an empty action array.
        action = (Runnable)lookupMethod.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping the InvocationTargetException rethrows the invoked method's own exception, so
        // the outer catch sees the real failure and not the reflection wrapper. Every reflective
        // call in this file follows the same pattern.
        throw e.getTargetException();
      }
      NamedRunnable modalAction;
      if (action != null) {
        Object[] textArgs = ReflectionHelper.args(textKey, decode(-1952418720 - -(char)-7685, -1952418720 - -(char)-9725, (int)key),
                                                  new Object[0]);
        // The label text and the title below use the same method id and textKey, and differ only
        // in the decoded string argument.
        Method textMethod = ReflectionHelper.method(-6238755419523555575L, key);
        String text;
        try {
          text = (String)textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The lambda ignores its argument. Because the reflected step runs first, the action is
        // skipped whenever that step throws.
        modalAction = new NamedRunnable(text, it -> {
          try {
            // Close the focused dialog before running the action.
            long closeKey = 111575099139933L;
            Object[] closeArgs = ReflectionHelper.args(closeKey ^ 0x43faea7e5c13L);
            Method closeMethod = ReflectionHelper.method(7157396141371026243L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            action.run();
          }
          catch (Throwable undeclared$) {
            // Converts any checked throwable into an unchecked throw, because the lambda body
            // cannot declare it.
            throw rethrow$(undeclared$);
          }
        });
      }
      else {
        modalAction = null;
      }
      NamedRunnable[] addActions;
      if (modalAction != null) {
        addActions = new NamedRunnable[]{modalAction};
      }
      else {
        addActions = new NamedRunnable[0];
      }
      Object[] titleArgs = ReflectionHelper.args(textKey, decode(-1952418720 - -(char)-7688, -1952418720 - -(char)-14022, (int)key),
                                                 new Object[0]);
      Method titleMethod = ReflectionHelper.method(-6238755419523555575L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The false flag and the one-element or empty array are passed straight through. An entry is
      // shown only when the lookup above returned a runnable.
      ActionMenuItem actionMenuItem = new ActionMenuItem(title, false, addActions);
      Object[] itemArgs = ReflectionHelper.args(ReflectionHelper.field(-6171318060145774331L, key).get(null), actionMenuItem, propertyKey);
      Method itemMethod = ReflectionHelper.method(-6135103077371635017L, key);
      try {
        // The item and the context below go through the same method id on this instance, and only
        // the first argument (a static field value) differs.
        itemMethod.invoke(this, itemArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(-6174235497581390041L, key).get(null), context, propertyKey);
      Method contextMethod = ReflectionHelper.method(-6135103077371635017L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object bindingTarget = ReflectionHelper.field(-6182799029612129412L, key).get(null);
      // This is the same static field that was passed as the first argument with the context
      // above, so the binding reads from the slot the context was handed to.
      Object bindingSource = ReflectionHelper.field(-6174235497581390041L, key).get(null);
      Object[] registryArgs = ReflectionHelper.args(actionRegistry);
      Method registryMethod = ReflectionHelper.method(-6142703672038546700L, key);
      try {
        // The registry is handed to a static method before binding, so anything the bind step
        // relies on from the registry is in place first.
        registryMethod.invoke(null, registryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] bindArgs = ReflectionHelper.args(bindingTarget, bindingSource, bindingKey,
                                                (Function<Context, String>)ctx -> actionRegistry.textFor(ctx));
      Method bindMethod = ReflectionHelper.method(-6181033531334526236L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      // Any throwable from the constructor body propagates unchanged, whether it comes from field
      // reads, invocations or the unwrapped targets.
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Holds the 12 encoded entries built by the static initializer. decode picks an entry by index.
   */
  private static final String[] strings;
  /**
   * Holds decoded results at the same index as strings. A slot stays null until the first decode
   * of that index and is never cleared afterwards.
   */
  private static final String[] cache;

  // Fills the encrypted string table; entries are decrypted on demand by decode().
  static {
    // Entries are filled in order through i. The second source is read only after the first source
    // runs out, and the tables are published only after both are consumed.
    String[] data = new String[12];
    int i = 0;
    String string = "";
    int length = "".length();
    char delta = 26;
    int index = -1;

    Label_0026:
    while (true) {
      // Each segment's length is read from the character just after the previous segment, so index
      // skips over that length character with index++ before taking the substring.
      int modulus = 83;
      index++;
      String substr = string.substring(index, index + delta);
      int f = -1;
      while (true) {
        int t = f;
        char[] chars = substr.toCharArray();
        int length1 = chars.length;
        int i1 = 0;
        char[] chars0 = chars;
        int modulus1 = modulus;
        boolean check = length1 > 1;

        while (true) {
          if (check) {
            if (length1 <= i1) {
              String string1 = new String(chars0).intern();
              // t is -1 while the first source is read (the default branch) and 0 for the second
              // source. Reaching the end of the second source is the only path that assigns
              // strings and cache.
              switch (t) {
                case 0:
                  data[i++] = string1;
                  if ((index += delta) < length) {
                    delta = string.charAt(index);
                    break;
                  }
                  strings = data;
                  cache = new String[12];
                  break Label_0026;
                default:
                  data[i++] = string1;
                  if ((index += delta) < length) {
                    delta = string.charAt(index);
                    continue Label_0026;
                  }
                  // Switches to the second source, which has its own starting length and, further
                  // down, modulus 15 instead of 83.
                  string = "";
                  length = "".length();
                  delta = 21;
                  index = -1;
                  break;
              }
              modulus = 15;
              index++;
              substr = string.substring(index, index + delta);
              f = 0;
              break;
            }
            check = false;
            continue;
          }
          int m0 = modulus1;
          char[] c = chars0;
          int i12 = i1;

          while (true) {
            int mask;
            // Each character is XORed with the modulus combined with a mask that cycles every 7
            // positions, so equal characters at different positions decode differently.
            switch (i1 % 7) {
              case 0 -> mask = 85;
              case 1 -> mask = 51;
              case 2 -> mask = 116;
              case 3 -> mask = 95;
              case 4 -> mask = 36;
              case 5 -> mask = 37;
              default -> mask = 15;
            }
            c[i12] = (char)(c[i12] ^ (m0 ^ mask));
            i1++;
            // The modulus is nonzero in both passes, so control goes back to the bounds check
            // after every character. This walks through the segment one character at a time until
            // i1 reaches its length.
            if (modulus1 != 0) {
              check = true;
              break;
            }

            m0 = modulus1;
            c = chars0;
            i12 = modulus1;
          }
        }
      }
    }
  }

  /**
   * id, seed and key must combine into an index under 12, or the table lookup throws
   * ArrayIndexOutOfBoundsException. A cached entry is returned without looking at seed, so the
   * first decode of an index fixes its text.
   */
  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0xFFFFFEB4) & 0xFFFF;
    if (cache[index] != null) {
      return cache[index];
    } else {
      char[] chars = strings[index].toCharArray();
      int shift;
      // The shift is picked from the low byte of the still-encoded first character, before that
      // character is itself decoded in the loop below.
      switch (chars[0] & 255) {
        case 0 -> shift = 89;
        case 1 -> shift = 249;
        case 2 -> shift = 59;
        case 3 -> shift = 252;
        case 4 -> shift = 107;
        case 5 -> shift = 168;
        case 6 -> shift = 198;
        case 7 -> shift = 205;
        case 8 -> shift = 87;
        case 9 -> shift = 246;
        case 10 -> shift = 76;
        case 11 -> shift = 65;
        case 12 -> shift = 173;
        case 13 -> shift = 251;
        case 14 -> shift = 120;
        case 15 -> shift = 47;
        case 16 -> shift = 77;
        case 17 -> shift = 31;
        case 18 -> shift = 121;
        case 19 -> shift = 124;
        case 20 -> shift = 201;
        case 21 -> shift = 142;
        case 22 -> shift = 141;
        case 23 -> shift = 226;
        case 24 -> shift = 146;
        case 25 -> shift = 57;
        case 26 -> shift = 136;
        case 27 -> shift = 42;
        case 28 -> shift = 114;
        case 29 -> shift = 171;
        case 30 -> shift = 63;
        case 31 -> shift = 19;
        case 32 -> shift = 248;
        case 33 -> shift = 179;
        case 34 -> shift = 209;
        case 35 -> shift = 216;
        case 36 -> shift = 144;
        case 37 -> shift = 175;
        case 38 -> shift = 48;
        case 39 -> shift = 122;
        case 40 -> shift = 169;
        case 41 -> shift = 24;
        case 42 -> shift = 244;
        case 43 -> shift = 81;
        case 44 -> shift = 154;
        case 45 -> shift = 140;
        case 46 -> shift = 227;
        case 47 -> shift = 165;
        case 48 -> shift = 73;
        case 49 -> shift = 167;
        case 50 -> shift = 236;
        case 51 -> shift = 243;
        case 52 -> shift = 85;
        case 53 -> shift = 150;
        case 54 -> shift = 194;
        case 55 -> shift = 157;
        case 56 -> shift = 172;
        case 57 -> shift = 54;
        case 58 -> shift = 195;
        case 59 -> shift = 127;
        case 60 -> shift = 186;
        case 61 -> shift = 208;
        case 62 -> shift = 72;
        case 63 -> shift = 21;
        case 64 -> shift = 192;
        case 65 -> shift = 153;
        case 66 -> shift = 11;
        case 67 -> shift = 174;
        case 68 -> shift = 223;
        case 69 -> shift = 103;
        case 70 -> shift = 111;
        case 71 -> shift = 212;
        case 72 -> shift = 176;
        case 73 -> shift = 199;
        case 74 -> shift = 41;
        case 75 -> shift = 37;
        case 76 -> shift = 181;
        case 77 -> shift = 10;
        case 78 -> shift = 17;
        case 79 -> shift = 206;
        case 80 -> shift = 125;
        case 81 -> shift = 22;
        case 82 -> shift = 152;
        case 83 -> shift = 29;
        case 84 -> shift = 133;
        case 85 -> shift = 102;
        case 86 -> shift = 240;
        case 87 -> shift = 170;
        case 88 -> shift = 36;
        case 89 -> shift = 115;
        case 90 -> shift = 13;
        case 91 -> shift = 110;
        case 92 -> shift = 151;
        case 93 -> shift = 178;
        case 94 -> shift = 79;
        case 95 -> shift = 112;
        case 96 -> shift = 224;
        case 97 -> shift = 75;
        case 98 -> shift = 100;
        case 99 -> shift = 109;
        case 100 -> shift = 137;
        case 101 -> shift = 134;
        case 102 -> shift = 8;
        case 103 -> shift = 221;
        case 104 -> shift = 68;
        case 105 -> shift = 158;
        case 106 -> shift = 83;
        case 107 -> shift = 203;
        case 108 -> shift = 7;
        case 109 -> shift = 20;
        case 110 -> shift = 69;
        case 111 -> shift = 183;
        case 112 -> shift = 12;
        case 113 -> shift = 82;
        case 114 -> shift = 190;
        case 115 -> shift = 196;
        case 116 -> shift = 39;
        case 117 -> shift = 33;
        case 118 -> shift = 49;
        case 119 -> shift = 237;
        case 120 -> shift = 191;
        case 121 -> shift = 26;
        case 122 -> shift = 46;
        case 123 -> shift = 232;
        case 124 -> shift = 6;
        case 125 -> shift = 1;
        case 126 -> shift = 126;
        case 127 -> shift = 177;
        case 128 -> shift = 32;
        case 129 -> shift = 238;
        case 130 -> shift = 91;
        case 131 -> shift = 44;
        case 132 -> shift = 108;
        case 133 -> shift = 204;
        case 134 -> shift = 70;
        case 135 -> shift = 90;
        case 136 -> shift = 230;
        case 137 -> shift = 92;
        case 138 -> shift = 200;
        case 139 -> shift = 106;
        case 140 -> shift = 241;
        case 141 -> shift = 18;
        case 142 -> shift = 96;
        case 143 -> shift = 66;
        case 144 -> shift = 253;
        case 145 -> shift = 187;
        case 146 -> shift = 132;
        case 147 -> shift = 231;
        case 148 -> shift = 220;
        case 149 -> shift = 254;
        case 150 -> shift = 163;
        case 151 -> shift = 149;
        case 152 -> shift = 101;
        case 153 -> shift = 147;
        case 154 -> shift = 94;
        case 155 -> shift = 2;
        case 156 -> shift = 202;
        case 157 -> shift = 219;
        case 158 -> shift = 255;
        case 159 -> shift = 60;
        case 160 -> shift = 166;
        case 161 -> shift = 14;
        case 162 -> shift = 213;
        case 163 -> shift = 88;
        case 164 -> shift = 51;
        case 165 -> shift = 71;
        case 166 -> shift = 193;
        case 167 -> shift = 128;
        case 168 -> shift = 211;
        case 169 -> shift = 131;
        case 170 -> shift = 55;
        case 171 -> shift = 99;
        case 172 -> shift = 84;
        case 173 -> shift = 43;
        case 174 -> shift = 148;
        case 175 -> shift = 156;
        case 176 -> shift = 118;
        case 177 -> shift = 58;
        case 178 -> shift = 116;
        case 179 -> shift = 98;
        case 180 -> shift = 222;
        case 181 -> shift = 189;
        case 182 -> shift = 162;
        case 183 -> shift = 93;
        case 184 -> shift = 184;
        case 185 -> shift = 207;
        case 186 -> shift = 50;
        case 187 -> shift = 239;
        case 188 -> shift = 38;
        case 189 -> shift = 104;
        case 190 -> shift = 123;
        case 191 -> shift = 180;
        case 192 -> shift = 138;
        case 193 -> shift = 250;
        case 194 -> shift = 52;
        case 195 -> shift = 247;
        case 196 -> shift = 229;
        case 197 -> shift = 233;
        case 198 -> shift = 28;
        case 199 -> shift = 105;
        case 200 -> shift = 86;
        case 201 -> shift = 160;
        case 202 -> shift = 182;
        case 203 -> shift = 214;
        case 204 -> shift = 9;
        case 205 -> shift = 135;
        case 206 -> shift = 155;
        case 207 -> shift = 119;
        case 208 -> shift = 62;
        case 209 -> shift = 113;
        case 210 -> shift = 25;
        case 211 -> shift = 164;
        case 212 -> shift = 5;
        case 213 -> shift = 234;
        case 214 -> shift = 3;
        case 215 -> shift = 30;
        case 216 -> shift = 97;
        case 217 -> shift = 61;
        case 218 -> shift = 217;
        case 219 -> shift = 56;
        case 220 -> shift = 23;
        case 221 -> shift = 185;
        case 222 -> shift = 143;
        case 223 -> shift = 225;
        case 224 -> shift = 197;
        case 225 -> shift = 27;
        case 226 -> shift = 4;
        case 227 -> shift = 15;
        case 228 -> shift = 188;
        case 229 -> shift = 145;
        case 230 -> shift = 159;
        case 231 -> shift = 80;
        case 232 -> shift = 95;
        case 233 -> shift = 210;
        case 234 -> shift = 117;
        case 235 -> shift = 40;
        case 236 -> shift = 74;
        case 237 -> shift = 242;
        case 238 -> shift = 16;
        case 239 -> shift = 129;
        case 240 -> shift = 161;
        case 241 -> shift = 245;
        case 242 -> shift = 34;
        case 243 -> shift = 35;
        case 244 -> shift = 53;
        case 245 -> shift = 235;
        case 246 -> shift = 218;
        case 247 -> shift = 130;
        case 248 -> shift = 45;
        case 249 -> shift = 228;
        case 250 -> shift = 139;
        case 251 -> shift = 215;
        case 252 -> shift = 78;
        case 253 -> shift = 67;
        case 254 -> shift = 0;
        default -> shift = 64;
      }

      int offset = shift;
      // The low byte of seed^key, minus the shift, seeds the even positions. The result is wrapped
      // into 0..255, so for example 10 - 30 = -20 becomes 236.
      int evenKey = (seed ^ key) & 255;
      evenKey -= offset;
      if (evenKey < 0) {
        evenKey += 256;
      }

      // The second byte of seed^key, minus the same shift and wrapped the same way, seeds the odd
      // positions.
      int oddKey = ((seed ^ key) & '\uffff') >>> 8;
      oddKey -= offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int pos = 0; pos < chars.length; ++pos) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          // The key rotates right by 3 within 8 bits and is then mixed with the decoded character,
          // so each output depends on all earlier even characters. For example, a key of 0x01
          // becomes 0x20 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
        } else {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
        }
      }

      // Interning means repeated decodes of an index share one String instance.
      cache[index] = (new String(chars)).intern();
      return cache[index];
    }
  }

  @Nullable
  private static Boolean isFocusedDialogActive(long key) {
    try {
      long dialogKey = key ^ 0x757db7beb3e4L;
      int flag = FeatureFlags.uiFlag();
      DialogWrapper focused = DialogWrapper.findInstanceFromFocus();
      if (flag == 0 && !(focused instanceof ActionDialog)) {
        return null;
      }
      ActionDialog dialog = (ActionDialog)focused;
      Object[] args = ReflectionHelper.args(dialogKey);
      Method method = ReflectionHelper.method(-29397757533606485L, key);
      boolean active;
      try {
        // A reflected instance method is called on the dialog, and its Boolean result is unboxed,
        // so a null result would throw here.
        active = (Boolean)method.invoke(dialog, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return active;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  private static void closeFocusedDialog(long key) {
    try {
      long dialogKey = key ^ 0x7f706174c0deL;
      int flag = FeatureFlags.uiFlag();
      Object[] args = ReflectionHelper.args(dialogKey);
      Method method = ReflectionHelper.method(4559340947541466037L, key);
      Boolean active;
      try {
        active = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops the close. A null result is treated like TRUE and continues.
      if (Boolean.FALSE.equals(active)) {
        return;
      }
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      int exitCode = flag;
      // With a non-negative key, the exit code is always 0, and nothing happens when the flag is 0
      // and no dialog has focus. With a negative key, the exit code is the flag value.
      if (key >= 0L) {
        if (flag == 0 && dialog == null) {
          return;
        }
        exitCode = 0;
      }
      dialog.close(exitCode, true);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Nullable
  private static Runnable findRunnable(@NotNull String actionId, long keyHigh, int keyLow) {
    try {
      // Rebuilds the long split by the caller. The shift left then unsigned shift right keeps a
      // negative keyLow from filling the upper half with ones. For example, keyLow -1 contributes
      // 0x00000000FFFFFFFFL.
      long key = keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long lookupKey = key ^ 0x6d27ba34a404L;
      try {
        Object[] args = ReflectionHelper.args(actionId, lookupKey);
        Method method = ReflectionHelper.method(7895349566231059055L, key);
        try {
          return (Runnable)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Exception e) {
        ((Logger)ReflectionHelper.field(7894874686224482374L, key).get(null)).error(e);
        return null;
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Nullable
  private static Runnable findActionRunnable(@NotNull String actionId, long key) {
    try {
      long dialogKey = key ^ 0x15dbeebd360dL;
      long contextKey = key ^ 0x286e57af96c4L;
      long contextHigh = contextKey >>> 32;
      int contextLow = (int)(contextKey << 32 >>> 32);
      int flag = FeatureFlags.actionFlag();
      // A non-negative key requires a running Application before any other check is made.
      if (key >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      boolean skip = PlatformUtils.isJetBrainsClient();
      // Only with a positive key and a nonzero actionFlag is the reflected check consulted. Inside
      // that branch, being the JetBrains client returns null at once, and otherwise only an
      // explicit FALSE result skips.
      if (key > 0L && flag != 0) {
        if (skip) {
          return null;
        }
        Object[] args = ReflectionHelper.args(dialogKey);
        Method method = ReflectionHelper.method(-3921119302378066586L, key);
        Boolean active;
        try {
          active = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        skip = Boolean.FALSE.equals(active);
      }
      if (skip) {
        return null;
      }
      AnAction action = ActionManager.getInstance().getAction(actionId);
      Object found = action;
      // For a non-negative key, an unknown action id returns null. Otherwise the data context
      // comes from a reflected call that is given the context key split into high and low halves.
      if (key >= 0L) {
        if (found == null) {
          return null;
        }
        Object[] args = ReflectionHelper.args(contextHigh, contextLow);
        Method method = ReflectionHelper.method(-3920990139001372830L, key);
        try {
          found = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext)found;
      if (dataContext == null) {
        return null;
      }

      // The event is created now and captured by the returned lambda, so performAction later uses
      // this data context, not one taken at run time.
      AnActionEvent event = AnActionEvent.createEvent(action, dataContext, null,
                                                      decode(-2140242030 - 19560, 2140242030 + 13082, (int)key),
                                                      ActionUiKind.NONE, null);
      // The presentation check runs for a non-positive key or a nonzero flag, but updateAction
      // refreshes it only for a positive key. Otherwise, the event's presentation is checked
      // without an update.
      if (key <= 0L || flag != 0) {
        if (key > 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Nullable
  private static DataContext findDataContext(long key, int keyLow) {
    int flag = FeatureFlags.uiFlag();
    Project project = null;
    // The most recently focused window is the starting point. With the flag at 0, its project is
    // read through the window's DataContext.
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (flag != 0) {
      project = (Project)window;
    }
    else if (window != null) {
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }
    // Fall back to the first open project.
    if (key > 0L && flag == 0 && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      project = openProjects[0];
    }
    // A disposed project yields null instead of a context that points at it.
    if (flag == 0 && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Because T is inferred as an unchecked type at the call sites, checked throwables pass through
   * without a throws clause. The method never returns normally, and its return type lets callers
   * write throw rethrow$(...) so the compiler sees the branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
