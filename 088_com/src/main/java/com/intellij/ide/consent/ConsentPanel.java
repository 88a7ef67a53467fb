package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.account.AccountSettings;
import com.intellij.ide.async.ButtonRow;
import com.intellij.ide.account.licensing.ReflectionHelper;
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
import com.jetbrains.bean.util.ConfigItem;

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
  private final ActionContext parentDialog;

  private BackgroundTask state;
  private ConsentModel model;
  private final String title;
  private final Runnable onDone;
  @Nullable
  private final ConsentView consentHelper;
  private static final String[] STRINGS;
  private static final String[] CACHE;

  // Builds the encoded string table that decrypt() reads from.
  static {
    String[] decoded = new String[39];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    outer:
    while (true) {
      int salt = 9;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSalt = salt;
        int decoding;
        if (charCount <= 1) {
          decoding = 0;
        }
        else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  STRINGS = decoded;
                  CACHE = new String[39];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              salt = 124;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int keySalt = currentSalt;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 74;
                break;
              case 1:
                mask = 102;
                break;
              case 2:
                mask = 42;
                break;
              case 3:
                mask = 98;
                break;
              case 4:
                mask = 126;
                break;
              case 5:
                mask = 20;
                break;
              default:
                mask = 7;
                break;
            }
            target[targetIndex] = (char)(current ^ (keySalt ^ mask));
            index++;
            if (currentSalt != 0) {
              decoding = 1;
              break;
            }
            keySalt = currentSalt;
            target = buffer;
            targetIndex = currentSalt;
          }
        }
      }
    }
  }

  public ConsentPanel(@NotNull ActionContext parent,
                      @NotNull Runnable onDone,
                      long someThing,
                      @NotNull @NlsSafe PanelMode mode,
                      @NotNull @NlsSafe String title) {
    long consentKey = someThing ^ 0x2a02bcdc24L;
    long helperKey = someThing ^ 0x5c687ec17a97L;
    long listenerKey = someThing ^ 0x73e614bc9bd0L;
    long layoutKey = someThing ^ 0xbd6d684ad5eL;
    DefaultState.token();
    try {
      this.title = title;
      parentDialog = parent;
      this.onDone = onDone;
      Object value = mode;
      Consent consent;
      if (someThing >= 0L && value == (PanelMode)ReflectionHelper.field(7143562826556870071L, someThing).get(null)) {
        consent = null;
      }
      else {
        if (someThing >= 0L) {
          Object[] consentArgs = ReflectionHelper.args(consentKey);
          Method consentMethod = ReflectionHelper.method(7132872932915777739L, someThing);
          try {
            value = consentMethod.invoke(null, consentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent)value;
      }
      consentHelper = consent != null ? new ConsentView(consent, helperKey) : null;
      Object modelTarget = ReflectionHelper.field(7145467226769816946L, someThing).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, new ModelListener(this));
      Method listenerMethod = ReflectionHelper.method(7133064574085083580L, someThing);
      try {
        listenerMethod.invoke(modelTarget, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] layoutArgs = ReflectionHelper.args(layoutKey, mode);
      Method layoutMethod = ReflectionHelper.method(7143768588108995668L, someThing);
      try {
        layoutMethod.invoke(this, layoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground(JBColor.background());
      Object[] feedbackArgs = ReflectionHelper.args(listenerKey, new FeedbackWrapper(this));
      Method feedbackMethod = ReflectionHelper.method(7133064574085083580L, someThing);
      try {
        feedbackMethod.invoke(parent, feedbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (someThing >= 0L && AccountSettings.isEnabled()) {
        DefaultState.report("");
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long seed = 35256754509341L;
      long checkKey = seed ^ 0x65a8a83bebbL;
      long callKey = seed ^ 0x5c379ec8bb7L;
      int high = (int)(callKey >>> 48);
      int middle = (int)(callKey << 16 >>> 48);
      int low = (int)(callKey << 32 >>> 32);
      String token = DefaultState.token();
      Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(1561167089717913145L, seed).get(this), checkKey);
      Method checkMethod = ReflectionHelper.method(1560583773311735199L, seed);
      boolean active;
      try {
        active = (Boolean)checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token != null) {
        if (active) {
          Object target = ReflectionHelper.field(1561167089717913145L, seed).get(this);
          Object[] cancelArgs = ReflectionHelper.args((char)high, (short)middle, low);
          Method cancelMethod = ReflectionHelper.method(1561252082684634632L, seed);
          try {
            cancelMethod.invoke(target, cancelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        BackgroundTask current = (BackgroundTask)ReflectionHelper.field(1560642967208040714L, seed).get(this);
        Object[] taskArgs = ReflectionHelper.args(current, checkKey);
        Method taskCheck = ReflectionHelper.method(1560583773311735199L, seed);
        try {
          active = (Boolean)taskCheck.invoke(null, taskArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!active) {
        return;
      }
      BackgroundTask task = (BackgroundTask)ReflectionHelper.field(1560642967208040714L, seed).get(this);
      Object[] stopArgs = ReflectionHelper.args((char)high, (short)middle, low);
      Method stopMethod = ReflectionHelper.method(1558459674325662332L, seed);
      try {
        stopMethod.invoke(task, stopArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void buildLayout(long initialSet, PanelMode mode) {
    try {
      long logoKey = initialSet ^ 0x3391103cf866L;
      long textKey = initialSet ^ 0x7b8b6708e4eaL;
      long stateKey = initialSet ^ 0x115a50f0e156L;
      long firstCardKey = initialSet ^ 0x2c02207cc5d9L;
      long secondCardKey = initialSet ^ 0x11668834fe54L;
      int secondHigh = (int)(secondCardKey >>> 48);
      int secondMiddle = (int)(secondCardKey << 16 >>> 48);
      int secondLow = (int)(secondCardKey << 32 >>> 32);
      long thirdCardKey = initialSet ^ 0x41f7e3abc8ecL;
      long nameKey = initialSet ^ 0x4c49227f3becL;
      int nameHigh = (int)(nameKey >>> 48);
      int nameMiddle = (int)(nameKey << 16 >>> 48);
      int nameLow = (int)(nameKey << 32 >>> 32);
      long switchKey = initialSet ^ 0x7830c238368eL;
      String token = DefaultState.token();
      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1;
      c.insets = JBInsets.emptyInsets();
      c.fill = GridBagConstraints.HORIZONTAL;
      Object[] logoArgs = ReflectionHelper.args(logoKey);
      Method logoMethod = ReflectionHelper.method(-3568973961270979812L, initialSet);
      JComponent logo;
      try {
        logo = (JComponent)logoMethod.invoke(this, logoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(logo, c);
      c.fill = GridBagConstraints.NONE;
      Icon appicon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel lbl = new JLabel();
      String connectionText;
      if (initialSet <= 0L) {
        connectionText = token;
      }
      else {
        if (token != null) {
          if (appicon != null) {
            c.gridy += 1;
            c.insets = JBUI.insetsBottom(24);
            lbl.setIcon(appicon);
            add(lbl, c);
          }
          c.gridy += 1;
          c.insets = JBInsets.emptyInsets();
        }
        Object[] textArgs = ReflectionHelper.args(ReflectionHelper.field(-3569099396682176210L, initialSet).get(this), textKey);
        Method textMethod = ReflectionHelper.method(-3568631531208076158L, initialSet);
        try {
          connectionText = (String)textMethod.invoke(mode, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final String text = connectionText;
      final JLabel headerLabel = new JLabel(text);
      headerLabel.setFont(JBFont.h1());
      add(headerLabel, c);
      Object stateHolder = ReflectionHelper.field(-3569165087827832788L, initialSet).get(this);
      Object[] callbackArgs = ReflectionHelper.args((StateCallback)state -> {
        try {
          long lambdaSeed = 92749473142485L;
          Icon icon = state == (DefaultState)ReflectionHelper.field(6076114493520693658L, lambdaSeed).get(null) ? successIcon : appicon;
          lbl.setIcon(icon);
          String caption = state == (DefaultState)ReflectionHelper.field(6076114493520693658L, lambdaSeed).get(null)
                           ? IdeBundle.message(decrypt(345631590 - 7961, 345631590 + 1598, (int)lambdaSeed),
                                               (String)ReflectionHelper.field(6155310275987780154L, lambdaSeed).get(this))
                           : text;
          headerLabel.setText(caption);
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, stateKey);
      Method callbackMethod = ReflectionHelper.method(-3477416793398454043L, initialSet);
      try {
        callbackMethod.invoke(stateHolder, callbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstArgs = ReflectionHelper.args(firstCardKey);
      Method firstMethod = ReflectionHelper.method(-3568836070010303594L, initialSet);
      JComponent firstCard;
      try {
        firstCard = (JComponent)firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionHelper.args((char)secondHigh, (short)secondMiddle, secondLow);
      Method secondMethod = ReflectionHelper.method(-3568892444425481035L, initialSet);
      JComponent secondCard;
      try {
        secondCard = (JComponent)secondMethod.invoke(this, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdArgs = ReflectionHelper.args(thirdCardKey);
      Method thirdMethod = ReflectionHelper.method(-3568124918199039108L, initialSet);
      JComponent thirdCard;
      try {
        thirdCard = (JComponent)thirdMethod.invoke(this, thirdArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CardLayout cardLayout = new CardLayout();
      JPanel card = new JPanel(cardLayout);
      card.setOpaque(false);

      card.add(((DefaultState)ReflectionHelper.field(-3510872079118370113L, initialSet).get(null)).name(), firstCard);
      card.add(((DefaultState)ReflectionHelper.field(-3510911158246321522L, initialSet).get(null)).name(), secondCard);
      card.add(decrypt(1388031300 - 22019, -1388031300 - -(char)-29739, (int)initialSet), thirdCard);
      Object[] nameArgs = ReflectionHelper.args(ReflectionHelper.field(-3569165087827832788L, initialSet).get(this),
                                                (char)nameHigh, (short)nameMiddle, nameLow);
      Method nameMethod = ReflectionHelper.method(-3568211342628268071L, initialSet);
      String shown;
      try {
        shown = (String)nameMethod.invoke(mode, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cardLayout.show(card, shown);
      boolean needsSwitcher = token == null;
      if (initialSet >= 0L && token != null) {
        if (mode != (PanelMode)ReflectionHelper.field(-3485584871969095578L, initialSet).get(null)) {
          needsSwitcher = true;
        }
        else {
          Object holder = ReflectionHelper.field(-3569165087827832788L, initialSet).get(this);
          Object[] editArgs = ReflectionHelper.args(switchKey, new EditModeListener(this));
          Method editMethod = ReflectionHelper.method(-3484739759492358942L, initialSet);
          try {
            editMethod.invoke(holder, editArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      if (needsSwitcher) {
        CardSwitcher switcher = new CardSwitcher(this, cardLayout, card);
        Object holder = ReflectionHelper.field(-3569165087827832788L, initialSet).get(this);
        Object[] switcherArgs = ReflectionHelper.args(switchKey, switcher);
        Method switcherMethod = ReflectionHelper.method(-3484739759492358942L, initialSet);
        try {
          switcherMethod.invoke(holder, switcherArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object callbackHolder = ReflectionHelper.field(-3569165087827832788L, initialSet).get(this);
        Object[] switcherCallbackArgs = ReflectionHelper.args(switcher, stateKey);
        Method switcherCallbackMethod = ReflectionHelper.method(-3477416793398454043L, initialSet);
        try {
          switcherCallbackMethod.invoke(callbackHolder, switcherCallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      c.gridy += 1;
      c.fill = GridBagConstraints.BOTH;
      c.weighty = 1;
      add(card, c);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createLinkBox(long initialSet) {
    try {
      long listenerKey = initialSet ^ 0x4ba1d204cee8L;
      JBBox links = JBBox.createHorizontalBox();
      links.setMinimumSize(new Dimension(0, 75));
      links.setPreferredSize(new Dimension(0, 75));
      links.setOpaque(false);
      ActionLink linkBox = new ActionLink(IdeBundle.message(decrypt(1116192120 - 3666, -1116192120 - -13508, (int)initialSet)), event -> {
        try {
          long lambdaSeed = 70155043699524L;
          long checkKey = lambdaSeed ^ 0x19846ea2d3e2L;
          long callKey = lambdaSeed ^ 0x1a1d9dcde6eeL;
          int high = (int)(callKey >>> 48);
          int middle = (int)(callKey << 16 >>> 48);
          int low = (int)(callKey << 32 >>> 32);
          String token = DefaultState.token();
          BackgroundTask task = (BackgroundTask)ReflectionHelper.field(8714917575349564499L, lambdaSeed).get(this);
          if (token != null) {
            Object[] checkArgs = ReflectionHelper.args(task, checkKey);
            Method checkMethod = ReflectionHelper.method(8714836306395232454L, lambdaSeed);
            boolean active;
            try {
              active = (Boolean)checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!active) {
              return;
            }
            task = (BackgroundTask)ReflectionHelper.field(8714917575349564499L, lambdaSeed).get(this);
          }
          Object[] callArgs = ReflectionHelper.args((char)high, (short)middle, low);
          Method callMethod = ReflectionHelper.method(8717241614286903077L, lambdaSeed);
          try {
            callMethod.invoke(task, callArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      linkBox.setVisible(false);
      linkBox.setBorder(JBUI.Borders.empty(12));
      linkBox.setAlignmentX(0.0f);
      linkBox.setAlignmentY(0.0f);
      Object holder = ReflectionHelper.field(3896164336967034954L, initialSet).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, new LinkVisibilityListener(this, linkBox));
      Method listenerMethod = ReflectionHelper.method(4018763617560945796L, initialSet);
      try {
        listenerMethod.invoke(holder, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      links.add(linkBox);
      return links;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createDefaultState(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long withThis = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long buttonKey = withThis ^ 0x5e80880d9f9L;
      long rowKey = withThis ^ 0x66a29367b41aL;
      JPanel center = new JPanel(new GridBagLayout());
      center.setOpaque(false);
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      String token = DefaultState.token();
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1;
      c.insets = JBUI.insetsTop(22);

      Object result = null;
      boolean buttonResolved = false;
      JPanel strutTarget = null;
      if (token == null) {
        strutTarget = this;
      }
      else if (ReflectionHelper.field(3472198314368011593L, withThis).get(this) == null) {
        strutTarget = center;
      }
      else {
        center.add((ConsentView)ReflectionHelper.field(3472198314368011593L, withThis).get(this), c);
        result = token;
        if (keyLow > 0) {
          if (result == null) {
            strutTarget = center;
          }
        }
        else {
          buttonResolved = true;
        }
      }
      if (!buttonResolved) {
        if (strutTarget != null) {
          strutTarget.add(Box.createVerticalStrut(40), c);
        }
        c.gridy += 1;
        c.insets = JBUI.insetsTop(26);
        Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decrypt(-628087440 - 31833, -628087440 - 11145, (int)withThis)),
                                                    buttonKey, (ActionListener)event -> {
            try {
              long lambdaSeed = 4247771266561L;
              Object[] doneArgs = ReflectionHelper.args(lambdaSeed ^ 0x380731929a53L);
              Method doneMethod = ReflectionHelper.method(-4774188404771649808L, lambdaSeed);
              try {
                doneMethod.invoke(this, doneArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
        Method buttonMethod = ReflectionHelper.method(3472241563684771071L, withThis);
        try {
          result = buttonMethod.invoke(null, buttonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JButton confirmationButton = (JButton)result;
      confirmationButton.setPreferredSize(new JBDimension(121, 38));
      confirmationButton.setMinimumSize(new JBDimension(121, 38));
      center.add(confirmationButton, c);
      c.gridy += 1;
      c.weighty = 1;
      c.insets = JBInsets.emptyInsets();
      center.add(Box.createGlue(), c);
      c.gridy += 1;
      c.weighty = 0;
      c.anchor = GridBagConstraints.WEST;
      c.insets = JBUI.insets(0, 20, 20, 0);
      ButtonRow buttons = new ButtonRow(rowKey, (ActionContext)ReflectionHelper.field(3468851595687439992L, withThis).get(this));
      buttons.setOpaque(false);
      center.add(buttons, c);
      return center;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  void notifyDone(long userBirthDate) {
    try {
      long updateKey = userBirthDate ^ 0x25793ffd5416L;
      String token = DefaultState.token();
      if (token != null && ReflectionHelper.field(2875770504153307790L, userBirthDate).get(this) != null) {
        Object helper = ReflectionHelper.field(2875770504153307790L, userBirthDate).get(this);
        Object[] updateArgs = ReflectionHelper.args(updateKey);
        Method updateMethod = ReflectionHelper.method(2876052333248327672L, userBirthDate);
        try {
          updateMethod.invoke(helper, updateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable)ReflectionHelper.field(2877302377596793818L, userBirthDate).get(this)).run();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createEditorPanel(long age) {
    try {
      long buttonKey = age ^ 0x5579631fef41L;
      long listenerKey = age ^ 0x39c72193fe62L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag gb = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.BOTH).setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane view = new JEditorPane();
      view.setEditable(false);
      view.setContentType(decrypt(-1324331280 - -20670, -1324331280 - -22871, (int)age));
      view.setOpaque(false);
      view.addHyperlinkListener(new HyperlinkHandler(this, view));
      view.setAlignmentX(0.5f);
      JBTextField emailField = new JBTextField();
      Object[] fieldArgs = ReflectionHelper.args(emailField);
      Method fieldMethod = ReflectionHelper.method(474579490429309901L, age);
      try {
        fieldMethod.invoke(null, fieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emailField.setAlignmentX(0.5f);
      emailField.getEmptyText().setText(IdeBundle.message(decrypt(-1324331280 - -20665, 1324331280 - (char)-23763, (int)age)));
      emailField.setOpaque(false);
      emailField.addKeyListener(new FieldKeyListener(this, emailField));
      emailField.getDocument().addDocumentListener(new FieldDocumentListener(this, emailField));
      Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decrypt(-1324331280 - -20664, 1324331280 - 27536, (int)age)),
                                                  buttonKey, (ActionListener)event -> {
          try {
            long lambdaSeed = 127723314327834L;
            Object[] confirmArgs = ReflectionHelper.args(emailField, lambdaSeed ^ 0x4a3606ccd4e5L);
            Method confirmMethod = ReflectionHelper.method(-5574004383414505253L, lambdaSeed);
            try {
              confirmMethod.invoke(this, confirmArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method buttonMethod = ReflectionHelper.method(475043858562425415L, age);
      JButton button;
      try {
        button = (JButton)buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      Object holder = ReflectionHelper.field(476122296103213248L, age).get(this);
      Object[] editorArgs = ReflectionHelper.args(listenerKey, new EditorStateListener(this, view, emailField, button));
      Method editorMethod = ReflectionHelper.method(526910510108300302L, age);
      try {
        editorMethod.invoke(holder, editorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fieldHolder = ReflectionHelper.field(476122296103213248L, age).get(this);
      Object[] fieldStateArgs = ReflectionHelper.args(listenerKey, new FieldStateListener(this, emailField));
      Method fieldStateMethod = ReflectionHelper.method(526910510108300302L, age);
      try {
        fieldStateMethod.invoke(fieldHolder, fieldStateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(view, gb.nextLine().next().insets(20, 120, 0, 120));
      panel.add(emailField, gb.nextLine().next().insets(22, 150, 0, 150));
      panel.add(button, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0));
      panel.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1));
      return panel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void confirm(JTextComponent field, long userId) {
    try {
      long checkKey = userId ^ 0x1855b0dccd59L;
      long messageKey = userId ^ 0xbf0ce55226cL;
      long submitKey = userId ^ 0x6629fc546006L;
      long serviceKey = userId ^ 0xc63cdd8cfe5L;
      int serviceHigh = (int)(serviceKey >>> 48);
      int serviceMiddle = (int)(serviceKey << 16 >>> 48);
      int serviceLow = (int)(serviceKey << 32 >>> 32);
      long callKey = userId ^ 0x55ba8f651e67L;
      int callHigh = (int)(callKey >>> 48);
      int callMiddle = (int)(callKey << 16 >>> 48);
      int callLow = (int)(callKey << 32 >>> 32);
      String token = DefaultState.token();
      BackgroundTask task = (BackgroundTask)ReflectionHelper.field(7370873673411652328L, userId).get(this);
      if (token != null) {
        Object[] checkArgs = ReflectionHelper.args(task, checkKey);
        Method checkMethod = ReflectionHelper.method(7370792402499626621L, userId);
        boolean active;
        try {
          active = (Boolean)checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!active) {
          Object[] messageArgs = ReflectionHelper.args(messageKey, field,
                                                       IdeBundle.message(decrypt(536207370 - (char)-8047, -536076300 + -(char)-15645, (int)userId)));
          Method messageMethod = ReflectionHelper.method(7370924621410390793L, userId);
          try {
            messageMethod.invoke(null, messageArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        task = (BackgroundTask)ReflectionHelper.field(7370873673411652328L, userId).get(this);
      }
      Object[] submitArgs = ReflectionHelper.args(field.getText().trim(), submitKey);
      Method submitMethod = ReflectionHelper.method(7370427701505458251L, userId);
      try {
        submitMethod.invoke(task, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = ReflectionHelper.args((char)serviceHigh, (short)serviceMiddle, serviceLow);
      Method serviceMethod = ReflectionHelper.method(7230003237673179144L, userId);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] callArgs = ReflectionHelper.args((char)callHigh, (short)callMiddle, callLow);
      Method callMethod = ReflectionHelper.method(7370547655837115878L, userId);
      try {
        callMethod.invoke(service, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void setValidationMessage(long key, @Nls @Nullable JComponent component, @Nls @Nullable String message) {
    try {
      String token = DefaultState.token();
      String propertyKey = decrypt(-777900450 - 20810, 777900450 + (char)-25024, (int)key);
      String propertyValue = message;
      if (token != null) {
        propertyValue = propertyValue != null ? decrypt(-777900450 - 20803, -777900450 - 28319, (int)key) : null;
      }
      component.putClientProperty(propertyKey, propertyValue);
      component.putClientProperty(decrypt(-777900450 - 20804, 777900450 + 20920, (int)key), message);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createOptionsPanel(long password) {
    try {
      long separatorKey = password ^ 0x5e730315e70fL;
      long listenerKey = password ^ 0x5432e244f357L;
      JPanel center = new JPanel(new GridBagLayout());
      center.setOpaque(false);
      GridBag gridManager = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER).setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);

      Object[] separatorArgs = ReflectionHelper.args(separatorKey);
      Method separatorMethod = ReflectionHelper.method(837898881984615612L, password);
      JComponent label;
      try {
        label = (JComponent)separatorMethod.invoke(this, separatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JLabel text = new JLabel(IdeBundle.message(decrypt(1925680440 + 1370, 1925680440 + 27855, (int)password)));
      text.setForeground((Color)ReflectionHelper.field(837725182274427015L, password).get(null));
      ActionLink toSettings = new ActionLink(IdeBundle.message(decrypt(1925680440 + 1371, 1925680440 + 24329, (int)password)), event -> {
        try {
          long lambdaSeed = 67317707726968L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] taskArgs = ReflectionHelper.args((Runnable)() -> {
            try {
              long taskSeed = 46184086730453L;
              long urlKey = taskSeed ^ 0x351a71754cdaL;
              try {
                Object[] urlArgs = ReflectionHelper.args(urlKey);
                Method urlMethod = ReflectionHelper.method(8380679379965017294L, taskSeed);
                String url;
                try {
                  url = (String)urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                ((Logger)ReflectionHelper.field(8460979673326696729L, taskSeed).get(null))
                  .error(decrypt(-303427050 - -(char)-9684, 303427050 - 29125, (int)taskSeed), e);
              }
            }
            catch (Throwable t) {
              throw rethrow(t);
            }
          });
          Method executeMethod = ReflectionHelper.method(6992728693955058620L, lambdaSeed);
          try {
            executeMethod.invoke(executor, taskArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      ActionLink footerLink = new ActionLink(IdeBundle.message(decrypt(1925680440 + 1372, 1925680440 + 21053, (int)password)),
                                             event -> BrowserUtil.browse(decrypt(-469099530 - -15392, -469099530 - 3141, (int)104411124056704L)));

      JLabel progressIcon = new JLabel(IdeBundle.message(decrypt(1925680440 + 1373, 1925680440 + 11843, (int)password)),
                                       AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

      ActionLink FS = new ActionLink(IdeBundle.message(decrypt(1925680440 + 1374, -1925680440 - 26719, (int)password)), event -> {
        try {
          long lambdaSeed = 3692267867379L;
          long checkKey = lambdaSeed ^ 0x2511fc872455L;
          long cancelKey = lambdaSeed ^ 0x26880fe81159L;
          int cancelHigh = (int)(cancelKey >>> 48);
          int cancelMiddle = (int)(cancelKey << 16 >>> 48);
          int cancelLow = (int)(cancelKey << 32 >>> 32);
          long serviceKey = lambdaSeed ^ 0x3127818326e9L;
          int serviceHigh = (int)(serviceKey >>> 48);
          int serviceMiddle = (int)(serviceKey << 16 >>> 48);
          int serviceLow = (int)(serviceKey << 32 >>> 32);
          long serviceCallKey = lambdaSeed ^ 0x7987e42a9dd9L;
          long restartKey = lambdaSeed ^ 0x58821bbd4e5fL;
          String token = DefaultState.token();
          if (token != null) {
            Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(-8123294739611108137L, lambdaSeed).get(this), checkKey);
            Method checkMethod = ReflectionHelper.method(-8122684038533574799L, lambdaSeed);
            boolean active;
            try {
              active = (Boolean)checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (active) {
              Object running = ReflectionHelper.field(-8123294739611108137L, lambdaSeed).get(this);
              Object[] cancelArgs = ReflectionHelper.args((char)cancelHigh, (short)cancelMiddle, cancelLow);
              Method cancelMethod = ReflectionHelper.method(-8123212572732867354L, lambdaSeed);
              try {
                cancelMethod.invoke(running, cancelArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] serviceArgs = ReflectionHelper.args((char)serviceHigh, (short)serviceMiddle, serviceLow);
            Method serviceMethod = ReflectionHelper.method(-8261258786951073532L, lambdaSeed);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] serviceCallArgs = ReflectionHelper.args(serviceCallKey);
            Method serviceCallMethod = ReflectionHelper.method(-8184181101544029055L, lambdaSeed);
            try {
              serviceCallMethod.invoke(service, serviceCallArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object holder = ReflectionHelper.field(-8122913363247263458L, lambdaSeed).get(this);
          Object[] restartArgs = ReflectionHelper.args(true, null, restartKey);
          Method restartMethod = ReflectionHelper.method(-8173710248589582290L, lambdaSeed);
          try {
            restartMethod.invoke(holder, restartArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });

      JBBox progressBox = JBBox.createHorizontalBox();
      progressBox.add(progressIcon);
      progressBox.add(Box.createHorizontalStrut(5));
      progressBox.add(FS);
      progressBox.setVisible(false);

      Object holder = ReflectionHelper.field(841868846569035253L, password).get(this);
      Object[] progressArgs = ReflectionHelper.args(listenerKey, new ProgressBoxListener(this, progressBox));
      Method progressMethod = ReflectionHelper.method(755087020320872763L, password);
      try {
        progressMethod.invoke(holder, progressArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBBox serverIsDownLink = JBBox.createHorizontalBox();
      serverIsDownLink.add(text);
      serverIsDownLink.add(Box.createHorizontalStrut(5));
      serverIsDownLink.add(toSettings);

      serverIsDownLink.setBorder(JBUI.Borders.empty());
      center.add(Box.createHorizontalGlue(), gridManager.nextLine().next());
      center.add(label, gridManager.next().insets(JBUI.insetsTop(32)));
      center.add(Box.createHorizontalGlue(), gridManager.next());
      center.add(serverIsDownLink, gridManager.nextLine().next().coverLine(3).insetTop(22));
      center.add(progressBox, gridManager.nextLine().next().coverLine(3).insetTop(25));
      center.add(Box.createVerticalGlue(), gridManager.nextLine().next().coverLine(3).weighty(1));
      center.add(footerLink, gridManager.nextLine().next().coverLine(3).insetBottom(16));
      return center;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean isUnset(StatusSource source, long key) {
    try {
      long callKey = key ^ 0x387a8c46a18bL;
      int high = (int)(callKey >>> 48);
      int middle = (int)(callKey << 16 >>> 48);
      int low = (int)(callKey << 32 >>> 32);
      String token = DefaultState.token();
      if (token != null && source == null) {
        return false;
      }
      Object[] callArgs = ReflectionHelper.args((char)high, (short)middle, low);
      Method callMethod = ReflectionHelper.method(-6078564623839795705L, key);
      boolean value;
      try {
        value = (Boolean)callMethod.invoke(source, callArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token == null) {
        return value;
      }
      if (!value) {
        return true;
      }
      return false;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JComponent createActionPanel(long id) {
    try {
      long buttonKey = id ^ 0x66ffa3dd057bL;
      long loadKey = id ^ 0x6c8f37bfcb4bL;
      JPanel p = new JPanel(new GridBagLayout());
      p.setOpaque(false);
      p.setBorder(JBUI.Borders.empty());
      GridBag gridManager = new GridBag().setDefaultWeightX(1).setDefaultFill(GridBagConstraints.HORIZONTAL).setDefaultPaddingX(0)
                                         .setDefaultInsets(JBUI.emptyInsets());
      Object[] buttonArgs = ReflectionHelper.args(IdeBundle.message(decrypt(1909558830 + (char)-6294, 1909558830 + (char)-14228, (int)id)),
                                                  buttonKey, (ActionListener)event -> {
          try {
            long lambdaSeed = 69494367451864L;
            Object[] actionArgs = ReflectionHelper.args(null, event, lambdaSeed ^ 0x6fcd4396efb7L);
            Method actionMethod = ReflectionHelper.method(-475471351356557817L, lambdaSeed);
            try {
              actionMethod.invoke(this, actionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method buttonMethod = ReflectionHelper.method(-1392313388430079875L, id);
      final JButton button;
      try {
        button = (JButton)buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(230, 38));
      button.setMinimumSize(new JBDimension(230, 38));
      p.add(button, gridManager.nextLine().next());

      Object[] loadArgs = ReflectionHelper.args((Consumer<List>)list -> {
        try {
          long listSeed = 101845559103934L;
          long separatorKey = listSeed ^ 0x5448cf113ef7L;
          long boxKey = listSeed ^ 0x55ab0ad6f245L;
          int high = (int)(boxKey >>> 48);
          int middle = (int)(boxKey << 16 >>> 48);
          int low = (int)(boxKey << 32 >>> 32);
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(5772172456926308114L, listSeed);
          boolean empty;
          try {
            empty = (Boolean)emptyMethod.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = ReflectionHelper.args(separatorKey);
            Method separatorMethod = ReflectionHelper.method(5911416185861906956L, listSeed);
            JComponent separator;
            try {
              separator = (JComponent)separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            p.add(separator, gridManager.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = ReflectionHelper.args((char)high, (short)middle, low);
            Method boxMethod = ReflectionHelper.method(5910484314840668814L, listSeed);
            JBBox links;
            try {
              links = (JBBox)boxMethod.invoke(null, boxArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            list.forEach((Consumer<Pair>)pair -> {
              try {
                long pairSeed = 99299219431258L;
                long itemKey = pairSeed ^ 0x4f5a7e4850a3L;
                String token = DefaultState.token();
                if (token == null) {
                  return;
                }
                if (links.getComponentCount() > 0) {
                  links.add(Box.createHorizontalGlue());
                }
                Object[] itemArgs = ReflectionHelper.args(itemKey, (ConfigItem)pair.first, (Image)pair.second);
                Method itemMethod = ReflectionHelper.method(6693871779252523684L, pairSeed);
                JComponent item;
                try {
                  item = (JComponent)itemMethod.invoke(this, itemArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                links.add(item);
              }
              catch (Throwable t) {
                throw rethrow(t);
              }
            });
            p.add(links, gridManager.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, loadKey);
      Method loadMethod = ReflectionHelper.method(-1392598272664374662L, id);
      try {
        loadMethod.invoke(this, loadArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (id > 0L && p == null) {
        Object[] checkArgs = ReflectionHelper.args(5);
        Method checkMethod = ReflectionHelper.method(-1392551836420126881L, id);
        try {
          checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return p;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBBox createBox(char keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      FeedbackEntry box = new FeedbackEntry(0);
      if (box == null) {
        Object[] checkArgs = ReflectionHelper.args(6);
        Method checkMethod = ReflectionHelper.method(-6899361466932524109L, key);
        try {
          checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return box;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private JComponent createIconButton(long toShowOn, ConfigItem item, Image image) {
    try {
      long nameKey = toShowOn ^ 0x35e172fff55L;
      JButton b = new ItemButton(this);
      AccessibleContext accessibleContext = b.getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(931876544226925483L, toShowOn);
      String name;
      try {
        name = (String)nameMethod.invoke(item, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(name);
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      b.setIcon(icon);
      b.setOpaque(false);
      b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      b.setContentAreaFilled(false);
      b.addActionListener(event -> {
        try {
          long lambdaSeed = 40055230365775L;
          Object[] actionArgs = ReflectionHelper.args(item, event, lambdaSeed ^ 0x74973d441520L);
          Method actionMethod = ReflectionHelper.method(284239188794444944L, lambdaSeed);
          try {
            actionMethod.invoke(this, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Dimension preferredSize = b.getPreferredSize();
      preferredSize.width = 30;
      b.setPreferredSize(preferredSize);

      return b;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void loadAsync(Consumer consumer, long userBirthday) {
    try {
      long submitKey = userBirthday ^ 0xb5c89117c0cL;
      Object source = ReflectionHelper.field(2876350719405668785L, userBirthday).get(this);
      Object[] submitArgs = ReflectionHelper.args(submitKey);
      Method submitMethod = ReflectionHelper.method(2873503813691327999L, userBirthday);
      Object future;
      try {
        future = submitMethod.invoke(source, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = ReflectionHelper.method(2873685736081402819L, userBirthday);
      Object timed;
      try {
        timed = timeoutMethod.invoke(future, timeoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>)throwable -> {
        try {
          long lambdaSeed = 20853505253484L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(-2175352626118421058L, lambdaSeed);
          try {
            return (List)emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      Method fallbackMethod = ReflectionHelper.method(2873632755405063711L, userBirthday);
      Object handled;
      try {
        handled = fallbackMethod.invoke(timed, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionHelper.args((Function<List, List>)list -> ContainerUtil.map(list, item -> toPair((ConfigItem)item)),
                                               AppExecutorUtil.getAppExecutorService());
      Method mapMethod = ReflectionHelper.method(2873805958755332702L, userBirthday);
      Object mapped;
      try {
        mapped = mapMethod.invoke(handled, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionHelper.args(consumer, EdtExecutorService.getInstance());
      Method acceptMethod = ReflectionHelper.method(2804963307324494225L, userBirthday);
      try {
        acceptMethod.invoke(mapped, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Image loadIcon(ConfigItem item, long userBirthday) {
    try {
      long brightKey = userBirthday ^ 0x719a12c962daL;
      long darkKey = userBirthday ^ 0x54e027cf712fL;
      String token = DefaultState.token();
      boolean bright = JBColor.isBright();
      if (token != null) {
        bright = !bright;
      }
      String logoUrl;
      if (bright) {
        Object[] urlArgs = ReflectionHelper.args(brightKey);
        Method urlMethod = ReflectionHelper.method(-883917591180241218L, userBirthday);
        try {
          logoUrl = (String)urlMethod.invoke(item, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] urlArgs = ReflectionHelper.args(darkKey);
        Method urlMethod = ReflectionHelper.method(-885946392415613607L, userBirthday);
        try {
          logoUrl = (String)urlMethod.invoke(item, urlArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String content = logoUrl;
        String expected = token;
        boolean inline = false;
        if (userBirthday >= 0L) {
          if (expected == null) {
            inline = true;
          }
          else {
            expected = decrypt(1863684330 - 9902, -1863684330 - -24426, (int)userBirthday);
          }
        }
        if (!inline) {
          if (content.equals(expected)) {
            content = decrypt(1863684330 - 9901, -1863684330 - -23850, (int)userBirthday);
          }
          else {
            return SVGLoader.load(new URL(logoUrl), 1.0f);
          }
        }
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0f);
      }
      catch (IOException e) {
        ((Logger)ReflectionHelper.field(-931616306190368928L, userBirthday).get(null))
          .warn(decrypt(1863684330 - 9900, 1863684330 - 9933, (int)userBirthday) + logoUrl, e);
      }
      catch (Exception e) {
        ((Logger)ReflectionHelper.field(-931616306190368928L, userBirthday).get(null))
          .error(decrypt(1863684330 - 9899, -1863684330 - -18154, (int)userBirthday), e);
      }
      return null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void onItemAction(ConfigItem item, ActionEvent event, long id) {
    try {
      long launchKey = id ^ 0x5461b4bca2a9L;
      long labelKey = id ^ 0x283b57401198L;
      long targetKey = id ^ 0x62850550bf75L;
      int high = (int)(targetKey >>> 48);
      int middle = (int)(targetKey << 16 >>> 48);
      int low = (int)(targetKey << 32 >>> 32);
      long eventKey = id ^ 0x15b292d5d46bL;
      String token = DefaultState.token();
      Object holder = ReflectionHelper.field(1646574702498154626L, id).get(this);
      Object[] launchArgs = ReflectionHelper.args(launchKey, item);
      Method launchMethod = ReflectionHelper.method(1727170280594827324L, id);
      try {
        launchMethod.invoke(holder, launchArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String locationString;
      if (id < 0L) {
        Object value = item;
        locationString = (String)value;
      }
      else if (token != null && item == null) {
        locationString = decrypt(-679729020 - -26487, 679729020 - 24337, (int)id);
      }
      else {
        Object[] labelArgs = ReflectionHelper.args(labelKey);
        Method labelMethod = ReflectionHelper.method(1616241377993186152L, id);
        try {
          locationString = (String)labelMethod.invoke(item, labelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] targetArgs = ReflectionHelper.args((char)high, (short)middle, low);
      Method targetMethod = ReflectionHelper.method(1496971087054334104L, id);
      Object eventTarget;
      try {
        eventTarget = targetMethod.invoke(null, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(1646499060482433991L, id).get(null),
                                                 ReflectionHelper.field(1646149162181954177L, id).get(null),
                                                 eventKey, locationString, FusInputEvent.from(event));
      Method eventMethod = ReflectionHelper.method(1727349825514411648L, id);
      try {
        eventMethod.invoke(eventTarget, eventArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(long idk) {
    try {
      String token = DefaultState.token();
      SeparatorWithText sep = new SeparatorWithText();
      sep.setCaption(IdeBundle.message(decrypt(-189658290 - 5490, 189658290 + (char)-30017, (int)idk)));
      if (idk <= 0L) {
        return sep;
      }
      int code = 1;
      if (token != null) {
        sep.setCaptionCentered(code != 0);
        sep.setFont(JBFont.regular());
        if (sep != null) {
          return sep;
        }
        code = 7;
      }
      Object[] checkArgs = ReflectionHelper.args(code);
      Method checkMethod = ReflectionHelper.method(7850489585216767745L, idk);
      try {
        checkMethod.invoke(null, checkArgs);
        return sep;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void showTooltip(@NotNull @Nls String text, @NotNull JComponent relativeTo, long userLevel) {
    try {
      if (userLevel > 0L && text == null) {
        Object[] checkArgs = ReflectionHelper.args(8);
        Method checkMethod = ReflectionHelper.method(-2952115145621865228L, userLevel);
        try {
          checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (userLevel >= 0L && relativeTo == null) {
        Object[] checkArgs = ReflectionHelper.args(9);
        Method checkMethod = ReflectionHelper.method(-2952115145621865228L, userLevel);
        try {
          checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JPanel content = new JPanel();
      content.add(new JLabel(text));
      content.setBackground(JBColor.background());
      content.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Object[] popupArgs = ReflectionHelper.args(relativeTo, content);
      Method popupMethod = ReflectionHelper.method(-2953682428766847562L, userLevel);
      Popup popup;
      try {
        popup = (Popup)popupMethod.invoke(null, popupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      popup.show();

      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static Popup createPopup(JComponent relativeTo, JComponent content) {
    Dimension contentSize = content.getPreferredSize();
    int x = relativeTo.getSize().width / 2 - contentSize.width / 2;
    int y = -contentSize.height - 5;
    Point p = new Point(x, y);
    SwingUtilities.convertPointToScreen(p, relativeTo);
    return PopupFactory.getSharedInstance().getPopup(relativeTo, content, p.x, p.y);
  }

  private static Pair toPair(ConfigItem item) {
    try {
      long seed = 47439768010090L;
      Object[] iconArgs = ReflectionHelper.args(item, seed ^ 0x4aecfe6fcdc6L);
      Method iconMethod = ReflectionHelper.method(4527387650440736197L, seed);
      Image image;
      try {
        image = (Image)iconMethod.invoke(null, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(item, image);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static void fail(int code) {
    try {
      long seed = 114322513518924L;
      String token = DefaultState.token();
      String message;
      switch (code) {
        case 5:
        case 6:
        case 7:
          message = decrypt(926009550 - 19704, 926009550 - (char)-25037, (int)seed);
          break;
        default:
          message = decrypt(926009550 - 19705, -926009550 - -25813, (int)seed);
      }

      int n;
      if (token == null) {
        n = code;
      }
      else {
        switch (code) {
          case 5:
          case 6:
          case 7:
            n = 2;
            break;
          default:
            n = 3;
        }
      }
      Object[] args = new Object[n];
      if (token != null) {
        switch (code) {
          case 1:
          case 3:
            args[0] = decrypt(926009550 - 19710, 926009550 - (char)-14143, (int)seed);
            break;
          case 4:
            args[0] = decrypt(926009550 - 19709, -926009550 - -25990, (int)seed);
            break;
          case 5:
          case 6:
          case 7:
            args[0] = decrypt(926009550 - 19708, -926009550 - -23163, (int)seed);
            break;
          case 8:
            args[0] = decrypt(926009550 - 19707, 926009550 - 24591, (int)seed);
            break;
          case 9:
            args[0] = decrypt(926009550 - 19682, 926009550 - 25794, (int)seed);
            break;
          default:
            args[0] = decrypt(926009550 - 19703, 926009550 - 25397, (int)seed);
        }
      }

      switch (code) {
        default:
          args[1] = decrypt(926009550 - 19681, 926009550 - 30453, (int)seed);
          if (token != null) {
            break;
          }
        case 5:
          args[1] = decrypt(926009550 - 19680, -926009550 - -25344, (int)seed);
          if (token != null) {
            break;
          }
        case 6:
          args[1] = decrypt(926009550 - 19679, 926009550 - 25236, (int)seed);
          if (token != null) {
            break;
          }
        case 7:
          args[1] = decrypt(926009550 - 19686, -926009550 - -31780, (int)seed);
      }

      switch (code) {
        default:
          args[2] = decrypt(926009550 - 19685, -926009550 - -(char)-27646, (int)seed);
        case 5:
        case 6:
        case 7:
          if (token != null) {
            break;
          }
        case 8:
        case 9:
          args[2] = decrypt(926009550 - 19684, -926009550 - -(char)-25336, (int)seed);
      }

      String s2 = String.format(message, args);
      RuntimeException error;
      switch (code) {
        case 5:
        case 6:
        case 7:
          error = new IllegalStateException(s2);
          break;
        default:
          error = new IllegalArgumentException(s2);
      }
      throw error;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Returns the decoded string constant for the given id, decoding it once and caching it.
  private static String decrypt(int id, int key, int seed) {
    int index = (id ^ seed ^ 0xffff9a80) & 0xffff;
    if (CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 171; break;
        case 1: shift = 96; break;
        case 2: shift = 36; break;
        case 3: shift = 45; break;
        case 4: shift = 140; break;
        case 5: shift = 3; break;
        case 6: shift = 203; break;
        case 7: shift = 198; break;
        case 8: shift = 118; break;
        case 9: shift = 220; break;
        case 10: shift = 15; break;
        case 11: shift = 186; break;
        case 12: shift = 78; break;
        case 13: shift = 113; break;
        case 14: shift = 229; break;
        case 15: shift = 21; break;
        case 16: shift = 136; break;
        case 17: shift = 62; break;
        case 18: shift = 48; break;
        case 19: shift = 179; break;
        case 20: shift = 192; break;
        case 21: shift = 155; break;
        case 22: shift = 112; break;
        case 23: shift = 150; break;
        case 24: shift = 249; break;
        case 25: shift = 99; break;
        case 26: shift = 120; break;
        case 27: shift = 147; break;
        case 28: shift = 222; break;
        case 29: shift = 124; break;
        case 30: shift = 0; break;
        case 31: shift = 194; break;
        case 32: shift = 233; break;
        case 33: shift = 180; break;
        case 34: shift = 157; break;
        case 35: shift = 93; break;
        case 36: shift = 247; break;
        case 37: shift = 52; break;
        case 38: shift = 216; break;
        case 39: shift = 237; break;
        case 40: shift = 244; break;
        case 41: shift = 14; break;
        case 42: shift = 169; break;
        case 43: shift = 8; break;
        case 44: shift = 158; break;
        case 45: shift = 149; break;
        case 46: shift = 101; break;
        case 47: shift = 88; break;
        case 48: shift = 26; break;
        case 49: shift = 12; break;
        case 50: shift = 201; break;
        case 51: shift = 103; break;
        case 52: shift = 72; break;
        case 53: shift = 60; break;
        case 54: shift = 9; break;
        case 55: shift = 77; break;
        case 56: shift = 160; break;
        case 57: shift = 95; break;
        case 58: shift = 165; break;
        case 59: shift = 64; break;
        case 60: shift = 189; break;
        case 61: shift = 204; break;
        case 62: shift = 40; break;
        case 63: shift = 190; break;
        case 64: shift = 23; break;
        case 65: shift = 61; break;
        case 66: shift = 55; break;
        case 67: shift = 226; break;
        case 68: shift = 166; break;
        case 69: shift = 228; break;
        case 70: shift = 25; break;
        case 71: shift = 163; break;
        case 72: shift = 22; break;
        case 73: shift = 66; break;
        case 74: shift = 69; break;
        case 75: shift = 1; break;
        case 76: shift = 70; break;
        case 77: shift = 68; break;
        case 78: shift = 195; break;
        case 79: shift = 139; break;
        case 80: shift = 209; break;
        case 81: shift = 174; break;
        case 82: shift = 159; break;
        case 83: shift = 219; break;
        case 84: shift = 82; break;
        case 85: shift = 83; break;
        case 86: shift = 130; break;
        case 87: shift = 145; break;
        case 88: shift = 18; break;
        case 89: shift = 76; break;
        case 90: shift = 213; break;
        case 91: shift = 172; break;
        case 92: shift = 153; break;
        case 93: shift = 47; break;
        case 94: shift = 51; break;
        case 95: shift = 243; break;
        case 96: shift = 90; break;
        case 97: shift = 175; break;
        case 98: shift = 137; break;
        case 99: shift = 97; break;
        case 100: shift = 138; break;
        case 101: shift = 43; break;
        case 102: shift = 252; break;
        case 103: shift = 125; break;
        case 104: shift = 98; break;
        case 105: shift = 154; break;
        case 106: shift = 241; break;
        case 107: shift = 255; break;
        case 108: shift = 225; break;
        case 109: shift = 58; break;
        case 110: shift = 92; break;
        case 111: shift = 248; break;
        case 112: shift = 214; break;
        case 113: shift = 79; break;
        case 114: shift = 128; break;
        case 115: shift = 178; break;
        case 116: shift = 122; break;
        case 117: shift = 156; break;
        case 118: shift = 5; break;
        case 119: shift = 10; break;
        case 120: shift = 224; break;
        case 121: shift = 67; break;
        case 122: shift = 251; break;
        case 123: shift = 142; break;
        case 124: shift = 63; break;
        case 125: shift = 234; break;
        case 126: shift = 236; break;
        case 127: shift = 49; break;
        case 128: shift = 11; break;
        case 129: shift = 218; break;
        case 130: shift = 29; break;
        case 131: shift = 200; break;
        case 132: shift = 121; break;
        case 133: shift = 4; break;
        case 134: shift = 6; break;
        case 135: shift = 108; break;
        case 136: shift = 245; break;
        case 137: shift = 135; break;
        case 138: shift = 57; break;
        case 139: shift = 176; break;
        case 140: shift = 205; break;
        case 141: shift = 42; break;
        case 142: shift = 84; break;
        case 143: shift = 215; break;
        case 144: shift = 28; break;
        case 145: shift = 206; break;
        case 146: shift = 223; break;
        case 147: shift = 107; break;
        case 148: shift = 239; break;
        case 149: shift = 38; break;
        case 150: shift = 230; break;
        case 151: shift = 144; break;
        case 152: shift = 129; break;
        case 153: shift = 71; break;
        case 154: shift = 211; break;
        case 155: shift = 162; break;
        case 156: shift = 111; break;
        case 157: shift = 146; break;
        case 158: shift = 238; break;
        case 159: shift = 20; break;
        case 160: shift = 119; break;
        case 161: shift = 193; break;
        case 162: shift = 132; break;
        case 163: shift = 181; break;
        case 164: shift = 39; break;
        case 165: shift = 177; break;
        case 166: shift = 46; break;
        case 167: shift = 212; break;
        case 168: shift = 117; break;
        case 169: shift = 210; break;
        case 170: shift = 167; break;
        case 171: shift = 114; break;
        case 172: shift = 100; break;
        case 173: shift = 123; break;
        case 174: shift = 184; break;
        case 175: shift = 116; break;
        case 176: shift = 196; break;
        case 177: shift = 87; break;
        case 178: shift = 32; break;
        case 179: shift = 17; break;
        case 180: shift = 227; break;
        case 181: shift = 102; break;
        case 182: shift = 109; break;
        case 183: shift = 86; break;
        case 184: shift = 133; break;
        case 185: shift = 232; break;
        case 186: shift = 56; break;
        case 187: shift = 134; break;
        case 188: shift = 250; break;
        case 189: shift = 105; break;
        case 190: shift = 161; break;
        case 191: shift = 91; break;
        case 192: shift = 115; break;
        case 193: shift = 188; break;
        case 194: shift = 199; break;
        case 195: shift = 127; break;
        case 196: shift = 27; break;
        case 197: shift = 33; break;
        case 198: shift = 16; break;
        case 199: shift = 75; break;
        case 200: shift = 13; break;
        case 201: shift = 31; break;
        case 202: shift = 44; break;
        case 203: shift = 202; break;
        case 204: shift = 59; break;
        case 205: shift = 246; break;
        case 206: shift = 126; break;
        case 207: shift = 152; break;
        case 208: shift = 50; break;
        case 209: shift = 19; break;
        case 210: shift = 34; break;
        case 211: shift = 240; break;
        case 212: shift = 141; break;
        case 213: shift = 30; break;
        case 214: shift = 173; break;
        case 215: shift = 80; break;
        case 216: shift = 104; break;
        case 217: shift = 35; break;
        case 218: shift = 187; break;
        case 219: shift = 110; break;
        case 220: shift = 217; break;
        case 221: shift = 221; break;
        case 222: shift = 73; break;
        case 223: shift = 185; break;
        case 224: shift = 164; break;
        case 225: shift = 37; break;
        case 226: shift = 254; break;
        case 227: shift = 65; break;
        case 228: shift = 85; break;
        case 229: shift = 168; break;
        case 230: shift = 191; break;
        case 231: shift = 131; break;
        case 232: shift = 7; break;
        case 233: shift = 41; break;
        case 234: shift = 54; break;
        case 235: shift = 208; break;
        case 236: shift = 143; break;
        case 237: shift = 207; break;
        case 238: shift = 2; break;
        case 239: shift = 74; break;
        case 240: shift = 235; break;
        case 241: shift = 53; break;
        case 242: shift = 231; break;
        case 243: shift = 151; break;
        case 244: shift = 81; break;
        case 245: shift = 106; break;
        case 246: shift = 24; break;
        case 247: shift = 242; break;
        case 248: shift = 197; break;
        case 249: shift = 89; break;
        case 250: shift = 170; break;
        case 251: shift = 253; break;
        case 252: shift = 183; break;
        case 253: shift = 94; break;
        case 254: shift = 148; break;
        default: shift = 182; break;
      }
      int mixed;
      int evenKey = ((mixed = key ^ seed) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      CACHE[index] = new String(chars).intern();
    }
    return CACHE[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
    throw (T)e;
  }
}
