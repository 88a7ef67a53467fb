/*
 * Builds a Swing panel that offers tips and subscription checkboxes plus a collapsible HTML
 * details area, and reports which options the user picked. The constructor uses the AppSettings
 * lookup key, the product info and the action handler to decide whether to show anything. It may
 * return early and leave the panel empty; otherwise it adds the checkboxes (only when there is no
 * lookup key) and then the details row. Callers register callbacks with addOnChange, which run
 * each time the arrow button is pressed, and later read the choices through getSelectedTips.
 * Labels, HTML and identifiers come from decryptString, which decodes and caches entries of the
 * table built in the static initializer.
 */
package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ProductInfo;
import com.intellij.ide.consent.reflect.ReflectionHelper;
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
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SubscriptionOptionsPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox subscriptionCheckBox;
  /**
   * Set only when the matching checkbox was actually added to the layout, so the getters can tell
   * an absent option from an unticked one.
   */
  private boolean tipsAdded;
  private boolean subscriptionAdded;
  /**
   * True once the constructor passes its early-return checks; getSelectedTips returns null while
   * this is false.
   */
  private boolean consentAdded;
  /**
   * Callbacks registered through addOnChange, run in registration order each time the details
   * toggle fires.
   */
  private final List<Runnable> actions = new ArrayList<>();
  /**
   * Holds one undecoded string per slot; decryptString decodes a slot on first use and stores the
   * result in decryptedStrings at the same index.
   */
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // decodes the encrypted string table from two blobs of length-prefixed chunks
  static {
    // Eleven slots, filled in order across both blobs, so the two blobs together must yield at
    // most eleven chunks.
    String[] strings = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '\u0015';
    // Starts at -1 because the loop increments first, so the first chunk begins at 0 and later
    // chunks begin just after their one-character length prefix.
    int position = -1;
    int blobKey = 89;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles through seven values by character index, so characters 0 and 7 use the
        // same mask; with blobKey 89 and mask 23 the XOR key is 89 ^ 23 = 78.
        switch (j % 7) {
          case 0: mask = 23; break;
          case 1: mask = 90; break;
          case 2: mask = 85; break;
          case 3: mask = 46; break;
          case 4: mask = 81; break;
          case 5: mask = 69; break;
          default: mask = 109; break;
        }
        chars[j] = (char) (chars[j] ^ (blobKey ^ mask));
        j++;
      } while (j < chars.length);
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // After a chunk, the character at the new position gives the next chunk's length, and the
      // loop's increment skips over that length character.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      // The second pass resets position and length and switches to its own blob key, so both blobs
      // are decoded by the same loop body.
      secondBlob = true;
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0017';
      position = -1;
      blobKey = 57;
    }
    encryptedStrings = strings;
    // Same size as the encrypted table and initially all null, which is how decryptString knows a
    // slot still needs decoding.
    decryptedStrings = new String[11];
  }

  private static @NotNull JBColor getNamedColor(long key) {
    // The color is looked up by a decoded name, with a fallback given as an RGB int for light
    // themes and DarculaColors.BLUE for dark ones.
    JBColor color = JBColor.namedColor(decryptString(-854314260 - -(char) -4403, 854183190 + (char) -6327, (int) key),
                                       new JBColor(new Color(2388147), DarculaColors.BLUE));
    // fail throws IllegalStateException, so a null color is returned only when key is zero or
    // negative.
    if (key > 0L && color == null) {
      fail(0);
    }
    return color;
  }

  SubscriptionOptionsPanel(char keyHigh, ActionHandler2 actionHandler, int keyMiddle, char keyLow, ProductInfo productInfo) {
    super(new GridBagLayout());
    // Packs the three parts into one 64-bit key: keyHigh in bits 48–63, keyMiddle in bits 16–47
    // (shifting left 32 and then right 16 also drops sign extension), and keyLow in bits 0–15. For
    // example, 1, 2 and 3 give 0x0001000000020003.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    // Each derived key is the packed key XORed with a fixed constant, so each call below gets its
    // own value from the one packed key.
    long messageKey = key ^ 0x73e4609e7994L;
    long productKey = key ^ 0x3d6174cf6abcL;
    long appInfoKey = key ^ 0x6d89ef378ac6L;
    long confirmedKey = key ^ 0x5a772a12ba0fL;
    long paneKey = key ^ 0x476df342964bL;
    long toggleKey = key ^ 0x4c9d0af0da89L;

    // Read once here. The getters and the toggle read it again later, so their behavior follows
    // the current setting rather than the one seen at construction.
    String lookupKey = AppSettings.getLookupKey();

    String subscriptionText = decryptString(-1234024050 - 1410, 1234024050 + 16766, (int) key);
    String productName = (String) invoke(ReflectionHelper.method(2330549021511612553L, key), actionHandler,
                                         ReflectionHelper.args(productInfo));
    // The same reflectively resolved static method produces every label. It is called with
    // messageKey, a decoded string and an argument array, and here the product name fetched from
    // the handler is its single argument.
    subscriptionCheckBox = new JCheckBox((String) invoke(ReflectionHelper.method(2568578113459607826L, key), null,
                                                         ReflectionHelper.args(messageKey, subscriptionText, new Object[]{productName})));
    tipsCheckBox = new JCheckBox((String) invoke(ReflectionHelper.method(2568578113459607826L, key), null,
                                                 ReflectionHelper.args(messageKey,
                                                                       decryptString(-1234024050 - 1407, -1234024050 - 17565, (int) key),
                                                                       new Object[0])));
    boolean tipsAllowed = true;
    ProductInfo currentProduct = (ProductInfo) invoke(ReflectionHelper.method(2324975031584254835L, key), actionHandler,
                                                      ReflectionHelper.args(productKey));
    // The panel counts as accepted outright only when the given product is the one the handler
    // reports as current.
    boolean accepted = productInfo.equals(currentProduct);
    // With no lookup key and a matching product, the application info decides the outcome: without
    // a subscription form id the panel stays empty, and otherwise it controls whether the tips
    // checkbox is offered.
    if (lookupKey == null && accepted) {
      // appInfoKey is split back into the same high/middle/low parts the constructor packed,
      // reversing the shifts used for key.
      ApplicationInfoEx applicationInfoEx = getApplicationInfoEx((char) (appInfoKey >>> 48), (int) (appInfoKey << 16 >>> 32),
                                                                 (char) (appInfoKey << 48 >>> 48));
      if (applicationInfoEx.getSubscriptionFormId() == null) {
        return;
      }
      tipsAllowed = applicationInfoEx.areSubscriptionTipsAvailable();
    }
    else {
      // The handler is asked for confirmation only when there is no lookup key. With a lookup key,
      // acceptance remains the product-equality result, so a non-matching product returns early
      // with an empty panel.
      if (lookupKey == null) {
        accepted = (Boolean) invoke(ReflectionHelper.method(2378372253346306593L, key), actionHandler,
                                    ReflectionHelper.args(confirmedKey, productInfo));
      }
      if (!accepted) {
        return;
      }
    }
    consentAdded = true;

    // Every component is added on a new line, so the layout is a single column: tips,
    // subscription, the link row and the details pane.
    GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1).setDefaultFill(GridBagConstraints.HORIZONTAL);
    if (lookupKey == null) {
      if (tipsAllowed) {
        // The bottom inset of 15 separates the tips box from the subscription box; without tips,
        // the subscription box is the first row.
        add(tipsCheckBox, gridBag.nextLine().insetBottom(15));
        tipsAdded = true;
      }
      add(subscriptionCheckBox, gridBag.nextLine());
      subscriptionAdded = true;
    }

    String htmlContent = (String) invoke(ReflectionHelper.method(2568578113459607826L, key), null,
                                         ReflectionHelper.args(messageKey,
                                                               decryptString(-1234024050 - 1408, -1234024050 - 18774, (int) key),
                                                               new Object[0]));
    JEditorPane detailsPane = createDescriptionPane(paneKey, htmlContent);
    detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
    // The details pane starts hidden and is shown only through the toggle runnable below.
    detailsPane.setVisible(false);

    // AtomicBoolean gives the lambda a mutable flag, because local variables captured by a lambda
    // must be effectively final.
    AtomicBoolean showDetails = new AtomicBoolean(false);
    String messageText = (String) invoke(ReflectionHelper.method(2568578113459607826L, key), null,
                                         ReflectionHelper.args(messageKey,
                                                               decryptString(-1234024050 - 1413, -1234024050 - 16060, (int) key),
                                                               new Object[0]));
    JEditorPane linkPane = createDescriptionPane(paneKey, messageText);
    // Clicking a link in the short message is handled by DetailsLinkListener, which gets the
    // panel, the shared flag and the details pane.
    linkPane.addHyperlinkListener(new DetailsLinkListener(this, showDetails, detailsPane));
    linkPane.setFont(JBUI.Fonts.smallFont());

    // The arrow button is created by a reflectively resolved static method that receives the icon,
    // the toggle runnable and toggleKey; its result is cast to IconButton.
    IconButton toggleDetails = (IconButton) invoke(ReflectionHelper.method(2408238486172795889L, key), null,
                                                   ReflectionHelper.args(null, AllIcons.General.ArrowDown, (Runnable) () -> {
                                                     String currentLookupKey = AppSettings.getLookupKey();
                                                     boolean expanded = showDetails.get();
                                                     // The flag flips only when no lookup key is set at
                                                     // click time; otherwise it is stored unchanged and
                                                     // the pane's visibility is simply reapplied.
                                                     if (currentLookupKey == null) {
                                                       expanded = !expanded;
                                                     }
                                                     showDetails.set(expanded);
                                                     detailsPane.setVisible(showDetails.get());
                                                     // Callbacks run after the visibility change, so they
                                                     // see the new layout state.
                                                     actions.forEach(Runnable::run);
                                                   }, toggleKey));

    Box details = JBBox.createHorizontalBox();
    details.add(toggleDetails);
    details.add(linkPane);

    add(details, gridBag.nextLine().insetTop(15));
    add(detailsPane, gridBag.nextLine().insetTop(10));
  }

  boolean isSubscriptionSelected(long key) {
    String lookupKey = AppSettings.getLookupKey();
    // With a lookup key present, the checkbox state is ignored and only whether the box was added
    // counts.
    if (lookupKey != null) {
      return subscriptionAdded;
    }
    return subscriptionAdded && subscriptionCheckBox.isSelected();
  }

  boolean isTipsSelected(long key) {
    String lookupKey = AppSettings.getLookupKey();
    // Mirrors isSubscriptionSelected: with a lookup key, being added is enough; without one, the
    // box must also be ticked.
    if (lookupKey != null) {
      return tipsAdded;
    }
    return tipsAdded && tipsCheckBox.isSelected();
  }

  void addOnChange(Runnable action, long key) {
    actions.add(action);
  }

  @Nullable
  List<String> getSelectedTips(long key) {
    long subscriptionKey = key ^ 0x20f4443bfb6eL;
    long tipsKey = key ^ 0x50ba0cac44ebL;
    String lookupKey = AppSettings.getLookupKey();
    // Null means the panel has no options at all, which callers can tell apart from an empty list
    // meaning nothing was chosen.
    if (!consentAdded) return null;
    List<String> selectedTips = new ArrayList<>();
    boolean subscriptionSelected = isSubscriptionSelected(subscriptionKey);
    // With a lookup key, an empty list is returned even if options were added, and no identifiers
    // are decoded.
    if (lookupKey != null) return selectedTips;
    // Entries are added in a fixed order, subscription first and tips second, so the list has
    // zero, one or two decoded identifiers.
    if (subscriptionSelected) selectedTips.add(decryptString(-1224587010 - -13512, -1224587010 - -13119, (int) key));
    if (isTipsSelected(tipsKey)) selectedTips.add(decryptString(-1224587010 - -13511, -1224587010 - -12097, (int) key));
    return selectedTips;
  }

  private static JEditorPane createDescriptionPane(@NlsContexts.DetailedDescription long key,
                                                   @NlsContexts.DetailedDescription String messageText) {
    long colorKey = key ^ 0x1b5a8825f3ffL;
    // Each call creates a new pane, so the link pane and the details pane in the constructor are
    // separate components with their own text.
    JEditorPane descriptionPane = new SwingHelper.HtmlViewerBuilder()
      .create();

    HtmlBuilder builder = new HtmlBuilder();
    // The element named by the decoded string wraps a CSS font rule built from the small font, the
    // disabled-label foreground and the named link color, so both panes share one look.
    HtmlChunk.Element style = HtmlChunk.tag(decryptString(1160886990 - (char) -6003, -1160886990 - -(char) -12401, (int) key));
    builder.append(style
                     .addRaw(
                       UIUtil
                         .getCssFontDeclaration(JBUI.Fonts.smallFont(),
                                                UIUtil.getLabelDisabledForeground(),
                                                getNamedColor(colorKey),
                                                null)));
    // messageText is inserted raw rather than escaped, so callers must pass HTML markup, not plain
    // text.
    builder.append(HtmlChunk.raw(messageText).wrapWith(HtmlChunk.body()));
    descriptionPane.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return descriptionPane;
  }

  private static ApplicationInfoEx getApplicationInfoEx(char keyHigh, int keyMiddle, char keyLow) {
    String lookupKey = AppSettings.getLookupKey();
    ApplicationInfo applicationInfo = null;
    // The live application's info is used when an application exists. The shadow instance is used
    // only when there is none and no lookup key is set; otherwise the result is null.
    if (ApplicationManager.getApplication() != null) {
      applicationInfo = ApplicationInfo.getInstance();
    }
    if (lookupKey == null && applicationInfo == null) {
      applicationInfo = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) applicationInfo;
  }

  private static void fail(int line) {
    long key = 108817878498901L;
    // The message is a decoded format string filled with two further decoded strings, and it is
    // always thrown as IllegalStateException.
    String message = String.format(decryptString(587062530 + 31598, -587062530 + -(char) -30232, (int) key),
                                   decryptString(587062530 + 31599, -587062530 - 28794, (int) key),
                                   decryptString(587062530 + 31600, 587062530 + (char) -32024, (int) key));
    throw new IllegalStateException(message);
  }

  private static String decryptString(int id, int seed, int key) {
    // The table slot comes from XORing id, key and a constant and keeping the low 16 bits. The
    // result must fall between 0 and 10, or the array access throws
    // ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0x662d) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      // The low byte of the first encrypted character selects one of 256 offsets (cases 0 to 254
      // plus default), and that offset shifts both starting masks.
      switch (chars[0] & 0xff) {
        case 0: offset = 195; break;
        case 1: offset = 246; break;
        case 2: offset = 121; break;
        case 3: offset = 196; break;
        case 4: offset = 164; break;
        case 5: offset = 60; break;
        case 6: offset = 82; break;
        case 7: offset = 101; break;
        case 8: offset = 204; break;
        case 9: offset = 233; break;
        case 10: offset = 161; break;
        case 11: offset = 206; break;
        case 12: offset = 173; break;
        case 13: offset = 35; break;
        case 14: offset = 93; break;
        case 15: offset = 219; break;
        case 16: offset = 135; break;
        case 17: offset = 231; break;
        case 18: offset = 168; break;
        case 19: offset = 5; break;
        case 20: offset = 40; break;
        case 21: offset = 220; break;
        case 22: offset = 177; break;
        case 23: offset = 194; break;
        case 24: offset = 133; break;
        case 25: offset = 0; break;
        case 26: offset = 88; break;
        case 27: offset = 144; break;
        case 28: offset = 218; break;
        case 29: offset = 73; break;
        case 30: offset = 192; break;
        case 31: offset = 156; break;
        case 32: offset = 186; break;
        case 33: offset = 131; break;
        case 34: offset = 53; break;
        case 35: offset = 182; break;
        case 36: offset = 79; break;
        case 37: offset = 244; break;
        case 38: offset = 18; break;
        case 39: offset = 147; break;
        case 40: offset = 41; break;
        case 41: offset = 9; break;
        case 42: offset = 203; break;
        case 43: offset = 42; break;
        case 44: offset = 24; break;
        case 45: offset = 76; break;
        case 46: offset = 126; break;
        case 47: offset = 45; break;
        case 48: offset = 119; break;
        case 49: offset = 74; break;
        case 50: offset = 48; break;
        case 51: offset = 94; break;
        case 52: offset = 227; break;
        case 53: offset = 241; break;
        case 54: offset = 66; break;
        case 55: offset = 176; break;
        case 56: offset = 150; break;
        case 57: offset = 255; break;
        case 58: offset = 114; break;
        case 59: offset = 238; break;
        case 60: offset = 20; break;
        case 61: offset = 232; break;
        case 62: offset = 57; break;
        case 63: offset = 8; break;
        case 64: offset = 67; break;
        case 65: offset = 174; break;
        case 66: offset = 200; break;
        case 67: offset = 239; break;
        case 68: offset = 155; break;
        case 69: offset = 226; break;
        case 70: offset = 96; break;
        case 71: offset = 172; break;
        case 72: offset = 197; break;
        case 73: offset = 154; break;
        case 74: offset = 23; break;
        case 75: offset = 208; break;
        case 76: offset = 81; break;
        case 77: offset = 36; break;
        case 78: offset = 59; break;
        case 79: offset = 202; break;
        case 80: offset = 69; break;
        case 81: offset = 180; break;
        case 82: offset = 224; break;
        case 83: offset = 85; break;
        case 84: offset = 7; break;
        case 85: offset = 234; break;
        case 86: offset = 190; break;
        case 87: offset = 251; break;
        case 88: offset = 175; break;
        case 89: offset = 191; break;
        case 90: offset = 158; break;
        case 91: offset = 130; break;
        case 92: offset = 183; break;
        case 93: offset = 253; break;
        case 94: offset = 30; break;
        case 95: offset = 77; break;
        case 96: offset = 54; break;
        case 97: offset = 248; break;
        case 98: offset = 193; break;
        case 99: offset = 198; break;
        case 100: offset = 89; break;
        case 101: offset = 229; break;
        case 102: offset = 49; break;
        case 103: offset = 179; break;
        case 104: offset = 199; break;
        case 105: offset = 6; break;
        case 106: offset = 184; break;
        case 107: offset = 92; break;
        case 108: offset = 95; break;
        case 109: offset = 44; break;
        case 110: offset = 11; break;
        case 111: offset = 212; break;
        case 112: offset = 17; break;
        case 113: offset = 99; break;
        case 114: offset = 209; break;
        case 115: offset = 117; break;
        case 116: offset = 61; break;
        case 117: offset = 10; break;
        case 118: offset = 103; break;
        case 119: offset = 243; break;
        case 120: offset = 159; break;
        case 121: offset = 63; break;
        case 122: offset = 201; break;
        case 123: offset = 115; break;
        case 124: offset = 210; break;
        case 125: offset = 153; break;
        case 126: offset = 160; break;
        case 127: offset = 25; break;
        case 128: offset = 52; break;
        case 129: offset = 167; break;
        case 130: offset = 105; break;
        case 131: offset = 181; break;
        case 132: offset = 250; break;
        case 133: offset = 140; break;
        case 134: offset = 1; break;
        case 135: offset = 166; break;
        case 136: offset = 137; break;
        case 137: offset = 138; break;
        case 138: offset = 214; break;
        case 139: offset = 240; break;
        case 140: offset = 120; break;
        case 141: offset = 122; break;
        case 142: offset = 70; break;
        case 143: offset = 228; break;
        case 144: offset = 34; break;
        case 145: offset = 152; break;
        case 146: offset = 108; break;
        case 147: offset = 65; break;
        case 148: offset = 207; break;
        case 149: offset = 213; break;
        case 150: offset = 2; break;
        case 151: offset = 151; break;
        case 152: offset = 13; break;
        case 153: offset = 242; break;
        case 154: offset = 222; break;
        case 155: offset = 28; break;
        case 156: offset = 217; break;
        case 157: offset = 112; break;
        case 158: offset = 86; break;
        case 159: offset = 223; break;
        case 160: offset = 142; break;
        case 161: offset = 171; break;
        case 162: offset = 83; break;
        case 163: offset = 252; break;
        case 164: offset = 47; break;
        case 165: offset = 80; break;
        case 166: offset = 187; break;
        case 167: offset = 14; break;
        case 168: offset = 132; break;
        case 169: offset = 51; break;
        case 170: offset = 237; break;
        case 171: offset = 62; break;
        case 172: offset = 225; break;
        case 173: offset = 113; break;
        case 174: offset = 169; break;
        case 175: offset = 16; break;
        case 176: offset = 235; break;
        case 177: offset = 254; break;
        case 178: offset = 104; break;
        case 179: offset = 162; break;
        case 180: offset = 109; break;
        case 181: offset = 31; break;
        case 182: offset = 230; break;
        case 183: offset = 123; break;
        case 184: offset = 68; break;
        case 185: offset = 188; break;
        case 186: offset = 33; break;
        case 187: offset = 139; break;
        case 188: offset = 75; break;
        case 189: offset = 127; break;
        case 190: offset = 189; break;
        case 191: offset = 185; break;
        case 192: offset = 12; break;
        case 193: offset = 21; break;
        case 194: offset = 58; break;
        case 195: offset = 100; break;
        case 196: offset = 97; break;
        case 197: offset = 3; break;
        case 198: offset = 87; break;
        case 199: offset = 32; break;
        case 200: offset = 26; break;
        case 201: offset = 124; break;
        case 202: offset = 118; break;
        case 203: offset = 165; break;
        case 204: offset = 38; break;
        case 205: offset = 178; break;
        case 206: offset = 84; break;
        case 207: offset = 111; break;
        case 208: offset = 236; break;
        case 209: offset = 98; break;
        case 210: offset = 71; break;
        case 211: offset = 37; break;
        case 212: offset = 247; break;
        case 213: offset = 215; break;
        case 214: offset = 56; break;
        case 215: offset = 46; break;
        case 216: offset = 91; break;
        case 217: offset = 4; break;
        case 218: offset = 216; break;
        case 219: offset = 106; break;
        case 220: offset = 19; break;
        case 221: offset = 116; break;
        case 222: offset = 50; break;
        case 223: offset = 146; break;
        case 224: offset = 134; break;
        case 225: offset = 90; break;
        case 226: offset = 141; break;
        case 227: offset = 205; break;
        case 228: offset = 149; break;
        case 229: offset = 107; break;
        case 230: offset = 143; break;
        case 231: offset = 64; break;
        case 232: offset = 55; break;
        case 233: offset = 72; break;
        case 234: offset = 102; break;
        case 235: offset = 136; break;
        case 236: offset = 29; break;
        case 237: offset = 27; break;
        case 238: offset = 249; break;
        case 239: offset = 22; break;
        case 240: offset = 211; break;
        case 241: offset = 157; break;
        case 242: offset = 145; break;
        case 243: offset = 15; break;
        case 244: offset = 43; break;
        case 245: offset = 245; break;
        case 246: offset = 129; break;
        case 247: offset = 125; break;
        case 248: offset = 78; break;
        case 249: offset = 170; break;
        case 250: offset = 163; break;
        case 251: offset = 39; break;
        case 252: offset = 128; break;
        case 253: offset = 110; break;
        case 254: offset = 148; break;
        default: offset = 221; break;
      }
      // The starting masks come from seed XOR key: the even mask from its low byte, the odd mask
      // from its second byte, each minus the offset and wrapped into 0–255. For example, low byte
      // 16 with offset 20 gives 16 - 20 + 256 = 252.
      int seedBits = seed ^ key;
      int evenMask = (seedBits & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((seedBits & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Characters at even and odd positions use separate masks. Each mask is rotated right by 3
      // within a byte and mixed with the character just decoded, so every character depends on all
      // earlier ones in its lane; the first character is decoded as well.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenMask);
          // Rotation example: a mask of 1 becomes (1 >>> 3 | 1 << 5) = 32 before the XOR and the &
          // 0xff trim.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char) (chars[j] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[j]) & 0xff;
        }
      }
      // The decoded value is cached, so later calls for the same slot skip decoding and return the
      // interned string, whatever seed they pass.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // invokes a reflectively resolved method and rethrows whatever it throws unchanged
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * The cast to T is erased, so any Throwable, including a checked one, is thrown without being
   * declared. The RuntimeException return type only lets callers write throw, so the compiler
   * treats the path as ending there; the method never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
