package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.footer.ConsentFooter;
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
import com.jetbrains.beans.ConfigEntry;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CodeWithMeConsentPanel extends JPanel implements Disposable
{
  private static final Logger log = Logger.getInstance(CodeWithMeConsentPanel.class);
  private static final String[] STRINGS;
  private static final String[] STRING_CACHE;

  private final RemoteService owner;
  private ReflectiveModelProxy session;
  private ConnectionAttempt connectionAttempt;
  private final String caption;
  private final Runnable onComplete;
  
  @Nullable
  private final ConsentWrapper consentHolder;

  // Fills the string table from its two encoded blocks
  static
  {
    String[] table = new String[39];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int chunkLength = '\r';
    int pos = -1;
    int salt = 39;
    boolean secondBlob = false;
    while( true )
    {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      for( int i = 0; i < chars.length; i++ )
      {
        int mask;
        switch( i % 7 )
        {
          case 0: mask = 19; break;
          case 1: mask = 11; break;
          case 2: mask = 88; break;
          case 3: mask = 10; break;
          case 4: mask = 63; break;
          case 5: mask = 8; break;
          default: mask = 56; break;
        }
        chars[i] = (char) (chars[i] ^ (salt ^ mask));
      }
      table[count++] = new String(chars).intern();
      if( (pos += chunkLength) < blobLength )
      {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if( secondBlob ) break;
      secondBlob = true;
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0006';
      pos = -1;
      salt = 30;
    }
    STRINGS = table;
    STRING_CACHE = new String[39];
  }
  
  // key and keySuffix together form the key from which the panel's string keys are derived
  public CodeWithMeConsentPanel(@NotNull RemoteService owner, @NotNull long key, char keySuffix,
                                @NotNull @NlsSafe Runnable onComplete, ConsentMode mode, @NotNull @NlsSafe String caption)
  {
    super();
    long fullKey = key << 16 | (long) keySuffix << 48 >>> 48;

    this.caption = caption;

    this.owner = owner;
    this.onComplete = onComplete;
    Consent consent = mode == ConsentMode.POINTER ? null : ConsentWrapper.findConsent();
    this.consentHolder = consent != null ? new ConsentWrapper(consent) : null;

    this.owner.addListener(new ConnectionListener(this));

    this.buildLayout(fullKey ^ 0x5e108ca1cc3dL, mode);

    setBackground(JBColor.background());

    this.owner.addListener(new OwnerListener(this));
  }

  @Override
  public void dispose()
  {
    if( isEnabledFor(this.connectionAttempt) ) this.connectionAttempt.cancel();
    if( isEnabledFor(this.session) ) this.session.close();
  }

  private void buildLayout(long key, ConsentMode mode)
  {
    setLayout(new GridBagLayout());
    
    GridBagConstraints gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.CENTER;
    gc.weightx = 1;
    gc.insets = JBInsets.emptyInsets();

    //The link bar spans the top
    gc.fill = GridBagConstraints.HORIZONTAL;
    add(this.createLinkBox(key ^ 0x6ca8e486c7f0L), gc);

    gc.fill = GridBagConstraints.NONE;
    Icon icon1 = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon icon2 = AllIcons.General.SuccessLogin;

    JLabel iconLabel = new JLabel();
    if( icon1 != null )
    {
      gc.gridy += 1;
      gc.insets = JBUI.insetsBottom(24);
      iconLabel.setIcon(icon1);
      add(iconLabel, gc);
    }
    gc.gridy += 1;
    gc.insets = JBInsets.emptyInsets();

    String title1 = mode.getTitle(this.caption);
    JLabel centralLabel = new JLabel(title1);
    centralLabel.setFont(JBFont.h1());
    add(centralLabel, gc);

    this.owner.addStateListener(_connectionState -> {
      ConnectionState state = _connectionState;
      Icon _icon = state == ConnectionState.DISCONNECTED_STATE ? icon2 : icon1;
      iconLabel.setIcon(_icon);

      String title2 = state == ConnectionState.DISCONNECTED_STATE
        ? IdeBundle.message(str(1977190950 + 2410, -1977190950 - 2646, (int) 1484081470712L), this.caption)
        : title1;
      
      centralLabel.setText(title2);
    });
    
    JComponent actionPanel = this.createActionPanel(key ^ 0x18bbaf6b2f51L);
    JComponent footerPanel = this.createFooter(key ^ 0x2ccccb140ac5L);
    JComponent loginPanel = this.createLoginPanel(key ^ 0x2284af5f6db8L);

    //Setup flip card
    CardLayout layout = new CardLayout();
    JPanel panel = new JPanel(layout);
    panel.setOpaque(false);
    panel.add(ConnectionState.LOGGED_IN_STATE.name(), actionPanel);
    panel.add(ConnectionState.DISCONNECTED_STATE.name(), footerPanel);
    panel.add(str(-386001150 - 20731, -386001150 - 11706, (int) key), loginPanel);
    layout.show(panel, mode.getCardName(this.owner));

    if (mode == ConsentMode.POINTER) {
      this.owner.addListener(new CompletionListener(this));
    } else {
      TicketResponseHolder listener = new TicketResponseHolder(this, layout, panel);
      this.owner.addListener(listener);
      this.owner.addStateListener(listener);
    }

    gc.gridy += 1;
    gc.fill = GridBagConstraints.BOTH;
    gc.weighty = 1;
    add(panel, gc);
  }

  private JComponent createLinkBox(long key)
  {
    //Disconnect button
    JBBox boxLink = JBBox.createHorizontalBox();
    boxLink.setMinimumSize(new Dimension(0, 75));
    boxLink.setPreferredSize(new Dimension(0, 75));
    boxLink.setOpaque(false);

    ActionLink disconnectButton = new ActionLink(IdeBundle.message(str(209449860 - (char) -3698, -209449860 - -(char) -24207, (int) key)), e ->
    {
      if( !isEnabledFor(this.session) ) return;
      this.session.setClientOffline();
    });
    disconnectButton.setVisible(false);
    disconnectButton.setBorder(JBUI.Borders.empty(12));
    disconnectButton.setAlignmentX(Component.LEFT_ALIGNMENT);
    disconnectButton.setAlignmentY(Component.TOP_ALIGNMENT);
    this.owner.addListener(new LinkVisibility(this, disconnectButton));

    boxLink.add(disconnectButton);
    return boxLink;
  }

  private JComponent createActionPanel(long key)
  {
    JPanel actionPanel = new JPanel(new GridBagLayout());
    actionPanel.setOpaque(false);

    GridBagConstraints gc = new GridBagConstraints();
    //Style
    gc.gridx = 0;
    gc.gridy = 0;
    gc.fill = GridBagConstraints.NONE;
    gc.anchor = GridBagConstraints.CENTER;
    gc.weightx = 1;
    gc.insets = JBUI.insetsTop(22);
    if( this.consentHolder != null )
    {
      actionPanel.add(this.consentHolder, gc);
    } else
    {
      actionPanel.add(Box.createVerticalStrut(40), gc);
    }
    gc.gridy += 1;
    gc.insets = JBUI.insetsTop(26);

    JButton startTrackingButton = ButtonFactory.createButton(IdeBundle.message(str(602528790 - 3926, -602528790 - -12517, (int) key)), e ->
    {
      this.runCallback();
    });
    startTrackingButton.setPreferredSize(new JBDimension(121, 38));
    startTrackingButton.setMinimumSize(new JBDimension(121, 38));
    actionPanel.add(startTrackingButton, gc);

    gc.gridy += 1;
    gc.weighty = 1;
    gc.insets = JBInsets.emptyInsets();
    actionPanel.add(Box.createGlue(), gc);

    gc.gridy += 1;
    gc.weighty = 0;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = JBUI.insets(0, 20, 20, 0);
    ConsentFooter footer = new ConsentFooter(this.owner);
    footer.setOpaque(false);
    actionPanel.add(footer, gc);

    return actionPanel;
  }

  void runCallback()
  {
    if( this.consentHolder != null ) this.consentHolder.write();
    this.onComplete.run();
  }
  
  private JComponent createLoginPanel(long key)
  {
    JPanel loginPanel = new JPanel(new GridBagLayout());
    loginPanel.setOpaque(false);

    GridBag gc = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER)
                              .setDefaultFill(GridBagConstraints.BOTH)
                              .setDefaultWeightX(1.0)
                              .setDefaultInsets(JBInsets.emptyInsets());

    JEditorPane authenticationForm = new JEditorPane();
    authenticationForm.setEditable(false);
    authenticationForm.setContentType(str(1201780830 + (char) -3234, -1201780830 + -(char) -10087, (int) key));
    authenticationForm.setOpaque(false);
    authenticationForm.addHyperlinkListener(new HyperlinkHandler(this, authenticationForm));
    authenticationForm.setAlignmentX(Component.CENTER_ALIGNMENT);
    
    JBTextField helpLinkField = new JBTextField();
    LoginFieldStyle.install(helpLinkField);
    helpLinkField.setAlignmentX(Component.CENTER_ALIGNMENT);
    helpLinkField.getEmptyText().setText(IdeBundle.message(str(1201780830 + (char) -3235, 1201911900 - (char) -10296, (int) key)));
    helpLinkField.setOpaque(false);
    helpLinkField.addKeyListener(new KeyHandler(this, helpLinkField));
    helpLinkField.getDocument().addDocumentListener(new DocumentHandler(this, helpLinkField));

    JButton connect = ButtonFactory.createButton(IdeBundle.message(str(1201780830 + (char) -3236, -1201911900 - -(char) -9456, (int) key)), e -> {
      this.applyInput(helpLinkField, 8908145117330L ^ 0x3b5ca0f58beeL);
    });
    connect.setPreferredSize(new JBDimension(121, 38));
    connect.setMinimumSize(new JBDimension(121, 38));

    this.owner.addListener(new TicketResponse(this, authenticationForm, helpLinkField, connect));
    this.owner.addListener(new FieldListener(this, helpLinkField));

    loginPanel.add(authenticationForm, gc.nextLine().next().insets(20, 120, 0, 120));
    loginPanel.add(helpLinkField, gc.nextLine().next().insets(22, 150, 0, 150));
    loginPanel.add(connect, gc.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
    loginPanel.add(Box.createVerticalGlue(), gc.nextLine().next().weighty(1.0));

    return loginPanel;
  }

  private void applyInput(JTextComponent component, long key)
  {
    if( !isEnabledFor(this.session) )
    {
      putAccessibilityNames(key ^ 0xb146b66acadL, component, IdeBundle.message(str(1239004710 - 27164, 1239004710 - 24404, (int) key)));
    } else
    {
      this.session.setConsent(component.getText().trim());
      ConnectionNotifier.getInstance().notifyJoined();
    }
  }
  
  private static void putAccessibilityNames(long key, @Nls @Nullable JComponent component, @Nls @Nullable String text)
  {
    component.putClientProperty(str(582999360 + 870, 582999360 - 7223, (int) key),
                                text != null ? str(582999360 + 873, 582999360 + 8826, (int) key) : null);
    component.putClientProperty(str(582999360 + 872, 582999360 - 17105, (int) key), text);
  }

  private JComponent createFooter(long key)
  {
    JPanel footer = new JPanel(new GridBagLayout());
    footer.setOpaque(false);

    GridBag gc = new GridBag().setDefaultAnchor(GridBagConstraints.CENTER)
                              .setDefaultFill(GridBagConstraints.NONE)
                              .setDefaultWeightX(0, 1.0)
                              .setDefaultWeightX(1, 0.0)
                              .setDefaultWeightX(2, 1.0)
                              .setDefaultWeightY(0.0);

    JComponent continuePanel = this.createContinuePanel(key ^ 0x3a551da5d067L);
    JLabel label        = new JLabel(IdeBundle.message(str(1201125480 - (char) -12532, -1201125480 - -(char) -9572, (int) key)));
    label.setForeground(JBUI.CurrentTheme.ContextHelp.FOREGROUND);

    ActionLink infoButton = new ActionLink(IdeBundle.message(str(1201125480 - (char) -12533, 1200994410 + (char) -9194, (int) key)), e ->
    {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      appExecutorService.submit(() -> {
        try
        {
          BrowserUtil.browse(Config.getEndPoint());
        } catch( IOException ex )
        {
          log.error(str(-1736939640 - -23047, 1736939640 - (char) -31711, (int) 139094252801768L), ex);
        }
      });
    });
    
    ActionLink privacyButton = new ActionLink(IdeBundle.message(str(1201125480 - (char) -12530, 1201125480 - (char) -16713, (int) key)), e ->
    {
      BrowserUtil.browse(str(1985841570 - (char) -14793, -1985841570 - -(char) -4823, (int) 1252144663565L));
    });
    
    JLabel workingLabel = new JLabel(IdeBundle.message(str(1201125480 - (char) -12531, -1200994410 + -(char) -13009, (int) key)),
                                     AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
    ActionLink cancelButton = new ActionLink(IdeBundle.message(str(1201125480 - (char) -12528, 1200994410 + (char) -4572, (int) key)), e ->
    {
      if( isEnabledFor(this.connectionAttempt) ) this.connectionAttempt.cancel();
      ConnectionNotifier.getInstance().notifyCancelled();
      this.owner.initEmptyPanel(true, null);
    });

    JBBox workingRow = JBBox.createHorizontalBox();
    workingRow.add(workingLabel);
    workingRow.add(Box.createHorizontalStrut(5));
    workingRow.add(cancelButton);
    workingRow.setVisible(false);
    this.owner.addListener(new BoxVisibility(this, workingRow));

    JBBox footerLabelRow = JBBox.createHorizontalBox();
    footerLabelRow.add(label);
    footerLabelRow.add(Box.createHorizontalStrut(5));
    footerLabelRow.add(infoButton);
    footerLabelRow.setBorder(JBUI.Borders.empty());
    
    footer.add(Box.createHorizontalGlue(), gc.nextLine().next());
    footer.add(continuePanel, gc.next().insets(JBUI.insetsTop(32)));
    footer.add(Box.createHorizontalGlue(), gc.next());
    footer.add(footerLabelRow, gc.nextLine().next().coverLine(3).insetTop(22));
    footer.add(workingRow, gc.nextLine().next().coverLine(3).insetTop(25));
    footer.add(Box.createVerticalGlue(), gc.nextLine().next().coverLine(3).weighty(1.0));
    footer.add(privacyButton, gc.nextLine().next().coverLine(3).insetBottom(16));
    
    return footer;
  }

  private static boolean isEnabledFor(RemoteEntity owner)
  {
    return owner != null && !owner.isDisposed();
  }

  @NotNull
  private JComponent createContinuePanel(long key)
  {
    JPanel okPanel = new JPanel(new GridBagLayout());
    okPanel.setOpaque(false);
    okPanel.setBorder(JBUI.Borders.empty());

    GridBag gc = new GridBag().setDefaultWeightX(1.0)
                              .setDefaultFill(GridBagConstraints.HORIZONTAL)
                              .setDefaultPaddingX(0)
                              .setDefaultInsets(JBUI.emptyInsets());

    JButton startTrackingButton = ButtonFactory.createButton(IdeBundle.message(str(1513334220 - 27790, 1513334220 - (char) -27548, (int) key)), e ->
    {
      this.onProviderClicked(61910523239017L ^ 0x143cb444a9ceL, null, e);
    });
    startTrackingButton.setPreferredSize(new JBDimension(230, 38));
    startTrackingButton.setMinimumSize(new JBDimension(230, 38));
    okPanel.add(startTrackingButton, gc.nextLine().next());

    this.fetchProviders(new Consumer<List<? extends Pair<ConfigEntry, Image>>>()
    {
      @Override
      public void accept(List<? extends Pair<ConfigEntry, Image>> providers)
      {
        if( providers.isEmpty() ) return;

        okPanel.add(createProvidersSeparator(99703149018668L ^ 0x284c66407047L), gc.nextLine().next().insets(5, 0, 5, 0));

        JBBox supportedProviders = CodeWithMeConsentPanel.createSpacerBox();
        providers.forEach(entry -> {
          if( supportedProviders.getComponentCount() > 0 )
          {
            supportedProviders.add(Box.createHorizontalGlue());
          }
          supportedProviders.add(CodeWithMeConsentPanel.this.createProviderButton(entry.first, entry.second));
        });
        okPanel.add(supportedProviders, gc.nextLine().next());
        CodeWithMeConsentPanel.this.revalidate();
      }
    });
    return okPanel;
  }

  @NotNull
  private static JBBox createSpacerBox()
  {
    return new SpacerBox(0);
  }

  private JComponent createProviderButton(ConfigEntry provider, Image smallImage)
  {
    JButton button = new ProviderButton(this);
    button.getAccessibleContext().setAccessibleName(provider.getName());
    Icon icon = smallImage != null ? new ImageIcon(smallImage) : AllIcons.General.NotificationWarning;
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.addActionListener(e ->
    {
      this.onProviderClicked(23528610882141L ^ 0x3914308411faL, provider, e);
    });
    Dimension preferredSize = button.getPreferredSize();
    preferredSize.width = 30;
    button.setPreferredSize(preferredSize);
    return button;
  }

  private void fetchProviders(Consumer<List<? extends Pair<ConfigEntry, Image>>> onResult) {
    var futureProviders = this.owner.getRemoteProviders();
    futureProviders.orTimeout(5000L, TimeUnit.MILLISECONDS)
                   .exceptionally(e1 -> Collections.emptyList())
                   .thenApplyAsync(providers -> {
                     return ContainerUtil.map(providers, provider -> {
                       return new Pair<>(provider, loadProviderIcon(126054670755303L ^ 0x3a7e1ed5c477L, provider));
                     });
                   }, AppExecutorUtil.getAppExecutorService())
                   .thenAcceptAsync(onResult, EdtExecutorService.getInstance());
  }
  
  private static Image loadProviderIcon(long key, ConfigEntry provider)
  {
    String svg;
    boolean dark = UIUtil.isUnderDarcula();
    if(dark) {
      svg = provider.getSvgIconDark();
    } else {
      svg = provider.getSvgIcon();
    }
    
    try {
      String url = svg;
      if( url.equals(str(-2097906420 - -(char) -19996, 2097906420 - (char) -2624, (int) key)) )
      {
        url = str(-2097906420 - -(char) -19995, -2097906420 - -(char) -30691, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(url.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      return SVGLoader.load(new URL(svg), 1.0F);
    } catch( IOException e )
    {
      log.warn(str(-2097906420 - -(char) -19994, -2097906420 - -(char) -14768, (int) key) + svg, e);
    }
    catch( Exception ex )
    {
      log.error(str(-2097906420 - -(char) -19993, -2097906420 - -(char) -6067, (int) key), ex);
    }

    return null;
  }

  private void onProviderClicked(long key, ConfigEntry provider, ActionEvent e)
  {
    this.owner.selectProvider(provider);

    String url = provider == null ? str(-519692550 - 8759, -519692550 - 21387, (int) key) : provider.getPreviewLink();
    
    RemoteConfig settings = Config.getRemoteProvidersSetings();
    settings.logProviderClicked(RemoteConfig.PROVIDER_CLICKED_EVENT,
                                RemoteConfig.PROVIDER_LINK_FIELD,
                                url,
                                FusInputEvent.from(e));
  }

  @NotNull
  private static JComponent createProvidersSeparator(long key)
  {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(str(1802998920 + (char) -21370, 1802998920 + 31144, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  private void showTooltip(@NotNull @Nls String tooltip, @NotNull JComponent component)
  {
    JPanel content = new JPanel();
    JLabel label = new JLabel(tooltip);
    content.add(label);
    content.setBackground(JBColor.background());
    content.setBorder(JBUI.Borders.customLine(JBColor.gray));

    Popup popup1 = createPopup(component, content);
    popup1.show();
    new Alarm(this).addRequest(() -> popup1.hide(), 3000);
  }

  private static Popup createPopup(JComponent parent, JComponent comp)
  {
    Dimension compPreferredSize = comp.getPreferredSize();
    int windowWidth = parent.getSize().width;
    int x = windowWidth / 2 - compPreferredSize.width / 2;
    int y = -compPreferredSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, parent);
    return PopupFactory.getSharedInstance().getPopup(parent, comp, point.x, point.y);
  }

  // Decodes an entry of the string table and caches it
  private static String str(int id, int seed, int key)
  {
    int index = (id ^ key ^ 0xffff8f70) & 0xffff;
    if( STRING_CACHE[index] == null )
    {
      char[] chars = STRINGS[index].toCharArray();
      int shift;
      switch( chars[0] & 0xff )
      {
        case 0: shift = 194; break;
        case 1: shift = 178; break;
        case 2: shift = 200; break;
        case 3: shift = 110; break;
        case 4: shift = 182; break;
        case 5: shift = 53; break;
        case 6: shift = 163; break;
        case 7: shift = 226; break;
        case 8: shift = 8; break;
        case 9: shift = 246; break;
        case 10: shift = 37; break;
        case 11: shift = 214; break;
        case 12: shift = 92; break;
        case 13: shift = 221; break;
        case 14: shift = 104; break;
        case 15: shift = 35; break;
        case 16: shift = 18; break;
        case 17: shift = 218; break;
        case 18: shift = 135; break;
        case 19: shift = 158; break;
        case 20: shift = 174; break;
        case 21: shift = 85; break;
        case 22: shift = 3; break;
        case 23: shift = 228; break;
        case 24: shift = 30; break;
        case 25: shift = 117; break;
        case 26: shift = 126; break;
        case 27: shift = 212; break;
        case 28: shift = 47; break;
        case 29: shift = 71; break;
        case 30: shift = 255; break;
        case 31: shift = 188; break;
        case 32: shift = 129; break;
        case 33: shift = 72; break;
        case 34: shift = 99; break;
        case 35: shift = 239; break;
        case 36: shift = 66; break;
        case 37: shift = 245; break;
        case 38: shift = 184; break;
        case 39: shift = 115; break;
        case 40: shift = 238; break;
        case 41: shift = 15; break;
        case 42: shift = 64; break;
        case 43: shift = 21; break;
        case 44: shift = 230; break;
        case 45: shift = 134; break;
        case 46: shift = 70; break;
        case 47: shift = 68; break;
        case 48: shift = 67; break;
        case 49: shift = 179; break;
        case 50: shift = 52; break;
        case 51: shift = 193; break;
        case 52: shift = 74; break;
        case 53: shift = 46; break;
        case 54: shift = 82; break;
        case 55: shift = 79; break;
        case 56: shift = 195; break;
        case 57: shift = 38; break;
        case 58: shift = 73; break;
        case 59: shift = 116; break;
        case 60: shift = 130; break;
        case 61: shift = 240; break;
        case 62: shift = 102; break;
        case 63: shift = 112; break;
        case 64: shift = 27; break;
        case 65: shift = 215; break;
        case 66: shift = 141; break;
        case 67: shift = 173; break;
        case 68: shift = 2; break;
        case 69: shift = 186; break;
        case 70: shift = 133; break;
        case 71: shift = 80; break;
        case 72: shift = 25; break;
        case 73: shift = 140; break;
        case 74: shift = 143; break;
        case 75: shift = 6; break;
        case 76: shift = 128; break;
        case 77: shift = 121; break;
        case 78: shift = 100; break;
        case 79: shift = 88; break;
        case 80: shift = 16; break;
        case 81: shift = 242; break;
        case 82: shift = 209; break;
        case 83: shift = 11; break;
        case 84: shift = 5; break;
        case 85: shift = 172; break;
        case 86: shift = 19; break;
        case 87: shift = 81; break;
        case 88: shift = 86; break;
        case 89: shift = 65; break;
        case 90: shift = 43; break;
        case 91: shift = 198; break;
        case 92: shift = 109; break;
        case 93: shift = 75; break;
        case 94: shift = 54; break;
        case 95: shift = 51; break;
        case 96: shift = 249; break;
        case 97: shift = 28; break;
        case 98: shift = 229; break;
        case 99: shift = 76; break;
        case 100: shift = 206; break;
        case 101: shift = 169; break;
        case 102: shift = 4; break;
        case 103: shift = 142; break;
        case 104: shift = 213; break;
        case 105: shift = 201; break;
        case 106: shift = 233; break;
        case 107: shift = 251; break;
        case 108: shift = 98; break;
        case 109: shift = 60; break;
        case 110: shift = 164; break;
        case 111: shift = 12; break;
        case 112: shift = 156; break;
        case 113: shift = 241; break;
        case 114: shift = 36; break;
        case 115: shift = 166; break;
        case 116: shift = 219; break;
        case 117: shift = 250; break;
        case 118: shift = 103; break;
        case 119: shift = 192; break;
        case 120: shift = 93; break;
        case 121: shift = 147; break;
        case 122: shift = 111; break;
        case 123: shift = 205; break;
        case 124: shift = 207; break;
        case 125: shift = 208; break;
        case 126: shift = 9; break;
        case 127: shift = 96; break;
        case 128: shift = 124; break;
        case 129: shift = 202; break;
        case 130: shift = 220; break;
        case 131: shift = 138; break;
        case 132: shift = 84; break;
        case 133: shift = 217; break;
        case 134: shift = 132; break;
        case 135: shift = 83; break;
        case 136: shift = 63; break;
        case 137: shift = 94; break;
        case 138: shift = 176; break;
        case 139: shift = 69; break;
        case 140: shift = 159; break;
        case 141: shift = 58; break;
        case 142: shift = 165; break;
        case 143: shift = 224; break;
        case 144: shift = 211; break;
        case 145: shift = 196; break;
        case 146: shift = 161; break;
        case 147: shift = 155; break;
        case 148: shift = 120; break;
        case 149: shift = 171; break;
        case 150: shift = 197; break;
        case 151: shift = 145; break;
        case 152: shift = 118; break;
        case 153: shift = 187; break;
        case 154: shift = 108; break;
        case 155: shift = 183; break;
        case 156: shift = 113; break;
        case 157: shift = 56; break;
        case 158: shift = 149; break;
        case 159: shift = 7; break;
        case 160: shift = 137; break;
        case 161: shift = 248; break;
        case 162: shift = 203; break;
        case 163: shift = 95; break;
        case 164: shift = 170; break;
        case 165: shift = 26; break;
        case 166: shift = 236; break;
        case 167: shift = 62; break;
        case 168: shift = 125; break;
        case 169: shift = 87; break;
        case 170: shift = 232; break;
        case 171: shift = 127; break;
        case 172: shift = 20; break;
        case 173: shift = 105; break;
        case 174: shift = 34; break;
        case 175: shift = 106; break;
        case 176: shift = 237; break;
        case 177: shift = 243; break;
        case 178: shift = 175; break;
        case 179: shift = 23; break;
        case 180: shift = 107; break;
        case 181: shift = 32; break;
        case 182: shift = 97; break;
        case 183: shift = 235; break;
        case 184: shift = 49; break;
        case 185: shift = 61; break;
        case 186: shift = 180; break;
        case 187: shift = 144; break;
        case 188: shift = 227; break;
        case 189: shift = 181; break;
        case 190: shift = 148; break;
        case 191: shift = 33; break;
        case 192: shift = 253; break;
        case 193: shift = 160; break;
        case 194: shift = 0; break;
        case 195: shift = 139; break;
        case 196: shift = 247; break;
        case 197: shift = 48; break;
        case 198: shift = 59; break;
        case 199: shift = 14; break;
        case 200: shift = 190; break;
        case 201: shift = 122; break;
        case 202: shift = 136; break;
        case 203: shift = 90; break;
        case 204: shift = 101; break;
        case 205: shift = 153; break;
        case 206: shift = 114; break;
        case 207: shift = 151; break;
        case 208: shift = 24; break;
        case 209: shift = 204; break;
        case 210: shift = 50; break;
        case 211: shift = 234; break;
        case 212: shift = 22; break;
        case 213: shift = 55; break;
        case 214: shift = 31; break;
        case 215: shift = 146; break;
        case 216: shift = 42; break;
        case 217: shift = 244; break;
        case 218: shift = 199; break;
        case 219: shift = 225; break;
        case 220: shift = 167; break;
        case 221: shift = 157; break;
        case 222: shift = 78; break;
        case 223: shift = 119; break;
        case 224: shift = 252; break;
        case 225: shift = 57; break;
        case 226: shift = 185; break;
        case 227: shift = 45; break;
        case 228: shift = 44; break;
        case 229: shift = 189; break;
        case 230: shift = 231; break;
        case 231: shift = 1; break;
        case 232: shift = 40; break;
        case 233: shift = 131; break;
        case 234: shift = 17; break;
        case 235: shift = 91; break;
        case 236: shift = 39; break;
        case 237: shift = 10; break;
        case 238: shift = 216; break;
        case 239: shift = 77; break;
        case 240: shift = 210; break;
        case 241: shift = 13; break;
        case 242: shift = 222; break;
        case 243: shift = 154; break;
        case 244: shift = 150; break;
        case 245: shift = 41; break;
        case 246: shift = 191; break;
        case 247: shift = 168; break;
        case 248: shift = 254; break;
        case 249: shift = 177; break;
        case 250: shift = 89; break;
        case 251: shift = 29; break;
        case 252: shift = 123; break;
        case 253: shift = 223; break;
        case 254: shift = 162; break;
        default: shift = 152; break;
      }
      int mixed = seed ^ key;
      int low = (mixed & 0xff) - shift;
      if( low < 0 ) low += 256;
      int high = ((mixed & 0xffff) >>> 8) - shift;
      if( high < 0 ) high += 256;
      for( int i = 0; i < chars.length; i++ )
      {
        if( i % 2 == 0 )
        {
          chars[i] = (char) (chars[i] ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[i]) & 0xff;
        } else
        {
          chars[i] = (char) (chars[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }
}
