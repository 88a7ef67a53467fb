package com.intellij.ide.about;

import com.intellij.ide.DataManager;
import com.intellij.ide.activation.ActivationClient;
import com.intellij.ide.activation.dialogs.AppInfoEx;
import com.intellij.ide.dialogs.Binding;
import com.intellij.ide.dialogs.ConfirmationDialog;
import com.intellij.ide.reflect.ReflectionHelper;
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

/*package-private*/ class ActionLauncher extends EventStore implements Launchable {
  private static final Logger LOG;
  private static final String[] strings;
  private static final String[] cache;

  static {
    final String[] decoded = new String[12];
    final int count = decodeBlock("", '\u001a', 87, decoded, 0);
    decodeBlock("", '\u0015', 90, decoded, count);
    strings = decoded;
    cache = new String[12];
    LOG = Logger.getInstance(ActionLauncher.class);
  }

  ActionLauncher(@NotNull ActivationClient activation, @NotNull Binding root, long seed) {
    super(seed ^ 0x4478920a1176L, (AppInfoEx)readStatic(8621785145016864576L, seed));

    final Runnable runnable = (Runnable)invoke(
      null,
      ReflectionHelper.args(seed ^ 0x21fb43cbd14cL,
                            decodeString6(-1917291960 - -(char)-21390, 1917291960 - (char)-3268, (int)seed)),
      8185058036151101193L, seed
    );
    final SurveyContext surveyContext;
    if (runnable != null) {
      final String text = (String)invoke(
        null,
        ReflectionHelper.args(seed ^ 0x1217b69c574cL,
                              decodeString6(-1917291960 - -(char)-21389, 1917291960 - (char)-5837, (int)seed),
                              new Object[0]),
        8364658633708903161L, seed
      );
      surveyContext = new SurveyContext(
        text,
        dataContext -> {
          final long lambdaSeed = 134976641776902L;
          invoke(null, ReflectionHelper.args(lambdaSeed ^ 0x4c70b4b130c1L), 4111598834547492940L, lambdaSeed);
          runnable.run();
        }
      );
    }
    else {
      surveyContext = null;
    }
    final SurveyContext[] contexts = surveyContext != null ? new SurveyContext[]{surveyContext} : new SurveyContext[0];

    final String title = (String)invoke(
      null,
      ReflectionHelper.args(seed ^ 0x1217b69c574cL,
                            decodeString6(-1917291960 - -(char)-21392, -1917160890 + -(char)-2409, (int)seed),
                            new Object[0]),
      8364658633708903161L, seed
    );
    final SurveyConsumer consumer = new SurveyConsumer(title, false, contexts);
    invoke(this, ReflectionHelper.args(seed ^ 0x4ec13d8897f1L, readStatic(8585374674582555665L, seed), consumer),
           8621440886461021576L, seed);
    invoke(this, ReflectionHelper.args(seed ^ 0x4ec13d8897f1L, readStatic(8588073613548154744L, seed), activation),
           8621440886461021576L, seed);

    final Object key = readStatic(8596155164684645891L, seed);
    final Object clientKey = readStatic(8588073613548154744L, seed);
    invoke(null, ReflectionHelper.args(root), 8628519516951357687L, seed);
    invoke(
      this,
      ReflectionHelper.args(key, clientKey, (Function<ActivationClient, String>)client -> root.describe(client),
                            seed ^ 0x13392b9488c7L),
      8594775678689862213L, seed
    );
  }

  private static @Nullable Boolean isFocusedDialogMarked(long seed) {
    final int flag = FlowGuard.primary();
    final DialogWrapper w = DialogWrapper.findInstanceFromFocus();
    if (flag == 0 && !(w instanceof ConfirmationDialog)) {
      return null;
    }
    final boolean marked = (Boolean)invoke((ConfirmationDialog)w, ReflectionHelper.args(seed ^ 0x127cce7a7a8L),
                                           6673408288824337464L, seed);
    return marked;
  }

  private static void closeFocusedDialog(long seed) {
    final int flag = FlowGuard.primary();
    final Boolean state = (Boolean)invoke(null, ReflectionHelper.args(seed ^ 0x10442dbb555cL), 702816079410693364L, seed);
    if (Boolean.FALSE.equals(state)) {
      return;
    }
    final DialogWrapper w = DialogWrapper.findInstanceFromFocus();
    int exitCode = flag;
    if (seed >= 0L) {
      if (flag == 0 && w == null) {
        return;
      }
      exitCode = DialogWrapper.OK_EXIT_CODE;
    }
    w.close(exitCode, true);
  }

  private static @Nullable Runnable createRunnableFor(@NotNull long seed, @NotNull String name) {
    try {
      return (Runnable)invoke(null, ReflectionHelper.args(seed ^ 0x41a9f90de2b4L, name), -6857587028955490626L, seed);
    }
    catch (Exception e) {
      ((Logger)readStatic(-6857702081171603482L, seed)).error(e);
    }
    return null;
  }

  private static @Nullable Runnable createActionRunnable(@NotNull long seed, @NotNull String actionId) {
    final int flag = FlowGuard.secondary();
    if (seed > 0L && ApplicationManager.getApplication() == null) {
      return null;
    }
    boolean skip = PlatformUtils.isJetBrainsClient();
    if (!skip && seed >= 0L && flag != 0) {
      final Boolean state = (Boolean)invoke(null, ReflectionHelper.args(seed ^ 0x30e61cbc1ef3L), 4787263878074617691L, seed);
      skip = Boolean.FALSE.equals(state);
    }
    if (skip) {
      return null;
    }
    final AnAction action = ActionManager.getInstance().getAction(actionId);
    Object contextSource = action;
    if (seed > 0L) {
      if (action == null) {
        return null;
      }
      contextSource = invoke(null, ReflectionHelper.args(seed ^ 0x519636112e3fL), 4782951161893877785L, seed);
    }
    final DataContext context = (DataContext)contextSource;
    if (context == null) {
      return null;
    }
    final AnActionEvent e = AnActionEvent.createEvent(
      action, context, null, decodeString6(931121280 - (char)-25793, 931121280 - (char)-31284, (int)seed),
      ActionUiKind.NONE, null
    );
    if (seed > 0L) {
      if (flag == 0) {
        return () -> ActionUtil.performAction(action, e);
      }
      ActionUtil.updateAction(action, e);
    }
    if (!e.getPresentation().isEnabledAndVisible()) return null;
    return () -> ActionUtil.performAction(action, e);
  }

  private static @Nullable DataContext getFocusedProjectContext(long seed) {
    final int flag = FlowGuard.primary();
    Project project = null;
    final Window w = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (flag != 0) {
      project = (Project)w;
    }
    else if (w != null) {
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(w));
    }
    if (seed >= 0L && flag == 0 && project == null) {
      final Project[] projects = ProjectManager.getInstance().getOpenProjects();
      if (projects.length == 0) return null;
      project = projects[0];
    }
    if (flag == 0 && project.isDisposed()) return null;
    return SimpleDataContext.getProjectContext(project);
  }

  // Reads a static field located through ReflectionHelper.
  private static Object readStatic(long id, long seed) {
    try {
      return ReflectionHelper.field(id, seed).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls a method located through ReflectionHelper, rethrowing whatever the target throws.
  private static Object invoke(Object target, Object[] arguments, long id, long seed) {
    try {
      final Method method = ReflectionHelper.method(id, seed);
      try {
        return method.invoke(target, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  // Splits a block of length-prefixed chunks and unmasks each chunk into the target array.
  private static int decodeBlock(String data, int firstLength, int key, String[] target, int count) {
    int length = firstLength;
    int pos = 0;
    while (true) {
      final char[] chars = data.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        final int salt;
        switch (j % 7) {
          case 0 -> salt = 90;
          case 1 -> salt = 20;
          case 2 -> salt = 14;
          case 3 -> salt = 13;
          case 4 -> salt = 91;
          case 5 -> salt = 8;
          default -> salt = 30;
        }
        chars[j] = (char)(chars[j] ^ (key ^ salt));
        j++;
      }
      while (j < chars.length);
      target[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      length = data.charAt(pos);
      pos++;
    }
  }

  // Decrypts the string at the slot selected by index and mask, caching the result.
  private static String decodeString6(int index, int seed, int mask) {
    final int firstChar = (index ^ mask ^ 27434) & 65535;
    String result = cache[firstChar];
    if (result != null) {
      return result;
    }
    final int halfChecksum;
    char[] chars = strings[firstChar].toCharArray();
    switch (chars[0] & 255) {
      case 0 -> halfChecksum = 168;
      case 1 -> halfChecksum = 132;
      case 2 -> halfChecksum = 81;
      case 3 -> halfChecksum = 127;
      case 4 -> halfChecksum = 33;
      case 5 -> halfChecksum = 250;
      case 6 -> halfChecksum = 182;
      case 7 -> halfChecksum = 52;
      case 8 -> halfChecksum = 41;
      case 9 -> halfChecksum = 148;
      case 10 -> halfChecksum = 164;
      case 11 -> halfChecksum = 222;
      case 12 -> halfChecksum = 60;
      case 13 -> halfChecksum = 224;
      case 14 -> halfChecksum = 5;
      case 15 -> halfChecksum = 88;
      case 16 -> halfChecksum = 43;
      case 17 -> halfChecksum = 251;
      case 18 -> halfChecksum = 105;
      case 19 -> halfChecksum = 14;
      case 20 -> halfChecksum = 23;
      case 21 -> halfChecksum = 133;
      case 22 -> halfChecksum = 159;
      case 23 -> halfChecksum = 191;
      case 24 -> halfChecksum = 189;
      case 25 -> halfChecksum = 212;
      case 26 -> halfChecksum = 207;
      case 27 -> halfChecksum = 9;
      case 28 -> halfChecksum = 229;
      case 29 -> halfChecksum = 97;
      case 30 -> halfChecksum = 82;
      case 31 -> halfChecksum = 180;
      case 32 -> halfChecksum = 19;
      case 33 -> halfChecksum = 4;
      case 34 -> halfChecksum = 215;
      case 35 -> halfChecksum = 101;
      case 36 -> halfChecksum = 95;
      case 37 -> halfChecksum = 54;
      case 38 -> halfChecksum = 176;
      case 39 -> halfChecksum = 209;
      case 40 -> halfChecksum = 8;
      case 41 -> halfChecksum = 123;
      case 42 -> halfChecksum = 179;
      case 43 -> halfChecksum = 107;
      case 44 -> halfChecksum = 208;
      case 45 -> halfChecksum = 244;
      case 46 -> halfChecksum = 240;
      case 47 -> halfChecksum = 86;
      case 48 -> halfChecksum = 174;
      case 49 -> halfChecksum = 243;
      case 50 -> halfChecksum = 0;
      case 51 -> halfChecksum = 3;
      case 52 -> halfChecksum = 121;
      case 53 -> halfChecksum = 84;
      case 54 -> halfChecksum = 124;
      case 55 -> halfChecksum = 51;
      case 56 -> halfChecksum = 185;
      case 57 -> halfChecksum = 34;
      case 58 -> halfChecksum = 66;
      case 59 -> halfChecksum = 11;
      case 60 -> halfChecksum = 211;
      case 61 -> halfChecksum = 119;
      case 62 -> halfChecksum = 50;
      case 63 -> halfChecksum = 193;
      case 64 -> halfChecksum = 195;
      case 65 -> halfChecksum = 165;
      case 66 -> halfChecksum = 2;
      case 67 -> halfChecksum = 61;
      case 68 -> halfChecksum = 57;
      case 69 -> halfChecksum = 40;
      case 70 -> halfChecksum = 83;
      case 71 -> halfChecksum = 220;
      case 72 -> halfChecksum = 106;
      case 73 -> halfChecksum = 44;
      case 74 -> halfChecksum = 154;
      case 75 -> halfChecksum = 242;
      case 76 -> halfChecksum = 75;
      case 77 -> halfChecksum = 206;
      case 78 -> halfChecksum = 232;
      case 79 -> halfChecksum = 114;
      case 80 -> halfChecksum = 210;
      case 81 -> halfChecksum = 115;
      case 82 -> halfChecksum = 62;
      case 83 -> halfChecksum = 48;
      case 84 -> halfChecksum = 205;
      case 85 -> halfChecksum = 200;
      case 86 -> halfChecksum = 134;
      case 87 -> halfChecksum = 74;
      case 88 -> halfChecksum = 13;
      case 89 -> halfChecksum = 135;
      case 90 -> halfChecksum = 136;
      case 91 -> halfChecksum = 87;
      case 92 -> halfChecksum = 145;
      case 93 -> halfChecksum = 77;
      case 94 -> halfChecksum = 39;
      case 95 -> halfChecksum = 92;
      case 96 -> halfChecksum = 197;
      case 97 -> halfChecksum = 67;
      case 98 -> halfChecksum = 104;
      case 99 -> halfChecksum = 158;
      case 100 -> halfChecksum = 156;
      case 101 -> halfChecksum = 93;
      case 102 -> halfChecksum = 53;
      case 103 -> halfChecksum = 18;
      case 104 -> halfChecksum = 90;
      case 105 -> halfChecksum = 140;
      case 106 -> halfChecksum = 219;
      case 107 -> halfChecksum = 128;
      case 108 -> halfChecksum = 78;
      case 109 -> halfChecksum = 38;
      case 110 -> halfChecksum = 178;
      case 111 -> halfChecksum = 221;
      case 112 -> halfChecksum = 1;
      case 113 -> halfChecksum = 68;
      case 114 -> halfChecksum = 6;
      case 115 -> halfChecksum = 245;
      case 116 -> halfChecksum = 177;
      case 117 -> halfChecksum = 129;
      case 118 -> halfChecksum = 116;
      case 119 -> halfChecksum = 169;
      case 120 -> halfChecksum = 80;
      case 121 -> halfChecksum = 237;
      case 122 -> halfChecksum = 59;
      case 123 -> halfChecksum = 15;
      case 124 -> halfChecksum = 120;
      case 125 -> halfChecksum = 171;
      case 126 -> halfChecksum = 234;
      case 127 -> halfChecksum = 231;
      case 128 -> halfChecksum = 142;
      case 129 -> halfChecksum = 109;
      case 130 -> halfChecksum = 216;
      case 131 -> halfChecksum = 192;
      case 132 -> halfChecksum = 146;
      case 133 -> halfChecksum = 46;
      case 134 -> halfChecksum = 173;
      case 135 -> halfChecksum = 199;
      case 136 -> halfChecksum = 255;
      case 137 -> halfChecksum = 36;
      case 138 -> halfChecksum = 227;
      case 139 -> halfChecksum = 213;
      case 140 -> halfChecksum = 236;
      case 141 -> halfChecksum = 117;
      case 142 -> halfChecksum = 228;
      case 143 -> halfChecksum = 246;
      case 144 -> halfChecksum = 141;
      case 145 -> halfChecksum = 29;
      case 146 -> halfChecksum = 99;
      case 147 -> halfChecksum = 153;
      case 148 -> halfChecksum = 254;
      case 149 -> halfChecksum = 152;
      case 150 -> halfChecksum = 17;
      case 151 -> halfChecksum = 247;
      case 152 -> halfChecksum = 190;
      case 153 -> halfChecksum = 249;
      case 154 -> halfChecksum = 20;
      case 155 -> halfChecksum = 175;
      case 156 -> halfChecksum = 26;
      case 157 -> halfChecksum = 94;
      case 158 -> halfChecksum = 69;
      case 159 -> halfChecksum = 248;
      case 160 -> halfChecksum = 122;
      case 161 -> halfChecksum = 10;
      case 162 -> halfChecksum = 184;
      case 163 -> halfChecksum = 45;
      case 164 -> halfChecksum = 16;
      case 165 -> halfChecksum = 147;
      case 166 -> halfChecksum = 144;
      case 167 -> halfChecksum = 252;
      case 168 -> halfChecksum = 241;
      case 169 -> halfChecksum = 138;
      case 170 -> halfChecksum = 102;
      case 171 -> halfChecksum = 170;
      case 172 -> halfChecksum = 21;
      case 173 -> halfChecksum = 31;
      case 174 -> halfChecksum = 63;
      case 175 -> halfChecksum = 49;
      case 176 -> halfChecksum = 27;
      case 177 -> halfChecksum = 32;
      case 178 -> halfChecksum = 47;
      case 179 -> halfChecksum = 150;
      case 180 -> halfChecksum = 73;
      case 181 -> halfChecksum = 25;
      case 182 -> halfChecksum = 7;
      case 183 -> halfChecksum = 218;
      case 184 -> halfChecksum = 37;
      case 185 -> halfChecksum = 112;
      case 186 -> halfChecksum = 151;
      case 187 -> halfChecksum = 71;
      case 188 -> halfChecksum = 12;
      case 189 -> halfChecksum = 157;
      case 190 -> halfChecksum = 125;
      case 191 -> halfChecksum = 96;
      case 192 -> halfChecksum = 126;
      case 193 -> halfChecksum = 167;
      case 194 -> halfChecksum = 118;
      case 195 -> halfChecksum = 22;
      case 196 -> halfChecksum = 187;
      case 197 -> halfChecksum = 113;
      case 198 -> halfChecksum = 233;
      case 199 -> halfChecksum = 79;
      case 200 -> halfChecksum = 72;
      case 201 -> halfChecksum = 30;
      case 202 -> halfChecksum = 131;
      case 203 -> halfChecksum = 65;
      case 204 -> halfChecksum = 166;
      case 205 -> halfChecksum = 56;
      case 206 -> halfChecksum = 217;
      case 207 -> halfChecksum = 201;
      case 208 -> halfChecksum = 139;
      case 209 -> halfChecksum = 58;
      case 210 -> halfChecksum = 223;
      case 211 -> halfChecksum = 110;
      case 212 -> halfChecksum = 24;
      case 213 -> halfChecksum = 76;
      case 214 -> halfChecksum = 111;
      case 215 -> halfChecksum = 137;
      case 216 -> halfChecksum = 98;
      case 217 -> halfChecksum = 196;
      case 218 -> halfChecksum = 149;
      case 219 -> halfChecksum = 155;
      case 220 -> halfChecksum = 143;
      case 221 -> halfChecksum = 160;
      case 222 -> halfChecksum = 28;
      case 223 -> halfChecksum = 194;
      case 224 -> halfChecksum = 203;
      case 225 -> halfChecksum = 253;
      case 226 -> halfChecksum = 188;
      case 227 -> halfChecksum = 161;
      case 228 -> halfChecksum = 130;
      case 229 -> halfChecksum = 163;
      case 230 -> halfChecksum = 70;
      case 231 -> halfChecksum = 186;
      case 232 -> halfChecksum = 108;
      case 233 -> halfChecksum = 103;
      case 234 -> halfChecksum = 183;
      case 235 -> halfChecksum = 89;
      case 236 -> halfChecksum = 239;
      case 237 -> halfChecksum = 35;
      case 238 -> halfChecksum = 225;
      case 239 -> halfChecksum = 64;
      case 240 -> halfChecksum = 85;
      case 241 -> halfChecksum = 181;
      case 242 -> halfChecksum = 162;
      case 243 -> halfChecksum = 238;
      case 244 -> halfChecksum = 198;
      case 245 -> halfChecksum = 172;
      case 246 -> halfChecksum = 91;
      case 247 -> halfChecksum = 55;
      case 248 -> halfChecksum = 230;
      case 249 -> halfChecksum = 235;
      case 250 -> halfChecksum = 100;
      case 251 -> halfChecksum = 202;
      case 252 -> halfChecksum = 214;
      case 253 -> halfChecksum = 226;
      case 254 -> halfChecksum = 204;
      default -> halfChecksum = 42;
    }
    int checksum = (mask ^ seed) & 0xffff;
    final int checksumLo = (checksum & 255) - halfChecksum;
    int b = checksumLo >= 0? checksumLo : checksumLo + 256;
    final int checksumHi = (checksum >>> 8) - halfChecksum;
    int e = checksumHi >= 0? checksumHi : checksumHi + 256;
    for (int i = 0; i < chars.length; i++) {
      char x = chars[i];
      if (i % 2 == 0) {
        chars[i] = (char)(x ^ b);
        b = ((b >>> 3 | b << 5) ^ chars[i]) & 0xff;
      }
      else {
        chars[i] = (char)(x ^ e);
        e = ((e >>> 3 | e << 5) ^ chars[i]) & 0xff;
      }
    }
    cache[firstChar] = result = new String(chars).intern();
    return result;
  }
}
