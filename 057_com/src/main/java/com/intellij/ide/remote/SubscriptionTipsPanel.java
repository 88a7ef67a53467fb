/*
 * Builds a Swing panel with two opt-in checkboxes and a collapsible terms text, and reports which
 * options the user ticked. The constructor checks the connection, the context and the application
 * info to decide whether the options apply. If they don't, it returns early and leaves the panel
 * empty; otherwise it lays the rows out with GridBag and sets the flags that the query methods
 * read. An arrow label shows or hides a second HTML pane and then runs the callbacks registered
 * through addListener. Every bundle key and the text collectTips returns come from decryptString,
 * which reads a table that the static initializer fills when the class loads.
 */
package com.intellij.ide.remote;

import com.intellij.icons.AllIcons;
import com.intellij.ide.recent.RemoteContext;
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

class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * Set only when the tips checkbox is added to the panel; isTipsSelected reads it, so an unshown
   * checkbox never counts as selected.
   */
  private boolean tipsReady;
  /**
   * Set once the subscription checkbox is added; despite its name, isSubscriptionSelected is the
   * only method that reads it.
   */
  private boolean tipsEnabled;
  /**
   * True once the constructor gets past its availability checks; while false, collectTips returns
   * null rather than a list.
   */
  private boolean subscriptionEnabled;
  /**
   * Callbacks run in insertion order each time the arrow label toggles the terms pane; duplicates
   * are kept and run once per add.
   */
  private final List<Runnable> listeners;
  /**
   * Filled by the static initializer from two segments; decryptString reads slot i here and caches
   * the result in the matching slot of DECODED_STRINGS.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Same size as ENCODED_STRINGS; a null slot means that string has not been decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  /**
   * Both checkboxes are created before any early return, because final fields must be assigned on
   * every path out of a constructor.
   */
  SubscriptionTipsPanel(RemoteConnection connection, char keyHigh, int keyMiddle, RemoteContext context, int keyLow) {
    super(new GridBagLayout());
    // the three key parts form one long key
    long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
    // Each derived key is the combined key XORed with its own constant and is passed to one
    // callee, so a change to the combined key changes them all.
    long messageKey = key ^ 0x75285703f5d3L;
    long contextKey = key ^ 0x218068d50c96L;
    long infoKey = key ^ 0xf8fde0355f4L;
    long subscriptionKey = key ^ 0x526029b240e0L;
    long htmlKey = key ^ 0xd67e749aad4L;
    long labelKey = key ^ 0x500abf23e99cL;
    // Splits labelKey back into the same three parts the constructor takes, high 16 bits, middle
    // 32 bits and low 16 bits, for IconLabel.create.
    int labelKeyHigh = (int)(labelKey >>> 48);
    int labelKeyMiddle = (int)(labelKey << 16 >>> 32);
    int labelKeyLow = (int)(labelKey << 48 >>> 48);
    tipsReady = subscriptionEnabled = tipsEnabled = false;
    listeners = new ArrayList<>();

    // The low 32 bits of the key go into decryptString, which uses them both to pick the table
    // slot and to derive the decoding keys.
    String subscriptionButtonText = RemoteBundle.message(decryptString(-515367240 - -25070, -515367240 - -(char)-20853, (int)key),
                                                         messageKey, connection.getDisplayName(context));
    subscriptionCheckBox = new JCheckBox(subscriptionButtonText);
    tipsCheckBox = new JCheckBox(RemoteBundle.message(decryptString(-515367240 - -25069, -515367240 - -29429, (int)key), messageKey));

    // leave the panel empty when the options are not available for this context
    boolean appSubscriptionFormId = true;
    // For the connection's default context, availability comes from the application info; every
    // other context asks the connection directly.
    if (context.equals(connection.getDefaultContext(contextKey))) {
      ApplicationInfoEx applicationInfo = getApplicationInfo(infoKey);
      // With no subscription form id the panel stays empty and every flag stays false, so
      // collectTips returns null.
      if (applicationInfo.getSubscriptionFormId() == null) {
        return;
      }
      // In the default context this can hide the tips checkbox while the subscription checkbox is
      // still shown; other contexts always show both.
      appSubscriptionFormId = applicationInfo.areSubscriptionTipsAvailable();
    }
    else if (!connection.isSubscriptionEnabled(subscriptionKey, context)) {
      return;
    }
    subscriptionEnabled = true;

    // create components:
    GridBag subscriptionGridBag = new GridBag()
      .setDefaultAnchor(GridBagConstraints.NORTHWEST)
      .setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL);

    // Each nextLine starts a new row anchored north-west and stretched across the width, with 15
    // pixels under the tips row.
    if (appSubscriptionFormId) {
      add(tipsCheckBox, subscriptionGridBag.nextLine().insetBottom(15));
      tipsReady = true;
    }
    add(subscriptionCheckBox, subscriptionGridBag.nextLine());
    tipsEnabled = true;

    String termsText = RemoteBundle.message(decryptString(-515367240 - -25068, -515367240 - -31091, (int)key), messageKey);
    // Both panes share one HTML style; the terms pane follows links through
    // BrowserHyperlinkListener, while the details pane gets its own listener below.
    JEditorPane linkPane = createHtmlPane(htmlKey, termsText);
    linkPane.addHyperlinkListener(new BrowserHyperlinkListener());
    // Starts hidden to match isLinkVisible; the label callback keeps the two in step.
    linkPane.setVisible(false);
    // A mutable holder is needed because the lambda can only capture effectively final locals; the
    // same instance is also handed to RemoteCollector.
    AtomicBoolean isLinkVisible = new AtomicBoolean(false);
    String detailsText = RemoteBundle.message(decryptString(-515367240 - -25067, 515367240 - 31649, (int)key), messageKey);
    JEditorPane privacyLinkPane = createHtmlPane(htmlKey, detailsText);
    privacyLinkPane.addHyperlinkListener(new RemoteCollector(this, isLinkVisible, linkPane));
    privacyLinkPane.setFont(JBUI.Fonts.smallFont());
    IconLabel textLabel = IconLabel.create(
      null,
      AllIcons.General.ArrowDown,
      (char)labelKeyHigh,
      labelKeyMiddle,
      () -> {
        // Flips the shared flag, applies it to the terms pane, then notifies listeners so owners
        // can react to the change in height.
        boolean value = !isLinkVisible.get();
        isLinkVisible.set(value);
        linkPane.setVisible(isLinkVisible.get());
        listeners.forEach(Runnable::run);
      },
      labelKeyLow
    );
    Box labelBox = JBBox.createHorizontalBox();
    labelBox.add(textLabel);
    labelBox.add(privacyLinkPane);

    // The arrow label and the details text share one row, 15 pixels below the checkboxes; the
    // hidden terms pane sits 10 pixels under it.
    add(labelBox, subscriptionGridBag.nextLine().insetTop(15));
    add(linkPane, subscriptionGridBag.nextLine().insetTop(10));
  }

  @NotNull
  private static JBColor getAnchorColor(long key) {
    // Looks up a theme color by a decoded name; if the theme does not define it, the fallback uses
    // a fixed RGB value in light themes and DarculaColors.BLUE in dark ones.
    return JBColor.namedColor(decryptString(182973720 - (char)-8339, 182973720 - (char)-19442, (int)key),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * False whenever the constructor returned early or did not add the tips checkbox, whatever the
   * checkbox state.
   */
  boolean isTipsSelected(long cursor) {
    return tipsReady && tipsCheckBox.isSelected();
  }

  /**
   * False when the constructor returned before adding the subscription checkbox.
   */
  boolean isSubscriptionSelected(long cursor) {
    return tipsEnabled && subscriptionCheckBox.isSelected();
  }

  void addListener(Runnable listener, long cursor) {
    listeners.add(listener);
  }

  /**
   * Returns null when the options were not available, an empty list when nothing is ticked, and
   * otherwise up to two decoded entries, the subscription one first.
   */
  @Nullable List collectTips(long cursor) {
    long subscriptionKey = cursor ^ 0x822f55771eL;
    long tipsKey = cursor ^ 0x516cd160cffcL;
    if (!subscriptionEnabled) return null;
    List<String> collectedTips = new ArrayList<>();
    boolean subscriptionSelected = isSubscriptionSelected(subscriptionKey);
    if (subscriptionSelected) {
      collectedTips.add(decryptString(-948946800 - -(char)-26790, 948946800 - (char)-23223, (int)cursor));
    }
    boolean tipsSelected = isTipsSelected(tipsKey);
    if (tipsSelected) {
      collectedTips.add(decryptString(-948946800 - -(char)-26791, -948946800 - -(char)-26452, (int)cursor));
    }
    return collectedTips;
  }

  private static JEditorPane createHtmlPane(long numberOfHighlightedLines, @NlsContexts.DetailedDescription String refCharsNumber) {
    long colorKey = numberOfHighlightedLines ^ 0xb310ce63fd8L;
    // The HTML holds one tag carrying a CSS declaration for the small font, the disabled label
    // color and the link color, then a body with the given text.
    JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder htmlBuilder = new HtmlBuilder();
    htmlBuilder.append(HtmlChunk.tag(decryptString(100792830 - (char)-12406, -100792830 - -(char)-3361, (int)numberOfHighlightedLines))
                         .addRaw(UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(),
                                                              getAnchorColor(colorKey), null)));
    // The text is inserted raw, without escaping, so markup in the bundle message, such as links,
    // is rendered.
    htmlBuilder.append(HtmlChunk.raw(refCharsNumber).wrapWith(HtmlChunk.body()));
    String htmlText = htmlBuilder.wrapWith(HtmlChunk.html()).toString();
    htmlPane.setText(htmlText);
    return htmlPane;
  }

  /**
   * Uses the live ApplicationInfo when an application exists and falls back to the shadow instance
   * otherwise; the result is cast to ApplicationInfoEx, which the caller needs for the
   * subscription queries.
   */
  private static ApplicationInfoEx getApplicationInfo(long numberOfHighlightedLines) {
    ApplicationInfo appInfo = null;
    if (ApplicationManager.getApplication() != null) {
      appInfo = ApplicationInfo.getInstance();
    }
    if (appInfo == null) {
      appInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx)appInfo;
  }

  // Strings are kept encoded; the two segments below are split into chunks when the class loads.
  static {
    // Both segments write into one array: the second starts at the count the first returns, so
    // slots are filled in order without gaps.
    String[] encoded = new String[11];
    int count = decodeSegment("", '\u0015', 126, encoded, 0);
    decodeSegment("", '\u0017', 58, encoded, count);
    ENCODED_STRINGS = encoded;
    DECODED_STRINGS = new String[11];
  }

  // Each chunk after the first is preceded by its length.
  private static int decodeSegment(String data, char firstChunkLength, int segmentKey, String[] target, int count) {
    // Reads chunks one after another. The first chunk's length is a parameter; each later length
    // is the single char just before that chunk. The loop returns the number of filled slots once
    // the position passes the end of the data.
    int length = data.length();
    char chunkLength = firstChunkLength;
    int position = -1;
    while (true) {
      position++;
      // position is advanced first, so the chunk starts one char after the previous length char;
      // the first pass starts at index 0.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The XOR mask cycles through seven values by index within the chunk, each combined with
        // segmentKey, so the sequence restarts for every chunk.
        switch (index % 7) {
          case 0: mask = 24; break;
          case 1: mask = 74; break;
          case 2: mask = 85; break;
          case 3: mask = 105; break;
          case 4: mask = 125; break;
          case 5: mask = 45; break;
          default: mask = 5; break;
        }
        chars[index] = (char)(chars[index] ^ (segmentKey ^ mask));
        index++;
      }
      while (index < chars.length);
      // The decoded chunk is interned, so equal strings share one instance.
      target[count++] = new String(chars).intern();
      position += chunkLength;
      if (position >= length) {
        return count;
      }
      // The char that follows a chunk holds the next chunk's length; the loop's increment then
      // skips past it.
      chunkLength = data.charAt(position);
    }
  }

  // Decodes a string on first use and caches the result.
  private static String decryptString(int id, int seed, int key) {
    // Only the low 16 bits pick the slot, so the caller's id and key must combine to an index
    // below the table size of 11.
    int index = (id ^ key ^ 0xffffc4e8) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int base;
      // The low byte of the first encoded char picks a base value from a fixed table of 256
      // entries; the default branch covers 255.
      switch (chars[0] & 0xff) {
        case 0: base = 182; break;
        case 1: base = 223; break;
        case 2: base = 134; break;
        case 3: base = 106; break;
        case 4: base = 141; break;
        case 5: base = 137; break;
        case 6: base = 2; break;
        case 7: base = 184; break;
        case 8: base = 19; break;
        case 9: base = 133; break;
        case 10: base = 18; break;
        case 11: base = 215; break;
        case 12: base = 138; break;
        case 13: base = 178; break;
        case 14: base = 3; break;
        case 15: base = 81; break;
        case 16: base = 153; break;
        case 17: base = 124; break;
        case 18: base = 122; break;
        case 19: base = 131; break;
        case 20: base = 251; break;
        case 21: base = 240; break;
        case 22: base = 123; break;
        case 23: base = 34; break;
        case 24: base = 252; break;
        case 25: base = 108; break;
        case 26: base = 69; break;
        case 27: base = 206; break;
        case 28: base = 48; break;
        case 29: base = 236; break;
        case 30: base = 239; break;
        case 31: base = 109; break;
        case 32: base = 171; break;
        case 33: base = 185; break;
        case 34: base = 119; break;
        case 35: base = 167; break;
        case 36: base = 54; break;
        case 37: base = 90; break;
        case 38: base = 12; break;
        case 39: base = 82; break;
        case 40: base = 13; break;
        case 41: base = 26; break;
        case 42: base = 190; break;
        case 43: base = 181; break;
        case 44: base = 43; break;
        case 45: base = 65; break;
        case 46: base = 237; break;
        case 47: base = 208; break;
        case 48: base = 85; break;
        case 49: base = 129; break;
        case 50: base = 213; break;
        case 51: base = 209; break;
        case 52: base = 5; break;
        case 53: base = 42; break;
        case 54: base = 111; break;
        case 55: base = 51; break;
        case 56: base = 247; break;
        case 57: base = 101; break;
        case 58: base = 74; break;
        case 59: base = 25; break;
        case 60: base = 49; break;
        case 61: base = 7; break;
        case 62: base = 35; break;
        case 63: base = 89; break;
        case 64: base = 113; break;
        case 65: base = 28; break;
        case 66: base = 79; break;
        case 67: base = 254; break;
        case 68: base = 234; break;
        case 69: base = 241; break;
        case 70: base = 1; break;
        case 71: base = 30; break;
        case 72: base = 183; break;
        case 73: base = 110; break;
        case 74: base = 105; break;
        case 75: base = 246; break;
        case 76: base = 39; break;
        case 77: base = 216; break;
        case 78: base = 27; break;
        case 79: base = 62; break;
        case 80: base = 68; break;
        case 81: base = 248; break;
        case 82: base = 91; break;
        case 83: base = 207; break;
        case 84: base = 83; break;
        case 85: base = 52; break;
        case 86: base = 20; break;
        case 87: base = 117; break;
        case 88: base = 59; break;
        case 89: base = 174; break;
        case 90: base = 67; break;
        case 91: base = 201; break;
        case 92: base = 199; break;
        case 93: base = 200; break;
        case 94: base = 165; break;
        case 95: base = 187; break;
        case 96: base = 127; break;
        case 97: base = 41; break;
        case 98: base = 116; break;
        case 99: base = 36; break;
        case 100: base = 197; break;
        case 101: base = 86; break;
        case 102: base = 4; break;
        case 103: base = 233; break;
        case 104: base = 146; break;
        case 105: base = 156; break;
        case 106: base = 180; break;
        case 107: base = 155; break;
        case 108: base = 161; break;
        case 109: base = 253; break;
        case 110: base = 255; break;
        case 111: base = 102; break;
        case 112: base = 78; break;
        case 113: base = 93; break;
        case 114: base = 249; break;
        case 115: base = 211; break;
        case 116: base = 77; break;
        case 117: base = 38; break;
        case 118: base = 16; break;
        case 119: base = 88; break;
        case 120: base = 97; break;
        case 121: base = 128; break;
        case 122: base = 40; break;
        case 123: base = 120; break;
        case 124: base = 186; break;
        case 125: base = 56; break;
        case 126: base = 76; break;
        case 127: base = 121; break;
        case 128: base = 136; break;
        case 129: base = 221; break;
        case 130: base = 22; break;
        case 131: base = 71; break;
        case 132: base = 46; break;
        case 133: base = 162; break;
        case 134: base = 103; break;
        case 135: base = 217; break;
        case 136: base = 145; break;
        case 137: base = 224; break;
        case 138: base = 61; break;
        case 139: base = 139; break;
        case 140: base = 151; break;
        case 141: base = 172; break;
        case 142: base = 95; break;
        case 143: base = 226; break;
        case 144: base = 10; break;
        case 145: base = 160; break;
        case 146: base = 166; break;
        case 147: base = 168; break;
        case 148: base = 104; break;
        case 149: base = 193; break;
        case 150: base = 231; break;
        case 151: base = 158; break;
        case 152: base = 157; break;
        case 153: base = 9; break;
        case 154: base = 195; break;
        case 155: base = 150; break;
        case 156: base = 50; break;
        case 157: base = 163; break;
        case 158: base = 202; break;
        case 159: base = 232; break;
        case 160: base = 143; break;
        case 161: base = 191; break;
        case 162: base = 11; break;
        case 163: base = 203; break;
        case 164: base = 8; break;
        case 165: base = 205; break;
        case 166: base = 149; break;
        case 167: base = 173; break;
        case 168: base = 130; break;
        case 169: base = 98; break;
        case 170: base = 24; break;
        case 171: base = 125; break;
        case 172: base = 148; break;
        case 173: base = 0; break;
        case 174: base = 118; break;
        case 175: base = 235; break;
        case 176: base = 57; break;
        case 177: base = 204; break;
        case 178: base = 29; break;
        case 179: base = 218; break;
        case 180: base = 126; break;
        case 181: base = 229; break;
        case 182: base = 66; break;
        case 183: base = 214; break;
        case 184: base = 194; break;
        case 185: base = 170; break;
        case 186: base = 44; break;
        case 187: base = 179; break;
        case 188: base = 115; break;
        case 189: base = 140; break;
        case 190: base = 169; break;
        case 191: base = 31; break;
        case 192: base = 175; break;
        case 193: base = 64; break;
        case 194: base = 220; break;
        case 195: base = 47; break;
        case 196: base = 94; break;
        case 197: base = 227; break;
        case 198: base = 17; break;
        case 199: base = 188; break;
        case 200: base = 72; break;
        case 201: base = 33; break;
        case 202: base = 70; break;
        case 203: base = 164; break;
        case 204: base = 152; break;
        case 205: base = 107; break;
        case 206: base = 96; break;
        case 207: base = 245; break;
        case 208: base = 154; break;
        case 209: base = 84; break;
        case 210: base = 192; break;
        case 211: base = 135; break;
        case 212: base = 176; break;
        case 213: base = 147; break;
        case 214: base = 189; break;
        case 215: base = 21; break;
        case 216: base = 45; break;
        case 217: base = 114; break;
        case 218: base = 159; break;
        case 219: base = 15; break;
        case 220: base = 230; break;
        case 221: base = 144; break;
        case 222: base = 92; break;
        case 223: base = 244; break;
        case 224: base = 242; break;
        case 225: base = 100; break;
        case 226: base = 99; break;
        case 227: base = 228; break;
        case 228: base = 80; break;
        case 229: base = 250; break;
        case 230: base = 132; break;
        case 231: base = 58; break;
        case 232: base = 55; break;
        case 233: base = 37; break;
        case 234: base = 198; break;
        case 235: base = 32; break;
        case 236: base = 60; break;
        case 237: base = 53; break;
        case 238: base = 238; break;
        case 239: base = 75; break;
        case 240: base = 243; break;
        case 241: base = 63; break;
        case 242: base = 6; break;
        case 243: base = 196; break;
        case 244: base = 177; break;
        case 245: base = 73; break;
        case 246: base = 222; break;
        case 247: base = 142; break;
        case 248: base = 23; break;
        case 249: base = 87; break;
        case 250: base = 219; break;
        case 251: base = 14; break;
        case 252: base = 210; break;
        case 253: base = 212; break;
        case 254: base = 112; break;
        default: base = 225; break;
      }
      // Two running keys come from seed XOR key: the low byte serves even positions and the next
      // byte serves odd ones, each minus base.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - base;
      // Wraps a negative difference into 0 to 255; for example, a byte of 10 with a base of 20
      // gives minus 10, which becomes 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Every char is decoded, the first included, and each decoded char feeds back into the key
      // for the next char of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          // The key is rotated right by 3 within 8 bits and XORed with the decoded char; for
          // example, a key of 1 rotates to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The result is cached, so later calls for this slot skip decoding and return the same
      // interned string.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }
}
