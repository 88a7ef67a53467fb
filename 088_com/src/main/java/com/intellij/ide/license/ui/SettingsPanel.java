package com.intellij.ide.license.ui;

import com.intellij.ide.consent.DefaultState;
import com.intellij.ide.survey.Binding;
import com.intellij.ide.survey.LicenseGroup;
import com.intellij.ide.license.ui.model.LicenseModel;
import com.intellij.ide.license.util.ReflectionHelper;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class SettingsPanel extends BannerPanel<Binding> {

  private JButton actionButton;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  SettingsPanel(@NotNull char src, short src2, int src3,
                @NotNull Binding binding) {
    super(((long) src << 48 | (long) src2 << 48 >>> 16 |
           (long) src3 << 32 >>> 32) ^ 0x4ad7b194d7c7L,
          binding);
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      GridBag gridBag;
      JBPanel          mainPanel;
      JPanel           changeBanner;
      Object titleContent;
      Object           subtitleContent;
      JComponent[] components;
      JButton          disableBtn;
      JComponent       restartHint;
      ComponentBinder componentBinder;
      Object           product;

      long layoutKey = key ^ 0x49315815e51eL;
      long bannerKey = key ^ 0x3a6abe7c8182L;
      long messageKey = key ^ 0x2071f770d835L;
      long actionKey = key ^ 0x2c7bbed52443L;
      long optionsKey = key ^ 0x260021588f2cL;
      int optionsHigh = (int) (optionsKey >>> 48);
      int optionsMiddle = (int) (optionsKey << 16 >>> 48);
      int optionsLow = (int) (optionsKey << 32 >>> 32);
      long bindKey = key ^ 0x96535de3592L;
      long listenKey = key ^ 0x621e3ad72137L;
      long disableKey = key ^ 0x6209927f4e9aL;
      int disableHigh = (int) (disableKey >>> 48);
      int disableMiddle = (int) (disableKey << 16 >>> 48);
      int disableLow = (int) (disableKey << 32 >>> 32);
      long rowKey = key ^ 0x388bea64f918L;
      int rowHigh = (int) (rowKey >>> 48);
      int rowMiddle = (int) (rowKey << 16 >>> 48);
      int rowLow = (int) (rowKey << 32 >>> 32);
      long checkKey = key ^ 0x1a57552f8016L;
      long dialogKey = key ^ 0x4e3541630b98L;
      long productKey = key ^ 0x2a2651e7a392L;
      long resultKey = key ^ 0x5055ba32370bL;

      Object[] mainArgs = ReflectionHelper.args(new GridBagLayout(), layoutKey);
      Method mainFactory = ReflectionHelper.method(-378465703481779989L, key);
      try {
        mainPanel = (JBPanel) mainFactory.invoke(null, mainArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      gridBag = new GridBag()
        .setDefaultFill(1)
        .setDefaultAnchor(18)
        .setDefaultWeightX(1.0);

      Object[] bannerArgs = ReflectionHelper.args(bannerKey);
      Method bannerMethod = ReflectionHelper.method(-347056717622403424L, key);
      try {
        changeBanner = (JPanel) bannerMethod.invoke(this, bannerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionHelper.args(
        messageKey, decode(-828231330 - -(char) -24127, 828231330 - (char) -24830, (int) key), new Object[0]);
      Method titleMethod = ReflectionHelper.method(-439293023836358364L, key);
      try {
        titleContent = titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subtitleArgs = ReflectionHelper.args(
        messageKey, decode(-828231330 - -(char) -24128, 828231330 - 22659, (int) key), new Object[0]);
      Method subtitleMethod = ReflectionHelper.method(-439293023836358364L, key);
      try {
        subtitleContent = subtitleMethod.invoke(null, subtitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Binding binding = (Binding) ReflectionHelper.field(-378635960009251848L, key).get(this);
      Object[] prepareArgs = ReflectionHelper.args(binding);
      Method prepareMethod = ReflectionHelper.method(-410656840801390664L, key);
      try {
        prepareMethod.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = ReflectionHelper.args(
        titleContent, subtitleContent, (Supplier<CompletionStage>) () -> binding.load(), actionKey);
      Method actionMethod = ReflectionHelper.method(-257148366259725832L, key);
      Object button;
      try {
        button = actionMethod.invoke(this, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(-346946651121284382L, key).set(this, button);
      CollapsibleOptionsPanel optionsPanel = new CollapsibleOptionsPanel(
        this,
        (Binding) ReflectionHelper.field(-378635960009251848L, key).get(this),
        (char) optionsHigh, (short) optionsMiddle, optionsLow);
      Object[] bindArgs = ReflectionHelper.args(
        (Binding) ReflectionHelper.field(-378635960009251848L, key).get(this),
        bindKey, ReflectionHelper.field(-346946651121284382L, key).get(this));
      Method bindMethod = ReflectionHelper.method(-269392713136606289L, key);
      try {
        bindMethod.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean isPaidPartnersBuild = FeatureFlags.isEnabled();
      Object[] stateArgs = ReflectionHelper.args(new BorderLayout(), layoutKey);
      Method stateFactory = ReflectionHelper.method(-378465703481779989L, key);
      JBPanel paid_free_edition;
      try {
        paid_free_edition = (JBPanel) stateFactory.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      mainPanel.add(paid_free_edition, gridBag.nextLine());

      Binding binding2 = (Binding) ReflectionHelper.field(-378635960009251848L, key).get(this);
      Object[] listenArgs = ReflectionHelper.args(
        listenKey,
        ReflectionHelper.field(-386964350392181700L, key).get(null),
        ReflectionHelper.field(-342183198564169880L, key).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long t = 51896374366792L;
            long statusKey = t ^ 0x39b95914b1d7L;
            paid_free_edition.removeAll();
            LicenseGroup licenseGroup     = (LicenseGroup) pair.first;
            Boolean      currentValue = (Boolean) pair.second;
            boolean      isInPartnersMode = FeatureFlags.isEnabled();
            Object[] statusArgs = ReflectionHelper.args(statusKey);
            Method statusMethod = ReflectionHelper.method(-7999174463285233849L, t);
            Object status;
            try {
              status = statusMethod.invoke(licenseGroup, statusArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            DefaultState licenseStatus = (DefaultState) status;
            try {
              if (isInPartnersMode) {
                return;
              }
              if (licenseStatus != null) {
                JPanel content;
                if (licenseStatus == (DefaultState) ReflectionHelper.field(-8011962451250344697L, t).get(null)) {
                  content = optionsPanel;
                }
                else {
                  content = currentValue.booleanValue() ? changeBanner : null;
                }
                if (content != null) {
                  paid_free_edition.add(
                    content,
                    decode(284552970 - 13786, 284552970 - 25945, (int) t));
                }
              }
            }
            catch (IllegalArgumentException x) {
              throw unwrap(x);
            }
            // Force the JPanel to redraw itself so it reflects the modifications produced earlier.
            revalidate();
            repaint();
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
      Method listenMethod = ReflectionHelper.method(-378687755927558636L, key);
      try {
        listenMethod.invoke(binding2, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      components = new JComponent[2];
      components[0] = (JButton) ReflectionHelper.field(-346946651121284382L, key).get(this);
      Object[] disableArgs = ReflectionHelper.args((char) disableHigh, (short) disableMiddle, disableLow);
      Method disableMethod = ReflectionHelper.method(-349391575443020206L, key);
      try {
        disableBtn = (JButton) disableMethod.invoke(this, disableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = disableBtn;

      Object[] rowArgs = ReflectionHelper.args((char) rowHigh, (short) rowMiddle, rowLow, components);
      Method rowMethod = ReflectionHelper.method(-393589076508377606L, key);
      try {
        restartHint = (JComponent) rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      mainPanel.add(restartHint, gridBag.nextLine().insetTop(22));
      mainPanel.add(Box.createVerticalGlue(), gridBag.nextLine().weighty(1.0).fillCell());

      product = this;
      if (key > 0L) {
        if (!isPaidPartnersBuild) {
          Binding currentBinding = (Binding) ReflectionHelper.field(-378635960009251848L, key).get(this);
          Object[] checkArgs = ReflectionHelper.args(checkKey);
          Method checkMethod = ReflectionHelper.method(-269499149452461555L, key);
          boolean showDialog;
          try {
            showDialog = (Boolean) checkMethod.invoke(currentBinding, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (showDialog) {
            LicenseModel model = (LicenseModel) ReflectionHelper.field(-378635960009251848L, key).get(this);
            Object[] headerArgs = ReflectionHelper.args(
              messageKey, decode(-828231330 - -(char) -24129, 828231330 - 21251, (int) key), new Object[0]);
            Method headerMethod = ReflectionHelper.method(-439293023836358364L, key);
            Object headerText;
            try {
              headerText = headerMethod.invoke(null, headerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] detailArgs = ReflectionHelper.args(
              messageKey, decode(-828231330 - -(char) -24130, -828231330 - -(char) -26315, (int) key), new Object[0]);
            Method detailMethod = ReflectionHelper.method(-439293023836358364L, key);
            Object detailText;
            try {
              detailText = detailMethod.invoke(null, detailArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] dialogArgs = ReflectionHelper.args(
              dialogKey, model, mainPanel, headerText, false, detailText, false, null, true);
            Method dialogMethod = ReflectionHelper.method(-379234587354879442L, key);
            ComponentBinder dialogPanel;
            try {
              dialogPanel = (ComponentBinder) dialogMethod.invoke(this, dialogArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return dialogPanel;
          }
        }
        product = ReflectionHelper.field(-378348071643649263L, key).get(this);
      }

      LicenseModel model = (LicenseModel) ReflectionHelper.field(-378635960009251848L, key).get(this);
      Object[] productArgs = ReflectionHelper.args(
        productKey, (Binding) ReflectionHelper.field(-378635960009251848L, key).get(this));
      Method productMethod = ReflectionHelper.method(-269249223677526739L, key);
      Object productInfo;
      try {
        productInfo = productMethod.invoke(null, productArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = ReflectionHelper.args(
        product, model, resultKey, mainPanel, mainPanel, productInfo, null, false);
      Method resultMethod = ReflectionHelper.method(-255599847592137446L, key);
      try {
        componentBinder = (ComponentBinder) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return componentBinder;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private static JComponent createSectionPanel(@NotNull long seed, @NotNull Binding binding) {
    try {
      long panelKey = seed ^ 0x1839a8e715b3L;
      long contentKey = seed ^ 0x2941409d8b8bL;
      int contentHigh = (int) (contentKey >>> 48);
      int contentMiddle = (int) (contentKey << 16 >>> 48);
      int contentLow = (int) (contentKey << 32 >>> 32);

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(6425810604355164453L, seed);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);

      panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] contentArgs = ReflectionHelper.args((char) contentHigh, binding, (short) contentMiddle, contentLow);
      Method contentMethod = ReflectionHelper.method(6904520854299132192L, seed);
      JComponent content;
      try {
        content = (JComponent) contentMethod.invoke(null, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        horizontal.addComponent(content, -1, -1, -2).addGap(0, 0, 32767);
        vertical.addComponent(content, -1, -1, -2).addGap(0, 0, 32767);
        return panel;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long seed) {
    try {
      long panelKey = seed ^ 0x735be669649cL;
      long listenKey = seed ^ 0x7636641f9e75L;
      Object[] panelArgs = ReflectionHelper.args(new BorderLayout(), panelKey);
      Method panelFactory = ReflectionHelper.method(8880343204137818473L, seed);
      JPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      Binding binding = (Binding) ReflectionHelper.field(8880230894766989946L, seed).get(this);
      Object[] listenArgs = ReflectionHelper.args(
        listenKey, ReflectionHelper.field(8880054372558859677L, seed).get(null),
        (Consumer<String>) html -> {
          try {
            long tx = 106564343337740L;
            long factoryKey = tx ^ 0xc91a68016c4L;
            long builderKey = tx ^ 0x59981cc66ed5L;
            int builderHigh = (int) (builderKey >>> 48);
            int builderMiddle = (int) (builderKey << 16 >>> 48);
            int builderLow = (int) (builderKey << 32 >>> 32);
            long textKey = tx ^ 0x62bc5ac04139L;
            Object[] factoryArgs = ReflectionHelper.args(factoryKey);
            Method factoryMethod = ReflectionHelper.method(-7856946409453622979L, tx);
            Object factory;
            try {
              factory = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] builderArgs = ReflectionHelper.args((char) builderHigh, (short) builderMiddle, builderLow);
            Method builderMethod = ReflectionHelper.method(-7883647616683210433L, tx);
            Object builder;
            try {
              builder = builderMethod.invoke(factory, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textArgs = ReflectionHelper.args(html, textKey);
            Method textMethod = ReflectionHelper.method(-7553143392795222336L, tx);
            String text;
            try {
              text = (String) textMethod.invoke(builder, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            pane.setText(text);
          } catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
      Method listenMethod = ReflectionHelper.method(8884611064142883725L, seed);
      try {
        listenMethod.invoke(binding, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(pane, decode(1893568290 + (char) -15497, 1893568290 + (char) -10811, (int) seed));
      return panel;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
    //noinspection unchecked
    throw (T) e;
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
    return exception;
  }

  static {
    String[] strings = new String[16];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    char chunkLength = '\u000f';
    int position = -1;
    int passKey = 82;
    boolean lastPass = false;

    while (true) {
      position++;
      char[] chars = source.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 17;
            break;
          case 1:
            mask = 85;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 5;
            break;
          case 4:
            mask = 67;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 66;
            break;
        }
        chars[index] = (char) (chars[index] ^ (passKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();

      position += chunkLength;
      if (position < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      if (lastPass) {
        break;
      }
      // The second block of encoded strings uses its own key.
      source = "";
      sourceLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      passKey = 41;
      lastPass = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[16];
  }

  private static String decode(int src, int src2, int initLength) {
    int tableIndex = (src ^ initLength ^ 0x2b7d) & 0xffff;
    if (decodedStrings[tableIndex] == null) {
      char[] charString = encodedStrings[tableIndex].toCharArray();
      int key;
      switch (charString[0] & 0xff) {
        case 0:
          key = 94;
          break;
        case 1:
          key = 69;
          break;
        case 2:
          key = 107;
          break;
        case 3:
          key = 129;
          break;
        case 4:
          key = 212;
          break;
        case 5:
          key = 60;
          break;
        case 6:
          key = 215;
          break;
        case 7:
          key = 195;
          break;
        case 8:
          key = 3;
          break;
        case 9:
          key = 128;
          break;
        case 10:
          key = 98;
          break;
        case 11:
          key = 172;
          break;
        case 12:
          key = 61;
          break;
        case 13:
          key = 205;
          break;
        case 14:
          key = 77;
          break;
        case 15:
          key = 208;
          break;
        case 16:
          key = 155;
          break;
        case 17:
          key = 59;
          break;
        case 18:
          key = 96;
          break;
        case 19:
          key = 131;
          break;
        case 20:
          key = 83;
          break;
        case 21:
          key = 0;
          break;
        case 22:
          key = 179;
          break;
        case 23:
          key = 4;
          break;
        case 24:
          key = 12;
          break;
        case 25:
          key = 47;
          break;
        case 26:
          key = 167;
          break;
        case 27:
          key = 106;
          break;
        case 28:
          key = 14;
          break;
        case 29:
          key = 65;
          break;
        case 30:
          key = 46;
          break;
        case 31:
          key = 252;
          break;
        case 32:
          key = 81;
          break;
        case 33:
          key = 116;
          break;
        case 34:
          key = 54;
          break;
        case 35:
          key = 147;
          break;
        case 36:
          key = 239;
          break;
        case 37:
          key = 58;
          break;
        case 38:
          key = 122;
          break;
        case 39:
          key = 236;
          break;
        case 40:
          key = 255;
          break;
        case 41:
          key = 240;
          break;
        case 42:
          key = 37;
          break;
        case 43:
          key = 33;
          break;
        case 44:
          key = 140;
          break;
        case 45:
          key = 134;
          break;
        case 46:
          key = 180;
          break;
        case 47:
          key = 130;
          break;
        case 48:
          key = 44;
          break;
        case 49:
          key = 82;
          break;
        case 50:
          key = 158;
          break;
        case 51:
          key = 11;
          break;
        case 52:
          key = 2;
          break;
        case 53:
          key = 57;
          break;
        case 54:
          key = 176;
          break;
        case 55:
          key = 234;
          break;
        case 56:
          key = 135;
          break;
        case 57:
          key = 226;
          break;
        case 58:
          key = 162;
          break;
        case 59:
          key = 247;
          break;
        case 60:
          key = 223;
          break;
        case 61:
          key = 232;
          break;
        case 62:
          key = 76;
          break;
        case 63:
          key = 112;
          break;
        case 64:
          key = 102;
          break;
        case 65:
          key = 203;
          break;
        case 66:
          key = 71;
          break;
        case 67:
          key = 243;
          break;
        case 68:
          key = 127;
          break;
        case 69:
          key = 150;
          break;
        case 70:
          key = 169;
          break;
        case 71:
          key = 177;
          break;
        case 72:
          key = 45;
          break;
        case 73:
          key = 163;
          break;
        case 74:
          key = 198;
          break;
        case 75:
          key = 86;
          break;
        case 76:
          key = 148;
          break;
        case 77:
          key = 25;
          break;
        case 78:
          key = 85;
          break;
        case 79:
          key = 156;
          break;
        case 80:
          key = 1;
          break;
        case 81:
          key = 28;
          break;
        case 82:
          key = 114;
          break;
        case 83:
          key = 34;
          break;
        case 84:
          key = 6;
          break;
        case 85:
          key = 159;
          break;
        case 86:
          key = 21;
          break;
        case 87:
          key = 154;
          break;
        case 88:
          key = 70;
          break;
        case 89:
          key = 165;
          break;
        case 90:
          key = 84;
          break;
        case 91:
          key = 192;
          break;
        case 92:
          key = 222;
          break;
        case 93:
          key = 90;
          break;
        case 94:
          key = 89;
          break;
        case 95:
          key = 171;
          break;
        case 96:
          key = 187;
          break;
        case 97:
          key = 235;
          break;
        case 98:
          key = 13;
          break;
        case 99:
          key = 29;
          break;
        case 100:
          key = 193;
          break;
        case 101:
          key = 242;
          break;
        case 102:
          key = 10;
          break;
        case 103:
          key = 224;
          break;
        case 104:
          key = 168;
          break;
        case 105:
          key = 143;
          break;
        case 106:
          key = 201;
          break;
        case 107:
          key = 91;
          break;
        case 108:
          key = 31;
          break;
        case 109:
          key = 103;
          break;
        case 110:
          key = 93;
          break;
        case 111:
          key = 225;
          break;
        case 112:
          key = 238;
          break;
        case 113:
          key = 49;
          break;
        case 114:
          key = 118;
          break;
        case 115:
          key = 55;
          break;
        case 116:
          key = 174;
          break;
        case 117:
          key = 244;
          break;
        case 118:
          key = 251;
          break;
        case 119:
          key = 15;
          break;
        case 120:
          key = 30;
          break;
        case 121:
          key = 144;
          break;
        case 122:
          key = 50;
          break;
        case 123:
          key = 72;
          break;
        case 124:
          key = 7;
          break;
        case 125:
          key = 40;
          break;
        case 126:
          key = 219;
          break;
        case 127:
          key = 16;
          break;
        case 128:
          key = 105;
          break;
        case 129:
          key = 63;
          break;
        case 130:
          key = 62;
          break;
        case 131:
          key = 39;
          break;
        case 132:
          key = 87;
          break;
        case 133:
          key = 250;
          break;
        case 134:
          key = 74;
          break;
        case 135:
          key = 88;
          break;
        case 136:
          key = 221;
          break;
        case 137:
          key = 248;
          break;
        case 138:
          key = 182;
          break;
        case 139:
          key = 191;
          break;
        case 140:
          key = 173;
          break;
        case 141:
          key = 43;
          break;
        case 142:
          key = 138;
          break;
        case 143:
          key = 100;
          break;
        case 144:
          key = 209;
          break;
        case 145:
          key = 194;
          break;
        case 146:
          key = 246;
          break;
        case 147:
          key = 97;
          break;
        case 148:
          key = 79;
          break;
        case 149:
          key = 35;
          break;
        case 150:
          key = 196;
          break;
        case 151:
          key = 133;
          break;
        case 152:
          key = 101;
          break;
        case 153:
          key = 153;
          break;
        case 154:
          key = 217;
          break;
        case 155:
          key = 113;
          break;
        case 156:
          key = 53;
          break;
        case 157:
          key = 32;
          break;
        case 158:
          key = 207;
          break;
        case 159:
          key = 73;
          break;
        case 160:
          key = 80;
          break;
        case 161:
          key = 218;
          break;
        case 162:
          key = 211;
          break;
        case 163:
          key = 68;
          break;
        case 164:
          key = 254;
          break;
        case 165:
          key = 110;
          break;
        case 166:
          key = 216;
          break;
        case 167:
          key = 230;
          break;
        case 168:
          key = 92;
          break;
        case 169:
          key = 136;
          break;
        case 170:
          key = 120;
          break;
        case 171:
          key = 8;
          break;
        case 172:
          key = 149;
          break;
        case 173:
          key = 20;
          break;
        case 174:
          key = 214;
          break;
        case 175:
          key = 95;
          break;
        case 176:
          key = 185;
          break;
        case 177:
          key = 24;
          break;
        case 178:
          key = 190;
          break;
        case 179:
          key = 104;
          break;
        case 180:
          key = 18;
          break;
        case 181:
          key = 41;
          break;
        case 182:
          key = 141;
          break;
        case 183:
          key = 202;
          break;
        case 184:
          key = 132;
          break;
        case 185:
          key = 170;
          break;
        case 186:
          key = 19;
          break;
        case 187:
          key = 146;
          break;
        case 188:
          key = 38;
          break;
        case 189:
          key = 166;
          break;
        case 190:
          key = 111;
          break;
        case 191:
          key = 161;
          break;
        case 192:
          key = 64;
          break;
        case 193:
          key = 17;
          break;
        case 194:
          key = 210;
          break;
        case 195:
          key = 145;
          break;
        case 196:
          key = 75;
          break;
        case 197:
          key = 233;
          break;
        case 198:
          key = 52;
          break;
        case 199:
          key = 241;
          break;
        case 200:
          key = 109;
          break;
        case 201:
          key = 9;
          break;
        case 202:
          key = 160;
          break;
        case 203:
          key = 78;
          break;
        case 204:
          key = 178;
          break;
        case 205:
          key = 119;
          break;
        case 206:
          key = 42;
          break;
        case 207:
          key = 253;
          break;
        case 208:
          key = 183;
          break;
        case 209:
          key = 51;
          break;
        case 210:
          key = 121;
          break;
        case 211:
          key = 197;
          break;
        case 212:
          key = 5;
          break;
        case 213:
          key = 164;
          break;
        case 214:
          key = 126;
          break;
        case 215:
          key = 228;
          break;
        case 216:
          key = 186;
          break;
        case 217:
          key = 27;
          break;
        case 218:
          key = 56;
          break;
        case 219:
          key = 48;
          break;
        case 220:
          key = 99;
          break;
        case 221:
          key = 189;
          break;
        case 222:
          key = 142;
          break;
        case 223:
          key = 26;
          break;
        case 224:
          key = 184;
          break;
        case 225:
          key = 204;
          break;
        case 226:
          key = 66;
          break;
        case 227:
          key = 181;
          break;
        case 228:
          key = 139;
          break;
        case 229:
          key = 67;
          break;
        case 230:
          key = 227;
          break;
        case 231:
          key = 23;
          break;
        case 232:
          key = 125;
          break;
        case 233:
          key = 249;
          break;
        case 234:
          key = 229;
          break;
        case 235:
          key = 175;
          break;
        case 236:
          key = 151;
          break;
        case 237:
          key = 213;
          break;
        case 238:
          key = 152;
          break;
        case 239:
          key = 199;
          break;
        case 240:
          key = 123;
          break;
        case 241:
          key = 117;
          break;
        case 242:
          key = 231;
          break;
        case 243:
          key = 200;
          break;
        case 244:
          key = 124;
          break;
        case 245:
          key = 137;
          break;
        case 246:
          key = 220;
          break;
        case 247:
          key = 36;
          break;
        case 248:
          key = 108;
          break;
        case 249:
          key = 115;
          break;
        case 250:
          key = 157;
          break;
        case 251:
          key = 22;
          break;
        case 252:
          key = 206;
          break;
        case 253:
          key = 188;
          break;
        case 254:
          key = 245;
          break;
        default:
          key = 237;
          break;
      }

      int mixed = src2 ^ initLength;
      int evenKey = (mixed & 0xff) - key;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - key;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate rolling keys.
      for (int pos = 0; pos < charString.length; pos++) {
        if (pos % 2 == 0) {
          charString[pos] = (char) (charString[pos] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charString[pos]) & 0xff;
        } else {
          charString[pos] = (char) (charString[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charString[pos]) & 0xff;
        }
      }
      decodedStrings[tableIndex] = new String(charString).intern();
    }

    return decodedStrings[tableIndex];
  }
}
