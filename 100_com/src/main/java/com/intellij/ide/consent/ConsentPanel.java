/*
 * Builds a Swing consent page: a header row, an optional application icon above a large title, and
 * a card area with three cards, one of which is shown for the given page kind. The constructor
 * combines three key parts into one 64-bit key. It derives a separate key for each step by XOR and
 * passes those keys to the builder methods, which reach most fields and helpers through
 * CodeWithMeReflection by numeric id. Listeners registered on shared property objects keep icons,
 * texts, visibility and cards in step. Button and link actions call back into those properties,
 * and provider buttons are loaded in the background and then added on the event thread.
 * User-visible texts come from a packed string table that the static initializer unpacks and
 * decode turns into text on first use.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.client.Settings;
import com.intellij.ide.dialogs.ConsentSettingsPanel;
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

import com.jetbrains.codec.OAuthProviderSource;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The class implements Disposable, so dispose runs when its parent is disposed. showPopup also
 * passes this panel as the parent of the Alarm that hides its popups.
 */
public final class ConsentPanel extends JPanel implements Disposable {
  /**
   * Assigned at the very end of the static initializer, after both string tables exist.
   */
  private static final Logger LOG;
  private final ClientSettings model;
  private RemoteProperty state;
  private ChannelHandle presenter;
  private final String title;
  private final Runnable onDone;
  /**
   * Null when the page kind matches a static value read by reflection, and also when the reflected
   * factory returns null. Otherwise it holds a ConsentWrapper around the Consent.
   */
  private final @Nullable ConsentWrapper consent;
  /**
   * Holds 39 packed entries filled by the static initializer. decode reads an entry by the index
   * it computes from its arguments.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Same length as the packed table. An entry stays null until decode first produces it, and later
   * calls for that index return the cached value without decoding again.
   */
  private static final String[] DECODED_STRINGS;

  static {
    // Unpacks the string table from its two packed blocks; each part is prefixed by its length.
    String[] table = new String[39];
    // Write position in the table, advanced once per unpacked part.
    int count = 0;
    String block = "";
    int blockLength = block.length();
    // Length of the first part. Each later length is read from the character that follows the
    // previous part.
    int partLength = 13;
    int pos = -1;
    // Combined with the per-position mask for every character. The first block uses 102 and the
    // second uses 113.
    int seed = 102;
    boolean lastBlock = false;
    while (true) {
      // pos starts at -1, so the first pass reads from 0. On later passes pos points at the length
      // character, and this step skips past it.
      pos++;
      char[] chars = block.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven positions. For example, position 8 gives 8 % 7 = 1, so the
        // mask is 57, and 102 ^ 57 = 95 is the value XORed into that character.
        switch (index % 7) {
          case 0:
            mask = 32;
            break;
          case 1:
            mask = 57;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 43;
            break;
          case 4:
            mask = 81;
            break;
          case 5:
            mask = 127;
            break;
          default:
            mask = 101;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal entries share one String instance.
      table[count++] = new String(chars).intern();
      // Moves past the part just read. If that position is still inside the block, the character
      // there is the length of the next part.
      if ((pos += partLength) < blockLength) {
        partLength = block.charAt(pos);
        continue;
      }
      // Leaves the loop once the second block is used up. The first time a block ends, the code
      // switches to the second block instead.
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      block = "";
      blockLength = block.length();
      // The second block starts with a part of 6 characters. pos is reset to -1 so the first
      // increment lands on 0.
      partLength = 6;
      pos = -1;
      seed = 113;
    }
    ENCRYPTED_STRINGS = table;
    // Sized to match the packed table so both share one index.
    DECODED_STRINGS = new String[39];
    LOG = Logger.getInstance(ConsentPanel.class);
  }

  /**
   * keyHigh, keyMid and keyLow are the three pieces of one 64-bit key, placed between the other
   * parameters. Each builder method gets its own key derived from this one.
   */
  public ConsentPanel(@NotNull ClientSettings model,
                      @NotNull Runnable onDone,
                      char keyHigh,
                      @NotNull @NlsSafe ConsentPageKind pageKind,
                      @NotNull @NlsSafe String title,
                      int keyMid,
                      short keyLow) {
    // keyHigh fills bits 48–63, keyMid bits 16–47 and keyLow bits 0–15. For example, keyHigh 1,
    // keyMid 2 and keyLow 3 give 0x0001000000020003. The shifts drop sign-extension bits, so a
    // negative short or int only supplies its own bits.
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // Each reflective call gets its own key, formed by XOR of the shared key with a fixed
    // constant.
    long consentKey = key ^ 0x5eb914b8e2eaL;
    long wrapperKey = key ^ 0x5dcd213d5001L;
    long listenerKey = key ^ 0x4bb91f6b10a2L;
    // This reverses the packing in the constructor. A listenerKey of 0x0001000000020003 splits
    // into high 1, mid 2 and low 3, which are passed on as char, int and short.
    int listenerHigh = (int) (listenerKey >>> 48);
    int listenerMid = (int) (listenerKey << 16 >>> 32);
    int listenerLow = (int) (listenerKey << 48 >>> 48);
    long contentKey = key ^ 0x63ec9036d292L;
    // The return value is not used here. The flag is only read as a call.
    ConsentChoice.getFlag();
    try {
      this.title = title;
      this.model = model;
      this.onDone = onDone;
      Consent consent;
      // get(null) reads a static field, and the page kind is compared with it by identity. On a
      // match no Consent is looked up at all.
      if (pageKind == (ConsentPageKind) CodeWithMeReflection.field(-3344184597754682787L, key).get(null)) {
        consent = null;
      }
      else {
        consent = (Consent) CodeWithMeReflection.method(-3413319091777868783L, key)
          .invoke(null, CodeWithMeReflection.args(consentKey));
      }
      // The wrapper is created only when a Consent exists, so later code tests this field against
      // null before using it.
      this.consent = consent != null ? new ConsentWrapper(wrapperKey, consent) : null;
      // Reads a field of this panel and registers a ConsentCallback on it. The callback gets the
      // three listener key parts.
      Object stateValue = CodeWithMeReflection.field(-3347749590111305024L, key).get(this);
      CodeWithMeReflection.method(-3201068700905185373L, key).invoke(stateValue,
        CodeWithMeReflection.args((char) listenerHigh, listenerMid, (short) listenerLow, new ConsentCallback(this)));
      // Invokes a method of this panel with the page kind and contentKey. The argument shape
      // matches buildContent, and this happens before the background colour is set.
      CodeWithMeReflection.method(-3343935234826967881L, key).invoke(this, CodeWithMeReflection.args(pageKind, contentKey));
      setBackground(JBColor.background());
      // Registers the handler on the model with the same listener key triple as the callback,
      // because both come from listenerKey.
      ConsentHandler handler = new ConsentHandler(this);
      CodeWithMeReflection.method(-3201068700905185373L, key).invoke(model,
        CodeWithMeReflection.args((char) listenerHigh, listenerMid, (short) listenerLow, handler));
      // The flag is set only when keyMid is positive and the client setting is enabled. A zero or
      // negative middle key part leaves it unchanged.
      if (keyMid > 0 && Settings.isEnabled()) {
        ConsentChoice.setFlag("");
      }
    }
    catch (InvocationTargetException e) {
      // Reflection wraps whatever the target throws. Rethrowing the target lets callers see the
      // original exception.
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      // Any other failure, including reflection errors, is rethrown unchanged without a checked
      // declaration.
      throw sneakyThrow(t);
    }
  }

  @Override
  public void dispose() {
    try {
      // dispose takes no key argument, so it uses a fixed key. releaseKey and closeKey use the
      // same XOR constant and therefore split into the same triple.
      long key = 71873750991327L;
      long checkKey = key ^ 0x6c35d0464413L;
      long releaseKey = key ^ 0x3404826ee843L;
      int releaseHigh = (int) (releaseKey >>> 48);
      int releaseMid = (int) (releaseKey << 16 >>> 32);
      int releaseLow = (int) (releaseKey << 48 >>> 48);
      long closeKey = key ^ 0x3404826ee843L;
      int closeHigh = (int) (closeKey >>> 48);
      int closeMid = (int) (closeKey << 16 >>> 32);
      int closeLow = (int) (closeKey << 48 >>> 48);
      String flag = ConsentChoice.getFlag();
      // A static check method receives checkKey and a field of this panel, and its Boolean result
      // decides whether any release or close happens.
      boolean active = (Boolean) CodeWithMeReflection.method(-9028165355132940826L, key).invoke(null,
        CodeWithMeReflection.args(checkKey, CodeWithMeReflection.field(-9028709355959249850L, key).get(this)));
      // With the flag set, only this first check matters: if it fails, dispose returns without
      // closing anything.
      if (flag != null) {
        if (!active) {
          return;
        }
      }
      else {
        // With no flag, a pending object that passes the check is released first. After that the
        // state field is read again and checked on its own.
        if (active) {
          Object pending = CodeWithMeReflection.field(-9028709355959249850L, key).get(this);
          CodeWithMeReflection.method(-9029045452769794955L, key)
            .invoke(pending, CodeWithMeReflection.args((char) releaseHigh, releaseMid, (short) releaseLow));
        }
        RemoteProperty current = (RemoteProperty) CodeWithMeReflection.field(-9028512394762324294L, key).get(this);
        active = (Boolean) CodeWithMeReflection.method(-9028165355132940826L, key)
          .invoke(null, CodeWithMeReflection.args(checkKey, current));
        if (!active) {
          return;
        }
      }
      // Reached only when the check for the current branch succeeded. The property is then closed
      // with the close key triple.
      RemoteProperty property = (RemoteProperty) CodeWithMeReflection.field(-9028512394762324294L, key).get(this);
      CodeWithMeReflection.method(-9030409566281532633L, key)
        .invoke(property, CodeWithMeReflection.args((char) closeHigh, closeMid, (short) closeLow));
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Lays out the panel top to bottom: header, optional icon, title label, then the card area that
   * takes the remaining height. It also wires the listeners that update the icon, title and
   * visible card.
   */
  private void buildContent(ConsentPageKind pageKind, long key) {
    try {
      long headerKey = key ^ 0x7b6f5fc3a817L;
      long titleKey = key ^ 0xbef16259f8L;
      long listenerKey = key ^ 0x4b0e6a8a1ba3L;
      long firstCardKey = key ^ 0x2315f826024eL;
      long secondCardKey = key ^ 0x7469a63fa701L;
      long thirdCardKey = key ^ 0x176f538bddd9L;
      long cardKey = key ^ 0x45ca2a3ea4f0L;
      long switcherKey = key ^ 0x28558f5dc230L;
      int switcherHigh = (int) (switcherKey >>> 48);
      int switcherMid = (int) (switcherKey << 16 >>> 32);
      int switcherLow = (int) (switcherKey << 48 >>> 48);
      // GridBagConstraints uses the standard Swing constants: anchor 10 is CENTER, fill 0 is NONE,
      // 1 is BOTH and 2 is HORIZONTAL.
      setLayout(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = 0;
      c.anchor = 10;
      c.weightx = 1.0;
      c.insets = JBInsets.emptyInsets();
      // fill is set to NONE and then to HORIZONTAL, so the header row stretches across the full
      // width.
      c.fill = 2;
      // The header comes from a reflected method of this panel, called with headerKey.
      JComponent header = (JComponent) CodeWithMeReflection.method(223507471629888301L, key)
        .invoke(this, CodeWithMeReflection.args(headerKey));
      add(header, c);
      String flag = ConsentChoice.getFlag();
      c.fill = 0;
      // Asks for a 48-pixel application icon. It can be null, and the icon row below is then
      // skipped.
      Icon consentedIcon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 48);
      Icon successIcon = AllIcons.General.SuccessLogin;
      JLabel icon = new JLabel();
      String consentedMsg;
      // With a negative key the flag itself becomes the title text, and no icon row is added.
      if (key < 0L) {
        consentedMsg = flag;
      }
      else {
        // The icon row is added only when there is no flag and the icon exists. Its bottom inset
        // of 24 separates it from the title.
        if (flag == null) {
          if (consentedIcon != null) {
            ++c.gridy;
            c.insets = JBUI.insetsBottom(24);
            icon.setIcon(consentedIcon);
            add(icon, c);
          }
          // The title goes in the next row, and the insets are reset so the icon spacing does not
          // carry over.
          ++c.gridy;
          c.insets = JBInsets.emptyInsets();
        }
        // The title text comes from a method on the page kind, called with a field of this panel
        // and titleKey.
        consentedMsg = (String) CodeWithMeReflection.method(223459566436275871L, key).invoke(pageKind,
          CodeWithMeReflection.args(CodeWithMeReflection.field(223595124425186993L, key).get(this), titleKey));
      }
      JLabel consentedLabel = new JLabel(consentedMsg);
      consentedLabel.setFont(JBFont.h1());
      add(consentedLabel, c);
      Object choiceProperty = CodeWithMeReflection.field(222933201100869714L, key).get(this);
      // Registers a listener on the choice property. When the choice equals a static value, the
      // listener shows the success icon and a formatted message whose argument is a field of this
      // panel. For any other choice it restores the application icon and the original title.
      CodeWithMeReflection.method(80959075344706935L, key).invoke(choiceProperty, CodeWithMeReflection.args(listenerKey,
        (ConsentChoiceListener) choice -> {
          try {
            long lambdaKey = 136934929420763L;
            // The lambda uses its own fixed key instead of the enclosing key, because it runs
            // later from the property's listener.
            Icon shownIcon = choice == (ConsentChoice) CodeWithMeReflection.field(5807093403516446405L, lambdaKey).get(null)
                             ? successIcon : consentedIcon;
            icon.setIcon(shownIcon);
            String text = choice == (ConsentChoice) CodeWithMeReflection.field(5807093403516446405L, lambdaKey).get(null)
                          ? IdeBundle.message(decode(1512809940 + (char) -1142, 1512941010 - (char) -1113, (int) lambdaKey),
                                              new Object[]{(String) CodeWithMeReflection.field(5959696975873838878L, lambdaKey).get(this)})
                          : consentedMsg;
            consentedLabel.setText(text);
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }));
      JComponent firstCard = (JComponent) CodeWithMeReflection.method(223668981954362639L, key)
        .invoke(this, CodeWithMeReflection.args(firstCardKey));
      JComponent secondCard = (JComponent) CodeWithMeReflection.method(223743312266473841L, key)
        .invoke(this, CodeWithMeReflection.args(secondCardKey));
      JComponent thirdCard = (JComponent) CodeWithMeReflection.method(223793628439583400L, key)
        .invoke(this, CodeWithMeReflection.args(thirdCardKey));
      // Three cards share one CardLayout. Two are named after enum constants and the third after a
      // string from the table. CardLayout.show ignores a name it does not know, so the chosen name
      // must match one of these three.
      CardLayout cardLayout = new CardLayout();
      JPanel cardPanel = new JPanel(cardLayout);
      cardPanel.setOpaque(false);
      cardPanel.add(((ConsentChoice) CodeWithMeReflection.field(88240934803367843L, key).get(null)).name(), firstCard);
      cardPanel.add(((ConsentChoice) CodeWithMeReflection.field(88302777493485418L, key).get(null)).name(), secondCard);
      cardPanel.add(decode(958252770 + 10759, -958252770 - 14250, (int) key), thirdCard);
      // The card to show is computed by a method on the page kind from the choice property and
      // cardKey.
      String shownCard = (String) CodeWithMeReflection.method(223881604053482226L, key).invoke(pageKind,
        CodeWithMeReflection.args(CodeWithMeReflection.field(222933201100869714L, key).get(this), cardKey));
      cardLayout.show(cardPanel, shownCard);
      // Listener wiring depends on the case. A positive key, no flag and a matching page kind
      // register only a PageChangeHandler. Otherwise, with a flag or a positive key, a
      // CardSwitcher is registered twice. With no flag and a key of zero or less, no card listener
      // is added.
      if (key > 0L && flag == null &&
          pageKind == (ConsentPageKind) CodeWithMeReflection.field(158345973798920746L, key).get(null)) {
        Object property = CodeWithMeReflection.field(222933201100869714L, key).get(this);
        CodeWithMeReflection.method(72593148221197617L, key).invoke(property,
          CodeWithMeReflection.args((char) switcherHigh, switcherMid, (short) switcherLow, new PageChangeHandler(this)));
      }
      else if (flag != null || key > 0L) {
        CardSwitcher switcher = new CardSwitcher(this, cardLayout, cardPanel);
        Object property = CodeWithMeReflection.field(222933201100869714L, key).get(this);
        CodeWithMeReflection.method(72593148221197617L, key).invoke(property,
          CodeWithMeReflection.args((char) switcherHigh, switcherMid, (short) switcherLow, switcher));
        Object sameProperty = CodeWithMeReflection.field(222933201100869714L, key).get(this);
        // The same CardSwitcher is also added as a choice listener with listenerKey, so it hears
        // both kinds of change.
        CodeWithMeReflection.method(80959075344706935L, key).invoke(sameProperty, CodeWithMeReflection.args(listenerKey, switcher));
      }

      // The card area goes in the last row with fill BOTH and weighty 1, so it takes all extra
      // height.
      ++c.gridy;
      c.fill = 1;
      c.weighty = 1.0;
      add(cardPanel, c);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a fixed-height horizontal box holding one hidden action link. Its visibility is handed
   * to a LinkVisibility listener on a property of this panel.
   */
  private JComponent createLinkBar(long key) {
    try {
      long visibilityKey = key ^ 0x533ad09e6a27L;
      int visibilityHigh = (int) (visibilityKey >>> 48);
      int visibilityMid = (int) (visibilityKey << 16 >>> 32);
      int visibilityLow = (int) (visibilityKey << 48 >>> 48);
      JBBox horizontalBox = JBBox.createHorizontalBox();
      // Minimum and preferred width are both 0, so the parent layout decides the width while the
      // height stays at 75.
      horizontalBox.setMinimumSize(new Dimension(0, 75));
      horizontalBox.setPreferredSize(new Dimension(0, 75));
      horizontalBox.setOpaque(false);
      // When clicked, the link first checks the state property if no flag is set, and does nothing
      // if the check fails. With a flag it acts on the property directly.
      ActionLink dictateConsentLink = new ActionLink(IdeBundle.message(decode(1725798690 + (char) -16419,
        -1725798690 + -(char) -28818, (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 125565144839231L;
          long checkKey = lambdaKey ^ 0x5f58d0f971f3L;
          long actionKey = lambdaKey ^ 0x76982d1dda3L;
          int actionHigh = (int) (actionKey >>> 48);
          int actionMid = (int) (actionKey << 16 >>> 32);
          int actionLow = (int) (actionKey << 48 >>> 48);
          String flag = ConsentChoice.getFlag();
          RemoteProperty property = (RemoteProperty) CodeWithMeReflection.field(-5236432223778520230L, lambdaKey).get(this);
          if (flag == null) {
            boolean active = (Boolean) CodeWithMeReflection.method(-5236085355942299642L, lambdaKey)
              .invoke(null, CodeWithMeReflection.args(checkKey, property));
            if (!active) {
              return;
            }
            // After a passing check the property is read again before the action is invoked on it.
            property = (RemoteProperty) CodeWithMeReflection.field(-5236432223778520230L, lambdaKey).get(this);
          }
          CodeWithMeReflection.method(-5238327153308676409L, lambdaKey)
            .invoke(property, CodeWithMeReflection.args((char) actionHigh, actionMid, (short) actionLow));
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The link starts hidden, and the LinkVisibility registered below receives it.
      dictateConsentLink.setVisible(false);
      // A 12-pixel empty border. Alignment 0 on both axes places the link at the top left inside
      // the box.
      dictateConsentLink.setBorder(JBUI.Borders.empty(12));
      dictateConsentLink.setAlignmentX(0.0F);
      dictateConsentLink.setAlignmentY(0.0F);
      Object property = CodeWithMeReflection.field(-6120532631428679611L, key).get(this);
      CodeWithMeReflection.method(-6262646183154834138L, key).invoke(property,
        CodeWithMeReflection.args((char) visibilityHigh, visibilityMid, (short) visibilityLow,
                                  new LinkVisibility(this, dictateConsentLink)));
      horizontalBox.add(dictateConsentLink);
      return horizontalBox;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a column: a consent component or a spacer, an optional save button, glue that takes the
   * spare height, and a settings panel anchored at the bottom left.
   */
  private JComponent createButtonPanel(long key) {
    try {
      long buttonKey = key ^ 0x2438da0826edL;
      long settingsKey = key ^ 0x670c6ad3db4dL;
      int settingsHigh = (int) (settingsKey >>> 48);
      int settingsMid = (int) (settingsKey << 16 >>> 32);
      int settingsLow = (int) (settingsKey << 48 >>> 48);
      String flag = ConsentChoice.getFlag();
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = 0;
      c.fill = 0;
      c.anchor = 10;
      c.weightx = 1.0;
      // The first row has a top inset of 22.
      c.insets = JBUI.insetsTop(22);
      boolean createButton = true;
      // The first row depends on the state. With a flag set it is a 40-pixel strut, and with no
      // consent wrapper it is also a 40-pixel strut. Otherwise it is the wrapper itself, and the
      // button is created only for a non-negative key.
      if (flag != null) {
        add(Box.createVerticalStrut(40), c);
      }
      else if ((ConsentWrapper) CodeWithMeReflection.field(-6621801593440367438L, key).get(this) == null) {
        panel.add(Box.createVerticalStrut(40), c);
      }
      else {
        panel.add((ConsentWrapper) CodeWithMeReflection.field(-6621801593440367438L, key).get(this), c);
        createButton = key >= 0L;
      }

      JButton saveSettings = null;
      if (createButton) {
        ++c.gridy;
        // The button row sits 26 pixels below the first row.
        c.insets = JBUI.insetsTop(26);
        // A reflected static factory builds the button from its label, buttonKey and a listener.
        // The listener calls a method of this panel with a fixed key XORed with a constant.
        saveSettings = (JButton) CodeWithMeReflection.method(-6621717911693983807L, key).invoke(null, CodeWithMeReflection.args(
          IdeBundle.message(decode(-1625136930 - 2292, -1625136930 - -1137, (int) key), new Object[0]), buttonKey,
          (ActionListener) event -> {
            try {
              long lambdaKey = 82025147388358L;
              CodeWithMeReflection.method(-3264198131431151938L, lambdaKey)
                .invoke(this, CodeWithMeReflection.args(lambdaKey ^ 0x1928c5b8d1d8L));
            }
            catch (InvocationTargetException e) {
              throw sneakyThrow(e.getTargetException());
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));
      }
      // JBDimension scales 121×38 for the current screen scale.
      saveSettings.setPreferredSize(new JBDimension(121, 38));
      saveSettings.setMinimumSize(new JBDimension(121, 38));
      panel.add(saveSettings, c);
      // The glue row has weighty 1 and takes all spare height, which pushes the settings panel to
      // the bottom.
      ++c.gridy;
      c.weighty = 1.0;
      c.insets = JBInsets.emptyInsets();
      panel.add(Box.createGlue(), c);
      ++c.gridy;
      c.weighty = 0.0;
      // anchor 17 is WEST, and the insets leave 20 pixels on the left and bottom.
      c.anchor = 17;
      c.insets = JBUI.insets(0, 20, 20, 0);
      // The settings panel receives the key parts, placed around a ClientSettings field read from
      // this panel.
      ConsentSettingsPanel settingsPanel = new ConsentSettingsPanel((char) settingsHigh,
        (ClientSettings) CodeWithMeReflection.field(-6622137562012207277L, key).get(this), settingsMid, (short) settingsLow);
      settingsPanel.setOpaque(false);
      panel.add(settingsPanel, c);
      return panel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * With no flag and a consent wrapper present, the wrapper is called with the finish key triple.
   * After that, the Runnable stored in a field of this panel runs, provided nothing before it
   * threw.
   */
  void notifyFinished(long key) {
    try {
      long finishKey = key ^ 0x263aab8a44f6L;
      int finishHigh = (int) (finishKey >>> 48);
      int finishMid = (int) (finishKey << 16 >>> 32);
      int finishLow = (int) (finishKey << 48 >>> 48);
      String flag = ConsentChoice.getFlag();
      if (flag == null && (ConsentWrapper) CodeWithMeReflection.field(248190133558291417L, key).get(this) != null) {
        Object wrapper = CodeWithMeReflection.field(248190133558291417L, key).get(this);
        CodeWithMeReflection.method(247324298816065566L, key)
          .invoke(wrapper, CodeWithMeReflection.args((char) finishHigh, finishMid, (short) finishLow));
      }

      ((Runnable) CodeWithMeReflection.field(247497610982986102L, key).get(this)).run();
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the form card: an HTML-capable info pane, a text field with a placeholder, and a
   * confirm button. Listeners registered on one property update all three and validate the field.
   */
  private JComponent createConsentForm(long key) {
    try {
      long confirmKey = key ^ 0x473e2fbc5c35L;
      long updaterKey = key ^ 0x3f3adcd61fe9L;
      int updaterHigh = (int) (updaterKey >>> 48);
      int updaterMid = (int) (updaterKey << 16 >>> 32);
      int updaterLow = (int) (updaterKey << 48 >>> 48);
      JPanel panel = new JPanel(new GridBagLayout());
      panel.setOpaque(false);
      // Default cell settings are centered, filled in both directions, weightx 1 and no insets.
      GridBag bag = (new GridBag()).setDefaultAnchor(10).setDefaultFill(1).setDefaultWeightX(1.0).setDefaultInsets(JBInsets.emptyInsets());
      JEditorPane infoEditorPane = new JEditorPane();
      infoEditorPane.setEditable(false);
      // The content type string comes from the table, and the pane stays read-only.
      infoEditorPane.setContentType(decode(1788188010 + (char) -26679, 1788188010 + (char) -23328, (int) key));
      infoEditorPane.setOpaque(false);
      // The hyperlink handler gets the pane so it can act on the links clicked in it.
      infoEditorPane.addHyperlinkListener(new HyperlinkHandler(this, infoEditorPane));
      infoEditorPane.setAlignmentX(0.5F);
      JBTextField textField = new JBTextField();
      // A reflected static helper is applied to the new field before it is configured.
      CodeWithMeReflection.method(-2387702118229975898L, key).invoke(null, CodeWithMeReflection.args(textField));
      textField.setAlignmentX(0.5F);
      // The empty text is shown only while the field has no content.
      textField.getEmptyText().setText(IdeBundle.message(decode(1788188010 + (char) -26678, 1788188010 + 29738, (int) key), new Object[0]));
      textField.setOpaque(false);
      // The key listener and the document listener both get the field, so typing and edits can
      // each be handled.
      textField.addKeyListener(new FieldKeyListener(this, textField));
      textField.getDocument().addDocumentListener(new FieldDocumentListener(this, textField));
      // The button's listener passes the text field and the split submitKey, which matches the
      // argument shape of submitText.
      JButton confirmButton = (JButton) CodeWithMeReflection.method(-2395196322952575719L, key).invoke(null, CodeWithMeReflection.args(
        IdeBundle.message(decode(1788188010 + (char) -26677, -1788188010 + -(char) -14797, (int) key), new Object[0]), confirmKey,
        (ActionListener) event -> {
          try {
            long lambdaKey = 66488275338454L;
            long submitKey = lambdaKey ^ 0xefbd268378aL;
            CodeWithMeReflection.method(-8673029560659152483L, lambdaKey).invoke(this, CodeWithMeReflection.args(textField,
              (char) (int) (submitKey >>> 48), (int) (submitKey << 16 >>> 32), (short) (int) (submitKey << 48 >>> 48)));
          }
          catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }));
      confirmButton.setPreferredSize(new JBDimension(121, 38));
      confirmButton.setMinimumSize(new JBDimension(121, 38));
      // Two listeners are registered on the same property with the same key triple: FormUpdater
      // first, then FieldValidator.
      Object property = CodeWithMeReflection.field(-2395611536958042741L, key).get(this);
      CodeWithMeReflection.method(-2533010382556901144L, key).invoke(property, CodeWithMeReflection.args((char) updaterHigh, updaterMid,
        (short) updaterLow, new FormUpdater(this, infoEditorPane, textField, confirmButton)));
      Object sameProperty = CodeWithMeReflection.field(-2395611536958042741L, key).get(this);
      CodeWithMeReflection.method(-2533010382556901144L, key).invoke(sameProperty, CodeWithMeReflection.args((char) updaterHigh, updaterMid,
        (short) updaterLow, new FieldValidator(this, textField)));
      // The info pane has side insets of 120 and the field has side insets of 150, so the field is
      // narrower. The button is centered without fill, and the glue row with weighty 1 keeps
      // everything at the top.
      panel.add(infoEditorPane, bag.nextLine().next().insets(20, 120, 0, 120));
      panel.add(textField, bag.nextLine().next().insets(22, 150, 0, 150));
      panel.add(confirmButton, bag.nextLine().next().insetTop(25).fillCellNone().weightx(0.0));
      panel.add(Box.createVerticalGlue(), bag.nextLine().next().weighty(1.0));
      return panel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sends the trimmed text of the component through the property, then triggers a service action.
   * With no flag, it first checks the property and shows an error on the component if the check
   * fails.
   */
  private void submitText(JTextComponent component, char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x1fe8e9437690L;
      long errorKey = key ^ 0x5cde4de7bcc7L;
      long valueKey = key ^ 0x749abc4d4aaaL;
      long serviceKey = key ^ 0x5dcf0012b9fbL;
      long actionKey = key ^ 0x3023f9fb76ebL;
      String flag = ConsentChoice.getFlag();
      // The property is read before the check. When there is no flag, it is read again after the
      // check passes.
      RemoteProperty property = (RemoteProperty) CodeWithMeReflection.field(-5749069143726898119L, key).get(this);
      if (flag == null) {
        boolean active = (Boolean) CodeWithMeReflection.method(-5749143251142230171L, key)
          .invoke(null, CodeWithMeReflection.args(checkKey, property));
        if (!active) {
          // On a failed check, a static helper receives the component, errorKey and a message,
          // which is the shape of setTextProperties. The method then returns without sending
          // anything.
          CodeWithMeReflection.method(-5749011268326932858L, key).invoke(null, CodeWithMeReflection.args(component, errorKey,
            IdeBundle.message(decode(-1348579230 - -(char) -3227, 1348448160 + (char) -8282, (int) key), new Object[0])));
          return;
        }
        property = (RemoteProperty) CodeWithMeReflection.field(-5749069143726898119L, key).get(this);
      }
      // Only the trimmed text is sent: "  abc " becomes "abc", and a field holding only spaces
      // sends "".
      CodeWithMeReflection.method(-5748985269886088933L, key)
        .invoke(property, CodeWithMeReflection.args(valueKey, component.getText().trim()));
      // The service is looked up by a static method on every submit, and then the action is
      // invoked on it.
      Object service = CodeWithMeReflection.method(-5560370322414160362L, key).invoke(null, CodeWithMeReflection.args(serviceKey));
      CodeWithMeReflection.method(-5748885563397997557L, key).invoke(service, CodeWithMeReflection.args(actionKey));
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Sets two client properties on the component. The first property's value depends on the flag,
   * while the second always holds the given text.
   */
  private static void setTextProperties(JComponent component, @Nls @Nullable long key, @Nls @Nullable String text) {
    String flag = ConsentChoice.getFlag();
    // The property name comes from the string table.
    String propertyKey = decode(-495444600 - -(char) -7815, 495444600 - (char) -28568, (int) key);
    String propertyValue = text;
    // With no flag, any non-null text is replaced by a fixed string from the table and null stays
    // null. putClientProperty with a null value removes the property.
    if (flag == null) {
      propertyValue = propertyValue != null ? decode(-495444600 - -(char) -7802, 495444600 - (char) -26037, (int) key) : null;
    }
    component.putClientProperty(propertyKey, propertyValue);
    component.putClientProperty(decode(-495444600 - -(char) -7801, -495444600 - -28366, (int) key), text);
  }

  /**
   * Builds the info card: a centered logo, a disclaimer line with a details link, a hidden failure
   * row with a retry link, and a bottom link. The failure row is shown by a BoxRevealer listener.
   */
  private JComponent createInfoPanel(long key) {
    try {
      long logoKey = key ^ 0x26eedd7d6daaL;
      int logoHigh = (int) (logoKey >>> 48);
      int logoMid = (int) (logoKey << 16 >>> 32);
      int logoLow = (int) (logoKey << 48 >>> 48);
      long revealKey = key ^ 0xb40777bc07eL;
      int revealHigh = (int) (revealKey >>> 48);
      int revealMid = (int) (revealKey << 16 >>> 32);
      int revealLow = (int) (revealKey << 48 >>> 48);
      JPanel infoPanel = new JPanel(new GridBagLayout());
      infoPanel.setOpaque(false);
      // Three columns with weights 1, 0 and 1 put the middle column in the center between two glue
      // cells, and nothing fills its cell.
      GridBag bag = (new GridBag()).setDefaultAnchor(10).setDefaultFill(0).setDefaultWeightX(0, 1.0).setDefaultWeightX(1, 0.0).setDefaultWeightX(2, 1.0).setDefaultWeightY(0.0);
      // The logo panel comes from a reflected method of this panel, called with the split logoKey.
      JComponent developerLogoPanel = (JComponent) CodeWithMeReflection.method(96717685272888909L, key)
        .invoke(this, CodeWithMeReflection.args((char) logoHigh, logoMid, (short) logoLow));
      JLabel disclaimerLabel = new JLabel(IdeBundle.message(decode(-1053016380 - 19479, 1053016380 + 26050, (int) key), new Object[0]));
      // The text colour is read from a static field.
      disclaimerLabel.setForeground((Color) CodeWithMeReflection.field(96645682245516657L, key).get(null));
      ActionLink readDetailsLink = new ActionLink(IdeBundle.message(decode(-1053016380 - 19480, 1053016380 + 18967, (int) key),
        new Object[0]), event -> {
        try {
          long lambdaKey = 64470605585972L;
          // The details action is handed to the application executor, so the work inside it runs
          // off the event thread.
          ExecutorService executor = AppExecutorUtil.getAppExecutorService();
          CodeWithMeReflection.method(6881098432665915964L, lambdaKey).invoke(executor, CodeWithMeReflection.args((Runnable) () -> {
            try {
              long browseKey = 58218557088559L;
              long urlKey = browseKey ^ 0x27c9f99f16e4L;
              try {
                String url;
                try {
                  // Unwrapping here lets an IOException from the reflected call reach the catch
                  // below. Any other failure goes out through the outer catch.
                  url = (String) CodeWithMeReflection.method(2495225910521787604L, browseKey)
                    .invoke(null, CodeWithMeReflection.args(urlKey));
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                BrowserUtil.browse(url);
              }
              catch (IOException e) {
                ((Logger) CodeWithMeReflection.field(2331526080880035035L, browseKey).get(null))
                  .error(decode(-275378070 - 15557, 275378070 + 15704, (int) browseKey), e);
              }
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          }));
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // This link opens a fixed address from the string table, calling BrowserUtil on the thread
      // that handles the click.
      ActionLink second = new ActionLink(IdeBundle.message(decode(-1053016380 - 19481, 1053016380 + (char) -28337, (int) key),
        new Object[0]),
        event -> BrowserUtil.browse(decode(-614718300 + -(char) -10079, 614718300 + (char) -20614, (int) 131349304622216L)));
      // The label carries the default animated icon, and alignment 10 is LEADING.
      JLabel failedGpcL = new JLabel(IdeBundle.message(decode(-1053016380 - 19482, -1053016380 + -(char) -24534, (int) key),
        new Object[0]), AnimatedIcon.Default.INSTANCE, 10);
      // With no flag, the retry link cancels the pending field if its check passes, then resets a
      // service. In every case where nothing throws, it calls a method on a target field with
      // true, null and retryKey.
      ActionLink gpcSecondLineRetry = new ActionLink(IdeBundle.message(decode(-1053016380 - 19483, -1053016380 + -(char) -29842,
        (int) key), new Object[0]), event -> {
        try {
          long lambdaKey = 118905657515410L;
          long checkKey = lambdaKey ^ 0x414f5859985eL;
          long cancelKey = lambdaKey ^ 0x197e0a71340eL;
          int cancelHigh = (int) (cancelKey >>> 48);
          int cancelMid = (int) (cancelKey << 16 >>> 32);
          int cancelLow = (int) (cancelKey << 48 >>> 48);
          long serviceKey = lambdaKey ^ 0x368b1085735L;
          long resetKey = lambdaKey ^ 0x71a8694fd9cdL;
          long retryKey = lambdaKey ^ 0x485541af19e1L;
          String flag = ConsentChoice.getFlag();
          if (flag == null) {
            boolean active = (Boolean) CodeWithMeReflection.method(6843410999577399723L, lambdaKey).invoke(null,
              CodeWithMeReflection.args(checkKey, CodeWithMeReflection.field(6845112819970623499L, lambdaKey).get(this)));
            if (active) {
              Object pending = CodeWithMeReflection.field(6845112819970623499L, lambdaKey).get(this);
              CodeWithMeReflection.method(6845277392061282360L, lambdaKey)
                .invoke(pending, CodeWithMeReflection.args((char) cancelHigh, cancelMid, (short) cancelLow));
            }
            Object service = CodeWithMeReflection.method(6637116184833284312L, lambdaKey)
              .invoke(null, CodeWithMeReflection.args(serviceKey));
            CodeWithMeReflection.method(6637878732472314535L, lambdaKey).invoke(service, CodeWithMeReflection.args(resetKey));
          }
          Object target = CodeWithMeReflection.field(6844999161479843252L, lambdaKey).get(this);
          CodeWithMeReflection.method(6905307933085704250L, lambdaKey).invoke(target, CodeWithMeReflection.args(true, null, retryKey));
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The failure row starts hidden, and the BoxRevealer registered below receives it.
      JBBox failedLogoEditorPane = JBBox.createHorizontalBox();
      failedLogoEditorPane.add(failedGpcL);
      failedLogoEditorPane.add(Box.createHorizontalStrut(5));
      failedLogoEditorPane.add(gpcSecondLineRetry);
      failedLogoEditorPane.setVisible(false);
      Object property = CodeWithMeReflection.field(96307895500804636L, key).get(this);
      CodeWithMeReflection.method(238624812052516735L, key).invoke(property, CodeWithMeReflection.args((char) revealHigh, revealMid,
        (short) revealLow, new BoxRevealer(this, failedLogoEditorPane)));
      JBBox disclaimerPanel = JBBox.createHorizontalBox();
      disclaimerPanel.add(disclaimerLabel);
      disclaimerPanel.add(Box.createHorizontalStrut(5));
      disclaimerPanel.add(readDetailsLink);
      disclaimerPanel.setBorder(JBUI.Borders.empty());
      infoPanel.add(Box.createHorizontalGlue(), bag.nextLine().next());
      infoPanel.add(developerLogoPanel, bag.next().insets(JBUI.insetsTop(32)));
      infoPanel.add(Box.createHorizontalGlue(), bag.next());
      // The disclaimer, failure row, glue and bottom link each span all three columns.
      infoPanel.add(disclaimerPanel, bag.nextLine().next().coverLine(3).insetTop(22));
      infoPanel.add(failedLogoEditorPane, bag.nextLine().next().coverLine(3).insetTop(25));
      // Vertical glue with weighty 1 pushes the last link to the bottom edge, where it has a
      // 16-pixel bottom inset.
      infoPanel.add(Box.createVerticalGlue(), bag.nextLine().next().coverLine(3).weighty(1.0));
      infoPanel.add(second, bag.nextLine().next().coverLine(3).insetBottom(16));
      return infoPanel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * With no flag, a null check gives false and otherwise the inverted result. For example, with no
   * flag, a check that returns true gives false. With a flag set, the check's result is returned
   * as is.
   */
  private static boolean isAllowed(long key, ConsentCheck check) {
    try {
      long checkKey = key ^ 0x6c3cf2c18da6L;
      String flag = ConsentChoice.getFlag();
      if (flag == null && check == null) {
        return false;
      }
      boolean result = (Boolean) CodeWithMeReflection.method(-4279536787224129481L, key)
        .invoke(check, CodeWithMeReflection.args(checkKey));
      if (flag != null) {
        return result;
      }
      return !result;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the options card: a 230-pixel button first, then a separator and a row of provider
   * buttons once the provider list has loaded.
   */
  @NotNull
  private JComponent createOptionsPanel(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long buttonKey = key ^ 0x55aa596cee08L;
      long loadKey = key ^ 0x3abb64374069L;
      JPanel optionsPanel = new JPanel(new GridBagLayout());
      optionsPanel.setOpaque(false);
      optionsPanel.setBorder(JBUI.Borders.empty());
      // Default cells have weightx 1 and horizontal fill, with no padding and no insets.
      GridBag bag = (new GridBag()).setDefaultWeightX(1.0).setDefaultFill(2).setDefaultPaddingX(0).setDefaultInsets(JBUI.emptyInsets());
      JButton signInButton = (JButton) CodeWithMeReflection.method(7854171329531459364L, key).invoke(null, CodeWithMeReflection.args(
        IdeBundle.message(decode(474342330 + (char) -17592, 474342330 + (char) -3708, (int) key), new Object[0]), buttonKey,
        (ActionListener) event -> {
          try {
            long lambdaKey = 73770591608687L;
            CodeWithMeReflection.method(6637136227083527018L, lambdaKey)
              .invoke(this, CodeWithMeReflection.args(null, lambdaKey ^ 0x4b046dac6c9aL, event));
          }
          catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }));
      signInButton.setPreferredSize(new JBDimension(230, 38));
      signInButton.setMinimumSize(new JBDimension(230, 38));
      optionsPanel.add(signInButton, bag.nextLine().next());
      // The call has the shape of loadAsync. The consumer runs later and adds rows after the
      // button.
      CodeWithMeReflection.method(7845354411327605057L, key).invoke(this, CodeWithMeReflection.args(loadKey, (Consumer<List>) list -> {
        try {
          long lambdaKey = 84418414162784L;
          long separatorKey = lambdaKey ^ 0x644479bb000aL;
          long boxKey = lambdaKey ^ 0x171d1802d7f7L;
          // An empty list adds nothing, so the panel keeps only the button.
          boolean empty = (Boolean) CodeWithMeReflection.method(-5606234574852219417L, lambdaKey)
            .invoke(list, CodeWithMeReflection.noArgs());
          if (!empty) {
            JComponent separator = (JComponent) CodeWithMeReflection.method(-5761734071095475896L, lambdaKey)
              .invoke(null, CodeWithMeReflection.args(separatorKey));
            optionsPanel.add(separator, bag.nextLine().next().insets(5, 0, 5, 0));
            // The provider box comes from a reflected static method, called with boxKey.
            JBBox providerBox = (JBBox) CodeWithMeReflection.method(-5761567858294059774L, lambdaKey)
              .invoke(null, CodeWithMeReflection.args(boxKey));
            list.forEach((Consumer<Pair>) pair -> {
              try {
                long pairKey = 38087093685351L;
                long iconKey = pairKey ^ 0x7c7f6a1a75deL;
                int iconHigh = (int) (iconKey >>> 48);
                int iconMid = (int) (iconKey << 16 >>> 32);
                int iconLow = (int) (iconKey << 48 >>> 48);
                // With a flag set, each pair returns early, so the box stays empty.
                String flag = ConsentChoice.getFlag();
                if (flag != null) {
                  return;
                }
                // Glue goes only between buttons: three providers give button, glue, button, glue,
                // button.
                if (providerBox.getComponentCount() > 0) {
                  providerBox.add(Box.createHorizontalGlue());
                }
                // The key parts are passed between the provider and its image taken from the pair.
                JComponent providerButton = (JComponent) CodeWithMeReflection.method(-8136912659917679922L, pairKey).invoke(this,
                  CodeWithMeReflection.args((char) iconHigh, (OAuthProviderSource) pair.first, iconMid, (Image) pair.second,
                                            (short) iconLow));
                providerBox.add(providerButton);
              }
              catch (InvocationTargetException e) {
                throw sneakyThrow(e.getTargetException());
              }
              catch (Throwable t) {
                throw sneakyThrow(t);
              }
            });
            optionsPanel.add(providerBox, bag.nextLine().next());
            // Rows added after the panel is shown need revalidate so the layout includes them.
            revalidate();
          }
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }));
      return optionsPanel;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns an empty ProviderBox built with 0.
   */
  @NotNull
  private static JBBox createSpacer(long key) {
    ProviderBox box = new ProviderBox(0);
    return box;
  }

  /**
   * Builds a borderless provider button showing the icon, with a hand cursor and a fixed 30-pixel
   * width. Clicks are passed on with the provider.
   */
  private JComponent createIconButton(char keyHigh, OAuthProviderSource provider, int keyMid, Image image, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long nameKey = key ^ 0x29bb2f7c18b2L;
      JButton result = new IconButton(this);
      AccessibleContext accessibleContext = result.getAccessibleContext();
      // The accessible name comes from a method on the provider, called with nameKey.
      String accessibleName = (String) CodeWithMeReflection.method(-375481164021226863L, key)
        .invoke(provider, CodeWithMeReflection.args(nameKey));
      accessibleContext.setAccessibleName(accessibleName);
      // loadIcon returns null when loading fails, and a missing image shows the warning icon
      // instead.
      Icon icon = image != null ? new ImageIcon(image) : AllIcons.General.NotificationWarning;
      result.setIcon(icon);
      result.setOpaque(false);
      // Cursor type 12 is the hand cursor.
      result.setCursor(Cursor.getPredefinedCursor(12));
      // With no content fill and no opaque background, only the icon is painted.
      result.setContentAreaFilled(false);
      // A click passes the provider, a fixed key and the event to a reflected method of this
      // panel, which is the shape of logClick.
      result.addActionListener(event -> {
        try {
          long lambdaKey = 130162524111705L;
          CodeWithMeReflection.method(4624613260570378076L, lambdaKey)
            .invoke(this, CodeWithMeReflection.args(provider, lambdaKey ^ 0x7e7db34770acL, event));
        }
        catch (InvocationTargetException e) {
          throw sneakyThrow(e.getTargetException());
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The preferred height is kept and the width is set to 30.
      Dimension bs = result.getPreferredSize();
      bs.width = 30;
      result.setPreferredSize(bs);
      return result;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a request chain from a service field of this panel. The provider list is mapped to
   * (provider, image) pairs on the application executor, and the result is handed to the action
   * with the event-thread executor.
   */
  private void loadAsync(long key, Consumer action) {
    try {
      long requestKey = key ^ 0xffcce54c320L;
      int requestHigh = (int) (requestKey >>> 48);
      int requestMid = (int) (requestKey << 16 >>> 32);
      int requestLow = (int) (requestKey << 48 >>> 48);
      // The request comes from the service, called with the split requestKey.
      Object service = CodeWithMeReflection.field(3212539677851402207L, key).get(this);
      Object request = CodeWithMeReflection.method(3209065601077885916L, key)
        .invoke(service, CodeWithMeReflection.args((char) requestHigh, requestMid, (short) requestLow));
      // Passes 5000 with TimeUnit.MILLISECONDS.
      Object timed = CodeWithMeReflection.method(3209729500551183808L, key)
        .invoke(request, CodeWithMeReflection.args(5000L, TimeUnit.MILLISECONDS));
      // The recovery function turns any Throwable into the list returned by a static no-argument
      // method, so the action still receives a list after a failure.
      Object recovered = CodeWithMeReflection.method(3209793656878583599L, key).invoke(timed,
        CodeWithMeReflection.args((Function<Throwable, List>) error -> {
          try {
            long lambdaKey = 2867132113561L;
            return (List) CodeWithMeReflection.method(2529022629407830402L, lambdaKey).invoke(null, CodeWithMeReflection.noArgs());
          }
          catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        }));
      // toPair loads each provider's icon, which is why this step runs on the application executor
      // rather than the event thread.
      Object mapped = CodeWithMeReflection.method(3209863638648602888L, key).invoke(recovered, CodeWithMeReflection.args(
        (Function<List, List>) providers -> ContainerUtil.map(providers, given -> toPair((OAuthProviderSource) given)),
        AppExecutorUtil.getAppExecutorService()));
      // The action is passed together with EdtExecutorService, and createOptionsPanel's consumer
      // changes Swing components.
      CodeWithMeReflection.method(3285483771787112793L, key)
        .invoke(mapped, CodeWithMeReflection.args(action, EdtExecutorService.getInstance()));
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Picks the dark or light image reference of the provider. It either parses that text as inline
   * SVG or loads it as a URL, and returns null after logging any failure.
   */
  private static Image loadIcon(OAuthProviderSource provider, long key) {
    try {
      long darkKey = key ^ 0x1d47bd45b421L;
      long lightKey = key ^ 0x57ddcb51de48L;
      String flag = ConsentChoice.getFlag();
      // The Darcula check decides which of the two provider methods is asked for the file
      // reference.
      boolean underDarcula = UIUtil.isUnderDarcula();
      String file;
      if (underDarcula) {
        file = (String) CodeWithMeReflection.method(925363170905921902L, key).invoke(provider, CodeWithMeReflection.args(darkKey));
      }
      else {
        file = (String) CodeWithMeReflection.method(925436784343927310L, key).invoke(provider, CodeWithMeReflection.args(lightKey));
      }

      try {
        String svgText = file;
        String marker = flag;
        boolean inline;
        // With a non-negative key and a flag set, the reference text itself is parsed as SVG.
        // Otherwise it is compared with a marker, which is a table string for a non-negative key
        // and the flag for a negative one. On a match, table text is parsed instead.
        if (key >= 0L && marker != null) {
          inline = true;
        }
        else {
          if (key >= 0L) {
            marker = decode(392947860 - (char) -5781, -392816790 + -(char) -6723, (int) key);
          }
          inline = svgText.equals(marker);
          if (inline) {
            svgText = decode(392947860 - (char) -5780, 392816790 + (char) -10319, (int) key);
          }
        }
        // Anything not treated as inline is read as a URL and loaded at scale 1.
        if (!inline) {
          return SVGLoader.load(new URL(file), 1.0F);
        }
        // the provider's icon is given inline as SVG text
        return SVGLoader.load(new ByteArrayInputStream(svgText.getBytes(StandardCharsets.UTF_8)), 1.0F);
      }
      catch (IOException e) {
        ((Logger) CodeWithMeReflection.field(923252676346964048L, key).get(null))
          .warn(decode(392947860 - (char) -5783, 392947860 - (char) -5110, (int) key) + file, e);
      }
      catch (Exception e) {
        ((Logger) CodeWithMeReflection.field(923252676346964048L, key).get(null))
          .error(decode(392947860 - (char) -5782, 392816790 + (char) -22083, (int) key), e);
      }

      return null;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Records the provider on a selection field, picks a display name, and reports the click through
   * a usage logger together with the input event.
   */
  private void logClick(OAuthProviderSource provider, long key, ActionEvent event) {
    try {
      long selectKey = key ^ 0x678340897ffdL;
      long nameKey = key ^ 0x3f5d78b84bacL;
      long loggerKey = key ^ 0x675030363952L;
      long eventKey = key ^ 0x3336d841a15L;
      String flag = ConsentChoice.getFlag();
      // The selection field receives the provider, even when it is null.
      Object selection = CodeWithMeReflection.field(3501889834080019411L, key).get(this);
      CodeWithMeReflection.method(3638822551171181247L, key).invoke(selection, CodeWithMeReflection.args(selectKey, provider));
      String providerName;
      // With a non-negative key, the name comes from the provider when a flag is set or the
      // provider is non-null. With no flag and a null provider, a fixed table string is used.
      if (key < 0L) {
        providerName = (String) (Object) provider;
      }
      else if (flag != null || provider != null) {
        providerName = (String) CodeWithMeReflection.method(3655682659769345418L, key)
          .invoke(provider, CodeWithMeReflection.args(nameKey));
      }
      else {
        providerName = decode(-1615044540 + -(char) -25400, -1615044540 + -(char) -30406, (int) key);
      }
      // A logger is obtained from a static method. It receives two static field values, the name,
      // eventKey and the event converted by FusInputEvent.from.
      Object usageLogger = CodeWithMeReflection.method(3637960968207972031L, key).invoke(null, CodeWithMeReflection.args(loggerKey));
      CodeWithMeReflection.method(3638845544257306785L, key).invoke(usageLogger, CodeWithMeReflection.args(
        CodeWithMeReflection.field(3501917493195883700L, key).get(null),
        CodeWithMeReflection.field(3501971170206651520L, key).get(null),
        providerName, eventKey, FusInputEvent.from(event)));
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a separator with a caption. Its style depends on the key and the flag: a key of zero
   * or less gives the plain separator, and with a flag set a static method is called with 1 first.
   */
  @NotNull
  private static JComponent createSeparator(long key) {
    try {
      String flag = ConsentChoice.getFlag();
      SeparatorWithText separator = new SeparatorWithText();
      separator.setCaption(IdeBundle.message(decode(-1210955730 - 1100, -1210955730 - -11748, (int) key), new Object[0]));
      if (key <= 0L) {
        return separator;
      }
      if (flag != null) {
        CodeWithMeReflection.method(-5757120276299680520L, key).invoke(null, CodeWithMeReflection.args(1));
        return separator;
      }
      // In the remaining case the caption is centered and set in the regular font.
      separator.setCaptionCentered(true);
      separator.setFont(JBFont.regular());
      return separator;
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows text in a small bordered popup above the anchor and hides it after three seconds.
   */
  private void showPopup(@NotNull @Nls String text, @NotNull char keyHigh, int keyMid, @NotNull JComponent anchor, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      JPanel content = new JPanel();
      content.add(new JLabel(text));
      content.setBackground(JBColor.background());
      content.setBorder(JBUI.Borders.customLine(JBColor.gray));
      // The arguments match createPopup, which positions the popup over the anchor.
      Popup popup = (Popup) CodeWithMeReflection.method(1360970005445970960L, key)
        .invoke(null, CodeWithMeReflection.args(anchor, content));
      // The Alarm that hides the popup after 3000 ms has this panel as its parent Disposable.
      popup.show();
      (new Alarm(this)).addRequest(popup::hide, 3000);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Centers the content horizontally over the anchor and places it 5 pixels above. For example, an
   * anchor 200 wide and content 80×30 give x = 100 − 40 = 60 and y = −35, which are then converted
   * to screen coordinates.
   */
  private static Popup createPopup(JComponent anchor, JComponent content) {
    Dimension contentSize = content.getPreferredSize();
    int x = anchor.getSize().width / 2 - contentSize.width / 2;
    int y = -contentSize.height - 5;
    Point p = new Point(x, y);
    SwingUtilities.convertPointToScreen(p, anchor);
    // The shared PopupFactory creates the popup, with the anchor as its owner.
    return PopupFactory.getSharedInstance().getPopup(anchor, content, p.x, p.y);
  }

  /**
   * Pairs the provider with its loaded image. The image is null when loadIcon failed, and
   * createIconButton handles that case.
   */
  private static Pair toPair(OAuthProviderSource provider) {
    try {
      long key = 46223088847881L;
      Image image = (Image) CodeWithMeReflection.method(-8107196034840066965L, key)
        .invoke(null, CodeWithMeReflection.args(provider, key ^ 0x2d0dce5f83adL));
      return new Pair(provider, image);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a message from table strings and always throws. Indexes 5 to 7 give an
   * IllegalStateException and every other index gives an IllegalArgumentException.
   */
  private static void failFormatted(int index) {
    long key = 125732754829168L;
    String flag = ConsentChoice.getFlag();
    boolean stateError = index == 5 || index == 6 || index == 7;
    String format = stateError
                    ? decode(-1882165200 + -(char) -28615, -1882165200 + -(char) -22128, (int) key)
                    : decode(-1882165200 + -(char) -28612, 1882165200 + (char) -24930, (int) key);
    // With no flag, a state error gets 2 arguments and any other index gets 3. With a flag set,
    // the array length equals the index.
    int count = flag != null ? index : stateError ? 2 : 3;
    Object[] args = new Object[count];
    // With no flag, the first argument depends on the index: 1 and 3 share one entry, as do 5 to
    // 7.
    if (flag == null) {
      switch (index) {
        case 1:
        case 3:
          args[0] = decode(-1882165200 + -(char) -28609, -1882165200 + -(char) -17073, (int) key);
          break;
        case 4:
          args[0] = decode(-1882165200 + -(char) -28608, -1882165200 + -(char) -29775, (int) key);
          break;
        case 5:
        case 6:
        case 7:
          args[0] = decode(-1882165200 + -(char) -28611, -1882165200 + -(char) -30716, (int) key);
          break;
        case 8:
          args[0] = decode(-1882165200 + -(char) -28610, -1882165200 + -(char) -17703, (int) key);
          break;
        case 9:
          args[0] = decode(-1882165200 + -(char) -28573, -1882165200 + -(char) -15525, (int) key);
          break;
        default:
          args[0] = decode(-1882165200 + -(char) -28614, 1882165200 + (char) -8135, (int) key);
          break;
      }
    }

    // Cases fall through only when a flag is set. With no flag, each case sets the second argument
    // once and stops.
    switch (index) {
      default:
        args[1] = decode(-1882165200 + -(char) -28572, 1882165200 + (char) -21112, (int) key);
        if (flag == null) {
          break;
        }
      case 5:
        args[1] = decode(-1882165200 + -(char) -28575, 1882165200 + (char) -31520, (int) key);
        if (flag == null) {
          break;
        }
      case 6:
        args[1] = decode(-1882165200 + -(char) -28574, 1882165200 + (char) -23832, (int) key);
        if (flag == null) {
          break;
        }
      case 7:
        args[1] = decode(-1882165200 + -(char) -28569, -1882165200 + -(char) -25491, (int) key);
    }

    // Index 6 with no flag writes nothing here, matching its 2-argument array. Index 4 with no
    // flag fills the third slot from the default branch.
    switch (index) {
      case 5:
      case 6:
      case 7:
        if (flag != null) {
          args[2] = decode(-1882165200 + -(char) -28571, 1882165200 + (char) -12976, (int) key);
        }
        break;
      case 8:
      case 9:
        args[2] = decode(-1882165200 + -(char) -28571, 1882165200 + (char) -12976, (int) key);
        break;
      default:
        args[2] = decode(-1882165200 + -(char) -28568, 1882165200 + 29387, (int) key);
        if (flag != null) {
          args[2] = decode(-1882165200 + -(char) -28571, 1882165200 + (char) -12976, (int) key);
        }
        break;
    }

    // String.format fills the chosen format with the argument array.
    String msg = String.format(format, args);
    throw stateError ? new IllegalStateException(msg) : new IllegalArgumentException(msg);
  }

  /**
   * Returns the given exception unchanged.
   */
  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0xfffff09d form the index. For example, id ^ key =
    // 0xfffff098 gives index 5.
    int index = (id ^ key ^ 0xfffff09d) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift;
      // The low byte of the first packed character selects a shift from a fixed 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: shift = 10; break;
        case 1: shift = 208; break;
        case 2: shift = 56; break;
        case 3: shift = 31; break;
        case 4: shift = 80; break;
        case 5: shift = 183; break;
        case 6: shift = 51; break;
        case 7: shift = 125; break;
        case 8: shift = 82; break;
        case 9: shift = 95; break;
        case 10: shift = 211; break;
        case 11: shift = 90; break;
        case 12: shift = 242; break;
        case 13: shift = 202; break;
        case 14: shift = 9; break;
        case 15: shift = 21; break;
        case 16: shift = 126; break;
        case 17: shift = 248; break;
        case 18: shift = 254; break;
        case 19: shift = 49; break;
        case 20: shift = 45; break;
        case 21: shift = 13; break;
        case 22: shift = 153; break;
        case 23: shift = 74; break;
        case 24: shift = 38; break;
        case 25: shift = 143; break;
        case 26: shift = 24; break;
        case 27: shift = 76; break;
        case 28: shift = 200; break;
        case 29: shift = 167; break;
        case 30: shift = 67; break;
        case 31: shift = 100; break;
        case 32: shift = 237; break;
        case 33: shift = 98; break;
        case 34: shift = 2; break;
        case 35: shift = 131; break;
        case 36: shift = 139; break;
        case 37: shift = 198; break;
        case 38: shift = 133; break;
        case 39: shift = 12; break;
        case 40: shift = 136; break;
        case 41: shift = 14; break;
        case 42: shift = 53; break;
        case 43: shift = 135; break;
        case 44: shift = 161; break;
        case 45: shift = 255; break;
        case 46: shift = 174; break;
        case 47: shift = 159; break;
        case 48: shift = 156; break;
        case 49: shift = 218; break;
        case 50: shift = 42; break;
        case 51: shift = 246; break;
        case 52: shift = 150; break;
        case 53: shift = 219; break;
        case 54: shift = 71; break;
        case 55: shift = 191; break;
        case 56: shift = 160; break;
        case 57: shift = 206; break;
        case 58: shift = 170; break;
        case 59: shift = 112; break;
        case 60: shift = 173; break;
        case 61: shift = 118; break;
        case 62: shift = 47; break;
        case 63: shift = 238; break;
        case 64: shift = 225; break;
        case 65: shift = 64; break;
        case 66: shift = 26; break;
        case 67: shift = 243; break;
        case 68: shift = 20; break;
        case 69: shift = 68; break;
        case 70: shift = 27; break;
        case 71: shift = 229; break;
        case 72: shift = 232; break;
        case 73: shift = 241; break;
        case 74: shift = 7; break;
        case 75: shift = 15; break;
        case 76: shift = 235; break;
        case 77: shift = 227; break;
        case 78: shift = 83; break;
        case 79: shift = 19; break;
        case 80: shift = 151; break;
        case 81: shift = 120; break;
        case 82: shift = 253; break;
        case 83: shift = 114; break;
        case 84: shift = 54; break;
        case 85: shift = 6; break;
        case 86: shift = 116; break;
        case 87: shift = 8; break;
        case 88: shift = 127; break;
        case 89: shift = 186; break;
        case 90: shift = 48; break;
        case 91: shift = 152; break;
        case 92: shift = 172; break;
        case 93: shift = 3; break;
        case 94: shift = 59; break;
        case 95: shift = 213; break;
        case 96: shift = 93; break;
        case 97: shift = 117; break;
        case 98: shift = 166; break;
        case 99: shift = 250; break;
        case 100: shift = 171; break;
        case 101: shift = 16; break;
        case 102: shift = 154; break;
        case 103: shift = 195; break;
        case 104: shift = 142; break;
        case 105: shift = 249; break;
        case 106: shift = 94; break;
        case 107: shift = 210; break;
        case 108: shift = 163; break;
        case 109: shift = 175; break;
        case 110: shift = 40; break;
        case 111: shift = 65; break;
        case 112: shift = 138; break;
        case 113: shift = 35; break;
        case 114: shift = 115; break;
        case 115: shift = 196; break;
        case 116: shift = 34; break;
        case 117: shift = 179; break;
        case 118: shift = 44; break;
        case 119: shift = 228; break;
        case 120: shift = 23; break;
        case 121: shift = 129; break;
        case 122: shift = 37; break;
        case 123: shift = 29; break;
        case 124: shift = 87; break;
        case 125: shift = 52; break;
        case 126: shift = 50; break;
        case 127: shift = 169; break;
        case 128: shift = 180; break;
        case 129: shift = 205; break;
        case 130: shift = 33; break;
        case 131: shift = 30; break;
        case 132: shift = 162; break;
        case 133: shift = 109; break;
        case 134: shift = 252; break;
        case 135: shift = 119; break;
        case 136: shift = 55; break;
        case 137: shift = 75; break;
        case 138: shift = 199; break;
        case 139: shift = 230; break;
        case 140: shift = 176; break;
        case 141: shift = 32; break;
        case 142: shift = 155; break;
        case 143: shift = 132; break;
        case 144: shift = 141; break;
        case 145: shift = 110; break;
        case 146: shift = 236; break;
        case 147: shift = 91; break;
        case 148: shift = 62; break;
        case 149: shift = 188; break;
        case 150: shift = 215; break;
        case 151: shift = 165; break;
        case 152: shift = 240; break;
        case 153: shift = 69; break;
        case 154: shift = 39; break;
        case 155: shift = 5; break;
        case 156: shift = 226; break;
        case 157: shift = 216; break;
        case 158: shift = 104; break;
        case 159: shift = 137; break;
        case 160: shift = 233; break;
        case 161: shift = 79; break;
        case 162: shift = 158; break;
        case 163: shift = 220; break;
        case 164: shift = 182; break;
        case 165: shift = 60; break;
        case 166: shift = 146; break;
        case 167: shift = 81; break;
        case 168: shift = 97; break;
        case 169: shift = 157; break;
        case 170: shift = 85; break;
        case 171: shift = 77; break;
        case 172: shift = 194; break;
        case 173: shift = 101; break;
        case 174: shift = 63; break;
        case 175: shift = 239; break;
        case 176: shift = 89; break;
        case 177: shift = 201; break;
        case 178: shift = 107; break;
        case 179: shift = 185; break;
        case 180: shift = 217; break;
        case 181: shift = 123; break;
        case 182: shift = 214; break;
        case 183: shift = 207; break;
        case 184: shift = 189; break;
        case 185: shift = 244; break;
        case 186: shift = 177; break;
        case 187: shift = 18; break;
        case 188: shift = 168; break;
        case 189: shift = 224; break;
        case 190: shift = 99; break;
        case 191: shift = 134; break;
        case 192: shift = 105; break;
        case 193: shift = 140; break;
        case 194: shift = 78; break;
        case 195: shift = 192; break;
        case 196: shift = 212; break;
        case 197: shift = 111; break;
        case 198: shift = 96; break;
        case 199: shift = 121; break;
        case 200: shift = 43; break;
        case 201: shift = 178; break;
        case 202: shift = 70; break;
        case 203: shift = 122; break;
        case 204: shift = 222; break;
        case 205: shift = 147; break;
        case 206: shift = 36; break;
        case 207: shift = 61; break;
        case 208: shift = 88; break;
        case 209: shift = 144; break;
        case 210: shift = 231; break;
        case 211: shift = 128; break;
        case 212: shift = 247; break;
        case 213: shift = 113; break;
        case 214: shift = 73; break;
        case 215: shift = 187; break;
        case 216: shift = 221; break;
        case 217: shift = 84; break;
        case 218: shift = 251; break;
        case 219: shift = 66; break;
        case 220: shift = 57; break;
        case 221: shift = 245; break;
        case 222: shift = 4; break;
        case 223: shift = 46; break;
        case 224: shift = 72; break;
        case 225: shift = 181; break;
        case 226: shift = 92; break;
        case 227: shift = 58; break;
        case 228: shift = 11; break;
        case 229: shift = 103; break;
        case 230: shift = 223; break;
        case 231: shift = 148; break;
        case 232: shift = 17; break;
        case 233: shift = 193; break;
        case 234: shift = 203; break;
        case 235: shift = 86; break;
        case 236: shift = 22; break;
        case 237: shift = 209; break;
        case 238: shift = 102; break;
        case 239: shift = 234; break;
        case 240: shift = 130; break;
        case 241: shift = 190; break;
        case 242: shift = 41; break;
        case 243: shift = 0; break;
        case 244: shift = 149; break;
        case 245: shift = 124; break;
        case 246: shift = 184; break;
        case 247: shift = 106; break;
        case 248: shift = 145; break;
        case 249: shift = 108; break;
        case 250: shift = 25; break;
        case 251: shift = 204; break;
        case 252: shift = 197; break;
        case 253: shift = 28; break;
        case 254: shift = 164; break;
        default: shift = 1; break;
      }
      // Each lane starts from a byte of seed ^ key minus the shift, wrapped into 0..255. For
      // example, a low byte of 5 with a shift of 10 gives −5, which becomes 251.
      int mix = seed ^ key;
      int even = (mix & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      // The odd lane uses the second byte of the mix in the same way.
      int odd = ((mix & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use separate lanes. After each character, the lane value is rotated
      // right by 3 within 8 bits and XORed with the new character, so each output depends on the
      // earlier ones in its lane. For example, rotating 1 gives 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // The result is cached by index, so a later call with other seed or key values for the same
      // index gets this cached string.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Erasure makes the cast unchecked, so the original throwable is thrown as is. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
