package com.intellij.ide.dialog;

import com.intellij.ide.C.q.il;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Fields and methods are reached through il by numeric keys, so their names must stay as they are.
final class R extends DialogWrapper implements P {

  private final CW K;
  private final C8 q;
  private final JLabel C;
  private boolean u;
  private boolean Z;

  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  private static final int[] DECODE_OFFSETS = {
    138, 220, 158, 28, 75, 174, 93, 41, 7, 155,
    32, 177, 203, 46, 110, 136, 200, 44, 212, 211,
    61, 219, 56, 141, 105, 59, 117, 206, 90, 83,
    232, 144, 65, 236, 63, 180, 114, 29, 107, 172,
    0, 122, 27, 214, 167, 213, 215, 154, 247, 88,
    159, 142, 240, 49, 94, 233, 228, 241, 184, 101,
    182, 234, 5, 191, 66, 109, 31, 60, 186, 125,
    96, 245, 207, 175, 71, 210, 189, 165, 126, 192,
    130, 21, 135, 171, 179, 67, 169, 79, 146, 106,
    160, 121, 43, 252, 116, 108, 99, 229, 123, 225,
    30, 95, 205, 69, 26, 85, 183, 134, 33, 226,
    216, 227, 10, 103, 249, 181, 84, 149, 166, 48,
    12, 238, 55, 18, 120, 145, 89, 190, 72, 98,
    148, 242, 37, 251, 188, 243, 170, 139, 100, 45,
    81, 168, 255, 193, 195, 131, 156, 111, 253, 14,
    237, 194, 24, 35, 176, 143, 104, 202, 163, 187,
    151, 152, 8, 47, 248, 204, 173, 178, 54, 223,
    199, 157, 52, 53, 128, 68, 62, 235, 77, 137,
    25, 244, 164, 58, 87, 9, 127, 198, 73, 70,
    133, 119, 86, 246, 115, 13, 185, 218, 221, 76,
    20, 22, 16, 42, 51, 15, 34, 38, 113, 196,
    6, 78, 11, 57, 150, 147, 74, 132, 112, 3,
    222, 201, 102, 140, 239, 209, 129, 64, 19, 118,
    231, 82, 250, 153, 23, 36, 217, 224, 124, 161,
    197, 40, 91, 230, 2, 4, 17, 1, 39, 92,
    162, 208, 50, 254, 97, 80
  };

  static {
    // Two encoded tables, each a run of length-prefixed chunks.
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = 12;
    int index = -1;
    int chunkKey = 125;
    boolean secondTable = false;
    while (true) {
      index++;
      strings[count++] = decodeChunk(data.substring(index, index + chunkLength), chunkKey);
      index += chunkLength;
      if (index < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      if (secondTable) {
        break;
      }
      secondTable = true;
      data = "";
      dataLength = "".length();
      chunkLength = 18;
      index = -1;
      chunkKey = 52;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[8];
  }

  R(long key, C8 q) {
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    try {
      il.c(-7527934453201604942L, key).setBoolean(this, true);
      il.c(-7527992599859997240L, key).setBoolean(this, false);
      C = new JLabel();
      ((JLabel) il.c(-7527829846534071075L, key).get(this)).setForeground(JBColor.GRAY);
      this.q = q;
      K = new CW(q, this, key ^ 0x41944fe9919cL);
      ((CW) il.c(-7527871433437789487L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String text;
      if (il.c(-7527934453201604942L, key).getBoolean(this)) {
        Object[] args = il.a(key ^ 0xe47259639e4L, decode(-1415031720 - 7813, -1415031720 - -3201, (int) key), new Object[0]);
        Method method = il.d(-7641364273317484198L, key);
        text = (String) invoke(method, null, args);
      } else {
        Object[] args = il.a(key ^ 0x6dce600fa892L, il.c(-7528238798912729046L, key).get(this));
        Method method = il.d(-7528265860455544195L, key);
        text = (String) invoke(method, null, args);
      }
      setOKButtonText(text);
      getCancelAction().setEnabled(false);
      init();
      getButton(getCancelAction()).setVisible(false);
      Disposer.register(getDisposable(), (CW) il.c(-7527871433437789487L, key).get(this));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent C_3(long key) {
    try {
      Object[] args = il.a(key ^ 0x3b8675d13ecdL, decode(-68156400 + -(char) -12011, -68156400 + -(char) -30418, (int) key),
        new Object[0]);
      Method method = il.d(-7864025554057695629L, key);
      String text = (String) invoke(method, null, args);
      return new ActionLink(text, this::C);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  y C(long key, com.intellij.ide.C.F f) {
    try {
      Object target = il.c(-2854210614365778635L, key).get(this);
      Object[] args = il.a(f, key ^ 0x67c38f293720L);
      Method method = il.d(-2851395117372174138L, key);
      return (y) invoke(method, target, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public @Nullable JComponent getPreferredFocusedComponent() {
    try {
      long key = 48085658573964L;
      Object target = il.c(2268361827327920684L, key).get(this);
      Object[] args = il.a(key ^ 0x3fbb23f3a1bdL);
      Method method = il.d(2266784333478977892L, key);
      JComponent component = (JComponent) invoke(method, target, args);
      return component != null ? component : super.getPreferredFocusedComponent();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      return (CW) il.c(-5833636563789645220L, 69130080267516L).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent southPanel = super.createSouthPanel();
    southPanel.setBorder(createDefaultBorder());
    return southPanel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    setAutoAdjustable(false);
  }

  @Override
  protected @NotNull ActionListener createCancelAction() {
    return this::u;
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      long key = 76634876940846L;
      if (event instanceof WindowEvent && event.getID() == 201) {
        Object[] args = il.d();
        Method method = il.d(1285713372818554707L, key);
        invoke(method, this, args);
      } else {
        super.doCancelAction(event);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 57058584951242L;
      Object[] args = il.d();
      Method method = il.d(-417792607974828873L, key);
      invoke(method, this, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 140029017810039L;
      if (!il.c(7458317635935313588L, key).getBoolean(this)) {
        Object[] args = il.a(getContentPane(), key ^ 0x2832d9a43c23L);
        Method method = il.d(7458217194325968124L, key);
        if (!(Boolean) invoke(method, null, args)) {
          return;
        }
      }
      Object[] sessionArgs = il.a(key ^ 0x19292c3bdb0bL);
      Method sessionMethod = il.d(7340796230378588840L, key);
      com.intellij.ide.C.Z.v session = (com.intellij.ide.C.Z.v) invoke(sessionMethod, null, sessionArgs);
      try {
        if (il.c(7458317635935313588L, key).getBoolean(this)) {
          Object[] args = il.a(key ^ 0x598e648016b5L, il.c(7458085856984997932L, key).get(this),
            il.c(7413225470528708174L, key).get(null), null);
          Method method = il.d(7412457983671144490L, key);
          invoke(method, null, args);
        } else {
          Object[] args = il.a(key ^ 0x3bc1dff3d28bL, il.c(7458085856984997932L, key).get(this),
            il.c(7413225470528708174L, key).get(null));
          Method method = il.d(7412430510412066618L, key);
          invoke(method, null, args);
        }
        Object[] args = il.a(key ^ 0x41f189df05e5L, il.c(7458085856984997932L, key).get(this));
        Method method = il.d(7458150021820696470L, key);
        invoke(method, null, args);
        Object[] finishArgs = il.a(key ^ 0x168321c94138L);
        Method finishMethod = il.d(7340580344969463471L, key);
        invoke(finishMethod, session, finishArgs);
        super.doOKAction();
      } finally {
        C8 target = (C8) il.c(7458085856984997932L, key).get(this);
        boolean flag = !il.c(7458317635935313588L, key).getBoolean(this);
        Object[] args = il.a(key ^ 0x26407f91a95dL, flag);
        Method method = il.d(7472907911890745838L, key);
        invoke(method, target, args);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void C(long key) {
    try {
      SplashManagerKt.hideSplashBeforeShow(getWindow());
      Object[] args = il.a(key ^ 0x7c9fe4b00cd3L, il.c(-9165559244487243935L, key).get(this));
      Method method = il.d(-9168441055344154413L, key);
      invoke(method, null, args);
      show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void C(long key, boolean status) {
    try {
      il.c(6490296465642988327L, key).setBoolean(this, status);
      if (!status) {
        il.c(6490390604259956829L, key).setBoolean(this, true);
      }
      Object[] args = il.a(key ^ 0x25c65240807dL);
      Method method = il.d(6493068617752824545L, key);
      invoke(method, this, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void u(long key) {
    try {
      String text;
      if (il.c(-2706927285484706982L, key).getBoolean(this)) {
        Object[] args;
        if (il.c(-2706845776227461088L, key).getBoolean(this)) {
          args = il.a(key ^ 0x66c10e37740cL,
            decode(-2146926600 - -(char) -1983, 2146926600 - (char) -25747, (int) key),
            new Object[0]);
        } else {
          args = il.a(key ^ 0x66c10e37740cL,
            decode(-2146926600 - -(char) -1984, -2146926600 - -(char) -10209, (int) key),
            new Object[0]);
        }
        Method method = il.d(-2874418974887664462L, key);
        text = (String) invoke(method, null, args);
      } else {
        Object[] args = il.a(key ^ 0x5484baee57aL, il.c(-2707162326865338942L, key).get(this));
        Method method = il.d(-2707135546643609707L, key);
        text = (String) invoke(method, null, args);
      }
      setOKButtonText(text);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void C(@Nullable String text, int keyHigh, char keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      JLabel label = (JLabel) il.c(3513911522112338841L, key).get(this);
      label.setText(text != null ? text : "");
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public JButton C() {
    return this.getButton(this.getOKAction());
  }

  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 54624043265848L;
      JPanel panel = new JPanel(new FlowLayout());
      Object[] args = il.a(key ^ 0x581422a17c60L);
      Method method = il.d(-1386918066877697095L, key);
      panel.add((JComponent) invoke(method, this, args));
      panel.add(Box.createHorizontalStrut(20));
      panel.add((JLabel) il.c(-1382979508215830636L, key).get(this));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void u(ActionEvent actionEvent) {
    try {
      long key = 43971150811833L;
      Object[] args = il.d();
      Method method = il.d(1243178004714930116L, key);
      invoke(method, this, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void C(ActionEvent actionEvent) {
    try {
      long key = 50982469697700L;
      Object[] args = il.a(key ^ 0x482c6019bfd8L);
      Method method = il.d(75697261196897915L, key);
      Object target = invoke(method, null, args);
      Object[] targetArgs = il.a(il.c(158259634600131229L, key).get(null), key ^ 0x2d07f92b911eL);
      Method targetMethod = il.d(243613055543988618L, key);
      invoke(targetMethod, target, targetArgs);
      HttpConfigurable.editConfigurable(this.getContentPanel());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Calls the method and rethrows what the called method threw instead of its wrapper.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decodeChunk(String chunk, int chunkKey) {
    char[] chars = chunk.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 12;
          break;
        case 1:
          mask = 123;
          break;
        case 2:
          mask = 73;
          break;
        case 3:
          mask = 94;
          break;
        case 4:
          mask = 54;
          break;
        case 5:
          mask = 113;
          break;
        default:
          mask = 50;
          break;
      }
      chars[i] = (char) (chars[i] ^ (chunkKey ^ mask));
    }
    return new String(chars).intern();
  }

  // Decodes a table entry on first use and caches the result.
  private static String decode(int index, int salt, int key) {
    int slot = (index ^ key ^ 0xffffa1a2) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int offset = DECODE_OFFSETS[chars[0] & 0xff];
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
