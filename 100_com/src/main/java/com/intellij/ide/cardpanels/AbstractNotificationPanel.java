package com.intellij.ide.cardpanels;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.remote.wizard.ActionContext;
import com.intellij.ide.remote.wizard.ClientType;
import com.intellij.ide.remote.wizard.model.BannerAction;
import com.intellij.ide.codewithme.session.Callback;
import com.intellij.ide.codewithme.session.Environment;
import com.intellij.ide.remote.wizard.model.MessageKey;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractNotificationPanel<T extends Callback> extends BaseNotificationPanel<T> {
   @NlsContexts.DialogTitle
   @Nullable
   private final String title;
   private JLabel titleLabel;
   private static final String[] encryptedStrings;
   private static final String[] decodedStrings;

   // Builds the encoded string table read by decodeString
   static {
      String[] strings = new String[17];
      int count = 0;
      String chunk = "";
      int chunkLength = "".length();
      char segmentLength = '\u0005';
      int position = -1;
      int key = 88;
      boolean lastChunk = false;
      while (true) {
         position++;
         char[] chars = chunk.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0: mask = 71; break;
               case 1: mask = 8; break;
               case 2: mask = 115; break;
               case 3: mask = 45; break;
               case 4: mask = 69; break;
               case 5: mask = 35; break;
               default: mask = 86; break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         position += segmentLength;
         if (position < chunkLength) {
            segmentLength = chunk.charAt(position);
         } else if (lastChunk) {
            break;
         } else {
            chunk = "";
            chunkLength = "".length();
            segmentLength = '\u0006';
            position = -1;
            key = 127;
            lastChunk = true;
         }
      }
      encryptedStrings = strings;
      decodedStrings = new String[17];
   }

   AbstractNotificationPanel(@NotNull Callback model, char keyHigh, int keyMiddle, short keyLow) {
      this(model, ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ 0x4a1d2a2a436bL, null);
   }

   AbstractNotificationPanel(@NotNull Callback model, long key, @NlsContexts.DialogTitle @Nullable String title) {
      super(model, key ^ 0x5006af50278L);
      this.title = title;
      setLayout(new BorderLayout());
   }

   @NotNull
   static JBFont getTitleFont(long key) {
      return JBFont.regular().biggerOn(7.0F).asBold();
   }

   void setLabelVisible(long key, boolean visible) {
      try {
         JLabel label = (JLabel) CodeWithMeReflection.field(-6623693964850971277L, key).get(this);
         label.setVisible(visible && ((JLabel) CodeWithMeReflection.field(-6623693964850971277L, key).get(this)).getText() != null);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   final void buildContent(long key) {
      try {
         long labelKey = key ^ 0x3825480c5aa5L;
         long contentKey = key ^ 0x3b66c5037169L;
         long bannerKey = key ^ 0x6ceabcc26859L;
         Object[] labelArgs = CodeWithMeReflection.args(labelKey);
         Method labelMethod = CodeWithMeReflection.method(-5777962086380015517L, key);
         Object label = invoke(labelMethod, this, labelArgs);
         CodeWithMeReflection.field(-5777906015139875152L, key).set(this, label);
         add((JLabel) CodeWithMeReflection.field(-5777906015139875152L, key).get(this),
               decodeString(1106492940 - 23558, -1106492940 - -19295, (int) key));
         Object[] contentArgs = CodeWithMeReflection.args(contentKey);
         Method contentMethod = CodeWithMeReflection.method(-5777185375946522287L, key);
         JPanel contentPanel = (JPanel) invoke(contentMethod, this, contentArgs);
         add(contentPanel, decodeString(1106492940 - 23557, -1106492940 - -23196, (int) key));
         Object[] bannerArgs = CodeWithMeReflection.args(contentPanel, bannerKey);
         Method bannerMethod = CodeWithMeReflection.method(-5777217781085777802L, key);
         JPanel bannerPanel = (JPanel) invoke(bannerMethod, this, bannerArgs);
         if (key > 0L && bannerPanel != null) {
            add(bannerPanel, decodeString(1106492940 - 23560, 1106492940 - 17051, (int) key));
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   JLabel createTitleLabel(long key) {
      try {
         long fontKey = key ^ 0x19043cc0e1caL;
         long insetKey = key ^ 0x2a8423bb018fL;
         int flag = Flags.check();
         JLabel label = new JLabel((String) CodeWithMeReflection.field(-759691279674898217L, key).get(this));
         Object[] fontArgs = CodeWithMeReflection.args(fontKey);
         Method fontMethod = CodeWithMeReflection.method(-740986877481645865L, key);
         label.setFont((JBFont) invoke(fontMethod, null, fontArgs));
         Object[] insetArgs = CodeWithMeReflection.args(insetKey);
         Method insetMethod = CodeWithMeReflection.method(-857852300472004715L, key);
         int leftInset = (Integer) invoke(insetMethod, this, insetArgs);
         label.setBorder(JBUI.Borders.empty(24, leftInset, 20, 0));
         if (key < 0L) {
            return label;
         }
         if (flag != 0) {
            Object[] flagArgs = CodeWithMeReflection.args(0);
            Method flagMethod = CodeWithMeReflection.method(-757959078345983732L, key);
            invoke(flagMethod, null, flagArgs);
            return label;
         }
         label.setVisible(false);
         return label;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @NotNull
   abstract JPanel createContentPanel(long key);

   protected boolean isCompactMode() {
      return false;
   }

   @Nullable
   JPanel createPanel(@Nullable JPanel panel, long key) {
      try {
         long panelKey = key ^ 0x30fff015518aL;
         long listenerKey = key ^ 0x6b35a5bf41f4L;
         Object[] panelArgs = CodeWithMeReflection.args(panelKey);
         Method panelMethod = CodeWithMeReflection.method(-4114248896948131072L, key);
         JBPanel bannerPanel = (JBPanel) invoke(panelMethod, null, panelArgs);
         Object owner = CodeWithMeReflection.field(-4115184204112461738L, key).get(this);
         Object[] listenerArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-4171998480898583734L, key).get(null),
               listenerKey, CodeWithMeReflection.field(-4177739461966916826L, key).get(null),
               (Consumer<Pair>) pair -> {
                  try {
                     long lambdaKey = 122090802830473L;
                     long bannerKey = lambdaKey ^ 0x26a6f6e168d2L;
                     int flag = Flags.state();
                     Environment error = (Environment) pair.first;
                     Environment info = (Environment) pair.second;
                     Environment shown = error;
                     if (flag != 0) {
                        if (error != null) {
                           Object[] errorArgs = CodeWithMeReflection.args(error, bannerPanel, panel,
                                 CodeWithMeReflection.field(-2381472284520871005L, lambdaKey).get(null), bannerKey,
                                 EditorNotificationPanel.Status.Error);
                           Method errorMethod = CodeWithMeReflection.method(-2346827787382427017L, lambdaKey);
                           invoke(errorMethod, this, errorArgs);
                           return;
                        }
                        shown = info;
                     }
                     if (shown != null) {
                        Object[] infoArgs = CodeWithMeReflection.args(info, bannerPanel, panel,
                              CodeWithMeReflection.field(-2383271754237441073L, lambdaKey).get(null), bannerKey,
                              EditorNotificationPanel.Status.Info);
                        Method infoMethod = CodeWithMeReflection.method(-2346827787382427017L, lambdaKey);
                        invoke(infoMethod, this, infoArgs);
                        if (flag != 0) {
                           return;
                        }
                     }
                     Object[] emptyArgs = CodeWithMeReflection.args(null, bannerPanel, panel, null, bannerKey, null);
                     Method emptyMethod = CodeWithMeReflection.method(-2346827787382427017L, lambdaKey);
                     invoke(emptyMethod, this, emptyArgs);
                  } catch (Throwable thrown) {
                     throw sneakyThrow(thrown);
                  }
               });
         Method listenerMethod = CodeWithMeReflection.method(-4114841191168241502L, key);
         invoke(listenerMethod, owner, listenerArgs);
         bannerPanel.setBorder(JBUI.Borders.empty(1));
         return bannerPanel;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void addBanner(@NlsSafe @Nullable Environment environment, @NotNull JPanel panel,
         @Nullable JComponent component, @Nullable MessageKey messageKey, long key,
         @Nullable EditorNotificationPanel.Status status) {
      try {
         long insetKey = key ^ 0x20259b44348L;
         long bannerKey = key ^ 0x4fe497fbbfb3L;
         int flag = Flags.state();
         panel.removeAll();
         GroupLayout layout = new GroupLayout(panel);
         panel.setLayout(layout);
         GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
         GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
         layout.setHorizontalGroup(horizontalGroup);
         layout.setVerticalGroup(verticalGroup);

         Object insetValue = this;
         boolean zeroInset = false;
         if (key > 0L && flag != 0) {
            Object[] zeroArgs = CodeWithMeReflection.noArgs();
            Method zeroMethod = CodeWithMeReflection.method(-5207056860128426724L, key);
            zeroInset = (Boolean) invoke(zeroMethod, this, zeroArgs);
         }
         int horizontalInset;
         if (zeroInset) {
            horizontalInset = 0;
         } else {
            if (key > 0L) {
               Object[] insetArgs = CodeWithMeReflection.args(insetKey);
               Method insetMethod = CodeWithMeReflection.method(-5269383745998025390L, key);
               insetValue = invoke(insetMethod, this, insetArgs);
            }
            horizontalInset = (Integer) insetValue;
         }

         if (key < 0L) {
            component.setBorder(JBUI.Borders.empty(flag, horizontalInset));
         } else if (flag == 0 || component != null) {
            component.setBorder(JBUI.Borders.empty(0, horizontalInset));
         }

         if (key < 0L) {
            return;
         }
         if (environment != null && messageKey != null && status != null) {
            int innerSize;
            switch (((int[]) CodeWithMeReflection.field(-5207121831228312198L, key).get(null))[((ClientType) CodeWithMeReflection.field(-5269535742276013643L, key).get(this)).ordinal()]) {
               case 1:
                  innerSize = 450;
                  break;
               case 2:
                  innerSize = 320;
                  break;
               default:
                  throw new IncompatibleClassChangeError();
            }
            int bannerSize;
            switch (((int[]) CodeWithMeReflection.field(-5207121831228312198L, key).get(null))[((ClientType) CodeWithMeReflection.field(-5269535742276013643L, key).get(this)).ordinal()]) {
               case 1:
                  bannerSize = 660;
                  break;
               case 2:
                  bannerSize = 480;
                  break;
               default:
                  throw new IncompatibleClassChangeError();
            }
            int scale = JBUI.scale(bannerSize);
            Object[] messageArgs = CodeWithMeReflection.noArgs();
            Method messageMethod = CodeWithMeReflection.method(-5209684545994750872L, key);
            String message = (String) invoke(messageMethod, environment, messageArgs);
            String html = HtmlChunk.raw(message)
                  .wrapWith(HtmlChunk.div(decodeString(1945078800 + (char) -4521, 1945078800 + (char) -10555, (int) key)
                        + innerSize + decodeString(1945078800 + (char) -4528, -1945078800 + -(char) -25414, (int) key)))
                  .wrapWith(HtmlChunk.html()).toString();
            InlineBanner banner = new StatusBanner(this, html, status);
            Object[] actionsArgs = CodeWithMeReflection.noArgs();
            Method actionsMethod = CodeWithMeReflection.method(-5209750079049905787L, key);
            BannerAction[] actions = (BannerAction[]) invoke(actionsMethod, environment, actionsArgs);

            boolean closeable;
            actionLoop:
            {
               int length = actions.length;
               int index = 0;
               boolean allActionsAdded = true;
               while (index < length) {
                  BannerAction action = actions[index];
                  Object[] nameArgs = CodeWithMeReflection.noArgs();
                  Method nameMethod = CodeWithMeReflection.method(-5209547356127354973L, key);
                  String actionName = (String) invoke(nameMethod, action, nameArgs);
                  banner.addAction(actionName, () -> {
                     try {
                        long actionKey = 110836474411477L;
                        long contextKey = actionKey ^ 0x61bc49a6b109L;
                        Object[] handlerArgs = CodeWithMeReflection.noArgs();
                        Method handlerMethod = CodeWithMeReflection.method(8805586479495785023L, actionKey);
                        Object handler = invoke(handlerMethod, action, handlerArgs);
                        Object actionOwner = CodeWithMeReflection.field(8887498645637021155L, actionKey).get(this);
                        Object[] contextArgs = CodeWithMeReflection.args(contextKey,
                              CodeWithMeReflection.field(8903179441484163354L, actionKey).get(null));
                        Method contextMethod = CodeWithMeReflection.method(8903436350731142681L, actionKey);
                        Object context = invoke(contextMethod, actionOwner, contextArgs);
                        Object[] performArgs = CodeWithMeReflection.args((ActionContext) context);
                        Method performMethod = CodeWithMeReflection.method(8694833012403338399L, actionKey);
                        invoke(performMethod, handler, performArgs);
                     } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                     }
                  });
                  index++;
                  if (key <= 0L) {
                     closeable = flag != 0;
                     break actionLoop;
                  }
                  if (flag == 0) {
                     allActionsAdded = false;
                     break;
                  }
               }
               if (allActionsAdded) {
                  Object[] bannerArgs = CodeWithMeReflection.args(banner, bannerKey);
                  Method bannerMethod = CodeWithMeReflection.method(-5269910449419255607L, key);
                  invoke(bannerMethod, null, bannerArgs);
               }
               Object[] closeableArgs = CodeWithMeReflection.noArgs();
               Method closeableMethod = CodeWithMeReflection.method(-5209654416233558421L, key);
               closeable = (Boolean) invoke(closeableMethod, environment, closeableArgs);
            }

            if (key > 0L && flag != 0) {
               if (closeable) {
                  banner.setCloseAction(() -> {
                     try {
                        long closeBaseKey = 11306631444498L;
                        long closeKey = closeBaseKey ^ 0x552ffbf57973L;
                        Object closeOwner = CodeWithMeReflection.field(4220385672182823972L, closeBaseKey).get(this);
                        Object[] closeArgs = CodeWithMeReflection.args(messageKey, closeKey, null);
                        Method closeMethod = CodeWithMeReflection.method(4201812680091828584L, closeBaseKey);
                        invoke(closeMethod, closeOwner, closeArgs);
                     } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                     }
                  });
               }
               banner.showCloseButton(closeable);
               horizontalGroup.addComponent(banner, scale, scale, scale);
               verticalGroup.addComponent(banner);
            }

            boolean announce;
            Object borderValue = component;
            if (key > 0L && component == null) {
               announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
            } else {
               if (key > 0L) {
                  Object[] borderArgs = CodeWithMeReflection.noArgs();
                  Method borderMethod = CodeWithMeReflection.method(-5209965651447216199L, key);
                  borderValue = invoke(borderMethod, this, borderArgs);
               }
               boolean addBorder = (Boolean) borderValue;
               if (flag == 0) {
                  announce = addBorder;
               } else {
                  if (addBorder) {
                     component.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(),
                           horizontalInset, 0, horizontalInset), new Insets(0, 0, 0, 0))));
                  }
                  announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
               }
            }
            if (announce) {
               AccessibleAnnouncerUtil.announce(banner,
                     IdeBundle.message(decodeString(1945078800 + (char) -4527, -1945078800 - 30228, (int) key),
                           new Object[0])
                           + decodeString(1945078800 + (char) -4526, 1945078800 + (char) -12709, (int) key) + message, false);
            }
         }
         revalidate();
         repaint();
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Invokes a method and rethrows the exception raised inside it
   private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
      try {
         return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   private static String decodeString(int indexKey, int valueKey, int seed) {
      int index = (indexKey ^ seed ^ 0xffffce3f) & 0xffff;
      if (decodedStrings[index] == null) {
         char[] chars = encryptedStrings[index].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
            case 0: offset = 242; break;
            case 1: offset = 132; break;
            case 2: offset = 213; break;
            case 3: offset = 168; break;
            case 4: offset = 244; break;
            case 5: offset = 248; break;
            case 6: offset = 104; break;
            case 7: offset = 160; break;
            case 8: offset = 157; break;
            case 9: offset = 133; break;
            case 10: offset = 190; break;
            case 11: offset = 37; break;
            case 12: offset = 7; break;
            case 13: offset = 113; break;
            case 14: offset = 149; break;
            case 15: offset = 70; break;
            case 16: offset = 251; break;
            case 17: offset = 26; break;
            case 18: offset = 145; break;
            case 19: offset = 186; break;
            case 20: offset = 31; break;
            case 21: offset = 169; break;
            case 22: offset = 159; break;
            case 23: offset = 83; break;
            case 24: offset = 114; break;
            case 25: offset = 227; break;
            case 26: offset = 108; break;
            case 27: offset = 17; break;
            case 28: offset = 63; break;
            case 29: offset = 182; break;
            case 30: offset = 84; break;
            case 31: offset = 233; break;
            case 32: offset = 163; break;
            case 33: offset = 138; break;
            case 34: offset = 68; break;
            case 35: offset = 52; break;
            case 36: offset = 22; break;
            case 37: offset = 152; break;
            case 38: offset = 94; break;
            case 39: offset = 180; break;
            case 40: offset = 176; break;
            case 41: offset = 59; break;
            case 42: offset = 228; break;
            case 43: offset = 14; break;
            case 44: offset = 106; break;
            case 45: offset = 40; break;
            case 46: offset = 239; break;
            case 47: offset = 171; break;
            case 48: offset = 184; break;
            case 49: offset = 181; break;
            case 50: offset = 60; break;
            case 51: offset = 100; break;
            case 52: offset = 139; break;
            case 53: offset = 201; break;
            case 54: offset = 172; break;
            case 55: offset = 183; break;
            case 56: offset = 57; break;
            case 57: offset = 230; break;
            case 58: offset = 28; break;
            case 59: offset = 255; break;
            case 60: offset = 154; break;
            case 61: offset = 58; break;
            case 62: offset = 74; break;
            case 63: offset = 211; break;
            case 64: offset = 62; break;
            case 65: offset = 249; break;
            case 66: offset = 45; break;
            case 67: offset = 101; break;
            case 68: offset = 75; break;
            case 69: offset = 120; break;
            case 70: offset = 148; break;
            case 71: offset = 64; break;
            case 72: offset = 185; break;
            case 73: offset = 51; break;
            case 74: offset = 156; break;
            case 75: offset = 93; break;
            case 76: offset = 25; break;
            case 77: offset = 203; break;
            case 78: offset = 54; break;
            case 79: offset = 4; break;
            case 80: offset = 193; break;
            case 81: offset = 124; break;
            case 82: offset = 206; break;
            case 83: offset = 137; break;
            case 84: offset = 205; break;
            case 85: offset = 41; break;
            case 86: offset = 5; break;
            case 87: offset = 78; break;
            case 88: offset = 236; break;
            case 89: offset = 254; break;
            case 90: offset = 71; break;
            case 91: offset = 24; break;
            case 92: offset = 250; break;
            case 93: offset = 147; break;
            case 94: offset = 67; break;
            case 95: offset = 223; break;
            case 96: offset = 87; break;
            case 97: offset = 161; break;
            case 98: offset = 69; break;
            case 99: offset = 231; break;
            case 100: offset = 20; break;
            case 101: offset = 72; break;
            case 102: offset = 224; break;
            case 103: offset = 174; break;
            case 104: offset = 12; break;
            case 105: offset = 237; break;
            case 106: offset = 207; break;
            case 107: offset = 143; break;
            case 108: offset = 10; break;
            case 109: offset = 102; break;
            case 110: offset = 16; break;
            case 111: offset = 135; break;
            case 112: offset = 246; break;
            case 113: offset = 18; break;
            case 114: offset = 129; break;
            case 115: offset = 125; break;
            case 116: offset = 89; break;
            case 117: offset = 226; break;
            case 118: offset = 209; break;
            case 119: offset = 134; break;
            case 120: offset = 88; break;
            case 121: offset = 155; break;
            case 122: offset = 122; break;
            case 123: offset = 240; break;
            case 124: offset = 221; break;
            case 125: offset = 39; break;
            case 126: offset = 210; break;
            case 127: offset = 178; break;
            case 128: offset = 164; break;
            case 129: offset = 73; break;
            case 130: offset = 144; break;
            case 131: offset = 166; break;
            case 132: offset = 35; break;
            case 133: offset = 238; break;
            case 134: offset = 208; break;
            case 135: offset = 219; break;
            case 136: offset = 115; break;
            case 137: offset = 99; break;
            case 138: offset = 141; break;
            case 139: offset = 165; break;
            case 140: offset = 131; break;
            case 141: offset = 116; break;
            case 142: offset = 234; break;
            case 143: offset = 66; break;
            case 144: offset = 50; break;
            case 145: offset = 179; break;
            case 146: offset = 27; break;
            case 147: offset = 235; break;
            case 148: offset = 151; break;
            case 149: offset = 146; break;
            case 150: offset = 198; break;
            case 151: offset = 49; break;
            case 152: offset = 79; break;
            case 153: offset = 153; break;
            case 154: offset = 220; break;
            case 155: offset = 162; break;
            case 156: offset = 142; break;
            case 157: offset = 112; break;
            case 158: offset = 158; break;
            case 159: offset = 195; break;
            case 160: offset = 34; break;
            case 161: offset = 98; break;
            case 162: offset = 77; break;
            case 163: offset = 32; break;
            case 164: offset = 136; break;
            case 165: offset = 150; break;
            case 166: offset = 119; break;
            case 167: offset = 38; break;
            case 168: offset = 204; break;
            case 169: offset = 200; break;
            case 170: offset = 245; break;
            case 171: offset = 215; break;
            case 172: offset = 21; break;
            case 173: offset = 217; break;
            case 174: offset = 86; break;
            case 175: offset = 216; break;
            case 176: offset = 170; break;
            case 177: offset = 47; break;
            case 178: offset = 1; break;
            case 179: offset = 199; break;
            case 180: offset = 252; break;
            case 181: offset = 127; break;
            case 182: offset = 33; break;
            case 183: offset = 188; break;
            case 184: offset = 232; break;
            case 185: offset = 81; break;
            case 186: offset = 13; break;
            case 187: offset = 105; break;
            case 188: offset = 95; break;
            case 189: offset = 9; break;
            case 190: offset = 53; break;
            case 191: offset = 167; break;
            case 192: offset = 90; break;
            case 193: offset = 76; break;
            case 194: offset = 3; break;
            case 195: offset = 225; break;
            case 196: offset = 212; break;
            case 197: offset = 192; break;
            case 198: offset = 140; break;
            case 199: offset = 128; break;
            case 200: offset = 61; break;
            case 201: offset = 110; break;
            case 202: offset = 43; break;
            case 203: offset = 103; break;
            case 204: offset = 111; break;
            case 205: offset = 29; break;
            case 206: offset = 130; break;
            case 207: offset = 92; break;
            case 208: offset = 44; break;
            case 209: offset = 8; break;
            case 210: offset = 241; break;
            case 211: offset = 0; break;
            case 212: offset = 229; break;
            case 213: offset = 194; break;
            case 214: offset = 6; break;
            case 215: offset = 196; break;
            case 216: offset = 11; break;
            case 217: offset = 19; break;
            case 218: offset = 202; break;
            case 219: offset = 36; break;
            case 220: offset = 85; break;
            case 221: offset = 175; break;
            case 222: offset = 80; break;
            case 223: offset = 197; break;
            case 224: offset = 187; break;
            case 225: offset = 109; break;
            case 226: offset = 55; break;
            case 227: offset = 23; break;
            case 228: offset = 214; break;
            case 229: offset = 243; break;
            case 230: offset = 189; break;
            case 231: offset = 46; break;
            case 232: offset = 96; break;
            case 233: offset = 253; break;
            case 234: offset = 2; break;
            case 235: offset = 118; break;
            case 236: offset = 48; break;
            case 237: offset = 121; break;
            case 238: offset = 177; break;
            case 239: offset = 191; break;
            case 240: offset = 97; break;
            case 241: offset = 247; break;
            case 242: offset = 222; break;
            case 243: offset = 91; break;
            case 244: offset = 65; break;
            case 245: offset = 42; break;
            case 246: offset = 117; break;
            case 247: offset = 218; break;
            case 248: offset = 82; break;
            case 249: offset = 15; break;
            case 250: offset = 173; break;
            case 251: offset = 107; break;
            case 252: offset = 30; break;
            case 253: offset = 123; break;
            case 254: offset = 126; break;
            default: offset = 56; break;
         }
         int mixed = valueKey ^ seed;
         int evenKey = (mixed & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
   }

   // Rethrows a checked throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
      throw (E) thrown;
   }
}
