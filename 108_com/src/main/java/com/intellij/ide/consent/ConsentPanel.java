package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.AccountConfig;
import com.intellij.ide.dialogs.ConsentInfoPanel;
import com.intellij.ide.consent.reflect.ReflectionHelper;
import com.intellij.ide.gdpr.Consent;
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
import com.intellij.util.ui.UIUtil;
import com.jetbrains.ls.xmlbinding.PackageEntry;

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
  private static final Logger LOG;
  private final ConsentHost host;
  private ConsentController controller;
  private ConsentPage state;
  private final String title;
  private final Runnable callback;
  @Nullable
  private final ConsentRecord record;
  private static final String[] stringTable;
  private static final String[] decodedStrings;

  // Decodes the encrypted string table.
  static {
    String[] table = new String[39];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    decode:
    while (true) {
      int chunkKey = 26;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int key = chunkKey;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              switch (currentPhase) {
                case 0:
                  table[count++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    break;
                  }
                  break decode;
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(position);
                    continue decode;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              chunkKey = 76;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              phase = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int charKey = key;
          int charIndex = index;
          while (true) {
            char c = chars[charIndex];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 49;
                break;
              case 1:
                mask = 79;
                break;
              case 2:
                mask = 39;
                break;
              case 3:
                mask = 69;
                break;
              case 4:
                mask = 122;
                break;
              case 5:
                mask = 43;
                break;
              default:
                mask = 66;
                break;
            }
            chars[charIndex] = (char) (c ^ (charKey ^ mask));
            index++;
            if (key != 0) {
              checkEnd = 1;
              break;
            }
            charKey = key;
            charIndex = key;
          }
        }
      }
    }
    stringTable = table;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull ConsentHost host, @NotNull long key, @NotNull Runnable callback, @NotNull @NlsSafe ConsentChoice choice, @NotNull @NlsSafe String title) {
    super();
    long consentKey = key ^ 0x27be582b832cL;
    long recordKey = key ^ 0x5d95faa194ddL;
    long listenerKey = key ^ 0x224a3bafbad7L;
    long layoutKey = key ^ 0x3a701fa455a9L;
    ConsentStep.configs();
    try {
      this.title = title;
      this.host = host;
      this.callback = callback;
      Object value = choice;
      Consent consent;
      resolved:
      {
        if (key > 0L) {
          if (value == (ConsentChoice) ReflectionHelper.field(3696239178813901368L, key).get(null)) {
            consent = null;
            break resolved;
          }
          Object[] consentArgs = ReflectionHelper.args(consentKey);
          Method consentMethod = ReflectionHelper.method(3643834455715673607L, key);
          try {
            value = consentMethod.invoke(null, consentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent) value;
      }
      this.record = consent != null ? new ConsentRecord(recordKey, consent) : null;
      Object actionTarget = ReflectionHelper.field(3694712051666690296L, key).get(this);
      Object[] actionArgs = ReflectionHelper.args(new ConsentAction(this), listenerKey);
      Method actionMethod = ReflectionHelper.method(3643986277901743358L, key);
      try {
        actionMethod.invoke(actionTarget, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] layoutArgs = ReflectionHelper.args(layoutKey, choice);
      Method layoutMethod = ReflectionHelper.method(3696468386457667707L, key);
      try {
        layoutMethod.invoke(this, layoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground(JBColor.background());
      Object[] listenerArgs = ReflectionHelper.args(new HostListener(this), listenerKey);
      Method listenerMethod = ReflectionHelper.method(3643986277901743358L, key);
      try {
        listenerMethod.invoke(host, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && AccountConfig.current() == null) {
        ConsentStep.setConfigs(new AccountConfig[1]);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 128551527114116L;
      long conditionKey = key ^ 0x7fcf4afa7114L;
      long resetKey = key ^ 0x11caa440f99dL;
      long disposeKey = key ^ 0x11caa440f99dL;
      AccountConfig[] configs = ConsentStep.configs();
      ConsentController target;
      resolved:
      {
        boolean met;
        checked:
        {
          recordReset:
          {
            Object[] recordArgs = ReflectionHelper.args(conditionKey, ReflectionHelper.field(-1859224209341201991L, key).get(this));
            Method recordMethod = ReflectionHelper.method(-1859794445183845083L, key);
            try {
              met = (Boolean) recordMethod.invoke(null, recordArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (configs != null) {
              break checked;
            }
            if (!met) {
              break recordReset;
            }
            Object recordValue = ReflectionHelper.field(-1859224209341201991L, key).get(this);
            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method resetMethod = ReflectionHelper.method(-1859071221073254237L, key);
            try {
              resetMethod.invoke(recordValue, resetArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          target = (ConsentController) ReflectionHelper.field(-1859565204094288764L, key).get(this);
          if (configs != null) {
            break resolved;
          }
          Object[] controllerArgs = ReflectionHelper.args(conditionKey, target);
          Method controllerMethod = ReflectionHelper.method(-1859794445183845083L, key);
          try {
            met = (Boolean) controllerMethod.invoke(null, controllerArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!met) {
          return;
        }
        target = (ConsentController) ReflectionHelper.field(-1859565204094288764L, key).get(this);
      }
      Object[] disposeArgs = ReflectionHelper.args(disposeKey);
      Method disposeMethod = ReflectionHelper.method(-1857451660375970044L, key);
      try {
        disposeMethod.invoke(target, disposeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void buildLayout(long key, ConsentChoice choice) {
    try {
      long selectorKey = key ^ 0x36af219e45a6L;
      int selectorHigh = (int) (selectorKey >>> 48);
      int selectorMid = (int) (selectorKey << 16 >>> 32);
      int selectorLow = (int) (selectorKey << 48 >>> 48);
      long titleKey = key ^ 0x5fa0de9d3bcdL;
      int titleHigh = (int) (titleKey >>> 48);
      int titleMid = (int) (titleKey << 16 >>> 32);
      int titleLow = (int) (titleKey << 48 >>> 48);
      long listenerKey = key ^ 0x7c99050824efL;
      long consentPanelKey = key ^ 0x21161e0837aeL;
      long recordPanelKey = key ^ 0x6bba2201bb83L;
      int recordPanelHigh = (int) (recordPanelKey >>> 48);
      int recordPanelMid = (int) (recordPanelKey << 16 >>> 32);
      int recordPanelLow = (int) (recordPanelKey << 48 >>> 48);
      long warningPanelKey = key ^ 0x6b3caeea0bL;
      int warningPanelHigh = (int) (warningPanelKey >>> 48);
      int warningPanelMid = (int) (warningPanelKey << 16 >>> 32);
      int warningPanelLow = (int) (warningPanelKey << 48 >>> 48);
      long cardKey = key ^ 0x52dabd82e434L;
      long handlerKey = key ^ 0x183a240bef7eL;
      setLayout(new GridBagLayout());
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.NONE;
      constraints.anchor = GridBagConstraints.CENTER;
      AccountConfig[] configs = ConsentStep.configs();
      constraints.weightx = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      constraints.fill = GridBagConstraints.HORIZONTAL;
      Object[] selectorArgs = ReflectionHelper.args((char) selectorHigh, selectorMid, (short) selectorLow);
      Method selectorMethod = ReflectionHelper.method(7413424286940962284L, key);
      JComponent selector;
      try {
        selector = (JComponent) selectorMethod.invoke(this, selectorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(selector, constraints);
      constraints.fill = GridBagConstraints.NONE;
      Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      Object titleValue;
      titleResolved:
      {
        headerPlaced:
        {
          iconPlaced:
          {
            titleValue = configs;
            if (key <= 0L) {
              break titleResolved;
            }
            if (titleValue != null) {
              break headerPlaced;
            }
            if (appIcon == null) {
              break iconPlaced;
            }
            constraints.gridy++;
            constraints.insets = JBUI.insetsBottom(24);
            iconLabel.setIcon(appIcon);
            add(iconLabel, constraints);
          }
          constraints.gridy++;
          constraints.insets = JBInsets.emptyInsets();
        }
        Object[] titleArgs = ReflectionHelper.args(ReflectionHelper.field(7413367389720959879L, key).get(this), (char) titleHigh, titleMid, (short) titleLow);
        Method titleMethod = ReflectionHelper.method(7413207928381775578L, key);
        try {
          titleValue = titleMethod.invoke(choice, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String productName = (String) titleValue;
      JLabel header = new JLabel(productName);
      header.setFont(JBFont.h1());
      add(header, constraints);
      Object stepSource = ReflectionHelper.field(7417282871013340497L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, (StepListener) step -> {
        try {
          long lambdaKey = 68453119151645L;
          Icon stepIcon = step == (ConsentStep) ReflectionHelper.field(-3703572147991922845L, lambdaKey).get(null) ? successIcon : appIcon;
          iconLabel.setIcon(stepIcon);
          String stepTitle = step == (ConsentStep) ReflectionHelper.field(-3703572147991922845L, lambdaKey).get(null)
                             ? IdeBundle.message(decodeString(-69598170 - 13374, 69598170 + 29338, (int) lambdaKey),
                                                 new Object[]{(String) ReflectionHelper.field(-3628212656859516733L, lambdaKey).get(this)})
                             : productName;
          header.setText(stepTitle);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method listenerMethod = ReflectionHelper.method(7432404296285674131L, key);
      try {
        listenerMethod.invoke(stepSource, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] consentPanelArgs = ReflectionHelper.args(consentPanelKey);
      Method consentPanelMethod = ReflectionHelper.method(7413026361133011590L, key);
      JComponent consentPanel;
      try {
        consentPanel = (JComponent) consentPanelMethod.invoke(this, consentPanelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] recordPanelArgs = ReflectionHelper.args((char) recordPanelHigh, recordPanelMid, (short) recordPanelLow);
      Method recordPanelMethod = ReflectionHelper.method(7412926813886074375L, key);
      JComponent recordPanel;
      try {
        recordPanel = (JComponent) recordPanelMethod.invoke(this, recordPanelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] warningPanelArgs = ReflectionHelper.args((char) warningPanelHigh, warningPanelMid, (short) warningPanelLow);
      Method warningPanelMethod = ReflectionHelper.method(7413205430756616565L, key);
      JComponent warningPanel;
      try {
        warningPanel = (JComponent) warningPanelMethod.invoke(this, warningPanelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardLayout cardLayout = new CardLayout();
      JPanel panel = new JPanel(cardLayout);
      layoutHandled:
      {
        addLayoutHandler:
        {
          AccountConfig[] currentConfigs;
          flagChecked:
          {
            minimalChecked:
            {
              panel.setOpaque(false);
              panel.add(((ConsentStep) ReflectionHelper.field(7484510722399477906L, key).get(null)).name(), consentPanel);
              panel.add(((ConsentStep) ReflectionHelper.field(7484465070440619047L, key).get(null)).name(), recordPanel);
              panel.add(decodeString(-866241630 - -12562, 866241630 + 213, (int) key), warningPanel);
              Object[] cardArgs = ReflectionHelper.args(ReflectionHelper.field(7417282871013340497L, key).get(this), cardKey);
              Method cardMethod = ReflectionHelper.method(7413072711128897973L, key);
              String card;
              try {
                card = (String) cardMethod.invoke(choice, cardArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              cardLayout.show(panel, card);
              currentConfigs = configs;
              if (key <= 0L) {
                break flagChecked;
              }
              if (currentConfigs != null) {
                break minimalChecked;
              }
              if (choice != (ConsentChoice) ReflectionHelper.field(7437736827350531220L, key).get(null)) {
                break addLayoutHandler;
              }
              Object showTarget = ReflectionHelper.field(7417282871013340497L, key).get(this);
              Object[] showArgs = ReflectionHelper.args(new ShowPanelHandler(this), handlerKey);
              Method showMethod = ReflectionHelper.method(7438592289206657367L, key);
              try {
                showMethod.invoke(showTarget, showArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            currentConfigs = configs;
          }
          if (currentConfigs == null) {
            break layoutHandled;
          }
        }
        PanelLayoutHandler layoutHandler = new PanelLayoutHandler(this, cardLayout, panel);
        Object handlerTarget = ReflectionHelper.field(7417282871013340497L, key).get(this);
        Object[] handlerArgs = ReflectionHelper.args(layoutHandler, handlerKey);
        Method handlerMethod = ReflectionHelper.method(7438592289206657367L, key);
        try {
          handlerMethod.invoke(handlerTarget, handlerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object stepTarget = ReflectionHelper.field(7417282871013340497L, key).get(this);
        Object[] stepArgs = ReflectionHelper.args(listenerKey, layoutHandler);
        Method stepMethod = ReflectionHelper.method(7432404296285674131L, key);
        try {
          stepMethod.invoke(stepTarget, stepArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      constraints.gridy++;
      constraints.fill = GridBagConstraints.BOTH;
      constraints.weighty = 1.0;
      add(panel, constraints);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createLanguageSelector(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long handlerKey = key ^ 0x2e950595aad8L;
      JBBox selectorBox = JBBox.createHorizontalBox();
      selectorBox.setMinimumSize(new Dimension(0, 75));
      selectorBox.setPreferredSize(new Dimension(0, 75));
      selectorBox.setOpaque(false);
      ActionLink selectButton = new ActionLink(IdeBundle.message(decodeString(-306179520 - -3795, -306179520 - -20327, (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 103543309780340L;
          long conditionKey = lambdaKey ^ 0x5509f8d351e4L;
          long actionKey = lambdaKey ^ 0x3b0c1669d96dL;
          AccountConfig[] configs = ConsentStep.configs();
          ConsentController target;
          resolved:
          {
            target = (ConsentController) ReflectionHelper.field(-4124921731705906060L, lambdaKey).get(this);
            if (configs != null) {
              break resolved;
            }
            Object[] conditionArgs = ReflectionHelper.args(conditionKey, target);
            Method conditionMethod = ReflectionHelper.method(-4125152084721181227L, lambdaKey);
            boolean met;
            try {
              met = (Boolean) conditionMethod.invoke(null, conditionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!met) {
              return;
            }
            target = (ConsentController) ReflectionHelper.field(-4124921731705906060L, lambdaKey).get(this);
          }
          Object[] actionArgs = ReflectionHelper.args(actionKey);
          Method actionMethod = ReflectionHelper.method(-4122716391717629964L, lambdaKey);
          try {
            actionMethod.invoke(target, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      selectButton.setVisible(false);
      selectButton.setBorder(JBUI.Borders.empty(12));
      selectButton.setAlignmentX(LEFT_ALIGNMENT);
      selectButton.setAlignmentY(TOP_ALIGNMENT);
      Object handlerTarget = ReflectionHelper.field(2542649046762828023L, key).get(this);
      Object[] handlerArgs = ReflectionHelper.args(new LinkHandler(this, selectButton), handlerKey);
      Method handlerMethod = ReflectionHelper.method(2494157369425077489L, key);
      try {
        handlerMethod.invoke(handlerTarget, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      selectorBox.add(selectButton);
      return selectorBox;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createSelectorPanel(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x521a9e739f75L;
      long infoKey = key ^ 0x11d66b3c079fL;
      JPanel selectorPanel = new JPanel(new GridBagLayout());
      selectorPanel.setOpaque(false);
      GridBagConstraints constraints = new GridBagConstraints();
      constraints.gridx = 0;
      AccountConfig[] configs = ConsentStep.configs();
      constraints.gridy = 0;
      constraints.fill = GridBagConstraints.NONE;
      Object buttonValue;
      buttonCreated:
      {
        strutSkipped:
        {
          JPanel strutTarget;
          strutAdded:
          {
            recordMissing:
            {
              constraints.anchor = GridBagConstraints.CENTER;
              constraints.weightx = 1.0;
              constraints.insets = JBUI.insetsTop(22);
              strutTarget = this;
              if (configs != null) {
                break strutAdded;
              }
              if ((ConsentRecord) ReflectionHelper.field(-2494856039146135403L, key).get(strutTarget) == null) {
                break recordMissing;
              }
              selectorPanel.add((ConsentRecord) ReflectionHelper.field(-2494856039146135403L, key).get(this), constraints);
              buttonValue = configs;
              if (keyHigh >= '\0') {
                if (buttonValue != null) {
                  break recordMissing;
                }
                break strutSkipped;
              }
              break buttonCreated;
            }
            strutTarget = selectorPanel;
          }
          strutTarget.add(Box.createVerticalStrut(40), constraints);
        }
        constraints.gridy++;
        constraints.insets = JBUI.insetsTop(26);
        Object[] buttonArgs = ReflectionHelper.args(buttonKey,
                                                    IdeBundle.message(decodeString(-295693920 - 12907, 295693920 + 15925, (int) key), new Object[0]),
                                                    (ActionListener) event -> {
          try {
            long lambdaKey = 120522383084187L;
            long callbackKey = lambdaKey ^ 0x6a82817ef0e8L;
            Object[] callbackArgs = ReflectionHelper.args((char) (int) (callbackKey >>> 48), (int) (callbackKey << 16 >>> 32),
                                                          (short) (int) (callbackKey << 48 >>> 48));
            Method callbackMethod = ReflectionHelper.method(-3952937824297534552L, lambdaKey);
            try {
              callbackMethod.invoke(this, callbackArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method buttonMethod = ReflectionHelper.method(-2494979774402862842L, key);
        try {
          buttonValue = buttonMethod.invoke(null, buttonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JButton nextButton = (JButton) buttonValue;
      nextButton.setPreferredSize(new JBDimension(121, 38));
      nextButton.setMinimumSize(new JBDimension(121, 38));
      selectorPanel.add(nextButton, constraints);
      constraints.gridy++;
      constraints.weighty = 1.0;
      constraints.insets = JBInsets.emptyInsets();
      selectorPanel.add(Box.createGlue(), constraints);
      constraints.gridy++;
      constraints.weighty = 0.0;
      constraints.anchor = GridBagConstraints.WEST;
      constraints.insets = JBUI.insets(0, 20, 20, 0);
      ConsentInfoPanel providerPanel = new ConsentInfoPanel(infoKey, (ConsentHost) ReflectionHelper.field(-2491598063478026542L, key).get(this));
      providerPanel.setOpaque(false);
      selectorPanel.add(providerPanel, constraints);
      return selectorPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void runCallback(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long resetKey = key ^ 0x1f25d4a91326L;
      AccountConfig[] configs = ConsentStep.configs();
      ConsentPanel target;
      resolved:
      {
        recordReset:
        {
          target = this;
          if (configs != null) {
            break resolved;
          }
          if ((ConsentRecord) ReflectionHelper.field(4163932798949852220L, key).get(target) == null) {
            break recordReset;
          }
          Object recordValue = ReflectionHelper.field(4163932798949852220L, key).get(this);
          Object[] resetArgs = ReflectionHelper.args(resetKey);
          Method resetMethod = ReflectionHelper.method(4163664282356587552L, key);
          try {
            resetMethod.invoke(recordValue, resetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = this;
      }
      ((Runnable) ReflectionHelper.field(4163722327539043365L, key).get(target)).run();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createConsentPanel(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x39cb80dccefdL;
      long handlerKey = key ^ 0x185118a50575L;
      JPanel listPanel = new JPanel(new GridBagLayout());
      listPanel.setOpaque(false);
      GridBag gb = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane consent = new JEditorPane();
      consent.setEditable(false);
      consent.setContentType(decodeString(-252702960 - -32684, 252702960 - (char) -17574, (int) key));
      consent.setOpaque(false);
      consent.addHyperlinkListener(new HyperlinkHandler(this, consent));
      consent.setAlignmentX(CENTER_ALIGNMENT);

      JBTextField confirmText = new JBTextField();
      Object[] fieldArgs = ReflectionHelper.args(confirmText);
      Method fieldMethod = ReflectionHelper.method(-8293163742141087773L, key);
      try {
        fieldMethod.invoke(null, fieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      confirmText.setAlignmentX(CENTER_ALIGNMENT);
      confirmText.getEmptyText()
        .setText(IdeBundle.message(decodeString(-252702960 - -32683, -252702960 - -(char) -25256, (int) key), new Object[0]));
      confirmText.setOpaque(false);
      confirmText.addKeyListener(new KeyHandler(this, confirmText));
      confirmText.getDocument().addDocumentListener(new DocumentHandler(this, confirmText));

      Object[] buttonArgs = ReflectionHelper.args(buttonKey,
                                                  IdeBundle.message(decodeString(-252702960 - -32682, 252702960 - (char) -18836, (int) key), new Object[0]),
                                                  (ActionListener) event -> {
        try {
          long lambdaKey = 38167716384190L;
          long submitKey = lambdaKey ^ 0x1165cf9ae66dL;
          Object[] submitArgs = ReflectionHelper.args(confirmText, (char) (int) (submitKey >>> 48), (int) (submitKey << 16 >>> 32),
                                                      (short) (int) (submitKey << 48 >>> 48));
          Method submitMethod = ReflectionHelper.method(5620731001224189386L, lambdaKey);
          try {
            submitMethod.invoke(this, submitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method buttonMethod = ReflectionHelper.method(-8293265686801567602L, key);
      JButton sendButton;
      try {
        sendButton = (JButton) buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sendButton.setPreferredSize(new JBDimension(121, 38));
      sendButton.setMinimumSize(new JBDimension(121, 38));

      Object submitTarget = ReflectionHelper.field(-8294369295497420966L, key).get(this);
      Object[] submitHandlerArgs = ReflectionHelper.args(new SubmitHandler(this, consent, confirmText, sendButton), handlerKey);
      Method submitHandlerMethod = ReflectionHelper.method(-8273059542700291236L, key);
      try {
        submitHandlerMethod.invoke(submitTarget, submitHandlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fieldTarget = ReflectionHelper.field(-8294369295497420966L, key).get(this);
      Object[] fieldHandlerArgs = ReflectionHelper.args(new FieldHandler(this, confirmText), handlerKey);
      Method fieldHandlerMethod = ReflectionHelper.method(-8273059542700291236L, key);
      try {
        fieldHandlerMethod.invoke(fieldTarget, fieldHandlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      listPanel.add(consent, gb.nextLine().next().insets(20, 120, 0, 120));
      listPanel.add(confirmText, gb.nextLine().next().insets(22, 150, 0, 150));
      listPanel.add(sendButton, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      listPanel.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1.0));

      return listPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void submitText(JTextComponent confirmText, char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long conditionKey = key ^ 0x38f6a4563f43L;
      long propertyKey = key ^ 0x658cc60a98b9L;
      int propertyHigh = (int) (propertyKey >>> 48);
      int propertyMid = (int) (propertyKey << 16 >>> 32);
      int propertyLow = (int) (propertyKey << 48 >>> 48);
      long textKey = key ^ 0xf40af36ef75L;
      long instanceKey = key ^ 0x2141fe8760bdL;
      long actionKey = key ^ 0x435b9cb32811L;
      AccountConfig[] configs = ConsentStep.configs();
      ConsentController target;
      resolved:
      {
        conditionMet:
        {
          target = (ConsentController) ReflectionHelper.field(-6312295750606507309L, key).get(this);
          if (configs != null) {
            break resolved;
          }
          Object[] conditionArgs = ReflectionHelper.args(conditionKey, target);
          Method conditionMethod = ReflectionHelper.method(-6311819102763732110L, key);
          boolean met;
          try {
            met = (Boolean) conditionMethod.invoke(null, conditionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (met) {
            break conditionMet;
          }
          Object[] propertyArgs = ReflectionHelper.args(confirmText, (char) propertyHigh, propertyMid,
                                                        IdeBundle.message(decodeString(1387769160 - 784, 1387769160 + 7875, (int) key), new Object[0]),
                                                        (short) propertyLow);
          Method propertyMethod = ReflectionHelper.method(-6312250473976077871L, key);
          try {
            propertyMethod.invoke(null, propertyArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        target = (ConsentController) ReflectionHelper.field(-6312295750606507309L, key).get(this);
      }
      Object[] textArgs = ReflectionHelper.args(textKey, confirmText.getText().trim());
      Method textMethod = ReflectionHelper.method(-6312179130663379857L, key);
      try {
        textMethod.invoke(target, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] instanceArgs = ReflectionHelper.args(instanceKey);
      Method instanceMethod = ReflectionHelper.method(-6162576073806006332L, key);
      Object instance;
      try {
        instance = instanceMethod.invoke(null, instanceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = ReflectionHelper.args(actionKey);
      Method actionMethod = ReflectionHelper.method(-6312091522791658722L, key);
      try {
        actionMethod.invoke(instance, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void setComponentProperties(JComponent component, @Nls @Nullable char keyHigh, int keyMid, @Nls @Nullable String text, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      AccountConfig[] configs = ConsentStep.configs();
      String propertyName;
      String propertyValue;
      resolved:
      {
        propertyName = decodeString(-1799591100 - -(char) -14532, 1799460030 + (char) -3250, (int) key);
        propertyValue = text;
        if (configs != null) {
          break resolved;
        }
        propertyValue = propertyValue != null ? decodeString(-1799591100 - -(char) -14517, 1799591100 - (char) -79, (int) key) : null;
      }
      component.putClientProperty(propertyName, propertyValue);
      component.putClientProperty(decodeString(-1799591100 - -(char) -14518, -1799591100 - -(char) -10461, (int) key), text);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createLinksPanel(long key) {
    try {
      long separatorKey = key ^ 0x5a3b994cfe25L;
      long handlerKey = key ^ 0x392c3a03d8d0L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag constMax = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);
      Object[] separatorArgs = ReflectionHelper.args(separatorKey);
      Method separatorMethod = ReflectionHelper.method(5859002047512629483L, key);
      JComponent separator;
      try {
        separator = (JComponent) separatorMethod.invoke(this, separatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel preText = new JLabel(IdeBundle.message(decodeString(-766104150 - -9574, 766104150 - 2317, (int) key), new Object[0]));
      preText.setForeground((Color) ReflectionHelper.field(5854860043411269967L, key).get(null));
      ActionLink getLink = new ActionLink(IdeBundle.message(decodeString(-766104150 - -9575, -766104150 - -16376, (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 25986437694480L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] browseArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long innerKey = 108094105251317L;
              long urlKey = innerKey ^ 0x5e695a53586fL;
              try {
                Object[] urlArgs = ReflectionHelper.args(urlKey);
                Method urlMethod = ReflectionHelper.method(-1193463014867424359L, innerKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                ((Logger) ReflectionHelper.field(-1276580169141310501L, innerKey).get(null))
                  .error(decodeString(-1631690430 - -(char) -30003, -1631690430 - -20560, (int) innerKey), e);
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method browseMethod = ReflectionHelper.method(4999896725728394904L, lambdaKey);
          try {
            browseMethod.invoke(executor, browseArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      ActionLink showLicensesLink = new ActionLink(IdeBundle.message(decodeString(-766104150 - -9580, -766104150 - -18197, (int) key), new Object[0]),
                                                   event -> BrowserUtil.browse(decodeString(1497212610 + (char) -3533, 1497343680 - (char) -6924, (int) 32441385261326L)));
      JLabel infoText = new JLabel(IdeBundle.message(decodeString(-766104150 - -9581, 766104150 - 3913, (int) key), new Object[0]),
                                   AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink approveButton = new ActionLink(IdeBundle.message(decodeString(-766104150 - -9578, -766104150 - -9433, (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 22034308279409L;
          long conditionKey = lambdaKey ^ 0x1f2fb5ffb8e1L;
          long resetKey = lambdaKey ^ 0x712a5b453068L;
          long instanceKey = lambdaKey ^ 0x698ef2ee71fL;
          long actionKey = lambdaKey ^ 0x5d6754a10a73L;
          long updateKey = lambdaKey ^ 0x297601587ae8L;
          AccountConfig[] configs = ConsentStep.configs();
          ConsentPanel target;
          resolved:
          {
            recordReset:
            {
              target = this;
              if (configs != null) {
                break resolved;
              }
              Object[] conditionArgs = ReflectionHelper.args(conditionKey, ReflectionHelper.field(3442955247543945292L, lambdaKey).get(target));
              Method conditionMethod = ReflectionHelper.method(3442384190322488528L, lambdaKey);
              boolean met;
              try {
                met = (Boolean) conditionMethod.invoke(null, conditionArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!met) {
                break recordReset;
              }
              Object recordValue = ReflectionHelper.field(3442955247543945292L, lambdaKey).get(this);
              Object[] resetArgs = ReflectionHelper.args(resetKey);
              Method resetMethod = ReflectionHelper.method(3442474639182471510L, lambdaKey);
              try {
                resetMethod.invoke(recordValue, resetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] instanceArgs = ReflectionHelper.args(instanceKey);
            Method instanceMethod = ReflectionHelper.method(3303397401474183270L, lambdaKey);
            Object instance;
            try {
              instance = instanceMethod.invoke(null, instanceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] actionArgs = ReflectionHelper.args(actionKey);
            Method actionMethod = ReflectionHelper.method(3380319556511488184L, lambdaKey);
            try {
              actionMethod.invoke(instance, actionArgs);
              target = this;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object updateTarget = ReflectionHelper.field(3442787104652180601L, lambdaKey).get(target);
          Object[] updateArgs = ReflectionHelper.args(updateKey, true, null);
          Method updateMethod = ReflectionHelper.method(3319296168595537179L, lambdaKey);
          try {
            updateMethod.invoke(updateTarget, updateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      JBBox approveBox = JBBox.createHorizontalBox();
      approveBox.add(infoText);
      approveBox.add(Box.createHorizontalStrut(5));
      approveBox.add(approveButton);
      approveBox.setVisible(false);
      Object handlerTarget = ReflectionHelper.field(5855060423805420287L, key).get(this);
      Object[] handlerArgs = ReflectionHelper.args(new BoxHandler(this, approveBox), handlerKey);
      Method handlerMethod = ReflectionHelper.method(5806566332226295545L, key);
      try {
        handlerMethod.invoke(handlerTarget, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBBox grantBox = JBBox.createHorizontalBox();
      grantBox.add(preText);
      grantBox.add(Box.createHorizontalStrut(5));
      grantBox.add(getLink);
      grantBox.setBorder(JBUI.Borders.empty());

      panel.add(Box.createHorizontalGlue(), constMax.nextLine().next());
      panel.add(separator, constMax.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), constMax.next());
      panel.add(grantBox, constMax.nextLine().next().coverLine(3).insetTop(22));
      panel.add(approveBox, constMax.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), constMax.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(showLicensesLink, constMax.nextLine().next().coverLine(3).insetBottom(16));

      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isConditionMet(long key, ConsentCondition condition) {
    try {
      long checkKey = key ^ 0x193c94d20c5aL;
      AccountConfig[] configs = ConsentStep.configs();
      boolean result;
      checked:
      {
        ConsentCondition target = condition;
        if (configs == null) {
          if (target == null) {
            break checked;
          }
          target = condition;
        }
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.method(-7524897747461792538L, key);
        try {
          result = (Boolean) checkMethod.invoke(target, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (configs != null) {
          return result;
        }
        if (!result) {
          return true;
        }
      }
      result = false;
      return result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createRecordPanel(long key) {
    try {
      long buttonKey = key ^ 0x428d3b36ed7dL;
      long loadKey = key ^ 0x2d530cebba60L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag bag = new GridBag()
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      Object[] buttonArgs = ReflectionHelper.args(buttonKey,
                                                  IdeBundle.message(decodeString(1259975910 + (char) -1974, -1260106980 - -(char) -15363, (int) key), new Object[0]),
                                                  (ActionListener) event -> {
        try {
          long lambdaKey = 26481601550977L;
          long clickKey = lambdaKey ^ 0x5bba2dd3a1edL;
          Object[] clickArgs = ReflectionHelper.args((char) (int) (clickKey >>> 48), (int) (clickKey << 16 >>> 32), null,
                                                     (short) (int) (clickKey << 48 >>> 48), event);
          Method clickMethod = ReflectionHelper.method(1819257680812079248L, lambdaKey);
          try {
            clickMethod.invoke(this, clickArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method buttonMethod = ReflectionHelper.method(-5807359238306295026L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(230, 38));
      button.setMinimumSize(new JBDimension(230, 38));
      panel.add(button, bag.nextLine().next());
      Object[] loadArgs = ReflectionHelper.args((Consumer<List>) items -> {
        try {
          long lambdaKey = 30307833762924L;
          long separatorKey = lambdaKey ^ 0x29a113e6b8afL;
          int separatorHigh = (int) (separatorKey >>> 48);
          int separatorMid = (int) (separatorKey << 16 >>> 32);
          int separatorLow = (int) (separatorKey << 48 >>> 48);
          long boxKey = lambdaKey ^ 0x6903587e3637L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(6181358013722324405L, lambdaKey);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(items, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = ReflectionHelper.args((char) separatorHigh, separatorMid, (short) separatorLow);
            Method separatorMethod = ReflectionHelper.method(6330768382991036940L, lambdaKey);
            JComponent separator;
            try {
              separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = ReflectionHelper.args(boxKey);
            Method boxMethod = ReflectionHelper.method(6330804867766137281L, lambdaKey);
            JBBox itemsBox;
            try {
              itemsBox = (JBBox) boxMethod.invoke(null, boxArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            items.forEach((Consumer<Pair>) pair -> {
              try {
                long pairKey = 117643407423212L;
                long itemKey = pairKey ^ 0x174dd1c1f580L;
                int itemHigh = (int) (itemKey >>> 48);
                int itemMid = (int) (itemKey << 16 >>> 32);
                int itemLow = (int) (itemKey << 48 >>> 48);
                AccountConfig[] configs = ConsentStep.configs();
                glueAdded:
                {
                  if (configs != null) {
                    return;
                  }
                  if (itemsBox.getComponentCount() <= 0) {
                    break glueAdded;
                  }
                  itemsBox.add(Box.createHorizontalGlue());
                }
                Object[] itemArgs = ReflectionHelper.args((PackageEntry) pair.first, (char) itemHigh, itemMid, (Image) pair.second, (short) itemLow);
                Method itemMethod = ReflectionHelper.method(8454097394350718909L, pairKey);
                JComponent itemButton;
                try {
                  itemButton = (JComponent) itemMethod.invoke(this, itemArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                itemsBox.add(itemButton);
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            panel.add(itemsBox, bag.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, loadKey);
      Method loadMethod = ReflectionHelper.method(-5807119862562390026L, key);
      try {
        loadMethod.invoke(this, loadArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBBox createBox(long key) {
    TintedBox box = new TintedBox(0);
    return box;
  }

  private JComponent createIconButton(PackageEntry entry, char keyHigh, int keyMid, Image image, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x55c92a5926eaL;
      JButton iconButton = new IconButton(this);
      AccessibleContext context = iconButton.getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-9188639711424825864L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(entry, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      context.setAccessibleName(name);
      Icon icon;
      if (image != null) {
        icon = new ImageIcon(image);
      }
      else {
        icon = AllIcons.General.NotificationWarning;
      }
      iconButton.setIcon(icon);
      iconButton.setOpaque(false);
      iconButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      iconButton.setContentAreaFilled(false);
      iconButton.addActionListener(event -> {
        try {
          long lambdaKey = 101783152371213L;
          long clickKey = lambdaKey ^ 0x1f3dab039d61L;
          Object[] clickArgs = ReflectionHelper.args((char) (int) (clickKey >>> 48), (int) (clickKey << 16 >>> 32), entry,
                                                     (short) (int) (clickKey << 48 >>> 48), event);
          Method clickMethod = ReflectionHelper.method(2716525717476361244L, lambdaKey);
          try {
            clickMethod.invoke(this, clickArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Dimension preferredSize = iconButton.getPreferredSize();
      preferredSize.width = 30;
      iconButton.setPreferredSize(preferredSize);
      return iconButton;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void loadItems(Consumer uiCallback, long key) {
    try {
      long futureKey = key ^ 0x6fadc3616e64L;
      int futureHigh = (int) (futureKey >>> 48);
      int futureMid = (int) (futureKey << 16 >>> 32);
      int futureLow = (int) (futureKey << 48 >>> 48);
      Object source = ReflectionHelper.field(1514384885190067898L, key).get(this);
      Object[] futureArgs = ReflectionHelper.args((char) futureHigh, futureMid, (short) futureLow);
      Method futureMethod = ReflectionHelper.method(1517227628202585832L, key);
      Object future;
      try {
        future = futureMethod.invoke(source, futureArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = ReflectionHelper.method(1517326467335366260L, key);
      Object timed;
      try {
        timed = timeoutMethod.invoke(future, timeoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 99021568794556L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(-2440999435829892849L, lambdaKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method fallbackMethod = ReflectionHelper.method(1517371325415963147L, key);
      Object handled;
      try {
        handled = fallbackMethod.invoke(timed, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<List, List>) list -> ContainerUtil.map(list,
                                                 item -> toPair((PackageEntry) item)), AppExecutorUtil.getAppExecutorService());
      Method mapMethod = ReflectionHelper.method(1517486677552608264L, key);
      Object pairs;
      try {
        pairs = mapMethod.invoke(handled, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionHelper.args(uiCallback, EdtExecutorService.getInstance());
      Method acceptMethod = ReflectionHelper.method(1441977169025293010L, key);
      try {
        acceptMethod.invoke(pairs, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Image loadIcon(PackageEntry entry, char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long darkKey = key ^ 0x2ffea2226529L;
      long lightKey = key ^ 0x492c1380d05fL;
      int lightHigh = (int) (lightKey >>> 48);
      int lightMid = (int) (lightKey << 16 >>> 32);
      int lightLow = (int) (lightKey << 48 >>> 48);
      AccountConfig[] configs = ConsentStep.configs();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String path;
      if (underDarcula) {
        Object[] darkArgs = ReflectionHelper.args(darkKey);
        Method darkMethod = ReflectionHelper.method(3518274565707879887L, key);
        try {
          path = (String) darkMethod.invoke(entry, darkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] lightArgs = ReflectionHelper.args((char) lightHigh, lightMid, (short) lightLow);
        Method lightMethod = ReflectionHelper.method(3518303912229683603L, key);
        try {
          path = (String) lightMethod.invoke(entry, lightArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String content;
        inline:
        {
          fromUrl:
          {
            content = path;
            if (configs != null) {
              break inline;
            }
            if (content.equals(decodeString(894552750 - (char) -26507, 894552750 - 26861, (int) key))) {
              content = decodeString(894552750 - (char) -26506, 894552750 - (char) -20140, (int) key);
              break inline;
            }
            break fromUrl;
          }
          return SVGLoader.load(new URL(path), 1.0F);
        }
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      catch (IOException e) {
        ((Logger) ReflectionHelper.field(3493074847731938794L, key).get(null))
          .warn(decodeString(894552750 - (char) -26509, -894552750 - -19875, (int) key) + path, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionHelper.field(3493074847731938794L, key).get(null))
          .error(decodeString(894552750 - (char) -26508, -894552750 - -27682, (int) key), e);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void logClick(char keyHigh, int keyMid, PackageEntry who, short keyLow, ActionEvent e) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long clickKey = key ^ 0x7e66683e5628L;
      int clickHigh = (int) (clickKey >>> 48);
      int clickMid = (int) (clickKey << 16 >>> 32);
      int clickLow = (int) (clickKey << 48 >>> 48);
      long dataKey = key ^ 0x10b4fcd292a9L;
      long loggerKey = key ^ 0x513d3b977002L;
      long eventKey = key ^ 0x6475ccbfbd0aL;
      int eventHigh = (int) (eventKey >>> 48);
      int eventMid = (int) (eventKey << 16 >>> 32);
      int eventLow = (int) (eventKey << 48 >>> 48);
      AccountConfig[] configs = ConsentStep.configs();
      Object clickTarget = ReflectionHelper.field(-5126667559295308956L, key).get(this);
      Object[] clickArgs = ReflectionHelper.args(who, (char) clickHigh, clickMid, (short) clickLow);
      Method clickMethod = ReflectionHelper.method(-5045542728445474066L, key);
      try {
        clickMethod.invoke(clickTarget, clickArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      String data;
      resolved:
      {
        PackageEntry target;
        Object[] dataArgs;
        argsReady:
        {
          entryKnown:
          {
            entryChecked:
            {
              target = who;
              dataArgs = configs;
              if (keyLow > 0) {
                break argsReady;
              }
              if (dataArgs != null) {
                break entryKnown;
              }
              if (target != null) {
                break entryChecked;
              }
              data = decodeString(-1750570920 + -(char) -21053, -1750570920 + -(char) -15428, (int) key);
              break resolved;
            }
            target = who;
          }
          dataArgs = ReflectionHelper.args(dataKey);
        }
        Method dataMethod = ReflectionHelper.method(-5157546189671495074L, key);
        try {
          data = (String) dataMethod.invoke(target, dataArgs);
        }
        catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
      }
      Object[] loggerArgs = ReflectionHelper.args(loggerKey);
      Method loggerMethod = ReflectionHelper.method(-4988491080217876613L, key);
      Object logger;
      try {
        logger = loggerMethod.invoke(null, loggerArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-5126728953030646541L, key).get(null), (char) eventHigh,
                                                 ReflectionHelper.field(-5126505754055751988L, key).get(null), data, FusInputEvent.from(e),
                                                 eventMid, (short) eventLow);
      Method eventMethod = ReflectionHelper.method(-5045362421385707145L, key);
      try {
        eventMethod.invoke(logger, eventArgs);
      }
      catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createSeparator(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      AccountConfig[] configs = ConsentStep.configs();
      SeparatorWithText separator = new SeparatorWithText();
      separator.setCaption(IdeBundle.message(decodeString(-2075362380 - -29063, 2075362380 - 15351, (int) key), new Object[0]));
      int centered = 1;
      if (configs != null) {
        Object[] checkArgs = ReflectionHelper.args(centered);
        Method checkMethod = ReflectionHelper.method(-1191143060647603248L, key);
        try {
          checkMethod.invoke(null, checkArgs);
          return separator;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      separator.setCaptionCentered(centered != 0);
      separator.setFont(JBFont.regular());
      return separator;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void showPopup(@NotNull @Nls String message, @NotNull long key, @NotNull JComponent invoker) {
    try {
      JPanel panel = new JPanel();
      panel.add(new JLabel(message));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Object[] popupArgs = ReflectionHelper.args(invoker, panel);
      Method popupMethod = ReflectionHelper.method(-1374730679770205122L, key);
      Popup popup;
      try {
        popup = (Popup) popupMethod.invoke(null, popupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      popup.show();
      new Alarm(this).addRequest(popup::hide, 3000);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Popup createPopup(JComponent invoker, JComponent content) {
    Dimension labelSize = content.getPreferredSize();

    int popupX = invoker.getSize().width / 2 - labelSize.width / 2;
    int popupY = - labelSize.height - 5;

    Point location = new Point(popupX, popupY);
    SwingUtilities.convertPointToScreen(location, invoker);
    return PopupFactory.getSharedInstance().getPopup(invoker, content, location.x, location.y);
  }

  private static Pair toPair(PackageEntry entry) {
    try {
      long key = 25807686001212L;
      long iconKey = key ^ 0x3d3fe4a5d1f8L;
      Object[] iconArgs = ReflectionHelper.args(entry, (char) (int) (iconKey >>> 48), (int) (iconKey << 16 >>> 32), (short) (int) (iconKey << 48 >>> 48));
      Method iconMethod = ReflectionHelper.method(-2197166385505091822L, key);
      Image image;
      try {
        image = (Image) iconMethod.invoke(null, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(entry, image);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x1ed) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 36; break;
        case 1: seed = 60; break;
        case 2: seed = 150; break;
        case 3: seed = 229; break;
        case 4: seed = 86; break;
        case 5: seed = 67; break;
        case 6: seed = 108; break;
        case 7: seed = 131; break;
        case 8: seed = 222; break;
        case 9: seed = 159; break;
        case 10: seed = 155; break;
        case 11: seed = 122; break;
        case 12: seed = 180; break;
        case 13: seed = 218; break;
        case 14: seed = 212; break;
        case 15: seed = 231; break;
        case 16: seed = 238; break;
        case 17: seed = 158; break;
        case 18: seed = 43; break;
        case 19: seed = 235; break;
        case 20: seed = 106; break;
        case 21: seed = 183; break;
        case 22: seed = 105; break;
        case 23: seed = 120; break;
        case 24: seed = 220; break;
        case 25: seed = 84; break;
        case 26: seed = 228; break;
        case 27: seed = 202; break;
        case 28: seed = 51; break;
        case 29: seed = 254; break;
        case 30: seed = 33; break;
        case 31: seed = 152; break;
        case 32: seed = 247; break;
        case 33: seed = 163; break;
        case 34: seed = 252; break;
        case 35: seed = 186; break;
        case 36: seed = 181; break;
        case 37: seed = 241; break;
        case 38: seed = 92; break;
        case 39: seed = 79; break;
        case 40: seed = 65; break;
        case 41: seed = 21; break;
        case 42: seed = 197; break;
        case 43: seed = 127; break;
        case 44: seed = 153; break;
        case 45: seed = 129; break;
        case 46: seed = 234; break;
        case 47: seed = 214; break;
        case 48: seed = 188; break;
        case 49: seed = 111; break;
        case 50: seed = 110; break;
        case 51: seed = 204; break;
        case 52: seed = 123; break;
        case 53: seed = 187; break;
        case 54: seed = 116; break;
        case 55: seed = 215; break;
        case 56: seed = 104; break;
        case 57: seed = 175; break;
        case 58: seed = 24; break;
        case 59: seed = 31; break;
        case 60: seed = 107; break;
        case 61: seed = 35; break;
        case 62: seed = 246; break;
        case 63: seed = 167; break;
        case 64: seed = 46; break;
        case 65: seed = 225; break;
        case 66: seed = 9; break;
        case 67: seed = 91; break;
        case 68: seed = 28; break;
        case 69: seed = 61; break;
        case 70: seed = 114; break;
        case 71: seed = 140; break;
        case 72: seed = 102; break;
        case 73: seed = 147; break;
        case 74: seed = 178; break;
        case 75: seed = 16; break;
        case 76: seed = 164; break;
        case 77: seed = 160; break;
        case 78: seed = 236; break;
        case 79: seed = 3; break;
        case 80: seed = 168; break;
        case 81: seed = 89; break;
        case 82: seed = 42; break;
        case 83: seed = 134; break;
        case 84: seed = 217; break;
        case 85: seed = 19; break;
        case 86: seed = 192; break;
        case 87: seed = 62; break;
        case 88: seed = 2; break;
        case 89: seed = 22; break;
        case 90: seed = 90; break;
        case 91: seed = 138; break;
        case 92: seed = 144; break;
        case 93: seed = 30; break;
        case 94: seed = 209; break;
        case 95: seed = 193; break;
        case 96: seed = 59; break;
        case 97: seed = 200; break;
        case 98: seed = 184; break;
        case 99: seed = 71; break;
        case 100: seed = 95; break;
        case 101: seed = 7; break;
        case 102: seed = 154; break;
        case 103: seed = 201; break;
        case 104: seed = 191; break;
        case 105: seed = 198; break;
        case 106: seed = 52; break;
        case 107: seed = 166; break;
        case 108: seed = 81; break;
        case 109: seed = 219; break;
        case 110: seed = 47; break;
        case 111: seed = 224; break;
        case 112: seed = 248; break;
        case 113: seed = 68; break;
        case 114: seed = 182; break;
        case 115: seed = 58; break;
        case 116: seed = 37; break;
        case 117: seed = 88; break;
        case 118: seed = 142; break;
        case 119: seed = 135; break;
        case 120: seed = 226; break;
        case 121: seed = 190; break;
        case 122: seed = 133; break;
        case 123: seed = 40; break;
        case 124: seed = 32; break;
        case 125: seed = 69; break;
        case 126: seed = 97; break;
        case 127: seed = 151; break;
        case 128: seed = 230; break;
        case 129: seed = 177; break;
        case 130: seed = 118; break;
        case 131: seed = 128; break;
        case 132: seed = 162; break;
        case 133: seed = 216; break;
        case 134: seed = 80; break;
        case 135: seed = 85; break;
        case 136: seed = 12; break;
        case 137: seed = 125; break;
        case 138: seed = 73; break;
        case 139: seed = 38; break;
        case 140: seed = 0; break;
        case 141: seed = 161; break;
        case 142: seed = 244; break;
        case 143: seed = 242; break;
        case 144: seed = 130; break;
        case 145: seed = 66; break;
        case 146: seed = 132; break;
        case 147: seed = 100; break;
        case 148: seed = 203; break;
        case 149: seed = 14; break;
        case 150: seed = 149; break;
        case 151: seed = 156; break;
        case 152: seed = 72; break;
        case 153: seed = 18; break;
        case 154: seed = 23; break;
        case 155: seed = 94; break;
        case 156: seed = 11; break;
        case 157: seed = 17; break;
        case 158: seed = 249; break;
        case 159: seed = 48; break;
        case 160: seed = 55; break;
        case 161: seed = 56; break;
        case 162: seed = 205; break;
        case 163: seed = 54; break;
        case 164: seed = 211; break;
        case 165: seed = 207; break;
        case 166: seed = 126; break;
        case 167: seed = 199; break;
        case 168: seed = 10; break;
        case 169: seed = 45; break;
        case 170: seed = 143; break;
        case 171: seed = 232; break;
        case 172: seed = 70; break;
        case 173: seed = 74; break;
        case 174: seed = 117; break;
        case 175: seed = 251; break;
        case 176: seed = 233; break;
        case 177: seed = 146; break;
        case 178: seed = 139; break;
        case 179: seed = 25; break;
        case 180: seed = 76; break;
        case 181: seed = 1; break;
        case 182: seed = 93; break;
        case 183: seed = 4; break;
        case 184: seed = 15; break;
        case 185: seed = 172; break;
        case 186: seed = 206; break;
        case 187: seed = 27; break;
        case 188: seed = 196; break;
        case 189: seed = 240; break;
        case 190: seed = 29; break;
        case 191: seed = 185; break;
        case 192: seed = 243; break;
        case 193: seed = 8; break;
        case 194: seed = 245; break;
        case 195: seed = 13; break;
        case 196: seed = 157; break;
        case 197: seed = 63; break;
        case 198: seed = 239; break;
        case 199: seed = 174; break;
        case 200: seed = 195; break;
        case 201: seed = 221; break;
        case 202: seed = 250; break;
        case 203: seed = 82; break;
        case 204: seed = 44; break;
        case 205: seed = 141; break;
        case 206: seed = 103; break;
        case 207: seed = 165; break;
        case 208: seed = 255; break;
        case 209: seed = 5; break;
        case 210: seed = 77; break;
        case 211: seed = 253; break;
        case 212: seed = 176; break;
        case 213: seed = 53; break;
        case 214: seed = 34; break;
        case 215: seed = 179; break;
        case 216: seed = 39; break;
        case 217: seed = 49; break;
        case 218: seed = 6; break;
        case 219: seed = 109; break;
        case 220: seed = 137; break;
        case 221: seed = 26; break;
        case 222: seed = 237; break;
        case 223: seed = 96; break;
        case 224: seed = 208; break;
        case 225: seed = 124; break;
        case 226: seed = 170; break;
        case 227: seed = 113; break;
        case 228: seed = 227; break;
        case 229: seed = 87; break;
        case 230: seed = 78; break;
        case 231: seed = 171; break;
        case 232: seed = 136; break;
        case 233: seed = 50; break;
        case 234: seed = 213; break;
        case 235: seed = 64; break;
        case 236: seed = 75; break;
        case 237: seed = 169; break;
        case 238: seed = 115; break;
        case 239: seed = 57; break;
        case 240: seed = 194; break;
        case 241: seed = 101; break;
        case 242: seed = 20; break;
        case 243: seed = 173; break;
        case 244: seed = 112; break;
        case 245: seed = 148; break;
        case 246: seed = 41; break;
        case 247: seed = 189; break;
        case 248: seed = 83; break;
        case 249: seed = 98; break;
        case 250: seed = 121; break;
        case 251: seed = 210; break;
        case 252: seed = 119; break;
        case 253: seed = 145; break;
        case 254: seed = 99; break;
        default: seed = 223; break;
      }
      int mixed;
      int evenKey = ((mixed = salt ^ key) & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
