package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.consent.ConsentFormPanel;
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
import com.jetbrains.config.xml.ConfigEntry;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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

public final class GdprConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;
  private final ConsentHost owner;
  private ReflectiveSession state;
  private ConsentButtons buttonPanel;
  private final String title;
  private final Runnable onClose;
  @Nullable
  private final NamedObject consent;
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;
  // first-char seeds used by decrypt
  private static final int[] SEED_TABLE = {
    140, 37, 12, 23, 178, 232, 160, 112, 28, 55,
    90, 219, 67, 220, 4, 41, 83, 244, 76, 72,
    246, 224, 102, 22, 227, 11, 135, 213, 58, 10,
    82, 124, 33, 108, 168, 94, 19, 34, 111, 49,
    109, 229, 45, 222, 125, 190, 251, 57, 203, 144,
    88, 18, 221, 119, 206, 15, 152, 104, 186, 95,
    250, 38, 243, 128, 196, 182, 147, 122, 136, 145,
    199, 7, 149, 189, 175, 36, 150, 100, 71, 179,
    79, 134, 157, 154, 217, 16, 249, 132, 141, 247,
    84, 75, 65, 63, 73, 130, 64, 118, 69, 207,
    167, 120, 121, 211, 113, 81, 165, 30, 46, 137,
    78, 87, 225, 126, 3, 17, 208, 158, 25, 161,
    52, 97, 51, 197, 155, 93, 86, 254, 177, 171,
    59, 43, 8, 248, 228, 176, 188, 241, 169, 123,
    174, 50, 210, 114, 96, 202, 107, 148, 127, 9,
    20, 6, 231, 26, 234, 205, 40, 68, 56, 39,
    61, 181, 42, 80, 131, 216, 138, 5, 53, 198,
    31, 209, 204, 48, 184, 98, 223, 172, 60, 180,
    70, 159, 110, 163, 235, 170, 62, 13, 240, 183,
    35, 212, 66, 92, 253, 173, 194, 99, 166, 238,
    191, 233, 215, 242, 44, 226, 89, 85, 24, 143,
    218, 103, 142, 146, 29, 1, 153, 195, 74, 162,
    54, 193, 245, 164, 187, 239, 185, 117, 252, 21,
    129, 47, 14, 255, 105, 77, 201, 133, 115, 230,
    116, 236, 237, 2, 192, 32, 27, 139, 156, 91,
    106, 0, 200, 214, 101, 151
  };

  // unpacks the encoded string table in two parts with different keys
  static {
    String[] strings = new String[38];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\r';
    int offset = -1;
    int xorKey = 35;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      // every chunk is decoded at least once, even when it is shorter than two chars
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 41;
            break;
          case 1:
            mask = 23;
            break;
          case 2:
            mask = 86;
            break;
          case 3:
            mask = 104;
            break;
          case 4:
            mask = 11;
            break;
          case 5:
            mask = 45;
            break;
          default:
            mask = 6;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0006';
      offset = -1;
      xorKey = 73;
      lastPart = true;
    }
    ENCRYPTED_STRINGS = strings;
    DECRYPTED_STRINGS = new String[38];
    LOG = Logger.getInstance(GdprConsentPanel.class);
  }

  public GdprConsentPanel(@NotNull ConsentHost owner, @NotNull Runnable onClose, ConsentAnswer consentAnswer, @NotNull @NlsSafe long key,
                          @NotNull @NlsSafe String title) {
    try {
      long consentLookupKey = key ^ 0x441c631963b0L;
      long consentKey = key ^ 0x41eb60ec6caL;
      long listenerKey = key ^ 0x22660fb3e332L;
      long layoutKey = key ^ 0x5b8f1a62465dL;
      int layoutKeyHigh = (int) (layoutKey >>> 48);
      int layoutKeyMiddle = (int) (layoutKey << 16 >>> 32);
      int layoutKeyLow = (int) (layoutKey << 48 >>> 48);
      TwoPartValue.marker();
      this.title = title;
      this.owner = owner;
      this.onClose = onClose;
      Object consentSource = consentAnswer;
      Consent consentValue;
      if (key > 0L && consentSource == (ConsentAnswer) MemberTable.field(-548197973210826417L, key).get(null)) {
        consentValue = null;
      }
      else {
        if (key > 0L) {
          Object[] lookupArgs = MemberTable.args(consentLookupKey);
          Method lookupConsent = MemberTable.method(-562662377969513194L, key);
          try {
            consentSource = lookupConsent.invoke(null, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consentValue = (Consent) consentSource;
      }
      this.consent = consentValue != null ? new NamedObject(consentValue, consentKey) : null;
      Object listenerTarget = MemberTable.field(-569125839482879336L, key).get(this);
      Object[] listenerArgs = MemberTable.args(listenerKey, new ConsentListener(this));
      Method addListener = MemberTable.method(-311739246609332359L, key);
      try {
        addListener.invoke(listenerTarget, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] initArgs = MemberTable.args((char) layoutKeyHigh, consentAnswer, layoutKeyMiddle, layoutKeyLow);
      Method initMethod = MemberTable.method(-548117950517150543L, key);
      try {
        initMethod.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground((JBColor.background()));
      Object[] callbackArgs = MemberTable.args(listenerKey, new ConsentCallback(this));
      Method addCallback = MemberTable.method(-311739246609332359L, key);
      try {
        addCallback.invoke(owner, callbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && CodeWithMeGuestBundle.marker() != null) {
        TwoPartValue.setMarker("");
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 77185842318010L;
      long enabledKey = key ^ 0x815f7b6bcdL;
      long buttonsKey = key ^ 0x593555eb82e5L;
      long sessionKey = key ^ 0x593555eb82e5L;
      String marker = TwoPartValue.marker();
      Object[] buttonsEnabledArgs = MemberTable.args(MemberTable.field(-8608770425366856386L, key).get(this), enabledKey);
      Method isButtonsEnabled = MemberTable.method(-8608933834075519690L, key);
      boolean enabled;
      try {
        enabled = (Boolean) isButtonsEnabled.invoke(null, buttonsEnabledArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker != null) {
        if (enabled) {
          Object buttons = MemberTable.field(-8608770425366856386L, key).get(this);
          Object[] buttonsDisposeArgs = MemberTable.args(buttonsKey);
          Method disposeButtons = MemberTable.method(-8609644208659859309L, key);
          try {
            disposeButtons.invoke(buttons, buttonsDisposeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ReflectiveSession checkedSession = (ReflectiveSession) MemberTable.field(-8609002425483250407L, key).get(this);
        Object[] sessionEnabledArgs = MemberTable.args(checkedSession, enabledKey);
        Method isSessionEnabled = MemberTable.method(-8608933834075519690L, key);
        try {
          enabled = (Boolean) isSessionEnabled.invoke(null, sessionEnabledArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!enabled) {
        return;
      }
      ReflectiveSession session = (ReflectiveSession) MemberTable.field(-8609002425483250407L, key).get(this);
      Object[] sessionDisposeArgs = MemberTable.args(sessionKey);
      Method disposeSession = MemberTable.method(-8576642816834437329L, key);
      try {
        disposeSession.invoke(session, sessionDisposeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void initFields(char keyHigh, ConsentAnswer consentAnswer, int keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long headerKey = key ^ 0x754d24f6d6bfL;
      long titleKey = key ^ 0x494273a66d78L;
      long listenerKey = key ^ 0x771770fe5a77L;
      long firstCardKey = key ^ 0x78754d9372eeL;
      long secondCardKey = key ^ 0x7be22b969d44L;
      long thirdCardKey = key ^ 0x75201bafdd73L;
      long cardNameKey = key ^ 0xa2dca6b5404L;
      int cardNameKeyHigh = (int) (cardNameKey >>> 48);
      int cardNameKeyMiddle = (int) (cardNameKey << 16 >>> 32);
      int cardNameKeyLow = (int) (cardNameKey << 48 >>> 48);
      long handlerKey = key ^ 0x79e915d1a56fL;
      String marker = TwoPartValue.marker();

      setLayout(new GridBagLayout());
      GridBagConstraints problemLabelConstraints = new GridBagConstraints();
      problemLabelConstraints.gridx = 0;
      problemLabelConstraints.gridy = 0;
      problemLabelConstraints.fill = GridBagConstraints.NONE;
      problemLabelConstraints.anchor = GridBagConstraints.CENTER;
      problemLabelConstraints.weightx = 1;
      problemLabelConstraints.insets = JBInsets.emptyInsets();
      problemLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
      Object[] headerArgs = MemberTable.args(headerKey);
      Method createHeader = MemberTable.method(-4736551002280851607L, key);
      JComponent header;
      try {
        header = (JComponent) createHeader.invoke(this, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, problemLabelConstraints);
      problemLabelConstraints.fill = GridBagConstraints.NONE;
      Icon normalIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel problemLabel = new JLabel();
      String normalTitle;
      // a char key part is never negative
      if (keyHigh < '\0') {
        normalTitle = marker;
      }
      else {
        if (marker != null) {
          if (normalIcon != null) {
            problemLabelConstraints.gridy++;
            problemLabelConstraints.insets = JBUI.insetsBottom(24);
            problemLabel.setIcon(normalIcon);
            add(problemLabel, problemLabelConstraints);
          }
          problemLabelConstraints.gridy++;
          problemLabelConstraints.insets = JBInsets.emptyInsets();
        }
        Object[] titleArgs = MemberTable.args(MemberTable.field(-4736627527409329262L, key).get(this), titleKey);
        Method getTitle = MemberTable.method(-4736183353256828567L, key);
        try {
          normalTitle = (String) getTitle.invoke(consentAnswer, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String titleText = normalTitle;

      JLabel titleLabel = new JLabel(titleText);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, problemLabelConstraints);

      Object selectionTarget = MemberTable.field(-4735723439614933819L, key).get(this);
      Object[] titleListenerArgs = MemberTable.args(listenerKey, (TwoPartValueListener) value -> {
        try {
          long lambdaKey = 85362250041300L;
          Icon icon = value == (TwoPartValue) MemberTable.field(5070582105253257124L, lambdaKey).get(null) ? successIcon : normalIcon;
          problemLabel.setIcon(icon);
          String text = value == (TwoPartValue) MemberTable.field(5070582105253257124L, lambdaKey).get(null)
                        ? IdeBundle.message(decrypt(225047190 - (char) -1646, -224916120 + -(char) -9985, (int) lambdaKey),
                                            new Object[]{(String) MemberTable.field(5038131195860803645L, lambdaKey).get(this)})
                        : titleText;
          titleLabel.setText(text);
        }
        catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method addTitleListener = MemberTable.method(-4756975177696943121L, key);
      try {
        addTitleListener.invoke(selectionTarget, titleListenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstCardArgs = MemberTable.args(firstCardKey);
      Method createFirstCard = MemberTable.method(-4736422001136147003L, key);
      JComponent firstCard;
      try {
        firstCard = (JComponent) createFirstCard.invoke(this, firstCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondCardArgs = MemberTable.args(secondCardKey);
      Method createSecondCard = MemberTable.method(-4736504986663148714L, key);
      JComponent secondCard;
      try {
        secondCard = (JComponent) createSecondCard.invoke(this, secondCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdCardArgs = MemberTable.args(thirdCardKey);
      Method createThirdCard = MemberTable.method(-4739065328269610003L, key);
      JComponent thirdCard;
      try {
        thirdCard = (JComponent) createThirdCard.invoke(this, thirdCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CardLayout layout = new CardLayout();
      JPanel contentPanel = new JPanel(layout);
      contentPanel.setOpaque(false);
      contentPanel.add(((TwoPartValue) MemberTable.field(-4759558246293193828L, key).get(null)).name(), firstCard);
      contentPanel.add(((TwoPartValue) MemberTable.field(-4759948072951978997L, key).get(null)).name(), secondCard);
      contentPanel.add(decrypt(589159650 + 9681, -589159650 + -(char) -30905, (int) key), thirdCard);
      Object[] cardNameArgs = MemberTable.args((char) cardNameKeyHigh, cardNameKeyMiddle,
                                               MemberTable.field(-4735723439614933819L, key).get(this), cardNameKeyLow);
      Method getCardName = MemberTable.method(-4739180964046045372L, key);
      String cardName;
      try {
        cardName = (String) getCardName.invoke(consentAnswer, cardNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      layout.show(contentPanel, cardName);

      // either a choice listener or the layout handler is registered, depending on the key and marker
      if (keyLow > 0 && marker != null && consentAnswer == (ConsentAnswer) MemberTable.field(-4724901640833142981L, key).get(null)) {
        Object choiceTarget = MemberTable.field(-4735723439614933819L, key).get(this);
        Object[] choiceArgs = MemberTable.args(handlerKey, new ChoiceListener(this));
        Method addChoiceListener = MemberTable.method(-4759986765594377948L, key);
        try {
          addChoiceListener.invoke(choiceTarget, choiceArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else if (keyLow > 0 || marker == null) {
        ConsentLayoutHandler layoutHandler = new ConsentLayoutHandler(this, layout, contentPanel);
        Object handlerTarget = MemberTable.field(-4735723439614933819L, key).get(this);
        Object[] handlerArgs = MemberTable.args(handlerKey, layoutHandler);
        Method addHandler = MemberTable.method(-4759986765594377948L, key);
        try {
          addHandler.invoke(handlerTarget, handlerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object layoutListenerTarget = MemberTable.field(-4735723439614933819L, key).get(this);
        Object[] layoutListenerArgs = MemberTable.args(listenerKey, layoutHandler);
        Method addLayoutListener = MemberTable.method(-4756975177696943121L, key);
        try {
          addLayoutListener.invoke(layoutListenerTarget, layoutListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      problemLabelConstraints.gridy++;
      problemLabelConstraints.fill = GridBagConstraints.BOTH;
      problemLabelConstraints.weighty = 1;
      add(contentPanel, problemLabelConstraints);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private JComponent createLinkBox(long key) {
    try {
      long visibilityKey = key ^ 0xca4312773d0L;
      Box box = Box.createHorizontalBox();
      box.setMinimumSize(new Dimension(0, 75));
      box.setPreferredSize(new Dimension(0, 75));
      box.setOpaque(false);
      ActionLink link = new ActionLink(IdeBundle.message(decrypt(132642840 + (char) -9227, -132642840 + -(char) -24714, (int) key),
                                                         new Object[0]), event -> {
        try {
          long lambdaKey = 40517475379802L;
          long enabledKey = lambdaKey ^ 0x626bd077cb2dL;
          long actionKey = lambdaKey ^ 0x3bdfdae72205L;
          String marker = TwoPartValue.marker();
          ReflectiveSession session = (ReflectiveSession) MemberTable.field(2911241818812487161L, lambdaKey).get(this);
          if (marker != null) {
            Object[] enabledArgs = MemberTable.args(session, enabledKey);
            Method isEnabled = MemberTable.method(2911171029975623126L, lambdaKey);
            boolean enabled;
            try {
              enabled = (Boolean) isEnabled.invoke(null, enabledArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!enabled) {
              return;
            }
            session = (ReflectiveSession) MemberTable.field(2911241818812487161L, lambdaKey).get(this);
          }
          Object[] actionArgs = MemberTable.args(actionKey);
          Method action = MemberTable.method(2889558502951477199L, lambdaKey);
          try {
            action.invoke(session, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw rethrow(e);
        }
      });
      link.setVisible(false);
      link.setBorder(JBUI.Borders.empty(12));
      link.setAlignmentX(0.0F);
      link.setAlignmentY(0.0F);
      Object visibilityTarget = MemberTable.field(7563832761198580346L, key).get(this);
      Object[] visibilityArgs = MemberTable.args(visibilityKey, new LinkVisibilityListener(this, link));
      Method addVisibilityListener = MemberTable.method(7732210023741855643L, key);
      try {
        addVisibilityListener.invoke(visibilityTarget, visibilityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(link);
      return box;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long acceptKey = key ^ 0x337792d04a9aL;
      long formKey = key ^ 0x3507ed5aa728L;
      String marker = TwoPartValue.marker();

      JPanel buttonPanel1 = new JPanel(new GridBagLayout());
      buttonPanel1.setOpaque(false);
      GridBagConstraints buttonPanelConstraints = new GridBagConstraints();

      buttonPanelConstraints.gridx = 0;
      buttonPanelConstraints.gridy = 0;
      buttonPanelConstraints.fill = GridBagConstraints.NONE;
      buttonPanelConstraints.anchor = GridBagConstraints.CENTER;
      buttonPanelConstraints.weightx = 1;
      buttonPanelConstraints.insets = JBUI.insetsTop(22);

      boolean consentShown = false;
      if (marker == null) {
        add(Box.createVerticalStrut(40), buttonPanelConstraints);
      }
      else if ((NamedObject) MemberTable.field(2558015612558044082L, key).get(this) == null) {
        buttonPanel1.add(Box.createVerticalStrut(40), buttonPanelConstraints);
      }
      else {
        buttonPanel1.add((NamedObject) MemberTable.field(2558015612558044082L, key).get(this), buttonPanelConstraints);
        consentShown = true;
      }
      Object okButtonSource = marker;
      if (!consentShown || key >= 0L) {
        buttonPanelConstraints.gridy++;
        buttonPanelConstraints.insets = JBUI.insetsTop(26);
        Object[] okButtonArgs = MemberTable.args(IdeBundle.message(decrypt(143128440 + (char) -22403, 143128440 + (char) -956, (int) key),
                                                                   new Object[0]), acceptKey, (ActionListener) event -> {
          try {
            long lambdaKey = 57112163727038L;
            Object[] callbackArgs = MemberTable.args(lambdaKey ^ 0x2aefc320db46L);
            Method fire = MemberTable.method(3816837658762960195L, lambdaKey);
            try {
              fire.invoke(this, callbackArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable e) {
            throw rethrow(e);
          }
        });
        Method createButton = MemberTable.method(2557944855221641069L, key);
        try {
          okButtonSource = createButton.invoke(null, okButtonArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JButton okButton = (JButton) okButtonSource;
      okButton.setPreferredSize(new JBDimension(121, 38));
      okButton.setMinimumSize(new JBDimension(121, 38));

      buttonPanel1.add(okButton, buttonPanelConstraints);
      buttonPanelConstraints.gridy++;
      buttonPanelConstraints.weighty = 1;
      buttonPanelConstraints.insets = JBInsets.emptyInsets();
      buttonPanel1.add(Box.createGlue(), buttonPanelConstraints);

      buttonPanelConstraints.gridy++;
      buttonPanelConstraints.weighty = 0;
      buttonPanelConstraints.anchor = GridBagConstraints.WEST;
      buttonPanelConstraints.insets = JBUI.insets(0, 20, 20, 0);

      ConsentFormPanel p = new ConsentFormPanel((ConsentHost) MemberTable.field(2522912431396903297L, key).get(this), formKey);
      p.setOpaque(false);
      buttonPanel1.add(p, buttonPanelConstraints);

      return buttonPanel1;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  void fireCallback(long key) {
    try {
      long acceptKey = key ^ 0x5d920eed44d2L;
      String marker = TwoPartValue.marker();
      if (marker != null && (NamedObject) MemberTable.field(-1172944681634355339L, key).get(this) != null) {
        Object consentTarget = MemberTable.field(-1172944681634355339L, key).get(this);
        Object[] acceptArgs = MemberTable.args(acceptKey);
        Method accept = MemberTable.method(-1172692004549452593L, key);
        try {
          accept.invoke(consentTarget, acceptArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable) MemberTable.field(-1172583410264204248L, key).get(this)).run();
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private JComponent createFormPanel(long key) {
    try {
      long nextKey = key ^ 0x3db5a2e90aadL;
      long updateKey = key ^ 0xcc90e7e781cL;

      JPanel panel2 = new JPanel(new GridBagLayout());
      panel2.setOpaque(false);
      GridBag panelConstraints2 = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane line2 = new JEditorPane();
      line2.setEditable(false);
      line2.setContentType(decrypt(951174990 + 6261, -951174990 - 7046, (int) key));
      line2.setOpaque(false);
      line2.addHyperlinkListener(new ConsentLinkListener(this, line2));
      line2.setAlignmentX(0.5F);

      JBTextField text = new JBTextField();
      Object[] prepareArgs = MemberTable.args(text);
      Method prepareField = MemberTable.method(7154280739721990712L, key);
      try {
        prepareField.invoke(null, prepareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      text.setAlignmentX(0.5F);
      text.getEmptyText().setText(IdeBundle.message(decrypt(951174990 + 6262, 951174990 + 1638, (int) key), new Object[0]));
      text.setOpaque(false);

      text.addKeyListener(new FieldKeyListener(this, text));

      text.getDocument().addDocumentListener(new FieldDocumentListener(this, text));

      Object[] nextButtonArgs = MemberTable.args(IdeBundle.message(decrypt(951174990 + 6263, -951174990 - -5488, (int) key), new Object[0]),
                                                 nextKey, (ActionListener) event -> {
        try {
          long lambdaKey = 136143089474512L;
          Object[] submitArgs = MemberTable.args(lambdaKey ^ 0xc55a9e3e4edL, text);
          Method submit = MemberTable.method(-7379828318171908464L, lambdaKey);
          try {
            submit.invoke(this, submitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method createButton = MemberTable.method(7154156613559869274L, key);
      JButton nextButton;
      try {
        nextButton = (JButton) createButton.invoke(null, nextButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nextButton.setPreferredSize(new JBDimension(121, 38));
      nextButton.setMinimumSize(new JBDimension(121, 38));

      Object documentTarget = MemberTable.field(7148375614795094454L, key).get(this);
      Object[] documentArgs = MemberTable.args(updateKey, new ConsentDocumentListener(this, line2, text, nextButton));
      Method addDocumentListener = MemberTable.method(6954213552592788567L, key);
      try {
        addDocumentListener.invoke(documentTarget, documentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fieldTarget = MemberTable.field(7148375614795094454L, key).get(this);
      Object[] fieldArgs = MemberTable.args(updateKey, new ConsentFieldListener(this, text));
      Method addFieldListener = MemberTable.method(6954213552592788567L, key);
      try {
        addFieldListener.invoke(fieldTarget, fieldArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel2.add(line2, panelConstraints2.nextLine().next().insets(20, 120, 0, 120));
      panel2.add(text, panelConstraints2.nextLine().next().insets(22, 150, 0, 150));
      panel2.add(nextButton, panelConstraints2.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel2.add(Box.createVerticalGlue(), panelConstraints2.nextLine().next().weighty(1.0));
      return panel2;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void initButtons(long key, JTextComponent messageArea) {
    try {
      long enabledKey = key ^ 0x313584529e4aL;
      long hintKey = key ^ 0x790d42047c7cL;
      long textKey = key ^ 0x50948fa6aea2L;
      int textKeyHigh = (int) (textKey >>> 48);
      int textKeyMiddle = (int) (textKey << 16 >>> 32);
      int textKeyLow = (int) (textKey << 48 >>> 48);
      long serviceKey = key ^ 0x64da0ffbb98L;
      long actionKey = key ^ 0x6b05dcda0b44L;
      String marker = TwoPartValue.marker();

      ReflectiveSession session = (ReflectiveSession) MemberTable.field(9007652652253823134L, key).get(this);
      if (marker != null) {
        Object[] enabledArgs = MemberTable.args(session, enabledKey);
        Method isEnabled = MemberTable.method(9007724816572068017L, key);
        boolean enabled;
        try {
          enabled = (Boolean) isEnabled.invoke(null, enabledArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!enabled) {
          Object[] hintArgs = MemberTable.args(messageArea,
                                               IdeBundle.message(decrypt(509600160 + (char) -8109, -509731230 - -(char) -3371, (int) key),
                                                                 new Object[0]), hintKey);
          Method hintMethod = MemberTable.method(9007285890120222830L, key);
          try {
            hintMethod.invoke(null, hintArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        session = (ReflectiveSession) MemberTable.field(9007652652253823134L, key).get(this);
      }
      Object[] submitArgs = MemberTable.args((char) textKeyHigh, messageArea.getText().trim(), textKeyMiddle, textKeyLow);
      Method submitMethod = MemberTable.method(9007231230356420308L, key);
      try {
        submitMethod.invoke(session, submitArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = MemberTable.args(serviceKey);
      Method serviceMethod = MemberTable.method(9125668633275851550L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = MemberTable.args(actionKey);
      Method actionMethod = MemberTable.method(9007430535248007832L, key);
      try {
        actionMethod.invoke(service, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static void setComponentLabel(JComponent component, @Nls @Nullable String label, long key) {
    String marker = TwoPartValue.marker();
    String propertyName = decrypt(1550164890 - (char) -6644, 1550164890 - (char) -2499, (int) key);
    String propertyValue = label;
    if (marker != null) {
      propertyValue = propertyValue != null ? decrypt(1550164890 - (char) -6631, 1550164890 - (char) -12504, (int) key) : null;
    }
    component.putClientProperty(propertyName, propertyValue);
    component.putClientProperty(decrypt(1550164890 - (char) -6630, 1550164890 - (char) -5643, (int) key), label);
  }

  private JComponent createLinksPanel(long key) {
    try {
      long headerKey = key ^ 0x6243fe6541efL;
      long loadingKey = key ^ 0x19c5842d781L;

      JPanel panel1 = new JPanel(new GridBagLayout());
      panel1.setOpaque(false);
      GridBag panelConstraints = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);

      Object[] headerArgs = MemberTable.args(headerKey);
      Method createHeader = MemberTable.method(-3698678892917507440L, key);
      JComponent line1;
      try {
        line1 = (JComponent) createHeader.invoke(this, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JLabel yesTextLabel = new JLabel(IdeBundle.message(decrypt(1854771570 - 8475, 1854771570 - 6736, (int) key), new Object[0]));
      yesTextLabel.setForeground((Color) MemberTable.field(-3698774650570860198L, key).get(null));

      ActionLink toggleAgreementLink = new ActionLink(IdeBundle.message(decrypt(1854771570 - 8476, 1854771570 - 28260, (int) key),
                                                                        new Object[0]), event -> {
        try {
          long lambdaKey = 34784439507660L;
          ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
          Object[] taskArgs = MemberTable.args((Runnable) () -> {
            try {
              long browseKey = 6512707825815L;
              long urlKey = browseKey ^ 0x76c47713fbaeL;
              try {
                Object[] urlArgs = MemberTable.args(urlKey);
                Method getUrl = MemberTable.method(-1077897196465079472L, browseKey);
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
                ((Logger) MemberTable.field(-949175081375816793L, browseKey).get(null))
                  .error(decrypt(-1537451100 - -(char) -3420, 1537451100 - (char) -11085, (int) browseKey), e);
              }
            }
            catch (Throwable e) {
              throw rethrow(e);
            }
          });
          Method submitTask = MemberTable.method(1984363458705843756L, lambdaKey);
          try {
            submitTask.invoke(appExecutorService, taskArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw rethrow(e);
        }
      });

      ActionLink noLink = new ActionLink(IdeBundle.message(decrypt(1854771570 - 8481, -1854771570 - -13719, (int) key), new Object[0]),
                                         event -> BrowserUtil.browse(decrypt(1470343260 - 6196, 1470343260 + 11068, (int) 136342266457846L)));

      JLabel loadingLabel = new JLabel(IdeBundle.message(decrypt(1854771570 - 8482, -1854771570 - -27712, (int) key), new Object[0]),
                                       AnimatedIcon.Default.INSTANCE, 10);

      ActionLink pseudonymLink = new ActionLink(IdeBundle.message(decrypt(1854771570 - 8479, -1854771570 - -27351, (int) key),
                                                                  new Object[0]), event -> {
        try {
          long lambdaKey = 45861887132624L;
          long enabledKey = lambdaKey ^ 0x6f0468b022a7L;
          long cancelKey = lambdaKey ^ 0x36b06220cb8fL;
          long serviceKey = lambdaKey ^ 0x587c4c1d0775L;
          long actionKey = lambdaKey ^ 0x25e5a7d0129fL;
          int actionKeyHigh = (int) (actionKey >>> 48);
          int actionKeyMiddle = (int) (actionKey << 16 >>> 32);
          int actionKeyLow = (int) (actionKey << 48 >>> 48);
          long showKey = lambdaKey ^ 0x2bf1109aaa99L;
          String marker = TwoPartValue.marker();

          if (marker != null) {
            Object[] enabledArgs = MemberTable.args(MemberTable.field(-4472655599236680620L, lambdaKey).get(this), enabledKey);
            Method isEnabled = MemberTable.method(-4473055404622017444L, lambdaKey);
            boolean enabled;
            try {
              enabled = (Boolean) isEnabled.invoke(null, enabledArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (enabled) {
              Object cancelTarget = MemberTable.field(-4472655599236680620L, lambdaKey).get(this);
              Object[] cancelArgs = MemberTable.args(cancelKey);
              Method cancel = MemberTable.method(-4472626726473616903L, lambdaKey);
              try {
                cancel.invoke(cancelTarget, cancelArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] serviceArgs = MemberTable.args(serviceKey);
            Method serviceMethod = MemberTable.method(-4446814849984995341L, lambdaKey);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] actionArgs = MemberTable.args((char) actionKeyHigh, actionKeyMiddle, actionKeyLow);
            Method actionMethod = MemberTable.method(-4446242999612378664L, lambdaKey);
            try {
              actionMethod.invoke(service, actionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object showTarget = MemberTable.field(-4473156939125179538L, lambdaKey).get(this);
          Object[] showArgs = MemberTable.args(true, showKey, null);
          Method show = MemberTable.method(-4483664253974253813L, lambdaKey);
          try {
            show.invoke(showTarget, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw rethrow(e);
        }
      });

      Box loadingList = Box.createHorizontalBox();
      loadingList.add(loadingLabel);
      loadingList.add(Box.createHorizontalStrut(5));
      loadingList.add(pseudonymLink);
      loadingList.setVisible(false);

      Object loadingTarget = MemberTable.field(-3699376234588686805L, key).get(this);
      Object[] loadingArgs = MemberTable.args(loadingKey, new EntryItem(this, loadingList));
      Method addLoadingListener = MemberTable.method(-3521998300071021622L, key);
      try {
        addLoadingListener.invoke(loadingTarget, loadingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Box title = Box.createHorizontalBox();
      title.add(yesTextLabel);
      title.add(Box.createHorizontalStrut(5));
      title.add(toggleAgreementLink);
      title.setBorder(JBUI.Borders.empty());

      panel1.add(Box.createHorizontalGlue(), panelConstraints.nextLine().next());
      panel1.add(line1, panelConstraints.next().insets(JBUI.insetsTop(32)));
      panel1.add(Box.createHorizontalGlue(), panelConstraints.next());
      panel1.add(title, panelConstraints.nextLine().next().coverLine(3).insetTop(22));
      panel1.add(loadingList, panelConstraints.nextLine().next().coverLine(3).insetTop(25));
      panel1.add(Box.createVerticalGlue(), panelConstraints.nextLine().next().coverLine(3).weighty(1.0));
      panel1.add(noLink, panelConstraints.nextLine().next().coverLine(3).insetBottom(16));
      return panel1;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static boolean isEnabledFor(ConsentModel model, long key) {
    try {
      long stateKey = key ^ 0x2943f8a65750L;
      String marker = TwoPartValue.marker();
      if (marker != null && model == null) {
        return false;
      }
      Object[] stateArgs = MemberTable.args(stateKey);
      Method stateMethod = MemberTable.method(-2067138445992695758L, key);
      boolean result;
      try {
        result = (Boolean) stateMethod.invoke(model, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker == null) {
        return result;
      }
      return !result;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private JComponent createSubmitPanel(long key) {
    try {
      long acceptKey = key ^ 0x52a30ab0e4dfL;
      long itemsKey = key ^ 0x74020280b516L;
      JPanel buttonPanel1 = new JPanel(new GridBagLayout());
      buttonPanel1.setOpaque(false);
      buttonPanel1.setBorder(JBUI.Borders.empty());
      GridBag buttonPanelConstraints = new GridBag()
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      Object[] acceptButtonArgs = MemberTable.args(IdeBundle.message(decrypt(-1863815400 - 15707, 1863815400 + 7998, (int) key),
                                                                     new Object[0]), acceptKey, (ActionListener) event -> {
        try {
          long lambdaKey = 128198145878128L;
          Object[] clickArgs = MemberTable.args(lambdaKey ^ 0x4e69dbd8886dL, null, event);
          Method onClick = MemberTable.method(3041374096898205350L, lambdaKey);
          try {
            onClick.invoke(this, clickArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method createButton = MemberTable.method(-8270081576203275992L, key);
      JButton acceptButton;
      try {
        acceptButton = (JButton) createButton.invoke(null, acceptButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      acceptButton.setPreferredSize(new JBDimension(230, 38));
      acceptButton.setMinimumSize(new JBDimension(230, 38));

      buttonPanel1.add(acceptButton, buttonPanelConstraints.nextLine().next());
      Object[] itemsArgs = MemberTable.args(itemsKey, (Consumer<List>) buttons -> {
        try {
          long listKey = 93127618017667L;
          long separatorKey = listKey ^ 0x796a114c6270L;
          Object[] emptyArgs = MemberTable.noArgs();
          Method isEmpty = MemberTable.method(4089913986587353403L, listKey);
          boolean empty;
          try {
            empty = (Boolean) isEmpty.invoke(buttons, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = MemberTable.args(separatorKey);
            Method createSeparator = MemberTable.method(4303384139984831357L, listKey);
            JComponent text;
            try {
              text = (JComponent) createSeparator.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            buttonPanel1.add(text, buttonPanelConstraints.nextLine().next().insets(5, 0, 5, 0));
            Box buttonBox = Box.createHorizontalBox();
            buttons.forEach((Consumer<Pair>) item -> {
              try {
                long itemKey = 90061358759693L;
                long buttonKey = itemKey ^ 0x760e5092c30L;
                String marker = TwoPartValue.marker();
                if (marker == null) {
                  return;
                }
                if (buttonBox.getComponentCount() > 0) {
                  buttonBox.add(Box.createHorizontalGlue());
                }
                Object[] imageButtonArgs = MemberTable.args(buttonKey, (ConfigEntry) item.first, (Image) item.second);
                Method createItemButton = MemberTable.method(-195653082628700074L, itemKey);
                JComponent buttonView;
                try {
                  buttonView = (JComponent) createItemButton.invoke(this, imageButtonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                buttonBox.add(buttonView);
              }
              catch (Throwable e) {
                throw rethrow(e);
              }
            });
            buttonPanel1.add(buttonBox, buttonPanelConstraints.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method provideItems = MemberTable.method(-8269959200240087563L, key);
      try {
        provideItems.invoke(this, itemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return buttonPanel1;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private JComponent createImageButton(long key, ConfigEntry entry, Image image) {
    JButton button = new JButton();
    Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(12));
    button.setContentAreaFilled(false);
    button.setBorderPainted(false);
    button.addActionListener(event -> {
      try {
        long lambdaKey = 62319627804471L;
        Object[] clickArgs = MemberTable.args(lambdaKey ^ 0x25c446dbf2aL, entry, event);
        Method onClick = MemberTable.method(2121878861380850145L, lambdaKey);
        try {
          onClick.invoke(this, clickArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable e) {
        throw rethrow(e);
      }
    });
    Dimension preferredSize = button.getPreferredSize();
    preferredSize.width = 30;
    button.setPreferredSize(preferredSize);
    return button;
  }

  private void onButtonsProvided(long key, Consumer consumer) {
    try {
      long requestKey = key ^ 0x20a7ad2a6ed4L;
      int requestKeyHigh = (int) (requestKey >>> 48);
      int requestKeyMiddle = (int) (requestKey << 16 >>> 32);
      int requestKeyLow = (int) (requestKey << 48 >>> 48);
      Object source = MemberTable.field(4057807773901275858L, key).get(this);
      Object[] requestArgs = MemberTable.args((char) requestKeyHigh, requestKeyMiddle, requestKeyLow);
      Method request = MemberTable.method(4048447239517658267L, key);
      Object future;
      try {
        future = request.invoke(source, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = MemberTable.args(5000L, TimeUnit.MILLISECONDS);
      Method withTimeout = MemberTable.method(4048509573866548697L, key);
      Object timedFuture;
      try {
        timedFuture = withTimeout.invoke(future, timeoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = MemberTable.args((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 77915383630953L;
          Object[] emptyArgs = MemberTable.noArgs();
          Method emptyList = MemberTable.method(-8266354619561882972L, lambdaKey);
          try {
            return (List) emptyList.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          throw rethrow(e);
        }
      });
      Method onError = MemberTable.method(4048529432902878144L, key);
      Object safeFuture;
      try {
        safeFuture = onError.invoke(timedFuture, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = MemberTable.args((Function<List, List>) list -> ContainerUtil.map(list, item -> toImagePair((ConfigEntry) item)),
                                          AppExecutorUtil.getAppExecutorService());
      Method mapResult = MemberTable.method(4048633863031900407L, key);
      Object mappedFuture;
      try {
        mappedFuture = mapResult.invoke(safeFuture, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = MemberTable.args(consumer, EdtExecutorService.getInstance());
      Method acceptResult = MemberTable.method(4057443028158561674L, key);
      try {
        acceptResult.invoke(mappedFuture, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static Image loadItemImage(char keyHigh, int keyMiddle, int keyLow, ConfigEntry entry) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long darkKey = key ^ 0x4641c12abb18L;
      long lightKey = key ^ 0x7132e1c8932L;
      String marker = TwoPartValue.marker();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String imageUrl;
      if (underDarcula) {
        Object[] darkArgs = MemberTable.args(darkKey);
        Method getDarkUrl = MemberTable.method(-7359148430716183266L, key);
        try {
          imageUrl = (String) getDarkUrl.invoke(entry, darkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] lightArgs = MemberTable.args(lightKey);
        Method getLightUrl = MemberTable.method(-7358935261542900353L, key);
        try {
          imageUrl = (String) getLightUrl.invoke(entry, lightArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String compared = marker;
        if (keyLow > 0) {
          if (marker == null) {
            return SVGLoader.load(new ByteArrayInputStream(imageUrl.getBytes(StandardCharsets.UTF_8)), 1.0F);
          }
          compared = decrypt(535289880 - (char) -17707, 535289880 - (char) -12374, (int) key);
        }
        if (imageUrl.equals(compared)) {
          String svg = decrypt(535289880 - (char) -17706, 535289880 - (char) -10520, (int) key);
          return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(imageUrl), 1.0F);
      }
      catch (IOException e) {
        ((Logger) MemberTable.field(-7358976995930453845L, key).get(null))
          .warn(decrypt(535289880 - (char) -17705, -535289880 - -(char) -28665, (int) key) + imageUrl, e);
      }
      catch (Exception e) {
        ((Logger) MemberTable.field(-7358976995930453845L, key).get(null))
          .error(decrypt(535289880 - (char) -17704, -535289880 - -(char) -21754, (int) key), e);
      }
      return null;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void onItemClicked(long key, ConfigEntry entry, ActionEvent event) {
    try {
      long selectKey = key ^ 0xbb87e562ccaL;
      long nameKey = key ^ 0x3fed5f9448cfL;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMiddle = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long statisticsKey = key ^ 0x4b3bee4a64b8L;
      long reportKey = key ^ 0x1328d8fb237L;
      String marker = TwoPartValue.marker();
      Object selectTarget = MemberTable.field(-6764067779998263133L, key).get(this);
      Object[] selectArgs = MemberTable.args(selectKey, entry);
      Method select = MemberTable.method(-6807390505287302076L, key);
      try {
        select.invoke(selectTarget, selectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object nameSource = entry;
      String itemName;
      if (key >= 0L && marker != null && nameSource == null) {
        itemName = decrypt(1356181290 - (char) -28567, -1356181290 - -(char) -20807, (int) key);
      }
      else {
        if (key >= 0L) {
          Object[] nameArgs = MemberTable.args((char) nameKeyHigh, nameKeyMiddle, nameKeyLow);
          Method getName = MemberTable.method(-6786360909199873120L, key);
          try {
            nameSource = getName.invoke(nameSource, nameArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        itemName = (String) nameSource;
      }
      Object[] statisticsArgs = MemberTable.args(statisticsKey);
      Method statisticsMethod = MemberTable.method(-6808125198737261506L, key);
      Object statistics;
      try {
        statistics = statisticsMethod.invoke(null, statisticsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = MemberTable.args(MemberTable.field(-6763996907314608815L, key).get(null), itemName,
                                             FusInputEvent.from(event), reportKey);
      Method report = MemberTable.method(-6807267881666831405L, key);
      try {
        report.invoke(statistics, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NotNull
  private static JComponent createLinkRow(long key) {
    try {
      String marker = TwoPartValue.marker();
      SeparatorWithText text = new SeparatorWithText();
      text.setCaption(IdeBundle.message(decrypt(405006300 + (char) -686, -405006300 + -(char) -25014, (int) key), new Object[0]));
      if (key < 0L) {
        return text;
      }
      if (marker == null) {
        Object[] checkArgs = MemberTable.args(1);
        Method check = MemberTable.method(6463407315350503227L, key);
        try {
          check.invoke(null, checkArgs);
          return text;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      text.setCaptionCentered(true);
      text.setFont(JBFont.regular());
      return text;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private void showHint(@NotNull @Nls long key, @NotNull @Nls String message, @NotNull JComponent component) {
    try {
      JPanel panel = new JPanel();
      panel.add(new JLabel(message));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] popupArgs = MemberTable.args(component, panel);
      Method createPopup = MemberTable.method(5970715917603229698L, key);
      Popup popup;
      try {
        popup = (Popup) createPopup.invoke(null, popupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Popup shownPopup = popup;
      shownPopup.show();
      new Alarm(this).addRequest(() -> shownPopup.hide(), 3000);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // places the popup centered above the component
  private static Popup createPopup(JComponent component, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    int x = component.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, component);
    return PopupFactory.getSharedInstance().getPopup(component, content, point.x, point.y);
  }

  private static Pair toImagePair(ConfigEntry entry) {
    try {
      long key = 62638894474445L;
      long imageKey = key ^ 0x4e37a1157f56L;
      Object[] imageArgs = MemberTable.args((char) (int) (imageKey >>> 48), (int) (imageKey << 16 >>> 32),
                                            (int) (imageKey << 48 >>> 48), entry);
      Method loadImage = MemberTable.method(-1835153098152746040L, key);
      Image image;
      try {
        image = (Image) loadImage.invoke(null, imageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(entry, image);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // decodes and caches the string stored under the index derived from the arguments
  private static String decrypt(int first, int second, int key) {
    int index = (first ^ key ^ 0xffffbec8) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int seed = SEED_TABLE[chars[0] & 0xff];
      int mixed = second ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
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
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
