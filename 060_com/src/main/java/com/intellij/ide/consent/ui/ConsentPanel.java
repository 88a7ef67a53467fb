/*
 * Builds a Swing panel for sign-in and consent. It has a header, an optional application logo, a
 * title that switches to a success icon and message when the connection state changes, and a
 * CardLayout container holding three cards. The cards offer a consent button, login buttons with
 * asynchronously loaded providers, and a text input. Most calls to collaborators go through call
 * and read, which resolve methods and fields from numeric keys via ReflectionBridge. Text comes
 * from decodeString, which lazily decodes entries of a table built once in the static initializer.
 * Keys are 48-bit longs, often split into an int and two chars and rebuilt by the callee; dispose
 * releases a resource field and the presenter while they still pass isActive.
 */
package com.intellij.ide.consent.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.AccountStore;
import com.intellij.ide.assets.ReflectionBridge;
import com.intellij.ide.dialogs.ContentPanel;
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
import com.jetbrains.beans.UpdateItem;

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

/**
 * Serves as the parent Disposable of the Alarm in showPopup, so pending popup-hide requests are
 * bound to this panel's lifetime.
 */
public final class ConsentPanel extends JPanel implements Disposable {
  /**
   * Assigned at the end of the static initializer, after both string tables are ready.
   */
  private static final Logger LOG;

  private final ActionContext controller;
  /**
   * Not assigned in the constructor; every use first goes through isActive, which treats null as
   * inactive, so the calls tolerate it being unset.
   */
  private ConsentPresenter presenter;
  private DeferredAction store;
  /**
   * Used as the format argument when the title is rewritten for the success state.
   */
  private final String message;
  /**
   * Run by fireCallback, after the holder call.
   */
  private final Runnable onAccept;
  /**
   * Null when the constructor finds no consent applies; initLogo then puts a 40 px strut in its
   * place and fireCallback skips it.
   */
  private final @Nullable ConsentHolder holder;

  /**
   * Filled once by the static initializer with 39 entries; decodeString applies a second, per-call
   * layer on top of these.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: slot i stays null until decodeString first finishes index i.
   */
  private static final String[] decodedStrings;

  static {
    // Both tables write into this one 39-slot array in sequence, the first table starting at index
    // 0.
    String[] decoded = new String[39];
    int count = 0;
    String data = "";
    int length = data.length();
    int chunkLength = 13;
    // Starts at -1 because each pass pre-increments before taking the substring, so the first
    // chunk starts at 0; after a chunk, offset points at the char holding the next chunk's length,
    // which the next pre-increment skips.
    int offset = -1;
    int salt = 52;
    boolean lastTable = false;
    while (true) {
      char[] chars = data.substring(++offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        // The mask cycles with period 7 over chunk positions and is combined with salt, so each
        // char is XORed with salt ^ mask; at position 8 (8 % 7 = 1) with salt 52 that is 52 ^ 87 =
        // 99.
        int mask = switch (pos % 7) {
          case 0 -> 67;
          case 1 -> 87;
          case 2 -> 62;
          case 3 -> 65;
          case 4 -> 45;
          case 5 -> 64;
          default -> 54;
        };
        chars[pos] = (char) (chars[pos] ^ (salt ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // Interning makes equal decoded values share one instance.
      decoded[count++] = new String(chars).intern();
      // When chars remain, the char just after this chunk gives the next chunk's length.
      if ((offset += chunkLength) < length) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Reached when the current table is used up; the flag ends the loop after the second table.
      if (lastTable) {
        break;
      }
      // the second table is decoded with another salt
      data = "";
      length = data.length();
      chunkLength = 6;
      offset = -1;
      salt = 104;
      lastTable = true;
    }
    encodedStrings = decoded;
    // Every slot starts null; decodeString fills slots on demand.
    decodedStrings = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  /**
   * Takes its key in three parts, an int for bits 32 and up and two chars for bits 16–31 and 0–15,
   * and rebuilds it before deriving per-call keys by XOR with fixed constants.
   */
  public ConsentPanel(int keyHigh,
                      @NotNull ActionContext controller,
                      @NotNull Runnable onAccept,
                      ConsentSource source,
                      @NotNull @NlsSafe String message,
                      char keyMid,
                      char keyLow) {
    try {
      // Rebuilds the 48-bit key: keyHigh 1, keyMid 2, keyLow 3 give 0x1_0000_0000 | 0x2_0000 | 0x3
      // = 0x1_0002_0003; the shifts on the chars keep exactly 16 bits each.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long consentKey = key ^ 0x33248b2dec02L;
      long holderKey = key ^ 0x8ab076a3bc7L;
      long listenerKey = key ^ 0x251c324539bfL;
      // Splits a derived key back into parts: for 0x1_0002_0003 this yields high 1, mid 2 (bits
      // 16–31) and low 3 (bits 0–15), the same layout the callee rebuilds.
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMid = (int) (listenerKey << 32 >>> 48);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      long layoutKey = key ^ 0x4dd1e0e93cebL;
      this.message = message;
      this.controller = controller;
      this.onAccept = onAccept;
      Consent consent;
      // Reference comparison against a value read from a static field; on a match no consent is
      // fetched and holder stays null.
      if (source == (ConsentSource) read(3433136141317688732L, key, null)) {
        consent = null;
      }
      else {
        // A static reflective call supplies the consent; a null result also leaves holder null.
        consent = (Consent) call(3350349732556923677L, key, null, ReflectionBridge.args(consentKey));
      }
      this.holder = consent != null ? new ConsentHolder(holderKey, consent) : null;
      // The first listener is registered on an object read from this panel's field before the
      // layout exists; the second goes on the controller only after initLayout and setBackground.
      // Both use the same three listener key parts.
      Object listenerTarget = read(3434711527438428361L, key, this);
      call(3349904818425466846L, key, listenerTarget,
           ReflectionBridge.args(new BaseSubscriptionHandler(this), listenerHigh, (char) listenerMid, (char) listenerLow));
      initLayout(source, layoutKey);
      setBackground(JBColor.background());
      call(3349904818425466846L, key, controller,
           ReflectionBridge.args(new SubscriptionHandler(this), listenerHigh, (char) listenerMid, (char) listenerLow));
      // Records into ConnectionState only when AccountStore reports no signed-in account.
      if (!AccountStore.isSignedIn()) {
        ConnectionState.record("");
      }
    }
    catch (Throwable t) {
      // Any Throwable, checked ones included, leaves the constructor unchanged through sneakyThrow
      // rather than wrapped; the same pattern ends most methods here.
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      // Uses a fixed key because dispose receives none; the two release keys come out equal since
      // they use the same XOR constant.
      long key = 64928465798222L;
      long activeKey = key ^ 0x4a4fc7b2fb9fL;
      int activeHigh = (int) (activeKey >>> 32);
      int activeMid = (int) (activeKey << 32 >>> 48);
      int activeLow = (int) (activeKey << 48 >>> 48);
      long releaseKey = key ^ 0x7b69087d4eb0L;
      long presenterReleaseKey = key ^ 0x7b69087d4eb0L;
      Object resource = read(-4037303642067606164L, key, this);
      // The release call is skipped when the field is null or its check method reports true; see
      // isActive. The field is read again for the call itself.
      if (isActive((ManagedResource) resource, activeHigh, (char) activeMid, (char) activeLow)) {
        call(-4037212300539944735L, key, read(-4037303642067606164L, key, this), ReflectionBridge.args(releaseKey));
      }
      // The presenter is released after the resource step, under the same guard, so a null
      // presenter is skipped.
      if (isActive(presenter, activeHigh, (char) activeMid, (char) activeLow)) {
        call(-4038847801631410892L, key, presenter, ReflectionBridge.args(presenterReleaseKey));
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Lays out up to four rows in one GridBag column: header, optional logo, title, and the card
   * container that takes the leftover height.
   */
  private void initLayout(ConsentSource source, long key) {
    try {
      long headerKey = key ^ 0x2ae50fc0e4c8L;
      long titleKey = key ^ 0x7c87f118ee3aL;
      long stateKey = key ^ 0x20e9289ff501L;
      long firstCardKey = key ^ 0x2639b26ffaffL;
      long secondCardKey = key ^ 0x2e146e605272L;
      int secondCardHigh = (int) (secondCardKey >>> 32);
      int secondCardMid = (int) (secondCardKey << 32 >>> 48);
      int secondCardLow = (int) (secondCardKey << 48 >>> 48);
      long thirdCardKey = key ^ 0x171da5421dc7L;
      long cardNameKey = key ^ 0x6af9b80f9c39L;
      long listenerKey = key ^ 0x68cdd2ac0554L;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMid = (int) (listenerKey << 32 >>> 48);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = 0;
      // Anchor 10 is GridBagConstraints.CENTER; fill 2 (HORIZONTAL) stretches only the header, and
      // fill is reset to 0 (NONE) right after it is added.
      c.anchor = 10;
      c.weightx = 1.0;
      c.insets = JBInsets.emptyInsets();
      c.fill = 2;
      JComponent header = (JComponent) call(1390583337582475052L, key, this, ReflectionBridge.args(headerKey));
      add(header, c);
      c.fill = 0;
      Icon logo = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      final Icon success = AllIcons.General.SuccessLogin;
      final JLabel text = new JLabel();
      // The logo row exists only when an application icon was loaded; gridy advances only then, so
      // without a logo the title takes that row.
      if (logo != null) {
        c.gridy++;
        c.insets = JBUI.insetsBottom(24);
        text.setIcon(logo);
        add(text, c);
      }

      c.gridy++;
      c.insets = JBInsets.emptyInsets();
      // The title text comes from a call on source with a value read from this panel; it is kept
      // in titleText so the state listener can restore it later.
      String titleText = (String) call(1390486671789349728L, key, source,
                                       ReflectionBridge.args(read(1390645186179888603L, key, this), titleKey));
      final JLabel title = new JLabel(titleText);
      title.setFont(JBFont.h1());
      add(title, c);
      Object stateSource = read(1387608131172897826L, key, this);
      // The state listener is registered on the object in this panel's field and runs on every
      // state change, not just the first.
      call(1335322919633164418L, key, stateSource, ReflectionBridge.args(stateKey, (StateListener) state -> {
        try {
          long lambdaKey = 55222383631002L;
          // Compares by reference with one ConnectionState constant from a static field: a match
          // shows the success icon and a message built from this.message; any other state restores
          // the logo and titleText.
          Icon icon = state == (ConnectionState) read(6349290252472674612L, lambdaKey, null) ? success : logo;
          text.setIcon(icon);
          String label = state == (ConnectionState) read(6349290252472674612L, lambdaKey, null)
                         ? IdeBundle.message(decodeString(1989118320 - 5559, 1989118320 - 7415, (int) lambdaKey),
                                             new Object[]{message})
                         : titleText;
          title.setText(label);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }));
      // Each card comes from a method of this panel invoked reflectively; the second card's key is
      // passed split into parts.
      JComponent firstCard = (JComponent) call(1390737073481739508L, key, this, ReflectionBridge.args(firstCardKey));
      JComponent secondCard = (JComponent) call(1390810018532792914L, key, this,
                                                ReflectionBridge.args(secondCardHigh, (char) secondCardMid, (char) secondCardLow));
      JComponent thirdCard = (JComponent) call(1390896631753572613L, key, this, ReflectionBridge.args(thirdCardKey));
      CardLayout switcher = new CardLayout();
      JPanel container = new JPanel(switcher);
      container.setOpaque(false);
      // Card names are the name() of two ConnectionState constants plus one decoded name; the
      // initial name from source must equal one of them, since CardLayout.show ignores unknown
      // names.
      container.add(((ConnectionState) read(1329383844152274188L, key, null)).name(), firstCard);
      container.add(((ConnectionState) read(1329411895967851354L, key, null)).name(), secondCard);
      container.add(decodeString(665049180 - (char) -24947, -665049180 - -(char) -30505, (int) key), thirdCard);
      String initial = (String) call(1390938262975712061L, key, source,
                                     ReflectionBridge.args(cardNameKey, read(1387608131172897826L, key, this)));
      switcher.show(container, initial);
      // Only the else branch builds a CardNavigator holding the CardLayout and container,
      // registered both as a listener and as a state listener; in the if branch nothing built here
      // receives the CardLayout.
      if (source == (ConsentSource) read(1339026155050695173L, key, null)) {
        call(1339272777990386485L, key, read(1387608131172897826L, key, this),
             ReflectionBridge.args(new AuthenticatedListener(this), listenerHigh, (char) listenerMid, (char) listenerLow));
      }
      else {
        CardNavigator navigation = new CardNavigator(this, switcher, container);
        call(1339272777990386485L, key, read(1387608131172897826L, key, this),
             ReflectionBridge.args(navigation, listenerHigh, (char) listenerMid, (char) listenerLow));
        call(1335322919633164418L, key, read(1387608131172897826L, key, this),
             ReflectionBridge.args(stateKey, navigation));
      }
      c.gridy++;
      // Fill 1 is BOTH, and weighty 1.0 makes this the only row that grows vertically.
      c.fill = 1;
      c.weighty = 1.0;
      add(container, c);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a horizontal box with a fixed 75 px minimum and preferred height holding one link;
   * width 0 leaves the width to the layout.
   */
  private JComponent createLinkPanel(long key) {
    try {
      long listenerKey = key ^ 0x4228dd6ce19cL;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMid = (int) (listenerKey << 32 >>> 48);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      JBBox wrapper = JBBox.createHorizontalBox();
      wrapper.setMinimumSize(new Dimension(0, 75));
      wrapper.setPreferredSize(new Dimension(0, 75));
      wrapper.setOpaque(false);
      ActionLink link = new ActionLink(IdeBundle.message(decodeString(677631900 + 1386, 677631900 + 6125, (int) key),
                                                         new Object[0]), event -> {
        try {
          long lambdaKey = 112373883169381L;
          long activeKey = lambdaKey ^ 0x177684f255b4L;
          int activeHigh = (int) (activeKey >>> 32);
          int activeMid = (int) (activeKey << 32 >>> 48);
          int activeLow = (int) (activeKey << 48 >>> 48);
          long retryKey = lambdaKey ^ 0x26504b3de09bL;
          // A click does nothing unless isActive accepts the presenter, which also covers a null
          // presenter.
          if (!isActive(presenter, activeHigh, (char) activeMid, (char) activeLow)) {
            return;
          }
          call(7626982772160387871L, lambdaKey, presenter, ReflectionBridge.args(retryKey));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // Starts hidden; ControllerLinkState, registered below, is the object given the link here.
      link.setVisible(false);
      link.setBorder(JBUI.Borders.empty(12));
      link.setAlignmentX(0.0F);
      link.setAlignmentY(0.0F);
      Object listenerTarget = read(-609695847617007382L, key, this);
      call(-694073742091397123L, key, listenerTarget,
           ReflectionBridge.args(new ControllerLinkState(this, link), listenerHigh, (char) listenerMid, (char) listenerLow));
      wrapper.add(link);
      return wrapper;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a centered column: the consent holder or a strut, a button, glue, and a content panel
   * pinned bottom-left.
   */
  private JComponent initLogo(int keyHigh, char keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x76050348e92bL;
      long contentKey = key ^ 0x467de41c758aL;
      int contentHigh = (int) (contentKey >>> 32);
      int contentMid = (int) (contentKey << 32 >>> 48);
      int contentLow = (int) (contentKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = 0;
      c.anchor = 10;
      c.weightx = 1.0;
      c.insets = JBUI.insetsTop(22);
      // Without a holder, the 40 px strut keeps space above the button.
      if (this.holder == null) {
        panel.add(Box.createVerticalStrut(40), c);
      }
      else {
        panel.add(this.holder, c);
      }

      c.gridy++;
      c.insets = JBUI.insetsTop(26);
      // A static factory invoked reflectively builds the button from its key, label and listener;
      // the listener invokes a method of this panel reflectively.
      JButton button = (JButton) call(4701722027633676200L, key, null, ReflectionBridge.args(
        buttonKey,
        IdeBundle.message(decodeString(1237562940 - 19069, 1237562940 - 21226, (int) key), new Object[0]),
        (ActionListener) event -> {
          try {
            long lambdaKey = 70639021009385L;
            call(3051110604297456581L, lambdaKey, this, ReflectionBridge.args(lambdaKey ^ 0x67cb07ce1b35L));
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }));
      // JBDimension scales 121×38 for the current UI scale; setting the minimum too keeps GridBag
      // from shrinking the button.
      button.setPreferredSize(new JBDimension(121, 38));
      button.setMinimumSize(new JBDimension(121, 38));
      panel.add(button, c);
      c.gridy++;
      // Glue with weighty 1.0 takes the spare height, so the agreements row sits at the bottom.
      c.weighty = 1.0;
      c.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), c);
      c.gridy++;
      c.weighty = 0.0;
      // Anchor 17 is WEST; the 20 px left and bottom insets offset the row from the corner.
      c.anchor = 17;
      c.insets = JBUI.insets(0, 20, 20, 0);
      ContentPanel agreements = new ContentPanel(contentHigh, (char) contentMid, (char) contentLow, this.controller);
      agreements.setOpaque(false);
      panel.add(agreements, c);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The holder call comes before onAccept; if it throws, the throwable is rethrown and onAccept
   * does not run.
   */
  void fireCallback(long key) {
    try {
      long releaseKey = key ^ 0x12aa0bb5ab0cL;
      if (holder != null) {
        call(3559827138772625280L, key, holder, ReflectionBridge.args(releaseKey));
      }
      this.onAccept.run();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds four rows: a read-only description pane, a text field, a submit button and vertical
   * glue.
   */
  private JComponent createInputPanel(long key) {
    try {
      long submitKey = key ^ 0x4f0cc86aa69eL;
      long listenerKey = key ^ 0x7fd077ee1893L;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMid = (int) (listenerKey << 32 >>> 48);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      // Defaults are CENTER anchor, BOTH fill, full horizontal weight and no insets; each row
      // overrides what it needs.
      GridBag gb = new GridBag().setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane description = new JEditorPane();
      description.setEditable(false);
      description.setContentType(decodeString(-2099217120 - -(char) -22805, 2099217120 - (char) -10503, (int) key));
      description.setOpaque(false);
      description.addHyperlinkListener(new AccountContext(this, description));
      description.setAlignmentX(0.5f);
      JBTextField textField = new JBTextField();
      // A static reflective call configures the text field before the settings below are applied.
      call(1047502320758743299L, key, null, ReflectionBridge.args(textField));
      textField.setAlignmentX(0.5f);
      textField.getEmptyText()
        .setText(IdeBundle.message(decodeString(-2099217120 - -(char) -22804, -2099217120 - -(char) -11302, (int) key),
                                   new Object[0]));
      textField.setOpaque(false);
      textField.addKeyListener(new FieldKeyListener(this, textField));
      textField.getDocument().addDocumentListener(new FieldDocumentListener(this, textField));
      // A click calls saveText with a key fixed inside the lambda, independent of this method's
      // key.
      JButton buttonPane = (JButton) call(1047903078258196509L, key, null, ReflectionBridge.args(
        submitKey,
        IdeBundle.message(decodeString(-2099217120 - -(char) -22803, 2099217120 - (char) -20733, (int) key), new Object[0]),
        (ActionListener) event -> {
          long lambdaKey = 58384527323152L;
          saveText(textField, lambdaKey ^ 0x19b9dd9a95d8L);
        }));
      buttonPane.setPreferredSize(new JBDimension(121, 38));
      buttonPane.setMinimumSize(new JBDimension(121, 38));
      // CredentialData and FieldStateListener are each registered on an object read from the same
      // field, with the same key parts; the field is read separately for each.
      Object listenerTarget = read(1046753915812645349L, key, this);
      call(1103692397398044402L, key, listenerTarget,
           ReflectionBridge.args(new CredentialData(this, description, textField, buttonPane), listenerHigh, (char) listenerMid, (char) listenerLow));
      Object fieldListenerTarget = read(1046753915812645349L, key, this);
      call(1103692397398044402L, key, fieldListenerTarget,
           ReflectionBridge.args(new FieldStateListener(this, textField), listenerHigh, (char) listenerMid, (char) listenerLow));
      panel.add(description, gb.nextLine().next().insets(20, 120, 0, 120));
      panel.add(textField, gb.nextLine().next().insets(22, 150, 0, 150));
      // fillCellNone and weightx 0 keep the button at its fixed 121×38 size instead of stretching
      // across the row.
      panel.add(buttonPane, gb.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), gb.nextLine().next().weighty(1.0));
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void saveText(JTextComponent text, long key) {
    try {
      long activeKey = key ^ 0x5de2f9095a19L;
      int activeHigh = (int) (activeKey >>> 32);
      int activeMid = (int) (activeKey << 32 >>> 48);
      int activeLow = (int) (activeKey << 48 >>> 48);
      long errorKey = key ^ 0x4728b34f1e80L;
      int errorHigh = (int) (errorKey >>> 32);
      int errorMid = (int) (errorKey << 32 >>> 48);
      int errorLow = (int) (errorKey << 48 >>> 48);
      long textKey = key ^ 0x1c6a66a5b997L;
      int textHigh = (int) (textKey >>> 32);
      int textMid = (int) (textKey << 32 >>> 48);
      int textLow = (int) (textKey << 48 >>> 48);
      long stateKey = key ^ 0x7401e508b345L;
      long updateKey = key ^ 0xbc0b999761dL;
      int updateHigh = (int) (updateKey >>> 32);
      int updateMid = (int) (updateKey << 32 >>> 48);
      int updateLow = (int) (updateKey << 48 >>> 48);
      // With no active presenter, the field is marked invalid with a message and nothing is
      // submitted.
      if (!isActive(presenter, activeHigh, (char) activeMid, (char) activeLow)) {
        markInvalid(errorHigh, (char) errorMid, text,
                    IdeBundle.message(decodeString(1754765160 + (char) -19059, -1754765160 + -(char) -20493, (int) key),
                                      new Object[0]),
                    (char) errorLow);
        return;
      }
      // The trimmed text goes to the presenter first; then a state object from a static call
      // receives an update, in that order.
      call(7385134547198368169L, key, presenter,
           ReflectionBridge.args(text.getText().trim(), textHigh, (char) textMid, (char) textLow));
      Object state = call(7233039537601070139L, key, null, ReflectionBridge.args(stateKey));
      call(7385239745408852830L, key, state, ReflectionBridge.args(updateHigh, (char) updateMid, (char) updateLow));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Writes two client properties on the component. One gets an outline value only when error is
   * non-null, the other gets the error itself, so passing null clears both. The chars are the
   * middle and low key parts.
   */
  private static void markInvalid(int keyHigh, char keyMid, JComponent component, @Nls @Nullable String error, char keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    String outlineKey = decodeString(-606591960 + -(char) -11852, -606591960 + -(char) -17906, (int) key);
    String outline = error != null ? decodeString(-606591960 + -(char) -11859, 606591960 + (char) -11998, (int) key) : null;
    component.putClientProperty(outlineKey, outline);
    component.putClientProperty(decodeString(-606591960 + -(char) -11858, 606591960 + (char) -16279, (int) key), error);
  }

  private JComponent createLoginPanel(long key) {
    try {
      long buttonsKey = key ^ 0x4d3a152d1029L;
      int buttonsHigh = (int) (buttonsKey >>> 32);
      int buttonsMid = (int) (buttonsKey << 32 >>> 48);
      int buttonsLow = (int) (buttonsKey << 48 >>> 48);
      long listenerKey = key ^ 0x4ef460c3ffabL;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMid = (int) (listenerKey << 32 >>> 48);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      // Three columns: 0 and 2 have weight 1 and hold glue, column 1 has weight 0 and holds the
      // buttons, so the buttons stay centered; later rows span all three columns.
      GridBag gb = new GridBag().setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0)
        .setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      JComponent buttons = (JComponent) call(-1604185272055784326L, key, this,
                                             ReflectionBridge.args(buttonsHigh, (char) buttonsMid, (char) buttonsLow));
      JLabel hint = new JLabel(IdeBundle.message(decodeString(-1781765580 - -22790, 1781765580 - 20564, (int) key),
                                                 new Object[0]));
      // The foreground color is read from a static field.
      hint.setForeground((Color) read(-1604252900211260569L, key, null));
      ActionLink link = new ActionLink(IdeBundle.message(decodeString(-1781765580 - -22791, 1781765580 - 9428, (int) key),
                                                         new Object[0]), event -> {
        try {
          long lambdaKey = 8970214156515L;
          // A click passes a task to a method of the application executor service; the task gets a
          // URL from a static call, opens it in the browser and logs an IOException instead of
          // propagating it.
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          call(-6227943015314475751L, lambdaKey, executor, ReflectionBridge.args((Runnable) () -> {
            try {
              long taskKey = 78592760675118L;
              long urlKey = taskKey ^ 0x314c52575a53L;
              try {
                String url = (String) call(-453688102773763372L, taskKey, null, ReflectionBridge.args(urlKey));
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                // call unwraps InvocationTargetException, so this catch sees an IOException thrown
                // by the invoked method itself.
                LOG.error(decodeString(-845925780 - -(char) -24682, -845925780 - -25496, (int) taskKey), e);
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      ActionLink helpLink = new ActionLink(IdeBundle.message(decodeString(-1781765580 - -22792, 1781765580 - 14874, (int) key),
                                                             new Object[0]),
                                           event -> BrowserUtil.browse(decodeString(1746507750 + 12984, -1746507750 - 25145,
                                                                                    (int) 95319955727283L)));
      JLabel progress = new JLabel(IdeBundle.message(decodeString(-1781765580 - -22793, 1781765580 - 26830, (int) key),
                                                     new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      ActionLink cancelLink = new ActionLink(IdeBundle.message(decodeString(-1781765580 - -22794, 1781765580 - 31310, (int) key),
                                                               new Object[0]), event -> {
        try {
          long lambdaKey = 73674272603156L;
          long activeKey = lambdaKey ^ 0x32433149c3c5L;
          int activeHigh = (int) (activeKey >>> 32);
          int activeMid = (int) (activeKey << 32 >>> 48);
          int activeLow = (int) (activeKey << 48 >>> 48);
          long releaseKey = lambdaKey ^ 0x365fe8676eaL;
          long stateKey = lambdaKey ^ 0x1ba02d482a99L;
          long resetKey = lambdaKey ^ 0x2ad4dda99905L;
          long notifyKey = lambdaKey ^ 0x3318dbe2a25bL;
          // Cancel first releases the resource field if isActive passes, then resets a state
          // object from a static call, then invokes a method on a field target with true, a key
          // and null.
          if (isActive((ManagedResource) read(-26206075500864202L, lambdaKey, this), activeHigh, (char) activeMid, (char) activeLow)) {
            call(-26308282993764165L, lambdaKey, read(-26206075500864202L, lambdaKey, this), ReflectionBridge.args(releaseKey));
          }
          Object state = call(-163109789032653337L, lambdaKey, null, ReflectionBridge.args(stateKey));
          call(-104599850779641708L, lambdaKey, state, ReflectionBridge.args(resetKey));
          Object target = read(-26590804667860798L, lambdaKey, this);
          call(-111156721863609578L, lambdaKey, target, ReflectionBridge.args(true, notifyKey, null));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      JBBox progressBox = JBBox.createHorizontalBox();
      progressBox.add(progress);
      progressBox.add(Box.createHorizontalStrut(5));
      progressBox.add(cancelLink);
      // Starts hidden; ProgressBoxListener is given the box and registered on a field target
      // below.
      progressBox.setVisible(false);
      Object listenerTarget = read(-1603598092862558499L, key, this);
      call(-1699779798817551926L, key, listenerTarget,
           ReflectionBridge.args(new ProgressBoxListener(this, progressBox), listenerHigh, (char) listenerMid, (char) listenerLow));
      JBBox hintBox = JBBox.createHorizontalBox();
      hintBox.add(hint);
      hintBox.add(Box.createHorizontalStrut(5));
      hintBox.add(link);
      hintBox.setBorder(JBUI.Borders.empty());
      panel.add(Box.createHorizontalGlue(), gb.nextLine().next());
      panel.add(buttons, gb.next().insets(JBUI.insetsTop(32)));
      panel.add(Box.createHorizontalGlue(), gb.next());
      // coverLine(3) makes this and the rows below span all three columns.
      panel.add(hintBox, gb.nextLine().next().coverLine(3).insetTop(22));
      panel.add(progressBox, gb.nextLine().next().coverLine(3).insetTop(25));
      panel.add(Box.createVerticalGlue(), gb.nextLine().next().coverLine(3).weighty(1.0));
      panel.add(helpLink, gb.nextLine().next().coverLine(3).insetBottom(16));
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Null counts as inactive without any call; otherwise the result negates the invoked boolean
   * method, so a return of true gives false.
   */
  private static boolean isActive(ManagedResource resource, int keyHigh, char keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x2b6c7a6946feL;
      if (resource == null) {
        return false;
      }
      boolean result = (Boolean) call(4382160712164612380L, key, resource, ReflectionBridge.args(checkKey));
      return !result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createLoginButtons(int keyHigh, char keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x3312ca6a518fL;
      long providersKey = key ^ 0x146c8493e993L;
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      panel.setBorder(JBUI.Borders.empty());
      GridBag gb = new GridBag().setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0)
        .setDefaultInsets(JBUI.emptyInsets());
      JButton button = (JButton) call(-460604859081640180L, key, null, ReflectionBridge.args(
        buttonKey,
        IdeBundle.message(decodeString(-2132639970 + -(char) -21496, -2132639970 + -(char) -18628, (int) key), new Object[0]),
        (ActionListener) event -> {
          long lambdaKey = 42374261964470L;
          long loginKey = lambdaKey ^ 0x57490b70b3a4L;
          // The main button logs in with a null item, which login maps to a decoded default
          // provider id.
          login(null, (int) (loginKey >>> 32), (char) (int) (loginKey << 32 >>> 48), event,
                (char) (int) (loginKey << 48 >>> 48));
        }));
      button.setPreferredSize(new JBDimension(230, 38));
      button.setMinimumSize(new JBDimension(230, 38));
      panel.add(button, gb.nextLine().next());
      // The consumer runs after loadProviders completes, when the panel may already be shown; the
      // revalidate after adding rows makes the layout pick them up.
      loadProviders((Consumer<List>) list -> {
        try {
          long lambdaKey = 8339329044169L;
          long separatorKey = lambdaKey ^ 0x5597a226dee1L;
          long boxKey = lambdaKey ^ 0x40e1ca9e240cL;
          // The separator and provider row are added only when this no-argument call on the list
          // returns false.
          boolean empty = (Boolean) call(-3500035304813717723L, lambdaKey, list, ReflectionBridge.noArgs());
          if (!empty) {
            JComponent separator = createSeparator(separatorKey);
            panel.add(separator, gb.nextLine().next().insets(5, 0, 5, 0));
            JBBox providers = createProviderBox(boxKey);
            list.forEach((Consumer<Pair>) pair -> {
              long itemKey = 129763003376044L;
              long providerKey = itemKey ^ 0x3831d2df1d7eL;
              // Glue goes before every button except the first, so three providers give button,
              // glue, button, glue, button.
              if (providers.getComponentCount() > 0) {
                providers.add(Box.createHorizontalGlue());
              }
              JComponent providerButton = createProviderButton((UpdateItem) pair.first, providerKey, (Image) pair.second);
              providers.add(providerButton);
            });
            panel.add(providers, gb.nextLine().next());
            revalidate();
          }
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, providersKey);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JBBox createProviderBox(long key) {
    return new ProviderBox(0);
  }

  /**
   * Builds an icon-only button: the accessible name comes from the item, a null image falls back
   * to a warning icon, and the width is forced to 30 px while keeping the preferred height.
   */
  private JComponent createProviderButton(UpdateItem item, long key, Image image) {
    try {
      long nameKey = key ^ 0x50cc4bbc0f7cL;
      JButton button = new ProviderButton(this);
      AccessibleContext accessibleContext = button.getAccessibleContext();
      String name = (String) call(-4628405887056518745L, key, item, ReflectionBridge.args(nameKey));
      accessibleContext.setAccessibleName(name);
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      button.setIcon(icon);
      button.setOpaque(false);
      // Cursor type 12 is Cursor.HAND_CURSOR.
      button.setCursor(Cursor.getPredefinedCursor(12));
      button.setContentAreaFilled(false);
      button.addActionListener(event -> {
        long lambdaKey = 11745010434005L;
        long loginKey = lambdaKey ^ 0x7b6d9488f2c7L;
        login(item, (int) (loginKey >>> 32), (char) (int) (loginKey << 32 >>> 48), event,
              (char) (int) (loginKey << 48 >>> 48));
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

  /**
   * Chains calls on a request object from a field-held service: a duration, an error fallback, a
   * mapping step and finally the consumer.
   */
  private void loadProviders(Consumer consumer, long key) {
    try {
      long requestKey = key ^ 0x7f8daf480341L;
      Object service = read(1154251163966642023L, key, this);
      Object request = call(1156705408112731465L, key, service, ReflectionBridge.args(requestKey));
      // Passes a duration of 5000 ms to the request.
      Object limited = call(1156621233708813727L, key, request, ReflectionBridge.args(5000L, TimeUnit.MILLISECONDS));
      // The given function maps any Throwable to a list taken from a static no-argument call.
      Object recovered = call(1156849200597070941L, key, limited, ReflectionBridge.args((Function<Throwable, List>) error -> {
        try {
          long lambdaKey = 104863194461574L;
          return (List) call(-5465933961219979817L, lambdaKey, null, ReflectionBridge.noArgs());
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }));
      // The mapping pairs each item with its icon and is given the application executor; the
      // consumer is given EdtExecutorService, which runs tasks on the Swing event thread where
      // components may be added.
      Object mapped = call(1156756746862407381L, key, recovered, ReflectionBridge.args(
        (Function<List, List>) items -> ContainerUtil.map(items, item -> withIcon((UpdateItem) item)),
        AppExecutorUtil.getAppExecutorService()));
      call(1225500460732238509L, key, mapped, ReflectionBridge.args(consumer, EdtExecutorService.getInstance()));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static Image loadProviderIcon(UpdateItem item, long key) {
    try {
      long darkKey = key ^ 0x3d5fd2f0802cL;
      long lightKey = key ^ 0x71bfade81f11L;
      // The dark or light URL is chosen from the current theme at call time.
      boolean underDarcula = UIUtil.isUnderDarcula();
      String url;
      if (underDarcula) {
        url = (String) call(-6185626436741421474L, key, item, ReflectionBridge.args(darkKey));
      }
      else {
        url = (String) call(-6185605940790791716L, key, item, ReflectionBridge.args(lightKey));
      }
      try {
        // A URL equal to a decoded value makes the icon come from an SVG string embedded here
        // instead of from the URL.
        if (url.equals(decodeString(860212410 - 19622, -860212410 - 3547, (int) key))) {
          String svg = decodeString(860212410 - 19621, 860212410 + 2679, (int) key);
          return SVGLoader.load(new ByteArrayInputStream(svg.getBytes(StandardCharsets.UTF_8)), 1.0F);
        }
        return SVGLoader.load(new URL(url), 1.0F);
      }
      catch (IOException e) {
        LOG.warn(decodeString(860212410 - 19620, 860212410 - 15407, (int) key) + url, e);
      }
      catch (Exception e) {
        LOG.error(decodeString(860212410 - 19619, -860212410 - -14622, (int) key), e);
      }
      return null;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void login(UpdateItem item, int keyHigh, char keyMid, ActionEvent event, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long selectKey = key ^ 0x2030d4167469L;
      long idKey = key ^ 0x7134dbf40784L;
      long loggerKey = key ^ 0x296280349b9fL;
      long eventKey = key ^ 0x6015cae2b184L;
      Object target = read(5667697734111873476L, key, this);
      // The item, which is null for the main button, is passed with a key to a method on a field
      // target before logging.
      call(5729978592548613102L, key, target, ReflectionBridge.args(selectKey, item));
      String providerId;
      if (item != null) {
        providerId = (String) call(5625772651231048130L, key, item, ReflectionBridge.args(idKey));
      }
      else {
        providerId = decodeString(228848220 + 29153, 228848220 + 30694, (int) key);
      }
      // Logs an event with two values from static fields, the provider id, and a FusInputEvent
      // built from the ActionEvent.
      Object eventLogger = call(5528931880561110241L, key, null, ReflectionBridge.args(loggerKey));
      call(5729863664336249456L, key, eventLogger,
           ReflectionBridge.args(read(5666765258135211190L, key, null), eventKey, read(5666684779061705711L, key, null),
                                 providerId, FusInputEvent.from(event)));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private static JComponent createSeparator(long key) {
    SeparatorWithText separator = new SeparatorWithText();
    separator.setCaption(IdeBundle.message(decodeString(77069160 + 15774, 77069160 + 28288, (int) key), new Object[0]));
    // Centers the caption over the line and uses the regular font.
    separator.setCaptionCentered(true);
    separator.setFont(JBFont.regular());
    return separator;
  }

  /**
   * Shows a bordered label above the component and hides it after 3000 ms; the Alarm is parented
   * to this panel, so disposing the panel cancels a pending hide.
   */
  private void showPopup(@NotNull @Nls String text, @NotNull JComponent component, long key) {
    JPanel panel = new JPanel();
    panel.add(new JLabel(text));
    panel.setBackground(JBColor.background());
    panel.setBorder(JBUI.Borders.customLine(JBColor.gray));
    Popup popup = createPopup(component, panel);
    popup.show();
    new Alarm(this).addRequest(() -> popup.hide(), 3000);
  }

  private static Popup createPopup(JComponent owner, JComponent content) {
    Dimension preferredSize = content.getPreferredSize();
    // Centers the popup above the owner with a 5 px gap: owner width 200 and content 80×30 give x
    // = 100 − 40 = 60 and y = −35, then convert to screen coordinates.
    int x = owner.getSize().width / 2 - preferredSize.width / 2;
    int y = -preferredSize.height - 5;
    Point point = new Point(x, y);
    SwingUtilities.convertPointToScreen(point, owner);
    return PopupFactory.getSharedInstance().getPopup(owner, content, point.x, point.y);
  }

  /**
   * Runs on the executor used by the mapping step in loadProviders; the image in the pair may be
   * null.
   */
  private static Pair withIcon(UpdateItem item) {
    long key = 36216198222155L;
    Image image = loadProviderIcon(item, key ^ 0x15d30ee4f874L);
    return new Pair(item, image);
  }

  // Invokes the method resolved from its key and rethrows what the method itself threw.
  private static Object call(long methodKey, long seed, Object target, Object[] args) throws Throwable {
    Method method = ReflectionBridge.method(methodKey, seed);
    try {
      // The target is null for static methods; unwrapping the cause lets callers' catch blocks see
      // the exception the method itself threw.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static Object read(long fieldKey, long seed, Object target) throws Throwable {
    // Static fields are read with a null target.
    return ReflectionBridge.field(fieldKey, seed).get(target);
  }

  private static String decodeString(int selector, int salt, int key) {
    // The index is selector ^ key ^ 10539 masked to 16 bits; callers' arguments must land on 0–38
    // to stay inside both tables.
    int idx = (selector ^ key ^ 10539) & 65535;
    // Decodes each slot once; later calls return the cached string.
    if (decodedStrings[idx] == null) {
      char[] data = encodedStrings[idx].toCharArray();
      // The low 8 bits of the entry's first char select a per-entry shift from the 256-case table.
      int mask = 0xff & data[0];
      int ckey;
      switch (mask) {
        case 0 -> ckey = 95;
        case 1 -> ckey = 99;
        case 2 -> ckey = 204;
        case 3 -> ckey = 166;
        case 4 -> ckey = 132;
        case 5 -> ckey = 19;
        case 6 -> ckey = 21;
        case 7 -> ckey = 115;
        case 8 -> ckey = 137;
        case 9 -> ckey = 40;
        case 10 -> ckey = 110;
        case 11 -> ckey = 244;
        case 12 -> ckey = 122;
        case 13 -> ckey = 167;
        case 14 -> ckey = 162;
        case 15 -> ckey = 129;
        case 16 -> ckey = 148;
        case 17 -> ckey = 56;
        case 18 -> ckey = 131;
        case 19 -> ckey = 103;
        case 20 -> ckey = 53;
        case 21 -> ckey = 125;
        case 22 -> ckey = 34;
        case 23 -> ckey = 170;
        case 24 -> ckey = 178;
        case 25 -> ckey = 194;
        case 26 -> ckey = 60;
        case 27 -> ckey = 71;
        case 28 -> ckey = 13;
        case 29 -> ckey = 177;
        case 30 -> ckey = 154;
        case 31 -> ckey = 74;
        case 32 -> ckey = 113;
        case 33 -> ckey = 200;
        case 34 -> ckey = 31;
        case 35 -> ckey = 222;
        case 36 -> ckey = 119;
        case 37 -> ckey = 69;
        case 38 -> ckey = 38;
        case 39 -> ckey = 63;
        case 40 -> ckey = 98;
        case 41 -> ckey = 37;
        case 42 -> ckey = 205;
        case 43 -> ckey = 123;
        case 44 -> ckey = 218;
        case 45 -> ckey = 243;
        case 46 -> ckey = 153;
        case 47 -> ckey = 253;
        case 48 -> ckey = 235;
        case 49 -> ckey = 88;
        case 50 -> ckey = 48;
        case 51 -> ckey = 45;
        case 52 -> ckey = 216;
        case 53 -> ckey = 250;
        case 54 -> ckey = 47;
        case 55 -> ckey = 92;
        case 56 -> ckey = 214;
        case 57 -> ckey = 155;
        case 58 -> ckey = 26;
        case 59 -> ckey = 246;
        case 60 -> ckey = 94;
        case 61 -> ckey = 209;
        case 62 -> ckey = 255;
        case 63 -> ckey = 114;
        case 64 -> ckey = 174;
        case 65 -> ckey = 118;
        case 66 -> ckey = 12;
        case 67 -> ckey = 140;
        case 68 -> ckey = 193;
        case 69 -> ckey = 206;
        case 70 -> ckey = 17;
        case 71 -> ckey = 215;
        case 72 -> ckey = 156;
        case 73 -> ckey = 189;
        case 74 -> ckey = 169;
        case 75 -> ckey = 146;
        case 76 -> ckey = 175;
        case 77 -> ckey = 190;
        case 78 -> ckey = 199;
        case 79 -> ckey = 210;
        case 80 -> ckey = 24;
        case 81 -> ckey = 245;
        case 82 -> ckey = 171;
        case 83 -> ckey = 97;
        case 84 -> ckey = 62;
        case 85 -> ckey = 81;
        case 86 -> ckey = 117;
        case 87 -> ckey = 211;
        case 88 -> ckey = 236;
        case 89 -> ckey = 32;
        case 90 -> ckey = 158;
        case 91 -> ckey = 46;
        case 92 -> ckey = 61;
        case 93 -> ckey = 138;
        case 94 -> ckey = 198;
        case 95 -> ckey = 176;
        case 96 -> ckey = 4;
        case 97 -> ckey = 134;
        case 98 -> ckey = 220;
        case 99 -> ckey = 111;
        case 100 -> ckey = 240;
        case 101 -> ckey = 219;
        case 102 -> ckey = 182;
        case 103 -> ckey = 28;
        case 104 -> ckey = 101;
        case 105 -> ckey = 16;
        case 106 -> ckey = 202;
        case 107 -> ckey = 44;
        case 108 -> ckey = 9;
        case 109 -> ckey = 221;
        case 110 -> ckey = 226;
        case 111 -> ckey = 79;
        case 112 -> ckey = 159;
        case 113 -> ckey = 65;
        case 114 -> ckey = 58;
        case 115 -> ckey = 161;
        case 116 -> ckey = 83;
        case 117 -> ckey = 68;
        case 118 -> ckey = 89;
        case 119 -> ckey = 84;
        case 120 -> ckey = 184;
        case 121 -> ckey = 6;
        case 122 -> ckey = 227;
        case 123 -> ckey = 25;
        case 124 -> ckey = 121;
        case 125 -> ckey = 128;
        case 126 -> ckey = 172;
        case 127 -> ckey = 90;
        case 128 -> ckey = 82;
        case 129 -> ckey = 124;
        case 130 -> ckey = 141;
        case 131 -> ckey = 160;
        case 132 -> ckey = 188;
        case 133 -> ckey = 107;
        case 134 -> ckey = 139;
        case 135 -> ckey = 77;
        case 136 -> ckey = 18;
        case 137 -> ckey = 223;
        case 138 -> ckey = 59;
        case 139 -> ckey = 0;
        case 140 -> ckey = 36;
        case 141 -> ckey = 185;
        case 142 -> ckey = 109;
        case 143 -> ckey = 142;
        case 144 -> ckey = 64;
        case 145 -> ckey = 50;
        case 146 -> ckey = 72;
        case 147 -> ckey = 87;
        case 148 -> ckey = 229;
        case 149 -> ckey = 164;
        case 150 -> ckey = 93;
        case 151 -> ckey = 11;
        case 152 -> ckey = 213;
        case 153 -> ckey = 203;
        case 154 -> ckey = 196;
        case 155 -> ckey = 233;
        case 156 -> ckey = 234;
        case 157 -> ckey = 247;
        case 158 -> ckey = 254;
        case 159 -> ckey = 143;
        case 160 -> ckey = 75;
        case 161 -> ckey = 248;
        case 162 -> ckey = 133;
        case 163 -> ckey = 208;
        case 164 -> ckey = 237;
        case 165 -> ckey = 91;
        case 166 -> ckey = 126;
        case 167 -> ckey = 96;
        case 168 -> ckey = 1;
        case 169 -> ckey = 135;
        case 170 -> ckey = 42;
        case 171 -> ckey = 147;
        case 172 -> ckey = 151;
        case 173 -> ckey = 195;
        case 174 -> ckey = 102;
        case 175 -> ckey = 5;
        case 176 -> ckey = 41;
        case 177 -> ckey = 127;
        case 178 -> ckey = 67;
        case 179 -> ckey = 192;
        case 180 -> ckey = 22;
        case 181 -> ckey = 168;
        case 182 -> ckey = 14;
        case 183 -> ckey = 8;
        case 184 -> ckey = 231;
        case 185 -> ckey = 217;
        case 186 -> ckey = 120;
        case 187 -> ckey = 15;
        case 188 -> ckey = 136;
        case 189 -> ckey = 80;
        case 190 -> ckey = 33;
        case 191 -> ckey = 212;
        case 192 -> ckey = 35;
        case 193 -> ckey = 7;
        case 194 -> ckey = 187;
        case 195 -> ckey = 186;
        case 196 -> ckey = 105;
        case 197 -> ckey = 30;
        case 198 -> ckey = 150;
        case 199 -> ckey = 70;
        case 200 -> ckey = 49;
        case 201 -> ckey = 73;
        case 202 -> ckey = 2;
        case 203 -> ckey = 163;
        case 204 -> ckey = 232;
        case 205 -> ckey = 116;
        case 206 -> ckey = 108;
        case 207 -> ckey = 207;
        case 208 -> ckey = 52;
        case 209 -> ckey = 104;
        case 210 -> ckey = 43;
        case 211 -> ckey = 183;
        case 212 -> ckey = 180;
        case 213 -> ckey = 112;
        case 214 -> ckey = 179;
        case 215 -> ckey = 55;
        case 216 -> ckey = 251;
        case 217 -> ckey = 249;
        case 218 -> ckey = 78;
        case 219 -> ckey = 51;
        case 220 -> ckey = 100;
        case 221 -> ckey = 252;
        case 222 -> ckey = 106;
        case 223 -> ckey = 10;
        case 224 -> ckey = 86;
        case 225 -> ckey = 76;
        case 226 -> ckey = 241;
        case 227 -> ckey = 201;
        case 228 -> ckey = 238;
        case 229 -> ckey = 228;
        case 230 -> ckey = 181;
        case 231 -> ckey = 197;
        case 232 -> ckey = 130;
        case 233 -> ckey = 230;
        case 234 -> ckey = 144;
        case 235 -> ckey = 23;
        case 236 -> ckey = 157;
        case 237 -> ckey = 66;
        case 238 -> ckey = 239;
        case 239 -> ckey = 57;
        case 240 -> ckey = 29;
        case 241 -> ckey = 152;
        case 242 -> ckey = 191;
        case 243 -> ckey = 173;
        case 244 -> ckey = 242;
        case 245 -> ckey = 20;
        case 246 -> ckey = 165;
        case 247 -> ckey = 149;
        case 248 -> ckey = 54;
        case 249 -> ckey = 39;
        case 250 -> ckey = 3;
        case 251 -> ckey = 85;
        case 252 -> ckey = 145;
        case 253 -> ckey = 224;
        case 254 -> ckey = 27;
        default -> ckey = 225;
      }
      int shift = ckey;
      int mixed = salt ^ key;
      // The low and second bytes of salt ^ key, each minus the shift modulo 256, seed the two
      // running keys: a low byte 0x05 with shift 32 gives 5 − 32 = −27, then 229.
      int k0 = (mixed & 0xFF) - shift;
      if (k0 < 0) k0 += 256;
      int k1 = ((mixed & 0xFFFF) >>> 8) - shift;
      if (k1 < 0) k1 += 256;
      // Even positions use k0 and odd ones k1; after each char its key is rotated right by 3
      // within 8 bits and XORed with the just-decoded char, so 0x10 becomes 0x02 before that XOR.
      // Each char thus depends on all earlier chars of the same parity.
      for (int i = 0; i < data.length; i++) {
        int tmp = i % 2;
        int xt = i;
        switch (tmp) {
          case 0:
            data[xt] = (char) (data[xt] ^ k0);
            k0 = ((k0 >>> 3 | k0 << 5) ^ data[i]) & 0xFF;
            break;
          default:
            data[xt] = (char) (data[xt] ^ k1);
            k1 = ((k1 >>> 3 | k1 << 5) ^ data[i]) & 0xFF;
            break;
        }
      }
      // The interned result is cached, so the work above runs once per index.
      decodedStrings[idx] = new String(data).intern();
    }
    return decodedStrings[idx];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
