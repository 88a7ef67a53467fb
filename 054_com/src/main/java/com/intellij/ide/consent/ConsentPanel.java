package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.LicenseUiUtil;
import com.intellij.ide.consent.feedback.FeedbackLink;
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
import com.jetbrains.descriptor.Dependency;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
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

  private final LinkRegistry host;
  private RemoteComponentProxy presenter;
  private SessionHandler listener;
  private final String title;
  private final Runnable callback;
  private final @Nullable ConsentView state;
  private static final String[] strings;
  private static final String[] cache;

  // decodes the encoded string table in chunks
  static {
    String[] decoded = new String[39];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\r';
    int position = -1;
    int seed = 22;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 33;
            break;
          case 1:
            mask = 75;
            break;
          case 2:
            mask = 13;
            break;
          case 3:
            mask = 44;
            break;
          case 4:
            mask = 100;
            break;
          case 5:
            mask = 43;
            break;
          default:
            mask = 29;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      seed = 81;
      lastBlob = true;
    }
    strings = decoded;
    cache = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull LinkRegistry host,
                      @NotNull int keyHigh,
                      short keyMid,
                      @NotNull @NlsSafe int keyLow,
                      @NotNull Runnable callback,
                      ConsentData data,
                      @NotNull @NlsSafe String title) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    long consentKey = key ^ 0x10c106c8aa30L;
    long viewKey = key ^ 0x6f478b8ca4L;
    int viewKeyHigh = (int) (viewKey >>> 32);
    int viewKeyMid = (int) (viewKey << 32 >>> 48);
    int viewKeyLow = (int) (viewKey << 48 >>> 48);
    long listenerKey = key ^ 0x19acc2a07b46L;
    long layoutKey = key ^ 0x64c9d01a3798L;
    int layoutKeyHigh = (int) (layoutKey >>> 32);
    int layoutKeyMid = (int) (layoutKey << 32 >>> 48);
    int layoutKeyLow = (int) (layoutKey << 48 >>> 48);
    int flag = Flags.poll();
    try {
      this.title = title;
      this.host = host;
      this.callback = callback;
      Object source = data;
      Consent consent;
      if (keyLow > 0) {
        if (source == (ConsentData) ReflectionBridge.field(4070920428787370784L, key).get(null)) {
          consent = null;
        }
        else {
          Object[] consentArgs = ReflectionBridge.args(consentKey);
          Method consentMethod = ReflectionBridge.method(4073264485615220232L, key);
          try {
            source = consentMethod.invoke(null, consentArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          consent = (Consent) source;
        }
      }
      else {
        consent = (Consent) source;
      }
      this.state = consent != null ? new ConsentView(viewKeyHigh, (short) viewKeyMid, consent, viewKeyLow) : null;

      Object statusSource = ReflectionBridge.field(4036672595698100848L, key).get(this);
      Object[] statusArgs = ReflectionBridge.args(listenerKey, new StatusListener(this));
      Method statusMethod = ReflectionBridge.method(4309862877385710465L, key);
      try {
        statusMethod.invoke(statusSource, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] layoutArgs = ReflectionBridge.args(layoutKeyHigh, data, (short) layoutKeyMid, layoutKeyLow);
      Method layoutMethod = ReflectionBridge.method(4070899235844428377L, key);
      try {
        layoutMethod.invoke(this, layoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground(JBColor.background());

      Object[] connectArgs = ReflectionBridge.args(listenerKey, new ConnectListener(this));
      Method connectMethod = ReflectionBridge.method(4309862877385710465L, key);
      try {
        connectMethod.invoke(host, connectArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyMid < 0 && LicenseUiUtil.current() == null) {
        flag++;
        Flags.record(flag);
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 9653969033597L;
      long checkKey = key ^ 0x31ae7a7bc143L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long closeKey = key ^ 0x50be7f0fd503L;
      long disposeKey = key ^ 0x50be7f0fd503L;
      int flag = Flags.poll();
      boolean active;
      Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, ReflectionBridge.field(1998813225382132400L, key).get(this),
                                                 (short) checkKeyMid, checkKeyLow);
      Method checkMethod = ReflectionBridge.method(2000457877208190358L, key);
      try {
        active = (Boolean) checkMethod.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        if (active) {
          Object session = ReflectionBridge.field(1998813225382132400L, key).get(this);
          Object[] closeArgs = ReflectionBridge.args(closeKey);
          Method closeMethod = ReflectionBridge.method(1998857457795256112L, key);
          try {
            closeMethod.invoke(session, closeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        RemoteComponentProxy current = (RemoteComponentProxy) ReflectionBridge.field(2000581432321229538L, key).get(this);
        Object[] proxyCheckArgs = ReflectionBridge.args(checkKeyHigh, current, (short) checkKeyMid, checkKeyLow);
        Method proxyCheckMethod = ReflectionBridge.method(2000457877208190358L, key);
        try {
          active = (Boolean) proxyCheckMethod.invoke(null, proxyCheckArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!active) {
        return;
      }
      RemoteComponentProxy proxy = (RemoteComponentProxy) ReflectionBridge.field(2000581432321229538L, key).get(this);
      Object[] disposeArgs = ReflectionBridge.args(disposeKey);
      Method disposeMethod = ReflectionBridge.method(1998220584558698491L, key);
      try {
        disposeMethod.invoke(proxy, disposeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void initLayout(int keyHigh, ConsentData data, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long headerKey = key ^ 0x1da7144c05L;
      long titleKey = key ^ 0x7b1fee0aa104L;
      long statusKey = key ^ 0x50460bcfda83L;
      long firstCardKey = key ^ 0x563c48d14e03L;
      long secondCardKey = key ^ 0x30a6d49da3b7L;
      int secondCardKeyHigh = (int) (secondCardKey >>> 32);
      int secondCardKeyMid = (int) (secondCardKey << 32 >>> 48);
      int secondCardKeyLow = (int) (secondCardKey << 48 >>> 48);
      long thirdCardKey = key ^ 0x4a0ddc295e02L;
      long modeKey = key ^ 0x32129de7d945L;
      long resultKey = key ^ 0x7d6512ba4cdeL;
      setLayout(new GridBagLayout());

      int flag = Flags.peek();
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 1;
      c.insets = JBInsets.emptyInsets();
      c.fill = GridBagConstraints.HORIZONTAL;
      Object[] headerArgs = ReflectionBridge.args(headerKey);
      Method headerMethod = ReflectionBridge.method(1144883218158243932L, key);
      JComponent header;
      try {
        header = (JComponent) headerMethod.invoke(this, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, c);
      c.fill = GridBagConstraints.NONE;

      Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel label = new JLabel();
      if (flag != 0) {
        if (icon != null) {
          c.gridy++;
          c.insets = JBUI.insetsBottom(24);
          label.setIcon(icon);
          add(label, c);
        }
        c.gridy++;
        c.insets = JBInsets.emptyInsets();
      }

      Object[] titleArgs = ReflectionBridge.args(ReflectionBridge.field(1144960509948673800L, key).get(this), titleKey);
      Method titleMethod = ReflectionBridge.method(1144820799403710449L, key);
      String shortTitle;
      try {
        shortTitle = (String) titleMethod.invoke(data, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel head = new JLabel(shortTitle);
      head.setFont(JBFont.h1());
      add(head, c);

      Object statusSource = ReflectionBridge.field(1125126535657397736L, key).get(this);
      Object[] statusArgs = ReflectionBridge.args((StateListener) status -> {
        try {
          long statusLambdaKey = 56800897623726L;
          Icon shownIcon = status == (Flags) ReflectionBridge.field(7485998879375442932L, statusLambdaKey).get(null)
                           ? successIcon
                           : icon;
          label.setIcon(shownIcon);
          String text = status == (Flags) ReflectionBridge.field(7485998879375442932L, statusLambdaKey).get(null)
                        ? IdeBundle.message(decrypt(-44825940 + -(char) -7260, -44825940 + -(char) -20000, (int) statusLambdaKey),
                                            (String) ReflectionBridge.field(7237208068247606404L, statusLambdaKey).get(this))
                        : shortTitle;
          head.setText(text);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, statusKey);
      Method statusMethod = ReflectionBridge.method(885436703598395366L, key);
      try {
        statusMethod.invoke(statusSource, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] firstCardArgs = ReflectionBridge.args(firstCardKey);
      Method firstCardMethod = ReflectionBridge.method(1144974498341420395L, key);
      JComponent firstCard;
      try {
        firstCard = (JComponent) firstCardMethod.invoke(this, firstCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondCardArgs = ReflectionBridge.args(secondCardKeyHigh, (short) secondCardKeyMid, secondCardKeyLow);
      Method secondCardMethod = ReflectionBridge.method(1143944904628568559L, key);
      JComponent secondCard;
      try {
        secondCard = (JComponent) secondCardMethod.invoke(this, secondCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdCardArgs = ReflectionBridge.args(thirdCardKey);
      Method thirdCardMethod = ReflectionBridge.method(1144021281661142759L, key);
      JComponent thirdCard;
      try {
        thirdCard = (JComponent) thirdCardMethod.invoke(this, thirdCardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CardLayout layout = new CardLayout();
      JPanel centerPanel = new JPanel(layout);
      centerPanel.setOpaque(false);
      centerPanel.add(((Flags) ReflectionBridge.field(896065378388609891L, key).get(null)).name(), firstCard);
      centerPanel.add(((Flags) ReflectionBridge.field(896095043722356856L, key).get(null)).name(), secondCard);
      centerPanel.add(decrypt(1232713350 - 16874, -1232713350 - -(char) -25456, (int) key), thirdCard);
      Object[] modeArgs = ReflectionBridge.args(ReflectionBridge.field(1125126535657397736L, key).get(this), modeKey);
      Method modeMethod = ReflectionBridge.method(1144078986669849472L, key);
      String mode;
      try {
        mode = (String) modeMethod.invoke(data, modeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      layout.show(centerPanel, mode);

      if (keyMid > 0 && flag != 0 && data == (ConsentData) ReflectionBridge.field(1089570463976866128L, key).get(null)) {
        Object resultSource = ReflectionBridge.field(1125126535657397736L, key).get(this);
        Object[] resultArgs = ReflectionBridge.args(resultKey, new ResultListener(this));
        Method resultMethod = ReflectionBridge.method(889410048712633369L, key);
        try {
          resultMethod.invoke(resultSource, resultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else if (keyMid > 0 || flag == 0) {
        CardSwitcher switcher = new CardSwitcher(this, layout, centerPanel);
        Object resultSource = ReflectionBridge.field(1125126535657397736L, key).get(this);
        Object[] resultArgs = ReflectionBridge.args(resultKey, switcher);
        Method resultMethod = ReflectionBridge.method(889410048712633369L, key);
        try {
          resultMethod.invoke(resultSource, resultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object switcherSource = ReflectionBridge.field(1125126535657397736L, key).get(this);
        Object[] switcherArgs = ReflectionBridge.args(switcher, statusKey);
        Method switcherMethod = ReflectionBridge.method(885436703598395366L, key);
        try {
          switcherMethod.invoke(switcherSource, switcherArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      c.gridy++;
      c.fill = GridBagConstraints.BOTH;
      c.weighty = 1;
      add(centerPanel, c);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent createLinkBox(long key) {
    try {
      long listenerKey = key ^ 0x7d78b5ae00dbL;
      JBBox box = JBBox.createHorizontalBox();
      box.setMinimumSize(new Dimension(0, 75));
      box.setPreferredSize(new Dimension(0, 75));
      box.setOpaque(false);
      ActionLink root = new ActionLink(IdeBundle.message(decrypt(-294776430 + -(char) -9990, -294776430 + -(char) -16798, (int) key)), event -> {
        try {
          long actionKey = 120379721002887L;
          long checkKey = actionKey ^ 0x5415d19cf7b9L;
          int checkKeyHigh = (int) (checkKey >>> 32);
          int checkKeyMid = (int) (checkKey << 32 >>> 48);
          int checkKeyLow = (int) (checkKey << 48 >>> 48);
          long disposeKey = actionKey ^ 0x3505d4e8e3f9L;
          int flag = Flags.peek();
          RemoteComponentProxy proxy = (RemoteComponentProxy) ReflectionBridge.field(3258666098762511384L, actionKey).get(this);
          if (flag != 0) {
            Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, proxy, (short) checkKeyMid, checkKeyLow);
            Method checkMethod = ReflectionBridge.method(3258750620806904684L, actionKey);
            boolean active;
            try {
              active = (Boolean) checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!active) {
              return;
            }
            proxy = (RemoteComponentProxy) ReflectionBridge.field(3258666098762511384L, actionKey).get(this);
          }
          Object[] disposeArgs = ReflectionBridge.args(disposeKey);
          Method disposeMethod = ReflectionBridge.method(3261026914446977281L, actionKey);
          try {
            disposeMethod.invoke(proxy, disposeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      root.setVisible(false);
      root.setBorder(JBUI.Borders.empty(12));
      root.setAlignmentX(Component.LEFT_ALIGNMENT);
      root.setAlignmentY(Component.TOP_ALIGNMENT);
      Object listenerSource = ReflectionBridge.field(4870713927751553517L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.args(listenerKey, new LinkListener(this, root));
      Method listenerMethod = ReflectionBridge.method(4634997484831744028L, key);
      try {
        listenerMethod.invoke(listenerSource, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(root);
      return box;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent createButtonPanel(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x4e4eb8be05caL;
      long feedbackKey = key ^ 0x38e180240362L;
      JPanel buttonPanel = new JPanel(new GridBagLayout());
      buttonPanel.setOpaque(false);
      GridBagConstraints bc = new GridBagConstraints();

      int flag = Flags.peek();

      bc.gridx = 0;
      bc.gridy = 0;
      bc.fill = GridBagConstraints.NONE;
      bc.anchor = GridBagConstraints.CENTER;
      bc.weightx = 1;
      int messageIndex = flag;
      boolean advance = true;
      bc.insets = JBUI.insetsTop(22);
      if (flag == 0) {
        add(Box.createVerticalStrut(40), bc);
      }
      else if ((ConsentView) ReflectionBridge.field(-6028561499913627970L, key).get(this) == null) {
        buttonPanel.add(Box.createVerticalStrut(40), bc);
      }
      else {
        // the consent view is shown above the button when it is available
        buttonPanel.add((ConsentView) ReflectionBridge.field(-6028561499913627970L, key).get(this), bc);
        advance = keyLow > 0;
      }
      if (advance) {
        bc.gridy++;
        messageIndex = -1645977060 - -29965;
        bc.insets = JBUI.insetsTop(26);
      }

      Object[] buttonArgs = ReflectionBridge.args(buttonKey,
                                                  IdeBundle.message(decrypt(messageIndex, 1645977060 - (char) -30129, (int) key)),
                                                  (ActionListener) event -> {
        try {
          long agreeKey = 135780214901361L;
          Object[] agreeArgs = ReflectionBridge.args(agreeKey ^ 0x4cde92d6e840L);
          Method agreeMethod = ReflectionBridge.method(628786863700568836L, agreeKey);
          try {
            agreeMethod.invoke(this, agreeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method buttonMethod = ReflectionBridge.method(-6028126998131977458L, key);
      JButton agree;
      try {
        agree = (JButton) buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      agree.setPreferredSize(new JBDimension(121, 38));
      agree.setMinimumSize(new JBDimension(121, 38));
      buttonPanel.add(agree, bc);

      bc.gridy++;
      bc.weighty = 1;
      bc.insets = JBInsets.emptyInsets();
      buttonPanel.add(Box.createGlue(), bc);
      bc.gridy++;
      bc.weighty = 0;
      bc.anchor = GridBagConstraints.WEST;
      bc.insets = JBUI.insets(0, 20, 20, 0);
      FeedbackLink fb = new FeedbackLink((LinkRegistry) ReflectionBridge.field(-6040892557202538913L, key).get(this), feedbackKey);
      fb.setOpaque(false);
      buttonPanel.add(fb, bc);
      return buttonPanel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  void fireCallback(long key) {
    try {
      long applyKey = key ^ 0x1065925981cL;
      int flag = Flags.peek();
      if (flag != 0 && (ConsentView) ReflectionBridge.field(-2237719414373541350L, key).get(this) != null) {
        Object view = ReflectionBridge.field(-2237719414373541350L, key).get(this);
        Object[] applyArgs = ReflectionBridge.args(applyKey);
        Method applyMethod = ReflectionBridge.method(-2236847290862097254L, key);
        try {
          applyMethod.invoke(view, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable) ReflectionBridge.field(-2236768750669263704L, key).get(this)).run();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent createFormPanel(long key) {
    try {
      long buttonKey = key ^ 0x34e5b00af87fL;
      long handlerKey = key ^ 0x3768ce9312dcL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag gridBag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1)
        .setDefaultInsets(JBInsets.emptyInsets());

      JEditorPane description = new JEditorPane();
      description.setEditable(false);
      description.setContentType(decrypt(-1789891920 - 16403, -1789891920 - 24220, (int) key));
      description.setOpaque(false);
      description.addHyperlinkListener(new HyperlinkHandler(this, description));
      description.setAlignmentX(0.5f);

      JBTextField text = new JBTextField();
      Object[] setupArgs = ReflectionBridge.args(text);
      Method setupMethod = ReflectionBridge.method(5900562265726758118L, key);
      try {
        setupMethod.invoke(null, setupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      text.setAlignmentX(0.5f);
      text.getEmptyText().setText(IdeBundle.message(decrypt(-1789891920 - 16406, -1789891920 - 18580, (int) key)));
      text.setOpaque(false);
      text.addKeyListener(new KeyHandler(this, text));
      text.getDocument().addDocumentListener(new DocumentHandler(this, text));

      Object[] buttonArgs = ReflectionBridge.args(buttonKey,
                                                  IdeBundle.message(decrypt(-1789891920 - 16405, 1789891920 + 2753, (int) key)),
                                                  (ActionListener) event -> {
        try {
          long sendKey = 107309499403463L;
          long saveKey = sendKey ^ 0x40ae75d97784L;
          Object[] saveArgs = ReflectionBridge.args(text, (int) (saveKey >>> 32), (short) (int) (saveKey << 32 >>> 48),
                                                    (int) (saveKey << 48 >>> 48));
          Method saveMethod = ReflectionBridge.method(-3598623545913991165L, sendKey);
          try {
            saveMethod.invoke(this, saveArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method buttonMethod = ReflectionBridge.method(5900472826121563835L, key);
      JButton sendButton;
      try {
        sendButton = (JButton) buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sendButton.setPreferredSize(new JBDimension(121, 38));
      sendButton.setMinimumSize(new JBDimension(121, 38));

      Object saveSource = ReflectionBridge.field(5881431263252890602L, key).get(this);
      Object[] saveHandlerArgs = ReflectionBridge.args(handlerKey, new SaveHandler(this, description, text, sendButton));
      Method saveHandlerMethod = ReflectionBridge.method(5932819297650127387L, key);
      try {
        saveHandlerMethod.invoke(saveSource, saveHandlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object fieldSource = ReflectionBridge.field(5881431263252890602L, key).get(this);
      Object[] fieldHandlerArgs = ReflectionBridge.args(handlerKey, new FieldHandler(this, text));
      Method fieldHandlerMethod = ReflectionBridge.method(5932819297650127387L, key);
      try {
        fieldHandlerMethod.invoke(fieldSource, fieldHandlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      panel.add(description, gridBag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(text, gridBag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(sendButton, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0));
      panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1));
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void saveText(JTextComponent text, int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x185f4250637dL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long offlineKey = key ^ 0x7e1ae01a4b67L;
      long sendKey = key ^ 0x5e640434704cL;
      long serviceKey = key ^ 0x62fd0bd1b085L;
      long notifyKey = key ^ 0x2e5b2a4743ccL;
      int flag = Flags.poll();
      RemoteComponentProxy proxy = (RemoteComponentProxy) ReflectionBridge.field(-5044779492529905444L, key).get(this);
      if (flag == 0) {
        Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, proxy, (short) checkKeyMid, checkKeyLow);
        Method checkMethod = ReflectionBridge.method(-5044836261436854360L, key);
        boolean active;
        try {
          active = (Boolean) checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!active) {
          Object[] offlineArgs = ReflectionBridge.args(offlineKey, text,
                                                       IdeBundle.message(decrypt(-2058454350 - -18505, 2058454350 - 3292, (int) key)));
          Method offlineMethod = ReflectionBridge.method(-5044681641898894480L, key);
          try {
            offlineMethod.invoke(null, offlineArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        proxy = (RemoteComponentProxy) ReflectionBridge.field(-5044779492529905444L, key).get(this);
      }
      Object[] sendArgs = ReflectionBridge.args(text.getText().trim(), sendKey);
      Method sendMethod = ReflectionBridge.method(-5044648218969318343L, key);
      try {
        sendMethod.invoke(proxy, sendArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] serviceArgs = ReflectionBridge.args(serviceKey);
      Method serviceMethod = ReflectionBridge.method(-4986967881412234075L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = ReflectionBridge.args(notifyKey);
      Method notifyMethod = ReflectionBridge.method(-5045135544484964872L, key);
      try {
        notifyMethod.invoke(service, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void putNamedProperty(long key, @Nls @Nullable JComponent comp, @Nls @Nullable String message) {
    int flag = Flags.poll();
    String propertyKey = decrypt(1699977900 + (char) -4367, -1700108970 - -(char) -22107, (int) key);
    String value = message;
    if (flag == 0) {
      value = value != null ? decrypt(1699977900 + (char) -4378, 1700108970 - (char) -6637, (int) key) : null;
    }
    comp.putClientProperty(propertyKey, value);
    comp.putClientProperty(decrypt(1699977900 + (char) -4377, 1699977900 + (char) -6648, (int) key), message);
  }

  private JComponent createLinksPanel(long key) {
    try {
      long separatorKey = key ^ 0x5400433cef0bL;
      long visibilityKey = key ^ 0x2b595a6b02ddL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag gridBag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1)
        .setDefaultWeightX(1, 0)
        .setDefaultWeightX(2, 1)
        .setDefaultWeightY(0);

      Object[] separatorArgs = ReflectionBridge.args(separatorKey);
      Method separatorMethod = ReflectionBridge.method(4747264557270702205L, key);
      JComponent separator;
      try {
        separator = (JComponent) separatorMethod.invoke(this, separatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel useLabel = new JLabel(IdeBundle.message(decrypt(27786840 + 15421, -27786840 - 24399, (int) key)));
      useLabel.setForeground((Color) ReflectionBridge.field(4747299152252601261L, key).get(null));
      ActionLink sendErrorsLink = new ActionLink(IdeBundle.message(decrypt(27786840 + 15420, -27786840 - 7924, (int) key)), event -> {
        try {
          long submitKey = 58409698280296L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] submitArgs = ReflectionBridge.args((Runnable) () -> {
            try {
              long taskKey = 127758254817638L;
              long urlKey = taskKey ^ 0x2385d7c52669L;
              try {
                Object[] urlArgs = ReflectionBridge.args(urlKey);
                Method urlMethod = ReflectionBridge.method(4677413820518999744L, taskKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException ex) {
                ((Logger) ReflectionBridge.field(4873236012679088054L, taskKey).get(null))
                  .error(decrypt(157677210 - (char) -16949, 157677210 - (char) -14179, (int) taskKey), ex);
              }
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method submitMethod = ReflectionBridge.method(4765540642646884851L, submitKey);
          try {
            submitMethod.invoke(executor, submitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      ActionLink privacyPolicyLink =
        new ActionLink(IdeBundle.message(decrypt(27786840 + 15419, -27786840 - 31166, (int) key)),
                       event -> BrowserUtil.browse(decrypt(567795240 + 2281, 567795240 - 9224, (int) 108813564223161L)));
      JLabel spinnerText = new JLabel(IdeBundle.message(decrypt(27786840 + 15418, -27786840 - 11542, (int) key)),
                                      AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      ActionLink back = new ActionLink(IdeBundle.message(decrypt(27786840 + 15417, -27786840 - 6212, (int) key)), event -> {
        try {
          long abortKey = 74924264733044L;
          long checkKey = abortKey ^ 0x7d4d6d31e14aL;
          int checkKeyHigh = (int) (checkKey >>> 32);
          int checkKeyMid = (int) (checkKey << 32 >>> 48);
          int checkKeyLow = (int) (checkKey << 48 >>> 48);
          long closeKey = abortKey ^ 0x1c5d6845f50aL;
          long serviceKey = abortKey ^ 0x7ef24b032b2L;
          long resetKey = abortKey ^ 0x144ee2a91c23L;
          long resultKey = abortKey ^ 0x35f9f29d2046L;
          int flag = Flags.peek();
          if (flag != 0) {
            Object[] checkArgs = ReflectionBridge.args(checkKeyHigh, ReflectionBridge.field(4302198693111208633L, abortKey).get(this),
                                                       (short) checkKeyMid, checkKeyLow);
            Method checkMethod = ReflectionBridge.method(4308327685939686815L, abortKey);
            boolean active;
            try {
              active = (Boolean) checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (active) {
              Object session = ReflectionBridge.field(4302198693111208633L, abortKey).get(this);
              Object[] closeArgs = ReflectionBridge.args(closeKey);
              Method closeMethod = ReflectionBridge.method(4302084054390206265L, abortKey);
              try {
                closeMethod.invoke(session, closeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] serviceArgs = ReflectionBridge.args(serviceKey);
            Method serviceMethod = ReflectionBridge.method(4106682734670624402L, abortKey);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resetArgs = ReflectionBridge.args(resetKey);
            Method resetMethod = ReflectionBridge.method(4105155904712067274L, abortKey);
            try {
              resetMethod.invoke(service, resetArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object resultTarget = ReflectionBridge.field(4308602286519593406L, abortKey).get(this);
          Object[] resultArgs = ReflectionBridge.args(resultKey, true, null);
          Method resultMethod = ReflectionBridge.method(4272041028777485461L, abortKey);
          try {
            resultMethod.invoke(resultTarget, resultArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      JBBox spinnerBox = JBBox.createHorizontalBox();
      spinnerBox.add(spinnerText);
      spinnerBox.add(Box.createHorizontalStrut(5));
      spinnerBox.add(back);
      spinnerBox.setVisible(false);
      Object visibilitySource = ReflectionBridge.field(4728241549025530859L, key).get(this);
      Object[] visibilityArgs = ReflectionBridge.args(visibilityKey, new VisibilityHandler(this, spinnerBox));
      Method visibilityMethod = ReflectionBridge.method(4779594115584926234L, key);
      try {
        visibilityMethod.invoke(visibilitySource, visibilityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JBBox linkBox = JBBox.createHorizontalBox();
      linkBox.add(useLabel);
      linkBox.add(Box.createHorizontalStrut(5));
      linkBox.add(sendErrorsLink);
      linkBox.setBorder(JBUI.Borders.empty());

      panel.add(Box.createHorizontalGlue(), gridBag.nextLine().next());
      panel.add(separator, gridBag.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), gridBag.next());
      panel.add(linkBox, gridBag.nextLine().next().coverLine(3).insetTop(22));
      panel.add(spinnerBox, gridBag.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().coverLine(3).weighty(1));
      panel.add(privacyPolicyLink, gridBag.nextLine().next().coverLine(3).insetBottom(16));

      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean connected(int keyHigh, WebSocketLink link, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x66a2ae6218d4L;
      int flag = Flags.peek();
      if (flag != 0 && link == null) {
        return false;
      }
      Object[] checkArgs = ReflectionBridge.args(checkKey);
      Method checkMethod = ReflectionBridge.method(-2779253514854769526L, key);
      boolean result;
      try {
        result = (Boolean) checkMethod.invoke(link, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        return result;
      }
      return !result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private @NotNull JComponent createActionPanel(long key) {
    try {
      long buttonKey = key ^ 0x7cd467ce0775L;
      long loadKey = key ^ 0x319e7b554465L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag gridBag = new GridBag()
        .setDefaultWeightX(1)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      Object[] buttonArgs = ReflectionBridge.args(buttonKey,
                                                  IdeBundle.message(decrypt(1117109610 - (char) -6193, 1116978540 + (char) -6729, (int) key)),
                                                  (ActionListener) event -> {
        try {
          long backKey = 9490443168007L;
          Object[] actionArgs = ReflectionBridge.args(null, backKey ^ 0x4f3bf4b249c9L, event);
          Method actionMethod = ReflectionBridge.method(7764467317693411473L, backKey);
          try {
            actionMethod.invoke(this, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method buttonMethod = ReflectionBridge.method(-5843146789119143503L, key);
      JButton backButton;
      try {
        backButton = (JButton) buttonMethod.invoke(null, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      backButton.setPreferredSize(new JBDimension(230, 38));
      backButton.setMinimumSize(new JBDimension(230, 38));

      panel.add(backButton, gridBag.nextLine().next());
      Object[] loadArgs = ReflectionBridge.args((Consumer<List>) contacts -> {
        try {
          long listKey = 131010005580744L;
          long separatorKey = listKey ^ 0x273ce886a7ddL;
          int separatorKeyHigh = (int) (separatorKey >>> 32);
          int separatorKeyMid = (int) (separatorKey << 32 >>> 48);
          int separatorKeyLow = (int) (separatorKey << 48 >>> 48);
          long boxKey = listKey ^ 0x1e9c3e975408L;
          Object[] emptyArgs = ReflectionBridge.noArgs();
          Method emptyMethod = ReflectionBridge.method(4222892382666752386L, listKey);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(contacts, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = ReflectionBridge.args(separatorKeyHigh, (short) separatorKeyMid, separatorKeyLow);
            Method separatorMethod = ReflectionBridge.method(4140474853178839875L, listKey);
            JComponent separator;
            try {
              separator = (JComponent) separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            panel.add(separator, gridBag.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = ReflectionBridge.args(boxKey);
            Method boxMethod = ReflectionBridge.method(4140393773066563243L, listKey);
            JBBox contactBox;
            try {
              contactBox = (JBBox) boxMethod.invoke(null, boxArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            contacts.forEach((Consumer<Pair>) customerContact -> {
              try {
                long pairKey = 31859147898155L;
                long iconButtonKey = pairKey ^ 0x1faa7ba8c14eL;
                int flag = Flags.peek();
                if (flag == 0) {
                  return;
                }
                if (contactBox.getComponentCount() > 0) {
                  contactBox.add(Box.createHorizontalGlue());
                }
                Object[] iconButtonArgs = ReflectionBridge.args((Dependency) customerContact.first, iconButtonKey,
                                                                (Image) customerContact.second);
                Method iconButtonMethod = ReflectionBridge.method(9215236402545677076L, pairKey);
                JComponent component;
                try {
                  component = (JComponent) iconButtonMethod.invoke(this, iconButtonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                contactBox.add(component);
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });
            panel.add(contactBox, gridBag.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, loadKey);
      Method loadMethod = ReflectionBridge.method(-5842946792145729471L, key);
      try {
        loadMethod.invoke(this, loadArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBBox createBox(long key) {
    ConsentBox box = new ConsentBox(0);
    return box;
  }

  private JComponent createIconButton(Dependency c, long key, Image image) {
    try {
      long nameKey = key ^ 0x5ce0e13a8004L;
      JButton button = new IconButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameMethod = ReflectionBridge.method(-4709735275376686815L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(c, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(name);
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long clickKey = 31672331134490L;
          Object[] actionArgs = ReflectionBridge.args(c, clickKey ^ 0x5b5414c7c6d4L, event);
          Method actionMethod = ReflectionBridge.method(-1955132279939694708L, clickKey);
          try {
            actionMethod.invoke(this, actionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Dimension d = button.getPreferredSize();
      d.width = 30;
      button.setPreferredSize(d);
      return button;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void flush(Consumer consumer, long key) {
    try {
      long requestKey = key ^ 0x769c31c959c3L;
      Object source = ReflectionBridge.field(-1517586368367069051L, key).get(this);
      Object[] requestArgs = ReflectionBridge.args(requestKey);
      Method requestMethod = ReflectionBridge.method(-1546417393279526498L, key);
      Object request;
      try {
        request = requestMethod.invoke(source, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] timeoutArgs = ReflectionBridge.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = ReflectionBridge.method(-1546300022068422758L, key);
      Object limited;
      try {
        limited = timeoutMethod.invoke(request, timeoutArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionBridge.args((Function<Throwable, List>) error -> {
        try {
          long fallbackKey = 56478225759469L;
          Object[] emptyArgs = ReflectionBridge.noArgs();
          Method emptyMethod = ReflectionBridge.method(9037856188571554446L, fallbackKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method fallbackMethod = ReflectionBridge.method(-1546240974331057267L, key);
      Object guarded;
      try {
        guarded = fallbackMethod.invoke(limited, fallbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args((Function<List, List>) list -> ContainerUtil.map(list,
        dependency -> withIcon((Dependency) dependency)), AppExecutorUtil.getAppExecutorService());
      Method mapMethod = ReflectionBridge.method(-1546164112681184247L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(guarded, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionBridge.args(consumer, EdtExecutorService.getInstance());
      Method acceptMethod = ReflectionBridge.method(-1578337941400500685L, key);
      try {
        acceptMethod.invoke(mapped, acceptArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Image loadIcon(Dependency c, long key) {
    try {
      long darkKey = key ^ 0x115c6612db13L;
      long lightKey = key ^ 0x28bd50fa6f6dL;
      int lightKeyHigh = (int) (lightKey >>> 32);
      int lightKeyMid = (int) (lightKey << 32 >>> 48);
      int lightKeyLow = (int) (lightKey << 48 >>> 48);
      int flag = Flags.poll();
      boolean underDarcula = UIUtil.isUnderDarcula();
      String url;
      if (underDarcula) {
        Object[] darkArgs = ReflectionBridge.args(darkKey);
        Method darkMethod = ReflectionBridge.method(-2564544710498629044L, key);
        try {
          url = (String) darkMethod.invoke(c, darkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] lightArgs = ReflectionBridge.args(lightKeyHigh, (short) lightKeyMid, lightKeyLow);
        Method lightMethod = ReflectionBridge.method(-2564468822638983861L, key);
        try {
          url = (String) lightMethod.invoke(c, lightArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // the icon is either fetched from the url or parsed from inline svg text
        String svgText = null;
        int index = flag;
        if (key >= 0L) {
          if (flag != 0) {
            svgText = url;
          }
          else {
            index = 1264694430 + (char) -3486;
          }
        }
        if (svgText == null && url.equals(decrypt(index, 1264694430 + (char) -7105, (int) key))) {
          svgText = decrypt(1264694430 + (char) -3485, -1264825500 - -(char) -17696, (int) key);
        }
        if (svgText == null) {
          return SVGLoader.load(new URL(url), 1.0F);
        }
        return SVGLoader.load(new ByteArrayInputStream(svgText.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      catch (IOException e) {
        ((Logger) ReflectionBridge.field(-2564423848503584642L, key).get(null))
          .warn(decrypt(1264694430 + (char) -3484, -1264825500 - -(char) -8086, (int) key) + url, e);
      }
      catch (Exception e) {
        ((Logger) ReflectionBridge.field(-2564423848503584642L, key).get(null))
          .error(decrypt(1264694430 + (char) -3483, 1264825500 - (char) -18189, (int) key), e);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void handleAction(Dependency c, long key, ActionEvent e) {
    try {
      long selectKey = key ^ 0x790b7a6fc75bL;
      long nameKey = key ^ 0x13f88c6cbL;
      long loggerKey = key ^ 0x451d0532b08L;
      long eventKey = key ^ 0x30326ac7ed09L;
      int flag = Flags.poll();
      Object target = ReflectionBridge.field(2481827874320723972L, key).get(this);
      Object[] selectArgs = ReflectionBridge.args(selectKey, c);
      Method selectMethod = ReflectionBridge.method(2397253509891046243L, key);
      try {
        selectMethod.invoke(target, selectArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String data;
      Object source = c;
      if (key <= 0L) {
        data = (String) source;
      }
      else if (flag != 0 || source != null) {
        Object[] nameArgs = ReflectionBridge.args(nameKey);
        Method nameMethod = ReflectionBridge.method(2414141164296309659L, key);
        try {
          data = (String) nameMethod.invoke(source, nameArgs);
        }
        catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      else {
        data = decrypt(1590403380 + (char) -18384, 1590403380 + (char) -23350, (int) key);
      }
      Object[] loggerArgs = ReflectionBridge.args(loggerKey);
      Method loggerMethod = ReflectionBridge.method(2398128930996793128L, key);
      Object logger;
      try {
        logger = loggerMethod.invoke(null, loggerArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] eventArgs = ReflectionBridge.args(ReflectionBridge.field(2482026459492238397L, key).get(null),
                                                 ReflectionBridge.field(2481940347205598817L, key).get(null), data,
                                                 FusInputEvent.from(e), eventKey);
      Method eventMethod = ReflectionBridge.method(2397245058678577087L, key);
      try {
        eventMethod.invoke(logger, eventArgs);
      }
      catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createSeparator(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int flag = Flags.peek();
      SeparatorWithText component = new SeparatorWithText();
      component.setCaption(IdeBundle.message(decrypt(-866241630 - -(char) -19940, -866241630 - -(char) -26765, (int) key)));
      if (flag == 0) {
        Object[] failArgs = ReflectionBridge.args(1);
        Method failMethod = ReflectionBridge.method(-7001243983590678607L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return component;
      }
      component.setCaptionCentered(true);
      component.setFont(JBFont.regular());
      return component;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void showPopup(@NotNull @Nls String message, @NotNull JComponent content, long key) {
    try {
      JPanel balloon = new JPanel();
      balloon.add(new JLabel(message));
      balloon.setBackground(JBColor.background());
      balloon.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] popupArgs = ReflectionBridge.args(content, balloon);
      Method popupMethod = ReflectionBridge.method(-5830697058950573928L, key);
      Popup popup;
      try {
        popup = (Popup) popupMethod.invoke(null, popupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      popup.show();
      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Popup createPopup(JComponent owner, JComponent content) {
    Dimension size = content.getPreferredSize();
    int x = owner.getSize().width / 2 - size.width / 2;
    int y = -size.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  private static Pair withIcon(Dependency c) {
    try {
      long key = 126209257315608L;
      Object[] iconArgs = ReflectionBridge.args(c, key ^ 0x66b62a91c3b6L);
      Method iconMethod = ReflectionBridge.method(2296785139477904652L, key);
      Image image;
      try {
        image = (Image) iconMethod.invoke(null, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(c, image);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // decodes and caches an entry of the string table
  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x79be) & 0xffff;
    if (cache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 198; break;
        case 1: shift = 17; break;
        case 2: shift = 106; break;
        case 3: shift = 248; break;
        case 4: shift = 79; break;
        case 5: shift = 249; break;
        case 6: shift = 210; break;
        case 7: shift = 95; break;
        case 8: shift = 244; break;
        case 9: shift = 227; break;
        case 10: shift = 174; break;
        case 11: shift = 153; break;
        case 12: shift = 80; break;
        case 13: shift = 142; break;
        case 14: shift = 7; break;
        case 15: shift = 20; break;
        case 16: shift = 42; break;
        case 17: shift = 225; break;
        case 18: shift = 82; break;
        case 19: shift = 163; break;
        case 20: shift = 28; break;
        case 21: shift = 131; break;
        case 22: shift = 140; break;
        case 23: shift = 194; break;
        case 24: shift = 200; break;
        case 25: shift = 144; break;
        case 26: shift = 94; break;
        case 27: shift = 169; break;
        case 28: shift = 87; break;
        case 29: shift = 175; break;
        case 30: shift = 33; break;
        case 31: shift = 99; break;
        case 32: shift = 143; break;
        case 33: shift = 123; break;
        case 34: shift = 158; break;
        case 35: shift = 234; break;
        case 36: shift = 128; break;
        case 37: shift = 206; break;
        case 38: shift = 58; break;
        case 39: shift = 29; break;
        case 40: shift = 160; break;
        case 41: shift = 149; break;
        case 42: shift = 116; break;
        case 43: shift = 171; break;
        case 44: shift = 81; break;
        case 45: shift = 156; break;
        case 46: shift = 76; break;
        case 47: shift = 44; break;
        case 48: shift = 8; break;
        case 49: shift = 13; break;
        case 50: shift = 68; break;
        case 51: shift = 127; break;
        case 52: shift = 231; break;
        case 53: shift = 103; break;
        case 54: shift = 223; break;
        case 55: shift = 187; break;
        case 56: shift = 216; break;
        case 57: shift = 70; break;
        case 58: shift = 121; break;
        case 59: shift = 91; break;
        case 60: shift = 233; break;
        case 61: shift = 113; break;
        case 62: shift = 111; break;
        case 63: shift = 151; break;
        case 64: shift = 146; break;
        case 65: shift = 66; break;
        case 66: shift = 22; break;
        case 67: shift = 27; break;
        case 68: shift = 73; break;
        case 69: shift = 145; break;
        case 70: shift = 253; break;
        case 71: shift = 47; break;
        case 72: shift = 220; break;
        case 73: shift = 120; break;
        case 74: shift = 3; break;
        case 75: shift = 182; break;
        case 76: shift = 122; break;
        case 77: shift = 9; break;
        case 78: shift = 2; break;
        case 79: shift = 192; break;
        case 80: shift = 214; break;
        case 81: shift = 209; break;
        case 82: shift = 185; break;
        case 83: shift = 155; break;
        case 84: shift = 107; break;
        case 85: shift = 250; break;
        case 86: shift = 147; break;
        case 87: shift = 77; break;
        case 88: shift = 165; break;
        case 89: shift = 104; break;
        case 90: shift = 46; break;
        case 91: shift = 243; break;
        case 92: shift = 124; break;
        case 93: shift = 71; break;
        case 94: shift = 150; break;
        case 95: shift = 108; break;
        case 96: shift = 18; break;
        case 97: shift = 32; break;
        case 98: shift = 251; break;
        case 99: shift = 21; break;
        case 100: shift = 219; break;
        case 101: shift = 93; break;
        case 102: shift = 154; break;
        case 103: shift = 167; break;
        case 104: shift = 101; break;
        case 105: shift = 148; break;
        case 106: shift = 26; break;
        case 107: shift = 74; break;
        case 108: shift = 157; break;
        case 109: shift = 89; break;
        case 110: shift = 242; break;
        case 111: shift = 172; break;
        case 112: shift = 65; break;
        case 113: shift = 213; break;
        case 114: shift = 180; break;
        case 115: shift = 38; break;
        case 116: shift = 86; break;
        case 117: shift = 34; break;
        case 118: shift = 177; break;
        case 119: shift = 159; break;
        case 120: shift = 30; break;
        case 121: shift = 173; break;
        case 122: shift = 72; break;
        case 123: shift = 222; break;
        case 124: shift = 67; break;
        case 125: shift = 196; break;
        case 126: shift = 235; break;
        case 127: shift = 135; break;
        case 128: shift = 166; break;
        case 129: shift = 60; break;
        case 130: shift = 215; break;
        case 131: shift = 164; break;
        case 132: shift = 117; break;
        case 133: shift = 193; break;
        case 134: shift = 83; break;
        case 135: shift = 201; break;
        case 136: shift = 230; break;
        case 137: shift = 161; break;
        case 138: shift = 179; break;
        case 139: shift = 85; break;
        case 140: shift = 204; break;
        case 141: shift = 126; break;
        case 142: shift = 37; break;
        case 143: shift = 211; break;
        case 144: shift = 36; break;
        case 145: shift = 238; break;
        case 146: shift = 14; break;
        case 147: shift = 189; break;
        case 148: shift = 241; break;
        case 149: shift = 41; break;
        case 150: shift = 39; break;
        case 151: shift = 25; break;
        case 152: shift = 190; break;
        case 153: shift = 55; break;
        case 154: shift = 102; break;
        case 155: shift = 69; break;
        case 156: shift = 4; break;
        case 157: shift = 170; break;
        case 158: shift = 184; break;
        case 159: shift = 162; break;
        case 160: shift = 75; break;
        case 161: shift = 63; break;
        case 162: shift = 54; break;
        case 163: shift = 176; break;
        case 164: shift = 45; break;
        case 165: shift = 112; break;
        case 166: shift = 57; break;
        case 167: shift = 16; break;
        case 168: shift = 178; break;
        case 169: shift = 205; break;
        case 170: shift = 100; break;
        case 171: shift = 186; break;
        case 172: shift = 110; break;
        case 173: shift = 228; break;
        case 174: shift = 134; break;
        case 175: shift = 152; break;
        case 176: shift = 239; break;
        case 177: shift = 118; break;
        case 178: shift = 133; break;
        case 179: shift = 51; break;
        case 180: shift = 11; break;
        case 181: shift = 132; break;
        case 182: shift = 245; break;
        case 183: shift = 64; break;
        case 184: shift = 43; break;
        case 185: shift = 92; break;
        case 186: shift = 221; break;
        case 187: shift = 1; break;
        case 188: shift = 218; break;
        case 189: shift = 15; break;
        case 190: shift = 202; break;
        case 191: shift = 181; break;
        case 192: shift = 48; break;
        case 193: shift = 84; break;
        case 194: shift = 31; break;
        case 195: shift = 203; break;
        case 196: shift = 236; break;
        case 197: shift = 129; break;
        case 198: shift = 115; break;
        case 199: shift = 212; break;
        case 200: shift = 23; break;
        case 201: shift = 168; break;
        case 202: shift = 139; break;
        case 203: shift = 188; break;
        case 204: shift = 224; break;
        case 205: shift = 88; break;
        case 206: shift = 207; break;
        case 207: shift = 59; break;
        case 208: shift = 12; break;
        case 209: shift = 53; break;
        case 210: shift = 226; break;
        case 211: shift = 50; break;
        case 212: shift = 78; break;
        case 213: shift = 90; break;
        case 214: shift = 6; break;
        case 215: shift = 136; break;
        case 216: shift = 10; break;
        case 217: shift = 254; break;
        case 218: shift = 252; break;
        case 219: shift = 19; break;
        case 220: shift = 24; break;
        case 221: shift = 183; break;
        case 222: shift = 138; break;
        case 223: shift = 56; break;
        case 224: shift = 137; break;
        case 225: shift = 246; break;
        case 226: shift = 52; break;
        case 227: shift = 195; break;
        case 228: shift = 109; break;
        case 229: shift = 217; break;
        case 230: shift = 0; break;
        case 231: shift = 35; break;
        case 232: shift = 247; break;
        case 233: shift = 130; break;
        case 234: shift = 125; break;
        case 235: shift = 232; break;
        case 236: shift = 119; break;
        case 237: shift = 197; break;
        case 238: shift = 96; break;
        case 239: shift = 105; break;
        case 240: shift = 5; break;
        case 241: shift = 208; break;
        case 242: shift = 141; break;
        case 243: shift = 237; break;
        case 244: shift = 114; break;
        case 245: shift = 255; break;
        case 246: shift = 49; break;
        case 247: shift = 61; break;
        case 248: shift = 62; break;
        case 249: shift = 98; break;
        case 250: shift = 240; break;
        case 251: shift = 191; break;
        case 252: shift = 199; break;
        case 253: shift = 97; break;
        case 254: shift = 40; break;
        default: shift = 229; break;
      }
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
        char ch = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      cache[slot] = new String(chars).intern();
    }
    return cache[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
