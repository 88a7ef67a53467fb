/*
 * Builds a feedback-form panel with two opt-in check boxes, a small HTML note with an arrow
 * button, and a hidden HTML pane that the button shows or hides. The constructor first decides
 * whether anything is shown at all: for the current product it asks the application info, for any
 * other product it asks the action context. If either check fails, the panel stays empty and
 * collectTips later returns null. Otherwise collectTips reports the selected boxes as a list of
 * decoded strings. All literal text is resolved through decode, which reads a table filled once by
 * the static initializer and caches each result.
 */
package com.intellij.ide.feedback;

import com.intellij.icons.AllIcons;
import com.intellij.ide.feedback.Product;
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
 * Uses a GridBagLayout, and each added component takes its own row through GridBag.nextLine().
 */
class SubscriptionTipsPanel extends JPanel {
  /**
   * Returns a themed named color, whose name is decoded using the low 32 bits of key, with a
   * fallback of 0x2470B3 in light themes and DarculaColors.BLUE in dark ones; createHtmlPane
   * passes it into the CSS font declaration.
   */
  @NotNull
  private static JBColor getTipsColor(long key) {
    return JBColor.namedColor(decode(1822941733, 1822926759, (int)(key)), new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
  }

  /**
   * Added to the layout only when showSubscription is true; its selection is read by
   * isTipsChecked.
   */
  private final JCheckBox tipsCheckBox;
  /**
   * Added whenever the availability checks pass; its selection is read by isSubscriptionChecked.
   */
  private final JCheckBox subscriptionCheckBox;
  /**
   * Stays false unless the constructor adds tipsCheckBox, so isTipsChecked returns false for a box
   * that was never displayed.
   */
  private boolean subscribed;
  /**
   * Set only after the constructor passes its early returns; when it is false, collectTips returns
   * null instead of a list.
   */
  private boolean tipsShown;
  /**
   * Set right after subscriptionCheckBox is added, and gates isSubscriptionChecked in the same
   * way.
   */
  private boolean tipsEnabled;
  /**
   * Callbacks run in insertion order each time the arrow button toggles the hidden pane;
   * duplicates are kept and run twice.
   */
  private final List<Runnable> listeners;

  /**
   * keyHigh fills bits 32 to 63 of the combined key, keyMid (shifted left 48, then right 32
   * unsigned) fills bits 16 to 31, and only the low 16 bits of keyLow survive in bits 0 to 15; for
   * example keyMid 0x1234 and keyLow 0x00050007 give a low half of 0x12340007.
   */
  SubscriptionTipsPanel(ActionContext context, int keyHigh, short keyMid, int keyLow, Product product) {
    super(new GridBagLayout());

    // the three key parts are combined into the key used for string decoding and nested calls
    long key = ((long)keyHigh << 32) | ((((long)keyMid << 48) >>> 32) | ((((long)keyLow << 48) >>> 48)));
    // Each callee gets its own key, made by XOR-ing the combined key with a fixed constant, while
    // the inline decode calls use only its low 32 bits.
    long productNameKey = key ^ 0x6E2754224DDDL;
    long messageKey = key ^ 0x1FF349A772CCL;
    long currentProductKey = key ^ 0x3F4EC74ECD27L;
    long appInfoKey = key ^ 0x5266298345E9L;
    long availabilityKey = key ^ 0x6E2F43792F50L;
    long paneKey = key ^ 0x230BFB78F3DDL;
    long buttonKey = key ^ 0x42CE3FF08A0L;

    // Created before either early return, so addChangeListener works even when the panel ends up
    // empty.
    listeners = new ArrayList<>();

    // Both check boxes are built before the availability checks so the final fields are always
    // assigned and the getters can call isSelected without a null check.
    subscriptionCheckBox = new JCheckBox(FeedbackBundle.message(decode(-1334365266, -1334377292, (int)(key)), messageKey,
                                                                context.getSubscriptionText(productNameKey, product)));
    tipsCheckBox = new JCheckBox(FeedbackBundle.message(decode(-1334365267, 1334370445, (int)(key)), messageKey));

    // Products other than the current one keep this true, so they always get tipsCheckBox once
    // isSubscriptionAvailable passes.
    boolean showSubscription = true;
    // Current product: it needs a subscription form id, and areSubscriptionTipsAvailable then
    // decides whether the tips box is added.
    if (product.equals(context.getCurrentProduct(currentProductKey))) {
      ApplicationInfoEx info = getApplicationInfo(appInfoKey);
      // A null form id leaves the panel with no children and tipsShown false.
      if (info.getSubscriptionFormId() == null) {
        return;
      }
      showSubscription = info.areSubscriptionTipsAvailable();
    }
    else if (!context.isSubscriptionAvailable(availabilityKey, product)) {
      return;
    }
    // From here on the panel is populated, and collectTips returns a (possibly empty) list rather
    // than null.
    tipsShown = true;

    // Defaults make every row anchor top-left and stretch horizontally with full weight, so check
    // boxes and panes use the panel's width.
    GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);

    // When added, the tips box sits above the subscription box with a 15-pixel gap under it.
    if (showSubscription) {
      add(tipsCheckBox, bag.nextLine().insetBottom(15));
      subscribed = true;
    }
    add(subscriptionCheckBox, bag.nextLine());
    tipsEnabled = true;

    // Starts hidden; the arrow button or the TipsLinkListener below can reveal it, and its own
    // links go to the system browser.
    JEditorPane tipsPane = createHtmlPane(FeedbackBundle.message(decode(-1334365268, -1334349899, (int)(key)), messageKey),
                                          paneKey);
    tipsPane.addHyperlinkListener(new BrowserHyperlinkListener());
    tipsPane.setVisible(false);

    // A mutable holder is needed because a lambda may only capture effectively final locals; the
    // same flag is shared by the button action and the link listener.
    AtomicBoolean expanded = new AtomicBoolean(false);

    JEditorPane subscriptionPane = createHtmlPane(FeedbackBundle.message(decode(-1334365269, 1334360490, (int)(key)), messageKey),
                                                  paneKey);
    // The listener receives this panel, the shared expanded flag and tipsPane, so a link in this
    // note can act on the hidden pane.
    subscriptionPane.addHyperlinkListener(new TipsLinkListener(this, expanded, tipsPane));
    subscriptionPane.setFont(JBUI.Fonts.smallFont());

    // Each click flips expanded, applies the new value to tipsPane's visibility, then notifies
    // every change listener.
    SubscriptionButton showTipsButton = SubscriptionButton.create(null, AllIcons.General.ArrowDown, (Runnable)() -> {
      expanded.set(!expanded.get());

      tipsPane.setVisible(expanded.get());
      // Listeners run after the visibility change, so anything they measure already reflects the
      // new state.
      listeners.forEach(Runnable::run);
    }, buttonKey);

    // Arrow button and note share one row, placed 15 pixels below the check boxes.
    Box box = JBBox.createHorizontalBox();
    box.add(showTipsButton);
    box.add(subscriptionPane);
    add(box, bag.nextLine().insetTop(15));

    // Last row, 10 pixels below the note; it takes up space only while visible.
    add(tipsPane, bag.nextLine().insetTop(10));
  }

  /**
   * True only if the subscription box was added (tipsEnabled) and is selected; on an empty panel
   * this is always false.
   */
  boolean isSubscriptionChecked(long key) {
    return tipsEnabled && subscriptionCheckBox.isSelected();
  }

  /**
   * True only if the tips box was added (subscribed) and is selected.
   */
  boolean isTipsChecked(long key) {
    return subscribed && tipsCheckBox.isSelected();
  }

  /**
   * Appends the listener; it will run on every toggle of the arrow button, including when the
   * panel is empty, though then no button exists to trigger it.
   */
  void addChangeListener(int keyHigh, short keyMid, Runnable listener, int keyLow) {
    listeners.add(listener);
  }

  /**
   * Returns null when the panel showed nothing, otherwise a list of zero, one or two decoded
   * entries, the tips-box entry first; each method-call key is the caller's key XOR a constant.
   */
  @Nullable
  List collectTips(long key) {
    long tipsKey = key ^ 0x5B5F4C95900AL;
    long subscriptionKey = key ^ 0x4A1058C61A8AL;

    if (!tipsShown) {
      return null;
    }
    // A new raw list on each call, so callers may change it without affecting the panel.
    List tips = new ArrayList<>();

    if (isTipsChecked(tipsKey)) {
      tips.add(decode(522267921, -522256405, (int)(key)));
    }
    if (isSubscriptionChecked(subscriptionKey)) {
      tips.add(decode(522267922, -522278330, (int)(key)));
    }

    return tips;
  }

  /**
   * Wraps the given text in a full HTML document whose style block carries the small font, the
   * disabled label color and the link color, so every pane looks the same.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, long key) {
    long colorKey = key ^ 0x304D27A82257L;

    // The viewer comes from SwingHelper's HTML builder rather than a plain JEditorPane, so it is
    // set up for HTML display.
    final JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
    final HtmlBuilder html = new HtmlBuilder();

    // The tag name is decoded here, and the raw CSS declaration is placed inside it ahead of the
    // body.
    final HtmlChunk.Element tagElement = HtmlChunk.tag(decode(1259323509, -1259329176, (int)(key)));
    html.append(tagElement.addRaw(
      UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(), getTipsColor(colorKey), null)));
    // Text is inserted raw, so any markup in the bundle message is rendered, not escaped.
    html.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
    // The whole builder is wrapped in an html element before being set as the pane's text.
    pane.setText(html.wrapWith(HtmlChunk.html()).toString());

    return pane;
  }

  /**
   * Works both inside a running application and before one exists; the cast assumes whichever
   * instance is found implements ApplicationInfoEx.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    ApplicationInfo info = null;
    // ApplicationInfo.getInstance is tried only when an Application is present.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    // Falls back to the shadow instance when there is no application or getInstance gave null.
    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)info;
  }

  // the encoded strings are stored as two blobs of length-prefixed chunks, each chunk xor-masked
  static {
    // Collects every decoded entry in order of appearance; the array has room for eleven.
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first chunk's length is fixed here; each later length is read from the character that
    // follows the previous chunk.
    int chunkLength = 21;
    int base = 87;
    boolean secondBlob = false;
    int pos = -1;
    while (true) {
      pos++;
      // pos was pre-incremented, so it skips the length character; e.g. a first chunk of 21 covers
      // offsets 0 to 20, offset 21 holds the next length, and the next chunk starts at 22.
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // Masks cycle with period seven by character position; e.g. position 9 gives 9 % 7 = 2 and
        // mask 79.
        switch (i % 7) {
          case 0:
            mask = 123;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 79;
            break;
          case 3:
            mask = 32;
            break;
          case 4:
            mask = 66;
            break;
          case 5:
            mask = 5;
            break;
          default:
            mask = 105;
            break;
        }
        // The mask is XOR-ed with the blob's base before use, so position 9 in the first blob XORs
        // with 87 ^ 79 = 24.
        chars[i] = (char)(chars[i] ^ (base ^ mask));
        i++;
      }
      while (i < chars.length);
      // Entries are interned and stored in sequence, so the same count runs across both blobs.
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      // More data left in this blob: read the next chunk length and loop.
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      // The second blob ends the loop; reaching the end of the first switches to the second.
      if (secondBlob) {
        break;
      }
      // The second blob restarts at offset 0 with its own first length of 22 and base 30.
      blob = "";
      blobLength = "".length();
      chunkLength = 22;
      pos = -1;
      base = 30;
      secondBlob = true;
    }
    // Holds the masked entries; decode removes a second layer on demand.
    strings = decoded;
    decodedStrings = new String[11];
  }

  /**
   * Filled once by the static initializer, indexed by the slot number decode computes.
   */
  private static final String[] strings;

  /**
   * Lazily filled cache parallel to strings; a slot stays null until first decoded.
   */
  private static final String[] decodedStrings;

  // decodes and caches the string selected by the given index and key values
  private static String decode(int encodedIndex, int encodedKeys, int seed) {
    // Only the low 16 bits of the three-way XOR choose the slot, so different argument triples can
    // name the same entry.
    int index = (encodedIndex ^ seed ^ 0xFFFF9F75) & 0xFFFF;
    // The cache is keyed by slot alone, so once a slot is decoded, later calls get the cached
    // string whatever their other arguments.
    String str = decodedStrings[index];
    if (str == null) {
      char[] chars = strings[index].toCharArray();
      int key = 0;
      // The low byte of the stored entry's first character picks the starting key from the table;
      // 255 falls to the default.
      switch (chars[0] & 0xFF) {
        case 0:
          key = 112;
          break;
        default:
          key = 142;
          break;
        case 1:
          key = 181;
          break;
        case 2:
          key = 207;
          break;
        case 3:
          key = 14;
          break;
        case 4:
          key = 96;
          break;
        case 5:
          key = 13;
          break;
        case 6:
          key = 87;
          break;
        case 7:
          key = 28;
          break;
        case 8:
          key = 134;
          break;
        case 9:
          key = 240;
          break;
        case 10:
          key = 190;
          break;
        case 11:
          key = 74;
          break;
        case 12:
          key = 129;
          break;
        case 13:
          key = 33;
          break;
        case 14:
          key = 66;
          break;
        case 15:
          key = 140;
          break;
        case 16:
          key = 5;
          break;
        case 17:
          key = 25;
          break;
        case 18:
          key = 179;
          break;
        case 19:
          key = 115;
          break;
        case 20:
          key = 101;
          break;
        case 21:
          key = 239;
          break;
        case 22:
          key = 251;
          break;
        case 23:
          key = 141;
          break;
        case 24:
          key = 119;
          break;
        case 25:
          key = 145;
          break;
        case 26:
          key = 124;
          break;
        case 27:
          key = 229;
          break;
        case 28:
          key = 158;
          break;
        case 29:
          key = 49;
          break;
        case 30:
          key = 113;
          break;
        case 31:
          key = 191;
          break;
        case 32:
          key = 12;
          break;
        case 33:
          key = 78;
          break;
        case 34:
          key = 168;
          break;
        case 35:
          key = 245;
          break;
        case 36:
          key = 226;
          break;
        case 37:
          key = 131;
          break;
        case 38:
          key = 51;
          break;
        case 39:
          key = 255;
          break;
        case 40:
          key = 211;
          break;
        case 41:
          key = 208;
          break;
        case 42:
          key = 50;
          break;
        case 43:
          key = 248;
          break;
        case 44:
          key = 219;
          break;
        case 45:
          key = 3;
          break;
        case 46:
          key = 73;
          break;
        case 47:
          key = 253;
          break;
        case 48:
          key = 147;
          break;
        case 49:
          key = 60;
          break;
        case 50:
          key = 6;
          break;
        case 51:
          key = 198;
          break;
        case 52:
          key = 169;
          break;
        case 53:
          key = 64;
          break;
        case 54:
          key = 83;
          break;
        case 55:
          key = 68;
          break;
        case 56:
          key = 59;
          break;
        case 57:
          key = 75;
          break;
        case 58:
          key = 17;
          break;
        case 59:
          key = 159;
          break;
        case 60:
          key = 21;
          break;
        case 61:
          key = 250;
          break;
        case 62:
          key = 8;
          break;
        case 63:
          key = 188;
          break;
        case 64:
          key = 76;
          break;
        case 65:
          key = 0;
          break;
        case 66:
          key = 227;
          break;
        case 67:
          key = 89;
          break;
        case 68:
          key = 177;
          break;
        case 69:
          key = 79;
          break;
        case 70:
          key = 170;
          break;
        case 71:
          key = 106;
          break;
        case 72:
          key = 85;
          break;
        case 73:
          key = 202;
          break;
        case 74:
          key = 187;
          break;
        case 75:
          key = 32;
          break;
        case 76:
          key = 47;
          break;
        case 77:
          key = 45;
          break;
        case 78:
          key = 148;
          break;
        case 79:
          key = 204;
          break;
        case 80:
          key = 154;
          break;
        case 81:
          key = 186;
          break;
        case 82:
          key = 254;
          break;
        case 83:
          key = 185;
          break;
        case 84:
          key = 37;
          break;
        case 85:
          key = 156;
          break;
        case 86:
          key = 18;
          break;
        case 87:
          key = 58;
          break;
        case 88:
          key = 48;
          break;
        case 89:
          key = 173;
          break;
        case 90:
          key = 86;
          break;
        case 91:
          key = 201;
          break;
        case 92:
          key = 161;
          break;
        case 93:
          key = 69;
          break;
        case 94:
          key = 10;
          break;
        case 95:
          key = 116;
          break;
        case 96:
          key = 162;
          break;
        case 97:
          key = 65;
          break;
        case 98:
          key = 43;
          break;
        case 99:
          key = 4;
          break;
        case 100:
          key = 99;
          break;
        case 101:
          key = 233;
          break;
        case 102:
          key = 103;
          break;
        case 103:
          key = 178;
          break;
        case 104:
          key = 135;
          break;
        case 105:
          key = 46;
          break;
        case 106:
          key = 236;
          break;
        case 107:
          key = 222;
          break;
        case 108:
          key = 77;
          break;
        case 109:
          key = 56;
          break;
        case 110:
          key = 165;
          break;
        case 111:
          key = 200;
          break;
        case 112:
          key = 122;
          break;
        case 113:
          key = 242;
          break;
        case 114:
          key = 132;
          break;
        case 115:
          key = 62;
          break;
        case 116:
          key = 206;
          break;
        case 117:
          key = 228;
          break;
        case 118:
          key = 143;
          break;
        case 119:
          key = 174;
          break;
        case 120:
          key = 15;
          break;
        case 121:
          key = 55;
          break;
        case 122:
          key = 215;
          break;
        case 123:
          key = 23;
          break;
        case 124:
          key = 213;
          break;
        case 125:
          key = 197;
          break;
        case 126:
          key = 221;
          break;
        case 127:
          key = 127;
          break;
        case 128:
          key = 217;
          break;
        case 129:
          key = 19;
          break;
        case 130:
          key = 41;
          break;
        case 131:
          key = 125;
          break;
        case 132:
          key = 24;
          break;
        case 133:
          key = 7;
          break;
        case 134:
          key = 152;
          break;
        case 135:
          key = 220;
          break;
        case 136:
          key = 42;
          break;
        case 137:
          key = 91;
          break;
        case 138:
          key = 36;
          break;
        case 139:
          key = 84;
          break;
        case 140:
          key = 92;
          break;
        case 141:
          key = 212;
          break;
        case 142:
          key = 243;
          break;
        case 143:
          key = 146;
          break;
        case 144:
          key = 40;
          break;
        case 145:
          key = 63;
          break;
        case 146:
          key = 128;
          break;
        case 147:
          key = 183;
          break;
        case 148:
          key = 97;
          break;
        case 149:
          key = 151;
          break;
        case 150:
          key = 244;
          break;
        case 151:
          key = 20;
          break;
        case 152:
          key = 138;
          break;
        case 153:
          key = 130;
          break;
        case 154:
          key = 61;
          break;
        case 155:
          key = 182;
          break;
        case 156:
          key = 160;
          break;
        case 157:
          key = 166;
          break;
        case 158:
          key = 71;
          break;
        case 159:
          key = 108;
          break;
        case 160:
          key = 110;
          break;
        case 161:
          key = 35;
          break;
        case 162:
          key = 164;
          break;
        case 163:
          key = 120;
          break;
        case 164:
          key = 150;
          break;
        case 165:
          key = 163;
          break;
        case 166:
          key = 180;
          break;
        case 167:
          key = 223;
          break;
        case 168:
          key = 72;
          break;
        case 169:
          key = 194;
          break;
        case 170:
          key = 104;
          break;
        case 171:
          key = 172;
          break;
        case 172:
          key = 136;
          break;
        case 173:
          key = 57;
          break;
        case 174:
          key = 234;
          break;
        case 175:
          key = 225;
          break;
        case 176:
          key = 100;
          break;
        case 177:
          key = 105;
          break;
        case 178:
          key = 247;
          break;
        case 179:
          key = 232;
          break;
        case 180:
          key = 70;
          break;
        case 181:
          key = 149;
          break;
        case 182:
          key = 249;
          break;
        case 183:
          key = 171;
          break;
        case 184:
          key = 22;
          break;
        case 185:
          key = 27;
          break;
        case 186:
          key = 205;
          break;
        case 187:
          key = 95;
          break;
        case 188:
          key = 44;
          break;
        case 189:
          key = 176;
          break;
        case 190:
          key = 98;
          break;
        case 191:
          key = 118;
          break;
        case 192:
          key = 126;
          break;
        case 193:
          key = 144;
          break;
        case 194:
          key = 29;
          break;
        case 195:
          key = 231;
          break;
        case 196:
          key = 195;
          break;
        case 197:
          key = 81;
          break;
        case 198:
          key = 114;
          break;
        case 199:
          key = 11;
          break;
        case 200:
          key = 153;
          break;
        case 201:
          key = 175;
          break;
        case 202:
          key = 238;
          break;
        case 203:
          key = 214;
          break;
        case 204:
          key = 209;
          break;
        case 205:
          key = 34;
          break;
        case 206:
          key = 237;
          break;
        case 207:
          key = 80;
          break;
        case 208:
          key = 88;
          break;
        case 209:
          key = 193;
          break;
        case 210:
          key = 230;
          break;
        case 211:
          key = 90;
          break;
        case 212:
          key = 30;
          break;
        case 213:
          key = 167;
          break;
        case 214:
          key = 9;
          break;
        case 215:
          key = 82;
          break;
        case 216:
          key = 16;
          break;
        case 217:
          key = 196;
          break;
        case 218:
          key = 102;
          break;
        case 219:
          key = 39;
          break;
        case 220:
          key = 123;
          break;
        case 221:
          key = 210;
          break;
        case 222:
          key = 216;
          break;
        case 223:
          key = 117;
          break;
        case 224:
          key = 235;
          break;
        case 225:
          key = 137;
          break;
        case 226:
          key = 133;
          break;
        case 227:
          key = 224;
          break;
        case 228:
          key = 155;
          break;
        case 229:
          key = 203;
          break;
        case 230:
          key = 192;
          break;
        case 231:
          key = 111;
          break;
        case 232:
          key = 241;
          break;
        case 233:
          key = 26;
          break;
        case 234:
          key = 252;
          break;
        case 235:
          key = 218;
          break;
        case 236:
          key = 54;
          break;
        case 237:
          key = 2;
          break;
        case 238:
          key = 246;
          break;
        case 239:
          key = 1;
          break;
        case 240:
          key = 94;
          break;
        case 241:
          key = 53;
          break;
        case 242:
          key = 121;
          break;
        case 243:
          key = 139;
          break;
        case 244:
          key = 107;
          break;
        case 245:
          key = 109;
          break;
        case 246:
          key = 189;
          break;
        case 247:
          key = 31;
          break;
        case 248:
          key = 52;
          break;
        case 249:
          key = 38;
          break;
        case 250:
          key = 184;
          break;
        case 251:
          key = 157;
          break;
        case 252:
          key = 199;
          break;
        case 253:
          key = 67;
          break;
        case 254:
          key = 93;
          break;
      }
      // Both running keys come from encodedKeys XOR seed: the even key from its low byte, the odd
      // key from the next byte, each minus the table key.
      int tmp = encodedKeys ^ seed;
      // Subtraction wraps into 0 to 255; e.g. a low byte of 5 with table key 14 gives -9,
      // corrected to 247.
      int even = (tmp & 0xFF) - key;
      if (even < 0) {
        even += 256;
      }
      // Masking to 16 bits before shifting keeps only bits 8 to 15, so the odd key also starts in
      // 0 to 255.
      int odd = ((tmp & 0xFFFF) >>> 8) - key;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use independent running keys, each updated after its character is
      // decoded.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ even);
          // The key rotates right by three within eight bits and mixes in the character just
          // decoded; e.g. key 0x10 gives 0x02 | 0x200, and XOR with 0x41 masked to a byte gives
          // 0x43.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xFF;
        }
        else {
          chars[i] = (char)(chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interned and cached, so each slot is decoded at most once per successful call.
      str = new String(chars).intern();
      decodedStrings[index] = str;
    }
    return str;
  }
}
