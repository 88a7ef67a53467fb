package com.intellij.ide.o.j;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.asset.vj;
import com.intellij.ide.bootstrap.iR;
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
import com.jetbrains.cipher.spi.F;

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

public final class B extends JPanel implements Disposable {
  private static final Logger LOG;

  private final C owner;
  private k settings;
  private f page;
  private final String title;
  private final Runnable callback;

  @Nullable
  private final X consentHolder;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the packed string table chunk by chunk.
  static {
    String[] table = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int offset = -1;
    int seed = 47;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
          case 0:
            mask = 77;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 17;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 28;
            break;
          case 5:
            mask = 97;
            break;
          default:
            mask = 91;
            break;
        }
        chars[position] = (char) (chars[position] ^ (seed ^ mask));
        position++;
      } while (position < chars.length);
      table[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      seed = 66;
      lastPart = true;
    }
    encodedStrings = table;
    decodedStrings = new String[39];
    LOG = Logger.getInstance(B.class);
  }

  public B(@NotNull long key, @NotNull C owner, @NotNull Runnable callback, @NotNull @NlsSafe M listener,
           @NotNull @NlsSafe String title) {
    try {
      long consentKey = key ^ 0x28310ebad413L;
      long holderKey = key ^ 0xfd72400504dL;
      long listenerKey = key ^ 0x59d034af6b8dL;
      long contentKey = key ^ 0x78d70583f22aL;
      boolean flag = o.i_3();
      this.title = title;
      this.owner = owner;
      this.callback = callback;
      Object source = listener;
      Consent consent;
      if (key > 0L) {
        if (source == (M) vj.c(-716969286142408168L, key).get(null)) {
          consent = null;
        }
        else {
          Object[] consentArgs = vj.a(consentKey);
          Method consentMethod = vj.d(-588029479425976629L, key);
          try {
            source = consentMethod.invoke(null, consentArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          consent = (Consent) source;
        }
      }
      else {
        consent = (Consent) source;
      }
      consentHolder = consent != null ? new X(holderKey, consent) : null;
      Object target = vj.c(-720270560963268231L, key).get(this);
      Object[] targetArgs = vj.a(new K(this), listenerKey);
      Method targetMethod = vj.d(-588478063558481643L, key);
      try {
        targetMethod.invoke(target, targetArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] contentArgs = vj.a(listener, contentKey);
      Method contentMethod = vj.d(-717422066528646371L, key);
      try {
        contentMethod.invoke(this, contentArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      setBackground(JBColor.background());
      Object[] ownerArgs = vj.a(new j(this), listenerKey);
      Method ownerMethod = vj.d(-588478063558481643L, key);
      try {
        ownerMethod.invoke(owner, ownerArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      boolean state = com.intellij.ide.o.K.w();
      if (key >= 0L) {
        if (state) {
          return;
        }
        state = flag;
      }
      o.i(!state);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 45033292905338L;
      long checkKey = key ^ 0x329377872bf4L;
      long releaseKey = key ^ 0xcf979a3e156L;
      int releaseKeyHigh = (int) (releaseKey >>> 48);
      long releaseKeyLow = releaseKey << 16 >>> 16;
      long disposeKey = key ^ 0xcf979a3e156L;
      int disposeKeyHigh = (int) (disposeKey >>> 48);
      long disposeKeyLow = disposeKey << 16 >>> 16;
      boolean flag = o.i_3();
      Object[] checkArgs = vj.a(checkKey, vj.c(4092914318768880797L, key).get(this));
      Method checkMethod = vj.d(4093470362576093589L, key);
      boolean ready;
      try {
        ready = (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flag) {
        if (ready) {
          Object target = vj.c(4092914318768880797L, key).get(this);
          Object[] releaseArgs = vj.a((short) releaseKeyHigh, releaseKeyLow);
          Method releaseMethod = vj.d(4092993412418536790L, key);
          try {
            releaseMethod.invoke(target, releaseArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        k current = (k) vj.c(4093550790229412127L, key).get(this);
        Object[] currentArgs = vj.a(checkKey, current);
        Method currentCheck = vj.d(4093470362576093589L, key);
        try {
          ready = (Boolean) currentCheck.invoke(null, currentArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (!ready) {
        return;
      }
      k holder = (k) vj.c(4093550790229412127L, key).get(this);
      Object[] disposeArgs = vj.a((short) disposeKeyHigh, disposeKeyLow);
      Method disposeMethod = vj.d(4091321899748147115L, key);
      try {
        disposeMethod.invoke(holder, disposeArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void buildContent(M consentInfo, long key) {
    try {
      long topKey = key ^ 0x24559f85bf2cL;
      int topKeyHigh = (int) (topKey >>> 48);
      long topKeyLow = topKey << 16 >>> 16;
      long titleKey = key ^ 0x699bf6cc6c7eL;
      long stateKey = key ^ 0x7199d2af2ecbL;
      int stateKeyHigh = (int) (stateKey >>> 48);
      long stateKeyLow = stateKey << 16 >>> 16;
      long firstPageKey = key ^ 0x68c2bc697b49L;
      long secondPageKey = key ^ 0x7e43d9e41c38L;
      long thirdPageKey = key ^ 0x63526c736f94L;
      int thirdPageKeyHigh = (int) (thirdPageKey >>> 48);
      long thirdPageKeyLow = thirdPageKey << 16 >>> 16;
      long cardKey = key ^ 0x364685f696a6L;
      int cardKeyHigh = (int) (cardKey >>> 48);
      long cardKeyLow = cardKey << 16 >>> 16;
      long switchKey = key ^ 0x2107312c99a7L;
      setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      boolean flag = o.o();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = 0;
      gc.anchor = 10;
      gc.weightx = 1.0;
      gc.insets = JBInsets.emptyInsets();
      gc.fill = 2;
      Object[] topArgs = vj.a((short) topKeyHigh, topKeyLow);
      Method topMethod = vj.d(298901274118143456L, key);
      JComponent top;
      try {
        top = (JComponent) topMethod.invoke(this, topArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      add(top, gc);
      gc.fill = 0;
      Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel logoLabel = new JLabel();
      if (!flag) {
        if (icon != null) {
          gc.gridy++;
          gc.insets = JBUI.insetsBottom(24);
          logoLabel.setIcon(icon);
          add(logoLabel, gc);
        }
        gc.gridy++;
        gc.insets = JBInsets.emptyInsets();
      }
      Object[] titleArgs = vj.a(vj.c(298828817633277469L, key).get(this), titleKey);
      Method titleMethod = vj.d(298689838213130191L, key);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(consentInfo, titleArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String heading = titleText;
      JLabel label = new JLabel(heading);
      label.setFont(JBFont.h1());
      add(label, gc);
      Object stateSource = vj.c(300454105038390099L, key).get(this);
      Object[] stateArgs = vj.a((short) stateKeyHigh, stateKeyLow, (e) state -> {
        try {
          long lambdaKey = 107268789526785L;
          Icon stateIcon = state == (o) vj.c(7171442643537259414L, lambdaKey).get(null) ? successIcon : icon;
          logoLabel.setIcon(stateIcon);
          String text = state == (o) vj.c(7171442643537259414L, lambdaKey).get(null)
                        ? IdeBundle.message(decodeString(-1981254120 + -(char) -6818, -1981254120 + -(char) -5843,
                                                         (int) lambdaKey),
                                            new Object[]{(String) vj.c(7113895000329818241L, lambdaKey).get(this)})
                        : heading;
          label.setText(text);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method stateMethod = vj.d(423647248896299541L, key);
      try {
        stateMethod.invoke(stateSource, stateArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = vj.a(firstPageKey);
      Method firstMethod = vj.d(298445594413133639L, key);
      JComponent firstPage;
      try {
        firstPage = (JComponent) firstMethod.invoke(this, firstArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] secondArgs = vj.a(secondPageKey);
      Method secondMethod = vj.d(298410393216188293L, key);
      JComponent secondPage;
      try {
        secondPage = (JComponent) secondMethod.invoke(this, secondArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] thirdArgs = vj.a((short) thirdPageKeyHigh, thirdPageKeyLow);
      Method thirdMethod = vj.d(298588473675940478L, key);
      JComponent thirdPage;
      try {
        thirdPage = (JComponent) thirdMethod.invoke(this, thirdArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      CardLayout layout = new CardLayout();
      JPanel panel = new JPanel(layout);
      panel.setOpaque(false);
      panel.add(((o) vj.c(367682158293730695L, key).get(null)).name(), firstPage);
      panel.add(((o) vj.c(367628175541800202L, key).get(null)).name(), secondPage);
      panel.add(decodeString(-1436527200 - 24418, 1436527200 + (char) -23673, (int) key), thirdPage);
      Object[] cardArgs = vj.a((short) cardKeyHigh, vj.c(300454105038390099L, key).get(this), cardKeyLow);
      Method cardMethod = vj.d(298566070291194892L, key);
      String card;
      try {
        card = (String) cardMethod.invoke(consentInfo, cardArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      layout.show(panel, card);
      boolean addSwitcher;
      if (key <= 0L || flag) {
        addSwitcher = flag;
      }
      else if (consentInfo != (M) vj.c(431228070688907254L, key).get(null)) {
        addSwitcher = true;
      }
      else {
        Object target = vj.c(300454105038390099L, key).get(this);
        Object[] switchArgs = vj.a(new U(this), switchKey);
        Method switchMethod = vj.d(432124041273236287L, key);
        try {
          switchMethod.invoke(target, switchArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        addSwitcher = flag;
      }
      if (addSwitcher) {
        Y switcher = new Y(this, layout, panel);
        Object target = vj.c(300454105038390099L, key).get(this);
        Object[] switcherArgs = vj.a(switcher, switchKey);
        Method switcherMethod = vj.d(432124041273236287L, key);
        try {
          switcherMethod.invoke(target, switcherArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object stateTarget = vj.c(300454105038390099L, key).get(this);
        Object[] switcherStateArgs = vj.a((short) stateKeyHigh, stateKeyLow, switcher);
        Method switcherStateMethod = vj.d(423647248896299541L, key);
        try {
          switcherStateMethod.invoke(stateTarget, switcherStateArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      gc.gridy++;
      gc.fill = 1;
      gc.weighty = 1.0;
      add(panel, gc);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLinkPanel(short keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long linkKey = key ^ 0x552aea9268bL;
      JBBox caption = JBBox.createHorizontalBox();
      caption.setMinimumSize(new Dimension(0, 75));
      caption.setPreferredSize(new Dimension(0, 75));
      caption.setOpaque(false);
      ActionLink link = new ActionLink(IdeBundle.message(decodeString(903465510 + 32493, 903465510 + 26441, (int) key),
                                                         new Object[0]), event -> {
        try {
          long lambdaKey = 123596124276914L;
          long checkKey = lambdaKey ^ 0x6a0ea1ff583cL;
          long openKey = lambdaKey ^ 0x5464afdb929eL;
          int openKeyHigh = (int) (openKey >>> 48);
          long openKeyLow = openKey << 16 >>> 16;
          boolean flag = o.o();
          k holder = (k) vj.c(5406411221377006295L, lambdaKey).get(this);
          if (!flag) {
            Object[] checkArgs = vj.a(checkKey, holder);
            Method checkMethod = vj.d(5406207442722255453L, lambdaKey);
            boolean ready;
            try {
              ready = (Boolean) checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!ready) {
              return;
            }
            holder = (k) vj.c(5406411221377006295L, lambdaKey).get(this);
          }
          Object[] openArgs = vj.a((short) openKeyHigh, openKeyLow);
          Method openMethod = vj.d(5408562613417921635L, lambdaKey);
          k target = holder;
          try {
            openMethod.invoke(target, openArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      link.setVisible(false);
      link.setBorder(JBUI.Borders.empty(12));
      link.setAlignmentX(0.0F);
      link.setAlignmentY(0.0F);
      Object linkTarget = vj.c(-4969923127948952449L, key).get(this);
      Object[] linkArgs = vj.a(new p(this, link), linkKey);
      Method linkMethod = vj.d(-4984619664224361453L, key);
      try {
        linkMethod.invoke(linkTarget, linkArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      caption.add(link);
      return caption;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x2da6fa85bbeL;
      long footerKey = key ^ 0x706ad3399f45L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      int flag = o.i_3() ? 1 : 0;
      gc.fill = 0;
      gc.anchor = 10;
      gc.weightx = 1.0;
      gc.insets = JBUI.insetsTop(22);
      JPanel strutTarget = null;
      boolean nextRow = true;
      int messageId = flag;
      if (flag == 0) {
        strutTarget = this;
      }
      else if ((X) vj.c(1738204159547966845L, key).get(this) == null) {
        strutTarget = panel;
      }
      else {
        panel.add((X) vj.c(1738204159547966845L, key).get(this), gc);
        messageId = flag;
        if (key >= 0L) {
          if (messageId == 0) {
            strutTarget = panel;
          }
        }
        else {
          nextRow = false;
        }
      }
      if (strutTarget != null) {
        strutTarget.add(Box.createVerticalStrut(40), gc);
      }
      if (nextRow) {
        gc.gridy++;
        messageId = 1941670980 + 24000;
        gc.insets = JBUI.insetsTop(26);
      }
      Object[] args = vj.a(IdeBundle.message(decodeString(messageId, 1941670980 + 8815, (int) key), new Object[0]),
                           (ActionListener) event -> {
        try {
          long lambdaKey = 11044817206171L;
          long callbackKey = lambdaKey ^ 0x1756595172b0L;
          Object[] callbackArgs = vj.a((short) (int) (callbackKey >>> 48), callbackKey << 16 >>> 16);
          Method callbackMethod = vj.d(-566305539657633521L, lambdaKey);
          try {
            callbackMethod.invoke(this, callbackArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, buttonKey);
      Method method = vj.d(1738134791118894249L, key);
      JButton created;
      try {
        created = (JButton) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JButton applyBtn = created;
      applyBtn.setPreferredSize(new JBDimension(121, 38));
      applyBtn.setMinimumSize(new JBDimension(121, 38));
      panel.add(applyBtn, gc);
      gc.gridy++;
      gc.weighty = 1.0;
      gc.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), gc);
      gc.gridy++;
      gc.weighty = 0.0;
      gc.anchor = 17;
      gc.insets = JBUI.insets(0, 20, 20, 0);
      iR footer = new iR((C) vj.c(1734751350228197227L, key).get(this), footerKey);
      footer.setOpaque(false);
      panel.add(footer, gc);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void runCallback(short keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long holderKey = key ^ 0x5e8c4c4cd5a6L;
      boolean flag = o.i_3();
      if (flag && (X) vj.c(-8461890836479338509L, key).get(this) != null) {
        Object holder = vj.c(-8461890836479338509L, key).get(this);
        Object[] args = vj.a(holderKey);
        Method method = vj.d(-8462156242741126012L, key);
        try {
          method.invoke(holder, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      ((Runnable) vj.c(-8462117504236184354L, key).get(this)).run();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createInputPanel(short keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long buttonKey = key ^ 0x1fcbda3f2812L;
      long listenerKey = key ^ 0x42555d5ff633L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag bag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
        .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      pane.setContentType(decodeString(-970180140 - -24533, 970180140 - 22807, (int) key));
      pane.setOpaque(false);
      pane.addHyperlinkListener(new n(this, pane));
      pane.setAlignmentX(0.5F);
      JBTextField textField = new JBTextField();
      Object[] setupArgs = vj.a(textField);
      Method setupMethod = vj.d(7760720654005693410L, key);
      try {
        setupMethod.invoke(null, setupArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      textField.setAlignmentX(0.5F);
      textField.getEmptyText()
        .setText(IdeBundle.message(decodeString(-970180140 - -24538, -970180140 - -20195, (int) key), new Object[0]));
      textField.setOpaque(false);
      textField.addKeyListener(new I(this, textField));
      textField.getDocument().addDocumentListener(new G(this, textField));
      Object[] args = vj.a(IdeBundle.message(decodeString(-970180140 - -24539, 970180140 - (char) -28774, (int) key),
                                             new Object[0]), (ActionListener) event -> {
        try {
          long lambdaKey = 9540425868869L;
          Object[] saveArgs = vj.a(textField, lambdaKey ^ 0x5cb09f056e17L);
          Method saveMethod = vj.d(-1874635871231875086L, lambdaKey);
          try {
            saveMethod.invoke(this, saveArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, buttonKey);
      Method method = vj.d(7760552576951830277L, key);
      JButton created;
      try {
        created = (JButton) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JButton button = created;
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      Object listenerTarget = vj.c(7763939919619976391L, key).get(this);
      Object[] listenerArgs = vj.a(new P(this, pane, textField, button), listenerKey);
      Method listenerMethod = vj.d(7668317162880906411L, key);
      try {
        listenerMethod.invoke(listenerTarget, listenerArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object fieldListenerTarget = vj.c(7763939919619976391L, key).get(this);
      Object[] fieldListenerArgs = vj.a(new u(this, textField), listenerKey);
      Method fieldListenerMethod = vj.d(7668317162880906411L, key);
      try {
        fieldListenerMethod.invoke(fieldListenerTarget, fieldListenerArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      panel.add(pane, bag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(textField, bag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(button, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void saveEmail(JTextComponent email, long key) {
    try {
      long checkKey = key ^ 0x4e7b845e98dcL;
      long hintKey = key ^ 0x5cb0c24a835aL;
      long saveKey = key ^ 0x7b49d98b77dfL;
      long serviceKey = key ^ 0x7e590f33214aL;
      int serviceKeyHigh = (int) (serviceKey >>> 48);
      long serviceKeyLow = serviceKey << 16 >>> 16;
      long nextKey = key ^ 0x19483b68c33aL;
      boolean flag = o.o();
      k holder = (k) vj.c(-8365636240137160137L, key).get(this);
      if (!flag) {
        Object[] checkArgs = vj.a(checkKey, holder);
        Method checkMethod = vj.d(-8365839331597110595L, key);
        boolean allowed;
        try {
          allowed = (Boolean) checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!allowed) {
          Object[] hintArgs = vj.a(hintKey, email,
                                   IdeBundle.message(decodeString(759943860 - 22717, -759943860 - -(char) -20897, (int) key),
                                                     new Object[0]));
          Method hintMethod = vj.d(-8365651402172963163L, key);
          try {
            hintMethod.invoke(null, hintArgs);
            return;
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        holder = (k) vj.c(-8365636240137160137L, key).get(this);
      }
      Object[] saveArgs = vj.a(email.getText().trim(), saveKey);
      Method saveMethod = vj.d(-8365492854055653582L, key);
      k target = holder;
      try {
        saveMethod.invoke(target, saveArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] serviceArgs = vj.a((short) serviceKeyHigh, serviceKeyLow);
      Method serviceMethod = vj.d(-8504091735542566880L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] nextArgs = vj.a(nextKey);
      Method nextMethod = vj.d(-8365537425805418436L, key);
      try {
        nextMethod.invoke(service, nextArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void setComponentTitles(long key, @Nls @Nullable JComponent component, @Nls @Nullable String title) {
    boolean flag = o.i_3();
    String property = decodeString(-285077250 - 5714, 285077250 + 26158, (int) key);
    String value = title;
    if (flag) {
      value = value != null ? decodeString(-285077250 - 5723, -285077250 - 24710, (int) key) : null;
    }
    component.putClientProperty(property, value);
    component.putClientProperty(decodeString(-285077250 - 5724, -285077250 - 8977, (int) key), title);
  }

  private JComponent createLinksPanel(long key) {
    try {
      long acceptKey = key ^ 0x78447e09ceeaL;
      int acceptKeyHigh = (int) (acceptKey >>> 48);
      long acceptKeyLow = acceptKey << 16 >>> 16;
      long detailsKey = key ^ 0x49c58d45e2eeL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag cs = new GridBag().setDefaultAnchor(10)
        .setDefaultFill(0)
        .setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0)
        .setDefaultWeightX(2, 1.0)
        .setDefaultWeightY(0.0);
      Object[] args = vj.a((short) acceptKeyHigh, acceptKeyLow);
      Method method = vj.d(9181777426274996586L, key);
      JComponent accept;
      try {
        accept = (JComponent) method.invoke(this, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JComponent acceptLink = accept;
      JLabel settingsLabel = new JLabel(IdeBundle.message(decodeString(372632010 + (char) -23629, -372632010 + -(char) -4514,
                                                                       (int) key), new Object[0]));
      settingsLabel.setForeground((Color) vj.c(9179437481360040733L, key).get(null));
      ActionLink openButton = new ActionLink(IdeBundle.message(decodeString(372632010 + (char) -23630, -372632010 + -(char) -139,
                                                                            (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 31516926127270L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] taskArgs = vj.a((Runnable) () -> {
            try {
              long taskKey = 102901853492295L;
              long urlKey = taskKey ^ 0x21a8558bfed9L;
              int urlKeyHigh = (int) (urlKey >>> 48);
              long urlKeyLow = urlKey << 16 >>> 16;
              try {
                Object[] urlArgs = vj.a((short) urlKeyHigh, urlKeyLow);
                Method urlMethod = vj.d(-7575622978465930215L, taskKey);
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
                ((Logger) vj.c(-7495499202184387777L, taskKey).get(null))
                  .error(decodeString(1267971180 - 20089, 1267971180 - 26942, (int) taskKey), ex);
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method executeMethod = vj.d(-5920789847486367347L, lambdaKey);
          try {
            executeMethod.invoke(executor, taskArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ActionLink confLink = new ActionLink(IdeBundle.message(decodeString(372632010 + (char) -23631, -372632010 + -(char) -4047,
                                                                          (int) key), new Object[0]),
                                           event -> BrowserUtil.browse(decodeString(1823183700 - 3868, 1823183700 + 13936,
                                                                                    (int) 15382749672845L)));
      JLabel detailedConsent = new JLabel(IdeBundle.message(decodeString(372632010 + (char) -23632, 372632010 + (char) -5770,
                                                                         (int) key), new Object[0]),
                                          AnimatedIcon.Default.INSTANCE, 10);
      ActionLink detailedLink = new ActionLink(IdeBundle.message(decodeString(372632010 + (char) -23633, 372763080 - (char) -4444,
                                                                              (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 118139240993700L;
          long checkKey = lambdaKey ^ 0x71143994432aL;
          long resetKey = lambdaKey ^ 0x4f7e37b08988L;
          int resetKeyHigh = (int) (resetKey >>> 48);
          long resetKeyLow = resetKey << 16 >>> 16;
          long serviceKey = lambdaKey ^ 0x4136b2f9fabcL;
          int serviceKeyHigh = (int) (serviceKey >>> 48);
          long serviceKeyLow = serviceKey << 16 >>> 16;
          long actionKey = lambdaKey ^ 0x55861cb53c3fL;
          int actionKeyHigh = (int) (actionKey >>> 48);
          long actionKeyLow = actionKey << 16 >>> 16;
          long showKey = lambdaKey ^ 0x4e0a77b30e1fL;
          boolean flag = o.i_3();
          if (flag) {
            Object[] checkArgs = vj.a(checkKey, vj.c(5769868016364246083L, lambdaKey).get(this));
            Method checkMethod = vj.d(5769302558042712395L, lambdaKey);
            boolean ready;
            try {
              ready = (Boolean) checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (ready) {
              Object resetTarget = vj.c(5769868016364246083L, lambdaKey).get(this);
              Object[] resetArgs = vj.a((short) resetKeyHigh, resetKeyLow);
              Method resetMethod = vj.d(5770087857837043080L, lambdaKey);
              try {
                resetMethod.invoke(resetTarget, resetArgs);
              }
              catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            Object[] serviceArgs = vj.a((short) serviceKeyHigh, serviceKeyLow);
            Method serviceMethod = vj.d(5912481873592626134L, lambdaKey);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] actionArgs = vj.a((short) actionKeyHigh, actionKeyLow);
            Method actionMethod = vj.d(5853584112168348105L, lambdaKey);
            try {
              actionMethod.invoke(service, actionArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          Object showTarget = vj.c(5769781144283338602L, lambdaKey).get(this);
          Object[] showArgs = vj.a(true, showKey, null);
          Method showMethod = vj.d(5892352607657430667L, lambdaKey);
          try {
            showMethod.invoke(showTarget, showArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      JBBox b1 = JBBox.createHorizontalBox();
      b1.add(detailedConsent);
      b1.add(Box.createHorizontalStrut(5));
      b1.add(detailedLink);
      b1.setVisible(false);
      Object detailsTarget = vj.c(9178905210023999514L, key).get(this);
      Object[] detailsArgs = vj.a(new R(this, b1), detailsKey);
      Method detailsMethod = vj.d(9130588941069983862L, key);
      try {
        detailsMethod.invoke(detailsTarget, detailsArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBBox b3 = JBBox.createHorizontalBox();
      b3.add(settingsLabel);
      b3.add(Box.createHorizontalStrut(5));
      b3.add(openButton);
      b3.setBorder(JBUI.Borders.empty());
      panel.add(Box.createHorizontalGlue(), cs.nextLine().next());
      panel.add(acceptLink, cs.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), cs.next());
      panel.add(b3, cs.nextLine().next().coverLine(3).insetTop(22));
      panel.add(b1, cs.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), cs.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(confLink, cs.nextLine().next().coverLine(3).insetBottom(16));
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean isDecisionAllowed(long key, d option) {
    try {
      long checkKey = key ^ 0x2022aeb6410dL;
      boolean flag = o.o();
      if (!flag && option == null) {
        return false;
      }
      Object[] args = vj.a(checkKey);
      Method method = vj.d(1408524141488772013L, key);
      boolean result;
      try {
        result = (Boolean) method.invoke(option, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flag) {
        return result;
      }
      return !result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createAcceptPanel(short keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long buttonKey = key ^ 0x6c1f742cf225L;
      long iconsKey = key ^ 0x649360b32debL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag bag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      Object[] args = vj.a(IdeBundle.message(decodeString(1748998080 - 21550, 1748998080 - 9845, (int) key), new Object[0]),
                           (ActionListener) event -> {
        try {
          long lambdaKey = 97531461757001L;
          Object[] clickArgs = vj.a(null, lambdaKey ^ 0xda89e5d4897L, event);
          Method clickMethod = vj.d(-1443657689299883389L, lambdaKey);
          try {
            clickMethod.invoke(this, clickArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, buttonKey);
      Method method = vj.d(-5655264771500991182L, key);
      JButton button;
      try {
        button = (JButton) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      button.setPreferredSize(new JBDimension(230, 38));
      button.setMinimumSize(new JBDimension(230, 38));
      panel.add(button, bag.nextLine().next());
      Object[] iconsArgs = vj.a((Consumer<List>) list -> {
        try {
          long lambdaKey = 56976662718602L;
          long separatorKey = lambdaKey ^ 0x61ba2e66c153L;
          long boxKey = lambdaKey ^ 0x32dd9e44209fL;
          int boxKeyHigh = (int) (boxKey >>> 48);
          long boxKeyLow = boxKey << 16 >>> 16;
          Object[] emptyArgs = vj.d();
          Method emptyCheck = vj.d(-1644227740639111841L, lambdaKey);
          boolean empty;
          try {
            empty = (Boolean) emptyCheck.invoke(list, emptyArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = vj.a(separatorKey);
            Method separatorMethod = vj.d(-1495922724399594264L, lambdaKey);
            JComponent separator;
            try {
              separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            panel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = vj.a((short) boxKeyHigh, boxKeyLow);
            Method boxMethod = vj.d(-1495851586433500147L, lambdaKey);
            JBBox created;
            try {
              created = (JBBox) boxMethod.invoke(null, boxArgs);
            }
            catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            JBBox iconBox = created;
            list.forEach((Consumer<Pair>) pair -> {
              try {
                long iconLambdaKey = 37459389563990L;
                long iconKey = iconLambdaKey ^ 0x6d32f31db071L;
                int iconKeyHigh = (int) (iconKey >>> 48);
                long iconKeyLow = iconKey << 16 >>> 16;
                boolean flag = o.o();
                if (flag) {
                  return;
                }
                if (iconBox.getComponentCount() > 0) {
                  iconBox.add(Box.createHorizontalGlue());
                }
                Object[] iconArgs = vj.a((F) pair.first, (Image) pair.second, (short) iconKeyHigh, iconKeyLow);
                Method iconMethod = vj.d(-4041773191405333652L, iconLambdaKey);
                JComponent iconButton;
                try {
                  iconButton = (JComponent) iconMethod.invoke(this, iconArgs);
                }
                catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                iconBox.add(iconButton);
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            panel.add(iconBox, bag.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, iconsKey);
      Method iconsMethod = vj.d(-5655218325711840564L, key);
      try {
        iconsMethod.invoke(this, iconsArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBBox createHelper(short keyHigh, long keyLow) {
    return new D(0);
  }

  private JComponent createIconButton(F provider, Image image, short keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long nameKey = key ^ 0x39bf46cdc94fL;
      JButton button = new Z(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] args = vj.a(nameKey);
      Method method = vj.d(8588473041257996976L, key);
      String name;
      try {
        name = (String) method.invoke(provider, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      accessibleContext.setAccessibleName(name);
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(12));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long lambdaKey = 51655010587594L;
          Object[] clickArgs = vj.a(provider, lambdaKey ^ 0x7be610f23314L, event);
          Method clickMethod = vj.d(-8037677713652477696L, lambdaKey);
          try {
            clickMethod.invoke(this, clickArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Dimension preferredSize = button.getPreferredSize();
      preferredSize.width = 30;
      button.setPreferredSize(preferredSize);
      return button;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void loadIconsAsync(Consumer consumer, long key) {
    try {
      long providersKey = key ^ 0x372c45b5b77aL;
      int providersKeyHigh = (int) (providersKey >>> 48);
      long providersKeyLow = providersKey << 16 >>> 16;
      Object source = vj.c(-7177865347699270885L, key).get(this);
      Object[] args = vj.a((short) providersKeyHigh, providersKeyLow);
      Method method = vj.d(-7176108629923238233L, key);
      Object providers;
      try {
        providers = method.invoke(source, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] timeoutArgs = vj.a(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = vj.d(-7176053151974910249L, key);
      Object limited;
      try {
        limited = timeoutMethod.invoke(providers, timeoutArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] fallbackArgs = vj.a((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 112771115952798L;
          Object[] emptyArgs = vj.d();
          Method emptyMethod = vj.d(-6107486910127251586L, lambdaKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method fallbackMethod = vj.d(-7175934802625271554L, key);
      Object guarded;
      try {
        guarded = fallbackMethod.invoke(limited, fallbackArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = vj.a((Function<List, List>) list -> ContainerUtil.map(list, provider -> withImage((F) provider)),
                              AppExecutorUtil.getAppExecutorService());
      Method mapMethod = vj.d(-7176442342663777544L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(guarded, mapArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] acceptArgs = vj.a(consumer, EdtExecutorService.getInstance());
      Method acceptMethod = vj.d(-7105057328840969308L, key);
      try {
        acceptMethod.invoke(mapped, acceptArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Image loadIcon(F provider, short keyHigh, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      long darkKey = key ^ 0x10a889758cfL;
      long lightKey = key ^ 0x36aeb1b175eaL;
      int flag = o.i_3() ? 1 : 0;
      boolean underDarcula = UIUtil.isUnderDarcula();
      String location;
      if (underDarcula) {
        Object[] args = vj.a(darkKey);
        Method method = vj.d(525022337427900626L, key);
        try {
          location = (String) method.invoke(provider, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      else {
        Object[] args = vj.a(lightKey);
        Method method = vj.d(525125256447588693L, key);
        try {
          location = (String) method.invoke(provider, args);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      try {
        String content = location;
        int stringId = flag;
        if (keyHigh < 0 || stringId != 0) {
          if (keyHigh >= 0) {
            stringId = -666753090 - 12753;
          }
          if (!content.equals(decodeString(stringId, -666753090 - 22568, (int) key))) {
            return SVGLoader.load(new URL(location), 1.0F);
          }
          content = decodeString(-666753090 - 12754, 666753090 + 13019, (int) key);
        }
        // Otherwise the value itself is treated as SVG markup.
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      catch (IOException ex) {
        ((Logger) vj.c(568510332641866534L, key).get(null))
          .warn(decodeString(-666753090 - 12751, -666753090 - 10228, (int) key) + location, ex);
      }
      catch (Exception ex) {
        ((Logger) vj.c(568510332641866534L, key).get(null))
          .error(decodeString(-666753090 - 12752, 666753090 + (char) -30761, (int) key), ex);
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void logClick(F provider, long key, ActionEvent event) {
    try {
      long openKey = key ^ 0x6e8ce3541373L;
      long idKey = key ^ 0x72222a9047b3L;
      long groupKey = key ^ 0x7f5813fb09c6L;
      int groupKeyHigh = (int) (groupKey >>> 48);
      long groupKeyLow = groupKey << 16 >>> 16;
      long eventKey = key ^ 0x148064125d95L;
      int eventKeyHigh = (int) (eventKey >>> 48);
      long eventKeyLow = eventKey << 16 >>> 16;
      boolean flag = o.o();
      Object target = vj.c(-6671978329085336560L, key).get(this);
      Object[] args = vj.a(openKey, provider);
      Method method = vj.d(-6752941069637310004L, key);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object value = provider;
      String providerId;
      if (key < 0L) {
        providerId = (String) value;
      }
      else if (!flag && value == null) {
        providerId = decodeString(830721660 - 32019, -830721660 - -(char) -28235, (int) key);
      }
      else {
        Object[] idArgs = vj.a(idKey);
        Method idMethod = vj.d(-6638679475338484061L, key);
        try {
          value = idMethod.invoke(value, idArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        providerId = (String) value;
      }
      Object[] groupArgs = vj.a((short) groupKeyHigh, groupKeyLow);
      Method groupMethod = vj.d(-6811865279032829780L, key);
      Object group;
      try {
        group = groupMethod.invoke(null, groupArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] eventArgs = vj.a(vj.c(-6672061797750533611L, key).get(null), vj.c(-6671812024225698432L, key).get(null),
                                providerId, (short) eventKeyHigh, eventKeyLow, FusInputEvent.from(event));
      Method eventMethod = vj.d(-6752782793449097826L, key);
      try {
        eventMethod.invoke(group, eventArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createCaption(long key) {
    try {
      boolean flag = o.o();
      SeparatorWithText separator = new SeparatorWithText();
      separator.setCaption(IdeBundle.message(decodeString(942000090 - (char) -4245, 941869020 + (char) -1146, (int) key),
                                             new Object[0]));
      if (key < 0L) {
        return separator;
      }
      int centered = 1;
      if (!flag) {
        separator.setCaptionCentered(centered != 0);
        separator.setFont(JBFont.regular());
        return separator;
      }
      Object[] args = vj.a(centered);
      Method method = vj.d(3054120124468091145L, key);
      try {
        method.invoke(null, args);
        return separator;
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void showTooltip(@NotNull @Nls short keyHigh, @NotNull @Nls String text, @NotNull JComponent component, long keyLow) {
    try {
      long key = (long) keyHigh << 48 | keyLow << 16 >>> 16;
      JPanel panel = new JPanel();
      panel.add(new JLabel(text));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] args = vj.a(component, panel);
      Method method = vj.d(-8614384167148087693L, key);
      Popup created;
      try {
        created = (Popup) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Popup popup = created;
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Popup computePopup(JComponent parent, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    int x = parent.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point location = new Point(x, y);
    SwingUtilities.convertPointToScreen(location, parent);
    return PopupFactory.getSharedInstance().getPopup(parent, content, location.x, location.y);
  }

  // Pairs a provider with the image loaded for it.
  private static Pair withImage(F provider) {
    try {
      long key = 135676532145434L;
      long iconKey = key ^ 0x44e1803eb944L;
      Object[] args = vj.a(provider, (short) (int) (iconKey >>> 48), iconKey << 16 >>> 16);
      Method method = vj.d(-4709546651191790537L, key);
      Image image;
      try {
        image = (Image) method.invoke(null, args);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return new Pair(provider, image);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Throws an IllegalStateException for indices 5 to 7, otherwise an IllegalArgumentException, with a formatted message.
  private static void reportNull(int index) {
    long key = 36380602435146L;
    boolean flag = o.i_3();
    String format;
    switch (index) {
      case 5:
      case 6:
      case 7:
        format = decodeString(2065532130 - 3311, -2065532130 - -32096, (int) key);
        break;
      default:
        format = decodeString(2065532130 - 3314, -2065532130 - -5344, (int) key);
        break;
    }
    int size;
    if (!flag) {
      size = index;
    }
    else {
      switch (index) {
        case 5:
        case 6:
        case 7:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];
    if (flag) {
      switch (index) {
        case 1:
        case 3:
          args[0] = decodeString(2065532130 - 3309, 2065532130 - 24314, (int) key);
          break;
        case 4:
          args[0] = decodeString(2065532130 - 3310, 2065532130 - 31336, (int) key);
          break;
        case 5:
        case 6:
        case 7:
          args[0] = decodeString(2065532130 - 3307, -2065532130 - -12891, (int) key);
          break;
        case 8:
          args[0] = decodeString(2065532130 - 3308, -2065532130 - -6560, (int) key);
          break;
        case 9:
          args[0] = decodeString(2065532130 - 3353, -2065532130 - -29349, (int) key);
          break;
        default:
          args[0] = decodeString(2065532130 - 3312, 2065532130 - 17133, (int) key);
          break;
      }
    }
    switch (index) {
      default:
        args[1] = decodeString(2065532130 - 3354, 2065532130 - 17199, (int) key);
        if (flag) {
          break;
        }
      case 5:
        args[1] = decodeString(2065532130 - 3351, -2065532130 - -8768, (int) key);
        if (flag) {
          break;
        }
      case 6:
        args[1] = decodeString(2065532130 - 3352, -2065532130 - -5584, (int) key);
        if (flag) {
          break;
        }
      case 7:
        args[1] = decodeString(2065532130 - 3349, 2065532130 - 19684, (int) key);
    }
    switch (index) {
      case 5:
      case 6:
      case 7:
        if (flag) {
          break;
        }
        args[2] = decodeString(2065532130 - 3347, 2065532130 - 2128, (int) key);
        break;
      case 8:
      case 9:
        args[2] = decodeString(2065532130 - 3347, 2065532130 - 2128, (int) key);
        break;
      default:
        args[2] = decodeString(2065532130 - 3350, -2065532130 - -3269, (int) key);
        if (flag) {
          break;
        }
        args[2] = decodeString(2065532130 - 3347, 2065532130 - 2128, (int) key);
    }
    String message = String.format(format, args);
    switch (index) {
      case 5:
      case 6:
      case 7:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xfffff1a3) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 92; break;
        case 1: base = 123; break;
        case 2: base = 70; break;
        case 3: base = 114; break;
        case 4: base = 53; break;
        case 5: base = 195; break;
        case 6: base = 220; break;
        case 7: base = 170; break;
        case 8: base = 24; break;
        case 9: base = 219; break;
        case 10: base = 189; break;
        case 11: base = 144; break;
        case 12: base = 68; break;
        case 13: base = 211; break;
        case 14: base = 218; break;
        case 15: base = 191; break;
        case 16: base = 117; break;
        case 17: base = 216; break;
        case 18: base = 187; break;
        case 19: base = 165; break;
        case 20: base = 148; break;
        case 21: base = 186; break;
        case 22: base = 46; break;
        case 23: base = 34; break;
        case 24: base = 154; break;
        case 25: base = 205; break;
        case 26: base = 69; break;
        case 27: base = 86; break;
        case 28: base = 140; break;
        case 29: base = 234; break;
        case 30: base = 237; break;
        case 31: base = 20; break;
        case 32: base = 238; break;
        case 33: base = 164; break;
        case 34: base = 10; break;
        case 35: base = 212; break;
        case 36: base = 208; break;
        case 37: base = 221; break;
        case 38: base = 233; break;
        case 39: base = 5; break;
        case 40: base = 107; break;
        case 41: base = 21; break;
        case 42: base = 36; break;
        case 43: base = 209; break;
        case 44: base = 32; break;
        case 45: base = 133; break;
        case 46: base = 39; break;
        case 47: base = 104; break;
        case 48: base = 207; break;
        case 49: base = 247; break;
        case 50: base = 217; break;
        case 51: base = 14; break;
        case 52: base = 11; break;
        case 53: base = 222; break;
        case 54: base = 188; break;
        case 55: base = 8; break;
        case 56: base = 125; break;
        case 57: base = 206; break;
        case 58: base = 77; break;
        case 59: base = 15; break;
        case 60: base = 204; break;
        case 61: base = 182; break;
        case 62: base = 190; break;
        case 63: base = 174; break;
        case 64: base = 16; break;
        case 65: base = 250; break;
        case 66: base = 106; break;
        case 67: base = 157; break;
        case 68: base = 194; break;
        case 69: base = 124; break;
        case 70: base = 110; break;
        case 71: base = 97; break;
        case 72: base = 49; break;
        case 73: base = 71; break;
        case 74: base = 72; break;
        case 75: base = 0; break;
        case 76: base = 246; break;
        case 77: base = 192; break;
        case 78: base = 199; break;
        case 79: base = 30; break;
        case 80: base = 255; break;
        case 81: base = 225; break;
        case 82: base = 230; break;
        case 83: base = 184; break;
        case 84: base = 62; break;
        case 85: base = 44; break;
        case 86: base = 151; break;
        case 87: base = 128; break;
        case 88: base = 9; break;
        case 89: base = 143; break;
        case 90: base = 130; break;
        case 91: base = 159; break;
        case 92: base = 116; break;
        case 93: base = 176; break;
        case 94: base = 80; break;
        case 95: base = 163; break;
        case 96: base = 126; break;
        case 97: base = 66; break;
        case 98: base = 81; break;
        case 99: base = 127; break;
        case 100: base = 40; break;
        case 101: base = 202; break;
        case 102: base = 56; break;
        case 103: base = 181; break;
        case 104: base = 26; break;
        case 105: base = 52; break;
        case 106: base = 138; break;
        case 107: base = 183; break;
        case 108: base = 171; break;
        case 109: base = 90; break;
        case 110: base = 95; break;
        case 111: base = 115; break;
        case 112: base = 158; break;
        case 113: base = 223; break;
        case 114: base = 91; break;
        case 115: base = 131; break;
        case 116: base = 45; break;
        case 117: base = 146; break;
        case 118: base = 54; break;
        case 119: base = 244; break;
        case 120: base = 98; break;
        case 121: base = 155; break;
        case 122: base = 100; break;
        case 123: base = 94; break;
        case 124: base = 249; break;
        case 125: base = 135; break;
        case 126: base = 197; break;
        case 127: base = 139; break;
        case 128: base = 179; break;
        case 129: base = 27; break;
        case 130: base = 79; break;
        case 131: base = 43; break;
        case 132: base = 253; break;
        case 133: base = 65; break;
        case 134: base = 29; break;
        case 135: base = 101; break;
        case 136: base = 2; break;
        case 137: base = 177; break;
        case 138: base = 232; break;
        case 139: base = 213; break;
        case 140: base = 185; break;
        case 141: base = 63; break;
        case 142: base = 166; break;
        case 143: base = 76; break;
        case 144: base = 214; break;
        case 145: base = 132; break;
        case 146: base = 254; break;
        case 147: base = 210; break;
        case 148: base = 1; break;
        case 149: base = 235; break;
        case 150: base = 129; break;
        case 151: base = 122; break;
        case 152: base = 156; break;
        case 153: base = 201; break;
        case 154: base = 251; break;
        case 155: base = 35; break;
        case 156: base = 59; break;
        case 157: base = 198; break;
        case 158: base = 161; break;
        case 159: base = 85; break;
        case 160: base = 4; break;
        case 161: base = 47; break;
        case 162: base = 169; break;
        case 163: base = 83; break;
        case 164: base = 150; break;
        case 165: base = 57; break;
        case 166: base = 89; break;
        case 167: base = 239; break;
        case 168: base = 74; break;
        case 169: base = 84; break;
        case 170: base = 38; break;
        case 171: base = 160; break;
        case 172: base = 119; break;
        case 173: base = 153; break;
        case 174: base = 31; break;
        case 175: base = 142; break;
        case 176: base = 61; break;
        case 177: base = 152; break;
        case 178: base = 243; break;
        case 179: base = 58; break;
        case 180: base = 193; break;
        case 181: base = 25; break;
        case 182: base = 224; break;
        case 183: base = 64; break;
        case 184: base = 245; break;
        case 185: base = 167; break;
        case 186: base = 78; break;
        case 187: base = 134; break;
        case 188: base = 28; break;
        case 189: base = 105; break;
        case 190: base = 227; break;
        case 191: base = 200; break;
        case 192: base = 149; break;
        case 193: base = 228; break;
        case 194: base = 242; break;
        case 195: base = 113; break;
        case 196: base = 252; break;
        case 197: base = 33; break;
        case 198: base = 55; break;
        case 199: base = 7; break;
        case 200: base = 118; break;
        case 201: base = 23; break;
        case 202: base = 180; break;
        case 203: base = 172; break;
        case 204: base = 19; break;
        case 205: base = 60; break;
        case 206: base = 162; break;
        case 207: base = 12; break;
        case 208: base = 87; break;
        case 209: base = 109; break;
        case 210: base = 120; break;
        case 211: base = 103; break;
        case 212: base = 240; break;
        case 213: base = 42; break;
        case 214: base = 137; break;
        case 215: base = 17; break;
        case 216: base = 37; break;
        case 217: base = 99; break;
        case 218: base = 112; break;
        case 219: base = 41; break;
        case 220: base = 147; break;
        case 221: base = 121; break;
        case 222: base = 22; break;
        case 223: base = 145; break;
        case 224: base = 67; break;
        case 225: base = 141; break;
        case 226: base = 6; break;
        case 227: base = 73; break;
        case 228: base = 111; break;
        case 229: base = 50; break;
        case 230: base = 175; break;
        case 231: base = 173; break;
        case 232: base = 18; break;
        case 233: base = 3; break;
        case 234: base = 88; break;
        case 235: base = 229; break;
        case 236: base = 48; break;
        case 237: base = 168; break;
        case 238: base = 178; break;
        case 239: base = 196; break;
        case 240: base = 241; break;
        case 241: base = 248; break;
        case 242: base = 215; break;
        case 243: base = 13; break;
        case 244: base = 108; break;
        case 245: base = 51; break;
        case 246: base = 102; break;
        case 247: base = 82; break;
        case 248: base = 226; break;
        case 249: base = 203; break;
        case 250: base = 136; break;
        case 251: base = 96; break;
        case 252: base = 75; break;
        case 253: base = 231; break;
        case 254: base = 236; break;
        default: base = 93; break;
      }
      int mix = seed ^ key;
      int even = (mix & 0xff) - base;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mix & 0xffff) >>> 8) - base;
      if (odd < 0) {
        odd += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
