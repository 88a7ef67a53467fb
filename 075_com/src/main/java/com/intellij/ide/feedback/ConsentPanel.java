package com.intellij.ide.feedback;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.feedback.FeedbackGuard;
import com.intellij.ide.feedback.components.FooterComponent;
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
import com.jetbrains.codeWithMe.model.MemberTable;
import com.jetbrains.feedback.model.FeedbackSystem;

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

// Fields and methods are reached through MemberTable lookups keyed by the long arguments.
public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;
  private final ClientContext presenter;
  private RemoteEntity config;
  private StageTracker stage;
  private final String pageTitle;
  private final Runnable onFinish;
  private final @Nullable ConsentController consentHandler;
  // Partially decoded string table and the cache of fully decoded strings.
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Builds the string table read by text().
  static {
    String[] decoded = new String[39];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    char chunkLength = '\r';
    int position = -1;
    tableLoop:
    while (true) {
      int seed = 57;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int limit = charCount;
        char[] target = chars;
        int chunkSeed = seed;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (limit <= charIndex) {
              String value = new String(target).intern();
              switch (currentMode) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  break tableLoop;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue tableLoop;
                  }
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 95;
              position++;
              chunk = source.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorSeed = chunkSeed;
          char[] buffer = target;
          int bufferIndex = charIndex;
          while (true) {
            char original = buffer[bufferIndex];
            int mask;
            switch (charIndex % 7) {
              case 0:
                mask = 13;
                break;
              case 1:
                mask = 94;
                break;
              case 2:
                mask = 75;
                break;
              case 3:
                mask = 91;
                break;
              case 4:
                mask = 108;
                break;
              case 5:
                mask = 90;
                break;
              default:
                mask = 47;
                break;
            }
            buffer[bufferIndex] = (char)(original ^ (xorSeed ^ mask));
            charIndex++;
            if (chunkSeed != 0) {
              checkEnd = 1;
              break;
            }
            xorSeed = chunkSeed;
            buffer = target;
            bufferIndex = chunkSeed;
          }
        }
      }
    }
    encodedStrings = decoded;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull long key,
                      @NotNull ClientContext presenter,
                      @NotNull Runnable onFinish,
                      @NotNull @NlsSafe ConsentType type,
                      @NotNull @NlsSafe String pageTitle) {
    try {
      long consentKey = key ^ 0x7fc5b832ef3L;
      long controllerKey = key ^ 0x73cb1f1ff34bL;
      long listenerKey = key ^ 0x12d5a007b6d4L;
      long layoutKey = key ^ 0x5748194fd02dL;
      boolean flag = FormState.isFlagSet();

      this.pageTitle = pageTitle;
      this.presenter = presenter;
      this.onFinish = onFinish;
      Object consentSource = type;
      Consent activeStage = null;
      if (key < 0L || consentSource != MemberTable.field(1733431007718597953L, key).get(null)) {
        if (key >= 0L) {
          Object[] consentArgs = MemberTable.args(consentKey);
          Method consentMethod = MemberTable.method(1798925818695909301L, key);
          try {
            consentSource = consentMethod.invoke(null, consentArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        activeStage = (Consent)consentSource;
      }
      this.consentHandler = activeStage != null ? new ConsentController(controllerKey, activeStage) : null;

      Object subscriberTarget = MemberTable.field(1762358233345596545L, key).get(this);
      Object[] subscriberArgs = MemberTable.args(new ConsentSubscriber(this), listenerKey);
      Method subscriberMethod = MemberTable.method(1999502564326922010L, key);
      try {
        subscriberMethod.invoke(subscriberTarget, subscriberArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }

      Object[] layoutArgs = MemberTable.args(type, layoutKey);
      Method layoutMethod = MemberTable.method(1733498798104369135L, key);
      try {
        layoutMethod.invoke(this, layoutArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }

      setBackground(JBColor.background());

      Object[] actionArgs = MemberTable.args(new ConsentAction(this), listenerKey);
      Method actionMethod = MemberTable.method(1999502564326922010L, key);
      try {
        actionMethod.invoke(presenter, actionArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      if (FeedbackGuard.instance() != null) {
        return;
      }
      FormState.setFlag(!flag);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 129677160533599L;
      long checkKey = key ^ 0x6eb1b7ab0171L;
      long handlerKey = key ^ 0x4491c3f2ce5L;
      long configKey = key ^ 0x4491c3f2ce5L;
      boolean flag = FormState.isFlagSet();

      Object[] handlerCheckArgs = MemberTable.args(MemberTable.field(-3683740256324423952L, key).get(this), checkKey);
      Method handlerCheckMethod = MemberTable.method(-3683216556824693954L, key);
      boolean accepted;
      try {
        accepted = (Boolean)handlerCheckMethod.invoke(null, handlerCheckArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      if (!flag) {
        if (accepted) {
          Object handler = MemberTable.field(-3683740256324423952L, key).get(this);
          Object[] handlerArgs = MemberTable.args(handlerKey);
          Method handlerMethod = MemberTable.method(-3702147625987210283L, key);
          try {
            handlerMethod.invoke(handler, handlerArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        RemoteEntity current = (RemoteEntity)MemberTable.field(-3683587464964009491L, key).get(this);
        Object[] configCheckArgs = MemberTable.args(current, checkKey);
        Method configCheckMethod = MemberTable.method(-3683216556824693954L, key);
        try {
          accepted = (Boolean)configCheckMethod.invoke(null, configCheckArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      if (!accepted) {
        return;
      }
      RemoteEntity emailForm = (RemoteEntity)MemberTable.field(-3683587464964009491L, key).get(this);
      Object[] configArgs = MemberTable.args(configKey);
      Method configMethod = MemberTable.method(-3703473746066685235L, key);
      try {
        configMethod.invoke(emailForm, configArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void buildLayout(ConsentType type, long key) {
    try {
      long linkRowKey = key ^ 0x580a26cbfd60L;
      long titleKey = key ^ 0x32a3ec7f2365L;
      int titleHigh = (int)(titleKey >>> 56);
      int titleMiddle = (int)(titleKey << 8 >>> 32);
      int titleLow = (int)(titleKey << 40 >>> 40);
      long listenerKey = key ^ 0x66ded3b0913L;
      long primaryCardKey = key ^ 0x49902697459eL;
      long buttonRowKey = key ^ 0x52803648142bL;
      int buttonRowHigh = (int)(buttonRowKey >>> 56);
      int buttonRowMiddle = (int)(buttonRowKey << 8 >>> 32);
      int buttonRowLow = (int)(buttonRowKey << 40 >>> 40);
      long fallbackCardKey = key ^ 0x7c024d045abcL;
      long cardKey = key ^ 0x116961a35b03L;
      long callbackKey = key ^ 0x459db94866f9L;

      setLayout(new GridBagLayout());
      GridBagConstraints cs = new GridBagConstraints();
      boolean ready = FormState.isReady();

      cs.gridx = 0;
      cs.gridy = 0;
      cs.fill = GridBagConstraints.NONE;
      cs.anchor = GridBagConstraints.CENTER;
      cs.weightx = 1.0;
      cs.insets = JBInsets.emptyInsets();
      cs.fill = GridBagConstraints.HORIZONTAL;
      Object[] linkRowArgs = MemberTable.args(linkRowKey);
      Method linkRowMethod = MemberTable.method(-4024394066499343508L, key);
      JComponent linkRow;
      try {
        linkRow = (JComponent)linkRowMethod.invoke(this, linkRowArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      add(linkRow, cs);

      cs.fill = GridBagConstraints.NONE;
      Icon iconText = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon iconSmile = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();
      if (ready) {
        if (iconText != null) {
          cs.gridy++;
          cs.insets = JBUI.insetsBottom(24);
          iconLabel.setIcon(iconText);
          add(iconLabel, cs);
        }
        cs.gridy++;
        cs.insets = JBInsets.emptyInsets();
      }

      Object[] titleArgs = MemberTable.args((byte)titleHigh, titleMiddle, titleLow,
                                            MemberTable.field(-4024514718881990943L, key).get(this));
      Method titleMethod = MemberTable.method(-4024061952375392871L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(type, titleArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      final JLabel titleLabel = new JLabel(title);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, cs);

      Object model = MemberTable.field(-4010332109049475924L, key).get(this);
      Object[] listenerArgs = MemberTable.args(listenerKey, (FormStateListener)state -> {
        try {
          long stateKey = 94651315531884L;
          Icon icon = state == (FormState)MemberTable.field(3540172538590860072L, stateKey).get(null) ? iconSmile : iconText;
          iconLabel.setIcon(icon);
          String label = state == (FormState)MemberTable.field(3540172538590860072L, stateKey).get(null)
                         ? IdeBundle.message(text(-1173731850 - 5882, 1173731850 + 7205, (int)stateKey),
                                             new Object[]{(String)MemberTable.field(3651626995447811178L, stateKey).get(this)})
                         : title;
          titleLabel.setText(label);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method listenerMethod = MemberTable.method(-3779645712406822209L, key);
      try {
        listenerMethod.invoke(model, listenerArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }

      Object[] primaryCardArgs = MemberTable.args(primaryCardKey);
      Method primaryCardMethod = MemberTable.method(-4024315645347288629L, key);
      JComponent primaryCard;
      try {
        primaryCard = (JComponent)primaryCardMethod.invoke(this, primaryCardArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] buttonRowArgs = MemberTable.args((byte)buttonRowHigh, buttonRowMiddle, buttonRowLow);
      Method buttonRowMethod = MemberTable.method(-4024355063163825324L, key);
      JComponent buttonRowCard;
      try {
        buttonRowCard = (JComponent)buttonRowMethod.invoke(this, buttonRowArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] fallbackCardArgs = MemberTable.args(fallbackCardKey);
      Method fallbackCardMethod = MemberTable.method(-4024715769317344275L, key);
      JComponent fallbackCard;
      try {
        fallbackCard = (JComponent)fallbackCardMethod.invoke(this, fallbackCardArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }

      CardLayout cardLayout = new CardLayout();
      JPanel cards = new JPanel(cardLayout);
      cards.setOpaque(false);
      cards.add(((FormState)MemberTable.field(-3771085454064302791L, key).get(null)).name(), primaryCard);
      cards.add(((FormState)MemberTable.field(-3771172725765379677L, key).get(null)).name(), buttonRowCard);
      cards.add(text(-1705220700 + -(char)-28363, 1705220700 + (char)-25167, (int)key), fallbackCard);
      Object[] cardArgs = MemberTable.args(MemberTable.field(-4010332109049475924L, key).get(this), cardKey);
      Method cardMethod = MemberTable.method(-4024806704097450000L, key);
      String cardName;
      try {
        cardName = (String)cardMethod.invoke(type, cardArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      cardLayout.show(cards, cardName);

      if (key > 0L && ready && type == MemberTable.field(-3973316122759962575L, key).get(null)) {
        Object initialModel = MemberTable.field(-4010332109049475924L, key).get(this);
        Object[] initialArgs = MemberTable.args(new ConsentModel(this), callbackKey);
        Method initialMethod = MemberTable.method(-3777675984229136585L, key);
        try {
          initialMethod.invoke(initialModel, initialArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      else if (key > 0L || !ready) {
        ConsentCallback callback = new ConsentCallback(this, cardLayout, cards);
        Object callbackModel = MemberTable.field(-4010332109049475924L, key).get(this);
        Object[] callbackArgs = MemberTable.args(callback, callbackKey);
        Method callbackMethod = MemberTable.method(-3777675984229136585L, key);
        try {
          callbackMethod.invoke(callbackModel, callbackArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object stateModel = MemberTable.field(-4010332109049475924L, key).get(this);
        Object[] stateArgs = MemberTable.args(listenerKey, callback);
        Method stateMethod = MemberTable.method(-3779645712406822209L, key);
        try {
          stateMethod.invoke(stateModel, stateArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }

      cs.gridy++;
      cs.fill = GridBagConstraints.BOTH;
      cs.weighty = 1.0;
      add(cards, cs);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createLinkRow(long key) {
    try {
      long listenerKey = key ^ 0x1d979f839b99L;
      JBBox forwardLinks = JBBox.createHorizontalBox();
      forwardLinks.setMinimumSize(new Dimension(0, 75));
      forwardLinks.setPreferredSize(new Dimension(0, 75));
      forwardLinks.setOpaque(false);
      ActionLink skipDecisionLink = new ActionLink(IdeBundle.message(text(-1131396240 - 6754, -1131396240 - 7681, (int)key),
                                                                     new Object[0]), event -> {
        try {
          long actionKey = 5650210571006L;
          long checkKey = actionKey ^ 0x1e62ec768dd0L;
          long runKey = actionKey ^ 0x749a47e2a044L;
          boolean flag = FormState.isFlagSet();
          RemoteEntity remote = (RemoteEntity)MemberTable.field(4629758024400018764L, actionKey).get(this);
          if (!flag) {
            Object[] checkArgs = MemberTable.args(remote, checkKey);
            Method checkMethod = MemberTable.method(4630798678737420191L, actionKey);
            boolean allowed;
            try {
              allowed = (Boolean)checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            if (!allowed) {
              return;
            }
            remote = (RemoteEntity)MemberTable.field(4629758024400018764L, actionKey).get(this);
          }
          Object[] runArgs = MemberTable.args(runKey);
          Method runMethod = MemberTable.method(4628555742275194476L, actionKey);
          try {
            runMethod.invoke(remote, runArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      skipDecisionLink.setVisible(false);
      skipDecisionLink.setBorder(JBUI.Borders.empty(12));
      skipDecisionLink.setAlignmentX(LEFT_ALIGNMENT);
      skipDecisionLink.setAlignmentY(TOP_ALIGNMENT);
      Object linkTarget = MemberTable.field(3834859320567706060L, key).get(this);
      Object[] linkArgs = MemberTable.args(new SkipLinkListener(this, skipDecisionLink), listenerKey);
      Method linkMethod = MemberTable.method(3959411462093699671L, key);
      try {
        linkMethod.invoke(linkTarget, linkArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      forwardLinks.add(skipDecisionLink);
      return forwardLinks;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createButtonRow(byte keyHigh, int keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      long sendKey = key ^ 0x446817a2f435L;
      long footerKey = key ^ 0x7c32cc7bb3bdL;

      JPanel rowPanel = new JPanel(new GridBagLayout());
      int readyFlag = FormState.isReady() ? 1 : 0;
      rowPanel.setOpaque(false);

      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1.0;
      c.insets = JBUI.insetsTop(22);
      int buttonTextSelector = readyFlag;
      boolean addSpacing = true;
      if (readyFlag == 0) {
        add(Box.createVerticalStrut(40), c);
      }
      else if (MemberTable.field(-2589875699573477955L, key).get(this) == null) {
        rowPanel.add(Box.createVerticalStrut(40), c);
      }
      else {
        rowPanel.add((ConsentController)MemberTable.field(-2589875699573477955L, key).get(this), c);
        addSpacing = keyMiddle > 0;
      }
      if (addSpacing) {
        c.gridy++;
        buttonTextSelector = -1407953940 + -(char)-27738;
        c.insets = JBUI.insetsTop(26);
      }

      Object[] sendArgs = MemberTable.args(sendKey,
                                           IdeBundle.message(text(buttonTextSelector, -1407953940 + -(char)-22609, (int)key),
                                                             new Object[0]),
                                           (ActionListener)event -> {
        try {
          long requestKey = 56430224212669L;
          Object[] requestArgs = MemberTable.args(requestKey ^ 0x163f52cbc8f7L);
          Method requestMethod = MemberTable.method(33010624086504666L, requestKey);
          try {
            requestMethod.invoke(this, requestArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method sendMethod = MemberTable.method(-2589971945853107770L, key);
      JButton button;
      try {
        button = (JButton)sendMethod.invoke(null, sendArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      rowPanel.add(button, c);

      c.gridy++;
      c.weighty = 1.0;
      c.insets = JBInsets.emptyInsets();
      rowPanel.add(Box.createGlue(), c);

      c.gridy++;
      c.weighty = 0.0;
      c.anchor = GridBagConstraints.WEST;
      c.insets = JBUI.insets(0, 20, 20, 0);
      FooterComponent sender = new FooterComponent((ClientContext)MemberTable.field(-2561665615168579449L, key).get(this), footerKey);
      sender.setOpaque(false);
      rowPanel.add(sender, c);
      return rowPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void sendRequest(long key) {
    try {
      long handlerKey = key ^ 0x13631d4b6756L;
      boolean ready = FormState.isReady();
      if (ready && MemberTable.field(-3996686878053910213L, key).get(this) != null) {
        Object handler = MemberTable.field(-3996686878053910213L, key).get(this);
        Object[] handlerArgs = MemberTable.args(handlerKey);
        Method handlerMethod = MemberTable.method(-3996418028188281029L, key);
        try {
          handlerMethod.invoke(handler, handlerArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      ((Runnable)MemberTable.field(-3995195983443501289L, key).get(this)).run();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createEmailForm(long key) {
    try {
      long buttonKey = key ^ 0x6aea6ceebaa2L;
      long listenerKey = key ^ 0x399ff44c3c45L;
      JPanel df = new JPanel(new GridBagLayout());
      df.setOpaque(false);
      GridBag gbc = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane emailMessage = new JEditorPane();
      emailMessage.setEditable(false);
      emailMessage.setContentType(text(-681564000 + -(char)-26160, 681564000 + 12839, (int)key));
      emailMessage.setOpaque(false);
      emailMessage.addHyperlinkListener(new ConsentLinkListener(this, emailMessage));
      emailMessage.setAlignmentX(CENTER_ALIGNMENT);

      JBTextField emailField = new JBTextField();
      Object[] fieldArgs = MemberTable.args(emailField);
      Method fieldMethod = MemberTable.method(-7883529829153245874L, key);
      try {
        fieldMethod.invoke(null, fieldArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      emailField.setAlignmentX(CENTER_ALIGNMENT);
      emailField.getEmptyText()
        .setText(IdeBundle.message(text(-681564000 + -(char)-26167, -681564000 + -(char)-28184, (int)key), new Object[0]));
      emailField.setOpaque(false);
      emailField.addKeyListener(new ConsentKeyListener(this, emailField));
      emailField.getDocument().addDocumentListener(new ConsentDocumentListener(this, emailField));

      Object[] buttonArgs = MemberTable.args(buttonKey,
                                             IdeBundle.message(text(-681564000 + -(char)-26166, -681564000 - 20170, (int)key),
                                                               new Object[0]),
                                             (ActionListener)event -> {
        try {
          long sendKey = 103316374611856L;
          Object[] sendArgs = MemberTable.args(emailField, sendKey ^ 0x15daf85927f9L);
          Method sendMethod = MemberTable.method(-1920708560954795576L, sendKey);
          try {
            sendMethod.invoke(this, sendArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method buttonMethod = MemberTable.method(-7883062145443786927L, key);
      JButton sendButton;
      try {
        sendButton = (JButton)buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      sendButton.setPreferredSize(new JBDimension(121, 38));
      sendButton.setMinimumSize(new JBDimension(121, 38));

      Object submitTarget = MemberTable.field(-7862145634054760944L, key).get(this);
      Object[] submitArgs = MemberTable.args(new ConsentSubmitAction(this, emailMessage, emailField, sendButton), listenerKey);
      Method submitMethod = MemberTable.method(-7985300265693880949L, key);
      try {
        submitMethod.invoke(submitTarget, submitArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object fieldTarget = MemberTable.field(-7862145634054760944L, key).get(this);
      Object[] fieldActionArgs = MemberTable.args(new ConsentFieldAction(this, emailField), listenerKey);
      Method fieldActionMethod = MemberTable.method(-7985300265693880949L, key);
      try {
        fieldActionMethod.invoke(fieldTarget, fieldActionArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }

      // Do The Layout
      df.add(emailMessage, gbc.nextLine().next().insets(20, 120, 0, 120));
      df.add(emailField, gbc.nextLine().next().insets(22, 150, 0, 150));
      df.add(sendButton, gbc.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      df.add(Box.createVerticalGlue(), gbc.nextLine().next().weighty(1.0));

      return df;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void sendEmail(JTextComponent textField, long key) {
    try {
      long checkKey = key ^ 0x536ca92a0f47L;
      long messageKey = key ^ 0x7cfa0f268776L;
      int messageHigh = (int)(messageKey >>> 56);
      int messageMiddle = (int)(messageKey << 8 >>> 32);
      int messageLow = (int)(messageKey << 40 >>> 40);
      long emailKey = key ^ 0x779a79887afL;
      int emailHigh = (int)(emailKey >>> 56);
      int emailMiddle = (int)(emailKey << 8 >>> 32);
      int emailLow = (int)(emailKey << 40 >>> 40);
      long serviceKey = key ^ 0x11496f009205L;
      long submitKey = key ^ 0x1367cd1f4d6bL;
      boolean ready = FormState.isReady();

      RemoteEntity remote = (RemoteEntity)MemberTable.field(-4406920211815718949L, key).get(this);
      if (ready) {
        Object[] checkArgs = MemberTable.args(remote, checkKey);
        Method checkMethod = MemberTable.method(-4407709211402601208L, key);
        boolean valid;
        try {
          valid = (Boolean)checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (!valid) {
          Object[] messageArgs = MemberTable.args((byte)messageHigh, messageMiddle, messageLow, textField,
                                                  IdeBundle.message(text(-812109720 - 20865, 812109720 + (char)-24112, (int)key),
                                                                    new Object[0]));
          Method messageMethod = MemberTable.method(-4407011652758378750L, key);
          try {
            messageMethod.invoke(null, messageArgs);
            return;
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        remote = (RemoteEntity)MemberTable.field(-4406920211815718949L, key).get(this);
      }

      Object[] emailArgs = MemberTable.args(textField.getText().trim(), (byte)emailHigh, emailMiddle, emailLow);
      Method emailMethod = MemberTable.method(-4406787959986318265L, key);
      try {
        emailMethod.invoke(remote, emailArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] serviceArgs = MemberTable.args(serviceKey);
      Method serviceMethod = MemberTable.method(-4476528849121238074L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] submitArgs = MemberTable.args(submitKey);
      Method submitMethod = MemberTable.method(-4406853524735801986L, key);
      try {
        submitMethod.invoke(service, submitArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void formatMessageHelper(byte keyHigh, @Nls @Nullable int keyMiddle, int keyLow, JComponent fieldComponent,
                                          @Nls @Nullable String message) {
    try {
      long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      boolean flag = FormState.isFlagSet();
      String propertyKey = text(-1062060210 + -(char)-6722, -1062060210 + -(char)-15473, (int)key);
      String propertyValue = message;
      if (!flag) {
        propertyValue = propertyValue != null ? text(-1062060210 + -(char)-6737, -1062191280 - -(char)-2918, (int)key) : null;
      }
      fieldComponent.putClientProperty(propertyKey, propertyValue);
      fieldComponent.putClientProperty(text(-1062060210 + -(char)-6736, -1062191280 - -(char)-6535, (int)key), message);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent createFooterPanel(long key) {
    try {
      long rowKey = key ^ 0x8599de37f92L;
      long boxKey = key ^ 0xc0d9fdf2367L;
      JPanel df = new JPanel(new GridBagLayout());
      df.setOpaque(false);
      GridBag gbc = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);

      Object[] rowArgs = MemberTable.args(rowKey);
      Method rowMethod = MemberTable.method(-8234367330520653206L, key);
      JComponent topRow;
      try {
        topRow = (JComponent)rowMethod.invoke(this, rowArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }

      JLabel feedbackSendingMessage = new JLabel(IdeBundle.message(text(-1127464140 - -20167, 1127464140 - 29334, (int)key),
                                                                   new Object[0]));
      feedbackSendingMessage.setForeground((Color)MemberTable.field(-8234448945599248135L, key).get(null));

      ActionLink retryLink = new ActionLink(IdeBundle.message(text(-1127464140 - -20166, -1127464140 - -(char)-23108, (int)key),
                                                              new Object[0]), event -> {
        try {
          long executeKey = 98444985605524L;
          ExecutorService service = AppExecutorUtil.getAppExecutorService();
          Object[] taskArgs = MemberTable.args((Runnable)() -> {
            try {
              long taskKey = 121222936690515L;
              long urlKey = taskKey ^ 0x2bc12fe67f72L;
              try {
                Object[] urlArgs = MemberTable.args(urlKey);
                Method urlMethod = MemberTable.method(9141461214565503915L, taskKey);
                String url;
                try {
                  url = (String)urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException ioFailure) {
                ((Logger)MemberTable.field(9048991041043044593L, taskKey).get(null))
                  .error(text(1779668460 + (char)-13344, 1779668460 + (char)-15983, (int)taskKey), ioFailure);
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method executeMethod = MemberTable.method(-7143258056787789534L, executeKey);
          try {
            executeMethod.invoke(service, taskArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      ActionLink switchToWebLink = new ActionLink(IdeBundle.message(text(-1127464140 - -20169, 1127464140 - (char)-31189, (int)key),
                                                                    new Object[0]),
                                                  event -> BrowserUtil.browse(text(-1841795640 - -(char)-485, -1841795640 - -(char)-21340,
                                                                                   (int)103631424157053L)));
      JLabel loadingLabel = new JLabel(IdeBundle.message(text(-1127464140 - -20168, -1127464140 - -(char)-21838, (int)key),
                                                         new Object[0]), AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

      ActionLink disableFeedbackLink = new ActionLink(IdeBundle.message(text(-1127464140 - -20171, 1127464140 - 17557, (int)key),
                                                                        new Object[0]), event -> {
        try {
          long disableKey = 104266908116510L;
          long checkKey = disableKey ^ 0x4595eeb8e930L;
          long handlerKey = disableKey ^ 0x2f6d452cc4a4L;
          long serviceKey = disableKey ^ 0x7b028927472L;
          long cancelKey = disableKey ^ 0x6b284402414L;
          long finishKey = disableKey ^ 0x375cc5380b6dL;
          int finishHigh = (int)(finishKey >>> 56);
          int finishMiddle = (int)(finishKey << 8 >>> 32);
          int finishLow = (int)(finishKey << 40 >>> 40);
          boolean ready = FormState.isReady();
          if (ready) {
            Object[] checkArgs = MemberTable.args(MemberTable.field(2639552370101061297L, disableKey).get(this), checkKey);
            Method checkMethod = MemberTable.method(2640161794700843903L, disableKey);
            boolean accepted;
            try {
              accepted = (Boolean)checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            if (accepted) {
              Object handler = MemberTable.field(2639552370101061297L, disableKey).get(this);
              Object[] handlerArgs = MemberTable.args(handlerKey);
              Method handlerMethod = MemberTable.method(2656701005309799316L, disableKey);
              try {
                handlerMethod.invoke(handler, handlerArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
            Object[] serviceArgs = MemberTable.args(serviceKey);
            Method serviceMethod = MemberTable.method(2852812952674092465L, disableKey);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] cancelArgs = MemberTable.args(cancelKey);
            Method cancelMethod = MemberTable.method(2852386317232642999L, disableKey);
            try {
              cancelMethod.invoke(service, cancelArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
          Object finishTarget = MemberTable.field(2639490606604066901L, disableKey).get(this);
          Object[] finishArgs = MemberTable.args((byte)finishHigh, true, finishMiddle, finishLow, null);
          Method finishMethod = MemberTable.method(2603808035919991295L, disableKey);
          try {
            finishMethod.invoke(finishTarget, finishArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      JBBox loading = JBBox.createHorizontalBox();
      loading.add(loadingLabel);
      loading.add(Box.createHorizontalStrut(5));
      loading.add(disableFeedbackLink);
      loading.setVisible(false);

      Object boxTarget = MemberTable.field(-8230827901322000078L, key).get(this);
      Object[] boxArgs = MemberTable.args(new ConsentBoxAction(this, loading), boxKey);
      Method boxMethod = MemberTable.method(-8210987749668765015L, key);
      try {
        boxMethod.invoke(boxTarget, boxArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }

      JBBox messages = JBBox.createHorizontalBox();
      messages.add(feedbackSendingMessage);
      messages.add(Box.createHorizontalStrut(5));
      messages.add(retryLink);
      messages.setBorder(JBUI.Borders.empty());

      df.add(Box.createHorizontalGlue(), gbc.nextLine().next());
      df.add(topRow, gbc.next().insets(JBUI.insetsTop(32)));
      df.add(Box.createHorizontalGlue(), gbc.next());
      df.add(messages, gbc.nextLine().next().coverLine(3).insetTop(22));
      df.add(loading, gbc.nextLine().next().coverLine(3).insetTop(25));
      df.add(Box.createVerticalGlue(), gbc.nextLine().next().coverLine(3).weighty(1.0));
      df.add(switchToWebLink, gbc.nextLine().next().coverLine(3).insetBottom(16));

      return df;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean skipDecisionSelected(ConsentListener listener, long key) {
    try {
      long checkKey = key ^ 0x2842f1f48c92L;
      boolean flag = FormState.isFlagSet();
      if (flag || listener != null) {
        Object[] checkArgs = MemberTable.args(checkKey);
        Method checkMethod = MemberTable.method(-3575329840591144459L, key);
        boolean selected;
        try {
          selected = (Boolean)checkMethod.invoke(listener, checkArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        if (flag) {
          return selected;
        }
        if (!selected) {
          return true;
        }
      }
      return false;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JComponent createActionPanel(long key) {
    try {
      long buttonKey = key ^ 0x57219a9eda12L;
      long loadKey = key ^ 0x75a2c1a9c1c1L;
      JPanel actionPanel = new JPanel(new GridBagLayout());
      actionPanel.setOpaque(false);
      actionPanel.setBorder(JBUI.Borders.empty());
      GridBag gbc = new GridBag()
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      Object[] buttonArgs = MemberTable.args(buttonKey,
                                             IdeBundle.message(text(556785360 + 3996, -556785360 - -23251, (int)key), new Object[0]),
                                             (ActionListener)event -> {
        try {
          long selectKey = 58404227827531L;
          Object[] selectArgs = MemberTable.args(selectKey ^ 0x70cc677d56bL, null, event);
          Method selectMethod = MemberTable.method(-4211800118720465392L, selectKey);
          try {
            selectMethod.invoke(this, selectArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method buttonMethod = MemberTable.method(-997123501899976735L, key);
      JButton primaryButton;
      try {
        primaryButton = (JButton)buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      primaryButton.setPreferredSize(new JBDimension(230, 38));
      primaryButton.setMinimumSize(new JBDimension(230, 38));
      actionPanel.add(primaryButton, gbc.nextLine().next());

      Object[] loadArgs = MemberTable.args((Consumer<List>)list -> {
        try {
          long listKey = 8083779497049L;
          long separatorKey = listKey ^ 0x20e553e5db2bL;
          long iconBoxKey = listKey ^ 0x40bc4c3cbcb9L;
          Object[] emptyArgs = MemberTable.noArgs();
          Method emptyMethod = MemberTable.method(3245867277951991954L, listKey);
          boolean empty;
          try {
            empty = (Boolean)emptyMethod.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = MemberTable.args(separatorKey);
            Method separatorMethod = MemberTable.method(3378925029910787762L, listKey);
            JComponent separator;
            try {
              separator = (JComponent)separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            actionPanel.add(separator, gbc.nextLine().next().insets(5, 0, 5, 0));
            Object[] iconBoxArgs = MemberTable.args(iconBoxKey);
            Method iconBoxMethod = MemberTable.method(3379006778378484722L, listKey);
            JBBox iconBox;
            try {
              iconBox = (JBBox)iconBoxMethod.invoke(null, iconBoxArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            list.forEach((Consumer<Pair>)pair -> {
              try {
                long itemKey = 119819482909035L;
                long iconButtonKey = itemKey ^ 0x714a28ea4aacL;
                boolean itemFlag = FormState.isFlagSet();
                if (itemFlag) {
                  return;
                }
                if (iconBox.getComponentCount() > 0) {
                  iconBox.add(Box.createHorizontalGlue());
                }
                Object[] iconButtonArgs = MemberTable.args((FeedbackSystem)pair.first, (Image)pair.second, iconButtonKey);
                Method iconButtonMethod = MemberTable.method(5452905296006206545L, itemKey);
                JComponent button;
                try {
                  button = (JComponent)iconButtonMethod.invoke(this, iconButtonArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                iconBox.add(button);
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            actionPanel.add(iconBox, gbc.nextLine().next());

            // revalidate overall panel
            revalidate();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, loadKey);
      Method loadMethod = MemberTable.method(-997452309631291369L, key);
      try {
        loadMethod.invoke(this, loadArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      return actionPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JBBox createBox(long key) {
    IconBox iconBox = new IconBox(0);
    return iconBox;
  }

  private JComponent createIconButton(FeedbackSystem feedbackSystemKind, Image iconImage, long key) {
    try {
      long nameKey = key ^ 0x4983dfa43e5cL;
      final JButton button = new ConsentIconButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = MemberTable.args(nameKey);
      Method nameMethod = MemberTable.method(72437669879237272L, key);
      String name;
      try {
        name = (String)nameMethod.invoke(feedbackSystemKind, nameArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      accessibleContext.setAccessibleName(name);
      // if images weren't loaded, then we just show standard warning icon as a broken icon
      Icon icon = (iconImage != null) ? new ImageIcon(iconImage) : AllIcons.General.NotificationWarning;
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long selectKey = 9854814611207L;
          Object[] selectArgs = MemberTable.args(selectKey ^ 0x3ae40d8e7527L, feedbackSystemKind, event);
          Method selectMethod = MemberTable.method(7332022867951769180L, selectKey);
          try {
            selectMethod.invoke(this, selectArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      Dimension preferredSize = button.getPreferredSize();
      preferredSize.width = 30;
      button.setPreferredSize(preferredSize);
      return button;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void loadDataAsync(Consumer consumer, long key) {
    try {
      long requestKey = key ^ 0x74598cb791e3L;
      int requestHigh = (int)(requestKey >>> 56);
      int requestMiddle = (int)(requestKey << 8 >>> 32);
      int requestLow = (int)(requestKey << 40 >>> 40);
      Object source = MemberTable.field(3716952223790315361L, key).get(this);
      Object[] requestArgs = MemberTable.args((byte)requestHigh, requestMiddle, requestLow);
      Method requestMethod = MemberTable.method(3742093543966123586L, key);
      Object request;
      try {
        request = requestMethod.invoke(source, requestArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] timeoutArgs = MemberTable.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = MemberTable.method(3742311584144741082L, key);
      Object timed;
      try {
        timed = timeoutMethod.invoke(request, timeoutArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] fallbackArgs = MemberTable.args((Function<Throwable, List>)error -> {
        try {
          long fallbackKey = 79811657129978L;
          Object[] emptyArgs = MemberTable.noArgs();
          Method emptyMethod = MemberTable.method(-2415083656881221870L, fallbackKey);
          try {
            return (List)emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method fallbackMethod = MemberTable.method(3742224353253734505L, key);
      Object recovered;
      try {
        recovered = fallbackMethod.invoke(timed, fallbackArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] mapArgs = MemberTable.args((Function<List, List>)list -> ContainerUtil.map(list, item -> toIconPair((FeedbackSystem)item)),
                                          AppExecutorUtil.getAppExecutorService());
      Method mapMethod = MemberTable.method(3742470751083756915L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(recovered, mapArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] deliverArgs = MemberTable.args(consumer, EdtExecutorService.getInstance());
      Method deliverMethod = MemberTable.method(3710190229846230846L, key);
      try {
        deliverMethod.invoke(mapped, deliverArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Image loadIcon(long key, FeedbackSystem feedbackSystemKind) {
    try {
      long darkKey = key ^ 0x14d782198126L;
      long lightKey = key ^ 0x49e744e88a24L;
      int flag = FormState.isFlagSet() ? 1 : 0;
      boolean underDarcula = UIUtil.isUnderDarcula();
      final String svgUrl;
      if (underDarcula) {
        Object[] darkArgs = MemberTable.args(darkKey);
        Method darkMethod = MemberTable.method(7104396297025410517L, key);
        try {
          svgUrl = (String)darkMethod.invoke(feedbackSystemKind, darkArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      else {
        Object[] lightArgs = MemberTable.args(lightKey);
        Method lightMethod = MemberTable.method(7104304524209776640L, key);
        try {
          svgUrl = (String)lightMethod.invoke(feedbackSystemKind, lightArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      try {
        String content = svgUrl;
        int selector = flag;
        if (key < 0L || selector == 0) {
          if (key >= 0L) {
            selector = -662296710 - -22351;
          }
          if (!content.equals(text(selector, -662296710 - 2955, (int)key))) {
            return SVGLoader.load(new URL(svgUrl), 1.0F);
          }
          // Some icons are replaced by inline SVG content
          content = text(-662296710 - -22350, -662296710 - -13143, (int)key);
        }
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      catch (IOException e) {
        ((Logger)MemberTable.field(7103992379371292659L, key).get(null))
          .warn(text(-662296710 - -22353, 662296710 + 4664, (int)key) + svgUrl, e);
      }
      catch (Exception e) {
        ((Logger)MemberTable.field(7103992379371292659L, key).get(null))
          .error(text(-662296710 - -22352, -662296710 - 7173, (int)key), e);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void onOptionSelected(long feedbackTargetSystem, FeedbackSystem feedbackSystemKind, ActionEvent event) {
    try {
      long key = feedbackTargetSystem;
      long recordKey = key ^ 0x2889985fe9bfL;
      int recordHigh = (int)(recordKey >>> 56);
      int recordMiddle = (int)(recordKey << 8 >>> 32);
      int recordLow = (int)(recordKey << 40 >>> 40);
      long nameKey = key ^ 0x364b2ddf0fb2L;
      long collectorKey = key ^ 0x6b762da0404cL;
      long eventKey = key ^ 0x5e7466a6b458L;
      boolean flag = FormState.isFlagSet();

      Object recordTarget = MemberTable.field(1197735944450446443L, key).get(this);
      Object[] recordArgs = MemberTable.args((byte)recordHigh, recordMiddle, feedbackSystemKind, recordLow);
      Method recordMethod = MemberTable.method(1417057597910563180L, key);
      try {
        recordMethod.invoke(recordTarget, recordArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }

      Object nameSource = feedbackSystemKind;
      String feedbackSystemKey;
      if (key <= 0L) {
        feedbackSystemKey = (String)nameSource;
      }
      else if (!flag && nameSource == null) {
        feedbackSystemKey = text(-1925811510 - -(char)-26126, 1925811510 - (char)-28332, (int)key);
      }
      else {
        Object[] nameArgs = MemberTable.args(nameKey);
        Method nameMethod = MemberTable.method(1400184019192538271L, key);
        try {
          feedbackSystemKey = (String)nameMethod.invoke(nameSource, nameArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }

      Object[] collectorArgs = MemberTable.args(collectorKey);
      Method collectorMethod = MemberTable.method(1416758691242701199L, key);
      Object collector;
      try {
        collector = collectorMethod.invoke(null, collectorArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] eventArgs = MemberTable.args(MemberTable.field(1197802882424948927L, key).get(null),
                                            MemberTable.field(1197876361631601128L, key).get(null),
                                            feedbackSystemKey, eventKey, FusInputEvent.from(event));
      Method eventMethod = MemberTable.method(1417100809379302678L, key);
      try {
        eventMethod.invoke(collector, eventArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JComponent createSeparator(long key) {
    try {
      boolean flag = FormState.isFlagSet();
      SeparatorWithText sourceSeparator = new SeparatorWithText();
      sourceSeparator.setCaption(IdeBundle.message(text(1965787860 + 24347, -1965787860 - 21088, (int)key), new Object[0]));
      if (key < 0L) {
        return sourceSeparator;
      }
      if (!flag) {
        sourceSeparator.setCaptionCentered(true);
        sourceSeparator.setFont(JBFont.regular());
        return sourceSeparator;
      }
      Object[] reportArgs = MemberTable.args(1);
      Method reportMethod = MemberTable.method(-742656358341277754L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return sourceSeparator;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void showPopupMessage(@NotNull @Nls String message, @NotNull JComponent content, long key) {
    try {
      JPanel popupContent = new JPanel();
      popupContent.add(new JLabel(message));
      popupContent.setBackground(JBColor.background());
      popupContent.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] popupArgs = MemberTable.args(content, popupContent);
      Method popupMethod = MemberTable.method(6892499842446857516L, key);
      Popup popup;
      try {
        popup = (Popup)popupMethod.invoke(null, popupArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      popup.show();

      new Alarm(this).addRequest(popup::hide, 3000);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Places the popup centered horizontally just above the anchor
  private static Popup createPopup(JComponent anchor, JComponent content) {
    Dimension size = content.getPreferredSize();
    int xInScreenCenter = anchor.getSize().width / 2 - size.width / 2;
    int yAboveAnchor = -size.height - 5;
    Point point = new Point(xInScreenCenter, yAboveAnchor);
    SwingUtilities.convertPointToScreen(point, anchor);
    return PopupFactory.getSharedInstance().getPopup(anchor, content, point.x, point.y);
  }

  private static Pair toIconPair(FeedbackSystem feedbackSystem) {
    try {
      long key = 113380623354025L;
      Object[] iconArgs = MemberTable.args(key ^ 0x358a341e8f8L, feedbackSystem);
      Method iconMethod = MemberTable.method(-8471810189666288856L, key);
      Image image;
      try {
        image = (Image)iconMethod.invoke(null, iconArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      return new Pair(feedbackSystem, image);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void formatMessage(int index) {
    try {
      long key = 129499809535876L;
      boolean ready = FormState.isReady();
      String format;
      switch (index) {
        case 5:
        case 6:
        case 7:
          format = text(-2044429860 - -(char)-12486, 2044429860 - (char)-6594, (int)key);
          break;
        default:
          format = text(-2044429860 - -(char)-12487, 2044429860 - (char)-11767, (int)key);
          break;
      }
      int argumentCount = index;
      if (ready) {
        switch (index) {
          case 5:
          case 6:
          case 7:
            argumentCount = 2;
            break;
          default:
            argumentCount = 3;
            break;
        }
      }
      Object[] formatArgs = new Object[argumentCount];
      if (ready) {
        switch (index) {
          case 1:
          case 3:
            formatArgs[0] = text(-2044429860 - -(char)-12492, -2044429860 - -(char)-1336, (int)key);
            break;
          case 4:
            formatArgs[0] = text(-2044429860 - -(char)-12491, -2044429860 - -(char)-14658, (int)key);
            break;
          case 5:
          case 6:
          case 7:
            formatArgs[0] = text(-2044429860 - -(char)-12490, 2044429860 - (char)-493, (int)key);
            break;
          case 8:
            formatArgs[0] = text(-2044429860 - -(char)-12489, -2044429860 - -(char)-4751, (int)key);
            break;
          case 9:
            formatArgs[0] = text(-2044429860 - -(char)-12464, 2044429860 - (char)-409, (int)key);
            break;
          default:
            formatArgs[0] = text(-2044429860 - -(char)-12485, 2044429860 - (char)-22892, (int)key);
            break;
        }
      }
      // Without the ready flag each case falls through to the following ones
      switch (index) {
        default:
          formatArgs[1] = text(-2044429860 - -(char)-12463, 2044429860 - (char)-27164, (int)key);
          if (ready) {
            break;
          }
        case 5:
          formatArgs[1] = text(-2044429860 - -(char)-12462, 2044429860 - (char)-3285, (int)key);
          if (ready) {
            break;
          }
        case 6:
          formatArgs[1] = text(-2044429860 - -(char)-12461, 2044429860 - (char)-6495, (int)key);
          if (ready) {
            break;
          }
        case 7:
          formatArgs[1] = text(-2044429860 - -(char)-12468, 2044429860 - (char)-8059, (int)key);
      }
      switch (index) {
        default:
          formatArgs[2] = text(-2044429860 - -(char)-12467, 2044429860 - (char)-99, (int)key);
          if (ready) {
            break;
          }
        case 5:
        case 6:
        case 7:
          if (ready) {
            break;
          }
        case 8:
        case 9:
          formatArgs[2] = text(-2044429860 - -(char)-12466, -2044429860 - -(char)-13500, (int)key);
      }
      String message = String.format(format, formatArgs);
      RuntimeException exception;
      switch (index) {
        case 5:
        case 6:
        case 7:
          exception = new IllegalStateException(message);
          break;
        default:
          exception = new IllegalArgumentException(message);
          break;
      }
      throw exception;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the string selected by the arguments, decoding and caching it on first use.
  private static String text(int selector, int seedSelector, int key) {
    int slot = (selector ^ key ^ 0x1e88) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 35; break;
        case 1: offset = 233; break;
        case 2: offset = 197; break;
        case 3: offset = 228; break;
        case 4: offset = 110; break;
        case 5: offset = 248; break;
        case 6: offset = 169; break;
        case 7: offset = 188; break;
        case 8: offset = 55; break;
        case 9: offset = 153; break;
        case 10: offset = 154; break;
        case 11: offset = 107; break;
        case 12: offset = 224; break;
        case 13: offset = 67; break;
        case 14: offset = 185; break;
        case 15: offset = 194; break;
        case 16: offset = 211; break;
        case 17: offset = 152; break;
        case 18: offset = 15; break;
        case 19: offset = 208; break;
        case 20: offset = 105; break;
        case 21: offset = 212; break;
        case 22: offset = 49; break;
        case 23: offset = 210; break;
        case 24: offset = 78; break;
        case 25: offset = 58; break;
        case 26: offset = 3; break;
        case 27: offset = 140; break;
        case 28: offset = 70; break;
        case 29: offset = 128; break;
        case 30: offset = 191; break;
        case 31: offset = 149; break;
        case 32: offset = 236; break;
        case 33: offset = 165; break;
        case 34: offset = 177; break;
        case 35: offset = 31; break;
        case 36: offset = 217; break;
        case 37: offset = 252; break;
        case 38: offset = 158; break;
        case 39: offset = 29; break;
        case 40: offset = 251; break;
        case 41: offset = 141; break;
        case 42: offset = 176; break;
        case 43: offset = 9; break;
        case 44: offset = 13; break;
        case 45: offset = 145; break;
        case 46: offset = 79; break;
        case 47: offset = 186; break;
        case 48: offset = 144; break;
        case 49: offset = 34; break;
        case 50: offset = 36; break;
        case 51: offset = 187; break;
        case 52: offset = 94; break;
        case 53: offset = 178; break;
        case 54: offset = 30; break;
        case 55: offset = 182; break;
        case 56: offset = 118; break;
        case 57: offset = 88; break;
        case 58: offset = 124; break;
        case 59: offset = 21; break;
        case 60: offset = 130; break;
        case 61: offset = 93; break;
        case 62: offset = 48; break;
        case 63: offset = 100; break;
        case 64: offset = 162; break;
        case 65: offset = 255; break;
        case 66: offset = 196; break;
        case 67: offset = 63; break;
        case 68: offset = 134; break;
        case 69: offset = 113; break;
        case 70: offset = 155; break;
        case 71: offset = 41; break;
        case 72: offset = 75; break;
        case 73: offset = 19; break;
        case 74: offset = 91; break;
        case 75: offset = 136; break;
        case 76: offset = 189; break;
        case 77: offset = 5; break;
        case 78: offset = 125; break;
        case 79: offset = 222; break;
        case 80: offset = 138; break;
        case 81: offset = 226; break;
        case 82: offset = 190; break;
        case 83: offset = 92; break;
        case 84: offset = 2; break;
        case 85: offset = 81; break;
        case 86: offset = 221; break;
        case 87: offset = 156; break;
        case 88: offset = 245; break;
        case 89: offset = 122; break;
        case 90: offset = 102; break;
        case 91: offset = 112; break;
        case 92: offset = 229; break;
        case 93: offset = 247; break;
        case 94: offset = 172; break;
        case 95: offset = 215; break;
        case 96: offset = 66; break;
        case 97: offset = 137; break;
        case 98: offset = 213; break;
        case 99: offset = 181; break;
        case 100: offset = 33; break;
        case 101: offset = 4; break;
        case 102: offset = 26; break;
        case 103: offset = 54; break;
        case 104: offset = 114; break;
        case 105: offset = 121; break;
        case 106: offset = 95; break;
        case 107: offset = 168; break;
        case 108: offset = 87; break;
        case 109: offset = 97; break;
        case 110: offset = 209; break;
        case 111: offset = 161; break;
        case 112: offset = 132; break;
        case 113: offset = 90; break;
        case 114: offset = 106; break;
        case 115: offset = 40; break;
        case 116: offset = 80; break;
        case 117: offset = 241; break;
        case 118: offset = 151; break;
        case 119: offset = 129; break;
        case 120: offset = 43; break;
        case 121: offset = 183; break;
        case 122: offset = 104; break;
        case 123: offset = 32; break;
        case 124: offset = 17; break;
        case 125: offset = 238; break;
        case 126: offset = 133; break;
        case 127: offset = 143; break;
        case 128: offset = 126; break;
        case 129: offset = 249; break;
        case 130: offset = 8; break;
        case 131: offset = 223; break;
        case 132: offset = 0; break;
        case 133: offset = 86; break;
        case 134: offset = 101; break;
        case 135: offset = 214; break;
        case 136: offset = 225; break;
        case 137: offset = 170; break;
        case 138: offset = 84; break;
        case 139: offset = 195; break;
        case 140: offset = 220; break;
        case 141: offset = 65; break;
        case 142: offset = 111; break;
        case 143: offset = 98; break;
        case 144: offset = 207; break;
        case 145: offset = 234; break;
        case 146: offset = 47; break;
        case 147: offset = 159; break;
        case 148: offset = 1; break;
        case 149: offset = 227; break;
        case 150: offset = 73; break;
        case 151: offset = 201; break;
        case 152: offset = 37; break;
        case 153: offset = 50; break;
        case 154: offset = 192; break;
        case 155: offset = 240; break;
        case 156: offset = 83; break;
        case 157: offset = 69; break;
        case 158: offset = 242; break;
        case 159: offset = 103; break;
        case 160: offset = 12; break;
        case 161: offset = 85; break;
        case 162: offset = 160; break;
        case 163: offset = 72; break;
        case 164: offset = 174; break;
        case 165: offset = 200; break;
        case 166: offset = 254; break;
        case 167: offset = 243; break;
        case 168: offset = 171; break;
        case 169: offset = 237; break;
        case 170: offset = 199; break;
        case 171: offset = 11; break;
        case 172: offset = 28; break;
        case 173: offset = 44; break;
        case 174: offset = 216; break;
        case 175: offset = 76; break;
        case 176: offset = 146; break;
        case 177: offset = 62; break;
        case 178: offset = 205; break;
        case 179: offset = 68; break;
        case 180: offset = 96; break;
        case 181: offset = 74; break;
        case 182: offset = 24; break;
        case 183: offset = 231; break;
        case 184: offset = 142; break;
        case 185: offset = 56; break;
        case 186: offset = 147; break;
        case 187: offset = 18; break;
        case 188: offset = 180; break;
        case 189: offset = 99; break;
        case 190: offset = 164; break;
        case 191: offset = 232; break;
        case 192: offset = 108; break;
        case 193: offset = 150; break;
        case 194: offset = 109; break;
        case 195: offset = 253; break;
        case 196: offset = 116; break;
        case 197: offset = 184; break;
        case 198: offset = 42; break;
        case 199: offset = 173; break;
        case 200: offset = 89; break;
        case 201: offset = 123; break;
        case 202: offset = 206; break;
        case 203: offset = 204; break;
        case 204: offset = 230; break;
        case 205: offset = 127; break;
        case 206: offset = 246; break;
        case 207: offset = 77; break;
        case 208: offset = 38; break;
        case 209: offset = 16; break;
        case 210: offset = 167; break;
        case 211: offset = 23; break;
        case 212: offset = 27; break;
        case 213: offset = 120; break;
        case 214: offset = 202; break;
        case 215: offset = 135; break;
        case 216: offset = 218; break;
        case 217: offset = 51; break;
        case 218: offset = 71; break;
        case 219: offset = 52; break;
        case 220: offset = 14; break;
        case 221: offset = 60; break;
        case 222: offset = 39; break;
        case 223: offset = 157; break;
        case 224: offset = 25; break;
        case 225: offset = 59; break;
        case 226: offset = 10; break;
        case 227: offset = 250; break;
        case 228: offset = 61; break;
        case 229: offset = 6; break;
        case 230: offset = 7; break;
        case 231: offset = 119; break;
        case 232: offset = 139; break;
        case 233: offset = 117; break;
        case 234: offset = 219; break;
        case 235: offset = 46; break;
        case 236: offset = 115; break;
        case 237: offset = 20; break;
        case 238: offset = 235; break;
        case 239: offset = 179; break;
        case 240: offset = 53; break;
        case 241: offset = 193; break;
        case 242: offset = 64; break;
        case 243: offset = 175; break;
        case 244: offset = 166; break;
        case 245: offset = 244; break;
        case 246: offset = 57; break;
        case 247: offset = 198; break;
        case 248: offset = 22; break;
        case 249: offset = 45; break;
        case 250: offset = 148; break;
        case 251: offset = 131; break;
        case 252: offset = 239; break;
        case 253: offset = 82; break;
        case 254: offset = 203; break;
        default: offset = 163; break;
      }
      int seed = seedSelector ^ key;
      int evenKey = (seed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char original = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char)(original ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char)(original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
