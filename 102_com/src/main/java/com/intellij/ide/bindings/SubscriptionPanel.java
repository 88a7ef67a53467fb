/*
 * Builds a Swing panel with up to two opt-in checkboxes, one for the subscription (its label
 * includes the product name) and one for tips, plus an expandable HTML details area, and reports
 * what the user ticked. The constructor asks the dispatcher and the call context whether to show
 * anything. For the client type it needs a subscription form id in the application info; for other
 * contexts the build must be EAP. If the check fails the panel stays empty and collectItems
 * returns null. Each user-facing string and key comes from decodeString, which decodes a table
 * entry on first use and caches it.
 */
package com.intellij.ide.bindings;

import com.intellij.icons.AllIcons;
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

import com.intellij.ide.registration.CallContext;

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

class SubscriptionPanel extends JPanel {
  private final JCheckBox tipsBox;
  private final JCheckBox subscribeBox;
  /**
   * Each of these flags is set only when its checkbox is actually added to the layout, so a box
   * that was built but never shown reports false from its getter.
   */
  private boolean tipsShown = false;
  private boolean subscribeShown = false;
  /**
   * Becomes true only after the constructor passes its visibility checks; collectItems returns
   * null while it is false, so a hidden form can be told apart from a shown form with nothing
   * ticked.
   */
  private boolean subscriptionFormShown = false;
  /**
   * Callbacks added by addRunnable, run in insertion order each time the icon callback toggles the
   * details pane; nothing removes them.
   */
  private final List<Runnable> runnables = new ArrayList<>();

  /**
   * Looks up a theme colour by a decoded key, falling back to a fixed blue for light themes and
   * DarculaColors.BLUE for dark ones.
   */
  private static @NotNull JBColor getPanelColor(long seed) {
    JBColor color = JBColor.namedColor(decodeString(-1485154170 - 19671, -1485154170 - -3794, (int) seed),
                                       new JBColor(new Color(0x2470B3), DarculaColors.BLUE));
    // A null result raises an IllegalStateException through throwError only when the seed is
    // positive; with a zero or negative seed it is returned unchanged.
    if (seed > 0L && color == null) {
      throwError(0);
    }
    return color;
  }

  SubscriptionPanel(RemoteDispatcher dispatcher, CallContext callContext, long seed) {
    super(new GridBagLayout());
    // Each helper call gets the constructor seed XORed with its own constant, so the derived
    // values differ from one another and from the seed.
    long messageSeed = seed ^ 0x380eac0f03feL;
    long clientTypeSeed = seed ^ 0x2291f3f9da2bL;
    long appInfoSeed = seed ^ 0x565f889c89a8L;
    long eapSeed = seed ^ 0x3006ead53fecL;
    long htmlSeed = seed ^ 0x76ca0d1f9b7bL;
    // the icon factory takes its key split into a high int part and a low long part
    long iconSeed = seed ^ 0x5ea2cbca36f4L;
    int iconSeedHigh = (int) (iconSeed >>> 32);
    // Shifting left then unsigned-right by 32 keeps only the low 32 bits as a non-negative long,
    // e.g. iconSeed 0x123456789A gives high 0x12 and low 0x3456789A.
    long iconSeedLow = iconSeed << 32 >>> 32;

    // Both checkboxes are created before any early return, because final fields must be assigned
    // on every path out of the constructor.
    subscribeBox = new JCheckBox(SubscriptionBundle.message(decodeString(2060944680 - 25016, 2060944680 - 25336, (int) seed),
                                                            messageSeed, dispatcher.getProductName(callContext)));
    tipsBox = new JCheckBox(SubscriptionBundle.message(decodeString(2060944680 - 25013, -2060944680 - -16443, (int) seed),
                                                       messageSeed));

    // Stays true on the EAP path, so the tips box is shown there; only the client-type path reads
    // availability from the application info.
    boolean tipsAvailable = true;

    // If the context matches the dispatcher's client type, the form appears only when the
    // application info has a subscription form id; any other context needs an EAP build. Each
    // early return leaves the panel empty with every flag false.
    if (callContext.equals(dispatcher.getClientType(clientTypeSeed))) {
      ApplicationInfoEx info = getAppInfo(appInfoSeed);
      if (info.getSubscriptionFormId() == null) return;
      tipsAvailable = info.areSubscriptionTipsAvailable();
    }
    else if (!dispatcher.isEAP(eapSeed, callContext)) {
      return;
    }

    subscriptionFormShown = true;

    // With these defaults every nextLine() row is anchored top-left, fills the width and takes
    // horizontal weight 1, so the components stack in one full-width column.
    GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST)
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL);
    if (tipsAvailable) {
      // The 15-pixel bottom inset separates the tips box from the subscribe box on the next row.
      add(tipsBox, constraints.nextLine().insetBottom(15));
      tipsShown = true;
    }

    add(subscribeBox, constraints.nextLine());
    subscribeShown = true;

    // The details pane opens its links through BrowserHyperlinkListener and starts hidden until
    // the expanded state turns true.
    String linkText = SubscriptionBundle.message(decodeString(2060944680 - 25014, 2060944680 - 23464, (int) seed), messageSeed);
    JEditorPane tipsHtmlPane = createHtmlPane(linkText, htmlSeed);
    tipsHtmlPane.addHyperlinkListener(new BrowserHyperlinkListener());
    tipsHtmlPane.setVisible(false);

    // Holds the expanded state shared by the icon callback and the HyperlinkHandler; a mutable
    // holder is needed because a lambda can only capture effectively final locals.
    AtomicBoolean wasClicked = new AtomicBoolean(false);
    JEditorPane htmlPane = createHtmlPane(
      SubscriptionBundle.message(decodeString(2060944680 - 25011, -2060944680 - -12473, (int) seed), messageSeed), htmlSeed);
    // The handler receives this panel, the shared flag and the details pane, so link clicks in the
    // header act on the same state as the icon.
    htmlPane.addHyperlinkListener(new HyperlinkHandler(this, wasClicked, tipsHtmlPane));
    htmlPane.setFont(JBUI.Fonts.smallFont());

    // toggles the details pane and notifies the registered listeners
    IconLabel icon = IconLabel.create(null, AllIcons.General.ArrowDown, iconSeedHigh, () -> {
      // Flips the flag, then sets the pane's visibility to the new value, e.g. false becomes true
      // and shows the pane; the listeners run only after the visibility has changed.
      wasClicked.set(!wasClicked.get());
      tipsHtmlPane.setVisible(wasClicked.get());
      runnables.forEach(Runnable::run);
    }, iconSeedLow);

    // The arrow icon and the header text share one horizontal row, with the hidden details pane on
    // the row below.
    Box horizontal = JBBox.createHorizontalBox();
    horizontal.add(icon);
    horizontal.add(htmlPane);
    add(horizontal, constraints.nextLine().insetTop(15));

    add(tipsHtmlPane, constraints.nextLine().insetTop(10));
  }

  /**
   * Returns false whenever the subscribe box was never added, e.g. after an early return in the
   * constructor, whatever its selection state.
   */
  boolean isSubscribed(long seed) {
    return subscribeShown ? subscribeBox.isSelected() : false;
  }

  /**
   * Same rule as isSubscribed, but for the tips box, which is also left out when the application
   * info reports tips as unavailable.
   */
  boolean isTipsSelected(long seed) {
    return tipsShown ? tipsBox.isSelected() : false;
  }

  /**
   * Appends without checking for duplicates, so a runnable added twice runs twice on every toggle.
   */
  void addRunnable(long seed, Runnable r) {
    runnables.add(r);
  }

  /**
   * Returns null when the form was not shown. Otherwise it returns a list of up to two decoded
   * entries, the subscription entry before the tips entry, or an empty list when neither box is
   * ticked.
   */
  @Nullable List collectItems(long seed) {
    long subscribedTag = seed ^ 0x7643fd4f1aa3L;
    long tipsSelectedTag = seed ^ 0x388bc2f360eaL;

    if (!subscriptionFormShown) return null;

    List list = new ArrayList();

    if (isSubscribed(subscribedTag)) {
      list.add(decodeString(-621402870 - 21054, 621402870 + 11134, (int) seed));
    }
    if (isTipsSelected(tipsSelectedTag)) {
      list.add(decodeString(-621402870 - 21051, -621402870 - 16965, (int) seed));
    }
    return list;
  }

  /**
   * Creates an HTML viewer whose text is an html element holding a decoded tag with the CSS font
   * declaration, followed by the body.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String htmlBody, long seed) {
    long colorSeed = seed ^ 0x609dd0b2b3a5L;
    JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
    // The CSS uses the small UI font, the disabled label foreground colour and the colour from
    // getPanelColor.
    String bodyCss = UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(), getPanelColor(colorSeed), null);
    // The body is added as raw HTML, so callers must pass ready markup; it is not escaped.
    htmlPane.setText(new HtmlBuilder()
      .append(HtmlChunk.tag(decodeString(2009696310 - (char) -12247, -2009696310 - -(char) -6973, (int) seed)).addRaw(bodyCss))
      .append(HtmlChunk.raw(htmlBody).wrapWith(HtmlChunk.body()))
      .wrapWith(HtmlChunk.html()).toString());

    return htmlPane;
  }

  /**
   * Prefers the running application's ApplicationInfo and falls back to the shadow instance when
   * there is no application or the lookup yields null. The cast fails with ClassCastException if
   * the result is not an ApplicationInfoEx.
   */
  private static ApplicationInfoEx getAppInfo(long seed) {
    ApplicationInfo applicationInfo = null;
    if (ApplicationManager.getApplication() != null) {
      applicationInfo = ApplicationInfo.getInstance();
    }
    if (applicationInfo == null) {
      applicationInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) applicationInfo;
  }

  /**
   * Always throws an IllegalStateException whose message is formatted from three decoded entries,
   * decoded with a fixed seed rather than one from the caller.
   */
  private static void throwError(int statusCode) {
    long seed = 99349684112241L;
    String prefix = String.format(decodeString(-1499309730 + -(char) -7074, 1499309730 + (char) -3171, (int) seed),
                                  decodeString(-1499309730 + -(char) -7075, 1499309730 + (char) -2195, (int) seed),
                                  decodeString(-1499309730 + -(char) -7076, 1499440800 - (char) -21041, (int) seed));
    throw new IllegalStateException(prefix);
  }

  /**
   * Returns its argument unchanged.
   */
  private static IllegalStateException asIllegalState(IllegalStateException cause) {
    return cause;
  }

  /**
   * Eleven encoded entries filled by the static initializer; decodedStrings is a cache of the same
   * size whose slots stay null until each index is first decoded.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Decodes the table entry selected by id and k2 once, using a key derived from k1 and k2, and caches it
  private static String decodeString(int id, int k1, int k2) {
    // The index is id XOR k2 XOR 0x3e79, cut to 16 bits, e.g. id 5 with k2 0x3e79 gives index 5;
    // any result outside 0 to 10 makes the array access throw.
    int idx = (id ^ k2 ^ 0x3e79) & 0xFFFF;
    // Decoding happens only on the first request for an index; later calls return the cached
    // string and ignore the k1 and k2 they pass.
    if (decodedStrings[idx] == null) {
      char[] characters = encodedStrings[idx].toCharArray();
      int shift;
      // The low byte of the entry's first character picks a shift from a fixed table; 255 falls to
      // the default case.
      switch (characters[0] & 0xFF) {
        case 0: shift = 162; break;
        case 1: shift = 46; break;
        case 2: shift = 173; break;
        case 3: shift = 216; break;
        case 4: shift = 86; break;
        case 5: shift = 100; break;
        case 6: shift = 93; break;
        case 7: shift = 94; break;
        case 8: shift = 183; break;
        case 9: shift = 190; break;
        case 10: shift = 207; break;
        case 11: shift = 69; break;
        case 12: shift = 12; break;
        case 13: shift = 135; break;
        case 14: shift = 184; break;
        case 15: shift = 189; break;
        case 16: shift = 54; break;
        case 17: shift = 176; break;
        case 18: shift = 44; break;
        case 19: shift = 125; break;
        case 20: shift = 13; break;
        case 21: shift = 130; break;
        case 22: shift = 255; break;
        case 23: shift = 105; break;
        case 24: shift = 51; break;
        case 25: shift = 40; break;
        case 26: shift = 126; break;
        case 27: shift = 146; break;
        case 28: shift = 226; break;
        case 29: shift = 186; break;
        case 30: shift = 227; break;
        case 31: shift = 92; break;
        case 32: shift = 10; break;
        case 33: shift = 55; break;
        case 34: shift = 236; break;
        case 35: shift = 16; break;
        case 36: shift = 241; break;
        case 37: shift = 88; break;
        case 38: shift = 197; break;
        case 39: shift = 124; break;
        case 40: shift = 177; break;
        case 41: shift = 52; break;
        case 42: shift = 219; break;
        case 43: shift = 224; break;
        case 44: shift = 151; break;
        case 45: shift = 71; break;
        case 46: shift = 33; break;
        case 47: shift = 15; break;
        case 48: shift = 43; break;
        case 49: shift = 150; break;
        case 50: shift = 26; break;
        case 51: shift = 203; break;
        case 52: shift = 61; break;
        case 53: shift = 237; break;
        case 54: shift = 155; break;
        case 55: shift = 18; break;
        case 56: shift = 156; break;
        case 57: shift = 160; break;
        case 58: shift = 95; break;
        case 59: shift = 206; break;
        case 60: shift = 247; break;
        case 61: shift = 70; break;
        case 62: shift = 138; break;
        case 63: shift = 129; break;
        case 64: shift = 248; break;
        case 65: shift = 229; break;
        case 66: shift = 152; break;
        case 67: shift = 251; break;
        case 68: shift = 153; break;
        case 69: shift = 117; break;
        case 70: shift = 178; break;
        case 71: shift = 21; break;
        case 72: shift = 225; break;
        case 73: shift = 110; break;
        case 74: shift = 253; break;
        case 75: shift = 22; break;
        case 76: shift = 232; break;
        case 77: shift = 221; break;
        case 78: shift = 192; break;
        case 79: shift = 50; break;
        case 80: shift = 228; break;
        case 81: shift = 127; break;
        case 82: shift = 244; break;
        case 83: shift = 235; break;
        case 84: shift = 113; break;
        case 85: shift = 193; break;
        case 86: shift = 172; break;
        case 87: shift = 246; break;
        case 88: shift = 220; break;
        case 89: shift = 97; break;
        case 90: shift = 74; break;
        case 91: shift = 108; break;
        case 92: shift = 196; break;
        case 93: shift = 133; break;
        case 94: shift = 103; break;
        case 95: shift = 254; break;
        case 96: shift = 78; break;
        case 97: shift = 9; break;
        case 98: shift = 116; break;
        case 99: shift = 166; break;
        case 100: shift = 161; break;
        case 101: shift = 202; break;
        case 102: shift = 214; break;
        case 103: shift = 230; break;
        case 104: shift = 201; break;
        case 105: shift = 0; break;
        case 106: shift = 91; break;
        case 107: shift = 194; break;
        case 108: shift = 81; break;
        case 109: shift = 115; break;
        case 110: shift = 122; break;
        case 111: shift = 63; break;
        case 112: shift = 45; break;
        case 113: shift = 204; break;
        case 114: shift = 32; break;
        case 115: shift = 240; break;
        case 116: shift = 75; break;
        case 117: shift = 72; break;
        case 118: shift = 148; break;
        case 119: shift = 139; break;
        case 120: shift = 90; break;
        case 121: shift = 60; break;
        case 122: shift = 36; break;
        case 123: shift = 84; break;
        case 124: shift = 106; break;
        case 125: shift = 223; break;
        case 126: shift = 195; break;
        case 127: shift = 57; break;
        case 128: shift = 25; break;
        case 129: shift = 49; break;
        case 130: shift = 144; break;
        case 131: shift = 213; break;
        case 132: shift = 187; break;
        case 133: shift = 188; break;
        case 134: shift = 208; break;
        case 135: shift = 131; break;
        case 136: shift = 5; break;
        case 137: shift = 17; break;
        case 138: shift = 154; break;
        case 139: shift = 65; break;
        case 140: shift = 39; break;
        case 141: shift = 56; break;
        case 142: shift = 218; break;
        case 143: shift = 79; break;
        case 144: shift = 27; break;
        case 145: shift = 64; break;
        case 146: shift = 28; break;
        case 147: shift = 198; break;
        case 148: shift = 142; break;
        case 149: shift = 76; break;
        case 150: shift = 89; break;
        case 151: shift = 185; break;
        case 152: shift = 67; break;
        case 153: shift = 34; break;
        case 154: shift = 120; break;
        case 155: shift = 107; break;
        case 156: shift = 114; break;
        case 157: shift = 111; break;
        case 158: shift = 163; break;
        case 159: shift = 180; break;
        case 160: shift = 136; break;
        case 161: shift = 3; break;
        case 162: shift = 171; break;
        case 163: shift = 101; break;
        case 164: shift = 37; break;
        case 165: shift = 165; break;
        case 166: shift = 158; break;
        case 167: shift = 23; break;
        case 168: shift = 62; break;
        case 169: shift = 73; break;
        case 170: shift = 102; break;
        case 171: shift = 210; break;
        case 172: shift = 48; break;
        case 173: shift = 140; break;
        case 174: shift = 143; break;
        case 175: shift = 250; break;
        case 176: shift = 200; break;
        case 177: shift = 231; break;
        case 178: shift = 249; break;
        case 179: shift = 104; break;
        case 180: shift = 77; break;
        case 181: shift = 169; break;
        case 182: shift = 157; break;
        case 183: shift = 199; break;
        case 184: shift = 149; break;
        case 185: shift = 30; break;
        case 186: shift = 167; break;
        case 187: shift = 175; break;
        case 188: shift = 222; break;
        case 189: shift = 179; break;
        case 190: shift = 145; break;
        case 191: shift = 159; break;
        case 192: shift = 59; break;
        case 193: shift = 128; break;
        case 194: shift = 123; break;
        case 195: shift = 31; break;
        case 196: shift = 66; break;
        case 197: shift = 96; break;
        case 198: shift = 7; break;
        case 199: shift = 118; break;
        case 200: shift = 109; break;
        case 201: shift = 174; break;
        case 202: shift = 1; break;
        case 203: shift = 20; break;
        case 204: shift = 211; break;
        case 205: shift = 170; break;
        case 206: shift = 243; break;
        case 207: shift = 242; break;
        case 208: shift = 119; break;
        case 209: shift = 2; break;
        case 210: shift = 245; break;
        case 211: shift = 217; break;
        case 212: shift = 87; break;
        case 213: shift = 182; break;
        case 214: shift = 134; break;
        case 215: shift = 205; break;
        case 216: shift = 82; break;
        case 217: shift = 98; break;
        case 218: shift = 132; break;
        case 219: shift = 164; break;
        case 220: shift = 53; break;
        case 221: shift = 6; break;
        case 222: shift = 209; break;
        case 223: shift = 252; break;
        case 224: shift = 191; break;
        case 225: shift = 137; break;
        case 226: shift = 42; break;
        case 227: shift = 85; break;
        case 228: shift = 238; break;
        case 229: shift = 212; break;
        case 230: shift = 19; break;
        case 231: shift = 41; break;
        case 232: shift = 233; break;
        case 233: shift = 47; break;
        case 234: shift = 35; break;
        case 235: shift = 234; break;
        case 236: shift = 239; break;
        case 237: shift = 168; break;
        case 238: shift = 121; break;
        case 239: shift = 68; break;
        case 240: shift = 141; break;
        case 241: shift = 58; break;
        case 242: shift = 14; break;
        case 243: shift = 215; break;
        case 244: shift = 11; break;
        case 245: shift = 181; break;
        case 246: shift = 4; break;
        case 247: shift = 80; break;
        case 248: shift = 24; break;
        case 249: shift = 29; break;
        case 250: shift = 112; break;
        case 251: shift = 38; break;
        case 252: shift = 147; break;
        case 253: shift = 8; break;
        case 254: shift = 99; break;
        default: shift = 83;
      }
      // keyA comes from the low byte of k1 XOR k2 and keyB from the second byte, each minus the
      // shift and wrapped into 0 to 255. For example, with mixed 0x1234 and shift 0x10, keyA is
      // 0x24 and keyB is 0x02; a low byte of 0x05 with shift 0x10 gives -11 + 256 = 245.
      int mixed = k1 ^ k2;
      int keyA = (mixed & 0xFF) - shift;
      if (keyA < 0) {
        keyA += 256;
      }
      int keyB = ((mixed & 0xFFFF) >>> 8) - shift;
      if (keyB < 0) {
        keyB += 256;
      }

      // Even positions use keyA and odd positions use keyB. After each character its key becomes
      // the decoded character XOR the key rotated right by 3 within 8 bits, so each key depends on
      // every earlier character of its parity and decoding must run strictly left to right.
      for (int i = 0; i < characters.length; i++) {
        if ((i % 2) == 0) {
          characters[i] ^= keyA;
          keyA = ((characters[i] ^ ((keyA << 5) | (keyA >>> 3))) & 0xFF);
        }
        else {
          characters[i] ^= keyB;
          keyB = ((characters[i] ^ ((keyB << 5) | (keyB >>> 3))) & 0xFF);
        }
      }
      // Interning makes equal decoded strings share one instance.
      decodedStrings[idx] = new String(characters).intern();
    }
    return decodedStrings[idx];
  }

  static {
    // Two chunks of length-prefixed entries, each masked with its chunk key and a repeating 7-value pattern
    String[] source = new String[11];
    // Entries are read one after another: entryLength holds the first entry's length, and each
    // later entry is preceded by one character giving its length.
    int count = 0;
    String chunk = "";
    int chunkLength = chunk.length();
    int entryLength = '\u0015';
    // Offset starts at -1 because the loop increments it before reading; after the first entry
    // this increment skips the length character.
    int offset = -1;
    int chunkKey = 6;
    boolean lastChunk = false;
    while (true) {
      offset++;
      char[] characters = chunk.substring(offset, offset + entryLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles through seven values by position and is XORed with the chunk key, so the
        // same character is unmasked differently in the two chunks.
        switch (i % 7) {
          case 0: mask = 1; break;
          case 1: mask = 94; break;
          case 2: mask = 19; break;
          case 3: mask = 111; break;
          case 4: mask = 4; break;
          case 5: mask = 60; break;
          default: mask = 19;
        }
        characters[i] = (char) (characters[i] ^ (chunkKey ^ mask));
        i++;
      }
      while (i < characters.length);
      source[count++] = new String(characters).intern();
      offset += entryLength;
      // If data remains, the character at offset gives the next entry's length, and the loop
      // continues within the same chunk.
      if (offset < chunkLength) {
        entryLength = chunk.charAt(offset);
        continue;
      }
      // The second chunk sets lastChunk, so the loop ends once that chunk is used up.
      if (lastChunk) {
        break;
      }
      // Switches to the second chunk, which has its own first-entry length and key; entries from
      // both chunks go into source in order.
      chunk = "";
      chunkLength = chunk.length();
      entryLength = '\u0016';
      offset = -1;
      chunkKey = 60;
      lastChunk = true;
    }
    // The cache is given the same size as the table, so each index refers to the same entry in
    // both arrays.
    encodedStrings = source;
    decodedStrings = new String[11];
  }
}
