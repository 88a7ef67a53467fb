/*
 * Builds a Swing panel with a header and a card area beneath it: the header has a hidden
 * disconnect link, the application icon and a title. The cards are a consent card with a confirm
 * button, an input card where typed text is passed to the model's join, and a list card of channel
 * buttons filled in asynchronously. The Controller in state decides which card shows, what the
 * header displays and which progress or link components are visible. Clicks go to the host
 * ChannelProvider, the RemoteProxyItem model or the callback. Most methods take a long key and
 * derive each callee's key by XOR with a fixed constant. Every resource string comes from decrypt
 * over a table built when the class loads.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.remote.channels.ChannelNotice;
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
import com.jetbrains.remote.channels.ChannelInfo;

import java.awt.CardLayout;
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
import java.util.List;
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

public final class ConsentPanel extends JPanel implements Disposable {
  /**
   * Created at the end of the static initializer, after the string tables, so its use in loadIcon
   * and the download link comes after both tables exist.
   */
  private static final Logger LOG;

  // encoded string table and its lazily decoded counterpart
  private static final String[] ENCRYPTED;
  private static final String[] DECRYPTED;

  // substitution table used to derive the first decoding shift of an entry
  private static final int[] SHUFFLE = {
    39, 195, 90, 135, 116, 30, 187, 96, 227, 121, 171, 228, 176, 142, 164, 103,
    225, 4, 173, 165, 134, 209, 108, 243, 60, 230, 35, 91, 181, 87, 248, 220,
    94, 193, 125, 141, 84, 252, 48, 212, 182, 92, 204, 43, 149, 242, 235, 180,
    174, 250, 253, 157, 15, 58, 218, 114, 41, 183, 151, 150, 106, 126, 191, 100,
    205, 49, 6, 160, 136, 76, 236, 62, 113, 80, 115, 255, 32, 24, 73, 67,
    202, 214, 53, 89, 72, 46, 175, 137, 211, 207, 112, 34, 69, 16, 240, 109,
    245, 128, 189, 64, 241, 197, 159, 85, 163, 13, 51, 20, 65, 203, 21, 70,
    71, 210, 208, 40, 19, 119, 143, 199, 26, 82, 0, 146, 68, 98, 29, 251,
    239, 78, 144, 231, 194, 88, 97, 154, 215, 101, 14, 234, 138, 130, 3, 167,
    172, 247, 129, 158, 31, 147, 238, 118, 161, 140, 120, 5, 33, 186, 169, 216,
    102, 152, 55, 178, 8, 12, 122, 110, 217, 38, 153, 1, 66, 18, 162, 232,
    198, 52, 86, 148, 224, 57, 179, 27, 44, 81, 105, 190, 196, 226, 131, 117,
    223, 249, 50, 200, 99, 79, 237, 185, 254, 222, 123, 177, 139, 124, 7, 229,
    75, 168, 47, 45, 156, 74, 37, 107, 42, 17, 9, 36, 56, 213, 77, 219,
    25, 104, 246, 28, 192, 59, 127, 133, 233, 54, 22, 166, 2, 244, 155, 184,
    95, 201, 188, 23, 93, 145, 206, 11, 63, 61, 111, 221, 132, 170, 10, 83
  };

  /**
   * Source of channels, selection and restart; the constructor registers listeners on it, and
   * dispose cancels it while it is still alive.
   */
  private final ChannelProvider host;

  /**
   * Remote session that joins, disconnects and cancels; every use first checks isAlive because it
   * may be unset or already terminated.
   */
  private RemoteProxyItem model;

  /**
   * Panel-state controller that initLayout and the create methods subscribe to or attach listeners
   * on; it must be ready before initLayout runs.
   */
  private Controller state;

  private final String title;
  /**
   * Run by runCallback when the user confirms, always after the consent has been accepted.
   */
  private final Runnable callback;
  /**
   * Null when the panel was opened from a notification or when no consent could be loaded; the
   * consent card then shows a spacer in its place.
   */
  @Nullable
  private final ConsentHandle consent;

  static {
    // unpacks two length-prefixed blocks of encoded strings into the table
    String[] table = new String[39];
    // Per-position XOR mask, cycled by index modulo 7 and combined with the pass's xorKey.
    int[] mask = {51, 112, 29, 44, 60, 79, 113};
    int count = 0;
    String packed = "";
    int chunkLength = 13;
    int xorKey = 7;
    // Two passes: the first starts with 13-char chunks and xorKey 7, and the second with 6-char
    // chunks and xorKey 15; both are set at the end of each pass.
    for (int pass = 0; pass < 2; pass++) {
      int position = 0;
      while (true) {
        // Slices the next chunk; its length is the first chunk length or the char read just after
        // the previous chunk.
        char[] chars = packed.substring(position, position + chunkLength).toCharArray();
        for (int index = 0; index < chars.length; index++) {
          // Each char is XORed with both the pass key and the mask entry for its position, so
          // equal chars at different positions encode differently.
          chars[index] ^= xorKey ^ mask[index % 7];
        }
        table[count++] = new String(chars).intern();
        position += chunkLength;
        if (position >= packed.length()) {
          break;
        }
        // The char after a chunk holds the next chunk's length, and position then skips past it.
        chunkLength = packed.charAt(position);
        position++;
      }
      packed = "";
      chunkLength = 6;
      xorKey = 15;
    }
    ENCRYPTED = table;
    // Filled lazily by decrypt, one slot per table entry.
    DECRYPTED = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  public ConsentPanel(@NotNull ChannelProvider host, @NotNull Runnable callback, DialogSource source, @NotNull @NlsSafe String title, long key) {
    // Each collaborator gets its own key, made by XORing the caller's key with a distinct
    // constant.
    long consentKey = key ^ 0x1e3d7681a38eL;
    long handleKey = key ^ 0x40507cddc2d5L;
    long listenerKey = key ^ 0x22663d578ffL;
    long layoutKey = key ^ 0x1c7bb883961eL;
    this.title = title;
    this.host = host;
    this.callback = callback;
    // Notification-sourced panels skip loading a consent, so the consent card never shows one.
    Consent consent = source == DialogSource.NOTIFICATION ? null : ConsentHandle.loadConsent(consentKey);
    this.consent = consent != null ? new ConsentHandle(handleKey, consent) : null;
    // ModelUpdater is registered before the layout is built and HostListener after it, both under
    // the same listener key.
    this.host.addListener(listenerKey, new ModelUpdater(this));

    initLayout(source, layoutKey);
    setBackground(JBColor.background());

    host.addListener(listenerKey, new HostListener(this));
  }

  @Override
  public void dispose() {
    // dispose takes no parameter, so it starts from a fixed key and derives the others from it.
    long key = 64576417070309L;
    long aliveKey = key ^ 0x37e995b245fL;
    // Only live tasks are cancelled; a null or terminated host or model is left alone.
    if (isAlive(aliveKey, host)) {
      host.cancel(key ^ 0x1e750e75661cL);
    }

    if (isAlive(aliveKey, model)) {
      model.cancel(key ^ 0x1e750e75661cL);
    }
  }

  private void initLayout(DialogSource source, long key) {
    long actionLinksKey = key ^ 0x52f5b74e1edbL;
    long titleKey = key ^ 0x4a08526c2b62L;
    long subscribeKey = key ^ 0x290f91c6128aL;
    long consentCardKey = key ^ 0x6ab725b64d21L;
    long inputCardKey = key ^ 0x7fd8f3a1353aL;
    long listCardKey = key ^ 0x4152191b3816L;
    long cardKey = key ^ 0x1b8a0bb99f4eL;
    long listenerKey = key ^ 0x1e5ddb56eee1L;

    // Rows of this grid, top to bottom: action-link strip, optional icon, title, then the card
    // area, which alone takes vertical weight.
    setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1.0;
    c.insets = JBInsets.emptyInsets();

    c.fill = GridBagConstraints.HORIZONTAL;
    add(createActionLinkPanel(actionLinksKey), c);

    c.fill = GridBagConstraints.NONE;
    Icon appIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
    Icon successIcon = AllIcons.General.SuccessLogin;
    JLabel iconLabel = new JLabel();
    // The icon row is added only when an application icon loads; without one, the title sits
    // directly under the link strip.
    if (appIcon != null) {
      c.gridy++;
      c.insets = JBUI.insetsBottom(24);
      iconLabel.setIcon(appIcon);
      add(iconLabel, c);
    }
    c.gridy++;
    c.insets = JBInsets.emptyInsets();
    String titleText = source.getTitle(title, titleKey);
    JLabel titleLabel = new JLabel(titleText);
    titleLabel.setFont(JBFont.h1());
    add(titleLabel, c);
    // When the state becomes CONNECTED, the icon becomes the success icon and the title a
    // formatted message built around title; any other state restores the application icon and the
    // original title.
    state.subscribe(panelState -> {
      long lambdaKey = 105147144035309L;
      Icon icon = panelState == PanelState.CONNECTED ? successIcon : appIcon;
      iconLabel.setIcon(icon);
      titleLabel.setText(panelState == PanelState.CONNECTED
                         ? IdeBundle.message(decrypt(2049672660 - 27946, -2049672660 - -15866, (int) lambdaKey), title)
                         : titleText);
    }, subscribeKey);

    JComponent consentCard = createButtonPanel(consentCardKey);
    JComponent inputCard = createLinksPanel(inputCardKey);
    JComponent listCard = createListPanel(listCardKey);
    CardLayout layout = new CardLayout();
    JPanel content = new JPanel(layout);
    content.setOpaque(false);
    // Cards are registered under the PanelState names, except the list card, whose name comes from
    // the string table; getCardName must return one of these names.
    content.add(PanelState.CONSENT.name(), consentCard);
    content.add(PanelState.INPUT.name(), inputCard);
    content.add(decrypt(-826396350 - -(char) -30055, -826396350 - -21022, (int) key), listCard);

    layout.show(content, source.getCardName(cardKey, state));

    // Restart panels get only a PanelListener; others get a CardSwitcher that both listens and
    // subscribes, so state changes switch the visible card.
    if (source == DialogSource.RESTART) {
      state.addListener(listenerKey, new PanelListener(this));
    }
    else {
      CardSwitcher switcher = new CardSwitcher(this, layout, content);

      state.addListener(listenerKey, switcher);
      state.subscribe(switcher, subscribeKey);
    }

    c.gridy++;
    c.fill = GridBagConstraints.BOTH;
    c.weighty = 1.0;
    add(content, c);
  }

  private JComponent createActionLinkPanel(long key) {
    long listenerKey = key ^ 0x4ca86c18f03aL;
    JBBox linkPanel = JBBox.createHorizontalBox();
    // Minimum and preferred heights are both fixed at 75, so the strip keeps its height whether
    // the link is shown or hidden.
    linkPanel.setMinimumSize(new Dimension(0, 75));
    linkPanel.setPreferredSize(new Dimension(0, 75));
    linkPanel.setOpaque(false);
    ActionLink link = new ActionLink(IdeBundle.message(decrypt(2045871630 - (char) -7923, -2045871630 - -(char) -15304, (int) key)), event -> {
      long lambdaKey = 110277868500690L;
      // Disconnect is sent only to a live model; otherwise the click does nothing.
      if (isAlive(lambdaKey ^ 0x5d89d610ee68L, model)) {
        model.disconnect(lambdaKey ^ 0x4082413eac2bL);
      }
    });
    // Starts hidden; LinkVisibility shows or hides it as the state changes.
    link.setVisible(false);
    link.setBorder(JBUI.Borders.empty(12));
    link.setAlignmentX(0.0F);
    link.setAlignmentY(0.0F);
    state.addListener(listenerKey, new LinkVisibility(this, link));
    linkPanel.add(link);
    return linkPanel;
  }

  private JComponent createButtonPanel(long key) {
    long buttonKey = key ^ 0x6837c5fe7dbbL;
    long noticeKey = key ^ 0x795c532acc91L;

    JPanel p = new JPanel(new GridBagLayout());
    p.setOpaque(false);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.fill = GridBagConstraints.NONE;
    c.anchor = GridBagConstraints.CENTER;
    c.weightx = 1.0;
    c.insets = JBUI.insetsTop(22);

    // A 40-pixel strut takes the consent component's place when there is none, keeping the confirm
    // button at a similar height.
    if (consent != null) {
      p.add(consent, c);
    }
    else {
      p.add(Box.createVerticalStrut(40), c);
    }

    c.gridy++;
    c.insets = JBUI.insetsTop(26);
    // The button key travels in three pieces: bits 48..63 as a char, bits 16..47 as an int and
    // bits 0..15 as an int. For 0x000123456789ABCD that gives 0x0001, 0x23456789 and 0xABCD.
    JButton btnConfirm = ButtonFactory.createButton(IdeBundle.message(decrypt(1025491680 - 13309, 1025491680 - 6122, (int) key)),
                                                    event -> runCallback(8966858504401L ^ 0x63d72f51f4c3L),
                                                    (char) (buttonKey >>> 48), (int) (buttonKey << 16 >>> 32),
                                                    (int) (buttonKey << 48 >>> 48));
    btnConfirm.setPreferredSize(new JBDimension(121, 38));
    btnConfirm.setMinimumSize(new JBDimension(121, 38));
    p.add(btnConfirm, c);

    c.gridy++;
    // Weighted glue absorbs spare height, pushing the channel notice to the bottom-left corner.
    c.weighty = 1.0;
    c.insets = JBInsets.emptyInsets();
    p.add(Box.createGlue(), c);

    c.gridy++;
    c.weighty = 0.0;
    c.anchor = GridBagConstraints.WEST;
    c.insets = JBUI.insets(0, 20, 20, 0);
    ChannelNotice notice = new ChannelNotice(noticeKey, host);
    notice.setOpaque(false);
    p.add(notice, c);

    return p;
  }

  void runCallback(long key) {
    // Consent is accepted before the callback runs, so code run by the callback already sees an
    // accepted consent.
    if (consent != null) {
      consent.accept(key ^ 0x46a4608b68c4L);
    }
    callback.run();
  }

  private JComponent createInputPanel(long key) {
    long buttonKey = key ^ 0x56bd2f447097L;
    long listenerKey = key ^ 0x5f0fc24dd6f7L;
    JPanel p = new JPanel(new GridBagLayout());
    p.setOpaque(false);
    GridBag bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.BOTH)
      .setDefaultWeightX(1.0)
      .setDefaultInsets(JBInsets.emptyInsets());

    JEditorPane rulesPane = new JEditorPane();
    rulesPane.setEditable(false);
    // The content type is set before any text is loaded, so later content is read in that format.
    rulesPane.setContentType(decrypt(-676976550 + -(char) -23412, -676976550 - 24300, (int) key));
    rulesPane.setOpaque(false);
    rulesPane.addHyperlinkListener(new LinkListener(this, rulesPane));
    rulesPane.setAlignmentX(0.5F);

    JBTextField textField = new JBTextField();
    InputFieldSupport.install(textField);
    textField.setAlignmentX(0.5F);
    textField.getEmptyText().setText(IdeBundle.message(decrypt(-676976550 + -(char) -23407, -676976550 + -(char) -24501, (int) key)));
    textField.setOpaque(false);
    textField.addKeyListener(new FieldKeyListener(this, textField));
    textField.getDocument().addDocumentListener(new FieldDocumentListener(this, textField));
    JButton submit = ButtonFactory.createButton(IdeBundle.message(decrypt(-676976550 + -(char) -23406, 676976550 + 15502, (int) key)),
                                                event -> submitText(textField, 122251235220030L ^ 0xa9f80c28397L),
                                                (char) (buttonKey >>> 48), (int) (buttonKey << 16 >>> 32),
                                                (int) (buttonKey << 48 >>> 48));
    submit.setPreferredSize(new JBDimension(121, 38));
    submit.setMinimumSize(new JBDimension(121, 38));
    // Both listeners share one key. InputValidator gets the rules pane, field and button, and
    // FieldFocusListener gets the field.
    state.addListener(listenerKey, new InputValidator(this, rulesPane, textField, submit));
    state.addListener(listenerKey, new FieldFocusListener(this, textField));

    // Wide side insets (120 for the rules pane, 150 for the field) narrow these rows. The submit
    // button has no fill and zero x weight, so it keeps its 121x38 size.
    p.add(rulesPane, bag.nextLine().next().insets(20, 120, 0, 120));
    p.add(textField, bag.nextLine().next().insets(22, 150, 0, 150));
    p.add(submit, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
    p.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
    return p;
  }

  private void submitText(JTextComponent component, long key) {
    // With no live model, the field is marked with an error message through setComponentProperty
    // and nothing is submitted.
    if (!isAlive(key ^ 0x5c75928d0113L, model)) {
      setComponentProperty(component, key ^ 0x703cf2aa4c41L,
                           IdeBundle.message(decrypt(1437575760 + 28832, -1437575760 + -(char) -27995, (int) key)));
      return;
    }

    // Surrounding whitespace is trimmed before joining, and the submission is recorded with
    // JoinTracker only after join has been called.
    model.join(key ^ 0x77066db5e05L, component.getText().trim());
    JoinTracker.getInstance(key ^ 0x3849470192beL).onSubmitted(key ^ 0x7479315615b0L);
  }

  private static void setComponentProperty(JComponent component, long key, @Nls @Nullable String text) {
    // Sets two client properties. The first takes a fixed value when text is non-null and is
    // cleared otherwise; the second holds the text itself, so passing null clears both.
    component.putClientProperty(decrypt(-1491445530 - 566, 1491445530 + 19937, (int) key),
                                text != null ? decrypt(-1491445530 - 551, -1491445530 - -1763, (int) key) : null);
    component.putClientProperty(decrypt(-1491445530 - 552, 1491445530 - 4692, (int) key), text);
  }

  private JComponent createLinksPanel(long key) {
    long inputKey = key ^ 0x78160feabf90L;
    long listenerKey = key ^ 0x74eafee0a3c0L;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    // The three columns weigh 1, 0 and 1, so the glue columns on each side center the input panel
    // in the middle column.
    GridBag bag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.CENTER)
      .setDefaultFill(GridBagConstraints.NONE)
      .setDefaultWeightX(0, 1.0)
      .setDefaultWeightX(1, 0.0)
      .setDefaultWeightX(2, 1.0)
      .setDefaultWeightY(0.0);

    JComponent inputPanel = createInputPanel(inputKey);

    JLabel hintLabel = new JLabel(IdeBundle.message(decrypt(-351791880 - -(char) -7688, -351791880 - -(char) -7179, (int) key)));
    hintLabel.setForeground(PanelColors.HINT_FOREGROUND);
    ActionLink downloadLink = new ActionLink(IdeBundle.message(decrypt(-351791880 - -(char) -7687, 351791880 - (char) -18035, (int) key)), event -> {
      // Looking up the download URL and opening the browser run on the application pool, off the
      // Swing event thread; an IOException is logged as an error.
      AppExecutorUtil.getAppExecutorService().execute(() -> {
        long urlKey = 99349224900752L;
        try {
          BrowserUtil.browse(DownloadLinks.getDownloadUrl(urlKey ^ 0xf95f8d5379cL));
        }
        catch (IOException e) {
          LOG.error(decrypt(-1958579010 - 26854, -1958579010 - 28695, (int) urlKey), e);
        }
      });
    });
    ActionLink bottomLink = new ActionLink(IdeBundle.message(decrypt(-351791880 - -(char) -7682, -351791880 - -(char) -10739, (int) key)),
                                           event -> BrowserUtil.browse(decrypt(-1476241410 - -(char) -25982, -1476241410 - -22250,
                                                                               (int) 122675674657225L)));
    JLabel progressLabel = new JLabel(IdeBundle.message(decrypt(-351791880 - -(char) -7681, -351791880 - -(char) -22486, (int) key)),
                                      AnimatedIcon.Default.INSTANCE,
                                      SwingConstants.LEADING);
    // Cancel stops a live model, records the cancellation with JoinTracker and then restarts the
    // host, in that order.
    ActionLink cancelLink = new ActionLink(IdeBundle.message(decrypt(-351791880 - -(char) -7684, 351791880 - (char) -17057, (int) key)), event -> {
      long cancelKey = 69287985645572L;
      if (isAlive(cancelKey ^ 0x6c19af8d0beL, model)) {
        model.cancel(cancelKey ^ 0x1bca0dd692fdL);
      }
      JoinTracker.getInstance(cancelKey ^ 0x62fd4f744313L).onCancelled(cancelKey ^ 0x226df63c690aL);
      host.restart(true, null, cancelKey ^ 0x2dad58baf26dL);
    });
    JBBox progressBox = JBBox.createHorizontalBox();
    progressBox.add(progressLabel);
    progressBox.add(Box.createHorizontalStrut(5));
    progressBox.add(cancelLink);
    // Hidden at first; BoxVisibility toggles it with the state, while the hint row stays visible.
    progressBox.setVisible(false);
    state.addListener(listenerKey, new BoxVisibility(this, progressBox));

    JBBox hintBox = JBBox.createHorizontalBox();
    hintBox.add(hintLabel);
    hintBox.add(Box.createHorizontalStrut(5));
    hintBox.add(downloadLink);
    hintBox.setBorder(JBUI.Borders.empty());

    panel.add(Box.createHorizontalGlue(), bag.nextLine().next());
    panel.add(inputPanel, bag.next().insets(JBUI.insetsTop(32)));
    panel.add(Box.createHorizontalGlue(), bag.next());

    // These rows span all three columns so they center under the whole panel rather than in the
    // middle column.
    panel.add(hintBox, bag.nextLine().next().coverLine(3).insetTop(22));
    panel.add(progressBox, bag.nextLine().next().coverLine(3).insetTop(25));

    panel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));

    panel.add(bottomLink, bag.nextLine().next().coverLine(3).insetBottom(16));

    return panel;
  }

  // true when the task exists and has not been terminated yet
  private static boolean isAlive(long key, @Nullable Terminable task) {
    // The key passed in is XORed again before it reaches isTerminated.
    return task != null && !task.isTerminated(key ^ 0x1a67d2a446eL);
  }

  @NotNull
  private JComponent createListPanel(long key) {
    long buttonKey = key ^ 0x54e1c03ba30L;
    long loadKey = key ^ 0x3a2fb752a788L;
    JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);
    panel.setBorder(JBUI.Borders.empty());
    GridBag bag = new GridBag()
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL)
      .setDefaultPaddingX(0)
      .setDefaultInsets(JBUI.emptyInsets());

    // The generic connect button selects a null channel, which onChannelClicked logs under a fixed
    // id.
    JButton connectButton = ButtonFactory.createButton(IdeBundle.message(decrypt(-454943970 - -11847, 454943970 - 25530, (int) key)), event -> {
      long selectKey = 25043900496688L ^ 0x4da696445fa3L;
      onChannelClicked((char) (selectKey >>> 48), null, (int) (selectKey << 16 >>> 32), event, (int) (selectKey << 48 >>> 48));
    }, (char) (buttonKey >>> 48), (int) (buttonKey << 16 >>> 32), (int) (buttonKey << 48 >>> 48));
    connectButton.setPreferredSize(new JBDimension(230, 38));
    connectButton.setMinimumSize(new JBDimension(230, 38));
    panel.add(connectButton, bag.nextLine().next());
    // Runs later on the event thread. An empty list adds nothing, so only the connect button
    // remains.
    loadChannels(channels -> {
      long lambdaKey = 2893709697206L;
      if (!channels.isEmpty()) {
        panel.add(createSeparator(lambdaKey ^ 0x59347ed11461L), bag.nextLine().next().insets(5, 0, 5, 0));

        JBBox connectBox = createEmptyBox(lambdaKey ^ 0x210d9f9160b9L);
        channels.forEach(pair -> {
          long iconButtonKey = 41590262551677L ^ 0x3dbdb4c0173fL;
          // Glue goes in front of every button except the first, spacing the buttons evenly across
          // the box.
          if (connectBox.getComponentCount() > 0) {
            connectBox.add(Box.createHorizontalGlue());
          }

          JComponent button = createIconButton(pair.first, (char) (iconButtonKey >>> 48), pair.second,
                                               (int) (iconButtonKey << 16 >>> 32), (int) (iconButtonKey << 48 >>> 48));
          connectBox.add(button);
        });

        panel.add(connectBox, bag.nextLine().next());

        // Components are added after the panel may already be visible, so the layout is asked to
        // recompute.
        revalidate();
      }
    }, loadKey);
    return panel;
  }

  @NotNull
  private static JBBox createEmptyBox(long key) {
    // The key is ignored; a new ChannelBox is always returned.
    return new ChannelBox(0);
  }

  // the key arrives split into a high char and two ints
  private JComponent createIconButton(ChannelInfo channel, char keyHigh, Image image, int keyMiddle, int keyLow) {
    // Reverses the split: the char goes to bits 48..63. The int is shifted up 32 and back down 16,
    // which drops its sign extension and puts it at bits 16..47. The last int keeps only its low
    // 16 bits.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    JButton button = new IconButton(this);
    button.getAccessibleContext().setAccessibleName(channel.getName(key ^ 0x2980f55a0e16L));
    Icon icon;
    // A channel whose icon failed to load (null image) gets the warning icon instead.
    if (image != null) {
      icon = new ImageIcon(image);
    }
    else {
      icon = AllIcons.General.NotificationWarning;
    }
    button.setIcon(icon);
    button.setOpaque(false);
    button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    button.setContentAreaFilled(false);
    button.addActionListener(event -> {
      long selectKey = 26627652814331L ^ 0x4357d1472168L;
      onChannelClicked((char) (selectKey >>> 48), channel, (int) (selectKey << 16 >>> 32), event, (int) (selectKey << 48 >>> 48));
    });

    // Only the width is forced to 30; the height stays as the icon made it.
    Dimension preferredButtonSize = button.getPreferredSize();
    preferredButtonSize.width = 30;
    button.setPreferredSize(preferredButtonSize);
    return button;
  }

  private void loadChannels(Consumer<List<Pair<ChannelInfo, Image>>> consumer, long key) {
    long fetchKey = key ^ 0x13057c55b90eL;
    // A fetch that fails or takes longer than 5000 ms turns into an empty list. Icons load on the
    // application pool, and the consumer then runs on the event thread.
    host.fetchChannels((char) (fetchKey >>> 48), (int) (fetchKey << 16 >>> 32), (int) (fetchKey << 48 >>> 48))
      .orTimeout(5000L, TimeUnit.MILLISECONDS)
      .exceptionally(error -> ContainerUtil.emptyList())
      .thenApplyAsync(channels -> ContainerUtil.map(channels, channel -> new Pair<>(channel, loadIcon(58583784593387L ^ 0x4945d3b6785aL, channel))),
                      AppExecutorUtil.getAppExecutorService())
      .thenAcceptAsync(consumer, EdtExecutorService.getInstance());
  }

  @Nullable
  private static Image loadIcon(long key, ChannelInfo channel) {
    // Picks the dark or light icon reference to match the current theme.
    String icon = UIUtil.isUnderDarcula() ? channel.getDarkIcon(key ^ 0x1aee8da6e4b1L) : channel.getLightIcon(key ^ 0x76128c3b9059L);
    try {
      String data = icon;
      // One reference value is swapped for inline SVG text from the table and parsed from bytes;
      // any other value is treated as a URL.
      if (data.equals(decrypt(-903989790 + -(char) -30492, -903989790 - 28623, (int) key))) {
        data = decrypt(-903989790 + -(char) -30493, -903989790 - 24115, (int) key);
        return SVGLoader.load(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      return SVGLoader.load(new URL(icon), 1.0F);
    }
    catch (IOException e) {
      LOG.warn(decrypt(-903989790 + -(char) -30490, 903989790 + 20119, (int) key) + icon, e);
    }
    catch (Exception e) {
      LOG.error(decrypt(-903989790 + -(char) -30491, 903989790 + 15908, (int) key), e);
    }
    return null;
  }

  private void onChannelClicked(char keyHigh, @Nullable ChannelInfo channel, int keyMiddle, ActionEvent event, int keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long logKey = key ^ 0x307beaa81f0eL;
    // The selection is set before logging, and a null channel, from the connect button, is passed
    // through as-is.
    host.setSelectedChannel(key ^ 0xbb15a32bbddL, channel);
    // Statistics need an id even without a channel, so a fixed string from the table is used then.
    String channelId = channel == null
                       ? decrypt(1787794800 - (char) -21096, 1787794800 - (char) -1478, (int) key)
                       : channel.getId(key ^ 0x6f4aad144425L);
    ChannelUsageCollector.getInstance(key ^ 0x699783f6f84L)
      .log((char) (logKey >>> 48), ChannelUsageCollector.CHANNEL_SELECTED, ChannelUsageCollector.CHANNEL_ID,
           (int) (logKey << 16 >>> 32), channelId, FusInputEvent.from(event), (int) (logKey << 48 >>> 48));
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decrypt(-1067958360 - -30709, 1067958360 - (char) -22054, (int) key)));
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  /**
   * The key is not used. The popup hides after 3000 ms through an Alarm tied to this panel's
   * lifetime.
   */
  private void showPopup(long key, @NotNull @Nls String message, @NotNull JComponent component) {
    JPanel panel = new JPanel();
    panel.add(new JLabel(message));
    panel.setBackground(JBColor.background());
    panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = createPopup(component, panel);
    popup.show();
    new Alarm(this).addRequest(() -> popup.hide(), 3000);
  }

  // places the popup centered above the owner
  private static Popup createPopup(JComponent owner, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    // For a 200-wide owner and an 80x20 content, x = 100 - 40 = 60 and y = -25, so the popup sits
    // centered 5 pixels above the owner.
    int x = owner.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  // decodes an entry of the string table on first use and caches it
  private static String decrypt(int id, int seed, int key) {
    // The slot comes from the low 16 bits of id ^ key ^ 0x435f and must land inside the 39-entry
    // table.
    int slot = (id ^ key ^ 0x435f) & 0xffff;
    if (DECRYPTED[slot] == null) {
      char[] chars = ENCRYPTED[slot].toCharArray();
      // The shift comes from SHUFFLE, indexed by the low byte of the entry's first encoded char.
      int shift = SHUFFLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Negative results wrap into 0..255. For example, a low byte of 16 with shift 50 gives -34,
      // which becomes 222.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key starts from the second byte of seed ^ key, minus the same shift.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          // After each char, the key is rotated right by 3 within 8 bits and XORed with the
          // decoded char; 0x81 rotates to 0x30. Each output therefore depends on every earlier
          // char in the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        }
        else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls for this slot skip decoding and return
      // the same instance.
      DECRYPTED[slot] = new String(chars).intern();
    }
    return DECRYPTED[slot];
  }
}
