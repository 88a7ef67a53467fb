/*
 * Builds a small grid-bag panel with a subscription checkbox, a tips checkbox, and a collapsible
 * HTML description, then reports which options the user ticked. The constructor decides whether to
 * show anything at all. It compares the client handle's remote context with the given one, then
 * asks either the application info or the handle itself. On an early return the panel has no
 * children and collectTips yields null. All label text comes from SubscriptionBundle using keys
 * produced by decode, which lazily decrypts entries of a static string table and caches them.
 * Callers register Runnables with addAction, and these run on each click of the toggle link, after
 * the description pane's visibility has changed.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.subscription.RemoteContext;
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

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The three boolean flags stay false when the constructor returns early. In that case
 * isSubscribed, isTipsSelected and collectTips ignore whatever state the checkboxes hold.
 */
class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;

  /**
   * True only when the subscription checkbox row was actually added; isSubscribed requires it.
   */
  private boolean subscriptionFormEnabled;
  /**
   * Set once the tips checkbox is added; isTipsSelected requires it.
   */
  private boolean tipsVisible;
  /**
   * Becomes true only when the constructor goes on to lay out components; while it is false,
   * collectTips returns null rather than a list.
   */
  private boolean tipsSelectedState;

  /**
   * Runs in insertion order on every toggle click; a Runnable added twice runs twice per click.
   */
  private final List<Runnable> actions = new ArrayList<>();

  /**
   * The incoming key is XORed with a different fixed constant for each callee, so every call gets
   * its own value derived from one caller key. Both checkboxes are created before any early
   * return, so the fields are never null even when the panel stays empty.
   */
  SubscriptionTipsPanel(ClientHandle wsUrl, long key, RemoteContext remoteContext) {
    super(new GridBagLayout());
    long placeKey = key ^ 0x4c581afb95a2L;
    long messageKey = key ^ 0xaba9da44350L;
    long contextKey = key ^ 0x375b11706510L;
    long infoKey = key ^ 0x44c312a3e60L;
    long availabilityKey = key ^ 0x201e3b4b6b56L;
    long paneKey = key ^ 0x7d5ab0037f2bL;
    long linkKey = key ^ 0x6826ad239088L;
    // Unlike the tips label, the subscription label takes an extra message argument: the form
    // place the client handle reports for this remote context.
    subscriptionCheckBox = new JCheckBox(SubscriptionBundle.message(messageKey,
      decode(1328656590 + (char) -20482, -1328656590 + -(char) -19497, (int) key),
      wsUrl.getSubscriptionFormPlace(placeKey, remoteContext)));
    tipsCheckBox = new JCheckBox(SubscriptionBundle.message(messageKey,
      decode(1328656590 + (char) -20479, 1328656590 + 25665, (int) key)));

    boolean tipsAvailable = true;
    // Two routes decide what is shown. If the handle's own remote context equals the given one,
    // the application info decides, and it can hide the subscription row. Otherwise only the
    // handle's availability check decides, and tipsAvailable stays true.
    if (remoteContext.equals(wsUrl.getRemoteContext(contextKey))) {
      // infoKey is split into its top byte, the 32 bits in positions 24..55 (the shift left by 8
      // drops the top byte, the shift right by 32 drops the low 24 bits), and its low 24 bits;
      // collectTips reassembles the same layout.
      ApplicationInfoEx info = getApplicationInfo((byte) (infoKey >>> 56), (int) (infoKey << 8 >>> 32), (int) (infoKey << 40 >>> 40));
      if (info.getSubscriptionFormId() == null) {
        // No subscription form configured: the panel stays empty
        return;
      }
      // Only this branch can make tipsAvailable false. When it is false, the subscription checkbox
      // is never added and subscriptionFormEnabled stays false, although the tips checkbox still
      // appears.
      tipsAvailable = info.areSubscriptionTipsAvailable();
    }
    else if (!wsUrl.isSubscriptionFormAvailable(remoteContext, availabilityKey)) {
      // Same outcome as the missing-form case above: no components, and all flags stay false.
      return;
    }
    tipsSelectedState = true;

    // Every row anchors top-left, fills horizontally and takes all extra width; each nextLine call
    // starts a new row, so rows appear in add order.
    GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);

    if (tipsAvailable) {
      // The 15-pixel bottom inset separates the subscription row from the tips row when both are
      // present.
      add(subscriptionCheckBox, constraints.nextLine().insetBottom(15));
      subscriptionFormEnabled = true;
    }

    add(tipsCheckBox, constraints.nextLine());
    tipsVisible = true;

    // The description pane starts hidden and opens its hyperlinks through
    // BrowserHyperlinkListener; only the toggle link below or the listener on showMeTip can change
    // its visibility.
    JEditorPane tipsDescriptionPanel = createHtmlPane(paneKey, SubscriptionBundle.message(messageKey,
      decode(1328656590 + (char) -20480, 1328656590 + (char) -20690, (int) key)));
    tipsDescriptionPanel.addHyperlinkListener(new BrowserHyperlinkListener());
    tipsDescriptionPanel.setVisible(false);

    JEditorPane showMeTip = createHtmlPane(paneKey, SubscriptionBundle.message(messageKey,
      decode(1328656590 + (char) -20485, -1328656590 - 26771, (int) key)));
    // A mutable holder captured both by the toggle lambda and by TipsLinkListener, so the two
    // share one view of whether the description is open.
    AtomicBoolean descriptionShown = new AtomicBoolean(false);
    showMeTip.addHyperlinkListener(new TipsLinkListener(this, descriptionShown, tipsDescriptionPanel));
    showMeTip.setFont(JBUI.Fonts.smallFont());

    // Each click flips the shared flag, applies it to the description pane, then runs the
    // registered actions, so actions see the new visibility. For example, the first click sets the
    // flag to true and shows the pane; the second click hides it again.
    final var tipsOptionsActionLink = TipsComponent.create(null, linkKey, AllIcons.General.ArrowDown, () -> {
      descriptionShown.set(!descriptionShown.get());
      tipsDescriptionPanel.setVisible(descriptionShown.get());
      actions.forEach(Runnable::run);
    });
    // Puts the toggle link and the small-font showMeTip pane side by side in one row.
    var hbox = JBBox.createHorizontalBox();
    hbox.add(tipsOptionsActionLink);
    hbox.add(showMeTip);

    // Final row order: optional subscription checkbox, tips checkbox, link row 15 pixels lower,
    // then the description 10 pixels lower.
    add(hbox, constraints.nextLine().insetTop(15));
    add(tipsDescriptionPanel, constraints.nextLine().insetTop(10));
  }

  /**
   * Looks up a theme-defined color by a decoded name. If none is defined, it falls back to the RGB
   * value 2388147 (red 36, green 112, blue 179) in light themes and DarculaColors.BLUE in dark
   * ones.
   */
  private static @NotNull JBColor getLinkColor(long key) {
    return JBColor.namedColor(decode(1174256130 - 26773, -1174256130 - -17608, (int) key),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * Produces a complete HTML document for a read-only viewer. A decoded tag carries CSS built from
   * the small font, the disabled label foreground and the link color, followed by a body holding
   * the text. The text is inserted raw, so it must already be valid HTML.
   */
  private static JEditorPane createHtmlPane(long key, @NlsContexts.DetailedDescription String text) {
    // The caller's key is XORed again so getLinkColor decodes with a value distinct from the one
    // used for the tag here.
    long colorKey = key ^ 0x14cabacc4e8bL;
    JEditorPane tipsDescriptionPanel = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder builder = new HtmlBuilder();
    builder.append(HtmlChunk.tag(decode(-13500210 + -(char) -7955, 13500210 + (char) -8188, (int) key))
                     .addRaw(UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(), getLinkColor(colorKey), null)));
    builder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
    tipsDescriptionPanel.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return tipsDescriptionPanel;
  }

  /**
   * The key parameter is not read. The result is true only when the subscription row was added and
   * its checkbox is ticked.
   */
  boolean isSubscribed(long key) {
    return subscriptionFormEnabled && subscriptionCheckBox.isSelected();
  }

  /**
   * The key parameter is not read. The result is true only when the tips row was added and its
   * checkbox is ticked.
   */
  boolean isTipsSelected(long key) {
    return tipsVisible && tipsCheckBox.isSelected();
  }

  /**
   * The key parameter is not read. An action added after earlier clicks is not replayed; it runs
   * only on later clicks.
   */
  void addAction(long key, Runnable r) {
    actions.add(r);
  }

  /**
   * Rebuilds a long from three parts: keyHigh in bits 56..63, keyMid in bits 24..55 (the cast
   * sign-extends, but the left shift then discards the extra bits) and the low 24 bits of keyLow.
   * For example, 0x12, 0x3456789A and 0xBCDEF0 give 0x123456789ABCDEF0.
   */
  @Nullable List collectTips(byte keyHigh, int keyMid, int keyLow) {
    long key = ((long) keyHigh << 56) | ((long) keyMid << 32) >>> 8 | ((long) keyLow << 40) >>> 40;
    long subscribedKey = key ^ 0x3549fa5fe8a2L;
    long tipsKey = key ^ 0x74e08c37d90aL;
    // Returning null marks a panel that was never populated, as distinct from an empty list, which
    // means nothing was ticked.
    if (!tipsSelectedState) return null;

    // Holds at most two decoded entries, always in the order subscription first, then tips.
    List<String> tips = new ArrayList<>();
    if (isSubscribed(subscribedKey)) {
      tips.add(decode(952747830 - 16744, -952747830 - 966, (int) key));
    }

    if (isTipsSelected(tipsKey)) {
      tips.add(decode(952747830 - 16745, -952747830 - 12615, (int) key));
    }

    return tips;
  }

  /**
   * The three parameters are not read. The method prefers the running application's info and falls
   * back to the shadow instance when there is no application or getInstance returns null. The cast
   * throws ClassCastException if the object found does not implement ApplicationInfoEx.
   */
  private static ApplicationInfoEx getApplicationInfo(byte keyHigh, int keyMid, int keyLow) {
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) info = ApplicationInfo.getInstance();
    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }

    return (ApplicationInfoEx)info;
  }

  /**
   * Two parallel 11-slot arrays: the static initializer fills the encoded side, and decode fills
   * the decoded side slot by slot on first use.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Lazily decrypts and caches the string at the index derived from the seeds and the caller's key.
  private static String decode(int indexSeed, int cipherSeed, int callerKey) {
    // The slot index is the low 16 bits of indexSeed ^ callerKey ^ constant, so callers must
    // supply seeds that land in 0..10, or the array access throws. For example, a combined value
    // of 0x12340005 selects slot 5.
    final int key = (indexSeed ^ callerKey ^ 0xffff848e) & 0xFFFF;
    // Each slot is decoded at most once per successful call path; later calls return the cached
    // string directly.
    if (decodedStrings[key] == null) {
      char[] encodedChars = encodedStrings[key].toCharArray();
      int base;
      // The low byte of the first encoded char picks a starting offset from a fixed 256-way table;
      // the default branch covers 255.
      switch (encodedChars[0] & 0xFF) {
        case 0: base = 177; break;
        case 1: base = 174; break;
        case 2: base = 19; break;
        case 3: base = 223; break;
        case 4: base = 239; break;
        case 5: base = 12; break;
        case 6: base = 110; break;
        case 7: base = 94; break;
        case 8: base = 197; break;
        case 9: base = 5; break;
        case 10: base = 243; break;
        case 11: base = 26; break;
        case 12: base = 238; break;
        case 13: base = 247; break;
        case 14: base = 136; break;
        case 15: base = 107; break;
        case 16: base = 125; break;
        case 17: base = 131; break;
        case 18: base = 22; break;
        case 19: base = 44; break;
        case 20: base = 147; break;
        case 21: base = 34; break;
        case 22: base = 62; break;
        case 23: base = 66; break;
        case 24: base = 201; break;
        case 25: base = 159; break;
        case 26: base = 72; break;
        case 27: base = 41; break;
        case 28: base = 165; break;
        case 29: base = 157; break;
        case 30: base = 102; break;
        case 31: base = 170; break;
        case 32: base = 7; break;
        case 33: base = 116; break;
        case 34: base = 162; break;
        case 35: base = 146; break;
        case 36: base = 175; break;
        case 37: base = 145; break;
        case 38: base = 117; break;
        case 39: base = 156; break;
        case 40: base = 210; break;
        case 41: base = 133; break;
        case 42: base = 181; break;
        case 43: base = 100; break;
        case 44: base = 141; break;
        case 45: base = 135; break;
        case 46: base = 6; break;
        case 47: base = 61; break;
        case 48: base = 78; break;
        case 49: base = 122; break;
        case 50: base = 132; break;
        case 51: base = 69; break;
        case 52: base = 138; break;
        case 53: base = 172; break;
        case 54: base = 20; break;
        case 55: base = 255; break;
        case 56: base = 129; break;
        case 57: base = 215; break;
        case 58: base = 222; break;
        case 59: base = 70; break;
        case 60: base = 50; break;
        case 61: base = 252; break;
        case 62: base = 231; break;
        case 63: base = 155; break;
        case 64: base = 91; break;
        case 65: base = 46; break;
        case 66: base = 154; break;
        case 67: base = 13; break;
        case 68: base = 84; break;
        case 69: base = 53; break;
        case 70: base = 178; break;
        case 71: base = 82; break;
        case 72: base = 237; break;
        case 73: base = 208; break;
        case 74: base = 137; break;
        case 75: base = 220; break;
        case 76: base = 241; break;
        case 77: base = 190; break;
        case 78: base = 212; break;
        case 79: base = 192; break;
        case 80: base = 45; break;
        case 81: base = 25; break;
        case 82: base = 191; break;
        case 83: base = 37; break;
        case 84: base = 193; break;
        case 85: base = 9; break;
        case 86: base = 168; break;
        case 87: base = 158; break;
        case 88: base = 246; break;
        case 89: base = 89; break;
        case 90: base = 167; break;
        case 91: base = 127; break;
        case 92: base = 199; break;
        case 93: base = 118; break;
        case 94: base = 143; break;
        case 95: base = 185; break;
        case 96: base = 225; break;
        case 97: base = 254; break;
        case 98: base = 182; break;
        case 99: base = 142; break;
        case 100: base = 134; break;
        case 101: base = 186; break;
        case 102: base = 206; break;
        case 103: base = 176; break;
        case 104: base = 52; break;
        case 105: base = 29; break;
        case 106: base = 76; break;
        case 107: base = 194; break;
        case 108: base = 88; break;
        case 109: base = 17; break;
        case 110: base = 74; break;
        case 111: base = 64; break;
        case 112: base = 211; break;
        case 113: base = 83; break;
        case 114: base = 226; break;
        case 115: base = 39; break;
        case 116: base = 196; break;
        case 117: base = 209; break;
        case 118: base = 166; break;
        case 119: base = 253; break;
        case 120: base = 97; break;
        case 121: base = 47; break;
        case 122: base = 30; break;
        case 123: base = 169; break;
        case 124: base = 109; break;
        case 125: base = 233; break;
        case 126: base = 148; break;
        case 127: base = 23; break;
        case 128: base = 244; break;
        case 129: base = 240; break;
        case 130: base = 8; break;
        case 131: base = 4; break;
        case 132: base = 227; break;
        case 133: base = 161; break;
        case 134: base = 198; break;
        case 135: base = 38; break;
        case 136: base = 195; break;
        case 137: base = 35; break;
        case 138: base = 242; break;
        case 139: base = 153; break;
        case 140: base = 77; break;
        case 141: base = 71; break;
        case 142: base = 171; break;
        case 143: base = 16; break;
        case 144: base = 90; break;
        case 145: base = 114; break;
        case 146: base = 60; break;
        case 147: base = 31; break;
        case 148: base = 10; break;
        case 149: base = 28; break;
        case 150: base = 68; break;
        case 151: base = 152; break;
        case 152: base = 85; break;
        case 153: base = 218; break;
        case 154: base = 200; break;
        case 155: base = 250; break;
        case 156: base = 189; break;
        case 157: base = 235; break;
        case 158: base = 164; break;
        case 159: base = 115; break;
        case 160: base = 214; break;
        case 161: base = 128; break;
        case 162: base = 55; break;
        case 163: base = 140; break;
        case 164: base = 219; break;
        case 165: base = 43; break;
        case 166: base = 56; break;
        case 167: base = 0; break;
        case 168: base = 180; break;
        case 169: base = 15; break;
        case 170: base = 123; break;
        case 171: base = 57; break;
        case 172: base = 73; break;
        case 173: base = 103; break;
        case 174: base = 236; break;
        case 175: base = 108; break;
        case 176: base = 203; break;
        case 177: base = 113; break;
        case 178: base = 121; break;
        case 179: base = 120; break;
        case 180: base = 42; break;
        case 181: base = 14; break;
        case 182: base = 106; break;
        case 183: base = 229; break;
        case 184: base = 216; break;
        case 185: base = 65; break;
        case 186: base = 105; break;
        case 187: base = 234; break;
        case 188: base = 27; break;
        case 189: base = 24; break;
        case 190: base = 112; break;
        case 191: base = 213; break;
        case 192: base = 32; break;
        case 193: base = 126; break;
        case 194: base = 232; break;
        case 195: base = 150; break;
        case 196: base = 251; break;
        case 197: base = 224; break;
        case 198: base = 151; break;
        case 199: base = 217; break;
        case 200: base = 149; break;
        case 201: base = 248; break;
        case 202: base = 11; break;
        case 203: base = 21; break;
        case 204: base = 139; break;
        case 205: base = 51; break;
        case 206: base = 188; break;
        case 207: base = 144; break;
        case 208: base = 1; break;
        case 209: base = 160; break;
        case 210: base = 92; break;
        case 211: base = 179; break;
        case 212: base = 202; break;
        case 213: base = 18; break;
        case 214: base = 98; break;
        case 215: base = 228; break;
        case 216: base = 99; break;
        case 217: base = 63; break;
        case 218: base = 95; break;
        case 219: base = 124; break;
        case 220: base = 75; break;
        case 221: base = 87; break;
        case 222: base = 205; break;
        case 223: base = 79; break;
        case 224: base = 245; break;
        case 225: base = 59; break;
        case 226: base = 96; break;
        case 227: base = 101; break;
        case 228: base = 86; break;
        case 229: base = 80; break;
        case 230: base = 81; break;
        case 231: base = 183; break;
        case 232: base = 40; break;
        case 233: base = 221; break;
        case 234: base = 58; break;
        case 235: base = 48; break;
        case 236: base = 33; break;
        case 237: base = 249; break;
        case 238: base = 230; break;
        case 239: base = 104; break;
        case 240: base = 67; break;
        case 241: base = 93; break;
        case 242: base = 119; break;
        case 243: base = 36; break;
        case 244: base = 207; break;
        case 245: base = 204; break;
        case 246: base = 184; break;
        case 247: base = 187; break;
        case 248: base = 173; break;
        case 249: base = 2; break;
        case 250: base = 163; break;
        case 251: base = 3; break;
        case 252: base = 54; break;
        case 253: base = 49; break;
        case 254: base = 130; break;
        default: base = 111; break;
      }
      // Two running keys start from the low byte and the second byte of cipherSeed ^ callerKey,
      // each reduced by base modulo 256. For example, a byte of 10 with base 30 gives 10 - 30 =
      // -20, which wraps to 236.
      int mixed = cipherSeed ^ callerKey;
      int startK1 = mixed & 0xFF;
      startK1 = (startK1 - base);
      if (startK1 < 0) {
        startK1 = startK1 + 256;
      }
      int startK2 = (mixed & 0xFFFF) >>> 8;
      startK2 = (startK2 - base);
      if (startK2 < 0) {
        startK2 = startK2 + 256;
      }
      // Even positions use the first key and odd positions the second; the first char, which chose
      // base, is transformed too. After each XOR, that lane's key is rotated right by 3 within 8
      // bits and mixed with the char just produced, so each output depends on every earlier char
      // in its lane.
      for (int i = 0; i < encodedChars.length; i++) {
        if (i % 2 == 0) {
          encodedChars[i] = (char)(encodedChars[i] ^ startK1);
          startK1 = ((startK1 >>> 3 | startK1 << 5) ^ encodedChars[i]) & 0xFF;
        } else {
          encodedChars[i] = (char)(encodedChars[i] ^ startK2);
          startK2 = ((startK2 >>> 3 | startK2 << 5) ^ encodedChars[i]) & 0xFF;
        }
      }
      // Interning lets equal decoded strings share one instance; the array slot keeps it cached
      // for later calls.
      decodedStrings[key] = new String(encodedChars).intern();
    }
    return decodedStrings[key];
  }

  static {
    // Unpacks the string table in two parts, each masked with its own XOR key.
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first segment's length comes from this initial value. Every later segment is preceded by
    // one char holding its length, which the increment at the top of the loop steps over.
    char partLength = '\u0015';
    int position = -1;
    int xorKey = 42;
    boolean secondPart = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + partLength).toCharArray();
      int index = 0;
      // The do-while transforms at least one char, so each segment must contain at least one char.
      do {
        int mask;
        // The mask cycles through seven values by position within the segment and is combined with
        // the current part's xorKey, so the same char encodes differently at different positions
        // and in different parts.
        switch (index % 7) {
          case 0: mask = 8; break;
          case 1: mask = 86; break;
          case 2: mask = 59; break;
          case 3: mask = 98; break;
          case 4: mask = 124; break;
          case 5: mask = 52; break;
          default: mask = 70; break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += partLength;
      // When a part runs out, the second part is loaded with its own first length and xorKey and
      // position is reset; after the second part runs out, the loop ends.
      if (position < packedLength) {
        partLength = packed.charAt(position);
      } else if (secondPart) {
        break;
      } else {
        packed = "";
        packedLength = packed.length();
        partLength = '\u0016';
        position = -1;
        xorKey = 83;
        secondPart = true;
      }
    }
    // Together, the two parts must yield at most 11 segments, since strings has a fixed size;
    // decodedStrings is sized to match so indexes line up one-to-one.
    encodedStrings = strings;
    decodedStrings = new String[11];
  }
}
