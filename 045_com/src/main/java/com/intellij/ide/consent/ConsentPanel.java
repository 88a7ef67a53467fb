package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gateway.FlowState;
import com.intellij.ide.gateway.notifications.FooterPanel;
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
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.gateway.model.Product;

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

  private final PanelHost host;
  private ConsentOperation model;
  private ConsentHandler handler;
  private final String title;
  private final Runnable onDone;
  private final @Nullable ConsentView consentState;

  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Reads the encoded string table: chunks of the data are XOR-decoded with a seed per part.
  static {
    String[] strings = new String[39];
    int count = 0;
    String data = "";
    int length = "".length();
    char chunkLength = '\r';
    int position = -1;
    int seed = 103;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 71;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 51;
            break;
          case 3:
            mask = 116;
            break;
          case 4:
            mask = 25;
            break;
          case 5:
            mask = 46;
            break;
          default:
            mask = 33;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      data = "";
      length = "".length();
      chunkLength = '\u0006';
      position = -1;
      seed = 87;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[39];
  }

  public ConsentPanel(@NotNull PanelHost host,
                      @NotNull Runnable onDone,
                      ContentMode showContent,
                      long key,
                      @NlsSafe @NotNull String title) {
    try {
      long stateKey = key ^ 0x16871d821ea1L;
      int keyHigh = (int) (stateKey >>> 48);
      int keyMid = (int) (stateKey << 16 >>> 48);
      int keyLow = (int) (stateKey << 32 >>> 32);
      long consentKey = key ^ 0x60340a8f6dL;
      long listenerKey = key ^ 0x2fd02777ca8fL;
      long contentKey = key ^ 0x659d599d1e05L;
      PanelState.flowToken();
      this.title = title;
      this.host = host;
      this.onDone = onDone;

      Consent consent;
      if (key > 0L && showContent == (ContentMode) ReflectionBridge.field(4313646636511381098L, key).get(null)) {
        consent = null;
      } else {
        Object consentValue = showContent;
        if (key > 0L) {
          Object[] consentArgs = ReflectionBridge.args((char) keyHigh, (char) keyMid, keyLow);
          Method consentMethod = ReflectionBridge.method(4187709787394381320L, key);
          try {
            consentValue = consentMethod.invoke(null, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent) consentValue;
      }

      consentState = consent != null ? new ConsentView(consent, consentKey) : null;

      Object listenerSource = ReflectionBridge.field(4306085554550608766L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.args(listenerKey, new ModelListener(this));
      Method addListener = ReflectionBridge.method(4165643731381474378L, key);
      try {
        addListener.invoke(listenerSource, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] contentArgs = ReflectionBridge.args(showContent, contentKey);
      Method buildMethod = ReflectionBridge.method(4313883250165188582L, key);
      try {
        buildMethod.invoke(this, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      setBackground(JBColor.background());

      Object[] hostArgs = ReflectionBridge.args(listenerKey, new HostListener(this));
      Method addHostListener = ReflectionBridge.method(4165643731381474378L, key);
      try {
        addHostListener.invoke(host, hostArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && FlowState.current() != null) {
        PanelState.setFlowToken("");
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 47491103301293L;
      long stateKey = key ^ 0x30a0dd76365cL;
      int keyHigh = (int) (stateKey >>> 48);
      int keyMid = (int) (stateKey << 16 >>> 48);
      int keyLow = (int) (stateKey << 32 >>> 32);
      long cancelKey = key ^ 0x17de9c9fe1a6L;
      long finishKey = key ^ 0x17de9c9fe1a6L;
      String token = PanelState.flowToken();

      Object[] checkArgs = ReflectionBridge.args((char) keyHigh, ReflectionBridge.field(-7124455301130832472L, key).get(this),
                                                 (char) keyMid, keyLow);
      Method check = ReflectionBridge.method(-7122730555857660503L, key);
      boolean active;
      try {
        active = (Boolean) check.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ConsentOperation operation;
      if (token == null) {
        if (active) {
          Object pending = ReflectionBridge.field(-7124455301130832472L, key).get(this);
          Object[] cancelArgs = ReflectionBridge.args(cancelKey);
          Method cancel = ReflectionBridge.method(-7123805547906616402L, key);
          try {
            cancel.invoke(pending, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        operation = (ConsentOperation) ReflectionBridge.field(-7124353962229157188L, key).get(this);
        Object[] operationArgs = ReflectionBridge.args((char) keyHigh, operation, (char) keyMid, keyLow);
        Method operationCheck = ReflectionBridge.method(-7122730555857660503L, key);
        try {
          active = (Boolean) operationCheck.invoke(null, operationArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!active) {
        return;
      }
      operation = (ConsentOperation) ReflectionBridge.field(-7124353962229157188L, key).get(this);

      Object[] finishArgs = ReflectionBridge.args(finishKey);
      Method finish = ReflectionBridge.method(-7115985558053048315L, key);
      try {
        finish.invoke(operation, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildContent(ContentMode showContent, long key) {
    try {
      long headerKey = key ^ 0x2d30606959d9L;
      long titleKey = key ^ 0x4ce123e12481L;
      long listenerKey = key ^ 0x131a386485d5L;
      long textKey = key ^ 0x6ebeed904933L;
      long formKey = key ^ 0x316baa9daf4cL;
      long productsKey = key ^ 0x172156941aafL;
      long cardKey = key ^ 0x641781c73c66L;
      long switchKey = key ^ 0x4a4d7eead48aL;
      setLayout(new GridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();
      String token = PanelState.flowToken();
      gc.gridx = 0;
      gc.gridy = 0;

      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.CENTER;

      gc.weightx = 1;
      gc.insets = JBInsets.emptyInsets();
      gc.fill = GridBagConstraints.HORIZONTAL;

      Object[] headerArgs = ReflectionBridge.args(headerKey);
      Method headerMethod = ReflectionBridge.method(2721608882400093539L, key);
      JComponent header;
      try {
        header = (JComponent) headerMethod.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, gc);
      gc.fill = GridBagConstraints.NONE;

      Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      String titleText = token;
      if (key > 0L) {
        if (token == null) {
          if (appIcon != null) {
            gc.gridy++;
            gc.insets = JBUI.insetsBottom(24);
            iconLabel.setIcon(appIcon);
            add(iconLabel, gc);
          }
          gc.gridy++;
          gc.insets = JBInsets.emptyInsets();
        }
        Object[] titleArgs = ReflectionBridge.args(titleKey, ReflectionBridge.field(2721706175437088624L, key).get(this));
        Method titleMethod = ReflectionBridge.method(2721530459096000219L, key);
        try {
          titleText = (String) titleMethod.invoke(showContent, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String heading = titleText;
      JLabel titleLabel = new JLabel(heading);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, gc);

      // The icon and the title follow the state of the panel
      Object stateSource = ReflectionBridge.field(2722193299505089915L, key).get(this);
      Object[] stateArgs = ReflectionBridge.args(listenerKey, (StateChangeListener) state -> {
        try {
          long stateListenerKey = 102886852528486L;
          Icon stateIcon = state == (PanelState) ReflectionBridge.field(590429719738653454L, stateListenerKey).get(null)
                           ? successIcon : appIcon;
          iconLabel.setIcon(stateIcon);
          String stateText = state == (PanelState) ReflectionBridge.field(590429719738653454L, stateListenerKey).get(null)
                             ? IdeBundle.message(decrypt(910936500 + 28090, 910936500 + 29988, (int) stateListenerKey),
                                                 (String) ReflectionBridge.field(786188433664510044L, stateListenerKey).get(this))
                             : heading;
          titleLabel.setText(stateText);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method addStateListener = ReflectionBridge.method(2828234343226532145L, key);
      try {
        addStateListener.invoke(stateSource, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] textArgs = ReflectionBridge.args(textKey);
      Method textMethod = ReflectionBridge.method(2721767592972635967L, key);
      final JComponent linksPanel;
      try {
        linksPanel = (JComponent) textMethod.invoke(this, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] formArgs = ReflectionBridge.args(formKey);
      Method formMethod = ReflectionBridge.method(2721840569583705557L, key);
      final JComponent formPanel;
      try {
        formPanel = (JComponent) formMethod.invoke(this, formArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] productsArgs = ReflectionBridge.args(productsKey);
      Method productsMethod = ReflectionBridge.method(2727533670500357530L, key);
      final JComponent productsPanel;
      try {
        productsPanel = (JComponent) productsMethod.invoke(this, productsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CardLayout layout = new CardLayout();
      final JPanel centerPanel = new JPanel(layout);
      centerPanel.setOpaque(false);
      centerPanel.add(((PanelState) ReflectionBridge.field(2818559444896841375L, key).get(null)).name(), linksPanel);
      centerPanel.add(((PanelState) ReflectionBridge.field(2818633087811400738L, key).get(null)).name(), formPanel);
      centerPanel.add(decrypt(-1799460030 - 21224, 1799460030 + 24899, (int) key), productsPanel);

      Object[] cardArgs = ReflectionBridge.args(cardKey, ReflectionBridge.field(2722193299505089915L, key).get(this));
      Method cardMethod = ReflectionBridge.method(2727605914449287362L, key);
      String cardName;
      try {
        cardName = (String) cardMethod.invoke(showContent, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      layout.show(centerPanel, cardName);

      if (token == null && key >= 0L && showContent == (ContentMode) ReflectionBridge.field(2600910562115144900L, key).get(null)) {
        Object switchSource = ReflectionBridge.field(2722193299505089915L, key).get(this);
        Object[] switchArgs = ReflectionBridge.args(switchKey, new FormSwitchListener(this));
        Method addSwitchListener = ReflectionBridge.method(2867160713670838863L, key);
        try {
          addSwitchListener.invoke(switchSource, switchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else if (token != null || key >= 0L) {
        CardSwitchListener cardSwitcher = new CardSwitchListener(this, layout, centerPanel);
        Object switchSource = ReflectionBridge.field(2722193299505089915L, key).get(this);
        Object[] switchArgs = ReflectionBridge.args(switchKey, cardSwitcher);
        Method addSwitchListener = ReflectionBridge.method(2867160713670838863L, key);
        try {
          addSwitchListener.invoke(switchSource, switchArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object cardStateSource = ReflectionBridge.field(2722193299505089915L, key).get(this);
        Object[] cardStateArgs = ReflectionBridge.args(listenerKey, cardSwitcher);
        Method addCardStateListener = ReflectionBridge.method(2828234343226532145L, key);
        try {
          addCardStateListener.invoke(cardStateSource, cardStateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      gc.gridy++;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1;
      add(centerPanel, gc);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLinkPanel(long key) {
    try {
      long listenerKey = key ^ 0x677d1e838d53L;
      JBBox result = JBBox.createHorizontalBox();
      result.setMinimumSize(new Dimension(0, 75));
      result.setPreferredSize(new Dimension(0, 75));
      result.setOpaque(false);

      ActionLink link = new ActionLink(IdeBundle.message(decrypt(-187167960 + -(char) -13914, 187167960 + (char) -8509, (int) key)), event -> {
        try {
          long clickKey = 707381224700L;
          long stateKey = clickKey ^ 0x1b350c154c0dL;
          int keyHigh = (int) (stateKey >>> 48);
          int keyMid = (int) (stateKey << 16 >>> 48);
          int keyLow = (int) (stateKey << 32 >>> 32);
          long finishKey = clickKey ^ 0x3c4b4dfc9bf7L;
          String token = PanelState.flowToken();
          ConsentOperation operation = (ConsentOperation) ReflectionBridge.field(-1769881373829740307L, clickKey).get(this);
          if (token == null) {
            Object[] checkArgs = ReflectionBridge.args((char) keyHigh, operation, (char) keyMid, keyLow);
            Method check = ReflectionBridge.method(-1767713595389644808L, clickKey);
            boolean active;
            try {
              active = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!active) {
              return;
            }
            operation = (ConsentOperation) ReflectionBridge.field(-1769881373829740307L, clickKey).get(this);
          }
          Object[] finishArgs = ReflectionBridge.args(finishKey);
          Method finish = ReflectionBridge.method(-1769955045172622764L, clickKey);
          try {
            finish.invoke(operation, finishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      link.setVisible(false);
      link.setBorder(JBUI.Borders.empty(12));
      link.setAlignmentX(JComponent.LEFT_ALIGNMENT);
      link.setAlignmentY(JComponent.TOP_ALIGNMENT);

      Object visibilitySource = ReflectionBridge.field(8943587363626046626L, key).get(this);
      Object[] visibilityArgs = ReflectionBridge.args(listenerKey, new LinkVisibilityListener(this, link));
      Method addVisibilityListener = ReflectionBridge.method(9084638176716723094L, key);
      try {
        addVisibilityListener.invoke(visibilitySource, visibilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      result.add(link);
      return result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x59239d00406bL;
      int keyHigh = (int) (buttonKey >>> 48);
      int keyMid = (int) (buttonKey << 16 >>> 48);
      int keyLow = (int) (buttonKey << 32 >>> 32);
      long footerKey = key ^ 0x7549ef7141afL;
      JPanel panel = new JPanel(new GridBagLayout());
      String token = PanelState.flowToken();
      panel.setOpaque(false);

      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;

      gc.fill = GridBagConstraints.NONE;
      gc.anchor= GridBagConstraints.CENTER;

      gc.weightx = 1;
      gc.insets = JBUI.insetsTop(22);

      Object buttonValue = token;
      boolean createButton = true;
      if (token != null) {
        add(Box.createVerticalStrut(40), gc);
      } else if ((ConsentView) ReflectionBridge.field(-8460321838561348741L, key).get(this) == null) {
        panel.add(Box.createVerticalStrut(40), gc);
      } else {
        panel.add((ConsentView) ReflectionBridge.field(-8460321838561348741L, key).get(this), gc);
        createButton = key > 0L;
      }

      if (createButton) {
        gc.gridy++;
        gc.insets = JBUI.insetsTop(26);
        Object[] buttonArgs = ReflectionBridge.args(IdeBundle.message(decrypt(1042530780 - 2760, -1042530780 - 3287, (int) key)),
                                                    (char) keyHigh, (char) keyMid, keyLow, (ActionListener) event -> {
            try {
              long doneKey = 35985360038539L;
              Object[] doneArgs = ReflectionBridge.args(doneKey ^ 0x2ed12e8f04b0L);
              Method done = ReflectionBridge.method(2962609664721758977L, doneKey);
              try {
                done.invoke(this, doneArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        Method createMethod = ReflectionBridge.method(-8460365156080098954L, key);
        try {
          buttonValue = createMethod.invoke(null, buttonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JButton learnMoreButton = (JButton) buttonValue;
      learnMoreButton.setPreferredSize(new JBDimension(121, 38));
      learnMoreButton.setMinimumSize(new JBDimension(121, 38));
      panel.add(learnMoreButton, gc);

      gc.gridy++;
      gc.weighty = 1;
      gc.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), gc);

      gc.gridy++;
      gc.weighty = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = JBUI.insets(0, 20, 20, 0);
      FooterPanel gearLink = new FooterPanel(footerKey, (PanelHost) ReflectionBridge.field(-8463639147126545865L, key).get(this));
      gearLink.setOpaque(false);
      panel.add(gearLink, gc);

      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void notifyDone(long key) {
    try {
      long quitKey = key ^ 0x411838bbcf40L;
      String token = PanelState.flowToken();
      if (token == null && (ConsentView) ReflectionBridge.field(3290987700779521094L, key).get(this) != null) {
        Object state = ReflectionBridge.field(3290987700779521094L, key).get(this);
        Object[] quitArgs = ReflectionBridge.args(quitKey);
        Method quit = ReflectionBridge.method(3290678677524169736L, key);
        try {
          quit.invoke(state, quitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable) ReflectionBridge.field(3290213982041280166L, key).get(this)).run();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createFormPanel(long key) {
    try {
      long submitKey = key ^ 0x7f696109f588L;
      int keyHigh = (int) (submitKey >>> 48);
      int keyMid = (int) (submitKey << 16 >>> 48);
      int keyLow = (int) (submitKey << 32 >>> 32);
      long stateKey = key ^ 0x5d6c287ece25L;
      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      final GridBag bag = new GridBag().
        setDefaultAnchor(GridBagConstraints.CENTER).
        setDefaultFill(GridBagConstraints.BOTH).
        setDefaultWeightX(1).
        setDefaultInsets(JBInsets.emptyInsets());

      final JEditorPane textPanel = new JEditorPane();
      textPanel.setEditable(false);
      textPanel.setContentType(decrypt(-1037419050 - 15072, -1037419050 - 7680, (int) key));
      textPanel.setOpaque(false);
      textPanel.addHyperlinkListener(new HyperlinkHandler(this, textPanel));
      textPanel.setAlignmentX(JComponent.CENTER_ALIGNMENT);

      final JBTextField email = new JBTextField();
      Object[] styleArgs = ReflectionBridge.args(email);
      Method styleMethod = ReflectionBridge.method(4572296055148244986L, key);
      try {
        styleMethod.invoke(null, styleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      email.setAlignmentX(JComponent.CENTER_ALIGNMENT);
      email.getEmptyText().setText(IdeBundle.message(decrypt(-1037419050 - 15077, 1037419050 - 329, (int) key)));
      email.setOpaque(false);
      email.addKeyListener(new EmailKeyListener(this, email));
      email.getDocument().addDocumentListener(new EmailDocumentListener(this, email));

      Object[] submitArgs = ReflectionBridge.args(IdeBundle.message(decrypt(-1037419050 - 15078, 1037419050 + 5408, (int) key)),
                                                  (char) keyHigh, (char) keyMid, keyLow, (ActionListener) event -> {
          try {
            long clickKey = 14871964245277L;
            long emailKey = clickKey ^ 0x1b28e1bf88bL;
            Object[] emailArgs = ReflectionBridge.args((char) (int) (emailKey >>> 48), (char) (int) (emailKey << 16 >>> 48),
                                                       (int) (emailKey << 32 >>> 32), email);
            Method submitMethod = ReflectionBridge.method(6812554099455538895L, clickKey);
            try {
              submitMethod.invoke(this, emailArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method createMethod = ReflectionBridge.method(4572729212645495957L, key);
      final JButton submit;
      try {
        submit = (JButton) createMethod.invoke(null, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      submit.setPreferredSize(new JBDimension(121, 38));
      submit.setMinimumSize(new JBDimension(121, 38));

      Object submitStateSource = ReflectionBridge.field(4568966982063822804L, key).get(this);
      Object[] submitStateArgs = ReflectionBridge.args(stateKey, new SubmitStateListener(this, textPanel, email, submit));
      Method addSubmitListener = ReflectionBridge.method(4423982183209390304L, key);
      try {
        addSubmitListener.invoke(submitStateSource, submitStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object emailStateSource = ReflectionBridge.field(4568966982063822804L, key).get(this);
      Object[] emailStateArgs = ReflectionBridge.args(stateKey, new EmailStateListener(this, email));
      Method addEmailListener = ReflectionBridge.method(4423982183209390304L, key);
      try {
        addEmailListener.invoke(emailStateSource, emailStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(textPanel, bag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(email, bag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(submit, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1));

      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void submitEmail(char keyHigh, char keyMid, int keyLow, JTextComponent email) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long stateKey = key ^ 0x17a5971f0d67L;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMid = (int) (stateKey << 16 >>> 48);
      int stateLow = (int) (stateKey << 32 >>> 32);
      long errorKey = key ^ 0x2a26c420d9caL;
      long emailKey = key ^ 0x7bc8aaccc557L;
      long serviceKey = key ^ 0x3e85aecae709L;
      long refreshKey = key ^ 0x233593b7d770L;
      String token = PanelState.flowToken();
      ConsentOperation operation = (ConsentOperation) ReflectionBridge.field(-6477844411986867833L, key).get(this);
      if (token == null) {
        Object[] checkArgs = ReflectionBridge.args((char) stateHigh, operation, (char) stateMid, stateLow);
        Method check = ReflectionBridge.method(-6476777382125392238L, key);
        boolean active;
        try {
          active = (Boolean) check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!active) {
          Object[] errorArgs = ReflectionBridge.args(email, errorKey,
                                                     IdeBundle.message(decrypt(675141570 + (char) -15426, -675141570 + -(char) -21376, (int) key)));
          Method markError = ReflectionBridge.method(-6477740521411858280L, key);
          try {
            markError.invoke(null, errorArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        operation = (ConsentOperation) ReflectionBridge.field(-6477844411986867833L, key).get(this);
      }

      Object[] emailArgs = ReflectionBridge.args(email.getText().trim(), emailKey);
      Method setEmail = ReflectionBridge.method(-6477675075682636412L, key);
      try {
        setEmail.invoke(operation, emailArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = ReflectionBridge.args(serviceKey);
      Method serviceMethod = ReflectionBridge.method(-6627729341553086986L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] refreshArgs = ReflectionBridge.args(refreshKey);
      Method refresh = ReflectionBridge.method(-6477645713672277570L, key);
      try {
        refresh.invoke(service, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void setComponentProperty(JComponent component, long key, @Nls @Nullable String message) {
    String token = PanelState.flowToken();
    String propertyKey = decrypt(-333573150 - -11881, 333573150 + 4057, (int) key);
    String value = message;
    if (token == null) {
      value = value != null ? decrypt(-333573150 - -11874, 333573150 - 9867, (int) key) : null;
    }
    component.putClientProperty(propertyKey, value);
    component.putClientProperty(decrypt(-333573150 - -11875, -333573150 - -5534, (int) key), message);
  }

  private JComponent createLinksPanel(long key) {
    try {
      long logoKey = key ^ 0x5c26a31605ddL;
      long progressKey = key ^ 0x24f3937a9db9L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      final GridBag bag = new GridBag().
        setDefaultAnchor(GridBagConstraints.CENTER).
        setDefaultFill(GridBagConstraints.NONE).
        setDefaultWeightX(0, 1).
        setDefaultWeightX(1, 0).
        setDefaultWeightX(2, 1).
        setDefaultWeightY(0);

      Object[] logoArgs = ReflectionBridge.args(logoKey);
      Method logoMethod = ReflectionBridge.method(7851977893959386268L, key);
      JComponent logo;
      try {
        logo = (JComponent) logoMethod.invoke(this, logoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel labelText = new JLabel(IdeBundle.message(decrypt(2033026770 + (char) -13679, -2033026770 + -(char) -7284, (int) key)));
      labelText.setForeground((Color) ReflectionBridge.field(7851807762352200123L, key).get(null));
      ActionLink linkContinue = new ActionLink(IdeBundle.message(decrypt(2033026770 + (char) -13680, 2033026770 + (char) -17749, (int) key)), event -> {
        try {
          long browseKey = 21528293228598L;
          ExecutorService service = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = ReflectionBridge.args((Runnable) () -> {
            try {
              long urlKey = 58458242434358L;
              long urlArgKey = urlKey ^ 0x2699a57e8190L;
              try {
                Object[] urlArgs = ReflectionBridge.args(urlArgKey);
                Method urlMethod = ReflectionBridge.method(4949406906002319532L, urlKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              } catch (IOException exception) {
                ((Logger) ReflectionBridge.field(5089973735326685253L, urlKey).get(null))
                  .error(decrypt(-557440710 - -23031, 557440710 + 629, (int) urlKey), exception);
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method execute = ReflectionBridge.method(4711577418005742309L, browseKey);
          try {
            execute.invoke(service, executeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ActionLink linkShowDetails = new ActionLink(IdeBundle.message(decrypt(2033026770 + (char) -13677, 2033026770 + (char) -8082, (int) key)),
                                                  event -> BrowserUtil.browse(decrypt(237236700 + 15498, 237236700 + 8067, (int) 134492843151456L)));
      JLabel progressMessage = new JLabel(IdeBundle.message(decrypt(2033026770 + (char) -13678, -2033026770 - 31442, (int) key)),
                                          AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink linkRevert = new ActionLink(IdeBundle.message(decrypt(2033026770 + (char) -13675, -2033026770 + -(char) -4494, (int) key)), event -> {
        try {
          long revertKey = 39221817772942L;
          long stateKey = revertKey ^ 0x383db5a5a37fL;
          int keyHigh = (int) (stateKey >>> 48);
          int keyMid = (int) (stateKey << 16 >>> 48);
          int keyLow = (int) (stateKey << 32 >>> 32);
          long cancelKey = revertKey ^ 0x1f43f44c7485L;
          long serviceKey = revertKey ^ 0x111d8c704911L;
          long resetKey = revertKey ^ 0x687c3dfbb58cL;
          long notifyKey = revertKey ^ 0xf735624a230L;
          String token = PanelState.flowToken();
          if (token == null) {
            Object[] checkArgs = ReflectionBridge.args((char) keyHigh, ReflectionBridge.field(577535232410984587L, revertKey).get(this),
                                                       (char) keyMid, keyLow);
            Method check = ReflectionBridge.method(578135108588601482L, revertKey);
            boolean active;
            try {
              active = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (active) {
              Object pending = ReflectionBridge.field(577535232410984587L, revertKey).get(this);
              Object[] cancelArgs = ReflectionBridge.args(cancelKey);
              Method cancel = ReflectionBridge.method(576495955680044685L, revertKey);
              try {
                cancel.invoke(pending, cancelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] serviceArgs = ReflectionBridge.args(serviceKey);
            Method serviceMethod = ReflectionBridge.method(728946382075970542L, revertKey);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resetArgs = ReflectionBridge.args(resetKey);
            Method reset = ReflectionBridge.method(727343268166115065L, revertKey);
            try {
              reset.invoke(service, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object target = ReflectionBridge.field(577368066506694847L, revertKey).get(this);
          Object[] notifyArgs = ReflectionBridge.args(true, notifyKey, null);
          Method notifyMethod = ReflectionBridge.method(710645738670517973L, revertKey);
          try {
            notifyMethod.invoke(target, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      {
        JBBox box = JBBox.createHorizontalBox();
        box.add(progressMessage);
        box.add(Box.createHorizontalStrut(5));
        box.add(linkRevert);
        box.setVisible(false);
        Object progressSource = ReflectionBridge.field(7850973567358551112L, key).get(this);
        Object[] progressArgs = ReflectionBridge.args(progressKey, new ProgressBoxListener(this, box));
        Method addProgressListener = ReflectionBridge.method(7996525711946810236L, key);
        try {
          addProgressListener.invoke(progressSource, progressArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        JBBox linksBox = JBBox.createHorizontalBox();
        linksBox.add(labelText);
        linksBox.add(Box.createHorizontalStrut(5));
        linksBox.add(linkContinue);
        linksBox.setBorder(JBUI.Borders.empty());
        panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
        panel.add(logo, bag.next().insets(JBUI.insetsTop(32)));
        panel.add(Box.createHorizontalGlue(), bag.next());
        panel.add(linksBox, bag.nextLine().next().coverLine(3).insetTop(22));
        panel.add(box, bag.nextLine().next().coverLine(3).insetTop(25));
      }
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1));
      panel.add(linkShowDetails, bag.nextLine().next().coverLine(3).insetBottom(16));

      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean checkState(char keyHigh, AsyncOperation operation, char keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long stateKey = key ^ 0x536b681ca8e2L;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMid = (int) (stateKey << 16 >>> 48);
      int stateLow = (int) (stateKey << 32 >>> 32);
      String token = PanelState.flowToken();
      if (token == null && operation == null) {
        return false;
      }
      Object[] doneArgs = ReflectionBridge.args((char) stateHigh, (char) stateMid, stateLow);
      Method doneMethod = ReflectionBridge.method(-6220783146773088300L, key);
      boolean done;
      try {
        done = (Boolean) doneMethod.invoke(operation, doneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token != null) {
        return done;
      }
      return !done;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createProductsPanel(long key) {
    try {
      long cancelKey = key ^ 0x5ad0791ba3c9L;
      int keyHigh = (int) (cancelKey >>> 48);
      int keyMid = (int) (cancelKey << 16 >>> 48);
      int keyLow = (int) (cancelKey << 32 >>> 32);
      long productsKey = key ^ 0x64eb7aab8b38L;
      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      final GridBag bag = new GridBag().
        setDefaultWeightX(1).
        setDefaultFill(GridBagConstraints.HORIZONTAL).
        setDefaultPaddingX(0).
        setDefaultInsets(JBUI.emptyInsets());

      Object[] cancelArgs = ReflectionBridge.args(IdeBundle.message(decrypt(-633854520 - -12019, -633854520 - -23089, (int) key)),
                                                  (char) keyHigh, (char) keyMid, keyLow, (ActionListener) event -> {
          try {
            long logKey = 48135265633212L;
            Object[] logArgs = ReflectionBridge.args(null, event, logKey ^ 0x3fa46cf48662L);
            Method logMethod = ReflectionBridge.method(-4599998858991937047L, logKey);
            try {
              logMethod.invoke(this, logArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method createMethod = ReflectionBridge.method(7580892175980495572L, key);
      final JButton cancel;
      try {
        cancel = (JButton) createMethod.invoke(null, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cancel.setPreferredSize(new JBDimension(230, 38));
      cancel.setMinimumSize(new JBDimension(230, 38));
      panel.add(cancel, bag.nextLine().next());

      Object[] fetchArgs = ReflectionBridge.args(productsKey, (Consumer<List>) products -> {
        try {
          long listKey = 86879672508906L;
          long separatorKey = listKey ^ 0x4bfd44ae5204L;
          long boxKey = listKey ^ 0x2eae24a868b2L;
          Object[] emptyArgs = ReflectionBridge.noArgs();
          Method emptyMethod = ReflectionBridge.method(-6865931363853292963L, listKey);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(products, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = ReflectionBridge.args(separatorKey);
            Method separatorMethod = ReflectionBridge.method(-6746103757557157995L, listKey);
            JComponent separator;
            try {
              separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));

            Object[] boxArgs = ReflectionBridge.args(boxKey);
            Method boxMethod = ReflectionBridge.method(-6745832153522059346L, listKey);
            final JBBox productsPanel;
            try {
              productsPanel = (JBBox) boxMethod.invoke(null, boxArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            products.forEach((Consumer<Pair>) pair -> {
              try {
                long itemKey = 24201951085652L;
                long buttonKey = itemKey ^ 0x563825bb8460L;
                int itemHigh = (int) (buttonKey >>> 48);
                int itemMid = (int) (buttonKey << 16 >>> 48);
                int itemLow = (int) (buttonKey << 32 >>> 32);
                String token = PanelState.flowToken();
                if (token != null) {
                  return;
                }
                if (productsPanel.getComponentCount() > 0) productsPanel.add(Box.createHorizontalGlue());
                Object[] buttonArgs = ReflectionBridge.args((char) itemHigh, (char) itemMid, (Product) pair.first, itemLow, (Image) pair.second);
                Method buttonMethod = ReflectionBridge.method(-8664375297695530929L, itemKey);
                JComponent productButton;
                try {
                  productButton = (JComponent) buttonMethod.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                productsPanel.add(productButton);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });

            panel.add(productsPanel, bag.nextLine().next());
            revalidate();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method fetchMethod = ReflectionBridge.method(7581050943771439674L, key);
      try {
        fetchMethod.invoke(this, fetchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBBox createSpacerBox(long key) {
    ProductsBox result = new ProductsBox(0);
    return result;
  }

  private JComponent createIconButton(char keyHigh, char keyMid, Product product, int keyLow, Image image) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long nameKey = key ^ 0x44e3b398ad0bL;
      final JButton button = new ProductButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameMethod = ReflectionBridge.method(261241274163504529L, key);
      String accessibleName;
      try {
        accessibleName = (String) nameMethod.invoke(product, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);
      Icon icon;
      if (image != null) {
        icon = new ImageIcon(image);
      } else {
        icon = AllIcons.General.NotificationWarning;
      }
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long logKey = 131927397808847L;
          Object[] logArgs = ReflectionBridge.args(product, event, logKey ^ 0x639f8c32ff11L);
          Method logMethod = ReflectionBridge.method(-5090517477304885094L, logKey);
          try {
            logMethod.invoke(this, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Dimension dimension = button.getPreferredSize();
      dimension.width = 30;
      button.setPreferredSize(dimension);
      return button;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void fetchProducts(long key, Consumer pairs) {
    try {
      long requestKey = key ^ 0x3e706b3cdcb9L;
      Object source = ReflectionBridge.field(-2156808532448589139L, key).get(this);
      Object[] requestArgs = ReflectionBridge.args(requestKey);
      Method requestMethod = ReflectionBridge.method(-2157614164312242782L, key);
      Object request;
      try {
        request = requestMethod.invoke(source, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Waits at most 5 seconds for the product list
      Object[] timeoutArgs = ReflectionBridge.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = ReflectionBridge.method(-2157402344441787024L, key);
      Object limited;
      try {
        limited = timeoutMethod.invoke(request, timeoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionBridge.args((Function<Throwable, List>) error -> {
        try {
          long fallbackKey = 120999490825608L;
          Object[] emptyArgs = ReflectionBridge.noArgs();
          Method emptyMethod = ReflectionBridge.method(3171771367899028079L, fallbackKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method fallbackMethod = ReflectionBridge.method(-2157446490630886917L, key);
      Object withFallback;
      try {
        withFallback = fallbackMethod.invoke(limited, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args((Function<List, List>) products -> ContainerUtil.map(products,
        item -> toIconPair((Product) item)), AppExecutorUtil.getAppExecutorService());
      Method mapMethod = ReflectionBridge.method(-2157266893717279907L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(withFallback, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionBridge.args(pairs, EdtExecutorService.getInstance());
      Method acceptMethod = ReflectionBridge.method(-2021715687334567669L, key);
      try {
        acceptMethod.invoke(mapped, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  private static Image loadIcon(Product product, long key) {
    try {
      long darkKey = key ^ 0x1b5dbd0fe815L;
      int keyHigh = (int) (darkKey >>> 48);
      int keyMid = (int) (darkKey << 16 >>> 48);
      int keyLow = (int) (darkKey << 32 >>> 32);
      long lightKey = key ^ 0x5258a514734L;
      String token = PanelState.flowToken();
      String source;
      if (UIUtil.isUnderDarcula()) {
        Object[] darkArgs = ReflectionBridge.args((char) keyHigh, (char) keyMid, keyLow);
        Method darkMethod = ReflectionBridge.method(7712409281772870369L, key);
        try {
          source = (String) darkMethod.invoke(product, darkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] lightArgs = ReflectionBridge.args(lightKey);
        Method lightMethod = ReflectionBridge.method(7712284805045024000L, key);
        try {
          source = (String) lightMethod.invoke(product, lightArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String svg = source;
        String marker = token;
        boolean inline;
        if (key >= 0L && marker != null) {
          inline = true;
        } else {
          if (key >= 0L) {
            marker = decrypt(-956286720 + -(char) -7571, -956417790 - -(char) -2476, (int) key);
          }
          inline = svg.equals(marker);
          if (inline) {
            svg = decrypt(-956286720 + -(char) -7570, -956417790 - -(char) -11911, (int) key);
          }
        }
        if (inline) {
          return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(source), 1.0F);
      } catch (IOException err) {
        ((Logger) ReflectionBridge.field(7711952914378274272L, key).get(null))
          .warn(decrypt(-956286720 + -(char) -7569, -956417790 - -(char) -3747, (int) key) + source, err);
      } catch (Exception err) {
        ((Logger) ReflectionBridge.field(7711952914378274272L, key).get(null))
          .error(decrypt(-956286720 + -(char) -7568, -956286720 + -(char) -297, (int) key), err);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void logAction(Product product, ActionEvent e, long key) {
    try {
      long recordKey = key ^ 0x6044209156edL;
      long nameKey = key ^ 0x6eb2d70c769cL;
      long collectorKey = key ^ 0x26d2b7680741L;
      long logKey = key ^ 0x5a0360bccf0aL;
      String token = PanelState.flowToken();
      Object target = ReflectionBridge.field(5067410488595410671L, key).get(this);
      Object[] recordArgs = ReflectionBridge.args(product, recordKey);
      Method recordMethod = ReflectionBridge.method(4920902070289244290L, key);
      try {
        recordMethod.invoke(target, recordArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      String productName;
      if (key >= 0L && token == null && product == null) {
        productName = decrypt(832294500 + (char) -21130, 832294500 + 25748, (int) key);
      } else {
        Object value = product;
        if (key >= 0L) {
          Object[] nameArgs = ReflectionBridge.args(nameKey);
          Method nameMethod = ReflectionBridge.method(4937863330513308507L, key);
          try {
            value = nameMethod.invoke(product, nameArgs);
          } catch (InvocationTargetException exception) {
            throw exception.getTargetException();
          }
        }
        productName = (String) value;
      }

      Object[] collectorArgs = ReflectionBridge.args(collectorKey);
      Method collectorMethod = ReflectionBridge.method(4921742870381694398L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      Object[] logArgs = ReflectionBridge.args(logKey, ReflectionBridge.field(5067469901234883964L, key).get(null),
                                               ReflectionBridge.field(5067550447493985326L, key).get(null), productName,
                                               FusInputEvent.from(e));
      Method logMethod = ReflectionBridge.method(4920987430581450669L, key);
      try {
        logMethod.invoke(collector, logArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decrypt(78248790 + (char) -11627, -78248790 + -(char) -27194, (int) key)));
    if (key < 0L) {
      return separator;
    }
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showTooltip(@NotNull @Nls String message, @NotNull JComponent component, long key) {
    try {
      JPanel panel = new JPanel();
      panel.add(new JLabel(message));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Object[] popupArgs = ReflectionBridge.args(component, panel);
      Method popupMethod = ReflectionBridge.method(4871267135964435179L, key);
      Popup popup;
      try {
        popup = (Popup) popupMethod.invoke(null, popupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      popup.show();

      Alarm alarm = new Alarm(this);
      alarm.addRequest(() -> popup.hide(), 3000);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Popup createPopup(JComponent parent, JComponent comp) {
    final Dimension pref = comp.getPreferredSize();
    final int x = parent.getSize().width / 2 - pref.width / 2;
    final int y = -pref.height - 5;
    final Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, parent);
    return PopupFactory.getSharedInstance().getPopup(parent, comp, point.x, point.y);
  }

  private static Pair toIconPair(Product product) {
    try {
      long key = 76430131926864L;
      Object[] iconArgs = ReflectionBridge.args(product, key ^ 0x14dd80227fc3L);
      Method iconMethod = ReflectionBridge.method(1496667292184033754L, key);
      Image image;
      try {
        image = (Image) iconMethod.invoke(null, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(product, image);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes an entry of the string table on first use and caches it
  private static String decrypt(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x3e10) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift = substitute(chars[0] & 0xff);
      int mixed = seed ^ key;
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
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static int substitute(int value) {
    switch (value) {
      case 0: return 185;
      case 1: return 45;
      case 2: return 8;
      case 3: return 89;
      case 4: return 113;
      case 5: return 23;
      case 6: return 154;
      case 7: return 241;
      case 8: return 109;
      case 9: return 71;
      case 10: return 142;
      case 11: return 98;
      case 12: return 43;
      case 13: return 186;
      case 14: return 77;
      case 15: return 195;
      case 16: return 120;
      case 17: return 6;
      case 18: return 138;
      case 19: return 27;
      case 20: return 217;
      case 21: return 66;
      case 22: return 84;
      case 23: return 55;
      case 24: return 173;
      case 25: return 56;
      case 26: return 145;
      case 27: return 50;
      case 28: return 79;
      case 29: return 208;
      case 30: return 11;
      case 31: return 1;
      case 32: return 100;
      case 33: return 236;
      case 34: return 237;
      case 35: return 201;
      case 36: return 85;
      case 37: return 20;
      case 38: return 176;
      case 39: return 144;
      case 40: return 223;
      case 41: return 244;
      case 42: return 242;
      case 43: return 228;
      case 44: return 155;
      case 45: return 28;
      case 46: return 189;
      case 47: return 2;
      case 48: return 218;
      case 49: return 203;
      case 50: return 29;
      case 51: return 179;
      case 52: return 58;
      case 53: return 215;
      case 54: return 152;
      case 55: return 125;
      case 56: return 33;
      case 57: return 255;
      case 58: return 13;
      case 59: return 192;
      case 60: return 219;
      case 61: return 105;
      case 62: return 127;
      case 63: return 200;
      case 64: return 213;
      case 65: return 149;
      case 66: return 86;
      case 67: return 18;
      case 68: return 47;
      case 69: return 110;
      case 70: return 250;
      case 71: return 97;
      case 72: return 83;
      case 73: return 41;
      case 74: return 116;
      case 75: return 143;
      case 76: return 117;
      case 77: return 49;
      case 78: return 40;
      case 79: return 32;
      case 80: return 122;
      case 81: return 182;
      case 82: return 17;
      case 83: return 202;
      case 84: return 251;
      case 85: return 161;
      case 86: return 249;
      case 87: return 156;
      case 88: return 54;
      case 89: return 246;
      case 90: return 31;
      case 91: return 163;
      case 92: return 243;
      case 93: return 131;
      case 94: return 36;
      case 95: return 159;
      case 96: return 196;
      case 97: return 38;
      case 98: return 233;
      case 99: return 88;
      case 100: return 153;
      case 101: return 190;
      case 102: return 240;
      case 103: return 224;
      case 104: return 75;
      case 105: return 187;
      case 106: return 234;
      case 107: return 221;
      case 108: return 133;
      case 109: return 87;
      case 110: return 106;
      case 111: return 172;
      case 112: return 119;
      case 113: return 128;
      case 114: return 231;
      case 115: return 245;
      case 116: return 26;
      case 117: return 235;
      case 118: return 204;
      case 119: return 178;
      case 120: return 94;
      case 121: return 132;
      case 122: return 225;
      case 123: return 188;
      case 124: return 239;
      case 125: return 137;
      case 126: return 158;
      case 127: return 165;
      case 128: return 209;
      case 129: return 174;
      case 130: return 183;
      case 131: return 35;
      case 132: return 150;
      case 133: return 162;
      case 134: return 148;
      case 135: return 64;
      case 136: return 191;
      case 137: return 46;
      case 138: return 206;
      case 139: return 44;
      case 140: return 108;
      case 141: return 170;
      case 142: return 90;
      case 143: return 157;
      case 144: return 126;
      case 145: return 207;
      case 146: return 74;
      case 147: return 220;
      case 148: return 214;
      case 149: return 92;
      case 150: return 184;
      case 151: return 134;
      case 152: return 42;
      case 153: return 0;
      case 154: return 96;
      case 155: return 63;
      case 156: return 65;
      case 157: return 30;
      case 158: return 15;
      case 159: return 252;
      case 160: return 140;
      case 161: return 81;
      case 162: return 169;
      case 163: return 7;
      case 164: return 53;
      case 165: return 118;
      case 166: return 216;
      case 167: return 180;
      case 168: return 229;
      case 169: return 59;
      case 170: return 141;
      case 171: return 197;
      case 172: return 147;
      case 173: return 72;
      case 174: return 107;
      case 175: return 247;
      case 176: return 211;
      case 177: return 253;
      case 178: return 19;
      case 179: return 111;
      case 180: return 115;
      case 181: return 232;
      case 182: return 151;
      case 183: return 226;
      case 184: return 121;
      case 185: return 210;
      case 186: return 135;
      case 187: return 181;
      case 188: return 227;
      case 189: return 60;
      case 190: return 112;
      case 191: return 238;
      case 192: return 95;
      case 193: return 103;
      case 194: return 101;
      case 195: return 167;
      case 196: return 16;
      case 197: return 136;
      case 198: return 254;
      case 199: return 114;
      case 200: return 166;
      case 201: return 70;
      case 202: return 4;
      case 203: return 3;
      case 204: return 37;
      case 205: return 160;
      case 206: return 25;
      case 207: return 168;
      case 208: return 9;
      case 209: return 230;
      case 210: return 67;
      case 211: return 68;
      case 212: return 146;
      case 213: return 76;
      case 214: return 80;
      case 215: return 124;
      case 216: return 51;
      case 217: return 99;
      case 218: return 12;
      case 219: return 93;
      case 220: return 21;
      case 221: return 205;
      case 222: return 69;
      case 223: return 34;
      case 224: return 175;
      case 225: return 212;
      case 226: return 48;
      case 227: return 199;
      case 228: return 52;
      case 229: return 78;
      case 230: return 177;
      case 231: return 193;
      case 232: return 61;
      case 233: return 171;
      case 234: return 14;
      case 235: return 82;
      case 236: return 123;
      case 237: return 22;
      case 238: return 39;
      case 239: return 129;
      case 240: return 62;
      case 241: return 248;
      case 242: return 198;
      case 243: return 104;
      case 244: return 130;
      case 245: return 222;
      case 246: return 139;
      case 247: return 5;
      case 248: return 73;
      case 249: return 194;
      case 250: return 24;
      case 251: return 10;
      case 252: return 102;
      case 253: return 57;
      case 254: return 91;
      default: return 164;
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
