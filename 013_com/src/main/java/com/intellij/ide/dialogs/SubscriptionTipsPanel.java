/*
 * Builds a Swing panel that, when a licensed product qualifies, shows up to two checkboxes and a
 * collapsible details text, and later reports the checked options as a list of strings. The
 * constructor fetches its texts and its license-model answers through reflective calls, decides
 * whether the panel is shown at all, and then lays out the rows top to bottom. Once built,
 * collectTips reads the checkbox state, and an expand toggle shows or hides the details and
 * notifies listeners registered through addChangeListener. Every literal string comes from
 * decodeString, which decodes entries of a table built by the static initializer on first use and
 * caches them. The constructor and each package-level method take a char and a long, which are
 * packed into one 64-bit key.
 */
package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.Product;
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
import com.jetbrains.codeWithMe.model.MethodLookup;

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

class SubscriptionTipsPanel extends JPanel {
  /**
   * Checkbox whose state isTipsEnabled reports. It is created on every path, but it is only added
   * to the panel when the qualification checks pass.
   */
  private final JCheckBox optOutCheckBox;
  /**
   * Checkbox whose state isSubscribed reports. It is created on every path, but it is only added
   * when subscription tips are available.
   */
  private final JCheckBox enableCheckBox;
  /**
   * Set only when enableCheckBox is actually added, so a checkbox the user never saw cannot make
   * isSubscribed return true.
   */
  private boolean tipsSelected;
  /**
   * Set once optOutCheckBox has been added. isTipsEnabled needs it to be true before it reports
   * the checkbox state.
   */
  private boolean initialized;
  /**
   * Stays false when the constructor returns early. collectTips then returns null instead of a
   * list.
   */
  private boolean visibleFlag;
  /**
   * Run in registration order each time the details toggle fires. An ArrayList is used, so a
   * listener added twice runs twice.
   */
  private final List<Runnable> changeListeners = new ArrayList<>();
  /**
   * Result of the static initializer's first decoding pass. decodeString applies a second pass to
   * an entry on demand.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache, one slot per table entry, so each entry is decoded at most once.
   */
  private static final String[] decodedStrings;

  /**
   * The char and long form the key from which every per-call key and string index below is
   * derived.
   */
  SubscriptionTipsPanel(char c, LicenseModel model, long l, Product product) {
    super(new GridBagLayout());
    // Puts c in the top 16 bits and the low 48 bits of l beneath it, because shifting l left 16
    // and then right 16 unsigned clears its top 16 bits. For example, c = 1 and l = 5 give
    // 0x0001000000000005.
    long key = (long) c << 48 | l << 16 >>> 16;
    // Each derived key is the packed key XOR a fixed constant. The keys are passed on to
    // MethodLookup.arguments or to the helpers below.
    long productNameKey = key ^ 0x3f5c9f43735dL;
    long messageKey = key ^ 0x20762fc99f0bL;
    long productKey = key ^ 0xdbe3b559257L;
    long appInfoKey = key ^ 0x506d71753b7cL;
    long availabilityKey = key ^ 0x71626bdcd5aeL;
    long paneKey = key ^ 0x36419dfd094eL;
    long iconKey = key ^ 0x5fb0ed9a1bd0L;
    try {
      // Calls into other classes are resolved at runtime through MethodLookup
      String enableTextKey = decodeString(-91224720 - 17924, -91224720 - 7923, (int) key);
      // Single format argument, filled with the product name before the enable text is resolved.
      Object[] formatArgs = new Object[1];
      // Looks up a String from the model for the given product, and passes it in as the argument
      // to the enable text.
      Object[] productNameArgs = MethodLookup.arguments(productNameKey, product);
      Method productNameMethod = MethodLookup.method(5203599654261733443L, key);
      String productName;
      // The invoked method's own exception is unwrapped from InvocationTargetException and
      // rethrown, so callers see the original failure rather than the reflective wrapper; every
      // reflective call below does the same.
      try {
        productName = (String) productNameMethod.invoke(model, productNameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatArgs[0] = productName;
      // Resolves a text from the string key, messageKey and the format arguments through a static
      // method (null receiver). The same method handle is used again below for the opt-out,
      // details and link texts.
      Object[] enableTextArgs = MethodLookup.arguments(enableTextKey, messageKey, formatArgs);
      Method enableMessageMethod = MethodLookup.method(5432830657091878667L, key);
      String enableText;
      try {
        enableText = (String) enableMessageMethod.invoke(null, enableTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both checkboxes are built before any early return, because Java requires final fields to
      // be assigned on every path that completes the constructor normally.
      enableCheckBox = new JCheckBox(enableText);
      Object[] optOutTextArgs = MethodLookup.arguments(decodeString(-91224720 - 17921, 91224720 + 30231, (int) key), messageKey, new Object[0]);
      Method optOutMessageMethod = MethodLookup.method(5432830657091878667L, key);
      String optOutText;
      try {
        optOutText = (String) optOutMessageMethod.invoke(null, optOutTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      optOutCheckBox = new JCheckBox(optOutText);

      // Defaults to true, so on the non-matching branch below the enable checkbox is always shown.
      boolean tipsAvailable = true;
      Object[] productArgs = MethodLookup.arguments(productKey);
      Method productMethod = MethodLookup.method(5466478931000628504L, key);
      Product currentProduct;
      try {
        currentProduct = (Product) productMethod.invoke(model, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compares the given product with the one the model returns. product must be non-null here,
      // or equals throws NullPointerException.
      boolean matches = product.equals(currentProduct);
      if (matches) {
        // When the products match, the decision depends on the application info rather than on the
        // model.
        ApplicationInfoEx applicationInfo = getApplicationInfo(appInfoKey);
        // With no subscription form id the constructor returns, leaving the panel empty and
        // visibleFlag false.
        if (applicationInfo.getSubscriptionFormId() == null) {
          return;
        }
        // Can still leave the panel visible, but showing only the opt-out checkbox.
        tipsAvailable = applicationInfo.areSubscriptionTipsAvailable();
      }
      else {
        // For a different product, the model is asked a yes/no question about that product. A
        // false answer ends construction the same way as a missing form id.
        Object[] availabilityArgs = MethodLookup.arguments(product, availabilityKey);
        Method availabilityMethod = MethodLookup.method(5230329731599337998L, key);
        try {
          // The Boolean result is unboxed here, so a null return would throw NullPointerException.
          // The rethrow wrapper below passes that exception on to the caller.
          matches = (Boolean) availabilityMethod.invoke(model, availabilityArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!matches) {
          return;
        }
      }
      // Only reached when one of the two qualification checks passed.
      visibleFlag = true;

      // Each row is anchored top-left, stretched horizontally, and given all of the extra width.
      GridBag constraints = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);
      if (tipsAvailable) {
        // The 15-pixel bottom inset separates the enable checkbox from the opt-out row below it.
        add(enableCheckBox, constraints.nextLine().insetBottom(15));
        tipsSelected = true;
      }
      add(optOutCheckBox, constraints.nextLine());
      // From here on isTipsEnabled reflects optOutCheckBox.
      initialized = true;

      Object[] detailsTextArgs = MethodLookup.arguments(decodeString(-91224720 - 17922, -91224720 - 18729, (int) key), messageKey, new Object[0]);
      Method detailsMessageMethod = MethodLookup.method(5432830657091878667L, key);
      Object detailsText;
      try {
        detailsText = detailsMessageMethod.invoke(null, detailsTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Details text pane. Its hyperlinks are handled by BrowserHyperlinkListener.
      JEditorPane pane = createMessagePane((String) detailsText, paneKey);
      pane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Starts hidden. GridBagLayout skips invisible components, so the last row takes no space
      // until it is toggled on.
      pane.setVisible(false);

      // Expanded state held in one object, which is shared by the link listener and the arrow
      // toggle below.
      AtomicBoolean flag = new AtomicBoolean(false);
      Object[] linkTextArgs = MethodLookup.arguments(decodeString(-91224720 - 17927, -91224720 - 25566, (int) key), messageKey, new Object[0]);
      Method linkMessageMethod = MethodLookup.method(5432830657091878667L, key);
      Object linkText;
      try {
        linkText = linkMessageMethod.invoke(null, linkTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Link row text. It uses the same pane builder as the details text and is then set to the
      // small font.
      JEditorPane pane1 = createMessagePane((String) linkText, paneKey);
      // The listener is given this panel, the shared flag and the details pane.
      pane1.addHyperlinkListener(new DetailsLinkListener(this, flag, pane));
      pane1.setFont(JBUI.Fonts.smallFont());
      // Toggle passed to the arrow label. Starting from false, one run sets the flag to true,
      // shows the details pane and runs every change listener; a second run hides the pane again.
      Object[] iconArgs = MethodLookup.arguments(iconKey, null, AllIcons.General.ArrowDown, (Runnable) () -> {
        flag.set(!flag.get());
        pane.setVisible(flag.get());
        changeListeners
          .forEach(Runnable::run);
      });
      // Static reflective factory call that receives the icon key, a null, the down-arrow icon and
      // the toggle. Its result is cast to ExpandIconLabel.
      Method iconMethod = MethodLookup.method(5208857893297213851L, key);
      ExpandIconLabel accountAgreementLabel;
      try {
        accountAgreementLabel = (ExpandIconLabel) iconMethod.invoke(null, iconArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Horizontal row holding the arrow label followed by the link text, placed 15 pixels below
      // the checkboxes.
      Box box = JBBox.createHorizontalBox();
      box.add(accountAgreementLabel);
      box.add(pane1);
      add(box, constraints.nextLine().insetTop(15));

      // The details pane goes last, 10 pixels below the link row, so expanding it pushes nothing
      // above it.
      add(pane, constraints.nextLine().insetTop(10));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * True only when the enable checkbox was added and the user has it checked.
   */
  boolean isSubscribed(char c, long l) {
    return tipsSelected && enableCheckBox.isSelected();
  }

  /**
   * True only after layout added the opt-out checkbox and it is checked.
   */
  boolean isTipsEnabled(char c, long l) {
    return initialized && optOutCheckBox.isSelected();
  }

  /**
   * Listeners are kept for the panel's lifetime, and no removal method is shown.
   */
  void addChangeListener(Runnable listener, char c, long l) {
    this.changeListeners.add(listener);
  }

  @Nullable
  List collectTips(char c, long l) {
    // The key is packed as in the constructor.
    long key = (long) c << 48 | l << 16 >>> 16;
    // Each derived key is split back into the char-and-long form that the checkbox queries take:
    // the top 16 bits become the char, and the low 48 bits become the long.
    long subscribedKey = key ^ 0x3c7e7241d8b5L;
    int subscribedChar = (int) (subscribedKey >>> 48);
    long subscribedLow = subscribedKey << 16 >>> 16;
    long tipsKey = key ^ 0x327bf491cfb8L;
    int tipsChar = (int) (tipsKey >>> 48);
    long tipsLow = tipsKey << 16 >>> 16;
    // The visibility check comes first, so an empty panel is told apart from a visible panel with
    // nothing checked.
    if (!visibleFlag) {
      return null;
    }
    ArrayList list = new ArrayList<>();
    if (isSubscribed((char) subscribedChar, subscribedLow)) {
      // Added when isSubscribed is true. The string index depends on the low 32 bits of the key.
      list.add(decodeString(-1705613910 + -(char) -12106, 1705613910 + (char) -16961, (int) key));
    }
    if (isTipsEnabled((char) tipsChar, tipsLow)) {
      // Added second, when isTipsEnabled is true.
      list.add(decodeString(-1705613910 + -(char) -12109, 1705613910 + (char) -24344, (int) key));
    }
    return list;
  }

  @NotNull
  private static JBColor getLinkColor(long l) {
    // Looks up a themed color by name from the table string. If none is defined, it falls back to
    // an RGB color of 0x2470B3 in light themes and the Darcula blue in dark ones.
    return JBColor.namedColor(decodeString(521003250 + 27725, -521003250 + -(char) -32364, (int) l),
                              new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  /**
   * Wraps the given markup in an HTML document styled with the small font, the disabled label
   * foreground and the link color, and returns it in a non-editable viewer pane built by
   * SwingHelper.
   */
  private static JEditorPane createMessagePane(@NlsContexts.DetailedDescription String agreementText, long l) {
    // Key for getLinkColor. It is two XORs away from the constructor's packed key.
    long colorKey = l ^ 0x5aee787cfb1cL;
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder()
      .create();

    HtmlBuilder builder = new HtmlBuilder();
    // The style element is named by a table string, and the CSS font declaration is appended to it
    // as raw markup.
    HtmlChunk.Element element = HtmlChunk.tag(decodeString(1735628940 - (char) -7576, -1735628940 - -(char) -10596, (int) l));
    builder.append(element.addRaw(UIUtil.getCssFontDeclaration(
      JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(), getLinkColor(colorKey), null)));
    // The text is added raw, not escaped, so markup inside it (such as links) renders and reaches
    // the hyperlink listeners.
    builder.append(HtmlChunk.raw(agreementText).wrapWith(HtmlChunk.body()));
    pane.setText(builder.wrapWith(HtmlChunk.html()).toString());
    return pane;
  }

  /**
   * Prefers the running application's info. With no application, or no instance, it falls back to
   * the shadow instance, which is then cast to the extended interface.
   */
  private static ApplicationInfoEx getApplicationInfo(long l) {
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
   * Formats three table strings into a message and always throws IllegalStateException. The error
   * argument is not used in building the message.
   */
  private static void throwFormatError(final int error) {
    // Fixed key, so the same three table entries are used on every call.
    final long l = 53146597654944L;
    String message = String.format(decodeString(-672389100 - -(char) -13092, -672389100 - -(char) -26308, (int) l),
                                   decodeString(-672389100 - -(char) -13091, -672389100 - -(char) -28259, (int) l),
                                   decodeString(-672389100 - -(char) -13090, -672389100 - -32621, (int) l));
    throw new IllegalStateException(message);
  }

  // Decodes an entry of the encoded string table once and caches the result
  private static String decodeString(int seedA, int seedB, int seedC) {
    // The table slot comes from seedA XOR seedC XOR a fixed mask, cut to 16 bits. Because callers
    // pass their packed key as seedC, which slot is read depends on the runtime key as well as on
    // the literal seeds.
    final int index = (seedA ^ seedC ^ 0xfffff558) & 0xffff;
    if (decodedStrings[index] == null) {
      // Works on a copy of the encoded chars, so the table entry itself is never changed.
      final char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the first encoded char selects one of 256 offsets. Cases 0 to 254 are
      // listed, and the default covers 255.
      switch (chars[0] & 255) {
        case 0: {
          offset = 62;
          break;
        }
        case 1: {
          offset = 84;
          break;
        }
        case 2: {
          offset = 228;
          break;
        }
        case 3: {
          offset = 10;
          break;
        }
        case 4: {
          offset = 15;
          break;
        }
        case 5: {
          offset = 127;
          break;
        }
        case 6: {
          offset = 4;
          break;
        }
        case 7: {
          offset = 245;
          break;
        }
        case 8: {
          offset = 69;
          break;
        }
        case 9: {
          offset = 87;
          break;
        }
        case 10: {
          offset = 251;
          break;
        }
        case 11: {
          offset = 46;
          break;
        }
        case 12: {
          offset = 38;
          break;
        }
        case 13: {
          offset = 250;
          break;
        }
        case 14: {
          offset = 254;
          break;
        }
        case 15: {
          offset = 72;
          break;
        }
        case 16: {
          offset = 103;
          break;
        }
        case 17: {
          offset = 164;
          break;
        }
        case 18: {
          offset = 19;
          break;
        }
        case 19: {
          offset = 65;
          break;
        }
        case 20: {
          offset = 57;
          break;
        }
        case 21: {
          offset = 140;
          break;
        }
        case 22: {
          offset = 163;
          break;
        }
        case 23: {
          offset = 147;
          break;
        }
        case 24: {
          offset = 3;
          break;
        }
        case 25: {
          offset = 205;
          break;
        }
        case 26: {
          offset = 109;
          break;
        }
        case 27: {
          offset = 190;
          break;
        }
        case 28: {
          offset = 181;
          break;
        }
        case 29: {
          offset = 227;
          break;
        }
        case 30: {
          offset = 167;
          break;
        }
        case 31: {
          offset = 194;
          break;
        }
        case 32: {
          offset = 175;
          break;
        }
        case 33: {
          offset = 18;
          break;
        }
        case 34: {
          offset = 118;
          break;
        }
        case 35: {
          offset = 94;
          break;
        }
        case 36: {
          offset = 75;
          break;
        }
        case 37: {
          offset = 56;
          break;
        }
        case 38: {
          offset = 200;
          break;
        }
        case 39: {
          offset = 153;
          break;
        }
        case 40: {
          offset = 151;
          break;
        }
        case 41: {
          offset = 2;
          break;
        }
        case 42: {
          offset = 221;
          break;
        }
        case 43: {
          offset = 67;
          break;
        }
        case 44: {
          offset = 26;
          break;
        }
        case 45: {
          offset = 54;
          break;
        }
        case 46: {
          offset = 52;
          break;
        }
        case 47: {
          offset = 80;
          break;
        }
        case 48: {
          offset = 89;
          break;
        }
        case 49: {
          offset = 168;
          break;
        }
        case 50: {
          offset = 30;
          break;
        }
        case 51: {
          offset = 71;
          break;
        }
        case 52: {
          offset = 22;
          break;
        }
        case 53: {
          offset = 236;
          break;
        }
        case 54: {
          offset = 130;
          break;
        }
        case 55: {
          offset = 233;
          break;
        }
        case 56: {
          offset = 241;
          break;
        }
        case 57: {
          offset = 63;
          break;
        }
        case 58: {
          offset = 169;
          break;
        }
        case 59: {
          offset = 220;
          break;
        }
        case 60: {
          offset = 90;
          break;
        }
        case 61: {
          offset = 161;
          break;
        }
        case 62: {
          offset = 252;
          break;
        }
        case 63: {
          offset = 207;
          break;
        }
        case 64: {
          offset = 17;
          break;
        }
        case 65: {
          offset = 144;
          break;
        }
        case 66: {
          offset = 104;
          break;
        }
        case 67: {
          offset = 28;
          break;
        }
        case 68: {
          offset = 58;
          break;
        }
        case 69: {
          offset = 215;
          break;
        }
        case 70: {
          offset = 0;
          break;
        }
        case 71: {
          offset = 145;
          break;
        }
        case 72: {
          offset = 31;
          break;
        }
        case 73: {
          offset = 105;
          break;
        }
        case 74: {
          offset = 29;
          break;
        }
        case 75: {
          offset = 178;
          break;
        }
        case 76: {
          offset = 219;
          break;
        }
        case 77: {
          offset = 198;
          break;
        }
        case 78: {
          offset = 113;
          break;
        }
        case 79: {
          offset = 196;
          break;
        }
        case 80: {
          offset = 86;
          break;
        }
        case 81: {
          offset = 82;
          break;
        }
        case 82: {
          offset = 234;
          break;
        }
        case 83: {
          offset = 79;
          break;
        }
        case 84: {
          offset = 74;
          break;
        }
        case 85: {
          offset = 208;
          break;
        }
        case 86: {
          offset = 143;
          break;
        }
        case 87: {
          offset = 199;
          break;
        }
        case 88: {
          offset = 158;
          break;
        }
        case 89: {
          offset = 51;
          break;
        }
        case 90: {
          offset = 36;
          break;
        }
        case 91: {
          offset = 136;
          break;
        }
        case 92: {
          offset = 110;
          break;
        }
        case 93: {
          offset = 64;
          break;
        }
        case 94: {
          offset = 97;
          break;
        }
        case 95: {
          offset = 35;
          break;
        }
        case 96: {
          offset = 23;
          break;
        }
        case 97: {
          offset = 244;
          break;
        }
        case 98: {
          offset = 37;
          break;
        }
        case 99: {
          offset = 156;
          break;
        }
        case 100: {
          offset = 44;
          break;
        }
        case 101: {
          offset = 120;
          break;
        }
        case 102: {
          offset = 224;
          break;
        }
        case 103: {
          offset = 141;
          break;
        }
        case 104: {
          offset = 243;
          break;
        }
        case 105: {
          offset = 253;
          break;
        }
        case 106: {
          offset = 184;
          break;
        }
        case 107: {
          offset = 209;
          break;
        }
        case 108: {
          offset = 213;
          break;
        }
        case 109: {
          offset = 68;
          break;
        }
        case 110: {
          offset = 157;
          break;
        }
        case 111: {
          offset = 202;
          break;
        }
        case 112: {
          offset = 203;
          break;
        }
        case 113: {
          offset = 146;
          break;
        }
        case 114: {
          offset = 70;
          break;
        }
        case 115: {
          offset = 8;
          break;
        }
        case 116: {
          offset = 107;
          break;
        }
        case 117: {
          offset = 155;
          break;
        }
        case 118: {
          offset = 132;
          break;
        }
        case 119: {
          offset = 21;
          break;
        }
        case 120: {
          offset = 134;
          break;
        }
        case 121: {
          offset = 150;
          break;
        }
        case 122: {
          offset = 135;
          break;
        }
        case 123: {
          offset = 88;
          break;
        }
        case 124: {
          offset = 43;
          break;
        }
        case 125: {
          offset = 214;
          break;
        }
        case 126: {
          offset = 176;
          break;
        }
        case 127: {
          offset = 216;
          break;
        }
        case 128: {
          offset = 112;
          break;
        }
        case 129: {
          offset = 240;
          break;
        }
        case 130: {
          offset = 247;
          break;
        }
        case 131: {
          offset = 1;
          break;
        }
        case 132: {
          offset = 24;
          break;
        }
        case 133: {
          offset = 66;
          break;
        }
        case 134: {
          offset = 41;
          break;
        }
        case 135: {
          offset = 191;
          break;
        }
        case 136: {
          offset = 139;
          break;
        }
        case 137: {
          offset = 179;
          break;
        }
        case 138: {
          offset = 246;
          break;
        }
        case 139: {
          offset = 101;
          break;
        }
        case 140: {
          offset = 16;
          break;
        }
        case 141: {
          offset = 102;
          break;
        }
        case 142: {
          offset = 96;
          break;
        }
        case 143: {
          offset = 50;
          break;
        }
        case 144: {
          offset = 73;
          break;
        }
        case 145: {
          offset = 128;
          break;
        }
        case 146: {
          offset = 230;
          break;
        }
        case 147: {
          offset = 13;
          break;
        }
        case 148: {
          offset = 210;
          break;
        }
        case 149: {
          offset = 14;
          break;
        }
        case 150: {
          offset = 81;
          break;
        }
        case 151: {
          offset = 55;
          break;
        }
        case 152: {
          offset = 27;
          break;
        }
        case 153: {
          offset = 173;
          break;
        }
        case 154: {
          offset = 122;
          break;
        }
        case 155: {
          offset = 137;
          break;
        }
        case 156: {
          offset = 32;
          break;
        }
        case 157: {
          offset = 34;
          break;
        }
        case 158: {
          offset = 255;
          break;
        }
        case 159: {
          offset = 7;
          break;
        }
        case 160: {
          offset = 125;
          break;
        }
        case 161: {
          offset = 148;
          break;
        }
        case 162: {
          offset = 185;
          break;
        }
        case 163: {
          offset = 100;
          break;
        }
        case 164: {
          offset = 174;
          break;
        }
        case 165: {
          offset = 126;
          break;
        }
        case 166: {
          offset = 95;
          break;
        }
        case 167: {
          offset = 20;
          break;
        }
        case 168: {
          offset = 11;
          break;
        }
        case 169: {
          offset = 60;
          break;
        }
        case 170: {
          offset = 232;
          break;
        }
        case 171: {
          offset = 218;
          break;
        }
        case 172: {
          offset = 119;
          break;
        }
        case 173: {
          offset = 42;
          break;
        }
        case 174: {
          offset = 211;
          break;
        }
        case 175: {
          offset = 124;
          break;
        }
        case 176: {
          offset = 98;
          break;
        }
        case 177: {
          offset = 40;
          break;
        }
        case 178: {
          offset = 182;
          break;
        }
        case 179: {
          offset = 172;
          break;
        }
        case 180: {
          offset = 53;
          break;
        }
        case 181: {
          offset = 12;
          break;
        }
        case 182: {
          offset = 189;
          break;
        }
        case 183: {
          offset = 249;
          break;
        }
        case 184: {
          offset = 138;
          break;
        }
        case 185: {
          offset = 242;
          break;
        }
        case 186: {
          offset = 238;
          break;
        }
        case 187: {
          offset = 239;
          break;
        }
        case 188: {
          offset = 180;
          break;
        }
        case 189: {
          offset = 115;
          break;
        }
        case 190: {
          offset = 149;
          break;
        }
        case 191: {
          offset = 162;
          break;
        }
        case 192: {
          offset = 49;
          break;
        }
        case 193: {
          offset = 237;
          break;
        }
        case 194: {
          offset = 166;
          break;
        }
        case 195: {
          offset = 159;
          break;
        }
        case 196: {
          offset = 47;
          break;
        }
        case 197: {
          offset = 217;
          break;
        }
        case 198: {
          offset = 108;
          break;
        }
        case 199: {
          offset = 117;
          break;
        }
        case 200: {
          offset = 186;
          break;
        }
        case 201: {
          offset = 212;
          break;
        }
        case 202: {
          offset = 197;
          break;
        }
        case 203: {
          offset = 78;
          break;
        }
        case 204: {
          offset = 223;
          break;
        }
        case 205: {
          offset = 99;
          break;
        }
        case 206: {
          offset = 204;
          break;
        }
        case 207: {
          offset = 123;
          break;
        }
        case 208: {
          offset = 206;
          break;
        }
        case 209: {
          offset = 48;
          break;
        }
        case 210: {
          offset = 77;
          break;
        }
        case 211: {
          offset = 91;
          break;
        }
        case 212: {
          offset = 142;
          break;
        }
        case 213: {
          offset = 111;
          break;
        }
        case 214: {
          offset = 225;
          break;
        }
        case 215: {
          offset = 231;
          break;
        }
        case 216: {
          offset = 177;
          break;
        }
        case 217: {
          offset = 129;
          break;
        }
        case 218: {
          offset = 25;
          break;
        }
        case 219: {
          offset = 33;
          break;
        }
        case 220: {
          offset = 154;
          break;
        }
        case 221: {
          offset = 92;
          break;
        }
        case 222: {
          offset = 192;
          break;
        }
        case 223: {
          offset = 9;
          break;
        }
        case 224: {
          offset = 85;
          break;
        }
        case 225: {
          offset = 193;
          break;
        }
        case 226: {
          offset = 195;
          break;
        }
        case 227: {
          offset = 152;
          break;
        }
        case 228: {
          offset = 183;
          break;
        }
        case 229: {
          offset = 201;
          break;
        }
        case 230: {
          offset = 222;
          break;
        }
        case 231: {
          offset = 76;
          break;
        }
        case 232: {
          offset = 114;
          break;
        }
        case 233: {
          offset = 170;
          break;
        }
        case 234: {
          offset = 226;
          break;
        }
        case 235: {
          offset = 187;
          break;
        }
        case 236: {
          offset = 248;
          break;
        }
        case 237: {
          offset = 131;
          break;
        }
        case 238: {
          offset = 171;
          break;
        }
        case 239: {
          offset = 188;
          break;
        }
        case 240: {
          offset = 160;
          break;
        }
        case 241: {
          offset = 45;
          break;
        }
        case 242: {
          offset = 5;
          break;
        }
        case 243: {
          offset = 116;
          break;
        }
        case 244: {
          offset = 59;
          break;
        }
        case 245: {
          offset = 229;
          break;
        }
        case 246: {
          offset = 121;
          break;
        }
        case 247: {
          offset = 39;
          break;
        }
        case 248: {
          offset = 6;
          break;
        }
        case 249: {
          offset = 165;
          break;
        }
        case 250: {
          offset = 106;
          break;
        }
        case 251: {
          offset = 61;
          break;
        }
        case 252: {
          offset = 133;
          break;
        }
        case 253: {
          offset = 83;
          break;
        }
        case 254: {
          offset = 93;
          break;
        }
        default: {
          offset = 235;
          break;
        }
      }
      // Both starting keys come from seedB XOR seedC. The even-position key uses its low byte, and
      // the odd-position key uses its second byte.
      int mixed = seedB ^ seedC;
      // The offset is subtracted and the result wrapped into 0..255. For example, a low byte of 10
      // with an offset of 62 gives -52, which becomes 204.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even and odd positions are decoded with separate rolling keys, starting with the
      // first char, which is also XORed.
      for (int k = 0; k < chars.length; ++k) {
        switch (k % 2) {
          case 0: {
            chars[k] = (char)(chars[k] ^ evenKey);
            // After each char, its key is rotated right by 3 within 8 bits and XORed with the
            // decoded char. For example, key 1 rotates to 32, and decoding 0x41 makes the next key
            // 32 ^ 65 = 97.
            evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
            break;
          }
          default: {
            chars[k] = (char)(chars[k] ^ oddKey);
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
          }
        }
      }
      // The interned result is stored, so later calls with the same slot return the same instance
      // without decoding again.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws t unchanged. The compiler infers T as an unchecked type at the call site, so checked
   * exceptions pass through without a throws clause. It never returns, and the caller's throw
   * keyword only satisfies flow analysis.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T)t;
  }

  // Builds the encoded string table from two length-prefixed blobs
  static {
    // Holds eleven entries, which fill the string table in order, first blob then second.
    final String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    // Length of the first segment. Each later segment is preceded by one char holding its length.
    char segmentLength = '\u0015';
    // Starts at -1 so that the increment at the top of the loop lands on the first char. On later
    // segments, the increment steps past the length char.
    int position = -1;
    // Per-blob key: 68 for the first blob and 32 for the second.
    int key = 68;
    boolean secondBlob = false;
    while (true) {
      position++;
      final char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // Mask chosen by the char's position within its segment, cycling through seven values.
        switch (index % 7) {
          case 0: {
            mask = 111;
            break;
          }
          case 1: {
            mask = 40;
            break;
          }
          case 2: {
            mask = 56;
            break;
          }
          case 3: {
            mask = 60;
            break;
          }
          case 4: {
            mask = 54;
            break;
          }
          case 5: {
            mask = 114;
            break;
          }
          default: {
            mask = 34;
            break;
          }
        }
        // Each char is XORed with the blob key combined with the position mask.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Advances past the segment. If chars remain, the next char gives the following segment's
      // length.
      if ((position += segmentLength) < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // The loop ends after the second blob's last segment.
      if (secondBlob) {
        break;
      }
      // Switches to the second blob, with its own first-segment length and key, and restarts from
      // position -1.
      blob = "";
      blobLength = ""
        .length();
      segmentLength = '\u0017';
      position = -1;
      key = 32;
      secondBlob = true;
    }
    // These results become the encoded table that decodeString reads. The cache starts empty and
    // has the same size.
    encodedStrings = decoded;
    decodedStrings = new String[11];
  }
}
