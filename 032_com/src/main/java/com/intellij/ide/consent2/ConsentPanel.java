package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.consent.ConsentAgreementLabel;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.SeparatorWithText;
import com.intellij.ui.components.ActionLink;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.concurrency.EdtExecutorService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.jetbrains.serialization.ConfigEntry;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.accessibility.AccessibleContext;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG = Logger.getInstance(ConsentPanel.class);

  private final DialogOwner host;
  private ConsentListener listener;
  private ReflectiveNode state;
  private final String title;
  private final Runnable onClose;
  @Nullable
  private final ConsentHandler consentHandler;
  private static final String[] ENCRYPTED;
  private static final String[] DECRYPTED;

  // Decodes the encrypted string table used by decrypt()
  static {
    String[] decoded = new String[39];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\r';
    int offset = -1;
    decoding:
    while (true) {
      int seed = 55;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentPhase) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  ENCRYPTED = decoded;
                  DECRYPTED = new String[39];
                  break decoding;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue decoding;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 61;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mixSeed = currentSeed;
          char[] target = buffer;
          int position = index;
          while (true) {
            char current = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 11;
                break;
              case 1:
                mask = 34;
                break;
              case 2:
                mask = 12;
                break;
              case 3:
                mask = 57;
                break;
              case 4:
                mask = 40;
                break;
              case 5:
                mask = 14;
                break;
              default:
                mask = 35;
                break;
            }
            target[position] = (char) (current ^ (mixSeed ^ mask));
            index++;
            if (currentSeed != 0) {
              pending = 1;
              break;
            }
            mixSeed = currentSeed;
            target = buffer;
            position = currentSeed;
          }
        }
      }
    }
  }

  public ConsentPanel(@NotNull DialogOwner host, @NotNull Runnable onClose, ConsentRequest request, @NotNull @NlsSafe String title,
                      long key) {
    long consentKey = key ^ 0x44b0db5bbec7L;
    long handlerKey = key ^ 0x635683e4ba53L;
    long listenerKey = key ^ 0x7270d245c3b2L;
    int listenerKeyHigh = (int) (listenerKey >>> 48);
    int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
    int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
    long layoutKey = key ^ 0x604da067c201L;
    int layoutKeyHigh = (int) (layoutKey >>> 48);
    int layoutKeyMiddle = (int) (layoutKey << 16 >>> 32);
    int layoutKeyLow = (int) (layoutKey << 48 >>> 48);
    try {
      this.title = title;
      this.host = host;
      this.onClose = onClose;
      Consent consent;
      if (request == (ConsentRequest) ReflectionHelper.field(4373702565629825829L, key).get(null)) {
        consent = null;
      }
      else {
        Object[] consentArgs = ReflectionHelper.args(consentKey);
        Method consentMethod = ReflectionHelper.method(4424959035538017575L, key);
        try {
          consent = (Consent) consentMethod.invoke(null, consentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      consentHandler = consent != null ? new ConsentHandler(consent, handlerKey) : null;

      Object model = ReflectionHelper.field(4376634577043597976L, key).get(this);
      Object[] callbackArgs = ReflectionHelper.args(new StateCallback(this), (char) listenerKeyHigh, listenerKeyMiddle, listenerKeyLow);
      Method addMethod = ReflectionHelper.method(4425636079516795987L, key);
      try {
        addMethod.invoke(model, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] layoutArgs = ReflectionHelper.args((char) layoutKeyHigh, layoutKeyMiddle, layoutKeyLow, request);
      Method layoutMethod = ReflectionHelper.method(4373811527673514305L, key);
      try {
        layoutMethod.invoke(this, layoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground(JBColor.background());
      Object[] hostArgs = ReflectionHelper.args(new HostListener(this), (char) listenerKeyHigh, listenerKeyMiddle, listenerKeyLow);
      Method hostMethod = ReflectionHelper.method(4425636079516795987L, key);
      try {
        hostMethod.invoke(host, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 68258270183612L;
      long checkKey = key ^ 0x533681acae16L;
      long stopKey = key ^ 0x2799da0ae8dL;
      long listenerStopKey = key ^ 0x2799da0ae8dL;
      Object[] checkArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(-9004218364012498974L, key).get(this));
      Method checkMethod = ReflectionHelper.method(-9004760302641003198L, key);
      boolean active;
      try {
        active = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (active) {
        Object job = ReflectionHelper.field(-9004218364012498974L, key).get(this);
        Object[] stopArgs = ReflectionHelper.args(stopKey);
        Method stopMethod = ReflectionHelper.method(-9004117270095242423L, key);
        try {
          stopMethod.invoke(job, stopArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ConsentListener current = listener;
      Object[] listenerCheckArgs = ReflectionHelper.args(checkKey, current);
      Method listenerCheckMethod = ReflectionHelper.method(-9004760302641003198L, key);
      boolean listenerActive;
      try {
        listenerActive = (Boolean) listenerCheckMethod.invoke(null, listenerCheckArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!listenerActive) {
        return;
      }
      current = listener;
      Object[] listenerStopArgs = ReflectionHelper.args(listenerStopKey);
      Method listenerStopMethod = ReflectionHelper.method(-9006872392549582639L, key);
      try {
        listenerStopMethod.invoke(current, listenerStopArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildLayout(char keyHigh, int keyMiddle, int keyLow, ConsentRequest request) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long headerKey = key ^ 0x7654e1ff401fL;
      int headerKeyHigh = (int) (headerKey >>> 48);
      int headerKeyMiddle = (int) (headerKey << 16 >>> 32);
      int headerKeyLow = (int) (headerKey << 48 >>> 48);
      long nameKey = key ^ 0x586ea1cdb543L;
      long callbackKey = key ^ 0x46f782d28b8L;
      long policyKey = key ^ 0x3a1d57ee4b44L;
      long formKey = key ^ 0x1fbb124df04cL;
      long ackKey = key ^ 0x66d384ec5a8fL;
      long cardKey = key ^ 0x5b17d198239fL;
      int cardKeyHigh = (int) (cardKey >>> 48);
      int cardKeyMiddle = (int) (cardKey << 16 >>> 32);
      int cardKeyLow = (int) (cardKey << 48 >>> 48);
      long switcherKey = key ^ 0x123d722201b3L;
      int switcherKeyHigh = (int) (switcherKey >>> 48);
      int switcherKeyMiddle = (int) (switcherKey << 16 >>> 32);
      int switcherKeyLow = (int) (switcherKey << 48 >>> 48);
      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1.0;
      c.insets = JBInsets.emptyInsets();
      c.fill = GridBagConstraints.HORIZONTAL;
      Object[] headerArgs = ReflectionHelper.args((char) headerKeyHigh, headerKeyMiddle, headerKeyLow);
      Method headerMethod = ReflectionHelper.method(-94573345051440583L, key);
      JComponent titleComponent;
      try {
        titleComponent = (JComponent) headerMethod.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(titleComponent, c);
      c.fill = GridBagConstraints.NONE;

      Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon eICon = AllIcons.General.SuccessLogin;
      JLabel labelForIcon = new JLabel();
      if (icon != null) {
        c.gridy++;
        c.insets = JBUI.insetsBottom(24);
        labelForIcon.setIcon(icon);
        add(labelForIcon, c);
      }
      c.gridy++;
      c.insets = JBInsets.emptyInsets();

      Object[] nameArgs = ReflectionHelper.args(nameKey, ReflectionHelper.field(-94303657424986389L, key).get(this));
      Method nameMethod = ReflectionHelper.method(-94473415130227810L, key);
      String featureName;
      try {
        featureName = (String) nameMethod.invoke(request, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel titleLabel = new JLabel(featureName);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, c);

      Object model = ReflectionHelper.field(-90760595056891751L, key).get(this);
      Object[] modificationArgs = ReflectionHelper.args(callbackKey, (StateListener) y -> {
        try {
          long lambdaKey = 65435696643790L;
          Icon localIcon = y == (FeatureFlags) ReflectionHelper.field(4344012505085631456L, lambdaKey).get(null) ? eICon : icon;
          labelForIcon.setIcon(localIcon);
          String labelText = y == (FeatureFlags) ReflectionHelper.field(4344012505085631456L, lambdaKey).get(null)
                             ? IdeBundle.message(decrypt(1869844620 + (char) -8865, -1869844620 + -(char) -18250, (int) lambdaKey),
                                                 new Object[]{title})
                             : featureName;
          titleLabel.setText(labelText);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method modificationMethod = ReflectionHelper.method(-39283769264984067L, key);
      try {
        modificationMethod.invoke(model, modificationArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] policyArgs = ReflectionHelper.args(policyKey);
      Method policyMethod = ReflectionHelper.method(-94415404428767950L, key);
      JComponent policyPanelWrapper;
      try {
        policyPanelWrapper = (JComponent) policyMethod.invoke(this, policyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] formArgs = ReflectionHelper.args(formKey);
      Method formMethod = ReflectionHelper.method(-94212154990962371L, key);
      JComponent formPanelWrapper;
      try {
        formPanelWrapper = (JComponent) formMethod.invoke(this, formArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ackArgs = ReflectionHelper.args(ackKey);
      Method ackMethod = ReflectionHelper.method(-94288946010931649L, key);
      JComponent ackPanelWrapper;
      try {
        ackPanelWrapper = (JComponent) ackMethod.invoke(this, ackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CardLayout layout = new CardLayout();
      JPanel cards = new JPanel(layout);
      cards.setOpaque(false);
      cards.add(((FeatureFlags) ReflectionHelper.field(-31899702728846711L, key).get(null)).name(), policyPanelWrapper);
      cards.add(((FeatureFlags) ReflectionHelper.field(-31701112351746010L, key).get(null)).name(), formPanelWrapper);
      cards.add(decrypt(1833276090 + 7035, 1833276090 + 10945, (int) key), ackPanelWrapper);
      Object[] cardArgs = ReflectionHelper.args(ReflectionHelper.field(-90760595056891751L, key).get(this),
                                                (char) cardKeyHigh, cardKeyMiddle, cardKeyLow);
      Method cardMethod = ReflectionHelper.method(-94068738764777568L, key);
      String cardName;
      try {
        cardName = (String) cardMethod.invoke(request, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      layout.show(cards, cardName);
      if (request == (ConsentRequest) ReflectionHelper.field(-42367235031808202L, key).get(null)) {
        Object fixedTarget = ReflectionHelper.field(-90760595056891751L, key).get(this);
        Object[] fixedArgs = ReflectionHelper.args(new FixedCardCallback(this), (char) switcherKeyHigh, switcherKeyMiddle, switcherKeyLow);
        Method fixedMethod = ReflectionHelper.method(-42110344668674478L, key);
        try {
          fixedMethod.invoke(fixedTarget, fixedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        CardSwitcher switcher = new CardSwitcher(this, layout, cards);
        Object switcherTarget = ReflectionHelper.field(-90760595056891751L, key).get(this);
        Object[] switcherArgs = ReflectionHelper.args(switcher, (char) switcherKeyHigh, switcherKeyMiddle, switcherKeyLow);
        Method switcherMethod = ReflectionHelper.method(-42110344668674478L, key);
        try {
          switcherMethod.invoke(switcherTarget, switcherArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object modificationTarget = ReflectionHelper.field(-90760595056891751L, key).get(this);
        Object[] switcherModificationArgs = ReflectionHelper.args(callbackKey, switcher);
        Method switcherModificationMethod = ReflectionHelper.method(-39283769264984067L, key);
        try {
          switcherModificationMethod.invoke(modificationTarget, switcherModificationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      c.gridy++;
      c.fill = GridBagConstraints.BOTH;
      c.weighty = 1.0;
      add(cards, c);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createAckPanel(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long visibilityKey = key ^ 0x646993dd41acL;
      int visibilityKeyHigh = (int) (visibilityKey >>> 48);
      int visibilityKeyMiddle = (int) (visibilityKey << 16 >>> 32);
      int visibilityKeyLow = (int) (visibilityKey << 48 >>> 48);
      JBBox formPanelWrapper = JBBox.createHorizontalBox();
      formPanelWrapper.setMinimumSize(new Dimension(0, 75));
      formPanelWrapper.setPreferredSize(new Dimension(0, 75));

      formPanelWrapper.setOpaque(false);
      ActionLink b = new ActionLink(IdeBundle.message(decrypt(-1933937850 - -31461, 1933937850 - 30869, (int) key),
                                                      new Object[0]), (y) -> {
        try {
          long lambdaKey = 62912249995770L;
          long checkKey = lambdaKey ^ 0x5415fa0e0f50L;
          long runKey = lambdaKey ^ 0x55ae6020fcbL;
          ConsentListener current = listener;
          Object[] checkArgs = ReflectionHelper.args(checkKey, current);
          Method checkMethod = ReflectionHelper.method(2472103554167989252L, lambdaKey);
          boolean active;
          try {
            active = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!active) {
            return;
          }
          current = listener;
          Object[] runArgs = ReflectionHelper.args(runKey);
          Method runMethod = ReflectionHelper.method(2469993931751659927L, lambdaKey);
          try {
            runMethod.invoke(current, runArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      b.setVisible(false);
      b.setBorder(JBUI.Borders.empty(12));
      b.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      b.setAlignmentY(JComponent.TOP_ALIGNMENT);
      Object model = ReflectionHelper.field(-4709925265521203066L, key).get(this);
      Object[] visibilityArgs = ReflectionHelper.args(new LinkVisibility(this, b), (char) visibilityKeyHigh, visibilityKeyMiddle, visibilityKeyLow);
      Method visibilityMethod = ReflectionHelper.method(-4650790657460746675L, key);
      try {
        visibilityMethod.invoke(model, visibilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formPanelWrapper.add(b);
      return formPanelWrapper;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createTitlePanel(long key) {
    try {
      long buttonKey = key ^ 0x1a49c2488a8bL;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMiddle = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long labelKey = key ^ 0x3b455da25fdcL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1.0;
      c.insets = JBUI.insetsTop(22);
      if (consentHandler != null) {
        panel.add(consentHandler, c);
      }
      else {
        panel.add(Box.createVerticalStrut(40), c);
      }
      c.gridy++;
      c.insets = JBUI.insetsTop(26);
      Object[] buttonArgs = ReflectionHelper.args(
        IdeBundle.message(decrypt(2131198200 + (char) -8829, -2131198200 + -(char) -12412, (int) key), new Object[0]),
        (char) buttonKeyHigh, (ActionListener) event -> {
          try {
            long lambdaKey = 9693317325455L;
            long closeKey = lambdaKey ^ 0x7bb7cd25bca6L;
            Object[] closeArgs = ReflectionHelper.args((char) (int) (closeKey >>> 48), (int) (closeKey << 16 >>> 32),
                                                       (int) (closeKey << 48 >>> 48));
            Method closeMethod = ReflectionHelper.method(7003607751193458173L, lambdaKey);
            try {
              closeMethod.invoke(this, closeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, buttonKeyMiddle, buttonKeyLow);
      Method buttonMethod = ReflectionHelper.method(1080211557747736245L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      panel.add(button, c);
      c.gridy++;
      c.weighty = 1.0;
      c.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), c);

      c.gridy++;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.WEST;
      c.insets = JBUI.insets(0, 20, 20, 0);
      ConsentAgreementLabel agreementLabel = new ConsentAgreementLabel(host, labelKey);
      agreementLabel.setOpaque(false);
      panel.add(agreementLabel, c);
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void applyAndClose(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long applyKey = key ^ 0x296711ab59f6L;
      if (consentHandler != null) {
        Object[] applyArgs = ReflectionHelper.args(applyKey);
        Method applyMethod = ReflectionHelper.method(-2480840285683447330L, key);
        try {
          applyMethod.invoke(consentHandler, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      onClose.run();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createFormPanel(long key) {
    try {
      long buttonKey = key ^ 0x632154e92048L;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMiddle = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long callbackKey = key ^ 0x74eef6ce5b3cL;
      int callbackKeyHigh = (int) (callbackKey >>> 48);
      int callbackKeyMiddle = (int) (callbackKey << 16 >>> 32);
      int callbackKeyLow = (int) (callbackKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      pane.setContentType(decrypt(-374729130 - 8605, -374729130 - 24146, (int) key));
      pane.setOpaque(false);
      pane.addHyperlinkListener(new HyperlinkHandler(this, pane));
      pane.setAlignmentX(0.5F);
      JBTextField inputField = new JBTextField();
      Object[] fieldArgs = ReflectionHelper.args(inputField);
      Method fieldMethod = ReflectionHelper.method(-6612053573523849967L, key);
      try {
        fieldMethod.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      inputField.setAlignmentX(0.5F);
      inputField.getEmptyText()
        .setText(IdeBundle.message(decrypt(-374729130 - 8600, -374729130 - 22425, (int) key), new Object[0]));
      inputField.setOpaque(false);
      inputField.addKeyListener(new FieldKeyListener(this, inputField));
      inputField.getDocument().addDocumentListener(new FieldDocumentListener(this, inputField));
      Object[] buttonArgs = ReflectionHelper.args(
        IdeBundle.message(decrypt(-374729130 - 8599, -374729130 + -(char) -29610, (int) key), new Object[0]),
        (char) buttonKeyHigh, (ActionListener) event -> {
          try {
            long lambdaKey = 66003432615465L;
            Object[] saveArgs = ReflectionHelper.args(lambdaKey ^ 0x48bfc9940c55L, inputField);
            Method saveMethod = ReflectionHelper.method(-5938076826279245714L, lambdaKey);
            try {
              saveMethod.invoke(this, saveArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, buttonKeyMiddle, buttonKeyLow);
      Method buttonMethod = ReflectionHelper.method(-6611609876672899978L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      Object formModel = ReflectionHelper.field(-6614966054757354986L, key).get(this);
      Object[] formArgs = ReflectionHelper.args(new FormStateCallback(this, pane, inputField, button), (char) callbackKeyHigh,
                                                callbackKeyMiddle, callbackKeyLow);
      Method formMethod = ReflectionHelper.method(-6492781024935944995L, key);
      try {
        formMethod.invoke(formModel, formArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fieldModel = ReflectionHelper.field(-6614966054757354986L, key).get(this);
      Object[] fieldStateArgs = ReflectionHelper.args(new FieldStateCallback(this, inputField), (char) callbackKeyHigh,
                                                      callbackKeyMiddle, callbackKeyLow);
      Method fieldStateMethod = ReflectionHelper.method(-6492781024935944995L, key);
      try {
        fieldStateMethod.invoke(fieldModel, fieldStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(pane, bag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(inputField, bag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(button, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void saveText(long key, JTextComponent component) {
    try {
      long checkKey = key ^ 0x199a4aed8cd6L;
      long messageKey = key ^ 0x14b020741bd3L;
      long submitKey = key ^ 0x56254712707bL;
      long serviceKey = key ^ 0x4d8650bda6f4L;
      long runKey = key ^ 0x424a19e2d3a3L;
      ConsentListener current = listener;
      Object[] checkArgs = ReflectionHelper.args(checkKey, current);
      Method checkMethod = ReflectionHelper.method(-6788929486184618110L, key);
      boolean active;
      try {
        active = (Boolean) checkMethod.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!active) {
        Object[] messageArgs = ReflectionHelper.args(component,
                                                     IdeBundle.message(decrypt(1454614860 + 18427, -1454614860 - -8676, (int) key),
                                                                       new Object[0]),
                                                     messageKey);
        Method messageMethod = ReflectionHelper.method(-6788813311472269990L, key);
        try {
          messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      current = listener;
      Object[] submitArgs = ReflectionHelper.args(submitKey, component.getText().trim());
      Method submitMethod = ReflectionHelper.method(-6788878569695048499L, key);
      try {
        submitMethod.invoke(current, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = ReflectionHelper.args(serviceKey);
      Method serviceMethod = ReflectionHelper.method(-6641505957485653789L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] runArgs = ReflectionHelper.args(runKey);
      Method runMethod = ReflectionHelper.method(-6788665872340377554L, key);
      try {
        runMethod.invoke(service, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void putMessageProperties(JComponent component, @Nls @Nullable String message, long key) {
    String markerKey = decrypt(1992788280 + 24925, -1992788280 - 18386, (int) key);
    String markerValue = message != null ? decrypt(1992788280 + 24930, 1992788280 + 12071, (int) key) : null;
    component.putClientProperty(markerKey, markerValue);
    component.putClientProperty(decrypt(1992788280 + 24931, -1992788280 - 6538, (int) key), message);
  }

  private JComponent createPolicyPanel(long key) {
    try {
      long contentKey = key ^ 0x3faa226ac09aL;
      int contentKeyHigh = (int) (contentKey >>> 48);
      int contentKeyMiddle = (int) (contentKey << 16 >>> 32);
      int contentKeyLow = (int) (contentKey << 48 >>> 48);
      long visibilityKey = key ^ 0x282025cc4af7L;
      int visibilityKeyHigh = (int) (visibilityKey >>> 48);
      int visibilityKeyMiddle = (int) (visibilityKey << 16 >>> 32);
      int visibilityKeyLow = (int) (visibilityKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag box = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);

      Object[] contentArgs = ReflectionHelper.args((char) contentKeyHigh, contentKeyMiddle, contentKeyLow);
      Method contentMethod = ReflectionHelper.method(-5333514321271211318L, key);
      JComponent content;
      try {
        content = (JComponent) contentMethod.invoke(this, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel infoLabel = new JLabel(IdeBundle.message(decrypt(984335700 + 8231, -984335700 - 12745, (int) key), new Object[0]));
      infoLabel.setForeground((Color) ReflectionHelper.field(-5333404390087317388L, key).get(null));
      ActionLink infoLink = new ActionLink(IdeBundle.message(decrypt(984335700 + 8230, -984335700 - 12949, (int) key),
                                                             new Object[0]), event -> {
        try {
          long lambdaKey = 6629926009893L;
          ExecutorService service = AppExecutorUtil.getAppExecutorService();
          Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long taskKey = 27530633565438L;
              long urlKey = taskKey ^ 0x69340683564cL;
              try {
                Object[] urlArgs = ReflectionHelper.args(urlKey);
                Method urlMethod = ReflectionHelper.method(6225202937009594413L, taskKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              } catch (IOException ex) {
                LOG.error(decrypt(-106822050 - -374, 106822050 - 3432, (int) taskKey), ex);
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method executeMethod = ReflectionHelper.method(9031933482174701647L, lambdaKey);
          try {
            executeMethod.invoke(service, taskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ActionLink footerLink = new ActionLink(IdeBundle.message(decrypt(984335700 + 8233, -984335700 - 3170, (int) key),
                                                               new Object[0]),
                                             (x) -> BrowserUtil.browse(decrypt(1283044230 + 17350, -1283044230 - -3638, (int) 7414396593255L)));
      JLabel progressLabel = new JLabel(IdeBundle.message(decrypt(984335700 + 8232, 984335700 + 1108, (int) key), new Object[0]),
                                        AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink reloadLink = new ActionLink(IdeBundle.message(decrypt(984335700 + 8235, 984335700 - 11766, (int) key),
                                                               new Object[0]), e -> {
        try {
          long lambdaKey = 42995918811572L;
          long checkKey = lambdaKey ^ 0x4a38d8299f1eL;
          long stopKey = lambdaKey ^ 0x1b77c4259f85L;
          long serviceKey = lambdaKey ^ 0x1e24c279b53cL;
          long runKey = lambdaKey ^ 0x2ef2808cd914L;
          long reloadKey = lambdaKey ^ 0x35a91c383874L;
          Object[] checkArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(-5619773164470313238L, lambdaKey).get(this));
          Method checkMethod = ReflectionHelper.method(-5620295279441972150L, lambdaKey);
          boolean active;
          try {
            active = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (active) {
            Object job = ReflectionHelper.field(-5619773164470313238L, lambdaKey).get(this);
            Object[] stopArgs = ReflectionHelper.args(stopKey);
            Method stopMethod = ReflectionHelper.method(-5619672090131666367L, lambdaKey);
            try {
              stopMethod.invoke(job, stopArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          Object[] serviceArgs = ReflectionHelper.args(serviceKey);
          Method serviceMethod = ReflectionHelper.method(-5756459972143004885L, lambdaKey);
          Object service;
          try {
            service = serviceMethod.invoke(null, serviceArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] runArgs = ReflectionHelper.args(runKey);
          Method runMethod = ReflectionHelper.method(-5536016315059917031L, lambdaKey);
          try {
            runMethod.invoke(service, runArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object target = ReflectionHelper.field(-5619936550802054107L, lambdaKey).get(this);
          Object[] reloadArgs = ReflectionHelper.args(true, reloadKey, null);
          Method reloadMethod = ReflectionHelper.method(-5488401048568096707L, lambdaKey);
          try {
            reloadMethod.invoke(target, reloadArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      JBBox box1 = JBBox.createHorizontalBox();
      box1.add(progressLabel);
      box1.add(Box.createHorizontalStrut(5));
      box1.add(reloadLink);
      box1.setVisible(false);
      Object model = ReflectionHelper.field(-5334030362535681059L, key).get(this);
      Object[] visibilityArgs = ReflectionHelper.args(new BoxVisibility(this, box1), (char) visibilityKeyHigh, visibilityKeyMiddle,
                                                      visibilityKeyLow);
      Method visibilityMethod = ReflectionHelper.method(-5463325118970606314L, key);
      try {
        visibilityMethod.invoke(model, visibilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBBox m2 = JBBox.createHorizontalBox();
      m2.add(infoLabel);
      m2.add(Box.createHorizontalStrut(5));
      m2.add(infoLink);
      m2.setBorder(JBUI.Borders.empty());

      panel.add(Box.createHorizontalGlue(), box.nextLine().next());
      panel.add(content, box.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), box.next());
      panel.add(m2, box.nextLine().next().coverLine(3).insetTop(22));
      panel.add(box1, box.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), box.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(footerLink, box.nextLine().next().coverLine(3).insetBottom(16));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // True when the job exists and reports that it is not finished yet
  private static boolean isActive(long key, Stoppable job) {
    try {
      long doneKey = key ^ 0x44ec5bcbc372L;
      if (job == null) {
        return false;
      }
      Object[] doneArgs = ReflectionHelper.args(doneKey);
      Method doneMethod = ReflectionHelper.method(3290902346351922869L, key);
      boolean done;
      try {
        done = (Boolean) doneMethod.invoke(job, doneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return !done;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createSubmitPanel(char keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x45a581f119L;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMiddle = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long loadKey = key ^ 0x7f7c0615d14eL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag bag = new GridBag()
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      Object[] buttonArgs = ReflectionHelper.args(
        IdeBundle.message(decrypt(415360830 - (char) -16038, 415360830 - (char) -26899, (int) key), new Object[0]),
        (char) buttonKeyHigh, (ActionListener) event -> {
          try {
            long lambdaKey = 20279731713755L;
            Object[] clickArgs = ReflectionHelper.args(lambdaKey ^ 0x5e8d789506acL, null, event);
            Method clickMethod = ReflectionHelper.method(8459185084172092642L, lambdaKey);
            try {
              clickMethod.invoke(this, clickArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }, buttonKeyMiddle, buttonKeyLow);
      Method buttonMethod = ReflectionHelper.method(8462180944971449639L, key);
      JButton action;
      try {
        action = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      action.setPreferredSize(new JBDimension(230, 38));
      action.setMinimumSize(new JBDimension(230, 38));
      panel.add(action, bag.nextLine().next());
      Object[] loadArgs = ReflectionHelper.args((Consumer<List>) list -> {
        try {
          long lambdaKey = 86846973423958L;
          long separatorKey = lambdaKey ^ 0x64a18589cd4eL;
          long boxKey = lambdaKey ^ 0x60d24d25f192L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(3526884826045366796L, lambdaKey);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(list, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = ReflectionHelper.args(separatorKey);
            Method separatorMethod = ReflectionHelper.method(3666319417494245359L, lambdaKey);
            JComponent separator;
            try {
              separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = ReflectionHelper.args(boxKey);
            Method boxMethod = ReflectionHelper.method(3666230566580285008L, lambdaKey);
            JBBox box2;
            try {
              box2 = (JBBox) boxMethod.invoke(null, boxArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            list.forEach((Consumer<Pair>) i -> {
              try {
                long itemKey = 54354767123333L;
                long itemButtonKey = itemKey ^ 0x59719f58ec0L;
                if (box2.getComponentCount() > 0) {
                  box2.add(Box.createHorizontalGlue());
                }
                Object[] itemArgs = ReflectionHelper.args((ConfigEntry) i.first, (Image) i.second, itemButtonKey);
                Method itemMethod = ReflectionHelper.method(1169615175710925756L, itemKey);
                JComponent myBtn;
                try {
                  myBtn = (JComponent) itemMethod.invoke(this, itemArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                box2.add(myBtn);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            panel.add(box2, bag.nextLine().next());
            revalidate();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, loadKey);
      Method loadMethod = ReflectionHelper.method(8461389217946471596L, key);
      try {
        loadMethod.invoke(this, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBBox createIconBox(long key) {
    return new IconBox(0);
  }

  private JComponent createIconButton(ConfigEntry entry, Image image, long key) {
    try {
      long nameKey = key ^ 0x2678ded12736L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      JButton button = new IconButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args((char) nameKeyHigh, nameKeyMiddle, nameKeyLow);
      Method nameMethod = ReflectionHelper.method(-7038012893989224876L, key);
      String accessibleName;
      try {
        accessibleName = (String) nameMethod.invoke(entry, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long lambdaKey = 116473288544536L;
          Object[] clickArgs = ReflectionHelper.args(lambdaKey ^ 0x25124a5c216fL, entry, event);
          Method clickMethod = ReflectionHelper.method(5955565878720684833L, lambdaKey);
          try {
            clickMethod.invoke(this, clickArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Dimension preferredSize = button.getPreferredSize();
      preferredSize.width = 30;
      button.setPreferredSize(preferredSize);
      return button;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void loadItems(Consumer c, long key) {
    try {
      long requestKey = key ^ 0x44bd1937a180L;
      Object source = ReflectionHelper.field(-6616360202908814839L, key).get(this);
      Object[] requestArgs = ReflectionHelper.args(requestKey);
      Method requestMethod = ReflectionHelper.method(-6619116086697042631L, key);
      Object cf;
      try {
        cf = requestMethod.invoke(source, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = ReflectionHelper.method(-6619043514341800266L, key);
      Object limited;
      try {
        limited = timeoutMethod.invoke(cf, timeoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>) e1 -> {
        try {
          long lambdaKey = 59672006060219L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(7572907434935585307L, lambdaKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method fallbackMethod = ReflectionHelper.method(-6618991248548911592L, key);
      Object recovered;
      try {
        recovered = fallbackMethod.invoke(limited, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<List, List>) list -> ContainerUtil.map(list,
                                                                                                 entry -> withIcon((ConfigEntry) entry)),
                                               AppExecutorUtil.getAppExecutorService());
      Method mapMethod = ReflectionHelper.method(-6618927887290536813L, key);
      Object out;
      try {
        out = mapMethod.invoke(recovered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionHelper.args(c, EdtExecutorService.getInstance());
      Method acceptMethod = ReflectionHelper.method(-6545826627986549397L, key);
      try {
        acceptMethod.invoke(out, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Image loadIcon(long key, ConfigEntry m) {
    try {
      long darkKey = key ^ 0x37f705b2eaa1L;
      long brightKey = key ^ 0x59b35e4ac715L;
      boolean dark = !JBColor.isBright();
      String source;
      if (dark) {
        Object[] darkArgs = ReflectionHelper.args(darkKey);
        Method darkMethod = ReflectionHelper.method(-1276412728971036084L, key);
        try {
          source = (String) darkMethod.invoke(m, darkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] brightArgs = ReflectionHelper.args(brightKey);
        Method brightMethod = ReflectionHelper.method(-1276477193097745026L, key);
        try {
          source = (String) brightMethod.invoke(m, brightArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String text = source;
        // A known placeholder value is replaced by bundled SVG text, anything else is treated as a URL
        if (text.equals(decrypt(-1267971180 + -(char) -29407, 1267971180 + (char) -26859, (int) key))) {
          text = decrypt(-1267971180 + -(char) -29406, 1267971180 + 27243, (int) key);
          return SVGLoader.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), 1.0f);
        }
        return SVGLoader.load(new URL(source), 1.0F);
      } catch (IOException e) {
        LOG.warn(decrypt(-1267971180 + -(char) -29405, -1267971180 + -(char) -16996, (int) key) + source, e);
      } catch (Exception throwable) {
        LOG.error(decrypt(-1267971180 + -(char) -29404, -1267971180 - 22976, (int) key), throwable);
      }

      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void reportItemClick(long key, ConfigEntry entry, ActionEvent event) {
    try {
      long selectKey = key ^ 0x3b0f525ea2b8L;
      int selectKeyHigh = (int) (selectKey >>> 48);
      int selectKeyMiddle = (int) (selectKey << 16 >>> 32);
      int selectKeyLow = (int) (selectKey << 48 >>> 48);
      long idKey = key ^ 0x3ca236f43737L;
      long loggerKey = key ^ 0x75c2c0af74ffL;
      long eventKey = key ^ 0x72d5b030161aL;
      int eventKeyHigh = (int) (eventKey >>> 48);
      int eventKeyMiddle = (int) (eventKey << 16 >>> 32);
      int eventKeyLow = (int) (eventKey << 48 >>> 48);
      Object model = ReflectionHelper.field(8341390665399363046L, key).get(this);
      Object[] selectArgs = ReflectionHelper.args((char) selectKeyHigh, selectKeyMiddle, entry, selectKeyLow);
      Method selectMethod = ReflectionHelper.method(8278120751177953266L, key);
      try {
        selectMethod.invoke(model, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String id;
      if (entry == null) {
        id = decrypt(-962578080 - -(char) -5634, -962447010 + -(char) -14677, (int) key);
      }
      else {
        Object[] idArgs = ReflectionHelper.args(idKey);
        Method idMethod = ReflectionHelper.method(8320394212254783625L, key);
        try {
          id = (String) idMethod.invoke(entry, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] loggerArgs = ReflectionHelper.args(loggerKey);
      Method loggerMethod = ReflectionHelper.method(8205446102556574440L, key);
      Object logger;
      try {
        logger = loggerMethod.invoke(null, loggerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(8341077944451480205L, key).get(null),
                                                 ReflectionHelper.field(8340964022335493734L, key).get(null),
                                                 (char) eventKeyHigh, id, FusInputEvent.from(event), eventKeyMiddle, eventKeyLow);
      Method eventMethod = ReflectionHelper.method(8278050816406157701L, key);
      try {
        eventMethod.invoke(logger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decrypt(646568310 - 10822, 646568310 - 5423, (int) key), new Object[0]));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showMessage(@NotNull @Nls String message, @NotNull JComponent parent, long key) {
    try {
      JPanel panel = new JPanel();
      panel.add(new JLabel(message));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] popupArgs = ReflectionHelper.args(parent, panel);
      Method popupMethod = ReflectionHelper.method(-616971108325870959L, key);
      Popup popup;
      try {
        popup = (Popup) popupMethod.invoke(null, popupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      popup.show();
      new Alarm(this).addRequest(popup::hide, 3000);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Popup createPopup(JComponent parent, JComponent panel) {
    Dimension size = panel.getPreferredSize();
    int x = parent.getSize().width / 2 - size.width / 2;
    int y = -size.height - 5;
    Point p = new Point(x, y);
    SwingUtilities.convertPointToScreen(p, parent);
    return PopupFactory.getSharedInstance().getPopup(parent, panel, p.x, p.y);
  }

  private static Pair withIcon(ConfigEntry entry) {
    try {
      long key = 84465849461089L;
      Object[] iconArgs = ReflectionHelper.args(key ^ 0x3bca8898043fL, entry);
      Method iconMethod = ReflectionHelper.method(-1523192232103322539L, key);
      Image image;
      try {
        image = (Image) iconMethod.invoke(null, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(entry, image);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes a string of the table on first use and caches it
  private static String decrypt(int id, int seedPart, int keyPart) {
    int index = (id ^ keyPart ^ 0x533d) & 0xffff;
    if (DECRYPTED[index] == null) {
      char[] chars = ENCRYPTED[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 164; break;
        case 1: shift = 236; break;
        case 2: shift = 136; break;
        case 3: shift = 165; break;
        case 4: shift = 92; break;
        case 5: shift = 48; break;
        case 6: shift = 162; break;
        case 7: shift = 130; break;
        case 8: shift = 35; break;
        case 9: shift = 71; break;
        case 10: shift = 4; break;
        case 11: shift = 203; break;
        case 12: shift = 75; break;
        case 13: shift = 190; break;
        case 14: shift = 163; break;
        case 15: shift = 22; break;
        case 16: shift = 187; break;
        case 17: shift = 44; break;
        case 18: shift = 81; break;
        case 19: shift = 211; break;
        case 20: shift = 193; break;
        case 21: shift = 205; break;
        case 22: shift = 181; break;
        case 23: shift = 213; break;
        case 24: shift = 31; break;
        case 25: shift = 197; break;
        case 26: shift = 135; break;
        case 27: shift = 5; break;
        case 28: shift = 80; break;
        case 29: shift = 218; break;
        case 30: shift = 86; break;
        case 31: shift = 113; break;
        case 32: shift = 150; break;
        case 33: shift = 24; break;
        case 34: shift = 102; break;
        case 35: shift = 238; break;
        case 36: shift = 167; break;
        case 37: shift = 138; break;
        case 38: shift = 85; break;
        case 39: shift = 1; break;
        case 40: shift = 115; break;
        case 41: shift = 16; break;
        case 42: shift = 51; break;
        case 43: shift = 91; break;
        case 44: shift = 129; break;
        case 45: shift = 247; break;
        case 46: shift = 157; break;
        case 47: shift = 125; break;
        case 48: shift = 249; break;
        case 49: shift = 169; break;
        case 50: shift = 66; break;
        case 51: shift = 156; break;
        case 52: shift = 179; break;
        case 53: shift = 254; break;
        case 54: shift = 7; break;
        case 55: shift = 52; break;
        case 56: shift = 246; break;
        case 57: shift = 202; break;
        case 58: shift = 74; break;
        case 59: shift = 141; break;
        case 60: shift = 84; break;
        case 61: shift = 147; break;
        case 62: shift = 248; break;
        case 63: shift = 158; break;
        case 64: shift = 222; break;
        case 65: shift = 41; break;
        case 66: shift = 106; break;
        case 67: shift = 6; break;
        case 68: shift = 189; break;
        case 69: shift = 251; break;
        case 70: shift = 36; break;
        case 71: shift = 194; break;
        case 72: shift = 15; break;
        case 73: shift = 168; break;
        case 74: shift = 82; break;
        case 75: shift = 27; break;
        case 76: shift = 148; break;
        case 77: shift = 14; break;
        case 78: shift = 70; break;
        case 79: shift = 232; break;
        case 80: shift = 252; break;
        case 81: shift = 110; break;
        case 82: shift = 126; break;
        case 83: shift = 224; break;
        case 84: shift = 133; break;
        case 85: shift = 233; break;
        case 86: shift = 182; break;
        case 87: shift = 72; break;
        case 88: shift = 180; break;
        case 89: shift = 56; break;
        case 90: shift = 226; break;
        case 91: shift = 172; break;
        case 92: shift = 105; break;
        case 93: shift = 160; break;
        case 94: shift = 185; break;
        case 95: shift = 139; break;
        case 96: shift = 93; break;
        case 97: shift = 69; break;
        case 98: shift = 17; break;
        case 99: shift = 18; break;
        case 100: shift = 240; break;
        case 101: shift = 96; break;
        case 102: shift = 237; break;
        case 103: shift = 59; break;
        case 104: shift = 99; break;
        case 105: shift = 159; break;
        case 106: shift = 140; break;
        case 107: shift = 124; break;
        case 108: shift = 171; break;
        case 109: shift = 230; break;
        case 110: shift = 101; break;
        case 111: shift = 88; break;
        case 112: shift = 212; break;
        case 113: shift = 184; break;
        case 114: shift = 104; break;
        case 115: shift = 137; break;
        case 116: shift = 234; break;
        case 117: shift = 170; break;
        case 118: shift = 78; break;
        case 119: shift = 34; break;
        case 120: shift = 20; break;
        case 121: shift = 161; break;
        case 122: shift = 121; break;
        case 123: shift = 127; break;
        case 124: shift = 60; break;
        case 125: shift = 192; break;
        case 126: shift = 73; break;
        case 127: shift = 178; break;
        case 128: shift = 244; break;
        case 129: shift = 0; break;
        case 130: shift = 13; break;
        case 131: shift = 98; break;
        case 132: shift = 107; break;
        case 133: shift = 42; break;
        case 134: shift = 223; break;
        case 135: shift = 61; break;
        case 136: shift = 11; break;
        case 137: shift = 242; break;
        case 138: shift = 57; break;
        case 139: shift = 241; break;
        case 140: shift = 239; break;
        case 141: shift = 77; break;
        case 142: shift = 40; break;
        case 143: shift = 198; break;
        case 144: shift = 12; break;
        case 145: shift = 112; break;
        case 146: shift = 111; break;
        case 147: shift = 153; break;
        case 148: shift = 235; break;
        case 149: shift = 186; break;
        case 150: shift = 227; break;
        case 151: shift = 94; break;
        case 152: shift = 149; break;
        case 153: shift = 146; break;
        case 154: shift = 39; break;
        case 155: shift = 55; break;
        case 156: shift = 206; break;
        case 157: shift = 33; break;
        case 158: shift = 53; break;
        case 159: shift = 122; break;
        case 160: shift = 175; break;
        case 161: shift = 152; break;
        case 162: shift = 25; break;
        case 163: shift = 128; break;
        case 164: shift = 49; break;
        case 165: shift = 201; break;
        case 166: shift = 97; break;
        case 167: shift = 207; break;
        case 168: shift = 43; break;
        case 169: shift = 83; break;
        case 170: shift = 76; break;
        case 171: shift = 119; break;
        case 172: shift = 100; break;
        case 173: shift = 120; break;
        case 174: shift = 174; break;
        case 175: shift = 116; break;
        case 176: shift = 191; break;
        case 177: shift = 195; break;
        case 178: shift = 87; break;
        case 179: shift = 173; break;
        case 180: shift = 204; break;
        case 181: shift = 64; break;
        case 182: shift = 243; break;
        case 183: shift = 32; break;
        case 184: shift = 245; break;
        case 185: shift = 30; break;
        case 186: shift = 2; break;
        case 187: shift = 131; break;
        case 188: shift = 183; break;
        case 189: shift = 114; break;
        case 190: shift = 37; break;
        case 191: shift = 220; break;
        case 192: shift = 65; break;
        case 193: shift = 123; break;
        case 194: shift = 54; break;
        case 195: shift = 225; break;
        case 196: shift = 29; break;
        case 197: shift = 216; break;
        case 198: shift = 9; break;
        case 199: shift = 68; break;
        case 200: shift = 47; break;
        case 201: shift = 221; break;
        case 202: shift = 229; break;
        case 203: shift = 45; break;
        case 204: shift = 255; break;
        case 205: shift = 200; break;
        case 206: shift = 38; break;
        case 207: shift = 151; break;
        case 208: shift = 154; break;
        case 209: shift = 3; break;
        case 210: shift = 67; break;
        case 211: shift = 62; break;
        case 212: shift = 250; break;
        case 213: shift = 63; break;
        case 214: shift = 132; break;
        case 215: shift = 117; break;
        case 216: shift = 142; break;
        case 217: shift = 46; break;
        case 218: shift = 217; break;
        case 219: shift = 23; break;
        case 220: shift = 144; break;
        case 221: shift = 210; break;
        case 222: shift = 21; break;
        case 223: shift = 19; break;
        case 224: shift = 199; break;
        case 225: shift = 188; break;
        case 226: shift = 10; break;
        case 227: shift = 8; break;
        case 228: shift = 196; break;
        case 229: shift = 176; break;
        case 230: shift = 253; break;
        case 231: shift = 90; break;
        case 232: shift = 219; break;
        case 233: shift = 215; break;
        case 234: shift = 166; break;
        case 235: shift = 209; break;
        case 236: shift = 228; break;
        case 237: shift = 50; break;
        case 238: shift = 28; break;
        case 239: shift = 109; break;
        case 240: shift = 79; break;
        case 241: shift = 208; break;
        case 242: shift = 231; break;
        case 243: shift = 103; break;
        case 244: shift = 177; break;
        case 245: shift = 89; break;
        case 246: shift = 26; break;
        case 247: shift = 95; break;
        case 248: shift = 143; break;
        case 249: shift = 118; break;
        case 250: shift = 145; break;
        case 251: shift = 134; break;
        case 252: shift = 155; break;
        case 253: shift = 58; break;
        case 254: shift = 214; break;
        default: shift = 108; break;
      }
      int combined;
      int even = ((combined = seedPart ^ keyPart) & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((combined & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (current ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED[index] = new String(chars).intern();
    }
    return DECRYPTED[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
