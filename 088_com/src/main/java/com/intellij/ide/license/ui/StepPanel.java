package com.intellij.ide.license.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ui.Forbid;
import com.intellij.ide.async.LabelProvider;
import com.intellij.ide.survey.EventSource;
import com.intellij.ide.survey.Selector;
import com.intellij.ide.license.util.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

class StepPanel<T extends Selector> extends BaseStepPanel<T> implements LicenseListener {
  private final @NotNull LabelProvider context;
  private final @NotNull JComponent header;
  private final @NotNull JComponent footer;
  private final @NotNull Disposable disposable;

  StepPanel(@NotNull Selector selector, @NotNull LabelProvider context, long id) throws IllegalAccessException {
    super((Forbid) ReflectionHelper.field(-7000799801598179792L, id).get(null), id ^ 0x32c43181791dL, selector);

    long headerKey = id ^ 0x1a92574fc6cfL;
    int headerKeyHigh = (int) (headerKey >>> 48);
    int headerKeyMiddle = (int) (headerKey << 16 >>> 48);
    int headerKeyLow = (int) (headerKey << 32 >>> 32);
    long footerKey = id ^ 0x7a2a7f45fe62L;
    long backButtonKey = id ^ 0x1730f1bcd6a2L;
    long bodyKey = id ^ 0x43216218d2b3L;
    try {
      Object[] headerArgs = ReflectionHelper.args((char) headerKeyHigh, (short) headerKeyMiddle, headerKeyLow);
      Method headerFactory = ReflectionHelper.method(-7487672509085128269L, id);
      JComponent headerComponent;
      try {
        headerComponent = (JComponent) headerFactory.invoke(null, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      header = headerComponent;

      Object[] footerArgs = ReflectionHelper.args(footerKey);
      Method footerFactory = ReflectionHelper.method(-7487746655246135585L, id);
      JComponent footerComponent;
      try {
        footerComponent = (JComponent) footerFactory.invoke(null, footerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      footer = footerComponent;

      disposable = Disposer.newDisposable();
      this.context = context;

      ((JComponent) ReflectionHelper.field(-7487883473452773328L, id).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
      ((JComponent) ReflectionHelper.field(-7487537407763646038L, id).get(this)).setBorder(JBUI.Borders.empty(0, 4));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);

      GroupLayout.SequentialGroup hor = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vert = layout.createSequentialGroup();
      layout.setHorizontalGroup(hor);
      layout.setVerticalGroup(vert);

      Object[] backButtonArgs = ReflectionHelper.args(backButtonKey);
      Method addBackButton = ReflectionHelper.method(-7487606993912067153L, id);
      try {
        addBackButton.invoke(this, backButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] bodyArgs = ReflectionHelper.args(bodyKey);
      Method rebuildBody = ReflectionHelper.method(-7487441877414499329L, id);
      try {
        rebuildBody.invoke(this, bodyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      hor.addGap(JBUI.scale(4))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JComponent) ReflectionHelper.field(-7487883473452773328L, id).get(this))
                    .addComponent((JComponent) ReflectionHelper.field(-7487537407763646038L, id).get(this)))
        .addGap(JBUI.scale(4));

      vert.addComponent((JComponent) ReflectionHelper.field(-7487883473452773328L, id).get(this),
                        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JComponent) ReflectionHelper.field(-7487537407763646038L, id).get(this));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  void refresh(char keyHigh, short keyMiddle, int keyLow) {
    // Intentionally empty.
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionHelper.field(-7072617430196778896L, 103794269198802L).get(this));
      super.removeNotify();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void goBack(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long id = ((long) (keyHigh & 0xFFFF) << 48) | ((long) (keyMiddle & 0xFFFF) << 48) >>> 16 | ((long) keyLow & 0xFFFFFFFFL);
      long callKey = id ^ 0x183be9ce5b0aL;
      Selector selector = (Selector) ReflectionHelper.field(2062269527629579736L, id).get(this);
      Object[] callArgs = ReflectionHelper.args(callKey);
      Method method = ReflectionHelper.method(2131293959624809316L, id);
      try {
        method.invoke(selector, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JComponent createHeaderPanel(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long id = ((long) (keyHigh & 0xFFFF) << 48) | ((long) (keyMiddle & 0xFFFF) << 48) >>> 16 | ((long) keyLow & 0xFFFFFFFFL);
      long panelKey = id ^ 0x5e3286f71490L;
      boolean invert_visibility = FeatureFlags.isActive();
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(6345104274033678342L, id);
      JBPanel<?> panel;
      try {
        panel = (JBPanel<?>) panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyLow >= 0) {
        return panel;
      }
      int code = 0;
      if (invert_visibility) {
        panel.setVisible(false);
        if (panel != null) {
          return panel;
        }
        code = 2;
      }
      Object[] errorArgs = ReflectionHelper.args(code);
      Method errorReporter = ReflectionHelper.method(6836300715185112918L, id);
      try {
        errorReporter.invoke(null, errorArgs);
        return panel;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void addBackButton(long id) {
    try {
      long callKey = id ^ 0x2dd30367ad2bL;
      Selector selector = (Selector) ReflectionHelper.field(5215926028130652452L, id).get(this);
      Object[] callArgs = ReflectionHelper.args(callKey, ReflectionHelper.field(5221027124924349162L, id).get(null), (Consumer<Runnable>) runnable -> {
        try {
          long key = 31608858343876L;
          long labelKey = key ^ 0x1d1bbb17d993L;
          long buttonKey = key ^ 0x539ddc60559aL;
          int buttonKeyHigh = (int) (buttonKey >>> 48);
          int buttonKeyMiddle = (int) (buttonKey << 16 >>> 48);
          int buttonKeyLow = (int) (buttonKey << 32 >>> 32);
          boolean invert_visibility = FeatureFlags.isActive();
          ((JComponent) ReflectionHelper.field(-158195043792112152L, key).get(this)).removeAll();

          GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(-158195043792112152L, key).get(this));
          ((JComponent) ReflectionHelper.field(-158195043792112152L, key).get(this)).setLayout(layout);

          GroupLayout.SequentialGroup hor = layout.createSequentialGroup();
          GroupLayout.SequentialGroup vert = layout.createSequentialGroup();
          layout.setHorizontalGroup(hor);
          layout.setVerticalGroup(vert);

          if (invert_visibility && runnable == null) {
            ((JComponent) ReflectionHelper.field(-158195043792112152L, key).get(this)).setVisible(false);
          }
          else {
            if (invert_visibility) {
              ((JComponent) ReflectionHelper.field(-158195043792112152L, key).get(this)).setVisible(true);
            }
            Object[] labelArgs = ReflectionHelper.args(labelKey, decodeString(2100921030 + (char) -8554, 2100921030 + (char) -5221, (int) key),
                                                       new Object[0]);
            Method labelFactory = ReflectionHelper.method(-558045887594874750L, key);
            Object label;
            try {
              label = labelFactory.invoke(null, labelArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] buttonArgs = ReflectionHelper.args((char) buttonKeyHigh, (short) buttonKeyMiddle, buttonKeyLow, label);
            Method buttonFactory = ReflectionHelper.method(-395002735936074927L, key);
            JButton button;
            try {
              button = (JButton) buttonFactory.invoke(this, buttonArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            button.putClientProperty(decodeString(2100921030 + (char) -8553, -2100921030 + -(char) -12885, (int) key),
                                     new JBColor(0x28000000, 0x33FFFFFF));
            button.setIcon(AllIcons.Actions.Back);
            button.addActionListener((e) -> runnable.run());
            hor.addComponent(button);
            vert.addComponent(button);
            if (!invert_visibility) {
              ((JComponent) ReflectionHelper.field(-158195043792112152L, key).get(this)).setVisible(false);
            }
          }

          ((JComponent) ReflectionHelper.field(-158195043792112152L, key).get(this)).revalidate();
          ((JComponent) ReflectionHelper.field(-158195043792112152L, key).get(this)).repaint();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method = ReflectionHelper.method(5193249972669503699L, id);
      try {
        method.invoke(selector, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JComponent createPanel(long id) {
    try {
      long panelKey = id ^ 0x3e8aaefd2c3dL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(6963468822550225067L, id);
      JBPanel<?> panel;
      try {
        panel = (JBPanel<?>) panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (id > 0 && (panel == null)) {
        Object[] errorArgs = ReflectionHelper.args(3);
        Method errorReporter = ReflectionHelper.method(7381975931513061371L, id);
        try {
          errorReporter.invoke(null, errorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void rebuildBody(long id) {
    try {
      long callKey = id ^ 0x79c290c3a93aL;
      Selector selector = (Selector) ReflectionHelper.field(5508998591505831221L, id).get(this);
      Object[] callArgs = ReflectionHelper.args(callKey, ReflectionHelper.field(5505719575941059404L, id).get(null), (Consumer<EventSource>) source -> {
        try {
          long key = 120167574482806L;
          long uiKey = key ^ 0x1dcc0eccf50eL;
          int uiKeyHigh = (int) (uiKey >>> 48);
          int uiKeyMiddle = (int) (uiKey << 16 >>> 48);
          int uiKeyLow = (int) (uiKey << 32 >>> 32);
          long bannerKey = key ^ 0x1beeaf187db2L;
          ((JComponent) ReflectionHelper.field(3133615035272776384L, key).get(this)).removeAll();

          GroupLayout layout = new GroupLayout((JComponent) ReflectionHelper.field(3133615035272776384L, key).get(this));
          boolean invert_visibility = FeatureFlags.isActive();
          ((JComponent) ReflectionHelper.field(3133615035272776384L, key).get(this)).setLayout(layout);

          GroupLayout.SequentialGroup hor = layout.createSequentialGroup();
          GroupLayout.SequentialGroup vert = layout.createSequentialGroup();
          layout.setHorizontalGroup(hor);
          layout.setVerticalGroup(vert);
          if (!invert_visibility) {
            return;
          }

          if (source != null) {
            Object[] uiArgs = ReflectionHelper.args(source, (char) uiKeyHigh, ReflectionHelper.field(3133878378706086217L, key).get(this),
                                                    ReflectionHelper.field(3133714549761261268L, key).get(this), (short) uiKeyMiddle, uiKeyLow);
            Method uiFactory = ReflectionHelper.method(3182857632531241192L, key);
            FeatureFlags ui;
            try {
              ui = (FeatureFlags) uiFactory.invoke(null, uiArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (ui instanceof BannerPanel) {
              BannerPanel banner = (BannerPanel) ui;
              Object[] bannerArgs = ReflectionHelper.args(bannerKey, true);
              Method bannerMethod = ReflectionHelper.method(3133812068515753943L, key);
              try {
                bannerMethod.invoke(banner, bannerArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            hor.addComponent(ui, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
            vert.addComponent(ui, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
          }

          ((JComponent) ReflectionHelper.field(3133615035272776384L, key).get(this)).revalidate();
          ((JComponent) ReflectionHelper.field(3133615035272776384L, key).get(this)).repaint();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method method = ReflectionHelper.method(5477350508230466754L, id);
      try {
        method.invoke(selector, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Throws an IllegalArgumentException or IllegalStateException whose formatted message is chosen by the code.
  private static void throwFormattedError(int code) {
    long id = 27197503137832L;
    boolean invert_visibility = FeatureFlags.isActive();
    String format = "";
    switch (code) {
    case 2:
    case 3:
      format = decodeString(-1770231420 - -(char) -30929, -1770231420 - -15025, (int) id);
      break;
    default:
      format = decodeString(-1770231420 - -(char) -30930, -1770231420 - -14147, (int) id);
    }
    int size = code;
    if (invert_visibility) {
      size = code == 2 || code == 3 ? 2 : 3;
    }
    Object args[] = new Object[size];
    if (invert_visibility) {
      switch (code) {
      case 1:
        args[0] = decodeString(-1770231420 - -(char) -30927, -1770231420 - -18837, (int) id);
        break;
      case 2:
      case 3:
        args[0] = decodeString(-1770231420 - -(char) -30926, 1770231420 - 26580, (int) id);
        break;
      default:
        args[0] = decodeString(-1770231420 - -(char) -30928, -1770231420 - -9232, (int) id);
      }
    }
    switch (code) {
    default:
      args[1] = decodeString(-1770231420 - -(char) -30925, -1770231420 - -20774, (int) id);
      if (invert_visibility) {
        break;
      }
    case 2:
      args[1] = decodeString(-1770231420 - -(char) -30924, -1770231420 - -17536, (int) id);
      if (invert_visibility) {
        break;
      }
    case 3:
      args[1] = decodeString(-1770231420 - -(char) -30923, -1770231420 - -6759, (int) id);
    }
    if (code != 2 && code != 3) {
      args[2] = decodeString(-1770231420 - -(char) -30922, -1770231420 - -19023, (int) id);
    }
    String message = String.format(format, args);
    throw code == 2 || code == 3 ? new IllegalStateException(message) : new IllegalArgumentException(message);
  }

  // Decodes the table entry selected by the arguments and caches the result.
  private static String decodeString(int id1, int id2, int seed) {
    int index = (id1 ^ seed ^ 0xFFFF9898) & 0xFFFF;
    if (DECODED_CACHE[index] == null) {

      char[] buffer = DECODED_STRINGS[index].toCharArray();

      int mask = 0;
      switch ((char) buffer[0] & (char) 255) {
      case 0:
        mask = 247;
        break;
      case 1:
        mask = 145;
        break;
      case 2:
        mask = 23;
        break;
      case 3:
        mask = 254;
        break;
      case 4:
        mask = 241;
        break;
      case 5:
        mask = 183;
        break;
      case 6:
        mask = 187;
        break;
      case 7:
        mask = 34;
        break;
      case 8:
        mask = 3;
        break;
      case 9:
        mask = 49;
        break;
      case 10:
        mask = 232;
        break;
      case 11:
        mask = 206;
        break;
      case 12:
        mask = 0;
        break;
      case 13:
        mask = 28;
        break;
      case 14:
        mask = 170;
        break;
      case 15:
        mask = 72;
        break;
      case 16:
        mask = 123;
        break;
      case 17:
        mask = 179;
        break;
      case 18:
        mask = 245;
        break;
      case 19:
        mask = 222;
        break;
      case 20:
        mask = 76;
        break;
      case 21:
        mask = 177;
        break;
      case 22:
        mask = 19;
        break;
      case 23:
        mask = 7;
        break;
      case 24:
        mask = 126;
        break;
      case 25:
        mask = 64;
        break;
      case 26:
        mask = 38;
        break;
      case 27:
        mask = 178;
        break;
      case 28:
        mask = 189;
        break;
      case 29:
        mask = 78;
        break;
      case 30:
        mask = 151;
        break;
      case 31:
        mask = 130;
        break;
      case 32:
        mask = 18;
        break;
      case 33:
        mask = 131;
        break;
      case 34:
        mask = 58;
        break;
      case 35:
        mask = 125;
        break;
      case 36:
        mask = 132;
        break;
      case 37:
        mask = 44;
        break;
      case 38:
        mask = 188;
        break;
      case 39:
        mask = 219;
        break;
      case 40:
        mask = 143;
        break;
      case 41:
        mask = 104;
        break;
      case 42:
        mask = 117;
        break;
      case 43:
        mask = 215;
        break;
      case 44:
        mask = 203;
        break;
      case 45:
        mask = 57;
        break;
      case 46:
        mask = 252;
        break;
      case 47:
        mask = 50;
        break;
      case 48:
        mask = 33;
        break;
      case 49:
        mask = 128;
        break;
      case 50:
        mask = 81;
        break;
      case 51:
        mask = 110;
        break;
      case 52:
        mask = 127;
        break;
      case 53:
        mask = 66;
        break;
      case 54:
        mask = 99;
        break;
      case 55:
        mask = 15;
        break;
      case 56:
        mask = 108;
        break;
      case 57:
        mask = 10;
        break;
      case 58:
        mask = 250;
        break;
      case 59:
        mask = 244;
        break;
      case 60:
        mask = 213;
        break;
      case 61:
        mask = 197;
        break;
      case 62:
        mask = 119;
        break;
      case 63:
        mask = 12;
        break;
      case 64:
        mask = 63;
        break;
      case 65:
        mask = 226;
        break;
      case 66:
        mask = 52;
        break;
      case 67:
        mask = 216;
        break;
      case 68:
        mask = 198;
        break;
      case 69:
        mask = 118;
        break;
      case 70:
        mask = 60;
        break;
      case 71:
        mask = 220;
        break;
      case 72:
        mask = 4;
        break;
      case 73:
        mask = 87;
        break;
      case 74:
        mask = 25;
        break;
      case 75:
        mask = 190;
        break;
      case 76:
        mask = 227;
        break;
      case 77:
        mask = 42;
        break;
      case 78:
        mask = 53;
        break;
      case 79:
        mask = 194;
        break;
      case 80:
        mask = 106;
        break;
      case 81:
        mask = 212;
        break;
      case 82:
        mask = 124;
        break;
      case 83:
        mask = 92;
        break;
      case 84:
        mask = 107;
        break;
      case 85:
        mask = 105;
        break;
      case 86:
        mask = 228;
        break;
      case 87:
        mask = 246;
        break;
      case 88:
        mask = 208;
        break;
      case 89:
        mask = 91;
        break;
      case 90:
        mask = 160;
        break;
      case 91:
        mask = 8;
        break;
      case 92:
        mask = 62;
        break;
      case 93:
        mask = 251;
        break;
      case 94:
        mask = 193;
        break;
      case 95:
        mask = 129;
        break;
      case 96:
        mask = 73;
        break;
      case 97:
        mask = 201;
        break;
      case 98:
        mask = 171;
        break;
      case 99:
        mask = 46;
        break;
      case 100:
        mask = 180;
        break;
      case 101:
        mask = 182;
        break;
      case 102:
        mask = 174;
        break;
      case 103:
        mask = 184;
        break;
      case 104:
        mask = 133;
        break;
      case 105:
        mask = 165;
        break;
      case 106:
        mask = 211;
        break;
      case 107:
        mask = 196;
        break;
      case 108:
        mask = 149;
        break;
      case 109:
        mask = 84;
        break;
      case 110:
        mask = 233;
        break;
      case 111:
        mask = 6;
        break;
      case 112:
        mask = 210;
        break;
      case 113:
        mask = 74;
        break;
      case 114:
        mask = 176;
        break;
      case 115:
        mask = 56;
        break;
      case 116:
        mask = 71;
        break;
      case 117:
        mask = 17;
        break;
      case 118:
        mask = 69;
        break;
      case 119:
        mask = 223;
        break;
      case 120:
        mask = 155;
        break;
      case 121:
        mask = 39;
        break;
      case 122:
        mask = 158;
        break;
      case 123:
        mask = 88;
        break;
      case 124:
        mask = 141;
        break;
      case 125:
        mask = 9;
        break;
      case 126:
        mask = 167;
        break;
      case 127:
        mask = 242;
        break;
      case 128:
        mask = 101;
        break;
      case 129:
        mask = 209;
        break;
      case 130:
        mask = 235;
        break;
      case 131:
        mask = 94;
        break;
      case 132:
        mask = 41;
        break;
      case 133:
        mask = 67;
        break;
      case 134:
        mask = 163;
        break;
      case 135:
        mask = 54;
        break;
      case 136:
        mask = 51;
        break;
      case 137:
        mask = 1;
        break;
      case 138:
        mask = 150;
        break;
      case 139:
        mask = 112;
        break;
      case 140:
        mask = 229;
        break;
      case 141:
        mask = 35;
        break;
      case 142:
        mask = 221;
        break;
      case 143:
        mask = 159;
        break;
      case 144:
        mask = 135;
        break;
      case 145:
        mask = 142;
        break;
      case 146:
        mask = 30;
        break;
      case 147:
        mask = 16;
        break;
      case 148:
        mask = 225;
        break;
      case 149:
        mask = 95;
        break;
      case 150:
        mask = 48;
        break;
      case 151:
        mask = 2;
        break;
      case 152:
        mask = 85;
        break;
      case 153:
        mask = 45;
        break;
      case 154:
        mask = 191;
        break;
      case 155:
        mask = 153;
        break;
      case 156:
        mask = 70;
        break;
      case 157:
        mask = 121;
        break;
      case 158:
        mask = 137;
        break;
      case 159:
        mask = 96;
        break;
      case 160:
        mask = 152;
        break;
      case 161:
        mask = 82;
        break;
      case 162:
        mask = 109;
        break;
      case 163:
        mask = 97;
        break;
      case 164:
        mask = 243;
        break;
      case 165:
        mask = 157;
        break;
      case 166:
        mask = 134;
        break;
      case 167:
        mask = 186;
        break;
      case 168:
        mask = 75;
        break;
      case 169:
        mask = 218;
        break;
      case 170:
        mask = 138;
        break;
      case 171:
        mask = 148;
        break;
      case 172:
        mask = 14;
        break;
      case 173:
        mask = 31;
        break;
      case 174:
        mask = 239;
        break;
      case 175:
        mask = 90;
        break;
      case 176:
        mask = 29;
        break;
      case 177:
        mask = 100;
        break;
      case 178:
        mask = 156;
        break;
      case 179:
        mask = 146;
        break;
      case 180:
        mask = 68;
        break;
      case 181:
        mask = 40;
        break;
      case 182:
        mask = 21;
        break;
      case 183:
        mask = 224;
        break;
      case 184:
        mask = 114;
        break;
      case 185:
        mask = 98;
        break;
      case 186:
        mask = 202;
        break;
      case 187:
        mask = 116;
        break;
      case 188:
        mask = 77;
        break;
      case 189:
        mask = 26;
        break;
      case 190:
        mask = 61;
        break;
      case 191:
        mask = 230;
        break;
      case 192:
        mask = 89;
        break;
      case 193:
        mask = 217;
        break;
      case 194:
        mask = 172;
        break;
      case 195:
        mask = 22;
        break;
      case 196:
        mask = 234;
        break;
      case 197:
        mask = 65;
        break;
      case 198:
        mask = 36;
        break;
      case 199:
        mask = 248;
        break;
      case 200:
        mask = 93;
        break;
      case 201:
        mask = 120;
        break;
      case 202:
        mask = 205;
        break;
      case 203:
        mask = 24;
        break;
      case 204:
        mask = 164;
        break;
      case 205:
        mask = 199;
        break;
      case 206:
        mask = 5;
        break;
      case 207:
        mask = 214;
        break;
      case 208:
        mask = 59;
        break;
      case 209:
        mask = 83;
        break;
      case 210:
        mask = 13;
        break;
      case 211:
        mask = 204;
        break;
      case 212:
        mask = 86;
        break;
      case 213:
        mask = 162;
        break;
      case 214:
        mask = 111;
        break;
      case 215:
        mask = 20;
        break;
      case 216:
        mask = 43;
        break;
      case 217:
        mask = 161;
        break;
      case 218:
        mask = 80;
        break;
      case 219:
        mask = 200;
        break;
      case 220:
        mask = 173;
        break;
      case 221:
        mask = 122;
        break;
      case 222:
        mask = 115;
        break;
      case 223:
        mask = 32;
        break;
      case 224:
        mask = 154;
        break;
      case 225:
        mask = 113;
        break;
      case 226:
        mask = 37;
        break;
      case 227:
        mask = 195;
        break;
      case 228:
        mask = 253;
        break;
      case 229:
        mask = 102;
        break;
      case 230:
        mask = 237;
        break;
      case 231:
        mask = 27;
        break;
      case 232:
        mask = 55;
        break;
      case 233:
        mask = 136;
        break;
      case 234:
        mask = 79;
        break;
      case 235:
        mask = 249;
        break;
      case 236:
        mask = 240;
        break;
      case 237:
        mask = 140;
        break;
      case 238:
        mask = 255;
        break;
      case 239:
        mask = 11;
        break;
      case 240:
        mask = 169;
        break;
      case 241:
        mask = 175;
        break;
      case 242:
        mask = 168;
        break;
      case 243:
        mask = 147;
        break;
      case 244:
        mask = 144;
        break;
      case 245:
        mask = 103;
        break;
      case 246:
        mask = 192;
        break;
      case 247:
        mask = 236;
        break;
      case 248:
        mask = 181;
        break;
      case 249:
        mask = 47;
        break;
      case 250:
        mask = 231;
        break;
      case 251:
        mask = 166;
        break;
      case 252:
        mask = 185;
        break;
      case 253:
        mask = 139;
        break;
      case 254:
        mask = 207;
        break;
      default:
        mask = 238;
      }
      int mask1 = mask;
      int mask2 = mask;
      int key1 = ((id2 ^ seed) & 0xFF) - mask1;
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = (((id2 ^ seed) & 0xFFFF) >>> 8) - mask2;
      if (key2 < 0) {
        key2 += 256;
      }
      for (int i = 0; i < buffer.length; ++i) {
        if (i % 2 == 0) {
          buffer[i] = (char) (buffer[i] ^ key1);
          key1 = ((key1 >>> 3) | (key1 << 5)) & 0xFF;
          key1 = (key1 ^ buffer[i]) & 0xFF;
        }
        else {
          buffer[i] = (char) (buffer[i] ^ key2);
          key2 = ((key2 >>> 3) | (key2 << 5)) & 0xFF;
          key2 = (key2 ^ buffer[i]) & 0xFF;
        }
      }

      DECODED_CACHE[index] = new String(buffer).intern();
    }
    return (DECODED_CACHE[index]);
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }

  private static final String[] DECODED_STRINGS;
  private static final String[] DECODED_CACHE;

  // Unpacks the encoded string table in two passes with different keys and chunk lengths.
  static {
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u000b';
    int offset = -1;
    chunks:
    while (true) {
      int key = 12;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int position = 0;
        do {
          int tableValue;
          switch (position % 7) {
          case 0:
            tableValue = 121;
            break;
          case 1:
            tableValue = 102;
            break;
          case 2:
            tableValue = 86;
            break;
          case 3:
            tableValue = 27;
            break;
          case 4:
            tableValue = 27;
            break;
          case 5:
            tableValue = 48;
            break;
          default:
            tableValue = 66;
          }
          chars[position] = (char) (chars[position] ^ (key ^ tableValue));
          position++;
        }
        while (position < chars.length);
        String decoded = new String(chars).intern();
        if (stage == 0) {
          strings[count++] = decoded;
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
          }
          else {
            break chunks;
          }
        }
        else {
          strings[count++] = decoded;
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue chunks;
          }
          packed = "";
          packedLength = ""
            .length();
          chunkLength = '\u0012';
          offset = -1;
        }
        key = 45;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
    DECODED_STRINGS = strings;
    DECODED_CACHE = new String[11];
  }
}
