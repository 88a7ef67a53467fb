package com.intellij.ide.license.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.license.MarkerContext;
import com.intellij.ide.async.ButtonRow;
import com.intellij.ide.license.ReflectionHelper;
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
import com.jetbrains.config.xml.Item;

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

/**
 * Consent panel. Most members are reached through keyed lookups in {@link ReflectionHelper}.
 */
public final class ConsentPanel extends JPanel implements Disposable {
  private static final Logger LOG;
  private final Panel2 owner;

  private StatefulOption state;
  private SurveyCompletion helper;

  private final String sessionId;
  private final Runnable onDone;

  @Nullable
  private final ConsentHandler consentHandler;

  // Encrypted string table and its decoded cache
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECODED_STRINGS;

  static {
    String[] values = new String[39];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\r';
    int pos = -1;
    outer:
    while (true) {
      int xorKey = 110;
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        // at least the first character is always processed
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 67;
              break;
            case 1:
              mask = 76;
              break;
            case 2:
              mask = 86;
              break;
            case 3:
              mask = 59;
              break;
            case 4:
              mask = 80;
              break;
            case 5:
              mask = 84;
              break;
            default:
              mask = 103;
              break;
          }
          chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        if (mode == 0) {
          values[count++] = value;
          if ((pos += chunkLength) >= packedLength) {
            break outer;
          }
          chunkLength = packed.charAt(pos);
        } else {
          values[count++] = value;
          if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue outer;
          }
          packed = "";
          packedLength = ""
              .length();
          chunkLength = '\u0006';
          pos = -1;
        }
        xorKey = 126;
        pos++;
        chunk = packed.substring(pos, pos + chunkLength);
        mode = 0;
      }
    }
    ENCRYPTED_STRINGS = values;
    DECODED_STRINGS = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull long l,
                      @NotNull Panel2 panel,
                      @NotNull Runnable runnable,
                      @NotNull @NlsSafe ConsentScope consentScope,
                      @NotNull @NlsSafe String sessionId) {
    long key1 = l ^ 0x665e7c0498e5L;
    long key2 = l ^ 0x480604b46b53L;
    long key3 = l ^ 0x38a495672840L;
    long key4 = l ^ 0x3dc57aac3f14L;

    PanelState.initMarkers();
    if (panel == null) {
      throwFormattedError(2);
    }

    if (runnable == null) {
      throwFormattedError(3);
    }

    if (sessionId == null) {
      throwFormattedError(4);
    }

    try {
      this.sessionId = sessionId;
      this.owner = panel;
      this.onDone = runnable;

      Object scopeValue = consentScope;
      Consent consent;
      if (l >= 0L && scopeValue == (ConsentScope) ReflectionHelper.field(8700039948532350552L, l).get(null)) {
        consent = null;
      } else {
        if (l >= 0L) {
          Object[] consentArgs = ReflectionHelper.args(key1);
          Method consentMethod = ReflectionHelper.method(8747905363563658952L, l);
          try {
            scopeValue = consentMethod.invoke(null, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent) scopeValue;
      }

      this.consentHandler = consent != null ? new ConsentHandler(consent, key2) : null;

      Object listenerTarget = ReflectionHelper.field(8697160903592635168L, l).get(this);
      Object[] helperArgs = ReflectionHelper.args(new HelperListener(this), key3);
      Method subscribeMethod = ReflectionHelper.method(8747513503557714805L, l);
      try {
        subscribeMethod.invoke(listenerTarget, helperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] initArgs = ReflectionHelper.args(key4, consentScope);
      Method initMethod = ReflectionHelper.method(8700037915346481339L, l);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.setBackground(JBColor.background());

      Object[] scopeArgs = ReflectionHelper.args(new ScopeListener(this), key3);
      Method ownerSubscribeMethod = ReflectionHelper.method(8747513503557714805L, l);
      try {
        ownerSubscribeMethod.invoke(panel, scopeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String[] chars = MarkerContext.current();
      if (l > 0L) {
        if (chars != null) {
          return;
        }
        chars = new String[1];
      }
      PanelState.checkMarkers(chars);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long l = 119606730458582L;
      long key1 = l ^ 0x217eac46fa17L;
      long log1 = l ^ 0x50e0a97b64a6L;
      int h1 = (int) (log1 >>> 32);
      int h2 = (int) ((log1 << 32) >>> 48);
      int h3 = (int) ((log1 << 48) >>> 48);
      long log2 = l ^ 0x50e0a97b64a6L;
      int i1 = (int) (log2 >>> 32);
      int i2 = (int) ((log2 << 32) >>> 48);
      int i3 = (int) ((log2 << 48) >>> 48);

      String[] strArr = PanelState.initMarkers();

      Object[] helperArgs = ReflectionHelper.args(ReflectionHelper.field(-8763766536628980780L, l).get(this), key1);
      Method pickMethod = ReflectionHelper.method(-8763201600039364447L, l);
      boolean pick;
      try {
        pick = (Boolean) pickMethod.invoke(null, helperArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (strArr == null) {
        if (pick) {
          Object helperValue = ReflectionHelper.field(-8763766536628980780L, l).get(this);
          Object[] disposeArgs = ReflectionHelper.args(h1, h2, h3);
          Method disposeMethod = ReflectionHelper.method(-8763834040691967725L, l);
          try {
            disposeMethod.invoke(helperValue, disposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        StatefulOption checked = (StatefulOption) ReflectionHelper.field(-8763253082004250460L, l).get(this);
        Object[] stateArgs = ReflectionHelper.args(checked, key1);
        Method statePickMethod = ReflectionHelper.method(-8763201600039364447L, l);
        try {
          pick = (Boolean) statePickMethod.invoke(null, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!pick) {
        return;
      }

      StatefulOption local1 = (StatefulOption) ReflectionHelper.field(-8763253082004250460L, l).get(this);
      Object[] stateDisposeArgs = ReflectionHelper.args(i1, i2, i3);
      Method stateDisposeMethod = ReflectionHelper.method(-8760788446318343508L, l);
      try {
        stateDisposeMethod.invoke(local1, stateDisposeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Initialize panel
   */
  private void initComponents(long key, ConsentScope consentScope) {
    try {
      long x = key ^ 0x3cd0b031e18bL;
      int key1 = (int) (x >>> 32);
      int key2 = (int) ((x << 32) >>> 48);
      int key3 = (int) ((x << 48) >>> 48);

      long y = key ^ 0x489d52b1e97dL;
      int key4 = (int) (y >>> 32);
      int key5 = (int) ((y << 32) >>> 48);
      int key6 = (int) ((y << 48) >>> 48);

      long z = key ^ 0x31fe1dec9454L;
      int key7 = (int) (z >>> 32);
      int key8 = (int) ((z << 32) >>> 48);
      int key9 = (int) ((z << 48) >>> 48);

      long key10 = key ^ 0x63bde9a29c24L;

      long w = key ^ 0x3be7e5e5cb92L;
      int key11 = (int) (w >>> 32);
      int key12 = (int) ((w << 32) >>> 48);
      int key13 = (int) ((w << 48) >>> 48);

      long key14 = key ^ 0x203b4ae6d442L;
      long key15 = key ^ 0x29ae80ee6da2L;
      long key16 = key ^ 0x561efcb1754L;

      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.NONE;

      String[] t = PanelState.initMarkers();

      gbc.anchor = GridBagConstraints.CENTER;
      gbc.weightx = 1;
      gbc.insets = JBInsets.emptyInsets();
      gbc.fill = GridBagConstraints.HORIZONTAL;

      Object[] headerArgs = ReflectionHelper.args(key1, key2, key3);
      Method headerMethod = ReflectionHelper.method(5164289672971924944L, key);
      JComponent header;
      try {
        header = (JComponent) headerMethod.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, gbc);

      gbc.fill = GridBagConstraints.NONE;

      Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel iconLabel = new JLabel();

      Object headlineValue = t;
      if (key >= 0L) {
        if (t == null) {
          if (icon != null) {
            ++gbc.gridy;
            gbc.insets = JBUI.insetsBottom(24);
            iconLabel.setIcon(icon);
            this.add(iconLabel, gbc);
          }
          ++gbc.gridy;
          gbc.insets = JBInsets.emptyInsets();
        }
        Object[] headlineArgs = ReflectionHelper.args(ReflectionHelper.field(5164465283538877634L, key).get(this), key4, key5, key6);
        Method headlineMethod = ReflectionHelper.method(5164332549893359229L, key);
        try {
          headlineValue = headlineMethod.invoke(consentScope, headlineArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String sl = (String) headlineValue;
      JLabel headline = new JLabel(sl);
      headline.setFont(JBFont.h1());
      add(headline, gbc);

      // update icon and headline on state changes
      Object stateValue = ReflectionHelper.field(5163016360340608052L, key).get(this);
      Object[] listenArgs = ReflectionHelper.args(key7, (StateChangeListener) option -> {
        try {
          long key17 = 1059130296015L;
          final Icon icon1 = option == (PanelState) ReflectionHelper.field(-4303186433239161108L, key17).get(null) ? successIcon : icon;
          iconLabel.setIcon(icon1);

          final String headlineText = option == (PanelState) ReflectionHelper.field(-4303186433239161108L, key17).get(null)
              ? IdeBundle.message(decode(-1726585110 + -(char) -25073, 1726585110 + (char) -15654, (int) key17),
                                  new Object[]{(String) ReflectionHelper.field(-4217737031127826914L, key17).get(this)})
              : sl;
          headline.setText(headlineText);
        } catch (Throwable t14) {
          throw sneakyThrow(t14);
        }
      }, key8, key9);
      Method listenMethod = ReflectionHelper.method(5075349584382990385L, key);
      try {
        listenMethod.invoke(stateValue, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] welcomeArgs = ReflectionHelper.args(key10);
      Method welcomeMethod = ReflectionHelper.method(5164382595421246080L, key);
      final JComponent welcomePanel;
      try {
        welcomePanel = (JComponent) welcomeMethod.invoke(this, welcomeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] reconfirmArgs = ReflectionHelper.args(key11, key12, key13);
      Method reconfirmMethod = ReflectionHelper.method(5164071344381404956L, key);
      final JComponent reconfirmPanel;
      try {
        reconfirmPanel = (JComponent) reconfirmMethod.invoke(this, reconfirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] optionsArgs = ReflectionHelper.args(key14);
      Method optionsMethod = ReflectionHelper.method(5163971283393353121L, key);
      final JComponent optionsPanel;
      try {
        optionsPanel = (JComponent) optionsMethod.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final CardLayout cards = new CardLayout();
      final JPanel content = new JPanel(cards);
      content.setOpaque(false);

      content.add(((PanelState) ReflectionHelper.field(5086140946081380456L, key).get(null)).name(), welcomePanel);
      content.add(((PanelState) ReflectionHelper.field(5085771142737257520L, key).get(null)).name(), reconfirmPanel);
      content.add(decode(-962315940 + -(char) -4291, 962447010 - (char) -3920, (int) key), optionsPanel);

      Object[] cardArgs = ReflectionHelper.args(key15, ReflectionHelper.field(5163016360340608052L, key).get(this));
      Method cardMethod = ReflectionHelper.method(5164207237491631018L, key);
      String firstCard;
      try {
        firstCard = (String) cardMethod.invoke(consentScope, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cards.show(content, firstCard);

      boolean switchCards;
      if (key < 0L || t != null) {
        switchCards = t != null;
      } else if (consentScope != (ConsentScope) ReflectionHelper.field(5076237290784761610L, key).get(null)) {
        switchCards = true;
      } else {
        Object stateTarget = ReflectionHelper.field(5163016360340608052L, key).get(this);
        Object[] stateListenerArgs = ReflectionHelper.args(new StateListener(this), key16);
        Method stateListenerMethod = ReflectionHelper.method(5075931619522624609L, key);
        try {
          stateListenerMethod.invoke(stateTarget, stateListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        switchCards = false;
      }

      if (switchCards) {
        final CardSwitcher cl = new CardSwitcher(this, cards, content);
        Object switcherTarget = ReflectionHelper.field(5163016360340608052L, key).get(this);
        Object[] switcherArgs = ReflectionHelper.args(cl, key16);
        Method switcherMethod = ReflectionHelper.method(5075931619522624609L, key);
        try {
          switcherMethod.invoke(switcherTarget, switcherArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object changeTarget = ReflectionHelper.field(5163016360340608052L, key).get(this);
        Object[] changeArgs = ReflectionHelper.args(key7, cl, key8, key9);
        Method changeMethod = ReflectionHelper.method(5075349584382990385L, key);
        try {
          changeMethod.invoke(changeTarget, changeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      gbc.gridy++;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.weighty = 1;
      this.add(content, gbc);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLinkBox(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key15 = key ^ 0x39b15ffaf6dfL;

      final JBBox box = JBBox.createHorizontalBox();
      box.setMinimumSize(new Dimension(0, 75));
      box.setPreferredSize(new Dimension(0, 75));
      box.setOpaque(false);

      final ActionLink link = new ActionLink(IdeBundle.message(decode(1989380460 - (char) -8745, 1989380460 - (char) -101, (int) key),
                                                               new Object[0]), event -> {
        try {
          long l = 135879555577988L;
          long key1 = l ^ 0x36225c4c0745L;
          long key2 = l ^ 0x47bc597199f4L;
          int h1 = (int) (key2 >>> 32);
          int h2 = (int) ((key2 << 32) >>> 48);
          int h3 = (int) ((key2 << 48) >>> 48);

          String[] arr = PanelState.initMarkers();

          StatefulOption current = (StatefulOption) ReflectionHelper.field(8876802246336110070L, l).get(this);
          if (arr == null) {
            Object[] enabledArgs = ReflectionHelper.args(current, key1);
            Method enabledMethod = ReflectionHelper.method(8876821150438401523L, l);
            boolean enabled;
            try {
              enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!enabled) {
              return;
            }
            current = (StatefulOption) ReflectionHelper.field(8876802246336110070L, l).get(this);
          }

          Object[] openArgs = ReflectionHelper.args(h1, h2, h3);
          Method openMethod = ReflectionHelper.method(8879262348684277758L, l);
          try {
            openMethod.invoke(current, openArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t12) {
          throw sneakyThrow(t12);
        }
      });
      link.setVisible(false);
      link.setBorder(JBUI.Borders.empty(12));
      link.setAlignmentX(Component.LEFT_ALIGNMENT);
      link.setAlignmentY(Component.TOP_ALIGNMENT);

      Object target = ReflectionHelper.field(-6472371030784461377L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(new OptionSettingListener(this, link), key15);
      Method listenerMethod = ReflectionHelper.method(-6342642523963367958L, key);
      try {
        listenerMethod.invoke(target, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      box.add(link);

      return box;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Panel with buttons
   */
  private JComponent createButtonPanel(int keyHigh, int keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long key1 = key ^ 0x56342c0323edL;
      long key2 = key ^ 0x7e718297c02fL;

      String[] markers = PanelState.initMarkers();
      final JPanel buttons = new JPanel(new GridBagLayout());
      buttons.setOpaque(false);

      GridBagConstraints buttonsConstraints = new GridBagConstraints();
      buttonsConstraints.gridx = 0;
      buttonsConstraints.gridy = 0;
      buttonsConstraints.fill = GridBagConstraints.NONE;
      buttonsConstraints.anchor = GridBagConstraints.CENTER;
      buttonsConstraints.weightx = 1;
      buttonsConstraints.insets = JBUI.insetsTop(22);

      // add extra content in appropriate place (if any)
      boolean createButton = true;
      Object buttonValue = markers;
      if (markers != null) {
        this.add(Box.createVerticalStrut(40), buttonsConstraints);
      } else if ((ConsentHandler) ReflectionHelper.field(-8342000739288982345L, key).get(this) == null) {
        buttons.add(Box.createVerticalStrut(40), buttonsConstraints);
      } else {
        buttons.add((ConsentHandler) ReflectionHelper.field(-8342000739288982345L, key).get(this), buttonsConstraints);
        createButton = keyHigh > 0;
      }

      if (createButton) {
        buttonsConstraints.gridy++;
        buttonsConstraints.insets = JBUI.insetsTop(26);
        Object[] buttonArgs = ReflectionHelper.args(key1,
            IdeBundle.message(decode(591781050 + (char) -23339, 591781050 + (char) -8301, (int) key), new Object[0]),
            (ActionListener) event -> {
              try {
                long lx = 98516685549435L;
                Object[] closeArgs = ReflectionHelper.args(lx ^ 0xaa87b70e734L);
                Method closeMethod = ReflectionHelper.method(-1385539226794295458L, lx);
                try {
                  closeMethod.invoke(this, closeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t14) {
                throw sneakyThrow(t14);
              }
            });
        Method buttonMethod = ReflectionHelper.method(-8342721717564264127L, key);
        try {
          buttonValue = buttonMethod.invoke(null, buttonArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      final JButton manageButton = (JButton) buttonValue;
      manageButton.setPreferredSize(new JBDimension(121, 38));
      manageButton.setMinimumSize(new JBDimension(121, 38));

      buttons.add(manageButton, buttonsConstraints);

      // wrap buttons with push panel
      buttonsConstraints.gridy++;
      buttonsConstraints.weighty = 1;
      buttonsConstraints.insets = JBInsets.emptyInsets();
      buttons.add(Box.createGlue(), buttonsConstraints);

      buttonsConstraints.gridy++;
      buttonsConstraints.weighty = 0;
      buttonsConstraints.anchor = GridBagConstraints.WEST;
      buttonsConstraints.insets = JBUI.insets(0, 20, 20, 0);

      final ButtonRow moduleActions = new ButtonRow((Panel2) ReflectionHelper.field(-8343899204094779482L, key).get(this), key2);
      moduleActions.setOpaque(false);

      buttons.add(moduleActions, buttonsConstraints);

      return buttons;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Notifies the consent handler (if any) and runs the completion callback.
   */
  void notifyClosed(long key) {
    try {
      long key1 = key ^ 0x4ce06f47eb66L;
      String[] arr = PanelState.initMarkers();

      if (arr == null && (ConsentHandler) ReflectionHelper.field(861702597577268089L, key).get(this) != null) {
        Object handler = ReflectionHelper.field(861702597577268089L, key).get(this);
        Object[] closeArgs = ReflectionHelper.args(key1);
        Method closeMethod = ReflectionHelper.method(861415192779924561L, key);
        try {
          closeMethod.invoke(handler, closeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      ((Runnable) ReflectionHelper.field(861335902875349820L, key).get(this)).run();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Feedback panel
   */
  private JComponent createFeedbackPanel(long l) {
    try {
      final long key1 = l ^ 0x4de883003c3dL;
      final long key2 = l ^ 0x255aa52dc316L;

      final JPanel feedbackPanel = new JPanel(new GridBagLayout());
      feedbackPanel.setOpaque(false);

      final GridBag gbc = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1)
        .setDefaultInsets(JBInsets.emptyInsets());

      // top label
      final JEditorPane msgLabel = new JEditorPane();
      msgLabel.setEditable(false);
      msgLabel.setContentType(decode(-1941539910 + -(char) -10916, -1941539910 + -(char) -23964, (int) l));
      msgLabel.setOpaque(false);
      msgLabel.addHyperlinkListener(new CustomLinkListener(this, msgLabel));
      msgLabel.setAlignmentX(Component.CENTER_ALIGNMENT);

      final JBTextField field = new JBTextField();
      Object[] fieldArgs = ReflectionHelper.args(field);
      Method fieldMethod = ReflectionHelper.method(-7788074143844453967L, l);
      try {
        fieldMethod.invoke(null, fieldArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      field.setAlignmentX(Component.CENTER_ALIGNMENT);
      field.getEmptyText().setText(IdeBundle.message(decode(-1941539910 + -(char) -10911, -1941539910 + -(char) -19352, (int) l),
                                                     new Object[0]));
      field.setOpaque(false);
      field.addKeyListener(new FieldKeyListener(this, field));
      field.getDocument().addDocumentListener(new FieldTextListener(this, field));

      Object[] okArgs = ReflectionHelper.args(key1,
          IdeBundle.message(decode(-1941539910 + -(char) -10910, 1941539910 + (char) -28760, (int) l), new Object[0]),
          (ActionListener) event -> {
            try {
              long submitKey = 35891966424092L;
              Object[] submitArgs = ReflectionHelper.args(submitKey ^ 0x73a9dacc58e9L, field);
              Method submitMethod = ReflectionHelper.method(-5214407803036699503L, submitKey);
              try {
                submitMethod.invoke(this, submitArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t14) {
              throw sneakyThrow(t14);
            }
          });
      Method okMethod = ReflectionHelper.method(-7788789669291479407L, l);
      final JButton okButton;
      try {
        okButton = (JButton) okMethod.invoke(null, okArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      okButton.setPreferredSize(new JBDimension(121, 38));
      okButton.setMinimumSize(new JBDimension(121, 38));

      Object submitTarget = ReflectionHelper.field(-7789934067326713738L, l).get(this);
      Object[] submitListenerArgs = ReflectionHelper.args(new SubmitListener(this, msgLabel, field, okButton), key2);
      Method submitListenerMethod = ReflectionHelper.method(-7911851677899593693L, l);
      try {
        submitListenerMethod.invoke(submitTarget, submitListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object fieldTarget = ReflectionHelper.field(-7789934067326713738L, l).get(this);
      Object[] fieldListenerArgs = ReflectionHelper.args(new FieldListener(this, field), key2);
      Method fieldListenerMethod = ReflectionHelper.method(-7911851677899593693L, l);
      try {
        fieldListenerMethod.invoke(fieldTarget, fieldListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      feedbackPanel.add(msgLabel, gbc.nextLine().next().insets(20, 120, 0, 120));

      feedbackPanel.add(field, gbc.nextLine().next().insets(22, 150, 0, 150));
      feedbackPanel.add(okButton, gbc.nextLine().next().insetTop(25).fillCellNone().weightx(0));

      feedbackPanel.add(Box.createVerticalGlue(), gbc.nextLine().next().weighty(1));

      return feedbackPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Submits the text of the field when the current state allows it.
   */
  private void onSubmitText(long key, JTextComponent field) {
    try {
      long key5 = key ^ 0x1ebbd5cc9334L;
      long key1 = key ^ 0x14abf5403cf5L;
      long key2 = key ^ 0x6fc60f6bf9bcL;
      int h1 = (int) (key2 >>> 32);
      int h2 = (int) ((key2 << 32) >>> 48);
      int h3 = (int) ((key2 << 48) >>> 48);
      long key3 = key ^ 0x26213f120a26L;
      long key4 = key ^ 0x69cd081b7f41L;

      String[] markers = PanelState.initMarkers();

      StatefulOption current = (StatefulOption) ReflectionHelper.field(-1206520475631466105L, key).get(this);
      if (markers == null) {
        Object[] enabledArgs = ReflectionHelper.args(current, key5);
        Method enabledMethod = ReflectionHelper.method(-1206431061067779710L, key);
        boolean enabled;
        try {
          enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!enabled) {
          Object[] propsArgs = ReflectionHelper.args(field,
              IdeBundle.message(decode(1696963290 - (char) -18469, -1696963290 - -(char) -1868, (int) key), new Object[0]),
              key1);
          Method propsMethod = ReflectionHelper.method(-1206828008352439540L, key);
          try {
            propsMethod.invoke(null, propsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        current = (StatefulOption) ReflectionHelper.field(-1206520475631466105L, key).get(this);
      }

      Object[] textArgs = ReflectionHelper.args(h1, h2, h3, field.getText().trim());
      Method textMethod = ReflectionHelper.method(-1206951174333670458L, key);
      try {
        textMethod.invoke(current, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] serviceArgs = ReflectionHelper.args(key3);
      Method serviceMethod = ReflectionHelper.method(-1342725702924735089L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] reportArgs = ReflectionHelper.args(key4);
      Method reportMethod = ReflectionHelper.method(-1206726999740900014L, key);
      try {
        reportMethod.invoke(service, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sets client properties for {@code comp}.
   */
  private static void setAccessibilityProps(JComponent comp, @Nls @Nullable String str, long key) {
    try {
      final String[] t = PanelState.initMarkers();

      String k = decode(-1872466020 - -28271, 1872466020 - 31365, (int) key);
      String v = str;

      if (t == null) {
        v = v != null ? decode(-1872466020 - -28264, 1872466020 - 16978, (int) key) : null;
      }
      comp.putClientProperty(k, v);
      comp.putClientProperty(decode(-1872466020 - -28265, -1872466020 - -27773, (int) key), str);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Links panel
   */
  private JComponent createLinksPanel(long key) {
    try {
      long key1 = key ^ 0x6571f76f6fe9L;
      long key2 = key ^ 0x66dc06698b70L;
      JPanel linksPanel = new JPanel(new GridBagLayout());
      linksPanel.setOpaque(false);

      GridBag gbc = new GridBag()
          .setDefaultAnchor(GridBagConstraints.CENTER)
          .setDefaultFill(GridBagConstraints.NONE)
          .setDefaultWeightX(0, 1)
          .setDefaultWeightX(1, 0)
          .setDefaultWeightX(2, 1)
          .setDefaultWeightY(0);

      Object[] spacerArgs = ReflectionHelper.args(key1);
      Method spacerMethod = ReflectionHelper.method(-2629835249244791077L, key);
      JComponent spacer;
      try {
        spacer = (JComponent) spacerMethod.invoke(this, spacerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JLabel bugLabel = new JLabel(IdeBundle.message(decode(788648190 + 1331, 788648190 - 16530, (int) key), new Object[0]));
      bugLabel.setForeground((Color) ReflectionHelper.field(-2629933054043375886L, key).get(null));

      final ActionLink allProducts = new ActionLink(IdeBundle.message(decode(788648190 + 1330, -788648190 - -5001, (int) key),
                                                                      new Object[0]), event -> {
        try {
          long executeKey = 78379888176367L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] executeArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long k = 84507200239254L;
              long k1 = k ^ 0x7b2fb9e788c1L;
              int h1 = (int) (k1 >>> 32);
              int h2 = (int) ((k1 << 32) >>> 48);
              int h3 = (int) ((k1 << 48) >>> 48);
              try {
                Object[] urlArgs = ReflectionHelper.args(h1, h2, h3);
                Method urlMethod = ReflectionHelper.method(-5472997701941893494L, k);
                String instance;
                try {
                  instance = (String) urlMethod.invoke(null, urlArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(instance);
              } catch (IOException ex) {
                ((Logger) ReflectionHelper.field(-5391949100669622229L, k).get(null))
                    .error(decode(-576314790 - -(char) -27085, -576314790 - -(char) -22089, (int) k), ex);
              }
            } catch (Throwable t2) {
              throw sneakyThrow(t2);
            }
          });
          Method executeMethod = ReflectionHelper.method(7898638395558374742L, executeKey);
          try {
            executeMethod.invoke(executor, executeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t12) {
          throw sneakyThrow(t12);
        }
      });

      final ActionLink termsLink = new ActionLink(IdeBundle.message(decode(788648190 + 1337, 788648190 - 3624, (int) key), new Object[0]),
          event -> BrowserUtil.browse(decode(1378201050 - 22334, -1378201050 - -(char) -24951, (int) 17563499452550L)));

      final JLabel inProgressLabel = new JLabel(IdeBundle.message(decode(788648190 + 1336, 788648190 + 1030, (int) key), new Object[0]),
                                                AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      final ActionLink feedbackLink = new ActionLink(IdeBundle.message(decode(788648190 + 1335, -788648190 - 8868, (int) key),
                                                                       new Object[0]), event -> {
        try {
          long key3 = 3200378183296L;
          long x = key3 ^ 0x4f5f958fe141L;
          long surveyKey = key3 ^ 0x3ec190b27ff0L;
          int h1 = (int) (surveyKey >>> 32);
          int h2 = (int) ((surveyKey << 32) >>> 48);
          int h3 = (int) ((surveyKey << 48) >>> 48);
          long urlKey = key3 ^ 0x77c57f517853L;
          long submitKey = key3 ^ 0x2dda7c12de13L;
          long visitedKey = key3 ^ 0x3139a66593L;

          String[] tmp = PanelState.initMarkers();

          if (tmp == null) {
            Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.field(-7118301065139771262L, key3).get(this), x);
            Method enabledMethod = ReflectionHelper.method(-7118866426730003465L, key3);
            boolean enabled;
            try {
              enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (enabled) {
              Object surveyTarget = ReflectionHelper.field(-7118301065139771262L, key3).get(this);
              Object[] surveyArgs = ReflectionHelper.args(h1, h2, h3);
              Method surveyMethod = ReflectionHelper.method(-7118232238023695803L, key3);
              try {
                surveyMethod.invoke(surveyTarget, surveyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }

            Object[] serviceArgs = ReflectionHelper.args(urlKey);
            Method serviceMethod = ReflectionHelper.method(-6978046207392145414L, key3);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ReflectionHelper.args(submitKey);
            Method reportMethod = ReflectionHelper.method(-7198989194355032530L, key3);
            try {
              reportMethod.invoke(service, reportArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          Object refreshTarget = ReflectionHelper.field(-7118518319813685593L, key3).get(this);
          Object[] refreshArgs = ReflectionHelper.args(visitedKey, true, null);
          Method refreshMethod = ReflectionHelper.method(-7142305774701116613L, key3);
          try {
            refreshMethod.invoke(refreshTarget, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t12) {
          throw sneakyThrow(t12);
        }
      });
      final JBBox feedbackBox = JBBox.createHorizontalBox();
      feedbackBox.add(inProgressLabel);
      feedbackBox.add(Box.createHorizontalStrut(5));
      feedbackBox.add(feedbackLink);
      feedbackBox.setVisible(false);

      Object sectionTarget = ReflectionHelper.field(-2629297633171912688L, key).get(this);
      Object[] sectionArgs = ReflectionHelper.args(new OptionSection(this, feedbackBox), key2);
      Method sectionMethod = ReflectionHelper.method(-2714202349517987771L, key);
      try {
        sectionMethod.invoke(sectionTarget, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JBBox bugBox = JBBox.createHorizontalBox();
      bugBox.add(bugLabel);
      bugBox.add(Box.createHorizontalStrut(5));
      bugBox.add(allProducts);
      bugBox.setBorder(JBUI.Borders.empty());

      linksPanel.add(Box.createHorizontalGlue(), gbc.nextLine().next());
      linksPanel.add(spacer, gbc.next().insets(JBUI.insetsTop(32)));
      linksPanel.add(Box.createHorizontalGlue(), gbc.next());

      linksPanel.add(bugBox, gbc.nextLine().next().coverLine(3).insetTop(22));
      linksPanel.add(feedbackBox, gbc.nextLine().next().coverLine(3).insetTop(25));

      linksPanel.add(Box.createVerticalGlue(), gbc.nextLine().next().coverLine(3).weighty(1));

      linksPanel.add(termsLink, gbc.nextLine().next().coverLine(3).insetBottom(16));

      return linksPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the negated flag of the given settings; {@code false} when there are no settings.
   */
  private static boolean isEnabledFor(SurveySettings settings, long key) {
    try {
      long key1 = key ^ 0x74c9978d207bL;
      String[] arr = PanelState.initMarkers();
      if (arr == null && settings == null) {
        return false;
      }
      Object[] flagArgs = ReflectionHelper.args(key1);
      Method flagMethod = ReflectionHelper.method(8989346420804504943L, key);
      boolean flag;
      try {
        flag = (Boolean) flagMethod.invoke(settings, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (arr != null) {
        return flag;
      }
      return !flag;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Products panel
   */
  @NotNull
  private JComponent createProductsPanel(long i) {
    try {
      long key = i ^ 0x6b1fd72b1bb2L;
      long key1 = i ^ 0xf784c5bd093L;

      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());

      GridBag bag = new GridBag()
          .setDefaultWeightX(1)
          .setDefaultFill(GridBagConstraints.HORIZONTAL)
          .setDefaultPaddingX(0)
          .setDefaultInsets(JBUI.emptyInsets());

      Object[] loadArgs = ReflectionHelper.args(key,
          IdeBundle.message(decode(-663869550 - -(char) -28085, 663869550 - (char) -28598, (int) i), new Object[0]),
          (ActionListener) event -> {
            try {
              long q = 138905444478016L;
              Object[] clickArgs = ReflectionHelper.args(q ^ 0x6e92e771ec80L, null, event);
              Method clickMethod = ReflectionHelper.method(-1153358705785360201L, q);
              try {
                clickMethod.invoke(this, clickArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      Method loadMethod = ReflectionHelper.method(-5447227000512247522L, i);
      final JButton loadButton;
      try {
        loadButton = (JButton) loadMethod.invoke(null, loadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      loadButton.setPreferredSize(new JBDimension(230, 38));
      loadButton.setMinimumSize(new JBDimension(230, 38));
      panel.add(loadButton, bag.nextLine().next());

      Object[] fetchArgs = ReflectionHelper.args(key1, (Consumer<List>) pairs -> {
        try {
          final long k = 112317131010076L;
          final long key2 = k ^ 0x667664f0e116L;
          final long key3 = k ^ 0x725902570a86L;

          Object[] emptyArgs = ReflectionHelper.emptyArgs();
          Method emptyMethod = ReflectionHelper.method(3582623083381213324L, k);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(pairs, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = ReflectionHelper.args(key2);
            Method separatorMethod = ReflectionHelper.method(3723187480381260045L, k);
            final JComponent label;
            try {
              label = (JComponent) separatorMethod.invoke(null, separatorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            panel.add(label, bag.nextLine().next().insets(5, 0, 5, 0));

            Object[] boxArgs = ReflectionHelper.args(key3);
            Method boxMethod = ReflectionHelper.method(3723127654319369589L, k);
            final JBBox box;
            try {
              box = (JBBox) boxMethod.invoke(null, boxArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            pairs.forEach((Consumer<Pair>) x -> {
              try {
                long k1 = 100325173475084L;
                long k2 = k1 ^ 0x48ce45b92c63L;

                String[] arr = PanelState.initMarkers();
                if (arr != null) {
                  return;
                }
                if (box.getComponentCount() > 0) {
                  box.add(Box.createHorizontalGlue());
                }
                Object[] buttonArgs = ReflectionHelper.args((Item) x.first, (Image) x.second, k2);
                Method buttonMethod = ReflectionHelper.method(-5426263275149564827L, k1);
                JComponent productButton;
                try {
                  productButton = (JComponent) buttonMethod.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                box.add(productButton);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });

            panel.add(box, bag.nextLine().next());
            revalidate();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method fetchMethod = ReflectionHelper.method(-5447995614742812993L, i);
      try {
        fetchMethod.invoke(this, fetchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      if (i >= 0L && panel == null) {
        Object[] errorArgs = ReflectionHelper.args(5);
        Method errorMethod = ReflectionHelper.method(-5448087062971681307L, i);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBBox createEmptyBox(long k) {
    try {
      ProductBox b = new ProductBox(0);
      if (k >= 0L && b == null) {
        Object[] errorArgs = ReflectionHelper.args(6);
        Method errorMethod = ReflectionHelper.method(4116528376257214625L, k);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return b;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Product button placed side by side with others in line
   *
   * @param product  product
   * @param image    product icon
   * @return product button
   */
  private JComponent createProductButton(Item product, Image image, long key) {
    try {
      long key1 = key ^ 0x209105b5b2ebL;

      JButton button = new ProductButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] nameArgs = ReflectionHelper.args(key1);
      Method nameMethod = ReflectionHelper.method(-7459718905800002409L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(product, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(name);
      button.setIcon(image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);

      button.addActionListener(event -> {
        try {
          long clickKey = 108684585100496L;
          Object[] clickArgs = ReflectionHelper.args(clickKey ^ 0x721e8ccb6410L, product, event);
          Method clickMethod = ReflectionHelper.method(7453016282652588071L, clickKey);
          try {
            clickMethod.invoke(this, clickArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      Dimension pref = button.getPreferredSize();
      pref.width = 30;
      button.setPreferredSize(pref);

      return button;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void fetchProducts(long key, Consumer callback) {
    try {
      long key1 = key ^ 0x4b81eefd017dL;
      Object source = ReflectionHelper.field(7275760576301102954L, key).get(this);
      Object[] requestArgs = ReflectionHelper.args(key1);
      Method requestMethod = ReflectionHelper.method(7273675367114566785L, key);
      Object request;
      try {
        request = requestMethod.invoke(source, requestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] timeoutArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      Method timeoutMethod = ReflectionHelper.method(7273659997833441502L, key);
      Object withTimeout;
      try {
        withTimeout = timeoutMethod.invoke(request, timeoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] fallbackArgs = ReflectionHelper.args((Function<Throwable, List>) error -> {
        try {
          long fallbackKey = 129615308237134L;
          Object[] emptyArgs = ReflectionHelper.emptyArgs();
          Method emptyMethod = ReflectionHelper.method(-6274314485442999292L, fallbackKey);
          try {
            return (List) emptyMethod.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Method fallbackMethod = ReflectionHelper.method(7273830312130819549L, key);
      Object withFallback;
      try {
        withFallback = fallbackMethod.invoke(withTimeout, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] mapArgs = ReflectionHelper.args((Function<List, List>) items -> ContainerUtil.map(items,
          item -> createProductPair((Item) item)), AppExecutorUtil.getAppExecutorService());
      Method mapMethod = ReflectionHelper.method(7273801341126532795L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(withFallback, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] acceptArgs = ReflectionHelper.args(callback, EdtExecutorService.getInstance());
      Method acceptMethod = ReflectionHelper.method(7349301072388480972L, key);
      try {
        acceptMethod.invoke(mapped, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Load product icon
   *
   * @param product    product
   * @return           icon image or {@code null} on failure
   */
  private static Image loadProductIcon(Item product, long key) {
    try {
      long l = key ^ 0x7f44d457d569L;
      long packed = key ^ 0x3699fe2ba849L;
      int h1 = (int) (packed >>> 32);
      int h2 = (int) ((packed << 32) >>> 48);
      int h3 = (int) ((packed << 48) >>> 48);

      String[] tmp = PanelState.initMarkers();

      String name;
      if (UIUtil.isUnderDarcula()) {
        Object[] darkArgs = ReflectionHelper.args(l);
        Method darkMethod = ReflectionHelper.method(262063912771049991L, key);
        try {
          name = (String) darkMethod.invoke(product, darkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] lightArgs = ReflectionHelper.args(h1, h2, h3);
        Method lightMethod = ReflectionHelper.method(262159792869875256L, key);
        try {
          name = (String) lightMethod.invoke(product, lightArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        String svg = name;
        if (tmp == null) {
          if (!svg.equals(decode(1582145970 - (char) -27894, -1582145970 - -17401, (int) key))) {
            return SVGLoader.load(new URL(name), 1.0F);
          }
          svg = decode(1582145970 - (char) -27895, 1582145970 - 20783, (int) key);
        }
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
      } catch (IOException e) {
        ((Logger) ReflectionHelper.field(218855890402549257L, key).get(null))
            .warn(decode(1582145970 - (char) -27896, 1582145970 - 10091, (int) key) + name, e);
      } catch (Exception e) {
        ((Logger) ReflectionHelper.field(218855890402549257L, key).get(null))
            .error(decode(1582145970 - (char) -27897, -1582145970 - -31354, (int) key), e);
      }

      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Products click event
   *
   * @param product  clicked product, may be {@code null}
   */
  private void onProductClicked(long key, Item product, ActionEvent event) {
    try {
      long key1 = key ^ 0x1e7a52e2278aL;
      long key2 = key ^ 0x1c5ae0e69696L;
      long key3 = key ^ 0x65ebccebe613L;
      long key4 = key ^ 0xae4d27ff126L;

      String[] tmp = PanelState.initMarkers();

      Object target = ReflectionHelper.field(249355368996507879L, key).get(this);
      Object[] selectArgs = ReflectionHelper.args(product, key1);
      Method selectMethod = ReflectionHelper.method(168508152396751177L, key);
      try {
        selectMethod.invoke(target, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String productId;
      if (key > 0L && tmp == null && product == null) {
        productId = decode(-1763940060 - -(char) -23116, 1763940060 - (char) -24263, (int) key);
      } else {
        Object[] idArgs = tmp;
        if (key > 0L) {
          idArgs = ReflectionHelper.args(key2);
        }
        Method idMethod = ReflectionHelper.method(270376621821234833L, key);
        try {
          productId = (String) idMethod.invoke(product, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object[] settingsArgs = ReflectionHelper.args(key3);
      Method settingsMethod = ReflectionHelper.method(101592523542856122L, key);
      Object settings;
      try {
        settings = settingsMethod.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] reportArgs = ReflectionHelper.args(ReflectionHelper.field(249434133456893465L, key).get(null),
                                                  ReflectionHelper.field(249504548733123874L, key).get(null), productId, key4,
                                                  FusInputEvent.from(event));
      Method reportMethod = ReflectionHelper.method(168547855172783403L, key);
      try {
        reportMethod.invoke(settings, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Separator with text, used in box panels
   */
  @NotNull
  private static JComponent createSeparator(long k) {
    try {
      SeparatorWithText separator = new SeparatorWithText();

      String[] tmp = PanelState.initMarkers();
      separator.setCaption(IdeBundle.message(decode(-1170061890 - -(char) -26283, -1170061890 - -18652, (int) k),
                                             new Object[0]));

      if (k < 0L) {
        return separator;
      }
      int code = 1;
      if (tmp == null) {
        separator.setCaptionCentered(code != 0);
        separator.setFont(JBFont.regular());
        if (separator != null) {
          return separator;
        }
        code = 7;
      }

      Object[] errorArgs = ReflectionHelper.args(code);
      Method errorMethod = ReflectionHelper.method(-3264884810727320783L, k);
      try {
        errorMethod.invoke(null, errorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return separator;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void showTooltip(@NotNull @Nls String text, @NotNull JComponent component, long key) {
    try {
      if (key >= 0L && text == null) {
        Object[] errorArgs = ReflectionHelper.args(8);
        Method errorMethod = ReflectionHelper.method(-7058671865986818165L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && component == null) {
        Object[] errorArgs = ReflectionHelper.args(9);
        Method errorMethod = ReflectionHelper.method(-7058671865986818165L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      JPanel panel = new JPanel();
      panel.add(new JLabel(text));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));

      Object[] popupArgs = ReflectionHelper.args(component, panel);
      Method popupMethod = ReflectionHelper.method(-7057969412562496203L, key);
      final Popup tooltip;
      try {
        tooltip = (Popup) popupMethod.invoke(null, popupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      tooltip.show();

      // hide in a few seconds
      new Alarm(this).addRequest(() -> tooltip.hide(), 3000);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Popup createPopup(JComponent owner, JComponent popupComp) {
    Dimension cpSize = popupComp.getPreferredSize();

    int x = -cpSize.width / 2 + owner.getSize().width / 2;
    int y = -cpSize.height - 5;

    Point loc = new Point(x, y);
    SwingUtilities.convertPointToScreen(loc, owner);

    return PopupFactory.getSharedInstance().getPopup(owner, popupComp, loc.x, loc.y);
  }

  private static Pair createProductPair(Item product) {
    try {
      long l = 89725247827332L;
      Object[] iconArgs = ReflectionHelper.args(product, l ^ 0x67d897cb2d30L);
      Method iconMethod = ReflectionHelper.method(3330895347661085367L, l);
      Image icon;
      try {
        icon = (Image) iconMethod.invoke(null, iconArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair<>(product, icon);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reports a violated parameter or return value contract.
   */
  private static void throwFormattedError(int code) {
    try {
      long l = 26479933978823L;
      String[] markers = PanelState.initMarkers();

      String format;
      switch (code) {
        case 5:
        case 6:
        case 7:
          format = decode(1460644080 - (char) -19937, -1460513010 + -(char) -1711, (int) l);
          break;
        default:
          format = decode(1460644080 - (char) -19938, -1460513010 + -(char) -453, (int) l);
          break;
      }

      int size;
      if (markers != null) {
        size = code;
      } else {
        switch (code) {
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

      Object[] params = new Object[size];
      if (markers == null) {
        switch (code) {
          case 1:
          case 3:
            params[0] = decode(1460644080 - (char) -19943, -1460644080 - -(char) -18288, (int) l);
            break;
          case 4:
            params[0] = decode(1460644080 - (char) -19942, -1460513010 + -(char) -8902, (int) l);
            break;
          case 5:
          case 6:
          case 7:
            params[0] = decode(1460644080 - (char) -19941, 1460644080 - (char) -5325, (int) l);
            break;
          case 8:
            params[0] = decode(1460644080 - (char) -19940, -1460513010 + -(char) -185, (int) l);
            break;
          case 9:
            params[0] = decode(1460644080 - (char) -19963, 1460644080 - (char) -16342, (int) l);
            break;
          default:
            params[0] = decode(1460644080 - (char) -19936, -1460644080 - -(char) -9875, (int) l);
            break;
        }
      }

      // with markers present the cases fall through to the next one
      switch (code) {
        default:
          params[1] = decode(1460644080 - (char) -19962, 1460644080 - (char) -1510, (int) l);
          if (markers == null) {
            break;
          }
        case 5:
          params[1] = decode(1460644080 - (char) -19961, -1460644080 - -(char) -21688, (int) l);
          if (markers == null) {
            break;
          }
        case 6:
          params[1] = decode(1460644080 - (char) -19960, 1460513010 + (char) -2759, (int) l);
          if (markers == null) {
            break;
          }
        case 7:
          params[1] = decode(1460644080 - (char) -19967, 1460644080 - (char) -9062, (int) l);
      }

      switch (code) {
        default:
          params[2] = decode(1460644080 - (char) -19966, 1460513010 + (char) -7009, (int) l);
          if (markers == null) {
            break;
          }
        case 5:
        case 6:
        case 7:
          if (markers == null) {
            break;
          }
        case 8:
        case 9:
          params[2] = decode(1460644080 - (char) -19965, 1460513010 + (char) -5423, (int) l);
      }

      String message = String.format(format, params);
      switch (code) {
        case 5:
        case 6:
        case 7:
          throw new IllegalStateException(message);
        default:
          throw new IllegalArgumentException(message);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static String decode(int id, int seed, int key) {
    final int k = (id ^ key ^ 0xe0c) & 0xFFFF;

    if (DECODED_STRINGS[k] == null) {
      final char[] arr = ENCRYPTED_STRINGS[k].toCharArray();
      final int shift;
      switch (arr[0] & 0xFF) {
        case 0x00: shift = 0x5C; break;
        case 0x01: shift = 0x7E; break;
        case 0x02: shift = 0x28; break;
        case 0x03: shift = 0xAE; break;
        case 0x04: shift = 0xC3; break;
        case 0x05: shift = 0xE4; break;
        case 0x06: shift = 0x87; break;
        case 0x07: shift = 0xBF; break;
        case 0x08: shift = 0x89; break;
        case 0x09: shift = 0xD8; break;
        case 0x0A: shift = 0x22; break;
        case 0x0B: shift = 0x1F; break;
        case 0x0C: shift = 0xE9; break;
        case 0x0D: shift = 0x61; break;
        case 0x0E: shift = 0x98; break;
        case 0x0F: shift = 0x93; break;
        case 0x10: shift = 0x15; break;
        case 0x11: shift = 0x3B; break;
        case 0x12: shift = 0xD1; break;
        case 0x13: shift = 0x43; break;
        case 0x14: shift = 0xF7; break;
        case 0x15: shift = 0x0E; break;
        case 0x16: shift = 0x27; break;
        case 0x17: shift = 0xF0; break;
        case 0x18: shift = 0xA6; break;
        case 0x19: shift = 0x41; break;
        case 0x1A: shift = 0x49; break;
        case 0x1B: shift = 0x47; break;
        case 0x1C: shift = 0x69; break;
        case 0x1D: shift = 0xF1; break;
        case 0x1E: shift = 0xA4; break;
        case 0x1F: shift = 0x7B; break;
        case 0x20: shift = 0xB7; break;
        case 0x21: shift = 0x0D; break;
        case 0x22: shift = 0x67; break;
        case 0x23: shift = 0x17; break;
        case 0x24: shift = 0x6E; break;
        case 0x25: shift = 0x60; break;
        case 0x26: shift = 0xCB; break;
        case 0x27: shift = 0x23; break;
        case 0x28: shift = 0x97; break;
        case 0x29: shift = 0xD4; break;
        case 0x2A: shift = 0x38; break;
        case 0x2B: shift = 0xEC; break;
        case 0x2C: shift = 0x8E; break;
        case 0x2D: shift = 0xFB; break;
        case 0x2E: shift = 0x10; break;
        case 0x2F: shift = 0x8F; break;
        case 0x30: shift = 0x88; break;
        case 0x31: shift = 0x46; break;
        case 0x32: shift = 0xBB; break;
        case 0x33: shift = 0x11; break;
        case 0x34: shift = 0xBC; break;
        case 0x35: shift = 0x32; break;
        case 0x36: shift = 0x90; break;
        case 0x37: shift = 0x19; break;
        case 0x38: shift = 0xE1; break;
        case 0x39: shift = 0x6F; break;
        case 0x3A: shift = 0x1D; break;
        case 0x3B: shift = 0x37; break;
        case 0x3C: shift = 0x84; break;
        case 0x3D: shift = 0x9F; break;
        case 0x3E: shift = 0xD3; break;
        case 0x3F: shift = 0xA8; break;
        case 0x40: shift = 0x92; break;
        case 0x41: shift = 0x9B; break;
        case 0x42: shift = 0x63; break;
        case 0x43: shift = 0x3A; break;
        case 0x44: shift = 0x5B; break;
        case 0x45: shift = 0xFA; break;
        case 0x46: shift = 0x7A; break;
        case 0x47: shift = 0xC0; break;
        case 0x48: shift = 0x51; break;
        case 0x49: shift = 0x95; break;
        case 0x4A: shift = 0x01; break;
        case 0x4B: shift = 0xE7; break;
        case 0x4C: shift = 0xF2; break;
        case 0x4D: shift = 0x4D; break;
        case 0x4E: shift = 0xAA; break;
        case 0x4F: shift = 0x12; break;
        case 0x50: shift = 0xE2; break;
        case 0x51: shift = 0x1B; break;
        case 0x52: shift = 0xDA; break;
        case 0x53: shift = 0xA2; break;
        case 0x54: shift = 0x0A; break;
        case 0x55: shift = 0x71; break;
        case 0x56: shift = 0x3F; break;
        case 0x57: shift = 0x70; break;
        case 0x58: shift = 0x68; break;
        case 0x59: shift = 0x77; break;
        case 0x5A: shift = 0xC9; break;
        case 0x5B: shift = 0xB9; break;
        case 0x5C: shift = 0x96; break;
        case 0x5D: shift = 0xEA; break;
        case 0x5E: shift = 0x20; break;
        case 0x5F: shift = 0xA3; break;
        case 0x60: shift = 0x5A; break;
        case 0x61: shift = 0x72; break;
        case 0x62: shift = 0xE6; break;
        case 0x63: shift = 0x2B; break;
        case 0x64: shift = 0xB1; break;
        case 0x65: shift = 0x04; break;
        case 0x66: shift = 0x5F; break;
        case 0x67: shift = 0x07; break;
        case 0x68: shift = 0xEB; break;
        case 0x69: shift = 0x2C; break;
        case 0x6A: shift = 0x06; break;
        case 0x6B: shift = 0xF6; break;
        case 0x6C: shift = 0x3D; break;
        case 0x6D: shift = 0x76; break;
        case 0x6E: shift = 0x1C; break;
        case 0x6F: shift = 0xA7; break;
        case 0x70: shift = 0x9D; break;
        case 0x71: shift = 0xDE; break;
        case 0x72: shift = 0x03; break;
        case 0x73: shift = 0xE3; break;
        case 0x74: shift = 0xCD; break;
        case 0x75: shift = 0x24; break;
        case 0x76: shift = 0xD6; break;
        case 0x77: shift = 0x34; break;
        case 0x78: shift = 0xBD; break;
        case 0x79: shift = 0x5D; break;
        case 0x7A: shift = 0xC4; break;
        case 0x7B: shift = 0x83; break;
        case 0x7C: shift = 0x65; break;
        case 0x7D: shift = 0x36; break;
        case 0x7E: shift = 0xA5; break;
        case 0x7F: shift = 0xCF; break;
        case 0x80: shift = 0xDF; break;
        case 0x81: shift = 0x16; break;
        case 0x82: shift = 0x1E; break;
        case 0x83: shift = 0x13; break;
        case 0x84: shift = 0xB3; break;
        case 0x85: shift = 0xA9; break;
        case 0x86: shift = 0x58; break;
        case 0x87: shift = 0x52; break;
        case 0x88: shift = 0xAD; break;
        case 0x89: shift = 0xE0; break;
        case 0x8A: shift = 0x94; break;
        case 0x8B: shift = 0xEF; break;
        case 0x8C: shift = 0x4F; break;
        case 0x8D: shift = 0xC2; break;
        case 0x8E: shift = 0x48; break;
        case 0x8F: shift = 0xA1; break;
        case 0x90: shift = 0x05; break;
        case 0x91: shift = 0x7F; break;
        case 0x92: shift = 0x64; break;
        case 0x93: shift = 0x4B; break;
        case 0x94: shift = 0xF4; break;
        case 0x95: shift = 0xA0; break;
        case 0x96: shift = 0xAC; break;
        case 0x97: shift = 0xCC; break;
        case 0x98: shift = 0x9A; break;
        case 0x99: shift = 0x59; break;
        case 0x9A: shift = 0xD7; break;
        case 0x9B: shift = 0xFD; break;
        case 0x9C: shift = 0x78; break;
        case 0x9D: shift = 0x21; break;
        case 0x9E: shift = 0x7C; break;
        case 0x9F: shift = 0x6D; break;
        case 0xA0: shift = 0x2E; break;
        case 0xA1: shift = 0x02; break;
        case 0xA2: shift = 0xCE; break;
        case 0xA3: shift = 0xB2; break;
        case 0xA4: shift = 0xB4; break;
        case 0xA5: shift = 0x30; break;
        case 0xA6: shift = 0x6C; break;
        case 0xA7: shift = 0xF3; break;
        case 0xA8: shift = 0x85; break;
        case 0xA9: shift = 0xEE; break;
        case 0xAA: shift = 0x8D; break;
        case 0xAB: shift = 0x91; break;
        case 0xAC: shift = 0xB8; break;
        case 0xAD: shift = 0x0B; break;
        case 0xAE: shift = 0x25; break;
        case 0xAF: shift = 0x2A; break;
        case 0xB0: shift = 0x6B; break;
        case 0xB1: shift = 0x50; break;
        case 0xB2: shift = 0x18; break;
        case 0xB3: shift = 0x14; break;
        case 0xB4: shift = 0xDC; break;
        case 0xB5: shift = 0x2F; break;
        case 0xB6: shift = 0x80; break;
        case 0xB7: shift = 0xD5; break;
        case 0xB8: shift = 0x54; break;
        case 0xB9: shift = 0x8C; break;
        case 0xBA: shift = 0xC7; break;
        case 0xBB: shift = 0x08; break;
        case 0xBC: shift = 0x35; break;
        case 0xBD: shift = 0x8B; break;
        case 0xBE: shift = 0xBE; break;
        case 0xBF: shift = 0x99; break;
        case 0xC0: shift = 0x62; break;
        case 0xC1: shift = 0xBA; break;
        case 0xC2: shift = 0xD9; break;
        case 0xC3: shift = 0x3C; break;
        case 0xC4: shift = 0x29; break;
        case 0xC5: shift = 0xF8; break;
        case 0xC6: shift = 0x0C; break;
        case 0xC7: shift = 0xB0; break;
        case 0xC8: shift = 0x66; break;
        case 0xC9: shift = 0x4E; break;
        case 0xCA: shift = 0x9E; break;
        case 0xCB: shift = 0xE8; break;
        case 0xCC: shift = 0xC1; break;
        case 0xCD: shift = 0x1A; break;
        case 0xCE: shift = 0x31; break;
        case 0xCF: shift = 0x4C; break;
        case 0xD0: shift = 0x73; break;
        case 0xD1: shift = 0x42; break;
        case 0xD2: shift = 0x45; break;
        case 0xD3: shift = 0x2D; break;
        case 0xD4: shift = 0xE5; break;
        case 0xD5: shift = 0x7D; break;
        case 0xD6: shift = 0x0F; break;
        case 0xD7: shift = 0x74; break;
        case 0xD8: shift = 0x3E; break;
        case 0xD9: shift = 0x39; break;
        case 0xDA: shift = 0x81; break;
        case 0xDB: shift = 0xFF; break;
        case 0xDC: shift = 0x40; break;
        case 0xDD: shift = 0xD2; break;
        case 0xDE: shift = 0x44; break;
        case 0xDF: shift = 0x55; break;
        case 0xE0: shift = 0x86; break;
        case 0xE1: shift = 0xAB; break;
        case 0xE2: shift = 0xFE; break;
        case 0xE3: shift = 0xF5; break;
        case 0xE4: shift = 0x82; break;
        case 0xE5: shift = 0xB6; break;
        case 0xE6: shift = 0xC5; break;
        case 0xE7: shift = 0x4A; break;
        case 0xE8: shift = 0xAF; break;
        case 0xE9: shift = 0xB5; break;
        case 0xEA: shift = 0x9C; break;
        case 0xEB: shift = 0x56; break;
        case 0xEC: shift = 0x8A; break;
        case 0xED: shift = 0x75; break;
        case 0xEE: shift = 0x79; break;
        case 0xEF: shift = 0xC6; break;
        case 0xF0: shift = 0xD0; break;
        case 0xF1: shift = 0xCA; break;
        case 0xF2: shift = 0x57; break;
        case 0xF3: shift = 0xDB; break;
        case 0xF4: shift = 0xC8; break;
        case 0xF5: shift = 0x6A; break;
        case 0xF6: shift = 0x00; break;
        case 0xF7: shift = 0xED; break;
        case 0xF8: shift = 0x33; break;
        case 0xF9: shift = 0xDD; break;
        case 0xFA: shift = 0x26; break;
        case 0xFB: shift = 0xF9; break;
        case 0xFC: shift = 0x09; break;
        case 0xFD: shift = 0x5E; break;
        case 0xFE: shift = 0x53; break;
        default: shift = 0xFC; break;
      }

      int mixed = seed ^ key;
      int even = (mixed & 0xFF) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xFFFF) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }

      for (int i = 0; i < arr.length; i++) {
        if (i % 2 == 0) {
          arr[i] = (char) (arr[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ arr[i]) & 0xFF;
        } else {
          arr[i] = (char) (arr[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ arr[i]) & 0xFF;
        }
      }

      DECODED_STRINGS[k] = new String(arr).intern();
    }

    return DECODED_STRINGS[k];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
