/*
 * Builds a Swing panel of two checkboxes, a toggle link and a hidden HTML details pane, and
 * reports which checkboxes the user ticked. The constructor decides from the listener, the context
 * and the application info whether anything is added; if it returns early, the panel stays empty
 * and getAvailableTips returns null. Text and identifiers come from a static string table through
 * decrypt, which caches each entry after its first use. The expand label's callback flips the
 * shared toggled flag, shows or hides the details pane and runs every callback registered through
 * addUpdateCallback.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.subscription.AboutContext;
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
 * GridBag panel whose children are added once, top to bottom, in the constructor; no method
 * removes or reorders them later.
 */
class SubscriptionTipsPanel extends JPanel {
  private final @NotNull JCheckBox enableTipsCheckBox;
  private final @NotNull JCheckBox remindLaterCheckBox;
  /**
   * The shown flags record whether a checkbox was actually added, so the selection getters return
   * false for a checkbox the user never saw, even if its model is selected.
   */
  private boolean remindLaterShown;
  private boolean enableTipsShown;
  /**
   * Set only after the early-return checks pass; getAvailableTips uses it to tell an empty panel
   * (null) from an unticked one (empty list).
   */
  private boolean tipsShown;
  /**
   * Read on every toggle rather than copied, so callbacks added after construction still run, in
   * the order they were added.
   */
  private final @NotNull List<@NotNull Runnable> updateCallbacks = new ArrayList<>();

  /**
   * Holds the decoded chunks from the static block, indexed by the slot decrypt computes; the
   * sibling array starts all null and is filled lazily by decrypt.
   */
  private static final String[] ENCRYPTED_STRINGS;
  private static final String[] DECRYPTED_STRINGS;

  // The string table is read in two passes, each entry prefixed by its length.
  static {
    String[] strings = new String[11];
    int count = 0;
    String table = "";
    int position = -1;
    // After the first chunk, each chunk's length is the character just past the previous chunk, so
    // position moves to the next length field and the loop stops once it reaches the end of the
    // table.
    char chunkLength = '\u0015';
    while (true) {
      position++;
      // The first pass decodes with mask 12 and the second with mask 24; both fill the same array,
      // continuing from count, so second-pass entries follow first-pass ones.
      strings[count++] = decodeChunk(table.substring(position, position + chunkLength), 12);
      if ((position += chunkLength) >= table.length()) break;
      chunkLength = table.charAt(position);
    }

    table = "";
    position = -1;
    chunkLength = '\u0016';
    while (true) {
      position++;
      strings[count++] = decodeChunk(table.substring(position, position + chunkLength), 24);
      if ((position += chunkLength) >= table.length()) break;
      chunkLength = table.charAt(position);
    }

    ENCRYPTED_STRINGS = strings;
    // Same size as the table, so any slot decrypt computes must lie in 0..10.
    DECRYPTED_STRINGS = new String[11];
  }

  SubscriptionTipsPanel(@NotNull ProxyListener listener, long key, @NotNull AboutContext context) {
    super(new GridBagLayout());
    // Each helper gets its own key, derived by XOR-ing the caller's key with a fixed constant, so
    // every call site receives a different value from the same input.
    long nameKey = key ^ 0x6425ab6274e9L;
    long bundleKey = key ^ 0x5ea5e9dbf97dL;
    long contextKey = key ^ 0x67440082afd8L;
    long appInfoKey = key ^ 0x4504a6059657L;
    long applicableKey = key ^ 0x6f3871c75badL;
    long htmlKey = key ^ 0x78d77996a1f5L;
    long labelKey = key ^ 0x4cf3379d7197L;

    // A long key is split into three fields: top 16 bits as a short, middle 32 bits, low 16 bits;
    // for example 0x0001_00000002_0003 gives 1, 2 and 3.
    remindLaterCheckBox = new JCheckBox(AboutBundle.message(bundleKey,
                                                            decrypt(-73792410 + -(char) -4684, -73792410 + -(char) -1642, (int) key),
                                                            listener.getDisplayName((short) (nameKey >>> 48), context,
                                                                                    (int) (nameKey << 16 >>> 32),
                                                                                    (int) (nameKey << 48 >>> 48))));
    enableTipsCheckBox = new JCheckBox(AboutBundle.message(bundleKey,
                                                           decrypt(-73792410 + -(char) -4683, 73792410 + (char) -736, (int) key)));

    // Starts true so that, in the non-matching-context branch, the remind-later checkbox is always
    // added.
    boolean subscriptionTipsAvailable = true;
    // In the listener's own context, tips need a subscription form id and follow the application's
    // availability flag; in any other context, the listener's applicability check alone decides.
    if (context.equals(listener.getAboutContext(contextKey))) {
      ApplicationInfoEx applicationInfo = getApplicationInfo(appInfoKey);
      // Both checkboxes are already built, but returning here leaves them unadded and tipsShown
      // false.
      if (applicationInfo.getSubscriptionFormId() == null) return;
      subscriptionTipsAvailable = applicationInfo.areSubscriptionTipsAvailable();
    }
    else if (!listener.isApplicable(applicableKey, context)) {
      return;
    }
    tipsShown = true;

    GridBag bag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
    if (subscriptionTipsAvailable) {
      // The inset leaves 15 pixels between the remind-later checkbox and the enable-tips checkbox
      // below it.
      add(remindLaterCheckBox, bag.nextLine().insetBottom(15));
      remindLaterShown = true;
    }
    add(enableTipsCheckBox, bag.nextLine());
    enableTipsShown = true;

    String text = AboutBundle.message(bundleKey, decrypt(-73792410 + -(char) -4682, -73792410 + -(char) -1144, (int) key));
    JEditorPane detailsPane = createHtmlPane(text, htmlKey);
    detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
    // The details pane starts hidden; only the expand callback makes it visible.
    detailsPane.setVisible(false);

    // Shared between the hyperlink listener and the expand callback, so both see the same expanded
    // state.
    AtomicBoolean toggled = new AtomicBoolean(false);
    JEditorPane linkPane = createHtmlPane(AboutBundle.message(bundleKey, decrypt(-73792410 + -(char) -4689, 73792410 + (char) -15153, (int) key)),
                                          htmlKey);
    // The link listener gets this panel, the flag and the details pane, so clicking the link can
    // work on the same state as the arrow label.
    linkPane.addHyperlinkListener(new ToggleHyperlinkListener(this, toggled, detailsPane));
    linkPane.setFont(JBUI.Fonts.smallFont());

    // Negates the flag, then sets the pane's visibility from it, so each call alternates hidden
    // and shown starting from hidden.
    Runnable updateExpandLabelCallback = () -> {
      boolean value = toggled.get();
      value = !value;
      toggled.set(value);
      detailsPane.setVisible(toggled.get());
      // Runs after the visibility change, so callbacks see the new layout state.
      updateCallbacks.forEach(Runnable::run);
    };
    ExpandLabel label = ExpandLabel.create(null, labelKey, AllIcons.General.ArrowDown, updateExpandLabelCallback);

    Box box = JBBox.createHorizontalBox();
    box.add(label);
    box.add(linkPane);
    // The label and link sit side by side in one row, with the details pane on its own row
    // beneath.
    add(box, bag.nextLine().insetTop(15));
    add(detailsPane, bag.nextLine().insetTop(10));
  }

  /**
   * The key parameters are not read; the result depends only on the shown flag and the checkbox
   * state.
   */
  boolean isRemindLaterSelected(short keyPart1, int keyPart2, int keyPart3) {
    return remindLaterShown && remindLaterCheckBox.isSelected();
  }

  boolean isEnableTipsSelected(short keyPart1, int keyPart2, int keyPart3) {
    return enableTipsShown && enableTipsCheckBox.isSelected();
  }

  /**
   * The callback runs each time the expand label toggles the details pane.
   */
  void addUpdateCallback(long key, @NotNull Runnable callback) {
    updateCallbacks.add(callback);
  }

  /**
   * Returns null when the constructor returned early; otherwise a list with zero, one or two
   * decoded identifiers, remind-later's first.
   */
  @Nullable
  List getAvailableTips(long key) {
    long remindLaterKey = key ^ 0x41a771f7b50bL;
    long enableTipsKey = key ^ 0x6fc7c72d91c2L;
    if (!tipsShown) return null;
    List<String> tips = new ArrayList<>();
    // The derived key is split into short, middle and low fields, in the same layout as the
    // display-name call in the constructor.
    if (isRemindLaterSelected((short) (remindLaterKey >>> 48), (int) (remindLaterKey << 16 >>> 32), (int) (remindLaterKey << 48 >>> 48))) {
      tips.add(decrypt(-407103420 + -(char) -13491, 407103420 + (char) -20459, (int) key));
    }

    if (isEnableTipsSelected((short) (enableTipsKey >>> 48), (int) (enableTipsKey << 16 >>> 32), (int) (enableTipsKey << 48 >>> 48))) {
      tips.add(decrypt(-407103420 + -(char) -13488, 407103420 + (char) -349, (int) key));
    }
    return tips;
  }

  /**
   * Both panes share this HTML shell, so they render in the small font with the disabled-label
   * foreground and the themed color.
   */
  private static @NotNull JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, long key) {
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder builder = new HtmlBuilder();
    builder.append(HtmlChunk.tag(decrypt(-2112848400 + -(char) -14673, 2112848400 + (char) -15924, (int) key))
                     .addRaw(UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(),
                                                          themedColor(key ^ 0x6c2dab5386beL), null)));
    // The message is inserted as raw HTML, so markup in the bundle text is rendered, not escaped.
    builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
    pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return pane;
  }

  /**
   * Falls back to the shadow instance when there is no application or getInstance returns null;
   * the cast then requires an ApplicationInfoEx implementation.
   */
  private static ApplicationInfoEx getApplicationInfo(long key) {
    ApplicationInfo applicationInfo = null;
    if (ApplicationManager.getApplication() != null) {
      applicationInfo = ApplicationInfo.getInstance();
    }
    if (applicationInfo == null) {
      applicationInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)applicationInfo;
  }

  /**
   * If the named theme color is absent, the fallback uses a fixed RGB value in light themes and
   * the Darcula blue in dark themes.
   */
  private static @NotNull JBColor themedColor(long key) {
    return JBColor.namedColor(decrypt(693884580 + 23380, -693884580 - 15742, (int) key),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * XORs each character with mask ^ salt, where salt cycles through seven values by index mod 7;
   * for index 9, 9 % 7 = 2 gives salt 6, so with mask 12 the character is XOR-ed with 10.
   */
  private static String decodeChunk(String chunk, int mask) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    // The do-while reads chars[0] before checking the length, so the chunk must not be empty.
    do {
      int salt;
      switch (index % 7) {
        case 0:
          salt = 96;
          break;
        case 1:
          salt = 80;
          break;
        case 2:
          salt = 6;
          break;
        case 3:
          salt = 104;
          break;
        case 4:
          salt = 21;
          break;
        case 5:
          salt = 78;
          break;
        default:
          salt = 55;
          break;
      }
      chars[index] = (char) (chars[index] ^ (mask ^ salt));
      index++;
    }
    while (index < chars.length);
    // Interning makes equal decoded strings share one instance.
    return new String(chars).intern();
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decrypt(int id, int seed, int key) {
    // The low 16 bits of id ^ key ^ 0x19e4 pick the slot; a result outside 0..10 throws
    // ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0x19e4) & 0xffff;
    // Once a slot is filled, later calls return it regardless of their seed and key, so the first
    // caller's values fix what the slot holds.
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      // The first character's low byte picks a shift from the 256-case table, which is then
      // subtracted from both starting masks.
      int shift = shiftFor(chars[0] & 0xff);
      int mixed = seed ^ key;
      // The low byte of seed ^ key seeds the even-position mask, and the next byte seeds the odd
      // one; a negative difference wraps by adding 256, so a low byte of 10 with shift 36 gives
      // -26, then 230.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          // The mask is rotated right by three bits within a byte and XOR-ed with the decoded
          // character, so each output depends on all earlier ones of the same parity; 129 rotates
          // to 48 before that XOR.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  /**
   * Covers all 256 byte values: cases 0 to 254 are explicit, and 255 falls to the default.
   */
  private static int shiftFor(int value) {
    switch (value) {
      case 0: return 114;
      case 1: return 21;
      case 2: return 154;
      case 3: return 214;
      case 4: return 210;
      case 5: return 2;
      case 6: return 36;
      case 7: return 1;
      case 8: return 248;
      case 9: return 169;
      case 10: return 240;
      case 11: return 3;
      case 12: return 222;
      case 13: return 164;
      case 14: return 106;
      case 15: return 209;
      case 16: return 181;
      case 17: return 234;
      case 18: return 63;
      case 19: return 56;
      case 20: return 116;
      case 21: return 147;
      case 22: return 195;
      case 23: return 141;
      case 24: return 194;
      case 25: return 156;
      case 26: return 9;
      case 27: return 17;
      case 28: return 243;
      case 29: return 88;
      case 30: return 137;
      case 31: return 189;
      case 32: return 54;
      case 33: return 22;
      case 34: return 80;
      case 35: return 227;
      case 36: return 174;
      case 37: return 20;
      case 38: return 246;
      case 39: return 31;
      case 40: return 157;
      case 41: return 224;
      case 42: return 26;
      case 43: return 47;
      case 44: return 221;
      case 45: return 10;
      case 46: return 134;
      case 47: return 160;
      case 48: return 4;
      case 49: return 75;
      case 50: return 15;
      case 51: return 133;
      case 52: return 202;
      case 53: return 94;
      case 54: return 239;
      case 55: return 138;
      case 56: return 212;
      case 57: return 126;
      case 58: return 13;
      case 59: return 72;
      case 60: return 111;
      case 61: return 245;
      case 62: return 95;
      case 63: return 144;
      case 64: return 140;
      case 65: return 183;
      case 66: return 98;
      case 67: return 166;
      case 68: return 101;
      case 69: return 97;
      case 70: return 40;
      case 71: return 215;
      case 72: return 105;
      case 73: return 142;
      case 74: return 99;
      case 75: return 152;
      case 76: return 162;
      case 77: return 205;
      case 78: return 100;
      case 79: return 178;
      case 80: return 233;
      case 81: return 167;
      case 82: return 7;
      case 83: return 165;
      case 84: return 159;
      case 85: return 78;
      case 86: return 70;
      case 87: return 188;
      case 88: return 102;
      case 89: return 92;
      case 90: return 204;
      case 91: return 82;
      case 92: return 179;
      case 93: return 32;
      case 94: return 25;
      case 95: return 48;
      case 96: return 64;
      case 97: return 132;
      case 98: return 161;
      case 99: return 41;
      case 100: return 151;
      case 101: return 118;
      case 102: return 18;
      case 103: return 238;
      case 104: return 155;
      case 105: return 38;
      case 106: return 251;
      case 107: return 136;
      case 108: return 153;
      case 109: return 46;
      case 110: return 121;
      case 111: return 129;
      case 112: return 81;
      case 113: return 5;
      case 114: return 217;
      case 115: return 50;
      case 116: return 232;
      case 117: return 57;
      case 118: return 247;
      case 119: return 176;
      case 120: return 193;
      case 121: return 30;
      case 122: return 150;
      case 123: return 93;
      case 124: return 213;
      case 125: return 68;
      case 126: return 83;
      case 127: return 219;
      case 128: return 175;
      case 129: return 60;
      case 130: return 191;
      case 131: return 43;
      case 132: return 103;
      case 133: return 119;
      case 134: return 19;
      case 135: return 67;
      case 136: return 62;
      case 137: return 16;
      case 138: return 149;
      case 139: return 197;
      case 140: return 8;
      case 141: return 220;
      case 142: return 96;
      case 143: return 37;
      case 144: return 228;
      case 145: return 55;
      case 146: return 85;
      case 147: return 184;
      case 148: return 65;
      case 149: return 113;
      case 150: return 182;
      case 151: return 51;
      case 152: return 252;
      case 153: return 145;
      case 154: return 42;
      case 155: return 242;
      case 156: return 66;
      case 157: return 112;
      case 158: return 201;
      case 159: return 86;
      case 160: return 35;
      case 161: return 207;
      case 162: return 163;
      case 163: return 135;
      case 164: return 170;
      case 165: return 187;
      case 166: return 33;
      case 167: return 230;
      case 168: return 73;
      case 169: return 0;
      case 170: return 254;
      case 171: return 180;
      case 172: return 12;
      case 173: return 218;
      case 174: return 139;
      case 175: return 250;
      case 176: return 6;
      case 177: return 27;
      case 178: return 208;
      case 179: return 253;
      case 180: return 235;
      case 181: return 216;
      case 182: return 77;
      case 183: return 58;
      case 184: return 74;
      case 185: return 130;
      case 186: return 231;
      case 187: return 34;
      case 188: return 127;
      case 189: return 131;
      case 190: return 69;
      case 191: return 146;
      case 192: return 185;
      case 193: return 196;
      case 194: return 225;
      case 195: return 117;
      case 196: return 71;
      case 197: return 49;
      case 198: return 226;
      case 199: return 203;
      case 200: return 211;
      case 201: return 61;
      case 202: return 91;
      case 203: return 200;
      case 204: return 11;
      case 205: return 14;
      case 206: return 109;
      case 207: return 190;
      case 208: return 237;
      case 209: return 244;
      case 210: return 171;
      case 211: return 241;
      case 212: return 192;
      case 213: return 53;
      case 214: return 199;
      case 215: return 39;
      case 216: return 120;
      case 217: return 206;
      case 218: return 249;
      case 219: return 229;
      case 220: return 44;
      case 221: return 90;
      case 222: return 107;
      case 223: return 45;
      case 224: return 158;
      case 225: return 168;
      case 226: return 172;
      case 227: return 104;
      case 228: return 59;
      case 229: return 29;
      case 230: return 128;
      case 231: return 115;
      case 232: return 87;
      case 233: return 223;
      case 234: return 124;
      case 235: return 236;
      case 236: return 28;
      case 237: return 52;
      case 238: return 89;
      case 239: return 198;
      case 240: return 24;
      case 241: return 76;
      case 242: return 122;
      case 243: return 79;
      case 244: return 148;
      case 245: return 23;
      case 246: return 186;
      case 247: return 255;
      case 248: return 84;
      case 249: return 143;
      case 250: return 125;
      case 251: return 110;
      case 252: return 123;
      case 253: return 177;
      case 254: return 173;
      default: return 108;
    }
  }
}
