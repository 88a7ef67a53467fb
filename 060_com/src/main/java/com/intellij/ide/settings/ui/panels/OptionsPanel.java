package com.intellij.ide.settings.ui.panels;

import com.intellij.icons.AllIcons;
import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.Descriptor;
import com.intellij.ide.settings.ui.model.ActionRunner;
import com.intellij.ide.settings.ui.model.ViewState;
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

class OptionsPanel<T extends ActionRunner> extends BaseListPanel<T> implements ViewHandler {

   @NotNull
   private final JComponent header;
   @NotNull
   private final JComponent footer;
   @NotNull
   private final Descriptor context;
   @NotNull
   private final Disposable disposable;

   OptionsPanel(long key, @NotNull ActionRunner view, @NotNull Descriptor descriptor) throws IllegalAccessException {
      super((ActionContext) ReflectionBridge.field(-2096172610227323330L, key).get(null), key ^ 0x255df5a6f9c1L, view);
      if (view == null) {
         OptionsPanel.throwFormatted(0);
      }
      if (descriptor == null) {
         OptionsPanel.throwFormatted(1);
      }
      try {
         long headerKey = key ^ 0x7118479ee9c3L;
         int headerHigh = (int) (headerKey >>> 32);
         int headerMid = (int) (headerKey << 32 >>> 48);
         int headerLow = (int) (headerKey << 48 >>> 48);
         long footerKey = key ^ 0x22c861a640eaL;
         long firstSetupKey = key ^ 0x1ef646af0e51L;
         long secondSetupKey = key ^ 0x3600de1af532L;
         Object[] headerArgs = ReflectionBridge.args(headerHigh, (char) headerMid, (char) headerLow);
         header = (JComponent) invoke(ReflectionBridge.method(-2007989376176838061L, key), null, headerArgs);
         Object[] footerArgs = ReflectionBridge.args(footerKey);
         footer = (JComponent) invoke(ReflectionBridge.method(-2007809947744534526L, key), null, footerArgs);
         disposable = Disposer.newDisposable();
         context = descriptor;
         ((JComponent) ReflectionBridge.field(-2007929998206214995L, key).get(this)).setBorder(JBUI.Borders.empty(8, 40, 0, 40));
         ((JComponent) ReflectionBridge.field(-2007838090712849808L, key).get(this)).setBorder(JBUI.Borders.empty(0, 4));
         var layout = new GroupLayout(this);
         setLayout(layout);
         var horizontal = layout.createSequentialGroup();
         var vertical = layout.createSequentialGroup();
         layout.setHorizontalGroup(horizontal);
         layout.setVerticalGroup(vertical);
         Object[] firstSetupArgs = ReflectionBridge.args(firstSetupKey);
         invoke(ReflectionBridge.method(-2008184619492457151L, key), this, firstSetupArgs);
         Object[] secondSetupArgs = ReflectionBridge.args(secondSetupKey);
         invoke(ReflectionBridge.method(-2008268342786376326L, key), this, secondSetupArgs);
         horizontal.addGap(JBUI.scale(4))
                 .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                         .addComponent((JComponent) ReflectionBridge.field(-2007929998206214995L, key).get(this))
                         .addComponent((JComponent) ReflectionBridge.field(-2007838090712849808L, key).get(this))
                 ).
                 addGap(JBUI.scale(4));
         vertical.addComponent((JComponent) ReflectionBridge.field(-2007929998206214995L, key).get(this), -1, -1, -2)
                 .addComponent((JComponent) ReflectionBridge.field(-2007838090712849808L, key).get(this));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   void onInit(long context) {

   }

   @Override
   public void removeNotify() {
      try {
         Disposer.dispose((Disposable) ReflectionBridge.field(-6313314755567007511L, 14212301565032L).get(this));
         super.removeNotify();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void apply(long context) {
      try {
         long argKey = context ^ 0x7a86bc284be6L;
         int argHigh = (int) (argKey >>> 32);
         int argMid = (int) (argKey << 32 >>> 48);
         int argLow = (int) (argKey << 48 >>> 48);
         var view = (ActionRunner) ReflectionBridge.field(3718128920892106233L, context).get(this);
         Object[] arguments = ReflectionBridge.args(argHigh, (char) argMid, (char) argLow);
         invoke(ReflectionBridge.method(3645014713676061979L, context), view, arguments);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   private static JComponent createPanel(int context, char keyMid, char keyLow) {
      try {
         long key = (long) context << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long factoryKey = key ^ 0x30951a124a3cL;
         int factoryHigh = (int) (factoryKey >>> 32);
         int factoryMid = (int) (factoryKey << 32 >>> 48);
         int factoryLow = (int) (factoryKey << 48 >>> 48);
         boolean enabled = FeatureFlags.enabled();
         Object[] factoryArgs = ReflectionBridge.args(factoryHigh, (char) factoryMid, (char) factoryLow);
         var panel = (JBPanel) invoke(ReflectionBridge.method(807345871712640889L, key), null, factoryArgs);
         if (context < 0) {
            return panel;
         }
         int reportIndex = 0;
         if (enabled) {
            panel.setVisible(false);
            if (panel != null) {
               return panel;
            }
            reportIndex = 2;
         }
         Object[] reportArgs = ReflectionBridge.args(reportIndex);
         invoke(ReflectionBridge.method(1000726520250873582L, key), null, reportArgs);
         return panel;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void updateBackButton(long context) {
      try {
         long argKey = context ^ 0x7ed99ea13e5bL;
         int argHigh = (int) (argKey >>> 32);
         int argMid = (int) (argKey << 32 >>> 48);
         int argLow = (int) (argKey << 48 >>> 48);
         var view = (ActionRunner) ReflectionBridge.field(-1394329443753149754L, context).get(this);
         Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(-1390594602698219313L, context).get(null),
                 argHigh, (char) argMid, (char) argLow,
                 (Consumer<Runnable>) runnable -> {
            try {
               long lambdaKey = 139575647921674L;
               long specKey = lambdaKey ^ 0x26cb12dcbbd9L;
               long buttonKey = lambdaKey ^ 0x53f2bd3828e7L;
               ((JComponent) ReflectionBridge.field(-2160809671173711220L, lambdaKey).get(this)).removeAll();
               var layout = new GroupLayout((JComponent) ReflectionBridge.field(-2160809671173711220L, lambdaKey).get(this));
               ((JComponent) ReflectionBridge.field(-2160809671173711220L, lambdaKey).get(this)).setLayout(layout);
               var horizontal = layout.createSequentialGroup();
               var vertical = layout.createSequentialGroup();
               boolean disabled = FeatureFlags.disabled();
               layout.setHorizontalGroup(horizontal);
               layout.setVerticalGroup(vertical);
               if (!disabled && runnable == null) {
                  ((JComponent) ReflectionBridge.field(-2160809671173711220L, lambdaKey).get(this)).setVisible(false);
               } else {
                  if (!disabled) {
                     ((JComponent) ReflectionBridge.field(-2160809671173711220L, lambdaKey).get(this)).setVisible(true);
                  }
                  Object[] specArgs = ReflectionBridge.args(decodeString(2095678230 + 29543, 2095678230 + 1727, (int) lambdaKey),
                          specKey, new Object[0]);
                  Object buttonSpec = invoke(ReflectionBridge.method(-1761105073286663234L, lambdaKey), null, specArgs);
                  Object[] buttonArgs = ReflectionBridge.args(buttonSpec, buttonKey);
                  var button = (JButton) invoke(ReflectionBridge.method(-1930453947581317269L, lambdaKey), this, buttonArgs);
                  button.putClientProperty(decodeString(2095678230 + 29542, -2095678230 - 11772, (int) lambdaKey),
                          new JBColor(0x28000000, 0x33ffffff));
                  button.setIcon(AllIcons.Actions.Back);
                  button.addActionListener((cmp) -> runnable.run());
                  horizontal.addComponent(button);
                  vertical.addComponent(button);
                  if (disabled) {
                     ((JComponent) ReflectionBridge.field(-2160809671173711220L, lambdaKey).get(this)).setVisible(false);
                  }
               }
               ((JComponent) ReflectionBridge.field(-2160809671173711220L, lambdaKey).get(this)).revalidate();
               ((JComponent) ReflectionBridge.field(-2160809671173711220L, lambdaKey).get(this)).repaint();
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         invoke(ReflectionBridge.method(-1382067880595589108L, context), view, arguments);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   private static JComponent createHolderPanel(long context) {
      try {
         long factoryKey = context ^ 0x63453c2ae315L;
         int factoryHigh = (int) (factoryKey >>> 32);
         int factoryMid = (int) (factoryKey << 32 >>> 48);
         int factoryLow = (int) (factoryKey << 48 >>> 48);
         Object[] factoryArgs = ReflectionBridge.args(factoryHigh, (char) factoryMid, (char) factoryLow);
         var panel = (JBPanel) invoke(ReflectionBridge.method(-6765225661306505648L, context), null, factoryArgs);
         if (context >= 0L && panel == null) {
            Object[] reportArgs = ReflectionBridge.args(3);
            invoke(ReflectionBridge.method(-6572413596580110393L, context), null, reportArgs);
         }
         return panel;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void rebuildContent(long context) {
      try {
         long argKey = context ^ 0x562f0614c538L;
         int argHigh = (int) (argKey >>> 32);
         int argMid = (int) (argKey << 32 >>> 48);
         int argLow = (int) (argKey << 48 >>> 48);
         var view = (ActionRunner) ReflectionBridge.field(1712898605105037733L, context).get(this);
         Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(1720150279759635462L, context).get(null),
                 argHigh, (char) argMid, (char) argLow,
                 (Consumer<ViewState>) state -> {
            try {
               long lambdaKey = 10686827369535L;
               long viewKey = lambdaKey ^ 0x2c213debc949L;
               long toggleKey = lambdaKey ^ 0x2885ddff2b89L;
               boolean enabled = FeatureFlags.enabled();
               ((JComponent) ReflectionBridge.field(-8054991472555092380L, lambdaKey).get(this)).removeAll();
               var layout = new GroupLayout((JComponent) ReflectionBridge.field(-8054991472555092380L, lambdaKey).get(this));
               ((JComponent) ReflectionBridge.field(-8054991472555092380L, lambdaKey).get(this)).setLayout(layout);
               var horizontal = layout.createSequentialGroup();
               var vertical = layout.createSequentialGroup();
               layout.setHorizontalGroup(horizontal);
               layout.setVerticalGroup(vertical);
               if (!enabled) return;
               if (state != null) {
                  Object[] viewArgs = ReflectionBridge.args(viewKey, state,
                          ReflectionBridge.field(-8055308416962698368L, lambdaKey).get(this),
                          ReflectionBridge.field(-8055359765614595906L, lambdaKey).get(this));
                  var component = (FeatureFlags) invoke(ReflectionBridge.method(-7537905728039602736L, lambdaKey), null, viewArgs);
                  if (enabled) {
                     if (component instanceof BannerPanel) {
                        var banner = (BannerPanel) component;
                        Object[] toggleArgs = ReflectionBridge.args(toggleKey, true);
                        invoke(ReflectionBridge.method(-8055807715467070245L, lambdaKey), banner, toggleArgs);
                     }
                     horizontal.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
                  }
                  vertical.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
               }
               ((JComponent) ReflectionBridge.field(-8054991472555092380L, lambdaKey).get(this)).revalidate();
               ((JComponent) ReflectionBridge.field(-8054991472555092380L, lambdaKey).get(this)).repaint();
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         invoke(ReflectionBridge.method(1707638741522875247L, context), view, arguments);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static void throwFormatted(int context) {
      long key = 64159160071305L;
      boolean enabled = FeatureFlags.enabled();
      String format;
      switch (context) {
         case 2:
         case 3:
            format = decodeString(938592270 + 7407, 938592270 + 2864, (int) key);
            break;
         default:
            format = decodeString(938592270 + 7406, -938592270 - 9012, (int) key);
            break;
      }
      int size = context;
      if (enabled) {
         size = (context == 2 || context == 3) ? 2 : 3;
      }
      var args = new Object[size];
      if (enabled) {
         switch (context) {
            case 1:
               args[0] = decodeString(938592270 + 7405, 938592270 - 7467, (int) key);
               break;
            case 2:
            case 3:
               args[0] = decodeString(938592270 + 7402, -938592270 - -14370, (int) key);
               break;
            default:
               args[0] = decodeString(938592270 + 7404, -938592270 - -8483, (int) key);
               break;
         }
      }
      switch (context) {
         case 2:
            args[1] = decodeString(938592270 + 7400, -938592270 - -12787, (int) key);
            if (!enabled) {
               args[1] = decodeString(938592270 + 7401, 938592270 + 9664, (int) key);
            }
            break;
         case 3:
            args[1] = decodeString(938592270 + 7401, 938592270 + 9664, (int) key);
            break;
         default:
            args[1] = decodeString(938592270 + 7403, -938592270 - 794, (int) key);
            if (!enabled) {
               args[1] = decodeString(938592270 + 7400, -938592270 - -12787, (int) key);
               args[1] = decodeString(938592270 + 7401, 938592270 + 9664, (int) key);
            }
            break;
      }
      if (context != 2 && context != 3) {
         args[2] = decodeString(938592270 + 7398, 938592270 - 2219, (int) key);
      }
      var initialize = String.format(format, args);
      throw (context == 2 || context == 3) ? new IllegalStateException(initialize) : new IllegalArgumentException(initialize);
   }

   // Decodes the table entry selected by enc1/enc3 with a rolling key derived from enc2/enc3, caching the result.
   private static String decodeString(int enc1, int enc2, int enc3) {
      int slot = (enc1 ^ enc3 ^ 0x1077) & 0xffff;
      if ((OptionsPanel.decodedStrings[slot] == null)) {
         char[] chars = OptionsPanel.encodedStrings[slot].toCharArray();
         int seed = 0;
         switch (chars[0] & 0xff) {
            case 0:
               seed = 0xdc;
               break;
            case 1:
               seed = 0xf5;
               break;
            case 2:
               seed = 0x3d;
               break;
            case 3:
               seed = 0x5b;
               break;
            case 4:
               seed = 0x10;
               break;
            case 5:
               seed = 0xa9;
               break;
            case 6:
               seed = 0xdb;
               break;
            case 7:
               seed = 0x86;
               break;
            case 8:
               seed = 0xf2;
               break;
            case 9:
               seed = 0xbc;
               break;
            case 10:
               seed = 0x7a;
               break;
            case 11:
               seed = 0x1d;
               break;
            case 12:
               seed = 0x3a;
               break;
            case 13:
               seed = 0x33;
               break;
            case 14:
               seed = 0xe8;
               break;
            case 15:
               seed = 0x12;
               break;
            case 16:
               seed = 0x7d;
               break;
            case 17:
               seed = 0x52;
               break;
            case 18:
               seed = 0x9f;
               break;
            case 19:
               seed = 0x62;
               break;
            case 20:
               seed = 0x9c;
               break;
            case 21:
               seed = 0x18;
               break;
            case 22:
               seed = 0x27;
               break;
            case 23:
               seed = 0xe5;
               break;
            case 24:
               seed = 0x51;
               break;
            case 25:
               seed = 0x14;
               break;
            case 26:
               seed = 0x58;
               break;
            case 27:
               seed = 0x26;
               break;
            case 28:
               seed = 0xbb;
               break;
            case 29:
               seed = 0x9d;
               break;
            case 30:
               seed = 30;
               break;
            case 31:
               seed = 0x55;
               break;
            case 32:
               seed = 0x29;
               break;
            case 33:
               seed = 0xb8;
               break;
            case 34:
               seed = 0xfe;
               break;
            case 35:
               seed = 0xeb;
               break;
            case 36:
               seed = 0xf7;
               break;
            case 37:
               seed = 0xac;
               break;
            case 38:
               seed = 8;
               break;
            case 39:
               seed = 0xb1;
               break;
            case 40:
               seed = 0xce;
               break;
            case 41:
               seed = 0xbf;
               break;
            case 42:
               seed = 59;
               break;
            case 43:
               seed = 6;
               break;
            case 44:
               seed = 0xa1;
               break;
            case 45:
               seed = 0x95;
               break;
            case 46:
               seed = 0xfb;
               break;
            case 47:
               seed = 0x65;
               break;
            case 48:
               seed = 1;
               break;
            case 49:
               seed = 0xfa;
               break;
            case 50:
               seed = 28;
               break;
            case 51:
               seed = 0xd6;
               break;
            case 52:
               seed = 70;
               break;
            case 53:
               seed = 0x9a;
               break;
            case 54:
               seed = 68;
               break;
            case 55:
               seed = 72;
               break;
            case 56:
               seed = 0xb2;
               break;
            case 57:
               seed = 0x76;
               break;
            case 58:
               seed = 63;
               break;
            case 59:
               seed = 27;
               break;
            case 60:
               seed = 0x88;
               break;
            case 61:
               seed = 0x4d;
               break;
            case 62:
               seed = 0x89;
               break;
            case 63:
               seed = 0xad;
               break;
            case 64:
               seed = 0xff;
               break;
            case 65:
               seed = 52;
               break;
            case 66:
               seed = 0xb5;
               break;
            case 67:
               seed = 0x6b;
               break;
            case 68:
               seed = 111;
               break;
            case 69:
               seed = 84;
               break;
            case 70:
               seed = 0xc1;
               break;
            case 71:
               seed = 0x4b;
               break;
            case 72:
               seed = 21;
               break;
            case 73:
               seed = 0xe4;
               break;
            case 74:
               seed = 0xd5;
               break;
            case 75:
               seed = 0x7c;
               break;
            case 76:
               seed = 0xb4;
               break;
            case 77:
               seed = 86;
               break;
            case 78:
               seed = 92;
               break;
            case 79:
               seed = 0xe7;
               break;
            case 80:
               seed = 13;
               break;
            case 81:
               seed = 0xcd;
               break;
            case 82:
               seed = 0xcc;
               break;
            case 83:
               seed = 0x61;
               break;
            case 84:
               seed = 0xf8;
               break;
            case 85:
               seed = 0x93;
               break;
            case 86:
               seed = 0x8f;
               break;
            case 87:
               seed = 0x99;
               break;
            case 88:
               seed = 0xf9;
               break;
            case 89:
               seed = 0x82;
               break;
            case 90:
               seed = 0x84;
               break;
            case 91:
               seed = 0xb0;
               break;
            case 92:
               seed = 53;
               break;
            case 93:
               seed = 0x20;
               break;
            case 94:
               seed = 0x8b;
               break;
            case 95:
               seed = 14;
               break;
            case 96:
               seed = 0x8a;
               break;
            case 97:
               seed = 0x72;
               break;
            case 98:
               seed = 108;
               break;
            case 99:
               seed = 2;
               break;
            case 100:
               seed = 0x83;
               break;
            case 101:
               seed = 0x25;
               break;
            case 102:
               seed = 74;
               break;
            case 103:
               seed = 76;
               break;
            case 104:
               seed = 0x8c;
               break;
            case 105:
               seed = 0xa4;
               break;
            case 106:
               seed = 0x5d;
               break;
            case 107:
               seed = 0xd2;
               break;
            case 108:
               seed = 0xd3;
               break;
            case 109:
               seed = 0x5e;
               break;
            case 110:
               seed = 0xd9;
               break;
            case 111:
               seed = 0xed;
               break;
            case 112:
               seed = 0x75;
               break;
            case 113:
               seed = 62;
               break;
            case 114:
               seed = 0x77;
               break;
            case 115:
               seed = 0x39;
               break;
            case 116:
               seed = 0x1f;
               break;
            case 117:
               seed = 19;
               break;
            case 118:
               seed = 0;
               break;
            case 119:
               seed = 0x22;
               break;
            case 120:
               seed = 0x69;
               break;
            case 121:
               seed = 0xf6;
               break;
            case 122:
               seed = 10;
               break;
            case 123:
               seed = 0xf3;
               break;
            case 124:
               seed = 0xfc;
               break;
            case 125:
               seed = 0x4f;
               break;
            case 126:
               seed = 5;
               break;
            case 127:
               seed = 0xab;
               break;
            case 128:
               seed = 66;
               break;
            case 129:
               seed = 0x9e;
               break;
            case 130:
               seed = 0xaf;
               break;
            case 131:
               seed = 0x98;
               break;
            case 132:
               seed = 0xb6;
               break;
            case 133:
               seed = 0x70;
               break;
            case 134:
               seed = 0x17;
               break;
            case 135:
               seed = 0x68;
               break;
            case 136:
               seed = 0x85;
               break;
            case 137:
               seed = 56;
               break;
            case 138:
               seed = 0x6a;
               break;
            case 139:
               seed = 0xbd;
               break;
            case 140:
               seed = 0x64;
               break;
            case 141:
               seed = 0x97;
               break;
            case 142:
               seed = 17;
               break;
            case 143:
               seed = 0xba;
               break;
            case 144:
               seed = 0xb7;
               break;
            case 145:
               seed = 15;
               break;
            case 146:
               seed = 60;
               break;
            case 147:
               seed = 64;
               break;
            case 148:
               seed = 0xd1;
               break;
            case 149:
               seed = 25;
               break;
            case 150:
               seed = 0x60;
               break;
            case 151:
               seed = 0xc5;
               break;
            case 152:
               seed = 0x8d;
               break;
            case 153:
               seed = 0xe3;
               break;
            case 154:
               seed = 26;
               break;
            case 155:
               seed = 0xa2;
               break;
            case 156:
               seed = 48;
               break;
            case 157:
               seed = 120;
               break;
            case 158:
               seed = 69;
               break;
            case 159:
               seed = 0xee;
               break;
            case 160:
               seed = 0x8e;
               break;
            case 161:
               seed = 0xd8;
               break;
            case 162:
               seed = 0x7b;
               break;
            case 163:
               seed = 99;
               break;
            case 164:
               seed = 0xb3;
               break;
            case 165:
               seed = 9;
               break;
            case 166:
               seed = 0x66;
               break;
            case 167:
               seed = 12;
               break;
            case 168:
               seed = 40;
               break;
            case 169:
               seed = 55;
               break;
            case 170:
               seed = 0x96;
               break;
            case 171:
               seed = 67;
               break;
            case 172:
               seed = 87;
               break;
            case 173:
               seed = 0xef;
               break;
            case 174:
               seed = 0xfd;
               break;
            case 175:
               seed = 0xa7;
               break;
            case 176:
               seed = 0xb9;
               break;
            case 177:
               seed = 7;
               break;
            case 178:
               seed = 0xa3;
               break;
            case 179:
               seed = 0x92;
               break;
            case 180:
               seed = 44;
               break;
            case 181:
               seed = 90;
               break;
            case 182:
               seed = 11;
               break;
            case 183:
               seed = 42;
               break;
            case 184:
               seed = 0xc7;
               break;
            case 185:
               seed = 0xa5;
               break;
            case 186:
               seed = 0x67;
               break;
            case 187:
               seed = 43;
               break;
            case 188:
               seed = 0xd0;
               break;
            case 189:
               seed = 0x9b;
               break;
            case 190:
               seed = 0xea;
               break;
            case 191:
               seed = 0x94;
               break;
            case 192:
               seed = 78;
               break;
            case 193:
               seed = 54;
               break;
            case 194:
               seed = 80;
               break;
            case 195:
               seed = 0xda;
               break;
            case 196:
               seed = 0xaa;
               break;
            case 197:
               seed = 0xc0;
               break;
            case 198:
               seed = 45;
               break;
            case 199:
               seed = 0x6e;
               break;
            case 200:
               seed = 0x81;
               break;
            case 201:
               seed = 0xc8;
               break;
            case 202:
               seed = 0x5f;
               break;
            case 203:
               seed = 3;
               break;
            case 204:
               seed = 0x80;
               break;
            case 205:
               seed = 0xe1;
               break;
            case 206:
               seed = 0xec;
               break;
            case 207:
               seed = 0x53;
               break;
            case 208:
               seed = 0x91;
               break;
            case 209:
               seed = 0xae;
               break;
            case 210:
               seed = 0xe9;
               break;
            case 211:
               seed = 0xdf;
               break;
            case 212:
               seed = 0xd7;
               break;
            case 213:
               seed = 0xd4;
               break;
            case 214:
               seed = 0xa6;
               break;
            case 215:
               seed = 0xde;
               break;
            case 216:
               seed = 0xca;
               break;
            case 217:
               seed = 0x71;
               break;
            case 218:
               seed = 46;
               break;
            case 219:
               seed = 0xbe;
               break;
            case 220:
               seed = 0xcb;
               break;
            case 221:
               seed = 65;
               break;
            case 222:
               seed = 0xa0;
               break;
            case 223:
               seed = 36;
               break;
            case 224:
               seed = 0xc4;
               break;
            case 225:
               seed = 0xdd;
               break;
            case 226:
               seed = 35;
               break;
            case 227:
               seed = 0x79;
               break;
            case 228:
               seed = 0xa8;
               break;
            case 229:
               seed = 49;
               break;
            case 230:
               seed = 73;
               break;
            case 231:
               seed = 0x90;
               break;
            case 232:
               seed = 0x87;
               break;
            case 233:
               seed = 0xf4;
               break;
            case 234:
               seed = 50;
               break;
            case 235:
               seed = 0x74;
               break;
            case 236:
               seed = 0x7e;
               break;
            case 237:
               seed = 240;
               break;
            case 238:
               seed = 0xc6;
               break;
            case 239:
               seed = 22;
               break;
            case 240:
               seed = 71;
               break;
            case 241:
               seed = 0xcf;
               break;
            case 242:
               seed = 0xf1;
               break;
            case 243:
               seed = 0x59;
               break;
            case 244:
               seed = 0xe0;
               break;
            case 245:
               seed = 33;
               break;
            case 246:
               seed = 0xc2;
               break;
            case 247:
               seed = 0x6d;
               break;
            case 248:
               seed = 4;
               break;
            case 249:
               seed = 0x73;
               break;
            case 250:
               seed = 0xe2;
               break;
            case 251:
               seed = 0x7f;
               break;
            case 252:
               seed = 0xc9;
               break;
            case 253:
               seed = 230;
               break;
            case 254:
               seed = 0xc3;
               break;
            default:
               seed = 47;
               break;
         }
         int index = 0;
         int evenMask = (((enc2 ^ enc3) & 0xff) - seed);
         int oddMask = (((((enc2 ^ enc3) & 0xffff) >>> 8) - seed));
         if ((evenMask < 0)) {
            evenMask += 256;
         }
         if ((oddMask < 0)) {
            oddMask += 256;
         }
         while ((index < chars.length)) {
            if (((index % 2) == 0)) {
               chars[index] = (char) (chars[index] ^ evenMask);
               evenMask = (((evenMask << 5) | (evenMask >>> 3))) ^ chars[index];
               evenMask &= 0xff;
            } else {
               chars[index] = (char) (chars[index] ^ oddMask);
               oddMask = (((Integer) oddMask << Integer.valueOf(5)) | (oddMask >>> 3)) ^ chars[index];
               oddMask &= 0xff;
            }
            ++index;
         }
         OptionsPanel.decodedStrings[slot] = new String(chars).intern();
      }
      return OptionsPanel.decodedStrings[slot];
   }

   // Invokes a reflectively resolved method and rethrows whatever the target threw.
   private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   @SuppressWarnings("unchecked")
   private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
      throw (E) thrown;
   }

   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   // Unpacks the scrambled string table: length-prefixed chunks, each XOR-ed with a per-part seed.
   static {
      String[] strings = new String[11];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = '\u000b';
      int offset = -1;
      int seed = 78;
      boolean lastPart = false;
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 73;
                  break;
               case 1:
                  mask = 77;
                  break;
               case 2:
                  mask = 107;
                  break;
               case 3:
                  mask = 99;
                  break;
               case 4:
                  mask = 23;
                  break;
               case 5:
                  mask = 12;
                  break;
               default:
                  mask = 32;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ mask));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         offset += chunkLength;
         if (offset < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }
         if (lastPart) {
            break;
         }
         packed = "";
         packedLength = packed.length();
         chunkLength = '\u0012';
         offset = -1;
         seed = 23;
         lastPart = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[11];
   }

}
