package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.policy.PolicyNoticePanel;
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
import com.jetbrains.service.model.ServiceDescriptor;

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
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;

  private final RemoteChannel channel;
  private AsyncTaskHandle sender;
  private ConsentState consentState;
  private final String productName;
  private final Runnable onComplete;
  @Nullable
  private final ConsentDetailsPanel consentInfo;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table.
  static {
    String[] strings = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\r';
    int position = -1;
    int key = 49;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 37;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 81;
            break;
          case 3:
            mask = 57;
            break;
          case 4:
            mask = 56;
            break;
          case 5:
            mask = 74;
            break;
          default:
            mask = 120;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0006';
      position = -1;
      key = 59;
    }
    encodedStrings = strings;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull RemoteChannel channel,
                      @NotNull Runnable onComplete,
                      long shift,
                      @NotNull @NlsSafe ConsentChoice consentChoice,
                      @NotNull @NlsSafe String productName) {
    try {
      long consentKey = shift ^ 0x462bd6898425L;
      long detailsKey = shift ^ 0x53bebb1d4eb6L;
      long listenerKey = shift ^ 0x1bb27d00f55fL;
      long initKey = shift ^ 0x595ea228497bL;
      int counter = CardKind.nextState();
      this.productName = productName;
      this.channel = channel;
      this.onComplete = onComplete;
      Object choice = consentChoice;
      Consent info;
      if (shift >= 0L && choice == (ConsentChoice) ReflectionHelper.field(-98918254406378786L, shift).get(null)) {
        info = null;
      } else {
        if (shift >= 0L) {
          Object[] consentArgs = ReflectionHelper.args(consentKey);
          Method consentMethod = ReflectionHelper.method(-37521620685218547L, shift);
          try {
            choice = consentMethod.invoke(null, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        info = (Consent) choice;
      }
      this.consentInfo = info != null ? new ConsentDetailsPanel(detailsKey, info) : null;

      Object source = ReflectionHelper.field(-94885756590257926L, shift).get(this);
      Object[] sourceArgs = ReflectionHelper.args(new ListPanel(this), listenerKey);
      Method subscribe = ReflectionHelper.method(-37987793167256878L, shift);
      try {
        subscribe.invoke(source, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] initArgs = ReflectionHelper.args(initKey, consentChoice);
      Method init = ReflectionHelper.method(-98817269503378781L, shift);
      try {
        init.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.setBackground(JBColor.background());
      Object[] channelArgs = ReflectionHelper.args(new ChannelListener(this), listenerKey);
      Method channelSubscribe = ReflectionHelper.method(-37987793167256878L, shift);
      try {
        channelSubscribe.invoke(channel, channelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int state = ActionContext.isSet() ? 1 : 0;
      if (shift >= 0L) {
        if (state != 0) {
          return;
        }
        counter++;
        state = counter;
      }
      CardKind.setState(state);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long result = 140140179823814L;
      long checkKey = result ^ 0x484d4f5bed78L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long cancelKey = result ^ 0x3e80c41b59d1L;
      int cancelHigh = (int) (cancelKey >>> 32);
      int cancelMiddle = (int) (cancelKey << 32 >>> 56);
      int cancelLow = (int) (cancelKey << 40 >>> 40);
      long stopKey = result ^ 0x3e80c41b59d1L;
      int stopHigh = (int) (stopKey >>> 32);
      int stopMiddle = (int) (stopKey << 32 >>> 56);
      int stopLow = (int) (stopKey << 40 >>> 40);
      int flag = CardKind.state();
      Object[] checkArgs = ReflectionHelper.args(checkHigh, (byte) checkMiddle, checkLow,
                                                 ReflectionHelper.field(2265553394993588192L, result).get(this));
      Method isRunning = ReflectionHelper.method(2266139964413455870L, result);
      boolean running;
      try {
        running = (Boolean) isRunning.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        if (running) {
          Object task = ReflectionHelper.field(2265553394993588192L, result).get(this);
          Object[] cancelArgs = ReflectionHelper.args(cancelHigh, (byte) cancelMiddle, cancelLow);
          Method cancel = ReflectionHelper.method(2265489814656593782L, result);
          try {
            cancel.invoke(task, cancelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        AsyncTaskHandle handle = (AsyncTaskHandle) ReflectionHelper.field(2266079428176727886L, result).get(this);
        Object[] handleArgs = ReflectionHelper.args(checkHigh, (byte) checkMiddle, checkLow, handle);
        Method handleRunning = ReflectionHelper.method(2266139964413455870L, result);
        try {
          running = (Boolean) handleRunning.invoke(null, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!running) {
        return;
      }
      AsyncTaskHandle sender = (AsyncTaskHandle) ReflectionHelper.field(2266079428176727886L, result).get(this);
      Object[] stopArgs = ReflectionHelper.args(stopHigh, (byte) stopMiddle, stopLow);
      Method stop = ReflectionHelper.method(2268491920170210144L, result);
      try {
        stop.invoke(sender, stopArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void initComponents(long shift, ConsentChoice consentChoice) {
    try {
      long headerKey = shift ^ 0x4e3df3e9e9e2L;
      int headerHigh = (int) (headerKey >>> 32);
      int headerMiddle = (int) (headerKey << 32 >>> 56);
      int headerLow = (int) (headerKey << 40 >>> 40);
      long titleKey = shift ^ 0x7dc39264cfadL;
      long updateKey = shift ^ 0x1299614aee11L;
      long listKey = shift ^ 0x49e574a9330bL;
      int listHigh = (int) (listKey >>> 32);
      int listMiddle = (int) (listKey << 32 >>> 56);
      int listLow = (int) (listKey << 40 >>> 40);
      long buttonKey = shift ^ 0x328a1f39b600L;
      long feedbackKey = shift ^ 0x6e089983b714L;
      long cardKey = shift ^ 0x731936a3782cL;
      long listenerKey = shift ^ 0x42ecdf28bc24L;
      this.setLayout(new GridBagLayout());
      int flag = CardKind.nextState();
      GridBagConstraints gb = new GridBagConstraints();
      gb.gridx = 0;
      gb.gridy = 0;
      gb.fill = 0;
      gb.anchor = 10;
      gb.weightx = 1.0;
      gb.insets = JBInsets.emptyInsets();
      gb.fill = 2;
      Object[] headerArgs = ReflectionHelper.args(headerHigh, (byte) headerMiddle, headerLow);
      Method createHeader = ReflectionHelper.method(-5199351480588645343L, shift);
      JComponent header;
      try {
        header = (JComponent) createHeader.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.add(header, gb);
      gb.fill = 0;
      Icon a = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon b = AllIcons.General.SuccessLogin;
      JLabel label = new JLabel();
      if (flag != 0) {
        if (a != null) {
          ++gb.gridy;
          gb.insets = JBUI.insetsBottom(24);
          label.setIcon(a);
          this.add(label, gb);
        }
        ++gb.gridy;
        gb.insets = JBInsets.emptyInsets();
      }
      Object[] titleArgs = ReflectionHelper.args(titleKey, ReflectionHelper.field(-5199192517606204796L, shift).get(this));
      Method titleMethod = ReflectionHelper.method(-5199268054130723224L, shift);
      String str;
      try {
        str = (String) titleMethod.invoke(consentChoice, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label2 = new JLabel(str);
      label2.setFont(JBFont.h1());
      this.add(label2, gb);
      Object obj = ReflectionHelper.field(-5200042702273920639L, shift).get(this);
      Object[] arg = ReflectionHelper.args(updateKey, (Callback) kind -> {
        try {
          long seed = 56956599987894L;
          Icon icon = kind == (CardKind) ReflectionHelper.field(-1427338148136577480L, seed).get(null) ? b : a;
          label.setIcon(icon);
          String text = kind == (CardKind) ReflectionHelper.field(-1427338148136577480L, seed).get(null)
                        ? IdeBundle.message(decodeString(-1038598680 + -(char) -13921, 1038729750 - (char) -2192, (int) seed),
                                            new Object[]{(String) ReflectionHelper.field(-1364966568825864110L, seed).get(this)})
                        : str;
          label2.setText(text);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method meth = ReflectionHelper.method(-5324267341897706579L, shift);
      try {
        meth.invoke(obj, arg);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listArgs = ReflectionHelper.args(listHigh, (byte) listMiddle, listLow);
      Method createList = ReflectionHelper.method(-5199207724049734883L, shift);
      JComponent list;
      try {
        list = (JComponent) createList.invoke(this, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkArgs = ReflectionHelper.args(buttonKey);
      Method createLink = ReflectionHelper.method(-5199046595868125223L, shift);
      JComponent link;
      try {
        link = (JComponent) createLink.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] feedbackArgs = ReflectionHelper.args(feedbackKey);
      Method createFeedback = ReflectionHelper.method(-5199118685566212689L, shift);
      JComponent feedback;
      try {
        feedback = (JComponent) createFeedback.invoke(this, feedbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardLayout switcher = new CardLayout();
      JPanel switchingPanel = new JPanel(switcher);
      switchingPanel.setOpaque(false);
      switchingPanel.add(((CardKind) ReflectionHelper.field(-5267368421070917456L, shift).get(null)).name(), list);
      switchingPanel.add(((CardKind) ReflectionHelper.field(-5267108933488882450L, shift).get(null)).name(), link);
      switchingPanel.add(decodeString(1375186440 + (char) -32641, 1375186440 + (char) -29781, (int) shift), feedback);
      Object[] cardArgs = ReflectionHelper.args(ReflectionHelper.field(-5200042702273920639L, shift).get(this), cardKey);
      Method cardMethod = ReflectionHelper.method(-5198866478107506943L, shift);
      String cardName;
      try {
        cardName = (String) cardMethod.invoke(consentChoice, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      switcher.show(switchingPanel, cardName);

      boolean switchCards;
      if (shift > 0L && flag != 0) {
        switchCards = consentChoice != (ConsentChoice) ReflectionHelper.field(-5331888143199276428L, shift).get(null);
        if (!switchCards) {
          Object viewState = ReflectionHelper.field(-5200042702273920639L, shift).get(this);
          Object[] viewArgs = ReflectionHelper.args(new ViewListener(this), listenerKey);
          Method onUpdate = ReflectionHelper.method(-5331607667643335767L, shift);
          try {
            onUpdate.invoke(viewState, viewArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        switchCards = flag == 0;
      }

      if (switchCards) {
        CardSwitchListener cardListener = new CardSwitchListener(this, switcher, switchingPanel);
        Object switchState = ReflectionHelper.field(-5200042702273920639L, shift).get(this);
        Object[] listenerArgs = ReflectionHelper.args(cardListener, listenerKey);
        Method onUpdate = ReflectionHelper.method(-5331607667643335767L, shift);
        try {
          onUpdate.invoke(switchState, listenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object changeState = ReflectionHelper.field(-5200042702273920639L, shift).get(this);
        Object[] changeArgs = ReflectionHelper.args(updateKey, cardListener);
        Method onChange = ReflectionHelper.method(-5324267341897706579L, shift);
        try {
          onChange.invoke(changeState, changeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ++gb.gridy;
      gb.fill = 1;
      gb.weighty = 1.0;
      this.add(switchingPanel, gb);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLinkPanel(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long listenerKey = key ^ 0xcd12cc155c6L;
      JBBox vbox = JBBox.createHorizontalBox();
      vbox.setMinimumSize(new Dimension(0, 75));
      vbox.setPreferredSize(new Dimension(0, 75));
      vbox.setOpaque(false);
      ActionLink getLink = new ActionLink(IdeBundle.message(decodeString(-1575854610 + -(char) -26998,
                                                                         1575854610 + (char) -16677, (int) key), new Object[0]), event -> {
        try {
          long seed = 17720037742404L;
          long checkKey = seed ^ 0x27246676e6faL;
          int checkHigh = (int) (checkKey >>> 32);
          int checkMiddle = (int) (checkKey << 32 >>> 56);
          int checkLow = (int) (checkKey << 40 >>> 40);
          long sendKey = seed ^ 0x51e9ed365253L;
          int sendHigh = (int) (sendKey >>> 32);
          int sendMiddle = (int) (sendKey << 32 >>> 56);
          int sendLow = (int) (sendKey << 40 >>> 40);
          int flag = CardKind.nextState();
          AsyncTaskHandle handle = (AsyncTaskHandle) ReflectionHelper.field(1508939328056083660L, seed).get(this);
          if (flag != 0) {
            Object[] checkArgs = ReflectionHelper.args(checkHigh, (byte) checkMiddle, checkLow, handle);
            Method isRunning = ReflectionHelper.method(1508878651754751612L, seed);
            boolean running;
            try {
              running = (Boolean) isRunning.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!running) {
              return;
            }
            handle = (AsyncTaskHandle) ReflectionHelper.field(1508939328056083660L, seed).get(this);
          }
          Object[] sendArgs = ReflectionHelper.args(sendHigh, (byte) sendMiddle, sendLow);
          Method send = ReflectionHelper.method(1511276571149457634L, seed);
          try {
            send.invoke(handle, sendArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      getLink.setVisible(false);
      getLink.setBorder(JBUI.Borders.empty(12));
      getLink.setAlignmentX(0.0f);
      getLink.setAlignmentY(0.0f);
      Object state = ReflectionHelper.field(6789161643876034659L, key).get(this);
      Object[] updaterArgs = ReflectionHelper.args(new ActionLinkUpdater(this, getLink), listenerKey);
      Method onUpdate = ReflectionHelper.method(6908553916015137355L, key);
      try {
        onUpdate.invoke(state, updaterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      vbox.add(getLink);
      return vbox;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createButtonPanel(long shift) {
    try {
      long offset = shift ^ 0x66d32ffb7359L;
      long constant = shift ^ 0x750e063d9676L;
      JPanel panel = new JPanel(new GridBagLayout());
      int state = CardKind.state();
      panel.setOpaque(false);
      GridBagConstraints gb = new GridBagConstraints();
      gb.gridx = 0;
      gb.gridy = 0;
      gb.fill = 0;
      gb.anchor = 10;
      gb.weightx = 1.0;
      int stringId = state;
      boolean nextRow = true;
      gb.insets = JBUI.insetsTop(22);
      if (state != 0) {
        this.add(Box.createVerticalStrut(40), gb);
      } else if ((ConsentDetailsPanel) ReflectionHelper.field(133502189447866754L, shift).get(this) == null) {
        panel.add(Box.createVerticalStrut(40), gb);
      } else {
        panel.add((ConsentDetailsPanel) ReflectionHelper.field(133502189447866754L, shift).get(this), gb);
        nextRow = shift >= 0L;
      }
      if (nextRow) {
        ++gb.gridy;
        stringId = 1321316670 - 6329;
        gb.insets = JBUI.insetsTop(26);
      }
      Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decodeString(stringId, 1321316670 - 7276, (int) shift), new Object[0]),
                                                  (ActionListener) event -> {
        try {
          long seed = 28618280558809L;
          long random = seed ^ 0x4e020f70f43cL;
          Object[] confirmArgs = ReflectionHelper.args((int) (random >>> 32), (byte) (int) (random << 32 >>> 56), (int) (random << 40 >>> 40));
          Method confirm = ReflectionHelper.method(7162914666018281972L, seed);
          try {
            confirm.invoke(this, confirmArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, offset);
      Method createButton = ReflectionHelper.method(133318757065181313L, shift);
      JButton button;
      try {
        button = (JButton) createButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));

      panel.add(button, gb);
      ++gb.gridy;
      gb.weighty = 1.0;
      gb.insets = JBInsets.emptyInsets();

      panel.add(Box.createGlue(), gb);
      ++gb.gridy;
      gb.weighty = 0.0;
      gb.anchor = 17;
      gb.insets = JBUI.insets(0, 20, 20, 0);
      PolicyNoticePanel policyNotice = new PolicyNoticePanel(constant, (RemoteChannel) ReflectionHelper.field(132168154659977089L, shift).get(this));
      policyNotice.setOpaque(false);

      panel.add(policyNotice, gb);
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void consent(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long detailsKey = key ^ 0x3889bbf9338aL;
      int flag = CardKind.nextState();
      if (flag != 0 && (ConsentDetailsPanel) ReflectionHelper.field(-7539178495675826425L, key).get(this) != null) {
        Object details = ReflectionHelper.field(-7539178495675826425L, key).get(this);
        Object[] detailsArgs = ReflectionHelper.args(detailsKey);
        Method apply = ReflectionHelper.method(-7539458568411175236L, key);
        try {
          apply.invoke(details, detailsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable) ReflectionHelper.field(-7539550485236472083L, key).get(this)).run();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createFeedbackPanel(long shift) {
    try {
      long offset = shift ^ 0x3a51a941724dL;
      long context = shift ^ 0x2ce446ab0b30L;
      JPanel validationPanel = new JPanel(new GridBagLayout());
      validationPanel.setOpaque(false);
      GridBag gb = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane information = new JEditorPane();
      information.setEditable(false);
      information.setContentType(decodeString(-931383420 + -(char) -25100, -931383420 - 23291, (int) shift));
      information.setOpaque(false);

      information.addHyperlinkListener(new PaneHyperlinkListener(this, information));

      information.setAlignmentX(0.5f);
      JBTextField field = new JBTextField();
      Object[] setupArgs = ReflectionHelper.args(field);
      Method setup = ReflectionHelper.method(58091256707202746L, shift);
      try {
        setup.invoke(null, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      field.setAlignmentX(0.5f);

      field.getEmptyText().setText(IdeBundle.message(decodeString(-931383420 + -(char) -25107, 931383420 + 32767, (int) shift), new Object[0]));
      field.setOpaque(false);

      field.addKeyListener(new FieldKeyListener(this, field));

      field.getDocument().addDocumentListener(new FieldDocumentListener(this, field));

      Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decodeString(-931383420 + -(char) -25106, 931383420 + (char) -22945, (int) shift),
                                                                    new Object[0]), (ActionListener) event -> {
        try {
          long seed = 44760265481068L;
          Object[] submitArgs = ReflectionHelper.args(seed ^ 0x294bf968b576L, field);
          Method submit = ReflectionHelper.method(6400333037498998237L, seed);
          try {
            submit.invoke(this, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, offset);
      Method createButton = ReflectionHelper.method(57975283226921365L, shift);
      JButton button;
      try {
        button = (JButton) createButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));

      Object state = ReflectionHelper.field(54556384051230357L, shift).get(this);
      Object[] stateArgs = ReflectionHelper.args(new FeedbackStateListener(this, information, field, button), context);
      Method onUpdate = ReflectionHelper.method(78317232146156733L, shift);
      try {
        onUpdate.invoke(state, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object changeState = ReflectionHelper.field(54556384051230357L, shift).get(this);
      Object[] changeArgs = ReflectionHelper.args(new FieldChangeListener(this, field), context);
      Method onChange = ReflectionHelper.method(78317232146156733L, shift);
      try {
        onChange.invoke(changeState, changeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      validationPanel.add(information, gb.nextLine().next().insets(20, 120, 0, 120));
      validationPanel.add(field, gb.nextLine().next().insets(22, 150, 0, 150));
      validationPanel.add(button, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      validationPanel.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1.0));

      return validationPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void grantConsent(long ref, JTextComponent feedbackField) {
    try {
      long checkKey = ref ^ 0x36c7d4291fa4L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long tooltipKey = ref ^ 0x12611944c95bL;
      long feedbackKey = ref ^ 0x5393ac784765L;
      long serviceKey = ref ^ 0x56c0d62a36acL;
      long sendKey = ref ^ 0x6a78b2964c40L;
      int flag = CardKind.state();
      AsyncTaskHandle handle = (AsyncTaskHandle) ReflectionHelper.field(-1319900275460686446L, ref).get(this);
      if (flag == 0) {
        Object[] checkArgs = ReflectionHelper.args(checkHigh, (byte) checkMiddle, checkLow, handle);
        Method isRunning = ReflectionHelper.method(-1319962884018741470L, ref);
        boolean running;
        try {
          running = (Boolean) isRunning.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!running) {
          Object[] markArgs = ReflectionHelper.args(tooltipKey, feedbackField,
                                                    IdeBundle.message(decodeString(-1993443630 - 471, -1993443630 - 28960, (int) ref), new Object[0]));
          Method markField = ReflectionHelper.method(-1319812985312397342L, ref);
          try {
            markField.invoke(null, markArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        handle = (AsyncTaskHandle) ReflectionHelper.field(-1319900275460686446L, ref).get(this);
      }
      Object[] feedbackArgs = ReflectionHelper.args(feedbackKey, feedbackField.getText().trim());
      Method setFeedback = ReflectionHelper.method(-1319736774131834181L, ref);
      try {
        setFeedback.invoke(handle, feedbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = ReflectionHelper.args(serviceKey);
      Method getService = ReflectionHelper.method(-1174648331604595189L, ref);
      Object service;
      try {
        service = getService.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sendArgs = ReflectionHelper.args(sendKey);
      Method send = ReflectionHelper.method(-1319655744611555596L, ref);
      try {
        send.invoke(service, sendArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void setClientProperties(long realShift,
                                          @Nls @Nullable JComponent component,
                                          @Nls @Nullable String tooltipMessage) {
    int mask = CardKind.state();
    String propertyKey = decodeString(-1872072810 - -19979, 1872072810 - 14868, (int) realShift);
    String value = tooltipMessage;
    if (mask == 0) {
      value = value != null ? decodeString(-1872072810 - -19992, -1872072810 - -21146, (int) realShift) : null;
    }
    component.putClientProperty(propertyKey, value);
    component.putClientProperty(decodeString(-1872072810 - -19993, -1872072810 - -(char) -30824, (int) realShift), tooltipMessage);
  }

  private JComponent createOptionsPanel(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      long auditEntry = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long object = auditEntry ^ 0x32ba44f90821L;
      long hook = auditEntry ^ 0xb09ab818f2fL;
      JPanel optionsPanel = new JPanel(new GridBagLayout());
      optionsPanel.setOpaque(false);
      GridBag gb = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      Object[] separatorArgs = ReflectionHelper.args(object);
      Method separatorMethod = ReflectionHelper.method(-8872985695589183871L, auditEntry);
      JComponent separator;
      try {
        separator = (JComponent) separatorMethod.invoke(this, separatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel magnifierLabel = new JLabel(IdeBundle.message(decodeString(626121390 - (char) -17112, -626121390 - -(char) -22458,
                                                                        (int) auditEntry), new Object[0]));

      magnifierLabel.setForeground((Color) ReflectionHelper.field(-8873072263457186219L, auditEntry).get(null));
      ActionLink viewDataLink = new ActionLink(IdeBundle.message(decodeString(626121390 - (char) -17113, -626121390 - -30484,
                                                                              (int) auditEntry), new Object[0]), event -> {
        try {
          long seed = 53181399094780L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] taskArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long offset = 56056420037418L;
              long signature = offset ^ 0x745c9c308968L;
              try {
                Object[] urlArgs = ReflectionHelper.args(signature);
                Method urlMethod = ReflectionHelper.method(-1031217835542012386L, offset);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              } catch (IOException ex) {
                ((Logger) ReflectionHelper.field(-1110240063419813354L, offset).get(null))
                  .error(decodeString(1493149440 - 15654, 1493149440 - 20713, (int) offset), ex);
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method execute = ReflectionHelper.method(-3130298077832376929L, seed);
          try {
            execute.invoke(executor, taskArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ActionLink forward = new ActionLink(IdeBundle.message(decodeString(626121390 - (char) -17106, -626121390 - -(char) -22268,
                                                                         (int) auditEntry), new Object[0]),
                                          event -> BrowserUtil.browse(decodeString(-240120240 - 32508, -240120240 - 31531, (int) 97886839772581L)));
      JLabel loadTag = new JLabel(IdeBundle.message(decodeString(626121390 - (char) -17107, 626121390 - (char) -32005,
                                                                 (int) auditEntry), new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink viewDetailsLink = new ActionLink(IdeBundle.message(decodeString(626121390 - (char) -17108, 626121390 - (char) -12419,
                                                                                 (int) auditEntry), new Object[0]), event -> {
        try {
          long seed = 11650607691564L;
          long checkKey = seed ^ 0x3da13cadc692L;
          int checkHigh = (int) (checkKey >>> 32);
          int checkMiddle = (int) (checkKey << 32 >>> 56);
          int checkLow = (int) (checkKey << 40 >>> 40);
          long cancelKey = seed ^ 0x4b6cb7ed723bL;
          int cancelHigh = (int) (cancelKey >>> 32);
          int cancelMiddle = (int) (cancelKey << 32 >>> 56);
          int cancelLow = (int) (cancelKey << 40 >>> 40);
          long serviceKey = seed ^ 0x5da63eaeef9aL;
          long stopKey = seed ^ 0x61462573a5c4L;
          int stopHigh = (int) (stopKey >>> 32);
          int stopMiddle = (int) (stopKey << 32 >>> 56);
          int stopLow = (int) (stopKey << 40 >>> 40);
          long swipeKey = seed ^ 0x1545f7ceeabcL;
          int flag = CardKind.nextState();
          if (flag != 0) {
            Object[] checkArgs = ReflectionHelper.args(checkHigh, (byte) checkMiddle, checkLow,
                                                       ReflectionHelper.field(3790528005310499850L, seed).get(this));
            Method isRunning = ReflectionHelper.method(3789928237591168532L, seed);
            boolean running;
            try {
              running = (Boolean) isRunning.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (running) {
              Object task = ReflectionHelper.field(3790528005310499850L, seed).get(this);
              Object[] cancelArgs = ReflectionHelper.args(cancelHigh, (byte) cancelMiddle, cancelLow);
              Method cancel = ReflectionHelper.method(3790578533645485212L, seed);
              try {
                cancel.invoke(task, cancelArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] serviceArgs = ReflectionHelper.args(serviceKey);
            Method getService = ReflectionHelper.method(3928481335986304829L, seed);
            Object service;
            try {
              service = getService.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] stopArgs = ReflectionHelper.args(stopHigh, (byte) stopMiddle, stopLow);
            Method stop = ReflectionHelper.method(3869730325160558773L, seed);
            try {
              stop.invoke(service, stopArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object cardState = ReflectionHelper.field(3790322467076784845L, seed).get(this);
          Object[] swipeArgs = ReflectionHelper.args(true, null, swipeKey);
          Method swipe = ReflectionHelper.method(3840818694476576566L, seed);
          try {
            swipe.invoke(cardState, swipeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      JBBox updateCheckingBox = JBBox.createHorizontalBox();
      updateCheckingBox.add(loadTag);
      updateCheckingBox.add(Box.createHorizontalStrut(5));
      updateCheckingBox.add(viewDetailsLink);
      updateCheckingBox.setVisible(false);

      Object boxState = ReflectionHelper.field(-8872384475037633910L, auditEntry).get(this);
      Object[] boxArgs = ReflectionHelper.args(new DetailsBoxListener(this, updateCheckingBox), hook);
      Method onUpdate = ReflectionHelper.method(-8860521145913866078L, auditEntry);
      try {
        onUpdate.invoke(boxState, boxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBBox titleBox = JBBox.createHorizontalBox();
      titleBox.add(magnifierLabel);
      titleBox.add(Box.createHorizontalStrut(5));
      titleBox.add(viewDataLink);
      titleBox.setBorder(JBUI.Borders.empty());
      optionsPanel.add(Box.createHorizontalGlue(), gb.nextLine().next());
      optionsPanel.add(separator, gb.next().insets(JBUI.insetsTop(32)));
      optionsPanel.add(Box.createHorizontalGlue(), gb.next());
      optionsPanel.add(titleBox, gb.nextLine().next().coverLine(3).insetTop(22));
      optionsPanel.add(updateCheckingBox, gb.nextLine().next().coverLine(3).insetTop(25));
      optionsPanel.add(Box.createVerticalGlue(), gb.nextLine().next().coverLine(3).weighty(1.0));
      optionsPanel.add(forward, gb.nextLine().next().coverLine(3).insetBottom(16));

      return optionsPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isOptionChecked(int keyHigh, byte keyMiddle, int keyLow, BackgroundTask task) {
    try {
      long time = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long random = time ^ 0x78404ee0fcf8L;
      int randomHigh = (int) (random >>> 32);
      int randomMiddle = (int) (random << 32 >>> 56);
      int randomLow = (int) (random << 40 >>> 40);
      int flag = CardKind.state();
      if (flag == 0 && task == null) {
        return false;
      }
      Object[] doneArgs = ReflectionHelper.args(randomHigh, (byte) randomMiddle, randomLow);
      Method isDone = ReflectionHelper.method(-954813472117841770L, time);
      boolean done;
      try {
        done = (Boolean) isDone.invoke(task, doneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag != 0) {
        return done;
      }
      return !done;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createListPanel(long delta) {
    try {
      long dummy = delta ^ 0x2f060092fe73L;
      long offset = delta ^ 0x35b907828d43L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag gb = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());
      Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decodeString(1638375000 + 30538, -1638375000 - 25311, (int) delta),
                                                                    new Object[0]), (ActionListener) event -> {
        try {
          long seed = 20952616488768L;
          Object[] logArgs = ReflectionHelper.args(seed ^ 0x463fee94a3f2L, null, event);
          Method log = ReflectionHelper.method(5547901225375450264L, seed);
          try {
            log.invoke(this, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, dummy);
      Method createButton = ReflectionHelper.method(-8290021487458531925L, delta);
      JButton button;
      try {
        button = (JButton) createButton.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(230, 38));
      button.setMinimumSize(new JBDimension(230, 38));

      panel.add(button, gb.nextLine().next());
      Object[] loadArgs = ReflectionHelper.args(offset, (Consumer<List>) dataList -> {
        try {
          long magic = 75745199782949L;
          long separatorKey = magic ^ 0x493378fb13f9L;
          long boxKey = magic ^ 0x23cf89eee564L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method isEmpty = ReflectionHelper.method(-179815257452178513L, magic);
          boolean empty;
          try {
            empty = (Boolean) isEmpty.invoke(dataList, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] spinnerArgs = ReflectionHelper.args(separatorKey);
            Method spinnerMethod = ReflectionHelper.method(-30876805111333030L, magic);
            JComponent spinner;
            try {
              spinner = (JComponent) spinnerMethod.invoke(null, spinnerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            panel.add(spinner, gb.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = ReflectionHelper.args(boxKey);
            Method boxMethod = ReflectionHelper.method(-30952805889619896L, magic);
            JBBox box;
            try {
              box = (JBBox) boxMethod.invoke(null, boxArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            dataList.forEach((Consumer<Pair>) pair -> {
              try {
                long shift = 79019479500953L;
                long context = shift ^ 0x71e0bdad58fcL;
                int contextHigh = (int) (context >>> 32);
                int contextMiddle = (int) (context << 32 >>> 56);
                int contextLow = (int) (context << 40 >>> 40);
                int counter = CardKind.state();
                if (counter != 0) {
                  return;
                }
                if (box.getComponentCount() > 0) {
                  box.add(Box.createHorizontalGlue());
                }
                Object[] iconArgs = ReflectionHelper.args((ServiceDescriptor) pair.first, contextHigh, (Image) pair.second,
                                                          (byte) contextMiddle, contextLow);
                Method iconMethod = ReflectionHelper.method(-8419723981538980920L, shift);
                JComponent element;
                try {
                  element = (JComponent) iconMethod.invoke(this, iconArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                box.add(element);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            panel.add(box, gb.nextLine().next());
            revalidate();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method load = ReflectionHelper.method(-8290970285333545536L, delta);
      try {
        load.invoke(this, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBBox createHorizontalBox(long delta) {
    ConsentBox result = new ConsentBox(0);
    return result;
  }

  private JComponent createIconButton(ServiceDescriptor service, int keyHigh, Image iconBytes, byte keyMiddle, int keyLow) {
    try {
      long hook = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long nameKey = hook ^ 0x302bf59088bdL;
      JButton button = new TipEntry(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method getName = ReflectionHelper.method(-3209946791852435354L, hook);
      String name;
      try {
        name = (String) getName.invoke(service, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(name);

      Icon image = iconBytes != null ? new ImageIcon(iconBytes) : AllIcons.General.NotificationWarning;
      button.setIcon(image);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(12));
      button.setContentAreaFilled(false);

      button.addActionListener(event -> {
        try {
          long delta = 118573260692184L;
          Object[] clickArgs = ReflectionHelper.args(delta ^ 0x3ee6fac2b66aL, service, event);
          Method onClick = ReflectionHelper.method(6441944190189523200L, delta);
          try {
            onClick.invoke(this, clickArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Dimension size = button.getPreferredSize();
      size.width = 30;
      button.setPreferredSize(size);
      return button;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void loadItems(long key, Consumer consumer) {
    try {
      long listKey = key ^ 0xaec5fb493e3L;
      Object source = ReflectionHelper.field(125241317986629608L, key).get(this);
      Object[] listArgs = ReflectionHelper.args(listKey);
      Method fetch = ReflectionHelper.method(123006291229397884L, key);
      Object future;
      try {
        future = fetch.invoke(source, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      Method timeout = ReflectionHelper.method(123111548201129871L, key);
      Object limited;
      try {
        limited = timeout.invoke(future, timeoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>) error -> {
        try {
          long seed = 127360519958616L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyList = ReflectionHelper.method(-1010192313282686454L, seed);
          try {
            return (List) emptyList.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method exceptionally = ReflectionHelper.method(123157456881409857L, key);
      Object recovered;
      try {
        recovered = exceptionally.invoke(limited, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<List, List>) list -> ContainerUtil.map(list,
                                                                                               item -> toIconPair((ServiceDescriptor) item)),
                                               AppExecutorUtil.getAppExecutorService());
      Method thenApply = ReflectionHelper.method(123252416864663369L, key);
      Object mapped;
      try {
        mapped = thenApply.invoke(recovered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionHelper.args(consumer, EdtExecutorService.getInstance());
      Method thenAccept = ReflectionHelper.method(52274552544056131L, key);
      try {
        thenAccept.invoke(mapped, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Image loadIcon(long key, ServiceDescriptor service) {
    try {
      long darkKey = key ^ 0x49e425b57a9L;
      long lightKey = key ^ 0x5addd4a6b76fL;
      int lightHigh = (int) (lightKey >>> 32);
      int lightMiddle = (int) (lightKey << 32 >>> 56);
      int lightLow = (int) (lightKey << 40 >>> 40);
      int flag = CardKind.nextState();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String location;
      if (underDarcula) {
        Object[] darkArgs = ReflectionHelper.args(darkKey);
        Method darkIcon = ReflectionHelper.method(-5763343057006580752L, key);
        try {
          location = (String) darkIcon.invoke(service, darkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] lightArgs = ReflectionHelper.args(lightHigh, (byte) lightMiddle, lightLow);
        Method lightIcon = ReflectionHelper.method(-5763475461388923149L, key);
        try {
          location = (String) lightIcon.invoke(service, lightArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String svg = location;
        int stringId = flag;
        if (key >= 0L) {
          if (stringId == 0) {
            return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
          }
          stringId = 1739954250 - 28262;
        }
        if (!svg.equals(decodeString(stringId, 1739954250 - 29693, (int) key))) {
          return SVGLoader.load(new URL(location), 1.0F);
        }
        svg = decodeString(1739954250 - 28261, 1739954250 - 32017, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
      } catch (IOException e) {
        ((Logger) ReflectionHelper.field(-5715388549340188113L, key).get(null))
          .warn(decodeString(1739954250 - 28260, 1739954250 - 30826, (int) key) + location, e);
      } catch (Exception e) {
        ((Logger) ReflectionHelper.field(-5715388549340188113L, key).get(null))
          .error(decodeString(1739954250 - 28259, -1739954250 - -23680, (int) key), e);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void logEvent(long key, ServiceDescriptor service, ActionEvent event) {
    try {
      long clickKey = key ^ 0x1bba54597418L;
      int clickHigh = (int) (clickKey >>> 32);
      int clickMiddle = (int) (clickKey << 32 >>> 56);
      int clickLow = (int) (clickKey << 40 >>> 40);
      long idKey = key ^ 0x1d64531f44c4L;
      long loggerKey = key ^ 0x20f272c3404L;
      long eventKey = key ^ 0x4992f93e8210L;
      int flag = CardKind.nextState();
      Object tracker = ReflectionHelper.field(-1222813495808386733L, key).get(this);
      Object[] clickArgs = ReflectionHelper.args(clickHigh, service, (byte) clickMiddle, clickLow);
      Method click = ReflectionHelper.method(-1286661613114700859L, key);
      try {
        click.invoke(tracker, clickArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String serviceId;
      if (key >= 0L && flag != 0 && service == null) {
        serviceId = decodeString(2015856600 + (char) -4503, -2015856600 + -(char) -22591, (int) key);
      } else {
        Object value = service;
        if (key >= 0L) {
          Object[] idArgs = ReflectionHelper.args(idKey);
          Method getId = ReflectionHelper.method(-1174632875588810723L, key);
          try {
            value = getId.invoke(service, idArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        serviceId = (String) value;
      }
      Object[] loggerArgs = ReflectionHelper.args(loggerKey);
      Method getLogger = ReflectionHelper.method(-1361605104671265629L, key);
      Object logger;
      try {
        logger = getLogger.invoke(null, loggerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-1223749144067202495L, key).get(null),
                                                 ReflectionHelper.field(-1223823307225617231L, key).get(null),
                                                 eventKey, serviceId, FusInputEvent.from(event));
      Method log = ReflectionHelper.method(-1286723310738961105L, key);
      try {
        log.invoke(logger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    try {
      int flag = CardKind.state();
      SeparatorWithText separator = new SeparatorWithText();

      separator.setCaption(IdeBundle.message(decodeString(1253946690 - 16404, -1253946690 - -22937, (int) key), new Object[0]));
      if (key < 0L) {
        return separator;
      }
      if (flag != 0) {
        Object[] reportArgs = ReflectionHelper.args(1);
        Method report = ReflectionHelper.method(-1412214066919222125L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return separator;
      }
      separator.setCaptionCentered(true);
      separator.setFont(JBFont.regular());
      return separator;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void showTooltip(@NotNull @Nls int keyHigh, @NotNull @Nls String message, byte keyMiddle, @NotNull JComponent component, int keyLow) {
    try {
      long interval = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      JPanel panel = new JPanel();
      panel.add(new JLabel(message));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Object[] popupArgs = ReflectionHelper.args(component, panel);
      Method createPopup = ReflectionHelper.method(6289072036857191525L, interval);
      Popup popup;
      try {
        popup = (Popup) createPopup.invoke(null, popupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Places the popup centered just above the owner component.
  private static Popup createPopup(JComponent owner, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    int x = owner.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  private static Pair toIconPair(ServiceDescriptor service) {
    try {
      long key = 66387205951523L;
      Object[] iconArgs = ReflectionHelper.args(key ^ 0x7075619ea330L, service);
      Method loadIconMethod = ReflectionHelper.method(1413821892258825628L, key);
      Image image;
      try {
        image = (Image) loadIconMethod.invoke(null, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(service, image);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString(int idx, int salt1, int salt2) {
    int cacheIdx = (idx ^ salt2 ^ 0xffff9ae7) & 0xffff;
    if (decodedStrings[cacheIdx] == null) {
      char[] encodedCharArray = encodedStrings[cacheIdx].toCharArray();
      int seed;
      switch (encodedCharArray[0] & 0xff) {
        case 0: seed = 131; break;
        case 1: seed = 52; break;
        case 2: seed = 118; break;
        case 3: seed = 235; break;
        case 4: seed = 103; break;
        case 5: seed = 17; break;
        case 6: seed = 85; break;
        case 7: seed = 75; break;
        case 8: seed = 124; break;
        case 9: seed = 222; break;
        case 10: seed = 69; break;
        case 11: seed = 234; break;
        case 12: seed = 43; break;
        case 13: seed = 145; break;
        case 14: seed = 73; break;
        case 15: seed = 220; break;
        case 16: seed = 163; break;
        case 17: seed = 157; break;
        case 18: seed = 6; break;
        case 19: seed = 251; break;
        case 20: seed = 41; break;
        case 21: seed = 26; break;
        case 22: seed = 95; break;
        case 23: seed = 82; break;
        case 24: seed = 153; break;
        case 25: seed = 137; break;
        case 26: seed = 48; break;
        case 27: seed = 68; break;
        case 28: seed = 66; break;
        case 29: seed = 38; break;
        case 30: seed = 136; break;
        case 31: seed = 236; break;
        case 32: seed = 215; break;
        case 33: seed = 195; break;
        case 34: seed = 24; break;
        case 35: seed = 142; break;
        case 36: seed = 96; break;
        case 37: seed = 71; break;
        case 38: seed = 94; break;
        case 39: seed = 125; break;
        case 40: seed = 174; break;
        case 41: seed = 105; break;
        case 42: seed = 199; break;
        case 43: seed = 110; break;
        case 44: seed = 27; break;
        case 45: seed = 123; break;
        case 46: seed = 53; break;
        case 47: seed = 14; break;
        case 48: seed = 190; break;
        case 49: seed = 171; break;
        case 50: seed = 47; break;
        case 51: seed = 25; break;
        case 52: seed = 133; break;
        case 53: seed = 109; break;
        case 54: seed = 243; break;
        case 55: seed = 13; break;
        case 56: seed = 97; break;
        case 57: seed = 178; break;
        case 58: seed = 135; break;
        case 59: seed = 150; break;
        case 60: seed = 216; break;
        case 61: seed = 165; break;
        case 62: seed = 180; break;
        case 63: seed = 188; break;
        case 64: seed = 11; break;
        case 65: seed = 10; break;
        case 66: seed = 134; break;
        case 67: seed = 86; break;
        case 68: seed = 54; break;
        case 69: seed = 202; break;
        case 70: seed = 40; break;
        case 71: seed = 184; break;
        case 72: seed = 143; break;
        case 73: seed = 28; break;
        case 74: seed = 56; break;
        case 75: seed = 139; break;
        case 76: seed = 198; break;
        case 77: seed = 168; break;
        case 78: seed = 158; break;
        case 79: seed = 87; break;
        case 80: seed = 156; break;
        case 81: seed = 186; break;
        case 82: seed = 91; break;
        case 83: seed = 44; break;
        case 84: seed = 138; break;
        case 85: seed = 65; break;
        case 86: seed = 32; break;
        case 87: seed = 208; break;
        case 88: seed = 120; break;
        case 89: seed = 9; break;
        case 90: seed = 34; break;
        case 91: seed = 60; break;
        case 92: seed = 207; break;
        case 93: seed = 242; break;
        case 94: seed = 113; break;
        case 95: seed = 114; break;
        case 96: seed = 177; break;
        case 97: seed = 115; break;
        case 98: seed = 59; break;
        case 99: seed = 248; break;
        case 100: seed = 4; break;
        case 101: seed = 249; break;
        case 102: seed = 181; break;
        case 103: seed = 2; break;
        case 104: seed = 221; break;
        case 105: seed = 92; break;
        case 106: seed = 67; break;
        case 107: seed = 61; break;
        case 108: seed = 152; break;
        case 109: seed = 50; break;
        case 110: seed = 232; break;
        case 111: seed = 252; break;
        case 112: seed = 98; break;
        case 113: seed = 45; break;
        case 114: seed = 239; break;
        case 115: seed = 193; break;
        case 116: seed = 218; break;
        case 117: seed = 140; break;
        case 118: seed = 81; break;
        case 119: seed = 164; break;
        case 120: seed = 191; break;
        case 121: seed = 19; break;
        case 122: seed = 225; break;
        case 123: seed = 250; break;
        case 124: seed = 108; break;
        case 125: seed = 233; break;
        case 126: seed = 93; break;
        case 127: seed = 159; break;
        case 128: seed = 102; break;
        case 129: seed = 90; break;
        case 130: seed = 30; break;
        case 131: seed = 36; break;
        case 132: seed = 112; break;
        case 133: seed = 182; break;
        case 134: seed = 127; break;
        case 135: seed = 99; break;
        case 136: seed = 240; break;
        case 137: seed = 49; break;
        case 138: seed = 245; break;
        case 139: seed = 255; break;
        case 140: seed = 170; break;
        case 141: seed = 206; break;
        case 142: seed = 117; break;
        case 143: seed = 246; break;
        case 144: seed = 84; break;
        case 145: seed = 172; break;
        case 146: seed = 63; break;
        case 147: seed = 231; break;
        case 148: seed = 64; break;
        case 149: seed = 183; break;
        case 150: seed = 58; break;
        case 151: seed = 16; break;
        case 152: seed = 151; break;
        case 153: seed = 35; break;
        case 154: seed = 70; break;
        case 155: seed = 141; break;
        case 156: seed = 83; break;
        case 157: seed = 194; break;
        case 158: seed = 228; break;
        case 159: seed = 5; break;
        case 160: seed = 166; break;
        case 161: seed = 161; break;
        case 162: seed = 88; break;
        case 163: seed = 1; break;
        case 164: seed = 31; break;
        case 165: seed = 192; break;
        case 166: seed = 229; break;
        case 167: seed = 74; break;
        case 168: seed = 169; break;
        case 169: seed = 149; break;
        case 170: seed = 39; break;
        case 171: seed = 162; break;
        case 172: seed = 130; break;
        case 173: seed = 111; break;
        case 174: seed = 223; break;
        case 175: seed = 121; break;
        case 176: seed = 247; break;
        case 177: seed = 101; break;
        case 178: seed = 224; break;
        case 179: seed = 213; break;
        case 180: seed = 238; break;
        case 181: seed = 176; break;
        case 182: seed = 244; break;
        case 183: seed = 46; break;
        case 184: seed = 12; break;
        case 185: seed = 72; break;
        case 186: seed = 22; break;
        case 187: seed = 189; break;
        case 188: seed = 237; break;
        case 189: seed = 200; break;
        case 190: seed = 51; break;
        case 191: seed = 167; break;
        case 192: seed = 106; break;
        case 193: seed = 37; break;
        case 194: seed = 212; break;
        case 195: seed = 146; break;
        case 196: seed = 132; break;
        case 197: seed = 144; break;
        case 198: seed = 80; break;
        case 199: seed = 77; break;
        case 200: seed = 226; break;
        case 201: seed = 3; break;
        case 202: seed = 154; break;
        case 203: seed = 62; break;
        case 204: seed = 230; break;
        case 205: seed = 20; break;
        case 206: seed = 7; break;
        case 207: seed = 155; break;
        case 208: seed = 209; break;
        case 209: seed = 119; break;
        case 210: seed = 160; break;
        case 211: seed = 196; break;
        case 212: seed = 227; break;
        case 213: seed = 55; break;
        case 214: seed = 173; break;
        case 215: seed = 100; break;
        case 216: seed = 201; break;
        case 217: seed = 210; break;
        case 218: seed = 241; break;
        case 219: seed = 148; break;
        case 220: seed = 197; break;
        case 221: seed = 185; break;
        case 222: seed = 126; break;
        case 223: seed = 254; break;
        case 224: seed = 203; break;
        case 225: seed = 0; break;
        case 226: seed = 116; break;
        case 227: seed = 15; break;
        case 228: seed = 147; break;
        case 229: seed = 217; break;
        case 230: seed = 204; break;
        case 231: seed = 79; break;
        case 232: seed = 23; break;
        case 233: seed = 29; break;
        case 234: seed = 253; break;
        case 235: seed = 89; break;
        case 236: seed = 219; break;
        case 237: seed = 187; break;
        case 238: seed = 42; break;
        case 239: seed = 211; break;
        case 240: seed = 18; break;
        case 241: seed = 21; break;
        case 242: seed = 76; break;
        case 243: seed = 214; break;
        case 244: seed = 107; break;
        case 245: seed = 205; break;
        case 246: seed = 129; break;
        case 247: seed = 104; break;
        case 248: seed = 78; break;
        case 249: seed = 175; break;
        case 250: seed = 122; break;
        case 251: seed = 8; break;
        case 252: seed = 179; break;
        case 253: seed = 33; break;
        case 254: seed = 128; break;
        default: seed = 57; break;
      }
      int mixed = salt1 ^ salt2;
      int keyByte = (mixed & 0xff) - seed;
      if (keyByte < 0) {
        keyByte += 256;
      }
      int keyByte2 = ((mixed & 0xffff) >>> 8) - seed;
      if (keyByte2 < 0) {
        keyByte2 += 256;
      }
      for (int k0 = 0; k0 < encodedCharArray.length; k0++) {
        if (k0 % 2 == 0) {
          encodedCharArray[k0] = (char) (encodedCharArray[k0] ^ keyByte);
          keyByte = ((keyByte >>> 3 | keyByte << 5) ^ encodedCharArray[k0]) & 0xff;
        } else {
          encodedCharArray[k0] = (char) (encodedCharArray[k0] ^ keyByte2);
          keyByte2 = ((keyByte2 >>> 3 | keyByte2 << 5) ^ encodedCharArray[k0]) & 0xff;
        }
      }
      decodedStrings[cacheIdx] = new String(encodedCharArray).intern();
    }
    return decodedStrings[cacheIdx];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
