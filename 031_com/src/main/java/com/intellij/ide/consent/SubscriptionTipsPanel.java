/*
 * Builds a Swing panel that offers up to two opt-in checkboxes and a collapsible HTML details text
 * for one node, then reports which options the user ticked. The constructor checks the owner's
 * selected node, the application info and the owner's tab state to decide whether anything is
 * shown. While it adds components it sets the tipsShown, tipsChecked and subscribed flags that
 * getTips and the two option checks later read. It also wires a toggle button that shows or hides
 * a details pane and then runs the listeners registered through addListener. Every user-facing
 * text, message key and color key comes from a static string table that decodeString decodes
 * lazily, using numbers derived from the long key passed into each method.
 */
package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.privacy.Node;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor does two jobs at once: it lays out the components and it sets the flags that the
 * query methods read. When the constructor returns early, every flag stays false, nothing is
 * added, and getTips then returns null.
 */
class SubscriptionTipsPanel extends JPanel {

  /**
   * Created for every node, but added to the layout only when the constructor gets past its early
   * returns. Its selection counts only while subscribed is true.
   */
  private final JCheckBox secondCheckBox;
  /**
   * Its label carries the owner's name for the node. It is added to the layout only when tips are
   * available, and its selection counts only while tipsChecked is true.
   */
  private final JCheckBox firstCheckBox;
  /**
   * Set to true once the constructor gets past both early-return checks. While it is false,
   * getTips returns null instead of a list.
   */
  private boolean tipsShown;
  /**
   * True only when firstCheckBox was actually added to the panel, so a box that was never shown
   * can never report a selection.
   */
  private boolean tipsChecked;
  /**
   * Set in the same path as tipsShown, right after secondCheckBox is added, so the two flags
   * always end up with the same value.
   */
  private boolean subscribed;

  /**
   * Run in registration order on every click of the toggle button. Entries are never removed, and
   * nothing stops the same runnable from being added twice.
   */
  private final List<Runnable> listeners = new ArrayList<>();

  /**
   * Filled once by the static initializer with 11 entries. decodeString picks its source entry
   * from here by slot index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same slots as encodedStrings. A null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  /**
   * Returns true only if the first checkbox was placed on the panel and is currently ticked. A box
   * that was created but never added always yields false.
   */
  boolean isFirstOptionSelected(long key) {
    return tipsChecked && firstCheckBox.isSelected();
  }

  /**
   * Same rule for the second checkbox. Because subscribed matches tipsShown, the result is the
   * box's live selection whenever the panel shows anything.
   */
  boolean isSecondOptionSelected(long key) {
    return subscribed && secondCheckBox.isSelected();
  }

  /**
   * Every runnable added here runs after each toggle of the details pane. Registering the same
   * runnable twice makes it run twice per click.
   */
  void addListener(Runnable runnable, long key) {
    listeners.add(runnable);
  }

  /**
   * Returns null when the panel showed nothing. Otherwise it returns a list with at most two
   * decoded entries, with the first option's entry ahead of the second's. For example, if the
   * panel is shown and only the second box is ticked, the result is a one-element list.
   */
  @Nullable
  List<String> getTips(long key) {
    long firstKey = key ^ 0x3135be840da5L;
    long secondKey = key ^ 0x2dfb9a56a355L;
    // Returning null here, rather than an empty list, lets callers tell a panel that offered
    // nothing apart from a panel where the user ticked nothing.
    if (!tipsShown) {
      return null;
    }
    List<String> list = new ArrayList<>();
    if (isFirstOptionSelected(firstKey)) {
      // The constant arithmetic in the arguments folds to fixed ints. The cast keeps only the low
      // 32 bits of key, and decodeString mixes those bits with the id to choose a slot, so the key
      // decides which table entry comes back.
      list.add(decodeString(-122026170 - -20347, 122026170 - 21345, (int) key));
    }
    if (isSecondOptionSelected(secondKey)) {
      list.add(decodeString(-122026170 - -20348, 122026170 - 18782, (int) key));
    }
    return list;
  }

  /**
   * Builds a read-only HTML viewer pane. It writes a leading element whose raw content is a CSS
   * declaration for the small font, the disabled-label color and a link color, then puts the given
   * text inside a body element. The name of the leading element is itself read from the string
   * table.
   */
  private static JEditorPane createHtmlPane(long key, @NlsContexts.DetailedDescription String text) {
    long colorKey = key ^ 0x36cf54e876b9L;
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder html = new HtmlBuilder();
    HtmlChunk.Element p = HtmlChunk.tag(decodeString(-905955840 - -27676, -905955840 - -(char) -17138, (int) key));
    JBFont font = JBUI.Fonts.smallFont();
    Color color = UIUtil.getLabelDisabledForeground();
    // The link color is a theme-aware named color; getNamedColor supplies the lookup key and the
    // fallback.
    JBColor link = getNamedColor(colorKey);
    // addRaw adds the CSS text unescaped, so the pane's styling applies to everything that follows
    // in the document.
    html.append(p.addRaw(UIUtil.getCssFontDeclaration(font, color, link, null)));
    // The message text is added raw, not escaped, so any markup it holds, such as anchors, renders
    // as HTML. The hyperlink listeners attached in the constructor rely on this.
    html.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
    // The whole builder is wrapped in an html element, and setText replaces whatever content the
    // pane had before.
    pane.setText(html.wrapWith(HtmlChunk.html()).toString());
    return pane;
  }

  /**
   * Looks up a theme color by a decoded key. If the theme does not define that key, it falls back
   * to RGB 0x2470B3 in light themes and to DarculaColors.BLUE in dark themes.
   */
  private static @NotNull JBColor getNamedColor(long key) {
    return JBColor.namedColor(decodeString(-1628937960 - -29578, -1628937960 - -11742, (int) key),
      new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
  }

  /**
   * Runs in a fixed order: derive the keys, create both checkboxes, decide whether to show
   * anything, then add the checkboxes, the toggle and consent row, and finally the hidden details
   * pane. Both early returns happen before any component is added and before any flag is set.
   */
  SubscriptionTipsPanel(Owner owner, Node node, long key) {
    super(new GridBagLayout());
    // Each derived key is split into three parts for the bundle lookup: the high 32 bits, the 24
    // bits from 8 to 31, and the low 8 bits. For example, 0x123456789ABC gives a high part of
    // 0x1234, a middle part of 0x56789A and a low part of 0xBC.
    long bundleKey = key ^ 0x35b2526f8354L;
    int bundleKeyHigh = (int) (bundleKey >>> 32);
    int bundleKeyMid = (int) (bundleKey << 32 >>> 40);
    int bundleKeyLow = (int) (bundleKey << 56 >>> 56);
    // Split the same way as bundleKey; the three parts go to getSelectedNode.
    long selectionKey = key ^ 0x6bc106dc3b6bL;
    int selectionKeyHigh = (int) (selectionKey >>> 32);
    int selectionKeyMid = (int) (selectionKey << 32 >>> 40);
    int selectionKeyLow = (int) (selectionKey << 56 >>> 56);
    long appInfoKey = key ^ 0xe5ca4379719L;
    long tabShownKey = key ^ 0x4615e4b78072L;
    long paneKey = key ^ 0x22faf6acc127L;
    long buttonKey = key ^ 0x7ebb7ec70054L;
    // The node name is passed as the only message argument, so this label changes from node to
    // node.
    firstCheckBox = new JCheckBox(NotificationsBundle.message(bundleKeyHigh, bundleKeyMid, (byte) bundleKeyLow,
      decodeString(1017889620 + (char) -24599, -1017889620 + -(char) -19726, (int) key),
      new Object[]{owner.getNodeName(node)}));
    // Built with an empty argument array, so the label text is the same for every node.
    secondCheckBox = new JCheckBox(NotificationsBundle.message(bundleKeyHigh, bundleKeyMid, (byte) bundleKeyLow,
      decodeString(1017889620 + (char) -24598, -1017889620 - 25581, (int) key), new Object[0]));
    // Starts as true so that a node other than the selected one, once its tab check passes, always
    // gets the first checkbox.
    boolean tipsAvailable = true;
    // the panel stays empty when there is nothing to offer for this node
    if (node.equals(owner.getSelectedNode(selectionKeyHigh, selectionKeyMid, (byte) selectionKeyLow))) {
      // For the selected node, application info decides the outcome. A missing subscription form
      // id leaves the panel empty, and the flags stay false.
      ApplicationInfoEx info = getApplicationInfo(appInfoKey);
      if (info.getSubscriptionFormId() == null) {
        return;
      }
      // The form id exists, so at least the second checkbox will appear. Whether the first one
      // does depends on the application's own availability flag.
      tipsAvailable = info.areSubscriptionTipsAvailable();
    } else if (!owner.isFirstTabShown(node, tabShownKey)) {
      return;
    }
    // Set before any component is added. From this point on, getTips returns a list rather than
    // null.
    tipsShown = true;
    // Every row is anchored top-left and stretches horizontally with weight 1, so rows fill the
    // panel's width and stack from the top.
    GridBag gridBag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.NORTHWEST)
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL);
    if (tipsAvailable) {
      // The 15-pixel bottom inset separates the first checkbox from the second. When the first box
      // is skipped, the second sits at the top with no gap above it.
      add(firstCheckBox, gridBag.nextLine().insetBottom(15));
      tipsChecked = true;
    }
    add(secondCheckBox, gridBag.nextLine());
    subscribed = true;
    // This description becomes the text of the hidden details pane (label2), not of any visible
    // label.
    String description = NotificationsBundle.message(bundleKeyHigh, bundleKeyMid, (byte) bundleKeyLow,
      decodeString(1017889620 + (char) -24597, 1017889620 + (char) -22849, (int) key), new Object[0]);

    JEditorPane label2 = createHtmlPane(paneKey, description);
    // Clicking a link in the details pane hands the link to the browser through the platform
    // listener.
    label2.addHyperlinkListener(new BrowserHyperlinkListener());
    // The pane starts hidden; only the toggle callback below changes its visibility.
    label2.setVisible(false);

    // Holds whether the details pane is expanded. The toggle lambda and DetailsLinkListener share
    // this one object, and the lambda needs a mutable holder because captured locals must be
    // effectively final.
    AtomicBoolean subscribedRef = new AtomicBoolean(false);
    JEditorPane consent = createHtmlPane(paneKey, NotificationsBundle.message(bundleKeyHigh, bundleKeyMid,
      (byte) bundleKeyLow, decodeString(1017889620 + (char) -24604, 1017889620 + (char) -24084, (int) key),
      new Object[0]));
    // The link listener receives this panel, the shared expanded flag and the details pane, so its
    // clicks can work with the same state the toggle uses.
    consent.addHyperlinkListener(new DetailsLinkListener(this, subscribedRef, label2));
    // Sets the component font to the small font too, matching the font already declared in the
    // pane's CSS.
    consent.setFont(JBUI.Fonts.smallFont());

    // Each click flips the shared flag, makes label2's visibility match it, and then runs the
    // listeners. Starting from false, the first click shows the pane and the second click hides it
    // again, and listeners run on both clicks.
    ToggleIconButton button = PrivacyDialog.addToggleLabel(buttonKey, null, AllIcons.General.ArrowDown, () -> {
      boolean value = !subscribedRef.get();
      subscribedRef.set(value);
      label2.setVisible(subscribedRef.get());
      // Listeners run after the visibility change, so any of them that inspects the panel sees the
      // new state.
      listeners.forEach(Runnable::run);
    });

    // The toggle button and the consent text share one horizontal row, with the button on the
    // left.
    Box row1 = JBBox.createHorizontalBox();
    row1.add(button);
    row1.add(consent);
    // The row sits 15 pixels below the checkboxes, and the details pane sits 10 pixels below the
    // row, so expanding the pane pushes nothing above it.
    add(row1, gridBag.nextLine().insetTop(15));
    add(label2, gridBag.nextLine().insetTop(10));

  }

  /**
   * Uses the running application's info when an Application exists, and falls back to the shadow
   * instance when there is no application or getInstance returned null. The cast requires the
   * result to be an ApplicationInfoEx and throws ClassCastException otherwise.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    ApplicationInfo app = null;
    if (ApplicationManager.getApplication() != null) {
      app = ApplicationInfo.getInstance();
    }
    if (app == null) {
      app = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)app;
  }

  // Builds the encoded string table from two length-prefixed data blocks.
  static {
    // Has 11 slots, matching decodedStrings. Each decoded chunk fills the next free slot, in order
    // across both blocks.
    String[] strings = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk only. Each later chunk length is read from the data character that
    // comes right before that chunk.
    int chunkLength = '\u0015';
    // Starting at -1 means the increment at the top of the loop makes the first chunk begin at
    // index 0. Later, the increment skips the length character, so with length 21 the first chunk
    // covers indexes 0 to 20, the next length is stored at 21, and the next chunk starts at 22.
    int position = -1;
    // Key for every character in the current block; the second block switches it to 117.
    int blockKey = 37;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters by index, and each character is XORed with blockKey
        // ^ mask. For example, in the first block at index 8, 8 % 7 = 1 selects mask 81, and 37 ^
        // 81 = 116.
        switch (index % 7) {
          case 0: {
            mask = 2;
            break;
          }
          case 1: {
            mask = 81;
            break;
          }
          case 2: {
            mask = 36;
            break;
          }
          case 3: {
            mask = 8;
            break;
          }
          case 4: {
            mask = 89;
            break;
          }
          case 5: {
            mask = 115;
            break;
          }
          default: {
            mask = 18;
            break;
          }
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so that equal strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves the position to the character after the chunk. If data remains, that character holds
      // the next chunk's length and the loop continues in the same block.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Ends after the second block is used up; the first time a block runs out, the code switches
      // to the second block instead.
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own starting chunk length of 22 and key 117. The
      // position is reset so its first chunk also starts at index 0.
      data = "";
      dataLength = data.length();
      chunkLength = '\u0016';
      position = -1;
      blockKey = 117;
      lastBlock = true;
    }
    encodedStrings = strings;
    // Starts all-null; decodeString fills each slot on first use.
    decodedStrings = new String[11];
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int id, int seed, int key) {
      // The slot is the low 16 bits of id ^ key ^ 0x3209. A caller must supply an id and key whose
      // combination lands in 0 to 10, or the array access throws.
      int slot = (id ^ key ^ 0x3209) & 0xffff;
      // Decoding happens only the first time a slot is requested. Later calls return the cached
      // string, so seed affects the result only on that first call.
      if (decodedStrings[slot] == null) {
          char[] chars = encodedStrings[slot].toCharArray();
          int shift;
          // The low byte of the first encoded character picks a shift from a fixed table covering
          // 0 to 254. A value of 255 has no case and takes the default of 201.
          switch (chars[0] & 255) {
              default: {
                  shift = 201;
                  break;
              }
              case 0: {
                  shift = 93;
                  break;
              }
              case 1: {
                  shift = 85;
                  break;
              }
              case 2: {
                  shift = 77;
                  break;
              }
              case 3: {
                  shift = 241;
                  break;
              }
              case 4: {
                  shift = 13;
                  break;
              }
              case 5: {
                  shift = 98;
                  break;
              }
              case 6: {
                  shift = 48;
                  break;
              }
              case 7: {
                  shift = 14;
                  break;
              }
              case 8: {
                  shift = 101;
                  break;
              }
              case 9: {
                  shift = 66;
                  break;
              }
              case 10: {
                  shift = 175;
                  break;
              }
              case 11: {
                  shift = 149;
                  break;
              }
              case 12: {
                  shift = 99;
                  break;
              }
              case 13: {
                  shift = 123;
                  break;
              }
              case 14: {
                  shift = 142;
                  break;
              }
              case 15: {
                  shift = 82;
                  break;
              }
              case 16: {
                  shift = 133;
                  break;
              }
              case 17: {
                  shift = 11;
                  break;
              }
              case 18: {
                  shift = 187;
                  break;
              }
              case 19: {
                  shift = 131;
                  break;
              }
              case 20: {
                  shift = 203;
                  break;
              }
              case 21: {
                  shift = 250;
                  break;
              }
              case 22: {
                  shift = 114;
                  break;
              }
              case 23: {
                  shift = 104;
                  break;
              }
              case 24: {
                  shift = 52;
                  break;
              }
              case 25: {
                  shift = 7;
                  break;
              }
              case 26: {
                  shift = 30;
                  break;
              }
              case 27: {
                  shift = 9;
                  break;
              }
              case 28: {
                  shift = 202;
                  break;
              }
              case 29: {
                  shift = 86;
                  break;
              }
              case 30: {
                  shift = 240;
                  break;
              }
              case 31: {
                  shift = 31;
                  break;
              }
              case 32: {
                  shift = 40;
                  break;
              }
              case 33: {
                  shift = 128;
                  break;
              }
              case 34: {
                  shift = 60;
                  break;
              }
              case 35: {
                  shift = 220;
                  break;
              }
              case 36: {
                  shift = 107;
                  break;
              }
              case 37: {
                  shift = 94;
                  break;
              }
              case 38: {
                  shift = 159;
                  break;
              }
              case 39: {
                  shift = 1;
                  break;
              }
              case 40: {
                  shift = 129;
                  break;
              }
              case 41: {
                  shift = 164;
                  break;
              }
              case 42: {
                  shift = 218;
                  break;
              }
              case 43: {
                  shift = 222;
                  break;
              }
              case 44: {
                  shift = 112;
                  break;
              }
              case 45: {
                  shift = 217;
                  break;
              }
              case 46: {
                  shift = 147;
                  break;
              }
              case 47: {
                  shift = 125;
                  break;
              }
              case 48: {
                  shift = 50;
                  break;
              }
              case 49: {
                  shift = 226;
                  break;
              }
              case 50: {
                  shift = 135;
                  break;
              }
              case 51: {
                  shift = 208;
                  break;
              }
              case 52: {
                  shift = 138;
                  break;
              }
              case 53: {
                  shift = 206;
                  break;
              }
              case 54: {
                  shift = 97;
                  break;
              }
              case 55: {
                  shift = 73;
                  break;
              }
              case 56: {
                  shift = 245;
                  break;
              }
              case 57: {
                  shift = 165;
                  break;
              }
              case 58: {
                  shift = 248;
                  break;
              }
              case 59: {
                  shift = 54;
                  break;
              }
              case 60: {
                  shift = 8;
                  break;
              }
              case 61: {
                  shift = 144;
                  break;
              }
              case 62: {
                  shift = 146;
                  break;
              }
              case 63: {
                  shift = 110;
                  break;
              }
              case 64: {
                  shift = 115;
                  break;
              }
              case 65: {
                  shift = 81;
                  break;
              }
              case 66: {
                  shift = 95;
                  break;
              }
              case 67: {
                  shift = 143;
                  break;
              }
              case 68: {
                  shift = 168;
                  break;
              }
              case 69: {
                  shift = 72;
                  break;
              }
              case 70: {
                  shift = 212;
                  break;
              }
              case 71: {
                  shift = 10;
                  break;
              }
              case 72: {
                  shift = 182;
                  break;
              }
              case 73: {
                  shift = 205;
                  break;
              }
              case 74: {
                  shift = 80;
                  break;
              }
              case 75: {
                  shift = 49;
                  break;
              }
              case 76: {
                  shift = 43;
                  break;
              }
              case 77: {
                  shift = 89;
                  break;
              }
              case 78: {
                  shift = 84;
                  break;
              }
              case 79: {
                  shift = 166;
                  break;
              }
              case 80: {
                  shift = 100;
                  break;
              }
              case 81: {
                  shift = 234;
                  break;
              }
              case 82: {
                  shift = 161;
                  break;
              }
              case 83: {
                  shift = 39;
                  break;
              }
              case 84: {
                  shift = 96;
                  break;
              }
              case 85: {
                  shift = 239;
                  break;
              }
              case 86: {
                  shift = 172;
                  break;
              }
              case 87: {
                  shift = 55;
                  break;
              }
              case 88: {
                  shift = 134;
                  break;
              }
              case 89: {
                  shift = 136;
                  break;
              }
              case 90: {
                  shift = 71;
                  break;
              }
              case 91: {
                  shift = 179;
                  break;
              }
              case 92: {
                  shift = 83;
                  break;
              }
              case 93: {
                  shift = 24;
                  break;
              }
              case 94: {
                  shift = 139;
                  break;
              }
              case 95: {
                  shift = 53;
                  break;
              }
              case 96: {
                  shift = 195;
                  break;
              }
              case 97: {
                  shift = 238;
                  break;
              }
              case 98: {
                  shift = 151;
                  break;
              }
              case 99: {
                  shift = 64;
                  break;
              }
              case 100: {
                  shift = 58;
                  break;
              }
              case 101: {
                  shift = 247;
                  break;
              }
              case 102: {
                  shift = 254;
                  break;
              }
              case 103: {
                  shift = 153;
                  break;
              }
              case 104: {
                  shift = 63;
                  break;
              }
              case 105: {
                  shift = 243;
                  break;
              }
              case 106: {
                  shift = 235;
                  break;
              }
              case 107: {
                  shift = 35;
                  break;
              }
              case 108: {
                  shift = 200;
                  break;
              }
              case 109: {
                  shift = 75;
                  break;
              }
              case 110: {
                  shift = 148;
                  break;
              }
              case 111: {
                  shift = 191;
                  break;
              }
              case 112: {
                  shift = 180;
                  break;
              }
              case 113: {
                  shift = 213;
                  break;
              }
              case 114: {
                  shift = 34;
                  break;
              }
              case 115: {
                  shift = 227;
                  break;
              }
              case 116: {
                  shift = 126;
                  break;
              }
              case 117: {
                  shift = 91;
                  break;
              }
              case 118: {
                  shift = 121;
                  break;
              }
              case 119: {
                  shift = 106;
                  break;
              }
              case 120: {
                  shift = 158;
                  break;
              }
              case 121: {
                  shift = 46;
                  break;
              }
              case 122: {
                  shift = 122;
                  break;
              }
              case 123: {
                  shift = 246;
                  break;
              }
              case 124: {
                  shift = 225;
                  break;
              }
              case 125: {
                  shift = 92;
                  break;
              }
              case 126: {
                  shift = 6;
                  break;
              }
              case 127: {
                  shift = 41;
                  break;
              }
              case 128: {
                  shift = 215;
                  break;
              }
              case 129: {
                  shift = 117;
                  break;
              }
              case 130: {
                  shift = 173;
                  break;
              }
              case 131: {
                  shift = 219;
                  break;
              }
              case 132: {
                  shift = 137;
                  break;
              }
              case 133: {
                  shift = 76;
                  break;
              }
              case 134: {
                  shift = 163;
                  break;
              }
              case 135: {
                  shift = 51;
                  break;
              }
              case 136: {
                  shift = 188;
                  break;
              }
              case 137: {
                  shift = 25;
                  break;
              }
              case 138: {
                  shift = 108;
                  break;
              }
              case 139: {
                  shift = 216;
                  break;
              }
              case 140: {
                  shift = 16;
                  break;
              }
              case 141: {
                  shift = 221;
                  break;
              }
              case 142: {
                  shift = 162;
                  break;
              }
              case 143: {
                  shift = 184;
                  break;
              }
              case 144: {
                  shift = 236;
                  break;
              }
              case 145: {
                  shift = 22;
                  break;
              }
              case 146: {
                  shift = 33;
                  break;
              }
              case 147: {
                  shift = 228;
                  break;
              }
              case 148: {
                  shift = 59;
                  break;
              }
              case 149: {
                  shift = 255;
                  break;
              }
              case 150: {
                  shift = 242;
                  break;
              }
              case 151: {
                  shift = 45;
                  break;
              }
              case 152: {
                  shift = 192;
                  break;
              }
              case 153: {
                  shift = 113;
                  break;
              }
              case 154: {
                  shift = 186;
                  break;
              }
              case 155: {
                  shift = 70;
                  break;
              }
              case 156: {
                  shift = 177;
                  break;
              }
              case 157: {
                  shift = 38;
                  break;
              }
              case 158: {
                  shift = 231;
                  break;
              }
              case 159: {
                  shift = 15;
                  break;
              }
              case 160: {
                  shift = 169;
                  break;
              }
              case 161: {
                  shift = 251;
                  break;
              }
              case 162: {
                  shift = 61;
                  break;
              }
              case 163: {
                  shift = 0;
                  break;
              }
              case 164: {
                  shift = 19;
                  break;
              }
              case 165: {
                  shift = 150;
                  break;
              }
              case 166: {
                  shift = 214;
                  break;
              }
              case 167: {
                  shift = 244;
                  break;
              }
              case 168: {
                  shift = 68;
                  break;
              }
              case 169: {
                  shift = 132;
                  break;
              }
              case 170: {
                  shift = 233;
                  break;
              }
              case 171: {
                  shift = 44;
                  break;
              }
              case 172: {
                  shift = 18;
                  break;
              }
              case 173: {
                  shift = 87;
                  break;
              }
              case 174: {
                  shift = 130;
                  break;
              }
              case 175: {
                  shift = 36;
                  break;
              }
              case 176: {
                  shift = 124;
                  break;
              }
              case 177: {
                  shift = 178;
                  break;
              }
              case 178: {
                  shift = 204;
                  break;
              }
              case 179: {
                  shift = 74;
                  break;
              }
              case 180: {
                  shift = 17;
                  break;
              }
              case 181: {
                  shift = 190;
                  break;
              }
              case 182: {
                  shift = 141;
                  break;
              }
              case 183: {
                  shift = 156;
                  break;
              }
              case 184: {
                  shift = 152;
                  break;
              }
              case 185: {
                  shift = 249;
                  break;
              }
              case 186: {
                  shift = 181;
                  break;
              }
              case 187: {
                  shift = 102;
                  break;
              }
              case 188: {
                  shift = 171;
                  break;
              }
              case 189: {
                  shift = 67;
                  break;
              }
              case 190: {
                  shift = 28;
                  break;
              }
              case 191: {
                  shift = 189;
                  break;
              }
              case 192: {
                  shift = 119;
                  break;
              }
              case 193: {
                  shift = 237;
                  break;
              }
              case 194: {
                  shift = 210;
                  break;
              }
              case 195: {
                  shift = 4;
                  break;
              }
              case 196: {
                  shift = 197;
                  break;
              }
              case 197: {
                  shift = 167;
                  break;
              }
              case 198: {
                  shift = 47;
                  break;
              }
              case 199: {
                  shift = 20;
                  break;
              }
              case 200: {
                  shift = 2;
                  break;
              }
              case 201: {
                  shift = 56;
                  break;
              }
              case 202: {
                  shift = 62;
                  break;
              }
              case 203: {
                  shift = 154;
                  break;
              }
              case 204: {
                  shift = 176;
                  break;
              }
              case 205: {
                  shift = 127;
                  break;
              }
              case 206: {
                  shift = 23;
                  break;
              }
              case 207: {
                  shift = 223;
                  break;
              }
              case 208: {
                  shift = 157;
                  break;
              }
              case 209: {
                  shift = 185;
                  break;
              }
              case 210: {
                  shift = 111;
                  break;
              }
              case 211: {
                  shift = 145;
                  break;
              }
              case 212: {
                  shift = 170;
                  break;
              }
              case 213: {
                  shift = 26;
                  break;
              }
              case 214: {
                  shift = 29;
                  break;
              }
              case 215: {
                  shift = 211;
                  break;
              }
              case 216: {
                  shift = 42;
                  break;
              }
              case 217: {
                  shift = 209;
                  break;
              }
              case 218: {
                  shift = 253;
                  break;
              }
              case 219: {
                  shift = 88;
                  break;
              }
              case 220: {
                  shift = 199;
                  break;
              }
              case 221: {
                  shift = 252;
                  break;
              }
              case 222: {
                  shift = 229;
                  break;
              }
              case 223: {
                  shift = 198;
                  break;
              }
              case 224: {
                  shift = 193;
                  break;
              }
              case 225: {
                  shift = 194;
                  break;
              }
              case 226: {
                  shift = 27;
                  break;
              }
              case 227: {
                  shift = 174;
                  break;
              }
              case 228: {
                  shift = 57;
                  break;
              }
              case 229: {
                  shift = 69;
                  break;
              }
              case 230: {
                  shift = 5;
                  break;
              }
              case 231: {
                  shift = 232;
                  break;
              }
              case 232: {
                  shift = 196;
                  break;
              }
              case 233: {
                  shift = 3;
                  break;
              }
              case 234: {
                  shift = 230;
                  break;
              }
              case 235: {
                  shift = 103;
                  break;
              }
              case 236: {
                  shift = 65;
                  break;
              }
              case 237: {
                  shift = 109;
                  break;
              }
              case 238: {
                  shift = 155;
                  break;
              }
              case 239: {
                  shift = 105;
                  break;
              }
              case 240: {
                  shift = 32;
                  break;
              }
              case 241: {
                  shift = 12;
                  break;
              }
              case 242: {
                  shift = 116;
                  break;
              }
              case 243: {
                  shift = 207;
                  break;
              }
              case 244: {
                  shift = 90;
                  break;
              }
              case 245: {
                  shift = 120;
                  break;
              }
              case 246: {
                  shift = 79;
                  break;
              }
              case 247: {
                  shift = 118;
                  break;
              }
              case 248: {
                  shift = 78;
                  break;
              }
              case 249: {
                  shift = 37;
                  break;
              }
              case 250: {
                  shift = 140;
                  break;
              }
              case 251: {
                  shift = 224;
                  break;
              }
              case 252: {
                  shift = 183;
                  break;
              }
              case 253: {
                  shift = 21;
                  break;
              }
              case 254: {
                  shift = 160;
                  break;
              }
          }
          // The low byte of seed ^ key starts the key for even positions, and the next byte starts
          // the key for odd positions. Both have shift subtracted modulo 256; for example, a low
          // byte of 16 with shift 93 gives 16 - 93 + 256 = 179.
          int mixed = seed ^ key;
          int evenKey = (mixed & 0xff) - shift;
          if (evenKey < 0) {
              evenKey += 256;
          }
          int oddKey = ((mixed & 0xffff) >>> 8) - shift;
          if (oddKey < 0) {
              oddKey += 256;
          }
          // Even and odd positions each use their own running key. After each character is
          // decoded, its key is rotated right by 3 within 8 bits and XORed with that decoded
          // character. For example, 179 rotates to 118 before the XOR. Because each key depends on
          // earlier output, the characters must be decoded strictly in order.
          for (int i = 0; i < chars.length; i++) {
              if (i % 2 == 0) {
                  chars[i] = (char) (chars[i] ^ evenKey);
                  // Masking with 0xff keeps the key in one byte, so only the low byte of each
                  // character is ever changed.
                  evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
              } else {
                  chars[i] = (char) (chars[i] ^ oddKey);
                  oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
              }
          }
          // The interned result is cached in its slot. Later calls for that slot return it without
          // touching encodedStrings again.
          decodedStrings[slot] = new String(chars).intern();
      }
      return decodedStrings[slot];
  }

}
