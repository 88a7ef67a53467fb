package com.intellij.ide.license.ui;

import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.licensing.welcome.model.AsyncAction;
import com.intellij.ide.licensing.welcome.model.CallbackAction;
import com.intellij.ide.licensing.welcome.model.CountedContent;
import com.intellij.ide.licensing.welcome.model.FeatureContent;
import com.intellij.ide.licensing.welcome.model.HandlerAction;
import com.intellij.ide.licensing.welcome.model.PlainContent;
import com.intellij.ide.licensing.welcome.model.WelcomeAction;
import com.intellij.ide.licensing.welcome.model.WelcomeContent;
import com.intellij.ide.licensing.welcome.model.WelcomeModel;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

class WelcomeActionPanel extends NotificationBannerPanel<WelcomeModel> {
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  // The key is split into its high and low halves for the superclass.
  WelcomeActionPanel(@NotNull long key, @NotNull WelcomeModel titleModel) {
    super(titleModel, (key ^ 0x7f284aa370ebL) >>> 32, (int) ((key ^ 0x7f284aa370ebL) << 32 >>> 32));
  }

  @Override
  protected boolean shouldShowTitle() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x44066df1275bL;
      long headerKey = key ^ 0x6a529a36991dL;
      long buttonsKey = key ^ 0x5804b858e5cbL;
      long buttonsKeyHigh = buttonsKey >>> 32;
      int buttonsKeyLow = (int) (buttonsKey << 32 >>> 32);
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(-1505677076605827127L, key);
      JBPanel contentPanel = (JBPanel) invoke(panelFactory, null, panelArgs);

      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] headerArgs = ReflectionHelper.args(headerKey);
      Method headerFactory = ReflectionHelper.method(-1547013648726148327L, key);
      JComponent header = (JComponent) invoke(headerFactory, this, headerArgs);
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKeyHigh, buttonsKeyLow);
      Method buttonsFactory = ReflectionHelper.method(-1548094543817582919L, key);
      JComponent buttonsPanel = (JComponent) invoke(buttonsFactory, this, buttonsArgs);
      horizontal
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(
          layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(header)
            .addComponent(buttonsPanel)
        )
        .addGap(0, 0, Short.MAX_VALUE);
      vertical
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(header)
        .addGap(JBUI.scale(40))
        .addComponent(buttonsPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return contentPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getGap(long key) {
    return 0;
  }

  @NotNull
  private JComponent createHeaderPanel(long key) {
    try {
      long panelKey = key ^ 0x2e54f7c7be46L;
      long subscribeKey = key ^ 0x2a2b23bc4f1dL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(8216721860549713620L, key);
      JBPanel panel = (JBPanel) invoke(panelFactory, null, panelArgs);

      WelcomeModel model = (WelcomeModel) ReflectionHelper.field(8216798986650599715L, key).get(this);
      Object[] subscribeArgs = ReflectionHelper.args(
        ReflectionHelper.field(8216606800747173615L, key).get(null),
        ReflectionHelper.field(8330238480587926465L, key).get(null),
        subscribeKey,
        (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 39046177755784L;
            long itemTextKey = lambdaKey ^ 0x290e155efa44L;
            long messageKey = lambdaKey ^ 0x2090ede464L;
            long messageKeyHigh = messageKey >>> 32;
            int messageKeyLow = (int) (messageKey << 32 >>> 32);
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            String header = (String) pair.first;
            WelcomeContent content = (WelcomeContent) pair.second;

            if (header != null && content != null) {
              JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
              boolean isFeature = content instanceof FeatureContent;
              String contentText;
              if (isFeature) {
                contentText = header;
              }
              else {
                Object[] textArgs = ReflectionHelper.args(content, itemTextKey);
                Method textGetter = ReflectionHelper.method(1281326214825083316L, lambdaKey);
                contentText = (String) invoke(textGetter, null, textArgs);
              }
              JLabel title = new JLabel(contentText);
              JLabel description;
              if (isFeature) {
                Object[] messageArgs = ReflectionHelper.args(messageKeyHigh,
                  decode(-630053490 - 12769, -630053490 - 27762, (int) lambdaKey), messageKeyLow, new Object[0]);
                Method messageGetter = ReflectionHelper.method(1372793050021014169L, lambdaKey);
                description = new JLabel((String) invoke(messageGetter, null, messageArgs));
              }
              else {
                description = null;
              }
              title.setFont(JBFont.regular().biggerOn(isFeature ? 17f : 11f).asBold());

              horizontal.addComponent(icon).addComponent(title);
              vertical.addGap(JBUI.scale(8)).addComponent(icon).addGap(JBUI.scale(14)).addComponent(title);

              if (description != null) {
                horizontal.addComponent(description);
                vertical.addGap(JBUI.scale(6)).addComponent(description);
              }
            }
            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }
      );
      Method subscribe = ReflectionHelper.method(8216588215081264056L, key);
      invoke(subscribe, model, subscribeArgs);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String getItemText(WelcomeContent item, long key) {
    try {
      long messageKey = key ^ 0x292e85b31e20L;
      long messageKeyHigh = messageKey >>> 32;
      int messageKeyLow = (int) (messageKey << 32 >>> 32);
      long countKey = key ^ 0x576b4b95ff23L;
      String text;
      if (item instanceof PlainContent) {
        Object[] messageArgs = ReflectionHelper.args(messageKeyHigh,
          decode(-819056430 - -(char) -9957, 818925360 + (char) -5921, (int) key), messageKeyLow, new Object[0]);
        Method messageGetter = ReflectionHelper.method(-1636762629785628451L, key);
        text = (String) invoke(messageGetter, null, messageArgs);
      }
      else if (item instanceof CountedContent) {
        CountedContent counted = (CountedContent) item;
        String messageText = decode(-819056430 - -(char) -9958, 819056430 - (char) -5633, (int) key);
        Object[] params = new Object[1];
        Object[] countArgs = ReflectionHelper.args(countKey);
        Method countGetter = ReflectionHelper.method(-1444581697829670716L, key);
        int count = (Integer) invoke(countGetter, counted, countArgs);
        params[0] = count;
        Object[] messageArgs = ReflectionHelper.args(messageKeyHigh, messageText, messageKeyLow, params);
        Method messageGetter = ReflectionHelper.method(-1636762629785628451L, key);
        text = (String) invoke(messageGetter, null, messageArgs);
      }
      else text = decode(-819056430 - -(char) -9955, 818925360 + (char) -11208, (int) key);
      return text;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonsPanel(long keyHigh, int keyLow) {
    try {
      long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x1c02d5a9c290L;
      long subscribeKey = key ^ 0x768714c0cb54L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(1067804640091759106L, key);
      JBPanel panel = (JBPanel) invoke(panelFactory, null, panelArgs);

      WelcomeModel model = (WelcomeModel) ReflectionHelper.field(1067878072460983797L, key).get(this);
      Object[] subscribeArgs = ReflectionHelper.args(
        subscribeKey,
        ReflectionHelper.field(1063972971730115498L, key).get(null),
        (Consumer<List>) list -> {
          try {
            long lambdaKey = 98027887048024L;
            long buttonKey = lambdaKey ^ 0x15691730fe08L;
            long firstButtonKey = lambdaKey ^ 0x35097129e693L;
            long firstButtonKeyHigh = firstButtonKey >>> 32;
            int firstButtonKeyLow = (int) (firstButtonKey << 32 >>> 32);
            long firstButtonExtraKey = lambdaKey ^ 0x6625a13c060bL;
            long moreActionsKey = lambdaKey ^ 0x43be82a9834aL;
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            ArrayList buttons = new ArrayList<>();
            if (list != null) {
              int index = 0;
              while (true) {
                Object[] sizeArgs = ReflectionHelper.noArgs();
                Method sizeMethod = ReflectionHelper.method(-5461074324744323438L, lambdaKey);
                int size = (Integer) invoke(sizeMethod, list, sizeArgs);
                if (index >= size) {
                  vertical.addGap(JBUI.scale(24));
                  break;
                }
                Object[] getArgs = ReflectionHelper.args(index);
                Method getMethod = ReflectionHelper.method(-5461179727418395494L, lambdaKey);
                Object item = invoke(getMethod, list, getArgs);
                Object[] buttonArgs = ReflectionHelper.args(buttonKey, (WelcomeAction) item);
                Method buttonFactory = ReflectionHelper.method(-5303144615472332010L, lambdaKey);
                JButton button = (JButton) invoke(buttonFactory, this, buttonArgs);
                // Only the first button gets this extra setup
                if (index == 0) {
                  Object[] firstButtonArgs = ReflectionHelper.args(firstButtonKeyHigh, button, firstButtonKeyLow);
                  Method firstButtonSetup = ReflectionHelper.method(-5209708676088845467L, lambdaKey);
                  invoke(firstButtonSetup, this, firstButtonArgs);
                  Object[] firstButtonExtraArgs = ReflectionHelper.args(firstButtonExtraKey, button);
                  Method firstButtonExtraSetup = ReflectionHelper.method(-5303373753106395640L, lambdaKey);
                  invoke(firstButtonExtraSetup, this, firstButtonExtraArgs);
                }
                Object[] addArgs = ReflectionHelper.args(button);
                Method addMethod = ReflectionHelper.method(-5245379932699886401L, lambdaKey);
                invoke(addMethod, buttons, addArgs);
                int width = JBUI.scale(286);
                int height = JBUI.scale(46);
                horizontal.addComponent(button, GroupLayout.DEFAULT_SIZE, width, width);
                vertical.addComponent(button, GroupLayout.DEFAULT_SIZE, height, height);
                Object[] lastSizeArgs = ReflectionHelper.noArgs();
                Method lastSizeMethod = ReflectionHelper.method(-5461074324744323438L, lambdaKey);
                int lastSize = (Integer) invoke(lastSizeMethod, list, lastSizeArgs);
                if (index < lastSize - 1) {
                  vertical.addGap(JBUI.scale(6));
                }
                index++;
              }
              Object[] moreArgs = ReflectionHelper.args(moreActionsKey);
              Method moreFactory = ReflectionHelper.method(-5303253111490267411L, lambdaKey);
              JButton moreActionsButton = (JButton) invoke(moreFactory, null, moreArgs);
              horizontal.addComponent(moreActionsButton);
              vertical.addComponent(moreActionsButton);
              vertical.addGap(JBUI.scale(8));
            }
            Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
            Method toArrayMethod = ReflectionHelper.method(-5303026425928395456L, lambdaKey);
            Object linked = invoke(toArrayMethod, buttons, toArrayArgs);
            if (((Component[]) linked).length > 0) {
              layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) linked);
            }
            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }
      );
      Method subscribe = ReflectionHelper.method(1054248540570945619L, key);
      invoke(subscribe, model, subscribeArgs);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JButton createButton(@NotNull long key, @NotNull WelcomeAction handler) {
    try {
      long textKey = key ^ 0x30e807a3247cL;
      long callbackKey = key ^ 0x2b034622f317L;
      long callbackKeyHigh = callbackKey >>> 32;
      int callbackKeyLow = (int) (callbackKey << 32 >>> 32);
      long descriptionKey = key ^ 0x6aa5375cca0fL;
      long asyncKey = key ^ 0x2cc569380caeL;
      long handlerKey = key ^ 0x7cef28ea0332L;
      JButton b;

      Object[] textArgs = ReflectionHelper.args(textKey);
      Method textGetter = ReflectionHelper.method(5192850582016414436L, key);
      String text = (String) invoke(textGetter, handler, textArgs);

      if (handler instanceof CallbackAction callbackAction) {
        Object[] buttonArgs = ReflectionHelper.args(callbackKeyHigh, callbackKeyLow, text);
        Method buttonFactory = ReflectionHelper.method(5192705910943053935L, key);
        b = (JButton) invoke(buttonFactory, this, buttonArgs);
        b.addActionListener(event -> {
          try {
            long listenerKey = 137143499955049L;
            Object[] actionArgs = ReflectionHelper.args(listenerKey ^ 0x498760f5e904L);
            Method actionMethod = ReflectionHelper.method(1741727084672775208L, listenerKey);
            invoke(actionMethod, callbackAction, actionArgs);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      }
      else if (handler instanceof AsyncAction asyncAction) {
        Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
        Method descriptionGetter = ReflectionHelper.method(5193046547362811093L, key);
        String description = (String) invoke(descriptionGetter, asyncAction, descriptionArgs);
        Object[] prepareArgs = ReflectionHelper.args(asyncAction);
        Method prepare = ReflectionHelper.method(5295825715450460657L, key);
        invoke(prepare, null, prepareArgs);
        Object[] buttonArgs = ReflectionHelper.args(text, description,
          (Supplier<CompletionStage>) () -> asyncAction.start(), asyncKey);
        Method buttonFactory = ReflectionHelper.method(5192973355821264712L, key);
        b = (JButton) invoke(buttonFactory, this, buttonArgs);
      }
      else if (handler instanceof HandlerAction handlerAction) {
        Object[] buttonArgs = ReflectionHelper.args(handlerKey, text,
          ReflectionHelper.field(5300165849731973963L, key).get(this));
        Method buttonFactory = ReflectionHelper.method(5311145070159077169L, key);
        b = (JButton) invoke(buttonFactory, null, buttonArgs);
        b.addActionListener(event -> {
          try {
            long listenerKey = 124944561396482L;
            Object[] actionArgs = ReflectionHelper.args(listenerKey ^ 0x79a0da2fce80L);
            Method actionMethod = ReflectionHelper.method(-2864226643932118405L, listenerKey);
            invoke(actionMethod, handlerAction, actionArgs);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      }
      else {
        String handlerText = String.valueOf(handler);
        throw new IllegalArgumentException(decode(229503570 - 18400, 229503570 + 439, (int) key) + handlerText);
      }
      return b;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes a reflectively resolved method and rethrows what the target threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Decrypts an entry of the string table; decrypted strings are cached.
  private static String decode(int selector, int seed, int key) {
    int slot = (selector ^ key ^ 0xffffe121) & 0xffff;
    if (decodedCache[slot] == null) {
      char[] cs = encodedStrings[slot].toCharArray();
      int b;
      switch (cs[0] & 0xff) {
        case 0:
          b = 65;
          break;
        case 1:
          b = 210;
          break;
        case 2:
          b = 31;
          break;
        case 3:
          b = 123;
          break;
        case 4:
          b = 19;
          break;
        case 5:
          b = 168;
          break;
        case 6:
          b = 152;
          break;
        case 7:
          b = 160;
          break;
        case 8:
          b = 129;
          break;
        case 9:
          b = 84;
          break;
        case 10:
          b = 6;
          break;
        case 11:
          b = 209;
          break;
        case 12:
          b = 130;
          break;
        case 13:
          b = 88;
          break;
        case 14:
          b = 62;
          break;
        case 15:
          b = 15;
          break;
        case 16:
          b = 112;
          break;
        case 17:
          b = 202;
          break;
        case 18:
          b = 239;
          break;
        case 19:
          b = 137;
          break;
        case 20:
          b = 124;
          break;
        case 21:
          b = 74;
          break;
        case 22:
          b = 28;
          break;
        case 23:
          b = 89;
          break;
        case 24:
          b = 120;
          break;
        case 25:
          b = 56;
          break;
        case 26:
          b = 126;
          break;
        case 27:
          b = 104;
          break;
        case 28:
          b = 178;
          break;
        case 29:
          b = 7;
          break;
        case 30:
          b = 106;
          break;
        case 31:
          b = 71;
          break;
        case 32:
          b = 251;
          break;
        case 33:
          b = 164;
          break;
        case 34:
          b = 63;
          break;
        case 35:
          b = 169;
          break;
        case 36:
          b = 21;
          break;
        case 37:
          b = 75;
          break;
        case 38:
          b = 2;
          break;
        case 39:
          b = 146;
          break;
        case 40:
          b = 55;
          break;
        case 41:
          b = 85;
          break;
        case 42:
          b = 77;
          break;
        case 43:
          b = 135;
          break;
        case 44:
          b = 92;
          break;
        case 45:
          b = 227;
          break;
        case 46:
          b = 190;
          break;
        case 47:
          b = 166;
          break;
        case 48:
          b = 93;
          break;
        case 49:
          b = 103;
          break;
        case 50:
          b = 252;
          break;
        case 51:
          b = 181;
          break;
        case 52:
          b = 162;
          break;
        case 53:
          b = 189;
          break;
        case 54:
          b = 246;
          break;
        case 55:
          b = 194;
          break;
        case 56:
          b = 225;
          break;
        case 57:
          b = 40;
          break;
        case 58:
          b = 199;
          break;
        case 59:
          b = 237;
          break;
        case 60:
          b = 204;
          break;
        case 61:
          b = 100;
          break;
        case 62:
          b = 9;
          break;
        case 63:
          b = 14;
          break;
        case 64:
          b = 119;
          break;
        case 65:
          b = 198;
          break;
        case 66:
          b = 147;
          break;
        case 67:
          b = 108;
          break;
        case 68:
          b = 101;
          break;
        case 69:
          b = 243;
          break;
        case 70:
          b = 196;
          break;
        case 71:
          b = 54;
          break;
        case 72:
          b = 121;
          break;
        case 73:
          b = 245;
          break;
        case 74:
          b = 212;
          break;
        case 75:
          b = 5;
          break;
        case 76:
          b = 247;
          break;
        case 77:
          b = 96;
          break;
        case 78:
          b = 53;
          break;
        case 79:
          b = 253;
          break;
        case 80:
          b = 211;
          break;
        case 81:
          b = 185;
          break;
        case 82:
          b = 60;
          break;
        case 83:
          b = 78;
          break;
        case 84:
          b = 191;
          break;
        case 85:
          b = 3;
          break;
        case 86:
          b = 187;
          break;
        case 87:
          b = 214;
          break;
        case 88:
          b = 107;
          break;
        case 89:
          b = 229;
          break;
        case 90:
          b = 171;
          break;
        case 91:
          b = 94;
          break;
        case 92:
          b = 159;
          break;
        case 93:
          b = 35;
          break;
        case 94:
          b = 82;
          break;
        case 95:
          b = 161;
          break;
        case 96:
          b = 193;
          break;
        case 97:
          b = 236;
          break;
        case 98:
          b = 206;
          break;
        case 99:
          b = 141;
          break;
        case 100:
          b = 208;
          break;
        case 101:
          b = 175;
          break;
        case 102:
          b = 72;
          break;
        case 103:
          b = 235;
          break;
        case 104:
          b = 145;
          break;
        case 105:
          b = 46;
          break;
        case 106:
          b = 24;
          break;
        case 107:
          b = 115;
          break;
        case 108:
          b = 127;
          break;
        case 109:
          b = 163;
          break;
        case 110:
          b = 200;
          break;
        case 111:
          b = 136;
          break;
        case 112:
          b = 51;
          break;
        case 113:
          b = 249;
          break;
        case 114:
          b = 13;
          break;
        case 115:
          b = 153;
          break;
        case 116:
          b = 177;
          break;
        case 117:
          b = 114;
          break;
        case 118:
          b = 250;
          break;
        case 119:
          b = 151;
          break;
        case 120:
          b = 241;
          break;
        case 121:
          b = 167;
          break;
        case 122:
          b = 38;
          break;
        case 123:
          b = 201;
          break;
        case 124:
          b = 170;
          break;
        case 125:
          b = 43;
          break;
        case 126:
          b = 105;
          break;
        case 127:
          b = 176;
          break;
        case 128:
          b = 30;
          break;
        case 129:
          b = 22;
          break;
        case 130:
          b = 67;
          break;
        case 131:
          b = 174;
          break;
        case 132:
          b = 228;
          break;
        case 133:
          b = 111;
          break;
        case 134:
          b = 156;
          break;
        case 135:
          b = 234;
          break;
        case 136:
          b = 8;
          break;
        case 137:
          b = 149;
          break;
        case 138:
          b = 218;
          break;
        case 139:
          b = 73;
          break;
        case 140:
          b = 173;
          break;
        case 141:
          b = 91;
          break;
        case 142:
          b = 48;
          break;
        case 143:
          b = 255;
          break;
        case 144:
          b = 29;
          break;
        case 145:
          b = 44;
          break;
        case 146:
          b = 70;
          break;
        case 147:
          b = 27;
          break;
        case 148:
          b = 99;
          break;
        case 149:
          b = 188;
          break;
        case 150:
          b = 144;
          break;
        case 151:
          b = 197;
          break;
        case 152:
          b = 223;
          break;
        case 153:
          b = 4;
          break;
        case 154:
          b = 142;
          break;
        case 155:
          b = 39;
          break;
        case 156:
          b = 10;
          break;
        case 157:
          b = 97;
          break;
        case 158:
          b = 140;
          break;
        case 159:
          b = 248;
          break;
        case 160:
          b = 148;
          break;
        case 161:
          b = 11;
          break;
        case 162:
          b = 98;
          break;
        case 163:
          b = 118;
          break;
        case 164:
          b = 230;
          break;
        case 165:
          b = 1;
          break;
        case 166:
          b = 52;
          break;
        case 167:
          b = 76;
          break;
        case 168:
          b = 238;
          break;
        case 169:
          b = 219;
          break;
        case 170:
          b = 217;
          break;
        case 171:
          b = 41;
          break;
        case 172:
          b = 192;
          break;
        case 173:
          b = 34;
          break;
        case 174:
          b = 203;
          break;
        case 175:
          b = 139;
          break;
        case 176:
          b = 42;
          break;
        case 177:
          b = 64;
          break;
        case 178:
          b = 109;
          break;
        case 179:
          b = 33;
          break;
        case 180:
          b = 221;
          break;
        case 181:
          b = 143;
          break;
        case 182:
          b = 205;
          break;
        case 183:
          b = 222;
          break;
        case 184:
          b = 232;
          break;
        case 185:
          b = 165;
          break;
        case 186:
          b = 113;
          break;
        case 187:
          b = 157;
          break;
        case 188:
          b = 195;
          break;
        case 189:
          b = 133;
          break;
        case 190:
          b = 240;
          break;
        case 191:
          b = 90;
          break;
        case 192:
          b = 12;
          break;
        case 193:
          b = 155;
          break;
        case 194:
          b = 20;
          break;
        case 195:
          b = 87;
          break;
        case 196:
          b = 59;
          break;
        case 197:
          b = 244;
          break;
        case 198:
          b = 154;
          break;
        case 199:
          b = 116;
          break;
        case 200:
          b = 220;
          break;
        case 201:
          b = 132;
          break;
        case 202:
          b = 158;
          break;
        case 203:
          b = 207;
          break;
        case 204:
          b = 69;
          break;
        case 205:
          b = 23;
          break;
        case 206:
          b = 216;
          break;
        case 207:
          b = 254;
          break;
        case 208:
          b = 231;
          break;
        case 209:
          b = 50;
          break;
        case 210:
          b = 110;
          break;
        case 211:
          b = 16;
          break;
        case 212:
          b = 125;
          break;
        case 213:
          b = 47;
          break;
        case 214:
          b = 25;
          break;
        case 215:
          b = 215;
          break;
        case 216:
          b = 57;
          break;
        case 217:
          b = 179;
          break;
        case 218:
          b = 26;
          break;
        case 219:
          b = 184;
          break;
        case 220:
          b = 117;
          break;
        case 221:
          b = 68;
          break;
        case 222:
          b = 224;
          break;
        case 223:
          b = 102;
          break;
        case 224:
          b = 37;
          break;
        case 225:
          b = 172;
          break;
        case 226:
          b = 180;
          break;
        case 227:
          b = 80;
          break;
        case 228:
          b = 128;
          break;
        case 229:
          b = 134;
          break;
        case 230:
          b = 32;
          break;
        case 231:
          b = 61;
          break;
        case 232:
          b = 81;
          break;
        case 233:
          b = 122;
          break;
        case 234:
          b = 233;
          break;
        case 235:
          b = 17;
          break;
        case 236:
          b = 226;
          break;
        case 237:
          b = 213;
          break;
        case 238:
          b = 66;
          break;
        case 239:
          b = 95;
          break;
        case 240:
          b = 150;
          break;
        case 241:
          b = 58;
          break;
        case 242:
          b = 18;
          break;
        case 243:
          b = 242;
          break;
        case 244:
          b = 45;
          break;
        case 245:
          b = 131;
          break;
        case 246:
          b = 83;
          break;
        case 247:
          b = 186;
          break;
        case 248:
          b = 36;
          break;
        case 249:
          b = 86;
          break;
        case 250:
          b = 49;
          break;
        case 251:
          b = 0;
          break;
        case 252:
          b = 182;
          break;
        case 253:
          b = 138;
          break;
        case 254:
          b = 183;
          break;
        default:
          b = 79;
      }
      int high;
      int low = (high = key ^ seed) & 0xff;
      low = low - b;
      if (low < 0) {
        low = low + 256;
      }
      high = (high & 0xffff) >>> 8;
      high = high - b;
      if (high < 0) {
        high = high + 256;
      }
      for (int index = 0; index < cs.length; index++) {
        if (index % 2 == 0) {
          cs[index] = (char) (cs[index] ^ low);
          low = (cs[index] ^ ((low >>> 3) | (low << 5))) & 0xff;
        } else {
          cs[index] = (char) (cs[index] ^ high);
          high = (cs[index] ^ ((high >>> 3) | (high << 5))) & 0xff;
        }
      }
      decodedCache[slot] = new String(cs).intern();
    }
    return decodedCache[slot];
  }

  // Builds the encrypted string table read by decode from two length-prefixed blocks.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u001f';
    int offset = -1;
    int xorKey = 2;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 84;
            break;
          case 2:
            mask = 117;
            break;
          case 3:
            mask = 127;
            break;
          case 4:
            mask = 35;
            break;
          case 5:
            mask = 96;
            break;
          default:
            mask = 64;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      secondBlock = true;
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0006';
      offset = -1;
      xorKey = 61;
    }
    encodedStrings = strings;
    decodedCache = new String[17];
  }
}
