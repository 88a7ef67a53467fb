/*
 * Builds a consent panel with two check boxes and an expandable details area, and reports which
 * options the user ticked. The constructor uses the descriptor, the context and the application
 * info to decide whether anything is shown at all; if nothing is, the panel stays empty and
 * collectTips returns null. Each string key comes from decodeString, which maps its index and key
 * arguments to an entry of a static table decoded once at class load, and then caches the result.
 * Callers pass in a long, and per-call keys are derived from it by XOR with constants; callers may
 * also register callbacks with runWith that run each time the arrow link toggles the details.
 */
package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.Context;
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
 * Panel with the subscription and tips consent check boxes, followed by a link
 * that expands or collapses a details text below it.
 */
class SubscriptionTipsPanel extends JPanel {

  /**
   * Both check boxes are always created but are added to the panel only on the paths below; the
   * selection queries check the matching flag first, so a box that was never shown never counts as
   * selected.
   */
  private final JCheckBox tipsBox;
  private final JCheckBox subscriptionBox;
  /**
   * Set only when the subscription box is added, and read by isOptionSelected.
   */
  private boolean tipsEnabled;
  /**
   * Set once the tips box is added; areTipsEnabled requires it.
   */
  private boolean tipsAdded;
  /**
   * True once the constructor gets past its early returns, meaning the panel has content;
   * collectTips returns null while it is false.
   */
  private boolean tipsVisible;
  /**
   * Run in registration order each time the arrow link toggles the details pane; filled by
   * runWith.
   */
  private final List<Runnable> callbacks;

  /**
   * Holds the 11 strings produced by the static initializer; decodeString applies a second,
   * per-entry decoding before an entry is used.
   */
  private static final String[] stringTable;
  /**
   * Same length as stringTable; a null slot means that entry has not been decoded yet.
   */
  private static final String[] stringCache;

  // Decodes the encrypted string table
  static {
    String data = "";
    int dataLength = data.length();
    int segmentLength = 21;
    int offset = -1;
    int mask = 40;
    boolean secondBlock = false;
    String[] table = new String[11];
    int count = 0;
    // Each pass decodes one segment and stores it, then either reads the next segment length or
    // switches to the second block; the loop ends when the second block runs out.
    while (true) {
      offset++;
      // offset points at the length character just consumed, so it is moved one past it before the
      // segment is cut; it starts at -1 so that the first segment begins at 0.
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      for (int index = 0; index < chars.length; index++) {
        // Each char is XORed with the block mask and a key that repeats every 7 positions; for
        // index 8 (8 % 7 == 1) the key is mask ^ 104.
        chars[index] ^= mask ^ (index % 7 == 0 ? 42
                               : index % 7 == 1 ? 104
                               : index % 7 == 2 ? 11
                               : index % 7 == 3 ? 97
                               : index % 7 == 4 ? 110
                               : index % 7 == 5 ? 55
                               : 84);
      }
      table[count++] = new String(chars).intern();
      offset += segmentLength;
      // The character right after a segment gives the length of the next segment.
      if (offset < dataLength) {
        segmentLength = data.charAt(offset);
        continue;
      }
      if (secondBlock) {
        break;
      }
      // The second block is decoded with its own starting length and mask, and secondBlock makes
      // the loop stop when this block is used up.
      data = "";
      dataLength = data.length();
      segmentLength = 23;
      offset = -1;
      mask = 32;
      secondBlock = true;
    }
    stringTable = table;
    // Filled lazily by decodeString.
    stringCache = new String[11];
  }

  /**
   * Returns the themed color registered under a decoded key; the fallback is the fixed RGB color
   * on light themes and DarculaColors.BLUE on dark ones. createHtmlPane passes it into the CSS
   * font declaration.
   */
  @NotNull
  private static JBColor getNamedColor(long l) {
    return JBColor.namedColor(decodeString(2077983780 + (char) -14605, -2077983780 + -(char) -15461, (int) l),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * Fills the panel only when the descriptor and application allow it; on either early return the
   * panel has no children, tipsVisible stays false and the check boxes are never added.
   */
  SubscriptionTipsPanel(Descriptor descriptor, Context context, long l) {
    super(new GridBagLayout());
    // Keys for the calls below are derived from l
    long messageKey = l ^ 0x120d825c89eaL;
    long contextKey = l ^ 0x62c1c92c1348L;
    // Splits contextKey into its high 32 bits, the next 16 and the last 16; for example,
    // 0x0000000100020003 gives 1, 2 and 3, passed to getDefaultContext as an int and two shorts.
    int contextKeyHigh = (int) (contextKey >>> 32);
    int contextKeyMid = (int) (contextKey << 32 >>> 48);
    int contextKeyLow = (int) (contextKey << 48 >>> 48);
    long appInfoKey = l ^ 0x18a2aadb6dfdL;
    long offerKey = l ^ 0x31fa2f40490dL;
    long paneKey = l ^ 0xdb54d0780a3L;
    long linkKey = l ^ 0x3a93eef12febL;
    tipsEnabled = false;
    tipsVisible = false;
    tipsAdded = false;
    callbacks = new ArrayList<>();
    String subscriptionKey = decodeString(-296349270 + -(char) -2502, 296349270 + (char) -11324, (int) l);
    // The subscription label takes the product region for this context as its message argument.
    subscriptionBox = new JCheckBox(ConsentBundle.message(messageKey, subscriptionKey,
                                                          new Object[]{descriptor.productRegion(context)}));
    tipsBox = new JCheckBox(ConsentBundle.message(messageKey,
                                                  decodeString(-296349270 + -(char) -2505, 296349270 + (char) -27456, (int) l),
                                                  new Object[0]));
    boolean subscriptionTipsAvailable = true;
    // For the default context the application info decides: with no subscription form id nothing
    // is shown, otherwise its flag controls whether the subscription box is included. Any other
    // context shows the panel only if the descriptor offers tips for it, and then always includes
    // the subscription box.
    if (context.equals(descriptor.getDefaultContext(contextKeyHigh, (short) contextKeyMid, (short) contextKeyLow))) {
      ApplicationInfoEx appInfo = getAppInfo(appInfoKey);
      if (appInfo.getSubscriptionFormId() == null) {
        return;
      }
      subscriptionTipsAvailable = appInfo.areSubscriptionTipsAvailable();
    }
    else if (!descriptor.isTipsOffered(offerKey, context)) {
      return;
    }
    tipsVisible = true;
    // Anchor 18 is GridBagConstraints.NORTHWEST and fill 2 is HORIZONTAL, so every row sits at the
    // top left and stretches across the panel's width with weight 1.0.
    GridBag gridBag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);

    // When present, the subscription box gets its own row above the tips box, with a bottom inset
    // of 15.
    if (subscriptionTipsAvailable) {
      add(subscriptionBox, gridBag.nextLine().insetBottom(15));
      tipsEnabled = true;
    }
    add(tipsBox, gridBag.nextLine());
    tipsAdded = true;

    // The details text starts hidden; links inside it open in the browser.
    final JEditorPane tipsViewer = createHtmlPane(paneKey, ConsentBundle.message(messageKey,
            decodeString(-296349270 + -(char) -2504, -296349270 + -(char) -17298, (int) l), new Object[0]));
    tipsViewer.addHyperlinkListener(new BrowserHyperlinkListener());
    tipsViewer.setVisible(false);
    // Shared by the header's link listener and the arrow link below, so both act on the same flag
    // and the same details pane.
    final AtomicBoolean expanded = new AtomicBoolean(false);

    JEditorPane head = createHtmlPane(paneKey, ConsentBundle.message(messageKey,
            decodeString(-296349270 + -(char) -2507, 296349270 + (char) -20083, (int) l), new Object[0]));
    head.addHyperlinkListener(new ExpandLinkListener(this, expanded, tipsViewer));
    head.setFont(JBUI.Fonts.smallFont());
    // A click flips expanded, shows or hides the details to match, then runs every callback
    // registered through runWith; callbacks added after construction still run because the list is
    // read on each click.
    final ActionLink2 arrowLink = ActionLink2.create(null, linkKey, AllIcons.General.ArrowDown,
                                                     () -> {
                                                       expanded.set(!expanded.get());
                                                       tipsViewer.setVisible(expanded.get());
                                                       callbacks.forEach(Runnable::run);
                                                     });
    // The arrow and the header text share one horizontal row, with the arrow first.
    Box arrowPanel = JBBox.createHorizontalBox();
    arrowPanel.add(arrowLink);
    arrowPanel.add(head);

    // Row order is fixed: the check boxes, then the arrow header row, then the details pane
    // directly under it.
    add(arrowPanel, gridBag.nextLine().insetTop(15));
    add(tipsViewer, gridBag.nextLine().insetTop(10));
  }

  /**
   * True only if the subscription box was actually added and is ticked.
   */
  boolean isOptionSelected(int instanceId, short primaryReferenceId, short secondaryReferenceId) {
    return tipsEnabled && subscriptionBox.isSelected();
  }

  /**
   * True only if the tips box was added and is ticked.
   */
  boolean areTipsEnabled(long l) {
    return tipsAdded && tipsBox.isSelected();
  }

  /**
   * Callbacks are kept for the panel's lifetime and run on every toggle, not just once; a callback
   * added twice runs twice per toggle.
   */
  void runWith(int instanceId, short primaryReferenceId, short secondaryReferenceId, Runnable runnable) {
    callbacks.add(runnable);
  }

  /**
   * Returns null when the panel has no content, otherwise a list of decoded entries in fixed
   * order, subscription first and tips second. An empty list means content was shown but nothing
   * was ticked; each entry is included only if its box was added and selected.
   */
  @Nullable
  List collectTips(long l) {
    // The option key is split the same way as in the constructor: the high 32 bits, the middle 16
    // and the low 16.
    long optionKey = l ^ 0x462b551f0ecbL;
    int instanceId = (int) (optionKey >>> 32);
    short primaryReferenceId = (short) ((optionKey << 32) >>> 48);
    short secondaryReferenceId = (short) ((optionKey << 48) >>> 48);
    long tipsKey = l ^ 0x41b0bb546153L;
    if (!tipsVisible) {
      return null;
    }
    List tips = new ArrayList<>();

    if (isOptionSelected(instanceId, primaryReferenceId, secondaryReferenceId)) {
      tips.add(decodeString(245231970 - (char) -16755, -245231970 - -(char) -4876, (int) l));
    }

    if (areTipsEnabled(tipsKey)) {
      tips.add(decodeString(245231970 - (char) -16756, 245231970 - (char) -19043, (int) l));
    }
    return tips;
  }

  /**
   * Creates a read-only HTML pane that shows the given text in a small font with the disabled label color.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription long l, @NlsContexts.DetailedDescription String html) {
    // Key for getNamedColor, derived from l like the other per-call keys.
    long colorKey = l ^ 0x7f70d88ed0c5L;
    final Color color;
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder builder = new HtmlBuilder();
    // This element carries the CSS font rule; the body follows it, and builder.wrapWith puts both
    // inside an html element.
    HtmlChunk.Element element = HtmlChunk.tag(decodeString(-1554883410 - -16167, -1554883410 - -(char) -24001, (int) l));
    JBFont font = JBUI.Fonts.smallFont();
    color = UIUtil.getLabelDisabledForeground();
    // The rule is built from the small font, the disabled label color and the themed color from
    // getNamedColor; addRaw inserts it without escaping.
    builder.append(element.addRaw(
            UIUtil.getCssFontDeclaration(font, color,
                    SubscriptionTipsPanel.getNamedColor(colorKey), null)));
    // The html argument is inserted raw, so markup in it, such as links, is rendered rather than
    // shown as text.
    builder.append(HtmlChunk.raw(html).wrapWith(HtmlChunk.body()));
    pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return pane;
  }

  /**
   * Uses the live ApplicationInfo when an application exists, and otherwise the shadow instance;
   * the shadow instance also covers a null result from getInstance. The cast requires either one
   * to be an ApplicationInfoEx.
   */
  private static ApplicationInfoEx getAppInfo(long l) {
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
        info = ApplicationInfo.getInstance();
    }
    if (info == null) {
        info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  private static String decodeString(int secret1, int secret2, int secret3) {
    // Get cached or decode and cache string
    int stringIndex = secret1 ^ secret3;
    stringIndex = (stringIndex ^ 0xffff8bb3) & 0xffff;
    String result = stringCache[stringIndex];
    // Each slot is decoded once; later calls return the interned cached string.
    if (result == null) {
        char[] chars = stringTable[stringIndex].toCharArray();
        int seed;
        // The low byte of the first stored char picks a seed from a fixed table covering every
        // value from 0 to 255, with default handling 255.
        switch (chars[0] & 0xff) {
            case 0: seed = 231; break;
            case 1: seed = 67; break;
            case 2: seed = 63; break;
            case 3: seed = 155; break;
            case 4: seed = 240; break;
            case 5: seed = 55; break;
            case 6: seed = 44; break;
            case 7: seed = 180; break;
            case 8: seed = 219; break;
            case 9: seed = 93; break;
            case 10: seed = 104; break;
            case 11: seed = 128; break;
            case 12: seed = 72; break;
            case 13: seed = 60; break;
            case 14: seed = 115; break;
            case 15: seed = 27; break;
            case 16: seed = 222; break;
            case 17: seed = 4; break;
            case 18: seed = 202; break;
            case 19: seed = 119; break;
            case 20: seed = 39; break;
            case 21: seed = 98; break;
            case 22: seed = 52; break;
            case 23: seed = 132; break;
            case 24: seed = 226; break;
            case 25: seed = 153; break;
            case 26: seed = 88; break;
            case 27: seed = 193; break;
            case 28: seed = 138; break;
            case 29: seed = 164; break;
            case 30: seed = 165; break;
            case 31: seed = 35; break;
            case 32: seed = 45; break;
            case 33: seed = 225; break;
            case 34: seed = 99; break;
            case 35: seed = 112; break;
            case 36: seed = 213; break;
            case 37: seed = 149; break;
            case 38: seed = 42; break;
            case 39: seed = 182; break;
            case 40: seed = 2; break;
            case 41: seed = 118; break;
            case 42: seed = 14; break;
            case 43: seed = 89; break;
            case 44: seed = 40; break;
            case 45: seed = 101; break;
            case 46: seed = 54; break;
            case 47: seed = 74; break;
            case 48: seed = 127; break;
            case 49: seed = 242; break;
            case 50: seed = 141; break;
            case 51: seed = 250; break;
            case 52: seed = 71; break;
            case 53: seed = 161; break;
            case 54: seed = 75; break;
            case 55: seed = 81; break;
            case 56: seed = 103; break;
            case 57: seed = 208; break;
            case 58: seed = 97; break;
            case 59: seed = 169; break;
            case 60: seed = 79; break;
            case 61: seed = 82; break;
            case 62: seed = 111; break;
            case 63: seed = 194; break;
            case 64: seed = 187; break;
            case 65: seed = 154; break;
            case 66: seed = 239; break;
            case 67: seed = 107; break;
            case 68: seed = 196; break;
            case 69: seed = 15; break;
            case 70: seed = 243; break;
            case 71: seed = 203; break;
            case 72: seed = 46; break;
            case 73: seed = 251; break;
            case 74: seed = 36; break;
            case 75: seed = 51; break;
            case 76: seed = 64; break;
            case 77: seed = 205; break;
            case 78: seed = 38; break;
            case 79: seed = 248; break;
            case 80: seed = 85; break;
            case 81: seed = 139; break;
            case 82: seed = 24; break;
            case 83: seed = 13; break;
            case 84: seed = 136; break;
            case 85: seed = 209; break;
            case 86: seed = 152; break;
            case 87: seed = 17; break;
            case 88: seed = 144; break;
            case 89: seed = 62; break;
            case 90: seed = 56; break;
            case 91: seed = 32; break;
            case 92: seed = 80; break;
            case 93: seed = 199; break;
            case 94: seed = 84; break;
            case 95: seed = 126; break;
            case 96: seed = 25; break;
            case 97: seed = 171; break;
            case 98: seed = 133; break;
            case 99: seed = 246; break;
            case 100: seed = 65; break;
            case 101: seed = 216; break;
            case 102: seed = 124; break;
            case 103: seed = 188; break;
            case 104: seed = 34; break;
            case 105: seed = 122; break;
            case 106: seed = 176; break;
            case 107: seed = 43; break;
            case 108: seed = 19; break;
            case 109: seed = 177; break;
            case 110: seed = 147; break;
            case 111: seed = 146; break;
            case 112: seed = 21; break;
            case 113: seed = 31; break;
            case 114: seed = 210; break;
            case 115: seed = 173; break;
            case 116: seed = 236; break;
            case 117: seed = 191; break;
            case 118: seed = 212; break;
            case 119: seed = 87; break;
            case 120: seed = 221; break;
            case 121: seed = 232; break;
            case 122: seed = 175; break;
            case 123: seed = 77; break;
            case 124: seed = 148; break;
            case 125: seed = 160; break;
            case 126: seed = 206; break;
            case 127: seed = 247; break;
            case 128: seed = 95; break;
            case 129: seed = 244; break;
            case 130: seed = 29; break;
            case 131: seed = 135; break;
            case 132: seed = 66; break;
            case 133: seed = 10; break;
            case 134: seed = 197; break;
            case 135: seed = 108; break;
            case 136: seed = 102; break;
            case 137: seed = 137; break;
            case 138: seed = 61; break;
            case 139: seed = 140; break;
            case 140: seed = 255; break;
            case 141: seed = 218; break;
            case 142: seed = 114; break;
            case 143: seed = 129; break;
            case 144: seed = 94; break;
            case 145: seed = 157; break;
            case 146: seed = 183; break;
            case 147: seed = 5; break;
            case 148: seed = 106; break;
            case 149: seed = 254; break;
            case 150: seed = 167; break;
            case 151: seed = 252; break;
            case 152: seed = 59; break;
            case 153: seed = 241; break;
            case 154: seed = 3; break;
            case 155: seed = 215; break;
            case 156: seed = 223; break;
            case 157: seed = 143; break;
            case 158: seed = 110; break;
            case 159: seed = 235; break;
            case 160: seed = 123; break;
            case 161: seed = 156; break;
            case 162: seed = 207; break;
            case 163: seed = 6; break;
            case 164: seed = 28; break;
            case 165: seed = 185; break;
            case 166: seed = 48; break;
            case 167: seed = 204; break;
            case 168: seed = 237; break;
            case 169: seed = 105; break;
            case 170: seed = 151; break;
            case 171: seed = 16; break;
            case 172: seed = 83; break;
            case 173: seed = 58; break;
            case 174: seed = 73; break;
            case 175: seed = 1; break;
            case 176: seed = 186; break;
            case 177: seed = 96; break;
            case 178: seed = 125; break;
            case 179: seed = 9; break;
            case 180: seed = 190; break;
            case 181: seed = 78; break;
            case 182: seed = 7; break;
            case 183: seed = 253; break;
            case 184: seed = 211; break;
            case 185: seed = 20; break;
            case 186: seed = 49; break;
            case 187: seed = 92; break;
            case 188: seed = 109; break;
            case 189: seed = 200; break;
            case 190: seed = 238; break;
            case 191: seed = 26; break;
            case 192: seed = 166; break;
            case 193: seed = 233; break;
            case 194: seed = 30; break;
            case 195: seed = 68; break;
            case 196: seed = 91; break;
            case 197: seed = 234; break;
            case 198: seed = 47; break;
            case 199: seed = 113; break;
            case 200: seed = 90; break;
            case 201: seed = 50; break;
            case 202: seed = 116; break;
            case 203: seed = 37; break;
            case 204: seed = 224; break;
            case 205: seed = 0; break;
            case 206: seed = 11; break;
            case 207: seed = 229; break;
            case 208: seed = 178; break;
            case 209: seed = 163; break;
            case 210: seed = 179; break;
            case 211: seed = 168; break;
            case 212: seed = 228; break;
            case 213: seed = 33; break;
            case 214: seed = 189; break;
            case 215: seed = 134; break;
            case 216: seed = 41; break;
            case 217: seed = 162; break;
            case 218: seed = 172; break;
            case 219: seed = 130; break;
            case 220: seed = 120; break;
            case 221: seed = 220; break;
            case 222: seed = 142; break;
            case 223: seed = 249; break;
            case 224: seed = 192; break;
            case 225: seed = 195; break;
            case 226: seed = 18; break;
            case 227: seed = 86; break;
            case 228: seed = 227; break;
            case 229: seed = 69; break;
            case 230: seed = 117; break;
            case 231: seed = 145; break;
            case 232: seed = 214; break;
            case 233: seed = 159; break;
            case 234: seed = 131; break;
            case 235: seed = 217; break;
            case 236: seed = 184; break;
            case 237: seed = 198; break;
            case 238: seed = 23; break;
            case 239: seed = 245; break;
            case 240: seed = 70; break;
            case 241: seed = 150; break;
            case 242: seed = 12; break;
            case 243: seed = 8; break;
            case 244: seed = 174; break;
            case 245: seed = 170; break;
            case 246: seed = 53; break;
            case 247: seed = 57; break;
            case 248: seed = 181; break;
            case 249: seed = 121; break;
            case 250: seed = 201; break;
            case 251: seed = 158; break;
            case 252: seed = 100; break;
            case 253: seed = 230; break;
            case 254: seed = 76; break;
            default: seed = 22; break;
        }
        // k1 and k2 are the low and second bytes of secret2 ^ secret3 minus the seed, wrapped into
        // 0..255; a low byte of 10 with seed 20 gives 10 - 20 = -10, then +256 = 246.
        int mixed = secret2 ^ secret3;
        int k1 = (mixed & 0xff) - seed;
        k1 = k1 < 0 ? k1 + 256 : k1;
        int k2 = ((mixed & 0xffff) >>> 8) - seed;
        k2 = k2 < 0 ? k2 + 256 : k2;
        // Even positions use k1 and odd positions use k2. After each char, its key is rotated
        // right by 3 within 8 bits, XORed with the decoded char and masked to a byte, so each
        // char's key depends on all earlier chars of the same parity.
        for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 0) {
                chars[i] = (char) (chars[i] ^ k1);
                k1 = (k1 >>> 3 | k1 << 5) ^ chars[i];
                k1 = k1 & 0xff;
            } else {
                chars[i] = (char) (chars[i] ^ k2);
                k2 = (k2 >>> 3 | k2 << 5) ^ chars[i];
                k2 = k2 & 0xff;
            }
        }
        // Interned so that equal decoded strings share one instance.
        stringCache[stringIndex] = new String(chars).intern();
    }
    return stringCache[stringIndex];
  }
}
