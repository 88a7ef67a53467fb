package com.intellij.ide.settings.panels;

import com.intellij.ide.licensing.LicenseEntry;
import com.intellij.ide.licensing.StateFlag;
import com.intellij.ide.licensing.activation.ReflectionHelper;
import com.intellij.ide.consent.Controller;
import com.intellij.ide.consent.Owner;
import com.intellij.ide.licensing.settings.PanelStyle;
import com.intellij.ide.actionRunner.BannerModel;
import com.intellij.ide.actionRunner.DialogContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel extends ListPanelBase<DialogContext> implements LicenseListListener {
  @NotNull
  private final DefaultListModel<LicenseEntry> items = new DefaultListModel();
  @NotNull
  private final LicenseList list;
  @NotNull
  private final JPanel panel;
  @NotNull
  private final Disposable disposable;
  @NotNull
  private final Controller host;

  @Override
  void onShown(long key) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionHelper.field(2425793699259265856L, 55320570700411L).get(this));
      super.removeNotify();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  LicenseListPanel(@NotNull DialogContext context, @NotNull Owner owner, @NotNull Controller controller, long key) throws IllegalAccessException {
    super(key ^ 0x450a4b76682cL, (PanelStyle) ReflectionHelper.field(-8195829140146227775L, key).get(null), context);
    long panelKey = key ^ 0x42d3f690a9a8L;
    long listKey = key ^ 0x6710b203ba70L;
    long installKey = key ^ 0x3c4ce431a30eL;
    long messageKey = key ^ 0x5f6fe03b5e15L;
    int messageHigh = (int) (messageKey >>> 32);
    int messageMiddle = (int) (messageKey << 32 >>> 40);
    int messageLow = (int) (messageKey << 56 >>> 56);
    long scrollKey = key ^ 0x38719b3f2985L;
    long subscriptionKey = key ^ 0x35714464a6acL;
    try {
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-8167163615270238158L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.panel = createdPanel;
      this.disposable = Disposer.newDisposable();
      this.host = controller;
      this.list = new LicenseList((DefaultListModel) ReflectionHelper.field(-8089765084258524359L, key).get(this), listKey, owner);
      Object[] installArgs = ReflectionHelper.args(installKey, ReflectionHelper.field(-8089731277525123795L, key).get(this));
      Method installMethod = ReflectionHelper.method(-8166600176289012821L, key);
      try {
        installMethod.invoke(null, installArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.list.setSelectionMode(0);
      this.list.setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext = this.list.getAccessibleContext();
      Object[] messageArgs = ReflectionHelper.args(messageHigh, messageMiddle, (byte) messageLow, decodeString(-1896320760 - -5569, 1896320760 - 28031, (int) key), new Object[0]);
      Method messageMethod = ReflectionHelper.method(-8218765547070394145L, key);
      String accessibleName;
      try {
        accessibleName = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      Object[] scrollArgs = ReflectionHelper.args(this.list, scrollKey);
      Method scrollMethod = ReflectionHelper.method(-8126851815670363515L, key);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) scrollMethod.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(31);
      scrollPane.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1), JBUI.Borders.emptyTop(4)));
      this.panel.setBorder(JBUI.Borders.compound(JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0), JBUI.Borders.emptyRight(20)));
      GroupLayout layout = new GroupLayout(this);
      this.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      horizontal.addComponent(scrollPane, -2, -2, -2).addComponent(this.panel);
      vertical.addComponent(scrollPane).addComponent(this.panel);
      this.list.getSelectionModel().addListSelectionListener(event -> {
        try {
          long lambdaKey = 20876633539367L;
          long valueKey = lambdaKey ^ 0x4b2244b65f12L;
          Object[] args = ReflectionHelper.args(ReflectionHelper.field(-9215009586446144139L, lambdaKey).get(null), (LicenseEntry) this.list.getSelectedValue(), (int) (valueKey >>> 32), (int) (valueKey << 32 >>> 40), (byte) (int) (valueKey << 56 >>> 56));
          Method method = ReflectionHelper.method(-9112433152002588803L, lambdaKey);
          try {
            method.invoke(context, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Object[] itemsArgs = ReflectionHelper.args(subscriptionKey, ReflectionHelper.field(-8120214432716807205L, key).get(null), (Consumer<List>) entries -> {
        try {
          long lambdaKey = 125529506726888L;
          long itemsKey = lambdaKey ^ 0x7566d07ce7b0L;
          StateFlag[] flags = BannerFormPanel.getFlags();
          List received = entries;
          if (flags != null && received == null) {
            Object[] args = ReflectionHelper.emptyArgs();
            Method method = ReflectionHelper.method(4790355376286152279L, lambdaKey);
            try {
              received = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          this.setItems(received, itemsKey);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method itemsSubscribe = ReflectionHelper.method(-8151631632963358096L, key);
      try {
        itemsSubscribe.invoke(context, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectionArgs = ReflectionHelper.args(subscriptionKey, ReflectionHelper.field(-8120382947994508762L, key).get(null), (Consumer<LicenseEntry>) entry -> {
        long lambdaKey = 130666416010238L;
        this.selectItem(entry, lambdaKey ^ 0x5d9ac0539032L);
      });
      Method selectionSubscribe = ReflectionHelper.method(-8151631632963358096L, key);
      try {
        selectionSubscribe.invoke(context, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contentArgs = ReflectionHelper.args(subscriptionKey, ReflectionHelper.field(-8120426390420147544L, key).get(null), (Consumer<BannerModel>) model -> {
        long lambdaKey = 12344386601109L;
        long contentKey = lambdaKey ^ 0x72792f2e083dL;
        this.rebuildContent((int) (contentKey >>> 32), model, (int) (contentKey << 32 >>> 40), (byte) (int) (contentKey << 56 >>> 56));
      });
      Method contentSubscribe = ReflectionHelper.method(-8151631632963358096L, key);
      try {
        contentSubscribe.invoke(context, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long refreshKey = key ^ 0x90f26495786L;
      int high = (int) (refreshKey >>> 32);
      int middle = (int) (refreshKey << 32 >>> 40);
      int low = (int) (refreshKey << 56 >>> 56);
      DialogContext context = (DialogContext) ReflectionHelper.field(4113040599826289531L, key).get(this);
      Object[] args = ReflectionHelper.args(high, middle, (byte) low);
      Method method = ReflectionHelper.method(4042145846141169483L, key);
      try {
        method.invoke(context, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void setItems(@NotNull List entries, long key) {
    try {
      long selectionKey = key ^ 0x2877ee256af4L;
      long resetKey = key ^ 0x15a42c07752dL;
      StateFlag[] flags = BannerFormPanel.getFlags();
      Object current = entries;
      if (flags != null) {
        DialogContext context = (DialogContext) ReflectionHelper.field(-6448012273663193877L, key).get(this);
        Object[] args = ReflectionHelper.args(selectionKey, ReflectionHelper.field(-6385365211833316854L, key).get(null));
        Method method = ReflectionHelper.method(-6417338039361914513L, key);
        try {
          current = method.invoke(context, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseEntry selected = (LicenseEntry) current;
      ((DefaultListModel) ReflectionHelper.field(-6370523005641716971L, key).get(this)).clear();
      ((DefaultListModel) ReflectionHelper.field(-6370523005641716971L, key).get(this)).addAll(entries);
      Object listComponent = ReflectionHelper.field(-6370417728572664575L, key).get(this);
      Object[] resetArgs = ReflectionHelper.args(resetKey);
      Method resetMethod = ReflectionHelper.method(-6374830965999609583L, key);
      try {
        resetMethod.invoke(listComponent, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean handled = false;
      boolean checkEmpty = true;
      if (key <= 0L) {
        handled = (Boolean) current;
        checkEmpty = false;
      } else if (selected != null) {
        Object[] containsArgs = ReflectionHelper.args(selected);
        Method containsMethod = ReflectionHelper.method(-6521049421354740612L, key);
        boolean contained;
        try {
          contained = (Boolean) containsMethod.invoke(entries, containsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null || key <= 0L) {
          handled = contained;
          checkEmpty = false;
        } else if (contained) {
          ((LicenseList) ReflectionHelper.field(-6370417728572664575L, key).get(this)).setSelectedValue(selected, true);
          if (flags != null) {
            return;
          }
        }
      }

      // No kept selection: look at the list itself before falling back to the first row
      if (checkEmpty) {
        Object[] emptyArgs = ReflectionHelper.emptyArgs();
        Method emptyMethod = ReflectionHelper.method(-6486229893129335916L, key);
        try {
          handled = (Boolean) emptyMethod.invoke(entries, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!handled) {
        ((LicenseList) ReflectionHelper.field(-6370417728572664575L, key).get(this)).setSelectedIndex(0);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void selectItem(@Nullable LicenseEntry entry, long key) {
    try {
      Object target = entry;
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionHelper.field(-2304832748057324907L, key).get(this);
      }
      ((LicenseList) target).setSelectedValue(entry, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void rebuildContent(@Nullable int high, @Nullable BannerModel model, int middle, byte low) {
    try {
      long key = (long) high << 32 | (long) middle << 40 >>> 32 | (long) low << 56 >>> 56;
      long formKey = key ^ 0x3c77100aa23aL;
      int formHigh = (int) (formKey >>> 32);
      int formMiddle = (int) (formKey << 32 >>> 40);
      int formLow = (int) (formKey << 56 >>> 56);
      StateFlag[] flags = BannerFormPanel.getFlags();
      ((JPanel) ReflectionHelper.field(5438128042784940726L, key).get(this)).removeAll();
      GroupLayout layout = new GroupLayout((JPanel) ReflectionHelper.field(5438128042784940726L, key).get(this));
      ((JPanel) ReflectionHelper.field(5438128042784940726L, key).get(this)).setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      horizontal.addGap(JBUI.scale(20));
      vertical.addGap(JBUI.scale(20));
      if (flags == null) {
        return;
      }
      Object target = model;
      if (low < 0) {
        if (model != null) {
          Object[] args = ReflectionHelper.args(model, ReflectionHelper.field(5438431961334210711L, key).get(this), formHigh, formMiddle, (byte) formLow, ReflectionHelper.field(5438498520428763539L, key).get(this));
          Method method = ReflectionHelper.method(5473159892629653891L, key);
          BannerFormPanel form;
          try {
            form = (BannerFormPanel) method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          horizontal.addComponent(form);
          vertical.addComponent(form);
        }

        vertical.addGap(JBUI.scale(8));
        ((JPanel) ReflectionHelper.field(5438128042784940726L, key).get(this)).revalidate();
        target = ReflectionHelper.field(5438128042784940726L, key).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int indexKey, int maskKey, int seed) {
    int index = (indexKey ^ seed ^ 0xabd) & 0xffff;
    if (decoded[index] == null) {
      char[] chars = encoded[index].toCharArray();
      int shift;
      switch(chars[0] & 0xff) {
      case 0:
        shift = 165;
        break;
      case 1:
        shift = 12;
        break;
      case 2:
        shift = 36;
        break;
      case 3:
        shift = 231;
        break;
      case 4:
        shift = 125;
        break;
      case 5:
        shift = 142;
        break;
      case 6:
        shift = 168;
        break;
      case 7:
        shift = 70;
        break;
      case 8:
        shift = 140;
        break;
      case 9:
        shift = 2;
        break;
      case 10:
        shift = 120;
        break;
      case 11:
        shift = 20;
        break;
      case 12:
        shift = 85;
        break;
      case 13:
        shift = 203;
        break;
      case 14:
        shift = 226;
        break;
      case 15:
        shift = 255;
        break;
      case 16:
        shift = 149;
        break;
      case 17:
        shift = 59;
        break;
      case 18:
        shift = 1;
        break;
      case 19:
        shift = 159;
        break;
      case 20:
        shift = 3;
        break;
      case 21:
        shift = 124;
        break;
      case 22:
        shift = 48;
        break;
      case 23:
        shift = 182;
        break;
      case 24:
        shift = 179;
        break;
      case 25:
        shift = 60;
        break;
      case 26:
        shift = 155;
        break;
      case 27:
        shift = 47;
        break;
      case 28:
        shift = 144;
        break;
      case 29:
        shift = 32;
        break;
      case 30:
        shift = 100;
        break;
      case 31:
        shift = 242;
        break;
      case 32:
        shift = 178;
        break;
      case 33:
        shift = 39;
        break;
      case 34:
        shift = 136;
        break;
      case 35:
        shift = 212;
        break;
      case 36:
        shift = 29;
        break;
      case 37:
        shift = 61;
        break;
      case 38:
        shift = 219;
        break;
      case 39:
        shift = 187;
        break;
      case 40:
        shift = 173;
        break;
      case 41:
        shift = 133;
        break;
      case 42:
        shift = 68;
        break;
      case 43:
        shift = 213;
        break;
      case 44:
        shift = 34;
        break;
      case 45:
        shift = 115;
        break;
      case 46:
        shift = 241;
        break;
      case 47:
        shift = 117;
        break;
      case 48:
        shift = 223;
        break;
      case 49:
        shift = 98;
        break;
      case 50:
        shift = 22;
        break;
      case 51:
        shift = 7;
        break;
      case 52:
        shift = 184;
        break;
      case 53:
        shift = 69;
        break;
      case 54:
        shift = 94;
        break;
      case 55:
        shift = 207;
        break;
      case 56:
        shift = 169;
        break;
      case 57:
        shift = 86;
        break;
      case 58:
        shift = 153;
        break;
      case 59:
        shift = 13;
        break;
      case 60:
        shift = 64;
        break;
      case 61:
        shift = 211;
        break;
      case 62:
        shift = 145;
        break;
      case 63:
        shift = 224;
        break;
      case 64:
        shift = 172;
        break;
      case 65:
        shift = 160;
        break;
      case 66:
        shift = 50;
        break;
      case 67:
        shift = 171;
        break;
      case 68:
        shift = 19;
        break;
      case 69:
        shift = 158;
        break;
      case 70:
        shift = 214;
        break;
      case 71:
        shift = 170;
        break;
      case 72:
        shift = 21;
        break;
      case 73:
        shift = 31;
        break;
      case 74:
        shift = 131;
        break;
      case 75:
        shift = 180;
        break;
      case 76:
        shift = 185;
        break;
      case 77:
        shift = 204;
        break;
      case 78:
        shift = 161;
        break;
      case 79:
        shift = 14;
        break;
      case 80:
        shift = 24;
        break;
      case 81:
        shift = 227;
        break;
      case 82:
        shift = 44;
        break;
      case 83:
        shift = 92;
        break;
      case 84:
        shift = 238;
        break;
      case 85:
        shift = 37;
        break;
      case 86:
        shift = 129;
        break;
      case 87:
        shift = 118;
        break;
      case 88:
        shift = 28;
        break;
      case 89:
        shift = 175;
        break;
      case 90:
        shift = 206;
        break;
      case 91:
        shift = 46;
        break;
      case 92:
        shift = 147;
        break;
      case 93:
        shift = 141;
        break;
      case 94:
        shift = 42;
        break;
      case 95:
        shift = 252;
        break;
      case 96:
        shift = 174;
        break;
      case 97:
        shift = 49;
        break;
      case 98:
        shift = 97;
        break;
      case 99:
        shift = 126;
        break;
      case 100:
        shift = 33;
        break;
      case 101:
        shift = 240;
        break;
      case 102:
        shift = 113;
        break;
      case 103:
        shift = 38;
        break;
      case 104:
        shift = 88;
        break;
      case 105:
        shift = 103;
        break;
      case 106:
        shift = 253;
        break;
      case 107:
        shift = 188;
        break;
      case 108:
        shift = 183;
        break;
      case 109:
        shift = 134;
        break;
      case 110:
        shift = 77;
        break;
      case 111:
        shift = 215;
        break;
      case 112:
        shift = 209;
        break;
      case 113:
        shift = 139;
        break;
      case 114:
        shift = 154;
        break;
      case 115:
        shift = 193;
        break;
      case 116:
        shift = 65;
        break;
      case 117:
        shift = 17;
        break;
      case 118:
        shift = 73;
        break;
      case 119:
        shift = 54;
        break;
      case 120:
        shift = 74;
        break;
      case 121:
        shift = 166;
        break;
      case 122:
        shift = 196;
        break;
      case 123:
        shift = 194;
        break;
      case 124:
        shift = 91;
        break;
      case 125:
        shift = 254;
        break;
      case 126:
        shift = 199;
        break;
      case 127:
        shift = 58;
        break;
      case 128:
        shift = 248;
        break;
      case 129:
        shift = 63;
        break;
      case 130:
        shift = 143;
        break;
      case 131:
        shift = 247;
        break;
      case 132:
        shift = 225;
        break;
      case 133:
        shift = 250;
        break;
      case 134:
        shift = 90;
        break;
      case 135:
        shift = 87;
        break;
      case 136:
        shift = 18;
        break;
      case 137:
        shift = 0;
        break;
      case 138:
        shift = 176;
        break;
      case 139:
        shift = 128;
        break;
      case 140:
        shift = 30;
        break;
      case 141:
        shift = 177;
        break;
      case 142:
        shift = 228;
        break;
      case 143:
        shift = 41;
        break;
      case 144:
        shift = 83;
        break;
      case 145:
        shift = 71;
        break;
      case 146:
        shift = 201;
        break;
      case 147:
        shift = 116;
        break;
      case 148:
        shift = 251;
        break;
      case 149:
        shift = 239;
        break;
      case 150:
        shift = 106;
        break;
      case 151:
        shift = 150;
        break;
      case 152:
        shift = 190;
        break;
      case 153:
        shift = 75;
        break;
      case 154:
        shift = 237;
        break;
      case 155:
        shift = 230;
        break;
      case 156:
        shift = 23;
        break;
      case 157:
        shift = 243;
        break;
      case 158:
        shift = 52;
        break;
      case 159:
        shift = 152;
        break;
      case 160:
        shift = 200;
        break;
      case 161:
        shift = 107;
        break;
      case 162:
        shift = 205;
        break;
      case 163:
        shift = 135;
        break;
      case 164:
        shift = 105;
        break;
      case 165:
        shift = 4;
        break;
      case 166:
        shift = 27;
        break;
      case 167:
        shift = 89;
        break;
      case 168:
        shift = 81;
        break;
      case 169:
        shift = 72;
        break;
      case 170:
        shift = 10;
        break;
      case 171:
        shift = 246;
        break;
      case 172:
        shift = 198;
        break;
      case 173:
        shift = 35;
        break;
      case 174:
        shift = 233;
        break;
      case 175:
        shift = 78;
        break;
      case 176:
        shift = 156;
        break;
      case 177:
        shift = 56;
        break;
      case 178:
        shift = 236;
        break;
      case 179:
        shift = 146;
        break;
      case 180:
        shift = 249;
        break;
      case 181:
        shift = 210;
        break;
      case 182:
        shift = 76;
        break;
      case 183:
        shift = 53;
        break;
      case 184:
        shift = 221;
        break;
      case 185:
        shift = 244;
        break;
      case 186:
        shift = 122;
        break;
      case 187:
        shift = 110;
        break;
      case 188:
        shift = 119;
        break;
      case 189:
        shift = 111;
        break;
      case 190:
        shift = 99;
        break;
      case 191:
        shift = 235;
        break;
      case 192:
        shift = 6;
        break;
      case 193:
        shift = 195;
        break;
      case 194:
        shift = 189;
        break;
      case 195:
        shift = 40;
        break;
      case 196:
        shift = 109;
        break;
      case 197:
        shift = 216;
        break;
      case 198:
        shift = 95;
        break;
      case 199:
        shift = 96;
        break;
      case 200:
        shift = 45;
        break;
      case 201:
        shift = 112;
        break;
      case 202:
        shift = 162;
        break;
      case 203:
        shift = 43;
        break;
      case 204:
        shift = 15;
        break;
      case 205:
        shift = 220;
        break;
      case 206:
        shift = 11;
        break;
      case 207:
        shift = 229;
        break;
      case 208:
        shift = 197;
        break;
      case 209:
        shift = 66;
        break;
      case 210:
        shift = 167;
        break;
      case 211:
        shift = 25;
        break;
      case 212:
        shift = 192;
        break;
      case 213:
        shift = 151;
        break;
      case 214:
        shift = 16;
        break;
      case 215:
        shift = 191;
        break;
      case 216:
        shift = 181;
        break;
      case 217:
        shift = 79;
        break;
      case 218:
        shift = 222;
        break;
      case 219:
        shift = 157;
        break;
      case 220:
        shift = 245;
        break;
      case 221:
        shift = 84;
        break;
      case 222:
        shift = 121;
        break;
      case 223:
        shift = 93;
        break;
      case 224:
        shift = 55;
        break;
      case 225:
        shift = 67;
        break;
      case 226:
        shift = 8;
        break;
      case 227:
        shift = 137;
        break;
      case 228:
        shift = 148;
        break;
      case 229:
        shift = 51;
        break;
      case 230:
        shift = 132;
        break;
      case 231:
        shift = 208;
        break;
      case 232:
        shift = 62;
        break;
      case 233:
        shift = 163;
        break;
      case 234:
        shift = 186;
        break;
      case 235:
        shift = 104;
        break;
      case 236:
        shift = 102;
        break;
      case 237:
        shift = 127;
        break;
      case 238:
        shift = 217;
        break;
      case 239:
        shift = 164;
        break;
      case 240:
        shift = 202;
        break;
      case 241:
        shift = 138;
        break;
      case 242:
        shift = 80;
        break;
      case 243:
        shift = 5;
        break;
      case 244:
        shift = 57;
        break;
      case 245:
        shift = 101;
        break;
      case 246:
        shift = 9;
        break;
      case 247:
        shift = 232;
        break;
      case 248:
        shift = 82;
        break;
      case 249:
        shift = 234;
        break;
      case 250:
        shift = 130;
        break;
      case 251:
        shift = 123;
        break;
      case 252:
        shift = 218;
        break;
      case 253:
        shift = 26;
        break;
      case 254:
        shift = 114;
        break;
      default:
        shift = 108;
      }

      int base = shift;
      int mask;
      int low = ((mask = maskKey ^ seed) & 0xff) - base;
      if (low < 0) {
        low += 256;
      }

      int high = ((mask & 0xffff) >>> 8) - base;
      if (high < 0) {
        high += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        int parity = i % 2;
        int at = i;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else {
          chars[at] = (char) (current ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }

      decoded[index] = new String(chars).intern();
    }

    return decoded[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static final String[] encoded;
  private static final String[] decoded;

  // Unpacks the encoded string table used by decodeString.
  static {
    String[] table = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '"';
    int offset = -1;
    outer: while (true) {
      int seed = 127;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int end = charCount;
        char[] buffer = chars;
        int mask = seed;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            int endCopy = end;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            end = endCopy;
            if (endCopy <= pos) {
              String value = new String(buffer).intern();
              int endSnapshot = end;
              switch (currentStage) {
              case 0:
                table[count++] = value;
                if ((offset += chunkLength) < dataLength) {
                  chunkLength = data.charAt(offset);
                  break;
                }
                encoded = table;
                decoded = new String[9];
                break outer;
              default:
                table[count++] = value;
                if ((offset += chunkLength) < dataLength) {
                  chunkLength = data.charAt(offset);
                  continue outer;
                }
                data = "";
                dataLength = "".length();
                chunkLength = '\u0006';
                offset = -1;
                break;
              }
              seed = 30;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int maskCopy = mask;
          char[] bufferCopy = buffer;
          int posCopy = pos;
          while (true) {
            char[] target = bufferCopy;
            int targetIndex = posCopy;
            int targetMask = maskCopy;
            char original = bufferCopy[posCopy];
            int salt;
            switch (pos % 7) {
            case 0:
              salt = 53;
              break;
            case 1:
              salt = 18;
              break;
            case 2:
              salt = 15;
              break;
            case 3:
              salt = 94;
              break;
            case 4:
              salt = 125;
              break;
            case 5:
              salt = 44;
              break;
            default:
              salt = 50;
              break;
            }
            target[targetIndex] = (char) (original ^ (targetMask ^ salt));
            pos++;
            if (mask != 0) {
              ready = 1;
              break;
            }
            maskCopy = mask;
            bufferCopy = buffer;
            posCopy = mask;
          }
        }
      }
    }
  }
}
