package com.intellij.ide.agreement.ui;

import com.intellij.account.callback.ActionCallback2;
import com.intellij.ide.agreement.ConfigStore;
import com.intellij.ide.agreement.ProductInfo;
import com.intellij.ide.agreement.reflect.ReflectionHelper;
import com.intellij.ide.consent2.ActionHandler;
import com.intellij.ide.settings.model.CardEvent;
import com.intellij.ide.settings.model.SettingsModel;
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

class OptionsPanel2 extends BannerSettingsPanel<SettingsModel> {
  private final @NotNull ActionHandler owner;
  private final @NotNull ConfigStore store;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the string table; the decoded values are cached lazily by decodeString.
  static {
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int pos = -1;
    outer:
    while (true) {
      int mask = 90;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int salt;
          switch (index % 7) {
            case 0:
              salt = 9;
              break;
            case 1:
              salt = 50;
              break;
            case 2:
              salt = 81;
              break;
            case 3:
              salt = 103;
              break;
            case 4:
              salt = 88;
              break;
            case 5:
              salt = 8;
              break;
            default:
              salt = 21;
              break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        } while (index < chars.length);
        String decoded = new String(chars).intern();
        switch (stage) {
          case 0:
            strings[count++] = decoded;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              break;
            }
            encodedStrings = strings;
            decodedStrings = new String[11];
            break outer;
          default:
            strings[count++] = decoded;
            if ((pos += chunkLength) < packedLength) {
              chunkLength = packed.charAt(pos);
              continue outer;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0006';
            pos = -1;
            break;
        }
        mask = 84;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }

  OptionsPanel2(@NotNull SettingsModel model, @NotNull ActionHandler owner, char keyHigh, int keyMiddle, char keyLow) {
    super(joinKey(keyHigh, keyMiddle, keyLow) ^ 0x3a0c5056e709L, checkArguments(model, owner));
    long magic = joinKey(keyHigh, keyMiddle, keyLow);
    long serviceKey = magic ^ 0x1a135e06d343L;
    int serviceHigh = (int) (serviceKey >>> 48);
    int serviceMiddle = (int) (serviceKey << 16 >>> 32);
    int serviceLow = (int) (serviceKey << 48 >>> 48);
    long storeKey = magic ^ 0x43528a273602L;
    int storeHigh = (int) (storeKey >>> 48);
    int storeMiddle = (int) (storeKey << 16 >>> 32);
    int storeLow = (int) (storeKey << 48 >>> 48);
    try {
      this.owner = owner;
      Object[] serviceArgs = ReflectionHelper.pack((char) serviceHigh, serviceMiddle, (char) serviceLow);
      Method serviceMethod = ReflectionHelper.method(-2310010226988509495L, magic);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] storeArgs = ReflectionHelper.pack((char) storeHigh, storeMiddle, (char) storeLow);
      Method storeMethod = ReflectionHelper.method(-2337109993158344167L, magic);
      ConfigStore configStore;
      try {
        configStore = (ConfigStore) storeMethod.invoke(service, storeArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      store = configStore;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Rebuilds the 64-bit key from its three parts.
  private static long joinKey(char keyHigh, int keyMiddle, char keyLow) {
    return (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
  }

  // Null checks that have to run before the superclass constructor.
  private static SettingsModel checkArguments(SettingsModel model, ActionHandler owner) {
    if (model == null) {
      throwFormatted(0);
    }
    if (owner == null) {
      throwFormatted(1);
    }
    return model;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long magic) {
    try {
      long panelKey = magic ^ 0x4046f9aca0fbL;
      long listenerKey = magic ^ 0x775000f7998bL;
      int listenerHigh = (int) (listenerKey >>> 48);
      int listenerMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      Object[] panelArgs = ReflectionHelper.pack(panelKey);
      Method panelMethod = ReflectionHelper.method(5856789537844628348L, magic);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      try {
        // Each listener lays the panel out again when its value changes.
        SettingsModel cardModel = (SettingsModel) ReflectionHelper.field(5856695302817654961L, magic).get(this);
        Object[] cardArgs = ReflectionHelper.pack((char) listenerHigh, ReflectionHelper.field(5849929187596302265L, magic).get(null), listenerMiddle, (char) listenerLow,
            (Consumer<CardEvent>) card -> {
              try {
                long lambdaKey = 74426904132035L;
                Object[] layoutArgs = ReflectionHelper.pack(panel, lambdaKey ^ 0x1471756b1181L);
                Method layoutMethod = ReflectionHelper.method(-4767781709697972609L, lambdaKey);
                try {
                  layoutMethod.invoke(this, layoutArgs);
                }
                catch (InvocationTargetException exception) {
                  throw exception.getTargetException();
                }
              }
              catch (Throwable throwable) {
                throw rethrow(throwable);
              }
            });
        Method cardListenMethod = ReflectionHelper.method(5850340908600683267L, magic);
        try {
          cardListenMethod.invoke(cardModel, cardArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        SettingsModel productModel = (SettingsModel) ReflectionHelper.field(5856695302817654961L, magic).get(this);
        Object[] productArgs = ReflectionHelper.pack((char) listenerHigh, ReflectionHelper.field(5847155441676348549L, magic).get(null), listenerMiddle, (char) listenerLow,
            (Consumer<ProductInfo>) info -> {
              try {
                long lambdaKey = 81852125273714L;
                Object[] layoutArgs = ReflectionHelper.pack(panel, lambdaKey ^ 0x1db0069c7630L);
                Method layoutMethod = ReflectionHelper.method(-2709928879259229746L, lambdaKey);
                try {
                  layoutMethod.invoke(this, layoutArgs);
                }
                catch (InvocationTargetException exception) {
                  throw exception.getTargetException();
                }
              }
              catch (Throwable throwable) {
                throw rethrow(throwable);
              }
            });
        Method productListenMethod = ReflectionHelper.method(5850340908600683267L, magic);
        try {
          productListenMethod.invoke(productModel, productArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        SettingsModel enabledModel = (SettingsModel) ReflectionHelper.field(5856695302817654961L, magic).get(this);
        Object[] enabledArgs = ReflectionHelper.pack((char) listenerHigh, ReflectionHelper.field(5793499193315226702L, magic).get(null), listenerMiddle, (char) listenerLow,
            (Consumer<Boolean>) enabled -> {
              try {
                long lambdaKey = 126266642312313L;
                Object[] layoutArgs = ReflectionHelper.pack(panel, lambdaKey ^ 0x25171619043bL);
                Method layoutMethod = ReflectionHelper.method(-6309720452148554811L, lambdaKey);
                try {
                  layoutMethod.invoke(this, layoutArgs);
                }
                catch (InvocationTargetException exception) {
                  throw exception.getTargetException();
                }
              }
              catch (Throwable throwable) {
                throw rethrow(throwable);
              }
            });
        Method enabledListenMethod = ReflectionHelper.method(5850340908600683267L, magic);
        try {
          enabledListenMethod.invoke(enabledModel, enabledArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        // Reports a null result.
        if (magic > 0L && panel == null) {
          Object[] reportArgs = ReflectionHelper.pack(2);
          Method reportMethod = ReflectionHelper.method(6309340774046544760L, magic);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        return panel;
      }
      catch (IllegalArgumentException exception) {
        throw passThrough(exception);
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void layoutPanel(@NotNull JPanel panel, long magic) {
    try {
      long valueKey = magic ^ 0x4eb2549ad93bL;
      long userKey = magic ^ 0x432c416e3996L;
      long builderKey = magic ^ 0x170afc289614L;
      long productKey = magic ^ 0x1275595eec7bL;
      long fontKey = magic ^ 0x3930a73e10e0L;
      long textKey = magic ^ 0x19a45d84e1deL;
      int textHigh = (int) (textKey >>> 48);
      int textMiddle = (int) (textKey << 16 >>> 32);
      int textLow = (int) (textKey << 48 >>> 48);
      long buildKey = magic ^ 0x7b65e674ae16L;
      long componentKey = magic ^ 0x2996f6243e1L;
      int componentHigh = (int) (componentKey >>> 48);
      int componentMiddle = (int) (componentKey << 16 >>> 32);
      int componentLow = (int) (componentKey << 48 >>> 48);
      long revokeTextKey = magic ^ 0x4187d1c218efL;
      long buttonKey = magic ^ 0x3cf2433e8c7aL;
      long linkTextKey = magic ^ 0xa2ab069cde5L;
      boolean fastPath = FeatureFlags.isFastPath();
      Object cardValue = panel;
      if (!fastPath) {
        // Reports a null argument.
        if (cardValue == null) {
          Object[] reportArgs = ReflectionHelper.pack(3);
          Method reportMethod = ReflectionHelper.method(-6028616419270375263L, magic);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        SettingsModel cardModel = (SettingsModel) ReflectionHelper.field(-6152361196050263192L, magic).get(this);
        Object[] cardArgs = ReflectionHelper.pack(ReflectionHelper.field(-6127610369390277536L, magic).get(null), valueKey);
        Method cardMethod = ReflectionHelper.method(-6130703966916791309L, magic);
        try {
          cardValue = cardMethod.invoke(cardModel, cardArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      CardEvent card = (CardEvent) cardValue;
      SettingsModel productModel = (SettingsModel) ReflectionHelper.field(-6152361196050263192L, magic).get(this);
      Object[] productArgs = ReflectionHelper.pack(ReflectionHelper.field(-6126019560417028260L, magic).get(null), valueKey);
      Method productMethod = ReflectionHelper.method(-6130703966916791309L, magic);
      Object productValue;
      try {
        productValue = productMethod.invoke(productModel, productArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      ProductInfo productInfo = (ProductInfo) productValue;
      SettingsModel enabledModel = (SettingsModel) ReflectionHelper.field(-6152361196050263192L, magic).get(this);
      Object[] enabledArgs = ReflectionHelper.pack(ReflectionHelper.field(-6070885706070028393L, magic).get(null), valueKey);
      Method enabledMethod = ReflectionHelper.method(-6130703966916791309L, magic);
      Object enabledValue;
      try {
        enabledValue = enabledMethod.invoke(enabledModel, enabledArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Boolean enabled = (Boolean) enabledValue;
      Object[] userArgs = ReflectionHelper.pack(userKey);
      Method userMethod = ReflectionHelper.method(-6127663576231424552L, magic);
      Object userValue;
      try {
        userValue = userMethod.invoke(card, userArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      ActionCallback2 currentUser = (ActionCallback2) userValue;
      if (!fastPath) {
        if (currentUser == null) {
          return;
        }
        panel.removeAll();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      LicenseBuilder builder = new LicenseBuilder((ActionHandler) ReflectionHelper.field(-6028394327726543401L, magic).get(this), builderKey);
      Object[] withProductArgs = ReflectionHelper.pack(productInfo, productKey);
      Method withProductMethod = ReflectionHelper.method(-6122544584691218834L, magic);
      Object withProduct;
      try {
        withProduct = withProductMethod.invoke(builder, withProductArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] withFontArgs = ReflectionHelper.pack(fontKey, JBFont.regular().biggerOn(7.0F));
      Method withFontMethod = ReflectionHelper.method(-6028459311134326461L, magic);
      Object withFont;
      try {
        withFont = withFontMethod.invoke(withProduct, withFontArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] withTextArgs = ReflectionHelper.pack((char) textHigh, textMiddle, (char) textLow);
      Method withTextMethod = ReflectionHelper.method(-6028214032547943917L, magic);
      Object withText;
      try {
        withText = withTextMethod.invoke(withFont, withTextArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] configuredArgs = ReflectionHelper.pack(buildKey);
      Method configuredMethod = ReflectionHelper.method(-6028295428266365180L, magic);
      Object configured;
      try {
        configured = configuredMethod.invoke(withText, configuredArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] componentArgs = ReflectionHelper.pack((char) componentHigh, currentUser, componentMiddle, (char) componentLow, true);
      Method componentMethod = ReflectionHelper.method(-6121645529322279128L, magic);
      JComponent component;
      try {
        component = (JComponent) componentMethod.invoke(configured, componentArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      horizontalGroup.addComponent(component);
      verticalGroup.addComponent(component).addGap(JBUI.scale(18));
      boolean showButtons = fastPath;
      if (magic > 0L) {
        if (showButtons) {
          return;
        }
        showButtons = enabled;
      }
      if (showButtons) {
        Object revokeStore = ReflectionHelper.field(-6030027600504026075L, magic).get(this);
        Object[] revokeTextArgs = ReflectionHelper.pack(revokeTextKey, productInfo);
        Method revokeTextMethod = ReflectionHelper.method(-6191316246867049231L, magic);
        Object revokeText;
        try {
          revokeText = revokeTextMethod.invoke(revokeStore, revokeTextArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Object[] revokeButtonArgs = ReflectionHelper.pack(buttonKey, revokeText);
        Method revokeButtonMethod = ReflectionHelper.method(-6089508638491490121L, magic);
        JButton revokeButton;
        try {
          revokeButton = (JButton) revokeButtonMethod.invoke(this, revokeButtonArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        revokeButton.addActionListener(event -> {
          try {
            long lambdaKey = 6987269599339L;
            long resetKey = lambdaKey ^ 0x463c46f251f4L;
            SettingsModel lambdaModel = (SettingsModel) ReflectionHelper.field(-957228716596163775L, lambdaKey).get(this);
            Object[] resetArgs = ReflectionHelper.pack(resetKey);
            Method resetMethod = ReflectionHelper.method(-829039619382871081L, lambdaKey);
            try {
              resetMethod.invoke(lambdaModel, resetArgs);
            }
            catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
          catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        });
        Object linkStore = ReflectionHelper.field(-6030027600504026075L, magic).get(this);
        Object[] linkTextArgs = ReflectionHelper.pack(linkTextKey, productInfo);
        Method linkTextMethod = ReflectionHelper.method(-6191174165888695637L, magic);
        Object linkText;
        try {
          linkText = linkTextMethod.invoke(linkStore, linkTextArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        Object[] enableButtonArgs = ReflectionHelper.pack(buttonKey, linkText);
        Method enableButtonMethod = ReflectionHelper.method(-6089508638491490121L, magic);
        JButton enableButton;
        try {
          enableButton = (JButton) enableButtonMethod.invoke(this, enableButtonArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        enableButton.addActionListener(event -> {
          try {
            long lambdaKey = 110826070764074L;
            Object[] confirmArgs = ReflectionHelper.pack(productInfo, lambdaKey ^ 0x668bec8b717eL);
            Method confirmMethod = ReflectionHelper.method(7944222428621593905L, lambdaKey);
            try {
              confirmMethod.invoke(this, confirmArgs);
            }
            catch (InvocationTargetException exception) {
              throw exception.getTargetException();
            }
          }
          catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        });
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(revokeButton).addGap(JBUI.scale(16))
            .addComponent(enableButton));
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(revokeButton)
            .addComponent(enableButton));
      }
      panel.revalidate();
      panel.repaint();
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void askConfirmation(@Nullable ProductInfo info, long magic) {
    try {
      long valueKey = magic ^ 0x1b33a4c06a2dL;
      long yesKey = magic ^ 0x34e78d2d311L;
      int yesHigh = (int) (yesKey >>> 48);
      int yesMiddle = (int) (yesKey << 16 >>> 32);
      int yesLow = (int) (yesKey << 48 >>> 48);
      long noKey = magic ^ 0x6e6abaf79cc8L;
      long titleKey = magic ^ 0x3344df5431f1L;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMiddle = (int) (titleKey << 16 >>> 32);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long messageKey = magic ^ 0x230b1ccb483aL;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long fallbackYesKey = magic ^ 0x5fab40337ef3L;
      long fallbackNoKey = magic ^ 0x638ef340e0L;
      long confirmKey = magic ^ 0x2d80641b7886L;
      boolean fastPath = FeatureFlags.isFastPath();
      SettingsModel settingsModel = (SettingsModel) ReflectionHelper.field(1839783769756426366L, magic).get(this);
      Object[] valueArgs = ReflectionHelper.pack(ReflectionHelper.field(1841846040221899667L, magic).get(null), valueKey);
      Method valueMethod = ReflectionHelper.method(1872662609182982373L, magic);
      Object value;
      try {
        value = valueMethod.invoke(settingsModel, valueArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      String currentValue = (String) value;
      Object yesStore = ReflectionHelper.field(2253871677831298867L, magic).get(this);
      Object[] yesArgs = ReflectionHelper.pack((char) yesHigh, yesMiddle, (char) yesLow, info);
      Method yesMethod = ReflectionHelper.method(2253945238478235650L, magic);
      String yesText;
      try {
        yesText = (String) yesMethod.invoke(yesStore, yesArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object noStore = ReflectionHelper.field(2253871677831298867L, magic).get(this);
      Object[] noArgs = ReflectionHelper.pack(noKey, info);
      Method noMethod = ReflectionHelper.method(2253995700703065502L, magic);
      String noText;
      try {
        noText = (String) noMethod.invoke(noStore, noArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object titleStore = ReflectionHelper.field(2253871677831298867L, magic).get(this);
      Object[] titleArgs = ReflectionHelper.pack(info, (char) titleHigh, titleMiddle, (char) titleLow);
      Method titleMethod = ReflectionHelper.method(1802340037727151868L, magic);
      String title;
      try {
        title = (String) titleMethod.invoke(titleStore, titleArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object messageStore = ReflectionHelper.field(2253871677831298867L, magic).get(this);
      Object[] messageArgs = ReflectionHelper.pack((char) messageHigh, info, messageMiddle, currentValue, (char) messageLow);
      Method messageMethod = ReflectionHelper.method(1802376422926678643L, magic);
      String message;
      try {
        message = (String) messageMethod.invoke(messageStore, messageArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      MessageDialogBuilder.YesNo dialog = MessageDialogBuilder.yesNo(title, message);
      String yesLabel = yesText;
      if (!fastPath && yesLabel == null) {
        Object fallbackStore = ReflectionHelper.field(2253871677831298867L, magic).get(this);
        Object[] fallbackArgs = ReflectionHelper.pack(fallbackYesKey, info);
        Method fallbackMethod = ReflectionHelper.method(1802234128041226685L, magic);
        try {
          yesLabel = (String) fallbackMethod.invoke(fallbackStore, fallbackArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      MessageDialogBuilder.YesNo withYes = dialog.yesText(yesLabel);
      String noLabel = noText;
      if (!fastPath && noLabel == null) {
        Object[] fallbackArgs = ReflectionHelper.pack(fallbackNoKey, decodeString(-1478469600 - -(char) -28550, -1478469600 - -(char) -27833, (int) magic),
            new Object[0]);
        Method fallbackMethod = ReflectionHelper.method(1932360523697315942L, magic);
        try {
          noLabel = (String) fallbackMethod.invoke(null, fallbackArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      try {
        MessageDialogBuilder.YesNo withNo = withYes.noText(noLabel);
        if (magic >= 0L && withNo.ask(this)) {
          SettingsModel confirmModel = (SettingsModel) ReflectionHelper.field(1839783769756426366L, magic).get(this);
          Object[] confirmArgs = ReflectionHelper.pack(confirmKey);
          Method confirmMethod = ReflectionHelper.method(2251812022825699093L, magic);
          try {
            confirmMethod.invoke(confirmModel, confirmArgs);
          }
          catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException exception) {
        throw passThrough(exception);
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Reports a null argument (kinds 0, 1 and 3) or a null result (kind 2).
  private static void throwFormatted(int kind) {
    long magic = 78981967551266L;
    boolean detailed = FeatureFlags.isDetailed();
    String format;
    switch (kind) {
      case 2:
        format = decodeString(-1814008800 - -(char) -818, 1814008800 - (char) -1318, (int) magic);
        break;
      default:
        format = decodeString(-1814008800 - -(char) -819, -1814008800 - -(char) -24684, (int) magic);
        break;
    }
    int size = kind;
    if (detailed) {
      switch (kind) {
        case 2:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] messageArgs = new Object[size];
    try {
      if (detailed) {
        switch (kind) {
          default:
            messageArgs[0] = decodeString(-1814008800 - -(char) -817, -1814008800 - -(char) -7405, (int) magic);
            if (detailed) {
              break;
            }
          case 1:
            messageArgs[0] = decodeString(-1814008800 - -(char) -824, 1814008800 - (char) -16926, (int) magic);
            if (detailed) {
              break;
            }
          case 2:
            messageArgs[0] = decodeString(-1814008800 - -(char) -823, -1814008800 - -(char) -9520, (int) magic);
            if (detailed) {
              break;
            }
          case 3:
            messageArgs[0] = decodeString(-1814008800 - -(char) -822, -1814008800 - -(char) -26357, (int) magic);
        }
      }
      switch (kind) {
        default:
          messageArgs[1] = decodeString(-1814008800 - -(char) -821, 1814008800 - (char) -6042, (int) magic);
          if (detailed) {
            break;
          }
        case 2:
          messageArgs[1] = decodeString(-1814008800 - -(char) -828, -1814008800 - -(char) -12995, (int) magic);
      }
      switch (kind) {
        default:
          messageArgs[2] = decodeString(-1814008800 - -(char) -827, -1814008800 - -(char) -13564, (int) magic);
        case 2:
          if (detailed) {
            break;
          }
        case 3:
          messageArgs[2] = decodeString(-1814008800 - -(char) -826, -1813877730 + -(char) -202, (int) magic);
      }
    }
    catch (IllegalArgumentException exception) {
      throw passThrough(exception);
    }
    String message = String.format(format, messageArgs);
    RuntimeException exception;
    switch (kind) {
      case 2:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  private static String decodeString(int id, int seed, int magic) {
    int index = (id ^ magic ^ 0xfffff3ce) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 81; break;
        case 1: shift = 77; break;
        case 2: shift = 182; break;
        case 3: shift = 66; break;
        case 4: shift = 140; break;
        case 5: shift = 156; break;
        case 6: shift = 114; break;
        case 7: shift = 14; break;
        case 8: shift = 54; break;
        case 9: shift = 168; break;
        case 10: shift = 125; break;
        case 11: shift = 195; break;
        case 12: shift = 106; break;
        case 13: shift = 227; break;
        case 14: shift = 151; break;
        case 15: shift = 247; break;
        case 16: shift = 79; break;
        case 17: shift = 238; break;
        case 18: shift = 193; break;
        case 19: shift = 225; break;
        case 20: shift = 53; break;
        case 21: shift = 220; break;
        case 22: shift = 10; break;
        case 23: shift = 212; break;
        case 24: shift = 93; break;
        case 25: shift = 20; break;
        case 26: shift = 217; break;
        case 27: shift = 167; break;
        case 28: shift = 7; break;
        case 29: shift = 187; break;
        case 30: shift = 237; break;
        case 31: shift = 207; break;
        case 32: shift = 179; break;
        case 33: shift = 33; break;
        case 34: shift = 234; break;
        case 35: shift = 223; break;
        case 36: shift = 91; break;
        case 37: shift = 176; break;
        case 38: shift = 214; break;
        case 39: shift = 232; break;
        case 40: shift = 3; break;
        case 41: shift = 123; break;
        case 42: shift = 2; break;
        case 43: shift = 166; break;
        case 44: shift = 137; break;
        case 45: shift = 41; break;
        case 46: shift = 60; break;
        case 47: shift = 154; break;
        case 48: shift = 250; break;
        case 49: shift = 134; break;
        case 50: shift = 178; break;
        case 51: shift = 34; break;
        case 52: shift = 45; break;
        case 53: shift = 198; break;
        case 54: shift = 99; break;
        case 55: shift = 58; break;
        case 56: shift = 183; break;
        case 57: shift = 150; break;
        case 58: shift = 180; break;
        case 59: shift = 129; break;
        case 60: shift = 248; break;
        case 61: shift = 138; break;
        case 62: shift = 118; break;
        case 63: shift = 184; break;
        case 64: shift = 215; break;
        case 65: shift = 122; break;
        case 66: shift = 67; break;
        case 67: shift = 89; break;
        case 68: shift = 55; break;
        case 69: shift = 95; break;
        case 70: shift = 224; break;
        case 71: shift = 186; break;
        case 72: shift = 94; break;
        case 73: shift = 116; break;
        case 74: shift = 35; break;
        case 75: shift = 85; break;
        case 76: shift = 141; break;
        case 77: shift = 115; break;
        case 78: shift = 241; break;
        case 79: shift = 233; break;
        case 80: shift = 249; break;
        case 81: shift = 38; break;
        case 82: shift = 119; break;
        case 83: shift = 153; break;
        case 84: shift = 8; break;
        case 85: shift = 49; break;
        case 86: shift = 32; break;
        case 87: shift = 197; break;
        case 88: shift = 51; break;
        case 89: shift = 231; break;
        case 90: shift = 164; break;
        case 91: shift = 65; break;
        case 92: shift = 76; break;
        case 93: shift = 190; break;
        case 94: shift = 145; break;
        case 95: shift = 147; break;
        case 96: shift = 11; break;
        case 97: shift = 63; break;
        case 98: shift = 62; break;
        case 99: shift = 28; break;
        case 100: shift = 205; break;
        case 101: shift = 19; break;
        case 102: shift = 104; break;
        case 103: shift = 194; break;
        case 104: shift = 127; break;
        case 105: shift = 78; break;
        case 106: shift = 136; break;
        case 107: shift = 120; break;
        case 108: shift = 211; break;
        case 109: shift = 36; break;
        case 110: shift = 252; break;
        case 111: shift = 170; break;
        case 112: shift = 5; break;
        case 113: shift = 152; break;
        case 114: shift = 219; break;
        case 115: shift = 74; break;
        case 116: shift = 80; break;
        case 117: shift = 47; break;
        case 118: shift = 117; break;
        case 119: shift = 73; break;
        case 120: shift = 161; break;
        case 121: shift = 169; break;
        case 122: shift = 23; break;
        case 123: shift = 101; break;
        case 124: shift = 27; break;
        case 125: shift = 121; break;
        case 126: shift = 181; break;
        case 127: shift = 189; break;
        case 128: shift = 31; break;
        case 129: shift = 235; break;
        case 130: shift = 126; break;
        case 131: shift = 71; break;
        case 132: shift = 59; break;
        case 133: shift = 107; break;
        case 134: shift = 135; break;
        case 135: shift = 208; break;
        case 136: shift = 155; break;
        case 137: shift = 46; break;
        case 138: shift = 15; break;
        case 139: shift = 128; break;
        case 140: shift = 96; break;
        case 141: shift = 12; break;
        case 142: shift = 90; break;
        case 143: shift = 230; break;
        case 144: shift = 254; break;
        case 145: shift = 171; break;
        case 146: shift = 69; break;
        case 147: shift = 144; break;
        case 148: shift = 105; break;
        case 149: shift = 228; break;
        case 150: shift = 4; break;
        case 151: shift = 97; break;
        case 152: shift = 70; break;
        case 153: shift = 172; break;
        case 154: shift = 210; break;
        case 155: shift = 111; break;
        case 156: shift = 68; break;
        case 157: shift = 226; break;
        case 158: shift = 188; break;
        case 159: shift = 72; break;
        case 160: shift = 124; break;
        case 161: shift = 163; break;
        case 162: shift = 103; break;
        case 163: shift = 213; break;
        case 164: shift = 200; break;
        case 165: shift = 109; break;
        case 166: shift = 245; break;
        case 167: shift = 44; break;
        case 168: shift = 157; break;
        case 169: shift = 174; break;
        case 170: shift = 196; break;
        case 171: shift = 146; break;
        case 172: shift = 42; break;
        case 173: shift = 21; break;
        case 174: shift = 87; break;
        case 175: shift = 22; break;
        case 176: shift = 175; break;
        case 177: shift = 18; break;
        case 178: shift = 239; break;
        case 179: shift = 13; break;
        case 180: shift = 64; break;
        case 181: shift = 61; break;
        case 182: shift = 199; break;
        case 183: shift = 82; break;
        case 184: shift = 50; break;
        case 185: shift = 75; break;
        case 186: shift = 9; break;
        case 187: shift = 26; break;
        case 188: shift = 253; break;
        case 189: shift = 130; break;
        case 190: shift = 162; break;
        case 191: shift = 6; break;
        case 192: shift = 191; break;
        case 193: shift = 201; break;
        case 194: shift = 243; break;
        case 195: shift = 132; break;
        case 196: shift = 222; break;
        case 197: shift = 92; break;
        case 198: shift = 24; break;
        case 199: shift = 206; break;
        case 200: shift = 52; break;
        case 201: shift = 160; break;
        case 202: shift = 1; break;
        case 203: shift = 39; break;
        case 204: shift = 143; break;
        case 205: shift = 84; break;
        case 206: shift = 98; break;
        case 207: shift = 30; break;
        case 208: shift = 165; break;
        case 209: shift = 240; break;
        case 210: shift = 43; break;
        case 211: shift = 149; break;
        case 212: shift = 131; break;
        case 213: shift = 216; break;
        case 214: shift = 17; break;
        case 215: shift = 48; break;
        case 216: shift = 83; break;
        case 217: shift = 221; break;
        case 218: shift = 102; break;
        case 219: shift = 56; break;
        case 220: shift = 133; break;
        case 221: shift = 110; break;
        case 222: shift = 86; break;
        case 223: shift = 100; break;
        case 224: shift = 173; break;
        case 225: shift = 244; break;
        case 226: shift = 57; break;
        case 227: shift = 218; break;
        case 228: shift = 242; break;
        case 229: shift = 246; break;
        case 230: shift = 203; break;
        case 231: shift = 202; break;
        case 232: shift = 113; break;
        case 233: shift = 192; break;
        case 234: shift = 40; break;
        case 235: shift = 204; break;
        case 236: shift = 112; break;
        case 237: shift = 185; break;
        case 238: shift = 139; break;
        case 239: shift = 236; break;
        case 240: shift = 25; break;
        case 241: shift = 37; break;
        case 242: shift = 229; break;
        case 243: shift = 88; break;
        case 244: shift = 251; break;
        case 245: shift = 16; break;
        case 246: shift = 0; break;
        case 247: shift = 158; break;
        case 248: shift = 159; break;
        case 249: shift = 209; break;
        case 250: shift = 148; break;
        case 251: shift = 108; break;
        case 252: shift = 177; break;
        case 253: shift = 29; break;
        case 254: shift = 142; break;
        default: shift = 255; break;
      }
      int mixed = seed ^ magic;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws the given throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
