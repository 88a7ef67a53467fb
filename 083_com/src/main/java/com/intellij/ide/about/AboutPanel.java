/*
 * Builds a Swing panel with a tips check box, an updates check box and a collapsible
 * privacy-policy section, and fills it only when the host reports that these choices apply. The
 * constructor gets label text and host state through reflective calls chosen by long ids, and
 * decodes text from a static string table as needed. Flags set while building (loaded, pending,
 * selectedAtStart) control what isTipsSelected, isUpdatesSelected and collectTips report, so those
 * answers only cover boxes that were really added. Listeners passed to addListener run each time
 * the arrow callback opens or closes the privacy section.
 */
package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.core.Node2;
import com.intellij.ide.core.cache.ReflectionHelper;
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

class AboutPanel extends JPanel {
  private final JCheckBox tipsCheckBox;
  private final JCheckBox updatesCheckBox;
  /**
   * Set only after the tips box is added to the panel, so isTipsSelected stays false whenever that
   * row is left out.
   */
  private boolean pending = false;
  /**
   * Set only after the updates box is added, so isUpdatesSelected stays false when the constructor
   * returns early.
   */
  private boolean selectedAtStart = false;
  /**
   * True only when the constructor passed its consent checks; collectTips returns null while this
   * is false.
   */
  private boolean loaded = false;
  /**
   * Run in the order they were added, on every toggle of the privacy section; nothing removes
   * them.
   */
  private final List<Runnable> listeners = new ArrayList<>();
  /**
   * Filled once by the static block; decrypt reads entries from here by index.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; each slot stays null until decrypt first decodes that entry,
   * then holds the cached result.
   */
  private static final String[] decodedStrings;

  // Unpacks the length-prefixed, xor-masked string table from two blobs.
  static {
    // Eleven slots must hold every chunk from both blobs together, or the store at count++ goes
    // out of range.
    String[] strings = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first chunk's length is given here; each later length is read from the char that follows
    // the previous chunk.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop increments before reading, which also steps over each length
    // char.
    int position = -1;
    int key = 71;
    boolean secondBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven chars; for example, index 8 gives 8 % 7 = 1, mask 16, and
        // with key 71 the char is xored with 71 ^ 16 = 87.
        switch (index % 7) {
          case 0:
            mask = 74;
            break;
          case 1:
            mask = 16;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 108;
            break;
          case 4:
            mask = 67;
            break;
          case 5:
            mask = 64;
            break;
          default:
            mask = 25;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning means equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Advances past the chunk just read; if data remains, the char there becomes the next chunk
      // length.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The second pass through this check ends the loop, so at most two blobs are unpacked.
      if (secondBlob) {
        break;
      }
      // Resets the cursor, length and key so the second blob is read with its own first chunk
      // length and key.
      secondBlob = true;
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0016';
      position = -1;
      key = 26;
    }
    encodedStrings = strings;
    decodedStrings = new String[11];
  }

  /**
   * Both check boxes are created before any early return, because final fields must be set on
   * every path through a constructor.
   */
  AboutPanel(ConsentStateHolder host, long init, Node2 eventText) {
    super(new GridBagLayout());
    // Each key is init xored with its own constant and passed to a call that expects that value.
    long messageKey = init ^ 0x61aab43d4382L;
    long productKey = init ^ 0x61040c02e11dL;
    long appInfoKey = init ^ 0x70f4960a0ee6L;
    long consentKey = init ^ 0xc4a35a29896L;
    long paneKey = init ^ 0x7c50e1017a9aL;
    // Splits paneKey into its upper 32 bits, bits 16 to 31, and its low 16 bits; createHtmlPane
    // joins them back together. For example, 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC.
    int paneHigh = (int) (paneKey >>> 32);
    int paneMiddle = (int) (paneKey << 32 >>> 48);
    int paneLow = (int) (paneKey << 48 >>> 48);
    long arrowKey = init ^ 0xcd5a8e2617bL;

    // decrypt picks its table slot from id xored with the low 32 bits of init, so a different init
    // selects a different entry.
    String updatesKey = decrypt(783405390 + 23086, -783405390 - 15124, (int) init);
    // The text the host returns for eventText becomes the single format argument of the updates
    // label below.
    String productName = (String) invoke(ReflectionHelper.method(-9148197554230746045L, init), host,
                                         ReflectionHelper.args(eventText));
    String updatesText = (String) invoke(ReflectionHelper.method(-9009986329122028446L, init), null,
                                         ReflectionHelper.args(messageKey, updatesKey, new Object[]{productName}));
    updatesCheckBox = new JCheckBox(updatesText);

    // The tips label takes an empty argument array, so the message has no placeholders filled.
    tipsCheckBox = new JCheckBox((String) invoke(ReflectionHelper.method(-9009986329122028446L, init), null,
                                                 ReflectionHelper.args(messageKey,
                                                                       decrypt(783405390 + 23089, 783405390 + (char) -27430, (int) init),
                                                                       new Object[0])));
    boolean isAppInfo = true;
    // When the host's current node equals eventText, application info decides; otherwise a second
    // host call decides.
    Node2 current = (Node2) invoke(ReflectionHelper.method(-9144835315677533312L, init), host,
                                   ReflectionHelper.args(productKey));
    if (eventText.equals(current)) {
      ApplicationInfoEx appInfo = getAppInfo(appInfoKey);
      // With no subscription form id the constructor returns with loaded false and no rows added.
      if (appInfo.getSubscriptionFormId() == null) {
        return;
      }
      // The tips row is shown only when the application reports subscription tips as available.
      isAppInfo = appInfo.areSubscriptionTipsAvailable();
    }
    else if (!(Boolean) invoke(ReflectionHelper.method(-9200297018429118020L, init), host,
                               ReflectionHelper.args(eventText, consentKey))) {
      return;
    }
    loaded = true;

    // Every nextLine row is anchored at the top left, fills the width and takes all extra
    // horizontal space.
    GridBag constraints = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0)
      .setDefaultFill(GridBagConstraints.HORIZONTAL);
    // Row order is tips (with a 15 pixel gap below), updates, description, then the policy pane.
    if (isAppInfo) {
      add(tipsCheckBox, constraints.nextLine().insetBottom(15));
      pending = true;
    }
    add(updatesCheckBox, constraints.nextLine());
    selectedAtStart = true;

    String privacyPolicyLinkText = (String) invoke(ReflectionHelper.method(-9009986329122028446L, init), null,
                                                   ReflectionHelper.args(messageKey,
                                                                         decrypt(783405390 + 23088, -783405390 - 12905, (int) init),
                                                                         new Object[0]));
    // The policy pane starts hidden; BrowserHyperlinkListener sends its link clicks to the system
    // browser.
    JEditorPane privacyPolicyLinkPane = createHtmlPane(paneHigh, (short) paneMiddle, privacyPolicyLinkText, paneLow);
    privacyPolicyLinkPane.addHyperlinkListener(new BrowserHyperlinkListener());
    privacyPolicyLinkPane.setVisible(false);

    // One flag is shared by the link listener and the arrow callback, so both see the same open or
    // closed state.
    AtomicBoolean isOpen = new AtomicBoolean(false);
    String labelText = (String) invoke(ReflectionHelper.method(-9009986329122028446L, init), null,
                                       ReflectionHelper.args(messageKey,
                                                             decrypt(783405390 + 23083, 783405390 + 13506, (int) init),
                                                             new Object[0]));
    JEditorPane description = createHtmlPane(paneHigh, (short) paneMiddle, labelText, paneLow);
    description.addHyperlinkListener(new ToggleLinkListener(this, isOpen, privacyPolicyLinkPane));
    description.setFont(JBUI.Fonts.smallFont());

    // The arrow is built reflectively with a down-arrow icon and a callback; the callback flips
    // isOpen, shows or hides the policy pane to match, then runs every registered listener.
    ArrowLabel arrow = (ArrowLabel) invoke(ReflectionHelper.method(-9205577705124375834L, init), null,
                                           ReflectionHelper.args(arrowKey, null, AllIcons.General.ArrowDown, (Runnable) () -> {
      boolean open = !isOpen.get();
      isOpen.set(open);
      privacyPolicyLinkPane.setVisible(open);
      listeners.forEach(Runnable::run);
    }));

    // A horizontal box puts the arrow to the left of the description text.
    Box descriptionPane = JBBox.createHorizontalBox();
    descriptionPane.add(arrow);
    descriptionPane.add(description);

    add(descriptionPane, constraints.nextLine().insetTop(15));
    add(privacyPolicyLinkPane, constraints.nextLine().insetTop(10));
  }

  /**
   * True only when the tips row was added and the user has ticked it.
   */
  boolean isTipsSelected(long addr) {
    return pending && tipsCheckBox.isSelected();
  }

  /**
   * True only when the updates row was added and its box is ticked.
   */
  boolean isUpdatesSelected(long addr) {
    return selectedAtStart && updatesCheckBox.isSelected();
  }

  /**
   * Adding the same listener twice makes it run twice on each toggle.
   */
  void addListener(Runnable listener, long addr) {
    listeners.add(listener);
  }

  /**
   * Returns null when the panel never loaded, which tells callers "no panel" apart from an empty
   * list. Otherwise it holds one decoded entry per ticked box, tips before updates, and is empty
   * when neither box is ticked.
   */
  @Nullable List collectTips(long addr) {
    long addr2 = addr ^ 0x739462dbf785L;
    long addr3 = addr ^ 0x69aedf45e3d8L;

    if (!loaded) {
      return null;
    }

    // A new list on every call, so callers cannot change the panel's state through it.
    List tips = new ArrayList<>();
    if (isTipsSelected(addr2)) {
      tips.add(decrypt(1704827490 + 6443, 1704827490 + 7526, (int) addr));
    }

    if (isUpdatesSelected(addr3)) {
      tips.add(decrypt(1704827490 + 6444, -1704827490 - 22158, (int) addr));
    }

    return tips;
  }

  /**
   * Joins the three key parts into one long: start goes to the upper 32 bits, and such and welcome
   * are each cut to 16 bits by shifting left 48. For example, 0x1234, 0x5678 and 0x9ABC give
   * 0x123456789ABC; the shifts also drop the sign bits of a negative short.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription int start,
                                            short such,
                                            @NlsContexts.DetailedDescription String content,
                                            int welcome) {
    long addr = (long) start << 32 | (long) such << 48 >>> 32 | (long) welcome << 48 >>> 48;
    long colorKey = addr ^ 0x647bc3079d73L;

    JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
    // A leading tag holds a CSS font declaration built from the small font, the disabled label
    // color and the link color; the content then goes into the body as raw HTML, so its own markup
    // such as links is kept.
    HtmlBuilder pane = new HtmlBuilder()
      .append(HtmlChunk.tag(decrypt(-810274740 + -(char) -8596, 810405810 - (char) -6818, (int) addr))
                .addRaw(UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(), getNamedColor(colorKey),
                                                     null)))
      .append(HtmlChunk.raw(content).wrapWith(HtmlChunk.body()));
    // The whole document is wrapped in an html element before being set as the pane's text.
    description.setText(pane.wrapWith(HtmlChunk.html()).toString());
    return description;
  }

  /**
   * Looks up a named theme color, falling back to a blue pair: 0x2470B3 in light themes and the
   * Darcula blue in dark ones.
   */
  @NotNull
  private static JBColor getNamedColor(long addr) {
    JBColor result =
      JBColor.namedColor(decrypt(213119820 + (char) -9912, -213119820 + -(char) -21807, (int) addr),
                         new JBColor(new Color(0x2470B3), DarculaColors.BLUE));

    // Throws only when the key is non-negative and no color came back.
    if (addr >= 0 && result == null) {
      throwInitError(0);
    }

    return result;
  }

  /**
   * Uses the running application's info when an application exists; with no application, or a null
   * instance, it falls back to the shadow instance, which is cast to ApplicationInfoEx.
   */
  private static ApplicationInfoEx getAppInfo(long addr) {
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }

    return (ApplicationInfoEx) info;
  }

  /**
   * Always throws IllegalStateException; its message is one decoded format string filled with two
   * more decoded strings, all read with a fixed key.
   */
  private static void throwInitError(int number) {
    long addr = 88500760113640L;

    throw new IllegalStateException(
      String.format(decrypt(1335996510 + 10640, 1335996510 - 9759, (int) addr),
                    decrypt(1335996510 + 10641, 1335996510 - 325, (int) addr),
                    decrypt(1335996510 + 10638, -1335996510 - -2678, (int) addr)));
  }

  // Calls a method looked up by key, passing on whatever the target throws.
  private static Object invoke(Method method, Object target, Object[] args) {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so callers see the target method's own exception rather
      // than InvocationTargetException.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int id, int seed, int keyPart) {
    // Only the low 16 bits are kept, and the result must fall in 0 to 10, the length of both
    // tables.
    int index = (id ^ keyPart ^ 0xffffa80e) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift value from this switch.
      switch (chars[0] & 0xff) {
        case 0: shift = 103; break;
        case 1: shift = 131; break;
        case 2: shift = 186; break;
        case 3: shift = 165; break;
        case 4: shift = 242; break;
        case 5: shift = 213; break;
        case 6: shift = 201; break;
        case 7: shift = 92; break;
        case 8: shift = 42; break;
        case 9: shift = 180; break;
        case 10: shift = 192; break;
        case 11: shift = 26; break;
        case 12: shift = 196; break;
        case 13: shift = 17; break;
        case 14: shift = 21; break;
        case 15: shift = 143; break;
        case 16: shift = 107; break;
        case 17: shift = 193; break;
        case 18: shift = 118; break;
        case 19: shift = 214; break;
        case 20: shift = 253; break;
        case 21: shift = 216; break;
        case 22: shift = 173; break;
        case 23: shift = 129; break;
        case 24: shift = 30; break;
        case 25: shift = 98; break;
        case 26: shift = 33; break;
        case 27: shift = 38; break;
        case 28: shift = 13; break;
        case 29: shift = 76; break;
        case 30: shift = 124; break;
        case 31: shift = 203; break;
        case 32: shift = 47; break;
        case 33: shift = 116; break;
        case 34: shift = 245; break;
        case 35: shift = 175; break;
        case 36: shift = 227; break;
        case 37: shift = 187; break;
        case 38: shift = 90; break;
        case 39: shift = 9; break;
        case 40: shift = 77; break;
        case 41: shift = 132; break;
        case 42: shift = 100; break;
        case 43: shift = 49; break;
        case 44: shift = 11; break;
        case 45: shift = 108; break;
        case 46: shift = 88; break;
        case 47: shift = 89; break;
        case 48: shift = 71; break;
        case 49: shift = 91; break;
        case 50: shift = 137; break;
        case 51: shift = 154; break;
        case 52: shift = 181; break;
        case 53: shift = 244; break;
        case 54: shift = 174; break;
        case 55: shift = 155; break;
        case 56: shift = 114; break;
        case 57: shift = 145; break;
        case 58: shift = 96; break;
        case 59: shift = 48; break;
        case 60: shift = 127; break;
        case 61: shift = 153; break;
        case 62: shift = 139; break;
        case 63: shift = 246; break;
        case 64: shift = 84; break;
        case 65: shift = 62; break;
        case 66: shift = 70; break;
        case 67: shift = 172; break;
        case 68: shift = 215; break;
        case 69: shift = 85; break;
        case 70: shift = 87; break;
        case 71: shift = 78; break;
        case 72: shift = 34; break;
        case 73: shift = 8; break;
        case 74: shift = 67; break;
        case 75: shift = 147; break;
        case 76: shift = 152; break;
        case 77: shift = 0; break;
        case 78: shift = 117; break;
        case 79: shift = 57; break;
        case 80: shift = 53; break;
        case 81: shift = 198; break;
        case 82: shift = 2; break;
        case 83: shift = 142; break;
        case 84: shift = 106; break;
        case 85: shift = 102; break;
        case 86: shift = 138; break;
        case 87: shift = 79; break;
        case 88: shift = 10; break;
        case 89: shift = 18; break;
        case 90: shift = 32; break;
        case 91: shift = 249; break;
        case 92: shift = 149; break;
        case 93: shift = 41; break;
        case 94: shift = 24; break;
        case 95: shift = 97; break;
        case 96: shift = 12; break;
        case 97: shift = 110; break;
        case 98: shift = 37; break;
        case 99: shift = 111; break;
        case 100: shift = 183; break;
        case 101: shift = 123; break;
        case 102: shift = 224; break;
        case 103: shift = 238; break;
        case 104: shift = 120; break;
        case 105: shift = 167; break;
        case 106: shift = 184; break;
        case 107: shift = 15; break;
        case 108: shift = 182; break;
        case 109: shift = 45; break;
        case 110: shift = 146; break;
        case 111: shift = 148; break;
        case 112: shift = 65; break;
        case 113: shift = 209; break;
        case 114: shift = 28; break;
        case 115: shift = 52; break;
        case 116: shift = 55; break;
        case 117: shift = 133; break;
        case 118: shift = 221; break;
        case 119: shift = 121; break;
        case 120: shift = 54; break;
        case 121: shift = 136; break;
        case 122: shift = 51; break;
        case 123: shift = 218; break;
        case 124: shift = 217; break;
        case 125: shift = 59; break;
        case 126: shift = 83; break;
        case 127: shift = 151; break;
        case 128: shift = 177; break;
        case 129: shift = 195; break;
        case 130: shift = 95; break;
        case 131: shift = 230; break;
        case 132: shift = 211; break;
        case 133: shift = 228; break;
        case 134: shift = 104; break;
        case 135: shift = 189; break;
        case 136: shift = 210; break;
        case 137: shift = 58; break;
        case 138: shift = 179; break;
        case 139: shift = 188; break;
        case 140: shift = 80; break;
        case 141: shift = 205; break;
        case 142: shift = 130; break;
        case 143: shift = 82; break;
        case 144: shift = 6; break;
        case 145: shift = 251; break;
        case 146: shift = 233; break;
        case 147: shift = 206; break;
        case 148: shift = 63; break;
        case 149: shift = 50; break;
        case 150: shift = 222; break;
        case 151: shift = 191; break;
        case 152: shift = 169; break;
        case 153: shift = 219; break;
        case 154: shift = 144; break;
        case 155: shift = 5; break;
        case 156: shift = 1; break;
        case 157: shift = 4; break;
        case 158: shift = 19; break;
        case 159: shift = 115; break;
        case 160: shift = 93; break;
        case 161: shift = 168; break;
        case 162: shift = 72; break;
        case 163: shift = 170; break;
        case 164: shift = 231; break;
        case 165: shift = 178; break;
        case 166: shift = 81; break;
        case 167: shift = 234; break;
        case 168: shift = 171; break;
        case 169: shift = 235; break;
        case 170: shift = 250; break;
        case 171: shift = 161; break;
        case 172: shift = 190; break;
        case 173: shift = 16; break;
        case 174: shift = 156; break;
        case 175: shift = 125; break;
        case 176: shift = 23; break;
        case 177: shift = 44; break;
        case 178: shift = 86; break;
        case 179: shift = 112; break;
        case 180: shift = 66; break;
        case 181: shift = 229; break;
        case 182: shift = 141; break;
        case 183: shift = 31; break;
        case 184: shift = 208; break;
        case 185: shift = 194; break;
        case 186: shift = 207; break;
        case 187: shift = 69; break;
        case 188: shift = 40; break;
        case 189: shift = 158; break;
        case 190: shift = 20; break;
        case 191: shift = 140; break;
        case 192: shift = 68; break;
        case 193: shift = 223; break;
        case 194: shift = 14; break;
        case 195: shift = 237; break;
        case 196: shift = 61; break;
        case 197: shift = 200; break;
        case 198: shift = 159; break;
        case 199: shift = 105; break;
        case 200: shift = 247; break;
        case 201: shift = 176; break;
        case 202: shift = 134; break;
        case 203: shift = 35; break;
        case 204: shift = 73; break;
        case 205: shift = 185; break;
        case 206: shift = 243; break;
        case 207: shift = 27; break;
        case 208: shift = 119; break;
        case 209: shift = 163; break;
        case 210: shift = 64; break;
        case 211: shift = 25; break;
        case 212: shift = 255; break;
        case 213: shift = 56; break;
        case 214: shift = 164; break;
        case 215: shift = 29; break;
        case 216: shift = 160; break;
        case 217: shift = 99; break;
        case 218: shift = 43; break;
        case 219: shift = 220; break;
        case 220: shift = 39; break;
        case 221: shift = 157; break;
        case 222: shift = 232; break;
        case 223: shift = 7; break;
        case 224: shift = 46; break;
        case 225: shift = 239; break;
        case 226: shift = 126; break;
        case 227: shift = 204; break;
        case 228: shift = 197; break;
        case 229: shift = 226; break;
        case 230: shift = 60; break;
        case 231: shift = 135; break;
        case 232: shift = 3; break;
        case 233: shift = 240; break;
        case 234: shift = 75; break;
        case 235: shift = 101; break;
        case 236: shift = 94; break;
        case 237: shift = 22; break;
        case 238: shift = 128; break;
        case 239: shift = 241; break;
        case 240: shift = 202; break;
        case 241: shift = 252; break;
        case 242: shift = 113; break;
        case 243: shift = 122; break;
        case 244: shift = 199; break;
        case 245: shift = 109; break;
        case 246: shift = 225; break;
        case 247: shift = 248; break;
        case 248: shift = 162; break;
        case 249: shift = 254; break;
        case 250: shift = 150; break;
        case 251: shift = 236; break;
        case 252: shift = 74; break;
        case 253: shift = 212; break;
        case 254: shift = 36; break;
        default: shift = 166; break;
      }
      // Both starting keys come from seed xored with keyPart: the even key from its low byte and
      // the odd key from the next byte, each minus shift and wrapped into 0 to 255. For example, a
      // low byte of 16 with shift 42 gives 16 - 42 + 256 = 230.
      int mixed = seed ^ keyPart;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own rolling key. After each char, the key is rotated
      // right by 3 within 8 bits and xored with the decoded char, so every char depends on the
      // ones before it at the same parity; for example, 230 rotates to 220 before that xor.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Later calls with the same index return this cached string without decoding it again.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The cast to T is erased at runtime, so checked exceptions pass through without being declared;
   * the RuntimeException return type only lets callers write throw in front of the call.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
