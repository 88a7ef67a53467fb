package com.intellij.ide.accessibility;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.w.L.cq;
import com.intellij.ide.w.T.HB;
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

public final class R extends JPanel implements Disposable {
  private static final Logger y;

  private final L B;
  private l L;
  private D s;

  private final String T;
  private final Runnable w;

  @Nullable
  private final j H;

  // encoded string table and the cache of its decoded entries
  private static final String[] a;
  private static final String[] b;

  // decodes the string table chunk by chunk, first with key 55, then the second part with key 69
  static {
    String[] decoded = new String[39];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int key = 55;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 97;
            break;
          case 1:
            mask = 125;
            break;
          case 2:
            mask = 120;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 94;
            break;
          case 5:
            mask = 45;
            break;
          default:
            mask = 61;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 69;
      secondBlob = true;
    }
    a = decoded;
    b = new String[39];
    y = Logger.getInstance(R.class);
  }

  public R(@NotNull L owner,
           @NotNull long authToken,
           @NotNull Runnable onDone,
           @NotNull @NlsSafe t context,
           @NotNull @NlsSafe String title) {
    long consentKey = authToken ^ 0x5c5af7fe75f3L;
    long holderKey = authToken ^ 0x115c4efdc239L;
    long listenerKey = authToken ^ 0x6d40f910610cL;
    long layoutKey = authToken ^ 0x7adde7c510dfL;
    n.H_3();
    try {
      T = title;
      B = owner;
      w = onDone;
      Object consentSource = context;
      if (authToken > 0L) {
        if (context == (t) cq.c(6133301340049539768L, authToken).get(null)) {
          consentSource = null;
        }
        else {
          Object[] consentArgs = cq.a(consentKey);
          Method consentMethod = cq.d(6109105186619830110L, authToken);
          try {
            consentSource = consentMethod.invoke(null, consentArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      Consent consent = (Consent) consentSource;
      H = consent != null ? new j(holderKey, consent) : null;

      Object listeners = cq.c(6130408192142807670L, authToken).get(this);
      Object[] args = cq.a(listenerKey, new y(this));
      Method method = cq.d(6108118850824891894L, authToken);
      try {
        method.invoke(listeners, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a(context, layoutKey);
      method = cq.d(6133215592780477454L, authToken);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      setBackground(JBColor.background());

      args = cq.a(listenerKey, new g(this));
      method = cq.d(6108118850824891894L, authToken);
      try {
        method.invoke(owner, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      if (authToken > 0L && com.intellij.ide.w.t.H() == null) {
        n.H(new com.intellij.ide.w.t[2]);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 28381492699523L;
      long checkKey = key ^ 0x64451c1fc597L;
      long stopKey = key ^ 0x269bdb1ef6f7L;
      com.intellij.ide.w.t[] flags = n.H_3();

      Object[] args = cq.a(checkKey >>> 8, (byte) (checkKey << 56 >>> 56), cq.c(7076749958604215857L, key).get(this));
      Method method = cq.d(7077300774274425879L, key);
      boolean active;
      try {
        active = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      if (flags == null) {
        if (active) {
          Object view = cq.c(7076749958604215857L, key).get(this);
          args = cq.a(stopKey >>> 8, (byte) (stopKey << 56 >>> 56));
          method = cq.d(7076798063696770135L, key);
          try {
            method.invoke(view, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        l step = (l) cq.c(7077356884791205706L, key).get(this);
        args = cq.a(checkKey >>> 8, (byte) (checkKey << 56 >>> 56), step);
        method = cq.d(7077300774274425879L, key);
        try {
          active = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      if (!active) {
        return;
      }
      l step = (l) cq.c(7077356884791205706L, key).get(this);
      args = cq.a(stopKey >>> 8, (byte) (stopKey << 56 >>> 56));
      method = cq.d(7079127016639778220L, key);
      try {
        method.invoke(step, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void H(t context, long authToken) {
    try {
      long headerKey = authToken ^ 0x17f1ed867e18L;
      long titleKey = authToken ^ 0x7cf20c4dbcceL;
      long stateListenerKey = authToken ^ 0x785de9a50bd9L;
      long firstCardKey = authToken ^ 0x6fd5746bd512L;
      long secondCardKey = authToken ^ 0x5628c45f58c3L;
      long thirdCardKey = authToken ^ 0x83c9204ca34L;
      long cardNameKey = authToken ^ 0x28e8be33e059L;
      long actionListenerKey = authToken ^ 0x179d1ed571d3L;
      com.intellij.ide.w.t[] flags = n.H_3();
      setLayout(new GridBagLayout());
      GridBagConstraints gb = new GridBagConstraints();
      gb.gridx = 0;
      gb.gridy = 0;
      gb.fill = 0;
      gb.anchor = 10;
      gb.weightx = 1.0;
      gb.insets = JBInsets.emptyInsets();
      gb.fill = 2;

      Object[] args = cq.a(headerKey);
      Method method = cq.d(5026394830490456687L, authToken);
      JComponent header;
      try {
        header = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      add(header, gb);
      gb.fill = 0;

      Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();

      Object titleValue = flags;
      if (authToken >= 0L) {
        if (flags == null) {
          if (appIcon != null) {
            gb.gridy++;
            gb.insets = JBUI.insetsBottom(24);
            iconLabel.setIcon(appIcon);
            add(iconLabel, gb);
          }
          gb.gridy++;
          gb.insets = JBInsets.emptyInsets();
        }
        args = cq.a(titleKey >>> 8, cq.c(5026442406427725045L, authToken).get(this), (byte) (titleKey << 56 >>> 56));
        method = cq.d(5026352209982176688L, authToken);
        try {
          titleValue = method.invoke(context, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      String title = (String) titleValue;

      JLabel caption = new JLabel(title);
      caption.setFont(JBFont.h1());
      add(caption, gb);

      Object stateModel = cq.c(5029657773899776681L, authToken).get(this);
      args = cq.a(stateListenerKey, (A) state -> {
        try {
          long lambdaKey = 18494785243911L;
          Icon stateIcon = state == (n) cq.c(-3927093087549284150L, lambdaKey).get(null) ? successIcon : appIcon;
          iconLabel.setIcon(stateIcon);
          String stateText = state == (n) cq.c(-3927093087549284150L, lambdaKey).get(null)
                             ? IdeBundle.message(a(-656005350 + -(char) -21302, -656005350 + -(char) -2295, (int) lambdaKey),
                                                 new Object[]{(String) cq.c(-3981279226302824053L, lambdaKey).get(this)})
                             : title;
          caption.setText(stateText);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = cq.d(4901391862566815285L, authToken);
      try {
        method.invoke(stateModel, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a(firstCardKey);
      method = cq.d(5026539128833894608L, authToken);
      JComponent firstCard;
      try {
        firstCard = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a(secondCardKey >>> 8, (byte) (secondCardKey << 56 >>> 56));
      method = cq.d(5026064083813089577L, authToken);
      JComponent secondCard;
      try {
        secondCard = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a(thirdCardKey);
      method = cq.d(5026126270580025242L, authToken);
      JComponent thirdCard;
      try {
        thirdCard = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      CardLayout cardLayout = new CardLayout();
      JPanel pager = new JPanel(cardLayout);
      pager.setOpaque(false);
      pager.add(((n) cq.c(4971936539252284290L, authToken).get(null)).name(), firstCard);
      pager.add(((n) cq.c(4971425037425454516L, authToken).get(null)).name(), secondCard);
      pager.add(a(862309530 - (char) -10908, -862309530 - -(char) -8932, (int) authToken), thirdCard);

      args = cq.a(cardNameKey >>> 8, cq.c(5029657773899776681L, authToken).get(this), (byte) (cardNameKey << 56 >>> 56));
      method = cq.d(5026185584471301340L, authToken);
      String cardName;
      try {
        cardName = (String) method.invoke(context, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      cardLayout.show(pager, cardName);

      boolean switchCards = flags != null;
      if (authToken > 0L && flags == null) {
        if (context != (t) cq.c(4906714480315215886L, authToken).get(null)) {
          switchCards = true;
        }
        else {
          Object model = cq.c(5029657773899776681L, authToken).get(this);
          args = cq.a(actionListenerKey, new H(this));
          method = cq.d(4907550743685102889L, authToken);
          try {
            method.invoke(model, args);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      if (switchCards) {
        o switcher = new o(this, cardLayout, pager);
        Object model = cq.c(5029657773899776681L, authToken).get(this);
        args = cq.a(actionListenerKey, switcher);
        method = cq.d(4907550743685102889L, authToken);
        try {
          method.invoke(model, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        model = cq.c(5029657773899776681L, authToken).get(this);
        args = cq.a(stateListenerKey, switcher);
        method = cq.d(4901391862566815285L, authToken);
        try {
          method.invoke(model, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      gb.gridy++;
      gb.fill = 1;
      gb.weighty = 1.0;
      add(pager, gb);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent s(long authToken) {
    try {
      long listenerKey = authToken ^ 0x6cf3530fcbL;
      JBBox link = JBBox.createHorizontalBox();
      link.setMinimumSize(new Dimension(0, 75));
      link.setPreferredSize(new Dimension(0, 75));
      link.setOpaque(false);
      ActionLink link2 = new ActionLink(IdeBundle.message(a(-555605730 - -26641, -555605730 - -(char) -18282, (int) authToken),
                                                          new Object[0]), event -> {
        try {
          long lambdaKey = 111850000975620L;
          long checkKey = lambdaKey ^ 0x182f13462310L;
          long runKey = lambdaKey ^ 0x5af1d4471070L;
          com.intellij.ide.w.t[] lambdaFlags = n.H_3();
          l step = (l) cq.c(-8885409663856870963L, lambdaKey).get(this);
          if (lambdaFlags == null) {
            Object[] checkArgs = cq.a(checkKey >>> 8, (byte) (checkKey << 56 >>> 56), step);
            Method checkMethod = cq.d(-8885351493920587120L, lambdaKey);
            boolean active;
            try {
              active = (Boolean) checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!active) {
              return;
            }
            step = (l) cq.c(-8885409663856870963L, lambdaKey).get(this);
          }
          Object[] runArgs = cq.a(runKey >>> 8, (byte) (runKey << 56 >>> 56));
          Method runMethod = cq.d(-8882962232846669013L, lambdaKey);
          try {
            runMethod.invoke(step, runArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      link2.setVisible(false);
      link2.setBorder(JBUI.Borders.empty(12));
      link2.setAlignmentX(0.0F);
      link2.setAlignmentY(0.0F);

      Object model = cq.c(4311344423827045553L, authToken).get(this);
      Object[] args = cq.a(listenerKey, new Z(this, link2));
      Method method = cq.d(4180194326028714801L, authToken);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      link.add(link2);
      return link;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent H(long authToken, byte isRotate) {
    try {
      long key = authToken << 8 | (long) isRotate << 56 >>> 56;
      long submitKey = key ^ 0x5bd7581cfa5fL;
      long footerKey = key ^ 0x1ba263aac4baL;
      JPanel buttonPanel = new JPanel(new GridBagLayout());
      buttonPanel.setOpaque(false);
      GridBagConstraints buttonConstraint = new GridBagConstraints();
      buttonConstraint.gridx = 0;
      buttonConstraint.gridy = 0;
      buttonConstraint.fill = 0;
      com.intellij.ide.w.t[] flags = n.H_3();
      buttonConstraint.anchor = 10;

      Object submitValue;
      submitSetup:
      {
        buttonConstraint.weightx = 1.0;
        buttonConstraint.insets = JBUI.insetsTop(22);
        JPanel strutTarget = this;
        if (flags == null) {
          if ((j) cq.c(2089781973631628184L, key).get(this) == null) {
            strutTarget = buttonPanel;
          }
          else {
            buttonPanel.add((j) cq.c(2089781973631628184L, key).get(this), buttonConstraint);
            submitValue = flags;
            if (isRotate > 0) {
              break submitSetup;
            }
            strutTarget = null;
          }
        }
        if (strutTarget != null) {
          strutTarget.add(Box.createVerticalStrut(40), buttonConstraint);
        }
        buttonConstraint.gridy++;
        buttonConstraint.insets = JBUI.insetsTop(26);

        Object[] args = cq.a(IdeBundle.message(a(-147060540 - 22733, 147060540 + (char) -32051, (int) key), new Object[0]),
                             (ActionListener) event -> {
                               try {
                                 long lambdaKey = 51171746383636L;
                                 long callbackKey = lambdaKey ^ 0x4427952a5eacL;
                                 Object[] callbackArgs = cq.a(callbackKey >>> 8, (byte) (callbackKey << 56 >>> 56));
                                 Method callbackMethod = cq.d(336311094148054282L, lambdaKey);
                                 try {
                                   callbackMethod.invoke(this, callbackArgs);
                                 }
                                 catch (InvocationTargetException ex) {
                                   throw ex.getTargetException();
                                 }
                               }
                               catch (Throwable thrown) {
                                 throw sneakyThrow(thrown);
                               }
                             }, submitKey);
        Method method = cq.d(2090705964283614005L, key);
        try {
          submitValue = method.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      JButton submit = (JButton) submitValue;
      submit.setPreferredSize(new JBDimension(121, 38));
      submit.setMinimumSize(new JBDimension(121, 38));
      buttonPanel.add(submit, buttonConstraint);
      buttonConstraint.gridy++;
      buttonConstraint.weighty = 1.0;
      buttonConstraint.insets = JBInsets.emptyInsets();
      buttonPanel.add(Box.createGlue(), buttonConstraint);
      buttonConstraint.gridy++;
      buttonConstraint.weighty = 0.0;
      buttonConstraint.anchor = 17;
      buttonConstraint.insets = JBUI.insets(0, 20, 20, 0);

      HB panel = new HB(footerKey >>> 8, (byte) (footerKey << 56 >>> 56), (L) cq.c(2094095968085170794L, key).get(this));
      panel.setOpaque(false);
      buttonPanel.add(panel, buttonConstraint);
      return buttonPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void w(long authToken, byte isRotated) {
    try {
      long key = authToken << 8 | (long) isRotated << 56 >>> 56;
      long completeKey = key ^ 0x63703959034bL;
      com.intellij.ide.w.t[] flags = n.H_3();
      if (flags == null && (j) cq.c(6485866168874284186L, key).get(this) != null) {
        Object consent = cq.c(6485866168874284186L, key).get(this);
        Object[] args = cq.a(completeKey);
        Method method = cq.d(6486151938872044892L, key);
        try {
          method.invoke(consent, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      ((Runnable) cq.c(6486093906888820872L, key).get(this)).run();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent y(long authToken) {
    try {
      long buttonKey = authToken ^ 0x5c30e4768a8L;
      long listenerKey = authToken ^ 0x1fa18cd1bbe7L;
      JPanel appPanel = new JPanel(new GridBagLayout());
      appPanel.setOpaque(false);
      GridBag constraint = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane htmlDualView = new JEditorPane();
      htmlDualView.setEditable(false);
      htmlDualView.setContentType(a(-1587519840 - 8607, -1587519840 - 22151, (int) authToken));
      htmlDualView.setOpaque(false);
      htmlDualView.addHyperlinkListener(new T(this, htmlDualView));
      htmlDualView.setAlignmentX(0.5F);
      JBTextField textField = new JBTextField();

      Object[] args = cq.a(textField);
      Method method = cq.d(-8072900914701603544L, authToken);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      textField.setAlignmentX(0.5F);
      textField.getEmptyText()
        .setText(IdeBundle.message(a(-1587519840 - 8602, 1587519840 - 6726, (int) authToken), new Object[0]));
      textField.setOpaque(false);
      textField.addKeyListener(new d(this, textField));
      textField.getDocument().addDocumentListener(new v(this, textField));

      args = cq.a(IdeBundle.message(a(-1587519840 - 8601, -1587519840 - -1030, (int) authToken), new Object[0]),
                  (ActionListener) event -> {
                    try {
                      long lambdaKey = 37701157964938L;
                      long submitKey = lambdaKey ^ 0x1f3772d2d61dL;
                      Object[] submitArgs = cq.a(submitKey >>> 8, textField, (byte) (submitKey << 56 >>> 56));
                      Method submitMethod = cq.d(-3516000921123706064L, lambdaKey);
                      try {
                        submitMethod.invoke(this, submitArgs);
                      }
                      catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                    }
                    catch (Throwable thrown) {
                      throw sneakyThrow(thrown);
                    }
                  }, buttonKey);
      method = cq.d(-8073560041112616510L, authToken);
      JButton submit;
      try {
        submit = (JButton) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      submit.setPreferredSize(new JBDimension(121, 38));
      submit.setMinimumSize(new JBDimension(121, 38));

      Object model = cq.c(-8072448189030938467L, authToken).get(this);
      args = cq.a(listenerKey, new E(this, htmlDualView, textField, submit));
      method = cq.d(-8201310716934146275L, authToken);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      model = cq.c(-8072448189030938467L, authToken).get(this);
      args = cq.a(listenerKey, new X(this, textField));
      method = cq.d(-8201310716934146275L, authToken);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      appPanel.add(htmlDualView, constraint.nextLine().next().insets(20, 120, 0, 120));
      appPanel.add(textField, constraint.nextLine().next().insets(22, 150, 0, 150));
      appPanel.add(submit, constraint.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      appPanel.add(Box.createVerticalGlue(), constraint.nextLine().next().weighty(1.0));
      return appPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void H(long authToken, JTextComponent text, byte isRotate) {
    try {
      long key = authToken << 8 | (long) isRotate << 56 >>> 56;
      long checkKey = key ^ 0x40eb8627be83L;
      long hintKey = key ^ 0x11dbf4169db5L;
      long submitKey = key ^ 0x5e1043c9d3ccL;
      long serviceKey = key ^ 0x3dc9903922d8L;
      long startKey = key ^ 0xcdcac222333L;
      com.intellij.ide.w.t[] flags = n.H_3();
      l step = (l) cq.c(1811562196595729502L, key).get(this);
      if (flags == null) {
        Object[] checkArgs = cq.a(checkKey >>> 8, (byte) (checkKey << 56 >>> 56), step);
        Method checkMethod = cq.d(1811497221263269635L, key);
        boolean active;
        try {
          active = (Boolean) checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!active) {
          Object[] hintArgs = cq.a(hintKey, text,
                                   IdeBundle.message(a(1896713970 + 7404, -1896713970 - 2011, (int) key), new Object[0]));
          Method hintMethod = cq.d(1811071871508952719L, key);
          try {
            hintMethod.invoke(null, hintArgs);
            return;
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        step = (l) cq.c(1811562196595729502L, key).get(this);
      }

      Object[] args = cq.a(text.getText().trim(), submitKey);
      Method method = cq.d(1811100477543391729L, key);
      try {
        method.invoke(step, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a(serviceKey);
      method = cq.d(1963550131933545500L, key);
      Object service;
      try {
        service = method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a(startKey >>> 8, (byte) (startKey << 56 >>> 56));
      method = cq.d(1811198801877277063L, key);
      try {
        method.invoke(service, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void H(long authToken, @Nls @Nullable JComponent component, @Nls @Nullable String text) {
    try {
      com.intellij.ide.w.t[] flags = n.H_3();
      String propertyKey = a(-2061862170 - -(char) -17532, 2061862170 - (char) -9344, (int) authToken);
      String propertyValue = text;
      if (flags == null) {
        propertyValue = propertyValue != null ? a(-2061862170 - -(char) -17537, -2061862170 - -(char) -3144, (int) authToken) : null;
      }
      component.putClientProperty(propertyKey, propertyValue);
      component.putClientProperty(a(-2061862170 - -(char) -17538, 2061862170 - (char) -19359, (int) authToken), text);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent w(long authToken) {
    try {
      long headerKey = authToken ^ 0x5d8973b88c09L;
      long listenerKey = authToken ^ 0x78486abea4c1L;
      JPanel infoPanel = new JPanel(new GridBagLayout());
      infoPanel.setOpaque(false);
      GridBag infoConstraint = new GridBag()
        .setDefaultAnchor(10)
        .setDefaultFill(0)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);

      Object[] args = cq.a(headerKey);
      Method method = cq.d(-8008363168122643209L, authToken);
      JComponent content;
      try {
        content = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      JLabel title = new JLabel(IdeBundle.message(a(1192212720 - (char) -26942, 1192212720 - 28350, (int) authToken),
                                                  new Object[0]));
      title.setForeground((Color) cq.c(-8008269926859564865L, authToken).get(null));

      ActionLink retry = new ActionLink(IdeBundle.message(a(1192212720 - (char) -26943, 1192212720 - 16324, (int) authToken),
                                                          new Object[0]), event -> {
        try {
          long lambdaKey = 115651682628454L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] taskArgs = cq.a((Runnable) () -> {
            try {
              long taskKey = 30084844757568L;
              long urlKey = taskKey ^ 0x5375e7e07753L;
              try {
                Object[] urlArgs = cq.a(urlKey >>> 8, (byte) (urlKey << 56 >>> 56));
                Method urlMethod = cq.d(2367285951564329195L, taskKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException ex) {
                ((Logger) cq.c(2449277741780575381L, taskKey).get(null))
                  .error(a(1401138300 - 6500, 1401138300 + 4059, (int) taskKey), ex);
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          Method taskMethod = cq.d(-1003031119211832355L, lambdaKey);
          try {
            taskMethod.invoke(executor, taskArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      ActionLink platform = new ActionLink(IdeBundle.message(a(1192212720 - (char) -26936, 1192212720 - (char) -23757,
                                                               (int) authToken), new Object[0]),
                                           event -> BrowserUtil.browse(a(-1653710190 + -(char) -23702, -1653710190 + -(char) -23549,
                                                                         (int) 18796430626417L)));

      JLabel spinner = new JLabel(IdeBundle.message(a(1192212720 - (char) -26937, 1192212720 - 25613, (int) authToken),
                                                    new Object[0]), AnimatedIcon.Default.INSTANCE, 10);

      ActionLink cancel = new ActionLink(IdeBundle.message(a(1192212720 - (char) -26938, -1192212720 - -24578, (int) authToken),
                                                           new Object[0]), event -> {
        try {
          long lambdaKey = 39994165352534L;
          long checkKey = lambdaKey ^ 0x59cad6d17c42L;
          long stopKey = lambdaKey ^ 0x1b1411d04f22L;
          long serviceKey = lambdaKey ^ 0x24e8c0cfe019L;
          long cancelKey = lambdaKey ^ 0x7d8dade6ed0L;
          long switchKey = lambdaKey ^ 0x77d3a5d3db06L;
          com.intellij.ide.w.t[] cancelFlags = n.H_3();
          if (cancelFlags == null) {
            Object[] cancelArgs = cq.a(checkKey >>> 8, (byte) (checkKey << 56 >>> 56),
                                       cq.c(-2602914454814068764L, lambdaKey).get(this));
            Method cancelMethod = cq.d(-2602339508112859710L, lambdaKey);
            boolean active;
            try {
              active = (Boolean) cancelMethod.invoke(null, cancelArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (active) {
              Object view = cq.c(-2602914454814068764L, lambdaKey).get(this);
              cancelArgs = cq.a(stopKey >>> 8, (byte) (stopKey << 56 >>> 56));
              cancelMethod = cq.d(-2602821272092029566L, lambdaKey);
              try {
                cancelMethod.invoke(view, cancelArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            cancelArgs = cq.a(serviceKey);
            cancelMethod = cq.d(-2738479599344892195L, lambdaKey);
            Object service;
            try {
              service = cancelMethod.invoke(null, cancelArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            cancelArgs = cq.a(cancelKey);
            cancelMethod = cq.d(-2680134465827064900L, lambdaKey);
            try {
              cancelMethod.invoke(service, cancelArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          Object stateModel = cq.c(-2601956287649702778L, lambdaKey).get(this);
          Object[] switchArgs = cq.a(true, null, switchKey);
          Method switchMethod = cq.d(-2722608398865180488L, lambdaKey);
          try {
            switchMethod.invoke(stateModel, switchArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      JBBox waitBox = JBBox.createHorizontalBox();
      waitBox.add(spinner);
      waitBox.add(Box.createHorizontalStrut(5));
      waitBox.add(cancel);
      waitBox.setVisible(false);

      Object model = cq.c(-8007821466517121093L, authToken).get(this);
      args = cq.a(listenerKey, new K(this, waitBox));
      method = cq.d(-7995735748799748037L, authToken);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      JBBox descBox = JBBox.createHorizontalBox();
      descBox.add(title);
      descBox.add(Box.createHorizontalStrut(5));
      descBox.add(retry);
      descBox.setBorder(JBUI.Borders.empty());
      infoPanel.add(Box.createHorizontalGlue(), infoConstraint.nextLine().next());
      infoPanel.add(content, infoConstraint.next().insets(JBUI.insetsTop(32)));
      infoPanel.add(Box.createHorizontalGlue(), infoConstraint.next());
      infoPanel.add(descBox, infoConstraint.nextLine().next().coverLine(3).insetTop(22));
      infoPanel.add(waitBox, infoConstraint.nextLine().next().coverLine(3).insetTop(25));
      infoPanel.add(Box.createVerticalGlue(), infoConstraint.nextLine().next().coverLine(3).weighty(1.0));
      infoPanel.add(platform, infoConstraint.nextLine().next().coverLine(3).insetBottom(16));
      return infoPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean H(long authToken, byte isRotated, i onSetService) {
    try {
      long key = authToken << 8 | (long) isRotated << 56 >>> 56;
      long stateKey = key ^ 0x552d50f6c325L;
      com.intellij.ide.w.t[] flags = n.H_3();
      if (flags == null && onSetService == null) {
        return false;
      }
      Object[] args = cq.a(stateKey);
      Method method = cq.d(-6407055453715011198L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(onSetService, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flags != null) {
        return result;
      }
      return !result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent T(long authToken) {
    try {
      long buttonKey = authToken ^ 0x3fa39b90fb87L;
      long loadKey = authToken ^ 0x21bda8d120caL;
      JPanel appPanel = new JPanel(new GridBagLayout());
      appPanel.setOpaque(false);
      appPanel.setBorder(JBUI.Borders.empty());
      GridBag constraint = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      Object[] args = cq.a(IdeBundle.message(a(884460360 - 7462, -884460360 - -10201, (int) authToken), new Object[0]),
                           (ActionListener) event -> {
                             try {
                               long lambdaKey = 133253052507938L;
                               long clickKey = lambdaKey ^ 0x76859154f4d9L;
                               Object[] clickArgs = cq.a(null, clickKey >>> 8, event, (byte) (clickKey << 56 >>> 56));
                               Method clickMethod = cq.d(2638062572427437349L, lambdaKey);
                               try {
                                 clickMethod.invoke(this, clickArgs);
                               }
                               catch (InvocationTargetException ex) {
                                 throw ex.getTargetException();
                               }
                             }
                             catch (Throwable thrown) {
                               throw sneakyThrow(thrown);
                             }
                           }, buttonKey);
      Method method = cq.d(2079477254372872941L, authToken);
      JButton viewDetails;
      try {
        viewDetails = (JButton) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      viewDetails.setPreferredSize(new JBDimension(230, 38));
      viewDetails.setMinimumSize(new JBDimension(230, 38));
      appPanel.add(viewDetails, constraint.nextLine().next());

      args = cq.a((Consumer<List>) list -> {
        try {
          long lambdaKey = 42971558128544L;
          long separatorKey = lambdaKey ^ 0x2cdd5458b833L;
          long rowKey = lambdaKey ^ 0x52c78e1fbb98L;
          Object[] emptyArgs = cq.d();
          Method isEmptyMethod = cq.d(3027671883216117186L, lambdaKey);
          boolean empty;
          try {
            empty = (Boolean) isEmptyMethod.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = cq.a(separatorKey);
            Method separatorMethod = cq.d(2888803319132108722L, lambdaKey);
            JComponent separator;
            try {
              separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            appPanel.add(separator, constraint.nextLine().next().insets(5, 0, 5, 0));

            Object[] rowArgs = cq.a(rowKey);
            Method rowMethod = cq.d(2888899248906211328L, lambdaKey);
            JBBox textBox;
            try {
              textBox = (JBBox) rowMethod.invoke(null, rowArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            list.forEach((Consumer<Pair>) pair -> {
              try {
                long itemKey = 19026180729769L;
                long buildKey = itemKey ^ 0x6cce50a5a453L;
                com.intellij.ide.w.t[] itemFlags = n.H_3();
                if (itemFlags != null) {
                  return;
                }
                if (textBox.getComponentCount() > 0) {
                  textBox.add(Box.createHorizontalGlue());
                }
                Object[] itemArgs = cq.a((com.jetbrains.w.H.HB) pair.first, buildKey >>> 8, (Image) pair.second,
                                         (byte) (buildKey << 56 >>> 56));
                Method itemMethod = cq.d(7500534368484943024L, itemKey);
                JComponent listItem;
                try {
                  listItem = (JComponent) itemMethod.invoke(this, itemArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                textBox.add(listItem);
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            appPanel.add(textBox, constraint.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, loadKey >>> 8, (byte) (loadKey << 56 >>> 56));
      method = cq.d(2078607046402522238L, authToken);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return appPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JBBox H(long authToken) {
    try {
      p row = new p(0);
      return row;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent H(com.jetbrains.w.H.HB item, long authToken, Image icon, byte isRotated) {
    try {
      long key = authToken << 8 | (long) isRotated << 56 >>> 56;
      long nameKey = key ^ 0x5cf6f3d3bf81L;
      JButton out = new V(this);
      AccessibleContext accessibleContext = out.getAccessibleContext();
      Object[] args = cq.a(nameKey);
      Method method = cq.d(-3680388019591195188L, key);
      String name;
      try {
        name = (String) method.invoke(item, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      accessibleContext.setAccessibleName(name);
      Icon image = icon == null ? AllIcons.General.NotificationWarning : new ImageIcon(icon);
      out.setIcon(image);
      out.setOpaque(false);
      out.setCursor(Cursor.getPredefinedCursor(12));
      out.setContentAreaFilled(false);
      out.addActionListener(event -> {
        try {
          long lambdaKey = 103184972208923L;
          long clickKey = lambdaKey ^ 0x526c6a1588e0L;
          Object[] clickArgs = cq.a(item, clickKey >>> 8, event, (byte) (clickKey << 56 >>> 56));
          Method clickMethod = cq.d(6387620529411135772L, lambdaKey);
          try {
            clickMethod.invoke(this, clickArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Dimension psize = out.getPreferredSize();
      psize.width = 30;
      out.setPreferredSize(psize);
      return out;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void H(Consumer loadAsync, long authToken, byte isRotated) {
    try {
      long key = authToken << 8 | (long) isRotated << 56 >>> 56;
      long fetchKey = key ^ 0x24156bae7f3bL;
      Object service = cq.c(4331896564924971896L, key).get(this);
      Object[] args = cq.a(fetchKey);
      Method method = cq.d(4329152295693943339L, key);
      Object request;
      try {
        request = method.invoke(service, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a(5000L, TimeUnit.MILLISECONDS);
      method = cq.d(4329158885482469011L, key);
      Object timed;
      try {
        timed = method.invoke(request, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 139551209371959L;
          Object[] fallbackArgs = cq.d();
          Method fallbackMethod = cq.d(4076931050978303944L, lambdaKey);
          try {
            return (List) fallbackMethod.invoke(null, fallbackArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = cq.d(4329278235224760014L, key);
      Object recovered;
      try {
        recovered = method.invoke(timed, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // pairs every entry with its icon off the UI thread
      args = cq.a((Function<List, List>) list -> ContainerUtil.map(list, entry -> {
        try {
          com.jetbrains.w.H.HB dependency = (com.jetbrains.w.H.HB) entry;
          long iconKey = 134729122978818L;
          Object[] iconArgs = cq.a(iconKey ^ 0x3171a56b6b64L, dependency);
          Method iconMethod = cq.d(2287748721010815076L, iconKey);
          Image img;
          try {
            img = (Image) iconMethod.invoke(null, iconArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return new Pair(dependency, img);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), AppExecutorUtil.getAppExecutorService());
      method = cq.d(4329335482750312769L, key);
      Object mapped;
      try {
        mapped = method.invoke(recovered, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a(loadAsync, EdtExecutorService.getInstance());
      method = cq.d(4402449106170791411L, key);
      try {
        method.invoke(mapped, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Image H(long authToken, com.jetbrains.w.H.HB value) {
    try {
      long darkKey = authToken ^ 0x2b26b3f9ec59L;
      long lightKey = authToken ^ 0x73c998cd5a16L;
      com.intellij.ide.w.t[] flags = n.H_3();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String source;
      if (underDarcula) {
        Object[] args = cq.a(darkKey);
        Method method = cq.d(8390579708904550714L, authToken);
        try {
          source = (String) method.invoke(value, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      else {
        Object[] args = cq.a(lightKey >>> 8, (byte) (lightKey << 56 >>> 56));
        Method method = cq.d(8390526697756971537L, authToken);
        try {
          source = (String) method.invoke(value, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      try {
        String svg = source;
        if (flags == null) {
          if (!svg.equals(a(1259451630 - (char) -4427, 1259451630 - (char) -12467, (int) authToken))) {
            return SVGLoader.load(new URL(source), 1.0F);
          }
          svg = a(1259451630 - (char) -4426, 1259451630 - (char) -3592, (int) authToken);
        }
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      catch (IOException ex) {
        ((Logger) cq.c(8420541103379935667L, authToken).get(null))
          .warn(a(1259451630 - (char) -4429, 1259451630 - (char) -19217, (int) authToken) + source, ex);
      }
      catch (Exception ex) {
        ((Logger) cq.c(8420541103379935667L, authToken).get(null))
          .error(a(1259451630 - (char) -4428, -1259451630 - -(char) -6348, (int) authToken), ex);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void H(com.jetbrains.w.H.HB dependency, long authToken, ActionEvent e, byte isRotate) {
    try {
      long key = authToken << 8 | (long) isRotate << 56 >>> 56;
      long selectKey = key ^ 0x58eae20a8f49L;
      long nameKey = key ^ 0x56dfe639d9ceL;
      long trackerKey = key ^ 0xf03eb43ebb4L;
      long logKey = key ^ 0x577e9255a7f5L;
      com.intellij.ide.w.t[] flags = n.H_3();

      Object owner = cq.c(-3436574849256417493L, key).get(this);
      Object[] args = cq.a(selectKey, dependency);
      Method method = cq.d(-3355878685252906716L, key);
      try {
        method.invoke(owner, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      String name;
      if (authToken > 0L && flags == null && dependency == null) {
        name = a(175633800 - (char) -27928, -175633800 - -(char) -10034, (int) key);
      }
      else {
        Object[] nameArgs = flags;
        if (authToken > 0L) {
          nameArgs = cq.a(nameKey);
        }
        Method nameMethod = cq.d(-3387965878276321856L, key);
        try {
          name = (String) nameMethod.invoke(dependency, nameArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      args = cq.a(trackerKey);
      method = cq.d(-3291044205150286480L, key);
      Object tracker;
      try {
        tracker = method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      args = cq.a(cq.c(-3437045413694831282L, key).get(null), cq.c(-3437010509914547531L, key).get(null),
                  logKey, name, FusInputEvent.from(e));
      method = cq.d(-3355748223202829328L, key);
      try {
        method.invoke(tracker, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent L(long authToken) {
    try {
      SeparatorWithText sep = new SeparatorWithText();
      sep.setCaption(IdeBundle.message(a(-1278063570 - 10597, -1278063570 - 15188, (int) authToken), new Object[0]));
      if (authToken <= 0L) {
        return sep;
      }
      sep.setCaptionCentered(true);
      sep.setFont(JBFont.regular());
      return sep;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void H(@NotNull @Nls long authToken, @NotNull @Nls String text, @NotNull JComponent component) {
    try {
      JPanel panel = new JPanel();
      panel.add(new JLabel(text));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Object[] args = cq.a(component, panel);
      Method method = cq.d(8032470292545330579L, authToken);
      Popup popup;
      try {
        popup = (Popup) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      popup.show();
      Alarm alarm = new Alarm(this);
      alarm.addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Popup H(JComponent parent, JComponent content) {
    Dimension contentSize = content.getPreferredSize();
    Dimension parentSize = parent.getSize();
    int anchorX = parentSize.width / 2 - contentSize.width / 2;
    int anchorY = -contentSize.height - 5;
    Point anchor = new Point(anchorX, anchorY);
    SwingUtilities.convertPointToScreen(anchor, parent);
    return PopupFactory.getSharedInstance().getPopup(parent, content, anchor.x, anchor.y);
  }

  // decodes one entry of the string table and caches it
  private static String a(int id, int seed, int salt) {
    int slot = (id ^ salt ^ 0xffffb14f) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 11; break;
        case 1: shift = 53; break;
        case 2: shift = 229; break;
        case 3: shift = 72; break;
        case 4: shift = 181; break;
        case 5: shift = 255; break;
        case 6: shift = 237; break;
        case 7: shift = 214; break;
        case 8: shift = 16; break;
        case 9: shift = 233; break;
        case 10: shift = 226; break;
        case 11: shift = 10; break;
        case 12: shift = 31; break;
        case 13: shift = 35; break;
        case 14: shift = 71; break;
        case 15: shift = 202; break;
        case 16: shift = 168; break;
        case 17: shift = 207; break;
        case 18: shift = 94; break;
        case 19: shift = 205; break;
        case 20: shift = 135; break;
        case 21: shift = 90; break;
        case 22: shift = 24; break;
        case 23: shift = 105; break;
        case 24: shift = 60; break;
        case 25: shift = 166; break;
        case 26: shift = 48; break;
        case 27: shift = 182; break;
        case 28: shift = 127; break;
        case 29: shift = 84; break;
        case 30: shift = 131; break;
        case 31: shift = 222; break;
        case 32: shift = 146; break;
        case 33: shift = 128; break;
        case 34: shift = 201; break;
        case 35: shift = 44; break;
        case 36: shift = 120; break;
        case 37: shift = 242; break;
        case 38: shift = 126; break;
        case 39: shift = 99; break;
        case 40: shift = 37; break;
        case 41: shift = 56; break;
        case 42: shift = 7; break;
        case 43: shift = 54; break;
        case 44: shift = 212; break;
        case 45: shift = 70; break;
        case 46: shift = 55; break;
        case 47: shift = 98; break;
        case 48: shift = 208; break;
        case 49: shift = 5; break;
        case 50: shift = 63; break;
        case 51: shift = 116; break;
        case 52: shift = 18; break;
        case 53: shift = 136; break;
        case 54: shift = 228; break;
        case 55: shift = 167; break;
        case 56: shift = 184; break;
        case 57: shift = 215; break;
        case 58: shift = 157; break;
        case 59: shift = 209; break;
        case 60: shift = 41; break;
        case 61: shift = 12; break;
        case 62: shift = 156; break;
        case 63: shift = 203; break;
        case 64: shift = 86; break;
        case 65: shift = 13; break;
        case 66: shift = 40; break;
        case 67: shift = 89; break;
        case 68: shift = 188; break;
        case 69: shift = 161; break;
        case 70: shift = 152; break;
        case 71: shift = 151; break;
        case 72: shift = 211; break;
        case 73: shift = 49; break;
        case 74: shift = 134; break;
        case 75: shift = 80; break;
        case 76: shift = 171; break;
        case 77: shift = 75; break;
        case 78: shift = 231; break;
        case 79: shift = 57; break;
        case 80: shift = 36; break;
        case 81: shift = 110; break;
        case 82: shift = 25; break;
        case 83: shift = 176; break;
        case 84: shift = 4; break;
        case 85: shift = 158; break;
        case 86: shift = 22; break;
        case 87: shift = 154; break;
        case 88: shift = 17; break;
        case 89: shift = 21; break;
        case 90: shift = 149; break;
        case 91: shift = 225; break;
        case 92: shift = 68; break;
        case 93: shift = 117; break;
        case 94: shift = 23; break;
        case 95: shift = 28; break;
        case 96: shift = 204; break;
        case 97: shift = 42; break;
        case 98: shift = 138; break;
        case 99: shift = 162; break;
        case 100: shift = 6; break;
        case 101: shift = 39; break;
        case 102: shift = 113; break;
        case 103: shift = 83; break;
        case 104: shift = 224; break;
        case 105: shift = 111; break;
        case 106: shift = 103; break;
        case 107: shift = 145; break;
        case 108: shift = 191; break;
        case 109: shift = 27; break;
        case 110: shift = 245; break;
        case 111: shift = 74; break;
        case 112: shift = 248; break;
        case 113: shift = 129; break;
        case 114: shift = 177; break;
        case 115: shift = 192; break;
        case 116: shift = 132; break;
        case 117: shift = 218; break;
        case 118: shift = 93; break;
        case 119: shift = 119; break;
        case 120: shift = 76; break;
        case 121: shift = 183; break;
        case 122: shift = 0; break;
        case 123: shift = 141; break;
        case 124: shift = 108; break;
        case 125: shift = 148; break;
        case 126: shift = 52; break;
        case 127: shift = 236; break;
        case 128: shift = 139; break;
        case 129: shift = 159; break;
        case 130: shift = 38; break;
        case 131: shift = 232; break;
        case 132: shift = 213; break;
        case 133: shift = 219; break;
        case 134: shift = 77; break;
        case 135: shift = 244; break;
        case 136: shift = 217; break;
        case 137: shift = 109; break;
        case 138: shift = 187; break;
        case 139: shift = 51; break;
        case 140: shift = 92; break;
        case 141: shift = 253; break;
        case 142: shift = 97; break;
        case 143: shift = 2; break;
        case 144: shift = 206; break;
        case 145: shift = 33; break;
        case 146: shift = 174; break;
        case 147: shift = 227; break;
        case 148: shift = 160; break;
        case 149: shift = 1; break;
        case 150: shift = 46; break;
        case 151: shift = 30; break;
        case 152: shift = 107; break;
        case 153: shift = 250; break;
        case 154: shift = 88; break;
        case 155: shift = 123; break;
        case 156: shift = 19; break;
        case 157: shift = 65; break;
        case 158: shift = 193; break;
        case 159: shift = 241; break;
        case 160: shift = 122; break;
        case 161: shift = 69; break;
        case 162: shift = 8; break;
        case 163: shift = 179; break;
        case 164: shift = 114; break;
        case 165: shift = 118; break;
        case 166: shift = 100; break;
        case 167: shift = 230; break;
        case 168: shift = 169; break;
        case 169: shift = 101; break;
        case 170: shift = 45; break;
        case 171: shift = 189; break;
        case 172: shift = 210; break;
        case 173: shift = 155; break;
        case 174: shift = 115; break;
        case 175: shift = 29; break;
        case 176: shift = 85; break;
        case 177: shift = 137; break;
        case 178: shift = 234; break;
        case 179: shift = 87; break;
        case 180: shift = 59; break;
        case 181: shift = 252; break;
        case 182: shift = 150; break;
        case 183: shift = 249; break;
        case 184: shift = 147; break;
        case 185: shift = 62; break;
        case 186: shift = 180; break;
        case 187: shift = 185; break;
        case 188: shift = 61; break;
        case 189: shift = 102; break;
        case 190: shift = 199; break;
        case 191: shift = 47; break;
        case 192: shift = 50; break;
        case 193: shift = 216; break;
        case 194: shift = 246; break;
        case 195: shift = 20; break;
        case 196: shift = 125; break;
        case 197: shift = 64; break;
        case 198: shift = 14; break;
        case 199: shift = 58; break;
        case 200: shift = 197; break;
        case 201: shift = 254; break;
        case 202: shift = 144; break;
        case 203: shift = 178; break;
        case 204: shift = 164; break;
        case 205: shift = 239; break;
        case 206: shift = 81; break;
        case 207: shift = 198; break;
        case 208: shift = 66; break;
        case 209: shift = 221; break;
        case 210: shift = 142; break;
        case 211: shift = 175; break;
        case 212: shift = 121; break;
        case 213: shift = 3; break;
        case 214: shift = 130; break;
        case 215: shift = 186; break;
        case 216: shift = 82; break;
        case 217: shift = 194; break;
        case 218: shift = 9; break;
        case 219: shift = 106; break;
        case 220: shift = 153; break;
        case 221: shift = 15; break;
        case 222: shift = 104; break;
        case 223: shift = 196; break;
        case 224: shift = 173; break;
        case 225: shift = 200; break;
        case 226: shift = 190; break;
        case 227: shift = 43; break;
        case 228: shift = 95; break;
        case 229: shift = 240; break;
        case 230: shift = 133; break;
        case 231: shift = 78; break;
        case 232: shift = 195; break;
        case 233: shift = 238; break;
        case 234: shift = 243; break;
        case 235: shift = 235; break;
        case 236: shift = 34; break;
        case 237: shift = 73; break;
        case 238: shift = 223; break;
        case 239: shift = 170; break;
        case 240: shift = 79; break;
        case 241: shift = 251; break;
        case 242: shift = 172; break;
        case 243: shift = 96; break;
        case 244: shift = 124; break;
        case 245: shift = 91; break;
        case 246: shift = 26; break;
        case 247: shift = 247; break;
        case 248: shift = 140; break;
        case 249: shift = 67; break;
        case 250: shift = 165; break;
        case 251: shift = 143; break;
        case 252: shift = 220; break;
        case 253: shift = 112; break;
        case 254: shift = 163; break;
        default: shift = 32; break;
      }
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        char current = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exception) throws T {
    throw (T) exception;
  }
}
