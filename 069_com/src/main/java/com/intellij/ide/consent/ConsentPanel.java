package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.ActionGuard;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.ide.consent2.ButtonPanel;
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
import com.jetbrains.config.xml.ProviderInfo;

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
  private final ClientSession model;
  private PropertyBinding settings;
  private SessionState state;
  private final String message;
  private final Runnable onClose;
  @Nullable private final ConsentView consentInfo;
  private static final String[] STRINGS;
  private static final String[] decodedCache;

  // Decodes the string table from its packed segments.
  static {
    String[] decoded = new String[39];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char segmentLength = '\r';
    int position = -1;
    int key = 21;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      boolean checkFirst = chars.length > 1;
      while (!checkFirst || index < chars.length) {
        checkFirst = true;
        int mask;
        switch (index % 7) {
          case 0:
            mask = 98;
            break;
          case 1:
            mask = 63;
            break;
          case 2:
            mask = 114;
            break;
          case 3:
            mask = 102;
            break;
          case 4:
            mask = 92;
            break;
          case 5:
            mask = 93;
            break;
          default:
            mask = 92;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      decoded[count++] = new String(chars).intern();
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      segmentLength = '\u0006';
      position = -1;
      key = 101;
      lastBlob = true;
    }
    STRINGS = decoded;
    decodedCache = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull long key, @NotNull ClientSession model, @NotNull Runnable onClose,
                      @NotNull @NlsSafe ConsentInfo code, @NotNull @NlsSafe String message) {
    long consentKey = key ^ 0x662a3beed25eL;
    long viewKey = key ^ 0x167efb8b33b7L;
    int viewKeyHigh = (int) (viewKey >>> 48);
    int viewKeyMid = (int) (viewKey << 16 >>> 48);
    int viewKeyLow = (int) (viewKey << 32 >>> 32);
    long listenerKey = key ^ 0x43241115f7c1L;
    long layoutKey = key ^ 0x1cd334c1ae20L;
    Option.getGuards();
    if (model == null) {
      reportNull(2);
    }
    if (onClose == null) {
      reportNull(3);
    }
    if (message == null) {
      reportNull(4);
    }
    try {
      this.message = message;
      this.model = model;
      this.onClose = onClose;
      Object consentSource = code;
      Consent consent;
      if (key >= 0L && consentSource == (ConsentInfo) ReflectionHelper.field(9039093258326414105L, key).get(null)) {
        consent = null;
      } else {
        if (key >= 0L) {
          Object[] consentArgs = ReflectionHelper.args(consentKey);
          Method consentMethod = ReflectionHelper.method(8984506704388988984L, key);
          try {
            consentSource = consentMethod.invoke(null, consentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent) consentSource;
      }
      this.consentInfo = consent != null ? new ConsentView(consent, (char) viewKeyHigh, (short) viewKeyMid, viewKeyLow) : null;
      Object listenerTarget = ReflectionHelper.field(9041991803159125632L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(listenerKey, new SessionListener(this));
      Method target = ReflectionHelper.method(8984644542362767142L, key);
      try {
        target.invoke(listenerTarget, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(code, layoutKey);
      target = ReflectionHelper.method(9039187570020181320L, key);
      try {
        target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground(JBColor.background());
      callArgs = ReflectionHelper.args(listenerKey, new LicenseHandle(this));
      target = ReflectionHelper.method(8984644542362767142L, key);
      try {
        target.invoke(model, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int guardCount = ActionGuard.isArmed() ? 1 : 0;
      if (key >= 0L) {
        if (guardCount == 0) {
          return;
        }
        guardCount = 4;
      }
      Option.setGuards(new ActionGuard[guardCount]);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 116309248011793L;
      long checkKey = key ^ 0x7f398609defdL;
      long stateStopKey = key ^ 0x34af5067b4b7L;
      int stateStopHigh = (int) (stateStopKey >>> 48);
      int stateStopMid = (int) (stateStopKey << 16 >>> 48);
      int stateStopLow = (int) (stateStopKey << 32 >>> 32);
      long settingsStopKey = key ^ 0x34af5067b4b7L;
      int settingsStopHigh = (int) (settingsStopKey >>> 48);
      int settingsStopMid = (int) (settingsStopKey << 16 >>> 48);
      int settingsStopLow = (int) (settingsStopKey << 32 >>> 32);
      ActionGuard[] guards = Option.getGuards();
      Object[] callArgs = ReflectionHelper.args(ReflectionHelper.field(7901049179502780296L, key).get(this), checkKey);
      Method target = ReflectionHelper.method(7900488911380205640L, key);
      boolean running;
      try {
        running = (Boolean) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PropertyBinding binding;
      if (guards != null) {
        if (running) {
          Object trackedValue = ReflectionHelper.field(7901049179502780296L, key).get(this);
          callArgs = ReflectionHelper.args((char) stateStopHigh, (short) stateStopMid, stateStopLow);
          target = ReflectionHelper.method(7901240079341969599L, key);
          try {
            target.invoke(trackedValue, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        binding = (PropertyBinding) ReflectionHelper.field(7900681325641334096L, key).get(this);
        callArgs = ReflectionHelper.args(binding, checkKey);
        target = ReflectionHelper.method(7900488911380205640L, key);
        try {
          running = (Boolean) target.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!running) {
        return;
      }
      binding = (PropertyBinding) ReflectionHelper.field(7900681325641334096L, key).get(this);
      callArgs = ReflectionHelper.args((char) settingsStopHigh, (short) settingsStopMid, settingsStopLow);
      target = ReflectionHelper.method(7902875854388706933L, key);
      try {
        target.invoke(binding, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void initLayout(ConsentInfo code, long key) {
    try {
      long headerKey = key ^ 0x4e807c88df6bL;
      long titleKey = key ^ 0x66b29a202d95L;
      int titleKeyHigh = (int) (titleKey >>> 48);
      int titleKeyMid = (int) (titleKey << 16 >>> 48);
      int titleKeyLow = (int) (titleKey << 32 >>> 32);
      long subscribeKey = key ^ 0x7be161042097L;
      int subscribeKeyHigh = (int) (subscribeKey >>> 48);
      int subscribeKeyMid = (int) (subscribeKey << 16 >>> 48);
      int subscribeKeyLow = (int) (subscribeKey << 32 >>> 32);
      long primaryKey = key ^ 0x33b4bc57348dL;
      int primaryKeyHigh = (int) (primaryKey >>> 48);
      int primaryKeyMid = (int) (primaryKey << 16 >>> 48);
      int primaryKeyLow = (int) (primaryKey << 32 >>> 32);
      long secondaryKey = key ^ 0x53229d523b46L;
      long extraKey = key ^ 0x7528d32a2bdaL;
      int extraKeyHigh = (int) (extraKey >>> 48);
      int extraKeyMid = (int) (extraKey << 16 >>> 48);
      int extraKeyLow = (int) (extraKey << 32 >>> 32);
      long cardKey = key ^ 0x146e2ce9565aL;
      long listenerKey = key ^ 0x5ff725d459e1L;
      setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      ActionGuard[] guards = Option.getGuards();
      gbc.fill = 0;
      gbc.anchor = 10;
      gbc.weightx = 1.0;
      gbc.insets = JBInsets.emptyInsets();
      gbc.fill = 2;
      Object[] callArgs = ReflectionHelper.args(headerKey);
      Method target = ReflectionHelper.method(-3218946037997476544L, key);
      JComponent header;
      try {
        header = (JComponent) target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, gbc);
      gbc.fill = 0;
      Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel productImage = new JLabel();
      Object titleSource = guards;
      if (key >= 0L) {
        if (guards != null) {
          if (icon != null) {
            gbc.gridy++;
            gbc.insets = JBUI.insetsBottom(24);
            productImage.setIcon(icon);
            add(productImage, gbc);
          }
          gbc.gridy++;
          gbc.insets = JBInsets.emptyInsets();
        }
        callArgs = ReflectionHelper.args(ReflectionHelper.field(-3218818743901978182L, key).get(this),
            (char) titleKeyHigh, (short) titleKeyMid, titleKeyLow);
        target = ReflectionHelper.method(-3218442894611714674L, key);
        try {
          titleSource = target.invoke(code, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String title = (String) titleSource;
      JLabel msg = new JLabel(title);
      msg.setFont(JBFont.h1());
      add(msg, gbc);
      Object stateSource = ReflectionHelper.field(-3216828592553283424L, key).get(this);
      callArgs = ReflectionHelper.args((OptionListener) option -> {
        try {
          long lambdaKey = 133014633573261L;
          Icon stateIcon = option == (Option) ReflectionHelper.field(-1654360988047404247L, lambdaKey).get(null)
              ? successIcon : icon;
          productImage.setIcon(stateIcon);
          String text = option == (Option) ReflectionHelper.field(-1654360988047404247L, lambdaKey).get(null)
              ? IdeBundle.message(decodeString(503570940 + 19053, -503570940 + -(char) -26939, (int) lambdaKey),
                  new Object[]{(String) ReflectionHelper.field(-1714736419424126246L, lambdaKey).get(this)})
              : title;
          msg.setText(text);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (char) subscribeKeyHigh, (short) subscribeKeyMid, subscribeKeyLow);
      target = ReflectionHelper.method(-3273558606534077210L, key);
      try {
        target.invoke(stateSource, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args((char) primaryKeyHigh, (short) primaryKeyMid, primaryKeyLow);
      target = ReflectionHelper.method(-3218786923961768469L, key);
      JComponent primaryCard;
      try {
        primaryCard = (JComponent) target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(secondaryKey);
      target = ReflectionHelper.method(-3218666980835223537L, key);
      JComponent secondaryCard;
      try {
        secondaryCard = (JComponent) target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args((char) extraKeyHigh, (short) extraKeyMid, extraKeyLow);
      target = ReflectionHelper.method(-3218037347555085173L, key);
      JComponent extraCard;
      try {
        extraCard = (JComponent) target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CardLayout cardLayout = new CardLayout();
      JPanel formPanel = new JPanel(cardLayout);
      formPanel.setOpaque(false);
      formPanel.add(((Option) ReflectionHelper.field(-3284648278594788253L, key).get(null)).name(), primaryCard);
      formPanel.add(((Option) ReflectionHelper.field(-3284537732671625143L, key).get(null)).name(), secondaryCard);
      formPanel.add(decodeString(-678287250 - 4445, 678287250 - 3593, (int) key), extraCard);
      callArgs = ReflectionHelper.args(ReflectionHelper.field(-3216828592553283424L, key).get(this), cardKey);
      target = ReflectionHelper.method(-3217971064080550750L, key);
      String card;
      try {
        card = (String) target.invoke(code, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cardLayout.show(formPanel, card);
      if (key >= 0L && guards != null && code == (ConsentInfo) ReflectionHelper.field(-3275013598557274004L, key).get(null)) {
        Object listenerTarget = ReflectionHelper.field(-3216828592553283424L, key).get(this);
        callArgs = ReflectionHelper.args(listenerKey, new FeatureFlags(this));
        target = ReflectionHelper.method(-3274184785413611258L, key);
        try {
          target.invoke(listenerTarget, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else if (key >= 0L || guards == null) {
        CardSwitcher switcher = new CardSwitcher(this, cardLayout, formPanel);
        Object listenerTarget = ReflectionHelper.field(-3216828592553283424L, key).get(this);
        callArgs = ReflectionHelper.args(listenerKey, switcher);
        target = ReflectionHelper.method(-3274184785413611258L, key);
        try {
          target.invoke(listenerTarget, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object subscribeTarget = ReflectionHelper.field(-3216828592553283424L, key).get(this);
        callArgs = ReflectionHelper.args(switcher, (char) subscribeKeyHigh, (short) subscribeKeyMid, subscribeKeyLow);
        target = ReflectionHelper.method(-3273558606534077210L, key);
        try {
          target.invoke(subscribeTarget, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      gbc.gridy++;
      gbc.fill = 1;
      gbc.weighty = 1.0;
      add(formPanel, gbc);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createLinkBox(long key) {
    try {
      long listenerKey = key ^ 0x1177595c868aL;
      JBBox linkBox = JBBox.createHorizontalBox();
      linkBox.setMinimumSize(new Dimension(0, 75));
      linkBox.setPreferredSize(new Dimension(0, 75));
      linkBox.setOpaque(false);
      ActionLink action = new ActionLink(IdeBundle.message(decodeString(-1424337690 - -29589, -1424337690 - -14737, (int) key),
          new Object[0]), event -> {
        try {
          long lambdaKey = 51814353851819L;
          long checkKey = lambdaKey ^ 0x39ee25476547L;
          long stopKey = lambdaKey ^ 0x7278f3290f0dL;
          int stopKeyHigh = (int) (stopKey >>> 48);
          int stopKeyMid = (int) (stopKey << 16 >>> 48);
          int stopKeyLow = (int) (stopKey << 32 >>> 32);
          ActionGuard[] guards = Option.getGuards();
          PropertyBinding binding = (PropertyBinding) ReflectionHelper.field(-3017801965411809558L, lambdaKey).get(this);
          if (guards != null) {
            Object[] checkArgs = ReflectionHelper.args(binding, checkKey);
            Method check = ReflectionHelper.method(-3017858041296688142L, lambdaKey);
            boolean running;
            try {
              running = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!running) {
              return;
            }
            binding = (PropertyBinding) ReflectionHelper.field(-3017801965411809558L, lambdaKey).get(this);
          }
          Object[] stopArgs = ReflectionHelper.args((char) stopKeyHigh, (short) stopKeyMid, stopKeyLow);
          Method stop = ReflectionHelper.method(-3019978696471149105L, lambdaKey);
          try {
            stop.invoke(binding, stopArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      action.setVisible(false);
      action.setBorder(JBUI.Borders.empty(12));
      action.setAlignmentX(0.0F);
      action.setAlignmentY(0.0F);
      Object listenerTarget = ReflectionHelper.field(878423960923041739L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(listenerKey, new LinkVisibilityListener(this, action));
      Method target = ReflectionHelper.method(1001079810034122349L, key);
      try {
        target.invoke(listenerTarget, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      linkBox.add(action);
      return linkBox;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x29024797ed04L;
      long panelKey = key ^ 0x57c356bc7f65L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 48);
      int panelKeyLow = (int) (panelKey << 32 >>> 32);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      ActionGuard[] guards = Option.getGuards();
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = 0;
      gbc.anchor = 10;
      gbc.weightx = 1.0;
      gbc.insets = JBUI.insetsTop(22);
      Object buttonSource = guards;
      boolean createButton = true;
      if (guards == null) {
        add(Box.createVerticalStrut(40), gbc);
      } else if ((ConsentView) ReflectionHelper.field(-1724415094343363762L, key).get(this) == null) {
        panel.add(Box.createVerticalStrut(40), gbc);
      } else {
        panel.add((ConsentView) ReflectionHelper.field(-1724415094343363762L, key).get(this), gbc);
        createButton = key > 0L;
      }
      if (createButton) {
        gbc.gridy++;
        gbc.insets = JBUI.insetsTop(26);
        Object[] callArgs = ReflectionHelper.args(IdeBundle.message(decodeString(1254077760 + 30485, -1254077760 - 27392, (int) key), new Object[0]),
            buttonKey, (ActionListener) event -> {
              try {
                long lambdaKey = 67375924751400L;
                long callbackKey = lambdaKey ^ 0x1aebe71852fcL;
                Object[] callbackArgs = ReflectionHelper.args((char) (int) (callbackKey >>> 48),
                    (short) (int) (callbackKey << 16 >>> 48), (int) (callbackKey << 32 >>> 32));
                Method callback = ReflectionHelper.method(-5793965669263991266L, lambdaKey);
                try {
                  callback.invoke(this, callbackArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
        Method target = ReflectionHelper.method(-1724372734589246083L, key);
        try {
          buttonSource = target.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JButton button = (JButton) buttonSource;
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      panel.add(button, gbc);
      gbc.gridy++;
      gbc.weighty = 1.0;
      gbc.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), gbc);
      gbc.gridy++;
      gbc.weighty = 0.0;
      gbc.anchor = 17;
      gbc.insets = JBUI.insets(0, 20, 20, 0);
      ButtonPanel buttonPanel = new ButtonPanel((char) panelKeyHigh,
          (ClientSession) ReflectionHelper.field(-1720986030295184410L, key).get(this), (short) panelKeyMid, panelKeyLow);
      buttonPanel.setOpaque(false);
      panel.add(buttonPanel, gbc);
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  void runCallback(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long consentKey = key ^ 0x5694433cb668L;
      ActionGuard[] guards = Option.getGuards();
      if (guards != null && (ConsentView) ReflectionHelper.field(-184976562767034831L, key).get(this) != null) {
        Object view = ReflectionHelper.field(-184976562767034831L, key).get(this);
        Object[] callArgs = ReflectionHelper.args(consentKey);
        Method target = ReflectionHelper.method(-184704155951179055L, key);
        try {
          target.invoke(view, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable) ReflectionHelper.field(-186849992198881287L, key).get(this)).run();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createFieldPanel(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long buttonKey = key ^ 0xf0809effd98L;
      long listenerKey = key ^ 0x2adff6fe723bL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0)
          .setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane message = new JEditorPane();
      message.setEditable(false);
      message.setContentType(decodeString(79166280 + 16768, 79166280 + 21317, (int) key));
      message.setOpaque(false);
      message.addHyperlinkListener(new LinkHandler(this, message));
      message.setAlignmentX(0.5F);
      JBTextField inputField = new JBTextField();
      Object[] callArgs = ReflectionHelper.args(inputField);
      Method target = ReflectionHelper.method(-536978090602750569L, key);
      try {
        target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      inputField.setAlignmentX(0.5F);
      inputField.getEmptyText()
          .setText(IdeBundle.message(decodeString(79166280 + 16775, 79166280 + 7553, (int) key), new Object[0]));
      inputField.setOpaque(false);
      inputField.addKeyListener(new FieldKeyListener(this, inputField));
      inputField.getDocument().addDocumentListener(new FieldDocumentListener(this, inputField));
      callArgs = ReflectionHelper.args(IdeBundle.message(decodeString(79166280 + 16774, -79166280 - 15178, (int) key), new Object[0]),
          buttonKey, (ActionListener) event -> {
            try {
              long lambdaKey = 29818878742026L;
              Object[] submitArgs = ReflectionHelper.args(lambdaKey ^ 0x1678a95485ffL, inputField);
              Method submit = ReflectionHelper.method(-3623905937460127908L, lambdaKey);
              try {
                submit.invoke(this, submitArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      target = ReflectionHelper.method(-536515323067075103L, key);
      JButton button;
      try {
        button = (JButton) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      Object listenerTarget = ReflectionHelper.field(-539884018009597062L, key).get(this);
      callArgs = ReflectionHelper.args(listenerKey, new FormUpdater(this, message, inputField, button));
      target = ReflectionHelper.method(-480276161574417700L, key);
      try {
        target.invoke(listenerTarget, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object secondTarget = ReflectionHelper.field(-539884018009597062L, key).get(this);
      callArgs = ReflectionHelper.args(listenerKey, new FieldStateListener(this, inputField));
      target = ReflectionHelper.method(-480276161574417700L, key);
      try {
        target.invoke(secondTarget, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(message, gridBag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(inputField, gridBag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(button, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1.0));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void saveText(long key, JTextComponent component) {
    try {
      long checkKey = key ^ 0x1b97cb98fb19L;
      long errorKey = key ^ 0x2a81283a244L;
      long textKey = key ^ 0x3bd71333bcefL;
      long lookupKey = key ^ 0x6622569ba533L;
      long finishKey = key ^ 0x345451c3a600L;
      ActionGuard[] guards = Option.getGuards();
      PropertyBinding binding = (PropertyBinding) ReflectionHelper.field(5206371588680243380L, key).get(this);
      if (guards != null) {
        Object[] checkArgs = ReflectionHelper.args(binding, checkKey);
        Method check = ReflectionHelper.method(5206240747051546028L, key);
        boolean running;
        try {
          running = (Boolean) check.invoke(null, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!running) {
          Object[] errorArgs = ReflectionHelper.args(errorKey, component,
              IdeBundle.message(decodeString(-385345800 + -(char) -29975, -385345800 - 29666, (int) key), new Object[0]));
          Method error = ReflectionHelper.method(5206416733974000798L, key);
          try {
            error.invoke(null, errorArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        binding = (PropertyBinding) ReflectionHelper.field(5206371588680243380L, key).get(this);
      }
      Object[] callArgs = ReflectionHelper.args(component.getText().trim(), textKey);
      Method target = ReflectionHelper.method(5207027316198584059L, key);
      try {
        target.invoke(binding, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(lookupKey);
      target = ReflectionHelper.method(5358197228339499053L, key);
      Object service;
      try {
        service = target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(finishKey);
      target = ReflectionHelper.method(5207117591006079405L, key);
      try {
        target.invoke(service, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void putErrorProperties(long key, @Nls @Nullable JComponent component, @Nls @Nullable String error) {
    ActionGuard[] guards = Option.getGuards();
    String propertyName = decodeString(-75234180 - -10702, -75234180 - -25048, (int) key);
    String propertyValue = error;
    if (guards != null) {
      propertyValue = propertyValue != null ? decodeString(-75234180 - -10697, 75234180 - 3372, (int) key) : null;
    }
    component.putClientProperty(propertyName, propertyValue);
    component.putClientProperty(decodeString(-75234180 - -10696, -75234180 - -2632, (int) key), error);
  }

  private JComponent createSettingsPanel(char keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long formKey = key ^ 0x7c38d41466bfL;
      long progressKey = key ^ 0x6c4399836d6cL;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
          .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      Object[] callArgs = ReflectionHelper.args(formKey);
      Method target = ReflectionHelper.method(-1740479394600730465L, key);
      JComponent form;
      try {
        form = (JComponent) target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(IdeBundle.message(decodeString(1808110650 - 28836, 1808110650 - 15230, (int) key),
          new Object[0]));
      label.setForeground((Color) ReflectionHelper.field(-1740516606754728378L, key).get(null));
      ActionLink browseLink = new ActionLink(IdeBundle.message(decodeString(1808110650 - 28835, -1808110650 - -5927, (int) key),
          new Object[0]), event -> {
        try {
          long lambdaKey = 111916896582320L;
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          Object[] submitArgs = ReflectionHelper.args((Runnable) () -> {
            try {
              long taskKey = 35533823059490L;
              long urlKey = taskKey ^ 0x712adcb308c8L;
              try {
                Object[] urlArgs = ReflectionHelper.args(urlKey);
                Method urlMethod = ReflectionHelper.method(-6577173197799183646L, taskKey);
                String url;
                try {
                  url = (String) urlMethod.invoke(null, urlArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              } catch (IOException e) {
                ((Logger) ReflectionHelper.field(-6513216538105386664L, taskKey).get(null))
                    .error(decodeString(-1558553370 + -(char) -1251, -1558684440 - -(char) -10773, (int) taskKey), e);
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
          Method submit = ReflectionHelper.method(8918057998538707911L, lambdaKey);
          try {
            submit.invoke(executor, submitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ActionLink footerLink = new ActionLink(IdeBundle.message(decodeString(1808110650 - 28842, -1808110650 - -27079, (int) key),
          new Object[0]),
          event -> BrowserUtil.browse(decodeString(-1665637560 - 25353, 1665637560 + 986, (int) 93460154009557L)));
      JLabel progressLabel = new JLabel(IdeBundle.message(decodeString(1808110650 - 28841, 1808110650 - 32622, (int) key),
          new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink progressLink = new ActionLink(IdeBundle.message(decodeString(1808110650 - 28840, -1808110650 - -(char) -31612,
          (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 15892759587566L;
          long checkKey = lambdaKey ^ 0x18858f2a9a02L;
          long stopKey = lambdaKey ^ 0x53135944f048L;
          int stopKeyHigh = (int) (stopKey >>> 48);
          int stopKeyMid = (int) (stopKey << 16 >>> 48);
          int stopKeyLow = (int) (stopKey << 32 >>> 32);
          long serviceKey = lambdaKey ^ 0x65301229c428L;
          long showKey = lambdaKey ^ 0x36d8787911dL;
          long resetKey = lambdaKey ^ 0x563139660ba7L;
          ActionGuard[] guards = Option.getGuards();
          if (guards != null) {
            Object[] checkArgs = ReflectionHelper.args(ReflectionHelper.field(2979498261674777463L, lambdaKey).get(this), checkKey);
            Method check = ReflectionHelper.method(2980058533105079479L, lambdaKey);
            boolean running;
            try {
              running = (Boolean) check.invoke(null, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (running) {
              Object tracked = ReflectionHelper.field(2979498261674777463L, lambdaKey).get(this);
              Object[] stopArgs = ReflectionHelper.args((char) stopKeyHigh, (short) stopKeyMid, stopKeyLow);
              Method stop = ReflectionHelper.method(2979606423301956672L, lambdaKey);
              try {
                stop.invoke(tracked, stopArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] serviceArgs = ReflectionHelper.args(serviceKey);
            Method serviceMethod = ReflectionHelper.method(3118497478838251830L, lambdaKey);
            Object service;
            try {
              service = serviceMethod.invoke(null, serviceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] showArgs = ReflectionHelper.args(showKey);
            Method show = ReflectionHelper.method(2915735721164841005L, lambdaKey);
            try {
              show.invoke(service, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object stateTarget = ReflectionHelper.field(2979286022504663715L, lambdaKey).get(this);
          Object[] resetArgs = ReflectionHelper.args(resetKey, true, null);
          Method reset = ReflectionHelper.method(2921750370389368605L, lambdaKey);
          try {
            reset.invoke(stateTarget, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      JBBox progress = JBBox.createHorizontalBox();
      progress.add(progressLabel);
      progress.add(Box.createHorizontalStrut(5));
      progress.add(progressLink);
      progress.setVisible(false);
      Object listenerTarget = ReflectionHelper.field(-1741005447833484243L, key).get(this);
      callArgs = ReflectionHelper.args(progressKey, new ProgressListener(this, progress));
      target = ReflectionHelper.method(-1872668429254011509L, key);
      try {
        target.invoke(listenerTarget, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBBox controlsPanel = JBBox.createHorizontalBox();
      controlsPanel.add(label);
      controlsPanel.add(Box.createHorizontalStrut(5));
      controlsPanel.add(browseLink);
      controlsPanel.setBorder(JBUI.Borders.empty());
      panel.add(Box.createHorizontalGlue(), gridBag.nextLine().next());
      panel.add(form, gridBag.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), gridBag.next());
      panel.add(controlsPanel, gridBag.nextLine().next().coverLine(3).insetTop(22));
      panel.add(progress, gridBag.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), gridBag.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(footerLink, gridBag.nextLine().next().coverLine(3).insetBottom(16));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static boolean checkCondition(BaseBinding binding, long key) {
    try {
      long stateKey = key ^ 0x19764dbe802fL;
      int stateKeyHigh = (int) (stateKey >>> 48);
      int stateKeyMid = (int) (stateKey << 16 >>> 48);
      int stateKeyLow = (int) (stateKey << 32 >>> 32);
      ActionGuard[] guards = Option.getGuards();
      if (guards != null && binding == null) {
        return false;
      }
      Object[] callArgs = ReflectionHelper.args((char) stateKeyHigh, (short) stateKeyMid, stateKeyLow);
      Method target = ReflectionHelper.method(-5481292656059322254L, key);
      boolean result;
      try {
        result = (Boolean) target.invoke(binding, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (guards == null) {
        return result;
      }
      return !result;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createListPanel(long key) {
    try {
      long buttonKey = key ^ 0x35acb2868470L;
      long loadKey = key ^ 0x3a61af6cd091L;
      int loadKeyHigh = (int) (loadKey >>> 48);
      int loadKeyMid = (int) (loadKey << 16 >>> 48);
      int loadKeyLow = (int) (loadKey << 32 >>> 32);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag gridBag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
          .setDefaultInsets(JBUI.emptyInsets());
      Object[] callArgs = ReflectionHelper.args(IdeBundle.message(decodeString(-1076740050 + -(char) -1278, -1076740050 + -(char) -1523, (int) key),
          new Object[0]), buttonKey, (ActionListener) event -> {
            try {
              long lambdaKey = 48281391208148L;
              Object[] logArgs = ReflectionHelper.args(null, event, lambdaKey ^ 0x2b4a01a8555fL);
              Method log = ReflectionHelper.method(1543280567246766630L, lambdaKey);
              try {
                log.invoke(this, logArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      Method target = ReflectionHelper.method(-9122656167311373303L, key);
      JButton button;
      try {
        button = (JButton) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      button.setPreferredSize(new JBDimension(230, 38));
      button.setMinimumSize(new JBDimension(230, 38));
      panel.add(button, gridBag.nextLine().next());
      callArgs = ReflectionHelper.args((char) loadKeyHigh, (Consumer<List>) list -> {
        try {
          long lambdaKey = 93763890873984L;
          long captionKey = lambdaKey ^ 0x3c3112457aacL;
          long boxKey = lambdaKey ^ 0x5093c461628fL;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method isEmptyMethod = ReflectionHelper.method(-8708581855597151055L, lambdaKey);
          boolean empty;
          try {
            empty = (Boolean) isEmptyMethod.invoke(list, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] captionArgs = ReflectionHelper.args(captionKey);
            Method captionMethod = ReflectionHelper.method(-8847422690114953173L, lambdaKey);
            JComponent caption;
            try {
              caption = (JComponent) captionMethod.invoke(null, captionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            panel.add(caption, gridBag.nextLine().next().insets(5, 0, 5, 0));
            Object[] boxArgs = ReflectionHelper.args(boxKey);
            Method boxMethod = ReflectionHelper.method(-8847233479078646338L, lambdaKey);
            JBBox providerBox;
            try {
              providerBox = (JBBox) boxMethod.invoke(null, boxArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JBBox row = providerBox;
            list.forEach((Consumer<Pair>) pair -> {
              try {
                long pairKey = 124407187919668L;
                long providerKey = pairKey ^ 0x7291562ef831L;
                ActionGuard[] guards = Option.getGuards();
                if (guards == null) {
                  return;
                }
                if (row.getComponentCount() > 0) {
                  row.add(Box.createHorizontalGlue());
                }
                Object[] buttonArgs = ReflectionHelper.args((ProviderInfo) pair.first, (Image) pair.second, providerKey);
                Method buttonMethod = ReflectionHelper.method(5803838171832929107L, pairKey);
                JComponent providerButton;
                try {
                  providerButton = (JComponent) buttonMethod.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                row.add(providerButton);
              } catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            panel.add(row, gridBag.nextLine().next());
            revalidate();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, (short) loadKeyMid, loadKeyLow);
      target = ReflectionHelper.method(-9123123628569856774L, key);
      try {
        target.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key >= 0L && panel == null) {
        callArgs = ReflectionHelper.args(5);
        target = ReflectionHelper.method(-9122898240199672196L, key);
        try {
          target.invoke(null, callArgs);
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
  private static JBBox createBox(long key) {
    try {
      ProviderBox box = new ProviderBox(0);
      if (key > 0L && box == null) {
        Object[] callArgs = ReflectionHelper.args(6);
        Method target = ReflectionHelper.method(-1750567766643189588L, key);
        try {
          target.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return box;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createButton(ProviderInfo provider, Image image, long key) {
    try {
      long nameKey = key ^ 0x5b58afc6e3daL;
      JButton button = new ProviderButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] callArgs = ReflectionHelper.args(nameKey);
      Method target = ReflectionHelper.method(-6335800048766199584L, key);
      String name;
      try {
        name = (String) target.invoke(provider, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(name);
      Icon icon;
      if (image != null) {
        icon = new ImageIcon(image);
      } else {
        icon = AllIcons.General.NotificationWarning;
      }
      button.setIcon(icon);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(12));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long lambdaKey = 134179198800155L;
          Object[] logArgs = ReflectionHelper.args(provider, event, lambdaKey ^ 0x7aaa65ff5290L);
          Method log = ReflectionHelper.method(1343625885157606889L, lambdaKey);
          try {
            log.invoke(this, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Dimension dim = button.getPreferredSize();
      dim.width = 30;
      button.setPreferredSize(dim);
      return button;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void loadAsync(char keyHigh, Consumer consumer, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long requestKey = key ^ 0x171c76bd3d43L;
      Object source = ReflectionHelper.field(5906737669612057091L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(requestKey);
      Method target = ReflectionHelper.method(5904954658877356530L, key);
      Object request;
      try {
        request = target.invoke(source, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      target = ReflectionHelper.method(5905192521128219689L, key);
      Object timed;
      try {
        timed = target.invoke(request, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 127475879564552L;
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyList = ReflectionHelper.method(-3122155342181333698L, lambdaKey);
          try {
            return (List) emptyList.invoke(null, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      target = ReflectionHelper.method(5905111750797858813L, key);
      Object recovered;
      try {
        recovered = target.invoke(timed, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args((Function<List, List>) providers -> ContainerUtil.map(providers,
          provider -> withImage((ProviderInfo) provider)), AppExecutorUtil.getAppExecutorService());
      target = ReflectionHelper.method(5905330738093972220L, key);
      Object mapped;
      try {
        mapped = target.invoke(recovered, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(consumer, EdtExecutorService.getInstance());
      target = ReflectionHelper.method(5836450726266932205L, key);
      try {
        target.invoke(mapped, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Image loadImage(long key, ProviderInfo provider) {
    try {
      long themedKey = key ^ 0x1f2d22803992L;
      int themedKeyHigh = (int) (themedKey >>> 48);
      int themedKeyMid = (int) (themedKey << 16 >>> 48);
      int themedKeyLow = (int) (themedKey << 32 >>> 32);
      long plainKey = key ^ 0x22ef74a4945fL;
      ActionGuard[] guards = Option.getGuards();
      boolean bright = JBColor.isBright();
      if (guards != null) {
        bright = !bright;
      }
      String source;
      if (bright) {
        Object[] callArgs = ReflectionHelper.args((char) themedKeyHigh, (short) themedKeyMid, themedKeyLow);
        Method target = ReflectionHelper.method(6098956303786117114L, key);
        try {
          source = (String) target.invoke(provider, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] callArgs = ReflectionHelper.args(plainKey);
        Method target = ReflectionHelper.method(6101287232114205673L, key);
        try {
          source = (String) target.invoke(provider, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        String svg = source;
        if (guards != null) {
          if (!svg.equals(decodeString(1842450990 + (char) -470, -1842582060 - -(char) -10091, (int) key))) {
            return SVGLoader.load(new URL(source), 1.0F);
          }
          svg = decodeString(1842450990 + (char) -469, 1842450990 + (char) -3664, (int) key);
        }
        return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
      } catch (IOException e) {
        ((Logger) ReflectionHelper.field(6055772971988719822L, key).get(null))
            .warn(decodeString(1842450990 + (char) -468, -1842582060 - -(char) -3602, (int) key) + source, e);
      } catch (Exception e) {
        ((Logger) ReflectionHelper.field(6055772971988719822L, key).get(null))
            .error(decodeString(1842450990 + (char) -467, -1842582060 - -(char) -1248, (int) key), e);
      }
      return null;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void logEvent(ProviderInfo provider, ActionEvent event, long key) {
    try {
      long selectKey = key ^ 0x4c0bd7301febL;
      long idKey = key ^ 0x2dd21fbf6282L;
      long collectorKey = key ^ 0x6be722e7ad4dL;
      long eventKey = key ^ 0x6ff957dcaaf0L;
      ActionGuard[] guards = Option.getGuards();
      Object selection = ReflectionHelper.field(4628998984611079110L, key).get(this);
      Object[] callArgs = ReflectionHelper.args(selectKey, provider);
      Method target = ReflectionHelper.method(4691759946264234758L, key);
      try {
        target.invoke(selection, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String providerId;
      Object[] idArgs = guards;
      if (key > 0L && guards != null && provider == null) {
        providerId = decodeString(-1652792700 + -(char) -8671, -1652792700 + -(char) -8061, (int) key);
      } else {
        if (key > 0L) {
          idArgs = ReflectionHelper.args(idKey);
        }
        target = ReflectionHelper.method(4650614168719308284L, key);
        try {
          providerId = (String) target.invoke(provider, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      callArgs = ReflectionHelper.args(collectorKey);
      target = ReflectionHelper.method(4765422173962934355L, key);
      Object collector;
      try {
        collector = target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      callArgs = ReflectionHelper.args(ReflectionHelper.field(4629087200574643165L, key).get(null),
          ReflectionHelper.field(4628585332426059220L, key).get(null), providerId, eventKey, FusInputEvent.from(event));
      target = ReflectionHelper.method(4691774644083349347L, key);
      try {
        target.invoke(collector, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createCaption(long key) {
    try {
      ActionGuard[] guards = Option.getGuards();
      SeparatorWithText caption = new SeparatorWithText();
      caption.setCaption(IdeBundle.message(decodeString(-154007250 - -12951, 154007250 + 408, (int) key), new Object[0]));
      if (key <= 0L) {
        return caption;
      }
      int nullIndex = 1;
      if (guards != null) {
        caption.setCaptionCentered(true);
        caption.setFont(JBFont.regular());
        if (caption != null) {
          return caption;
        }
        nullIndex = 7;
      }
      Object[] callArgs = ReflectionHelper.args(nullIndex);
      Method target = ReflectionHelper.method(-29318172748300145L, key);
      try {
        target.invoke(null, callArgs);
        return caption;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void showTooltip(@NotNull @Nls String message, @NotNull long key, @NotNull JComponent component) {
    try {
      if (key > 0L && message == null) {
        Object[] callArgs = ReflectionHelper.args(8);
        Method target = ReflectionHelper.method(7288121189352561212L, key);
        try {
          target.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && component == null) {
        Object[] callArgs = ReflectionHelper.args(9);
        Method target = ReflectionHelper.method(7288121189352561212L, key);
        try {
          target.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JPanel panel = new JPanel();
      panel.add(new JLabel(message));
      panel.setBackground(JBColor.background());
      panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] callArgs = ReflectionHelper.args(component, panel);
      Method target = ReflectionHelper.method(7287126642871834115L, key);
      Popup popup;
      try {
        popup = (Popup) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Popup shown = popup;
      shown.show();
      new Alarm(this).addRequest(() -> shown.hide(), 3000);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Popup createPopup(JComponent owner, JComponent content) {
    Dimension size = content.getPreferredSize();
    int popupX = owner.getSize().width / 2 - size.width / 2;
    int popupY = -size.height - 5;
    Point point = new Point(popupX, popupY);
    SwingUtilities.convertPointToScreen(point, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  private static Pair withImage(ProviderInfo provider) {
    try {
      long key = 51668237032558L;
      Object[] callArgs = ReflectionHelper.args(key ^ 0xbd360c74bdaL, provider);
      Method target = ReflectionHelper.method(2292526455706346207L, key);
      Image image;
      try {
        image = (Image) target.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(provider, image);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Throws the exception for a null argument or return value at the given index.
  private static void reportNull(int index) {
    long key = 62715554743667L;
    ActionGuard[] guards = Option.getGuards();
    String format;
    switch (index) {
      case 5:
      case 6:
      case 7:
        format = decodeString(-442361250 - -(char) -6089, -442361250 - -(char) -5083, (int) key);
        break;
      default:
        format = decodeString(-442361250 - -(char) -6088, 442361250 - (char) -1632, (int) key);
        break;
    }
    int size = index;
    if (guards != null) {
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
    Object[] formatArgs = new Object[size];
    if (guards != null) {
      switch (index) {
        case 1:
        case 3:
          formatArgs[0] = decodeString(-442361250 - -(char) -6091, 442230180 + (char) -7050, (int) key);
          break;
        case 4:
          formatArgs[0] = decodeString(-442361250 - -(char) -6092, -442230180 + -(char) -3235, (int) key);
          break;
        case 5:
        case 6:
        case 7:
          formatArgs[0] = decodeString(-442361250 - -(char) -6093, 442230180 + (char) -24242, (int) key);
          break;
        case 8:
          formatArgs[0] = decodeString(-442361250 - -(char) -6094, 442230180 + (char) -23832, (int) key);
          break;
        case 9:
          formatArgs[0] = decodeString(-442361250 - -(char) -6063, 442230180 + (char) -15720, (int) key);
          break;
        default:
          formatArgs[0] = decodeString(-442361250 - -(char) -6090, -442230180 + -(char) -17297, (int) key);
          break;
      }
    }
    switch (index) {
      default:
        formatArgs[1] = decodeString(-442361250 - -(char) -6064, 442230180 + (char) -4776, (int) key);
        if (guards != null) {
          break;
        }
        // fall through
      case 5:
        formatArgs[1] = decodeString(-442361250 - -(char) -6065, -442230180 + -(char) -25357, (int) key);
        if (guards != null) {
          break;
        }
        // fall through
      case 6:
        formatArgs[1] = decodeString(-442361250 - -(char) -6066, -442361250 - -(char) -2019, (int) key);
        if (guards != null) {
          break;
        }
        // fall through
      case 7:
        formatArgs[1] = decodeString(-442361250 - -(char) -6067, 442230180 + (char) -18687, (int) key);
        break;
    }
    switch (index) {
      default:
        formatArgs[2] = decodeString(-442361250 - -(char) -6068, 442230180 + (char) -9721, (int) key);
        // fall through
      case 5:
      case 6:
      case 7:
        if (guards != null) {
          break;
        }
        // fall through
      case 8:
      case 9:
        formatArgs[2] = decodeString(-442361250 - -(char) -6069, -442230180 + -(char) -1398, (int) key);
        break;
    }
    String text = String.format(format, formatArgs);
    RuntimeException exception;
    switch (index) {
      case 5:
      case 6:
      case 7:
        exception = new IllegalStateException(text);
        break;
      default:
        exception = new IllegalArgumentException(text);
        break;
    }
    throw exception;
  }

  private static String decodeString(int indexKey, int seedKey, int salt) {
    String[] data = STRINGS;
    int index = (indexKey ^ salt ^ 0xffffc7fc) & 65535;
    if (decodedCache[index] != null) return decodedCache[index];
    char[] buffer = data[index].toCharArray();
    int masks;
    switch (buffer[0] & 255) {
      case 0:
        masks = 127;
        break;
      case 1:
        masks = 170;
        break;
      case 2:
        masks = 107;
        break;
      case 3:
        masks = 66;
        break;
      case 4:
        masks = 111;
        break;
      case 5:
        masks = 159;
        break;
      case 6:
        masks = 89;
        break;
      case 7:
        masks = 96;
        break;
      case 8:
        masks = 155;
        break;
      case 9:
        masks = 133;
        break;
      case 10:
        masks = 208;
        break;
      case 11:
        masks = 199;
        break;
      case 12:
        masks = 87;
        break;
      case 13:
        masks = 82;
        break;
      case 14:
        masks = 34;
        break;
      case 15:
        masks = 52;
        break;
      case 16:
        masks = 124;
        break;
      case 17:
        masks = 27;
        break;
      case 18:
        masks = 175;
        break;
      case 19:
        masks = 211;
        break;
      case 20:
        masks = 180;
        break;
      case 21:
        masks = 106;
        break;
      case 22:
        masks = 179;
        break;
      case 23:
        masks = 55;
        break;
      case 24:
        masks = 5;
        break;
      case 25:
        masks = 137;
        break;
      case 26:
        masks = 9;
        break;
      case 27:
        masks = 218;
        break;
      case 28:
        masks = 131;
        break;
      case 29:
        masks = 150;
        break;
      case 30:
        masks = 79;
        break;
      case 31:
        masks = 187;
        break;
      case 32:
        masks = 47;
        break;
      case 33:
        masks = 221;
        break;
      case 34:
        masks = 216;
        break;
      case 35:
        masks = 204;
        break;
      case 36:
        masks = 129;
        break;
      case 37:
        masks = 35;
        break;
      case 38:
        masks = 91;
        break;
      case 39:
        masks = 84;
        break;
      case 40:
        masks = 149;
        break;
      case 41:
        masks = 239;
        break;
      case 42:
        masks = 13;
        break;
      case 43:
        masks = 70;
        break;
      case 44:
        masks = 3;
        break;
      case 45:
        masks = 246;
        break;
      case 46:
        masks = 144;
        break;
      case 47:
        masks = 233;
        break;
      case 48:
        masks = 121;
        break;
      case 49:
        masks = 206;
        break;
      case 50:
        masks = 65;
        break;
      case 51:
        masks = 120;
        break;
      case 52:
        masks = 118;
        break;
      case 53:
        masks = 94;
        break;
      case 54:
        masks = 160;
        break;
      case 55:
        masks = 58;
        break;
      case 56:
        masks = 73;
        break;
      case 57:
        masks = 75;
        break;
      case 58:
        masks = 138;
        break;
      case 59:
        masks = 81;
        break;
      case 60:
        masks = 18;
        break;
      case 61:
        masks = 33;
        break;
      case 62:
        masks = 43;
        break;
      case 63:
        masks = 161;
        break;
      case 64:
        masks = 56;
        break;
      case 65:
        masks = 196;
        break;
      case 66:
        masks = 61;
        break;
      case 67:
        masks = 28;
        break;
      case 68:
        masks = 214;
        break;
      case 69:
        masks = 236;
        break;
      case 70:
        masks = 49;
        break;
      case 71:
        masks = 184;
        break;
      case 72:
        masks = 122;
        break;
      case 73:
        masks = 10;
        break;
      case 74:
        masks = 135;
        break;
      case 75:
        masks = 247;
        break;
      case 76:
        masks = 226;
        break;
      case 77:
        masks = 2;
        break;
      case 78:
        masks = 126;
        break;
      case 79:
        masks = 224;
        break;
      case 80:
        masks = 4;
        break;
      case 81:
        masks = 172;
        break;
      case 82:
        masks = 173;
        break;
      case 83:
        masks = 197;
        break;
      case 84:
        masks = 227;
        break;
      case 85:
        masks = 92;
        break;
      case 86:
        masks = 44;
        break;
      case 87:
        masks = 11;
        break;
      case 88:
        masks = 26;
        break;
      case 89:
        masks = 71;
        break;
      case 90:
        masks = 63;
        break;
      case 91:
        masks = 62;
        break;
      case 92:
        masks = 117;
        break;
      case 93:
        masks = 57;
        break;
      case 94:
        masks = 223;
        break;
      case 95:
        masks = 101;
        break;
      case 96:
        masks = 213;
        break;
      case 97:
        masks = 59;
        break;
      case 98:
        masks = 230;
        break;
      case 99:
        masks = 255;
        break;
      case 100:
        masks = 185;
        break;
      case 101:
        masks = 36;
        break;
      case 102:
        masks = 1;
        break;
      case 103:
        masks = 254;
        break;
      case 104:
        masks = 130;
        break;
      case 105:
        masks = 136;
        break;
      case 106:
        masks = 17;
        break;
      case 107:
        masks = 60;
        break;
      case 108:
        masks = 210;
        break;
      case 109:
        masks = 252;
        break;
      case 110:
        masks = 203;
        break;
      case 111:
        masks = 181;
        break;
      case 112:
        masks = 244;
        break;
      case 113:
        masks = 194;
        break;
      case 114:
        masks = 128;
        break;
      case 115:
        masks = 243;
        break;
      case 116:
        masks = 29;
        break;
      case 117:
        masks = 188;
        break;
      case 118:
        masks = 182;
        break;
      case 119:
        masks = 41;
        break;
      case 120:
        masks = 40;
        break;
      case 121:
        masks = 250;
        break;
      case 122:
        masks = 39;
        break;
      case 123:
        masks = 174;
        break;
      case 124:
        masks = 20;
        break;
      case 125:
        masks = 201;
        break;
      case 126:
        masks = 178;
        break;
      case 127:
        masks = 154;
        break;
      case 128:
        masks = 141;
        break;
      case 129:
        masks = 114;
        break;
      case 130:
        masks = 24;
        break;
      case 131:
        masks = 237;
        break;
      case 132:
        masks = 153;
        break;
      case 133:
        masks = 102;
        break;
      case 134:
        masks = 64;
        break;
      case 135:
        masks = 163;
        break;
      case 136:
        masks = 38;
        break;
      case 137:
        masks = 162;
        break;
      case 138:
        masks = 37;
        break;
      case 139:
        masks = 110;
        break;
      case 140:
        masks = 104;
        break;
      case 141:
        masks = 15;
        break;
      case 142:
        masks = 119;
        break;
      case 143:
        masks = 220;
        break;
      case 144:
        masks = 32;
        break;
      case 145:
        masks = 72;
        break;
      case 146:
        masks = 158;
        break;
      case 147:
        masks = 245;
        break;
      case 148:
        masks = 186;
        break;
      case 149:
        masks = 0;
        break;
      case 150:
        masks = 217;
        break;
      case 151:
        masks = 164;
        break;
      case 152:
        masks = 253;
        break;
      case 153:
        masks = 143;
        break;
      case 154:
        masks = 132;
        break;
      case 155:
        masks = 146;
        break;
      case 156:
        masks = 12;
        break;
      case 157:
        masks = 200;
        break;
      case 158:
        masks = 23;
        break;
      case 159:
        masks = 51;
        break;
      case 160:
        masks = 209;
        break;
      case 161:
        masks = 80;
        break;
      case 162:
        masks = 222;
        break;
      case 163:
        masks = 78;
        break;
      case 164:
        masks = 176;
        break;
      case 165:
        masks = 74;
        break;
      case 166:
        masks = 88;
        break;
      case 167:
        masks = 189;
        break;
      case 168:
        masks = 134;
        break;
      case 169:
        masks = 69;
        break;
      case 170:
        masks = 190;
        break;
      case 171:
        masks = 25;
        break;
      case 172:
        masks = 171;
        break;
      case 173:
        masks = 183;
        break;
      case 174:
        masks = 54;
        break;
      case 175:
        masks = 231;
        break;
      case 176:
        masks = 42;
        break;
      case 177:
        masks = 157;
        break;
      case 178:
        masks = 248;
        break;
      case 179:
        masks = 103;
        break;
      case 180:
        masks = 22;
        break;
      case 181:
        masks = 242;
        break;
      case 182:
        masks = 148;
        break;
      case 183:
        masks = 139;
        break;
      case 184:
        masks = 249;
        break;
      case 185:
        masks = 76;
        break;
      case 186:
        masks = 31;
        break;
      case 187:
        masks = 116;
        break;
      case 188:
        masks = 16;
        break;
      case 189:
        masks = 152;
        break;
      case 190:
        masks = 168;
        break;
      case 191:
        masks = 90;
        break;
      case 192:
        masks = 207;
        break;
      case 193:
        masks = 109;
        break;
      case 194:
        masks = 202;
        break;
      case 195:
        masks = 6;
        break;
      case 196:
        masks = 177;
        break;
      case 197:
        masks = 166;
        break;
      case 198:
        masks = 45;
        break;
      case 199:
        masks = 7;
        break;
      case 200:
        masks = 50;
        break;
      case 201:
        masks = 198;
        break;
      case 202:
        masks = 191;
        break;
      case 203:
        masks = 225;
        break;
      case 204:
        masks = 229;
        break;
      case 205:
        masks = 140;
        break;
      case 206:
        masks = 151;
        break;
      case 207:
        masks = 97;
        break;
      case 208:
        masks = 83;
        break;
      case 209:
        masks = 19;
        break;
      case 210:
        masks = 241;
        break;
      case 211:
        masks = 193;
        break;
      case 212:
        masks = 165;
        break;
      case 213:
        masks = 156;
        break;
      case 214:
        masks = 112;
        break;
      case 215:
        masks = 8;
        break;
      case 216:
        masks = 21;
        break;
      case 217:
        masks = 14;
        break;
      case 218:
        masks = 125;
        break;
      case 219:
        masks = 238;
        break;
      case 220:
        masks = 240;
        break;
      case 221:
        masks = 48;
        break;
      case 222:
        masks = 85;
        break;
      case 223:
        masks = 123;
        break;
      case 224:
        masks = 93;
        break;
      case 225:
        masks = 30;
        break;
      case 226:
        masks = 219;
        break;
      case 227:
        masks = 169;
        break;
      case 228:
        masks = 115;
        break;
      case 229:
        masks = 234;
        break;
      case 230:
        masks = 99;
        break;
      case 231:
        masks = 192;
        break;
      case 232:
        masks = 147;
        break;
      case 233:
        masks = 68;
        break;
      case 234:
        masks = 46;
        break;
      case 235:
        masks = 67;
        break;
      case 236:
        masks = 167;
        break;
      case 237:
        masks = 142;
        break;
      case 238:
        masks = 145;
        break;
      case 239:
        masks = 235;
        break;
      case 240:
        masks = 108;
        break;
      case 241:
        masks = 113;
        break;
      case 242:
        masks = 215;
        break;
      case 243:
        masks = 95;
        break;
      case 244:
        masks = 77;
        break;
      case 245:
        masks = 53;
        break;
      case 246:
        masks = 100;
        break;
      case 247:
        masks = 212;
        break;
      case 248:
        masks = 251;
        break;
      case 249:
        masks = 98;
        break;
      case 250:
        masks = 205;
        break;
      case 251:
        masks = 86;
        break;
      case 252:
        masks = 195;
        break;
      case 253:
        masks = 232;
        break;
      case 254:
        masks = 105;
        break;
      default:
        masks = 228;
        break;
    }
    int xorMask1 = masks & 255;
    int seed = seedKey ^ salt;
    int xorMask2 = (seed & 255) - xorMask1;
    if (xorMask2 < 0) xorMask2 += 256;
    int oddMask = ((seed & 65535) >>> 8) - xorMask1;
    if (oddMask < 0) oddMask += 256;
    for (int i = 0; i < buffer.length; ++i) {
      if (i % 2 == 0) {
        buffer[i] = (char) (buffer[i] ^ xorMask2);
        xorMask2 = (buffer[i] ^ (xorMask2 << 5 | xorMask2 >>> 3)) & 255;
      } else {
        buffer[i] = (char) (buffer[i] ^ oddMask);
        oddMask = (buffer[i] ^ (oddMask << 5 | oddMask >>> 3)) & 255;
      }
    }
    decodedCache[index] = new String(buffer).intern();
    return decodedCache[index];
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
