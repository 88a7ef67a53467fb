package com.intellij.ide.feedback.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.licensing.ProgressSource;
import com.intellij.ide.consent.GuestStatusView;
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
import com.intellij.ui.components.JBTextField;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.Alarm;
import com.intellij.util.SVGLoader;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codec.ConfigEntry;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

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

public final class GuestPanel extends JPanel implements Disposable {

  private static final Logger logger;
  private final ConsentRequest host;
  private final ExecutorService executor = AppExecutorUtil.getAppExecutorService();
  private StringTable state;
  private ConsentPage consentPanel;
  private final String consentKey;
  private final Runnable onDone;
  @Nullable
  private final ConsentModel consentBinding;
  private static final String[] strings;
  private static final String[] cache;

  static {
    String[] decoded = new String[38];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\r';
    int offset = -1;
    int xorBase = 14;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 103;
            break;
          case 1:
            key = 120;
            break;
          case 2:
            key = 47;
            break;
          case 3:
            key = 88;
            break;
          case 4:
            key = 65;
            break;
          case 5:
            key = 22;
            break;
          default:
            key = 61;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorBase ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0006';
      offset = -1;
      xorBase = 1;
      secondPart = true;
    }
    strings = decoded;
    cache = new String[38];
    logger = Logger.getInstance(GuestPanel.class);
  }

  public GuestPanel(@NotNull ConsentRequest host, @NotNull Runnable onDone, FeedbackSource licenseSource, long p, @NlsSafe @NotNull String consentKey) {
    long l = p ^ 0x5B72D5DDBCD1L;
    long l2 = p ^ 0x790453893F3BL;
    long l3 = l2 >>> 16;
    int n = (int)(l2 << 48 >>> 48);
    long l4 = p ^ 0x6AAB5FB9F5BAL;
    long l5 = p ^ 0x24B4A8616E0EL;
    GuestBundles.current();
    if (host == null) {
      GuestPanel.throwIllegalArgument(2);
    }
    if (onDone == null) {
      GuestPanel.throwIllegalArgument(3);
    }
    if (consentKey == null) {
      GuestPanel.throwIllegalArgument(4);
    }
    try {
      this.consentKey = consentKey;
      this.host = host;
      this.onDone = onDone;
      Object source = licenseSource;
      Consent consent;
      if (p >= 0L && source == (FeedbackSource)ReflectionBridge.field(-4771949958866467783L, p).get(null)) {
        consent = null;
      } else {
        if (p >= 0L) {
          source = invoke(ReflectionBridge.method(-4762572370757951323L, p), null, ReflectionBridge.args(l));
        }
        consent = (Consent)source;
      }
      this.consentBinding = consent != null ? new ConsentModel(l3, consent, (char)n) : null;
      invoke(ReflectionBridge.method(-4726165513716389534L, p), ReflectionBridge.field(-4773313661201847579L, p).get(this), ReflectionBridge.args(l4, new ConsentListener(this)));
      invoke(ReflectionBridge.method(-4771856308941615933L, p), this, ReflectionBridge.args(licenseSource, l5));
      this.setBackground(JBColor.background());
      invoke(ReflectionBridge.method(-4726165513716389534L, p), host, ReflectionBridge.args(l4, new ConfirmListener(this)));
      if (p >= 0L && CodeWithMeGuestBundle.bundles() != null) {
        GuestBundles.update(new CodeWithMeGuestBundle[4]);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispose() {
    try {
      long l = 130334697778658L;
      long l2 = l ^ 0x1F9BE7BE55A3L;
      long l3 = l ^ 0x2FE4F163542CL;
      long l4 = l ^ 0x2FE4F163542CL;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      invoke(ReflectionBridge.method(-1165765061479697911L, l), ReflectionBridge.field(-1167766323859232863L, l).get(this), ReflectionBridge.noArgs());
      boolean active = (Boolean)invoke(ReflectionBridge.method(-1167690997897649763L, l), null, ReflectionBridge.args(ReflectionBridge.field(-1168277486540612145L, l).get(this), l2));
      StringTable stringTable;
      if (bundles == null) {
        if (!active) return;
        stringTable = (StringTable)ReflectionBridge.field(-1168549868249642015L, l).get(this);
      } else {
        if (active) {
          invoke(ReflectionBridge.method(-1168371763666471975L, l), ReflectionBridge.field(-1168277486540612145L, l).get(this), ReflectionBridge.args(l3));
        }
        stringTable = (StringTable)ReflectionBridge.field(-1168549868249642015L, l).get(this);
        boolean tableActive = (Boolean)invoke(ReflectionBridge.method(-1167690997897649763L, l), null, ReflectionBridge.args(stringTable, l2));
        if (!tableActive) return;
        stringTable = (StringTable)ReflectionBridge.field(-1168549868249642015L, l).get(this);
      }
      invoke(ReflectionBridge.method(-1165865523065288809L, l), stringTable, ReflectionBridge.args(l4));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void buildLayout(FeedbackSource feedbackSource, long l) {
    try {
      long l2 = l ^ 0x41AD6E8BBE37L;
      long l3 = l ^ 0x807B79350D6L;
      long l4 = l ^ 0x49553DF15636L;
      long l5 = l4 >>> 16;
      int n = (int)(l4 << 48 >>> 48);
      long l6 = l ^ 0x2740D1197B7BL;
      long l7 = l ^ 0x2C77A129DA09L;
      long l8 = l7 >>> 16;
      int n2 = (int)(l7 << 48 >>> 48);
      long l9 = l ^ 0x3EAE0166B708L;
      long l10 = l ^ 0x4C0C20EBB39FL;
      long l11 = l ^ 0x4E1FF7D89BB4L;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      this.setLayout(new GridBagLayout());
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = 0;
      gridBagConstraints.anchor = 10;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = JBInsets.emptyInsets();
      gridBagConstraints.fill = 2;
      this.add((JComponent)invoke(ReflectionBridge.method(-3185320107870398766L, l), this, ReflectionBridge.args(l2)), gridBagConstraints);
      gridBagConstraints.fill = 0;
      Icon icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon icon2 = AllIcons.General.SuccessLogin;
      JLabel jLabel = new JLabel();
      Object title = bundles;
      if (l > 0L) {
        if (title != null) {
          if (icon != null) {
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = JBUI.insetsBottom(24);
            jLabel.setIcon(icon);
            this.add(jLabel, gridBagConstraints);
          }
          gridBagConstraints.gridy++;
          gridBagConstraints.insets = JBInsets.emptyInsets();
        }
        title = invoke(ReflectionBridge.method(-3185451661857345030L, l), feedbackSource, ReflectionBridge.args(ReflectionBridge.field(-3185307012729759237L, l).get(this), l3));
      }
      String string2 = (String)title;
      JLabel jLabel2 = new JLabel(string2);
      jLabel2.setFont(JBFont.h1());
      this.add(jLabel2, gridBagConstraints);
      Object stateHolder = ReflectionBridge.field(-3184066689236335381L, l).get(this);
      // Switches the icon and the title when the consent kind changes
      invoke(ReflectionBridge.method(-3417265500413570090L, l), stateHolder, ReflectionBridge.args(l5, (IconSelector)kind -> {
        try {
          long key = 2021804786991L;
          Icon selected = kind == (ConsentKind)ReflectionBridge.field(-4274136647146989907L, key).get(null) ? icon2 : icon;
          jLabel.setIcon(selected);
          String text = kind == (ConsentKind)ReflectionBridge.field(-4274136647146989907L, key).get(null)
            ? IdeBundle.message(GuestPanel.decodeString(1124842740 - (char) -22181, 1124842740 - (char) -18777, (int)key), new Object[]{(String)ReflectionBridge.field(-4106249920127136461L, key).get(this)})
            : string2;
          jLabel2.setText(text);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (char)n));
      JComponent jComponent2 = (JComponent)invoke(ReflectionBridge.method(-3185232867485821555L, l), this, ReflectionBridge.args(l6));
      JComponent jComponent4 = (JComponent)invoke(ReflectionBridge.method(-3185701971273991134L, l), this, ReflectionBridge.args(l8, (char)n2));
      JComponent jComponent6 = (JComponent)invoke(ReflectionBridge.method(-3185637329031157606L, l), this, ReflectionBridge.args(l9));
      CardLayout cardLayout = new CardLayout();
      JPanel jPanel = new JPanel(cardLayout);
      jPanel.setOpaque(false);
      jPanel.add(((ConsentKind)ReflectionBridge.field(-3415731789559838460L, l).get(null)).name(), jComponent2);
      jPanel.add(((ConsentKind)ReflectionBridge.field(-3429746149066210715L, l).get(null)).name(), jComponent4);
      jPanel.add(GuestPanel.decodeString(-1451469180 - -(char) -20283, 1451469180 - (char) -14874, (int)l), jComponent6);
      cardLayout.show(jPanel, (String)invoke(ReflectionBridge.method(-3185531313278978529L, l), feedbackSource, ReflectionBridge.args(l10, ReflectionBridge.field(-3184066689236335381L, l).get(this))));
      boolean privacyOnly = false;
      if (l >= 0L && bundles != null) {
        privacyOnly = feedbackSource == (FeedbackSource)ReflectionBridge.field(-3176868044711848269L, l).get(null);
        if (privacyOnly) {
          invoke(ReflectionBridge.method(-3429652513507588244L, l), ReflectionBridge.field(-3184066689236335381L, l).get(this), ReflectionBridge.args(l11, new PrivacyListener(this)));
        }
      }
      if (bundles == null || (l >= 0L && !privacyOnly)) {
        ShowPanelListener showPanelListener = new ShowPanelListener(this, cardLayout, jPanel);
        invoke(ReflectionBridge.method(-3429652513507588244L, l), ReflectionBridge.field(-3184066689236335381L, l).get(this), ReflectionBridge.args(l11, showPanelListener));
        invoke(ReflectionBridge.method(-3417265500413570090L, l), ReflectionBridge.field(-3184066689236335381L, l).get(this), ReflectionBridge.args(l5, showPanelListener, (char)n));
      }
      gridBagConstraints.gridy++;
      gridBagConstraints.fill = 1;
      gridBagConstraints.weighty = 1.0;
      this.add(jPanel, gridBagConstraints);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent buildRetryLink(long p) {
    try {
      long l = p ^ 0xFB299532583L;
      Box box = Box.createHorizontalBox();
      box.setMinimumSize(new Dimension(0, 75));
      box.setPreferredSize(new Dimension(0, 75));
      box.setOpaque(false);
      ActionLink actionLink = new ActionLink(IdeBundle.message(GuestPanel.decodeString(-940165110 - -(char) -32395, 940165110 - (char) -30063, (int)p), new Object[0]), actionEvent -> {
        try {
          long key = 8911321085693L;
          long checkKey = key ^ 0x6108DAC20EBCL;
          long retryKey = key ^ 0x5177CC1F0F33L;
          CodeWithMeGuestBundle[] bundles = GuestBundles.current();
          StringTable stringTable = (StringTable)ReflectionBridge.field(-5415855056709037826L, key).get(this);
          if (bundles != null) {
            boolean active = (Boolean)invoke(ReflectionBridge.method(-5416429941608678782L, key), null, ReflectionBridge.args(stringTable, checkKey));
            if (!active) return;
            stringTable = (StringTable)ReflectionBridge.field(-5415855056709037826L, key).get(this);
          }
          invoke(ReflectionBridge.method(-5418536337434354552L, key), stringTable, ReflectionBridge.args(retryKey));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      actionLink.setVisible(false);
      actionLink.setBorder(JBUI.Borders.empty(12));
      actionLink.setAlignmentX(0.0f);
      actionLink.setAlignmentY(0.0f);
      invoke(ReflectionBridge.method(7948902376538208603L, p), ReflectionBridge.field(7924274421838232284L, p).get(this), ReflectionBridge.args(l, new LinkHandler(this, actionLink)));
      box.add(actionLink);
      return box;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent buildButtonPanel(long l, char c) {
    try {
      long l2 = l << 16 | (long)c << 48 >>> 48;
      long l3 = l2 ^ 0x5F01F4B9859BL;
      long l4 = l2 ^ 0xAEDAA9520BAL;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      gridBagConstraints.gridy = 0;
      gridBagConstraints.fill = 0;
      gridBagConstraints.anchor = 10;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.insets = JBUI.insetsTop(22);
      JPanel strutTarget = this;
      boolean addStrut = true;
      if (bundles != null) {
        strutTarget = jPanel;
        if ((ConsentModel)ReflectionBridge.field(702603497650133992L, l2).get(this) != null) {
          jPanel.add((ConsentModel)ReflectionBridge.field(702603497650133992L, l2).get(this), gridBagConstraints);
          addStrut = false;
        }
      }
      if (addStrut) {
        strutTarget.add(Box.createVerticalStrut(40), gridBagConstraints);
      }
      gridBagConstraints.gridy++;
      gridBagConstraints.insets = JBUI.insetsTop(26);
      JButton jButton = (JButton)invoke(ReflectionBridge.method(703686168688903317L, l2), null, ReflectionBridge.args(IdeBundle.message(GuestPanel.decodeString(139720620 + (char) -6762, 139720620 + (char) -28804, (int)l2), new Object[0]), l3, (ActionListener)actionEvent -> {
        try {
          long key = 20091983186172L;
          invoke(ReflectionBridge.method(5390437778956431381L, key), this, ReflectionBridge.args(key ^ 0x6D400E26EBEDL));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }));
      jButton.setPreferredSize(new JBDimension(121, 38));
      jButton.setMinimumSize(new JBDimension(121, 38));
      jPanel.add(jButton, gridBagConstraints);
      gridBagConstraints.gridy++;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = JBInsets.emptyInsets();
      jPanel.add(Box.createGlue(), gridBagConstraints);
      gridBagConstraints.gridy++;
      gridBagConstraints.weighty = 0.0;
      gridBagConstraints.anchor = 17;
      gridBagConstraints.insets = JBUI.insets(0, 20, 20, 0);
      GuestStatusView guestStatusView = new GuestStatusView(l4, (ConsentRequest)ReflectionBridge.field(704461776863092450L, l2).get(this));
      guestStatusView.setOpaque(false);
      jPanel.add(guestStatusView, gridBagConstraints);
      return jPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void onCancel(long l) {
    try {
      long l2 = l ^ 0x1A5A3272A0B4L;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      if (bundles != null && (ConsentModel)ReflectionBridge.field(-6827637499260914921L, l).get(this) != null) {
        invoke(ReflectionBridge.method(-6827947515979008457L, l), ReflectionBridge.field(-6827637499260914921L, l).get(this), ReflectionBridge.args(l2));
      }
      ((Runnable)ReflectionBridge.field(-6827984868300052659L, l).get(this)).run();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent buildEmailPanel(long l) {
    try {
      long l2 = l ^ 0x4DD854F6E89AL;
      long l3 = l ^ 0x70B1F6BE2CBCL;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane jEditorPane = new JEditorPane();
      jEditorPane.setEditable(false);
      jEditorPane.setContentType(GuestPanel.decodeString(-1474537500 + -(char) -22622, 1474537500 + (char) -15620, (int)l));
      jEditorPane.setOpaque(false);
      jEditorPane.addHyperlinkListener(new HyperlinkHandler(this, jEditorPane));
      jEditorPane.setAlignmentX(0.5f);
      JBTextField jBTextField = new JBTextField();
      invoke(ReflectionBridge.method(7260172482138756308L, l), null, ReflectionBridge.args(jBTextField));
      jBTextField.setAlignmentX(0.5f);
      jBTextField.getEmptyText().setText(IdeBundle.message(GuestPanel.decodeString(-1474537500 + -(char) -22625, -1474537500 - 24981, (int)l), new Object[0]));
      jBTextField.setOpaque(false);
      jBTextField.addKeyListener(new KeyHandler(this, jBTextField));
      jBTextField.getDocument().addDocumentListener(new DocumentChangeListener(this, jBTextField));
      JButton jButton = (JButton)invoke(ReflectionBridge.method(7260625095058631060L, l), null, ReflectionBridge.args(IdeBundle.message(GuestPanel.decodeString(-1474537500 + -(char) -22624, -1474537500 + -(char) -31955, (int)l), new Object[0]), l2, (ActionListener)actionEvent -> {
        try {
          long key = 120327660289345L;
          long mixed = key ^ 0x30F0A7467439L;
          invoke(ReflectionBridge.method(-4651304649175980115L, key), this, ReflectionBridge.args(mixed >>> 16, jBTextField, (char)(int)(mixed << 48 >>> 48)));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }));
      jButton.setPreferredSize(new JBDimension(121, 38));
      jButton.setMinimumSize(new JBDimension(121, 38));
      invoke(ReflectionBridge.method(7453267836798791780L, l), ReflectionBridge.field(7262004480064664547L, l).get(this), ReflectionBridge.args(l3, new ApplyListener(this, jEditorPane, jBTextField, jButton)));
      invoke(ReflectionBridge.method(7453267836798791780L, l), ReflectionBridge.field(7262004480064664547L, l).get(this), ReflectionBridge.args(l3, new FieldListener(this, jBTextField)));
      jPanel.add(jEditorPane, gridBag.nextLine().next().insets(20, 120, 0, 120));
      jPanel.add(jBTextField, gridBag.nextLine().next().insets(22, 150, 0, 150));
      jPanel.add(jButton, gridBag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      jPanel.add(Box.createVerticalGlue(), gridBag.nextLine().next().weighty(1.0));
      return jPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void submitInput(long l, JTextComponent jTextComponent, char c) {
    try {
      long l2 = l << 16 | (long)c << 48 >>> 48;
      long l3 = l2 ^ 0x348D5ED67139L;
      long l4 = l2 ^ 0x1BA2EC383E1CL;
      long l5 = l2 ^ 0x6DD1E63EB53DL;
      long l6 = l5 >>> 16;
      int n = (int)(l5 << 48 >>> 48);
      long l7 = l2 ^ 0x67BE89A271D0L;
      long l8 = l2 ^ 0x2F931A2BD8A5L;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      StringTable stringTable = (StringTable)ReflectionBridge.field(-3795882472494944389L, l2).get(this);
      if (bundles != null) {
        boolean active = (Boolean)invoke(ReflectionBridge.method(-3796063689148496633L, l2), null, ReflectionBridge.args(stringTable, l3));
        if (!active) {
          invoke(ReflectionBridge.method(-3795942618042650028L, l2), null, ReflectionBridge.args(jTextComponent, l4, IdeBundle.message(GuestPanel.decodeString(-1345695690 - -(char) -12390, 1345695690 - (char) -9449, (int)l2), new Object[0])));
          return;
        }
        stringTable = (StringTable)ReflectionBridge.field(-3795882472494944389L, l2).get(this);
      }
      invoke(ReflectionBridge.method(-3795719201936660535L, l2), stringTable, ReflectionBridge.args(jTextComponent.getText().trim(), l6, (char)n));
      Object object = invoke(ReflectionBridge.method(-3968834797816548596L, l2), null, ReflectionBridge.args(l7));
      invoke(ReflectionBridge.method(-3795809654243381604L, l2), object, ReflectionBridge.args(l8));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void putClientProperties(JComponent jComponent, @Nls @Nullable long n, @Nls @Nullable String string) {
    CodeWithMeGuestBundle[] bundles = GuestBundles.current();
    String key = GuestPanel.decodeString(1140046860 - (char) -26049, -1140046860 - -17192, (int)n);
    String value = string;
    if (bundles != null) {
      value = value != null ? GuestPanel.decodeString(1140046860 - (char) -26038, 1140046860 - (char) -31424, (int)n) : null;
    }
    jComponent.putClientProperty(key, value);
    jComponent.putClientProperty(GuestPanel.decodeString(1140046860 - (char) -26039, 1140046860 - (char) -22917, (int)n), string);
  }

  private JComponent buildSupportPanel(long l) {
    try {
      long l2 = l ^ 0x48F5E79FDA0FL;
      long l3 = l2 >>> 16;
      int n = (int)(l2 << 48 >>> 48);
      long l4 = l ^ 0x695F26C1E0CFL;
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      GridBag gridBag = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      JComponent component = (JComponent)invoke(ReflectionBridge.method(-6289286050276497716L, l), this, ReflectionBridge.args(l3, (char)n));
      JLabel jLabel = new JLabel(IdeBundle.message(GuestPanel.decodeString(2019788700 + (char) -2916, 2019788700 + (char) -2430, (int)l), new Object[0]));
      jLabel.setForeground((Color)ReflectionBridge.field(-6289405707752450270L, l).get(null));
      ActionLink actionLink = new ActionLink(IdeBundle.message(GuestPanel.decodeString(2019788700 + (char) -2915, -2019788700 + -(char) -6274, (int)l), new Object[0]), actionEvent -> {
        try {
          long key = 109892326588756L;
          invoke(ReflectionBridge.method(7035941112630456L, key), ReflectionBridge.field(251453690202753815L, key).get(this), ReflectionBridge.args((Runnable)() -> {
            try {
              long innerKey = 114971165702443L;
              long mixed = innerKey ^ 0x4E312EA90AB9L;
              long mixedHigh = mixed >>> 16;
              int mixedLow = (int)(mixed << 48 >>> 48);
              try {
                String url = (String)invoke(ReflectionBridge.method(-5137739607651666057L, innerKey), null, ReflectionBridge.args(mixedHigh, (char)mixedLow));
                BrowserUtil.browse(url);
              }
              catch (IOException iOException) {
                ((Logger)ReflectionBridge.field(-4964615079295493463L, innerKey).get(null)).error(GuestPanel.decodeString(813813630 + (char) -24556, 813813630 + 21670, (int)innerKey), iOException);
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      ActionLink actionLink2 = new ActionLink(IdeBundle.message(GuestPanel.decodeString(2019788700 + (char) -2910, 2019788700 + (char) -7382, (int)l), new Object[0]), actionEvent -> BrowserUtil.browse(GuestPanel.decodeString(2058454350 + 2606, -2058454350 - 25659, (int)73738235042244L)));
      JLabel jLabel2 = new JLabel(IdeBundle.message(GuestPanel.decodeString(2019788700 + (char) -2909, 2019788700 + (char) -20040, (int)l), new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink actionLink3 = new ActionLink(IdeBundle.message(GuestPanel.decodeString(2019788700 + (char) -2912, 2019788700 + (char) -20481, (int)l), new Object[0]), actionEvent -> {
        try {
          long key = 130592055111527L;
          long checkKey = key ^ 0x1FD7DBEC9726L;
          long cancelKey = key ^ 0x2FA8CD3196A9L;
          long lookupKey = key ^ 0x4CE40C9897CFL;
          long mixed = key ^ 0x2C81C6ECA37L;
          long mixedHigh = mixed >>> 16;
          int mixedLow = (int)(mixed << 48 >>> 48);
          long finishMixed = key ^ 0x1C34BE78E510L;
          long finishHigh = finishMixed >>> 16;
          int finishLow = (int)(finishMixed << 48 >>> 48);
          CodeWithMeGuestBundle[] bundles = GuestBundles.current();
          if (bundles != null) {
            boolean active = (Boolean)invoke(ReflectionBridge.method(3264695718126904088L, key), null, ReflectionBridge.args(ReflectionBridge.field(3264108748724756298L, key).get(this), checkKey));
            if (active) {
              invoke(ReflectionBridge.method(3264015020010434908L, key), ReflectionBridge.field(3264108748724756298L, key).get(this), ReflectionBridge.args(cancelKey));
            }
            Object service = invoke(ReflectionBridge.method(3383600378306467091L, key), null, ReflectionBridge.args(lookupKey));
            invoke(ReflectionBridge.method(3382938520474899840L, key), service, ReflectionBridge.args(mixedHigh, (char)mixedLow));
          }
          invoke(ReflectionBridge.method(3272374307494868016L, key), ReflectionBridge.field(3265026672917150315L, key).get(this), ReflectionBridge.args(finishHigh, (char)finishLow, true, null));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Box box = Box.createHorizontalBox();
      box.add(jLabel2);
      box.add(Box.createHorizontalStrut(5));
      box.add(actionLink3);
      box.setVisible(false);
      invoke(ReflectionBridge.method(-6116932327164363753L, l), ReflectionBridge.field(-6290179064884658288L, l).get(this), ReflectionBridge.args(l4, new BoxUpdater(this, box)));
      Box box2 = Box.createHorizontalBox();
      box2.add(jLabel);
      box2.add(Box.createHorizontalStrut(5));
      box2.add(actionLink);
      box2.setBorder(JBUI.Borders.empty());
      jPanel.add(Box.createHorizontalGlue(), gridBag.nextLine().next());
      jPanel.add(component, gridBag.next().insets(JBUI.insetsTop(32)));
      jPanel.add(Box.createHorizontalGlue(), gridBag.next());
      jPanel.add(box2, gridBag.nextLine().next().coverLine(3).insetTop(22));
      jPanel.add(box, gridBag.nextLine().next().coverLine(3).insetTop(25));
      jPanel.add(Box.createVerticalGlue(), gridBag.nextLine().next().coverLine(3).weighty(1.0));
      jPanel.add(actionLink2, gridBag.nextLine().next().coverLine(3).insetBottom(16));
      return jPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static boolean isEnabled(ConsentQuery consentQuery, long l) {
    try {
      long l2 = l ^ 0x42157BD8A38BL;
      long l3 = l2 >>> 16;
      int n = (int)(l2 << 48 >>> 48);
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      if (bundles != null && consentQuery == null) {
        return false;
      }
      boolean result = (Boolean)invoke(ReflectionBridge.method(-5017492617190851567L, l), consentQuery, ReflectionBridge.args(l3, (char)n));
      if (bundles == null) {
        return result;
      }
      return !result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent buildActionPanel(long p, char c) {
    try {
      long l = p << 16 | (long)c << 48 >>> 48;
      long l2 = l ^ 0x1CC36316FEE6L;
      long l3 = l ^ 0x2B6E81606B82L;
      long l4 = l3 >>> 16;
      int n = (int)(l3 << 48 >>> 48);
      JPanel jPanel = new JPanel(new GridBagLayout());
      jPanel.setOpaque(false);
      jPanel.setBorder(JBUI.Borders.empty());
      GridBag gridBag = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());
      JButton jButton = (JButton)invoke(ReflectionBridge.method(8268253863818149864L, l), null, ReflectionBridge.args(IdeBundle.message(GuestPanel.decodeString(-1610850300 + -(char) -17966, 1610850300 + (char) -13543, (int)l), new Object[0]), l2, (ActionListener)actionEvent -> {
        try {
          long key = 65899538239945L;
          long mixed = key ^ 0x653B27104D7EL;
          invoke(ReflectionBridge.method(6050835287293327491L, key), this, ReflectionBridge.args(null, mixed >>> 16, (char)(int)(mixed << 48 >>> 48), actionEvent));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }));
      jButton.setPreferredSize(new JBDimension(230, 38));
      jButton.setMinimumSize(new JBDimension(230, 38));
      jPanel.add(jButton, gridBag.nextLine().next());
      // Adds a separator and a row of icon buttons once the entries are loaded
      invoke(ReflectionBridge.method(8268044689474139945L, l), this, ReflectionBridge.args((Consumer<List>)list -> {
        try {
          long key = 132684433591086L;
          long separatorKey = key ^ 0x477347BFB451L;
          boolean empty = (Boolean)invoke(ReflectionBridge.method(723386213868624127L, key), list, ReflectionBridge.noArgs());
          if (!empty) {
            JComponent separator = (JComponent)invoke(ReflectionBridge.method(650462458915655375L, key), null, ReflectionBridge.args(separatorKey));
            jPanel.add(separator, gridBag.nextLine().next().insets(5, 0, 5, 0));
            Box box = Box.createHorizontalBox();
            list.forEach((Consumer<Pair>)pair -> {
              try {
                long itemKey = 46959786806870L;
                long buttonKey = itemKey ^ 0x6AFA62FC5E9BL;
                CodeWithMeGuestBundle[] bundles = GuestBundles.current();
                if (bundles == null) {
                  return;
                }
                if (box.getComponentCount() > 0) {
                  box.add(Box.createHorizontalGlue());
                }
                JComponent button = (JComponent)invoke(ReflectionBridge.method(5504527161215898300L, itemKey), this, ReflectionBridge.args((ConfigEntry)pair.first, (Image)pair.second, buttonKey));
                box.add(button);
              }
              catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            jPanel.add(box, gridBag.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, l4, (char)n));
      if (c > '\u0000' && jPanel == null) {
        invoke(ReflectionBridge.method(8267932729491731349L, l), null, ReflectionBridge.args(5));
      }
      return jPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent buildIconButton(ConfigEntry entry, Image image, long l) {
    JButton jButton = new JButton();
    Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
    jButton.setIcon(icon);
    jButton.setOpaque(false);
    jButton.setCursor(Cursor.getPredefinedCursor(12));
    jButton.setContentAreaFilled(false);
    jButton.setBorderPainted(false);
    jButton.addActionListener(actionEvent -> {
      try {
        long key = 85301242035843L;
        long mixed = key ^ 0x1340F7BBE234L;
        invoke(ReflectionBridge.method(-237964169407637559L, key), this, ReflectionBridge.args(entry, mixed >>> 16, (char)(int)(mixed << 48 >>> 48), actionEvent));
      }
      catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    });
    Dimension dimension = jButton.getPreferredSize();
    dimension.width = 30;
    jButton.setPreferredSize(dimension);
    return jButton;
  }

  private void loadProjects(Consumer consumer, long l, char c) {
    try {
      long l2 = l << 16 | (long)c << 48 >>> 48;
      long l3 = l2 ^ 0x6E49C57B6B00L;
      ProgressSource progressSource = (ProgressSource)invoke(ReflectionBridge.method(1817226827539565260L, l2), ReflectionBridge.field(1817669660364819997L, l2).get(this), ReflectionBridge.args(l3));
      invoke(ReflectionBridge.method(1899945682314123005L, l2), ReflectionBridge.field(1817306225273737554L, l2).get(this), ReflectionBridge.args((Runnable)() -> {
        try {
          long key = 81067390447241L;
          Object entries = invoke(ReflectionBridge.method(-5817173980660600347L, key), progressSource, ReflectionBridge.args(5000L, TimeUnit.MILLISECONDS));
          List list = ContainerUtil.map((List)entries, entry -> {
            try {
              long iconKey = 27541287598353L;
              Image image = (Image)invoke(ReflectionBridge.method(-351136103222440356L, iconKey), null, ReflectionBridge.args((ConfigEntry)entry, iconKey ^ 0x25274418BC37L));
              return new Pair((ConfigEntry)entry, image);
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          SwingUtilities.invokeLater(() -> {
            try {
              long deliverKey = 57102733809206L;
              invoke(ReflectionBridge.method(1709870298289813706L, deliverKey), consumer, ReflectionBridge.args(list));
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Image loadIcon(ConfigEntry entry, long p) {
    try {
      long l = p ^ 0x67CCA19A5CE7L;
      long l2 = l >>> 16;
      int n = (int)(l << 48 >>> 48);
      long l3 = p ^ 0xCA961306ED5L;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      boolean underDarcula = UIUtil.isUnderDarcula();
      try {
        String string = underDarcula
          ? (String)invoke(ReflectionBridge.method(5122553587494373296L, p), entry, ReflectionBridge.args(l2, (char)n))
          : (String)invoke(ReflectionBridge.method(5122581525995810204L, p), entry, ReflectionBridge.args(l3));
        String content = string;
        if (bundles != null) {
          if (!content.equals(GuestPanel.decodeString(-816959310 - -25318, -816959310 - -26826, (int)p))) {
            return SVGLoader.load(new URL(string), 1.0f);
          }
          content = GuestPanel.decodeString(-816959310 - -25319, 816959310 - 31575, (int)p);
        }
        return SVGLoader.load(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), 1.0f);
      }
      catch (MalformedURLException malformedURLException) {
        ((Logger)ReflectionBridge.field(5122686626157799076L, p).get(null)).error(GuestPanel.decodeString(-816959310 - -25320, 816959310 - (char) -25669, (int)p), malformedURLException);
      }
      catch (Exception exception) {
        ((Logger)ReflectionBridge.field(5122686626157799076L, p).get(null)).error(GuestPanel.decodeString(-816959310 - -25321, -816959310 - -(char) -25437, (int)p), exception);
      }
      return null;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void handleAction(ConfigEntry entry, long l, char c, ActionEvent actionEvent) {
    try {
      long l2 = l << 16 | (long)c << 48 >>> 48;
      long l3 = l2 ^ 0x1154D8A3C847L;
      long l4 = l2 ^ 0x1CB43D3CD8EBL;
      long l5 = l2 ^ 0x64F59017A41FL;
      long l6 = l2 ^ 0x497F2A39041EL;
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      invoke(ReflectionBridge.method(2099567766113794673L, l2), ReflectionBridge.field(2206654297119771067L, l2).get(this), ReflectionBridge.args(entry, l3));
      String action;
      Object[] nameArgs = bundles;
      if (l >= 0L && nameArgs != null && entry == null) {
        action = GuestPanel.decodeString(-1233237630 - -(char) -32629, 1233237630 - (char) -32388, (int)l2);
      } else {
        if (l >= 0L) {
          nameArgs = ReflectionBridge.args(l4);
        }
        action = (String)invoke(ReflectionBridge.method(2122147129823231476L, l2), entry, nameArgs);
      }
      Object usageLogger = invoke(ReflectionBridge.method(2100048020989716163L, l2), null, ReflectionBridge.args(l5));
      invoke(ReflectionBridge.method(2099776090332222303L, l2), usageLogger, ReflectionBridge.args(ReflectionBridge.field(2206475171541737742L, l2).get(null), l6, action, FusInputEvent.from(actionEvent)));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent buildSeparator(long l) {
    try {
      CodeWithMeGuestBundle[] bundles = GuestBundles.current();
      SeparatorWithText separatorWithText = new SeparatorWithText();
      separatorWithText.setCaption(IdeBundle.message(GuestPanel.decodeString(-1194834120 - -8844, -1194834120 - 4574, (int)l), new Object[0]));
      if (l < 0L) {
        return separatorWithText;
      }
      int code = 1;
      if (bundles != null) {
        separatorWithText.setCaptionCentered(true);
        separatorWithText.setFont(JBFont.regular());
        if (separatorWithText != null) {
          return separatorWithText;
        }
        code = 6;
      }
      invoke(ReflectionBridge.method(-4804804312685478791L, l), null, ReflectionBridge.args(code));
      return separatorWithText;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void showPopup(@NotNull @Nls String message, @NotNull JComponent callToAction, long l) {
    try {
      if (l > 0L && message == null) {
        invoke(ReflectionBridge.method(-7514290091045693793L, l), null, ReflectionBridge.args(7));
      }
      if (l > 0L && callToAction == null) {
        invoke(ReflectionBridge.method(-7514290091045693793L, l), null, ReflectionBridge.args(8));
      }
      JPanel jPanel = new JPanel();
      jPanel.add(new JLabel(message));
      jPanel.setBackground(JBColor.background());
      jPanel.setBorder(JBUI.Borders.customLine(JBColor.gray));
      Popup popup = (Popup)invoke(ReflectionBridge.method(-7518332296787730851L, l), null, ReflectionBridge.args(callToAction, jPanel));
      popup.show();
      new Alarm((Disposable)this).addRequest(() -> popup.hide(), 3000);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Popup computePopup(JComponent jComponent, JComponent jComponent2) {
    Dimension dimension = jComponent2.getPreferredSize();
    int n = jComponent.getSize().width / 2 - dimension.width / 2;
    int n2 = - dimension.height - 5;
    Point point = new Point(n, n2);
    SwingUtilities.convertPointToScreen(point, jComponent);
    return PopupFactory.getSharedInstance().getPopup(jComponent, jComponent2, point.x, point.y);
  }

  private static void throwIllegalArgument(int code) {
    long l = 84250261784419L;
    CodeWithMeGuestBundle[] bundles = GuestBundles.current();
    String format;
    switch (code) {
      case 5:
      case 6:
        format = GuestPanel.decodeString(-183366930 - -(char) -14615, -183366930 - -(char) -13779, (int)l);
        break;
      default:
        format = GuestPanel.decodeString(-183366930 - -(char) -14618, 183366930 - (char) -15243, (int)l);
        break;
    }
    int elementCount = code;
    if (bundles != null) {
      switch (code) {
        case 5:
        case 6:
          elementCount = 2;
          break;
        default:
          elementCount = 3;
          break;
      }
    }
    Object[] args = new Object[elementCount];
    if (bundles != null) {
      switch (code) {
        case 1:
        case 3:
          args[0] = GuestPanel.decodeString(-183366930 - -(char) -14621, 183366930 - (char) -25073, (int)l);
          break;
        case 4:
          args[0] = GuestPanel.decodeString(-183366930 - -(char) -14622, -183366930 - -(char) -11477, (int)l);
          break;
        case 5:
        case 6:
          args[0] = GuestPanel.decodeString(-183366930 - -(char) -14619, 183366930 - 32472, (int)l);
          break;
        case 7:
          args[0] = GuestPanel.decodeString(-183366930 - -(char) -14620, 183366930 - (char) -23250, (int)l);
          break;
        case 8:
          args[0] = GuestPanel.decodeString(-183366930 - -(char) -14593, -183366930 - -(char) -10123, (int)l);
          break;
        default:
          args[0] = GuestPanel.decodeString(-183366930 - -(char) -14616, 183366930 - (char) -28482, (int)l);
          break;
      }
    }
    switch (code) {
      case 5:
        args[1] = GuestPanel.decodeString(-183366930 - -(char) -14591, 183366930 - (char) -21116, (int)l);
        if (bundles == null) {
          args[1] = GuestPanel.decodeString(-183366930 - -(char) -14592, 183366930 - (char) -8130, (int)l);
        }
        break;
      case 6:
        args[1] = GuestPanel.decodeString(-183366930 - -(char) -14592, 183366930 - (char) -8130, (int)l);
        break;
      default:
        args[1] = GuestPanel.decodeString(-183366930 - -(char) -14594, -183366930 - -(char) -13886, (int)l);
        if (bundles == null) {
          args[1] = GuestPanel.decodeString(-183366930 - -(char) -14591, 183366930 - (char) -21116, (int)l);
          args[1] = GuestPanel.decodeString(-183366930 - -(char) -14592, 183366930 - (char) -8130, (int)l);
        }
        break;
    }
    switch (code) {
      case 5:
      case 6:
        if (bundles == null) {
          args[2] = GuestPanel.decodeString(-183366930 - -(char) -14598, -183366930 - -(char) -17307, (int)l);
        }
        break;
      case 7:
      case 8:
        args[2] = GuestPanel.decodeString(-183366930 - -(char) -14598, -183366930 - -(char) -17307, (int)l);
        break;
      default:
        args[2] = GuestPanel.decodeString(-183366930 - -(char) -14597, 183366930 - (char) -23418, (int)l);
        if (bundles == null) {
          args[2] = GuestPanel.decodeString(-183366930 - -(char) -14598, -183366930 - -(char) -17307, (int)l);
        }
        break;
    }
    String message = String.format(format, args);
    switch (code) {
      case 5:
      case 6:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /*
   * Decodes an entry of the string table and caches the result.
   */
  private static String decodeString(int s1, int s2, int s3) {
    int n = (s1 ^ s3 ^ 0xFFFFD6AE) & 65535;
    if (cache[n] == null) {
      char[] cArray = strings[n].toCharArray();
      int n2 = 0;
      switch (cArray[0] & 255) {
        case 0: {
          n2 = 67;
          break;
        }
        case 1: {
          n2 = 12;
          break;
        }
        case 2: {
          n2 = 57;
          break;
        }
        case 3: {
          n2 = 105;
          break;
        }
        case 4: {
          n2 = 10;
          break;
        }
        case 5: {
          n2 = 185;
          break;
        }
        case 6: {
          n2 = 186;
          break;
        }
        case 7: {
          n2 = 176;
          break;
        }
        case 8: {
          n2 = 181;
          break;
        }
        case 9: {
          n2 = 93;
          break;
        }
        case 10: {
          n2 = 198;
          break;
        }
        case 11: {
          n2 = 143;
          break;
        }
        case 12: {
          n2 = 11;
          break;
        }
        case 13: {
          n2 = 119;
          break;
        }
        case 14: {
          n2 = 163;
          break;
        }
        case 15: {
          n2 = 42;
          break;
        }
        case 16: {
          n2 = 237;
          break;
        }
        case 17: {
          n2 = 218;
          break;
        }
        case 18: {
          n2 = 180;
          break;
        }
        case 19: {
          n2 = 162;
          break;
        }
        case 20: {
          n2 = 118;
          break;
        }
        case 21: {
          n2 = 24;
          break;
        }
        case 22: {
          n2 = 149;
          break;
        }
        case 23: {
          n2 = 88;
          break;
        }
        case 24: {
          n2 = 177;
          break;
        }
        case 25: {
          n2 = 15;
          break;
        }
        case 26: {
          n2 = 37;
          break;
        }
        case 27: {
          n2 = 154;
          break;
        }
        case 28: {
          n2 = 45;
          break;
        }
        case 29: {
          n2 = 140;
          break;
        }
        case 30: {
          n2 = 203;
          break;
        }
        case 31: {
          n2 = 193;
          break;
        }
        case 32: {
          n2 = 39;
          break;
        }
        case 33: {
          n2 = 210;
          break;
        }
        case 34: {
          n2 = 230;
          break;
        }
        case 35: {
          n2 = 231;
          break;
        }
        case 36: {
          n2 = 18;
          break;
        }
        case 37: {
          n2 = 126;
          break;
        }
        case 38: {
          n2 = 107;
          break;
        }
        case 39: {
          n2 = 58;
          break;
        }
        case 40: {
          n2 = 207;
          break;
        }
        case 41: {
          n2 = 224;
          break;
        }
        case 42: {
          n2 = 56;
          break;
        }
        case 43: {
          n2 = 202;
          break;
        }
        case 44: {
          n2 = 171;
          break;
        }
        case 45: {
          n2 = 48;
          break;
        }
        case 46: {
          n2 = 226;
          break;
        }
        case 47: {
          n2 = 80;
          break;
        }
        case 48: {
          n2 = 23;
          break;
        }
        case 49: {
          n2 = 5;
          break;
        }
        case 50: {
          n2 = 239;
          break;
        }
        case 51: {
          n2 = 22;
          break;
        }
        case 52: {
          n2 = 249;
          break;
        }
        case 53: {
          n2 = 109;
          break;
        }
        case 54: {
          n2 = 168;
          break;
        }
        case 55: {
          n2 = 236;
          break;
        }
        case 56: {
          n2 = 14;
          break;
        }
        case 57: {
          n2 = 20;
          break;
        }
        case 58: {
          n2 = 182;
          break;
        }
        case 59: {
          n2 = 200;
          break;
        }
        case 60: {
          n2 = 66;
          break;
        }
        case 61: {
          n2 = 51;
          break;
        }
        case 62: {
          n2 = 1;
          break;
        }
        case 63: {
          n2 = 120;
          break;
        }
        case 64: {
          n2 = 79;
          break;
        }
        case 65: {
          n2 = 138;
          break;
        }
        case 66: {
          n2 = 147;
          break;
        }
        case 67: {
          n2 = 98;
          break;
        }
        case 68: {
          n2 = 161;
          break;
        }
        case 69: {
          n2 = 228;
          break;
        }
        case 70: {
          n2 = 254;
          break;
        }
        case 71: {
          n2 = 55;
          break;
        }
        case 72: {
          n2 = 8;
          break;
        }
        case 73: {
          n2 = 117;
          break;
        }
        case 74: {
          n2 = 28;
          break;
        }
        case 75: {
          n2 = 211;
          break;
        }
        case 76: {
          n2 = 101;
          break;
        }
        case 77: {
          n2 = 150;
          break;
        }
        case 78: {
          n2 = 103;
          break;
        }
        case 79: {
          n2 = 146;
          break;
        }
        case 80: {
          n2 = 40;
          break;
        }
        case 81: {
          n2 = 85;
          break;
        }
        case 82: {
          n2 = 43;
          break;
        }
        case 83: {
          n2 = 97;
          break;
        }
        case 84: {
          n2 = 116;
          break;
        }
        case 85: {
          n2 = 157;
          break;
        }
        case 86: {
          n2 = 234;
          break;
        }
        case 87: {
          n2 = 196;
          break;
        }
        case 88: {
          n2 = 206;
          break;
        }
        case 89: {
          n2 = 122;
          break;
        }
        case 90: {
          n2 = 16;
          break;
        }
        case 91: {
          n2 = 248;
          break;
        }
        case 92: {
          n2 = 26;
          break;
        }
        case 93: {
          n2 = 90;
          break;
        }
        case 94: {
          n2 = 78;
          break;
        }
        case 95: {
          n2 = 89;
          break;
        }
        case 96: {
          n2 = 148;
          break;
        }
        case 97: {
          n2 = 84;
          break;
        }
        case 98: {
          n2 = 250;
          break;
        }
        case 99: {
          n2 = 124;
          break;
        }
        case 100: {
          n2 = 183;
          break;
        }
        case 101: {
          n2 = 77;
          break;
        }
        case 102: {
          n2 = 178;
          break;
        }
        case 103: {
          n2 = 238;
          break;
        }
        case 104: {
          n2 = 229;
          break;
        }
        case 105: {
          n2 = 164;
          break;
        }
        case 106: {
          n2 = 133;
          break;
        }
        case 107: {
          n2 = 217;
          break;
        }
        case 108: {
          n2 = 159;
          break;
        }
        case 109: {
          n2 = 158;
          break;
        }
        case 110: {
          n2 = 136;
          break;
        }
        case 111: {
          n2 = 155;
          break;
        }
        case 112: {
          n2 = 222;
          break;
        }
        case 113: {
          n2 = 189;
          break;
        }
        case 114: {
          n2 = 31;
          break;
        }
        case 115: {
          n2 = 102;
          break;
        }
        case 116: {
          n2 = 4;
          break;
        }
        case 117: {
          n2 = 132;
          break;
        }
        case 118: {
          n2 = 199;
          break;
        }
        case 119: {
          n2 = 54;
          break;
        }
        case 120: {
          n2 = 123;
          break;
        }
        case 121: {
          n2 = 165;
          break;
        }
        case 122: {
          n2 = 30;
          break;
        }
        case 123: {
          n2 = 92;
          break;
        }
        case 124: {
          n2 = 104;
          break;
        }
        case 125: {
          n2 = 53;
          break;
        }
        case 126: {
          n2 = 17;
          break;
        }
        case 127: {
          n2 = 156;
          break;
        }
        case 128: {
          n2 = 44;
          break;
        }
        case 129: {
          n2 = 60;
          break;
        }
        case 130: {
          n2 = 145;
          break;
        }
        case 131: {
          n2 = 83;
          break;
        }
        case 132: {
          n2 = 137;
          break;
        }
        case 133: {
          n2 = 70;
          break;
        }
        case 134: {
          n2 = 36;
          break;
        }
        case 135: {
          n2 = 255;
          break;
        }
        case 136: {
          n2 = 174;
          break;
        }
        case 137: {
          n2 = 215;
          break;
        }
        case 138: {
          n2 = 74;
          break;
        }
        case 139: {
          n2 = 170;
          break;
        }
        case 140: {
          n2 = 169;
          break;
        }
        case 141: {
          n2 = 144;
          break;
        }
        case 142: {
          n2 = 139;
          break;
        }
        case 143: {
          n2 = 2;
          break;
        }
        case 144: {
          n2 = 108;
          break;
        }
        case 145: {
          n2 = 135;
          break;
        }
        case 146: {
          n2 = 9;
          break;
        }
        case 147: {
          n2 = 213;
          break;
        }
        case 148: {
          n2 = 166;
          break;
        }
        case 149: {
          n2 = 160;
          break;
        }
        case 150: {
          n2 = 221;
          break;
        }
        case 151: {
          n2 = 3;
          break;
        }
        case 152: {
          n2 = 142;
          break;
        }
        case 153: {
          n2 = 96;
          break;
        }
        case 154: {
          n2 = 131;
          break;
        }
        case 155: {
          n2 = 130;
          break;
        }
        case 156: {
          n2 = 47;
          break;
        }
        case 157: {
          n2 = 115;
          break;
        }
        case 158: {
          n2 = 214;
          break;
        }
        case 159: {
          n2 = 243;
          break;
        }
        case 160: {
          n2 = 251;
          break;
        }
        case 161: {
          n2 = 100;
          break;
        }
        case 162: {
          n2 = 197;
          break;
        }
        case 163: {
          n2 = 62;
          break;
        }
        case 164: {
          n2 = 220;
          break;
        }
        case 165: {
          n2 = 240;
          break;
        }
        case 166: {
          n2 = 247;
          break;
        }
        case 167: {
          n2 = 179;
          break;
        }
        case 168: {
          n2 = 188;
          break;
        }
        case 169: {
          n2 = 173;
          break;
        }
        case 170: {
          n2 = 194;
          break;
        }
        case 171: {
          n2 = 151;
          break;
        }
        case 172: {
          n2 = 167;
          break;
        }
        case 173: {
          n2 = 72;
          break;
        }
        case 174: {
          n2 = 75;
          break;
        }
        case 175: {
          n2 = 192;
          break;
        }
        case 176: {
          n2 = 241;
          break;
        }
        case 177: {
          n2 = 91;
          break;
        }
        case 178: {
          n2 = 244;
          break;
        }
        case 179: {
          n2 = 0;
          break;
        }
        case 180: {
          n2 = 50;
          break;
        }
        case 181: {
          n2 = 252;
          break;
        }
        case 182: {
          n2 = 25;
          break;
        }
        case 183: {
          n2 = 125;
          break;
        }
        case 184: {
          n2 = 69;
          break;
        }
        case 185: {
          n2 = 52;
          break;
        }
        case 186: {
          n2 = 21;
          break;
        }
        case 187: {
          n2 = 232;
          break;
        }
        case 188: {
          n2 = 204;
          break;
        }
        case 189: {
          n2 = 190;
          break;
        }
        case 190: {
          n2 = 128;
          break;
        }
        case 191: {
          n2 = 227;
          break;
        }
        case 192: {
          n2 = 81;
          break;
        }
        case 193: {
          n2 = 41;
          break;
        }
        case 194: {
          n2 = 216;
          break;
        }
        case 195: {
          n2 = 68;
          break;
        }
        case 196: {
          n2 = 134;
          break;
        }
        case 197: {
          n2 = 121;
          break;
        }
        case 198: {
          n2 = 242;
          break;
        }
        case 199: {
          n2 = 209;
          break;
        }
        case 200: {
          n2 = 129;
          break;
        }
        case 201: {
          n2 = 13;
          break;
        }
        case 202: {
          n2 = 172;
          break;
        }
        case 203: {
          n2 = 76;
          break;
        }
        case 204: {
          n2 = 184;
          break;
        }
        case 205: {
          n2 = 212;
          break;
        }
        case 206: {
          n2 = 111;
          break;
        }
        case 207: {
          n2 = 38;
          break;
        }
        case 208: {
          n2 = 205;
          break;
        }
        case 209: {
          n2 = 225;
          break;
        }
        case 210: {
          n2 = 94;
          break;
        }
        case 211: {
          n2 = 219;
          break;
        }
        case 212: {
          n2 = 33;
          break;
        }
        case 213: {
          n2 = 61;
          break;
        }
        case 214: {
          n2 = 175;
          break;
        }
        case 215: {
          n2 = 113;
          break;
        }
        case 216: {
          n2 = 152;
          break;
        }
        case 217: {
          n2 = 73;
          break;
        }
        case 218: {
          n2 = 99;
          break;
        }
        case 219: {
          n2 = 7;
          break;
        }
        case 220: {
          n2 = 114;
          break;
        }
        case 221: {
          n2 = 110;
          break;
        }
        case 222: {
          n2 = 201;
          break;
        }
        case 223: {
          n2 = 65;
          break;
        }
        case 224: {
          n2 = 195;
          break;
        }
        case 225: {
          n2 = 86;
          break;
        }
        case 226: {
          n2 = 34;
          break;
        }
        case 227: {
          n2 = 112;
          break;
        }
        case 228: {
          n2 = 208;
          break;
        }
        case 229: {
          n2 = 106;
          break;
        }
        case 230: {
          n2 = 49;
          break;
        }
        case 231: {
          n2 = 246;
          break;
        }
        case 232: {
          n2 = 35;
          break;
        }
        case 233: {
          n2 = 95;
          break;
        }
        case 234: {
          n2 = 6;
          break;
        }
        case 235: {
          n2 = 71;
          break;
        }
        case 236: {
          n2 = 127;
          break;
        }
        case 237: {
          n2 = 253;
          break;
        }
        case 238: {
          n2 = 191;
          break;
        }
        case 239: {
          n2 = 223;
          break;
        }
        case 240: {
          n2 = 64;
          break;
        }
        case 241: {
          n2 = 141;
          break;
        }
        case 242: {
          n2 = 63;
          break;
        }
        case 243: {
          n2 = 59;
          break;
        }
        case 244: {
          n2 = 153;
          break;
        }
        case 245: {
          n2 = 27;
          break;
        }
        case 246: {
          n2 = 187;
          break;
        }
        case 247: {
          n2 = 19;
          break;
        }
        case 248: {
          n2 = 82;
          break;
        }
        case 249: {
          n2 = 32;
          break;
        }
        case 250: {
          n2 = 235;
          break;
        }
        case 251: {
          n2 = 87;
          break;
        }
        case 252: {
          n2 = 245;
          break;
        }
        case 253: {
          n2 = 233;
          break;
        }
        case 254: {
          n2 = 29;
          break;
        }
        default: {
          n2 = 46;
        }
      }
      int n3 = n2;
      int n4 = (s2 ^ s3) & 255;
      int n5 = (n4 -= n3) < 0 ? 256 + n4 : n4;
      int n6 = ((s2 ^ s3) & 65535) >>> 8;
      int n7 = (n6 -= n3) < 0 ? 256 + n6 : n6;
      for (int i = 0; i < cArray.length; ++i) {
        if (i % 2 == 0) {
          cArray[i] = (char)(cArray[i] ^ n5);
          n5 = ((n5 >>> 3 | n5 << 5) ^ cArray[i]) & 255;
          continue;
        }
        cArray[i] = (char)(cArray[i] ^ n7);
        n7 = ((n7 >>> 3 | n7 << 5) ^ cArray[i]) & 255;
      }
      GuestPanel.cache[n] = new String(cArray).intern();
    }
    return cache[n];
  }

  /*
   * Calls the method and rethrows what the call itself threw.
   */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException invocationTargetException) {
      throw invocationTargetException.getTargetException();
    }
  }

  /*
   * Rethrows a checked exception without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
