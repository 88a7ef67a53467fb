package com.intellij.ide.settings.ui;

import com.intellij.account.core.BuildContext;
import com.intellij.ide.license.DefaultContextHandler;
import com.intellij.ide.license.FacadeHolder;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ButtonPresenter;
import com.intellij.ide.license.ai.Root;
import com.intellij.ide.license.ai.ValueHandler;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConfirmationPanel extends AbstractBannerPanel<Root> {
   @NotNull
   private final ButtonPresenter presenter;
   @NotNull
   private final FacadeHolder model;
   private static final String[] ciphertexts;
   private static final String[] plaintexts;

   // Unpacks the encoded string table used by decryptString.
   static {
      String[] unpacked = new String[11];
      int count = unpackStrings("", 13, 61, unpacked, 0);
      unpackStrings("", 6, 66, unpacked, count);
      ciphertexts = unpacked;
      plaintexts = new String[11];
   }

   ConfirmationPanel(@NotNull int seed, @NotNull Root manager, short id, @NotNull ButtonPresenter presenter, short pluginId) {
      super(
         (int) ((packKey(seed, id, pluginId) ^ 0x657dc895a0c1L) >>> 32),
         (short) ((packKey(seed, id, pluginId) ^ 0x657dc895a0c1L) << 32 >>> 48),
         (short) ((packKey(seed, id, pluginId) ^ 0x657dc895a0c1L) << 48 >>> 48),
         manager
      );
      long key = packKey(seed, id, pluginId);
      long factoryKey = key ^ 0x14e85f51844L;
      long modelKey = key ^ 0x3c2f443ee5ddL;
      try {
         this.presenter = presenter;
         Object factory = invoke(
            null,
            ReflectionHelper.args((int) (factoryKey >>> 32), (short) (factoryKey << 32 >>> 48), (short) (factoryKey << 48 >>> 48)),
            ReflectionHelper.method(-6480965512071216586L, key)
         );
         this.model = (FacadeHolder) invoke(factory, ReflectionHelper.args(modelKey), ReflectionHelper.method(-6453792496405831116L, key));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   @Override
   JPanel createContentPanel(long key) {
      try {
         long panelKey = key ^ 0x1acb2e5762e1L;
         long listenerKey = key ^ 0x51b46d890f6L;
         JBPanel panel = (JBPanel) invoke(null, ReflectionHelper.args(panelKey), ReflectionHelper.method(8589926122886278239L, key));
         invoke(
            (Root) ReflectionHelper.field(8589901720251482857L, key).get(this),
            ReflectionHelper.args(
               ReflectionHelper.field(8601127854568066478L, key).get(null),
               (Consumer<ValueHandler>) value -> {
                  try {
                     long lambdaKey = 102962360066097L;
                     invoke(this, ReflectionHelper.args(panel, lambdaKey ^ 0x5187e5b0eaacL), ReflectionHelper.method(-6618253641582641095L, lambdaKey));
                  } catch (Throwable thrown) {
                     throw sneakyThrow(thrown);
                  }
               },
               listenerKey
            ),
            ReflectionHelper.method(8593644372141753036L, key)
         );
         invoke(
            (Root) ReflectionHelper.field(8589901720251482857L, key).get(this),
            ReflectionHelper.args(
               ReflectionHelper.field(8599510106315687097L, key).get(null),
               (Consumer<DefaultContextHandler>) context -> {
                  try {
                     long lambdaKey = 282388944246L;
                     invoke(this, ReflectionHelper.args(panel, lambdaKey ^ 0xc6290e41febL), ReflectionHelper.method(5863792842158962046L, lambdaKey));
                  } catch (Throwable thrown) {
                     throw sneakyThrow(thrown);
                  }
               },
               listenerKey
            ),
            ReflectionHelper.method(8593644372141753036L, key)
         );
         invoke(
            (Root) ReflectionHelper.field(8589901720251482857L, key).get(this),
            ReflectionHelper.args(
               ReflectionHelper.field(8508698016185655264L, key).get(null),
               (Consumer<Boolean>) flag -> {
                  try {
                     long lambdaKey = 132406177616667L;
                     invoke(this, ReflectionHelper.args(panel, lambdaKey ^ 0x744f187b9986L), ReflectionHelper.method(-2950675070055124205L, lambdaKey));
                  } catch (Throwable thrown) {
                     throw sneakyThrow(thrown);
                  }
               },
               listenerKey
            ),
            ReflectionHelper.method(8593644372141753036L, key)
         );
         return panel;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void populatePanel(@NotNull JPanel container, long key) {
      try {
         long stateKey = key ^ 0x1a7fefe6d795L;
         long buildKey = key ^ 0x272961267942L;
         long presenterKey = key ^ 0x4ad79fc45db4L;
         long contextKey = key ^ 0x26d65abab1d8L;
         long fontKey = key ^ 0x35348cf66b2fL;
         long styleKey = key ^ 0x2b828bbbc9a2L;
         long componentKey = key ^ 0x200026d4ad89L;
         long buildComponentKey = key ^ 0x6b8c4a2282cL;
         long extendKey = key ^ 0x72c8293fef31L;
         long buttonKey = key ^ 0x4d3402c55885L;
         long terminateKey = key ^ 0x41190d61bd4cL;
         String guard = FlowGuard.token();
         Object state = container;
         if (guard == null) {
            state = invoke(
               (Root) ReflectionHelper.field(5206536332354223517L, key).get(this),
               ReflectionHelper.args(ReflectionHelper.field(5199822594429645530L, key).get(null), stateKey),
               ReflectionHelper.method(5202875129025282480L, key)
            );
         }

         ValueHandler licenseState = (ValueHandler) state;
         DefaultContextHandler context = (DefaultContextHandler) invoke(
            (Root) ReflectionHelper.field(5206536332354223517L, key).get(this),
            ReflectionHelper.args(ReflectionHelper.field(5198204888930859981L, key).get(null), stateKey),
            ReflectionHelper.method(5202875129025282480L, key)
         );
         Boolean isTrial = (Boolean) invoke(
            (Root) ReflectionHelper.field(5206536332354223517L, key).get(this),
            ReflectionHelper.args(ReflectionHelper.field(5287460075981054100L, key).get(null), stateKey),
            ReflectionHelper.method(5202875129025282480L, key)
         );
         BuildContext panel = (BuildContext) invoke(
            licenseState,
            ReflectionHelper.args((int) (buildKey >>> 32), (short) (buildKey << 32 >>> 48), (short) (buildKey << 48 >>> 48)),
            ReflectionHelper.method(5199888332888316290L, key)
         );
         if (guard == null) {
            if (panel == null) {
               return;
            }

            container.removeAll();
         }

         GroupLayout layout = new GroupLayout(container);
         container.setLayout(layout);
         GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
         GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
         layout.setHorizontalGroup(parallelGroup);
         layout.setVerticalGroup(sequentialGroup);
         LicensePresenter licensePresenter = new LicensePresenter(presenterKey, (ButtonPresenter) ReflectionHelper.field(5659288166281309527L, key).get(this));
         Object builder = invoke(licensePresenter, ReflectionHelper.args(context, contextKey), ReflectionHelper.method(5320855445471240969L, key));
         builder = invoke(builder, ReflectionHelper.args(fontKey, JBFont.regular().biggerOn(7.0F)), ReflectionHelper.method(5658784197356850242L, key));
         builder = invoke(
            builder,
            ReflectionHelper.args((int) (styleKey >>> 32), (short) (styleKey << 32 >>> 48), (short) (styleKey << 48 >>> 48)),
            ReflectionHelper.method(5658863118444796873L, key)
         );
         builder = invoke(builder, ReflectionHelper.args(componentKey), ReflectionHelper.method(5658931034420974234L, key));
         JComponent textPanel = (JComponent) invoke(builder, ReflectionHelper.args(buildComponentKey, panel, true), ReflectionHelper.method(5320741133658087745L, key));
         parallelGroup.addComponent(textPanel);
         sequentialGroup.addComponent(textPanel).addGap(JBUI.scale(18));
         if (guard != null) {
            return;
         }

         if (isTrial) {
            Object extendText = invoke(
               ReflectionHelper.field(5660649929796521517L, key).get(this),
               ReflectionHelper.args(extendKey, context),
               ReflectionHelper.method(5245430996140356878L, key)
            );
            JButton extendBtn = (JButton) invoke(this, ReflectionHelper.args(buttonKey, extendText), ReflectionHelper.method(5322434320353686318L, key));
            extendBtn.addActionListener(e -> {
               try {
                  long listenerKey = 64388599214529L;
                  long actionKey = listenerKey ^ 0x143403cee7d8L;
                  invoke(
                     (Root) ReflectionHelper.field(8294895601576003265L, listenerKey).get(this),
                     ReflectionHelper.args((int) (actionKey >>> 32), (short) (actionKey << 32 >>> 48), (short) (actionKey << 48 >>> 48)),
                     ReflectionHelper.method(8490649211913715398L, listenerKey)
                  );
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            });
            Object terminateText = invoke(
               ReflectionHelper.field(5660649929796521517L, key).get(this),
               ReflectionHelper.args((int) (terminateKey >>> 32), context, (short) (terminateKey << 32 >>> 48), (short) (terminateKey << 48 >>> 48)),
               ReflectionHelper.method(5245016898765924075L, key)
            );
            JButton terminateBtn = (JButton) invoke(this, ReflectionHelper.args(buttonKey, terminateText), ReflectionHelper.method(5322434320353686318L, key));
            terminateBtn.addActionListener(e -> {
               try {
                  long listenerKey = 125487870674884L;
                  invoke(this, ReflectionHelper.args(context, listenerKey ^ 0x4bf297ad04e1L), ReflectionHelper.method(-8947963686181919226L, listenerKey));
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            });
            parallelGroup.addGroup(
               layout.createSequentialGroup()
                  .addComponent(extendBtn)
                  .addGap(JBUI.scale(16))
                  .addComponent(terminateBtn)
            );
            sequentialGroup.addGroup(
               layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(extendBtn).addComponent(terminateBtn)
            );
         }

         container.revalidate();
         container.repaint();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void showConfirmation(@Nullable DefaultContextHandler context, long key) {
      try {
         long titleKey = key ^ 0x2f8f3cea1e2dL;
         long yesKey = key ^ 0x2088fd236b8dL;
         long noKey = key ^ 0x6d8e7761b8b7L;
         long headingKey = key ^ 0xa2c9cc2a306L;
         long messageKey = key ^ 0x11611ce358a3L;
         long defaultYesKey = key ^ 0x74e9de6d74f4L;
         long defaultNoKey = key ^ 0x44656faf9a0dL;
         long confirmKey = key ^ 0x1a2913fae8bL;
         String guard = FlowGuard.token();
         String title = (String) invoke(
            (Root) ReflectionHelper.field(-9081120771519040475L, key).get(this),
            ReflectionHelper.args(ReflectionHelper.field(-9079561107073041259L, key).get(null), titleKey),
            ReflectionHelper.method(-9111795048713254904L, key)
         );
         String yesText = (String) invoke(
            ReflectionHelper.field(-8703594482856081515L, key).get(this),
            ReflectionHelper.args(yesKey, context),
            ReflectionHelper.method(-8703523155726280813L, key)
         );
         String noText = (String) invoke(
            ReflectionHelper.field(-8703594482856081515L, key).get(this),
            ReflectionHelper.args(context, noKey),
            ReflectionHelper.method(-8705160939196649310L, key)
         );
         String heading = (String) invoke(
            ReflectionHelper.field(-8703594482856081515L, key).get(this),
            ReflectionHelper.args((int) (headingKey >>> 32), (short) (headingKey << 32 >>> 48), context, (short) (headingKey << 48 >>> 48)),
            ReflectionHelper.method(-9119110827928994197L, key)
         );
         String titleMessage = (String) invoke(
            ReflectionHelper.field(-8703594482856081515L, key).get(this),
            ReflectionHelper.args(context, title, messageKey),
            ReflectionHelper.method(-9119080442563813079L, key)
         );
         MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(heading, titleMessage);
         if (guard == null && yesText == null) {
            yesText = (String) invoke(
               ReflectionHelper.field(-8703594482856081515L, key).get(this),
               ReflectionHelper.args((int) (defaultYesKey >>> 32), context, (short) (defaultYesKey << 32 >>> 48), (short) (defaultYesKey << 48 >>> 48)),
               ReflectionHelper.method(-9119157145142431917L, key)
            );
         }

         dialog = (MessageDialogBuilder.YesNo) dialog.yesText(yesText);
         if (guard == null && noText == null) {
            noText = (String) invoke(
               null,
               ReflectionHelper.args(defaultNoKey, decryptString(-61209690 - 1325, -61209690 - 17235, (int) key), new Object[0]),
               ReflectionHelper.method(-9034106374554310374L, key)
            );
         }

         dialog = (MessageDialogBuilder.YesNo) dialog.noText(noText);
         if (key > 0L && dialog.ask(this)) {
            invoke(
               (Root) ReflectionHelper.field(-9081120771519040475L, key).get(this),
               ReflectionHelper.args((int) (confirmKey >>> 32), (short) (confirmKey << 32 >>> 48), (short) (confirmKey << 48 >>> 48)),
               ReflectionHelper.method(-8705076273767317302L, key)
            );
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Combines the three key parts into one long key.
   private static long packKey(int high, short middle, short low) {
      return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
   }

   // Calls the method and rethrows whatever the method itself threw.
   private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   // Splits length-prefixed chunks out of data and unmasks each of them.
   private static int unpackStrings(String data, int firstLength, int key, String[] target, int count) {
      int[] mask = {65, 38, 11, 108, 10, 24, 57};
      int length = data.length();
      int chunkLength = firstLength;
      int position = -1;
      do {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
            index++;
         } while (index < chars.length);

         target[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < length) {
            chunkLength = data.charAt(position);
         }
      } while (position < length);

      return count;
   }

   private static String decryptString(int k0, int k1, int k2) {
      int lengthXor = (k0 ^ k2 ^ 0x7d5c) & 0xffff;
      if (plaintexts[lengthXor] == null) {
         char[] buffer = ciphertexts[lengthXor].toCharArray();
         int seedBase;
         switch (buffer[0] & 0xff) {
            case 0:
               seedBase = 139;
               break;
            case 1:
               seedBase = 251;
               break;
            case 2:
               seedBase = 145;
               break;
            case 3:
               seedBase = 185;
               break;
            case 4:
               seedBase = 219;
               break;
            case 5:
               seedBase = 81;
               break;
            case 6:
               seedBase = 254;
               break;
            case 7:
               seedBase = 227;
               break;
            case 8:
               seedBase = 20;
               break;
            case 9:
               seedBase = 15;
               break;
            case 10:
               seedBase = 214;
               break;
            case 11:
               seedBase = 235;
               break;
            case 12:
               seedBase = 119;
               break;
            case 13:
               seedBase = 103;
               break;
            case 14:
               seedBase = 224;
               break;
            case 15:
               seedBase = 187;
               break;
            case 16:
               seedBase = 255;
               break;
            case 17:
               seedBase = 17;
               break;
            case 18:
               seedBase = 136;
               break;
            case 19:
               seedBase = 10;
               break;
            case 20:
               seedBase = 186;
               break;
            case 21:
               seedBase = 53;
               break;
            case 22:
               seedBase = 72;
               break;
            case 23:
               seedBase = 131;
               break;
            case 24:
               seedBase = 6;
               break;
            case 25:
               seedBase = 133;
               break;
            case 26:
               seedBase = 102;
               break;
            case 27:
               seedBase = 164;
               break;
            case 28:
               seedBase = 138;
               break;
            case 29:
               seedBase = 218;
               break;
            case 30:
               seedBase = 61;
               break;
            case 31:
               seedBase = 42;
               break;
            case 32:
               seedBase = 26;
               break;
            case 33:
               seedBase = 73;
               break;
            case 34:
               seedBase = 7;
               break;
            case 35:
               seedBase = 24;
               break;
            case 36:
               seedBase = 233;
               break;
            case 37:
               seedBase = 132;
               break;
            case 38:
               seedBase = 79;
               break;
            case 39:
               seedBase = 87;
               break;
            case 40:
               seedBase = 65;
               break;
            case 41:
               seedBase = 41;
               break;
            case 42:
               seedBase = 12;
               break;
            case 43:
               seedBase = 25;
               break;
            case 44:
               seedBase = 192;
               break;
            case 45:
               seedBase = 204;
               break;
            case 46:
               seedBase = 35;
               break;
            case 47:
               seedBase = 209;
               break;
            case 48:
               seedBase = 191;
               break;
            case 49:
               seedBase = 140;
               break;
            case 50:
               seedBase = 43;
               break;
            case 51:
               seedBase = 92;
               break;
            case 52:
               seedBase = 13;
               break;
            case 53:
               seedBase = 222;
               break;
            case 54:
               seedBase = 237;
               break;
            case 55:
               seedBase = 223;
               break;
            case 56:
               seedBase = 85;
               break;
            case 57:
               seedBase = 114;
               break;
            case 58:
               seedBase = 189;
               break;
            case 59:
               seedBase = 18;
               break;
            case 60:
               seedBase = 62;
               break;
            case 61:
               seedBase = 211;
               break;
            case 62:
               seedBase = 59;
               break;
            case 63:
               seedBase = 66;
               break;
            case 64:
               seedBase = 239;
               break;
            case 65:
               seedBase = 246;
               break;
            case 66:
               seedBase = 71;
               break;
            case 67:
               seedBase = 0;
               break;
            case 68:
               seedBase = 80;
               break;
            case 69:
               seedBase = 93;
               break;
            case 70:
               seedBase = 63;
               break;
            case 71:
               seedBase = 163;
               break;
            case 72:
               seedBase = 95;
               break;
            case 73:
               seedBase = 23;
               break;
            case 74:
               seedBase = 101;
               break;
            case 75:
               seedBase = 160;
               break;
            case 76:
               seedBase = 190;
               break;
            case 77:
               seedBase = 124;
               break;
            case 78:
               seedBase = 182;
               break;
            case 79:
               seedBase = 67;
               break;
            case 80:
               seedBase = 248;
               break;
            case 81:
               seedBase = 194;
               break;
            case 82:
               seedBase = 203;
               break;
            case 83:
               seedBase = 4;
               break;
            case 84:
               seedBase = 220;
               break;
            case 85:
               seedBase = 22;
               break;
            case 86:
               seedBase = 171;
               break;
            case 87:
               seedBase = 174;
               break;
            case 88:
               seedBase = 245;
               break;
            case 89:
               seedBase = 141;
               break;
            case 90:
               seedBase = 58;
               break;
            case 91:
               seedBase = 47;
               break;
            case 92:
               seedBase = 232;
               break;
            case 93:
               seedBase = 60;
               break;
            case 94:
               seedBase = 206;
               break;
            case 95:
               seedBase = 21;
               break;
            case 96:
               seedBase = 36;
               break;
            case 97:
               seedBase = 46;
               break;
            case 98:
               seedBase = 56;
               break;
            case 99:
               seedBase = 200;
               break;
            case 100:
               seedBase = 83;
               break;
            case 101:
               seedBase = 31;
               break;
            case 102:
               seedBase = 33;
               break;
            case 103:
               seedBase = 184;
               break;
            case 104:
               seedBase = 99;
               break;
            case 105:
               seedBase = 135;
               break;
            case 106:
               seedBase = 110;
               break;
            case 107:
               seedBase = 123;
               break;
            case 108:
               seedBase = 225;
               break;
            case 109:
               seedBase = 70;
               break;
            case 110:
               seedBase = 96;
               break;
            case 111:
               seedBase = 231;
               break;
            case 112:
               seedBase = 40;
               break;
            case 113:
               seedBase = 14;
               break;
            case 114:
               seedBase = 226;
               break;
            case 115:
               seedBase = 8;
               break;
            case 116:
               seedBase = 11;
               break;
            case 117:
               seedBase = 172;
               break;
            case 118:
               seedBase = 57;
               break;
            case 119:
               seedBase = 178;
               break;
            case 120:
               seedBase = 180;
               break;
            case 121:
               seedBase = 199;
               break;
            case 122:
               seedBase = 121;
               break;
            case 123:
               seedBase = 249;
               break;
            case 124:
               seedBase = 217;
               break;
            case 125:
               seedBase = 210;
               break;
            case 126:
               seedBase = 167;
               break;
            case 127:
               seedBase = 205;
               break;
            case 128:
               seedBase = 146;
               break;
            case 129:
               seedBase = 252;
               break;
            case 130:
               seedBase = 169;
               break;
            case 131:
               seedBase = 52;
               break;
            case 132:
               seedBase = 183;
               break;
            case 133:
               seedBase = 68;
               break;
            case 134:
               seedBase = 213;
               break;
            case 135:
               seedBase = 129;
               break;
            case 136:
               seedBase = 116;
               break;
            case 137:
               seedBase = 195;
               break;
            case 138:
               seedBase = 193;
               break;
            case 139:
               seedBase = 179;
               break;
            case 140:
               seedBase = 153;
               break;
            case 141:
               seedBase = 115;
               break;
            case 142:
               seedBase = 97;
               break;
            case 143:
               seedBase = 45;
               break;
            case 144:
               seedBase = 126;
               break;
            case 145:
               seedBase = 49;
               break;
            case 146:
               seedBase = 137;
               break;
            case 147:
               seedBase = 250;
               break;
            case 148:
               seedBase = 143;
               break;
            case 149:
               seedBase = 89;
               break;
            case 150:
               seedBase = 149;
               break;
            case 151:
               seedBase = 112;
               break;
            case 152:
               seedBase = 151;
               break;
            case 153:
               seedBase = 175;
               break;
            case 154:
               seedBase = 238;
               break;
            case 155:
               seedBase = 16;
               break;
            case 156:
               seedBase = 240;
               break;
            case 157:
               seedBase = 208;
               break;
            case 158:
               seedBase = 168;
               break;
            case 159:
               seedBase = 148;
               break;
            case 160:
               seedBase = 207;
               break;
            case 161:
               seedBase = 29;
               break;
            case 162:
               seedBase = 216;
               break;
            case 163:
               seedBase = 44;
               break;
            case 164:
               seedBase = 91;
               break;
            case 165:
               seedBase = 109;
               break;
            case 166:
               seedBase = 74;
               break;
            case 167:
               seedBase = 107;
               break;
            case 168:
               seedBase = 155;
               break;
            case 169:
               seedBase = 104;
               break;
            case 170:
               seedBase = 130;
               break;
            case 171:
               seedBase = 64;
               break;
            case 172:
               seedBase = 27;
               break;
            case 173:
               seedBase = 234;
               break;
            case 174:
               seedBase = 127;
               break;
            case 175:
               seedBase = 113;
               break;
            case 176:
               seedBase = 105;
               break;
            case 177:
               seedBase = 247;
               break;
            case 178:
               seedBase = 30;
               break;
            case 179:
               seedBase = 32;
               break;
            case 180:
               seedBase = 69;
               break;
            case 181:
               seedBase = 177;
               break;
            case 182:
               seedBase = 228;
               break;
            case 183:
               seedBase = 84;
               break;
            case 184:
               seedBase = 156;
               break;
            case 185:
               seedBase = 230;
               break;
            case 186:
               seedBase = 215;
               break;
            case 187:
               seedBase = 181;
               break;
            case 188:
               seedBase = 28;
               break;
            case 189:
               seedBase = 98;
               break;
            case 190:
               seedBase = 86;
               break;
            case 191:
               seedBase = 221;
               break;
            case 192:
               seedBase = 196;
               break;
            case 193:
               seedBase = 244;
               break;
            case 194:
               seedBase = 5;
               break;
            case 195:
               seedBase = 106;
               break;
            case 196:
               seedBase = 82;
               break;
            case 197:
               seedBase = 90;
               break;
            case 198:
               seedBase = 38;
               break;
            case 199:
               seedBase = 243;
               break;
            case 200:
               seedBase = 1;
               break;
            case 201:
               seedBase = 198;
               break;
            case 202:
               seedBase = 253;
               break;
            case 203:
               seedBase = 144;
               break;
            case 204:
               seedBase = 125;
               break;
            case 205:
               seedBase = 158;
               break;
            case 206:
               seedBase = 142;
               break;
            case 207:
               seedBase = 111;
               break;
            case 208:
               seedBase = 157;
               break;
            case 209:
               seedBase = 37;
               break;
            case 210:
               seedBase = 50;
               break;
            case 211:
               seedBase = 48;
               break;
            case 212:
               seedBase = 188;
               break;
            case 213:
               seedBase = 197;
               break;
            case 214:
               seedBase = 161;
               break;
            case 215:
               seedBase = 212;
               break;
            case 216:
               seedBase = 241;
               break;
            case 217:
               seedBase = 51;
               break;
            case 218:
               seedBase = 176;
               break;
            case 219:
               seedBase = 88;
               break;
            case 220:
               seedBase = 9;
               break;
            case 221:
               seedBase = 108;
               break;
            case 222:
               seedBase = 236;
               break;
            case 223:
               seedBase = 100;
               break;
            case 224:
               seedBase = 173;
               break;
            case 225:
               seedBase = 159;
               break;
            case 226:
               seedBase = 55;
               break;
            case 227:
               seedBase = 122;
               break;
            case 228:
               seedBase = 150;
               break;
            case 229:
               seedBase = 117;
               break;
            case 230:
               seedBase = 34;
               break;
            case 231:
               seedBase = 39;
               break;
            case 232:
               seedBase = 162;
               break;
            case 233:
               seedBase = 77;
               break;
            case 234:
               seedBase = 134;
               break;
            case 235:
               seedBase = 165;
               break;
            case 236:
               seedBase = 202;
               break;
            case 237:
               seedBase = 166;
               break;
            case 238:
               seedBase = 2;
               break;
            case 239:
               seedBase = 3;
               break;
            case 240:
               seedBase = 170;
               break;
            case 241:
               seedBase = 75;
               break;
            case 242:
               seedBase = 152;
               break;
            case 243:
               seedBase = 147;
               break;
            case 244:
               seedBase = 76;
               break;
            case 245:
               seedBase = 19;
               break;
            case 246:
               seedBase = 120;
               break;
            case 247:
               seedBase = 78;
               break;
            case 248:
               seedBase = 229;
               break;
            case 249:
               seedBase = 118;
               break;
            case 250:
               seedBase = 128;
               break;
            case 251:
               seedBase = 242;
               break;
            case 252:
               seedBase = 154;
               break;
            case 253:
               seedBase = 94;
               break;
            case 254:
               seedBase = 54;
               break;
            default:
               seedBase = 201;
         }

         int seed = k1 ^ k2;
         int fe = (seed & 255) - seedBase;
         if (fe < 0) {
            fe += 256;
         }

         int fo = ((seed & '\uffff') >>> 8) - seedBase;
         if (fo < 0) {
            fo += 256;
         }

         for (int k = 0; k < buffer.length; k++) {
            if (k % 2 == 0) {
               buffer[k] = (char)(buffer[k] ^ fe);
               fe = ((fe >>> 3 | fe << 5) ^ buffer[k]) & 255;
            } else {
               buffer[k] = (char)(buffer[k] ^ fo);
               fo = ((fo >>> 3 | fo << 5) ^ buffer[k]) & 255;
            }
         }

         plaintexts[lengthXor] = new String(buffer).intern();
      }

      return plaintexts[lengthXor];
   }

   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
