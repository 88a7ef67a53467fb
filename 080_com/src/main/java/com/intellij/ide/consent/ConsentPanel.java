package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.CatalogHost;
import com.intellij.ide.reflect.ReflectionHelper;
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
import com.intellij.util.ui.UIUtil;
import com.jetbrains.beans.XmlItem;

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
  private static final int[] STRING_MASK = {74, 115, 99, 46, 5, 99, 64};

  private static final int[] DECODE_SHIFT = {
    236, 58, 127, 228, 11, 41, 39, 84, 166, 142,
    249, 250, 213, 145, 218, 43, 121, 7, 74, 63,
    204, 128, 178, 85, 14, 65, 239, 53, 3, 95,
    231, 196, 135, 193, 220, 40, 149, 62, 195, 131,
    150, 186, 44, 230, 68, 152, 189, 126, 111, 168,
    67, 83, 217, 157, 87, 115, 165, 162, 107, 156,
    203, 169, 212, 96, 197, 81, 112, 21, 61, 139,
    64, 77, 113, 206, 55, 4, 151, 180, 79, 118,
    243, 154, 93, 52, 254, 235, 192, 13, 219, 129,
    160, 132, 20, 248, 144, 253, 138, 2, 60, 54,
    225, 46, 32, 94, 42, 199, 164, 241, 75, 48,
    122, 9, 123, 161, 209, 198, 158, 234, 47, 124,
    163, 242, 0, 109, 140, 125, 16, 185, 215, 45,
    19, 170, 51, 100, 28, 102, 177, 86, 57, 76,
    153, 214, 184, 202, 226, 71, 8, 69, 175, 181,
    224, 247, 78, 10, 50, 38, 194, 200, 22, 98,
    110, 173, 179, 25, 114, 167, 210, 29, 99, 255,
    207, 205, 82, 130, 252, 105, 103, 92, 23, 104,
    119, 187, 133, 90, 183, 190, 108, 37, 106, 34,
    171, 208, 33, 223, 97, 229, 1, 216, 89, 134,
    17, 24, 72, 26, 159, 147, 176, 73, 188, 49,
    245, 35, 117, 101, 80, 227, 91, 88, 12, 15,
    148, 116, 201, 59, 222, 251, 237, 30, 244, 211,
    70, 191, 27, 146, 182, 221, 141, 174, 120, 18,
    233, 66, 136, 6, 31, 172, 232, 238, 240, 246,
    137, 155, 36, 143, 56, 5
  };

  private static final Logger LOG;

  private final ConnectionProvider provider;
  private SettingsNode presenter;
  private DetailsView detailsView;
  private final String title;
  private final Runnable onFinish;
  private final @Nullable ConsentWrapper consentData;

  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Unpacks the string table read by decode().
  static {
    String[] strings = new String[39];
    int count = 0;
    String data = "";
    int length = "".length();
    char partLength = '\r';
    int pos = -1;
    int key = 113;
    boolean secondBlock = false;
    while (true) {
      String part = data.substring(++pos, pos + partLength);
      char[] chars = part.toCharArray();
      int i = 0;
      do {
        chars[i] = (char)(chars[i] ^ (key ^ STRING_MASK[i % 7]));
        i++;
      }
      while (i < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += partLength) < length) {
        partLength = data.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      data = "";
      length = "".length();
      partLength = '\u0006';
      pos = -1;
      key = 7;
      secondBlock = true;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull long key,
                      @NotNull ConnectionProvider source,
                      @NotNull Runnable finish,
                      @NotNull @NlsSafe ConsentTarget target,
                      @NotNull @NlsSafe String title) {
    long consentKey = key ^ 0x562873be0450L;
    int consentKeyHigh = (int)(consentKey >>> 32);
    int consentKeyMid = (int)(consentKey << 32 >>> 48);
    int consentKeyLow = (int)(consentKey << 48 >>> 48);
    long wrapperKey = key ^ 0x7a47cc52b2f2L;
    long listenerKey = key ^ 0x540ab8215aedL;
    long contentKey = key ^ 0x64f3aa65a6ffL;
    ConnectionState.reloadState();
    try {
      this.title = title;
      this.provider = source;
      this.onFinish = finish;

      Consent consent;
      if (key > 0L && target == (ConsentTarget)ReflectionHelper.field(9039200684007925285L, key).get(null)) {
        consent = null;
      }
      else {
        Object consentSource = target;
        if (key > 0L) {
          Object[] args = ReflectionHelper.args(consentKeyHigh, (short)consentKeyMid, (short)consentKeyLow);
          Method method = ReflectionHelper.method(8983465081031124579L, key);
          try {
            consentSource = method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        consent = (Consent)consentSource;
      }
      this.consentData = consent != null ? new ConsentWrapper(consent, wrapperKey) : null;

      Object settingsNode = ReflectionHelper.field(9042219961146947222L, key).get(this);
      Object[] args = ReflectionHelper.args(new AuthException(this), listenerKey);
      Method method = ReflectionHelper.method(8982454629511049971L, key);
      try {
        method.invoke(settingsNode, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(target, contentKey);
      method = ReflectionHelper.method(9040547435125061354L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      setBackground(JBColor.background());

      args = ReflectionHelper.args(new Subscription(this), listenerKey);
      method = ReflectionHelper.method(8982454629511049971L, key);
      try {
        method.invoke(source, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      CatalogHost[] arrCatalogHost = CatalogHost.current();
      if (key >= 0L) {
        if (arrCatalogHost == null) {
          return;
        }
        arrCatalogHost = new CatalogHost[1];
      }
      ConnectionState.init(arrCatalogHost);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long key = 61925184703646L;
      long validKey = key ^ 0x686a731383eaL;
      int validKeyHigh = (int)(validKey >>> 32);
      int validKeyMid = (int)(validKey << 32 >>> 48);
      int validKeyLow = (int)(validKey << 48 >>> 48);
      long closeKey = key ^ 0x4d7ca6205fc2L;
      long releaseKey = key ^ 0x4d7ca6205fc2L;
      CatalogHost[] as = ConnectionState.reloadState();

      Object[] args = ReflectionHelper.args(validKeyHigh, (short)validKeyMid,
                                            ReflectionHelper.field(1092377476455041578L, key).get(this), (short)validKeyLow);
      Method method = ReflectionHelper.method(1092918844681046367L, key);
      boolean valid;
      try {
        valid = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SettingsNode f1;
      if (as == null) {
        if (!valid) return;
        f1 = (SettingsNode)ReflectionHelper.field(1093010907574025030L, key).get(this);
      }
      else {
        if (valid) {
          Object view = ReflectionHelper.field(1092377476455041578L, key).get(this);
          args = ReflectionHelper.args(closeKey);
          method = ReflectionHelper.method(1092420203776238203L, key);
          try {
            method.invoke(view, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        f1 = (SettingsNode)ReflectionHelper.field(1093010907574025030L, key).get(this);
        args = ReflectionHelper.args(validKeyHigh, (short)validKeyMid, f1, (short)validKeyLow);
        method = ReflectionHelper.method(1092918844681046367L, key);
        try {
          valid = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!valid) return;
        f1 = (SettingsNode)ReflectionHelper.field(1093010907574025030L, key).get(this);
      }

      args = ReflectionHelper.args(releaseKey);
      method = ReflectionHelper.method(1090803442804080885L, key);
      try {
        method.invoke(f1, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void buildContent(ConsentTarget target, long key) {
    try {
      long headerKey = key ^ 0x72b56fff54b7L;
      int headerKeyHigh = (int)(headerKey >>> 32);
      int headerKeyMid = (int)(headerKey << 32 >>> 48);
      int headerKeyLow = (int)(headerKey << 48 >>> 48);
      long titleKey = key ^ 0x447bd624fcbL;
      int titleKeyHigh = (int)(titleKey >>> 32);
      int titleKeyMid = (int)(titleKey << 32 >>> 48);
      int titleKeyLow = (int)(titleKey << 48 >>> 48);
      long listenerKey = key ^ 0x2c75d13420b0L;
      long linksKey = key ^ 0x342b2ad356b8L;
      int linksKeyHigh = (int)(linksKey >>> 32);
      int linksKeyMid = (int)(linksKey << 32 >>> 48);
      int linksKeyLow = (int)(linksKey << 48 >>> 48);
      long inputKey = key ^ 0x7ca19ed9d9d2L;
      long buttonsKey = key ^ 0x14d211beb8a1L;
      long cardKey = key ^ 0x72e05b39f2c6L;
      int cardKeyHigh = (int)(cardKey >>> 32);
      int cardKeyMid = (int)(cardKey << 32 >>> 48);
      int cardKeyLow = (int)(cardKey << 48 >>> 48);
      long switchKey = key ^ 0x30f91244fc12L;

      setLayout(new GridBagLayout());

      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.gridx = 0;
      CatalogHost[] flags = ConnectionState.reloadState();
      gbConstraints.gridy = 0;
      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.anchor = GridBagConstraints.CENTER;
      gbConstraints.weightx = 1;
      gbConstraints.insets = JBInsets.emptyInsets();
      gbConstraints.fill = GridBagConstraints.HORIZONTAL;

      Object[] args = ReflectionHelper.args(headerKeyHigh, (short)headerKeyMid, (short)headerKeyLow);
      Method method = ReflectionHelper.method(-2626271098875073156L, key);
      JComponent header;
      try {
        header = (JComponent)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(header, gbConstraints);
      gbConstraints.fill = GridBagConstraints.NONE;
      final Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      final Icon loggedInIcon = AllIcons.General.SuccessLogin;
      final JLabel iconLabel = new JLabel();

      Object message = flags;
      if (key >= 0L) {
        if (message != null) {
          if (appIcon != null) {
            gbConstraints.gridy++;
            gbConstraints.insets = JBUI.insetsBottom(24);
            iconLabel.setIcon(appIcon);
            add(iconLabel, gbConstraints);
          }
          gbConstraints.gridy++;
          gbConstraints.insets = JBInsets.emptyInsets();
        }
        args = ReflectionHelper.args(titleKeyHigh, ReflectionHelper.field(-2626200134084611244L, key).get(this),
                                     (short)titleKeyMid, (short)titleKeyLow);
        method = ReflectionHelper.method(-2626357013152297951L, key);
        try {
          message = method.invoke(target, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final String defaultText = (String)message;

      final JLabel titleLabel = new JLabel(defaultText);
      titleLabel.setFont(JBFont.h1());
      add(titleLabel, gbConstraints);

      Object presenterValue = ReflectionHelper.field(-2629240344726106007L, key).get(this);
      args = ReflectionHelper.args(listenerKey, (StateListener)state -> {
        try {
          long stateKey = 47138210548467L;
          iconLabel.setIcon(state == (ConnectionState)ReflectionHelper.field(-8614155130489845153L, stateKey).get(null)
                            ? loggedInIcon : appIcon);
          titleLabel.setText(state == (ConnectionState)ReflectionHelper.field(-8614155130489845153L, stateKey).get(null)
                             ? IdeBundle.message(decode(-944490420 - 7240, 944490420 + 14217, (int)stateKey),
                                                 new Object[]{(String)ReflectionHelper.field(-8553492756366171758L, stateKey).get(this)})
                             : defaultText);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = ReflectionHelper.method(-2717530785137324996L, key);
      try {
        method.invoke(presenterValue, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(linksKeyHigh, (short)linksKeyMid, (short)linksKeyLow);
      method = ReflectionHelper.method(-2626698176867237497L, key);
      JComponent linksPanel;
      try {
        linksPanel = (JComponent)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(inputKey);
      method = ReflectionHelper.method(-2626645245016240365L, key);
      JComponent inputPanel;
      try {
        inputPanel = (JComponent)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(buttonsKey);
      method = ReflectionHelper.method(-2626569551100087810L, key);
      JComponent loadingPanel;
      try {
        loadingPanel = (JComponent)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final CardLayout cardLayout = new CardLayout();
      final JPanel contentPanel = new JPanel(cardLayout);

      contentPanel.setOpaque(false);
      contentPanel.add(((ConnectionState)ReflectionHelper.field(-2688031855677022720L, key).get(null)).name(), linksPanel);
      contentPanel.add(((ConnectionState)ReflectionHelper.field(-2687979649599006567L, key).get(null)).name(), inputPanel);
      contentPanel.add(decode(-1500358290 - -(char)-2708, 1500358290 - (char)-5178, (int)key), loadingPanel);

      args = ReflectionHelper.args(ReflectionHelper.field(-2629240344726106007L, key).get(this), cardKeyHigh,
                                   (short)cardKeyMid, (short)cardKeyLow);
      method = ReflectionHelper.method(-2626509925173829265L, key);
      String card;
      try {
        card = (String)method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cardLayout.show(contentPanel, card);

      boolean switchCards;
      if (key > 0L && flags != null && target != (ConsentTarget)ReflectionHelper.field(-2714468320153876936L, key).get(null)) {
        switchCards = true;
      }
      else {
        if (key > 0L && flags != null) {
          presenterValue = ReflectionHelper.field(-2629240344726106007L, key).get(this);
          args = ReflectionHelper.args(new LoadFailure(this), switchKey);
          method = ReflectionHelper.method(-2713574805991058420L, key);
          try {
            method.invoke(presenterValue, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        switchCards = flags == null;
      }

      if (switchCards) {
        CardSwitcher cardSwitcher = new CardSwitcher(this, cardLayout, contentPanel);
        presenterValue = ReflectionHelper.field(-2629240344726106007L, key).get(this);
        args = ReflectionHelper.args(cardSwitcher, switchKey);
        method = ReflectionHelper.method(-2713574805991058420L, key);
        try {
          method.invoke(presenterValue, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        presenterValue = ReflectionHelper.field(-2629240344726106007L, key).get(this);
        args = ReflectionHelper.args(listenerKey, cardSwitcher);
        method = ReflectionHelper.method(-2717530785137324996L, key);
        try {
          method.invoke(presenterValue, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      gbConstraints.gridy++;
      gbConstraints.fill = GridBagConstraints.BOTH;
      gbConstraints.weighty = 1;
      add(contentPanel, gbConstraints);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent createLinkBox(int keyHigh, short keyMid, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long listenerKey = key ^ 0x424c7dbba8a5L;
      JBBox linkBox = JBBox.createHorizontalBox();
      linkBox.setMinimumSize(new Dimension(0, 75));
      linkBox.setPreferredSize(new Dimension(0, 75));
      linkBox.setOpaque(false);
      ActionLink retryLink = new ActionLink(IdeBundle.message(decode(-915655020 - 7208, 915655020 - 14046, (int)key), new Object[0]), event -> {
        try {
          long retryKey = 84656433304398L;
          long validKey = retryKey ^ 0x1cc6fb121c3aL;
          int validKeyHigh = (int)(validKey >>> 32);
          int validKeyMid = (int)(validKey << 32 >>> 48);
          int validKeyLow = (int)(validKey << 48 >>> 48);
          long reloadKey = retryKey ^ 0x39d02e21c012L;
          CatalogHost[] flags = ConnectionState.reloadState();
          SettingsNode node = (SettingsNode)ReflectionHelper.field(-7999708994948946794L, retryKey).get(this);
          if (flags != null) {
            Object[] validArgs = ReflectionHelper.args(validKeyHigh, (short)validKeyMid, node, (short)validKeyLow);
            Method validMethod = ReflectionHelper.method(-7999897849224833393L, retryKey);
            boolean valid;
            try {
              valid = (Boolean)validMethod.invoke(null, validArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!valid) {
              return;
            }
            node = (SettingsNode)ReflectionHelper.field(-7999708994948946794L, retryKey).get(this);
          }
          Object[] reloadArgs = ReflectionHelper.args(reloadKey);
          Method reloadMethod = ReflectionHelper.method(-8001986832757825755L, retryKey);
          try {
            reloadMethod.invoke(node, reloadArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      retryLink.setVisible(false);
      retryLink.setBorder(JBUI.Borders.empty(12));
      retryLink.setAlignmentX(0);
      retryLink.setAlignmentY(0);

      Object object1 = ReflectionHelper.field(-8127733561856441122L, key).get(this);
      Object[] args = ReflectionHelper.args(new LinkStateListener(this, retryLink), listenerKey);
      Method method = ReflectionHelper.method(-8151514628706582341L, key);
      try {
        method.invoke(object1, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      linkBox.add(retryLink);

      return linkBox;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent createButtonPanel(long key) {
    try {
      long closeButtonKey = key ^ 0x676ec99f59abL;
      long buttonPanelKey = key ^ 0x3792e0b77836L;
      JPanel loadingPanel = new JPanel(new GridBagLayout());
      loadingPanel.setOpaque(false);

      GridBagConstraints gbConstraints = new GridBagConstraints();
      gbConstraints.gridx = 0;
      CatalogHost[] catalogs = ConnectionState.reloadState();
      gbConstraints.gridy = 0;
      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.anchor = GridBagConstraints.CENTER;
      gbConstraints.weightx = 1;
      gbConstraints.insets = JBUI.insetsTop(22);

      JPanel panel = this;
      boolean addStrut = true;
      boolean createButton = true;
      if (catalogs != null) {
        if ((ConsentWrapper)ReflectionHelper.field(170308331554679868L, key).get(this) == null) {
          panel = loadingPanel;
        }
        else {
          loadingPanel.add((ConsentWrapper)ReflectionHelper.field(170308331554679868L, key).get(this), gbConstraints);
          addStrut = false;
          createButton = key >= 0L;
        }
      }
      if (addStrut) {
        panel.add(Box.createVerticalStrut(40), gbConstraints);
      }

      Object closeButtonValue = catalogs;
      if (createButton) {
        gbConstraints.gridy++;
        gbConstraints.insets = JBUI.insetsTop(26);
        Object[] args = ReflectionHelper.args(
          IdeBundle.message(decode(944359350 + (char)-12460, -944490420 - -(char)-2522, (int)key), new Object[0]),
          (ActionListener)event -> {
            try {
              long finishKey = 2281888602810L;
              Object[] finishArgs = ReflectionHelper.args(finishKey ^ 0x773ae160cdd7L);
              Method finishMethod = ReflectionHelper.method(-2808802651188086896L, finishKey);
              try {
                finishMethod.invoke(this, finishArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, closeButtonKey);
        Method method = ReflectionHelper.method(170405924176039902L, key);
        try {
          closeButtonValue = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JButton closeButton = (JButton)closeButtonValue;

      closeButton.setPreferredSize(new JBDimension(121, 38));
      closeButton.setMinimumSize(new JBDimension(121, 38));
      loadingPanel.add(closeButton, gbConstraints);

      gbConstraints.gridy++;
      gbConstraints.weighty = 1;
      gbConstraints.insets = JBInsets.emptyInsets();
      loadingPanel.add(Box.createGlue(), gbConstraints);

      gbConstraints.gridy++;
      gbConstraints.weighty = 0;
      gbConstraints.anchor = GridBagConstraints.WEST;
      gbConstraints.insets = JBUI.insets(0, 20, 20, 0);
      ButtonPanel buttonPanel = new ButtonPanel(buttonPanelKey, (ConnectionProvider)ReflectionHelper.field(167041618973575611L, key).get(this));
      buttonPanel.setOpaque(false);
      loadingPanel.add(buttonPanel, gbConstraints);

      return loadingPanel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  void finish(long key) {
    try {
      long closeKey = key ^ 0x50a301dda2d3L;
      CatalogHost[] flags = ConnectionState.reloadState();
      if (flags != null && (ConsentWrapper)ReflectionHelper.field(1501689466696645302L, key).get(this) != null) {
        Object wrapper = ReflectionHelper.field(1501689466696645302L, key).get(this);
        Object[] args = ReflectionHelper.args(closeKey);
        Method method = ReflectionHelper.method(1501447458943550715L, key);
        try {
          method.invoke(wrapper, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((Runnable)ReflectionHelper.field(1501630785114734555L, key).get(this)).run();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent createInputPanel(long key) {
    try {
      long submitButtonKey = key ^ 0xf1d46f838d8L;
      long listenerKey = key ^ 0x242b03fa44b3L;
      final JPanel inputPanel = new JPanel(new GridBagLayout());
      inputPanel.setOpaque(false);

      final GridBag gbConstraints = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultWeightX(1)
        .setDefaultInsets(JBInsets.emptyInsets());

      final JEditorPane descriptionLabel = new JEditorPane();
      descriptionLabel.setEditable(false);
      descriptionLabel.setContentType(decode(-1221703470 - 21082, 1221703470 + (char)-31902, (int)key));
      descriptionLabel.setOpaque(false);
      descriptionLabel.addHyperlinkListener(new UnsupportedCase(this, descriptionLabel));
      descriptionLabel.setAlignmentX(0.5F);

      final JBTextField keyField = new JBTextField();
      Object[] args = ReflectionHelper.args(keyField);
      Method method = ReflectionHelper.method(7146836182109903362L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      keyField.setAlignmentX(0.5F);
      keyField.getEmptyText().setText(IdeBundle.message(decode(-1221703470 - 21075, -1221703470 + -(char)-23357, (int)key), new Object[0]));
      keyField.setOpaque(false);
      keyField.addKeyListener(new HandlerException(this, keyField));
      keyField.getDocument().addDocumentListener(new ServerException(this, keyField));

      args = ReflectionHelper.args(
        IdeBundle.message(decode(-1221703470 - 21076, 1221703470 + (char)-17672, (int)key), new Object[0]),
        (ActionListener)event -> {
          try {
            long submitKey = 101195609719055L;
            long textKey = submitKey ^ 0x266788c602c1L;
            Object[] submitArgs = ReflectionHelper.args((int)(textKey >>> 32), (short)(int)(textKey << 32 >>> 48),
                                                        (short)(int)(textKey << 48 >>> 48), keyField);
            Method submitMethod = ReflectionHelper.method(-4417565121157927940L, submitKey);
            try {
              submitMethod.invoke(this, submitArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, submitButtonKey);
      method = ReflectionHelper.method(7146666402836246189L, key);
      JButton submitButton;
      try {
        submitButton = (JButton)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      submitButton.setPreferredSize(new JBDimension(121, 38));
      submitButton.setMinimumSize(new JBDimension(121, 38));

      Object object1 = ReflectionHelper.field(7143301663607433416L, key).get(this);
      args = ReflectionHelper.args(new ReflectionException(this, descriptionLabel, keyField, submitButton), listenerKey);
      method = ReflectionHelper.method(7131000057369373869L, key);
      try {
        method.invoke(object1, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      object1 = ReflectionHelper.field(7143301663607433416L, key).get(this);
      args = ReflectionHelper.args(new Validator(this, keyField), listenerKey);
      method = ReflectionHelper.method(7131000057369373869L, key);
      try {
        method.invoke(object1, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      inputPanel.add(descriptionLabel, gbConstraints.nextLine().next().insets(20, 120, 0, 120));
      inputPanel.add(keyField, gbConstraints.nextLine().next().insets(22, 150, 0, 150));
      inputPanel.add(submitButton, gbConstraints.nextLine().next().insetTop(25).fillCellNone().weightx(0));
      inputPanel.add(Box.createVerticalGlue(), gbConstraints.nextLine().next().weighty(1));
      return inputPanel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void submitText(int keyHigh, short keyMid, short keyLow, JTextComponent component) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long validKey = key ^ 0x2a569f284cbaL;
      int validKeyHigh = (int)(validKey >>> 32);
      int validKeyMid = (int)(validKey << 32 >>> 48);
      int validKeyLow = (int)(validKey << 48 >>> 48);
      long hintKey = key ^ 0x2bf38ab041ebL;
      int hintKeyHigh = (int)(hintKey >>> 32);
      int hintKeyMid = (int)(hintKey << 32 >>> 48);
      int hintKeyLow = (int)(hintKey << 48 >>> 48);
      long textKey = key ^ 0x246bab5d68ceL;
      long loadingKey = key ^ 0x155bb87dfa8bL;
      int loadingKeyHigh = (int)(loadingKey >>> 32);
      int loadingKeyMid = (int)(loadingKey << 32 >>> 48);
      int loadingKeyLow = (int)(loadingKey << 48 >>> 48);
      long showKey = key ^ 0x76f231fe083L;

      CatalogHost[] flags = ConnectionState.reloadState();
      SettingsNode node = (SettingsNode)ReflectionHelper.field(-4576952867857337322L, key).get(this);
      if (flags != null) {
        Object[] args = ReflectionHelper.args(validKeyHigh, (short)validKeyMid, node, (short)validKeyLow);
        Method method = ReflectionHelper.method(-4577185701523585521L, key);
        boolean isValid;
        try {
          isValid = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!isValid) {
          args = ReflectionHelper.args(hintKeyHigh, component, (short)hintKeyMid,
                                       IdeBundle.message(decode(124254360 - (char)-23695, -124254360 - -(char)-7185, (int)key), new Object[0]),
                                       (short)hintKeyLow);
          method = ReflectionHelper.method(-4577040179861305572L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
        node = (SettingsNode)ReflectionHelper.field(-4576952867857337322L, key).get(this);
      }

      Object[] args = ReflectionHelper.args(component.getText().trim(), textKey);
      Method method = ReflectionHelper.method(-4576836045770734657L, key);
      try {
        method.invoke(node, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(loadingKeyHigh, (short)loadingKeyMid, (short)loadingKeyLow);
      method = ReflectionHelper.method(-4438481140829685795L, key);
      Object loadingView;
      try {
        loadingView = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(showKey);
      method = ReflectionHelper.method(-4576908706539672818L, key);
      try {
        method.invoke(loadingView, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static void setAccessibilityProperty(int keyHigh, @Nls @Nullable JComponent component, short keyMid,
                                               @Nls @Nullable String property, short keyLow) {
    long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
    CatalogHost[] as = ConnectionState.reloadState();
    String propertyKey = decode(-1915325910 - -(char)-23901, 1915325910 - (char)-4509, (int)key);
    String value = property;
    if (as != null) {
      value = value != null ? decode(-1915325910 - -(char)-23912, -1915325910 - -(char)-15374, (int)key) : null;
    }
    component.putClientProperty(propertyKey, value);
    component.putClientProperty(decode(-1915325910 - -(char)-23911, 1915325910 - (char)-12987, (int)key), property);
  }

  private JComponent createLinksPanel(int keyHigh, short keyMid, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long separatorKey = key ^ 0x5d97e27e98fcL;
      long listenerKey = key ^ 0x4d23897aaaaL;
      final JPanel linksPanel = new JPanel(new GridBagLayout());
      linksPanel.setOpaque(false);

      final GridBag gbConstraints = new GridBag()
        .setDefaultAnchor(GridBagConstraints.CENTER)
        .setDefaultFill(GridBagConstraints.NONE)
        .setDefaultWeightX(0, 1)
        .setDefaultWeightX(1, 0)
        .setDefaultWeightX(2, 1)
        .setDefaultWeightY(0);

      Object[] args = ReflectionHelper.args(separatorKey);
      Method method = ReflectionHelper.method(-8271637277980431609L, key);
      JComponent separator;
      try {
        separator = (JComponent)method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final JLabel successLabel = new JLabel(IdeBundle.message(decode(-1941933120 - 23384, 1941933120 + 3175, (int)key), new Object[0]));
      successLabel.setForeground((Color)ReflectionHelper.field(-8270046187114516906L, key).get(null));

      final ActionLink certLink = new ActionLink(IdeBundle.message(decode(-1941933120 - 23383, -1941933120 - 25283, (int)key), new Object[0]), event -> {
        try {
          long browseKey = 32640077205229L;
          ExecutorService executorService = AppExecutorUtil.getAppExecutorService();
          Object[] submitArgs = ReflectionHelper.args((Runnable)() -> {
            try {
              long urlKey = 31152710016199L;
              long urlArgKey = urlKey ^ 0x3ea7e9f9c38eL;
              try {
                Object[] urlArgs = ReflectionHelper.args(urlArgKey);
                Method urlMethod = ReflectionHelper.method(-2423611691234259949L, urlKey);
                String urlString;
                try {
                  urlString = (String)urlMethod.invoke(null, urlArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(urlString);
              }
              catch (IOException ex) {
                ((Logger)ReflectionHelper.field(-2343330444089938303L, urlKey).get(null))
                  .error(decode(-1312272840 - -(char)-1017, -1312141770 + -(char)-10575, (int)urlKey), ex);
              }
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          Method submitMethod = ReflectionHelper.method(1125401079590200280L, browseKey);
          try {
            submitMethod.invoke(executorService, submitArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      final ActionLink termLink = new ActionLink(IdeBundle.message(decode(-1941933120 - 23378, 1941933120 + 8972, (int)key), new Object[0]),
                                                 event -> BrowserUtil.browse(decode(1349365650 - 21846, -1349365650 - -20137, (int)13609402027205L)));

      final JLabel connectionLabel = new JLabel(IdeBundle.message(decode(-1941933120 - 23377, 1941933120 + 23104, (int)key), new Object[0]),
                                                AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);

      final ActionLink retryLink = new ActionLink(IdeBundle.message(decode(-1941933120 - 23380, -1941933120 - 3358, (int)key), new Object[0]), event -> {
        try {
          long retryKey = 125761191681842L;
          long validKey = retryKey ^ 0x225968989046L;
          int validKeyHigh = (int)(validKey >>> 32);
          int validKeyMid = (int)(validKey << 32 >>> 48);
          int validKeyLow = (int)(validKey << 48 >>> 48);
          long closeKey = retryKey ^ 0x74fbdab4c6eL;
          long stateKey = retryKey ^ 0x1d544fcd2677L;
          int stateKeyHigh = (int)(stateKey >>> 32);
          int stateKeyMid = (int)(stateKey << 32 >>> 48);
          int stateKeyLow = (int)(stateKey << 48 >>> 48);
          long resetKey = retryKey ^ 0x6c23a63d9500L;
          long reloadKey = retryKey ^ 0x27e1600d6babL;
          CatalogHost[] as = ConnectionState.reloadState();
          if (as != null) {
            Object[] validArgs = ReflectionHelper.args(validKeyHigh, (short)validKeyMid,
                                                       ReflectionHelper.field(2054958326901807494L, retryKey).get(this), (short)validKeyLow);
            Method validMethod = ReflectionHelper.method(2055499420216089331L, retryKey);
            boolean removeState;
            try {
              removeState = (Boolean)validMethod.invoke(null, validArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (removeState) {
              Object view = ReflectionHelper.field(2054958326901807494L, retryKey).get(this);
              Object[] closeArgs = ReflectionHelper.args(closeKey);
              Method closeMethod = ReflectionHelper.method(2055123916225114583L, retryKey);
              try {
                closeMethod.invoke(view, closeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, (short)stateKeyMid, (short)stateKeyLow);
            Method stateMethod = ReflectionHelper.method(2205445386286639905L, retryKey);
            Object state;
            try {
              state = stateMethod.invoke(null, stateArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] resetArgs = ReflectionHelper.args(resetKey);
            Method resetMethod = ReflectionHelper.method(2137575100163966668L, retryKey);
            try {
              resetMethod.invoke(state, resetArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object loader = ReflectionHelper.field(2054881835447310190L, retryKey).get(this);
          Object[] reloadArgs = ReflectionHelper.args(reloadKey, true, null);
          Method reloadMethod = ReflectionHelper.method(2113286091931723458L, retryKey);
          try {
            reloadMethod.invoke(loader, reloadArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      final JBBox retryBox = JBBox.createHorizontalBox();
      retryBox.add(connectionLabel);
      retryBox.add(Box.createHorizontalStrut(5));
      retryBox.add(retryLink);
      retryBox.setVisible(false);

      Object object1 = ReflectionHelper.field(-8269950332425287983L, key).get(this);
      args = ReflectionHelper.args(new ConnectionWrapper(this, retryBox), listenerKey);
      method = ReflectionHelper.method(-8291331163379252556L, key);
      try {
        method.invoke(object1, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      final JBBox successBox = JBBox.createHorizontalBox();
      successBox.add(successLabel);
      successBox.add(Box.createHorizontalStrut(5));
      successBox.add(certLink);
      successBox.setBorder(JBUI.Borders.empty());

      linksPanel.add(Box.createHorizontalGlue(), gbConstraints.nextLine().next());
      linksPanel.add(separator, gbConstraints.next().insets(JBUI.insetsTop(32)));
      linksPanel.add(Box.createHorizontalGlue(), gbConstraints.next());
      linksPanel.add(successBox, gbConstraints.nextLine().next().coverLine(3).insetTop(22));
      linksPanel.add(retryBox, gbConstraints.nextLine().next().coverLine(3).insetTop(25));
      linksPanel.add(Box.createVerticalGlue(), gbConstraints.nextLine().next().coverLine(3).weighty(1));
      linksPanel.add(termLink, gbConstraints.nextLine().next().coverLine(3).insetBottom(16));
      return linksPanel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean isValid(int keyHigh, short keyMid, ConsentFlags data, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long checkKey = key ^ 0x27f9bf26b5afL;

      CatalogHost[] as = ConnectionState.reloadState();
      if (as != null && data == null) return false;

      Object[] args = ReflectionHelper.args(checkKey);
      Method method = ReflectionHelper.method(-8325380026561069542L, key);
      boolean result;
      try {
        result = (Boolean)method.invoke(data, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (as == null) return result;
      return !result;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createConsentsPanel(long key) {
    try {
      long buttonKey = key ^ 0x72739feb4e3dL;
      long loadKey = key ^ 0x3ff8fa2f4196L;

      JPanel connectionPanel = new JPanel(new GridBagLayout());
      connectionPanel.setOpaque(false);
      connectionPanel.setBorder(JBUI.Borders.empty());

      final GridBag gbConstraints = new GridBag()
        .setDefaultWeightX(1)
        .setDefaultFill(GridBagConstraints.HORIZONTAL)
        .setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());

      Object[] args = ReflectionHelper.args(
        IdeBundle.message(decode(1849528770 + (char)-4401, -1849659840 - -(char)-22164, (int)key), new Object[0]),
        (ActionListener)event -> {
          try {
            long logKey = 132318117504303L;
            Object[] logArgs = ReflectionHelper.args(logKey ^ 0x46693947e9bfL, null, event);
            Method logMethod = ReflectionHelper.method(2779056510460746883L, logKey);
            try {
              logMethod.invoke(this, logArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, buttonKey);
      Method method = ReflectionHelper.method(1570474601586530376L, key);
      JButton privacyButton;
      try {
        privacyButton = (JButton)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      privacyButton.setPreferredSize(new JBDimension(230, 38));
      privacyButton.setMinimumSize(new JBDimension(230, 38));
      connectionPanel.add(privacyButton, gbConstraints.nextLine().next());

      args = ReflectionHelper.args(loadKey, (Consumer<List>)consentsWithIcons -> {
        try {
          long listKey = 123538901422187L;
          long separatorKey = listKey ^ 0x86ed186cc44L;
          long boxKey = listKey ^ 0x309ee1c00a6aL;
          int boxKeyHigh = (int)(boxKey >>> 32);
          int boxKeyMid = (int)(boxKey << 32 >>> 48);
          int boxKeyLow = (int)(boxKey << 48 >>> 48);
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(-3328214944999458319L, listKey);
          boolean empty;
          try {
            empty = (Boolean)emptyMethod.invoke(consentsWithIcons, emptyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!empty) {
            Object[] separatorArgs = ReflectionHelper.args(separatorKey);
            Method separatorMethod = ReflectionHelper.method(-3180624328959839733L, listKey);
            JComponent label;
            try {
              label = (JComponent)separatorMethod.invoke(null, separatorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            connectionPanel.add(label, gbConstraints.nextLine().next().insets(5, 0, 5, 0));

            Object[] boxArgs = ReflectionHelper.args(boxKeyHigh, (short)boxKeyMid, (short)boxKeyLow);
            Method boxMethod = ReflectionHelper.method(-3180429471987878698L, listKey);
            JBBox box;
            try {
              box = (JBBox)boxMethod.invoke(null, boxArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JBBox iconsBox = box;

            consentsWithIcons.forEach((Consumer<Pair>)iconWithConsent -> {
              try {
                long iconKey = 104470425879160L;
                long buttonArgKey = iconKey ^ 0x40d2dfc14132L;
                int buttonKeyHigh = (int)(buttonArgKey >>> 32);
                int buttonKeyMid = (int)(buttonArgKey << 32 >>> 48);
                int buttonKeyLow = (int)(buttonArgKey << 48 >>> 48);
                CatalogHost[] as = ConnectionState.reloadState();
                if (as == null) {
                  return;
                }
                if (iconsBox.getComponentCount() > 0) {
                  iconsBox.add(Box.createHorizontalGlue());
                }
                Object[] buttonArgs = ReflectionHelper.args(buttonKeyHigh, (short)buttonKeyMid, (XmlItem)iconWithConsent.first,
                                                            (short)buttonKeyLow, (Image)iconWithConsent.second);
                Method buttonMethod = ReflectionHelper.method(-4483632027918692718L, iconKey);
                JComponent iconButton;
                try {
                  iconButton = (JComponent)buttonMethod.invoke(this, buttonArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                iconsBox.add(iconButton);
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            });

            connectionPanel.add(iconsBox, gbConstraints.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = ReflectionHelper.method(1570506546191207695L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return connectionPanel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JBBox createBox(int keyHigh, short keyMid, short keyLow) {
    IconsBox iconsBox = new IconsBox(0);
    return iconsBox;
  }

  private JComponent createIconButton(int keyHigh, short keyMid, XmlItem item, short keyLow, Image icon) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long nameKey = key ^ 0xa609c9054bL;
      final JButton button = new ConsentButton(this);

      AccessibleContext accessibleContext = button.getAccessibleContext();
      Object[] args = ReflectionHelper.args(nameKey);
      Method method = ReflectionHelper.method(-9197194306002327623L, key);
      String accessibleName;
      try {
        accessibleName = (String)method.invoke(item, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Icon iconVar;
      if (null != icon) iconVar = new ImageIcon(icon);
      else iconVar = AllIcons.General.NotificationWarning;

      button.setIcon(iconVar);
      button.setOpaque(false);
      button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        try {
          long logKey = 35500528498708L;
          Object[] logArgs = ReflectionHelper.args(logKey ^ 0x1e7713403484L, item, event);
          Method logMethod = ReflectionHelper.method(-312321559627300424L, logKey);
          try {
            logMethod.invoke(this, logArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Dimension preferredSize = button.getPreferredSize();
      preferredSize.width = 30;
      button.setPreferredSize(preferredSize);

      return button;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void loadConsentsAsync(long key, Consumer consumer) {
    try {
      long listKey = key ^ 0xd34b37a919aL;
      Object source = ReflectionHelper.field(6075735855999950779L, key).get(this);
      Object[] args = ReflectionHelper.args(listKey);
      Method method = ReflectionHelper.method(6078487678928989686L, key);
      Object consentList;
      try {
        consentList = method.invoke(source, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(5000L, TimeUnit.MILLISECONDS);
      method = ReflectionHelper.method(6078697199058021240L, key);
      Object timedList;
      try {
        timedList = method.invoke(consentList, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args((Function<Throwable, List>)ex -> {
        try {
          long fallbackKey = 52406125421286L;
          Object[] fallbackArgs = ReflectionHelper.noArgs();
          Method fallbackMethod = ReflectionHelper.method(7153267279345248251L, fallbackKey);
          try {
            return (List)fallbackMethod.invoke(null, fallbackArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      method = ReflectionHelper.method(6078637084343898508L, key);
      Object unhandledExceptionsFuture;
      try {
        unhandledExceptionsFuture = method.invoke(timedList, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args((Function<List, List>)consents -> ContainerUtil.map(consents, consent -> toIconPair((XmlItem)consent)),
                                   AppExecutorUtil.getAppExecutorService());
      method = ReflectionHelper.method(6078248383700308700L, key);
      Object allConsentsFuture;
      try {
        allConsentsFuture = method.invoke(unhandledExceptionsFuture, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionHelper.args(consumer, EdtExecutorService.getInstance());
      method = ReflectionHelper.method(6149534215372758585L, key);
      try {
        method.invoke(allConsentsFuture, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Image loadIcon(int keyHigh, short keyMid, XmlItem item, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long darkKey = key ^ 0x607f1e4cf83fL;
      long lightKey = key ^ 0x2fd210c6b5e9L;

      CatalogHost[] as = ConnectionState.reloadState();
      boolean a1 = UIUtil.isUnderDarcula();

      String iconUrl;
      if (a1) {
        Object[] args = ReflectionHelper.args(darkKey);
        Method method = ReflectionHelper.method(3238117863799368824L, key);
        try {
          iconUrl = (String)method.invoke(item, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] args = ReflectionHelper.args(lightKey);
        Method method = ReflectionHelper.method(3238341259016077360L, key);
        try {
          iconUrl = (String)method.invoke(item, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      try {
        String iconData = iconUrl;
        if (as != null) {
          if (!iconData.equals(decode(22019760 - 17816, -22019760 - -7461, (int)key))) {
            return SVGLoader.load(new URL(iconUrl), 1.0F);
          }
          iconData = decode(22019760 - 17815, -22019760 - -5558, (int)key);
        }
        return SVGLoader.load(new ByteArrayInputStream(iconData.getBytes(StandardCharsets.UTF_8)), 1.0f);
      }
      catch (IOException ex) {
        ((Logger)ReflectionHelper.field(3196069336778268065L, key).get(null))
          .warn(decode(22019760 - 17814, 22019760 - 31966, (int)key) + iconUrl, ex);
      }
      catch (Exception ex) {
        ((Logger)ReflectionHelper.field(3196069336778268065L, key).get(null))
          .error(decode(22019760 - 17813, 22019760 - 3746, (int)key), ex);
      }

      return null;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void logEvent(long key, XmlItem item, ActionEvent event) {
    try {
      long selectKey = key ^ 0x35756b7513d9L;
      int selectKeyHigh = (int)(selectKey >>> 32);
      int selectKeyMid = (int)(selectKey << 32 >>> 48);
      int selectKeyLow = (int)(selectKey << 48 >>> 48);
      long idKey = key ^ 0x4262a33fdee3L;
      long loggerKey = key ^ 0x510bcfc6f5d5L;
      int loggerKeyHigh = (int)(loggerKey >>> 32);
      int loggerKeyMid = (int)(loggerKey << 32 >>> 48);
      int loggerKeyLow = (int)(loggerKey << 48 >>> 48);
      long eventKey = key ^ 0x3769ec4927acL;
      int eventKeyHigh = (int)(eventKey >>> 32);
      int eventKeyMid = (int)(eventKey << 32 >>> 48);
      int eventKeyLow = (int)(eventKey << 48 >>> 48);

      CatalogHost[] flags = ConnectionState.reloadState();

      Object presenterValue = ReflectionHelper.field(-3520085944265440052L, key).get(this);
      Object[] args = ReflectionHelper.args(selectKeyHigh, (short)selectKeyMid, (short)selectKeyLow, item);
      Method method = ReflectionHelper.method(-3600969390769887051L, key);
      try {
        method.invoke(presenterValue, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      String logKey;
      if (key >= 0L && flags != null && item == null) {
        logKey = decode(1893437220 + (char)-13497, 1893437220 + (char)-13669, (int)key);
      }
      else {
        Object[] idArgs = flags;
        if (key >= 0L) {
          idArgs = ReflectionHelper.args(idKey);
        }
        method = ReflectionHelper.method(-3490056450494008700L, key);
        try {
          logKey = (String)method.invoke(item, idArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      args = ReflectionHelper.args(loggerKeyHigh, (short)loggerKeyMid, (short)loggerKeyLow);
      method = ReflectionHelper.method(-3658861631348639613L, key);
      Object eventLogger;
      try {
        eventLogger = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionHelper.args(ReflectionHelper.field(-3520055517639073080L, key).get(null),
                                   ReflectionHelper.field(-3519961729255637952L, key).get(null), logKey,
                                   eventKeyHigh, FusInputEvent.from(event), (short)eventKeyMid, (short)eventKeyLow);
      method = ReflectionHelper.method(-3600898742317498788L, key);
      try {
        method.invoke(eventLogger, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    try {
      CatalogHost[] as = ConnectionState.reloadState();
      SeparatorWithText separatorWithText = new SeparatorWithText();
      separatorWithText.setCaption(IdeBundle.message(decode(-1976797740 - -5377, 1976797740 - 8240, (int)key), new Object[0]));
      if (key <= 0L) {
        return separatorWithText;
      }
      if (as == null) {
        Object[] args = ReflectionHelper.args(1);
        Method method = ReflectionHelper.method(2275521700170057408L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return separatorWithText;
      }

      separatorWithText.setCaptionCentered(true);
      separatorWithText.setFont(JBFont.regular());
      return separatorWithText;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void showPopup(@NotNull @Nls int keyHigh, @NotNull @Nls String text, @NotNull JComponent component, short keyMid, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      JPanel tooltipComponent = new JPanel();
      tooltipComponent.add(new JLabel(text));
      tooltipComponent.setBackground(JBColor.background());
      tooltipComponent.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Object[] args = ReflectionHelper.args(component, tooltipComponent);
      Method method = ReflectionHelper.method(8625386611117522407L, key);
      Popup created;
      try {
        created = (Popup)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Popup popup = created;
      popup.show();

      new Alarm(this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Popup createPopup(JComponent component1, JComponent component2) {
    Dimension sliderDimension = component2.getPreferredSize();
    int xOffset = component1.getSize().width / 2 - sliderDimension.width / 2;
    int yOffset = -sliderDimension.height - 5;
    Point location = new Point(xOffset, yOffset);
    SwingUtilities.convertPointToScreen(location, component1);
    return PopupFactory.getSharedInstance().getPopup(component1, component2, location.x, location.y);
  }

  private static Pair toIconPair(XmlItem item) {
    try {
      long key = 108320453623498L;
      long iconKey = key ^ 0x1791ac98d12dL;
      Object[] args = ReflectionHelper.args((int)(iconKey >>> 32), (short)(int)(iconKey << 32 >>> 48), item,
                                            (short)(int)(iconKey << 48 >>> 48));
      Method method = ReflectionHelper.method(-183435000700432656L, key);
      Image icon;
      try {
        icon = (Image)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Pair(item, icon);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes the packed string at the slot derived from the arguments and caches it.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffff96ef) & 0xffff;
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift = DECODE_SHIFT[chars[0] & 0xff];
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
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
