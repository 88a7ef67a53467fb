package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.ApplicationContext;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.licensing.ui.ConsentLinkPanel;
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
import com.jetbrains.R.R.XmlEntry;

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
  private static final Logger logger;

  private final PanelOwner owner;
  private PageWidget controller;
  private ConsentState view;
  private final String title;
  private final Runnable callback;
  private final @Nullable ConsentSection consentSection;
  private static final String[] STRING_TABLE;
  private static final String[] STRING_CACHE;

  static {
    String[] decoded = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int offset = -1;
    outer:
    while (true) {
      int seed = 37;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] target = chars;
        int seedValue = seed;
        int ready;
        if (charCount <= 1) {
          ready = 0;
        } else {
          ready = 1;
        }
        while (true) {
          if (ready != 0) {
            if (limit <= index) {
              String value = new String(target).intern();
              switch (currentPhase) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  STRING_TABLE = decoded;
                  STRING_CACHE = new String[39];
                  logger = Logger.getInstance(ConsentPanel.class);
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              seed = 86;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            ready = 0;
            continue;
          }
          int mask = seedValue;
          char[] buffer = target;
          int position = index;
          while (true) {
            char current = buffer[position];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 25;
                break;
              case 1:
                salt = 63;
                break;
              case 2:
                salt = 16;
                break;
              case 3:
                salt = 25;
                break;
              case 4:
                salt = 56;
                break;
              case 5:
                salt = 91;
                break;
              default:
                salt = 115;
                break;
            }
            buffer[position] = (char) (current ^ (mask ^ salt));
            index++;
            if (seedValue != 0) {
              ready = 1;
              break;
            }
            mask = seedValue;
            buffer = target;
            position = seedValue;
          }
        }
      }
    }
  }

  public ConsentPanel(@NotNull long key, @NotNull PanelOwner owner, @NotNull Runnable callback,
                      @NotNull @NlsSafe ConsentListener listener, @NotNull @NlsSafe String title) {
    long consentKey = key ^ 0x5cdfed424d7bL;
    long sectionKey = key ^ 0x215897e02c93L;
    long listenerKey = key ^ 0x5d657a0309eaL;
    int listenerHigh = (int) (listenerKey >>> 32);
    int listenerMid = (int) (listenerKey << 32 >>> 48);
    int listenerLow = (int) (listenerKey << 48 >>> 48);
    long uiKey = key ^ 0x21b2ab54d2b0L;
    int secondaryFlag = ConsentMode.secondaryFlag() ? 1 : 0;
    try {
      this.title = title;
      this.owner = owner;
      this.callback = callback;

      Object consentSource = listener;
      Consent consent;
      if (key > 0L && listener == (ConsentListener) ReflectionHelper.field(8172786349797920085L, key).get(null)) {
        consent = null;
      }
      else {
        if (key > 0L) {
          Object[] consentArgs = ReflectionHelper.args(consentKey);
          Method getConsent = ReflectionHelper.method(8120444489223696842L, key);
          try {
            consentSource = getConsent.invoke(null, consentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent) consentSource;
      }

      this.consentSection = consent != null ? new ConsentSection(sectionKey, consent) : null;

      Object listenerTarget = ReflectionHelper.field(8171170156618191826L, key).get(this);
      Object[] stateListenerArgs = ReflectionHelper.args(listenerHigh, listenerMid, new OwnerStateListener(this), listenerLow);
      Method addStateListener = ReflectionHelper.method(8120601214846433612L, key);
      try {
        addStateListener.invoke(listenerTarget, stateListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      initComponents(uiKey, listener);
      setBackground(JBColor.background());

      ActivationListener activationListener = new ActivationListener(this);
      Object[] activationArgs = ReflectionHelper.args(listenerHigh, listenerMid, activationListener, listenerLow);
      Method addActivationListener = ReflectionHelper.method(8120601214846433612L, key);
      try {
        addActivationListener.invoke(owner, activationArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      int status = ApplicationContext.status();
      if (key > 0L) {
        if (status != 0) {
          return;
        }
        status = secondaryFlag;
      }
      ConsentMode.updateFlag(status == 0);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 105193420664335L;
      long checkKey = key ^ 0x6a7be23c3fa1L;
      long cancelKey = key ^ 0x4e96d22d0c89L;
      int cancelHigh = (int) (cancelKey >>> 32);
      int cancelMid = (int) (cancelKey << 32 >>> 48);
      int cancelLow = (int) (cancelKey << 48 >>> 48);
      long closeKey = key ^ 0x4e96d22d0c89L;
      int closeHigh = (int) (closeKey >>> 32);
      int closeMid = (int) (closeKey << 32 >>> 48);
      int closeLow = (int) (closeKey << 48 >>> 48);
      boolean flag = ConsentMode.primaryFlag();

      Object[] checkArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(-5928452373605523029L, key).get(this));
      Method isActive = ReflectionHelper.method(-5927891964029482446L, key);
      boolean active;
      try {
        active = (Boolean) isActive.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (flag) {
        if (active) {
          Object current = ReflectionHelper.field(-5928452373605523029L, key).get(this);
          Object[] cancelArgs = ReflectionHelper.args(cancelHigh, cancelMid, cancelLow);
          Method cancel = ReflectionHelper.method(-5928550086720717698L, key);
          try {
            cancel.invoke(current, cancelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        PageWidget current = controller;
        Object[] widgetArgs = ReflectionHelper.args(checkKey, current);
        Method isWidgetActive = ReflectionHelper.method(-5927891964029482446L, key);
        try {
          active = (Boolean) isWidgetActive.invoke(null, widgetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!active) {
        return;
      }
      PageWidget widget = controller;
      Object[] closeArgs = ReflectionHelper.args(closeHigh, closeMid, closeLow);
      Method close = ReflectionHelper.method(-5930595826593255212L, key);
      try {
        close.invoke(widget, closeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void initComponents(long key, ConsentListener listener) {
    try {
      long linkBarKey = key ^ 0x3e6bf632fae7L;
      long titleKey = key ^ 0x7611c597c71L;
      long modeListenerKey = key ^ 0x4c9663a3e90aL;
      long firstCardKey = key ^ 0x172f5f96ca8aL;
      int firstCardHigh = (int) (firstCardKey >>> 32);
      int firstCardMid = (int) (firstCardKey << 32 >>> 48);
      int firstCardLow = (int) (firstCardKey << 48 >>> 48);
      long secondCardKey = key ^ 0xf6f23ef9830L;
      int secondCardHigh = (int) (secondCardKey >>> 32);
      int secondCardMid = (int) (secondCardKey << 32 >>> 48);
      int secondCardLow = (int) (secondCardKey << 48 >>> 48);
      long thirdCardKey = key ^ 0x20c7efd8588cL;
      int thirdCardHigh = (int) (thirdCardKey >>> 32);
      int thirdCardMid = (int) (thirdCardKey << 32 >>> 48);
      int thirdCardLow = (int) (thirdCardKey << 48 >>> 48);
      long cardNameKey = key ^ 0x2a949334a1a3L;
      int cardNameHigh = (int) (cardNameKey >>> 32);
      int cardNameMid = (int) (cardNameKey << 32 >>> 48);
      int cardNameLow = (int) (cardNameKey << 48 >>> 48);
      long modeHandlerKey = key ^ 0x7cd7d157db5aL;
      int modeHandlerHigh = (int) (modeHandlerKey >>> 32);
      int modeHandlerMid = (int) (modeHandlerKey << 32 >>> 48);
      int modeHandlerLow = (int) (modeHandlerKey << 48 >>> 48);

      setLayout(new GridBagLayout());

      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.CENTER;
      gc.weightx = 1;
      gc.insets = JBInsets.emptyInsets();
      boolean flag = ConsentMode.primaryFlag();

      gc.fill = GridBagConstraints.HORIZONTAL;
      add(createLinkBar(linkBarKey), gc);

      gc.fill = GridBagConstraints.NONE;

      Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successLogin = AllIcons.General.SuccessLogin;
      final JLabel applicationIconLabel = new JLabel();
      if (flag) {
        if (appIcon != null) {
          gc.gridy++;
          gc.insets = JBUI.insetsBottom(24);
          applicationIconLabel.setIcon(appIcon);
          add(applicationIconLabel, gc);
        }
        gc.gridy++;
        gc.insets = JBInsets.emptyInsets();
      }

      Object[] titleArgs = ReflectionHelper.args(titleKey, ReflectionHelper.field(-6640380777698848666L, key).get(this));
      Method getTitle = ReflectionHelper.method(-6640502540273524413L, key);
      String titleText;
      try {
        titleText = (String) getTitle.invoke(listener, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JLabel aboutLabel = new JLabel(titleText);
      aboutLabel.setFont(JBFont.h1());
      add(aboutLabel, gc);

      Object modeSource = ReflectionHelper.field(-6641135700209778334L, key).get(this);
      Object[] modeListenerArgs = ReflectionHelper.args(modeListenerKey, (ModeListener) mode -> {
        try {
          long lambdaKey = 31310337340106L;
          Icon icon = mode == (ConsentMode) ReflectionHelper.field(-1131243457271082031L, lambdaKey).get(null) ? successLogin : appIcon;
          applicationIconLabel.setIcon(icon);
          String newTitle = mode == (ConsentMode) ReflectionHelper.field(-1131243457271082031L, lambdaKey).get(null)
                            ? IdeBundle.message(decrypt(25689720 + (char) -23555, 25689720 + (char) -23232, (int) lambdaKey), title)
                            : titleText;
          aboutLabel.setText(newTitle);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method addModeListener = ReflectionHelper.method(-6765521077935030161L, key);
      try {
        addModeListener.invoke(modeSource, modeListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent firstCard;
      Object[] firstCardArgs = ReflectionHelper.args(firstCardHigh, firstCardMid, firstCardLow);
      Method createFirstCard = ReflectionHelper.method(-6640316124060170667L, key);
      try {
        firstCard = (JComponent) createFirstCard.invoke(this, firstCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent secondCard;
      Object[] secondCardArgs = ReflectionHelper.args(secondCardHigh, secondCardMid, secondCardLow);
      Method createSecondCard = ReflectionHelper.method(-6640223037302444503L, key);
      try {
        secondCard = (JComponent) createSecondCard.invoke(this, secondCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent thirdCard;
      Object[] thirdCardArgs = ReflectionHelper.args(thirdCardHigh, thirdCardMid, thirdCardLow);
      Method createThirdCard = ReflectionHelper.method(-6640150674802067488L, key);
      try {
        thirdCard = (JComponent) createThirdCard.invoke(this, thirdCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CardLayout layout = new CardLayout();
      final JPanel mainPanel = new JPanel(layout);
      mainPanel.setOpaque(false);

      mainPanel.add(((ConsentMode) ReflectionHelper.field(-6708410326326457143L, key).get(null)).name(), firstCard);
      mainPanel.add(((ConsentMode) ReflectionHelper.field(-6708334846424514181L, key).get(null)).name(), secondCard);
      mainPanel.add(decrypt(1797887190 + 23537, -1797887190 - -2758, (int) key), thirdCard);

      Object[] cardNameArgs = ReflectionHelper.args(cardNameHigh, cardNameMid,
                                                    ReflectionHelper.field(-6641135700209778334L, key).get(this), cardNameLow);
      Method getCardName = ReflectionHelper.method(-6640083710904422512L, key);
      String cardName;
      try {
        cardName = (String) getCardName.invoke(listener, cardNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      layout.show(mainPanel, cardName);

      boolean switcherNeeded;
      if (key > 0L && flag && listener == (ConsentListener) ReflectionHelper.field(-6773125425886123458L, key).get(null)) {
        Object handlerTarget = ReflectionHelper.field(-6641135700209778334L, key).get(this);
        Object[] handlerArgs = ReflectionHelper.args(modeHandlerHigh, modeHandlerMid, new InputModeListener(this), modeHandlerLow);
        Method addHandler = ReflectionHelper.method(-6772839391467262980L, key);
        try {
          addHandler.invoke(handlerTarget, handlerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        switcherNeeded = false;
      }
      else {
        switcherNeeded = key > 0L || !flag;
      }

      if (switcherNeeded) {
        CardSwitcher switcher = new CardSwitcher(this, layout, mainPanel);
        Object switcherTarget = ReflectionHelper.field(-6641135700209778334L, key).get(this);
        Object[] switcherArgs = ReflectionHelper.args(modeHandlerHigh, modeHandlerMid, switcher, modeHandlerLow);
        Method addSwitcher = ReflectionHelper.method(-6772839391467262980L, key);
        try {
          addSwitcher.invoke(switcherTarget, switcherArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object switcherModeTarget = ReflectionHelper.field(-6641135700209778334L, key).get(this);
        Object[] switcherModeArgs = ReflectionHelper.args(modeListenerKey, switcher);
        Method addSwitcherModeListener = ReflectionHelper.method(-6765521077935030161L, key);
        try {
          addSwitcherModeListener.invoke(switcherModeTarget, switcherModeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      gc.gridy++;
      gc.fill = GridBagConstraints.BOTH;
      gc.weighty = 1;
      add(mainPanel, gc);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLinkBar(long key) {
    try {
      long listenerKey = key ^ 0x42bc276521bdL;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMid = (int) (listenerKey << 32 >>> 48);
      int listenerLow = (int) (listenerKey << 48 >>> 48);

      final JBBox box = JBBox.createHorizontalBox();
      box.setMinimumSize(new Dimension(0, 75));
      box.setPreferredSize(new Dimension(0, 75));
      box.setOpaque(false);

      final ActionLink consentErrorLink = new ActionLink(
        IdeBundle.message(decrypt(-1659215130 - -(char) -22725, 1659215130 - (char) -4416, (int) key)), event -> {
        try {
          long lambdaKey = 110901172071922L;
          long checkKey = lambdaKey ^ 0x510a92b3fc5cL;
          long closeKey = lambdaKey ^ 0x75e7a2a2cf74L;
          int closeHigh = (int) (closeKey >>> 32);
          int closeMid = (int) (closeKey << 32 >>> 48);
          int closeLow = (int) (closeKey << 48 >>> 48);
          boolean flag = ConsentMode.primaryFlag();
          PageWidget widget = this.controller;
          if (flag) {
            Object[] checkArgs = ReflectionHelper.args(checkKey, widget);
            Method isActive = ReflectionHelper.method(7946283628775770575L, lambdaKey);
            boolean active;
            try {
              active = (Boolean) isActive.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!active) {
              return;
            }
            widget = this.controller;
          }
          Object[] closeArgs = ReflectionHelper.args(closeHigh, closeMid, closeLow);
          Method close = ReflectionHelper.method(7948697164445741865L, lambdaKey);
          try {
            close.invoke(widget, closeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      consentErrorLink.setVisible(false);
      consentErrorLink.setBorder(JBUI.Borders.empty(12));
      consentErrorLink.setAlignmentX(0.0f);
      consentErrorLink.setAlignmentY(0.0f);

      Object listenerTarget = ReflectionHelper.field(6427424123229977477L, key).get(this);
      Object[] linkListenerArgs = ReflectionHelper.args(listenerHigh, listenerMid, new LinkListener(this, consentErrorLink), listenerLow);
      Method addLinkListener = ReflectionHelper.method(6405583352365109531L, key);
      try {
        addLinkListener.invoke(listenerTarget, linkListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      box.add(consentErrorLink);
      return box;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createActionPanel(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x3d42979327d5L;
      long linkKey = key ^ 0x251d6957501aL;

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);

      int secondaryFlag = ConsentMode.secondaryFlag() ? 1 : 0;

      final GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.anchor = GridBagConstraints.CENTER;
      gc.weightx = 1;
      gc.insets = JBUI.insetsTop(22);

      boolean nextRow = true;
      int buttonTextId = 1220917050 + (char) -20037;
      if (secondaryFlag != 0) {
        add(Box.createVerticalStrut(40), gc);
      }
      else if (consentSection == null) {
        panel.add(Box.createVerticalStrut(40), gc);
      }
      else {
        panel.add(consentSection, gc);
        if (keyLow < 0) {
          nextRow = false;
          buttonTextId = secondaryFlag;
        }
      }
      if (nextRow) {
        gc.gridy++;
        gc.insets = JBUI.insetsTop(26);
      }

      Object[] buttonArgs = ReflectionHelper.args(buttonKey,
        IdeBundle.message(decrypt(buttonTextId, -1220917050 + -(char) -14622, (int) key)), (ActionListener) event -> {
        try {
          long lambdaKey = 99802841106707L;
          Object[] finishArgs = ReflectionHelper.args(lambdaKey ^ 0x5fe7ac2e6b4fL);
          Method finishAction = ReflectionHelper.method(5381130662592944389L, lambdaKey);
          try {
            finishAction.invoke(this, finishArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method createButton = ReflectionHelper.method(4317243533112809745L, key);
      JButton button;
      try {
        button = (JButton) createButton.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      panel.add(button, gc);

      gc.gridy++;
      gc.weighty = 1;
      gc.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), gc);

      gc.gridy++;
      gc.weighty = 0;
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = JBUI.insets(0, 20, 20, 0);
      ConsentLinkPanel link = new ConsentLinkPanel(owner, linkKey);
      link.setOpaque(false);
      panel.add(link, gc);

      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void finish(long key) {
    try {
      long sectionKey = key ^ 0x523ef7a1b645L;
      boolean secondaryFlag = ConsentMode.secondaryFlag();
      if (!secondaryFlag && consentSection != null) {
        Object[] finishArgs = ReflectionHelper.args(sectionKey);
        Method finishSection = ReflectionHelper.method(2442976140108512633L, key);
        try {
          finishSection.invoke(consentSection, finishArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      this.callback.run();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createInputPanel(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x12ea5ba4e769L;
      long handlerKey = key ^ 0x5c103e8f83d6L;
      int handlerHigh = (int) (handlerKey >>> 32);
      int handlerMid = (int) (handlerKey << 32 >>> 48);
      int handlerLow = (int) (handlerKey << 48 >>> 48);

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      final GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane question = new JEditorPane();
      question.setEditable(false);
      question.setContentType(decrypt(-2064483570 + -(char) -11578, -2064483570 + -(char) -19044, (int) key));
      question.setOpaque(false);
      question.addHyperlinkListener(new HyperlinkHandler(this, question));
      question.setAlignmentX(0.5f);

      JBTextField input = new JBTextField();
      Object[] prepareArgs = ReflectionHelper.args(input);
      Method prepareField = ReflectionHelper.method(-335962164525448524L, key);
      try {
        prepareField.invoke(null, prepareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      input.setAlignmentX(0.5f);
      input.getEmptyText().setText(IdeBundle.message(decrypt(-2064483570 + -(char) -11585, -2064483570 + -(char) -1387, (int) key)));
      input.setOpaque(false);
      input.addKeyListener(new KeyHandler(this, input));
      input.getDocument().addDocumentListener(new DocumentHandler(this, input));

      Object[] buttonArgs = ReflectionHelper.args(buttonKey,
        IdeBundle.message(decrypt(-2064483570 + -(char) -11584, 2064483570 + (char) -17132, (int) key)), (ActionListener) event -> {
        long lambdaKey = 72699151095165L;
        submitText(lambdaKey ^ 0x6e19d637ffa8L, input);
      });
      Method createButton = ReflectionHelper.method(-336149607925065299L, key);
      JButton confirmButton;
      try {
        confirmButton = (JButton) createButton.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      confirmButton.setPreferredSize(new JBDimension(121, 38));
      confirmButton.setMinimumSize(new JBDimension(121, 38));

      Object submitTarget = ReflectionHelper.field(-335005234024900114L, key).get(this);
      Object[] submitArgs = ReflectionHelper.args(handlerHigh, handlerMid, new SubmitHandler(this, question, input, confirmButton), handlerLow);
      Method addSubmitHandler = ReflectionHelper.method(-392329169498115216L, key);
      try {
        addSubmitHandler.invoke(submitTarget, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fieldTarget = ReflectionHelper.field(-335005234024900114L, key).get(this);
      Object[] fieldArgs = ReflectionHelper.args(handlerHigh, handlerMid, new FieldListener(this, input), handlerLow);
      Method addFieldListener = ReflectionHelper.method(-392329169498115216L, key);
      try {
        addFieldListener.invoke(fieldTarget, fieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(question, bag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(input, bag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(confirmButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));

      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void submitText(long key, JTextComponent field) {
    try {
      long checkKey = key ^ 0x19d0e360fb7bL;
      long outlineKey = key ^ 0x5dccd1b102feL;
      long submitKey = key ^ 0x2b8224b6ce65L;
      long serviceKey = key ^ 0xd6028127ffeL;
      int serviceHigh = (int) (serviceKey >>> 32);
      int serviceMid = (int) (serviceKey << 32 >>> 48);
      int serviceLow = (int) (serviceKey << 48 >>> 48);
      long completeKey = key ^ 0x24d12c2fbbe8L;
      boolean flag = ConsentMode.primaryFlag();

      PageWidget widget = this.controller;
      if (flag) {
        Object[] checkArgs = ReflectionHelper.args(checkKey, widget);
        Method isActive = ReflectionHelper.method(7593515379918212840L, key);
        boolean active;
        try {
          active = (Boolean) isActive.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!active) {
          applyClientProperties(outlineKey, field,
                                IdeBundle.message(decrypt(1092861660 + 31640, 1092861660 + (char) -18799, (int) key)));
          return;
        }
        widget = this.controller;
      }

      Object[] submitArgs = ReflectionHelper.args(field.getText().trim(), submitKey);
      Method submit = ReflectionHelper.method(7593168799718249213L, key);
      try {
        submit.invoke(widget, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] serviceArgs = ReflectionHelper.args(serviceHigh, serviceMid, serviceLow);
      Method getService = ReflectionHelper.method(7745621072281321056L, key);
      Object service;
      try {
        service = getService.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] completeArgs = ReflectionHelper.args(completeKey);
      Method complete = ReflectionHelper.method(7593220895465878153L, key);
      try {
        complete.invoke(service, completeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void applyClientProperties(long key, @Nls @Nullable JComponent button, @Nls @Nullable String value) {
    boolean secondaryFlag = ConsentMode.secondaryFlag();
    String property = decrypt(-1869320340 - -(char) -14049, 1869320340 - (char) -25487, (int) key);
    String propertyValue = value;
    if (!secondaryFlag) {
      propertyValue = propertyValue != null ? decrypt(-1869320340 - -(char) -14056, 1869189270 + (char) -700, (int) key) : null;
    }
    button.putClientProperty(property, propertyValue);
    button.putClientProperty(decrypt(-1869320340 - -(char) -14055, 1869320340 - (char) -28424, (int) key), value);
  }

  private JComponent createFooterPanel(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long contentKey = key ^ 0x748bef4cfc09L;
      int contentHigh = (int) (contentKey >>> 32);
      int contentMid = (int) (contentKey << 32 >>> 48);
      int contentLow = (int) (contentKey << 48 >>> 48);
      long refresherKey = key ^ 0x6bf88ec111d0L;
      int refresherHigh = (int) (refresherKey >>> 32);
      int refresherMid = (int) (refresherKey << 32 >>> 48);
      int refresherLow = (int) (refresherKey << 48 >>> 48);

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      final GridBag bag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);

      Object[] contentArgs = ReflectionHelper.args(contentHigh, contentMid, contentLow);
      Method createContent = ReflectionHelper.method(7592504243004991335L, key);
      JComponent outputLabel;
      try {
        outputLabel = (JComponent) createContent.invoke(this, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JLabel prompt = new JLabel(IdeBundle.message(decrypt(884984640 - (char) -28423, -884984640 - -(char) -28871, (int) key)));
      prompt.setForeground((Color) ReflectionHelper.field(7592431138083311358L, key).get(null));
      final ActionLink action = new ActionLink(
        IdeBundle.message(decrypt(884984640 - (char) -28422, 884984640 - (char) -27644, (int) key)), event -> {
        try {
          long lambdaKey = 50367031298269L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long taskKey = 99326430526986L;
              long urlKey = taskKey ^ 0x549f1a895e15L;
              try {
                Object[] urlArgs = ReflectionHelper.args(urlKey);
                Method getUrl = ReflectionHelper.method(-4859364684354161546L, taskKey);
                String url;
                try {
                  url = (String) getUrl.invoke(null, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                logger.error(decrypt(1016841060 + 11094, 1016841060 - 5033, (int) taskKey), e);
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method runTask = ReflectionHelper.method(5309717216622569032L, lambdaKey);
          try {
            runTask.invoke(executor, taskArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      final ActionLink note = new ActionLink(
        IdeBundle.message(decrypt(884984640 - (char) -28417, -884984640 - -22778, (int) key)),
        event -> BrowserUtil.browse(decrypt(1603772520 + (char) -24531, -1603772520 + -(char) -26218, (int) 45944868966436L)));
      final JLabel waiting = new JLabel(IdeBundle.message(decrypt(884984640 - (char) -28416, -884984640 - -(char) -23362, (int) key)),
                                        AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      final ActionLink toggle = new ActionLink(
        IdeBundle.message(decrypt(884984640 - (char) -28419, -884984640 - -19409, (int) key)), event -> {
        try {
          long lambdaKey = 90822846190576L;
          long checkKey = lambdaKey ^ 0x674df538825eL;
          long cancelKey = lambdaKey ^ 0x43a0c529b176L;
          int cancelHigh = (int) (cancelKey >>> 32);
          int cancelMid = (int) (cancelKey << 32 >>> 48);
          int cancelLow = (int) (cancelKey << 48 >>> 48);
          long serviceKey = lambdaKey ^ 0x73fd3e4a06dbL;
          int serviceHigh = (int) (serviceKey >>> 32);
          int serviceMid = (int) (serviceKey << 32 >>> 48);
          int serviceLow = (int) (serviceKey << 48 >>> 48);
          long resetKey = lambdaKey ^ 0x11a7cb70d1ecL;
          long switchKey = lambdaKey ^ 0x2e37c571effaL;
          boolean flag = ConsentMode.primaryFlag();
          if (flag) {
            Object[] checkArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(1172882931722443860L, lambdaKey).get(this));
            Method isActive = ReflectionHelper.method(1172317562254784461L, lambdaKey);
            boolean active;
            try {
              active = (Boolean) isActive.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (active) {
              Object current = ReflectionHelper.field(1172882931722443860L, lambdaKey).get(this);
              Object[] cancelArgs = ReflectionHelper.args(cancelHigh, cancelMid, cancelLow);
              Method cancel = ReflectionHelper.method(1172767883984552321L, lambdaKey);
              try {
                cancel.invoke(current, cancelArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] serviceArgs = ReflectionHelper.args(serviceHigh, serviceMid, serviceLow);
            Method getService = ReflectionHelper.method(1321955813027465029L, lambdaKey);
            Object service;
            try {
              service = getService.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method reset = ReflectionHelper.method(1254329775741436200L, lambdaKey);
            try {
              reset.invoke(service, resetArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object switchTarget = ReflectionHelper.field(1172497529326105330L, lambdaKey).get(this);
          Object[] switchArgs = ReflectionHelper.args(true, null, switchKey);
          Method switchMode = ReflectionHelper.method(1265800947475308206L, lambdaKey);
          try {
            switchMode.invoke(switchTarget, switchArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      final JBBox toggleBox = JBBox.createHorizontalBox();
      toggleBox.add(waiting);
      toggleBox.add(Box.createHorizontalStrut(5));
      toggleBox.add(toggle);
      toggleBox.setVisible(false);

      Object refresherTarget = ReflectionHelper.field(7593039744699861992L, key).get(this);
      Object[] refresherArgs = ReflectionHelper.args(refresherHigh, refresherMid, new PanelRefresher(this, toggleBox), refresherLow);
      Method addRefresher = ReflectionHelper.method(7532302650256449910L, key);
      try {
        addRefresher.invoke(refresherTarget, refresherArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JBBox promptBox = JBBox.createHorizontalBox();
      promptBox.add(prompt);
      promptBox.add(Box.createHorizontalStrut(5));
      promptBox.add(action);
      promptBox.setBorder(JBUI.Borders.empty());

      panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
      panel.add(outputLabel, bag.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), bag.next());
      panel.add(promptBox, bag.nextLine().next().coverLine(3).insetTop(22));
      panel.add(toggleBox, bag.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(note, bag.nextLine().next().coverLine(3).insetBottom(16));

      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isEligible(long key, ConsentItem entry) {
    try {
      long stateKey = key ^ 0x35348d8a7994L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      boolean flag = ConsentMode.primaryFlag();
      if (flag && entry == null) {
        return false;
      }
      Object[] stateArgs = ReflectionHelper.args(stateHigh, stateMid, stateLow);
      Method getState = ReflectionHelper.method(-7876814795323852386L, key);
      boolean state;
      try {
        state = (Boolean) getState.invoke(entry, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) {
        return state;
      }
      return !state;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private @NotNull JComponent createListPanel(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x518904a68966L;
      long loadKey = key ^ 0x65ffd167259eL;

      final JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      final GridBag bag = new GridBag()
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      Object[] buttonArgs = ReflectionHelper.args(buttonKey,
        IdeBundle.message(decrypt(-604756980 - 24001, -604756980 - 19122, (int) key)), (ActionListener) event -> {
        long lambdaKey = 102095507544558L;
        logClick(null, event, lambdaKey ^ 0x42083dab036fL);
      });
      Method createButton = ReflectionHelper.method(-7684685961954904158L, key);
      JButton allowAllButton;
      try {
        allowAllButton = (JButton) createButton.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      allowAllButton.setPreferredSize(new JBDimension(230, 38));
      allowAllButton.setMinimumSize(new JBDimension(230, 38));

      panel.add(allowAllButton, bag.nextLine().next());
      loadAsync(loadKey, (Consumer<List>) preview -> {
        try {
          long lambdaKey = 87038795568864L;
          long separatorKey = lambdaKey ^ 0x2b6b06fad701L;
          int separatorHigh = (int) (separatorKey >>> 32);
          int separatorMid = (int) (separatorKey << 32 >>> 48);
          int separatorLow = (int) (separatorKey << 48 >>> 48);
          long barKey = lambdaKey ^ 0x3988a9f4c44eL;
          int barHigh = (int) (barKey >>> 32);
          int barMid = (int) (barKey << 32 >>> 48);
          int barLow = (int) (barKey << 48 >>> 48);

          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method isEmpty = ReflectionHelper.method(-2935174453447114096L, lambdaKey);
          boolean empty;
          try {
            empty = (Boolean) isEmpty.invoke(preview, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            final JComponent separator = createSeparator(separatorHigh, separatorMid, separatorLow);
            panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));

            final JBBox bar = createBox(barHigh, barMid, barLow);

            preview.forEach((Consumer<Pair>) it -> {
              long iconKey = 91613689431739L;
              long iconButtonKey = iconKey ^ 0x3c05fcf10332L;
              boolean flag = ConsentMode.primaryFlag();
              if (!flag) {
                return;
              }
              if (bar.getComponentCount() > 0) {
                bar.add(Box.createHorizontalGlue());
              }
              JComponent button = createIconButton(iconButtonKey, (XmlEntry) it.first, (Image) it.second);
              bar.add(button);
            });

            panel.add(bar, bag.nextLine().next());
            this.revalidate();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JBBox createBox(int keyHigh, int keyMid, int keyLow) {
    final SpacerBox box = new SpacerBox(0);
    return box;
  }

  private JComponent createIconButton(long key, XmlEntry entry, Image iconSrc) {
    try {
      long nameKey = key ^ 0x3f8fc8be3945L;
      JButton button = new IconButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method getName = ReflectionHelper.method(5088976977872579567L, key);
      String name;
      try {
        name = (String) getName.invoke(entry, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(name);
      Icon icon = iconSrc != null ? new ImageIcon(iconSrc) : AllIcons.General.NotificationWarning;
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener(e -> {
        long lambdaKey = 18226618219133L;
        logClick(entry, e, lambdaKey ^ 0xe417cc460fcL);
      });
      Dimension size = button.getPreferredSize();
      size.width = 30;
      button.setPreferredSize(size);
      return button;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void loadAsync(long key, Consumer callback) {
    try {
      long requestKey = key ^ 0x737bbd83108fL;
      Object source = ReflectionHelper.field(-5708044112865144193L, key).get(this);
      Object[] requestArgs = ReflectionHelper.args(requestKey);
      Method request = ReflectionHelper.method(-5710215868211981204L, key);
      Object future;
      try {
        future = request.invoke(source, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      Method withTimeout = ReflectionHelper.method(-5710173431370882174L, key);
      Object timedFuture;
      try {
        timedFuture = withTimeout.invoke(future, timeoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 17481300458962L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyList = ReflectionHelper.method(4355382267728105073L, lambdaKey);
          try {
            return (List) emptyList.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method withFallback = ReflectionHelper.method(-5710082715463872282L, key);
      Object recoveredFuture;
      try {
        recoveredFuture = withFallback.invoke(timedFuture, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<List, List>) result -> ContainerUtil.map(result, entry -> toIconPair((XmlEntry) entry)),
                                               AppExecutorUtil.getAppExecutorService());
      Method mapAsync = ReflectionHelper.method(-5710068884756505914L, key);
      Object mappedFuture;
      try {
        mappedFuture = mapAsync.invoke(recoveredFuture, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionHelper.args(callback, EdtExecutorService.getInstance());
      Method acceptAsync = ReflectionHelper.method(-5634647260604869989L, key);
      try {
        acceptAsync.invoke(mappedFuture, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Image loadIcon(int keyHigh, XmlEntry entry, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long darkKey = key ^ 0x63d2c18bb5e8L;
      long lightKey = key ^ 0x6e28ef537980L;
      int lightHigh = (int) (lightKey >>> 32);
      int lightMid = (int) (lightKey << 32 >>> 48);
      int lightLow = (int) (lightKey << 48 >>> 48);
      int secondaryFlag = ConsentMode.secondaryFlag() ? 1 : 0;
      boolean underDarcula = UIUtil.isUnderDarcula();

      String uri;
      if (underDarcula) {
        Object[] darkArgs = ReflectionHelper.args(darkKey);
        Method getDarkIcon = ReflectionHelper.method(8323629713958944389L, key);
        try {
          uri = (String) getDarkIcon.invoke(entry, darkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] lightArgs = ReflectionHelper.args(lightHigh, lightMid, lightLow);
        Method getLightIcon = ReflectionHelper.method(8323504695414923566L, key);
        try {
          uri = (String) getLightIcon.invoke(entry, lightArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        String content = uri;
        if (keyHigh < 0 || secondaryFlag == 0) {
          int knownId = keyHigh >= 0 ? 662034570 + 18329 : secondaryFlag;
          if (!content.equals(decrypt(knownId, 662034570 + 28526, (int) key))) {
            return SVGLoader.load(new URL(uri), 1.0f);
          }
          // a known icon address is replaced by inline image data
          content = decrypt(662034570 + 18328, 662034570 + 12104, (int) key);
        }
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0f);
      }
      catch (IOException ex) {
        logger.warn(decrypt(662034570 + 18327, 662034570 + 13178, (int) key) + uri, ex);
      }
      catch (Exception ex) {
        logger.error(decrypt(662034570 + 18326, -662034570 + -(char) -23778, (int) key), ex);
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void logClick(XmlEntry entry, ActionEvent e, long key) {
    try {
      long selectKey = key ^ 0x61af9806828eL;
      long idKey = key ^ 0x6e9fe8116d1eL;
      long eventLoggerKey = key ^ 0x3fb5a2e8cfaaL;
      int eventLoggerHigh = (int) (eventLoggerKey >>> 32);
      int eventLoggerMid = (int) (eventLoggerKey << 32 >>> 48);
      int eventLoggerLow = (int) (eventLoggerKey << 48 >>> 48);
      long eventKey = key ^ 0x5797ba723487L;
      boolean secondaryFlag = ConsentMode.secondaryFlag();

      Object selectTarget = ReflectionHelper.field(-2795398349788562557L, key).get(this);
      Object[] selectArgs = ReflectionHelper.args(selectKey, entry);
      Method select = ReflectionHelper.method(-2875632441640628647L, key);
      try {
        select.invoke(selectTarget, selectArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      String state;
      if (key > 0L && !secondaryFlag && entry == null) {
        state = decrypt(-874630110 - -22032, 874630110 - (char) -16956, (int) key);
      }
      else {
        Object value = entry;
        if (key > 0L) {
          Object[] idArgs = ReflectionHelper.args(idKey);
          Method getId = ReflectionHelper.method(-2773724864081196311L, key);
          try {
            value = getId.invoke(entry, idArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        state = (String) value;
      }

      Object[] eventLoggerArgs = ReflectionHelper.args(eventLoggerHigh, eventLoggerMid, eventLoggerLow);
      Method getEventLogger = ReflectionHelper.method(-2654366727749431756L, key);
      Object eventLogger;
      try {
        eventLogger = getEventLogger.invoke(null, eventLoggerArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] logArgs = ReflectionHelper.args(ReflectionHelper.field(-2794716880061813730L, key).get(null),
                                               ReflectionHelper.field(-2794682645048134430L, key).get(null),
                                               state, eventKey, FusInputEvent.from(e));
      Method log = ReflectionHelper.method(-2875615082699052223L, key);
      try {
        log.invoke(eventLogger, logArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static @NotNull JComponent createSeparator(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      boolean flag = ConsentMode.primaryFlag();
      SeparatorWithText separator = new SeparatorWithText();
      separator.setCaption(IdeBundle.message(decrypt(1250407800 - 25637, -1250407800 - -23591, (int) key)));
      if (!flag) {
        Object[] checkArgs = ReflectionHelper.args(1);
        Method check = ReflectionHelper.method(169906364697043967L, key);
        try {
          check.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return separator;
      }
      separator.setCaptionCentered(true);
      separator.setFont(JBFont.regular());
      return separator;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void showTooltip(@NotNull @Nls int keyHigh, @NotNull int keyMid, @NotNull @Nls String text, int keyLow,
                           @NotNull JComponent component) {
    final JPanel popupPanel = new JPanel();
    popupPanel.add(new JLabel(text));
    popupPanel.setBackground(JBColor.background());
    popupPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = createPopup(component, popupPanel);
    popup.show();
    new Alarm(this).addRequest(() -> popup.hide(), 3000);
  }

  private static Popup createPopup(JComponent component, JComponent popupPanel) {
    Dimension popSize = popupPanel.getPreferredSize();
    int x = component.getSize().width / 2 - popSize.width / 2;
    int y = -popSize.height - 5;
    Point p = new Point(x, y);
    SwingUtilities.convertPointToScreen(p, component);
    return PopupFactory.getSharedInstance().getPopup(component, popupPanel, p.x, p.y);
  }

  private static Pair toIconPair(XmlEntry entry) {
    long key = 70247947546966L;
    long iconKey = key ^ 0x4aeef883c1c2L;
    Image image = loadIcon((int) (iconKey >>> 32), entry, (int) (iconKey << 32 >>> 48), (int) (iconKey << 48 >>> 48));
    return new Pair(entry, image);
  }

  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0x50a7) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRING_TABLE[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 207; break;
        case 1: shift = 5; break;
        case 2: shift = 201; break;
        case 3: shift = 125; break;
        case 4: shift = 84; break;
        case 5: shift = 185; break;
        case 6: shift = 215; break;
        case 7: shift = 174; break;
        case 8: shift = 114; break;
        case 9: shift = 184; break;
        case 10: shift = 69; break;
        case 11: shift = 81; break;
        case 12: shift = 60; break;
        case 13: shift = 26; break;
        case 14: shift = 13; break;
        case 15: shift = 9; break;
        case 16: shift = 193; break;
        case 17: shift = 92; break;
        case 18: shift = 75; break;
        case 19: shift = 180; break;
        case 20: shift = 32; break;
        case 21: shift = 27; break;
        case 22: shift = 235; break;
        case 23: shift = 100; break;
        case 24: shift = 146; break;
        case 25: shift = 206; break;
        case 26: shift = 135; break;
        case 27: shift = 189; break;
        case 28: shift = 111; break;
        case 29: shift = 198; break;
        case 30: shift = 219; break;
        case 31: shift = 70; break;
        case 32: shift = 52; break;
        case 33: shift = 255; break;
        case 34: shift = 23; break;
        case 35: shift = 89; break;
        case 36: shift = 6; break;
        case 37: shift = 85; break;
        case 38: shift = 149; break;
        case 39: shift = 152; break;
        case 40: shift = 182; break;
        case 41: shift = 123; break;
        case 42: shift = 249; break;
        case 43: shift = 83; break;
        case 44: shift = 58; break;
        case 45: shift = 155; break;
        case 46: shift = 82; break;
        case 47: shift = 11; break;
        case 48: shift = 110; break;
        case 49: shift = 31; break;
        case 50: shift = 79; break;
        case 51: shift = 168; break;
        case 52: shift = 161; break;
        case 53: shift = 130; break;
        case 54: shift = 65; break;
        case 55: shift = 132; break;
        case 56: shift = 68; break;
        case 57: shift = 208; break;
        case 58: shift = 250; break;
        case 59: shift = 57; break;
        case 60: shift = 156; break;
        case 61: shift = 113; break;
        case 62: shift = 177; break;
        case 63: shift = 53; break;
        case 64: shift = 74; break;
        case 65: shift = 245; break;
        case 66: shift = 12; break;
        case 67: shift = 56; break;
        case 68: shift = 246; break;
        case 69: shift = 194; break;
        case 70: shift = 183; break;
        case 71: shift = 141; break;
        case 72: shift = 247; break;
        case 73: shift = 254; break;
        case 74: shift = 233; break;
        case 75: shift = 187; break;
        case 76: shift = 55; break;
        case 77: shift = 101; break;
        case 78: shift = 4; break;
        case 79: shift = 145; break;
        case 80: shift = 121; break;
        case 81: shift = 34; break;
        case 82: shift = 199; break;
        case 83: shift = 108; break;
        case 84: shift = 179; break;
        case 85: shift = 134; break;
        case 86: shift = 66; break;
        case 87: shift = 143; break;
        case 88: shift = 78; break;
        case 89: shift = 171; break;
        case 90: shift = 253; break;
        case 91: shift = 190; break;
        case 92: shift = 234; break;
        case 93: shift = 241; break;
        case 94: shift = 46; break;
        case 95: shift = 24; break;
        case 96: shift = 209; break;
        case 97: shift = 43; break;
        case 98: shift = 71; break;
        case 99: shift = 0; break;
        case 100: shift = 124; break;
        case 101: shift = 37; break;
        case 102: shift = 93; break;
        case 103: shift = 95; break;
        case 104: shift = 239; break;
        case 105: shift = 164; break;
        case 106: shift = 48; break;
        case 107: shift = 158; break;
        case 108: shift = 90; break;
        case 109: shift = 76; break;
        case 110: shift = 18; break;
        case 111: shift = 205; break;
        case 112: shift = 166; break;
        case 113: shift = 63; break;
        case 114: shift = 29; break;
        case 115: shift = 147; break;
        case 116: shift = 244; break;
        case 117: shift = 42; break;
        case 118: shift = 144; break;
        case 119: shift = 54; break;
        case 120: shift = 2; break;
        case 121: shift = 122; break;
        case 122: shift = 214; break;
        case 123: shift = 151; break;
        case 124: shift = 104; break;
        case 125: shift = 231; break;
        case 126: shift = 47; break;
        case 127: shift = 200; break;
        case 128: shift = 77; break;
        case 129: shift = 139; break;
        case 130: shift = 252; break;
        case 131: shift = 41; break;
        case 132: shift = 248; break;
        case 133: shift = 191; break;
        case 134: shift = 14; break;
        case 135: shift = 237; break;
        case 136: shift = 142; break;
        case 137: shift = 67; break;
        case 138: shift = 51; break;
        case 139: shift = 127; break;
        case 140: shift = 105; break;
        case 141: shift = 230; break;
        case 142: shift = 170; break;
        case 143: shift = 238; break;
        case 144: shift = 15; break;
        case 145: shift = 163; break;
        case 146: shift = 99; break;
        case 147: shift = 195; break;
        case 148: shift = 224; break;
        case 149: shift = 204; break;
        case 150: shift = 102; break;
        case 151: shift = 212; break;
        case 152: shift = 192; break;
        case 153: shift = 223; break;
        case 154: shift = 62; break;
        case 155: shift = 30; break;
        case 156: shift = 222; break;
        case 157: shift = 64; break;
        case 158: shift = 80; break;
        case 159: shift = 72; break;
        case 160: shift = 133; break;
        case 161: shift = 232; break;
        case 162: shift = 97; break;
        case 163: shift = 1; break;
        case 164: shift = 160; break;
        case 165: shift = 173; break;
        case 166: shift = 197; break;
        case 167: shift = 217; break;
        case 168: shift = 49; break;
        case 169: shift = 157; break;
        case 170: shift = 109; break;
        case 171: shift = 61; break;
        case 172: shift = 35; break;
        case 173: shift = 167; break;
        case 174: shift = 169; break;
        case 175: shift = 213; break;
        case 176: shift = 28; break;
        case 177: shift = 116; break;
        case 178: shift = 203; break;
        case 179: shift = 40; break;
        case 180: shift = 107; break;
        case 181: shift = 240; break;
        case 182: shift = 162; break;
        case 183: shift = 216; break;
        case 184: shift = 21; break;
        case 185: shift = 131; break;
        case 186: shift = 136; break;
        case 187: shift = 16; break;
        case 188: shift = 59; break;
        case 189: shift = 159; break;
        case 190: shift = 106; break;
        case 191: shift = 44; break;
        case 192: shift = 211; break;
        case 193: shift = 112; break;
        case 194: shift = 36; break;
        case 195: shift = 25; break;
        case 196: shift = 153; break;
        case 197: shift = 236; break;
        case 198: shift = 3; break;
        case 199: shift = 175; break;
        case 200: shift = 17; break;
        case 201: shift = 22; break;
        case 202: shift = 96; break;
        case 203: shift = 220; break;
        case 204: shift = 33; break;
        case 205: shift = 126; break;
        case 206: shift = 10; break;
        case 207: shift = 148; break;
        case 208: shift = 229; break;
        case 209: shift = 117; break;
        case 210: shift = 202; break;
        case 211: shift = 73; break;
        case 212: shift = 140; break;
        case 213: shift = 242; break;
        case 214: shift = 154; break;
        case 215: shift = 88; break;
        case 216: shift = 38; break;
        case 217: shift = 226; break;
        case 218: shift = 120; break;
        case 219: shift = 39; break;
        case 220: shift = 118; break;
        case 221: shift = 98; break;
        case 222: shift = 138; break;
        case 223: shift = 178; break;
        case 224: shift = 227; break;
        case 225: shift = 150; break;
        case 226: shift = 7; break;
        case 227: shift = 137; break;
        case 228: shift = 176; break;
        case 229: shift = 128; break;
        case 230: shift = 196; break;
        case 231: shift = 45; break;
        case 232: shift = 186; break;
        case 233: shift = 103; break;
        case 234: shift = 119; break;
        case 235: shift = 210; break;
        case 236: shift = 50; break;
        case 237: shift = 8; break;
        case 238: shift = 221; break;
        case 239: shift = 188; break;
        case 240: shift = 228; break;
        case 241: shift = 129; break;
        case 242: shift = 165; break;
        case 243: shift = 87; break;
        case 244: shift = 115; break;
        case 245: shift = 94; break;
        case 246: shift = 91; break;
        case 247: shift = 181; break;
        case 248: shift = 251; break;
        case 249: shift = 225; break;
        case 250: shift = 243; break;
        case 251: shift = 19; break;
        case 252: shift = 172; break;
        case 253: shift = 218; break;
        case 254: shift = 20; break;
        default: shift = 86; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
